/*
 * Robolectric tests of the document edit screen, opened from the viewer's edit button. Each test
 * makes an account and a document on the server with Screens, edits the document through the
 * screens, then polls the server's findDocumentById answer with DocService.until until the change
 * shows. The tests cover a rename, a new tag, a tag added to existing ones, and a move from a
 * folder to the Master Bin.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;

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
		EditDocumentActivity edit = editor(Screens.viewer(Screens.home(name)));
		((EditText) edit.findViewById(R.id.et_document_name)).setText("groceries");
		edit.findViewById(R.id.upload_file).performClick();

		String path = "documentManagement/findDocumentById/" + doc.get("id").getAsString();
		// The server is polled until the rename arrives; "groceries" keeps the old ".txt" and
		// becomes "groceries.txt".
		DocService.until(() -> serverName(token, path).equals("groceries.txt"));
		assertEquals("groceries.txt", serverName(token, path));
	}

	@Test
	public void tagsTypedOnTheTagScreenAreSavedOnTheServer() throws Exception {
		String name = Screens.account("tags");
		String token = Screens.token(name);
		JsonObject doc = Screens.document(token, "receipt.txt", "text/plain", "one lamp".getBytes(StandardCharsets.UTF_8));
		EditDocumentActivity edit = editor(Screens.viewer(Screens.home(name)));

		edit.findViewById(R.id.add_tag).performClick();
		// Screens.next returns the tag screen the click opened, which holds the tag field.
		TagModifyFragment tags = Screens.next(edit, TagModifyFragment.class);
		((EditText) tags.findViewById(R.id.et_document_tags)).setText("lamp,warranty");
		tags.findViewById(R.id.save).performClick();

		String path = "documentManagement/findDocumentById/" + doc.get("id").getAsString();
		// String.valueOf turns a missing tagName into "null", so polling before any tag exists
		// doesn't throw.
		DocService.until(() -> String.valueOf(document(token, path).get("tagName")).contains("warranty"));
		assertTrue(String.valueOf(document(token, path).get("tagName")).contains("lamp"));
	}

	/** A document's two tags stay two tags when a third is added on the tag screen. */
	@Test
	public void aTagAddedToADocumentKeepsItsOtherTagsApart() throws Exception {
		String name = Screens.account("tagm");
		String token = Screens.token(name);
		String id = Screens.document(token, "receipt.txt", "text/plain", "one lamp".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
		// The two tags are set on the server before the editor opens, so the tag field starts with
		// "lamp,warranty".
		Screens.call("enrich/addTagsToDocument", token, "{\"addTagsToDocumentCommand\":{\"documentId\":\"" + id + "\",\"tags\":\"lamp,warranty\"}}");
		EditDocumentActivity edit = editor(Screens.viewer(Screens.home(name)));

		edit.findViewById(R.id.add_tag).performClick();
		TagModifyFragment tags = Screens.next(edit, TagModifyFragment.class);
		((EditText) tags.findViewById(R.id.et_document_tags)).append(",receipt");
		tags.findViewById(R.id.save).performClick();

		String path = "documentManagement/findDocumentById/" + id;
		DocService.until(() -> document(token, path).get("tagName").getAsString().contains("receipt"));
		// The exact string checks both the order and the commas: "lamp,warranty" plus ",receipt".
		assertEquals("lamp,warranty,receipt", document(token, path).get("tagName").getAsString());
	}

	@Test
	public void aDocumentMovedFromAFolderToTheMasterBinIsFiledThereOnTheServer() throws Exception {
		String name = Screens.account("move");
		String token = Screens.token(name);
		// The call returns the new folder's id as a bare number.
		long folder = Screens.call("enrich/createFileDto", token, "{\"name\":\"Work\"}").getAsLong();
		JsonObject doc = Screens.document(token, "plan.txt", "text/plain", "two rooms".getBytes(StandardCharsets.UTF_8));
		String id = doc.get("id").getAsString();
		// The document is moved into Work before the home screen opens, so the folder lists it.
		Screens.call("enrich/moveDocuments", token, "{\"moveDocumentsCommand\":{\"documentDtosId\":{\"documentDtosId\":\"" + id
				+ "\"},\"selectedDestinationContainerId\":\"" + folder + "\"}}");
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		// The folder list fills in later, so the test waits for the Work row before tapping it.
		DocService.until(() -> Screens.find(folders, "Work") != null);
		Screens.tap(folders, "Work");
		FolderFileActivity work = Screens.next(home, FolderFileActivity.class);
		ListView documents = (ListView) work.findViewById(R.id.lv_documents);
		// The wait lasts until the adapter exists and holds the single moved document, which
		// position 0 then opens.
		DocService.until(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		shadowOf(documents).performItemClick(0);

		EditDocumentActivity edit = editor(Screens.next(work, DocumentViewerActivity.class));
		Screens.choose(edit, R.id.ll_select_folder, "Master Bin");
		edit.findViewById(R.id.upload_file).performClick();

		String path = "documentManagement/findDocumentById/" + id;
		// A folderId of 0 is how the test recognises a document in the Master Bin.
		DocService.until(() -> document(token, path).get("folderId").getAsLong() == 0);
		// The bin id must still equal the one the document was created with.
		assertEquals(doc.get("unCategorizedBinId").getAsLong(), document(token, path).get("unCategorizedBinId").getAsLong());
	}

	/** The edit screen, opened from the viewer's edit button. */
	private static EditDocumentActivity editor(DocumentViewerActivity viewer) throws Exception {
		viewer.findViewById(R.id.iv_edit_doc).performClick();
		return Screens.next(viewer, EditDocumentActivity.class);
	}

	private static JsonObject document(String token, String path) {
		// The lambdas passed to until can't throw checked exceptions, so failures are rethrown as
		// AssertionError.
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
