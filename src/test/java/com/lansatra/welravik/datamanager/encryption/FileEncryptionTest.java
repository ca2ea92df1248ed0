/*
 * Uploads a short text file, looks the document up by its returned id, then downloads it and saves
 * it as a favourite. The test checks that the favourite copy does not hold the plain text and that
 * opening it from favourites writes the original bytes back. Callbacks fill a one-slot array that
 * await polls, and AsyncTasks are awaited through finish, both by idling the main looper.
 */
package com.lansatra.welravik.datamanager.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.DataSession;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.dto.DocumentDto;
import com.welravik.encryption.DownloadFileAyncTask;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** A document is downloaded, kept encrypted among the favourites, and decrypted again to be opened. */
@RunWith(AppTestRunner.class)
public class FileEncryptionTest {

	@Rule
	public final DocService server = new DocService();

	final Context context = RuntimeEnvironment.getApplication();
	final Object[] answer = new Object[1];
	/**
	 * The callback only stores its result; await clears the slot and waits until the slot is
	 * filled again.
	 */
	final CallbackInterface callback = result -> answer[0] = result;

	Object await() throws InterruptedException {
		// The slot is cleared first so the previous call's result can't end the wait, so each
		// answer must arrive after await starts.
		answer[0] = null;
		DocService.until(() -> answer[0] != null);
		return answer[0];
	}

	/**
	 * This polls the task's status instead of a callback, for tasks run with a null callback.
	 */
	static void finish(AsyncTask<?, ?, ?> task) throws InterruptedException {
		DocService.until(() -> task.getStatus() == AsyncTask.Status.FINISHED);
	}

	static File file(String... path) {
		return new File(Environment.getExternalStorageDirectory(), String.join(File.separator, path));
	}

	@Test
	public void favouriteIsKeptEncryptedAndOpensAsTheUploadedFile() throws Exception {
		DataSession.signIn(context, "files");
		byte[] letter = "Dear tenant, the rent rises in May.".getBytes(StandardCharsets.UTF_8);
		File source = new File(context.getCacheDir(), "scan.txt");
		Files.write(source.toPath(), letter);

		ArrayList<String> paths = new ArrayList<>();
		paths.add(source.getAbsolutePath());
		new TextUtilities(context).uploadFile(callback, paths, null, "", "letter", null, false);
		// The upload response body is a JSON array; the first object's documentId is the new
		// document's id.
		long id = new JSONArray(EntityUtils.toString(((HttpResponse) await()).getEntity())).getJSONObject(0).getLong("documentId");
		new TextUtilities(context).getDocumentById(id, callback);
		DocumentDto document = ((ResponseFindDocumentById) await()).getDocumentDto();

		File downloaded = file("TouchDox", String.valueOf(document.getFolderId()), FilesUtility.getFileName(document));
		// The temp file is deleted first, so the wait below sees only this download.
		file(".welraVik", "temp_local_only", document.getName()).delete();
		new DownloadFileAyncTask(context, null, SDFolderNames.FAVORITS_FOLDER, true).execute(document);
		// The download is complete when the temp copy reaches the letter's length, 35 bytes.
		DocService.until(() -> file(".welraVik", "temp_local_only", document.getName()).length() == letter.length);
		SaveFavFileAyncTask keep = new SaveFavFileAyncTask(context, null, SDFolderNames.FAVORITS_FOLDER, true);
		keep.execute(document);
		finish(keep);
		byte[] encrypted = Files.readAllBytes(file(".welraVik", "favorites", String.valueOf(document.getFolderId()),
				FilesUtility.getFileName(document)).toPath());
		assertTrue(encrypted.length > 0);
		// ISO_8859_1 maps each byte to one char, so a plain copy would contain "rent".
		assertFalse(new String(encrypted, StandardCharsets.ISO_8859_1).contains("rent"));

		// The downloaded copy is deleted, so the comparison below reads only what opening the
		// favourite writes.
		assertTrue(downloaded.delete());
		DownloadFileTask open = new DownloadFileTask(context, null, SDFolderNames.FAVORITS_FOLDER);
		open.execute(document);
		finish(open);
		assertArrayEquals(letter, Files.readAllBytes(downloaded.toPath()));
	}
}
