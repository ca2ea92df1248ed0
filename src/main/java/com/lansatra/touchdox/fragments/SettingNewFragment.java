/*
 * Builds the settings screen inside HomeActivity as a column of rows in one LinearLayout. The rows
 * come from one of three label lists: upgrade offers, feature shortcuts and account settings.
 * mCurrentlyShowing records which list is on screen. A tap stores the row's label as the selection
 * for that list and rebuilds it; during the rebuild, the row whose label matches runs its action,
 * such as starting an activity, adding explanatory rows below it, fetching alert names or starting
 * a full sync. View ids are assigned in numeric ranges so that one shared click listener can tell
 * rows, help icons and alert entries apart. The network actions send REST requests and write their
 * results into the application's static flags and local login and user tables.
 */
package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.os.Parcelable;
import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.AfterSignUpActivity;
import com.welravik.activities.GuideToAutodoxActivity;
import com.lansatra.touchdox.activities.CodeLockerDetails;
import com.lansatra.touchdox.activities.GuideToFolderActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LogDetails;
import com.lansatra.touchdox.activities.NomineeDetails;
import com.welravik.activities.PrivacyActivity;
import com.lansatra.touchdox.activities.RestoreDetails;
import com.lansatra.touchdox.activities.ShareDoxDetails;
import com.lansatra.touchdox.activities.TermOfUseActivity;
import com.lansatra.touchdox.activities.settings.AccountDetailsActivity;
import com.lansatra.touchdox.activities.settings.Autodox;
import com.lansatra.touchdox.activities.settings.ChangePasswordActivity;
import com.lansatra.touchdox.activities.settings.CodeLocker;
import com.lansatra.touchdox.activities.settings.CommonRoomActivity;
import com.lansatra.touchdox.activities.settings.DeletedDocumentsActivity;
import com.welravik.activities.EventLogsActivity;
import com.lansatra.touchdox.activities.settings.FeedbackActivity;
import com.lansatra.touchdox.activities.settings.InvitationMainActivity;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.lansatra.touchdox.activities.settings.NewBillingActivity;
import com.lansatra.touchdox.activities.settings.NomineeActivity;
import com.lansatra.touchdox.activities.settings.SecurityPlus;
import com.lansatra.touchdox.activities.settings.SessionTimeOutActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.PricingPlanDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.RequestUserTrailPlanCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFetchDefaultAlerts;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that drives the settings screen. init casts getActivity() to HomeActivity, so the
 * fragment works only inside that activity; any other host fails with a ClassCastException. All
 * three lists share the single container mLLMyDoxContainer and one ItemsOnClickListener, and which
 * list is on screen is known only from mCurrentlyShowing.
 */
public class SettingNewFragment extends BaseFragment {
    public static final String MY_DOX_DASHBOARD_FRAGMENT = "MyDoxDashboardFragment";
    public static final String SELECTED_CLIP_OR_CONTAINER = "selected clip or container";
    /**
     * Bundle key for a serialized Showing value. init uses it to choose the starting list while no
     * selection is stored; a bundle without this key yields null, and switching on a null enum
     * throws a NullPointerException.
     */
    public static final String CURRENTLY_SHOWING = "show container";
    /**
     * Request code sent with ChangePasswordActivity in showChangePassword.
     */
    private static final int SHOWING_CHANGE_PASSWORD = 2003;
    /**
     * Request code shared by the Autodox, SecurityPlus and NomineeActivity launches; showFeedback
     * passes the literal 2002, which is the same number.
     */
    public static final int SHOWING_AUTODOX = 2002;
    private static final int SHOWING_TOUR = 2004;
    /**
     * Request code sent with DeletedDocumentsActivity in showRetrieveDocs.
     */
    public static final int SHOWING_RETRIVE_DOCS = 2005;
    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them; it is read and written only through isNominee() and setNominee().
     */
    private static boolean isNominee = false;
    private Button mCloseButton;
    private Dialog dialog;
    Bundle uiParamBundle;
    /**
     * Starts as SHOWING_UPGARADE, but init's call to showLocationsList changes it to
     * SHOWING_LOCATIONS before onResume reads it, unless the arguments bundle then picks another
     * mode.
     */
    private Showing mCurrentlyShowing = Showing.SHOWING_UPGARADE;
    private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
    private ArrayList<DocumentDto> mListDocumentDtos;
    /**
     * Label of the tapped row in the upgrade list. showFoldersList runs the matching action when
     * it rebuilds, and onResume clears the label first so that coming back to the screen does not
     * repeat the action.
     */
    private String mSelectedContainer;
    /**
     * Label of the tapped row in the feature list (mCoolStuff), used by showClipsList the same way
     * mSelectedContainer is used for the upgrade list.
     */
    private String mSelectedClips;
    private ArrayList<MixedDto> mListPhysicalCoordinates;
    /**
     * Row labels of the upgrade list. init creates a new list and refills it every time it runs,
     * so calling init again after a plan change does not duplicate rows.
     */
    private ArrayList<String> mListFolderDocumentsDtos = new ArrayList<String>();
    private ArrayList<String> mListForUpgrade = new ArrayList<String>();
    /**
     * Row labels of the feature list, recreated and refilled by init like the upgrade list.
     */
    private ArrayList<String> mCoolStuff = new ArrayList<String>();
    /**
     * Row labels of the settings list, recreated by init. It is still empty when init first calls
     * showLocationsList.
     */
    private ArrayList<String> mSettings = new ArrayList<String>();
    /**
     * Label of the tapped row in the settings list, matched by showLocationsList to pick the
     * action to run.
     */
    private String mSelectedLocation;
    private String mSelectedFeature;
    private HomeActivity mHomeActivity;
    private ClipDto mSelectedClip;
    private TextUtilities mUtils;

    private ItemsOnClickListener mClickListener;

    private EditText mETNewName;
    private boolean mIsShowingContainers = true;

    private LinearLayout mLLMyDoxContainer;
    private PullToRefreshScrollView mSVMyDoxContainer;
    private Button mActionButton;

    private Button mButtonAddNewFolderClip;
    private EditText mETNewFolderClipName;
    private TextView mTVNewFolderClipMessage;
    private PricingPlanDto mPricingPlanDto;

    private View mFragmentView;
    /**
     * Zero-based position of the double-space row, computed in showFoldersList; every rebuild of
     * the upgrade list resets it to 0.
     */
    private int mScrollposition;
    private EditText etPromoCode;
    private String mPromoCode;
    private String mActualPromoCode;
    private Dialog mDialog;
    private List<DocumentDto> documentDtos = null;
    private ContainerDto_ containerDto_ = null;
    private List<DocumentDto> privateDocumentDtos = new ArrayList<DocumentDto>();
    /**
     * Localized alert names from the most recent successful fetchDefaultEvent response, followed
     * by the make-your-own entry. Each successful response clears the list first, so repeated taps
     * do not accumulate entries.
     */
    private List<String> eventList = new ArrayList<String>();
    private String privateFolderCode;
    private LinearLayout mUpgradeLayout;
    /**
     * Static like isNominee, so every instance shares the value through getNomUser and setNomUser.
     */
    private static String nomUser;
    private ImageView mIVShutDown;
    private CallbackInterface callbackInterface;

