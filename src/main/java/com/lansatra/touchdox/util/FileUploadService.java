/*
 * Uploads documents to the document server in the background and keeps two local stores,
 * DocumentDBHelper and UploadContainer, in step with the DTOs the server returns. Each start reads
 * the document and file paths that TouchDoxApplication holds. A document with no physical uid is
 * first created through a JSON upload request, and that request's callback then sends the file
 * content as a replace. Several files are first merged into one PDF, and every replace goes
 * through replaceFile and ReplaceFileAsyncTask, which copy the file into the upload container
 * folder and post it as multipart. After each replace the upload container folder is swept and a
 * fresh chain is started for each waiting file, with mInFlightFiles keeping one name from being
 * sent twice at once.
 */
package com.lansatra.touchdox.util;

import com.welravik.utils.TextUtilities;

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

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.lansatra.touchdox.dto.RequestUploadDocuments;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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

public class FileUploadService extends Service {

	private HomeActivity mHomeActivity;
	/**
	 * Static, so the flag outlives any one service instance and is read and written through the
	 * static accessors at the bottom of the class.
	 */
	private static boolean isDirectoryClean = false;
	/**
	 * Holds the single path of the last merged PDF. It is reassigned on each merge rather than
	 * appended to, so it never carries paths from an earlier merge.
	 */
	private ArrayList<String> mergePath = new ArrayList<String>();
	private DocumentDto mDocToUpload;
	private ArrayList<String> mSelectedFiles;
	/**
	 * Sent as the clip list of the upload request; uploadOfflineFile replaces it with a fresh list
	 * on each call.
	 */
	private List<String> mSelectedClipNames = new ArrayList<String>();
	/**
	 * Names of files or documents with a request under way. Both the sweep in performReplace and
	 * the entry methods add to it, and each request's callback removes its own name, so a file
	 * seen again while its request is open is skipped.
	 */
	private final Set<String> mInFlightFiles = new HashSet<String>();
	/**
	 * Shared per-upload request values; each call to uploadOfflineFile overwrites them, so they
	 * reflect only the most recent upload.
	 */
	private String coordinateId, containerId, documentName, privateKey;
	private TextUtilities mUtils;
	/**
	 * Static like isDirectoryClean, so one value is shared across the process through the static
	 * setter and getter.
	 */
	private static boolean mNetworkAvailable ;
	private String privateFolderCode;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only driven through start
		// requests.
		return null;
	}

	@Override
	public void onCreate() {
		// The same reads are repeated in onStart, since the TouchDoxApplication values can change
		// between creation and a later start request.
		super.onCreate();
		// Get all the instances here...
		mUtils = new TextUtilities(getApplicationContext());
		mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
		mSelectedFiles = TouchDoxApplication.getmSelectedFiles();
	}

	/**
	 * Work is started from onStart, which is what runs for each start request. An existing
	 * physical uid means the document is already on the server, so only its content is replaced,
	 * several files merged into one PDF first. Otherwise the document is created first through
	 * uploadOfflineFile.
	 */
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Re-read on every start because a started service is created once but may receive several
		// start requests, each after TouchDoxApplication has been given a new document.
		mUtils = new TextUtilities(getApplicationContext());
		mDocToUpload = TouchDoxApplication.getmDocumentToUpload();
		mSelectedFiles = TouchDoxApplication.getmSelectedFiles();
		// With no document set, the start request does nothing.
		if (mDocToUpload != null) {
			if (mDocToUpload.getPhysicalDocumentUid() != null) {
				// More than one path means the pages must be merged into one PDF before the
				// replace, because the replace request carries exactly one file.
				if (mSelectedFiles.size() > 1)
					mergeFilesIntoPdf(mDocToUpload, mSelectedFiles);
				else
					performReplace(mDocToUpload, mSelectedFiles);
			} else {
				uploadOfflineFile(mDocToUpload, mSelectedFiles);
			}
		}
	}

	/**
	 * Creates the document record on the server, then sends its content as a replace. The name of
	 * the first path is marked in flight until the create request answers, so a sweep from another
	 * chain does not pick the same file up meanwhile.
	 */
	private void uploadOfflineFile(final DocumentDto docToUpload, final ArrayList<String> mListOfFilePaths) {
		if (mListOfFilePaths.size() > 0)
			mInFlightFiles.add(new File(mListOfFilePaths.get(0)).getName());
		coordinateId = String.valueOf(docToUpload.getCoordinateId());
		// Example: a file name of report.jpg gives a documentName of report, which later gets the
		// new extension appended.
		documentName = FilenameUtils.removeExtension(docToUpload.getFileName());
		final String uploadName = documentName;
		// A document in the Master Bin has no folder, so neither a container id nor the private
		// code is sent; any other virtual path sends its folder id and the private code.
		if (docToUpload.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			containerId = null;
			privateKey = null;
		} else {
			containerId = String.valueOf(docToUpload.getFolderId());
			privateKey = TouchDoxApplication.getmPrivateCode();
		}
		// A clip name is added only when it is non-empty. The list is rebuilt for each call, so
		// only this document's clip name is sent.
		mSelectedClipNames = new ArrayList<String>();
		if (docToUpload.getClipName() != null && !docToUpload.getClipName().isEmpty())
			mSelectedClipNames.add(docToUpload.getClipName());

		// The boolean passed here is fixed to false for every upload.
		RequestUploadDocuments payload = new RequestUploadDocuments(TouchDoxApplication.getmUserName(), documentName, containerId, coordinateId, false , mSelectedClipNames, privateKey);
		// Slots 0 to 7 are the endpoint, payload, HTTP method, response class, an unused slot, two
		// content types and the token; slots 8 and 9 stay null here.
		final Object[] restParams = new Object[10];
		restParams[0] = "/documentManagement/uploadDocument";
		restParams[1] = payload;
		restParams[2] = "POST";
		restParams[3] = ResponseFindDocumentById.class;
		restParams[4] = null;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Removed before the result is checked, so a failed create also frees the name for
				// a later sweep.
				if (mListOfFilePaths.size() > 0)
					mInFlightFiles.remove(new File(mListOfFilePaths.get(0)).getName());
				if (result != null && result instanceof ResponseFindDocumentById) {
					final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					// A scan-later document is not made the current upload target, though its rows
					// and replace below still go ahead.
					if (!documentDto.isScanLater())
						TouchDoxApplication.setmDocumentToUpload(documentDto);
					// Add the new uploaded File
					if (mListOfFilePaths.size() > 0) {
						// For a multi-file document the name gets .pdf to match the PDF that
						// mergeFilesIntoPdf will produce, while the size recorded is that of the
						// first source file. Example: uploadName invoice with three images gives
						// invoice.pdf.
						if (mListOfFilePaths.size() > 1) {
							String fileName = uploadName + ".pdf";
							File file = new File(mListOfFilePaths.get(0));
							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);
							documentDto.setDocumentType("application/pdf");
						} else {
							File file = new File(mListOfFilePaths.get(0));
							// Example: if getFileExtension returns jpg for the path, an uploadName
							// of invoice gives invoice.jpg.
							String type = TextUtilities.getFileExtension(file.getAbsolutePath());
							String fileName = uploadName + "." + type;
							File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
							File uploadPath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

							// Both checks call the same folder-creation helper, which is expected
							// to create the whole SD folder tree.
							if (!filePath.exists()) {
								FilesUtility.createSDFolderIfNotExist();
							}
							if (!uploadPath.exists()) {
								FilesUtility.createSDFolderIfNotExist();
							}
							try {
								// Copy failures are only logged; the DTO is still updated and the
								// replace still runs with the original path.
								FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + fileName));
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName));
							} catch (IOException e) {
								e.printStackTrace();
							}

							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);
						}
					}
					// Looks up rows stored under the old physical document id. Each match deletes
					// docToUpload itself rather than the matched row, and the new DTO is inserted
					// even when nothing matched.
					DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
							for (DocumentDto dto : documentDtos) {
								DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(docToUpload);
							}
							DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});

					// Same swap as above in the UploadContainer store, so both stores end up
					// holding the server's DTO.
					UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsById(docToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
							for (DocumentDto dto : documentDtos) {
								UploadContainer.getInstance(getApplicationContext()).deleteDocument(docToUpload);
							}
							UploadContainer.getInstance(getApplicationContext()).insertDocument(documentDto);
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
					// Marks that the user now has a document and bumps the shared update count,
					// which other screens can compare to notice new data.
					TouchDoxApplication.setHasDocument(true);
					TouchDoxApplication.setPaid(true);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					// The follow-up replace gets the original paths, not the copies. Its file name
					// comes from the new DTO, so ReplaceFileAsyncTask copies the file into the
					// upload container under that name. Several files are merged into one PDF
					// first.
					if (mListOfFilePaths.size() > 1)
						mergeFilesIntoPdf(documentDto, mListOfFilePaths);
					else
						performReplace(documentDto, mListOfFilePaths);
				}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUploadDocuments, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUploadDocuments, HttpResponse>(callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * This renders each image path as one page-sized image in a single PDF inside TEMP_LOCAL_ONLY,
	 * then replaces the document with that PDF. If a path cannot be decoded, the Bitmap is null
	 * and the resulting exception is logged, and no replace is sent, so no incomplete PDF takes
	 * the document's place.
	 */
	private void mergeFilesIntoPdf(DocumentDto mDocToUpload, ArrayList<String> filePaths) {
		// Example: a document named scan produces scan.pdf inside TEMP_LOCAL_ONLY, overwriting any
		// earlier file of that name.
		String mergeFile = mDocToUpload.getName() + ".pdf";
		File clubbedDocument = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mergeFile);
		if (!clubbedDocument.getParentFile().exists()) {
			FilesUtility.createSDFolderIfNotExist();
		}
		try {
			Document document = new com.itextpdf.text.Document();
			// The 2048-byte buffer lies between iText's writer and the file; document.close below
			// flushes it.
			BufferedOutputStream baos = new BufferedOutputStream(new FileOutputStream(clubbedDocument), 2048);
			PdfWriter.getInstance(document, baos);
			document.open();
			for (String path : filePaths) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// decodeFile returns null for a file it cannot decode, and the call on the next
				// line then throws into the generic catch.
				Bitmap bitMap = BitmapFactory.decodeFile(path);
				// Every page is re-encoded as JPEG at quality 100, whatever format the source
				// image had.
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Image image = Image.getInstance(stream.toByteArray());
				image.setBorderWidth(10);
				// Fits the image inside 500 by 700 points while keeping its aspect ratio.
				image.scaleToFit(500, 700);
				image.setSpacingAfter(20);
				image.setBorder(110);
				image.setSpacingBefore(300);
				image.setBorderColor(new BaseColor(255, 255, 255, 255));
				document.add(image);
			}
			document.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Reached only when the PDF was fully written; both catch blocks return before the
		// replace.
		mergePath = new ArrayList<String>();
		mergePath.add(clubbedDocument.getAbsolutePath());
		performReplace(mDocToUpload, mergePath);
	}

	/**
	 * This uploads the first file in mergePath as a replacement for the given document. On success
	 * it swaps the local DocumentDBHelper and UploadContainer rows for the server's DTO, and
	 * caches a bitmap under the new id. It then starts a new upload for every file still left in
	 * the upload container that is not already being sent, so one call can chain through the
	 * whole queue.
	 */
	private void performReplace(final DocumentDto mDocumentToBeReplaced, ArrayList<String> mergePath) {
        // The in-flight key is the document name, which is also the file name ReplaceFileAsyncTask
        // gives its copy in the upload container, so it matches the names the sweep below reads
        // from that folder.
        mInFlightFiles.add(mDocumentToBeReplaced.getName());

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                mInFlightFiles.remove(mDocumentToBeReplaced.getName());
                if (result != null && result instanceof ResponseFindDocumentById) {
                    // Cleared once a replace succeeds, so the next replace goes to the ordinary
                    // replace endpoint rather than the attest one.
                    TouchDoxApplication.setToCertifyDocument(false);
                    final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
                    // Add the new uploaded File
                    DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
                            for (DocumentDto dto : documentDtos) {
                                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                            }
                            if (TouchDoxApplication.isToDelete())
                                deleteDocument(documentDto);
                            else
                                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
                        }

                        @Override
                        public void onError(AdxDataError error) {
                        }
                    });

                    UploadContainer.getInstance(getApplicationContext()).getDocumentById(mDocumentToBeReplaced.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
                            for (DocumentDto dto : documentDtos) {
                                UploadContainer.getInstance(getApplicationContext()).deleteDocument(mDocumentToBeReplaced);
                            }
                            // This is the copy ReplaceFileAsyncTask made under the old document's
                            // name. Its bitmap is cached under the new server id before the copy
                            // is deleted; for a file that is not an image, the decode gives null.
                            File uploadFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mDocumentToBeReplaced.getName());
                            Bitmap mBitmap = BitmapFactory.decodeFile(uploadFilePath.getAbsolutePath());
                            
                            mUtils.saveBitmapInLocal(documentDto.getId(), mBitmap);
                            if (uploadFilePath.exists())
                                uploadFilePath.delete();
                            // Continue with any files still waiting in the upload container
                            final File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                            if (filePath.exists()) {
                                // Each file left in the upload container that is not already being
                                // sent triggers its own lookup and its own upload chain, and these
                                // chains are not serialised.
                                // Every callback overwrites the shared TouchDoxApplication upload
                                // state, so the last one to run wins.
                                String[] files = filePath.list();
                                if (files != null && files.length > 0) {
                                    for (final String path : files) {
                                        // Set.add returns false when the name is already present,
                                        // so a file whose request is under way is not started
                                        // again. The entry is cleared by the started chain's own
                                        // callback when the document name equals the file name.
                                        if (!mInFlightFiles.add(path))
                                            continue;
                                        UploadContainer.getInstance(getApplicationContext()).getDocumentsByName(path, new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object adxBusinessObject) {
                                                List<DocumentDto> myDoc = new ArrayList<DocumentDto>();
                                                myDoc = (ArrayList<DocumentDto>) adxBusinessObject;
                                                // Only the first match by name is used; its path and
                                                // document become the shared upload state before the
                                                // chain starts.
                                                TouchDoxApplication.setmDocumentToUpload(myDoc.get(0));
                                                ArrayList<String> mSelectedFiles = new ArrayList<String>();
                                                mSelectedFiles.add(filePath + File.separator + path);
                                                TouchDoxApplication.setmSelectedFiles(mSelectedFiles);
                                                // A physical uid means the server already has the
                                                // document, so only its content is replaced;
                                                // otherwise it is created first.
                                                if (myDoc.get(0).getPhysicalDocumentUid() != null) {
                                                    performReplace(myDoc.get(0), mSelectedFiles);
                                                } else {
                                                    uploadOfflineFile(myDoc.get(0), mSelectedFiles);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                                // A file with no matching record is freed and
                                                // deleted from the folder, so later sweeps do not
                                                // try it again.
                                                mInFlightFiles.remove(path);
                                                File file = new File(filePath + File.separator + path);
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {
                        }
                    });
                    // Counted on every successful replace, including the follow-up replace that
                    // ends an offline upload, which has already bumped the count once.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                }
            }
        };
        // The retain flag is always false here, so the server is asked not to keep the old
        // document, and the null message is stored by the task but not used.
        replaceFile(callbackInterface, mergePath, mDocumentToBeReplaced.getName(), String.valueOf(mDocumentToBeReplaced.getValidObjectId()), mDocumentToBeReplaced.getPhysicalDocumentUid(), false, null);
	}

	/**
	 * Deletes the document on the server through a PUT. The shared delete flag is cleared first,
	 * so one request to delete applies to a single replace.
	 */
	private void deleteDocument(DocumentDto mSelectedDocument) {
        TouchDoxApplication.setToDelete(false);
        // High-security documents send the private folder code with the request; all others send
        // null.
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
            final Object[] restParams = new Object[10];
            restParams[0] = "/enrich/deleteDocument";
            restParams[1] = deleteDocument;
            restParams[2] = "PUT";
            restParams[3] = String.class;
            restParams[4] = null;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[8] = "";
            restParams[9] = "";
            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object result) {
                    // The result is read but a true response triggers no further action.
                    if (result != null) {
                        String response = result.toString();
                        if (response.equalsIgnoreCase("true")) {

                        }
                    }
                }
            };
            TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(callbackInterface, restParams);
            asyncTask.execute();
        } else {
            RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
            final Object[] restParams = new Object[10];
            restParams[0] = "/enrich/deleteDocument";
            restParams[1] = deleteDocument;
            restParams[2] = "PUT";
            restParams[3] = String.class;
            restParams[4] = null;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[8] = "";
            restParams[9] = "";
            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object result) {
                    if (result != null) {
                        String response = result.toString();
                        if (response.equalsIgnoreCase("true")) {

                        }
                    }
                }
            };
            // Only this branch removes the local upload container copy named after the document;
            // the high-security branch leaves it in place.
            File uploadFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getName());
            if (uploadFilePath.exists())
                uploadFilePath.delete();
            TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(callbackInterface, restParams);
            asyncTask.execute();
        }
    }

	/**
	 * Starts the replace asynchronously and always returns null; the server's answer arrives only
	 * through the callback. The task reads the name at index 1, so filePaths is expected to hold
	 * exactly one path.
	 */
	public HttpResponse replaceFile(CallbackInterface callbackForUploadAsync, ArrayList<String> filePaths, String documentName, String oldDocId, String oldDocPhysicalUId, Boolean retainOldDocument, String message) {
		// File paths first, then name, old id, old physical uid and retain flag
		ArrayList<String> params = new ArrayList<String>(filePaths);
		HttpResponse response = null;
		params.add(documentName);
		params.add(oldDocId);
		params.add(oldDocPhysicalUId);
		params.add(retainOldDocument.toString());
		new ReplaceFileAsyncTask(callbackForUploadAsync, message).execute(params);
		return response;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs the multipart replace off the main thread and passes the parsed DTO, or the raw
	 * response when there is none, to the callback on the main thread.
	 */
	private class ReplaceFileAsyncTask extends AsyncTask<ArrayList<String>, Void, HttpResponse> {

		CallbackInterface callbackForUploadAsync;
		TextUtilities.TransparentProgressDialog progressDialog;
		private String fileName;
		String message;

		public ReplaceFileAsyncTask(CallbackInterface callback, String message) {
			callbackForUploadAsync = callback;
			this.message = message;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public boolean isNetworkAvailable(Context context) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			return activeNetworkInfo != null ? activeNetworkInfo.isConnected() : false;
		}

		@Override
		protected HttpResponse doInBackground(ArrayList<String>... params) {
			// The source file at index 0 is copied into the upload container under the document
			// name at index 1, and that copy is what gets sent.
			ArrayList<String> filePaths = params[0];
			File file = new File(filePaths.get(0));
			fileName = filePaths.get(1);
			File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
			if (!filePath.exists()) {
				FilesUtility.createSDFolderIfNotExist();
			}
			try {
				// A failed copy is only logged; the request is still built and sent with the
				// copy's path.
				FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName));
			} catch (IOException e) {
				e.printStackTrace();
			}
			File fileToUpload = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName);
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			HttpPost httpPost;
			MultipartEntity multipartEntity = new MultipartEntity();
			// The attest endpoint is used only while the shared certify flag is set;
			// performReplace clears it after a successful reply.
			if (TouchDoxApplication.isToCertifyDocument()) {
				httpPost = new HttpPost("https://api.docstore.example/oneboxservices/rest/enrich/replaceDocumentAfterAttest");
			} else {
				httpPost = new HttpPost("https://api.docstore.example/oneboxservices/rest/enrich/replaceDocumentWithExistingDocumentForDto");
			}

			try {
				FileBody fileBody = new FileBody(fileToUpload, TextUtilities.getFileMimeTypeFromPath(fileToUpload.getAbsolutePath()));
				multipartEntity.addPart("uploaded", fileBody);
				multipartEntity.addPart("contentType", new StringBody(TextUtilities.getFileMimeTypeFromPath(fileToUpload.getAbsolutePath())));
				multipartEntity.addPart("newDocumentName", new StringBody(filePaths.get(1)));
				multipartEntity.addPart("oldDocumentId", new StringBody(filePaths.get(2)));
				// The part order here does not follow the list order: index 4 is the retain flag
				// and index 3 the old physical uid.
				multipartEntity.addPart("retainOldDocument", new StringBody(filePaths.get(4)));
				multipartEntity.addPart("userName", new StringBody(TouchDoxApplication.getmUserName()));
				multipartEntity.addPart("oldDocumentPhysicalUid", new StringBody(filePaths.get(3)));

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			httpPost.addHeader("apikey", "YOUR_API_KEY");
			httpPost.addHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
			httpPost.addHeader("Accept", "application/json");
			httpPost.addHeader("Pragma", "no-cache");
			httpPost.addHeader("username", TouchDoxApplication.getmUserName());
			httpPost.addHeader("token", TouchDoxApplication.getmToken());
			// This header's type comes from the source path, while the multipart parts above take
			// theirs from the copy; the two match because the copy's name keeps the document name
			// given by the caller.
			httpPost.addHeader("type", TextUtilities.getFileMimeTypeFromPath(filePaths.get(0)));
			// The originalUsername header is sent only when a value is set.
			if(TextUtilities.getOriginalUsername() != null) {
				httpPost.addHeader("originalUsername", TextUtilities.getOriginalUsername());
			}
			httpPost.setEntity(multipartEntity);

			try {
				// Network and protocol errors are logged and leave httpResponse null, which
				// onPostExecute passes to the callback.
				httpResponse = defaultHttpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return httpResponse;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			ResponseFindDocumentById documentById = null;
			// Any status from 200 to 210 inclusive counts as success and has its body parsed; any
			// other status or a null response skips parsing.
			if (callbackForUploadAsync != null && result != null && result.getStatusLine().getStatusCode() >= 200 && result.getStatusLine().getStatusCode() <= 210) {
				ObjectMapper mapper = new ObjectMapper();
				try {
					if (result.getEntity() != null) {
						documentById = mapper.readValue(result.getEntity().getContent(), ResponseFindDocumentById.class);
					}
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

			// The raw response, or null, goes to the callback when parsing did not produce a DTO;
			// both callbacks in this class act only on a ResponseFindDocumentById, so such results
			// change nothing locally.
			if (documentById != null)
				callbackForUploadAsync.run(documentById);
			else
				callbackForUploadAsync.run(result);
		}
	}

	public void cleanStorage() {
		Environment en = new Environment();
		// This targets the visible TouchDox folder at the storage root, not the hidden root folder
		// that the upload paths above use.
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
		removeDirectory(dir);
	}

	private void removeDirectory(File directoryToBeDelted) {
		// Rename first, then delete the renamed tree recursively
		File renamedDirectory = new File(directoryToBeDelted.getAbsolutePath() + System.currentTimeMillis());
		// Renaming first with the current time in milliseconds appended gives the tree a fresh
		// name, so the original path is free again before the slow recursive delete. If the rename
		// fails, the renamed path does not exist and nothing below deletes anything.
		directoryToBeDelted.renameTo(renamedDirectory);
		// File.delete removes only files and empty folders, so for a folder with content this
		// attempt fails and the children are removed first.
		renamedDirectory.delete();
		if (renamedDirectory.isDirectory()) {
			File[] files = renamedDirectory.listFiles();
			if (files != null && files.length > 0) {
				for (File aFile : files) {
                    // Each child is renamed and deleted in turn, so after the loop the folder is
                    // empty and the delete below can succeed.
                    removeDirectory(aFile);
				}
			}
			renamedDirectory.delete();
		} else {
			renamedDirectory.delete();
		}
	}

	/**
	 * Read through ismNetworkAvailable; this class only stores the value and does not check it
	 * itself.
	 */
	public static void setmNetworkAvailable(boolean mNetworkAvailable) {
		FileUploadService.mNetworkAvailable = mNetworkAvailable;
	}

	public static boolean ismNetworkAvailable() {
		return mNetworkAvailable;
	}

	/**
	 * Stored statically for other code; nothing in this class reads the flag.
	 */
	public static void setDirectoryClean(boolean isDirectoryClean) {
		FileUploadService.isDirectoryClean = isDirectoryClean;
	}

	public static boolean isDirectoryClean() {
		return isDirectoryClean;
	}
}
