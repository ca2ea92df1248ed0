/*
 * Tests inviting a friend by e-mail from the promotion screen, against the DocService rule. The
 * test sends an invite through the dialog and checks that the service received exactly one mail to
 * that address. It then opens the invitation details and waits for the address's row to read
 * "invited". Next it signs the friend up through the service with the invited address and reopens
 * the details, whose row must then read "registered". state finds the row by its address.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** "Upgrade for FREE" of the settings: friends invited by e-mail, listed with their state. */
@RunWith(AppTestRunner.class)
public class InvitationsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void invitedFriendIsListedAndRegisteredOnceSignedUp() throws Exception {
		HomeActivity home = SettingsPath.more("inviter");
		// A unique name keeps the friend's address apart from the other accounts on the service.
		String friend = DocService.unique("friend"), email = Accounts.email(friend);
		InvitationMainActivity screen = SettingsPath.open(home, R.string.promotion, R.string.upgrade_,
				InvitationMainActivity.class);

		screen.findViewById(R.id.act_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_email_address)).setText(email);
		dialog.findViewById(R.id.iv_invite).performClick();
		// The dialog closes once the invite has been sent.
		DocService.until(() -> !dialog.isShowing());
		assertEquals(1, server.mails(email).size());

		screen.findViewById(R.id.iv_login).performClick();
		InvitationDetailsActivity details = SettingsPath.start(screen, InvitationDetailsActivity.class);
		DocService.until(() -> screen.getString(R.string.invited).equals(state(details, email)));

		// the friend accepts: signs up with the invited address
		Accounts.call("userProfile/userSignUp", "POST", null, "{\"userName\":\"" + friend + "\",\"emailAddress\":\"" + email
				+ "\",\"password\":\"" + Accounts.PASSWORD + "\"}");
		// The open details screen is finished and a new one is built, so the list is loaded again
		// after the sign-up.
		details.finish();
		screen.findViewById(R.id.iv_login).performClick();
		InvitationDetailsActivity again = SettingsPath.start(screen, InvitationDetailsActivity.class);
		DocService.until(() -> screen.getString(R.string.registered).equals(state(again, email)));
	}

	/** The state shown beside the address in the invitation details, else null. */
	private static String state(InvitationDetailsActivity details, String email) {
		LinearLayout list = (LinearLayout) details.findViewById(R.id.ll_your_invite_list_container);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (email.equals(((TextView) list.getChildAt(i).findViewById(R.id.tv_registered_email)).getText().toString())) {
				return ((TextView) list.getChildAt(i).findViewById(R.id.tv_registered_email_desc)).getText().toString();
			}
		}
		// Null while the list is empty or lacks the address, which keeps the waits above polling.
		return null;
	}
}
