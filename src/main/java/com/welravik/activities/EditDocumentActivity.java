package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.welravik.utils.MasterLayout;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.ExpandableRelativeLayout;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.RequestDownloadDocument;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Callback;
import retrofit2.Response;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.UploadLocalDocumentToServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import org.apache.commons.io.FilenameUtils;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.welravik.scan.ScannerActivity;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.touchdox.activities.EditImageActivity;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Matrix;
import android.media.ExifInterface;
import com.welravik.scan.CameraActivity;
import com.welravik.scan.main.Const;
import com.scanlibrary.CameraConst;
import com.scanlibrary.ScanActivity;
import java.io.FileNotFoundException;
import android.text.Html;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.RequestMoveDocuments;
import com.welravik.dto.RequestRenameDocument;
import com.lansatra.touchdox.dto.RequestAddCoordinateInDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocumentCoordinate;
import com.lansatra.touchdox.dto.RequestUpdateDocumentCoordinate;
import com.lansatra.touchdox.dto.ResponseFetchDocumentCoordinates;
import com.welravik.datamanager.sqlite.helpers.CRDocumentDBHelper;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.ClipDto;
import com.welravik.dto.UnCategorizedBinDto_;

/**
 * Single-document editor. Most of its state lives in instance fields that the asynchronous
 * callbacks below read and overwrite, so the order in which those callbacks finish decides what a
 * later step sees.
 */
public class EditDocumentActivity extends BaseActivity {

