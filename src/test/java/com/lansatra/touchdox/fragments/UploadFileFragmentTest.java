/*
 * Robolectric tests that drive the document upload screen from the home activity against the local
 * document service. pickedFile signs in, opens the documents tab, chooses the third entry of the
 * dialog the add button opens, writes a small PDF into the app's files directory and hands its
 * path back as the result of the browse request, which leaves the upload fragment on show. The
 * tests then name the file, pick the Identity folder and check where it lands: in that folder's
 * list, in the local database under the "Local File" status, or on a document's detail screen
 * after a replacement.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(AppTestRunner.class)
public class UploadFileFragmentTest {

	/**
	 * Starts the local document service before each test, so the sign-in the helper performs has a
	 * server to reach.
	 */
	@Rule
	public final DocService server = new DocService();

	/** Signed in, a PDF of the given text, named so, is picked from the phone's memory on the documents tab. */
	private HomeScreen pickedFile(String fileName, String text) throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		screen.home.findViewById(R.id.tab_dox).performClick();
		screen.settle();
		screen.home.findViewById(R.id.fab).performClick();
		// Index 2 is the dialog's third entry; the click is what starts the browse activity read
		// on the next line.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// The started intent is kept so that receiveResult can answer that very request.
		Intent browse = shadowOf(screen.home).getNextStartedActivity();
		File file = new File(screen.home.getFilesDir(), fileName);
		// The file must exist before the result is delivered, since the screen receives only its
		// path.
		HomeScreen.writePdf(file, text);
		ArrayList<String> paths = new ArrayList<>();
		paths.add(file.getPath());
		// The result carries a one-element path list under this extra key and RESULT_OK.
		shadowOf(screen.home).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("file to upload path", paths));
		screen.settle();
		return screen;
	}

	/** A file picked from the phone's memory is named, put in a folder and uploaded. */
	@Test
	public void uploadsAPickedFileIntoTheChosenFolder() throws Exception {
		HomeScreen screen = pickedFile("passport.pdf", "Passport of the test user");

		// The picked file must have opened the upload fragment before the name field can be
		// filled.
		assertTrue(screen.shown() instanceof UploadFileFragment);
		View upload = screen.shown().getView();
		((EditText) upload.findViewById(R.id.et_document_name)).setText("Passport");
		upload.findViewById(R.id.ll_select_folder).performClick();
		screen.settle();
		View select = screen.shown().getView();
		View identity = HomeScreen.waitForText(select, "Identity");
		((View) identity.getParent().getParent()).performClick();
		// The first press confirms the folder choice and brings the upload screen back, which the
		// next assertion checks by the folder label.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		upload = screen.shown().getView();
		assertEquals("Identity", ((android.widget.TextView) upload.findViewById(R.id.tv_folder_selection)).getText().toString());
		// The second press starts the upload; the image viewer fragment follows it.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof MultipleImageViewerFragment);

		screen.home.findViewById(R.id.tab_mydox).performClick();
		screen.settle();
		View mydox = screen.shown().getView();
		mydox.findViewById(R.id.btn_show_folders).performClick();
		((View) HomeScreen.waitForText(mydox, "Identity").getParent().getParent()).performClick();
		screen.settle();
		// The typed name "Passport" plus the picked file's ".pdf" gives the listed "Passport.pdf".
		assertNotNull(HomeScreen.withText(mydox, "Passport.pdf"));
	}

	/** A picked file whose name has no extension opens the upload screen. */
	@Test
	public void opensTheUploadScreenForAFileWithoutExtension() throws Exception {
		// With "passport" there is no dot in the name, so this covers the case of an empty
		// extension.
		HomeScreen screen = pickedFile("passport", "Passport of the test user");

		assertTrue(screen.shown() instanceof UploadFileFragment);
	}

	/** A paid user without a connection keeps a picked file on the phone only; it joins the user's documents. */
	@Test
	public void anOfflineLocalOnlyUploadJoinsTheDocuments() throws Exception {
		HomeScreen screen = pickedFile("visa.pdf", "Visa of the test user");
		View upload = screen.shown().getView();
		((EditText) upload.findViewById(R.id.et_document_name)).setText("Visa");
		upload.findViewById(R.id.ll_select_folder).performClick();
		screen.settle();
		View identity = HomeScreen.waitForText(screen.shown().getView(), "Identity");
		((View) identity.getParent().getParent()).performClick();
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		// local-only storage is for paid accounts; the billing stand-in stays unpaid
		TouchDoxApplication.setPaid(true);
		// Paid is set before this click, so the click sees a paid account.
		screen.shown().getView().findViewById(R.id.cloud_button).performClick();
		// The network is dropped after local-only is chosen and before the save, so the save runs
		// with no active connection.
		shadowOf((ConnectivityManager) screen.home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		List<String> names = new ArrayList<>();
		// Nothing waits after this query, so the assertion holds only if onSuccess has run by the
		// time getDocumentsByStatus returns.
		DocumentDBHelper.getInstance(screen.home).getDocumentsByStatus("Local File", new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object documents) {
				for (DocumentDto document : (List<DocumentDto>) documents) {
					names.add(document.getName());
				}
			}

			// An error adds nothing, which leaves names empty and fails the assertion below with
			// "[]".
			@Override
			public void onError(AdxDataError error) {
			}
		});
		// The stored name is the picked file's "visa.pdf", not the typed "Visa"; the list is
		// printed when the check fails.
		assertTrue(names.toString(), names.contains("visa.pdf"));
	}

	/** A local-only document gets a picked file in place of its own from its edit screen; its details open again. */
	@Test
	public void replacesALocalOnlyDocumentsFile() throws Exception {
		// The second argument is what makes the "Lease.pdf" document that openDocument finds in
		// the Master Bin.
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		// local-only storage is for paid accounts; the billing stand-in stays unpaid
		TouchDoxApplication.setPaid(true);
		detail.findViewById(R.id.iv_no_cloud).performClick();
		screen.settle();
		detail.findViewById(R.id.iv_modify_document).performClick();
		screen.settle();
		screen.shown().getView().findViewById(R.id.rl_replace_document).performClick();
		Intent browse = shadowOf(screen.home).getNextStartedActivity();
		File file = new File(screen.home.getFilesDir(), "lease2.pdf");
		HomeScreen.writePdf(file, "The renewed lease");
		ArrayList<String> paths = new ArrayList<>();
		paths.add(file.getPath());
		// This result uses a different extra key from the one pickedFile uses.
		shadowOf(screen.home).receiveResult(browse, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list of file paths to upload", paths));
		screen.settle();
		assertTrue(screen.shown() instanceof UploadFileFragment);
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		// The fragment is printed when the check fails, so the screen shown in its place is
		// visible.
		assertTrue(String.valueOf(screen.shown()), screen.shown() instanceof DocumentDetailFragmentNew);
		// The name stays "Lease.pdf" even though the new file is "lease2.pdf": the replacement
		// keeps the document's name.
		assertEquals("Lease.pdf", ((android.widget.TextView) screen.shown().getView().findViewById(R.id.tv_document_name)).getText().toString());
	}
}
