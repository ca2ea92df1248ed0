/*
 * Searches a user's documents, folders, clips and locations, and opens a chosen document. On
 * create it restores the mode flags and shows up to five recently viewed entries from
 * SearchDocumentDBHelper. It also builds a flat document table from the folder tree, taking the
 * tree from the application cache, else the local database, else the server. Typed or spoken
 * queries go through MyDoxDBHelper.searchAll, and the hits replace the list behind the adapter.
 * Tapping a document hit matches it by id against that table, checks its type and local copies,
 * and may fetch it with a decrypt request followed by a download. It then opens
 * DocumentViewerActivity through its static mSelectedDocument field, and password-protected PDFs
 * pass through a dialog first.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.speech.RecognizerIntent;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDeletePingCommand;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.lansatra.touchdox.dto.SearchResultDocumants;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.itextpdf.text.exceptions.BadPasswordException;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The fields below are shared by listeners and network callbacks instead of being passed as
 * arguments, so each step reads state left by an earlier one. mDocumants_s feeds the adapter,
 * mSelectedPosition feeds showCurrentSelection, and mListDocumentDtos is the table that search
 * hits are matched against.
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Request code passed to startActivityForResult for the speech recognizer. onActivityResult
	 * acts only on this code and ignores every other one.
	 */
	private final int REQ_CODE_SPEECH_INPUT=100;

    protected boolean mIsSearching;

    /**
     * Row index written by the item click listener and read right away by showCurrentSelection. It
     * indexes mDocumants_s, so it is only meaningful while that list has not been replaced.
     */
    private int mSelectedPosition;

    private EditText mETSearchBox;

    private ListView mLVSearchResults;

    private TextView mTVSearchResultCount;

    private SearchOnClickListener mClickListener;

    private SearchResultAdapter mSearchResultAdapter;

    /**
     * Backing list of the result adapter. It is filled either with recent views from
     * fetchRecentViewedDocument or with the hits from search(). The adapter reads it directly, so
     * every change is followed by notifyDataSetChanged.
     */
    private ArrayList<SearchResultDocumants_> mDocumants_s;
    
    /**
     * Holds the spoken query from voice input. When it is non-null, search() and
     * refreshResultCount() both use it instead of the edit box text.
     */
    private String searchText;

    private LinearLayout mLoginFormView;

    private ImageView mSearchBoxReset;

    /**
     * Scratch list that fetchRecentViewedDocument uses to keep the first five stored entries
     * before copying them into mDocumants_s.
     */
    private ArrayList<SearchResultDocumants_> mListDocumants_s = new ArrayList<>();

    /**
     * Flat list of uncategorized bins, own containers and shared containers. getFilesFolder clears
     * and refills it, while fetchUserCompleteDocumentsAndFolders appends to whatever it already
     * holds. prepareDocumentsList reads it, and the folder branch of showCurrentSelection searches
     * it by id.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();

    /**
     * Documents pulled out of mListFolderDocumentsDtos by prepareDocumentsList. A tapped document
     * hit that has no entry here is treated as stale and removed from the recent list.
     */
    private ArrayList<DocumentDto> mListDocumentDtos = new ArrayList<>();

    private ResponseDocumentsAndFolders responseDocumentsAndFolders;

    private TextView mHeadingView;
    
    private ImageView mDiscarSave;

    private LinearLayout mLLSearchBox;
    
    private LinearLayout mLLVoiceBox;
    
    /**
     * Parsed folder tree stored by setmDocumentsAndFoldersList. The getter starts a server fetch
     * whenever this is still null.
     */
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;

    private CallbackInterface callbackInterface;

    /**
     * Dismissed, when non-null, after every outcome of getPingDocument, including HTTP errors and
     * failures.
     */
    private ProgressDialog mUpDialog;

    /**
     * Download call from downloadFileFromServer. mResponseService1 below holds the decrypt call
     * from fetDocumentFromServer, and the progress dialog's cross cancels both.
     */
    private Call<ResponseBody> mResponseService;
    private Call<ResponseBody> mResponseService1;
    /**
     * Reset on each fetch. It stays null unless the document is in a common room and belongs to
     * someone other than the container owner.
     */
    private Long commonRoomId;
    private String privateFolderCode;

    /**
     * Progress dialog for the decrypt-and-download sequence. Each failure path dismisses it, and
     * so does writeResponseBodyToDisk once the file is written.
     */
    private ProgressDialog mDialog;

    private MasterLayout masterLayout;

    /**
     * Cleared at the start of each fetch and set by the dialog's cross. writeResponseBodyToDisk
     * checks it only after the whole body is on disk, to decide whether to open the file or just
     * close the dialog.
     */
    private boolean isCancelled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search_new_layout);

        // Missing keys default to false, so both business and home mode stay off until they have
        // been saved once.
        SharedPreferences appProps=getSharedPreferences("ApplicationMode", MODE_PRIVATE);
        boolean mBusinessModeOn=appProps.getBoolean("mBusinessModeOn", false);
        TouchDoxApplication.setIsBusinessMode(mBusinessModeOn);
        System.out.println("TouchDoxApplication.setIsBusinessMode()::::::"+mBusinessModeOn);
        boolean mHomeModeOn=appProps.getBoolean("mHomeModeOn", false);
        TouchDoxApplication.setIsHomeMode(mHomeModeOn);
        System.out.println("TouchDoxApplication.setIsHomeMode()::::::"+mHomeModeOn);
        
        // The plain heading is hidden and the search box row is shown in its place. onPause and
        // onResume toggle the search row again.
        mHeadingView = (TextView) findViewById(R.id.activity_heading);
        mHeadingView.setVisibility(View.GONE);

        mLLSearchBox = (LinearLayout) findViewById(R.id.ll_searchbox);
        mLLSearchBox.setVisibility(View.VISIBLE);
        
        mLLVoiceBox = (LinearLayout) findViewById(R.id.ll_VoiceBox);
        mLLVoiceBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Voice input is offered only when the paid flag is set. onResume reloads that
				// flag from the "AppProps" preferences; otherwise a feature dialog describes voice
				// search.
				if(TouchDoxApplication.isPaid()){
					promptSpeechInput();
				}else{
					new TextUtilities(SearchActivity.this).featureDialogs(
							getResources().getString(R.string.voice_prompt_heading),
							getResources().getString(R.string.voice_prompt_message),
							getResources().getDrawable(R.mipmap.ic_keyboard_voice_black_24px));
				}
			}
		});

        mDiscarSave = (ImageView) findViewById(R.id.new_head_back);

        mSearchBoxReset = (ImageView) findViewById(R.id.reset_search);
        // The reset button shows a microphone icon and starts voice input exactly like the voice
        // box above.
        mSearchBoxReset.setImageDrawable(getResources().getDrawable(R.mipmap.ic_mic_black));

        mDiscarSave.setImageDrawable(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);

        mDiscarSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches close the screen; the first one also clears the application's
                // from-search flag before closing.
                if(TouchDoxApplication.isFromSearch()) {
                    TouchDoxApplication.setIsFromSearch(false);
                    finish();
                }else{
                    finish();
                }
            }
        });
        mSearchResultAdapter = new SearchResultAdapter();
        mClickListener = new SearchOnClickListener();
        // Makes sure the adapter has a list to read. getCount also returns 0 when the list is
        // null.
        if (mDocumants_s == null)
            mDocumants_s = new ArrayList<SearchResultDocumants_>();


        mETSearchBox = (EditText) findViewById(R.id.et_search_text);

        mSearchBoxReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				if(TouchDoxApplication.isPaid()){
					promptSpeechInput();
				}else{
					new TextUtilities(SearchActivity.this).featureDialogs(
							getResources().getString(R.string.voice_prompt_heading),
							getResources().getString(R.string.voice_prompt_message),
							getResources().getDrawable(R.mipmap.ic_keyboard_voice_black_24px));
				}
            }
        });


        mLVSearchResults = (ListView) findViewById(R.id.lv_search_result);

        mTVSearchResultCount = (TextView) findViewById(R.id.tv_search_result_count);

        mLVSearchResults.setAdapter(mSearchResultAdapter);
        mLVSearchResults.setOnItemClickListener(new OnSearchItemClickListener());
        // Long presses on the search box go to the listener built by TextUtilities.disablePaste
        // instead of the default handler.
        mETSearchBox.setOnLongClickListener(TextUtilities.disablePaste());
        mETSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // A search starts on IME_NULL (the Enter key) only when the text is not blank, but
                // on IME_ACTION_SEARCH even when it is blank. In both cases
                // TextUtilities.matchSearchPattern must accept the text; an empty box that gets
                // this far reaches search(), which shows the enter-text toast.
                if (((v.getText() != null && v.getText().toString().trim().length()>0) && (actionId == EditorInfo.IME_NULL)) || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtilities.matchSearchPattern(mETSearchBox.getText().toString())) {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        if (SearchActivity.this.getCurrentFocus() != null)
                            imm.hideSoftInputFromWindow(SearchActivity.this.getCurrentFocus().getWindowToken(), 0);
                        // Clearing the spoken query makes search() and the result label use the
                        // typed text rather than an earlier voice phrase.
                        searchText = null;
                        search();
                        mIsSearching = true;
                    }
                }

                // Returning false leaves the event unconsumed, so the system's default handling
                // for the action still runs.
                return false;
            }
        });
        // Shows recent views before any query. getFilesFolder builds the document table that taps
        // on results need.
        fetchRecentViewedDocument();
        getFilesFolder();
    }

	private void promptSpeechInput() {
        // Asks the system recognizer for free-form speech in US English. The result comes back to
        // onActivityResult under REQ_CODE_SPEECH_INPUT; if no activity can handle the intent, a
        // short toast says speech is not supported.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receiving speech input
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or a missing result Intent leaves the list and the query
                // unchanged.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the top recognition candidate is used; it is kept in searchText until
                    // the next typed search clears it.
                    searchText=result.get(0);
                    // search() checks searchText first, so the spoken phrase is searched without
                    // being written into the edit box.
                    search();
                }
                break;
            }
        }
    }

    /**
     * Loads the stored recent entries from SearchDocumentDBHelper and shows at most five of them.
     * setSearchDocSize(true) marks the list as recent views, so refreshResultCount leaves the
     * label alone while the list is non-empty. Errors leave the list as it was.
     */
    private void fetchRecentViewedDocument(){
        SearchDocumentDBHelper.getInstance(SearchActivity.this).search(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object object) {
                List<SearchResultDocumants_> fetched = (List<SearchResultDocumants_>) object;
                // Example: 8 stored entries take this branch, and the first five are kept. Exactly
                // 5 entries or fewer go to the else branch and are shown as they are.
                if (fetched.size() > 5) {
                    mListDocumants_s.clear();
                    for (int i = 0; i < fetched.size(); i++) {
                        // The loop walks every fetched entry but adds only while fewer than five
                        // are held, so entries 6 and later are skipped in order.
                        if (mListDocumants_s.size() != 5) {
                            mListDocumants_s.add(fetched.get(i));
                        }
                    }
                    mDocumants_s.clear();
                    mDocumants_s.addAll(mListDocumants_s);
                    mSearchResultAdapter.notifyDataSetChanged();
                    TouchDoxApplication.setSearchDocSize(true);
                    refreshResultCount();
                }else{
                    mDocumants_s.clear();
                    mDocumants_s.addAll(fetched);
                    mSearchResultAdapter.notifyDataSetChanged();
                    TouchDoxApplication.setSearchDocSize(true);
                    refreshResultCount();
                }
            }

            @Override
            public void onError(AdxDataError error) {

            }
        });
    }
    /**
     * Reads the query from searchText, or from the edit box when that is null. An empty query
     * gives a toast, and more than five space-separated parts gives the five-words toast.
     * Otherwise the request goes to MyDoxDBHelper.searchAll, and its callback replaces
     * mDocumants_s. Errors are only logged, so the list and the label keep their earlier contents.
     */
    private void search() {
        Log.d("MTK", "METHOD START : search()");
        String searchText = this.searchText;
        if(searchText==null){
             searchText = mETSearchBox.getText().toString();
        }
        System.out.println(":::::::::searchtext:::"+searchText);
        // Only a zero-length query is rejected here; a query made only of spaces passes this
        // check.
        if(searchText.isEmpty()) {
            Toast.makeText(SearchActivity.this, getResources().getString(R.string.enter_search_text), Toast.LENGTH_SHORT).show();
        }
        else {
            // split(" ") counts empty pieces between repeated spaces. Example: "tax  return" (two
            // spaces) splits into three parts, and "a b c d e f" gives 6 parts and is rejected.
            String[] parts = searchText.split(" ");
            if (parts.length <= 5) {
                // Arguments are passed by position in the order searchAll reads them: endpoint
                // path, request body, HTTP method "PUT", response class, null, two
                // "application/json" media types, then the session token. Of the eight string
                // flags given to RequestSearchAll, only the seventh is "true".
                Object params[] = new Object[]{
                        "/search/searchAll",
                        new RequestSearchAll(TouchDoxApplication.getmUserName(), searchText, "false",
                                "false",
                                "false",
                                "false",
                                "false",
                                "false",
                                "true",
                                "false"),
                    "PUT",
                        ResponseSearchAll.class,
                        null,
                        "application/json",
                        "application/json",
                        TouchDoxApplication.getmToken(),
                };

                final CallbackInterface callbackInterface = new CallbackInterface() {
                    @Override
                    public void run(Object obj) {
                        // A null or wrongly typed result shows the error toast and refreshes the
                        // label for the list as it stands, so earlier results stay on screen.
                        if (obj == null || !(obj instanceof ResponseSearchAll)) {
                            Toast.makeText(SearchActivity.this, getResources().getString(R.string.err_msg_error_occurred), Toast.LENGTH_SHORT).show();
                            refreshResultCount();

                        } else {
                            mDocumants_s.clear();
                            // Only the first group in getSearchResultDocuments() is shown; any
                            // later groups in the response are not read.
                            mDocumants_s.addAll(((ResponseSearchAll) obj).getSearchResult().getSearchResultDocuments().get(0).getSearchResultDocuments());
                            mSearchResultAdapter.notifyDataSetChanged();
                            // Clearing the recent-views mark makes refreshResultCount write the
                            // count and query label for these hits.
                            TouchDoxApplication.setSearchDocSize(false);
                            refreshResultCount();

                        }
                    }
                };

                // The anonymous callback only forwards success to callbackInterface. onError logs
                // the code and message and shows nothing to the user.
                MyDoxDBHelper.getInstance(this).searchAll(params, new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        callbackInterface.run(object);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        Log.d("MTK", "METHOD START : onError()=" + error);
                        Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                    }
                });
            }else{
                Toast.makeText(SearchActivity.this, getResources().getString(R.string.five_words_string), Toast.LENGTH_SHORT).show();
            }
        }
    }
