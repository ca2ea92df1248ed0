/*
 * Decrypts one document from an encrypted per-folder store, chosen by the caller, into a plain
 * external folder split by folder id. It follows the same flow as the local-file opener but shows
 * no dialog and does nothing in onPostExecute. The caller learns the outcome only through the
 * returned document, which is null if the source is missing or decryption throws.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.welravik.dto.DocumentDto;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * This is AsyncTask for thumbnail generator and their decryption
 * 
 */
public class ThumbNail extends AsyncTask<DocumentDto, Void, DocumentDto> {
	Context context;
	String password;

	/**
	 * This is constructor class for initialization
	 * 
	 * @param context
	 * @param password
	 * @param sdFolderNames
	 */
	public ThumbNail(Context context, String password, SDFolderNames sdFolderNames) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
	}

	SDFolderNames sdFolderNames;

	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {

		try {
			// Source path: hidden root, then the caller's folder, then the document's folder id,
			// then FilesUtility.getFileName.
			File encryptedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator + sdFolderNames.toString() + File.separator + docDto[0].getFolderId());
			File encryptedFile = new File(encryptedFolder + File.separator + FilesUtility.getFileName(docDto[0]));
			if (encryptedFile.exists()) {
				// The decrypted copy keeps the folder-id subdirectory, so documents with the same
				// file name in different folders do not collide.
				File targetDecryptedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + docDto[0].getFolderId());
				if (!targetDecryptedFile.exists()) {
					targetDecryptedFile.mkdirs();
				}
				File file = new File(targetDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
				if (!file.exists()) {
					file.createNewFile();
				}
				try {
					byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
					// Decrypts into the created file with the shared device-based key and resets
					// the directory-clean flag only on success.
					Cryptography.decrypt(encryptedFile, file, publicKey);
					TextUtilities.setDirectoryClean(false);
					return docDto[0];
				} catch (Exception ex) {
					// Failures are logged and lead to the null return below.
					ex.printStackTrace();
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(DocumentDto docDto) {
		super.onPostExecute(docDto);
	}
}
