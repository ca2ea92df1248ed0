/*
 * Drives the second step of sign-in, where the user types a numeric one-time code. attemptLogin
 * sends that code to /auth/twoFactorLogin together with the user name and an application security
 * number. The response's token and user details are then copied into TouchDoxApplication statics,
 * shared preferences and the user and login tables, before profile loading, data loading or
 * pending uploads begin. The security number normally comes from the launching intent. After
 * attemptRegenerateOTP has re-run /auth/login, the static isRegen flag makes attemptLogin use the
 * fresh number kept in applicationVerificationCode instead. Each network call goes through
 * TextUtilities.RestExecAsyncTask, which takes a positional parameter array and reports back
 * through a CallbackInterface.
 */
package com.lansatra.touchdox.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.AuthenticationToken;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestCheckPaidUser;
import com.lansatra.touchdox.dto.RequestTwoFactorLogin;
import com.lansatra.touchdox.dto.ResponseAuthLogin;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.MyService;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This Activity handles the OTP fill
 */
public class OTPVerificationActivity extends BaseActivity {

    /**
     * Intent extra key under which the caller passes the application security number; onCreate
     * reads it with a default of 0, and onLoginSuccess uses the same key when it relaunches this
     * activity.
     */
    public static String APP_VERIFICATION_CODE = "app verification code";

    private Button mCloseButton;
    private EditText mETVerificationCode;
    /**
     * Holds the digest string last produced by computeSHAHash, which both stores it here and
     * returns it.
     */
    private String SHAHash;
    /**
     * Passed as the flags argument of Base64.encodeToString in convertToHex; 0 selects the
     * encoder's default flags.
     */
    public static int NO_OPTIONS = 0;
    private TextUtilities mUtils;
    /**
     * Security number taken from the launching intent; attemptLogin sends it whenever isRegen is
     * false.
     */
    private int mApplicationVerificationCode;

    /**
     * Static, so it is shared by every instance of this activity in the process.
     * attemptRegenerateOTP sets it, and attemptLogin reads it and clears it.
     */
    private static boolean isRegen = false;

