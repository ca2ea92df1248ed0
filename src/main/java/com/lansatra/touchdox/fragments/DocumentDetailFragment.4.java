package com.lansatra.touchdox.fragments;

import android.app.FragmentManager;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import java.util.List;

public class DocumentDetailFragment extends BaseFragment {

	/**
	 * This must be set before any delete method runs. Every path dereferences it without a null
	 * check.
	 */
	private DocumentDto mSelectedDocument;

	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	private DocumentDto newDocu= new DocumentDto();
	protected String privateFolderCode = null;



	/** marks the selected document inactive locally and removes it from the cached lists and stores **/
	protected void inActiveLocalDocument() {
		// Every local-only row matching the physical document id is rewritten with the same field
		// values, except that the literal "true" is passed in place of the flag argument.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
				for(DocumentDto docDto : documentDto){
				DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),
						docDto.getName(), String.valueOf(docDto.getCoordinateId()),
						String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
						docDto.getVirtualPath(), docDto.getPhysicalDescriptor(),
						docDto.getClipName(), docDto.getStatus(),
						docDto.getTagName(), "true", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
				
				// This lookup and everything nested inside it run once for each row returned
				// above. With several matching rows, the cache cleanup and the back-stack pop
				// repeat.
				DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						// The search store is keyed by getId(), not by the physical document id
						// used in the lookups around it.
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						// This variable shadows the list from the outer callback and holds the
						// result of the local lookup instead.
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						// The body repeats once per returned dto, although the dto itself is not
						// used inside it.
						for(final DocumentDto dto : documentDto){
						// getActivity() is used here while the other calls use mHomeActivity. The
						// two only agree while the fragment is attached.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						// A non-zero uncategorized bin id means the document is cached under the
						// first uncategorized bin entry. Otherwise it is searched for under the
						// first container entry. Both paths assume those first entries exist.
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentsDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentsDto
											.equals(mSelectedDocument)) {

										// The list being iterated is modified here. The break
										// right after the remove keeps the enhanced for loop from
										// advancing the iterator on the changed list. Keep the
										// break directly after any remove.
										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);
										// Local deletion waits for a second lookup by physical
										// document id. The cached entry has already been removed
										// before this runs.
										DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												// The entry is deleted using the cached instance
												// that matched equals(), and the deleted-documents
												// store is given mSelectedDocument.
												DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
												DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
												
											}
											
