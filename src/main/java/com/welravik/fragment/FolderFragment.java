package com.welravik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.welravik.activities.AddEditFolderActivity;
import com.welravik.activities.AddFolderReminderActivity;
import com.lansatra.touchdox.activities.settings.CommonRoomActivity;
import com.welravik.activities.FileSelectionActivity;
import com.welravik.activities.FolderFileActivity;
import com.lansatra.touchdox.activities.GuideToFolderActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.ListFileActivity;
import com.welravik.activities.NewYear_feature;
import com.welravik.activities.NomineeFolderActivity;
import com.welravik.activities.PingActivity;
import com.welravik.activities.PrivateCodePinFragment;
import com.welravik.activities.UnverifiedUserScreenForSecurity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.MixedDto;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestDeleteFileFolder;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.RequestUpdateDocumentClip;
import com.lansatra.touchdox.dto.RequestUpdateFileFolder;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.welravik.dto.UnCategorizedBinDto_;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.FetchFolderFilesAtBack;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lansatra.welravik.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FolderFragment extends Fragment {

    private ArrayList<String> myDataset = new ArrayList<String>();
    /**
     * Every bin and container from the current response, flattened in a fixed order: uncategorized
     * bins, then the user's container group, then share-room containers. It includes folders owned
     * by other users; folderCount derives the counters and the shown list from it, and the rename
     * watcher checks duplicate names against it.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtos = new ArrayList<>();
    /**
     * The subset the adapter displays: the user's own Master Bin and own containers whose
     * commonRoomId is zero or less. folderCount rebuilds it in place and the show methods sort it;
     * each new MyAdapterClass keeps this same list object, so clearing it here also empties the
     * adapter's data.
     */
    private ArrayList<MixedDto> mListFolderDocumentsDtosToShow = new ArrayList<>();
    /**
     * Mailbox (ping) documents. After each fetch it is pointed at the list stored in the
     * application class, so it shares that object instead of holding a copy.
     */
    private List<PingCommand> mPingDocumentLists=new ArrayList<>();
    /**
     * Only its size is read: when it holds any path the upload chooser cannot be dismissed by back
     * or by a touch outside.
     */
    private ArrayList<String> mListOfImagePaths = new ArrayList<>();
    private TextView mSchemeDetail;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    /**
     * Document chosen in FileSelectionActivity, read back from the application class in the
     * MOVE_TO_MYIDS result; addDocToList tags it with the MyIDs clip and, for documents below
     * HIGH, rewrites its local rows.
     */
    private DocumentDto mSelectedDocument;
    private ClipDto mClipDto;
    private SwipeRefreshLayout swipeContainer;
    private FolderServerRequestReceiver receiver;
    private TextView mTVNewFolder;
    private TextView mTVFolderGuide;
    private TextView mTVWelcomeText;
    private TextView mCardViewMessage;
    private TextView mGotButton;
    private LinearLayout mFolderAdd;
    private LinearLayout mRLFolderGuide;
    private LinearLayout mCardView;
    private LinearLayout llMailBox;
    /**
     * Request codes checked in onActivityResult. The same numbers are reused by other launches:
     * 1002 by moveToAddFolderActivity, and 1001 by showGuideToFolder, moveToPrivateCodeActivity
     * and the ListFileActivity launch, so their results land in the SELECT_PHOTO and TAKE_PHOTO
     * branches.
     */
    private static final int SELECT_PHOTO = 1002;
    private static final int TAKE_PHOTO = 1001;
    private static final int MOVE_TO_MYIDS = 1003;
    /**
     * Target of the camera capture set by showCamera: a fixed file inside imageFolderPath on
     * external storage.
     */
    private Uri fileUri;
    private String imageFolderPath;
    /**
     * Blocking spinner shared by the resend-verification and add-to-MyIDs calls; their callbacks
     * null-check it before dismissing because it is only created when those paths run.
     */
    private ProgressDialog mProgressDialog;
    private EditText userInputDialogEditText;
    private TextInputLayout mITVBOTPLayout;
    /**
     * Host activity, cast in onCreateView. It supplies the FAB, the Context for dialogs, toasts
     * and database helpers, and resources inside network callbacks.
     */
    private HomeActivity mHomeActivity;
    private AVLoadingIndicatorView avi;
    /**
     * Set by folderCount from the flattened list; the summary on the last adapter row shows them
     * and its click handlers read them at tap time.
     */
    private int nomineeCount;
    private int shareDoxCount;
    /**
     * Views of the rename dialog currently open. showRenameFolderOrClipDialog reassigns them on
     * every opening and mFolderNameWatcher reads them, so validation works on the latest dialog.
     */
    private TextInputLayout mNameTextInputLayout;
    private TextView mMailCount;
    private TextView mMailDocCount;
    private EditText folderName;
    /**
     * Swatches of the colour dialog, bound each time folderColorDialog opens; the shared click
     * listener identifies the tapped swatch by comparing the view against these fields.
     */
    private ImageView ivFolderBlue;
    private ImageView ivFolderGreen;
    private ImageView ivFolderLightBlue;
    private ImageView ivFolderLightGreen;
    private ImageView ivFolderOrange;
    private ImageView ivFolderPurple;
    private ImageView ivFolderRed;
    /**
     * Time-of-day greeting computed in onCreateView; fetchDocumentBelongsToList writes it into the
     * welcome card title.
     */
    String greeting = null;
    /**
     * Colour key of the last tapped swatch. It uses the same keys that onBindViewHolder switches
     * on, is not reset when the dialog reopens, and updateFolderColor copies it into the selected
     * container.
     */
    private String currentSelectedColor;

    List<ClipDto> mListofMyIDs = new ArrayList<>();
    /**
     * Local documents below HIGH security that carry the MyIDs clip. fetchDocumentBelongsToList
     * rebuilds it; addDocToList appends the newly tagged document when equals() finds no match
     * already in it.
     */
    private ArrayList<DocumentDto> mListDocumentDtosToShow=new ArrayList<>();
    /**
     * Read once in onCreateView to choose the card's dismiss handler; fetchDocumentBelongsToList
     * sets it to true when MyIDs documents exist.
     */
    boolean hasdocuments;
    /**
     * Working reference to the response cached in the application class; the show and refresh
     * methods reload it from there before use, and edits to its nested lists change the shared
     * cache itself.
     */
    private ResponseDocumentsAndFolders responseDocumentsAndFolders;
    /**
     * Lists sent in RequestUpdateDocumentClip. addDocToList appends the MyIDs name to
     * clipNamesToAdd; clipIdsToRemove is not filled anywhere in this class.
     */
    List<String> clipIdsToRemove = new ArrayList<String>();
    List<String> clipNamesToAdd = new ArrayList<String>();
    /**
     * Container that refreshFolderDocsList appends to the cached container group when contains()
     * does not find it; set by rename, colour change and the TAKE_PHOTO and SELECT_PHOTO results.
     */
    private ContainerDto_ newContainer ;
    /**
     * Folder whose row menu was opened last. Popup actions, deletion, colour update, cache removal
     * and the PIN activity handoff all act on it, and several of them cast it to ContainerDto_.
     */
    private MixedDto mSelectedContainer;
    /**
     * Private code copied from the application class by a HIGH-security addDocToList call; a later
     * call for a lower-level document checks it to clear the application's copy.
     */
    private String privateFolderCode;


    /**
     * Orders folders by name, ignoring case; "Master Bin" sorts ahead of every other folder
     */
    public static Comparator<MixedDto> ContainerNameComparator = new Comparator<MixedDto>() {

        @Override
        public int compare(MixedDto s1, MixedDto s2) {

            // Bins win regardless of name order: "Master Bin" against "Archive" returns -1
            // although 'a' sorts before 'm', two bins compare as 0, and a bin on the right side
            // gives 1.
            boolean isBin1 = s1.getNotNullName().equalsIgnoreCase("Master Bin");
            boolean isBin2 = s2.getNotNullName().equalsIgnoreCase("Master Bin");
            if (isBin1 || isBin2) {
                return isBin1 == isBin2 ? 0 : (isBin1 ? -1 : 1);
            } else {
                // Lowercasing makes the order case-insensitive: without it "Banana" would precede
                // "apple" because uppercase letters have lower code points than lowercase ones.
                String ContainerName1 = s1.getNotNullName();
                String ContainerName2 = s2.getNotNullName();

                //ascending order
                return ContainerName1.toLowerCase().compareTo(ContainerName2.toLowerCase());

            }
        }
    };
    private View rootView;

    public class FolderServerRequestReceiver extends BroadcastReceiver {

        public static final String PROCESS_RESPONSE = "com.welravik.intent.action.PROCESS_RESPONSE";

        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }

    // Creates a new instance of the fragment
    public static FolderFragment newInstance() {
        FolderFragment folderFragment = new FolderFragment();
        return folderFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Builds the screen: binds views, replaces the host FAB's click handler, picks the greeting,
     * fills the mailbox counter from cached pings, sets up the welcome card and the refresh
     * gesture, then draws folders with showFolders and starts a mailbox fetch.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, final ViewGroup container, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.folder_fragment_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        llMailBox=(LinearLayout) rootView.findViewById(R.id.ll_mail_box);
        // Item changes do not resize the RecyclerView itself, so it can skip a full relayout of
        // its own bounds when the adapter reports changes.
        recyclerView.setHasFixedSize(true);
        // The cast requires a HomeActivity host; any other activity throws ClassCastException
        // here, before the FAB is touched.
        mHomeActivity= (HomeActivity) getActivity();

        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        // The FAB belongs to the host, so this replaces whatever handler it had: verified profiles
        // go to the scan-later upload, unverified ones get the verification dialog.
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeActivity .getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
                if(TouchDoxApplication.isProfileValidated()) {
                    mHomeActivity.uploadScanLaterDoc();
                }
                else{
                    showUnverifiedActivityForSecurity();
                }
            }
        });

        // HOUR_OF_DAY runs 0 to 23. The ranges overlap at 12 and 16 and the first matching test
        // wins: 9 and 12 give Good Morning, 14 and 16 Good Afternoon, 20 Good Evening. Hour 0
        // matches no test, so greeting keeps its current value, null on a fresh fragment.
        int tp = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if(tp>=1 && tp<=12){
            greeting = "Good Morning";
        }else if(tp>=12 && tp<=16){
            greeting = "Good Afternoon";
        }else if(tp>=16 && tp<=24){
            greeting = "Good Evening";
        }
        mMailCount=(TextView)rootView.findViewById(R.id.mail_count);
        mMailDocCount=(TextView)rootView.findViewById(R.id.tv_mail_num);

        // Uses the ping list already cached in the application class, so the counter appears
        // before getMailBoxDocument's network call returns. Example: 3 cached pings show badge 3
        // and the text 3 followed by the short documents heading.
        if (TouchDoxApplication.getMpingDocList()!=null && TouchDoxApplication.getMpingDocList().size()>0) {
            mPingDocumentLists = TouchDoxApplication.getMpingDocList();
            if (mPingDocumentLists.size()>0) {
                mMailCount.setVisibility(View.VISIBLE);
                mMailCount.setText(String.valueOf(mPingDocumentLists.size()));
                mMailDocCount.setText(mPingDocumentLists.size()+" "+getResources().getString(R.string.document_heading_short));
            }
            else{
                mMailCount.setVisibility(View.GONE);
                mMailDocCount.setText(R.string.empty);
            }
        }

        llMailBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the application's list at tap time rather than
                // mPingDocumentLists, so a fetch that finished after this view was built is taken
                // into account.
                if (TouchDoxApplication.getMpingDocList()!=null && TouchDoxApplication.getMpingDocList().size()>0) {
                    showPingFagment();
                }
                else{
                    Toast.makeText(mHomeActivity,mHomeActivity.getResources().getString(R.string.no_files),Toast.LENGTH_SHORT).show();
                }

            }
        });


        mTVNewFolder = (TextView) rootView.findViewById(R.id.ttitle);
        mCardView=(LinearLayout)rootView.findViewById(R.id.ll_card_view);
        mTVWelcomeText=(TextView)rootView.findViewById(R.id.tv_welcome);
        mCardViewMessage=(TextView)rootView.findViewById(R.id.card_view_messaage);
        mSchemeDetail=(TextView)rootView.findViewById(R.id.bt_get_details);
        mSchemeDetail.setVisibility(View.GONE);
        mGotButton=(TextView)rootView.findViewById(R.id.bt_got);

        // When the user has documents the welcome card is hidden; otherwise its message depends on
        // the paid flag held by the application class.
        if(TouchDoxApplication.isHasDocument()){
            mCardView.setVisibility(View.GONE);
        }
        else{
            if(TouchDoxApplication.isPaid())
            mCardViewMessage.setText(R.string.new_year_welcome_message);
            else
                mCardViewMessage.setText(R.string.folder_new_message);
        }

        mTVNewFolder.setText(getResources().getString(R.string.add_new_folder));
        mTVFolderGuide = (TextView) rootView.findViewById(R.id.tv_folder_guide);
        mTVFolderGuide.setText(getResources().getString(R.string.guide_to_folder));
        mFolderAdd = (LinearLayout) rootView.findViewById(R.id.ll_add_new_folder);

        mFolderAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToAddFolderActivity();
            }
        });

        mRLFolderGuide = (LinearLayout) rootView.findViewById(R.id.rl_folder_guide);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);


        // Setup refresh listener which triggers new data loading
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // getPingDocument refreshes the mailbox and then calls newFolderCall in every
                // outcome; newFolderCall refetches folders and clears the swipe spinner in its
                // success and failure branches.
                getPingDocument();
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Only the first handler persists hideMyCardView in the HideCardView preferences, which
        // onResume reads to keep the card hidden on later resumes; the second hides it just for
        // this view. hasdocuments is read once, at this moment.
        if(hasdocuments) {
            mGotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCardView.setVisibility(View.GONE);
                    // commit() writes synchronously, blocking until the value is stored, so the
                    // next onResume sees it.
                    SharedPreferences settings = mHomeActivity.getSharedPreferences("HideCardView", Context.MODE_PRIVATE);
// Writing data to SharedPreferences
                    settings.edit().putBoolean("hideMyCardView", true).commit();
                }
            });
        }else{
            mGotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCardView.setVisibility(View.GONE);

                }
            });
        }

        mSchemeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToNewYearFeature();
            }
        });

        mRLFolderGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGuideToFolder();
            }
        });
        // avi must be bound before showFolders, whose cache path ends with stopAnim.
        // getMailBoxDocument runs alongside and only touches the mailbox counters.
        avi = (AVLoadingIndicatorView) rootView.findViewById(R.id.avi);
        showFolders();
        getMailBoxDocument();
        return rootView;
    }

    /**
     * Explains that the email address is unverified and offers three actions: open
     * UnverifiedUserScreenForSecurity to change the address, launch a mail app by its fixed
     * package name, or resend verification when a network is available.
     */
    private void showUnverifiedActivityForSecurity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
        builder.setTitle("Oops! You missed verifying your email address");
        // The unverified_message resource takes one argument, filled with the stored email
        // address; it is appended after a blank line to the second message resource.
        String formatedMsg = String.format(getString(R.string.unverified_message), TouchDoxApplication.getmEmailAddress());
        builder.setMessage(getResources().getString(R.string.unverified_mesage2) + "\n\n" + formatedMsg);
        builder.setPositiveButton(R.string.modify_email_heading, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mHomeActivity, UnverifiedUserScreenForSecurity.class);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.open_mail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackageManager pm = mHomeActivity.getPackageManager();
                try {
                    // getPackageInfo serves as an existence check: it throws NameNotFoundException
                    // when the package is absent, which turns into the toast before a null launch
                    // intent could be started.
                    PackageInfo info = pm.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
                    Intent i = mHomeActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                    startActivity(i);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(mHomeActivity, "Application not found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.resend, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                    // show() runs the dialog's creation, which installs ProgressDialog's own
                    // layout; calling setContentView afterwards swaps in progress_layout. The
                    // dialog is non-cancelable, so only resendProfileVerification's callbacks
                    // close it.
                    mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    resendProfileVerification();
                    dialog.dismiss();
                } else {
                    Toast.makeText(mHomeActivity, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    /**
     * Posts a resend request built from the user name. The server answers with a plain string and
     * only "true", in any case, counts as success; every outcome, transport failure included,
     * dismisses mProgressDialog and shows a toast.
     */
    private void resendProfileVerification() {
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new ResendProfileVerification(TouchDoxApplication.getmUserName()));

        Call<String> call = apiService.resendProfileVerifiation();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String reponse = response.body();
                    // Putting the literal first means a null body does not throw; it simply falls
                    // into the error toast.
                    if ("true".equalsIgnoreCase(reponse)) {
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.a_reset_email_link_has_been_sent), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Opens PingActivity with request code 1005, which onActivityResult has no case for, so its
     * result is ignored.
     */
    private void showPingFagment() {

        Intent i =new Intent(mHomeActivity,PingActivity.class);
        startActivityForResult(i,1005);
    }

    private void moveToNewYearFeature() {
        // Request code 1004 has no case in onActivityResult either, so the result is ignored.
        Intent i=new Intent(mHomeActivity,NewYear_feature.class);
        startActivityForResult(i,1004);
        }

    /**
     * Three-item upload chooser. The handler compares the tapped label with the same string
     * resources instead of using the index, so the three labels must differ for the branches to be
     * told apart.
     */
    private void showUploadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
        final  String []items=new String[3];
        items [0]=getResources().getString(com.scanlibrary.R.string.scan);
        items[1]=getResources().getString(R.string.gallery_upload_heading);
        items[2]=getResources().getString(R.string.use_internal_memory);
        builder.setTitle(getResources().getString(R.string.upload_document));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value=items[which];
                if(value.equalsIgnoreCase(getResources().getString(com.scanlibrary.R.string.scan))){
                    showCamera();
                }
                else if(value.equalsIgnoreCase(getResources().getString(R.string.gallery_upload_heading))){
                    showGallery();
                }else if (value.equalsIgnoreCase(getResources().getString(R.string.use_internal_memory))){
                }
            }
        });
        // While image paths are pending the dialog has to be answered by picking an item.
        if(mListOfImagePaths.size()>0){
            builder.setCancelable(false);
        }else{
            builder.setCancelable(true);
        }
        builder.show();
    }

    /**
     * resolveActivity returns null when no installed app handles an image ACTION_PICK; a toast is
     * shown instead, because startActivityForResult would throw ActivityNotFoundException.
     */
    private void showGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(mHomeActivity.getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_PHOTO);
        } else {
            Toast.makeText(mHomeActivity, "Please try scan.", Toast.LENGTH_SHORT).show();
        }

    }

    private void showCamera() {

        // mkdirs creates missing parent folders and returns false when the folder already exists;
        // the result is not checked, so an existing folder is reused.
        imageFolderPath = Environment.getExternalStorageDirectory().toString() + "/profileImage_Folder";
        File dir = new File(imageFolderPath);
        dir.mkdirs();

        // The file name is fixed, so each capture overwrites the previous one; the camera app
        // writes there because of EXTRA_OUTPUT, and the result returns under TAKE_PHOTO.
        fileUri = Uri.fromFile(new File(imageFolderPath, "test.png"));

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, TAKE_PHOTO);

    }

    /**
     * Starts AddEditFolderActivity with request code 1002, the value of SELECT_PHOTO; its OK
     * result therefore arrives in that branch, which reads the new folder from the containerDto
     * extra.
     */
    private void moveToAddFolderActivity() {

        Intent folderIntent = new Intent(mHomeActivity, AddEditFolderActivity.class);
        startActivityForResult(folderIntent, 1002);
        // overridePendingTransition has to follow the startActivity call for its enter and exit
        // animations to apply to that transition.
        mHomeActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);

    }

    /**
     * Runs after onCreateView and after every return from another activity. It reloads the paid
     * flag from the AppProps preferences, reapplies the persisted card-hidden flag and redraws
     * with shownewFolders; on first display this redraw follows the one showFolders already did.
     */
    @Override
    public void onResume() {
        super.onResume();
        TouchDoxApplication.setPaid(new TextUtilities(mHomeActivity).loadAppBooleanPropsFromSharedPreference(mHomeActivity, "AppProps", "isPaid"));
        SharedPreferences preferences = mHomeActivity.getSharedPreferences("HideCardView", Context.MODE_PRIVATE);
        boolean value=preferences.getBoolean("hideMyCardView", false);
        if(value){
            mCardView.setVisibility(View.GONE);
        }
        shownewFolders();
    }

    /**
     * Scans all local documents of the user and keeps those not marked HIGH that list a MyIDs clip
     * in any case. A document is added once per matching clip name, so one listing MyIDs in two
     * clips appears twice. A non-empty result shows the details button and the new-year message;
     * an empty one turns the card text into a link to FileSelectionActivity under MOVE_TO_MYIDS.
     */
    private void fetchDocumentBelongsToList() {
        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
            @Override
            public void onSuccess(Object result) {
                List<DocumentDto> mListDocumentDtos = (List<DocumentDto>) result;
                    if(mListDocumentDtosToShow!=null){
                        mListDocumentDtosToShow.clear();
                    }
                for (DocumentDto documentDto : mListDocumentDtos) {
                    // A null security level counts as not HIGH, so such documents are checked too.
                    if(!(documentDto.getSecurityLevel()!=null&&documentDto.getSecurityLevel().equalsIgnoreCase("HIGH"))) {
                        if (documentDto.getClips().size() > 0) {
                            for (Clip clip : documentDto.getClips()) {
                                for (String clipNames : clip.getClips()) {
                                    if (clipNames.equalsIgnoreCase("MyIDs")) {
                                        mListDocumentDtosToShow.add(documentDto);
                                    }

                                }
                            }
                        }
                    }
                }
                if(mListDocumentDtosToShow!=null&&mListDocumentDtosToShow.size()>0){
                    hasdocuments=true;
                    mSchemeDetail.setVisibility(View.VISIBLE);
                    mCardViewMessage.setText(getResources().getString(R.string.new_year_welcome_message));
                    mTVWelcomeText.setText(greeting);

                }
                else{
                    // The resource expects one argument; the HTML font tag colours the call to
                    // action, and Html.fromHtml converts that markup into styled text.
                    String message=String.format(getString(R.string.did_you_know_message26),"<font color=\"#FDB914\"> Add an ID now.</font>");
                    mCardViewMessage.setText(Html.fromHtml(message));
                    mCardViewMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent personalDoxIntent = new Intent(mHomeActivity, FileSelectionActivity.class);
                            startActivityForResult(personalDoxIntent, MOVE_TO_MYIDS);
                        }
                    });
                    mTVWelcomeText.setText(greeting);
                }
            }

            @Override
            public void onError(AdxDataError adxDataError) {

            }
        });
    }

    /**
     * Password gate in front of the MyIDs list. The entry is compared with mPassword from the
     * UserPass preferences; a match looks up the MyIDs clip and opens ListFileActivity, a mismatch
     * opens a fresh dialog with an error, and blank input just lets the dialog close.
     */
    private void showPasswordInputDialog() {
        View dialogView = LayoutInflater.from(mHomeActivity).inflate(R.layout.password_input_dialog, null);
        android.support.v7.app.AlertDialog.Builder passwordDialogBuilder = new android.support.v7.app.AlertDialog.Builder(mHomeActivity);
        passwordDialogBuilder.setView(dialogView);
        userInputDialogEditText = (EditText) dialogView.findViewById(R.id.et_code);
        mITVBOTPLayout = (TextInputLayout) dialogView.findViewById(R.id.text_ll_otp);
        passwordDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public String password = null;

                    public void onClick(DialogInterface dialog, int id) {
                        if (!TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {
                            String enteredPassword = userInputDialogEditText.getText().toString();
                            // The stored password is read at click time, so a change saved
                            // elsewhere applies to the next attempt.
                            password = mHomeActivity.getSharedPreferences("UserPass", Context.MODE_PRIVATE).getString("mPassword", null);
                            if (password.equals(enteredPassword)) {
                                mITVBOTPLayout.setErrorEnabled(false);
                                ClipsDBHelper.getInstance(mHomeActivity).getAllUserClipsWithByListName("MyIDs", new IAdxDataManagerCallback() {
                                    @Override
                                    public void onSuccess(Object o) {
                                        ResponseGetAllUserClips responseGetAllUserClips = (ResponseGetAllUserClips) o;
                                        // If several clips are named MyIDs in any case the last
                                        // one wins; if none match, mClipDto keeps its previous
                                        // value and that is what is passed on.
                                        for (ClipDto clipDto : responseGetAllUserClips.getCollectionOfUserClips().getClipDtos()) {
                                            if (clipDto.getName().equalsIgnoreCase("MyIDs")) {
                                                mClipDto = clipDto;
                                                TouchDoxApplication.setmMyIDsClipDto(clipDto);
                                            }
                                        }
                                        Intent listIntent = new Intent(mHomeActivity, ListFileActivity.class);
                                        listIntent.putExtra("mSelectedList", mClipDto);
                                        startActivityForResult(listIntent, 1001);
                                    }

                                    @Override
                                    public void onError(AdxDataError adxDataError) {

                                    }
                                });
                            } else {
                                // The call reassigns mITVBOTPLayout to the new dialog's layout
                                // before the error is set, so the message appears on the dialog
                                // just shown, not on the closed one.
                                showPasswordInputDialog();
                                mITVBOTPLayout.setError(getString(R.string.err_msg_incorrect_password));
                                mITVBOTPLayout.setErrorEnabled(true);
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog passwordDialog = passwordDialogBuilder.create();
        passwordDialog.show();
    }

    /**
     * Dispatches on request codes that several launches share: TAKE_PHOTO (1001) also answers the
     * guide, the PIN activity and ListFileActivity, and SELECT_PHOTO (1002) also answers
     * AddEditFolderActivity. Each branch acts only on RESULT_OK, and codes 1004 and 1005 fall
     * through.
     */
    @Override
    public void onActivityResult(int requestCode , int resultCode ,Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case TAKE_PHOTO:
                if(resultCode==Activity.RESULT_OK){
                    // The PIN activity's folder comes back through the application class.
                    // mSelectedContainer must be set before updateFolderCache, which removes the
                    // cached folder with that name; refreshFolderDocsList then re-adds
                    // newContainer to the cache and redraws.
                    newContainer = (ContainerDto_) TouchDoxApplication.getmSelectedContainer();
                    mSelectedContainer=newContainer;
                    updateFolderCache();
                    refreshFolderDocsList();


                }
                break;
            case SELECT_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // Clearing the cached response makes showFolders reload from the local
                    // database, and fall back to fetchfolders if that read fails, so the new
                    // folder is picked up from storage.
                    newContainer= (ContainerDto_) data.getParcelableExtra("containerDto");
                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                    showFolders();

                }
                break;
            case MOVE_TO_MYIDS:
                if(resultCode == Activity.RESULT_OK){
                    // FileSelectionActivity leaves the choice in the application class rather than
                    // in the result intent; null means no document was picked.
                    mSelectedDocument = TouchDoxApplication.getmDocumentDto();

                    if (mSelectedDocument == null) {
                        notifyUser(getResources().getString(R.string.please_select_doc));
                        return;
                    } else {
                        addDocToList();
                    }
                }
                break;
        }


    }

    /**
     * Adds the MyIDs clip to mSelectedDocument on the server. HIGH documents send the private code
     * from the application class and only refetch folders on success; other documents send a null
     * code and on success also rewrite the document's local clip rows and document row. Every
     * callback branch dismisses the progress dialog.
     */
    private void addDocToList() {
        mProgressDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        mProgressDialog.setContentView(R.layout.progress_layout);
        clipNamesToAdd.add("MyIDs");
        if(mSelectedDocument!=null && mSelectedDocument.getSecurityLevel()!=null&&mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH") ) {
            privateFolderCode=TouchDoxApplication.getmPrivateCode();
            // The object id is sent as a string; the request carries the user name, the clip names
            // to add, the ids to remove and the code.
            RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, privateFolderCode);
            ApiInterface updateDocumentClips = ServiceGenerator.createService(ApiInterface.class, requestUpdateDocumentClip);
            Call<String> call1 = updateDocumentClips.updateDocumentClips();
            call1.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {

                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        notifyUser(getResources().getString(R.string.document_added_into_common_room));
                        fetchfolders();

                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        notifyUser(getResources().getString(R.string.error_occured));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    notifyUser(getResources().getString(R.string.error_occured));
                }
            });
        }
        else{
            // A code kept from an earlier HIGH call is cleared in the application class; this
            // request itself sends null as the code.
            if(privateFolderCode!=null){
                TouchDoxApplication.setmPrivateCode(null);
            }
            RequestUpdateDocumentClip requestUpdateDocumentClip = new RequestUpdateDocumentClip(TouchDoxApplication.getmUserName(), String.valueOf(mSelectedDocument.getValidObjectId()), clipNamesToAdd, clipIdsToRemove, null);
            ApiInterface updateDocumentClips = ServiceGenerator.createService(ApiInterface.class, requestUpdateDocumentClip);
            Call<String> call1 = updateDocumentClips.updateDocumentClips();
            call1.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (response.isSuccessful()) {
                        // The lookup by id only decides the path: on success the document's clip
                        // mappings and row are rebuilt from the in-memory object, on error the
                        // object is inserted as it is.
                        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                List<ListDto> clips=new ArrayList<>();
                                // Mappings are dropped by the local id and reinserted one per clip
                                // name, then MyIDs is added unless already listed. Example: clips
                                // [Tax, MyIDs] give rows Tax and MyIDs; clips [Tax] give Tax and
                                // then MyIDs.
                                ClipMappingDBHelper.getInstance(mHomeActivity).removeClipById(mHomeActivity,mSelectedDocument.getId());
                                boolean hasMyIds=false;
                                if(mSelectedDocument.getClips().size()>0){
                                    for(Clip clip: mSelectedDocument.getClips()){
                                        for (String clipnames : clip.getClips()){
                                            ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getId(),clipnames);
                                            if("MyIDs".equals(clipnames))
                                                hasMyIds=true;
                                        }
                                    }
                                }
                                if(!hasMyIds)
                                    ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getId(),"MyIDs");
                                // Delete then insert replaces the stored row with the current
                                // object.
                                DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                                mSelectedDocument.getClipDtos().addAll(clips);
                                DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                                // Bumps the application's update counter; rename, colour change
                                // and delete bump it after server success as well.
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                            }

                            @Override
                            public void onError(AdxDataError adxDataError) {
                                DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                            }
                        });

                        // These steps run right after the lookup is started, not inside its
                        // callback, so the dialog closes and fetchfolders begins without waiting
                        // for the local rewrite to report back.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        if(!mListDocumentDtosToShow.contains(mSelectedDocument)) {
                            mListDocumentDtosToShow.add(mSelectedDocument);
                        }

                        fetchfolders();
                        notifyUser(getResources().getString(R.string.document_added_into_common_room));

                    } else {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        notifyUser(getResources().getString(R.string.error_occured));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }

                }
            });
        }
    }
    /**
     * Appends a container to the first container group of the cached response; nothing happens
     * when no response is cached.
     */
    private void updateAddFolderCache( ContainerDto_ selectedContainer) {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            List<ContainerDto_> containerDto_s = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
            containerDto_s.add(selectedContainer);
        }
    }

    /**
     * Removes from the cached first container group the first entry whose non-null name equals
     * mSelectedContainer's, case-sensitively. The break right after remove ends the for-each
     * before its iterator is used again, which would otherwise throw
     * ConcurrentModificationException. mSelectedContainer must already point at the folder being
     * changed.
     */
    private void updateFolderCache() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            List<ContainerDto_> containerDto_s = responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
            if (containerDto_s.size() > 0) {
                for (ContainerDto_ containerDto_ : containerDto_s){
                    if(containerDto_.getNotNullName().equals(mSelectedContainer.getNotNullName())){
                        containerDto_s.remove(containerDto_);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Redraws from the cached response only; with nothing cached it does nothing, spinner
     * included. It takes get(0) of the bin and container groups without size checks, so both must
     * hold an entry. The working list is copied from the cache before newContainer is re-added, so
     * a folder just removed by updateFolderCache is drawn from the next rebuild on, such as the
     * shownewFolders in onResume.
     */
    private void refreshFolderDocsList() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {
            if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0)
                mListFolderDocumentsDtos.clear();
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
            if (!responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos().contains(newContainer))
                responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos().add(newContainer);
            // The shared list is emptied here and refilled with the owner-only list right after
            // folderCount rebuilds it.
            if(TouchDoxApplication.getmListFolderDocumentsDtos()!=null&&TouchDoxApplication.getmListFolderDocumentsDtos().size()>0)
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            folderCount();
            // The shared copy receives the list before sorting, so it keeps folderCount's order
            // while the screen shows the sorted one.
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
            Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
            // A new adapter is built on each redraw around the same list object, so setAdapter
            // swaps in fresh views for the current contents.
            mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
            mAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(mAdapter);
            stopAnim();
        }
    }

    /**
     * Request code 1001 equals TAKE_PHOTO, so an OK result from the guide runs that branch of
     * onActivityResult.
     */
    protected void showGuideToFolder() {
        Intent folderIntent = new Intent(mHomeActivity, GuideToFolderActivity.class);
        startActivityForResult(folderIntent, 1001);
        mHomeActivity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

    /**
     * Short toast on the host activity; used from network and database callbacks as well as menus.
     */
    public void notifyUser(String name) {
        Toast.makeText(mHomeActivity, name, Toast.LENGTH_SHORT).show();
    }

    /**
     * Adapter over the owner-only folder list. Each row opens FolderFileActivity and shows an icon
     * chosen by colour key and lock state plus a document count, and the last row also carries the
     * mailbox, nominee and share-room summary. The row's menu icon opens one of two popups
     * depending on the folder's security level.
     */
    private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
        private EditText folderName;
        private TextInputLayout mNameTextInputLayout;
        private ProgressDialog mProgressDialog;
        // Define Data set
        private ArrayList<MixedDto> mDataset;

        /**
         * Clears and refills mDataset, then redraws everything. Passing the list the adapter
         * already holds would leave it empty, because clear() runs before addAll.
         */
        public void updateData(ArrayList<MixedDto> viewModels) {
            mDataset.clear();
            mDataset.addAll(viewModels);
            notifyDataSetChanged();
        }

        /**
         * notifyItemInserted lets RecyclerView animate one insertion instead of rebinding every
         * row; position must lie between 0 and the current size.
         */
        public void add(int position, MixedDto item) {
            mDataset.add(position, item);
            notifyItemInserted(position);
        }

        /**
         * indexOf returns -1 for an item not in the list, and remove(-1) throws
         * IndexOutOfBoundsException, so the item has to be present.
         */
        public void remove(MixedDto item) {
            int position = mDataset.indexOf(item);
            mDataset.remove(position);
            notifyItemRemoved(position);
        }

        // This is the default Constructor to initialize the Data Set
        public MyAdapterClass(ArrayList<MixedDto> myDataSet) {
            // Keeps the caller's list itself rather than a copy; later changes to that list show
            // up after a notify call.
            mDataset = myDataSet;
        }

        // This method will be called first, in order to get the ViewHolder object
        // for the Items in the List
        @Override
        public MyAdapterClass.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.content_list_view, parent, false);
            ViewHolder vh = new ViewHolder(view);
            return vh;
        }

        /**
         * Binds every subview once; the summary block starts hidden and onBindViewHolder shows it
         * only at the last position.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView txtHeader;
            public TextView txtFooter;
            public ImageView ivMore;
            public ImageView ivPrivacy;
            public LinearLayout mLLCollapseView;
            private TextView txtInShare;
            private TextView txtNomFooter;
            private TextView txtShareRoomFooter;
            private LinearLayout mLLinShareView;
            private LinearLayout mLLNomineeView;
            private LinearLayout mLLShareRoomView;
            private LinearLayout mLLFolderView;
            private View mView;

            public ViewHolder(View v) {
                super(v);

                txtHeader = (TextView) v.findViewById(R.id.tv_name);
                txtFooter = (TextView) v.findViewById(R.id.tvDocNum);
                ivMore = (ImageView) v.findViewById(R.id.iv_modify_container_clip_location);
                ivPrivacy = (ImageView) v.findViewById(R.id.iv_privacy_enable_disable);
                mLLFolderView=(LinearLayout)v.findViewById(R.id.ll_folder_view);
                mLLCollapseView = (LinearLayout) v.findViewById(R.id.ll_collapse_view);
                mLLNomineeView = (LinearLayout) v.findViewById(R.id.ll_nomiee_container);
                mLLShareRoomView = (LinearLayout) v.findViewById(R.id.ll_share_room_container);
                mLLinShareView = (LinearLayout) v.findViewById(R.id.ll_ping_container);
                txtInShare = (TextView) v.findViewById(R.id.tv_inshare_num);
                txtNomFooter = (TextView) v.findViewById(R.id.tv_nominee_num);
                txtShareRoomFooter = (TextView) v.findViewById(R.id.tv_share_dox_num);
                mView=v.findViewById(R.id.view_id);
                mLLCollapseView.setVisibility(View.GONE);

            }
        }

        // This method will be called second, to bind each views in our Layout
        // to the Data Items. This will be done for each Item of the List
        @Override
        public void onBindViewHolder(ViewHolder vh, int position) {

            // Both the name and the whole folder row open FolderFileActivity; the folder is handed
            // over through a static field of that activity and through the container extra.
            final MixedDto mixedDto = mDataset.get(position);
            vh.txtHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detail = new Intent(mHomeActivity, FolderFileActivity.class);
                    FolderFileActivity.mixedDto = mixedDto;
                    detail.putExtra("container", FolderFileActivity.mixedDto);
                    startActivity(detail);
                }
            });

            // The Master Bin has no menu; the ContainerDto_ branch below sets this icon again from
            // commonRoomId.
            if (mixedDto.getNotNullName().equalsIgnoreCase("Master Bin")) {
                vh.ivMore.setVisibility(View.GONE);
            } else {
                vh.ivMore.setVisibility(View.VISIBLE);
            }

            vh.mLLFolderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detail = new Intent(mHomeActivity, FolderFileActivity.class);
                    FolderFileActivity.mixedDto = mixedDto;
                    detail.putExtra("container", FolderFileActivity.mixedDto);
                    startActivity(detail);
                }
            });


            // Master Bin rows hide this icon, so only container rows reach the ContainerDto_ cast.
            // HIGH folders get showFilterPopup and others showLockPopup; both require a network
            // connection and show the offline message otherwise.
            vh.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedContainer = mixedDto;
                    if(((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH")){
                        if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
                            showFilterPopup(view, mixedDto);
                        }
                        else{
                            notifyUser(getResources().getString(R.string.offline_mode));

                        }
                    }
                    else{
                        if(NetworkUtility.isNetworkConnected(mHomeActivity))
                        showLockPopup(view);
                        else
                            notifyUser(getResources().getString(R.string.offline_mode));
                    }
                }
            });

            // Footer for containers: secure folders show a label instead of a count; otherwise the
            // count is the size of the first document wrapper, e.g. a first wrapper with 3
            // documents shows "3 documents". Wrappers after the first are not counted.
            if (mixedDto instanceof ContainerDto_) {
                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
                if (containerDto_.isSecure()) {
                    vh.txtFooter.setText(getResources().getString(R.string.secured_heading));
                } else {
                    if(containerDto_.getDocumentDtos()!=null&&  containerDto_.getDocumentDtos().size()>0 && containerDto_.getDocumentDtos().get(0).getDocumentDtos().size()>0) {
                        vh.txtFooter.setText(containerDto_.getDocumentDtos().get(0).getDocumentDtos().size() + " documents");
                    }
                    else{
                        vh.txtFooter.setText(getResources().getString(R.string.empty));
                    }
                }
                // Default icon. Share-room folders keep it, as do folders whose colour key is null
                // or none of the seven cases.
                vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                if (containerDto_.getCommonRoomId() > 0) {
                    vh.ivMore.setVisibility(View.GONE);
                } else {
                    vh.ivMore.setVisibility(View.VISIBLE);
                    if (containerDto_.getContainerColor() != null) {
                        // Each key has a locked icon for HIGH and an active one otherwise;
                        // getSecurityLevel is read without a null check, so a coloured
                        // non-share-room folder must carry a level.
                        switch (containerDto_.getContainerColor()) {
                            case "folder_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                                break;
                            case "folder_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_green_active);
                                break;
                            case "folder_light_green":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_lighr_green_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_green_active);
                                break;
                            case "folder_light_blue":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_light_blue_active);
                                break;
                            case "folder_orange":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_orange_active);
                                break;
                            case "folder_purple":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_purple_active);
                                break;
                            case "folder_red":
                                if (containerDto_.getSecurityLevel().equalsIgnoreCase("HIGH"))
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_locked);
                                else
                                    vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_red_active);
                                break;
                        }
                    }
                }
            } else {
                // Any row that is not a ContainerDto_ is taken as an UnCategorizedBinDto_ and
                // counted from its first document wrapper, which must exist.
                UnCategorizedBinDto_ unCategorizedBinDto_ = (UnCategorizedBinDto_) mixedDto;
                vh.ivPrivacy.setImageResource(R.mipmap.ic_folder_blue_active);
                if(((UnCategorizedBinDto_) mixedDto).getDocumentDtos().get(0).getDocumentDtos().size() > 0)
                vh.txtFooter.setText(((UnCategorizedBinDto_) mixedDto).getDocumentDtos().get(0).getDocumentDtos().size()+" "+getResources().getString(R.string.document_heading_short));
                else
                    vh.txtFooter.setText(getResources().getString(R.string.empty));
            }

            // The summary rides on the last folder row, so it appears once below the list and is
            // not shown at all when the list is empty.
            if (position == mDataset.size() - 1) {
                vh.mLLCollapseView.setVisibility(View.VISIBLE);


                if(TouchDoxApplication.getMpingDocList()!=null &&  TouchDoxApplication.getMpingDocList().size()>0) {
                    // Clearing is skipped when the field already points at the application's list,
                    // since clearing that shared object would also empty the stored pings.
                    if(mPingDocumentLists!=null && mPingDocumentLists!=TouchDoxApplication.getMpingDocList())
                        mPingDocumentLists.clear();
                    mPingDocumentLists=TouchDoxApplication.getMpingDocList();
                    vh.txtInShare.setText(mPingDocumentLists.size()+" documents");
                }
                else{
                    vh.txtInShare.setText(getResources().getString(R.string.empty));
                }
                // Tapping the mailbox summary reacts only when there are no pings, with a toast.
                vh.mLLinShareView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(mPingDocumentLists.size()<=0) {
                            Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.no_ping), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                vh.txtNomFooter.setText("");

                vh.mLLNomineeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // nomineeCount is read at tap time, so it reflects the latest folderCount
                        // run.
                        if (nomineeCount > 0) {
                            Intent nomineeIntent = new Intent(mHomeActivity, NomineeFolderActivity.class);
                            startActivity(nomineeIntent);
                        } else {
                            Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.no_nominee), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                vh.mLLShareRoomView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Unpaid accounts get the upgrade dialog whatever the share-room count.
                        if(TouchDoxApplication.isPaid()){
                        if (shareDoxCount > 0) {
                            Intent shareDoxIntent = new Intent(mHomeActivity, CommonRoomActivity.class);
                            startActivity(shareDoxIntent);
                        } else {
                            Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.no_shareroom), Toast.LENGTH_SHORT).show();
                        }}
                        else{
                            new TextUtilities(mHomeActivity).featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.share_dox_msg),getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
                        }
                    }
                });
                // Singular or plural by count: 1 uses the folder resource, 3 the folders resource,
                // and 0 shows the empty resource. The share-room footer below follows the same
                // rule.
                if (nomineeCount > 0) {
                    if (nomineeCount > 1) {
                        vh.txtNomFooter.setText(nomineeCount + " " + getResources().getString(R.string.folders));
                    } else {
                        vh.txtNomFooter.setText(nomineeCount + " " + getResources().getString(R.string.folder));
                    }
                } else {
                    vh.txtNomFooter.setText(getResources().getString(R.string.empty));
                }
                if (shareDoxCount > 0) {
                    if (shareDoxCount > 1) {

                        vh.txtShareRoomFooter.setText(shareDoxCount + " " + getResources().getString(R.string.share_rooms));
                    } else {
                        vh.txtShareRoomFooter.setText(shareDoxCount + " " + getResources().getString(R.string.share_room));
                    }
                } else {
                    vh.txtShareRoomFooter.setText(getResources().getString(R.string.empty));
                }
            } else {
                vh.mLLCollapseView.setVisibility(View.GONE);
            }

            // Another owner's bin, and the user's own share-room containers, hide their folder
            // view and divider; the user's own bin and ordinary containers show their name.
            // Containers of another owner pass this block without a change.
            if (mixedDto instanceof UnCategorizedBinDto_) {
                if (((UnCategorizedBinDto_) mixedDto).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    vh.txtHeader.setText(mixedDto.getNotNullName());
                } else {
                    vh.mLLFolderView.setVisibility(View.GONE);
                    vh.mView.setVisibility(View.GONE);
                }
            } else {
                ContainerDto_ containerDto_ = (ContainerDto_) mixedDto;
                if (containerDto_.getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                    if (containerDto_.getCommonRoomId() <= 0 ) {
                        vh.txtHeader.setText(mixedDto.getNotNullName());
                    } else {
                        vh.mLLFolderView.setVisibility(View.GONE);
                        vh.mView.setVisibility(View.GONE);
                    }
                }
            }

        }

        // This method returns the number of items present in the list
        @Override
        public int getItemCount() {
            return mDataset.size();
        }

        /**
         * Menu for HIGH folders. Unlock needs a paid account and a private code and then goes
         * through the PIN activity; colour, reminder, rename and delete open their screens or
         * dialogs. Returning true marks the item as handled.
         */
        private void showFilterPopup(View v, final MixedDto mixedDto) {
            PopupMenu popup = new PopupMenu(mHomeActivity, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.folder_edit_pop_up, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    switch (menuItem.getItemId()) {
                        case R.id.unlock_folder:
                            if(TouchDoxApplication.isPaid()) {
                                if (TouchDoxApplication.isPrivateCodeEnabled()) {
                                    moveToPrivateCodeActivity();
                                } else {
                                    notifyUser(getResources().getString(R.string.please_set_your_code));
                                }
                            }
                            else{
                                new TextUtilities(mHomeActivity).featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.code_locker_msg),getResources().getDrawable(R.mipmap.ic_cool_code_locker));
                            }

                            return true;
                        case R.id.other_color:
                            folderColorDialog();
                            return true;
                        case R.id.add_alert:
                            Intent i=new Intent(mHomeActivity,AddFolderReminderActivity.class);
                            startActivity(i);
                            return true;
                        case R.id.rename_folder:
                            showRenameFolderOrClipDialog(mixedDto);
                            return true;

                        case R.id.delete_folder:
                            deleteConfirmationDialog();
                            return true;


                        default:
                            return false;
                    }
                }
            });
            popup.show();
        }
    }

    /**
     * Menu for folders below HIGH. Locking needs a paid account and a private code, and is refused
     * when any document is a local file or a favourite, or when the folder belongs to another
     * user.
     */
    private void showLockPopup(View v) {
        PopupMenu popup = new PopupMenu(mHomeActivity, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.edit_lock_folder_pop, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.lock_folder:
                        if(TouchDoxApplication.isPaid()) {
                            if (TouchDoxApplication.isPrivateCodeEnabled()) {
                                // Example: one Local File document and one favourite give count 2
                                // and the local-document message; a favourite local file counts
                                // once because of the else-if.
                                int count=0;

                                for(DocumentDtosWrapper2 documentDtosWrapper2:((ContainerDto_) mSelectedContainer).getDocumentDtos() ){
                                    for(DocumentDto documentDto:documentDtosWrapper2.getDocumentDtos()) {
                                        if ((documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File"))) {
                                            count++;
                                        } else  if (documentDto.isFavourite()) {
                                            count++;
                                        }
                                    }
                                }
                                if (count>0) {
                                    notifyUser(getResources().getString(R.string.folder_containing_local_doc));
                                } else {
                                    // Owner names compare case-sensitively here, unlike
                                    // folderCount's equalsIgnoreCase; another owner's folder gets
                                    // the nominee message.
                                    if (((ContainerDto_) mSelectedContainer).getUserName().equals(TouchDoxApplication.getmUserName()))
                                        moveToPrivateCodeActivity();
                                    else
                                        notifyUser(getResources().getString(R.string.nominee_mode));
                                }
                            } else {
                                notifyUser(getResources().getString(R.string.please_set_your_code));
                            }

                        }
                        else {
                            new TextUtilities(mHomeActivity).featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.code_locker_msg),getResources().getDrawable(R.mipmap.ic_cool_code_locker));
                        }
                        return true;
                    case R.id.other_color:
                        folderColorDialog();
                        return true;
                    case R.id.rename_folder:
                        showRenameFolderOrClipDialog(mSelectedContainer);
                            return true;
                    case R.id.add_reminder:
                        Intent i=new Intent(mHomeActivity,AddFolderReminderActivity.class);
                        // The reminder screen reads the folder from its static field, which is set
                        // before startActivity.
                        AddFolderReminderActivity.mSelectedContainer=mSelectedContainer;
                        startActivity(i);
                        return true;
                    case R.id.delete_folder:
                        deleteConfirmationDialog();
                        return true;
                    default:
                        return false;
                }
            }
        });
        popup.show();
    }

    /**
     * Passes the folder through the application class rather than the intent; an OK result comes
     * back under 1001 and is handled by the TAKE_PHOTO branch.
     */
    private void moveToPrivateCodeActivity() {
        Intent i = new Intent(mHomeActivity, PrivateCodePinFragment.class);
        TouchDoxApplication.setmSelectedContainer(mSelectedContainer);
        startActivityForResult(i, 1001);
    }

    /**
     * Confirms deletion of mSelectedContainer. The warning mentions the documents when the first
     * wrapper holds any; the size check short-circuits before get(0) when the wrapper list is
     * empty.
     */
    private void deleteConfirmationDialog() {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.confirmation_dialog, null);
        android.support.v7.app.AlertDialog.Builder confirmationDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        confirmationDialogBuilder.setView(dialogView);
        TextView confirmationText = (TextView) dialogView.findViewById(R.id.tv_diag);
        TextView mTextConfirm = (TextView) dialogView.findViewById(R.id.tv_diag_confirm);
        mTextConfirm.setText(mHomeActivity.getResources().getString(R.string.delete));
        if(((ContainerDto_) mSelectedContainer).getDocumentDtos().size()>0 &&((ContainerDto_) mSelectedContainer).getDocumentDtos().get(0).getDocumentDtos().size()>0) {
            confirmationText.setText(R.string.confirmation_msg_all_documents_within_the_folder_will_be_deleted);
        }
        else{
            confirmationText.setText(R.string.confirmation_msg_are_you_sure_you_want_to_delete);
        }

        confirmationDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Secure folders are routed to the PIN activity instead of being deleted
                        // here; others are deleted right away.
                        if(((ContainerDto_) mSelectedContainer).isSecure()) {
                            moveToPrivateCodeActivity();
                        }
                        else {
                            deleteFolder();
                        }

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        android.support.v7.app.AlertDialog confirmationDialog = confirmationDialogBuilder.create();
        confirmationDialog.show();
    }

    /**
     * Prefills the current name with the cursor at the end, then attaches mFolderNameWatcher;
     * because the text is set before the watcher is attached, the initial name is not validated
     * and the error flag starts off. OK renames only while that flag is off.
     */
    public void showRenameFolderOrClipDialog(final MixedDto mixedDto) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.rename_dialog, null);
        android.support.v7.app.AlertDialog.Builder userInputDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        userInputDialogBuilder.setView(dialogView);
        mNameTextInputLayout = (TextInputLayout) dialogView.findViewById(R.id.text_ll_otp);
        folderName = (EditText) dialogView.findViewById(R.id.et_code);
        folderName.setText(mixedDto.getNotNullName());
        folderName.setSelection(folderName.getText().length());
        folderName.addTextChangedListener(mFolderNameWatcher);
        userInputDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (!mNameTextInputLayout.isErrorEnabled()) {
                            renameFolder(folderName.getText().toString(),mixedDto);
                        } else {
                            notifyUser(getString(R.string.please_enter_a_valid_name));
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog promptDialog = userInputDialogBuilder.create();
        promptDialog.show();
    }
    /**
     * Validation for the rename field. onTextChanged only ever turns an error on, for text failing
     * the username pattern; afterTextChanged then sets the final state: empty text gets a message,
     * text failing the name pattern gets the alphanumeric error, and a valid name enables an error
     * only when it matches an existing folder.
     */
    private final TextWatcher mFolderNameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtilities.matchUsernameMessagePattern(folderName.getText().toString().trim())) {
                mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.please_enter_a_valid_name),"white"));
                mNameTextInputLayout.setErrorEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only the message is set in this branch; setErrorEnabled is not called here.
            if (TextUtils.isEmpty(folderName.getText().toString().trim())) {
                mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.please_enter_a_valid_name),"white"));

            }
            else if (!TextUtilities.matchNameMessagePattern(folderName.getText().toString().trim())) {
                if (folderName.getText().toString().trim().length()>0) {
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.err_msg_only_alphanumeric_underscore_allowed),"white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                }else{
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.error_field_required),"white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                }
            }
            else {
                // from here we will check for duplicate folder names
                MixedDto mExistingContainerDto = new TextUtilities(getActivity()).getContainerDtoFromName(folderName.getText().toString().trim(), mListFolderDocumentsDtos);

                // The lookup runs over mListFolderDocumentsDtos, the full flattened list including
                // other owners' folders and share rooms, not only the rows shown; a null result
                // clears the error.
                if (mExistingContainerDto == null) {
                    mNameTextInputLayout.setErrorEnabled(false);

                }
                else {
                    mNameTextInputLayout.setError(TextUtilities.getColoredText(getString(R.string.dialog_msg_this_folder_name_already_exists),"white"));
                    mNameTextInputLayout.setErrorEnabled(true);
                }
            }
        }
    };
    /**
     * Fetches folders with the getfolder action. On success the parsed response becomes the
     * application's cache, the MyDox tables are wiped and rewritten, local-only documents are
     * copied into the clip mapping and document tables, the swipe spinner stops,
     * FetchFolderFilesAtBack starts and shownewFolders redraws from the new cache.
     */
    private void newFolderCall() {
        // During pull-to-refresh the centre indicator is not started, so only the swipe spinner
        // shows.
        if(!swipeContainer.isRefreshing()) {
            startAnim();
        }
        ApiInterface apiService =   ServiceGenerator.createService(ApiInterface.class,
                new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getfolder"));

        Call<JsonObject> call = apiService.fetchfolder();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    stopAnim();
                    Gson gson = new Gson();
                    // The JsonObject is turned back into text and parsed with Jackson; a mapping
                    // error lands in the IOException catch and skips the cache update and the
                    // redraw.
                    String reponse = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        final ResponseDocumentsAndFolders responseDocumentsAndFolders = mapper.readValue(reponse, ResponseDocumentsAndFolders.class);
                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                        // Wiping before inserting makes the local tables mirror this response
                        // instead of merging with older data.
                        MyDoxDBHelper.getInstance(getActivity()).removeAllData();
                        MyDoxDBHelper.getInstance(getActivity()).insertDocumentAndFolder(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto(), null);
                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                List<DocumentDto> mListDocumentDtos = (List<DocumentDto>) result;
                                for (DocumentDto documentDto : mListDocumentDtos) {
                                    System.out.println(":::::::::" + documentDto.getName() + ":::::FolderId::::" + documentDto.getFolderId() + ":::::UncategorizedId::::" + documentDto.getUnCategorizedBinId());
                                    if (documentDto.getClipName() != null && documentDto.getClipName() != "")
                                        ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(documentDto.getPhysicalDocumentId(), documentDto.getClipName());
                                    // Only rows whose security level is the string "false", in any
                                    // case, are copied into DocumentDBHelper.
                                    if("false".equalsIgnoreCase(documentDto.getSecurityLevel())) {
                                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                                    }
                                }
                            }

                            @Override
                            public void onError(AdxDataError adxDataError) {

                            }
                        });
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        // Starts the background service that fetches folder files; the extra is
                        // passed as it stands.
                        Intent intent = new Intent(mHomeActivity, FetchFolderFilesAtBack.class);
                        intent.putExtra("foo", "goo");
                        mHomeActivity.startService(intent);
                        // The cache was set above, so shownewFolders takes its cache path instead
                        // of falling back to the network again.
                        shownewFolders();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    stopAnim();
                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                stopAnim();
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

    }
    /**
     * Same redraw as showFolders, except that when no response is cached and the database read
     * fails it falls back to newFolderCall instead of fetchfolders.
     */
    private void shownewFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {

            // Groups are appended in a fixed order: uncategorized bins, the user's container
            // group, then share-room containers. Only the first two groups are size-checked, so
            // getCommonRoomContainerDtos must not return null.
            if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0)
                mListFolderDocumentsDtos.clear();
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
            }
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            }
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
            if(TouchDoxApplication.getmListFolderDocumentsDtos()!=null&&TouchDoxApplication.getmListFolderDocumentsDtos().size()>0)
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            folderCount();
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
            Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
            mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
            stopAnim();
        }
        else{
            // The database result becomes the cache after folderCount, so later redraws take the
            // cache path.
            MyDoxDBHelper.getInstance(getActivity()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object result) {
                    if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0)
                        mListFolderDocumentsDtos.clear();
                    ResponseDocumentsAndFolders responseDocumentsAndFolders= (ResponseDocumentsAndFolders) result;
                    if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()>0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                    }
                    if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size()>0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    }
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
                    if(TouchDoxApplication.getmListFolderDocumentsDtos()!=null&&TouchDoxApplication.getmListFolderDocumentsDtos().size()>0)
                        TouchDoxApplication.getmListFolderDocumentsDtos().clear();
                    folderCount();
                    TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                    TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
                    Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
                    mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
                    recyclerView.setAdapter(mAdapter);
                    stopAnim();
                }

                @Override
                public void onError(AdxDataError adxDataError) {
                    newFolderCall();
                }
            });
        }

    }

    /**
     * Optimistic rename. updateFolderCache runs before setName, so it removes the cached entry by
     * the old name; the container is marked DIRTY, its row rewritten and the list redrawn before
     * the server call. On success the row is rewritten again, the object marked MODIFIED and the
     * list redrawn; a failure leaves the local rename in place. Example: "Tax" to "Taxes" drops
     * "Tax" from the cache and refreshFolderDocsList puts the same object back as "Taxes".
     */
    private void renameFolder(String name,final MixedDto mixedDto) {
        updateFolderCache();
        ContainerDto_ containerDto=(ContainerDto_)mixedDto;
        containerDto.setName(name);
        containerDto.setActionType("DIRTY");
        // Delete then insert replaces the stored row with the renamed object.
        ContainerDBHelper.getInstance(mHomeActivity).deleteContainer(containerDto);
        ContainerDBHelper.getInstance(mHomeActivity).insertContainer(containerDto);
        newContainer=containerDto;
        refreshFolderDocsList();
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestUpdateFileFolder(TouchDoxApplication.getmUserName(),containerDto));

        Call<String> call = apiService.renameFolder();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                    // mixedDto is the object captured when the dialog opened, so it already holds
                    // the new name.
                    ContainerDto_ containerDto1= (ContainerDto_)mixedDto;
                    ContainerDBHelper.getInstance(mHomeActivity).deleteContainer(containerDto1);
                    ContainerDBHelper.getInstance(mHomeActivity).insertContainer(containerDto1);
                    containerDto1.setActionType("MODIFIED");
                    refreshFolderDocsList();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Removes the folder from the cache, redraws, deletes its database row, then asks the server;
     * the server outcome only affects the update counter. When a response is cached, showFolders
     * redraws from it, already without the folder, and does not read the database.
     */
    private void deleteFolder() {
        updateFolderCache();
        showFolders();
        // The cast assumes a container, as only container rows expose the menu that leads here.
        ContainerDBHelper.getInstance(mHomeActivity).deleteContainer((ContainerDto_) mSelectedContainer);
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestDeleteFileFolder(TouchDoxApplication.getmUserName(), mSelectedContainer.getValidObjectId()));

        Call<String> call = apiService.deleteFolder();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }

    /**
     * Shows the centre loading indicator; stopAnim hides it again once a redraw or a failed call
     * finishes.
     */
    void startAnim() {
        avi.show();
    }

    void stopAnim() {
        avi.hide();
    }
    /**
     * Same flow as newFolderCall but with the getUserDocumentsWithMasterBinAndPermission action,
     * no background service, and a redraw through showFolders. Since the parsed response is cached
     * first, that showFolders takes its cache path and does not fall back to fetchfolders again.
     */
    private void fetchfolders() {
        if(!swipeContainer.isRefreshing()) {
            startAnim();
        }
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestDocumentAndFolders(TouchDoxApplication.getmUserName(), "READ", "getUserDocumentsWithMasterBinAndPermission"));

        Call<JsonObject> call = apiService.fetchfolderfile();

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    stopAnim();
                    Gson gson = new Gson();
                    String reponse = response.body().toString();
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        final ResponseDocumentsAndFolders responseDocumentsAndFolders = mapper.readValue(reponse, ResponseDocumentsAndFolders.class);
                        TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                        MyDoxDBHelper.getInstance(mHomeActivity).removeAllData();
                        MyDoxDBHelper.getInstance(mHomeActivity).insertDocumentAndFolder(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto(), null);
                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getAllDocuments(new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                List<DocumentDto> mListDocumentDtos = (List<DocumentDto>) result;
                                for (DocumentDto documentDto : mListDocumentDtos) {
                                    System.out.println(":::::::::" + documentDto.getName() + ":::::FolderId::::" + documentDto.getFolderId() + ":::::UncategorizedId::::" + documentDto.getUnCategorizedBinId());
                                    if (documentDto.getClipName() != null && documentDto.getClipName() != "")
                                        ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(documentDto.getPhysicalDocumentId(), documentDto.getClipName());
                                    if("false".equalsIgnoreCase(documentDto.getSecurityLevel())) {
                                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                                    }
                                }
                            }

                            @Override
                            public void onError(AdxDataError adxDataError) {

                            }
                        });
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                        showFolders();
                    } catch (IOException e ) {
                        e.printStackTrace();
                        // A parse error still clears the swipe spinner here, so the gesture does
                        // not stay in its refreshing state.
                        if (swipeContainer.isRefreshing()) {
                            swipeContainer.setRefreshing(false);
                        }
                    }

                } else {

                    if (swipeContainer.isRefreshing()) {
                        swipeContainer.setRefreshing(false);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                stopAnim();
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Splits mListFolderDocumentsDtos in two passes. The first resets the counters and the shared
     * share-room list, then counts another owner's Master Bin or ordinary container as a nominee
     * folder, recording each owner name once, and any container with commonRoomId above 0 as a
     * share room, whoever owns it. The second rebuilds mListFolderDocumentsDtosToShow. Nothing
     * happens when no user name is set.
     */
    private void folderCount() {
        nomineeCount = 0;
        shareDoxCount = 0;
        if (TouchDoxApplication.getmUserName() != null) {
            if (TouchDoxApplication.getSharedoxUserName() != null && TouchDoxApplication.getSharedoxUserName().size() > 0) {
                TouchDoxApplication.getSharedoxUserName().clear();
            }
            for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
                // The name, not the runtime type, picks the cast: anything named Master Bin in any
                // case must be an UnCategorizedBinDto_, anything else a ContainerDto_.
                if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                    if (!((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                        if (!TouchDoxApplication.getNomineePrimaryPersonUserName().contains(((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName())) {
                            TouchDoxApplication.getNomineePrimaryPersonUserName().add(((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName());
                        }
                        nomineeCount++;
                    }

                } else {
                    // Containers without an owner name can still count as share rooms but are
                    // never counted as nominee folders or shown.
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName() != null) {

                        if (!((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {
                                shareDoxCount++;
                                TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                            } else {
                                if (!TouchDoxApplication.getNomineePrimaryPersonUserName().contains(((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName())) {
                                    TouchDoxApplication.getNomineePrimaryPersonUserName().add(((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName());
                                }
                                nomineeCount++;
                            }
                        } else {
                            if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {
                                shareDoxCount++;
                                TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                            }
                        }

                    } else {
                        if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() > 0) {
                            shareDoxCount++;
                            TouchDoxApplication.getSharedoxUserName().add(mListFolderDocumentsDtos.get(i));
                        }
                    }
                }
            }
            // Second pass keeps the user's own Master Bin and own ordinary containers. Example:
            // own bin, own folder A, own share room S and another user's bin B give nomineeCount
            // 1, shareDoxCount 1, and a shown list of the own bin and A.
            if(mListFolderDocumentsDtosToShow!=null&&mListFolderDocumentsDtosToShow.size()>0)
                mListFolderDocumentsDtosToShow.clear();
            for (int i = 0; i < mListFolderDocumentsDtos.size(); i++) {
                if (mListFolderDocumentsDtos.get(i).getNotNullName().equalsIgnoreCase("Master Bin")) {
                    if (((UnCategorizedBinDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                        mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                    }
                } else {
                    if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName() != null) {
                        if (((ContainerDto_) mListFolderDocumentsDtos.get(i)).getUserName().equalsIgnoreCase(TouchDoxApplication.getmUserName()) && ((ContainerDto_) mListFolderDocumentsDtos.get(i)).getCommonRoomId() <= 0)
                            mListFolderDocumentsDtosToShow.add(mListFolderDocumentsDtos.get(i));
                    }
                }
            }

        }
    }
    /**
     * Draws the folder list. The cache path flattens the application's response; otherwise the
     * MyDox database is read and its result becomes the cache; if that read fails fetchfolders
     * goes to the server. Both successful paths end by sorting, creating a new adapter and
     * stopping the indicator.
     */
    private void showFolders() {
        responseDocumentsAndFolders = TouchDoxApplication.getmResponseDocumentsAndFolders();
        if (responseDocumentsAndFolders != null) {

            if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0)
                mListFolderDocumentsDtos.clear();
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
            }
            if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size() > 0) {
                mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
            }
            mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
            if(TouchDoxApplication.getmListFolderDocumentsDtos()!=null&&TouchDoxApplication.getmListFolderDocumentsDtos().size()>0)
                TouchDoxApplication.getmListFolderDocumentsDtos().clear();
            folderCount();
            TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
             Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
            mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
            recyclerView.setAdapter(mAdapter);
            stopAnim();
        }
        else{
            MyDoxDBHelper.getInstance(getActivity()).getUserDocumentsWithMasterBin(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object result) {
                    if(mListFolderDocumentsDtos!=null&&mListFolderDocumentsDtos.size()>0)
                        mListFolderDocumentsDtos.clear();
                    ResponseDocumentsAndFolders responseDocumentsAndFolders= (ResponseDocumentsAndFolders) result;
                    if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().size()>0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos());
                    }
                    if(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().size()>0) {
                        mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos());
                    }
                    mListFolderDocumentsDtos.addAll(responseDocumentsAndFolders.getUserDocumentWithMasterBinDto().getCommonRoomContainerDtos().getContainerDtos());
                    if(TouchDoxApplication.getmListFolderDocumentsDtos()!=null&&TouchDoxApplication.getmListFolderDocumentsDtos().size()>0)
                        TouchDoxApplication.getmListFolderDocumentsDtos().clear();
                    folderCount();
                    TouchDoxApplication.setmResponseDocumentsAndFolders(responseDocumentsAndFolders);
                    TouchDoxApplication.getmListFolderDocumentsDtos().addAll(mListFolderDocumentsDtosToShow);
                    Collections.sort(mListFolderDocumentsDtosToShow, ContainerNameComparator);
                    mAdapter = new MyAdapterClass(mListFolderDocumentsDtosToShow);
                    recyclerView.setAdapter(mAdapter);
                    stopAnim();
                }

                @Override
                public void onError(AdxDataError adxDataError) {
                    fetchfolders();
                }
            });
        }

    }

    /**
     * Fetches mailbox documents, stores them in the application class and updates the badge and
     * count, then calls newFolderCall on success, HTTP error and transport failure alike, which is
     * how pull-to-refresh also refreshes the folders.
     */
    public void getPingDocument(){
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        final Call<ResponseFetchPingDocuments> call = apiService.getAllPings();

        call.enqueue(new Callback<ResponseFetchPingDocuments>() {
            @Override
            public void onResponse(Call<ResponseFetchPingDocuments> call, Response<ResponseFetchPingDocuments> response) {
                if(response.isSuccessful()){
                    // The stored list becomes the fragment's list too, so both refer to the same
                    // object.
                    TouchDoxApplication.setMpingDocList(response.body().getPingCommand());
                    mPingDocumentLists=TouchDoxApplication.getMpingDocList();
                    if(mPingDocumentLists.size()>0) {
                        mMailCount.setVisibility(View.VISIBLE);
                        mMailCount.setText(String.valueOf( mPingDocumentLists.size()));
                        mMailDocCount.setText(mPingDocumentLists.size()+" "+getResources().getString(R.string.document_heading_short));
                    }
                    else{
                        mMailCount.setVisibility(View.GONE);
                        mMailDocCount.setText(R.string.empty);
                    }
                    newFolderCall();
                }
                else{
                    newFolderCall();
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchPingDocuments> call, Throwable t) {
                newFolderCall();
            }
        });
    }
    /**
     * Same fetch as getPingDocument without the folder refresh; a failure leaves the counters as
     * they were. The text is built with the host activity's resources.
     */
    public void getMailBoxDocument(){
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class);

        final Call<ResponseFetchPingDocuments> call = apiService.getAllPings();

        call.enqueue(new Callback<ResponseFetchPingDocuments>() {
            @Override
            public void onResponse(Call<ResponseFetchPingDocuments> call, Response<ResponseFetchPingDocuments> response) {
                if(response.isSuccessful()){
                    TouchDoxApplication.setMpingDocList(response.body().getPingCommand());
                    mPingDocumentLists=TouchDoxApplication.getMpingDocList();
                    if(mPingDocumentLists.size()>0) {
                        mMailCount.setVisibility(View.VISIBLE);
                        mMailCount.setText(String.valueOf( mPingDocumentLists.size()));
                        mMailDocCount.setText(mPingDocumentLists.size()+" "+mHomeActivity.getResources().getString(R.string.document_heading_short));
                    }
                    else{
                        mMailCount.setVisibility(View.GONE);
                        mMailDocCount.setText(R.string.empty);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchPingDocuments> call, Throwable t) {
            }
        });
    }


    /**
     * Colour picker for mSelectedContainer. All seven swatches start inactive even when
     * currentSelectedColor holds an earlier pick; tapping one records its key and highlights just
     * that swatch. OK applies currentSelectedColor, which is still the earlier key, or null, when
     * nothing was tapped.
     */
    private void folderColorDialog() {
        View imagePickerView = LayoutInflater.from(getContext()).inflate(R.layout.folder_color_dialog, null);
        android.support.v7.app.AlertDialog.Builder imagePickerDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getContext());
        imagePickerDialogBuilder.setView(imagePickerView);

        ivFolderBlue = (ImageView) imagePickerView.findViewById(R.id.iv_folder_blue);
        ivFolderGreen = (ImageView) imagePickerView.findViewById(R.id.iv_folder_green);
        ivFolderLightBlue = (ImageView) imagePickerView.findViewById(R.id.iv_folder_light_blue);
        ivFolderLightGreen = (ImageView) imagePickerView.findViewById(R.id.iv_folder_light_green);
        ivFolderOrange = (ImageView) imagePickerView.findViewById(R.id.iv_folder_orange);
        ivFolderPurple = (ImageView) imagePickerView.findViewById(R.id.iv_folder_purple);
        ivFolderRed = (ImageView) imagePickerView.findViewById(R.id.iv_folder_red);

        deSelectAllFolderIcons();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swatches are identified by comparing the tapped view with the fields bound
                // above; all seven share this listener.
                if (view == ivFolderBlue) {

                    currentSelectedColor = "folder_blue";

                } else if (view == ivFolderLightBlue) {

                    currentSelectedColor = "folder_light_blue";

                } else if (view == ivFolderGreen) {

                    currentSelectedColor = "folder_green";

                } else if (view == ivFolderLightGreen) {

                    currentSelectedColor = "folder_light_green";

                } else if (view == ivFolderOrange) {

                    currentSelectedColor = "folder_orange";

                } else if (view == ivFolderPurple) {

                    currentSelectedColor = "folder_purple";

                } else if (view == ivFolderRed) {

                    currentSelectedColor = "folder_red";

                }
                selectFolderColor();
            }
        };

        ivFolderBlue.setOnClickListener(onClickListener);
        ivFolderGreen.setOnClickListener(onClickListener);
        ivFolderLightBlue.setOnClickListener(onClickListener);
        ivFolderLightGreen.setOnClickListener(onClickListener);
        ivFolderOrange.setOnClickListener(onClickListener);
        ivFolderPurple.setOnClickListener(onClickListener);
        ivFolderRed.setOnClickListener(onClickListener);

        imagePickerDialogBuilder.setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        updateFolderColor();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        android.support.v7.app.AlertDialog pictureDialog = imagePickerDialogBuilder.create();
        pictureDialog.show();

    }
    /**
     * Same optimistic pattern as renameFolder with the name unchanged and the colour key set. The
     * list is redrawn only before the server call; on success the row is rewritten and the object
     * marked MODIFIED without a second redraw.
     */
    private void updateFolderColor() {
        updateFolderCache();
        ContainerDto_ containerDto=(ContainerDto_)mSelectedContainer;
        containerDto.setName(containerDto.getName());
        containerDto.setContainerColor(currentSelectedColor);
        containerDto.setActionType("DIRTY");
        ContainerDBHelper.getInstance(mHomeActivity).deleteContainer(containerDto);
        ContainerDBHelper.getInstance(mHomeActivity).insertContainer(containerDto);
        newContainer=containerDto;
        refreshFolderDocsList();
        ApiInterface apiService =
                ServiceGenerator.createService(ApiInterface.class, new RequestUpdateFileFolder(TouchDoxApplication.getmUserName(),containerDto));

        Call<String> call = apiService.renameFolder();

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                    System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                    ContainerDto_ containerDto1= (ContainerDto_)mSelectedContainer;
                    ContainerDBHelper.getInstance(mHomeActivity).deleteContainer(containerDto1);
                    ContainerDBHelper.getInstance(mHomeActivity).insertContainer(containerDto1);
                    containerDto1.setActionType("MODIFIED");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });

    }
    /**
     * Resets all seven swatches to their inactive images; called when the dialog opens and before
     * each highlight.
     */
    private void deSelectAllFolderIcons() {
        ivFolderBlue.setImageResource(R.mipmap.ic_folder_blue_inactive);
        ivFolderGreen.setImageResource(R.mipmap.ic_folder_green_inactive);
        ivFolderLightBlue.setImageResource(R.mipmap.ic_folder_light_blue_inactive);
        ivFolderLightGreen.setImageResource(R.mipmap.ic_folder_light_green_inactive);
        ivFolderOrange.setImageResource(R.mipmap.ic_folder_orange_inactive);
        ivFolderPurple.setImageResource(R.mipmap.ic_folder_purple_inactive);
        ivFolderRed.setImageResource(R.mipmap.ic_folder_red_inactive);
    }

    /**
     * Clears all swatches, then activates the one matching currentSelectedColor
     * case-insensitively. A null or unknown key returns before anything is cleared, leaving the
     * swatches as they were.
     */
    private void selectFolderColor() {
        if (currentSelectedColor == null) {
            return;
        } else if (currentSelectedColor.equalsIgnoreCase("folder_blue")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderBlue, R.mipmap.ic_folder_blue_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_light_blue")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderLightBlue, R.mipmap.ic_folder_light_blue_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_green")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderGreen, R.mipmap.ic_folder_green_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_light_green")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderLightGreen, R.mipmap.ic_folder_light_green_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_orange")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderOrange, R.mipmap.ic_folder_orange_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_purple")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderPurple, R.mipmap.ic_folder_purple_active);
        } else if (currentSelectedColor.equalsIgnoreCase("folder_red")) {
            deSelectAllFolderIcons();
            selectFolderIcon(ivFolderRed, R.mipmap.ic_folder_red_active);
        }
    }

    private void selectFolderIcon(ImageView imageView, int imageID) {
        imageView.setImageResource(imageID);
    }
}
