/*
 * Checks account creation and recovery from the login screen: sign-up and the tour that follows
 * it, the upload tour surviving recreation, the field checks, a sign-in that needs a mailed code,
 * and a password reset by mail. Each test starts from Accounts.start, which clears the static
 * session, then follows the intents that each screen starts and builds the next screen from them.
 * Mails that the service sends are read back through the DocService rule.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.tabs_swipe.TourMainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Sign-up from the login screen, the one-time login code and the forgotten password. */
@RunWith(AppTestRunner.class)
public class SignUpFlowTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void settle() throws Exception {
		Accounts.settle();
	}

	/**
	 * Opens the sign-up screen from the login screen and picks a country. The country list fills
	 * from an asynchronous load, so the test polls until it has rows before it clicks one.
	 */
	private NewSignUpActivity openSignUp() throws Exception {
		LoginActivity login = Accounts.start();
		login.findViewById(R.id.tvSignUp).performClick();
		Intent intent = Accounts.awaitStarted(login, NewSignUpActivity.class);
		NewSignUpActivity signUp = Robolectric.buildActivity(NewSignUpActivity.class, intent).setup().get();
		ListView countries = (ListView) signUp.findViewById(R.id.lvCountries);
		DocService.until(() -> countries.getAdapter().getCount() > 0);
		// The country field opens the picker, and row 0 is chosen with both its position and its
		// id at 0.
		signUp.findViewById(R.id.tv_country).performClick();
		countries.performItemClick(countries.getAdapter().getView(0, null, countries), 0, 0);
		return signUp;
	}

	/**
	 * Types the three fields and presses sign-up; openSignUp has already chosen the country.
	 */
	private static void fill(NewSignUpActivity signUp, String email, String name, String password) {
		((EditText) signUp.findViewById(R.id.et_email_address)).setText(email);
		((EditText) signUp.findViewById(R.id.et_username)).setText(name);
		((EditText) signUp.findViewById(R.id.et_password)).setText(password);
		signUp.findViewById(R.id.btn_sign_up).performClick();
	}

	@Test
	public void signUpOpensTheTourAndMailsTheLinkThatVerifiesTheAddress() throws Exception {
		// the sign-up screen takes top-level domains of two to four letters only
		String name = DocService.unique("newuser"), email = name + "@mail.test";
		NewSignUpActivity signUp = openSignUp();

		fill(signUp, email, name, Accounts.PASSWORD);

		Accounts.awaitStarted(signUp, AfterSignUpActivity.class);
		// The link mailed to the new address must answer 200 when it is opened.
		assertEquals(200, server.openLink(email));
		// The service's name check answers exactly "false" for the name that was just registered.
		assertTrue(Accounts.call("userProfile/validateUsername/" + name, "GET", null, null).equals("false"));
	}

	@Test
	public void theTourAfterSignUpLeadsToTheFoldersOnceTheAccountIsReady() throws Exception {
		String name = DocService.unique("tour");
		NewSignUpActivity signUp = openSignUp();
		fill(signUp, name + "@mail.test", name, Accounts.PASSWORD);
		AfterSignUpActivity tour = Robolectric.buildActivity(AfterSignUpActivity.class,
				Accounts.awaitStarted(signUp, AfterSignUpActivity.class)).setup().get();
		// Polls the app's account-ready flag before walking through the tour.
		DocService.until(TouchDoxApplication::isAccountReady);

		// Four presses of the right arrow bring the tour to the page marked by the fourth radio
		// button.
		for (int page = 0; page < 4; page++) {
			tour.findViewById(R.id.right_arrow_c).performClick();
		}
		assertTrue(((RadioButton) tour.findViewById(R.id.rb4)).isChecked());
		// The folder button opens the demo, and the demo's close button leads to the home screen.
		tour.findViewById(R.id.goto_my_floder).performClick();
		MyDoxDemoActivity demo = Robolectric.buildActivity(MyDoxDemoActivity.class,
				Accounts.awaitStarted(tour, MyDoxDemoActivity.class)).setup().get();
		demo.findViewById(R.id.tv_close).performClick();

		Accounts.awaitStarted(demo, HomeActivity.class);
	}

	@Test
	public void theUploadTourAfterSignUpKeepsItsUploadButtonWhenTurned() throws Exception {
		// Called only to reset the static session; the login screen that it returns is not used.
		Accounts.start();
		// Puts TourMainActivity into its after-sign-up form, which is the one with the upload
		// button.
		TouchDoxApplication.setIsScreenAfterSignUp(true);
		ActivityController<TourMainActivity> tour = Robolectric.buildActivity(TourMainActivity.class).setup();

		// Destroys and rebuilds the activity, as a configuration change such as turning the device
		// does; the button must still be there afterwards.
		tour.recreate();

		assertNotNull(tour.get().findViewById(R.id.fab_upload));
		// Takes the rebuilt activity through to destruction, so that it does not linger into the
		// next test.
		tour.pause().stop().destroy();
	}

	@Test
	public void signUpChecksTheFieldsBeforeAnythingIsSent() throws Exception {
		NewSignUpActivity signUp = openSignUp();

		// An address without an @ and a two-letter name both fail the screen's checks; the
		// password's error is not asserted.
		fill(signUp, "not an address", "ab", "short");

		assertNotNull(((TextView) signUp.findViewById(R.id.et_email_address)).getError());
		assertNotNull(((TextView) signUp.findViewById(R.id.et_username)).getError());
		// No next screen was started.
		assertNull(shadowOf(signUp).getNextStartedActivity());
	}

	@Test
	public void theCodeMailedOnSignInOpensTheHomeScreen() throws Exception {
		String name = Accounts.create("otp");
		// Signs in over REST to get a token for the settings call. replaceAll keeps only the
		// authenticationToken value, and it leaves the whole body unchanged if that field is
		// missing.
		String token = Accounts.call("auth/login", "PUT", null, "{\"authCommand\":{\"userName\":\"" + name
				+ "\",\"password\":\"" + Accounts.PASSWORD + "\",\"appKey\":\"MOBILEAPI\"}}")
				.replaceAll("(?s).*\"authenticationToken\":\"([^\"]+)\".*", "$1");
		// Turns on two-factor sign-in for the account, so the app's sign-in below asks for a
		// mailed code.
		Accounts.call("auth/twoFactorAuth", "PUT", token, "{\"status\":true}");
		LoginActivity login = Accounts.start();

		Accounts.signIn(login, name, Accounts.PASSWORD);
		// Reads the code from the mail sent to the account's address and submits it in the code
		// dialog.
		Accounts.enterMailedCode(server, name);

		Accounts.awaitStarted(login, HomeActivity.class);
	}

	@Test
	public void forgottenPasswordIsReplacedByTheOneMailed() throws Exception {
		String name = Accounts.create("forgot");
		LoginActivity login = Accounts.start();
		login.findViewById(R.id.iv_login).performClick();
		// The forgot-password link sits in the sign-in dialog and opens a second dialog, which
		// becomes the latest one.
		ShadowDialog.getLatestDialog().findViewById(R.id.tvForgotPassword).performClick();

		Dialog forgot = ShadowDialog.getLatestDialog();
		((EditText) forgot.findViewById(R.id.et_username)).setText(name);
		forgot.findViewById(R.id.tv_reset_pass).performClick();
		// The reset dialog closes once the service has answered.
		DocService.until(() -> !forgot.isShowing());

		// Takes the new password from the reset mail: the first run of non-space characters after
		// "new password is ".
		String password = server.find(Accounts.email(name), "new password is (\\S+)");
		Accounts.signIn(login, name, password);
		Accounts.awaitStarted(login, HomeActivity.class);
	}
}
