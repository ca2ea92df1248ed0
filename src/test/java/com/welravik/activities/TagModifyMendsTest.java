package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The tag screen of the document editor, as the mends of issue 25 leave it. */
@RunWith(AppTestRunner.class)
public class TagModifyMendsTest {

	@Rule
	public final DocService server = new DocService();

	/** A document's two tags stay two tags when a third is added on the tag screen. */
	@Test
	public void aTagAddedToADocumentKeepsItsOtherTagsApart() throws Exception {
		String name = Screens.account("tagm");
		String token = Screens.token(name);
		String id = Screens.document(token, "receipt.txt", "text/plain", "one lamp".getBytes(StandardCharsets.UTF_8)).get("id").getAsString();
		Screens.call("enrich/addTagsToDocument", token, "{\"addTagsToDocumentCommand\":{\"documentId\":\"" + id + "\",\"tags\":\"lamp,warranty\"}}");
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		DocService.until(() -> home.findViewById(R.id.viewpager) != null && Screens.tap(home.findViewById(R.id.viewpager), "Master Bin"));
		FolderFileActivity folder = Screens.next(home, FolderFileActivity.class);
		shadowOf((ListView) folder.findViewById(R.id.lv_documents)).performItemClick(0);
		DocumentViewerActivity viewer = Screens.next(folder, DocumentViewerActivity.class);
		viewer.findViewById(R.id.iv_edit_doc).performClick();
		EditDocumentActivity edit = Screens.next(viewer, EditDocumentActivity.class);

		edit.findViewById(R.id.add_tag).performClick();
		TagModifyFragment tags = Screens.next(edit, TagModifyFragment.class);
		((EditText) tags.findViewById(R.id.et_document_tags)).append(",receipt");
		tags.findViewById(R.id.save).performClick();

		DocService.until(() -> tagName(token, id).contains("receipt"));
		assertEquals("lamp,warranty,receipt", tagName(token, id));
	}

	private static String tagName(String token, String id) {
		try {
			JsonObject doc = Screens.call("documentManagement/findDocumentById/" + id, token, "{}").getAsJsonObject().getAsJsonObject("documentDto");
			return doc.get("tagName").getAsString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
