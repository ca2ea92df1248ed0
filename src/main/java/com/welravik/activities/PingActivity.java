/*
 * Shows the pending ping documents from the application-wide list as rows in a linear container,
 * and each row has an operations button and a view button. Viewing a ping first looks for a
 * non-empty local copy in the ping folder; if there is none, it chains a decrypt request, whose
 * "data" field feeds a download request, then writes the bytes to disk and opens the file with an
 * ACTION_VIEW intent. The operations popup offers delete and save. Delete calls the reject
 * endpoint and then refetches all pings; save hands the ping to AcceptPingActivity and refetches
 * when that activity returns RESULT_OK. The shared list in TouchDoxApplication and its pingViewed
 * flag link these steps: after a file is shown, onResume reopens the save/remove dialog for the
 * selected ping. Other helpers fetch the user's folders, store them through MyDoxDBHelper and
 * flatten them into document lists.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDecryptPingDocument;
import com.lansatra.touchdox.dto.RequestDeletePingCommand;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.ContentValues.TAG;

/**
 * Holds all state for the ping screen; network callbacks write straight into its fields and views,
 * so their results depend on what the click handlers stored beforehand.
 */
public class PingActivity extends BaseActivity {
    public static final String PING_FRAGMENT = "ping fragment";
    private TextView mTVEmpty;
    protected boolean mIsSearching;
    private TextView mTVSearchResultCount;
    private ProgressBar mPBSearching;
    private LinearLayout mLoginFormView;
    private EditText mETSearchBox;
    private ListView mLVSearchResults;
    /**
     * Flat list built by prepareDocumentsList; while it is null that method rebuilds it, and once
     * it is set later calls do nothing.
     */
    private ArrayList<DocumentDto> mListDocumentDtos;
    /**
     * Mixed containers and uncategorized bins; prepareDocumentsList replaces it with a fresh list,
     * while the callback in fetchUserCompleteDocumentsAndFolders appends to whatever it holds.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    private SearchResultAdapter mSearchResultAdapter;
    private SearchOnClickListener mClickListener;
    /**
     * Backing list for SearchResultAdapter; onCreate creates it empty only if it is still null, so
     * getCount reports 0 until something fills it.
     */
    private ArrayList<SearchResultDocumants_> mDocumants_s;
    private TextUtilities mUtils;
    private CallbackInterface callbackInterface;
    private ArrayList<SearchResultDocumants_> mListDocumants_s = new ArrayList<SearchResultDocumants_>();
    private int mSelectedPosition;
    private ImageView mBackButton;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
    private RelativeLayout mRLPing;
    private LinearLayout mllPingDocs;
    /**
     * Ping chosen with a row's view button; fetDocumentFromServer builds its decrypt request from
     * this field rather than from its argument, and onResume reopens the save dialog for it.
     */
    private PingCommand mSelectedPingDoc;
    private ContainerDto_ pingContainer;
    /**
     * Progress dialog for delete requests; the delete callbacks dismiss it on error, and
     * getPingDocument dismisses it once the refreshed list arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Local view of the application-wide ping list; several methods reassign it from
     * TouchDoxApplication.getMpingDocList, and showPingDocDetails draws rows only from this field.
     */
    private List<PingCommand> mPingDocumentLists = new ArrayList<>();
    /**
     * Decrypt/download progress dialog with a cancel cross; each explicit error branch of the two
     * network calls dismisses it when it is not null.
     */
    private ProgressDialog mDialog;
    /**
     * Download call, kept in a field so the cancel cross can abort it while it is in flight.
     */
    private Call<ResponseBody> mResponseService;
    /**
     * Decrypt call, kept in a field for the same reason as the download call.
     */
    private Call<ResponseBody> mResponseService1;
    /**
     * Set by the cancel cross and reset at the start of each fetch; it is checked after the
     * download stream is written, so a cancelled fetch only dismisses the dialog and does not open
     * the file.
     */
    private boolean isCancelled;
    private MasterLayout masterLayout;
    /**
     * getPingDocument dismisses this dialog on every outcome whenever it is not null.
     */
    private ProgressDialog mUpDialog;
    Toolbar topToolBar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws; the
        // toolbar below supplies the visible title instead.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ping);

        topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setTitle(R.string.ping);
        topToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The navigation arrow closes the screen without returning a result.
        topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        mTVEmpty = (TextView) findViewById(R.id.tv_ping_count);
        mUtils = new TextUtilities(getApplicationContext());
        mSearchResultAdapter = new SearchResultAdapter();
        mClickListener = new SearchOnClickListener();
        // The guard keeps an already filled result list if onCreate runs against existing state.
        if (mDocumants_s == null)
            mDocumants_s = new ArrayList<SearchResultDocumants_>();


        mllPingDocs = (LinearLayout) findViewById(R.id.ll_ping_list_container);
        // Reads the shared ping list that other parts of the app fill; rows are built only when it
        // already has entries, so an empty list leaves the inflated layout untouched.
        mPingDocumentLists = TouchDoxApplication.getMpingDocList();
        if (mPingDocumentLists != null && mPingDocumentLists.size() > 0 ) {
            initPing();
        }
    }


    /**
     * If the application list has entries, refreshes the local reference from it; it then always
     * redraws. When the shared list is null or empty, the local list keeps its old value, so
     * callers that want an empty screen clear it first, as deletePingDoc does.
     */
    public void  initPing() {

        if(TouchDoxApplication.getMpingDocList() != null && TouchDoxApplication.getMpingDocList().size() > 0)
        {
            mPingDocumentLists = TouchDoxApplication.getMpingDocList();
            showPingDocDetails();
        } else {
            showPingDocDetails();
        }

    }
    /**
     * Popup anchored to the tapped operations icon: delete leads to a confirmation, save to the
     * save/remove dialog, and returning false for any other item reports the click as unhandled.
     */
    private void showOperationPopup(final PingCommand pingCommand, View view) {
        PopupMenu popup = new PopupMenu(PingActivity.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.mail_box_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean isSelected = false;
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteDocumentDialog(pingCommand);
                        isSelected = true;
                        break;
                    case R.id.save:
                        acceptDocumentDialog(pingCommand);
                        isSelected = true;
                        break;
                    default:
                        isSelected = false;
                }
                return isSelected;
            }
        });
        popup.show();
    }

    /**
     * Passes the ping both through the application object and through a static field on
     * AcceptPingActivity before starting it; request code 1001 is matched again in
     * onActivityResult.
     */
    private void moveToAcceptPingFragment(PingCommand mSelectedPing) {
        TouchDoxApplication.setmPingDocument(mSelectedPing);
        AcceptPingActivity.mSelectedPing = mSelectedPing;
        Intent intent = new Intent(this, AcceptPingActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from AcceptPingActivity triggers a refetch; any other result,
        // such as a back press, leaves the rows as they are.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            getPingDocument();
        }
    }

    /**
     * Shows a non-cancellable progress dialog and sends the ping id to the reject endpoint. A body
     * of "true", in any letter case, counts as success and leads to a refetch; any other body
     * shows a red snackbar.
     */
    public void deletePingDoc(final PingCommand tag) {
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // Replaces the default progress content with the custom progress layout after the dialog
        // is shown.
        mProgressDialog.setContentView(R.layout.progress_layout);

        final ApiInterface rejectCallObj = ServiceGenerator.createService(ApiInterface.class, new RequestDeletePingCommand(tag.getId()));
        rejectCallObj.rejectpin().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if(response.body() != null) {
                        if (response.body().toString().equalsIgnoreCase("true")) {
                            if (TouchDoxApplication.getMpingDocList() != null && TouchDoxApplication.getMpingDocList().size() > 0) {
                                mPingDocumentLists = TouchDoxApplication.getMpingDocList();
                                // When the deleted ping is the only entry, matched by document
                                // name, both lists are cleared and redrawn at once. For example,
                                // deleting the sole row "a.pdf" clears the list, and
                                // showPingDocDetails then removes all rows and shows the empty
                                // text before the refetch answers.
                                if (mPingDocumentLists != null && mPingDocumentLists.size() == 1 && tag.getDocumentName().equals(mPingDocumentLists.get(0).getDocumentName())) {
                                    mPingDocumentLists.clear();
                                    TouchDoxApplication.getMpingDocList().clear();
                                    initPing();
                                }
                            }
                            // Refetch on every "true" response; its callback dismisses
                            // mProgressDialog, so the spinner stays up until the fresh list
                            // arrives.
                            getPingDocument();
                        } else {
                            if (mProgressDialog != null && mProgressDialog.isShowing())
                                mProgressDialog.dismiss();

                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occurred), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            View sbView = snackbar.getView();
                            sbView.setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    }
                }
                // Covers an unsuccessful status or a null body, where the branches above dismissed
                // nothing.
                if (!response.isSuccessful() || response.body() == null) {
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable tt) {
                // A network failure only dismisses the dialog; no message is shown and the row
                // stays.
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Downloads every ping, stores the result in TouchDoxApplication, clears the pingViewed flag
     * and redraws. All four outcomes (entries, empty list, HTTP error, network failure) dismiss
     * both dialogs and end in initPing.
     */
    public void getPingDocument() {
        final ApiInterface rejectCallObj = ServiceGenerator.createService(ApiInterface.class);
        rejectCallObj.getAllPings().enqueue(new Callback<ResponseFetchPingDocuments>() {
            @Override
            public void onResponse(Call<ResponseFetchPingDocuments> call, Response<ResponseFetchPingDocuments> response) {
                if (response.isSuccessful()) {
                    // A successful response is expected to carry a body; its list may still be
                    // null or empty.
                    List<PingCommand> mPingDocuments = response.body().getPingCommand();
                    // Clearing pingViewed here stops onResume from reopening the save dialog for a
                    // ping that has already been handled.
                    TouchDoxApplication.setPingViewed(false);
                    TouchDoxApplication.setMpingDocList(mPingDocuments);
                    if( TouchDoxApplication.getMpingDocList() != null &&  TouchDoxApplication.getMpingDocList().size() > 0) {
                        mPingDocumentLists = TouchDoxApplication.getMpingDocList();
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();

                        if(mUpDialog != null)
                            mUpDialog.dismiss();

                        initPing();
                    } else {
                        // Assigning the empty or null list here is what makes showPingDocDetails
                        // show the empty text; initPing alone keeps the old local list when the
                        // shared one has no entries.
                        mPingDocumentLists = TouchDoxApplication.getMpingDocList();
                        if (mProgressDialog != null && mProgressDialog.isShowing())
                            mProgressDialog.dismiss();

                        if(mUpDialog != null)
                            mUpDialog.dismiss();
                        initPing();
                    }
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing())
                        mProgressDialog.dismiss();

                    if(mUpDialog != null)
                        mUpDialog.dismiss();

                    // On an HTTP error, the previous local list is redrawn unchanged.
                    initPing();
                }


            }

            @Override
            public void onFailure(Call<ResponseFetchPingDocuments> call, Throwable tt) {
                if (mProgressDialog != null && mProgressDialog.isShowing())
                    mProgressDialog.dismiss();

                if(mUpDialog != null)
                    mUpDialog.dismiss();

                initPing();

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (TouchDoxApplication.isPingViewed())  {
            if (getmSelectedPingDoc() != null)
                acceptDocumentDialog(getmSelectedPingDoc());
        } else if (TouchDoxApplication.isPingReceived()) {
            TouchDoxApplication.setIsPingReceived(true);
            getPingDocument();
        }


    }

    /**
     * Sets the application's delete flag before the request starts; the dialog is not cancellable,
     * so only its two buttons close it.
     */
    private void deleteDocumentDialog(final PingCommand mPingDoc) {
        //set up dialog
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete)
                .setMessage(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc), mPingDoc.getDocumentName()))
                .setPositiveButton(R.string.delete,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                TouchDoxApplication.setToDelete(true);
                                deletePingDoc(mPingDoc);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(
                        R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show().setCancelable(false);
    }

    /**
     * Save opens AcceptPingActivity; Remove runs the same deletePingDoc path as the popup's delete
     * item. Back presses and outside taps do not close this dialog.
     */
    private void acceptDocumentDialog(final PingCommand mPingDoc) {
        //set up dialog
        new AlertDialog.Builder(this).setTitle(R.string.save)
                .setMessage(String.format(getResources().getString(R.string.confirmation_msg_sure_ping_doc), mPingDoc.getDocumentName()))
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        moveToAcceptPingFragment(mPingDoc);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePingDoc(mPingDoc);
                    }
                }).show().setCancelable(false);
    }

    /**
     * Parses text in the java.util.Date toString layout (day name, month name, day, time, zone,
     * year) and reformats it as day-month-year. The output formatter uses the device locale, so
     * month abbreviations follow the device language. Text that cannot be parsed, including the
     * string "null" from a null ping date, yields an empty string after a stack trace.
     */
    public String showDateFormat(String incomingDate) {
        DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat formatters = new SimpleDateFormat("dd-MMM-yyyy");
        String outgoingDate = "";

        Date date = null;

        try {
            date = formatter.parse(incomingDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if(date != null)
            outgoingDate = formatters.format(date);
        System.out.println(outgoingDate);

        return outgoingDate;
    }

    /**
     * Rebuilds every row from mPingDocumentLists. Both buttons on a row carry the row's
     * PingCommand as their tag, so the single shared listener knows which ping was tapped. The
     * non-empty branch does not hide mTVEmpty again.
     */
    public void showPingDocDetails() {
        LayoutInflater inflater = getLayoutInflater();
        View item;

        if (mPingDocumentLists != null && mPingDocumentLists.size() > 0) {
            mllPingDocs.removeAllViews();
            for (PingCommand mDocuments : mPingDocumentLists) {
                // Inflating against the container with attachToRoot false applies its layout
                // params; the row is added explicitly below.
                item = inflater.inflate(R.layout.item_ping_detail, mllPingDocs, false);
                ((TextView) item.findViewById(R.id.tv_registered_email)).setText(mDocuments.getDocumentName());
                ((TextView) item.findViewById(R.id.tv_registered_email_desc)).setText(mDocuments.getSenderName());
                String pingDate = showDateFormat(String.valueOf(mDocuments.getPingDate()));
                ((TextView) item.findViewById(R.id.tv_ping_snd_date)).setText(pingDate);
                item.findViewById(R.id.iv_delete_autodox_email).setTag(mDocuments);
                item.findViewById(R.id.skip_button).setTag(mDocuments);
                item.findViewById(R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
                item.findViewById(R.id.skip_button).setOnClickListener(mClickListener);
                mllPingDocs.addView(item);
            }
        } else {
            mllPingDocs.removeAllViews();
            mTVEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts the decrypt-then-download chain behind a non-cancellable dialog; only the cross in
     * the custom layout can stop it.
     */
    private void fetDocumentFromServer( final PingCommand mSelectedDocument) {
            isCancelled = false;
            mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setIndeterminate(true);
            mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
            mDialog.setCancelable(false);
            mDialog.show();
            mDialog.setContentView(R.layout.progress_with_cross);
            // The animated cross cancels whichever of the two calls exists, marks the fetch
            // cancelled and closes the dialog.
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
                    mDialog.dismiss();
                }
            });


            // The request is built from the mSelectedPingDoc field, which the view-button handler
            // assigns before calling this method, and is tagged with the "PING_DOCUMENT" type
            // string.
            ApiInterface decryptPingDocument = ServiceGenerator.createService(ApiInterface.class,
                    new RequestDecryptPingDocument(mSelectedPingDoc.getSenderName(), String.valueOf(mSelectedPingDoc.getPhysicalDocumentId()), mSelectedPingDoc.getId(), "PING_DOCUMENT"));
            mResponseService1 = decryptPingDocument.newDecryptDocument();
            mResponseService1.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try {
                            String responseString = response.body().string();
                            // The body can be read only once, so it is read into a string first;
                            // the code expects an object with a "response" member that holds
                            // "status" and "data".
                            JSONObject content = new JSONObject(responseString);
                            JSONObject object = content.getJSONObject("response");
                            Long status = object.getLong("status");
                            // Only a status of 2000 continues; the "data" string becomes the
                            // encoded value in the download request.
                            if(status == 2000) {
                                String documentId = object.getString("data");
                                downloadFileFromServer(mSelectedDocument, documentId);

                            } else {
                                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                                if (mDialog != null)
                                    mDialog.dismiss();
                            }
                            System.out.println("response:::::" + responseString);

                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        if (mDialog != null)
                            mDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            });
    }

    /**
     * Builds the download request from the decrypt result and the ping's physical document id,
     * then saves the returned stream to disk.
     */
    private void downloadFileFromServer(final PingCommand mSelectedDocument, String encodedValue) {
        ApiInterface downloadFileOrImage =
                ServiceGenerator.createService(ApiInterface.class, new RequestDownloadDocument(encodedValue, mSelectedDocument.getPhysicalDocumentId()), true);

        mResponseService = downloadFileOrImage.newDownloadFile();

        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    // The whole body is streamed to disk from inside this callback before the
                    // viewer is started.
                    writeResponseBodyToDisk(response.body(), mSelectedDocument);
                } else {
                    Log.d(TAG, "server contact failed");
                    TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null)
                        mDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null)
                    mDialog.dismiss();
            }
        });
    }

    /**
     * Writes the body into the hidden ping folder and then, unless the fetch was cancelled,
     * prepares and opens the document. It returns true once the stream is fully written, even when
     * opening later fails, and false on a rejected path or an IO error.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, final PingCommand command) {
        // This outer catch also covers the IOException that getCanonicalPath can throw inside
        // isInsideFolder. Any such failure dismisses the dialog, shows an error and returns false.
        try {
            // The folder is external storage, then a dot-prefixed root folder name, then the ping
            // folder name; mkdirs also creates the missing parent.
            File pingFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.PING_DOCUMENT.toString());
            if (!pingFolder.exists())
                pingFolder.mkdirs();

            // The server-supplied document name is joined as is; the check below rejects any name
            // whose canonical path leaves the folder, such as one starting with "../".
            final File file = new File(pingFolder + File.separator + command.getDocumentName());

            if (!isInsideFolder(pingFolder, file)) {
                if (mDialog != null)
                    mDialog.dismiss();
                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                return false;
            }

            if (!file.exists())
                file.createNewFile();
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength can be -1 when the size is unknown; it is used only in the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(buffer);

                    // read returns -1 only at end of stream; a return of 0 just writes nothing and
                    // loops again.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Log.d(TAG, "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // The cancel cross may have been tapped while the stream was being written; in
                // that case the file stays on disk but is not opened.
                if(!isCancelled) {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (command != null) {
                        // The type comes from the file name's extension helper, and the list
                        // accepts both MIME-style strings and bare extensions, ignoring case.
                        String contentType = TextUtilities.getFileExtension(command.getFileName());
                        // The source is read from a folder named after the physical document id
                        // under a "TouchDox" directory, not from the ping folder written above.
                        Uri path = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + command.getPhysicalDocumentId() + File.separator + command.getDocumentName()));
                        String fullPath = path.getPath();
                        File source = new File(fullPath);
                        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                + File.separator + path.getLastPathSegment());
                        if (contentType.equalsIgnoreCase("image/jpeg") || contentType.equalsIgnoreCase("image/png") ||
                                contentType.equalsIgnoreCase("image/gif") || contentType.equalsIgnoreCase("image/tiff") || contentType.equalsIgnoreCase("jpeg") || contentType.equalsIgnoreCase("jpg")
                                || contentType.equalsIgnoreCase("png") ||
                                contentType.equalsIgnoreCase("gif") || contentType.equalsIgnoreCase("tiff")) {
                            // decodeFile returns null when the file is missing or cannot be
                            // decoded, which leads to the error message instead of opening.
                            Bitmap bm = BitmapFactory.decodeFile(source.getAbsolutePath());
                            if (bm != null) {
                                TextUtilities.saveBitmapInLocal(command.getId(), bm);
                                setmSelectedPingDoc(mSelectedPingDoc);
                                // Opening uses mSelectedPingDoc, not the command argument, so it
                                // relies on the field set by the view-button handler.
                                saveAndShowFile(mSelectedPingDoc);
                            } else {
                                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            }
                        } else {
                            try {
                                // For non-images, a copy failure is only printed; the file is
                                // still handed to the viewer afterwards.
                                FileUtils.copyFile(source, destination);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (mSelectedPingDoc != null) {
                                setmSelectedPingDoc(mSelectedPingDoc);
                                saveAndShowFile(mSelectedPingDoc);
                            } else {
                                TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            }
                        }
                    } else {
                        if (mDialog != null) {
                            try {
                                mDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    }
                } else {
                    if (mDialog != null)
                        mDialog.dismiss();
                }
                return true;
            } catch (IOException e) {
                if (mDialog != null)
                    mDialog.dismiss();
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
            if (mDialog != null)
                mDialog.dismiss();
            TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing them. The trailing
     * separator blocks sibling prefixes: for folder /a/ping the base is "/a/ping/", so "/a/ping/x"
     * passes, while "/a/ping2/x" and "/a/ping" itself fail.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * The fetch it starts is asynchronous, so this returns the field's current value at once; a
     * null field is still null when returned.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        if (mDocumentsAndFoldersList == null) {
            fetchUserCompleteDocumentsAndFolders();
        }
        return mDocumentsAndFoldersList;
    }

    /**
     * Returns the inner bin list of the first uncategorized wrapper, or a new empty list when
     * there are no wrappers.
     */
    private List<UnCategorizedBinDto_> getUncategorizedBinsList() {
        List<UnCategorizedBinDto_> mainUncategorizedBinsList = new ArrayList<>();
        if ((getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()).size() > 0) {
            mainUncategorizedBinsList = (getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()).get(0).getUnCategorizedBinDtos();
            return mainUncategorizedBinsList;
        } else {
            return mainUncategorizedBinsList;
        }
    }

    /**
     * Opens the ping file from PSCONST.ROOT_DIR with the server's content type and sets
     * pingViewed, so onResume asks save/remove when the viewer returns. With no matching app, it
     * shows a message and asks at once instead.
     */
    private void saveAndShowFile( PingCommand command) {
        Uri path = Uri.fromFile(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.PING_DOCUMENT + File.separator + command.getDocumentName()));
        File destination = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + path.getLastPathSegment());
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // setDataAndType sets the URI and the MIME type together; setting them one after the other
        // would clear the value set first.
        intent.setDataAndType(path, command.getContentType());
        TouchDoxApplication.setPingViewed(true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.notifyUser(mLoginFormView, getResources().getString(R.string.no_application_found_to_open_this_file));

            if (TouchDoxApplication.isPingViewed() && getmSelectedPingDoc() != null)
                acceptDocumentDialog(getmSelectedPingDoc());
        }
    }

    public PingCommand getmSelectedPingDoc() {
        return mSelectedPingDoc;
    }

    public void setmSelectedPingDoc(PingCommand mSelectedPingDoc) {
        this.mSelectedPingDoc = mSelectedPingDoc;
    }

    public void setPingContainer(ContainerDto_ pingContainer) {
        this.pingContainer = pingContainer;
    }

    public ContainerDto_ getPingContainer() {
        return pingContainer;
    }

    /**
     * Same shape as the bin helper: the inner containers of the first wrapper, or an empty list.
     */
    private List<ContainerDto_> getContainerDtosList() {
        List<ContainerDto_> mainContainersList = new ArrayList<>();
        if ((getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos()).size() > 0) {
            mainContainersList = getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
            return mainContainersList;
        } else {
            return mainContainersList;
        }
    }

    /**
     * Flattens the first inner document list of every container and bin into mListDocumentDtos.
     * For example, containers whose first lists hold 3 and 0 documents plus a bin holding 2 give 5
     * entries. It works only while the field is null, so later calls keep the first result.
     */
    private void prepareDocumentsList() {
        if (mListDocumentDtos == null) {
            mListDocumentDtos = new ArrayList<>();
            mListFolderDocumentsDtos = new ArrayList<>();
            mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
            mListFolderDocumentsDtos.addAll(getContainerDtosList());
            if (mListDocumentDtos.size() <= 0) {
                for (MixedDto mDoxDto :
                        mListFolderDocumentsDtos) {
                    if (mDoxDto instanceof ContainerDto_) {
                        ContainerDto_ mContent = (ContainerDto_) mDoxDto;
                        if ((mContent.getDocumentDtos()).size() > 0) {
                            if ((mContent.getDocumentDtos()).get(0).getDocumentDtos().size() > 0) {
                                mListDocumentDtos.addAll((mContent.getDocumentDtos()).get(0).getDocumentDtos());
                            }
                        }
                    } else if (mDoxDto instanceof UnCategorizedBinDto_) {
                        UnCategorizedBinDto_ mUnContent = (UnCategorizedBinDto_) mDoxDto;
                        if ((mUnContent.getDocumentDtos()).size() > 0) {
                            if ((mUnContent.getDocumentDtos()).get(0).getDocumentDtos().size() > 0) {
                                mListDocumentDtos.addAll((mUnContent.getDocumentDtos()).get(0).getDocumentDtos());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests the user's documents with master bin and permissions for READ access, using the
     * name from TouchDoxApplication. It converts the Gson tree to text for Jackson, replaces the
     * database contents and then flattens the lists.
     */
    private void fetchfolders() {
        ApiInterface fetchFoldersObj = ServiceGenerator.createService(ApiInterface.class,
                new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));
        fetchFoldersObj.fetchfolderfile().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    new Gson();
                    String json = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        ResponseDocumentsAndFolders folders = mapper.readValue(json, ResponseDocumentsAndFolders.class);
                        // Data is removed only after parsing succeeds, so a bad response leaves
                        // the stored folders untouched.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext())
                                .insertDocumentAndFolder(folders.getUserDocumentWithMasterBinDto(), null);
                        prepareDocumentsList();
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

    public void fetchUserCompleteDocumentsAndFolders() {
        // The callback is created but never registered anywhere
        new CallbackInterface() {
            @Override
            public void run(Object o) {
                if (o != null && o instanceof ResponseDocumentsAndFolders) {
                    setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) o);
                    mListFolderDocumentsDtos.addAll(getUncategorizedBinsList());
                    mListFolderDocumentsDtos.addAll(getContainerDtosList());
                }
            }
        };
        // fetchfolders stores to the database and builds the document lists itself; nothing on
        // this path assigns mDocumentsAndFoldersList.
        fetchfolders();
    }

    /**
     * Stamps each document's virtual path with the name of the container, common-room container or
     * bin that holds it, reading only the first inner document list of each. It remembers a
     * container named "Ping" in any letter case; if several match, the last one wins. A null
     * argument stores an empty response object instead.
     */
    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders mDocumentsAndFoldersList) {
        if (mDocumentsAndFoldersList != null) {
            List<ContainerDto> containerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getContainerDtos();
            if (containerDtos != null && containerDtos.size() > 0) {
                for (ContainerDto_ mContainer : containerDtos.get(0).getContainerDtos()) {
                    if (mContainer.getDocumentDtos() != null && mContainer.getDocumentDtos().size() > 0) {
                        for (DocumentDto mDocument : mContainer.getDocumentDtos().get(0).getDocumentDtos()) {
                            mDocument.setVirtualPath(mContainer.getNotNullName());
                        }
                    }
                    if (mContainer.getNotNullName() != null && mContainer.getNotNullName().equalsIgnoreCase("Ping")) {
                        setPingContainer(mContainer);
                    }
                }
            }
            CommonRoomContainerDtos commonRoomContainerDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
            if (commonRoomContainerDtos != null) {
                for (ContainerDto_ mContainer : commonRoomContainerDtos.getContainerDtos()) {
                    if (mContainer.getDocumentDtos() != null && mContainer.getDocumentDtos().size() > 0) {
                        for (DocumentDto mDocument : mContainer.getDocumentDtos().get(0).getDocumentDtos()) {
                            mDocument.setVirtualPath(mContainer.getNotNullName());
                        }
                    }
                }
            }
            List<UnCategorizedBinDto> unCategorizedBinDtos = mDocumentsAndFoldersList.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
            if (unCategorizedBinDtos != null && unCategorizedBinDtos.size() > 0) {
                for (UnCategorizedBinDto_ mBin : unCategorizedBinDtos.get(0).getUnCategorizedBinDtos()) {
                    if (mBin.getDocumentDtos() != null && mBin.getDocumentDtos().size() > 0) {
                        for (DocumentDto mDocument : mBin.getDocumentDtos().get(0).getDocumentDtos()) {
                            mDocument.setVirtualPath(mBin.getNotNullName());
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
     * Renders SearchResultDocumants_ rows from mDocumants_s; every row reports item id 0, so ids
     * cannot tell rows apart.
     */
    private class SearchResultAdapter extends BaseAdapter {

        private LayoutInflater inflater = getLayoutInflater();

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
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.item_search_result_list, parent, false);
            }
            SearchResultDocumants_ mDOX = (SearchResultDocumants_) getItem(position);
            ((TextView) view.findViewById(R.id.tv_search_result_text)).setText(mDOX.getFileName());
            view.findViewById(R.id.iv_docicon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_foldericon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_clipicon).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.iv_locationicon).setVisibility(View.INVISIBLE);
            // Rows alternate backgrounds: position 0 is grey, position 1 white, and so on.
            if (position % 2 == 1) {
                view.setBackgroundResource(R.drawable.list_item_whitebackground);
            } else {
                view.setBackgroundResource(R.drawable.list_item_greybackground);
            }
            // All four type icons are hidden first, so a recycled view never keeps an old icon;
            // then the first substring match wins in the order doc, folder, clip, loc.
            if (mDOX.getEntityType().contains("doc")) {
                view.findViewById(R.id.iv_docicon).setVisibility(View.VISIBLE);
            } else if (mDOX.getEntityType().contains("folder")) {
                view.findViewById(R.id.iv_foldericon).setVisibility(View.VISIBLE);
            } else if (mDOX.getEntityType().contains("clip")) {
                view.findViewById(R.id.iv_clipicon).setVisibility(View.VISIBLE);
            } else if (mDOX.getEntityType().contains("loc")) {
                view.findViewById(R.id.iv_locationicon).setVisibility(View.VISIBLE);
            }
            if (mDOX.isIsFavourite()) {
                view.findViewById(R.id.iv_fav_doc).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_fav_doc).setVisibility(View.INVISIBLE);
            }
            if (mDOX.getStatus() != null && mDOX.getStatus().equalsIgnoreCase("Local File")) {
                view.findViewById(R.id.iv_local_doc).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.iv_local_doc).setVisibility(View.INVISIBLE);
            }
            // The row's tag is set to its item so click handlers can read the item back from the
            // view.
            view.setTag(getItem(position));
            return view;
        }
    }

    /**
     * One listener instance serves both buttons on every ping row and reads the ping from the
     * tapped view's tag.
     */
    private class SearchOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete_autodox_email:
                    // With no network, the tap is ignored without any message.
                    if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
                        showOperationPopup((PingCommand) v.getTag(), v);
                    }
                    break;
                case R.id.act_button:
                    break;
                case R.id.skip_button:

                    PingCommand mSelectedDocument = null;
                    if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
                        mSelectedDocument = (PingCommand) v.getTag();
                    }
                    // The ping stays null when offline, so an offline tap ends here too.
                    if (mSelectedDocument == null)
                        break;

                    mSelectedPingDoc = mSelectedDocument;

                    // File.length returns 0 for a missing file, so a missing or empty local copy
                    // triggers the download, and any non-empty copy is opened directly.
                    File mFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.PING_DOCUMENT + File.separator + mSelectedDocument.getDocumentName());
                    long size = mFile.length();
                    if (size > 0) {
                        TouchDoxApplication.setPingViewed(true);
                        setmSelectedPingDoc(mSelectedDocument);
                        saveAndShowFile(mSelectedDocument);
                    } else {
                        // mSelectedPingDoc was set just above; the decrypt request reads that
                        // field.
                        fetDocumentFromServer((PingCommand) v.getTag());
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
