/*
 * Drives the home screen's documents section under Robolectric to create a folder, a list and a
 * location through their add screens, and after each save asks the server whether the new name is
 * there. Other tests put data on the server first and check that the location and list screens
 * show their documents. One test checks that a rename the server rejects leaves the device's list
 * unchanged. Each test signs up its own account from a distinct prefix. The token field set during
 * that setup is what serverHas sends, so documents() or an explicit token assignment must run
 * before serverHas.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.dto.ClipDto;
import com.welravik.dto.DocumentDto;
import com.welravik.fragment.ClipFragment;
import com.welravik.fragment.FolderFragment;
import com.welravik.fragment.LocationFragment;
import com.welravik.fragment.MyDoxFragment;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Adding a folder, a list and a location from the documents section of the home screen. */
@RunWith(AppTestRunner.class)
public class FolderListLocationTest {

	/**
	 * A JUnit rule, so its setup and teardown wrap each test method.
	 */
	@Rule
	public final DocService server = new DocService();

	/**
	 * Set by documents() or directly by a test, and passed by serverHas as the token of its query.
	 */
	private String token;

	/**
	 * Makes a new account named from the prefix, keeps its token for serverHas, opens that
	 * account's home screen and clicks the documents tab, so the tests that follow find the
	 * folder, list and location fragments through Screens.fragment.
	 */
	private HomeActivity documents(String prefix) throws Exception {
		String name = Screens.account(prefix);
		token = Screens.token(name);
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		return home;
	}

	private boolean serverHas(String path, String text) {
		try {
			// Sends an empty JSON body and looks for the text as a quoted string. With "Taxes", a
			// body holding "Taxes 2" does not match, because the closing quote must follow
			// directly.
			return Screens.call(path, token, "{}").toString().contains("\"" + text + "\"");
		} catch (Exception e) {
			// Wrapped in an unchecked AssertionError, so a failed call fails the test and callers
			// need not declare a checked exception.
			throw new AssertionError(e);
		}
	}

	@Test
	public void aNewFolderIsMadeOnTheServer() throws Exception {
		HomeActivity home = documents("folder");
		// The add control is looked up inside the folder fragment's own view, which exists once
		// the documents tab has been clicked.
		Screens.fragment(home, FolderFragment.class).getView().findViewById(R.id.ll_add_new_folder).performClick();
		AddEditFolderActivity add = Screens.next(home, AddEditFolderActivity.class);
		((EditText) add.findViewById(R.id.et_document_name)).setText("Taxes");
		add.findViewById(R.id.create_folder).performClick();

		// The server is queried only after the add screen is finishing, so the check runs once the
		// save has completed.
		DocService.until(() -> add.isFinishing());
		assertTrue(serverHas("mydoc/getfolder", "Taxes"));
	}

