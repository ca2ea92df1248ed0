/*
 * Drives the app's start through Robolectric with the DocService rule in place. Each test makes an
 * account through Accounts, walks the launcher and the sign-in dialog, and checks the static
 * session of TouchDoxApplication and the screens that were started. Accounts and the tests share
 * that static session and Robolectric's queues of started activities, services and dialogs, so a
 * queue is read only after the step that fills it. After every test, the app's AsyncTasks must
 * stay quiet for a while, so that no late answer of one test lands in the next.
 */
package com.lansatra.touchdox.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start: launcher, login screen, sign-in, home screen. */
@RunWith(AppTestRunner.class)
public class LoginFlowTest {

	/**
	 * This is the test's handle on the service: the code sign-in test arms a one-time code on it
	 * and reads the mailed code back.
	 */
	@Rule
	public final DocService server = new DocService();

	/**
	 * Runs after each test, whether it passed or failed, and polls until the AsyncTask queue has
	 * been idle for more than fifty polls in a row.
	 */
	@After
	public void settle() throws Exception {
		Accounts.settle();
	}

	@Test
	public void rightPasswordOpensTheHomeScreenOnTheDocuments() throws Exception {
		String name = Accounts.create("login");

		// Goes from the launcher through the splash screen, the login screen and the sign-in
		// dialog to the HomeActivity that the login screen starts.
		HomeActivity home = Accounts.home(name);

		// Sign-in fills the static session with the account's own name and a token.
		assertEquals(name, TouchDoxApplication.getmUserName());
		assertNotNull(TouchDoxApplication.getmToken());
		assertNotNull(home.getSupportFragmentManager().findFragmentByTag("MyDoxDashboardFragment"));
		// The document tree arrives after the screen is built, so the test polls until the first
		// top-level container holds six child containers.
		DocService.until(() -> home.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
				.getContainerDtos().size() == 6);
	}

	@Test
	public void wrongPasswordIsToldAndKeepsTheLoginScreen() throws Exception {
		String name = Accounts.create("wrong");
		LoginActivity login = Accounts.start();

		Accounts.signIn(login, name, "Wrong#123");
		// ProgressDialog is an AlertDialog too, so the spinner shown during the request is
		// skipped; the wait ends on the first other alert.
		DocService.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// The alert's title, not its message, carries the wrong-password text.
		assertEquals(login.getString(R.string.incorrect_passwrd), shadowOf(alert).getTitle().toString());
		// Drains every activity that the login screen started; none may be the home screen, and an
		// empty queue passes.
		for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null;) {
			assertTrue(!i.getComponent().getClassName().equals(HomeActivity.class.getName()));
		}
	}

	@Test
	public void emptyFieldsAreMarkedAndNothingIsSent() throws Exception {
		LoginActivity login = Accounts.start();

		// With empty strings, the check runs inside the dialog.
		Accounts.signIn(login, "", "");

		EditText user = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_username);
		EditText password = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_password);
		assertEquals(login.getString(R.string.err_msg_please_enter_username), user.getError().toString());
		assertEquals(login.getString(R.string.err_msg_please_enter_password), password.getError().toString());
		// The dialog stays open for another try, and the login screen starts nothing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/** A returning user signs in with a mailed code while two files wait to upload: the upload service, which takes the shared document when it runs, is started once. */
	@Test
	public void twoFilesWaitingAtACodeSignInStartTheUploadServiceOnce() throws Exception {
		// A first sign-in makes this a returning user on the device; settling lets its tasks end
		// before start clears the session.
		String name = Accounts.create("waiting");
		Accounts.home(name);
		Accounts.settle();
		// From here on, the service asks this account for a mailed code at sign-in.
		server.requireOtp(name, Accounts.PASSWORD);
		LoginActivity login = Accounts.start();
		// The files go in before the sign-in, and the services queued so far are drained next, so
		// only the starts that follow the sign-in and the code are counted.
		Accounts.twoFilesWaitingToUpload(login);
		while (shadowOf(login).getNextStartedService() != null);
		Accounts.signIn(login, name, Accounts.PASSWORD);
		Accounts.enterMailedCode(server, name);
		// Reaching the home screen shows that the code was accepted; the service starts are read
		// only after that.
		Accounts.awaitStarted(login, HomeActivity.class);

		List<String> taken = Accounts.uploadServiceStarts(login);
		assertEquals(taken.toString(), 1, taken.size());
	}
}
