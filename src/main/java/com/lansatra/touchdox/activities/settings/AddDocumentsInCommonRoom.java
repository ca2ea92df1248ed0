/*
 * Lets the user pick one of their own documents and add it to a common room whose id arrives in
 * the launching intent's extras. On creation it loads the user's folders and bins, first from the
 * local database helper and, if that reports an error, from the server. It then fills a linear
 * layout with one row per uncategorized bin and per container whose security level is not HIGH,
 * and expands the selected entry into its document rows. Row taps change the selected container or
 * the single selected document and redraw the layout, while a search path can swap that layout for
 * a list of search hits. The action button posts the selected document's id to the common room
 * endpoint and finishes with RESULT_OK once the server answers "true".
 */
package com.lansatra.touchdox.activities.settings;

import android.content.Context;
import android.content.Intent;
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

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.ContainerDto_;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.RequestAddDocumentsToCommonRoom;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.lansatra.touchdox.dto.SearchResultDocumants;
import com.lansatra.touchdox.dto.SearchResultDocumants_;
import com.lansatra.touchdox.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.TextUtilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Rows in mLLMyDoxContainer carry their DTO as tag and an id from a fixed range, so one shared
 * SelectFileOnClickListener can tell container rows, document rows and the action button apart.
 */
public class AddDocumentsInCommonRoom extends BaseActivity {

