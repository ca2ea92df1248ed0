package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Pinging a document to another account. The add-nominee fragment has no test: no screen of the
 * built program shows it (NomineeActivity.showAddNomneeFragment has no caller).
 */
@RunWith(AppTestRunner.class)
public class PingAndNomineeFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A document pinged from its detail screen waits on the receiver's ping screen. */
	@Test
	public void pingsTheDocumentToAnotherAccount() throws Exception {
		// the ping screen takes addresses whose top level domain has two to four letters
		String receiver = DocService.unique("pinged"), email = receiver + "@mail.test";
		// The receiver already has an account and the sender's ping screen holds its address.
		HomeScreen sender = leaseAddressedTo(receiver, email);
		// The action button sends the ping to the listed address.
		sender.home.findViewById(R.id.action_button).performClick();
		sender.settle();

		// The receiver is opened in its own home screen.
		HomeScreen screen = HomeScreen.open(receiver);
		// the receiver pulls the dashboard down; the ping button then counts the waiting pings
		HomeScreen.pullToRefresh(screen.shown().getView().findViewById(R.id.sv_mydox_container));
		View badge = screen.home.findViewById(R.id.btn_ping);
		// The badge appears only after the refresh; one ping waiting shows as "1".
		DocService.until(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", ((TextView) badge).getText().toString());
		badge.performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof PingFragment);
		View row = (View) HomeScreen.waitForText(screen.shown().getView(), "Lease.pdf").getParent();
		// The row names the sender's user as the one the document came from.
		assertEquals(sender.user, ((TextView) row.findViewById(R.id.tv_registered_email_desc)).getText().toString());
	}

	/** An address removed on the ping screen stays removed after a visit to the document search. */
	@Test
	public void removedAddressStaysRemoved() throws Exception {
		String receiver = DocService.unique("pinged"), email = receiver + "@mail.test";
		HomeScreen sender = leaseAddressedTo(receiver, email);
		View ping = sender.shown().getView();
		// A first visit to the search and back, so the address is removed on the screen rebuilt
		// from the back stack.
		ping.findViewById(R.id.addDoc).performClick();
		sender.settle();
		sender.home.getSupportFragmentManager().popBackStack();
		sender.settle();
		// The view is read again, because popping the back stack shows a new one.
		ping = sender.shown().getView();
		((View) HomeScreen.waitForText(ping.findViewById(R.id.ll_myemail_container), email).getParent()).findViewById(R.id.ivEmailRemove).performClick();
		ping.findViewById(R.id.addDoc).performClick();
		sender.settle();
		// The second return from the search must not bring the removed address back.
		sender.home.getSupportFragmentManager().popBackStack();
		sender.settle();

		assertTrue(sender.shown() instanceof PingDocumentFragment);
		// withText returns null when no view under the container shows that text.
		assertNull(HomeScreen.withText(sender.shown().getView().findViewById(R.id.ll_myemail_container), email));
	}

	/** Signs the receiver up, then has a new sender open Lease.pdf's ping screen and add the receiver's address; the sender. */
	private HomeScreen leaseAddressedTo(String receiver, String email) throws Exception {
		// The receiver signs up straight on the server, with the shared test password.
		HomeScreen.send("POST", "userProfile/userSignUp", "{\"userName\":\"" + receiver + "\",\"emailAddress\":\"" + email
				+ "\",\"password\":\"" + HomeScreen.PASSWORD + "\"}", null);
		// Opening the link sent to the address finishes the receiver's sign-up before the ping.
		server.openLink(email);

		HomeScreen sender = HomeScreen.signIn(server, "Lease");
		sender.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.ib_ping).performClick();
		sender.settle();
		assertTrue(sender.shown() instanceof PingDocumentFragment);
		View ping = sender.shown().getView();
		((EditText) ping.findViewById(R.id.et_email_address)).setText(email);
		ping.findViewById(R.id.addEmail).performClick();
		// The address is listed only after addEmail has handled it, so the list is waited on.
		HomeScreen.waitForText(ping.findViewById(R.id.ll_myemail_container), email);
		return sender;
	}
}
