/*
 * Runs a swipeable tour whose layout and pager adapter depend on the after-sign-up flag in
 * TouchDoxApplication, with a TabHost and a ViewPager kept in step and a row of radio buttons plus
 * skip and done buttons updated per page. In the after-sign-up layout a floating button starts an
 * upload flow. It first asks the server whether the user's profile is verified. On success it
 * offers camera scan, gallery, device storage or Google Drive, and otherwise it shows a
 * verification dialog. Each source is another activity started for a result, and onActivityResult
 * gathers the returned file paths into mListOfImagePaths before forwarding them to the scanner or
 * the upload screen. The activity reads the shared after-sign-up and from-help flags and clears
 * the after-sign-up flag when it is skipped or destroyed.
 */
package com.welravik.tabs_swipe;

import com.lansatra.touchdox.activities.UpgradeAccountDetails;
import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.activities.FileBrowseActivity;
import com.welravik.activities.GoogleDriveActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.UnverifiedUserScreenForSecurity;
import com.welravik.activities.UploadFileActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.welravik.dto.UnverifiedUserForSecurity;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.scan.CameraActivity;
import com.welravik.scan.ScannerActivity;
import com.welravik.scan.main.Const;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;
import com.scanlibrary.CameraConst;
import com.scanlibrary.ScanActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements both listener interfaces so that a tab change moves the pager and a pager scroll
 * moves the tab host, with one instance serving as the listener for both.
 */
