/*
 * Each test starts from myDocuments, which sets up a verified account on the server before the app
 * signs in: a folder named Taxes holding one upload, a physical place and a list. It then opens
 * the home screen on its documents tab. showTab moves between the tab pages, which the tests use
 * as 0 folders, 1 locations and 2 lists. The tests either click a row and check the activity it
 * starts, or change data and wait for the server and the page to agree.
 */
package com.welravik.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.FolderFileActivity;
import com.welravik.activities.ListFileActivity;
import com.welravik.activities.LocationFileActivity;
import com.welravik.dto.ClipDto;
import com.welravik.dto.PhysicalCoordinateDto_;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

/** My documents on the home screen: its folders, locations and lists tabs. */
@RunWith(AppTestRunner.class)
public class MyDocumentsTest {

	@Rule
	public final DocService server = new DocService();

	/** The signed-in user's token, once myDocuments() has made the account. */
	private String token;

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** The user's account with a folder holding a document, a place and a list, signed in on the documents tab. */
	private HomeActivity myDocuments() throws Exception {
		String name = Home.verified(server, "dox");
		token = Home.token(name);
		Accounts.call("enrich/createFile", "PUT", token, "{\"name\":\"Taxes\"}");
		// Reduces the folder list's reply to the id of the object named Taxes. The (?s) pattern
		// spans the whole reply and needs "name" before "id" in the same braces, so
		// [{"name":"Taxes","id":42}] becomes 42. With no such object the reply stays whole and
		// parseLong throws.
		String folder = Accounts.call("mydoc/getfolder", "PUT", token, "{}").replaceAll("(?s).*\\{[^{}]*\"name\":\"Taxes\"[^{}]*\"id\":(\\d+).*", "$1");
		Home.upload(token, "return2026.pdf", "%PDF-1.4 tax return", Long.parseLong(folder));
		// The two location lines are what the locations tab joins as "Main street, Box 7".
		Accounts.call("documentManagement/createPhysicalLocation", "POST", token,
				"{\"description\":\"Bank locker\",\"physicalLocation1\":\"Main street\",\"physicalLocation2\":\"Box 7\"}");
		// A clip on the server is what the lists tab shows as a list.
		Accounts.call("enrich/createClip", "PUT", token, "{\"clipName\":\"Gift cards\"}");
		HomeActivity home = Home.open(name);
		// Clicking the documents tab loads the folders, and the settle lets the page lay out
		// before a test looks.
		home.findViewById(R.id.tab_dox).performClick();
		Home.settle();
		return home;
	}

	private static void showTab(HomeActivity home, int index) {
		((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(index).select();
		Home.settle();
	}

	@Test
	public void theFoldersTabShowsEachFolderWithItsDocumentsAndOpensIt() throws Exception {
		HomeActivity home = myDocuments();

		View taxes = Home.shown(home, R.id.viewpager, "Taxes");
		taxes.performClick();

		Intent open = Accounts.awaitStarted(home, FolderFileActivity.class);
		// The folder click hands the folder to the opened screen through a static field, not
		// through the intent.
		assertEquals("Taxes", FolderFileActivity.mixedDto.getNotNullName());
		assertNotNull(open);
	}

	/** Pulled down, the folders tab fetches the folders again (and starts FetchFolderFilesAtBack). */
	@Test
	public void pulledDownTheFoldersTabShowsTheFolderWithItsUploadAgain() throws Exception {
		HomeActivity home = myDocuments();
		View page = Home.shown(home, R.id.viewpager, "Taxes");
		// Climbs from the folder's name to the swipe layout that wraps the page.
		while (!(page instanceof SwipeRefreshLayout)) {
			page = (View) page.getParent();
		}
		SwipeRefreshLayout pull = (SwipeRefreshLayout) page;
		long t = SystemClock.uptimeMillis();
		// Drags straight down in one gesture. It goes down at y 20, makes ten moves 40 px and 20
		// ms apart that end at y 420 after 200 ms, and lifts there at 220 ms, a 400 px pull.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int step = 1; step <= 10; step++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, MotionEvent.ACTION_MOVE, 100, 20 + 40 * step, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 420, 0));
		// Released after that pull, the layout is already refreshing.
		assertTrue(pull.isRefreshing());
		Home.settle();
		// On a device the spinner's animation ends while the page is drawn, and that end asks the
		// page to refresh; Robolectric runs the animation without drawing, so the end is called here.
		ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pull, "mCircleView"), "onAnimationEnd");

		// The fetch goes to the server, so the spinner stops only when it is done.
		Home.until(() -> !pull.isRefreshing());
		Home.settle();
		View shown = Home.shown(home, R.id.viewpager, "Taxes");
		// The folder's row shows the count of its one upload next to the name.
		assertNotNull(Home.text((View) shown.getParent(), "1 documents"));
	}

	@Test
	public void theLocationsTabShowsEachPlaceAndOpensItsDocuments() throws Exception {
		HomeActivity home = myDocuments();
		showTab(home, 1);

		View locker = Home.shown(home, R.id.viewpager, "Bank locker");
		// The place's two lines are shown together, under its description.
		assertNotNull(Home.text((View) locker.getParent(), "Main street, Box 7"));
		locker.performClick();

		// The opened screen receives the place as a parcelable extra under this key.
		PhysicalCoordinateDto_ place = Accounts.awaitStarted(home, LocationFileActivity.class).getParcelableExtra("mSelectedLocation");
		assertEquals("Bank locker", place.getDescription());
	}

	@Test
	public void theListsTabShowsEachListAndOpensItsDocuments() throws Exception {
		HomeActivity home = myDocuments();
		showTab(home, 2);

		View giftCards = Home.shown(home, R.id.viewpager, "Gift cards");
		((View) giftCards.getParent().getParent().getParent()).performClick();

		ClipDto list = Accounts.awaitStarted(home, ListFileActivity.class).getParcelableExtra("mSelectedList");
		assertEquals("Gift cards", list.getName());
	}

	@Test
	public void onTheLocationsTabTheAddButtonListsAPaperDocument() throws Exception {
		HomeActivity home = myDocuments();
		showTab(home, 1);

		home.getFab().performClick();
		Home.settle();

		// On the locations tab the add button starts listing a paper document: it sets the
		// app-wide flag and shows the document name field.
		assertTrue(TouchDoxApplication.isToListPaperDoc());
		assertNotNull(home.findViewById(R.id.et_document_name));
	}

	/** The user's only place, deleted from the locations tab, is gone from the tab and from the server. */
	@Test
	public void theLastPlaceDeletedLeavesTheLocationsTabEmpty() throws Exception {
		HomeActivity home = myDocuments();
		showTab(home, 1);
		View row = Home.shown(home, R.id.viewpager, "Bank locker");
		// Climbs to the row that holds the edit button.
		while (row.findViewById(R.id.iv_modify_container_clip_location) == null) {
			row = (View) row.getParent();
		}

		row.findViewById(R.id.iv_modify_container_clip_location).performClick();
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete_location));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// Waits for the server to drop the place before the tab is checked.
		Home.until(() -> !Accounts.call("documentManagement/fetchPhysicalCoordinates", "POST", token, "{}").contains("Bank locker"));
		Home.settle();
		assertNull(Home.text(home.findViewById(R.id.viewpager), "Bank locker"));
	}
}
