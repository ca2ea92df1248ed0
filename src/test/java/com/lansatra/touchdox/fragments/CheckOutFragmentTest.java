/*
 * Tests that a paper document can be checked out through CheckOutFragment. The test first adds a
 * location on My Dox and assigns Lease.pdf to it on the modify screen. It then goes from the
 * document's physical-location icon to the check-out form. The title of the closing dialog and the
 * document's status, as held by the details fragment, must show the check-out.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs on AppTestRunner with a fresh DocService rule for each test.
 */
@RunWith(AppTestRunner.class)
public class CheckOutFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A paper document kept at a location is checked out from there, with its return date. */
	@Test
	public void checksOutThePaperDocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		View mydox = screen.shown().getView();
		// The list of locations is shown first, and tv_message then opens the form for a new
		// location.
		mydox.findViewById(R.id.btn_show_locations).performClick();
		mydox.findViewById(R.id.tv_message).performClick();
		((EditText) mydox.findViewById(R.id.et_location_description)).setText("Home safe");
		((EditText) mydox.findViewById(R.id.et_location_1)).setText("Bedroom");
		// Saves the location; the name's appearance in the list shows it was added.
		screen.home.findViewById(R.id.action_button).performClick();
		HomeScreen.waitForText(mydox, "Home safe");

		// the document is kept in the safe
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_modify_document).performClick();
		screen.settle();
		// Opens the location picker, where the new location is tapped through its row, two parents
		// up from the text.
		screen.shown().getView().findViewById(R.id.ll_select_location).performClick();
		screen.settle();
		((View) HomeScreen.waitForText(screen.shown().getView(), "Home safe").getParent().getParent()).performClick();
		// The first tap confirms the location; the second saves the document's changes.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		screen.shown().getView().findViewById(R.id.iv_document_physical_location).performClick();
		Dialog location = ShadowDialog.getLatestDialog();
		// Yes on the location dialog opens the check-out form.
		location.findViewById(R.id.tv_Yes).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof CheckOutFragment);
		View checkout = screen.shown().getView();
		((EditText) checkout.findViewById(R.id.et_checkout_description)).setText("With the lawyer");
		checkout.findViewById(R.id.ll_checkin_date_container).performClick();
		// The return-date dialog is accepted with the date it opens with.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		// Saving answers with a dialog whose title must be the "checked out" text.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(screen.home.getString(R.string.document_checked_out), shadowOf(done).getTitle().toString());
		// The status is read from the details fragment found by its tag, and it must be
		// CHECKEDOUT.
		assertEquals("CHECKEDOUT", ((DocumentDetailFragmentNew) screen.home.getSupportFragmentManager()
				.findFragmentByTag("DocumentDetailFragmentNew")).getmSelectedDocument().getStatus());
	}
}
