/*
 * Runs the advanced-security settings screen, where the user switches one-time-password sign-in on
 * or off and adds, changes or removes an alternate email address. onCreate seeds the toggle and
 * the email row from flags and the address held in TouchDoxApplication, and wires the listeners.
 * The toggle only records the wanted state in mNewStatus, and the save button hands it to
 * saveTwoFactorStatus, which posts it only if it differs from the stored state and then closes the
 * screen. Adding or changing an address runs a chain: the dialog's confirm button, then checkemail
 * for a local format check, then checkEmailValidation for a server check, then
 * alternateEmailAddress for the update. Removal posts an empty address directly. Each request runs
 * as a RestExecAsyncTask whose callback updates the shared fields and views.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.RequestAlternateEmailAddress;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestTwoFactorAuth;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

import java.util.ArrayList;

/**
 * Secure the account by turning OTP ON/OFF
 */
public class SecurityPlus extends BaseActivity {

    private ImageButton mBackButton;
    private Button mCloseButton;
    private ToggleButton mToggleBtn;
    /**
     * State the OTP toggle had when the screen opened; saveTwoFactorStatus compares it with
     * mNewStatus to decide whether any request is needed.
     */
    private boolean mExistingStatus;
    /**
     * State the user has chosen with the toggle; it is kept equal to mExistingStatus until the
     * toggle is tapped.
     */
    private boolean mNewStatus;
    private AutoCompleteTextView mEmailAddress;
    /**
     * The alternate-address dialog most recently built; each showEmailDialog call replaces it, and
     * its buttons dismiss whichever dialog is stored here.
     */
    private Dialog dialog;
    /**
     * Result of the server check in checkEmailValidation; it is false before any check and keeps
     * its last value when the server gives no reply.
     */
    protected boolean mEmailAddressValid;
    private TextView mAddAlternateEmail;
    private TextView mETAlternateEmail;
    /**
     * Adapter for the dialog's autocomplete list; showContact builds it, and showEmailDialog
     * builds it again over the same emailList.
     */
    ArrayAdapter<String> adapter;
    /**
     * Suggestions for the address field, taken from TouchDoxApplication's email list, or an empty
     * list when that list is null.
     */
    private ArrayList<String> emailList;
    /**
     * Last alternate address known to be saved. It decides whether the email row shows the remove
     * icon and the modify link, prefills the dialog, and lets alternateEmailAddress skip the
     * update when nothing changed. It may be null after it is loaded from TouchDoxApplication.
     */
    private String previousUlternateEmailAddress = "";
    private TextView mModifyView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("SecurityPlus start");
        // This value comes from the two-factor flag; the OTP flag read further down replaces it
        // before anything uses it.
        mExistingStatus = TouchDoxApplication.isTwoFactorEnable();
        setContentView(R.layout.activity_security_plus);
        // Set Heading
        ((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities
                .getBoldText(getString(R.string.advance_secuty)));
        // Hide the shared header's search action on this screen.
        findViewById(R.id.action_search_button).setVisibility(View.GONE);

        mAddAlternateEmail = (TextView) findViewById(R.id.addEmail);

        mModifyView = (TextView) findViewById(R.id.modify_Email);

        mToggleBtn = (ToggleButton) findViewById(R.id.toggle_email_alert);
        // The listener only records the chosen state; nothing is sent until the save button is
        // pressed.
        mToggleBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mToggleBtn.isChecked()) {
                    //OTP enabled
                    mNewStatus = true;
                } else {
                    //OTP disabled
                    mNewStatus = false;
                }
            }
        });

        mETAlternateEmail = (TextView) findViewById(R.id.et_alternate_email);

        // The OTP flag is the state the toggle shows and the state the save comparison starts
        // from.
        mExistingStatus = TouchDoxApplication.isOTPEnabled();
        // Start from the stored status so saving without a change keeps it
        mNewStatus = mExistingStatus;
        if (mExistingStatus) {
            mToggleBtn.setChecked(true);
        } else {
            mToggleBtn.setChecked(false);
        }

        previousUlternateEmailAddress = TouchDoxApplication.getmAlternateEmailAddress();
        // A stored non-empty address swaps the row's left icon and shows the modify link; a null
        // or empty one leaves the row in its add state.
        if (previousUlternateEmailAddress != null && !previousUlternateEmailAddress.isEmpty()) {
            mAddAlternateEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.admin, 0, 0, 0);
            mModifyView.setVisibility(View.VISIBLE);
            if (mETAlternateEmail != null) {
                mETAlternateEmail.setText(previousUlternateEmailAddress);

            }

        }

        // The modify link always reopens the dialog, prefilled with the saved address.
        mModifyView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmailDialog();
            }
        });

        // The same view adds or removes: with an address shown it removes it right away, and with
        // the field empty it opens the dialog to enter one.
        mAddAlternateEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mETAlternateEmail != null && mETAlternateEmail.getText().toString().trim().length() > 0) {
                    removeEmailAddress();
                } else {
                    showEmailDialog();
                }
            }
        });

        mETAlternateEmail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        // The shared header's action button serves as save here; onDestroy hides it again.
        View actionSaveButton = findViewById(R.id.action_button);
        actionSaveButton.setVisibility(View.VISIBLE);
        actionSaveButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveTwoFactorStatus();
            }
        });
        // Fills emailList before any dialog can be opened, so showEmailDialog always has a
        // non-null list for its adapter.
        showContact();

        // Back button
        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SecurityPlus.this.finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
    }

    /**
     * Clears the alternate address by posting an empty one for the current user. On a "true" reply
     * it sets the stored address to null, empties the field, restores the add icon, hides the
     * modify link and resets previousUlternateEmailAddress to an empty string. Any other reply,
     * including none, shows a generic error toast and leaves the screen as it was.
     */
    private void removeEmailAddress() {
        RequestAlternateEmailAddress mEmailAddress1 = new RequestAlternateEmailAddress(
                TouchDoxApplication.getmUserName(), "");

        // Positional request arguments in the layout this class's requests share: endpoint path
        // first, request body second, HTTP method third and expected reply type fourth.
        Object[] mParamsForAsync = new Object[]{
                "/enrich/updateAlternateEmailAddress", mEmailAddress1,
                "POST", String.class, null, "application/json",
                "application/json", TouchDoxApplication.getmToken(), "", "",
        };
        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object obj) {
                // Success is a reply whose text equals "true", in any letter case.
                if (obj != null && obj.toString().equalsIgnoreCase("true")) {
                    TouchDoxApplication.setmAlternateEmailAddress(null);
                    if (mETAlternateEmail != null) {
                        mETAlternateEmail.setText("");
                        mAddAlternateEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addicony, 0, 0, 0);

                        mModifyView.setVisibility(View.INVISIBLE);
                        previousUlternateEmailAddress = "";
                    }
                } else {
                    TextUtilities.showSuperToast(SecurityPlus.this,
                            R.string.error_occured, 2000);
                }
            }
        };
        TextUtilities check = new TextUtilities(SecurityPlus.this);
        RestExecAsyncTask<RequestAlternateEmailAddress, String> obj = check.new RestExecAsyncTask<RequestAlternateEmailAddress, String>(
                callbackInterface, mParamsForAsync);
        obj.execute();
    }

    /**
     * Builds and shows a fresh dialog for entering the alternate address. It is prefilled with the
     * saved address, offers autocomplete from emailList, and on confirm hands off to checkemail.
     */
    private void showEmailDialog() {
        dialog = new Dialog(SecurityPlus.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Color 0 is fully transparent in ARGB, so only the layout's own drawing shows around the
        // dialog.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.invite_dialog);
        mEmailAddress = (AutoCompleteTextView) dialog
                .findViewById(R.id.et_email_address);
        // A null address is skipped here, and an empty one prefills nothing with the cursor at 0.
        // For a saved address of 12 characters the cursor goes to position 12, after the last
        // character.
        if (previousUlternateEmailAddress != null) {
            mEmailAddress.setText(previousUlternateEmailAddress);
            mEmailAddress.setSelection(previousUlternateEmailAddress.length());
        }

        adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
                R.id.label, emailList);
        // Suggestions appear after a single typed character.
        mEmailAddress.setThreshold(1);
        mEmailAddress.setAdapter(adapter);
        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The cancel icon and the close button behave the same: both dismiss the dialog without
        // saving.
        dialog.findViewById(R.id.iv_cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });

        dialog.findViewById(R.id.iv_invite).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog can be dismissed first because mEmailAddress still holds the typed
                // text that checkemail reads.
                if (dialog != null) {
                    dialog.dismiss();
                }
                checkemail();

            }
        });
        dialog.show();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Local check before any network call: null, blank or badly formed input shows a toast and
     * stops there, and only a well-formed trimmed address goes on to the server check.
     */
    private void checkemail() {
        if (mEmailAddress.getText() == null
                || mEmailAddress.getText().toString().trim().length() == 0
                || !TextUtilities.isEmailValid(mEmailAddress.getText().toString().trim())) {
            TextUtilities.showSuperToast(getApplicationContext(), R.string.err_msg_enter_valid_email, 2000);
        } else {
            checkEmailValidation();

        }

    }

    /**
     * Asks the server whether the typed address is acceptable and stores the answer in
     * mEmailAddressValid. The callback then calls alternateEmailAddress for every reply, including
     * a null one.
     */
    public boolean checkEmailValidation() {
        Object[] mParamsForAsync = new Object[]{
                "/userProfile/validateEmailAddress/"
                        + mEmailAddress.getText().toString(), null, "GET",
                String.class, null, "application/json", "application/json",
                TouchDoxApplication.getmUserName(), null, "", };
        CallbackInterface mCallbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object obj) {
                // A null reply leaves mEmailAddressValid as it was: false before any check, or the
                // previous result after one.
                if (obj != null) {
                    String response = obj.toString();
                    if (response.equalsIgnoreCase("true")) {
                        mEmailAddressValid = true;
                    } else {
                        mEmailAddressValid = false;
                    }
                }
                alternateEmailAddress();
            }
        };
        RestExecAsyncTask<Void, String> taskExce = mUtils.new RestExecAsyncTask<Void, String>(
                mCallbackForAsync, mParamsForAsync, true, false);
        taskExce.execute();
        return mEmailAddressValid;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        findViewById(R.id.action_button).setVisibility(View.GONE);
    }

    private void fetchInvitee() {
        Object[] mParamsForAsync = new Object[]{
                "/subaccounts/InvitationInfo/"
                        + TouchDoxApplication.getmUserName(), TouchDoxApplication.getmUserName(), "GET",
                ResponseInvitationInfo.class, null, "application/json", "application/json",
                TouchDoxApplication.getmToken(), null, ""};
        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object obj) {
                if (obj != null && obj instanceof ResponseInvitationInfo) {
                    showContact();
                } else {
                    showContact();

                }

            }
        };
        RestExecAsyncTask<Void, ResponseInvitationInfo> obj = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
                callbackInterface, mParamsForAsync);
        obj.execute();
    }

    /**
     * Refreshes emailList from TouchDoxApplication, falling back to a new empty list when none is
     * held, and rebuilds the adapter over it; the list is also returned.
     */
    private ArrayList<String> showContact() {
        emailList = new ArrayList<String>();
        if (TouchDoxApplication.getmEmailList() != null) {
            emailList = TouchDoxApplication.getmEmailList();
        }
        adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
                R.id.label, emailList);

        return emailList;
    }


    private void _loadUserProfile(Activity activity,
                                  ResponseAuthLoadUserProfile responseUserProfile) {

        ObfUserDetails objUserDetails = responseUserProfile.getObfUserDetails();
        mExistingStatus = objUserDetails.isOtpRequired();
        if (mExistingStatus) {
            mToggleBtn.setChecked(true);
        } else {
            mToggleBtn.setChecked(false);
        }

        previousUlternateEmailAddress = objUserDetails.getAlternateEmailAddress();
        if (previousUlternateEmailAddress != null && mETAlternateEmail != null) {
            mETAlternateEmail.setText(previousUlternateEmailAddress);
        }
    }

    private void laodUSerProfile() {
        Log.d("MTK", "INFO : laodUSerProfile()");
        RequestAuthLoadUserProfile reqLoadUserProfile = new RequestAuthLoadUserProfile(
                TouchDoxApplication.getmUserName());

        Object[] restParams = new Object[]{
                "/auth/loadUserProfile",
                reqLoadUserProfile, "PUT", ResponseAuthLoadUserProfile.class,
                null, "application/json", "application/json", null, null,
                getString(R.string.dialog_msg_getting_details)};

        IAdxDataManager browseDataManager = AdxDataManagerFactory
                .getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);

        if (browseDataManager != null) {
            browseDataManager.getUserHelper().loadUserProfile(restParams,
                    new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            Log.d("MTK", "INFO : onSuccess()="
                                    + adxBusinessObject);
                            ResponseAuthLoadUserProfile responseUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
                            _loadUserProfile(SecurityPlus.this,
                                    responseUserProfile);
                        }

                        @Override
                        public void onError(AdxDataError error) {
                            Log.d("MTK", "INFO : onError()=" + error);
                            if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
                                IAdxDataManager browseDataManager = AdxDataManagerFactory
                                        .getAdxDataManager(SecurityPlus.this,
                                                AdxDataRequestType.ONLINE_ONLY);
                                if (browseDataManager != null) {
                                    browseDataManager
                                            .getUserHelper()
                                            .loadUserProfile(
                                                    restParams,
                                                    new IAdxDataManagerCallback() {
                                                        @Override
                                                        public void onSuccess(
                                                                Object adxBusinessObject) {
                                                            Log.d("MTK",
                                                                    "INFO : onSuccess()="
                                                                            + adxBusinessObject);
                                                            ResponseAuthLoadUserProfile responseUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
                                                            UserDBHelper
                                                                    .getInstance(
                                                                            SecurityPlus.this)
                                                                    .removeAllUsers();
                                                            UserDBHelper
                                                                    .getInstance(
                                                                            SecurityPlus.this)
                                                                    .insertUserProfile(
                                                                            responseUserProfile
                                                                                    .getObfUserDetails());
                                                            _loadUserProfile(
                                                                    SecurityPlus.this,
                                                                    responseUserProfile);
                                                        }

                                                        @Override
                                                        public void onError(
                                                                AdxDataError error) {
                                                            Log.d("MTK",
                                                                    "INFO : onError()="
                                                                            + error);
                                                            Debug.log(error
                                                                    .getErrorMessage());
                                                        }
                                                    });
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Sends the toggle's chosen state only when it differs from the state the screen opened with;
     * when it is unchanged, the method just closes the screen. For example, opening with OTP off
     * and switching it on sends true, while switching it on and back off again sends nothing and
     * finishes.
     */
    private void saveTwoFactorStatus() {
        // Save the two-factor status to the web service
        if (mExistingStatus != mNewStatus) {

            // The request carries the user name and the new state.
            RequestTwoFactorAuth requestTwoFactorAuth = new RequestTwoFactorAuth(
                    TouchDoxApplication.getmUserName(), mNewStatus);

            Object[] restParams = new Object[]{
                    "/auth/twoFactorAuth",
                    requestTwoFactorAuth, "POST", String.class, null,
                    "application/json", "application/json",
                    TouchDoxApplication.getmToken(), "", ""};

            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object obj) {
                    // Only a "true" reply sets the stored two-factor and OTP flags to the
                    // requested state before the screen closes; any other reply shows an error.
                    if (obj == null || !obj.toString().equalsIgnoreCase("true")) {
                        TextUtilities.showSuperToast(SecurityPlus.this, R.string.error_occured, 2000);
                        return;
                    }
                    // Both app-wide flags are set together, so onCreate reads the new state on the
                    // next visit whichever flag it checks.
                    if (mNewStatus) {
                        TextUtilities.showSuperToast(SecurityPlus.this, R.string.success_msg_security_enabled, 2000);
                        TouchDoxApplication.setTwoFactorEnable(true);
                        TouchDoxApplication.setOTPEnabled(true);
                    } else {
                        TextUtilities.showSuperToast(SecurityPlus.this, R.string.success_msg_security_disabled, 2000);
                        TouchDoxApplication.setTwoFactorEnable(false);
                        TouchDoxApplication.setOTPEnabled(false);
                    }
                    // The screen closes only after a successful reply; after an error toast it
                    // stays open.
                    finish();
                }
            };
            RestExecAsyncTask<RequestTwoFactorAuth, String> obj = (new TextUtilities(
                    SecurityPlus.this)).new RestExecAsyncTask<RequestTwoFactorAuth, String>(
                    callbackInterface, restParams);
            obj.execute();
        } else {
            finish();
        }
    }

    /**
     * Final step of the add/change chain, run after the server check. A failed check shows the
     * already-registered toast. A passed check with an address equal to
     * previousUlternateEmailAddress goes to saveTwoFactorStatus instead of an update, and that
     * call may send the toggle state and closes the screen. A different address is posted, and on
     * a "true" reply it becomes the stored address and is shown in the row.
     */
    private void alternateEmailAddress() {

        if (mEmailAddressValid) {
            // A null previous address becomes empty so that equals can be called on it in the
            // comparison below.
            if (previousUlternateEmailAddress == null) {
                previousUlternateEmailAddress = "";
            }
            String currentAlternateAddress = mEmailAddress.getText().toString();

            // The match is exact, so case and spaces count: text equal character for character to
            // the saved address sends no update, and any difference is posted.
            if (previousUlternateEmailAddress != null && previousUlternateEmailAddress.equals(currentAlternateAddress)) {
                saveTwoFactorStatus();
            } else {
                // A non-empty address that fails the format check is marked with an error on the
                // alternate email view instead of being sent.
                if (currentAlternateAddress.length() > 0 && !TextUtilities.isEmailValid(currentAlternateAddress)) {
                    mETAlternateEmail
                            .setError(TextUtilities
                                    .getColoredText(
                                            getString(R.string.err_msg_email_address_not_valid),
                                            "black"));
                } else {
                    RequestAlternateEmailAddress mEmailAddress1 = new RequestAlternateEmailAddress(
                            TouchDoxApplication.getmUserName(), currentAlternateAddress);

                    Object[] mParamsForAsync = new Object[]{
                            "/enrich/updateAlternateEmailAddress", mEmailAddress1,
                            "POST", String.class, null, "application/json",
                            "application/json", TouchDoxApplication.getmToken(), "", "",
                    };
                    CallbackInterface callbackInterface = new CallbackInterface() {

                        @Override
                        public void run(Object obj) {
                            // On success the field text becomes the stored address, and it is read
                            // back into previousUlternateEmailAddress so later comparisons match
                            // what was stored.
                            if (obj != null && obj.toString().equalsIgnoreCase("true")) {
                                TouchDoxApplication.setmAlternateEmailAddress(mEmailAddress.getText().toString());
                                previousUlternateEmailAddress = TouchDoxApplication.getmAlternateEmailAddress();
                                // Only a non-empty stored address switches the row to its other
                                // icon and shows the modify link, as in onCreate.
                                if (previousUlternateEmailAddress != null && !previousUlternateEmailAddress.isEmpty()) {
                                    mAddAlternateEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.admin, 0, 0, 0);
                                    mModifyView.setVisibility(View.VISIBLE);
                                    if (mETAlternateEmail != null) {
                                        mETAlternateEmail
                                                .setText(previousUlternateEmailAddress);
                                    }
                                }
                            } else {
                                TextUtilities
                                        .showSuperToast(
                                                SecurityPlus.this,
                                                R.string.error_occured,
                                                2000);
                            }
                        }
                    };
                    TextUtilities check = new TextUtilities(
                            SecurityPlus.this);
                    RestExecAsyncTask<RequestAlternateEmailAddress, String> obj = check.new RestExecAsyncTask<RequestAlternateEmailAddress, String>(
                            callbackInterface, mParamsForAsync);
                    obj.execute();
                }
            }
        } else {
            // Reached when the server check did not answer "true", or gave no reply while the flag
            // was already false.
            TextUtilities.showSuperToast(
                    this,
                    getResources()
                            .getString(
                                    R.string.err_msg_email_id_already_registered),
                    2000);
        }
    }
}
