package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.dto.DocumentDto;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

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
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		screen.home.findViewById(R.id.iv_search).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SearchFragment);
		ListView results = search(screen, "Lease");
		assertEquals(1, results.getAdapter().getCount());
		assertEquals(0, HomeScreen.itemWithText(results, "Lease.pdf"));

		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		screen.settle();
		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		assertEquals("Lease.pdf", ((TextView) screen.shown().getView().findViewById(R.id.tv_document_name)).getText().toString());
	}

	/** On the e-mail screen, the document found by the file search is added to the documents sent. */
	@Test
	public void addsTheFoundDocumentToTheEmail() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.ib_em).performClick();
		screen.settle();
		screen.shown().getView().findViewById(R.id.addDoc).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof SearchFileFragment);
		ListView results = search(screen, "Receipt");
		assertEquals(1, results.getAdapter().getCount());
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof SendEmailFragment);
		assertNotNull(HomeScreen.withText(screen.shown().getView(), "Receipt.pdf"));
	}

	/** The search screen lists the document viewed last first, though it was viewed in October and the other in September. */
	@Test
	public void listsTheDocumentViewedLastFirst() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		viewed(screen, "Lease.pdf", Calendar.SEPTEMBER);
		viewed(screen, "Receipt.pdf", Calendar.OCTOBER);
		screen.home.findViewById(R.id.iv_search).performClick();
		screen.settle();

		ListView recent = (ListView) screen.shown().getView().findViewById(R.id.lv_search_result);
		assertEquals(0, HomeScreen.itemWithText(recent, "Receipt.pdf"));
	}

	/** Keeps the document among those viewed, as opening it from the search does, on the month's first day. */
	private static void viewed(HomeScreen screen, String name, int month) {
		DocumentDto document = new DocumentDto();
		document.setName(name);
		SearchDocumentDBHelper.getInstance(screen.home).insertDocument(document);
		ContentValues day = new ContentValues();
		day.put(SearchDocumentDBHelper.COL_DATE_TIME, DateFormat.getDateTimeInstance().format(new GregorianCalendar(2026, month, 1).getTime()));
		screen.home.getContentResolver().update(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, day,
				SearchDocumentDBHelper.COL_NAME + "=?", new String[] { name });
	}

	/** Types the text into the shown screen's search box, submits it; the list of results. */
	private static ListView search(HomeScreen screen, String text) throws InterruptedException {
		View view = screen.shown().getView();
		EditText box = (EditText) view.findViewById(R.id.et_search_text);
		box.setText(text);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		screen.settle();
		return (ListView) view.findViewById(R.id.lv_search_result);
	}
}
