package com.lansatra.touchdox.fragments;

import android.os.Environment;
import android.widget.ImageView;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.util.List;

/**
 * Detail screen for one document: deleting it, and moving a cloud document into local-only
 * storage.
 */
public class DocumentDetailFragmentNew extends BaseFragment {

	private DocumentDto mSelectedDocument;
	private DocumentDto newDocu = new DocumentDto();

	private TextUtilities mUtils;

	private SuperToast mToastMessage;
	private ImageView mIVNoCloud;
	private HomeActivity mHomeActivity;
	protected String privateFolderCode = null;

	// delete file
	private void deleteDocument() {
		if (mSelectedDocument.getSecurityLevel() != null
				&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
			// The private folder code is sent only for HIGH security documents; the other requests
			// pass null.
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
			CallbackInterface callback = new CallbackInterface() {

				@Override
				public void run(Object response) {
					if (response != null) {
						if (response.toString().equalsIgnoreCase("true")) {

						}
					}

				}
			};

			// popBackStack(null, 1) passes FragmentManager.POP_BACK_STACK_INCLUSIVE with no name,
			// so it clears the whole back stack. It is skipped while the activity is finishing.
			if (!mHomeActivity.isFinishing()) {
				mHomeActivity.mFragmentManager.popBackStack(null, 1);
			}

			// Arguments are, in order: endpoint path, request body, HTTP method, response type, an
			// unused slot, content type, accept type, session token and two empty trailing values.
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
					callback, new Object[] {
							"/enrich/deleteDocument",
							request, "PUT", String.class, null,
							"application/json",
							"application/json", TouchDoxApplication.getmToken(), "", ""

					});
			myRestExecAsyncTask.execute();

		} else if (mSelectedDocument.getStatus() != null
				&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
			// If the application holds no new document, this branch sends no request and changes
			// nothing.
			if (TouchDoxApplication.getNewDocumentDto() != null) {
				newDocu = TouchDoxApplication.getNewDocumentDto();
				RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
						newDocu.getPhysicalDocumentUid(), null);
				CallbackInterface callback = new CallbackInterface() {

					@Override
					public void run(Object response) {
						if (response != null) {
							if (response.toString().equalsIgnoreCase("true")) {
								// Two separate local deletes: the new document looked up by its
								// id, and the selected document looked up by its physical document
								// id.
								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(newDocu.getId(),
										new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												SearchDocumentDBHelper.getInstance(mHomeActivity)
														.deleteDocument(newDocu);
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												SearchDocumentDBHelper.getInstance(mHomeActivity)
														.deleteDocument(mSelectedDocument);
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

								// Marks the container table dirty and asks for alerts to refresh,
								// so the lists are rebuilt after the delete.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);

								// A non-zero uncategorized bin id means the document sits in the
								// master bin. Otherwise it is searched for in the containers.
								if (mSelectedDocument.getUnCategorizedBinId() != 0) {
									for (UnCategorizedBinDto_ unCategorizedBinDto : mHomeActivity
											.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
											.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {
										for (DocumentDto docDto : unCategorizedBinDto.getDocumentDtos().get(0)
												.getDocumentDtos()) {
											// The break right after remove stops the for-each from
											// going on over the list it just changed.
											if (docDto.equals(mSelectedDocument)) {
												unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);

												DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
														mSelectedDocument.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(Object adxBusinessObject) {
																DocumentDBHelper.getInstance(mHomeActivity)
																		.deleteDocument(docDto);
																// Only the master bin path records the document in
																// the deleted-documents table.
																DeletedDocumnetDBHelper
																		.getInstance(mHomeActivity)
																		.insertDocument(mSelectedDocument);
																TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
																System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
															}

															@Override
															public void onError(AdxDataError error) {
															}
														});

												break;
											}
										}
									}
								} else {
									for (ContainerDto_ containerDto_ : mHomeActivity.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto().getContainerDtos().get(0)
											.getContainerDtos()) {
										// HIGH security containers are not searched. The
										// container's security level must not be null here.
										if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
											for (DocumentDto docDto : containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()) {
												if (docDto.equals(mSelectedDocument)) {
													containerDto_.getDocumentDtos().get(0).getDocumentDtos()
															.remove(mSelectedDocument);

													DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
															mSelectedDocument.getValidObjectId(),
															new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(Object adxBusinessObject) {
																	DocumentDBHelper
																			.getInstance(mHomeActivity)
																			.deleteDocument(docDto);

																	TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
																	System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
																}

																@Override
																public void onError(AdxDataError error) {

																}
															});

													break;
												}
											}
										}
									}
								}

								// The screen closes only after a "true" reply. Any other reply, or
								// none at all, shows the error toast instead.
								if (!mHomeActivity.isFinishing()) {
									mHomeActivity.mFragmentManager.popBackStack(null, 1);
								}
							} else {
								errorOccurred();

							}
						} else {
							errorOccurred();

						}
						DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
								mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {

									}

									@Override
									public void onError(AdxDataError error) {

									}
								});

					}
				};

				TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
						callback, new Object[] {
								"/enrich/deleteDocument",
								request, "PUT", String.class, null,
								"application/json",
								"application/json", TouchDoxApplication.getmToken(), "", ""

						});
				myRestExecAsyncTask.execute();
			}

		} else {

			RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
					mSelectedDocument.getPhysicalDocumentUid(), null);
			CallbackInterface callback1 = new CallbackInterface() {

				@Override
				public void run(Object response) {
					if (response != null) {
						if (response.toString().equalsIgnoreCase("true")) {

						}
					}

				}
			};

			// In this path the local row, the upload queue entry and the upload file are removed
			// before the server is called. They are not restored if the request fails.
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

			UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

			File uploadFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
					+ File.separator + mSelectedDocument.getName());
			if (uploadFilePath.exists())
				uploadFilePath.delete();

			if (!mHomeActivity.isFinishing()) {
				mHomeActivity.mFragmentManager.popBackStack(null, 1);
			}

			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
					callback1, new Object[] {
							"/enrich/deleteDocument",
							request, "PUT", String.class, null,
							"application/json",
							"application/json", TouchDoxApplication.getmToken(), "", ""

					});
			myRestExecAsyncTask.execute();

		}
	}

	/**
	 * Shows an error toast.
	 */
	private void errorOccurred() {
		// One toast is created lazily and reused. Each call resets its duration to 2000 ms, its
		// text and its style.
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(getActivity());
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
		// The styled toast is stored back because getSuperToastStyle returns the toast to show.
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}

	/**
	 * A favourite is first removed from favourites with the saved-to-local flag set. Otherwise the
	 * move to local starts at once.
	 */
	public void addDocToLocal() {
		if (mSelectedDocument.isFavourite()) {
			TouchDoxApplication.setSavedToLocal(true);
			removeDocFromFav();
		}

		else {
			performCloudToLocalOperation();
		}

	}

	/**
	 * The cached temp copy is reused only when its byte length equals the document size exactly. A
	 * file of any other size is deleted and downloaded again.
	 */
	public void saveCloudToLocalOperation() {

		File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + mSelectedDocument.getName());

		if (filePaths.exists()) {
			long currentSize = filePaths.length();
			long actualSize = mSelectedDocument.getDocumentSize();

			if (actualSize == currentSize) {
				new SaveFavFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
						.execute(new DocumentDto[] { mSelectedDocument });

			} else {

				filePaths.delete();
				new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
						.execute(new DocumentDto[] { mSelectedDocument });

			}

		}

		else {

			new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true)
					.execute(new DocumentDto[] { mSelectedDocument });
		}

		// The update count goes up as soon as the task is started, not when it finishes.
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

	}

	// Cloud to Local code
	private void performCloudToLocalOperation() {
		mIVNoCloud.setSelected(true);
		mIVNoCloud.setImageResource(R.drawable.spcld);
		String clipName = null;
		String tagName = null;

		// The id and UID are read now, because the callback below may replace mSelectedDocument
		// before saveLocalEncryptFile runs.
		long id = mSelectedDocument.getId();
		String UId = mSelectedDocument.getPhysicalDocumentUid();

		String folderId;
		// Documents in the "Master Bin" use their uncategorized bin id as folder id; all others
		// use their folder id.
		if (mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin"))
			folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
		else
			folderId = String.valueOf(mSelectedDocument.getFolderId());
		String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
		String locationName = mSelectedDocument.getCoordinateName();

		// Only the first clip group is read. Each clip gets its own mapping row, but clipName
		// keeps just the last one for the document row; tagName works the same way.
		if (mSelectedDocument.getClips().size() > 0) {
			for (String clip : mSelectedDocument.getClips().get(0).getClips()) {
				ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(
						mSelectedDocument.getPhysicalDocumentId(), clip);
				clipName = clip;
			}
		}

		if (mSelectedDocument.getTags().size() > 0) {

			for (String tag : mSelectedDocument.getTags().get(0).getTags()) {
				// folderId is parsed back into a long, so it must hold a number.
				TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId),
						mSelectedDocument.getPhysicalDocumentId(), tag);
				tagName = tag;
			}

		}

		// The row is written with the status "Local File" and the flag "false".
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(getmSelectedDocument().getUserName(),
				getmSelectedDocument().getName(), locationId, folderId, mSelectedDocument.getDocumentType(),
				mSelectedDocument.getVirtualPath(), locationName, clipName, "Local File", tagName, "false",
				mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());

		// The cloud row is deleted, then each local-only row found by physical id is inserted into
		// the main table and the cache, and becomes the selected document.
		DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);

		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(
				mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@SuppressWarnings("unchecked")
					@Override
					public void onSuccess(Object adxBusinessObject) {

						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for (DocumentDto docDto : documentDto) {
							DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
							mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
							setmSelectedDocument(docDto);

						}

					}

					@Override
					public void onError(AdxDataError error) {

					}
				});

		saveLocalEncryptFile(id, UId);

	}

	/**
	 * Images are stored under the document id and all other types under the document name. A file
	 * of full size is encrypted; a short one, or none, is fetched again.
	 */
	public void saveLocalEncryptFile(long id, String Uid) {
		File filePaths;
		if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
				|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff"))
			filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + id);

		else
			filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
					+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

		if (filePaths.exists()) {
			long currentSize = filePaths.length();
			long actualSize = mSelectedDocument.getDocumentSize();

			// A file smaller than expected is incomplete and gets fetched again
			if (actualSize != currentSize && currentSize <= actualSize) {

				filePaths.delete();
				new FetchFileAsyncTaskForLocal().execute(new DocumentDto[] { mSelectedDocument });

			} else {
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
						|| mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff"))

				{
					// Restores the id captured before the selected document was replaced, so the
					// image path is built from the same id.
					mSelectedDocument.setId(id);
					encryptLocalFile(getImagePathFromBitmap());
				} else {

					encryptLocalFile(filePaths);
				}
				removeDocFromCloud(Uid);

			}
			removeDocFromCloud(Uid);

		}

		else {

			new FetchFileAsyncTaskForLocal().execute(new DocumentDto[] { mSelectedDocument });
		}
		// Counted on every call, including the paths that only start a fetch.
		TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
	}

	/**
	 * Asks the server to delete the document by UID without a private code. The reply is not acted
	 * on.
	 */
	private void removeDocFromCloud(String Uid) {
		RequestDeleteDocument request = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), Uid, null);
		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object response) {
				if (response != null) {
					if (response.toString().equalsIgnoreCase("true")) {

					}
				}

			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void> myRestExecAsyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestDeleteDocument, Void>(
				callback, new Object[] {
						"/enrich/deleteDocument",
						request, "PUT", String.class, null,
						"application/json",
						"application/json", TouchDoxApplication.getmToken(), "", ""

				});
		myRestExecAsyncTask.execute();

	}

}
