/*
 * Turns a fingerprint match on the sign-in screen into a full sign-in, using the user name from
 * the stored login record and the plain password kept in the "UserPass" preferences. With a
 * network connection it posts an authentication request carrying device and location data, and the
 * returned status decides the next step: store a fresh login record and open the next screen, show
 * a one-time-code dialog for a second step, or count a rejected attempt. Without a connection, a
 * paid stored login is checked locally against the hashed password instead. Every outcome is
 * reported through update(), which writes into the hosting activity's errorText view, so the
 * context handed in must be an Activity whose layout holds that view. The progress dialog, the
 * device and location commands and the verification code are kept in fields so the asynchronous
 * callbacks and the code dialog can share them.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.ForgotPasswordActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.dto.AuthenticationToken;
import com.welravik.dto.ClipDto;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.NewLoginResponseClass;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.welravik.dto.RequestAuthService;
import com.lansatra.touchdox.dto.RequestTwoFactorLogin;
import com.welravik.dto.ResponseNewLoginProcess;
import com.welravik.dto.UserDeviceCommand;
import com.welravik.dto.UserLocationCommand;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.FetchFolderFilesAtBack;
import com.welravik.utils.FetchUserProfileAtBack;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.utils.Monitoring;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.OfflineUploadService;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.UpdateMetaDataAtBack;
import com.welravik.utils.UploadFailedDocumentService;
import com.lansatra.touchdox.util.UploadScanDocumentService;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with FingerprintManager.authenticate in startAuth; the framework then calls the four
 * on* methods below, and the fields carry state from those calls into the network callbacks they
 * start.
 */
