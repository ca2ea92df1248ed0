package com.lansatra.touchdox.fragments;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.Tag;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

/**
 * Detail screen for one document; deleting it updates the server, the local search and document
 * tables and the in-memory folder lists held by HomeActivity.
 */
public class NewDocumentDetailFragment extends BaseFragment {
	
	private TextUtilities mUtils;
	private SuperToast mToastMessage;
	private DocumentDto mSelectedDocument;
	
	/**
	 * ref to <code>HomeActivity</code>
	 */
	private HomeActivity mHomeActivity;
	
	private DocumentDto newDocu=new DocumentDto();
	
	protected String privateFolderCode=null;
	/**
	 * calls the webservice for deleting document
	 */
	private void deleteDocument() {
		// private document
		if (mSelectedDocument.getSecurityLevel()!= null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH") ) {
			// Only the HIGH security request carries the private folder code; the other two
			// requests pass null.
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
					TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(),
					privateFolderCode);
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				new CallbackInterface() {
					@Override
					public void run(Object obj) {
						// The server reply counts as success only when its text equals "true",
						// ignoring case; null or any other reply shows the error toast.
						if (null != obj && obj.toString().equalsIgnoreCase("true")) {
							if (!mHomeActivity.isFinishing()) {
								// Popping with flag 1 clears the whole back stack, not just this
								// fragment; it is skipped while the activity is finishing.
								mHomeActivity.mFragmentManager.popBackStack(null, 1);
							}
						} else {
							errorOccurred();
						}
					}
				}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
				"application/json", "application/json", 
				TouchDoxApplication.getmToken(), "", "");
		asyncTask.execute(new RequestDeleteDocument[0]);
		}else if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			// When no new document is stored in the application, this branch sends no request and
			// gives no feedback.
			if(TouchDoxApplication.getNewDocumentDto()!=null){
			// The request uses the stored new document's uid, not the selected document's, so both
			// search entries are removed on success.
			newDocu=TouchDoxApplication.getNewDocumentDto();
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
			TouchDoxApplication.getmUserName(), newDocu.getPhysicalDocumentUid(), null);
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
			new CallbackInterface() {
			@Override
			public void run(Object obj) {
			if (null != obj && obj.toString().equalsIgnoreCase("true")) {
				SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(newDocu);
					}
					
					@Override
					public void onError(AdxDataError error) {
						
					}
				});
				
				SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
					}
					
					@Override
					public void onError(AdxDataError error) {
						
					}
				});
				
				// Marks the container table dirty so later reads rebuild it, and asks HomeActivity
				// to refresh its alerts.
				AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);

				mHomeActivity.setmRefreshAlerts(true);

				// A non-zero uncategorized bin id means the document sits in the master bin list;
				// zero means it sits in a folder.
				if (mSelectedDocument.getUnCategorizedBinId() != 0) {
					// Only the first wrapper at each level is searched; an empty list there throws
					// IndexOutOfBoundsException.
					for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity.getmDocumentsAndFoldersList()
							.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0)
							.getUnCategorizedBinDtos()) {

						for (final DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos().get(0)
								.getDocumentDtos()) {
							if (documentDto.equals(mSelectedDocument)) {

								// Removing inside the for-each is safe only because the break
								// below stops iteration at once; without it the next step throws
								// ConcurrentModificationException.
								unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);

								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {
										// The local row is deleted only after the lookup by id
										// succeeds; the uncategorized path also records the
										// document in the deleted-documents table.
										DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);

										DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(
												mSelectedDocument);


										// Each successful local delete adds one to the shared
										// update count, for example 3 becomes 4.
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
							.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
						// HIGH security folders are skipped, so their documents stay in the
						// in-memory list; a null security level here throws NullPointerException.
						if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
							for (final DocumentDto documentDto : containerDto_.getDocumentDtos().get(0)
									.getDocumentDtos()) {
								if (documentDto.equals(mSelectedDocument)) {

									containerDto_.getDocumentDtos().get(0).getDocumentDtos()
											.remove(mSelectedDocument);

									DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
											mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
													documentDto);

											TouchDoxApplication.setUpdateCount(TouchDoxApplication
													.getUpdateCount() + 1);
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

				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null, 1);
				}
			}else{
			errorOccurred();
			}

				// This lookup runs whether the request succeeded or failed, and both of its
				// callbacks are empty.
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
			}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
			"application/json", "application/json",
			TouchDoxApplication.getmToken(), "", "");
			asyncTask.execute(new RequestDeleteDocument[0]);
			}
			
		}else {
			// Default path: same steps as the "Dirty Flag" path but keyed on the selected document
			// only.
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
					TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
			TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
					new CallbackInterface() {
						@Override
						public void run(Object obj) {
							if (null != obj && obj.toString().equalsIgnoreCase("true")) {
								
								SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
										mSelectedDocument.getId(),new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
											}
											
											@Override
											public void onError(AdxDataError error) {
												
											}
										});
								
								// The dirty flag and alert refresh are set before the list
								// updates, so they apply even if no list entry matches.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								
								mHomeActivity.setmRefreshAlerts(true);
								
								// As above, a non-zero bin id selects the master bin lists and
								// zero selects the folder lists.
								if(mSelectedDocument.getUnCategorizedBinId()!=0){
									for (UnCategorizedBinDto_ unCategorizedBinDto_ : mHomeActivity
											.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
											.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()) {

										for (final DocumentDto documentDto : unCategorizedBinDto_.getDocumentDtos()
												.get(0).getDocumentDtos()) {
											if (documentDto.equals(mSelectedDocument)) {

												// The break below ends the loop right after this
												// removal, which keeps the for-each from failing on
												// the changed list.
												unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);

												DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
														mSelectedDocument.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(Object adxBusinessObject) {
																DocumentDBHelper.getInstance(mHomeActivity)
																		.deleteDocument(documentDto);
																DeletedDocumnetDBHelper.getInstance(mHomeActivity)
																		.insertDocument(mSelectedDocument);


																TouchDoxApplication.setUpdateCount(TouchDoxApplication
																		.getUpdateCount() + 1);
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
											.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()) {
										// HIGH security folders are left untouched; a null
										// security level throws NullPointerException.
										if (!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
											for (final DocumentDto documentDto : containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()) {
												if (documentDto.equals(mSelectedDocument)) {

													containerDto_.getDocumentDtos().get(0).getDocumentDtos()
															.remove(mSelectedDocument);

													DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
															mSelectedDocument.getValidObjectId(),
															new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(Object adxBusinessObject) {
																	DocumentDBHelper.getInstance(mHomeActivity).deleteDocument
																			(documentDto);

																	TouchDoxApplication.setUpdateCount(TouchDoxApplication
																			.getUpdateCount() + 1);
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

								if (!mHomeActivity.isFinishing()) {
									mHomeActivity.mFragmentManager.popBackStack(null, 1);
								}
							}else{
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
					}, "/enrich/deleteDocument", deleteDocument, "PUT", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), "", "");
			// The request body is passed to the task's constructor, so execute gets an empty
			// array.
			asyncTask.execute(new RequestDeleteDocument[0]);
		}
	}
	
	/**
	 * showing error message
	 */
	private void errorOccurred() {
		// One toast is reused across errors; it is created on first use only.
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(getActivity());
		}
		// Shown for 2000 ms with the shared SuperToast style applied each time.
		mToastMessage.setDuration(2000);
		mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}
	
	public void addDocToLocal(){

		// A favourite is first removed from favourites with the saved-to-local flag set; only
		// non-favourites copy to local here.
		if (mSelectedDocument.isFavourite()) {
			TouchDoxApplication.setSavedToLocal(true);
			removeDocFromFav();
		} else {
			performCloudToLocalOperation();
		}
	}
	/**
	 * copies the selected document's clips, tags and details into the local-only tables
	 * and starts fetching its file
	 */
	private void performCloudToLocalOperation() {

		String name = null,folderId ,locationId,clipName = null,tagName = null;
		// Documents whose virtual path is "Master Bin", ignoring case, use their uncategorized bin
		// id as the folder id; all others use the folder id.
		if (mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
			folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
		} else {
			folderId = String.valueOf(mSelectedDocument.getFolderId());

		}

		locationId	 = String.valueOf(mSelectedDocument.getCoordinateId());
		name		 = mSelectedDocument.getCoordinateName();

		// Every clip is inserted, but only the last clip name reaches the document row; with no
		// clips it stays null. Only the first clip wrapper is read.
		for (String clipname : mSelectedDocument.getClips().get(0).getClips()) {
			ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(
					mSelectedDocument.getPhysicalDocumentId(), clipname);
			clipName	= clipname;
		}
		// Tags are stored under the folder id parsed back to a long; as with clips, only the last
		// tag name is kept for the document row.
		for (String tagname : mSelectedDocument.getTags().get(0).getTags()) {
			TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId),
					mSelectedDocument.getPhysicalDocumentId(),tagname);
			tagName = tagname;
		}
		
		// The row is stored with "Local File" in that column and "false" in the next one.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(
				getmSelectedDocument().getUserName(), getmSelectedDocument().getName(), locationId, folderId, mSelectedDocument.getDocumentType(),
				mSelectedDocument.getVirtualPath(), name, clipName, "Local File", tagName, "false", mSelectedDocument.getPhysicalDocumentId()
				,mSelectedDocument.getDocumentSize());
		
		//removing the document from cloud
		DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
		
		//downloading cloud file into local
		FetchFileAsyncTaskForLocal localTask = new FetchFileAsyncTaskForLocal();
		// The cloud row is already deleted before the file fetch starts, so a failed fetch leaves
		// no cloud row for this document.
		localTask.execute(mSelectedDocument);
	}
	
}
