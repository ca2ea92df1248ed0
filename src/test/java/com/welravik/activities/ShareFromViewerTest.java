/*
 * Checks that mailing from the document viewer sends only the open document, judged by the mail
 * the DocService rule records. The account gets two text documents in the master bin through
 * Screens.document, and the test opens that folder. It mails row 0 to one address and row 1 to
 * another, then checks that the second address received nothing naming the first document.
 */
package com.welravik.activities;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.EmailFragment;
import com.welravik.fragment.FolderFragment;
import com.welravik.fragment.Home;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** Sharing by mail from the document viewer: each share sends only the document open in the viewer. */
@RunWith(AppTestRunner.class)
public class ShareFromViewerTest {

	@Rule
	public final DocService server = new DocService();

	/** Opens the master bin's document at the row in the viewer and mails it to the address. */
	private static void mail(FolderFileActivity folder, int row, String to) throws Exception {
		// Every call opens a fresh viewer from the same folder screen, so both shares start from
		// the folder list.
		shadowOf((ListView) folder.findViewById(R.id.lv_documents)).performItemClick(row);
		DocumentViewerActivity viewer = Screens.next(folder, DocumentViewerActivity.class);
		viewer.findViewById(R.id.ll_share_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_cardview_email).performClick();
		SendEmailActivity share = Screens.next(viewer, SendEmailActivity.class);
		// Home.share runs only after the EmailFragment has its view.
		DocService.until(() -> share.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EmailFragment && f.getView() != null));
		Home.share(share, EmailFragment.class, to);
	}

	/** A second share from the viewer sends that document only, not the one shared before. */
	@Test
	public void aDocumentMailedFromTheViewerIsTheOnlyDocumentSent() throws Exception {
		String name = Screens.account("vshare");
		String token = Screens.token(name);
		Screens.document(token, "lease.txt", "text/plain", "the lease".getBytes(StandardCharsets.UTF_8));
		Screens.document(token, "deed.txt", "text/plain", "the deed".getBytes(StandardCharsets.UTF_8));
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		Home.until(() -> Screens.find(Screens.fragment(home, FolderFragment.class).getView(), "Master Bin") != null);
		Screens.tap(Screens.fragment(home, FolderFragment.class).getView(), "Master Bin");
		FolderFileActivity folder = Screens.next(home, FolderFileActivity.class);
		String friend = DocService.unique("friend") + "@mail.test", other = DocService.unique("other") + "@mail.test";

		mail(folder, 0, friend);
		Home.until(() -> !server.mails(friend).isEmpty());
		// Row order is not assumed: the first mail shows which name row 0 carried. For example, a
		// mail holding lease.txt makes first lease.txt, so row 1 is then deed.txt and must be the
		// only document sent to the second address.
		String first = server.mails(friend).get(0).contains("lease.txt") ? "lease.txt" : "deed.txt";
		mail(folder, 1, other);

		Home.until(() -> !server.mails(other).isEmpty());
		assertFalse(server.mails(other).stream().anyMatch(m -> m.contains(first)));
	}
}