											@Override
											public void onError(AdxDataError error) {
												
											}
										});

										
										break;
									}

								}

							}

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								for (final DocumentDto documentsDto : containerDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentsDto
											.equals(mSelectedDocument)) {

										containerDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);
										DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
												DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
												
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
					
						
						 // The whole back stack is popped, including the bottom entry, but not
						 // while the activity is finishing, so no transaction runs on a closing
						 // activity.
						 if (!mHomeActivity.isFinishing()) {
								mHomeActivity
										.mFragmentManager
										.popBackStack(null,
												FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
					}
					}
					@Override
					public void onError(AdxDataError error) {
						
					}
				});
			  }	
			}
			@Override
			public void onError(AdxDataError error) {
				
			}
		});
		
	}

	/** deletes the document **/
	private void deleteDocument() {

		// Documents with a "HIGH" security level are deleted with the private folder code
		// attached. On success this path only pops the back stack and leaves the cached lists and
		// local stores as they are.
		if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
					privateFolderCode = TouchDoxApplication.getmPrivateCode();
					
					RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
							TouchDoxApplication.getmUserName(),
							mSelectedDocument.getPhysicalDocumentUid(),
							privateFolderCode);
					CallbackInterface callbackInterface = new CallbackInterface() {
						@Override
						public void run(Object result) {
							// The server reply counts as success only if its string form equals
							// "true", ignoring case. A null or any other reply goes to
							// errorOccurred().
							if (result != null && result.toString().equalsIgnoreCase("true")) {
								if (!mHomeActivity.isFinishing()) {
									mHomeActivity
									.mFragmentManager
									.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							} else {
								errorOccurred();
							}
						}
					};
					// the fifth parameter is intentionally left unset
					Object[] restParams = new Object[] { "/enrich/deleteDocument" ,
							deleteDocument , "PUT", String.class, null, "application/json",
							"application/json",	TouchDoxApplication.getmToken() ,"",""};
					// RestExecAsyncTask is an inner class of TextUtilities, so it needs the mUtils
					// instance. If mUtils is null, this line throws.
					TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
							callbackInterface, restParams);
					asyncTask.execute();
					
				}
	
		else if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
			
			// In the "Dirty Flag" path the server request is built from the document held by
			// TouchDoxApplication, not from mSelectedDocument. If that holder is null, nothing is
			// sent and the screen stays open.
			if(TouchDoxApplication.getNewDocumentDto()!= null){
				// newDocu is a field, so the callbacks below read whatever it holds when they run,
				// not when the request was sent.
				newDocu = TouchDoxApplication.getNewDocumentDto();	
			
	   	// The third argument is null here because only the "HIGH" path sends a private folder
	   	// code.
	   	RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
				newDocu.getPhysicalDocumentUid(),
				null);
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Only a "true" reply clears the search store, the cached lists and the local
				// tables. Any other reply leaves them untouched.
				if (result != null && result.toString().equalsIgnoreCase("true")) {
						
						// Two search-store deletions follow. One is keyed by the held document's
						// id, the other by the selected document's physical document id, so both
						// possible entries are cleared.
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
						
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentDto
											.equals(mSelectedDocument)) {

										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);

										// This path looks the document up by getValidObjectId(),
										// while inActiveLocalDocument() uses the physical document
										// id.
										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												// In the bin path the document is also recorded in
												// the deleted-documents store. The container path
												// below does not record it.
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
						   						DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
												// The update count goes up once for each successful
												// local deletion.
												TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								
								// Containers with a "HIGH" security level are skipped, so their
								// documents are never removed from the cache here.
								// getSecurityLevel() is dereferenced without a null check.
								if(!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")){
									for (final DocumentDto documentDto : containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos()) {
										if (documentDto
												.equals(mSelectedDocument)) {

											containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()
													.remove(mSelectedDocument);

											DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
												
												@Override
												public void onSuccess(Object adxBusinessObject) {
													// Unlike the bin path, no deleted-documents entry is
													// written here.
													DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
							   						
							   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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
							mHomeActivity
									.mFragmentManager
									.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
				} else {
						errorOccurred();
				}
				// This lookup runs after both success and failure, and both of its callbacks are
				// empty.
				DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
												
					}
					
					@Override
					public void onError(AdxDataError error) {
						
					}
				});
			}	
		};
		// the fifth parameter is intentionally left unset
		Object[] restParams = new Object[] { "/enrich/deleteDocument" ,deleteDocument , "PUT", String.class, null, "application/json", "application/json",
				TouchDoxApplication.getmToken() ,"" ,""};
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				callbackInterface, restParams);
		asyncTask.execute();
   		
			  }	
			
		    }else{
			
   		// This is the default path: the document is neither "HIGH" nor "Dirty Flag". It is deleted
   		// on the server by its physical document uid.
   		RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
				mSelectedDocument.getPhysicalDocumentUid(),
				null);
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
						
						// The search store is cleared before the cached lists are touched. Its
						// deletion finishes independently of what follows.
						SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
						
						// Marking the container table dirty and requesting an alert refresh happen
						// only after a "true" reply.
						AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
						mHomeActivity.setmRefreshAlerts(true);
						if(mSelectedDocument.getUnCategorizedBinId()!= 0){
							for (UnCategorizedBinDto_ binDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getUnCategorizedBinDtos().get(0)
									.getUnCategorizedBinDtos()) {
								for (final DocumentDto documentDto : binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos()) {
									if (documentDto
											.equals(mSelectedDocument)) {

										binDto_.getDocumentDtos().get(0)
												.getDocumentDtos()
												.remove(mSelectedDocument);

										DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
						   						DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
						   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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

						}else{
							for (ContainerDto_ containerDto_ : mHomeActivity
									.getmDocumentsAndFoldersList()
									.getUserDocumentWithMasterBinDto()
									.getContainerDtos().get(0)
									.getContainerDtos()) {
								
								// As in the "Dirty Flag" path, "HIGH" containers are left out of
								// the cache cleanup.
								if(!containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")){
									for (final DocumentDto documentDto : containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos()) {
										if (documentDto
												.equals(mSelectedDocument)) {

											containerDto_.getDocumentDtos().get(0)
													.getDocumentDtos()
													.remove(mSelectedDocument);

											DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
												
												@Override
												public void onSuccess(Object adxBusinessObject) {
													DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(documentDto);
							   						
							   						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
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
							mHomeActivity
									.mFragmentManager
									.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
									} else {
										  errorOccurred();
										
									}
								
								// This runs whatever the server replied, and its callbacks do
								// nothing.
								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
									
									@Override
									public void onSuccess(Object adxBusinessObject) {
																		
									}
									
									@Override
									public void onError(AdxDataError error) {
										
									}
								});
			}
						
		};
		// the fifth parameter is intentionally left unset
		Object[] restParams = new Object[] { "/enrich/deleteDocument" ,deleteDocument , "PUT", String.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken() ,"" ,""};
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
				callbackInterface, restParams);
		asyncTask.execute();
   		
		
		}
			
	}

}
