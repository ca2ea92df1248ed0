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

public class EditDocumentActivity extends BaseActivity {

    public static final String EDIT_DOCUMENT_FRAGMENT = "edit document fragment";
    public static final int GET_PHOTO =1008;
    public static final int GALLERY_PHOTO =1009;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 104;
    public static final int MY_PERMISSIONS_REQUEST_STORAGE = 105;
    /**
     * Set by the caller before this activity starts. onCreate finishes when it is null, and every
     * later handler reads it without a null check.
     */
    public static DocumentDto mSelectedDocument;
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 400;
    private static final int TAKE_PHOTO = 2;
    private static final int SELECT_PHOTO = 4;
    private static final int REQ_CODE_EDIT_IMAGE = 3;
    private static final int REQUEST_CODE = 99;
    public final int POP_CURRENT_FRAGMENT_FLAG = 100;
    public static int minWidthQuality = DEFAULT_MIN_WIDTH_QUALITY;
    private MixpanelAPI mixpanel;
    private ArrayList<MixedDto> mListOfSelectionToBeSent;
    private ImageView mDiscarSave;
    private String mKeeperId;
    private ProgressDialog mDialog;
    private EditText mETDocumentName;
    private MasterLayout masterLayout;
    private Call<ResponseBody> mResponseService;
    private Call<ResponseBody> mResponseService1;
    private ImageView mIVFolderInfo;
    private ImageView mIVClipInfo;
    private ImageView mIVLocInfo;
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    private ModifyDocumentOnClickListener mClickListener;
    private ArrayList<ListDto> mSelectedClips = new ArrayList<>();
    private ArrayList<ListDto> mExistingClips = new ArrayList<>();
    private boolean mCleanList;
    private boolean mCleanListForLocation;
    List<String> clipIdsToRemove = new ArrayList<>();
    List<String> clipNamesToAdd = new ArrayList<>();
    List<String> clipNamesToIds = new ArrayList<>();
    String clipNamed = null;
    private ArrayList<MixedDto> mSelectionList = new ArrayList<>();
    private boolean mNeedToRefresh = false;
    private String privateFolderCode;
    private boolean mRefreshClip = false;
    private boolean mRefreshLocation = false;
    private String mDocName;
    private MixedDto mSelectedContainer;
    private PhysicalCoordinateDto_ mSelectedLocation;
    private TextView mTVFolderName;
    private TextView mTVClips;
    private TextView mTVLocation;
    private TextUtilities mUtils;
    private ProgressDialog mProgressDialog;
    private Button mActionButton;
    private ToggleButton mCloudButton;
    private ImageView thumb;
    private Uri fileUri;
    private long commonRoomId;
    private boolean ismExpandelayoutVisible;
    private ExpandableRelativeLayout mExpandLayout;
    private TextView mExpandButton;
    private Toolbar toolbar;
    private ArrayList<String> myFileList = new ArrayList<>();
    private Button replace_btn;
    String existingTags = "";
    private Dialog dialog;
    /**
     * Accepts directories as well as ".jpg" files so a listing can descend into subfolders. The
     * suffix check is case-sensitive, so ".JPG" files are rejected.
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
    private TextView mETTags;
    private String imageFolderPath;
    private String imageName;
    private Bitmap bitMap;
    private ArrayList<String> mListOfImagePaths = new ArrayList<>();
    private DocumentDto newDocu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_file_for_edit);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));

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
        mExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is made visible before toggle() so the expand animation has something
                // to show the first time.
                mExpandLayout.setVisibility(View.VISIBLE);

                mExpandLayout.toggle();
            }

        });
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

        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        mActionButton = (Button) findViewById(R.id.upload_file);
        mActionButton.setText(getResources().getString(R.string.save_changes));
        mCloudButton = (ToggleButton) findViewById(R.id.cloud_button);

        // Initial cloud/local state of the document
        if (mSelectedDocument != null) {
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
            // finish() does not return from onCreate. The code below runs anyway, so later steps
            // test mSelectedDocument for null again.
            finish();
        }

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
                if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
                    mCloudButton.setClickable(false);
                    // Offline, the button is made unclickable for the rest of this screen's life.
                    // Only a snackbar explains why.
                    Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                } else {
                    // A ToggleButton flips its own checked state before onClick runs. Flipping it
                    // back here restores the pre-click state, and the branches below then set the
                    // final state explicitly.
                    if (mCloudButton.isChecked()) {
                        mCloudButton.setChecked(false);
                    } else {
                        mCloudButton.setChecked(true);

                    }

                    Toast.makeText(getApplicationContext(), getResources().getString(com.scanlibrary.R.string.done), Toast.LENGTH_SHORT).show();
                    // Only documents with a commonRoomId of zero or less can be moved between
                    // cloud and local. Any positive room id falls through to the shareDox message.
                    if (mSelectedDocument.getCommonRoomId() <= 0) {
                        // A document owned by another user is treated as nominee mode. The button
                        // is disabled and nothing is moved.
                        if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
                            mCloudButton.setClickable(false);
                            Toast.makeText(getApplicationContext(), R.string.nominee_mode, Toast.LENGTH_SHORT).show();
                        } else if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                            Snackbar snackbar = Snackbar.make(mETDocumentName, getResources().getString(R.string.shareDox_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        } else {
                            if (!TouchDoxApplication.isPaid()) {
                                // Unpaid users can still move a document from local back to cloud.
                                // Only the cloud-to-local direction needs the paid feature.
                                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                                    mCloudButton.setChecked(false);
                                    removeDocFromLocal();

                                } else {
                                    mCloudButton.setClickable(false);
                                    TextUtilities textUtilities = new TextUtilities(EditDocumentActivity.this);
                                    textUtilities.featureDialogs(getResources().getString(R.string.local_only), getResources().getString(R.string.local_only_msg), getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                                }
                            } else {
                                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                                    // The moved-to-cloud flag is true only for the duration of
                                    // removeDocFromLocal() and is cleared straight after. Anything
                                    // that needs to see it must read it during that call.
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
        mETTags = (TextView) findViewById(R.id.add_tag);
        // Local documents keep their tags as one string from getTagName(). That string is appended
        // to existingTags and not put into mETTags, while cloud documents fill mETTags below.
        if (mSelectedDocument != null && mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            if (mSelectedDocument.getTagName() != null) {
                existingTags = existingTags + mSelectedDocument.getTagName();
            }
        } else {
            if (mSelectedDocument != null) {
                StringBuilder builder = new StringBuilder();
                // Cloud documents are expected to carry at least one tag group. Only the first
                // group's tags are shown.
                for (String tagName : mSelectedDocument.getTags().get(0).getTags()) {
                    builder.append(tagName + ",");
                }
                // Drops the trailing comma left by the loop, so "a,b," becomes "a,b". An empty tag
                // list leaves an empty string.
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);

                mETTags.setText(builder.toString());
            } else {
                if (!isFinishing())
                    finish();
            }
        }
        mETTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, only local files can have their tags edited, and only by paid users.
                // Cloud documents get a connectivity message. Shared-room documents get no
                // response at all.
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
                                // A "Dirty Flag" document can only have its tags edited while the
                                // application holds a new DocumentDto. Without one, an error is
                                // shown.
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


        thumb = (ImageView) findViewById(R.id.iv_document_thumbnail);

        // The long-click handler from TextUtilities.disablePaste() replaces the default long-press
        // behaviour of the name field.
        mETDocumentName.setOnLongClickListener(TextUtilities.disablePaste());
        if (mSelectedDocument != null) {
            // Document names in a common room are read-only on this screen.
            if (mSelectedDocument.getCommonRoomId() > 0) {
                mETDocumentName.setEnabled(false);
            }
        }
        replace_btn = (Button) findViewById(R.id.rl_replace_document);
        replace_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing the file is blocked for "Dirty Flag" documents. Every other status,
                // including null, goes on to the replace screen.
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
        showThumbnail();
        initVariables();


    }

    /**
     * on adding doc to local from cloud
     */
    public void addDocToLocal() {
        if (mSelectedDocument.isFavourite()) {
            TouchDoxApplication.setSavedToLocal(true);
            removeDocFromFav();
        } else {
            performCloudToLocalOperation();
        }
    }

