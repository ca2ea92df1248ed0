/*
 * Shows the documents and lists shared in one common room, lets their owner remove them, and opens
 * a document from a cached copy, from a decrypted local favourite, or by fetching a key and then
 * the file from the server. onCreate reads the room id, renders from the local database through
 * fetchCommonRoomList, and starts server requests whose callbacks rewrite the local tables and
 * render again. mListObjectsToDisplay, mListClipDtos and mCurrentlyShowing are the shared state
 * that each reload rebuilds and each render reads. Opening runs checkDocType, then one
 * availability check, then a viewer activity, a PDF password dialog, or the chain
 * fetDocumentFromServer, downloadFileFromServer, writeResponseBodyToDisk, showDocumentViewScreen.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRListDBHelper;
import com.welravik.datamanager.sqlite.helpers.CRMemberDBHelper;
import com.welravik.datamanager.sqlite.helpers.CommonRoomDBHelper;
import com.welravik.datamanager.sqlite.helpers.NoteDBHelper;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.welravik.dto.NoteDtos;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.welravik.dto.RequestManageCRClipCommandList;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.welravik.dto.ServerResponseForSRDocument;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one common room's state in fields that database callbacks, Retrofit callbacks and click
 * listeners all read and overwrite, so a render uses whatever the most recent reload left in them.
 * The room is chosen by commonRoomId from the launching intent. Whoever starts this activity must
 * assign mSelectedCommonRoom first, because onCreate reads it before any request returns.
 */
public class ShareRoomDocumentActivity extends BaseActivity {
    private Button mDocButton;
    private Button mListButton;
    private LinearLayout mLLMyDoxContainer;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mAddDocClip, mLLView;
    private TextView mTVAddDocClip, mTextView, actionButton;
    /**
     * Decides which list a reload renders. The reload paths end by rendering documents or lists
     * according to this value, so set it before starting a reload that should land on a given tab.
     */
    private Showing mCurrentlyShowing = Showing.SHOWING_DOCUMENTS;
    /**
     * Boxed id of the room on screen. It is compared with equals against each room's id when the
     * lists are rebuilt, and it is sent in the server requests for this room's documents and
     * lists.
     */
    private Long commonRoomId = null;
    /**
     * Rooms known locally or returned by the server. Only the entry whose id matches commonRoomId
     * feeds the two display lists.
     */
    private List<CommonRoomDto> mCommonRoomListDtos = new ArrayList<>();
    /**
     * Documents rendered by showSharedfiles. It is cleared and refilled on each reload, and when
     * it is empty the documents tab triggers a reload instead of a render.
     */
    private List<DocumentDto> mListObjectsToDisplay = new ArrayList<>();
    /**
     * Lists rendered by showSharedLists. It is rebuilt together with mListObjectsToDisplay, and
     * when it is empty the lists tab triggers a reload.
     */
    private List<ListDto> mListClipDtos = new ArrayList<>();
    private ShowSharedDocumentListener mClickListener;
    /**
     * Blocking spinner for reloads and removals. It is reassigned each time one is shown, so a
     * dismiss acts on whichever instance was created last.
     */
    private ProgressDialog mProgressDialog;
    private Intent intent;
    /**
     * Static and set from outside before launch. Only its isActive flag is read here, to hide the
     * add row for an inactive room.
     */
    public static CommonRoomDto mSelectedCommonRoom;
    /**
     * Name of the matched room, taken during a reload and forwarded to the list and copy screens.
     */
    private String commonRoomName;
    private List<Long> commonRoomIds = new ArrayList<>();
    private List<Long> commonRoomSharedDocumentId = new ArrayList<>();
    /**
     * Document currently being opened. The availability checks set it, and showPasswordDialog
     * reads its file name from here rather than from its parameter.
     */
    private DocumentDto mSelectedDocument;
    /**
     * needPass is reset to false before each PDF probe and set true when the PDF needs a password,
     * which holds back the normal viewer launch. isCancelled is set by the download dialog's cross
     * and checked after the file is written, so a cancelled download is not shown.
     */
    private boolean needPass, isCancelled;
    private EditText userInputDialogEditText, folderName;
    private ListDto mSelectedClips;
    private NoteDtos mNoteForDoc;
    private ArrayList<DocumentDto> mListDocumentDtos;
    private TextInputLayout mITVBOTPLayout;
    /**
     * Download spinner, separate from mProgressDialog. fetDocumentFromServer shows it, and
     * whichever step of the download chain ends the download dismisses it.
     */
    private ProgressDialog mDialog;
    private MasterLayout masterLayout;
    public TextUtilities mUtils;
    private LinearLayout mLoginFormView;
    private ImageView mBackButton, mIvTick;
    private TextView mHeadingText;
    private ArrayList<DocumentDto> mListDocumentDtosToShow = new ArrayList<>();
    /**
     * Copied from the application before each decrypt request and sent inside it.
     */
    private String privateFolderCode;
    /**
     * The file download call (mResponseService) and the decrypt-key call (mResponseService1). They
     * are kept so the cancel cross can cancel whichever one is in flight.
     */
    private Call<ResponseBody> mResponseService, mResponseService1;

