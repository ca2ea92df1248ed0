/*
 * Shows the user's deleted (inactive) documents in two lists and lets the user select documents to
 * restore or delete permanently. onCreate wires the views and calls fetchDeletedDocumentsList.
 * Online, that method loads the list from the server, caches each item in the deleted-document
 * table, adds local-only documents whose security level is "true", and splits everything by
 * isCanDelete() into mListPreviousInactiveDocuments (first list) and mListRecentInactiveDocuments
 * (second list). Offline, it reads the cached table instead. The selection is held in three
 * parallel lists (documents, uids, pids), which both adapters' checkboxes, the popup menu, the
 * restore path and the delete paths all share; the pid list is what the server requests carry. A
 * successful restore or delete reloads the lists through fetchDeletedDocumentsList.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestGetInactiveDocument;
import com.welravik.dto.RequestPermanentDelete;
import com.welravik.dto.RequestRestoreDocumentWithNewAPi;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseGetInactiveDocument;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class DeletedDocumentsActivityNew extends BaseActivity {

    /**
     * Shared by the fetch and restore paths. Each path creates a new dialog, and every callback
     * dismisses it only if it is still showing.
     */
    private ProgressDialog mProgressDialog;

	/**
	 * Anchor view for every Snackbar in this screen.
	 */
	private LinearLayout mLoginFormView;

    /**
     * Bound to InactiveDocumentListAdapter, so this list shows the documents whose isCanDelete()
     * is true.
     */
    private ListView mLVInactiveDocuments;
	/**
	 * Adapter for the second list view; its rows come from mListRecentInactiveDocuments.
	 */
	private InRecentactiveDocumentListAdapter mRecentactiveDocumentListAdapter;
	private InactiveDocumentListAdapter mInactiveDocumentListAdapter;
	/**
	 * All inactive documents from the last load. The server and cache paths replace this reference
	 * rather than filling it. "Restore all" and "Delete all" walk this list, including entries
	 * that neither displayed list shows.
	 */
	private List<DocumentDto> mListInactiveDocuments;
	/**
	 * Selected documents, kept in step with the uid and pid lists below. The checkbox listeners
	 * add to and remove from all three together.
	 */
	private List<DocumentDto> mListSelectedDocuments;
	private ImageView mBackButton;
/**
 * Second list view; its adapter shows only documents whose isCanDelete() is false.
 */
