/*
 * Lets the user pick documents, either by searching or by browsing bins and containers, and then
 * hands the selection to a favourites request or to an alert. Folder data is read from the local
 * store first; if that fails, a REST fetch runs and also rebuilds the local tables. The data is
 * then flattened into a list of bins and containers and a lookup list of their documents. Search
 * rows, folder rows and clip or location rows all toggle one shared selection list, and only one
 * of the three views is visible at a time. The activity's action button commits the selection, and
 * is wired only between onResume and onPause.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentBelongingToCoordinate;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchFileFragment extends BaseFragment {

	/**
	 * Argument key. When true, several documents can be selected, entries already marked favourite
	 * are left out, and the action button adds the selection to favourites instead of picking one
	 * document for an alert.
	 */
	public static final String CAN_SELECT_MULTIPLE = "can select multiple";
	private EditText mETSeachBox;
	private ProgressBar mPBSearching;
	private ListView mLVSearchResults;
	/**
	 * Filtered results behind the search list; each accepted response clears and refills it.
	 */
	private ArrayList<SearchResultDocumants_> mDocumants_s;
	private SearchResultAdapter mSearchResultAdapter;
	/** this list view displays the documents of a clip or location. */
	private ListView mLVDocumentsList;
	private List<DocumentDto> mClipLocationDocumentList;
	/**
	 * Selection shared by every view. It uses contains and remove, so a DocumentDto selected in
	 * one view shows as ticked in the others.
	 */
	private List<DocumentDto> mSelectedDocumentDtos;
	private ClipLocationDocumentListAdapter mClipLocationDocumentListAdapter;
	/** Button Action on the option */
	private ImageButton mActionButton;
	private HomeActivity mHomeActivity;

	//Documents segregated by their location.
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	/** linear layout for container with clips and location information.
	 * Choose the Location and then select the document from it */
	private LinearLayout mLLMyDoxContainer;
	private List<DocumentDto> mListDocumentDtos;
	/**
	 * Bin or container whose documents are expanded under its row in the folder view;
	 * showFoldersList matches rows to it with equals.
	 */
	private MixedDto mSelectedContainer;
	private boolean mCanSelectMultiple;
	private SelectFileOnClickListener mClickListener;
	/**
	 * Turned on by the keyboard search action. While it is false, typing does not search; clearing
	 * the box turns it off again.
	 */
	public boolean mIsSearching;
	private TextUtilities.RestExecAsyncTask<RequestSearchAll, ResponseSearchAll> asyncTask;
	/**
	 * Bumped by every search and by clearing the box, so a callback whose captured id is no longer
	 * current drops its result.
	 */
	private int mSearchRequestId;
	private TextUtilities mUtils;
	/**
	 * Value carried in Message.arg1 that asks UIHandler to pop this fragment.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("SelectFileFragment start");
		View view =inflater.inflate(R.layout.fragment_select_document, container, false);
		// Built on the thread running onCreateView, so messages sent from async callbacks make
		// popBackStack run on that thread's looper.
		uiHandler = new UIHandler();
		mHomeActivity = (HomeActivity)getActivity();
		mUtils = mHomeActivity.getmUtils();
		mSearchResultAdapter = new SearchResultAdapter();
		mClipLocationDocumentListAdapter = new ClipLocationDocumentListAdapter();
		mLLMyDoxContainer = (LinearLayout)view.findViewById(R.id.ll_mydox_container);
		// The button belongs to the activity; this fragment only shows it and sets its listener
		// while resumed.
		mActionButton = ((HomeActivity)getActivity()).getmButtonDone();
		mClickListener = new SelectFileOnClickListener();
		// All working lists are created here, before any callback or adapter can read them.
		mListFolderDocumentsDtos = new ArrayList<MixedDto>();
		mSelectedDocumentDtos = new ArrayList<DocumentDto>();
		mClipLocationDocumentList = new ArrayList<DocumentDto>();
		mDocumants_s = new ArrayList<SearchResultDocumants_>();
		if(getArguments()!=null)
			mCanSelectMultiple = getArguments().getBoolean(CAN_SELECT_MULTIPLE, false);
		if(mSelectedContainer==null)
		{
			/** Select the current user's Master Bin by default */
			for(MixedDto binDto_ : mListFolderDocumentsDtos){
				// Matches a bin named "Master Bin", ignoring case, whose user name equals the
				// signed-in user's. If several match, the last one wins.
				if(binDto_.getNotNullName().equalsIgnoreCase("Master Bin") && binDto_ instanceof UnCategorizedBinDto_ && 
						((UnCategorizedBinDto_)binDto_).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())){
					mSelectedContainer = binDto_;
				}
			}
		}
	
		mETSeachBox = (EditText) view.findViewById(R.id.et_search_text);
		mPBSearching = (ProgressBar) view.findViewById(R.id.pb_searching);
		
		mLVSearchResults = (ListView) view.findViewById(R.id.lv_search_result);
		mLVDocumentsList = (ListView) view.findViewById(R.id.lv_document_list);
		mETSeachBox.addTextChangedListener(new SearchBoxTextWatcher());
		// Second watcher on the box, with a 100-character limit and a character-class regex, each
		// paired with its error message.
		mETSeachBox.addTextChangedListener(new PSTextWatcher(mETSeachBox,
				null, 
				false, 
				new MaxLengthWordValidator(getString(R.string.not_more_than_100_characters_allowed),100), 
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed), PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETSeachBox.setOnLongClickListener(TextUtilities.disablePaste());
		mLVSearchResults.setAdapter(mSearchResultAdapter);
		mLVDocumentsList.setAdapter(mClipLocationDocumentListAdapter);
		// One listener serves both lists and tells rows apart by the type of the row's tag.
		OnSearchItemClickListener onSearchItemClickListener= new OnSearchItemClickListener();
		mLVSearchResults.setOnItemClickListener(onSearchItemClickListener);
		mLVDocumentsList.setOnItemClickListener(onSearchItemClickListener);
		
		mETSeachBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL (the Enter key) searches only when there is text, while
                // IME_ACTION_SEARCH searches even on an empty box. Either way mIsSearching turns
                // on, so later edits search live.
                if(v.getText() != null && v.getText().toString().length() > 0 && actionId == EditorInfo.IME_NULL){
                    search();
                    mIsSearching = true;
                }else if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    search();
                    mIsSearching = true;
                }
                
                // Returning false lets the default handling of the action run as well.
                return false;
            }
        });
		return view;
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		sendView("Selecting file for alert or favorites");
	}


	@Override
	public void onPause() {
		super.onPause();
		// Hides and unwires the shared activity button so it does not fire this fragment's actions
		// while paused.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
	
	@Override
	public void onResume() {
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(mClickListener);
		CallbackInterface backPressedListener = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				// The first back press closes an open clip or location list and returns to search
				// results. Only when no such list is open does it clear the activity's listener
				// and call onBackPressed, so the activity handles back with no listener set.
				if(mClipLocationDocumentList.size() > 0){
					mClipLocationDocumentList.clear();
					mClipLocationDocumentListAdapter.notifyDataSetChanged();
					showSearchResultListView();
				}else{
					mHomeActivity.setmBackpressedListener(null);
					mHomeActivity.onBackPressed();
				}
				
			}
		};
		mHomeActivity.setmBackpressedListener(backPressedListener);
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		((HomeActivity)getActivity()).setmBackpressedListener(null);
		super.onDestroy();
	}
	
	/**
	 * Flat list with bins first, then containers, taken from the first entry of each outer list.
	 * It drives the folder rows and the lookup of a folder by id.
	 */
	private List<MixedDto> mListFolderDocumentsDtos;
	
	private List<ContainerDto_> getContainerDtosList(){
		// Reads the activity's stored copy, not this fragment's field, and expects a first
		// container entry to exist.
		return mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
	}
	
	private List<UnCategorizedBinDto_> getUncategorizedBinsList(){
		return mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
	}
	
	public void fetchUserCompleteDocumentsAndFolders(){
		/*
		 * Fetches the user's files and folders asynchronously
		 * and stores the resulting ResponseDocumentsAndFolders.
		 */
		
		CallbackInterface callbackForAsync = new CallbackInterface() { 
			
			@Override
			public void run(Object result) {
				if(result!=null && result instanceof ResponseDocumentsAndFolders){
				
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
				}
			}
		};
		fetchFolders(callbackForAsync);
		
	}
	
	/**
	 * Shared by the local-store path and the REST fallback in fetchFolders, so both end in the
	 * same UI update.
	 */
	private CallbackInterface callbackInterface;
	
	/**
	 * Stamps each document's virtual path with the name of the container, common-room container or
	 * bin that holds it. Only the first entry of each outer list and of each document list is
	 * read. A null response is replaced by an empty one, so the field is non-null after any call.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {

		if(mDocumentsAndFoldersList!=null){
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
			if(containerDtoList !=null && containerDtoList.size()> 0) {
				for(ContainerDto_ containerDto_ :containerDtoList.get(0).getContainerDtos()) {
					if(containerDto_.getDocumentDtos()!=null && containerDto_.getDocumentDtos().size()>0) {
						for(DocumentDto documentDto :containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto_.getNotNullName());
						}
					}
				}
			}
			CommonRoomContainerDtos commonRoomContainerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
			if(commonRoomContainerDtoList!=null){
				for(ContainerDto_ containerDto_ :commonRoomContainerDtoList.getContainerDtos()) {
					if(containerDto_.getDocumentDtos()!=null && containerDto_.getDocumentDtos().size()>0) {
						for(DocumentDto documentDto :containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto_.getNotNullName());
						}
					}
				}
			}
			List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
			if(unCategorizedBinDtoList !=null && unCategorizedBinDtoList.size()> 0) {
				for(UnCategorizedBinDto_ binDto_ :unCategorizedBinDtoList.get(0).getUnCategorizedBinDtos()) {
					if(binDto_.getDocumentDtos()!=null && binDto_.getDocumentDtos().size()>0) {
						for(DocumentDto documentDto :binDto_.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(binDto_.getNotNullName());
						}
					}
				}
			}



		}else{
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}


	/**
	 * Starts a fetch when nothing is stored and returns the field as it stands, which may still be
	 * null until the fetch's callback has stored a result.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if(mDocumentsAndFoldersList == null){
			fetchUserCompleteDocumentsAndFolders();
		}
		
		return mDocumentsAndFoldersList;
	}
	
	
	/**
	 * Asks the local store first. Its error callback falls back to the REST endpoint, which
	 * refreshes the local tables before running the same shared callback.
	 */
	private void fetchFolders(final CallbackInterface callbackForAsync) {
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");		
		RequestDocumentAndFolders requestDocumentAndFolders=null;
		requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),
				"READ", "getUserDocumentsWithMasterBinAndPermission");
		
		// Endpoint path, request body, HTTP method, response type, JSON content types and the
		// session token.
		Object[] restParams = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission", requestDocumentAndFolders,
				"POST", ResponseDocumentsAndFolders.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), "", ""
		};
		
		
	
		callbackInterface = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				// Stores the response here and in the activity, adds bins then containers to the
				// row list, redraws the folder rows and builds the document lookup.
				if(result!=null && result instanceof ResponseDocumentsAndFolders){
					callbackForAsync.run(result);
					ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders)result;
					setmDocumentsAndFoldersList(responseDocumentsAndFolders);
					mHomeActivity.setmDocumentsAndFoldersList(responseDocumentsAndFolders);
					mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
					mListFolderDocumentsDtos.addAll(getContainerDtosList());
					showFoldersList();
					prepareDocumentsList();
					Log.d("", responseDocumentsAndFolders+"");
				}else{
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
				}
				
			}
		};
		
		MyDoxDBHelper.getInstance(mHomeActivity)
		.getUserDocumentsWithMasterBinAndPermission(restParams, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}
			
			@Override
			public void onError(AdxDataError error) {
				Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
				RequestDocumentAndFolders requestDocumentAndFolders = new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),
						"READ", "getUserDocumentsWithMasterBinAndPermission");
				
				Object[] restParams = new Object[] {
						"/fetchFile/getUserDocumentsWithMasterBinAndPermission", requestDocumentAndFolders,
						"POST", ResponseDocumentsAndFolders.class, null, "application/json",
						"application/json", TouchDoxApplication.getmToken(), "", ""
				};
				
				CallbackInterface restCallback = new CallbackInterface() {
					
					@Override
					public void run(final Object result) {
						if(result!=null && result instanceof ResponseDocumentsAndFolders){
							ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders)result;
							// Wipes the local folder data, then repopulates it from the local-only
							// document store. A clip mapping is added for each document with a
							// non-empty clip name, and a document row is added only where the
							// security level is the string "false".
							MyDoxDBHelper.getInstance(mHomeActivity).removeDoxData();
							DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
									for(DocumentDto docDto: documentDto){
										System.out.println(":::::::::"+docDto.getName());
										if(docDto.getClipName()!=null && !docDto.getClipName().equals("")){
											ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(docDto.getPhysicalDocumentId(), docDto.getClipName());
										}
							 			if("false".equalsIgnoreCase(docDto.getSecurityLevel())){
										 	DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
							 			}
									}
								}
								
								@Override
								public void onError(AdxDataError error) {
								}
							});
							// Saves the fresh server response locally, then runs the shared
							// callback so the UI updates the same way as on the local path.
							MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolders(responseDocumentsAndFolders, null);
							callbackInterface.run(result);
							Log.d("", responseDocumentsAndFolders+"");
						}else{
							AdxDataError error = new AdxDataError();
							error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
							error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
						}
						
					}
				}; 
				
				TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask
				= mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(restCallback, restParams);
				// The empty array is only a type argument; the request itself travels in
				// restParams.
				asyncTask.execute(new RequestDocumentAndFolders[0]);
				
			}
		});
	}



	/**
	 * Rebuilds every folder row from scratch. Each row gets id 1000 plus its 1-based index, so the
	 * third entry is 1003, which the click listener reads as a container click. The selected
	 * container's documents are inserted right after its row.
	 */
	private void showFoldersList(){
		mLLMyDoxContainer.removeAllViews();

		LayoutInflater inflater = getLayoutInflater(null);

		View view;
		// Restarts at 1 on every rebuild, so a row's id follows its position, not its object.
		int idIndex = 1;
		for(MixedDto mixedDto:mListFolderDocumentsDtos){
			view = inflater.inflate(R.layout.item_mydox_container_clips, mLLMyDoxContainer, false);
			view.setId(1000+idIndex);
			View ibModifyOption = view.findViewById(R.id.iv_modify_container_clip_location);
			view.setOnClickListener(mClickListener);
			view.setTag(mixedDto);
			ibModifyOption.setVisibility(View.INVISIBLE);
			TextView tvName = (TextView)view.findViewById(R.id.tv_name_container_clip_location);
			tvName.setText(Html.fromHtml("<b>"+mixedDto.getNotNullName()+"</b>"));


			idIndex++;
			mLLMyDoxContainer.addView(view);
			
			if(mixedDto.equals(mSelectedContainer)){
				loadFilesList(inflater);
			}
		}
	}
	
	/**
	 * Document rows get id 8000 plus their index, so the first is 8001. The click listener checks
	 * the range above 8000 before the range above 1000. In multi-select mode, documents already
	 * marked favourite get no row.
	 */
	private void loadFilesList(LayoutInflater inflater){
		View favDocumentItemView;
		int idIndex =1;
		List<DocumentDto> documentDtos = null;
		// Anything that is not a ContainerDto_ is cast as a bin. Only the first inner document
		// list is shown; an empty outer list leaves documentDtos null and adds nothing.
		if(mSelectedContainer !=null && mSelectedContainer instanceof ContainerDto_ ){
			ContainerDto_ containerDto_ = (ContainerDto_)mSelectedContainer;
			if(containerDto_.getDocumentDtos().size()>0)
				documentDtos =containerDto_.getDocumentDtos().get(0).getDocumentDtos();
		}else if(mSelectedContainer != null){
			UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_)mSelectedContainer;
			if(unCategorizedBinDto_.getDocumentDtos().size()>0)
				documentDtos =unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos();
		}
		if(documentDtos == null)
			return;
		for(DocumentDto documentDto :documentDtos){
			if(mCanSelectMultiple && documentDto.isFavourite())
				continue;
			favDocumentItemView = inflater.inflate(R.layout.item_multi_select_list, mLLMyDoxContainer, false);
			favDocumentItemView.setId(8000+idIndex++);
			favDocumentItemView.setOnClickListener(mClickListener);
			TextView fileName = (TextView)favDocumentItemView.findViewById(R.id.tv_fav_doc_name);
			fileName.setText(documentDto.getNotNullName());
			fileName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.fileicon, 0, 0, 0);
			favDocumentItemView.setTag(documentDto);
			// The tick shows whether the document is in the selection; every toggle redraws the
			// whole layout, so the ticks stay current.
			if(mSelectedDocumentDtos.contains(documentDto))
				((ImageView)favDocumentItemView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
			else
				((ImageView)favDocumentItemView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.tickicon);
			mLLMyDoxContainer.addView(favDocumentItemView);
		}
	}

	private class SelectFileOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(final View v) {
			// The action button commits. Ids above 8000 are document rows and ids above 1000 are
			// container rows, so the order of these checks matters.
			if(v.getId() == R.id.action_button){
				if(mCanSelectMultiple)
					addToFavorites();
				else
					setSelectedDocumentToAlert();

			}else if(v.getId()>8000){
				// remove returns false only when the document was not selected, in which case it
				// is added; single-select clears the old choice first. Clicking a selected
				// document deselects it.
				if(!mSelectedDocumentDtos.remove(v.getTag())){
					if(!mCanSelectMultiple)
						mSelectedDocumentDtos.clear();
					mSelectedDocumentDtos.add((DocumentDto)v.getTag());
				}
				showFoldersList();
			}
			// Container selected.
			else if(v.getId()>1000){
				// Choosing another container moves the expanded document list under that row.
				mSelectedContainer = (MixedDto) v.getTag();
				showFoldersList();

			}
		}
	}

	private class OnSearchItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Search rows always carry their result object as tag, and clip and location rows
			// carry a DocumentDto.
			if(arg1.getTag() instanceof SearchResultDocumants_){
				showCurrentSelection(position);
			}else if(arg1.getTag() instanceof DocumentDto){
				// Single-select clears before toggling, so tapping the already selected document
				// clears it, then re-adds it because remove finds nothing, and it stays selected.
				if(!mCanSelectMultiple)
					mSelectedDocumentDtos.clear();
				if(!mSelectedDocumentDtos.remove(arg1.getTag()))
					mSelectedDocumentDtos.add((DocumentDto)arg1.getTag());
				mClipLocationDocumentListAdapter.notifyDataSetChanged();
			}
		}
	}

	UIHandler uiHandler;

	private class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Dispatches on arg1, not on what; only the pop flag does anything.
			switch (msg.arg1) {
			case POP_CURRENT_FRAGMENT_FLAG:

				getFragmentManager().popBackStack();

				break;
			default:
				break;
			}
		}
	}

	private class SearchBoxTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable arg0) {
			// Live search runs only after the keyboard action has set mIsSearching, for trimmed
			// text of 1 to 99 characters that matches the search pattern. Text of that length that
			// fails the pattern changes nothing.
			if(arg0.toString().trim().length()>0&& arg0.toString().trim().length()<100 && mIsSearching){
				if(TextUtilities.matchSearchPattern(arg0.toString().trim())){
					if(asyncTask !=null)
						asyncTask.cancel(true);
					search();
					showSearchResultListView();
				}
			}else if(mIsSearching){
				if(asyncTask !=null)
					asyncTask.cancel(true);
				mDocumants_s.clear();
				mSearchRequestId++;
				mPBSearching.setVisibility(View.INVISIBLE);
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
	
	/**
	 * Each call takes a new request id that its callback compares with the latest. For example, if
	 * "ab" and then "abc" get ids 4 and 5, a late reply for 4 is ignored.
	 */
	private void search(){
		
		Log.d("MTK", "METHOD START : search()");
		
		String searchtext = mETSeachBox.getText().toString();
		final int requestId = ++mSearchRequestId;
		
		RequestSearchAll requestSearchAll = new RequestSearchAll(TouchDoxApplication.getmUserName(), searchtext,
				"false", "false","false","false","false", "false","true", "false");
		
		Object[] restParams = new Object[] {
				"/search/searchAll", requestSearchAll,
				"PUT", ResponseSearchAll.class, null, "application/json",
				"application/json",TouchDoxApplication.getmToken()
		};
		
		CallbackInterface callbackInterface = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				if(requestId != mSearchRequestId)
					return;
				if(result!=null && result instanceof ResponseSearchAll){
					mDocumants_s.clear();
					ResponseSearchAll responseSearchAll = (ResponseSearchAll)result;
					// Multi-select keeps results that are not favourites and whose status is null
					// or not "Local File". Single-select keeps everything except "Local File".
					// Both read only the first inner result list.
					if(mCanSelectMultiple){
						for(SearchResultDocumants_ documants_ :responseSearchAll.getSearchResult().getSearchResultDocuments().get(0).getSearchResultDocuments()){							
							
								if(!documants_.isIsFavourite() && (documants_.getStatus() ==null || !documants_.getStatus().equalsIgnoreCase("Local File")) )
									mDocumants_s.add(documants_);
							
						}
					}else{
						for(final SearchResultDocumants_ searchList : ((ResponseSearchAll)result).getSearchResult().getSearchResultDocuments().get(0).getSearchResultDocuments()){
							if(searchList.getStatus()!=null){
								if(!(searchList.getStatus().equalsIgnoreCase("Local File"))){
									mDocumants_s.add(searchList);
								}
							}else{
								mDocumants_s.add(searchList);
							}
						}
					}
					showSearchResultListView();
					// Built before notifyDataSetChanged because getView looks results up in
					// mListDocumentDtos.
					prepareDocumentsList();
					mSearchResultAdapter.notifyDataSetChanged();
				}else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
				mPBSearching.setVisibility(View.INVISIBLE);
			}
		}; 

		// The manager's onError only logs the code and message; the result callback runs from
		// onSuccess.
		AdxDataManagerFactory.getAdxDataManager(mHomeActivity,AdxDataRequestType.NO_FIRST_TIME).getMyDoxHelper()
		.searchAll(restParams, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK", "METHOD START : onSuccess()="+adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}
			
			@Override
			public void onError(AdxDataError error) {
				Log.d("MTK", "METHOD START : onError()="+error);
				
				Debug.log(error.getErrorCode()+":"+error.getErrorMessage());
				
			}
		});
		
		mPBSearching.setVisibility(View.VISIBLE);
	}
	/**
	 * Builds, once, the list of all documents of the user's bins and containers.
	 */
	private void prepareDocumentsList(){
			// Runs only once, while the lookup is null; later calls return straight away and keep
			// the first data seen. It also replaces mListFolderDocumentsDtos with a fresh
			// bins-then-containers list from the activity's data.
			if(mListDocumentDtos == null){
				
				/**
				 * Initialize with an empty list.
				 */
				mListDocumentDtos = new ArrayList<DocumentDto>();
				
				mListFolderDocumentsDtos = new ArrayList<MixedDto>();
				
				mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
				mListFolderDocumentsDtos.addAll(getContainerDtosList());
			
				if(mListDocumentDtos.size()>0){
					return;
				}
				/**
				 * Collect the documents of every container and bin.
				 */
				for(MixedDto mixedDto:mListFolderDocumentsDtos){
					
					// Only non-empty first inner document lists are added, for containers and bins
					// alike.
					if(mixedDto instanceof ContainerDto_){
						
						ContainerDto_ containerDto_ = (ContainerDto_)mixedDto;
						
						if(containerDto_.getDocumentDtos().size()>0 &&
								containerDto_.getDocumentDtos().get(0).getDocumentDtos().size()>0)
							mListDocumentDtos.addAll(containerDto_.getDocumentDtos().get(0).getDocumentDtos());
						
					}else if(mixedDto instanceof UnCategorizedBinDto_){
						
						UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_)mixedDto;
						if(binDto_.getDocumentDtos().size()>0&&
								binDto_.getDocumentDtos().get(0).getDocumentDtos().size()>0)
							mListDocumentDtos.addAll(binDto_.getDocumentDtos().get(0).getDocumentDtos());
						
					}
				}
			}
		}
	
	/**
	 * Binds search results. getItemId is always 0, so rows are known only by position.
	 */
	private class SearchResultAdapter extends BaseAdapter{

		private LayoutInflater inflater;

		public SearchResultAdapter() {
			inflater = getLayoutInflater(null);
		}

		@Override
		public int getCount() {
			// The null check lets the list bind before any results exist.
			return mDocumants_s==null? 0 : mDocumants_s.size();
		}

		@Override
		public Object getItem(int pos) {
			return mDocumants_s.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_search_result_list, parent, false);
			}

			SearchResultDocumants_ documant = (SearchResultDocumants_) getItem(position);
			
			ImageView ivTickIcon = (ImageView)convertView.findViewById(R.id.iv_tick_icon);
			TextView textView = (TextView)convertView.findViewById(R.id.tv_search_result_text);
			textView.setText(documant.getFileName());
			ivTickIcon.setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
			convertView.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);

			// Odd positions get grey and even positions white, so rows alternate.
			if(position%2==1)
				convertView.setBackgroundResource(R.drawable.list_item_greybackground);
			else
				convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
			
			// Entity types are matched by substring in the order doc, folder, clip, loc, so a type
			// containing several of these takes the first match.
			if(documant.getEntityType().contains("doc")){
				convertView.findViewById(R.id.iv_tick_icon).setVisibility(View.VISIBLE);
				convertView.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE);
				// The tag briefly holds the matching DocumentDto so the selection check can use
				// it. At the end of getView it is overwritten with the search result, which is
				// what the click listener expects.
				for(DocumentDto documentDto :mListDocumentDtos){
					if(documentDto.getValidObjectId() == documant.getDocumentId()){
							convertView.setTag(documentDto);
							break;
					}
				}
				if(mSelectedDocumentDtos.contains(convertView.getTag()))
					ivTickIcon.setImageResource(R.drawable.tickiconselect);
				else
					ivTickIcon.setImageResource(R.drawable.tickicon);
				
			}else if(documant.getEntityType().contains("folder")){
				convertView.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
				
			}else if(documant.getEntityType().contains("clip")){
				convertView.findViewById(R.id.iv_clipicon).setVisibility(View.VISIBLE);
			}else if(documant.getEntityType().contains("loc")){
				convertView.findViewById(R.id.iv_locationicon).setVisibility(View.VISIBLE);
			}

			convertView.setTag(getItem(position));

			return convertView;
		}
	}
	
	/**
	 * Dispatches on entity type. A document toggles the selection, a folder opens that container
	 * in the folder view, a clip lists the documents carrying it, and a location fetches its
	 * documents.
	 */
	private void showCurrentSelection(final int position){
		
		SearchResultDocumants_ documant = mDocumants_s.get(position);
		if(documant.getEntityType().contains("doc")){
			DocumentDto documentDto = null;
			for(DocumentDto dto :mListDocumentDtos){
				if(dto.getValidObjectId()==documant.getDocumentId()){
					documentDto = dto;
					break;
				}
			}
			if(documentDto !=null) {
				// The search result's virtual path replaces the one stamped from the folder data.
				documentDto.setVirtualPath(documant.getVirtualPath());
				if(!mCanSelectMultiple)
					mSelectedDocumentDtos.clear();
				if(!mSelectedDocumentDtos.remove(documentDto))
					mSelectedDocumentDtos.add(documentDto);
			}
			mSearchResultAdapter.notifyDataSetChanged();
		}else if(documant.getEntityType().contains("folder")){
			// The id is the second underscore-separated part of the physical UID; for example,
			// "f_42" gives 42. A UID with no underscore or a non-numeric part throws.
			long fodlerId = Long.valueOf(documant.getPhysicalDocumentUid().split("_")[1]);
			ContainerDto_ containerDto_ = null;
			for(MixedDto dto :mListFolderDocumentsDtos){
				
				if(dto.getValidObjectId()==fodlerId){
					containerDto_ = (ContainerDto_)dto; 
					break;
				}
			}
			
			if(containerDto_ !=null){
				mSelectedContainer = containerDto_;
				showFoldersList();
			}
			// Switching to the folder view redraws the rows again, this time with the new
			// container expanded.
			showFolderSelectionView();
		}
		else if(documant.getEntityType().contains("clip")){
			
			showDocumentOfClip(documant.getFileName());
			
		}else if(documant.getEntityType().contains("loc")){
			
			/**
			 * Process for fetch documents by their location.
			 */
			
			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if(result !=null && result instanceof ResponseFindDocumentBelongingToCoordinate){
						
						mClipLocationDocumentList.clear();
						// Only the first inner document list of the response is read.
						mClipLocationDocumentList.addAll(((ResponseFindDocumentBelongingToCoordinate)result).getCollectionOfUserDocumentsDto().getDocumentDtos().get(0).getDocumentDtos());
						// Multi-select drops favourites through the iterator's own remove, which
						// avoids a ConcurrentModificationException while looping.
						if(mCanSelectMultiple){
							Iterator<DocumentDto> iterator = mClipLocationDocumentList.iterator();
							while(iterator.hasNext()){
								if(iterator.next().isFavourite())
									iterator.remove();
							}
						}
						if(mClipLocationDocumentList.size()>0){
							mClipLocationDocumentListAdapter.notifyDataSetChanged();
							showClipLocationDocumentView();
						}else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.dlialog_msg_no_document_associated_with_this_location, 2000);
						}
					}else{
						TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured, 2000);
					}
					
				}

			};
			
			// The location id comes from the UID the same way as a folder id.
			long locationId =  Long.valueOf(documant.getPhysicalDocumentUid().split("_")[1]);
			mUtils.fetchDocumentsBelongingToLocation(locationId, callbackInterface);
		}
	}

	/**
	 * Scans the prepared document lookup for clip names equal to clipName, ignoring case;
	 * multi-select leaves favourites out. If nothing matches, it shows a toast and stays on the
	 * current view.
	 */
	private void showDocumentOfClip(final String clipName){
		mClipLocationDocumentList.clear();
	
		for(DocumentDto documentDto : mListDocumentDtos){
			if(documentDto.getClips().size()>0){
				for(Clip clips:documentDto.getClips()){
					
					for(String clip:clips.getClips()){
						if(clip.equalsIgnoreCase(clipName)){
							if(mCanSelectMultiple){
								if(!documentDto.isFavourite())
									mClipLocationDocumentList.add(documentDto);
							}else{
								mClipLocationDocumentList.add(documentDto);
							}
								
						}
					}
				}
			}
		}
		
		if(mClipLocationDocumentList.size()>0){
			showClipLocationDocumentView();
			mClipLocationDocumentListAdapter.notifyDataSetChanged();
		}else{
			TextUtilities.showSuperToast(mHomeActivity, R.string.dlialog_msg_no_document_associated_with_this_clip, 2000);
		}
	}
	
	/**
	 * This method sets the visibility of appropriate view for folder selection.
	 */
	private void showFolderSelectionView() {
		// After each of these three helpers exactly one of the three content views is visible.
		mLVDocumentsList.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.VISIBLE);
		showFoldersList();
	}

	private void showSearchResultListView(){
		mLVDocumentsList.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.VISIBLE);
	}

	private void showClipLocationDocumentView(){
		mLVDocumentsList.setVisibility(View.VISIBLE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
	}
	
	/**
	 * Sends the ids of all selected documents in one request. On a "true" reply it bumps the
	 * update count, refetches the folders, flags the favourites dashboard to refresh and pops this
	 * fragment through the handler. With nothing selected it pops without asking for a refresh.
	 */
	public void addToFavorites(){
		if(mSelectedDocumentDtos.size()>0){
			
			String[] ids = new String[mSelectedDocumentDtos.size()];
			for(int i=0; i< mSelectedDocumentDtos.size(); i++){
				// Ids go as strings; for example, selected objects with ids 7 and 9 give
				// {"7","9"}.
				ids[i] = String.valueOf(mSelectedDocumentDtos.get(i).getValidObjectId());
			}
			
			RequestAddDocumentIntoFavorite addDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), ids);
			Object[] restParams = new Object[] {
					"/enrich/addDocumentIntoFavourite", addDocumentIntoFavorite,
					"POST", String.class, null, "application/json",
					"application/json", TouchDoxApplication.getmToken(), null, ""
			};
			CallbackInterface callbackForAsync = new CallbackInterface() { 
				
				@Override
				public void run(Object result) {
					if(result !=null && result.toString().equalsIgnoreCase("true")){
						// Application-wide counters change only after the server confirms with
						// "true"; any other reply leaves everything as it was.
						TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
						System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
						TouchDoxApplication.setFirstTimeSignIn(true);
						mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
							
							@Override
							public void run(Object result) {
								if(result != null && result instanceof ResponseDocumentsAndFolders){
									mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
									// Expects the dashboard fragment to be registered under this
									// tag; a missing one makes the cast return null and the next
									// call throw.
									FavoritesDashboardFragment  fragment =  (FavoritesDashboardFragment)mHomeActivity.mFragmentManager.findFragmentByTag("fav dashboard fragment");
									fragment.setmShouldRefresh(true);
									System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"+TouchDoxApplication.isFirstTimeSignIn());
									
									// Posted through the handler so popBackStack runs on the
									// handler's looper, not inside the async callback.
									Message msg = new Message();
									msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
									uiHandler.sendMessage(msg);
								}
							}
						}, true);
						
						System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"+TouchDoxApplication.isFirstTimeSignIn());
					}
				}
			}; 
			TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask
			= mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(callbackForAsync, restParams);
			asyncTask.execute(new RequestAddDocumentIntoFavorite[0]);
		}else{
			FavoritesDashboardFragment  fragment =  (FavoritesDashboardFragment)mHomeActivity.mFragmentManager.findFragmentByTag("fav dashboard fragment");
			fragment.setmShouldRefresh(false);
			Message msg = new Message();
			msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
			uiHandler.sendMessage(msg);
		}
	}
	
	public void setSelectedDocumentToAlert(){
		// Only exactly one selection is passed on; zero or several just pop back.
		if(mSelectedDocumentDtos.size() == 1){
			
			// When the application's to-add-doc flag is set, it is cleared and the selection list
			// is stored on the application. Otherwise the single document goes to the add-alert
			// fragment, and if that fragment is absent nothing pops.
			if(TouchDoxApplication.isToAddDoc()){
				TouchDoxApplication.setToAddDoc(false);
				TouchDoxApplication.setmSelectedDocs(mSelectedDocumentDtos);
				mHomeActivity.mFragmentManager.popBackStack();
			}else{
				AddAlertFragment addAlertFragment =  (AddAlertFragment)mHomeActivity.mFragmentManager.findFragmentByTag("add alert fragment");
				if(addAlertFragment != null){
					addAlertFragment.setmSelectedDocument(mSelectedDocumentDtos.get(0)); 
					mHomeActivity.mFragmentManager.popBackStack();
				}
			}
		}else{
			mHomeActivity.mFragmentManager.popBackStack();
		}
	}
	
	
	/**
	 * Backs the clip or location document list. Each row's tag is its DocumentDto, which
	 * OnSearchItemClickListener toggles in the selection.
	 */
	private class ClipLocationDocumentListAdapter extends BaseAdapter{

		LayoutInflater inflater ;
		public ClipLocationDocumentListAdapter() {
			inflater = getLayoutInflater(null);
		}
		@Override
		public int getCount() {
			return mClipLocationDocumentList.size();
		}

		@Override
		public Object getItem(int position) {
			return mClipLocationDocumentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_multi_select_list, parent, false);
			}
			DocumentDto document = (DocumentDto) getItem(position);
			// A recycled row is rebound fully each time, so its tick and tag always match the
			// current document.
			if(mSelectedDocumentDtos.contains(document))
				((ImageView)convertView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.ticselec);
			else
				((ImageView)convertView.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.tickicon);
			((TextView)convertView.findViewById(R.id.tv_fav_doc_name)).setText(document.getNotNullName());
			convertView.setTag(document);
			return convertView;
		}
		
	}
	
}
