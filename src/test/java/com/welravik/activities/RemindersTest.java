/*
 * Drives the reminder screens under Robolectric against the DocService rule's document service,
 * then checks the outcome through the server's alerts/findAlertsByType reply. Each test signs up a
 * fresh account through Screens. It keeps that account's session in the token field for later
 * server calls and walks the home screen's reminders tab as a user would. Reminders are either
 * made through the add screens, filled in by fillIn, or put straight on the server by rentReminder
 * and then renamed or archived from the list.
 */
package com.welravik.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.AlertFolderFragment;
import com.welravik.fragment.RemiderFragment;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Reminders on a folder and on a list, added, renamed and archived from the home screen's reminders section. */
@RunWith(AppTestRunner.class)
public class RemindersTest {

	@Rule
	public final DocService server = new DocService();

	/**
	 * Session of the account made by reminders or rentReminder. serverHasAlert reads it, so one of
	 * those must run first in each test.
	 */
	private String token;

	/**
	 * Signs up and signs in, then creates a clip named Receipts on the server before the reminders
	 * tab is tapped, so the list reminder test has a list to pick. It returns once a
	 * RemiderFragment has its view.
	 */
	private HomeActivity reminders(String prefix) throws Exception {
		String name = Screens.account(prefix);
		token = Screens.token(name);
		HomeActivity home = Screens.home(name);
		Screens.call("enrich/createClip", token, "{\"clipName\":\"Receipts\"}");
		home.findViewById(R.id.tab_reminders).performClick();
		Screens.fragment(home, RemiderFragment.class);
		return home;
	}

