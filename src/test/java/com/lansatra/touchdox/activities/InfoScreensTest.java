/*
 * Drives the app's informational screens under the app's own test runner, with a DocService rule
 * set up for each test. Each test either signs in or starts at the login screen, then taps an
 * entry. Accounts.awaitStarted returns the Intent for the screen that the tapped activity started,
 * and the test builds that screen itself with Robolectric. openAndClose wraps this for the three
 * tip screens, which share a text view and a close button. The sign-up test repeats the same steps
 * by hand for the features and terms screens.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The screens that tell about a feature, the plans and the terms, each opened where the app offers it. */
@RunWith(AppTestRunner.class)
public class InfoScreensTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void settle() throws Exception {
		// JUnit runs this after every test, even one whose assertion failed, so the Accounts
		// settle step always happens before the next test.
		Accounts.settle();
	}

	/** Opens the screen that the activity started, checks its text and that its close button ends it. */
	private static void openAndClose(Activity from, Class<? extends Activity> screen, int textView, int text) throws Exception {
		// Robolectric does not launch a started activity by itself, so a new instance is built
		// from the recorded intent with its extras, then created, started and resumed by setup().
		Activity details = Robolectric.buildActivity(screen, Accounts.awaitStarted(from, screen)).setup().get();
		// startsWith rather than equals, so the view may show more text after the resource string.
		assertTrue(((TextView) details.findViewById(textView)).getText().toString().startsWith(details.getString(text)));
		details.findViewById(R.id.bt_close).performClick();
		assertTrue(details.isFinishing());
	}

	@Test
	public void theTipsOfCoolStuffTellAboutEachFeature() throws Exception {
		HomeActivity home = Accounts.home(Accounts.create("tips"));
		home.findViewById(R.id.tab_cool_stuff).performClick();
		// Idles the main looper so that work queued on the main thread by the tab click has run
		// before the tip views are looked up.
		shadowOf(Looper.getMainLooper()).idle();

		home.findViewById(R.id.codelockertip).performClick();
		openAndClose(home, CodeLockerDetails.class, R.id.tvcode, R.string.code_locker_msg);
		home.findViewById(R.id.nomineetip).performClick();
		openAndClose(home, NomineeDetails.class, R.id.tvnom, R.string.nomination_power_msg);
		home.findViewById(R.id.sharedoxtip).performClick();
		openAndClose(home, ShareDoxDetails.class, R.id.tvshare, R.string.share_dox_msg);
		home.findViewById(R.id.autodoxtip).performClick();
		// For this tip only the start of the guide screen is checked; unlike the three tips above,
		// it is not built or closed.
		Accounts.awaitStarted(home, com.welravik.activities.GuideToAutodoxActivity.class);
	}

	@Test
	public void theSignUpScreenShowsTheFeaturesAndTheTermsOfUse() throws Exception {
		LoginActivity login = Accounts.start();
		login.findViewById(R.id.tvSignUp).performClick();
		Intent intent = Accounts.awaitStarted(login, NewSignUpActivity.class);
		// The features and terms screens are both started from this one sign-up instance.
		NewSignUpActivity signUp = Robolectric.buildActivity(NewSignUpActivity.class, intent).setup().get();

		signUp.findViewById(R.id.btn_feature).performClick();
		BusinessFeaturesActivity features = Robolectric.buildActivity(BusinessFeaturesActivity.class,
				Accounts.awaitStarted(signUp, BusinessFeaturesActivity.class)).setup().get();
		features.findViewById(R.id.digizefeature).performClick();
		// The feature row opens a dialog in place of a screen, and it is dismissed before the next
		// tap.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		features.findViewById(R.id.action_setting_button).performClick();
		assertTrue(features.isFinishing());

		signUp.findViewById(R.id.ll_terms_of_use).performClick();
		TermOfUseActivity terms = Robolectric.buildActivity(TermOfUseActivity.class,
				Accounts.awaitStarted(signUp, TermOfUseActivity.class)).setup().get();
		// The WebView's shadow records the last URL passed to it, and the terms screen must have
		// loaded exactly this address.
		assertEquals("https://www.termsportal.example/Oneboxwebapp/terms.html",
				shadowOf((WebView) terms.findViewById(R.id.screen2)).getLastLoadedUrl());
	}
}
