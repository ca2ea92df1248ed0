/*
 * Uploads queued scanned documents to the server one after another, linking each step through
 * asynchronous callbacks. onCreate takes the pending DocumentDto from application-wide state and
 * posts it. fetchUploadedDocument then loads the created document and removes the local queued
 * copy. attachClips updates its clips, reloads it, and refreshes local database rows and clip
 * mappings. It then asks for the next "Scan Later" document and starts the chain again, and an
 * error from that lookup stops the service. The fields docDto and mSelectedClipNames carry the
 * current document between steps and are reset when a new cycle begins.
 */
package com.lansatra.touchdox.util;

import com.welravik.utils.TextUtilities;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;

import java.util.ArrayList;
import java.util.List;

/**
 * A started service whose work runs entirely from onCreate through callback chains; nothing is
 * done in onStartCommand.
 */
public class UploadScanDocumentService extends Service {

	/**
	 * Created in onCreate and used for every REST task and document lookup, so it must exist
	 * before uploadScanDocToServer runs.
	 */
	private TextUtilities mUtils;
	/**
	 * Clip names sent to the clip update; onCreate and the next-document step each leave it
	 * holding exactly one name, the current document's getClipName.
	 */
	private List<String> mSelectedClipNames = new ArrayList<String>();
	/**
	 * The local queued record for the current cycle; later callbacks read it when they fire to
	 * delete the upload entry and find local rows by physical id.
	 */
	private DocumentDto docDto = new DocumentDto();

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {

		mUtils = new TextUtilities(getApplicationContext());
		DocumentDto documentDto = TouchDoxApplication.getmScanDocumentDto();
		// With no pending scan document, nothing is uploaded and no callback chain begins.
		if (documentDto != null) {
			docDto = documentDto;
			if (mSelectedClipNames != null) {
				mSelectedClipNames.clear();
				mSelectedClipNames.add(documentDto.getClipName());
			} else {
				mSelectedClipNames.add(documentDto.getClipName());
			}
			// Starts the chain; everything after this happens in callbacks.
			uploadScanDocToServer(documentDto);

		}
	}

