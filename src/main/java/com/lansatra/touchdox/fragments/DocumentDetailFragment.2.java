package com.lansatra.touchdox.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpResponse;

/**
 * This fragment used for show document details
 * 
 */

public class DocumentDetailFragment extends BaseFragment {

	private HomeActivity mHomeActivity;
	private View mFragmentView;
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;
	private ImageButton mIVCheckInOut;
	private LinearLayout mRLPrint, mRLEmailOTS, mRLDownloadlOTS;
	private TextView tv_check_in_out;
	private LinearLayout checkoutParent, favoriteParent, alertIconParent,
			searchViewParent, uploadDocumentParent, no_cloud;
	private boolean isMulti = false;
	private ProgressDialog progress;
	private OperationClickListener mClickListener;

	/**
	 * Saves the given thumbnail as a JPEG in the local-only temp folder,
	 * named after the document id, unless such a file already exists.
	 */
	private void saveBitmapInLocal(long docid, Bitmap thumb) {
		FilesUtility.createSDFolderIfNotExist();
		File file = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
		if (thumb != null) {
			if (file.exists()) {
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					File f = new File(file.getAbsolutePath() + File.separator
							+ docid);
					// Skipping an existing file keeps the first saved thumbnail for this id, even
					// if a newer bitmap is passed in.
					if (!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The folder is missing, so it is created before the file is written into it.
				FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY
						.toString());
				try {
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					File f = new File(file.getAbsolutePath() + File.separator
							+ docid);
					if (!f.exists()) {
						f.createNewFile();
						FileOutputStream fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * This method is used for show document thumbnail.
	 */
	private void showThumbnail() {
		if (TextUtilities.getFileMimeTypeFromPath(
				mSelectedDocument.getNotNullName()).contains("image")) {
			if (mSelectedDocument.getThumbNail() == null) {
				// Offline paid users never reach the server here, so only the cached file can be
				// shown.
				if ((!(NetworkUtility.isNetworkConnected(mHomeActivity)))
						&& AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
					// For a "Dirty Flag" document the cached file may not exist, so the
					// placeholder is shown when it is missing.
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase(
									"Dirty Flag")) {

						File f = new File(PSCONST.ROOT_DIR + File.separator
								+ SDFolderNames.THUM_NAIL + File.separator
								+ mSelectedDocument.getPhysicalDocumentId());
						if (f.exists()) {
							try {
								System.out.println(":::Doc ID:::::::::::"
										+ mSelectedDocument
												.getPhysicalDocumentId());
								InputStream is = new FileInputStream(
										new File(
												PSCONST.ROOT_DIR
														+ File.separator
														+ SDFolderNames.THUM_NAIL
														+ File.separator
														+ mSelectedDocument
																.getPhysicalDocumentId()));
								System.out.println("InputStream::::::::" + is);
								ByteArrayOutputStream bos = new ByteArrayOutputStream();
								int bytesRead;
								byte[] b = new byte[1024];
								// Copies the file in 1024-byte chunks, because decodeByteArray
								// needs the whole file in one array.
								while ((bytesRead = is.read(b)) != -1) {
									bos.write(b, 0, bytesRead);
								}
								byte[] bytes = bos.toByteArray();
								Bitmap thumbNail = BitmapFactory
										.decodeByteArray(bytes, 0, bytes.length);
								((ImageView) mFragmentView
										.findViewById(R.id.iv_document_thumbnail))
										.setImageBitmap(thumbNail);
								is.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageResource(R.drawable.no_thumbnail);
						}

					} else {
						// This branch does not check that the file exists. A missing file raises
						// an exception, which is caught and printed, and the image view keeps
						// whatever it showed before.
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(
									new File(
											PSCONST.ROOT_DIR
													+ File.separator
													+ SDFolderNames.THUM_NAIL
													+ File.separator
													+ mSelectedDocument
															.getPhysicalDocumentId()));
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int bytesRead;
							byte[] b = new byte[1024];
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} else {
					// Online, or not a paid user: the cached file is used first, and the server is
					// asked only when that file is absent.
					File f = new File(PSCONST.ROOT_DIR + File.separator
							+ SDFolderNames.THUM_NAIL + File.separator
							+ mSelectedDocument.getPhysicalDocumentId());
					if (f.exists()) {
						try {
							System.out.println(":::Doc ID:::::::::::"
									+ mSelectedDocument.getPhysicalDocumentId());
							InputStream is = new FileInputStream(
									new File(
											PSCONST.ROOT_DIR
													+ File.separator
													+ SDFolderNames.THUM_NAIL
													+ File.separator
													+ mSelectedDocument
															.getPhysicalDocumentId()));
							System.out.println("InputStream::::::::" + is);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							int bytesRead;
							byte[] b = new byte[1024];
							while ((bytesRead = is.read(b)) != -1) {
								bos.write(b, 0, bytesRead);
							}
							byte[] bytes = bos.toByteArray();
							Bitmap thumbNail = BitmapFactory.decodeByteArray(
									bytes, 0, bytes.length);
							((ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail))
									.setImageBitmap(thumbNail);
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						mUtils.getDocumentByIdInBackground(
								mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											DocumentDto documentDto = ((ResponseFindDocumentById) result)
													.getDocumentDto();
											// The fetched thumbnail is stored in the ThumNail
											// table before it is shown, even when it is null. The
											// placeholder covers the null case.
											ThumNail.getInstance(mHomeActivity)
													.insertThumbNail(
															documentDto
																	.getDocumentId(),
															documentDto
																	.getUserName(),
															documentDto
																	.getPhysicalDocumentId(),
															documentDto
																	.getThumbNail());
											// The image view is only updated when the result is a
											// ResponseFindDocumentById. Any other result leaves it
											// unchanged.
											if (documentDto.getThumbNail() != null) {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageBitmap(documentDto
																.getThumbNail());
											} else {
												((ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail))
														.setImageResource(R.drawable.no_thumbnail);
											}

										}
									}
								});
					}
				}

			} else {
				((ImageView) mFragmentView
						.findViewById(R.id.iv_document_thumbnail))
						.setImageBitmap(mSelectedDocument.getThumbNail());

			}
		} else {
			((ImageView) mFragmentView
					.findViewById(R.id.iv_document_thumbnail))
					.setImageResource(R.drawable.no_thumbnail);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sendView("Document detail screen");

	}

	/**
	 * The document options are set again on every resume, so their state follows the current
	 * mSelectedDocument.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initDocumentOptions();

	}

	/**
	 * This method is used for initialize document option view and click
	 * listener.
	 */
	private void initDocumentOptions() {
		// Check documents favorite and set icon
		if (getmSelectedDocument().isFavourite()
				&& getmSelectedDocument().getUserName()
						.equals(TouchDoxApplication.getmUserName())) {
			favoriteParent.setSelected(true);
		}
		// Check documents is check out or not and set icon
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("CHECKEDOUT")) {
			tv_check_in_out.setText(getString(R.string.check_in));
			mIVCheckInOut.setPressed(true);
			tv_check_in_out.setPressed(true);

		}
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("Local File")) {
			no_cloud.setSelected(true);
		}
		// A "Local File" document cannot be checked out, alerted on or emailed, so those controls
		// stop taking clicks.
		if (getmSelectedDocument().getStatus() != null
				&& getmSelectedDocument().getStatus()
						.equalsIgnoreCase("Local File")) {
			checkoutParent.setClickable(false);
			alertIconParent.setClickable(false);
			mRLEmailOTS.setClickable(false);

		} else {
			getmSelectedDocument().getPhysicalDescriptor();
		}
		// for show upload digital copy option
		if (getmSelectedDocument().getDocumentSize() <= 0) {
			searchViewParent.setVisibility(View.GONE);
			uploadDocumentParent.setVisibility(View.VISIBLE);
			if (getmSelectedDocument().getDocumentSize() > 0) {
				mRLEmailOTS.setVisibility(View.GONE);
				mRLDownloadlOTS.setVisibility(View.GONE);
				mRLPrint.setVisibility(View.VISIBLE);
			}
		} else {
			searchViewParent.setVisibility(View.VISIBLE);
			uploadDocumentParent.setVisibility(View.GONE);
			mRLEmailOTS.setVisibility(View.VISIBLE);
			mRLDownloadlOTS.setVisibility(View.VISIBLE);
			mRLPrint.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * This method is used for performing action after the captured document
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("list of file paths to upload")) {
				ArrayList<String> filesToUpload = data
						.getStringArrayListExtra("list of file paths to upload");

				if (filesToUpload != null && filesToUpload.size() > 0) {

					// File.length() gives 0 for a path that does not exist, so such paths add
					// nothing to the total.
					long totalFileBytes = 0;

					for (String filepath : filesToUpload) {
						File file = new File(filepath);
						totalFileBytes += file.length();
					}

					// 10485760 bytes is 10 * 1024 * 1024, or 10 MiB, summed over all picked files.
					// For example, two files of 6 MiB each give 12582912 bytes, which is over the
					// limit. The method returns before any upload starts.
					if (totalFileBytes > 10485760L) {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.err_msg_filesize_exceeds_limit, 4500);
						return;
					}
				}
			}
		}

		if (requestCode == 1001
				&& resultCode == Activity.RESULT_OK) {
			ArrayList<String> listOfFilePaths = data
					.getStringArrayListExtra("list of file paths to upload");

			if (listOfFilePaths != null && listOfFilePaths.size() > 0) {
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						// A ResponseFindDocumentById means the upload worked. An HttpResponse is
						// treated as a name clash. Anything else, including null, shows the
						// generic upload error with the document name.
						if (result != null
								&& result instanceof ResponseFindDocumentById) {
							fileUploadedSuccessfully(result);

						} else if (result != null
								&& result instanceof HttpResponse) {
							TextUtilities
									.showSuperToast(
											mHomeActivity,
											R.string.err_msg_file_already_exist_choose_different_name,
											2000);
						} else {
							TextUtilities
									.showSuperToast(
											mHomeActivity,
											String.format(
													getResources()
															.getString(
																	R.string.err_msg_error_occured_in_uploading),
													mSelectedDocument
															.getNotNullName()),
											2000);
						}

						if (result != null
								&& result.toString()
										.equalsIgnoreCase("true")) {
						}
					}

					// Marks the CONTAINER table dirty so the container data is loaded again. It
					// then turns on email, print and download, which apply now that a digital copy
					// exists.
					private void fileUploadedSuccessfully(Object result) {
						AdxSqliteDataManager.setDirty(getActivity(),
								AdxSqliteConstants.TableName.CONTAINER, true);
						DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById) result)
								.getDocumentDto();

						TextUtilities
								.showSuperToast(
										mHomeActivity,
										String.format(
												getResources()
														.getString(
																R.string.dialog_msg_digital_copy_uploaded),
												mSelectedDocument
														.getNotNullName()),
										2000);
						mRLEmailOTS.setOnClickListener(mClickListener);
						mRLPrint.setOnClickListener(mClickListener);
						mRLDownloadlOTS.setOnClickListener(mClickListener);

						DocumentDto documentDto = new DocumentDto();
						documentDto.setDocumentId(mSelectedDocument
								.getValidObjectId());
						// The uploaded document replaces mSelectedDocument before the refetch, so
						// the lookup below uses the new object id.
						mSelectedDocument = newlyUploadedDocument;
						mUtils.replaceOrAddDocumentInCache(mSelectedDocument,
								mHomeActivity);
						
						mUtils.getDocumentById(
								mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {
									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseFindDocumentById) {
											mSelectedDocument = ((ResponseFindDocumentById) result)
													.getDocumentDto();

											DocumentDBHelper
													.getInstance(mHomeActivity)
													.getDocumentsById(
															mSelectedDocument
																	.getValidObjectId(),
															new IAdxDataManagerCallback() {
																@Override
																public void onSuccess(
																		Object adxBusinessObject) {
																	// When the document already exists locally, the row
																	// is deleted and written again after a 2 second
																	// pause. The update count goes up by one on this
																	// path and on the insert path.
																	DocumentDBHelper
																			.getInstance(
																					mHomeActivity)
																			.deleteDocument(
																					mSelectedDocument);
																	try {
																		Thread.sleep(2000);
																		DocumentDBHelper
																				.getInstance(
																						mHomeActivity)
																				.updateDocument(
																						mSelectedDocument);
																		TouchDoxApplication
																				.setUpdateCount(
																						TouchDoxApplication
																								.getUpdateCount() + 1);
																		System.out
																				.println("Update Count is:::::"
																						+ TouchDoxApplication
																								.getUpdateCount());
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																}

																@Override
																public void onError(
																		AdxDataError error) {
																	// When no local row is found, the document is
																	// inserted instead, and the update count is still
																	// raised.
																	DocumentDBHelper
																			.getInstance(
																					mHomeActivity)
																			.insertDocument(
																					mSelectedDocument);
																	TouchDoxApplication
																			.setUpdateCount(TouchDoxApplication
																					.getUpdateCount() + 1);
																	System.out
																			.println("Update Count is:::::"
																					+ TouchDoxApplication
																							.getUpdateCount());
																}

															});
											mUtils.replaceOrAddDocumentInCache(
													mSelectedDocument,
													mHomeActivity);
											// The refetch by getId() inserts the result again,
											// caches it and opens it.
											fetchScanLaterDocDto(mSelectedDocument
													.getId());

										}
									}
								});
					}
				};
				// A document saved to local only is uploaded through uploadLocal. The cloud
				// document's file is replaced through replaceFile otherwise.
				if (TouchDoxApplication.isSavedToLocal()) {
					mUtils.uploadLocal(
							new CallbackInterface() {
								@Override
								public void run(Object result) {
									// Local-only rows with this physical document id are removed.
									// The matching rows in DocumentDBHelper are deleted only after
									// each local-only delete succeeds.
									DocumentDBHelperForLocalOnly
											.getInstance(mHomeActivity)
											.getDocumentsById(
													mSelectedDocument
															.getPhysicalDocumentId(),
													new IAdxDataManagerCallback() {
														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
															for (DocumentDto docDto : documentDto) {
																DocumentDBHelperForLocalOnly
																		.getInstance(
																				mHomeActivity)
																		.deleteDocument(
																				docDto,
																				new IAdxDataManagerCallback() {
																					@Override
																					public void onSuccess(
																							Object adxBusinessObject) {
																						DocumentDBHelper
																								.getInstance(
																										mHomeActivity)
																								.deleteLocalDocument(
																										docDto);

																					}

																					@Override
																					public void onError(
																							AdxDataError error) {
																					}
																				});
															}

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});
									// The callback result is taken as the uploaded file name. Rows
									// found by that name are copied into DocumentDBHelper.
									String fileName = (String) result;
									DocumentDBHelperForLocalOnly
											.getInstance(mHomeActivity)
											.getDocumentsByName(
													fileName,
													new IAdxDataManagerCallback() {
														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
															for (DocumentDto docDto : documentDto) {
																DocumentDBHelper
																		.getInstance(
																				mHomeActivity)
																		.insertDocument(
																				docDto);
																mUtils.replaceOrAddDocumentInCache(
																		mSelectedDocument,
																		mHomeActivity);
																TextUtilities
																		.showSuperToast(
																				mHomeActivity,
																				String.format(
																						getResources()
																								.getString(
																										R.string.dialog_msg_digital_copy_uploaded),
																						mSelectedDocument
																								.getNotNullName()),
																				2000);
																// The saved-to-local flag is cleared for each row
																// copied. The last row copied becomes
																// mSelectedDocument and is opened.
																TouchDoxApplication
																		.setSavedToLocal(false);
																mSelectedDocument = docDto;
															}
															open(mSelectedDocument);

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});

								}
							},
							data.getStringArrayListExtra("list of file paths to upload"),
							String.valueOf(mSelectedDocument.getCoordinateId()),
							String.valueOf(mSelectedDocument.getFolderId()),
							mSelectedDocument.getName(),
							mSelectedDocument.getVirtualPath(),
							mSelectedDocument.getPhysicalDescriptor(),
							mSelectedDocument.getClipName(),
							mSelectedDocument.getStatus(), isMulti);
				} else {
					mUtils.replaceFile(
							callbackInterface,
							data.getStringArrayListExtra("list of file paths to upload"),
							mSelectedDocument.getNotNullName(),
							String.valueOf(mSelectedDocument.getValidObjectId()),
							mSelectedDocument.getPhysicalDocumentUid(), false,
							getActivity().getString(
									R.string.dialog_msg_uploading_document));

				}
			}
		}

	}

	/**
	 * Loads the document from the server, stores it in the local database and cache, then opens
	 * it. A null or other result does nothing.
	 */
	private void fetchScanLaterDocDto(long documentId) {
		mUtils.getDocumentById(documentId, new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result)
							.getDocumentDto();
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(
							documentDto);
					mUtils.replaceOrAddDocumentInCache(documentDto,
							mHomeActivity);

					open(documentDto);
				}
			}
		});
	}

	/**
	 * Shows a progress dialog, waits, then shows the given document's file.
	 */
	public void open(final DocumentDto documentDto) {
		progress.show();
		progress.setCancelable(false);
		progress.setContentView(R.layout.progress_dialog);
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					sleep(9000);
					progress.setProgress(9000);
					showFile(documentDto);
					progress.dismiss();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		t.start();
	}

}