    /**
     * Builds the toolbar and tabs, reads the room id, hides the add row for an inactive room, then
     * renders from the local database and starts the server refreshes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_document_view);
        mUtils = new TextUtilities(ShareRoomDocumentActivity.this);
        mClickListener = new ShowSharedDocumentListener();
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.common_room_documents);

        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        mDocButton = (Button) findViewById(R.id.btn_show_locations);
        mListButton = (Button) findViewById(R.id.btn_show_clips);

        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mAddDocClip = (LinearLayout) findViewById(R.id.ll_add_new_folder);
        mTVAddDocClip = (TextView) findViewById(R.id.ttitle);
        mDocButton.setSelected(true);
        mDocButton.setOnClickListener(mClickListener);
        mListButton.setOnClickListener(mClickListener);

        intent = getIntent();
        if (intent != null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing extra leaves the id at
            // 0 rather than null. The intent must carry extras.
            commonRoomId = intent.getExtras().getLong("commonRoomId");
        }


        mCurrentlyShowing = Showing.SHOWING_DOCUMENTS;
        mTVAddDocClip.setText(getResources().getString(R.string.add_docum));
        mAddDocClip.setOnClickListener(mClickListener);
        // mSelectedCommonRoom must be non-null here. For an inactive room the add row is hidden,
        // so nothing can be added from this screen.
        if (!mSelectedCommonRoom.isActive()) {
            mAddDocClip.setVisibility(View.GONE);
        }

        // Renders from the local database first, so the screen fills without waiting for the
        // network. The two server requests below then refresh the local tables.
        fetchCommonRoomList();
        /**
         * server sync work
         */
        fetchSRDocument();
        // fetchSRDocument re-renders through fetchCommonRoomList once it stores data, but
        // fetchSRLists only rewrites the list table, so fresh lists appear on the next reload.
        fetchSRLists();
    }

    /**
     * Reloads all of the user's rooms from the server, replaces the local room, member, list and
     * document tables with the result, and renders the current tab.
     */
    private void updateCommonRoomList() {
        mProgressDialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);

        Call<JsonObject> commonroom = ServiceGenerator.createService(ApiInterface.class).usernamecommonroom(TouchDoxApplication.getmUserName());
        commonroom.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    // The body is a Gson JsonObject. toString turns it back into JSON text so that
                    // Jackson can map it onto ResponseFetchCommonRoomInfo.
                    String sresponse = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        ResponseFetchCommonRoomInfo responseFetchCommonRoomInfo = mapper.readValue(sresponse, ResponseFetchCommonRoomInfo.class);
                        mCommonRoomListDtos = responseFetchCommonRoomInfo.getCommonRoomInfo().getCommonRoomDtoList();
                        // All four local tables are emptied before the rooms are inserted, so
                        // afterwards the database holds only what this response returned.
                        CommonRoomDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllShareRoom(ShareRoomDocumentActivity.this);
                        CRMemberDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllDocuments(ShareRoomDocumentActivity.this);
                        CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllClips();
                        CRDocumentDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllDocuments(ShareRoomDocumentActivity.this);
                        for (CommonRoomDto mCommonRoomDto : mCommonRoomListDtos) {
                            CommonRoomDBHelper.getInstance(ShareRoomDocumentActivity.this).insertCRContainer(mCommonRoomDto);
                        }

                        mListObjectsToDisplay.clear();

                        mListClipDtos.clear();
                        // If several rooms share commonRoomId, their documents and lists are
                        // concatenated, and the last match's name, owner and id are the ones kept.
                        for (CommonRoomDto mCommonRoomDto : mCommonRoomListDtos) {
                            if (commonRoomId.equals(mCommonRoomDto.getId())) {
                                mListObjectsToDisplay.addAll(mCommonRoomDto.getDocumentDtos());


                                mListClipDtos.addAll(mCommonRoomDto.getClipDtos());
                                commonRoomName = mCommonRoomDto.getName();
                                // fetDocumentFromServer compares a document's owner with the
                                // container owner stored here to pick its request type.
                                TouchDoxApplication.setContainerOwner(mCommonRoomDto.getUserName());
                                TouchDoxApplication.setCommonRoomId(mCommonRoomDto.getId());
                            }
                        }

                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        if (mCurrentlyShowing == Showing.SHOWING_DOCUMENTS) {
                            mListButton.setSelected(false);
                            mDocButton.setSelected(true);
                            showSharedfiles();
                        } else if (mCurrentlyShowing == Showing.SHOWING_CLIPS) {
                            mListButton.setSelected(true);
                            mDocButton.setSelected(false);
                            showSharedLists();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                } else {
                    // An unsuccessful response leaves the old lists in place and renders the
                    // documents tab, whatever mCurrentlyShowing says.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    showSharedfiles();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                showSharedfiles();
            }
        });
    }

    /**
     * Downloads this room's documents and replaces the room's rows in the local document table,
     * tagging each one with commonRoomId before inserting. A null data field leaves the table
     * untouched, while an empty list deletes the room's rows and inserts nothing. After storing,
     * fetchCommonRoomList re-renders from the database. Failures are silent and leave the local
     * rows as they were.
     */
    private void fetchSRDocument() {
        Call<ServerResponseForSRDocument> commonroom = ServiceGenerator.createService(ApiInterface.class).fetchDocumentCommonRoom(commonRoomId);
        commonroom.enqueue(new Callback<ServerResponseForSRDocument>() {
            @Override
            public void onResponse(Call<ServerResponseForSRDocument> call, Response<ServerResponseForSRDocument> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ServerResponseForSRDocument mSRDocuments = response.body();
                    if (mSRDocuments.getResponse().getData() != null) {

                        CRDocumentDBHelper.getInstance(ShareRoomDocumentActivity.this).removeDocumentsByCommonRoomId(commonRoomId);

                        for (DocumentDto documentDto : mSRDocuments.getResponse().getData()) {
                            documentDto.setCommonRoomId(commonRoomId);
                            CRDocumentDBHelper.getInstance(ShareRoomDocumentActivity.this).insertDocument(documentDto);
                        }
                        fetchCommonRoomList();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponseForSRDocument> call, Throwable t) {
            }
        });
    }

    /**
     * Replaces the room's rows in the local list table with the server's lists, but only when at
     * least one list came back. An empty or null result keeps the existing rows. Unlike
     * updateSRLists, it does not re-render.
     */
    private void fetchSRLists() {
        Call<ServerResponseForSRLists> commonroom = ServiceGenerator.createService(ApiInterface.class).fetchClipCommonRoom(commonRoomId);
        commonroom.enqueue(new Callback<ServerResponseForSRLists>() {
            @Override
            public void onResponse(Call<ServerResponseForSRLists> call, Response<ServerResponseForSRLists> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ServerResponseForSRLists mSRList = response.body();
                    if (mSRList.getResponse().getData() != null && mSRList.getResponse().getData().size() > 0) {
                        CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).removeSRClips(commonRoomId);
                        for (ListDto listDto : mSRList.getResponse().getData()) {
                            CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).insertList(listDto, commonRoomId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponseForSRLists> call, Throwable t) {
            }
        });
    }

    /**
     * Same request and replacement as fetchSRLists, followed by fetchCommonRoomList so the new
     * lists are rendered. It runs after a screen that changed the room's lists returns OK. With an
     * empty result nothing is replaced and nothing re-renders.
     */
    private void updateSRLists() {
        Call<ServerResponseForSRLists> commonroom = ServiceGenerator.createService(ApiInterface.class).fetchClipCommonRoom(commonRoomId);
        commonroom.enqueue(new Callback<ServerResponseForSRLists>() {
            @Override
            public void onResponse(Call<ServerResponseForSRLists> call, Response<ServerResponseForSRLists> response) {
                if (response.isSuccessful() && response.body() != null) {
                    ServerResponseForSRLists mSRList = response.body();
                    if (mSRList.getResponse().getData() != null && mSRList.getResponse().getData().size() > 0) {
                        CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).removeSRClips(commonRoomId);
                        for (ListDto listDto : mSRList.getResponse().getData()) {
                            CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).insertList(listDto, commonRoomId);
                        }
                        fetchCommonRoomList();
                    }
                }
            }

            @Override
            public void onFailure(Call<ServerResponseForSRLists> call, Throwable t) {
            }
        });
    }

    /**
     * Reads every room from the local database, rebuilds the two display lists from the room
     * matching commonRoomId, then renders the tab chosen by mCurrentlyShowing. If the database
     * call reports an error, it runs the same server reload as updateCommonRoomList instead, which
     * wipes and refills the local tables.
     */
    private void fetchCommonRoomList() {

        CommonRoomDBHelper.getInstance(ShareRoomDocumentActivity.this).getAllShareRoom(new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object entity) {
                List<CommonRoomDto> commonRoomDtos = (List<CommonRoomDto>) entity;
                if (mCommonRoomListDtos != null) {
                    mCommonRoomListDtos.clear();
                }

                mCommonRoomListDtos.addAll(commonRoomDtos);
                mListObjectsToDisplay.clear();
                mListClipDtos.clear();
                for (CommonRoomDto mCommonRoomDto : mCommonRoomListDtos) {
                    // The comparison uses Long.equals, so the room id must come back as a Long of
                    // equal value. A room missing from the database leaves both lists empty, and
                    // the empty-state branch of the renderer runs.
                    if (commonRoomId.equals(mCommonRoomDto.getId())) {
                        mListObjectsToDisplay.addAll(mCommonRoomDto.getDocumentDtos());
                        mListClipDtos.addAll(mCommonRoomDto.getClipDtos());

                        commonRoomName = mCommonRoomDto.getName();
                        TouchDoxApplication.setContainerOwner(mCommonRoomDto.getUserName());
                        TouchDoxApplication.setCommonRoomId(mCommonRoomDto.getId());
                    }
                }

                if (mCurrentlyShowing == Showing.SHOWING_DOCUMENTS) {
                    mListButton.setSelected(false);
                    mDocButton.setSelected(true);
                    showSharedfiles();
                } else if (mCurrentlyShowing == Showing.SHOWING_CLIPS) {
                    mListButton.setSelected(true);
                    mDocButton.setSelected(false);
                    showSharedLists();
                }
            }

            // The local read failed, so fall back to the server and show a blocking spinner until
            // it answers.
            @Override
            public void onError(AdxDataError error) {
                mProgressDialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                mProgressDialog.setContentView(R.layout.progress_layout);

                Call<JsonObject> commonroom = ServiceGenerator.createService(ApiInterface.class).usernamecommonroom(TouchDoxApplication.getmUserName());
                commonroom.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful()) {
                            String sresponse = response.body().toString();
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                ResponseFetchCommonRoomInfo responseFetchCommonRoomInfo = mapper.readValue(sresponse, ResponseFetchCommonRoomInfo.class);
                                mCommonRoomListDtos = responseFetchCommonRoomInfo.getCommonRoomInfo().getCommonRoomDtoList();
                                CommonRoomDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllShareRoom(ShareRoomDocumentActivity.this);
                                CRMemberDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllDocuments(ShareRoomDocumentActivity.this);
                                CRListDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllClips();
                                CRDocumentDBHelper.getInstance(ShareRoomDocumentActivity.this).removeAllDocuments(ShareRoomDocumentActivity.this);
                                for (CommonRoomDto mCommonRoomDto : mCommonRoomListDtos) {
                                    CommonRoomDBHelper.getInstance(ShareRoomDocumentActivity.this).insertCRContainer(mCommonRoomDto);
                                }

                                mListObjectsToDisplay.clear();

                                mListClipDtos.clear();
                                for (CommonRoomDto mCommonRoomDto : mCommonRoomListDtos) {
                                    if (commonRoomId.equals(mCommonRoomDto.getId())) {
                                        mListObjectsToDisplay.addAll(mCommonRoomDto.getDocumentDtos());


                                        mListClipDtos.addAll(mCommonRoomDto.getClipDtos());
                                        commonRoomName = mCommonRoomDto.getName();
                                        TouchDoxApplication.setContainerOwner(mCommonRoomDto.getUserName());
                                        TouchDoxApplication.setCommonRoomId(mCommonRoomDto.getId());
                                    }
                                }

                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }

                                if (mCurrentlyShowing == Showing.SHOWING_DOCUMENTS) {
                                    mListButton.setSelected(false);
                                    mDocButton.setSelected(true);
                                    showSharedfiles();
                                } else if (mCurrentlyShowing == Showing.SHOWING_CLIPS) {
                                    mListButton.setSelected(true);
                                    mDocButton.setSelected(false);
                                    showSharedLists();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                            }
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            showSharedfiles();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        showSharedfiles();
                    }
                });
            }
        });
    }

    /**
     * Display List
     */
    private void showSharedLists() {
        // Rows are rebuilt from scratch on each call, so repeated reloads do not stack duplicate
        // rows.
        mLLMyDoxContainer.removeAllViews();
        if (mListClipDtos.size() > 0) {
            for (final ListDto list : mListClipDtos) {
                View view = mLayoutInflater.inflate(R.layout.new_container_layout_for_list, mLLMyDoxContainer, false);

                View view_id= view.findViewById(R.id.iv_modify_container_clip_location);
                // Tapping a row opens that list's files. The list goes into mSelectedClips first
                // because moveToListFile reads the field, not a parameter.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedClips = list;
                        moveToListFile();
                    }
                });
                // Only the owner of a list sees its menu icon. getUserName must be non-null for
                // this comparison.
                if (list.getUserName().equals(TouchDoxApplication.getmUserName()))
                {
                    view_id.setVisibility(View.VISIBLE);
                }
                else
                {
                    view_id.setVisibility(View.GONE);
                }
                view_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removal through the menu is a paid feature. Unpaid users get the upgrade
                        // dialog instead.
                        if (TouchDoxApplication.isPaid()) {
                            showListFavPopup(v, list);
                        } else {
                            //Feature Dialog
                            new TextUtilities(ShareRoomDocumentActivity.this).featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg), getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                        }

                    }
                });


                ImageView mIvFavorite = (ImageView) view.findViewById(R.id.iv_privacy_enable_disable);
                mIvFavorite.setVisibility(View.GONE);

                // A blank name leaves the layout's default text in place.
                if (!list.getNotNullName().equalsIgnoreCase("")) {
                    TextView mTvName = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
                    mTvName.setText(list.getNotNullName());
                }
                // For lists owned by someone else, the owner's name fills the nominee field.
                if (list.getUserName() != null && !list.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (TouchDoxApplication.isBusinessMode() && TouchDoxApplication.isLoggedInAsMember()) {
                        TextView mTvUserName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
                        mTvUserName.setText((list.getUserName()));
                    } else {
                        TextView mTvUserName = (TextView) view.findViewById(R.id.tv_name_container_nominee_name);
                        mTvUserName.setText((list.getUserName()));
                    }
                }
                mLLMyDoxContainer.addView(view);
            }
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLMyDoxContainer, false);
            TextView mTVRegisteredEmail = (TextView) view.findViewById(R.id.tv_registered_email);
            mTVRegisteredEmail.setText(R.string.none);
        }
    }

    /**
     * Copies seven fields of the selected ListDto into a ClipDto, which travels as a Parcelable
     * extra, so other ListDto fields do not reach ListFileActivity. Request code 1003 makes a
     * RESULT_OK return run updateSRLists.
     */
    private void moveToListFile() {
        Intent listFileIntent = new Intent(ShareRoomDocumentActivity.this, ListFileActivity.class);
        Bundle bundleForList = new Bundle();
        ClipDto clipDto = new ClipDto();
        clipDto.setActionType(mSelectedClips.getActionType());
        clipDto.setCommonRoomId(mSelectedClips.getCommonRoomId());
        clipDto.setDateModified(mSelectedClips.getDateModified());
        clipDto.setId(mSelectedClips.getId());
        clipDto.setName(mSelectedClips.getName());
        clipDto.setNoteCount(mSelectedClips.getNoteCount());
        clipDto.setUserName(mSelectedClips.getUserName());
        bundleForList.putParcelable("mSelectedList", clipDto);
        listFileIntent.putExtras(bundleForList);
        listFileIntent.putExtra("commonRoomName", commonRoomName);
        listFileIntent.putExtra("commonRoomId", commonRoomId);
        startActivityForResult(listFileIntent, 1003);
    }

    private void fetchDocumentwithClipId() {
        // Acts only for lists the current user owns. It takes the user's document list held by the
        // application and renders the documents tagged with the selected list.
        if (mSelectedClips.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mListDocumentDtos = new ArrayList<DocumentDto>();
            mListDocumentDtos = TouchDoxApplication.getmListDocumentDtos();
            if (mListDocumentDtos != null & mListDocumentDtos.size() > 0) {
                loadListFile();
            }
        }
    }

    /**
     * This method is called for prepare data as per cliplist.
     */
    private void loadListFile() {
        // View ids start at 8001 and rise by one per row. For example, three matching documents
        // get 8001, 8002 and 8003. Rows are appended to the container, which this method does not
        // clear.
        int viewId = 1;
        if (mListDocumentDtosToShow != null) {
            mListDocumentDtosToShow.clear();
        }
        for (DocumentDto documentDto : mListDocumentDtos) {
            // HIGH-security documents are left out whatever lists they are in. List names match
            // case-insensitively, and a document is added once per matching clip entry, so a
            // document whose Clip entries name the list twice appears twice.
            if (documentDto.getSecurityLevel() != null && documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                continue;
            } else {
                if (documentDto.getClips().size() > 0) {
                    for (Clip clip : documentDto.getClips()) {
                        for (String ciplist : clip.getClips()) {
                            if (ciplist.equalsIgnoreCase(mSelectedClips.getName())) {
                                mListDocumentDtosToShow.add(documentDto);
                            }
                        }
                    }
                }
            }
        }
        for (final DocumentDto mDocumentDto : mListDocumentDtosToShow) {
            View view = mLayoutInflater.inflate(R.layout.listview_item, mLLMyDoxContainer, false);
            view.setId(viewId + 8000);
            view.setOnClickListener(mClickListener);
            TextView mTvDocName = (TextView) view.findViewById(R.id.tv_name_container_clip_location);
            TextView mTvDocSize = (TextView) view.findViewById(R.id.tvDocSize);
            TextView mTvDocType = (TextView) view.findViewById(R.id.tvDocType);
            // A document that belongs to a room (id above 0) is labelled name/owner. Other
            // documents show the name alone.
            if (mDocumentDto.getCommonRoomId() > 0) {
                mTvDocName.setText(mDocumentDto.getNotNullName() + "/" + mDocumentDto.getUserName());
            } else {
                mTvDocName.setText(mDocumentDto.getNotNullName());
            }
            if ((mDocumentDto.getStatus() != null) && (mDocumentDto.getStatus().equalsIgnoreCase("Local File"))) {
                mTvDocType.setText(getResources().getString(R.string.local_only));
            }
            mTvDocSize.setText(getDocSize(mDocumentDto.getDocumentSize()));
            view.setTag(mDocumentDto);
            viewId++;
            mLLMyDoxContainer.addView(view);
        }
    }

    /**
     * Formats a byte count in the largest 1024-based unit it reaches. digitGroups is
     * floor(log1024(size)); the size is divided by 1024 to that power and printed with at most one
     * decimal and thousands grouping. For 1536, log10(1536)/log10(1024) is about 1.06, giving 1
     * and the text "1.5 KB". 500 gives "500 byte". Zero or a negative size gives "N/A".
     */
    public static String getDocSize(long size) {
        if (size <= 0)
            return "N/A";
        final String[] units = new String[]{"byte", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Builds base/name and throws an IOException unless its canonical path is the base itself or
     * lies under it. Canonicalisation resolves ".." and links. With base /x/t, the name "../y"
     * becomes /x/y and throws, while "a.pdf" gives /x/t/a.pdf. Appending the separator to basePath
     * stops a sibling such as /x/t2 from passing the prefix test.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File file = new File(base, name);
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Shows the self menu for a list the user owns. Only the remove item is handled: it shows a
     * blocking spinner and then calls removeSharedList.
     */
    private void showListFavPopup(View v, final ListDto list) {
        PopupMenu mPopupMenu = new PopupMenu(ShareRoomDocumentActivity.this, v);
        MenuInflater mInflater = mPopupMenu.getMenuInflater();
        mInflater.inflate(R.menu.share_dox_self_menu, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.remove_fav_list:
                        mProgressDialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.progress_layout);
                        removeSharedList(list);
                        return true;
                }
                return false;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Asks the server to remove one list from this room. The body is parsed as
     * {"response":{"status":...}}, and only status 2000 counts as success. On success, local notes
     * attached to the list are deleted, the lists tab is selected, and the room's lists are
     * fetched again and re-rendered from the database. Any other status shows a red error bar.
     */
    private void removeSharedList(final ListDto list) {
        List<Long> mListIdsToMove = new ArrayList<>();
        mListIdsToMove.add(list.getId());
        Call<ResponseBody> responseBodyCall = ServiceGenerator.createService(ApiInterface.class, new RequestManageCRClipCommandList(TouchDoxApplication.getmUserName(), mListIdsToMove, commonRoomId)).removeclip();
        responseBodyCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody responseBody = response.body();
                    try {
                        String sresponse = response.body().string();
                        JSONObject jsonObject = new JSONObject(sresponse);
                        jsonObject = jsonObject.getJSONObject("response");
                        // status is a Long. Comparing it with the int 2000 unboxes it, so ==
                        // compares values, not references.
                        Long status = jsonObject.getLong("status");
                        if (status == 2000) {
                            // Note deletion runs through its own callback and is not awaited
                            // before the reload below. A lookup error leaves the notes as they
                            // are.
                            NoteDBHelper.getInstance(ShareRoomDocumentActivity.this).getAllUserNoteWithByClipId(list.getId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    mNoteForDoc = (NoteDtos) o;
                                    NoteDBHelper.getInstance(ShareRoomDocumentActivity.this).deleteNote(mNoteForDoc);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });

                            mCurrentlyShowing = Showing.SHOWING_CLIPS;
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            fetchSRLists();
                            fetchCommonRoomList();
                        } else {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    } catch (JSONException | IOException e) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Displays documents
     */

    private void showSharedfiles() {
        // Rows are rebuilt from scratch. A document owned by someone else shows the owner's name
        // in parentheses after its own name.
        mLLMyDoxContainer.removeAllViews();
        if (mListObjectsToDisplay.size() > 0) {
            for (final DocumentDto mDocumentDto : mListObjectsToDisplay) {
                View view = mLayoutInflater.inflate(R.layout.new_item_multi_select_new_list, mLLMyDoxContainer, false);
                mTextView = (TextView) view.findViewById(R.id.tv_fav_doc_name);
                mLLView = (LinearLayout) view.findViewById(R.id.ll_fav_view);
                mIvTick = (ImageView) view.findViewById(R.id.more_optnn);
                if (mDocumentDto != null) {
                    if (mDocumentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                        mTextView.setText(mDocumentDto.getNotNullName());
                    } else {
                        mTextView.setText(mDocumentDto.getNotNullName() + "  " + "(" + mDocumentDto.getUserName() + ")");
                    }
                    // Tapping a row starts the open sequence through viewDocument and
                    // checkDocType.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewDocument(mDocumentDto);
                        }
                    });

                    mIvTick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mIvTick.setTag(mDocumentDto);
                            // The menu is a paid feature. For another user's document it offers a
                            // copy; for the user's own document it offers removal.
                            if (TouchDoxApplication.isPaid()) {
                                if (!mDocumentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                                    showOtherPopup(v,mDocumentDto);

                                } else {
                                    showFavPopup(v, mDocumentDto);
                                }
                            } else {
                                //Feature Dialog
                                new TextUtilities(ShareRoomDocumentActivity.this).featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg), getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                            }
                        }
                    });
                }
                mLLMyDoxContainer.addView(view);
            }
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_registered_email_addresses, mLLMyDoxContainer, false);
            TextView mTVRegisteredEmail = (TextView) view.findViewById(R.id.tv_registered_email);
            mTVRegisteredEmail.setText(R.string.none);
        }
    }

    /**
     * Self menu for the user's own document. The remove item shows a blocking spinner and hands
     * over to deleteSharedUser.
     */
    private void showFavPopup(View v, final DocumentDto mDocumentDto) {
        PopupMenu mPopupMenu = new PopupMenu(ShareRoomDocumentActivity.this, v);
        MenuInflater mInflater = mPopupMenu.getMenuInflater();
        mInflater.inflate(R.menu.share_dox_self_menu, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.remove_fav_list:
                        mProgressDialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.show();
                        mProgressDialog.setContentView(R.layout.progress_layout);
                        deleteSharedUser(mDocumentDto);
                        return true;
                }
                return false;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Removes the user's own document from this room on the server, identified by
     * getValidObjectId. A successful response shows a confirmation bar and runs fetchSRDocument,
     * which rewrites the room's local documents and re-renders. For another user's document no
     * request is sent: the spinner is dismissed and the nominee_mode message appears. A network
     * failure shows the same text.
     */
    private void deleteSharedUser(final DocumentDto mDocumentDto) {
        if (mDocumentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
            commonRoomIds.clear();
            commonRoomSharedDocumentId.clear();
            commonRoomIds.add(commonRoomId);
            commonRoomSharedDocumentId.add(mDocumentDto.getValidObjectId());
            ServiceGenerator.createService(ApiInterface.class, new RequestRemoveDocumentsFromCommonRoom(TouchDoxApplication.getmUserName(), commonRoomId, commonRoomSharedDocumentId)).removedocumentsfromCommonRoom()
                    .enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.shared_document_deleted), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        fetchSRDocument();
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.nominee_mode), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            });
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.nominee_mode), Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            snackbar.getView().setBackgroundColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Menu for another user's document. Its copy item opens CopyActivitySharedDox through
     * copyDocument.
     */
    private void showOtherPopup(View v, final DocumentDto mDocumentDto) {
        PopupMenu mPopupMenu = new PopupMenu(ShareRoomDocumentActivity.this, v);
        MenuInflater mInflater = mPopupMenu.getMenuInflater();
        mInflater.inflate(R.menu.share_dox_other_menu, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.copy:
                        copyDocument(mDocumentDto);
                        return true;
                }
                return false;
            }
        });
        mPopupMenu.show();
    }

    /**
     * Copy document Self
     *
     * @param mDocumentDto
     */
    public void copyDocument(DocumentDto mDocumentDto) {
        Intent shareDoxIntent = new Intent(ShareRoomDocumentActivity.this, CopyActivitySharedDox.class);
        Bundle sharedDoxBundle = new Bundle();
        sharedDoxBundle.putParcelable("ShareDocDto", mDocumentDto);
        shareDoxIntent.putExtras(sharedDoxBundle);
        shareDoxIntent.putExtra("commonRoomName", commonRoomName);
        shareDoxIntent.putExtra("commonRoomId", commonRoomId);
        // Request code 1002 has no case in onActivityResult, so returning from the copy screen
        // triggers no reload.
        startActivityForResult(shareDoxIntent, 1002);
    }

    private void viewDocument(DocumentDto mDocumentDto) {
        // Entry point for a row tap. checkDocType makes all the decisions.
        checkDocType(mDocumentDto);
    }

    /**
     * Check the type of document
     *
     * @param mDocumentDto
     */
    private void checkDocType(DocumentDto mDocumentDto) {
        TextUtilities mUtils = new TextUtilities(ShareRoomDocumentActivity.this);
        String getExt = TextUtilities.getFileExtension(mDocumentDto.getName());
        if (mDocumentDto != null) {
            // A PDF is recognised either by MIME type application/pdf or by the pdf extension, and
            // both go to checkDocAvailablilty. Images are matched on the extension string in
            // either MIME-like or bare form and go to checkImageAvailablilty.
            if ((getExt != null && mDocumentDto.getDocumentType().equalsIgnoreCase("application/pdf")) || getExt.equalsIgnoreCase("pdf")) {
                checkDocAvailablilty(mDocumentDto);
            } else if (getExt.equalsIgnoreCase("image/jpeg") || getExt.equalsIgnoreCase("image/png") || getExt.equalsIgnoreCase("image/gif") || getExt.equalsIgnoreCase("image/tiff") || getExt.equalsIgnoreCase("jpeg") || getExt.equalsIgnoreCase("jpg") || getExt.equalsIgnoreCase("png") || getExt.equalsIgnoreCase("gif") || getExt.equalsIgnoreCase("tiff")) {
                checkImageAvailablilty(mDocumentDto);
            } else {
                // For other types, an empty document (size 0) is not opened here. Offline with
                // status Dirty Flag it shows the offline notice; otherwise nothing happens.
                // Non-empty documents go through checkDocAvailablilty.
                if (mDocumentDto.getDocumentSize() == 0) {
                    if (!NetworkUtility.isNetworkConnected(ShareRoomDocumentActivity.this)) {
                        if (mDocumentDto.getStatus() != null && mDocumentDto.getStatus().equalsIgnoreCase("Dirty Flag")) {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    }
                } else {
                    checkDocAvailablilty(mDocumentDto);
                }
            }
        }
    }

    private void checkImageAvailablilty(DocumentDto mDocumentDto) {
        // Opens an image from its cached entry under TEMP_LOCAL_ONLY in PSCONST.ROOT_DIR, named by
        // physical document id for local files and by document id otherwise. Without a cached
        // entry, an online favourite is decrypted from its local favourites copy and other images
        // are downloaded. Offline, the user is told the document is unavailable, and favourites
        // still try the local decrypt.
        this.mSelectedDocument = mDocumentDto;
        File mUploadContainerFolder = null;
        if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            mUploadContainerFolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
        } else {
            mUploadContainerFolder = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
        }
        if (mUploadContainerFolder.exists()) {
            showDocumentViewScreen(mDocumentDto);
        } else {
            if (NetworkUtility.isNetworkConnected(ShareRoomDocumentActivity.this)) {
                TouchDoxApplication.setRedirectFromSearch(false);
                if (mSelectedDocument.isFavourite()) {
                    new OpenEncryptedFileAyncTask().execute(mDocumentDto);
                } else {
                    fetDocumentFromServer(mDocumentDto);
                }
            } else {
                TouchDoxApplication.setRedirectFromSearch(false);
                Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode_this_doc), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(Color.RED);
                snackbar.show();
                if (mSelectedDocument.isFavourite()) {
                    new OpenEncryptedFileAyncTask().execute(mDocumentDto);
                }
            }
        }
    }

    /**
     * check if document already downloaded or not
     *
     * @param mDocumentDto
     */
    private void checkDocAvailablilty(DocumentDto mDocumentDto) {
        // Chooses how to open a document by its status. Dirty Flag: PDFs open whether or not the
        // temp copy exists; other types open only if the upload-container copy exists. Local File:
        // the temp copy by name must exist; PDFs then open, and other types also need the entry
        // named by physical document id. Any other status: a cached copy by name is probed and
        // opened; otherwise the file is downloaded when online, or a favourite is decrypted
        // locally when offline.
        this.mSelectedDocument = mDocumentDto;
        // needPass starts false so that an earlier password prompt does not hold back this
        // document.
        needPass = false;
        String getExt = mUtils.getFileExtension(mSelectedDocument.getName());
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            File mUploadContainerFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
            if (getExt.equalsIgnoreCase("application/pdf")) {
                File mDirtyFlagFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
                if (mDirtyFlagFile.exists()) {
                    showDocument(mDocumentDto);
                } else {
                    showDocument(mDocumentDto);
                }
            } else if (getExt.equalsIgnoreCase("pdf")) {
                File mDirtyFlagFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
                if (mDirtyFlagFile.exists()) {
                    showDocument(mDocumentDto);
                } else {
                    showDocument(mDocumentDto);
                }
            } else if (mUploadContainerFolder.exists()) {
                showDocument(mDocumentDto);
            }
        } else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            File mUploadContainerFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
            if (mUploadContainerFolder.exists()) {
                if (getExt.equalsIgnoreCase("application/pdf")) {
                    showDocument(mDocumentDto);
                } else if (getExt.equalsIgnoreCase("pdf")) {
                    showDocument(mDocumentDto);
                } else {
                    File mLocalOnlyFileDirectory = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
                    if (mLocalOnlyFileDirectory.exists()) {
                        showDocument(mDocumentDto);
                    }
                }
            }
        } else {
            File mUploadContainerFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
            if (mUploadContainerFolder.exists()) {
                if (getExt.equalsIgnoreCase("application/pdf")) {
                    try {
                        // Opening the file with iText only probes it. A BadPasswordException marks
                        // it as password-protected, sets the application's secured-PDF flags and
                        // opens the password dialog instead of the viewer. Any other exception is
                        // logged and the document is still shown.
                        PdfReader pdfReader = new PdfReader(mUploadContainerFolder.getAbsolutePath());
                    } catch (BadPasswordException e) {
                        System.out.println(":::::::::::PDF is password protected..");
                        needPass = true;
                        TouchDoxApplication.setIsToReplaceSecuredPdf(true);
                        TouchDoxApplication.setIsSecuredPdf(true);
                        showPasswordDialog(mDocumentDto);
                    } catch (Exception e) {
                        // all other reasons
                        e.printStackTrace();
                    }
                    if (!needPass) {
                        showDocument(mDocumentDto);
                    }
                } else if (getExt.equalsIgnoreCase("pdf")) {
                    try {
                        PdfReader pdfReader = new PdfReader(mUploadContainerFolder.getAbsolutePath());
                    } catch (BadPasswordException e) {
                        System.out.println(":::::::::::PDF is password protected..");
                        needPass = true;
                        TouchDoxApplication.setIsToReplaceSecuredPdf(true);
                        TouchDoxApplication.setIsSecuredPdf(true);
                        showPasswordDialog(mDocumentDto);
                    } catch (Exception e) {
                        // all other reasons
                        e.printStackTrace();
                    }
                    if (!needPass) {
                        showDocument(mDocumentDto);
                    }
                } else if (getExt.equalsIgnoreCase("image/jpeg") || getExt.equalsIgnoreCase("image/jpg") || getExt.equalsIgnoreCase("image/png") || getExt.equalsIgnoreCase("image/gif") || getExt.equalsIgnoreCase("image/tiff") || getExt.equalsIgnoreCase("jpeg") || getExt.equalsIgnoreCase("jpg") || getExt.equalsIgnoreCase("png") || getExt.equalsIgnoreCase("gif") || getExt.equalsIgnoreCase("tiff")) {
                    // Images are looked up under PSCONST.ROOT_DIR by document id first, then by
                    // name. If neither exists, nothing opens.
                    File mLocalOnlyFileDirectory = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
                    if (mLocalOnlyFileDirectory.exists()) {
                        showDocument(mDocumentDto);
                    } else {
                        mLocalOnlyFileDirectory = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
                        if (mLocalOnlyFileDirectory.exists()) {
                            showDocument(mDocumentDto);
                        }
                    }
                } else {
                    File mLocalOnlyFileDirectory = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
                    if (mLocalOnlyFileDirectory.exists()) {
                        showDocument(mDocumentDto);
                    }
                }
            } else {
                // There is no cached copy, so download when online. Offline, only favourites can
                // still open, through their local encrypted copy.
                if (NetworkUtility.isNetworkConnected(ShareRoomDocumentActivity.this)) {
                    fetDocumentFromServer(mDocumentDto);
                } else {
                    TouchDoxApplication.setRedirectFromSearch(false);
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.offline_mode_this_doc), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                    if (mSelectedDocument.isFavourite()) {
                        new OpenEncryptedFileAyncTask().execute(mDocumentDto);
                    }
                }
            }
        }
    }

    /**
     * showPasswordDialog
     *
     * @param mDocumentDto
     */
    private void showPasswordDialog(final DocumentDto mDocumentDto) {
        // Asks for the PDF password. PDFBox then loads the temp copy with it and saves an
        // unprotected copy beside it, named Secured_ plus the document name, before showDocument
        // runs. The file name comes from mSelectedDocument, which checkDocAvailablilty set to this
        // same document. A wrong password shows an error on the field and keeps the dialog open. A
        // PDF that loads without encryption closes the dialog without opening anything.
        final Dialog passDialog = new Dialog(ShareRoomDocumentActivity.this);
        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passDialog.setContentView(R.layout.md_dialog);
        folderName = (EditText) passDialog.findViewById(R.id.et_folderName);
        folderName.setHint(getResources().getString(R.string.please_enter_pass_code));
        TextView title = (TextView) passDialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.pdf_pass));
        TextView ok = (TextView) passDialog.findViewById(R.id.ok);
        ok.setText(R.string.ok);
        TextView cancel = (TextView) passDialog.findViewById(R.id.cancel);
        cancel.setText(R.string.cancel);
        ok.setOnClickListener(new View.OnClickListener() {
            private String mDocName;

            @Override
            public void onClick(View v) {
                File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
                try {
                    // resolveInside rejects names that would land outside the temp folder. That
                    // IOException is caught below and leaves the dialog open.
                    File imgFile = resolveInside(tempFolder, mSelectedDocument.getName());
                    File secureImgFile = resolveInside(tempFolder, "Secured_" + mSelectedDocument.getName());
                    PDDocument pdDocument = PDDocument.load(imgFile, folderName.getText().toString());
                    if (pdDocument != null) {
                        if (pdDocument.isEncrypted()) {
                            // Remove the password and write as a new file to the file system
                            // No need to call pdDocument.decrypt( password );
                            pdDocument.setAllSecurityToBeRemoved(true);
                            try {
                                pdDocument.save(secureImgFile);
                                needPass = false;
                                showDocument(mDocumentDto);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (passDialog != null) {
                        passDialog.dismiss();
                    }
                } catch (InvalidPasswordException pass) {
                    System.out.println("Invaild Password.......");
                    folderName.setError("Invalid Password");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passDialog != null) {
                    passDialog.dismiss();
                }
            }
        });
        passDialog.show();
        // Cancelable is switched off after show, so back presses and outside taps do not close the
        // dialog; only its buttons do.
        passDialog.setCancelable(false);

    }

    /**
     * Download file from server
     *
     * @param mSelectedDocument
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument) {
        // Two-step download: first ask the server for a file key for the document, then
        // downloadFileFromServer fetches the file with that key. The parameter shadows the
        // mSelectedDocument field, so both steps use the argument. Any failure in the key step
        // shows the generic decryption error and closes the spinner.
        mDialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.setContentView(R.layout.progress_with_cross);

        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();

        // The cross cancels whichever call is in flight and sets isCancelled.
        // writeResponseBodyToDisk checks that flag after writing and skips showing the file.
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

        // The flag is reset after the listener is attached and before any call starts, so a cancel
        // from an earlier download does not carry over.
        isCancelled = false;
        privateFolderCode = TouchDoxApplication.getmPrivateCode();
        RequestDecryptDocument mRequestDecryptDocument;
        Long requestRoomId;
        // A document in a room whose owner differs from the container owner set during reload is
        // requested as COMMONROOM_DOCUMENT with the room id; anything else is requested without a
        // room id. For example, room 42 with document owner b and container owner a gives the room
        // variant with 42, while owner a gives the plain variant with null.
        if (mSelectedDocument.getCommonRoomId() > 0) {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                requestRoomId = mSelectedDocument.getCommonRoomId();
                // Concatenating with "" turns the physical id into its decimal string.
                mRequestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(), "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, requestRoomId, "COMMONROOM_DOCUMENT");
            } else {
                requestRoomId = null;
                mRequestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(), "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, requestRoomId);
            }
        } else {
            requestRoomId = null;
            mRequestDecryptDocument = new RequestDecryptDocument(mSelectedDocument.getUserName(), "" + mSelectedDocument.getPhysicalDocumentId(), privateFolderCode, requestRoomId);
        }
        mResponseService1 = ServiceGenerator.createService(ApiInterface.class, mRequestDecryptDocument).newDecryptDocument();
        mResponseService1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        jsonObject = jsonObject.getJSONObject("response");
                        Long status = jsonObject.getLong("status");
                        // Only status 2000 yields a key. It is read from the data field as a
                        // string and passed on unchanged.
                        if (status == 2000) {
                            String fileKey = jsonObject.getString("data");
                            downloadFileFromServer(mSelectedDocument, fileKey);
                        } else {
                            // mask decryption error
                            String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                            TextUtilities.notifyUser(mLoginFormView, message);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }                        }
                        System.out.println("response:::::" + body);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                        TextUtilities.notifyUser(mLoginFormView, message);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                } else {
                    // mask decryption error
                    String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                    TextUtilities.notifyUser(mLoginFormView, message);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // mask decryption error
                String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                TextUtilities.notifyUser(mLoginFormView, message);
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the file body using the key from the previous step and hands it to
     * writeResponseBodyToDisk, which dismisses the spinner itself when it returns true. A false
     * return, an unsuccessful response or a failed call shows the generic error here and dismisses
     * the spinner.
     */
    private void downloadFileFromServer(final DocumentDto mSelectedDocument, String fileKey) {
        mResponseService = ServiceGenerator.createService(ApiInterface.class, new RequestDownloadDocument(fileKey, mSelectedDocument.getPhysicalDocumentId()), true).newDownloadFile();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    if (!writeResponseBodyToDisk(response.body(), mSelectedDocument)) {
                        String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                        TextUtilities.notifyUser(mLoginFormView, message);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                } else {
                    Log.d("ContentValues", "server contact failed");
                    String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                    TextUtilities.notifyUser(mLoginFormView, message);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // mask decryption error
                String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                TextUtilities.notifyUser(mLoginFormView, message);
                if (mDialog != null) {
                    mDialog.dismiss();
                }            }
        });
    }

    private boolean writeResponseBodyToDisk(ResponseBody body, final DocumentDto mSelectedDocument) {
        try {
            File rootFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
            File documentFolder = resolveInside(rootFolder, "" + mSelectedDocument.getFolderId());
            File documentFile = resolveInside(documentFolder, FilesUtility.getFileName(mSelectedDocument));
            if (!documentFolder.exists()) {
                documentFolder.mkdirs();
            }
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength is -1 when the size is unknown. It is used only in the progress
                // log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(documentFile);

                // Copies at most 4096 bytes per read until read returns -1. For example, a
                // 10,000-byte body could arrive as reads of 4096, 4096 and 1808.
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

                if (!isCancelled) {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mSelectedDocument != null) {
                        String getType = TextUtilities.getFileExtension(mSelectedDocument.getName());
                        // The source path is rebuilt from the same folder id and file name as
                        // documentFile, and the copy keeps that file name as its last segment.
                        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId() + File.separator + FilesUtility.getFileName(mSelectedDocument)));
                        File src = new File(uri.getPath());
                        File destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());
                        if (getType.equalsIgnoreCase("image/jpeg") || getType.equalsIgnoreCase("image/png") || getType.equalsIgnoreCase("image/gif") || getType.equalsIgnoreCase("image/tiff") || getType.equalsIgnoreCase("jpeg") || getType.equalsIgnoreCase("jpg") || getType.equalsIgnoreCase("png") || getType.equalsIgnoreCase("gif") || getType.equalsIgnoreCase("tiff")) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
                            // BitmapFactory returns null for data it cannot decode. That case is
                            // reported as a decryption error and the viewer is not opened, though
                            // the method still returns true.
                            if (myBitmap != null) {
                                TextUtilities.saveBitmapInLocal(mSelectedDocument.getId(), myBitmap);
                                showDocumentViewScreen(mSelectedDocument);
                            } else {
                                // mask decryption error
                                String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                                TextUtilities.notifyUser(mLoginFormView, message);
                            }
                        } else {
                            // A failed copy is only logged, and the viewer opens anyway.
                            try {
                                FileUtils.copyFile(src, destFolder);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            showDocumentViewScreen(mSelectedDocument);
                        }
                    } else {
                        if (mDialog != null) {
                            try {
                                mDialog.dismiss();
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                        // mask decryption error
                        String message = getResources().getString(R.string.err_msg_error_occured_in_decrypting_file);
                        TextUtilities.notifyUser(mLoginFormView, message);
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }

                return true;
            } catch (IOException e) {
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
     * open pdf or image viewer
     *
     * @param mSelectedDocument
     */
    private void showDocumentViewScreen(DocumentDto mSelectedDocument) {
        // Opens a document that is already on disk. PDFs are first probed for a password and, if
        // protected, go to showOtpInputDialog. Images and non-empty files of other types go
        // straight to DocumentViewerActivity, which receives the document through its static field
        // rather than an extra. Empty files of other types lead to the scan-or-upload prompt,
        // except offline with status Dirty Flag, where only the offline notice appears.
        String getType = TextUtilities.getFileExtension(mSelectedDocument.getName());
        if (getType.equalsIgnoreCase("application/pdf") || getType.equalsIgnoreCase("pdf")) {
            File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
            needPass = false;
            try {
                PdfReader pdfReader = new PdfReader(imgFile.getAbsolutePath());
            } catch (BadPasswordException e) {
                System.out.println(":::::::::::PDF is password protected..");
                needPass = true;
                TouchDoxApplication.setIsToReplaceSecuredPdf(true);
                TouchDoxApplication.setIsSecuredPdf(true);
                showOtpInputDialog(mSelectedDocument);
            } catch (Exception e) {
                // all other reasons
                e.printStackTrace();
            }
            if (!needPass) {
                // Unlike showDocument, this launch uses startActivity, so no result comes back and
                // no reload follows.
                Intent intent = new Intent(ShareRoomDocumentActivity.this, DocumentViewerActivity.class);
                DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                startActivity(intent);
            }
        } else if (getType.equalsIgnoreCase("image/jpeg") || getType.equalsIgnoreCase("image/png") || getType.equalsIgnoreCase("image/gif") || getType.equalsIgnoreCase("image/tiff") || getType.equalsIgnoreCase("jpeg") || getType.equalsIgnoreCase("jpg") || getType.equalsIgnoreCase("png") || getType.equalsIgnoreCase("gif") || getType.equalsIgnoreCase("tiff")) {
            Intent intent = new Intent(ShareRoomDocumentActivity.this, DocumentViewerActivity.class);
            DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
            startActivity(intent);
        } else {
            if (mSelectedDocument.getDocumentSize() == 0) {
                if (NetworkUtility.isNetworkConnected(ShareRoomDocumentActivity.this)) {
                    TouchDoxApplication.setmScanLaterDocumentDto(mSelectedDocument);
                    showScanUploadDialog();
                } else {
                    if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                        String message = getResources().getString(R.string.offline_mode);
                        TextUtilities.notifyUser(mLoginFormView, message);
                    } else {
                        TouchDoxApplication.setmScanLaterDocumentDto(mSelectedDocument);
                        showScanUploadDialog();
                    }
                }
            } else {
                Intent intent = new Intent(ShareRoomDocumentActivity.this, DocumentViewerActivity.class);
                DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                startActivity(intent);
            }
        }
    }

    private void showScanUploadDialog() {
        // Confirms uploading content for an empty document, which the caller has already stored in
        // the application. Upload opens the source chooser; Cancel just closes the prompt.
        new AlertDialog.Builder(ShareRoomDocumentActivity.this).setMessage(getResources().getString(R.string.confirmation_msg_sure_upload_scan_later)).setPositiveButton(getResources().getString(R.string.upload), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int i) {
                showUploadDialog();
            }
        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void showUploadDialog() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(ShareRoomDocumentActivity.this);
        // Offers two sources, scan and gallery, by their resource strings. The choice is
        // identified by comparing the tapped label with those same strings.
        final String[] items = new String[]{getResources().getString(com.scanlibrary.R.string.scan), getResources().getString(R.string.gallery_upload_heading)};
        alertDialog.setTitle(getResources().getString(R.string.upload_document));
        alertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String mSelectdOption = items[which];
                if (!mSelectdOption.equalsIgnoreCase(getResources().getString(com.scanlibrary.R.string.scan))) {
                    if (mSelectdOption.equalsIgnoreCase(getResources().getString(R.string.gallery_upload_heading))) {
                    }
                }
            }
        });
        alertDialog.show();
    }

    public void showOtpInputDialog(final DocumentDto mDocument) {
        // Password prompt used after a download. On OK with non-blank text, PDFBox loads the temp
        // copy; if it is encrypted, an unprotected Secured_ copy is saved and the viewer opens
        // through the static field. Blank input just closes the dialog. A wrong password opens a
        // fresh dialog, and that call reassigns userInputDialogEditText and mITVBOTPLayout before
        // setError runs, so the error shows on the new dialog.
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ShareRoomDocumentActivity.this);
        View mView = layoutInflaterAndroid.inflate(R.layout.otp_input_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(ShareRoomDocumentActivity.this);
        alertDialogBuilderUserInput.setView(mView);

        userInputDialogEditText = (EditText) mView.findViewById(R.id.et_code);
        mITVBOTPLayout = (TextInputLayout) mView.findViewById(R.id.text_ll_otp);
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                if (!TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {
                    // The untrimmed text is used as the password. Trimming applies only to the
                    // emptiness check, so leading and trailing spaces become part of a non-blank
                    // password.
                    String inputPassword = userInputDialogEditText.getText().toString();
                    File tempFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
                    try {
                        File imgFile = resolveInside(tempFolder, mDocument.getName());
                        File secureImgFile = resolveInside(tempFolder, "Secured_" + mDocument.getName());
                        PDDocument pdDocument = PDDocument.load(imgFile, inputPassword);
                        if (pdDocument != null) {
                            if (pdDocument.isEncrypted()) {
                                // Remove the password and write as a new file to the file system
                                // No need to call pdDocument.decrypt( password );
                                pdDocument.setAllSecurityToBeRemoved(true);
                                try {
                                    pdDocument.save(secureImgFile);
                                    needPass = false;
                                    Intent intent = new Intent(ShareRoomDocumentActivity.this, DocumentViewerActivity.class);
                                    DocumentViewerActivity.mSelectedDocument = mDocument;
                                    startActivity(intent);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (InvalidPasswordException pass) {
                        System.out.println("Invaild Password.......");
                        showOtpInputDialog(mDocument);
                        mITVBOTPLayout.setError("Invalid Password");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogBox, int id) {
                dialogBox.cancel();
            }
        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }

    /**
     * Copy files into downloads folder
     *
     * @param context
     * @param mSelectedDocument
     */
    public static void saveFile(Context context, DocumentDto mSelectedDocument) {
        // Copies a downloaded file from TouchDox/<folderId> into the hidden DOWNLOAD folder under
        // the same name, records the copy in the MediaStore images table with its path and
        // last-modified time, and notifies observers of its file URI. A failed copy is logged and
        // the insert still runs, with lastModified returning 0 for a missing file. Finally it
        // clears the application's download flag.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId() + File.separator + FilesUtility.getFileName(mSelectedDocument)));
        String uristr = imageUri.getPath();
        File sourceLocation = new File(uristr);
        System.out.println("Source Location :::::" + sourceLocation);
        File destLoc = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.DOWNLOAD.toString() + File.separator + imageUri.getLastPathSegment());
        try {
            FileUtils.copyFile(sourceLocation, destLoc);
            System.out.println("sourceLocation::::" + sourceLocation);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, destLoc.getPath());
        values.put(MediaStore.Images.Media.DATE_TAKEN, destLoc.lastModified());
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.getContentResolver().notifyChange(Uri.parse("file://" + destLoc.getPath()), null);
        TouchDoxApplication.setDownload(false);
    }

    /**
     * Hands the downloaded file to another app with ACTION_VIEW. The MIME type comes from the text
     * after the last dot of the file name: "a.final.pdf" splits into a, final and pdf, and pdf is
     * used. A name without a dot is used whole. If no app can handle the file, a red bar says so.
     */
    public void showFile(DocumentDto mSelectedDocument) {
        Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + mSelectedDocument.getFolderId() + File.separator + FilesUtility.getFileName(mSelectedDocument)));
        Intent intent = new Intent(Intent.ACTION_VIEW, imageUri);
        final String[] bits = FilesUtility.getFileName(mSelectedDocument).split("\\.");
        final String[] bytes = bits;
        String mimeType = TextUtilities.getMimeTypeFromExtension(bytes[bytes.length - 1]);
        intent.setDataAndType(imageUri, mimeType);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.no_application_found_to_open_this_file), Snackbar.LENGTH_LONG)
                    .setAction("Action", null);
            snackbar.getView().setBackgroundColor(Color.RED);
            snackbar.show();
        }
    }

    /**
     * Passes the document as an extra with request code 1001, so a RESULT_OK return refetches the
     * room's documents in onActivityResult.
     */
    private void showDocument(DocumentDto mDocumentDto) {
        Intent mIntent = new Intent(ShareRoomDocumentActivity.this, DocumentViewerActivity.class);
        mIntent.putExtra("mSelectedDocument", mDocumentDto);
        startActivityForResult(mIntent, 1001);
    }

    /**
     * Single listener for the two tab buttons and the add row, told apart by view id. A tab switch
     * shows the cached list when it has entries and otherwise reloads from the database. The add
     * row opens the add-document or add-list screen for the current tab, for paid users only.
     */
    private class ShowSharedDocumentListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_show_locations:
                    mDocButton.setSelected(true);
                    mListButton.setSelected(false);
                    mCurrentlyShowing = Showing.SHOWING_DOCUMENTS;
                    mTVAddDocClip.setText(getResources().getString(R.string.add_docum));
                    if (mListObjectsToDisplay != null && mListObjectsToDisplay.size() > 0) {
                        showSharedfiles();
                    } else {
                        mCurrentlyShowing = Showing.SHOWING_DOCUMENTS;
                        fetchCommonRoomList();
                    }
                    break;

                case R.id.btn_show_clips:
                    mDocButton.setSelected(false);
                    mListButton.setSelected(true);
                    mCurrentlyShowing = Showing.SHOWING_CLIPS;
                    mTVAddDocClip.setText(getResources().getString(R.string.add_clip));
                    mAddDocClip.setOnClickListener(mClickListener);
                    if (mListClipDtos != null && mListClipDtos.size() > 0) {
                        showSharedLists();
                    } else {
                        mCurrentlyShowing = Showing.SHOWING_CLIPS;
                        fetchCommonRoomList();
                    }
                    break;

                case R.id.ll_add_new_folder:
                    if (mCurrentlyShowing == Showing.SHOWING_DOCUMENTS) {
                        if (TouchDoxApplication.isPaid()) {
                            moveToAddDocumentActivity();
                        } else {
                            //Feature Dialog
                            new TextUtilities(ShareRoomDocumentActivity.this).featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg), getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                        }
                    } else if (mCurrentlyShowing == Showing.SHOWING_CLIPS) {
                        if (TouchDoxApplication.isPaid()) {
                            moveToAddListActivity();
                        } else {
                            //Feature Dialog
                            new TextUtilities(ShareRoomDocumentActivity.this).featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg), getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Passes the room id under mCommonRId. Request code 1001 makes a RESULT_OK return refetch the
     * documents.
     */
    private void moveToAddDocumentActivity() {
        Intent intent = new Intent(ShareRoomDocumentActivity.this, AddDocumentsInCommonRoom.class);
        System.out.println("commonRoomID::::" + commonRoomId);
        intent.putExtra("mCommonRId", commonRoomId);
        startActivityForResult(intent, 1001);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Request code 1003 makes a RESULT_OK return run updateSRLists, which re-renders only if the
     * server returns at least one list.
     */
    private void moveToAddListActivity() {
        Intent intent = new Intent(ShareRoomDocumentActivity.this, AddListsInCommonRoom.class);
        System.out.println("commonRoomID::::" + commonRoomId);
        intent.putExtra("mCommonRId", commonRoomId);
        startActivityForResult(intent, 1003);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * The two tabs. Reload paths read this value to decide which list to render.
     */
    public enum Showing {
        SHOWING_DOCUMENTS, SHOWING_CLIPS
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 comes back from the document viewer and the add-document screen; 1003 from the list
        // screen and the add-list screen. Only RESULT_OK triggers a refetch. Other codes and
        // results, including 1002 from the copy screen, change nothing.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    mCurrentlyShowing = Showing.SHOWING_DOCUMENTS;
                    mDocButton.setSelected(true);
                    fetchSRDocument();
                }
                break;
            case 1003:
                if (resultCode == RESULT_OK) {
                    mCurrentlyShowing = Showing.SHOWING_CLIPS;
                    mListButton.setSelected(true);
                    updateSRLists();
                }
                break;
        }
    }

    private class OpenEncryptedFileAyncTask extends AsyncTask<DocumentDto, Void, DocumentDto> {
        private ProgressDialog dialog;
        /**
         * Shadows the activity's isCancelled. It is set only by this task's cross and checked in
         * onPostExecute.
         */
        private boolean isCancelled;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ShareRoomDocumentActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.progress_with_cross);
            masterLayout = (MasterLayout) dialog.findViewById(R.id.MasterLayout01);
            masterLayout.animation();
            masterLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isCancelled = true;
                    dialog.dismiss();
                }
            });
        }

        @Override
        protected DocumentDto doInBackground(DocumentDto... documentDtos) {
            try {
                File mFavoritesRoot = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString());
                // Both the folder id and the file name pass through resolveInside. A name that
                // resolves outside throws, and the task returns null.
                File mFavoritesContainerFolder = resolveInside(mFavoritesRoot, "" + documentDtos[0].getFolderId());
                File mDestinationFile = resolveInside(mFavoritesContainerFolder, FilesUtility.getFileName(documentDtos[0]));
                // Without an encrypted favourite copy the task returns null, which onPostExecute
                // reports as a decryption error.
                if (mDestinationFile.exists()) {
                    File rootFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
                    File documentFolder = resolveInside(rootFolder, "" + documentDtos[0].getFolderId());
                    File documentFile = resolveInside(documentFolder, FilesUtility.getFileName(documentDtos[0]));
                    if (!documentFolder.exists()) {
                        documentFolder.mkdirs();
                    }
                    if (!documentFile.exists()) {
                        documentFile.createNewFile();
                    }
                    try {
                        // Decryption uses a private key from Cryptography.generateDeviceBasedKeys.
                        // Any exception here is logged, and the task returns null.
                        Cryptography.decrypt(mDestinationFile, documentFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(ShareRoomDocumentActivity.this)));
                        TextUtilities.setIsDirectoryClean(false);
                        return documentDtos[0];
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            new OpenEncryptedFileAyncTask().cancel(true);
        }

        @Override
        protected void onPostExecute(DocumentDto selectedDocument) {
            super.onPostExecute(selectedDocument);
            // A cancelled task does nothing after decryption. The cross has already dismissed the
            // dialog, and no viewer opens.
            if (!isCancelled) {
                if (dialog != null && dialog.isShowing() && !ShareRoomDocumentActivity.this.isFinishing()) {
                    dialog.dismiss();
                }

                if (selectedDocument != null) {
                    Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "TouchDox" + File.separator + selectedDocument.getFolderId() + File.separator + FilesUtility.getFileName(selectedDocument)));
                    File src = new File(uri.getPath());
                    long fileSize = src.length();
                    // The cached copy is prepared only when the decrypted size equals the recorded
                    // documentSize, and the viewer opens either way. For non-image MIME types the
                    // decrypted file is also copied into TEMP_LOCAL_ONLY.
                    if (selectedDocument.getDocumentSize() == fileSize) {
                        Bitmap myBitmap = BitmapFactory.decodeFile(src.getAbsolutePath());
                        TextUtilities mUtils = new TextUtilities(ShareRoomDocumentActivity.this);
                        TextUtilities.saveBitmapInLocal(selectedDocument.getId(), myBitmap);
                        File destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + uri.getLastPathSegment());
                        try {
                            if (!selectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") && !selectedDocument.getDocumentType().equalsIgnoreCase("image/png") && !selectedDocument.getDocumentType().equalsIgnoreCase("image/gif") && !selectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                                FileUtils.copyFile(src, destFolder);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    showDocumentViewScreen(selectedDocument);
                } else {
                    if (dialog != null && dialog.isShowing() && !ShareRoomDocumentActivity.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        }
    }
}