	private void uploadScanDocToServer(DocumentDto documentDto) {
		// For virtual path "Master Bin" the folder id becomes a null Long, which String.valueOf
		// sends as the text "null"; any other path sends the id, for example "42" for folder 42.
		RequestUploadUnscannedDocument requestUploadUnscannedDocument = new RequestUploadUnscannedDocument(
				TouchDoxApplication.getmUserName(),
				documentDto.getFileName(),

				String.valueOf(!"Master Bin".equals(documentDto.getVirtualPath()) ? Long.valueOf(documentDto
						.getFolderId()) : null), String.valueOf(documentDto
						.getCoordinateId()));

		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A null result or any other type ends the chain here; nothing is retried.
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result)
							.getDocumentDto();
					// The server's valid object id becomes docId for the lookup, the clip update
					// and the later reload.
					fetchUploadedDocument(documentDto.getValidObjectId());
				}
			}
		};

		// POSTs the JSON body with the session token; the response is parsed as
		// ResponseFindDocumentById and handed to the callback above.
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUploadUnscannedDocument, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestUploadUnscannedDocument, String>(
				callback,
				"/documentManagement/uploadUnscannedDocumentForDto",
				requestUploadUnscannedDocument, "POST",
				ResponseFindDocumentById.class, null, "application/json",
				"application/json",
				TouchDoxApplication.getmToken(),

				null, null);

		// The request body is already held by the task, so an empty array is passed to execute.
		asyncTask
				.execute(new RequestUploadUnscannedDocument[0]);

	}

	/**
	 * Loads the server copy by id, removes the local queued record, then moves on to attachClips
	 * with the server document.
	 */
	private void fetchUploadedDocument(final long docId) {

		CallbackInterface documentDetailsCallback = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result)
							.getDocumentDto();
					// Deletes using the field docDto, the local queued record, not the server copy
					// just received.
					UploadContainer
							.getInstance(getApplicationContext())
							.deleteLocalDocument(
									docDto);
					attachClips(documentDto.getPhysicalDocumentId(), docId,
							documentDto);
					// Bumps the shared update count; on the clip branch the later callback bumps
					// it again, so one upload with clips adds two.
					TouchDoxApplication.setUpdateCount((TouchDoxApplication
							.getUpdateCount()+1));
					System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
					
				}
				
			}
		};
		mUtils.getDocumentById(docId, documentDetailsCallback);
	}

	/**
	 * Either updates clips on the server first or, when no names are selected, goes straight to
	 * reloading the document; both branches end by requesting the next queued document.
	 */
	private void attachClips(final long id, final long docId, final DocumentDto documentDto) {
		if (mSelectedClipNames != null && mSelectedClipNames.size() > 0) {
			// The body carries the user name, docId as a string and the selected names, with the
			// last two values left null.
			RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(
					TouchDoxApplication.getmUserName(), String.valueOf(docId),
					mSelectedClipNames, null, null);
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// Only a response whose text equals "true", ignoring case, continues; any
					// other answer stops the chain before the next document is fetched.
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						
					
						CallbackInterface docDetailsCallback = new CallbackInterface() {

							@Override
							public void run(Object result) {
								if (result != null
										&& result instanceof ResponseFindDocumentById) {
									
									DocumentDto documentDto = ((ResponseFindDocumentById) result)
											.getDocumentDto();
									// Documents with security level "HIGH" are not stored locally;
									// a null level counts as not high.
									if (documentDto.getSecurityLevel() == null || !documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
										
										// Looks up local rows by the physical id of the queued
										// docDto as it stands when this callback runs.
										DocumentDBHelper
										.getInstance(getApplicationContext())
										.getLocalDocumentsById(
												docDto.getPhysicalDocumentId(),
												new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(
															Object adxBusinessObject) {
														List<DocumentDto> documentDtos = (List) adxBusinessObject;
														// Old rows are deleted before the insert, so this
														// physical document is left with the single row from
														// the server.
														for (DocumentDto docDto : documentDtos) {
															DocumentDBHelper
																	.getInstance(
																			getApplicationContext())
																	.deleteLocalDocument(
																			docDto);
														}

														DocumentDBHelper
																.getInstance(
																		getApplicationContext())
																.insertDocument(
																		documentDto);
														TouchDoxApplication.setNewDocumentDto(documentDto);
														List<Clip> clips = documentDto
																.getClips();
														// Each name of each clip is mapped to the document
														// id; clips [[a, b], [c]] give three insertClip
														// calls.
														for (Clip clip : clips) {
															List<String> clipName = clip
																	.getClips();
															for (String name : clipName) {
																ClipMappingDBHelper
																		.getInstance(
																				getApplicationContext())
																		.insertClip(
																				documentDto.getId(),
																				name);
															}

														}

													}

													@Override
													public void onError(
															AdxDataError adxDataError) {
														// If the lookup fails, the server copy is still
														// inserted, with no deletion.
														DocumentDBHelper
																.getInstance(
																		getApplicationContext())
																.insertDocument(
																		documentDto);

														List<Clip> clips = documentDto
																.getClips();
														for (Clip clip : clips) {
															List<String> clipName = clip
																	.getClips();
															for (String name : clipName) {
																ClipMappingDBHelper
																		.getInstance(
																				getApplicationContext())
																		.insertClip(
																				documentDto.getId(),
																				name);
															}

														}

													}
												});
									}
									
									TouchDoxApplication.setUpdateCount((TouchDoxApplication
											.getUpdateCount()+1));
									System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
									
									// Cleared before the next lookup, so it stays null if no
									// further "Scan Later" document is found.
									TouchDoxApplication.setmScanDocumentDto(null);
									
									

									// Only the first document of type "Scan Later" is taken as the
									// next one to upload.
									UploadContainer
											.getInstance(getApplicationContext())
											.getLocalDocumentsByType(
													"Scan Later",
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															List<DocumentDto> myDoc = (List) adxBusinessObject;
															TouchDoxApplication.setmScanDocumentDto(myDoc
																	.get(0));
															// docDto and the clip names are reset so that the
															// next cycle's callbacks act on the new document.
															docDto = myDoc.get(0);
															mSelectedClipNames.clear();
															mSelectedClipNames.add(docDto.getClipName());
															uploadScanDocToServer(TouchDoxApplication.getmScanDocumentDto());
														}

														@Override
														public void onError(
																AdxDataError adxDataError) {
															// A failed lookup is the point where the upload loop
															// ends and the service stops itself.
															UploadScanDocumentService.this
																	.stopSelf();

														}
													});
								}
	

							}
						};
						mUtils.getDocumentById(docId, docDetailsCallback);
					}

				}
			};

			// PUTs the clip list as JSON with the session token; the result is parsed as a String
			// and compared in the callback above.
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String> asyncTask = this.mUtils.new MyRestExexAsyncTaskFirstTime<RequestUpdateDocumentClip, String>(
					callbackInterface, "/enrich/updateDocumentClips",
					requestUpdateDocumentClip, "PUT", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), null, "processing");

			asyncTask
					.execute(new RequestUpdateDocumentClip[0]);

		} else {

			// With no clip names, the document is reloaded and stored directly, with no clip
			// update and no clip mappings.
			CallbackInterface docDetailsCallback = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result instanceof ResponseFindDocumentById) {
						DocumentDto documentDto = ((ResponseFindDocumentById) result)
								.getDocumentDto();
						if (documentDto.getSecurityLevel() == null || !documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						
							DocumentDBHelper
							.getInstance(getApplicationContext())
							.getLocalDocumentsById(
									docDto.getPhysicalDocumentId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											List<DocumentDto> documentDtos = (List) adxBusinessObject;
											for (DocumentDto docDto : documentDtos) {
												DocumentDBHelper
														.getInstance(
																getApplicationContext())
														.deleteLocalDocument(
																docDto);
											}

											DocumentDBHelper
													.getInstance(
															getApplicationContext())
													.insertDocument(
															documentDto);

										}

										@Override
										public void onError(
												AdxDataError adxDataError) {
											DocumentDBHelper
													.getInstance(
															getApplicationContext())
													.insertDocument(
															documentDto);

										}
									});
		
							
							// Here the pending document is cleared only when the document is not
							// "HIGH".
							TouchDoxApplication.setmScanDocumentDto(null);
						}
							// The next lookup runs whatever the security level is.
							UploadContainer
							.getInstance(getApplicationContext())
							.getLocalDocumentsByType(
									"Scan Later",
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											// Only the application-wide pending document is
											// replaced here; docDto and mSelectedClipNames keep
											// their previous values for the next cycle.
											TouchDoxApplication.setmScanDocumentDto((DocumentDto) ((List) adxBusinessObject)
													.get(0));
											uploadScanDocToServer(TouchDoxApplication.getmScanDocumentDto());
										}

										@Override
										public void onError(
												AdxDataError adxDataError) {
											UploadScanDocumentService.this
													.stopSelf();

										}
									});
						
					}
				}
			};
			mUtils.getDocumentById(docId, docDetailsCallback);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stopSelf();
	}
	/**
	 * Asks MyDoxDBHelper for the user's documents and folders with "READ" permission. A successful
	 * result is only logged, and errors are ignored.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		
		RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "READ",
				"getUserDocumentsWithMasterBinAndPermission");
		// A positional array in the same order as the REST task arguments: endpoint, body, method,
		// response class, a null, two content types and the token.
		Object[] params = new Object[] { "/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				requestDocumentAndFolders, "POST",
				ResponseDocumentsAndFolders.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken()  };

		MyDoxDBHelper.getInstance(getApplicationContext())
				.getUserDocumentsWithMasterBinAndPermission(params,
						new IAdxDataManagerCallback() {

							@Override
							public void onError(AdxDataError error) {

							}

							@Override
							public void onSuccess(
									Object adxBusinessObject) {
								Log.d("MTK",
										"METHOD START : onSuccess()"
												+ adxBusinessObject);
							}
						});
	}
}
