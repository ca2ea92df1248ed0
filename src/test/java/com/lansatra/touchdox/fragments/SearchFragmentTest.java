package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SearchFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** The search from the home screen finds the one document named so, and opens it. */
	@Test
	public void findsAndOpensTheDocument() throws Exception {
		// Two documents, so the search must narrow the results to one.
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		screen.home.findViewById(R.id.iv_search).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SearchFragment);
		ListView results = search(screen, "Lease");
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(0, HomeScreen.itemWithText(results, "Lease.pdf"));

		// Clicks a freshly built row for position 0, with id 0.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		screen.settle();
		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		assertEquals("Lease.pdf", ((TextView) screen.shown().getView().findViewById(R.id.tv_document_name)).getText().toString());
	}

	/** On the e-mail screen, the document found by the file search is added to the documents sent. */
	@Test
	public void addsTheFoundDocumentToTheEmail() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		// On the e-mail screen, addDoc opens the file search.
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.ib_em).performClick();
		screen.settle();
		screen.shown().getView().findViewById(R.id.addDoc).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SearchFileFragment);
		ListView results = search(screen, "Receipt");
		assertEquals(1, results.getAdapter().getCount());
		// The found document is selected first; the action button then takes it back to the e-mail
		// screen.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof SendEmailFragment);
		assertNotNull(HomeScreen.withText(screen.shown().getView(), "Receipt.pdf"));
	}

	/** Types the text into the shown screen's search box, submits it; the list of results. */
	private static ListView search(HomeScreen screen, String text) throws InterruptedException {
		View view = screen.shown().getView();
		EditText box = (EditText) view.findViewById(R.id.et_search_text);
		box.setText(text);
		// Submits the search as the keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		screen.settle();
		// The list comes from the view taken before the search, which stays the shown screen's
		// view.
		return (ListView) view.findViewById(R.id.lv_search_result);
	}
}
