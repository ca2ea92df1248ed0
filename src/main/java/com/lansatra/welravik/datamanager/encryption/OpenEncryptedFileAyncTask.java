/*
 * Decrypts a favourite document and then prints it or opens it. doInBackground reads
 * FAVORITS_FOLDER/<folderId>/<fileName> under the hidden root and decrypts it into
 * TouchDox/<folderId>/<fileName> with the device-derived key. onPostExecute then checks
 * TouchDoxApplication.isToPrintDocument() to choose between printing and showing the file. A
 * failure yields null and an error toast.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.util.TextUtilities;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class OpenEncryptedFileAyncTask extends AsyncTask<DocumentDto,Void, DocumentDto> {
	private ProgressDialog dialog;
	Context context;
	String password;
	SDFolderNames sdFolderNames;

	public OpenEncryptedFileAyncTask(Context context, String password, SDFolderNames sdFolderNames) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The wait dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
		dialog = new ProgressDialog(context , ProgressDialog.THEME_HOLO_LIGHT);
		dialog.setMessage(context.getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {
		try {
			File enncryptedFilePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +
					"." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator +docDto[0].getFolderId());
			File enncryptedFile = new File(enncryptedFilePath + File.separator  + FilesUtility.getFileName(docDto[0]));
			// If the encrypted file does not exist, nothing is written and null is returned.
			if(enncryptedFile.exists()){
				File targetDecryptedFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator  +  "TouchDox" + File.separator + docDto[0].getFolderId());
				if (!targetDecryptedFile.exists()) {
					targetDecryptedFile.mkdirs();
				}
				File file = new File(targetDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
				if (!file.exists()) {
					file.createNewFile();
				}
				try {
					// Derives the key exactly as the encrypting tasks do. A failure here or in
					// decrypt is caught and leads to the null return at 529.
					byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
					Cryptography.decrypt(enncryptedFile, file, publicKey);
					TextUtilities.setDirectoryClean(false);
					return docDto[0];
				} catch (Exception e) {
					e.printStackTrace();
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
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		if(docDto!= null){
			if(TouchDoxApplication.isToPrintDocument()){
				FilesUtility.printFile(context, docDto);
			}else{
				// The favourite flag is set just before the file is shown; the print path does not
				// set it.
				TouchDoxApplication.setFavoriteDocument(true);
				FilesUtility.showFile(context, docDto);
			}
		}else{
			TextUtilities.showSuperToast(context, R.string.err_msg_error_occured_in_decrypting_file, 2000);
		}
		password = null;
	}
}
