/*
 * Tests two security entries of the cool-stuff menu for a newly signed-in account. One test turns
 * on the e-mail code at sign-in, saves, and checks both the app's flag and the service's profile.
 * The other taps the code locker and checks that, for an unpaid account, none of the activities
 * the home screen started is the CodeLocker screen.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The "cool stuff" security entries: one-time codes at sign-in and the private folder's code. */
@RunWith(AppTestRunner.class)
public class SecurityTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void securityPlusTurnsOnTheOneTimeCodeAtSignIn() throws Exception {
		HomeActivity home = SettingsPath.more("secure");
		SecurityPlus screen = SettingsPath.open(home, R.string.cool_stuff, R.string.security_, SecurityPlus.class);

		screen.findViewById(R.id.toggle_email_alert).performClick();
		screen.findViewById(R.id.action_button).performClick();
		SettingsPath.untilFinished(screen);

		// Both the app's own flag and the profile stored by the service must show the change.
		assertTrue(TouchDoxApplication.isOTPEnabled());
		assertTrue(Accounts.call("auth/loadUserProfile", "PUT", TouchDoxApplication.getmToken(), "{}")
				.contains("\"otpRequired\":true"));
	}

	@Test
	public void codeLockerStaysShutForAnUnpaidAccount() throws Exception {
		HomeActivity home = SettingsPath.more("locker");
		// The cool-stuff row opens its list, so the code-locker entry can then be found by its
		// label.
		SettingsPath.entry(home, R.string.cool_stuff).performClick();

		SettingsPath.entry(home, R.string.code_locker).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(TouchDoxApplication.isPaid());
		// Drains every activity the home screen started and checks each one, so a CodeLocker start
		// anywhere in the queue fails the test.
		for (android.content.Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;) {
			assertFalse(CodeLocker.class.getName().equals(i.getComponent().getClassName()));
		}
	}
}
