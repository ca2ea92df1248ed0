/*
 * Runs account sign-up: it collects an email address, username, password and country, checks the
 * email and username against the server while the user types, then creates the profile, logs in
 * and persists the session. Control runs onCreate → fetchCountrisList for the country list, then
 * text watchers → emailValidation/userNameValidation, which set two validity flags, then the
 * sign-up button → attemSignUp → signUp → login → _loadUserProfile. Nominee accounts continue
 * through fetchNomineeById → folderPermission → updateFolderPermission, while other accounts set
 * up local storage. Most server calls are TextUtilities async tasks configured by a ten-slot
 * Object array. Each step starts the next from its callback, so the chain advances only when the
 * previous reply arrives.
 */
package com.lansatra.touchdox.activities;

import com.welravik.activities.PasswordPolicyActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.LengthRangeWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.Enumeration;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestGetPermission;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.RequestUserProfileCreateUserProfile;
import com.lansatra.touchdox.dto.RequestUserTrailPlanCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseFindNomineeById;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sign-up screen whose form state lives in fields because callbacks that run later read and change
 * it: the validity flags, the selected country position, the progress dialog and the nominee
 * lists. The login callback may finish this activity to open OTP verification, and signUp opens
 * the tutorial right after requesting login, so later callbacks can arrive after this screen has
 * left the foreground.
 */
public class SignUpActivityAtBack extends BaseActivity {
    // GA tracker
    EasyTracker easyTracker;
    private View mBackButton;
    private TextUtilities mUtils;
    /**
     * The password input masks its text with PasswordTransformationMethod in onCreate. Its raw
     * text is read for sign-up, login and hashing.
     */
    private EditText mETEmailAddress, mETUsername, mTVPassword;
    /**
     * This view and the image on the next line both open the same dialog through showMsgDialog.
     */
    private TextView mIVYUserID;
    private ImageView mTVYUserID;
    /**
     * Shows the chosen country's description. attemSignUp treats empty text here as no country
     * chosen.
     */
    private TextView mTVCountries;
    /**
     * Switches between the form and the country list. showNext opens the list and showPrevious
     * returns to the form, so each path that opens the list needs a matching path that flips back.
     */
    private ViewFlipper mViewFlipper;
    private Button mCloseButton;
    private ListView mLVCountries;
    private CountriesListAdapter mCountriesListAdapter;
    private ArrayList<Enumeration> mListCountries;
    /**
     * Index into mListCountries of the chosen country. It starts at 0 and is set either by the
     * SIM-country match in fetchCountrisList or by a tap on the list, and signUp sends the entry
     * at this index.
     */
    private int mSelectedCountryPosition;
    /**
     * The two validity flags become true only in server-reply callbacks and are reset in onResume.
     * signUp does nothing unless mEmailAddressValid and mUserNameValid are both true.
     */
    private boolean mEmailAddressValid = false, mUserNameValid, mCountrySelected;
    /**
     * Progress dialog created in attemptSignUp. Later callbacks dismiss it, most of them after a
     * null check, because no other method in this class creates it.
     */
    private ProgressDialog mDialog;
    private TextView mTVYProfileID;
    /**
     * Holds whichever info dialog was shown last. The close buttons dismiss the dialog through
     * this field.
     */
    private Dialog dialog;
    /**
     * Usernames from the nominee reply whose folders the nominee gets access to. fetchNomineeById
     * replaces this list.
     */
    private List<String> mUserNameList = new ArrayList<String>();
    private List<Long> thumb_ids = new ArrayList<Long>();
    /**
     * Permission entries built by folderPermission and sent by updateFolderPermission. Entries are
     * only appended, so the list grows if folderPermission runs more than once.
     */
    private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
    private PermissionAssignmentDto permissionDto;
    private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
    private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
    /**
     * Ids of containers, and on the next line of uncategorized bins, whose owner appears in
     * mUserNameList. folderPermission turns each id into a read-only permission.
     */
    private List<Integer> mContainerId = new ArrayList<Integer>();
    private List<Long> mUnContainerId = new ArrayList<Long>();
    /**
     * Last digest string produced by computeSHAHash, which is also what it returns.
     */
    private String SHAHash;
    private UserDocumentWithMasterBinDto mUserNomineeListDtos;
    /**
     * Set by fetchNomineeById to the last name in the permission list. It is used as the owner in
     * every permission entry.
     */
    private String ownerName;
    public static final String EMAIL_ADDRESS = "email address";
    public static final String USER_NAME = "userName";
    public static final String PASSWORD = "password";
    /**
     * Credentials copied from TouchDoxApplication at the start of login. The login callback and
     * loadProfileUser read them to build the stored LoginAuthBO and the password hash.
     */
    String password;
    String userName;
    /**
     * Flag value 0 passed to Base64.encodeToString in convertToHex. It equals Base64.DEFAULT.
     */
    public static int NO_OPTIONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("SignUpActivity start");
        setContentView(R.layout.activity_sign_up);

        // Both flags start false and only server replies set them true, so sign-up stays blocked
        // until each field has been checked remotely.
        mEmailAddressValid = false;
        mUserNameValid = false;
        mUtils = new TextUtilities(this);
        mListCountries = new ArrayList<Enumeration>();
        mCountriesListAdapter = new CountriesListAdapter();