	@Test
	public void aNewListIsMadeOnTheServer() throws Exception {
		HomeActivity home = documents("list");
		((TabLayout) Screens.fragment(home, MyDoxFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
		// Tab index 2 of the MyDox tab layout is selected first so that the list fragment is
		// shown. Its add control has the same id, ll_add_new_folder, as the folder fragment's.
		Screens.fragment(home, ClipFragment.class).getView().findViewById(R.id.ll_add_new_folder).performClick();
		AddListActivity add = Screens.next(home, AddListActivity.class);
		((EditText) add.findViewById(R.id.et_list_name)).setText("Receipts");
		add.findViewById(R.id.btn_operation_on_list).performClick();

		DocService.until(() -> add.isFinishing());
		assertTrue(serverHas("documentManagement/getAllUserClipsWithIdAndName", "Receipts"));
	}

	/** The first list of the device's own list table. */
	private static ClipDto storedList(HomeActivity home) {
		// A one-element array lets the anonymous callback hand back its result, since a captured
		// local variable would have to be effectively final.
		ClipDto[] list = new ClipDto[1];
		// list[0] is read as soon as this call returns, so only a callback made before then is
		// seen. Otherwise null is returned.
		ClipsDBHelper.getInstance(home).getAllUserClipsWithIdAndName(new IAdxDataManagerCallback() {
			public void onSuccess(Object data) {
				// Takes index 0, which is the list the rename test is after because that test
				// creates only Receipts for its account.
				list[0] = ((ResponseGetAllUserClips) data).getCollectionOfUserClips().getClipDtos().get(0);
			}

			// An error leaves list[0] null, so the caller's getId or getName then throws.
			public void onError(AdxDataError error) {
			}
		});
		return list[0];
	}

	@Test
	public void aListRenameTheServerFailsLeavesTheListAsItWasAndSaysSo() throws Exception {
		HomeActivity home = documents("rename");
		// The list is created directly on the server rather than through the screen, and the list
		// tab is opened afterwards so that its view lists Receipts.
		Screens.call("enrich/createClip", token, "{\"createClipCommand\":{\"clipName\":\"Receipts\"}}");
		((TabLayout) Screens.fragment(home, MyDoxFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
		View lists = Screens.fragment(home, ClipFragment.class).getView();
		DocService.until(() -> Screens.find(lists, "Receipts") != null);
		// Read from the device's own table, so the id and name are the ones the app holds before
		// the server copy is deleted.
		ClipDto receipts = storedList(home);
		// the list is deleted on another device while this one still shows it
		Screens.call("enrich/deleteClip", token, "{\"deleteClipCommand\":{\"clipIds\":[" + receipts.getId() + "]}}");

		// The edit screen is built directly with the stored list as the mSelectedList extra, for a
		// list the server has already deleted.
		AddListActivity edit = Robolectric.buildActivity(AddListActivity.class,
				new Intent(home, AddListActivity.class).putExtra("mSelectedList", receipts)).setup().get();
		((EditText) edit.findViewById(R.id.et_list_name)).setText("Bills");
		edit.findViewById(R.id.btn_operation_on_list).performClick();

		// Stops on whichever comes first: the screen finishing, or the error_occured text
		// appearing anywhere in its window. The assertion below then requires the error case.
		DocService.until(() -> edit.isFinishing() || Screens.find(edit.getWindow().getDecorView(), edit.getString(R.string.error_occured)) != null);
		assertFalse(edit.isFinishing());
		// The local table must still say Receipts, so the failed rename must not write Bills to
		// the device.
		assertEquals("Receipts", storedList(home).getName());
	}

	@Test
	public void aNewLocationIsMadeOnTheServer() throws Exception {
		HomeActivity home = documents("location");
		Screens.fragment(home, LocationFragment.class).getView().findViewById(R.id.ll_add_new_folder).performClick();
		AddLocationActivity add = Screens.next(home, AddLocationActivity.class);
		((EditText) add.findViewById(R.id.et_location_description)).setText("Drawer");
		((EditText) add.findViewById(R.id.et_location_1)).setText("Kitchen");
		// Both the description and the first location field are filled. The server check below
		// looks for the description, Drawer.
		add.findViewById(R.id.btn_operation_on_location).performClick();

		DocService.until(() -> add.isFinishing());
		assertTrue(serverHas("documentManagement/fetchPhysicalCoordinates", "Drawer"));
	}

	@Test
	public void aLocationShowsTheDocumentsKeptThere() throws Exception {
		// The account is set up without documents() because the location and its document must
		// exist on the server before the home screen is opened.
		String name = Screens.account("kept");
		token = Screens.token(name);
		// The new location's id comes from response.data.id and is passed as the location of the
		// document created next.
		long drawer = Screens.call("documentManagement/createPhysicalLocation", token, "{\"name\":\"Drawer\",\"description\":\"Drawer\","
				+ "\"physicalLocation1\":\"Kitchen\"}").getAsJsonObject().getAsJsonObject("response").getAsJsonObject("data").get("id").getAsLong();
		Screens.document(token, "warranty.txt", "text/plain", "two years".getBytes(StandardCharsets.UTF_8), drawer);
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();

		View locations = Screens.fragment(home, LocationFragment.class).getView();
		DocService.until(() -> Screens.find(locations, "Drawer") != null);
		// The assertion fails if tap reports that no Drawer row was tapped.
		assertTrue(Screens.tap(locations, "Drawer"));
		LocationFileActivity kept = Screens.next(home, LocationFileActivity.class);

		ListView documents = (ListView) kept.findViewById(R.id.lv_documents);
		// Polls until the adapter exists and holds exactly one row, so a screen showing the
		// document twice, or still empty, does not pass.
		DocService.until(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		assertEquals("warranty.txt", ((DocumentDto) documents.getAdapter().getItem(0)).getNotNullName());
	}

	@Test
	public void aListShowsItsDocuments() throws Exception {
		String name = Screens.account("listed");
		token = Screens.token(name);
		// The created document's id is used to attach the list Receipts to it by name in the
		// update command.
		long bill = Screens.document(token, "bill.txt", "text/plain", "paid".getBytes(StandardCharsets.UTF_8)).get("id").getAsLong();
		Screens.call("enrich/updateDocumentClips", token, "{\"updateDocumentClipsCommand\":{\"documentId\":" + bill
				+ ",\"addClipNames\":[\"Receipts\"]}}");
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		// The folder tab's fetch caches the documents with their lists.
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		// Master Bin appearing marks that folder fetch as done before the list tab is selected.
		DocService.until(() -> Screens.find(folders, "Master Bin") != null);
		((TabLayout) Screens.fragment(home, MyDoxFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).select();

		View lists = Screens.fragment(home, ClipFragment.class).getView();
		DocService.until(() -> Screens.find(lists, "Receipts") != null);
		assertTrue(Screens.tap(lists, "Receipts"));
		ListFileActivity listed = Screens.next(home, ListFileActivity.class);

		ListView documents = (ListView) listed.findViewById(R.id.lv_documents);
		DocService.until(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		assertEquals("bill.txt", ((DocumentDto) documents.getAdapter().getItem(0)).getNotNullName());
	}

	@Test
	public void aFolderIsMadeAfterAnEmptyNameWasTried() throws Exception {
		HomeActivity home = documents("retry");
		Screens.fragment(home, FolderFragment.class).getView().findViewById(R.id.ll_add_new_folder).performClick();
		AddEditFolderActivity add = Screens.next(home, AddEditFolderActivity.class);
		View create = add.findViewById(R.id.create_folder);
		// The first click is made with the name field still empty.
		create.performClick();
		((EditText) add.findViewById(R.id.et_document_name)).setText("Taxes");
		// The same button must still be clickable after the empty-name attempt, and the second
		// click, now with Taxes, must reach the server.
		assertTrue(create.isClickable());
		create.performClick();

		DocService.until(() -> add.isFinishing());
		assertTrue(serverHas("mydoc/getfolder", "Taxes"));
	}
}
