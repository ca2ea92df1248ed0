/*
 * Lets the user pick documents, either one document for an alert or several to add as favorites,
 * as set by the CAN_SELECT_MULTIPLE argument. onCreateView wires the views and starts
 * fetchFolders. Its result gets virtual paths stamped on its documents, is turned into folder and
 * bin rows by showFoldersList, and is flattened into mListDocumentDtos by prepareDocumentsList.
 * Text in the search box drives search, and showCurrentSelection acts on each hit: documents
 * toggle in mSelectedDocumentDtos, folders open in the folder view, and clips or locations fill a
 * separate document list. The activity's shared done button routes to addToFavorites or
 * setSelectedDocumentToAlert, and closing the fragment is posted through UIHandler.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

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

/**
 * All state lives in fields of this class, and the inner adapters and listeners read and change
 * those same lists directly.
 */
public class SelectFileFragment extends BaseFragment {

	/**
	 * Bundle argument key read in onCreateView. When true, the done button adds the selection to
	 * favorites and documents already marked favourite are left out of every list; otherwise one
	 * document is chosen for an alert.
	 */
	public static final String CAN_SELECT_MULTIPLE = "can select multiple";
	private LinearLayout mLLMyDoxContainer;
	private HomeActivity mHomeActivity;
	private ProgressBar mPBSearching;
	private EditText mETSeachBox;
	private ListView mLVSearchResults;
	private ListView mLVDocumentsList;
	private SearchResultAdapter mSearchResultAdapter;
	private ClipLocationDocumentListAdapter mClipLocationDocumentListAdapter;
	/**
	 * Response of the folder fetch after setmDocumentsAndFoldersList has stamped virtual paths on
	 * its documents; an empty response object is stored when null is passed in.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private SelectFileOnClickListener mClickListener;
	/**
	 * Folder or bin whose files are expanded beneath its row in the folder layout; set by clicking
	 * a folder row or a folder search result.
	 */
	private MixedDto mSelectedContainer;

	/**
	 * Set once the user submits a search from the keyboard. While it is true every text edit
	 * re-runs the search, and clearing the box resets it to false.
	 */
	public boolean mIsSearching;
	private boolean mCanSelectMultiple;

	/**
	 * The activity's done button, borrowed while this fragment is resumed and hidden again in
	 * onPause.
	 */
	private ImageButton mActionButton;

	/**
	 * Backing list of ClipLocationDocumentListAdapter, filled with the documents of a chosen clip
	 * or location; whether it is empty also decides what the back button does in onResume.
	 */
	private List<DocumentDto> mClipLocationDocumentList;

	/**
	 * Backing list of SearchResultAdapter; cleared and refilled by each search response.
	 */
	private ArrayList<SearchResultDocumants_> mDocumants_s;

	private TextUtilities mUtils;

	/**
	 * Rows rendered by showFoldersList: uncategorized bins first, then containers, in the order
	 * the getters return them.
	 */
	private List<MixedDto> mListFolderDocumentsDtos;

	/**
	 * Flat list of every document in the bins and containers, built by prepareDocumentsList and
	 * used to map search hits and clips back to DocumentDto objects; null until the first folder
	 * response is processed.
	 */
	private List<DocumentDto> mListDocumentDtos;

	/**
	 * Current selection. In single mode it holds at most one document, because each path that adds
	 * to it in that mode clears it first.
	 */
	private List<DocumentDto> mSelectedDocumentDtos;
	 /**
	  * Created in onCreateView on the UI thread, so messages sent to it from network callbacks are
	  * handled on that thread.
	  */
	 UIHandler uiHandler;
	private TextUtilities.RestExecAsyncTask<RequestSearchAll, ResponseSearchAll> asyncTask;
	private CallbackInterface callbackInterface;
	/**
	 * Value placed in Message.arg1 to ask UIHandler to pop this fragment.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		TextUtilities.debugLog("SelectFileFragment start");
		View view = inflater.inflate(R.layout.fragment_select_document,
				container, false);
		// A Handler binds to the looper of the thread that creates it, which here is the UI
		// thread.
		uiHandler = new UIHandler();
		mHomeActivity = (HomeActivity) getActivity();
		mUtils = mHomeActivity.getmUtils();
		mSearchResultAdapter = new SearchResultAdapter();
		mClipLocationDocumentListAdapter = new ClipLocationDocumentListAdapter();

		mLLMyDoxContainer = (LinearLayout) view
				.findViewById(R.id.ll_mydox_container);
		mActionButton = mHomeActivity.getmButtonDone();
		mClickListener = new SelectFileOnClickListener();

		mListFolderDocumentsDtos = new ArrayList<MixedDto>();
		mSelectedDocumentDtos = new ArrayList<DocumentDto>();
		mClipLocationDocumentList = new ArrayList<DocumentDto>();
		mDocumants_s = new ArrayList<SearchResultDocumants_>();

		/* whether to select single file or multiple file */
		if (getArguments() != null) {
			// Defaults to single selection when there are no arguments or the key is absent.
			mCanSelectMultiple = getArguments().getBoolean(CAN_SELECT_MULTIPLE,
					false);
		}

