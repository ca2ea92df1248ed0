/*
 * Covers folders given to a nominee, from both the owner's side and the nominee's side, against
 * the test service. nomineeHome uploads deed.txt for an owner, creates a nominee account on the
 * service with the Master Bin that holds it, and returns the nominee's home screen. Two tests
 * start from nomineeHome: one follows the nominee entry down to that bin's document list, and the
 * other reads the kept bins through MyDoxDBHelper. The other two tests open the member's nominee
 * screen through nomineeScreen, which sets the paid flag first. They pick folders there and read
 * the resulting grants back from the service with getContainerPermission.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.ListViewMultipleSelectionActivity;
import com.lansatra.touchdox.activities.settings.ManageNomineeActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.fragment.FolderFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The folders that a user leaves to a nominee: picked on the nominee screens, opened by the nominee. */
@RunWith(AppTestRunner.class)
public class NomineeFolderTest {

	@Rule
	public final DocService server = new DocService();

	/** The app keeps the nominee sign-in for the life of its process; the next test signs in anew. */
	@After
	public void signOutTheNominee() {
		// @After runs whether the test passed or failed, so the flag is cleared in both cases.
		TouchDoxApplication.setNominee(false);
	}

	/** The nominee's home screen, once the owner has given them the Master Bin that holds deed.txt. */
	private static HomeActivity nomineeHome(String owner, String nominee) throws Exception {
		String token = Screens.token(owner);
		JsonObject doc = Screens.document(token, "deed.txt", "text/plain", "the house".getBytes(StandardCharsets.UTF_8));
		// The bin id is taken from the uploaded document, so the nominee is given the very bin
		// that holds deed.txt. The nominee's address is their name at mail.example.
		Screens.call("subaccounts/createNomineeAccount", token, "{\"emailAddress\":\"" + nominee + "@mail.example\",\"firstName\":\"Heir\","
				+ "\"uncategorizedBinId\":" + doc.get("unCategorizedBinId").getAsLong() + "}");
		// The home screen opened here belongs to the nominee, not the owner.
		return Screens.home(nominee);
	}

	/** The member's nominee screen, opened from the home screen's Cool stuff tab as a paid account. */
	private static NomineeActivity nomineeScreen(String member) throws Exception {
		HomeActivity home = Screens.home(member);
		// Managing a nominee's folders is for paid accounts; the billing stand-in stays unpaid, so
		// the test starts behind that check.
		TouchDoxApplication.setPaid(true);
		// The Cool stuff tab fills in its content after the click, so the test waits for the
		// nominee entry to exist before clicking it.
		home.findViewById(R.id.tab_cool_stuff).performClick();
		DocService.until(() -> home.findViewById(R.id.nomineecool) != null);
		home.findViewById(R.id.nomineecool).performClick();
		return Screens.next(home, NomineeActivity.class);
	}

