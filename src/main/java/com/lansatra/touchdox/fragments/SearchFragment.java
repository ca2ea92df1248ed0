/*
 * Runs the search screen inside HomeActivity. When the view is built it fills the list with up to
 * five recently viewed entries from a local table, and it loads the user's full document and
 * folder tree, reading the local cache first and falling back to the server. Submitting a query
 * sends a searchAll request through the data manager and replaces the list in place with the hits.
 * Tapping a row matches the hit against the loaded tree and opens a viewer for documents, or the
 * dashboard for folders, clips and locations. Separate helpers fetch, reject and download ping
 * documents through REST calls.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDecryptPingDocument;
import com.lansatra.touchdox.dto.RequestDeletePingCommand;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestSearchAll;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

/**
 * Casts its activity to HomeActivity in onCreateView, so it can only be hosted by that activity.
 */
public class SearchFragment extends BaseFragment {

    /**
     * Set in onCreateView and used afterwards for dialogs, toasts, database helpers and the
     * fragment manager; callbacks that touch it assume the view has already been created.
     */
    private HomeActivity mHomeActivity;

    /**
     * The single list behind SearchResultAdapter. It holds either the recent entries or the search
     * hits, and it is always cleared and refilled in place so that the adapter keeps reading the
     * same reference.
     */
    private ArrayList<SearchResultDocumants_> mDocumants_s;

    private EditText mETSearchBox;

    private ProgressBar mPBSearching;

    private ListView mLVSearchResults;

    private SearchResultAdapter mSearchResultAdapter;

    private SearchOnClickListener mClickListener;

    private TextView mTVSearchResultCount;

    protected boolean mIsSearching;

    /**
     * Index into mDocumants_s of the last tapped row, written by OnSearchItemClickListener just
     * before showCurrentSelection reads it.
     */
    private int mSelectedPosition;

    private TextUtilities mUtils;

    /**
     * Shared handler for a loaded tree. fetchFolders assigns it, and both the cached path and the
     * server fallback run it, so either source goes through the same steps.
     */
    private CallbackInterface callbackInterface;

    /**
     * Flat list of every document in the tree, built once by prepareDocumentsList. It stays null
     * until the tree has loaded, and while it is null a tap on a document row does nothing.
     */
    private ArrayList<DocumentDto> mListDocumentDtos;
    /**
     * Bins and containers from the tree, searched by id when a folder row is tapped; it must be
     * non-null before the fetch callback appends to it.
     */
    private List<MixedDto> mListFolderDocumentsDtos;
	
	/**
	 * Scratch list used to cut the recent entries down to the first five before they are copied
	 * into mDocumants_s.
	 */
	private ArrayList<SearchResultDocumants_> mListDocumants_s;
	
	/**
	 * The last tree response. setmDocumentsAndFoldersList stamps every document in it with a
	 * virtual path before storing it.
	 */
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	/**
	 * Non-cancelable progress dialog shown after Save is chosen in the ping dialog; every branch
	 * of the getPingDocument callback dismisses it.
	 */
	private ProgressDialog mUpDialog;

    AppEventsLogger logger;

