/*
 * Runs the sign-in screen and decides, on launch, whether the user sees it at all. onCreate either
 * forwards shared files to the home or quick-upload screens, or shows the login layout with a
 * swipeable intro and starts a background scan of contact email addresses. A sign-in runs from
 * signIn to attmptLogin, which checks credentials online through the data manager or offline
 * against the stored login record, then to onLoginSuccess. onLoginSuccess chooses the
 * one-time-code dialog (otpLogin, then attemptOTPLogin), the sign-up and nominee path, or pending
 * uploads followed by data initialisation. Most state is shared through static flags on the
 * application class, shared preferences and the local login and data tables, and fetchUserMetaData
 * applies server-side added, modified and deleted records to those tables.
 */
package com.lansatra.touchdox.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gcm.GCMRegistrar;
import com.lansatra.welravik.GCMIntentService;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants.TableName;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.welravik.datamanager.sqlite.helpers.LocationDBHelper;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.AlertDto;
import com.welravik.dto.AlertDto_;
import com.lansatra.touchdox.dto.AuthenticationToken;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CollectionOfAlertDto;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentRecyleBinDto;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.InactiveDocumantDtos;
import com.welravik.dto.MetadataDto;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RegisterEmailAddressDto;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestCheckPaidUser;
import com.lansatra.touchdox.dto.RequestForgotPassword;
import com.lansatra.touchdox.dto.RequestGetPermission;
import com.lansatra.touchdox.dto.RequestTwoFactorLogin;
import com.lansatra.touchdox.dto.ResponseAuthLogin;
import com.lansatra.touchdox.dto.ResponseFetchUserMetaData;
import com.lansatra.touchdox.dto.ResponseFindNomineeById;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.dto.TagDto;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.dto.UserEventLogDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;
import com.lansatra.touchdox.util.UploadScanDocumentService;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;

public class LoginActivity extends Activity {

	/**
	 * Static paid flag, written only by checkPaidUser from the Boolean the server returns; it is
	 * kept alongside the application-level paid flag and the IS_PAID_USER preference, which the
	 * same callback sets.
	 */
	private static boolean isPayd;
	/**
	 * Intent extra key set to true when more than one shared file path is forwarded to the home
	 * screen, for example when three images are shared at once.
	 */
	public static final String CLUB_INTO_ONE = "club_to_one";
	/**
	 * Key for the user landing page.
	 */
	public static final String USER_LANDING_PAGE = "user_landing_page";
	/**
	 * Flags passed to Base64.encodeToString in convertToHex; 0 selects the default encoding. It is
	 * public, static and not final, so any code can change how password hashes are encoded.
	 */
	public static int NO_OPTIONS = 0;
	/**
	 * Set to true when the user asks for a new one-time code; attemptOTPLogin then sends the
	 * regenerated security number instead of the one from the first login, and clears the flag
	 * after a request with a positive number is built.
	 */
	private static boolean isRegen = false;

	/** Request codes. */
	private static final int FORGOT_PASSWORD = 1005;

	/**
	 * Created in onCreate before any redirect branch, so onStart always finds it set.
	 */
	AppEventsLogger logger;

	/**
	 * Email list received as the "emailList" intent extra; it becomes null when the extras lack
	 * that key, and quickupload forwards it under "ListsOfEmail".
	 */
	private ArrayList<String> emailLists = new ArrayList<String>();
	/**
	 * Contact email addresses gathered by showContact on a background thread; it stays null until
	 * that thread assigns it, and quickupload forwards it under "ListOfEmail".
	 */
	private ArrayList<String> emailList;
	/**
	 * Holds the most recent digest text produced by computeSHAHash, which also returns it.
	 */
	private String SHAHash;

	/**
	 * View flipper.
	 */
	private ViewFlipper mViewFlipper;

	/**
	 * View flipper.
	 */
	private ViewFlipper mViewFlipper2;
	private EditText mETUsername;
	private EditText mETPassword;
	private TextUtilities mUtils;
	protected List<DocumentDto> mUpdatedDocumentDtos;
	protected MetadataDto mMetaData;
	protected List<ContainerDto> mUpdatedContainer;
	protected Long mUpdatedCount;
	protected List<TagDto> mUpdatedTags;
	protected RegisterEmailAddressDto mUpdatedRegisteredEmailAddress;
	private List<String> mUserNameList = new ArrayList<String>();
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private List<Long> thumb_ids = new ArrayList<Long>();
	private PermissionAssignmentDto permissionDto;
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private String ownerName;
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
	private List<Integer> mContainerId = new ArrayList<Integer>();
	private List<Long> mUnContainerId = new ArrayList<Long>();
	private Dialog dialog;
	/**
	 * Security number from the first password login, set in onLoginSuccess and sent with the
	 * one-time code unless a new code was requested.
	 */
	private int mApplicationVerificationCode;
	private EditText mETVerificationCode;
	private RequestTwoFactorLogin requestTwoFactorLogin;
	/**
	 * Security number from either the first login or the latest regeneration; attemptRegenerateOTP
	 * overwrites it when the server answers with a token.
	 */
	private int applicationVerificationCode;
	private EditText p_username;
	private ArrayAdapter<String> adapter;
	private Dialog passDialog;
	private ProgressDialog mDialog;
	/**
	 * Remember-me state for the sign-in dialog, read from and written to the "loginPrefs"
	 * preference file.
	 */
	private Boolean saveLogin;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private ToggleButton saveLoginCheckBox;
	private View mCloseButton;
	private ObjectAnimator cloudAnim;
	private ObjectAnimator cloudAnim2;
	/**
	 * Minimum horizontal fling distance that counts as a swipe.
	 */
	private static final float THRESHOLD_VALUE = 100.0f;

	/**
	 * Listener for performing right and left swipe functions.
	 */
	private GestureDetector mSwipeListener;
	/**
	 * Index of the intro page shown in both view flippers; onFling keeps it within 0 to 3.
	 */
	private int mCurrentScreen = 0;
	private TextView signinbtn;
	private boolean mHideHint = true;

	/**
	 * Returns the static paid flag written by checkPaidUser.
	 */
	public static boolean isPayd() {
		return isPayd;
	}

	/**
	 * Writes the static paid flag; checkPaidUser is its caller here.
	 */
	public static void setPayd(boolean isPayd) {
		LoginActivity.isPayd = isPayd;
	}

	/**
	 * Chooses where the launch goes. Logged-in users skip this screen: shared content goes to the
	 * home screen, or to quick upload when no user name and token are cached. Logged-out users who
	 * share content go to quick upload, and everyone else gets the login layout. In every
	 * logged-out case a background thread then collects contact email addresses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("LoginActivity start");
		// Restores the persisted update count and profile flag into the application state first,
		// because the later login steps compare against that count.
		SharedPreferences pref = getSharedPreferences(
				getString(R.string.shared_preference), Context.MODE_PRIVATE);
		long updateCount = pref.getLong(getString(R.string.update_count), 0);
		boolean profileUpdated = pref.getBoolean("profileUpdated", false);
		TouchDoxApplication.setProfileUpdated(profileUpdated);
		TouchDoxApplication.setUpdateCount(updateCount);
		String username = TouchDoxApplication.getmUserName();
		System.out.println("update count:::::::" + updateCount + "username::::::"
				+ username);

		
		Crashlytics.start(this);

		mUtils = new TextUtilities(this);
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		logger = AppEventsLogger.newLogger(this);
		// Shared content arrives under EXTRA_STREAM either as one Uri (single share) or as a list
		// of Uris (multiple share); both are read from the same key.
		if (TouchDoxApplication.isLoggedIn()) {
			Uri receivedUri = (Uri) getIntent().getParcelableExtra(
					Intent.EXTRA_STREAM);
			ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(
					Intent.EXTRA_STREAM);
			if (receivedUri != null) {
				// mypaths is static, so it is cleared first; otherwise paths from an earlier share
				// would be uploaded again with this one.
				if (mypaths != null) {
					mypaths.clear();
				}
				System.out.println("Image path:::::::"
						+ receivedUri.getPath());
				imageFile = new File(getRealPathFromURI(receivedUri));
				System.out.println("Image path:::::::" + imageFile.getPath());
				mypaths.add(imageFile.getPath());
			} else if (imageUris != null) {
				if (mypaths != null) {
					mypaths.clear();
				}
				for (Uri uri : imageUris) {
					imageFile = new File(getRealPathFromURI(uri));
					System.out.println("Image path:::::::"
							+ imageFile.getPath());
					mypaths.add(imageFile.getPath());
				}

			}
			// A cached user name and token together stand for a usable session, so the home screen
			// receives the intent extras and the collected paths directly.
			if (TouchDoxApplication.getmUserName() != null
					&& TouchDoxApplication.getmToken() != null) {
				if (receivedUri != null || imageUris != null) {
					TouchDoxApplication.setUploadFromGallery(true);

				} else {
					TouchDoxApplication.setUploadFromGallery(false);
				}
				Intent intent = new Intent(LoginActivity.this,
						HomeActivity.class);
				intent.putExtras(getIntent());
				// Two or more paths ask the home screen to combine them into one document; a
				// single path leaves the flag unset.
				if (mypaths != null && mypaths.size() > 1) {
					intent.putExtra(CLUB_INTO_ONE, true);
				}
				intent.putStringArrayListExtra("list of file paths to upload",
						mypaths);
				startActivity(intent);
				// finish removes this screen from the back stack, so Back from the next screen
				// does not return to the login page.
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			} else {
				TouchDoxApplication.setUploadFromGallery(true);
				Intent intent = new Intent(LoginActivity.this,
						Quick_UploadActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

			}
		} else {
			Uri receivedUri = (Uri) getIntent().getParcelableExtra(
					Intent.EXTRA_STREAM);
			System.out.println("receivedUris:::" + receivedUri);
			ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(
					Intent.EXTRA_STREAM);
			System.out.println("imageUris:::" + imageUris);
			// Shared content from a logged-out user goes straight to quick upload; this screen
			// finishes without showing its layout.
			if (receivedUri != null || imageUris != null) {
				TouchDoxApplication.setUploadFromGallery(true);
				Intent intent = new Intent(LoginActivity.this,
						Quick_UploadActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			} else {
				// receivedUri == null && imageUris == null
				if (TouchDoxApplication.isUploadFromGallery()) {
					// Coming back after a gallery upload, the flag is reset and data loading
					// starts at once. This branch binds no user name or password fields and starts
					// the full first-time load or the regular load according to the first-sign-in
					// flag.
					TouchDoxApplication.setUploadFromGallery(false);
					setContentView(R.layout.activity_login_n);
					mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
					mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);
					signinbtn = (TextView) findViewById(R.id.iv_login);
					// Create SwipeListener.
					mSwipeListener = new GestureDetector(new SwipeListener());

					if (TouchDoxApplication.isFirstTimeSignIn()) {

							mUtils.myInitData(LoginActivity.this);
					} else {
						mUtils.initData(this);
					}

				} else {
					setContentView(R.layout.activity_login_n);
					mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
					mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);
					// Create SwipeListener.
					mSwipeListener = new GestureDetector(new SwipeListener());

					signinbtn = (TextView) findViewById(R.id.iv_login);

					mETUsername = (EditText) findViewById(R.id.et_username);
					mETPassword = (EditText) findViewById(R.id.et_password);

					// Replaces the utilities instance made earlier in onCreate with a fresh one
					// bound to this activity.
					mUtils = new TextUtilities(this);
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(this);
					// IS_FIRST_LAUNCH defaults to true, so the first run marks every table dirty
					// and then stores false. attemptOTPLogin clears the default preferences when a
					// different user signs in, which makes the next launch mark every table again.
					boolean isFirstLaunch = preferences.getBoolean(
							"IS_FIRST_LAUNCH", true);
					System.out.println("isFirstLaunch:::::::::"
							+ isFirstLaunch);
					// The email list passed in by the previous screen is published to the
					// application before the contact scan replaces it.
					if (getIntent().getExtras() != null) {
						emailLists = getIntent().getExtras().getStringArrayList(
								"emailList");
						TouchDoxApplication.setmEmailList(emailLists);

					}
					if (isFirstLaunch) {
						TableName[] names = TableName.values();
						for (TableName tableName : names) {
							AdxSqliteDataManager.setDirty(this, tableName, true);
						}

						Editor editor = preferences.edit();
						editor.putBoolean("IS_FIRST_LAUNCH", false);
						editor.commit();
					}

				}

			}

		
			// Reading contacts queries the content provider once per contact, so it runs off the
			// main thread; its result is published through the application class, not returned
			// here.
			Thread t = new Thread() {

				public void run() {
					super.run();
					showContact();

				}
			};
			t.start();
		}
	}

	/**
	 * Marks that the next one-time-code login should use the regenerated security number.
	 */
	public static void setRegen(boolean isRegen) {
		LoginActivity.isRegen = isRegen;
	}