    public static final String EDIT_DOCUMENT_FRAGMENT = "edit document fragment";
    /**
     * Request code for the scanner and the camera screen. The GET_PHOTO case of onActivityResult
     * accepts either a single "outputFile" extra or an "isBatchMode" flag that points at a folder
     * of captured images.
     */
    public static final int GET_PHOTO =1008;
    /**
     * Request code for the gallery picker started by onImportGalleryClicked; its result goes
     * through openScannerActivity before any upload.
     */
    public static final int GALLERY_PHOTO =1009;
    /**
     * Permission request codes matched in onRequestPermissionsResult. The camera permission is
     * asked for first, then storage, one request at a time.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 104;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 105;
    /**
     * Set by the caller before this activity starts. onCreate finishes when it is null, and every
     * later handler reads it without a null check.
     * Shared across the class and set before this activity's methods run. Every method here reads
     * it without a null check, and saveFileToLocal may replace it with a database row.
     * Shared static selection read by every method here. All methods except showThumbnail assume
     * it is non-null.
     * Shared across instances because it is static; every operation below reads it and assumes it
     * is non-null.
     */
    public static DocumentDto mSelectedDocument;
    /**
     * Starting value for minWidthQuality, the width in pixels that getImageResized tries to reach
     * before it stops lowering the sample size.
     */
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
    /**
     * Request code whose result case reads the camera output from fileUri rather than from the
     * returned intent.
     */
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PHOTO = 4;
    /**
     * Request code used by moveToEditImage. Its case in onActivityResult is empty, so whatever the
     * edit screen returns is ignored.
     */
    private static final int REQ_CODE_EDIT_IMAGE = 3;
    /**
     * Request code for ScanActivity. Its result adds the scanned image path to mListOfImagePaths
     * and opens the image editor on it.
     */
    private static final int REQUEST_CODE = 99;
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    /**
     * Static and mutable, so a change here affects every later call to getImageResized in the
     * process, not only this screen.
     */
    public static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    /**
     * Analytics client used to time and track the upload events in uploadMetaDataToCloud and
     * updateDocument.
     */
    private MixpanelAPI mixpanel;
    /**
     * Reusable one-element list that carries the current folder or location to the selection
     * screen. It is cleared before each use so earlier picks are not resent.
     */
    private ArrayList<MixedDto> mListOfSelectionToBeSent;
    private ImageView mDiscarSave;
    /**
     * Coordinate keeper id needed to update or detach a cloud location. initVariables resets it
     * and fetchLocationKeeperId fills it when its reply arrives; if the reply has not arrived, the
     * location requests send the reset value.
     */
    private String mKeeperId;
    /**
     * Progress dialog of the cloud-to-local download. Each download callback dismisses it on
     * success or on failure.
     */
    private ProgressDialog mDialog;
    /**
     * Holds the name without its extension. Besides being edited, it is the anchor view for every
     * snackbar and notifyUser message on this screen.
     */
    private EditText mETDocumentName;
    /**
     * View inside mDialog; tapping it cancels whichever of the two pending download calls exist.
     */
    private MasterLayout masterLayout;
    /**
     * Kept as fields so that tapping masterLayout can cancel them. mResponseService is the file
     * download and mResponseService1 the key request that comes before it.
     */
    private Call<ResponseBody> mResponseService;
    private Call<ResponseBody> mResponseService1;
    private ImageView mIVFolderInfo;
    private ImageView mIVClipInfo;
    private ImageView mIVLocInfo;
    /**
     * Folder tree cached on the application class. initVariables reads it to resolve the
     * document's current container without a database or network round trip.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    private ModifyDocumentOnClickListener mClickListener;
    /**
     * Clips the user has picked. It is passed to the clip selection screen, rebuilt by
     * onListItemSelected, and cut down by checkForClipsOperation to the clips being added once the
     * difference with mExistingClips is computed.
     */
    private ArrayList<ListDto> mSelectedClips = new ArrayList<>();
    /**
     * Clips attached to the document when the screen opened, matched by name in initVariables.
     * checkForClipsOperation reduces it to the clips being removed.
     */
    private ArrayList<ListDto> mExistingClips = new ArrayList<>();
    /**
     * Set by moveToClipSelection so that the first item coming back from the selection screen
     * replaces the whole clip selection instead of adding to it; onListItemSelected resets it
     * after clearing.
     */
    private boolean mCleanList;
    /**
     * When true, onListItemSelected drops the current location once before applying the returned
     * item, then resets the flag.
     */
    private boolean mCleanListForLocation;
    /**
     * Filled by checkForClipsOperation and sent in the clip update request: ids of clips to
     * detach, names of clips to attach, and the ids of those attached clips for the cached
     * common-room rows.
     */
    List<String> clipIdsToRemove = new ArrayList<>();
    List<String> clipNamesToAdd = new ArrayList<>();
    List<String> clipNamesToIds = new ArrayList<>();
    /**
     * The single clip name written into local-only rows by checkForClipsOperation; it stays null
     * when no clip is selected.
     */
    String clipNamed = null;
    /**
     * Items returned by the selection screen under request code 1001, each passed to
     * onListItemSelected.
     */
    private ArrayList<MixedDto> mSelectionList = new ArrayList<>();
    /**
     * Set by every step that changes the document. updateDocumentInCache reloads the document only
     * when it is true; otherwise it just closes the screen.
     */
    private boolean mNeedToRefresh = false;
    /**
     * Private folder code copied from the application class just before a HIGH security request.
     * Non-HIGH branches pass this field too, so it carries whatever an earlier step stored.
     */
    private String privateFolderCode;
    /**
     * When true, initVariables skips reloading clips or location once and resets the flag, so a
     * selection made on another screen is not overwritten.
     */
    private boolean mRefreshClip = false;
    private boolean mRefreshLocation = false;
    /**
     * Name shown when the screen opened, without extension. startModifyOperation compares the
     * typed name against it, ignoring case, to decide whether a rename is needed.
     */
    private String mDocName;
    /**
     * Folder or master bin the document should end up in. initVariables resolves it from the
     * document's virtual path, onListItemSelected replaces it, and checkForMoveOperation stops the
     * save when it is null.
     */
    private MixedDto mSelectedContainer;
    /**
     * Chosen physical location, or null for none. A null here while the document has a descriptor
     * makes checkForLocationOperation detach the location.
     */
    private PhysicalCoordinateDto_ mSelectedLocation;
    private TextView mTVFolderName;
    private TextView mTVClips;
    private TextView mTVLocation;
    private TextUtilities mUtils;
    /**
     * Progress dialog opened by startModifyOperation. It stays up across the whole save chain and
     * is closed by the last step or by a step that reports an error.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Save button. showCamera also uses its position on screen as the start point of the camera
     * reveal animation.
     */
    private Button mActionButton;
    private Button mCloseButton;
    /**
     * Checked means the document is kept local-only. fetDocumentFromServer reads it to choose
     * between the local-only download and the normal one.
     */
    private ToggleButton mCloudButton;
    private ImageView thumb;
    /**
     * Camera output URI read by the TAKE_PHOTO result case; that case stops when it is null.
     */
    private Uri fileUri;
    /**
     * Shared-room id sent with the decrypt request. fetDocumentFromServer sets it only for shared
     * documents owned by another user; otherwise the field keeps its default of zero or an earlier
     * value.
     */
    private long commonRoomId;
    /**
     * Set when a selection screen is opened so that onResume reopens the "More" section the user
     * was working in.
     */
    private boolean ismExpandelayoutVisible;
    private ExpandableRelativeLayout mExpandLayout;
    private TextView mExpandButton;
    private Toolbar toolbar;
    /**
     * Paths of the page images of a non-image document; the first entry is shown as the thumbnail.
     */
    private ArrayList<String> myFileList = new ArrayList<>();
    private Button replace_btn;
    /**
     * Tag text of a local document. onCreate and onResume append the tag name to it, so it
     * accumulates across resumes.
     */
    String existingTags = "";
    /**
     * Shared by showLocationDetails and showClipDetails, so the close button dismisses whichever
     * of the two dialogs was opened last.
     */
    private Dialog dialog;
    /**
     * Used by listFiles to keep subfolders, so they can be descended into, and files whose name
     * ends in ".jpg". The match is case-sensitive, so "IMG.JPG" is skipped.
     */
    FileFilter filter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if (file.getName().endsWith(".jpg") || file.isDirectory()) {
                return true;
            } else
                return false;
        }
    };
    private String mExistingTags;
    /**
     * Plain TextView despite the name; it only displays tags, and tapping it opens the tag editor
     * when the document's status and the user's plan allow.
     */
    private TextView mETTags;
    private String imageFolderPath;
    private String imageName;
    private Bitmap bitMap;
    /**
     * Paths of the replacement file or files handed to UploadFileActivity. It is cleared before
     * each new pick, except in the scan result case, which appends.
     */
    private ArrayList<String> mListOfImagePaths = new ArrayList<>();
    /**
     * Pending new version of a "Dirty Flag" document, taken from the application class in
     * deleteDocument so the delete callbacks can reach it.
     */
    private DocumentDto newDocu;

    /**
     * Builds the screen, mirrors the document's status into the global local-only flag, wires
     * every click handler, then draws the thumbnail and starts the lookups in initVariables.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file_for_edit);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));

        // The back arrow closes the screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle(getResources().getString(R.string.edit_document_heading));
        mListOfSelectionToBeSent = new ArrayList<MixedDto>();
        mClickListener = new ModifyDocumentOnClickListener();
        mUtils = new TextUtilities(EditDocumentActivity.this);
        mETDocumentName = (EditText) findViewById(R.id.et_document_name);
        mExpandButton = (TextView) findViewById(R.id.expandButton);
        mExpandLayout = (ExpandableRelativeLayout) findViewById(R.id.expandableLayout);
        // Made visible before toggling because the layout can start hidden; toggle() alone would
        // animate a view that is not shown.
        mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mExpandLayout.setVisibility(View.VISIBLE);

                mExpandLayout.toggle();
            }

        });
        // Keeps the button's label and arrow icon in step with the section's real open or closed
        // state, whether it was changed by a tap or by onResume.
        mExpandLayout.setListener(new ExpandableLayoutListenerAdapter() {
            @Override
            public void onOpened() {
                super.onOpened();
                mExpandButton.setText(R.string.less_heading);
                mExpandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_expand_less_black), null, null, null);
            }

            @Override
            public void onClosed() {
                super.onClosed();
                mExpandButton.setText(R.string.btn_caption_more);
                mExpandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_expand_more_black), null, null, null);
            }
        });

        // Analytics instance tied to this activity's context; it is used later to time and track
        // upload events.
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        mActionButton = (Button) findViewById(R.id.upload_file);
        mActionButton.setText(getResources().getString(R.string.save_changes));
        mCloudButton = (ToggleButton) findViewById(R.id.cloud_button);

        // Initial cloud/local state of the document
        if (mSelectedDocument != null) {
            // A "Local File" status checks the toggle and sets the global local-only flag; any
            // other status, or none, clears it. When the document is null, finish() only schedules
            // the close and the rest of onCreate still runs, which is why later blocks test
            // mSelectedDocument again.
            if (mSelectedDocument.getStatus() != null) {
                if (mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    mCloudButton.setChecked(true);
                    TouchDoxApplication.setLocalOnlyEnabled(true);

                } else {
                    TouchDoxApplication.setLocalOnlyEnabled(false);
                }
            } else {
                TouchDoxApplication.setLocalOnlyEnabled(false);
            }
        } else {
            finish();
        }

        // Starts the save chain from its first step.
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startModifyOperation();

            }
        });
        // Cloud/Local button operation
        mCloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the toggle is disabled for the rest of this screen and an offline
                // message is shown.
                if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
                    mCloudButton.setClickable(false);
                    Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                } else {
                    // A ToggleButton flips its own checked state before the click listener runs,
                    // so this inversion puts the toggle back to its state before the tap; the
                    // branches below then set it explicitly.
                    if (mCloudButton.isChecked()) {
                        mCloudButton.setChecked(false);
                    } else {
                        mCloudButton.setChecked(true);

                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(com.scanlibrary.R.string.done), Toast.LENGTH_SHORT).show();
                    // Only documents that are not in a shared room (commonRoomId zero or less) can
                    // switch storage. Among those, a document owned by another user is refused and
                    // the toggle disabled, and a HIGH security document is refused with a message.
                    if (mSelectedDocument.getCommonRoomId() <= 0) {
                        if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
                            mCloudButton.setClickable(false);
                            Toast.makeText(getApplicationContext(), R.string.nominee_mode, Toast.LENGTH_SHORT).show();
                        } else if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                            Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.shareDox_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            // Unpaid users may move a local document back to the cloud but may not
                            // make a cloud document local; they get the upgrade dialog instead.
                            if (!TouchDoxApplication.isPaid()) {
                                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                                    mCloudButton.setChecked(false);
                                    removeDocFromLocal();

                                } else {
                                    mCloudButton.setClickable(false);
                                    TextUtilities textUtilities = new TextUtilities(EditDocumentActivity.this);
                                    textUtilities.featureDialogs(getResources().getString(R.string.local_only), getResources().getString(R.string.local_only_msg), getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                                }
                            } else {
                                // Paid users switch in both directions. The moved-to-cloud flag is
                                // set around removeDocFromLocal and cleared right after it
                                // returns, so it is set only while that call runs.
                                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                                    TouchDoxApplication.setMovedToCloud(true);
                                    mCloudButton.setChecked(false);
                                    removeDocFromLocal();
                                    TouchDoxApplication.setMovedToCloud(false);

                                } else {
                                    mCloudButton.setChecked(true);
                                    addDocToLocal();

                                }

                            }
                        }

                    } else {
                        Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.shareDox_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();
                    }


                }

            }
        });
        // Tag display. A local document keeps its tags as one stored tag name; a cloud document
        // shows the tags of its first tag group.
        mETTags = (TextView) findViewById(R.id.add_tag);
        if (mSelectedDocument != null && mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            if (mSelectedDocument.getTagName() != null) {
                existingTags = existingTags + mSelectedDocument.getTagName();
            }
        } else {
            if (mSelectedDocument != null) {
                StringBuilder builder = new StringBuilder();
                // Only the first tag group's tags are shown. A document without tag groups shows
                // none.
                if (mSelectedDocument.getTags().size() > 0)
                for (String tagName : mSelectedDocument.getTags().get(0).getTags()) {
                    builder.append(tagName + ",");
                }
                // Drops the trailing comma of the joined list; for tags "tax" and "home" the text
                // becomes "tax,home" instead of "tax,home,".
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);

                mETTags.setText(builder.toString());
            } else {
                // With no document the screen closes, unless a close is already under way.
                if (!isFinishing())
                    finish();
            }
        }
        // Tag editing rules: shared-room documents are refused, with a message only when online.
        // Local documents need a paid plan whether online or not. Cloud documents need a
        // connection and the current user as owner, and a "Dirty Flag" document also needs a
        // pending new version on the application class.
        mETTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
                    if (mSelectedDocument.getCommonRoomId() <= 0) {
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            if (TouchDoxApplication.isPaid()) {
                                showTagModifyFragment();
                            } else {
                                TextUtilities textUtilities = new TextUtilities(EditDocumentActivity.this);
                                textUtilities.featureDialogs(getResources().getString(R.string.local_only), getResources().getString(R.string.local_only_msg), getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                            }
                        } else {
                            Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG).setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    }
                } else {
                    if (mSelectedDocument.getCommonRoomId() <= 0) {
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            if (TouchDoxApplication.isPaid()) {
                                showTagModifyFragment();
                            } else {
                                TextUtilities textUtilities = new TextUtilities(EditDocumentActivity.this);
                                textUtilities.featureDialogs(getResources().getString(R.string.local_only), getResources().getString(R.string.local_only_msg), getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                            }
                        } else {
                            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
                                Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.nominee_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                                snackbar.getView().setBackgroundColor(Color.RED);
                                snackbar.show();
                            } else {
                                if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                                    if (TouchDoxApplication.getNewDocumentDto() != null) {
                                        showTagModifyFragment();
                                    } else {
                                        Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                                        snackbar.getView().setBackgroundColor(Color.RED);
                                        snackbar.show();
                                    }
                                } else {
                                    showTagModifyFragment();

                                }
                            }
                        }
                    } else {
                        Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.shareDox_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                }
            }
        });


        // The thumbnail view is looked up here, but showThumbnail looks the same view up again by
        // id.
        thumb = (ImageView) findViewById(R.id.iv_document_thumbnail);

        // Long press is replaced so text cannot be pasted into the name field.
        mETDocumentName.setOnLongClickListener(TextUtilities.disablePaste());
        if (mSelectedDocument != null) {
            // Shared-room documents keep their name; the field is disabled.
            if (mSelectedDocument.getCommonRoomId() > 0) {
                mETDocumentName.setEnabled(false);
            }
        }
        // Replacing content is refused for "Dirty Flag" documents; otherwise showReplaceActivity
        // checks permissions and opens the upload choice.
        replace_btn = (Button) findViewById(R.id.rl_replace_document);
        replace_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                    Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                } else
                    showReplaceActivity();
            }
        });
        mTVFolderName = (TextView) findViewById(R.id.tv_folder_selection);
        mTVClips = (TextView) findViewById(R.id.tv_clip_selection);
        mTVLocation = (TextView) findViewById(R.id.tv_location_selection);

        // The three selection rows share mClickListener, which decides by view id and ignores
        // shared-room documents.
        findViewById(R.id.ll_select_folder).setOnClickListener(mClickListener);
        findViewById(R.id.ll_select_clips).setOnClickListener(mClickListener);
        findViewById(R.id.ll_select_location).setOnClickListener(mClickListener);
        if (mSelectedDocument != null) {
            if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                mSelectedDocument.getHashValue();
            }
        } else {
            finish();
        }
        mIVFolderInfo = (ImageView) findViewById(R.id.folder_hint);
        mIVFolderInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Help dialogs for the folder, list and location rows.
                mUtils.dialogs("Folder", "Select a folder where you want to store your document");
            }
        });
        mIVClipInfo = (ImageView) findViewById(R.id.iv_clip_query);
        mIVClipInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.dialogs("List", getResources().getString(R.string.list_new_message));
            }
        });
        mIVLocInfo = (ImageView) findViewById(R.id.iv_location_query);
        mIVLocInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtils.dialogs("Location", getResources().getString(R.string.location_cardviewmessage));
            }
        });
        // Values that initVariables obtains through callbacks reach the folder, clip and location
        // text views only when onResume next runs the update methods.
        showThumbnail();
        initVariables();


    }

    /**
     * on adding doc to local from cloud
     */
    public void addDocToLocal() {
        // A favourite is first taken out of favourites and flagged as saved to local; that branch
        // does not call performCloudToLocalOperation here.
        if (mSelectedDocument.isFavourite()) {
            TouchDoxApplication.setSavedToLocal(true);
            removeDocFromFav();
        } else {
            performCloudToLocalOperation();
        }
    }

    /**
     * Turns a cloud document into a local-only one: writes its clip and tag mappings, inserts a
     * "Local File" row in the local-only table, swaps the cached row for that row, then stores the
     * encrypted file through saveLocalEncryptFile.
     */
    private void performCloudToLocalOperation() {
        TouchDoxApplication.setLocalOnlyEnabled(true);

        // Server id and unique id are taken before the swap below, because the lookup callback may
        // replace mSelectedDocument with the local-only row.
        long primaryId = mSelectedDocument.getId();
        String uniqueName = mSelectedDocument.getPhysicalDocumentUid();
        // A document in the "Master Bin" virtual path is filed under its uncategorised bin id; any
        // other under its folder id.
        String folderId = mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin") ? String.valueOf(mSelectedDocument.getUnCategorizedBinId()) : String.valueOf(mSelectedDocument.getFolderId());
        String coordId = String.valueOf(mSelectedDocument.getCoordinateId());
        String coordName = mSelectedDocument.getCoordinateName();
        String clips = null;
        // Only the first clip group is read. Each clip name gets a mapping row, and the single
        // clip column of the local row keeps the last name; for clips "Tax" then "Home" the row
        // stores "Home".
        if (mSelectedDocument.getClips().size() > 0) {
            for (String listName : mSelectedDocument.getClips().get(0).getClips()) {
                clips = listName;
                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), listName);
            }
        }
        String tags = null;
        // Tags are handled like clips: one mapping row per tag of the first group, keyed by the
        // chosen folder id, and the last tag name goes into the local row.
        if (mSelectedDocument.getTags().size() > 0) {
            for (String tagName : mSelectedDocument.getTags().get(0).getTags()) {
                tags = tagName;
                TagDBHelper.getInstance(getApplicationContext()).insertTag(Long.valueOf(folderId), mSelectedDocument.getPhysicalDocumentId(), tagName);
            }
        }
        // The "false" argument fills the same column that inActiveLocalDocument later sets to
        // "true" when a local document is deleted.
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(mSelectedDocument.getUserName(), mSelectedDocument.getName(), coordId, folderId, mSelectedDocument.getDocumentType(), mSelectedDocument.getVirtualPath(), coordName, clips, "Local File", tags, "false", mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());
        // The cloud row is removed from the cached table before the local-only row is copied into
        // it, so the two are never both present there.
        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {

                // Each local-only row with this physical id is copied into the cached table, and
                // the field ends up holding the last one.
                for (DocumentDto dto : (List<DocumentDto>) result) {
                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(dto);
                    mSelectedDocument = dto;
                }
            }

            @Override
            public void onError(AdxDataError error) {
            }
        });
        saveLocalEncryptFile(primaryId, uniqueName);
    }

    /**
     * Encrypts a downloaded copy of the document into the local-only folder when a complete copy
     * exists, and in every branch asks the server for the file as well. Images are looked up under
     * the id, other files under their name.
     */
    public void saveLocalEncryptFile(long id, String fileName) {
        File file;
        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") ||
                mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + id);
        } else {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
        }

        if (file.exists()) {
            long localOnlyFileLength = file.length();
            long serverFileLength = mSelectedDocument.getDocumentSize();
            // a local copy shorter than the server's document is incomplete and gets discarded
            if ((serverFileLength == localOnlyFileLength || serverFileLength < localOnlyFileLength)) {
                if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                    // The server id is restored because mSelectedDocument may now be the
                    // local-only row, and getImagePathFromBitmap finds the image file by getId().
                    mSelectedDocument.setId(id);
                    encryptLocalFile(getImagePathFromBitmap());
                } else {
                    encryptLocalFile(file);
                }
                fetDocumentFromServer(mSelectedDocument);
            } else {
                file.delete();
                fetDocumentFromServer(mSelectedDocument);
            }
        } else {
            fetDocumentFromServer(mSelectedDocument);
        }
        // Cleared right after the download has been started; the download callbacks run later and
        // read the toggle, not this flag.
        TouchDoxApplication.setLocalOnlyEnabled(false);
        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
    }

    /**
     * The parameter shadows the field, so the request is built from the document passed in. Asks
     * the server for the document's decryption key and then starts the matching download.
     */
    private void fetDocumentFromServer(final DocumentDto mSelectedDocument) {
        // Not cancelable by Back or an outside tap; the only way out is the cross in the custom
        // layout, which cancels the calls, or a callback that dismisses the dialog.
        mDialog = new ProgressDialog(this, AlertDialog.THEME_HOLO_LIGHT);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setIndeterminate(true);
        mDialog.setMessage(getResources().getString(R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
        mDialog.setCancelable(false);
        mDialog.show();
        // The custom layout replaces the default progress view after show(), and masterLayout can
        // only be found once that layout is set.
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
            }
        });
        privateFolderCode = TouchDoxApplication.getmPrivateCode();
        ApiInterface restApi;
        // A shared-room document owned by someone other than the container owner is requested as a
        // common-room document with its room id; every other document uses the plain request with
        // the commonRoomId field.
        if (mSelectedDocument.getCommonRoomId() > 0) {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                commonRoomId = mSelectedDocument.getCommonRoomId();
                restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                        privateFolderCode, commonRoomId, "COMMONROOM_DOCUMENT"));
            } else {

                restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                        privateFolderCode, commonRoomId));

            }
        } else {
            restApi = ServiceGenerator.createService(ApiInterface.class, new RequestDecryptDocument(mSelectedDocument.getUserName(), mSelectedDocument.getPhysicalDocumentId() + "",
                    privateFolderCode, commonRoomId));
        }
        mResponseService1 = restApi.newDecryptDocument();
        mResponseService1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String result = response.body().string();
                        JSONObject responseJson = new JSONObject(result);
                        JSONObject statusObject = responseJson.getJSONObject("response");
                        Long status = statusObject.getLong("status");
                        // Only a status of 2000 in the "response" object counts as success; its
                        // "data" value is the key handed to the download.
                        if (status == 2000) {
                            String publicdocumentkey = statusObject.getString("data");
                            // Checked toggle means local-only, which takes the local-only download
                            // endpoint; otherwise the file is downloaded and then written to disk.
                            if (mCloudButton.isChecked()) {
                                localOnlyDocumentDownload(publicdocumentkey);
                            } else {
                                downloadFileFromServer(mSelectedDocument, publicdocumentkey);
                            }
                        } else {
                            TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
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
                } else {
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Downloads through the local-only endpoint with the key and physical id. On success it only
     * closes the progress dialog; the body is not written here.
     */
    private void localOnlyDocumentDownload(String publicdocumentkey) {
        RequestDownloadDocument downloadDocument = new RequestDownloadDocument(publicdocumentkey, mSelectedDocument.getPhysicalDocumentId());
        ApiInterface restApi = ServiceGenerator.createService(ApiInterface.class, downloadDocument, true);
        mResponseService = restApi.newDownloadFileForLocalOnly();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                } else {
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Downloads a file by media path; on success it closes the dialog and the screen.
     */
    private void downloadDocumentForLocalOnly(String mediaPath) {
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, true);
        mResponseService = apiService.downloadLocalFile(mediaPath);
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    finish();
                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Downloads the file with the decryption key and hands the body to writeResponseBodyToDisk;
     * any failure closes the dialog and shows the decrypt error.
     */
    private void downloadFileFromServer(final DocumentDto mSelectedDocument, String publickey) {
        RequestDownloadDocument downloadDocument = new RequestDownloadDocument(publickey, mSelectedDocument.getPhysicalDocumentId());
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, downloadDocument, true);
        mResponseService = apiService.newDownloadFile();
        mResponseService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    System.out.println("response:::::" + String.valueOf(response.body()));
                    writeResponseBodyToDisk(response.body(), mSelectedDocument);
                } else {
                    Log.d("ContentValues", "server contact failed");
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Streams the body into the app cache under a folder named by the document's folder id, then
     * either caches an image bitmap or copies the file to the temporary local-only folder, and in
     * both cases calls saveFileToLocal. Returns false when writing or closing fails.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, DocumentDto docDTO) {

        try {

            File rootPathFile = new File(getCacheDir() + File.separator + "TouchDox"
                    + File.separator + docDTO.getFolderId());
            // The folder id is part of the path, so documents with the same file name in different
            // folders do not overwrite each other here.
            if (!rootPathFile.exists()) {
                rootPathFile.mkdirs();
            }
            File documentFile = new File(rootPathFile + File.separator + FilesUtility.getFileName(docDTO));
            if (!documentFile.exists()) {
                documentFile.createNewFile();
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                // contentLength can be -1 when the server sends no length, which only affects the
                // progress log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(documentFile);

                // Reads 4096 bytes at a time until the stream ends; a 10000-byte body is written
                // as 4096, 4096 and 1808 bytes, and the log shows the running total.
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

                // The dialog is closed before the slower image and encryption work; an
                // IllegalArgumentException, thrown when the window is already gone, is only
                // printed.
                if (mDialog != null) {
                    try {
                        mDialog.dismiss();
                    } catch (IllegalArgumentException ie) {
                        ie.printStackTrace();
                    }
                }
                if (docDTO != null) {
                    String extension = TextUtilities.getFileExtension(docDTO.getName());
                    Uri mediaPathUri;
                    String path;
                    File image, file1;

                    mediaPathUri = Uri.fromFile(new File(getCacheDir().getAbsolutePath() +
                            File.separator + "TouchDox" + File.separator + docDTO.getFolderId()
                            + File.separator + FilesUtility.getFileName(docDTO)));
                    path = mediaPathUri.getPath();
                    image = new File(path);
                    file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                            + SDFolderNames.ROOT_FOLDER.toString() +
                            File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mediaPathUri.getLastPathSegment());
                    // The name's extension is matched against both MIME types and plain
                    // extensions, so "photo.jpg" and "scan.png" both take the image path.
                    if (extension.equalsIgnoreCase("image/jpeg") ||
                            extension.equalsIgnoreCase("image/png") ||
                            extension.equalsIgnoreCase("image/gif") ||
                            extension.equalsIgnoreCase("image/tiff") || extension.equalsIgnoreCase("jpeg")
                            || extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("png") ||
                            extension.equalsIgnoreCase("gif") || extension.equalsIgnoreCase("tiff")) {
                        // An image that cannot be decoded produces a decrypt error instead of a
                        // local copy, and saveFileToLocal is not called for it.
                        Bitmap bMap = BitmapFactory.decodeFile(image.getAbsolutePath());
                        if (bMap != null) {
                            // The decoded image is cached under the server id, which showThumbnail
                            // and getImagePathFromBitmap look up later.
                            TextUtilities.saveBitmapInLocal(docDTO.getId(), bMap);
                            saveFileToLocal(docDTO);
                        } else {
                            TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                        }
                    } else {
                        try {
                            // A failed copy is printed and the encryption step still runs on the
                            // cached download.
                            FileUtils.copyFile(image, file1);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        saveFileToLocal(docDTO);
                    }
                } else {
                    if (mDialog != null) {
                        try {
                            mDialog.dismiss();
                        } catch (IllegalArgumentException ie) {
                            ie.printStackTrace();
                        }
                    }
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                }
                return true;
            } catch (IOException e) {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                return false;
            } finally {
                // Both streams are closed whether writing succeeded or not; an error while closing
                // is caught by the outer handler and returns false.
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
     * Encrypts the cached download into the local-only folder under the physical id, deletes the
     * plain copy, and copies the local-only rows back into the cached table.
     */
    public void saveFileToLocal(DocumentDto docDTO) {
        Uri mediaPathUri;
        String path;
        File image;
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaPathUri = Uri.fromFile(new File(getCacheDir().getAbsolutePath() +
                File.separator + "TouchDox" + File.separator + docDTO.getFolderId()
                + File.separator + FilesUtility.getFileName(docDTO)));
        path = mediaPathUri.getPath();
        image = new File(path);

        // Decoding fails for non-image files and returns null, in which case saveBitmapInLocal
        // writes nothing.
        Bitmap bMap = BitmapFactory.decodeFile(new File(mediaPathUri.getPath()).getAbsolutePath());

        saveBitmapInLocal(docDTO.getPhysicalDocumentId(), bMap);
        try {
            File localonly = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() +
                    File.separator + SDFolderNames.LOCAL_ONLY.toString());
            if (!localonly.exists()) {
                localonly.mkdirs();
            }
            // The encrypted copy is named by physical id, which is the name removeDocFromLocal and
            // encryptLocalFile use for the same file.
            File localOnlyFile = new File(localonly + File.separator + docDTO.getPhysicalDocumentId());
            if (!localOnlyFile.exists()) {
                localOnlyFile.createNewFile();
            }
            try {

                // The key comes from generateDeviceBasedKeys, so the file can be decrypted only
                // with the key derived on the same device.
                Cryptography.encrypt(image, localOnlyFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));
                // Marks the secure folder as holding files, for code elsewhere that reads this
                // flag.
                TextUtilities.setIsDirectoryClean(false);
                // The plain download is deleted once encrypt() returns. If encryption fails, the
                // catch deletes it.
                Debug.log("isFileDeleted" + image.delete());
                // The lookup uses the field rather than docDTO, and the field ends up holding the
                // last local-only row returned.
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        for (DocumentDto document : (List<DocumentDto>) data) {
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(document);
                            mSelectedDocument = document;
                        }
                    }

                    @Override
                    public void onError(AdxDataError error) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                image.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the document on the server by its public id and closes the screen on success; the
     * local rows are left as they are.
     */
    private void removeDocFromCloud(String docPublicId) {
        RequestDeleteDocument requestBody = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), docPublicId, null);
        ApiInterface restApi = ServiceGenerator.createService(ApiInterface.class, requestBody);
        Call<String> mResponseService = restApi.deletedocumentservice();
        mResponseService.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    finish();

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Copies the cached image named by the document id into the temporary folder under its file
     * name and returns that copy, or null when no cached image exists.
     */
    public File getImagePathFromBitmap() {
        if (new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()).exists()) {
            InputStream in = null;
            File file = null;
            OutputStream out;
            System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
            try {
                in = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
                System.out.println("InputStream::::::::" + in);
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator + FilesUtility.getFileName(mSelectedDocument));
                out = null;
                try {
                    out = new FileOutputStream(file.getAbsoluteFile());
                    ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len = 0;
                    // The whole file is buffered in memory before writing; a 5 MB image needs a 5
                    // MB array.
                    while ((len = in.read(buffer)) != -1) {
                        byteOutputStream.write(buffer, 0, len);
                    }

                    byteOutputStream.writeTo(out);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    out.close();
                }
                out.close();
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the file even when copying threw, so the caller can get a partly written
            // file.
            return file;
        } else {
            return null;
        }
    }

    /**
     * Caches a JPEG preview when the source decodes as an image, then encrypts the source into the
     * local-only folder under the physical id with the device-derived key. The source must not be
     * null.
     */
    public void encryptLocalFile(File sourceOutputFile) {

        Bitmap image = BitmapFactory.decodeFile(sourceOutputFile.getAbsoluteFile().getAbsolutePath());

        saveBitmapInLocal(mSelectedDocument.getPhysicalDocumentId(), image);

        String destLocalPath = Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString();
        File destFolder = new File(destLocalPath);

        // Creates the local-only folder, and any missing parents, on first use.
        if (!destFolder.exists()) {
            destFolder.mkdirs();

        }

        File destEncryFile = new File(destFolder + File.separator + mSelectedDocument.getPhysicalDocumentId());
        if (!destEncryFile.exists()) {
            try {
                destEncryFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        try {
            // A failed encryption is only printed; the empty destination file created above stays
            // in place.
            Cryptography.encrypt(sourceOutputFile, destEncryFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the temporary local-only folder, named by
     * the given id; id 42 gives a file named "42". Returns at once for a null bitmap.
     */
    public void saveBitmapInLocal(long fileName, Bitmap bitmapSource) {

        FilesUtility.createSDFolderIfNotExist();
        File destFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());

        // The folder path is built before this check, but nothing is written to disk for a null
        // bitmap.
        if (bitmapSource == null) {
            return;
        }
        // Both branches write the same file; the second first creates the missing folder.
        if (destFolder.exists()) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmapSource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File newFile = new File(destFolder.getAbsolutePath() + File.separator + fileName);
                // An existing file is kept, so the first bitmap written for an id stays until that
                // file is deleted.
                if (!newFile.exists()) {
                    newFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(newFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmapSource.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File newFile = new File(destFolder.getAbsolutePath() + File.separator + fileName);
                if (!newFile.exists()) {
                    newFile.createNewFile();
                    FileOutputStream fo = new FileOutputStream(newFile);
                    fo.write(bytes.toByteArray());
                    fo.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Asks the server to drop the favourite and, without waiting for the reply, clears it locally
     * through removeFavFromDoc, so the local change happens even if the server call fails.
     */
    public void removeDocFromFav() {
        RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(String.valueOf(mSelectedDocument.getId()), TouchDoxApplication.getmUserName());
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestRemoveDocumentFromFavorite);
        Call<String> call = apiInterface.removeFavDoc();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // On success the first-sign-in flag is cleared and the update counter raised so
                // other screens reload.
                if (response.isSuccessful()) {
                    TouchDoxApplication.setFirstTimeSignIn(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
        CallbackInterface removeFavFromDocCallback = new CallbackInterface() {
            @Override
            public void run(Object mResponseObject) {
                if (mResponseObject != null && mResponseObject.toString().equalsIgnoreCase("true")) {

                }
            }
        };
        removeFavFromDoc();
    }

    /**
     * Clears the favourite mark, replaces the cached row with one that carries the cleared mark,
     * and deletes the favourites entry for the document's folder id.
     */
    public void removeFavFromDoc() {
        mSelectedDocument.setFavourite(false);
        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                // Delete then insert replaces the row, since no update call is used here.
                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(false);

                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + mSelectedDocument.getFolderId());
        // File.delete on a folder succeeds only when it is empty, so a folder that still holds
        // files stays.
        file.delete();


        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
    }

    /**
     * Marks a local document as favourite and, when an exact-size copy sits in the temporary
     * local-only folder, saves it to favourites; with no copy, or a copy of another size, nothing
     * else happens.
     */
    public void saveLocalDocAsFav() {
        mSelectedDocument.setFavourite(true);
        DocumentDBHelper.getInstance(this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                DocumentDBHelper.getInstance(EditDocumentActivity.this).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(true);

                DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });


        File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

        if (localSrcFolder.exists()) {
            long fileSize = localSrcFolder.length();
            // Only a copy whose size equals the recorded document size counts as complete; 2048
            // against 2048 is saved, 2000 against 2048 is not.
            if (mSelectedDocument.getDocumentSize() == fileSize) {
                SaveFavFileAyncTask saveFavFileAyncTask = new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                saveFavFileAyncTask.execute(mSelectedDocument);
            }


        }
    }

    /**
     * Same as saveLocalDocAsFav, but a missing or wrongly sized copy is replaced by downloading
     * the document into the favourites folder.
     */
    public void saveFavDocument() {
        mSelectedDocument.setFavourite(true);
        DocumentDBHelper.getInstance(this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object responseObject) {
                DocumentDBHelper.getInstance(EditDocumentActivity.this).deleteDocument(mSelectedDocument);

                mSelectedDocument.setFavourite(true);

                DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError dataError) {

            }
        });


        File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

        if (localSrcFolder.exists()) {
            long fileSize = localSrcFolder.length();
            if (mSelectedDocument.getDocumentSize() == fileSize) {
                SaveFavFileAyncTask saveFavFileAyncTask = new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                saveFavFileAyncTask.execute(mSelectedDocument);
            } else {
                // The incomplete copy is deleted before the fresh download starts.
                localSrcFolder.delete();
                DownloadFileAyncTask downloadFileAyncTask = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
                downloadFileAyncTask.execute(mSelectedDocument);
            }
        } else {
            DownloadFileAyncTask downloadFileAyncTask = new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true);
            downloadFileAyncTask.execute(mSelectedDocument);

        }
    }

    /**
     * Moves a local-only document to the cloud. With content, it decrypts the stored file into the
     * app cache, removes the local-only rows and starts UploadLocalDocumentToServer; with a
     * recorded size of zero it uploads only the metadata.
     */
    public void removeDocFromLocal() {
        if (mSelectedDocument.getDocumentSize() > 0) {

            // When the application asks for local documents to become favourites, the favourite
            // copy is made before the local copy is removed.
            if (TouchDoxApplication.isConvertLocalToFav()) {
                saveLocalDocAsFav();
            }
            ArrayList<String> list = new ArrayList<>();
            File localSrcFolderEncrypt = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
            File rootSourceFolke = new File(localSrcFolderEncrypt + File.separator + mSelectedDocument.getPhysicalDocumentId());
            // With no encrypted file, the file list stays empty and the upload service is still
            // started with it.
            if (rootSourceFolke.exists()) {
                // The decrypted file lands in a plain TouchDox folder in the app's cache, named
                // by the document name. Its path is what the upload service receives.
                File destDecryptFolder = new File(getCacheDir() + File.separator + "TouchDox");

                if (!destDecryptFolder.exists()) {
                    destDecryptFolder.mkdirs();

                }

                File destDecryFile = new File(destDecryptFolder + File.separator + mSelectedDocument.getName());
                if (!destDecryFile.exists()) {
                    try {
                        destDecryFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                try {
                    // Uses the same device-based key derivation as encryptLocalFile, so this
                    // decrypts files that method produced. If decryption throws, nothing is
                    // uploaded.
                    Cryptography.decrypt(rootSourceFolke, destDecryFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));

                } catch (Exception e) {
                    e.printStackTrace();
                    TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    return;
                }
                // The decrypted path is the only entry handed to the upload service.
                list.add(destDecryFile.getAbsolutePath());
            }

            // The cached row for this physical id is replaced, and the re-inserted row is marked
            // favourite.
            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object responseObject) {
                    DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(mSelectedDocument);

                    mSelectedDocument.setFavourite(true);

                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                }

                @Override
                public void onError(AdxDataError dataError) {

                }
            });
            // Every local-only row with this physical id is deleted; the inner callbacks do
            // nothing.
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object responseObject) {
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object responseObject) {

                        }

                        @Override
                        public void onError(AdxDataError dataError) {

                        }
                    });
                }

                @Override
                public void onError(AdxDataError dataError) {

                }
            });
            String virtualReceiver = null;
            String mStrCoordId = String.valueOf(mSelectedDocument.getCoordinateId());
            if (mStrCoordId != null && mStrCoordId != "") {
                virtualReceiver = mStrCoordId;
            }
            String title = FilenameUtils.removeExtension(mSelectedDocument.getName());
            // Both branches hand the document and file list to the application before the
            // service starts.
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
                TouchDoxApplication.setmSelectedFiles(list);
                Intent uploadService = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(uploadService);
            } else {
                TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
                TouchDoxApplication.setmSelectedFiles(list);
                Intent uploadService = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(uploadService);
            }
        } else {
            // A document with no content only needs its metadata created on the server.
            uploadMetaDataToCloud(mSelectedDocument);
        }
    }

    /**
     * Creates the document on the server from metadata alone, caches the returned document and
     * marks it favourite. Offline it does nothing.
     */
    private void uploadMetaDataToCloud(DocumentDto documentDto) {
        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            //MixPanel event timing
            mixpanel.timeEvent("Upload Success");
            mixpanel.timeEvent("Upload MetaData Success");
            mixpanel.timeEvent("Upload Failed");
            mixpanel.timeEvent("Upload MetaData Failed");

            String strCoordId = String.valueOf(mSelectedDocument.getCoordinateId());
            String virtualReceiver = null;
            if (strCoordId != null && strCoordId != "") {
                virtualReceiver = strCoordId;
            }
            // The title is the name without extension; "Report.pdf" becomes "Report".
            String title = FilenameUtils.removeExtension(mSelectedDocument.getName());
            String folderId = "0";
            // A master bin document is sent with folder id "0"; any other with its folder id.
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                folderId = String.valueOf(mSelectedDocument.getFolderId());
            }
            RequestUploadDocumentNewProcess requestUploadDocument = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), title, folderId, virtualReceiver, true, null, null, null, "");
            ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestUploadDocument);
            Call<JsonObject> call = apiInterface.uploadMetaData();
            call.enqueue(new retrofit2.Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    if (response.isSuccessful()) {
                        String strResponse = response.body().toString();
                        ObjectMapper objectMapper = new ObjectMapper();
                        try {
                            // The reply is parsed with Jackson into the find-by-id response and
                            // its document is taken from there; a parse error is printed and
                            // nothing after it runs.
                            DocumentDto mDoc = objectMapper.readValue(strResponse, ResponseFindDocumentById.class).getDocumentDto();
                            TouchDoxApplication.setIsSignatureMode(false);
                            if (!mDoc.isScanLater()) {
                                TouchDoxApplication.setmDocumentToUpload(mDoc);
                            }
                            mixpanel.track("Upload MetaData Success");
                            TouchDoxApplication.setPaid(true);
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mDoc);
                            addDocToFav();
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                            // Clearing the cached folder tree makes initVariables load it again
                            // from the database or the server.
                            TouchDoxApplication.setmResponseDocumentsAndFolders(null);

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
    }


    /**
     * Marks the document as favourite on the server by its object id and, on success, stores the
     * favourite copy through saveFavDocument.
     */
    public void addDocToFav() {
        RequestAddDocumentIntoFavorite requestAddDocumentIntoFavorite = new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()));
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestAddDocumentIntoFavorite);
        Call<String> call = apiInterface.addFavDoc();
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {
                    TouchDoxApplication.setConvertLocalToFav(false);
                    saveFavDocument();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }


    /**
     * Fills the thumbnail view. Images use the document's own bitmap or the thumbnail file named
     * by physical id; other types use the first page image extracted into a folder named by the
     * document id, extracting it first when that folder is empty.
     */
    private void showThumbnail() {

        if (mSelectedDocument == null || mSelectedDocument.getDocumentType() == null)
            return;
        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("png")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("gif")
                || mSelectedDocument.getDocumentType().equalsIgnoreCase("tiff")) {
            if (mSelectedDocument.getThumbNail() == null) {


                // The single & evaluates both conditions; this branch needs the device to be
                // offline and the user to be paid. A missing thumbnail file throws here, which is
                // printed and leaves the view as it was.
                if (!NetworkUtility.isNetworkConnected(getApplicationContext()) & AdxDataManagerFactory.isPaidUser(getApplicationContext())) {//read cached thumbnail from local storage


                    try {
                        System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                        InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len);
                        }
                        byte[] bytes = outputStream.toByteArray();
                        Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                        imageView.setImageBitmap(bmp);
                        inputStream.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } else {
                    // Online, or unpaid: the cached file is read only if it exists; otherwise the
                    // no-thumbnail image is shown.
                    File file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());
                    if (file.exists()) {
                        try {
                            System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                            InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                            System.out.println("InputStream::::::::" + inputStream);
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                            byte[] bytes = outputStream.toByteArray();
                            Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                            imageView.setImageBitmap(bmp);
                            inputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else {
                        ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);

                        imageView.setImageResource(R.mipmap.no_thumbnail);
                    }
                }
            } else {//else set thumbnail from document
                ImageView imageView = (ImageView) findViewById(R.id.iv_document_thumbnail);
                imageView.setImageBitmap(mSelectedDocument.getThumbNail());
            }
        } else {//other files: show the first extracted page image from local storage
            // The stored document file, named by the document name, is the PDF source for
            // extraction; the page images go to a folder named by the document id.
            File localSrcFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
            File localSrcFolderFirstImage = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId());
            // When the page image folder does not exist at all, nothing is drawn and the layout's
            // default image stays.
            if (localSrcFolderFirstImage.exists()) {
                if (localSrcFolderFirstImage.length() > 0) {
                    ArrayList<File> files = listFiles(localSrcFolderFirstImage.toString());
                    if (files.size() > 0) {
                        if (myFileList != null) {
                            myFileList.clear();
                            for (File file : files) {
                                myFileList.add(file.getAbsolutePath());
                            }
                            Bitmap bmp = BitmapFactory.decodeFile(myFileList.get(0));
                            ImageView imgv = (ImageView) findViewById(R.id.iv_document_thumbnail);
                            imgv.setImageBitmap(bmp);
                        }
                    }
                } else {
                    // An empty entry is deleted and the pages are extracted again from the stored
                    // PDF.
                    localSrcFolderFirstImage.delete();
                    try {
                        extractImages(mSelectedDocument, localSrcFolder.getAbsolutePath());
                    } catch (IOException e) {
                        e.printStackTrace();

                    }
                }

            }
        }
    }

    /**
     * Renders the images embedded in every page of the PDF into the document's image folder,
     * writes a JPEG copy of each one, and then sets the thumbnail from the file named "0" in the
     * temporary local-only folder.
     */
    private void extractImages(DocumentDto documentDto, String inPdfName) throws IOException {
        PdfReader inputPdf = new PdfReader(inPdfName);
        PdfReaderContentParser parser = new PdfReaderContentParser(inputPdf);

        File destParentFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getId() + File.separator);
        // The listener receives the file name pattern with two %s slots for the images it writes.
        final MyImageRenderListener listener = new MyImageRenderListener(destParentFolder.getAbsolutePath() + "/Img%s.%s");
        // Pages are numbered from 1 in this parser, so a three-page PDF is processed as pages 1, 2
        // and 3.
        for (int pageNo = 1; pageNo <= inputPdf.getNumberOfPages(); pageNo++) {
            parser.processContent(pageNo, listener);
        }
        inputPdf.close();
        // Only files ending in ".jpg" are listed, because listFiles applies filter.
        ArrayList<File> fileArr=listFiles(destParentFolder.toString());

        if(fileArr.size()>0) {
            for (File f : fileArr) {
                Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());

                try {

                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    // The copy goes to a path formed by appending a separator and "0" to the
                    // image's own path, and an existing file there is kept.
                    File bitmapFile = new File(f.getAbsolutePath() + File.separator + "0");

                    if (!bitmapFile.exists()) {
                        bitmapFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(bitmapFile);
                        fos.write(bos.toByteArray());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            if(fileArr.size()>0 && myFileList != null) {
                myFileList.clear();
                for (File f : fileArr) {

                    try {
                        // Each pass reads the same fixed file named "0", so every pass sets the
                        // same picture.
                        InputStream inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + "0"));
                        System.out.println("InputStream::::::::" + inputStream);

                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                        int bufferSize = 1024;
                        byte[] buffer = new byte[bufferSize];

                        int len = 0;
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteBuffer.write(buffer, 0, len);
                        }
                        byte[] byteArray = byteBuffer.toByteArray();
                        Bitmap thumbnailBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        ImageView ivDocumentThumbnail = (ImageView) findViewById(R.id.iv_document_thumbnail);
                        ivDocumentThumbnail.setImageBitmap(thumbnailBitmap);
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Starts the recursive walk from a single path.
     */
    private ArrayList<File> listFiles(String fileName) {
        ArrayList<File> fileArray = new ArrayList<File>();
        fileArray.add(new File(fileName));
        fileArray = listFiles(fileArray);
        return fileArray;
    }

    /**
     * Walks the list by index: a folder is removed from the input list and its entries that pass
     * filter are walked recursively into the result, and any other entry is copied to the result.
     */
    private ArrayList<File> listFiles(ArrayList<File> origFileArr) {
        ArrayList<File> newFileArr = new ArrayList<File>();

        for (int i=0; i<origFileArr.size(); i++) {
            if (origFileArr.get(i).isDirectory()) {
                File dirHandle = origFileArr.get(i);
                origFileArr.remove(i);

                File[] dirFiles = dirHandle.listFiles(filter);
                // listFiles returns null when the folder cannot be read, in which case that folder
                // adds nothing.
                if (dirFiles != null) {
                    ArrayList<File> dirFileArr = new ArrayList<File>();
                    for (int k=0; k<dirFiles.length; k++) {
                        dirFileArr.add(dirFiles[k]);
                    }
                    newFileArr.addAll(listFiles(dirFileArr));
                }
            } else {
                newFileArr.add(origFileArr.get(i));
            }
        }

        return newFileArr;

    }
    /**
     * Confirmation dialog for discarding edits: Yes closes the screen without saving, Cancel only
     * closes the dialog.
     */
    private void showNextImageCaptureDialog() {

        final Dialog passDialog = new Dialog(EditDocumentActivity.this);

        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        passDialog.setContentView(R.layout.dialog_under_guidlines_long_btn);

        TextView tvConfirm = (TextView) passDialog.findViewById(R.id.tv_diag_confirm);
        tvConfirm.setText(R.string.discrad_changes);
        tvConfirm.setVisibility(View.VISIBLE);

        TextView tvDiaContent = (TextView) passDialog.findViewById(R.id.tv_diag);
        tvDiaContent.setText(R.string.sure_discard_changes);

        TextView tvYes = (TextView) passDialog.findViewById(R.id.tv_Yes);
        tvYes.setText(R.string.yes);

        TextView tvNo = (TextView) passDialog.findViewById(R.id.tv_No);
        tvNo.setText(R.string.cancel);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (passDialog != null) {
                    passDialog.dismiss();
                }
                finish();

            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (passDialog != null) {
                    passDialog.dismiss();
                }

            }
        });

        passDialog.show();
        // Made non-cancelable after show, so only the two buttons close the dialog.
        passDialog.setCancelable(false);
    }



    /**
     * Information dialog for the location row; its close button dismisses the shared dialog field.
     */
    private void showLocationDetails() {
        dialog = new Dialog(EditDocumentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.location_detail);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


        dialog.show();
    }
    /**
     * Information dialog for the clip row, built the same way as the location dialog.
     */
    public void showClipDetails() {
        dialog = new Dialog(EditDocumentActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.clip_detail);

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }
    /**
     * Fills the editable fields from the document and starts the lookups for its keeper id,
     * container, location and clips. Several results arrive through callbacks and reach the views
     * in onResume.
     */
    private void initVariables() {
        mKeeperId = "";
        if(mSelectedDocument != null) {
            if (mSelectedDocument.getNotNullName() != null) {
                // Every occurrence of "." plus the extension is removed; "Invoice.pdf" becomes
                // "Invoice" and "a.pdf.pdf" becomes "a".
                mDocName = mSelectedDocument.getNotNullName().replace("." + TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), "");
                mETDocumentName.setText(mDocName);
                // Puts the cursor after the last character of the name.
                mETDocumentName.setSelection(mETDocumentName.getText().toString().length());
            }
        }
        if (mSelectedDocument != null) {

                // The keeper id is fetched only for cloud documents that have a location, since
                // only the cloud update and detach requests use it.
                if (mSelectedDocument.getPhysicalDescriptor() != null && (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
                    fetchLocationKeeperId();
                }
        }
        // The current container is resolved by the document's virtual path from three sources in
        // turn: the cached tree, the local database, and, when the database lookup fails, the
        // server.
        if(mSelectedContainer == null) {
            responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
            if (responseDocumentsAndFolders != null) {
                List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();
                // The candidates are the uncategorised bins of the first bin group, the containers
                // of the first container group, and the shared-room containers.
                mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
                mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()));
                mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));
                mSelectedContainer=mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(),mTempRealListPhysicalContainers);
            }
            else {
                MyDoxDBHelper.getInstance(EditDocumentActivity.this).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();
                        ResponseDocumentsAndFolders responseDocumentsAndFolders = (ResponseDocumentsAndFolders) response;

                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()));
                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));

                        // The tree read from the database is also cached on the application class
                        // for the next screen.
                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);

                        mSelectedContainer = mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(), mTempRealListPhysicalContainers);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));
                        Call<JsonObject> call = apiService.fetchfolderfile();
                        call.enqueue(new Callback<JsonObject>() {
                            @Override
                            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                if (response.isSuccessful()) {
                                    Gson gson = new Gson();
                                    String mResponsePojo = response.body().toString();
                                    List<MixedDto> mTempRealListPhysicalContainers = new ArrayList<>();

                                    ObjectMapper mapper = new ObjectMapper();
                                    try {

                                        ResponseDocumentsAndFolders responseDocumentsAndFolders = mapper.readValue(mResponsePojo, ResponseDocumentsAndFolders.class);

                                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos()));
                                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos()));
                                        mTempRealListPhysicalContainers.addAll((responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos()));

                                        mSelectedContainer = mUtils.getContainerDtoFromName(mSelectedDocument.getVirtualPath(), mTempRealListPhysicalContainers);
                                        // The server reply replaces everything in the local folder
                                        // database before the new tree is inserted.
                                        MyDoxDBHelper.getInstance(EditDocumentActivity.this).removeAllData();
                                        MyDoxDBHelper.getInstance(EditDocumentActivity.this).insertDocumentAndFolder(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto(), null);
                                        // Local-only documents are then copied back into the
                                        // cached table, and their clip mappings rebuilt, since the
                                        // refresh above can leave them out.
                                        DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this).getAllDocuments(new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object response) {
                                                for (DocumentDto doc : (List<DocumentDto>) response) {
                                                    System.out.println(":::::::::" + doc.getName() + ":::::FolderId::::" + doc.getFolderId() + ":::::UncategorizedId::::" + doc.getUnCategorizedBinId());
                                                    // Only a non-empty clip name gets a mapping row.
                                                    if (doc.getClipName() != null && !doc.getClipName().isEmpty()) {
                                                        ClipMappingDBHelper.getInstance(EditDocumentActivity.this).insertClip(doc.getPhysicalDocumentId(), doc.getClipName());
                                                    }
                                                    // A null security level is skipped.
                                                    if ("false".equalsIgnoreCase(doc.getSecurityLevel())) {
                                                        DocumentDBHelper.getInstance(EditDocumentActivity.this).insertDocument(doc);
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });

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
                });
            }
        }
        if (mSelectedDocument != null) {
                if (mSelectedDocument.getPhysicalDescriptor() != null) {
                    if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            // Location name is the first segment of the physical descriptor
                            String key = mSelectedDocument.getPhysicalDescriptor();
                            // The loop sets the same first segment on each pass; for "Shelf A/Box
                            // 3" the key is "Shelf A", and a descriptor with no slash is used
                            // whole.
                            String[] splittedStrings = key.split("/");
                            for (int i = 0; i < splittedStrings.length; i++) {
                                key = splittedStrings[0];
                            }
                            LocationDBHelper.getInstance(getApplicationContext()).getLocationByName(key, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    // A location picked on the selection screen sets
                                    // mRefreshLocation, so a late lookup result does not overwrite
                                    // it; the flag is reset here instead.
                                    if (!mRefreshLocation) {
                                        mSelectedLocation = (PhysicalCoordinateDto_) response;
                                    } else {
                                        mRefreshLocation = false;
                                    }
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    mRefreshLocation = false;
                                }
                            });
                    } else {
                        // For cloud documents the lookup is skipped altogether while a fresh
                        // selection is pending.
                        if (!mRefreshLocation) {
                            String key = mSelectedDocument.getPhysicalDescriptor();
                            String[] splittedStrings = key.split("/");
                            for (int i = 0; i < splittedStrings.length; i++) {
                                key = splittedStrings[0];
                            }
                            LocationDBHelper.getInstance(getApplicationContext()).getLocationByName(key, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    if (!mRefreshLocation) {
                                        mSelectedLocation = (PhysicalCoordinateDto_) response;
                                    } else {
                                        mRefreshLocation = false;
                                    }
                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    mRefreshLocation = false;
                                }
                            });
                        }
                    }
                }
            }
        if(mSelectedDocument != null) {
            // The first element of getClips(), when present, holds the clip names of the
            // document.
            if (mSelectedDocument.getClips().size() > 0 && mSelectedDocument.getClips().get(0).getClips().size() > 0) {
                if (!mRefreshClip) {
                    // Loads every list, keeps those whose names appear in the document's first
                    // clip group, then preselects only the lists owned by the current user; the
                    // loop below reads mExistingClips as it stands when the lookup call returns.
                    ClipsDBHelper.getInstance(EditDocumentActivity.this).getAllUserListsWithIdAndName(new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object response) {

                            List<ListDto> allClips = (List<ListDto>) response;
                            mExistingClips = getClipsListByName(allClips, mSelectedDocument.getClips().get(0).getClips());
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                    if (mSelectedClips != null) {
                        mSelectedClips.clear();
                    }

                    for (ListDto dto : mExistingClips) {
                        if (dto.getUserName().equals(TouchDoxApplication.getmUserName())) {
                            mSelectedClips.add(dto);
                        }
                    }
                } else {
                    // A selection returned from the clip screen is kept, and the flag is reset so
                    // the next call reloads.
                    mRefreshClip = false;
                }
            }
        }
    }

    /**
     * Keeps the lists whose name appears in the given names, in the order of clipDtos. For lists
     * "Tax", "Home" and "Work" and names ["Work","Tax"], the result is Tax then Work.
     */
    public ArrayList<ListDto> getClipsListByName(List<ListDto> clipDtos, List<String> filteredClipName) {
        ArrayList<ListDto> clipsList = new ArrayList<>();
        for (ListDto dto : clipDtos) {
            if (filteredClipName.contains(dto.getNotNullName())) {
                clipsList.add(dto);
            }
        }

        return clipsList;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Reloads the paid flag from the "AppProps" preferences, reopens the details section after a
     * selection screen, clears the local-selection flag set by the folder row, and redraws tags,
     * folder, clips and location.
     */
    @Override
    public void onResume() {
        super.onResume();
        TouchDoxApplication.setPaid(new TextUtilities(getApplicationContext()).loadAppBooleanPropsFromSharedPreference(getApplicationContext(), "AppProps", "isPaid"));
        if(ismExpandelayoutVisible) {
            mExpandLayout.setVisibility(View.VISIBLE);
            // Uses a literal "Less" rather than the string resource the expand listener uses.
            mExpandButton.setText("Less");
            mExpandButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ic_expand_less_black), null, null, null);
        }
        // Reset here because the folder row sets it only while its selection screen is open.
        TouchDoxApplication.setLocal(false);
        if (mSelectedDocument != null) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                if(mSelectedDocument.getTagName() != null) {
                    existingTags = existingTags + mSelectedDocument.getTagName();
                }
                    // Local documents show their stored tag name as is.
                    mETTags.setText(mSelectedDocument.getTagName());
            } else {
                // Cloud documents show the first tag group joined by commas, as in onCreate.
                StringBuilder sb = new StringBuilder();
                if (mSelectedDocument.getTags().size() > 0)
                for (String s : mSelectedDocument.getTags().get(0).getTags())
                {
                    sb.append(s + ",");
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                mETTags.setText(sb.toString());
            }
        }
        updateContainerTextView();
        updateClipsTextView();
        updateLocationTextView();

    }
    /**
     * Flags the next upload as a replacement and opens the system image picker; with no app to
     * handle the pick, the user is asked to scan instead.
     */
    public void onImportGalleryClicked(){
        TouchDoxApplication.setIsReplaceDocument(true);
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getApplicationContext().getPackageManager()) != null) {
            startActivityForResult(intent, GALLERY_PHOTO);
        } else {
            Toast.makeText(getApplicationContext(), "Please try scan.",
                    Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Sends the chosen image to the scanner screen with its path and name; from_camera false tells
     * it the image did not come from the camera.
     */
    private void openScannerActivity(final String fileDescription, final String documentName) {
        final Intent intent = new Intent(getApplicationContext(), ScannerActivity.class);
        intent.putExtra("path", fileDescription);
        intent.putExtra("name", documentName);
        intent.putExtra("from_camera", false);
        startActivityForResult(intent, GET_PHOTO);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

	/**
	 * Routes results of every screen started from here: replacement files go to UploadFileActivity
	 * with this document as the one to replace, and selection results update the folder, clips or
	 * location.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		switch (requestCode) {
			// A result carrying "outputFile" replaces the document with that single file and
			// closes this screen.
			case 7338:
				if (resultCode == Activity.RESULT_OK && data.hasExtra("outputFile")) {
					Bundle extras = data.getExtras();
					String path0 = extras.getString("outputFile");
					if (path0 != null) {
						File file = new File(path0);
						if (mListOfImagePaths != null) {
							mListOfImagePaths.clear();
						}
						mListOfImagePaths.add(file.getAbsolutePath());
						UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
						Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
						uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
						uploadIntent.putExtra("uploading_digital_document", true);
						startActivity(uploadIntent);
						finish();
					}
				}
				break;

			case 1006: // select docs from file manager

				if (resultCode == RESULT_OK) {
					if (mListOfImagePaths != null)
						mListOfImagePaths.clear();
					// The first path decides the route: an image goes through the scanner first,
					// anything else goes straight to upload as a replacement.
					mListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
					if (TextUtilities.getFileMimeTypeFromPath(mListOfImagePaths.get(0)).contains("image")) {
						File imageFile = new File(mListOfImagePaths.get(0));
						String imgFilePath = imageFile.getName();
						openScannerActivity(mListOfImagePaths.get(0), imgFilePath);
					} else {

						Intent intent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
						UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
						intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
						intent.putExtra("uploading_digital_document", true);
						startActivity(intent);
						finish();
					}
				}
				break;

			case TAKE_PHOTO: // Camera capture
				if (resultCode == Activity.RESULT_OK) {
					Bitmap photo = null;
					// A null intent is only logged, since the photo is read from fileUri rather
					// than from the intent.
					if (data == null) {
						System.out.println("Null intent received.");
					}
					Uri selectedImage = fileUri;
					System.out.println("selectedImage=" + selectedImage);
					if (selectedImage == null) {
						break;
					}
					// A content URI is looked up in the media store's DATA column; a file URI
					// already has a path.
					if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							String picturePath = cursor.getString(columnIndex);
							cursor.close();
						}
					} else {
						String selectedImagePath = selectedImage.getPath();
					}
					photo = getImageResized(this, selectedImage);
					int rotation = getRotation(EditDocumentActivity.this, selectedImage, true);
					rotate(photo, rotation);
					// The captured photo continues in ScanActivity, whose result lands in the
					// REQUEST_CODE case.
					Intent intent = new Intent(EditDocumentActivity.this, ScanActivity.class);
					startActivityForResult(intent, REQUEST_CODE);
				}
				break;
			case GET_PHOTO:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null && data.hasExtra("outputFile")) {
						Bundle extras = data.getExtras();
						String path0 = extras.getString("outputFile");
						if (path0 != null) {
							File file = new File(path0);
							if (mListOfImagePaths != null) {
								mListOfImagePaths.clear();
							}
							mListOfImagePaths.add(file.getAbsolutePath());
							// Flags the upload as a replacement before UploadFileActivity starts.
							TouchDoxApplication.setIsReplaceDocument(true);
							UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
							Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
							uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
							uploadIntent.putExtra("uploading_digital_document", true);
							startActivity(uploadIntent);
							finish();
						}
					} else if (data != null && data.hasExtra("isBatchMode")) {
						boolean isBatchMode = data.getExtras().getBoolean("isBatchMode");
						if (isBatchMode) {
							// Batch captures are read from a fixed folder on external storage;
							// every file name listed there becomes a path to upload.
							File directory = new File(
									Environment.getExternalStorageDirectory() + File.separator + ".welravik" + File.separator
											+ "eimage_container");
							String[] files = directory.list();
							if (mListOfImagePaths != null) {
								mListOfImagePaths.clear();
							}
							if (files.length > 0) {
								for (String filePath : files) {
									mListOfImagePaths.add(directory + File.separator + filePath);
								}
								UploadFileActivity.mDocumentToBeReplaced = mSelectedDocument;
								Intent uploadIntent = new Intent(EditDocumentActivity.this, UploadFileActivity.class);
								uploadIntent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
								uploadIntent.putExtra("uploading_digital_document", true);
								startActivity(uploadIntent);
								finish();
							}
						}
					}
				}
				break;

			// Result of any of the three selection screens. Each returned item is applied in turn;
			// with no extras, null is applied, which only clears what the pending flags ask to
			// clear.
			case 1001:
				if (resultCode == Activity.RESULT_OK) {
					if (data.getExtras() != null) {
						if (mSelectionList != null)
							mSelectionList.clear();
						mSelectionList = data.getExtras().getParcelableArrayList("selected_list");
						for (MixedDto item : mSelectionList) {
							onListItemSelected(item);
						}

					} else { // null item selected
						// After the clip screen, mCleanList is true, so a null result empties the
						// clip selection; null matches no type in onListItemSelected.
						onListItemSelected(null);
					}
				}
				break;

			case REQUEST_CODE:
				path = null;
				if (resultCode == RESULT_OK) {
					// The scanned image comes back as a URI and is turned into a file path,
					// through the media store when it is not a file URI.
					Uri uri = data.getExtras().getParcelable("scannedResult");
					if (!uri.getScheme().equalsIgnoreCase("FILE")) {
						String[] filePathColumn = {MediaStore.Images.Media.DATA};
						Cursor cursor = this.getContentResolver().query(uri, filePathColumn, null, null, null);
						if (cursor != null) {
							cursor.moveToFirst();
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							path = cursor.getString(columnIndex);
							cursor.close();
						}
					} else {
						path = uri.getPath();
					}
					mListOfImagePaths.add(path);
					// The edit screen opens on the path just added, the last in the list.
					moveToEditImage();
				}
				break;
			case REQ_CODE_EDIT_IMAGE:
				// The edit screen's result needs no handling here.
				break;

			case GALLERY_PHOTO:
				if (resultCode == RESULT_OK) {
					if (data != null) {
						Uri uri = data.getData();
						String[] projection = {MediaStore.Images.Media.DATA};
						// The picked URI is resolved to a file path through the media store, and
						// that file goes to the scanner.
						Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
						cursor.moveToFirst();
						int column = cursor.getColumnIndex(projection[0]);
						String filePath = cursor.getString(column);
						if (filePath != null) {
							File imageFile = new File(filePath);
							String imgFilePath = imageFile.getName();
							cursor.close();
							openScannerActivity(filePath, imgFilePath);
						}
					}
				}
				break;

			// Same as the gallery case, for the SELECT_PHOTO request code.
			case SELECT_PHOTO:
				if (resultCode == RESULT_OK) {
					Uri uri = data.getData();
					String[] projection = {MediaStore.Images.Media.DATA};
					Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
					cursor.moveToFirst();
					int column = cursor.getColumnIndex(projection[0]);
					String filePath = cursor.getString(column);
					File imageFile = new File(filePath);
					String imgFilePath = imageFile.getName();
					cursor.close();
					openScannerActivity(filePath, imgFilePath);
				}
				break;
		}
	}

	/**
	 * Saves the bitmap to the system media store with the title "Title" and returns the URI it is
	 * stored under.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Chooses how to read the image's rotation: EXIF data for camera files, the media store column
	 * for gallery items.
	 */
	private static int getRotation(Context context, Uri imageUri, boolean fromCamera) {
		int rotation;
		if (fromCamera) {
			rotation = getRotationFromCamera(context, imageUri);
		} else {
			rotation = getRotationFromGallery(context, imageUri);
		}
		return rotation;
	}

	/**
	 * Maps the EXIF orientation tag to degrees; ROTATE_90 gives 90, ROTATE_270 gives 270, and any
	 * other value, or an unreadable file, gives 0. ExifInterface is given the URI's path, so this
	 * works for file URIs.
	 */
	private static int getRotationFromCamera(Context context, Uri imageFile) {
		int rotate = 0;
		try {

			context.getContentResolver().notifyChange(imageFile, null);
			ExifInterface exif = new ExifInterface(imageFile.getPath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rotate;
	}

	/**
	 * Reads the orientation column for the image from the media store; no row, or any error, gives
	 * 0.
	 */
	public static int getRotationFromGallery(Context context, Uri imageUri) {
		int result = 0;
		String[] columns = {MediaStore.Images.Media.ORIENTATION};
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(imageUri, columns, null, null, null);

			if (cursor != null && cursor.moveToFirst()) {
				int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
				result = cursor.getInt(orientationColumnIndex);
			}
		} catch (Exception e) {
			// Ignore error
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns a new bitmap turned by the given degrees, or the input itself when the rotation is
	 * 0. The final true applies filtering while transforming.
	 */
	private static Bitmap rotate(Bitmap input, int rotation) {
		if (rotation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			return Bitmap.createBitmap(input, 0, 0, input.getWidth(), input.getHeight(), matrix, true);
		} else {
			return input;
		}
	}

	/**
	 * Decodes at decreasing sample sizes until the width reaches minWidthQuality or size 1 is
	 * reached. The decoder rounds 3 down to 2, so a 1200-pixel-wide image gives 600 pixels at the
	 * first try and stops, while a 600-pixel one gives 300, 300 and then 600. A failed decode must
	 * not happen here, since the loop reads the width.
	 */
	private static Bitmap getImageResized(Context context, Uri uri) {
		Bitmap bm = null;
		int[] sampleSizes = new int[]{3, 2, 1};
		int i = 0;
		do {
			bm = decodeBitmap(context, uri, sampleSizes[i]);
			i++;
		} while (bm.getWidth() < minWidthQuality && i < sampleSizes.length);
		return bm;
	}

	/**
	 * Decodes the URI at the given sample size; returns null when the URI cannot be opened.
	 */
	private static Bitmap decodeBitmap(Context context, Uri uri, int sampleSize) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = sampleSize;
		AssetFileDescriptor fileDescriptor = null;
		try {
			fileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return fileDescriptor != null
								   ? BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(),
																		null, bitmapOptions)
								   : null;
	}

	/**
	 * Opens the image editor on the most recently added path; the list must not be empty.
	 */
	public void moveToEditImage() {
		Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
		intent.putExtras(bundle);
		startActivityForResult(intent, REQ_CODE_EDIT_IMAGE);
	}

	/**
	 * Offers scanning or a gallery pick for the replacement file. Once any path has been collected
	 * the dialog cannot be dismissed without choosing.
	 */
	private void showUploadDialog() {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

		final String items[] = new String[]{getResources().getString(com.scanlibrary.R.string.scan),
											getResources().getString(R.string.gallery_upload_heading)};

		dialogBuilder.setTitle(getResources().getString(R.string.upload_document));
		dialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				String mOption = items[item];
				if (mOption.equalsIgnoreCase(getResources().getString(com.scanlibrary.R.string.scan))) {
					showCamera();
				}
				else if (mOption.equalsIgnoreCase(getResources().getString(R.string.gallery_upload_heading))) {
					onImportGalleryClicked();
				}
			}
		});
		if (mListOfImagePaths.size() > 0) {
			dialogBuilder.setCancelable(false);
		} else {
			dialogBuilder.setCancelable(true);
		}
		dialogBuilder.show();
	}

	/**
	 * Records the document to be replaced on the application class and opens the camera from the
	 * centre of the save button; a button at x 100 and 200 wide starts the reveal at x 200.
	 */
	private void showCamera() {
		TouchDoxApplication.setmDocumentDtoToReplace(mSelectedDocument);
		final int[] sl = new int[2];
		mActionButton.getLocationOnScreen(sl);
		sl[0] += mActionButton.getWidth() / 2;
		startCameraFromLocation(sl, EditDocumentActivity.this, GET_PHOTO);
		overridePendingTransition(0, 0);
	}

	/**
	 * Opens the camera screen in single-capture mode with the back camera and the folder from
	 * Const; the result always arrives under GET_PHOTO.
	 */
	public static void startCameraFromLocation(int[] startingLocation, Activity startingActivity,
											   int requestCode) {
		Intent intent = new Intent(startingActivity, CameraActivity.class);
		intent.putExtra("reveal_start_location", startingLocation);
		intent.putExtra("path", Const.FOLDERS.PATH);
		intent.putExtra("CAPTURE_MODE", CameraConst.CAPTURE_SINGLE_MODE);
		intent.putExtra("use_front_camera", false);
		startingActivity.startActivityForResult(intent, GET_PHOTO);
	}

	/**
	 * Shows the chosen container name, or clears the text when none is chosen.
	 */
	private void updateContainerTextView() {
		if (mSelectedContainer == null) {
			mTVFolderName.setText("");
		} else {
			mTVFolderName.setText(mSelectedContainer.getNotNullName());
		}
	}

	/**
	 * Joins the clip names with commas, so Tax and Home become "Tax,Home". With no clips selected,
	 * the text keeps whatever it showed before.
	 */
	private void updateClipsTextView() {
		if (mSelectedClips.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (MixedDto mClipDto : mSelectedClips) {
				sb.append(mClipDto.getNotNullName()).append(",");
			}

			sb.deleteCharAt(sb.length() - 1); // last comma
			mTVClips.setText(sb);
		}
	}

	/**
	 * Shows the chosen location name, or clears the text when none is chosen.
	 */
	private void updateLocationTextView() {
		if (mSelectedLocation == null) {
			mTVLocation.setText("");
		} else {
			mTVLocation.setText(mSelectedLocation.getNotNullName());
		}
	}

	/**
	 * Opens the shared selection screen in location mode with the current location, which may be
	 * null, as the preselection.
	 */
	private void moveToLocationSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_location));
		mListOfSelectionToBeSent.clear();
		ismExpandelayoutVisible = true;
		mListOfSelectionToBeSent.add(mSelectedLocation);
		b.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		mCleanList = false;
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Opens the selection screen in clip mode with the current clip list; mCleanList makes the
	 * returned items replace the whole selection.
	 */
	private void moveToClipSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_clip));
		ismExpandelayoutVisible = true;
		b.putParcelableArrayList("data selection list", mSelectedClips);
		mCleanList = true;
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Opens the selection screen in folder mode with the current container as the preselection.
	 */
	private void moveToFolderSelection() {
		Intent intent = new Intent(EditDocumentActivity.this, FolderListLocationSelection.class);
		Bundle b = new Bundle();
		b.putString(getResources().getString(R.string.tag_bundle_currentoperation),
				getResources().getString(R.string.select_folder));
		ismExpandelayoutVisible = true;
		mListOfSelectionToBeSent.clear();
		mListOfSelectionToBeSent.add(mSelectedContainer);
		b.putParcelableArrayList("data selection list", mListOfSelectionToBeSent);
		intent.putExtras(b);
		startActivityForResult(intent, 1001);
	}

	/**
	 * Opens the tag editor and hands it the document through the application class; the new screen
	 * is created after this handler returns, so the document is in place by then.
	 */
	public void showTagModifyFragment() {
		if (!isFinishing()) {
			Intent intent = new Intent(getApplicationContext(), TagModifyFragment.class);
			startActivity(intent);
			TouchDoxApplication.setmTagDocumentDto(mSelectedDocument);
		}
	}

	/**
	 * Sends the full set of edits as one update request: the typed name with the old extension,
	 * bin or folder id, and clip names. On success it caches the returned document and marks it
	 * favourite; offline it does nothing.
	 */
	private void updateDocument() {
		String mFileMimeType = TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getName());
		if (NetworkUtility.isNetworkConnected(EditDocumentActivity.this)) {
			List<String> mTagList = new ArrayList<>();
			String documentName = mETDocumentName.getText().toString();
			String typed = documentName.trim();
			String modifierName = TextUtilities.getFileExtension(mSelectedDocument.getNotNullName());
			// The typed name is trimmed and keeps the old extension; " Notes " on "old.txt"
			// becomes "Notes.txt".
			documentName = typed + "." + modifierName;

			String binId = null;
			// No container, or the master bin, sends the uncategorised bin id; otherwise the
			// folder id.
			if (mSelectedContainer == null || mSelectedContainer.getNotNullName().equalsIgnoreCase("Master Bin")) {
				binId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());

			} else {
				binId = String.valueOf(mSelectedDocument.getFolderId());
			}

			if (mSelectedLocation != null)
				String.valueOf(mSelectedLocation.getValidObjectId());
			mTagList.clear();
			if (mSelectedClips != null && (mSelectedClips.size() > 0)) {
				for (ListDto temp : mSelectedClips) {
					mTagList.add(temp.getName());
				}
			}

			RequestUploadDocumentNewProcess request;
			// HIGH security documents also carry the private folder code.
			if (mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				request = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), documentName,
															  binId, null, false, null, mTagList, privateFolderCode,
															  mFileMimeType);
			} else {
				request = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), documentName,
															  binId, null, false, null, mTagList, null, mFileMimeType);
			}

			ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, request);
			Call<ResponseBody> call = apiInterface.updateDocument();
			call.enqueue(new Callback<ResponseBody>() {
				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					if (response.isSuccessful() && response.body() != null) {
						String string;
						try {
							string = response.body().string();
							ObjectMapper mapper = new ObjectMapper();
							ResponseFindDocumentById mResponseFoldersAndDocuments = mapper
																							.readValue(string,
																									   ResponseFindDocumentById.class);
							DocumentDto dto = mResponseFoldersAndDocuments.getDocumentDto();
							TouchDoxApplication.setIsSignatureMode(false);
							if (!dto.isScanLater()) {
								TouchDoxApplication.setmDocumentToUpload(dto);
							}
							mixpanel.track("Upload MetaData Success");
							TouchDoxApplication.setPaid(true);
							DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(dto);
							addDocToFav();
							TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
							System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
							TouchDoxApplication.setmResponseDocumentsAndFolders(null);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {

				}
			});
		}
	}

	/**
	 * Entry point of the save chain. It opens the progress dialog, stops with a message when the
	 * name is blank or marked in error, and otherwise renames or goes straight to the move check.
	 */
	private void startModifyOperation()
	{
		mProgressDialog =new ProgressDialog(EditDocumentActivity.this,  ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.progress_layout);

		if(mETDocumentName.getText().toString().trim().length()==0 )
		{
			// The error text is wrapped in a white font so it is readable in the error popup.
			mETDocumentName.setError(Html.fromHtml("<font color='white'>"+getString(R.string.err_msg_field_cant_blank)+"</font>"));

			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}	

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}
		else if(mETDocumentName.getError()!=null)
		{
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}			

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}

		else if( mETDocumentName.getText()!=null && !mETDocumentName.getText().toString().trim().equalsIgnoreCase(mDocName))
		{
			// if Document name edit text is not in error state then only start the process otherwise set focus on to it
			if(mETDocumentName.getError()==null)
			{
				performRenameOperation();
			}
			else
			{
				mETDocumentName.requestFocus();
			}		
		}
		else
		{
			checkForMoveOperation();
		}
	}

	/**
	 * Renames the document. Local documents have their local-only rows rewritten with the new
	 * name; cloud documents are renamed on the server, with the private folder code for HIGH
	 * security. Both paths then continue to checkForMoveOperation.
	 */
	private void performRenameOperation()
	{
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			mNeedToRefresh=true;

			// New name is the trimmed typed text plus the old extension; "Draft" on "Notes.pdf"
			// becomes "Draft.pdf".
			final String newName = mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName());

			DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(
					mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() 
					{

						@Override
						public void onSuccess(Object obj) 
						{
							// The move check runs once after all returned rows. With no rows it
							// never runs and the progress dialog stays open.
							for(final DocumentDto docDto : (List<DocumentDto>)obj)
							{
								// Master bin rows store the uncategorised bin id in the folder
								// column; other rows store their folder id.
								if(docDto.getVirtualPath().equalsIgnoreCase("Master Bin"))
								{
									// The row is re-inserted whether the delete succeeds or fails,
									// so a failed delete can leave two rows.
									DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() 
									{

										@Override
										public void onSuccess(Object obj) 
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}

										@Override
										public void onError(AdxDataError errorModel) 
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}
									});
								}
								else
								{

									DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() 
									{

										@Override
										public void onSuccess(Object obj)
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getFolderId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}

										@Override
										public void onError(AdxDataError errorModel)
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getFolderId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}
									});

								}
							}
							if(!((List<DocumentDto>)obj).isEmpty())
							{
								checkForMoveOperation();
							}
						}

						@Override
						public void onError(AdxDataError errorModel) {

						}
					});
		}
		else
		{
			mNeedToRefresh=true;

			if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
			{
				privateFolderCode = TouchDoxApplication.getmPrivateCode();

				// The request sends the object id, the new full name, the unique id and the
				// private folder code.
				RequestRenameDocument document = new RequestRenameDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),  mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, document).renameDocument();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if(response.isSuccessful())
						{
							if(response.body().equalsIgnoreCase("true"))
							{
								checkForMoveOperation();
							}
						}
						else
						{
							errorOccurred();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t)
					{
						// Continue with the move step even if the rename call fails
						checkForMoveOperation();
					}
				});
			}
			else
			{
				// The application's stored code is cleared, while the request still carries this
				// activity's copy, which holds whatever an earlier step stored.
				if(privateFolderCode!=null)
				{
					TouchDoxApplication.setmPrivateCode(null);
				}
				RequestRenameDocument document = new RequestRenameDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),  mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, document).renameDocument();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if(response.isSuccessful())
						{
							if(response.body().equalsIgnoreCase("true"))
							{
								// A "true" reply marks the container table dirty so it is reloaded
								// from the server.
								AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
							}
							// Runs for any successful reply, and renames the locally stored PDF
							// copy to match the new name.
							checkDocType(mSelectedDocument, mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()));

							checkForMoveOperation();
						}
						else
						{
							errorOccurred();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t)
					{
						// Continue with the move step even if the rename call fails
						checkForMoveOperation();
					}
				});

			}
		}
	}

	/**
	 * Decides, by type, what to do with the local copy after a rename, and first points the
	 * document's virtual path at the chosen container. PDFs are copied under the new name, images
	 * go to checkImageAvailablilty, and other types with content are copied too.
	 */
	private void checkDocType(DocumentDto document, String newDocumentName)
	{
		String extension= TextUtilities.getFileExtension(document.getName());

		if(document!=null)
		{
			if(mSelectedContainer!=null)
				document.setVirtualPath(mSelectedContainer.getNotNullName());

			if((extension != null 
					&& document.getDocumentType().equalsIgnoreCase("application/pdf")) || extension.equalsIgnoreCase("pdf") )
			{
				checkDocAvailablilty(document,newDocumentName);
			}	
			else if(extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png") ||
					extension.equalsIgnoreCase("image/gif") || extension.equalsIgnoreCase("image/tiff") ||
					extension.equalsIgnoreCase("jpeg") ||
					extension.equalsIgnoreCase("jpg") ||
					extension.equalsIgnoreCase("png") ||
					extension.equalsIgnoreCase("gif") ||
					extension.equalsIgnoreCase("tiff"))
			{
				checkImageAvailablilty(document);
			}
			else
			{
				// A document with no content has no local copy; offline "Dirty Flag" documents
				// only get the offline message.
				if(document.getDocumentSize()==0)
				{
					if(!NetworkUtility.isNetworkConnected(getApplicationContext()) && document.getStatus() != null
							&& document.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						// Snack bar
						Snackbar snackbar = Snackbar.make(mETDocumentName, 
								getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
						snackbar.getView().setBackgroundColor(Color.RED);
						snackbar.show();
					}
				}
				else
				{
					checkDocAvailablilty(document,newDocumentName);
				}	
			}
		}
	}

	/**
	 * Copies the stored PDF in the temporary local-only folder to the new name, keeping the old
	 * file; "Report.pdf" renamed to "Annual.pdf" leaves both. It also makes the given document the
	 * selected one.
	 */
	private void checkDocAvailablilty(DocumentDto document, String newDocumentName)
	{
		mSelectedDocument = document;
		String extension= TextUtilities.getFileExtension(document.getName());

		File oldPdfFile = new File(Environment.getExternalStorageDirectory() +File.separator+"."+ 
				SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+
				File.separator+mSelectedDocument.getName());

		File newPdf = new File(Environment.getExternalStorageDirectory()+File.separator+"."+ 
				SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+
				File.separator+newDocumentName);

		if(oldPdfFile.exists())
		{
			// The extension is matched against both the MIME form and the plain form, so either
			// spelling triggers the copy.
			if(extension.equalsIgnoreCase("application/pdf"))
			{
				try 
				{
					FileUtils.copyFile(oldPdfFile, newPdf);
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}


			}
			else if(extension.equalsIgnoreCase("pdf"))
			{
				try 
				{
					FileUtils.copyFile(oldPdfFile, newPdf);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Compares the chosen container with the current one, which is the folder id, or the
	 * uncategorised bin id when the folder id is 0. For folder 0, bin 7 and a chosen id 7 there is
	 * no move; a chosen id 9 starts one.
	 */
	private void checkForMoveOperation()
	{
		if (mSelectedContainer != null && mSelectedContainer.getValidObjectId() != (mSelectedDocument.getFolderId()==0?mSelectedDocument.getUnCategorizedBinId():mSelectedDocument.getFolderId()))
		{
			performMoveOperation();
		}
		else if(mSelectedContainer==null)
		{
			// With no container chosen the chain stops here, the dialog closes and the user is
			// asked to pick a folder.
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_please_select_a_folder), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}
		else
		{
			checkForLocationOperation();
		}		
	}


	/**
	 * Moves local documents in the local-only table; cloud documents move on the server, with the
	 * private folder code for HIGH security documents.
	 */
	private void performMoveOperation()
	{
		mNeedToRefresh=true;

		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			performMoveOperationForLocalFile(null);
		}
		else
		{
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				performMoveOperation(privateFolderCode);
			} else {
				performMoveOperation(null);
			}
		}
	}


	/**
	 * Rewrites every local-only row with the chosen container's id and name, then continues to the
	 * location check once, after issuing the rewrites and without waiting for them.
	 */
	private void performMoveOperationForLocalFile(final Object object)
	{

		DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(
				mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object obj) {
						for(final DocumentDto docDto : (List<DocumentDto>)obj)
							{
								DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback()
								{

									@Override
									public void onSuccess(Object obj)
									{
										// The row is re-inserted with the new container whether
										// the delete succeeded or not.
										DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
												TouchDoxApplication.getmUserName(), docDto.getName(),
												String.valueOf(Long.valueOf(docDto.getCoordinateId())),
												String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
												docDto.getDocumentType(), mSelectedContainer.getNotNullName(), docDto.getPhysicalDescriptor(),
												docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
									}

									@Override
									public void onError(AdxDataError errorModel) {
										DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
												TouchDoxApplication.getmUserName(), docDto.getName(),
												String.valueOf(Long.valueOf(docDto.getCoordinateId())),
												String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
												docDto.getDocumentType(), mSelectedContainer.getNotNullName(), docDto.getPhysicalDescriptor(),
												docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
									}
								});
							}
						// Runs even when no rows were returned, so the chain still continues.
						checkForLocationOperation();
					}

					@Override
					public void onError(AdxDataError errorModel) {

					}
				});
	}

	/**
	 * Moves a cloud document on the server. A folder target goes in the request's folder slot and
	 * a bin target in the bin slot; a network failure still continues to the location check.
	 */
	private void performMoveOperation(String folderCode)
	{

		if(mSelectedContainer instanceof ContainerDto_)
		{
			// A HIGH security target folder takes the application's private code in place of the
			// one passed in.
			if(((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH"))
			{

				privateFolderCode = TouchDoxApplication.getmPrivateCode();

				RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), null, privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).moveDocuments();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if (response.isSuccessful()) {

							if (response.body().equalsIgnoreCase("true")) {

								// After a move into a HIGH folder, the cached row is deleted
								// rather than updated, and the container table is not marked
								// dirty.
								DocumentDBHelper.getInstance(EditDocumentActivity.this.getApplicationContext()).getDocumentsByContainerId(
										mSelectedDocument.getId(), new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object obj) {
												DocumentDBHelper.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument);

											}
											@Override
											public void onError(AdxDataError errorModel) {

											}
										});

								checkForLocationOperation();
							} else {
								errorOccurred();
							}
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						checkForLocationOperation();
					}
				});

			} else {
				RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), null, folderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).moveDocuments();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if (response.isSuccessful()) {

							if (response.body().equalsIgnoreCase("true")) {
								AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
								checkForLocationOperation();
							} else {
								errorOccurred();
							}
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						checkForLocationOperation();
					}
				});
			}
		}
		else
		{

			// Any target that is not a folder, such as an uncategorised bin, is sent in the third
			// slot of the request.
			RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), null, String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), folderCode);
			Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).moveDocuments();
			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.isSuccessful()) {

						if (response.body().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
							checkForLocationOperation();
						} else {
							errorOccurred();
						}
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					checkForLocationOperation();
				}

			});
		}
	}

	/**
	 * Decides whether the location changed. Local documents compare the chosen name with the
	 * physical descriptor, cloud ones with the coordinate name, ignoring case; "shelf a" against
	 * "Shelf A" counts as unchanged. A changed location is set, a removed one detached, and the
	 * chain otherwise goes to the clip check.
	 */
	private void checkForLocationOperation()
	{
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			if(mSelectedLocation!=null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getPhysicalDescriptor()))
			{
				performLocationOperation();
			}
			else if(mSelectedLocation==null && mSelectedDocument.getPhysicalDescriptor()!=null )
			{
				detachLocationOperation();
			}
			else
			{
				checkForClipsOperation();
			}
		}
		else
		{
			if(mSelectedLocation!=null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getCoordinateName()))
			{
				performLocationOperation();
			}
			else if(mSelectedLocation==null && mSelectedDocument.getPhysicalDescriptor()!=null )
			{
				detachLocationOperation();
			}
			else
			{
				checkForClipsOperation();
			}
		}
	}

    /**
     * This API is used get the keeper id from server
     */
    private void fetchLocationKeeperId() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class);
        // Asks the server for the document's coordinates by object id; on success the keeper id is
        // read from the nested keeper object and the container table marked dirty. A failure
        // leaves the keeper id as it was.
        Call<ResponseFetchDocumentCoordinates> call = apiService.fetchDocumentCoordinates(mSelectedDocument.getValidObjectId());
        call.enqueue(new Callback<ResponseFetchDocumentCoordinates>() {
            @Override
            public void onResponse(Call<ResponseFetchDocumentCoordinates> call, final Response<ResponseFetchDocumentCoordinates> response) {
                if (response.isSuccessful()) {
                    ResponseFetchDocumentCoordinates coordinates = response.body();
                    AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                    mKeeperId = String.valueOf(coordinates.getCollectionOfCoordinateKeeperDto().getCoordinateKeeperDtos().getCoordinateKeeperDtos().getKeeperId());
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchDocumentCoordinates> call, Throwable t) {


            }
        });
    }

    /**
     * This API is used to perform the attach location operation or the update location operation
     */

    private void performLocationOperation() {
        // An existing, non-empty descriptor means the document already has a location to update; a
        // null or empty one means a new location is added.
        if (mSelectedDocument.getPhysicalDescriptor() != null && !mSelectedDocument.getPhysicalDescriptor().isEmpty()) {
            updateLocationOperation();
        } else {
            addLocationOperation();
        }
    }

    /**
     * This API is used to perform the add location operation
     */
    private void addLocationOperation() {
        // Local documents have their local-only rows updated in place with the new location id and
        // name; cloud documents get the location added on the server, with the private folder code
        // for HIGH security.
        mNeedToRefresh = true;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {

                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                    docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                    docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                    docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                        } else {

                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                    docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                    docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                    docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                        }

                        // Called once per returned row, so with no rows the chain does not
                        // continue.
                        checkForClipsOperation();
                    }
                }


                @Override
                public void onError(AdxDataError adxDataError) {

                }


            });
        } else {
            RequestAddCoordinateInDocument addCoordinateInDocument = null;
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),
                        mSelectedLocation.getValidObjectId(), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, addCoordinateInDocument);
                Call<String> call = apiService.addCoordinateInDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                // A "true" reply marks the container table dirty and moves on to
                                // the clips; a network failure does nothing, so the chain ends
                                // there.
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {
                addCoordinateInDocument = new RequestAddCoordinateInDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),
                        mSelectedLocation.getValidObjectId(), null);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, addCoordinateInDocument);
                Call<String> call = apiService.addCoordinateInDocument();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        }


    }

    /**
     * This API is used to perform the update location operation
     */
    private void updateLocationOperation() {
        // Replaces the location. Local rows are deleted and re-inserted with the new location;
        // cloud documents send the keeper id with the new location id to the server.
        mNeedToRefresh = true;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {

                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }

                                @Override
                                public void onError(AdxDataError adxDataError) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }
                            });


                        } else {
                            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object response) {
                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }

                                @Override
                                public void onError(AdxDataError adxDataError) {

                                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(),
                                            docDto.getName(), String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(Long.valueOf(docDto.getFolderId())),
                                            docDto.getDocumentType(), docDto.getVirtualPath(), mSelectedLocation.getName(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                            docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                                }
                            });

                        }
                        // Called once per returned row, after the delete for that row has been
                        // issued.
                        checkForClipsOperation();
                    }
                }


                @Override
                public void onError(AdxDataError adxDataError) {

                }


            });
        } else {
            RequestUpdateDocumentCoordinate updateCoordinateInDocument = null;
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                updateCoordinateInDocument = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId,
                        String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, updateCoordinateInDocument);
                Call<String> call = apiService.updateDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {
                // As in the rename step, the application's stored code is cleared while the
                // request sends this activity's copy.
                if (privateFolderCode != null) {
                    TouchDoxApplication.setmPrivateCode(null);
                }

                updateCoordinateInDocument = new RequestUpdateDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId,
                        String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(mSelectedDocument.getValidObjectId()), privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, updateCoordinateInDocument);
                Call<String> call = apiService.updateDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }

        }
    }

    /**
     * This API is used to perform the detach location operation
     */
    private void detachLocationOperation() {
        // Removes the location. Local rows are updated with null location id and name; cloud
        // documents delete the coordinate on the server by keeper id.
        mNeedToRefresh = true;
        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object response) {
                    for (DocumentDto docDto : (List<DocumentDto>) response) {
                        // The folder column is filled from the folder id, for master bin rows as
                        // well.
                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),
                                docDto.getName(), null, String.valueOf(Long.valueOf(docDto.getFolderId())),
                                docDto.getDocumentType(), docDto.getVirtualPath(), null, docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false",
                                docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
                        AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                        // As in the add step, the chain continues once per returned row.
                        checkForClipsOperation();
                    }
                }

                @Override
                public void onError(AdxDataError adxDataError) {

                }
            });
        } else {
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                privateFolderCode = TouchDoxApplication.getmPrivateCode();
                RequestDeleteDocumentCoordinate requestDeleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId, privateFolderCode);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, requestDeleteDocumentCoordinate);
                Call<String> call = apiService.deleteDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } else {

                RequestDeleteDocumentCoordinate requestDeleteDocumentCoordinate = new RequestDeleteDocumentCoordinate(TouchDoxApplication.getmUserName(), mKeeperId, null);
                ApiInterface apiService =
                        ServiceGenerator.createService(ApiInterface.class, requestDeleteDocumentCoordinate);
                Call<String> call = apiService.deleteDocumentCoordinate();
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, final Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                // Only the non-HIGH branch marks the container table dirty after a
                                // detach.
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                checkForClipsOperation();
                            } else {
                                errorOccurred();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            }
        }


    }

    /**
     * Compares the chosen clips with the existing ones. An unchanged set, equal in size and fully
     * contained, goes straight to the cache refresh; otherwise the differences are written locally
     * or sent to the server.
     */
    private void checkForClipsOperation() {
        if (mSelectedClips.size() == mExistingClips.size() && mExistingClips.containsAll(mSelectedClips)) {
            updateDocumentInCache();
        } else {
            mNeedToRefresh = true;
            // Copy of the full selection, taken before the lists below are cut down to their
            // differences.
            final List<ListDto> allSelectedClips = new ArrayList<>(mSelectedClips);
            // Drop the clips present in both lists, leaving only those to remove and those to add
            List<ListDto> same = new ArrayList<>(mExistingClips);
            same.retainAll(mSelectedClips);
            for (ListDto speaker : same) {
                mSelectedClips.remove(speaker);
                mExistingClips.remove(speaker);
            }
            for (ListDto speaker : mExistingClips) {
                clipIdsToRemove.add((String.valueOf(speaker.getValidObjectId())));
            }
            for (ListDto speaker : mSelectedClips) {
                clipNamesToAdd.add(speaker.getNotNullName());
                clipNamesToIds.add((String.valueOf(speaker.getValidObjectId())));
                String name = speaker.getNotNullName();
            }
            // Local documents keep a single clip name per row and rebuild the clip mapping; cloud
            // documents send the added names and removed ids in one request.
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<DocumentDto> docDtoList = (List<DocumentDto>) o;
                        if (allSelectedClips.size() > 0) {
                            // A local document keeps a single clip name: the first selected clip,
                            // kept or added. If none is selected, clipNamed stays null and is
                            // written as null.
                            clipNamed = allSelectedClips.get(0).getName();
                        }
                        for (final DocumentDto docDto : docDtoList) {
                            if (docDto.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getUnCategorizedBinId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getUnCategorizedBinId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }
                                });
                                // These mapping calls run right after deleteDocument is issued,
                                // without waiting for its callback.
                                // The removal is keyed by document id, not clip id, so every
                                // mapping for this document is cleared whenever any clip was
                                // removed, before the new mapping is inserted.
                                if (clipIdsToRemove.size() > 0) {
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(getApplicationContext(), docDto.getPhysicalDocumentId());
                                }
                                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipNamed);
                            } else {
                                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
                                                String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(), docDto.getVirtualPath(),
                                                docDto.getPhysicalDescriptor(), clipNamed, docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());

                                    }
                                });
                                if (clipIdsToRemove.size() > 0) {
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(getApplicationContext(), docDto.getPhysicalDocumentId());
                                }
                                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipNamed);
                            }
                            // The cache refresh runs once per row, after that row's delete has
                            // been issued.
                            updateDocumentInCache();
                        }

                    }

                    @Override
                    public void onError(AdxDataError error) {

                    }
                });

            } else {
                // HIGH security documents send the private folder code, and the cached common-room
                // rows are left as they are.
                if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                    privateFolderCode = TouchDoxApplication.getmPrivateCode();
                    RequestUpdateDocumentClip clip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, privateFolderCode);
                    Call<String> updateDocumentClip = ServiceGenerator.createService(ApiInterface.class, clip).updateDocumentClips();
                    updateDocumentClip.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                // A network failure also goes on to the cache refresh; only a
                                // non-successful reply stops with an error.
                                updateDocumentInCache();

                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.error_occured));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            updateDocumentInCache();
                        }
                    });
                } else {
                    if (privateFolderCode != null) {
                        TouchDoxApplication.setmPrivateCode(null);
                    }
                    RequestUpdateDocumentClip clip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, null);
                    Call<String> updateDocumentClip = ServiceGenerator.createService(ApiInterface.class, clip).updateDocumentClips();
                    updateDocumentClip.enqueue(new Callback<String>() {
                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                            if (response.isSuccessful()) {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
                                // Cached common-room documents under each removed clip are
                                // deleted.
                                if (clipIdsToRemove.size() > 0) {
                                    for (String clipId : clipIdsToRemove) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsByClipId(Long.valueOf(clipId), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(final Object o) {
                                                List<DocumentDto> list = (List<DocumentDto>) o;
                                                for (DocumentDto documentDto : list) {
                                                    CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {

                                            }
                                        });
                                    }
                                }
                                // For each added clip id, a successful lookup deletes the cached
                                // documents listed under that clip; when the lookup fails, the
                                // document is inserted under that clip.
                                if (clipNamesToIds.size() > 0) {
                                    for (String clipIdsToAdd : clipNamesToIds) {
                                        CRDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsByClipId(Long.valueOf(clipIdsToAdd), new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(final Object o) {
                                                List<DocumentDto> list = (List<DocumentDto>) o;
                                                for (DocumentDto documentDto : list) {
                                                    CRDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                                }
                                            }

                                            @Override
                                            public void onError(AdxDataError error) {
                                                CRDocumentDBHelper.getInstance(getApplicationContext()).insertDocumentByClipId(mSelectedDocument, Long.valueOf(clipIdsToAdd));
                                            }
                                        });
                                    }
                                }
                                updateDocumentInCache();
                            } else {
                                if (mProgressDialog != null) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mETDocumentName, getResources().getString(R.string.error_occured));
                            }
                        }

                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                            updateDocumentInCache();
                        }
                    });
                }
            }
        }
    }

    /**
     * Last step of the save chain. When something changed it reloads the document, from the
     * local-only table or from the server, into the cache and the application class, then closes
     * the screen; when nothing changed it only closes.
     */
    private void updateDocumentInCache() {


        if (mNeedToRefresh) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        List<DocumentDto> docDtoList = (List<DocumentDto>) o;
                        for (final DocumentDto docDto : docDtoList) {
                            // Each local-only row replaces the cached row and clears its clip
                            // mappings, and becomes the selected document.
                            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                    ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(EditDocumentActivity.this, docDto.getPhysicalDocumentId());
                                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(docDto);
                                    TouchDoxApplication.setmSelectedDocumentDto(docDto);
                                    mSelectedDocument = docDto;

                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                        }
                        // Closes after issuing the copies in the loop, without waiting for their
                        // callbacks.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }
                });
            } else {

                // Runs after the server returns the updated document: it stores it as the selected
                // document everywhere, refreshes the cache, and closes with RESULT_OK.
                CallbackInterface callbackInterface = new CallbackInterface() {

                    public void run(Object data) {
                        if (data != null && data instanceof ResponseFindDocumentById) {

                            final DocumentDto documentDto = ((ResponseFindDocumentById) data).getDocumentDto();
                            TouchDoxApplication.setmSelectedDocumentDto(documentDto);
                            mSelectedDocument = documentDto;
                            // HIGH security documents are not written to the cache.
                            if (mSelectedDocument.getSecurityLevel() == null || !mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(documentDto);
                                        ClipMappingDBHelper.getInstance(getApplicationContext()).removeClipById(EditDocumentActivity.this, documentDto.getId());
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                                        // A favourite whose file is missing from the favourites
                                        // folder is downloaded again with the updated details.
                                        if (mSelectedDocument.isFavourite()) {
                                            File favorfile = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString()
                                                    + File.separator + mSelectedDocument.getFolderId());
                                            if (!new File(favorfile + File.separator + FilesUtility.getFileName(mSelectedDocument)).exists()) {
                                                new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER, true).execute(mSelectedDocument);
                                            }
                                        }
                                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                                        TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                    }

                                    @Override
                                    public void onError(AdxDataError error) {
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                    }
                                });

                                // Clip mappings are rebuilt from every clip group of the returned
                                // document, one row per clip name.
                                if (documentDto.getClips().size() > 0) {
                                    for (Clip clip : documentDto.getClips()) {
                                        for (String clipName : clip.getClips()) {
                                            ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(documentDto.getId(), clipName);
                                        }
                                    }
                                }
                            }
                            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            // Hands the updated document to the viewer screen before returning to
                            // it.
                            DocumentViewerActivity.mSelectedDocument = mSelectedDocument;
                            setResult(RESULT_OK);
                            finish();
                        }

                    }
                };

                // Fetches the document by object id; the reply is parsed with Jackson, and a parse
                // error is printed while the dialog stays open.
                Call<JsonObject> call = ServiceGenerator.createService(ApiInterface.class).finddocumentbyid(mSelectedDocument.getValidObjectId());
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                        if (response.isSuccessful()) {
                            String data = response.body().toString();
                            ObjectMapper mapper = new ObjectMapper();
                            try {
                                ResponseFindDocumentById responseFindDocumentById = mapper.readValue(data, ResponseFindDocumentById.class);
                                callbackInterface.run(responseFindDocumentById);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            } catch (JsonMappingException e) {
                                e.printStackTrace();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure closes the dialog and the screen without refreshing
                        // the cache.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        finish();
                    }
                });
            }
        } else {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Confirmation dialog for deleting the document, showing its name. Yes routes local documents
     * to inActiveLocalDocument and all others to the server delete.
     */
    private void deleteDocumentDialog() {

        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView tv_Description = (TextView) dia.findViewById(R.id.tv_diag);
        tv_Description.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc), (mSelectedDocument.getNotNullName())));
        TextView tv_yes = (TextView) dia.findViewById(R.id.tv_Yes);

        tv_yes.setText(R.string.dialog_btn_yes);
        TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);

        tv_No.setText(R.string.dialog_btn_no);
        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    inActiveLocalDocument();
                } else {
                    deleteDocument();
                }

            }
        });
        // Same view as tv_No above; the No listener is attached through this second lookup.
        TextView tv_No1 = (TextView) dia.findViewById(R.id.tv_No);
        tv_No1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
        dia.show();
        // Set after show, so Back or an outside tap cannot close the dialog. Only its Yes and No
        // buttons dismiss it.
        dia.setCancelable(false);
    }

    /**
     * Marks every local-only row of the document with "true" in the column that
     * performCloudToLocalOperation fills with "false", removes the search entry, and closes the
     * screen once cached local rows are found.
     */
    protected void inActiveLocalDocument()
    {
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

            @Override
            public void onSuccess(Object result) {
                List<DocumentDto> documentDtos = (List<DocumentDto>) result;
                for( DocumentDto com: documentDtos )
                {
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(),com.getName(),String.valueOf(com.getCoordinateId()),
                            String.valueOf(com.getFolderId()),com.getDocumentType(),com.getVirtualPath(),com.getPhysicalDescriptor(),
                            com.getClipName(),com.getStatus(),com.getTagName(),String.valueOf("true"),
                            com.getPhysicalDocumentId(),com.getDocumentSize());
                            // delete local Documents
                    DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            List<DocumentDto> documentDtos = (List<DocumentDto>) result;
                            // The search entry is looked up by the document id, while the other
                            // lookups use the physical id.
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {

                                @Override
                                public void onSuccess(Object result1) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });

                            // Closes once the first cached row is seen; later rows find the screen
                            // finishing and only mark the table dirty.
                            for( DocumentDto text: documentDtos )
                            {

                                AdxSqliteDataManager.setDirty(getApplicationContext(), AdxSqliteConstants.TableName.CONTAINER,true);
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(AdxDataError error) {

                        }
                    });
                }
            }

            @Override
            public void onError(AdxDataError error) {

            }
        });
    }

    /**
     * Deletes a cloud document on the server. HIGH security documents send the private folder
     * code; "Dirty Flag" documents delete their pending new version; all others also clear the
     * cached, upload and upload-folder copies.
     */
    private void deleteDocument() {
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
            Call<String> callBack = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
            callBack.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });

        } else if (mSelectedDocument.getStatus() != null &&
                mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            // With no pending new version on the application class, nothing is sent and the screen
            // stays open.
            if (TouchDoxApplication.getNewDocumentDto() != null) {
                newDocu = TouchDoxApplication.getNewDocumentDto();
                RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(),
                        newDocu.getPhysicalDocumentUid(), null);
                Call<String> callBack  = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
                callBack.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        // Only a "true" reply removes both search entries: the one of the new
                        // version and the one of the selected document.
                        if(response.isSuccessful()&& response.body().equalsIgnoreCase("true")) {
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(newDocu);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object result) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);

                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });

                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        } else {
            // A plain document is deleted by its unique id without a private folder code.
            RequestDeleteDocument requestDeleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
            Call<String> callBack  = ServiceGenerator.createService(ApiInterface.class, requestDeleteDocument).deletedocumentservice();
            callBack.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // document deleted on the server, so also remove it locally
                        if(response.body().equalsIgnoreCase("true")) {
                            //remove selected from cached document db
                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            //remove selected from cached upload db
                            UploadContainer.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            //remove the file from the upload folder
                            File file = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +SDFolderNames.ROOT_FOLDER.toString()
                                    +File.separator+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator +mSelectedDocument.getName());
                            if (file.exists()) {
                                file.delete();
                            }

                            if (!isFinishing()) {
                                finish();
                            }
                        }
                        else
                            {
                            // Any reply other than "true" closes the screen without clearing local
                            // copies.
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure also closes the screen.
                    finish();
                }
            });
        }
    }

    /**
     * Replacing is offered only for documents with content. The camera permission is checked
     * before storage, each missing one is requested, and the flow continues in
     * onRequestPermissionsResult.
     */
    private void showReplaceActivity() {
        if (mSelectedDocument != null && mSelectedDocument.getDocumentSize() > 0) {
            // check for camera permissions
            if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                    android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    showUploadDialog();
                } else {
                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_STORAGE);
                }
            } else {
                ActivityCompat.requestPermissions(EditDocumentActivity.this, new String[]{Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    /**
     * Continues the permission flow. A granted camera moves on to the storage check; a granted
     * storage permission opens the camera directly. A denial shows a retry dialog while the system
     * still allows asking, and the settings prompt once it does not; an empty result is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(EditDocumentActivity.this,
                                android.Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            showUploadDialog();
                        } else {
                            ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_STORAGE);
                        }
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // shouldShowRequestPermissionRationale is false after the user has chosen
                        // not to be asked again, which is how a permanent denial is told apart.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            // deny permission - showing  warning dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                            new String[]{Manifest.permission.CAMERA},
                                            MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            });
                            builder.show();

                            // permission denied permanently
                        } else {
                            promptSettings();
                        }
                    }
                }
                break;
            }
            case MY_PERMISSIONS_REQUEST_STORAGE: {
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        showCamera();
                    } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // denied permission - showing  warning dialog
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle(R.string.permission_denied_heading);
                            builder.setMessage(R.string.permission_denied_message);
                            builder.setPositiveButton(R.string.i_am_sure_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton(R.string.retry_heading, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    ActivityCompat.requestPermissions(EditDocumentActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_STORAGE);
                                }
                            });
                            builder.show();

                            // permission denied permanently
                        } else {
                            promptSettings();
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Explains that the permission was denied and offers to open the app's settings page.
     */
    private void promptSettings() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.camera_permission_denied_heading);
        builder.setMessage(R.string.camera_permission_denied_message);
        builder.setPositiveButton(R.string.go_to_settings_heading,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToSettings();
                    }
                });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Same prompt with fixed English text for the storage permission.
     */
    private void giveStoragePermission() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Storage Permission Required");
        builder.setMessage("You have denied the storage permission. Please go to app settings and allow permissions.");
        builder.setPositiveButton("Go to Settings",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToSettings();
                    }
                });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Opens this app's system details page, where permissions can be granted; NEW_TASK starts it
     * as its own task.
     */
    private void goToSettings() {
        Intent myAppSettings = new Intent(android.provider.Settings
                .ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" +
                getPackageName()));
        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(myAppSettings);
    }

    /**
     * Applies one item returned by a selection screen, after the pending clear flags. Lists are
     * added to the clips, clip objects converted to lists, folders and bins replace the container,
     * and a location replaces the current one.
     */
    public void onListItemSelected(MixedDto mixedDto) {
        if (mCleanList) {
            mSelectedClips.clear();
            mCleanList = false;
        }
        if (mCleanListForLocation) {
            mSelectedLocation = null;
            mCleanListForLocation = false;
        }
        if (mixedDto instanceof ListDto) {
            mSelectedClips.add((ListDto) mixedDto);
        } else if (mixedDto instanceof ClipDto) {
            // A clip object is copied into a new list object carrying only its id, name and owner,
            // so the clip diff compares list objects throughout.
            ListDto newList = new ListDto();
            ClipDto clipDto = (ClipDto) mixedDto;
            newList.setId(clipDto.getId());
            newList.setName(clipDto.getName());
            newList.setUserName(clipDto.getUserName());
            mSelectedClips.add(newList);
        } else if (mixedDto instanceof ContainerDto_ || mixedDto instanceof UnCategorizedBinDto_) {
            // Choosing a folder or bin clears the favourite and scan-later flags on the
            // application class.
            TouchDoxApplication.setFavoriteDocument(false);
            TouchDoxApplication.setScanLater(false);
            if (mixedDto instanceof ContainerDto_) {
                mSelectedContainer = (ContainerDto_) mixedDto;
            } else {
                mSelectedContainer = (UnCategorizedBinDto_) mixedDto;
            }
        } else if (mixedDto instanceof PhysicalCoordinateDto_) {
            // Picking the location that is already chosen clears it, which makes the save detach
            // the location.
            if (mSelectedLocation != null && mSelectedLocation.equals(mixedDto))
                mSelectedLocation = null;
            else
                mSelectedLocation = (PhysicalCoordinateDto_) mixedDto;
        }
    }

    /**
     * Instance setter for the static field, so the change is seen by every instance and by later
     * screens.
     */
    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        EditDocumentActivity.mSelectedDocument = mSelectedDocument;
    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }
    /**
     * Has no body, so a step that calls it ends the save chain at that point.
     */
    private void errorOccurred() {
    }

    /**
     * Has no body; image documents get no local file work after a rename.
     */
    private void checkImageAvailablilty(DocumentDto finalDto) {

    }

    /**
     * Dispatches taps on the selection rows by view id. Shared-room documents, with commonRoomId
     * above zero, are ignored by the folder, clip, location and delete cases.
     */
    private class ModifyDocumentOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.action_button:
                    startModifyOperation();
                    break;
                case R.id.ll_select_folder:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            // Marks the folder pick as being for a local document; onResume clears
                            // the flag when this screen returns.
                            TouchDoxApplication.setLocal(true);
                            moveToFolderSelection();
                        } else {
                            moveToFolderSelection();
                        }
                    }
                    break;
                case R.id.ll_select_clips:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        moveToClipSelection();
                    }
                    break;
                case R.id.ll_select_location:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        moveToLocationSelection();
                    }
                    break;
                case R.id.rl_delete_document:
                    if(mSelectedDocument.getCommonRoomId() <=0) {
                        deleteDocumentDialog();
                    }
                    break;
            }
        }
    }
}