	/** Fills in the reminder screen: name, a date a week ahead, the time, no early reminder, once. */
	private static void fillIn(Activity reminder, String name) {
		((EditText) reminder.findViewById(R.id.et_alert_name)).setText(name);
		// The date dialog is the latest alert dialog after the date field is tapped. The picker is
		// set to today plus seven days, with any month rollover left to Calendar.add: a week after
		// the 25th of a 31-day month is the 1st of the next.
		reminder.findViewById(R.id.tv_event_date).performClick();
		AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
		Calendar week = Calendar.getInstance();
		week.add(Calendar.DAY_OF_MONTH, 7);
		((DatePicker) date.findViewById(R.id.dpStartDate)).updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		reminder.findViewById(R.id.tv_event_time).performClick();
		((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		reminder.findViewById(R.id.tv_reminder_date).performClick();
		PopupMenu remind = ShadowPopupMenu.getLatestPopupMenu();
		// Picks the never item by calling the popup's listener directly with it.
		shadowOf(remind).getOnMenuItemClickListener().onMenuItemClick(remind.getMenu().findItem(R.id.never));
		reminder.findViewById(R.id.tv_alert_frequency).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	/**
	 * Searches the whole reply text for the name in quotes, so any JSON string equal to it
	 * matches, including a value such as COMPLETED. A failed call is rethrown as an
	 * AssertionError, which lets lambdas that declare no exception use the method.
	 */
	private boolean serverHasAlert(String name) {
		try {
			return Screens.call("alerts/findAlertsByType", token, "{\"alertTypeCode\":\"ALL\"}").toString().contains("\"" + name + "\"");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aFolderReminderIsSavedOnTheServer() throws Exception {
		HomeActivity home = reminders("fremind");
		home.getFab().performClick();
		AddFolderReminderActivity reminder = Screens.next(home, AddFolderReminderActivity.class);
		fillIn(reminder, "Renew passport");
		Screens.choose(reminder, R.id.btn_select_alert_document, "Master Bin");
		reminder.findViewById(R.id.add_alert_btn).performClick();

		// The add screen finishing is the sign that the save was handled, so the server is only
		// asked after it.
		DocService.until(() -> reminder.isFinishing());
		assertTrue(serverHasAlert("Renew passport"));
	}

	@Test
	public void aListReminderIsSavedOnTheServer() throws Exception {
		HomeActivity home = reminders("lremind");
		// Tab 2 of the reminders page is selected so that the fab opens the list reminder screen
		// rather than the folder one.
		TabLayout tabs = (TabLayout) Screens.fragment(home, RemiderFragment.class).getView().findViewById(R.id.tabLayout);
		tabs.getTabAt(2).select();
		home.getFab().performClick();
		AddListReminderActivity reminder = Screens.next(home, AddListReminderActivity.class);
		fillIn(reminder, "File the receipts");
		// Receipts is the clip that reminders created.
		Screens.choose(reminder, R.id.btn_select_alert_document, "Receipts");
		reminder.findViewById(R.id.add_alert_btn).performClick();

		DocService.until(() -> reminder.isFinishing());
		assertTrue(serverHasAlert("File the receipts"));
	}

	@Test
	public void aFolderReminderKeepsItsNomineeWhenTheUsersAreConfirmedAgain() throws Exception {
		// The nominee account is made first so that its own token can later query the alerts
		// shared with it.
		String heir = Screens.account("fheir");
		HomeActivity home = reminders("fshare");
		Screens.call("subaccounts/createNomineeAccount", token, "{\"emailAddress\":\"" + heir + "@mail.example\",\"firstName\":\"Heir\"}");
		home.getFab().performClick();
		AddFolderReminderActivity reminder = Screens.next(home, AddFolderReminderActivity.class);
		fillIn(reminder, "Renew the lease");
		Screens.choose(reminder, R.id.btn_select_alert_document, "Master Bin");
		View users = reminder.findViewById(R.id.tv_select_users);
		// Clicks the users field again on every check until the dialog's first row is the nominee,
		// since the list may be filled after the first click. The click itself must also report
		// that a listener handled it.
		DocService.until(() -> users.performClick() && heir.equals(ShadowAlertDialog.getLatestAlertDialog().getListView().getItemAtPosition(0)));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Reopening and confirming the users dialog a second time is the step whose earlier
		// selection must survive.
		users.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		reminder.findViewById(R.id.add_alert_btn).performClick();

		DocService.until(() -> reminder.isFinishing());
		// Queried with the nominee's own session, so the reminder is found only if it reached that
		// account.
		assertTrue(Screens.call("alerts/findAlertsByType", Screens.token(heir), "{\"alertTypeCode\":\"ALL\"}").toString().contains("\"Renew the lease\""));
	}

	/** An account with the folder reminder "Pay the rent" on the server, signed in on the reminders page showing it. */
	private HomeActivity rentReminder(String prefix) throws Exception {
		String name = Screens.account(prefix);
		token = Screens.token(name);
		// The alert is created directly on the server before sign-in, so the reminders list can
		// show it on its first load.
		Screens.call("alerts/v1/createAlert", token, "{\"alertCommand\":{\"alertDescription\":\"Pay the rent\","
				+ "\"alertType\":\"FOLDER\",\"actualDate\":\"2030-01-10T09:00:00.000Z\",\"reminderDate\":\"2030-01-10T09:00:00.000Z\","
				+ "\"frequencyType\":\"ONCE\"}}");
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_reminders).performClick();
		View page = Screens.fragment(home, AlertFolderFragment.class).getView();
		DocService.until(() -> Screens.find(page, "Pay the rent") != null);
		return home;
	}

	/** The reminders list's row that shows the text. */
	private static View row(View page, String text) {
		// Climbs from the shown text to the ancestor whose parent is the ListView, which is the
		// row view itself. The text must be shown, since a null from find fails on getParent.
		View row = Screens.find(page, text);
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		return row;
	}

	@Test
	public void anUpdatedReminderShowsItsNewName() throws Exception {
		HomeActivity home = rentReminder("renamed");
		View page = Screens.fragment(home, AlertFolderFragment.class).getView();
		View row = row(page, "Pay the rent");
		ListView rows = (ListView) row.getParent();
		// Clicking by position goes through the list's item listener, which starts the update
		// screen.
		shadowOf(rows).performItemClick(rows.getPositionForView(row));
		UpdateReminderActivity update = Screens.next(home, UpdateReminderActivity.class);
		((EditText) update.findViewById(R.id.et_alert_name)).setText("Pay the new rent");
		update.findViewById(R.id.add_alert_btn).performClick();
		DocService.until(() -> update.isFinishing());
		// Hands the update screen's result back to the home screen by hand, as Screens.choose does
		// for a selection. The list is then checked for the new name.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
				shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());

		DocService.until(() -> Screens.find(page, "Pay the new rent") != null);
		assertTrue(serverHasAlert("Pay the new rent"));
	}

	@Test
	public void anArchivedReminderIsAmongTheCompletedOnes() throws Exception {
		HomeActivity home = rentReminder("done");
		View page = Screens.fragment(home, AlertFolderFragment.class).getView();
		row(page, "Pay the rent").findViewById(R.id.iv_more_alert).performClick();
		PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
		// Archiving is chosen by calling the more popup's listener with the archive item.
		shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(R.id.archive));
		// Waits until some alert of the account carries the quoted value COMPLETED, because
		// serverHasAlert matches any quoted string in the reply.
		DocService.until(() -> serverHasAlert("COMPLETED"));
		page.findViewById(R.id.tv_show_completed_reminder).performClick();
		CompletedReminderActivity completed = Screens.next(home, CompletedReminderActivity.class);

		// No assert follows; the test rests on this wait returning once the completed list shows
		// the reminder.
		DocService.until(() -> Screens.find(completed.findViewById(R.id.header_list_view), "Pay the rent") != null);
	}
}
