/*
 * Uploads documents queued in the upload-container folder on external storage to a server, one
 * after another, or downloads a document when the app flags a download for signing. onStart or
 * uploadChain reads the shared DocumentDto from TouchDoxApplication and sets the coordinate,
 * container, name and private-key fields before calling upload. The multipart post runs in
 * UploadFileAsyncTask, and its response is handed through a callback to UploadFilesAsyncTask,
 * which turns it into a result code. On success, fetchUploadedDocument and attachClips update the
 * server clips and the local database and delete the queued file. checkUploadContainer then loads
 * the next queued file's record and calls uploadChain again, until the folder is empty or a step
 * fails.
 */
package com.lansatra.touchdox.util;

import com.welravik.utils.TextUtilities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.DownloadFileTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyService extends Service {
	/**
	 * Static, so every task and service instance in the process shares it. The upload task sets it
	 * before returning, and onPostExecute passes the response on only while it is true, so a
	 * failed connectivity check or an unknown host ends the chain without a result.
	 */
	public static boolean mNetworkAvailable;
	private TextUtilities mUtils;
	private static final String TAG = "MyService";
	/**
	 * The record currently being uploaded or downloaded, replaced from the application on each
	 * start or chain step. Later callbacks read its file name, clip name and physical id, so it
	 * must still describe the uploaded document when they run.
	 */
	private DocumentDto docDto = new DocumentDto();
	/**
	 * Holds the one clip name sent to the clip update request; it is cleared before being
	 * refilled.
	 */
	private List<String> mSelectedClipNames = new ArrayList<String>();
	MediaPlayer player;

	/**
	 * Paths handed to upload. onStart and uploadChain clear it before adding, so each upload they
	 * start carries exactly one path.
	 */
	private ArrayList<String> myPaths = new ArrayList<String>();
	/**
	 * These four values become the trailing entries of the list sent to the upload task, in the
	 * order coordinateId, documentName, containerId, privateKey. They must be set before upload is
	 * called.
	 */
	private String containerId;
	private String privateKey;
	private String coordinateId;
	private String documentName;

	@Override
	public IBinder onBind(Intent intent) {

		// Binding is not supported; the service is only started, and onStart does the work.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		mUtils = new TextUtilities(getApplicationContext());
		// onCreate only prepares the fields; onStart repeats this setup and starts the upload,
		// because onStart runs after onCreate for every start request.
		docDto = TouchDoxApplication.getmDocumentDto();

		if (docDto != null) {
			if (TouchDoxApplication.isDownloadingForSign()) {

			} else {
				coordinateId = String.valueOf(docDto.getCoordinateId());
				documentName = docDto.getFileName();
				// Strips the extension, so "report.pdf" becomes "report". The single-file upload
				// later appends the extension taken from the file path.
				documentName = FilenameUtils.removeExtension(documentName);
				// Documents in the "Master Bin" go to container "0" with no private key. The null
				// key makes the upload task skip the privateFolderCode part.
				if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
					containerId = "0";
					privateKey = null;
				} else {
					containerId = String.valueOf(docDto.getFolderId());
					privateKey = TouchDoxApplication.getmPrivateCode();
				}
				File path = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());
				System.out.println("upload file name::::::" + docDto.getFileName());
				myPaths.add(path.getAbsolutePath());
			}
		}
	}

	/**
	 * Chains the two tasks. The post task's callback receives the raw HttpResponse, or null after
	 * a failed request, and hands it to UploadFilesAsyncTask for parsing. ismulti is false here,
	 * so no PDF merge happens.
	 */
	private void upload(ArrayList<String> paths) {
		uploadFile(new CallbackInterface() {
			@Override
			public void run(Object result) {
				new UploadFilesAsyncTask(result).execute();
			}
		}, paths, coordinateId, containerId, documentName, privateKey, false);
	}

	/**
	 * Static setter so the background task can record connectivity without holding a service
	 * reference.
	 */
	public static void setmNetworkAvailable(boolean mNetworkAvailable) {
		MyService.mNetworkAvailable = mNetworkAvailable;
	}

	public static boolean ismNetworkAvailable() {
		return mNetworkAvailable;
	}

	/**
	 * Posts one or more files plus account and folder fields as a multipart request on a
	 * background thread, then returns the response to the callback.
	 */
	private class UploadFileAsyncTask extends AsyncTask<ArrayList<String>, Void, HttpResponse> {
		private List<NameValuePair> nameValuePairs;
		private HttpParams httpParams;
		CallbackInterface callbackForUploadAsync;
		boolean isMulti;

		public UploadFileAsyncTask(CallbackInterface callback, boolean multi) {
			callbackForUploadAsync = callback;
			isMulti = multi;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Raised here and lowered in onPostExecute, so it stays true for as long as the
			// request is running.
			BaseActivity.isBGProcessActive = true;
			if (TouchDoxApplication.isMovedToCloud()) {
				System.out.println("Move to cloud:::::::::" + TouchDoxApplication.isMovedToCloud());

			}
		}

		public boolean isNetworkAvailable(Context context) {
			// Returns true only when an active network reports it is connected. A null NetworkInfo
			// means there is no network.
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// if no network is available networkInfo will be null, otherwise check if we are connected
			if (networkInfo != null) {
				return networkInfo.isConnected();
			}
			return false;
		}

		/**
		 * Name the single file is uploaded under; it is also the name of its copy in the temp
		 * folder.
		 */
		private String fileName;

		// The last four entries are coordinateId, documentName, containerId and privateKey; the files come before them.
		@Override
		protected HttpResponse doInBackground(ArrayList<String>... params) {
			// Without connectivity the flag is cleared and null is returned, so onPostExecute
			// drops the result.
			if (isNetworkAvailable(getApplicationContext())) {
				setmNetworkAvailable(true);
				ArrayList<String> strings = params[0];

				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = null;
				MultipartEntity mpEntity = new MultipartEntity();
				HttpResponse response = null;
				// Five entries means one file plus the four metadata values. Example:
				// [".../scan.pdf", "12", "report", "7", key] uploads scan.pdf under the name
				// "report.pdf".
				if (strings.size() == 5) {
					httpPost = new HttpPost("https://www.uploads.example/oneboxservices/upload");
					File file = new File(strings.get(0));
					FileBody fileBody = new FileBody(file, strings.get(strings.size() - 3) + "." + TextUtilities.getFileExtension(file.getAbsolutePath()),
							TextUtilities.getFileMimeTypeFromPath(strings.get(0)), null);
					fileName = fileBody.getFilename();
					// Makes sure the temp folder exists before copying the file there. A failed
					// copy is only printed, and the upload continues.
					File upload = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());

					if (!upload.exists()) {
						FilesUtility.createSDFolderIfNotExist();
					}
					try {
						FileUtils.copyFile(
								file,
								new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + fileName));
					} catch (IOException e1) {
						e1.printStackTrace();
					}

					mpEntity.addPart("uploaded", fileBody);

				} else if (strings.size() > 5) {

					for (int i = 0; i < strings.size() - 4; i++) {
						File mFile = new File(strings.get(i));
						FileBody fileBody1 = new FileBody(mFile, TextUtilities.getFileMimeTypeFromPath(strings.get(i)));
						mpEntity.addPart("uploaded" + i, fileBody1);

					}
					// This class always builds the task with false, so its own calls use the plain
					// upload URL.
					if (isMulti) {
						try {
							httpPost = new HttpPost("https://www.uploads.example/oneboxservices/upload?multi=ismulti");
							mpEntity.addPart("documentname", new StringBody(strings.get(strings.size() - 3)));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						httpPost = new HttpPost("https://www.uploads.example/oneboxservices/upload");
					}

				}

				try {

					// Reads the metadata from the end of the list. An empty containerId is left
					// out, but "0" is sent. A null key or coordinate is also left out.
					if (!params[0].get(params[0].size() - 2).equals("")) {
						mpEntity.addPart("containerId", new StringBody((params[0].get(params[0].size() - 2))));
					}
					if (params[0].get(params[0].size() - 1) != null) {
						mpEntity.addPart("privateFolderCode", new StringBody(params[0].get(params[0].size() - 1)));
					}
					if (params[0].get(params[0].size() - 4) != null) {
						mpEntity.addPart("coordinateId", new StringBody(params[0].get(params[0].size() - 4)));
					}
					// Every request carries the user name and token from the application,
					// whichever branch built the file parts.
					mpEntity.addPart("username", new StringBody(TouchDoxApplication.getmUserName()));
					mpEntity.addPart("token", new StringBody(TouchDoxApplication.getmToken()));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				httpPost.setEntity(mpEntity);
				// execute HTTP post request
				try {
					// An unknown host clears the network flag, so the result is dropped. Any other
					// exception leaves the flag true and the response null, and the parser then
					// reports 104.
					response = httpClient.execute(httpPost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (UnknownHostException u) {

					setmNetworkAvailable(false);
					u.printStackTrace();
					response = null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				return response;
			} else {
				setmNetworkAvailable(false);
				return null;
			}
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			// Clears the background flag set in onPreExecute, even when the result is dropped.
			BaseActivity.isBGProcessActive = false;

			if (ismNetworkAvailable()) {

				callbackForUploadAsync.run(result);
			}

		}
	}

	/**
	 * Always returns null; the actual response arrives only through the callback. The caller's
	 * list is copied before the four metadata values are appended, so a list such as myPaths never
	 * grows between runs.
	 */
	public HttpResponse uploadFile(CallbackInterface callbackForUploadAsync, ArrayList<String> strings, String coordinateId, String containerId,
			String filename, String privateKey, boolean ismulti) {

		HttpResponse responseForUpload = null;
		if (ismulti) {
			// Multi mode merges all given images into one PDF in the temp folder, named after
			// filename. Example: "scan" with three image paths gives "scan.pdf".
			String documentname = filename + ".pdf";
			File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentname);

			// Merge all images into a single PDF document
			try {
				Document doc = new Document();
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file), 2048);

				PdfWriter writer = PdfWriter.getInstance(doc, out);
				doc.open();

				// Each image is decoded, recompressed to JPEG at quality 100, and scaled to fit
				// 500 by 700 points with a white border. The images are added in list order. Any
				// failure is printed, and the list still switches to the PDF path.
				for (String filepath : strings) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					Bitmap bitmap = BitmapFactory.decodeFile(filepath);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					Image img = Image.getInstance(baos.toByteArray());

					img.setBorderWidth(10);
					img.scaleToFit(500, 700);
					img.setSpacingAfter(20f);

					img.setBorder(110);
					img.setSpacingBefore(300f);
					img.setBorderColor(new BaseColor(255, 255, 255, 255));

					doc.add(img);

				}

				doc.close();
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (Exception ex) {

				ex.printStackTrace();
			}

			ArrayList<String> filearray = new ArrayList<String>();
			filearray.add(file.getAbsolutePath());
			if (strings == null) {
				strings = new ArrayList<String>();
			}

			// Replaces the image paths with the single PDF path plus the metadata. The resulting
			// five entries take the single-file branch of the upload task.
			strings = new ArrayList<String>(filearray);
			strings.add(coordinateId);
			strings.add(filename);
			strings.add(containerId);
			strings.add(privateKey);
		} else {
			if (strings == null) {
				strings = new ArrayList<String>();
			}
			strings = new ArrayList<String>(strings);
			strings.add(coordinateId);
			strings.add(filename);
			strings.add(containerId);
			strings.add(privateKey);

		}
		new UploadFileAsyncTask(callbackForUploadAsync, false).execute(strings);
		return responseForUpload;
	}

	/**
	 * Asks the server for the document with the id returned by the upload and stores it in the
	 * application as the new document. It then either attaches the queued clip or refreshes the
	 * local record, deletes the queued file and moves to the next file.
	 */
	private void fetchUploadedDocument(final long id) {
		mUtils.getDocumentById(id, new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {
					if (result instanceof ResponseFindDocumentById) {
						DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
						if (documentDto != null) {
							TouchDoxApplication.setNewDocumentDto(documentDto);
						} else {
							return;
						}
						// The clip name comes from the queued record in docDto, while the physical
						// id passed on comes from the server's copy.
						if (docDto.getClipName() != null && !docDto.getClipName().isEmpty()) {
							mSelectedClipNames.clear();
							mSelectedClipNames.add(docDto.getClipName());
							attachClips(documentDto.getPhysicalDocumentId(), id, documentDto);
						} else {

							// Only documents that are not HIGH security get a local database
							// record. For HIGH documents, only the container file is deleted here
							// and the chain does not continue from this branch.
							if (!documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
								// Deletes every local record found under the queued document's
								// physical id before inserting the server copy, so no stale
								// duplicate remains.
								DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(docDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {
										List<DocumentDto> list = (List<DocumentDto>) adxBusinessObject;
										for (DocumentDto doc : list) {
											DocumentDBHelper.getInstance(getApplicationContext())
											.deleteLocalDocument(doc);

										}
										DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);

										File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
												+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
												+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());

										// The file is deleted, checked again and deleted once more
										// if still present. Either way the chain continues with
										// the next queued file.
										if (filePath.exists()) {
											filePath.delete();

										}

										TouchDoxApplication.setNewDocumentDto(null);
										if (!filePath.exists()) {
											checkUploadContainer();
										} else {
											filePath.delete();
											checkUploadContainer();
										}
									}

									// An empty error handler means a failed lookup stops the chain
									// and leaves the queued file in place.
									@Override
									public void onError(AdxDataError error) {

									}
								});

							} else {
								File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());
								if (filePath.exists()) {
									filePath.delete();
								}
							}

							// Counts the upload as soon as the lookup has been issued, for both
							// HIGH and other documents, before the database callback has run.
							TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
							System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
						}
					}
				}
			}
		});
	}

	/**
	 * Picks the first name that File.list returns; the Java platform does not promise any order
	 * for that list. It loads that file's queued record, makes it the current document and uploads
	 * it. A missing or empty folder ends the chain.
	 */
	public void checkUploadContainer() {

		File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		if (filePath.exists()) {
			String[] files = filePath.list();

			if (files != null && files.length > 0) {
				System.out.println("Files :::::::" + files[0]);

				UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(files[0], new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						List<DocumentDto> docList = new ArrayList<DocumentDto>();
						docList = (ArrayList<DocumentDto>) adxBusinessObject;
						// Only the first record matching the file name is used.
						TouchDoxApplication.setmDocumentDto(docList.get(0));
						uploadChain();

					}

					@Override
					public void onError(AdxDataError error) {

					}
				});

			}

		}

	}

	/**
	 * Continues the upload chain with the document that checkUploadContainer just stored in the
	 * application; the setup matches onStart's upload branch.
	 */
	public void uploadChain()
	{
		Log.d(TAG, "onStart");
		// The refresh runs only while docDto is non-null. After docDto has become null, this
		// method does nothing.
		if (docDto != null) {
			docDto = null;
			docDto = TouchDoxApplication.getmDocumentDto();

		}

		if (docDto != null) {
			// A pending download for signing suppresses chained uploads.
			if (TouchDoxApplication.isDownloadingForSign()) {

			} else {
				coordinateId = String.valueOf(docDto.getCoordinateId());
				documentName = docDto.getFileName();
				documentName = FilenameUtils.removeExtension(documentName);
				if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
					containerId = "0";
					privateKey = null;
				} else {
					containerId = String.valueOf(docDto.getFolderId());
					privateKey = TouchDoxApplication.getmPrivateCode();
				}
				File path = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());
				if (myPaths != null) {
					myPaths.clear();
				}
				myPaths.add(path.getAbsolutePath());

				upload(myPaths);
			}
		}
	}

	@Override
	public void onDestroy() {
		// When the service stops during a download for signing, the app is told the document is
		// ready to sign.
		if (TouchDoxApplication.isDownloadingForSign()) {
			TouchDoxApplication.setDownloadingForSign(false);
			TouchDoxApplication.setDocReadyForSign(true);
		}
	}

	@Override
	public void onStart(Intent intent, int startid) {
		Log.d(TAG, "onStart");
		// Runs for every start request and re-reads the current document, so each start works on
		// whatever the application holds at that moment.
		docDto = TouchDoxApplication.getmDocumentDto();
		if (docDto != null) {
			if (TouchDoxApplication.isDownloadingForSign()) {
				// Signing mode downloads the document instead of uploading it.
				downloadDocument(docDto);
			} else {
				coordinateId = String.valueOf(docDto.getCoordinateId());
				documentName = docDto.getFileName();
				documentName = FilenameUtils.removeExtension(documentName);
				if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
					containerId = "0";
					privateKey = null;
				} else {
					containerId = String.valueOf(docDto.getFolderId());
					privateKey = TouchDoxApplication.getmPrivateCode();
				}
				File path = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());
				if (myPaths != null) {
					myPaths.clear();
				}
				myPaths.add(path.getAbsolutePath());

				upload(myPaths);
			}

		}
	}

	private void downloadDocument(DocumentDto documentDto) {

		// An existing copy in the temp folder needs no download, so the service stops, which lets
		// onDestroy mark the document ready for signing.
		File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentDto.getName());

		if (filePath.exists()) {
			stopSelf();
		} else {
			if (documentDto != null) {
				// Files with status "Local File" are downloaded to the local-only folder, and only
				// for paid users. Favourites go to the favourites folder. Any other document is
				// opened through TextUtilities, with the signing flag kept raised.
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {

					if (TouchDoxApplication.isPaid()) {
						TouchDoxApplication.setSavedToLocal(true);

						new DownloadFileTask(getApplicationContext(), null, SDFolderNames.LOCAL_ONLY).execute(documentDto);

					}

				} else {

					if (documentDto.isFavourite()) {

						new DownloadFileTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER).execute(documentDto);

					} else {
						TouchDoxApplication.setDownloadingForSign(true);
						mUtils.openFile(new DocumentDto[] { documentDto });

					}
				}
			}
		}

	}

	// Result codes: 101 uploaded, 102 name already taken, 103 failed, 104 no response, 105 wrong private code
	public class UploadFilesAsyncTask extends AsyncTask<Void, Void, Integer> {
		/**
		 * Either the HttpResponse from the post task or null.
		 */
		Object result;
		public UploadFilesAsyncTask(Object object) {
			this.result = object;
		}

		/**
		 * Set only when the result is 101, then read in onPostExecute after doInBackground
		 * finishes.
		 */
		long documentID = 0;

		@Override
		protected Integer doInBackground(Void... params) {

			if (result != null) {
				if (result instanceof HttpResponse) {
					HttpResponse response = (HttpResponse) result;
					// On HTTP 200 the whole body is read and parsed as a JSON array, and only its
					// first object counts. [{"documentId":42}] gives 101 with id 42.
					// [{"error":"wrong code"}] gives 105, and any other error gives 103. Read or
					// parse failures fall through to 103.
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

						try {
							// Get the response body
							BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
							String line;
							StringBuilder jsonStringBuilder = new StringBuilder();
							while ((line = reader.readLine()) != null) {
								jsonStringBuilder.append(line);
							}

							JSONArray jsonArray = new JSONArray(jsonStringBuilder.toString());
							JSONObject uploadDocJSONObject = jsonArray.getJSONObject(0);
							if (!uploadDocJSONObject.isNull("error")) {
								if (uploadDocJSONObject.getString("error").equalsIgnoreCase("Wrong code")) {
									return 105;
								} else {
									return 103;
								}
							} else {
								documentID = uploadDocJSONObject.getLong("documentId");
								return 101;
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else if (response.getFirstHeader("message") != null && response.getFirstHeader("message").getValue().contains("choose a different name")) {
						return 102;
					}
					return 103;
				} else {
					return 104;
				}
			} else {
				return 104;
			}
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// Only 101 is acted on. Every other code stops the chain and leaves the queued file in
			// place.
			switch (result) {
				case 101:
					TouchDoxApplication.setHasDocument(true);
					TouchDoxApplication.setPaid(true);
					// Marks the user as having a document and as paid, continues with the server
					// lookup, and sends one "Upload Completed" analytics event.
					fetchUploadedDocument(documentID);
					EasyTracker tracker = EasyTracker.getInstance(getApplicationContext());

					tracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "With Document", (long) 1).build());

					break;

				default:
					break;
			}

		}

	}

	/**
	 * Sends the selected clip names to the server as a PUT clip update. HIGH documents include the
	 * private key and, on success, delete the queued file, count the upload and continue the chain
	 * directly. Other documents send no key; on success they fetch the document again to refresh
	 * the local record and its clip mappings before continuing.
	 */
	private void attachClips(final long physicalDocumentId, final long id, final DocumentDto documentDto) {

		if (documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {

			if (privateKey != null) {
				RequestUpdateDocumentClip updateDocumentClipRequest = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(id),
						mSelectedClipNames, null, privateKey);
				// Positional arguments for the TextUtilities request task. All three requests in
				// this method build the same layout, so a change must be applied to each of them.
				Object[] myargs = { "/enrich/updateDocumentClips", updateDocumentClipRequest, "PUT", String.class, null, "application/json", "application/json",
						TouchDoxApplication.getmToken(), null, "processing" };
				CallbackInterface callbackForDeleteClips = new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result != null) {
							// Only a body equal to "true", ignoring case, counts as success.
							// Anything else leaves the queued file and ends the chain.
							if (result.toString().equalsIgnoreCase("true")) {
								File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());

								System.out.println("File Path::::" + filePath);
								if (filePath.exists()) {

									filePath.delete();

								}

								TouchDoxApplication.setNewDocumentDto(null);

								TouchDoxApplication
								.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
								System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

								checkUploadContainer();

							}
						}
					}

				};
				TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String>(
						callbackForDeleteClips, myargs);
				asyncTask.execute();
			} else {
				// With no key yet, the user is asked for the private code. The callback reads the
				// code back from the application, not from the dialog result, and stores it in the
				// field before sending the same request.
				mUtils.createPasswordDialog(new CallbackInterface() {
					@Override
					public void run(Object result) {
						privateKey = TouchDoxApplication.getmPrivateCode();
						RequestUpdateDocumentClip updateDocumentClipRequest = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(),
								String.valueOf(id), mSelectedClipNames, null, privateKey);
						Object[] myargs = { "/enrich/updateDocumentClips", updateDocumentClipRequest, "PUT", String.class, null, "application/json", "application/json",
								TouchDoxApplication.getmToken(), null, "processing" };
						CallbackInterface callbackForDeleteClips = new CallbackInterface() {
							@Override
							public void run(Object result) {
								if (result != null) {
									if (result.toString().equalsIgnoreCase("true")) {
										File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
												+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
												+ File.separator + docDto.getFileName());

										System.out.println("File Path::::" + filePath);
										if (filePath.exists()) {

											filePath.delete();

										}

										TouchDoxApplication.setNewDocumentDto(null);
										TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);										System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
										checkUploadContainer();

									}
								}
							}

						};
						TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String>(
								callbackForDeleteClips, myargs);
						asyncTask.execute();

					}
				}, null);
			}
		} else {
			RequestUpdateDocumentClip updateDocumentClipRequest = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(id),
					mSelectedClipNames, null, null);
			Object[] myargs = { "/enrich/updateDocumentClips", updateDocumentClipRequest, "PUT", String.class, null, "application/json", "application/json",
					TouchDoxApplication.getmToken(), null, "processing" };
			CallbackInterface callbackForDeleteClips = new CallbackInterface() {
				@Override
				public void run(Object result) {
					if (result != null) {
						if (result.toString().equalsIgnoreCase("true")) {

							// Fetches the document again so the local record and clip mappings
							// reflect the server after the update.
							mUtils.getDocumentById(id, new CallbackInterface() {
								@Override
								public void run(Object result) {
									if (result != null) {
										if (result instanceof ResponseFindDocumentById) {
											DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
											// Only non-HIGH documents refresh the local database
											// and continue the chain. For HIGH, nothing here calls
											// checkUploadContainer, so the chain stops.
											if (!documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
												DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(docDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(Object adxBusinessObject) {
														List<DocumentDto> list = (List<DocumentDto>) adxBusinessObject;
														List<Clip> clipList = new ArrayList<Clip>();
														for (DocumentDto doc : list) {
															DocumentDBHelper.getInstance(getApplicationContext())
															.deleteLocalDocument(doc);

														}
														DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
														clipList = documentDto.getClips();
														// Each Clip holds a list of names, and each name
														// becomes one mapping row for the document id. Two
														// Clips with two and one names give three rows.
														for (Clip clip : clipList) {
															List<String> clipsList = clip.getClips();
															for (String str : clipsList) {
																ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), str);
															}
														}
														File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
																+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
																+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName());

														System.out.println("File Path::::" + filePath);
														if (filePath.exists()) {

															filePath.delete();

														}

														TouchDoxApplication.setNewDocumentDto(null);

														checkUploadContainer();

													}

													@Override
													public void onError(AdxDataError error) {

													}
												});

											}
											// Counts the update for every fetched document,
											// including HIGH ones, before the database callback
											// runs.
											TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
											System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
										}
									}
								}
							});

						}
					}
				}

			};
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String>(
					callbackForDeleteClips, myargs);
			asyncTask.execute();

		}

	}
}
