/*
 * Shows one stored document and the actions a user can take on it. The document arrives through
 * the static mSelectedDocument field and is not read from the launching Intent. Its status string
 * picks the local file to use: "Dirty Flag" documents live in the upload container, and "Local
 * File" and server documents live in the temp local-only folder. PDFs are drawn page by page with
 * PdfRenderer, and images come from a cached bitmap. The buttons for notes, alerts, delete,
 * favourites, print, download, sign and sharing each check network, paid state, ownership and
 * status before they call a Retrofit endpoint or open another activity, and successful calls are
 * mirrored into the SQLite helpers. onPause closes the renderer and onResume reopens it through
 * showpdfInPreview.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.settings.InvitationDetailsActivity;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.settings.CodeLocker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DirtyDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.NoteDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.NoteDtos;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.welravik.dto.RequestDeleteAllDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.welravik.dto.RequestManageNoteCommand;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.welravik.dto.RequestRemoveNoteFromDocument;
import com.welravik.dto.RequestUploadDocumentNewProcess;
import com.lansatra.touchdox.dto.RequestVerifyAttestDocumentCommand;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.ResponseManageAddRemoveNote;
import com.welravik.dto.ResponseNoteDtoList;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TempShareBackService;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TouchImageView;
import com.welravik.utils.UploadLocalDocumentToServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.JsonObject;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callers assign the static mSelectedDocument before they start this activity. onCreate only sets
 * up its views when that field is non-null, but the click handlers read it directly, so they
 * expect it to be set.
 */
public class DocumentViewerActivity extends BaseActivity {

