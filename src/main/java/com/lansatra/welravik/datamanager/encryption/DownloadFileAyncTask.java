/*
 * Downloads a document after the server accepts a password, and can re-store it encrypted with a
 * key bound to the device. doInBackground first posts a RequestDecryptDocument, and only a
 * response body of exactly "true" leads to fetching the file over HTTP. The file is written in
 * plain form to TouchDox/<folderId>/<fileName>. If encryptFlag is set, it is then encrypted into
 * .<ROOT_FOLDER>/<sdFolderNames>/<folderId>/<fileName> and the plain copy is deleted. The result
 * is the same DocumentDto on success and null on any failure; onPostExecute drops the password.
 */
package com.lansatra.welravik.datamanager.encryption;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class DownloadFileAyncTask extends AsyncTask<DocumentDto,Void, DocumentDto> {
	private ProgressDialog dialog;
	Context context;
	/**
	 * Sent with the request; it stays null unless the code at 159 finds a shared-room document
	 * owned by someone else.
	 */
	private Long commonRoomId = null;
	String password;
	boolean encryptFlag;
	SDFolderNames sdFolderNames;

	public DownloadFileAyncTask(Context context, String password, SDFolderNames sdFolderNames,boolean encryptFlag) {
		this.context = context;
		this.password = password;
		this.sdFolderNames = sdFolderNames;
		this.encryptFlag = encryptFlag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected DocumentDto doInBackground(DocumentDto... docDto) {
		InputStream content = null;
		HttpGet httpGet;
		DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
		// A room id of 0 or less, or a document whose user name equals the container owner, sends
		// no room id. For example, room 7 owned by another user sends 7, and room 7 owned by the
		// container owner sends null.
		if(docDto[0].getCommonRoomId() > 0) {
			if(!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner())){
				commonRoomId = docDto[0].getCommonRoomId();
			}else{
				commonRoomId = null;
			}
		}
		RequestDecryptDocument requestDecryptDocument = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
				""+docDto[0].getPhysicalDocumentId(),password, commonRoomId);

		// The reply is handled as one of two kinds. A BasicHttpResponse is treated as an error and
		// ends the task with null; anything else is cast to String and read as the status.
		Object object = Rest.exec("/documentManagement/decryptDocument", requestDecryptDocument, "POST", String.class, null, "application/json", "application/json",TouchDoxApplication.getmToken() );

		if (object instanceof BasicHttpResponse) {
			BasicHttpResponse errorResponse = (BasicHttpResponse) object;
			return null;
		} else {
			String status = (String) object;
			// Only the exact body "true" starts the download; a null body or any other text falls
			// through to return null at 228.
			if (status != null && status.equals("true")) {
				httpGet = new HttpGet("https://www.docstore.example/oneboxservices/download?physicalDocumentUid="+docDto[0].getPhysicalDocumentUid());
				try {
					content = defaultHttpClient.execute(httpGet).getEntity().getContent();
					FilesUtility.createSDFolderIfNotExist();
					File filePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +  "TouchDox" + File.separator + docDto[0].getFolderId());
					if (!filePath.exists()) {
						filePath.mkdirs();
					}
					File file = new File(filePath + File.separator + FilesUtility.getFileName(docDto[0]));
					if (!file.exists()) {
						file.createNewFile();
					}
					// Opening the stream truncates any earlier copy, so a repeated download
					// overwrites it; the loop copies in 1 KB chunks until read returns -1.
					FileOutputStream fos = new FileOutputStream(file);
					int l = 0;
					byte[] tmp = new byte[1024];
					while ((l = content.read(tmp)) != -1) {
						fos.write(tmp, 0, l);
					}
					fos.close();
					content.close();
					// The encrypted copy goes under a dot-prefixed root folder, mirroring the
					// folder id used for the plain copy.
					if(encryptFlag){
						File targetEncryptedFilePath = new File(android.os.Environment.getExternalStorageDirectory() + File.separator +  "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator+ sdFolderNames.toString() + File.separator +  docDto[0].getFolderId());
						if (!targetEncryptedFilePath.exists()) {
							targetEncryptedFilePath.mkdirs();
						}
						File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator + FilesUtility.getFileName(docDto[0]));
						if (!targetEncryptedFile.exists()) {
							targetEncryptedFile.createNewFile();
						}
						try {
							// The key is the first 16 bytes of the SHA-256 of the IMEI (or the
							// user name) plus the Android ID. The decrypting tasks derive it the
							// same way, so the file only opens again with the same identifiers.
							byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(context));
							Cryptography.encrypt(file, targetEncryptedFile, publicKey);
							TextUtilities.setDirectoryClean(false);
							// The plain copy is deleted only after encryption returned. On any
							// failure both files are removed, so no partial encrypted file is
							// kept, and the task returns null.
							boolean isFileDeleted = file.delete();
							Debug.log("isFileDeleted"+isFileDeleted);
						} catch (Exception e) {
							e.printStackTrace();
							file.delete();
							targetEncryptedFile.delete();
							return null;
						}
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return null;
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
				// Reached with or without encryption, so a plain-only download also counts as
				// success.
				return docDto[0];
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(DocumentDto docDto) {
		super.onPostExecute(docDto);
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		password = null;
	}
}
