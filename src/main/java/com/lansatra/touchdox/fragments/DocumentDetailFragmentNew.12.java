package com.lansatra.touchdox.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.DownloadFileTask;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.util.ArrayList;

/**
 * Detail screen for one selected document; every action below reads mSelectedDocument, so it must
 * be set before any button can be clicked.
 */
public class DocumentDetailFragmentNew extends BaseFragment {

	private DocumentDto mSelectedDocument;
	private HomeActivity mHomeActivity;

	private ImageButton mIVDelete;
	private ImageButton mIVModifyDocument;
	private ImageButton mIVDocumentForRemove;
	private ImageView mIVModifyTags;
	private ImageView mIVAlerts;
	private ImageView mIVViewDocument;
	private TextUtilities mUtils;

	private ImageView uploadDocument;
	private ImageView favoriteParent;
	private ImageView mIVNoCloud;

	private ArrayList<String> myFileList = new ArrayList<String>();

	/*
	 * Handles the clicks on the action buttons of the document detail screen, choosing between
	 * local, cached and remote handling of the selected document.
	 */
	private class OperationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// getUserName() is dereferenced here, so a document with a null user name throws
			// before any action is dispatched.
			Log.d("In Document Details Fragment", mSelectedDocument
					.getUserName().equals(TouchDoxApplication.getmUserName())
					+ "");
			Log.d("In Document Details Fragment", mSelectedDocument
					.getUserName()
					+ "");
			Log.d("In Document Details Fragment", TouchDoxApplication
					.getmUserName()
					+ "");