	@Test
	public void aNomineeSeesTheDocumentsOfTheBinTheyWereGiven() throws Exception {
		String owner = Screens.account("owner"), nominee = Screens.account("heir");
		HomeActivity home = nomineeHome(owner, nominee);

		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		RecyclerView rows = (RecyclerView) folders.findViewById(R.id.my_recycler_view);
		// The folder rows arrive after the tab opens, and waiting for at least one row keeps the
		// scroll below from targeting an empty adapter.
		DocService.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		// The nominee entry is looked for after scrolling to the last row.
		rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
		DocService.until(() -> Screens.find(folders, home.getString(R.string.nominee)) != null);
		assertTrue(Screens.tap(folders, home.getString(R.string.nominee)));
		NomineeFolderActivity nominees = Screens.next(home, NomineeFolderActivity.class);
		// The nominee folder screen lists owners by name, and tapping the owner shows that owner's
		// bins.
		assertTrue(Screens.tap(nominees.getWindow().getDecorView(), owner));
		DocService.until(() -> Screens.find(nominees.getWindow().getDecorView(), "Master Bin") != null);
		assertTrue(Screens.tap(nominees.getWindow().getDecorView(), "Master Bin"));
		FolderFileActivity bin = Screens.next(nominees, FolderFileActivity.class);

		ListView documents = (ListView) bin.findViewById(R.id.lv_documents);
		// The test waits for exactly one row, because deed.txt is the only document uploaded for
		// the owner.
		DocService.until(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		assertEquals("deed.txt", ((DocumentDto) documents.getAdapter().getItem(0)).getNotNullName());
	}

	/** The Master Bins that the home screen keeps: the nominee's own and the one an owner gave them. */
	@Test
	public void eachKeptBinHoldsOnlyItsOwnDocuments() throws Exception {
		String owner = Screens.account("owner"), nominee = Screens.account("heir");
		HomeActivity home = nomineeHome(owner, nominee);

		// The list is final so that both the lambda and the callback inside it can fill it.
		final List<UnCategorizedBinDto_> bins = new ArrayList<UnCategorizedBinDto_>();
		DocService.until(() -> {
			// Each try starts from an empty list, so bins gathered by an earlier try are not
			// counted twice.
			bins.clear();
			// Only the inner bins of the first top-level entry are gathered. onError adds nothing,
			// so the condition stays false on that try.
			MyDoxDBHelper.getInstance(home).getUserDocumentsWithMasterBin(nominee, new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object result) {
					List<UnCategorizedBinDto> kept = ((ResponseDocumentsAndFolders) result).getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
					if (kept != null && kept.size() > 0) {
						bins.addAll(kept.get(0).getUnCategorizedBinDtos());
					}
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
			// Two bins are expected: the nominee's own bin and the one the owner gave them.
			return bins.size() == 2;
		});
		for (UnCategorizedBinDto_ bin : bins) {
			List<String> names = new ArrayList<String>();
			// Only the first document group of each bin is read.
			for (DocumentDto document : bin.getDocumentDtos().get(0).getDocumentDtos()) {
				names.add(document.getNotNullName());
			}
			// The bin's user name is used as the failure message. The owner's bin must give the
			// names [deed.txt], whose toString is "[deed.txt]", and the nominee's own bin must
			// give "[]".
			assertEquals(bin.getUserName(), owner.equals(bin.getUserName()) ? "[deed.txt]" : "[]", names.toString());
		}
	}

	@Test
	public void aFolderPickedForANomineeReachesTheService() throws Exception {
		String member = Screens.account("member"), heir = Screens.account("heir");
		// The member gets a Taxes folder and, through the service, a nominee with no folders, so
		// any Taxes grant seen later comes from the screens.
		Screens.call("enrich/createFile", Screens.token(member), "{\"name\":\"Taxes\"}");
		Screens.call("subaccounts/createNomineeAccount", Screens.token(member), "{\"emailAddress\":\"" + heir
				+ "@mail.example\",\"firstName\":\"Heir\"}");

		NomineeActivity nominees = nomineeScreen(member);
		View list = nominees.findViewById(R.id.ll_your_nominee_list_container);
		DocService.until(() -> Screens.find(list, heir + "@mail.example") != null);
		assertTrue(Screens.tap(list, heir + "@mail.example"));
		ManageNomineeActivity manage = Screens.next(nominees, ManageNomineeActivity.class);
		manage.findViewById(R.id.tv_folder_selection).performClick();
		ListViewMultipleSelectionActivity selection = Screens.next(manage, ListViewMultipleSelectionActivity.class);
		ListView rows = (ListView) selection.findViewById(R.id.list);
		// The selection list is an ArrayAdapter of folder names, and the row is clicked at the
		// position of "Taxes", not at a fixed index.
		DocService.until(() -> rows.getAdapter() != null && ((ArrayAdapter<String>) rows.getAdapter()).getPosition("Taxes") >= 0);
		shadowOf(rows).performItemClick(((ArrayAdapter<String>) rows.getAdapter()).getPosition("Taxes"));
		selection.findViewById(R.id.testbutton).performClick();
		// The selection screen's result code and intent are handed to the manage screen by hand,
		// matched to the intent that the manage screen started for a result.
		shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
				shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
		manage.findViewById(R.id.action_button).performClick();
		DocService.until(manage::isFinishing);

		String granted = Accounts.call("subaccounts/getContainerPermission/" + member + "/" + heir, "GET",
				Screens.token(member), null);
		// The raw JSON serves as the failure message. The check needs the Taxes container with
		// canRead true, written in exactly this field order.
		assertTrue(granted, granted.contains("\"containerName\":\"Taxes\",\"canRead\":true"));
	}

	@Test
	public void aBinLeftOutOfANewerPickIsNotGivenToTheNominee() throws Exception {
		// This heir's address uses mail.test as its domain.
		String member = Screens.account("member"), heir = Screens.account("heir", "mail.test");
		Screens.call("enrich/createFile", Screens.token(member), "{\"name\":\"Archive\"}");

		NomineeActivity nominees = nomineeScreen(member);
		nominees.findViewById(R.id.act_button).performClick();
		AddNominee add = Screens.next(nominees, AddNominee.class);
		// Master Bin is picked first and Archive in a second pick, which the test expects to
		// replace the first.
		Screens.choose(add, R.id.tv_folder_selection, "Master Bin");
		Screens.choose(add, R.id.tv_folder_selection, "Archive");
		((EditText) add.findViewById(R.id.et_firstname)).setText("Heir");
		((EditText) add.findViewById(R.id.et_lastname)).setText("One");
		((EditText) add.findViewById(R.id.et_email_address)).setText(heir + "@mail.test");
		add.findViewById(R.id.add_nominee).performClick();
		// The add screen finishing is taken as the nominee having been created before the grants
		// are read.
		DocService.until(add::isFinishing);

		String granted = Accounts.call("subaccounts/getContainerPermission/" + member + "/" + heir, "GET",
				Screens.token(member), null);
		assertTrue(granted, granted.contains("\"containerName\":\"Archive\",\"canRead\":true"));
		// Master Bin, chosen in the first pick, must not be granted with read access.
		assertFalse(granted, granted.contains("\"containerName\":\"Master Bin\",\"canRead\":true"));
	}
}
