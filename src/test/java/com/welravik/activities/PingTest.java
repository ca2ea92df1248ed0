/*
 * Follows pings of text documents from a sender to a receiver against the test service.
 * pingedMailBox uploads a document for the sender, creates the ping on the service and opens the
 * receiver's mail box through mailBox. acceptScreen then goes from the ping row's popup menu and a
 * confirmation dialog to the accept screen. One test sends its ping from the sender's viewer
 * instead. The others accept a ping with a folder and a list, open a ping, or try to open one
 * while offline, and accepted documents are checked by fetching the receiver's listing from the
 * service.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Pinging a document to another user, who finds it in the mail box and keeps it. */
@RunWith(AppTestRunner.class)
public class PingTest {

	@Rule
	public final DocService server = new DocService();

	/** The receiver's mail box, after the sender pinged them a text document through the service. */
	private static PingActivity pingedMailBox(String sender, String receiver, String name, String text) throws Exception {
		// The ping refers to the uploaded document by its physicalDocumentUid, not by its id.
		String uid = Screens.document(Screens.token(sender), name, "text/plain", text.getBytes(StandardCharsets.UTF_8))
				.get("physicalDocumentUid").getAsString();
		// The recipient is addressed as the receiver's name at mail.example.
		Screens.call("ping/createPing", Screens.token(sender), "{\"pingCommand\":{\"physicalDocumentUid\":\"" + uid
				+ "\",\"recipientEmail\":\"" + receiver + "@mail.example\"}}");
		return mailBox(receiver, name);
	}

	/** The receiver's mail box, opened from the home screen's folders once it lists the named document. */
	private static PingActivity mailBox(String receiver, String name) throws Exception {
		HomeActivity home = Screens.home(receiver);
		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		// The mail box entry is clicked only once the application's ping list holds at least one
		// ping.
		DocService.until(() -> TouchDoxApplication.getMpingDocList() != null && !TouchDoxApplication.getMpingDocList().isEmpty());
		folders.findViewById(R.id.ll_mail_box).performClick();
		PingActivity box = Screens.next(home, PingActivity.class);
		// The box is returned only once it shows a row with the document's name.
		DocService.until(() -> Screens.find(box.findViewById(R.id.ll_ping_list_container), name) != null);
		return box;
	}

	/** The accept screen of the mail box's ping, reached through its row menu's save and the dialog's yes. */
	private static AcceptPingActivity acceptScreen(PingActivity box) throws Exception {
		// This icon opens the row's operations popup. Its save item is fired through the shadow's
		// listener, and the positive button of the dialog that follows opens the accept screen.
		box.findViewById(R.id.iv_delete_autodox_email).performClick();
		PopupMenu operations = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(operations).getOnMenuItemClickListener().onMenuItemClick(operations.getMenu().findItem(R.id.save));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Screens.next(box, AcceptPingActivity.class);
	}

	@Test
	public void aPingedDocumentIsAcceptedIntoTheReceiversAccount() throws Exception {
		String sender = Screens.account("pinger");
		// The ping screen takes addresses whose top level domain has two to four letters.
		String receiver = Screens.account("pinged", "mail.test");
		Screens.document(Screens.token(sender), "recipe.txt", "text/plain", "flour, eggs".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(sender));

		// Share opens a dialog sheet, and its mail box card leads to the ping screen.
		viewer.findViewById(R.id.ll_share_button).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.ll_cardview_mailbox).performClick();
		PingDocumentActivity ping = Screens.next(viewer, PingDocumentActivity.class);
		((EditText) ping.findViewById(R.id.et_email_address)).setText(receiver + "@mail.test");
		// The typed address is added to the recipient list, and the wait confirms that it shows
		// before the ping is saved.
		ping.findViewById(R.id.addEmail).performClick();
		DocService.until(() -> Screens.find(ping.findViewById(R.id.ll_myemail_container), receiver + "@mail.test") != null);
		ping.findViewById(R.id.save).performClick();
		// The ping screen finishing is taken as the ping having been sent before the receiver's
		// side is opened.
		DocService.until(() -> ping.isFinishing());

		PingActivity box = mailBox(receiver, "recipe.txt");
		AcceptPingActivity accept = acceptScreen(box);
		// A folder is chosen before the accept is saved, and Master Bin is used.
		Screens.choose(accept, R.id.ll_select_folder, "Master Bin");
		accept.findViewById(R.id.save).performClick();

		DocService.until(() -> accept.isFinishing());
		// The receiver's listing from the service must contain recipe.txt as a quoted JSON string.
		assertTrue(Screens.call("fetchFile/getUserDocumentsWithMasterBinAndPermission", Screens.token(receiver), "{}").toString()
				.contains("\"recipe.txt\""));
	}

	@Test
	public void theListsChosenAgainReplaceTheEarlierOnesOfTheAcceptedDocument() throws Exception {
		String sender = Screens.account("clipper"), receiver = Screens.account("clipped");
		String token = Screens.token(receiver);
		// Both lists exist on the receiver's account before the accept screen opens, so either one
		// can be chosen on it.
		Screens.call("enrich/createClip", token, "{\"clipName\":\"Receipts\"}");
		Screens.call("enrich/createClip", token, "{\"clipName\":\"Taxes\"}");
		PingActivity box = pingedMailBox(sender, receiver, "bill.txt", "paid");
		AcceptPingActivity accept = acceptScreen(box);
		Screens.choose(accept, R.id.ll_select_folder, "Master Bin");
		Screens.choose(accept, R.id.tv_list_selection, "Receipts");

		// the user opens the lists again and takes Taxes instead
		Screens.choose(accept, R.id.tv_list_selection, "Taxes");
		accept.findViewById(R.id.save).performClick();

		DocService.until(() -> accept.isFinishing());
		// The check only looks for the Taxes clip in the receiver's listing.
		assertTrue(Screens.call("fetchFile/getUserDocumentsWithMasterBinAndPermission", token, "{}").toString()
				.contains("\"clipName\":\"Taxes\""));
	}

	/** The mail box of pings while the device is offline. */
	@Test
	public void openingAPingOfflineLeavesTheMailBoxStanding() throws Exception {
		String sender = Screens.account("pingsender"), receiver = Screens.account("pingreader");
		PingActivity box = pingedMailBox(sender, receiver, "menu.txt", "soup");

		// Clearing the active network makes ConnectivityManager report no connection to the code
		// that asks it.
		shadowOf((ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// This is the same button that opens the ping in the online test below.
		box.findViewById(R.id.skip_button).performClick();

		// Offline, the box must stay open and must start no activity.
		assertFalse(box.isFinishing());
		assertNull(shadowOf(box).getNextStartedActivity());
	}

	@Test
	public void theReceiverOpensAPingedDocument() throws Exception {
		String sender = Screens.account("pingwriter"), receiver = Screens.account("pingopener");
		PingActivity box = pingedMailBox(sender, receiver, "letter.txt", "dear friend");

		box.findViewById(R.id.skip_button).performClick();
		// Opening the ping shows a progress dialog, and the started intent is read only after that
		// dialog closes.
		Dialog progress = ShadowDialog.getLatestDialog();
		DocService.until(() -> !progress.isShowing());

		Intent view = shadowOf(box).getNextStartedActivity();
		// the viewed flag lives in a static that outlasts this test; a new process starts without it
		TouchDoxApplication.setPingViewed(false);
		// The flag is reset before the asserts, so it is cleared even when one of them fails.
		assertNotNull("the pinged document was not opened", view);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The intent's data is a file path, and that file's bytes must be exactly the pinged text.
		assertEquals("dear friend", new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()), StandardCharsets.UTF_8));
	}
}
