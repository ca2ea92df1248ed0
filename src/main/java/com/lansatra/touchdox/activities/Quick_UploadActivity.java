/*
 * Signs a user in from a share or file-picker entry point and then uploads the files it was
 * handed, or, when no files arrived, records a new physical location and a scan-later document for
 * it. onCreate collects file paths into the static mypaths list from one shared Uri, a list of
 * Uris or a string-list extra, and the header action button runs isLoginParamsValid and then
 * attmptLogin. Login goes to the server when a network is present and to the local login table
 * otherwise, then onLogin may detour through OTP verification before loadUserProfile calls
 * onLoginSuccess, which picks the upload path. Most of the flow is coordinated through static
 * flags on TouchDoxApplication (quick upload, local-only, first-time sign-in, paid, dirty, current
 * document), so the order in which those flags are set matters. Each finished upload shows a
 * continue-or-sign-out dialog whose continue branch may start MyService for files waiting in the
 * Upload Container folder before initData or myInitData takes over.
 */
package com.lansatra.touchdox.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.UNCategorizedBinDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestAddPhysicalCoordinate;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestCheckPaidUser;
import com.lansatra.touchdox.dto.RequestUploadDocuments;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTask;
import com.welravik.utils.TextUtilities.TransparentProgressDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quick_UploadActivity extends Activity {

	/**
	 * Request code for the forgot-password screen; onActivityResult matches on it, so it must stay
	 * different from QUICK_UPLOAD.
	 */
	private static final int FORGOT_PASSWORD = 1005;
	/**
	 * Passed as the flags argument of Base64.encodeToString in convertToHex; 0 is Base64.DEFAULT,
	 * so the encoded text ends with a line terminator.
	 */
	public static int NO_OPTIONS = 0;

	/**
	 * Static, so the list outlives this activity instance and is shared with any code that reads
	 * it; onCreate clears it or replaces it on every launch, and every upload method in this class
	 * reads it rather than a copy.
	 */
	public static ArrayList<String> mypaths = new ArrayList<String>();
	private EditText mETUsername;
	private EditText mETPassword;
	private TextUtilities mUtils;
	private ProgressDialog mDialog;
	/**
	 * Document name field; the upload paths treat it as required only while its visibility is not
	 * INVISIBLE.
	 */
	private TextView mETFileName;

	/**
	 * When checked on sign-in, the lowercased username is saved in the loginPrefs file and shown
	 * masked on the next launch.
	 */
	private CheckBox saveLoginCheckBox;
	private ArrayAdapter<String> adapter;

	private ArrayList<String> emailList;
	private AutoCompleteTextView mTVEmailAddress;
	public Button quick_signin;

	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	private ToggleButton mToggleButton;
	/**
	 * Request code for the OTP verification screen started in onLogin; a RESULT_OK for it
	 * continues with loadUserProfile.
	 */
	private static final int QUICK_UPLOAD = 1006;
	/**
	 * Holds the last file resolved from a shared Uri; with several Uris it ends as the last one in
	 * the list.
	 */
	private File imageFile;
	public ImageView thumb;
	/**
	 * Current thumbnail bitmap, recycled before a new one is decoded so only one thumbnail bitmap
	 * is kept.
	 */
	Bitmap bitMap;
	private TransparentProgressDialog progress;
	private EditText mETLocationDescription;
	private EditText mETLocation1;
	/**
	 * Set only by the location fetch callback in addNewLocation; uploadMetadataOfFile reads its id
	 * and name, so that callback must have run before the scan-later upload starts.
	 */
	private PhysicalCoordinateDto_ mSelectedLocation;
	/**
	 * Held only through the accessor pair below; nothing else in this class reads it.
	 */
	private ResponseFetchPhysicalCoordinates mPhysicalCoordinates;
	/**
	 * True when more than one path is to be uploaded; the upload helpers receive it so several
	 * images can be sent as one document.
	 */
	private boolean isMulti = false;
	
	/**
	 * Never assigned in this class, so every upload call passes null as the location id.
	 */
	String selectedLocationId = null;
	/**
	 * Default container name and id; the uncategorized bin lookups overwrite both, but only when
	 * their callback has run before the values are read.
	 */
	String selectedContainerName = "Master Bin";
	long selectedContainerId = 0;
	private String mPrivateKey = null;
	/**
	 * Last hash produced by computeSHAHash, kept as well as returned.
	 */
	private String SHAHash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quick_signin);

		quick_signin = (Button) findViewById(R.id.iv_login);

		mETUsername = (EditText) findViewById(R.id.et_username);
		mETPassword = (EditText) findViewById(R.id.et_password);

		// Masks the password characters from the start.
		mETPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

		mUtils = new TextUtilities(Quick_UploadActivity.this);

		mETFileName = (TextView) findViewById(R.id.et_document_name);
		mTVEmailAddress = (AutoCompleteTextView) findViewById(R.id.quick_share);
		
		mETLocationDescription = (EditText) findViewById(R.id.et_location_description);
		// Long-press paste is blocked so text has to be typed and pass through the watcher, which
		// limits the description to 32 characters of letters, digits, underscore, space and
		// hyphen.
		mETLocationDescription.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocationDescription.addTextChangedListener(new PSTextWatcher(mETLocationDescription, null, false, new MaxLengthWordValidator(
				getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mETLocation1 = (EditText) findViewById(R.id.et_location_1);
		// Same 32-character and character-set rules as the description field.
		mETLocation1.setOnLongClickListener(TextUtilities.disablePaste());
		mETLocation1.addTextChangedListener(new PSTextWatcher(mETLocation1, null, false, new MaxLengthWordValidator(
				getString(R.string.not_more_than_32_characters_allowed), 32),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));

		// TransparentProgressDialog is an inner class of TextUtilities, so a TextUtilities
		// instance is needed to create it; this one is separate from mUtils.
		TextUtilities utils = new TextUtilities(Quick_UploadActivity.this);
		progress = utils.new TransparentProgressDialog(Quick_UploadActivity.this, R.drawable.spin);

		thumb = (ImageView) findViewById(R.id.iv_document_thumbnail);

		emailList = new ArrayList<String>();

		saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);

		// Private preference file holding the saveLogin flag and the saved username, written on
		// every tap of the action button.
		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		// A saved username is restored and also masked with the password transformation, so it
		// appears hidden until the box is unchecked.
		if (saveLogin == true) {
			mETUsername.setText(loginPreferences.getString("username", ""));
			if (mETUsername.length() > 0) {
				mETUsername.setTransformationMethod(PasswordTransformationMethod.getInstance());
				saveLoginCheckBox.setChecked(true);
			}
		}

		// Unchecking reloads the saved name, shows it in clear text and moves the cursor to its
		// end; checking changes nothing until the next tap of the action button.
		saveLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					mETUsername.setText(loginPreferences.getString("username", ""));
					mETUsername.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					mETUsername.setSelection(loginPreferences.getString("username", "").length());
				}
			}
		});
		// Email suggestions come from the app-wide list when one exists; otherwise the empty list
		// created above is kept.
		if (TouchDoxApplication.getmEmailList() != null)
			emailList = TouchDoxApplication.getmEmailList();

		TextView mTVHeading = (TextView) findViewById(R.id.activity_heading);
		mTVHeading.setText(TextUtilities.getBoldText(getString(R.string.activity_heading_quick_upload)));

		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		// The header action button acts as the sign-in button for this screen; onDestroy hides it
		// again.
		findViewById(R.id.action_button).setVisibility(View.VISIBLE);
		findViewById(R.id.action_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The username is lowercased before it is saved and before login, so both the
				// preference and the login request always carry lowercase text.
				String userName = mETUsername.getText().toString().toLowerCase();
				String password = mETPassword.getText().toString();

				// The remember-me preference is written on every tap, even when the fields then
				// fail validation.
				if (saveLoginCheckBox.isChecked()) {
					loginPrefsEditor.putBoolean("saveLogin", true);
					loginPrefsEditor.putString("username", userName);
					loginPrefsEditor.commit();
				} else {
					loginPrefsEditor.putBoolean("saveLogin", false);
					loginPrefsEditor.putString("username", "");
					loginPrefsEditor.commit();
				}

				// Login runs only when username and password are non-empty; an IOException from
				// the offline hash step is printed and the attempt simply ends.
				if (isLoginParamsValid(userName, password)) {
					try {
						attmptLogin(userName, password);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		// The same EXTRA_STREAM key is read twice: as one Uri for a single share and as a Uri list
		// for a multiple share; the single Uri is checked first.
		Intent intent = getIntent();
		Uri receivedUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);

		// Single shared file: marks the session as a quick upload from the gallery and replaces
		// the path list with that one resolved path.
		if (receivedUri != null) {
			if (mypaths != null)
				mypaths.clear();
			System.out.println("Image path:::::::" + receivedUri.getPath());
			TouchDoxApplication.setQuickUpload(true);
			TouchDoxApplication.setUploadFromGallery(true);
			imageFile = new File(getRealPathFromURI(receivedUri));
			System.out.println("Image path:::::::" + imageFile.getPath());
			mypaths.add(imageFile.getPath());
		} else if(imageUris != null){
			TouchDoxApplication.setUploadFromGallery(true);
			if (mypaths != null)
				mypaths.clear();
			TouchDoxApplication.setQuickUpload(true);
			for (Uri uri : imageUris) {
				imageFile = new File(getRealPathFromURI(uri));
				System.out.println("Image path:::::::" + imageFile.getPath());
				mypaths.add(imageFile.getPath());
			}
		} else{
			if (mypaths != null)
				mypaths.clear();
			TouchDoxApplication.setUploadFromGallery(false);
			mypaths = getIntent().getStringArrayListExtra("list of file paths to upload");
			if (mypaths == null)
				mypaths = new ArrayList<String>();
		}
		
		// Example: two shared images give size 2, so isMulti is true; one image or none gives
		// false.
		if(mypaths !=null && mypaths.size() > 1)
			isMulti = true;
		else
			isMulti = false;
		
		// With files, the share-by-email field and its suggestions are shown; with none, the
		// location fields and a placeholder thumbnail are shown instead, and onLoginSuccess later
		// takes the location path.
		if (mypaths != null && mypaths.size() > 0) {
			findViewById(R.id.email_layout).setVisibility(View.VISIBLE);
			System.out.println("USername::::::::::" + TouchDoxApplication.getmUserName());
			showContact();
		} else {
			findViewById(R.id.loc_layout).setVisibility(View.VISIBLE);
			thumb.setImageResource(R.drawable.no_thumbnail);
		}

		// For several paths every pass sets the placeholder; for a single path a 100 by 100
		// thumbnail is decoded, and an out-of-memory error during decoding is only printed.
		if (mypaths != null) {
			for (String path : mypaths) {
				if (mypaths != null && mypaths.size() > 0) {
					if (mypaths.size() > 1)
						thumb.setImageResource(R.drawable.no_thumbnail);
					else {
						if (bitMap != null)
							bitMap.recycle();
						try {
							bitMap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path), 100, 100);
						} catch (OutOfMemoryError e) {
							e.printStackTrace();
						}
						thumb.setImageBitmap(bitMap);
					}
				} else
					thumb.setImageResource(R.drawable.no_thumbnail);
			}
		}

		// The toggle is the local-only switch: checked means files are kept on the device and the
		// email field is disabled.
		mToggleButton = (ToggleButton) findViewById(R.id.cloud_button);
		if (NetworkUtility.isNetworkConnected(Quick_UploadActivity.this)) {
			mToggleButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Free users cannot leave it checked; resetting it fires the checked-change
					// listener below, which clears the local-only flag again, and a toast shows
					// for 3.5 seconds.
					if (!TouchDoxApplication.isPaid()) {
						mToggleButton.setChecked(false);
						TextUtilities.showSuperToast(Quick_UploadActivity.this,
								getResources().getString(R.string.local_only_message_to_free_user), 3500);
					}
				}
			});
		} else {
			// Offline, local-only is forced on and locked; the flag is set directly because the
			// checked-change listener is attached only afterwards and does not see this setChecked
			// call.
			mToggleButton.setChecked(true);
			mToggleButton.setClickable(false);
			TouchDoxApplication.setLocalOnlyEnabled(true);
			mTVEmailAddress.setEnabled(false);
		}

		// Keeps the app-wide local-only flag and the email field in step with the toggle for every
		// later change.
		mToggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					TouchDoxApplication.setLocalOnlyEnabled(true);
					mTVEmailAddress.setEnabled(false);
					System.out.println("Is local only enabled:::::::::::" + TouchDoxApplication.isLocalOnlyEnabled());
				} else {
					TouchDoxApplication.setLocalOnlyEnabled(false);
					mTVEmailAddress.setEnabled(true);
					System.out.println("Is local only enabled:::::::::::" + TouchDoxApplication.isLocalOnlyEnabled());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The action button is hidden again because it belongs to the shared header layout.
		findViewById(R.id.action_button).setVisibility(View.GONE);
	}

	/**
	 * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first
	 * row; with no cursor, no row or no such column it falls back to the Uri's own path, and the
	 * cursor is closed in both branches.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);

		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (cursor.moveToFirst() && idx >= 0)
				result = cursor.getString(idx);
			else
				result = contentURI.getPath();
			cursor.close();
		}
		return result;
	}

	public void setmPhysicalCoordinates(ResponseFetchPhysicalCoordinates mPhysicalCoordinates) {
		this.mPhysicalCoordinates = mPhysicalCoordinates;
	}

	public ResponseFetchPhysicalCoordinates getmPhysicalCoordinates() {
		return mPhysicalCoordinates;
	}
	
	/**
	 * Routes clicks by view id to the forgot-password and sign-up screens; any other id is
	 * ignored.
	 */
	public void onClick(View view) throws IOException {
		switch (view.getId()) {
		case R.id.tvForgotPassword:
			forgotPassword();
			break;
		case R.id.tvSignUp:
			moveToSignup();
			break;
		default:
			break;
		}
	}

	/**
	 * Walks the device accounts and prints each name that matches the email address pattern;
	 * nothing is stored or returned.
	 */
	public void getEmailAddress() {

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(this).getAccounts();

		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				String possibleEmail = account.name;

				System.out.println("Email Accounts are:::::" + possibleEmail);
			}
		}
	}

	/**
	 * It navigate user to sign up screen.
	 */

	private void moveToSignup() {
		// Quick upload mode is switched off first, and the activity finishes so Back from sign-up
		// does not come back here.
		TouchDoxApplication.setQuickUpload(false);
		Intent intent = new Intent(this, SignUpActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * It navigates user to Forgot Password screen.
	 */

	private void forgotPassword() {
		// Quick upload mode is switched off while away; onActivityResult turns it back on for any
		// result from this request.
		TouchDoxApplication.setQuickUpload(false);
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		startActivityForResult(intent, FORGOT_PASSWORD);
	}

	/**
	 * It performs login, against the server when online or against the local database when offline.
	 * 
	 * @param userName
	 * @param password
	 * @throws IOException
	 */

	private void attmptLogin(String userName, String password) throws IOException {
		// The progress dialog is shown before the branch; the error paths below dismiss it, and on
		// success onLogin or onLoginSuccess dismisses it.
		mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		mDialog.setMessage(getString(R.string.dialog_msg_secure_sigin));
		mDialog.show();
		mDialog.setCancelable(false);
		if (NetworkUtility.isNetworkConnected(Quick_UploadActivity.this)) {
			System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::" + TouchDoxApplication.isFirstTimeSignIn());
			System.out.println("TextUtilities.isSignup():::::::" + TextUtilities.isSignup());
			System.out.println("TouchDoxApplication.Username::::::::" + TouchDoxApplication.getmUserName());
			if (!userName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
				System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::" + TouchDoxApplication.isFirstTimeSignIn());
				TouchDoxApplication.setFirstTimeSignIn(false);
				TouchDoxApplication.setPaid(false);
			} else if (TextUtilities.isSignup()) {
				TouchDoxApplication.setFirstTimeSignIn(false);
			} else {
				TouchDoxApplication.setFirstTimeSignIn(true);
			}
			RequestAuthLogin authLogin = new RequestAuthLogin(userName, password, "MOBILEAPI", true);

			Log.d("MTK", "METHOD START : attemptLogin()");

			// An ONLINE_ONLY manager sends the login to the server; when the factory returns null,
			// no request is made.
			IAdxDataManager loginDataManager = AdxDataManagerFactory.getAdxDataManager(Quick_UploadActivity.this,
					AdxDataRequestType.ONLINE_ONLY);
			if (loginDataManager != null) {

				loginDataManager.getLoginHelper().login(Quick_UploadActivity.this, authLogin, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(final Object adxBusinessObject) {
						TouchDoxApplication.setmPassword(password);
						TouchDoxApplication.setLoggedIn(true);
						// If the stored login belongs to another user, that user's login row and
						// all MyDox data are removed before the new login is stored; for the same
						// user only the login row is replaced.
						LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(Quick_UploadActivity.this).getLoginData();
						if (loginAuthBO != null && !loginAuthBO.getUserName().equals(userName)) {

							LoginDBHelper.getInstance(Quick_UploadActivity.this).removeLoginData(Quick_UploadActivity.this);
							MyDoxDBHelper.getInstance(Quick_UploadActivity.this).removeAllData();
							LoginDBHelper.getInstance(Quick_UploadActivity.this).insertLoginData(Quick_UploadActivity.this,
									(LoginAuthBO) adxBusinessObject);
						} else {
							LoginDBHelper.getInstance(Quick_UploadActivity.this).removeLoginData(Quick_UploadActivity.this);
							LoginDBHelper.getInstance(Quick_UploadActivity.this).insertLoginData(Quick_UploadActivity.this,
									(LoginAuthBO) adxBusinessObject);
						}

						// The password was kept app-wide and the logged-in flag set before onLogin
						// moves on to OTP or profile loading.
						onLogin(adxBusinessObject, userName);
					}

					@Override
					public void onError(AdxDataError error) {
						Log.d("MTK", "INFO : onError()=" + error);
						// Unauthorized errors show the server's message in an alert; other errors
						// show a generic toast for 2 seconds.
						if (error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE) {
							TextUtilities.showAlertDialog(Quick_UploadActivity.this, error.getErrorMessage());
						} else {
							TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.error_occured, 2000);
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
			}
		} else {
			// Offline, only the username last saved in the shared preference can sign in, compared
			// without regard to case.
			SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			String oldUserName = preferences.getString(getString(R.string.username), "");
			if (oldUserName.equalsIgnoreCase(userName)) {

				// The typed password is hashed with computeSHAHash and the hash is checked by
				// LoginDBHelper against the local login data.
				String hashPass = computeSHAHash(password);
				RequestAuthLogin authLogin = new RequestAuthLogin(userName, hashPass, "MOBILEAPI", true);

				LoginDBHelper.getInstance(this).login(this, authLogin, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						LoginAuthBO authBO = LoginDBHelper.getInstance(Quick_UploadActivity.this).getLoginData();
						
						// checkPaidUser() asks the OFFLINE_ONLY manager and updates the paid flag
						// in its callback; isPaid is read immediately after the call, and unpaid
						// users get the connectivity alert and no login.
						checkPaidUser();
						if (TouchDoxApplication.isPaid()) {
							TouchDoxApplication.setLoggedIn(true);
							onLogin(adxBusinessObject, userName);
						} else {
							TextUtilities.showAlertDialog(Quick_UploadActivity.this,
									getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
							
							if (mDialog != null) {
								mDialog.dismiss();
							}
						}
					}

					@Override
					public void onError(AdxDataError error) {
						Log.d("MTK", "INFO : onError()=" + error);
						if (error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE) {
							TextUtilities.showAlertDialog(Quick_UploadActivity.this, error.getErrorMessage());
						} else {
							TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.error_occured, 2000);
						}
						if (mDialog != null) {
							mDialog.dismiss();
						}
					}
				});
			} else {
				// A different username cannot sign in offline, so the connectivity alert is shown
				// and the dialog closed.
				TextUtilities.showAlertDialog(this,
						getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		}
	}

	/**
	 * Hashes the ASCII bytes of the password with SHA-1 and encodes the 20-byte digest through
	 * convertToHex; the result is stored in SHAHash as well as returned.
	 */
	private String computeSHAHash(String password) throws IOException {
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
		byte[] data = mdSha1.digest();
		SHAHash = convertToHex(data);
		return SHAHash;
	}

	/**
	 * Despite its name it returns Base64 text, not hex: a 20-byte SHA-1 digest becomes 28 Base64
	 * characters, followed by the line terminator that the DEFAULT flag adds.
	 */
	private String convertToHex(byte[] data) {
		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Called after a successful login. It stores the user name and token, then continues with OTP verification or
	 * loading the user profile.
	 * 
	 * @param adxBusinessObject
	 * @param userName
	 */

	private void onLogin(Object adxBusinessObject, String userName) {
		LoginAuthBO loginAuth = (LoginAuthBO) adxBusinessObject;

		getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);

		// The username and token set here are what the later profile, upload and location requests
		// use.
		TouchDoxApplication.setmUserName(userName);
		TouchDoxApplication.setmToken(loginAuth.getAuthenticationToken());

		// A positive security number means the account needs OTP verification; zero or less goes
		// straight to the profile.
		int applicationVerificationCode = loginAuth.getApplicationSecurityNumber();

		// Offline logins always skip OTP and load the profile from local data.
		if (NetworkUtility.isNetworkConnected(Quick_UploadActivity.this)) {
			if (applicationVerificationCode > 0) {
				Intent intent = new Intent(Quick_UploadActivity.this, OTPVerificationActivity.class);
				intent.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, applicationVerificationCode);
				if (mDialog != null) {
					mDialog.dismiss();
				}
				// The dialog is dismissed first; the OTP screen's result comes back to
				// onActivityResult under QUICK_UPLOAD.
				startActivityForResult(intent, QUICK_UPLOAD);
				TouchDoxApplication.setTwoFactorEnable(true);
			} else {
				loadUserProfile();
			}
		} else {
			loadUserProfile();
		}
	}

	/**
	 * It runs the upload chain for each document present in the Upload Container.
	 */
	public void checkUploadContainer() {
		// The Upload Container is the UPLOAD_CONTAINER folder inside the dot-prefixed root folder
		// on external storage; each file name in it is looked up in the UploadContainer table.
		File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		// If there are any files in the Upload Container
		if (filePath.exists()) {
			String[] files = filePath.list();
			if (files != null && files.length > 0) {
				for (String f : files) {
					System.out.println("Files :::::::" + f);
					UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

						@Override
						public void onError(AdxDataError error) {
						}

						@Override
						public void onSuccess(Object adxBusinessObject) {
							ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
							listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
							// Each document found replaces the app-wide current document and then
							// calls uploadChain, so documents are handed on one at a time.
							for (DocumentDto doc : listOfFiles) {
								TouchDoxApplication.setmDocumentDto(doc);
								uploadChain();
							}
						}
					});
				}
			}
		}
	}
	
	/**
	 * Empty hook called once per container document by checkUploadContainer; it has no body in
	 * this class.
	 */
	protected void uploadChain(){}

	/**
	 * Decides the upload path once the profile is loaded: a visible blank name field stops with an
	 * error, files go to the email or no-email upload, and no files lead to locationOperation.
	 */
	protected void onLoginSuccess(String userName) {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mETFileName.getVisibility() != View.INVISIBLE && mETFileName.getText().toString().trim().length() <= 0) {
			mETFileName.setError(Html.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_rectify_errors, 2000);
		} else if (mypaths != null && mypaths.size() > 0) {
			// A non-empty email must be valid; then quickUploadFile uploads the files and shares
			// them with that address, and an invalid address stops with a toast.
			if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0) {

				// validate the mail Address
				if (TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
					CallbackInterface callbackForAsync = new CallbackInterface() {

						@Override
						public void run(Object result) {
							System.out.println("result is " + result);
							// In local-only mode the callback result is the stored file name;
							// otherwise it is the server response, which UploadFileAsyncTask
							// parses off the main thread after the email flag is set.
							if (TouchDoxApplication.isLocalOnlyEnabled()) {
								String fileName = (String) result;
								DocumentDBHelperForLocalOnly.getInstance(Quick_UploadActivity.this)
										.getDocumentsByName(fileName, new IAdxDataManagerCallback() {

											@Override
											public void onError(AdxDataError error) {
											}

											@Override
											public void onSuccess(Object adxBusinessObject) {
												List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
												for (DocumentDto docDto : documentDto) {
													// Each local-only record is copied into the main
													// document table, and local-only is switched off so
													// later uploads go to the server again.
													DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(docDto);
													TouchDoxApplication.setSavedToLocal(true);
													TouchDoxApplication.setLocalOnlyEnabled(false);
													
													TouchDoxApplication.setmDocumentDto(docDto);
													TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
													// The continue dialog is built once per document
													// returned, so a lookup returning several records
													// shows several dialogs.
													final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
													passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
													passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
													passDialog.setContentView(R.layout.dialog_box);

													TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
													message.setText(R.string.continue_);

													TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
													yesupload.setText(R.string.dialog_btn_yes);

													TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
													noupload.setText(R.string.dialog_btn_no_sign_out);

													yesupload.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {

															// First-time sign-ins go to myInitData; other
															// sign-ins first hand waiting Upload Container files
															// to MyService and then call initData.
															if (TouchDoxApplication.isFirstTimeSignIn()) {
																if (TouchDoxApplication.isUploadFromGallery()) {
																	TouchDoxApplication.setUploadFromGallery(false);
																	TouchDoxApplication.setQuickUpload(true);
																	mUtils.myInitData(Quick_UploadActivity.this);

																} else
																	mUtils.myInitData(Quick_UploadActivity.this);
															} else {
																if (TouchDoxApplication.isUploadFromGallery()) {
																	TouchDoxApplication.setUploadFromGallery(false);
																	TouchDoxApplication.setQuickUpload(true);
																	// Creates the app folders if needed, so the Upload
																	// Container path below can exist.
																	FilesUtility.createSDFolderIfNotExist();
																	
																	File filePath = new File(Environment.getExternalStorageDirectory()
																			+ File.separator + "."
																			+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
																			+ SDFolderNames.UPLOAD_CONTAINER.toString());

																	// If there are any files in the Upload Container
																	if (filePath.exists()) {
																		String[] files = filePath.list();
																		if (files != null && files.length > 0) {
																			// Counts lookups still pending; each callback,
																			// success or error, decrements it and only the one
																			// that reaches zero calls initData. Example: three
																			// files give 3, 2, 1, 0, so initData runs once after
																			// the third answer.
																			final AtomicInteger remaining = new AtomicInteger(files.length);
																			// MyService sends the waiting files one after another, so it is started once, for the first.
																			final AtomicBoolean started = new AtomicBoolean();
																			
																			int length = files.length;
																			for(int i=0 ; i<length ; i++) {
																				String f = files[i];
																				System.out.println("Files :::::::" + f);
																				UploadContainer.getInstance(getApplicationContext())
																						.getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

																							@Override
																							public void onError(AdxDataError error) {
																								// A failed lookup still counts, so one bad file does
																								// not stop initData from running.
																								if (remaining.decrementAndGet() > 0) return;
																								mUtils.initData(Quick_UploadActivity.this);
																							}

																							@Override
																							public void onSuccess(Object adxBusinessObject) {
																								ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																								listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																								for (DocumentDto doc : listOfFiles) {
																									// getAndSet returns the earlier value, so only the
																									// first document seen across all the callbacks
																									// becomes current and starts MyService; every later
																									// one breaks out at once.
																									if (started.getAndSet(true)) break;
																									TouchDoxApplication
																											.setmDocumentDto(doc);
																									startService(new Intent(
																									Quick_UploadActivity.this,MyService.class));
																								}
																								// Decrement happens after the document loop, so even
																								// a lookup with no documents is counted.
																								if (remaining.decrementAndGet() > 0) return;
																								mUtils.initData(Quick_UploadActivity.this);
																							}
																						});
																			}
																		}
																		else
																		{
																			// An empty or unreadable folder listing skips the
																			// lookups and continues at once.
																			mUtils.initData(Quick_UploadActivity.this);
																		}
																	}
																	else
																	{
																		// No Upload Container folder at all: nothing to
																		// send, continue straight to initData.
																		mUtils.initData(Quick_UploadActivity.this);
																	}
																	
																} else
																{
																	// Same container scan as the gallery branch, without
																	// resetting the gallery flags or creating the
																	// folders first.
																	File filePath = new File(Environment.getExternalStorageDirectory()
																			+ File.separator + "."
																			+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
																			+ SDFolderNames.UPLOAD_CONTAINER.toString());

																	// If there are any files in the Upload Container
																	if (filePath.exists()) {
																		String[] files = filePath.list();
																		if (files != null && files.length > 0) {
																			// Pending-lookup counter; the last answer, success
																			// or error, calls initData once.
																			final AtomicInteger remaining = new AtomicInteger(files.length);
																			// MyService sends the waiting files one after another, so it is started once, for the first.
																			final AtomicBoolean started = new AtomicBoolean();
																			
																			int length = files.length;
																			for(int i=0 ; i<length ; i++) {
																				String f = files[i];
																				System.out.println("Files :::::::" + f);
																				UploadContainer.getInstance(getApplicationContext())
																						.getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

																							@Override
																							public void onError(AdxDataError error) {
																								if (remaining.decrementAndGet() > 0) return;
																								mUtils.initData(Quick_UploadActivity.this);
																							}

																							@Override
																							public void onSuccess(Object adxBusinessObject) {
																								ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																								listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																								for (DocumentDto doc : listOfFiles) {
																									// Only the first document found across every lookup
																									// becomes current and starts MyService.
																									if (started.getAndSet(true)) break;
																									TouchDoxApplication
																											.setmDocumentDto(doc);
																									startService(new Intent(
																									Quick_UploadActivity.this,MyService.class));
																								}
																								if (remaining.decrementAndGet() > 0) return;
																								mUtils.initData(Quick_UploadActivity.this);
																							}
																						});
																			}
																		}
																		else
																		{
																			mUtils.initData(Quick_UploadActivity.this);
																		}
																	}
																	else
																	{
																		mUtils.initData(Quick_UploadActivity.this);
																	}
																}
															}
														}
													});
													// Choosing No opens the sign-out confirmation and
													// closes this dialog.
													noupload.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															signout();
															passDialog.dismiss();
														}
													});

													passDialog.show();
													passDialog.setCancelable(false);
												}
												System.out.println(":::::::::");
											}
										});
							} else {
								TouchDoxApplication.setEmailOn(true);
								new UploadFileAsyncTask(result).execute();
							}
						}
					};
					mUtils.quickUploadFile(callbackForAsync, mypaths, selectedLocationId, mTVEmailAddress.getText().toString().trim(), "0", mETFileName.getText().toString()
							.trim(), isMulti);
				} else {
					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_enter_valid_email, 2000);
				}
			} else {
				
				// Result meaning depends on the state at call time: a file name in local-only
				// mode, a numeric document id string when the dirty flag is set, otherwise a
				// server response for UploadFileAsyncTask.
				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						System.out.println("result is " + result);
						if (TouchDoxApplication.isLocalOnlyEnabled()) {
							String fileName = (String) result;
							DocumentDBHelperForLocalOnly.getInstance(Quick_UploadActivity.this)
									.getDocumentsByName(fileName, new IAdxDataManagerCallback() {

										@Override
										public void onError(AdxDataError error) {
										}

										@Override
										public void onSuccess(Object adxBusinessObject) {
											List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto docDto : documentDto) {
												// The local record is copied into the main table and
												// local-only is turned off before the dialog is
												// shown.
												DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(docDto);
												TouchDoxApplication.setSavedToLocal(true);
												TouchDoxApplication.setLocalOnlyEnabled(false);
												TouchDoxApplication.setmDocumentDto(docDto);
												TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
												final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
												passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
												passDialog.setContentView(R.layout.dialog_box);

												TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
												message.setText(R.string.continue_);

												TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
												yesupload.setText(R.string.dialog_btn_yes);

												TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
												noupload.setText(R.string.dialog_btn_no_sign_out);

												yesupload.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														if (TouchDoxApplication.isFirstTimeSignIn()) {
															if (TouchDoxApplication.isUploadFromGallery()) {
																TouchDoxApplication.setUploadFromGallery(false);
																TouchDoxApplication.setQuickUpload(true);
																mUtils.myInitData(Quick_UploadActivity.this);

															} else
																mUtils.myInitData(Quick_UploadActivity.this);
														} else {
															if (TouchDoxApplication.isUploadFromGallery()) {
																TouchDoxApplication.setUploadFromGallery(false);
																TouchDoxApplication.setQuickUpload(true);
																// Folders are created first so the container path
																// below can exist before it is listed.
																FilesUtility.createSDFolderIfNotExist();
																
																File filePath = new File(Environment.getExternalStorageDirectory()
																		+ File.separator + "."
																		+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
																		+ SDFolderNames.UPLOAD_CONTAINER.toString());

																// If there are any files in the Upload Container
																if (filePath.exists()) {
																	String[] files = filePath.list();
																	if (files != null && files.length > 0) {
																		// Counts pending lookups so that only the last
																		// answer calls initData.
																		final AtomicInteger remaining = new AtomicInteger(files.length);
																		// MyService sends the waiting files one after another, so it is started once, for the first.
																		final AtomicBoolean started = new AtomicBoolean();
																		
																		int length = files.length;
																		for(int i=0 ; i<length ; i++) {
																			String f = files[i];
																			System.out.println("Files :::::::" + f);
																			UploadContainer.getInstance(getApplicationContext())
																					.getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

																						@Override
																						public void onError(AdxDataError error) {
																							if (remaining.decrementAndGet() > 0) return;
																							mUtils.initData(Quick_UploadActivity.this);
																						}

																						@Override
																						public void onSuccess(Object adxBusinessObject) {
																							ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																							listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																							for (DocumentDto doc : listOfFiles) {
																								// Only the first document found starts MyService;
																								// the others leave the loop at once.
																								if (started.getAndSet(true)) break;
																								TouchDoxApplication
																										.setmDocumentDto(doc);
																								startService(new Intent(
																								Quick_UploadActivity.this,MyService.class));
																							}
																							if (remaining.decrementAndGet() > 0) return;
																							mUtils.initData(Quick_UploadActivity.this);
																						}
																					});
																		}
																	}
																	else
																	{
																		mUtils.initData(Quick_UploadActivity.this);
																	}
																}
																else
																{
																	mUtils.initData(Quick_UploadActivity.this);
																}
															} else
															{
																File filePath = new File(Environment.getExternalStorageDirectory()
																		+ File.separator + "."
																		+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
																		+ SDFolderNames.UPLOAD_CONTAINER.toString());

																// If there are any files in the Upload Container
																if (filePath.exists()) {
																	String[] files = filePath.list();
																	if (files != null && files.length > 0) {
																		// Pending-lookup counter shared by all callbacks of
																		// this scan.
																		final AtomicInteger remaining = new AtomicInteger(files.length);
																		// MyService sends the waiting files one after another, so it is started once, for the first.
																		final AtomicBoolean started = new AtomicBoolean();
																		
																		int length = files.length;
																		for(int i=0 ; i<length ; i++) {
																			String f = files[i];
																			System.out.println("Files :::::::" + f);
																			UploadContainer.getInstance(getApplicationContext())
																					.getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

																						@Override
																						public void onError(AdxDataError error) {
																							if (remaining.decrementAndGet() > 0) return;
																							mUtils.initData(Quick_UploadActivity.this);
																						}

																						@Override
																						public void onSuccess(Object adxBusinessObject) {
																							ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																							listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																							for (DocumentDto doc : listOfFiles) {
																								// First document wins; the flag is shared by every
																								// callback of this scan.
																								if (started.getAndSet(true)) break;
																								TouchDoxApplication
																										.setmDocumentDto(doc);
																								startService(new Intent(
																								Quick_UploadActivity.this,MyService.class));
																							}
																							if (remaining.decrementAndGet() > 0) return;
																							mUtils.initData(Quick_UploadActivity.this);
																						}
																					});
																		}
																	}
																	else
																	{
																		mUtils.initData(Quick_UploadActivity.this);
																	}
																}
																else
																{
																	mUtils.initData(Quick_UploadActivity.this);
																}
															}
														}
													}
												});
												noupload.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														signout();
														passDialog.dismiss();
													}
												});

												passDialog.show();
												passDialog.setCancelable(false);
											}
											System.out.println(":::::::::");
										}
									});
						}
						else if (TouchDoxApplication.isDirtyFlag()) {
							// The result is parsed as a decimal document id; Long.valueOf throws
							// NumberFormatException for any non-numeric text.
							String physicalDocId = (String) result;
							UploadContainer.getInstance(Quick_UploadActivity.this).getDocumentsById(Long.valueOf(physicalDocId),
									new IAdxDataManagerCallback() {

										@Override
										public void onError(AdxDataError error) {
										}

										@Override
										public void onSuccess(Object adxBusinessObject) {
											List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
											for (DocumentDto docDto : documentDto) {
												TouchDoxApplication.setmDocumentDto(docDto);
												// The record found in the UploadContainer table is
												// copied into the main document table before the
												// dialog is shown.
												DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(docDto);
												TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
												final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
												passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
												passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
												passDialog.setContentView(R.layout.dialog_box);

												TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
												message.setText(R.string.continue_);

												TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
												yesupload.setText(R.string.dialog_btn_yes);

												TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
												noupload.setText(R.string.dialog_btn_no_sign_out);

												yesupload.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														// Continue clears local-only and marks the user
														// logged in before handing over to the next screen.
														TouchDoxApplication.setLocalOnlyEnabled(false);
														TouchDoxApplication.setLoggedIn(true);
														if (TouchDoxApplication.isFirstTimeSignIn()) {
															if (TouchDoxApplication.isUploadFromGallery()) {
																TouchDoxApplication.setUploadFromGallery(false);
																TouchDoxApplication.setQuickUpload(true);
																mUtils.myInitData(Quick_UploadActivity.this);

															} else
																mUtils.myInitData(Quick_UploadActivity.this);
														} else {
															// Non-first-time continue here goes straight to
															// initData, with no Upload Container scan.
															TouchDoxApplication.setUploadFromGallery(false);
															TouchDoxApplication.setQuickUpload(true);
															mUtils.initData(Quick_UploadActivity.this);
														}
													}
												});
												noupload.setOnClickListener(new OnClickListener() {

													@Override
													public void onClick(View v) {
														signout();
														passDialog.dismiss();
													}
												});

												passDialog.show();
												passDialog.setCancelable(false);
											}
										}
									});
						} else {
							new UploadFileAsyncTask(result).execute();
						}
					}
				};
				
				// Local-only uploads need the user's uncategorized bin as target container; the
				// server path instead sets the dirty flag and uses uploadProcess.
				if (TouchDoxApplication.isLocalOnlyEnabled()) {

					UNCategorizedBinDBHelper.getInstance(Quick_UploadActivity.this).getUNCategorizedBinByUserName(TouchDoxApplication.getmUserName(),
							new IAdxDataManagerCallback() {

								@Override
								public void onError(AdxDataError error) {
								}

								@Override
								public void onSuccess(Object adxBusinessObject) {
									// The loop keeps the last entry of the first bin list; a null
									// result leaves the defaults in place.
									if (adxBusinessObject != null) {
										List<UnCategorizedBinDto> unCatDtoList = (List<UnCategorizedBinDto>) adxBusinessObject;
										for (UnCategorizedBinDto_ unCatDto : unCatDtoList.get(0).getUnCategorizedBinDtos()) {
											selectedContainerName = unCatDto.getName();
											selectedContainerId = unCatDto.getId();
										}
									}
								}
							});

					// Local files carry no location or clip name, only the fixed "Local File"
					// label.
					String selectedLocationName = null;
					String selectedClipName = null;
					String localFile = "Local File";

					// The container id is read right after the bin lookup; it holds the bin's id
					// only if that callback has already run, otherwise 0 and "Master Bin".
					// Example: id 0 is passed as "0".
					mUtils.uploadLocal(callbackForAsync, mypaths, selectedLocationId, String.valueOf(Long.valueOf(selectedContainerId)), mETFileName.getText().toString()
							.trim(), selectedContainerName, selectedLocationName, selectedClipName, localFile, isMulti);

				} else {
					UNCategorizedBinDBHelper.getInstance(Quick_UploadActivity.this).getUNCategorizedBinByUserName(TouchDoxApplication.getmUserName(),
							new IAdxDataManagerCallback() {

								@Override
								public void onError(AdxDataError error) {
								}

								@Override
								public void onSuccess(Object adxBusinessObject) {
									if (adxBusinessObject != null) {
										List<UnCategorizedBinDto> unCatDtoList = (List<UnCategorizedBinDto>) adxBusinessObject;
										for (UnCategorizedBinDto_ unCatDto : unCatDtoList.get(0).getUnCategorizedBinDtos()) {
											selectedContainerName = unCatDto.getName();
											selectedContainerId = unCatDto.getId();
										}
									}
								}
							});
					// The dirty flag is set before the request so the state matches what the
					// no-email callback checks.
					TouchDoxApplication.setDirtyFlag(true);
					uploadProcess(mypaths, selectedLocationId);
				}
				
			}
		}else {
			locationOperation();
		}
	}
	
	/**
	 * Creates the document record on the server with a POST, then stores it locally, copies a
	 * single file into the local folders and starts FileUploadService to send the file content.
	 */
	public void uploadProcess(final ArrayList<String> paths, String selectedLocationId) {

		RequestUploadDocuments payload = new RequestUploadDocuments(TouchDoxApplication.getmUserName(), mETFileName.getText().toString().trim(), null,
				selectedLocationId, false, null, null);

		// Positional parameters for MyRestExexAsyncTask, in the layout used by every REST call in
		// this class: endpoint path, request body, HTTP method, response class, unused slot, two
		// content types, auth token, unused slot and progress message.
		Object[] paramsForAsync = new Object[] {
                "/documentManagement/uploadDocument",
                payload,
                "POST",
                ResponseFindDocumentById.class,
                null,
                "application/json",
                "application/json",
                TouchDoxApplication.getmToken(),
                null,
                getResources().getString(R.string.loading_msg_please_wait)
        };


		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Only a ResponseFindDocumentById counts as success; null or any other result
				// shows the error toast.
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					// Scan-later documents are neither made the document to upload nor put in the
					// Upload Container table.
					if (!documentDto.isScanLater())
						TouchDoxApplication.setmDocumentToUpload(documentDto);

					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);

					if (paths.size() > 0) {
						String type;
						String fileName;
						// Several paths become one PDF: the name gets ".pdf" and the size is taken
						// from the first file only. Example: name "Tax" with three images gives
						// "Tax.pdf" sized like the first image.
						if (paths.size() > 1) {
							fileName = mETFileName.getText().toString().trim() + ".pdf";

							File file = new File(paths.get(0));
							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);
							documentDto.setDocumentType("application/pdf");
						} else {
							// A single file keeps its own extension: name "Tax" and a file whose
							// extension getFileExtension reports as "jpg" give "Tax.jpg".
							File file = new File(paths.get(0));
							type = TextUtilities.getFileExtension(file.getAbsolutePath());
							fileName = mETFileName.getText().toString().trim() + "." + type;

							File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());

							File uploadPath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

							// Either missing folder triggers createSDFolderIfNotExist before the
							// copies below.
							if (!filePath.exists())
								FilesUtility.createSDFolderIfNotExist();
							if (!uploadPath.exists())
								FilesUtility.createSDFolderIfNotExist();
							// The file is copied under the new name into the temporary local-only
							// folder and the Upload Container; a failed copy is only printed and
							// the record is still saved.
							try {
								org.apache.commons.io.FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator
										+ "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + fileName));
							} catch (IOException e) {
								e.printStackTrace();
							}
							try {
								org.apache.commons.io.FileUtils.copyFile(file, new File(Environment.getExternalStorageDirectory() + File.separator
										+ "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + fileName));
							} catch (IOException e) {
								e.printStackTrace();
							}

							long documentSize = file.length();
							documentDto.setDocumentSize(documentSize);
							documentDto.setName(fileName);

						}
					}
					// The record goes into the main document table in every success case, even if
					// a copy failed.
					DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(documentDto);

					if (!documentDto.isScanLater()) {
						UploadContainer.getInstance(Quick_UploadActivity.this).insertDocument(documentDto);
					}
					// After a successful server upload the user is treated as paid and the update
					// counter grows by one.
					TouchDoxApplication.setHasDocument(true);
					TouchDoxApplication.setPaid(true);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());

					// FileUploadService reads the paths from app-wide state, so they must be set
					// before the service starts.
					TouchDoxApplication.setmSelectedFiles(paths);
					startService(new Intent(Quick_UploadActivity.this, FileUploadService.class));

					final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
					passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					passDialog.setContentView(R.layout.dialog_box);

					TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
					message.setText(R.string.continue_);

					TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
					yesupload.setText(R.string.dialog_btn_yes);

					TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
					noupload.setText(R.string.dialog_btn_no_sign_out);

					yesupload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TouchDoxApplication.setLocalOnlyEnabled(false);
							TouchDoxApplication.setLoggedIn(true);
							if (TouchDoxApplication.isFirstTimeSignIn()) {
								if (TouchDoxApplication.isUploadFromGallery()) {
									TouchDoxApplication.setUploadFromGallery(false);
									TouchDoxApplication.setQuickUpload(true);
									// The uploaded document is made current in every continue
									// branch before the next screen is initialised.
									TouchDoxApplication.setmDocumentDto(documentDto);
									mUtils.myInitData(Quick_UploadActivity.this);

								} else {
									TouchDoxApplication.setmDocumentDto(documentDto);
									mUtils.myInitData(Quick_UploadActivity.this);
								}
							} else {
								TouchDoxApplication.setUploadFromGallery(false);
								TouchDoxApplication.setQuickUpload(true);
								TouchDoxApplication.setmDocumentDto(documentDto);
								mUtils.initData(Quick_UploadActivity.this);
							}
						}
					});
					noupload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							signout();
							passDialog.dismiss();
						}
					});

					passDialog.show();
					passDialog.setCancelable(false);
					// Records an analytics event labelled "Scan Later Document", the same label
					// the scan-later path uses.
					EasyTracker easyTracker = EasyTracker.getInstance(Quick_UploadActivity.this);
					easyTracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "Scan Later Document", (long) 1).build());

				} else {
					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.error_occured, 2000);
				}
			}
		};
		// MyRestExexAsyncTask is an inner class of TextUtilities, so it is created through mUtils.
		MyRestExexAsyncTask<RequestUploadDocuments, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTask<RequestUploadDocuments, HttpResponse>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();

	}
	
	/**
	 * Uploads a scan-later record for mSelectedLocation, locally when local-only is on and
	 * otherwise to the server; it is reached only from the location fetch callback, which sets
	 * mSelectedLocation first.
	 */
	private void uploadMetadataOfFile() {
		if (TouchDoxApplication.isLocalOnlyEnabled()) {
			String localFile = "Local File";
			String selectedClipName = null;

			// Bin lookup as in onLoginSuccess; the container fields hold the bin's values only if
			// this callback has run before they are read below.
			UNCategorizedBinDBHelper.getInstance(Quick_UploadActivity.this).getUNCategorizedBinByUserName(TouchDoxApplication.getmUserName(),
					new IAdxDataManagerCallback() {

						@Override
						public void onError(AdxDataError error) {
						}

						@Override
						public void onSuccess(Object adxBusinessObject) {
							if (adxBusinessObject != null) {
								List<UnCategorizedBinDto> unCatDtoList = (List<UnCategorizedBinDto>) adxBusinessObject;
								for (UnCategorizedBinDto_ unCatDto : unCatDtoList.get(0).getUnCategorizedBinDtos()) {
									selectedContainerName = unCatDto.getName();
									selectedContainerId = unCatDto.getId();
								}
							}
						}
					});

			mUtils.uploadMetaDataLocal(new CallbackInterface() {

				@Override
				public void run(Object result) {
					// The local upload hands back the physical document id as text, parsed as a
					// decimal long.
					String pId = (String) result;
					long physicalDocumentId = Long.valueOf(pId);
					DocumentDBHelperForLocalOnly.getInstance(Quick_UploadActivity.this).getDocumentsById(physicalDocumentId, new IAdxDataManagerCallback() {

						@Override
						public void onError(AdxDataError error) {
						}

						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
							for (DocumentDto docDto : documentDto) {
								// Each local record is copied into the main document table and
								// made current before its dialog is shown.
								DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(docDto);
								TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
								TouchDoxApplication.setmDocumentDto(docDto);

								final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
								passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
								passDialog.setContentView(R.layout.dialog_box);

								TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
								message.setText(R.string.continue_);

								TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
								yesupload.setText(R.string.dialog_btn_yes);

								TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
								noupload.setText(R.string.dialog_btn_no_sign_out);

								yesupload.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										TouchDoxApplication.setLocalOnlyEnabled(false);
										TouchDoxApplication.setLoggedIn(true);
										// Continue marks the session as scan-later before the next
										// screen is initialised.
										TouchDoxApplication.setScanLater(true);
										if (TouchDoxApplication.isFirstTimeSignIn()) {
											mUtils.myInitData(Quick_UploadActivity.this);

										} else {
											File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
													+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

											// If there are any files in the Upload Container
											if (filePath.exists()) {
												String[] files = filePath.list();
												if (files != null && files.length > 0) {
													// Counts pending container lookups; the last one to
													// answer calls initData.
													final AtomicInteger remaining = new AtomicInteger(files.length);
													// MyService sends the waiting files one after another, so it is started once, for the first.
													final AtomicBoolean started = new AtomicBoolean();
													
													int length = files.length;
													for(int i=0 ; i<length ; i++) {
														String f = files[i];
														System.out.println("Files :::::::" + f);
														UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(f,
																new IAdxDataManagerCallback() {

																	@Override
																	public void onError(AdxDataError error) {
																		if (remaining.decrementAndGet() > 0) return;
																		mUtils.initData(Quick_UploadActivity.this);
																	}

																	@Override
																	public void onSuccess(Object adxBusinessObject) {
																		ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																		listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																		for (DocumentDto doc : listOfFiles) {
																			// Only the first document found starts MyService.
																			if (started.getAndSet(true)) break;
																			TouchDoxApplication.setmDocumentDto(doc);
																			startService(new Intent(Quick_UploadActivity.this, MyService.class));
																		}
																		if (remaining.decrementAndGet() > 0) return;
																		mUtils.initData(Quick_UploadActivity.this);
																	}
																});
													}
												}
												else
												{
													mUtils.initData(Quick_UploadActivity.this);
												}
											}
											else
											{
												mUtils.initData(Quick_UploadActivity.this);
											}
										}
									}
								});
								noupload.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										signout();
										passDialog.dismiss();
									}
								});

								passDialog.show();
								passDialog.setCancelable(false);
							}
							System.out.println(":::::::::");
						}
					});
				}

			}, String.valueOf(mSelectedLocation.getValidObjectId()), String.valueOf(selectedContainerId), mETFileName.getText().toString().trim(),
					selectedContainerName, mSelectedLocation.getName(), selectedClipName, localFile);
		} else {
			// The server request carries the user, the document name, an empty third field and the
			// location id as text.
			RequestUploadUnscannedDocument payload = new RequestUploadUnscannedDocument(TouchDoxApplication.getmUserName(), mETFileName.getText().toString().trim(),
					"", String.valueOf(mSelectedLocation.getValidObjectId()));
			Object[] paramsForAsync = new Object[] {
                    "/documentManagement/uploadUnscannedDocumentForDto",
                    payload,
                    "POST",
                    ResponseFindDocumentById.class,
                    null,
                    "application/json",
                    "application/json",
                    TouchDoxApplication.getmToken(),
                    null,
                    getResources().getString(R.string.please_wait)
            };

			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// A response whose message header contains the localized
					// choose-a-different-name text means the name is taken, and nothing is stored.
					if (result != null && result instanceof HttpResponse && ((HttpResponse) result).getFirstHeader("message").getValue().
							contains(getResources().getString(R.string.dialog_msg_choose_a_different_name))) { // file exists
						TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_file_already_exist_choose_different_name, 2000);

					} else if (result != null && result instanceof ResponseFindDocumentById) { // Document didn't exist previously with same name

						DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
						// On success the record is stored, the analytics event sent and the
						// document made current before the dialog appears.
						DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(documentDto);
						TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
						EasyTracker easyTracker = EasyTracker.getInstance(Quick_UploadActivity.this);
						easyTracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "Scan Later Document", (long) 1).build());
						TouchDoxApplication.setmDocumentDto(documentDto);
						final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
						passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						passDialog.setContentView(R.layout.dialog_box);

						TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
						message.setText(R.string.continue_);

						TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
						yesupload.setText(R.string.dialog_btn_yes);

						TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
						noupload.setText(R.string.dialog_btn_no_sign_out);

						yesupload.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								TouchDoxApplication.setLoggedIn(true);
								// Continue marks the session as scan-later and, except on a
								// first-time sign-in, hands waiting container files to MyService.
								TouchDoxApplication.setScanLater(true);
								if (TouchDoxApplication.isFirstTimeSignIn()) {
									mUtils.myInitData(Quick_UploadActivity.this);

								} else {
									File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
											+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

									// If there are any files in the Upload Container
									if (filePath.exists()) {
										String[] files = filePath.list();
										if (files != null && files.length > 0) {
											// Pending-lookup counter; the answer that brings it to
											// zero calls initData.
											final AtomicInteger remaining = new AtomicInteger(files.length);
											// MyService sends the waiting files one after another, so it is started once, for the first.
											final AtomicBoolean started = new AtomicBoolean();
											for (String f : files) {
												System.out.println("Files :::::::" + f);
												UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(f,
														new IAdxDataManagerCallback() {

															@Override
															public void onError(AdxDataError error) {
																if (remaining.decrementAndGet() > 0) return;
																mUtils.initData(Quick_UploadActivity.this);
															}

															@Override
															public void onSuccess(Object adxBusinessObject) {
																ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
																listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																for (DocumentDto doc : listOfFiles) {
																	// First document wins; later ones break out at once.
																	if (started.getAndSet(true)) break;
																	TouchDoxApplication.setmDocumentDto(doc);
																	startService(new Intent(Quick_UploadActivity.this, MyService.class));
																}
																if (remaining.decrementAndGet() > 0) return;
																mUtils.initData(Quick_UploadActivity.this);
															}
														});
											}
										}
										else
										{
											mUtils.initData(Quick_UploadActivity.this);
										}
									}
									else
									{
										mUtils.initData(Quick_UploadActivity.this);
									}

								}
							}
						});
						noupload.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								signout();
								passDialog.dismiss();
							}
						});

						passDialog.show();
						passDialog.setCancelable(false);
					} else {
						TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.error_occured, 2000);
					}
				}
			};
			MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new MyRestExexAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
					callbackForAsync, paramsForAsync);
			asyncTask.execute();
		}
	}
	
	/**
	 * It loads User Profile.
	 */

	private void loadUserProfile() {
		// Tries the NO_FIRST_TIME manager first; only a NO_CONTENT_IN_DB error falls back to the
		// server, whose answer replaces all cached users. Any other error is only logged and the
		// flow stops there.
		Log.d("MTK", "METHOD START : loadUserProfile()");

		RequestAuthLoadUserProfile authLoadUserProfile = new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());

		// Profile request is a PUT without an auth token, using the same positional layout as the
		// other REST calls.
		Object[] restParams = new Object[]{
				"/auth/loadUserProfile",
				authLoadUserProfile,
				"PUT",
				ResponseAuthLoadUserProfile.class,
				null,
				"application/json",
				"application/json",
                null,
                null,
                ""
		};

		IAdxDataManager browseDataManager = AdxDataManagerFactory.getAdxDataManager(Quick_UploadActivity.this, AdxDataRequestType.NO_FIRST_TIME);

		if (browseDataManager != null) {
			browseDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(final Object adxBusinessObject) {

					Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
					ResponseAuthLoadUserProfile authLoadUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;

					// The username from the profile replaces the typed one before onLoginSuccess
					// chooses the upload path.
					TouchDoxApplication.setmUserName(authLoadUserProfile.getObfUserDetails().getUsername());
					onLoginSuccess(TouchDoxApplication.getmUserName());

				}

				@Override
				public void onError(AdxDataError error) {
					Log.d("MTK", "METHOD START : onError()" + error);

					if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
						IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(Quick_UploadActivity.this,
								AdxDataRequestType.ONLINE_ONLY);
						if (onlineOnlyDataManager != null) {
							onlineOnlyDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);
									ResponseAuthLoadUserProfile authLoadUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
									// Existing cached users are removed so the table holds only
									// the freshly loaded profile.
									UserDBHelper.getInstance(Quick_UploadActivity.this).removeAllUsers();
									UserDBHelper.getInstance(Quick_UploadActivity.this).insertUserProfile(authLoadUserProfile.getObfUserDetails());
									TouchDoxApplication.setmUserName(authLoadUserProfile.getObfUserDetails().getUsername());
									onLoginSuccess(TouchDoxApplication.getmUserName());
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
	
	/**
	 * Fetches the Uploaded Document by Document id
	 * 
	 * @param documentId
	 */

	private void fetchUploadedDocument(long documentId) {
		// Called after a successful file upload: loads the new document by id, stores it, bumps
		// the update counter, makes it current and shows the continue dialog; any other result
		// does nothing.
		mUtils.getDocumentById(documentId, new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
					DocumentDBHelper.getInstance(Quick_UploadActivity.this).insertDocument(documentDto);
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
					TouchDoxApplication.setmDocumentDto(documentDto);
					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.file_uploaded, 2000);
					final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
					passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					passDialog.setContentView(R.layout.dialog_box);

					TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
					message.setText(R.string.continue_);

					TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
					yesupload.setText(R.string.dialog_btn_yes);

					TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
					noupload.setText(R.string.dialog_btn_no_sign_out);

					yesupload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							TouchDoxApplication.setLocalOnlyEnabled(false);
							TouchDoxApplication.setLoggedIn(true);
							if (TouchDoxApplication.isFirstTimeSignIn()) {
								if (TouchDoxApplication.isUploadFromGallery()) {
									TouchDoxApplication.setUploadFromGallery(false);
									TouchDoxApplication.setQuickUpload(true);
									mUtils.myInitData(Quick_UploadActivity.this);

								} else {
									// Non-gallery first-time continue also sets quick upload mode
									// before myInitData.
									TouchDoxApplication.setQuickUpload(true);
									mUtils.myInitData(Quick_UploadActivity.this);
								}
							} else {
								if (TouchDoxApplication.isUploadFromGallery()) {
									TouchDoxApplication.setUploadFromGallery(false);
									TouchDoxApplication.setQuickUpload(true);
									mUtils.initData(Quick_UploadActivity.this);

								} else
									mUtils.initData(Quick_UploadActivity.this);
							}
						}
					});
					noupload.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							signout();
							passDialog.dismiss();
						}
					});

					passDialog.show();
					passDialog.setCancelable(false);
				}
			}
		});
	}

	/**
	 * Asks for confirmation; Yes clears the quick upload, local-only and scan-later flags, logs
	 * out and closes this screen, while No continues like the upload dialogs' continue button.
	 */
	public void signout() {
		final Dialog passDialog = new Dialog(Quick_UploadActivity.this);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		passDialog.setContentView(R.layout.dialog_box);

		TextView message = (TextView) passDialog.findViewById(R.id.tv_diag);
		message.setText(R.string.confirmation_msg_are_you_sure);

		TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
		yesupload.setText(R.string.dialog_btn_yes);

		TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
		noupload.setText(R.string.dialog_btn_no);

		yesupload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TouchDoxApplication.setQuickUpload(false);
				TouchDoxApplication.setLocalOnlyEnabled(false);
				TouchDoxApplication.setScanLater(false);
				mUtils.logout();
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		noupload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TouchDoxApplication.setLoggedIn(true);
				TouchDoxApplication.setLocalOnlyEnabled(false);
				// Declining sign-out on a first-time sign-in goes straight to myInitData;
				// otherwise waiting container files are handed to MyService first.
				if (TouchDoxApplication.isFirstTimeSignIn()) {
					mUtils.myInitData(Quick_UploadActivity.this);

				} else {
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

					// If there are any files in the Upload Container
					if (filePath.exists()) {
						String[] files = filePath.list();
						if (files != null && files.length > 0) {
							// Pending-lookup counter; whichever callback brings it to zero calls
							// initData, exactly once.
							final AtomicInteger remaining = new AtomicInteger(files.length);
							// MyService sends the waiting files one after another, so it is started once, for the first.
							final AtomicBoolean started = new AtomicBoolean();
							
							int length = files.length;
							for(int i = 0 ; i<length ; i++) {
								String f = files[i];
								System.out.println("Files :::::::" + f);
								UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(f, new IAdxDataManagerCallback() {

									@Override
									public void onError(AdxDataError error) {
										if (remaining.decrementAndGet() > 0) return;
										mUtils.initData(Quick_UploadActivity.this);
									}

									@Override
									public void onSuccess(Object adxBusinessObject) {
										ArrayList<DocumentDto> listOfFiles = new ArrayList<DocumentDto>();
										listOfFiles = (ArrayList<DocumentDto>) adxBusinessObject;
										for (DocumentDto doc : listOfFiles) {
											// Only the first document found across all lookups
											// starts MyService.
											if (started.getAndSet(true)) break;
											TouchDoxApplication.setmDocumentDto(doc);
											startService(new Intent(Quick_UploadActivity.this, MyService.class));
										}
										if (remaining.decrementAndGet() > 0) return;
										mUtils.initData(Quick_UploadActivity.this);
									}
								});
							}
						}
						else
						{
							mUtils.initData(Quick_UploadActivity.this);
						}
					}
					else
					{
						mUtils.initData(Quick_UploadActivity.this);
					}
				}
			}
		});

		passDialog.show();
		passDialog.setCancelable(false);
	}

	/**
	 * It sets up the email address suggestions for the share field.
	 * 
	 * @return the list of suggested email addresses
	 */

	private ArrayList<String> showContact() {

		// Set the adapter
		adapter = new ArrayAdapter<String>(this, R.layout.row_layout, R.id.label, emailList);
		// Suggestions appear after the first typed character.
		mTVEmailAddress.setThreshold(1);
		mTVEmailAddress.setAdapter(adapter);
		return emailList;

	}
	
	/**
	 * It validates all fields of Login UI.
	 * 
	 * @param userName
	 * @param password
	 * @return true if all fields pass validation, false otherwise.
	 */

	private boolean isLoginParamsValid(String userName, String password) {
		// Only empty username or password blocks login; a blank name field or an invalid email
		// shows an error but still lets login go ahead. Username is checked last, so focus lands
		// on it when both are empty.
		boolean attempLogin = true;
		View focusView = null;

		if (TextUtils.isEmpty(mETFileName.getText())) {
			mETFileName.setError(Html.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_rectify_errors, 2000);
		}

		if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0) {
			if (!TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
				TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_enter_valid_email, 2000);
			}
		}

		if (TextUtils.isEmpty(password)) {
			attempLogin = false;
			focusView = mETPassword;
			mETPassword.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_password), "black"));
		}

		if (TextUtils.isEmpty(userName)) {
			attempLogin = false;
			focusView = mETUsername;
			mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username), "black"));
		}

		if (attempLogin)
			return true;

		else {
			focusView.requestFocus();
			return false;
		}

	}
	
	private List<String> prepareUidsList() {
		return null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {

		case FORGOT_PASSWORD: // Forgot password
			// Whatever the result, returning from forgot password turns quick upload mode back on.
			TouchDoxApplication.setQuickUpload(true);
			break;

		case QUICK_UPLOAD:
			// Only a successful OTP check continues; the progress dialog was already dismissed
			// before the OTP screen opened.
			if (resultCode == RESULT_OK) {
				loadUserProfile();
			}
			break;

		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves quick upload mode and goes to the regular login screen instead of the
		// previous activity.
		super.onBackPressed();
		TouchDoxApplication.setQuickUpload(false);
		Intent intent = new Intent(Quick_UploadActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

	}
	
	/**
	 * Upload path through uploadFile with the private key field; a non-empty email only has to be
	 * valid, as uploadFile receives no address, and the response goes to UploadFileAsyncTask.
	 */
	private void quicUpload(){
		if (mETFileName.getVisibility() != View.INVISIBLE && mETFileName.getText().toString().trim().length() <= 0) {
			mETFileName.setError(Html.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_rectify_errors, 2000);
		} else if (mypaths != null && mypaths.size() > 0) {
			if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0) {

				// validate the mail Address
				if (TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
					CallbackInterface callbackForAsync = new CallbackInterface() {

						@Override
						public void run(Object result) {
							System.out.println("result is " + result);
							
							new UploadFileAsyncTask(result).execute();
						}
					};
					mUtils.uploadFile(callbackForAsync, mypaths, selectedLocationId, "0", mETFileName.getText().toString().trim(), mPrivateKey, isMulti);
				} else {
					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_enter_valid_email, 2000);
				}
			} else {
				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override
					public void run(Object result) {
						System.out.println("result is " + result);
							new UploadFileAsyncTask(result).execute();
					}
				};
				mUtils.uploadFile(callbackForAsync, mypaths, selectedLocationId, "0", mETFileName.getText().toString().trim(), mPrivateKey, isMulti);
				
			}

		}else {
			locationOperation();
		}
	}
	
	/**
     * It checks wheather User has made payment or not.
     */
    private void checkPaidUser(final DocumentDto documentDto) {

        Log.d("MTK", "METHOD START : checkPaidUser()");

        Object[] restParams = new Object[] {
                "/userProfile/checkPaidUser",
                new RequestCheckPaidUser(TouchDoxApplication.getmUserName()),
                "POST",
                String.class,
                null,
                "application/json",
                "application/json",
                TouchDoxApplication.getmToken(),
                null,
                "" };

        IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(Quick_UploadActivity.this, AdxDataRequestType.ONLINE_ONLY);
        if (onlineOnlyDataManager != null) {
            onlineOnlyDataManager.getUserHelper().checkPaidUser(restParams, new IAdxDataManagerCallback() {

                @Override
                public void onSuccess(Object adxBusinessObject) {
                    Log.d("MTK", "INFO : onSuccess()=" + adxBusinessObject);
                    // The callback object is used as a Boolean: true marks the user as paid, false
                    // as free.
                    if ((Boolean) adxBusinessObject)
                        TouchDoxApplication.setPaid(true);
                    else
                        TouchDoxApplication.setPaid(false);

                    boolean isPaidUser = (Boolean) adxBusinessObject;
                    if ((Boolean) adxBusinessObject) {
                        Log.d("TouchDoxApplication.isPaid():::::::::::", "" + TouchDoxApplication.isPaid());
                    }
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Quick_UploadActivity.this);
                    Editor editor = sharedPreferences.edit();
                    editor.putBoolean("IS_PAID_USER", isPaidUser);
                    editor.commit();
                }

                @Override
                public void onError(AdxDataError error) {
                    Log.d("MTK", "INFO : onError()=" + error);
                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                }
            });
        }

    }
    
    /**
     * It checks wheather User has made payment or not.
     */
    private void checkPaidUser() {

        Log.d("MTK", "METHOD START : checkPaidUser()");

        Object[] restParams = new Object[] {
                "/userProfile/checkPaidUser",
                new RequestCheckPaidUser(TouchDoxApplication.getmUserName()),
                "POST",
                String.class,
                null,
                "application/json",
                "application/json",
                TouchDoxApplication.getmToken(),
                null,
                "" };

        IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(Quick_UploadActivity.this, AdxDataRequestType.OFFLINE_ONLY);
        if (onlineOnlyDataManager != null) {
            onlineOnlyDataManager.getUserHelper().checkPaidUser(restParams, new IAdxDataManagerCallback() {

                @Override
                public void onSuccess(Object adxBusinessObject) {
                    Log.d("MTK", "INFO : onSuccess()=" + adxBusinessObject);
                    if ((Boolean) adxBusinessObject)
                        TouchDoxApplication.setPaid(true);
                    else
                        TouchDoxApplication.setPaid(false);

                    // The same value is saved so the paid state survives a restart.
                    boolean isPaidUser = (Boolean) adxBusinessObject;
                    if ((Boolean) adxBusinessObject) {
                        Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());
                    }
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Quick_UploadActivity.this);
                    Editor editor = sharedPreferences.edit();
                    editor.putBoolean("IS_PAID_USER", isPaidUser);
                    editor.commit();
                }

                @Override
                public void onError(AdxDataError error) {
                    Log.d("MTK", "INFO : onError()=" + error);
                    Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                }
            });
        }

    }
    
    /**
	 * It validates the location fields and adds the new location.
	 */
	private void locationOperation() {
		if (!TextUtils.isEmpty(mETLocationDescription.getText())) {
			if (!TextUtils.isEmpty(mETLocation1.getText())) {
				if (NetworkUtility.isNetworkConnected(Quick_UploadActivity.this)) {
					addNewLocation();
				} else
					Toast.makeText(Quick_UploadActivity.this, R.string.offline_mode, Toast.LENGTH_LONG).show();
			} else
				mETLocation1.setError(TextUtilities.getColoredText(
						getResources().getString(R.string.this_is_a_required_field), "black"));
		} else
			mETLocationDescription.setError(TextUtilities.getColoredText(
					getResources().getString(R.string.this_is_a_required_field), "black"));
	}
	 
	 /**
	 *  Called from locationOperation. It proceeds only if the location fields have no validation errors.
	 */
	private void addNewLocation() {
		// The text watchers set an error on invalid input, so a location is created only when
		// neither field reports one.
		if (mETLocationDescription.getError() == null && mETLocation1.getError() == null) {
			String locationDescription = mETLocationDescription.getText().toString();
			addNewLocation(locationDescription);
		}
	}
	
	/**
     * It creates new location.
     * @param locationDescription
     */
    private void addNewLocation(final String locationDescription) {

        // The second location line is always sent empty.
        final String location2 = "";
        RequestAddPhysicalCoordinate addPhysicalCoordinate = new RequestAddPhysicalCoordinate(
                TouchDoxApplication.getmUserName(), locationDescription, mETLocation1.getText().toString().trim(), location2);
        Object[] paramsForAsync = new Object[] {
                "/documentManagement/addPhysicalCoordinate",
                addPhysicalCoordinate,
                "POST",
                String.class,
                null,
                "application/json",
                "application/json",
                TouchDoxApplication.getmToken(),
                "",
                getResources().getString(R.string.please_wait) };

        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object result) {

                // if successfully added it will return true else false
                if (result != null && result.toString().equalsIgnoreCase("true")) {
                	// Marks the local location table as dirty so the cached locations are reloaded
                	// after this addition.
                	AdxSqliteDataManager.setDirty(Quick_UploadActivity.this, AdxSqliteConstants.TableName.LOCATION, true);
                    CallbackInterface callbackForAsync = new CallbackInterface() {
                    	
                    	private List<PhysicalCoordinateDto> mListOfCord;

                		@Override
                		public void run(Object result) {
                			if (result != null && result instanceof ResponseFetchPhysicalCoordinates) {
                				mListOfCord = ((ResponseFetchPhysicalCoordinates) result).getCollectionOfCoordinate().getPhysicalCoordinateDtos();
                				// Scans the first collection's locations; each entry becomes
                				// mSelectedLocation before it is compared, so uploadMetadataOfFile
                				// runs for every entry whose description and first line match the
                				// fields, case-insensitively.
                				for(PhysicalCoordinateDto_ mLoc : mListOfCord.get(0).getPhysicalCoordinateDtos()){
                					mSelectedLocation = mLoc; 
                					if(mSelectedLocation.getDescription().equalsIgnoreCase(mETLocationDescription.getText().toString()) &&
                							mSelectedLocation.getPhysicalLocation1().equalsIgnoreCase(mETLocation1.getText().toString())){

                						uploadMetadataOfFile();
                					}
                				}
                			}
                		}
                	};
                    // The update counter grows by one for each new location.
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1L);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    // fetchUserLocations is always called while the first-time flag is true; when
                    // it was false, it is raised for the call and lowered again right after it
                    // returns.
                    if (TouchDoxApplication.isFirstTimeSignIn())
                        mUtils.fetchUserLocations( callbackForAsync, true);
                    else {
                        TouchDoxApplication.setFirstTimeSignIn(true);
                        mUtils.fetchUserLocations(callbackForAsync, true);
                        TouchDoxApplication.setFirstTimeSignIn(false);
                    }
                    
                } else {
                    TextUtilities.showSuperToast(Quick_UploadActivity.this, getResources().getString(R.string.error_occured),
                            2000);
                }
            }
        };
        MyRestExexAsyncTask<RequestAddPhysicalCoordinate, String> asyncTask = mUtils.new MyRestExexAsyncTask<RequestAddPhysicalCoordinate, String>(
                callbackForAsync, paramsForAsync);
        asyncTask.execute();
    }
    
    /**
     * Turns an upload response into one of four status codes off the main thread and acts on it on
     * the main thread; the document id and mailed flag found while parsing are kept in fields for
     * onPostExecute.
     */
    private class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer>
	{
		Object result;
		long documentID = 0L;
		boolean documentMailed = false;
		
		public UploadFileAsyncTask(Object result) {
			this.result = result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			Integer FILE_UPLOADED = 101;
			Integer ALREADY_EXIST = 102;
			Integer FILE_UPLOAD_ERROR = 103;
			Integer RESPONSE_NULL = 104;
			Integer status = null;
			
			// Status 200: the body is read as a JSON array and its first object gives documentId
			// and documentMailed. Example: [{"documentId":42,"documentMailed":true}] returns 101
			// with documentID 42.
			if(result != null && result instanceof HttpResponse){
				HttpResponse httpResponse = (HttpResponse) result;
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
						StringBuilder jsonString = new StringBuilder();
						
						String line;
						while ((line = bufferedReader.readLine()) != null) {
							
							jsonString.append(line);
						}
						JSONArray jsonarray = new JSONArray(jsonString.toString());
						JSONObject jsonObject = jsonarray.getJSONObject(0);
						documentID = jsonObject.getLong("documentId");
						documentMailed = jsonObject.getBoolean("documentMailed");
						return FILE_UPLOADED;
						
					} catch (java.lang.IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					status = FILE_UPLOAD_ERROR;
				}
				else {

					// A non-200 answer whose message header contains "choose a different name"
					// means the name is taken; any other non-200 answer is an upload error, and a
					// null or non-HTTP result is reported as no response.
					if (httpResponse.getFirstHeader("message") != null && httpResponse.getFirstHeader("message").getValue().contains("choose a different name")) {
						status = ALREADY_EXIST;
					} 
					else
						status = FILE_UPLOAD_ERROR;

				}
			}
			else
				status = RESPONSE_NULL;
			
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// 101 fetches the new document, 102 reports a duplicate name, and 103 and 104 show the
			// same upload-error toast.
			switch(result){
			/**
			 * File uploaded successfully
			 */
			case 101:{
				// The mailed notice is shown before the document is fetched and the continue
				// dialog appears.
				if (documentMailed)
					TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.document_mailed, 2000);
				
				fetchUploadedDocument(documentID);
				EasyTracker easyTracker = EasyTracker.getInstance(Quick_UploadActivity.this);
				easyTracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "With Document", (long) 1).build());
				break;
			}
			/**
			 * Already exist
			 */
			case 102:{
				TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_file_already_exist_choose_different_name, 2000);
				break;
			}
			/**
			 * file upload error
			 */
			case 103:{
				TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_error_occured_in_uploading_file, 2000);
				break;
			}
			/**
			 * No response
			 */
			case 104:{
				TextUtilities.showSuperToast(Quick_UploadActivity.this, R.string.err_msg_error_occured_in_uploading_file, 2000);
				break;
			}
			}
			
		}
	}
}
