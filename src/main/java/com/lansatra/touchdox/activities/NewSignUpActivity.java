/*
 * Runs the sign-up screen. It collects an email address, username, password and country, checks
 * them locally, then checks the email and username against the server before posting the new
 * account. The sign-up button drives a fixed chain: attemSignUp shows a progress dialog,
 * checkEmailValidation runs, its callback always calls checkUserNameValidation, and that callback
 * always calls signUp, which posts only when both availability flags are true. A successful
 * response replaces the locally stored documents, user profile and login record, writes the
 * username and token to shared preferences, and loads the profile. For nominee accounts it also
 * fetches the owner's folders and grants read-only permissions. The progress dialog in mDialog is
 * shared by every step, and each failure branch dismisses it.
 */
package com.lansatra.touchdox.activities;

import com.welravik.activities.PasswordPolicyActivity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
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
import com.lansatra.touchdox.dto.ResponseNewSignUpDto;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class NewSignUpActivity extends BaseActivity {

	/**
	 * Assigned in onStart and used by the signUp and newSignUp callbacks to send the completion
	 * event, so those callbacks rely on onStart having run first.
	 */
	EasyTracker easyTracker;
	private ListView mLVCountries;
	private TextUtilities mUtils;
	private ArrayList<Enumeration> mListCountries;
	private TextView mTVCountries, mTVYProfileID;
	private TextView mIVYUserID;
	private CountriesListAdapter mCountriesListAdapter;
	/**
	 * mSelectedCountryPosition indexes mListCountries. It starts at 0, so if no SIM match or user
	 * pick happens, the first country fetched is the one sent with the sign-up request.
	 */
	private boolean mCountrySelected;
	private int mSelectedCountryPosition;
	private View mBackButton;
	private ViewFlipper mViewFlipper;
	private EditText mETEmailAddress, mETUsername, mTVPassword;
	private ImageView mTVYUserID;
	/**
	 * The two availability flags are set only by the server-check callbacks and read by signUp and
	 * newSignUp. onCreate and onResume reset both to false, so returning to the screen forces a
	 * fresh check before any account is created.
	 */
	private boolean mEmailAddressValid = false;
	private boolean mUserNameValid;
	/**
	 * Public key names, probably intended for extras or preferences. This class does not read them
	 * itself.
	 */
	public static final String PASSWORD = "password";

	public static final String EMAIL_ADDRESS = "email address";
	public static final String USER_NAME = "userName";
	private Button mCloseButton;
	private Dialog dialog;
	/**
	 * Working state for the nominee path. fetchNomineeById fills these lists, folderPermission
	 * turns the ids into permission records, and updateFolderPermission sends them. The lists are
	 * only appended to, so running the path twice in one activity would add duplicate entries.
	 */
	private List<String> mUserNameList = new ArrayList<String>();
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private List<Long> thumb_ids = new ArrayList<Long>();

	private PermissionAssignmentDto permissionDto;
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
	private List<Integer> mContainerId = new ArrayList<Integer>();
	private List<Long> mUnContainerId = new ArrayList<Long>();
	private String ownerName;
	private String SHAHash;
	/**
	 * Passed as the flags argument to Base64.encodeToString in convertToHex. A value of 0 is the
	 * Android default encoding.
	 */
	public static int NO_OPTIONS=0;
	/**
	 * Copies of the credentials taken at the start of login(). They are used later when the login
	 * record is built and the password is hashed, so they must be set before loadProfileUser or
	 * loadUserProfile runs.
	 */
	String userName, password;
	AppEventsLogger logger;
	/**
	 * The single progress dialog for the sign-up chain. It is created in attemSignUp or
	 * attemptSignUp and dismissed by whichever asynchronous step fails or finishes.
	 */
	private ProgressDialog mDialog;

	/**
	 * Watcher that asks the server whether the username is free on every keystroke. Empty input
	 * gets a local "please enter" error after the change is applied.
	 */
	private final TextWatcher userNameWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Each character typed starts a separate server request, and responses can arrive in
			// any order, so the last callback to finish decides mUserNameValid.
			userNameValidation();
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
				mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username),
						"black"));
			}
			mETUsername.getError();
		}
	};

	/**
	 * Watcher that pairs a server availability check on every keystroke with local format checks
	 * after each change. Later setError calls replace earlier ones, so the domain-suffix error
	 * wins over the format error.
	 */
	private final TextWatcher emailWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			emailValidation();
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
				mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address),
						"black"));
			}
			if (mETEmailAddress.getText().toString().trim().length() > 0
					&& !TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
				mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
						"black"));
			}
			// Addresses ending with this fixed domain suffix are rejected, compared
			// case-insensitively. For example, an address ending in the uppercase form of the
			// suffix still matches after toLowerCase.
			if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
				mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
						"black"));
			}
		}
	};

	/**
	 * Watcher that shows the policy error while the password fails TextUtilities.matchPassword.
	 * Once it passes, the tick drawable goes at the field's right end, in the third position of
	 * setCompoundDrawablesWithIntrinsicBounds.
	 */
	private final TextWatcher passwordWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
				mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.err_msg_password_policy_not_met),
						"black"));
			} else {
				mTVPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tic, 0);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(mTVPassword.getText().toString())) {
				mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password),
						"black"));
			}
		}
	};

	/**
	 * Builds the form, wires the help dialogs and the country list, and starts loading the
	 * countries in the background so the SIM country can be preselected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("SignUpActivity start");

		setContentView(R.layout.activity_sign_up);
		// Both flags start false, so signUp cannot post until the server checks in the chain have
		// each returned "true".
		mEmailAddressValid = false;
		mUserNameValid = false;

		mUtils = new TextUtilities(this);
		mListCountries = new ArrayList<Enumeration>();
		// The adapter reads mListCountries directly, so that list must exist before the adapter is
		// created and attached.
		mCountriesListAdapter = new CountriesListAdapter();
		((ImageView) findViewById(R.id.activity_heading_icon)).setVisibility(View.VISIBLE);

		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		logger = AppEventsLogger.newLogger(this);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

			}
		});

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
		mETUsername = (EditText) findViewById(R.id.et_username);
		mTVPassword = (EditText) findViewById(R.id.et_password);
		mTVYUserID = (ImageView) findViewById(R.id.tv_yuId);
		mIVYUserID=(TextView)findViewById(R.id.iv_yuId);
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

		mLVCountries.setAdapter(mCountriesListAdapter);

		// Username rules enforced while typing: 4 to 32 characters, letters, digits and underscore
		// only. The validator sets an error on the field, and attemSignUp reads that error through
		// getError to block submission.
		mETUsername.addTextChangedListener(new PSTextWatcher(mETUsername, null, false, new LengthRangeWordValidator(
				getString(R.string.username_can_t_be_less_then_4_characters),
				getString(R.string.not_more_than_32_characters_allowed), 32, 4), new RegexWordValidator(
				getString(R.string.err_msg_only_alphanumeric_underscore_allowed),
				PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));

		// Long press is replaced so that text cannot be pasted into the username field.
		mETUsername.setOnLongClickListener(TextUtilities.disablePaste());

		mLVCountries.setOnItemClickListener(new CountriesListItemClickListener());
		// Passing false means the list is not shown when it loads. The callback instead tries to
		// preselect the country that matches the SIM.
		fetchCountrisList(false);
		
	}
	/**
	 * Reuses the user-id dialog layout but replaces its heading and message with the
	 * privacy-policy heading and the password-policy text.
	 */
	private void showMsgDialogforprivacypolicy(){
		dialog = new Dialog(NewSignUpActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_y_user_id);
		((TextView)dialog.findViewById(R.id.dialog_head)).setText(R.string.privacy_policy_head);
		((TextView)dialog.findViewById(R.id.dialog_message)).setText(R.string.password_policy);
		mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}			
			}
		});
		dialog.show();
		// Because the dialog is not cancelable, back and outside touches are ignored, so the close
		// button is the only way out.
		dialog.setCancelable(false);
	}	
	/**
	 * Shows the dialog_y_user_id layout with its own text unchanged. Both user-id views open it.
	 * The dialog field is shared with the privacy dialog, so the close button dismisses whichever
	 * dialog was created last.
	 */
	private void showMsgDialog(){
		dialog = new Dialog(NewSignUpActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.dialog_y_user_id);
		
		mCloseButton = (Button) dialog.findViewById(R.id.bt_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null){
					dialog.dismiss();
				}			
			}
		});
		dialog.show();
		dialog.setCancelable(false);
	}	

	/**
	 * While the country list is showing, back returns the flipper to the form instead of leaving
	 * the activity.
	 */
	@Override
	public void onBackPressed() {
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
		// Resetting here covers a return from another screen. A value left over from an earlier
		// check cannot let signUp through without new server answers.
		mEmailAddressValid = false;
		mUserNameValid = false;
	}

	@Override
	public void onStart() {
		super.onStart();
		easyTracker = EasyTracker.getInstance(this);
		EasyTracker.getInstance(this).activityStart(this);
		// Logs the Facebook registration-completed event on every onStart, not just after a
		// successful sign-up.
		logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Returns the SIM's ISO country code in upper case, for example "in" becomes "IN". It returns
	 * null if the telephony lookup throws, including when getSimCountryIso returns null.
	 */
	private String getCountryZipCode() {
		String CountryID = null;
		try {
			TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			CountryID = manager.getSimCountryIso().toUpperCase();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return CountryID;
	}

	/**
	 * Click handler dispatched by view id. Ids not listed here are ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_country:
			// If countries are already loaded, the list is shown at once, scrolled to the current
			// selection. Otherwise the user sees a wait toast and the fetch is repeated with true,
			// so the list opens when the data arrives.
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
			break;
		default:
			break;
		}
	}

	private void showFeatureDetails() {
		Intent intent = new Intent(this, BusinessFeaturesActivity.class);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	private void showPasswordPolicy() {
		Intent intent = new Intent(this, PasswordPolicyActivity.class);
		startActivity(intent);
	}

	private void showTermsOfUse() {
		Intent intent = new Intent(this, TermOfUseActivity.class);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Adapter that shows mListCountries by description. Its position doubles as the item id, and
	 * that position is what mSelectedCountryPosition stores.
	 */
	private class CountriesListAdapter extends BaseAdapter {
		LayoutInflater inflater = (LayoutInflater) NewSignUpActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public CountriesListAdapter() {
		}

		@Override
		public int getCount() {
			return mListCountries.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mListCountries.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View containerView, ViewGroup parentView) {
			if (containerView == null) {
				containerView = inflater.inflate(R.layout.item_simple_list_view, parentView, false);
			}

			// Rows alternate backgrounds: odd positions such as 1 and 3 are grey, even positions
			// are white. The background is set on every bind because recycled views keep the old
			// one. The row layout's root must be a TextView, because the next line casts it.
			if (position % 2 == 1) {
				containerView.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				containerView.setBackgroundResource(R.drawable.list_item_whitebackground);
			}

			((TextView) containerView).setText(((Enumeration) getItem(position)).getDescription());
			return containerView;
		}

	}

	/**
	 * Records the chosen index, shows its description in the country field, and flips back to the
	 * form.
	 */
	private class CountriesListItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			mSelectedCountryPosition = position;
			mTVCountries.setText(mListCountries.get(mSelectedCountryPosition).getDescription());
			mViewFlipper.showPrevious();
			mLVCountries.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the country enumeration through TextUtilities. With isDisplayDialog true it opens
	 * the list after loading. With false it silently preselects the entry whose code matches the
	 * SIM country.
	 */
	private void fetchCountrisList(final boolean isDisplayDialog) {
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {
					if (result instanceof ResponseUserProfileFetchEnumerationCountry) {
						// Results are appended. A repeated fetch after a successful one would add
						// duplicate countries, but onClick only refetches when the list is empty.
						mListCountries.addAll(((ResponseUserProfileFetchEnumerationCountry) result).getEnumeration());
						if (isDisplayDialog) {
							mCountriesListAdapter.notifyDataSetChanged();
							mLVCountries.setVisibility(View.VISIBLE);
							mLVCountries.setSelection(mSelectedCountryPosition);
							mViewFlipper.showNext();
						} else {
							String countryCode = getCountryZipCode();
							if (countryCode != null) {
								for (int i = 0; i < mListCountries.size(); i++) {
									Enumeration e = mListCountries.get(i);
									// Codes are compared case-insensitively against the
									// upper-cased SIM code. The first match wins, and if nothing
									// matches the country field stays empty.
									if (e.getEnumCode().equalsIgnoreCase(countryCode)) {
										mSelectedCountryPosition = i;
										mTVCountries.setText(e.getDescription());
										break;
									}
								}
							}
						}
					}
				}
			}
		};
		mUtils.fetchCountriesList(callbackForAsync);
	}

	/**
	 * Sign-up button handler. Every local check runs, even after one has failed, so all field
	 * errors appear together. Only when none fail does it show the progress dialog and start the
	 * server check chain.
	 */
	private void attemSignUp() {
		boolean attemptSignUp = true;

		// Check for a valid email address.
		if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address),
					"black"));
			attemptSignUp = false;
		}
		if (mETEmailAddress.getText().toString().trim().length() > 0
				&& !TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
					"black"));
			attemptSignUp = false;
		}
		if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
					"black"));
			attemptSignUp = false;
		}
		if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
			mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username),
					"black"));
			attemptSignUp = false;
		}
		// The username can carry an error left by the length and regex watcher or by an earlier
		// "not available" answer. Any error present blocks submission.
		if (mETUsername.getError() != null) {
			attemptSignUp = false;
		}

		if (TextUtils.isEmpty(mTVPassword.getText().toString())) {
			mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password),
					"black"));
			attemptSignUp = false;
		} else if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
			TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
			attemptSignUp = false;
		}

		// The country is checked through the text shown in the country field, not through
		// mSelectedCountryPosition.
		if (TextUtils.isEmpty(mTVCountries.getText().toString().trim())) {
			attemptSignUp = false;
			TextUtilities.showSuperToast(this, R.string.err_msg_please_select_a_country, 2000);
		}
		// The dialog is made non-cancelable after show, so the user cannot leave mid-chain. Each
		// failing step must dismiss it.
		if (attemptSignUp) {
			mDialog = new ProgressDialog(NewSignUpActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(getString(R.string.message_account_setup_first_time));
			mDialog.show();
			mDialog.setCancelable(false);
			checkEmailValidation();
		}
	}

	/**
	 * Same checks as attemSignUp, plus a "rectify errors" toast and dismissal of any open progress
	 * dialog when a check fails.
	 */
	private void attemptSignUp() {
		boolean attemptSignUp = true;

		// Check for a valid email address.
		if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim())) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address),
					"black"));
			attemptSignUp = false;
		}
		if (mETEmailAddress.getText().toString().trim().length() > 0
				&& !TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim())) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
					"black"));
			attemptSignUp = false;
		}
		if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@welravik.com")) {
			mETEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid),
					"black"));
			attemptSignUp = false;
		}
		if (TextUtils.isEmpty(mETUsername.getText().toString().trim())) {
			mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username),
					"black"));
			attemptSignUp = false;
		}
		if (mETUsername.getError() != null) {
			attemptSignUp = false;
		}

		if (TextUtils.isEmpty(mTVPassword.getText().toString())) {
			mTVPassword.setError(TextUtilities.getColoredText(getString(R.string.toast_msg_please_enter_password),
					"black"));
			attemptSignUp = false;
		} else if (!TextUtilities.matchPassword(mTVPassword.getText().toString())) {
			TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
			attemptSignUp = false;
		}

		if (TextUtils.isEmpty(mTVCountries.getText().toString().trim())) {
			attemptSignUp = false;
			TextUtilities.showSuperToast(this, R.string.err_msg_please_select_a_country, 2000);
		}
		if (attemptSignUp) {
			mDialog = new ProgressDialog(NewSignUpActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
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
	 * Sends a GET to /userProfile/validateEmailAddress with the raw field text appended to the
	 * path. A "true" reply, in any case, marks the email available. Any other non-null reply sets
	 * the already-registered error and focuses the field. A null result changes nothing.
	 */
	public void emailValidation() {
		Object[] restParams = new Object[] {
				"/userProfile/validateEmailAddress/" + mETEmailAddress.getText().toString(), null, "GET", String.class, null,
				"application/json", "application/json", null, null, null };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {

					if (result.toString().equalsIgnoreCase("true")) {
						mEmailAddressValid = true;
					} else {
						mETEmailAddress.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_email_id_already_registered), "black"));
						mETEmailAddress.requestFocus();
						mEmailAddressValid = false;
					}

				}
			}
		};

		MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();
	}

	/**
	 * First step of the sign-up chain. It makes the same request as emailValidation. On a
	 * non-"true" reply it also dismisses the progress dialog. In every case it calls
	 * checkUserNameValidation next.
	 */
	public void checkEmailValidation() {
		Object[] restParams = new Object[] {
				"/userProfile/validateEmailAddress/" + mETEmailAddress.getText().toString(), null, "GET", String.class, null,
				"application/json", "application/json", null, null, null };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {

					if (result.toString().equalsIgnoreCase("true")) {
						mEmailAddressValid = true;
					} else {
						mETEmailAddress.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_email_id_already_registered), "black"));
						mETEmailAddress.requestFocus();
						mEmailAddressValid = false;
						// The dialog is closed here, but the chain still goes on to the username
						// check and signUp. Those steps then see mEmailAddressValid false and stop
						// without posting.
						mDialog.dismiss();
					}

				}
				// This runs even when the result is null. In that case mEmailAddressValid keeps
				// its previous value, which after onResume is false.
				checkUserNameValidation();
			}
		};

		MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();

	}

	/**
	 * Keystroke-time username availability check against /userProfile/validateUsername. A "true"
	 * reply sets mUserNameValid. Any other non-null reply sets the not-available error.
	 */
	private void userNameValidation() {
		Object[] restParams = new Object[] {
				"/userProfile/validateUsername/" + mETUsername.getText().toString(), null, "GET", String.class, null,
				"application/json", "application/json", null, null, null };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						mUserNameValid = true;
					} else {
						mETUsername.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_username_not_available), "black"));
						// Focus moves to the username only when the email field has no error, so
						// an email problem keeps the cursor on the email field.
						if (mETEmailAddress.getError() == null)
							mETUsername.requestFocus();
						mUserNameValid = false;
					}
				}
			}
		};

		MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();
	}

	/**
	 * Second step of the chain. It checks username availability and then always calls signUp,
	 * which reads both flags to decide whether to post.
	 */
	private void checkUserNameValidation() {
		Object[] restParams = new Object[] {
				"/userProfile/validateUsername/" + mETUsername.getText().toString(), null, "GET", String.class, null,
				"application/json", "application/json", null, null, null };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null) {

					if (result.toString().equalsIgnoreCase("true")) {
						mUserNameValid = true;
					} else {
						mETUsername.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_username_not_available), "black"));
						if (mETEmailAddress.getError() == null)
							mETUsername.requestFocus();
						mUserNameValid = false;
						if (mDialog != null) {
							mDialog.dismiss();
						}

					}

				}

				// Called whatever the result, so signUp is always the point where the chain either
				// posts the account or dismisses the dialog.
				signUp();

			}
		};

		MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();

	}

	/**
	 * Posts to /userProfile/userSignUp when both flags are true. The username is lower-cased
	 * first. A "true" reply stores the credentials in the application state and logs in through
	 * login(). Any other reply shows an error and closes the dialog.
	 */
	private void newSignUp() {
		if (mEmailAddressValid == true && mUserNameValid == true) {
			RequestUserProfileCreateUserProfile createUserProfile = new RequestUserProfileCreateUserProfile(
					mETEmailAddress.getText().toString(), mETUsername.getText().toString().toLowerCase(),
					mTVPassword.getText().toString(), mListCountries.get(mSelectedCountryPosition));
			
			Object[] paramsForAsync = new Object[] {
					"/userProfile/userSignUp", createUserProfile, "POST", String.class, null,
					"application/json", "application/json", null, null, null };

			MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String> strResponse = new TextUtilities(
					this).new MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String>(
					new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (result != null) {
								if (result.toString().equalsIgnoreCase("true")) {
									easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "",
											(long) 1).build());

									TouchDoxApplication.setmUserName(mETUsername.getText().toString().toLowerCase());
									TouchDoxApplication.setmPassword(mTVPassword.getText().toString());
									login();
								} else {
									TextUtilities.showSuperToast(NewSignUpActivity.this, R.string.error_occured, 2000);

									if (mDialog != null) {
										mDialog.dismiss();
									}
								}

							}

							else {
								TextUtilities.showSuperToast(NewSignUpActivity.this, R.string.error_occured, 2000);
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
	 * Final step of the chain. With both flags true it posts the form to
	 * /userProfile/newUserSignUp and expects a ResponseNewSignUpDto. That DTO carries both the
	 * authentication token and the user's documents and folders, so no separate login call is
	 * needed.
	 */
	private void signUp() {
		// If either server check failed, nothing is posted and the progress dialog is simply
		// closed.
		if (mEmailAddressValid == true && mUserNameValid == true) {
			RequestUserProfileCreateUserProfile createUserProfile = new RequestUserProfileCreateUserProfile(
					mETEmailAddress.getText().toString(), mETUsername.getText().toString().toLowerCase(),
					mTVPassword.getText().toString(), mListCountries.get(mSelectedCountryPosition));

			Object[] paramsForAsync = new Object[] { "/userProfile/newUserSignUp", createUserProfile, "POST",
					ResponseNewSignUpDto.class, null, "application/json", "application/json", null,
					null, null };

			MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, ResponseNewSignUpDto> strResponse = new TextUtilities(
					this).new MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, ResponseNewSignUpDto>(
					new CallbackInterface() {
						@Override
						public void run(Object result) {
							if (result != null) {
								if (result instanceof ResponseNewSignUpDto) {
									// The follow-on screen starts before the local data is
									// written, so the storage work below still runs in this
									// activity's callback after the next activity has launched.
									moveToTutorial();									
									easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "",
											(long) 1).build());
									ResponseNewSignUpDto authSignUp = (ResponseNewSignUpDto) result;
									SignupAuthenticationToken authenticationToken = authSignUp.getUserSignUPAuthDto().getAuthenticationToken();
									UserDocumentWithMasterBinDto responseDocumentsAndFolders = authSignUp.getUserSignUPAuthDto().getUserDocumentWithMasterBinDto();
									
									// Existing document data is cleared before the server's
									// documents and folders are inserted, so the local tables hold
									// only this account's data.
									MyDoxDBHelper.getInstance(NewSignUpActivity.this).removeDoxData();
									// Insert
									MyDoxDBHelper.getInstance(NewSignUpActivity.this).insertDocumentAndFolder(responseDocumentsAndFolders, null);
									
									// Token handling mirrors login(). With a null token, nothing
									// is stored and the profile is not loaded.
									if(authenticationToken != null){
										ObfUserDetails obfUserDetails = authenticationToken.getObfUserDetails();
										SharedPreferences preferences = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference), Context.MODE_PRIVATE);
										if(obfUserDetails != null){
											TouchDoxApplication.setmUserName(obfUserDetails.getUsername());


										}
										TouchDoxApplication.setmToken(authenticationToken.getAuthenticationToken());	
										System.out.println("Is Paid in Login Network:::::::::"+TouchDoxApplication.isPaid());

										LoginAuthBO loginAuth = new LoginAuthBO();
										loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
										loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
										loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
										loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
										loginAuth.setUserName(TouchDoxApplication.getmUserName());
										if(obfUserDetails!=null){
											loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
											
											loginAuth.setPaid(obfUserDetails.isPaidUser());
											TouchDoxApplication.setBusinessUser(obfUserDetails.isBusinessUser());
											TouchDoxApplication.setPrimaryAccountUserId(obfUserDetails.getPrimaryAccountUserId());
											UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();	
											UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(obfUserDetails);
										}
										// The stored password is the Base64 form of its SHA-1
										// digest, not the plain text.
										String hashPass = computeSHAHash(mTVPassword.getText().toString());

										loginAuth.setPassword(hashPass);
										loginAuth.setAppKey("MOBILEAPI");
										LoginAuthBO loginAuthBO= LoginDBHelper.getInstance(getApplicationContext()).getLoginData();
										// If a different user was stored, all document data is
										// wiped along with the old login record. For the same
										// user, or when nothing was stored, only the login record
										// is replaced.
										if(loginAuthBO!=null && !loginAuthBO.getUserName().equals(TouchDoxApplication.getmUserName())){
											LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
											MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
											LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);

										}else{
											LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
											LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);
										}
										// _loadUserProfile needs the user details, so without them
										// the preferences and profile state are left unchanged.
										if(obfUserDetails != null){
											_loadUserProfile(NewSignUpActivity.this, obfUserDetails);
										}
									}
								} else {
									TextUtilities.showSuperToast(NewSignUpActivity.this, R.string.error_occured, 2000);

									if (mDialog != null) {
										mDialog.dismiss();
									}
								}

							} else {
								TextUtilities.showSuperToast(NewSignUpActivity.this, R.string.error_occured, 2000);
								if (mDialog != null) {
									mDialog.dismiss();
								}
							}
						}
					}, paramsForAsync);
			strResponse.execute();
			
		} else if (mDialog != null) {
			mDialog.dismiss();
		}
	}

	/**
	 * Sends the sign-up event, stores the lower-cased username and the password in the application
	 * state, and logs in with them.
	 */
	public void validateAccount() {
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "", (long) 1).build());

		TouchDoxApplication.setmUserName(mETUsername.getText().toString().toLowerCase());
		TouchDoxApplication.setmPassword(mTVPassword.getText().toString());
		login();
	}

	/**
	 * Logs in with the credentials held in the application state using PUT /auth/login. A positive
	 * application security number sends the user to OTP verification. Otherwise the token, profile
	 * and hashed login record are stored, as in signUp.
	 */
	public void login() {
		userName = TouchDoxApplication.getmUserName();
		password = TouchDoxApplication.getmPassword();
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseAuthSignUp) {
					ResponseAuthSignUp authLogin = (ResponseAuthSignUp) result;
					SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
					ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();
					SharedPreferences preferences = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.shared_preference), Context.MODE_PRIVATE);

					if (obfUserDetails != null) {
						TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
					}
					Log.d("UserName Validation", "Username is" + TouchDoxApplication.getmUserName());

					int applicationVerificationCode = authLogin.getAuthenticationToken().getApplicationSecurityNumber();
					// A positive security number means a second factor is needed. The number goes
					// to the OTP screen, two-factor is flagged on, and this activity finishes
					// without storing the login.
					if (applicationVerificationCode > 0) {
						// code to launch OTP screen

						Intent intent = new Intent(NewSignUpActivity.this, OTPVerificationActivity.class);
						intent.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, applicationVerificationCode);
						startActivity(intent);

						TouchDoxApplication.setTwoFactorEnable(true);

						finish();

					} else {

						if (authenticationToken != null) {
							TouchDoxApplication.setmToken(authenticationToken.getAuthenticationToken());
							System.out.println("Is Paid in Login Network:::::::::"+TouchDoxApplication.isPaid());

							LoginAuthBO loginAuth = new LoginAuthBO();
							loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
							loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
							loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
							loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
							loginAuth.setUserName(userName);
							if(obfUserDetails!=null){
								loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
								loginAuth.setPaid(obfUserDetails.isPaidUser());
								TouchDoxApplication.setBusinessUser(obfUserDetails.isBusinessUser());
								TouchDoxApplication.setPrimaryAccountUserId(obfUserDetails.getPrimaryAccountUserId());
								UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();	
								UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(obfUserDetails);
							}
							String hashPass = computeSHAHash(password);

							loginAuth.setPassword(hashPass);
							loginAuth.setAppKey("MOBILEAPI");
							LoginAuthBO loginAuthBO= LoginDBHelper.getInstance(getApplicationContext()).getLoginData();
							// userName here is the value captured before the request. The
							// application's username may have been replaced by the server's value
							// above, but the comparison and the stored record both use the
							// captured one.
							if(loginAuthBO!=null && !loginAuthBO.getUserName().equals(userName)){
								LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
								MyDoxDBHelper.getInstance(getApplicationContext()).removeAllData();
								LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);

							}else{
								LoginDBHelper.getInstance(getApplicationContext()).removeLoginData(getApplicationContext());
								LoginDBHelper.getInstance(getApplicationContext()).insertLoginData(getApplicationContext(), loginAuth);
							}
							if(obfUserDetails != null){
								_loadUserProfile(NewSignUpActivity.this, obfUserDetails);
							}
						}
					}
				} else {
					// A null response or one of the wrong type only closes the dialog. No message
					// is shown.
					if (mDialog != null) {
						mDialog.dismiss();
					}
				}
			}
		};

		RequestAuthLogin authLogin = new RequestAuthLogin(TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmPassword(), "MOBILEAPI", true);
		// Login uses PUT with the fixed app key MOBILEAPI. The response is deserialized as
		// ResponseAuthSignUp, which the callback's instanceof check requires.
		Object[] restParams = new Object[] { "/auth/login", authLogin, "PUT", ResponseAuthSignUp.class, null,
				"application/json", "application/json", null, null, "" };

		MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Builds and stores a login record from a login response, using the same user-switch rule as
	 * login(). It then calls loadUserProfile, which reads the userName field, so userName must
	 * already be set.
	 */
	private void loadProfileUser(ResponseAuthSignUp authLogin) {
		System.out.println("Is Paid in Login Network:::::::::"+TouchDoxApplication.isPaid());
		SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
		
		ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();
		LoginAuthBO loginAuth = new LoginAuthBO();
		loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
		loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
		loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
		loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
		loginAuth.setUserName(userName);
		if(obfUserDetails!=null){
			loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
			loginAuth.setPaid(obfUserDetails.isPaidUser());
		}
		String hashPass = computeSHAHash(password);

		loginAuth.setPassword(hashPass);
		loginAuth.setAppKey("MOBILEAPI");
		LoginAuthBO loginAuthBO= LoginDBHelper.getInstance(this).getLoginData();
		if(loginAuthBO!=null && !loginAuthBO.getUserName().equals(userName)){
			LoginDBHelper.getInstance(this).removeLoginData(this);
			MyDoxDBHelper.getInstance(this).removeAllData();
			LoginDBHelper.getInstance(this).insertLoginData(this, loginAuth);

		}else{
			LoginDBHelper.getInstance(this).removeLoginData(this);
			LoginDBHelper.getInstance(this).insertLoginData(this, loginAuth);
		}
		loadUserProfile();
	}

	/**
	 * Posts a trial-plan update to /pricingPlan/updatePlan with the current token. Whatever the
	 * outcome, it goes on to loadProfileUser, so a plan failure never stops the profile from being
	 * stored.
	 */
	private void campaignPlan(final ResponseAuthSignUp authLogin) {

		// The trial command is built for the current application username with the value 90.
		RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(), 90);

		Object[] paramsForAsync = new Object[] { "/pricingPlan/updatePlan", requestUserPlanSelectedCommand, "POST",
				String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(),
				getString(R.string.please_wait), "" };

		TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = new TextUtilities(this).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(
				new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result != null) {
							if (result.toString().equalsIgnoreCase("true")) {
								// The source flag is cleared only when the server replies "true".
								TouchDoxApplication.setSignUpFromAppGratis(false);
								loadProfileUser(authLogin);

							} else {
								// Failed
								loadProfileUser(authLogin);
								TextUtilities.getColoredText(getString(R.string.err_msg_error_occured), "black");
							}

						} else {
							loadProfileUser(authLogin);
							// failed
							TextUtilities.showSuperToast(NewSignUpActivity.this, R.string.err_msg_error_occured, 2000);
						}
					}
				}, paramsForAsync);
		strResponse.execute();
	}

	/**
	 * Copies the profile into application state and preferences, and decides whether metadata must
	 * be refetched and whether this is a first sign-in. It then branches: nominees go to the
	 * permission setup, other users get the local folder and an init of the utilities.
	 */
	private void _loadUserProfile(Activity activity, ObfUserDetails obfUserDetails) {
		TouchDoxApplication.setPaid(obfUserDetails.isPaidUser());
		TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
		mUtils.sendLoginLog(this, null);

		TouchDoxApplication.setmLandingPage(obfUserDetails.getLandingPage());
		// Only a positive nominee id marks the account as a nominee. A null or zero id leaves the
		// nominee state as it was.
		if (obfUserDetails.getNomineeId() != null && obfUserDetails.getNomineeId() > 0) {
			TouchDoxApplication.setNominee(true);
			TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
		}
		// This landing page sets both first-time flags. The username comparison below sets the
		// first-time sign-in flag again, so its result is the value that remains.
		if (obfUserDetails.getLandingPage() != null
				&& obfUserDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen")) {

			TouchDoxApplication.setFirstTimeNomSignIn(true);
			TouchDoxApplication.setFirstTimeSignIn(true);

		}

		SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		String oldUserName = preferences.getString(getString(R.string.username), "");

		long update = TouchDoxApplication.getUpdateCount();
		// If no count was saved under OldUpdateCount, the current count is the default. For
		// example, with no saved value and a current count of 5, a server count of 5 means no
		// metadata refetch, while 6 means a refetch. This method does not write OldUpdateCount.
		long oldUpdateCount = preferences.getLong("OldUpdateCount",TouchDoxApplication.getUpdateCount());
		System.out.println("update::::::::"+oldUpdateCount);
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
		// If its first time signin, clean up all preferences
		if (!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
			// A username different from the one saved in the named preferences clears the default
			// shared preferences, not the named file, and marks a first sign-in.
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
			TouchDoxApplication.setFirstTimeSignIn(true);
		}
		else {
			TouchDoxApplication.setFirstTimeSignIn(false);
		}

		// The named preferences are overwritten with the current username and token on every
		// profile load. commit writes them synchronously.
		editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
		editor.putString(getString(R.string.authentication_token), TouchDoxApplication.getmToken());
		editor.commit();
		if (obfUserDetails.getUpdateCount() != null) {
			TouchDoxApplication.setUpdateCount((obfUserDetails.getUpdateCount()));
			System.out.println("Update Count is::::::::"+TouchDoxApplication.getUpdateCount());
		}
		if (obfUserDetails.isPrivateFolderCodeEnable()) {
			TouchDoxApplication.setPrivateCodeEnabled(true);
		}

		// A nominee on a later sign-in does nothing further here. Only the first nominee sign-in
		// fetches the owner's folders.
		if (TouchDoxApplication.isNominee()) {
			if (TouchDoxApplication.isFirstTimeNomSignIn()) {
				fetchNomineeById();
			}
		} else {
			FilesUtility.createSDFolderIfNotExist();
			mUtils.init(this);
		}
	}

	/**
	 * Reloads the user profile through the online-only data manager using PUT
	 * /auth/loadUserProfile. On success it replaces the stored user row. Without a network
	 * connection, or without a manager, it does nothing.
	 */
	public void loadUserProfile() {
		Log.d("MTK", "METHOD START : loadUserProfile()");
		RequestAuthLoadUserProfile authLoadUserProfile = new RequestAuthLoadUserProfile(userName);

		Object[] restParams = new Object[] { "/auth/loadUserProfile", authLoadUserProfile, "PUT",
				ResponseAuthLoadUserProfile.class, null, "application/json", "application/json", null, null, "" };

		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(getApplicationContext(),
					AdxDataRequestType.ONLINE_ONLY);
			if (onlineOnlyDataManager != null) {
				onlineOnlyDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);

						ResponseAuthLoadUserProfile authLoadUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
						// All stored users are removed first, so the table holds just the profile
						// that was returned.
						UserDBHelper.getInstance(getApplicationContext()).removeAllUsers();
						UserDBHelper.getInstance(getApplicationContext()).insertUserProfile(authLoadUserProfile.getObfUserDetails());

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
	 * Fetches the nominee record by id, sending the username as the body. It collects the ids of
	 * the owner's folders and uncategorized bins whose owner appears in the permission list, then
	 * grants access. If the result is missing or of the wrong type, it closes the dialog and goes
	 * straight to createOneBoxAccount.
	 */
	private void fetchNomineeById() {
		Object[] restParams = new Object[] {
				"/subaccounts/findNomineeById/" + TouchDoxApplication.getNomineeId(),
				TouchDoxApplication.getmUserName(), "GET", ResponseFindNomineeById.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindNomineeById) {
					if (((ResponseFindNomineeById) result).getNomineeDto() != null) {

						// The list of usernames that granted permission limits which containers
						// and bins are collected below.
						mUserNameList = ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission();
						mUserNomineeListDtos = ((ResponseFindNomineeById) result).getNomineeDto()
								.getUserDocumentWithMasterBinDto();

						// To get container id of folders,
						mContainer = mUserNomineeListDtos.getContainerDtos().get(0).getContainerDtos();

						// Nested loop: a container is added once for each matching name in the
						// list, so a name listed twice adds its id twice.
						for (ContainerDto_ containerDto_ : mContainer) {

							for (String namePermission : mUserNameList) {
								if (containerDto_.getUserName().equals(namePermission)) {
									mContainerId.add(containerDto_.getId());
								}
							}
						}
						// Bins are taken from the first uncategorized-bin entry only, matched by
						// username in the same way as the containers.
						mUncategorizedBin = mUserNomineeListDtos.getUnCategorizedBinDtos();

						// To get Un categorized id of folders
						for (UnCategorizedBinDto_ unCat : mUncategorizedBin.get(0).getUnCategorizedBinDtos()) {
							for (String namePermission : mUserNameList) {
								if (unCat.getUserName().equals(namePermission)) {
									mUnContainerId.add(unCat.getId());
								}
							}
						}

						// ownerName ends up as the last name in the permission list. With several
						// owners, only the last one is used as the owner of every permission
						// record.
						for (String own : ((ResponseFindNomineeById) result).getNomineeDto()
								.getUserNamesforPermission()) {
							ownerName = own;
							Log.d("Ownername", "" + ownerName);
						}
						// Called only when the nominee DTO is present. A null DTO leaves the flow
						// here without closing the dialog.
						folderPermission();

					}

				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(NewSignUpActivity.this);
				}
			}
		};
		MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Builds one read-only permission record per collected container id and one per bin id. Write
	 * and upload are off in each, and every record names ownerName and the current user. It then
	 * sends them all at once.
	 */
	protected void folderPermission() {
		/**
		 * To give permission to the user those are in list.
		 */
		for (Integer contner : mContainerId) {
			// Container ids are held as Integer but the permission record takes a Long, hence the
			// widening here.
			Long l = Long.valueOf(contner);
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
		// The permissions list keeps growing across calls, so it must hold only this run's records
		// before it is sent.
		updateFolderPermission();
	}

	/**
	 * Sends every collected permission in one PUT to /subaccounts/updateFilePermissions. Success
	 * and failure take the same path: close the dialog and continue to createOneBoxAccount.
	 */
	private void updateFolderPermission() {
		RequestGetPermission requestPermission = new RequestGetPermission(ownerName, TouchDoxApplication.getmUserName(),
				permissions);
		Object[] paramsForAsync = new Object[] { "/subaccounts/updateFilePermissions", requestPermission, "PUT",
				String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(),
				null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// The reply is checked for "true", but both branches do the same thing, so a
				// permission failure does not stop account setup.
				if (result != null && result.toString().equalsIgnoreCase("true")) {

					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(NewSignUpActivity.this);

				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(NewSignUpActivity.this);
				}
			}
		};
		MyRestExexAsyncTaskFirstTime<RequestGetPermission, String> restAsynTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestGetPermission, String>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute();
	}

	/**
	 * Hashes the password's ASCII bytes with SHA-1 and returns the digest as Base64, also storing
	 * it in SHAHash. The 20-byte digest becomes 28 Base64 characters, including one padding
	 * character.
	 */
	public String computeSHAHash(String password) {
		MessageDigest mdSha1 = null;
		try {
			mdSha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e) {
			Log.e("myapp", "Error initializing SHA1 message digest");
		}
		try {
			mdSha1.update(password.getBytes("ASCII"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// digest both returns the hash and resets the MessageDigest, so each call starts from an
		// empty state.
		byte[] data = mdSha1.digest();
		try {
			SHAHash = convertToHex(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SHAHash;
	}
	/**
	 * Despite its name, this encodes the bytes as Base64 using the NO_OPTIONS flags. The
	 * StringBuffer just wraps that single string.
	 */
	private static String convertToHex(byte[] data) throws IOException {

		StringBuffer sb = new StringBuffer();
			String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);

		return sb.toString();
	}
	/**
	 * Opens the after-sign-up screen with quick upload switched off first. This activity is not
	 * finished, so the sign-up callback keeps running after this call.
	 */
	private void moveToTutorial() {
		Intent intent = new Intent(this, AfterSignUpActivity.class);

			TouchDoxApplication.setQuickUpload(false);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

	}


}
