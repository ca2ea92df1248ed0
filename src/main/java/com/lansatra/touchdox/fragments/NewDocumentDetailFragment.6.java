package com.lansatra.touchdox.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;

/**
 * Detail screen for one document. It moves the document between the encrypted local-only store and
 * the cloud, and opens the alert, email, tag, modify and copy screens for it.
 */
public class NewDocumentDetailFragment extends BaseFragment {

	private DocumentDto mSelectedDocument;
	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	private ProgressDialog mDialog;
	private boolean isMulti = false;
	private String mPrivateKey = null;

	
	public void saveFileToLocal(DocumentDto docDto) {
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "TouchDox"
				+ File.separator
				+ docDto.getFolderId()
				+ File.separator
				+ FilesUtility.getFileName(docDto)));

		String sourceFilePath = fileUri.getPath();

		File decryptedFilePath = new File(sourceFilePath);

		try {
			// The encrypted copy lives under a hidden root folder (the name starts with a dot), in
			// the LOCAL_ONLY subfolder. It is named by physical document id, so it must match the
			// path built in removeDocFromLocal.
			File targetEncryptedFilePath = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.LOCAL_ONLY.toString());
			if (!targetEncryptedFilePath.exists())
				targetEncryptedFilePath.mkdirs();

			File targetEncryptedFile = new File(targetEncryptedFilePath
					+ File.separator + docDto.getPhysicalDocumentId());

			if (!targetEncryptedFile.exists()) {// Create if file doesn't exists
				targetEncryptedFile.createNewFile();
			}

			try {
				// The key comes from generateDeviceBasedKeys, so only the same device can decrypt
				// this file later. removeDocFromLocal derives the key the same way.
				byte[] publicKey = Cryptography
						.getPrivateKey(Cryptography
								.generateDeviceBasedKeys(mHomeActivity));
				Cryptography.encrypt(decryptedFilePath,
						targetEncryptedFile, publicKey);
				// Marks the plain TouchDox directory as holding changes before the plain copy is
				// deleted.
				TextUtilities.setDirectoryClean(false);
				// The plain copy is deleted only after encrypt returns. If encrypt throws, control
				// jumps to the catch and the plain file stays.
				boolean isFileDeleted = decryptedFilePath.delete();
				Debug.log("isFileDeleted" + isFileDeleted);

				// The lookup uses mSelectedDocument's id, not docDto's. The two must refer to the
				// same document for the right rows to be copied.
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
						.getDocumentsById(
								mSelectedDocument.getPhysicalDocumentId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										@SuppressWarnings("unchecked")
										List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
										// This loop variable shadows the method's docDto
										// parameter. Each row is inserted into the main table, put
										// in the cache and made the selected document. With an
										// empty list, the previously selected document is opened
										// unchanged.
										for (DocumentDto docDto : documentDto) {
											
											DocumentDBHelper
													.getInstance(mHomeActivity)
													.insertDocument(docDto);

											
											mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);

											setmSelectedDocument(docDto);
										}
										// This runs once after the loop, so with several rows it
										// opens the last one.
										open(mSelectedDocument);

									}

									@Override
									public void onError(AdxDataError error) {

									}
								});

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeDocFromLocal() {
		// A size of zero or less means there is no file content, so only the metadata is sent to
		// the cloud.
		if(mSelectedDocument.getDocumentSize() > 0){
		ArrayList<String> mListOfFilePaths = new ArrayList<String>();

		File enncryptedFilePath = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.LOCAL_ONLY.toString());
		File enncryptedFile = new File(enncryptedFilePath + File.separator
				+ mSelectedDocument.getPhysicalDocumentId());
		
		// If the encrypted file is missing, the upload still goes ahead, but with an empty path
		// list.
		if(enncryptedFile.exists()){
		File targetDecryptedFile = new File(
				Environment.getExternalStorageDirectory() + File.separator
						+ "TouchDox");
		if (!targetDecryptedFile.exists())
			targetDecryptedFile.mkdirs();

		// The decrypted file takes the document's display name in the public TouchDox folder. A
		// file with the same name there is overwritten by decrypt.
		File file = new File(targetDecryptedFile + File.separator
				+ mSelectedDocument.getName());
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {

				e1.printStackTrace();
			}
		}
		try {
			byte[] publicKey = Cryptography
					.getPrivateKey(Cryptography
							.generateDeviceBasedKeys(mHomeActivity));
			Cryptography.decrypt(enncryptedFile, file,
					publicKey);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	
			// The path is added even when decryption threw, so the upload may send an empty or
			// partial file.
			mListOfFilePaths.add(file.getAbsolutePath());
		}

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result instanceof HttpResponse) {
					HttpResponse httpResponse = (HttpResponse) result;
					// Local rows are removed only on HTTP 200. On any other status nothing happens
					// and nothing is reported.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {

						// The local-only row is deleted first. The main-table row is deleted and
						// the follow-up task started only when that succeeds.
						DocumentDBHelperForLocalOnly.getInstance(
								mHomeActivity).deleteDocument(
								mSelectedDocument,
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										DocumentDBHelper.getInstance(
												mHomeActivity).deleteDocument(
												mSelectedDocument);

										// The HTTP response is handed on to the follow-up task.
										new UploadFileAsyncTask(result).execute();

									}

									@Override
									public void onError(AdxDataError error) {
									}
								});

					}
				} else {
					System.out.println("Not uploaded");
				}

			}
		};
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;
		if (locationId != null && locationId != "")
			selectedLocationId = locationId;
		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		// Documents in "Master Bin" (matched without regard to case) are uploaded with container
		// id "0". Other documents use their folder id.
		if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			mUtils.uploadFile(callbackForAsync, mListOfFilePaths,
					selectedLocationId,
					String.valueOf(Long.valueOf(mSelectedDocument.getFolderId())),
					fileName, mPrivateKey, isMulti);
		} else {
			mUtils.uploadFile(callbackForAsync, mListOfFilePaths,
					selectedLocationId, "0", fileName, mPrivateKey, isMulti);
		}
		} else {
			uploadMetaDataToCloud(mSelectedDocument);
		}
	}

	/**
	 * Sends only the document's metadata, for a document with no file content. The docDto argument
	 * is not read; every value comes from mSelectedDocument.
	 */
	public void uploadMetaDataToCloud(DocumentDto docDto) {

		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;
		if (locationId != null && locationId != "")
			selectedLocationId = locationId;
		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		String containerId = null;

		if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			containerId = String.valueOf(mSelectedDocument.getFolderId());

		} else {
			containerId = "0";
		}

		RequestUploadUnscannedDocument request = new RequestUploadUnscannedDocument(
				TouchDoxApplication.getmUserName(), fileName, containerId,
				selectedLocationId);
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
			

				// A duplicate name is detected by the server's "message" header containing the
				// localized text of dialog_msg_choose_a_different_name. Both texts must stay in
				// step.
				if (result != null && result instanceof HttpResponse
						&& ((HttpResponse) result).getFirstHeader("message")
								.getValue()
								.contains(getActivity().getString(
										R.string.dialog_msg_choose_a_different_name))) {

					// duplicate name: ask for a different one

					TextUtilities
							.showSuperToast(
									mHomeActivity,
									R.string.err_msg_file_already_exist_choose_different_name,
									2000);

				} else if (result != null
						&& result instanceof ResponseFindDocumentById) {
					// On success the server returns the new document. Its id is used to fetch the
					// full record.
					ResponseFindDocumentById response = (ResponseFindDocumentById) result;
					DocumentDto docDto = response.getDocumentDto();

					// Local rows are deleted asynchronously. The toast and fetch below do not wait
					// for that to finish.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
							.deleteDocument(mSelectedDocument,
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											DocumentDBHelper.getInstance(
													mHomeActivity)
													.deleteDocument(
															mSelectedDocument);
										}

										@Override
										public void onError(AdxDataError error) {

										}
									});

					TextUtilities.showSuperToast(mHomeActivity,
							R.string.file_uploaded,
							2000);
					// getValidObjectId gives the server-side id of the uploaded document.
					fetchUploadedDocument(docDto.getValidObjectId());

					EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
					// Logs a single "Upload Completed" event for documents uploaded without a
					// scan.
					easyTracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "Scan Later Document", 1l).build());	

				} else
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.error_occured,
							2000);
			}
		};

		// Argument order: endpoint, body, HTTP method, response class, then two content types and
		// the session token. The remaining values are passed as null or "".
		TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> mTask = mUtils.new RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
				callbackForAsync, new Object[] {
						"/documentManagement/uploadUnscannedDocumentForDto", request,
						"POST", ResponseFindDocumentById.class,
						null, "application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null, "" });
		mTask.execute();
	}

	/*
	 * Method to fetch uploaded document and insert in cache
	 */
	private void fetchUploadedDocument(long documentId) {

		
		// The callback only acts on a ResponseFindDocumentById. For any other result, the dialog
		// stays open and nothing is opened.
		mUtils.getDocumentById(documentId, new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					ResponseFindDocumentById responseFindDocumentById = (ResponseFindDocumentById) result;
					final DocumentDto documentDto = responseFindDocumentById
							.getDocumentDto();

					/*
					 * insert fetched document into the database
					 */
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(
							documentDto);

					/*
					 * Refresh the complete documents and folders list, first
					 * as a first-time sign in, then again as a normal one.
					 */
					TouchDoxApplication.setFirstTimeSignIn(true);
					// The nested call starts only after the first-time fetch succeeds, so the two
					// refreshes never overlap. The flag is set to false before the second call
					// begins.
					mUtils.fetchUserCompleteDocumentsAndFolders(
							new CallbackInterface() {
								@Override
								public void run(Object result) {
									if (result != null
											&& result instanceof ResponseDocumentsAndFolders) {
										TouchDoxApplication
												.setFirstTimeSignIn(false);
										mUtils.fetchUserCompleteDocumentsAndFolders(
												new CallbackInterface() {
													@Override
													public void run(
															Object result) {
														if (result != null
																&& result instanceof ResponseDocumentsAndFolders) {

															mHomeActivity
																	.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);

															// The fetched document is put back in the cache
															// after the list is replaced, so the new list does
															// not drop it.
															mUtils.replaceOrAddDocumentInCache(
																	documentDto,
																	mHomeActivity);

														}
													}
												}, true);
									}
								}
							}, true);

					/*
					 * For Move Functionality, add the moved document to the
					 * favorites.
					 */
					if (TouchDoxApplication.isMovedToCloud()) {
						// addDocToFav works on the selected document, so the new document must be
						// selected first.
						setmSelectedDocument(documentDto);
						addDocToFav();
						TouchDoxApplication.setMovedToCloud(false);
					}
					if (mDialog != null) {
						mDialog.dismiss();
					}

					// This opens at once, without waiting for the list refresh above.
					open(documentDto);
					// The update count goes up by one for each document fetched this way.
					TouchDoxApplication.setUpdateCount(TouchDoxApplication
							.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
				}
			}
		});

	}
	
	private void showUploadFragment() {
		Intent uploadDocumentIntent = new Intent(mHomeActivity.getBaseContext(), UploadDashboardActivity.class);
		uploadDocumentIntent.putExtra("uploading_digital_document", true);
		// 1001 is the request code the result of this activity returns with.
		startActivityForResult(uploadDocumentIntent, 1001);
	}

	/*
	 * Method to show Alert Fragment
	 */
	public void showAlertsFragment() {
		
		// A finishing activity cannot take a fragment transaction, so the screen change is
		// skipped.
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AlertsListFragment alertListFragmnet = new AlertsListFragment();
			Bundle bundle = new Bundle();

			// A document whose status is "Dirty Flag" (matched without regard to case) has unsaved
			// edits, so the edited copy held by the application is passed instead. If there is no
			// such copy, the bundle stays empty.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {

				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					// Code to handle alerts on edit document
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			alertListFragmnet.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					alertListFragmnet, "alert list fragment");
			// Adding to the back stack lets Back return to this detail screen.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/*
	 * Method To show E-mail and On the Spot Fragment
	 */
	public void showEmailOTSFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			EmailAndOTSFragment emailOTS = new EmailAndOTSFragment();
			Bundle bundle = new Bundle();
			// Same "Dirty Flag" rule as for alerts: pass the edited copy when one exists.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailOTS.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, emailOTS);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}
	}

	/*
	 * Method to show Email fragment
	 */
	public void showSendEmailFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			SendEmailFragment emailOTS = new SendEmailFragment();
			Bundle bundle = new Bundle();
			// Same "Dirty Flag" rule as for alerts: pass the edited copy when one exists.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailOTS.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, emailOTS);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}
	}

	/*
	 * Method to show Tag Modify Fragment
	 */
	public void showTagModifyFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			// No arguments are passed, so this screen gets no document from here.
			TagModifyFragment tagModifyFragment = new TagModifyFragment();

			fragmentTransaction.replace(R.id.flFragmentContainer,
					tagModifyFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}



	/*
	 * Method to show Modify Document Fragment
	 */
	private void showModifyFileFragment() {

		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();

			// Same "Dirty Flag" rule as for alerts: pass the edited copy when one exists.
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase(
							"Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto document = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable(
							"selected document dto", document);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
			modifyDocumentFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					modifyDocumentFragment, "modify document fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	/*
	 * Method to show Copy Document Fragment
	 */
	private void showCopyFileFragment() {

		if (!mHomeActivity.isFinishing()) {

			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle = new Bundle();

			// The copy screen always gets the selected document, even when its status is "Dirty
			// Flag".
			bundle.putParcelable("selected document dto",
					mSelectedDocument);
			CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
			copyDocumentFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					copyDocumentFragment,
					"copy document fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
}
