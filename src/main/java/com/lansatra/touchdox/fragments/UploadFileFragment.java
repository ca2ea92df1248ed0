package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestEnrichDocuments;
import com.lansatra.touchdox.dto.RequestFindAllNewlyUploadedDocuments;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.RequestUploadDocuments;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindAllNewlyUploadedDocuments;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.touchdox.util.UploadScanDocumentService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This fragment calls when user clicks on plus button to upload the document
 
 */
public class UploadFileFragment extends BaseFragment {

    /**
     * Bundle key under which the current folder, clip or location selection is handed to
     * SelectFolderClipLocationFragment; the same key is used for all three kinds of selection.
     */
    public final static String DATA_SELECTION_LIST = "data selection list";
    /**
     * True only between moveToClipSelection and the next onListItemSelected call, which then
     * empties mSelectedClips and mSelectedClipNames before adding, so the clips reported back
     * replace the old set instead of being appended to it. Folder and location selection set it
     * back to false.
     */
    private boolean mCleanList;

    /**
     * Host activity, cast from getActivity in onCreateView; it supplies the shared action and back
     * buttons, mUtils, the fragment manager and the folder list.
     */
    private HomeActivity mHomeActivity;

    /**
     * Single listener shared by the action button, the back button and the three selection rows;
     * MyOnClickListener tells them apart by view id.
     */
    private MyOnClickListener clickListener;

    /**
     * Document being replaced, read from the "selected document dto" argument only when
     * mPerformReplace is true; replaceDocument rewrites its size and name in place before it is
     * stored and queued.
     */
    private DocumentDto mDocumentToBeReplaced;
    /**
     * Paths of the files to upload: taken from the "list of file paths to upload" argument, or an
     * empty list in paper-document listing mode. After a successful PDF merge, mergeFilesIntoPdf
     * shrinks it to the single merged file path.
     */
    private ArrayList<String> mListOfFilePaths;

    /**
     * Read from the "replace" argument. When true the selection rows stay inert, the text views
     * keep the values of the replaced document and attemptUpload routes to the replace methods.
     */
    private boolean mPerformReplace;

    /**
     * Shared button owned by the activity, not by this fragment. onResume shows it and attaches
     * clickListener, while onPause and onDestroy hide and detach it, so it triggers uploads only
     * while this fragment is resumed.
     */
    private ImageButton mActionButton;
    private ImageButton mBackButton;

    /**
     * Reused list handed to the selection screen. moveToFolderSelection and
     * moveToLocationSelection clear it and put in the one current value, and onCreateView seeds it
     * with the master bin.
     */
    private ArrayList<MixedDto> mListOfSelectionToBeSent;
    /**
     * Clips chosen so far, in the order reported. It is kept in step with mSelectedClipNames,
     * which holds the same entries as plain names for requests and for the Clip objects stored on
     * documents.
     */
    private ArrayList<ClipDto> mSelectedClips = new ArrayList<ClipDto>();
    private List<String> mSelectedClipNames = new ArrayList<String>();

    private TextUtilities mUtils;
    /**
     * Whether several files are combined into one document. It is taken from the "club_to_one" or
     * "merge_to_one" arguments, but uploadFile recomputes it from the number of files before every
     * offline or local save.
     */
    private boolean isMulti;
    /**
     * Either a ContainerDto_ folder or an UnCategorizedBinDto_ master bin. The runtime type
     * decides whether a folder id or a bin id is sent, and several methods cast it without further
     * checks once a folder was chosen.
     */
    private MixedDto mSelectedContainer;
    /**
     * Chosen physical location or null. onListItemSelected toggles it off when the same location
     * is reported twice, and the scan-later paths dereference it, so they depend on attemptUpload
     * having checked it first.
     */
    private PhysicalCoordinateDto_ mSelectedLocation;

    private TextView mTVSelectFolder;
    private TextView mTVSelectClip;
    private TextView mTVSelectLocation;
    private ImageView mIVClipInfo;
    private ImageView mIVLocInfo;
    private TextView mLocationInfo;

    private EditText mETFileName;
    private ToggleButton mToggleButton;

    private Button mCloseButton;

    /**
     * mDialog is created by uploadFile and dismissed by openFile, open and the generic-error case
     * of UploadFileAsyncTask; progress is the dialog shown by openLocal during its fixed wait.
     */
    private ProgressDialog mDialog, progress;

    /**
     * Code entered in the code or password dialogs, copied from
     * TouchDoxApplication.getmPrivateCode when a dialog callback runs. attachClips sends it with
     * clip updates for HIGH security documents and prompts for it while it is still null.
     */
    private String mPrivateKey = null;

    private ImageView thumb;

    /**
     * Thumbnail for a single file; the previous bitmap is recycled before a new one is decoded
     * into this field.
     */
    private Bitmap bitMap;

    /**
     * Last info dialog opened. Each show method overwrites it, and its close button dismisses
     * whichever dialog the field holds at click time.
     */
    private Dialog dialog;

    /**
     * Key sent with the server upload request. uploadProcess resets it on every call: to null for
     * the master bin or an insecure folder, and to the application-wide private code for a secure
     * folder.
     */
    private String privateKey;

    private ResponseDocumentsAndFolders arrayList;

    /**
     * Fragment-level scan-later flag, separate from TouchDoxApplication.isScanLater. It starts
     * true, onCreateView sets it false when there are files, and uploadProcess sends it in the
     * upload request.
     */
    private boolean isScanLater = true;

    /*
     * Default Constructor
     */
    public UploadFileFragment() {
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextUtilities.debugLog("UploadFileFragment start");
        // The view is inflated against the container without attaching it, as
        // Fragment.onCreateView requires. The rest of this method wires it up again every time the
        // fragment's view is rebuilt after a selection screen is popped off the back stack.
        View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_upload_file, container, false);

