/*
 * Decrypts a locally stored encrypted document into a plain file on external storage, then prints
 * it or opens it for viewing. onPreExecute shows a blocking progress dialog on the UI thread.
 * doInBackground reads the source from the hidden root folder's local-only subfolder and writes
 * the decrypted copy into a separate plain folder. onPostExecute dismisses the dialog and acts on
 * the result. A null result stands for any failure (missing source or a decryption exception) and
 * leads to an error toast.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

/**
 * This is async task class for open encrypted document
 *
 */
public class OpenEncryptedLocalFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {
	Context context;
	 private TextUtilities.MyProgressDialog dialog;
	String password;
	private ProgressDialog mDialog;
	/**
	 * This is constructor of Asynctask
	 * @param context
	 * @param password
	 * @param sdFolderNames
	 */
	public OpenEncryptedLocalFileAyncTask(Context context, String password, SDFolderNames sdFolderNames) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
	}

	SDFolderNames sdFolderNames;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 // The dialog is not cancelable, so the user cannot dismiss it while decryption runs; only
		 // onPostExecute dismisses it.
		 mDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
		    mDialog.setMessage(context.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
		    mDialog.setCancelable(false);
		    mDialog.show();
	}

	/**
	 * This method open encrypted document
	 */
	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {
		try {
			// The source folder is fixed at LOCAL_ONLY, whatever folder was passed to the
			// constructor; the leading dot gives the root directory a hidden name on Unix-like
			// file systems.
			File encryptedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
			// The encrypted copy is named by the physical document id, while the decrypted copy
			// below uses FilesUtility.getFileName.
			File encryptedFile = new File(encryptedFolder + File.separator + docDto[0].getPhysicalDocumentId());
			// If the encrypted file is missing, control falls through to return null, which
			// onPostExecute turns into the error toast.
			if (encryptedFile.exists()) {
				
				File targetDecryptedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
				if (!targetDecryptedFile.exists()) {
					targetDecryptedFile.mkdirs();
				}
				File file = new File(targetDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
				// An existing file with the same name is kept and handed to decrypt as the target
				// rather than deleted first.
				if (!file.exists()) {
					file.createNewFile();
				}
				try {
					// SaveFavFileAyncTask and ThumbNail derive the key with the same two calls, so
					// all three tasks use the same device-based key.
					byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
					Cryptography.decrypt(encryptedFile, file, publicKey);
					// The directory-clean flag is reset only after a successful decrypt.
					TextUtilities.setDirectoryClean(false);
					return docDto[0];
				} catch (Exception ex) {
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
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		if (docDto != null) {
			if (TouchDoxApplication.isToPrintDocument()) {
				FilesUtility.printLocalFile(context, docDto);
			} else {
				TouchDoxApplication.setHasDocumentToView(true);
				FilesUtility.showLocalFile(context, docDto);
			}
		} else {
			TextUtilities.showSuperToast(context, R.string.err_msg_error_occured_in_decrypting_file, 2000);
		}
		// Drops the task's reference to the password once the result has been handled.
		password = null;
	}
}
