/*
 * Runs a swipeable tutorial shown after sign-up. Two ViewFlippers always move together, driven by
 * the arrow taps and "next" button in onClick or by horizontal flings in SwipeListener.
 * mCurrentScreen tracks the page, and showProgress redraws the arrows and radio-button page
 * markers from it. Buttons on the pages set flags on the TouchDoxApplication singleton and start
 * other activities. Help mode (TouchDoxApplication.isFromHelp) adds a close label and limits
 * swipes to four pages. The upload button shows two dialogs in turn, then opens the home screen
 * either at once or after waiting on background threads for the account-ready flag.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.lansatra.welravik.GCMIntentService;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.MetadataDto;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.RegisterEmailAddressDto;
import com.lansatra.touchdox.dto.RequestTwoFactorLogin;
import com.lansatra.touchdox.dto.TagDto;
import com.welravik.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AfterSignUpActivity extends Activity {

    /**
     * Smallest horizontal travel, in MotionEvent pixels, that onFling counts as a page swipe. It
     * is compared against the difference between the two events' X coordinates; fling speed is
     * ignored.
     */
    private static final float THRESHOLD_VALUE = 100;
    public static final String USER_LANDING_PAGE = "user_landing_page";
    public static final String CLUB_INTO_ONE = "club_to_one";

    private PermissionAssignmentDto permissionDto;

    private List<String> mUserNameList = new ArrayList<String>();
    private ArrayList<String> emailList;
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    private ToggleButton saveLoginCheckBox;
    public static int NO_OPTIONS = 0;

    private EditText mETUsername;
    private EditText mETPassword;
    private EditText mETVerificationCode;

    private ProgressDialog mDialog;
    private ArrayList<String> emailLists = new ArrayList<String>();

    private Dialog dialog;
    private Dialog passDialog;
    private ArrayAdapter<String> adapter;
    private File imageFile;


    /**
     * Static, so one list is shared by every instance of this activity and lives as long as the
     * process.
     */
    public static ArrayList<String> mypaths = new ArrayList<String>();

    private List<Long> thumb_ids = new ArrayList<Long>();

    private int applicationVerificationCode;
    private static final int FORGOT_PASSWORD = 1005;

    private String ownerName;

    private int mApplicationVerificationCode;

    private UserDocumentWithMasterBinDto mUserNomineeListDtos;
    private View mCloseButton;

    private RequestTwoFactorLogin requestTwoFactorLogin;

    Animation myFadeInAnimation;
    Animation myFadeOutAnimation;

    private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
    private String SHAHash;

    private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();

    private List<Integer> mContainerId = new ArrayList<Integer>();
    private List<Long> mUnContainerId = new ArrayList<Long>();

    /**
     * Facebook app events logger
     */
    AppEventsLogger logger;
    private TextUtilities mUtils;
    /**
     * Zero-based index of the page on show. It changes with every showNext/showPrevious on both
     * flippers so showProgress can pick the matching marker. onFling keeps it within 0..4, or 0..3
     * in help mode.
     */
    private int mCurrentScreen = 0;
    private boolean mHideHint = true;
    private ViewFlipper viewFlipper;
    private ViewFlipper mViewFlipper;
    protected MetadataDto mMetaData;
    protected List<ContainerDto> mUpdatedContainer;
    protected Long mUpdatedCount;
    protected RegisterEmailAddressDto mUpdatedRegisteredEmailAddress;
    protected List<TagDto> mUpdatedTags;
    protected List<DocumentDto> mUpdatedDocumentDtos;
    private EditText p_username;
    /**
     * Static, so the value is shared process-wide through isPayd/setPayd rather than kept per
     * activity instance.
     */
    private static boolean isPayd;
    public static boolean isPayd() {
        return isPayd;
    }

    public static void setPayd(boolean isPayd) {
        AfterSignUpActivity.isPayd = isPayd;
    }

    /**
     * Static flag shared process-wide through setRegen/isRegen, starting false.
     */
    private static boolean isRegen = false;

    /**
     * Second flipper, moved in lockstep with mViewFlipper on every page change so both show the
     * same child index.
     */
    private ViewFlipper mViewFlipper2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_after_signup);
        mUtils = new TextUtilities(this);
        mTVClose = (TextView) findViewById(R.id.tv_close);
        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);

        logger = AppEventsLogger.newLogger(this);
        // Fed from dispatchTouchEvent, so a fling anywhere on the screen turns the page, not just
        // over the flippers.
        mSwipeListener = new GestureDetector(new SwipeListener());
        mUtils = new TextUtilities(this);
        // When the launching intent has any extras, the "emailList" extra is copied to the
        // application singleton. If extras exist without that key, getStringArrayList yields null
        // and null is stored.
        if(getIntent().getExtras()!= null) {
            emailLists =getIntent().getExtras().getStringArrayList("emailList");
            TouchDoxApplication.setmEmailList(emailLists);
        }

        // In help mode the close label is shown and the fifth marker hidden, because help-mode
        // swipes stop at page 3.
        if (TouchDoxApplication.isFromHelp()) {
            mTVClose.setVisibility(View.VISIBLE);
            mTVClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The help flag is cleared before finishing, so the next launch of this
                    // tutorial starts in normal mode.
                    TouchDoxApplication.setFromHelp(false);
                    finish();
                    overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

                }
            });
            mTVClose.setTextColor(getResources().getColor(R.color.black));
            ((RadioButton) findViewById(R.id.rb4)).setVisibility(View.INVISIBLE);
        }
        mLeftarrow = (ImageView) findViewById(R.id.left_arrow_c);
        mRightarrow = (ImageView) findViewById(R.id.right_arrow_c);

        // Only the right arrow is set visible here; showProgress is not called for page 0 until
        // the user navigates back to it.
        mRightarrow.setVisibility(View.VISIBLE);
    }

    private TextView mTVClose;
    private ImageView mLeftarrow;
    private ImageView mRightarrow;

    public static void setRegen(boolean isRegen) {
        AfterSignUpActivity.isRegen = isRegen;
    }

    public static boolean isRegen() {
        return isRegen;
    }

    /**
     * Reads the "_data" column of the first row for a content URI. If the resolver returns no
     * cursor, it falls back to the URI's own path component. The cursor is closed once the value
     * is read.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        String result;
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex("_data");
            result = cursor.getString(idx);
            cursor.close();
        }
        return result;
    }

    /**
     * Shows the first of two untitled dialogs with a transparent background. Its button dismisses
     * it and opens upload_second_dialog, so the two messages always appear in that order.
     */
    private void upload_first_dialog(){
        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.upload_pop_up);

        TextView tv_message = (TextView) dia.findViewById(R.id.tv_dia_msg);
        tv_message.setText(R.string.upload_first_message);

        final TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_ok);
        tv_Yes.setText(R.string.btn_caption_done);
        tv_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                upload_second_dialog();
            }
        });
        dia.show();
        // Not cancelable: Back and outside taps can't close it, only its button.
        dia.setCancelable(false);
    }

    /**
     * Second upload dialog. Its button leads to the home screen at once if the account is ready,
     * otherwise behind a non-cancelable spinner.
     */
    private void upload_second_dialog() {
        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.upload_pop_up);

        TextView tv_message = (TextView) dia.findViewById(R.id.tv_dia_msg);
        tv_message.setText(R.string.upload_second_message);

        final TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_ok);
        tv_Yes.setText(R.string.btn_caption_done);
        tv_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                // Account already ready: skip the spinner and go straight to HomeActivity.
                if(TouchDoxApplication.isAccountReady()) {
                    goToDocScanPage();
                }
                else {
                    mDialog = new ProgressDialog(AfterSignUpActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    mDialog.setMessage(getString(R.string.upload_spinner_message));
                    if (!TouchDoxApplication.isAccountReady()){
                        mDialog.show();
                        mDialog.setCancelable(false);
                        // Each thread sleeps 9000 ms and then reads the ready flag. If the flag is
                        // still false, it starts another thread that does the same. That makes up
                        // to three checks, about 9, 18 and 27 seconds after the tap, and the first
                        // check that finds the flag set dismisses the spinner and navigates.
                        Thread t = new Thread() {
                            public void run() {
                                try {
                                    sleep(9000);
                                    mDialog.setProgress(9000);
                                    if (TouchDoxApplication.isAccountReady()) {
                                        mDialog.dismiss();
                                        goToDocScanPage();
                                    } else {
                                        // Follow-up check, started while the account is still not ready
                                        Thread t = new Thread() {
                                            public void run() {
                                                try {
                                                    sleep(9000);
                                                    mDialog.setProgress(9000);
                                                    if (TouchDoxApplication.isAccountReady()) {
                                                        mDialog.dismiss();
                                                        goToDocScanPage();
                                                    }
                                                    else {
                                                        Thread t = new Thread() {
                                                            public void run() {
                                                                try {
                                                                    sleep(9000);
                                                                    mDialog.setProgress(9000);
                                                                    if (TouchDoxApplication.isAccountReady()) {
                                                                        mDialog.dismiss();
                                                                        goToDocScanPage();
                                                                    }
                                                                } catch (InterruptedException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        };
                                                        t.start();
                                                    }
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        };
                                        t.start();
                                    }

                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        t.start();
                    }
                    else{
                        if (mDialog!=null){
                            mDialog.dismiss();
                        }
                        goToDocScanPage();
                    }
                }
            }
        });
        dia.show();
        dia.setCancelable(false);
    }

    /**
     * Routes taps by view id: page navigation, the scan, auto-upload and folder entries, and the
     * upload dialogs.
     */
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.go_to_next_flipper:
                mViewFlipper.showNext();
                mViewFlipper2.showNext();
                TextUtilities.writeLog("next");
                mCurrentScreen++;
                // The screen index is reduced mod 5 to pick a marker; for example screen 6 maps to
                // position 1.
                showProgress(mCurrentScreen%5);
                break;
            case R.id.goto_scan_page:
                // Marks the scan entry as coming from the tutorial before either route. A ready
                // account goes to HomeActivity; otherwise it goes to UploadDashboardActivity.
                TouchDoxApplication.setToScanFromTutor(true);
                if(TouchDoxApplication.isAccountReady())
                {
                    goToDocScanPage();
                }
                else{
                    goToScanPage();
                }
                break;
            case R.id.goto_autodox_page:
                moveToAutoUpload();
                break;
            case R.id.goto_scan_doc:
                moveToListPaperDoc();
                break;
            case R.id.goto_upload_dashboard:
                upload_first_dialog();
                break;
            case R.id.goto_my_floder:
                // Both branches open the folder demo; only a ready account also sets the
                // show-folder flag first.
                if(TouchDoxApplication.isAccountReady()){
                    TouchDoxApplication.setShowFolder(true);
                    goToMyFolderDemo();
                }
                else {
                    goToMyFolderDemo();
                }
                break;

            // The arrow handlers repeat the fling steps but always use mod 5, even in help mode.
            case R.id.left_arrow_c:
                mViewFlipper.showPrevious();
                mViewFlipper2.showPrevious();
                TextUtilities.writeLog("previous");
                mCurrentScreen--;
                showProgress(mCurrentScreen%5);
                break;
            case R.id.right_arrow_c:
                mViewFlipper.showNext();
                mViewFlipper2.showNext();
                TextUtilities.writeLog("next");
                mCurrentScreen++;
                showProgress(mCurrentScreen%5);
                break;



        }
    }

    @Override
    protected void onDestroy() {
        // Logs the rating app event whenever this activity is destroyed.
        super.onDestroy();
        // Logs 'fb_mobile_rate' App Event.
        logger.logEvent("fb_mobile_rate");

    }

    /**
     * Sets the sign-up flag and opens the upload dashboard with the scan library's transition.
     * This activity isn't finished, so it stays on the back stack.
     */
    private void goToScanPage() {
        TouchDoxApplication.setSignUp(true);
        Intent intent = new Intent(this, UploadDashboardActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Sets the sign-up flag, then opens HomeActivity.
     */
    private void goToDocScanPage() {
        TouchDoxApplication.setSignUp(true);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Same route as goToDocScanPage, plus the list-paper-doc flag. Both flags are set before
     * startActivity.
     */
    private void moveToListPaperDoc(){
        TouchDoxApplication.setSignUp(true);
        TouchDoxApplication.setToListPaperDoc(true);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }
    /**
     * Unlike the home-screen routes, this one sets no application flags before starting the
     * auto-upload screen.
     */
    private void moveToAutoUpload(){
        Intent intent = new Intent(this, AutoUploadDetailActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }


    private void goToMyFolderDemo(){
        Intent intent = new Intent(this, MyDoxDemoActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Sends one analytics event (category, action, label and value 1) before the same home-screen
     * navigation as goToDocScanPage.
     */
    private void goToMyFolder(){
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.send(MapBuilder.createEvent("Login",    // Event category (required)
                "Login Completed",  // Event action (required)
                "Verified User",                    // Event label
                1L)                                 // Event value
                        .build());
        TouchDoxApplication.setSignUp(true);
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Opens a fixed video link with ACTION_VIEW and lets the system choose a handler.
     * startActivity throws ActivityNotFoundException if none exists.
     */
    private void showYouTubeVideo(){
        String url = "https://youtu.be/HQDZmdZG0Co";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }

    /**
     * For tracking fling or swipe events
     */
    private GestureDetector mSwipeListener;
    /**
     * Normal dispatch runs first so buttons still receive taps. The same event then goes to the
     * gesture detector, and the detector's result is returned instead of the one from super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return mSwipeListener.onTouchEvent(ev);
    }

    /**
     * Empty override: Back does nothing, so the tutorial is left only through its buttons or, in
     * help mode, the close label.
     */
    @Override
    public void onBackPressed(){
    }

    /**
     * A fling whose end X exceeds its start X by more than THRESHOLD_VALUE goes back; one moving
     * left by more than that goes forward. For example, start 500 and end 350 gives 150 > 100, so
     * the next page shows if mCurrentScreen < 4. In help mode the forward bound is 3 and the
     * marker index uses mod 4. Shorter flings fall through to the default handler.
     */
    private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent motionEventEvent1, MotionEvent motionEventEvent2,
                               float velocityX, float velocityY) {

            // Stays true for a swipe past the threshold even when the page is already at a bound
            // and nothing moves.
            boolean result = true;
            if (!TouchDoxApplication.isFromHelp()){
                if ((motionEventEvent2.getX() - motionEventEvent1.getX()) > THRESHOLD_VALUE) {
                    if (mCurrentScreen > 0) {
                        mViewFlipper.showPrevious();
                        mViewFlipper2.showPrevious();
                        TextUtilities.writeLog("previous");
                        mCurrentScreen--;
                        showProgress(mCurrentScreen % 5);
                    }
                } else if ((motionEventEvent1.getX() - motionEventEvent2.getX()) > THRESHOLD_VALUE) {
                    if (mCurrentScreen < 4) {
                        mViewFlipper.showNext();
                        mViewFlipper2.showNext();
                        TextUtilities.writeLog("next");
                        mCurrentScreen++;
                        showProgress(mCurrentScreen % 5);
                    }
                } else {
                    result = super.onFling(motionEventEvent1, motionEventEvent2, velocityX, velocityY);
                }
            }
            else {
                if ((motionEventEvent2.getX() - motionEventEvent1.getX()) > THRESHOLD_VALUE) {
                    if (mCurrentScreen > 0) {
                        mViewFlipper.showPrevious();
                        mViewFlipper2.showPrevious();
                        TextUtilities.writeLog("previous");
                        mCurrentScreen--;
                        showProgress(mCurrentScreen % 4);
                    }
                } else if ((motionEventEvent1.getX() - motionEventEvent2.getX()) > THRESHOLD_VALUE) {
                    if (mCurrentScreen < 3) {
                        mViewFlipper.showNext();
                        mViewFlipper2.showNext();
                        TextUtilities.writeLog("next");
                        mCurrentScreen++;
                        showProgress(mCurrentScreen % 4);
                    }
                } else {
                    result = super.onFling(motionEventEvent1, motionEventEvent2, velocityX, velocityY);
                }

            }


            return result;
        }
    }
    /**
     * Starts analytics activity tracking; onStop ends it, so the two calls always pair with the
     * activity's visible lifetime.
     */
    @Override
    public void onStart() {
        super.onStart();
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker easyTracker = EasyTracker.getInstance(this);
        easyTracker.activityStop(this);
    }

    /**
     * Applies page-specific UI for position 0..4. The page's radio button is checked and made
     * non-clickable, so the markers show progress but don't navigate. Page 0 hides the left arrow
     * and page 4 the right. In help mode the close label is white on page 0 and black elsewhere. A
     * position outside 0..4, possible because Java's % keeps the sign (-1 % 5 == -1), matches no
     * case and leaves the views unchanged.
     */
    private void showProgress(int position){
        switch (position){
            case 0:
                if (TouchDoxApplication.isFromHelp())
                    mTVClose.setTextColor(getResources().getColor(R.color.white));
                mRightarrow.setBackgroundColor(getResources().getColor(R.color.white));
                mRightarrow.setVisibility(View.VISIBLE);
                mLeftarrow.setVisibility(View.INVISIBLE);
                ((RadioButton) findViewById(R.id.rb0)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb0)).setClickable(false);
                break;
            case 1:
                if (TouchDoxApplication.isFromHelp())
                    mTVClose.setTextColor(getResources().getColor(R.color.black));
                mRightarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mLeftarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mRightarrow.setVisibility(View.VISIBLE);
                mLeftarrow.setVisibility(View.VISIBLE);
                ((RadioButton) findViewById(R.id.rb1)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb1)).setClickable(false);
                break;
            case 2:
                if (TouchDoxApplication.isFromHelp())
                    mTVClose.setTextColor(getResources().getColor(R.color.black));
                mRightarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mLeftarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mRightarrow.setVisibility(View.VISIBLE);
                mLeftarrow.setVisibility(View.VISIBLE);
                ((RadioButton) findViewById(R.id.rb2)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb2)).setClickable(false);
                break;
            case 3:
                // Page 3 is the last page in help mode: only the right arrow is hidden, and the
                // method breaks before rb3 is checked.
                if (TouchDoxApplication.isFromHelp()) {
                    mTVClose.setTextColor(getResources().getColor(R.color.black));
                    mRightarrow.setVisibility(View.INVISIBLE);
                    break;
                }
                mRightarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mLeftarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mRightarrow.setVisibility(View.VISIBLE);
                mLeftarrow.setVisibility(View.VISIBLE);
                ((RadioButton) findViewById(R.id.rb3)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb3)).setClickable(false);
                break;
            case 4:
                // Page 4 in help mode just re-hides rb4 and returns, leaving both arrows as they
                // were.
                if (TouchDoxApplication.isFromHelp()) {
                    mTVClose.setTextColor(getResources().getColor(R.color.black));
                    ((RadioButton) findViewById(R.id.rb4)).setVisibility(View.INVISIBLE);
                    break;
                }
                mLeftarrow.setBackgroundColor(getResources().getColor(R.color.orange));
                mRightarrow.setVisibility(View.INVISIBLE);
                mLeftarrow.setVisibility(View.VISIBLE);
                ((RadioButton) findViewById(R.id.rb4)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb4)).setClickable(false);
                break;
        }
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When a registration id is stored (non-empty) and the application reports a first-time
     * sign-in, unregisters the device locally and then notifies the server with that same id.
     */
    public void gcm(){
        final String regId = GCMRegistrar.getRegistrationId(this);

        if (regId.equals("")==false && TouchDoxApplication.isFirstTimeSignIn()==true) {
            // Device is registered on GCM: unregister it locally and on the server.
            GCMRegistrar.unregister(getApplicationContext());
            GCMIntentService.unregisteredOnServer(getApplicationContext(), regId);
        }
    }


}