    private TextView mTVDocumentView,mIVLocationName,mTVFolderView,mTVDocumentSize,mTVDocumentDate;
    private TextView mHeaderText,mMessageText,mLocationInfo,mTVClipsName;
    private MixpanelAPI mixpanel;
    private ImageView mFullImageiew,mIVNote,mIVLocName,mIVVoiceTag;
    private TextView mIVEditButton;
    private ProgressBar mProgressBar;
    private RelativeLayout mLLDocView;
    private ProgressDialog mProgressDialog;
    /**
     * The descriptor, the renderer and mCurrentPage form one set. openRenderer fills the first
     * two, showPage replaces the page, and closeRenderer closes all three in the order page,
     * renderer, descriptor.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mPdfRenderer;
    private ImageView mHeadIcon,mLockFolder,seal;
    private Dialog dialog;
    private TextInputLayout mITVBOTPLayout;
    private Button mCloseButton;
    private LinearLayout ll_delete_button, ll_note_button, ll_alert_button, mLLShareButton;
    private NoteDtos mNoteForDoc;
    private String privateFolderCode;
    private DocumentDto newDocu;
    /**
     * Built from physicalIdsToDelete just before the batch delete request, because that request
     * takes an array rather than a list.
     */
    private Long []phyDocId;
    /**
     * Static, so every instance and every other screen that writes it see the same document.
     * onActivityResult replaces it with the application's copy after the lock screen returns
     * RESULT_OK.
     */
    public static DocumentDto mSelectedDocument;
    private LinearLayout ll_cardview_email,ll_cardview_whatsapp,ll_cardview_mailbox,ll_cardview_download,ll_cardview_print,ll_cardview_sign,ll_cardview_shareroom;
    /**
     * Opened in onCreate only when the local file exists. It is used only to read the
     * "securityMetadata" info entry that is sent for attestation.
     */
    private PdfReader reader;
    private String securityMetadata;
    /**
     * File paths handed to the upload helpers. uploadStatus appends to it, while replaceDocument
     * and mergeFiles clear it and put in a single path.
     */
    private ArrayList<String> mListOfFilePaths = new ArrayList<>();
    /**
     * Set by the share handlers when the document is not yet uploaded, that is when uploadStatus
     * is not 1, before they continue to email or ping.
     */
    private boolean isToEmail, isToPing=false;
    public static final String SELECTED_DOCUMENT_DTO = "selected document dto";
    private PdfRenderer.Page mCurrentPage;
    /**
     * Index of the page shown by showPage. next and previous change it, and openRenderer reuses
     * it, so the same page comes back after onPause and onResume.
     */
    private int currentPage=0;
    private TouchImageView pdfView;
    private Button next;
    private Button previous;
    /**
     * Holds the physical ids for the batch delete. deleteDocumentDialog clears it and then adds
     * only the current document, so each delete sends one id.
     */
    private ArrayList<Long> physicalIdsToDelete = new ArrayList<Long>();
    BottomSheetDialog bottomSheetDialog;
    private Toolbar toolbar;
    private EditText folderName;
    /**
     * Request code for the speech recognizer. onActivityResult uses it to route the recognized
     * text into the note field.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    RelativeLayout.LayoutParams params;
    private EditText userInputDialogEditText;

    /**
     * Static list of image paths found by extractImages and extractLocalImages. Each extraction
     * clears it before filling it, so it only holds the most recent document's images.
     */
    private static ArrayList<String> myFileList = new ArrayList<String>();
    /**
     * Keeps .jpg files and directories. Directories must pass so that listFiles can step into
     * sub-folders. Any other extension is dropped.
     */
    FileFilter filter = new FileFilter() {

        @Override
        public boolean accept(File file) {
            return file.getName().endsWith(".jpg") || file.isDirectory();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would return null.
        setContentView(R.layout.doc_viewer_layout);
        mLLDocView = (RelativeLayout) findViewById(R.id.ll_doc_viwer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The title is set only when a document has been handed over. Without one the toolbar
        // keeps its default title.
        if(mSelectedDocument != null)getSupportActionBar().setTitle(mSelectedDocument.getNotNullName());
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mTVDocumentView = (TextView)findViewById(R.id.tv_document_name);
        mIVEditButton = (TextView)findViewById(R.id.iv_edit_doc);
        mLLShareButton = (LinearLayout)findViewById(R.id.ll_share_button);
        // The share button only opens the bottom sheet. Each option on the sheet does its own
        // checks.
        mLLShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideToBottm();
            }
        });
        ll_note_button = (LinearLayout) findViewById(R.id.ll_note_button);
        // Adding a note needs a connection first and a paid account second. Offline users get the
        // local-only message, and free users get the upgrade dialog instead of the note editor.
        ll_note_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)){
                    if(TouchDoxApplication.isPaid() == true){
                        showNoteDialog();
                    }else{
                        new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.add_note_to_document),getResources().getString(R.string.add_note_message),
                                getResources().getDrawable(R.mipmap.ic_event_note_black_24dp));
                    }

                }else{
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.local_only_message_to_free_user));
                }
            }
        });

        ll_alert_button = (LinearLayout) findViewById(R.id.ll_alert_button);
        ll_alert_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in a fixed order: offline, shared room (common room id above
                // zero), not the owner, dirty, local file, and only then the alert screen. The
                // first check that matches decides the message shown.
                if (!NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)) {
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.offline_mode));
                } else if(mSelectedDocument.getCommonRoomId() > 0){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                } else if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.nominee_mode));
                }else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                    if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                        TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.shareDox_mode));
                    }
                    else if (TouchDoxApplication.getNewDocumentDto() != null) {
                        showAddAlertFragment();
                    }else {
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));
                    }
                }
                else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                }

                else {
                    showAddAlertFragment();
                }

            }
        });
        ll_delete_button = (LinearLayout) findViewById(R.id.ll_delete_button);
        ll_delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, only local files can be deleted, and only by paid users. Shared-room
                // documents do nothing, and everything else shows the offline message.
                if (!NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)) {
                    if(mSelectedDocument.getCommonRoomId() > 0){
                        // Nothing to do for shared-room documents while offline
                    }else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                        if(TouchDoxApplication.isPaid() == true){
                            showDeleteFileFragment();
                        }else{
                            new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.local_only),getResources().getString(R.string.local_only_msg),
                                    getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                        }
                    }
                    else {
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.offline_mode));
                    }
                } else if( mSelectedDocument.getCommonRoomId() > 0){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                }else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                    if (TouchDoxApplication.isPaid() == true) {
                        showDeleteFileFragment();
                    }else {
                        new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.local_only),getResources().getString(R.string.local_only_msg),
                                getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                    }
                }

                else if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.nominee_mode));
                }

                else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                    if (TouchDoxApplication.getNewDocumentDto() != null) {
                        showDeleteFileFragment();
                    }else {
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));
                    }
                }
                else {
                    showDeleteFileFragment();
                }

            }
        });

        // The edit screen receives the document through its own static field and returns under
        // request code 1001. That is the same code the lock screen uses, so the result goes
        // through the same branch in onActivityResult.
        mIVEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditImageActivity();
            }
        });

        mTVFolderView = (TextView)findViewById(R.id.tv_document_folder_name);
        mTVDocumentSize = (TextView)findViewById(R.id.document_size);
        mTVDocumentDate = (TextView)findViewById(R.id.document_date);
        mIVLocationName = (TextView)findViewById(R.id.tv_document_location);
        mTVClipsName = (TextView)findViewById(R.id.tv_document_clips);
        mIVLocName = (ImageView)findViewById(R.id.iv_loc_doc);
        mFullImageiew = (ImageView)findViewById(R.id.fullView);
        mProgressBar = (ProgressBar)findViewById(R.id.pb_searching);
        mIVNote = (ImageView) findViewById(R.id.note);

        mLockFolder = (ImageView)findViewById(R.id.iv_lock_doc);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateActionBarText disables next on the last page. showPage also ignores an
                // index past the end.
                currentPage++;
                showPage(currentPage);
            }
        });
        previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // previous is disabled on page 0, and showPage ignores negative indexes.
                currentPage--;
                showPage(currentPage);
            }
        });

        pdfView = (TouchImageView) findViewById(R.id.pdfView);
        // Analytics instance for this screen. The view event is tracked once per creation, and
        // queued events are flushed in onDestroy.
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        mixpanel.track("Document view (P)");
        mFullImageiew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-screen viewer reads the document from its own static field, so that
                // field is set before the activity starts.
                DocumentFullView.mSelectedDocument = mSelectedDocument;
                Intent newIntent = new Intent(DocumentViewerActivity.this, DocumentFullView.class);
                startActivity(newIntent);

            }
        });

        // Paid users with a private code go to the lock/unlock screen. Paid users without one are
        // offered the code setup screen under request 1002, which onActivityResult has no branch
        // for. Free users get the upgrade dialog.
        mLockFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TouchDoxApplication.isPaid()){
                    if(TouchDoxApplication.isPrivateCodeEnabled()){
                        moveToPrivateCodeActivity();
                    }
                    else{
                        new AlertDialog.Builder(DocumentViewerActivity.this)
                                .setTitle(R.string.code_locker)
                                .setMessage(getResources().getString(R.string.set_code))
                                .setPositiveButton(R.string.set_alarm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        Intent intent = new Intent(DocumentViewerActivity.this, CodeLocker.class);
                                        startActivityForResult(intent, 1002);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .show()
                                .setCancelable(false);
                    }
                }else {
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.code_locker_msg),
                            getResources().getDrawable(R.mipmap.ic_cool_code_locker));

                }

            }

        });
        // Picks the local copy used for attestation. "Dirty Flag" uses
        // UPLOAD_CONTAINER/<fileName>. "Local File" uses TEMP_LOCAL_ONLY/<name>. Other documents
        // use TEMP_LOCAL_ONLY/Secured_<name> when the secured-PDF flag is set, or
        // TEMP_LOCAL_ONLY/<name> otherwise. For a name "invoice.pdf" with the flag set, the path
        // ends in "Secured_invoice.pdf".
        File file = null;

        if (mSelectedDocument != null && mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString())  + File.separator + ((mSelectedDocument .getFileName())));
        }
        else if (mSelectedDocument != null && mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getName())));
        }

        else {
            if(mSelectedDocument != null){
                if(TouchDoxApplication.isSecuredPdf()){
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + "Secured_" + (mSelectedDocument.getName()));
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + (mSelectedDocument.getName()));

                }
            }
        }

        if(file !=null && file.exists()){
            long fileSizeV2 = file.length();
            long downloadedDocSize = mSelectedDocument.getDocumentSize();
            // Any existing file is tried as a PDF. If iText cannot open it, for example because it
            // is an image, the IOException is printed and reader stays null, so no seal view is
            // added.
            try {
                reader = new PdfReader(file.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (reader != null) {
                // The entry may be absent, in which case null is sent. The server then decides
                // whether the document is attested.
                securityMetadata = reader.getInfo().get("securityMetadata");//get attestation data from the pdf file
                verifyAttestation(securityMetadata);
                // The seal view is added at the bottom left, 300 pixels above the bottom edge,
                // with no image yet. verifyAttestation sets the image and click handler only when
                // the server answers "originalAttested".
                seal = new ImageView(DocumentViewerActivity.this);
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.setMargins(0, 0, 0, 300);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                seal.setLayoutParams(params);
                mLLDocView.addView(seal);
            }
        }


        if (mSelectedDocument != null) {
            // Only a security level of "HIGH", in any letter case, switches to the locked icon
            // here. Other levels keep the layout's default icon.
            if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                mLockFolder.setImageDrawable(getResources().getDrawable(R.mipmap.ic_lock_black));
            }
            mTVDocumentView.setText(mSelectedDocument.getNotNullName());
            mTVFolderView.setText(mSelectedDocument.getVirtualPath());
            // The stored creation date is reformatted by AdxDBUtils for display.
            String formatedDate = AdxDBUtils.getDocumentDateCreatedFormat(mSelectedDocument.getDateCreated());
            mTVDocumentDate.setText(formatedDate);
            // Converted to a readable size by getDocSize; a size of zero or less shows "N/A".
            mTVDocumentSize.setText(getDocSize(mSelectedDocument.getDocumentSize()));

            // Server and local documents join the clips of their first clip group with commas,
            // then drop the trailing comma. For clips ["tax","home"] the text is "tax,home". Dirty
            // documents show their single clip name instead.
            StringBuilder clipBuilder = new StringBuilder();
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                // Only the first clip group is read. A document without clip groups shows none.
                if (mSelectedDocument.getClips().size() > 0)
                for (String clip : mSelectedDocument.getClips().get(0).getClips()) {
                    clipBuilder.append(clip + ",");
                }
                if (clipBuilder.length() > 0) {
                    clipBuilder.deleteCharAt(clipBuilder.length() - 1);
                }
            }else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                if(mSelectedDocument.getClipName() != null && !mSelectedDocument.getClipName().isEmpty()){
                    clipBuilder.append(mSelectedDocument.getClipName());
                }
            } else {
                if (mSelectedDocument.getClips().size() > 0)
                for (String clip : mSelectedDocument.getClips().get(0).getClips()) {
                    clipBuilder.append(clip + ",");
                }
                if (clipBuilder.length() > 0) {
                    clipBuilder.deleteCharAt(clipBuilder.length() - 1);
                }
            }
            if(clipBuilder.toString() != null)
                mTVClipsName.setText(clipBuilder.toString());
            else
                mTVClipsName.setText("None");
            // The physical location text falls back to "None" when the document has none.
            if(mSelectedDocument.getPhysicalDescriptor() != null)
                mIVLocationName.setText(mSelectedDocument.getPhysicalDescriptor());
            else
                mIVLocationName.setText("None");
            // The flag is set elsewhere when a secured PDF has had its password removed. Paid
            // users are asked whether to save the unlocked copy. Free users have the flag cleared
            // at once so the prompt does not repeat, and see the upgrade dialog.
            if(TouchDoxApplication.isToReplaceSecuredPdf()){
                if(TouchDoxApplication.isPaid() == true){
                    showConfirmationDialogPaidUser();
                }else {
                    TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.password_removal_heading),getResources().getString(R.string.password_removal_message),
                            getResources().getDrawable(R.mipmap.ic_cool_code_locker));
                }
            }
            // Notes are fetched on every creation. The note icon only turns active and clickable
            // after the server returns at least one note.
            fetchNoteForTheDocument();

            // The upload state is checked only online, for documents that are not local-only, and
            // whose uploadStatus is 0 or 2. The progress bar shown here is hidden by uploadStatus
            // only when the server reports 1.
            if (NetworkUtility.isNetworkConnected(this)) {
                if(mSelectedDocument.getStatus()== null || !mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    if (mSelectedDocument.getUploadStatus() == 0 || mSelectedDocument.getUploadStatus() == 2) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        uploadStatus();
                    }
                }
            }
            showpdfInPreview();
            // Favourites cannot be locked, so the lock icon is hidden. onCreateOptionsMenu applies
            // the same rule again when the menu is built.
            if (mSelectedDocument.isFavourite()) {
                mLockFolder.setVisibility(View.GONE);
            }
        }
        // The first-sign-in congratulation dialog takes priority. Otherwise, after an upload
        // dialog and with a connection, the flag is reset so the reward dialog shows once, unless
        // the user chose "don't show again".
        if (TouchDoxApplication.isFirstTimeSignIn() == true) {
            showoneTimeUpliadDialog();
        } else if (TextUtilities.isNetworkAvailable(DocumentViewerActivity.this) == true && TouchDoxApplication.isIsFromUploadDialog() == true) {
            TouchDoxApplication.setIsFromUploadDialog(false);
            SharedPreferences sharedPref =getSharedPreferences("HideDialogView", Context.MODE_PRIVATE);
            if (!sharedPref.getBoolean("hideMyDialogView",false)) {
                featureDialogs();
            }
        }
    }

    /**
     * The group index is the integer part of log base 1024 of the size. For 1536 bytes,
     * log10(1536)/log10(1024) is about 1.06, which gives group 1, and 1536/1024 = 1.5, so the
     * result is "1.5 KB". For 500 bytes the group is 0 and the result is "500 byte".
     */
    public static String getDocSize(long docSize) {
        if (docSize <= 0) return "N/A";
        final String[] units = new String[]{"byte", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(docSize) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(docSize / (Math.pow(1024, digitGroups))) + " " + units[digitGroups];
    }

    /**
     * Starts the platform recognizer with a free-form model and US English. The result comes back
     * in onActivityResult under REQ_CODE_SPEECH_INPUT. Devices without a recognizer throw
     * ActivityNotFoundException, which is turned into a toast.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");

        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.speech_prompt));
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            Toast.makeText(this,
                    getString(R.string.speech_not_supported),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sheet and its seven option views are inflated again on each call, and the fields are
     * rebound to the new views. The email and ping handlers dismiss the sheet, while the other
     * options leave it open.
     */
    public void slideToBottm() {

        View shareview = LayoutInflater.from(DocumentViewerActivity.this).inflate(R.layout.slipe_bottom_up_dialog, null);
        bottomSheetDialog = new BottomSheetDialog(this);
        ll_cardview_email = (LinearLayout) shareview.findViewById(R.id.ll_cardview_email);
        ll_cardview_whatsapp= (LinearLayout) shareview.findViewById(R.id.ll_cardview_whatsapp);
        ll_cardview_mailbox = (LinearLayout) shareview.findViewById(R.id.ll_cardview_mailbox);
        ll_cardview_print = (LinearLayout) shareview.findViewById(R.id.ll_cardview_print);
        ll_cardview_download = (LinearLayout) shareview.findViewById(R.id.ll_cardview_download);
        ll_cardview_sign = (LinearLayout) shareview.findViewById(R.id.ll_cardview_sign);
        ll_cardview_shareroom = (LinearLayout) shareview.findViewById(R.id.ll_cardview_shareroom);
        bottomSheetDialog.setContentView(shareview);
        bottomSheetDialog.show();

        // Local-only documents cannot be emailed. For the other documents, emailOperation runs in
        // both branches, and a not-yet-uploaded document also sets isToEmail first.
        ll_cardview_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                }
                else if (mSelectedDocument.getUploadStatus() == 1) {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    emailOperation();
                } else {
                    if (bottomSheetDialog != null) {
                        bottomSheetDialog.dismiss();
                    }
                    isToEmail = true;
                    emailOperation();
                }

            }
        });

        ll_cardview_whatsapp .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTowhatsapp();
            }
        });
        // Ping needs a connection. Unlike showSharePopup, this path opens the ping screen
        // immediately even when the document is not uploaded, and sets isToPing afterwards.
        ll_cardview_mailbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)){
                    if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                    }
                    else if (mSelectedDocument.getUploadStatus() == 1) {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }
                        showPingFragment();
                    } else {
                        if (bottomSheetDialog != null) {
                            bottomSheetDialog.dismiss();
                        }

                        showPingFragment();
                        isToPing = true;
                    }
                }else{
                    TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.offline_mode));
                }

            }
        });
        ll_cardview_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                printDocument();
            }
        });
        ll_cardview_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDocument();
            }
        });
        ll_cardview_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signDocument();

            }
        });

        // Adding to a shared room needs a paid account first and a connection second.
        ll_cardview_shareroom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TouchDoxApplication.isPaid() == true) {
                    if (NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)) {
                        moveToAddShareDox();
                    } else {
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.offline_mode));

                    }
                }else {
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.common_room),getResources().getString(R.string.share_dox_msg),
                            getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                }
            }
        });
    }

    /**
     * A single button, labelled with the cancel string, only dismisses the dialog.
     */
    private void showoneTimeUpliadDialog() {


        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(DocumentViewerActivity.this).
                setTitle(getResources().getString(R.string.congratulations_heading)).
                setMessage(getResources().getString(R.string.you_have_uploaded)).
                setPositiveButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                }).show();
    }


    /**
     * The message string gets a coloured HTML fragment through String.format, and Html.fromHtml
     * turns it into styled text. Tapping the message opens the earn-and-redeem guide. The negative
     * button stores hideMyDialogView = true in the "HideDialogView" preferences, which onCreate
     * checks before calling this again.
     */
    public void featureDialogs() {
        View newview = LayoutInflater.from(DocumentViewerActivity.this).inflate(R.layout.after_upload_power_coins_dialog, null);
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setView(newview);
        mHeadIcon = (ImageView) newview.findViewById(R.id.md_styled_header_pic);
        mHeaderText = (TextView) newview.findViewById(R.id.title);
        mMessageText = (TextView) newview.findViewById(R.id.message);
        String text = String.format(getString(R.string.after_upload_dialog_message), "<font color=\"#FDB914\">My Power Coin</font>");
        mMessageText.setText(Html.fromHtml(text));

        mMessageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iEarnAndRedeem = new Intent(DocumentViewerActivity.this, GuideToHowToEarnAndRedeemActivity.class);
                startActivity(iEarnAndRedeem);
            }
        });
        mHeadIcon.setImageDrawable(getResources().getDrawable(R.mipmap.ic_gift_icon));
        mHeaderText.setText(getResources().getString(R.string.congratulations_heading));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setNegativeButton(R.string.don_not_show_again, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences sharedPref = getSharedPreferences("HideDialogView", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("hideMyDialogView", true);
                // commit writes the flag synchronously, so the next onCreate sees it even if the
                // process ends soon after.
                editor.commit();
                dialog.dismiss();

            }

        });
        dialogBuilder.setPositiveButton(R.string.sign_up_a_friend_heading_small, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent iSignUpFriend = new Intent(DocumentViewerActivity.this, InvitationDetailsActivity.class);
                startActivity(iSignUpFriend);
            }
        });

        android.support.v7.app.AlertDialog upload_dialog = dialogBuilder.create();
        upload_dialog.show();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The paid flag is reloaded from the "AppProps" preferences on every resume, so a purchase
        // made on another screen is seen before any button checks isPaid.
        TouchDoxApplication.setPaid(new TextUtilities(getApplicationContext()).loadAppBooleanPropsFromSharedPreference(getApplicationContext(), "AppProps", "isPaid"));
        // onPause closed the renderer, so the preview is rebuilt here. openRenderer reuses
        // currentPage, so the reader returns to the page it was on.
        showpdfInPreview();
    }

    /**
     * Renders the first page through PdfRenderer for PDFs. The type is taken from the extension of
     * getName(), or of getFileName() for dirty documents. Both "pdf" and "application/pdf" are
     * accepted because the helper may return either form. The image branches show the cached
     * bitmap when there is one.
     */
    private void showpdfInPreview() {
        String type = null;
        if (mSelectedDocument != null) {
            type = TextUtilities.getFileExtension(mSelectedDocument.getName());
            // For dirty documents the type comes from getFileName, and the file is read from the
            // upload container. TEMP_LOCAL_ONLY/<id> is used as a marker: images are extracted
            // only when it is missing, and then the upload-container file is rendered.
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                String newDocType = TextUtilities.getFileExtension(mSelectedDocument.getFileName());
                File fileNew = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString())  + File.separator + ((mSelectedDocument .getFileName())));
                if (newDocType.equalsIgnoreCase("application/pdf")) {
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getId())));
                    if (!file.exists()) {
                        try {
                            extractImages(mSelectedDocument, fileNew.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    openRenderer(fileNew.getAbsolutePath());
                }  else if (newDocType.equalsIgnoreCase("pdf")) {
                    File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getId())));
                    if (!file.exists()) {
                        try {
                            extractImages(mSelectedDocument, fileNew.getAbsolutePath());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    openRenderer(fileNew.getAbsolutePath());
                }
                else if(fileNew.exists()) {
                    Drawable.createFromPath(fileNew.getAbsolutePath());
                }
            } else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                // Local-only documents are read from TEMP_LOCAL_ONLY/<name>. The extraction marker
                // and the image cache are both keyed by the physical document id, not by getId().
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getName())));
                if (file.exists()) {
                    if (type.equalsIgnoreCase("application/pdf")) {
                        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getPhysicalDocumentId())));
                        if (!file1.exists()) {
                            try {
                                extractLocalImages(mSelectedDocument, file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        openRenderer(file.getAbsolutePath());
                    }  else if (type.equalsIgnoreCase("pdf")) {
                        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getPhysicalDocumentId())));
                        if (!file1.exists()) {
                            try {
                                extractLocalImages(mSelectedDocument, file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        openRenderer(file.getAbsolutePath());
                    } else {
                        InputStream ims = null;
                        // The image is found under the physical document id. The decoded bitmap is
                        // shown in the preview, and the method returns early on success.
                        File fileLocal = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
                        if (fileLocal.exists()) {
                            try
                            {
                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                                ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId()));
                                System.out.println("InputStream::::::::"+ims);
                                // The whole file is read in 1 KB chunks until read returns -1,
                                // then decoded once. BitmapFactory returns null for bytes it
                                // cannot decode, and setImageBitmap(null) then leaves the view
                                // empty.
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                int nRead;
                                byte[] data = new byte[1024];
                                while ((nRead = ims.read(data)) != -1) {
                                    buffer.write(data, 0, nRead);
                                }
                                byte[] dataIm = buffer.toByteArray();
                                Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                                mFullImageiew.setImageBitmap(bMap);
                                ims.close();
                                return;
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                    }
                }
            } else {
                // Server documents use the same secured/plain name choice as onCreate, so the
                // preview and the attestation read the same file.
                File file;
                if(TouchDoxApplication.isSecuredPdf()){
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + "Secured_" + (mSelectedDocument.getName()));
                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + (mSelectedDocument.getName()));
                }


                if (file.exists()) {
                    if (type.equalsIgnoreCase("application/pdf")) {
                        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getId())));
                        if (!file1.exists()) {
                            try {
                                extractImages(mSelectedDocument, file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        openRenderer(file.getAbsolutePath());
                    } else if (type.equalsIgnoreCase("pdf")) {
                        File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + ((mSelectedDocument.getId())));
                        if (!file1.exists()) {
                            try {
                                extractImages(mSelectedDocument, file.getAbsolutePath());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        openRenderer(file.getAbsolutePath());
                    }else if (type.equalsIgnoreCase("image/jpeg") || type.equalsIgnoreCase("image/png") || type.equalsIgnoreCase("image/gif") || type.equalsIgnoreCase("image/tiff")) {
                        InputStream ims = null;
                        File fileLocal = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
                        if (fileLocal.exists()) {
                            try
                            {

                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                                ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
                                System.out.println("InputStream::::::::"+ims);
                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                                int nRead;
                                byte[] data = new byte[1024];
                                while ((nRead = ims.read(data)) != -1) {
                                    buffer.write(data, 0, nRead);
                                }
                                byte[] dataIm = buffer.toByteArray();
                                Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                                mFullImageiew.setImageBitmap(bMap);
                                ims.close();
                                return;
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }

                        }
                        else {
                            File fileNew = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
                            if(fileNew.exists()) {
                                Drawable.createFromPath(file.getAbsolutePath());
                                Bitmap bitmap = BitmapFactory.decodeFile(fileNew.getAbsolutePath());
                                saveBitmapInLocal(mSelectedDocument.getId(), bitmap);

                                if(fileNew.exists()){
                                    fileNew.delete();

                                }
                            }

                        }
                    } else {
                        File fileNew = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getName());
                        if (fileNew.exists()) {
                            Drawable.createFromPath(file.getAbsolutePath());
                        }
                    }

                }
            }


        }
    }

    /**
     * A null bitmap returns after only the root folder check. Both branches compress to JPEG at
     * quality 100 and write only when TEMP_LOCAL_ONLY/<id> does not exist yet, so an existing
     * cache file is never replaced. The first branch also creates the folder.
     */
    private void saveBitmapInLocal(long id, Bitmap bitmap) {
        FilesUtility.createSDFolderIfNotExist();
        File filedir = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()));
        if (bitmap == null) {
            return;
        }
        if (!filedir.exists()) {
            FilesUtility.createFolder(SDFolderNames.TEMP_LOCAL_ONLY.toString());
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                File file_lc = new File(filedir.getAbsolutePath() + File.separator + id);
                if (!file_lc.exists()) {
                    file_lc.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file_lc);
                    fos.write(stream.toByteArray());
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] byte_arr = stream.toByteArray();
                File file_lc = new File(filedir.getAbsolutePath() + File.separator + id);
                if (!file_lc.exists()) {
                    file_lc.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file_lc);
                    fos.write(stream.toByteArray());
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Walks every page with iText's content parser (pages are numbered from 1). The listener
     * writes each embedded image under TEMP_LOCAL_ONLY/<physicalId>/ using the pattern "Img%s.%s".
     * Afterwards the .jpg files found there are listed, and their paths are put into myFileList.
     */
    private void extractLocalImages(DocumentDto docDto, String selectedPdfPath) throws IOException {
        PdfReader reader = new PdfReader(selectedPdfPath);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        File outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())
               + File.separator + mSelectedDocument.getPhysicalDocumentId()+ File.separator);
        // mkdir creates only the last folder level, so TEMP_LOCAL_ONLY must already exist. An
        // existing folder is emptied first, so images from an earlier extraction do not mix with
        // the new ones.
        if(!outputDirectory.exists())
        {
            outputDirectory.mkdir();
        }
        else {
            FileUtils.cleanDirectory(outputDirectory);
        }
        // The two %s slots in the pattern are filled by the listener for each image it receives.
        MyImageRenderListener listener = new MyImageRenderListener(outputDirectory.getAbsolutePath() + "/Img%s.%s");
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            parser.processContent(i, listener);
        }
        reader.close();
        String path = outputDirectory.toString();
        // Only .jpg files pass the filter, so images written with other extensions are not counted
        // or listed.
        ArrayList<File> imagesPDF = listFiles(path);

        if (imagesPDF.size() > 0) {
            for (File img : imagesPDF) {
                Bitmap bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                  bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    File tempFile = new File(img.getAbsolutePath() + File.separator + ("0"));
                    if (!tempFile.exists()) {
                        tempFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        fos.write(os.toByteArray());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Both the single-image and the multi-image branch clear myFileList and end with the path
        // of every listed image. The multi-image branch returns after reading one file.
        if (imagesPDF.size() > 0) {
            if (imagesPDF.size() == 1) {
                if (myFileList != null) {
                    myFileList.clear();
                    for (File imgs : imagesPDF) {
                        InputStream ims = null;
                        try
                        {
                            ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + ("0")));
                            System.out.println("InputStream::::::::"+ims);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            int nRead;
                            byte[] data = new byte[1024];
                            while ((nRead = ims.read(data)) != -1) {
                                buffer.write(data, 0, nRead);
                            }
                            byte[] dataIm = buffer.toByteArray();
                            Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                            ims.close();

                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        myFileList.add(imgs.getAbsolutePath());
                    }
                }

            } else {
                if (myFileList != null) {
                    myFileList.clear();
                    for (File imgs : imagesPDF) {
                        myFileList.add(imgs.getAbsolutePath());
                    }
                    if (imagesPDF.size() > 0) {
                        InputStream ims = null;
                        try
                        {
                            ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + ("0")));
                            System.out.println("InputStream::::::::"+ims);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            int nRead;
                            byte[] data = new byte[1024];
                            while ((nRead = ims.read(data)) != -1) {
                                buffer.write(data, 0, nRead);
                            }
                            byte[] dataIm = buffer.toByteArray();
                            Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                            ims.close();
                            return;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the file read-only and builds a PdfRenderer over it, then shows currentPage. That
     * index is not reset here, so a renderer reopened after onPause shows the same page. Open
     * errors are printed, and the fields keep their previous values.
     */
    private void openRenderer(String attachmentPath1) {
        File file = new File(attachmentPath1);
        try {
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            showPage(currentPage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same steps as extractLocalImages, but the output folder is keyed by
     * mSelectedDocument.getId(), not by the physical id or the docDto argument. The folder is
     * created one level deep or emptied before the pages are parsed.
     */
    private void extractImages(DocumentDto docDto, String selectedPdfPath) throws IOException {
        PdfReader reader = new PdfReader(selectedPdfPath);
        PdfReaderContentParser parser = new PdfReaderContentParser(reader);
        File outputDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())
                + File.separator + mSelectedDocument.getId()+ File.separator);
        if(!outputDirectory.exists())
        {
            outputDirectory.mkdir();
        }
        else {
        FileUtils.cleanDirectory(outputDirectory);
        }
        MyImageRenderListener listener = new MyImageRenderListener(outputDirectory.getAbsolutePath() + "/Img%s.%s");
        // processContent sends every image on page i to the listener, which writes it to disk.
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            parser.processContent(i, listener);
        }
        reader.close();
        String path = outputDirectory.toString();
        ArrayList<File> imagesPDF = listFiles(path);

        if (imagesPDF.size() > 0) {
            for (File img : imagesPDF) {
                Bitmap bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
                try {
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    File tempFile = new File(img.getAbsolutePath() + File.separator + ("0"));
                    if (!tempFile.exists()) {
                        tempFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        fos.write(os.toByteArray());
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // myFileList is cleared and refilled with the listed image paths in both branches.
        if(imagesPDF.size() > 0){
            if(imagesPDF.size() == 1){
                if(myFileList != null){
                    myFileList.clear();
                    for (File imgs : imagesPDF) {
                        InputStream ims = null;
                        try
                        {
                            ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + ("0")));
                            System.out.println("InputStream::::::::"+ims);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            int nRead;
                            byte[] data = new byte[1024];
                            while ((nRead = ims.read(data)) != -1) {
                                buffer.write(data, 0, nRead);
                            }
                            byte[] dataIm = buffer.toByteArray();
                            Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                            ims.close();

                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                        myFileList.add(imgs.getAbsolutePath());
                    }
                }

            }else {
                if(myFileList != null){
                    myFileList.clear();
                    for (File imgs : imagesPDF){
                        myFileList.add(imgs.getAbsolutePath());
                    }
                    if(imagesPDF.size()>0){
                        InputStream ims = null;
                        try
                        {
                            ims = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + ("0")));
                            System.out.println("InputStream::::::::"+ims);
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            int nRead;
                            byte[] data = new byte[1024];
                            while ((nRead = ims.read(data)) != -1) {
                                buffer.write(data, 0, nRead);
                            }
                            byte[] dataIm = buffer.toByteArray();
                            Bitmap bMap = BitmapFactory.decodeByteArray(dataIm, 0, dataIm.length);
                            ims.close();
                            return;
                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the recursive search from a single root folder.
     */
    private ArrayList<File> listFiles(String root_pdf) {
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(new File(root_pdf));

        return listFiles(dirs);
    }

    /**
     * Folders are replaced by their children that pass filter, and each child list is searched
     * recursively. Plain files are collected as they are found. A null child list, returned by
     * listFiles on an I/O error, is skipped.
     */
    private ArrayList<File> listFiles(ArrayList<File> files) {
        ArrayList<File> fils = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isDirectory()) {
                File file = files.get(i);
                files.remove(i);
                File[] list = file.listFiles(filter);
                if (list != null) {
                    ArrayList<File> myList = new ArrayList<>();
                    for (int j = 0; j < list.length; j++) {
                        myList.add(list[j]);
                    }
                    fils.addAll(listFiles(myList));
                }
            } else {
                fils.add(files.get(i));
            }

        }

        return fils;
    }

    private void showPage(int index) {
        // Returns without change when no renderer is open or the index is outside 0..pageCount-1.
        // For a 3-page file, indexes 0, 1 and 2 render, and 3 or -1 do nothing.
        if (mPdfRenderer == null || mPdfRenderer.getPageCount() <= index || index < 0) {
            return;
        }
        try {
            // PdfRenderer allows only one open page at a time, so the previous page must be closed
            // before openPage.
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCurrentPage = mPdfRenderer.openPage(index);
        // Page size is given in points, so a 612 x 792 point page becomes a 612 x 792 ARGB_8888
        // bitmap. Rendering with null clip and null transform fills the whole bitmap.
        final Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(),
                Bitmap.Config.ARGB_8888);
        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfView.setImageBitmap(bitmap);
        updateActionBarText();
    }

    /*
     * Enables or disables the page navigation buttons for the current page
     */
    private void updateActionBarText() {
        // With 3 pages at index 2, previous is enabled because 2 != 0, and next is disabled
        // because 2 + 1 < 3 is false.
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        // Enable/disable the previous and next buttons as applicable
        previous.setEnabled(index != 0);
        next.setEnabled(index + 1 < pageCount);
    }

    /**
     * The document is handed to the lock screen through the application object. On RESULT_OK,
     * onActivityResult reads it back from the application's selected-document getter.
     */
    private void moveToPrivateCodeActivity() {
        Intent privateCodeIntent = new Intent(DocumentViewerActivity.this, LockUnlockDocumentActivity.class);
        TouchDoxApplication.setmDocumentDto(mSelectedDocument);
        startActivityForResult(privateCodeIntent, 1001);
    }

    /**
     * Request 1001 comes back from both the lock screen and the edit screen. In either case a
     * RESULT_OK reloads the document from the application and updates the lock icon.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001: {
                if (resultCode == RESULT_OK) {
                    mSelectedDocument = TouchDoxApplication.getmSelectedDocumentDto();
                    // Any level other than "HIGH", including null, shows the open-lock icon after
                    // the round trip.
                    if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                        mLockFolder.setImageDrawable(getResources().getDrawable(R.mipmap.ic_lock_black));
                    } else {
                        mLockFolder.setImageDrawable(getResources().getDrawable(R.mipmap.ic_lock_open_black));
                    }
                }
                break;
            }
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != intent) {
                    ArrayList<String> result = intent
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The recognizer is started only from the voice icon inside showNoteDialog, so
                    // folderName already points at that dialog's text field here. The first result
                    // is the recognizer's best match.
                    folderName.setText(result.get(0));

                }
                break;
            }
        }


    }

    /**
     * Shows a long red Snackbar on the document layout. The action has no listener, so it only
     * closes the bar.
     */
    public void notifyUser(String msg) {
        Snackbar snackbar = Snackbar
                .make(mLLDocView, msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(Color.RED);
        snackbar.show();
    }

    /**
     * Asks the server for the notes of this physical document. The loop keeps the last note in the
     * list. When there is one, it is cached in NoteDBHelper, and the icon becomes orange and opens
     * shownote. An empty list, an HTTP error or a network failure leaves the icon as it was.
     */
    private void fetchNoteForTheDocument() {
        ServiceGenerator.createService(ApiInterface.class).fetchNote(mSelectedDocument.getPhysicalDocumentId()).enqueue(new Callback<ResponseNoteDtoList>() {
            @Override
            public void onResponse(Call<ResponseNoteDtoList> call, Response<ResponseNoteDtoList> response) {
                if (response.isSuccessful()) {

                    List<NoteDtos> listNote = response.body().getNoteDto();

                    for (NoteDtos objNote : listNote) {
                        mNoteForDoc = objNote;
                    }
                    if (mNoteForDoc != null) {
                        NoteDBHelper.getInstance(getApplicationContext()).insertNotes(mNoteForDoc);
                        mIVNote.setImageDrawable(getResources().getDrawable(R.mipmap.ic_note_orange));
                        mIVNote.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shownote();
                            }
                        });

                    }

                } else {

                }

            }

            @Override
            public void onFailure(Call<ResponseNoteDtoList> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the note's text, author and reformatted date. The dialog cannot be cancelled by
     * touching outside, so the user must press OK or delete. Delete dismisses it and then asks the
     * server to remove the note.
     */
    private void shownote() {
        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.view_note);
        final TextView mMessageText = (TextView) dia.findViewById(R.id.message);
        mMessageText.setText(mNoteForDoc.getNoteText());
        final TextView createdby = (TextView) dia.findViewById(R.id.created_by);
        createdby.setText(mNoteForDoc.getUserName());
        TextView createdDate = (TextView) dia.findViewById(R.id.created_date);
        String date = (showDateFormat(mNoteForDoc.getCreatedDate()));
        System.out.println(":::::::" + date);
        createdDate.setText(date);
        TextView buttonp = (TextView) dia.findViewById(R.id.btn_p);
        TextView buttonn = (TextView) dia.findViewById(R.id.btn_n);
        buttonn.setText(getResources().getString(R.string.delete));
        buttonp.setText(getResources().getString(R.string.ok));
        buttonn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                removeNoteFromDocument();
            }
        });

        buttonp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
        dia.show();
        dia.setCancelable(false);

    }

    /**
     * The pattern expects a literal ".000Z" ending, so only times with zero milliseconds parse.
     * Because 'Z' is literal, the time is read in the device's default zone. A parsed value is
     * printed as MM-dd-yyyy, and anything unparseable gives an empty string.
     */
    public String showDateFormat(String dateNow) {

        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'");
        SimpleDateFormat alarmtft = new SimpleDateFormat("MM-dd-yyyy");
        Date date = null;
        try {
            date = ft.parse(dateNow);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String AlarmName = "";

        if (date != null) {
            AlarmName = alarmtft.format(date);
        }
        System.out.println(AlarmName);
        return AlarmName;
    }

    /**
     * Does nothing when no note is loaded. Success requires HTTP success, a status of 2000 and an
     * empty failed-delete list. Then the icon turns white and the cached note is deleted. A status
     * of 2000 with failures, or another status, shows the generic error.
     */
    private void removeNoteFromDocument() {
        if (mNoteForDoc != null) {
            RequestRemoveNoteFromDocument noteDto = new RequestRemoveNoteFromDocument(TouchDoxApplication.getmUserName(), mNoteForDoc.getId(), mSelectedDocument.getPhysicalDocumentId());
            ServiceGenerator.createService(ApiInterface.class, noteDto).removeNote().enqueue(new Callback<ResponseManageAddRemoveNote>() {
                @Override
                public void onResponse(Call<ResponseManageAddRemoveNote> call, Response<ResponseManageAddRemoveNote> response) {
                    if (response.isSuccessful()) {
                        ResponseManageAddRemoveNote responseDto = response.body();
                        if (responseDto.getResponse().getStatus() == 2000) {
                            if (responseDto.getResponse().getFailDelNoteDtoList().size() > 0) {

                                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                            } else {

                                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.note_removed));

                                mIVNote.setImageDrawable(getResources().getDrawable(R.mipmap.ic_note_white_24dp));
                                NoteDBHelper.getInstance(getApplicationContext()).deleteNote(mNoteForDoc);
                            }
                        } else {
                            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseManageAddRemoveNote> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Reuses the folderName field for the note text, which also lets the speech result fill it.
     * Empty or whitespace-only input shows an error. Input of up to 201 characters, counted before
     * trimming, is trimmed and sent. Longer input shows the 200-character message.
     */
    private void showNoteDialog() {
        final Dialog passDialog = new Dialog(this);
        passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        passDialog.setContentView(R.layout.add_note);
        folderName = (EditText) passDialog.findViewById(R.id.et_folderName);
        folderName.setHint(R.string.type_here);
        TextView title = (TextView) passDialog.findViewById(R.id.title);
        title.setText(getResources().getString(R.string.add_note_to_document));
        mIVVoiceTag = (ImageView) passDialog.findViewById(R.id.iv_voice_doc);
        mIVVoiceTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TouchDoxApplication.isPaid() == true) {
                    promptSpeechInput();
                }else{
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.voice_prompt_heading),getResources().getString(R.string.voice_prompt_message),
                            getResources().getDrawable(R.mipmap.ic_keyboard_voice_black_24px));
                }
            }
        });
        TextView ok = (TextView) passDialog.findViewById(R.id.ok);
        ok.setText(R.string.ok);
        TextView cancel = (TextView) passDialog.findViewById(R.id.cancel);
        cancel.setText(R.string.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            private String mDocName;

            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(folderName.getText().toString().trim())) {
                    folderName.setError(TextUtilities.getColoredText(getString(R.string.err_msg_note), "white"));
                } else if (folderName != null && folderName.getText().toString().length() <= 201) {
                    String note = folderName.getText().toString().trim();
                    if (passDialog != null) {
                        passDialog.dismiss();
                    }
                    addNoteToDocument(note);
                } else folderName.setError(getResources().getString(R.string.not_more_than_200_characters_allowed));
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
        passDialog.setCancelable(false);


    }

    /**
     * Sends the user, the note text and the physical document id. On status 2000 with a saved
     * note, the first saved note becomes mNoteForDoc, is cached, and turns the icon orange. An
     * empty saved list still shows "note added" but changes nothing else.
     */
    private void addNoteToDocument(String note) {
        ServiceGenerator.createService(ApiInterface.class, new RequestManageNoteCommand(TouchDoxApplication.getmUserName(), note, mSelectedDocument.getPhysicalDocumentId())).addNote().enqueue(new Callback<ResponseManageAddRemoveNote>() {
            @Override
            public void onResponse(Call<ResponseManageAddRemoveNote> call, Response<ResponseManageAddRemoveNote> response) {
                if (response != null && response.isSuccessful()) {
                    ResponseManageAddRemoveNote responseDto = response.body();
                    if (responseDto.getResponse().getStatus() == 2000) {
                        if (responseDto.getResponse().getData().getSaveNoteDtoList().size() > 0) {
                            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.note_added));

                            mIVNote.setImageDrawable(getApplicationContext().getResources().getDrawable(R.mipmap.ic_note_orange));
                            mNoteForDoc = responseDto.getResponse().getData().getSaveNoteDtoList().get(0);
                            NoteDBHelper.getInstance(getApplicationContext()).insertNotes(mNoteForDoc);
                        } else {
                            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.note_added));
                        }
                    } else {
                        TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.error_occured));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseManageAddRemoveNote> call, Throwable t) {

            }
        });
    }

    /**
     * Sends the embedded metadata together with the document's hash and physical UID. The body is
     * compared case-insensitively: "originalAttested" shows the seal, which opens the certificate
     * dialog when tapped. Every answer, including "NotAttested", clears the verify-attest flag.
     */
    private void verifyAttestation(String securityMetadata) {
        ServiceGenerator.createService(ApiInterface.class,
                new RequestVerifyAttestDocumentCommand(TouchDoxApplication.getmUserName(), securityMetadata,
                        mSelectedDocument.getHashValue(), mSelectedDocument.getPhysicalDocumentUid())).
                verifyAttestation().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String responseString = response.body().string();
                        System.out.println(":::::::" + responseString);
                        if (responseString.equalsIgnoreCase("originalAttested")) {
                            TouchDoxApplication.setVerifyAttest(false);
                            seal.setVisibility(View.VISIBLE);
                            seal.setImageResource(R.mipmap.welravik_seal);

                            seal.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showCertifiedDialog();
                                }
                            });
                        }
                        else if (responseString.equalsIgnoreCase("NotAttested")) {
                            TouchDoxApplication.setVerifyAttest(false);
                        }
                        else {
                            TouchDoxApplication.setVerifyAttest(false);
                        }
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

    /**
     * The certificate text is formatted with the signed-in user's email. The dialog is kept in the
     * dialog field so the close button can dismiss it.
     */
    private void showCertifiedDialog() {
        dialog = new Dialog(DocumentViewerActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.certified_detail);
        mLocationInfo = (TextView)dialog.findViewById(R.id.tv_location_info);
        mLocationInfo.setText(String.format(getResources().getString(R.string.certified_by),TouchDoxApplication.getmEmailAddress()));
        mCloseButton = (Button)dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog != null) dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads {"response":{"data":n}}. For n = 1 the document row is replaced with uploadStatus 1,
     * the dirty rows are removed, the share-back service starts and the progress bar hides. For n
     * = 0 the local copy, if present, is uploaded. Any other value changes nothing.
     */
    private void uploadStatus() {
        ServiceGenerator.createService(ApiInterface.class).checkUploadStatus(String.valueOf(mSelectedDocument.getPhysicalDocumentId())).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String status = response.body().string();
                        try {
                            JSONObject jObj = new JSONObject(status);
                            JSONObject jObjResponse = jObj.getJSONObject("response");
                            Long responseStatus = jObjResponse.getLong("data");
                            if (responseStatus == 1) {
                                // The row is replaced by deleting every match for the id and
                                // inserting the updated DTO, rather than updated in place.
                                DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        for (DocumentDto document : (List<DocumentDto>) oResult) {
                                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(document);
                                        }
                                        mSelectedDocument.setUploadStatus(1);
                                        DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });
                                DirtyDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        for (DocumentDto document : (List<DocumentDto>) oResult) {
                                            DirtyDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(document);
                                        }

                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });

                                Intent intent = new Intent(DocumentViewerActivity.this, TempShareBackService.class);
                                intent.putExtra("foo", "goo");
                                startService(intent);
                                mProgressBar.setVisibility(View.GONE);

                            } else if (responseStatus == 0) {
                                File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString())  + File.separator + (mSelectedDocument.getName()));
                                if (file.exists()) {
                                    mListOfFilePaths.add(file.getAbsolutePath());
                                    // The file path was appended to mListOfFilePaths before this
                                    // call. The callback receives the raw Retrofit response, and
                                    // its body carries the same response/data shape.
                                    new TextUtilities(DocumentViewerActivity.this).uploadDocument(new CallbackInterface() {
                                        @Override
                                        public void run(Object oResponse) {

                                            if (oResponse != null) {
                                                Response<ResponseBody> finalResponse = (Response<ResponseBody>) oResponse;
                                                if (finalResponse.isSuccessful()) {
                                                    String responseBody = null;
                                                    try {
                                                        responseBody = finalResponse.body().string();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }
                                                    JSONObject jObj = null;
                                                    try {
                                                        jObj = new JSONObject(responseBody);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    JSONObject jObjResponse = null;
                                                    try {
                                                        if (jObj != null) jObjResponse = jObj.getJSONObject("response");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    Long responseStatus = null;
                                                    try {
                                                        if (jObjResponse != null) responseStatus = jObjResponse.getLong("data");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    System.out.println(":::::::" + responseStatus);
                                                    // responseStatus stays null if any earlier parse step
                                                    // failed, so it is checked before unboxing.
                                                    if (responseStatus != null && responseStatus == 1) {
                                                        Intent intent = new Intent(DocumentViewerActivity.this, TempShareBackService.class);
                                                        intent.putExtra("foo", "goo");
                                                        startService(intent);
                                                    } else if (responseStatus != null && responseStatus == 2) {
                                                        DocumentDBHelper.getInstance(DocumentViewerActivity.this).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {

                                                            @Override
                                                            public void onSuccess(Object oResult) {
                                                                for (DocumentDto document : (List<DocumentDto>) oResult) {
                                                                    DocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(document);
                                                                }
                                                                mSelectedDocument.setUploadStatus(2);
                                                                DocumentDBHelper.getInstance(DocumentViewerActivity.this).insertDocument(mSelectedDocument);
                                                            }

                                                            @Override
                                                            public void onError(AdxDataError oError) {

                                                            }
                                                        });
                                                        DirtyDocumentDBHelper.getInstance(DocumentViewerActivity.this).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                                            @Override
                                                            public void onSuccess(Object oResult) {
                                                                for (DocumentDto document : (List<DocumentDto>) oResult) {
                                                                    DirtyDocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(document);
                                                                }
                                                                mSelectedDocument.setUploadStatus(2);
                                                                DirtyDocumentDBHelper.getInstance(DocumentViewerActivity.this).insertDocument(mSelectedDocument);
                                                            }

                                                            @Override
                                                            public void onError(AdxDataError oError) {

                                                            }
                                                        });
                                                    }
                                                    System.out.println(":::::::" + oResponse);

                                                    File uploadContainerTemp = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString()));
                                                    if (!uploadContainerTemp.exists()) {
                                                        try {
                                                            FileUtils.cleanDirectory(uploadContainerTemp);
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                }

                                            }


                                        }
                                    }, mSelectedDocument, mListOfFilePaths);
                                }
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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

    /**
     * Cannot be cancelled. Save replaces the stored file with the unlocked copy, and view only
     * keeps it as is. Both buttons clear the replace flag so the prompt does not come back on the
     * next onCreate.
     */
    private void showConfirmationDialogPaidUser() {
        View shareview = LayoutInflater.from(DocumentViewerActivity.this).inflate(R.layout.confirmation_dialog, null);
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setView(shareview);
        TextView diag_doc_name=(TextView)shareview.findViewById(R.id.tv_diag);
        TextView diag_msg=(TextView)shareview.findViewById(R.id.tv_diag_confirm);
        diag_msg.setVisibility(View.GONE);
        diag_doc_name.setText(R.string.save_pdf_removed_pass);
        dialogBuilder.setCancelable(false).setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {

                replaceDocument();
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                dialog.cancel();
            }
        }).setNegativeButton(R.string.view_only, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                dialog.cancel();
            }
        });
        android.support.v7.app.AlertDialog alert11 = dialogBuilder.create();

        alert11.show();
    }

    /**
     * On KitKat and later, the file is sent to the system print service. The job name is the app
     * name directly followed by the file name. Older versions only show the unsupported message.
     */
    private void printPdfDocument(final File filePaths) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);
            String jobName = this.getString(R.string.app_name) + filePaths.getName();

            printManager.print(jobName, new PrintDocumentAdapter() {

                @Override
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                        return;
                    }
                    // Reports a single document with no page count, which the print framework
                    // treats as unknown. The true argument marks the layout as changed.
                    if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.KITKAT) {
                        PrintDocumentInfo pdi= new PrintDocumentInfo.Builder(filePaths.getName())
                                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                .build();
                        callback.onLayoutFinished(pdi, true);
                    }
                }

                // The requested page ranges are ignored. The whole file is copied byte for byte
                // into the destination and reported as ALL_PAGES. If the file is missing, no write
                // callback is sent.
                @Override
                public void onWrite(final PageRange[] pageRanges,
                                    final ParcelFileDescriptor destination,
                                    final CancellationSignal cancellationSignal,
                                    final WriteResultCallback callback) {
                    InputStream is = null;
                    OutputStream output = null;
                    try {
                        if (filePaths.exists()) {
                            is = new FileInputStream(filePaths);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = is.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                            }
                        }
                    } catch (FileNotFoundException ee) {
                        // ignored
                    } catch (Exception e) {
                        // ignored
                    } finally {
                        try {
                            is.close();
                            output.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }, null);
        } else {
            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.unsuppoted));
        }

    } private void showConfirmationDialog() {
        View shareview = LayoutInflater.from(DocumentViewerActivity.this).inflate(R.layout.confirmation_dialog, null);
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(this);
        dialogBuilder.setView(shareview);
        TextView diag_doc_name=(TextView)shareview.findViewById(R.id.tv_diag);
        TextView diag_msg=(TextView)shareview.findViewById(R.id.tv_diag_confirm);
        diag_msg.setVisibility(View.GONE);
        diag_doc_name.setText(R.string.save_pdf_removed_pass_free);
        dialogBuilder.setCancelable(false).setPositiveButton(R.string.go_premium, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {


                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                dialog.cancel();
            }
        }).setNegativeButton(R.string.view_only, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int id) {
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                dialog.cancel();
            }
        });
        android.support.v7.app.AlertDialog alert11 = dialogBuilder.create();

        alert11.show();
    }

    @Override
    protected void onDestroy() {
        // Analytics events are flushed before the activity is torn down, then the PDF resources
        // are released.
        mixpanel.flush();
        super.onDestroy();
        closeRenderer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The renderer and its descriptor are closed on every pause. onResume reopens them through
        // showpdfInPreview.
        closeRenderer();
    }

    /**
     * Adds one always-visible item with id 1, whose icon reflects the favourite state. The lock
     * icon's visibility is set to match, because favourites cannot be locked.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mSelectedDocument != null && mSelectedDocument.isFavourite()) {
            menu.add(0, 1, 1, null).setIcon(getResources().getDrawable(R.mipmap.ic_document_favorite_active)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mLockFolder.setVisibility(View.GONE);
        } else {
            menu.add(0, 1, 1, null).setIcon(getResources().getDrawable(R.mipmap.ic_favorites_inactive)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            mLockFolder.setVisibility(View.VISIBLE);
        }

        return true;
    }

    /**
     * Puts four spaces before the title and replaces the first one with the drawable, drawn at its
     * own size. For "Share" the text becomes "    Share" with the icon in place of the first
     * space.
     */
    private CharSequence menuIconWithText(Drawable r, String title) {

        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    /**
     * Closes in the order page, renderer, descriptor. An exception from one step is printed and
     * skips the rest. The fields keep their references after closing.
     */
    private void closeRenderer() {
        try {
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
            if (null != mPdfRenderer) {
                mPdfRenderer.close();
            }
            if (null != mFileDescriptor) {
                mFileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online: only the owner may sign, dirty documents are refused, and free users see the upgrade
     * dialog. Paid owners can sign the listed image and PDF types. If the stored type is none of
     * them, the type is worked out from the file name.
     */
    private void signDocument() {
        if(NetworkUtility.isNetworkConnected(this)){
            if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
                if (mSelectedDocument.getStatus() != null &&mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                    TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.error_occured));
                } else {
                    if (TouchDoxApplication.isPaid() == true) {
                        if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
                            showSignFragment();
                        } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
                            showSignFragment();
                        } else {
                            // The fallback looks up the MIME type from the name's extension and is
                            // checked against the same list. Anything else shows the
                            // single-document message.
                            String type = TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getName());
                            if (type.equalsIgnoreCase("image/jpeg")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("jpg")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("jpeg")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("image/gif")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("image/png")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("png")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("image/tiff")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("application/pdf")) {
                                showSignFragment();
                            } else if (type.equalsIgnoreCase("pdf")) {
                                showSignFragment();
                            } else {
                                TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.sgn_only_single_doc));
                            }


                        }
                    } else {
                        new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.signature), getResources().getString(R.string.sign_msg),
                                getResources().getDrawable(R.mipmap.ic_upgrade_signature));

                    }
                }
            }else{
                TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.nominee_mode));
            }

        } else{
            if (TouchDoxApplication.isPaid() == true) {
                if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
                        showSignFragment();
                    } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
                        showSignFragment();
                    } else {
                        TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.sgn_only_single_doc));
                    }
                }
            }else {
                new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.signature), getResources().getString(R.string.sign_msg),
                        getResources().getDrawable(R.mipmap.ic_upgrade_signature));


            }
        }

    }

    /**
     * Local-only documents are decrypted and saved by DownloadFileAyncTask for paid users, in both
     * the online and offline branches. Online server documents are downloaded again into
     * favourites when they are favourites. Otherwise a cached copy is exported: images from the id
     * cache, everything else from the name file.
     */
    private void downloadDocument() {
        if (NetworkUtility.isNetworkConnected(this)) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                if (TouchDoxApplication.isPaid() == true) {
                    // These application flags tell the download task that the target is a local
                    // save and not a signing download.
                    TouchDoxApplication.setSavedToLocal(true);
                    TouchDoxApplication.setDownloadingForSign(false);
                    TouchDoxApplication.setTimeToDownload(true);
                    new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.LOCAL_ONLY,true).execute(mSelectedDocument);
                }else {
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.local_only),getResources().getString(R.string.local_only_msg),
                            getResources().getDrawable(R.mipmap.ic_upgrade_local_only));
                }
            } else {
                File file;
                if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") ||
                        mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") || mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + (mSelectedDocument.getId()));

                }
                else {
                    file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + (mSelectedDocument.getName()));

                }
                if (mSelectedDocument.isFavourite()) {
                    TouchDoxApplication.setDownloadingForSign(false);
                    TouchDoxApplication.setTimeToDownload(true);
                    new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
                } else if (file.exists()) {
                    if (!mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png") &&
                            !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif") && !mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
                        saveFileToDownloadDirectory(DocumentViewerActivity.this, mSelectedDocument);
                    } else {
                        download(DocumentViewerActivity.this, mSelectedDocument);
                    }
                    TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.file_downloaded));
                }
            }
        } else{
            if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                if (TouchDoxApplication.isPaid() == true) {
                    TouchDoxApplication.setSavedToLocal(true);
                    TouchDoxApplication.setDownloadingForSign(false);
                    TouchDoxApplication.setTimeToDownload(true);
                    new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.LOCAL_ONLY,true).execute(mSelectedDocument);

                } else {
                    new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.local_only), getResources().getString(R.string.local_only_msg),
                            getResources().getDrawable(R.mipmap.ic_upgrade_local_only));

                }
            } else if (mSelectedDocument.isFavourite()) {
                new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
            }else {
                TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.offline_mode));
            }

        }
    }

    /**
     * Only runs online and on KitKat or later; offline it does nothing. A PDF is printed only when
     * its local size equals the stored size. For a stored size of 2048 bytes, a 2048-byte file
     * prints and a 1024-byte file is deleted instead.
     */
    private void printDocument() {

        File file;
        if (NetworkUtility.isNetworkConnected(this)) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf") || mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {

                        file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + (mSelectedDocument.getName()));
                        if (file.exists()) {
                            long Localfilesize = file.length();
                            long BackendFileSize = mSelectedDocument.getDocumentSize();
                            if (BackendFileSize == Localfilesize) {
                                printPdfDocument(file);
                            } else {
                                file.delete();
                                // After a mismatch the file is deleted and the print-pending flag
                                // is set, so the next action can start from a fresh copy.
                                TouchDoxApplication.setToPrintDocument(true);
                            }

                        }

                    } else {

                        // For local non-PDF documents nothing is printed here. The flag is set
                        // only when the physical-id cache file is missing.
                        file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY+ File.separator + mSelectedDocument.getPhysicalDocumentId());
                        if (!file.exists()) {
                            TouchDoxApplication.setToPrintDocument(true);
                        }
                    }
                } else {

                    if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf") || mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
                        file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + (mSelectedDocument.getName()));

                        if (file.exists()) {
                            long Localfilesize = file.length();
                            long BackendFileSize = mSelectedDocument.getDocumentSize();
                            if (BackendFileSize == Localfilesize) {
                                printPdfDocument(file);
                            } else {
                                file.delete();
                                // For server documents, the print-pending flag is set only for
                                // favourites, whether the file was deleted or never existed.
                                if (mSelectedDocument.isFavourite()) {
                                    TouchDoxApplication.setToPrintDocument(true);
                                }

                            }
                        } else {
                            if (mSelectedDocument.isFavourite()) {
                                TouchDoxApplication.setToPrintDocument(true);
                            }

                        }
                    } else {
                        file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
                        if (!file.exists()) {
                            if (mSelectedDocument.isFavourite()) {
                                TouchDoxApplication.setToPrintDocument(true);
                            }

                        }
                    }

                }
            }else {
                TextUtilities.notifyUser(mLLDocView, "Your OS version does not support print");
            }


        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the favourite item, id 1. Offline the tap is consumed without any effect. While
        // a secured-PDF replace is pending, the replace dialog is shown instead of a toggle.
        switch (item.getItemId()) {
            case 1:
                if (NetworkUtility.isNetworkConnected(this)) {
                    if (TouchDoxApplication.isToReplaceSecuredPdf()) {
                        showreplaceDialog();
                    } else {

                        // The icon and lock visibility change before favDocOperation runs its
                        // checks, so they show the requested state even if that method refuses it.
                        if (mSelectedDocument.isFavourite() == false) {
                            item.setIcon(getResources().getDrawable(R.mipmap.ic_document_favorite_active));
                            mLockFolder.setVisibility(View.GONE);
                        } else {
                            item.setIcon(getResources().getDrawable(R.mipmap.ic_document_favorite_inactive));
                            mLockFolder.setVisibility(View.VISIBLE);
                        }
                        favDocOperation();
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The share-room screen also reads the document from its own static field. Its request code
     * 1002 has no branch in onActivityResult.
     */
    private void moveToAddShareDox() {
        Intent addShareDoxIntent = new Intent(DocumentViewerActivity.this, AddDocShareRoom.class);
        AddDocShareRoom.mSelectedDocument = mSelectedDocument;
        startActivityForResult(addShareDoxIntent, 1002);
    }

    /**
     * Copies TEMP_LOCAL_ONLY/<id> into the public Downloads folder under the same id, announces
     * the change for the FileProvider URI "<package>.provider", and posts a notification. The
     * notification uses id 0, so a newer one replaces an older one.
     */
    public void download(Context mContext, DocumentDto item) {

        String mFileTile = getString(R.string.file_downloaded);
        String mDownComplete = getString(R.string.file_downloaded);


        Uri secondFileUri = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + item.getName()));
        Intent downloadCompleteIntent = new Intent(Intent.ACTION_VIEW, secondFileUri);
        // The MIME type comes from the text after the last dot of the file name, so
        // "scan.final.jpg" gives "jpg".
        String[] str = FilesUtility.getFileName(item).split("\\.");
        downloadCompleteIntent.setDataAndType(secondFileUri, TextUtilities.getMimeTypeFromExtension(str[str.length - 1]));
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, downloadCompleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);


        Uri fileUris = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + item.getId()));
        String filePath=fileUris.getPath();
        File sourceLocation=new File(filePath);
        System.out.println("Source Location :::::"+sourceLocation);
        File targetLocation = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + fileUris.getLastPathSegment());
        try {
            FileUtils.copyFile(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::"+sourceLocation);
        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues downloadContentValues = new ContentValues();
        downloadContentValues.put(MediaStore.MediaColumns.DATA, targetLocation.getPath());
        downloadContentValues.put(MediaStore.Images.Media.DATE_TAKEN, targetLocation.lastModified());

        Uri downloadmediaUri = FileProvider.getUriForFile(DocumentViewerActivity.this, this.getApplicationContext().getPackageName() + ".provider", targetLocation);
        final ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.notifyChange(downloadmediaUri, null);
        NotificationCompat.Builder completeNotification = new NotificationCompat.Builder(mContext).setSmallIcon(R.mipmap.ic_download_white).setTicker(mFileTile).setContentTitle(mFileTile).setContentText(item.getName()).setContentIntent(resultPendingIntent).setAutoCancel(true);

        NotificationManager downloadNotificationmanager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        downloadNotificationmanager.notify(0, completeNotification.build());

    }

    /**
     * Copies TEMP_LOCAL_ONLY/<name> into Downloads only when no file of that name exists there, so
     * an existing download is kept. The document is then registered with DownloadManager using its
     * name as title and description, and the sheet is closed.
     */
    public void saveFileToDownloadDirectory(Context mContext, DocumentDto item) {
        String path  = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();
        File files = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + (item.getName()));
        File savedFile =new File(path+File.separator+item.getName());
        try {
            if(!savedFile.exists()){
                FileUtils.copyFile(files,savedFile);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.addCompletedDownload(item.getName(), item.getName(), true, TextUtilities.getFileMimeTypeFromPath(files.getAbsolutePath()), files.getAbsolutePath(), files.length(), true);
    }

    /**
     * Only the owner gets the confirmation dialog. For anyone else nothing happens here.
     */
    private void showDeleteFileFragment() {
        if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())){
            deleteDocumentDialog();
        }


    }

    /**
     * The confirmation cannot be cancelled by touching outside. Delete sends local-only documents
     * to inActiveLocalDocument. Other documents set the delete flag, put their physical id as the
     * only entry of physicalIdsToDelete, and go to newDeleteDocument.
     */
    private void deleteDocumentDialog() {
        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView diag_doc_name=(TextView)dia.findViewById(R.id.tv_diag);
        diag_doc_name.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc),mSelectedDocument.getNotNullName()));
        TextView buttonp = (TextView) dia.findViewById(R.id.tv_Yes);
        buttonp.setText(R.string.delete);
        TextView buttonn = (TextView) dia.findViewById(R.id.tv_No);
        buttonn.setText(R.string.cancel);
        buttonp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                    if (dia != null) {
                        dia.dismiss();
                    }
                    inActiveLocalDocument();
                }else {
                    if (dia != null) {
                        dia.dismiss();
                    }
                    TouchDoxApplication.setToDelete(true);
                    if(physicalIdsToDelete != null){
                        physicalIdsToDelete.clear();
                    }
                    physicalIdsToDelete.add(mSelectedDocument.getPhysicalDocumentId());
                    newDeleteDocument();
                }
            }
        });
        TextView mButtonNo = (TextView) dia.findViewById(R.id.tv_No);
        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        dia.show();
        dia.setCancelable(false);



    }

    /**
     * For every local-only row of this physical id, the row is rewritten with the flag argument
     * set to "true". Then the search row is deleted and the CONTAINER table is marked dirty. The
     * activity finishes while looking at the first matching local document, and the isFinishing
     * check stops a second finish call.
     */
    protected void inActiveLocalDocument() {
        DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object oResult) {
                for (final DocumentDto document : (List<DocumentDto>) oResult) {
                    // Every other column is written back unchanged from the fetched row, so only
                    // the flag value changes.
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).updateDocument(TouchDoxApplication.getmUserName(), document.getName(), String.valueOf(document.getCoordinateId()), String.valueOf(document.getFolderId()),
                            document.getDocumentType(), document.getVirtualPath(), document.getPhysicalDescriptor(), document.getClipName(), document.getStatus(),document.getTagName(), "true", document.getPhysicalDocumentId(), document.getDocumentSize());
                    DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object oResult) {
                            SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object oResult) {
                                    SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                }

                                @Override
                                public void onError(AdxDataError oError) {

                                }
                            });
                            for (DocumentDto documentExists : (List<DocumentDto>) oResult) {
                                AdxSqliteDataManager.setDirty(getApplicationContext(), AdxSqliteConstants.TableName.CONTAINER, true);
                                if (!isFinishing()) {
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onError(AdxDataError oError) {

                        }
                    });

                }
            }

            @Override
            public void onError(AdxDataError oError) {

            }
        });
    }

    /**
     * Single-document delete. HIGH documents send the stored private code and finish on any
     * successful response. Dirty documents delete the new document by UID and then drop both
     * search rows. Other documents delete the local row, the upload-container entry and the
     * container file when the body is "true".
     */
    private void deleteDocument() {
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            RequestDeleteDocument deleteDocumentDto = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
            ServiceGenerator.createService(ApiInterface.class, deleteDocumentDto).deletedocumentservice().enqueue(new Callback<String>() {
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
        else if (mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
                newDocu = TouchDoxApplication.getNewDocumentDto();
                RequestDeleteDocument deleteDocu = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), newDocu.getPhysicalDocumentUid(), null);
                ServiceGenerator.createService(ApiInterface.class, deleteDocu).deletedocumentservice().enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(newDocu);
                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });

                                SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });
                                if (!isFinishing()) {
                                    finish();
                                }
                            }


                        } else {

                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        }
        else {
            RequestDeleteDocument deleteDocument = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getPhysicalDocumentUid(), null);
            ServiceGenerator.createService(ApiInterface.class, deleteDocument).deletedocumentservice().enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        if (response.body().equalsIgnoreCase("true")) {
                            DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            UploadContainer.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                            File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString())  + File.separator + (mSelectedDocument.getName()));
                            if (file.exists()) {
                                file.delete();
                            }
                            if (!isFinishing()) {
                                finish();
                            }
                        } else {
                            finish();
                        }

                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A network failure on this path also closes the screen, just as a non-"true"
                    // body does.
                    finish();

                }
            });
        }
    }

    /**
     * Shows a blocking progress dialog and deletes through the batch endpoint, where status 2000
     * means success. For non-HIGH documents the private code left from an earlier HIGH delete is
     * reused, and it is null otherwise. The dirty path dismisses the dialog once it is done.
     */
    private void newDeleteDocument() {
        mProgressDialog = new ProgressDialog(DocumentViewerActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        // HIGH documents send the ids with the stored private code. On status 2000 the dialog
        // closes, the local row is deleted, RESULT_OK is set and the screen finishes. Other
        // statuses and HTTP errors show the generic error and keep the screen open.
        if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            phyDocId = physicalIdsToDelete.toArray(new Long[physicalIdsToDelete.size()]);
            privateFolderCode = TouchDoxApplication.getmPrivateCode();
            ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAllDocument(TouchDoxApplication.getmUserName(),phyDocId,privateFolderCode)).deletealldocumentservice().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try
                        {
                            String status = response.body().string();
                            JSONObject jObj = new JSONObject(status);
                            JSONObject jObjResponse = jObj.getJSONObject("response");
                            // The batch endpoint's result is read from response.status, not from
                            // the HTTP code. 2000 is the only value treated as success.
                            Long responseStatus = jObjResponse.getLong("status");
                            if(responseStatus == 2000){
                                if (mProgressDialog != null &&
                                        mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                DocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(mSelectedDocument);
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                if (mProgressDialog != null &&
                                        mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                            }

                        }
                        catch(IOException ex)
                        {
                            ex.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        if (mProgressDialog != null &&
                                mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (mProgressDialog != null &&
                            mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                }
            });

        }
        else if (mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
                // A dirty document is deleted through the document created for it on upload. Both
                // that document's search row and the selected document's search row are removed.
                newDocu = TouchDoxApplication.getNewDocumentDto();
                RequestDeleteDocument deleteDocu = new RequestDeleteDocument(TouchDoxApplication.getmUserName(), newDocu.getPhysicalDocumentUid(), null);
                ServiceGenerator.createService(ApiInterface.class, deleteDocu).deletedocumentservice().enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            if (response.body().equalsIgnoreCase("true")) {
                                SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(newDocu.getId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(newDocu);
                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });

                                SearchDocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object oResult) {
                                        SearchDocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                                    }

                                    @Override
                                    public void onError(AdxDataError oError) {

                                    }
                                });
                                if (!isFinishing()) {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }


                        } else {

                        }
                        // On the dirty path the progress dialog is closed after any HTTP response,
                        // whether or not the delete succeeded.
                        if (mProgressDialog != null &&
                                mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        if (mProgressDialog != null &&
                                mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }

                    }
                });
            } else {
                if (mProgressDialog != null &&
                        mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        } else {
            // privateFolderCode is only set by the HIGH branches, so here it is null unless an
            // earlier HIGH delete in this instance stored a code.
            phyDocId = physicalIdsToDelete.toArray(new Long[physicalIdsToDelete.size()]);
            ServiceGenerator.createService(ApiInterface.class, new RequestDeleteAllDocument(TouchDoxApplication.getmUserName(),phyDocId,privateFolderCode)).deletealldocumentservice().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        try
                        {
                            String status = response.body().string();
                            JSONObject jObj = new JSONObject(status);
                            JSONObject jObjResponse = jObj.getJSONObject("response");
                            Long responseStatus = jObjResponse.getLong("status");
                            if(responseStatus == 2000){
                                if (mProgressDialog != null &&
                                        mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                DocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(mSelectedDocument);
                                setResult(RESULT_OK);
                                finish();
                            }else{
                                if (mProgressDialog != null &&
                                        mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                            }

                        }
                        catch(IOException ex)
                        {
                            ex.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        if (mProgressDialog != null &&
                                mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (mProgressDialog != null &&
                            mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));

                }
            });
        }


    }

    private void showAddAlertFragment() {
        moveToAddAlertFragment();
    }

    /**
     * The document is passed as an Intent extra. The isFinishing check keeps the alert screen from
     * opening over a closing activity.
     */
    private void moveToAddAlertFragment() {
        if (!isFinishing()) {
            Intent addAlertIntent = new Intent(DocumentViewerActivity.this, AddAlertActivity.class);
            addAlertIntent.putExtra("mSelectedDocument", mSelectedDocument);
            startActivityForResult(addAlertIntent, 0);
        }
    }

    private void showSignFragment() {
        moveToSignActivity();
    }

    /**
     * The signature screen reads the DTO as a Parcelable stored under SELECTED_DOCUMENT_DTO.
     */
    private void moveToSignActivity() {
        Intent signIntent = new Intent(DocumentViewerActivity.this, MovetoSignature.class);
        Bundle args = new Bundle();
        args.putParcelable(SELECTED_DOCUMENT_DTO, mSelectedDocument);
        signIntent.putExtras(args);
        startActivity(signIntent);
    }

    /**
     * The checks run in order: offline, shared room, not owner, already favourite (then removed),
     * HIGH (refused), local-only (paid users convert it), dirty (needs the new document DTO), and
     * otherwise added. Because removal is checked before HIGH, a HIGH favourite can still be
     * removed.
     */
    private void favDocOperation() {
        if (!NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)) {
            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.offline_mode));
        } else if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
        }else if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())){
            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.nominee_mode));
        }
        else if (mSelectedDocument.isFavourite()) {
            removeDocFromFav();
        } else if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
        }
        else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            if (TouchDoxApplication.isPaid() == true) {
                TouchDoxApplication.setConvertLocalToFav(true);
                removeDocFromLocal();
            }else{
                new TextUtilities(DocumentViewerActivity.this).featureDialogs(getResources().getString(R.string.local_only),getResources().getString(R.string.local_only_msg),
                        getResources().getDrawable(R.mipmap.ic_upgrade_local_only));

            }
        } else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
                addDocToFav();
            }else {
                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.error_occured));
            }
        }
        else {
            addDocToFav();
        }
    }

    /**
     * Asks the server to remove the favourite by document id, and on success bumps the update
     * counter. removeFavFromDoc runs immediately without waiting for the answer, so the local
     * state changes even if the server call fails.
     */
    public void removeDocFromFav() {
        ServiceGenerator.createService(ApiInterface.class, new RequestRemoveDocumentFromFavorite(String.valueOf(mSelectedDocument.getId()), TouchDoxApplication.getmUserName())).removeFavDoc().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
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
        CallbackInterface callback = new CallbackInterface() {

            @Override
            public void run(Object response) {
                if (response != null && response.toString().equalsIgnoreCase("true")) {

                }
            }
        };
        removeFavFromDoc();
    }

    /**
     * Clears the flag and replaces the row through the delete-then-insert pattern. Then it deletes
     * FAVORITS_FOLDER/<folderId>; File.delete removes only a file or an empty folder. The counter
     * bump here comes on top of the one in removeDocFromFav, so a successful removal raises it by
     * two.
     */
    public void removeFavFromDoc() {
        mSelectedDocument.setFavourite(false);
        DocumentDBHelper.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object oResult) {
                DocumentDBHelper.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument);
                mSelectedDocument.setFavourite(false);
                DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError oError) {

            }
        });

        File localContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + (mSelectedDocument.getFolderId()));
        localContainer.delete();
        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
    }

    /**
     * Marks the document as a favourite in the table. The file is copied into favourites only when
     * the local temp copy exists and its size equals the stored size; otherwise nothing is copied.
     */
    public void saveLocalDocAsFav() {
        mSelectedDocument.setFavourite(true);
        DocumentDBHelper.getInstance(DocumentViewerActivity.this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object oResult) {
                DocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(mSelectedDocument);
                mSelectedDocument.setFavourite(true);
                DocumentDBHelper.getInstance(DocumentViewerActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError oError) {

            }
        });
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + (mSelectedDocument.getName()));
        if (file.exists()) {
            long Localfilesize = file.length();
            long BackendFileSize = mSelectedDocument.getDocumentSize();
            if (BackendFileSize == Localfilesize) {
                new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
            }

        }
    }

    /**
     * Same table update as saveLocalDocAsFav, but it always ends with a favourites copy. A
     * matching local file is copied. A file of the wrong size is deleted and downloaded again, and
     * a missing file is downloaded. For a stored size of 2048 bytes, a 1000-byte copy is deleted
     * and fetched again.
     */
    public void saveFavDocument() {
        //Change the local status to favorites and mark favourite as true
        mSelectedDocument.setFavourite(true);
        DocumentDBHelper.getInstance(DocumentViewerActivity.this).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object oResult) {
                DocumentDBHelper.getInstance(DocumentViewerActivity.this).deleteDocument(mSelectedDocument);
                mSelectedDocument.setFavourite(true);
                DocumentDBHelper.getInstance(DocumentViewerActivity.this).insertDocument(mSelectedDocument);
            }

            @Override
            public void onError(AdxDataError oError) {

            }
        });
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + (mSelectedDocument.getName()));
        if (file.exists()) {
            long Localfilesize = file.length();
            long BackendFileSize = mSelectedDocument.getDocumentSize();
            if (BackendFileSize == Localfilesize) {
                new SaveFavFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
            }else{
                file.delete();


                new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
            }

        }else {
            new DownloadFileAyncTask(getApplicationContext(), null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);
        }

    }

    /**
     * Documents with content are decrypted, moved from the local-only tables to the main table as
     * favourites, and handed to the upload service. Documents with a size of zero or less only
     * have their metadata uploaded.
     */
    public void removeDocFromLocal() {
        if (mSelectedDocument.getDocumentSize() > 0) {
            if (TouchDoxApplication.isConvertLocalToFav() == true) {
                saveLocalDocAsFav();
            }
            ArrayList<String> mListOfFilePaths1= new ArrayList<>();
            // The encrypted copy is stored as LOCAL_ONLY/<physicalId>. It is decrypted into a
            // plain folder at the root of external storage, under the document's name.
            File localContainer = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.LOCAL_ONLY.toString());
            File selectedDoc = new File(localContainer + File.separator + mSelectedDocument.getPhysicalDocumentId());
            if (selectedDoc.exists()) {
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File dstFile = new File(file + File.separator + mSelectedDocument.getName());
                if (!dstFile.exists()) {
                    try {
                        dstFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The key is generated from the device, so files encrypted on this device can
                    // only be decrypted here. A decryption error shows a message and returns
                    // before any table is changed.
                    Cryptography.decrypt(selectedDoc, dstFile, Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(getApplicationContext())));
                } catch (Exception e) {
                    e.printStackTrace();
                    TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.err_msg_error_occured_in_decrypting_file));
                    return;
                }
                mListOfFilePaths1.add(dstFile.getAbsolutePath());
            }
            DocumentDBHelper.getInstance(getApplicationContext()).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object oResult) {
                    DocumentDBHelper.getInstance(getApplicationContext()).deleteLocalDocument(mSelectedDocument);
                    mSelectedDocument.setFavourite(true);
                    DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
                }

                @Override
                public void onError(AdxDataError oError) {

                }
            });
            DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object oResult) {
                    DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object oResult) {

                        }

                        @Override
                        public void onError(AdxDataError oError) {

                        }
                    });
                }

                @Override
                public void onError(AdxDataError oError) {

                }
            });
            String coordinateId = String.valueOf(mSelectedDocument.getCoordinateId());

            String coordinateIdOrNull = null;
            if (coordinateId != null && coordinateId != "") {
                coordinateIdOrNull = coordinateId;
            }
            String metaData = FilenameUtils.removeExtension(mSelectedDocument.getName());
            // Both branches hand the document and file list to the application before the
            // service starts.
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
                TouchDoxApplication.setmSelectedFiles(mListOfFilePaths1);
                Intent intent = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(intent);
            } else {
                TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
                TouchDoxApplication.setmSelectedFiles(mListOfFilePaths1);
                Intent intent = new Intent(getApplicationContext(), UploadLocalDocumentToServer.class);
                startService(intent);
            }
        }
        else{
            uploadMetaDataToCloud(mSelectedDocument);
        }
    }

    /**
     * Does nothing offline. The four timeEvent calls start timers for those event names, and only
     * the metadata success event is tracked below. A "Master Bin" document is sent with folder id
     * "0"; any other sends its own folder id, for example "42".
     */
    private void uploadMetaDataToCloud(DocumentDto document) {

        if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {

        } else {
            mixpanel.timeEvent("Upload Success");
            mixpanel.timeEvent("Upload MetaData Success");
            mixpanel.timeEvent("Upload Failed");
            mixpanel.timeEvent("Upload MetaData Failed");

            final String coordinateId = String.valueOf(mSelectedDocument.getCoordinateId());
            String coordinateIdOrNull = null;
            if (coordinateId != null && coordinateId != "") {
                coordinateIdOrNull = coordinateId;
            }
            String metaData = FilenameUtils.removeExtension(mSelectedDocument.getName());
            String temporaryFolderIdAsZeroIfChanged = null;
            if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
                temporaryFolderIdAsZeroIfChanged = String.valueOf(mSelectedDocument.getFolderId());
            } else {
                temporaryFolderIdAsZeroIfChanged = "0";
            }

            RequestUploadDocumentNewProcess requestDto = new RequestUploadDocumentNewProcess(TouchDoxApplication.getmUserName(), metaData, temporaryFolderIdAsZeroIfChanged, coordinateIdOrNull, true, null, null, null, "");


            ServiceGenerator.createService(ApiInterface.class, requestDto).uploadMetaData().enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {


                        // The Gson JsonObject is turned into a string and parsed again with
                        // Jackson into the response DTO, so both libraries have to agree on field
                        // names.
                        String convert = response.body().toString();
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            ResponseFindDocumentById responseObject = mapper.readValue(convert, ResponseFindDocumentById.class);
                            final DocumentDto document = responseObject.getDocumentDto();

                            TouchDoxApplication.setIsSignatureMode(false);
                            // Only documents not marked scan-later become the pending upload. Then
                            // the returned DTO is stored locally, and addDocToFav runs for
                            // mSelectedDocument, not for the returned document.
                            if(document.isScanLater() == false) {
                                TouchDoxApplication.setmDocumentToUpload(document);
                            }
                            mixpanel.track("Upload MetaData Success");
                            TouchDoxApplication.setPaid(true);
                            DocumentDBHelper.getInstance(getApplicationContext()).insertDocument(document);
                            addDocToFav();
                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                            TouchDoxApplication.setmResponseDocumentsAndFolders(null);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                    } else {

                    }

                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {

                }
            });
        }
    }
    /**
     * Writes each image path as its own page, sized to the image and placed at 0,0, into
     * TEMP_LOCAL_ONLY/<name>. It then deletes the images listed in the mListOfFilePaths field, not
     * in the parameter, and replaces that field with the merged path. It expects at least one
     * entry in the field.
     */
    private ArrayList<String> mergeFiles(DocumentDto document, final ArrayList<String> listOfFilePaths) {
        ArrayList<String> mergedFiles = new ArrayList<>();
        String mPdfFileName = document.getName();
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + mPdfFileName);
        try {

            Document mdDocument = new Document();
            final BufferedOutputStream osw = new BufferedOutputStream(new FileOutputStream(file));
            PdfWriter.getInstance(mdDocument, new FileOutputStream(file));
            mdDocument.open();
            for (String imagePath : listOfFilePaths) {
                Image imageFile = Image.getInstance(imagePath);
                mdDocument.setPageSize(imageFile);
                mdDocument.newPage();
                imageFile.setAbsolutePosition(0, 0);
                mdDocument.add(imageFile);
            }
            mdDocument.close();


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mergedFiles.add(file.getAbsolutePath());
        if (mListOfFilePaths.size() > 1) {
            for (String path : mListOfFilePaths) {
                File imageFiles = new File(path);
                if (imageFiles.exists()) {
                    imageFiles.delete();
                }
            }
        } else {
            File imageFile = new File(mListOfFilePaths.get(0));
            if (imageFile.exists()) {
                imageFile.delete();
            }
        }
        mListOfFilePaths.clear();
        mListOfFilePaths.add(file.getAbsolutePath());

        return mergedFiles;
    }

    /**
     * Uses the document's valid object id for the server call. On success the convert flag is
     * cleared and saveFavDocument marks and copies the file locally. Failures are silent.
     */
    public void addDocToFav() {
        ServiceGenerator.createService(ApiInterface.class, new RequestAddDocumentIntoFavorite(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()))).addFavDoc().enqueue(new Callback<String>() {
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
     * The text and the positive button depend on the paid state. Paid users replace the stored
     * file with the unlocked copy. Free users have the flag cleared and are sent to the billing
     * screen. "View only" clears the flag in both cases.
     */
    private void showreplaceDialog() {

        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        if(TouchDoxApplication.isPaid() == true) {
            TextView diag_doc_name = (TextView) dia.findViewById(R.id.tv_diag);
            diag_doc_name.setText(getResources().getString(R.string.save_pdf_removed_pass));
        }else{
            TextView diag_doc_name = (TextView) dia.findViewById(R.id.tv_diag);
            diag_doc_name.setText(getResources().getString(R.string.save_pdf_removed_pass_free));
        }
        TextView buttonp = (TextView) dia.findViewById(R.id.tv_Yes);
        if(TouchDoxApplication.isPaid() == true) {
            buttonp.setText(R.string.save);
        }else {
            buttonp.setText(R.string.go_premium);
        }
        TextView buttonn = (TextView) dia.findViewById(R.id.tv_No);
        buttonn.setText(R.string.view_only);

        buttonp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                if(TouchDoxApplication.isPaid() == true) {
                    replaceDocument();
                }else {
                    TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                    showPremium();
                }
            }
        });
        TextView mButtonNo = (TextView) dia.findViewById(R.id.tv_No);
        mButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Copies Secured_<name> over <name> in the temp folder, marks the type as PDF, and puts the
     * secured path as the only upload file. It then queues the document in UploadContainer and the
     * application statics before FileUploadService starts, because that service reads them from
     * there.
     */
    private void replaceDocument() {
        File fileName = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + "Secured_" + (mSelectedDocument.getName()));
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + (mSelectedDocument.getName()));
        String filePathString = fileName.getAbsolutePath();
        String type = TextUtilities.getFileExtension(filePathString);
        String name = mSelectedDocument.getName();
        long size = fileName.length();
        mSelectedDocument.setDocumentType("application/pdf");
        mListOfFilePaths.clear();
        mListOfFilePaths.add(fileName.getAbsolutePath());
        TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
        TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
        UploadContainer.getInstance(getApplicationContext()).insertDocument(mSelectedDocument);
        TouchDoxApplication.setIsToReplaceSecuredPdf(false);
        try {
            if(fileName.exists()){
                FileUtils.copyFile(fileName, file);
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(getApplicationContext(), FileUploadService.class);
        startService(intent);


    }
    public void showPremium() {
        Intent upGradeIntent = new Intent(DocumentViewerActivity.this, BillingActivityWithSubscription.class);
        startActivity(upGradeIntent);
    }

    /**
     * Popup version of the share options. Unlike the bottom sheet, ping on a not-uploaded document
     * calls uploadStatus and sets isToPing instead of opening the ping screen.
     */
    private void showSharePopup(View v) {
        PopupMenu popup = new PopupMenu(DocumentViewerActivity.this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.share_pop_up_ots, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.el_share:
                        if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                            TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                        } else if (mSelectedDocument.getUploadStatus() == 1) {
                            emailOperation();
                        } else {
                            isToEmail = true;
                            emailOperation();
                        }
                        return true;
                    case R.id.whats_app:
                        sendTowhatsapp();
                        return true;
                    case R.id.ping_share:

                        if(NetworkUtility.isNetworkConnected(DocumentViewerActivity.this)){
                            if(mSelectedDocument.getStatus()!= null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
                                TextUtilities.notifyUser(mLLDocView,getResources().getString(R.string.shareDox_mode));
                            }
                            else if (mSelectedDocument.getUploadStatus() == 1) {
                                showPingFragment();
                            } else {
                                //Upload File to server
                                isToPing = true;
                                uploadStatus();
                            }
                        }else{
                            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.offline_mode));
                        }

                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show(); }

    /**
     * Shares TEMP_LOCAL_ONLY/<name> through the app's FileProvider with a fixed "application/pdf"
     * type and a read grant. The intent is limited to one package, and if that app is missing a
     * message is shown.
     */
    private void sendTowhatsapp() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ("."+SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()) + File.separator + (mSelectedDocument.getName()));
        Uri imageResourceUri = Uri.fromFile(file);
        Intent shareintent = new Intent();
        shareintent.setAction(Intent.ACTION_SEND);
        Uri mediaUri = FileProvider.getUriForFile(DocumentViewerActivity.this, this.getApplicationContext().getPackageName() + ".provider", file);
        shareintent.setDataAndType(mediaUri, "application/pdf");
        shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareintent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        shareintent.setPackage("com.whatsapp");
        try {
            startActivity(shareintent);
        } catch (android.content.ActivityNotFoundException ex) {
            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.whatsapp_error_occured));
        } catch (Exception e) {
        }
    }

    /**
     * The ping screen reads its documents from the application's shared list. That list is cleared
     * first, so only this document is passed on.
     */
    public void showPingFragment() {
        if (!isFinishing()) {
            Intent pingIntent = new Intent(DocumentViewerActivity.this, PingDocumentActivity.class);
            if (TouchDoxApplication.getmSelectedDocToShare() != null) {
                TouchDoxApplication.getmSelectedDocToShare().clear();
            }
            TouchDoxApplication.getmSelectedDocToShare().add(mSelectedDocument);
            startActivity(pingIntent);
        }
    }

    /**
     * Needs a connection. Dirty documents need the new document DTO. HIGH documents that are not
     * dirty fall through both branches, so nothing happens for them.
     */
    private void emailOperation() {
        if(NetworkUtility.isNetworkConnected(this)) {
            if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    showSendEmailActivity();
                } else {
                    TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.error_occured));
                }
            } else if (mSelectedDocument.getSecurityLevel() == null || !mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                showSendEmailActivity();

            }
        }else{
            TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.offline_mode));
        }

    }

    private void showSendEmailActivity() {
        Intent emailIntent = new Intent(DocumentViewerActivity.this, SendEmailActivity.class);
        // The shared list is cleared first, so documents picked earlier are not sent along.
        TouchDoxApplication.getmSelectedDocToShare().clear();
        TouchDoxApplication.getmSelectedDocToShare().add(mSelectedDocument);
        startActivity(emailIntent);
    }

    /**
     * The edit screen gets the document through its static field and returns under 1001. RESULT_OK
     * then reloads the document from the application in onActivityResult.
     */
    private void showEditImageActivity() {

            Intent editDocIntent = new Intent(this, EditDocumentActivity.class);
            EditDocumentActivity.mSelectedDocument = mSelectedDocument;
            startActivityForResult(editDocIntent, 1001);
        }


}
