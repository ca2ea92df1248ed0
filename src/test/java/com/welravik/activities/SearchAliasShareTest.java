package com.welravik.activities;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.ManageNomineeActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The shared rooms' folders (share container), reached from a nominee's folder selection. The
 * search and add-alias screens are started by nothing in the program, so they have no test here.
 */
@RunWith(AppTestRunner.class)
public class SearchAliasShareTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void theSharedRoomsFoldersShowWhoSharedThem() throws Exception {
		String owner = Screens.account("roomowner"), member = Screens.account("member"), heir = Screens.account("heir");
		long room = Screens.call("commonroom/createCommonRoom", Screens.token(owner), "{\"name\":\"Family\",\"description\":\"Family\"}")
				.getAsJsonObject().getAsJsonObject("commonRoomDtoDetail").get("id").getAsLong();
		Screens.call("commonroom/addUserIntoCommonRoom", Screens.token(owner), "{\"commonRoomId\":" + room + ",\"emailAddress\":\""
				+ member + "@mail.example\",\"firstName\":\"Sam\"}");
		Screens.call("subaccounts/createNomineeAccount", Screens.token(member), "{\"emailAddress\":\"" + heir
				+ "@mail.example\",\"firstName\":\"Heir\"}");
		HomeActivity home = Screens.home(member);
		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		DocService.until(() -> Screens.find(folders, "Master Bin") != null);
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
		RecyclerView rows = (RecyclerView) selection.findViewById(R.id.list);
		DocService.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
		rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
		DocService.until(() -> Screens.find(rows, selection.getString(R.string.share_rooms)) != null);
		assertTrue(Screens.tap(rows, selection.getString(R.string.share_rooms)));
		ShareDoxContainerActivity shared = Screens.next(selection, ShareDoxContainerActivity.class);

		View rooms = shared.findViewById(R.id.my_recycler_view);
		DocService.until(() -> Screens.find(rooms, "Family") != null);
		assertTrue(Screens.find(rooms, "Shared by " + owner) != null);
	}
}