public class TourMainActivity extends FragmentActivity implements
        TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private TabHost mTabHost;
    // The main nav tab swipe functionality
    private TabsPagerAdapter mAdapter;
    /**
     * Set only when the after-sign-up flag is true at creation time; otherwise mAdapter is used
     * instead, and exactly one of the two is non-null.
     */
    private TabsPagerAfterSignupAdapter mAfterSignupAdapterAdapter;
    /**
     * Their visibility is recomputed by showProgress each time the pager scrolls, and their click
     * behaviour depends on the after-sign-up and from-help flags.
     */
    TextView skip_btn, done_btn;
    /**
     * Assigned at the end of onCreate, after the click listeners that use it are installed; those
     * listeners only read it when clicked, by which point it has been set.
     */
    private MixpanelAPI mixpanel;
    private AppEventsLogger logger;
    private EasyTracker easyTracker = null;
    FloatingActionButton fab;
    /**
     * GET_PHOTO carries results from both the camera activity and ScannerActivity, so
     * onActivityResult tells them apart by the extras in the returned intent.
     */
    private static final int GET_PHOTO = 1002;
    private static final int TAKE_PHOTO = 1001;
    private static final int REQUEST_CODE = 1003;
    private static final int SELECT_PHOTO = 1005;
    private static final int FILE_BROWSE_ACTIVITY = 1006;
    private static final int REQ_CODE_EDIT_IMAGE = 1004;
    /**
     * Width threshold in pixels used by getImageResized to decide whether a half-size decode is
     * good enough; it is public and static, so a change affects every decode.
     */
    public static int minWidthQuality = 720;
    private static final int DEFAULT_MIN_WIDTH_QUALITY = 720;
    /**
     * Shared buffer of file paths for the current upload. Each result branch in onActivityResult
     * clears it and refills it, except REQUEST_CODE, which appends and then passes only the last
     * entry on.
     */
    private ArrayList<String> mListOfImagePaths = new ArrayList<String>();
    /**
     * Read by the TAKE_PHOTO branch of onActivityResult as the location of the captured image;
     * that branch does nothing when it is null.
     */
    private Uri fileUri;
    /**
     * Belongs to the resend-verification request, while mProgressDialogNew belongs to the
     * profile-verified check, so the two network calls never dismiss each other's dialog.
     */
    private ProgressDialog mProgressDialog;
    public static final int DRIVE_ACTIVITY = 1021;
    private ProgressDialog mProgressDialogNew;
    private TextView btn_why_upgrade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same flag is read again below to pick the adapter and the button wiring, so the
        // layout, adapter and listeners always agree as long as the flag does not change during
        // onCreate.
        if (TouchDoxApplication.isIsScreenAfterSignUp()) {
            setContentView(R.layout.tour_activity_main_after_signup);
        } else {
            setContentView(R.layout.tour_activity_main);
        }
        // Must follow setContentView, because the view lookups only search the layout that has
        // been inflated.
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        initialiseTabHost();
        if (TouchDoxApplication.isIsScreenAfterSignUp()) {
            mAfterSignupAdapterAdapter = new TabsPagerAfterSignupAdapter(
                    getSupportFragmentManager());
            mViewPager.setAdapter(mAfterSignupAdapterAdapter);
            // These views exist only in the after-sign-up layout, which is why they are looked up
            // inside this branch.
            btn_why_upgrade = (TextView) findViewById(R.id.btn_why_upgrade);
            btn_why_upgrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TourMainActivity.this, UpgradeAccountDetails.class);
                    startActivity(intent);
                }
            });
            fab = (FloatingActionButton) findViewById(R.id.fab_upload);
            // The upload flow always begins with a server-side verification check rather than
            // going straight to the source picker.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkProfileVerified();
                }
            });
        } else {
            mAdapter = new TabsPagerAdapter(
                    getSupportFragmentManager());
            mViewPager.setAdapter(mAdapter);
        }
        // The activity itself handles scrolling; onPageScrolled updates the tab host and the page
        // indicators.
        mViewPager.setOnPageChangeListener(this);

        skip_btn = (TextView) findViewById(R.id.skip_btn);
        done_btn = (TextView) findViewById(R.id.done_btn);

        // FaceBook logger
        logger = AppEventsLogger.newLogger(TourMainActivity.this);

        if (TouchDoxApplication.isIsScreenAfterSignUp()) {
            skip_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The flag is cleared before leaving so that the next launch of this screen
                    // shows the plain tour layout.
                    TouchDoxApplication.setIsScreenAfterSignUp(false);
                    Intent intent = new Intent(TourMainActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                }
            });

        } else {
            skip_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mixpanel.track("Skip Tour page 1 (C)");
                    // Coming from help, skipping jumps to the last page (index 4, the case in
                    // showProgress that hides skip) instead of closing the screen.
                    if (TouchDoxApplication.isFromHelp()) {
                        mViewPager.setCurrentItem(4);
                        skip_btn.setVisibility(View.INVISIBLE);
                    } else {
                        finish();
                    }
                }
            });
        }

        done_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TouchDoxApplication.isFromHelp()) {
                    // Same rule as skip: from help, done moves to the last page; otherwise the
                    // tour closes.
                    mViewPager.setCurrentItem(4);
                } else {
                    finish();
                }
            }
        });

        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
    }

    /**
     * Shows a non-cancelable progress dialog and checks the current user name with the server
     * asynchronously. A status of 2009 opens the upload picker, any other status opens the
     * verification dialog, and HTTP errors or failures show a toast. Every path dismisses
     * mProgressDialogNew.
     */
    private void checkProfileVerified() {
        mProgressDialogNew = new ProgressDialog(TourMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialogNew.setCancelable(false);
        mProgressDialogNew.show();
        // The custom layout replaces the dialog's default content once it is on screen.
        mProgressDialogNew.setContentView(R.layout.progress_layout);
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class);
        Call<UnverifiedUserForSecurity> api = service.checkProfileVerified(TouchDoxApplication.getmUserName());
        api.enqueue(new Callback<UnverifiedUserForSecurity>() {
            @Override
            public void onResponse(Call<UnverifiedUserForSecurity> call, Response<UnverifiedUserForSecurity> response) {
                if (response.isSuccessful()) {
                    // 2009 is the only status treated as verified; any other value in a successful
                    // response goes to the unverified path.
                    if (response.body().getResponse().getStatus() == 2009) {
                        if (mProgressDialogNew != null) {
                            mProgressDialogNew.dismiss();
                        }
                        showUploadDialog();
                    } else {
                        mixpanel.track("Email address not verified(R)");
                        if (mProgressDialogNew != null) {
                            mProgressDialogNew.dismiss();
                        }
                        showUnverifiedActivityForSecurity();
                    }
                } else {
                    Toast.makeText(TourMainActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                    if (mProgressDialogNew != null) {
                        mProgressDialogNew.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<UnverifiedUserForSecurity> call, Throwable t) {
                Toast.makeText(TourMainActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                if (mProgressDialogNew != null) {
                    mProgressDialogNew.dismiss();
                }
            }
        });

    }

    /**
     * Builds a three-button dialog for an unverified email address: modify the address, open the
     * Gmail app, or resend the verification mail. The message combines two string resources, with
     * the stored email address formatted into the second one.
     */
    private void showUnverifiedActivityForSecurity() {
        AlertDialog.Builder builder = new AlertDialog.Builder(TourMainActivity.this);
        builder.setTitle("Oops! You missed verifying your email address");
        String mesg1 = getResources().getString(R.string.unverified_mesage2);
        String mesg2 = String.format(getString(R.string.unverified_message), TouchDoxApplication.getmEmailAddress());
        builder.setMessage(mesg1 + "\n\n" + mesg2);
        builder.setPositiveButton(R.string.modify_email_heading, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent modifyEmailIntent = new Intent(TourMainActivity.this, UnverifiedUserScreenForSecurity.class);
                startActivity(modifyEmailIntent);
            }
        });

        builder.setNeutralButton(R.string.open_mail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PackageManager pm = getPackageManager();
                try {
                    // The lookup throws NameNotFoundException when the Gmail package is not
                    // installed, and that exception is turned into a toast instead of a launch.
                    pm.getPackageInfo(
                            "com.google.android.gm",
                            PackageManager.GET_ACTIVITIES);
                    Intent goToMarket = getPackageManager()
                            .getLaunchIntentForPackage("com.google.android.gm");
                    startActivity(goToMarket);
                } catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(TourMainActivity.this, "Application not found",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.setNegativeButton(R.string.resend, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The resend request starts only when a network connection is present; the dialog
                // is dismissed in both branches.
                if (NetworkUtility.isNetworkConnected(TourMainActivity.this)) {
                    mProgressDialog = new ProgressDialog(TourMainActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    // The progress dialog is shown before the request starts and is dismissed by
                    // resendProfileVerification's callbacks, whatever the outcome.
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    resendProfileVerification();
                    dialog.dismiss();
                } else {
                    Toast.makeText(TourMainActivity.this, getResources()
                            .getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Sends the user name to the resend endpoint. Success means an HTTP success whose body equals
     * "true" ignoring case, so "TRUE" also counts. Any other body, an HTTP error or a failure
     * shows the generic error toast, and each path dismisses mProgressDialog.
     */
    private void resendProfileVerification() {
        ResendProfileVerification mProdileVerificationDTO = new ResendProfileVerification(TouchDoxApplication.getmUserName());
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class, mProdileVerificationDTO);
        Call<String> apiCall = service.resendProfileVerifiation();
        apiCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if ("true".equalsIgnoreCase(response.body())) {
                        Toast.makeText(TourMainActivity.this,
                                getResources().getString(R.string.a_reset_email_link_has_been_sent)
                                , Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(TourMainActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                } else {
                    Toast.makeText(TourMainActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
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
                Toast.makeText(TourMainActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Opens the source picker only when the application reports the profile as validated and both
     * permissions are granted. Otherwise it either re-runs the server check or requests a single
     * missing permission and returns without showing the picker.
     */
    public void showUploadDialog() {
        mixpanel.track("Plus button (C)");

        if (TouchDoxApplication.isProfileValidated()) {
            ContextCompat.checkSelfPermission(TourMainActivity.this, Manifest.permission.CAMERA);
            ContextCompat.checkSelfPermission(TourMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            ContextCompat.checkSelfPermission(TourMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);

            // This is the same folder that the batch-mode branch of onActivityResult lists.
            // Emptying it before each new upload keeps a batch from picking up files left over
            // from an earlier session; a failure to clean it is only logged.
            File folderTouchDoxNew = new File(Environment.getExternalStorageDirectory()
                    + File.separator + ".welravik" + File.separator + "TouchDox");
            if (folderTouchDoxNew.exists()) {
                try {
                    FileUtils.cleanDirectory(folderTouchDoxNew);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Camera is checked first and storage second, so at most one permission request is
            // made per call: code 104 for camera, or code 105 for storage once camera is granted.
            if (ContextCompat.checkSelfPermission(TourMainActivity.this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(TourMainActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TourMainActivity.this);
                    // The index order here fixes the order of the options in the dialog; the click
                    // handler matches on label text, not on index.
                    final String[] items = new String[]{getResources().getString(com.scanlibrary.R.string.scan), getResources().getString(R.string.gallery_upload_heading), getResources().getString(R.string.use_internal_memory), getResources().getString(R.string.use_google_drive)};

                    builder.setTitle(getResources().getString(R.string.upload_document));
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String value = items[which];
                            // Options are matched by comparing the tapped label with each resource
                            // string, so two resources with equal text would always take the first
                            // matching branch.
                            if (value.equalsIgnoreCase(getResources().getString(com.scanlibrary.R.string.scan))) {
                                mixpanel.track("Camera (C)");

                                // The floating button's root view is passed only to work out the
                                // screen point that the camera activity receives as its reveal
                                // start location.
                                showCamera(fab.getRootView());
                            } else if (value.equalsIgnoreCase(getResources().getString(R.string.gallery_upload_heading))) {
                                mixpanel.track("Gallery (C)");
                                onImportGalleryClicked();
                            } else if (value.equalsIgnoreCase(getResources().getString(R.string.use_internal_memory))) {
                                mixpanel.track("Device Storage (C)");

                                openFileViewer();
                            } else if (value.equalsIgnoreCase(getResources().getString(R.string.use_google_drive))) {
                                mixpanel.track("Google drive (C)");
                                openGoogleViewer();
                            }
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The cancel event is recorded only when no paths are buffered, that
                            // is, when the user backs out before picking anything.
                            if (mListOfImagePaths.size() <= 0) {
                                mixpanel.track("Cancel (Upload) (C)");

                                dialog.dismiss();
                            }
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(TourMainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
                }
            } else {
                ActivityCompat.requestPermissions(TourMainActivity.this, new String[]{Manifest.permission.CAMERA}, 104);
            }
        } else {
            // An unvalidated profile goes back to the server check, which calls this method again
            // when the server reports status 2009.
            checkProfileVerified();
        }
    }

    public void openGoogleViewer() {
        Intent gdriveIntent = new Intent(TourMainActivity.this, GoogleDriveActivity.class);
        startActivityForResult(gdriveIntent, DRIVE_ACTIVITY);
    }

    private void openFileViewer() {
        // The permission is requested only when it is missing and no rationale is due. The file
        // browser is then started at once, without waiting for the user's answer.
        if (ContextCompat.checkSelfPermission(TourMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                        TourMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {

            ActivityCompat.requestPermissions(TourMainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    103);
        }
        Intent internalMemroyIntent = new Intent(TourMainActivity.this, FileBrowseActivity.class);
        startActivityForResult(internalMemroyIntent, FILE_BROWSE_ACTIVITY);
    }

    public void onImportGalleryClicked() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // resolveActivity returns null when no app can handle the pick intent; in that case a
        // toast suggests scanning instead of starting anything.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, SELECT_PHOTO);
        } else {
            Toast.makeText(TourMainActivity.this, "Please try scan.", Toast.LENGTH_SHORT).show();
        }
    }

    private void showCamera(View view) {
        if ((ContextCompat.checkSelfPermission(TourMainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) &&
                (!ActivityCompat.shouldShowRequestPermissionRationale(
                        TourMainActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE))) {

            ActivityCompat.requestPermissions(TourMainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    105);
        }

        // The array becomes the reveal point: the x coordinate moves to the view's horizontal
        // centre and y stays at its top. For example, a view at x=100 with width 400 gives
        // loc[0]=300.
        int loc[] = new int[2];
        view.getLocationOnScreen(loc);
        loc[0] += view.getWidth() / 2;
        startCameraFromLocation(loc, TourMainActivity.this, GET_PHOTO);
        // Passing 0 for both animations turns off the default transition, so the camera activity's
        // own reveal from loc is what the user sees.
        overridePendingTransition(0, 0);
    }

    /**
     * Each tab gets its content from a new MyTabFactory bound to the activity before being added
     * to the host.
     */
    private static void AddTab(TourMainActivity activity, TabHost tabHost,
                               TabHost.TabSpec tabSpec) {
        tabSpec.setContent(new MyTabFactory(activity));
        tabHost.addTab(tabSpec);
    }

    /**
     * Starts the camera in single-capture mode with the back camera and the reveal point and
     * output folder as extras; the result comes back to onActivityResult under GET_PHOTO.
     */
    public static void startCameraFromLocation(int[] cxcy,
                                               Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra(
                "reveal_start_location", cxcy);
        intent.putExtra("path", Const.FOLDERS.PATH);
        intent.putExtra("CAPTURE_MODE", CameraConst.CAPTURE_SINGLE_MODE);
        intent.putExtra("use_front_camera", false);
        activity.startActivityForResult(intent, GET_PHOTO);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Drive and the file browser return the same extra and are handled identically. Only the
        // first path decides the route: an image goes to the scanner alone, anything else sends
        // the whole list to upload. For example, ["a.jpg", "b.pdf"] scans only a.jpg, while
        // ["b.pdf", "a.jpg"] uploads both.
        if (requestCode == DRIVE_ACTIVITY) {
            switch (resultCode) {
                case RESULT_OK:
                    // The list is created at field initialisation, so clearing it and then
                    // refilling it is always possible here.
                    if (mListOfImagePaths != null) {
                        mListOfImagePaths.clear();
                    }
                    mListOfImagePaths.addAll(data.getStringArrayListExtra(
                            "file to upload path"));
                    if (TextUtilities
                            .getFileMimeTypeFromPath(mListOfImagePaths.get(0))
                            .contains("image")) {
                        openScannerActivity(mListOfImagePaths.get(0), new File(mListOfImagePaths.get(0)).getName());
                    } else {
                        Intent intent1 = new Intent(TourMainActivity.this,
                                UploadFileActivity.class);
                        intent1.putStringArrayListExtra(
                                "list of file paths to upload", mListOfImagePaths);
                        startActivity(intent1);
                    }
                    break;
            }
        } else if (requestCode == FILE_BROWSE_ACTIVITY) {
            switch (resultCode) {
                case RESULT_OK:
                    if (mListOfImagePaths != null) {
                        mListOfImagePaths.clear();
                    }
                    mListOfImagePaths.addAll(data.getStringArrayListExtra(
                            "file to upload path"));
                    if (TextUtilities
                            .getFileMimeTypeFromPath(mListOfImagePaths.get(0))
                            .contains("image")) {
                        openScannerActivity(mListOfImagePaths.get(0), new File(mListOfImagePaths.get(0)).getName());
                    } else {
                        Intent intent1 = new Intent(TourMainActivity.this,
                                UploadFileActivity.class);
                        intent1.putStringArrayListExtra(
                                "list of file paths to upload", mListOfImagePaths);
                        startActivity(intent1);
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                case GET_PHOTO:
                    if (resultCode == Activity.RESULT_OK) {
                        // Two result shapes arrive under GET_PHOTO: a single "outputFile" path, or
                        // a batch flag that means every file now in the staging folder belongs to
                        // the upload.
                        if (data != null
                                && data.hasExtra("outputFile")) {
                            String path = data.getExtras().getString(
                                    "outputFile");
                            if (path != null) {
                                File file = new File(path);
                                if (mListOfImagePaths != null) {
                                    mListOfImagePaths.clear();
                                }
                                mListOfImagePaths.add(file.getAbsolutePath());

                                Intent intent = new Intent(TourMainActivity.this, UploadFileActivity.class);
                                intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
                                startActivity(intent);
                            }
                        } else if (data != null && data.hasExtra("isBatchMode") && data.getExtras().getBoolean("isBatchMode")) {
                            File folderTouchDox = new File(Environment.getExternalStorageDirectory()
                                    + File.separator + ".welravik" + File.separator + "TouchDox");

                            // Every entry in the staging folder becomes an absolute path in the
                            // list; an empty folder leaves the list empty and starts nothing.
                            String list[] = folderTouchDox.list();
                            if (mListOfImagePaths != null) {
                                mListOfImagePaths.clear();
                            }
                            if (list.length > 0) {
                                for (String name : list) {
                                    mListOfImagePaths.add(folderTouchDox + File.separator + name);
                                }
                                Intent intent = new Intent(TourMainActivity.this, UploadFileActivity.class);
                                intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
                                startActivity(intent);
                            }
                        }

                    }
                    break;

                case REQUEST_CODE:
                    if (resultCode == Activity.RESULT_OK) {
                        String filePath = null;

                        // A content URI is resolved to a file path through the MediaStore DATA
                        // column, while a file URI already contains its path. The scheme is
                        // compared ignoring case.
                        Uri uri = data.getExtras().getParcelable("scannedResult");
                        if (!uri.getScheme().equalsIgnoreCase("FILE")) {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                filePath = cursor.getString(columnIndex);
                                cursor.close();
                            }
                        } else {
                            filePath = uri.getPath();
                        }

                        // This branch appends without clearing, and moveToEditImage then edits
                        // only the last entry, which is the path just added.
                        mListOfImagePaths.add(filePath);
                        moveToEditImage();
                    }
                    break;
                case SELECT_PHOTO:
                    Uri uri2;

                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            // The picked gallery URI is resolved to a file path; the scanner runs
                            // only when a path is found, and its result comes back under
                            // GET_PHOTO.
                            uri2 = data.getData();

                            String filePath = null;
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};

                            Cursor cursor = getContentResolver().query(uri2, filePathColumn, null, null, null);
                            if (cursor != null) {
                                cursor.moveToFirst();

                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                filePath = cursor.getString(columnIndex);
                                if (filePath != null) {
                                    File file = new File(filePath);
                                    cursor.close();
                                    openScannerActivity(filePath, file.getName());
                                }

                            }
                        }
                    }
                    break;


                case TAKE_PHOTO:
                    if (resultCode == RESULT_OK) {
                        if (data == null) {
                            System.out.println("Null intent received.");
                        }
                        String filePath = null;
                        // The captured image is taken from fileUri, not from the returned intent,
                        // so a null data intent is only logged and does not stop processing.
                        Uri selectedImage = fileUri;
                        System.out.println("selectedImage=" + selectedImage);
                        if (selectedImage != null) {
                            if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
                                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                                if (cursor != null) {
                                    cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    filePath = cursor.getString(columnIndex);
                                    cursor.close();
                                }
                            } else {
                                filePath = selectedImage.getPath();
                            }

                            // Decodes the image at reduced size and applies its EXIF rotation
                            // before launching ScanActivity, whose result returns under
                            // REQUEST_CODE.
                            Bitmap bitmap = getImageResized(this, selectedImage);
                            int rotation = getRotation(this, selectedImage, true);
                            bitmap = rotate(bitmap, rotation);
                            Intent scannerActivity = new Intent(TourMainActivity.this, ScanActivity.class);

                            // start your next activity
                            startActivityForResult(scannerActivity, REQUEST_CODE);
                        }
                    }
                    break;
                // Scan result
                case 7338:
                    // Handled like the single-file case of GET_PHOTO: a non-null "outputFile" path
                    // replaces the list and is sent to the upload screen.
                    if (resultCode == RESULT_OK && data.hasExtra("outputFile")) {
                        String path = data.getExtras().getString(
                                "outputFile");
                        if (path != null) {
                            File file = new File(path);
                            if (mListOfImagePaths != null) {
                                mListOfImagePaths.clear();
                            }
                            mListOfImagePaths.add(file.getAbsolutePath());

                            Intent intent = new Intent(TourMainActivity.this, UploadFileActivity.class);
                            intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Chooses the rotation source: EXIF data for camera files, the MediaStore orientation column
     * for gallery items. Both return degrees and fall back to 0.
     */
    private static int getRotation(Context context, Uri imageUri, boolean isCamera) {
        int rotation;
        if (isCamera) {
            rotation = getRotationFromCamera(context, imageUri);
        } else {
            rotation = getRotationFromGallery(context, imageUri);
        }
        return rotation;
    }

    /**
     * Reads the EXIF orientation from the URI's path, so it only works when that path is a real
     * file. Rotate-90, 180 and 270 map to those degrees; every other orientation, including
     * mirrored ones, and any exception give 0.
     */
    private static int getRotationFromCamera(Context context, Uri imageFile) {
        int rotate = 0;
        try {
            context.getContentResolver().notifyChange(imageFile, null);
            ExifInterface exif = new ExifInterface(
                    imageFile.getPath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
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
     * Queries the MediaStore orientation column for the URI. A null cursor, an empty result or any
     * exception gives 0, and the cursor is always closed in the finally block.
     */
    public static int getRotationFromGallery(Context context, Uri imageUri) {
        int result = 0;
        String[] columns = {MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(imageUri, columns, null, null, null);
            if (cursor == null) {
                return result;
            }

            if (cursor.moveToFirst()) {
                int orientationColumnIndex = cursor.getColumnIndex(columns[0]);
                result = cursor.getInt(orientationColumnIndex);
            }
        } catch (Exception e) {
            //Do nothing
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Sends the last buffered path to the image editor under REQ_CODE_EDIT_IMAGE. The list must
     * hold at least one path, or get(size - 1) throws.
     */
    public void moveToEditImage() {
        Intent intent = new Intent(TourMainActivity.this, EditImageActivity.class);
        Bundle extras = new Bundle();
        extras.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
        intent.putExtras(extras);
        startActivityForResult(intent, REQ_CODE_EDIT_IMAGE);
    }

    /**
     * A rotation of 0 returns the same bitmap instance; any other value builds a new filtered
     * bitmap turned by that many degrees, so a 400x300 image rotated 90 comes back 300x400.
     */
    private static Bitmap rotate(Bitmap bitmap, int rotation) {
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * Decodes at sample size 2 (half width and height) first and tries full size only when the
     * half-size width is below minWidthQuality. With the default 720, a 1000-pixel-wide image
     * gives 500 at half size and is decoded again at 1000; a 1600-pixel-wide image stops at 800. A
     * null decode ends the loop and is returned, and there are at most two decodes.
     */
    private static Bitmap getImageResized(Context context, Uri selectedImage) {
        Bitmap bm;
        int[] sampleSizes = new int[]{2, 1};
        int i = 0;
        do {
            bm = decodeBitmap(context, selectedImage, sampleSizes[i]);
            i++;
        } while (bm != null && bm.getWidth() < minWidthQuality && i < sampleSizes.length);
        return bm;
    }

    /**
     * Opens the URI read-only through the content resolver and decodes it with the given sample
     * size; a missing file is logged and produces null.
     */
    private static Bitmap decodeBitmap(Context context, Uri theUri, int sampleSize) {
        AssetFileDescriptor fileDescriptor = null;
        Bitmap actuallyUsableBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inSampleSize = sampleSize;

        try {
            fileDescriptor =
                    context.getContentResolver().openAssetFileDescriptor(theUri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fileDescriptor != null) {
            actuallyUsableBitmap = BitmapFactory.decodeFileDescriptor(
                    fileDescriptor.getFileDescriptor(), null, options);
        }
        return actuallyUsableBitmap;
    }

    /**
     * helper to retrieve the path of an image URI
     */
    public String getPath(Uri uri) {
        // try to retrieve the image from the media store
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery lets the activity manage the cursor's lifecycle, which is why it is not
        // closed here. getColumnIndexOrThrow throws if the DATA column is absent.
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return null;
    }

    /**
     * The scanner is started under GET_PHOTO with from_camera false, so its output goes through
     * the same "outputFile" handling as a camera capture.
     */
    private void openScannerActivity(String mCameraFilePath, String fileName) {
        Intent scannerActivity = new Intent(TourMainActivity.this, ScannerActivity.class);
        scannerActivity.putExtra("path", mCameraFilePath);
        scannerActivity.putExtra("name", fileName);
        scannerActivity.putExtra("from_camera", false);
        // start your next activity
        startActivityForResult(scannerActivity, GET_PHOTO);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onTabChanged(String tag) {
        // Moving the pager to the tab's index is one half of the two-way sync; onPageScrolled does
        // the reverse.
        int pos = mTabHost.getCurrentTab();
        mViewPager.setCurrentItem(pos);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager's current item is used rather than the position argument, so the tab and the
        // indicators follow the settled page, and this runs repeatedly while a swipe is in
        // progress.
        int pos = mViewPager.getCurrentItem();
        mTabHost.setCurrentTab(pos);
        showProgress(pos);
    }

    /**
     * Intentionally empty; all page-change work is done in onPageScrolled.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Initialise TabHost
     */
    private void initialiseTabHost() {
        // setup must run before tabs are added to a TabHost found with findViewById, and the
        // activity registers itself so that tab changes reach onTabChanged.
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Google Analytics activity tracking
        easyTracker = EasyTracker.getInstance(this);
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onDestroy() {
        // Sends the queued Mixpanel events before the activity goes away.
        mixpanel.flush();
        super.onDestroy();
        // A rotation recreates this screen, which must still find the after-sign-up flag.
        if (!isChangingConfigurations()) {
            TouchDoxApplication.setIsScreenAfterSignUp(false);
        }
        // Facebook tutorial completion event
        logger.logEvent("fb_mobile_tutorial_completion");
    }

    /**
     * Maps pager indexes 0 to 4 to radio buttons rb0 to rb4 and sets the button visibility for
     * that page; any other index changes nothing. On pages 0 to 3 skip is shown and done hidden in
     * both modes. On page 4 skip is hidden, and done is shown only outside help mode.
     */
    private void showProgress(int index) {
        switch (index) {
            case 0:
                if (TouchDoxApplication.isFromHelp()) {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                } else {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                }

                ((RadioButton) findViewById(R.id.rb0)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb0)).setClickable(false);
                break;
            case 1:
                if (TouchDoxApplication.isFromHelp()) {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                } else {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                }
                ((RadioButton) findViewById(R.id.rb1)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb1)).setClickable(false);
                break;
            case 2:
                if (TouchDoxApplication.isFromHelp()) {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                } else {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                }
                ((RadioButton) findViewById(R.id.rb2)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb2)).setClickable(false);
                break;
            case 3:
                if (TouchDoxApplication.isFromHelp()) {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                } else {
                    skip_btn.setVisibility(View.VISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                }
                ((RadioButton) findViewById(R.id.rb3)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb3)).setClickable(false);
                break;
            case 4:
                if (TouchDoxApplication.isFromHelp()) {
                    skip_btn.setVisibility(View.INVISIBLE);
                    done_btn.setVisibility(View.INVISIBLE);
                } else {
                    skip_btn.setVisibility(View.INVISIBLE);
                    done_btn.setVisibility(View.VISIBLE);
                }
                ((RadioButton) findViewById(R.id.rb4)).setChecked(true);
                ((RadioButton) findViewById(R.id.rb4)).setClickable(false);
                break;
            default:
                break;
        }

    }

}
