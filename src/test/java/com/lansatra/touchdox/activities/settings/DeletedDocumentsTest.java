/*
 * Tests the recycle-bin screen of the settings against the DocService rule. binOf signs a new
 * account in, puts two files into its bin through the service with binned, opens the screen and
 * waits until its list shows both. position finds a file's row by its name. The tests select rows,
 * tap restore or delete-for-good, and wait for the list to shrink; the first test also asks the
 * service that nothing is left in the bin.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.dto.DocumentDto;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** "Retrieve document" of the settings: the recycle bin, restored from or emptied for good. */
@RunWith(AppTestRunner.class)
public class DeletedDocumentsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void deletedDocumentIsRestoredAndAnotherDeletedForGood() throws Exception {
		DeletedDocumentsActivity screen = binOf("bin", "kept.txt", "gone.txt");
		ListView bin = (ListView) screen.findViewById(R.id.lv_inactive_docs);

		// Rows are found by name, so the test does not depend on the order of the list.
		shadowOf(bin).performItemClick(position(bin, "kept.txt"));
		screen.findViewById(R.id.rl_retrive_deleted_docs).performClick();
		DocService.until(() -> bin.getAdapter().getCount() == 1);
		// Restoring a document sets the screen's result to RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

		shadowOf(bin).performItemClick(position(bin, "gone.txt"));
		screen.findViewById(R.id.btn_email_from_fav_list).performClick();
		// a document that may be deleted asks for a confirmation first
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Yes is tapped only when the latest dialog is showing and has that button, so the test
		// goes on whether or not a confirmation appears.
		if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.tv_Yes) != null) {
			confirm.findViewById(R.id.tv_Yes).performClick();
		}
		DocService.until(() -> bin.getAdapter().getCount() == 0);

		// Asks the service directly: gone.txt was deleted for good and kept.txt was restored, so
		// neither may still be listed as inactive.
		String inactive = Accounts.call("fetchFile/getInactiveDocuments", "POST", TouchDoxApplication.getmToken(), "{}");
		assertFalse(inactive.contains("gone.txt"));
		assertFalse(inactive.contains("kept.txt"));
	}

	/** A new account's "Retrieve document" screen, once its list shows the two files binned for it. */
	private static DeletedDocumentsActivity binOf(String account, String first, String second) throws Exception {
		HomeActivity home = SettingsPath.more(account);
		binned(first);
		binned(second);
		// An item of 0 makes open tap only the retrieve-document row, with no second entry.
		DeletedDocumentsActivity screen = SettingsPath.open(home, R.string.retrieve_document, 0,
				DeletedDocumentsActivity.class);
		ListView bin = (ListView) screen.findViewById(R.id.lv_inactive_docs);
		// The adapter may not be set yet when the screen is built, hence the null check before
		// counting.
		DocService.until(() -> bin.getAdapter() != null && bin.getAdapter().getCount() == 2);
		return screen;
	}

	/** Uploads a small file to the account and moves it to the recycle bin, as a user did before. */
	private static void binned(String name) throws Exception {
		String boundary = "----bin", token = TouchDoxApplication.getmToken();
		// Uploads straight to the service's upload endpoint, without going through the app's
		// screens.
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.docvault.example/oneboxservices/upload").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		// A multipart body of two parts, the token and a text file of the given name holding
		// "notes", closed by the boundary followed by "--".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"uploaded\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\nnotes\r\n--" + boundary + "--\r\n";
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// The leading greedy .* means that, when the body holds several documentId fields, the
		// last one's digits are kept; when it holds none, the whole body is left unchanged.
		String id = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?s).*\"documentId\":(\\d+).*", "$1");
		// Moves the uploaded document into the recycle bin by its id.
		Accounts.call("enrich/deleteDocument", "PUT", token, "{\"documentIds\":[" + id + "]}");
	}

	private static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((DocumentDto) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		// Fails the test, naming the file, when no row holds it.
		throw new AssertionError(name + " not in the recycle bin");
	}

	@Test
	public void severalDeletedDocumentsAreDeletedForGoodAtOnce() throws Exception {
		DeletedDocumentsActivity screen = binOf("bins", "one.txt", "two.txt");
		ListView bin = (ListView) screen.findViewById(R.id.lv_inactive_docs);

		shadowOf(bin).performItemClick(position(bin, "one.txt"));
		shadowOf(bin).performItemClick(position(bin, "two.txt"));
		screen.findViewById(R.id.btn_email_from_fav_list).performClick();
		// With both rows selected, a confirmation dialog is expected, so Yes is tapped without the
		// guard used in the first test.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		DocService.until(() -> bin.getAdapter().getCount() == 0);
	}
}
