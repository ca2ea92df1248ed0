package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Editing a document from the viewer. */
@RunWith(AppTestRunner.class)
public class EditDocumentTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void aNewNameIsSavedOnTheServerWithTheOldExtension() throws Exception {
		String name = Screens.account("edit");
		String token = Screens.token(name);
		JsonObject doc = Screens.document(token, "notes.txt", "text/plain", "ten apples".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));

		viewer.findViewById(R.id.iv_edit_doc).performClick();
		EditDocumentActivity edit = Screens.next(viewer, EditDocumentActivity.class);
		((EditText) edit.findViewById(R.id.et_document_name)).setText("groceries");
		edit.findViewById(R.id.upload_file).performClick();

		String path = "documentManagement/findDocumentById/" + doc.get("id").getAsString();
		// The rename reaches the server asynchronously, so the server is polled between looper
		// rounds.
		DocService.until(() -> serverName(token, path).equals("groceries.txt"));
		assertEquals("groceries.txt", serverName(token, path));
	}

	@Test
	public void tagsTypedOnTheTagScreenAreSavedOnTheServer() throws Exception {
		String name = Screens.account("tags");
		String token = Screens.token(name);
		JsonObject doc = Screens.document(token, "receipt.txt", "text/plain", "one lamp".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));
		viewer.findViewById(R.id.iv_edit_doc).performClick();
		EditDocumentActivity edit = Screens.next(viewer, EditDocumentActivity.class);

		edit.findViewById(R.id.add_tag).performClick();
		TagModifyFragment tags = Screens.next(edit, TagModifyFragment.class);
		((EditText) tags.findViewById(R.id.et_document_tags)).setText("lamp,warranty");
		tags.findViewById(R.id.save).performClick();

		String path = "documentManagement/findDocumentById/" + doc.get("id").getAsString();
		// String.valueOf turns a missing tagName (null from Gson) into "null" instead of throwing.
		// Waiting for one tag, then checking the other, covers both.
		DocService.until(() -> String.valueOf(document(token, path).get("tagName")).contains("warranty"));
		assertTrue(String.valueOf(document(token, path).get("tagName")).contains("lamp"));
	}

	/**
	 * Wraps checked exceptions so the lookup can be used inside until() lambdas.
	 */
	private static JsonObject document(String token, String path) {
		try {
			return Screens.call(path, token, "{}").getAsJsonObject().getAsJsonObject("documentDto");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String serverName(String token, String path) {
		return document(token, path).get("name").getAsString();
	}
}
