package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SendEmailFragmentTest {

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
		Class<?> document = screen.shown().getClass();
		detail.findViewById(R.id.ib_em).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SendEmailFragment);
		SuperToast.cancelAllSuperToasts();
		String friend = DocService.unique("friend") + "@mail.test";
		((EditText) screen.shown().getView().findViewById(R.id.et_email_address)).setText(friend);
		screen.home.findViewById(R.id.action_button).performClick();

		DocService.until(() -> mailed(friend, "Lease.pdf"));
		DocService.until(() -> screen.toasts(R.string.dialog_msg_documents_mailed) > 0);
		screen.settle();
		assertEquals(document, screen.shown().getClass());
	}

	/** A one-time link to the document is sent; the recipient gets the link. */
	@Test
	public void sendsAOneTimeLink() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.ib_em).performClick();
		screen.settle();
		View email = screen.shown().getView();
		email.findViewById(R.id.btn_show_locations).performClick();
		String friend = DocService.unique("friend") + "@mail.test";
		((EditText) email.findViewById(R.id.et_e_address)).setText(friend);
		screen.home.findViewById(R.id.action_button).performClick();

		DocService.until(() -> mailed(friend, "https://"));
	}

	private boolean mailed(String address, String text) {
		try {
			return server.mails(address).stream().anyMatch(m -> m.contains(text));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
