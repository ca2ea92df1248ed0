/*
 * Shows the user's deleted documents in a multi-select list and lets them restore or permanently
 * delete the selection. When online, the list comes from a server request, and local documents
 * whose security level is "true" are added to it. Both sets are cached in the deleted-document
 * table, which alone feeds the list when offline. Selection is held in two parallel lists,
 * documents and their physical UIDs: the click listener keeps them in step and the adapter reads
 * them to draw tick icons. Documents with status "Local File" go through local database helpers
 * and files, the rest through REST calls, and a successful action clears the selection and reloads
 * the list.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.InactiveDocumantDtos;
import com.lansatra.touchdox.dto.RequestGetInactiveDocument;
import com.lansatra.touchdox.dto.RequestPermanentlyDeleteDocument;
import com.lansatra.touchdox.dto.RequestRestoreDocument;
import com.lansatra.touchdox.dto.ResponseGetInactiveDocument;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

public class DeletedDocumentsActivity extends BaseActivity {

	private ListView mLVInactiveDocuments;
	private ImageButton mBackButton;
	/**
	 * Backing list for the adapter. Fetch callbacks replace the whole object rather than only
	 * filling it, which works because the adapter reads this field on every call.
	 */
	private List<DocumentDto> mListInactiveDocuments;
	private InactiveDocumentListAdapter mInactiveDocumentListAdapter;
	/**
	 * Kept in parallel with the UID list below. The click listener adds and removes from both
	 * together, and the server delete path rebuilds the UID list from this one.
	 */
	private List<DocumentDto> mListSelectedDocuments;
	private List<String> mListSelectedDocumentsUids;
	private TextUtilities mUtils;
	/**
	 * Static, so every instance of the activity shares one value and it outlives a single
	 * activity. It is reached only through the two static accessors.
	 */
	private static boolean isRetrieve = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("DeletedDocumentsActivity start");
		setContentView(R.layout.activity_deleted_docs);

		mListInactiveDocuments = new ArrayList<DocumentDto>();
		mListSelectedDocuments = new ArrayList<DocumentDto>();
		mListSelectedDocumentsUids = new ArrayList<String>();
		mInactiveDocumentListAdapter = new InactiveDocumentListAdapter();
		mUtils = new TextUtilities(this);

		findViewById(R.id.action_search_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.action_button).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.activity_heading))
				.setText(getString(R.string.retrieve_document));

		mLVInactiveDocuments = (ListView) findViewById(R.id.lv_inactive_docs);
		mLVInactiveDocuments.setAdapter(mInactiveDocumentListAdapter);
		mLVInactiveDocuments
				.setOnItemClickListener(new InactiveDocListClickListener());
		// Default result, so finishing without a restore reports cancel to the caller. The restore
		// callbacks overwrite it with RESULT_OK.
		setResult(RESULT_CANCELED);
		// Called after the adapter is attached, so the notifyDataSetChanged calls in the fetch
		// callbacks reach this ListView.
		fetchDeletedDocumentsList();

		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeletedDocumentsActivity.this.finish();
				// Applied right after finish so the back animation replaces the default exit
				// transition.
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
	}

	public static void setRetrieve(boolean isRetrieve) {
		DeletedDocumentsActivity.isRetrieve = isRetrieve;
	}

	public static boolean isRetrieve() {
		return isRetrieve;
	}

	private class InactiveDocListClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Membership is decided by contains, so DocumentDto.equals defines sameness. Tapping
			// the same row twice adds the document and its UID, then removes both.
			if (mListSelectedDocuments.contains(mListInactiveDocuments
					.get(position))) {
				mListSelectedDocuments.remove(mListInactiveDocuments
						.get(position));
				mListSelectedDocumentsUids
						.remove(mListInactiveDocuments.get(position)
								.getPhysicalDocumentUid());
			} else {
				mListSelectedDocuments
						.add(mListInactiveDocuments.get(position));
				mListSelectedDocumentsUids
						.add(mListInactiveDocuments.get(position)
								.getPhysicalDocumentUid());
			}
			// Redraws the rows so getView swaps the tick icon for the toggled document.
			mInactiveDocumentListAdapter.notifyDataSetChanged();
		}

	}

	private void fetchDeletedDocumentsList() {

		System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::"
				+ TouchDoxApplication.isFirstTimeSignIn());
		// Connectivity picks the source: the server request plus local documents when online, or
		// only the deleted-document table when offline.
		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

			RequestGetInactiveDocument reqWrapperReteriveInactiveDocs = new RequestGetInactiveDocument(
					TouchDoxApplication.getmUserName());
			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {

					// Empties the old list before it is replaced or refilled, so entries from an
					// earlier load don't linger.
					if (mListInactiveDocuments != null) {
						mListInactiveDocuments.clear();
					}

					if (result != null) {

						// Only the first element of the recycle bin's inactive-document collection
						// is read. A null result falls to the else branch, which shows local
						// documents only.
						mListInactiveDocuments = ((ResponseGetInactiveDocument) result)
								.getDocumentRecyleBinDto()
								.getInactiveDocumentDtos().get(0)
								.getInactiveDocumentDtos();
						/* inserting into local db */
						for (DocumentDto docDto : mListInactiveDocuments) {
							// Each server document is written to the deleted-document table so the
							// offline branch can show it later.
							DeletedDocumnetDBHelper.getInstance(
									getApplicationContext()).insertDocument(
									docDto);
						}

						// Local-only documents whose security level equals "true", ignoring case,
						// are copied into the deleted table and appended after the server
						// documents.
						DocumentDBHelperForLocalOnly.getInstance(
								getApplicationContext()).getAllDocuments(
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object adxBusinessObject) {
										List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
										for (DocumentDto docDto : documentDto) {
											if (docDto.getSecurityLevel() != null
													&& docDto
															.getSecurityLevel()
															.equalsIgnoreCase(
																	"true")) {
												DeletedDocumnetDBHelper
														.getInstance(
																getApplicationContext())
														.insertDocument(
																docDto);
												mListInactiveDocuments
														.add(docDto);
											}
										}

									}

									@Override
									public void onError(AdxDataError error) {

									}
								});
					} else {

						// Reached when the request gives no result. The list was cleared above, so
						// it ends up holding only the matching local documents.
						DocumentDBHelperForLocalOnly.getInstance(
								getApplicationContext()).getAllDocuments(
								new IAdxDataManagerCallback() {
									@Override
									public void onSuccess(
											Object adxBusinessObject) {
										List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
										for (DocumentDto docDto : documentDto) {
											if (docDto.getSecurityLevel() != null
													&& docDto
															.getSecurityLevel()
															.equalsIgnoreCase(
																	"true")) {
												DeletedDocumnetDBHelper
														.getInstance(
																getApplicationContext())
														.insertDocument(
																docDto);
												mListInactiveDocuments
														.add(docDto);
											}
										}

									}

									@Override
									public void onError(AdxDataError error) {

									}
								});
					}

					// Runs after getAllDocuments returns. Any local entries appended by its
					// callback are included in this redraw only if that callback has already run.
					mInactiveDocumentListAdapter.notifyDataSetChanged();
				}
			};

			// The positional array carries the endpoint path, request body, HTTP method, response
			// class, content types and the session token. The completed response is delivered to
			// callbackForAsync.
			TextUtilities.RestExecAsyncTask<RequestGetInactiveDocument, ResponseGetInactiveDocument> asyncTask = mUtils.new RestExecAsyncTask<RequestGetInactiveDocument, ResponseGetInactiveDocument>(
					callbackForAsync, new Object[] { "/fetchFile/getInactiveDocuments",
					reqWrapperReteriveInactiveDocs, "POST",
					ResponseGetInactiveDocument.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), null, "" });
			asyncTask.execute();

		} else {
			// Offline, the list is whatever the deleted-document table returns, replacing the
			// field wholesale.
			DeletedDocumnetDBHelper.getInstance(getApplicationContext())
					.getDeletedDocuments(new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							mListInactiveDocuments = (List<DocumentDto>) adxBusinessObject;
							mInactiveDocumentListAdapter.notifyDataSetChanged();
						}

						@Override
						public void onError(AdxDataError error) {

						}
					});
		}
	}

	private class InactiveDocumentListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public InactiveDocumentListAdapter() {
			mInflater = getLayoutInflater();

		}

		@Override
		public int getCount() {
			// Reads the field on every call, so a list swapped in by a fetch callback is counted
			// after the next notifyDataSetChanged.
			return mListInactiveDocuments.size();
		}

		@Override
		public Object getItem(int position) {
			return mListInactiveDocuments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click listener works only from position, so nothing here
			// depends on the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only inflates when no recycled row is offered. Every field below is set again, since
			// a reused row still shows the previous document's values.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_multi_select_list, parent, false);

			}
			TextView tvFavDocName = (TextView) convertView
					.findViewById(R.id.tv_fav_doc_name);
			TextView tvDocumentSize = (TextView) convertView
					.findViewById(R.id.tv_document_size);
			ImageView ivTick = (ImageView) convertView
					.findViewById(R.id.iv_tick_icon);
			// Tick state comes from the document selection list, so a toggle is visible after
			// notifyDataSetChanged.
			if (mListSelectedDocuments.contains(getItem(position))) {
				ivTick.setImageResource(R.drawable.ticselec);
			} else {
				ivTick.setImageResource(R.drawable.tickicon);
			}
			// The size is formatted by DocumentDto.getDocSize. Both name and size are wrapped in
			// bold tags and rendered through Html.fromHtml.
			long docSize = ((DocumentDto) getItem(position)).getDocumentSize();
			tvFavDocName.setText(Html.fromHtml("<b>"
					+ ((DocumentDto) getItem(position)).getNotNullName()
					+ "</b>"));
			DocumentDto item = ((DocumentDto) getItem(position));
			tvDocumentSize.setText(Html.fromHtml("<b>"
					+ DocumentDto.getDocSize(docSize) + "</b>"));
			// Documents the server marks as not deletable get red name and size text, the same
			// flag the delete path checks.
			if (!((DocumentDto) getItem(position)).isCanDelete()) {
				tvFavDocName.setTextColor(Color.RED);
				tvDocumentSize.setTextColor(Color.RED);

			}
			// Rows alternate backgrounds by position: 0 grey, 1 white, 2 grey, and so on.
			if (position % 2 == 1) {
				convertView
						.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			return convertView;
		}
	}

	private void createDeleteDocumentsDialog() {
		// Uses the UID list to decide whether anything is selected. With an empty selection only
		// the no-item toast appears.
		if (mListSelectedDocumentsUids.size() > 0) {
			final Dialog dia = new Dialog(DeletedDocumentsActivity.this);
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// A ColorDrawable of 0 is fully transparent, so only the custom layout's own
			// background shows around the dialog content.
			dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dia.setContentView(R.layout.dialog_box_under_guidelines);

			((TextView) dia.findViewById(R.id.tv_diag))
					.setText(getResources().getString(
							R.string.confirmation_msg_delete_items));
			TextView tv_Yes = ((TextView) dia.findViewById(R.id.tv_Yes));
			tv_Yes.setText(R.string.delete);
			((TextView) dia.findViewById(R.id.tv_No))
					.setText(R.string.cancel);

			tv_Yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
					// The dialog is dismissed before the delete starts, so its toasts and list
					// refresh appear over the activity.
					deleteDocumentsPermanently();
				}
			});

			((TextView) dia.findViewById(R.id.tv_No))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (dia != null) {
								dia.dismiss();
							}
						}
					});
			dia.show();
			// Once non-cancelable, back presses and outside touches don't close it; only the
			// Delete and Cancel views do.
			dia.setCancelable(false);
		} else {
			TextUtilities.showSuperToast(DeletedDocumentsActivity.this,
					R.string.err_msg_no_item_selected, 2000);
		}
	}

	private void deleteDocumentsPermanently() {
		if (mListSelectedDocuments.size() > 0) {
			boolean serverDeleteSent = false;
			// Iterates over a copy because the branches below clear and refill
			// mListSelectedDocuments mid-loop. Looping over the live list would throw
			// ConcurrentModificationException after the server branch empties it.
			for (final DocumentDto docDto : new ArrayList<DocumentDto>(mListSelectedDocuments)) {
				// Local files are deleted one document at a time through the local helper, with no
				// server call.
				if (docDto.getStatus() != null	&& docDto.getStatus().equalsIgnoreCase("Local File")) {
					DocumentDBHelperForLocalOnly.getInstance(
							getApplicationContext()).deleteDocument(docDto, new IAdxDataManagerCallback() {
									
								@Override
								public void onSuccess(Object adxBusinessObject) {
									// The local delete counts as successful only when the callback
									// object equals "DELETED". Anything else, including null,
									// shows the failure toast.
									if(adxBusinessObject!=null && adxBusinessObject.equals("DELETED")){
										// The encrypted copy sits at external storage, then a
										// dot-prefixed root folder, then the local-only folder,
										// then the physical document id as file name.
										File enncryptedFilePath = new File(Environment
												.getExternalStorageDirectory()
												+ File.separator
												+ "."
												+ SDFolderNames.ROOT_FOLDER.toString()
												+ File.separator
												+ SDFolderNames.LOCAL_ONLY
														.toString());
										File enncryptedFile = new File(enncryptedFilePath
												+ File.separator
												+ docDto.getPhysicalDocumentId());
										// The boolean from File.delete is not checked, so the
										// success toast and cleanup follow even if the file
										// remains.
										enncryptedFile.delete();
										DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedLocalDoc(docDto);
										
										TextUtilities
												.showSuperToast(
														DeletedDocumentsActivity.this,
														R.string.success_msg_documents_deleted,
														2000);
										// Clears the whole selection, not just this document, then
										// reloads the list from its source.
										mListSelectedDocuments.clear();
										mListSelectedDocumentsUids.clear();

										fetchDeletedDocumentsList();
									}else{
										TextUtilities
												.showSuperToast(
														DeletedDocumentsActivity.this,
														R.string.err_msg_failed_to_delete_documents,
														2000);
									}
								
								}

								@Override
								public void onError(AdxDataError error) {
									
								}
							});

				}else if (!serverDeleteSent) {
				// Set on the first non-local document. One batch request then covers every
				// deletable selected document, and later non-local entries in the copy skip this
				// branch.
				serverDeleteSent = true;
				List<DocumentDto> mListCantDeletedDocuments = new ArrayList<DocumentDto>();
				List<DocumentDto> mListReadyToDeleteDocuments = new ArrayList<DocumentDto>();
				// The UID list is rebuilt from deletable documents only. Example: three selected,
				// two deletable, gives two UIDs, the "some files" toast, and a selection trimmed
				// to those two.
				mListSelectedDocumentsUids.clear();
				for (DocumentDto ddo : mListSelectedDocuments) {
					if (ddo.isCanDelete()) {
						mListReadyToDeleteDocuments.add(ddo);
						mListSelectedDocumentsUids.add(ddo
								.getPhysicalDocumentUid());
					} else {
						mListCantDeletedDocuments.add(ddo);
					}
				}
				// With no deletable document the selection becomes empty and the method returns.
				// This also ends the loop, so entries after this one in the copy are not reached.
				if (mListSelectedDocumentsUids.size() <= 0) {
					TextUtilities
							.showSuperToast(
									DeletedDocumentsActivity.this,
									R.string.file_cant_delete_permanently_before_72hrs,
									2750);
					mListSelectedDocuments.clear();
					mListSelectedDocuments.addAll(mListReadyToDeleteDocuments);
					mInactiveDocumentListAdapter.notifyDataSetChanged();
					return;
				} else if (mListSelectedDocumentsUids.size() < mListSelectedDocuments
						.size()) {
					TextUtilities
							.showSuperToast(
									DeletedDocumentsActivity.this,
									R.string.some_file_cant_delete_permanently_before_72hrs,
									2750);
				}
				// Trims the selection to the documents actually sent, so the ticks match the
				// request.
				mListSelectedDocuments.clear();
				mListSelectedDocuments.addAll(mListReadyToDeleteDocuments);
				mInactiveDocumentListAdapter.notifyDataSetChanged();

				RequestPermanentlyDeleteDocument requestPermanentlyDeleteDocument = new RequestPermanentlyDeleteDocument(
						TouchDoxApplication.getmUserName(),
						mListSelectedDocumentsUids);

				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						// The response is read as a String, and only the exact body "true" counts
						// as success.
						if (result != null && result.equals("true")) {

							TextUtilities
									.showSuperToast(
											DeletedDocumentsActivity.this,
											R.string.success_msg_documents_deleted,
											2000);
							mListSelectedDocuments.clear();
							mListSelectedDocumentsUids.clear();

							fetchDeletedDocumentsList();
						} else {
							TextUtilities
									.showSuperToast(
											DeletedDocumentsActivity.this,
											R.string.err_msg_failed_to_delete_documents,
											2000);
						}
					}
				};

				// Same positional layout as the fetch request, but a PUT with the trimmed UID list
				// and a String response.
				TextUtilities.RestExecAsyncTask<RequestPermanentlyDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestPermanentlyDeleteDocument, String>(
						callbackForAsync, new Object[] { "/enrich/permanentlyDeleteDocument",
						requestPermanentlyDeleteDocument, "PUT", String.class,
						null, "application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null, "" });
				asyncTask.execute();
			   }
			}
		} else {
			// Reached when the selection is empty, for example when the direct-delete route is
			// taken with nothing selected.
			TextUtilities.showSuperToast(DeletedDocumentsActivity.this,
					R.string.err_msg_no_item_selected, 2000);
		}
	}

	private void retriveDocuments() {
		if (mListSelectedDocuments.size() > 0) {

			// Another copy, since each restore callback clears mListSelectedDocuments while the
			// loop may still be running.
			for (final DocumentDto docDto : new ArrayList<DocumentDto>(mListSelectedDocuments)) {
				if (docDto.getStatus() != null &&	docDto.getStatus().equalsIgnoreCase("Local File")) {
							// Looks the document up by physical id. Each match is rewritten with
							// its own fields but "false" in that argument, inserted into
							// DocumentDBHelper, and removed from the deleted table.
							DocumentDBHelperForLocalOnly.getInstance(
									getApplicationContext()).getDocumentsById(
									docDto.getPhysicalDocumentId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(
												Object adxBusinessObject) {
											List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto docDto : documentDto) {
												DocumentDBHelperForLocalOnly
														.getInstance(
																getApplicationContext())
														.updateDocument(
																TouchDoxApplication
																		.getmUserName(),
																docDto.getName(),
																String.valueOf(docDto
																		.getCoordinateId()),
																String.valueOf(docDto
																		.getFolderId()),
																docDto.getDocumentType(),
																docDto.getVirtualPath(),
																docDto.getPhysicalDescriptor(),
																docDto.getClipName(),
																docDto.getStatus(),
																docDto.getTagName(),
																"false",
																docDto.getPhysicalDocumentId(),
																docDto.getDocumentSize());
												DocumentDBHelper
														.getInstance(
																getApplicationContext())
														.insertDocument(docDto);
												DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedLocalDoc(docDto);
												TextUtilities
														.showSuperToast(
																DeletedDocumentsActivity.this,
																R.string.success_msg_documents_restored,
																2000);
												// Runs once per matched document, so the selection
												// is cleared and the list refetched after each local
												// restore.
												mListSelectedDocuments.clear();
													mListSelectedDocumentsUids
														.clear();

												fetchDeletedDocumentsList();

												// The restored document travels back as a Parcelable
												// under the key "Restored Document". A later match
												// replaces this intent, so the caller sees the last
												// one.
												Intent returnIntent = new Intent();

												Bundle bundle = new Bundle();
												bundle.putParcelable(
														"Restored Document",
														docDto);
												returnIntent.putExtras(bundle);
												setResult(RESULT_OK,
														returnIntent);

											}

										}

										@Override
										public void onError(AdxDataError error) {

										}
									});

				} else {
				// The request is built inside the loop and sends only this document's UID.
				RequestRestoreDocument restoreDocument = new RequestRestoreDocument(
						TouchDoxApplication.getmUserName(),
						Collections.singletonList(docDto.getPhysicalDocumentUid()));

				// This request asks for HttpResponse as the response class, so the callback checks
				// the result type before reading status and headers.
				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result instanceof HttpResponse) {
							HttpResponse httpResponse = (HttpResponse) result;
							// Only HTTP 200 counts as restored. Other statuses go to the header
							// check below.
							if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

								TextUtilities
										.showSuperToast(
												DeletedDocumentsActivity.this,
												R.string.success_msg_documents_restored,
												2000);
								mListSelectedDocuments.clear();
								mListSelectedDocumentsUids.clear();

								fetchDeletedDocumentsList();

								// Server restores set RESULT_OK without an intent, replacing any
								// intent set by an earlier local restore.
								setResult(RESULT_OK);

							} else {
								// If the "message" header contains the localized
								// choose-a-different-name text, the name clash gets its own
								// already-exists toast.
								if ( httpResponse.getFirstHeader("message")!=null &&	httpResponse.getFirstHeader("message").getValue().contains(getString(R.string.dialog_msg_choose_a_different_name))){
									String arr[] = httpResponse
											.getFirstHeader("message")
											.getValue().split(" ");
									TextUtilities
											.showSuperToast(
													DeletedDocumentsActivity.this,
													getResources()
															.getString(
																	R.string.err_msg_already_exist_in_master_bin),
													2000);
								}else {
									// Any other non-200 status gets the generic error toast, as
									// does a null or non-HttpResponse result below.
									TextUtilities.showSuperToast(
											DeletedDocumentsActivity.this,
											R.string.error_occured, 2000);
								}
							}

						} else {
							TextUtilities.showSuperToast(
									DeletedDocumentsActivity.this,
									R.string.error_occured, 2000);
						}
					}
				};

				TextUtilities.RestExecAsyncTask<RequestRestoreDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRestoreDocument, String>(
						callbackForAsync, new Object[] { "/enrich/restoreDocument",
						restoreDocument, "PUT",
						HttpResponse.class, null, "application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null, "" });
				asyncTask.execute();
				}

			}
		}
	}

	/**
	 * Handles clicks by view id: one id triggers permanent deletion, the other restore.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_email_from_fav_list:
			// Offline, this branch does nothing at all, with no toast, unlike the restore branch
			// below.
			if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
				if (mListSelectedDocumentsUids.size() > 0) {

					// Checks the whole selection once, so the dialog or the delete call is
					// triggered a single time.
					boolean canDeleteAny = false;
					for (DocumentDto ddo : mListSelectedDocuments) {

						if (ddo.isCanDelete()) {
							canDeleteAny = true;
						}
					}
					// The dialog is shown only when at least one selected document is deletable.
					// Otherwise the delete runs directly, and its server branch shows the
					// cannot-delete-before-72-hours toast.
					if (canDeleteAny) {
						createDeleteDocumentsDialog();

					} else {

						deleteDocumentsPermanently();
					}

				} else {
					TextUtilities
							.showSuperToast(
									DeletedDocumentsActivity.this,
									R.string.err_msg_select_document_from_list_first,
									2000);
				}
			}
			break;
		case R.id.rl_retrive_deleted_docs:
			// Restore requires network even when every selected document is a local file.
			if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
				retriveDocuments();
			} else {

				// The offline notice uses the platform Toast, with the long duration, instead of
				// showSuperToast.
				Toast.makeText(getApplicationContext(),
						R.string.offline_mode, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
}
