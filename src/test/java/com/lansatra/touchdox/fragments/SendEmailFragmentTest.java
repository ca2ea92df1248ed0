/*
 * Checks the e-mail action of a document's detail screen inside a signed-in home screen, using the
 * test server's mailbox to see what was sent. Each test opens a document, clicks the detail view's
 * e-mail button and fills the address field of whichever e-mail fragment is shown. It then sends
 * with the home activity's action button. Results come back through mailed, which looks at every
 * mail stored for an address. The last test also pauses and stops the activity before the reply
 * arrives, then brings it back in Android's own lifecycle order.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class SendEmailFragmentTest {

	/**
	 * A JUnit rule field has to be public; mailed reads the mailbox through this same instance.
	 */
	@Rule
	public final DocService server = new DocService();

	/**
	 * The document is e-mailed from its detail screen: the screen closes back to the document at
	 * once, the recipient gets it, and the user is told once the server has mailed it.
	 */
	@Test
	public void emailsTheDocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		// The detail fragment's class is saved before the e-mail screen replaces it. The last
		// assertion can then demand a return to this exact fragment, not just to any screen.
		Class<?> document = screen.shown().getClass();
		detail.findViewById(R.id.ib_em).performClick();
		// Called after each click that swaps fragments and before shown() is read.
		screen.settle();
		assertTrue(screen.shown() instanceof SendEmailFragment);
		// Clearing queued toasts first means the toast count awaited below can only be raised by
		// this send.
		SuperToast.cancelAllSuperToasts();
		// A fresh address ties any match found by mailed to this send and no earlier one.
		String friend = DocService.unique("friend") + "@mail.test";
		((EditText) screen.shown().getView().findViewById(R.id.et_email_address)).setText(friend);
		// The send is triggered from the hosting activity's action button, not from a button
		// inside the fragment.
		screen.home.findViewById(R.id.action_button).performClick();

		// The mail and the success toast are awaited first, and only then is the screen expected
		// to have popped back to the document.
		DocService.until(() -> mailed(friend, "Lease.pdf"));
		DocService.until(() -> screen.toasts(R.string.dialog_msg_documents_mailed) > 0);
		screen.settle();
		assertEquals(document, screen.shown().getClass());
	}

	/** A one-time link to the document is sent; the recipient gets the link. */
	@Test
	public void sendsAOneTimeLink() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		// Opening the document and clicking its e-mail button are chained, because the detail view
		// is not needed again.
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.ib_em).performClick();
		screen.settle();
		View email = screen.shown().getView();
		// After this click the address goes into et_e_address, not the et_email_address field that
		// the plain e-mail test fills.
		email.findViewById(R.id.btn_show_locations).performClick();
		String friend = DocService.unique("friend") + "@mail.test";
		((EditText) email.findViewById(R.id.et_e_address)).setText(friend);
		screen.home.findViewById(R.id.action_button).performClick();

		// For the link mode the mail is only required to contain an https URL, not the file name.
		DocService.until(() -> mailed(friend, "https://"));
	}

	/**
	 * A document under the private folder code is e-mailed, and the user leaves the app before the
	 * server answers: the e-mail goes out, and the screen closes back to the document on return.
	 */
	@Test
	public void aPrivateDocumentMailedWhileTheAppIsAwayClosesItsScreenOnReturn() throws Exception {
		// The account and its content are built straight against the server: a verified user and
		// its token, one uploaded PDF, a private folder code, and security on that document under
		// the same code.
		String name = Home.verified(server, "fr"), token = Home.token(name);
		long id = Home.upload(token, "Lease.pdf", "%PDF-1.4 lease", 0);
		Accounts.call("userProfile/generatePrivateFolderCode", "POST", token, "{\"privateFolderCode\":\"1357\"}");
		Accounts.call("codelocker/doc/addsecurity", "POST", token, "{\"privateFolderCode\":\"1357\",\"documentIds\":[" + id + "]}");
		HomeScreen screen = HomeScreen.open(name);
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		Class<?> document = screen.shown().getClass();
		detail.findViewById(R.id.ib_em).performClick();
		screen.settle();
		// A secured document opens EmailAndOTSFragment instead of the SendEmailFragment seen in
		// the first test.
		assertTrue(screen.shown() instanceof EmailAndOTSFragment);
		String friend = DocService.unique("friend") + "@mail.test";
		((EditText) screen.shown().getView().findViewById(R.id.et_email_address)).setText(friend);
		screen.home.findViewById(R.id.action_button).performClick();
		// Sending the secured document brings up a dialog whose view is an EditText. The code
		// typed there must match the one set on the server above.
		AlertDialog code = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(code).getView()).setText("1357");
		code.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// The activity is paused and stopped right after sending, so the server's answer arrives
		// while the home screen is in the background.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.home);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(screen.home);
		DocService.until(() -> mailed(friend, "Lease.pdf"));
		// The reply is processed while the activity is still stopped. The return to the document
		// is only checked after restart, start and resume.
		screen.settle();
		InstrumentationRegistry.getInstrumentation().callActivityOnRestart(screen.home);
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(screen.home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen.home);
		screen.settle();
		assertEquals(document, screen.shown().getClass());
	}

	/**
	 * Returns true when any mail stored for the address contains the text. A failure to read the
	 * mailbox is rethrown as an AssertionError so the method can be called inside the lambdas
	 * passed to until.
	 */
	private boolean mailed(String address, String text) {
		try {
			return server.mails(address).stream().anyMatch(m -> m.contains(text));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
