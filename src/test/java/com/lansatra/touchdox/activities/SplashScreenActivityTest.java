/*
 * Checks the app's start: the Robolectric application must be the app's own TouchDoxApplication,
 * and Accounts.start must reach a LoginActivity whose username, password, login and sign-up views
 * are all shown.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertTrue;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher runs under the application class, shows the splash screen, then the login screen. */
@RunWith(AppTestRunner.class)
public class SplashScreenActivityTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void launcherShowsTheSplashThenTheLoginScreenWithItsFields() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof TouchDoxApplication);

		LoginActivity login = Accounts.start();

		for (int id : new int[] { R.id.et_username, R.id.et_password, R.id.iv_login, R.id.tvSignUp }) {
			// isShown is true only when the view and all of its ancestors are visible.
			assertTrue(login.findViewById(id).isShown());
		}
	}
}
