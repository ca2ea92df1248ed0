package com.welravik.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.ListViewMultipleSelectionActivity;
import com.lansatra.touchdox.activities.settings.ManageNomineeActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A nominee's folders, changed from the owner's nominee list through the folder selection. The
 * search and add-alias screens are started by nothing in the program, so they have no test here.
 */
@RunWith(AppTestRunner.class)
public class SearchAliasShareTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void aFolderPickedForANomineeReachesTheService() throws Exception {
		String member = Screens.account("member"), heir = Screens.account("heir");
		Screens.call("enrich/createFile", Screens.token(member), "{\"name\":\"Taxes\"}");
		Screens.call("subaccounts/createNomineeAccount", Screens.token(member), "{\"emailAddress\":\"" + heir
				+ "@mail.example\",\"firstName\":\"Heir\"}");
		HomeActivity home = Screens.home(member);
		// Managing a nominee's folders is for paid accounts; the billing stand-in stays unpaid, so
		// the test starts behind that check.
		TouchDoxApplication.setPaid(true);

		home.findViewById(R.id.tab_cool_stuff).performClick();
		DocService.until(() -> home.findViewById(R.id.nomineecool) != null);
		home.findViewById(R.id.nomineecool).performClick();
		NomineeActivity nominees = Screens.next(home, NomineeActivity.class);
		View list = nominees.findViewById(R.id.ll_your_nominee_list_container);
		DocService.until(() -> Screens.find(list, heir + "@mail.example") != null);
		assertTrue(Screens.tap(list, heir + "@mail.example"));
		ManageNomineeActivity manage = Screens.next(nominees, ManageNomineeActivity.class);
		manage.findViewById(R.id.tv_folder_selection).performClick();
		ListViewMultipleSelectionActivity selection = Screens.next(manage, ListViewMultipleSelectionActivity.class);
		ListView rows = (ListView) selection.findViewById(R.id.list);
		DocService.until(() -> rows.getAdapter() != null && ((ArrayAdapter<String>) rows.getAdapter()).getPosition("Taxes") >= 0);
		shadowOf(rows).performItemClick(((ArrayAdapter<String>) rows.getAdapter()).getPosition("Taxes"));
		selection.findViewById(R.id.testbutton).performClick();
		shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
				shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
		manage.findViewById(R.id.action_button).performClick();
		DocService.until(manage::isFinishing);

		String granted = Accounts.call("subaccounts/getContainerPermission/" + member + "/" + heir, "GET",
				Screens.token(member), null);
		assertTrue(granted, granted.contains("\"containerName\":\"Taxes\",\"canRead\":true"));
	}
}
