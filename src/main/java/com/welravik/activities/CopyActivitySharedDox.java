/*
 * Lets the user pick a destination folder for a shared document and sends a copy request for it.
 * onCreate reads the intent extras and the app mode flags, then fetchfolders pulls the user's
 * folder tree from the server, stores it in the local database and calls loadFolders. loadFolders
 * builds the rows from the application cache or the database, filters them through folderCount,
 * sorts them and hands them to a RecyclerView adapter. Tapping a row records mSelectedContainer
 * and rebuilds the list, and the copy button sends the request through checkSelectFolder. A
 * separate decrypt-and-download chain shares mDialog, isCancelled and the two Call fields so that
 * the cancel control in the dialog can stop either request.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.RequestCopySharedDocument;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.MasterLayout;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CopyActivitySharedDox extends BaseActivity {
    private LinearLayout mLLMyDoxContainer,mLVFolder_Clip_Location_Layout,mLLFolderView;
    private Button mActionButton;
    private ImageView mBackButton;
    private TextView mHeadingText;
    private View mLoginFormView;
    /**
     * One listener instance serves both the copy button and the rows inflated by showFoldersList,
     * and it tells them apart by view id.
     */
    private SelectFolderOnClickListener mFolderClickListener;
    /**
     * Optional clip passed in the intent; when present, its id becomes clipId in the copy request.
     */
    private ListDto mSelectedClips;
    /**
     * Destination chosen by a row tap. It is either a ContainerDto_ or a bin entry, and
     * checkSelectFolder places its id in a different request slot for each.
     */
    private MixedDto mSelectedContainer;
    /**
     * Document being copied, read from the "ShareDocDto" extra; its valid object id is the source
     * in the copy request.
     */
    private DocumentDto mSelectedDocument;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private MyFolderAdapterClass mAdapter;
    /**
     * Current selection. Every add in this class is preceded by clear(), so it holds at most one
     * entry, and rows compare themselves against it to show the tick.
     */
    private List<MixedDto> mSelectionList = new ArrayList<>();
    private List<MixedDto> mListObjectsToDisplays = new ArrayList<>();
    /**
     * Source for the LinearLayout rows drawn by showFoldersList; the list is sorted in place each
     * time those rows are rebuilt.
     */
    private List<MixedDto> mListObjectsToDisplay = new ArrayList<MixedDto>();
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    /**
     * Every bin, private container and common-room container from the last response, in that
     * order; folderCount filters this into the list that is shown.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<MixedDto>();
    /**
     * Filtered rows shown by the RecyclerView; the same instance is passed to each new adapter, so
     * clearing it changes the adapter's data.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtosToShow = new ArrayList<MixedDto>();
    /**
     * Common-room id from the intent extra; fetDocumentFromServer may overwrite it with the
     * document's own room id before building the decrypt request.
     */
    private long commonRoomId;
    private Long clipId;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList = null;
    /**
     * Progress dialog shared by the decrypt and download steps; every terminal path of those steps
     * dismisses it when it is non-null.
     */
    private ProgressDialog mDialog;
    private MasterLayout masterLayout;
    /**
     * Set when the dialog's cancel control is tapped. writeResponseBodyToDisk checks it after
     * writing to skip post-processing.
     */
    private boolean isCancelled;
    private CallbackInterface callbackInterface;
    private String privateFolderCode;
    /**
     * Download call, kept so that the cancel control can cancel it.
     */
    private Call<ResponseBody> mResponseService;
    /**
     * Decrypt call, kept so that the cancel control can cancel it.
     */
    private Call<ResponseBody> mResponseService1;

    /**
     * Wires the views, reads the mode flags and the extras, then starts the folder fetch. The list
     * stays empty until the asynchronous response arrives and loadFolders sets an adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.copy_shared_activity);
        mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
        mLVFolder_Clip_Location_Layout = (LinearLayout) findViewById(R.id.lv_fragment_select_folder_clip_location);
        mFolderClickListener = new SelectFolderOnClickListener();
        mActionButton = (Button) findViewById(R.id.copy);
        mLLFolderView = findViewById(R.id.ll_folder_view);

        mActionButton.setOnClickListener(mFolderClickListener);
        mBackButton = (ImageView) findViewById(R.id.new_head_back);
        mBackButton.setVisibility(View.VISIBLE);
        mHeadingText = (TextView) findViewById(R.id.activity_heading);
        mHeadingText.setText(getResources().getString(R.string.cop));
        mSelectedDocument = getIntent().getParcelableExtra("ShareDocDto");
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared application flag before closing this screen.
                TouchDoxApplication.setFlag(true);
                CopyActivitySharedDox.this.finish();

            }
        });
        mLoginFormView = findViewById(R.id.login_form);
        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // Both mode flags default to false when they have never been stored, and they are copied
        // into application-wide state before any folder data is loaded.
        SharedPreferences preferences = getSharedPreferences("ApplicationMode", MODE_PRIVATE);
        boolean mBusinessModeOn = preferences.getBoolean("mBusinessModeOn", false);
        TouchDoxApplication.setIsBusinessMode(mBusinessModeOn);
        System.out.println("TouchDoxApplication.setIsBusinessMode()::::::" +mBusinessModeOn);
        boolean mHomeModeOn = preferences.getBoolean("mHomeModeOn", false);
        TouchDoxApplication.setIsHomeMode(mHomeModeOn);
        System.out.println("TouchDoxApplication.setIsHomeMode()::::::" +mHomeModeOn);

        if(getIntent()!=null) {
            // Bundle.getLong returns 0 when the key is absent, so a missing extra yields room id
            // 0.
            commonRoomId = getIntent().getExtras().getLong("commonRoomId");
            mSelectedClips = getIntent().getParcelableExtra("mSelectedClips");
        }
        fetchUserCompleteDocumentsAndFolders();
    }

    /**
     * Sorts "Master Bin" entries ahead of everything else and the other names case-insensitively
     * in ascending order. For example, with s1 "Master Bin" and s2 "Alpha", Boolean.compare(false,
     * true) gives -1, so the bin comes first. Two bins compare as 0, and "beta" vs "Alpha"
     * compares "beta" with "alpha" and gives a positive result.
     */
    public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {

        @Override
        public int compare(MixedDto s1, MixedDto s2) {

            // The plain name comparison applies only when neither side is a bin; otherwise the
            // else branch decides by bin status alone.
            if (!s1.getNotNullName().equalsIgnoreCase("Master Bin") && !s2.getNotNullName().equalsIgnoreCase("Master Bin")) {
                String name1 = s1.getNotNullName();
                String name2 = s2.getNotNullName();

                //ascending order
                return name1.toLowerCase().compareTo(name2.toLowerCase());
            } else {
                return Boolean.compare(s2.getNotNullName().equalsIgnoreCase("Master Bin"), s1.getNotNullName().equalsIgnoreCase("Master Bin"));
            }
        }

    };

    /**
     * Starts the server fetch. The fetch completes asynchronously, so callers cannot rely on data
     * being loaded when this returns.
     */
    private void fetchUserCompleteDocumentsAndFolders() {
        CallbackInterface callbackInterface = new CallbackInterface() {
            @Override
            public void run(Object object) {
                if (object != null && object instanceof ResponseDocumentsAndFolders) {
                    setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) object);
                }
            }
        };
        fetchfolders();
    }
    /**
     * Stamps each document with the name of the folder that holds it as its virtual path, for the
     * private containers, the common-room containers and the uncategorized bins. Only the first
     * element of each outer list and of each folder's document-list wrapper is walked. A null
     * argument is replaced by an empty response, so the field is never left null by this method.
     */
    public void setmDocumentsAndFoldersList(ResponseDocumentsAndFolders list) {
        if (list != null) {
            // Assumes getUserDocumentWithMasterBinDto() is non-null on a non-null response.
            List<ContainerDto> containerDtoList = list.getUserDocumentWithMasterBinDto().getContainerDtos();
            if (null != containerDtoList && containerDtoList.size() > 0) {
                for (ContainerDto_ containerDto_ : containerDtoList.get(0).getContainerDtos()) {
                    if (null != containerDto_.getDocumentDtos() && containerDto_.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : containerDto_.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(containerDto_.getNotNullName());
                        }
                    }
                }
            }
            CommonRoomContainerDtos commonRoomDtoList = list.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos();
            if (null != commonRoomDtoList) {
                for (ContainerDto_ commonRoom : commonRoomDtoList.getContainerDtos()) {
                    if (null != commonRoom.getDocumentDtos() && commonRoom.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : commonRoom.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(commonRoom.getNotNullName());
                        }
                    }
                }
            }
            List<UnCategorizedBinDto> unCategorizedBinDtoList = list.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos();
            if (null != unCategorizedBinDtoList && unCategorizedBinDtoList.size() > 0) {
                for (UnCategorizedBinDto_ unCategorizedBinDto : unCategorizedBinDtoList.get(0).getUnCategorizedBinDtos()) {
                    if (null != unCategorizedBinDto.getDocumentDtos() && unCategorizedBinDto.getDocumentDtos().size() > 0) {
                        for (DocumentDto documentDto : unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos()) {
                            documentDto.setVirtualPath(unCategorizedBinDto.getNotNullName());
                        }
                    }
                }
            }
        } else {
            list = new ResponseDocumentsAndFolders();
        }
        mDocumentsAndFoldersList = list;
    }

    /**
     * Triggers a fetch when nothing is cached but returns the field as it stands, because the
     * fetch runs in the background.
     */
    public ResponseDocumentsAndFolders getmDocumentsAndFoldersList() {
        if (mDocumentsAndFoldersList == null) {
            fetchUserCompleteDocumentsAndFolders();
        }
        return mDocumentsAndFoldersList;
    }
    /**
     * Requests the user's documents and folders from the server, replaces the local database
     * contents with the result and then rebuilds the list. On a non-successful response, a
     * transport failure or a parse error, the database and the list are left untouched.
     */
    private void fetchfolders() {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class ,new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));

        Call<JsonObject> call = apiService.fetchfolderfile();
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    Gson gson = new Gson();
                    // The Gson JsonObject is turned back into text so that Jackson can map it onto
                    // ResponseDocumentsAndFolders.
                    String jsonString = response.body().toString();
                    ObjectMapper om = new ObjectMapper();
                    ResponseDocumentsAndFolders user = null;
                    try {
                        user = om.readValue(jsonString, ResponseDocumentsAndFolders.class);

                        // Existing rows are removed before the insert, so the database holds only
                        // the latest response.
                        MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                        MyDoxDBHelper.getInstance(getApplicationContext())
                                .insertDocumentAndFolder(user.getUserDocumentWithMasterBinDto(), null);
                        // loadFolders reads the application cache first and uses the database only
                        // when that cache is null.
                        loadFolders();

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
     * Builds the folder rows from the cached application response when one exists, or otherwise
     * from the local database. Both paths merge the bins, the private containers and the
     * common-room containers, filter them with folderCount, copy the filtered rows into the
     * application list, sort them and attach a new adapter. A database error calls fetchfolders,
     * which ends by calling this method again.
     */
    private void loadFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            if(mListFolderDocumentsDtos!=null && mListFolderDocumentsDtos.size()>0)
                mListFolderDocumentsDtos.clear();
            // Taking get(0) assumes that the uncategorized-bin and container lists each have at
            // least one element.
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
            if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0)
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            // Must run before the addAll below, because it is what fills
            // mListFolderDocumentsDtosToShow.
            folderCount();
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
            // The sort happens after the copy into the application list, so that list keeps the
            // build order while the adapter sees the sorted order.
            Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
            // A new adapter is created on every call, which is how a changed selection tick is
            // redrawn after a row tap.
            mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
        } else {
            MyDoxDBHelper.getInstance(getApplicationContext()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object object) {
                    if(mListFolderDocumentsDtos!=null && mListFolderDocumentsDtos.size()>0)
                        mListFolderDocumentsDtos.clear();
                    ResponseDocumentsAndFolders response = (ResponseDocumentsAndFolders) object;
                    mListFolderDocumentsDtos.addAll(response.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                    mListFolderDocumentsDtos.addAll(response.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    mListFolderDocumentsDtos.addAll(response.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
                    if (TouchDoxApplication.getmListFolderDocumentsDtos() != null && TouchDoxApplication.getmListFolderDocumentsDtos().size() > 0)
                        TouchDoxApplication.getmListFolderDocumentsDtos().clear();
                    folderCount();
                    // Only this database path stores the response in the application cache, so
                    // later calls take the cached branch.
                    TouchDoxApplication.setmResponseDocumentsAndFolders(response);
                    TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
                    Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
                    mAdapter = new MyFolderAdapterClass(mListFolderDocumentsDtosToShow);
                    recyclerView.setAdapter(mAdapter);
                }

                @Override
                public void onError(AdxDataError error) {
                    fetchfolders();
                }
            });
        }
    }

    /**
     * Rebuilds two lists from mListFolderDocumentsDtos. The application's shared list receives
     * every non-bin entry whose commonRoomId is positive, whoever owns it.
     * mListFolderDocumentsDtosToShow receives the bin owned by the current user and that user's
     * containers whose commonRoomId is 0 or less. For example, with a bin, folder "Tax" (room 0)
     * and folder "Team" (room 5), all owned by the user, the shared list gets Team and the shown
     * list gets the bin and Tax.
     */
    private void folderCount() {
        if (TouchDoxApplication.getSharedoxUserName() != null && TouchDoxApplication.getSharedoxUserName().size() > 0)
            TouchDoxApplication.getSharedoxUserName().clear();
        for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
            // The casts rely on every entry named "Master Bin" being an UnCategorizedBinDto_ and
            // every other entry being a ContainerDto_; any other mix throws ClassCastException.
            if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                }
            } else {
                if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if(((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId()>0){
                        TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                    }
                }else{
                    if(((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId()>0){
                        TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                    }
                }
            }
        }
        // Cleared before refilling so that repeated loads do not duplicate rows.
        if(mListFolderDocumentsDtosToShow!=null && mListFolderDocumentsDtosToShow.size()>0)
        mListFolderDocumentsDtosToShow.clear();
        for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
            if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    // for UnManaged Documents
                    mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                }
            } else {
                // Containers owned by another user are never added here, so shared folders from
                // others are not offered as copy targets.
                if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId()<=0) {
                        mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                    }
                }
            }
        }
    }

    /**
     * Redraws the LinearLayout version of the folder list from mListObjectsToDisplay. Each row is
     * tagged with its entry and given an id from 1001 upward, and SelectFolderOnClickListener
     * relies on that id range to recognise a row. A tick marks the selected entry, and private
     * containers get a colour icon that switches to a locked icon when their security level is
     * HIGH.
     */
    private void showFoldersList() {
        mLLMyDoxContainer.removeAllViews();
        LayoutInflater layoutInflater = getLayoutInflater();
        View folderView;
        int iterator = 1;
        Collections.sort(mListObjectsToDisplay, ContainerNameComparator);
        for (MixedDto mixedDto : mListObjectsToDisplay) {
            folderView = layoutInflater.inflate(R.layout.new_container_layout, mLLMyDoxContainer, false);
            // The iterator starts at 1, so the first row id is 1001, which the listener's "> 1000"
            // check accepts.
            folderView.setId(iterator + 1000);
            View modifyLayout = folderView.findViewById(R.id.iv_modify_container_clip_location);
            folderView.setOnClickListener(mFolderClickListener);
            folderView.setTag(mixedDto);
            modifyLayout.setVisibility(View.GONE);
            ((ImageView) folderView.findViewById(R.id.iv_tick_icon)).setVisibility(View.VISIBLE);
            if (mixedDto instanceof UnCategorizedBinDto_) {
                // Bins are matched to the selection by name rather than by equals(), so a
                // different bin object with the same name still shows as selected.
                if (mSelectionList != null && mSelectionList.size() > 0 && mSelectionList.get(0) != null) {
                    if (mSelectionList.get(0).getNotNullName().equals(mixedDto.getNotNullName())) {
                        ((ImageView) folderView.findViewById(R.id.iv_tick_icon)).setImageResource(R.mipmap.ticselec);
                    } else {
                        folderView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
                    }


                }
            } else {
                // Containers are matched with List.contains, which uses the entry's equals().
                if (mSelectionList.contains(mixedDto)) {
                    ((ImageView) folderView.findViewById(R.id.iv_tick_icon)).setImageResource(R.mipmap.ticselec);
                } else {
                    folderView.findViewById(R.id.iv_modify_container_clip_location).setVisibility(View.INVISIBLE);
                }


            }
            if (mixedDto instanceof ContainerDto_) {
                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
                // Common-room containers (room id above 0) keep the layout's default icon; only
                // private ones get a colour icon.
                if (!(containerDto_.getCommonRoomId() > 0)) {
                    ImageView ivPrivacy = folderView.findViewById(R.id.iv_privacy_enable_disable);
                    ivPrivacy.setVisibility(View.VISIBLE);
                    if (containerDto_.getContainerColor() != null) {
                        // A colour string not listed here leaves the icon image unchanged, and a
                        // null colour skips the switch entirely.
                        switch (containerDto_.getContainerColor()) {
                            case "folder_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                }

                                break;
                            case "folder_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                                }
                                break;
                            case "folder_light_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                }
                                break;
                            case "folder_light_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                }
                                break;
                            case "folder_orange":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                }
                                break;
                            case "folder_purple":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                }
                                break;
                            case "folder_red":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                } else {
                                    ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                }
                                break;

                        }

                    }
                }
            }
            ((TextView) folderView.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto.getNotNullName());
            iterator++;
            mLLMyDoxContainer.addView(folderView);
        }
    }
    /**
     * Builds and sends the copy request from the selected document to mSelectedContainer. A
     * container id goes into the fourth argument and any other selection's id into the fifth, with
     * the other slot null. mSelectedContainer must already be set by a row tap when the copy
     * button is pressed. The server's status decides whether a success or an error snackbar is
     * shown.
     */
    private void checkSelectFolder() {
        if(mSelectedClips!=null) {
            // clipId keeps its previous value, or null, when no clip extra was passed.
            clipId = mSelectedClips.getId();
        }
        RequestCopySharedDocument request = null;
        if (mSelectedContainer instanceof ContainerDto_) {
            request = new RequestCopySharedDocument(TouchDoxApplication.getmUserName(), commonRoomId, mSelectedDocument.getValidObjectId(),
                    mSelectedContainer.getValidObjectId(), null,clipId);
        }else{
             request = new RequestCopySharedDocument(TouchDoxApplication.getmUserName(), commonRoomId, mSelectedDocument.getValidObjectId(),
                     null, mSelectedContainer.getValidObjectId(),clipId);
        }
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, request);

        Call<ResponseBody> call = apiService.copydocument();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    ResponseBody responseBody;

                    responseBody = response.body();
                    JSONObject mJsonObject = null;
                    try {
                        String jsonString = response.body().string();
                        mJsonObject = new JSONObject(jsonString);
                        JSONObject mJsonNonce = mJsonObject.getJSONObject("response");
                        Long status =  mJsonNonce.getLong("status");
                        // Comparing the Long with an int literal unboxes it and compares
                        // numerically; only status 2000 shows the copy message, and any other
                        // status shows the error text.
                        if(status==2000) {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.copy), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }else {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);
                snackbar.getView().setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    /**
     * First step of the decrypt-and-download chain. It shows a blocking progress dialog, sends the
     * decrypt request and, when status 2000 comes back, passes the returned "data" reference to
     * downloadFileFromServer. Every failure path notifies the user and dismisses the dialog.
     */
    private void fetDocumentFromServer(final DocumentDto documentDto) {
        mDialog = new ProgressDialog(CopyActivitySharedDox.this, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        // The dialog cannot be dismissed by the user; the MasterLayout click handler below is the
        // only way to stop it from the screen.
        mDialog.setCancelable(false);
        mDialog.show();
        // setContentView is called after show(), so the custom layout and its MasterLayout exist
        // by the time findViewById runs.
        mDialog.setContentView(R.layout.progress_with_cross);

        masterLayout = (MasterLayout) mDialog.findViewById(R.id.MasterLayout01);
        masterLayout.animation();
        // Reset for each new download so that a cancel from an earlier run does not suppress this
        // one.
        isCancelled = false;

        masterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls are cancelled because the user may tap during either the decrypt step
                // or the download step.
                if (mResponseService != null)
                    mResponseService.cancel();
                if (mResponseService1 != null)
                    mResponseService1.cancel();
                isCancelled = true;
            }
        });

        privateFolderCode = TouchDoxApplication.getmPrivateCode();
        // For a document in a common room whose user differs from the container owner, the
        // document's room id replaces the one taken from the intent, and the field keeps that new
        // value afterwards.
        if(documentDto.getCommonRoomId()>0 && !documentDto.getUserName().equals(TouchDoxApplication.getContainerOwner())){
            commonRoomId = documentDto.getCommonRoomId();

        }
        // The physical document id is sent as text by concatenating it with an empty string.
        RequestDecryptDocument request = new RequestDecryptDocument(documentDto.getUserName(), documentDto.getPhysicalDocumentId() + "",
                privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT");

        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, request);
        mResponseService1 = apiService.newDecryptDocument();
        mResponseService1 .enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String jsonString = response.body().string();

                        JSONObject responseObj = new JSONObject(jsonString);
                        JSONObject humanReadableResponse = responseObj.getJSONObject("response");
                        Long status = humanReadableResponse.getLong("status");
                        if (status == 2000) {
                            // The "data" string is a reference that the download request needs;
                            // the file content itself does not arrive in this response.
                            String downloadWebReferenceId = humanReadableResponse.getString("data");
                            downloadFileFromServer(documentDto, downloadWebReferenceId);
                        } else {
                            TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                } else {
                    TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        });
    }

    /**
     * Second step of the chain. It asks for the file using the reference from the decrypt step and
     * hands the body to writeResponseBodyToDisk. On success the dialog is dismissed inside that
     * method, so this callback dismisses it only on failure.
     */
    private void downloadFileFromServer(final DocumentDto documentDto, String refId) {

        RequestDownloadDocument requestDecryptDocument = new RequestDownloadDocument(refId, documentDto.getPhysicalDocumentId());
        // This service is created with an extra true argument that the decrypt request does not
        // pass.
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, requestDecryptDocument, true);
        mResponseService = apiService.newDownloadFile();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {

                    System.out.println("response:::::" + response.body());

                    // Runs on the Retrofit callback, so the whole body is read and written here
                    // before the callback returns.
                    if (!writeResponseBodyToDisk(response.body(), documentDto)) {
                        TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }

                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));

                if (mDialog != null) {
                    mDialog.dismiss();
                }

            }
        });
    }
    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto documentDto) {
        try {
            File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" +
                    File.separator +documentDto.getFolderId());

            if (!dir.exists())
                dir.mkdirs();
            File documentFile = new File(dir + File.separator + FilesUtility.getFileName(documentDto));
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // Copies in 4096-byte chunks; read may return fewer bytes, so only read bytes are
                // written. For example, a 10000-byte body could log 4096, 8192 and then 10000.
                byte[] buffer = new byte[4096];

                // contentLength() is -1 when the server gives no length, which only affects the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(documentFile);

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


                // When the user has cancelled, the file stays on disk but no copy or bitmap save
                // is made, and the else branch only dismisses the dialog.
                if (!isCancelled) {
                    if (mDialog != null)

                    {
                        try {
                            // The IllegalArgumentException catch keeps a dismiss on a dialog whose
                            // window is already gone from ending the method before the file is
                            // processed.
                            mDialog.dismiss();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    if (documentDto != null) {
                        String attachmentExtensionType = TextUtilities.getFileExtension(documentDto.getName());
                        // Rebuilds the same path that was written above, so originalFile points at
                        // the downloaded file.
                        Uri originalFileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                                + "TouchDox" + File.separator + documentDto.getFolderId() + File.separator
                                + FilesUtility.getFileName(documentDto)));
                        File originalFile = new File(originalFileUri.getPath());
                        // Anything that does not match one of these image names,
                        // case-insensitively, takes the file-copy branch; the rest are decoded as
                        // bitmaps.
                        if (!attachmentExtensionType.equalsIgnoreCase("image/jpeg")
                                && !attachmentExtensionType.equalsIgnoreCase("image/png")
                                && !attachmentExtensionType.equalsIgnoreCase("image/gif")
                                && !attachmentExtensionType.equalsIgnoreCase("image/tiff")
                                && !attachmentExtensionType.equalsIgnoreCase("jpeg")
                                && !attachmentExtensionType.equalsIgnoreCase("jpg")
                                && !attachmentExtensionType.equalsIgnoreCase("png")
                                && !attachmentExtensionType.equalsIgnoreCase("gif")
                                && !attachmentExtensionType.equalsIgnoreCase("tiff")) {
                            try {
                                File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER
                                        .toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                                        + File.separator + originalFileUri.getLastPathSegment());
                                // A copy failure is only logged and does not change the true
                                // result.
                                FileUtils.copyFile(originalFile, destFile);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // decodeFile returns null when the bytes are not a decodable image,
                            // which leads to the error notice below.
                            Bitmap originalFileBitmap = BitmapFactory.decodeFile(originalFile.getAbsolutePath());
                            if ( originalFileBitmap != null) {
                                TextUtilities.saveBitmapInLocal(documentDto.getId(),  originalFileBitmap);
                            } else {
                                TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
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
                        TextUtilities.notifyUser(mLLFolderView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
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
                // Streams are closed in finally so that they are released on both the success path
                // and the IOException path.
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
     * RecyclerView adapter over the filtered folder list. Each bound row selects its entry on tap,
     * which stores mSelectedContainer and reruns loadFolders to redraw the tick. It also shows a
     * document count or a status footer and hides rows that are not the user's own private
     * entries.
     */
    private class MyFolderAdapterClass extends RecyclerView.Adapter<MyFolderAdapterClass.ViewHolder> {

        private ArrayList<MixedDto> mDataset;
        private ProgressDialog mProgressDialog;
        private TextInputLayout mNameTextInputLayout;
        private EditText folderName;

        /**
         * Inserts into the shared list and notifies only that position so that the view animates
         * one item.
         */
        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * The item must be present: indexOf returns -1 for a missing item, and remove(-1) throws.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // Provide a reference to the views for each data item
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtHeader;
            public TextView txtFooter;
            public ImageView ivMore;
            public ImageView ivPrivacy;
            private LinearLayout mLLFolderView;
            public LinearLayout mLLCollapseView;
            private LinearLayout mLLNomineeView;
            private LinearLayout mLLShareRoomView;
            private LinearLayout mLLinShareView;
            private TextView txtInShare;
            private TextView txtNomFooter;
            private TextView txtShareRoomFooter;
            private View mView;
            /**
             * Looks up every child view once per holder; the collapse section starts hidden on
             * every row.
             */
            public ViewHolder(View v) {
                super(v);
                txtHeader = (TextView) v.findViewById(R.id.tv_name);
                txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
                ivMore = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
                ivPrivacy = (ImageView) v.findViewById(R.id.iv_privacy_enable_disable);
                mLLFolderView = (LinearLayout) v.findViewById(R.id.ll_folder_view);
                mLLCollapseView = (LinearLayout) v.findViewById(R.id.ll_collapse_view);
                mLLNomineeView = (LinearLayout) v.findViewById(R.id.ll_nomiee_container);
                mLLShareRoomView = (LinearLayout) v.findViewById(R.id.ll_share_room_container);
                mLLinShareView = (LinearLayout) v.findViewById(R.id.ll_ping_container);
                txtInShare = (TextView)v.findViewById(R.id.tv_inshare_num);
                txtNomFooter = (TextView)v.findViewById(R.id.tv_nominee_num);
                txtShareRoomFooter = (TextView)v.findViewById(R.id.tv_share_dox_num);
                mView = v.findViewById(R.id.view_id);
                mLLCollapseView.setVisibility(View.GONE);

            }
        }

        /**
         * Keeps the caller's list instance rather than a copy, so clearing or refilling that list
         * in folderCount changes this adapter's data.
         */
        public MyFolderAdapterClass(ArrayList<MixedDto> myDataset) {
            mDataset = myDataset;
        }

        // Create new views (invoked by the layout manager)
        @Override
        public MyFolderAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                  int viewType) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_view, parent, false);
            // One layout serves every entry, since no view types are distinguished.
            MyFolderAdapterClass.ViewHolder vh = new MyFolderAdapterClass.ViewHolder(v);
            return vh;
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final MyFolderAdapterClass.ViewHolder holder, final int position) {
            // ivMore is hidden at the start of every bind because holders are recycled; otherwise
            // a tick from an earlier row could remain.
            final MixedDto mixedDto = mDataset.get(position);
            holder.ivMore.setVisibility(View.GONE);
            holder.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mixedDto instanceof ContainerDto_) {
                        if (((ContainerDto_) mixedDto).isSecure()) {
                            // A secure container cannot be selected while the application flags
                            // mark the current document as a favorite or a local one; the user
                            // gets a notice instead.
                            if (TouchDoxApplication.isFavoriteDocument() || TouchDoxApplication.isLocalDocument()) {
                                TextUtilities.notifyUser(holder.mLLFolderView, getResources().getString(R.string.folder_containing_local_doc));
                            } else {
                                mSelectionList.clear();
                                mSelectionList.add(mixedDto);
                                mSelectedContainer = mixedDto;
                                loadFolders();
                            }
                        } else {
                            mSelectionList.clear();
                            mSelectionList.add(mixedDto);
                            mSelectedContainer = mixedDto;
                            loadFolders();
                        }
                    } else {
                        mSelectionList.clear();
                        mSelectionList.add(mixedDto);
                        mSelectedContainer = mixedDto;
                        loadFolders();
                    }
                }
            });
            if (mixedDto instanceof UnCategorizedBinDto_) {
                // Bins are matched to the selection by name and containers by equals(), the same
                // rule as in showFoldersList.
                if (mSelectionList.size() > 0 && mSelectionList.get(0) != null && mSelectionList.get(0).getNotNullName().equals(mixedDto.getNotNullName())) {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setImageResource(R.mipmap.ticselec);
                }
            } else {
                if (mSelectionList.contains(mixedDto)) {
                    holder.ivMore.setVisibility(View.VISIBLE);
                    holder.ivMore.setImageResource(R.mipmap.ticselec);
                }
            }

            if (mixedDto instanceof ContainerDto_) {
                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
                // Secure containers show "Secured" instead of a count; other containers show the
                // size of the first document-list wrapper, or "Empty" when that is missing or
                // empty.
                if (containerDto_.isSecure()) {
                    holder.txtFooter.setText("Secured");
                } else {
                    if ((containerDto_.getDocumentDtos() != null && (containerDto_.getDocumentDtos().size() > 0))
                            && containerDto_.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {

                        holder.txtFooter.setText(containerDto_.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                    } else {
                        holder.txtFooter.setText("Empty");
                    }
                }
                // Common-room containers hide the tick even when selected and keep the default
                // icon; only private containers get a colour icon.
                if (containerDto_.getCommonRoomId() > 0) {
                    holder.ivMore.setVisibility(View.GONE);
                } else {
                    if (containerDto_.getContainerColor() != null) {
                        switch (containerDto_.getContainerColor()) {
                            case "folder_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                }
                                break;
                            case "folder_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                                }
                                break;
                            case "folder_light_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                }
                                break;
                            case "folder_light_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                }
                                break;
                            case "folder_orange":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                }
                                break;
                            case "folder_purple":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                }
                                break;
                            case "folder_red":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                } else {
                                    holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                }
                                break;
                        }
                    }
                }
            } else {

                // The bin footer reads getDocumentDtos().get(0) without a null or size check, so
                // every bin entry must carry at least one document-list wrapper.
                UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) mixedDto;
                holder.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                if (unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos().size() > 0) {
                    holder.txtFooter.setText(unCategorizedBinDto_.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                } else {
                    holder.txtFooter.setText("Empty");
                }
            }
            holder.mLLCollapseView.setVisibility(View.GONE);
            if (mixedDto instanceof UnCategorizedBinDto_) {
                UnCategorizedBinDto_ binDto_ = (UnCategorizedBinDto_) mixedDto;
                // Rows for entries the user does not own, and for the user's own common-room
                // containers, are hidden rather than removed, so getItemCount still counts them.
                if (binDto_.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    holder.txtHeader.setText(mixedDto.getNotNullName());
                } else {
                    holder.mLLFolderView.setVisibility(View.GONE);
                    holder.mView.setVisibility(View.GONE);
                }

            } else {
                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;

                if (containerDto_.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (containerDto_.getCommonRoomId() > 0) {
                        holder.mLLFolderView.setVisibility(View.GONE);
                        holder.mView.setVisibility(View.GONE);

                    } else {
                        holder.txtHeader.setText(mixedDto.getNotNullName());
                    }

                }
            }
        }

        @Override
        public int getItemCount() {
            return mDataset.size();
        }

    }

    /**
     * Shared click handler. The copy button starts checkSelectFolder. A view with an id above 1000
     * is treated as a row from showFoldersList: its tag is the entry, it becomes
     * mSelectedContainer, and it becomes the single selection unless it is a secure container
     * blocked by the favorite or local flags.
     */
    private class SelectFolderOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.copy) {
                CopyActivitySharedDox.this.checkSelectFolder();
            } else if (view.getId() > 1000) {
                MixedDto mixedDto = (MixedDto) view.getTag();
                // The tapped entry is recorded before the secure-folder check, so a blocked secure
                // container is still the destination if copy is pressed next.
                mSelectedContainer = mixedDto;

                if (mixedDto instanceof ContainerDto_) {
                    ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
                    if (containerDto_.isSecure()) {
                        if (TouchDoxApplication.isFavoriteDocument() || TouchDoxApplication.isLocalDocument()) {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.folder_containing_local_doc), Snackbar.LENGTH_LONG)
                                    .setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            mSelectionList.clear();
                            mSelectionList.add(mixedDto);
                            showFoldersList();
                        }
                    } else {
                        mSelectionList.clear();
                        mSelectionList.add(mixedDto);
                        showFoldersList();
                    }
                }else{
                    mSelectionList.clear();
                    mSelectionList.add(mixedDto);
                    showFoldersList();
                }
            }
        }
    }
}
