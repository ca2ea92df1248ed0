/*
 * Runs the sign-up screen. It collects an email address, username, password and country, checks
 * them locally, then runs a chain of asynchronous REST calls in which each callback starts the
 * next step: email availability, username availability, profile creation, login, an optional
 * trial-plan update, profile loading and, for nominee accounts, a nominee lookup and a
 * folder-permission update, usually ending in createOneBoxAccount on the utility object. Several
 * fields carry state between these callbacks: the validity flags, the selected country index, the
 * progress dialog, the userName/password copies and the nominee permission lists. The country list
 * is fetched in onCreate and preselected from the SIM's country code. A CountriesListAdapter shown
 * through a ViewFlipper lets the user change that choice.
 */
package com.lansatra.touchdox.activities;

import com.welravik.activities.PasswordPolicyActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class SignUpActivity extends Activity
{
	public static final String USER_NAME = "userName";
	public static final String PASSWORD = "password";
	public static final String EMAIL_ADDRESS = "email address";

	private TextUtilities mUtils;

	private EditText mETEmailAddress, mETUsername, mTVPassword;
	private TextView mTVCountries;

	/**
	 * The server availability callbacks set the two validity flags, and signUp creates the profile
	 * only when both are true.
	 */
	private boolean mEmailAddressValid = false, mUserNameValid, mCountrySelected;

	/**
	 * Index into mListCountries of the chosen country; it starts at 0 and is set either by the
	 * SIM-code match in fetchCountrisList or by a tap in the country list, and signUp sends the
	 * entry at this index.
	 */
	private int mSelectedCountryPosition;

	private ViewFlipper mViewFlipper;

	private ListView mLVCountries;

	/**
	 * Backing list read directly by CountriesListAdapter; fetchCountrisList appends to it with
	 * addAll.
	 */
	private ArrayList<Enumeration> mListCountries;

	private CountriesListAdapter mCountriesListAdapter;

	/**
	 * Created in attemptSignUp only when every local check passes, and dismissed on the failure
	 * branches of the call chain; most of those branches check it for null first because the
	 * dialog may never have been created.
	 */
	private ProgressDialog mDialog;

	private View mBackButton;
	
	/**
	 * Nominee state: fetchNomineeById fills ownerName and the id lists, folderPermission turns the
	 * ids into entries of permissions, and updateFolderPermission sends them.
	 */
	private String ownerName;
	private List<String> mUserNameList = new ArrayList<String>();
	private List<Long> thumb_ids = new ArrayList<Long>();
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
	private List<Integer> mContainerId = new ArrayList<Integer>();
	private List<Long> mUnContainerId = new ArrayList<Long>();
	
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private PermissionAssignmentDto permissionDto;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("SignUpActivity start");
		setContentView(R.layout.activity_sign_up);
		mUtils = new TextUtilities(this);
		mListCountries = new ArrayList<Enumeration>();
		mCountriesListAdapter = new CountriesListAdapter();
		ImageView mTVLogo = (ImageView) findViewById(R.id.activity_heading_icon);
		mTVLogo.setVisibility(View.VISIBLE);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		// The header button acts as a back button: it closes this screen with the reverse
		// transition animation.
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		mLVCountries = (ListView) findViewById(R.id.lvCountries);
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);

		mETEmailAddress = (EditText) findViewById(R.id.et_email_address);
		mETUsername = (EditText) findViewById(R.id.et_username);
		mTVPassword = (EditText) findViewById(R.id.et_password);
		// Masks the password field's characters as they are typed.
		mTVPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mTVCountries = (TextView) findViewById(R.id.tv_country);

		mLVCountries.setAdapter(mCountriesListAdapter);

		// The username watcher enforces a length of 4 to 32 characters and an
		// alphanumeric-or-underscore pattern; any error it sets on the field is picked up later by
		// attemptSignUp through getError.
		mETUsername.addTextChangedListener(new PSTextWatcher(mETUsername, null, false, new LengthRangeWordValidator(
				getString(R.string.username_can_t_be_less_then_4_characters),
				getString(R.string.not_more_than_32_characters_allowed), 32, 4), new RegexWordValidator(
				getString(R.string.err_msg_only_alphanumeric_underscore_allowed),
				PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));

		// Long-click paste is turned off on the username field, so pasted text cannot skip the
		// watcher's per-keystroke checks.
		mETUsername.setOnLongClickListener(TextUtilities.disablePaste());
		mLVCountries.setOnItemClickListener(new CountriesListItemClickListener());
		// Passing false loads the countries quietly and preselects the SIM's country, instead of
		// opening the list.
		fetchCountrisList(false);
	}


	@Override
	public void onBackPressed()
	{
		// While the country list is showing, back flips back to the form instead of leaving the
		// screen.
		if (mLVCountries.getVisibility() == View.VISIBLE)
		{
			mViewFlipper.showPrevious();
			mLVCountries.setVisibility(View.INVISIBLE);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}


	/** Returns the SIM's ISO country code in upper case, or null if it can't be read. */
	private String getCountryZipCode()
	{
		String CountryID;
		try
		{
			TelephonyManager manager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// A missing telephony service or a null ISO code throws here, and the catch turns any
			// such exception into a null return.
			CountryID = manager.getSimCountryIso().toUpperCase();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			CountryID = null;
		}
		return CountryID;
	}

	/**
	 * Dispatches clicks by view id; an id not listed falls through to default and is ignored.
	 */
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.tv_country:
			// If the countries are already loaded, the list opens scrolled to the current choice;
			// if not, a wait toast shows and the list is fetched with true, so it opens as soon as
			// the data arrives.
			if (mListCountries.size() > 0)
			{
				mLVCountries.setVisibility(View.VISIBLE);
				mLVCountries.setSelection(mSelectedCountryPosition);
				mViewFlipper.showNext();
			}
			else
			{
				TextUtilities.showSuperToast(this, R.string.loading_msg_please_wait, 2000);
				fetchCountrisList(true);
			}
			break;
		case R.id.ll_terms_of_use:
			showTermsOfUse();
			break;
		case R.id.btn_sign_up:
			attemptSignUp();
			break;
		case R.id.btn_feature:
			showFeatureDetails();
			break;
		default:
			break;
		}

	}

	private void showFeatureDetails()
	{
		Intent intent = new Intent(this, BusinessFeaturesActivity.class);
		startActivity(intent);
	}

	private void showTermsOfUse()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.docvault.example/Oneboxwebapp/terms.html"));
		startActivity(intent);
	}

	private void showPasswordPolicy()
	{
		Intent intent = new Intent(this, PasswordPolicyActivity.class);
		startActivity(intent);
	}

	/**
	 * With isDisplayDialog true, the callback refreshes the adapter and opens the list. With
	 * false, it compares the SIM's upper-cased ISO code against each entry's enum code, ignoring
	 * case, and the first match sets mSelectedCountryPosition and the label. For example, SIM code
	 * "FR" and an entry at index 12 with code "fr" select index 12. When there is no match, or no
	 * SIM code, the label stays empty.
	 */
	private void fetchCountrisList(final boolean isDisplayDialog)
	{
		CallbackInterface callbackForAsync = new CallbackInterface()
		{
			@Override
			public void run(Object result)
			{
				// Any null or differently typed result is ignored, leaving the list empty, so the
				// next country tap will fetch again.
				if (result != null && result instanceof ResponseUserProfileFetchEnumerationCountry)
				{
					// The entries are appended, not replaced; the country tap refetches only when
					// the list is empty, so that path does not double the entries.
					mListCountries.addAll(((ResponseUserProfileFetchEnumerationCountry) result).getEnumeration());
					if (isDisplayDialog)
					{
						mCountriesListAdapter.notifyDataSetChanged();
						mLVCountries.setVisibility(View.VISIBLE);
						mLVCountries.setSelection(mSelectedCountryPosition);
						mViewFlipper.showNext();
					}
					else
					{
						String countryCode = getCountryZipCode();
						if (countryCode != null)
						{
							for (int i = 0; i < mListCountries.size(); i++)
							{
								Enumeration e = mListCountries.get(i);
								if (e.getEnumCode().equalsIgnoreCase(countryCode))
								{
									mSelectedCountryPosition = i;
									mTVCountries.setText(e.getDescription());
									// Stops at the first match, so with duplicate enum codes the
									// earliest entry wins.
									return;
								}
							}
						}
					}
				}
			}
		};

		mUtils.fetchCountriesList(callbackForAsync);
	}

	private void attemptSignUp()
	{

		// Each check below runs even after an earlier one fails, so every field error appears in
		// one pass; focusSet ends true if any check failed.
		boolean focusSet = false;
		if (TextUtils.isEmpty(mETEmailAddress.getText().toString().trim()))
		{
			mETEmailAddress.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_please_enter_email_address), "black"));
			focusSet = true;
		}
		if (mETEmailAddress.getText().toString().trim().length() > 0
				&& !TextUtilities.isEmailValid(mETEmailAddress.getText().toString().trim()))
		{
			mETEmailAddress.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_email_address_not_valid), "black"));
			focusSet = true;
		}
		// An address ending in this domain gets the invalid-email error. The comparison
		// lower-cases the text but does not trim it.
		if (mETEmailAddress.getText().toString().toLowerCase().endsWith("@docvault.example"))
		{
			mETEmailAddress.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_email_address_not_valid), "black"));
			focusSet = true;
		}
		if (TextUtils.isEmpty(mETUsername.getText().toString().trim()))
		{
			mETUsername.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_please_enter_username), "black"));
			focusSet = true;
		}

		// An error already set by the username watcher (length or pattern) also blocks submission.
		if (mETUsername.getError() != null)
		{
			focusSet = true;
		}
		if (TextUtils.isEmpty(mTVPassword.getText().toString()))
		{
			mTVPassword.setError(TextUtilities.getColoredText(
					getString(R.string.toast_msg_please_enter_password), "black"));
			focusSet = true;
		}
		else if (!TextUtilities.matchPassword(mTVPassword.getText().toString()))
		{
			TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
			focusSet = true;
		}
		
		// The country label is filled only by a SIM match or a list tap, so an empty label means
		// no country was chosen.
		if (TextUtils.isEmpty(mTVCountries.getText().toString().trim()))
		{
			focusSet = true;
			TextUtilities.showSuperToast(this, R.string.err_msg_please_select_a_country, 2000);
		}
		if (!focusSet)
		{

			// The dialog stays up across the whole asynchronous chain, and setting it not
			// cancelable stops the user from dismissing it while requests are in flight.
			mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(getString(R.string.message_account_setup_first_time));
			mDialog.show();
			mDialog.setCancelable(false);
			checkEmailValidation();
		}
		else
		{
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors, 2750);
			// Dismisses any dialog left over from an earlier attempt.
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
		}

	}

	/**
	 * Asks the server whether the email address is free, by appending the raw field text to the
	 * request path. Slot 0 holds the path, slot 2 the HTTP method, slot 3 the expected response
	 * class, and slots 5 and 6 the JSON content types.
	 */
	public void checkEmailValidation()
	{
		Object[] restParams = new Object[10];
		restParams[0] = "/userProfile/validateEmailAddress/" + mETEmailAddress.getText().toString();
		restParams[2] = "GET";
		restParams[3] = String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				if (result != null)
				{
					// A reply of "true" in any letter case means the address is available. Any
					// other reply marks the field as already registered, moves focus there and
					// dismisses the dialog.
					if (result.toString().equalsIgnoreCase("true"))
					{
						mEmailAddressValid = true;
					}
					else
					{
						mETEmailAddress.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_email_id_already_registered), "black"));
						mETEmailAddress.requestFocus();
						mEmailAddressValid = false;
						mDialog.dismiss();
					}

				}
				else
				{
					mEmailAddressValid = false;
					TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
				}
				// The username check runs whatever the email result was, so both fields can show
				// errors from one submission; signUp then declines to proceed if either flag is
				// false.
				checkUserNameValidation();
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();

	}

	/**
	 * Same request pattern as the email check, but for the username, and its callback moves on to
	 * signUp.
	 */
	private void checkUserNameValidation()
	{
		Object[] restParams = new Object[10];
		restParams[0] = "/userProfile/validateUsername/" + mETUsername.getText().toString();
		restParams[2] = "GET";
		restParams[3] = String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				if (result != null)
				{
					if (result.toString().equalsIgnoreCase("true"))
					{

						mUserNameValid = true;
					}
					else
					{
						mETUsername.setError(TextUtilities.getColoredText(
								getString(R.string.err_msg_username_already_registered), "black"));
						// Focus goes to the username only when the email field has no error, so an
						// email error, which is set first, keeps the focus.
						if (mETEmailAddress.getError() == null)
						{
							mETUsername.requestFocus();
						}
						mUserNameValid = false;
						mDialog.dismiss();
					}

				}
				else
				{
					mUserNameValid = false;
					TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
				}
				// signUp is always reached from here, and the two flags decide whether it creates
				// the profile or just dismisses the dialog.
				signUp();
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, String>(
				callbackForAsync, restParams, true, false);
		asyncTask.execute();
	}

	private void signUp()
	{
		// Both server checks must have returned "true" in this attempt; a failed or null reply
		// left its flag false.
		if (mEmailAddressValid && mUserNameValid)
		{
			// The username is sent in lower case and the password as typed; the country is the
			// Enumeration at mSelectedCountryPosition.
			RequestUserProfileCreateUserProfile createUserProfile = new RequestUserProfileCreateUserProfile(
					mETEmailAddress.getText().toString(), mETUsername.getText().toString().toLowerCase(), mTVPassword
							.getText().toString(), mListCountries.get(mSelectedCountryPosition));
			Object[] paramsForAsync = new Object[10];
			paramsForAsync[0] = "/userProfile/createUserProfile";
			paramsForAsync[1] = createUserProfile;
			// The profile is created with a PUT whose body is the request object in slot 1, and
			// only a "true" reply continues to validateAccount.
			paramsForAsync[2] = "PUT";
			paramsForAsync[3] = String.class;
			paramsForAsync[5] = "application/json";
			paramsForAsync[6] = "application/json";
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String> strResponse = (new TextUtilities(
					this)).new MyRestExexAsyncTaskFirstTime<RequestUserProfileCreateUserProfile, String>(
					new CallbackInterface()
					{

						@Override
						public void run(Object result)
						{
							if (result != null)
							{
								String response = result.toString();
								if (response.equalsIgnoreCase("true"))
								{
									validateAccount();
								}
								else
								{
									TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
									mDialog.dismiss();
								}
							}
							else
							{
								TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
								mDialog.dismiss();
							}
						}
					}, paramsForAsync);
			strResponse.execute();
		}
		else if (mDialog != null)
		{
			mDialog.dismiss();
		}
	}

	/**
	 * Sends an analytics event for the finished sign-up, then stores the lower-cased username and
	 * the password in the application's static state, which login reads back.
	 */
	public void validateAccount()
	{
		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent("Signup", "Signup Completed", "", 1L).build());
		TouchDoxApplication.setmUserName(mETUsername.getText().toString().toLowerCase());
		TouchDoxApplication.setmPassword(mTVPassword.getText().toString());
		login();
	}

	/**
	 * Logs in with the new credentials and branches on the returned token. A positive application
	 * security number sends the user to OTP verification; otherwise the token is stored and either
	 * the campaign plan path or the login persistence runs, followed by loadUserProfile.
	 */
	public void login()
	{
		// These fields keep the credentials for the later steps: the SHA hash below,
		// loadProfileUser and loadUserProfile all read them.
		userName = TouchDoxApplication.getmUserName();
		password = TouchDoxApplication.getmPassword();

		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				if (result != null && result instanceof ResponseAuthSignUp)
				{
					ResponseAuthSignUp authLogin = (ResponseAuthSignUp) result;
					SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
					ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();
					getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);

					if (obfUserDetails != null)
					{
						// The server's username replaces the locally stored one when user details
						// come back.
						TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
					}

					Log.d("UserName Validation", "Username is" + TouchDoxApplication.getmUserName());

					int applicationVerificationCode = authLogin.getAuthenticationToken().getApplicationSecurityNumber();
					// A security number above zero means a second factor is needed: the code is
					// passed to OTPVerificationActivity, the two-factor flag is set and this
					// screen closes, so no token is stored on this path.
					if (applicationVerificationCode > 0)
					{
						Intent intent = new Intent(SignUpActivity.this, OTPVerificationActivity.class);

						intent.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, applicationVerificationCode);
						
						startActivity(intent);
						TouchDoxApplication.setTwoFactorEnable(true);
						finish();
					}
					else if (authenticationToken != null)
					{
						
						TouchDoxApplication.setmToken(authenticationToken.getAuthenticationToken());
						// When the sign-up campaign flag is set, the trial plan update runs first,
						// and loadProfileUser then repeats the persistence done in the else
						// branch.
						if(TouchDoxApplication.isSignUpFromAppGratis())
						{
							
							campaignPlan(authLogin);
						}
						else
						{
							System.out.println("Is Paid in Login Network:::::::::" + TouchDoxApplication.isPaid());
							LoginAuthBO loginAuth = new LoginAuthBO();
							loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
							loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
							loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
							loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
							loginAuth.setUserName(userName);
							if (obfUserDetails != null)
							{
								loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
								loginAuth.setPaid(obfUserDetails.isPaidUser());
								TouchDoxApplication.setBusinessUser(obfUserDetails.isBusinessUser());

							}
							
							// The stored login record holds the Base64 SHA-1 digest of the
							// password, not the password itself.
							String hashPass = computeSHAHash(password);
							loginAuth.setPassword(hashPass);
							
							loginAuth.setAppKey("MOBILEAPI");
							
							LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(SignUpActivity.this).getLoginData();
							// With no stored login, or one for the same username, the record is
							// simply replaced. A different previous user also has all document
							// data wiped before the insert, so that user's data is not left
							// behind.
							if (loginAuthBO==null || loginAuthBO.getUserName().equals(userName))
							{
								LoginDBHelper.getInstance(SignUpActivity.this).removeLoginData(
										SignUpActivity.this);
								LoginDBHelper.getInstance(SignUpActivity.this).insertLoginData(SignUpActivity.this,
										loginAuth);
							}
							else
							{
								LoginDBHelper.getInstance(SignUpActivity.this).removeLoginData(
										SignUpActivity.this);
								MyDoxDBHelper.getInstance(SignUpActivity.this).removeAllData();
								LoginDBHelper.getInstance(SignUpActivity.this).insertLoginData(SignUpActivity.this,
										loginAuth);
							}
							
							loadUserProfile();
						}
					}

				}
				else
				{
					// A null or differently typed login result only dismisses the dialog and shows
					// no message.
					if (mDialog != null)
					{
						mDialog.dismiss();
					}
				}

			}
		};

		RequestAuthLogin authLogin = new RequestAuthLogin(TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmPassword(), "MOBILEAPI", true);
		Object[] restParams = new Object[10];
		restParams[0] = "/auth/login";
		restParams[1] = authLogin;
		restParams[2] = "PUT";
		restParams[3] = ResponseAuthSignUp.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[9] = "";
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAuthLogin, ResponseAuthSignUp>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Does the same login persistence as the non-campaign branch of login, but does not set the
	 * business-user flag; changes to one copy need to be matched in the other.
	 */
	private void loadProfileUser(final ResponseAuthSignUp authLogin){
		System.out.println("Is Paid in Login Network:::::::::" + TouchDoxApplication.isPaid());
		SignupAuthenticationToken authenticationToken = authLogin.getAuthenticationToken();
		ObfUserDetails obfUserDetails = authLogin.getAuthenticationToken().getObfUserDetails();
		LoginAuthBO loginAuth = new LoginAuthBO();
		loginAuth.setAuthenticationToken(authenticationToken.getAuthenticationToken());
		loginAuth.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
		loginAuth.setTwoFactor(authenticationToken.isTwoFactor());
		loginAuth.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
		loginAuth.setUserName(userName);
		if (obfUserDetails != null)
		{
			loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
			loginAuth.setPaid(obfUserDetails.isPaidUser());

		}

		String hashPass = computeSHAHash(password);
		loginAuth.setPassword(hashPass);
		
		loginAuth.setAppKey("MOBILEAPI");
		
		LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(SignUpActivity.this).getLoginData();
		if (loginAuthBO==null || loginAuthBO.getUserName().equals(userName))
		{
			LoginDBHelper.getInstance(SignUpActivity.this).removeLoginData(
					SignUpActivity.this);
			LoginDBHelper.getInstance(SignUpActivity.this).insertLoginData(SignUpActivity.this,
					loginAuth);
		}
		else
		{
			LoginDBHelper.getInstance(SignUpActivity.this).removeLoginData(
					SignUpActivity.this);
			MyDoxDBHelper.getInstance(SignUpActivity.this).removeAllData();
			LoginDBHelper.getInstance(SignUpActivity.this).insertLoginData(SignUpActivity.this,
					loginAuth);
		}
		
		loadUserProfile();
		
	}
	/**
	 * Posts a plan update with the stored token. Every outcome goes on to loadProfileUser, but
	 * only a "true" reply clears the campaign flag, so after a failure the flag stays set.
	 */
	private void campaignPlan(final ResponseAuthSignUp authLogin) {
		RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(),90);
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
		TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = (new TextUtilities(this)).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(new CallbackInterface() {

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
					TextUtilities.showSuperToast(SignUpActivity.this, R.string.err_msg_error_occured, 2000);
				}
			}

		}, paramsForAsync);
		strResponse.execute();
		
	}

	/**
	 * Applies a loaded profile. It replaces the single stored user row, copies paid status,
	 * username and landing page into application state, decides whether metadata must be
	 * refetched, and then branches on nominee status.
	 */
	private void _loadUserProfile(final Activity activity, ResponseAuthLoadUserProfile authLoadUserProfile)
	{

		ObfUserDetails obfUserDetails = authLoadUserProfile.getObfUserDetails();
		UserDBHelper.getInstance(SignUpActivity.this).removeAllUsers();
		UserDBHelper.getInstance(SignUpActivity.this).insertUserProfile(obfUserDetails);
		TouchDoxApplication.setPaid(obfUserDetails.isPaidUser());
		TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
		TouchDoxApplication.setmLandingPage(obfUserDetails.getLandingPage());

	// Only a positive nominee id marks the account as a nominee; a null or zero id leaves the
	// flags as they were.
	if(obfUserDetails.getNomineeId()!=null && obfUserDetails.getNomineeId()>0)
	{
		TouchDoxApplication.setNominee(true);
		TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
	}
	
	// The landing page value compared here marks both the nominee and the general first-time
	// sign-in flags.
	if(obfUserDetails.getLandingPage()!=null && obfUserDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen"))
	{
		TouchDoxApplication.setFirstTimeNomSignIn(true);
		TouchDoxApplication.setFirstTimeSignIn(true);
	}
		SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String oldUserName = preferences.getString(getString(R.string.username), "");

		TouchDoxApplication.getUpdateCount();
		// The stored count defaults to the application's current count when the preference is
		// missing. For example, a stored 5 against a server count of 7 sets the metadata refetch
		// flag, while 7 against 7 clears it; a null server count leaves the flag untouched.
		long oldUpdateCount = preferences.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
		System.out.println("update::::::::"+oldUpdateCount);
		if ((obfUserDetails.getUpdateCount() != null))
		{
			if (oldUpdateCount != obfUserDetails.getUpdateCount())
			{
				TouchDoxApplication.setToCallMetaData(true);
			}
			else
			{
				TouchDoxApplication.setToCallMetaData(false);

			}
		}
		if (obfUserDetails.isPaidUser())
		{
			TouchDoxApplication.setPaid(true);
		}
		else
		{
			TouchDoxApplication.setPaid(false);
		}

		// Runs after the landing-page check, so for a returning username the first-time flag is
		// set back to false. A username different from the saved one also clears the default
		// shared preferences.
		if (!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName()))
		{
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
			TouchDoxApplication.setFirstTimeSignIn(true);
		}
		else
		{
			TouchDoxApplication.setFirstTimeSignIn(false);
		}

		// The username and token are saved only after the comparison above, which needs the
		// previous username.
		editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
		editor.putString(getString(R.string.authentication_token), TouchDoxApplication.getmToken());
		editor.commit();
		if ((obfUserDetails.getUpdateCount() != null))
		{
			TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
			System.out.println("Update Count is::::::::"+TouchDoxApplication.getUpdateCount());
		}
		if (obfUserDetails.isPrivateFolderCodeEnable())
		{
			TouchDoxApplication.setPrivateCodeEnabled(true);
		}


	// A nominee on first nominee sign-in goes on to the nominee lookup; a non-nominee gets the
	// storage folder and account setup; a nominee who is not signing in for the first time gets
	// neither.
	if(TouchDoxApplication.isNominee()){
		if(TouchDoxApplication.isFirstTimeNomSignIn()){
			fetchNomineeById();
		}
	} else {
		FilesUtility.createSDFolderIfNotExist();
		mUtils.createOneBoxAccount(SignUpActivity.this);
	}		
	}

	
	/**
	 * Requests the profile for the userName field through the online-only data manager. Success
	 * passes the result to _loadUserProfile; an error or no network dismisses the dialog and shows
	 * an error toast.
	 */
	public void loadUserProfile()
	   {
	      Log.d("MTK", "METHOD START : loadUserProfile()");
	      RequestAuthLoadUserProfile authLoadUserProfile = new RequestAuthLoadUserProfile(userName);
	      
	      Object [] restParams = new Object[10];
	      restParams[0] = "/auth/loadUserProfile";
	      restParams[1] = authLoadUserProfile;
	      restParams[2] = "PUT";
	      restParams[3] = ResponseAuthLoadUserProfile.class;
	      restParams[5] = "application/json";
	      restParams[6] = "application/json";
	      restParams[9] = "";
	      
	      if(NetworkUtility.isNetworkConnected(SignUpActivity.this))
	      {
	         
	         // If the factory returns null, no request is made and nothing is shown.
	         IAdxDataManager adxDataManager = AdxDataManagerFactory.getAdxDataManager(SignUpActivity.this, AdxDataRequestType.ONLINE_ONLY);
	         if(adxDataManager != null)
	         {
	            adxDataManager.getUserHelper().loadUserProfile(restParams,new IAdxDataManagerCallback(){

	                  @Override
	                  public void onSuccess(Object adxBusinessObject)
	                  {
	                     Log.d("MTK", "METHOD START : onSuccess()"+adxBusinessObject);
	                     ResponseAuthLoadUserProfile authLoadUserProfile= (ResponseAuthLoadUserProfile) adxBusinessObject;
	                     UserDBHelper.getInstance(SignUpActivity.this).removeAllUsers();
	                     UserDBHelper.getInstance(SignUpActivity.this).insertUserProfile(authLoadUserProfile.getObfUserDetails());
	                     _loadUserProfile(SignUpActivity.this,authLoadUserProfile);
	                  }

	                  @Override
	                  public void onError(AdxDataError error)
	                  {
	                     Log.d("MTK", "METHOD START : onError()"+error);
	                     Debug.log(error.getErrorMessage());
	                     if (mDialog != null)
	                     {
	                        mDialog.dismiss();
	                     }
	                     TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
	                  }});
	         }
	      }
	      else
	      {
	         if (mDialog != null)
	         {
	            mDialog.dismiss();
	         }
	         TextUtilities.showSuperToast(SignUpActivity.this, R.string.error_occured, 2000);
	      }
	      
	   }

	/**
	 * Looks up the nominee record, with the nominee id in the path and the stored token in slot 7.
	 * From it, the callback collects the ids of containers and uncategorized bins whose owner is
	 * in the permission username list, then hands them to folderPermission.
	 */
	private void fetchNomineeById() {
		Object[] restParams = new Object[10];
		restParams[0] = "/subaccounts/findNomineeById/" + TouchDoxApplication.getNomineeId();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseFindNomineeById.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				if (result != null && result instanceof ResponseFindNomineeById)
				{
					if(((ResponseFindNomineeById)result).getNomineeDto()!=null){
					mUserNameList = ((ResponseFindNomineeById)result).getNomineeDto().getUserNamesforPermission();
					mUserNomineeListDtos = ((ResponseFindNomineeById)result).getNomineeDto().getUserDocumentWithMasterBinDto();

					// Only the first top-level container entry is read, so the response must
					// contain at least one.
					mContainer = mUserNomineeListDtos.getContainerDtos().get(0).getContainerDtos();
					
					// Keeps the ids of containers owned by a permitted username. For example, a
					// list ["a"] with containers owned by a (id 3) and b (id 4) yields [3]; a
					// username that appears twice in the list adds its ids twice.
					for (ContainerDto_ containerDto_ : mContainer) {
					for (String namePermission : mUserNameList) {
							if(containerDto_.getUserName().equals(namePermission)){
								mContainerId.add(containerDto_.getId());
							}
						}
					}
					mUncategorizedBin = mUserNomineeListDtos.getUnCategorizedBinDtos();
					
					for (UnCategorizedBinDto_ unCat : mUncategorizedBin.get(0).getUnCategorizedBinDtos()) {
						for (String namePermission : mUserNameList) {
							if(unCat.getUserName().equals(namePermission)){
								mUnContainerId.add(unCat.getId());
							}
						}
					}
					// After this loop ownerName holds the last username in the permission list.
					for(String own: ((ResponseFindNomineeById)result).getNomineeDto().getUserNamesforPermission()){
						ownerName = own;
						Log.d("Ownername", ""+ownerName);
					}
					
					folderPermission();
					}
				} else {
					if (mDialog != null)
					{
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(SignUpActivity.this);
				}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Builds one read-only permission entry (read true, write and upload false) for each collected
	 * container id and each bin id. The owner is ownerName and the receiver is the current user,
	 * and the entries are appended to the permissions field before the update request.
	 */
	protected void folderPermission() {

		for (Integer contner : mContainerId) {
			final Long l = contner.longValue();
			if(contner!=null){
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
		for (Long UnConter: mUnContainerId) {
			
			if(UnConter!=null){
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

	private void updateFolderPermission(){
		
		// The whole accumulated permissions list is sent in one PUT with the stored token.
		RequestGetPermission requestPermission = new RequestGetPermission(ownerName,TouchDoxApplication.getmUserName(),permissions);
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
			public void run(Object updatePermission) {

				// Both branches dismiss the dialog and start account setup, so the reply does not
				// change the flow.
				if (updatePermission != null && updatePermission.toString().equalsIgnoreCase("true")) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					
					mUtils.createOneBoxAccount(SignUpActivity.this);

				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(SignUpActivity.this);
				}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestGetPermission, String> restAsynTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestGetPermission, String>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute();
	
	}

	/**
	 * Hashes the password's ASCII bytes with SHA-1, encodes the 20-byte digest with convertToHex,
	 * and stores the result in SHAHash before returning it.
	 */
	public String computeSHAHash(String password)
	{
		MessageDigest mdSha1 = null;
		try
		{
			mdSha1 = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e1)
		{
			Log.e("myapp", "Error initializing SHA1 message digest");
		}
		try
		{
			mdSha1.update(password.getBytes("ASCII"));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		byte[] data = mdSha1.digest();
		try
		{
			SHAHash = convertToHex(data);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return SHAHash;
	}

	/** Despite its name, encodes the digest as Base64. */
	private static String convertToHex(byte[] data) throws java.io.IOException
	{
		StringBuffer sb = new StringBuffer();
		String hex = null;
		// With flags 0 (Android's Base64.DEFAULT) a 20-byte digest becomes 28 Base64 characters
		// followed by a line terminator, and that terminator is part of the stored hash.
		hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Used as the Base64 flags value in convertToHex.
	 */
	public static int	NO_OPTIONS																			= 0;

	/**
	 * Filled in login from application state and read by computeSHAHash callers, loadProfileUser
	 * and loadUserProfile.
	 */
	String	userName, password;

	private String SHAHash;

	/**
	 * Shows mListCountries directly, so after the list changes, notifyDataSetChanged must be
	 * called before the ListView reflects it.
	 */
	private class CountriesListAdapter extends BaseAdapter
	{

		LayoutInflater	inflater	= (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		public CountriesListAdapter()
		{
		}

		@Override
		public int getCount()
		{
			return mListCountries.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return mListCountries.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			// The row id is simply the position.
			return arg0;
		}

		@Override
		public View getView(int position, View containerView, ViewGroup parentView)
		{
			// Recycled row views are reused, and only a null view is inflated; the cast further
			// down requires the layout's root view to be a TextView.
			if (containerView == null)
			{
				containerView = inflater.inflate(R.layout.item_simple_list_view, parentView, false);
			}

			// Alternates row backgrounds: odd positions grey, even positions white, so position 0
			// is white.
			if (position % 2 == 1)
			{
				containerView.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			else
			{
				containerView.setBackgroundResource(R.drawable.list_item_whitebackground);
			}

			((TextView) containerView).setText(((Enumeration) getItem(position)).getDescription());

			return containerView;
		}

	}

	/**
	 * A tap stores the chosen position, shows that country's name in the form, flips back and
	 * hides the list, undoing what the country click in onClick set up.
	 */
	private class CountriesListItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
		{
			mSelectedCountryPosition = position;
			mTVCountries.setText(mListCountries.get(mSelectedCountryPosition).getDescription());
			mViewFlipper.showPrevious();
			mLVCountries.setVisibility(View.GONE);
		}

	}
}
