/*
 * Lets the signed-in user view and edit their account profile: name, email, phone with country
 * code, country, profession, gender and date of birth. onCreate wires the views and starts four
 * separate loads: the profile, countries, country codes and professions. The profile comes from
 * the server when online or from the local profile store when offline, and initValues copies it
 * into the form. A ViewFlipper switches between the form and one shared selection list whose
 * contents are swapped for countries, codes or professions; tapping a row records the choice and
 * flips back. Saving runs attemptUpdateProfile, then validateEmail, validateMobile, an optional
 * password prompt and updateProfile, each step continuing only when the one before it succeeds.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.Enumeration;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.RequestGetUserProfile;
import com.lansatra.touchdox.dto.RequestUpdateUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeCountryCode;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeProfession;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.welravik.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.dto.UserSignUpDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.HttpResponse;

/**
 * The profile response, the three option lists and the current selections are fields shared
 * between the async callbacks, the click listeners and the save chain, and those callbacks write
 * to the views directly.
 */
public class MyAccountActivity extends BaseActivity {
    /**
     * Its text doubles as the stored date of birth: createDOBDialog writes and parses it as
     * MM-dd-yyyy, and updateProfile converts it with formatDateInDBFormat for the request.
     */
    private TextView mTVDOB ;
    private MyAccountOnClickListener mClickListener;
    private ImageButton mActionButton;
    private ImageButton mBackButton;
    private ViewFlipper mViewFlipper;
    private TextUtilities mUtils ;
    public ListView mSelectionLV;
    
    private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
    private PermissionAssignmentDto permissionDto;
    private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
    private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
    private List<Integer> mContainerId = new ArrayList<Integer>();
    private String ownerName;
    private List<Long> mUnContainerId = new ArrayList<Long>();
    
    /**
     * Backing list for mCountriesListAdapter. The click listener clears it and refills it from
     * mListCountries, mListCountryCodes or mListProfession before flipping to the selection view,
     * so it always holds the options of the last picker opened.
     */
    private List<Enumeration> mCountryProfessionList;
    public TextView mTVCountries;
    public TextView mTVProfession;
    public TextView mTVCountryCode;
    private EditText mETPhoneNumber;
    private EditText mETEmail;
    private EditText mETLastName;
    private EditText mETFirstName;
    private TextView mTVUsername;
    private TextView mTVSelectionMessage;
    private UserDocumentWithMasterBinDto mUserNomineeListDtos;
    private boolean isEmailValid;
    private boolean isMobileValid;
    /**
     * Filled only by the fetch callbacks, which append to them. While one of these lists is empty,
     * its picker shows a please-wait toast instead of opening.
     */
    private List<Enumeration> mListCountries;
    private List<Enumeration> mListProfession;
    /**
     * Set by one of the two fetchUserDetails callbacks just before initValues runs. Until then it
     * is null, and the country-code callback skips its call to initializeCountryCode.
     */
    private ResponseGetUserProfile mGetUserProfile;
    /**
     * validateEmail resets this at its start and sets it to true when the email address changed.
     * validateMobile then shows the password dialogs even when the phone number itself is
     * unchanged.
     */
    private boolean mPasswordNeeded;
    private List<Enumeration> mListCountryCodes;
    /**
     * These selections start from the loaded profile and are replaced by taps in the selection
     * list. The save chain requires mSelectedCountry to be non-null; a null code is sent as an
     * empty prefix and a null profession is passed through as null.
     */
    private Enumeration mSelectedCountryCode;
    private Enumeration mSelectedCountry;
    private Enumeration mSelectedProfession;
    /**
     * Index of the last tapped row in the shared selection list; it is only read inside
     * onItemClick.
     */
    private int mSelectedCountryPosition;
    /**
     * One toast is shared by all validation and please-wait messages. The MyAccountOnClickListener
     * constructor creates it, so mClickListener must exist before any message is shown. Each use
     * dismisses a showing toast first and then keeps the styled instance returned by
     * getSuperToastStyle.
     */
    private SuperToast toast;
    
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("MyAccountActivity start");
        // Set Layout
        setContentView(R.layout.activity_my_account);
        
        System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
        // Initialise Objects

