/*
 * Both tests reach the share screen through shareTheFavourite, which builds a fresh account's
 * favourites the way a user would. The passport is uploaded to the Master Bin on the server, and
 * the documents tab is visited so the folders get loaded. The add button on the favourites tab
 * then leads to the selection screen. Each started activity is built by hand from its intent, and
 * its result goes back to the caller through receiveResult.
 */
package com.welravik.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.FileSelectionActivity;
import com.welravik.activities.SendEmailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;

/** The favourites tab: a document added from the user's folders is listed, and shared from there. */
@RunWith(AppTestRunner.class)
public class FavouritesTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** Adds the user's passport to the favourites and opens the share screen from its row. */
	private SendEmailActivity shareTheFavourite() throws Exception {
		String name = Accounts.create("fav");
		Home.upload(Home.token(name), "passport.pdf", "%PDF-1.4 passport", 0);
		HomeActivity home = Home.open(name);
		// the folders, which the selection screen lists, are read on the documents tab
		home.findViewById(R.id.tab_dox).performClick();
		Home.shown(home, R.id.viewpager, "Master Bin");
		home.findViewById(R.id.tab_favourites).performClick();
		Home.settle();

		home.getFab().performClick();
		Intent toSelect = Accounts.awaitStarted(home, FileSelectionActivity.class);
		FileSelectionActivity select = Robolectric.buildActivity(FileSelectionActivity.class, toSelect).setup().get();
		Home.settle();
		// Selection takes two clicks on rows, not on their text: first the Master Bin folder, then
		// the passport inside it.
		parentRow(Home.shown(select, R.id.ll_mydox_container, "Master Bin")).performClick();
		parentRow(Home.text(select.findViewById(R.id.ll_mydox_container), "passport.pdf")).performClick();
		// Hands the selection screen's result to the home screen's onActivityResult, as if the
		// selection had finished and returned.
		shadowOf(home).receiveResult(toSelect, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Waits until the server lists the passport among the user's favourites, so the list read
		// next holds it.
		Home.until(() -> Accounts.call("enrich/fetchFavouriteDocument/" + name, "GET", Home.token(name), null).contains("passport.pdf"));
		Home.settle();

		// The passport's row is two parents up from its name; the row's more button opens its
		// popup menu.
		View row = (View) Home.shown(home, R.id.listview, "passport.pdf").getParent().getParent();
		row.findViewById(R.id.more_optnn).performClick();
		// Robolectric shows no popup to tap, so the menu's listener is called with the share item
		// directly.
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.share_fav_list));
		SendEmailActivity share = Robolectric.buildActivity(SendEmailActivity.class, Accounts.awaitStarted(home, SendEmailActivity.class)).setup().get();
		Home.settle();
		return share;
	}

	/** The row (a view with an id of its own, the file or folder) that holds the text. */
	private static View parentRow(View text) {
		View v = text;
		// Climbs from the text until a view's id lies from 1000 to 0x7f000000. A view with no id
		// (-1) or with a resource id above 0x7f000000 is passed over, so the text must have such
		// an ancestor.
		while (v.getId() < 1000 || v.getId() > 0x7f000000) {
			v = (View) v.getParent();
		}
		return v;
	}

	@Test
	public void aFavouriteIsMailedToTheAddressGiven() throws Exception {
		SendEmailActivity share = shareTheFavourite();

		Home.share(share, EmailFragment.class, "friend@mail.test");

		assertTrue(share.isFinishing());
		Home.until(() -> server.mails("friend@mail.test").stream().anyMatch(m -> m.contains("passport.pdf")));
	}

	@Test
	public void aOneTimeLinkToAFavouriteIsMailedToTheAddressGiven() throws Exception {
		SendEmailActivity share = shareTheFavourite();
		((TabLayout) share.findViewById(R.id.tabLayout)).getTabAt(1).select();
		Home.settle();

		Home.share(share, OTSFragment.class, "other@mail.test");

		// The one-time mail names the file followed by an https link, and that link carries an
		// ots?link= token.
		Home.until(() -> server.find("other@mail.test", "passport.pdf (https://\\S+)") != null);
		assertNotNull(server.find("other@mail.test", "(ots\\?link=\\w+)"));
	}
}
