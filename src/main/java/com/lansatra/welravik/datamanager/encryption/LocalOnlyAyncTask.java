/*
 * Writes content to the TouchDox folder and, when encryptFlag is set, encrypts it into
 * .<ROOT_FOLDER>/<sdFolderNames>/ with the device-derived key and deletes the plain copy. A
 * spinner dialog stays up for the whole run. doInBackground returns an empty string on success and
 * null on failure, and onPostExecute shows the decryption error toast for null.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.content.Context;
import android.os.AsyncTask;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.DefaultHttpClient;

public class LocalOnlyAyncTask extends AsyncTask<String,Void, String> {
	private TextUtilities.TransparentProgressDialog dialog;
	Context context;
	String password;
	boolean encryptFlag;
	SDFolderNames sdFolderNames;

	public LocalOnlyAyncTask(Context context, String password, SDFolderNames sdFolderNames,boolean encryptFlag) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
		this.encryptFlag = encryptFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// TransparentProgressDialog is an inner class, so it is built from a TextUtilities
		// instance; setCancelable(false) keeps the user from closing it while files are written.
		dialog = new TextUtilities(context).new TransparentProgressDialog(context, R.drawable.spin);
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	protected String doInBackground(String... docDto) {
		InputStream content = null;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		try {
			FilesUtility.createSDFolderIfNotExist();
			File filePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +  "TouchDox"+ File.separator);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			File file = new File(filePath + File.separator );
			if (!file.exists()) {
				file.createNewFile();
			}
			// The stream is copied in 1 KB chunks until read returns -1.
			FileOutputStream fos = new FileOutputStream(file);
			int l = 0;
			byte[] tmp = new byte[1024];
			while ((l = content.read(tmp)) != -1) {
				fos.write(tmp, 0, l);
			}
			fos.close();
			content.close();
			if(encryptFlag){
				File targetEncryptedFilePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +  "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator+ sdFolderNames.toString() + File.separator );
				if (!targetEncryptedFilePath.exists()) {
					targetEncryptedFilePath.mkdirs();
				}
				File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator );
				if (!targetEncryptedFile.exists()) {
					targetEncryptedFile.createNewFile();
				}
				try {
					// The key uses the same device-identifier derivation as the other tasks, so
					// only this device with the same IMEI or user name and Android ID can decrypt
					// the file.
					byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
					Cryptography.encrypt(file, targetEncryptedFile, publicKey);
					TextUtilities.setDirectoryClean(false);
					// The plain copy is removed only after encryption returns; if encryption
					// throws, the task returns null and that copy is kept.
					boolean isFileDeleted = file.delete();
					Debug.log("isFileDeleted"+isFileDeleted);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}
			// An empty string rather than null marks success, because onPostExecute treats only
			// null as an error.
			return "";
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String docDto) {
		super.onPostExecute(docDto);
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		if(docDto == null){
			TextUtilities.showSuperToast(context, R.string.err_msg_error_occured_in_decrypting_file, 2000);
		}
		password = null;
	}
}
