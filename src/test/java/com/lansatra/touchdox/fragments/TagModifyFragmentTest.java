/*
 * Checks that a tag typed on a document's tag screen is saved by the action button and is shown
 * again when that screen is reopened from the document's detail screen.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class TagModifyFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A tag given to a document on its detail screen is kept and shown again. */
	@Test
	public void tagsTheDocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_modify_document_tags).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof TagModifyFragment);
		((EditText) screen.shown().getView().findViewById(R.id.et_document_tags)).setText("rent");
		// The action button belongs to the home activity, not to the fragment's view, so it is
		// looked up on screen.home.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		// The tag screen is opened again, so the assertion reads the tag as it was kept rather
		// than the text still typed in the box.
		screen.shown().getView().findViewById(R.id.iv_modify_document_tags).performClick();
		screen.settle();
		View tags = screen.shown().getView();
		assertEquals("rent", ((EditText) tags.findViewById(R.id.et_document_tags)).getText().toString());
	}
}