        mUtils = new TextUtilities(this);
        // The adapter reads mCountryProfessionList. That list is assigned two lines below, before
        // setAdapter at 156 can query it.
        mCountriesListAdapter = new CountriesListAdapter();
        // Constructing the listener also creates the shared toast.
        mClickListener = new MyAccountOnClickListener();
        mCountryProfessionList = new ArrayList<Enumeration>();
        mListCountryCodes = new ArrayList<Enumeration>();
        mListCountries = new ArrayList<Enumeration>();
        mListProfession = new ArrayList<Enumeration>();
        // Set Bold heading
        ((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.activity_heading_my_account)));

        findViewById(R.id.action_search_button).setVisibility(View.GONE);
        mActionButton = (ImageButton) findViewById(R.id.action_button);
        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setOnClickListener(mClickListener);

        // Clicks on these row containers go to mClickListener, which opens a picker only while a
        // network connection is present.
        findViewById(R.id.ll_select_country).setOnClickListener(mClickListener);
        findViewById(R.id.ll_select_country_code).setOnClickListener(mClickListener);
        findViewById(R.id.ll_select_profession).setOnClickListener(mClickListener);
        mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
        mBackButton.setVisibility(View.VISIBLE);

        mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);


        mTVUsername = (TextView) findViewById(R.id.tv_username);
        mETFirstName = (EditText) findViewById(R.id.et_firstname);
        // Each name field gets a 32-character limit and a letters-and-space rule. updateProfile
        // refuses to send while getError on either field is non-null.
        mETFirstName.addTextChangedListener(new PSTextWatcher(mETFirstName, null, false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
                new RegexWordValidator(getString(R.string.err_msg_only_letters_space_allowed), PSTextWatcherRegex.REGEX_LETTERS_SPACE_ONLY)));
        mETLastName = (EditText) findViewById(R.id.et_lastname);
        mETLastName.addTextChangedListener(new PSTextWatcher(mETLastName, null, false,
                new MaxLengthWordValidator(getString(R.string.not_more_than_32_characters_allowed), 32),
                new RegexWordValidator(getString(R.string.err_msg_only_letters_space_allowed), PSTextWatcherRegex.REGEX_LETTERS_SPACE_ONLY)));

        mETEmail = (EditText) findViewById(R.id.et_email);
        mETPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
        mTVCountries = (TextView) findViewById(R.id.tv_country);
        mTVCountryCode = (TextView) findViewById(R.id.tv_country_code);
        mTVProfession = (TextView) findViewById(R.id.tv_profession);
        mSelectionLV = (ListView) findViewById(R.id.lv_country_proffession);
        mSelectionLV.setAdapter(mCountriesListAdapter);
        mSelectionLV.setOnItemClickListener(new CountriesListItemClickListener());
        mTVSelectionMessage = (TextView) findViewById(R.id.tv_select_country_profession);
        mTVDOB = (TextView) findViewById(R.id.tv_dob);
        mTVDOB.setOnClickListener(mClickListener);

        // Offline, the form becomes read-only and the save button is disabled. The profile still
        // loads from the local store below, so the user can still see it.
        if(!NetworkUtility.isNetworkConnected(getApplicationContext())){
            
                mTVUsername.setEnabled(false);
                mETFirstName.setEnabled(false);
                mETLastName.setEnabled(false);
                mETEmail.setEnabled(false);
                mETPhoneNumber.setEnabled(false);
                mTVCountries.setClickable(false);
                mTVCountryCode.setClickable(false);
                mTVProfession.setClickable(false);
                mSelectionLV.setClickable(false);
                mTVSelectionMessage.setClickable(false);
                mTVDOB.setClickable(false);
                mActionButton.setEnabled(false);


        } 
        // Fetch User Details
        fetchUserDetails();
        // Fetch Country List
        fetchCountrisList();
        // Fetch Country Code List
        fetchCountryCodesList();
        // Fetch Profession List
        fetchProfessionsList();

        // On Back Button Click
        mBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen with the back animation pair. Unlike onBackPressed, it leaves
                // even when the selection list is showing.
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

            }
        });

    }
    /**
     * Returns the SIM's country ISO code in upper case. If any exception is raised while reading
     * it, the result is null; the initial empty string is always replaced either way.
     */
    private String getCountryZipCode(){
        String CountryID= "";

        try{
            TelephonyManager manager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
            CountryID= manager.getSimCountryIso().toUpperCase();

        }catch(Exception e){
            e.printStackTrace();
            CountryID = null;
        }
        return CountryID;
    }
    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // The flipper holds the form and the selection list. When the list is showing, Back
        // returns to the form and restores the save button that opening the list made invisible,
        // instead of leaving the activity.
        if(mViewFlipper.getCurrentView().getId() == R.id.ll_selection_list){
            mViewFlipper.showPrevious();
            mActionButton.setVisibility(View.VISIBLE);
        } else {
            // Outside the selection list, the default Back behaviour finishes the activity.
            super.onBackPressed();
        }
    }

    /**
     * Fetch User Details
     */
    private void fetchUserDetails(){
        // Online, the profile comes from the server using the user name and session token.
        // Offline, it comes from UserProfileDBHelper, the same store that initValues writes to
        // during online sessions of paid users.
        if (NetworkUtility.isNetworkConnected(getApplicationContext())) {

            RequestGetUserProfile request = new RequestGetUserProfile(TouchDoxApplication.getmUserName(),
                    "getUserProfile");
            // These are positional parameters for RestExecAsyncTask. Slot 4 is left null, and the
            // other fetch methods leave different slots unset.
            Object[] restParams = new Object[9];
            restParams[0] = "/userProfile/getUserProfile";
            restParams[1] = request;
            restParams[2] = "PUT";
            restParams[3] = ResponseGetUserProfile.class;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[8] = getString(R.string.dialog_msg_getting_user_details);
            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object object) {
                    // A null or differently typed result is dropped silently, which leaves the
                    // form unfilled and mGetUserProfile null.
                    if (object != null && object instanceof ResponseGetUserProfile) {
                        mGetUserProfile = (ResponseGetUserProfile) object;
                        initValues();
                    }

                }

            };

            // execute gets an empty array while the request object sits in slot 1 of restParams.
            TextUtilities.RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile> asyncTask = mUtils.new RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile>(
                    callbackInterface, restParams);
            asyncTask.execute(new RequestGetUserProfile[0]);
        } else {
            UserProfileDBHelper.getInstance(getApplicationContext()).loadUserProfile(new IAdxDataManagerCallback() {
                @Override
                public void onSuccess(Object adxBusinessObject) {
                    // The cast assumes the helper hands back a ResponseGetUserProfile.
                    mGetUserProfile = (ResponseGetUserProfile) adxBusinessObject;
                    initValues();
                }

                @Override
                public void onError(AdxDataError error) {
                    // On a load error only a debug line is logged, so the form stays empty.
                    Log.d("In My Profile","+in else part");
                }
            });
        }
    }

    /**
     * Fetch Countries List
     */
    private void fetchCountrisList(){
        // Appends the returned countries to mListCountries, which backs the country picker. There
        // is no network check here; the request is delegated to mUtils.fetchCountriesList.
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object object) {
                if (object != null && object instanceof ResponseUserProfileFetchEnumerationCountry) {
                    mListCountries.addAll(((ResponseUserProfileFetchEnumerationCountry) object).getEnumeration());

                }

            }

        };

        mUtils.fetchCountriesList(callbackForAsync);
    }

    /**
     * Fetch Country Codes List
     */
    private void fetchCountryCodesList(){
        CallbackInterface callbackForAsync = new CallbackInterface() {
            @Override
            public void run(Object object) {
                if (object != null && object instanceof ResponseFetchEnumerationByTypeCountryCode) {
                    // The codes are appended in server order, and that order decides which code
                    // wins the prefix match in initializeCountryCode.
                    mListCountryCodes.addAll(((ResponseFetchEnumerationByTypeCountryCode) object).getEnumeration());
                    //initialize country code
                    if (mGetUserProfile != null) {
                        // The profile and the code list load in parallel. If the profile arrived
                        // first, initValues ran against an empty list and matched nothing, so the
                        // match is retried here. If the list arrived first, mGetUserProfile is
                        // still null here and initValues does the match later.
                        initializeCountryCode(mGetUserProfile.getUserSignUpDto());          
                    }
                }

            }

        };
        // Unlike fetchUserDetails, this GET sets no body in slot 1 and no token in slot 7.
        Object[] restParams = new Object[9];
        restParams[0] = "/userProfile/fetchEnumerationByType/COUNTRY_CODE";
        restParams[2] = "GET";
        restParams[3] = ResponseFetchEnumerationByTypeCountryCode.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        restParams[8] = getString(R.string.dialog_msg_getting_user_details);
        TextUtilities.RestExecAsyncTask<Void, ResponseFetchEnumerationByTypeCountryCode> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchEnumerationByTypeCountryCode>(
                callbackForAsync, restParams);
        asyncTask.execute(new Void[0]);

    }

    /**
     * Fetch Profession List
     */
    private void fetchProfessionsList(){
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object object) {

                if (object != null && object instanceof ResponseFetchEnumerationByTypeProfession) {
                    // Professions are appended as the server returns them and appear in that order
                    // in the picker.
                    mListProfession.addAll(((ResponseFetchEnumerationByTypeProfession) object).getEnumeration());
                }

            }

        };
        // This GET fills no body, token or message slot.
        Object[] restParams = new Object[8];
        restParams[0] = "/userProfile/fetchEnumerationByType/PROFESSION";
        restParams[2] = "GET";
        restParams[3] = ResponseFetchEnumerationByTypeProfession.class;
        restParams[5] = "application/json";
        restParams[6] = "application/json";
        TextUtilities.RestExecAsyncTask<Void, ResponseFetchEnumerationByTypeProfession> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchEnumerationByTypeProfession>(
                callbackForAsync, restParams);
        asyncTask.execute(new Void[0]);

    }

    /**
     * Initialise Values
     */
    private void initValues() {
        // Only the two fetchUserDetails callbacks call this, and each sets mGetUserProfile first,
        // so the dereference here has a value to work on.
        UserSignUpDto signUpDto = mGetUserProfile.getUserSignUpDto();
        // A non-short-circuit & is used, so both isNetworkConnected and isPaidUser are always
        // evaluated. Only in this branch is the profile cached to the local DB.
        if(NetworkUtility.isNetworkConnected(getApplicationContext()) & AdxDataManagerFactory.isPaidUser(getApplicationContext())){

            UserProfileDBHelper.getInstance(getApplicationContext()).insertUserProfile(signUpDto);

            mTVUsername.setText(signUpDto.getUserName());

            mSelectedCountry = signUpDto.getCountry();
            if (signUpDto.getCountry() != null) {
                mTVCountries.setText(signUpDto.getCountry().getDescription());
            }


            mETFirstName.setText(signUpDto.getFirstName());

            mETLastName.setText(signUpDto.getLastName());

            mETEmail.setText(signUpDto.getEmailAddress());
            if (signUpDto.getDateOfBirth() != null) {
                mTVDOB.setText(TextUtilities.formatDate(signUpDto.getDateOfBirth()));
            }
            // The gender codes F, O and M, compared ignoring case, check the matching radio
            // button. Any other value, or null, leaves the group as laid out.
            if (signUpDto.getGender() != null) {
                if (signUpDto.getGender().equalsIgnoreCase("F")) {
                    ((RadioButton) findViewById(R.id.rb_female)).setChecked(true);
                } else if (signUpDto.getGender().equalsIgnoreCase("O")) {
                    ((RadioButton) findViewById(R.id.rb_other)).setChecked(true);
                } else if (signUpDto.getGender().equalsIgnoreCase("M")) {
                    ((RadioButton) findViewById(R.id.rb_male)).setChecked(true);
                }
            }
            mSelectedProfession = signUpDto.getProfession();
            if (mSelectedProfession != null) {
                mTVProfession.setText(mSelectedProfession.getDescription());
            }
            // Matches the stored phone prefix against whichever country codes have arrived so far;
            // fetchCountryCodesList retries the match when its list lands.
            initializeCountryCode(signUpDto);

        } else{

            mTVUsername.setText(signUpDto.getUserName());

            // Unlike the online branch, a null country keeps the previous mSelectedCountry.
            if (signUpDto.getCountry() != null) {
                mSelectedCountry = signUpDto.getCountry();
                mTVCountries.setText(signUpDto.getCountry().getDescription());
            }


            mETFirstName.setText(signUpDto.getFirstName());
            mETLastName.setText(signUpDto.getLastName());

            mETEmail.setText(signUpDto.getEmailAddress());
            if (signUpDto.getDateOfBirth() != null) {
                mTVDOB.setText(TextUtilities.formatDate(signUpDto.getDateOfBirth()));
            }
            if (signUpDto.getGender() != null) {
                if (signUpDto.getGender().equalsIgnoreCase("F")) {
                    ((RadioButton) findViewById(R.id.rb_female)).setChecked(true);
                } else if (signUpDto.getGender().equalsIgnoreCase("O")) {
                    ((RadioButton) findViewById(R.id.rb_other)).setChecked(true);
                } else if (signUpDto.getGender().equalsIgnoreCase("M")) {
                    ((RadioButton) findViewById(R.id.rb_male)).setChecked(true);
                }
            }
            mSelectedProfession = signUpDto.getProfession();
            if (mSelectedProfession != null) {
                mTVProfession.setText(mSelectedProfession.getDescription());
            }
            initializeCountryCode(signUpDto);

        }


    }

    /**
     * Initialise country codes
     * @param signUpDto
     */
    private void initializeCountryCode(UserSignUpDto signUpDto) {
        Log.d("MTK","initializeCountryCode start");
        // A stored number has the form code-number. For example, "C-12345" splits into "C", which
        // is matched case-insensitively against the code descriptions, and "12345", which goes
        // into the phone field. The length check guards a value such as "-", whose split result is
        // empty.
        if (signUpDto != null && signUpDto.getMobilePhone() != null && signUpDto.getMobilePhone().length() > 0 && signUpDto.getMobilePhone().split("-").length > 0) {
            String countryCode = signUpDto.getMobilePhone().split("-")[0];
            for (Enumeration enumeration : mListCountryCodes) {
                if (enumeration.getDescription().equalsIgnoreCase(countryCode)) {
                    mSelectedCountryCode = enumeration;
                    Log.d("MTK", mSelectedCountryCode.getDescription());
                    break;
                }
            }

            // mSelectedCountryCode is not cleared first. If nothing matches, an earlier selection
            // stays in place and is shown with the stored number.
            if (mSelectedCountryCode != null) {
                mTVCountryCode.setText(mSelectedCountryCode.getDescription());
                // A stored value without "-" is treated entirely as a code, so the phone field is
                // filled only when a second part exists.
                if (signUpDto.getMobilePhone().split("-").length > 1) {
                    mETPhoneNumber.setText(signUpDto.getMobilePhone().split("-")[1]);
                }

            }

        } else if (signUpDto != null && signUpDto.getCountry() != null && mListCountryCodes != null && mListCountryCodes.size() > 0) {
            for (Enumeration enumeration : mListCountryCodes) {
                if (enumeration.getDescription().startsWith(signUpDto.getCountry().getDescription())) {
                    mSelectedCountryCode = enumeration;
                    Log.d("MTK", mSelectedCountryCode.getDescription());
                    break;
                }
            }

            if (mSelectedCountryCode != null) {
                mTVCountryCode.setText(mSelectedCountryCode.getDescription());
            }

        }
        Log.d("MTK","initializeCountryCode end");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hide Action Button
        mActionButton.setVisibility(View.GONE);

    }
    /**
     * Creates DOB Dialog
     */
    private void createDOBDialog() {
        // Reuses the date-range layout, hiding both labels and the end picker so only the start
        // picker is left for the birth date.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(MyAccountActivity.this);

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ScrollView llDialogView = (ScrollView) layoutInflater.inflate(R.layout.dialog_poa_date_selection, null);

        ((TextView)llDialogView.findViewById(R.id.tvStartDate)).setVisibility(View.GONE);
        ((TextView)llDialogView.findViewById(R.id.tvEndDate)).setVisibility(View.GONE);
        // Today's year, zero-based month and day are captured when the dialog opens and are the
        // upper bound the Set button checks against.
        Calendar calendar = new GregorianCalendar();
        final int mMaxYear = calendar.get(Calendar.YEAR);
        final int mMaxMonthOfYear = calendar.get(Calendar.MONTH);
        final int mMaxDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        long endDate = calendar.getTimeInMillis() - 1000;

        final DatePicker dobDatePicker = ((DatePicker) llDialogView.findViewById(R.id.dpStartDate));
        final DatePicker endDatePicker = ((DatePicker) llDialogView.findViewById(R.id.dpEndDate));
        endDatePicker.setVisibility(View.GONE);
        DatePicker.OnDateChangedListener onDateChangedListener = new DatePicker.OnDateChangedListener() {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


            }
        };

        // The field holds either the hint string or a date this dialog wrote as MM-dd-yyyy. For
        // "03-15-1990" the parts are "03", "15" and "1990", so the picker starts at year 1990,
        // zero-based month 2 and day 15.
        if (mTVDOB.getText().toString() != null && mTVDOB.getText().toString().length() > 0
                && !mTVDOB.getText().toString().equalsIgnoreCase(getString(R.string.hint_text_enter_now))) {

            String[] dobDate = mTVDOB.getText().toString().split("-");

            dobDatePicker.init(Integer.parseInt(dobDate[2]), Integer.parseInt(dobDate[0]) - 1,
                    Integer.parseInt(dobDate[1]), onDateChangedListener);
        } else {
            dobDatePicker.init(1970, 1, 1, onDateChangedListener);
        }

        alertDialog.setTitle(R.string.dialog_title_please_enter_date_of_birth);

        alertDialog.setView(llDialogView);

        alertDialog.setPositiveButton(R.string.dialog_btn_set, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                int year = dobDatePicker.getYear();
                int monthOfYear = dobDatePicker.getMonth();
                int dayOfMonth = dobDatePicker.getDayOfMonth();
                // Compares year, then month, then day with today, so any date up to and including
                // today passes. If today has month index 5 and day 10 in the current year, month 5
                // day 11 is rejected and month 5 day 10 is accepted.
                if (year > mMaxYear || (year == mMaxYear && monthOfYear > mMaxMonthOfYear)
                        || (year == mMaxYear && monthOfYear == mMaxMonthOfYear && dayOfMonth > mMaxDayOfMonth)) {
                    TextUtilities.showSuperToast(MyAccountActivity.this, R.string.validation_msg_date_of_birth_cannot_be_a_future_date, 2000);
                } else {
                    // getMonth is zero-based, hence the +1. Month and day are zero-padded so the
                    // text can be read back by the split above; month index 2 and day 5 become
                    // "03-05-" followed by the year.
                    mTVDOB.setText(formatMonthAndDay(dobDatePicker.getMonth() + 1) + "-" + formatMonthAndDay(dobDatePicker.getDayOfMonth()) + "-"
                            + dobDatePicker.getYear());
                }
            }
        });

        // Cancel closes the dialog without touching the field.
        alertDialog.setNegativeButton(R.string.btn_cancel, null);
        alertDialog.show();


    }

    /**
     * Pads a month or day value to two digits
     * @param data
     * @return
     */
    private String formatMonthAndDay(int data) {
        // Pads to two digits: 3 becomes "03" and 12 stays "12". The callers pass calendar months
        // from 1 and days of the month.
        return data < 10 ? "0" + data : String.valueOf(data);
    }

    /**
     * Adapter for the single selection list. It has no data of its own and reads
     * mCountryProfessionList, so notifyDataSetChanged must follow every refill of that list, as
     * the click listener does.
     */
    private class CountriesListAdapter extends BaseAdapter {

        LayoutInflater inflater;

        public CountriesListAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {

            return mCountryProfessionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCountryProfessionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids change whenever the list is refilled for
            // another picker.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // Rows are recycled through convertView, so every call resets both the background and
            // the text.
            if (view == null) {
                view = inflater.inflate(R.layout.item_simple_list_view, parent, false);
            }

            // Odd positions get the grey background and even positions the white one: rows 0 and 2
            // are white, row 1 is grey.
            if (position % 2 == 1)
                view.setBackgroundResource(R.drawable.list_item_greybackground);
            else
                view.setBackgroundResource(R.drawable.list_item_whitebackground);

            // The row layout's root view is used directly as a TextView.
            TextView textView = (TextView) view;
            Enumeration enumeration = (Enumeration) getItem(position);
            textView.setText(enumeration.getDescription());
            return view;
        }
    }

    /**
     * Assigned in onCreate and used by the click listener and the item click listener.
     */
    protected CountriesListAdapter mCountriesListAdapter;

    /**
     * On Click Listener
     *
     */
    private class MyAccountOnClickListener implements View.OnClickListener {

        public MyAccountOnClickListener() {
            // Toast
            toast = new SuperToast(MyAccountActivity.this);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(View v) {
            // Each picker opens only with a network connection and a non-empty list; otherwise a
            // please-wait toast is shown while the list may still be loading. Opening a picker
            // copies the list into the shared adapter list, flips to the selection view, hides the
            // save button and sets the prompt text.
            switch (v.getId()) {
            case R.id.action_button: {
                // Offline, a save click does nothing; onCreate also disables the button in that
                // case.
                if(NetworkUtility.isNetworkConnected(MyAccountActivity.this.getApplicationContext())){
                    attemptUpdateProfile();
                }                
            }
            break;
            case R.id.ll_select_country: {
                if(NetworkUtility.isNetworkConnected(MyAccountActivity.this.getApplicationContext())){
                    if (mListCountries.size() > 0) {
                        mCountryProfessionList.clear();
                        mCountryProfessionList.addAll(mListCountries);
                        mViewFlipper.showNext();
                        mActionButton.setVisibility(View.INVISIBLE);
                        mCountriesListAdapter.notifyDataSetChanged();
                        mTVSelectionMessage.setText(R.string.validation_msg_select_country);
                    } else {
                        // The same please-wait toast is shown whenever the relevant list is still
                        // empty, for instance before its fetch has returned.
                        if (toast.isShowing()) {
                            toast.dismiss();
                        }
                        toast.setText(getString(R.string.progress_dialog_please_wait));
                        toast.setDuration(2000);
                        toast = TextUtilities.getSuperToastStyle(toast);
                        toast.show();
                    }          
                }  
            }
            break;
            case R.id.tv_dob:{
                if(NetworkUtility.isNetworkConnected(MyAccountActivity.this.getApplicationContext())){
                    // The birth-date dialog also opens only while a connection is present.
                    createDOBDialog();
                }

            }
            break;
            case R.id.ll_select_country_code: {
                if(NetworkUtility.isNetworkConnected(MyAccountActivity.this.getApplicationContext())){

                    if (mListCountryCodes.size() > 0) {
                        mCountryProfessionList.clear();
                        mCountryProfessionList.addAll(mListCountryCodes);
                        mViewFlipper.showNext();
                        mActionButton.setVisibility(View.INVISIBLE);
                        mCountriesListAdapter.notifyDataSetChanged();
                        mTVSelectionMessage.setText(R.string.validation_msg_select_country_code);
                    } else {
                        if (toast.isShowing()) {
                            toast.dismiss();
                        }
                        toast.setText(getString(R.string.progress_dialog_please_wait));
                        toast.setDuration(2000);
                        toast = TextUtilities.getSuperToastStyle(toast);
                        toast.show();
                    }          
                }  
            }
            break;
            case R.id.ll_select_profession: {
                if(NetworkUtility.isNetworkConnected(MyAccountActivity.this.getApplicationContext())){
                    if (mListProfession.size() > 0) {
                        mCountryProfessionList.clear();
                        mCountryProfessionList.addAll(mListProfession);
                        mViewFlipper.showNext();
                        mActionButton.setVisibility(View.INVISIBLE);
                        mCountriesListAdapter.notifyDataSetChanged();
                        mTVSelectionMessage.setText(R.string.validation_msg_select_profession);
                    } else {
                        if (toast.isShowing()) {
                            toast.dismiss();
                        }
                        toast.setText(getString(R.string.progress_dialog_please_wait));
                        toast.setDuration(2000);
                        toast = TextUtilities.getSuperToastStyle(toast);
                        toast.show();
                    }  
                }

            }
            break;
            default:
                break;
            }
        }

    }

    /**
     * Attempts Update Profile
     */
    private void attemptUpdateProfile() {
        // Checks run in the order phone, email, country, and each failing check overwrites
        // focusView, so the last failure gets the focus.
        View focusView = null;
        boolean validated = true;

        // An empty phone field passes. Only a non-empty number needs digits and a selected country
        // code.
        if (mETPhoneNumber.getText().toString().length() > 0) {
            // Either condition rejects, so a number longer than 10 characters, or one with
            // non-digits, fails this check.
            if (mETPhoneNumber.getText().length() > 10 || !TextUtils.isDigitsOnly(mETPhoneNumber.getText().toString())) {
                mETPhoneNumber.setError(TextUtilities.getColoredText(getString(R.string.validation_msg_please_enter_10_digit_phone_number),
                        "black"));
                validated = false;
                focusView = mETPhoneNumber;
            }

            // The code check runs only when the number itself passed, so at most one phone problem
            // is reported.
            if (validated && mSelectedCountryCode == null) {
                focusView = mTVCountryCode;
                if(toast.isShowing()){
                    toast.dismiss();
                }
                toast.setText(getString(R.string.validation_msg_please_select_a_country_code));
                toast.setDuration(2000);
                toast = TextUtilities.getSuperToastStyle(toast);
                toast.show();
                validated = false;
            }
        } else {
            validated = true;
            focusView = mETPhoneNumber;
        }

        // The email checks are exclusive: empty first, then the fixed substring below in any
        // letter case, then the format. The format check is skipped once a phone check has failed.
        if (mETEmail.getText().toString().length() <= 0) {
            if(toast.isShowing()){
                toast.dismiss();
            }
            toast.setText(getString(R.string.validation_msg_email_cant_be_empty));
            toast.setDuration(2000);
            toast = TextUtilities.getSuperToastStyle(toast);
            toast.show();
            validated = false;
            focusView = mETEmail;
        } else if (mETEmail.getText().toString().toLowerCase().indexOf("company.example") != -1) {
            if(toast.isShowing()){
                toast.dismiss();
            }
            toast.setText(getString(R.string.validation_msg_email_address_not_valid));
            toast.setDuration(2000);
            toast = TextUtilities.getSuperToastStyle(toast);
            toast.show();
            validated = false;
            focusView = mETEmail;
        }  else if (validated && !TextUtilities.isEmailValid(mETEmail.getText().toString())) {
            mETEmail.setError(TextUtilities.getColoredText(getString(R.string.validation_msg_email_address_not_valid),
                    "black"));
            validated = false;
            focusView = mETEmail;
        }

        // The country is mandatory whatever the other results are. This check is what guarantees
        // mSelectedCountry is non-null when updateProfile calls getEnumCode.
        if (mSelectedCountry == null) {
            TextUtilities.showSuperToast(MyAccountActivity.this, R.string.validation_msg_select_country, 2000);
            validated = false;
            focusView = mTVCountries;
        }

        // Every failed check also set focusView, so requestFocus always has a target.
        if (validated) {
            validateEmail();
        } else {
            focusView.requestFocus();
        }

    }

    /**
     * Validate Email
     */
    private void validateEmail() {
        mPasswordNeeded = false;
        // If the email is unchanged (ignoring case), or no stored address exists, this step makes
        // no server call and asks for no password.
        if (mGetUserProfile == null || mGetUserProfile.getUserSignUpDto() == null
                || mGetUserProfile.getUserSignUpDto().getEmailAddress() == null
                || mETEmail.getText().toString().equalsIgnoreCase(mGetUserProfile.getUserSignUpDto().getEmailAddress())) {
            mPasswordNeeded = false;
            // With an empty phone field, the mobile step is skipped and updateProfile gets
            // mUtils.mPassword as it currently stands.
            if (mETPhoneNumber.getText().length() > 0) {
                validateMobile();
            } else {
                updateProfile(mUtils.mPassword);
            }
        } else {
            // For a changed email, the server must answer with the string "true" for the new
            // address before the mobile step runs. The address goes into the URL path exactly as
            // typed.
            isEmailValid = false;
            mPasswordNeeded = true;
            Object[] paramsForAsync = new Object[10];
            paramsForAsync[0] = "/userProfile/validateEmailAddress/" + mETEmail.getText();
            paramsForAsync[2] = "GET";
            paramsForAsync[3] = String.class;
            paramsForAsync[5] = "application/json";
            paramsForAsync[6] = "application/json";
            paramsForAsync[9] = getString(R.string.dialog_msg_validating_email);
            TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(new CallbackInterface() {

                @Override
                public void run(Object object) {
                    // Any other reply, including null, is reported as an already registered
                    // address.
                    if (object != null && object.toString().equalsIgnoreCase("true")) {
                        isEmailValid = true;
                        validateMobile();
                    } else {
                        if(toast.isShowing()){
                            toast.dismiss();
                        }
                        toast.setText(getString(R.string.err_msg_email_address_already_registered));
                        toast.setDuration(2000);
                        toast = TextUtilities.getSuperToastStyle(toast);
                        toast.show();
                        mETEmail.requestFocus();
                    }

                }

            }, paramsForAsync, true, false);
            asyncTask.execute(new Void[0]);
        }

    }

    /**
     * Validate Mobile
     */
    private void validateMobile() {

        // Without a loaded profile there is nothing to compare against, so the save stops with a
        // generic error.
        if (mGetUserProfile == null || mGetUserProfile.getUserSignUpDto() == null) {
            TextUtilities.showSuperToast(MyAccountActivity.this, R.string.err_msg_error_occurred, 2000);
            return;
        }

        // The phone is compared as code-number against the stored value, ignoring case; code "C"
        // and number "12345" give "C-12345". The code comes from the TextView's current text.
        if (!(mTVCountryCode.getText().toString() + "-" + mETPhoneNumber.getText().toString())
                .equalsIgnoreCase(mGetUserProfile.getUserSignUpDto().getMobilePhone())) {
            isMobileValid = false;
            Object[] paramsForAsync = new Object[10];
            paramsForAsync[0] = "/userProfile/validateMobileNumber/" + mTVCountryCode.getText() + "-"
                    + mETPhoneNumber.getText().toString();
            paramsForAsync[2] = "GET";
            paramsForAsync[3] = String.class;
            paramsForAsync[5] = "application/json";
            paramsForAsync[6] = "application/json";
            paramsForAsync[9] = getString(R.string.dialog_msg_validating_mobile_number);
            TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(new CallbackInterface() {

                @Override
                public void run(Object object) {
                    // A free new number always requires the password: the dialogs are shown, and
                    // updateProfile runs from their callback with mUtils.mPassword.
                    if (object != null && object.toString().equalsIgnoreCase("true")) {
                        mPasswordNeeded = true;
                        isMobileValid = true;
                        mUtils.createPasswordDialogs(new CallbackInterface() {

                            @Override
                            public void run(Object object) {
                                updateProfile(mUtils.mPassword);
                            }
                        }, null);
                    } else {
                        if(toast.isShowing()){
                            toast.dismiss();
                        }
                        toast.setText(getString(R.string.err_msg_mobile_number_already_registered));
                        toast.setDuration(2000);
                        toast = TextUtilities.getSuperToastStyle(toast);
                        toast.show();
                        mETPhoneNumber.requestFocus();
                    }

                }

            }, paramsForAsync, true, false);
            asyncTask.execute(new Void[0]);

        } else {
            // For an unchanged number, the password is asked for only if the email step found a
            // changed address; otherwise the update is sent with a null password.
            if (!mPasswordNeeded) {
                updateProfile(null);
            } else {
                mUtils.createPasswordDialogs(new CallbackInterface() {

                    @Override
                    public void run(Object object) {
                        updateProfile(mUtils.mPassword);
                    }
                }, null);
            }
        }

    }

    /**
     * Updates Profile
     *
     * @param password
     */
    private void updateProfile(String password) {
        // Watcher errors on the name fields block the request; email and phone were already
        // checked earlier in the chain.
        boolean validated = true;

        if (mETFirstName.getError() != null) {
            validated = false;
        } else if (mETLastName.getError() != null) {
            validated = false;
        }

        if (!validated) {
            Toast.makeText(this, getString(R.string.err_msg_rectify_errors), Toast.LENGTH_SHORT).show();
        } else {
            // Gender is F, O or M from the checked radio button, or empty when none is checked.
            String gender = "";
            if (((RadioButton) findViewById(R.id.rb_female)).isChecked()) {
                gender = "F";
            } else if (((RadioButton) findViewById(R.id.rb_other)).isChecked()) {
                gender = "O";
            } else if (((RadioButton) findViewById(R.id.rb_male)).isChecked()) {
                gender = "M";
            }
            // The phone is sent as code-number. With no code selected the prefix is empty, as in
            // "-12345"; with an empty number it is "C-".
            String countryCode = "";
            if (mSelectedCountryCode != null) {
                countryCode = mSelectedCountryCode.getDescription();
            }
            // mSelectedCountry is non-null here because attemptUpdateProfile required it before
            // the chain started. The stored sign-up DTO is passed together with the edited values
            // and the current user name.
            RequestUpdateUserProfile request = new RequestUpdateUserProfile(mGetUserProfile.getUserSignUpDto(), mSelectedCountry.getEnumCode(),
                    TextUtilities.formatDateInDBFormat(mTVDOB.getText().toString()), mETEmail.getText().toString(), mETFirstName.getText()
                    .toString(), mETLastName.getText().toString(), gender, countryCode + "-" + mETPhoneNumber.getText().toString(), password,
                    mSelectedProfession, TouchDoxApplication.getmUserName());

            Object[] restParams = new Object[10];
            restParams[0] = "/userProfile/updateUserProfile";
            restParams[1] = request;
            restParams[2] = "POST";
            // The raw HttpResponse is requested so the callback can read the status code itself.
            restParams[3] = HttpResponse.class;
            restParams[5] = "application/json";
            restParams[6] = "application/json";
            restParams[7] = TouchDoxApplication.getmToken();
            restParams[8] = getString(R.string.dialog_title_updating_profile);
            restParams[9] = "";

            CallbackInterface callbackInterface = new CallbackInterface() {

                @Override
                public void run(Object object) {
                    // A null or non-HttpResponse result leaves the screen open without any
                    // message.
                    if (object != null && object instanceof HttpResponse) {
                        HttpResponse response = (HttpResponse) object;
                        int statuscode = response.getStatusLine().getStatusCode();
                        // Only statuses 200 to 249 close the screen.
                        if (statuscode < 250 && statuscode >= 200) {
                            finish();
                        } else {
                            TextUtilities.showSuperToast(MyAccountActivity.this, R.string.err_msg_error_occurred, 2000);
                        }
                    }

                }

            };

            TextUtilities.RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse>(
                    callbackInterface, restParams);
            asyncTask.execute(new RequestUpdateUserProfile[0]);
        }

    }

    /**
     * Items List Item Click Listener
     *
     */
    private class CountriesListItemClickListener implements AdapterView.OnItemClickListener {

        /*
         * (non-Javadoc)
         *
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // The tapped row's enum type decides which of the three selections it replaces.
            mSelectedCountryPosition = position;
            Enumeration temp = mCountryProfessionList.get(mSelectedCountryPosition);
            // "COUNTRY_CODE" is tested before "COUNTRY" because the first string contains the
            // second; otherwise a code row would be taken for a country.
            if (temp.getEnumType().contains("COUNTRY_CODE")) {
                mSelectedCountryCode = temp;
                Log.d("MTK", "[2]" + mSelectedCountryCode.getDescription());
                mTVCountryCode.setText(temp.getDescription());
            } else if (temp.getEnumType().contains("PROFESSION")) {
                mSelectedProfession = temp;
                mTVProfession.setText(temp.getDescription());
            } else if (temp.getEnumType().contains("COUNTRY")) {
                mSelectedCountry = temp;
                mTVCountries.setText(temp.getDescription());
            }
            // Flips back to the form and restores the save button, in the same way as
            // onBackPressed.
            mViewFlipper.showPrevious();
            mActionButton.setVisibility(View.VISIBLE);

        }

    }

}
