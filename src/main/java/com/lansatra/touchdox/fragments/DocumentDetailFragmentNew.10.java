package com.lansatra.touchdox.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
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
import com.welravik.utils.UploadLocalDocumentToServer;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;

public class DocumentDetailFragmentNew extends BaseFragment{

	private DocumentDto mSelectedDocument;
	private HomeActivity mHomeActivity;
	private ImageView mIVNoCloud;
	private TextUtilities mUtils;
	
	public void encryptLocalFile(File filePaths){
		byte[] publicKey;		

		// The bitmap is decoded and stored under the physical document id before encryption, so
		// the image stays available under that id.
		Bitmap mBitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath());
		saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), mBitmap);
		
		// The leading dot in the root folder name makes this a hidden directory on external
		// storage. Encrypted copies for local-only documents live in its LOCAL_ONLY subfolder.
		File targetEncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.LOCAL_ONLY.toString());
		if (!targetEncryptedFilePath.exists()) {
			targetEncryptedFilePath.mkdirs();
		}
		// Each encrypted copy is named by the physical document id alone, with no extension.
		// removeDocFromLocal rebuilds this same path to find the file again, so the naming must
		// stay the same in both places.
		File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator+mSelectedDocument.getPhysicalDocumentId());
		if(!targetEncryptedFile.exists()){
			try {
				targetEncryptedFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		try {
			// The key comes from device-based keys, so only this device can decrypt the file.
			// Decryption in removeDocFromLocal must derive the key the same way.
			publicKey = Cryptography.getPrivateKey(Cryptography
					.generateDeviceBasedKeys(mHomeActivity));


			Cryptography
			.encrypt(filePaths, targetEncryptedFile, publicKey);

			// Once the encrypted copy is written, each matching local-only record is copied into
			// the main document table and cache.
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
			.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					@SuppressWarnings("unchecked")
					List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
					for(DocumentDto docDto:documentDto){
						DocumentDBHelper.getInstance(mHomeActivity)
						.insertDocument(docDto);
						mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
						// Every matching record becomes the selected document in turn, so after
						// the loop the last one in the list is selected.
						setmSelectedDocument(docDto);
					}				}

				@Override
				public void onError(AdxDataError error) {
				}
			});

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	/**
	 * Intentionally empty; cloud documents have nothing to save here.
	 */
	public void saveCloudFileToLocal(DocumentDto docDto){
	}

	public void saveFileToLocal(DocumentDto docDto){
		String filePath;
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);                                                                                                                   
		Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"TouchDox"+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));
		filePath  = uri.getPath();
		File filePaths = new File(filePath);
		File source1 = new File(uri.getPath());

		Bitmap mBitmap = BitmapFactory.decodeFile(source1.getAbsolutePath());
		saveBitmapInLocal(docDto.getPhysicalDocumentId(), mBitmap);
		try {
			File targetEncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.LOCAL_ONLY.toString());
			if (!targetEncryptedFilePath.exists()) {
				targetEncryptedFilePath.mkdirs();
			}
			File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator+docDto.getPhysicalDocumentId());
			if(!targetEncryptedFile.exists()){
				targetEncryptedFile.createNewFile();
			}
			try {


				byte[] publicKey = Cryptography.getPrivateKey(Cryptography
						.generateDeviceBasedKeys(mHomeActivity));
				
				Cryptography
				.encrypt(filePaths, targetEncryptedFile, publicKey);
				
				// The directory-clean flag is cleared before the plaintext file is deleted, which
				// marks the exported folder as changed.
				TextUtilities.setDirectoryClean(false);
				// The plaintext copy is deleted only after encrypt returns without throwing. If
				// encryption fails, control jumps to the catch and the original file stays on
				// disk.
				boolean isFileDeleted = filePaths.delete();
				Debug.log("isFileDeleted"+isFileDeleted);
				// This lookup is keyed by mSelectedDocument, not by the docDto passed in.
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
				.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						@SuppressWarnings("unchecked")
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for(DocumentDto docDto:documentDto){
							DocumentDBHelper.getInstance(mHomeActivity)
							.insertDocument(docDto);
							mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
							setmSelectedDocument(docDto);
						}				}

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


	/**
	 * Turns a local-only document into a cloud one. It decrypts the stored copy, moves the
	 * database records, and starts the upload service.
	 */
	public void removeDocFromLocal(){
		// A positive size means there is file content to upload. A size of zero or less takes the
		// else branch, which uploads only metadata.
		if(mSelectedDocument.getDocumentSize()>0){
			mIVNoCloud.setSelected(false);
			mIVNoCloud.setImageResource(R.drawable.local_white);
			// Only when the application setting is on is the document also saved as a favourite
			// before it leaves local storage.
			if (TouchDoxApplication.isConvertLocalToFav()) {
				saveLocalDocAsFav();
			}
			ArrayList<String> mListOfFilePaths = new ArrayList<String>();

			File enncryptedFilePath =  new File(Environment.getExternalStorageDirectory() + File.separator + "."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.LOCAL_ONLY.toString());
			File enncryptedFile =new File(enncryptedFilePath + File.separator+mSelectedDocument.getPhysicalDocumentId());
			if(enncryptedFile.exists()){
				// The decrypted file goes straight into the TouchDox folder under the document
				// name, not into the folder-id subfolder that saveFileToLocal reads from.
				File targetDecryptedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
				if (!targetDecryptedFile.exists()) {
					targetDecryptedFile.mkdirs();
				}
				// If the document name already exists there, that file is reused and overwritten
				// by decrypt rather than created again.
				File file  =  new File(targetDecryptedFile + File.separator+mSelectedDocument.getName());
				if(!file.exists()){
					try {
						file.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				try {

					byte[] publicKey;


					publicKey = Cryptography.getPrivateKey(Cryptography
							.generateDeviceBasedKeys(mHomeActivity));


					Cryptography.decrypt(enncryptedFile, file, publicKey);
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// The path is added even when decryption threw, so the upload service can receive
				// a path to an empty or partial file.
				mListOfFilePaths.add(file.getAbsolutePath());
			}
			// The record is deleted from the local table and inserted again with the favourite
			// flag set. Reinserting the same object keeps its id.
			DocumentDBHelper.getInstance(mHomeActivity)
			.getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					DocumentDBHelper.getInstance(mHomeActivity)
					.deleteLocalDocument(mSelectedDocument);
					mSelectedDocument.setFavourite(true);
					DocumentDBHelper.getInstance(mHomeActivity)
					.insertDocument(mSelectedDocument);
				}

				@Override
				public void onError(AdxDataError error) {
				}
			});
			// The local-only record is removed only after it has been found. Errors from the
			// lookup and the delete are ignored.
			DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
			.getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)
					.deleteDocument(mSelectedDocument,new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				}


				@Override
				public void onError(AdxDataError error) {
				}
			});


			String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
			String strippedFileForm = FilenameUtils.removeExtension(mSelectedDocument.getName());

			// Both branches start the upload service. Only documents outside "Master Bin" hand it
			// the document and file list; otherwise the service sees whatever was set on the
			// application before.
			if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
				TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
				TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
				mHomeActivity.startService(new Intent(mHomeActivity,UploadLocalDocumentToServer.class));
			}else{
				mHomeActivity.startService(new Intent(mHomeActivity,UploadLocalDocumentToServer.class));
			}

		}else{
			uploadMetaDataToCloud(mSelectedDocument);
		}
	}

	/**
	 * The server creates a document without file content. The docDto parameter is not read; every
	 * field comes from mSelectedDocument.
	 */
	public void uploadMetaDataToCloud(DocumentDto docDto){
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String selectedLocationId = null;

		if (locationId != null && locationId != "")
			selectedLocationId = locationId;

		String fileName = FilenameUtils
				.removeExtension(mSelectedDocument.getName());
		String containerId;
		// Documents in "Master Bin" are sent with container "0"; all others use their folder id.
		if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin"))
			containerId=String.valueOf(mSelectedDocument.getFolderId());
		else
			containerId="0";
		RequestUploadUnscannedDocument payload = new RequestUploadUnscannedDocument(
				TouchDoxApplication.getmUserName(), fileName, containerId,
				selectedLocationId);
		
		String urlPath = "/documentManagement/uploadUnscannedDocumentForDto";

		String method = "POST";
		Class<?> returnType = ResponseFindDocumentById.class;
		String request = null;
		String requestFormatFrom = "application/json";
		String responseFormatFrom = "application/json";
		String accessToken = TouchDoxApplication.getmToken();

		Object[] restParams = null;

		// The async task reads parameters by position, so the slots must keep this order. Slot 8
		// is left null and slot 9 holds an empty string.
		restParams = new Object[10];
		restParams[0] = urlPath;
		restParams[1] = payload;
		restParams[2] = method;
		restParams[3] = returnType;
		restParams[4] = request;
		restParams[5] = requestFormatFrom;
		restParams[6] = responseFormatFrom;
		restParams[7] = accessToken;
		restParams[9] = "";


		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A name clash is recognised only when the "message" header contains the localized
				// choose-a-different-name text. Changing that string resource changes this check.
				if (result != null
						&& result instanceof HttpResponse &&
						((HttpResponse)result).getFirstHeader("message") != null &&
						((HttpResponse)result).getFirstHeader("message").getValue().contains(getActivity().getString(R.string.dialog_msg_choose_a_different_name))) {
					TextUtilities.showSuperToast(mHomeActivity,R.string.err_msg_file_already_exist_choose_different_name, 2000);
				}
				else if (result != null
						&& result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					// When the upload succeeds, the local-only record is deleted first, and the
					// main-table record only after that deletion reports success.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity)

					.deleteDocument(mSelectedDocument,new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							DocumentDBHelper.getInstance(mHomeActivity)
							.deleteDocument(mSelectedDocument);

						}

						@Override
						public void onError(AdxDataError error) {
						}
					});

					TextUtilities.showSuperToast(mHomeActivity,R.string.file_uploaded,2000);
					// The server's copy is fetched by its valid object id so the app uses the
					// server-side document from then on.
					fetchUploadedDocument(documentDto.getValidObjectId());
					EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
					easyTracker.send(MapBuilder
							.createEvent("Upload", // Event category (required)
									"Upload Completed", // Event action (required)
									"Scan Later Document", // Event label
									1L) // Event value
									.build());                                     

				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,2000);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask< RequestUploadUnscannedDocument, HttpResponse>(
				callbackForAsync, restParams);

		asyncTask.execute();
	}

	private void fetchUploadedDocument(long documentId) {
		mUtils.getDocumentById(documentId,new CallbackInterface() {

			@Override
			public void run(Object result) {

				if (result != null && result instanceof ResponseFindDocumentById) {
					final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					DocumentDBHelper.getInstance(mHomeActivity)
					.insertDocument(documentDto);
					// The first full fetch runs with the first-time sign-in flag set. The flag is
					// cleared before a second nested fetch, whose result replaces the activity's
					// list.
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {

						@Override
						public void run(Object result) {
							if (result != null && result instanceof ResponseDocumentsAndFolders) {
								TouchDoxApplication.setFirstTimeSignIn(false);
								mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {

									@Override
									public void run(Object result) {
										if(result!=null && result instanceof ResponseDocumentsAndFolders){

											mHomeActivity
											.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);    
											// The cache entry is replaced only after the second
											// fetch has refreshed the list, so the document
											// appears in the new list.
											mUtils.replaceOrAddDocumentInCache(documentDto,mHomeActivity);
										}
									}
								},true);
							}
						}
					},true);
					// The moved-to-cloud flag triggers a single favourite action on the uploaded
					// document and is then cleared, so later uploads do not repeat it.
					if (TouchDoxApplication.isMovedToCloud()) {
						setmSelectedDocument(documentDto);
						addDocToFav();
						TouchDoxApplication.setMovedToCloud(false);
					}
					open(documentDto);
					// The counter grows by one for each uploaded document that is fetched
					// successfully.
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
					System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
				}
			}});


	}

	/**
	 * The fragment transaction is skipped while the activity is finishing.
	 */
	private void showAddAlertFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AddAlertFragment addAlertFragment = new AddAlertFragment();

			Bundle bundle = new Bundle();
			// A "Dirty Flag" document (case-insensitive) is replaced by the application's new
			// document. If none is set, the bundle has no document entry at all.
			if (mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			addAlertFragment.setArguments(bundle);
			// Each detail screen replaces the shared container and is put on the back stack, so
			// Back returns to this fragment.
			fragmentTransaction.replace(R.id.flFragmentContainer,
					addAlertFragment, "add alert fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	public void showAlertsFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			AlertsListFragment alertsListFragment = new AlertsListFragment();
			Bundle bundle = new Bundle();
			// Follows the same "Dirty Flag" substitution rule as the other detail screens.
			if (mSelectedDocument.getStatus()!=null &&
					mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			alertsListFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					alertsListFragment, "alert list fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	public void showEmailOTSFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			EmailAndOTSFragment emailAndOTSFragment = new EmailAndOTSFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			emailAndOTSFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					emailAndOTSFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	public void showPingFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			PingDocumentFragment emailAndOTSFragment = new PingDocumentFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}
			emailAndOTSFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					emailAndOTSFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	public void showSendEmailFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			SendEmailFragment emailAndOTSFragment = new
					SendEmailFragment();
			Bundle bundle = new Bundle();
			if (mSelectedDocument.getStatus()!=null  && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
				if (TouchDoxApplication.getNewDocumentDto() != null) {
					DocumentDto newDoc = TouchDoxApplication
							.getNewDocumentDto();
					bundle.putParcelable("selected document dto",
							newDoc);
				}
			} else {
				bundle.putParcelable("selected document dto",
						mSelectedDocument);
			}

			emailAndOTSFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer,
					emailAndOTSFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	public void showTagModifyFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			// This screen gets no arguments, unlike the other detail screens.
			TagModifyFragment tagModifyFragment = new TagModifyFragment();
			fragmentTransaction.replace(R.id.flFragmentContainer,
					tagModifyFragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}

	private void showUploadFragment() {
		Intent uploadDashboardIntent=new Intent(mHomeActivity.getBaseContext(),UploadDashboardActivity.class);
		uploadDashboardIntent.putExtra("uploading_digital_document", true);
		// Request code 1001 marks the upload dashboard's result. The extra tells that activity
		// this upload is a digital document.
		startActivityForResult(uploadDashboardIntent, 1001);
	}

}
