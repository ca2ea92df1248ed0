package com.welravik.fragment;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** My documents on the home screen, as the mends of issue 25 leave them. */
@RunWith(AppTestRunner.class)
public class MyDocumentsMendsTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** The user's only place, deleted from the locations tab, is gone from the tab and from the server. */
	@Test
	public void theLastPlaceDeletedLeavesTheLocationsTabEmpty() throws Exception {
		String name = Home.verified(server, "place");
		String token = Home.token(name);
		Accounts.call("documentManagement/createPhysicalLocation", "POST", token,
				"{\"description\":\"Bank locker\",\"physicalLocation1\":\"Main street\",\"physicalLocation2\":\"Box 7\"}");
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_dox).performClick();
		Home.settle();
		((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
		View row = Home.shown(home, R.id.viewpager, "Bank locker");
		while (row.findViewById(R.id.iv_modify_container_clip_location) == null) {
			row = (View) row.getParent();
		}

		row.findViewById(R.id.iv_modify_container_clip_location).performClick();
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete_location));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Home.until(() -> !Accounts.call("documentManagement/fetchPhysicalCoordinates", "POST", token, "{}").contains("Bank locker"));
		Home.settle();
		assertNull(Home.text(home.findViewById(R.id.viewpager), "Bank locker"));
	}
}