@SuppressLint("NewApi")
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Cast to Activity throughout for finish, findViewById, isFinishing and permission requests,
     * and also used to start services and activities, so it must be an Activity instance.
     */
    private Context context;
    /**
     * Request code handed to requestPermissions for fine location; the activity's
     * onRequestPermissionsResult receives this same value and can match on it.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 102;
    private static final int PERMISSIONS_REQUEST = 210;
    private String deviceId;
    private String androidId;
    private String tmDevice;
    private String tmSerial;
    /**
     * Security number from the token of a status 2004 response. twoFactorLogin sends it back with
     * the typed code, so it has to be set before the code dialog's sign-in button is pressed.
     */
    private int applicationVerificationCode;
    /**
     * Created in onAuthenticationSucceeded and read by loginRequest for coordinates, so that order
     * of calls is required.
     */
    GPSTracker gpsTracker;
    /**
     * Replaced by each new spinner; every result path checks it for null and checks that the
     * activity is not finishing before dismissing it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Holds the most recent digest text; computeSHAHash overwrites it on each call and returns it.
     */
    private String SHAHash;
    /**
     * Full paths of the files found in the upload container folder, rebuilt on each returning-user
     * sign-in before being copied into the shared selected-files list.
     */
    private ArrayList<String> mListOfFilePaths = new ArrayList<>();
    /**
     * Counts status 5009 responses for the lifetime of this handler; the first two only show a
     * message, and the third and every later one also open ForgotPasswordActivity.
     */
    int count = 0;
    /**
     * Pin code copied out of the old login record so the record written after sign-in keeps it.
     */
    private String mUserHashedPin;
    private ClipDto mClipDto;
    /**
     * Set when the code dialog is inflated; verificationCodeWatcher and the sign-in button read
     * this field, so the watcher works only after that dialog exists.
     */
    private EditText userInputDialogEditText;
    /**
     * Layout around the code field; the watcher shows or hides its error text.
     */
    private TextInputLayout mITVBOTPLayout;
    private Monitoring.State targetMonitoringState;
    /**
     * Built in loginRequest and reused by regenerateOTP, so a resend request carries the same
     * device and location as the first request.
     */
    private UserDeviceCommand deviceCommand;
    private UserLocationCommand locationCommand;
    /**
     * Flags value passed to Base64.encodeToString; 0 is Base64.DEFAULT, which wraps lines and ends
     * the text with a newline.
     */
    public static int NO_OPTIONS = 0;

    /**
     * Reads the "isPaid" flag from the "AppProps" preferences and copies it into the static paid
     * state, so building a handler refreshes that flag before any scan happens.
     */
    public FingerprintHandler(Context mContext) {
        context = mContext;
        TextUtilities textUtilities = new TextUtilities(context);
        boolean isPaidUser = textUtilities.loadAppBooleanPropsFromSharedPreference(context, "AppProps", "isPaid");
        TouchDoxApplication.setPaid(isPaidUser);
    }


    /**
     * Starts listening for a finger. Without USE_FINGERPRINT granted it returns silently and none
     * of the callbacks ever run; with it, flags 0 and a null handler leave callback delivery to
     * the framework's default.
     */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {

        // Kept local, so this class itself holds no reference for stopping the scan later.
        CancellationSignal cancellationSignal = new CancellationSignal();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);

    }


    /**
     * Called once when scanning stops with an error that the framework will not retry; the message
     * is shown in red and no new scan is started here.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        update("Fingerprint Authentication error\n" + errString, false);
    }

    /**
     * Shows the framework's hint text, such as a request to press the finger again; concatenating
     * with "" turns the CharSequence into the String update expects.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        update("" + helpString, false);
    }

    /**
     * A finger was read but not matched; the framework keeps listening, so the user can simply try
     * again.
     */
    @Override
    public void onAuthenticationFailed() {
        update("Fingerprint Authentication failed.", false);
    }

    /**
     * Shows a green success message, then signs in with the stored user name and the plain
     * password that an earlier online sign-in saved under "mPassword"; network availability picks
     * the online or offline path.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {


        update("Fingerprint Authentication succeeded.", true);

        // Must exist before loginRequest runs, because that method reads latitude and longitude
        // from it.
        gpsTracker = new GPSTracker(context);
        // Prefixing "" turns a null ANDROID_ID into the text "null" rather than passing null on as
        // the registration id.
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        LoginDBHelper db = LoginDBHelper.getInstance(context);
        // A stored login record is required here, since its user name is read directly on the next
        // lines.
        LoginAuthBO loginAuthBO = db.getLoginData();
        SharedPreferences sh
                = context.getSharedPreferences(
                "UserPass", Context.MODE_PRIVATE);
        // Null when no online sign-in has saved a password yet.
        String userPass = sh.getString("mPassword", null);


        String email = loginAuthBO.getUserName();

        String password = userPass;
        // Not cancelable, so it stays up until one of the result paths dismisses it.
        mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(context.getResources().getString(R.string.dialog_msg_secure_sigin));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
        if (NetworkUtility.isNetworkConnected(context)) {
            loginRequest(email, password);
        } else {
            // Offline sign-in is allowed only for a stored record marked paid; anyone else gets
            // the no-connectivity message and the spinner is closed.
            if (loginAuthBO.isPaid()) {
                offlineLogin(email, password);
            } else {
                // Skips touching the dialog once the activity is finishing, and isShowing avoids
                // dismissing a dialog that is already closed.
                if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                update("No Internet Connectivity.", false);
            }
        }
    }

    /**
     * Local sign-in with no server call. The identifier must match the stored user name or the
     * stored email ignoring case; the password is hashed the same way as in online sign-in and
     * checked by LoginDBHelper.login, whose callback decides the outcome.
     */
    private void offlineLogin(final String email, final String password) {
        final LoginDBHelper db = LoginDBHelper.getInstance(context);
        LoginAuthBO loginAuthBO = db.getLoginData();
        SharedPreferences.Editor editor = context.getSharedPreferences(
                context.getString(R.string.shared_preference), Context.MODE_PRIVATE).edit();
        if (loginAuthBO != null) {
            final String storedUsername = loginAuthBO.getUserName();
            final String emailAddress = loginAuthBO.getEmailAddress();

            // Case is ignored, so a stored user name "ANNA" accepts "anna" as well.
            if (storedUsername.equalsIgnoreCase(email) || emailAddress.equalsIgnoreCase(email)) {
                String hashed = computeSHAHash(password);
                // Uses the same "MOBILEAPI" key that online sign-in writes into the stored record.
                RequestAuthLogin requestAuthLogin = new RequestAuthLogin(email, hashed, "MOBILEAPI", true);
                db.login(context, requestAuthLogin, new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object result) {

                        // Reads the record again inside the callback instead of reusing the outer
                        // one; only a paid record leads on to HomeActivity.
                        LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(context).getLoginData();
                        // if plan is active
                        TouchDoxApplication.setmUserName(loginAuthBO.getUserName());
                        TouchDoxApplication.setmEmailAddress(loginAuthBO.getEmailAddress());
                        if (loginAuthBO.isPaid()) {
                            TouchDoxApplication.setLoggedIn(true);
                            TouchDoxApplication.setFirstTimeSignIn(false);
                            moveToHome();
                        } else {
                            if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();

                            }
                            update("No Internet Connectivity.", false);
                        }
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        Log.d("MTK", "INFO : onError()=" + error);
                        // An unauthorized error is shown to the user as the no-connectivity
                        // message, and every other error code asks for a retry.
                        if (error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE) {
                            if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            update("No Internet Connectivity.", false);
                        } else {
                            if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            update("Operation failed. Please retry.", false);
                        }
                    }
                });

            } else {
                if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                update("No Internet Connectivity.", false);
            }
        }

    }

    /**
     * Closes the spinner, opens HomeActivity and finishes the current activity, so Back does not
     * lead to the sign-in screen again.
     */
    private void moveToHome() {
        if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        Intent i = new Intent(context, HomeActivity.class);
        context.startActivity(i);
        ((Activity) context).finish();
    }

    /**
     * Online sign-in. Fine location is requested if missing, but the request goes out at once with
     * whatever coordinates GPSTracker has right now, without waiting for the user's answer. The
     * response is judged first on businessStatus and then on status.
     */
    private void loginRequest(final String email, final String password) {

        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // No request is made when a rationale should be shown, and no rationale is shown here
            // either; the request happens on a first ask or when the rationale flag is false.
            if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }

        // ANDROID_ID becomes the registration id and Build.BRAND the device name in the request
        // body.
        deviceCommand = new UserDeviceCommand();
        deviceCommand.setRegistrationId(androidId);
        deviceCommand.setDeviceName(Build.BRAND);
        deviceCommand.setUserDeviceType("ANDROID");

        locationCommand = new UserLocationCommand();
        locationCommand.setLatitude(gpsTracker.getLatitude());
        locationCommand.setLongitude(gpsTracker.getLongitude());

        // Sends the plain password; hashing happens only when the record is stored locally.
        RequestAuthService req = new RequestAuthService(email, password, false, deviceCommand, locationCommand);

        Call<ResponseNewLoginProcess> call = ServiceGenerator.createService(ApiInterface.class, req).authenticate();

        // enqueue runs the call off the main thread, and Retrofit on Android delivers onResponse
        // and onFailure back on the main thread, which is why they can touch views and dialogs.
        call.enqueue(new Callback<ResponseNewLoginProcess>() {
            @Override
            public void onResponse(Call<ResponseNewLoginProcess> call, Response<ResponseNewLoginProcess> response) {

                // A response outside the HTTP 2xx range goes straight to the connection error
                // message.
                if (response.isSuccessful()) {
                    ResponseNewLoginProcess responseNewLoginProcess = response.body();
                    Long status = responseNewLoginProcess.getLoginResponse().getStatus();
                    Long businessStatus = responseNewLoginProcess.getLoginResponse().getBusinessStatus();
                    // Any non-null businessStatus, whatever its value, is treated as unrecognized
                    // credentials and takes priority over status.
                    if (businessStatus != null) {
                        if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                        update("Username or Password is not recognized", false);
                    } else {
                        // Status 2000 branch: build and store the login record, sync preferences
                        // and update counts, restart pending uploads for a returning user, then
                        // navigate.
                        if (status == 2000) {
                            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                            AuthenticationToken authenticationToken = responseNewLoginProcess.getLoginResponse().getAuthenticationToken();
                            // With no token, the spinner is closed and nothing else happens.
                            if (authenticationToken != null) {
                                FilesUtility.createSDFolderIfNotExist();
                                // New login record filled from the token and response; the pin and
                                // hashed password are added further down before it is stored.
                                LoginAuthBO mLoginBO = new LoginAuthBO();
                                mLoginBO.setAppKey("MOBILEAPI");
                                mLoginBO.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
                                mLoginBO.setTwoFactor(authenticationToken.isTwoFactor());
                                mLoginBO.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
                                mLoginBO.setUserName(responseNewLoginProcess.getLoginResponse().getUserName());
                                TouchDoxApplication.setmUserName(responseNewLoginProcess.getLoginResponse().getUserName());
                                mLoginBO.setEmailAddress(responseNewLoginProcess.getLoginResponse().getRegisteredEmail());
                                mLoginBO.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                                mLoginBO.setPaid(responseNewLoginProcess.getLoginResponse().isPaidUser());

                                TouchDoxApplication.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                                TouchDoxApplication.setProfileValidated(responseNewLoginProcess.getLoginResponse().isProfileValidated());
                                if (responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus()) {
                                    TouchDoxApplication.setPlanDownGradeStatus(true);
                                } else {
                                    TouchDoxApplication.setPlanDownGradeStatus(false);
                                }

                                // The hash goes into the record, while the plain password is
                                // written to "UserPass" below so the next fingerprint sign-in can
                                // read it back.
                                final String passoword = computeSHAHash(password);
                                mLoginBO.setPassword(passoword);
                                SharedPreferences sh
                                        = context.getSharedPreferences(
                                        "UserPass", Context.MODE_PRIVATE);

                                // commit writes synchronously, so the saved value is on disk
                                // before this callback continues.
                                sh.edit().putString("mPassword", password).commit();

                                SharedPreferences sh1
                                        = context.getSharedPreferences(
                                        context.getString(R.string.shared_preference), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sh1.edit();
                                // Last update count seen, read from "OldUpdateCount" and
                                // defaulting to the current static count when the key is missing.
                                long old = sh1.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
                                System.out.println("update::::::::" + old);

                                String storedUsername = sh1.getString(context.getString(R.string.username), "");
                                // A different stored user name, including the empty default on a
                                // fresh install, wipes the default preferences and local document
                                // data and marks a first sign-in; for example a stored "" against
                                // "anna" differs, so first sign-in becomes true.
                                if (!storedUsername.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                                    sharedPreferences.edit().clear().commit();
                                    TouchDoxApplication.setFirstTimeSignIn(true);
                                    TouchDoxApplication.setHasDocument(false);
                                    TouchDoxApplication.setTotalNumberOfDocument(0l);
                                    TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                                    MyDoxDBHelper.getInstance(context).removeAllData();
                                } else {
                                    TouchDoxApplication.setFirstTimeSignIn(false);
                                }

                                // Records the identity now in static state, and sets the logged-in
                                // flag, in the app's own preference file.
                                editor.putString(context.getString(R.string.username), TouchDoxApplication.getmUserName());
                                editor.putString(context.getString(R.string.email), TouchDoxApplication.getmEmailAddress());
                                editor.putString(context.getString(R.string.authentication_token), TouchDoxApplication.getmToken());
                                editor.putBoolean(context.getString(R.string.logged_in), true);
                                editor.commit();

                                // Update count rules: a first sign-in drops the old login record,
                                // skips the metadata call and takes the server count. Otherwise,
                                // with stored 0 and server 7, it just takes 7; with stored 5 and
                                // server 7, it flags the metadata call and starts
                                // UpdateMetaDataAtBack; with equal counts it only clears the flag.
                                if (responseNewLoginProcess.getLoginResponse().getServerUpdateCount() != null) {
                                    if (TouchDoxApplication.isFirstTimeSignIn()) {
                                        // The login record is rewritten anyway near the end of
                                        // this branch, so removing it here only affects reads in
                                        // between.
                                        LoginDBHelper.getInstance(context).removeLoginData(context);
                                        TouchDoxApplication.setToCallMetaData(false);
                                        TouchDoxApplication.setUpdateCount(responseNewLoginProcess.getLoginResponse().getServerUpdateCount());
                                    } else {
                                        if (old != responseNewLoginProcess.getLoginResponse().getServerUpdateCount()) {
                                            if (old == 0) {
                                                TouchDoxApplication.setToCallMetaData(false);
                                                TouchDoxApplication.setUpdateCount(responseNewLoginProcess.getLoginResponse().getServerUpdateCount());
                                            } else {
                                                TouchDoxApplication.setToCallMetaData(true);
                                                Intent intent = new Intent(context, UpdateMetaDataAtBack.class);
                                                intent.putExtra("foo", "goo");
                                                context.startService(intent);
                                            }
                                        } else {
                                            TouchDoxApplication.setToCallMetaData(false);
                                        }
                                    }
                                }

                                // For a returning user, pending work is restarted: "Scan Later"
                                // documents go to UploadScanDocumentService, and files left in the
                                // upload container folder drive the other upload services.
                                if (!TouchDoxApplication.isFirstTimeSignIn()) {

                                    UploadContainer.getInstance(context).getLocalDocumentsByType("Scan Later", new IAdxDataManagerCallback() {
                                        @Override
                                        public void onSuccess(Object result) {
                                            // The loaded documents replace the shared scan list,
                                            // and the first one becomes the current scan document
                                            // before the upload service starts.
                                            List<DocumentDto> mDto = (List<DocumentDto>) result;
                                            if (TouchDoxApplication.getmScanDocumentDtos() != null) {
                                                TouchDoxApplication.getmScanDocumentDtos().clear();
                                            }
                                            TouchDoxApplication.getmScanDocumentDtos().addAll(mDto);
                                            TouchDoxApplication.setmScanDocumentDto(mDto.get(0));
                                            context.startService(new Intent(context, UploadScanDocumentService.class));
                                        }

                                        @Override
                                        public void onError(AdxDataError error) {

                                        }
                                    });

                                    // Builds externalStorage/.ROOT_FOLDER/UPLOAD_CONTAINER; the
                                    // leading dot marks the root folder as hidden to most file
                                    // browsers.
                                    File filePath = new File(Environment.getExternalStorageDirectory()
                                            + File.separator + "." + SDFolderNames.ROOT_FOLDER
                                            .toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                                    if (filePath.exists()) {
                                        String[] files = filePath.list();

                                        // A non-empty folder publishes its file paths as the
                                        // selected files and asks UploadContainer for its
                                        // documents; an empty folder, or a missing one (created
                                        // first), starts only UploadFailedDocumentService.
                                        if (files != null && files.length > 0) {
                                            if (mListOfFilePaths != null) {
                                                mListOfFilePaths.clear();
                                            }
                                            for (int i = 0; i < files.length; i++) {
                                                mListOfFilePaths.add(filePath + File.separator + files[i]);
                                            }
                                            if (mListOfFilePaths != null && mListOfFilePaths.size() > 0) {
                                                if (TouchDoxApplication.getmSelectedFiles() != null) {
                                                    TouchDoxApplication.getmSelectedFiles().clear();
                                                }
                                                TouchDoxApplication.getmSelectedFiles().addAll(mListOfFilePaths);
                                            }
                                            System.out.println("Files :::::::" + files[0]);
                                            // On success, the documents replace the shared
                                            // document list and both OfflineUploadService and
                                            // UploadFailedDocumentService are started.
                                            UploadContainer.getInstance(context).getAllDocuments(new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object result) {
                                                    System.out.println("Files inside uploadcontainer :::::::");
                                                    ArrayList<DocumentDto> mDto = new ArrayList<>();
                                                    mDto = (ArrayList<DocumentDto>) result;
                                                    if (TouchDoxApplication.getmListDocumentDtos() != null) {
                                                        TouchDoxApplication.getmListDocumentDtos().clear();
                                                    }
                                                    TouchDoxApplication.getmListDocumentDtos().addAll(mDto);
                                                    context.startService(new Intent(context, OfflineUploadService.class));
                                                    Intent intent = new Intent(context, UploadFailedDocumentService.class);
                                                    intent.putExtra("foo", "goo");
                                                    context.startService(intent);
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    System.out.println("Files is not inside uploadcontainer :::::::");
                                                    // Deletes only the first name from the listing; with
                                                    // files a and b present, only a is removed before
                                                    // the failed-document service starts.
                                                    File file1 = new File(filePath + File.separator + files[0]);
                                                    if (file1.exists()) {
                                                        file1.delete();
                                                    }
                                                    Intent intent = new Intent(context, UploadFailedDocumentService.class);
                                                    intent.putExtra("foo", "goo");
                                                    context.startService(intent);
                                                }
                                            });

                                        } else {
                                            Intent intent = new Intent(context, UploadFailedDocumentService.class);
                                            intent.putExtra("foo", "goo");
                                            context.startService(intent);
                                        }
                                    } else {
                                        FilesUtility.createSDFolderIfNotExist();
                                        Intent intent = new Intent(context, UploadFailedDocumentService.class);
                                        intent.putExtra("foo", "goo");
                                        context.startService(intent);
                                    }
                                }

                                // keep the stored pin code for the new login data
                                LoginAuthBO user = LoginDBHelper.getInstance(context).getLoginData();
                                // The pin is read from the old record before it is removed on the
                                // next lines; reversing that order would lose it.
                                if (user != null && user.getPinCode() != null) {
                                    mUserHashedPin = user.getPinCode();
                                }

                                if (mUserHashedPin != null) {
                                    mLoginBO.setPinCode(mUserHashedPin);
                                }

                                // Remove then insert, so exactly the new record remains stored.
                                LoginDBHelper.getInstance(context).removeLoginData(context);
                                LoginDBHelper.getInstance(context).insertLoginData(context, mLoginBO);

                                TouchDoxApplication.setmUserName(responseNewLoginProcess.getLoginResponse().getUserName());
                                // The static token is set from the response only here, after the
                                // preference file was written above.
                                TouchDoxApplication.setmToken(responseNewLoginProcess.getLoginResponse().getAuthenticationToken().getAuthenticationToken());
                                TouchDoxApplication.setmEmailAddress(responseNewLoginProcess.getLoginResponse().getRegisteredEmail());

                                // fetch user profile in the background
                                Intent userDetail = new Intent(context, FetchUserProfileAtBack.class);
                                // Starts FetchUserProfileAtBack to load the user profile in the
                                // background.
                                userDetail.putExtra("foo", "goo");
                                context.startService(userDetail);

                                //navigate user to next activity
                                if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                // A downgraded plan opens ExpireyRenew without finishing this
                                // activity, so it stays behind; otherwise HomeActivity opens and
                                // this activity finishes.
                                if (TouchDoxApplication.isPlanDownGradeStatus()) {
                                    Intent i = new Intent(context, ExpireyRenew.class);
                                    context.startActivity(i);
                                } else {
                                    Intent i = new Intent(context, HomeActivity.class);
                                    context.startActivity(i);
                                    ((Activity) context).finish();
                                }
                            } else {
                                if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            }

                        } else if (status == 2004) {
                            if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }

                            AuthenticationToken authenticationToken = responseNewLoginProcess.getLoginResponse().getAuthenticationToken();
                            applicationVerificationCode = authenticationToken.getApplicationSecurityNumber();

                            LoginAuthBO loginAuthBO = new LoginAuthBO();

                            loginAuthBO.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                            TouchDoxApplication.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                            if (responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus()) {
                                TouchDoxApplication.setPlanDownGradeStatus(true);
                            } else {
                                TouchDoxApplication.setPlanDownGradeStatus(false);
                            }

                            TouchDoxApplication.setmUserName(email);
                            TouchDoxApplication.setmPassword(password);
                            showOtpInputDialog();
                        } else if (status == 5009) {
                            count++;
                            if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                            update("Username or Password is not recognized", false);
                            if (count >= 3) {
                                Intent i = new Intent(context, ForgotPasswordActivity.class);
                                context.startActivity(i);
                            }
                        }
                    }
                } else {
                    if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    update("Connection error. Please retry.", false);
                }

            }

            @Override
            public void onFailure(Call<ResponseNewLoginProcess> call, Throwable t) {
                // Cancels the failed call object before closing the spinner and reporting the
                // error.
                call.cancel();
                if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                update("Connection error. Please retry.", false);
            }
        });
    }

    /**
     * Returns the SHA-1 digest of the password's ASCII bytes as Base64 text rather than hex;
     * characters outside ASCII are encoded as '?' before hashing. A 20-byte digest becomes 28
     * Base64 characters followed by the newline that the default flags add.
     */
    public String computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        try {
            SHAHash = convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SHAHash;

    }

    /**
     * Returns the Base64 text of the bytes using NO_OPTIONS; the StringBuffer only wraps that one
     * string.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        String hex = null;
        hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);

        return sb.toString();
    }

    /**
     * Returns true only when every grant result equals PackageManager.PERMISSION_GRANTED, which is
     * 0; an empty array yields true, and the permission names are not read.
     */
    private boolean permissionGranted(@NonNull String permissions[], @NonNull int[] grantResults) {

        boolean granted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != 0) {
                granted = false;
            }
        }
        return granted;
    }


    /**
     * Sends the same authenticate request again, using the credentials saved in static state when
     * status 2004 arrived and the device and location commands saved by loginRequest; a status
     * 2004 reply opens a fresh code dialog.
     */
    private void regenerateOTP() {
        final String email = TouchDoxApplication.getmUserName();
        final String password = TouchDoxApplication.getmPassword();

        RequestAuthService req = new RequestAuthService(email, password, false, deviceCommand, locationCommand);

        Call<ResponseNewLoginProcess> call = ServiceGenerator.createService(ApiInterface.class, req).authenticate();

        call.enqueue(new Callback<ResponseNewLoginProcess>() {
            @Override
            public void onResponse(Call<ResponseNewLoginProcess> call, Response<ResponseNewLoginProcess> response) {

                ResponseNewLoginProcess responseNewLoginProcess = response.body();
                // Retrofit returns a null body for non-2xx responses, so this check also covers
                // HTTP errors.
                if (responseNewLoginProcess == null) {
                    if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    update("Operation failed. Please retry.", false);
                    return;
                }
                Long status = responseNewLoginProcess.getLoginResponse().getStatus();
                if (status == 2004) {
                    if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    update("Connection error. Please retry.", false);
                    AuthenticationToken authenticationToken = responseNewLoginProcess.getLoginResponse().getAuthenticationToken();
                    // The new security number replaces the old one, so the next twoFactorLogin
                    // sends the value that goes with the new code.
                    applicationVerificationCode = authenticationToken.getApplicationSecurityNumber();

                    LoginAuthBO loginAuthBO = new LoginAuthBO();

                    loginAuthBO.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                    TouchDoxApplication.setPlanDownGradeStatus(responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus());
                    if (responseNewLoginProcess.getLoginResponse().isPlanDownGradeStatus()) {
                        TouchDoxApplication.setPlanDownGradeStatus(true);
                    } else {
                        TouchDoxApplication.setPlanDownGradeStatus(false);
                    }

                    TouchDoxApplication.setmUserName(email);
                    TouchDoxApplication.setmPassword(password);
                    showOtpInputDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseNewLoginProcess> call, Throwable t) {
                if (!((Activity) context).isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                update("Operation failed. Please retry.", false);
            }
        });
    }

    /**
     * Shows a non-cancelable dialog for the one-time code. Sign-in proceeds only when the trimmed
     * text is non-empty and matches the code pattern; the other button asks for a new code.
     * Builder buttons close the dialog when pressed, so a new dialog appears only through a later
     * status 2004 reply.
     */
    private void showOtpInputDialog() {
        final View view = LayoutInflater.from(context)
                .inflate(R.layout.otp_input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setView(view);

        userInputDialogEditText = (EditText) view.findViewById(R.id.et_code);
        mITVBOTPLayout = (TextInputLayout) view.findViewById(R.id.text_ll_otp);
        userInputDialogEditText.addTextChangedListener(verificationCodeWatcher);

        // sign in with the entered code, or request a new one
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(R.string.sign_in,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                if (!TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {
                                    if (TextUtilities.matchOTPValidationPattern(userInputDialogEditText.getText().toString().trim())) {
                                        String otp = userInputDialogEditText.getText().toString();
                                        mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                                        mProgressDialog.setCancelable(false);
                                        mProgressDialog.show();
                                        // Called after show() so it replaces the layout the dialog
                                        // builds when it is first shown.
                                        mProgressDialog.setContentView(R.layout.progress_layout);
                                        twoFactorLogin(otp);
                                    }
                                }


                            }
                        })
                .setNegativeButton(R.string.regen_otp,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Without a network connection, only the failure message is shown
                                // and no request is sent.
                                if (NetworkUtility.isNetworkConnected(context)) {
                                    mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
                                    mProgressDialog.setCancelable(false);
                                    mProgressDialog.show();
                                    mProgressDialog.setContentView(R.layout.progress_layout);
                                    regenerateOTP();
                                } else {
                                    update("Operation failed. Please retry.", false);
                                }
                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

    }


    /**
     * onTextChanged runs before afterTextChanged, so when the field is cleared the blank-field
     * message set last is the one that stays, replacing any pattern error.
     */
    private final TextWatcher verificationCodeWatcher =
            new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Shows the invalid-code error while the trimmed text fails the pattern and
                    // hides it once the text matches.
                    if (!TextUtilities.matchOTPValidationPattern(userInputDialogEditText.getText().toString().trim())) {
                        mITVBOTPLayout.setError(context.getString(R.string.err_msg_invalid_otp));
                        mITVBOTPLayout.setErrorEnabled(true);
                    } else {
                        mITVBOTPLayout.setErrorEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (TextUtils.isEmpty(userInputDialogEditText.getText().toString().trim())) {
                        mITVBOTPLayout.setError(context.getString(R.string.err_msg_field_cant_blank));
                        mITVBOTPLayout.setErrorEnabled(true);
                    }
                }
            };


    /**
     * Completes the second step with the user name, saved security number and typed code. On
     * status 2000 it stores the token, clears stored users, writes preferences and a new login
     * record, and navigates; unlike loginRequest it does not touch update counts or restart
     * uploads.
     */
    private void twoFactorLogin(String otp) {

        RequestTwoFactorLogin requestTwoFactorLogin = new RequestTwoFactorLogin(TouchDoxApplication.getmUserName(), applicationVerificationCode,
                otp, true);

        final Call<ResponseNewLoginProcess> userDtoCall = ServiceGenerator.createService(ApiInterface.class,
                requestTwoFactorLogin).otpLogin();

        userDtoCall.enqueue(new Callback<ResponseNewLoginProcess>() {
            @Override
            public void onResponse(Call<ResponseNewLoginProcess> call, Response<ResponseNewLoginProcess> response) {
                if (response.isSuccessful()) {

                    ResponseNewLoginProcess responseNewLoginProcess = response.body();
                    NewLoginResponseClass newLoginResponseClass = responseNewLoginProcess.getLoginResponse();
                    if (newLoginResponseClass.getStatus() == 2000) {
                        AuthenticationToken authenticationToken = newLoginResponseClass.getAuthenticationToken();
                        FilesUtility.createSDFolderIfNotExist();
                        TouchDoxApplication.setmToken(authenticationToken.getAuthenticationToken());
                        // Stored users are cleared before the new identity is written.
                        UserDBHelper.getInstance(context).removeAllUsers();

                        TouchDoxApplication.setPaid(newLoginResponseClass.isPaidUser());
                        TouchDoxApplication.setProfileValidated(newLoginResponseClass.isProfileValidated());
                        TouchDoxApplication.setPingPending(newLoginResponseClass.isPingPending());
                        SharedPreferences sh
                                = context.getSharedPreferences(
                                context.getString(R.string.shared_preference), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sh.edit();
                        String storedUsername = sh.getString(context.getString(R.string.username), "");
                        String storedEmail = sh.getString(context.getString(R.string.email), "");
                        long serverUpdateCount = TouchDoxApplication.getUpdateCount();
                        long old = sh.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
                        System.out.println("update::::::::" + old);
                        if (newLoginResponseClass.isPaidUser()) {
                            TouchDoxApplication.setPaid(true);
                        } else {
                            TouchDoxApplication.setPaid(false);
                        }

                        // A different user wipes the default preferences and local document data,
                        // then starts FetchFolderFilesAtBack to reload folders and files.
                        if (!storedUsername.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
                            sharedPreferences.edit().clear().commit();
                            TouchDoxApplication.setFirstTimeSignIn(true);

                            TouchDoxApplication.setmResponseDocumentsAndFolders(null);
                            MyDoxDBHelper.getInstance(context).removeAllData();
                            Intent i = new Intent(context, FetchFolderFilesAtBack.class);
                            i.putExtra("foo", "goo");
                            context.startService(i);
                        } else {
                            TouchDoxApplication.setFirstTimeSignIn(false);

                        }

                        editor.putString(context.getString(R.string.username), TouchDoxApplication.getmUserName());
                        editor.putString(context.getString(R.string.email), TouchDoxApplication.getmEmailAddress());
                        editor.putString(context.getString(R.string.authentication_token), TouchDoxApplication.getmToken());
                        editor.commit();

                        // keep the stored pin code for the new login data
                        LoginAuthBO user = LoginDBHelper.getInstance(context).getLoginData();
                        if (user != null && user.getPinCode() != null) {
                            mUserHashedPin = user.getPinCode();
                        }

                        LoginAuthBO loginAuthBO = new LoginAuthBO();
                        loginAuthBO.setAuthenticationToken(authenticationToken.getAuthenticationToken());
                        loginAuthBO.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
                        loginAuthBO.setTwoFactor(authenticationToken.isTwoFactor());
                        loginAuthBO.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
                        loginAuthBO.setUserName(TouchDoxApplication.getmUserName());

                        // Hashes the plain password saved at status 2004; the plain value is also
                        // written to "UserPass" for later fingerprint sign-ins.
                        final String passoword = computeSHAHash(TouchDoxApplication.getmPassword());
                        loginAuthBO.setPassword(passoword);
                        loginAuthBO.setAppKey("MOBILEAPI");
                        SharedPreferences sh1
                                = context.getSharedPreferences(
                                "UserPass", Context.MODE_PRIVATE);

                        sh1.edit().putString("mPassword", TouchDoxApplication.getmPassword()).commit();


                        if (mUserHashedPin != null) {
                            loginAuthBO.setPinCode(mUserHashedPin);
                        }

                        // Remove then insert, so only the new record, which now includes the
                        // token, remains.
                        LoginDBHelper.getInstance(context).removeLoginData(context);
                        LoginDBHelper.getInstance(context).insertLoginData(context, loginAuthBO);
                        // fetch user profile in the background
                        Intent userDetail = new Intent(context, FetchUserProfileAtBack.class);
                        userDetail.putExtra("foo", "goo");
                        context.startService(userDetail);


                        //navigate user to next activity
                        if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        // A downgraded plan opens ExpireyRenew and leaves this activity in place;
                        // otherwise, paid or not, HomeActivity opens and this activity finishes.
                        if (TouchDoxApplication.isPlanDownGradeStatus()) {
                            Intent i = new Intent(context, ExpireyRenew.class);
                            context.startActivity(i);
                        } else {
                            if (TouchDoxApplication.isPaid()) {
                                Intent i = new Intent(context, HomeActivity.class);
                                context.startActivity(i);
                                ((Activity) context).finish();

                            } else {
                                Intent i = new Intent(context, HomeActivity.class);
                                context.startActivity(i);
                                ((Activity) context).finish();
                            }
                        }
                    } else {
                        // Any status other than 2000 closes the spinner and asks for a retry.
                        if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        update("Operation failed. Please retry.", false);
                    }
                } else {
                    if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    update("Operation failed. Please retry.", false);
                }
            }

            @Override
            public void onFailure(Call<ResponseNewLoginProcess> call, Throwable t) {
                call.cancel();
                if (!((Activity) context).isFinishing() && mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                update("Operation failed. Please retry.", false);
            }
        });

    }

    /**
     * Does nothing when the message or the flag is null; otherwise writes the message into the
     * activity's errorText view, colored colorPrimaryDark on success and red on failure, so that
     * view must exist in the current layout.
     */
    public void update(String s, Boolean success) {
        if (s != null && success != null) {
            TextView paraLabel = (TextView) ((Activity) context).findViewById(R.id.errorText);
            paraLabel.setText(s);

            if (success) {
                paraLabel.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            } else {
                paraLabel.setTextColor(ContextCompat.getColor(context, R.color.red));
            }
        }
    }

}