		// Looks among the current rows for a bin named Master Bin, ignoring case, that is owned by
		// the logged-in user, and makes it the expanded container.
		if (mSelectedContainer == null) {
			for (MixedDto binDto_ : mListFolderDocumentsDtos) {
				if (binDto_.getNotNullName().equalsIgnoreCase("Master Bin")
						&& (binDto_ instanceof UnCategorizedBinDto_)) {
					UnCategorizedBinDto_ dto = (UnCategorizedBinDto_) binDto_;
					if (dto.getUserName().equalsIgnoreCase(
							TouchDoxApplication.getmUserName()))
						mSelectedContainer = binDto_;
				}

			}
		}
		// showFoldersList, which runs from the fetch response, uses mLLMyDoxContainer and
		// mClickListener, so both are assigned before this call.
		fetchUserCompleteDocumentsAndFolders();

		mETSeachBox = (EditText) view.findViewById(R.id.et_search_text);
		mPBSearching = (ProgressBar) view.findViewById(R.id.pb_searching);

		mLVSearchResults = (ListView) view
				.findViewById(R.id.lv_search_result);
		mLVDocumentsList = (ListView) view.findViewById(R.id.lv_document_list);

		// Two watchers are attached: SearchBoxTextWatcher drives live searching, and the
		// PSTextWatcher below validates the input.
		mETSeachBox.addTextChangedListener(new SearchBoxTextWatcher());

		/* Added Custom text Watcher for input validation */
		PSTextWatcher psTextWatcher = new PSTextWatcher(mETSeachBox,
				null,
				false,
				new MaxLengthWordValidator(
						getString(R.string.not_more_than_100_characters_allowed),100),
				new RegexWordValidator(
						getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY));
		// Validation limits the box to 100 characters and to letters, digits, underscores, spaces
		// and hyphens, with its own message string for each rule.
		mETSeachBox.addTextChangedListener(psTextWatcher);
		// Adding Long Click Listener For Disabling the paste Property
		mETSeachBox.setOnLongClickListener(TextUtilities.disablePaste());
		mLVSearchResults.setAdapter(mSearchResultAdapter);
		mLVDocumentsList.setAdapter(mClipLocationDocumentListAdapter);

		OnSearchItemClickListener onSearchItemClickListener = new OnSearchItemClickListener();

		// Both lists share one click listener. It branches on the tag type of the clicked row:
		// search rows carry a SearchResultDocumants_, and clip or location rows carry a
		// DocumentDto.
		mLVSearchResults.setOnItemClickListener(onSearchItemClickListener);
		mLVDocumentsList.setOnItemClickListener(onSearchItemClickListener);

		mETSeachBox.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				// Searches when the key arrives as IME_NULL with non-empty text, as from a
				// hardware Enter, or on the IME search action whatever the text.
				if ((v.getText() != null
						&& v.getText().toString().length() > 0 && actionId == EditorInfo.IME_NULL)
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					// Only after this first explicit search do later text edits trigger live
					// searches.
					mIsSearching = true;
				}
				// Returning false lets the editor's default handling of the action run as well.
				return false;
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports this screen under the given name through the base class.
		sendView("Selecting file for alert or favorites");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The button belongs to the activity, so it is hidden and its listener removed whenever
		// this fragment leaves the foreground.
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
				// An open clip or location list acts as a sub-page: back clears it and returns to
				// the search results instead of leaving the fragment.
				if (mClipLocationDocumentList.size() > 0) {
					mClipLocationDocumentList.clear();
					mClipLocationDocumentListAdapter.notifyDataSetChanged();
					showSearchResultListView();

				} else {
					// The listener is unregistered before delegating, so the activity handles this
					// press without this listener still set.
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
	 * Gets the list of {@code ContainerDto} from the list of
	 * documents and folders
	 */
	private List<ContainerDto_> getContainerDtosList() {
		List<ContainerDto_> containerDtos = new ArrayList<>();

		// Only the first group of containers is used. If there are no groups, the new empty list
		// is returned.
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getContainerDtos().size() > 0)
			containerDtos = getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto().getContainerDtos()
					.get(0).getContainerDtos();
		return containerDtos;
	}

