/*
 * Uploads a password-protected PDF, built with the com.lowagie library, to a new account, adds it
 * to the favourites and opens it from the favourites tab. enter fills the password dialog, first
 * with a wrong password and then with the right one. The test checks that the wrong password
 * brings a new dialog with an error and starts nothing. It then checks that the right one starts
 * the document viewer and leaves an unencrypted local copy. The @After method clears the
 * secured-PDF flags that the application holds.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.welravik.fragment.FavoriteFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** A password-protected PDF opened from the home screen's favourites. */
@RunWith(AppTestRunner.class)
public class ProtectedPdfTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void aProtectedFavouriteIsRefusedWithTheWrongPasswordAndOpensWithTheRightOne() throws Exception {
		String name = Screens.account("locked");
		String token = Screens.token(name);
		// protectedPdf returns a PDF that opens only with "open sesame".
		long id = Screens.document(token, "payslip.pdf", "application/pdf", protectedPdf("open sesame")).get("id").getAsLong();
		Screens.call("enrich/addDocumentIntoFavourite", token, "{\"documentIds\":[\"" + id + "\"]}");
		HomeActivity home = Screens.home(name);

		home.findViewById(R.id.tab_favourites).performClick();
		ListView list = (ListView) Screens.fragment(home, FavoriteFragment.class).getView().findViewById(R.id.listview);
		// The favourites list is waited on until it has two rows, and position 1 is then clicked.
		DocService.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		shadowOf(list).performItemClick(1);
		// Opening the encrypted file asks for its password in an AlertDialog.
		DocService.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

		AlertDialog wrong = (AlertDialog) ShadowDialog.getLatestDialog();
		enter(wrong, "let me in");
		AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
		// A wrong password puts up a new dialog carrying the error instead of reusing the first
		// one.
		assertTrue(again != wrong);
		assertEquals("Invalid Password", ((TextInputLayout) again.findViewById(R.id.text_ll_otp)).getError().toString());
		// A wrong password must not start any activity.
		assertNull(shadowOf(home).getNextStartedActivity());

		enter(again, "open sesame");
		// the viewer is started on the document and reads its unlocked copy (Robolectric has no
		// PdfRenderer, so the viewer itself is not run here)
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(DocumentViewerActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("payslip.pdf", DocumentViewerActivity.mSelectedDocument.getName());
		assertTrue(TouchDoxApplication.isSecuredPdf());
		// The unlocked copy is read from the temp_local_only folder on external storage, under
		// "Secured_" plus the file's name.
		File unlocked = new File(Environment.getExternalStorageDirectory(), ".welraVik/temp_local_only/Secured_payslip.pdf");
		PdfReader reader = new PdfReader(unlocked.getAbsolutePath());
		// The copy must not be encrypted, and its first page must hold the text that protectedPdf
		// wrote.
		assertFalse(reader.isEncrypted());
		assertTrue(new String(reader.getPageContent(1)).contains("Net pay 1200"));
		reader.close();
	}

	@After
	public void forgetTheUnlockedPdf() {
		// the app keeps these flags for the viewer in statics, which outlast a test in this JVM
		TouchDoxApplication.setIsSecuredPdf(false);
		TouchDoxApplication.setIsToReplaceSecuredPdf(false);
	}

	private static void enter(AlertDialog dialog, String password) {
		((EditText) dialog.findViewById(R.id.et_code)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the click posted, before the caller looks for
		// the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A one-page PDF that needs the password to be opened. */
	private static byte[] protectedPdf(String password) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter writer = PdfWriter.getInstance(document, out);
		// The first argument is the user password needed to open the file. "owner" is the owner
		// password, printing is the only permission granted, and the encryption is 128-bit
		// standard.
		writer.setEncryption(password.getBytes(), "owner".getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
		// Encryption has to be set before open(), which starts writing the PDF.
		document.open();
		document.add(new Paragraph("Net pay 1200"));
		// close() finishes writing the PDF into out, so the bytes are read only after it.
		document.close();
		return out.toByteArray();
	}
}