			switch (v.getId()) {

			// Pages are zero-based: moving back from page i opens page i - 1, and page 0 has
			// nothing before it.
			case R.id.view_lft:

				// The previous-page step only runs while the current page is within the file list
				// size.
				if (getPage() <= myFileList.size()) {
					int i = getPage();

					// Stops at the first page so moveToBack never receives a negative index.
					if (i > 0) {
						moveToBack(i - 1);
					}
				}

				break;

			case R.id.view_rght:

				// Moving forward only happens while the page is below the list size; with 3 files,
				// page 2 moves to 3 and page 3 stays put.
				if (getPage() < myFileList.size()) {
					int i = getPage();
					moveToNext(i + 1);
				}

				break;
			// Printing needs a network connection; when offline this case does nothing and shows
			// no message.
			case R.id.ib_print:

				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

					// Printing is offered only from KitKat (API 19) upward, where the platform
					// print framework is available.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// Local-only documents are decrypted from the local store, while cloud
						// documents are read from the cache or fetched from the server.
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
							// Local file
							if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")){
									//Print pdf
								
								File sdCard = Environment.getExternalStorageDirectory();
								// The decrypted PDF is looked up under its name in the hidden temp
								// folder on external storage.
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f.exists()) {
									long localDocumentSize = f.length();
									long uploaddedDocumentSize = mSelectedDocument.getDocumentSize();
									// The cached copy is printed only when its byte length equals
									// the recorded document size; any difference means a partial
									// or stale file.
									if (uploaddedDocumentSize == localDocumentSize) {
										printPdfDocument(f);
									} else {
										// The mismatched copy is removed first, so the decrypt
										// task writes a fresh file instead of reusing the wrong
										// one.
										f.delete();
									// Open file
										TouchDoxApplication.setToPrintDocument(true);
										OpenEncryptedLocalFileAyncTask mOpenLocalFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										mOpenLocalFileTask.execute(getmSelectedDocument());
									}
								}
							} else {
								// Else Print as image document
								File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
										+ File.separator + mSelectedDocument.getPhysicalDocumentId());
								// If the cached bitmap already exists, it is printed directly and
								// no decryption is done.
								if (f.exists()) {

									// If bitmap is already available.
									printDocument(getLocalImagePathFromBitmap());
									
								} else {
									// Local file.
									TouchDoxApplication.setToPrintDocument(true);
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
								}
							}
						} else {
							// Cloud file
							if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")){
									//Print pdf
							
							// Read from cache
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());

							if (f.exists()) {
								long localDocumentSize = f.length();
								long uploadedDocSize = mSelectedDocument.getDocumentSize();

								// Same size rule as for local files: for example a recorded size
								// of 2048 and a file of 2048 bytes prints, but 1900 bytes triggers
								// a reload.
								if (uploadedDocSize == localDocumentSize) {
									printPdfDocument(f);
								} else {
									f.delete();
									// Start download
									if(getmSelectedDocument().isFavourite()){
										TouchDoxApplication.setToPrintDocument(true);
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Start download
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										TouchDoxApplication.setToPrintDocument(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
									}
								}
							} else {
								// File not exists
								//Open file and print after decrypt
								if(getmSelectedDocument().isFavourite()){
									TouchDoxApplication.setToPrintDocument(true);
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());
								}else{
									
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setToPrintDocument(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							}
						}else{
							// Cloud images are cached by document id, unlike local images, which
							// are cached by physical document id.
							File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
							if(f.exists()){
								// The cached image is printed from the path the bitmap helper
								// returns.
								printDocument(getImagePathFromBitmap());
							}else{
								if(getmSelectedDocument().isFavourite()){
									TouchDoxApplication.setToPrintDocument(true);
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());
								}else{
									
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setToPrintDocument(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							}
						}
					}

					} else {

						// Shown only on devices below KitKat.
						TextUtilities.showSuperToast(
								mHomeActivity,
								"Your OS version does not support print",
								2000);
					}
				}

				break;
			
			
			case R.id.ll_expand:

				// The saved-to-local flag is set from the status before anything else, because the
				// online branch below branches on it.
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					TouchDoxApplication.setSavedToLocal(true);
				} else {
					TouchDoxApplication.setSavedToLocal(false);
				}
				if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				
					if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

						File sdCard = Environment.getExternalStorageDirectory();

						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

					} else {

						File sdCard = Environment.getExternalStorageDirectory();
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());
					}

					// Offline, a non-favourite can only be opened if it is a local file or a dirty
					// document that still sits in the upload container.
					if (!getmSelectedDocument().isFavourite()){
						if (getmSelectedDocument().getStatus() != null
								&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
							mIVViewDocument.setPressed(true);
							// Check for local file exists or not
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							// Opening a local-only document requires a paid account.
							if (TouchDoxApplication.isPaid()) {
								// A cached bitmap under the physical id lets the document open
								// without decrypting.
								if (f.exists()) {
									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									File localfile = new File(sdCard + File.separator + "."
											+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
											+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
											+ mSelectedDocument.getName());
									if (localfile.exists()) {
										// The decrypted plain file is shown first, then turned
										// into a cached bitmap and deleted, so only the cache copy
										// stays on disk.
										showLocalFile(mHomeActivity, mSelectedDocument);

										// Write in cache
										final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
										TextUtilities mUtils = new TextUtilities(mHomeActivity);
										// The cache key is the physical document id, matching the
										// lookup done before.
										mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
										localfile.delete();

									} else {
										// File not present yet, so decrypt the local file first
										OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										// Decryption runs in the background; the flag is cleared
										// right after the task starts, not when it finishes.
										mOpenFileTask.execute(getmSelectedDocument());
										TouchDoxApplication.setSavedToLocal(false);

									}
								}
							} else {
								TextUtilities.showSuperToast(mHomeActivity,
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
						} else {
							// "Dirty Flag" documents are read from the upload container by file
							// name, not from the temp folder.
							if (getmSelectedDocument().getStatus() != null
									&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
								mIVViewDocument.setPressed(true);
								// Check for local file exists or not
								File sdCard = Environment.getExternalStorageDirectory();
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
										+ mSelectedDocument.getFileName());

								if (f.exists()) {
									showDirtyFile(mHomeActivity, mSelectedDocument);
								} else {
									TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
								}

							} else {
								// Any other cloud document cannot be opened offline.
								mIVViewDocument.setPressed(false);
								Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						// Open from cache only
						File sdCard = Environment.getExternalStorageDirectory();
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

						if (f.exists()) {
							convertBitmapToImage();
						} else {
							// Open local file proceed further after readbale
							File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								// Write in cache
								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
								// The bitmap is cached by document id here, to match the favourite
								// lookup above.
								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
								localfile.delete();

							} else {
								OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
        		    				null, SDFolderNames.FAVORITS_FOLDER);
        		    		openFileEnc.execute(getmSelectedDocument());

							}

						}

					}
				} else {
					// Online, the view button is shown pressed before the file is found, so it
					// stays pressed even while a download runs.
					mIVViewDocument.setPressed(true);
					// Local files take the decrypt path further down; cloud and dirty documents
					// are handled here.
					if (!TouchDoxApplication.isSavedToLocal()) {

						// If local file is not same as server file download file and open it.
						File sdCard = Environment.getExternalStorageDirectory();
						File uploadedContainerFile = new File(sdCard + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
								+ mSelectedDocument.getFileName());
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

							if (uploadedContainerFile.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}

						} else {

							// Check for local file exists or not
							File f = null;

							// Cloud images are looked up by document id and other types by name;
							// only the full MIME strings count as images here.
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

								f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getId());

							} else {
								f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
							}

							if (f.exists()) {
								long localDocumentSize = f.length();
								long uploadedDocSize = mSelectedDocument.getDocumentSize();

								// A reload happens only when the local copy is smaller than the
								// recorded size; for example 1024 of 2048 bytes is reloaded, while
								// 4096 bytes is opened as it is.
								if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
									// Download from server
									f.delete();

									if (getmSelectedDocument().isFavourite()){
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Download from server
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										// The view flag tells openFile to display the file once
										// the download completes.
										TouchDoxApplication.setTimeToView(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
									}
								} else {
									// Images open from the bitmap cache and every other type opens
									// through the plain-file viewer.
									if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
											|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

										// Open from cache only
										convertBitmapToImage();
									} else {
										// Open local file proceed further after readbale
										showLocalFile(mHomeActivity, mSelectedDocument);
									}
								}

							} else {
								// Open file by checking local directory
								File localfile = new File(sdCard + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (localfile.exists()) {
									// A plain file found by name is shown, cached as a bitmap by
									// document id, and then deleted.
									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

									saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

									localfile.delete();

								} else {

									if (getmSelectedDocument().isFavourite()){
										OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
			        		    				null, SDFolderNames.FAVORITS_FOLDER);
			        		    		openFileEnc.execute(getmSelectedDocument());

									}else{
										// Download from server
										setDownload(false);
										TouchDoxApplication.setDownloadingForSign(false);
										TouchDoxApplication.setTimeToView(true);
										mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

									}
								}

							}

						}

					} else {
						// The local-file path online still needs a paid account, as it does
						// offline.
						if (TouchDoxApplication.isPaid()) {
							// Here both MIME types and bare extensions such as "jpg" or "tiff"
							// count as images.
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
									|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

								File sdCard = Environment.getExternalStorageDirectory();

								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getPhysicalDocumentId());

								// Local images use the bitmap cache under the physical id before
								// falling back to the plain file.
								if (f.exists()) {
									convertBitmapToImage();

								} else {
									// Check for document in temp_local_only dir
									File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
											+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
											+ mSelectedDocument.getName());

									if (f2.exists()) {

										showLocalFile(mHomeActivity, mSelectedDocument);

										final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
										TextUtilities mUtils = new TextUtilities(mHomeActivity);
										mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
										f2.delete();

									} else {
										// File not present yet, so decrypt the local file first
										OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
												getActivity(), null, SDFolderNames.LOCAL_ONLY);
										mOpenFileTask.execute(getmSelectedDocument());
										// The saved-to-local flag is cleared after the decrypt
										// task starts, as in the offline path.
										TouchDoxApplication.setSavedToLocal(false);

									}
								}
							} else {
								// Open file via default
								File sdCard = Environment.getExternalStorageDirectory();

								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (f.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

								} else {
									// Open local file proceed further after decryption
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);
								}
							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}

				}
				break;

		
		case R.id.sign:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				// Online signing is allowed only for the document owner; other users get the
				// nominee message.
				if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
					// Dirty documents cannot be signed until they are uploaded.
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.error_occured, 2000);

					} else {
						// Signing needs a paid account.
						if (TouchDoxApplication.isPaid()) {
							// Signing accepts JPEG, GIF, PNG, TIFF and PDF in either MIME or
							// extension form; "gif" and "tiff" as bare extensions are not in this
							// list.
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {

								showSignFragment();

							} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {

								showSignFragment();

							} else {
								// When the stored type is not recognised, the type is worked out
								// from the document name and the same list is checked again.
								String fileName = TextUtilities
										.getFileMimeTypeFromPath(mSelectedDocument.getName());
								if (fileName.equalsIgnoreCase("image/jpeg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("jpg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("jpeg")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/gif")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/png")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("png")) {
									showSignFragment();

								} else if (fileName.equalsIgnoreCase("image/tiff")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("application/pdf")) {

									showSignFragment();

								} else if (fileName.equalsIgnoreCase("pdf")) {

									showSignFragment();

								} else {
									// Any other type is refused with the single-document signing
									// message.
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
								}

							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
									2000);
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
				}
			} else {

				// Offline, only paid users can sign, and only documents marked as local files.
				if (TouchDoxApplication.isPaid()) {

					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						// This is the same type list as online; other statuses fall through with
						// no message.
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {

							showSignFragment();

						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
							showSignFragment();

						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
						}

					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
				}
			}

			break;

		case R.id.ib_bill_pay:

			// This button only shows a "coming soon" notice.
			TextUtilities.showSuperToast(mHomeActivity,
			mHomeActivity.getResources().getString(R.string.sign_coming_soon), 2000);
			break;

		case R.id.ib_em:

			// Email needs a connection.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
					// A dirty document can only be emailed while the pending new-document record
					// is present.
					if (TouchDoxApplication.getNewDocumentDto() != null) {
						showSendEmailFragment();
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.error_occured, 2000);
					}
				} else {
					// HIGH security documents go through the one-time code screen before any email
					// is sent.
					if (mSelectedDocument.getSecurityLevel() != null
							&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						// Show email otp popup
						showEmailOTSFragment();
					} else {
						showSendEmailFragment();
					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;
		
			// Download behaviour depends on status and on whether the document is a favourite, and
			// it differs when offline.
			case R.id.ib_dnl:
				
				if (NetworkUtility.isNetworkConnected(mHomeActivity)){
			 	// Local files are decrypted to the download target with a paid account, both
			 	// online and offline.
			 	if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						// These flags are set before the task starts so the task treats its result
						// as a download, not as a sign action.
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.LOCAL_ONLY);
						downloadTask.execute(getmSelectedDocument());
					} else {
						TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {

					File sdCard = Environment.getExternalStorageDirectory();
					File f = null;

					// Cloud images are looked up by document id and other types by name, as in the
					// view path.
					if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
							|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

						f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getId());

					} else {
						f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());

					}
						// Favourites are always exported from the favourites folder, whether or
						// not a temp copy exists.
						if(getmSelectedDocument().isFavourite()){
							
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setTimeToDownload(true);
							DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.FAVORITS_FOLDER);
							downloadTask.execute(getmSelectedDocument());

						}else{
							// An existing temp copy is exported straight away: images through
							// download() and other types through downloadFile().
							if (f.exists()) {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									download(mHomeActivity, mSelectedDocument);
								} else {
									downloadFile(mHomeActivity, mSelectedDocument);
								}
								// The success notice is shown right after the export call returns.
								TextUtilities.showSuperToast(mHomeActivity, R.string.file_downloaded, 2000);
							} else {

								// With no temp copy, the file is fetched with the download flag
								// set to true, unlike the view and print paths, which pass false.
								setDownload(true);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setTimeToDownload(true);
				
								mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

							}
						
					}
						

				}

			} else {
			
				
				
				// Offline, only local files (with a paid account) and favourites can be
				// downloaded.
				if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
					if (TouchDoxApplication.isPaid()) {
						TouchDoxApplication.setSavedToLocal(true);

					
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.LOCAL_ONLY);
						downloadTask.execute(getmSelectedDocument());
					} else {
						TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}else if(getmSelectedDocument().isFavourite()){
					DownloadFileTask downloadTask = new DownloadFileTask(getActivity(), null,SDFolderNames.FAVORITS_FOLDER);
					downloadTask.execute(getmSelectedDocument());	
				}
					else{
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
			}
	
			break;

		// Ping needs a connection.
		case R.id.ib_ping:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				showPingFragment();
			} else {
				TextUtilities.showSuperToast(mHomeActivity,
						mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
			}
			break;
		case R.id.iv_remove:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Local files cannot be removed here; the upgrade message is shown instead.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					mIVDocumentForRemove.setPressed(false);

					mIVDocumentForRemove.setPressed(false);
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				} else {
					// Only the owner removes a cloud document; for other users nothing happens and
					// no message is shown.
					if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVDocumentForRemove.setPressed(true);
						removeDocument(mSelectedDocument);
					}
				}
			} else {
				mIVDocumentForRemove.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
			break;

		// Copy is offered only for documents owned by another user.
		case R.id.iv_copy:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				} else {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {

						showCopyFileFragment();

					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.iv_fav_doc:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				// A positive common room id blocks favouriting with the shareDox message; only
				// documents with an id of 0 or less continue.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						// The favourite icon's selected state decides the action: selected removes
						// the favourite, unselected adds it.
						if (favoriteParent.isSelected()) {
							removeDocFromFav();

						} else {
							// HIGH security documents cannot be favourited.
							if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){
								TextUtilities.showSuperToast(mHomeActivity,
										R.string.shareDox_mode, 2000);
							}else{
								if (mSelectedDocument.getStatus() != null
										&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
									if (TouchDoxApplication.isPaid()) {
										// A local file becomes a favourite by removing it from
										// local storage while this flag is set.
										TouchDoxApplication.setConvertLocalToFav(true);
										removeDocFromLocal();
									} else {
										TextUtilities.showSuperToast(mHomeActivity,
												mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
									}
								} else {

									if (mSelectedDocument.getStatus() != null
											&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
										// A dirty document can be favourited only while the
										// pending new-document record is present.
										if (TouchDoxApplication.getNewDocumentDto() != null) {
											addDocToFav();
										} else {
											TextUtilities.showSuperToast(mHomeActivity,
													R.string.error_occured, 2000);

										}
									} else {
										addDocToFav();
									}
								}
							}
						}
					} else {
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
						
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;

		// For local files the physical location dialog is edited on the device with a paid
		// account; for cloud documents it depends on the connection.
		case R.id.iv_document_physical_location:
			if (mSelectedDocument.getStatus() != null
					&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				if (TouchDoxApplication.isPaid()) {
					mUtils.createPhysicalLocationDialog(mSelectedDocument);
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				}
			} else {

				if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
					// Online, the check-in dialog opens when a location is attached and the
					// no-location dialog when none is, in both cases only when the common room id
					// is 0 or less.
					if (getmSelectedDocument().getPhysicalDescriptor() != null) {
						if (mSelectedDocument.getCommonRoomId() <= 0) {
							checkInDialog();
						}
					}else{
						
						if (mSelectedDocument.getCommonRoomId() <= 0) {
							noLocatonDialog();
						}

					}
				} else {
					// Offline, the stored location can only be read, not changed.
					if (getmSelectedDocument().getPhysicalDescriptor() != null) {

						TextUtilities.showAlertDialog_custom(mHomeActivity,
								mSelectedDocument.getPhysicalDescriptor(),
								getString(R.string.locations));
					} else {
						TextUtilities.showAlertDialog_custom(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.dialog_msg_no_location_attached)
									,
								getString(R.string.locations));
					}

				}
			}
			break;

		case R.id.iv_no_cloud:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Only owners of documents outside a common room can toggle local-only storage.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVNoCloud.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						// HIGH security documents cannot change their storage mode.
						if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")){
							TextUtilities.showSuperToast(mHomeActivity,
									R.string.shareDox_mode, 2000);
						}else{
							if (TouchDoxApplication.isPaid()) {
								mIVNoCloud.setPressed(true);
								// Selected means the document is local-only, so pressing moves it
								// back to the cloud.
								if (mIVNoCloud.isSelected()) {
									// The moved-to-cloud flag is set only for the duration of
									// removeDocFromLocal and reset right after.
									TouchDoxApplication.setMovedToCloud(true);
									removeDocFromLocal();
									TouchDoxApplication.setMovedToCloud(false);
								} else {
									addDocToLocal();
								}
							} else {
								// Free users can still move a local-only document back to the
								// cloud but cannot make a document local-only.
								if (mIVNoCloud.isSelected()) {
									mIVNoCloud.setPressed(true);
									removeDocFromLocal();
								} else {
									mIVNoCloud.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
								}
	
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				mIVNoCloud.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

			}
			break;

		case R.id.iv_modify_document_tags:
			// Tags can be edited offline only for local files; cloud documents need a connection
			// and ownership.
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
							mIVModifyTags.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

						} else {
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								// Dirty documents need the pending new-document record before tags
								// can be edited.
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVModifyTags.setPressed(true);
									showTagModifyFragment();
								} else {

									TextUtilities.showSuperToast(mHomeActivity,
											R.string.error_occured, 2000);
								}
							} else {
								mIVModifyTags.setPressed(true);
								showTagModifyFragment();
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			}

			else {
				// Offline, a document with a positive common room id gets no response at all.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						mIVModifyTags.setPressed(false);

						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

					}
				}
			}
			break;

		case R.id.iv_upload_document:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Upload is limited to the owner.
				if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
					// "Scan Later" documents have no file yet, so the upload button only resets
					// its pressed state.
					if (mSelectedDocument != null
							&& mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
						uploadDocument.setPressed(false);
					} else if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							// The saved-to-local flag marks the upload as coming from local
							// storage.
							TouchDoxApplication.setSavedToLocal(true);
							uploadDocument.setPressed(true);
							showUploadFragment();
						} else {

							TouchDoxApplication.setSavedToLocal(false);
							uploadDocument.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						uploadDocument.setPressed(true);
						showUploadFragment();
					}

				} else {
					uploadDocument.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

				}
			} else {
				uploadDocument.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

			}

			break;

		case R.id.iv_modify_document_alerts:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Alerts are limited to owners of documents outside a common room, and dirty
				// documents also need the pending record.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVAlerts.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVAlerts.setPressed(true);
								showAddAlertFragment();
							} else {

								TextUtilities.showSuperToast(mHomeActivity,
										R.string.error_occured, 2000);
							}
						} else {
							mIVAlerts.setPressed(true);
							showAddAlertFragment();
						}
					}

				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				mIVAlerts.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.iv_modify_document:

			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

				// Local files can be modified offline or online with a paid account; cloud
				// documents need a connection and ownership.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						mIVModifyDocument.setPressed(true);
						showModifyFileFragment();
					} else {
						mIVModifyDocument.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {
					if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
						mIVModifyDocument.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

					} else {
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVModifyDocument.setPressed(true);
								showModifyFileFragment();
							} else {

								TextUtilities.showSuperToast(mHomeActivity,
										R.string.error_occured, 2000);
							}
						} else {
							// A cloud document in a common room cannot be modified even by its
							// owner.
							if (mSelectedDocument.getCommonRoomId() > 0) {
								mIVModifyDocument.setPressed(false);
								Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
							} else {
								mIVModifyDocument.setPressed(true);
								showModifyFileFragment();
							}
						}
					}
				}
			} else {
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
					if (TouchDoxApplication.isPaid()) {
						mIVModifyDocument.setPressed(true);
						showModifyFileFragment();
					} else {
						mIVModifyDocument.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				} else {
					mIVModifyDocument.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

				}
			}
			break;

		case R.id.iv_del_doc:
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Delete follows the same rules as tag editing: local files need a paid account,
				// cloud documents need a connection, ownership and a common room id of 0 or less.
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
							mIVDelete.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();

						} else {
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVDelete.setPressed(true);
									showDeleteFileFragment();
								} else {

									TextUtilities.showSuperToast(mHomeActivity,
											R.string.error_occured, 2000);
								}
							} else {
								mIVDelete.setPressed(true);
								showDeleteFileFragment();
							}
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,R.string.shareDox_mode, 2000);
				}
			} else {
				if (mSelectedDocument.getCommonRoomId() <= 0) {
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						mIVDelete.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

					}
				}
			}

			break;

		// Tapping the thumbnail runs the same open logic as the expand and view buttons.
		case R.id.iv_document_thumbnailn:

			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				TouchDoxApplication.setSavedToLocal(true);
			} else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// Offline, the rules match the expand case: paid local files, dirty documents in the
			// upload container, or favourites from the cache.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
			
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

					File sdCard = Environment.getExternalStorageDirectory();

					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getId());

				} else {

					File sdCard = Environment.getExternalStorageDirectory();
					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getName());
				}

				if (!getmSelectedDocument().isFavourite()){
					if (getmSelectedDocument().getStatus() != null
							&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
						mIVViewDocument.setPressed(true);
						// Check for local file exists or not
						File sdCard = Environment.getExternalStorageDirectory();
						File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getPhysicalDocumentId());

						if (TouchDoxApplication.isPaid()) {
							if (f.exists()) {
								// Open from cache only
								convertBitmapToImage();
							} else {
								// Open local file proceed further after readbale
								File localfile = new File(sdCard + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (localfile.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

									// Write in cache
									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									localfile.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					} else {
						if (getmSelectedDocument().getStatus() != null
								&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
							mIVViewDocument.setPressed(true);
							// Check for local file exists or not
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
									+ mSelectedDocument.getFileName());

							if (f.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}

						} else {
							mIVViewDocument.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
						}
					}
				} else {
					// Open from cache only
					File sdCard = Environment.getExternalStorageDirectory();
					File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
							+ mSelectedDocument.getId());

					if (f.exists()) {
						convertBitmapToImage();
					} else {
						// Open local file proceed further after readbale
						File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
								+ mSelectedDocument.getName());
						if (localfile.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);

							// Write in cache
							final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
							saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
							localfile.delete();

						} else {
							OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
        		    				null, SDFolderNames.FAVORITS_FOLDER);
        		    		openFileEnc.execute(getmSelectedDocument());

						}

					}

				}
			} else {
				mIVViewDocument.setPressed(true);
				// Online, cloud documents are reloaded when the local copy is shorter than the
				// recorded size, and local files are decrypted.
				if (!TouchDoxApplication.isSavedToLocal()) {

					// If local file is not same as server file download file and open it.
					File sdCard = Environment.getExternalStorageDirectory();
					File uploadedContainerFile = new File(sdCard + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
							+ mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

						if (uploadedContainerFile.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						} else {
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}

					} else {

						// Check for local file exists or not
						File f = null;

						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {
							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						if (f.exists()) {
							long localDocumentSize = f.length();
							long uploadedDocSize = mSelectedDocument.getDocumentSize();

							// For example a recorded size of 2048 with 1024 bytes on disk is
							// reloaded, while an equal or larger file is opened.
							if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
								// Download from server
								f.delete();

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							} else {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									showLocalFile(mHomeActivity, mSelectedDocument);
								}
							}

						} else {
							// Open file by checking local directory
							File localfile = new File(sdCard + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

								localfile.delete();

							} else {

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

								}
							}

						}

					}

				} else {
					if (TouchDoxApplication.isPaid()) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							if (f.exists()) {
								convertBitmapToImage();

							} else {
								// Check for document in temp_local_only dir
								File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f2.exists()) {

									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									f2.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							// Open file via default
							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (f.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

							} else {
								// Open local file proceed further after decryption
								OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
										getActivity(), null, SDFolderNames.LOCAL_ONLY);
								mOpenFileTask.execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}

			}

			break;
		// The view button shares the open logic of the thumbnail and expand actions, including the
		// saved-to-local flag set first.
		case R.id.iv_view_document:

			if (getmSelectedDocument().getStatus() != null
					&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
				TouchDoxApplication.setSavedToLocal(true);
			} else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// Offline opening needs a cached bitmap, a plain file or an encrypted local or
			// favourite copy; other cloud documents show the offline message.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {

							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						if (!getmSelectedDocument().isFavourite()){
							if (getmSelectedDocument().getStatus() != null
									&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
								mIVViewDocument.setPressed(true);
								// Check for local file exists or not
								File sdCard = Environment.getExternalStorageDirectory();
								File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getPhysicalDocumentId());

								if (TouchDoxApplication.isPaid()) {
									if (f.exists()) {
										// Open from cache only
										convertBitmapToImage();
									} else {
										// Open local file proceed further after readbale
										File localfile = new File(sdCard + File.separator + "."
												+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
												+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
												+ mSelectedDocument.getName());
										if (localfile.exists()) {
											showLocalFile(mHomeActivity, mSelectedDocument);

											// Write in cache
											final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
											TextUtilities mUtils = new TextUtilities(mHomeActivity);
											mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
											localfile.delete();

										} else {
											// File not present yet, so decrypt the local file first
											OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
													getActivity(), null, SDFolderNames.LOCAL_ONLY);
											mOpenFileTask.execute(getmSelectedDocument());
											TouchDoxApplication.setSavedToLocal(false);

										}
									}
								} else {
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
								}
							} else {
								if (getmSelectedDocument().getStatus() != null
										&& getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag")) {
									mIVViewDocument.setPressed(true);
									// Check for local file exists or not
									File sdCard = Environment.getExternalStorageDirectory();
									File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
											+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
											+ mSelectedDocument.getFileName());

									if (f.exists()) {
										showDirtyFile(mHomeActivity, mSelectedDocument);
									} else {
										TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
									}

								} else {
									mIVViewDocument.setPressed(false);
									Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							// Open from cache only
							File sdCard = Environment.getExternalStorageDirectory();
							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

							if (f.exists()) {
								convertBitmapToImage();
							} else {
								// Open local file proceed further after readbale
								File localfile = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());
								if (localfile.exists()) {
									showLocalFile(mHomeActivity, mSelectedDocument);

									// Write in cache
									final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());
									saveBitmapInLocal(mSelectedDocument.getId(),bitmap);
									localfile.delete();

								} else {
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}

							}

						}
			} else {
				mIVViewDocument.setPressed(true);
				// The saved-to-local flag set at the top of this case picks between the cloud path
				// and the local decrypt path.
				if (!TouchDoxApplication.isSavedToLocal()) {

					// If local file is not same as server file download file and open it.
					File sdCard = Environment.getExternalStorageDirectory();
					File uploadedContainerFile = new File(sdCard + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
							+ mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

						if (uploadedContainerFile.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						} else {
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}

					} else {

						// Check for local file exists or not
						File f = null;

						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getId());

						} else {
							f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
						}

						if (f.exists()) {
							long localDocumentSize = f.length();
							long uploadedDocSize = mSelectedDocument.getDocumentSize();

							// Only a shorter local file starts a reload; it is deleted first so
							// the download or decrypt starts from a clean file.
							if (uploadedDocSize != localDocumentSize && localDocumentSize <= uploadedDocSize) {
								// Download from server
								f.delete();

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
								}
							} else {
								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
										|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {

									// Open from cache only
									convertBitmapToImage();
								} else {
									// Open local file proceed further after readbale
									showLocalFile(mHomeActivity, mSelectedDocument);
								}
							}

						} else {
							// Open file by checking local directory
							File localfile = new File(sdCard + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (localfile.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

								final Bitmap bitmap = BitmapFactory.decodeFile(localfile.getAbsolutePath());

								saveBitmapInLocal(mSelectedDocument.getId(),bitmap);

								localfile.delete();

							} else {

								if (getmSelectedDocument().isFavourite()){
									OpenEncryptedFileAyncTask openFileEnc = new OpenEncryptedFileAyncTask(getActivity(),
		        		    				null, SDFolderNames.FAVORITS_FOLDER);
		        		    		openFileEnc.execute(getmSelectedDocument());

								}else{
									// Download from server
									setDownload(false);
									TouchDoxApplication.setDownloadingForSign(false);
									TouchDoxApplication.setTimeToView(true);
									mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});

								}
							}

						}

					}

				} else {
					// The local path needs a paid account; images use the bitmap cache under the
					// physical id and other types open by name.
					if (TouchDoxApplication.isPaid()) {
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
								|| mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {

							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getPhysicalDocumentId());

							if (f.exists()) {
								convertBitmapToImage();

							} else {
								// Check for document in temp_local_only dir
								File f2 = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
										+ mSelectedDocument.getName());

								if (f2.exists()) {

									showLocalFile(mHomeActivity, mSelectedDocument);

									final Bitmap bitmap = BitmapFactory.decodeFile(f2.getAbsolutePath());
									TextUtilities mUtils = new TextUtilities(mHomeActivity);
									mUtils.saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), bitmap);
									f2.delete();

								} else {
									// File not present yet, so decrypt the local file first
									OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
											getActivity(), null, SDFolderNames.LOCAL_ONLY);
									mOpenFileTask.execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);

								}
							}
						} else {
							// Open file via default
							File sdCard = Environment.getExternalStorageDirectory();

							File f = new File(sdCard + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
									+ mSelectedDocument.getName());
							if (f.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);

							} else {
								// Open local file proceed further after decryption
								OpenEncryptedLocalFileAyncTask mOpenFileTask = new OpenEncryptedLocalFileAyncTask(
										getActivity(), null, SDFolderNames.LOCAL_ONLY);
								mOpenFileTask.execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}

			}

			break;
		}
	}

}
}