	/**
	 * Reports whether a regenerated code is pending.
	 */
	public static boolean isRegen() {
		return isRegen;
	}

	/**
	 * Static list of local file paths taken from share intents; onCreate clears and refills it and
	 * forwards it to the home screen.
	 */
	public static ArrayList<String> mypaths = new ArrayList<String>();
	private File imageFile;

	/**
	 * The forgot-password request code is recognised, but its result causes no action.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {

		case FORGOT_PASSWORD:
			break;
		}
	}

	/**
	 * Resolves a shared Uri to a file path through the MediaStore DATA column. If the resolver
	 * gives no cursor, or the row is absent, lacks that column or holds null, the Uri's own path
	 * is used instead, so the result is never null for a Uri that has a path. The cursor is closed
	 * only on the branch that opened one.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null, null,
				null);
		if (cursor == null) { // No content row, fall back to the URI path
			result = contentURI.getPath();
		} else {
			result = null;
			int idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (cursor.moveToFirst() && idx >= 0) {
				result = cursor.getString(idx);
			}
			if (result == null) {
				result = contentURI.getPath();
			}
			cursor.close();
		}
		return result;
	}

	/**
	 * Click handler for the login screen buttons.
	 * 
	 * @param view
	 *            Current View
	 */
	public void onClick(View view) {
		// Dispatches taps by view id. The login image and the login row both open the sign-in
		// dialog, and ids not listed are ignored.
		switch (view.getId()) {
	
		case R.id.iv_login:
			signIn();
			break;

		case R.id.tvForgotPassword:
			forgotPasswordDialog();

			break;
		case R.id.tvSignUp:
			moveToSignup();
			break;

		case R.id.quick_upload:
			// Quick upload starts the same way whether or not a network connection is present.
			if (NetworkUtility.isNetworkConnected(LoginActivity.this)) {
				quickupload();
			} else {
				quickupload();
			}
			break;
		case R.id.ll_login:
			signIn();
			break;
		case R.id.iv_youtube:
			showYouTubeVideo();
			break;
		default:
			break;
		}

	}

