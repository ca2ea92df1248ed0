/*
 * Goes from a signed-in home screen to the document viewer, and from there to the full view and
 * the alert screen, checking what each shows. Each test stores an account and a document on the
 * server through Screens and opens the home activity. It then follows the screens by clicking and
 * taking the activity each click starts. The third test saves the full view's state, clears its
 * static selected document and rebuilds it from the saved bundle. The last looks up the created
 * alert on the server.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The documents of a folder and the document viewer, reached from the home screen's folders. */
@RunWith(AppTestRunner.class)
public class DocumentViewerTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void aDocumentOfTheMasterBinOpensInTheViewer() throws Exception {
		// The document is stored on the server before the home screen opens, so the folder list
		// loads with it in place.
		String name = Screens.account("viewer");
		Screens.document(Screens.token(name), "notes.txt", "text/plain", "ten apples".getBytes(StandardCharsets.UTF_8));
		HomeActivity home = Screens.home(name);

		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		// The folder list fills in later, so Master Bin is waited for before it is tapped. The
		// result of tap is asserted so that a missing row fails here.
		DocService.until(() -> Screens.find(folders, "Master Bin") != null);
		assertTrue(Screens.tap(folders, "Master Bin"));
		FolderFileActivity folder = Screens.next(home, FolderFileActivity.class);
		ListView documents = (ListView) folder.findViewById(R.id.lv_documents);
		// The master bin must hold just the uploaded document, so item 0 is that document.
		assertEquals(1, documents.getAdapter().getCount());
		shadowOf(documents).performItemClick(0);
		DocumentViewerActivity viewer = Screens.next(folder, DocumentViewerActivity.class);

		assertEquals("notes.txt", ((TextView) viewer.findViewById(R.id.tv_document_name)).getText().toString());
	}
	@Test
	public void aPictureOpensFullScreenFromTheViewer() throws Exception {
		String name = Screens.account("full");
		Screens.document(Screens.token(name), "receipt.png", "image/png", Screens.picture());
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));

		assertEquals("receipt.png", ((TextView) viewer.findViewById(R.id.tv_document_name)).getText().toString());
		viewer.findViewById(R.id.fullView).performClick();
		DocumentFullView full = Screens.next(viewer, DocumentFullView.class);

		// A picture is expected to be shown as a drawable on the view with the pdfView id.
		assertNotNull(((ImageView) full.findViewById(R.id.pdfView)).getDrawable());
	}
	@Test
	public void theFullViewComesBackEmptyAfterTheAppWasEnded() throws Exception {
		String name = Screens.account("revived");
		Screens.document(Screens.token(name), "lease.txt", "text/plain", "two rooms".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));
		viewer.findViewById(R.id.fullView).performClick();
		// The full view is built by Robolectric from the intent the viewer started, so its
		// controller can save instance state.
		ActivityController<DocumentFullView> full = Robolectric.buildActivity(DocumentFullView.class,
				Accounts.awaitStarted(viewer, DocumentFullView.class)).setup();
		Bundle saved = new Bundle();
		full.saveInstanceState(saved);

		DocumentFullView.mSelectedDocument = null; // what the ended process leaves
		// Built from the same intent with the saved bundle but no static document, the activity
		// must still come up, with an empty toolbar title.
		DocumentFullView revived = Robolectric.buildActivity(DocumentFullView.class, full.getIntent()).setup(saved).get();
		assertEquals("", ((Toolbar) revived.findViewById(R.id.toolbar)).getTitle().toString());
	}
	@Test
	public void anAlertIsSetOnTheDocumentFromTheViewer() throws Exception {
		String name = Screens.account("alert");
		String token = Screens.token(name);
		Screens.document(token, "visa.txt", "text/plain", "valid till June".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));

		viewer.findViewById(R.id.ll_alert_button).performClick();
		AddAlertActivity alert = Screens.next(viewer, AddAlertActivity.class);
		((EditText) alert.findViewById(R.id.et_alert_name)).setText("Renew the visa");
		alert.findViewById(R.id.tv_event_date).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 5 is the sixth month.
		date.updateDate(2031, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the date listener, so the picked date is in place before the
		// add button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		alert.findViewById(R.id.add_alert_btn).performClick();

		// The screen finishing marks a completed save. The alert is then listed on the server by
		// the DOCUMENT type and matched by its quoted name.
		DocService.until(() -> alert.isFinishing());
		String alerts = Screens.call("alerts/findAlertsByType", token, "{\"alertTypeCode\":\"DOCUMENT\"}").toString();
		assertTrue(alerts.contains("\"Renew the visa\""));
	}
}