    public void setPrivateDocumentDtos(List<DocumentDto> privateDocumentDtos) {
        this.privateDocumentDtos = privateDocumentDtos;
    }

    public List<DocumentDto> getPrivateDocumentDtos() {
        return privateDocumentDtos;
    }

    public static String getNomUser() {
        return nomUser;
    }

    public static void setNomUser(String nomUser) {
        SettingNewFragment.nomUser = nomUser;
    }

    public static boolean isNominee() {
        return isNominee;
    }

    public static void setNominee(boolean isNominee) {
        SettingNewFragment.isNominee = isNominee;
    }

    /**
     * Replaces the arguments bundle on the UI thread. init is the only method that reads
     * uiParamBundle, so the new value takes effect only when init runs next. getActivity() must be
     * non-null when this is called.
     */
    public void setUIArguments(final Bundle bundle) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                uiParamBundle = bundle;
            }
        });
    }

    /**
     * Makes the fragment arguments the default for uiParamBundle; setUIArguments may replace them
     * later.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uiParamBundle = getArguments();
    }

    /**
     * Shows an orange card toast with no timeout; it stays until its exit button is pressed, and
     * the click wrapper then dismisses it.
     */
    private void displayPullToRefreshCoachMark() {
        final SuperCardToast superCardToast = new SuperCardToast(getActivity(), SuperToast.Type.BUTTON);
        superCardToast.setText("Pull down to refresh data on this screen");
        superCardToast.setIndeterminate(true);
        superCardToast.setBackground(SuperToast.Background.ORANGE);
        superCardToast.setButtonIcon(SuperToast.Icon.Dark.EXIT);
        superCardToast.setButtonText("");
        superCardToast.setTextSize(14);
        superCardToast.setOnClickWrapper(new OnClickWrapper("dismiss", new SuperToast.OnClickListener() {
            @Override
            public void onClick(View v, Parcelable token) {
                superCardToast.dismiss();
            }
        }));
        superCardToast.show();
    }

    /**
     * Inflates the settings layout, keeps references to the row container and the pull-to-refresh
     * scroll view, then lets init fill in the lists and listeners.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextUtilities.debugLog("MyDoxDashboardFragment start");
        inflater = getLayoutInflater(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_only_setting, container, false);
        mLLMyDoxContainer = (LinearLayout) view.findViewById(R.id.ll_mydox_container);
        System.out.println("SessionTimeOut::::::::::" + TouchDoxApplication.getSessionTimeOutInMinute());
        mFragmentView = view;
        mSVMyDoxContainer = (PullToRefreshScrollView) view.findViewById(R.id.sv_mydox_container);

        // init writes rows into mLLMyDoxContainer, so it has to run after that field is set above.
        init();

        return view;
    }

    /**
     * Prepares the fragment for display. It resolves the host activity and shared helpers first,
     * because everything after them depends on them. It then wires the shutdown and search icons,
     * applies any mode from the arguments, and fills the label lists. The plan-upgrade callbacks
     * call it again after a plan change.
     */
    private void init() {
        mHomeActivity = (HomeActivity) getActivity();

        // Sets the shared activity title to the settings string each time init runs, because
        // HomeActivity hosts other fragments that set their own titles.
        mHomeActivity.setFragmentTitle(mHomeActivity.getResources().getString(R.string.settings));
        mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
        mUtils = mHomeActivity.getmUtils();
        // Each of the three row lists is replaced by a fresh empty list before it is refilled,
        // which keeps repeated init calls from adding rows twice.
        mListFolderDocumentsDtos = new ArrayList<String>();
        mCoolStuff = new ArrayList<String>();
        mSettings = new ArrayList<String>();

        mClickListener = new ItemsOnClickListener();
        // The shutdown icon belongs to HomeActivity and is shared across screens; it is made
        // visible here and in onResume, and hidden again in onPause.
        mIVShutDown = mHomeActivity.getmIVShutDown();

        // mSettings is still empty at this point, so this call only clears the container and sets
        // the mode to SHOWING_LOCATIONS; the settings rows appear when a later rebuild, such as
        // the one in onResume, runs after the list has been filled below.
        showLocationsList();
        mIVShutDown.setVisibility(View.VISIBLE);

        mIVShutDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signout_dialog();
            }
        });

        // Replaces the search icon's listener on the shared activity, so while this fragment is
        // shown a tap opens SearchFragment.
        mHomeActivity.getmIVSearch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchFagment();
            }
        });
        // The bundle picks the mode only while nothing has been selected. When init runs again
        // after a selection exists, such as from the plan callbacks, this block is skipped and the
        // mode stays SHOWING_LOCATIONS, as set by showLocationsList above.
        if (uiParamBundle != null && mSelectedContainer == null && mSelectedClips == null && mSelectedLocation == null && mSelectedFeature == null) {
            mCurrentlyShowing = (Showing) uiParamBundle.getSerializable(CURRENTLY_SHOWING);
            // Every case assigns the same value it switched on, so this block only sets
            // mCurrentlyShowing from the bundle; the ids it reads stay in local variables.
            switch (mCurrentlyShowing) {
                case SHOWING_UPGARADE:
                    mCurrentlyShowing = Showing.SHOWING_UPGARADE;
                    break;

                case SHOWING_CLIPS:
                    mCurrentlyShowing = Showing.SHOWING_CLIPS;
                    long clipID = uiParamBundle.getLong(SELECTED_CLIP_OR_CONTAINER);
                    break;

                case SHOWING_LOCATIONS:
                    mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
                    long locationID = uiParamBundle.getLong(SELECTED_CLIP_OR_CONTAINER);
                    break;

                default:
                    break;
            }
        }

        // Order here is the on-screen order of the upgrade list. For a paid or trial user it has
        // 10 rows; for anyone else the go_trail row is added second, giving 11.
        mListFolderDocumentsDtos.add(getResources().getString(R.string.pay_upgrade));
        // The trial offer is listed only when the user is neither paid nor already on a trial, so
        // once a plan callback sets either flag and init runs again, the row is gone.
        if (!(TouchDoxApplication.isPaid() || TouchDoxApplication.isTrailUser())) {
            mListFolderDocumentsDtos.add(getResources().getString(R.string.go_trail));
        }
        mListFolderDocumentsDtos.add(getResources().getString(R.string.why_upgrade));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.double_space));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.mobile_offline));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.code_locker));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.signature));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.local_only));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.common_room));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.nomination_power));
        mListFolderDocumentsDtos.add(getResources().getString(R.string.autodox_power));

        if (mSelectedContainer == null) {
            for (String documentDto : mListFolderDocumentsDtos) {
            }
        }

        // Feature list, six rows. showClipsList attaches help icons to the autodox, nominee,
        // common room and code locker rows and an alarm list icon to the life alarm row.
        mCoolStuff.add(getResources().getString(R.string.autodox));
        mCoolStuff.add(getResources().getString(R.string.nominee));
        mCoolStuff.add(getResources().getString(R.string.common_room));
        mCoolStuff.add(getResources().getString(R.string.security_));
        mCoolStuff.add(getResources().getString(R.string.code_locker));
        mCoolStuff.add(getResources().getString(R.string.life_alarm));
        // Settings list, eleven rows, in display order. showLocationsList matches these same
        // string resources to decide which icons to show and which action to run.
        mSettings.add(getResources().getString(R.string.my_account));
        mSettings.add(getResources().getString(R.string.change_password));
        mSettings.add(getResources().getString(R.string.advance_secuty));
        mSettings.add(getResources().getString(R.string.view_logs));
        mSettings.add(getResources().getString(R.string.full_sync));
        mSettings.add(getResources().getString(R.string.retrieve_document));
        mSettings.add(getResources().getString(R.string.feedback));
        mSettings.add(getResources().getString(R.string.goto_folder_btn_text));
        mSettings.add(getResources().getString(R.string.getting_start_tour));
        mSettings.add(getResources().getString(R.string.terms_of_use));
        mSettings.add(getResources().getString(R.string.privacy_policy_head));

        mListForUpgrade.add(getResources().getString(R.string.double_space));
        mListForUpgrade.add(getResources().getString(R.string.mobile_offline));
        mListForUpgrade.add(getResources().getString(R.string.code_locker));
        mListForUpgrade.add(getResources().getString(R.string.security_));
        mListForUpgrade.add(getResources().getString(R.string.signature));
        mListForUpgrade.add(getResources().getString(R.string.local_only));
        mListForUpgrade.add(getResources().getString(R.string.common_room));
        mListForUpgrade.add(getResources().getString(R.string.nomination_power));
        mListForUpgrade.add(getResources().getString(R.string.autodox_power));
    }

    /**
     * Asks for sign-out confirmation in a custom dialog. Yes clears the quick-upload and logged-in
     * flags, deletes any stored signature file, calls mUtils.logout and finishes HomeActivity; No
     * only closes the dialog.
     */
    private void signout_dialog() {
        final Dialog dia = new Dialog(mHomeActivity);

        // The title bar is removed and the window background made transparent so that only the
        // layout's own frame shows.
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView tv_diag_confirm = (TextView) dia.findViewById(R.id.tv_diag_confirm);
        tv_diag_confirm.setText(mHomeActivity.getResources().getString(R.string.sign_out) + "?");

        TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
        tv_diag.setText(R.string.confirmation_msg_are_you_sure);

        TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(R.string.dialog_btn_yes);
        TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
        tv_No.setText(R.string.dialog_btn_no);
        tv_Yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TouchDoxApplication.setQuickUpload(false);
                TouchDoxApplication.setLoggedIn(false);
                // The signature path is cleared even when the file no longer exists, so nothing
                // later points at a deleted file.
                if(TouchDoxApplication.getmSign()!=null){
                    File mSgn = new File(TouchDoxApplication.getmSign());
                    if (mSgn.exists()) {
                        mSgn.delete();
                    }
                    TouchDoxApplication.setmSign(null);
                }
                // The activity is finished only after logout, so the host closes after the session
                // state has been cleared.
                mUtils.logout();
                mHomeActivity.finish();
            }
        });

        tv_No.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
        dia.show();
        // The dialog is made non-cancelable, so Back and taps outside it do nothing; it can be
        // closed only with Yes or No.
        dia.setCancelable(false);
    }

    /**
     * Checks connectivity against the current mode each time the fragment resumes, then rebuilds
     * the active list with its selection cleared.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());
        // First branch: no network while in online mode. Second branch, the else: no network or
        // not in offline mode. Connected and not offline rebuilds; disconnected and not online
        // rebuilds; connected while in offline mode matches neither branch, so the list is not
        // rebuilt.
        if (!NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOnline_mode()) {
            if (TouchDoxApplication.isOnline_mode()) {
                // Paid users switch to offline mode without a prompt; anyone else is shown an
                // alert and signed out.
                if (TouchDoxApplication.isPaid()) {
                    TouchDoxApplication.setOnline_mode(false);
                    TouchDoxApplication.setOffline_mode(true);
                } else
                    {
                    TextUtilities.showAlertDialog(mHomeActivity, mHomeActivity.getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity));
                    (new TextUtilities(mHomeActivity)).signout();
                }
            }
        } else if (!NetworkUtility.isNetworkConnected(mHomeActivity) || !TouchDoxApplication.isOffline_mode()) {
            // These icons are hidden in onPause, so they have to be shown again on every resume.
            mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
            mHomeActivity.getmIVShutDown().setVisibility(View.VISIBLE);
            // Clearing the selection before each rebuild matters: the rebuild runs the action of
            // whichever row matches the selection, so without this, returning from a launched
            // activity would start it again.
            switch (mCurrentlyShowing) {
                case SHOWING_UPGARADE:
                    mSelectedContainer = null;
                    showFoldersList();
                    break;

                case SHOWING_CLIPS:
                    mSelectedClips = null;
                    showClipsList();
                    break;

                case SHOWING_LOCATIONS:
                    mSelectedLocation = null;
                    showLocationsList();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Hides the shared search and shutdown icons so they do not appear on other screens hosted by
     * HomeActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        mHomeActivity.getmIVSearch().setVisibility(View.GONE);
        mHomeActivity.getmIVShutDown().setVisibility(View.GONE);
    }

    /**
     * Reads the clip list cached on HomeActivity; any link in the chain being null throws here.
     */
    private List<ClipDto> getClipDtos() {
        return mHomeActivity.getmUserClips().getCollectionOfUserClips().getClipDtos();
    }

    /**
     * Takes the first entry of the outer coordinate collection, so an empty collection throws
     * IndexOutOfBoundsException.
     */
    private List<PhysicalCoordinateDto_> getPhysicalCoordinates() {
        return mHomeActivity.getmPhysicalCoordinates().getCollectionOfCoordinate()
                .getPhysicalCoordinateDtos().get(0).getPhysicalCoordinateDtos();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Clears the whole back stack and then shows SearchFragment in the shared container.
     */
    private void showSearchFagment() {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. The replace is
        // then added as the only entry, so Back undoes just the switch to search.
        mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Which list is on screen. SHOWING_UPGARADE uses mListFolderDocumentsDtos, SHOWING_CLIPS uses
     * mCoolStuff and SHOWING_LOCATIONS uses mSettings. Being an enum, it is Serializable and can
     * travel in the bundle under CURRENTLY_SHOWING.
     */
    public static enum Showing {
        SHOWING_UPGARADE, SHOWING_CLIPS, SHOWING_LOCATIONS,
    }

    /**
     * Redraws the upgrade list from scratch. If a row's label equals mSelectedContainer, its
     * action runs right after the row is added, so any explanation rows from loadFilesList appear
     * directly beneath it.
     */
    private void showFoldersList() {
        mIsShowingContainers = true;
        mCurrentlyShowing = Showing.SHOWING_UPGARADE;
        mLLMyDoxContainer.removeAllViews();

        LayoutInflater lInflater = getLayoutInflater(null);

        View view;
        // Row ids start at 1001 because i starts at 1 and each id is i + 1000;
        // ItemsOnClickListener sends ids from 1001 to 3999 back into the list for the current
        // mode.
        int i = 1;
        mScrollposition = 0;
        for (final String mixedDto : mListFolderDocumentsDtos) {
            view = lInflater.inflate(R.layout.item_mysetting, mLLMyDoxContainer, false);
            view.setId(i + 1000);
            view.setOnClickListener(mClickListener);
            // The label is stored as the row's tag; on a tap, ItemsOnClickListener copies it into
            // mSelectedContainer and calls this method again.
            view.setTag(mixedDto);
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.promotion))) {
                view.findViewById(R.id.iv_promo).setVisibility(View.VISIBLE);
            }
            // The pay_upgrade row hides its separator view, and the trial row only gets its text.
            // The why_upgrade row is styled as a centered white heading, and only its TextView is
            // made non-clickable, so the row still reports taps; since no action below matches
            // why_upgrade, a tap just rebuilds the list.
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.pay_upgrade)) ||
                    mixedDto.equalsIgnoreCase(getResources().getString(R.string.go_trail))) {
                if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.pay_upgrade))) {
                    view.findViewById(R.id.view).setVisibility(View.GONE);
                    ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);
                } else {
                    ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);
                }

            } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.why_upgrade))) {
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setBackgroundColor(Color
                        .WHITE);
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setGravity(Gravity.CENTER);
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setClickable(false);
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setTextColor(Color.rgb(253, 185, 20));
            } else {
                ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);
            }
            // i is incremented before the selection check, so inside the check i is one more than
            // this row's 1-based position.
            i++;
            mLLMyDoxContainer.addView(view);

            // Exact equals picks the selected row, and equalsIgnoreCase then picks its action.
            // Only the paid-upgrade and trial rows need the network; the other rows just add an
            // explanation row below.
            if (mixedDto.equals(mSelectedContainer)) {
                if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.pay_upgrade))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showPremium();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.go_trail))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        upgrageMyPlan();

                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.double_space))) {
                    // With go_trail present, double_space is the 4th row, so i is 5 here and the
                    // position is 3, its zero-based index; without go_trail it is the 3rd row,
                    // giving 2.
                    mScrollposition = i - 2;
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.double_space_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.mobile_offline))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.mobile_offline_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.code_locker))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.code_locker_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.signature))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.sign_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.local_only))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.local_only_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.common_room))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.share_dox_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.nomination_power))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.nomination_power_msg));
                    loadFilesList(lInflater, promo);
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.autodox_power))) {
                    List<String> promo = new ArrayList<String>();
                    promo.add(getResources().getString(R.string.auto_dox_msg));
                    loadFilesList(lInflater, promo);
                }
            }

        }
    }

    /**
     * Opens the invitation screen with the same slide-in and slide-out animations the other screen
     * launches use.
     */
    public void showInvitee() {
        Intent intent = new Intent(mHomeActivity, InvitationMainActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);


    }

    /**
     * Adds one grey, non-clickable text row per string directly below the selected upgrade row.
     * The item_simple_list_up layout root must be a TextView because the inflated view is cast to
     * one. Nothing is added unless an upgrade row is selected.
     */
    private void loadFilesList(LayoutInflater lInflater, List<String> documentDtos) {
        if (mSelectedContainer != null && documentDtos != null) {
            for (String documentDto : documentDtos) {
                View view = lInflater.inflate(R.layout.item_simple_list_up, mLLMyDoxContainer, false);
                ((TextView) view).setText(documentDto);
                view.setTag(documentDto);
                view.setBackgroundResource(R.drawable.list_item_greybackground);
                mLLMyDoxContainer.addView(view);
            }
        }
    }

    /**
     * Redraws the feature list. Help icons get fixed ids from 4001 to 4005 and the alarm list icon
     * gets 4006, which ItemsOnClickListener maps to detail screens; a row whose label equals
     * mSelectedClips runs its action as soon as it is added.
     */
    private void showClipsList() {
        mIsShowingContainers = false;

        mCurrentlyShowing = Showing.SHOWING_CLIPS;
        mLLMyDoxContainer.removeAllViews();

        LayoutInflater lInflater = getLayoutInflater(null);

        View view;
        int i = 1;
        for (String mixedDto : mCoolStuff) {
            view = lInflater.inflate(R.layout.item_mysetting, mLLMyDoxContainer, false);
            view.setId(i + 1000);
            view.setOnClickListener(mClickListener);
            view.setTag(mixedDto);


            ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);


            // Both icons are looked up on every row, but only the rows matched below make them
            // visible and change their ids; on other rows they keep their layout ids and stay
            // hidden.
            View question = view.findViewById(R.id.iv_quest);
            View list = view.findViewById(R.id.tv_alarm_list);
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.autodox))) {
                question.setVisibility(View.VISIBLE);
                question.setId(4001);
                question.setOnClickListener(mClickListener);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.nominee))) {
                question.setVisibility(View.VISIBLE);
                question.setId(4002);
                question.setOnClickListener(mClickListener);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.common_room))) {
                question.setVisibility(View.VISIBLE);
                question.setId(4004);
                question.setOnClickListener(mClickListener);
            }

            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.code_locker))) {
                question.setVisibility(View.VISIBLE);
                question.setId(4005);
                question.setOnClickListener(mClickListener);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.life_alarm))) {
                list.setVisibility(View.VISIBLE);
                list.setId(4006);
                list.setOnClickListener(mClickListener);
            }

            i++;

            mLLMyDoxContainer.addView(view);

            // Nominee, common room, security and code locker need the network. Code locker also
            // needs a paid user, and free users get a toast instead. Autodox opens without any
            // check.
            if (mixedDto.equals(mSelectedClips)) {
                if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.autodox))) {
                    showAutoDox();
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.nominee))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showNominee();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.common_room))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showCommonRoom();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.security_))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showSecurityPlus();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.code_locker))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        if (TouchDoxApplication.isPaid()) {
                            showCodeLocker();
                        } else {
                            Toast.makeText(mHomeActivity, R.string.local_only_message_to_free_user, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.life_alarm))) {
                    // Starts an asynchronous fetch. Life alarm is the last feature row, so the
                    // alert rows the callback appends land directly below it.
                    fetchDefaultEvent(lInflater);
                }
            }
        }
    }

    /**
     * Fetches the default alert names with a GET request and, when they arrive, appends one
     * clickable row per name below the feature list. The global fetch-event flag is set to true
     * before the request and set back to false only on a successful response.
     */
    private void fetchDefaultEvent(final LayoutInflater lInflater) {
        Object[] restParams = new Object[10];
        // Positional parameters for RestExecAsyncTask: 0 path, 1 user name, 2 HTTP method, 3
        // response class, 5 and 6 content types, 7 token, 9 an empty string. Slots 4 and 8 stay
        // null here, whereas the plan requests put a please-wait string in slot 8.
        restParams[0] = "/alerts/getDefaultAlertNames";
        restParams[1] = TouchDoxApplication.getmUserName();
        restParams[2] = "GET";
        restParams[3] = ResponseFetchDefaultAlerts.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[7] = TouchDoxApplication.getmToken();
        restParams[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(final Object result) {
                if (result != null) {
                    eventList.clear();
                    List<String> eventLists = ((ResponseFetchDefaultAlerts) result).getDefaultAlerts().getDefaultAlerts();
                    // Known English alert names are matched ignoring case and replaced by their
                    // localized strings; any other name is left out. For example, a server list of
                    // "yoga" and "Sleep" produces only the yoga string.
                    for (String eventName : eventLists) {
                        if (eventName.equalsIgnoreCase("Drink Water")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.drink_water));
                        } else if (eventName.equalsIgnoreCase("Take Medicine")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.take_medicine));
                        } else if (eventName.equalsIgnoreCase("Eat Food")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.eat_food));
                        } else if (eventName.equalsIgnoreCase("Take Walk or Jog")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.take_walk));
                        } else if (eventName.equalsIgnoreCase("Work-out")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.work_out));
                        } else if (eventName.equalsIgnoreCase("Meditate")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.meditate));
                        } else if (eventName.equalsIgnoreCase("Yoga")) {
                            eventList.add(mHomeActivity.getResources().getString(R.string.yoga));
                        }
                    }
                    TouchDoxApplication.setFetchEvent(false);
                    // The make-your-own entry is always added last, so even an empty server list
                    // gives one row.
                    eventList.add(mHomeActivity.getResources().getString(R.string.make_ur_own));
                    // loadSelectedClipFiles adds nothing unless mSelectedClips is still set when
                    // the response arrives.
                    loadSelectedClipFiles(lInflater, eventList);
                } else {
                    AdxDataError error = new AdxDataError();
                    error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
                    error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
                }
            }
        };
        TouchDoxApplication.setFetchEvent(true);
        TextUtilities.RestExecAsyncTask<Void, ResponseFetchDefaultAlerts> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchDefaultAlerts>(callbackInterface, restParams);

        asyncTask.execute();
    }

    /**
     * Appends one clickable text row per alert name below the feature list. Each row has an id
     * from 8001 upward, so ItemsOnClickListener opens LifeAlarmFragment with that row's label.
     */
    private void loadSelectedClipFiles(LayoutInflater lInflater, List<String> documentDtos) {
        if (mSelectedClips != null && documentDtos != null) {
            int i = 1;
            for (String documentDto : documentDtos) {
                View view = lInflater.inflate(R.layout.item_simple_list_view, mLLMyDoxContainer, false);
                view.setId(i + 8000);
                view.setOnClickListener(mClickListener);
                ((TextView) view).setText(documentDto);
                view.setTag(documentDto);
                // Backgrounds alternate starting with white: the first row (i = 1) is white, the
                // second grey, the third white, and so on.
                if (i % 2 == 0) {
                    view.setBackgroundResource(R.drawable.list_item_greybackground);
                } else {
                    view.setBackgroundResource(R.drawable.list_item_whitebackground);
                }
                i++;
                mLLMyDoxContainer.addView(view);
            }
        }
    }

    /**
     * Redraws the settings list. The row for retrieving documents gets a trash icon, full sync
     * gets a sync icon, and the tour and folder-guide rows get a "new" badge. View logs and
     * advanced security get help icons with ids 4003 and 4008.
     */
    private void showLocationsList() {
        mCurrentlyShowing = Showing.SHOWING_LOCATIONS;
        mLLMyDoxContainer.removeAllViews();
        LayoutInflater lInflater = getLayoutInflater(null);
        View view;
        int i = 1;
        // Rows are numbered from 1001 like the other two lists; the ids overlap, and only
        // mCurrentlyShowing tells the click handler which list they belong to.
        for (final String mixedDto : mSettings) {
            view = lInflater.inflate(R.layout.item_mysetting, mLLMyDoxContainer, false);

            view.setId(i + 1000);
            view.setOnClickListener(mClickListener);
            view.setTag(mixedDto);
            ((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(mixedDto);
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.retrieve_document))) {
                view.findViewById(R.id.iv_trash).setVisibility(View.VISIBLE);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.view_logs))) {
                View question = view.findViewById(R.id.iv_quest);
                question.setVisibility(View.VISIBLE);
                question.setId(4003);
                question.setOnClickListener(mClickListener);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.full_sync))) {
                view.findViewById(R.id.iv_full_sync).setVisibility(View.VISIBLE);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.getting_start_tour))) {
                view.findViewById(R.id.tv_new).setVisibility(View.VISIBLE);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.goto_folder_btn_text))) {
                view.findViewById(R.id.tv_new).setVisibility(View.VISIBLE);
            }
            if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.advance_secuty))) {
                View question = view.findViewById(R.id.iv_quest);
                question.setVisibility(View.VISIBLE);
                question.setId(4008);
                question.setOnClickListener(mClickListener);
            }
            i++;

            mLLMyDoxContainer.addView(view);
            // Change password needs the network and shows a toast when offline. Feedback also
            // needs the network but shows nothing when offline. Full sync does its own network
            // check in fetchUserData_dialog. The other actions open their screens directly.
            if (mixedDto.equals(mSelectedLocation)) {
                if(mixedDto.equalsIgnoreCase(getResources().getString(R.string.my_account))) {
                    showMyAccountActivity();
                }
                else if(mixedDto.equalsIgnoreCase(getResources().getString(R.string.account_details))) {
                    showAccountDetails();
                }else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.getting_start_tour))) {
                    showHelp();
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.privacy_policy_head))) {
                    showPrivacyPolicy();
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.advance_secuty))) {
                    showSecurityPlus();
                }
                else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.terms_of_use))) {
                    showTermsOfUse();
                }   else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.goto_folder_btn_text))) {
                    showGuideFolder();
                }
                else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.change_password))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showChangePassword();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }

                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.view_logs))) {
                    showEventLogs();
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.session_out))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showSessionOutActivity();
                    } else {
                        Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.feedback))) {
                    if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
                        showFeedback();
                    }
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.retrieve_document))) {
                    showRetrieveDocs();
                } else if (mixedDto.equalsIgnoreCase(getResources().getString(R.string.full_sync))) {
                    // The confirmation dialog runs the sync only when the user agrees, so a single
                    // tap on this row does not start it.
                    fetchUserData_dialog();
                }
            }
        }
    }

    /**
     * Opens the privacy screen without overriding the transition, unlike most launches here.
     */
    private void showPrivacyPolicy() {
        Intent intent = new Intent(mHomeActivity, PrivacyActivity.class);
        startActivity(intent);
    }

    private void showTermsOfUse() {
        Intent intent = new Intent(mHomeActivity, TermOfUseActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the application's from-help flag before starting AfterSignUpActivity.
     */
    private void showHelp() {
        Intent intent = new Intent(mHomeActivity, AfterSignUpActivity.class);
        TouchDoxApplication.setFromHelp(true);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    private void showGuideFolder() {
        Intent intent = new Intent(mHomeActivity, GuideToFolderActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Passes the literal request code 2002.
     */
    public void showFeedback() {
        Intent intent = new Intent(mHomeActivity, FeedbackActivity.class);
        startActivityForResult(intent, 2002);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showAccountDetails() {
        Intent intent = new Intent(mHomeActivity, AccountDetailsActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Shows the offer detail dialog in the shared dialog field. The second setOnClickListener on
     * the close button replaces mClickListener, so the button only dismisses the dialog.
     */
    public void showFrstDocUploadDetails() {
        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.offer_detail);
        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(mClickListener);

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
     * Replaces the shared container with LifeAlarmListFragment and adds the change to the back
     * stack, so Back returns to the settings screen.
     */
    public void showAlarmListFragment() {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
                .beginTransaction();
        LifeAlarmListFragment lifeFragment = new LifeAlarmListFragment();
        fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss does not throw if the activity state has already been saved; the
        // transaction may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showSessionOutActivity() {
        Intent intent = new Intent(mHomeActivity, SessionTimeOutActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Opens the billing screen; showFoldersList calls this only when the network is available.
     */
    public void showPremium() {
        Intent intent = new Intent(mHomeActivity, NewBillingActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showCodeLocker() {
        Intent intent = new Intent(mHomeActivity, CodeLocker.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showCodeLockerDetails() {
        Intent intent = new Intent(mHomeActivity, CodeLockerDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showShareDoxDetails() {
        Intent intent = new Intent(mHomeActivity, ShareDoxDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Confirms a full sync in a standard AlertDialog; Yes sets the first-sign-in and sync flags,
     * calls myInitData with the activity and then reloads the profile. Without a network it only
     * shows a toast.
     */
    public void fetchUserData() {
        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
            builder.setTitle(R.string.confirmation_msg);
            builder.setMessage(R.string.full_sync_details);
            builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TouchDoxApplication.setFirstTimeSignIn(true);
                    TouchDoxApplication.setSync(true);
                    mUtils.myInitData(mHomeActivity);
                    loadUserProfile();
                }
            });
            builder.setNegativeButton(R.string.dialog_btn_no, null);
            builder.show();
        } else {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirms a full sync in the custom dialog. Yes sets the first-sign-in and sync flags, closes
     * the dialog, calls myInitDataAtBack and then reloads the profile.
     */
    private void fetchUserData_dialog() {
        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
            final Dialog dia = new Dialog(mHomeActivity);

            dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            dia.setContentView(R.layout.dialog_box_under_guidelines);
            TextView tv_diag_confirm = (TextView) dia.findViewById(R.id.tv_diag_confirm);
            tv_diag_confirm.setVisibility(View.VISIBLE);
            ((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(R.string.confirmation_msg);

            ((TextView) dia.findViewById(R.id.tv_diag)).setText(R.string.full_sync_details);
            TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
            tv_Yes.setText(R.string.dialog_btn_yes);
            TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
            tv_No.setText(R.string.dialog_btn_no);
            tv_Yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flags are set before the sync starts.
                    TouchDoxApplication.setFirstTimeSignIn(true);
                    TouchDoxApplication.setSync(true);
                    if (dia != null) {
                        dia.dismiss();
                    }
                    mUtils.myInitDataAtBack();
                    loadUserProfile();
                }
            });

            tv_No.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dia != null) {
                        dia.dismiss();
                    }
                }
            });
            dia.show();
            dia.setCancelable(false);
        } else {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Downloads the user's profile with a PUT request. On success it rewrites the local user
     * record and the stored login record from the response. For a no-content-in-DB error it
     * retries once with a new online-only data manager; any other error is ignored.
     */
    protected void loadUserProfile() {
        Log.d("MTK", "METHOD START : loadUserProfile()");
        RequestAuthLoadUserProfile authLoadUserProfile = new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());

        // The same positional layout as the other REST calls; slot 7 (token) and slot 8 (wait
        // message) are left null here.
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/auth/loadUserProfile";
        paramsForAsync[1] = authLoadUserProfile;
        paramsForAsync[2] = "PUT";
        paramsForAsync[3] = ResponseAuthLoadUserProfile.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[9] = "";
        final Object[] restParams = paramsForAsync;

        // With ONLINE_ONLY, the request goes to the server; if the factory returns null, nothing
        // happens.
        IAdxDataManager browseDataManager = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
        if (browseDataManager != null) {
            browseDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {

                @Override
                public void onSuccess(Object result) {
                    Log.d("MTK", "METHOD START : onSuccess()" + result);
                    ResponseAuthLoadUserProfile authLoadUserProfile = (ResponseAuthLoadUserProfile) result;
                    ObfUserDetails obfUserDetails = authLoadUserProfile.getObfUserDetails();
                    // removeAllUsers runs before insertUserProfile, so the response becomes the
                    // only stored user.
                    UserDBHelper.getInstance(mHomeActivity).removeAllUsers();
                    UserDBHelper.getInstance(mHomeActivity).insertUserProfile(obfUserDetails);
                    TouchDoxApplication.setmUserName(authLoadUserProfile.getObfUserDetails().getUsername());
                    TouchDoxApplication.setUpdateCount((authLoadUserProfile.getObfUserDetails().getUpdateCount()));

                    // The stored login record is rebuilt from a copy. The token, security number,
                    // two-factor flag, remote address and password come from the old record; the
                    // user name comes from the refreshed application value; email and paid status
                    // come from the profile. If no login record is stored, the login table is left
                    // alone.
                    LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(mHomeActivity).getLoginData();
                    if (loginAuthBO != null) {
                        LoginAuthBO loginAuth = new LoginAuthBO();
                        loginAuth.setAuthenticationToken(loginAuthBO.getAuthenticationToken());
                        loginAuth.setApplicationSecurityNumber(loginAuthBO.getApplicationSecurityNumber());
                        loginAuth.setTwoFactor(loginAuthBO.isTwoFactor());
                        loginAuth.setRemoteIpAddress(loginAuthBO.getRemoteIpAddress());
                        loginAuth.setUserName(TouchDoxApplication.getmUserName());
                        if (obfUserDetails != null) {
                            loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
                            loginAuth.setPaid(obfUserDetails.isPaidUser());
                        }
                        loginAuth.setPassword(loginAuthBO.getPassword());
                        loginAuth.setAppKey("MOBILEAPI");
                        // The old login row is removed before the new one is inserted.
                        LoginDBHelper.getInstance(mHomeActivity).removeLoginData(mHomeActivity);
                        LoginDBHelper.getInstance(mHomeActivity).insertLoginData(mHomeActivity, loginAuth);
                    }

                    System.out.println("Update Count:::::::::" + TouchDoxApplication.getUpdateCount());


                }

                @Override
                public void onError(AdxDataError error) {
                    Log.d("MTK", "METHOD START : onError()" + error);
                    // Only the no-content-in-DB error code triggers a retry; every other error
                    // code ends the load without any message.
                    if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                        IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
                        if (onlineOnlyDataManager != null) {

                            // The retry uses the same params and the same success handling as the
                            // first attempt. A second failure is only written to the log, so there
                            // is no retry loop.
                            onlineOnlyDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {

                                @Override
                                public void onSuccess(Object result) {
                                    Log.d("MTK", "METHOD START : onSuccess()" + result);
                                    ResponseAuthLoadUserProfile authLoadUserProfile = (ResponseAuthLoadUserProfile) result;
                                    ObfUserDetails obfUserDetails = authLoadUserProfile.getObfUserDetails();
                                    UserDBHelper.getInstance(mHomeActivity).removeAllUsers();
                                    UserDBHelper.getInstance(mHomeActivity).insertUserProfile(obfUserDetails);
                                    TouchDoxApplication.setmUserName(authLoadUserProfile.getObfUserDetails().getUsername());
                                    TouchDoxApplication.setUpdateCount((authLoadUserProfile.getObfUserDetails().getUpdateCount()));
                                    LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(mHomeActivity).getLoginData();
                                    if (loginAuthBO != null) {
                                        LoginAuthBO loginAuth = new LoginAuthBO();
                                        loginAuth.setAuthenticationToken(loginAuthBO.getAuthenticationToken());
                                        loginAuth.setApplicationSecurityNumber(loginAuthBO.getApplicationSecurityNumber());
                                        loginAuth.setTwoFactor(loginAuthBO.isTwoFactor());
                                        loginAuth.setRemoteIpAddress(loginAuthBO.getRemoteIpAddress());
                                        loginAuth.setUserName(TouchDoxApplication.getmUserName());
                                        if (obfUserDetails != null) {
                                            loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
                                            loginAuth.setPaid(obfUserDetails.isPaidUser());
                                        }
                                        loginAuth.setPassword(loginAuthBO.getPassword());
                                        loginAuth.setAppKey("MOBILEAPI");
                                        LoginDBHelper.getInstance(mHomeActivity).removeLoginData(mHomeActivity);
                                        LoginDBHelper.getInstance(mHomeActivity).insertLoginData(mHomeActivity, loginAuth);
                                    }
                                    System.out.println("Update Count:::::::::" + TouchDoxApplication.getUpdateCount());


                                }

                                @Override
                                public void onError(AdxDataError error) {
                                    Log.d("MTK", "METHOD START : onError()" + error);
                                    Debug.log(error.getErrorMessage());
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    public void showCommonRoom() {
        Intent intent = new Intent(mHomeActivity, CommonRoomActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showLogDetails() {
        Intent intent = new Intent(mHomeActivity, LogDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showRestoreDetails() {
        Intent intent = new Intent(mHomeActivity, RestoreDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showNomDetails() {
        Intent intent = new Intent(mHomeActivity, NomineeDetails.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showAutoDetail() {
        Intent intent = new Intent(mHomeActivity, GuideToAutodoxActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showMyAccountActivity() {
        Intent intent = new Intent(mHomeActivity, MyProfileActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Request code SHOWING_CHANGE_PASSWORD.
     */
    public void showChangePassword() {
        Intent intent = new Intent(mHomeActivity, ChangePasswordActivity.class);
        startActivityForResult(intent, SHOWING_CHANGE_PASSWORD);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showRetrieveDocs() {
        Intent intent = new Intent(mHomeActivity, DeletedDocumentsActivity.class);
        startActivityForResult(intent, SHOWING_RETRIVE_DOCS);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Opens the Autodox screen with request code SHOWING_AUTODOX, the code also used by
     * showSecurityPlus and showNominee.
     */
    public void showAutoDox() {

        Intent intent = new Intent(mHomeActivity, Autodox.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    private void showEventLogs() {

        Intent intent = new Intent(mHomeActivity, EventLogsActivity.class);
        startActivity(intent);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showSecurityPlus() {
        Intent intent = new Intent(mHomeActivity, SecurityPlus.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    public void showNominee() {

        Intent intent = new Intent(mHomeActivity, NomineeActivity.class);
        startActivityForResult(intent, SHOWING_AUTODOX);
        mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Asks whether the user has a promo code. Yes opens the promo entry dialog, and No starts the
     * plain trial upgrade. The dialog is made non-cancelable, so only these buttons close it.
     */
    private void choosePlanType() {
        final Dialog dia = new Dialog(mHomeActivity);

        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dia.setContentView(R.layout.fst_dialog);

        ((TextView) dia.findViewById(R.id.tv_diag)).setText(R.string.do_u_hav_promo);

        ((TextView) dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tv_yes = (TextView) dia.findViewById(R.id.tv_Yes);
        tv_yes.setText(getResources().getString(R.string.yes));
        ((TextView) dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));

        tv_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createPromoDialogs();
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });

        ((TextView) dia.findViewById(R.id.tv_No)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                // The dialog is dismissed before the upgrade request starts, so it cannot be
                // tapped twice.
                upgrageMyPlan();
            }
        });

        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Shows a dialog where the user types a promo code. The field and the dialog are kept in
     * fields because the button listeners read them after this method returns.
     */
    public void createPromoDialogs() {
        mDialog = new Dialog(mHomeActivity);
        LayoutInflater inflater = (LayoutInflater) mHomeActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_pass, null);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) view.findViewById(R.id.tv_message)).setText(R.string.promo_code);
        etPromoCode = (EditText) view.findViewById(R.id.et_password);
        mDialog.setContentView(view);

        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Empty input shows an error on the field and keeps the dialog open.
                if (etPromoCode.getText().toString().equals("")) {
                    etPromoCode.setError(TextUtilities.getColoredText(mHomeActivity.getString(R.string
                            .msg_dialog_password_can_t_be_empty), "black"));
                } else {
                    mPromoCode = etPromoCode.getText().toString();
                    mActualPromoCode = "AOD0815".toUpperCase();
                    // The typed code is compared with a fixed code, ignoring case. A match starts
                    // the campaign plan and closes the dialog; any other text shows an error and
                    // leaves the dialog open.
                    if (mPromoCode.equalsIgnoreCase(mActualPromoCode)) {
                        campaignPlan();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    } else {
                        etPromoCode.setError(TextUtilities.getColoredText(mHomeActivity.getString(R.string.enter_valid_code)
                                , "black"));
                    }

                }
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Sends the campaign plan update by POST to the pricing plan endpoint. It differs from
     * upgrageMyPlan only in the number given to RequestUserTrailPlanCommand (90 here, 7 there) and
     * in the success toast.
     */
    private void campaignPlan() {
        RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(), 90);

        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/pricingPlan/updatePlan";
        paramsForAsync[1] = requestUserPlanSelectedCommand;
        paramsForAsync[2] = "POST";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[8] = getString(R.string.please_wait);
        paramsForAsync[9] = "";

        // The REST task is built on a new TextUtilities for the activity, not on mUtils; slot 8
        // holds the please-wait text for the task.
        TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = new TextUtilities(mHomeActivity).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(new CallbackInterface() {
            @Override
            public void run(Object result) {
                if (result != null) {
                    // The server's plain text reply counts as success only if it equals "true",
                    // ignoring case.
                    if (result.toString().equalsIgnoreCase("true")) {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.campaign_plan, 2000);
                        TouchDoxApplication.setPaid(true);
                        TouchDoxApplication.setTrailUser(true);
                        // The local paid and trial flags are set before the profile reload, so the
                        // screens change at once without waiting for the server.
                        loadUserProfile();
                        // init builds the lists again; the trial row is dropped because the trial
                        // flag is now set. init clears the container first, so the rows reappear
                        // on the next rebuild, for example in onResume.
                        init();
                    } else {

                        TextUtilities.getColoredText(getString(R.string.err_msg_error_occured), "black");
                    }
                } else {
                    // A null result means the request failed and shows an error toast for 2000 ms.
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured, 2000);
                }
            }
        }, paramsForAsync);
        strResponse.execute();
    }

    private void upgrageMyPlan() {
        // Same request as campaignPlan with 7 as the second argument; showFoldersList calls it for
        // the trial row, and the No button of choosePlanType calls it too.
        RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(), 7);

        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/pricingPlan/updatePlan";
        paramsForAsync[1] = requestUserPlanSelectedCommand;
        paramsForAsync[2] = "POST";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[8] = getString(R.string.please_wait);
        paramsForAsync[9] = "";

        TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = new TextUtilities(mHomeActivity).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(new CallbackInterface() {
            @Override
            public void run(Object result) {
                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {
                        TextUtilities.showSuperToast(mHomeActivity, R.string.trail_plan, 2000);
                        TouchDoxApplication.setPaid(true);
                        TouchDoxApplication.setTrailUser(true);
                        loadUserProfile();
                        init();
                    } else {

                        TextUtilities.getColoredText(getString(R.string.err_msg_error_occured), "black");
                    }
                } else {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured, 2000);
                }
            }
        }, paramsForAsync);
        strResponse.execute();
    }

    /**
     * Shows the security tip dialog in the shared dialog field, with a close button that only
     * dismisses it.
     */
    public void showsecurityDetails() {
        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setContentView(R.layout.dialog_securityplus_tip);
        mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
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
     * One listener shared by every row and icon in all three lists; it decides what to do from the
     * tapped view's id and from mCurrentlyShowing.
     */
    private class ItemsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Ids can be either layout ids or the numbers set when the rows are built. The range
            // checks below use strict bounds, so 4000 and 8000 themselves match no branch.
            final int id = v.getId();

            // Row ids start at 1001, help and list icons use 4001-4008, life alarm entries start at 8001
            if (id == R.id.btn_show_folders) {
                showFoldersList();
            } else if (id == R.id.btn_show_clips) {
                showClipsList();
            } else if (id == R.id.btn_show_locations) {
                showLocationsList();
            } else if (id == R.id.action_button) {
                switch (mCurrentlyShowing) {
                    default:
                        break;
                }
            } else if (id == R.id.tv_message) {
                // Rebuilds the current list for the clips and upgrade modes; in settings mode
                // nothing happens.
                switch (mCurrentlyShowing) {
                    case SHOWING_CLIPS:
                        showClipsList();
                        break;

                    case SHOWING_UPGARADE:
                        showFoldersList();
                        break;

                    default:
                        break;
                }
            } else if (id == R.id.btn_add_new_folder_clip) {
                switch (mCurrentlyShowing) {
                    default:
                        break;
                }
            } else if (id > 1000 && id < 4000) {
                switch (mCurrentlyShowing) {
                    case SHOWING_UPGARADE:
                        mSelectedContainer = (String) v.getTag();
                        showFoldersList();
                        break;
                    case SHOWING_CLIPS:
                        // Any exception thrown while storing the tag or rebuilding the feature
                        // list is caught and dropped.
                        try {
                            mSelectedClips = (String) v.getTag();
                            showClipsList();
                        } catch (Exception e) {
                        }
                        break;
                    case SHOWING_LOCATIONS:
                        mSelectedLocation = (String) v.getTag();
                        showLocationsList();
                        break;

                    default:
                        break;
                }
            } else if (id > 4000 && id < 8000) {
                if (id == 4001) {
                    showAutoDetail();
                } else if (id == 4002) {
                    showNomDetails();
                } else if (id == 4003) {
                    showLogDetails();
                } else if (id == 4004) {
                    showShareDoxDetails();
                } else if (id == 4005) {
                    showCodeLockerDetails();
                } else if (id == 4006) {
                    showAlarmListFragment();
                } else if (id == 4007) {
                    showFrstDocUploadDetails();
                } else if (id == 4008) {
                    showsecurityDetails();
                }
            } else if (id > 8000 && id < 12000) {
                showFile((String) v.getTag());
            }
        }
    }

    /**
     * Opens LifeAlarmFragment for one alert, passing its label in the arguments, and adds the
     * change to the back stack.
     */
    private void showFile(String file) {
        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        // The value is the localized row label, not the English name the server returned.
        bundle.putString("Recent_Event", file);
        LifeAlarmFragment lifeFragment = new LifeAlarmFragment();
        lifeFragment.setArguments(bundle);
        fragmentTransaction.setCustomAnimations(com.scanlibrary.R.anim.activity_in,
                com.scanlibrary.R.anim.activity_out);
        fragmentTransaction.replace(R.id.flFragmentContainer, lifeFragment);
        fragmentTransaction.addToBackStack(null);
        // Uses commitAllowingStateLoss like showAlarmListFragment, so a commit after the state has
        // been saved does not throw.
        fragmentTransaction.commitAllowingStateLoss();

    }
}