	/**
	 * Opens a fixed video link in whatever app handles ACTION_VIEW for it.
	 */
	private void showYouTubeVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/HQDZmdZG0Co"));
		startActivity(intent);
	}

	/**
	 * Builds an untitled dialog with a fully transparent background (colour 0) for requesting a
	 * password reset. The entered name is trimmed before forgotPasswordReset checks it. Cancelling
	 * is turned off after show, so Back does not close it and only the close button does.
	 */
	public void forgotPasswordDialog() {

		passDialog = new Dialog(this);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		passDialog.setContentView(R.layout.forgot_password);

		p_username = (EditText) passDialog.findViewById(R.id.et_username);
		mCloseButton = (Button) passDialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					passDialog.dismiss();

				}
			}
		});
		passDialog.findViewById(R.id.tv_reset_pass).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						forgotPasswordReset(p_username.getText().toString()
								.trim());

					}
				});
		passDialog.show();
		passDialog.setCancelable(false);
	}

	/**
	 * Shows the one-time-code dialog for the given user. A numeric-only validator marks the code
	 * field with an error on other characters, which attemptOTPLogin checks before sending
	 * anything. Regenerate sets the regen flag before requesting a new code; login clears the
	 * quick-upload flag and sends the code. Touches outside the dialog do not dismiss it.
	 */
	public void otpLogin(final String userName) {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.otp_login);
		mETVerificationCode = (EditText) dialog
				.findViewById(R.id.et_verification_code);
		mETVerificationCode.addTextChangedListener(new PSTextWatcher(
				mETVerificationCode, null, false, new RegexWordValidator(
						getString(R.string.err_msg_invalid_otp),
						PSTextWatcherRegex.REGEX_NUMERIC_ONLY)));
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();

				}
			}
		});
		dialog.findViewById(R.id.iv_regen).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						LoginActivity.setRegen(true);
						attemptRegenerateOTP(userName);

					}
				});
		dialog.findViewById(R.id.iv_login).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						TouchDoxApplication.setQuickUpload(false);
						attemptOTPLogin(userName);

					}
				});
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);

	}

	/**
	 * Requests a new one-time code by repeating the password login with the password held in the
	 * application state. The token slot of the request parameters is null because no session
	 * exists yet. On a login response the new security number replaces
	 * applicationVerificationCode, which attemptOTPLogin sends while the regen flag is set; the
	 * rest of the built login record is not kept.
	 */
	protected void attemptRegenerateOTP(final String userName) {
		final RequestAuthLogin requestAuthLogin = new RequestAuthLogin(
				userName, TouchDoxApplication.getmPassword(), "MOBILEAPI", true);

		Object[] restParams = new Object[] {
				"/auth/login", requestAuthLogin,
				"PUT", ResponseAuthLogin.class, null,
				"application/json", "application/json", null, null, "" };
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {
				if (result != null && (result instanceof ResponseAuthLogin)) {
					ResponseAuthLogin authLogin = (ResponseAuthLogin) result;
					AuthenticationToken authenticationToken = authLogin
							.getAuthenticationToken();
					if (authenticationToken != null) {
						LoginAuthBO loginAuth = new LoginAuthBO();
						loginAuth.setAuthenticationToken(authenticationToken
								.getAuthenticationToken());
						loginAuth.setApplicationSecurityNumber(authenticationToken
								.getApplicationSecurityNumber());
						loginAuth.setTwoFactor(authenticationToken
								.isTwoFactor());
						loginAuth.setRemoteIpAddress(authenticationToken
								.getRemoteIpAddress());
						loginAuth.setUserName(requestAuthLogin.getAuthCommand()
								.getUserName());
						String hashPass = LoginActivity.this
								.computeSHAHash(requestAuthLogin
										.getAuthCommand().getPassword());
						loginAuth.setPassword(hashPass);
						loginAuth.setAppKey(requestAuthLogin.getAuthCommand()
								.getAppKey());
						applicationVerificationCode = loginAuth
								.getApplicationSecurityNumber();
					}
					// The confirmation toast appears for any login response, even when it carries
					// no token and no new security number was stored.
					TextUtilities.showSuperToast(LoginActivity.this,
							R.string.msg_for_otp, 2000);
				} else {
					TextUtilities
							.showAlertDialog_custom(
									LoginActivity.this,
									getString(R.string.err_msg_username_or_password_not_recognized),
									getString(R.string.incorrect_passwrd));
				}
			}
		};
		@SuppressWarnings({ "unchecked", "rawtypes" })
		RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin>(
				callbackForAsync, restParams);
		asyncTask.execute();

	}

	/**
	 * Validates the entered code, then completes the two-factor login and sets up the session. An
	 * empty field shows an inline error; a field already marked by the numeric validator shows a
	 * toast; only otherwise is the request built and sent with the current token.
	 */
	protected void attemptOTPLogin(final String userName) {

		if (mETVerificationCode.getText().toString().trim().length() == 0) {
			mETVerificationCode
					.setError(Html
							.fromHtml("<font color='black'>"
									+ getString(R.string.err_msg_field_cant_blank)
									+ "</font>"));
		} else if (mETVerificationCode.getError() != null) {
			TextUtilities.showSuperToast(LoginActivity.this,
					R.string.err_msg_rectify_errors, 2750);
		} else {
			String verificationCode = mETVerificationCode.getText().toString();
			if (verificationCode.length() > 0) {
				// After a regeneration the newer security number is used, and only when it is
				// positive, for example 4821; the flag is cleared so later attempts fall back to
				// the first login's number.
				if (isRegen) {
					if (applicationVerificationCode > 0) {
						requestTwoFactorLogin = new RequestTwoFactorLogin(
								userName, applicationVerificationCode,
								verificationCode, true);
						LoginActivity.setRegen(false);
					}
				} else {
					requestTwoFactorLogin = new RequestTwoFactorLogin(userName,
							mApplicationVerificationCode, verificationCode,
							true);
				}
				Object[] restParams = new Object[] {
						"/auth/twoFactorLogin",
						requestTwoFactorLogin, "PUT",
						ResponseAuthLogin.class, null, "application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null, "" };

				CallbackInterface callbackInterface = new CallbackInterface() {
					@SuppressWarnings("unchecked")
					@Override
					public void run(Object result) {
						if (result != null
								&& (result instanceof ResponseAuthLogin)) {
							ResponseAuthLogin authLogin = (ResponseAuthLogin) result;
							AuthenticationToken authenticationToken = authLogin
									.getAuthenticationToken();
							ObfUserDetails obfUserDetails = authLogin
									.getAuthenticationToken()
									.getObfUserDetails();
							UserEventLogDto userEventLogDto = authLogin
                                     .getAuthenticationToken()
                                     .getUserEventLogDto();
							// The two-factor response's token replaces the one from the password
							// login, so every later request uses it.
							TouchDoxApplication
									.setmToken(authLogin
											.getAuthenticationToken()
											.getAuthenticationToken());

							if (obfUserDetails != null) {
								// The local profile table holds one user: all rows are removed
								// before the returned profile is inserted.
								UserDBHelper.getInstance(LoginActivity.this)
										.removeAllUsers();
								UserDBHelper.getInstance(LoginActivity.this)
										.insertUserProfile(obfUserDetails);
								TouchDoxApplication.setPaid(obfUserDetails
										.isPaidUser());
								TouchDoxApplication.setmUserName(obfUserDetails
										.getUsername());
								TouchDoxApplication
										.setmEmailAddress(obfUserDetails
												.getEmailAddress());
								TouchDoxApplication
										.setmLandingPage(obfUserDetails
												.getLandingPage());
								TouchDoxApplication.setOTPEnabled(obfUserDetails.isOtpRequired());
								TouchDoxApplication.setBusinessUser(obfUserDetails.isBusinessUser());
								TouchDoxApplication.setPrimaryAccountUserId(obfUserDetails.getPrimaryAccountUserId());
								TouchDoxApplication.setPingPending(obfUserDetails.isPingPending());
								if (obfUserDetails.getAlternateEmailAddress() != null) {
									TouchDoxApplication.setmAlternateEmailAddress(obfUserDetails.getAlternateEmailAddress());
								}
								if (obfUserDetails.getNomineeId() != null) {
									TouchDoxApplication.setNominee(true);
									TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
								}
								if (obfUserDetails.getProfileImage() != null) {
									TouchDoxApplication
										.setmProfilePath(obfUserDetails
												.getProfileImage());
								}
								// The quick-setup landing page marks this as a first sign-in for
								// both the nominee and the regular flow, even if the stored user
								// name matches.
								if (obfUserDetails.getLandingPage() != null
										&& obfUserDetails
												.getLandingPage()
												.equalsIgnoreCase(
														"userQuickSetupHomeScreen")) {

									TouchDoxApplication
											.setFirstTimeNomSignIn(true);
									TouchDoxApplication
											.setFirstTimeSignIn(true);
								}

								SharedPreferences preferences = getSharedPreferences(
										getString(R.string.shared_preference),
										Context.MODE_PRIVATE);
								Editor editor = preferences.edit();
								String oldUserName = preferences.getString(
										getString(R.string.username), "");
								preferences.getString(
										getString(R.string.email), "");
							    TouchDoxApplication.getUpdateCount();
								// The stored "OldUpdateCount" falls back to the count restored in
								// onCreate. If the server reports 15 while 12 is stored, the
								// metadata refresh is requested; equal counts clear the request,
								// and a null server count leaves it as it was.
								long oldUpdateCount = preferences.getLong("OldUpdateCount",
										TouchDoxApplication.getUpdateCount());
								System.out.println("update::::::::" + oldUpdateCount);
								if (obfUserDetails.getUpdateCount() != null) {
									if (oldUpdateCount != obfUserDetails.getUpdateCount() ) {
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

								// A stored name of "" on a fresh install never matches, so that
								// case also counts as a first sign-in. A different user wipes the
								// default preferences, which include IS_FIRST_LAUNCH and
								// IS_PAID_USER.
								if (!oldUserName
										.equalsIgnoreCase(TouchDoxApplication
												.getmUserName())) {
									PreferenceManager
											.getDefaultSharedPreferences(
													getApplicationContext())
											.edit().clear().commit();
									TouchDoxApplication
											.setFirstTimeSignIn(true);
								} else {
									TouchDoxApplication
											.setFirstTimeSignIn(false);
								}

								// The user name, email and token are persisted only after the
								// comparison above has read the previous name.
								editor.putString(
										getString(R.string.username),
										TouchDoxApplication.getmUserName());
								editor.putString(
										getString(R.string.email),
										TouchDoxApplication
												.getmEmailAddress());
								editor.putString(
										getString(R.string.authentication_token),
										TouchDoxApplication.getmToken());
								editor.commit();
								// The application's update count is overwritten only after the
								// comparison above has used the older value.
								if (obfUserDetails.getUpdateCount() != null) {
								TouchDoxApplication.setUpdateCount(obfUserDetails
											.getUpdateCount());
									System.out
											.println("Update Count is::::::::"
													+ TouchDoxApplication
															.getUpdateCount());
								}
								if (obfUserDetails.isPrivateFolderCodeEnable()) {
									TouchDoxApplication
											.setPrivateCodeEnabled(true);
								}
							}

							// Only the first entry's nested logs are used; they replace the whole
							// local event log table, and the table's dirty mark is cleared
							// afterwards.
							if (userEventLogDto != null) {
								if (userEventLogDto.getEventLogDtos().size() >0) {
									List<EventLogDto_> loginTime =userEventLogDto.getEventLogDtos()
											.get(0)
											.getEventLogDtos();
									EventLogsBO eventLogs = EventLogsBO
											.getEventLogsBusinessObjectsByEventLogDtos(loginTime);
									EventLogDBHelper.getInstance(getApplicationContext())
											.removeAllEventLogs(getApplicationContext());
									EventLogDBHelper.getInstance(getApplicationContext())
									.insertEventLogs(getApplicationContext(), eventLogs);
									AdxSqliteDataManager.setDirty(getApplicationContext(), TableName.EVENT_LOG, false);
								}
							}
							
							// The stored login record is rebuilt with the SHA-1 text of the
							// in-memory password. Offline sign-in in attmptLogin hashes the typed
							// password the same way and checks it against this record, so both
							// must use computeSHAHash.
							LoginAuthBO loginAuth = new LoginAuthBO();
							loginAuth
									.setAuthenticationToken(authenticationToken
											.getAuthenticationToken());
							loginAuth
									.setApplicationSecurityNumber(authenticationToken
											.getApplicationSecurityNumber());
							loginAuth.setTwoFactor(authenticationToken
									.isTwoFactor());
							loginAuth
									.setRemoteIpAddress(authenticationToken
											.getRemoteIpAddress());
							loginAuth.setUserName(TouchDoxApplication
									.getmUserName());
							if (obfUserDetails != null) {
								loginAuth.setEmailAddress(obfUserDetails
										.getEmailAddress());
								loginAuth.setPaid(obfUserDetails.isPaidUser());

							}
							String hashPass = computeSHAHash(TouchDoxApplication
									.getmPassword());
							loginAuth.setPassword(hashPass);
							loginAuth.setAppKey("MOBILEAPI");

							LoginDBHelper.getInstance(LoginActivity.this)
									.removeLoginData(LoginActivity.this);
							LoginDBHelper.getInstance(LoginActivity.this)
									.insertLoginData(LoginActivity.this,
											loginAuth);
							
							// For quick upload only a result code is set; a first sign-in runs the
							// full initial load; a returning user first resubmits files left in
							// the upload container folder.
							if (TouchDoxApplication.isQuickUpload()) {
								setResult(Activity.RESULT_OK);

							} else if (TouchDoxApplication.isFirstTimeSignIn()) {
								if (dialog != null) {
									dialog.dismiss();
								}
								FilesUtility.createSDFolderIfNotExist();
								mUtils.myInitData(LoginActivity.this);
							} else {
								FilesUtility.createSDFolderIfNotExist();
										File filePath = new File(
												Environment
														.getExternalStorageDirectory()
														+ File.separator
														+ "."
														+ SDFolderNames.ROOT_FOLDER
																.toString()
														+ File.separator
														+ SDFolderNames.UPLOAD_CONTAINER
																.toString());
										// When that folder does not exist, no upload, dismissal or
										// data load follows in this branch.
										if (filePath.exists()) {
											String[] files = filePath.list();
											if (files != null && files.length > 0) {
												// Each lookup callback, success or error, decrements
												// the counter, and only the one that reaches zero
												// dismisses the dialog and starts loading. With
												// three files the first two callbacks return at 2
												// and 1 and the third proceeds.
												final AtomicInteger remaining = new AtomicInteger(files.length);
												// MyService sends the waiting files one after another, so it is started once, for the first.
												final AtomicBoolean started = new AtomicBoolean();
												for (final String f : files) {
													System.out
															.println("Files :::::::"
																	+ f);

													UploadContainer.getInstance(
																			LoginActivity.this
																					.getApplicationContext())
															.getLocalDocumentsByName(
																	f,
																	new IAdxDataManagerCallback() {

																		@Override
																		public void onSuccess(
																				Object adxBusinessObject) {
																			ArrayList<DocumentDto> mSelectedFiles = new ArrayList<DocumentDto>();
																			mSelectedFiles = (ArrayList<DocumentDto>) adxBusinessObject;
																			for (DocumentDto doc : mSelectedFiles) {
																				// getAndSet hands the start of the upload service to
																				// the first document found across all callbacks;
																				// every later callback breaks out of its loop at
																				// once.
																				if (started.getAndSet(true)) break;
																				TouchDoxApplication
																						.setmDocumentDto(doc);
																				startService(new Intent(
																						LoginActivity.this,
																						MyService.class));
																			}
																			if (remaining.decrementAndGet() > 0) {
																				return;
																			}
																			if (dialog != null) {
																				dialog.dismiss();
																			}
																			if (TouchDoxApplication
																					.isToCallMetaData()) {
																				mUtils.initMetaData(LoginActivity.this);
																			} else {
																				mUtils.initData(LoginActivity.this);
																			}
																		}

																		@Override
																		public void onError(
																				AdxDataError error) {
																			if (remaining.decrementAndGet() > 0) {
																				return;
																			}
																			if (dialog != null) {
																				dialog.dismiss();
																			}
																			if (TouchDoxApplication
																					.isToCallMetaData()) {
																				mUtils.initMetaData(LoginActivity.this);
																			} else {
																				mUtils.initData(LoginActivity.this);
																			}
																		}
																	});
												}
											} else {
												if (dialog != null) {
													dialog.dismiss();
												}
												if (TouchDoxApplication
														.isToCallMetaData()) {
													mUtils.initMetaData(LoginActivity.this);
												} else {
													mUtils.initData(LoginActivity.this);
												}
											}

										}
							
							}

						} else {
							// A response that is not a login response is treated as a wrong code:
							// the progress dialog is closed and the field emptied for a new entry.
							TextUtilities
									.showSuperToast(
											LoginActivity.this,
											R.string.err_msg_incorrect_otp_code,
											2000);

							if (mDialog != null) {
								mDialog.dismiss();
							}
							mETVerificationCode.setText("");
						}

					}
				};
				@SuppressWarnings({ "unchecked", "rawtypes" })
				RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin>(
						callbackInterface, restParams);
				asyncTask.execute();
			}

		}

	}

	/**
	 * Shows the sign-in dialog.
	 */
	public void signIn() {
		// A local dialog is used here, so this dialog is separate from the one-time-code dialog
		// field. A saved remember-me name is restored masked by the password transformation, and
		// focus moves to the password field.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.login);

		mETUsername = (EditText) dialog.findViewById(R.id.et_username);
		mETPassword = (EditText) dialog.findViewById(R.id.et_password);
		saveLoginCheckBox = (ToggleButton) dialog.findViewById(R.id.cloud_button);
		loginPreferences = getSharedPreferences("loginPrefs",
				Context.MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		mETPassword.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		if (saveLogin == true) {
			mETUsername.setText(loginPreferences.getString("username", ""));
			if (mETUsername.length() > 0) {
				mETUsername
				.setTransformationMethod(PasswordTransformationMethod
						.getInstance());
				mETPassword.requestFocus();
				saveLoginCheckBox.setChecked(true);
			}
		}
		saveLoginCheckBox
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Turning remember-me off shows the user name in plain text again; turning
						// it on does not mask it until the next time the dialog opens.
						if (!isChecked) {
							mETUsername
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						}

					}
				});

		dialog.findViewById(R.id.iv_login).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The user name is lowercased but not trimmed before it is saved,
						// validated and sent.
						String userName = mETUsername.getText().toString()
								.toLowerCase();
						String password = mETPassword.getText().toString();
						// Remember-me is stored before validation, so even a rejected attempt
						// updates the saved name.
						if (saveLoginCheckBox.isChecked()) {
							loginPrefsEditor.putBoolean("saveLogin", true);
							loginPrefsEditor.putString("username", userName);
							loginPrefsEditor.commit();
						} else {
							loginPrefsEditor.putBoolean("saveLogin", false);
							loginPrefsEditor.putString("username", "");
							loginPrefsEditor.commit();
						}
						boolean boolExp = isLoginParamsValid(userName, password);
						// The dialog closes only for valid input; attmptLogin shows its own
						// progress dialog in its place.
						if (boolExp) {
							TouchDoxApplication.setQuickUpload(false);
							attmptLogin(userName, password);
							dialog.dismiss();
						}
					}
				});
		final View forgotPasswordTextView = dialog
				.findViewById(R.id.tvForgotPassword);
		forgotPasswordTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening the reset dialog closes the sign-in dialog, so only one of them is
				// visible at a time.
				forgotPasswordDialog();
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * Collects every email address of every contact into a new list, one query per contact.
	 * Duplicates are kept: two contacts sharing an address give it twice. The list is published to
	 * the application class even when the resolver or cursor is null, in which case it is empty.
	 */
	private ArrayList<String> showContact() {

		emailList = new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		if (cr != null) {
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
					null, null, null);
			// An empty contact table skips the loop, but the cursor is still closed below.
			if (cur != null && cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String id = cur.getString(cur
							.getColumnIndex(ContactsContract.Contacts._ID));

					Cursor emailCur = cr
							.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
									null,
									ContactsContract.CommonDataKinds.Email.CONTACT_ID
											+ " = ?", new String[] { id }, null);
					if (emailCur != null) {
						while (emailCur.moveToNext()) {
							String email = emailCur
									.getString(emailCur
											.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
							emailList.add(email);
						}
						emailCur.close();
					}

				}
			}
			if (cur != null)
				cur.close();

		}

		TouchDoxApplication.setmEmailList(emailList);
		return emailList;
	}

	private void quickupload() {
		// Sets the quick-upload flag before starting the upload dashboard. The login callbacks
		// check this flag, and signing in again clears it.
		TouchDoxApplication.setQuickUpload(true);
		Intent quickIntent = new Intent(this, UploadDashboardActivity.class);
		quickIntent.putStringArrayListExtra("ListsOfEmail",emailLists);
		// Both email lists are passed under separate keys; the contact list may still be null if
		// the scan thread has not finished.
		quickIntent.putStringArrayListExtra("ListOfEmail",emailList);

		startActivity(quickIntent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics tracking starts with every visible start of this screen, and each start also
		// logs the achieved-level app event.
		EasyTracker.getInstance(this).activityStart(this);
		logger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL);
	}

	/**
	 * Back does nothing on this screen because the superclass is not called.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the analytics tracking begun in onStart.
		EasyTracker.getInstance(this).activityStop(this);

	}

	/**
	 * Validate login params.
	 * 
	 * @param userName
	 *            User Name
	 * @param password
	 *            Password
	 * @return Validity
	 */
	private boolean isLoginParamsValid(String userName, String password) {
		// Password is checked before user name, so when both are empty both fields get an error
		// and focus lands on the user name, the last one assigned. The result is true only when
		// both are non-empty; the error text is coloured black.
		boolean attempLogin = true;
		EditText focusView = null;

		if (TextUtils.isEmpty(password)) {
			attempLogin = false;
			focusView = mETPassword;
			mETPassword
			.setError(TextUtilities
					.getColoredText(
							getString(R.string.err_msg_please_enter_password),
							"black"));

		}

		if (TextUtils.isEmpty(userName)) {
			attempLogin = false;
			focusView = mETUsername;
			mETUsername
			.setError(TextUtilities
					.getColoredText(
							getString(R.string.err_msg_please_enter_username),
							"black"));

		}

		if (attempLogin) {

			return true;
		} else {
			focusView.requestFocus();
			return false;
		}

	}

	public void forgotPasswordReset(String userName) {

		// An empty name shows a toast and sends no request.
		if (userName.length() > 0) {
			final RequestForgotPassword forgotPassword = new RequestForgotPassword(
					userName);// pass username
			Object[] restParams = new Object[] {
					"/userProfile/forgotPassword",
					forgotPassword,
					"POST",
					String.class,
					null,
					"application/json",
					"application/json",
					null, null, "" };

			CallbackInterface callbackInterface = new CallbackInterface() {
				@SuppressWarnings("unchecked")
				@Override
				public void run(Object result) {

					// The reply is compared as text: "true" means the reset link was sent, "false"
					// means the name was not recognised, and anything else, including null, gives
					// a generic error. All three outcomes close the reset dialog.
					if (result != null && "true".equalsIgnoreCase(result.toString())) {

						TextUtilities
								.showSuperToast(
										LoginActivity.this,
										R.string.a_reset_password_link_has_been_sent,
										3500);

						if (passDialog != null) {

							passDialog.dismiss();
						}

					} else if (result != null
							&& result.toString().equalsIgnoreCase("false")) {

						TextUtilities
								.showSuperToast(
										LoginActivity.this,
										R.string.err_msg_forgot_password_email_or_username_not_recognized,
										2000);
						if (passDialog != null) {
							passDialog.dismiss();
						}

					} else {

						TextUtilities.showSuperToast(LoginActivity.this,
								getResources().getString(R.string.error_occured), 2000);
						if (passDialog != null) {
							passDialog.dismiss();
						}
					}

				}
			};

			// The request runs on a new utilities instance rather than the activity's shared one.
			TextUtilities textUtilities = new TextUtilities(this);
			// Calling Async task in UI thread

			@SuppressWarnings({ "unchecked", "rawtypes" })
			RestExecAsyncTask<RequestForgotPassword, String> asyncTask = textUtilities.new RestExecAsyncTask<RequestForgotPassword, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		} else {

			TextUtilities.showSuperToast(LoginActivity.this,
					R.string.err_msg_forgot_pwd_user_field_empty, 2000);

		}

	}

	/**
	 * Continues after a successful credential check. It first empties the hidden app folder on
	 * external storage, keeping the folder itself. Online, a positive security number opens the
	 * one-time-code dialog; otherwise the token is stored and the sign-up, nominee or
	 * returning-user flow runs. Offline there is no code step: non-business users go straight to
	 * data loading and business users get a rejection alert.
	 */
	private void onLoginSuccess(Object adxBusinessObject, final String userName) {
		LoginAuthBO loginAuth = (LoginAuthBO) adxBusinessObject;
		getSharedPreferences(
				getString(R.string.shared_preference), Context.MODE_PRIVATE);
		File filename = new File(Environment.getExternalStorageDirectory()
				+ File.separator + ".welraVik" + File.separator + "TouchDox");
		if (filename != null && filename.exists()) {
			try {
				FileUtils.cleanDirectory(filename);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		applicationVerificationCode = loginAuth.getApplicationSecurityNumber();

		mApplicationVerificationCode = applicationVerificationCode;
		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			// A security number above zero, for example 7302, means the server wants a second
			// factor, so the session token is not stored yet.
			if (applicationVerificationCode > 0) {

				if (mDialog != null) {
					mDialog.dismiss();
				}
				otpLogin(userName);
				TouchDoxApplication.setTwoFactorEnable(true);

			} else {
				TouchDoxApplication.setmToken(loginAuth.getAuthenticationToken());
				// During sign-up the storage folders are created first. A nominee signing in for
				// the first time fetches the nominee record, which leads to account creation after
				// permissions; other users create the account directly.
				if (TouchDoxApplication.isSignUp()) {
					FilesUtility.createSDFolderIfNotExist();
					if (TouchDoxApplication.isNominee()) {
						if (TouchDoxApplication.isFirstTimeNomSignIn()) {
							fetchNomineeById();
						} else {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							mUtils.createOneBoxAccount(this);
						}
					} else {
						mUtils.createOneBoxAccount(this);
					}

				} else if(!(TouchDoxApplication.isBusinessUser())){
						if (TouchDoxApplication.isFirstTimeSignIn()) {
							if (mDialog != null) {
								mDialog.dismiss();
							}
							mUtils.myInitData(this);
						} else {
							// Only the first "Scan Later" document is handed to the scan upload
							// service; get(0) expects the callback to deliver at least one.
							UploadContainer.getInstance(LoginActivity.this)
									.getLocalDocumentsByType(
											"Scan Later",
											new IAdxDataManagerCallback() {

												@Override
												public void onSuccess(
														Object adxBusinessObject) {
													List<DocumentDto> mScanDocuments = (List<DocumentDto>) adxBusinessObject;

													TouchDoxApplication
															.setmScanDocumentDto(mScanDocuments
																	.get(0));
													startService(new Intent(
															LoginActivity.this,
															UploadScanDocumentService.class));

												}

												@Override
												public void onError(
														AdxDataError error) {
												}
											});

							File filePath = new File(Environment
									.getExternalStorageDirectory()
									+ File.separator
									+ "."
									+ SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator
									+ SDFolderNames.UPLOAD_CONTAINER.toString());
							if (filePath.exists()) {
								String[] files = filePath.list();
								// Only the first file in the upload container folder is handled on
								// each sign-in.
								if (files != null && files.length > 0) {
									System.out.println("Files :::::::"
											+ files[0]);

									UploadContainer.getInstance(
											getApplicationContext())
											.getDocumentsByName(
													files[0],
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															ArrayList<DocumentDto> mSelectedFiles = new ArrayList<DocumentDto>();
															mSelectedFiles = (ArrayList<DocumentDto>) adxBusinessObject;
															TouchDoxApplication
																	.setmDocumentToUpload(mSelectedFiles
																			.get(0));

															ArrayList<String> mSelectedFilePaths = new ArrayList<String>();
															mSelectedFilePaths
																	.add(filePath
																			+ File.separator
																			+ files[0]);
															TouchDoxApplication
																	.setmSelectedFiles(mSelectedFilePaths);
															startService(new Intent(
																	LoginActivity.this,
																	FileUploadService.class));
															if (mDialog != null) {
																mDialog.dismiss();
															}
															if (TouchDoxApplication
																	.isToCallMetaData()) {
																mUtils.initMetaData(LoginActivity.this);
															} else {
																mUtils.initData(LoginActivity.this);
															}
														}

														@Override
														public void onError(
																AdxDataError error) {
															// A file whose document record cannot be found is
															// deleted so it is not picked up again.
															String path = filePath
																	+ File.separator
																	+ files[0];
															File file = new File(
																	path);
															if (file.exists()) {
																file.delete();
															}
															if (mDialog != null) {
																mDialog.dismiss();
															}
															if (TouchDoxApplication
																	.isToCallMetaData()) {
																mUtils.initMetaData(LoginActivity.this);
															} else {
																mUtils.initData(LoginActivity.this);
															}
														}
													});

								} else {
									if (mDialog != null) {
										mDialog.dismiss();
									}
									if (TouchDoxApplication.isToCallMetaData()) {
										mUtils.initMetaData(LoginActivity.this);
									} else {
										mUtils.initData(LoginActivity.this);
									}
								}

							} else {
								FilesUtility.createSDFolderIfNotExist();

								if (mDialog != null) {
									mDialog.dismiss();
								}
								if (TouchDoxApplication.isToCallMetaData()) {
									mUtils.initMetaData(LoginActivity.this);
								} else {
									mUtils.initData(LoginActivity.this);
								}

							}

						}

				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					TextUtilities.showAlertDialog_custom(this, getResources()
							.getString(
							R.string.err_msg_username_or_password_not_recognized),
							getResources().getString(R.string.incorrect_passwrd));
				}


			}
		} else {

			if (!(TouchDoxApplication.isBusinessUser())) {
				TouchDoxApplication.setmToken(loginAuth
						.getAuthenticationToken());
				if (TouchDoxApplication.isFirstTimeSignIn()) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.myInitData(this);
				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.initData(this);
				}
			} else {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				TextUtilities.showAlertDialog_custom(this, getResources()
						.getString(
						R.string.err_msg_username_or_password_not_recognized),
						getResources().getString(R.string.incorrect_passwrd));
			}

		}

	}

	/**
	 * Routes after data setup. A returning user only refreshes metadata when the update counts
	 * differ; a first-time user goes to the home screen if the profile is validated, otherwise to
	 * account verification. Both first-time paths send the same analytics login event.
	 */
	private void init() {
		if (TouchDoxApplication.isFirstTimeSignIn() != true) {
			if (TouchDoxApplication.isToCallMetaData()) {
			fetchUserMetaData();
			}

		} else if (TouchDoxApplication.isProfileValidated()) {
			EasyTracker easyTracker = EasyTracker.getInstance(this);

			// MapBuilder.createEvent().build() returns a Map of event
			// fields and values that are set and sent with the hit.
			easyTracker.send(MapBuilder
					.createEvent("Login", "Login Completed", "Verified User",
							1l).build());
			Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			startActivity(intent);
			overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

		} else {
			EasyTracker easyTracker = EasyTracker.getInstance(this);
			// MapBuilder.createEvent().build() returns a Map of event
			// fields and values that are set and sent with the hit.
			easyTracker.send(MapBuilder
					.createEvent("Login", "Login Completed", "Verified User",
							1l).build());
			Intent intent = new Intent(LoginActivity.this,
					AccountVerificationsActivity.class);
			if (mDialog != null) {
				mDialog.dismiss();
			}
			startActivity(intent);
			overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
		}

	}

	/**
	 * Fetch user MetaData.
	 */
	private void fetchUserMetaData() {
		// Requests every server change since the stored update count, passing the user name in the
		// body slot. When the reported count is above zero each section is applied to its local
		// table, then the full document, clip and location fetches run in every case. Most
		// sections follow one pattern: ADDED inserts only when the lookup by id fails, MODIFIED
		// updates when found and inserts otherwise, DELETED removes only when found. Action types
		// are compared ignoring case.
		Object[] restParams = new Object[] {
				"/updates/getUserUpdatesByCount/"
						+ TouchDoxApplication.getUpdateCount(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseFetchUserMetaData.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInterface = new CallbackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {

				if (result != null && (result instanceof ResponseFetchUserMetaData)) {
					mMetaData = ((ResponseFetchUserMetaData) result).getMetadataDto();
					System.out
							.println("TouchDoxApplication.getUpdateCount():::::::::::"
									+ TouchDoxApplication.getUpdateCount());
					System.out.println("mMetaData:::::::"
							+ mMetaData.getUpdateCount());
					if (mMetaData.getUpdateCount() > 0) {
						if (mMetaData.getCollectionOfUserClips() != null) {
							for (final ClipDto dBClip : mMetaData
									.getCollectionOfUserClips().getClipDtos()) {
								// An added clip is inserted when the user's clips cannot be read,
								// or when they can but no clip with this id exists.
								if (dBClip.getActionType().equalsIgnoreCase("ADDED")) {
									ClipsDBHelper.getInstance(LoginActivity.this)
											.getAllUserClipsWithByUserName(
													TouchDoxApplication.getmUserName(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															ResponseGetAllUserClips clips = (ResponseGetAllUserClips) adxBusinessObject;

															ClipsDBHelper
																	.getInstance(LoginActivity.this)
																	.getAllUserClipsWithById(
																			dBClip.getId(),
																			new IAdxDataManagerCallback() {

																				@Override
																				public void onSuccess(
																						Object adxBusinessObject) {
																				}

																				@Override
																				public void onError(
																						AdxDataError error) {

																					ClipsDBHelper
																							.getInstance(
																									LoginActivity.this)
																							.insertSingleList(
																									dBClip);
																				}
																			});
														}

														@Override
														public void onError(
																AdxDataError error) {
															ClipsDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.insertSingleList(
																			dBClip);
														}
													});
								} else if (dBClip.getActionType().equalsIgnoreCase(
										"MODIFIED")) {

									ClipsDBHelper
											.getInstance(LoginActivity.this)
											.getAllUserClipsWithById(
													dBClip.getId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {

															// A modified clip updates from the whole clip
															// collection of the response, not from this single
															// clip.
															ClipsDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.updateClip(
																			mMetaData
																					.getCollectionOfUserClips());

														}

														@Override
														public void onError(
																AdxDataError error) {
															ClipsDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.insertSingleList(
																			dBClip);

														}
													});
								} else if (dBClip.getActionType().equalsIgnoreCase(
										"DELETED")) {

									ClipsDBHelper
											.getInstance(LoginActivity.this)
											.getAllUserClipsWithById(
													dBClip.getId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															ClipsDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.deleteSingleClip(
																			dBClip);

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});
								}
							}
						}

						if (mMetaData.getContainerDtos() != null
								&& mMetaData.getContainerDtos().size() > 0) {
							mUpdatedContainer = mMetaData.getContainerDtos();
							for (ContainerDto containerDto : mUpdatedContainer) {
								List<ContainerDto_> containerItemList = containerDto
										.getContainerDtos();
								for (final ContainerDto_ containerDto_ : containerItemList) {
									if (containerDto_.getActionType()
											.equalsIgnoreCase("ADDED")) {
										// Added containers are inserted only when the user's
										// containers can be read and this id is absent; if the
										// first lookup fails nothing is inserted.
										ContainerDBHelper
												.getInstance(LoginActivity.this)
												.getContainerByUserName(
														TouchDoxApplication
																.getmUserName(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																ContainerDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.getContainerById(
																				containerDto_
																						.getValidObjectId(),
																				new IAdxDataManagerCallback() {

																					@Override
																					public void onSuccess(
																							Object adxBusinessObject) {

																					}

																					@Override
																					public void onError(
																							AdxDataError error) {

																						ContainerDBHelper
																								.getInstance(
																										LoginActivity.this)
																								.insertContainer(
																										containerDto_);

																					}
																				});

															}

															@Override
															public void onError(
																	AdxDataError error) {
															}
														});

									} else if (containerDto_.getActionType()
											.equalsIgnoreCase("MODIFIED")) {
										ContainerDBHelper
												.getInstance(LoginActivity.this)
												.getContainerById(
														containerDto_
																.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																ContainerDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.updateContainer(
																				containerDto_);
															}

															@Override
															public void onError(
																	AdxDataError error) {

																ContainerDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.insertContainer(
																				containerDto_);

															}
														});

									} else if (containerDto_.getActionType()
											.equalsIgnoreCase("DELETED")) {
										ContainerDBHelper
												.getInstance(LoginActivity.this)
												.getContainerById(
														containerDto_
																.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																ContainerDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.deleteContainer(
																				containerDto_);
															}

															@Override
															public void onError(
																	AdxDataError error) {
															}
														});

									}
								}
							}
						}

						if (mMetaData.getDocumentDtos() != null
								&& mMetaData.getDocumentDtos().size() > 0) {

							mUpdatedDocumentDtos = mMetaData.getDocumentDtos();

							for (final DocumentDto documentDto : mUpdatedDocumentDtos) {
								if (documentDto.getActionType().equalsIgnoreCase(
										"ADDED")) {

									DocumentDBHelper
											.getInstance(LoginActivity.this)
											.getDocumentsById(documentDto.getValidObjectId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
														}

														@Override
														public void onError(
																AdxDataError error) {
															DocumentDBHelper
																	.getInstance(LoginActivity.this)
																	.insertDocument(documentDto);

														}
													});
									// Favourite documents are downloaded into the favourites
									// folder under their folder id, unless a file with the
									// expected name is already there.
									if (documentDto.isFavourite()) {
										File enncryptedFilePath = new File(
												Environment
														.getExternalStorageDirectory()
														+ File.separator
														+ "."
														+ SDFolderNames.ROOT_FOLDER
																.toString()
														+ File.separator
														+ SDFolderNames.FAVORITS_FOLDER
																.toString()
														+ File.separator
														+ documentDto
																.getFolderId());
										if (new File(enncryptedFilePath
												+ File.separator
												+ FilesUtility
														.getFileName(documentDto))
												.exists()) {

										} else {
											new DownloadFileAyncTask(
													LoginActivity.this,
													null,
													SDFolderNames.FAVORITS_FOLDER,
													true)
													.execute(documentDto);

										}

									}
									// The thumbnail is stored for every added document,
									// independent of whether the document lookup inserts it.
									ThumNail.getInstance(LoginActivity.this)
											.insertThumbNail(
													documentDto.getDocumentId(),
													documentDto.getUserName(),
													documentDto.getPhysicalDocumentId(),
													documentDto.getThumbNail());

								} else if (documentDto.getActionType()
										.equalsIgnoreCase("MODIFIED")) {
									DocumentDBHelper
											.getInstance(LoginActivity.this)
											.getDocumentsById(
													documentDto.getValidObjectId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {

															DocumentDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.updateDocument(
																			documentDto);
														}

														@Override
														public void onError(
																AdxDataError error) {
															DocumentDBHelper
																	.getInstance(LoginActivity.this)
																	.insertDocument(documentDto);

														}
													});

								} else if (documentDto.getActionType()
										.equalsIgnoreCase("DELETED")) {
									DocumentDBHelper
											.getInstance(LoginActivity.this)
											.getDocumentsById(
													documentDto.getValidObjectId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															DocumentDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.deleteDocument(
																			documentDto);
														}

														@Override
														public void onError(
																AdxDataError error) {

														}
													});

								}
							}

						}
						if (mMetaData.getCollectionOfCoordinate() != null) {
							List<PhysicalCoordinateDto> physicalCoordinateDtoList = mMetaData
									.getCollectionOfCoordinate()
									.getPhysicalCoordinateDtos();
							// Only the first coordinate group is applied; a modified location
							// updates from the whole coordinate collection.
							if (physicalCoordinateDtoList.size() > 0) {
								PhysicalCoordinateDto physicalCoordinateDto = physicalCoordinateDtoList
										.get(0);
								List<PhysicalCoordinateDto_> PhysicalCoordinateDto_List = physicalCoordinateDto
										.getPhysicalCoordinateDtos();
								for (final PhysicalCoordinateDto_ physicalCoordinateDto_ : PhysicalCoordinateDto_List) {
									if (physicalCoordinateDto_.getActionType()
											.equalsIgnoreCase("ADDED")) {
										LocationDBHelper
												.getInstance(
														LoginActivity.this)
												.fetchPhysicalCoordinatesByName(
														TouchDoxApplication
																.getmUserName(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {

																LocationDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.fetchPhysicalCoordinatesById(
																				physicalCoordinateDto_
																						.getValidObjectId(),
																				new IAdxDataManagerCallback() {

																					@Override
																					public void onSuccess(
																							Object adxBusinessObject) {

																					}

																					@Override
																					public void onError(
																							AdxDataError error) {
																						LocationDBHelper
																								.getInstance(
																										LoginActivity.this)
																								.insertSingleLocation(
																										physicalCoordinateDto_);

																					}
																				});

															}

															@Override
															public void onError(
																	AdxDataError error) {
																LocationDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.insertSingleLocation(
																				physicalCoordinateDto_);
															}
														});

									} else if (physicalCoordinateDto_
											.getActionType().equalsIgnoreCase(
													"MODIFIED")) {

										LocationDBHelper
												.getInstance(LoginActivity.this)
												.fetchPhysicalCoordinatesById(
														physicalCoordinateDto_
																.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																LocationDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.updateLocation(
																				mMetaData
																						.getCollectionOfCoordinate());

															}

															@Override
															public void onError(
																	AdxDataError error) {

																LocationDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.insertSingleLocation(
																				physicalCoordinateDto_);

															}
														});

									} else if (physicalCoordinateDto_
											.getActionType().equalsIgnoreCase(
													"DELETED")) {
										LocationDBHelper
												.getInstance(LoginActivity.this)
												.fetchPhysicalCoordinatesById(
														physicalCoordinateDto_
																.getValidObjectId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																LocationDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.deleteSingleLocation(
																				physicalCoordinateDto_);

															}

															@Override
															public void onError(
																	AdxDataError error) {
															}
														});

									}
								}
							}

						}

						if (mMetaData.getRegisterEmailAddressDto() != null) {
							mUpdatedRegisteredEmailAddress = mMetaData
									.getRegisterEmailAddressDto();
							List<RegisterEmailAddressListDto> regEmailList = mUpdatedRegisteredEmailAddress
									.getRegisterEmailAddressListDto();
							// Registered email addresses are looked up by address; only ADDED and
							// DELETED entries are acted on.
							for (final RegisterEmailAddressListDto updatedEmail : regEmailList) {
								if (updatedEmail.getActionType().equalsIgnoreCase(
										"ADDED")) {
									AutoDoxDBHelper
											.getInstance(LoginActivity.this)
											.getUserAutoDoxListByEmail(
													updatedEmail.getEmailId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
														}

														@Override
														public void onError(
																AdxDataError error) {
															AutoDoxDBHelper
																	.getInstance(LoginActivity.this)
																	.insertUserAutoDoxList(updatedEmail);

														}
													});
								} else if (updatedEmail.getActionType()
										.equalsIgnoreCase("DELETED")) {
									AutoDoxDBHelper
											.getInstance(LoginActivity.this)
											.getUserAutoDoxListByEmail(
													updatedEmail.getEmailId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															AutoDoxDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.deleteRegisterEmailAddressListDto(
																			updatedEmail);
														}

														@Override
														public void onError(
																AdxDataError error) {

														}
													});
								}
							}
						}

						if (mMetaData.getTagDtos() != null
								&& mMetaData.getTagDtos().size() > 0) {
							mUpdatedTags = mMetaData.getTagDtos();
							for (final TagDto updateTags : mUpdatedTags) {
								if (updateTags.getActionType().equalsIgnoreCase(
										"ADDED")) {
									TagDBHelper.getInstance(LoginActivity.this)
											.getTagsByDocumentId(
													updateTags.getDocumentId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
														}

														@Override
														public void onError(
																AdxDataError error) {
															// Added tags are stored with 0 as the first
															// argument, keyed by document id and tag name.
															TagDBHelper.getInstance(LoginActivity.this)
																	.insertTag(0L,updateTags.getDocumentId(),updateTags.getName());

														}
													});
								} else if (updateTags.getActionType()
										.equalsIgnoreCase("MODIFIED")) {
									TagDBHelper.getInstance(LoginActivity.this)
											.getTagsByDocumentId(
													updateTags.getDocumentId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {

															TagDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.updateTag(
																			updateTags
																					.getDocumentId(),
																			updateTags
																					.getName());

														}

														@Override
														public void onError(
																AdxDataError error) {
															TagDBHelper.getInstance(LoginActivity.this)
															.insertTag(0L,updateTags.getDocumentId(),updateTags.getName());

														}
													});
									// For modified tags updateTag is also called directly after
									// the lookup is started, so it runs whatever the lookup finds.
									TagDBHelper.getInstance(LoginActivity.this)
											.updateTag(
													updateTags.getDocumentId(),
													updateTags.getName());
								} else if (updateTags.getActionType()
										.equalsIgnoreCase("DELETED")) {
									TagDBHelper.getInstance(LoginActivity.this)
											.getTagsByDocumentId(
													updateTags.getDocumentId(),
													new IAdxDataManagerCallback() {

														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															TagDBHelper
																	.getInstance(
																			LoginActivity.this)
																	.deleteTag(
																			updateTags
																					.getDocumentId(),
																			updateTags
																					.getName());

														}

														@Override
														public void onError(
																AdxDataError error) {
														}
													});

								}
							}

						}

						if (mMetaData.getCollectionOfAlertDto() != null) {
							final CollectionOfAlertDto response = mMetaData
									.getCollectionOfAlertDto();
							List<AlertDto> alertDtos = response.getAlertDtos();
							if (alertDtos != null) {
								for (AlertDto dto : alertDtos) {
									List<AlertDto_> alertDtosItems = dto
											.getAlertDtos();
									if (alertDtosItems != null) {
										for (final AlertDto_ alertDtosItem : alertDtosItems) {
											if (alertDtosItem.getActionType()
													.equalsIgnoreCase("ADDED")) {
												// Alert insert, update and delete all receive the
												// whole alert collection of the response, while the
												// lookup uses this item's document id.
												AlertDBHelper
														.getInstance(LoginActivity.this)
														.getAlertsByDocumentId(
																alertDtosItem
																		.getDocumentId(),
																new IAdxDataManagerCallback() {

																	@Override
																	public void onSuccess(
																			Object adxBusinessObject) {

																	}

																	@Override
																	public void onError(
																			AdxDataError error) {
																		AlertDBHelper
																				.getInstance(
																						LoginActivity.this)
																				.insertAlertsByTypeQuery(
																						LoginActivity.this,
																						response);

																	}
																});

											} else if (alertDtosItem
													.getActionType()
													.equalsIgnoreCase("MODIFIED")) {
												AlertDBHelper
														.getInstance(LoginActivity.this)
														.getAlertsByDocumentId(
																alertDtosItem
																		.getDocumentId(),
																new IAdxDataManagerCallback() {

																	@Override
																	public void onSuccess(
																			Object adxBusinessObject) {
																		AlertDBHelper
																				.getInstance(
																						LoginActivity.this)
																				.updateAlerts(
																						response);

																	}

																	@Override
																	public void onError(
																			AdxDataError error) {

																		AlertDBHelper
																				.getInstance(
																						LoginActivity.this)
																				.insertAlertsByTypeQuery(
																						LoginActivity.this,
																						response);

																	}
																});

											} else if (alertDtosItem
													.getActionType()
													.equalsIgnoreCase("DELETED")) {
												AlertDBHelper
														.getInstance(LoginActivity.this)
														.getAlertsByDocumentId(
																alertDtosItem
																		.getDocumentId(),
																new IAdxDataManagerCallback() {

																	@Override
																	public void onSuccess(
																			Object adxBusinessObject) {
																		AlertDBHelper
																				.getInstance(
																						LoginActivity.this)
																				.deleteAlerts(
																						response);

																	}

																	@Override
																	public void onError(
																			AdxDataError error) {
																	}
																});

											}
										}
									}
								}
							}

						}

						if (mMetaData.getDocumentRecyleBinDto() != null) {
							DocumentRecyleBinDto docDeleted = mMetaData
									.getDocumentRecyleBinDto();
							List<InactiveDocumantDtos> updateInActDoc = docDeleted
									.getInactiveDocumentDtos();
							// Recycle-bin entries are looked up by id; only ADDED and DELETED
							// entries are acted on.
							for (InactiveDocumantDtos upDel : updateInActDoc) {
								List<DocumentDto> upDlDoc = upDel
										.getInactiveDocumentDtos();
								for (final DocumentDto upDelDoc : upDlDoc) {
									if (upDelDoc.getActionType()
											.equalsIgnoreCase("ADDED")) {
										DeletedDocumnetDBHelper
												.getInstance(LoginActivity.this)
												.getDeletedDocumentsById(
														upDelDoc.getId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
															}

															@Override
															public void onError(
																	AdxDataError error) {
																DeletedDocumnetDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.insertDocument(
																				upDelDoc);

															}
														});

									} else if (upDelDoc.getActionType()
											.equalsIgnoreCase("DELETED")) {
										DeletedDocumnetDBHelper
												.getInstance(LoginActivity.this)
												.getDeletedDocumentsById(
														upDelDoc.getId(),
														new IAdxDataManagerCallback() {

															@Override
															public void onSuccess(
																	Object adxBusinessObject) {
																DeletedDocumnetDBHelper
																		.getInstance(
																				LoginActivity.this)
																		.deletedDoc(
																				upDelDoc);

															}

															@Override
															public void onError(
																	AdxDataError error) {
															}
														});

									}

								}

							}
						}

						if (mMetaData.getPricingPlanDto() != null) {
							// The pricing plan is a single record: ADDED inserts it, MODIFIED
							// updates it, and no lookup comes first.
							if (mMetaData.getPricingPlanDto().getActionType()
									.equalsIgnoreCase("ADDED")) {
								PricingPlanDBHelper
										.getInstance(LoginActivity.this)
										.insertPricingPlan(
												mMetaData.getPricingPlanDto());
							} else if (mMetaData.getPricingPlanDto()
									.getActionType()
									.equalsIgnoreCase("MODIFIED")) {
								PricingPlanDBHelper
										.getInstance(LoginActivity.this)
										.updatePricingPlan(
												mMetaData.getPricingPlanDto());
							}
						}

						if (mMetaData.getUpdateCount() != null) {
							mUpdatedCount = mMetaData.getUpdateCount();
						}

						// This check sits inside the block that already required a count above
						// zero, so the new count is stored whenever the block runs.
						if (mMetaData.getUpdateCount() > 0) {
								TouchDoxApplication.setUpdateCount(mMetaData
										.getUpdateCount());
								System.out
										.println("UpdateCount is ::::" + TouchDoxApplication.getUpdateCount());
						}

					}

					// These full fetches run even when the server reported no changes.
					mUtils.fetchUserCompleteDocumentsAndFolders();
                    mUtils.fetchUserClips();
					mUtils.fetchUserLocations(null);
				}
			}
		};
		@SuppressWarnings({ "unchecked", "rawtypes" })
		RestExecAsyncTask<Void, ResponseFetchUserMetaData> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchUserMetaData>(
				callbackInterface, restParams);
		asyncTask.execute();

	}

	/**
	 * Loads the nominee record and collects the ids of containers and uncategorized bins owned by
	 * the users this nominee has permission for. With permitted users [a, b] and containers owned
	 * by a and c, only a's container id is kept; a name listed twice adds the id twice. Only the
	 * first container group and the first bin group are read. A null nominee record stops the
	 * flow, while a reply of the wrong type goes straight to account creation.
	 */
	private void fetchNomineeById() {
		Object[] restParams = new Object[] {
				"/subaccounts/findNomineeById/"
						+ TouchDoxApplication.getNomineeId(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseFindNomineeById.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {

				if (result != null && (result instanceof ResponseFindNomineeById)) {
					if (((ResponseFindNomineeById) result).getNomineeDto() != null) {
						mUserNameList = ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission();
						mUserNomineeListDtos = ((ResponseFindNomineeById) result)
								.getNomineeDto()
								.getUserDocumentWithMasterBinDto();
						mContainer = mUserNomineeListDtos.getContainerDtos()
								.get(0).getContainerDtos();
						for (ContainerDto_ containerDto_ : mContainer) {
							for (String namePermission : mUserNameList) {
								if (containerDto_.getUserName().equals(
										namePermission)) {
									mContainerId.add(containerDto_.getId());
								}
							}
						}
						mUncategorizedBin = mUserNomineeListDtos
								.getUnCategorizedBinDtos();
						List<UnCategorizedBinDto_> unCates = mUncategorizedBin
								.get(0).getUnCategorizedBinDtos();
						for (UnCategorizedBinDto_ unCat : unCates) {
							for (String namePermission : mUserNameList) {
								if (unCat.getUserName().equals(namePermission)) {
									mUnContainerId.add(unCat.getId());
								}
							}
						}

						// Every permitted name overwrites ownerName, so the last one in the list
						// becomes the owner for all permission records.
						for (String own : ((ResponseFindNomineeById) result)
								.getNomineeDto().getUserNamesforPermission()) {
							ownerName = own;
							Log.d("Ownername", "" + ownerName);
						}
						folderPermission();
					}

				} else {
					mUtils.createOneBoxAccount(LoginActivity.this);
				}

			}
		};
		@SuppressWarnings({ "unchecked", "rawtypes" })
		RestExecAsyncTask<Void, ResponseFindNomineeById> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindNomineeById>(
				callbackForAsync, restParams);
		asyncTask.execute();

	}

	/**
	 * Turns each collected container and bin id into a read-only permission (read true, write and
	 * upload false) for the current user, appended to the permissions field, which is never
	 * cleared, and then sends them.
	 */
	protected void folderPermission() {

		for (Integer contner : mContainerId) {

			// The DTO stores container ids as Long, so the Integer id is converted.
			Long l = Long.valueOf(contner);
			if (contner != null) {

				permissionDto = new PermissionAssignmentDto();
				permissionDto.setOwnerUserName(ownerName);
				permissionDto.setPermissionReceiverUserName(TouchDoxApplication
						.getmUserName());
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
				permissionDto.setPermissionReceiverUserName(TouchDoxApplication
						.getmUserName());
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
	 * Sends the collected permissions for the owner and current user. Account creation follows
	 * whether the server answers "true" or anything else.
	 */
	private void updateFolderPermission()

	{

		RequestGetPermission requestPermission = new RequestGetPermission(
				ownerName, TouchDoxApplication.getmUserName(), permissions);
		Object[] paramsForAsync = new Object[] {
				"/subaccounts/updateFilePermissions", requestPermission,
				"PUT", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {
			@SuppressWarnings("unchecked")
			@Override
			public void run(Object result) {

				if (result != null && result.toString().equalsIgnoreCase("true")) {
					mUtils.createOneBoxAccount(LoginActivity.this);

				} else{
					mUtils.createOneBoxAccount(LoginActivity.this);
				}

			}

		};

		@SuppressWarnings({ "unchecked", "rawtypes" })
		RestExecAsyncTask<RequestGetPermission, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestGetPermission, String>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute();

	}

	/**
	 * Attempt login to server, or against the stored login data when offline.
	 * 
	 * @param userName
	 *            User name
	 * @param password
	 *            Password
	 */
	private void attmptLogin(final String userName, final String password) {
		// Shows a non-cancellable progress dialog, then signs in online through the data manager
		// or, offline, against the stored login record. Most failure and rejection paths dismiss
		// it; success leaves that to onLoginSuccess.
		mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		mDialog.setMessage(getString(R.string.dialog_msg_secure_sigin));
		mDialog.show();
		mDialog.setCancelable(false);
		if (NetworkUtility.isNetworkConnected(LoginActivity.this
				.getApplicationContext())) {
			System.out
					.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"
							+ TouchDoxApplication.isFirstTimeSignIn());
			System.out.println("TextUtilities.isSignup():::::::"
					+ TextUtilities.isSignup());
			System.out.println("TouchDoxApplication.Username::::::::"
					+ TouchDoxApplication.getmUserName());
			// Signing in as someone other than the cached user resets the first-sign-in, paid and
			// space-over flags; the sign-up and plain branches below both mark it as not a first
			// sign-in.
			if (!(userName.equalsIgnoreCase(TouchDoxApplication.getmUserName()))) {
				System.out
						.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"
								+ TouchDoxApplication.isFirstTimeSignIn());
				TouchDoxApplication.setFirstTimeSignIn(true);
				TouchDoxApplication.setPaid(false);
				TouchDoxApplication.setSpaceOver(false);
			} else if (TextUtilities.isSignup()) {
				TouchDoxApplication.setFirstTimeSignIn(false);
			} else {
				TouchDoxApplication.setFirstTimeSignIn(false);
			}
			final RequestAuthLogin authLogin = new RequestAuthLogin(userName,
					password, "MOBILEAPI", true);
			Log.d("MTK", "METHOD START : attemptLogin()");
			IAdxDataManager loginDataManager = AdxDataManagerFactory
					.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);
			if (loginDataManager != null) {
				loginDataManager.getLoginHelper().login(this, authLogin,
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {

								TouchDoxApplication.setLoggedIn(true);
								// The plain password is kept in application memory; regenerating a
								// code and finishing the two-factor login hash or resend it from
								// there.
								TouchDoxApplication.setmPassword(password);
								LoginAuthBO loginAuthBO = LoginDBHelper
										.getInstance(LoginActivity.this)
										.getLoginData();
								// The record read here is the one stored before this login. If it
								// belongs to another user, the login data and all cached document
								// data are wiped before the new record is saved; otherwise the
								// record is simply replaced.
								if (loginAuthBO != null
										&& !(loginAuthBO.getUserName()
												.equals(userName))) {
									LoginDBHelper.getInstance(LoginActivity.this)
										.removeLoginData(LoginActivity.this);
									MyDoxDBHelper.getInstance(LoginActivity.this)
											.removeAllData();
									LoginDBHelper
											.getInstance(LoginActivity.this)
											.insertLoginData(
													LoginActivity.this,
													(LoginAuthBO) adxBusinessObject);
								} else {
									LoginDBHelper.getInstance(LoginActivity.this)
											.removeLoginData(LoginActivity.this);

									LoginDBHelper
											.getInstance(LoginActivity.this)
											.insertLoginData(
													LoginActivity.this,
													(LoginAuthBO) adxBusinessObject);
								}

								// The two-factor check uses the previous stored record, not the
								// new one. Every branch ends in onLoginSuccess; the name passed
								// differs only in which object holds it, since the cached name is
								// used only when it equals the typed one.
								if (loginAuthBO != null
										&& loginAuthBO.isTwoFactor()) {
									onLoginSuccess(adxBusinessObject, userName);
								} else if (TouchDoxApplication.getmUserName() != null) {
									if (userName
											.equals(TouchDoxApplication
													.getmUserName())) {
										onLoginSuccess(
												adxBusinessObject,
												TouchDoxApplication
														.getmUserName());

									} else {
										onLoginSuccess(adxBusinessObject,
												userName);
									}
								} else {
									onLoginSuccess(adxBusinessObject, userName);
								}

							}

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK", "INFO : onError()=" + error);
								// An unauthorized reply shows the server's message; any other
								// error shows a generic toast.
								if (error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE) {
									TextUtilities
											.showAlertDialog_custom(
													LoginActivity.this,
													error.getErrorMessage(),
													getString(R.string.incorrect_passwrd));
									if (mDialog != null) {
										mDialog.dismiss();
									}
								} else {
									TextUtilities.showSuperToast(LoginActivity.this, R.string.error_occured, 2000);
									if (mDialog != null) {
										mDialog.dismiss();
									}
								}

							}
						});
			}

		} else {
			SharedPreferences preferences = getSharedPreferences(
					getString(R.string.shared_preference), Context.MODE_PRIVATE);
			preferences.edit();
			String oldUserName = preferences.getString(
					getString(R.string.username), "");
			String oldEmailAddress = preferences.getString(
					getString(R.string.email), "");
			// Offline, the typed name may match either the stored user name or the stored email,
			// ignoring case; the password is hashed with computeSHAHash to match the stored
			// record.
			if (oldUserName.equalsIgnoreCase(userName)
					|| oldEmailAddress.equalsIgnoreCase(userName)) {
				String hashPass = computeSHAHash(password);
				final RequestAuthLogin authLogin = new RequestAuthLogin(
						userName, hashPass, "MOBILEAPI", true);
				LoginDBHelper.getInstance(LoginActivity.this).login(
						LoginActivity.this, authLogin,
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								LoginAuthBO loginAuthBO = LoginDBHelper
										.getInstance(LoginActivity.this)
										.getLoginData();
								// Offline access is granted only to paid users; unpaid users are
								// told to check their connection.
								if (TouchDoxApplication.isPaid()) {
									TouchDoxApplication.setLoggedIn(true);
									TouchDoxApplication
											.setFirstTimeSignIn(false);
									// The stored record's user name is passed on, so signing in by
									// email still continues under the user name.
									onLoginSuccess(adxBusinessObject,
											loginAuthBO.getUserName());
								} else {
									TextUtilities
											.showAlertDialog_custom(
													LoginActivity.this,
													getResources()
															.getString(
																	R.string.dialog_msg_please_check_your_internet_connectivity),
													getString(R.string.incorrect_passwrd));
									if (mDialog != null) {
										mDialog.dismiss();
									}
								}
							}

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK", "INFO : onError()=" + error);
								if (error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE) {
									TextUtilities
											.showAlertDialog_custom(
													LoginActivity.this,
													error.getErrorMessage(),
													getString(R.string.incorrect_passwrd));
									if (mDialog != null) {
										mDialog.dismiss();
									}
								} else {
									TextUtilities.showSuperToast(LoginActivity.this, R.string.error_occured, 2000);
									if (mDialog != null) {
										mDialog.dismiss();
									}
								}

							}
						});
			} else {
				TextUtilities
						.showAlertDialog_custom(
								this,
								getResources()
										.getString(
												R.string.dialog_msg_please_check_your_internet_connectivity),
								getString(R.string.no_connection_message));
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}

		}

	}

	/**
	 * Hashes the ASCII bytes of the password with SHA-1 and returns the 20-byte digest as Base64
	 * text, 28 characters for every input (seven 4-character groups, one padding sign). The same
	 * text also goes into SHAHash. Offline login only works if the stored and typed hashes come
	 * from this same method.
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
	 * Encodes the digest with Base64 using NO_OPTIONS as the flags; the buffer only wraps that
	 * single string.
	 */
	private static String convertToHex(byte[] data) throws IOException {
		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}

	/**
	 * Asks the server whether the current user is paid, using an OFFLINE_ONLY data manager. A
	 * Boolean result sets the application paid flag, the static flag and the IS_PAID_USER default
	 * preference to the same value; errors are only logged.
	 */
	private void checkPaidUser() {
		Log.d("MTK", "METHOD START : checkPaidUser()");

		Object[] restParams = new Object[] {
				"/userProfile/checkPaidUser",
				new RequestCheckPaidUser(TouchDoxApplication.getmUserName()),
				"POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };
		IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory
				.getAdxDataManager(this, AdxDataRequestType.OFFLINE_ONLY);
		if (onlineOnlyDataManager != null) {
			onlineOnlyDataManager.getUserHelper().checkPaidUser(restParams,
					new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object adxBusinessObject) {
							Log.d("MTK", "INFO : onSuccess()="
									+ adxBusinessObject);
							if (((Boolean) adxBusinessObject)) {

								TouchDoxApplication.setPaid(true);

							} else {
								TouchDoxApplication.setPaid(false);
							}
							boolean isPaidUser = (Boolean) adxBusinessObject;
							if (((Boolean) adxBusinessObject)) {
								LoginActivity.setPayd(true);
								Log.d("isPaUser", "" + LoginActivity.isPayd());
								Log.d("TouchDoxApplication.isPaid()", ""
										+ TouchDoxApplication.isPaid());
							} else {
								LoginActivity.setPayd(false);
								Log.d("isPaUser", "" + LoginActivity.isPayd());
							}

							SharedPreferences sharedPreferences = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putBoolean("IS_PAID_USER", isPaidUser);
							editor.commit();
						}

						@Override
						public void onError(AdxDataError error) {
							Log.d("MTK", "INFO : onError()=" + error);
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());
						}
					});
		}

	}

	/**
	 * Forgot password.
	 */
	private void forgotPassword() {
		// Starts the separate reset screen with the FORGOT_PASSWORD request code, after clearing
		// the quick-upload flag.
		Intent intent = new Intent(this, ForgotPasswordActivity.class);
		TouchDoxApplication.setQuickUpload(false);
		startActivityForResult(intent, FORGOT_PASSWORD);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Create Account.
	 */
	private void moveToSignup() {
		// Clears the quick-upload flag before the sign-up screen opens, so the login callbacks
		// take the regular path afterwards.
		Intent intent = new Intent(this, NewSignUpActivity.class);
		TouchDoxApplication.setQuickUpload(false);
		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Listener for performing right and left swipe functions.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event first goes through normal dispatch, and the returned value is the swipe
		// detector's result alone. The detector is created only in the onCreate branches that show
		// the login layout.
		super.dispatchTouchEvent(ev);
		return mSwipeListener.onTouchEvent(ev);
	}

	/** Gesture Listener. */
	private class SwipeListener extends SimpleOnGestureListener {

		/**
		 * Detects horizontal swipes longer than 100 pixels and moves both flippers together so the
		 * two stay on the same page. A right swipe goes back unless on page 0; a left swipe goes
		 * forward unless on page 3. From page 2, a 150-pixel left swipe moves to page 3 and
		 * showProgress(3 % 4) marks indicator 3. The modulo never changes the index, which is
		 * already in range, and shorter flings go to the default handler.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {

			boolean toConsume;
			if ((e2.getX() - e1.getX()) > THRESHOLD_VALUE) {
				if (mCurrentScreen > 0) {
					mViewFlipper.showPrevious();
					mViewFlipper2.showPrevious();
					TextUtilities.writeLog("previous");
					showProgress(--mCurrentScreen % 3);
				}
				toConsume = true;
			} else if ((e1.getX() - e2.getX()) > THRESHOLD_VALUE) {
				if (mCurrentScreen < 3) {
					mViewFlipper.showNext();
					mViewFlipper2.showNext();
					TextUtilities.writeLog("next");
					showProgress(++mCurrentScreen % 4);
				}
				toConsume = true;
			} else {
				toConsume = super.onFling(e1, e2, velocityX, velocityY);
			}
			return toConsume;

		}

	}

	/**
	 * To show specific page.
	 * 
	 * @param position
	 *            Position
	 */
	private void showProgress(int position) {
		// Checks the indicator for the given page and makes it non-clickable so taps cannot move
		// it. The sign-in text turns white on page 2 and black on the others; other values change
		// nothing.
		switch (position) {
		case 0:
			((RadioButton) findViewById(R.id.rb0)).setChecked(true);
			((RadioButton) findViewById(R.id.rb0)).setClickable(false);
			signinbtn.setTextColor(getResources().getColor(R.color.black));
			break;
		case 1:
			((RadioButton) findViewById(R.id.rb1)).setChecked(true);
			((RadioButton) findViewById(R.id.rb1)).setClickable(false);
			signinbtn.setTextColor(getResources().getColor(R.color.black));
			break;
		case 2:
			((RadioButton) findViewById(R.id.rb2)).setChecked(true);
			((RadioButton) findViewById(R.id.rb2)).setClickable(false);
			signinbtn.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			((RadioButton) findViewById(R.id.rb3)).setChecked(true);
			((RadioButton) findViewById(R.id.rb3)).setClickable(false);
			signinbtn.setTextColor(getResources().getColor(R.color.black));
			break;
		
		default:
			break;
		}
	}

	/**
	 * Unregisters from Google Cloud Messaging on a first-time sign-in when a
	 * registration id already exists.
	 */
	public void gcm() {
		// An empty registration id means the device is not registered. Otherwise, only on a first
		// sign-in, the device is unregistered and the server is told to drop that id.
		final String regId = GCMRegistrar.getRegistrationId(this);

		if (!regId.equals("")) {
			if (TouchDoxApplication.isFirstTimeSignIn()) {
				GCMRegistrar.unregister(getApplicationContext());
				GCMIntentService.unregisteredOnServer(getApplicationContext(),
						regId);
			}
		}
	}
}
