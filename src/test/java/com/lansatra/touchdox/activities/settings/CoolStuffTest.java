/*
 * Walks the settings' cool stuff screens for a signed-in account: auto-dox addresses, nominees and
 * shared rooms. Each screen is reached from the home screen through SettingsPath. A child screen
 * started for a result is filled in and pressed, and once it finishes, returnResult hands its
 * result back to the caller. Lists are checked by the first row's text, polled until the server's
 * answer shows. Effects on the server are read from the DocService rule's mails and, for the
 * surrendered nominee, from a direct REST call. Two tests set TouchDoxApplication's paid flag so
 * that the paid-only paths run.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.AddAutodoxEmailActivity;
import com.welravik.activities.AddCommonRoomActivity;
import com.welravik.activities.AddNominee;

import java.util.Queue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The "cool stuff" entries of the settings: auto-dox addresses, nominees and shared rooms. */
@RunWith(AppTestRunner.class)
public class CoolStuffTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void autodoxAddressIsAddedAndDeleted() throws Exception {
		HomeActivity home = SettingsPath.more("autodox");
		Autodox screen = SettingsPath.open(home, R.string.cool_stuff, R.string.autodox, Autodox.class);
		LinearLayout list = (LinearLayout) screen.findViewById(R.id.ll_your_safe_list_container);
		// The list starts with one row before anything is added.
		DocService.until(() -> list.getChildCount() == 1);

		screen.findViewById(R.id.act_button).performClick();
		AddAutodoxEmailActivity add = SettingsPath.start(screen, AddAutodoxEmailActivity.class);
		((EditText) add.findViewById(R.id.et_email)).setText("scans@office.test");
		((EditText) add.findViewById(R.id.et_email_description)).setText("Office scanner");
		add.findViewById(R.id.add_safe_list).performClick();
		SettingsPath.untilFinished(add);
		// The caller's list shows the new address only after the add screen's result has been
		// delivered.
		returnResult(screen, add);
		DocService.until(() -> "scans@office.test".equals(firstText(list)));