private ListView mLVRecentInactiveDocuments;
	private ImageView mRestoreButton;

	/**
	 * The size of this list decides whether the selection toolbar shows and whether the restore
	 * and delete buttons go ahead.
	 */
	private List<String> mListSelectedDocumentsUids;

	private TextUtilities mUtils;
	private TextView mHeader;
	/**
	 * Physical document ids of the selection; these are sent in the restore and permanent-delete
	 * requests.
	 */
	private List<Long> mListSelectedDocumentsPids;
	private ImageView mDeleteButton;
	/**
	 * Shows the selection count as the size joined directly to "Item selected", so two selected
	 * items display "2Item selected".
	 */
	private TextView mSelectedDocCount;
	/**
	 * Popup menu trigger. It is visible only while nothing is selected; the checkbox listeners
	 * hide it once a row is checked.
	 */
	private ImageView mActionBarMenu;
	/**
	 * Documents whose isCanDelete() is false, shown by the second list.
	 */
	private List<DocumentDto> mListRecentInactiveDocuments;
	/**
	 * Documents whose isCanDelete() is true, shown by the first list.
	 */
	private List<DocumentDto> mListPreviousInactiveDocuments;
	/**
	 * Static, so every instance shares it; this class reads and writes it only through the two
	 * accessors below.
	 */
	private static boolean isRetrieve = false;

	public static void setRetrieve(boolean isRetrieve) {
		DeletedDocumentsActivityNew.isRetrieve = isRetrieve;
	}

	public static boolean isRetrieve() {
		return isRetrieve;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("DeletedDocumentsActivity start");
		setContentView(R.layout.activity_new_deleted_docs);
		// The lists are created before the adapters and list views below, because binding an
		// adapter calls getCount, which reads these lists.
		mListInactiveDocuments=new ArrayList<>();
		mListRecentInactiveDocuments=new ArrayList<>();
		mListPreviousInactiveDocuments=new ArrayList<>();
		mListSelectedDocuments=new ArrayList<>();
		mListSelectedDocumentsUids=new ArrayList<>();
		mListSelectedDocumentsPids = new ArrayList<>();
		// Both adapters read the activity's lists directly, so notifyDataSetChanged is enough
		// after those lists change.
		mInactiveDocumentListAdapter=new InactiveDocumentListAdapter();
		mRecentactiveDocumentListAdapter=new InRecentactiveDocumentListAdapter();
		mUtils=new TextUtilities(DeletedDocumentsActivityNew.this);


		mHeader=(TextView) findViewById(R.id.activity_heading);
		mHeader.setText(TextUtilities.getBoldText(getString(R.string.retrieve_document)));  
		mLVInactiveDocuments=(ListView) findViewById(R.id.lv_inactive_docs);
		mLVRecentInactiveDocuments=(ListView) findViewById(R.id.lv_recent_inactive_docs);
		mLVInactiveDocuments.setAdapter(mInactiveDocumentListAdapter);
		mLVRecentInactiveDocuments.setAdapter(mRecentactiveDocumentListAdapter);
		// The row click listener has an empty body; selection happens only through each row's
		// checkbox.
		mLVInactiveDocuments.setOnItemClickListener(new InactiveDocListClickListener());
		// Leaving with back keeps RESULT_CANCELED; only a restore replaces it with RESULT_OK.
		setResult(RESULT_CANCELED);
		
		// Runs before the buttons below are looked up. The null checks in both adapters' getView
		// cover rows drawn before these fields are assigned.
		fetchDeletedDocumentsList();

		mBackButton=(ImageView) findViewById(R.id.new_head_back);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
		
		mDeleteButton=(ImageView) findViewById(R.id.iv_deleteOnRecycleBin);
		
		// Delete and restore stay hidden until a checkbox adds the first item to the selection.
		mDeleteButton.setVisibility(View.GONE);
		
		mRestoreButton=(ImageView) findViewById(R.id.iv_restoreOnRecycleBin);
		mRestoreButton.setVisibility(View.GONE);
		
		mActionBarMenu=(ImageView) findViewById(R.id.iv_actionBar);
		mActionBarMenu.setVisibility(View.VISIBLE);
		mLoginFormView = (LinearLayout) findViewById(R.id.login_form);

		// Restore needs both a network connection and at least one selected uid. Otherwise a red
		// Snackbar explains which one is missing.
		mRestoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
					if (mListSelectedDocumentsUids.size() > 0) {
						// Click listeners already run on the UI thread, so runOnUiThread runs the
						// restore at once rather than posting it.
						runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                retriveDocumentWithNewApi();

                            }
                        });

					} else {

						Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_select_document_from_list_first), Snackbar.LENGTH_LONG)
								.setAction("Action", null);
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(Color.RED);
						snackbar.show();


					}
				} else {
					Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
							.setAction("Action", null);
					View snackbarView = snackbar.getView();
					snackbarView.setBackgroundColor(Color.RED);
					snackbar.show();
				}

			}
		});
		// The popup menu offers "Restore all" and "Delete all", which act on the whole of
		// mListInactiveDocuments rather than on the visible rows.
		mActionBarMenu.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public void onClick(View v) {/*Creating the instance of PopupMenu */
				PopupMenu popup = new PopupMenu(DeletedDocumentsActivityNew.this, mActionBarMenu);
				/*Inflating the Popup using xml file */
				popup.getMenuInflater().inflate(R.menu.poupup_menu, popup.getMenu());
				/*registering popup with OnMenuItemClickListener */
				popup.setOnMenuItemClickListener(
						new PopupMenu.OnMenuItemClickListener() {
							public boolean onMenuItemClick(MenuItem item) {
								// "Restore all" selects every inactive document, then starts a
								// single restore for the whole selection.
								if(item.getItemId() == R.id.resAll) {
									// With an empty list, nothing is selected and no request or
									// dialog starts.
									if(mListInactiveDocuments.size()>0) {
										for(DocumentDto obj:mListInactiveDocuments) {
											mListSelectedDocuments.add(obj);
											mListSelectedDocumentsUids.add(obj.getPhysicalDocumentUid());
											mListSelectedDocumentsPids.add(obj.getPhysicalDocumentId());

										}
										retriveDocumentWithNewApi();
									}

								}else if(item.getItemId() == R.id.delAll) {
									// "Delete all" selects only deletable documents, then asks
									// for confirmation once before deleting them.
									if(mListInactiveDocuments.size()>0) {
										for(DocumentDto obj:mListInactiveDocuments) {
											if(obj.isCanDelete()) {
												mListSelectedDocuments.add(obj);
												mListSelectedDocumentsUids.add(obj.getPhysicalDocumentUid());
												mListSelectedDocumentsPids.add(obj.getPhysicalDocumentId());

											}
										}
										// If no document passed the isCanDelete() filter, the uid
										// list is still empty and the dialog method shows the "no
										// item selected" Snackbar instead.
										createDeleteDocumentsDialog();
									}
								}
								// Returning true marks the menu click as handled.
								return true;
							}
						});
				popup.show();/*showing popup menu*/}});
		
		// Delete splits the selection by isCanDelete(). The confirmation opens only when every
		// selected document can be deleted. For example, with three selected and two deletable,
		// the "some file" Snackbar shows and nothing is deleted. When the device is offline, the
		// click does nothing.
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(NetworkUtility.isNetworkConnected(getApplicationContext())) {
					if (mListSelectedDocumentsUids.size() > 0) {
						// These lists are local and used only to count the two groups.
						List<DocumentDto> listNotDeletedDoc = new ArrayList<>();
						List<DocumentDto> listdeletedDoc = new ArrayList<>();
						for (DocumentDto documentDto : mListSelectedDocuments) {
							if (documentDto.isCanDelete()) {
								listdeletedDoc.add(documentDto);

							} else {
								listNotDeletedDoc.add(documentDto);
							}
						}
						if (listdeletedDoc.size() > 0) {
							if (listNotDeletedDoc.size() > 0) {
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.some_file_cant_delete_permanently_before_72hrs), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
							} else {
								createDeleteDocumentsDialog();

							}
						} else if (listNotDeletedDoc.size() > 0) {
							Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.file_cant_delete_permanently_before_72hrs), Snackbar.LENGTH_LONG)
									.setAction("Action", null);
							View snackbarView = snackbar.getView();
							snackbarView.setBackgroundColor(Color.RED);
							snackbar.show();

						} else {
							Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_select_document_from_list_first), Snackbar.LENGTH_LONG)
									.setAction("Action", null);
							View snackbarView = snackbar.getView();
							snackbarView.setBackgroundColor(Color.RED);
							snackbar.show();

						}


					} else {

						Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_select_document_from_list_first), Snackbar.LENGTH_LONG)
								.setAction("Action", null);
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(Color.RED);
						snackbar.show();


					}
				}
			}
		});
		
		// The count view is hidden until the first checkbox is checked.
		mSelectedDocCount=(TextView) findViewById(R.id.selectedDocCount);
		
		mSelectedDocCount.setVisibility(View.GONE);
		
		// Back closes the screen with whatever result was last set.
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

    /**
     * Refreshes the folder and document data after a server restore. It requests the data with the
     * user name, "READ" and an operation name, maps the reply with Jackson, and stores it on the
     * application. It then clears the stored folder data, copies local-only documents back into
     * the clip and document tables, and inserts the new folder data. An unsuccessful response or a
     * failed call is ignored, with no message.
     */
    private void fetchfolders() {
		RequestDocumentAndFolders obj= new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),"READ","getUserDocumentsWithMasterBinAndPermission");
		ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, obj);
		Call<JsonObject> call = apiService.fetchfolderfile();
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response1) {
				if (response1.isSuccessful()) {
					Gson gson = new Gson();
					// The body is a Gson JsonObject, whose toString gives JSON text that Jackson's
					// ObjectMapper can map to the response type.
					String stringResponse = response1.body().toString();
					ObjectMapper mapper = new ObjectMapper();
					try {
						ResponseDocumentsAndFolders documentsAndFolders = mapper.readValue(stringResponse, ResponseDocumentsAndFolders.class);
						TouchDoxApplication.setmResponseDocumentsAndFolders(documentsAndFolders);
						MyDoxDBHelper myDoxDBHelper = MyDoxDBHelper.getInstance(getApplicationContext());
						// Old folder data is removed first, so the insert after the local-document
						// pass does not add to stale rows.
						myDoxDBHelper.removeDoxData();
							final DocumentDBHelperForLocalOnly mDocumentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
							IAdxDataManagerCallback mGetDocumentCallBack = new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object object) {
									List<DocumentDto> documentDtos = (List<DocumentDto>) object;
									for (DocumentDto documentDto : documentDtos) {
										System.out.println(":::::::::" + documentDto.getName());
										// A clip mapping row is written only for documents with a
										// non-empty clip name.
										if (documentDto.getClipName() != null && !documentDto.getClipName().isEmpty()) {
											ClipMappingDBHelper mClipDb = ClipMappingDBHelper.getInstance(getApplicationContext());
											mClipDb.insertClip(documentDto.getPhysicalDocumentId(), documentDto.getClipName());
										}
										// Only local-only documents whose security level equals
										// "false" (any case) go into the main document table;
										// fetchDeletedDocumentsList treats "true" as deleted
										// instead.
										if (documentDto.getSecurityLevel().equalsIgnoreCase("false")) {

											DocumentDBHelper mDbHelper = DocumentDBHelper.getInstance(getApplicationContext());
											mDbHelper.insertDocument(documentDto);

										}
									}
								}
								@Override
								public void onError(AdxDataError error) {
								}
							};
							mDocumentDBHelperForLocalOnly.getAllDocuments(mGetDocumentCallBack);

						// The folder data from this response is inserted after the local-only copy
						// has been started.
						myDoxDBHelper.insertDocumentAndFolders(documentsAndFolders,null);
					} catch (IOException e) {
						e.printStackTrace();
					}

				}

			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

			}
		});
	}

    /**
     * Loads the deleted documents and rebuilds both displayed lists. Online, it calls the server
     * and then adds local-only documents; offline, it reads the deleted-document cache. Delete and
     * restore call it again to reload after success.
     */
    private void fetchDeletedDocumentsList()
	{
		System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::"+ TouchDoxApplication.isFirstTimeSignIn());
		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			// The dialog is not cancelable, so the screen cannot be used while the list loads.
			// Every online callback branch dismisses it.
			mProgressDialog = new ProgressDialog(DeletedDocumentsActivityNew.this, ProgressDialog.THEME_HOLO_LIGHT);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			mProgressDialog.setContentView(R.layout.progress_layout);
			RequestGetInactiveDocument obj = new RequestGetInactiveDocument(TouchDoxApplication.getmUserName());
			ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, obj);
			Call<JsonObject> call = apiService.fetchinactivedocuments();
			call.enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
					if (response.isSuccessful()) {
						// The lists are cleared before parsing, so a reload after a delete or
						// restore does not duplicate rows.
						if (mListInactiveDocuments != null) {
							mListInactiveDocuments.clear();
						}
						if (mListRecentInactiveDocuments != null) {
							mListRecentInactiveDocuments.clear();

						}
						if (mListPreviousInactiveDocuments != null) {
							mListPreviousInactiveDocuments.clear();

						}
						if (response != null) {
							String stringResponse = response.body().toString();
							ObjectMapper mapper = new ObjectMapper();
							try {
								ResponseGetInactiveDocument getInactiveDocument = mapper.readValue(stringResponse, ResponseGetInactiveDocument.class);
								// Only the inner list of the first element of
								// getInactiveDocumentDtos() is used. If parsing throws
								// IOException, the field keeps the list it already had, which was
								// just cleared, so the loop below adds no server items.
								mListInactiveDocuments = getInactiveDocument.getDocumentRecyleBinDto().getInactiveDocumentDtos().get(0).getInactiveDocumentDtos();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// documents that may already be deleted permanently go to the "previous" list
							for (DocumentDto item : mListInactiveDocuments) {
								// Each server item is cached so the offline branch can show it
								// later.
								DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(item);
								// isCanDelete() true goes to the first list and false to the
								// second; both adapters rely on this split.
								if(item.isCanDelete()) {
								mListPreviousInactiveDocuments.add(item);}
								else{mListRecentInactiveDocuments.add(item);}
							}
							DocumentDBHelperForLocalOnly documentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
							// Local-only documents whose security level is "true" count as
							// deleted. They are also added to mListInactiveDocuments, so "Restore
							// all" and "Delete all" include them.
							documentDBHelperForLocalOnly.getAllDocuments(new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<DocumentDto> listDoc = (List<DocumentDto>) result;
									for (DocumentDto item : listDoc) {
										if (item.getSecurityLevel() != null && item.getSecurityLevel().equalsIgnoreCase("true")) {
											DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(item);
											mListInactiveDocuments.add(item);
											if(item.isCanDelete()) {
											mListPreviousInactiveDocuments.add(item);}
											else{mListRecentInactiveDocuments.add(item);}
										}
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
						} else {
							DocumentDBHelperForLocalOnly documentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
							documentDBHelperForLocalOnly.getAllDocuments(new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object result) {
									List<DocumentDto> listDoc = (List<DocumentDto>) result;
									for (DocumentDto item : listDoc) {
										if (item.getSecurityLevel() != null && item.getSecurityLevel().equalsIgnoreCase("true")) {
											DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(item);
											mListInactiveDocuments.add(item);
											if(item.isCanDelete()) {
											mListPreviousInactiveDocuments.add(item);}
											else{mListRecentInactiveDocuments.add(item);}
										}
									}
								}

								@Override
								public void onError(AdxDataError error) {

								}
							});
						}
						// The rows show the merged local items only if getAllDocuments has already
						// delivered them by the time this line runs.
						mInactiveDocumentListAdapter.notifyDataSetChanged();
						mRecentactiveDocumentListAdapter.notifyDataSetChanged();
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} else {
						// On an unsuccessful HTTP response, the lists keep their previous contents
						// and a short error toast appears.
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
						Toast.makeText(getApplicationContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					// On a transport failure, the lists are left untouched and the dialog is
					// dismissed.
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(getApplicationContext(), getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
				}
			});
		} else {
			// Offline, the list comes from the table the online path fills. No progress dialog is
			// shown, and no error is reported when the read fails.
			DeletedDocumnetDBHelper deletedDocumnetDBHelper = DeletedDocumnetDBHelper.getInstance(getApplicationContext());
			deletedDocumnetDBHelper.getDeletedDocuments(new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object result) {
					// The list field is replaced by the cached list itself; only items marked
					// "true" are split into the two displayed lists.
					mListInactiveDocuments= (List<DocumentDto>) result;
					for (DocumentDto item : mListInactiveDocuments) {
						if (item.getSecurityLevel() != null && item.getSecurityLevel().equalsIgnoreCase("true")) {
							DeletedDocumnetDBHelper.getInstance(getApplicationContext()).insertDocument(item);
							if(item.isCanDelete()) {
								mListPreviousInactiveDocuments.add(item);}
							else{mListRecentInactiveDocuments.add(item);}
						}

					}
					// Both adapters are refreshed once the cached items have been split.
					mInactiveDocumentListAdapter.notifyDataSetChanged();
					mRecentactiveDocumentListAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(AdxDataError error) {

				}
			});
		}
	
	}

	/**
	 * Asks for confirmation before a permanent delete. Delete runs permanentDeleteDocument, while
	 * Cancel only closes the dialog and keeps the selection. An empty uid list shows the "no item
	 * selected" Snackbar instead of the dialog.
	 */
	private void createDeleteDocumentsDialog() {
		
		if(mListSelectedDocumentsUids.size()>0)
		{
		
			// Declared final so that both button listeners can dismiss it.
			final Dialog confirmDialog=new Dialog(DeletedDocumentsActivityNew.this);
			confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The window background is made transparent, so only the inflated layout is drawn.
			confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			confirmDialog.setContentView(R.layout.dialog_box_under_guidelines);
			TextView tvMsg=(TextView) confirmDialog.findViewById(R.id.tv_diag);
			tvMsg.setText(getResources().getString(R.string.confirmation_msg_delete_items));
			TextView tvYes=(TextView) confirmDialog.findViewById(R.id.tv_Yes);
			tvYes.setText(R.string.delete);
			TextView tvNO=(TextView) confirmDialog.findViewById(R.id.tv_No);
			tvNO.setText(R.string.cancel);
			tvYes.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
					// The dialog closes before the request starts; the result is shown later by a
					// Snackbar.
					permanentDeleteDocument();

				}

			});

			tvNO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (confirmDialog != null) {
						confirmDialog.dismiss();
					}
				}

			});

			confirmDialog.show(); 
			// Back and outside taps no longer close the dialog, so only the two buttons can end
			// it.
			confirmDialog.setCancelable(false);
		
		}else{

			Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_no_item_selected), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			View snackbarView = snackbar.getView();
			snackbarView.setBackgroundColor(Color.RED);
			snackbar.show();
			
		}
		
	}

	/**
	 * The click handler is empty; rows respond only through their checkboxes.
	 */
	private class InactiveDocListClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

		}
	}
	/**
	 * Adapter for mListPreviousInactiveDocuments. Each row shows the document's name and size and
	 * a checkbox that edits the shared selection.
	 */
	private class InactiveDocumentListAdapter extends BaseAdapter
	{
		
		private LayoutInflater mInflater;
		
		public InactiveDocumentListAdapter() 
		{
			mInflater=getLayoutInflater();
		}
		
		@Override
		public int getCount() 
		{
			return mListPreviousInactiveDocuments.size();
		}

		@Override
		public Object getItem(int position) {
			return mListPreviousInactiveDocuments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the list has no stable ids to rely on.
			return 0;
		}

		@Override
		public View getView(final int position, View rowView, ViewGroup parent) 
		{
			// A new row is inflated on every call and the recycled view is ignored, so no checkbox
			// listener from an earlier position carries over.
			rowView=mInflater.inflate(R.layout.item_multi_select_new_list, parent,false);

			// Whenever a row is drawn with nothing selected, the toolbar is reset to the popup
			// menu only.
			if(mListSelectedDocumentsUids.size()==0)
			{
				if(mActionBarMenu!=null){
					mActionBarMenu.setVisibility(View.VISIBLE);}
				if(mSelectedDocCount!=null){
					mSelectedDocCount.setVisibility(View.GONE);}
				if(mRestoreButton!=null){
					mRestoreButton.setVisibility(View.GONE);}
				if(mDeleteButton!=null){
					mDeleteButton.setVisibility(View.GONE);}
			}
			// Every add to this list in fetchDeletedDocumentsList requires isCanDelete() to be
			// true, so the hidden-row branch applies only if the flag differs at draw time.
			if(((DocumentDto) getItem(position)).isCanDelete()) {

				rowView.setVisibility(View.VISIBLE);

				TextView tvDocName = (TextView) rowView.findViewById(R.id.tv_fav_doc_name);
				TextView tvDocSize = (TextView) rowView.findViewById(R.id.tv_document_size);

				long docSize = ((DocumentDto) getItem(position)).getDocumentSize();

				// Wrapping the text in <b> and parsing it with Html.fromHtml makes the name and
				// size bold.
				tvDocName.setText(Html.fromHtml("<b>"	+ ((DocumentDto) getItem(position)).getNotNullName() + "</b>"));
				tvDocSize.setText(Html.fromHtml("<b>"	+ ((DocumentDto) getItem(position)).getDocSize(docSize) + "</b>"));

			}else{

				rowView.setVisibility(View.GONE);
			}
			boolean b = ((DocumentDto) getItem(position)).isCanDelete();
			boolean canDeleteDoc = ((DocumentDto) getItem(position)).isCanDelete();
			final int color  =(position%2);
			final CheckBox docSelectCheckBox=(CheckBox) rowView.findViewById(R.id.selectDoc);
			// The checked state is set before the listener is attached, so restoring it does not
			// count as a user toggle.
			docSelectCheckBox.setChecked(mListSelectedDocuments.contains(mListPreviousInactiveDocuments.get(position)));
			docSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

						// Checking an unselected document adds it to all three selection lists,
						// shows the delete, restore and count views, and hides the menu. For
						// example, the second selected item makes the count read "2Item selected".
						if(docSelectCheckBox.isChecked())
						{
							// if Item already selected then unselect that one
							if(mListSelectedDocuments.contains(mListPreviousInactiveDocuments.get(position)))
							{
								// remove uids
								mListSelectedDocuments.remove(mListPreviousInactiveDocuments.get(position));
								mListSelectedDocumentsUids.remove(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentUid());
								mListSelectedDocumentsPids.remove(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentId());
							}else{
								mListSelectedDocuments.add(mListPreviousInactiveDocuments.get(position));
								mListSelectedDocumentsUids.add(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentUid());
								mListSelectedDocumentsPids.add(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentId());
								mDeleteButton.setVisibility(View.VISIBLE);
								mSelectedDocCount.setVisibility(View.VISIBLE);
								mRestoreButton.setVisibility(View.VISIBLE);
								mActionBarMenu.setVisibility(View.GONE);
								mSelectedDocCount.setText(mListSelectedDocumentsUids.size()+"Item selected");
							}
						}else{
							// Unchecking removes the document, its uid and its pid, then updates
							// the count text.
							if(mListSelectedDocuments.contains(mListPreviousInactiveDocuments.get(position)))
							{
								mListSelectedDocuments.remove(mListPreviousInactiveDocuments.get(position));
								mListSelectedDocumentsUids.remove(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentUid());
								mListSelectedDocumentsPids.remove(mListPreviousInactiveDocuments.get(position).getPhysicalDocumentId());
								mSelectedDocCount.setText(mListSelectedDocumentsUids.size()+"Item selected");
							}
						}

					// When the selection becomes empty, the toolbar returns to its default state
					// of menu only.
					if(mListSelectedDocumentsUids.size()==0)
					{
						mActionBarMenu.setVisibility(View.VISIBLE);
						mSelectedDocCount.setVisibility(View.GONE);
						mRestoreButton.setVisibility(View.GONE);
						mDeleteButton.setVisibility(View.GONE);
					}

				}
			});

			return rowView;
		}

	}
	/**
	 * Adapter for mListRecentInactiveDocuments. It works like the first adapter, except that it
	 * hides rows whose document has isCanDelete() true.
	 */
	private class InRecentactiveDocumentListAdapter extends BaseAdapter
	{

		private LayoutInflater mInflater;

		public InRecentactiveDocumentListAdapter()
		{
			mInflater=getLayoutInflater();
		}

		@Override
		public int getCount()
		{
			// Reads the shared field each time, so a reload in fetchDeletedDocumentsList is seen
			// after notifyDataSetChanged.
			return mListRecentInactiveDocuments.size();
		}

		@Override
		public Object getItem(int position) {
			return mListRecentInactiveDocuments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View rowView, ViewGroup parent)
		{
			// A fresh row is inflated on every call, as in the first adapter.
			rowView=mInflater.inflate(R.layout.item_multi_select_new_list, parent,false);

			// Resets the toolbar while nothing is selected, so it matches the empty selection.
			if(mListSelectedDocumentsUids.size()==0)
			{
				if(mActionBarMenu!=null){
				mActionBarMenu.setVisibility(View.VISIBLE);}
				if(mSelectedDocCount!=null){
					mSelectedDocCount.setVisibility(View.GONE);}
				if(mRestoreButton!=null){
					mRestoreButton.setVisibility(View.GONE);}
				if(mDeleteButton!=null){
					mDeleteButton.setVisibility(View.GONE);}
			}
			// fetchDeletedDocumentsList puts only documents with isCanDelete() false into this
			// list, so rows are normally visible.
			if(((DocumentDto) getItem(position)).isCanDelete()) {
				rowView.setVisibility(View.GONE);


			}else{
				rowView.setVisibility(View.VISIBLE);
				TextView tvDocName = (TextView) rowView.findViewById(R.id.tv_fav_doc_name);
				TextView tvDocSize = (TextView) rowView.findViewById(R.id.tv_document_size);

				long docSize = ((DocumentDto) getItem(position)).getDocumentSize();

				tvDocName.setText(Html.fromHtml("<b>"	+ ((DocumentDto) getItem(position)).getNotNullName() + "</b>"));
				tvDocSize.setText(Html.fromHtml("<b>"	+ ((DocumentDto) getItem(position)).getDocSize(docSize) + "</b>"));

			}
			boolean b = ((DocumentDto) getItem(position)).isCanDelete();
			boolean canDeleteDoc = ((DocumentDto) getItem(position)).isCanDelete();
			final int color  =(position%2);
			final CheckBox docSelectCheckBox=(CheckBox) rowView.findViewById(R.id.selectDoc);
			// Set before the listener is attached, so drawing a row does not change the selection.
			docSelectCheckBox.setChecked(mListSelectedDocuments.contains(mListRecentInactiveDocuments.get(position)));
			docSelectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// A newly checked document is added to all three lists, and the delete and
					// restore controls appear.
					if(docSelectCheckBox.isChecked())
					{
						// if Item already selected then unselect that one
						if(mListSelectedDocuments.contains(mListRecentInactiveDocuments.get(position)))
						{
							// remove uids
							mListSelectedDocuments.remove(mListRecentInactiveDocuments.get(position));
							mListSelectedDocumentsUids.remove(mListRecentInactiveDocuments.get(position).getPhysicalDocumentUid());
							mListSelectedDocumentsPids.remove(mListRecentInactiveDocuments.get(position).getPhysicalDocumentId());
						}else{
							mListSelectedDocuments.add(mListRecentInactiveDocuments.get(position));
							mListSelectedDocumentsUids.add(mListRecentInactiveDocuments.get(position).getPhysicalDocumentUid());
							mListSelectedDocumentsPids.add(mListRecentInactiveDocuments.get(position).getPhysicalDocumentId());
							mDeleteButton.setVisibility(View.VISIBLE);
							mSelectedDocCount.setVisibility(View.VISIBLE);
							mRestoreButton.setVisibility(View.VISIBLE);
							mActionBarMenu.setVisibility(View.GONE);
							mSelectedDocCount.setText(mListSelectedDocumentsUids.size()+"Item selected");
						}
					}else{
						// An unchecked document is removed from all three lists, and the count
						// text is updated.
						if(mListSelectedDocuments.contains(mListRecentInactiveDocuments.get(position)))
						{
							mListSelectedDocuments.remove(mListRecentInactiveDocuments.get(position));
							mListSelectedDocumentsUids.remove(mListRecentInactiveDocuments.get(position).getPhysicalDocumentUid());
							mListSelectedDocumentsPids.remove(mListRecentInactiveDocuments.get(position).getPhysicalDocumentId());
							mSelectedDocCount.setText(mListSelectedDocumentsUids.size()+"Item selected");
						}
					}
					// An empty selection hides the delete, restore and count views and shows the
					// menu again.
					if(mListSelectedDocumentsUids.size()==0)
					{
						mDeleteButton.setVisibility(View.GONE);
						mRestoreButton.setVisibility(View.GONE);
						mActionBarMenu.setVisibility(View.VISIBLE);
						mSelectedDocCount.setVisibility(View.GONE);
					}

				}
			});

			return rowView;
		}

	}

	/**
	 * Deletes the selection permanently. A "Local File" document is removed from the local-only
	 * store and its file is removed from external storage. The first document that is not local
	 * instead triggers one server request for every deletable selected pid, and the method then
	 * returns. With nothing selected, it shows the "no item selected" Snackbar.
	 */
	private void deleteDocumentsPermanently() {
		if (mListSelectedDocuments.size() > 0) {


			for (DocumentDto obj : mListSelectedDocuments) {
				if (obj.getStatus() != null && obj.getStatus().equalsIgnoreCase("Local File")) {
					DocumentDBHelperForLocalOnly documentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
					// The result is checked against the string "DELETED"; any other result shows
					// the failure Snackbar and leaves the file in place.
					documentDBHelperForLocalOnly.deleteDocument(obj, new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {
							if (result != null && result.equals("DELETED")) {
								// The folder is external storage, then a dot followed by the root
								// folder name, then the local-only folder name. The file inside it
								// is named by the physical document id.
								File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
								File file2 = new File(file + File.separator + obj.getPhysicalDocumentId());
								boolean isDeleted = file2.delete();
								// The document is also dropped from the deleted-document cache
								// before the reload, so the offline list stops showing it.
								DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedLocalDoc(obj);
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_deleted), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
								fetchDeletedDocumentsList();
							} else {
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_failed_to_delete_documents), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
							}
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				} else {
					List<DocumentDto> listNotDeletedDoc = new ArrayList<>();
					List<DocumentDto> listdeletedDoc = new ArrayList<>();
					// The uid and pid lists are rebuilt from scratch so that they hold only
					// deletable documents.
					mListSelectedDocumentsUids.clear();
					mListSelectedDocumentsPids.clear();
					for (DocumentDto documentDto : mListSelectedDocuments) {
						if (documentDto.isCanDelete()) {
							listdeletedDoc.add(documentDto);
							mListSelectedDocumentsUids.add(documentDto.getPhysicalDocumentUid());
							mListSelectedDocumentsPids.add(documentDto.getPhysicalDocumentId());

						} else {
							listNotDeletedDoc.add(documentDto);
						}
					}
					// If some documents are deletable but fewer than were selected, a warning
					// shows first. For example, with four selected and three deletable, the
					// warning appears and three pids are sent.
					if (mListSelectedDocumentsUids.size() > 0) {
						if (mListSelectedDocumentsUids.size() < mListSelectedDocuments.size()) {
							Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.some_file_cant_delete_permanently_before_72hrs), Snackbar.LENGTH_LONG)
									.setAction("Action", null);
							View snackbarView = snackbar.getView();
							snackbarView.setBackgroundColor(Color.RED);
							snackbar.show();
						}
						// The selection is narrowed to the deletable documents before the request,
						// so it matches the pids being sent.
						mListSelectedDocuments.clear();
						mListSelectedDocuments.addAll(listdeletedDoc);
						mInactiveDocumentListAdapter.notifyDataSetChanged();
						mRecentactiveDocumentListAdapter.notifyDataSetChanged();
					RequestPermanentDelete obj1 = new RequestPermanentDelete(TouchDoxApplication.getmUserName(), mListSelectedDocumentsPids);
					ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, obj1);
					Call<ResponseBody> call1 = apiService.newPermantelydeletedocument();
					call1.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
							if (response.isSuccessful()) {
								try {
									String stringResponse = response.body().string();
									JSONObject jsonObject = new JSONObject(stringResponse);
									JSONObject jsonObject1 = jsonObject.getJSONObject("response");
									Long status = jsonObject1.getLong("status");
									// Statuses 2000 and 3000 both show the same message and
									// reload; any other status shows nothing.
									if (status == 2000) {
										Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_deleted), Snackbar.LENGTH_LONG)
												.setAction("Action", null);
										View snackbarView = snackbar.getView();
										snackbarView.setBackgroundColor(Color.RED);
										snackbar.show();
										fetchDeletedDocumentsList();
									} else if (status == 3000) {

										Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_deleted), Snackbar.LENGTH_LONG)
												.setAction("Action", null);
										View snackbarView = snackbar.getView();
										snackbarView.setBackgroundColor(Color.RED);
										snackbar.show();
										fetchDeletedDocumentsList();
									}

								} catch (IOException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// An unsuccessful HTTP response leaves the lists as they were and
								// reports the failure.
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_failed_to_delete_documents), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();

							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_failed_to_delete_documents), Snackbar.LENGTH_LONG)
									.setAction("Action", null);
							View snackbarView = snackbar.getView();
							snackbarView.setBackgroundColor(Color.RED);
							snackbar.show();

						}
					});
					// Returning ends the whole method, because the request already covers every
					// deletable pid in the selection.
					return;

				} else {
						// None of the selected documents is deletable, so only the message shows
						// and no request is sent.
						Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.file_cant_delete_permanently_before_72hrs), Snackbar.LENGTH_LONG)
								.setAction("Action", null);
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(Color.RED);
						snackbar.show();
					mListSelectedDocuments.addAll(listdeletedDoc);
					mInactiveDocumentListAdapter.notifyDataSetChanged();
					mRecentactiveDocumentListAdapter.notifyDataSetChanged();
					return;
					}
				}
			}

		} else {
				// Reached when the selection is empty.
				Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_no_item_selected), Snackbar.LENGTH_LONG)
						.setAction("Action", null);
				View snackbarView = snackbar.getView();
				snackbarView.setBackgroundColor(Color.RED);
				snackbar.show();

			}
		}

	/**
	 * Handles clicks wired from the layout. Retrieve requires a network connection. For the
	 * email/delete button, the selection either opens the confirmation dialog once or runs
	 * deleteDocumentsPermanently once.
	 */
	public void onClick(View v) {
		// Each case is chosen by the clicked view's id; any other id falls through to default and
		// does nothing.
		switch (v.getId()) {

			case R.id.rl_retrive_deleted_docs:
				// The retrieve row starts a restore only when online; offline it shows a long
				// toast.
				if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
					retriveDocumentWithNewApi();
				} else {
					Toast.makeText(getApplicationContext(), R.string.offline_mode, Toast.LENGTH_LONG).show();
				}
				break;

			case R.id.btn_email_from_fav_list:
				if(NetworkUtility.isNetworkConnected(getApplicationContext())) {
					if (mListSelectedDocumentsUids.size() > 0) {
						// canDeleteAny becomes true as soon as one selected document has
						// isCanDelete() true, which sends the user to the confirmation dialog.
						boolean canDeleteAny = false;
						for (DocumentDto obj : mListSelectedDocuments) {
							if (obj.isCanDelete()) {
								canDeleteAny = true;
							}
						}
						if (canDeleteAny) {
							createDeleteDocumentsDialog();
						}else{
							// With no deletable document, deleteDocumentsPermanently still handles
							// any "Local File" entries and otherwise shows the not-deletable
							// message.
							deleteDocumentsPermanently();

						}

					} else {

						Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_select_document_from_list_first), Snackbar.LENGTH_LONG)
								.setAction("Action", null);
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(Color.RED);
						snackbar.show();


					}
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Sends one permanent-delete request for the deletable part of the selection. It shows no
	 * progress dialog and does nothing when the selection is empty. The document list itself is
	 * not narrowed; only the uid and pid lists are rebuilt.
	 */
	private void permanentDeleteDocument() {
		if (mListSelectedDocuments.size() > 0) {
			mListSelectedDocumentsUids.clear();
			mListSelectedDocumentsPids.clear();
			for (DocumentDto documentDto : mListSelectedDocuments) {
				if (documentDto.isCanDelete()) {
					mListSelectedDocumentsUids.add(documentDto.getPhysicalDocumentUid());
					mListSelectedDocumentsPids.add(documentDto.getPhysicalDocumentId());
				}
			}
			// The request carries only the rebuilt pids. For example, with three selected and one
			// not deletable, two pids are sent.
			RequestPermanentDelete obj1 = new RequestPermanentDelete(TouchDoxApplication.getmUserName(), mListSelectedDocumentsPids);
			ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, obj1);
			Call<ResponseBody> call1 = apiService.newPermantelydeletedocument();
			call1.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
					if (response.isSuccessful()) {
						try {
							String stringResponse = response.body().string();
							JSONObject jsonObject = new JSONObject(stringResponse);
							JSONObject jsonObject1 = jsonObject.getJSONObject("response");
							Long status = jsonObject1.getLong("status");
							// Statuses 2000 and 3000 both show the same success message and
							// reload; any other status gives no feedback.
							if (status == 2000) {
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_deleted), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
								fetchDeletedDocumentsList();
							} else if (status == 3000) {

								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_deleted), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
								fetchDeletedDocumentsList();

							}

						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// An unsuccessful HTTP response keeps the selection and reports the
						// failure.
						Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_failed_to_delete_documents), Snackbar.LENGTH_LONG)
								.setAction("Action", null);
						View snackbarView = snackbar.getView();
						snackbarView.setBackgroundColor(Color.RED);
						snackbar.show();

					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					// A transport failure also keeps the selection, so the user can try again.
					Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_failed_to_delete_documents), Snackbar.LENGTH_LONG)
							.setAction("Action", null);
					View snackbarView = snackbar.getView();
					snackbarView.setBackgroundColor(Color.RED);
					snackbar.show();

				}
			});
		}
	}

	/**
	 * Restores the selected documents. Documents whose status is "Local File" are moved back from
	 * the local-only store into the normal document tables; all other documents are covered by a
	 * single restore request to the server that carries all of mListSelectedDocumentsPids. Does
	 * nothing when nothing is selected.
	 */
	private void retriveDocumentWithNewApi() {
		if (mListSelectedDocuments.size() > 0) {

			boolean restoreRequested = false;
			// Iterating a copy keeps the loop valid when a database callback clears
			// mListSelectedDocuments while the loop is still running.
			for (DocumentDto obj : new ArrayList<DocumentDto>(mListSelectedDocuments)) {
				if (obj.getStatus() != null && obj.getStatus().equalsIgnoreCase("Local File")) {
					DocumentDBHelperForLocalOnly documentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
					// The local row is looked up by physical document id; each matching row is
					// restored in the callback.
					documentDBHelperForLocalOnly.getDocumentsById(obj.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object result) {
							List<DocumentDto> doxDataList = (List<DocumentDto>) result;
							for (DocumentDto documentDto : doxDataList) {
								DocumentDBHelperForLocalOnly documentDBHelperForLocalOnly = DocumentDBHelperForLocalOnly.getInstance(getApplicationContext());
								// The row is rewritten with security level "false".
								// fetchDeletedDocumentsList treats only "true" as deleted, so the
								// document no longer appears in either list.
								documentDBHelperForLocalOnly.updateDocument(TouchDoxApplication.getmUserName(), documentDto.getName(), String.valueOf(documentDto.getCoordinateId()), String.valueOf(documentDto.getFolderId()), documentDto.getDocumentType(), documentDto.getVirtualPath(), documentDto.getPhysicalDescriptor(), documentDto.getClipName(), documentDto.getStatus(), documentDto.getTagName(), "false", documentDto.getPhysicalDocumentId(), documentDto.getDocumentSize());
								// The document is copied into the main table and removed from the
								// deleted-document cache, so neither path shows it as deleted.
								DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(documentDto);
								DeletedDocumnetDBHelper.getInstance(getApplicationContext()).deletedLocalDoc(documentDto);
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.success_msg_documents_restored), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();
								// The selection is cleared inside the per-result loop; the outer
								// loop in retriveDocumentWithNewApi walks a copy of it.
								mListSelectedDocuments.clear();
								mListSelectedDocumentsUids.clear();
								// The lists are reloaded. The result Intent carries the restored
								// document under the key "Restored Document"; each setResult
								// replaces the previous one, so the last document processed is
								// returned.
								fetchDeletedDocumentsList();
								Intent i = new Intent();
								Bundle bundle = new Bundle();
								bundle.putParcelable("Restored Document", documentDto);
								i.putExtras(bundle);
								// Unlike the server path, this path leaves the activity open after
								// setting the result.
								setResult(RESULT_OK, i);
							}
						}

						@Override
						public void onError(AdxDataError error) {
						}
					});
				} else if (!restoreRequested) {
					// One progress dialog and one request cover all non-local documents.
					restoreRequested = true;
					// The new dialog replaces any earlier one held in the field.
					mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
					mProgressDialog.setCancelable(false);
					mProgressDialog.show();
					mProgressDialog.setContentView(R.layout.progress_layout);
					// The pid list is sent as it stands, so it includes the pids of any "Local
					// File" documents in the selection.
					RequestRestoreDocumentWithNewAPi obj1 = new RequestRestoreDocumentWithNewAPi(TouchDoxApplication.getmUserName(), mListSelectedDocumentsPids);
					ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, obj1);
					Call<ResponseBody> call1 = apiService.restoredocuments();
					call1.enqueue(new Callback<ResponseBody>() {
						@Override
						public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
							if (response.isSuccessful()) {
								ResponseBody responseBody = response.body();
								// The selection is cleared before the body is parsed, so even a
								// parse error leaves nothing selected.
								mListSelectedDocuments.clear();
								mListSelectedDocumentsUids.clear();
								mListSelectedDocumentsPids.clear();
								try {
									String stringResponse = response.body().string();
									JSONObject jsonObject = new JSONObject(stringResponse);
									JSONObject responseJson = jsonObject.getJSONObject("response");
									JSONObject jsonObject1 = responseJson.getJSONObject("data");
									// getJSONArray throws JSONException when any of the three
									// arrays is missing; the catch below only dismisses the
									// dialog.
									JSONArray jsonArray1 = jsonObject1.getJSONArray("deletedContainers");
									JSONArray jsonArray2 = jsonObject1.getJSONArray("lockedContainers");
									JSONArray jsonArray3 = jsonObject1.getJSONArray("restoredDocuments");
									Long status = responseJson.getLong("status");
									// Only one toast shows, in a fixed order: deleted containers
									// first, then locked, then restored. For example, one deleted
									// container and two restored documents show only the
									// deleted-container message.
									if (status == 2000) {
										if (jsonArray1.length() > 0) {
											Toast.makeText(getApplicationContext(), getString(R.string.restored_msg_for_deleted_container), Toast.LENGTH_SHORT).show();
										} else if (jsonArray2.length() > 0) {
											Toast.makeText(getApplicationContext(), getString(R.string.restored_msg_for_locked_container), Toast.LENGTH_SHORT).show();
										} else if (jsonArray3.length() > 0) {
											Toast.makeText(getApplicationContext(), getString(R.string.restored_msg_container), Toast.LENGTH_SHORT).show();
										}
										// fetchfolders is asynchronous, so its database refresh
										// can finish after this activity has closed; its callbacks
										// use the application context.
										fetchfolders();
										if (mProgressDialog != null && mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
										// The result is set without data, unlike the local path,
										// and the screen closes.
										setResult(RESULT_OK);
										finish();
									} else {
										if (mProgressDialog != null && mProgressDialog.isShowing()) {
											mProgressDialog.dismiss();
										}
										// A status other than 2000 keeps the screen open and shows
										// a red error Snackbar.
										Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
												.setAction("Action", null);
										View snackbarView = snackbar.getView();
										snackbarView.setBackgroundColor(Color.RED);
										snackbar.show();
									}

								} catch (JSONException e) {
									if (mProgressDialog != null && mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
									e.printStackTrace();
								} catch (IOException e) {
									// A failure to read the body dismisses the dialog without
									// showing any message.
									if (mProgressDialog != null && mProgressDialog.isShowing()) {
										mProgressDialog.dismiss();
									}
								}
							} else {
								// An unsuccessful HTTP response keeps the selection lists intact,
								// since the clearing above runs only on success.
								if (mProgressDialog != null && mProgressDialog.isShowing()) {
									mProgressDialog.dismiss();
								}
								Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
										.setAction("Action", null);
								View snackbarView = snackbar.getView();
								snackbarView.setBackgroundColor(Color.RED);
								snackbar.show();

							}
						}

						@Override
						public void onFailure(Call<ResponseBody> call, Throwable t) {
							// A transport failure dismisses the dialog and shows the generic
							// error, and the selection is left unchanged.
							if (mProgressDialog != null && mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
									.setAction("Action", null);
							View snackbarView = snackbar.getView();
							snackbarView.setBackgroundColor(Color.RED);
							snackbar.show();
						}
					});
				}
			}
		}
	}

}
