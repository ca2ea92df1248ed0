/*
 * Tests for the home screen's "More" tab, driven through the app's own activities against the
 * local DocService server. The tab's entries include a Settings row, sign-out and full sync. Each
 * test gets its home screen from SettingsPath.more, with its own label, and then clicks entries as
 * a user would. SettingsPath.open and SettingsPath.untilFinished move between screens, and
 * DocService.until waits for changes that come from the server. The session state checked here is
 * static in TouchDoxApplication.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** The settings list of the home screen's "More" tab and its account entries. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

	/**
	 * A new DocService rule for each test, whose mails method is read by the feedback test.
	 */
	@Rule
	public final DocService server = new DocService();

	@Test
	public void settingsRowOpensItsListOfEntries() throws Exception {
		// Change password must be absent before Settings is tapped, which shows that the tap is
		// what brings the entries up.
		HomeActivity home = SettingsPath.more("list");

		assertNull(SettingsPath.entry(home, R.string.change_password));
		SettingsPath.entry(home, R.string.settings).performClick();

		for (int item : new int[] { R.string.my_account, R.string.account_details, R.string.change_password,
				R.string.view_logs, R.string.session_out }) {
			// The entry's own text is the failure message, so a failing run names the missing
			// entry.
			assertNotNull(home.getString(item), SettingsPath.entry(home, item));
		}
	}

	@Test
	public void changedPasswordSignsOutAndIsTheOneThatSignsIn() throws Exception {
		HomeActivity home = SettingsPath.more("passwd");
		// Read while still signed in, so the later sign-in uses this account's name whatever the
		// sign-out clears.
		String name = TouchDoxApplication.getmUserName();
		ChangePasswordActivity screen = SettingsPath.open(home, R.string.settings, R.string.change_password,
				ChangePasswordActivity.class);

		((EditText) screen.findViewById(R.id.et_old_password)).setText(Accounts.PASSWORD);
		((EditText) screen.findViewById(R.id.et_new_password)).setText("Changed#456");
		((EditText) screen.findViewById(R.id.et_confirm_password)).setText("Changed#456");
		screen.findViewById(R.id.btn_change_password).performClick();
		// The result code can only be checked once the screen has finished.
		SettingsPath.untilFinished(screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// back on the home screen the settings sign the user out, to sign in with the new password
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// After the OK result reaches the home screen, the home screen must start the login
		// screen. Getting that screen shows that the user was signed out.
		LoginActivity login = SettingsPath.start(home, LoginActivity.class);
		// A successful sign-in with the new password, which starts HomeActivity, shows that the
		// server saved the change.
		Accounts.signIn(login, name, "Changed#456");
		assertNotNull(Accounts.awaitStarted(login, HomeActivity.class));
	}

	@Test
	public void signOutOfTheMoreTabClearsTheSessionAndOpensTheLogin() throws Exception {
		HomeActivity home = SettingsPath.more("signout");

		// Sign out is tapped on the More list itself, without opening Settings first.
		SettingsPath.entry(home, R.string.sign_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();

		assertNotNull(Accounts.awaitStarted(home, LoginActivity.class));
		assertNull(TouchDoxApplication.getmToken());
		// The token must be gone from both the application's static state and the private shared
		// preferences. Otherwise a restart could still sign in.
		assertNull(home.getSharedPreferences(home.getString(R.string.shared_preference), Activity.MODE_PRIVATE)
				.getString(home.getString(R.string.authentication_token), null));
	}

	@Test
	public void sessionTimeOutIsSavedOnTheAccount() throws Exception {
		// as on a device, a spinner tells its listener of a new selection once, on its next layout
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// The finally block clears the property again, so it does not reach later tests in the
		// same JVM.
		try {
			HomeActivity home = SettingsPath.more("session");
			SessionTimeOutActivity screen = SettingsPath.open(home, R.string.settings, R.string.session_out,
					SessionTimeOutActivity.class);

			((Spinner) screen.findViewById(R.id.spinnerstate)).setSelection(2);
			View adjust = screen.findViewById(R.id.action_button);
			// The button is waited for because it only shows once the spinner has reported
			// selection 2 on a later layout.
			DocService.until(adjust::isShown);
			adjust.performClick();
			// The test expects selection 2 to save a ten-minute timeout.
			DocService.until(() -> TouchDoxApplication.getSessionTimeOutInMinute() == 10);

			TextView current = (TextView) screen.findViewById(R.id.et_current_session_time_out);
			// The trailing space in "10 " keeps a value such as "100" from matching.
			DocService.until(() -> current.getText().toString().startsWith("10 "));
		} finally {
			System.clearProperty("robolectric.useRealSpinnerSelection");
		}
	}

	@Test
	public void feedbackIsSentToTheService() throws Exception {
		HomeActivity home = SettingsPath.more("feedback");
		// The entry argument is 0 here, where the other tests name an entry of the Settings list.
		FeedbackActivity screen = SettingsPath.open(home, R.string.feedback, 0, FeedbackActivity.class);

		((EditText) screen.findViewById(R.id.et_feedback)).setText("Folders are handy");
		screen.findViewById(R.id.action_button).performClick();

		// The screen closes on send, before the mail is seen.
		assertTrue(screen.isFinishing());
		// Waits until a mail to the support address contains the typed text.
		DocService.until(() -> mails("support@helpdesk.example").stream().anyMatch(m -> m.contains("Folders are handy")));
	}

	/**
	 * Answers the server's mails for the address.
	 */
	private java.util.List<String> mails(String address) {
		try {
			return server.mails(address);
		} catch (Exception e) {
			// A checked failure becomes an AssertionError, so a failed lookup inside the wait
			// fails the test.
			throw new AssertionError(e);
		}
	}

	@Test
	public void fullSyncYesClosesItsDialog() throws Exception {
		HomeActivity home = SettingsPath.more("sync");

		SettingsPath.entry(home, R.string.full_sync).performClick();
		// The dialog is held before the tap so that the same dialog is checked afterwards.
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.tv_Yes).performClick();

		org.junit.Assert.assertFalse(confirm.isShowing());
	}
}