/**
 * Sends the ping's id in a RequestDeletePingCommand to rejectpin. A body equal to "true" (in any
 * case) reloads the pings through getPingDocument, and any other body shows a red snackbar. An
 * unsuccessful HTTP status and a network failure produce no message.
 */
public void deletePingDoc(final PingCommand mtpingCommand) {

    ServiceGenerator.createService(ApiInterface.class, new RequestDeletePingCommand(mtpingCommand.getId())).rejectpin().enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if(response.body().toString().equalsIgnoreCase("true")){
                        getPingDocument();
                    }else{
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occurred), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
}

    /**
     * Dispatches clicks by view id. The delete id reads the PingCommand stored as the view's tag
     * and calls deletePingDoc only while the network is connected.
     */
    private class SearchOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            switch (id) {

                case R.id.skip_button:
                    NetworkUtility.isNetworkConnected(SearchActivity.this);
                    break;
                case R.id.iv_delete_autodox_email:
                    if (NetworkUtility.isNetworkConnected(SearchActivity.this)) {
                    deletePingDoc((PingCommand)v.getTag());
                    }
                    break;
            }
        }
    }

    /**
     * Fetches all pings and stores them in TouchDoxApplication, with pingViewed set back to false
     * so the new list counts as unseen.
     */
    public void getPingDocument() {

        Call<ResponseFetchPingDocuments> call = ServiceGenerator.createService(ApiInterface.class).getallpings();

        call.enqueue(new retrofit2.Callback<ResponseFetchPingDocuments>() {
            @Override
            public void onResponse(Call<ResponseFetchPingDocuments> call, Response<ResponseFetchPingDocuments> response) {
                if (response.isSuccessful()) {
                    List<PingCommand> mptingCommand = response.body().getPingCommand();
                    TouchDoxApplication.setPingViewed(false);
                    TouchDoxApplication.setMpingDocList(mptingCommand);
                    // The empty and non-empty cases do the same thing here: the list is kept in
                    // the application and the dialog is closed.
                    if(TouchDoxApplication.getMpingDocList()!=null && TouchDoxApplication.getMpingDocList().size() > 0){
                        if(mUpDialog != null)
                            mUpDialog.dismiss();
                    } else {
                        if(mUpDialog != null)
                            mUpDialog.dismiss();
                    }
                } else {
                    if(mUpDialog != null)
                        mUpDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchPingDocuments> call, Throwable t) {
                if(mUpDialog != null)
                    mUpDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();


        TouchDoxApplication.setPaid(
                new TextUtilities(this).loadAppBooleanPropsFromSharedPreference(
                        this, "AppProps", "isPaid"));
        mLLSearchBox.setVisibility(View.VISIBLE);
        // search() prefers searchText over the box. Example: after a spoken query, typing "memo"
        // without pressing search and then returning here searches the spoken phrase again, not
        // "memo".
        if (!mETSearchBox.getText().toString().isEmpty()){
            search();
        }
        getFilesFolder();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hidden while paused; onResume makes it visible again.
        mLLSearchBox.setVisibility(View.GONE);
    }

    /**
     * Records the tapped row before opening it, because showCurrentSelection reads the position
     * from the field.
     */
    private class OnSearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mSelectedPosition = position;
            showCurrentSelection();
        }
    }

    /**
     * Renders mDocumants_s directly, with no copy, so it always shows the list's current contents.
     * getItemId returns 0 for every row.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        public SearchResultAdapter() {
            inflater = getLayoutInflater();
        }

        @Override
        public int getCount() {
            if (mDocumants_s == null)
                return 0;
            return mDocumants_s.size();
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
            // Rows are recycled, so every type icon is reset to INVISIBLE before the matching one
            // is turned on. Without that, an icon from the row's previous item would stay visible.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.item_search_result_list, parent, false);
            SearchResultDocumants_ currentSearchResult = (SearchResultDocumants_) getItem(position);
            TextView searchResultText = (TextView) convertView.findViewById(R.id.tv_search_result_text);
            searchResultText.setText(currentSearchResult.getFileName());
            convertView.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);
            // Types are matched by substring. The "doc" test is its own if statement, while
            // folder, clip and loc form an else-if chain in that order. Example: a type of
            // "location" shows only the location icon, and a type containing both "doc" and
            // "folder" shows both icons.
            if (currentSearchResult.getEntityType().contains("doc")){
                convertView.findViewById(R.id.new_divider_).setVisibility(View.GONE);
                convertView.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE);
            } if (currentSearchResult.getEntityType().contains("folder"))
                convertView.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
            else if (currentSearchResult.getEntityType().contains("clip"))
                convertView.findViewById(R.id.iv_clipicon).setVisibility(View.VISIBLE);
            else if (currentSearchResult.getEntityType().contains("loc"))
                convertView.findViewById(R.id.iv_locationicon).setVisibility(View.VISIBLE);

            // The favourite and local-file markers are set separately from the type icons. "Local
            // File" is compared without regard to case, and a null status hides the local marker.
            if(currentSearchResult.isIsFavourite()){
                convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.INVISIBLE);
            }
            if(currentSearchResult.getStatus()!=null && currentSearchResult.getStatus().equalsIgnoreCase("Local File")){
                convertView.findViewById(R.id.iv_local_doc).setVisibility(View.VISIBLE);
            }else{
                convertView.findViewById(R.id.iv_local_doc).setVisibility(View.INVISIBLE);
            }
            // The row's item is kept as the view's tag.
            convertView.setTag(getItem(position));
            return convertView;
        }
    }

    /**
     * Writes "N results for query" through the result_found_in_search_query format. When the list
     * holds recent views and is non-empty, the label is left as it is. An empty list always writes
     * 0, recent mode or not. Example: 3 hits for "invoice" become format(..., 3, "invoice").
     */
    private void refreshResultCount() {
        if (mDocumants_s.size() > 0 ) {
            if(TouchDoxApplication.isSearchDocSize()){

            }else{
                // searchText is set only by voice input and cleared by a typed search, so it holds
                // the spoken query until the next typed search.
                if (searchText != null) {
                    mTVSearchResultCount.setText(String.format(getResources().getString(R.string.result_found_in_search_query), mDocumants_s.size(), searchText));
                } else {
                    mTVSearchResultCount.setText(String.format(getResources().getString(R.string.result_found_in_search_query), mDocumants_s.size(), mETSearchBox.getText().toString()));
                }
            }
        } else {
            if (searchText != null) {
                mTVSearchResultCount.setText(String.format(getResources().getString(R.string.result_found_in_search_query), 0, searchText));
            } else {
                mTVSearchResultCount.setText(String.format(getResources().getString(R.string.result_found_in_search_query), 0, mETSearchBox.getText().toString()));
            }
        }
    }

    /**
     * Requests the full folder tree from the server. On success it parses and stores the tree,
     * then appends the bins and containers to mListFolderDocumentsDtos. fetchFolders() below is
     * started right away rather than from this callback, so two requests to the same endpoint are
     * in flight together.
     */
    public void fetchUserCompleteDocumentsAndFolders() {

        ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(),
                "READ","getUserDocumentsWithMasterBinAndPermission")).fetchfolderfile().enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    String ss = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        // The Gson JsonObject is turned back into text and mapped with Jackson
                        // into ResponseDocumentsAndFolders; a mapping error is only printed.
                        ResponseDocumentsAndFolders user = mapper.readValue(ss, ResponseDocumentsAndFolders.class);
                        setmDocumentsAndFoldersList(user);
                        // These getters read the tree just stored by setmDocumentsAndFoldersList,
                        // so they do not start another fetch.
                        mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
                        mListFolderDocumentsDtos.addAll(getContainerDtosList());

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

        fetchFolders();
    }

    /**
     * A null argument stores an empty response. Otherwise every document in the first container
     * group, in the shared containers and in the first uncategorized-bin group gets its
     * container's non-null name as its virtual path. Example: a document in a container named
     * "Tax" gets the virtual path "Tax". Only the first document group of each container is
     * labelled.
     */
    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList1) {
        if (mDocumentsAndFoldersList1 == null)
            mDocumentsAndFoldersList1 = new ResponseDocumentsAndFolders();
        else {
            List<ContainerDto> containers = mDocumentsAndFoldersList1.getUserDocumentWithMasterBinDto().getContainerDtos();
            if (containers != null && containers.size() > 0) {

                List<ContainerDto_> documentAndFolder = containers.get(0).getContainerDtos();
                for (ContainerDto_ containerDto : documentAndFolder) {
                    if(containerDto.getDocumentDtos()!=null && containerDto.getDocumentDtos().size()>0) {
                        for (DocumentDto doc : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            doc.setVirtualPath(containerDto.getNotNullName());
                        }
                    }
                    if (containerDto.getNotNullName() != null && containerDto.getNotNullName().equalsIgnoreCase("Ping")) {
                    }
                }
            }
            CommonRoomContainerDtos commonRoomContainerDtos = mDocumentsAndFoldersList1.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
            if (commonRoomContainerDtos != null) {
                List<ContainerDto_> sharedByOthers = commonRoomContainerDtos.getContainerDtos();
                for (ContainerDto_ containerDto : sharedByOthers) {
                    if(containerDto.getDocumentDtos()!=null && containerDto.getDocumentDtos().size()>0) {
                        for (DocumentDto doc : containerDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            doc.setVirtualPath(containerDto.getNotNullName());
                        }
                    }
                }
            }
            List<UnCategorizedBinDto> uncategorizedBin = mDocumentsAndFoldersList1.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
            if (uncategorizedBin != null && uncategorizedBin.size() > 0) {
                List<UnCategorizedBinDto_> unCategorizedBinDtos = uncategorizedBin.get(0).getUnCategorizedBinDtos();
                for (UnCategorizedBinDto_ unCategorizedBin1 : unCategorizedBinDtos) {
                    if(unCategorizedBin1.getDocumentDtos()!=null && unCategorizedBin1.getDocumentDtos().size()>0) {
                        for (DocumentDto doc1 : unCategorizedBin1.getDocumentDtos().get(0).getDocumentDtos()) {
                            doc1.setVirtualPath(unCategorizedBin1.getNotNullName());
                        }
                    }
                }
            }

        }
        this.mDocumentsAndFoldersList = mDocumentsAndFoldersList1;
    }

    /**
     * The fetch it starts is asynchronous, so a first call still returns null. The field is filled
     * later by setmDocumentsAndFoldersList.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        if (mDocumentsAndFoldersList == null) {
            fetchUserCompleteDocumentsAndFolders();
        }
        return mDocumentsAndFoldersList;
    }
    /**
     * Returns the first uncategorized-bin group's own list, not a copy, or a new empty list when
     * there is none. Every call of the getter made while the tree is null starts a server fetch.
     */
    private List<UnCategorizedBinDto_> getUncategorizedBinsList() {

        ArrayList<UnCategorizedBinDto_> tempUncategorizedBins = new ArrayList<UnCategorizedBinDto_>();



        if (getmDocumentsAndFoldersList() != null && getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos() != null && getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
            List<UnCategorizedBinDto> dd = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
                    .getUnCategorizedBinDtos();
            return dd.get(0).getUnCategorizedBinDtos();
        }
        return tempUncategorizedBins;
    }
    /**
     * Returns the children of the first container group, or an empty list. The guard requires the
     * uncategorized-bin list to be non-null and the container list to be non-empty.
     */
    private List<ContainerDto_> getContainerDtosList() {

        ArrayList<ContainerDto_> tempFolderDocuments = new ArrayList<ContainerDto_>();

        if (getmDocumentsAndFoldersList() != null && getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos() != null && getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
            List<ContainerDto> containers = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto()
                    .getContainerDtos();
            return containers.get(0).getContainerDtos();
        }
        return tempFolderDocuments;
    }
	/**
	 * Takes the folder tree from the application cache if it is there, otherwise from the local
	 * database; a database error falls back to fetchFolders. Both paths flatten the first
	 * uncategorized-bin group, the first container group's children and every shared container
	 * into mListFolderDocumentsDtos, then rebuild the document table.
	 */
	public void getFilesFolder() {

        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            // Cleared before refilling because this runs from onCreate, onResume and after each
            // server fetch. Without the clear, entries would pile up on every call.
            if(mListFolderDocumentsDtos!=null && mListFolderDocumentsDtos.size()>0)
                mListFolderDocumentsDtos.clear();
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()> 0 ) {
                mListFolderDocumentsDtos.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
            }
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0)
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
            prepareDocumentsList();
        } else {
            // This callback does the same flattening as the cached branch above, but on the tree
            // read from the local database.
            MyDoxDBHelper.getInstance(this).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object object) {
                    if(mListFolderDocumentsDtos!=null && mListFolderDocumentsDtos.size()>0)
                        mListFolderDocumentsDtos.clear();
                    ResponseDocumentsAndFolders dtos = (ResponseDocumentsAndFolders) object;
                    if(dtos.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()> 0 )
                        mListFolderDocumentsDtos.addAll((dtos.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
                    if(dtos.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0)
                        mListFolderDocumentsDtos.addAll(dtos.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    mListFolderDocumentsDtos.addAll(dtos.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
                    prepareDocumentsList();
                }

                @Override
                public void onError(AdxDataError error) {
                    // When the local database cannot supply the tree, the server copy is fetched.
                    // That fetch caches the tree and calls getFilesFolder again.
                    fetchFolders();
                }
            });
        }

    }

    /**
     * Fetches the folder tree and caches it in the application. It then replaces the local
     * database contents with it and mirrors the local-only documents into the clip mapping and
     * document tables. Because the tree is cached before getFilesFolder runs again, that second
     * call takes the cached branch instead of fetching once more.
     */
    private void fetchFolders() {
        Call<JsonObject> call = ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ","getUserDocumentsWithMasterBinAndPermission")).fetchfolderfile();
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Gson gson = new Gson();

                    String ss = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        ResponseDocumentsAndFolders user = mapper.readValue(ss, ResponseDocumentsAndFolders.class);

                        // Must come before the getFilesFolder call further down. That call reads
                        // this cache, and with the cache empty it would go back to the database
                        // path.
                        TouchDoxApplication.setmResponseDocumentsAndFolders(user);
                        // Everything is removed before the new tree is inserted, so folders and
                        // documents deleted on the server do not survive in the local copy.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext()).insertDocumentAndFolder(user.getUserDocumentWithMasterBinDto(), null);
                        DocumentDBHelperForLocalOnly.getInstance(SearchActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object object) {
                                List<DocumentDto> fetched = (List<DocumentDto>) object;


                                for (DocumentDto documentDto : fetched) {
                                    System.out.println(":::::::::"+documentDto.getName()+":::::FolderId::::"+documentDto.getFolderId()+":::::UncategorizedId::::"+documentDto.getUnCategorizedBinId());

                                    if (documentDto.getClipName() != null && !documentDto.getClipName().isEmpty()) {

                                        // Clip names are stored against the physical document id,
                                        // and only for documents that have a non-empty clip name.
                                        ClipMappingDBHelper.getInstance(SearchActivity.this).insertClip(documentDto.getPhysicalDocumentId(), documentDto.getClipName());
                                    }
                                    // Only documents whose security level is the string "false"
                                    // are copied into DocumentDBHelper; a null level is skipped.
                                    if ("false".equalsIgnoreCase(documentDto.getSecurityLevel())){
                                        DocumentDBHelper.getInstance(SearchActivity.this).insertDocument(documentDto);
                                    }
                                }
                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });
                        // This runs right after the fetch and does not wait for the local-document
                        // callback; it rebuilds the folder and document lists from the response
                        // just cached.
                        getFilesFolder();
                    } catch (IOException ex) {
                        ex.printStackTrace();

                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Rebuilds mListDocumentDtos from scratch on each call, because the list is cleared first.
     * Only the first document group of each bin or container is taken, and items of any other
     * MixedDto type are skipped. Example: a bin holding [A, B] and a container holding [C] give
     * [A, B, C].
     */
    private void prepareDocumentsList() {


        if (mListDocumentDtos != null){
            mListDocumentDtos.clear();
        }
        if (mListDocumentDtos != null && mListDocumentDtos.size() > 0) {

        } else {
            for (MixedDto mixedDto : mListFolderDocumentsDtos) {
                if (mixedDto instanceof UnCategorizedBinDto_) {
                    UnCategorizedBinDto_ tmpContainer = (UnCategorizedBinDto_) mixedDto;
                    if (tmpContainer.getDocumentDtos().size() > 0 && tmpContainer.getDocumentDtos().get(0).getDocumentDtos().size() > 0)
                        mListDocumentDtos.addAll(tmpContainer.getDocumentDtos().get(0).getDocumentDtos());
                } else if (mixedDto instanceof ContainerDto_) {
                    ContainerDto_ tmpContainer = (ContainerDto_) mixedDto;
                    if (tmpContainer.getDocumentDtos().size() > 0 && tmpContainer.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                        mListDocumentDtos.addAll(tmpContainer.getDocumentDtos().get(0).getDocumentDtos());

                    }
                }
            }
        }
    }

    /**
     * Acts on the tapped hit by its entity type. A document hit is matched against
     * mListDocumentDtos by getValidObjectId. With no match, the entry is deleted from the recent
     * list and the recent list is reloaded. Folder, clip and location hits each open HomeActivity
     * with the extra "search"="search".
     */
    private void showCurrentSelection() {

        SearchResultDocumants_ currentSearchResult = mDocumants_s.get(mSelectedPosition);
        if (currentSearchResult.getEntityType().contains("doc")){

            Bundle bundle = new Bundle();
            DocumentDto d = null;
            for (DocumentDto documentDto : mListDocumentDtos) {
                if (documentDto.getValidObjectId() == currentSearchResult.getDocumentId()) {
                    d = documentDto;
                    break;
                }
            }
            if(d!=null){
                TextUtilities textUtilities = new TextUtilities(this);
                String docExtension = textUtilities.getFileExtension(
                        d.getName());
                if (!docExtension.equalsIgnoreCase("application/pdf") && !docExtension.equalsIgnoreCase("pdf")) {
                    DocumentViewerActivity.mSelectedDocument = d;
                } else {
                    DocumentViewerActivity.mSelectedDocument = d;
                }
            }

            // This repeats the same id match as the loop above, so both results are null together
            // or both refer to the same document.
            DocumentDto d1 = null;
            for (DocumentDto documentDto : mListDocumentDtos) {
                if (documentDto.getValidObjectId() == currentSearchResult.getDocumentId()) {
                    d1 = documentDto;
                    break;
                }
            }
            if(d1!=null) {
                TextUtilities utils = new TextUtilities(this);
                String docExtension = utils.getFileExtension(
                        d1.getName());
                if (!docExtension.equalsIgnoreCase("application/pdf") && !docExtension.equalsIgnoreCase("pdf")) {
                    if (!docExtension.equalsIgnoreCase("image/jpeg") &&
                            !docExtension.equalsIgnoreCase("image/png") &&
                            !docExtension.equalsIgnoreCase("image/gif") &&
                            !docExtension.equalsIgnoreCase("image/tiff") &&
                            !docExtension.equalsIgnoreCase("jpeg") &&
                            !docExtension.equalsIgnoreCase("jpg") &&
                            !docExtension.equalsIgnoreCase("png") &&
                            !docExtension.equalsIgnoreCase("gif") &&
                            !docExtension.equalsIgnoreCase("tiff")) {
                        if (d != null) {
                            // Documents whose security level is not "HIGH" (or is null) are looked
                            // up in the recent table. The result sets the application's search
                            // flag, which showDocumentDetailScreen reads to decide whether to
                            // insert the document there again. Whether the flag is updated before
                            // it is read depends on when the helper calls back.
                            if (d.getSecurityLevel()==null || !d.getSecurityLevel().equalsIgnoreCase("HIGH")){

                                SearchDocumentDBHelper.getInstance(this).getDocumentsById(d.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        TouchDoxApplication.setSearch(true);
                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        TouchDoxApplication.setSearch(false);
                                    }
                                });
                            }
                            checkDocType(d);
                        }

                    }else{
                        if (d != null) {
                            if (d.getSecurityLevel()==null || !d.getSecurityLevel().equalsIgnoreCase("HIGH")){

                                SearchDocumentDBHelper.getInstance(this).getDocumentsById(d.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        TouchDoxApplication.setSearch(true);
                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        TouchDoxApplication.setSearch(false);
                                    }
                                });
                            }
                            checkDocType(d);
                        }
                        // Runs after checkDocType, so it overwrites the false that
                        // checkImageAvailablilty sets when it has to fetch the image or is
                        // offline.
                        TouchDoxApplication.setRedirectFromSearch(true);
                    }
                }else{
                    if (d != null) {
                        if (d.getSecurityLevel()==null || !d.getSecurityLevel().equalsIgnoreCase("HIGH")){

                            SearchDocumentDBHelper.getInstance(this).getDocumentsById(d.getId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object object) {
                                    TouchDoxApplication.setSearch(true);
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    TouchDoxApplication.setSearch(false);
                                }
                            });
                        }
                        checkDocType(d);
                    }
                }
            } else {
                SearchDocumentDBHelper.getInstance(this).deleteDocumant(currentSearchResult);
                fetchRecentViewedDocument();
            }

        } else if (currentSearchResult.getEntityType().contains("folder")){
            // The id is the text after the first underscore of the uid and must parse as a long.
            // Example: "x_42" gives 42, and "x_42_7" also gives 42. A uid with no underscore
            // cannot be parsed here.
            long id = Long.valueOf(currentSearchResult.getPhysicalDocumentUid().split("_")[1]);
            Bundle bundle = new Bundle();
            ContainerDto_ d = null;
            for (MixedDto mixedDto : mListFolderDocumentsDtos) {
                if (mixedDto.getValidObjectId() == (id)) {
                    d = ((ContainerDto_) mixedDto);
                    break;
                }
            }
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("search", "search");
            startActivity(intent);
        } else if (currentSearchResult.getEntityType().contains("clip")){
            long id = Long.valueOf(currentSearchResult.getPhysicalDocumentUid().split("_")[1]);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("search", "search");
            startActivity(intent);
        } else if (currentSearchResult.getEntityType().contains("loc")){
            long id = Long.valueOf(currentSearchResult.getPhysicalDocumentUid().split("_")[1]);
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("search", "search");
            startActivity(intent);
        }
    }
    /**
     * Sends PDFs and other documents to checkDocAvailablilty and images to checkImageAvailablilty.
     * Documents of size zero get a message instead of being opened, and a document with a null
     * type does nothing. The extension helper can return either a MIME type or a plain extension,
     * so both forms are compared.
     */
    private void checkDocType(DocumentDto mSelectedDocument) {

        TextUtilities textUtilities = new TextUtilities(this);
        String docExtension = textUtilities.getFileExtension(
                mSelectedDocument.getName());

        if(mSelectedDocument != null && mSelectedDocument.getDocumentType() != null) {
            // Because of the parentheses, a "pdf" extension is enough on its own, while a document
            // type of "application/pdf" counts only when the extension is non-null.
            if ((docExtension != null && mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) || docExtension.equalsIgnoreCase("pdf")){
                checkDocAvailablilty(mSelectedDocument);

            }else if(docExtension.equalsIgnoreCase("image/jpeg") ||
                    docExtension.equalsIgnoreCase("image/png") ||
                    docExtension.equalsIgnoreCase("image/gif") ||
                    docExtension.equalsIgnoreCase("image/tiff") ||
                    docExtension.equalsIgnoreCase("jpeg") ||
                    docExtension.equalsIgnoreCase("jpg") ||
                    docExtension.equalsIgnoreCase("png") ||
                    docExtension.equalsIgnoreCase("gif") ||
                    docExtension.equalsIgnoreCase("tiff")){
                checkImageAvailablilty(mSelectedDocument);
            }else if(mSelectedDocument.getDocumentSize() == 0){
                if(NetworkUtility.isNetworkConnected(this)){
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.scan_later_doc_view), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();

                }else{
                    if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }else{
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.scan_later_doc_view), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                }

            }else{
                checkDocAvailablilty(mSelectedDocument);
            }
        }
    }

    /**
     * Looks for the image in the temp local-only folder under PSCONST.ROOT_DIR. "Local File"
     * documents are keyed by physical document id and all others by document id. A copy found
     * there opens at once; otherwise the image is fetched, or the user is told they are offline.
     */
    private void checkImageAvailablilty(DocumentDto mSelectedDocument) {
        File fileTOBeOpen = null;
        if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
            fileTOBeOpen = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator +
                    mSelectedDocument.getPhysicalDocumentId());

        }else {
            fileTOBeOpen = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator + mSelectedDocument.getId());
        }

        if(fileTOBeOpen.exists()){
            showDocumentDetailScreen(mSelectedDocument);

        }else{
            if(NetworkUtility.isNetworkConnected(this)){
                TouchDoxApplication.setRedirectFromSearch(false);
                // Favourite documents are not fetched here, so tapping a missing favourite image
                // while online does nothing visible.
                if(!mSelectedDocument.isFavourite()){
                    fetDocumentFromServer(mSelectedDocument);
                }


            }else{
                TouchDoxApplication.setRedirectFromSearch(false);
                Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode_this_doc), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
                // Offline and not a favourite: a local file only clears the saved-to-local flag,
                // and any other document closes this search screen.
                if(!mSelectedDocument.isFavourite()){
                    if(mSelectedDocument.getStatus()!=null
                            && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                        TouchDoxApplication.setSavedToLocal(false);
                    }else {
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Chooses the file to look for by status. "Dirty Flag" documents use the upload container, or
     * the temp folder keyed by id for PDFs. "Local File" documents and all others use the temp
     * folder keyed by name. If a required file is missing, nothing happens, except for the last
     * status case, which fetches the document or reports offline.
     */
    private void checkDocAvailablilty(DocumentDto mSelectedDocument) {
        TextUtilities textUtilities = new TextUtilities(this);
        String docExtension = textUtilities.getFileExtension(
                mSelectedDocument.getName());
        File fileTOBeOpen = null;
        if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
            fileTOBeOpen = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
            // For "Dirty Flag" PDFs the viewer opens whether or not the temp file exists; other
            // types open only when the upload-container file exists.
            if(docExtension.equalsIgnoreCase("application/pdf")){
                fileTOBeOpen = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());

                if(fileTOBeOpen.exists()) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else{
                    showDocumentDetailScreen(mSelectedDocument);
                }

            }else if(docExtension.equalsIgnoreCase("pdf")){
                fileTOBeOpen = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());

                if(fileTOBeOpen.exists()) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else{
                    showDocumentDetailScreen(mSelectedDocument);
                }
            }else if(fileTOBeOpen.exists()) {
                showDocumentDetailScreen(mSelectedDocument);
            }
        }else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
            fileTOBeOpen = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

            if(fileTOBeOpen.exists()){

                if(docExtension.equalsIgnoreCase("application/pdf")) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else if(docExtension.equalsIgnoreCase("pdf")) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else{
                    // Non-PDF local files also need a copy keyed by physical document id under
                    // PSCONST.ROOT_DIR before the viewer opens.
                    File localFile = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator + mSelectedDocument.getPhysicalDocumentId());
                    if(localFile.exists()){
                        showDocumentDetailScreen(mSelectedDocument);
                    }
                }
            }
        }else {
            fileTOBeOpen = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());


            if(fileTOBeOpen.exists()){
                if(docExtension.equalsIgnoreCase("application/pdf")) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else if(docExtension.equalsIgnoreCase("pdf")) {
                    showDocumentDetailScreen(mSelectedDocument);
                }else if(docExtension.equalsIgnoreCase("image/jpeg") ||
                        docExtension.equalsIgnoreCase("image/jpg") ||
                        docExtension.equalsIgnoreCase("image/png") ||
                        docExtension.equalsIgnoreCase("image/gif") ||
                        docExtension.equalsIgnoreCase("image/tiff") ||
                        docExtension.equalsIgnoreCase("jpeg") ||
                        docExtension.equalsIgnoreCase("jpg") ||
                        docExtension.equalsIgnoreCase("png") ||
                        docExtension.equalsIgnoreCase("gif") ||
                        docExtension.equalsIgnoreCase("tiff")){
                    // An image opens if a copy exists under either its document id or its name;
                    // with neither, nothing happens.
                    File imageFile = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator + mSelectedDocument.getId());
                    File namedFile = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator + mSelectedDocument.getName());
                    if(imageFile.exists()){
                        showDocumentDetailScreen(mSelectedDocument);
                    }else if(namedFile.exists()){
                        showDocumentDetailScreen(mSelectedDocument);
                    }


                }else{
                    File EditFile = new File(PSCONST.ROOT_DIR + File.separator+ SDFolderNames.TEMP_LOCAL_ONLY +File.separator + mSelectedDocument.getName());
                    if(EditFile.exists()){
                        showDocumentDetailScreen(mSelectedDocument);
                    }
                }

            }else{
                // Only reached when the file named after the document is missing from the temp
                // folder. Online, the document is fetched; offline, the same snackbar and finish
                // rules as for images apply.
                if(NetworkUtility.isNetworkConnected(this)){
                    fetDocumentFromServer(mSelectedDocument);

                }else{
                    TouchDoxApplication.setRedirectFromSearch(false);
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode_this_doc), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                    if(!mSelectedDocument.isFavourite()){
                        if(mSelectedDocument.getStatus()!=null
                                && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                            TouchDoxApplication.setSavedToLocal(false);
                        }else {
                            finish();
                        }
                    }
                }
            }
        }

    }

    /**
     * Two-step fetch: a decrypt request first returns a token, then downloadFileFromServer
     * downloads with it. A progress dialog blocks the screen meanwhile, and its cross cancels
     * whichever call is stored and sets isCancelled.
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument1) {
        isCancelled = false;
        mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        // Back cannot dismiss the dialog; the cross is the only way the user can abort.
        mDialog.setCancelable(false);
        mDialog.show();
        // The custom layout is installed after show(), and the MasterLayout lookup on the next
        // line depends on it being in place.
        mDialog.setContentView(R.layout.progress_with_cross);
        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();
        masterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mResponseService != null) {
                    mResponseService.cancel();
                }
                if (mResponseService1 != null) {
                    mResponseService1.cancel();
                }
                isCancelled = true;
            }
        });

        ApiInterface apiInterface = null;
        RequestDecryptDocument requestDecryptDocument = null;
        {
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            // Example: a common-room id of 0 takes the personal path. An id of 7 sends the
            // "COMMONROOM_DOCUMENT" request with room 7, but only when the document's user is not
            // the container owner.
            if (mSelectedDocument1.getCommonRoomId()>0) {

                if (!mSelectedDocument1.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                    commonRoomId = mSelectedDocument1.getCommonRoomId();
                    requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument1.getUserName(),
                            ""+mSelectedDocument1.getPhysicalDocumentId(), privateFolderCode, commonRoomId,
                            "COMMONROOM_DOCUMENT");
                } else {
                    commonRoomId = null;
                    requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument1.getUserName(),
                            ""+mSelectedDocument1.getPhysicalDocumentId(), privateFolderCode, commonRoomId);
                }
            } else {
                commonRoomId = null;
                requestDecryptDocument = new RequestDecryptDocument(mSelectedDocument1.getUserName(),
                        ""+mSelectedDocument1.getPhysicalDocumentId(), privateFolderCode, commonRoomId);
            }
        }
        apiInterface = ServiceGenerator.createService(ApiInterface.class, requestDecryptDocument);
        Call<ResponseBody> call = apiInterface.newDecryptDocument();

        // Stored so the cross in the dialog can cancel this call.
        mResponseService1 = call;
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    try {
                        String res=response.body().string();
                        // The body is expected as {"response":{"status":...,"data":...}}. Status
                        // 2000 passes the "data" string to the download step, and any other status
                        // shows the decrypt error and closes the dialog. A missing key raises
                        // JSONException, which is caught and printed without dismissing mDialog.
                        JSONObject jsonObject = new JSONObject(res).getJSONObject("response");
                        Long status= jsonObject.getLong("status");
                        if(status==2000) {
                            String responseString = jsonObject.getString("data");
                            downloadFileFromServer(mSelectedDocument1, responseString);
                        }else{
                            TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                        System.out.println("response:::::" + response.body().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Downloads with the token from the decrypt step and the physical document id. The call is
     * stored so the dialog's cross can cancel it. A successful response is written to disk; any
     * other outcome shows the error and closes the dialog.
     */
    private void downloadFileFromServer(final DocumentDto mSelectedDocument1, String responseString) {
        Call<ResponseBody> call = null;
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, new RequestDownloadDocument(responseString,mSelectedDocument1.getPhysicalDocumentId()), true);
        call = apiInterface.newDownloadFile();

        mResponseService = call;
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){

                    System.out.println("response:::::" + response.body());
                    writeResponseBodyToDisk(response.body(),mSelectedDocument1);
                }else{
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }
    /**
     * Writes the body to external storage under TouchDox/<folderId>/, named by
     * FilesUtility.getFileName. Images are then decoded and saved with
     * TextUtilities.saveBitmapInLocal; other files are copied into the hidden temp local-only
     * folder. Either way the viewer opens unless the user cancelled. It returns true once the body
     * is written and false when creating, writing or closing the file throws.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto dto) {
        try {

            File file = null;

            try {

                 file = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + dto.getFolderId() );

                // Creates the folder directory and then an empty file, so the stream below has a
                // target. Failure to create the file closes the dialog and reports the error.
                if (!file.exists()) {
                    file.mkdirs();
                }

                file = new File( file + File.separator + FilesUtility.getFileName(dto));

                if(!file.exists()){
                    file.createNewFile();
                }
            } catch (IOException e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                return false;

            }


            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The body is copied in 4096-byte chunks. Example: a 10000-byte body read in full
                // chunks takes 4096, 4096 and 1808 bytes, and the last log line reads "10000 of
                // 10000". contentLength can be -1 when the server sends no length.
                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("ContentValues", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // Checked only after the full body is on disk. A cancelled download still leaves
                // the file behind, but closes the dialog without opening it.
                if (!isCancelled) {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (dto == null) {

                        if (mDialog != null) {
                            try {
                                mDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }

                        TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    } else {

                        String docExtension = TextUtilities.getFileExtension(dto.getName());
                        Uri savedUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox"
                                + File.separator + dto.getFolderId()
                                + File.separator + FilesUtility.getFileName(dto)));
                        String filePath = savedUri.getPath();

                        File downloadToLocalFile = new File(filePath);

                        // The copy keeps the downloaded file's name, taken from the URI's last
                        // path segment, inside the hidden temp folder.
                        File newFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." +
                                SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + savedUri.getLastPathSegment());
                        if (docExtension.equalsIgnoreCase("image/jpeg") ||
                                docExtension.equalsIgnoreCase("image/png") ||
                                docExtension.equalsIgnoreCase("image/gif") ||
                                docExtension.equalsIgnoreCase("image/tiff") ||
                                docExtension.equalsIgnoreCase("jpeg") ||
                                docExtension.equalsIgnoreCase("jpg") ||
                                docExtension.equalsIgnoreCase("png") ||
                                docExtension.equalsIgnoreCase("gif") ||
                                docExtension.equalsIgnoreCase("tiff")) {

                            // A file that does not decode as a bitmap shows the error and opens
                            // nothing.
                            Bitmap mLocalBitmap = BitmapFactory.decodeFile(downloadToLocalFile.getAbsolutePath());
                            if (mLocalBitmap != null) {
                                TextUtilities.saveBitmapInLocal(dto.getId(),mLocalBitmap);
                                showDocumentDetailScreen(dto);
                            } else {
                                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            }
                        } else {

                            try {
                                // A failed copy is only printed, and the viewer is still opened.
                                FileUtils.copyFile(downloadToLocalFile, newFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            showDocumentDetailScreen(dto);
                        }
                    }
                } else {

                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
                return true;
            } catch (IOException e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks for the PDF password. OK opens the PDF from the temp folder by name with PDFBox. If the
     * file is encrypted, it removes all security, saves the result as "Secured_" plus the name,
     * and opens the viewer. A wrong password marks the field with an error and keeps the dialog
     * open; Cancel clears the secured-PDF flags and closes it.
     */
    private void showPasswordDialog(final DocumentDto documentDto) {
        final Dialog passDialog = new Dialog(SearchActivity.this);
        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        passDialog.setContentView(R.layout.md_dialog);

        // The shared folderName field is set to this dialog's text box, and the OK listener reads
        // the password from it.
        folderName = (EditText) passDialog.findViewById(R.id.et_folderName);
        folderName.setHint(getResources().getString(R.string.please_enter_pass_code));
        TextView title = (TextView) passDialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.pdf_pass));
        final TextView ok = (TextView) passDialog.findViewById(R.id.ok);
        ok.setText(R.string.ok);
        final TextView no = (TextView) passDialog.findViewById(R.id.cancel);
        no.setText(R.string.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            private String mDocName;

            @Override
            public void onClick(View v) {
                File pdfFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentDto.getName());
                File stripFileName = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + "Secured_" + documentDto.getName());
                PDDocument document;
                try {
                    document = PDDocument.load(pdfFile, folderName.getText().toString());
                    if (document != null) {
                        if (document.isEncrypted()) {
                            document.setAllSecurityToBeRemoved(true);
                            try {
                                document.save(stripFileName);

                                needPass = false;
                                Intent intent = new Intent(SearchActivity.this, DocumentViewerActivity.class);
                                DocumentViewerActivity.mSelectedDocument =documentDto;
                                startActivity(intent);
                                TouchDoxApplication.setRedirectFromSearch(true);
                                TouchDoxApplication.setFavDocView(true);

                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    // Reached for a correct password, encrypted or not, so the dialog closes. For
                    // an unencrypted file no viewer is started from this listener.
                    if (passDialog != null)
                        passDialog.dismiss();
                } catch (InvalidPasswordException ex) {
                    System.out.println("Invaild Password.......");
                    folderName.setError("Invalid Password");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                needPass = false;
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                TouchDoxApplication.setIsSecuredPdf(false);
                if (passDialog != null)
                    passDialog.dismiss();
            }
        });

        passDialog.show();
        // Set after show(), which still applies: back and outside taps do not close the dialog,
        // only its two buttons do.
        passDialog.setCancelable(false);
    }

    private EditText folderName;
    /**
     * Set when iText reports a password on the PDF, and cleared only by the password dialog's
     * buttons. Its value therefore carries over between calls of showDocumentDetailScreen.
     */
    private boolean needPass = false;
    /**
     * Opens the viewer by setting DocumentViewerActivity.mSelectedDocument before startActivity.
     * The document is first recorded in the recent table unless the search flag says it is already
     * there. A PDF is opened with iText only to find out whether it needs a password, which
     * diverts it to the password dialog. Documents of size zero get a message instead of a viewer.
     */
    private void showDocumentDetailScreen(final DocumentDto documentDto) {
        TextUtilities textUtilities = new TextUtilities(this);
        String docExtension = textUtilities.getFileExtension(
                documentDto.getName());
        Intent intent;
        // The search flag is set true when getDocumentsById found the document, so a document
        // already in the recent table is not inserted again.
        if(!TouchDoxApplication.isSearch()){
            SearchDocumentDBHelper.getInstance(this).insertDocument(documentDto);
        }
        if (docExtension.equalsIgnoreCase("application/pdf") || docExtension.equalsIgnoreCase("pdf")) {
            // The PDF path is skipped entirely once this activity is finishing.
            if (!isFinishing()) {
                String PDF_FILE_PATH1 = Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + documentDto.getName();
                try {
                    // A BadPasswordException from iText marks the PDF as secured and opens the
                    // dialog. Any other exception is printed, and the viewer is still opened
                    // below.
                    PdfReader reader1 = new PdfReader(PDF_FILE_PATH1);

                } catch (BadPasswordException ex) {
                    System.out.println(":::::::::::PDF is password protected..");
                    needPass = true;
                    TouchDoxApplication.setIsToReplaceSecuredPdf(true);
                    TouchDoxApplication.setIsSecuredPdf(true);
                    showPasswordDialog(documentDto);

                } catch (Exception ex) {
                    ex.printStackTrace();

                }
                // Stays true after a password prompt until the dialog clears it, so only an
                // unprotected PDF starts the viewer from here.
                if (!needPass) {
                    intent = new Intent(this, DocumentViewerActivity.class);
                    DocumentViewerActivity.mSelectedDocument = documentDto;
                    startActivity(intent);
                    TouchDoxApplication.setFavDocView(true);
                }
            }
        } else if (docExtension.equalsIgnoreCase("image/jpeg") ||
                docExtension.equalsIgnoreCase("image/png") ||
                docExtension.equalsIgnoreCase("image/gif") ||
                docExtension.equalsIgnoreCase("image/tiff") ||
                docExtension.equalsIgnoreCase("jpeg") ||
                docExtension.equalsIgnoreCase("jpg") ||
                docExtension.equalsIgnoreCase("png") ||
                docExtension.equalsIgnoreCase("gif") ||
                docExtension.equalsIgnoreCase("tiff")) {
            intent = new Intent(this, DocumentViewerActivity.class);
            DocumentViewerActivity.mSelectedDocument = documentDto;
            startActivity(intent);
        }else {
            // Mirrors the size-zero handling in checkDocType for documents that reach this method
            // after a download.
            if(documentDto.getDocumentSize() == 0){
                if(NetworkUtility.isNetworkConnected(this)){
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.scan_later_doc_view), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();

                }else{
                    if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Dirty Flag")){
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }else{
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.scan_later_doc_view), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                }

            }else{
                intent = new Intent(this, DocumentViewerActivity.class);
                DocumentViewerActivity.mSelectedDocument = documentDto;
                startActivity(intent);
            }
        }
    }

}
