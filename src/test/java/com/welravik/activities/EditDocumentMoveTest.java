package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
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

/** Moving a document to another folder on the edit screen. */
@RunWith(AppTestRunner.class)
public class EditDocumentMoveTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void aDocumentMovedFromAFolderToTheMasterBinIsFiledThereOnTheServer() throws Exception {
		String name = Screens.account("move");
		String token = Screens.token(name);
		long folder = Screens.call("enrich/createFileDto", token, "{\"name\":\"Work\"}").getAsLong();
		JsonObject doc = Screens.document(token, "plan.txt", "text/plain", "two rooms".getBytes(StandardCharsets.UTF_8));
		String id = doc.get("id").getAsString();
		Screens.call("enrich/moveDocuments", token, "{\"moveDocumentsCommand\":{\"documentDtosId\":{\"documentDtosId\":\"" + id
				+ "\"},\"selectedDestinationContainerId\":\"" + folder + "\"}}");
		HomeActivity home = Screens.home(name);
		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		DocService.until(() -> Screens.find(folders, "Work") != null);
		Screens.tap(folders, "Work");
		FolderFileActivity work = Screens.next(home, FolderFileActivity.class);
		ListView documents = (ListView) work.findViewById(R.id.lv_documents);
		DocService.until(() -> documents.getAdapter() != null && documents.getAdapter().getCount() == 1);
		shadowOf(documents).performItemClick(0);
		DocumentViewerActivity viewer = Screens.next(work, DocumentViewerActivity.class);

		viewer.findViewById(R.id.iv_edit_doc).performClick();
		EditDocumentActivity edit = Screens.next(viewer, EditDocumentActivity.class);
		Screens.choose(edit, R.id.ll_select_folder, "Master Bin");
		edit.findViewById(R.id.upload_file).performClick();

		String path = "documentManagement/findDocumentById/" + id;
		DocService.until(() -> folderId(token, path) == 0);
		assertEquals(doc.get("unCategorizedBinId").getAsLong(), document(token, path).get("unCategorizedBinId").getAsLong());
	}

	private static long folderId(String token, String path) {
		return document(token, path).get("folderId").getAsLong();
	}

	private static JsonObject document(String token, String path) {
		try {
			return Screens.call(path, token, "{}").getAsJsonObject().getAsJsonObject("documentDto");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
