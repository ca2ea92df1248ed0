/*
 * Tests the home screen against a live document service. Each test makes a new account, signs in
 * through the launcher, and drives the home activity under Robolectric, running the main looper by
 * hand after each click. After each test the app's background tasks are settled, so no late answer
 * reaches the next test.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;

import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The home screen: its sections, its menu, and the upload that its floating button starts. */
@RunWith(AppTestRunner.class)
public class HomeScreenTest {

	/**
	 * Gives each test the document service that Accounts.create, sign-in and the mailed codes rely
	 * on.
	 */
	@Rule
	public final DocService server = new DocService();

	@After
	public void settle() throws Exception {
		Accounts.settle();
	}

	private static void open(HomeActivity home, int tab) {
		home.findViewById(tab).performClick();
		// Idling the main looper runs the fragment transaction that the tab click posted, so the
		// tagged fragment can be found.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachSectionShowsItsScreenAndTheMenuOpensTheProfile() throws Exception {
		HomeActivity home = Accounts.home(Accounts.create("home"));

		open(home, R.id.tab_favorites);
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("fav dashboard fragment"));
		// The floating button is hidden on favourites and shown again on reminders.
		assertEquals(View.GONE, home.getFab().getVisibility());
		open(home, R.id.tab_alerts);
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("alert list fragment"));
		open(home, R.id.tab_reminders);
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("RemiderFragment"));
		assertEquals(View.VISIBLE, home.getFab().getVisibility());
		open(home, R.id.tab_mydox);
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("MyDoxDashboardFragment"));

		home.findViewById(R.id.iv_home_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu's listener is called directly with the profile item, as clicking a popup item
		// would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_profile));
		Accounts.awaitStarted(home, MyProfileActivity.class);
	}

	@Test
	public void theFloatingButtonScansLaterAndOpensTheUploadOfThePaperDocument() throws Exception {
		HomeActivity home = Accounts.home(Accounts.create("fab"));
		open(home, R.id.tab_dox);

		home.getFab().performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 of the choice dialog leads to the upload dashboard.
		shadowOf(choice).clickOnItem(0);
		Intent scan = Accounts.awaitStarted(home, UploadDashboardActivity.class);
		UploadDashboardActivity dashboard = org.robolectric.Robolectric
				.buildActivity(UploadDashboardActivity.class, scan).setup().get();
		dashboard.findViewById(R.id.btn_scan_later).performClick();
		// The two activities are built separately, so the dashboard's result is handed to home by
		// hand before idling the looper.
		shadowOf(home).receiveResult(scan, shadowOf(dashboard).getResultCode(), shadowOf(dashboard).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(dashboard).getResultCode());
		// The result leads home to show the upload fragment.
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Upload Fragment"));
	}
}
