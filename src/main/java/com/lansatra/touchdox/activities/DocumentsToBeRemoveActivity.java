/*
 * Lets the user pick one of their own documents and delete it. On start, the user's folder tree is
 * read from the local database, or from the server when that read fails. It is flattened into bins
 * followed by containers and drawn as rows in one linear layout, with the selected container's
 * documents inlined beneath its row. Taps on rows or search hits keep a selection of at most one
 * document, and the action button sends a delete request for it. On success the document is
 * removed from the in-memory tree and the local database, and the tree is fetched again. A search
 * path swaps the rows for a result list, and row view ids and tags tell the click handlers which
 * kind of row was tapped.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class DocumentsToBeRemoveActivity extends BaseActivity{
	
	/**
	 * Flat list of the user's uncategorized bins followed by containers, rebuilt on every fetch;
	 * it feeds the folder rows and the folder lookup by id from search hits.
	 */
	private List<MixedDto> mListFolderDocumentsDtos;
	private LinearLayout mLLMyDoxContainer;
	private TextUtilities mUtils;
	private SelectFileOnClickListener mClickListener;
	/**
	 * Every path that adds to this list clears it first, so it holds at most one document.
	 */
	private List<DocumentDto> mSelectedDocumentDtos;
	/**
	 * Either a ContainerDto_ or an UnCategorizedBinDto_; its documents are drawn inline under its
	 * own row.
	 */
	private MixedDto mSelectedContainer;
	private SuperToast mToastMessage;
	/**
	 * Document the delete request is sent for; it is replaced only when exactly one document is
	 * selected.
	 */
	private DocumentDto mSelectedDocument;
	/**
	 * Last fetched tree; read it through the getter, which also tags virtual paths on each call.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private ListView mLVSearchResults;
	/**
	 * Search hits shown by the search adapter.
	 */
	private ArrayList<SearchResultDocumants_> mDocumants_s;
	private List<DocumentDto> mListDocumentDtos;
	private ProgressBar mPBSearching;
	private EditText mETSeachBox;
	/**
	 * Gates the search box watcher: text changes are acted on only while this is true, and
	 * emptying the box resets it.
	 */
	public  boolean mIsSearching;
	private SearchResultAdapter mSearchResultAdapter;
	private ListView mLVDocumentsList;
	private long commonRoomId;
	private ImageButton actionButton;
	private View mBackButton;
	private HomeActivity mHomeActivity;
	private ClipLocationDocumentListAdapter mClipLocationDocumentListAdapter;
	private List<DocumentDto> mClipLocationDocumentList;
	private List<Long> commonRoomSharedDocumentId=new ArrayList<Long>();
	private TextUtilities.RestExecAsyncTask<RequestSearchAll, ResponseSearchAll> asyncTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_select_shared_document);
		mListFolderDocumentsDtos = new ArrayList<MixedDto>();
		mSelectedDocumentDtos = new ArrayList<DocumentDto>();
		mDocumants_s = new ArrayList<SearchResultDocumants_>();
		// The shared click listener is created before the action button and the rows are wired to
		// it.
		mClickListener = new SelectFileOnClickListener();
		mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
		mUtils = new TextUtilities(this);
		mLVSearchResults = (ListView) findViewById(R.id.lv_search_result);
		mLVDocumentsList = (ListView) findViewById(R.id.lv_document_list);
		mSearchResultAdapter = new SearchResultAdapter();
		actionButton = (ImageButton) findViewById(R.id.action_button);
		actionButton.setOnClickListener(mClickListener);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling overridePendingTransition right after finish applies the back animations
				// to this exit.
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		mLVSearchResults.setAdapter(mSearchResultAdapter);
		mLVSearchResults.setAdapter(mSearchResultAdapter);
		mLVDocumentsList.setAdapter(mClipLocationDocumentListAdapter);
		// One item listener serves both lists; it tells them apart by the type of the tapped row's
		// tag.
		OnSearchItemClickListener onsearchitemclicklistener = new OnSearchItemClickListener();
		mLVSearchResults.setOnItemClickListener(onsearchitemclicklistener);
		mLVDocumentsList.setOnItemClickListener(onsearchitemclicklistener);
		// Loading starts last, after every view and listener above exists, because its callback
		// draws into these views.
		fetchUserCompleteDocumentsAndFolders();
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}
	
	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	// *************************************My Dox Location List
	private List<ContainerDto_> getContainerDtosList() {

		// Containers sit in the first element of a wrapper list, so get(0) needs that element;
		// setmDocumentsAndFoldersList adds one for a null response. Going through the getter also
		// re-tags virtual paths.
		return getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getContainerDtos().get(0).getContainerDtos();

	}

	private List<UnCategorizedBinDto_> getUncategorizedBinsList() {

		// Same wrapper shape as the container list: the bins are inside the first element.
		return getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
	}

	public void fetchUserCompleteDocumentsAndFolders() {

		// Rebuilds the flat list with bins first and then containers, so every bin row is drawn
		// above every container row.
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result == null || !(result instanceof ResponseDocumentsAndFolders)) {
					// something went wrong
					return;
				}
				 setmDocumentsAndFoldersList((ResponseDocumentsAndFolders)result);
				// The list is cleared before refilling so a reload after a delete does not
				// duplicate rows.
				mListFolderDocumentsDtos.clear();
				mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
				mListFolderDocumentsDtos.addAll(getContainerDtosList());
				// Preselection happens only when nothing is selected, so a reload leaves
				// mSelectedContainer as it was. The loop has no break, so if several bins match,
				// the last one wins; name and owner both compare ignoring case.
				if(mSelectedContainer == null)
				{
					// Preselect the current user's Master Bin
					for(MixedDto binDto_ : mListFolderDocumentsDtos)
					{
						if (binDto_.getNotNullName().equalsIgnoreCase("Master Bin")
								&& binDto_ instanceof UnCategorizedBinDto_
								&& ((UnCategorizedBinDto_) binDto_).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
							mSelectedContainer = binDto_;
						}
					}
				}
			}

		};
		fetchFolders(callbackForAsync);

	}

	private void fetchFolders(final CallbackInterface callbackForAsync) {

		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders requestDocAndFolder = new RequestDocumentAndFolders(		
				TouchDoxApplication.getmUserName(), "READ","getUserDocumentsWithMasterBinAndPermission");
		// Slot layout read by the REST task and the local helper: path, body, HTTP method,
		// response class, slot 4 left null, two media types, the session token, and two empty
		// strings.
		final Object[] restParams = new Object[10];
		restParams[0] = "/fetchFile/getUserDocumentsWithMasterBinAndPermission";
		restParams[1] = requestDocAndFolder;
		restParams[2] = "POST";
		restParams[3] = ResponseDocumentsAndFolders.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = "";
		restParams[9] = "";

		final CallbackInterface callbackInterface = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				
				// On a typed response the outer callback runs first, so mListFolderDocumentsDtos
				// and mSelectedContainer are filled before showFoldersList draws them.
				if(result != null && result instanceof ResponseDocumentsAndFolders) {
					callbackForAsync.run(result);
					ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders)result;
					setmDocumentsAndFoldersList(responseDocumentsAndFolders);
					showFoldersList();
					Log.d("", "" + responseDocumentsAndFolders);
				} else {
					AdxDataError adxError = new AdxDataError();
					adxError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					adxError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
			}
		};
		// The local database is tried first; only its onError path reaches the server, reusing the
		// same restParams and callback, so both sources end in one handling path.
		MyDoxDBHelper getUserDocumentAndFolderFromLocaldb = MyDoxDBHelper.getInstance(getApplicationContext());
		getUserDocumentAndFolderFromLocaldb.getUserDocumentsWithMasterBinAndPermission(restParams, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}
			
			@Override
			public void onError(AdxDataError adxError) {
				// Not available locally, fetch from the server
				TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = 
						mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackInterface, restParams);
				// The task gets an empty array; the request body travels in restParams[1].
				asyncTask.execute(new RequestDocumentAndFolders[0]);
			}
		});
			
	}

	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		
		// Each call walks the tree and sets virtualPath on the current user's documents. Example:
		// a document owned by the user inside a bin named Receipts gets virtualPath Receipts.
		if(mDocumentsAndFoldersList != null) {
			
			//Tag the user's own documents with the container name
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if(containerDtoList != null && containerDtoList.size() > 0) {
				for(ContainerDto_ containerDto_ : containerDtoList.get(0).getContainerDtos()) {
					// Only the container whose name equals the user name is tagged, and within it
					// only documents owned by that user; these comparisons are case-sensitive.
					if(containerDto_.getNotNullName().equals(TouchDoxApplication.getmUserName())) {
						for(DocumentDto documentDto : containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
							if(documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
								documentDto.setVirtualPath(containerDto_.getNotNullName());
							}
						}
					}
				}
			}
			//Tag the user's documents in uncategorized bins with the bin name
			List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if(unCategorizedBinDtoList != null && unCategorizedBinDtoList.size() > 0) {
				for(UnCategorizedBinDto_ binDto_ : unCategorizedBinDtoList.get(0).getUnCategorizedBinDtos()) {
					// Bins with a null or empty document wrapper list are skipped.
					if(binDto_.getDocumentDtos() != null && binDto_.getDocumentDtos().size() > 0) {
						for(DocumentDto documentDto : binDto_.getDocumentDtos().get(0).getDocumentDtos()) {
							if(documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
								documentDto.setVirtualPath(binDto_.getNotNullName());
							}
						}
					}	
				}
			}
			
		} else {
			// A null field is replaced by a fresh response, so this getter never returns null.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		
		return mDocumentsAndFoldersList;
	}

	public void setmDocumentsAndFoldersList(
			ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		// Non-null responses are stored as given, without the padding added below.
		if(mDocumentsAndFoldersList == null){
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
			// Add empty default ContainerDto and UnCategorizedBinDto to avoid null pointer exceptions
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
			mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().add(new UnCategorizedBinDto());
		}
		
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}
	
	// ********************** My Dox Location end

	private void showFoldersList() {
		// Every row is rebuilt from scratch; removing all views first keeps rows from piling up on
		// each redraw.
		mLLMyDoxContainer.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		int idIndex = 1;
		for (MixedDto mixedDto : mListFolderDocumentsDtos) {
			View fileView = inflater.inflate(
					R.layout.item_mydox_container_clips, mLLMyDoxContainer,
					false);
			// Folder rows get ids from 1001 upward, so the third row gets 1003. The click listener
			// treats ids above 1000 and up to 8000 as folders, which holds while there are at most
			// 7000 rows.
			fileView.setId(idIndex + 1000);
			View ibModifyOption = fileView
					.findViewById(R.id.iv_modify_container_clip_location);

			fileView.setOnClickListener(mClickListener);
			// The tag carries the container itself, which the click listener reads back as the new
			// selection.
			fileView.setTag(mixedDto);

			// The modify control is hidden on this screen.
			ibModifyOption.setVisibility(View.INVISIBLE);

			((TextView) fileView
					.findViewById(R.id.tv_name_container_clip_location))
					.setText(Html.fromHtml("<b>"
							+ mixedDto.getNotNullName() + "</b>"));
			idIndex++;
			mLLMyDoxContainer.addView(fileView);
			// The selected container's document rows are inserted right after its own row in the
			// same layout, so files appear beneath their folder. The match uses equals against
			// mSelectedContainer.
			if (mixedDto.equals(mSelectedContainer)) {
				loadFilesList(inflater);
			}
		}

	}

	private void deleteDocuments() {
		
		// Requires mSelectedDocument to be set, since setSelectedDocumentForRemove returns early
		// otherwise. The document is identified to the server by its physical uid.
		RequestDeleteDocument deleteDocument=new RequestDeleteDocument(TouchDoxApplication.getmUserName(),mSelectedDocument.getPhysicalDocumentUid(),null);
		// Same slot layout as in fetchFolders, here with PUT and a plain String response.
		Object[] restParams=new Object[10];
		
		restParams[0] = "/enrich/deleteDocument";
		restParams[1] = deleteDocument;
		restParams[2] = "PUT";
		restParams[3] =String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = "";
		restParams[9] = "";
		CallbackInterface callbackInterface=new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				// Success means a response text equal to true ignoring case; anything else, null
				// included, shows the error toast.
				if(result!=null&&result.toString().equalsIgnoreCase("true")){
					// A non-zero bin id means the document lives in an uncategorized bin;
					// otherwise the containers are searched.
					if(mSelectedDocument.getUnCategorizedBinId()!=0){
						for(UnCategorizedBinDto_ unCategorized:getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()){
							if(unCategorized.getDocumentDtos()==null||unCategorized.getDocumentDtos().size()==0){
								continue;
							}
							for(final DocumentDto d:unCategorized.getDocumentDtos().get(0).getDocumentDtos()){
								if(d.equals(mSelectedDocument)){
									// The break right after this removal is needed because the
									// enhanced for loop would throw
									// ConcurrentModificationException on its next step over the
									// list it just changed. It leaves only the document loop, so
									// later bins are still scanned.
									unCategorized.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
										// The local copy is looked up by id, and only when found
										// is its row deleted, the document written to the
										// deleted-documents table and the shared update count
										// raised by one. A lookup error leaves the local database
										// untouched.
										DocumentDBHelper.getInstance(DocumentsToBeRemoveActivity.this).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(DocumentsToBeRemoveActivity.this).deleteDocument(d);
												DeletedDocumnetDBHelper.getInstance(DocumentsToBeRemoveActivity.this).insertDocument(mSelectedDocument);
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
						for(ContainerDto_ containerDto:getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()){
							if(containerDto.getDocumentDtos()==null||containerDto.getDocumentDtos().size()==0){
								continue;
							}
							for(final DocumentDto d:containerDto.getDocumentDtos().get(0).getDocumentDtos()){
								if(d.equals(mSelectedDocument)){
									// Same removal as in the bin branch, with the break needed for
									// the same reason.
									containerDto.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
										// For container documents the local row is deleted and the
										// count raised, but no deleted-documents entry is written.
										DocumentDBHelper.getInstance(DocumentsToBeRemoveActivity.this).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
											
											@Override
											public void onSuccess(Object adxBusinessObject) {
												DocumentDBHelper.getInstance(DocumentsToBeRemoveActivity.this).deleteDocument(d);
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
					// A full reload follows, so the rows are redrawn from freshly fetched data
					// through fetchFolders' callback.
					fetchUserCompleteDocumentsAndFolders();
				}else{
					errorOccurred();
					
				}
			}
		};
		// Unlike the fetch, deletion always goes to the server through the async task.
		TextUtilities.RestExecAsyncTask<RequestDeleteDocument,String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument,String>(callbackInterface, restParams);
		asyncTask.execute(new RequestDeleteDocument[0]);
	}
	private void errorOccurred() {
		 
		// One toast is created lazily and reused; each call resets its 2000 ms duration and its
		// text, and reapplies the shared style before showing it.
		if (mToastMessage == null) {
			mToastMessage = new SuperToast(this);
		}
		mToastMessage.setDuration(2000);
		mToastMessage.setText(getString(R.string.err_msg_error_occurred));
		mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
		mToastMessage.show();
	}

	private void loadFilesList(LayoutInflater inflater) {
		// Resolves the documents of mSelectedContainer. With no selection, or with an empty or
		// null wrapper list, nothing is drawn.
		List<DocumentDto> documentDtos = null;

		if (mSelectedContainer != null
				&& mSelectedContainer instanceof ContainerDto_) {

			ContainerDto_ containerDto_ = (ContainerDto_) mSelectedContainer;
			if (containerDto_.getDocumentDtos() != null
					&& containerDto_.getDocumentDtos().size() > 0) {
				documentDtos = containerDto_
						.getDocumentDtos().get(0).getDocumentDtos();
			}

		} else if (mSelectedContainer != null) {
			// Any selection that is not a container is cast to a bin, the other type held in
			// mListFolderDocumentsDtos.
			UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) mSelectedContainer;
			if (unCategorizedBinDto_.getDocumentDtos() != null
					&& unCategorizedBinDto_.getDocumentDtos().size() > 0) {
				documentDtos = unCategorizedBinDto_
						.getDocumentDtos().get(0).getDocumentDtos();
			}
		}
		if (documentDtos == null) {
			return;
		}
		int fileId = 1;
		for (DocumentDto documentDto : documentDtos) {
				
				View fileView = inflater.inflate(
						R.layout.item_multi_select_list, mLLMyDoxContainer,
						false);
				// Document rows get ids from 8001 upward, so the second gets 8002, which places
				// them in the click listener's document range.
				fileView.setId((fileId) + 8000);
				fileId++;

				fileView.setOnClickListener(mClickListener);

				TextView fileName = (TextView) fileView
						.findViewById(R.id.tv_fav_doc_name);
				// Documents with status Local File get no name text, but their row is still added.
				if(documentDto.getStatus()==null || !documentDto.getStatus().equalsIgnoreCase("Local File"))
					fileName.setText(documentDto.getNotNullName());

				fileName.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.fileicon, 0, 0, 0);

				// The DocumentDto tag is what the click listener toggles in the selection.
				fileView.setTag(documentDto);

				// The tick image shows membership in the selection, tested with equals on the
				// document.
				if (mSelectedDocumentDtos.contains(documentDto)) {
					((ImageView) fileView.findViewById(R.id.iv_tick_icon))
							.setImageResource(R.drawable.ticselec);
				} else {
					((ImageView) fileView.findViewById(R.id.iv_tick_icon))
							.setImageResource(R.drawable.tickicon);
				}
				mLLMyDoxContainer.addView(fileView);
			
		}

	}	

	
	/**
	 * The stored document changes only when exactly one is selected. With zero selected, the
	 * previous value is what gets deleted, and nothing is deleted if there is none.
	 */
	public void setSelectedDocumentForRemove(){
		if(mSelectedDocumentDtos.size()==1){
			setmSelectedDocument(mSelectedDocumentDtos.get(0));
			
		}
		if(mSelectedDocument == null){
			return;
		}
		
		deleteDocuments();
	}
	
	/**
	 * Adapter over mClipLocationDocumentList for the plain document list; each row shows a tick
	 * when its document is the selected one.
	 */
	private class ClipLocationDocumentListAdapter extends BaseAdapter {
		
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		public ClipLocationDocumentListAdapter() {

		}

		@Override
		public int getCount() {
			// getCount reads the list directly, so the list must be assigned before the adapter is
			// asked for rows.
			return mClipLocationDocumentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mClipLocationDocumentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are not used, and every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null)
				convertView = inflater.inflate(R.layout.item_multi_select_list, parent, false);
			DocumentDto doc = (DocumentDto)getItem(position);
			if(mSelectedDocumentDtos.contains(doc)){
				((ImageView)convertView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
			}else{
				((ImageView)convertView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.tickicon);
			}
			((TextView)convertView.findViewById(R.id.tv_fav_doc_name)).setText(doc.getNotNullName());
			// Tagging the row with its DocumentDto routes taps to the document branch of
			// OnSearchItemClickListener.
			convertView.setTag(doc);
			
			return convertView;
		}
	}
	/**
	 * Adapter over mDocumants_s for search hits, with icons chosen by entity type and alternating
	 * row backgrounds.
	 */
	private class SearchResultAdapter extends BaseAdapter {

		private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		public SearchResultAdapter() {

		}

		@Override
		public int getCount() {

			// A null list counts as empty.
			return mDocumants_s == null ? 0 : mDocumants_s.size();
		}

		@Override
		public Object getItem(int position) {

			return mDocumants_s.get(position);
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {

				convertView = inflater.inflate(R.layout.item_search_result_list, parent, false);

			}
			
			final SearchResultDocumants_ documant = (SearchResultDocumants_) getItem(position);
			ImageView ivTickIcon = (ImageView) convertView
			.findViewById(R.id.iv_tick_icon);
			((TextView) convertView.findViewById(R.id.tv_search_result_text))
					.setText(documant.getFileName());
			
			// Every icon is hidden first because rows are recycled; the entity type then turns the
			// relevant ones back on.
			ivTickIcon.setVisibility(View.GONE);
			
			convertView.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);
			// Odd positions are grey and even ones white: position 3 is grey and position 4 white.
			if (position % 2 == 1) {

				convertView.setBackgroundResource(R.drawable.list_item_greybackground);

			} else {
				convertView.setBackgroundResource(R.drawable.list_item_whitebackground);

			}
			
			// Entity types are matched by substring, and the doc test runs before the folder test.
			if (documant.getEntityType().contains("doc")) {
				convertView.findViewById(R.id.iv_tick_icon).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE);
				// The DocumentDto with the hit's id is stored as the tag only so that the
				// selection check below can use it.
				for(DocumentDto dto:mListDocumentDtos){
					if(dto.getValidObjectId()==documant.getDocumentId()){
						convertView.setTag(dto);
						break;
					}
				}
				
				if (mSelectedDocumentDtos.contains(convertView.getTag())) {
					ivTickIcon.setImageResource(R.drawable.tickiconselect);
				} else {
					ivTickIcon.setImageResource(R.drawable.tickicon);
				}
				
			} else if (documant.getEntityType().contains("folder")) {
				convertView.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
			}

			// The tag is then overwritten with the search hit itself, so a tap on any search row
			// reaches showCurrentSelection.
			convertView.setTag(getItem(position));
			

			return convertView;
		}

	}

	
	/**
	 * Drives searching from the search box text.
	 */
	private class SearchBoxTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable arg0) {
			
				// A search runs only while mIsSearching is set, the trimmed text has 1 to 99
				// characters and it passes matchSearchPattern. Text that fails the pattern leaves
				// the current results in place.
				if (arg0.toString().trim().length() > 0
						&& arg0.toString().trim().length()<100 && mIsSearching) {
					if(TextUtilities.matchSearchPattern(arg0.toString().trim())) {
						// Any earlier task is cancelled before the new search starts.
						if(asyncTask != null ) {
							asyncTask.cancel(true);
						}
						search();
						showSearchResultListView();
					}
					
				} else if(mIsSearching) {
					// Blank or overlong text while searching ends the search: the results are
					// cleared, the flag is reset and the folder rows are redrawn.
					if(asyncTask != null ) {
						asyncTask.cancel(true);
					}
					mDocumants_s.clear();
					mIsSearching = false;
					mSearchResultAdapter.notifyDataSetChanged();
					showFolderSelectionView();
				}
			

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	private void search() {

		Log.d("MTK", "METHOD START : search()");
		// The raw, untrimmed box text is sent, although the watcher tested the trimmed form.
		String searchtext = this.mETSeachBox.getText().toString();
		RequestSearchAll request = new RequestSearchAll(
				TouchDoxApplication.getmUserName(), searchtext, "false", "false", "false", "false", "false", "false", "true", "false");
		// Eight slots here, so the two trailing empty strings used by the other requests are
		// absent; slot 4 again stays null.
		final Object[] restParams = new Object[8];

		restParams[0] = "/search/searchAll";
		restParams[1] = request;
		restParams[2] = "PUT";
		restParams[3] = ResponseSearchAll.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();

		final CallbackInterface callbackInterface = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				
				// Each typed response replaces the previous hits, and only the first group of
				// search result documents is read.
				if(result != null && result instanceof ResponseSearchAll) {
					mDocumants_s.clear();

					ResponseSearchAll all = (ResponseSearchAll)result;
					for (SearchResultDocumants_ searchList : ((ResponseSearchAll)result)
							.getSearchResult().getSearchResultDocuments().get(
									0).getSearchResultDocuments()) {
						// Local files are left out of the results
						if(searchList.getStatus()==null || !searchList.getStatus().equalsIgnoreCase("Local File"))
							mDocumants_s.add(searchList);
					}
					showSearchResultListView();
					mSearchResultAdapter.notifyDataSetChanged();
				} else {
					// Any other result shows a generic error toast for 2000 ms; the spinner is
					// hidden in both cases.
					TextUtilities.showSuperToast(DocumentsToBeRemoveActivity.this, R.string.err_msg_error_occurred, 2000);
				}
				mPBSearching.setVisibility(View.INVISIBLE);
			}
		};
		
		// Search goes through the data manager's MyDox helper, whose onError here only logs.
		AdxDataManagerFactory.getAdxDataManager(getApplicationContext(), AdxDataRequestType.BSD_ON_PAID)
							 .getMyDoxHelper().searchAll(restParams, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}
			
			@Override
			public void onError(AdxDataError adxError) {
				Log.d("MTK", "METHOD START : onError()=" + adxError);
				Debug.log(adxError.getErrorCode() + ":" + adxError.getErrorMessage());
			}
		});
		// The spinner is shown after the request is issued and is hidden by the result callback.
		mPBSearching.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Routes taps by row tag: search hits go to showCurrentSelection, and plain documents become
	 * the single selection.
	 */
	private class OnSearchItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			if (arg1.getTag() instanceof SearchResultDocumants_) {
				showCurrentSelection(position);
			} else if (arg1.getTag() instanceof DocumentDto) {
				// Clearing first means the remove below never finds the document, so the tapped
				// document always ends up as the only selection and a second tap does not deselect
				// it.
				mSelectedDocumentDtos.clear();
				if (!mSelectedDocumentDtos.remove(arg1.getTag())) {
					mSelectedDocumentDtos.add((DocumentDto) arg1.getTag());
				}
				mClipLocationDocumentListAdapter.notifyDataSetChanged();
			}

		}

	}
	private void showSearchResultListView() {
		// Shows only the search results list.
		mLVDocumentsList.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.VISIBLE);
	}

	private void showFolderSelectionView() {
		// Hides both lists, shows the folder rows and rebuilds them.
		mLVDocumentsList.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.VISIBLE);
		showFoldersList();
	}
	
	private void showCurrentSelection(int position) {
		final SearchResultDocumants_ documant = mDocumants_s.get(position);

		// A document hit selects the DocumentDto with the same id in mListDocumentDtos and copies
		// the hit's virtual path onto it; with no match, the selection is left unchanged.
		if (documant.getEntityType().contains("doc")) {
			DocumentDto documentDto = null;
			for (DocumentDto dto : mListDocumentDtos) {
				if (dto.getValidObjectId() == documant.getDocumentId()) {
					documentDto = dto;
					break;
				}
			}
			if (null != documentDto) {
				documentDto.setVirtualPath(documant.getVirtualPath());
				mSelectedDocumentDtos.clear();
				if (!mSelectedDocumentDtos.remove(documentDto)) {
					mSelectedDocumentDtos.add(documentDto);
				}
			}
			mSearchResultAdapter.notifyDataSetChanged();
		} else if (documant.getEntityType().contains("folder")) {

			// The folder id follows the "_" in the physical document uid
			long fodlerId = Long.valueOf(documant.getPhysicalDocumentUid()
					.split("_")[1]);
			// A uid of abc_42 gives folder id 42. A uid without an underscore throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			// The entry with that id is cast to ContainerDto_.
			ContainerDto_ containerDto_ = null;
			for (MixedDto dto : mListFolderDocumentsDtos) {
				if (dto.getValidObjectId() == fodlerId) {
					containerDto_ = (ContainerDto_) dto;
					break;
				}
			}

			// A found folder becomes the selection; showFolderSelectionView then switches back to
			// the folder rows whether or not a match was found.
			if (null != containerDto_) {
				mSelectedContainer = containerDto_;
				showFoldersList();
			}
			showFolderSelectionView();
		}
	}
	
	/**
	 * Handles the action button, document rows and folder rows, telling them apart by view id.
	 */
	private class SelectFileOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Generated resource ids are large values, so the action button test must come before
			// the numeric row ranges, which its id would otherwise fall into.
			if (v.getId() == R.id.action_button) {
				setSelectedDocumentForRemove();
				
			}else if (v.getId() > 8000) {
				// Document rows: toggle single selection
				if (!mSelectedDocumentDtos.remove(v.getTag())) {
					 // Tapping the selected document removes it and leaves nothing selected;
					 // tapping another document replaces the selection with it.
					 mSelectedDocumentDtos.clear();
					 mSelectedDocumentDtos.add((DocumentDto) v.getTag());
				}
				// Rows are rebuilt to redraw the tick icons.
				showFoldersList();

			} else if (v.getId() > 1000) {
				// Folder rows: open the folder
				mSelectedContainer = (MixedDto) v.getTag();
				// Opening a folder redraws the rows with its documents beneath it.
				showFoldersList();
			}
		}
	}
}