		list.getChildAt(0).findViewById(R.id.iv_delete_autodox_email).performClick();
		// After deletion, the first row shows the none text instead of an address.
		DocService.until(() -> screen.getString(R.string.none).equals(firstText(list)));
	}

	@Test
	public void nomineeIsInvitedReinvitedAndRemoved() throws Exception {
		HomeActivity home = SettingsPath.more("nominate");
		NomineeActivity screen = SettingsPath.open(home, R.string.cool_stuff, R.string.nominee, NomineeActivity.class);
		// Runs the main looper's queued work before the add button is pressed.
		shadowOf(Looper.getMainLooper()).idle();

		screen.findViewById(R.id.act_button).performClick();
		AddNominee add = SettingsPath.start(screen, AddNominee.class);
		((EditText) add.findViewById(R.id.et_firstname)).setText("Kim");
		((EditText) add.findViewById(R.id.et_lastname)).setText("Lee");
		((EditText) add.findViewById(R.id.et_email_address)).setText("kim@family.test");
		add.findViewById(R.id.add_nominee).performClick();
		SettingsPath.untilFinished(add);
		returnResult(screen, add);
		LinearLayout list = (LinearLayout) screen.findViewById(R.id.ll_your_nominee_list_container);
		DocService.until(() -> "kim@family.test".equals(firstText(list)));
		// The number of mails so far, the invitation included, is the baseline for the reinvite.
		int invitations = server.mails("kim@family.test").size();

		// The row's skip button has to bring a new mail to the nominee; the wait ends when the
		// count grows.
		list.getChildAt(0).findViewById(R.id.skip_button).performClick();
		DocService.until(() -> mails("kim@family.test") > invitations);
		list.getChildAt(0).findViewById(R.id.iv_delete_autodox_email).performClick();
		// Deleting the only nominee leaves no row at all, unlike the auto-dox list.
		DocService.until(() -> list.getChildCount() == 0);
	}

	@Test
	public void folderUpdateThatTheServerRefusesIsNotToldAsDone() throws Exception {
		HomeActivity home = SettingsPath.more("owner");
		String token = TouchDoxApplication.getmToken(), heir = Accounts.create("heir");
		// Adds the heir's address as the owner's nominee over REST, so the list shows it as a
		// registered address.
		Accounts.call("subaccounts/createNomineeAccount", "POST", token, "{\"emailAddress\":\"" + Accounts.email(heir)
				+ "\",\"firstName\":\"Heir\"}");
		// a registered nominee's folders are managed on paid accounts; the billing stand-in stays unpaid
		TouchDoxApplication.setPaid(true);
		NomineeActivity screen = SettingsPath.open(home, R.string.cool_stuff, R.string.nominee, NomineeActivity.class);
		LinearLayout list = (LinearLayout) screen.findViewById(R.id.ll_your_nominee_list_container);
		DocService.until(() -> Accounts.email(heir).equals(firstText(list)));
		View row = list.getChildAt(0).findViewById(R.id.tv_registered_email);
		// Clicking the registered address opens ManageNomineeActivity; the row's tag holds the
		// NomineeDto whose id the surrender call uses.
		row.performClick();
		ManageNomineeActivity manage = SettingsPath.start(screen, ManageNomineeActivity.class);
		// the owner gives the nominee up on another device while this screen is open
		Accounts.call("subaccounts/surrenderNominee/" + ((NomineeDto) row.getTag()).getNomineeId(), "GET", token, null);

		// Cancels the SuperToasts shown earlier, so the head of the queue read below comes from
		// this save.
		SuperToast.cancelAllSuperToasts();
		manage.findViewById(R.id.action_button).performClick();
		SettingsPath.untilFinished(manage);
		// The refused update must finish the screen with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(manage).getResultCode());
		// Reads the SuperToast manager's pending queue by reflection; its head must carry the
		// general error text.
		Queue<SuperToast> toasts = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ManagerSuperToast.class, "getInstance"), "mQueue");
		assertEquals(manage.getString(R.string.error_occured), toasts.peek().getText().toString());
	}

	/**
	 * Wraps the checked exception in an AssertionError, so that the count can sit inside a polled
	 * lambda.
	 */
	private int mails(String address) {
		try {
			return server.mails(address).size();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void sharedRoomCannotBeCreatedOnAnUnpaidAccount() throws Exception {
		HomeActivity home = SettingsPath.more("rooms");
		CommonRoomActivity screen = SettingsPath.open(home, R.string.cool_stuff, R.string.common_room,
				CommonRoomActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		// On an unpaid account, after the add button and an idle looper, no AddCommonRoomActivity
		// may have been started and no room may be listed.
		screen.findViewById(R.id.act_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null;) {
			assertFalse(AddCommonRoomActivity.class.getName().equals(i.getComponent().getClassName()));
		}
		assertEquals(0, ((LinearLayout) screen.findViewById(R.id.ll_active_shareDox_list_container)).getChildCount());
	}

	@Test
	public void paidOwnerMakesASharedRoomWithItsDatesAndOpensItsMembers() throws Exception {
		HomeActivity home = SettingsPath.more("owner");
		// Shared rooms are for paid accounts; the billing stand-in stays unpaid, so the test starts
		// behind that check.
		TouchDoxApplication.setPaid(true);
		CommonRoomActivity screen = SettingsPath.open(home, R.string.cool_stuff, R.string.common_room,
				CommonRoomActivity.class);
		shadowOf(Looper.getMainLooper()).idle();

		screen.findViewById(R.id.act_button).performClick();
		AddCommonRoomActivity add = SettingsPath.start(screen, AddCommonRoomActivity.class);
		((EditText) add.findViewById(R.id.et_common_room_name)).setText("Family");
		((EditText) add.findViewById(R.id.et_common_room_desc)).setText("Our papers");
		// Each date field opens a picker alert; its positive button takes the shown date, and
		// idling lets the field update.
		for (int date : new int[] { R.id.et_common_room_start_date, R.id.et_common_room_end_date }) {
			add.findViewById(date).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}
		add.findViewById(R.id.add_shared_mem).performClick();
		// the room is made; its documents and its members "later"
		DocService.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_diag_confirm) != null);
		// Two No answers, one for each follow-up dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_No).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_No).performClick();
		SettingsPath.untilFinished(add);
		returnResult(screen, add);
		LinearLayout rooms = (LinearLayout) screen.findViewById(R.id.ll_active_shareDox_list_container);
		DocService.until(() -> "Family".equals(firstText(rooms)));

		// Opens the new room's manage screen, then its list of members.
		rooms.getChildAt(0).findViewById(R.id.ll_share_room).performClick();
		ManageCommonRoomActivity manage = SettingsPath.start(screen, ManageCommonRoomActivity.class);
		manage.findViewById(R.id.common_room_members).performClick();
		ShowSharedMembers members = SettingsPath.start(manage, ShowSharedMembers.class);
		LinearLayout list = (LinearLayout) members.findViewById(R.id.ll_your_shared_users_list_container);
		members.findViewById(R.id.act_button).performClick();
		InviteMemberForCommonRoom invite = SettingsPath.start(members, InviteMemberForCommonRoom.class);
		((EditText) invite.findViewById(R.id.et_first_name)).setText("Robin");
		((EditText) invite.findViewById(R.id.et_last_name)).setText("Smith");
		invite.findViewById(R.id.action_button).performClick();
		// Lets the tasks of the first invite attempt run out before the check that the invite
		// screen is still open.
		Accounts.settle();
		assertFalse(invite.isFinishing()); // no address, no invitation
		((EditText) invite.findViewById(R.id.et_email_address)).setText("robin@family.test");
		invite.findViewById(R.id.action_button).performClick();
		SettingsPath.untilFinished(invite);
		// The members list shows the invited address once the invite screen's result is back.
		returnResult(members, invite);
		DocService.until(() -> "robin@family.test".equals(text(list, R.id.tv_registered_email_desc)));
		// Exactly one invitation mail reaches the address.
		assertEquals(1, server.mails("robin@family.test").size());
	}

	/** The finished screen's result, handed to the screen that started it for one. */
	private static void returnResult(Activity caller, Activity finished) {
		// Consumes the caller's next record of a start for a result, so each call must match the
		// screens in the order they were started.
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static String firstText(LinearLayout list) {
		return text(list, R.id.tv_registered_email);
	}

	private static String text(LinearLayout list, int field) {
		View row = list.getChildAt(0);
		// Gives null for an empty list, so the polled equals checks read false until a row
		// appears.
		return row == null ? null : ((TextView) row.findViewById(field)).getText().toString();
	}
}