    private View mBackButton;
    private TextUtilities mUtils;
    /**
     * Folder-view entries in display order: every uncategorized bin of the response first, then
     * each container whose security level is not HIGH; filled by the fetch callback.
     */
    private List<MixedDto> mListFolderDocumentsDtos;
    /**
     * Container or bin whose documents are expanded under its row; set to the user's own Master
     * Bin after the fetch if nothing was chosen, later changed by row taps or folder search hits.
     */
    private MixedDto mSelectedContainer;
    /**
     * Current document selection; every path that adds to it clears or replaces it first, so it
     * holds at most one entry, which setSelectedDocumentForCommonRoom requires.
     */
    private List<DocumentDto> mSelectedDocumentDtos;
    private LinearLayout mLLMyDoxContainer;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
    private HomeActivity mHomeActivity;
    private EditText mETSeachBox;
    private ListView mLVSearchResults;
    private ListView mLVDocumentsList;
    private SelectFileOnClickListener mClickListener;
    private ProgressBar mPBSearching;
    /**
     * Hits of the last search response minus those whose status is Local File; backs
     * SearchResultAdapter.
     */
    private ArrayList<SearchResultDocumants_> mDocumants_s;
    /**
     * The text watcher starts searches only while this is true; empty or overlong text resets it
     * to false.
     */
    public boolean mIsSearching;
    private SearchResultAdapter mSearchResultAdapter;
    private List<DocumentDto> mClipLocationDocumentList;
    private ClipLocationDocumentListAdapter mClipLocationDocumentListAdapter;
    private TextUtilities.RestExecAsyncTask<RequestSearchAll, ResponseSearchAll> asyncTask;
    /**
     * Reused list carrying the one document id sent per add request; cleared before each call.
     */
    private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();
    private ImageButton actionButton;
    private DocumentDto mSelectedDocument;
    private List<DocumentDto> mListDocumentDtos;
    /**
     * Target common room from the intent extra mCommonRId; Bundle.getLong yields 0 when the key is
     * absent.
     */
    private long commonRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_select_shared_document);
        // These lists must exist before the fetch callback, the adapters and the click listener
        // touch them.
        mListFolderDocumentsDtos = new ArrayList<MixedDto>();
        mSelectedDocumentDtos = new ArrayList<DocumentDto>();
        mDocumants_s = new ArrayList<SearchResultDocumants_>();
        // One listener instance serves the action button, container rows and document rows, told
        // apart by view id.
        mClickListener = new SelectFileOnClickListener();
        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mUtils = new TextUtilities(AddDocumentsInCommonRoom.this);
        mLVSearchResults = (ListView) findViewById(R.id.lv_search_result);
        mLVDocumentsList = (ListView) findViewById(R.id.lv_document_list);
        mSearchResultAdapter = new SearchResultAdapter();
        TextView mTvActivityHeading = (TextView) findViewById(R.id.activity_heading);
        mTvActivityHeading.setText(TextUtilities
                .getBoldText(getString(R.string.common_room)));
        actionButton = (ImageButton) findViewById(R.id.action_button);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(mClickListener);
        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.activity_back_in,
                        R.anim.activity_back_out);

            }
        });

        // The room id is read before any request so addDocumentToCommonroom has it when the action
        // button is tapped.
        Intent getCommonRoomId = getIntent();
        if (getCommonRoomId != null) {
            long commonid = getCommonRoomId.getExtras().getLong("mCommonRId");
            commonRoomId = commonid;
        }
        mLVSearchResults.setAdapter(mSearchResultAdapter);
        mLVSearchResults.setAdapter(mSearchResultAdapter);
        mLVDocumentsList.setAdapter(mClipLocationDocumentListAdapter);
        OnSearchItemClickListener onSearchItemClickListener = new OnSearchItemClickListener();
        // Both list views share one item-click listener, which dispatches on the tag type of the
        // tapped row.
        mLVSearchResults.setOnItemClickListener(onSearchItemClickListener);
        mLVDocumentsList.setOnItemClickListener(onSearchItemClickListener);
        // Starts the asynchronous load; folder rows appear only when its callback runs.
        fetchUserCompleteDocumentsAndFolders();
    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }

    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;

    }

    /**
     * Returns the child containers of the first top-level ContainerDto, or an empty list when
     * there is none; it goes through getmDocumentsAndFoldersList, so each call also refreshes
     * virtual paths.
     */
    private List<ContainerDto_> getContainerDtosList() {
        List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
        if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
            containerDtos = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
                    .getContainerDtos().get(0).getContainerDtos();
        }
        return containerDtos;

    }

    /**
     * Same as getContainerDtosList for bins: the children of the first top-level
     * UnCategorizedBinDto, or an empty list.
     */
    private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
        List<UnCategorizedBinDto_> unCategorizedBinDto = new ArrayList<UnCategorizedBinDto_>();
        if (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
            unCategorizedBinDto = getmDocumentsAndFoldersList()
                    .getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
                    .get(0).getUnCategorizedBinDtos();
        }
        return unCategorizedBinDto;

    }

    /**
     * Builds the callback that turns a fetched response into folder-view entries, then starts the
     * fetch. fetchFolders runs this callback before drawing rows, so the entries and the default
     * selection exist when showFoldersList reads them.
     */
    public void fetchUserCompleteDocumentsAndFolders() {
        CallbackInterface callbackForAsync = new CallbackInterface() {
            @Override
            public void run(Object result) {
                if (result != null
                        && result instanceof ResponseDocumentsAndFolders) {

                    setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
                    // Bins are added before containers, which fixes the display order of the rows.
                    mListFolderDocumentsDtos
                            .addAll(getUncategorizedBinsList());
                    for (ContainerDto_ container : getContainerDtosList()) {
                        // High security containers are not offered
                        if (!container.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                            mListFolderDocumentsDtos.add(container);
                        }

                    }
                    // Only when nothing was chosen yet: the uncategorized bin named Master Bin
                    // (case ignored) owned by the logged-in user becomes the selection. With
                    // several matches the last wins; with none the selection stays null and no
                    // documents are expanded.
                    if (mSelectedContainer == null) {
                        // Select container of logged in user
                        for (MixedDto binDto_ : mListFolderDocumentsDtos) {
                            if (binDto_.getNotNullName().equalsIgnoreCase(
                                    "Master Bin")
                                    && binDto_ instanceof UnCategorizedBinDto_
                                    && ((UnCategorizedBinDto_) binDto_)
                                    .getUserName()
                                    .equalsIgnoreCase(
                                            TouchDoxApplication
                                                    .getmUserName())) {
                                mSelectedContainer = binDto_;
                            }
                        }
                    }

                }
            }
        };

        fetchFolders(callbackForAsync);
    }

    /**
     * Asks the database helper for the user's documents and folders. onSuccess feeds
     * callbackInterface directly; onError runs the same parameters through a RestExecAsyncTask
     * ending in the same callbackInterface, so both sources are handled alike.
     */
    private void fetchFolders(final CallbackInterface callbackForAsync) {
        Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
        final RequestDocumentAndFolders request_data = new RequestDocumentAndFolders(
                TouchDoxApplication.getmUserName(),
                "READ", "getUserDocumentsWithMasterBinAndPermission");
        // Positional parameters read by the helper and the async task: endpoint path, request
        // body, HTTP method, response class, then a null, two JSON media types and the session
        // token; the order matters to those readers.
        final Object[] restParams = new Object[]{
                "/fetchFile/getUserDocumentsWithMasterBinAndPermission", request_data,
                "POST", ResponseDocumentsAndFolders.class,
                null, "application/json", "application/json",
                TouchDoxApplication.getmToken(), "", ""};

        final CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null
                        && result instanceof ResponseDocumentsAndFolders) {
                    // Runs first so mListFolderDocumentsDtos and mSelectedContainer are filled
                    // before showFoldersList draws them.
                    callbackForAsync.run(result);

                    ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
                    setmDocumentsAndFoldersList(responseDocumentsAndFolders);
                    // Rows are drawn only for a valid response; any other result draws nothing.
                    showFoldersList();
                    Log.d("", "" + responseDocumentsAndFolders);
                } else {
                    AdxDataError error = new AdxDataError();
                    error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
                    error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
                }
            }
        };
        MyDoxDBHelper.getInstance(getApplicationContext())
                .getUserDocumentsWithMasterBinAndPermission(restParams,
                        new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object adxBusinessObject) {
                                Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
                                callbackInterface.run(adxBusinessObject);
                            }

                            @Override
                            public void onError(AdxDataError error) {
                                // Fall back to fetching from the server
                                TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils
                                        .new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
                                        callbackInterface,
                                        restParams);
                                // Empty varargs: the request body already travels inside
                                // restParams.
                                asyncTask.execute(new RequestDocumentAndFolders[]{});
                            }
                        });
    }

    /**
     * Getter with a side effect. For each child container named exactly as the logged-in user, and
     * for every uncategorized bin, documents in the first document wrapper owned by that user get
     * the container or bin name as virtual path. With no response stored, it stores and returns an
     * empty ResponseDocumentsAndFolders.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        if (mDocumentsAndFoldersList != null) {
            List<ContainerDto> containerDtoList = mDocumentsAndFoldersList
                    .getUserDocumentWithMasterBinDto().getContainerDtos();
            if (containerDtoList != null && containerDtoList.size() > 0) {
                for (ContainerDto_ containerDto_ : containerDtoList.get(0)
                        .getContainerDtos()) {
                    if (containerDto_.getNotNullName().equals(
                            TouchDoxApplication.getmUserName())
                            && containerDto_.getDocumentDtos() != null
                            && containerDto_.getDocumentDtos().size() > 0) {
                        // Only the first DocumentDtosWrapper2 in a container is read.
                        for (DocumentDto documentDto : ((DocumentDtosWrapper2) containerDto_
                                .getDocumentDtos().get(0)).getDocumentDtos()) {
                            if (documentDto.getUserName().equals(
                                    TouchDoxApplication.getmUserName())) {
                                documentDto.setVirtualPath(containerDto_
                                        .getNotNullName());
                            }
                        }
                    }
                }
            }
            List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList
                    .getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
            if (unCategorizedBinDtoList != null
                    && unCategorizedBinDtoList.size() > 0) {
                for (UnCategorizedBinDto_ binDto_ : unCategorizedBinDtoList
                        .get(0).getUnCategorizedBinDtos()) {
                    // Bins with no document wrappers are skipped, as containers above are.
                    if (binDto_.getDocumentDtos() != null
                            && binDto_.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : ((DocumentDtosWrapper2) binDto_
                                .getDocumentDtos().get(0)).getDocumentDtos()) {
                            if (documentDto.getUserName().equals(
                                    TouchDoxApplication.getmUserName())) {
                                documentDto
                                        .setVirtualPath(binDto_.getNotNullName());
                            }
                        }
                    }
                }
            }
        } else {
            mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
        }
        return mDocumentsAndFoldersList;
    }

    /**
     * A null response is replaced by one holding a single empty ContainerDto and a single empty
     * UnCategorizedBinDto, so the size() > 0 checks in getContainerDtosList and
     * getUncategorizedBinsList pass and get(0) has an element to read.
     */
    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
        if (mDocumentsAndFoldersList == null) {
            mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
            mDocumentsAndFoldersList
                    .getUserDocumentWithMasterBinDto().getContainerDtos().add(new ContainerDto());
            mDocumentsAndFoldersList
                    .getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
                    .add(new UnCategorizedBinDto());
        }
        this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
    }

    /**
     * Rebuilds the folder view from scratch: one row per entry with the DTO as tag. The selected
     * entry's document rows are inflated right after its row, so for entries A, B, C with B
     * selected the layout reads A, B, B's documents, C.
     */
    private void showFoldersList() {
        int idIndex = 1;
        mLLMyDoxContainer.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (MixedDto mixedDto : mListFolderDocumentsDtos) {
            View view = inflater.inflate(
                    R.layout.item_mydox_container_clips, mLLMyDoxContainer,
                    false);
            // Container ids run 1001, 1002 and so on; they stay below the document range (above
            // 8000) while there are at most 7000 entries.
            view.setId(idIndex + 1000);
            View ibModifyOption = view
                    .findViewById(R.id.iv_modify_container_clip_location);
            view.setOnClickListener(mClickListener);
            view.setTag(mixedDto);
            ibModifyOption.setVisibility(View.INVISIBLE);
            ((TextView) view.findViewById(R.id.tv_name_container_clip_location))
                    .setText(Html.fromHtml("<b>" + mixedDto.getNotNullName() + "</b>"));
            idIndex = idIndex + 1;
            mLLMyDoxContainer.addView(view);
            // equals on the DTO decides which row expands; loadFilesList itself reads
            // mSelectedContainer, not this loop variable.
            if (mixedDto.equals(mSelectedContainer)) {
                loadFilesList(inflater);
            }
        }
    }

    /**
     * Appends the selected entry's documents, read from its first document wrapper or empty when
     * it has none; an entry that is not a ContainerDto_ is cast to UnCategorizedBinDto_. Called
     * only for the row equal to mSelectedContainer, so the selection is non-null here.
     */
    private void loadFilesList(LayoutInflater inflater) {

        int idIndex = 1;
        List<DocumentDto> documentDtos = null;
        if (mSelectedContainer != null
                && mSelectedContainer instanceof ContainerDto_) {
            ContainerDto_ containerDto_ = (ContainerDto_) mSelectedContainer;
            documentDtos = containerDto_.getDocumentDtos() != null
                    && containerDto_.getDocumentDtos().size() > 0
                    ? ((DocumentDtosWrapper2) containerDto_
                    .getDocumentDtos().get(0)).getDocumentDtos()
                    : new ArrayList<DocumentDto>();
        } else if (mSelectedContainer != null) {
            UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) mSelectedContainer;
            documentDtos = unCategorizedBinDto_.getDocumentDtos() != null
                    && unCategorizedBinDto_.getDocumentDtos().size() > 0
                    ? ((DocumentDtosWrapper2) unCategorizedBinDto_
                    .getDocumentDtos().get(0)).getDocumentDtos()
                    : new ArrayList<DocumentDto>();
        }
        // Local File entries are removed through the iterator, since removing inside a for-each
        // over the same list would throw ConcurrentModificationException.
        Iterator<DocumentDto> myItr = documentDtos.iterator();
        while(myItr.hasNext()){
            DocumentDto doc = myItr.next();
            if(doc.getStatus()!=null && doc.getStatus().equalsIgnoreCase("Local File"))
            {
                myItr.remove();
            }
        }

        // Document ids start at 8001 and rise only for shown rows; favourites get no row and use
        // no id.
        for (DocumentDto documentDto : documentDtos) {
            if (!documentDto.isFavourite()) { // Hide fav documents

                final View view = inflater.inflate(R.layout.item_multi_select_list,
                        mLLMyDoxContainer, false);
                view.setId(idIndex + 8000);
                view.setOnClickListener(mClickListener);
                final TextView fileName = ((TextView) view
                        .findViewById(R.id.tv_fav_doc_name));
                fileName.setText(documentDto.getNotNullName());
                fileName
                        .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.fileicon, 0, 0, 0);
                view.setTag(documentDto);
                // The tick image reflects membership in the selection, so the redraw after a tap
                // shows the new state.
                if (mSelectedDocumentDtos.contains(documentDto)) {
                    ((ImageView) view.findViewById(R.id.iv_tick_icon))
                            .setImageResource(R.drawable.ticselec);
                } else {
                    ((ImageView) view.findViewById(R.id.iv_tick_icon)).setImageResource(R.drawable.tickicon);
                }
                mLLMyDoxContainer.addView(view);
                idIndex = idIndex + 1;
            }
        }
    }

    /**
     * Does nothing unless exactly one document is selected; with none selected, a tap on the
     * action button has no effect.
     */
    public void setSelectedDocumentForCommonRoom() {
        if (mSelectedDocumentDtos.size() == 1) {
            setmSelectedDocument(mSelectedDocumentDtos.get(0));
            addDocumentToCommonroom();
        }

    }

    /**
     * Posts the selected document's id with the user name and commonRoomId, expecting a String
     * reply. A reply equal to "true" ignoring case sets RESULT_OK, shows a success toast and
     * finishes; null or any other reply shows an error toast and keeps the screen open.
     */
    private void addDocumentToCommonroom() {
        commonRoomSharedDocumentId.clear();
        commonRoomSharedDocumentId.add(Long.valueOf(getmSelectedDocument().getValidObjectId()));
        RequestAddDocumentsToCommonRoom addDocumentToCommonroom = new RequestAddDocumentsToCommonRoom(TouchDoxApplication.getmUserName(),
                commonRoomId, commonRoomSharedDocumentId);
        final Object[] paramsForAsync = new Object[]{
                "/commonroom/addDocumentsIntoCommonRoom",
                addDocumentToCommonroom, "POST",
                String.class, null, "application/json",
                "application/json", TouchDoxApplication.getmToken(), null,
                ""};

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result.toString().equalsIgnoreCase("true")) {
                    setResult(RESULT_OK);
                    TextUtilities.showSuperToast(
                            AddDocumentsInCommonRoom.this,
                            getString(R.string.document_added_into_common_room),
                            2000);
                    finish();

                } else {
                    TextUtilities.showSuperToast(
                            AddDocumentsInCommonRoom.this,
                            getString(R.string.error_occured),
                            2000);
                }
            }
        };
        TextUtilities.RestExecAsyncTask<RequestAddDocumentsToCommonRoom, String> restAsynTask = mUtils
                .new RestExecAsyncTask<RequestAddDocumentsToCommonRoom, String>(

                callbackInterface, paramsForAsync);
        restAsynTask.execute(new RequestAddDocumentsToCommonRoom[]{});

    }

    private void search() {
        Log.d("MTK", "METHOD START : search()");

        String searchtext = mETSeachBox.getText().toString();
        // Search box text plus eight string flags in fixed order; only the seventh flag is "true".
        RequestSearchAll requestSearchAll = new RequestSearchAll(
                TouchDoxApplication.getmUserName(), searchtext, "false", "false", "false",
                "false", "false", "false", "true", "false");
        Object[] restParams = new Object[]{
                "/search/searchAll", requestSearchAll,
                "PUT", ResponseSearchAll.class, null,
                "application/json", "application/json", TouchDoxApplication.getmToken()};

        final CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                // Hits are read only from the first result group; the list is cleared first so
                // results never pile up across searches.
                if (result != null && result instanceof ResponseSearchAll) {
                    mDocumants_s.clear();
                    ResponseSearchAll responseSearchAll = (ResponseSearchAll) result;
                    for (SearchResultDocumants_ searchList : ((SearchResultDocumants) (((ResponseSearchAll) result)
                            .getSearchResult().getSearchResultDocuments().get(0)))
                            .getSearchResultDocuments()) {
                        if(searchList.getStatus()!=null && searchList.getStatus().equalsIgnoreCase("Local File"))
                        {
                            continue;

                        }
                        mDocumants_s.add(searchList);
                    }
                    showSearchResultListView();
                    mSearchResultAdapter.notifyDataSetChanged();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity,
                            R.string.err_msg_error_occurred,
                            2000);
                }
                // Hidden after both a valid and an invalid response; the onError path below only
                // logs and leaves the bar unchanged.
                mPBSearching.setVisibility(View.INVISIBLE);
            }

        };
        AdxDataManagerFactory
                .getAdxDataManager(getApplicationContext(), AdxDataRequestType.BSD_ON_PAID)
                .getMyDoxHelper().searchAll(restParams,
                new IAdxDataManagerCallback() {

                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
                        callbackInterface.run(adxBusinessObject);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        Log.d("MTK", "METHOD START : onError()=" + error);
                        Debug.log(error.getErrorCode() + ":"
                                + error.getErrorMessage());
                    }
                });
        // Shown after the request is issued, as the loading sign for the pending callback.
        mPBSearching.setVisibility(View.VISIBLE);
    }

    /**
     * Exactly one of the three views is visible at a time; this one shows only the search hits.
     */
    private void showSearchResultListView() {
        mLVDocumentsList.setVisibility(View.GONE);
        mLLMyDoxContainer.setVisibility(View.GONE);
        mLVSearchResults.setVisibility(View.VISIBLE);
    }

    /**
     * Returning to the folder view also redraws its rows so selection changes made from search
     * show up.
     */
    private void showFolderSelectionView() {
        mLVDocumentsList.setVisibility(View.GONE);
        mLVSearchResults.setVisibility(View.GONE);
        mLLMyDoxContainer.setVisibility(View.VISIBLE);
        showFoldersList();
    }

    /**
     * Acts once the text has changed. Trimmed length 0, or 100 and above, ends an active search
     * and restores the folder view; lengths 1 to 99 matching TextUtilities.matchSearchPattern
     * start a new search while mIsSearching is true, cancelling asyncTask first when set. Example:
     * "   " trims to empty and resets; "report" can start a search.
     */
    private class SearchBoxTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable arg0) {
            if (!(arg0.toString().trim().length() > 0
                    && arg0.toString().trim().length() < 100)) {
                if (mIsSearching) {
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    mDocumants_s.clear();
                    mIsSearching = false;
                    mSearchResultAdapter.notifyDataSetChanged();
                    showFolderSelectionView();
                }
            } else if (mIsSearching) {
                if (TextUtilities.matchSearchPattern(arg0.toString().trim())) {
                    if (asyncTask != null) {
                        asyncTask.cancel(true);
                    }
                    search();
                    showSearchResultListView();
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence search_words, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Adapter for mLVDocumentsList over mClipLocationDocumentList; each row is tagged with its
     * DocumentDto so OnSearchItemClickListener treats a tap as a document selection.
     */
    private class ClipLocationDocumentListAdapter extends BaseAdapter {
        LayoutInflater inflater = (LayoutInflater) AddDocumentsInCommonRoom.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mClipLocationDocumentList.size();
        }

        @Override
        public Object getItem(int position) {
            return mClipLocationDocumentList.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the convertView when given; the tick image, name and tag are rewritten on
            // every call so a recycled row never shows another document's state.
            if (view == null) {
                view = inflater.inflate(R.layout.item_multi_select_list,
                        parent, false);
            }
            DocumentDto documentDto = (DocumentDto) getItem(position);
            if (mSelectedDocumentDtos.contains(documentDto)) {
                ((ImageView) view.findViewById(R.id.iv_tick_icon))
                        .setImageResource(R.drawable.ticselec);
            } else {
                ((ImageView) view.findViewById(R.id.iv_tick_icon))
                        .setImageResource(R.drawable.tickicon);
            }
            ((TextView) view.findViewById(R.id.tv_fav_doc_name))
                    .setText(documentDto.getNotNullName());
            view.setTag(documentDto);
            return view;
        }

    }

    /**
     * Shared by both list views: a SearchResultDocumants_ tag routes to showCurrentSelection, a
     * DocumentDto tag selects that document.
     */
    private class OnSearchItemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int postion,
                                long arg3) {
            if (view.getTag() instanceof SearchResultDocumants_) {
                showCurrentSelection(postion);
            } else if (view.getTag() instanceof DocumentDto) {
                // Clearing first leaves the remove below nothing to find, so the tapped document
                // always becomes the only selection; a second tap does not deselect it.
                mSelectedDocumentDtos.clear();
                if (!mSelectedDocumentDtos.remove(view.getTag())) { // Removed doc already selected
                    mSelectedDocumentDtos.add((DocumentDto) view.getTag());
                }
                mClipLocationDocumentListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter over mDocumants_s for the search list; getCount answers 0 when the list is null.
     */
    private class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) AddDocumentsInCommonRoom.this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mDocumants_s == null ? 0 : mDocumants_s.size();
        }

        @Override
        public Object getItem(int position) {
            return mDocumants_s.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_search_result_list,
                        parent, false);
            }
            SearchResultDocumants_ searchResultDocumants_ = (SearchResultDocumants_) getItem(position);

            final ImageView ivTickIcon = (ImageView) view
                    .findViewById(R.id.iv_tick_icon);
            ((TextView) view.findViewById(R.id.tv_search_result_text))
                    .setText(searchResultDocumants_.getFileName());
            // All icons are reset before the entity type picks which to show, since a recycled row
            // keeps the previous hit's visibility.
            ivTickIcon.setVisibility(View.GONE);
            view.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_locationicon)
                    .setVisibility(View.INVISIBLE);
            // Highlight even and odd rows in alternate background
            if (position % 2 == 1) {
                // Positions 1 and 3 get grey; 0 and 2 fall to the white branch.
                view.setBackgroundResource(R.drawable.list_item_greybackground);
            } else {
                view.setBackgroundResource(R.drawable.list_item_whitebackground);
            }

            // For a document hit, the DocumentDto with the same object id in mListDocumentDtos is
            // set as tag only long enough to choose the tick image.
            if (searchResultDocumants_.getEntityType().contains("doc")) {
                view.findViewById(R.id.iv_tick_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_docicon).setVisibility(
                        View.VISIBLE);
                for (DocumentDto documentDto : mListDocumentDtos) {
                    if (documentDto.getValidObjectId() == searchResultDocumants_
                            .getDocumentId()) {
                        view.setTag(documentDto);
                        break;
                    }
                }
                if (mSelectedDocumentDtos.contains(view.getTag())) {
                    ivTickIcon.setImageResource(R.drawable.tickiconselect);
                } else {
                    ivTickIcon.setImageResource(R.drawable.tickicon);
                }
            } else if (searchResultDocumants_.getEntityType().contains("folder")) {
                view.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
            }
            // Replaces the temporary tag with the search hit, which OnSearchItemClickListener
            // needs to route the tap to showCurrentSelection.
            view.setTag(getItem(position));
            return view;
        }

    }

    /**
     * Handles a tapped hit by its position in mDocumants_s. A document hit selects the matching
     * DocumentDto as the only selection and copies the hit's virtual path onto it; with no match
     * the selection is unchanged. A folder hit makes the matching folder entry the selected
     * container and returns to the folder view.
     */
    private void showCurrentSelection(int position) {
        SearchResultDocumants_ searchResultDocumants_ = mDocumants_s.get(position);
        if (searchResultDocumants_.getEntityType().contains("doc")) {
            DocumentDto documentDto = null;
            for (DocumentDto documentDto_ : mListDocumentDtos) {
                if (documentDto_.getValidObjectId() == searchResultDocumants_.getDocumentId()) {
                    documentDto = documentDto_;
                    break;
                }
            }
            if (documentDto != null) {
                documentDto.setVirtualPath(searchResultDocumants_
                        .getVirtualPath());
                mSelectedDocumentDtos.clear();
                if (!mSelectedDocumentDtos.remove(documentDto)) { // Removed doc already selected
                    mSelectedDocumentDtos.add(documentDto);
                }
            }
            mSearchResultAdapter.notifyDataSetChanged();
        } else if (searchResultDocumants_.getEntityType().contains("folder")) {
            // The folder id is the second underscore-separated segment of the physical UID: "x_42"
            // and "x_42_7" both give 42; a UID without an underscore throws
            // ArrayIndexOutOfBoundsException, a non-numeric segment NumberFormatException.
            long fodlerId = Long.valueOf(searchResultDocumants_
                    .getPhysicalDocumentUid().split("_")[1]);
            ContainerDto_ containerDto_ = null;
            for (MixedDto mixedDto : mListFolderDocumentsDtos) {
                if (mixedDto.getValidObjectId() == fodlerId) {
                    containerDto_ = (ContainerDto_) mixedDto;
                    break;
                }
            }
            // With no entry of that id, the selection stays as it was, but the view still switches
            // back to folders.
            if (containerDto_ != null) {
                mSelectedContainer = containerDto_;
                showFoldersList();
            }
            showFolderSelectionView();
        }
    }

    /**
     * Dispatches by view id: the action button first, then ids above 8000 as document rows, then
     * ids above 1000 as container rows. App resource ids are large generated values, so the action
     * button must be tested before the ranges it would otherwise fall into.
     */
    private class SelectFileOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.action_button) {
                setSelectedDocumentForCommonRoom();
            } else if (view.getId() > 8000) {
                // A tap on the selected document deselects it, since remove returns true; a tap on
                // any other document replaces the selection. The whole layout is then redrawn to
                // update tick images.
                if (!mSelectedDocumentDtos.remove(view.getTag())) {
                    mSelectedDocumentDtos.clear();
                    mSelectedDocumentDtos.add((DocumentDto) view.getTag());
                }
                showFoldersList();
            } else if (view.getId() > 1000) {
                // Selecting another entry expands its documents instead of the previous one's; the
                // document selection is kept.
                mSelectedContainer = (MixedDto) view.getTag();
                showFoldersList();
            }
        }
    }
}
