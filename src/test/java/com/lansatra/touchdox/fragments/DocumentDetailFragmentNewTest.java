package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class DocumentDetailFragmentNewTest {

	@Rule
	public final DocService server = new DocService();

	/** A document's details are edited: it is renamed and moved into another folder. */
	@Test
	public void renamesAndMovesTheDocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		assertEquals("Master Bin", ((TextView) detail.findViewById(R.id.tv_document_folder_name)).getText().toString());

		detail.findViewById(R.id.iv_modify_document).performClick();
		screen.settle();
		View modify = screen.shown().getView();
		((EditText) modify.findViewById(R.id.et_document_name)).setText("Lease 2026");
		modify.findViewById(R.id.ll_select_folder).performClick();
		screen.settle();
		((View) HomeScreen.waitForText(screen.shown().getView(), "Bills").getParent().getParent()).performClick();
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		detail = screen.shown().getView();
		assertEquals("Lease 2026.pdf", ((TextView) detail.findViewById(R.id.tv_document_name)).getText().toString());
		assertEquals("Bills", ((TextView) detail.findViewById(R.id.tv_document_folder_name)).getText().toString());
	}

	/** A document is deleted from its edit screen: Yes closes the question. */
	@Test
	public void theDeleteQuestionClosesOnYes() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_modify_document).performClick();
		screen.settle();
		screen.shown().getView().findViewById(R.id.rl_delete_document).performClick();
		Dialog question = ShadowDialog.getLatestDialog();
		question.findViewById(R.id.tv_Yes).performClick();
		screen.settle();

		assertFalse(screen.shown() instanceof ModifyDocumentFragment);
		assertFalse(question.isShowing());
	}

	/** A document is deleted from its details screen: search no longer lists it as recently viewed. */
	@Test
	public void searchNoLongerListsTheDeletedDocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_del_doc).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		screen.settle();

		screen.home.findViewById(R.id.iv_search).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SearchFragment);
		ListView recent = (ListView) screen.shown().getView().findViewById(R.id.lv_search_result);
		assertEquals(-1, HomeScreen.itemWithText(recent, "Lease.pdf"));
	}

	/**
	 * A document is made local-only and then moved back to the cloud: no plain copy of it is left
	 * in the shared TouchDox folder, which other apps can read.
	 */
	@Test
	public void noPlainCopyIsLeftInSharedStorage() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		// local-only storage is for paid accounts; the billing stand-in stays unpaid
		TouchDoxApplication.setPaid(true);
		detail.findViewById(R.id.iv_no_cloud).performClick();
		screen.settle();
		assertTrue(detail.findViewById(R.id.iv_no_cloud).isSelected());
		detail.findViewById(R.id.iv_no_cloud).performClick();
		screen.settle();

		File shared = new File(Environment.getExternalStorageDirectory(), "TouchDox");
		assertFalse(new File(shared, "Lease.pdf").exists());
	}
}