        ((ImageView) findViewById(R.id.activity_heading_icon)).setVisibility(View.VISIBLE);
        // The header button acts as back: it finishes this screen with the reverse transition.
        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });

        // Tapping the policy text opens the in-place dialog from showMsgDialogforprivacypolicy.
        mTVYProfileID = (TextView) findViewById(R.id.tv_password_policy);
        mTVYProfileID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMsgDialogforprivacypolicy();
            }
        });

        mLVCountries = (ListView) findViewById(R.id.lvCountries);
        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

        mETEmailAddress = (EditText) findViewById(R.id.et_email_address);
        // emailWatcher calls emailValidation on every text change, so each edit sends a server
        // request whose reply sets mEmailAddressValid.
        mETEmailAddress.addTextChangedListener(emailWatcher);
        mETUsername = (EditText) findViewById(R.id.et_username);

        mTVPassword = (EditText) findViewById(R.id.et_password);
        mTVYUserID = (ImageView) findViewById(R.id.tv_yuId);

        mIVYUserID = (TextView) findViewById(R.id.iv_yuId);

        mIVYUserID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMsgDialog();
            }
        });

        mTVYUserID.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMsgDialog();
            }
        });

        mTVPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        mTVCountries = (TextView) findViewById(R.id.tv_country);
        // The adapter reads mListCountries directly, so the list only shows what has been loaded.
        // notifyDataSetChanged in fetchCountrisList refreshes it after a load.
        mLVCountries.setAdapter(mCountriesListAdapter);

        // Local username rules: a length validator built with 32 and 4 and the over-32 and under-4
        // messages, plus an alphanumeric-and-underscore pattern. Failures surface as the field's
        // error, which attemSignUp treats as a blocker.
        mETUsername.addTextChangedListener(new PSTextWatcher(mETUsername, null, false, new LengthRangeWordValidator(getString(R.string.username_can_t_be_less_then_4_characters), getString(R.string.not_more_than_32_characters_allowed), 32, 4),
                new RegexWordValidator(getString(R.string.err_msg_only_alphanumeric_underscore_allowed), PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));

        // Added after PSTextWatcher, so the local rules run first on each change. userNameWatcher
        // then asks the server whether the name is available.
        mETUsername.addTextChangedListener(userNameWatcher);
        mETUsername.setOnLongClickListener(TextUtilities.disablePaste());

        mLVCountries.setOnItemClickListener(new CountriesListItemClickListener());

        // false means load quietly and preselect the SIM country instead of opening the list.
        fetchCountrisList(false);
    }

    /**
     * Reuses the dialog_y_user_id layout and swaps in the policy heading and message.
     * setCancelable(false) means the back key does not close it; only the close button does.
     */
    private void showMsgDialogforprivacypolicy() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_y_user_id);
        ((TextView) dialog.findViewById(R.id.dialog_head)).setText(R.string.privacy_policy_head);
        ((TextView) dialog.findViewById(R.id.dialog_message)).setText(R.string.password_policy);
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
        dialog.setCancelable(false);
    }

    /**
     * Same dialog with the layout's own texts. The dialog field is overwritten on each call, so a
     * close button dismisses whatever dialog the field holds at that moment.
     */
    private void showMsgDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_y_user_id);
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
        dialog.setCancelable(false);
    }

    @Override
    public void onBackPressed() {
        // When the country list is open, back returns to the form instead of leaving the screen.
        // INVISIBLE here and GONE in the item listener both fail the VISIBLE check on the next
        // back press.
        if (mLVCountries.getVisibility() == View.VISIBLE) {
            mViewFlipper.showPrevious();
            mLVCountries.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flags are cleared and fetched again because the server's answer may have changed while
        // the screen was away. Empty fields are skipped, so no request is sent for them.
        mEmailAddressValid = false;
        mUserNameValid = false;
        if (mETEmailAddress.getText().length() > 0) {
            emailValidation();
        }
        if (mETUsername.getText().length() > 0) {
            userNameValidation();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // easyTracker is stored here and read by the success callback in signUp, so onStart must
        // run before a sign-up reply arrives.
        easyTracker = EasyTracker.getInstance(this);
        // Start the tracker when the Activity starts
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop the tracker when the Activity stops
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Returns the SIM country ISO code in upper case, for example "de" becomes "DE", for a
     * case-insensitive match against the Enumeration codes. Any exception returns null, which
     * makes fetchCountrisList skip the preselection.
     */
    private String getCountryZipCode() {
        // Get the country code for prepopulating the country drop down based on region
        String countryIsoCode = "";
        try {
            TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            countryIsoCode = manager.getSimCountryIso().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            countryIsoCode = null;
        }

        return countryIsoCode;
    }

    /**
     * Dispatches clicks by view id. Opening the country list needs data: with an empty list it
     * shows a wait toast and fetches with isDisplayDialog true, so the reply itself opens the
     * list. The btn_feature case falls through into default, which only breaks.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country:
                if (mListCountries.size() > 0) {
                    mLVCountries.setVisibility(View.VISIBLE);
                    mLVCountries.setSelection(mSelectedCountryPosition);
                    mViewFlipper.showNext();
                } else {
                    TextUtilities.showSuperToast(this, R.string.loading_msg_please_wait, 2000);
                    fetchCountrisList(true);
                }
                break;
            case R.id.ll_terms_of_use:
                showTermsOfUse();
                break;
            case R.id.btn_sign_up:
                attemSignUp();
                break;
            case R.id.btn_feature:
                showFeatureDetails();
            default:
                break;
        }
    }

    /**
     * Starts the feature screen without a result, using the scan library's slide animations. The
     * terms screen below uses the same animations; the password-policy screen uses none.
     */
    private void showFeatureDetails() {
        Intent intent = new Intent(SignUpActivityAtBack.this, BusinessFeaturesActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    private void showPasswordPolicy() {
        Intent intent = new Intent(SignUpActivityAtBack.this, PasswordPolicyActivity.class);
        startActivity(intent);
    }

    private void showTermsOfUse() {
        Intent intent = new Intent(SignUpActivityAtBack.this, TermOfUseActivity.class);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }

    /**
     * Adapter over mListCountries that reads the list on every call, so count and items always
     * follow its current contents.
     */
    private class CountriesListAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public CountriesListAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mListCountries.size();
        }

        @Override
        public Object getItem(int position) {
            return mListCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycles row views when it can. Each row is cast to TextView below, so
            // item_simple_list_view must inflate a TextView root.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_simple_list_view, parent, false);
            }

            // Stripes the rows: positions 1, 3, 5 get the grey drawable and 0, 2, 4 get white.
            // Both branches set a background, so a recycled row never keeps its old stripe.
            if (position % 2 == 1) {
                //this is for odd numbered positions
                convertView.setBackgroundResource(R.drawable.list_item_greybackground);
            } else {
                convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
            }

            ((TextView) convertView).setText(((Enumeration) getItem(position)).getDescription());
            return convertView;
        }

    }

    private class CountriesListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            // Stores the tapped index, shows its description, flips back to the form and hides the
            // list with GONE.
            mSelectedCountryPosition = position;
            mTVCountries.setText(mListCountries.get(mSelectedCountryPosition).getDescription());
            mViewFlipper.showPrevious();
            mLVCountries.setVisibility(View.GONE);
        }

    }

    /**
     * Username watcher. Each change starts a server availability check, and afterTextChanged marks
     * a username that is empty or only whitespace.
     */
    private TextWatcher userNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            userNameValidation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
                mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
            }

            if (mETUsername.getError() != null)
                ;
        }

    };

    /**
     * Email watcher. onTextChanged asks the server on every change; afterTextChanged applies local
     * checks that mirror attemSignUp: empty after trim, badly formed per
     * TextUtilities.isEmailValid, or ending in the rejected domain.
     */
    private TextWatcher emailWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            emailValidation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // The checks run in sequence and each setError replaces the one before, so the last
            // failing rule decides the message shown.
            if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
                mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address), "black"));
            }
            if (mETEmailAddress.getText().toString().trim().length() > 0) {
                if (!TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
                    mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
                }
            }

            // The text is lower-cased first, so the rejected domain is caught in any
            // capitalisation.
            if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
                mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
            }
        }
    };


    /**
     * Password watcher. It shows the policy error while TextUtilities.matchPassword fails and a
     * tick drawable once it passes; afterTextChanged reports an empty field.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
                mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.err_msg_password_policy_not_met), "black"));
            } else {
                mTVPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tic, 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(mTVPassword.getText().toString())) {
                mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password), "black"));
            }
        }

    };

    /**
     * Loads the country enumeration through mUtils.fetchCountriesList and appends the reply to
     * mListCountries. With isDisplayDialog true it refreshes the adapter and opens the list at
     * mSelectedCountryPosition. With false it looks up the SIM country and, on a code match, makes
     * it the default label and selection. A null reply or one of another type changes nothing.
     */
    private void fetchCountrisList(final boolean isDisplayDialog) {
        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseUserProfileFetchEnumerationCountry) {
                    // addAll appends to the list rather than replacing it, which is why onClick
                    // fetches only while the list is empty.
                    mListCountries.addAll(((ResponseUserProfileFetchEnumerationCountry) result).getEnumeration());
                    if (isDisplayDialog) {
                        mCountriesListAdapter.notifyDataSetChanged();
                        mLVCountries.setVisibility(View.VISIBLE);
                        mLVCountries.setSelection(mSelectedCountryPosition);
                        mViewFlipper.showNext();
                    } else {
                        //Setting the current country as default Country
                        String countryCode = getCountryZipCode();
                        if (countryCode != null) {
                            Enumeration countriesObj = null;
                            // A linear scan that stops at the first entry whose enum code equals
                            // the SIM code, ignoring case. With no match the label is not set and
                            // mSelectedCountryPosition stays where it was, 0 on a fresh screen.
                            for (int i = 0; i < mListCountries.size(); i++) {
                                countriesObj = mListCountries.get(i);
                                if (countriesObj.getEnumCode().equalsIgnoreCase(countryCode)) {
                                    mSelectedCountryPosition = i;
                                    mTVCountries.setText(countriesObj.getDescription());
                                    break;
                                }
                            }
                        }
                    }

                }
            }

        };
        mUtils.fetchCountriesList(_cb);

    }

    /**
     * Sign-up button path. Every rule is checked before deciding, so all failing fields show their
     * errors at once. The rules are: email present, well formed and outside the rejected domain;
     * username present with no standing error; password present and passing matchPassword; country
     * label set. signUp runs only if no rule failed and both server flags are already true.
     */
    private void attemSignUp() {
        boolean cancel = false;
        if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
            mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address), "black"));
            cancel = true;
        }
        if (mETEmailAddress.getText().toString().trim().length() > 0) {
            if (!TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
                mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
                cancel = true;
            }
        }
        if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
            mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
            cancel = true;
        }
        if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
            mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
            cancel = true;
        }

        // Any standing error on the username blocks sign-up, whether it came from PSTextWatcher,
        // the empty check or a server reply.
        if (mETUsername.getError() != null) {
            cancel = true;
        }
        if (TextUtils.isEmpty(mTVPassword.getText().toString())) {

            mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password), "black"));
            cancel = true;
        } else if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
            TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
            cancel = true;
        }
        // The country is judged only by the label text, which is set by the SIM match or a list
        // tap.
        if (TextUtils.isEmpty(mTVCountries.getText().toString().trim())) {
            cancel = true;
            TextUtilities.showSuperToast(this, R.string.err_msg_please_select_a_country, 2000);
        }
        if (!cancel && mEmailAddressValid && mUserNameValid) {
            signUp();
        }
    }

    /**
     * Runs the same checks, then shows a non-cancelable progress dialog and re-validates remotely
     * in the chain checkEmailValidation → checkUserNameValidation → signUp, each started from the
     * previous reply. On failure it shows a general rectify-errors toast and dismisses any dialog
     * left from an earlier attempt.
     */
    private void attemptSignUp() {
        boolean cancel = false;
        if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
            mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address), "black"));
            cancel = true;
        }
        if (mETEmailAddress.getText().toString().trim().length() > 0) {
            if (!TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
                mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
                cancel = true;
            }
        }
        if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
            mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
            cancel = true;
        }
        if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
            mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
            cancel = true;
        }
        if (mETUsername.getError() != null) {
            cancel = true;
        }
        if (TextUtils.isEmpty(mTVPassword.getText().toString())) {
            mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password), "black"));
            cancel = true;
        } else if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
            TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
            cancel = true;
        }
        if (TextUtils.isEmpty(mTVCountries.getText().toString().trim())) {
            cancel = true;
            TextUtilities.showSuperToast(this, R.string.err_msg_please_select_a_country, 2000);
        }
        if (!cancel) {
            mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            mDialog.setMessage(getString(R.string.message_account_setup_first_time));
            mDialog.show();
            mDialog.setCancelable(false);
            checkEmailValidation();
        } else {
            TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors, 2750);
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Asks the server whether the typed email is free with GET /userProfile/validateEmailAddress/
     * plus the text as typed. Slot 0 is the path, slot 2 the verb, slot 3 the response type, and
     * slots 5 and 6 hold JSON media types. A reply of "true" in any case sets mEmailAddressValid;
     * any other non-null reply marks the address as already registered and focuses the field; null
     * leaves the flag unchanged.
     */
    public void emailValidation() {
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/userProfile/validateEmailAddress/" + mETEmailAddress.getText().toString();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {

                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {

                        mEmailAddressValid = true;

                    } else {

                        mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_already_registered), "black"));
                        mETEmailAddress.requestFocus();
                        mEmailAddressValid = false;

                    }
                }


            }

        };


        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(_cb, paramsForAsync, true, false);
        asyncTask.execute();
    }

    /**
     * Same request as emailValidation but part of the attemptSignUp chain. A taken address also
     * dismisses the progress dialog. checkUserNameValidation runs after every reply, including
     * null, so the chain always moves on.
     */
    public void checkEmailValidation() {
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/userProfile/validateEmailAddress/" + mETEmailAddress.getText().toString();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {

                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {

                        mEmailAddressValid = true;

                    } else {

                        mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_already_registered), "black"));
                        mETEmailAddress.requestFocus();
                        mEmailAddressValid = false;
                        mDialog.dismiss();
                    }
                }
                checkUserNameValidation();


            }

        };


        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(_cb, paramsForAsync, true, false);
        asyncTask.execute();
    }

    /**
     * Server availability check for the username: GET /userProfile/validateUsername/ plus the
     * text. "true" sets mUserNameValid; any other non-null reply sets the not-available error.
     */
    private void userNameValidation() {
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/userProfile/validateUsername/" + mETUsername.getText().toString();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {

                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {

                        mUserNameValid = true;

                    } else {

                        mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_username_not_available), "black"));
                        // Focus moves to the username only when the email field has no error, so
                        // an email problem keeps the cursor where it is.
                        if (mETEmailAddress.getError() == null) {
                            mETUsername.requestFocus();
                        }
                        mUserNameValid = false;

                    }
                }


            }

        };


        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(_cb, paramsForAsync, true, false);
        asyncTask.execute();
    }

    /**
     * Chain step after checkEmailValidation. It sends the same request with the already-registered
     * message and dismisses the progress dialog when the name is taken. It then calls signUp after
     * every reply, and signUp itself stops unless both flags are true.
     */
    private void checkUserNameValidation() {

        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/userProfile/validateUsername/" + mETUsername.getText().toString();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {

                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {

                        mUserNameValid = true;

                    } else {

                        mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_username_already_registered), "black"));
                        if (mETEmailAddress.getError() == null) {
                            mETUsername.requestFocus();
                        }
                        mUserNameValid = false;
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
                signUp();

            }

        };


        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(_cb, paramsForAsync, true, false);
        asyncTask.execute();
    }

    /**
     * Creates the account with PUT /userProfile/userSignUp. The username is lower-cased, so
     * "New_User" is registered as "new_user". The country sent is the entry at
     * mSelectedCountryPosition.
     */
    private void signUp() {
        if (mEmailAddressValid && mUserNameValid) {
            RequestUserProfileCreateUserProfile userProfile = new RequestUserProfileCreateUserProfile(mETEmailAddress.getText().toString(), mETUsername.getText().toString().toLowerCase(), mTVPassword.getText().toString(), mListCountries.get(mSelectedCountryPosition));

            Object[] paramsForAsync = new Object[10];
            paramsForAsync[0] = "/userProfile/userSignUp";
            paramsForAsync[1] = userProfile;
            paramsForAsync[2] = "PUT";
            paramsForAsync[3] = String.class;
            paramsForAsync[5] = "application/json";
            paramsForAsync[6] = "application/json";

            TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String> strResponse = (new TextUtilities(this)).new MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String>(new CallbackInterface() {

                @Override
                public void run(Object result) {
                    if (result != null) {
                        if (result.toString().equalsIgnoreCase("true")) {
                            // On "true" it records the sign-up event and stores the lower-cased
                            // username and raw password in TouchDoxApplication, where login reads
                            // them.
                            easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "", 1l).build());
                            TouchDoxApplication.setmUserName(mETUsername.getText().toString().toLowerCase());
                            TouchDoxApplication.setmPassword(mTVPassword.getText().toString());
                            // login only queues an async request, so moveToTutorial opens the next
                            // screen before the login reply arrives.
                            login();
                            moveToTutorial();
                        } else {
                            // Any reply other than "true", and a null reply, shows an error toast
                            // and dismisses the progress dialog.
                            TextUtilities.showSuperToast(SignUpActivityAtBack.this, R.string.error_occured, 2000);
                            if (mDialog != null) {
                                mDialog.dismiss();
                            }
                        }
                    } else {
                        TextUtilities.showSuperToast(SignUpActivityAtBack.this, R.string.error_occured, 2000);
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                    }
                }
            }, paramsForAsync);

            strResponse.execute();
        }
    }

    /**
     * Runs the success tail of signUp without the network request or the tutorial: record the
     * event, store the credentials, then log in.
     */
    public void validateAccount() {
        EasyTracker easyTracker = EasyTracker.getInstance(SignUpActivityAtBack.this);
        easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "", 1l).build());
        TouchDoxApplication.setmUserName(mETUsername.getText().toString().toLowerCase());
        TouchDoxApplication.setmPassword(mTVPassword.getText().toString());
        login();
    }

    /**
     * Logs in with PUT /auth/login using the credentials signUp placed in TouchDoxApplication and
     * the app key "MOBILEAPI". userName and password are copied into fields first because the
     * callback hashes and stores them. A reply that is not a ResponseAuthSignUp only dismisses the
     * progress dialog.
     */
    public void login() {
        userName = TouchDoxApplication.getmUserName();
        password = TouchDoxApplication.getmPassword();

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseAuthSignUp) {

                    ResponseAuthSignUp authLogin = (ResponseAuthSignUp) result;
                    SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
                    // The token and the user details may each be absent, so both are null-checked
                    // before use.
                    ObfUserDetails obfUserDetails = authenticationToken != null ? authenticationToken.getObfUserDetails() : null;
                    SharedPreferences pref = getApplicationContext().getSharedPreferences(getApplicationContext()
                            .getString(R.string.shared_preference), Context.MODE_PRIVATE); // 0 - for private mode
                    // When the server returns details, its username replaces the typed one in
                    // TouchDoxApplication. The userName field keeps the typed value for
                    // LoginAuthBO.
                    if (obfUserDetails != null)
                        TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
                    Log.d("UserName Validation", "Username is" + TouchDoxApplication.getmUserName());

                    // A positive security number means a second factor is needed:
                    // OTPVerificationActivity receives the number, two-factor is flagged, and this
                    // screen finishes. A missing token counts as 0 and also skips the else branch,
                    // so nothing is persisted.
                    int applicationVerificationCode = authenticationToken != null ? authenticationToken.getApplicationSecurityNumber() : 0;
                    if (applicationVerificationCode > 0) {
                        Intent intent = new Intent(SignUpActivityAtBack.this, OTPVerificationActivity.class);
                        intent.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, applicationVerificationCode);
                        startActivity(intent);
                        TouchDoxApplication.setTwoFactorEnable(true);
                        finish();
                    } else if (authenticationToken != null) {
                        // The token is stored first because the profile step reads it through
                        // TouchDoxApplication.getmToken when it writes preferences.
                        TouchDoxApplication.setmToken(authenticationToken.getAuthenticationToken());
                        System.out.println("Is Paid in Login Network:::::::::" + TouchDoxApplication.isPaid());
                        LoginAuthBO loginAuth = new LoginAuthBO();
                        loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
                        loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
                        loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
                        loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
                        loginAuth.setUserName(userName);

                        if (obfUserDetails != null) {
                            loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
                            loginAuth.setPaid(obfUserDetails.isPaidUser());
                            TouchDoxApplication.setBusinessUser(obfUserDetails.isBusinessUser());
                            TouchDoxApplication.setPrimaryAccountUserId(obfUserDetails.getPrimaryAccountUserId());
                            // The user table holds a single profile: all rows are removed before
                            // this one is inserted.
                            UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();
                            UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(obfUserDetails);
                        }


                        // Only the hash of the password reaches the login store, together with the
                        // fixed app key.
                        String hashPass = computeSHAHash(password);
                        loginAuth.setPassword(hashPass);
                        loginAuth.setAppKey("MOBILEAPI");
                        LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(getApplicationContext()).getLoginData();

                        // Stored login data is always replaced. When it belongs to a different
                        // user, for example stored "userA" and new "userB", MyDoxDBHelper data is
                        // wiped as well, so the new account starts empty.
                        if (loginAuthBO == null || loginAuthBO.getUserName().equals(userName)) {
                            LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
                            LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);
                        } else {
                            LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
                            MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
                            LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);
                        }


                        // Profile setup needs the user details. Without them the login data is
                        // stored but the flow stops here.
                        if (obfUserDetails != null) {
                            _loadUserProfile(SignUpActivityAtBack.this, obfUserDetails);
                        }
                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                }
            }
        };

        RequestAuthLogin requestAuthLogin = new RequestAuthLogin(TouchDoxApplication.getmUserName(),
                TouchDoxApplication.getmPassword(), "MOBILEAPI", true);

        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/auth/login";
        paramsForAsync[1] = requestAuthLogin;
        paramsForAsync[2] = "PUT";
        paramsForAsync[3] = ResponseAuthSignUp.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[9] = "";

        TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp> strResponse = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp>(_cb, paramsForAsync);
        strResponse.execute();

    }

    /**
     * Builds and persists LoginAuthBO from a login reply the same way the login callback does,
     * then fetches the profile through loadUserProfile. It reads the token without a null check,
     * so the reply must carry one.
     */
    private void loadProfileUser(ResponseAuthSignUp authLogin) {
        System.out.println("Is Paid in Login Network:::::::::" + TouchDoxApplication.isPaid());


        SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
        ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();


        LoginAuthBO loginAuth = new LoginAuthBO();
        loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
        loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
        loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
        loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
        loginAuth.setUserName(userName);

        if (obfUserDetails != null) {
            loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
            loginAuth.setPaid(obfUserDetails.isPaidUser());

        }


        String hashPass = computeSHAHash(password);
        loginAuth.setPassword(hashPass);
        loginAuth.setAppKey("MOBILEAPI");
        LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(this).getLoginData();

        if (loginAuthBO == null || loginAuthBO.getUserName().equals(userName)) {
            LoginDBHelper.getInstance(this).removeLoginData(this);
            LoginDBHelper.getInstance(this).insertLoginData(this, loginAuth);
        } else {
            LoginDBHelper.getInstance(this).removeLoginData(this);
            MyDoxDBHelper.getInstance(this).removeAllData();
            LoginDBHelper.getInstance(this).insertLoginData(this, loginAuth);
        }

        loadUserProfile();

    }

    /**
     * Sends a trial-plan update for the current user with POST /pricingPlan/updatePlan and the
     * value 90 as given. The token goes in slot 7 and the please-wait string in slot 8. Every
     * outcome continues to loadProfileUser; only a "true" reply clears the related sign-up flag,
     * and a null reply also shows an error toast.
     */
    private void campaignPlan(final ResponseAuthSignUp authLogin) {
        RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(), 90);
        Object[] paramsForasync = new Object[10];
        paramsForasync[0] = "/pricingPlan/updatePlan";
        paramsForasync[1] = requestUserPlanSelectedCommand;
        paramsForasync[2] = "POST";
        paramsForasync[3] = String.class;
        paramsForasync[5] = "application/json";
        paramsForasync[6] = "application/json";
        paramsForasync[7] = TouchDoxApplication.getmToken();
        paramsForasync[8] = getString(R.string.please_wait);
        paramsForasync[9] = "";

        TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse =
                (new TextUtilities(this)).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(new CallbackInterface() {

                    @Override
                    public void run(Object result) {
                        if (result != null) {
                            if (result.toString().equalsIgnoreCase("true")) {
                                TouchDoxApplication.setSignUpFromAppGratis(false);
                                loadProfileUser(authLogin);
                            } else {
                                loadProfileUser(authLogin);
                                TextUtilities.getColoredText(getString(R.string.err_msg_error_occured), "black");
                            }
                        } else {
                            loadProfileUser(authLogin);
                            TextUtilities.showSuperToast(SignUpActivityAtBack.this, R.string.err_msg_error_occured, 2000);
                        }
                    }
                }, paramsForasync);

        strResponse.execute();
    }

    /**
     * Copies the profile into TouchDoxApplication and the shared preference file, then picks the
     * next step. A nominee on its first sign-in fetches its nominee record, a nominee on a later
     * sign-in stops here, and any other account creates the storage folder and runs mUtils.init.
     */
    private void _loadUserProfile(Activity activity, ObfUserDetails obfUserDetails) {

        TouchDoxApplication.setPaid(obfUserDetails.isPaidUser());
        TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
        mUtils.sendLoginLog(this, null);

        TouchDoxApplication.setmLandingPage(obfUserDetails.getLandingPage());
        // The account counts as a nominee only when the id is present and positive. A null or zero
        // id leaves the nominee flag as it was.
        if (obfUserDetails.getNomineeId() != null && obfUserDetails.getNomineeId() > 0) {
            TouchDoxApplication.setNominee(true);
            TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
        }
        // The quick-setup landing page marks a first sign-in. The setFirstTimeSignIn value set
        // here is overwritten further down by the username comparison.
        if (obfUserDetails.getLandingPage() != null && obfUserDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen")) {
            TouchDoxApplication.setFirstTimeNomSignIn(true);
            TouchDoxApplication.setFirstTimeSignIn(true);
        }

        SharedPreferences pref = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE); // 0 - for private mode
        SharedPreferences.Editor editor = pref.edit();
        String oldUserName = pref.getString(getString(R.string.username), "");
        long updateCount = TouchDoxApplication.getUpdateCount();
        // The previous count defaults to the application's current count when the key is absent. A
        // different server count requests a metadata refresh: stored 5 and server 7 sets it true,
        // 7 and 7 sets it false. A null server count leaves the flag unchanged.
        long oldUpdateCount = pref.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
        System.out.println("update::::::::" +oldUpdateCount);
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
        // a different user signed in: clear the default preferences
        if (!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
            // Default preferences belong to the previous user. When the stored username differs,
            // ignoring case, they are cleared and this counts as a first sign-in; a matching name
            // keeps them.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
            TouchDoxApplication.setFirstTimeSignIn(true);
        } else {
            TouchDoxApplication.setFirstTimeSignIn(false);
        }
        // The username and token are saved synchronously with commit, so the next sign-in compares
        // against this user.
        editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
        editor.putString(getString(R.string.authentication_token), TouchDoxApplication.getmToken());

        editor.commit();
        if (obfUserDetails.getUpdateCount() != null) {
            // The application count is updated only after the comparison above, whose default came
            // from the count held before this sign-in.
            TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
            System.out.println("Update Count is::::::::" + TouchDoxApplication.getUpdateCount());
        }

        // This flag is only ever set to true here, so a profile with the flag off does not reset
        // an earlier true.
        if (obfUserDetails.isPrivateFolderCodeEnable()) {
            TouchDoxApplication.setPrivateCodeEnabled(true);
        }

        if (TouchDoxApplication.isNominee()) {
            if (TouchDoxApplication.isFirstTimeNomSignIn()) {
                // Nominees skip the storage setup in the else branch; on a first sign-in the
                // permission chain leads to createOneBoxAccount instead.
                fetchNomineeById();
            }
        } else {
            FilesUtility.createSDFolderIfNotExist();
            mUtils.init(this);
        }
    }

    /**
     * Fetches the profile for userName with PUT /auth/loadUserProfile through the online-only data
     * manager. Nothing happens unless a network is connected and a manager is returned.
     */
    public void loadUserProfile() {

        Log.d("MTK", "METHOD START : loadUserProfile()");

        RequestAuthLoadUserProfile userProfile = new RequestAuthLoadUserProfile(userName);
        Object[] paramsForAsync = new Object[10];
        paramsForAsync[0] = "/auth/loadUserProfile";
        paramsForAsync[1] = userProfile;
        paramsForAsync[2] = "PUT";
        paramsForAsync[3] = ResponseAuthLoadUserProfile.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[9] = "";

        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            IAdxDataManager onlineDataManager = AdxDataManagerFactory.getAdxDataManager(
                    getApplicationContext(), AdxDataRequestType.ONLINE_ONLY);
            if (onlineDataManager != null) {

                onlineDataManager.getUserHelper().loadUserProfile(paramsForAsync,
                        new IAdxDataManagerCallback() {
                            @Override
                            public void onSuccess(Object adxBusinessObject) {

                                Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);

                                ResponseAuthLoadUserProfile adxBusinessObjectUser =
                                        (ResponseAuthLoadUserProfile) adxBusinessObject;
                                // On success the single row in the user table is replaced with the
                                // returned details. On error only a log entry is written.
                                UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();
                                UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(adxBusinessObjectUser.getObfUserDetails());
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


    /**
     * Loads the nominee record with GET /subaccounts/findNomineeById/ plus the nominee id, passing
     * the username in the body slot and the token in slot 7, and collects what the nominee may
     * read. A null reply or one of another type dismisses the dialog and goes straight to
     * createOneBoxAccount.
     */
    private void fetchNomineeById() {
        Object[] paramsForAsync = new Object[10];

        paramsForAsync[0] = "/subaccounts/findNomineeById/" + TouchDoxApplication.getNomineeId();
        paramsForAsync[1] = TouchDoxApplication.getmUserName();
        paramsForAsync[2] = "GET";
        paramsForAsync[3] = ResponseFindNomineeById.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[9] = "";

        CallbackInterface _cb = new CallbackInterface() {

            @Override
            public void run(Object result) {
                if (result != null && result instanceof ResponseFindNomineeById) {

                    // A reply without a nominee record stops the chain here.
                    if (((ResponseFindNomineeById) result).getNomineeDto() != null) {
                        mUserNameList = ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission();
                        mUserNomineeListDtos = ((ResponseFindNomineeById) result).getNomineeDto().getUserDocumentWithMasterBinDto();
                        // Only the first container group and, further down, the first
                        // uncategorized-bin group are scanned.
                        mContainer = mUserNomineeListDtos.getContainerDtos().get(0).getContainerDtos();
                        for (ContainerDto_ cont : mContainer) {
                            for (String namePermission : mUserNameList) {
                                // An id is kept once for each matching name, so a name listed
                                // twice adds the same id twice.
                                if (cont.getUserName().equals(namePermission)) {
                                    mContainerId.add(cont.getId());
                                }
                            }
                        }
                        mUncategorizedBin = mUserNomineeListDtos.getUnCategorizedBinDtos();
                        for (UnCategorizedBinDto_ unCat : mUncategorizedBin.get(0).getUnCategorizedBinDtos()) {
                            for (String namePermission : mUserNameList) {
                                if (unCat.getUserName().equals(namePermission)) {
                                    mUnContainerId.add(unCat.getId());
                                }
                            }

                        }
                        // The loop keeps overwriting ownerName, so it ends as the last name in the
                        // permission list.
                        for (String own : ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission()) {
                            ownerName = own;
                            Log.d("Ownername", "" + ownerName);
                        }

                        folderPermission();

                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mUtils.createOneBoxAccount(SignUpActivityAtBack.this);
                }
            }
        };

        TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById>(_cb, paramsForAsync);
        asyncTask.execute();


    }

    /**
     * Turns each collected id into a read-only PermissionAssignmentDto (read true, write and
     * upload false) from ownerName to the current user. Container ids become container permissions
     * and the other ids become bin permissions; all of them are then sent by
     * updateFolderPermission.
     */
    protected void folderPermission() {

        for (Integer contner : mContainerId) {
            // The Integer id is widened to long because the DTO takes a Long container id.
            Long l = (long) (int) contner;
            if (contner != null) {

                permissionDto = new PermissionAssignmentDto();
                permissionDto.setOwnerUserName(ownerName);
                permissionDto.setPermissionReceiverUserName(TouchDoxApplication.getmUserName());
                permissionDto.setContainerId(l);
                permissionDto.setCanRead(true);
                permissionDto.setCanWrite(false);
                permissionDto.setCanUpload(false);

                permissions.add(permissionDto);
            }
        }
        for (Long UnConter : mUnContainerId) {

            if (UnConter != null) {
                permissionDto = new PermissionAssignmentDto();
                permissionDto.setOwnerUserName(ownerName);
                permissionDto.setPermissionReceiverUserName(TouchDoxApplication.getmUserName());
                permissionDto.setUncategorizedBinId(UnConter);
                permissionDto.setCanRead(true);
                permissionDto.setCanWrite(false);
                permissionDto.setCanUpload(false);

                permissions.add(permissionDto);

            }
        }
        updateFolderPermission();


    }

    /**
     * Sends every permission entry with PUT /subaccounts/updateFilePermissions and the token in
     * slot 7.
     */
    private void updateFolderPermission() {

        RequestGetPermission requestPermission = new RequestGetPermission(ownerName, TouchDoxApplication.getmUserName(), permissions);

        Object[] paramsForAsync = new Object[10];

        paramsForAsync[0] = "/subaccounts/updateFilePermissions";
        paramsForAsync[1] = requestPermission;
        paramsForAsync[2] = "PUT";
        paramsForAsync[3] = String.class;
        paramsForAsync[5] = "application/json";
        paramsForAsync[6] = "application/json";
        paramsForAsync[7] = TouchDoxApplication.getmToken();
        paramsForAsync[9] = "";

        CallbackInterface callbackInterface = new CallbackInterface() {

            @Override
            public void run(Object result) {
                // The reply does not change the outcome: true, false and null each dismiss the
                // progress dialog and call mUtils.createOneBoxAccount.
                if (result != null) {
                    if (result.toString().equalsIgnoreCase("true")) {

                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        mUtils.createOneBoxAccount(SignUpActivityAtBack.this);

                    } else {
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        mUtils.createOneBoxAccount(SignUpActivityAtBack.this);

                    }
                } else {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    mUtils.createOneBoxAccount(SignUpActivityAtBack.this);

                }

            }
        };

        TextUtilities.MyRestExexAsyncTaskFirstTime<RequestGetPermission, String> restAsynTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestGetPermission, String>(callbackInterface, paramsForAsync);
        restAsynTask.execute();
    }

    /**
     * Hashes the password with SHA-1 and encodes the digest through convertToHex. The result is
     * both kept in SHAHash and returned.
     */
    public String computeSHAHash(String password) {

        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            // The password is converted to ASCII bytes, so characters outside ASCII become the
            // charset's replacement byte before hashing.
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
     * Returns the Base64 text of the bytes. A 20-byte SHA-1 digest gives 28 characters, ending in
     * one '=' pad.
     */
    private static String convertToHex(byte[] data) throws java.io.IOException {
        StringBuffer sb = new StringBuffer();
        // Flag 0 is Base64.DEFAULT, which also ends the output with a line terminator; stored
        // hashes carry it as well.
        String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
        sb.append(hex);
        return sb.toString();
    }

    /**
     * Opens the post-sign-up screen after turning quick upload off. This method does not finish
     * the activity.
     */
    private void moveToTutorial() {
        Intent intent = new Intent(SignUpActivityAtBack.this, AfterSignUpActivity.class);
        TouchDoxApplication.setQuickUpload(false);
        startActivity(intent);
        overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
    }
}