    /**
     * Creates both lists up front because fetch callbacks can add to them before onCreateView has
     * finished.
     */
    public SearchFragment() {
        mListDocumants_s = new ArrayList<SearchResultDocumants_>();
        mListFolderDocumentsDtos = new ArrayList<MixedDto>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        TextUtilities.debugLog("SearchFragment start");

        View view = inflater.inflate(R.layout.fragment_search_ping, container, false);

        mHomeActivity = (HomeActivity) getActivity();

        mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_search));

        mUtils = mHomeActivity.getmUtils();

        mSearchResultAdapter = new SearchResultAdapter();
        mClickListener = new SearchOnClickListener();

        // Only the first creation allocates the list; a recreated view reuses the existing rows
        // with a fresh adapter.
        if (mDocumants_s == null) {
            mDocumants_s = new ArrayList<SearchResultDocumants_>();
        }

        mETSearchBox = (EditText) view.findViewById(R.id.et_search_text);

        mPBSearching = (ProgressBar) view.findViewById(R.id.pb_searching);

        mLVSearchResults = (ListView) view.findViewById(R.id.lv_search_result);

        logger = AppEventsLogger.newLogger(mHomeActivity);

        mTVSearchResultCount = (TextView) view.findViewById(R.id.tv_search_result_count);

        mLVSearchResults.setAdapter(mSearchResultAdapter);

        mLVSearchResults.setOnItemClickListener(new OnSearchItemClickListener());

        // Limits the query to 100 characters and shows the given message when that limit is
        // passed.
        mETSearchBox.addTextChangedListener(
                new PSTextWatcher(
                        mETSearchBox,
                        null,
                        false,
                        new MaxLengthWordValidator(getString(R.string.not_more_than_100_characters_allowed), 100)));

        // Long-clicks go to the listener from disablePaste, which keeps clipboard text out of the
        // search box.
        mETSearchBox.setOnLongClickListener(TextUtilities.disablePaste());

        mETSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Operator precedence groups this as (non-empty text AND IME_NULL) OR
                // IME_ACTION_SEARCH, all AND the pattern check. The enter key (IME_NULL) therefore
                // needs non-blank text, while the search action key only needs matchSearchPattern
                // to accept the text.
                if ((v.getText() != null && v.getText().toString().trim().length() > 0
                        && actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && TextUtilities.matchSearchPattern(mETSearchBox.getText().toString())) {
                    // Hides the soft keyboard when a view holds focus, so the results are not
                    // covered.
                    InputMethodManager imm = (InputMethodManager) mHomeActivity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);

                    if (mHomeActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mHomeActivity.getCurrentFocus()
                                .getWindowToken(), 0);
                    }

                    search();

                    mIsSearching = true;
                }
                // Returning false leaves the editor's default action handling in place even after
                // a search starts.
                return false;
            }
        });
        // Both loads start together: the recent entries fill the list at once, and the tree is
        // needed before any row tap can be resolved.
        fetchRecentViewedDocument();
        fetchUserCompleteDocumentsAndFolders();

        return view;
    }

	/**
	 * Reads the recently viewed table through SearchDocumentDBHelper and shows at most five rows.
	 * It marks the list as recent entries so that refreshResultCount shows the recent caption
	 * instead of a hit count.
	 */
	private void fetchRecentViewedDocument() {
		SearchDocumentDBHelper mDBHelper = SearchDocumentDBHelper.getInstance(mHomeActivity);
		mDBHelper.search(new IAdxDataManagerCallback() {			
			@Override
			public void onSuccess(Object adxBusinessObject) {
                // The helper delivers its rows as an untyped object, which is cast here to a list
                // of search result rows.
                List<SearchResultDocumants_> recentDocumentsList = (List<SearchResultDocumants_>) adxBusinessObject;
                // For example, with 8 rows the loop copies rows 0 to 4, and once the scratch list
                // reaches size 5 the remaining three iterations add nothing. With 5 rows or fewer,
                // every row is copied directly.
                if (recentDocumentsList.size() > 5) {
                    mListDocumants_s.clear();
                    for (int i = 0; i < recentDocumentsList.size(); i++) {
                        if (mListDocumants_s.size() != 5) {
                            mListDocumants_s.add(recentDocumentsList.get(i));
                        }
                    }
                    mDocumants_s.clear();
                    mDocumants_s.addAll(mListDocumants_s);
                    mSearchResultAdapter.notifyDataSetChanged();
                    // True means the list holds recent entries; search() sets it to false. The
                    // flag lives on the application, not on this fragment.
                    TouchDoxApplication.setSearchDocSize(true);
                    refreshResultCount();
                }else{
                    mDocumants_s.clear();
                    mDocumants_s.addAll(recentDocumentsList);
                    mSearchResultAdapter.notifyDataSetChanged();
                    TouchDoxApplication.setSearchDocSize(true);
                    refreshResultCount();
                }

			}
			
			// Errors are ignored, and the list keeps whatever it showed before.
			@Override
			public void onError(AdxDataError error) {
			}
		});
	}

	
	 @Override
	    public void onStart() {	    
	        super.onStart();
	        // Every start records a screen view and a Facebook "searched" event, including returns
	        // from a viewer.
	        sendView("Search screen");
	     // Logs Facebook search event
	        logger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED);
	    }

	/**
	 * Sends the current query to searchAll through the OFFLINE_ONLY data manager and replaces the
	 * list with the first result group's documents. The spinner is shown before the request and
	 * hidden when a reply arrives.
	 */
	private void search() {
    Log.d("MTK", "METHOD START : search()");
        final String searchtext = mETSearchBox.getText().toString();

        // Eight slots: url, request body, HTTP method, expected reply type, an unused slot,
        // request and response content types, and the access token.
        Object[] restParams = new Object[8];
        restParams[0]  = "/search/searchAll"; //url
        // After the user name and query come eight boolean flags passed as strings; only the
        // seventh of them is "true".
        restParams[1]  = new RequestSearchAll(TouchDoxApplication
                .getmUserName(), searchtext, "false", "false", "false", "false", "false", "false",
                "true", "false");//requestBody
        restParams[2]  = "PUT"; //Method
        restParams[3]  = ResponseSearchAll.class; //returnType
        restParams[4]  = null;
        restParams[5]  = "application/json";// in
        restParams[6]  = "application/json";//out
        restParams[7]  = TouchDoxApplication.getmToken();//access token

        // This local variable shadows the field of the same name, so the shared tree handler is
        // left untouched.
        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                // Reads element 0 of the outer result groups and shows its inner document list, so
                // the reply is expected to contain at least one group.
                if (result != null && result instanceof ResponseSearchAll) {
                    mDocumants_s.clear();

                    mDocumants_s.addAll(((ResponseSearchAll) result)
                            .getSearchResult().getSearchResultDocuments().get(0)
                            .getSearchResultDocuments());

                    mSearchResultAdapter.notifyDataSetChanged();
                    // False makes refreshResultCount switch to the "N results for query" caption.
                    TouchDoxApplication.setSearchDocSize(false);
                    refreshResultCount();
                } else {
                    // Any reply that is not a ResponseSearchAll counts as a failure: a toast is
                    // shown for two seconds and the caption is refreshed against the unchanged
                    // list.
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred,
                            2000);
                    refreshResultCount();
                }
                mPBSearching.setVisibility(View.INVISIBLE);
            }
        };

        // Made visible before the request so the user sees progress while it runs.
        mPBSearching.setVisibility(View.VISIBLE);

        AdxDataManagerFactory.getAdxDataManager(getActivity(),
                AdxDataRequestType.OFFLINE_ONLY).getMyDoxHelper()
                .searchAll(restParams, new IAdxDataManagerCallback() {

                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        Log.d("MTK", "METHOD START : onSuccess()="+adxBusinessObject);
                        // Hides the spinner with GONE before the callback runs; the callback then
                        // sets it to INVISIBLE as well.
                        mPBSearching.setVisibility(View.GONE);
                        callbackInterface.run(adxBusinessObject);
                    }

                    // Failures are only logged; the list and the spinner are left as they were.
                    @Override
                    public void onError(AdxDataError error) {
                        Log.d("MTK", "METHOD START : onError()="+error);
                        Debug.log(error.getErrorCode() + ":"
                                + error.getErrorMessage());
                    }
                });

    }

    /**
     * Posts rejectPing with the ping's id. A reply whose text equals "true" (ignoring case)
     * reloads the pings through getPingDocument; any other reply shows an error toast.
     */
    public void deletePingDoc(PingCommand tag) {

        RequestDeletePingCommand deletePingRequest = new RequestDeletePingCommand(tag.getId().longValue());

        // Ten slots in the same layout as search(); slots 4 and 8 are left null and slot 9 is an
        // empty string.
        Object[] restParams = new Object[10];
        restParams[0] = "/ping/rejectPing";
        restParams[1] = deletePingRequest;
        restParams[2] = "POST";
        restParams[3] = String.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result.toString().equalsIgnoreCase("true")) {

                    getPingDocument();
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred,
                            2000);
                }

            }
        };

        TextUtilities.RestExecAsyncTask<RequestDeletePingCommand, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeletePingCommand, String>(
                callbackInterface, restParams);
        // The empty array is only a formality, because the task takes all of its input from
        // restParams through its constructor.
        asyncTask.execute(new RequestDeletePingCommand[0]);

    }

    /**
     * Loads every ping with a GET call, stores the list and a cleared viewed flag on the
     * application, and dismisses mUpDialog on every outcome: an empty list, a full list or a
     * failed reply.
     */
    public void getPingDocument() {

        Object[] restParams = new Object[10];
        restParams[0] = "/ping/getAllPings";
        restParams[2] = "GET";
        restParams[3] = ResponseFetchPingDocuments.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseFetchPingDocuments) {

                    List<PingCommand> pingDtos = ((ResponseFetchPingDocuments) result)
                            .getPingCommand();

                    // Clearing the viewed flag before storing the new list resets it for the fresh
                    // set of pings.
                    TouchDoxApplication.setPingViewed(false);
                    TouchDoxApplication.setMpingDocList(pingDtos);
                    if (TouchDoxApplication.getMpingDocList() != null && TouchDoxApplication.getMpingDocList().size() > 0) {
                        if (mUpDialog != null) {
                            mUpDialog.dismiss();
                        }
                    } else {
                        if (mUpDialog != null) {
                            mUpDialog.dismiss();
                        }
                    }

                } else {
                    if (mUpDialog != null) {
                        mUpDialog.dismiss();
                    }

                }

            }
        };

        TextUtilities.RestExecAsyncTask<Void, ResponseFetchPingDocuments> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchPingDocuments>(
                callbackInterface, restParams);
        asyncTask.execute(new Void[0]);
    }
	
	

    @Override
    public void onResume() {
        // The caption is recomputed before super.onResume, so it matches the current list and flag
        // when the user comes back from a viewer.
        refreshResultCount();
        super.onResume();
    }

    
    /**
     * Shows a two-button dialog for a ping. Save closes it and shows the blocking mUpDialog, which
     * only the getPingDocument callback dismisses. Remove closes it and rejects the ping through
     * deletePingDoc. Both buttons clear the application's viewed flag first.
     */
    private void acceptDocumentDialog(final PingCommand mPingDoc) {
        final Dialog dia = new Dialog(mHomeActivity);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box);
        TextView tvDia = (TextView) dia.findViewById(R.id.tv_diag);
        // The message is a format string with the ping's document name as its only argument.
        tvDia.setText(String.format(mHomeActivity.getResources().getString(
                R.string.confirmation_msg_sure_ping_doc), mPingDoc.getDocumentName()));

        TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(R.string.save);
        TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
        tv_No.setText(R.string.remove);
        
        tv_Yes.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                TouchDoxApplication.setPingViewed(false);
                if (dia != null) {
                    dia.dismiss();
                }

                mUpDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
                mUpDialog.setMessage(mHomeActivity.getResources().getString(R.string.please_wait));
                mUpDialog.setCancelable(false);
                mUpDialog.show();
            }
        });
        tv_No.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TouchDoxApplication.setPingViewed(false);
                if (dia != null) {
                    dia.dismiss();
                }

                deletePingDoc(mPingDoc);
            }
        });

      
        dia.show();
        // Set after show; once set, Back and outside taps cannot close the dialog, so the user
        // must press one of the two buttons.
        dia.setCancelable(false);
    }
    
    /**
     * Posts acceptPing with the ping's id, wrapped in the same request type used for rejecting. A
     * "true" reply needs no further action; any other reply shows an error toast.
     */
    private void acceptPingDoc(PingCommand mPingDoc) {
		
		 RequestDeletePingCommand deletePingRequest = new RequestDeletePingCommand(mPingDoc.getId().longValue());

		 Object[] restParams = new Object[10];
		 restParams[0] = "/ping/acceptPing";
		 restParams[1] = deletePingRequest;
		 restParams[2] = "POST";
		 restParams[3] = String.class;
		 restParams[5] = "application/json";
		 restParams[6] = "application/json";
		 restParams[7] = TouchDoxApplication.getmToken();
		 restParams[9] = "";
		 
		 CallbackInterface callbackInterface=new CallbackInterface() {
			 
			 @Override
			 public void run(Object result) {
				 if (result != null && result.toString().equalsIgnoreCase("true")) {
				 } else {
					 TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred,
							 2000);
				 }
				 
			 }
		 };
		 TextUtilities.RestExecAsyncTask<RequestDeletePingCommand, String> asyncTask=mUtils.new RestExecAsyncTask<RequestDeletePingCommand, String>(
				 callbackInterface, restParams);
		 asyncTask.execute(new RequestDeletePingCommand[0]);
		 
	 }
	
	
	/**
	 * Picks one of three captions: empty when there are no rows, the recent-entries caption when
	 * the application flag is true, and otherwise the hit count with the query text.
	 */
	private void refreshResultCount() {
		if(mDocumants_s.size() > 0) {
			if(TouchDoxApplication.isSearchDocSize()) {
				mTVSearchResultCount.setText(String.format(mHomeActivity.getResources().getString(R.string.recent_viewed_doc), null));
			}else {
				// The count and the current box text fill the format; for example, three hits for
				// "tax" pass 3 and "tax" as the arguments. The text is read when this runs, not
				// when the search was sent.
				mTVSearchResultCount.setText(String.format(mHomeActivity.getResources().getString(R.string.result_found_in_search_query), mDocumants_s.size(),
		                mETSearchBox.getText().toString()));
			}
		}else {
			mTVSearchResultCount.setText("");
		}
	}

    /**
     * Converts text written in the Date.toString pattern into day-month-year form such as
     * dd-MMM-yyyy, using the default locale for both patterns. Text that fails to parse is logged
     * and yields an empty string.
     */
    public String showDateFormat(String dateString) {
        DateFormat readFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy");
        DateFormat writeFormat = new SimpleDateFormat("dd-MMM-yyyy");
        Date date = null;
        try {
            date = readFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String formattedDate = "";
        if (date != null) {
            formattedDate = writeFormat.format(date);
        }
        System.out.println(formattedDate);
        return formattedDate;
    }

    /**
     * Runs on the calling thread. It asks the server to decrypt the ping document, and only when
     * the reply is the string "true" it downloads the file into the hidden ping folder on external
     * storage and opens it. Any other reply shows an error toast.
     */
    private void previewDocument(PingCommand docView) {

        DefaultHttpClient baseClient = new DefaultHttpClient();

        RequestDecryptPingDocument requestDecryptDocument = new RequestDecryptPingDocument(docView.getSenderName(), String.valueOf(docView.getPhysicalDocumentId()));
        Object responseObj = Rest.exec("/documentManagement/decryptDocument", requestDecryptDocument, "POST",String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken());

        BasicHttpResponse response = null ;
        String resp = null;
        // Rest.exec can return either a raw BasicHttpResponse or a String; only the String form is
        // checked for "true", so a raw response leads to the error toast.
        if (responseObj instanceof BasicHttpResponse){
            response = (BasicHttpResponse) responseObj;
        }else {
            resp = (String) responseObj;
        }
        if(resp != null && resp.equals("true")){
            HttpGet httpGet = new HttpGet("https://files.example/oneboxservices/download?physicalDocumentUid="+docView.getPhysicalDocumentUid());

            try {
                HttpResponse httpResponse = baseClient.execute(httpGet);

                InputStream inputStream = httpResponse.getEntity().getContent();
                File path = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PING_DOCUMENT.toString());

                // Creates the ping folder and any missing parent folders before the file is
                // resolved inside it.
                if (!path.exists()) {
                    path.mkdirs();
                }
                // Resolving through resolveInFolder keeps the document name from pointing outside
                // the ping folder; a rejected name raises IOException, which the catch below logs.
                File file = resolveInFolder(path, docView.getDocumentName());
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // Copies the response body in 1024-byte chunks until read returns -1, which marks
                // the end of the stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }

                saveAndShowFile(docView);

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else {
            TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured),  2750);
        }
    }

    /**
     * Builds the file inside folder and rejects any name whose canonical path leaves it. For
     * example, with folder /data/ping and name "../x.pdf" the canonical path is /data/x.pdf, which
     * does not start with "/data/ping/", so IOException is thrown. The trailing separator also
     * stops a sibling such as /data/pingX from passing the check.
     */
    private File resolveInFolder(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String folderPath = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(folderPath)) {
            throw new IOException("Invalid document name: " + name);
        }
        return file;
    }

    /**
     * Opens the downloaded ping file with an ACTION_VIEW intent, using the ping's content type as
     * the MIME type. The viewed flag is set before the launch; when no application can handle the
     * type, a toast is shown instead.
     */
    private void saveAndShowFile(PingCommand docView){
        // The URI is built from PSCONST.ROOT_DIR plus the ping folder and the document name, so it
        // has to name the same place the downloads wrote to.
        Uri uri = Uri.fromFile(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.PING_DOCUMENT+File.separator+ docView.getDocumentName()));
        final File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER .toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setDataAndType(uri, docView.getContentType());
        TouchDoxApplication.setPingViewed(true);
        try {
            mHomeActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.no_application_found_to_open_this_file, 2000);
            TouchDoxApplication.isPingViewed();
        }
    }

    /**
     * Presents mDocumants_s as list rows; the list is read live, so callers only need
     * notifyDataSetChanged after refilling it.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public SearchResultAdapter() {
            // Takes the fragment's inflater when the adapter is built, which happens in
            // onCreateView while the fragment is attached.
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
            // Every row reports id 0; clicks are resolved by position, not by id.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are, so every state-dependent view below is set
            // explicitly for each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_search_result_list, parent, false);
            }

            SearchResultDocumants_ documant = (SearchResultDocumants_) getItem(position);
            TextView tlDocumentName = (TextView) convertView.findViewById(R.id.tv_search_result_text);
            tlDocumentName.setText(documant.getFileName());
            
            // All four type icons are hidden first, because a recycled row may still show the icon
            // from its previous entry.
            convertView.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
            convertView.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);              
            
            // Odd positions get the white background and even positions the grey one, giving
            // alternating stripes starting with grey.
            if(position%2==1) {
                convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
            } else{
                convertView.setBackgroundResource(R.drawable.list_item_greybackground);
            }
            
            // Substring tests run in order and the first match wins: a type containing both "doc"
            // and "folder" shows only the document icon. A type matching none of them shows no
            // icon.
            if(documant.getEntityType().contains("doc")) {
            	 convertView.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE); 
            } else if(documant.getEntityType().contains("folder")) {
                convertView.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);             	
            } else if(documant.getEntityType().contains("clip")) {
                convertView.findViewById(R.id.iv_clipicon).setVisibility(View.VISIBLE);                 	
            } else if(documant.getEntityType().contains("loc")) {
                convertView.findViewById(R.id.iv_locationicon).setVisibility(View.VISIBLE);            	
            }

            if (documant.isIsFavourite()) {
                convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.iv_fav_doc).setVisibility(View.INVISIBLE);
            }
            
            // Only a status equal to "Local File" (ignoring case) shows the local icon; a null
            // status hides it.
            if (documant.getStatus() != null && documant.getStatus().equalsIgnoreCase("Local File")) {
                convertView.findViewById(R.id.iv_local_doc).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.iv_local_doc).setVisibility(View.INVISIBLE);
            }

            // The row keeps its entry as a tag so that click handlers can recover it from the
            // view.
            convertView.setTag(getItem(position));

            return convertView;
        }
    }

    private class OnSearchItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The position is stored in the field before the call, because showCurrentSelection
            // reads it from there.
            mSelectedPosition = position;
            showCurrentSelection();
        }
    }

    /**
     * Downloads a ping document on a background thread while a non-cancelable progress dialog is
     * shown, then opens it on the UI thread. It follows the same decrypt-then-download steps as
     * previewDocument.
     */
    private class FetchFileAsyncTask extends AsyncTask<PingCommand, Void, PingCommand> {

        private TextUtilities.MyProgressDialog dialog;
        private ProgressDialog mDialog;
        private String privateFolderCode = null;
        private Long commonRoomId = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.setMessage(mHomeActivity
                    .getResources()
                    .getString(
                            R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
            mDialog.setCancelable(false);
            mDialog.show();
        }



        @Override
        protected PingCommand doInBackground(PingCommand... docView) {

            DefaultHttpClient baseClient = new DefaultHttpClient();

            RequestDecryptPingDocument requestDecryptDocument = new RequestDecryptPingDocument(docView[0].getSenderName(),
                    String.valueOf(docView[0].getPhysicalDocumentId()));
            Object responseObj = Rest.exec("/documentManagement/decryptDocument", requestDecryptDocument, "POST",String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken());

            BasicHttpResponse response = null;
            String resp = null;

            if (responseObj instanceof BasicHttpResponse) {
                response = (BasicHttpResponse) responseObj;
            } else {
                resp = (String) responseObj;
            }
            if (resp != null && resp.equals("true")) {
                HttpGet httpGet = new HttpGet("https://files.example/oneboxservices/download?physicalDocumentUid="+docView[0].getPhysicalDocumentUid());

                try {
                    HttpResponse httpResponse = baseClient.execute(httpGet);

                    InputStream inputStream = httpResponse.getEntity().getContent();

                    File path = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PING_DOCUMENT.toString());

                    if (!path.exists()) {
                        path.mkdirs();
                    }
                    // The same folder check as in previewDocument; a rejected name is logged
                    // through the IOException catch.
                    File file = resolveInFolder(path, docView[0].getDocumentName());
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len = 0;
                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return docView[0];
            } else {
                return null;
            }

        }

        @Override
        protected void onPostExecute(final PingCommand docDto) {
            super.onPostExecute(docDto);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            if (docDto != null) {
                saveAndShowFile(docDto);
            } else {
                TextUtilities.showSuperToast(mHomeActivity,
                        R.string.err_msg_error_occured_in_decrypting_file,
                        2000);
            }
        }
    }

    /**
     * Handles the ping row buttons by view id, reading the PingCommand from the clicked view's
     * tag. Both actions do nothing when there is no network connection.
     */
    private class SearchOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete_autodox_email:
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        deletePingDoc((PingCommand) v.getTag());
                    }
                break;
                case R.id.skip_button:
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                       // Each click needs a new task instance, because an AsyncTask can only be
                       // executed once.
                       new FetchFileAsyncTask().execute((PingCommand) v.getTag());
                    }
                break;
            }

        }

    }

    /**
     * Acts on the tapped row according to its entity type, using the same substring order as the
     * adapter. Documents are matched against mListDocumentDtos and opened in a viewer chosen by
     * MIME type. Folders, clips and locations open the dashboard with an id taken from
     * physicalDocumentUid.
     */
    private void showCurrentSelection() {
        SearchResultDocumants_ documant = mDocumants_s.get(mSelectedPosition);
        if(documant.getEntityType().contains("doc")) {
            Bundle bundle = new Bundle(); 
            DocumentDto documentDto=null;
            // No action until prepareDocumentsList has built the flat document list from the tree.
            if (mListDocumentDtos == null) {
                return;
            }
            // Takes the first document whose validObjectId equals the row's documentId.
            for(DocumentDto dto:mListDocumentDtos) {
                 if(dto.getValidObjectId()==documant.getDocumentId()) {
                     documentDto=dto;
                     break;
                 }
            }
            if(documentDto!=null) {
                bundle.putParcelable("selected document dto", documentDto);
            }
            if (documentDto != null) {
                // PDF files go to MultipleImageViewerFragment, the listed image types to
                // ImageViewerFragment, and every other type to DocumentDetailFragmentNew. Types
                // are matched both as MIME types and as bare extensions, ignoring case.
                if (documentDto.getDocumentType().equalsIgnoreCase(
                        "application/pdf")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "pdf")) {
                    MultipleImageViewerFragment fragment = new MultipleImageViewerFragment();
                    // Only documents whose security level is absent or not HIGH are added to the
                    // recent table. The lookup's callback sets the application's isSearch flag,
                    // and the check below inserts the document when that flag reads false.
                    if(documentDto!=null && (documentDto.getSecurityLevel()==null || !documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")))
                    {
                    	SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								TouchDoxApplication.setSearch(true);
							}
							
							@Override
							public void onError(AdxDataError error) {
								TouchDoxApplication.setSearch(false);
							}
						});
                    	
                    	if(!TouchDoxApplication.isSearch()) {
                    		SearchDocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);	
                    	}
                        
                    }
                    fragment.setArguments(bundle);
                	// Marks the navigation as coming from search for the PDF and image viewers;
                	// the generic detail branch below does not set this flag.
                	TouchDoxApplication.setRedirectFromSearch(true);
                    // Replaces the whole content container and pushes onto the back stack, so Back
                    // returns to this search screen.
                    mHomeActivity.mFragmentManager.beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.flFragmentContainer, fragment, "DocumentDetailFragmentNew")
                            .commit();
                } else if (documentDto.getDocumentType().equalsIgnoreCase(
                        "image/jpeg")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "image/png")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "image/gif")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "image/tiff")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "jpeg")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "jpg")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "png")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "gif")
                        || documentDto.getDocumentType().equalsIgnoreCase(
                        "tiff"))  {
                    ImageViewerFragment fragment = new ImageViewerFragment();
                    if(documentDto!=null && (documentDto.getSecurityLevel()==null || !documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")))
                    {                                     	
                    	SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								TouchDoxApplication.setSearch(true);
							}
							
							@Override
							public void onError(AdxDataError error) {
								TouchDoxApplication.setSearch(false);
							}
						});
                    	
                    	if(!TouchDoxApplication.isSearch()) {
                    		SearchDocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);	
                    	}
                    }
                    fragment.setArguments(bundle);
                    TouchDoxApplication.setRedirectFromSearch(true);
                    mHomeActivity.mFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.flFragmentContainer, fragment, "DocumentDetailFragmentNew")
                    .commit();
                } else {
                    DocumentDetailFragmentNew fragment = new DocumentDetailFragmentNew();
                    if(documentDto!=null &&(documentDto.getSecurityLevel()==null || !documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")))
                    {
                    	SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(documentDto.getId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								TouchDoxApplication.setSearch(true);
							}
							
							@Override
							public void onError(AdxDataError error) {
								TouchDoxApplication.setSearch(false);
							}
						});
                    	
                    	if(!TouchDoxApplication.isSearch()) {
                    		SearchDocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);	
                    	}
                    }
                    fragment.setArguments(bundle);
                    mHomeActivity.mFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.flFragmentContainer, fragment, "DocumentDetailFragmentNew")
                    .commit();                                    
                }

            }else {           	 
            	// A recent row with no matching document in the loaded tree is deleted from the
            	// recent table, and the recent list is reloaded.
            	SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocumant(documant);
            	fetchRecentViewedDocument();
            }

        } else if(documant.getEntityType().contains("folder")) {
        	// The id is the second underscore-separated part of physicalDocumentUid; for example
        	// "x_42" gives 42. A value without an underscore throws
        	// ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        	long fodlerId=Long.valueOf(documant.getPhysicalDocumentUid().split("_")[1]);
        	ContainerDto_ containerDto_=null;
        	Bundle bundle = new Bundle();
            for(MixedDto dto:mListFolderDocumentsDtos) {
                 if(dto.getValidObjectId()==fodlerId) {
                	 containerDto_=(ContainerDto_)dto;
                     break;
                 }
            }
            // When no container matches the id, the dashboard still opens, but with an empty
            // bundle.
            if(containerDto_!=null) {         	
                bundle.putSerializable("show container", MyDoxDashboardFragment.Showing.SHOWING_CONTAINER);
            	bundle.putParcelable("selected clip or container", containerDto_);
            }
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // An existing dashboard fragment is reused and receives the bundle through
            // setUIArguments instead of setArguments, which is meant for fragments that are not
            // yet attached.
            Fragment fragment = fragmentManager.findFragmentByTag("MyDoxDashboardFragment");

            if (fragment == null) {
                fragment = new MyDoxDashboardFragment();
                fragment.setArguments(bundle);
                // A new dashboard also gets a back stack entry named after its tag, in addition to
                // the unnamed entry added below.
                fragmentTransaction.addToBackStack("MyDoxDashboardFragment");
            } else {
                ((MyDoxDashboardFragment) fragment).setUIArguments(bundle);
            }

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.flFragmentContainer, fragment, "MyDoxDashboardFragment");
            fragmentTransaction.commit();
        } else if(documant.getEntityType().contains("clip")) {
        	// Unlike the folder case, a clip passes only its numeric id, under the same key the
        	// folder case uses for its container object.
        	long clipId=Long.valueOf(documant.getPhysicalDocumentUid().split("_")[1]);
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("show container", MyDoxDashboardFragment.Showing.SHOWING_CLIPS);
            bundle.putLong("selected clip or container", clipId);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("MyDoxDashboardFragment");

            if (fragment == null) {
                fragment = new MyDoxDashboardFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.addToBackStack("MyDoxDashboardFragment");
            } else {
                ((MyDoxDashboardFragment) fragment).setUIArguments(bundle);
            }

            fragmentTransaction.addToBackStack(null);      
            fragmentTransaction.replace(R.id.flFragmentContainer, fragment, "MyDoxDashboardFragment");
            fragmentTransaction.commit();
        } else if(documant.getEntityType().contains("loc")) {
        	// Locations follow the clip steps, with the SHOWING_LOCATIONS mode and the location
        	// id.
        	long locationId=Long.valueOf(documant.getPhysicalDocumentUid().split("_")[1]);
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("show container", MyDoxDashboardFragment.Showing.SHOWING_LOCATIONS);
            bundle.putLong("selected clip or container", locationId);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentByTag("MyDoxDashboardFragment");

            if (fragment == null) {
                fragment = new MyDoxDashboardFragment();
                fragment.setArguments(bundle);
                fragmentTransaction.addToBackStack("MyDoxDashboardFragment");
            } else {
                ((MyDoxDashboardFragment) fragment).setUIArguments(bundle);
            }

            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.replace(R.id.flFragmentContainer, fragment, "MyDoxDashboardFragment");
            fragmentTransaction.commit();
        }



    }

    /**
     * Runs its body only while mListDocumentDtos is null, so later calls keep the first build. On
     * that first run it replaces mListFolderDocumentsDtos with a fresh list of bins followed by
     * containers. It then gathers the documents from the first inner list of each container and
     * bin.
     */
    private void prepareDocumentsList() {
        if (mListDocumentDtos == null) {
            mListDocumentDtos = new ArrayList<DocumentDto>();
            mListFolderDocumentsDtos = new ArrayList<MixedDto>();
            mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
            mListFolderDocumentsDtos.addAll(getContainerDtosList());
            if (mListDocumentDtos.size() <= 0) {
    	        for (MixedDto mixedDto : mListFolderDocumentsDtos) {
    	            if (mixedDto instanceof ContainerDto_) {
    	                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
    	                // Each container wraps its documents in an outer list; only element 0's
    	                // inner list is read, and empty wrappers are skipped.
    	                if (containerDto_.getDocumentDtos().size() > 0) {
    	                    if (containerDto_.getDocumentDtos().get(0).getDocumentDtos()
    	                            .size() > 0) {
    	                        mListDocumentDtos.addAll(containerDto_.getDocumentDtos().get(0)
    	                                .getDocumentDtos());
    	                    }
    	                }
    	            } else if (mixedDto instanceof UnCategorizedBinDto_) {
    	                UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_) mixedDto;
    	                if (binDto_.getDocumentDtos().size() > 0) {
    	                    if (binDto_.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
    	                        mListDocumentDtos.addAll(binDto_.getDocumentDtos().get(0)
    	                                .getDocumentDtos());
    	                    }
    	                }
    	            }
    	        }
            }
        }
    }
    
    /**
     * Unwraps the first container group of the stored tree and returns its containers, or an empty
     * list when there is none. It reads the tree through getmDocumentsAndFoldersList, so the tree
     * needs to be stored already.
     */
    private List<ContainerDto_> getContainerDtosList() {
        List<ContainerDto_> containerDtos = new ArrayList<ContainerDto_>();
        if(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().size()>0) {
        	containerDtos=getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
        }
        return containerDtos;
    }

    /**
     * Same unwrapping as getContainerDtosList, applied to the uncategorized bins.
     */
    private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
        List<UnCategorizedBinDto_> unCategorizedBinDto=new ArrayList<UnCategorizedBinDto_>();
        if(getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()>0) {
        	unCategorizedBinDto=getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
        }
        return unCategorizedBinDto;

    }

	/**
	 * Loads the tree and, through its callback, stores it and appends bins then containers to
	 * mListFolderDocumentsDtos. On the first load, fetchFolders then calls prepareDocumentsList,
	 * which replaces that list with a fresh one built from the same tree.
	 */
	public void fetchUserCompleteDocumentsAndFolders() {
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseDocumentsAndFolders) {
	                setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
                    mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
                    mListFolderDocumentsDtos.addAll(getContainerDtosList());
                }

            }
        };
        fetchFolders(callbackForAsync);
    }

	
	/**
	 * Stamps every document with the name of its holder as a virtual path, covering regular
	 * containers, common-room containers and uncategorized bins, and then stores the response.
	 * Null input is replaced by an empty response. Running it twice on the same object writes the
	 * same paths again.
	 */
	public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
        if (mDocumentsAndFoldersList != null) {
            List<ContainerDto> containerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
            if (containerDtoList != null && containerDtoList.size() > 0) {
                // Only the first container group is walked, and within each container only the
                // first document wrapper is read.
                List<ContainerDto_> containerDtos = containerDtoList.get(0).getContainerDtos();
                for (ContainerDto_ containerDto_ : containerDtos) {
                    if (containerDto_.getDocumentDtos() != null && containerDto_.getDocumentDtos().size() > 0) {
                        List<DocumentDto> documentDtos = containerDto_.getDocumentDtos().get(0).getDocumentDtos();
                        for (DocumentDto documentDto : documentDtos) {
                            documentDto.setVirtualPath(containerDto_.getNotNullName());
                        }
                    }
                    if (containerDto_.getNotNullName() != null && containerDto_.getNotNullName().equalsIgnoreCase("Ping")) {
                        
                    }
                }
            }
            CommonRoomContainerDtos commonRoomContainerDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
            if(commonRoomContainerDtoList != null){
            	List<ContainerDto_> commonRoomContainerDtos = commonRoomContainerDtoList.getContainerDtos();
                for (ContainerDto_ containerDto_ : commonRoomContainerDtos) {
                    if (containerDto_.getDocumentDtos() != null && containerDto_.getDocumentDtos().size() > 0) {
                        List<DocumentDto> documentDtos = containerDto_.getDocumentDtos().get(0).getDocumentDtos();
                        for (DocumentDto documentDto : documentDtos) {
                            documentDto.setVirtualPath(containerDto_.getNotNullName());
                        }
                    }
                }
            }            
            List<UnCategorizedBinDto> unCategorizedBinDtoList = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto()
                    .getUnCategorizedBinDtos();
            if (unCategorizedBinDtoList != null && unCategorizedBinDtoList.size() > 0) {
                List<UnCategorizedBinDto_> unCategorizedBinDto_ = unCategorizedBinDtoList.get(0)
                        .getUnCategorizedBinDtos();
                for (UnCategorizedBinDto_ binDto_ : unCategorizedBinDto_) {
                    if (binDto_.getDocumentDtos() != null && binDto_.getDocumentDtos().size() > 0) {
                        List<DocumentDto> documentDtos = binDto_.getDocumentDtos().get(0).getDocumentDtos();
                        for (DocumentDto documentDto : documentDtos) {
                            documentDto.setVirtualPath(binDto_.getNotNullName());
                        }
                    }
                }
            }
        } else {
            mDocumentsAndFoldersList = new ResponseDocumentsAndFolders();
        }
        this.mDocumentsAndFoldersList = mDocumentsAndFoldersList;
    }


	/**
	 * When nothing is stored yet, this starts a fetch but returns the current value at once, which
	 * is still null; the fetched tree arrives later through the callback.
	 */
	public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
		if (mDocumentsAndFoldersList == null) {
			fetchUserCompleteDocumentsAndFolders();
		}
		return mDocumentsAndFoldersList;
	}

	/**
	 * Loads the tree from the local MyDox cache first and runs the shared handler when that
	 * succeeds. On a cache error it requests the tree from the server, rebuilds the local tables
	 * from the reply, and then runs the same handler.
	 */
	private void fetchFolders(final CallbackInterface callbackForAsync) {
        Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");

        RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
                TouchDoxApplication.getmUserName(), "READ",
                "getUserDocumentsWithMasterBinAndPermission");

        // Ten slots; 0 to 7 follow the same layout as in search(), and slots 8 and 9 hold empty
        // strings.
        Object[] restParams = new Object[10];
        restParams[0]  = "/fetchFile/getUserDocumentsWithMasterBinAndPermission"; //url
        restParams[1]  = documentAndFolders;//requestBody
        restParams[2]  = "POST"; //Method
        restParams[3]  = ResponseDocumentsAndFolders.class; //returnType
        restParams[4]  = null;
        restParams[5]  = "application/json";// in
        restParams[6]  = "application/json";//out
        restParams[7]  = TouchDoxApplication.getmToken();//access token
        restParams[8]  = "";
        restParams[9]  = "";



         // Assigned to the field, not to a local, so the server fallback below can run the same
         // handler once its reply is cached.
         callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseDocumentsAndFolders) {
                    // The caller's callback runs before the setter and prepareDocumentsList, so on
                    // the first load its additions to the folder list are replaced when the list
                    // is rebuilt.
                    callbackForAsync.run(result);
                    ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;
                	setmDocumentsAndFoldersList(responseDocumentsAndFolders);
                	// The host activity receives the same tree object, so other screens can use it
                	// without another fetch.
                	mHomeActivity.setmDocumentsAndFoldersList(responseDocumentsAndFolders);
                    prepareDocumentsList();
                    Log.d("",""+responseDocumentsAndFolders);
                } else {
                    AdxDataError error=new AdxDataError();
                    error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
                    error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
                }

            }
        };

        MyDoxDBHelper mMyDoxDBHelper=MyDoxDBHelper.getInstance(mHomeActivity);
        mMyDoxDBHelper.getUserDocumentsWithMasterBinAndPermission(restParams,new IAdxDataManagerCallback() {

            @Override
            public void onSuccess(Object adxBusinessObject) {
                Log.d("MTK", "METHOD START : onSuccess()"+adxBusinessObject);
               callbackInterface.run(adxBusinessObject);
            }

            @Override
            public void onError(AdxDataError error) {
                // Nothing stored locally: fetch from the server and cache the result
                Log.d("MTK", "METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
                RequestDocumentAndFolders documentAndFolders = new RequestDocumentAndFolders(
                        TouchDoxApplication.getmUserName(), "READ",
                        "getUserDocumentsWithMasterBinAndPermission");

                Object[] restParams = new Object[10];
                restParams[0]  = "/fetchFile/getUserDocumentsWithMasterBinAndPermission"; //url
                restParams[1]  = documentAndFolders;//requestBody
                restParams[2]  = "POST"; //Method
                restParams[3]  = ResponseDocumentsAndFolders.class; //returnType
                restParams[4]  = null;
                restParams[5]  = "application/json";// in
                restParams[6]  = "application/json";//out
                restParams[7]  = TouchDoxApplication.getmToken();//access token
                restParams[8]  = "";
                restParams[9]  = "";



                CallbackInterface onlineCallback = new CallbackInterface() {
                    @Override
                    public void run(Object result) {
                        if (result != null && result instanceof ResponseDocumentsAndFolders) {
                            ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) result;

                            // Stored dox data is removed before the new tree is inserted, so the
                            // cache holds only this reply.
                            MyDoxDBHelper.getInstance(mHomeActivity).removeDoxData();
                            DocumentDBHelperForLocalOnly mDBHelper=DocumentDBHelperForLocalOnly.getInstance(mHomeActivity);
                            mDBHelper.getAllDocuments(new IAdxDataManagerCallback() {

                                @Override
                                public void onSuccess(Object adxBusinessObject) {
                                    // Copies the local-only documents into the other tables:
                                    // documents with a non-empty clip name get a clip mapping, and
                                    // documents whose security level is the string "false"
                                    // (ignoring case) are copied into the documents table.
                                    List<DocumentDto> documentDto=(List<DocumentDto>)adxBusinessObject;

                                    for(DocumentDto docDto:documentDto) {
                                        System.out.println(":::::::::"+docDto.getName());
                                        if(docDto.getClipName()!=null && !docDto.getClipName().isEmpty()) {
                                            ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(docDto.getPhysicalDocumentId(), docDto.getClipName());
                                        }if("false".equalsIgnoreCase(docDto.getSecurityLevel())) {
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                        }
                                    }

                                }

                                @Override
                                public void onError(AdxDataError error) {
                                }
                            });

                            // The fresh tree is saved to the cache, and then the shared handler
                            // stores it and builds the lists exactly as for a cached tree.
                            MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolders(responseDocumentsAndFolders,null);
                            callbackInterface.run(result);
                            Log.d("",""+responseDocumentsAndFolders);
                        } else {
                            AdxDataError error=new AdxDataError();
                            error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
                            error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
                        }

                    }
                };

                // The server request runs on an AsyncTask built from onlineCallback and
                // restParams; the empty array only satisfies execute.
                TextUtilities.RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask = mUtils.new RestExecAsyncTask<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(
                        onlineCallback, restParams);
                asyncTask.execute(new RequestDocumentAndFolders[0]);


            }
        });

    }
	
}