	/**
	 * Gets the list of {@code UnCategorizedBinDto} from the list
	 * of documents and folders
	 */
	private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
		List<UnCategorizedBinDto_> unCategorizedBinDto = new ArrayList<>();
		// Same rule as for containers: only the first group of bins is used, and an empty group
		// list yields an empty list.
		if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
				.getUnCategorizedBinDtos().size() > 0)
			unCategorizedBinDto = getmDocumentsAndFoldersList()
					.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
					.get(0).getUnCategorizedBinDtos();
		return unCategorizedBinDto;
	}

	/**
	 * Only stores the response. Rebuilding the rows and rendering them happen in the inner
	 * callback of fetchFolders, which runs this callback first.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseDocumentsAndFolders)
					setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
			}
		};
		fetchFolders(callbackForAsync);
	}

	/**
	 * Sets the {@code DocumentsAndFolder} object
	 */
	public void setmDocumentsAndFoldersList(
			ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
		// Each document's virtualPath is set to the name of the container, common-room container
		// or bin that holds it. For example, a document inside a container named Reports gets the
		// virtual path Reports.
		if (mDocumentsAndFoldersList != null) {
			List<ContainerDto> containerDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto().getContainerDtos();
			// Regular containers come from the first group only, matching getContainerDtosList.
			if (containerDtoList != null && containerDtoList.size() > 0) {
				for (ContainerDto_ containerDto_ : containerDtoList.get(0)
						.getContainerDtos()) {

					if ((containerDto_.getDocumentDtos() != null)
							&& (containerDto_.getDocumentDtos().size() > 0)) {
						// Each container's documents sit inside the first element of
						// getDocumentDtos, a DocumentDtosWrapper2.
						for (DocumentDto documentDto : containerDto_
								.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto_
									.getNotNullName());
						}
					}

				}
			}
			/*
			 * handling the common room container files virtual path
			 */

			CommonRoomContainerDtos commonRoomContainerDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto()
					.getCommonRoomContainerDtos();
			// Common-room containers arrive as a single object rather than a list of groups, so
			// only a null check guards this loop.
			if (commonRoomContainerDtoList != null) {
				for (ContainerDto_ containerDto_ : commonRoomContainerDtoList
						.getContainerDtos()) {

					if ((containerDto_.getDocumentDtos() != null)
							&& (containerDto_.getDocumentDtos().size() > 0)) {
						for (DocumentDto documentDto : containerDto_
								.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(containerDto_
									.getNotNullName());
						}
					}

				}
			}

			/*
			 * handling the uncategorized files virtual path
			 */

			List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList
					.getUserDocumentWithMasterBinDto()
					.getUnCategorizedBinDtos();
			// Bins likewise come from the first group only, matching getUncategorizedBinsList.
			if (null != unCategorizedBinDtoList
					&& unCategorizedBinDtoList.size() > 0) {
				for (UnCategorizedBinDto_ binDto_ : unCategorizedBinDtoList
						.get(0).getUnCategorizedBinDtos()) {
					if (binDto_.getDocumentDtos() != null
							&& binDto_.getDocumentDtos().size() > 0) {
						for (DocumentDto documentDto : binDto_
								.getDocumentDtos().get(0).getDocumentDtos()) {
							documentDto.setVirtualPath(binDto_.getNotNullName());
						}
					}
				}
			}
		} else {
			// Null is replaced by an empty response object, so the field is not null after this
			// setter runs.
			mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
		}
		this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
	}

	/**
	 * Gets the {@code DocumentsAndFolder} object
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		// Starts a fetch when nothing is stored yet, then returns the field as it stands. The
		// result is still null unless the fetch delivered its result before returning.
		if (mDocumentsAndFoldersList == null)
			fetchUserCompleteDocumentsAndFolders();
		return mDocumentsAndFoldersList;
	}

	/**
	 * Fetches the folder related for the logged in user
	 * 
	 * @param callbackForAsync
	 *            The callback to get the response
	 */
	private void fetchFolders(final CallbackInterface callbackForAsync) {
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "READ",
				"getUserDocumentsWithMasterBinAndPermission");

		// Positional parameters for the REST call: path, request body, HTTP method, response
		// class, a null, two JSON media types, the auth token and two empty strings. The same
		// array is rebuilt inside the error path.
		Object[] restParams = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				documentAndFolders, "POST",
				ResponseDocumentsAndFolders.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), "", "" ,};
		// Kept in a field because the server fallback built in onError below also calls it once
		// the server responds.
		callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseDocumentsAndFolders) {
					// The caller's callback runs first. The response is then stored again, handed
					// to the activity, turned into rows and rendered.
					callbackForAsync.run(result);

					ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
					setmDocumentsAndFoldersList(responseDocumentsAndFolders);
					mHomeActivity
							.setmDocumentsAndFoldersList(responseDocumentsAndFolders);
					// Bins are appended before containers, so bins are listed first.
					mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
					mListFolderDocumentsDtos.addAll(getContainerDtosList());
					showFoldersList();
					// prepareDocumentsList runs after showFoldersList, so on the first response
					// mListDocumentDtos is still null while the rows render. That first call also
					// replaces mListFolderDocumentsDtos with a freshly built list of the same
					// rows.
					prepareDocumentsList();

					Log.d("", "" + responseDocumentsAndFolders);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					
				}
			}
		};
		 // The local database helper is asked first. Its onSuccess feeds callbackInterface
		 // directly, and only its onError sends the request to the server.
		 MyDoxDBHelper.getInstance(mHomeActivity)
		 .getUserDocumentsWithMasterBinAndPermission(restParams, new IAdxDataManagerCallback() {
		 
		 @Override
		 public void onSuccess(Object adxBusinessObject) {
			 Log.d("MTK", "METHOD START : onSuccess()"+adxBusinessObject);
		 callbackInterface.run(adxBusinessObject);
		 }
		 
		 @Override
		 public void onError(AdxDataError error) {
				
		Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
				TouchDoxApplication.getmUserName(), "READ",
				"getUserDocumentsWithMasterBinAndPermission");

		Object[] restParams = new Object[] {
				"/fetchFile/getUserDocumentsWithMasterBinAndPermission",
				documentAndFolders, "POST",
				ResponseDocumentsAndFolders.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), "", "" ,};
		// On a server response the local copy is rebuilt before the screen updates. Stored dox
		// data is removed, local-only documents are re-read to restore their clip mappings and the
		// documents whose security level is false, and then the new response is inserted.
		CallbackInterface callbackInterface2  = new CallbackInterface() {
			
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseDocumentsAndFolders) {
					final ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
					MyDoxDBHelper.getInstance(mHomeActivity)
					.removeDoxData();
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {
						
						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
							
							for(DocumentDto docDto : documentDto){
								System.out.println(":::::::::"+docDto.getName());
								// Only documents with a non-null, non-empty clip name get a clip
								// mapping row.
								if(((docDto.getClipName()!=null)&& (!docDto.getClipName().equals("")))){
									
							 ClipMappingDBHelper.getInstance(mHomeActivity)
				                                          .insertClip(
												docDto.getPhysicalDocumentId(),
												docDto.getClipName());
								
								}
								 // Re-inserted only when getSecurityLevel equals the string false,
								 // ignoring case; null or any other value skips the document.
								 if("false".equalsIgnoreCase(docDto.getSecurityLevel()))
								 DocumentDBHelper.getInstance(mHomeActivity)
								                 .insertDocument( docDto);
							}
						}
						
						@Override
						public void onError(AdxDataError error) {
						}
						
					});
					// The server response is written to the database before callbackInterface
					// updates the screen from the same object.
					MyDoxDBHelper.getInstance(mHomeActivity)
							.insertDocumentAndFolders(
									responseDocumentsAndFolders, null);
					callbackInterface.run(result);

					Log.d("", "" + responseDocumentsAndFolders);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					
				}
			}
		};
		// Runs the server request through the shared TextUtilities instance; its result reaches
		// callbackInterface2 when the task finishes.
		TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask
		= mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
				callbackInterface2,restParams);
		asyncTask.execute();
		 }
		 });
	}

	// update the containers view
	private void showFoldersList() {

		// The whole layout is rebuilt on each call, so this is also how selection ticks and the
		// expanded folder are refreshed.
		mLLMyDoxContainer.removeAllViews();
		View view;

		LayoutInflater inflater = getLayoutInflater(null);
		int idIndex = 1;
		for (MixedDto mixedDto : mListFolderDocumentsDtos) {
			view = inflater.inflate(R.layout.item_mydox_container_clips,
					mLLMyDoxContainer, false);
			// Folder rows get ids from 1001 upward and file rows get ids from 8001 upward.
			// SelectFileOnClickListener tells them apart by these ranges and checks for above 8000
			// first.
			view.setId(idIndex + 1000);
			View ibModifyOption = view.findViewById(R.id.iv_modify_container_clip_location);
			view.setOnClickListener(mClickListener);
			view.setTag(mixedDto);
			// INVISIBLE hides the modify icon but keeps its space in the row.
			ibModifyOption.setVisibility(View.INVISIBLE);
			((TextView) view.findViewById(R.id.tv_name_container_clip_location))
					.setText(Html.fromHtml("<b>" + mixedDto.getNotNullName()
							+ "</b>"));
			idIndex++;
			mLLMyDoxContainer.addView(view);
			// The selected folder's files are inserted directly after its row, so they appear
			// expanded beneath it. Which row is selected is decided by equals.
			if (mixedDto.equals(mSelectedContainer)) {
				loadFilesList(inflater);
			} 
		}
		
	}

	// update the files view
	private void loadFilesList(LayoutInflater inflater) {
		// Files come from the first document wrapper of the selected container or bin. Any
		// selected row that is not a ContainerDto_ is cast to UnCategorizedBinDto_, and with no
		// selection documentDtos stays null.
		List<DocumentDto> documentDtos = null;
		if (mSelectedContainer != null
				&& mSelectedContainer instanceof ContainerDto_) {
			ContainerDto_ containerDto_ = (ContainerDto_) mSelectedContainer;
			documentDtos = containerDto_.getDocumentDtos().size() > 0
					? containerDto_
					.getDocumentDtos().get(0).getDocumentDtos()
					: new ArrayList<DocumentDto>();
		} else if (mSelectedContainer != null) {
			UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) mSelectedContainer;
			documentDtos = unCategorizedBinDto_.getDocumentDtos().size() > 0
					? unCategorizedBinDto_
					.getDocumentDtos().get(0).getDocumentDtos()
					: new ArrayList<DocumentDto>();
		}

		// Because i starts at 1, the first file row's id is 8001.
		int i = 1;
		for (DocumentDto documentDto : documentDtos) {

			// In multi-select mode, documents already marked favourite are not listed.
			if (mCanSelectMultiple && documentDto.isFavourite())
				continue;

			View view = inflater.inflate(R.layout.item_multi_select_list,
					mLLMyDoxContainer, false);
			view.setId(i + 8000);
			view.setOnClickListener(mClickListener);
			TextView tvFileName = ((TextView) view
					.findViewById(R.id.tv_fav_doc_name));
			tvFileName.setText(documentDto.getNotNullName());
			tvFileName.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.fileicon, 0, 0, 0);
			view.setTag(documentDto);
			// The tick shows the state of mSelectedDocumentDtos at render time, which is why each
			// toggle re-runs showFoldersList.
			if (mSelectedDocumentDtos.contains(documentDto)) {
				((ImageView) view.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.drawable.ticselec);
			} else {
				((ImageView) view.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.drawable.tickicon);
			}
			mLLMyDoxContainer.addView(view);
			i++;
		}

	}

	/**
	 * used to search the text present in the search box
	 */
	private void search() {
		Log.d("MTK", "METHOD START : search()");
		String searchtext = mETSeachBox.getText().toString();
		// The eight string flags are positional search options; only the seventh is true.
		RequestSearchAll requestSearchAll = new RequestSearchAll(TouchDoxApplication.getmUserName(), searchtext, 
														"false",
														"false",
														"false",
														"false",
														"false",
														"false",
														"true",
														"false");
		Object[] restParams = new Object[] {
				"/search/searchAll",
				requestSearchAll, "PUT",
				ResponseSearchAll.class, null, 
				"application/json", "application/json", 
				TouchDoxApplication.getmToken() };

		final CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Hits are read from the first group of search result documents only.
				if (result != null && result instanceof ResponseSearchAll) {

					mDocumants_s.clear();
					
					ResponseSearchAll responseSearchAll = (ResponseSearchAll) result;
					
					// In multi-select mode, favourites and entries whose status is Local File are
					// dropped; in single mode only Local File entries are dropped. A null status
					// counts as not local.
					if (mCanSelectMultiple) {
						for(SearchResultDocumants_ documants_: responseSearchAll.getSearchResult().getSearchResultDocuments().get(0) .getSearchResultDocuments()) {
							if(!documants_.isIsFavourite() && (documants_.getStatus() == null || !documants_.getStatus().equalsIgnoreCase("Local File"))) {
								mDocumants_s.add(documants_);
							}
						}
					} else {
						for (SearchResultDocumants_ searchList : ((ResponseSearchAll) result).getSearchResult().getSearchResultDocuments().get(0).getSearchResultDocuments()) {
							//Removing the local files from the search 
							if(searchList.getStatus()!=null && searchList.getStatus().equalsIgnoreCase("Local File")){
								continue;
							}
							mDocumants_s.add(searchList);
						}
					}

					showSearchResultListView();
					mSearchResultAdapter.notifyDataSetChanged(); 
				} else {

					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occurred,
							2000);
				}
				// The progress bar is hidden after both the success branch and the failure branch
				// of this callback.
				mPBSearching.setVisibility(View.INVISIBLE);
			}
		};
	
	
		// The request goes through the data manager for the BSD_ON_PAID request type; its onError
		// only logs.
		AdxDataManagerFactory.getAdxDataManager(mHomeActivity,AdxDataRequestType.BSD_ON_PAID).getMyDoxHelper().searchAll(restParams, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				Log.d("MTK", "METHOD START : onSuccess()="+adxBusinessObject);
				callbackInterface.run(adxBusinessObject);
			}
			
			@Override
			public void onError(AdxDataError error) {
				Log.d("MTK", "METHOD START : onError()="+error);
				Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
			}
		});
		// The bar is made visible once the request has been handed off.
		mPBSearching.setVisibility(View.VISIBLE);
	}

	/**
	 * The body runs only while mListDocumentDtos is null, so the flat document list is built from
	 * the first response and kept afterwards.
	 */
	private void prepareDocumentsList() {
		if (mListDocumentDtos == null) {
			mListDocumentDtos = new ArrayList<>();
			mListFolderDocumentsDtos = new ArrayList<>();
			mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
			mListFolderDocumentsDtos.addAll(getContainerDtosList());
		
			if (mListDocumentDtos.size() <= 0)
				for (MixedDto mixedDto : mListFolderDocumentsDtos) {

					if (mixedDto instanceof ContainerDto_) {
						ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
						// Containers with no wrapper, or with an empty wrapper, give no documents.
						if (containerDto_.getDocumentDtos().size() > 0
								&& containerDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos().size() > 0) {
							mListDocumentDtos
									.addAll(containerDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos());
						}
					} else if (mixedDto instanceof UnCategorizedBinDto_) {
						// Bins are flattened the same way as containers, skipping a bin with no
						// wrapper or an empty one.
						UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_) mixedDto;
						if (binDto_.getDocumentDtos().size() > 0
								&& binDto_
										.getDocumentDtos().get(0)
										.getDocumentDtos().size() > 0) {
							mListDocumentDtos
									.addAll(binDto_
											.getDocumentDtos().get(0)
											.getDocumentDtos());
						}
					}
			
		}
		}

	}

	/**
	 * Called on click of search item
	 * 
	 * @param position
	 *            position of the search result item
	 */
	private void showCurrentSelection(int position) {
		DocumentDto currentDocument = null;
		final SearchResultDocumants_ documant = mDocumants_s.get(position);

		// The entity type is matched by substring in the order doc, folder, clip, loc, so a type
		// containing more than one of these takes the first matching branch.
		if (documant.getEntityType().contains("doc")) {
			for (DocumentDto dto : mListDocumentDtos) {

				// A search hit is mapped to the DocumentDto with the same id in mListDocumentDtos.
				// A hit with no match leaves the selection unchanged but still refreshes the list.
				if (dto.getValidObjectId() == documant.getDocumentId()) {
					currentDocument = dto;
					break;
				}

			}

			if (currentDocument != null) {
				// The virtual path from the search hit overwrites the one set from the folder
				// response.
				currentDocument.setVirtualPath(documant.getVirtualPath());
				if (!mCanSelectMultiple) {
					mSelectedDocumentDtos.clear();
				}

				// remove returning false means the document was not selected, so it is added; a
				// second click removes it again.
				if (!mSelectedDocumentDtos.remove(currentDocument)) {

					mSelectedDocumentDtos.add(currentDocument);
				}

			}
			mSearchResultAdapter.notifyDataSetChanged();
		} else if (documant.getEntityType().contains("folder")) {
			// The folder id is the text after the first underscore of the physical UID; for
			// example, prefix_42 gives 42. A UID without an underscore throws
			// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
			long fodlerId = Long.valueOf(documant.getPhysicalDocumentUid()
					.split("_")[1]);
			ContainerDto_ currentContainer = null;
			for (MixedDto dto : mListFolderDocumentsDtos) {

				if (dto.getValidObjectId() == fodlerId) {
					currentContainer = (ContainerDto_) dto;
					break;
				}

			}

			if (currentContainer != null) {

				// The matched folder becomes the expanded one, and its files are rendered under
				// its row.
				mSelectedContainer = currentContainer;
				showFoldersList();
			}

			// The view switch runs whether or not a folder matched, and it calls showFoldersList
			// again.
			showFolderSelectionView();
		} else if (documant.getEntityType().contains("clip")) {
			// Clips are resolved locally from mListDocumentDtos by the hit's file name; no request
			// is sent.
			showDocumentOfClip(documant.getFileName());
		} else if (documant.getEntityType().contains("loc")) {

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					if (result != null
							&& result instanceof ResponseFindDocumentBelongingToCoordinate) {
						// The location's documents come from the first wrapper of the response. In
						// multi-select mode favourites are then removed through the iterator,
						// which allows removal during the walk.
						mClipLocationDocumentList.clear();
						mClipLocationDocumentList
								.addAll(((ResponseFindDocumentBelongingToCoordinate) result)
										.getCollectionOfUserDocumentsDto()
										.getDocumentDtos().get(0)
										.getDocumentDtos());
						if (mCanSelectMultiple) {
							Iterator<DocumentDto> iterator = mClipLocationDocumentList.iterator();
							while (iterator.hasNext()) {
								if (iterator.next().isFavourite()) {
									iterator.remove();
								}
							}
						}

						if (mClipLocationDocumentList.size() > 0) {
							mClipLocationDocumentListAdapter
									.notifyDataSetChanged();
							showClipLocationDocumentView();
						} else {
							TextUtilities
									.showSuperToast(
											mHomeActivity,
											R.string.dlialog_msg_no_document_associated_with_this_location,
											2000);
						}

					} else {
						TextUtilities.showSuperToast(mHomeActivity,
								R.string.err_msg_error_occured,
								2000);
					}
				}
			};

			// The location id is parsed from the UID in the same way as the folder id above.
			long locationId = Long.valueOf(documant.getPhysicalDocumentUid()
					.split("_")[1]);

			mUtils.fetchDocumentsBelongingToLocation(locationId,
					callbackInterface);
		}
	}

	/**
	 * fetches document of the selected clip
	 * 
	 * @param clipName
	 *            name of the clip
	 */
	private void showDocumentOfClip(String clipName) {
		mClipLocationDocumentList.clear();
		// A document is added once for each clip entry whose name matches, ignoring case, so it
		// can appear more than once when several entries match.
		for (DocumentDto documentDto : mListDocumentDtos) {
			if (documentDto.getClips().size() > 0) {
				for (Clip clips : documentDto.getClips()) {
					for (String clip : clips.getClips()) {
						if (clip.equalsIgnoreCase(clipName)) {
							if (mCanSelectMultiple) {
								if (!documentDto.isFavourite())
									mClipLocationDocumentList.add(documentDto);
							} else {
								mClipLocationDocumentList.add(documentDto);
							}

						}
					}
				}
			}
		}
		// An empty result keeps the current view and shows a toast for two seconds instead.
		if (mClipLocationDocumentList.size() > 0) {
			showClipLocationDocumentView();
			mClipLocationDocumentListAdapter.notifyDataSetChanged();
		} else {
			TextUtilities
					.showSuperToast(
							mHomeActivity,
							R.string.dlialog_msg_no_document_associated_with_this_clip,
							2000);
		}
	}

	/**
	 * showing folder view
	 */
	private void showFolderSelectionView() {
		mLVDocumentsList.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
		// Each of these three helpers leaves exactly one of the three areas visible; this one also
		// re-renders the folder rows.
		mLLMyDoxContainer.setVisibility(View.VISIBLE);
		showFoldersList();
	}

	/**
	 * showing search result list
	 */
	private void showSearchResultListView() {
		mLVDocumentsList.setVisibility(View.GONE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.VISIBLE);
	}

	/**
	 * showing clip and location file list
	 */
	private void showClipLocationDocumentView() {
		mLVDocumentsList.setVisibility(View.VISIBLE);
		mLLMyDoxContainer.setVisibility(View.GONE);
		mLVSearchResults.setVisibility(View.GONE);
	}

	/**
	 * add selected file to be favorites
	 */
	public void addToFavorites() {

		if (mSelectedDocumentDtos.size() > 0) {
			// Ids are the selected documents' valid object ids as strings, in selection order; for
			// example, selecting ids 7 then 3 sends 7 and 3 in that order.
			String[] ids = new String[mSelectedDocumentDtos.size()];
			for (int i = 0; i < mSelectedDocumentDtos.size(); i++)
				ids[i] = String.valueOf(mSelectedDocumentDtos.get(i)
						.getValidObjectId());

			RequestAddDocumentIntoFavorite addDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(
					TouchDoxApplication.getmUserName(), ids);

			Object[] restParams = new Object[] {
					"/enrich/addDocumentIntoFavourite",
					addDocumentIntoFavorite, "POST",
					String.class, null, "application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// Success is a response body equal to true, ignoring case. Any other response
					// leaves the fragment open without a message.
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						// The global update count is raised by one and the first sign-in flag is
						// set before the full document set is fetched again through mUtils.
						TouchDoxApplication.setUpdateCount(TouchDoxApplication
								.getUpdateCount() + 1);

						System.out.println("Update Count is:::::"
								+ TouchDoxApplication.getUpdateCount());

						TouchDoxApplication.setFirstTimeSignIn(true);
						mUtils.fetchUserCompleteDocumentsAndFolders(
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof ResponseDocumentsAndFolders) {

											// The favourites dashboard, found by its fragment tag,
											// is marked to refresh before UIHandler is asked to
											// pop this fragment.
											mHomeActivity
													.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
											((FavoritesDashboardFragment) mHomeActivity.mFragmentManager
													.findFragmentByTag("fav dashboard fragment"))
													.setmShouldRefresh(true);
											/* hide select file fragment */
											System.out
													.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"
															+ TouchDoxApplication
																	.isFirstTimeSignIn());

											// Popping is posted to the handler, so it happens on
											// the UI thread even if this callback runs on another
											// thread.
											Message msg = new Message();
											msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
											uiHandler.sendMessage(msg);

										}
									}
								}, true);

						System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"
								+ TouchDoxApplication.isFirstTimeSignIn());

					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(
					callbackForAsync, restParams);
			asyncTask.execute();
		} else {
			((FavoritesDashboardFragment) mHomeActivity.mFragmentManager
					.findFragmentByTag("fav dashboard fragment"))
					.setmShouldRefresh(false);
			// With nothing selected, the dashboard is told not to refresh and the fragment is
			// popped through the handler in the same way.
			Message msg = new Message();
			msg.arg1 = POP_CURRENT_FRAGMENT_FLAG;
			uiHandler.sendMessage(msg);

		}

	}

	/**
	 * called when the done button is clicked to set the selected document to the
	 * alert
	 */
	public void setSelectedDocumentToAlert() {

		// A document is delivered only when exactly one is selected; with zero or several selected
		// the fragment just pops back and passes nothing.
		if (mSelectedDocumentDtos.size() == 1) {
			
			// When the application-wide add-document flag is set, the flag is reset and the
			// selection list itself is handed to the application instead of to an alert fragment.
			if(TouchDoxApplication.isToAddDoc()){
				TouchDoxApplication.setToAddDoc(false);
				TouchDoxApplication.setmSelectedDocs(mSelectedDocumentDtos);
				mHomeActivity.mFragmentManager.popBackStack();
			} else {
				AddAlertFragment addAlertFragment = (AddAlertFragment) mHomeActivity.mFragmentManager
						.findFragmentByTag("add alert fragment");
				// If the alert fragment is not found, nothing is popped and this fragment stays
				// open.
				if (addAlertFragment != null) {
					addAlertFragment.setmSelectedDocument(mSelectedDocumentDtos
							.get(0));
					mHomeActivity.mFragmentManager.popBackStack();
				}
			}
		} else {
			mHomeActivity.mFragmentManager.popBackStack();
		}
	}

	/**
	 * document adapter
	 */
	private class ClipLocationDocumentListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * The inflater is taken once, at construction, which happens in onCreateView.
		 */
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
			// Item ids are not used here; every row reports 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is bound again in full: its tick, name and tag are set for each
			// position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_multi_select_list,
						parent, false);
			}
			DocumentDto document = (DocumentDto) getItem(position);
			if (mSelectedDocumentDtos.contains(document)) {
				((ImageView) convertView.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.drawable.ticselec);
			} else {
				((ImageView) convertView.findViewById(R.id.iv_tick_icon))
						.setImageResource(R.drawable.tickicon);
			}
			((TextView) convertView.findViewById(R.id.tv_fav_doc_name))
					.setText(document.getNotNullName());
			// Tagging the row with its DocumentDto makes OnSearchItemClickListener treat a click
			// on it as a selection toggle.
			convertView.setTag(document);
			return convertView;
		}

	}

	/**
	 * Dispatches on the clicked row's tag. Search rows go to showCurrentSelection by position, and
	 * clip or location rows toggle their document.
	 */
	private class OnSearchItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			if (view.getTag() instanceof SearchResultDocumants_) {
				showCurrentSelection(position);
			} else if (view.getTag() instanceof DocumentDto) {
				// Here single mode clears first, so clicking the document that is already selected
				// clears it and adds it back, and it stays selected.
				if (!mCanSelectMultiple) {
					mSelectedDocumentDtos.clear();
				}
				if (!mSelectedDocumentDtos.remove(view.getTag())) {
					mSelectedDocumentDtos.add((DocumentDto) view.getTag());
				}
				mClipLocationDocumentListAdapter.notifyDataSetChanged();
			}

		}

	}

	/**
	 * Acts only while mIsSearching is true; before the first explicit search, typing changes
	 * nothing.
	 */
	private class SearchBoxTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// A trimmed length of 1 to 99 that passes matchSearchPattern starts a new search; for
			// example, "  abc " trims to abc, length 3. Text that fails the pattern leaves the
			// current results as they are.
			if (editable.toString().trim().length() > 0
					&& editable.toString().trim().length() < 100
					&& mIsSearching) {
				if (TextUtilities.matchSearchPattern(editable.toString().trim())) {
					if (asyncTask != null) {
						asyncTask.cancel(true);
					}
					search();
					showSearchResultListView();
				}
			} else if (mIsSearching) {
				if (asyncTask != null) {
					asyncTask.cancel(true);
				}
				mDocumants_s.clear();
				mIsSearching = false;
				mSearchResultAdapter.notifyDataSetChanged();
				showFolderSelectionView();

			}

		}

	}

	/**
	 * Adapter of search result
	 */
	private class SearchResultAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SearchResultAdapter() {
			inflater = getLayoutInflater(null);
		}

		@Override
		public int getCount() {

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
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_search_result_list, parent, false);
			}
			SearchResultDocumants_ documant = (SearchResultDocumants_) getItem(position);
			ImageView ivTickIcon = (ImageView) convertView
					.findViewById(R.id.iv_tick_icon);
			((TextView) convertView.findViewById(R.id.tv_search_result_text))
					.setText(documant.getFileName());
			// Every icon is reset first because convertView may be a recycled row that showed
			// another entity type.
			ivTickIcon.setVisibility(View.GONE);
			convertView.findViewById(R.id.iv_docicon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_foldericon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_clipicon).setVisibility(
					View.INVISIBLE);
			convertView.findViewById(R.id.iv_locationicon).setVisibility(
					View.INVISIBLE);
			// Odd positions get the grey background, so the rows alternate white, grey, white.
			if (position % 2 == 1) {
				convertView.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
			}

			if (documant.getEntityType().contains("doc")) {
				convertView.findViewById(R.id.iv_tick_icon).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.iv_docicon).setVisibility(
						View.VISIBLE);
				// The row is tagged with the matching DocumentDto only to test whether it is
				// selected; with no match, the previous tag is what gets tested.
				for (DocumentDto dto : mListDocumentDtos) {
					if (dto.getValidObjectId() == documant.getDocumentId()) {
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
				convertView.findViewById(R.id.iv_foldericon).setVisibility(
						View.VISIBLE);
			} else if (documant.getEntityType().contains("clip")) {
				convertView.findViewById(R.id.iv_clipicon).setVisibility(
						View.VISIBLE);
			} else if (documant.getEntityType().contains("loc")) {
				convertView.findViewById(R.id.iv_locationicon).setVisibility(
						View.VISIBLE);
			}

			// The final tag is always the search hit, which OnSearchItemClickListener relies on to
			// route clicks to showCurrentSelection.
			convertView.setTag(getItem(position));
			return convertView;
		}
	}

	/**
	 * Handles the done button, file rows and folder rows, and tells them apart by view id.
	 */
	private class SelectFileOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.action_button) {

				if (mCanSelectMultiple) {
					addToFavorites();
				} else {
					setSelectedDocumentToAlert();
				}

			} else if (v.getId() > 8000) {
				// The document is removed first, so clicking a selected file deselects it in
				// either mode; otherwise single mode clears the selection before adding.
				if (!mSelectedDocumentDtos.remove(v.getTag())) {
					if (!mCanSelectMultiple) {
						mSelectedDocumentDtos.clear();
					}
					mSelectedDocumentDtos.add((DocumentDto) v.getTag());
				}
				showFoldersList();
			} else if (v.getId() > 1000) {
				// Clicking a folder row makes it the expanded one and collapses the previously
				// expanded row.
				mSelectedContainer = ((MixedDto) v.getTag());
				showFoldersList();
			}
		}
	}

	/**
	 * Handler to handle the messaging in the UI; pops this fragment off the
	 * back stack when asked to
	 */

	private class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.arg1) {
			case POP_CURRENT_FRAGMENT_FLAG:
				// getFragmentManager returns null once the fragment is detached, and in that case
				// the message is ignored.
				if(getFragmentManager() != null)
					getFragmentManager().popBackStack();
				break;

			default:
				break;
			}
		}
	}
}