        // The activity must be a HomeActivity; the title, the shared action button and the cached
        // folder list all come from it.
        mHomeActivity = ((HomeActivity) getActivity());
        mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_titile_adddox));
        mActionButton = mHomeActivity.getmButtonDone();
        arrayList = mHomeActivity.getmDocumentsAndFoldersList();
        clickListener = new MyOnClickListener();

        // In paper-document listing mode the activity's back button is made visible and routed to
        // the shared listener; onDestroy hides it again.
        if (TouchDoxApplication.isToListPaperDoc()) {
            mBackButton = mHomeActivity.getmImageButtonBack();
            mBackButton.setVisibility(View.VISIBLE);
            mBackButton.setOnClickListener(clickListener);
        }

        mListOfSelectionToBeSent = new ArrayList<MixedDto>();

        // Paper-document listing mode starts with no files and never replaces. In every other mode
        // getArguments must be set, or the following reads fail.
        if (TouchDoxApplication.isToListPaperDoc()) {
            mListOfFilePaths = new ArrayList<String>();
            mPerformReplace = false;
        }
        else {
            mListOfFilePaths = getArguments().getStringArrayList("list of file paths to upload");
            mPerformReplace = getArguments().getBoolean("replace", false);
        }

        mUtils = mHomeActivity.getmUtils();

        // Created once per view so that openLocal can show it later without building a new dialog.
        progress = new ProgressDialog(mHomeActivity);

        // This will hold the call to all the folder container
        mTVSelectFolder = (TextView) view.findViewById(R.id.tv_folder_selection);
        // This will hold the call to all the clip container
        mTVSelectClip = (TextView) view.findViewById(R.id.tv_clip_selection);
        // This will hold the call to all the location container
        mTVSelectLocation = (TextView) view.findViewById(R.id.tv_location_selection);
        // This will hold the call to all the filename container
        mETFileName = (EditText) view.findViewById(R.id.et_document_name);

        // Both info icons only open explanation dialogs; they do not change any selection.
        mIVClipInfo = (ImageView) view.findViewById(R.id.iv_clip_query);
        mIVClipInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showClipDetails();
            }
        });

        thumb = (ImageView) view.findViewById(R.id.iv_document_thumbnail);

        mIVLocInfo = (ImageView) view.findViewById(R.id.iv_location_query);
        mIVLocInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLocationDetails();
            }

        });

        mToggleButton = (ToggleButton) view.findViewById(R.id.cloud_button);
        // Whatever the network state, a click by a user who has not paid forces the toggle back
        // off and shows a toast, so such a user cannot leave it checked by tapping it. With a
        // network and in paper-document mode the toggle is hidden altogether.
        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if (TouchDoxApplication.isToListPaperDoc()) {
                mToggleButton.setVisibility(View.GONE);
            }
            mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TouchDoxApplication.isPaid()) {
                        mToggleButton.setChecked(false);
                        TextUtilities.showSuperToast(
                                mHomeActivity,
                                mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
                                3500);

                    }
                }

            });
        }
        else {

            mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TouchDoxApplication.isPaid()) {
                        mToggleButton.setChecked(false);
                        TextUtilities.showSuperToast(
                                mHomeActivity,
                                mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
                                3500);

                    }
                }

            });
        }

        // Mirrors the toggle into the application-wide local-only flag that attemptUpload,
        // uploadFile, attachClips and uploadMetadataOfFile read. Because setChecked(false) in the
        // click handlers also fires this listener, forcing the toggle off clears the flag too.
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TouchDoxApplication.setLocalOnlyEnabled(true);
                    System.out.println("Is local only enabled:::::::::::" + TouchDoxApplication.isLocalOnlyEnabled());
                }
                else {
                    TouchDoxApplication.setLocalOnlyEnabled(false);
                    System.out.println("Is local only enabled:::::::::::" + TouchDoxApplication.isLocalOnlyEnabled());
                }

            }
        });

        // Limits the name to 32 characters and to the pattern named by the regex constant;
        // attemptUpload refuses to go on while the field carries an error.
        mETFileName.addTextChangedListener(new PSTextWatcher(mETFileName, null, false, new MaxLengthWordValidator(
                getString(R.string.not_more_than_32_characters_allowed), 32), new RegexWordValidator(
                getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
                PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));

        // A long click is handed to TextUtilities.disablePaste instead of opening the usual text
        // menu.
        mETFileName.setOnLongClickListener(TextUtilities.disablePaste());

        if (TouchDoxApplication.isToListPaperDoc()) {
            isMulti = false;
        }
        else {
            // The second read repeats the first. When the multi-page signature flag is set,
            // "merge_to_one" decides instead of "club_to_one".
            isMulti = getArguments().getBoolean("club_to_one", false);
            isMulti = getArguments().getBoolean("club_to_one", false);
            if (TouchDoxApplication.isMultiPageSgn()) {
                isMulti = getArguments().getBoolean("merge_to_one", false);
            }
        }

        // A master bin held by the application is preselected: it is put in the selection list,
        // resolved back through mUtils by its name, then shown. moveToFolderSelection clears the
        // application value so that a folder chosen later is not overwritten when this view is
        // rebuilt.
        if (TouchDoxApplication.getmMasterBin() != null) {
            UnCategorizedBinDto_ unCat = TouchDoxApplication.getmMasterBin();
            mListOfSelectionToBeSent.add(unCat);

            mSelectedContainer = mUtils.getContainerDtoFromName(unCat.getNotNullName(), mListOfSelectionToBeSent);
            updateContainerTextView();
        }

        // Any file makes this a normal upload rather than scan later. With no files the thumbnail
        // row is hidden and the scan-later default stays true, which uploadProcess then sends to
        // the server.
        if (mListOfFilePaths.size() > 0) {
            setScanLater(false);

        }
        else {
            RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.rl_thumb);
            rl.setVisibility(View.GONE);
        }

        // With several files that are not merged, the name field is hidden. attemptUpload skips
        // its blank-name check for an invisible field, so no single name is required.
        if (mListOfFilePaths != null) {
            if (!isMulti) {
                if (mListOfFilePaths.size() > 1) {
                    mETFileName.setVisibility(View.INVISIBLE);
                }
            }
        }

        if (mListOfFilePaths != null && mListOfFilePaths.size() == 1) {
            String filePath = mListOfFilePaths.get(0);

            // The name part lies between the last "/" and the last ".". A name with no "." keeps
            // its whole last segment.
            int nameStart = filePath.lastIndexOf("/") + 1;
            int nameEnd = filePath.lastIndexOf(".") >= nameStart ? filePath.lastIndexOf(".") : filePath.length();
            // For example "/storage/DCIM/IMG_2041.jpg" gives nameStart 14 and nameEnd 22, so the
            // name is "IMG_2041"; "/tmp/readme" has no "." after index 5, so nameEnd is the length
            // 11 and the name is "readme".
            String fileName = filePath.subSequence(nameStart, nameEnd).toString();

            // Outside the avatar case the listed separator and wildcard characters are stripped
            // and the field is cleared, so the user must type a name; the stripped name itself is
            // not written to the field. A name containing "tmp_avatar_" leaves the field
            // untouched.
            if (!fileName.contains("tmp_avatar_")) {
                fileName = fileName.replaceAll("[;:></\\.*%$]", "");
                mETFileName.setText("");
            }

            // A digits-only name longer than six characters, such as "12345678", also clears the
            // field.
            if (TextUtils.isDigitsOnly(fileName)) {
                if (fileName.length() > 6) {
                    mETFileName.setText("");
                }
            }

        }

        // Thumbnails are drawn only for real file uploads. Several files show the placeholder, and
        // one file is decoded and cut down to a 100 x 100 thumbnail. An OutOfMemoryError while
        // decoding is caught and logged so the screen still opens.
        if (!isScanLater()) {
            if (mListOfFilePaths != null) {
                for (String filePath : mListOfFilePaths) {
                    if (mListOfFilePaths != null && mListOfFilePaths.size() > 0) {

                        if (mListOfFilePaths.size() > 1) {
                            thumb.setImageResource(R.drawable.no_thumbnail);
                        }
                        else {
                            if (bitMap != null) {
                                bitMap.recycle();
                            }
                            try {
                                bitMap = ThumbnailUtils.extractThumbnail(
                                        BitmapFactory.decodeFile(filePath),
                                        100, 100);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                            thumb.setImageBitmap(bitMap);
                        }
                    }
                    else {
                        thumb.setImageResource(R.drawable.no_thumbnail);
                    }
                }

            }
        }

        // Replace mode. The document comes from the same "selected document dto" key the detail
        // screens use, the title changes, and the cloud toggle is made unclickable so the storage
        // kind of the replaced document cannot be switched.
        if (mPerformReplace) {
            mDocumentToBeReplaced = getArguments().getParcelable("selected document dto");

            mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_titile_replace));

            if (mDocumentToBeReplaced.getStatus() != null) {
                // A document stored only locally checks the toggle, which through the change
                // listener turns local-only mode on, so attemptUpload sends the replacement to
                // performLocalReplace.
                if (mDocumentToBeReplaced.getStatus().equalsIgnoreCase("Local File")) {
                    mToggleButton.setChecked(true);
                    mToggleButton.setClickable(false);
                }
            }
            mToggleButton.setClickable(false);

            String fileName = mDocumentToBeReplaced.getNotNullName();

            // The name is taken between the last "/" and the first "."; for "Lease.pdf" that is
            // "Lease".
            fileName = fileName.subSequence(fileName.lastIndexOf("/") + 1, fileName.indexOf(".")).toString();

            // Unlike the single-file case, the cleaned name is written into the field here, so a
            // replacement keeps the old document's name unless the user edits it.
            if (!fileName.contains("tmp_avatar_")) {
                fileName = fileName.replaceAll("[;:></\\.*%$]", "");
                mETFileName.setText(fileName);
            }

            // The container is looked up by the document's virtual path, and the folder text shows
            // that path directly because updateContainerTextView leaves the views alone in replace
            // mode.
            mSelectedContainer = mUtils.getContainerDtoFromName(mDocumentToBeReplaced.getVirtualPath(),
                    mListOfSelectionToBeSent);
            mTVSelectFolder.setText(mDocumentToBeReplaced.getVirtualPath());

            // Clip names from the first Clip entry are joined with commas and the trailing comma
            // is removed: ["tax", "home"] builds "tax,home," and shows "tax,home". An empty list
            // leaves the clip text untouched.
            StringBuilder clips = new StringBuilder();
            for (String clipNames : mDocumentToBeReplaced.getClips().get(0).getClips()) {
                clips.append(clipNames);
                clips.append(",");
            }

            if (clips.length() > 0) {
                clips.deleteCharAt(clips.length() - 1);
                mTVSelectClip.setText(clips);
            }
            // The location is shown as descriptor/location1/location2, and only when the
            // descriptor is a non-empty string.
            if (mDocumentToBeReplaced.getPhysicalDescriptor() != null) {
                if (mDocumentToBeReplaced.getPhysicalDescriptor().length() > 0)
                    mTVSelectLocation.setText(mDocumentToBeReplaced.getPhysicalDescriptor() + "/"
                            + mDocumentToBeReplaced.getPhysicalLocation1() + "/"
                            + mDocumentToBeReplaced.getPhysicalLocation2());
            }
            // Remove default drawable to indicate non-clickable views
            mTVSelectFolder.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTVSelectClip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTVSelectLocation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        else {
            // Make the selection rows clickable
            view.findViewById(R.id.ll_select_folder).setOnClickListener(
                    clickListener);
            view.findViewById(R.id.ll_select_clips).setOnClickListener(
                    clickListener);
            view.findViewById(R.id.ll_select_location).setOnClickListener(
                    clickListener);

            // saveDocToLocal is called only when local-only mode is already on as the view is
            // built.
            if (TouchDoxApplication.isLocalOnlyEnabled()) {
                saveDocToLocal();
            }
        }

        return view;

    }

    /**
     * Empty in this class, so the call from onCreateView has no effect here; being protected, it
     * can be overridden by a subclass.
     */
    protected void saveDocToLocal() {
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();

        // The action button belongs to the activity, so it is hidden and detached whenever this
        // fragment leaves the foreground, including when a selection screen replaces it.
        mActionButton.setVisibility(View.GONE);
        mActionButton.setOnClickListener(null);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Null checks are needed because onDestroy can run without a built view, and the back
        // button is fetched only in paper-document listing mode.
        if (mActionButton != null) {
            mActionButton.setVisibility(View.GONE);
            mActionButton.setOnClickListener(null);
        }
        if (mBackButton != null) {
            mBackButton.setVisibility(View.GONE);
            mBackButton.setOnClickListener(null);
        }

    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.app.Fragment#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
        // Selections made on the selection screen only update fields through onListItemSelected;
        // redrawing the three text views here shows them once this fragment resumes after the back
        // stack pops.
        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(clickListener);

        updateContainerTextView();
        updateClipsTextView();
        updateLocationTextView();
    }

    /**
     * Moves to folder selection
     */
    public void moveToFolderSelection() {
        // Clearing the application's master bin stops onCreateView from reselecting it, and so
        // from overwriting the chosen folder, when this fragment's view is rebuilt after the
        // selection screen returns.
        TouchDoxApplication.setmMasterBin(null);
        SelectFolderClipLocationFragment mSelectFragment = new SelectFolderClipLocationFragment();

        Bundle mBundle = new Bundle();
        // Mention the operation type that is going to happen, in our case it is select folder
        mBundle.putString(getResources().getString(R.string.tag_bundle_currentoperation),
                getResources().getString(R.string.select_folder));

        // Clear the list & populate again. Copy over the data to bundle
        mListOfSelectionToBeSent.clear();
        // The current container, possibly null, is passed so the selection screen can mark it.
        mListOfSelectionToBeSent.add(mSelectedContainer);
        mBundle.putParcelableArrayList(DATA_SELECTION_LIST, mListOfSelectionToBeSent);

        mSelectFragment.setArguments(mBundle);
        mCleanList = false;
        replaceFragment(mSelectFragment);
    }

    /**
     * moves to clip selection
     */
    private void moveToClipSelection() {

        SelectFolderClipLocationFragment mSelectFragment = new SelectFolderClipLocationFragment();

        Bundle mBundle = new Bundle();
        // Mention the operation type that is going to happen, in our case it is select clip
        mBundle.putString(getResources().getString(R.string.tag_bundle_currentoperation),
                getResources().getString(R.string.select_clip));

        // The current clips are handed over, and mCleanList makes the next onListItemSelected
        // clear both clip lists before adding what the screen reports.
        mBundle.putParcelableArrayList(DATA_SELECTION_LIST, mSelectedClips);

        mSelectFragment.setArguments(mBundle);
        mCleanList = true;
        replaceFragment(mSelectFragment);
    }

    /**
     * moves to location selection
     */
    private void moveToLocationSelection() {

        SelectFolderClipLocationFragment mSelectFragment = new SelectFolderClipLocationFragment();

        Bundle mBundle = new Bundle();
        // Mention the operation type that is going to happen, in our case it is select location
        mBundle.putString(getActivity().getString(R.string.tag_bundle_currentoperation),
                getActivity().getString(R.string.select_location));

        // As with folders, the list is emptied and refilled with the current location, which may
        // be null.
        mListOfSelectionToBeSent.clear();
        mListOfSelectionToBeSent.add(mSelectedLocation);
        mBundle.putParcelableArrayList(DATA_SELECTION_LIST, mListOfSelectionToBeSent);

        mSelectFragment.setArguments(mBundle);
        mCleanList = false;
        replaceFragment(mSelectFragment);
    }

    /**
     * This function is called to replace the current fragment with the selection fragment
     * 
     * @param mSelectFragment
     */
    public void replaceFragment(SelectFolderClipLocationFragment mSelectFragment) {
        // The selection screen replaces this fragment in the activity's container and goes on the
        // back stack, so back returns here and onCreateView and onResume run again. The custom
        // animations come from the scan library's resources.
        FragmentTransaction ft = mHomeActivity.mFragmentManager.beginTransaction();
        ft.setCustomAnimations(com.scanlibrary.R.anim.anim_fragment_out, com.scanlibrary.R.anim.anim_fragment_in);
        ft.replace(R.id.flFragmentContainer, mSelectFragment);
        ft.addToBackStack(null); // We addTobackstack to support back operation
        ft.commit();
    }

    /**
     * This function will merge files into a single PDF
     * 
     * @param mDocToUpload
     * @param listOfFilePaths
     * @return
     */

    private ArrayList<String> mergeFilesIntoPdf(DocumentDto mDocToUpload, ArrayList<String> listOfFilePaths) {

        // Writes one PDF into the temp-local-only directory under the hidden root folder. The file
        // is named after the document's name plus ".pdf" and holds one image per input path, in
        // list order.
        ArrayList<String> mergePath = new ArrayList<String>();
        String mergeFile = mDocToUpload.getName() + ".pdf";
        File clubbedDocument = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + mergeFile);
        try {
            // creation of the document
            Document document = new Document();
            // creation of the different writers
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(clubbedDocument), 2048);
            PdfWriter writer = PdfWriter.getInstance(document, bos);
            // open the document
            document.open();
            // insert an image
            for (String listOfFilePath : listOfFilePaths) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Each file is decoded to a bitmap and recompressed as JPEG at quality 100 before
                // iText reads it. A path that cannot be decoded leaves bitmap null and ends in the
                // generic catch, which returns an empty list.
                Bitmap bitmap = BitmapFactory.decodeFile(listOfFilePath);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                Image image = Image.getInstance(byteArrayOutputStream.toByteArray());

                image.setBorderWidth(10f);
                // scaleToFit keeps the aspect ratio within 500 by 700 points: a 1000 x 2000 image
                // scales by min(0.5, 0.35) to 350 x 700.
                image.scaleToFit(500f, 700f);

                image.setSpacingAfter(20);
                image.setBorder(110);
                image.setSpacingBefore(300);
                image.setBorderColor(new BaseColor(255, 255, 255, 255));

                document.add(image);
            }
            document.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return mergePath;
        } catch (Exception e) {
            e.printStackTrace();
            return mergePath;
        }

        // The path is returned and stored only when the PDF was written; after a failure the list
        // is empty and mListOfFilePaths is left as it was.
        mergePath.add(clubbedDocument.getAbsolutePath());

        // The caller's list is emptied and refilled with the merged path, so later users of
        // mListOfFilePaths, such as FileUploadService through setmSelectedFiles, see the single
        // PDF instead of the source images.
        mListOfFilePaths.clear();
        mListOfFilePaths.add(clubbedDocument.getAbsolutePath());

        return mergePath;
    }

    /**
     * Online upload. The document metadata is posted to the server, and the local file copies are
     * made in the callback once a DocumentDto comes back; without a network it falls back to
     * uploadFile.
     */
    public void uploadProcess() {

        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

            String physicalCoordinateId = null;
            if (mSelectedLocation != null) {
                // The id passes through Long.valueOf and back to decimal text, so 42 becomes "42";
                // without a location it stays null.
                physicalCoordinateId = String.valueOf(Long.valueOf(mSelectedLocation.getValidObjectId()));
            }

            // The master bin is recognised by its name and never gets a key. Any other container
            // is cast to ContainerDto_, and a secure one sends the application-wide private code.
            if (mSelectedContainer.getNotNullName().equalsIgnoreCase("Master Bin")) {
                privateKey = null;
            }
            else {
                if (((ContainerDto_) mSelectedContainer).isSecure()) {
                    privateKey = TouchDoxApplication.getmPrivateCode();
                }
                else {
                    privateKey = null;
                }
            }

            String containerId = null;

            // Only folders send a container id; for the master bin it stays null.
            if (mSelectedContainer instanceof ContainerDto_) {

                containerId = String.valueOf(mSelectedContainer.getValidObjectId());
            }
            RequestUploadDocuments requestUploadDocuments = new RequestUploadDocuments(
                    TouchDoxApplication.getmUserName(),
                    mETFileName.getText().toString().trim(), containerId, physicalCoordinateId,
                    isScanLater(), mSelectedClipNames, privateKey);

            // Positional arguments read by MyRestExexAsyncTask: endpoint path, request body, HTTP
            // method, expected response class, two JSON media types, the session token and the
            // loading message. The null slots are passed through as they are.
            Object[] params = new Object[] {
                    "/documentManagement/uploadDocument",
                    requestUploadDocuments, "POST", ResponseFindDocumentById.class,
                    null, "application/json", "application/json",
                    TouchDoxApplication.getmToken(),
                    null,
                    mHomeActivity.getResources().getString(R.string.loading_msg_please_wait)
            };

            CallbackInterface callbackForAsync = new CallbackInterface() {

                @Override
                public void run(Object object) {

                    // Any other result, including null, falls through to the error toast at the
                    // end.
                    if (object != null && object instanceof ResponseFindDocumentById) {
                        ResponseFindDocumentById responseDocumentAndFolder = (ResponseFindDocumentById) object;
                        DocumentDto documentDto = responseDocumentAndFolder.getDocumentDto();

                        // Only documents that are not scan-later are stored in the application for
                        // FileUploadService to pick up.
                        if (!documentDto.isScanLater()) {
                            TouchDoxApplication.setmDocumentToUpload(documentDto);
                        }
                        TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);

                        // File handling after the server accepted the metadata. Several files are
                        // merged into one PDF, a single JPEG, GIF, PNG or TIFF is also turned into
                        // a one-image PDF, and any other single file is copied as it is. With no
                        // files nothing is copied and the DTO keeps the server's values.
                        if (mListOfFilePaths.size() > 0) {
                            if (mListOfFilePaths.size() > 1) {
                                // The DTO name comes from the text field, while mergeFilesIntoPdf
                                // names the file on disk after documentDto.getName(), so the two
                                // can differ.
                                String pdfFileName = mETFileName.getText().toString().trim() + ".pdf";

                                ArrayList<String> merged = mergeFilesIntoPdf(documentDto, mListOfFilePaths);
                                // A failed merge stops here with an error toast, before anything
                                // is written to the databases or the cache.
                                if (merged.isEmpty()) {
                                    TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
                                    return;
                                }
                                File filePath = new File(merged.get(0));
                                long fileSize = filePath.length();
                                documentDto.setDocumentSize(fileSize);
                                documentDto.setName(pdfFileName);
                                documentDto.setDocumentType("application/pdf");

                            }
                            else {
                                String mimeType = TextUtilities.getFileMimeTypeFromPath(mListOfFilePaths.get(0));
                                if (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/gif")
                                        || mimeType.equalsIgnoreCase("image/png")
                                        || mimeType.equalsIgnoreCase("image/tiff")) {
                                    String pdfFileName = mETFileName.getText().toString().trim() + ".pdf";

                                    ArrayList<String> merged = mergeFilesIntoPdf(documentDto, mListOfFilePaths);
                                    if (merged.isEmpty()) {
                                        TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
                                        return;
                                    }
                                    File filePath = new File(merged.get(0));
                                    long fileSize = filePath.length();
                                    documentDto.setDocumentSize(fileSize);
                                    documentDto.setName(pdfFileName);
                                    documentDto.setDocumentType("application/pdf");

                                }
                                else {

                                    // A non-image single file is copied twice under "<field
                                    // text>.<extension>", into temp-local-only and into the upload
                                    // container; field "Lease" with a ".docx" file gives
                                    // "Lease.docx".
                                    File filePath = new File(mListOfFilePaths.get(0));
                                    String fileType = TextUtilities.getFileExtension(filePath.getAbsolutePath());
                                    String fileTypeName = mETFileName.getText().toString().trim() + "." + fileType;
                                    File mfilePath = new File(Environment.getExternalStorageDirectory() + File.separator
                                            + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                                            + SDFolderNames.TEMP_LOCAL_ONLY.toString());
                                    File uploadContainer = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                                            + File.separator
                                            + SDFolderNames.UPLOAD_CONTAINER.toString());
                                    // FilesUtility.createSDFolderIfNotExist is called when either
                                    // target folder is missing.
                                    if (!mfilePath.exists()) {
                                        FilesUtility.createSDFolderIfNotExist();
                                    }
                                    if (!uploadContainer.exists()) {
                                        FilesUtility.createSDFolderIfNotExist();
                                    }
                                    try {

                                        // copy scanlater files into temp local only

                                        FileUtils.copyFile(
                                                filePath,
                                                new File(Environment.getExternalStorageDirectory() + File.separator
                                                        + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                                                        + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                                                        + fileTypeName));

                                        // A bitmap decoded from the file is saved through mUtils
                                        // under the document id.
                                        Bitmap mBitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath());
                                        mUtils.saveBitmapInLocal(documentDto.getId(), mBitmap);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The second copy runs even if the first failed, since each
                                    // has its own catch.
                                    try {
                                        // Copy files to upload directory
                                        FileUtils.copyFile(
                                                filePath,
                                                new File(Environment.getExternalStorageDirectory() + File.separator
                                                        + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                                                        + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                                                        + fileTypeName));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // The size is the original file's length, and this branch sets
                                    // the type to image/jpeg.
                                    long fileSize = filePath.length();
                                    documentDto.setDocumentSize(fileSize);
                                    documentDto.setName(fileTypeName);
                                    documentDto.setDocumentType("image/jpeg");

                                }

                            }

                        }
                        // Every accepted upload is stored in DocumentDBHelper; only non-scan-later
                        // ones are also queued in UploadContainer.
                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);

                        if (!documentDto.isScanLater()) {
                            UploadContainer.getInstance(mHomeActivity).insertDocument(documentDto);
                        }
                        // Empties the ".welraVik/TouchDox" folder under external storage when it
                        // exists, keeping the folder itself.
                        File file = new File(Environment.getExternalStorageDirectory() + File.separator + ".welraVik"
                                + File.separator + "TouchDox");
                        if (file != null && file.exists()) {
                            try {
                                FileUtils.cleanDirectory(file);
                            } catch (IOException e) {

                                e.printStackTrace();
                            }
                        }

                        // replace the document in cache
                        mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                        TouchDoxApplication.setHasDocument(true);
                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                        System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                        // Non-scan-later uploads hand the file list to FileUploadService through
                        // the application and open the image viewer through openFile. Scan-later
                        // ones open the detail screen through open, which runs showFile.
                        if (!documentDto.isScanLater()) {
                            TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
                            mHomeActivity.startService(new Intent(mHomeActivity,
                                    FileUploadService.class));
                            openFile(documentDto);
                        }
                        else {
                            open(documentDto);
                        }

                        // Retrieve the GA tracker
                        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                        // Create a Map containing the event's data
                        Map<String, String> params = MapBuilder
                                .createEvent("Upload", "Upload Completed", "Scan Later Document", 1L)
                                .build();
                        // Send the event
                        easyTracker.send(params);
                    }
                    else {

                        TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
                    }

                }

            };

            // The task is an inner class of the TextUtilities instance, hence the mUtils.new form;
            // it runs the request and passes the result to callbackForAsync.
            TextUtilities.MyRestExexAsyncTask<RequestUploadDocuments, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTask<RequestUploadDocuments, HttpResponse>(
                    callbackForAsync, params);
            asyncTask.execute();

        }
        else {
            uploadFile();
        }
    }

    /**
     * Checks run in a fixed order and the first problem is shown as a toast: view not built, blank
     * visible name, name with an error, no container (new uploads only), then the total file size.
     * Only after all of these does it choose the upload path.
     */
    public void attemptUpload() {
        if (mTVSelectFolder != null) {
            // An invisible name field, as with several unmerged files, is exempt from the blank
            // check.
            if (mETFileName.getVisibility() != View.INVISIBLE
                    && mETFileName.getText().toString().trim().length() <= 0) {
                mETFileName.setError(Html.fromHtml("<font color='black'>"
                        + getString(R.string.err_msg_field_cant_blank)
                        + "</font>"));
                TextUtilities.showSuperToast(mHomeActivity,
                        R.string.err_msg_rectify_errors,
                        2000);

            }
            else if (mETFileName.getError() != null) {

                TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
            }
            else if (!mPerformReplace && mSelectedContainer == null) {

                TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_please_select_a_folder, 2000);
            }
            else if (mListOfFilePaths != null && mListOfFilePaths.size() > 0) {
                // The sizes of all files are summed, and above 10485760 bytes (10 x 1024 x 1024)
                // nothing is sent. Two files of 6291456 bytes total 12582912 and are refused; a
                // missing file counts as 0 because File.length returns 0.
                long fileSize = 0;
                if (mListOfFilePaths != null && mListOfFilePaths.size() > 0) {
                    for (String listOfFilePath : mListOfFilePaths) {
                        File file = new File(listOfFilePath);
                        fileSize = fileSize + file.length();

                    }
                    if (fileSize > 10485760) {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_filesize_exceeds_limit, 4500);
                        return;
                    }
                }
                // Both container kinds take the same route: local-only saves go to uploadFile and
                // everything else to uploadProcess, which itself falls back to uploadFile when
                // offline.
                if (!mPerformReplace) {

                    if (mSelectedContainer instanceof ContainerDto_) {

                        if (!TouchDoxApplication.isLocalOnlyEnabled()) {
                            uploadProcess();
                        }
                        else {
                            uploadFile();
                        }
                    }
                    else {
                        if (!TouchDoxApplication.isLocalOnlyEnabled()) {
                            uploadProcess();
                        }
                        else {
                            uploadFile();
                        }
                    }
                }
                else {
                    // replace document
                    if (TouchDoxApplication.isLocalOnlyEnabled()) {
                        // Local replacements go through mUtils.replaceLocalFile, others through
                        // replaceDocument, which queues the new file for FileUploadService.
                        performLocalReplace();
                    }
                    else {
                        replaceDocument();
                    }
                }

            }
            else if (mSelectedLocation != null) {
                // No files but a location means a scan-later record. Online it goes to the server
                // through uploadProcess with isScanLater still true; offline it becomes a
                // local-only record or a dirty-flag record.
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    uploadProcess();
                }
                else {
                    if (TouchDoxApplication.isLocalOnlyEnabled()) {
                        uploadMetadataOfFile();
                    }

                    else {
                        uploadMetaDataInBack();
                    }

                }

            }
            else {

                // Without files or a location there is nothing to upload.
                TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_please_select_a_location, 2000);
            }
        }
        else {
            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_please_select_a_folder, 2000);
        }
    }

    /**
     * Builds an offline scan-later record marked "Dirty Flag" and queues it in UploadContainer. It
     * then reads the record back by its id, copies it into DocumentDBHelper and the cache, and
     * opens the detail screen.
     */
    private void uploadMetaDataInBack() {
        DocumentDto myUploadDoc;
        long physicalDocumentId;
        String selectedClipName = null;
        String fileStatus;
        fileStatus = "Dirty Flag";

        // The physical document id is a random number from 0 to 9999 and is the only key used to
        // read the record back.
        physicalDocumentId = new Random().nextInt(10000);
        myUploadDoc = new DocumentDto();
        myUploadDoc.setUserName(TouchDoxApplication.getmUserName());
        myUploadDoc.setFileName(mETFileName.getText().toString().trim());
        myUploadDoc.setPhysicalDocumentId(physicalDocumentId);
        myUploadDoc.setCoordinateId(mSelectedLocation.getValidObjectId());
        myUploadDoc.setVirtualPath(mSelectedContainer.getNotNullName());

        if (mSelectedContainer instanceof ContainerDto_) {
            myUploadDoc.setFolderId(mSelectedContainer.getValidObjectId());
        }
        else {
            myUploadDoc.setUnCategorizedBinId(mSelectedContainer.getValidObjectId());
        }
        // The loop leaves the last name, so only one clip is stored: names ["tax", "home"] give
        // "home", and with no clips it stays null.
        if (mSelectedClips.size() > 0) {
            for (String selectedClipNames : mSelectedClipNames) {

                selectedClipName = selectedClipNames;

            }
        }
        myUploadDoc.setDocumentType("Scan Later");
        myUploadDoc.setPhysicalDescriptor(mSelectedLocation.getName());
        myUploadDoc.setClipName(selectedClipName);
        myUploadDoc.setStatus(fileStatus);
        myUploadDoc.setDocumentSize(0);

        UploadContainer.getInstance(mHomeActivity).insertDocument(myUploadDoc);

        UploadContainer.getInstance(mHomeActivity).getLocalDocumentsById(physicalDocumentId,
                new IAdxDataManagerCallback() {

                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        // The callback gets a List of DocumentDto. Each entry is copied into the
                        // main database and the cache, and the last one becomes the application's
                        // current document.
                        List<DocumentDto> myDoc = new ArrayList<DocumentDto>();

                        myDoc = (List<DocumentDto>) adxBusinessObject;
                        for (DocumentDto docDto : myDoc) {
                            TouchDoxApplication.setmDocumentDto(docDto);
                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                            mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                        }

                        // With a network, the first entry is handed to UploadScanDocumentService
                        // through the application before the service starts.
                        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                            TouchDoxApplication.setmScanDocumentDto(myDoc.get(0));
                            mHomeActivity.startService(new Intent(mHomeActivity,
                                    UploadScanDocumentService.class));
                        }

                        DocumentDetailFragmentNew mFragment = new DocumentDetailFragmentNew();

                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable("selected document dto", myDoc.get(0));
                        mFragment.setArguments(mBundle);

                        FragmentTransaction ft = mHomeActivity.mFragmentManager.beginTransaction();
                        ft.replace(R.id.flFragmentContainer, mFragment, "DocumentDetailFragmentNew");
                        ft.addToBackStack(null); // We addTobackstack to support back operation
                        // commitAllowingStateLoss lets the transaction run even when the activity
                        // state has already been saved by the time the database callback arrives.
                        ft.commitAllowingStateLoss();
                    }

                    @Override
                    public void onError(AdxDataError dataError) {

                    }
                });

    }

    private void performLocalReplace() {

        // mUtils.replaceLocalFile gets the files, the untrimmed field text, the physical document
        // id and the old name. A callback result of "true" updates the cache and opens the detail
        // screen; any other result does nothing.
        mUtils.replaceLocalFile(new CallbackInterface() {
            @Override
            public void run(Object object) {
                if (object != null) {
                    if (((String) object).equalsIgnoreCase("true")) {

                        mUtils.replaceOrAddDocumentInCache(mDocumentToBeReplaced, mHomeActivity);
                        open(mDocumentToBeReplaced);
                    }
                }
            }
        }
                , mListOfFilePaths, mETFileName.getText().toString(), String.valueOf(mDocumentToBeReplaced
                        .getPhysicalDocumentId()), mDocumentToBeReplaced.getName(), false,
                getActivity().getString(R.string.replacing_document));

    }

    private void replaceDocument() {

        // Only the first path is used. The new name is "<field text>.<extension>" and the size is
        // that file's length.
        File filePath = new File(mListOfFilePaths.get(0));
        String fileType = TextUtilities.getFileExtension(filePath.getAbsolutePath());
        String fileTypeName = mETFileName.getText().toString().trim() + "." + fileType;

        File mfilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
        if (!mfilePath.exists()) {
            FilesUtility.createSDFolderIfNotExist();
        }

        Bitmap mBitmap = BitmapFactory.decodeFile(filePath.getAbsolutePath());
        mUtils.saveBitmapInLocal(mDocumentToBeReplaced.getId(), mBitmap);
        long fileSize = filePath.length();
        mDocumentToBeReplaced.setDocumentSize(fileSize);
        mDocumentToBeReplaced.setName(fileTypeName);
        // The files and the updated DTO are left in the application for FileUploadService, which
        // is started below.
        TouchDoxApplication.setmSelectedFiles(mListOfFilePaths);
        TouchDoxApplication.setmDocumentToUpload(mDocumentToBeReplaced);

        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mDocumentToBeReplaced.getId(),
                new IAdxDataManagerCallback() {

                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        // The database row is replaced by deleting and reinserting the updated
                        // DTO, but only when the lookup by id reports success.
                        DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mDocumentToBeReplaced);
                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mDocumentToBeReplaced);

                    }

                    @Override
                    public void onError(AdxDataError dataError) {

                    }
                });

        // The DTO is queued in UploadContainer whatever the lookup outcome, and the image viewer
        // opens through openFile.
        UploadContainer.getInstance(mHomeActivity).insertDocument(mDocumentToBeReplaced);
        mHomeActivity.startService(new Intent(mHomeActivity,
                FileUploadService.class));
        openFile(mDocumentToBeReplaced);

    }

    private void performReplace() {

        // Server-side replace through mUtils.replaceFile. On success the two cache entries of the
        // old document are reset with blank DTOs that carry only the object id or only the
        // document id, and the new document is fetched by its id, which leads on to attachClips.
        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object object) {
                if (object != null && object instanceof ResponseFindDocumentById) {

                    ResponseFindDocumentById responseDocumentAndFolder = (ResponseFindDocumentById) object;

                    DocumentDto row = responseDocumentAndFolder.getDocumentDto();

                    // Remove the replaced document from the document detail cache
                    DocumentDto deleteDocDto = new DocumentDto();
                    deleteDocDto.setId(mDocumentToBeReplaced.getValidObjectId());
                    mUtils.replaceOrAddDocumentInCache(deleteDocDto, mHomeActivity);
                    // Reset the cache entry based on docid
                    DocumentDto deleteDocDto1 = new DocumentDto();
                    deleteDocDto1.setDocumentId(mDocumentToBeReplaced.getDocumentId());
                    mUtils.replaceOrAddDocumentInCache(deleteDocDto1, mHomeActivity);

                    fetchUploadedDocument(row.getValidObjectId());

                }
                else {
                    TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.error_occured_in_uploading_doc),
                            mDocumentToBeReplaced.getNotNullName()), 2000);
                }
            }
        };
        // Arguments: the files, the untrimmed field text, the old document's object id, its
        // physical document uid, false and the progress message.
        mUtils.replaceFile(callbackInterface, mListOfFilePaths,
                mETFileName.getText().toString(),
                String.valueOf(mDocumentToBeReplaced.getValidObjectId()),
                mDocumentToBeReplaced.getPhysicalDocumentUid(),
                false,
                getActivity().getString(R.string.replacing_document));

    }

    private void uploadFile() {
        // Created on every call but shown only in the branches that do not save locally.
        mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
        mDialog.setMessage(mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_securely_uploading));
        try {

            final String documentName = mETFileName.getText().toString().trim();

            CallbackInterface callbackForAsync = new CallbackInterface() {

                @Override
                public void run(Object object) {

                    // The callback reads the application flags when it runs, not when it was made:
                    // local-only first, then the dirty flag, else the result is treated as an HTTP
                    // response. In local-only mode the result is a file name used to find the
                    // saved rows in the local-only database. attachClips runs before the
                    // local-only flag is cleared, so for the first row it still sees local-only on
                    // and opens through openLocal.
                    if (TouchDoxApplication.isLocalOnlyEnabled()) {
                        final String fileName = (String) object;

                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByName(
                                fileName, new IAdxDataManagerCallback() {

                                    @Override
                                    public void onSuccess(Object adxBusinessObject) {
                                        List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                        for (DocumentDto docDto : documentDto) {
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                            mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                                            attachClips(docDto.getPhysicalDocumentId(), 0, docDto);

                                            TouchDoxApplication.setSavedToLocal(true);
                                            TouchDoxApplication.setLocalOnlyEnabled(false);

                                        }
                                        System.out.println(":::::::::");
                                    }

                                    @Override
                                    public void onError(AdxDataError dataError) {

                                    }
                                });
                    }
                    else if (TouchDoxApplication.isDirtyFlag()) {
                        // With the dirty flag the result is a physical document id as text, such
                        // as "4821", parsed with Long.valueOf and looked up in UploadContainer.
                        String physicalDocId = (String) object;

                        UploadContainer.getInstance(mHomeActivity).getDocumentsById(
                                Long.valueOf(physicalDocId), new IAdxDataManagerCallback() {

                                    @Override
                                    public void onSuccess(Object adxBusinessObject) {
                                        List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                        for (DocumentDto docDto : documentDto) {
                                            TouchDoxApplication.setmDocumentDto(docDto);
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                            mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                                            attachClips(docDto.getPhysicalDocumentId(), 0, docDto);

                                        }
                                    }

                                    @Override
                                    public void onError(AdxDataError dataError) {

                                    }
                                });
                    }
                    else {
                        // Otherwise the multi-page signature flag is cleared, and
                        // UploadFileAsyncTask turns the result into a toast code off the main
                        // thread.
                        if (TouchDoxApplication.isMultiPageSgn()) {
                            TouchDoxApplication.setMultiPageSgn(false);
                        }
                        new UploadFileAsyncTask(object).execute();

                    }

                }
            };

            String physicalCoordinateId = null;
            String selectedLocationName = "";

            String selectedClipName = "";
            // Same last-name rule as uploadMetaDataInBack: only the final clip name reaches
            // mUtils.
            if (mSelectedClips.size() > 0) {
                for (String selectedClipNames : mSelectedClipNames) {

                    selectedClipName = selectedClipNames;

                }
            }

            if (mSelectedLocation != null) {
                physicalCoordinateId = String.valueOf(Long.valueOf(mSelectedLocation.getValidObjectId()));
                selectedLocationName = mSelectedLocation.getName();
            }

            if (mSelectedContainer instanceof ContainerDto_) {

                // isMulti is recomputed from the file count, so two or more files count as multi
                // whatever the arguments read in onCreateView said.
                if (mListOfFilePaths.size() > 1) {
                    isMulti = true;
                }
                else {
                    isMulti = false;
                }

                String selectedContainerName = ((ContainerDto_) mSelectedContainer).getName();
                System.out.println("file size is::::::::::");
                if (!TouchDoxApplication.isLocalOnlyEnabled()) {

                    // For a folder that is not HIGH security, a stored application private code is
                    // cleared when this fragment holds a code.
                    if (!((ContainerDto_) mSelectedContainer).getSecurityLevel()
                            .equalsIgnoreCase("HIGH")) {
                        if (mPrivateKey != null) {
                            TouchDoxApplication.setmPrivateCode(null);
                        }
                    }

                    mDialog.show();
                    mDialog.setCancelable(false);
                    String fileStatus = "Dirty Flag";
                    // The dirty flag is set before the call so that the callback takes the
                    // dirty-flag branch, unless local-only mode is on by then.
                    TouchDoxApplication.setDirtyFlag(true);

                    mUtils.uploadContainer(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                            String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
                            documentName,
                            selectedContainerName, selectedLocationName, selectedClipName,
                            fileStatus,
                            isMulti);
                }
                else {
                    // HIGH security folders cannot be saved locally; the user only gets a toast.
                    if (((ContainerDto_) mSelectedContainer).getSecurityLevel()
                            .equalsIgnoreCase("HIGH")) {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.unable_to_upload, 2000);
                    }
                    else {
                        String fileStatus = "Local File";

                        // Image MIME types pass true as the last argument and other types pass
                        // isMulti, so one "a.png" passes true while one "a.pdf" passes false.
                        String mimeType = TextUtilities.getFileMimeTypeFromPath(mListOfFilePaths.get(0));
                        if (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/gif")
                                || mimeType.equalsIgnoreCase("image/png")
                                || mimeType.equalsIgnoreCase("image/tiff")) {

                            mUtils.uploadLocal(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                                    String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
                                    documentName,
                                    selectedContainerName, selectedLocationName, selectedClipName,
                                    fileStatus,
                                    true);

                        }
                        else {
                            mUtils.uploadLocal(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                                    String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
                                    documentName,
                                    selectedContainerName, selectedLocationName, selectedClipName,
                                    fileStatus,
                                    isMulti);
                        }
                    }
                }
            }
            else {
                // Mirrors the folder branch but uses the fixed name "Master Bin" and the bin's
                // getId, with no security checks.
                String selectedContainerName = "Master Bin";

                if (!TouchDoxApplication.isLocalOnlyEnabled()) {
                    mDialog.show();
                    mDialog.setCancelable(false);
                    String fileStatus = "Dirty Flag";
                    UnCategorizedBinDto_ uncat = (UnCategorizedBinDto_) mSelectedContainer;
                    TouchDoxApplication.setDirtyFlag(true);
                    if (mListOfFilePaths.size() > 1) {
                        isMulti = true;
                    }
                    else {
                        isMulti = false;
                    }
                    mUtils.uploadContainer(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                            String.valueOf(Long.valueOf(uncat.getId())), documentName,
                            selectedContainerName, selectedLocationName, selectedClipName,
                            fileStatus,
                            isMulti);
                }
                else {

                    UnCategorizedBinDto_ uncat = (UnCategorizedBinDto_) mSelectedContainer;
                    String fileStatus = "Local File";
                    if (mListOfFilePaths.size() > 1) {
                        isMulti = true;
                    }
                    else {
                        isMulti = false;
                    }

                    String mimeType = TextUtilities.getFileMimeTypeFromPath(mListOfFilePaths.get(0));
                    if (mimeType.equalsIgnoreCase("image/jpeg") || mimeType.equalsIgnoreCase("image/gif")
                            || mimeType.equalsIgnoreCase("image/png")
                            || mimeType.equalsIgnoreCase("image/tiff")) {

                        mUtils.uploadLocal(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                                String.valueOf(Long.valueOf(uncat.getId())), documentName,
                                selectedContainerName, selectedLocationName, selectedClipName,
                                fileStatus,
                                true);

                    }
                    else {
                        mUtils.uploadLocal(callbackForAsync, mListOfFilePaths, physicalCoordinateId,
                                String.valueOf(Long.valueOf(uncat.getId())), documentName,
                                selectedContainerName, selectedLocationName, selectedClipName,
                                fileStatus,
                                isMulti);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception here, including a failed cast, is only logged.
            e.printStackTrace();
        }
    }

    public static void saveFile(Context context, DocumentDto docDto) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "TouchDox"
                + File.separator + docDto.getFolderId() + File.separator + FilesUtility.getFileName(docDto)));

        System.out.println("Path of uri :::::" + contentUri.getPath());
        String imagePath = contentUri.getPath();

        File sourceLocation = new File(imagePath);
        System.out.println("Source Location :::::" + sourceLocation);
        File targetLocation = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.LOCAL_ONLY.toString() + File.separator + contentUri.getLastPathSegment());
        try {

            // If the target is still missing after the copy, a directory is made at that path and
            // the copy is tried again. IOExceptions are logged, and the MediaStore insert still
            // runs.
            copyFileUsingChannel(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::" + sourceLocation);
            if (targetLocation.exists()) {
                System.out.println("Yahoo::::" + targetLocation);

            }
            else {
                targetLocation.mkdir();
                copyFileUsingChannel(sourceLocation, targetLocation);
                System.out.println("Oops:::::" + targetLocation);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, targetLocation.getPath());
        // DATE_TAKEN is the copy's last-modified time in milliseconds, as File.lastModified
        // returns.
        values.put(MediaStore.Images.Media.DATE_TAKEN, targetLocation.lastModified());

        Uri tempUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);
        // notify other apps about the new media file
        context.getContentResolver().notifyChange(Uri.parse("file://" + targetLocation.getPath()), null);
        TextUtilities.setDirectoryClean(false);
    }

    private void attachClips(long phyDocId, long documentId, final DocumentDto documentDto) {
        // Stores the selected clips on the document and then opens it. Local files get the clips
        // only in the cached DTO. Other documents send the clips to the server first, but only
        // when the application scan-later flag is on and clips were chosen; documentId is used
        // only in those requests, and uploadFile passes 0 for it.
        if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
            if (mSelectedClips.size() > 0) {
                Clip clip = new Clip();
                clip.setClips(mSelectedClipNames);
                // set(0, ...) needs the clips list to already hold a first entry; the chosen names
                // replace that entry.
                documentDto.getClips().set(0, clip);
                mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                // The open method depends on local-only still being on: openLocal waits behind a
                // progress dialog before showing the file, while open shows it at once.
                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                    openLocal(documentDto);
                }
                else {
                    open(documentDto);
                }

            }
            else {
                if (TouchDoxApplication.isLocalOnlyEnabled()) {
                    openLocal(documentDto);
                }
                else {
                    open(documentDto);
                }
            }
        }

        else {
            if (TouchDoxApplication.isScanLater()) {
                if (mSelectedClips.size() > 0) {
                    // HIGH security documents need the entered code. With one already held the
                    // update is sent at once; otherwise the password dialog asks for it and its
                    // callback sends the same request.
                    if (documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                        if (mPrivateKey != null) {
                            RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(
                                    TouchDoxApplication.getmUserName(), String.valueOf(documentId),
                                    mSelectedClipNames, null,
                                    mPrivateKey);

                            Object[] params;
                            // Same positional layout as in uploadProcess, with PUT, a String
                            // response and "processing" as the message.
                            params = new Object[] {
                                    "/enrich/updateDocumentClips",
                                    requestUpdateDocumentClip, "PUT", String.class,
                                    null, "application/json", "application/json",
                                    TouchDoxApplication
                                            .getmToken(), null, "processing"
                            };

                            CallbackInterface callbackInterface = new CallbackInterface() {

                                @Override
                                public void run(Object object) {

                                    // Clips are written into the DTO and cache only when the
                                    // server answers "true", but the document is opened either
                                    // way.
                                    if (object != null && object.toString().equalsIgnoreCase("true")) {
                                        Clip clip = new Clip();
                                        clip.setClips(mSelectedClipNames);
                                        documentDto.getClips().set(0, clip);
                                        mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);

                                    }
                                    // The scan-later flag is read again here, when the request
                                    // returns.
                                    if (TouchDoxApplication.isScanLater()) {
                                        openLocal(documentDto);
                                    }
                                    else {
                                        open(documentDto);
                                    }

                                }
                            };

                            TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
                                    callbackInterface, params);
                            asyncTask.execute();
                        }
                        else {
                            mUtils.createPasswordDialog(new CallbackInterface() {
                                @Override
                                public void run(Object object) {
                                    mPrivateKey = TouchDoxApplication.getmPrivateCode();

                                    RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(
                                            TouchDoxApplication.getmUserName(), String.valueOf(documentId),
                                            mSelectedClipNames,
                                            null, mPrivateKey);

                                    Object[] params;
                                    params = new Object[] {
                                            "/enrich/updateDocumentClips",
                                            requestUpdateDocumentClip, "PUT", String.class,
                                            null, "application/json",
                                            "application/json",
                                            TouchDoxApplication
                                                    .getmToken(), null, "processing"
                                    };

                                    CallbackInterface callbackInterface = new CallbackInterface() {

                                        @Override
                                        public void run(Object object) {

                                            if (object != null && object.toString().equalsIgnoreCase("true")) {
                                                Clip clip = new Clip();
                                                clip.setClips(mSelectedClipNames);
                                                documentDto.getClips().set(0, clip);
                                                mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);

                                            }
                                            if (TouchDoxApplication.isScanLater()) {
                                                openLocal(documentDto);
                                            }
                                            else {
                                                open(documentDto);
                                            }

                                        }
                                    };

                                    TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
                                            callbackInterface, params);
                                    asyncTask.execute();
                                }
                            }, null);
                        }
                    }
                    else {

                        // Documents that are not HIGH security send no key.
                        RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(
                                TouchDoxApplication.getmUserName(),
                                String.valueOf(documentId), mSelectedClipNames, null, null);

                        Object[] params;
                        params = new Object[] {
                                "/enrich/updateDocumentClips",
                                requestUpdateDocumentClip, "PUT", String.class, null,
                                "application/json",
                                "application/json", TouchDoxApplication
                                        .getmToken(), null, "processing"
                        };

                        CallbackInterface callbackInterface = new CallbackInterface() {

                            @Override
                            public void run(Object object) {

                                if (object != null && object.toString().equalsIgnoreCase("true")) {
                                    Clip clip = new Clip();
                                    clip.setClips(mSelectedClipNames);
                                    documentDto.getClips().set(0, clip);
                                    mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);

                                }
                                if (TouchDoxApplication.isScanLater()) {
                                    openLocal(documentDto);
                                }
                                else {
                                    open(documentDto);
                                }
                            }
                        };

                        TextUtilities.RestExecAsyncTask<RequestUpdateDocumentClip, String> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateDocumentClip, String>(
                                callbackInterface, params);
                        asyncTask.execute();
                    }
                }
                else {
                    if (TouchDoxApplication.isScanLater()) {
                        openLocal(documentDto);
                    }
                    else {
                        open(documentDto);
                    }

                }
            }
            else {
                if (TouchDoxApplication.isScanLater()) {
                    openLocal(documentDto);
                }
                else {
                    open(documentDto);
                }
            }

        }

    }

    /**
     * Copies with FileChannel.transferFrom, starting at position 0, for the source's size. Closing
     * each channel in finally also closes the stream it came from, even when the transfer throws.
     */
    public static void copyFileUsingChannel(File source, File dest) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destChannel != null) {
                destChannel.close();
            }
        }
    }

    public void openFile(final DocumentDto documentDto) {

        // On a new thread, dismisses mDialog if there is one and passes the document to
        // showDocument.
        Thread t = new Thread() {
            public void run() {
                if (mDialog != null) {
                    mDialog.setProgress(9000);
                    mDialog.dismiss();
                }
                showDocument(documentDto);

            }
        };
        t.start();

    }

    private void showDocument(final DocumentDto selectedDocument) {
        // Nothing happens once the activity is finishing.
        if (!mHomeActivity.isFinishing()) {

            File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.EIMAGE_CONTAINER.toString());
            File zipFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + FilesUtility.getFileName(selectedDocument));

            MultipleImageViewerFragment mFragment = new MultipleImageViewerFragment();
            // The application's redirect-from-search flag is set before the viewer fragment is
            // added with the DTO under "selected document dto".
            TouchDoxApplication.setRedirectFromSearch(true);
            Bundle mBundle = new Bundle();
            // setVirtualPath with its own value leaves the path unchanged.
            selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
            mBundle.putParcelable("selected document dto", selectedDocument);
            mFragment.setArguments(mBundle);

            FragmentTransaction ft = mHomeActivity.mFragmentManager.beginTransaction();
            ft.replace(R.id.flFragmentContainer, mFragment, "DocumentDetailFragmentNew");
            ft.addToBackStack(null); // We addTobackstack to support back operation
            ft.commitAllowingStateLoss();

        }

    }

    public void open(final DocumentDto documentDto) {

        // Same as openFile, but ends in showFile, which opens the detail screen.
        Thread t = new Thread() {
            public void run() {
                if (mDialog != null) {
                    mDialog.setProgress(9000);
                    mDialog.dismiss();
                }
                showFile(documentDto);

            }
        };
        t.start();

    }

    public void openLocal(final DocumentDto documentDto) {

        // Shows the custom progress layout, then on a new thread waits a fixed 9000 ms (9 seconds)
        // before dismissing it and calling showFile; an interrupt skips showFile.
        progress.show();
        progress.setCancelable(false);
        progress.setContentView(R.layout.progress_dialog);

        Thread t = new Thread() {
            public void run() {

                try {
                    sleep(9000);
                    progress.setProgress(9000);
                    progress.dismiss();
                    showFile(documentDto);

                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
            }
        };
        t.start();

    }

    private void showFile(final DocumentDto selectedDocument) {
        // Moves the freshly written temp file into place and opens the detail screen. The temp
        // file, named by FilesUtility.getFileName, is copied to the upload container under the
        // DTO's file name and to temp-local-only under the physical document id, so physical id
        // 4821 gives a copy named "4821".
        if (!mHomeActivity.isFinishing()) {
            // With the dirty flag the upload folder is created if missing and the EIMAGE folder is
            // cleaned only if it exists. Otherwise the EIMAGE folder is created first and then
            // cleaned.
            if (TouchDoxApplication.isDirtyFlag()) {
                File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.UPLOAD_CONTAINER.toString());
                if (!filePath.exists()) {
                    FilesUtility.createSDFolderIfNotExist();

                }
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.EIMAGE_CONTAINER.toString());

                File zipFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                        + FilesUtility.getFileName(selectedDocument));

                try {
                    FileUtils.copyFile(
                            zipFile,
                            new File(Environment.getExternalStorageDirectory() + File.separator
                                    + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                                    + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                                    + selectedDocument.getFileName()));
                    FileUtils.copyFile(zipFile, new File(Environment.getExternalStorageDirectory()
                            + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                            + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                            + File.separator + selectedDocument.getPhysicalDocumentId()));
                    // The temp file is deleted only after both copies succeed. An IOException
                    // skips the rest of the block, but the detail screen still opens.
                    zipFile.delete();

                    if (file.exists())
                        FileUtils.cleanDirectory(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else {
                File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.EIMAGE_CONTAINER.toString());
                if (!file.exists()) {

                    file.mkdir();
                }

                File zipFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                        + FilesUtility.getFileName(selectedDocument));
                try {
                    FileUtils.copyFile(zipFile, new File(Environment.getExternalStorageDirectory()
                            + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                            + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
                            + File.separator + selectedDocument.getFileName()));
                    FileUtils.copyFile(zipFile, new File(Environment.getExternalStorageDirectory()
                            + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                            + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                            + File.separator + selectedDocument.getPhysicalDocumentId()));
                    zipFile.delete();
                    FileUtils.cleanDirectory(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            DocumentDetailFragmentNew mFragment = new DocumentDetailFragmentNew();
            Bundle mBundle = new Bundle();
            selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
            mBundle.putParcelable("selected document dto", selectedDocument);
            mFragment.setArguments(mBundle);

            // The visit flag is set before the detail fragment is committed.
            TouchDoxApplication.setVisit(true);

            FragmentTransaction ft = mHomeActivity.mFragmentManager.beginTransaction();
            ft.replace(R.id.flFragmentContainer, mFragment, "DocumentDetailFragmentNew");
            ft.addToBackStack(null); // We addTobackstack to support back operation
            ft.commitAllowingStateLoss();

            // After a normal upload that was neither a replace nor a local save, MyService starts
            // when online. A scan-later open instead clears the application scan-later flag, so
            // the flag affects only one open.
            if (!TouchDoxApplication.isScanLater()) {
                if (!mPerformReplace) {
                    if (!TouchDoxApplication.isSavedToLocal()) {
                        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                            mHomeActivity.startService(new Intent(mHomeActivity,
                                    MyService.class));
                        }
                    }
                }
            }
            else {
                TouchDoxApplication.setScanLater(false);
            }
        }

    }

    private void moveToDocumentDetailFragment(final DocumentDto documentDto) {

        Bundle mBundle = new Bundle();
        mBundle.putParcelable("selected document dto", documentDto);

        DocumentDetailFragmentNew detailFragment = new DocumentDetailFragmentNew();
        detailFragment.setArguments(mBundle);

        // Shows the My Dox section through the activity, then puts the detail fragment on top of
        // it on the back stack.
        mHomeActivity.showMyDox();
        mHomeActivity.mFragmentManager.beginTransaction()
                .replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew")
                .addToBackStack(null)
                .commitAllowingStateLoss();

    }

    /**
     * Upload file to Uncategorized Master bin
     */
    private void uploadFileToMasterBin() {

        // A three-step chain in which each step runs in the callback of the one before.
        // mUtils.uploadFile sends the files with the location and an empty container id; then the
        // user's newly uploaded documents are fetched; then the last of them are enriched with the
        // location, and the app returns home.
        try {
            final ArrayList<String> listOfFilePathsToUpload;
            listOfFilePathsToUpload = mListOfFilePaths;

            CallbackInterface callbackForAsync = new CallbackInterface() {

                @Override
                public void run(Object object) {
                    if (object != null) {

                        RequestFindAllNewlyUploadedDocuments request = new RequestFindAllNewlyUploadedDocuments(TouchDoxApplication.getmUserName());

                        Object[] param3;
                        param3 = new Object[] {
                                "/accountsetup/findAllNewlyUploadedDocumentForUser",
                                request, "POST", ResponseFindAllNewlyUploadedDocuments.class,
                                null, "application/json", "application/json",
                                TouchDoxApplication
                                        .getmToken(), null, ""
                        };

                        CallbackInterface callbackForAsync = new CallbackInterface() {

                            // Counter kept on the anonymous callback and reset to 1 on every run.
                            private int indexForEnrichCommand;

                            @Override
                            public void run(Object responseWrapper) {
                                if (responseWrapper != null) {

                                    ResponseFindAllNewlyUploadedDocuments wrapper = (ResponseFindAllNewlyUploadedDocuments) responseWrapper;

                                    // Only the first group in the response's document collection
                                    // is read.
                                    List<DocumentDto> listOfDocumentDto = wrapper
                                            .getCollectionOfUserDocumentsDto().getDocumentDtos().get(0)
                                            .getDocumentDtos();

                                    Object listOfMindeeIds = new Object();

                                    List<DocumentDto> requestList = new ArrayList<DocumentDto>();
                                    DocumentDto documentDto;
                                    indexForEnrichCommand = 1;
                                    // Takes up to as many documents as there were files, counting
                                    // back from the end of the list. With 2 files and 5 documents
                                    // it picks indices 4 then 3; with 3 files and 1 document only
                                    // index 0.
                                    while (indexForEnrichCommand <= listOfFilePathsToUpload.size()
                                            && indexForEnrichCommand <= listOfDocumentDto.size()) {
                                        TextUtilities.writeLog("indexForEnrichCommand : " + indexForEnrichCommand
                                                + "listOfFilePathsToUpload.size() : "
                                                + listOfFilePathsToUpload.size());
                                        // Take the documents from the end of the list
                                        documentDto = listOfDocumentDto.get(listOfDocumentDto.size()
                                                - indexForEnrichCommand);
                                        if (mSelectedLocation != null) {
                                            documentDto.setCoordinateId(mSelectedLocation.getValidObjectId());
                                        }
                                        requestList.add(documentDto);
                                        indexForEnrichCommand = indexForEnrichCommand + 1;
                                    }

                                    RequestEnrichDocuments requestEnrichDocuments = new RequestEnrichDocuments(requestList, TouchDoxApplication.getmUserName());

                                    Object[] params;
                                    params = new Object[] {
                                            "/accountsetup/enrichDocuments",
                                            requestEnrichDocuments, "PUT", String.class,
                                            null, "application/json",
                                            "application/json",
                                            TouchDoxApplication
                                                    .getmToken(), null, ""
                                    };
                                    CallbackInterface callbackForAsync = new CallbackInterface() {
                                        @Override
                                        public void run(Object object) {
                                            String toastMsg = "";
                                            // Only a "true" answer shows the success toast; the
                                            // app returns home in every case.
                                            if (object != null) {
                                                if (object.toString().equalsIgnoreCase("true")) {
                                                    toastMsg = getActivity().getString(R.string.file_uploaded);
                                                }
                                                else {
                                                    toastMsg = getString(R.string.error_occured);
                                                }
                                            }
                                            else {
                                                toastMsg = getString(R.string.error_occured);
                                            }

                                            TextUtilities.showSuperToast(mHomeActivity, toastMsg, 2000);
                                            mUtils.gotoHomeActivity();
                                        }
                                    };

                                    TextUtilities.RestExecAsyncTask<RequestEnrichDocuments, String> asyncTask = mUtils.new RestExecAsyncTask<RequestEnrichDocuments, String>(
                                            callbackForAsync, params);
                                    asyncTask.execute();
                                }
                                else {

                                    // If the fetch returned nothing the user is told and this
                                    // screen is popped off the back stack.
                                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
                                    mHomeActivity.mFragmentManager.popBackStack();
                                }
                            }
                        };

                        TextUtilities.RestExecAsyncTask<RequestFindAllNewlyUploadedDocuments, ResponseFindAllNewlyUploadedDocuments> asyncTask = mUtils.new RestExecAsyncTask<RequestFindAllNewlyUploadedDocuments, ResponseFindAllNewlyUploadedDocuments>(
                                callbackForAsync, param3);
                        asyncTask.execute();
                    }
                }
            };

            // mSelectedLocation must be set here; otherwise this lookup throws and the exception
            // is only printed.
            String physicalCoordinateId = String.valueOf(mSelectedLocation.getValidObjectId());
            mUtils.uploadFile(
                    callbackForAsync,
                    listOfFilePathsToUpload,
                    physicalCoordinateId, "",
                    mETFileName.getText().toString().trim(), mPrivateKey, isMulti);

        } catch (Exception e) {
            System.out.print(e);
        }
    }

    private void uploadMetadataOfFile() {
        // Scan-later record without a file. In local-only mode mUtils.uploadMetaDataLocal saves it
        // with status "Local File" and returns its physical id as text; otherwise the record is
        // posted to the server's unscanned-document endpoint.
        if (TouchDoxApplication.isLocalOnlyEnabled()) {
            String selectedClipName = null;
            String fileStatus;
            fileStatus = "Local File";
            // Same last-clip rule as in uploadFile.
            if (mSelectedClips.size() > 0) {
                for (String selectedClipNames : mSelectedClipNames) {

                    selectedClipName = selectedClipNames;

                }
            }
            String containerId;
            if (mSelectedContainer instanceof ContainerDto_) {

                containerId = String.valueOf(mSelectedContainer.getValidObjectId());

                mUtils.uploadMetaDataLocal(new CallbackInterface() {

                    @Override
                    public void run(Object object) {
                        String pId = (String) object;
                        // pId must be decimal text such as "4821"; Long.valueOf throws on anything
                        // else.
                        long mPhysicalDocId = Long.valueOf(pId);
                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(
                                mPhysicalDocId, new IAdxDataManagerCallback() {

                                    @Override
                                    public void onSuccess(Object adxBusinessObject) {
                                        List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                        // Each row is copied into the main database and the cache
                                        // and opened with openLocal. savedToLocal is set and
                                        // local-only cleared right after each openLocal call, well
                                        // before its 9-second wait ends, so showFile later sees
                                        // the updated flags.
                                        for (DocumentDto docDto : documentDto) {
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                            mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                                            openLocal(docDto);

                                            TouchDoxApplication.setSavedToLocal(true);
                                            TouchDoxApplication.setLocalOnlyEnabled(false);

                                        }
                                        System.out.println(":::::::::");
                                    }

                                    @Override
                                    public void onError(AdxDataError dataError) {

                                    }
                                });
                    }
                }
                        , String.valueOf(mSelectedLocation.getValidObjectId()),
                        containerId,
                        mETFileName.getText().toString().trim(),
                        ((ContainerDto_) mSelectedContainer).getName(),
                        mSelectedLocation.getName(),
                        selectedClipName,
                        fileStatus);

            }
            else {
                // The bin branch differs only in how the container id and name are read.
                containerId = String.valueOf(((UnCategorizedBinDto_) mSelectedContainer).getValidObjectId());
                mUtils.uploadMetaDataLocal(new CallbackInterface() {

                    @Override
                    public void run(Object object) {
                        String pId = (String) object;
                        long mPhysicalDocId = Long.valueOf(pId);
                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(
                                mPhysicalDocId, new IAdxDataManagerCallback() {

                                    @Override
                                    public void onSuccess(Object adxBusinessObject) {
                                        List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                        for (DocumentDto docDto : documentDto) {
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                            mUtils.replaceOrAddDocumentInCache(docDto, mHomeActivity);
                                            openLocal(docDto);

                                            TouchDoxApplication.setSavedToLocal(true);
                                            TouchDoxApplication.setLocalOnlyEnabled(false);

                                        }
                                        System.out.println(":::::::::");
                                    }

                                    @Override
                                    public void onError(AdxDataError dataError) {

                                    }
                                });
                    }
                }
                        , String.valueOf(mSelectedLocation.getValidObjectId()),
                        containerId,
                        mETFileName.getText().toString().trim(),
                        ((UnCategorizedBinDto_) mSelectedContainer).getName(),
                        mSelectedLocation.getName(),
                        selectedClipName,
                        fileStatus);
            }
        }
        else {
            String containerId = null;

            if (mSelectedContainer instanceof ContainerDto_) {
                containerId = String.valueOf(mSelectedContainer.getValidObjectId());

            }

            RequestUploadUnscannedDocument requestUploadUnscannedDocument = new RequestUploadUnscannedDocument(
                    TouchDoxApplication.getmUserName(),
                    mETFileName.getText().toString().trim(), containerId,
                    String.valueOf(mSelectedLocation.getValidObjectId()));

            Object[] params = new Object[] {
                    "/documentManagement/uploadUnscannedDocumentForDto",
                    requestUploadUnscannedDocument, "POST", ResponseFindDocumentById.class,
                    null, "application/json", "application/json",
                    TouchDoxApplication.getmToken(),
                    null,
                    mHomeActivity.getResources().getString(R.string.loading_msg_please_wait)
            };

            CallbackInterface callbackForAsync = new CallbackInterface() {

                @Override
                public void run(Object object) {

                    // A server refusal arrives as the raw HttpResponse, and its "message" header
                    // is compared with a localized string to detect a duplicate name.
                    if (object != null && object instanceof HttpResponse
                            && ((HttpResponse) object).getFirstHeader("message").getValue()
                                    .contains(getActivity().getString(R.string.dialog_msg_choose_a_different_name))) {

                        TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);

                    }
                    else if (object != null && object instanceof ResponseFindDocumentById) {
                        ResponseFindDocumentById responseDocumentAndFolder = (ResponseFindDocumentById) object;
                        DocumentDto documentDto = responseDocumentAndFolder.getDocumentDto();

                        TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
                        // Setting the application scan-later flag before fetchUploadedDocument
                        // makes attachClips send any chosen clips to the server and open the
                        // document through openLocal.
                        TouchDoxApplication.setScanLater(true);
                        fetchUploadedDocument(documentDto.getValidObjectId());
                        // Retrieve the GA tracker
                        EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                        // Create a Map containing the event's data
                        Map<String, String> uploadParams = MapBuilder
                                .createEvent("Upload", "Upload Completed", "Scan Later Document", 1L)
                                .build();
                        // Send the event
                        easyTracker.send(uploadParams);

                    }
                    else {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
                    }

                }
            };

            // HIGH security folders refuse scan-later records with a toast, while the master bin
            // is always sent.
            if (mSelectedContainer instanceof ContainerDto_) {
                if (!((ContainerDto_) mSelectedContainer).getSecurityLevel()
                        .equalsIgnoreCase("HIGH")) {
                    TextUtilities.MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
                            callbackForAsync, params);
                    asyncTask.execute();
                }
                else {

                    TextUtilities.showSuperToast(mHomeActivity, R.string.scan_later_doc, 2000);
                }
            }
            else {
                TextUtilities.MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
                        callbackForAsync, params);
                asyncTask.execute();
            }

        }
    }

    /**
     * This will trigger once user has selected or removed any of the items selected
     * 
     * @param mixedDto
     */
    public void onListItemSelected(MixedDto mixedDto) {

        // The first call after moveToClipSelection empties both clip lists.
        if (mCleanList) {
            mSelectedClips.clear();
            mSelectedClipNames.clear();
            mCleanList = false;
        }

        if (mixedDto instanceof ClipDto) {
            ClipDto clipDto = (ClipDto) mixedDto;
            // Clips are appended without a duplicate check, so reporting the same clip twice
            // stores it twice.
            mSelectedClips.add(clipDto);
            // Clip names are appended and cleared alongside mSelectedClips.
            mSelectedClipNames.add(clipDto.getNotNullName());
        }
        else if (mixedDto instanceof ContainerDto_ || mixedDto instanceof UnCategorizedBinDto_)

        {
            if (mixedDto instanceof ContainerDto_) {
                mSelectedContainer = (ContainerDto_) mixedDto;

            // Choosing a HIGH security folder asks for the code right away, and the callback keeps
            // it in mPrivateKey for later requests.
            if (((ContainerDto_) mSelectedContainer).getSecurityLevel()
                    .equalsIgnoreCase("HIGH")) {

                mUtils.createCodeDialog(new CallbackInterface() {
                    @Override
                    public void run(Object object) {
                        mPrivateKey = TouchDoxApplication.getmPrivateCode();

                    }
                }, mHomeActivity.getResources().getString(R.string.dialog_msg_enter_code_to_upload));

            }
            }else { mSelectedContainer = (UnCategorizedBinDto_) mixedDto;}
        }
        else if (mSelectedLocation != null
                && mSelectedLocation.equals(mixedDto)) {
            // Reporting the location that is already selected clears it, so the location row works
            // as a toggle.
            mSelectedLocation = null;
        }
        else {
            // Anything not matched above is cast to a location.
            mSelectedLocation = (PhysicalCoordinateDto_) mixedDto;
        }

    }

    /**
     * Updates the container view
     */
    private void updateContainerTextView() {
        // In replace mode the text that onCreateView set from the replaced document is kept.
        if (!mPerformReplace) {
            if (mSelectedContainer == null) {
                mTVSelectFolder.setText("");
            }
            else {
                if (mSelectedContainer != null) {

                    mTVSelectFolder.setText(mSelectedContainer.getNotNullName());
                }
            }
        }
    }

    /**
     * Update the clip view
     */
    private void updateClipsTextView() {
        if (!mPerformReplace) {
            // Names are joined with commas, so ["tax", "home"] shows "tax,home".
            if (mSelectedClips.size() > 0) {
                StringBuilder clips = new StringBuilder();
                for (MixedDto clipName : mSelectedClips) {
                    clips.append(clipName.getNotNullName());
                    clips.append(",");
                }
                clips.deleteCharAt(clips.length() - 1);
                mTVSelectClip.setText(clips);
            }
            else {
                mTVSelectClip.setText("");
            }
        }
    }

    /**
     * Update the location view
     */
    private void updateLocationTextView() {
        if (!mPerformReplace) {
            if (mSelectedLocation == null) {
                mTVSelectLocation.setText("");
            }
            else {
                mTVSelectLocation.setText(mSelectedLocation.getNotNullName());
            }
        }
    }

    /**
     * Shows clip details
     */

    public void showClipDetails() {

        // Builds an untitled dialog on a transparent background with the shared animation style;
        // showLocationDetails and showAttestationDetails repeat the same setup with their own
        // layouts.
        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.clip_detail);

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Shows location details
     */
    public void showLocationDetails() {

        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.location_detail);

        mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Shows attestation details
     */
    public void showAttestationDetails() {

        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.attestation_detail);

        mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    /**
     * Static helper that truncates a TextView to a number of lines and adds a clickable expand or
     * collapse label. The full text is kept in the view's tag on the first call. The work waits
     * for the next global layout, when line positions are known, and the listener removes itself
     * so it runs once.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText,
            final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tv.getLayout().getLineEnd(0);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " "
                            + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    // The shortened text is re-read as HTML and the label is turned into a link;
                    // LinkMovementMethod is needed for the span to receive clicks.
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
                else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    int lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " "
                            + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, maxLine,
                                    expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
                else {
                    int lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    String text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tv.setText(text);
                    tv.setMovementMethod(LinkMovementMethod.getInstance());
                    tv.setText(
                            addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex,
                                    expandText,
                                    viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
            final int maxLine, final String spanableText, final boolean viewMore) {
        // Makes the first occurrence of the label clickable; a text without the label is returned
        // unchanged. A click restores the full text from the tag and re-runs
        // makeTextViewResizable: "View More" expands to the whole text with a "View Less" label,
        // which collapses back to three lines.
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {
            ssb.setSpan(new MySpannable(false) {
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, -1, "View Less", false);
                    }
                    else {
                        tv.setLayoutParams(tv.getLayoutParams());
                        tv.setText(tv.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tv.invalidate();
                        makeTextViewResizable(tv, 3, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    /**
     * onclickListener for all the views displayed in this fragment
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // In paper-document listing mode, upload and the three selection rows react only once
            // the account is ready; in other modes they always run.
            switch (v.getId()) {
                case R.id.action_setting_button:

                    // The setting button leaves listing mode and closes the activity.
                    TouchDoxApplication.setToListPaperDoc(false);
                    mHomeActivity.finish();

                    break;

                case R.id.action_button:
                    if (TouchDoxApplication.isToListPaperDoc()){
                        if (TouchDoxApplication.isAccountReady()) {
                            attemptUpload();

                        }
                    }else{
                        attemptUpload();
                    }

                break;

                case R.id.ll_select_folder:

                if (TouchDoxApplication.isToListPaperDoc()) {
                    if (TouchDoxApplication.isAccountReady()) {
                        moveToFolderSelection();
                    }
                } else {
                        moveToFolderSelection();

                }
                break;

                case R.id.ll_select_clips:

                if (TouchDoxApplication.isToListPaperDoc()) {
                    if (TouchDoxApplication.isAccountReady()) {
                        moveToClipSelection();
                    }
                } else {
                        moveToClipSelection();

                }
                break;

                case R.id.ll_select_location:
                if (TouchDoxApplication.isToListPaperDoc()) {

                    if (TouchDoxApplication.isAccountReady()) {

                        moveToLocationSelection();
                    }
                } else {
                        moveToLocationSelection();

                }
                break;
                default:
                break;
            }

        }
    }

    /**
     * Turns the raw result of an offline upload into a local code in the background, then shows
     * the matching toast or next step on the main thread. The codes are 101 success, 102 duplicate
     * name, 103 generic error, 104 a result that is not an HTTP response, and 105 wrong code.
     */
    public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {

        Object result;
        /**
         * Set only when the body reports no error, and read by onPostExecute for code 101.
         */
        long documentID = 0;

        public UploadFileAsyncTask(Object object) {
            this.result = object;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer toastMsg = 103; // Generic error while uploading the document

            if (result != null
                    && result instanceof HttpResponse) {
                HttpResponse httpResponse = (HttpResponse) result;

                // A 200 body must be a JSON array whose first object has "error", and isNull is
                // true for a missing or null value. For example [{"error":null,"documentId":57}]
                // gives 101 with documentID 57, and [{"error":"Wrong code"}] gives 105. Any
                // parsing failure keeps the initial 103.
                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                    try {
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                                httpResponse.getEntity().getContent()));
                        StringBuilder jsonString = new StringBuilder();

                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            jsonString.append(line);
                        }

                        JSONArray jsonArray = new JSONArray(jsonString.toString());
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        boolean noError = jsonObject.isNull("error");

                        if (noError) {
                            documentID = jsonObject.getLong("documentId");

                            toastMsg = 101; // File Uploaded
                        }
                        else {
                            String error = jsonObject.getString("error");
                            if (error.equalsIgnoreCase("Wrong code")) {

                                toastMsg = 105; // Wrong code

                            }
                            else {
                                toastMsg = 103; // Generic error while uploading the document
                            }
                        }

                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                else {
                    // A non-200 response counts as a duplicate name only when a "message" header
                    // contains "choose a different name".
                    if (httpResponse.getFirstHeader("message") != null
                            && httpResponse.getFirstHeader("message").getValue()
                                    .contains("choose a different name")) {
                        // File Already exists. Choose a different name
                        toastMsg = 102;
                    }
                    else {
                        toastMsg = 103; // Generic error while uploading the document
                    }
                }

            }
            else {
                // Any non-HTTP result, including null, maps to 104, which onPostExecute reports as
                // uploaded.
                toastMsg = 104;
            }

            return toastMsg;
        }

        @Override
        protected void onPostExecute(Integer toastId) {
            super.onPostExecute(toastId);

            switch (toastId) {
                case 101: // File Uploaded
                    // Success fetches the new document from the server, which stores it and
                    // attaches clips, and records an analytics event labelled "With Document".
                    fetchUploadedDocument(documentID);
                    EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
                // Create a Map containing the event's data
                    Map<String, String> params = MapBuilder
                            .createEvent("Upload", "Upload Completed", "With Document", 1L)
                            .build();
                // Send the event
                    easyTracker.send(params);

                    break;

                case 102:
                    // File Already exists. Choose a different name
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
                    break;

                case 103: // Generic error while uploading the document
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
                    // Only the generic error dismisses the upload dialog here.
                    if (mDialog != null) {

                        mDialog.dismiss();
                    }
                    break;

                case 104:
                    TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);

                    break;

                case 105: // Wrong code
                    TextUtilities.showSuperToast(mHomeActivity, R.string.enter_valid_code, 2000);

                    // After a wrong code the code dialog asks again; its callback only stores the
                    // code, and the upload is not resent from here.
                    mUtils.createCodeDialog(new CallbackInterface() {
                        @Override
                        public void run(Object object) {

                            mPrivateKey = TouchDoxApplication
                                    .getmPrivateCode();

                        }
                    }, null);
                    break;
            }
        }

    }

    /**
     * Retrieves the document meta data from the server
     * 
     * @param documentID
     *            Document ID for which we need to fetch the details
     */
    private void fetchUploadedDocument(final long documentID) {
        // Fetches a document by its server id and stores it in the database and cache unless it is
        // HIGH security. It then hands the document to attachClips with both its physical id and
        // the server id, and raises the update counter by one.
        mUtils.getDocumentById(documentID,
                new CallbackInterface() {

                    @Override
                    public void run(Object object) {

                        if (object != null && object instanceof ResponseFindDocumentById) {
                            ResponseFindDocumentById responseDocumentAndFolder = (ResponseFindDocumentById) object;
                            DocumentDto documentDto = responseDocumentAndFolder.getDocumentDto();
                            if (!documentDto.getSecurityLevel().equalsIgnoreCase("HIGH")) {
                                DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);

                                mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                            }
                            attachClips(documentDto.getPhysicalDocumentId(), documentID, documentDto);

                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                            System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

                        }

                    }
                });
    }

    /**
     * Fragment-level only; attachClips and showFile read the application-wide flag of the same
     * name instead.
     */
    public void setScanLater(boolean isScanLater) {
        this.isScanLater = isScanLater;
    }

    public boolean isScanLater() {
        return isScanLater;
    }

}
