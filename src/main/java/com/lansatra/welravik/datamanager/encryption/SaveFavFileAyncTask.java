/*
 * Copies a document from the temporary local-only folder into an encrypted per-folder store, but
 * only when the task was built with the private flag set. doInBackground builds the source path
 * from the document name. When encryptFlag is true, it writes an encrypted copy under the chosen
 * folder and the document's folder id. The input document is always returned, whether encryption
 * ran, was skipped or failed, so callers cannot tell the outcome from the result.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.welravik.dto.DocumentDto;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * This is Asyctask for save Favorite file.
 * 
 */
public class SaveFavFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {

	Context context;
	String password;
	private Long commonRoomId = null;

	/**
	 * This is constructor of AsyncTask
	 * 
	 * @param context
	 * @param password
	 * @param sdFolderNames
	 * @param isPrivate
	 */
	public SaveFavFileAyncTask(Context context, String password, SDFolderNames sdFolderNames, boolean isPrivate) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
		this.encryptFlag = isPrivate;
	}

	SDFolderNames sdFolderNames;
	boolean encryptFlag;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	/**
	 * This method encrypted Document into sdCard path
	 */

	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {

		// The source is looked up by getName, while the encrypted target is named by
		// FilesUtility.getFileName, so the two names can differ.
		File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto[0].getName());

		try {

			// With the flag false, nothing is written and the document is still returned.
			if (encryptFlag) {
				File targetEncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ sdFolderNames.toString() + File.separator + docDto[0].getFolderId());
				// mkdirs creates the folder-id directory and any missing parents.
				if (!targetEncryptedFilePath.exists()) {
					targetEncryptedFilePath.mkdirs();
				}

				File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator + FilesUtility.getFileName(docDto[0]));

				if (!targetEncryptedFile.exists()) {
					targetEncryptedFile.createNewFile();
				}
				try {
					// Same key derivation as the decrypting tasks, so files written here can be
					// read back by ThumbNail from the same folder.
					byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
					Cryptography.encrypt(filePaths, targetEncryptedFile, publicKey);
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return docDto[0];
	}

	@Override
	protected void onPostExecute(DocumentDto docDto) {
		super.onPostExecute(docDto);
		// Drops the password reference once the task ends.
		password = null;
	}
}
