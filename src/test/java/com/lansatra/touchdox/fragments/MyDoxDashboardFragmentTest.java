/*
 * Tests folders and lists (clips) on My Dox: each is added, then renamed or deleted with the
 * Modify and Delete buttons, found by content description on its row, and deletion is confirmed
 * with the dialog's Yes. addAndOpen types the name into the field shown after tv_message is
 * clicked, saves with the home screen's action button, waits for the new row, then clicks the
 * row's grandparent to open it.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class MyDoxDashboardFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** My Dox lists the folders; a new folder is added, renamed and deleted there. */
	@Test
	public void addsRenamesAndDeletesAFolder() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		assertTrue(screen.shown() instanceof MyDoxDashboardFragment);
		View root = screen.shown().getView();
		root.findViewById(R.id.btn_show_folders).performClick();
		// Waiting for a folder that a new account has shows that the folder list has loaded before
		// one is added.
		HomeScreen.waitForText(root, "Identity");

		View row = addAndOpen(screen, root, "Taxes");
		// The name view's parent holds the Modify and Delete buttons; the name field is found one
		// level higher.
		View info = (View) row.getParent();
		HomeScreen.withDescription(info, "Modify").performClick();
		((EditText) ((View) info.getParent()).findViewById(R.id.et_folder_clip_name)).setText("Taxes 2026");
		screen.home.findViewById(R.id.action_button).performClick();
		row = HomeScreen.waitForText(root, "Taxes 2026");

		HomeScreen.withDescription((View) row.getParent(), "Delete").performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.tv_Yes).performClick();
		screen.settle();
		// Identity still being listed shows that only the deleted folder was removed.
		root.findViewById(R.id.btn_show_folders).performClick();
		assertNull(HomeScreen.withText(root, "Taxes 2026"));
		assertNotNull(HomeScreen.withText(root, "Identity"));
	}

	/** A new list (clip) is added on My Dox and deleted there after the confirmation. */
	@Test
	public void addsAndDeletesAClip() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		View root = screen.shown().getView();
		root.findViewById(R.id.btn_show_clips).performClick();
		View row = addAndOpen(screen, root, "Receipts");
		HomeScreen.withDescription((View) row.getParent(), "Delete").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		screen.settle();
		assertNull(HomeScreen.withText(root, "Receipts"));
	}

	/** Adds a folder or list with the name on My Dox's shown tab, then opens its row; answers the row's name view. */
	private static View addAndOpen(HomeScreen screen, View root, String name) throws Exception {
		root.findViewById(R.id.tv_message).performClick();
		((EditText) root.findViewById(R.id.et_folder_clip_name)).setText(name);
		screen.home.findViewById(R.id.action_button).performClick();
		View row = HomeScreen.waitForText(root, name);

		((View) row.getParent().getParent()).performClick();
		// The name view is looked up again after the click, so the caller gets the view shown on
		// the opened row.
		return HomeScreen.waitForText(root, name);
	}
}
