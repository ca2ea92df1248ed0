/*
 * Decrypts a document already stored encrypted on the device into the visible TouchDox folder,
 * then hands it to FilesUtility.saveFile. TouchDoxApplication.isSavedToLocal() picks the source.
 * When set, the source is the LOCAL_ONLY folder, where the file is named by physical document id.
 * Otherwise it is FAVORITS_FOLDER/<folderId>/<fileName>. While isDownloadingForSign is true, no
 * progress dialog or toast is shown. The result is the DocumentDto on success and null otherwise.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class DownloadFileTask extends AsyncTask<DocumentDto,Void, DocumentDto> {
	private ProgressDialog dialog;
	Context context;
	String password;
	SDFolderNames sdFolderNames;

	public DownloadFileTask(Context context, String password, SDFolderNames sdFolderNames) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog is created only outside signing downloads. onPostExecute checks for null
		// before dismissing, so a task that never created one is handled.
		if(!TouchDoxApplication.isDownloadingForSign()){
			dialog = new ProgressDialog(context);
			dialog.setCancelable(false);
			dialog.show();
			dialog.setContentView(R.layout.progress_dialog);
		}
	}

	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {
		try {
			// Local-only files sit directly under LOCAL_ONLY without a folder id and are decrypted
			// into the TouchDox root. Favourites keep their folder id on both sides.
			if(TouchDoxApplication.isSavedToLocal()){
				File enncryptedFilePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +
						"." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
				File enncryptedFile = new File(enncryptedFilePath + File.separator  + docDto[0].getPhysicalDocumentId());
				// A missing encrypted file skips decryption, so the method returns null and the
				// error toast is shown.
				if(enncryptedFile.exists()){
					File targetDecryptedFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator  +  "TouchDox");
					if (!targetDecryptedFile.exists()) {
						targetDecryptedFile.mkdirs();
					}
					File file = new File(targetDecryptedFile + File.separator + FilesUtility.getFileName(docDto[0]));
					if (!file.exists()) {
						file.createNewFile();
					}
					try {
						// The key must be derived exactly as when the file was encrypted. Any
						// failure in deriving it or in decrypting is caught here, which leads to
						// the null return at 334.
						byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
						Cryptography.decrypt(enncryptedFile, file, publicKey);
						TextUtilities.setDirectoryClean(false);
						return docDto[0];
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				File enncryptedFilePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +
						"." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator +docDto[0].getFolderId());
				File enncryptedFile = new File(enncryptedFilePath + File.separator  + FilesUtility.getFileName(docDto[0]));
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
						byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
						Cryptography.decrypt(enncryptedFile, file, publicKey);
						TextUtilities.setDirectoryClean(false);
						return docDto[0];
					} catch (Exception e) {
						e.printStackTrace();
					}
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
		if(!TouchDoxApplication.isDownloadingForSign()){
			if(dialog != null && dialog.isShowing()){
				dialog.dismiss();
			}
		}

		// On success the decrypted file is passed to saveFile, and the confirmation toast is shown
		// only outside signing downloads.
		if(docDto!= null){
			FilesUtility.saveFile(context, docDto);
			if(!TouchDoxApplication.isDownloadingForSign()){
				TextUtilities.showSuperToast(context, context.getResources().getString(R.string.file_downloaded), 2000);
			}
		}else{
			if(!TouchDoxApplication.isDownloadingForSign()){
				TextUtilities.showSuperToast(context, R.string.err_msg_error_occured_in_decrypting_file, 2000);
			}
		}
		password = null;
	}
}