    /**
     * Copies the document's metadata, list mappings and tags into the local-only tables, then
     * removes it from the regular document table. Afterwards the current document is replaced with
     * the local copy, and the file is stored locally.
     */
    private void performCloudToLocalOperation() {
        // The flag is set before any database work. It stays set even if a later step does not
        // complete.
        TouchDoxApplication.setLocalOnlyEnabled(true);

        // The id and unique name are captured up front because mSelectedDocument may be replaced
        // inside the callback below. saveLocalEncryptFile must receive the original values.
        long primaryId = mSelectedDocument.getId();
        String uniqueName = mSelectedDocument.getPhysicalDocumentUid();
        // Documents in "Master Bin" are filed under the uncategorized bin id instead of their
        // folder id. For example, a bin id of 7 gives folderId "7".
        String folderId = mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin") ? String.valueOf(mSelectedDocument.getUnCategorizedBinId()) : String.valueOf(mSelectedDocument.getFolderId());
        String coordId = String.valueOf(mSelectedDocument.getCoordinateId());
        String coordName = mSelectedDocument.getCoordinateName();
        String clips = null;
        // Every list name of the first list group gets its own mapping row. The clips variable
        // keeps only the last name, so the local document row holds a single list name, or null
        // when there are none.
        if (mSelectedDocument.getClips().size() > 0) {
            for (String listName : mSelectedDocument.getClips().get(0).getClips()) {
                clips = listName;
                ClipMappingDBHelper.getInstance(getApplicationContext()).insertClip(mSelectedDocument.getPhysicalDocumentId(), listName);
            }
        }
        String tags = null;
        // Same pattern as the lists: one tag row per tag, and only the last tag is passed to the
        // document row. Long.valueOf(folderId) needs folderId to be numeric, which the
        // String.valueOf above guarantees.
        if (mSelectedDocument.getTags().size() > 0) {
            for (String tagName : mSelectedDocument.getTags().get(0).getTags()) {
                tags = tagName;
                TagDBHelper.getInstance(getApplicationContext()).insertTag(Long.valueOf(folderId), mSelectedDocument.getPhysicalDocumentId(), tagName);
            }
        }
        // The document is inserted with status "Local File", which is the status onCreate checks
        // to put the button in its local state. The "false" argument is stored in the same
        // position for every local insert.
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).insertDocument(mSelectedDocument.getUserName(), mSelectedDocument.getName(), coordId, folderId, mSelectedDocument.getDocumentType(), mSelectedDocument.getVirtualPath(), coordName, clips, "Local File", tags, "false", mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());
        // The regular-table row is deleted only after the local-only row exists, so the document
        // always has at least one entry.
        DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
        // Re-reads the local-only row and writes it back into the regular table. If several rows
        // match, mSelectedDocument ends up as the last one. Errors are ignored, which leaves
        // mSelectedDocument unchanged.
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {

                for (DocumentDto dto : (List<DocumentDto>) result) {
                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(dto);
                    mSelectedDocument = dto;
                }
            }

            @Override
            public void onError(AdxDataError error) {
            }
        });
        // Runs after the table changes. It uses the ids captured before the document object was
        // swapped.
        saveLocalEncryptFile(primaryId, uniqueName);
    }

}
