/*
 * Runs as a started Android service that, once created, sends a document held in the application
 * object to the server in two network steps. First it posts a JSON upload request that describes
 * the document. When the server returns a document record, it copies the local file into the app's
 * folders, swaps that record into the upload container store, and sends the file in a multipart
 * replace request. When that reply arrives, the record moves into the document store and the
 * upload-container copy is removed. If an application flag is set, the document is then added to
 * favourites and saved into the favourites folder. Each step starts only from the callback of the
 * step before it, and state passes between steps through fields and application-level getters and
 * setters.
 */
package com.lansatra.touchdox.util;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestUploadDocuments;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class UploadLocalDocumentToServer extends Service {

	private ArrayList<String> mergePath = new ArrayList<String>();
	private TextUtilities mUtils;
	private DocumentDto mDocToUpload;
	private ArrayList<String> mSelectedFiles;
	/**
	 * Clip names sent with the upload request; holds at most the document's own clip name, added
	 * only when it is non-empty.
	 */
	private List<String> mSelectedClipNames = new ArrayList<String>();
	/**
	 * Folder id and private code sent with the upload; both are null when the document's virtual
	 * path is Master Bin.
	 */
	private String containerId;
	private static boolean isDirectoryClean = false;
	private String coordinateId;
	private String documentName;
	private String privateKey;

	@Override
	public void onCreate() {
		super.onCreate();
		// The document and file paths are read from the application object, so the caller must
		// store them before starting the service; with no document, nothing is sent.
		mUtils = new TextUtilities(this.getApplicationContext());
		mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
		mSelectedFiles = TouchDoxApplication.getmSelectedFiles();
		if (mDocToUpload != null) {
			uploadOfflineFile(mDocToUpload, mSelectedFiles);
		}
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only started.
		return null;
	}

	/*
	 * Registers the local document on the server, stores it in the upload
	 * container and then replaces the server copy with the local file.
	 */
	private void uploadOfflineFile(final DocumentDto doc,
			final ArrayList<String> mListOfFilePaths) {

		// The extension is dropped here and re-added later from the real file, e.g. "report.docx"
		// becomes "report" and then "report.pdf" or "report.jpg".
		coordinateId = String.valueOf(doc.getCoordinateId());
		documentName = FilenameUtils.removeExtension(doc.getFileName());
		// The comparison ignores case, so "master bin" also clears the folder id and private code.
		if (doc.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			containerId = null;
			privateKey = null;
		} else {
			containerId = String.valueOf(doc.getFolderId());
			privateKey = TouchDoxApplication.getmPrivateCode();
		}
		if (doc.getClipName() != null && !doc.getClipName().isEmpty()) {
			mSelectedClipNames.add(doc.getClipName());
		}
		RequestUploadDocuments requestUploadDocuments = new RequestUploadDocuments(
				TouchDoxApplication.getmUserName(), documentName, containerId,
				coordinateId, false, mSelectedClipNames, privateKey);

		// Positional arguments for the shared REST task: the endpoint path, the request body, the
		// HTTP method, the expected response class, two JSON media types and the token; unset
		// slots stay null.
		Object[] executeTaskParams = new Object[10];
		executeTaskParams[0] = "/documentManagement/uploadDocument";
		executeTaskParams[1] = requestUploadDocuments;
		executeTaskParams[2] = "POST";
		executeTaskParams[3] = ResponseFindDocumentById.class;
		executeTaskParams[5] = "application/json";
		executeTaskParams[6] = "application/json";
		executeTaskParams[7] = TouchDoxApplication.getmToken();

		CallbackInterface callbackForAsync = new CallbackInterface() {
			public void run(Object response) {
				// Only a parsed document reply continues the flow; a null or other reply ends it
				// here with no further action.
				if (response != null
						&& response instanceof ResponseFindDocumentById) {
					final DocumentDto documentDto = ((ResponseFindDocumentById) response)
							.getDocumentDto();

					// Only a document not marked scan-later replaces the pending upload document
					// kept by the application.
					if (!documentDto.isScanLater())
						TouchDoxApplication.setmDocumentToUpload(documentDto);

					// After getting the response from upload document call
					// upload the file to the server
					if (mListOfFilePaths.size() > 0) {
						// With several paths no local copy is made; the size comes from the first
						// path only and the name is forced to ".pdf", e.g. "report.pdf".
						if (mListOfFilePaths.size() > 1) {
							// More than one file: the document is named and
							// typed as a pdf
							final String fileName = documentName + ".pdf";

							File file = new File(mListOfFilePaths.get(0));

							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);
							documentDto.setDocumentType("application/pdf");
						} else {

							// Single file: keep its extension and copy it to
							// the local folders
							File file = new File(mListOfFilePaths.get(0));
							// The extension is taken from the real file and joined with a dot,
							// e.g. "/sdcard/scan.jpg" with document "report" gives "report.jpg".
							String type = TextUtilities
									.getFileExtension(file.getAbsolutePath());

							final String fileName = documentName + "." + type;

							File tempSavePath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator + "."
											+ SDFolderNames.ROOT_FOLDER
													.toString()
											+ File.separator
											+ SDFolderNames.TEMP_LOCAL_ONLY
													.toString());

							File uploadedFileSavePath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator + "."
											+ SDFolderNames.ROOT_FOLDER
													.toString()
											+ File.separator
											+ SDFolderNames.UPLOAD_CONTAINER
													.toString());

							// Either missing folder triggers the shared folder-creation helper.
							if (!tempSavePath.exists()) {
								FilesUtility.createSDFolderIfNotExist();
							}

							if (!uploadedFileSavePath.exists()) {
								FilesUtility.createSDFolderIfNotExist();
							}

							// copying the local file to temporary location
							// for
							// upload purpose
							try {
								// Only non-image types get a copy in the temp local folder under
								// the new name; JPEG, PNG, GIF and TIFF documents skip this copy.
								if (!documentDto.getDocumentType()
										.equalsIgnoreCase("image/jpeg")
										&& !documentDto.getDocumentType()
												.equalsIgnoreCase("image/png")
										&& !documentDto.getDocumentType()
												.equalsIgnoreCase("image/gif")
										&& !documentDto.getDocumentType()
												.equalsIgnoreCase("image/tiff")) {
									FileUtils
											.copyFile(
													file,
													new File(
															Environment
																	.getExternalStorageDirectory()
																	+ File.separator
																	+ "."
																	+ SDFolderNames.ROOT_FOLDER
																			.toString()
																	+ File.separator
																	+ SDFolderNames.TEMP_LOCAL_ONLY
																			.toString()
																	+ File.separator
																	+ fileName));
								}
								Bitmap mBitmap = BitmapFactory
										.decodeFile(uploadedFileSavePath
												.getAbsolutePath());
								// The bitmap is stored under the server document id through the
								// text utilities helper.
								mUtils.saveBitmapInLocal(documentDto.getId(),
										mBitmap);
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Save the file in the upload container folder

							try {
								// This upload-container copy carries the new name; performReplace
								// deletes it by that same name once the server confirms the
								// replace.
								FileUtils
										.copyFile(
												file,
												new File(
														Environment
																.getExternalStorageDirectory()
																+ File.separator
																+ "."
																+ SDFolderNames.ROOT_FOLDER
																		.toString()
																+ File.separator
																+ SDFolderNames.UPLOAD_CONTAINER
																		.toString()
																+ File.separator
																+ fileName));
							} catch (IOException e) {
								e.printStackTrace();
							}
							// Size and name are set after the copies, so the later replace request
							// and cleanup use the new name and the real byte count.
							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);
						}
					}

					// Entries stored under the original physical document id are looked up; the
					// original document is deleted once for each match, and the server record is
					// then inserted even when nothing matched.
					UploadContainer
							.getInstance(getApplicationContext())
							.getLocalDocumentsById(
									doc.getPhysicalDocumentId(),
									new IAdxDataManagerCallback() {
										public void onSuccess(
												Object adxBusinessObject) {
											List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto document : documentDtos) {
												UploadContainer
														.getInstance(
																getApplicationContext())
														.deleteDocument(doc);

											}
											UploadContainer.getInstance(
													getApplicationContext())
													.insertDocument(
															documentDto);

										}

										public void onError(AdxDataError error) {
										}
									});
					// Each completed step raises the shared update count by one; performReplace
					// and saveFavDocument also raise it.
					TouchDoxApplication.setHasDocument(true);
					TouchDoxApplication.setPaid(true);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication
							.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
					// With an empty path list the flow ends after the document is registered, and
					// no file is sent.
					if (mListOfFilePaths.size() > 0) {
						performReplace(documentDto, mListOfFilePaths);
					}

				}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUploadDocuments, HttpResponse> exchangeAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUploadDocuments, HttpResponse>(
				callbackForAsync, executeTaskParams);
		exchangeAsyncTask
				.execute(new RequestUploadDocuments[0]);
	}

	/**
	 * Sends the first file to replace the registered document. On success it swaps the
	 * document-store entry for the record in the reply, and removes the upload-container entry and
	 * its file copy.
	 */
	private void performReplace(final DocumentDto mDocumentToBeReplaced,
			ArrayList<String> mergePath) {
		CallbackInterface callbackInterface = new CallbackInterface() {
			public void run(Object response) {
				if (response != null
						&& response instanceof ResponseFindDocumentById) {
					DocumentDto doc = ((ResponseFindDocumentById) response)
							.getDocumentDto();

					// The entry is looked up by the id of the replaced document, but the record
					// inserted is the one the replace reply returned.
					DocumentDBHelper
							.getInstance(getApplicationContext())
							.getDocumentsById(mDocumentToBeReplaced.getId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto document : documentDtos) {
												DocumentDBHelper
														.getInstance(
																getApplicationContext())
														.deleteDocument(
																mDocumentToBeReplaced);

											}
											DocumentDBHelper.getInstance(
													getApplicationContext())
													.insertDocument(doc);
											// The favourite step runs only when the application
											// flag is set, and only after the new record has been
											// inserted.
											if (TouchDoxApplication
													.isConvertLocalToFav()) {
												addDocToFav(doc);
											}

										}

										@Override
										public void onError(AdxDataError error) {
										}
									});
					UploadContainer
							.getInstance(getApplicationContext())
							.getDocumentById(mDocumentToBeReplaced.getId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto document : documentDtos) {
												UploadContainer
														.getInstance(
																getApplicationContext())
														.deleteDocument(
																mDocumentToBeReplaced);

											}
											// The name here is the one set during upload, so it
											// matches the copy made in the upload container
											// folder.
											File uploaded = new File(
													Environment
															.getExternalStorageDirectory()
															+ File.separator
															+ "."
															+ SDFolderNames.ROOT_FOLDER
																	.toString()
															+ File.separator
															+ SDFolderNames.UPLOAD_CONTAINER
																	.toString()
															+ File.separator
															+ mDocumentToBeReplaced
																	.getName());
											if (uploaded.exists()) {
												uploaded.delete();
											}
										}

										@Override
										public void onError(AdxDataError error) {
										}
									});
					TouchDoxApplication.setUpdateCount(TouchDoxApplication
							.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
				}
			}
		};

		// The old document is identified by its valid object id and physical uid; the false flag
		// is sent as retainOldDocument, and no message is passed.
		replaceFile(callbackInterface, mergePath,
				mDocumentToBeReplaced.getName(),
				String.valueOf(mDocumentToBeReplaced.getValidObjectId()),
				mDocumentToBeReplaced.getPhysicalDocumentUid(), false, null);
	}

	/*
	 * Add document to Favorite Folder
	 */
	public void addDocToFav(final DocumentDto documentDto) {
		// Posts the document's valid object id to the favourites endpoint; on a "true" reply it
		// clears the conversion flag and saves the file locally.
		RequestAddDocumentIntoFavorite requestAddDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(
				TouchDoxApplication.getmUserName(),
				String.valueOf(documentDto.getValidObjectId()));
		Object[] executeTaskParams = new Object[10];
		executeTaskParams[0] = "/enrich/addDocumentIntoFavourite";
		executeTaskParams[1] = requestAddDocumentIntoFavorite;
		executeTaskParams[2] = "POST";
		executeTaskParams[3] = String.class;
		executeTaskParams[5] = "application/json";
		executeTaskParams[6] = "application/json";
		executeTaskParams[7] = TouchDoxApplication.getmToken();
		// Unlike the upload call, slot 9 holds an empty string here, and the reply is expected as
		// a plain String.
		executeTaskParams[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			public void run(Object response) {

				// Only a reply reading "true" in any case counts; clearing the flag stops a later
				// replace from adding the document again.
				if (response != null
						&& response.toString().equalsIgnoreCase("true")) {
					TouchDoxApplication.setConvertLocalToFav(false);
					saveFavDocument(documentDto);
				}

			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, String> exchangeAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, String>(
				callbackForAsync, executeTaskParams);
		exchangeAsyncTask
				.execute(new RequestAddDocumentIntoFavorite[0]);
	}

	/*
	 * Move the document from temp local directory to Fav Folder and update data
	 * in the documentDB
	 */
	public void saveFavDocument(final DocumentDto documentDto) {
		// The record is deleted and re-inserted whenever the lookup succeeds, whatever the lookup
		// returned.
		DocumentDBHelper.getInstance(getApplicationContext())
				.getDocumentsById(documentDto.getId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								DocumentDBHelper.getInstance(
										getApplicationContext()).deleteDocument(
										documentDto);

								DocumentDBHelper.getInstance(
										getApplicationContext()).insertDocument(
										documentDto);

							}

							@Override
							public void onError(AdxDataError error) {
							}
						});

		File filePaths = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + documentDto.getName());
		// A temp copy whose size equals the recorded size is saved into favourites as it is;
		// otherwise it is deleted and downloaded again. E.g. 2048 recorded and 2048 on disk saves,
		// while 1900 on disk deletes and downloads.
		if (filePaths.exists()) {
			long currentSize = filePaths.length();
			long actualSize = documentDto.getDocumentSize();
			if (actualSize == currentSize) {
				new SaveFavFileAyncTask(getApplicationContext(), null,
						SDFolderNames.FAVORITS_FOLDER, true)
						.execute(documentDto);
			} else {
				// delete the old file
				filePaths.delete();
				new DownloadFileAyncTask(getApplicationContext(), null,
						SDFolderNames.FAVORITS_FOLDER, true)
						.execute(documentDto);
			}
		} else {
			new DownloadFileAyncTask(getApplicationContext(), null,
					SDFolderNames.FAVORITS_FOLDER, true).execute(documentDto);
		}
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
	}

	/*
	 * Method for the replacing the existing file asynchronously on the server
	 */
	public HttpResponse replaceFile(CallbackInterface callbackForUploadAsync,
			ArrayList<String> filePaths, String documentName,
			String oldDocId, String oldDocPhysicalUId,
			Boolean retainOldDocument, String message) {

		// The list is copied before the extras are appended, so the caller's path list is left
		// unchanged.
		ArrayList<String> params = new ArrayList<String>(filePaths);
		HttpResponse response = null;
		// With one file path the list reads: path, new name, old id, physical uid, retain flag.
		// This is the order in which doInBackground reads indexes 0 to 4.
		params.add(documentName);
		params.add(oldDocId);
		params.add(oldDocPhysicalUId);
		params.add(retainOldDocument.toString());
		new ReplaceFileAsyncTask(callbackForUploadAsync, message)
				.execute(params);
		// Always returns null; the server reply reaches the caller only through the callback.
		return response;
	}

	private class ReplaceFileAsyncTask extends
			AsyncTask<ArrayList<String>, Void, HttpResponse> {
		private String fileName;
		TextUtilities.TransparentProgressDialog progressDialog;
		CallbackInterface callbackForUploadAsync;
		String message;

		public ReplaceFileAsyncTask(CallbackInterface callback, String message) {
			this.callbackForUploadAsync = callback;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns true only when an active network exists and reports itself connected; a missing
		 * network gives false.
		 */
		public boolean isNetworkAvailable(Context ctx) {
			ConnectivityManager connectivityManager = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			return activeNetworkInfo != null ? activeNetworkInfo.isConnected()
					: false;
		}

		@Override
		protected HttpResponse doInBackground(ArrayList<String>... params) {

			ArrayList<String> filePaths = params[0];
			// The file at index 0 is copied into the temp local folder under the new document
			// name, and that copy is what gets uploaded.
			File file = new File(filePaths.get(0));
			fileName = filePaths.get(1);

			File tempSavePath = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ "."
					+ SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString());

			if (!tempSavePath.exists()) {
				FilesUtility.createSDFolderIfNotExist();
			}
			// If the copy fails, the error is only printed and the upload is still tried with
			// whatever file is at the target path.
			try {
				FileUtils
						.copyFile(
								file,
								new File(
										Environment
												.getExternalStorageDirectory()
												+ File.separator
												+ "."
												+ SDFolderNames.ROOT_FOLDER
														.toString()
												+ File.separator
												+ SDFolderNames.TEMP_LOCAL_ONLY
														.toString()
												+ File.separator + fileName));
			} catch (IOException e) {
				e.printStackTrace();
			}

			final File fileToUpload = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + fileName);

			final DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse result = null;

			MultipartEntity entity = new MultipartEntity();

			HttpPost httpPost = new HttpPost("https://www.docs-service.example" + "/oneboxservices/rest/enrich/replaceDocumentWithExistingDocumentForDto");

			try {
				// The same MIME type, taken from the copy's path, is used for the file part and
				// for the contentType part.
				FileBody fileBody = new FileBody(fileToUpload,
						TextUtilities.getFileMimeTypeFromPath(fileToUpload
								.getAbsolutePath()));

				entity.addPart("uploaded", fileBody);
				entity.addPart("contentType", new StringBody(
						TextUtilities.getFileMimeTypeFromPath(fileToUpload
								.getAbsolutePath())));
				entity.addPart("newDocumentName",
						new StringBody(filePaths.get(1)));
				entity.addPart("oldDocumentId",
						new StringBody(filePaths.get(2)));
				// Index 4 is the retain flag as text, "true" or "false".
				entity.addPart("retainOldDocument",
						new StringBody(filePaths.get(4)));
				entity.addPart("userName", new StringBody(
						TouchDoxApplication.getmUserName()));
				entity.addPart("oldDocumentPhysicalUid", new StringBody(
						filePaths.get(3)));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}

			httpPost.addHeader("apikey", "API_KEY_PLACEHOLDER");
			// These headers ask every cache not to store the request or its reply, and ask for a
			// JSON response.
			httpPost.addHeader("Cache-Control",
					"no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Pragma", "no-cache");
			httpPost.addHeader("username", TouchDoxApplication.getmUserName());
			httpPost.addHeader("token", TouchDoxApplication.getmToken());
			// This type header is taken from the source path, not the copy, so it follows the
			// source file's extension.
			httpPost.addHeader("type", TextUtilities
					.getFileMimeTypeFromPath(filePaths.get(0)));
			// The original username header is sent only when one is set.
			if (TextUtilities.getOriginalUsername() != null) {
				httpPost.addHeader("originalUsername",
						TextUtilities.getOriginalUsername());
			}
			httpPost.setEntity(entity);

			try {
				result = httpClient.execute(httpPost);
			} catch (ClientProtocolException cpe) {
				cpe.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			// A null result means the request threw before any reply arrived.
			return result;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			ResponseFindDocumentById document = null;
			if (callbackForUploadAsync != null && result != null) {
				// Status codes 200 to 210 inclusive are parsed as a document reply, e.g. 201 is
				// parsed while 404 is passed on raw.
				if (result.getStatusLine().getStatusCode() >= 200
						&& result.getStatusLine().getStatusCode() <= 210) {
					ObjectMapper mapper = new ObjectMapper();
					InputStream content = null;
					try {
						content = result.getEntity().getContent();
						document = mapper.readValue(content,
								ResponseFindDocumentById.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The callback gets the parsed document, or else the raw response, which may be null;
			// callers then see no document reply and stop.
			if (document != null) {
				callbackForUploadAsync.run(document);
			} else {
				callbackForUploadAsync.run(result);
			}
		}
	}
}