    /**
     * Built by attemptLogin and then placed in the parameter array for /auth/twoFactorLogin.
     */
    private RequestTwoFactorLogin requestTwoFactorLogin;
    /**
     * Security number returned by the latest regenerate call. It stays 0 until a response with a
     * token arrives, and attemptLogin reads it only while isRegen is true.
     */
    private int applicationVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the base class already sees this name while its own
        // onCreate runs.
        mActivityName = "OTPVerificationActivity";
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog(mActivityName + " start");
        setContentView(R.layout.activity_new_otp_verification);
        mUtils = new TextUtilities(this);
        // Defaults to 0 when the extra is missing.
        mApplicationVerificationCode = getIntent().getIntExtra(APP_VERIFICATION_CODE, 0);
        mCloseButton = (Button) findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            // close button
            @Override
            public void onClick(View arg0) {
                // Reports cancellation to any caller waiting for a result, then closes the screen.
                setResult(RESULT_CANCELED); // Set Result as Canceled
                finish();
            }
        });

        // EditText to enter verification code
        mETVerificationCode = ((EditText) findViewById(R.id.et_verification_code));
        // The watcher checks the field against the numeric-only pattern and uses the invalid-OTP
        // message; attemptLogin refuses to send while the field still carries an error.
        mETVerificationCode.addTextChangedListener(new PSTextWatcher(mETVerificationCode, null, false, new RegexWordValidator(
                getString(R.string.err_msg_invalid_otp), PSTextWatcherRegex.REGEX_NUMERIC_ONLY)));

        // Login button
        (findViewById(R.id.iv_login)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All validation and the network request happen inside attemptLogin; nothing is
                // checked here.
                attemptLogin();
            }
        });

        (findViewById(R.id.iv_regen)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Re-runs the password login so the server returns a new security number for a
                // fresh code.
                attemptRegenerateOTP();

            }
        });
    }

    /**
     * @param b
     *            whether the OTP has been regenerated
     */
    public static void setRegen(boolean b) {
        // Public and static, so code outside this activity can also set or clear the regenerate
        // state.
        isRegen = b;
    }

    public static boolean isRegen() {
        return isRegen;
    }

    /**
     * attempts to regenerate the OTP
     */
    private void attemptRegenerateOTP() {

        // Set before the request is sent, so attemptLogin switches to the regenerate branch from
        // this point on.
        setRegen(true);

        // Re-sends the user name and password held in TouchDoxApplication with the MOBILEAPI app
        // key.
        final RequestAuthLogin requestAuthLogin = new RequestAuthLogin(TouchDoxApplication.getmUserName(),
                TouchDoxApplication.getmPassword(), "MOBILEAPI", true);

        // Positional parameters in the same order as the other two calls in this class: path,
        // body, HTTP method, response class, null, request and accept content types, then the slot
        // that carries the token in those calls. That slot is null here because this is the login
        // itself.
        Object[] restParams = { "/auth/login", requestAuthLogin, "PUT", ResponseAuthLogin.class, null, "application/json", "application/json",
                null, null, "" };

        CallbackInterface callbackForAsync = new CallbackInterface() {
            @Override
            public void run(Object result) {
                // A null result or any other type counts as failure and leads to the alert below.
                if (result != null && result instanceof ResponseAuthLogin) {
                    ResponseAuthLogin authLogin = (ResponseAuthLogin) result;
                    // When the token is null, no new number is stored, yet the toast below still
                    // appears.
                    AuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
                    if (authenticationToken != null) {
                        LoginAuthBO loginAuth = new LoginAuthBO();
                        loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
                        loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
                        loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
                        loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
                        loginAuth.setUserName(requestAuthLogin.getAuthCommand().getUserName());
                        // computeSHAHash also overwrites the SHAHash field.
                        String hashPass = computeSHAHash(requestAuthLogin.getAuthCommand().getPassword());
                        loginAuth.setPassword(hashPass);
                        loginAuth.setAppKey(requestAuthLogin.getAuthCommand().getAppKey());
                        // The only value carried out of this callback; attemptLogin sends it
                        // instead of mApplicationVerificationCode while isRegen is true.
                        applicationVerificationCode = loginAuth.getApplicationSecurityNumber();

                    }
                    // Shown whenever a ResponseAuthLogin arrives, whether or not it held a token;
                    // 2000 is the display time given to the toast.
                    TextUtilities.showSuperToast(OTPVerificationActivity.this, R.string.msg_for_otp, 2000);

                } else {
                    // Any failure of the regenerate login is reported as an unrecognised user name
                    // or password.
                    TextUtilities.showAlertDialog(OTPVerificationActivity.this,
                            getString(R.string.err_msg_username_or_password_not_recognized));
                }
            }
        };
        @SuppressWarnings("unchecked")
        TextUtilities.RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin>(callbackForAsync,
                restParams);
        // The empty array only satisfies execute's varargs; the task works from the restParams
        // given to its constructor.
        asyncTask.execute(new RequestAuthLogin[0]);

    }

    /**
     * called on successful login
     * 
     * @param adxBusinessObject
     * @param userName
     */
    private void onLoginSuccess(Object adxBusinessObject, String userName) {
        // on successful login,
        // 1) store the user name and token
        // 2) show profile activity

        LoginAuthBO loginAuth = (LoginAuthBO) adxBusinessObject;
        getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
        TouchDoxApplication.setmUserName(userName);
        // A positive number means a one-time code is still required. For example, 4821 relaunches
        // this screen carrying 4821, while 0 or less treats the token as final.
        int applicationVerificationCode = loginAuth.getApplicationSecurityNumber();
        if (applicationVerificationCode > 0) {
            // Starts a fresh instance of this same activity with the new number and finishes the
            // current one, so the current screen is replaced.
            Intent intent = new Intent(OTPVerificationActivity.this, OTPVerificationActivity.class);
            intent.putExtra(APP_VERIFICATION_CODE, applicationVerificationCode);
            startActivity(intent);
            TouchDoxApplication.setTwoFactorEnable(true);
            finish();
        } else {
            // The token is stored before checkPaidUser runs, because that request reads it back
            // from TouchDoxApplication.
            TouchDoxApplication.setmToken(loginAuth.getAuthenticationToken());
            checkPaidUser();
            mUtils.loadUserProfile(this);
            finish();
        }
    }

    private void checkPaidUser() {
        Log.d("MTK", "METHOD START : checkPaidUser()");
        // The POST body carries only the user name; the current token sits in the same slot
        // position used by the two-factor call.
        Object[] restParams = { "/userProfile/checkPaidUser", new RequestCheckPaidUser(TouchDoxApplication.getmUserName()), "POST", String.class, null,
                "application/json", "application/json", TouchDoxApplication.getmToken(), null, ""};

        IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);
        // When no online data manager is returned, the paid flag is left untouched and nothing is
        // reported.
        if (onlineOnlyDataManager != null) {
            onlineOnlyDataManager.getUserHelper().checkPaidUser(restParams, new IAdxDataManagerCallback() {

                @Override
                public void onSuccess(Object adxBusinessObject) {
                    Log.d("MTK", "INFO : onSuccess()=" + adxBusinessObject);
                    // The result is unboxed as a Boolean, so the helper must deliver a non-null
                    // Boolean here.
                    if ((Boolean) adxBusinessObject) {
                        TouchDoxApplication.setPaid(true);
                    } else {
                        TouchDoxApplication.setPaid(false);
                    }
                    
                    boolean isPaidUser = (Boolean)adxBusinessObject;
                    // Also saved in default preferences under IS_PAID_USER so it outlives the
                    // process; commit writes synchronously. attemptLogin clears these preferences
                    // when a different user signs in.
                    SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(OTPVerificationActivity.this);
                    SharedPreferences.Editor editor = defaultPreferences.edit();
                    editor.putBoolean("IS_PAID_USER", isPaidUser);
                    editor.commit();
                }

                @Override
                public void onError(AdxDataError error) {
                    Log.d("MTK", "INFO : onError()=" + error);
                    // Failure is only logged, and TouchDoxApplication keeps its earlier paid flag.
                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                }
            });
        }
    }

    /**
     * computes the SHA-1 Hash from the password
     * 
     * @param password
     *            user entered password
     * @return password in SHA-1 hash
     */
    public String computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            // On failure to get SHA-1, only a log line is written.
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // The password is hashed as ASCII bytes. Characters outside ASCII become the charset's
            // replacement byte, so "é" and "?" produce the same digest.
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A SHA-1 digest is always 20 bytes.
        byte[] data = mdSha1.digest();
        try {
            // convertToHex Base64-encodes the digest. The 20 bytes form six full 3-byte groups
            // plus 2 left over, giving 24 + 4 = 28 characters that end in one '=' pad.
            SHAHash = convertToHex(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return SHAHash;
    }

    /**
     * encodes the bytes as Base64
     * 
     * @param data
     * @throws IOException
     */
    private static String convertToHex(byte[] data) throws IOException {

        StringBuffer sb = new StringBuffer();
        // Encodes the whole array with NO_OPTIONS; the StringBuffer only copies the result.
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();

    }

    /**
     * performs two factor authentication
     * 
     */
    private void attemptLogin() {
        // EditText is empty
        if (mETVerificationCode.getText().toString().trim().length() == 0) {
            // Blank or whitespace-only input marks the field, with the message wrapped in black
            // font HTML for the error popup.
            mETVerificationCode.setError(Html.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
        } else if (mETVerificationCode.getError() != null) {
            // An error left by the numeric watcher blocks submission; 2750 is the toast duration
            // argument.
            TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors, 2750);
        } else {
            // The code is sent untrimmed, even though the blank test above used the trimmed text.
            String verificationCode = mETVerificationCode.getText().toString();
            // Always true at this point, because the trimmed text was already non-empty.
            if (verificationCode.length() > 0) {
                // Picks the security number: after a regenerate, the one from that response;
                // otherwise the one from the intent.
                if (isRegen) {
                    // isRegen is cleared only once a positive regenerated number has been used, so
                    // later attempts go back to mApplicationVerificationCode.
                    if (applicationVerificationCode > 0) {
                        requestTwoFactorLogin = new RequestTwoFactorLogin(TouchDoxApplication.getmUserName(), applicationVerificationCode,
                                verificationCode, true);
                        setRegen(false);
                    }

                } else {
                    requestTwoFactorLogin = new RequestTwoFactorLogin(TouchDoxApplication.getmUserName(), mApplicationVerificationCode,
                            verificationCode, true);
                }
                // Unlike the regenerate login, this call passes the current token from
                // TouchDoxApplication in the token slot.
                Object[] restParams = { "/auth/twoFactorLogin", requestTwoFactorLogin, "PUT", ResponseAuthLogin.class, null,
                		"application/json", "application/json",
                        TouchDoxApplication.getmToken(), null, "" };
                
                CallbackInterface callbackInterface = new CallbackInterface() {
                    @Override
                    public void run(Object result) {
                        // Anything other than a ResponseAuthLogin, including null, takes the
                        // wrong-code branch at the end.
                        if (result != null && result instanceof ResponseAuthLogin) {
                            final ResponseAuthLogin authLogin = (ResponseAuthLogin) result;
                            // getAuthenticationToken is used without a null check, so a successful
                            // response here must carry a token.
                            ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();
                            AuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
                            // The token is saved first, so the preferences written below and the
                            // stored login record use the two-factor token.
                            TouchDoxApplication.setmToken(authLogin.getAuthenticationToken().getAuthenticationToken());
                            if (obfUserDetails != null) {

                                // Removing every user before the insert leaves the user table
                                // holding only the profile just received.
                                UserDBHelper.getInstance(OTPVerificationActivity.this).removeAllUsers();
                                UserDBHelper.getInstance(OTPVerificationActivity.this).insertUserProfile(obfUserDetails);
                                
                                
                                TouchDoxApplication.setPaid(obfUserDetails.isPaidUser());
                                
                                TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
                                TouchDoxApplication.setmEmailAddress(obfUserDetails.getEmailAddress());

                                TouchDoxApplication.setOTPEnabled(obfUserDetails.isOtpRequired());

                                if (obfUserDetails.getAlternateEmailAddress() != null) {
                                    TouchDoxApplication.setmAlternateEmailAddress(obfUserDetails.getAlternateEmailAddress());
                                }
                                TouchDoxApplication.setmLandingPage(obfUserDetails.getLandingPage());

                                if (obfUserDetails.getNomineeId() != null) {
                                    TouchDoxApplication.setNominee(true);
                                    TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
                                }

                                // The landing page is compared without a null check. The
                                // quick-setup page marks both first-time flags, although the
                                // same-user branch below can reset the sign-in flag.
                                if (obfUserDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen")) {
                                    TouchDoxApplication.setFirstTimeNomSignIn(true); // used
                                                                                     // for
                                                                                     // firsttime
                                                                                     // nominee
                                                                                     // sign
                                                                                     // in
                                    TouchDoxApplication.setFirstTimeSignIn(true);
                                }
                                // store user name and token
                                SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();

                                // Previous user name, or empty when none is saved; it is compared
                                // below to detect a different account.
                                String oldUserName = preferences.getString(getString(R.string.username), "");
                                preferences.getString(getString(R.string.email), "");
                                TouchDoxApplication.getUpdateCount();
                                // Falls back to the in-memory count when nothing is saved under
                                // this key. With a count of 7, a server value of 9 requests a
                                // metadata refresh, while 7 does not. A null server count leaves
                                // the flag as it was.
                                long oldUpdateCount = preferences.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
                                System.out.println("update::::::::" + oldUpdateCount);
                                if (obfUserDetails.getUpdateCount() != null) {
                                    if (oldUpdateCount != obfUserDetails.getUpdateCount()) {
                                        TouchDoxApplication.setToCallMetaData(true);
                                    } else {
                                        TouchDoxApplication.setToCallMetaData(false);
                                    }
                                }

                                if (obfUserDetails.isPaidUser()) {
                                    TouchDoxApplication.setPaid(true);
                                } else {
                                    TouchDoxApplication.setPaid(false);
                                }

                                // A different user, compared case-insensitively, wipes all default
                                // preferences, including IS_PAID_USER, and marks a first-time
                                // sign-in. The same user clears that flag, overriding the
                                // quick-setup case above.
                                if (!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {

                                    SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    SharedPreferences.Editor editor1 = defaultPreferences.edit();
                                    editor1.clear();
                                    editor1.commit();
                                    TouchDoxApplication.setFirstTimeSignIn(true); // for
                                                                                  // first
                                                                                  // time
                                                                                  // sign
                                                                                  // in
                                                                                  // of
                                                                                  // user
                                } else {
                                    TouchDoxApplication.setFirstTimeSignIn(false);
                                }
                                // Written only after the comparison above, so that comparison
                                // still saw the previous user name.
                                editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
                                editor.putString(getString(R.string.email), TouchDoxApplication.getmEmailAddress());
                                editor.putString(getString(R.string.authentication_token), TouchDoxApplication.getmToken());

                                editor.commit();
                                if (obfUserDetails.getUpdateCount() != null) {
                                    // Stored after the comparison at the top, so that check used
                                    // the old count.
                                    TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
                                    System.out.println("Update Count is::::::::" + TouchDoxApplication.getUpdateCount());
                                }

                                // Only switches the flag on; a false value leaves any earlier
                                // setting in place.
                                if (obfUserDetails.isPrivateFolderCodeEnable()) {
                                    TouchDoxApplication.setPrivateCodeEnabled(true);
                                }

                            }

                            // The login record is built even when user details are missing, from
                            // the token fields and the current user name.
                            LoginAuthBO loginAuth = new LoginAuthBO();
                            loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
                            loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
                            loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
                            loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
                            loginAuth.setUserName(TouchDoxApplication.getmUserName());
                            if (obfUserDetails != null) {
                                loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
                                loginAuth.setPaid(obfUserDetails.isPaidUser());
                            }
                            // The record stores the SHA-1 Base64 digest of the password held in
                            // TouchDoxApplication, not the password text.
                            String hashPass = computeSHAHash(TouchDoxApplication.getmPassword());
                            loginAuth.setPassword(hashPass);
                            // Same app key the regenerate login sends.
                            loginAuth.setAppKey("MOBILEAPI");

                            // Old login data is removed first so the new record takes its place.
                            LoginDBHelper.getInstance(OTPVerificationActivity.this).removeLoginData(OTPVerificationActivity.this);
                            LoginDBHelper.getInstance(OTPVerificationActivity.this).insertLoginData(OTPVerificationActivity.this, loginAuth);

                            // Order of precedence: a quick upload returns RESULT_OK and closes;
                            // otherwise a first-time sign-in loads the profile through myInitData;
                            // only the remaining case looks for pending uploads.
                            if (TouchDoxApplication.isQuickUpload()) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (TouchDoxApplication.isFirstTimeSignIn()) {
                                // get profile here
                                mUtils.myInitData(OTPVerificationActivity.this);
                            } else {

                                // Upload documents left in the UploadContainer
                                // folder
                                FilesUtility.createSDFolderIfNotExist();
                                // Built from the external storage root, a dot-prefixed root folder
                                // name and the upload container folder name.
                                File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                                        + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
                                if (filePath.exists()) {
                                    String[] files = filePath.list();

                                    if (files.length > 0) {
                                        // Counts outstanding lookups, one per file. Each callback
                                        // decrements it whether it succeeds or fails, and only the
                                        // one that reaches 0 starts data loading. With 3 files the
                                        // count goes 2, 1, 0, so only the third callback runs
                                        // initMetaData or initData.
                                        final AtomicInteger remaining = new AtomicInteger(files.length);
                                        // MyService sends the waiting files one after another, so it is started once, for the first.
                                        final AtomicBoolean started = new AtomicBoolean();
                                        for (String f : files) {
                                            System.out.println("Files :::::::" + f);
                                            UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

                                                @Override
                                                public void onSuccess(Object adxBusinessObject) {
                                                    ArrayList<DocumentDto> localDocList = new ArrayList<DocumentDto>();
                                                    localDocList = (ArrayList<DocumentDto>) adxBusinessObject;

                                                    for (DocumentDto doc : localDocList) {
                                                        // getAndSet returns the previous value, so the first
                                                        // document seen across all callbacks starts the
                                                        // service and every later one breaks out of the
                                                        // loop.
                                                        if (started.getAndSet(true)) break;
                                                        TouchDoxApplication.setmDocumentDto(doc);
                                                        startService(new Intent(OTPVerificationActivity.this, MyService.class));
                                                    }
                                                    // Callbacks that are not the last one stop here.
                                                    if (remaining.decrementAndGet() > 0) return;
                                                    // The metadata refresh is chosen when the stored
                                                    // update count differed from the server's.
                                                    if (TouchDoxApplication.isToCallMetaData()) {

                                                        mUtils.initMetaData(OTPVerificationActivity.this);

                                                    } else {

                                                        mUtils.initData(OTPVerificationActivity.this);

                                                    }

                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    // Failed lookups still count down, so one error
                                                    // cannot keep data loading from starting.
                                                    if (remaining.decrementAndGet() > 0) return;
                                                    if (TouchDoxApplication.isToCallMetaData()) {

                                                        mUtils.initMetaData(OTPVerificationActivity.this);

                                                    } else {

                                                        mUtils.initData(OTPVerificationActivity.this);

                                                    }

                                                }
                                            });
                                        }

                                    } else {
                                        // get full data here
                                        if (TouchDoxApplication.isToCallMetaData()) {
                                            // No files are waiting, so data loading starts at
                                            // once, using the same metadata choice.
                                            mUtils.initMetaData(OTPVerificationActivity.this);
                                        } else {
                                            mUtils.initData(OTPVerificationActivity.this);
                                        }
                                    }
                                }
                            }

                        } else {
                            // Wrong code or failed request: the field is cleared so the user can
                            // type a new code.
                            TextUtilities.showSuperToast(OTPVerificationActivity.this, R.string.err_msg_incorrect_otp_code, 2000);
                            mETVerificationCode.setText("");
                        }

                    }
                };
                
                TextUtilities.RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin>(callbackInterface,
                        restParams);
                asyncTask.execute(new RequestTwoFactorLogin[0]);
            }

        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onStart() {
        // activityStart here and activityStop in onStop bracket the period the screen is visible
        // for analytics.
        super.onStart();

        // send google analytics data
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        // send google analytics data
        EasyTracker.getInstance(this).activityStop(this);
    }

}
