/*
 * Runs the app's entry screen: it forwards files shared from other apps, shows the intro and login
 * dialogs, and signs the user in, online or offline for an account already stored on the device. A
 * login starts in signIn and isLoginParamsValid, goes through attmptLogin to onLoginSuccess, and
 * from there leads to the OTP dialog (otpLogin, attemptOTPLogin, attemptRegenerateOTP), to the
 * nominee permission chain (fetchNomineeById, folderPermission, updateFolderPermission) or to data
 * loading through TextUtilities. Session state such as the token, user name, paid flag and
 * first-time flag is held in static TouchDoxApplication setters that later screens read.
 * SharedPreferences and the SQLite helpers keep the last user, the login record and the synced
 * metadata. Every server call fills the same ten-slot parameter array for RestExecAsyncTask, and
 * its callback picks the next step.
 */
package com.lansatra.touchdox.activities;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.AutoDoxDBHelper;
import com.welravik.datamanager.sqlite.helpers.ClipsDBHelper;
import com.welravik.datamanager.sqlite.helpers.ContainerDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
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
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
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

/**
 * The static fields isPayd, isRegen and mypaths belong to the class rather than to one screen
 * instance. Their values therefore carry over between instances of this activity, and other
 * classes can reach them through the public accessors or, for mypaths, directly.
 */
public class LoginActivityLayout extends Activity {

	private EditText mETUsername;
	private EditText mETPassword;
	private ViewFlipper mViewFlipper;
	private ViewFlipper mViewFlipper2;
	private TextUtilities mUtils;
	private EditText p_username;
	private Dialog dialog;
	private Dialog passDialog;
	private View mCloseButton;

	/**
	 * Passed as the flags argument of Base64.encodeToString in convertToHex. Zero is Android's
	 * DEFAULT flag set, which pads the output and ends it with a newline.
	 */
	public static int NO_OPTIONS = 0;
	private static boolean isPayd;
	private GestureDetector mSwipeListener;
	private ProgressDialog mDialog;
	private Boolean saveLogin;
	private EditText mETVerificationCode;
	/**
	 * Built by attemptOTPLogin and kept between calls. If a branch there does not rebuild it, the
	 * previous request object is sent again.
	 */
	private RequestTwoFactorLogin requestTwoFactorLogin;
	/**
	 * Security number taken from the latest login (onLoginSuccess) or from an OTP regeneration
	 * (attemptRegenerateOTP). In onLoginSuccess a value above zero selects the two-factor path,
	 * and attemptOTPLogin sends this value while isRegen is set.
	 */
	private int applicationVerificationCode;

	Animation myFadeInAnimation;
	Animation myFadeOutAnimation;
	private ViewFlipper viewFlipper;
	private File imageFile;
	private String ownerName;

	/**
	 * Intent extra key, set to true when more than one shared file path is forwarded to
	 * HomeActivity.
	 */
	public static final String CLUB_INTO_ONE = "club_to_one";

	/**
	 * Static flag raised by the regenerate button in the OTP dialog and lowered after
	 * attemptOTPLogin has used the regenerated code.
	 */
	private static boolean isRegen = false;
	/**
	 * Request code for ForgotPasswordActivity; onActivityResult has no case for it.
	 */
	private static final int FORGOT_PASSWORD = 1005;
	private String SHAHash;
	public static final String USER_LANDING_PAGE = "user_landing_page";
	private ToggleButton saveLoginCheckBox;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	/**
	 * Assigned only in onLoginSuccess. It keeps the code from the first login even after
	 * attemptRegenerateOTP overwrites applicationVerificationCode, and attemptOTPLogin sends it
	 * when isRegen is false.
	 */
	private int mApplicationVerificationCode;
	private PermissionAssignmentDto permissionDto;
	/**
	 * Permission entries collected by folderPermission and sent by updateFolderPermission. Nothing
	 * in this class clears the list, so entries from repeated calls accumulate.
	 */
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private List<UnCategorizedBinDto> mUncategorizedBin= new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer= new ArrayList<ContainerDto_>();
	private List<String> mUserNameList= new ArrayList<String>();
	/**
	 * Container ids whose owner appears in the nominee's permission user list, filled by
	 * fetchNomineeById; mUnContainerId holds the matching uncategorized bin ids.
	 */
	private List<Integer> mContainerId= new ArrayList<Integer>();
	private List<Long> mUnContainerId= new ArrayList<Long>();
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> emailLists = new ArrayList<String>();

	/**
	 * Public static list of file paths received through a share intent. Each new share clears it
	 * first, then it is passed to HomeActivity under the key "list of file paths to upload".
	 */
	public static ArrayList<String> mypaths = new ArrayList<String>();
	private ArrayList<String> emailList;
	/**
	 * Index of the screen currently shown by the flippers
	 */
	private int mCurrentScreen = 0;
	/**
	 * Hide hint text
	 */
	private boolean mHideHint = true;
	private List<Long> thumb_ids = new ArrayList<Long>();
	protected Long mUpdatedCount;
	protected List<DocumentDto> mUpdatedDocumentDtos;
	protected List<ContainerDto> mUpdatedContainer;
	protected List<TagDto> mUpdatedTags;
	protected RegisterEmailAddressDto mUpdatedRegisteredEmailAddress;
	protected MetadataDto mMetaData;

	/**
	 * Minimum horizontal travel, in pixels, that SwipeListener needs before it treats a fling as a
	 * page change.
	 */
	private static final float THRESHOLD_VALUE = 100.0f;

	/**
	 * Reports the static paid flag that checkPaidUser sets through setPayd; it is separate from
	 * TouchDoxApplication.isPaid, although checkPaidUser updates both.
	 */
	public static boolean isPayd() {
		return isPayd;
	}

	public static void setPayd(boolean isPayd) {
		LoginActivityLayout.isPayd = isPayd;

	}

	/**
	 * Forwards shared files when the user is logged in,
	 * otherwise prepares the login screen
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The stored update count is loaded into the application before any branch, so every later
		// path starts from the persisted value, or from 0 when nothing has been stored yet.
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("LoginActivityLayout start");
		SharedPreferences pref = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		long updateCount = pref.getLong(getString(R.string.update_count), 0);
		TouchDoxApplication.setUpdateCount(updateCount);
		String username=TouchDoxApplication.getmUserName();
		System.out.println("update count:::::::"+updateCount+"username::::::"+username);
		mUtils = new TextUtilities(this);

		// Quick upload
		if(TouchDoxApplication.isLoggedIn())
		{
			// EXTRA_STREAM is read both as a single Uri (one shared item) and as a Uri list
			// (several items); at most one of the two branches below fills mypaths.
			Uri receivedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
			ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);

			if (receivedUri != null) {

				// The static list still holds the paths from any earlier share, so it is emptied
				// before the new paths are added.
				if(mypaths!=null)
				{
					mypaths.clear();
				}

				System.out.println("Image path:::::::"+receivedUri.getPath());
				// getRealPathFromURI resolves a content Uri to a file path when the media store
				// supplies one, and falls back to the Uri's own path otherwise.
				imageFile = new File(getRealPathFromURI(receivedUri));
				System.out.println("Image path:::::::"+imageFile.getPath());
				mypaths.add(imageFile.getPath());
			} else if(imageUris!=null)
			{
				if(mypaths!=null)
				{
					mypaths.clear();
				}
				for(Uri uri:imageUris)
				{
					imageFile = new File(getRealPathFromURI(uri));
					System.out.println("Image path:::::::"+imageFile.getPath());
					mypaths.add(imageFile.getPath());
				}
			}
			// Forwarding straight to HomeActivity needs both a stored user name and a token; if
			// either is missing, the share goes to Quick_UploadActivity instead.
			if(TouchDoxApplication.getmUserName()!=null && TouchDoxApplication.getmToken()!=null)
			{
				// The gallery flag records whether this launch carried shared content. The login
				// screen reads it later in onCreate to skip the intro.
				if (receivedUri == null && imageUris == null)
				{
					TouchDoxApplication.setUploadFromGallery(false);
				}
				else 
				{
					TouchDoxApplication.setUploadFromGallery(true);
				}
				Intent intent = new Intent(LoginActivityLayout.this, HomeActivity.class);
				// The original intent's extras are copied so that HomeActivity also receives
				// EXTRA_STREAM.
				intent.putExtras(getIntent());
				// Example: three images shared at once give mypaths a size of 3, so CLUB_INTO_ONE
				// is set to true; a single image leaves it unset.
				if(mypaths!=null && mypaths.size()>1)
				{
					intent.putExtra(CLUB_INTO_ONE, true);
				}
				intent.putStringArrayListExtra("list of file paths to upload", mypaths);
				startActivity(intent);
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

			}
			else{
				// Logged in, but no user name or token is available, so the shared items go to
				// Quick_UploadActivity with all extras.
				TouchDoxApplication.setUploadFromGallery(true);
				Intent intent = new Intent(LoginActivityLayout.this, Quick_UploadActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			}
		}
		else {
			// A logged-out user who shares files is sent to Quick_UploadActivity; only a plain
			// launch reaches the login layout.
			Uri receivedUri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
			System.out.println("receivedUris:::" +receivedUri);
			ArrayList<Uri> imageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
			System.out.println("imageUris:::" +imageUris);
			// Quick upload
			if (receivedUri != null || imageUris != null) {

				TouchDoxApplication.setUploadFromGallery(true);
				Intent intent = new Intent(LoginActivityLayout.this, Quick_UploadActivity.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			} 
			else{
				// When the gallery flag is still set from an earlier forward, it is cleared and
				// data loading starts at once, using myInitData for a first sign-in and initData
				// otherwise, without the intro animations.
				if(TouchDoxApplication.isUploadFromGallery())
				{
					TouchDoxApplication.setUploadFromGallery(false);
					setContentView(R.layout.activity_login_layout);
					mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
					mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);

					// dispatchTouchEvent feeds every touch to this detector, so it has to exist
					// before the first touch on the layout.
					mSwipeListener = new GestureDetector(new SwipeListener());
					if(TouchDoxApplication.isFirstTimeSignIn())
					{
						mUtils.myInitData(LoginActivityLayout.this);
					}
					else
					{
						mUtils.initData(LoginActivityLayout.this);
					}
				}
				else{
					setContentView(R.layout.activity_login_layout);
					mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
					mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);

					mSwipeListener = new GestureDetector(new SwipeListener());

					// Initialize imageview  
					ImageView myImageView = (ImageView) findViewById(R.id.blinkingView01);
					// Load animation  
					Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, com.scanlibrary.R.anim.fade_in);
					// Both animations start on the same view one after the other; the second
					// startAnimation call replaces the first.
					Animation myFadeOutAnimation = AnimationUtils.loadAnimation(this, com.scanlibrary.R.anim.fade_out);
					// Start animation  
					myImageView.startAnimation(myFadeInAnimation);
					myImageView.startAnimation(myFadeOutAnimation);

					// animation on clouds
					ObjectAnimator foreground = ObjectAnimator.ofFloat(findViewById(R.id.cloud1), "x", -150, 600F);
					ObjectAnimator background = ObjectAnimator.ofFloat(findViewById(R.id.cloud2), "x", -150, 600F);

					foreground.setDuration(17000);
					foreground.setRepeatCount(ValueAnimator.INFINITE);
					foreground.start();

					background.setDuration(19000);
					background.setRepeatCount(ValueAnimator.INFINITE);
					background.start();

					mETUsername = (EditText) findViewById(R.id.et_username);
					mETPassword = (EditText) findViewById(R.id.et_password);

					mUtils= new TextUtilities(this);

					// IS_FIRST_LAUNCH lives in the default preferences, which attemptOTPLogin
					// clears when a different user signs in, so the dirty-marking below runs again
					// after a user change.
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
					boolean isFirstLaunch = preferences.getBoolean("IS_FIRST_LAUNCH", true);
					System.out.println("isFirstLaunch:::::::::"+isFirstLaunch);

					// for Email list 
					if(getIntent().getExtras()!=null)
					{
						// The email list handed over by the launching intent replaces the field.
						// It becomes null when the extras lack that key.
						emailLists=getIntent().getExtras().getStringArrayList("emailList");
						TouchDoxApplication.setmEmailList(emailLists);
					}
					// On the first launch every value of TableName is passed to setDirty with
					// true, and the flag is then committed as false so this runs only once.
					if(isFirstLaunch){
						for(AdxSqliteConstants.TableName tableName: AdxSqliteConstants.TableName.values())
							AdxSqliteDataManager.setDirty(LoginActivityLayout.this, tableName, true);

						SharedPreferences.Editor editor = preferences.edit();
						editor.putBoolean("IS_FIRST_LAUNCH", false);
						editor.commit();
					}
				}

			}

			// The contacts are read on a separate thread because showContact queries the contact
			// provider once per contact. The result lands in emailList and in TouchDoxApplication.
			new Thread(){

				@Override
				public void run() {
					super.run();

					showContact();
				}
			}.start();
		}
	}

	public static void setRegen(boolean isRegen)
	{
		LoginActivityLayout.isRegen = isRegen;
	}

	public static boolean isRegen()
	{
		return isRegen;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch has no cases, so results, including the one for FORGOT_PASSWORD, get only the
		// default handling from super.
		switch (requestCode) {

		}
	}

	/**
	 * Resolves a Uri to a file path. It queries the content resolver, reads the DATA column of the
	 * first row, and falls back to contentURI.getPath() when there is no cursor, no such column,
	 * no row or a null value. The cursor is closed before returning.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
		if (cursor == null) {
			return contentURI.getPath();
		} else {
			String result = null;
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			if (cursor.moveToFirst() && idx >= 0) {
				result = cursor.getString(idx);
			}
			if (result == null) {
				result = contentURI.getPath();
			}
			cursor.close();
			return result;
		}
	}

	/**
	 * Method which get select or performed the particular actions
	 * 
	 * @param view View instance sent by the system on clicking a particular button
	 */
	public void onClick(View view) {

		// Click handler keyed by view id: login opens the sign-in dialog, the text links open the
		// forgot-password dialog or the sign-up screen, and the remaining ids start quick upload
		// or the video.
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
			if(NetworkUtility.isNetworkConnected(LoginActivityLayout.this))
			{
				quickupload();
			}
			else
			{
				quickupload();
			}
			break;
		case R.id.iv_youtube:

			showYouTubeVideo();
			break;

		}
	}

	private void showYouTubeVideo()
	{
		// Hands a fixed video link to whatever app handles ACTION_VIEW for it.
		Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse("https://youtu.be/HQDZmdZG0Co"));
		startActivity(intent);
	}

	/**
	 * This method is used to forgot password
	 */
	public void forgotPasswordDialog()
	{
		// The dialog is kept in passDialog so that the close button and every forgotPasswordReset
		// result can dismiss it.
		passDialog = new Dialog(this);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		passDialog.setContentView(R.layout.forgot_password);
		p_username = (EditText) passDialog.findViewById(R.id.et_username);
		mCloseButton = (Button) passDialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					passDialog.dismiss();
				}
			}
		});

		passDialog.findViewById(R.id.tv_reset_pass).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The user name is trimmed before the request, so input made only of spaces counts
				// as empty and triggers the empty-field toast in forgotPasswordReset.
				forgotPasswordReset(p_username.getText().toString().trim());
			}
		});
		passDialog.show();
		// Non-cancelable: Back does not close it, only the close button or a server reply does.
		passDialog.setCancelable(false);
	}

	/**
	 * OTP login
	 */
	public void otpLogin(final String userName)
	{
		// The dialog field holds this OTP dialog, and attemptOTPLogin dismisses it once the second
		// factor succeeds on the first-time or upload-container paths.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.otp_login);
		mETVerificationCode = (EditText) dialog.findViewById(R.id.et_verification_code);
		// The numeric-only watcher sets an error on the field for any non-digit input.
		// attemptOTPLogin refuses to send while that error is present.
		mETVerificationCode.addTextChangedListener(
				new PSTextWatcher(mETVerificationCode, null, false, new RegexWordValidator(getString(R.string.err_msg_invalid_otp), PSTextWatcherRegex.REGEX_NUMERIC_ONLY))
				);
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});

		dialog.findViewById(R.id.iv_regen).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View default_view) {
				// isRegen is set before the request goes out, so a code typed after regeneration
				// is paired with the new security number in attemptOTPLogin.
				setRegen(true);
				attemptRegenerateOTP(userName);
			}
		});

		dialog.findViewById(R.id.iv_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View default_view) {
				// Clearing the quick-upload flag sends a successful OTP login down the
				// data-loading paths instead of only setting RESULT_OK.
				TouchDoxApplication.setQuickUpload(false);
				attemptOTPLogin(userName);
			}
		});

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * This method is used to regenerate OTP
	 */
	protected void attemptRegenerateOTP(String userName)
	{
		// Repeats the first login call with the password kept in TouchDoxApplication. Its response
		// carries a fresh security number for the new code.
		RequestAuthLogin requestAuthLogin = new RequestAuthLogin(userName, TouchDoxApplication.getmPassword(), "MOBILEAPI", true);
		// Slot layout shared by every call in this class: 0 path, 1 body, 2 HTTP method, 3
		// response class, 5 and 6 content types, 7 token, 9 an empty string. Slots 4 and 8 stay
		// null, and slot 7 stays null here because no token exists before the second factor.
		Object[] restParams = new Object[10];
		restParams[0] = "/auth/login";
		restParams[1] = requestAuthLogin;
		restParams[2] = "PUT";
		restParams[3] = ResponseAuthLogin.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseAuthLogin)
				{
					ResponseAuthLogin response = (ResponseAuthLogin) result;

					AuthenticationToken authenticationToken = response.getAuthenticationToken();

					if (authenticationToken != null)
					{
						LoginAuthBO LoginAuthBO = new LoginAuthBO();
						LoginAuthBO.setAuthenticationToken(authenticationToken.getAuthenticationToken());
						LoginAuthBO.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
						LoginAuthBO.setTwoFactor(authenticationToken.isTwoFactor());
						LoginAuthBO.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());
						LoginAuthBO.setUserName(requestAuthLogin.getAuthCommand().getUserName());
						String hashPass = computeSHAHash(requestAuthLogin.getAuthCommand().getPassword());
						LoginAuthBO.setPassword(hashPass);
						LoginAuthBO.setAppKey(requestAuthLogin.getAuthCommand().getAppKey());

						// Only the new security number leaves this callback: it replaces
						// applicationVerificationCode, which attemptOTPLogin uses while isRegen is
						// true.
						applicationVerificationCode = LoginAuthBO.getApplicationSecurityNumber();
					}

					// The "code sent" toast appears for any ResponseAuthLogin, even one without a
					// token; any other result shows the unrecognized-credentials alert.
					TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.msg_for_otp, 2000);

				} else {
					TextUtilities.showAlertDialog_custom(LoginActivityLayout.this,getString(R.string.err_msg_username_or_password_not_recognized),getString(R.string.incorrect_passwrd));
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestAuthLogin, ResponseAuthLogin>(callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * OTP login validation
	 * 
	 * @param userName
	 */
	protected void attemptOTPLogin(final String userName) {

		// Three guards in order: empty input gets a field error, an error left by the numeric
		// watcher gets a toast, and only clean input is sent.
		if (mETVerificationCode.getText().toString().trim().length() == 0) {
			mETVerificationCode.setError(Html.fromHtml("<font color='black'>" + getString(R.string.err_msg_field_cant_blank) + "</font>"));
		} else if(mETVerificationCode.getError() != null)  {
			TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.err_msg_rectify_errors, 2750);
		} else {
			String verificationCode = mETVerificationCode.getText().toString();

			if (verificationCode.length() > 0) {

				// After a regeneration the new number is used and isRegen is cleared. If the
				// regenerated number is not above zero, isRegen stays set and
				// requestTwoFactorLogin is not rebuilt, so the earlier request object is sent.
				if(isRegen)
				{
					if (applicationVerificationCode > 0) 
					{
						requestTwoFactorLogin = new RequestTwoFactorLogin(userName, applicationVerificationCode, verificationCode, true);	
						setRegen(false);
					}
				}
				else 
				{
					// Without regeneration the code is paired with the number saved by
					// onLoginSuccess at the first login.
					requestTwoFactorLogin = new RequestTwoFactorLogin(userName, mApplicationVerificationCode, verificationCode, true);
				}

				Object[] restParams = new Object[10];
				restParams[0] = "/auth/twoFactorLogin";
				restParams[1] = requestTwoFactorLogin;
				restParams[2] = "PUT";
				restParams[3] = ResponseAuthLogin.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				// The token from the first login goes in slot 7 and authorizes the second-factor
				// call.
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";

				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null && result instanceof ResponseAuthLogin) {
							ResponseAuthLogin response = (ResponseAuthLogin) result;

							AuthenticationToken authenticationToken = response.getAuthenticationToken();
							// The token and user details come from the same AuthenticationToken,
							// and the token replaces the session token before anything else reads
							// it.
							ObfUserDetails obfUserDetails =response.getAuthenticationToken().getObfUserDetails();

							TouchDoxApplication.setmToken(response.getAuthenticationToken().getAuthenticationToken());


							if(obfUserDetails != null)
							{	
								// Only one user profile is kept: all stored users are removed
								// before the new profile is inserted.
								UserDBHelper.getInstance(LoginActivityLayout.this).removeAllUsers();
								UserDBHelper.getInstance(LoginActivityLayout.this).insertUserProfile(obfUserDetails);

								TouchDoxApplication.setPaid(obfUserDetails.isPaidUser());
								TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
								TouchDoxApplication.setmEmailAddress(obfUserDetails.getEmailAddress());
								TouchDoxApplication.setmLandingPage(obfUserDetails.getLandingPage());
								TouchDoxApplication.setOTPEnabled(obfUserDetails.isOtpRequired());
								TouchDoxApplication.setPingPending(obfUserDetails.isPingPending());

								if(obfUserDetails.getAlternateEmailAddress()!=null)
								{
									TouchDoxApplication.setmAlternateEmailAddress(obfUserDetails.getAlternateEmailAddress());
								}
								if(obfUserDetails.getNomineeId()!=null)
								{
									TouchDoxApplication.setNominee(true);
									TouchDoxApplication.setNomineeId(obfUserDetails.getNomineeId());
								}

								// A landing page of userQuickSetupHomeScreen marks both the first
								// sign-in and the first nominee sign-in. The user-name comparison
								// further down can still reset the first sign-in flag to false.
								if (obfUserDetails.getLandingPage() != null
										&& (obfUserDetails.getLandingPage()).equalsIgnoreCase("userQuickSetupHomeScreen"))
								{
									TouchDoxApplication.setFirstTimeNomSignIn(true);
									TouchDoxApplication.setFirstTimeSignIn(true);
								}

								// Compare with the previously stored user and store the new login details
								SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = preferences.edit();
								String oldUserName = preferences.getString(getString(R.string.username), "");
								String oldEmailAddress = preferences.getString(getString(R.string.email), "");

								Long UppdateCount = TouchDoxApplication.getUpdateCount();
								// The stored count under OldUpdateCount defaults to the
								// application's current count. Example: stored 12 and server 15
								// means metadata must be fetched; 15 and 15 means it is skipped. A
								// null server count leaves the flag as it was.
								long OldUppdateCount = preferences.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
								System.out.println("update::::::::"+OldUppdateCount);
								if(obfUserDetails.getUpdateCount()!=null)
								{
									if(!(OldUppdateCount==(obfUserDetails.getUpdateCount())))
									{
										TouchDoxApplication.setToCallMetaData(true);
									}
									else
									{
										TouchDoxApplication.setToCallMetaData(false);
									}
								}


								if (obfUserDetails.isPaidUser()) {
									TouchDoxApplication.setPaid(true);
								}
								else
								{
									TouchDoxApplication.setPaid(false);
								}

								// A name different from the one saved last time clears the whole
								// default preferences file and marks a first sign-in; the same
								// name, compared without case, marks a returning user.
								if(!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName()))
								{
									PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
									TouchDoxApplication.setFirstTimeSignIn(true);

								}
								else {
									TouchDoxApplication.setFirstTimeSignIn(false);
								}
								// Name, email and token are written only after the comparison
								// above, so the next login compares against this user.
								editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
								editor.putString(getString(R.string.email), TouchDoxApplication.getmEmailAddress());
								editor.putString(getString(R.string.authentication_token),TouchDoxApplication.getmToken());
								editor.commit();
								if(obfUserDetails.getUpdateCount()!=null)
								{
									TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
									System.out.println("Update Count is::::::::"+TouchDoxApplication.getUpdateCount());

								}
								if(obfUserDetails.isPrivateFolderCodeEnable())
								{
									TouchDoxApplication.setPrivateCodeEnabled(true);
								}
							}

							LoginAuthBO LoginAuthBO = new LoginAuthBO();
							LoginAuthBO.setAuthenticationToken(authenticationToken.getAuthenticationToken());
							LoginAuthBO.setApplicationSecurityNumber(authenticationToken.getApplicationSecurityNumber());
							LoginAuthBO.setTwoFactor(authenticationToken.isTwoFactor());
							LoginAuthBO.setRemoteIpAddress(authenticationToken.getRemoteIpAddress());

							LoginAuthBO.setUserName(TouchDoxApplication.getmUserName());

							if(obfUserDetails != null)
							{
								LoginAuthBO.setEmailAddress(obfUserDetails.getEmailAddress());
								boolean isPaidUser = obfUserDetails.isPaidUser();

								LoginAuthBO.setPaid(isPaidUser);
							}

							String hashPass = computeSHAHash(TouchDoxApplication.getmPassword());
							LoginAuthBO.setPassword(hashPass);
							LoginAuthBO.setAppKey("MOBILEAPI");

							// Removing before inserting leaves a single login record. It holds a
							// SHA-1 hash of the session password, which attmptLogin later matches
							// offline through computeSHAHash.
							LoginDBHelper.getInstance(LoginActivityLayout.this).removeLoginData(LoginActivityLayout.this);
							LoginDBHelper.getInstance(LoginActivityLayout.this).insertLoginData(LoginActivityLayout.this,LoginAuthBO);

							// Quick upload only sets RESULT_OK for the caller. A first sign-in
							// loads everything through myInitData. A returning user first queues
							// pending uploads from the upload container folder.
							if (TouchDoxApplication.isQuickUpload())
							{					
								LoginActivityLayout.this.setResult(Activity.RESULT_OK);

							} else if (TouchDoxApplication.isFirstTimeSignIn())
							{
								if (dialog != null) 
								{

									dialog.dismiss();
								}
								FilesUtility.createSDFolderIfNotExist();
								mUtils.myInitData(LoginActivityLayout.this);
							}
							else
							{
								FilesUtility.createSDFolderIfNotExist();

								// The pending-upload folder is a hidden folder in external
								// storage, named from SDFolderNames.ROOT_FOLDER with
								// SDFolderNames.UPLOAD_CONTAINER inside it.
								File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
								if(filePath.exists()){

									String[] files = filePath.list();
									if (files != null && files.length > 0) {  
										// remaining counts the lookups still to finish, one per
										// file, and each callback decrements it whether it
										// succeeds or fails. Example: with 3 files, only the third
										// callback to return reaches zero and dismisses the
										// dialog, then starts loading metadata or data, exactly
										// once.
										final AtomicInteger remaining = new AtomicInteger(files.length);
										// MyService sends the waiting files one after another, so it is started once, for the first.
										final AtomicBoolean started = new AtomicBoolean();
										for (String file : files) { 
											System.out.println("Files :::::::"+file);
											UploadContainer.getInstance(getApplicationContext()).getLocalDocumentsByName(file, new IAdxDataManagerCallback() {

												@Override
												public void onSuccess(Object adxBusinessObject) {
													List<DocumentDto> results = new ArrayList<DocumentDto>();
													results = (ArrayList<DocumentDto>)adxBusinessObject;
													for (DocumentDto documentDto : results) {
														// getAndSet(true) lets only the first document from
														// any callback start MyService; every later document
														// breaks out of the loop.
														if (started.getAndSet(true)) break;
														TouchDoxApplication.setmDocumentDto(documentDto);
														startService(new Intent(LoginActivityLayout.this, MyService.class));	
													}
													if (remaining.decrementAndGet() > 0) {
														return;
													}
													if (dialog != null) 
													{
														dialog.dismiss();
													}	
													if(TouchDoxApplication.isToCallMetaData())
													{
														mUtils.initMetaData(LoginActivityLayout.this);
													}
													else
													{
														mUtils.initData(LoginActivityLayout.this);
													}
												}

												@Override
												public void onError(AdxDataError error) {
													if (remaining.decrementAndGet() > 0) {
														return;
													}
													if (dialog != null) 
													{
														dialog.dismiss();
													}
													if(TouchDoxApplication.isToCallMetaData())
													{
														mUtils.initMetaData(LoginActivityLayout.this);
													}
													else
													{
														mUtils.initData(LoginActivityLayout.this);
													}
												}
											});


										}
									}
									else

									{
										if (dialog != null) 
										{
											dialog.dismiss();
										}	
										if(TouchDoxApplication.isToCallMetaData())
										{
											mUtils.initMetaData(LoginActivityLayout.this);
										}
										else
										{
											mUtils.initData(LoginActivityLayout.this);
										}
									}

								}
							}

						} else {

							// Any result that is not a ResponseAuthLogin is treated as a wrong
							// code: the toast shows, the progress dialog closes and the field is
							// cleared for another try.
							TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.err_msg_incorrect_otp_code, 2000);

							if (mDialog != null)
							{
								mDialog.dismiss();
							}
							mETVerificationCode.setText("");

						}
					}
				};
				TextUtilities.RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin> asyncTask = mUtils.new RestExecAsyncTask<RequestTwoFactorLogin, ResponseAuthLogin>( callbackInterface, restParams);
				asyncTask.execute();
			}
		}

	}

	/**
	 * login dialog 
	 */
	public void signIn()
	{
		// A local dialog, separate from the dialog field that holds the OTP dialog, so dismissing
		// one never closes the other.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.login);
		mETUsername = (EditText) dialog.findViewById(R.id.et_username);
		mETPassword= (EditText) dialog.findViewById(R.id.et_password);
		saveLoginCheckBox=(ToggleButton) dialog.findViewById(R.id.cloud_button);

		// The loginPrefs file keeps the remember-me flag and the last remembered user name.
		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		saveLogin = loginPreferences.getBoolean("saveLogin", false);

		mETPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

		// A remembered user name is shown masked with the password transformation, and focus moves
		// to the password field.
		if (saveLogin == true) {
			mETUsername.setText(loginPreferences.getString("username", ""));
			if(mETUsername.length()>0)
			{
				mETUsername.setTransformationMethod(PasswordTransformationMethod.getInstance());
				mETPassword.requestFocus();
				saveLoginCheckBox.setChecked(true);
			}
		}
		saveLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {

				// Unchecking remember-me reveals the masked user name again; checking it changes
				// nothing on screen.
				if(!isChecked)
				{
					mETUsername.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}

			}
		});


		dialog.findViewById(R.id.iv_login).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The user name is lowercased before it is saved, validated and sent, so the
				// remembered name and the login request always use lower case.
				String userName = mETUsername.getText().toString().toLowerCase();
				String password = mETPassword.getText().toString();

				// The remember-me choice is committed before validation, so it is saved even when
				// the fields turn out to be empty.
				if (saveLoginCheckBox.isChecked())
				{
					loginPrefsEditor.putBoolean("saveLogin", true);
					loginPrefsEditor.putString("username", userName);
					loginPrefsEditor.commit();
				} else {
					loginPrefsEditor.putBoolean("saveLogin", false);
					loginPrefsEditor.putString("username", "");
					loginPrefsEditor.commit();
				}

				// The dialog closes only after valid input has started attmptLogin; with invalid
				// input it stays open and shows the field errors.
				if(isLoginParamsValid(userName, password))
				{
					TouchDoxApplication.setQuickUpload(false);
					attmptLogin(userName, password);
					dialog.dismiss();
				}
			}

		});	

		dialog.findViewById(R.id.tvForgotPassword).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View default_view) {
				forgotPasswordDialog();
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Collects the email address of every contact by querying the email table once per contact id.
	 * The list is stored in emailList and published through TouchDoxApplication.setmEmailList,
	 * even when it is empty.
	 */
	private ArrayList<String> showContact() {
		emailList = new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		if(cr!=null){
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
			if (cur != null && cur.getCount() > 0) {  
				while (cur.moveToNext()) {  
					String id = cur.getString(
							cur.getColumnIndex(ContactsContract.Contacts._ID));
					// now get all the associated emails
					Cursor emailCur = cr.query( 
							ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
							null,
							ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
							new String[]{id}, null);
					// A null email cursor skips that contact. Each email cursor is closed inside
					// the loop, and the contacts cursor after it.
					if(emailCur!=null){
						while (emailCur.moveToNext()) { 
							String email = emailCur.getString(
									emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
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


	private void quickupload()
	{
		// The quick-upload flag is set before the upload screen starts. Both the email list from
		// the launching intent and the one read from contacts are passed under separate keys.
		TouchDoxApplication.setQuickUpload(true);
		Intent quickupload = new Intent(LoginActivityLayout.this, UploadDashboardActivity.class);
		quickupload.putStringArrayListExtra("ListsOfEmail", emailLists);
		quickupload.putStringArrayListExtra("ListOfEmail", emailList);
		startActivity(quickupload);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	}

	@Override
	public void onStart() {
		super.onStart();
		// EasyTracker is started in onStart and stopped in onStop, so the screen's analytics
		// session follows its visibility.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Validate Login information
	 * 
	 * @param userName
	 * @param password
	 * @return
	 */
	private boolean isLoginParamsValid(String userName, String password) 
	{
		// Both fields are always checked. The user-name check runs last, so with both fields empty
		// both show errors and focus lands on the user name.
		boolean attempLogin = true;
		EditText focusView = null;

		if (TextUtils.isEmpty(password))
		{
			attempLogin = false;
			focusView = mETPassword;
			mETPassword.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_password), "black"));
		}

		if (TextUtils.isEmpty(userName)) 
		{
			attempLogin = false;
			focusView = mETUsername;
			mETUsername.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_username) , "black"));
		}

		if (!attempLogin) 
		{
			focusView.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Forgot password
	 */
	public void forgotPasswordReset(String userName) {
		// An empty name gives a toast and sends nothing. Otherwise the name is POSTed and the
		// reply is read as text.
		if (userName.length() > 0) {

			RequestForgotPassword fotgotPassword = new RequestForgotPassword(userName);
			Object[] restParams = new Object[10];
			restParams[0] = "/userProfile/forgotPassword";
			restParams[1] =fotgotPassword;
			restParams[2] = "POST";
			restParams[3] = String.class;
			restParams[5] = "application/json";
			restParams[6] = "application/json";
			restParams[9] = "";

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {

					// The reply text "true" or "false", compared without case, chooses between the
					// success and not-recognized toasts; anything else, including null, shows the
					// generic error. Every branch closes the dialog.
					if (result != null && "true".equalsIgnoreCase(result.toString())) {
						TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.a_reset_password_link_has_been_sent, 3500);
						if (passDialog != null) {
							passDialog.dismiss();
						}

					} else if (result != null && result.toString().equalsIgnoreCase("false"))
					{
						TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.err_msg_forgot_password_email_or_username_not_recognized, 2000);
						if (passDialog != null) {
							passDialog.dismiss();
						}
					}
					else
					{
						TextUtilities.showSuperToast(LoginActivityLayout.this, LoginActivityLayout.this.getResources().getString(R.string.error_occured), 2000);
						if (passDialog != null) {
							passDialog.dismiss();
						}
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestForgotPassword, String> asyncTask = (new TextUtilities(LoginActivityLayout.this)).new RestExecAsyncTask<RequestForgotPassword, String>(callbackInterface, restParams);
			asyncTask.execute();

		} else {
			TextUtilities.showSuperToast(LoginActivityLayout.this, R.string.err_msg_forgot_pwd_user_field_empty, 2000);
		}
	}

	/**
	 * Continues after a successful login: OTP, sign up or data initialisation
	 */
	private void onLoginSuccess(Object adxBusinessObject, String userName)
	{
		// The business object is the LoginAuthBO that the login helper produced. Its security
		// number is copied into both verification code fields so that attemptOTPLogin has it
		// later.
		LoginAuthBO loginAuth = (LoginAuthBO) adxBusinessObject ;
		SharedPreferences pref = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		applicationVerificationCode = loginAuth.getApplicationSecurityNumber();
		mApplicationVerificationCode = applicationVerificationCode;

		if(NetworkUtility.isNetworkConnected(getApplicationContext()))
		{

			// A security number above zero means two-factor login: the progress dialog closes and
			// the OTP dialog opens, and the session token is not stored until the code is
			// confirmed.
			if (applicationVerificationCode > 0) {//TwoFactorEnabled 

				if (mDialog != null) {
					mDialog.dismiss();
				}
				otpLogin(userName);
				TouchDoxApplication.setTwoFactorEnable(true);
			}
			else 
			{
				// Without two-factor login the token from this login becomes the session token at
				// once.
				TouchDoxApplication.setmToken(loginAuth.getAuthenticationToken());
				// After sign-up, a nominee signing in for the first time goes through
				// fetchNomineeById. That chain ends in createOneBoxAccount, the same call that
				// other sign-ups reach directly.
				if(TouchDoxApplication.isSignUp())
				{
					FilesUtility.createSDFolderIfNotExist();
					if(TouchDoxApplication.isNominee())
					{
						if(TouchDoxApplication.isFirstTimeNomSignIn())
						{
							fetchNomineeById();
						}
						else
						{
							if (mDialog != null)
							{
								mDialog.dismiss();
							}
							mUtils.createOneBoxAccount(LoginActivityLayout.this);
						}
					}
					else
					{
						mUtils.createOneBoxAccount(LoginActivityLayout.this);	
					}
				}
				else if (TouchDoxApplication.isFirstTimeSignIn())
				{
					if (mDialog != null)
					{
						mDialog.dismiss();
					}
					mUtils.myInitData(LoginActivityLayout.this);
				}
				else
				{
					// A returning online user first hands the first "Scan Later" document to
					// UploadScanDocumentService. This lookup runs alongside the folder check below
					// and does not wait for it.
					UploadContainer.getInstance(this).getLocalDocumentsByType("Scan Later", new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
							List<DocumentDto> results = (List<DocumentDto>)adxBusinessObject;
							DocumentDto documentDto = results.get(0);
							TouchDoxApplication.setmScanDocumentDto(documentDto);
							startService(new Intent(LoginActivityLayout.this,UploadScanDocumentService.class));
						}

						@Override
						public void onError(AdxDataError error) {

						}
					});
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
					if(filePath.exists()){
						String[] files = filePath.list();
						// Only the first file in the upload folder is handled on this path. Its
						// document is looked up by name first through getDocumentsByName and then,
						// on error, through getLocalDocumentsByName.
						if (files != null && files.length > 0) { 

							System.out.println("Files :::::::"+files[0]);

							UploadContainer.getInstance(getApplicationContext()).getDocumentsByName(files[0], new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									DocumentDto documentDto = null;
									List<DocumentDto> results = new ArrayList<DocumentDto>();
									results = (ArrayList<DocumentDto>)adxBusinessObject;
									documentDto = results.get(0);
									TouchDoxApplication.setmDocumentToUpload(documentDto);
									ArrayList<String> mSelectedFiles = new ArrayList<String>();
									// FileUploadService receives a one-item list with that file's
									// full path, built from the folder path plus the file name.
									mSelectedFiles.add(filePath + File.separator + files[0]);
									TouchDoxApplication.setmSelectedFiles(mSelectedFiles);
									startService(new Intent(LoginActivityLayout.this, FileUploadService.class));

									if (mDialog != null) {
										mDialog.dismiss();
									}
									if(TouchDoxApplication.isToCallMetaData())
									{
										mUtils.initMetaData(LoginActivityLayout.this);
									}
									else
									{
										mUtils.initData(LoginActivityLayout.this);
									}
								}

								@Override
								public void onError(AdxDataError error) {

									UploadContainer.getInstance(LoginActivityLayout.this).getLocalDocumentsByName(files[0], new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											DocumentDto documentDto = null;
											List<DocumentDto> results = new ArrayList<DocumentDto>();
											results = (ArrayList<DocumentDto>)adxBusinessObject;
											documentDto = results.get(0);
											TouchDoxApplication.setmDocumentToUpload(documentDto);
											ArrayList<String> mSelectedFiles = new ArrayList<String>();
											mSelectedFiles.add(filePath + File.separator + files[0]);
											TouchDoxApplication.setmSelectedFiles(mSelectedFiles);
											startService(new Intent(LoginActivityLayout.this, FileUploadService.class));

											if (mDialog != null) {
												mDialog.dismiss();
											}
											if(TouchDoxApplication.isToCallMetaData())
											{
												mUtils.initMetaData(LoginActivityLayout.this);
											}
											else
											{
												mUtils.initData(LoginActivityLayout.this);
											}
										}

										@Override
										public void onError(AdxDataError error) {
											// When neither lookup finds the document, no upload
											// starts, but the dialog still closes and data loading
											// continues.
											if (mDialog != null) {
												mDialog.dismiss();
											}
											if(TouchDoxApplication.isToCallMetaData())
											{
												mUtils.initMetaData(LoginActivityLayout.this);
											}
											else
											{
												mUtils.initData(LoginActivityLayout.this);
											}
										}
									});	
								}
							});
						}
						else 
						{
							if (mDialog != null) {
								mDialog.dismiss();
							}
							if(TouchDoxApplication.isToCallMetaData())
							{
								mUtils.initMetaData(LoginActivityLayout.this);
							}
							else
							{
								mUtils.initData(LoginActivityLayout.this);
							}
						}
					}
					else
					{
					// With no upload folder, the folder is created and loading proceeds straight
					// away.
					FilesUtility.createSDFolderIfNotExist();

					if (mDialog != null) {
						mDialog.dismiss();
					}
					if(TouchDoxApplication.isToCallMetaData())
					{
						mUtils.initMetaData(LoginActivityLayout.this);
					}
					else
					{
						mUtils.initData(LoginActivityLayout.this);
					}
					}
				}

			} 
		}
		else
		{

			// Offline, the token from the local login record becomes the session token, and
			// loading goes through myInitData or initData with no server step.
			TouchDoxApplication.setmToken(loginAuth.getAuthenticationToken());
			if (TouchDoxApplication.isFirstTimeSignIn()){

				if (mDialog != null)
				{
					mDialog.dismiss();
				}
				mUtils.myInitData(LoginActivityLayout.this);
			}
			else
			{
				if (mDialog != null)
				{
					mDialog.dismiss();
				}
				mUtils.initData(LoginActivityLayout.this);
			} 
		}
	}

	/**
	 * A returning user fetches metadata only when the update counts differ. A first-time user is
	 * sent to HomeActivity when the profile is validated, otherwise to
	 * AccountVerificationsActivity; both cases log the same analytics event.
	 */
	private void init()
	{
		if(!TouchDoxApplication.isFirstTimeSignIn())
		{ 
			if(TouchDoxApplication.isToCallMetaData())
			{
				fetchUserMetaData();
			}
		} 
		else {
			if(TouchDoxApplication.isProfileValidated())
			{
				EasyTracker easyTracker = EasyTracker.getInstance(LoginActivityLayout.this);

				easyTracker.send(MapBuilder
						.createEvent("Login",     // Event category (required)
								"Login Completed",  // Event action (required)
								"Verified User",          // Event label
								1L)            // Event value
								.build());

				Intent intent = new Intent(LoginActivityLayout.this, HomeActivity.class);

				if (mDialog != null)
				{
					mDialog.dismiss();
				}				
				startActivity(intent);
				overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
			}
			else
			{					
				EasyTracker easyTracker = EasyTracker.getInstance(LoginActivityLayout.this);

				easyTracker.send(MapBuilder
						.createEvent("Login",     // Event category (required)
								"Login Completed",  // Event action (required)
								"Verified User",          // Event label
								1L)            // Event value
								.build());
				Intent intent = new Intent(LoginActivityLayout.this, AccountVerificationsActivity.class);

				if (mDialog != null)
				{
					mDialog.dismiss();
				}
				startActivity(intent);
				overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
			}
		}
	}

	private void fetchUserMetaData()
	{
		Object[] restParams = new Object[10];
		// The current update count is part of the path, so the server returns only the changes
		// after that count; the user name travels in the body slot.
		restParams[0] = "/updates/getUserUpdatesByCount/"+TouchDoxApplication.getUpdateCount();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseFetchUserMetaData.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Every section below follows one pattern keyed on actionType: ADDED inserts when
				// the lookup by id reports an error, MODIFIED updates when it succeeds and inserts
				// when it fails, and DELETED deletes only when it succeeds.
				if (result != null && result instanceof ResponseFetchUserMetaData) {

					mMetaData = ((ResponseFetchUserMetaData) result).getMetadataDto();

					System.out.println("TouchDoxApplication.getUpdateCount():::::::::::"+TouchDoxApplication.getUpdateCount());
					System.out.println("mMetaData:::::::"+mMetaData.getUpdateCount());

					// Changes are applied only when the returned count is above zero. The full
					// fetches at the end run for any non-null response.
					if(mMetaData.getUpdateCount()>0)
					{
						if(mMetaData.getCollectionOfUserClips()!=null)
						{
							for (final ClipDto dBClip : mMetaData.getCollectionOfUserClips().getClipDtos())
							{
								if (dBClip.getActionType().equalsIgnoreCase("ADDED")) 
								{
									// For an added clip, an error on the per-user lookup inserts
									// the clip at once; otherwise the by-id lookup decides whether
									// to insert.
									ClipsDBHelper.getInstance(LoginActivityLayout.this).getAllUserClipsWithByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											ResponseGetAllUserClips response = (ResponseGetAllUserClips) adxBusinessObject;

											ClipsDBHelper.getInstance(LoginActivityLayout.this).getAllUserClipsWithById(dBClip.getId(), new IAdxDataManagerCallback() {

												@Override
												public void onSuccess(Object adxBusinessObject) {
												}

												@Override
												public void onError(AdxDataError error) {
													ClipsDBHelper.getInstance(LoginActivityLayout.this).insertSingleList(dBClip);
												}

											});
										}

										@Override
										public void onError(AdxDataError error) { 
											ClipsDBHelper.getInstance(LoginActivityLayout.this).insertSingleList(dBClip);
										}
									});

								} 
								else if(dBClip.getActionType().equalsIgnoreCase("MODIFIED"))
								{
									ClipsDBHelper.getInstance(LoginActivityLayout.this).getAllUserClipsWithById(dBClip.getId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											// A modified clip updates the store with the whole
											// clip collection from the metadata, not only this
											// clip.
											ClipsDBHelper.getInstance(LoginActivityLayout.this).updateClip(mMetaData.getCollectionOfUserClips());
										}

										@Override
										public void onError(AdxDataError error) {
											ClipsDBHelper.getInstance(LoginActivityLayout.this).insertSingleList(dBClip);
										}

									});

								}
								else if(dBClip.getActionType().equalsIgnoreCase("DELETED"))
								{
									ClipsDBHelper.getInstance(LoginActivityLayout.this).getAllUserClipsWithById(dBClip.getId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											ClipsDBHelper.getInstance(LoginActivityLayout.this).deleteSingleClip(dBClip);
										}

										@Override
										public void onError(AdxDataError error) {
										}
									});
								}
							}
						}
						if(mMetaData.getContainerDtos()!=null && mMetaData.getContainerDtos().size()>0)
						{
							mUpdatedContainer = mMetaData.getContainerDtos();
							for (final ContainerDto containerDto : mUpdatedContainer) {

								List<ContainerDto_> containerItemList = containerDto.getContainerDtos();
								for (final ContainerDto_ containerDto_: containerItemList) {

									// For an added container, nothing is inserted when the
									// per-user lookup fails; only a successful per-user lookup
									// followed by a failed by-id lookup inserts it.
									if (containerDto_.getActionType().equalsIgnoreCase("ADDED")) {

										ContainerDBHelper.getInstance(LoginActivityLayout.this).getContainerByUserName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object adxBusinessObject) {

												ContainerDBHelper.getInstance(LoginActivityLayout.this).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(Object adxBusinessObject) {

													}

													@Override
													public void onError(AdxDataError error) {
														ContainerDBHelper.getInstance(LoginActivityLayout.this).insertContainer( containerDto_);
													}
												});
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

									} 
									else if(containerDto_.getActionType().equalsIgnoreCase("MODIFIED"))
									{
										ContainerDBHelper.getInstance(LoginActivityLayout.this).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {

												ContainerDBHelper.getInstance(LoginActivityLayout.this).updateContainer( containerDto_);
											}

											@Override
											public void onError(AdxDataError error) {
												ContainerDBHelper.getInstance(LoginActivityLayout.this).insertContainer( containerDto_);
											}
										});	
									}
									else if(containerDto_.getActionType().equalsIgnoreCase("DELETED"))
									{

										ContainerDBHelper.getInstance(LoginActivityLayout.this).getContainerById(containerDto_.getValidObjectId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {

												ContainerDBHelper.getInstance(LoginActivityLayout.this).deleteContainer( containerDto_);
											}

											@Override
											public void onError(AdxDataError error) {
											}
										});

									}	
								}
							}	
						}
						if(mMetaData.getDocumentDtos()!=null && mMetaData.getDocumentDtos().size()>0 )
						{
							mUpdatedDocumentDtos = mMetaData.getDocumentDtos();
							for (final DocumentDto documentDto : mUpdatedDocumentDtos) {
								if (documentDto.getActionType().equalsIgnoreCase("ADDED")) {

									DocumentDBHelper.getInstance(LoginActivityLayout.this).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {

										}

										@Override
										public void onError(AdxDataError error) {
											DocumentDBHelper.getInstance(LoginActivityLayout.this).insertDocument(documentDto);
										}
									});

									// An added favourite whose encrypted copy is missing from the
									// favourites folder for its folder id is downloaded there for
									// offline use.
									if(documentDto.isFavourite())
									{
										File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString()+File.separator+documentDto.getFolderId());
										File encFile = new File(enncryptedFilePath + File.separator +  FilesUtility.getFileName(documentDto));
										if(!encFile.exists())
										{
											// favorite as offline
											new DownloadFileAyncTask(LoginActivityLayout.this, null, SDFolderNames.FAVORITS_FOLDER, true).execute(documentDto);
										}
									}
									// The thumbnail is inserted for every added document, whatever
									// the result of the asynchronous existence check.
									ThumNail.getInstance(LoginActivityLayout.this).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());

								} 
								else if(documentDto.getActionType().equalsIgnoreCase("MODIFIED"))
								{
									DocumentDBHelper.getInstance(LoginActivityLayout.this).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											DocumentDBHelper.getInstance(LoginActivityLayout.this).updateDocument(documentDto);
										}

										@Override
										public void onError(AdxDataError error) {
											DocumentDBHelper.getInstance(LoginActivityLayout.this).insertDocument(documentDto);
										}
									});	
								}
								else if(documentDto.getActionType().equalsIgnoreCase("DELETED"))
								{
									DocumentDBHelper.getInstance(LoginActivityLayout.this).getDocumentsById(documentDto.getValidObjectId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {

											DocumentDBHelper.getInstance(LoginActivityLayout.this).deleteDocument(documentDto);
										}

										@Override
										public void onError(AdxDataError error) {

										}
									});	

								}		
							}
						}

						if(mMetaData.getCollectionOfCoordinate()!=null )
						{
							List<PhysicalCoordinateDto> physicalCoordinateDtoList = mMetaData.getCollectionOfCoordinate().getPhysicalCoordinateDtos();

							if(physicalCoordinateDtoList.size()>0)
							{
								// Only the first coordinate group of the collection is processed;
								// its inner list carries the action types.
								PhysicalCoordinateDto physicalCoordinateDto = physicalCoordinateDtoList.get(0);

								List<PhysicalCoordinateDto_> PhysicalCoordinateDto_List = physicalCoordinateDto.getPhysicalCoordinateDtos();

								for (final PhysicalCoordinateDto_ physicalCoordinateDto_ : PhysicalCoordinateDto_List) 
								{
									if (physicalCoordinateDto_.getActionType().equalsIgnoreCase("ADDED")) 
									{
										LocationDBHelper.getInstance(LoginActivityLayout.this).fetchPhysicalCoordinatesByName(TouchDoxApplication.getmUserName(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {

												LocationDBHelper.getInstance(LoginActivityLayout.this).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {

													}

													@Override
													public void onError(AdxDataError error) {
														LocationDBHelper.getInstance(LoginActivityLayout.this).insertSingleLocation(physicalCoordinateDto_);
													}
												});
											}

											@Override
											public void onError(AdxDataError error) {
												LocationDBHelper.getInstance(LoginActivityLayout.this).insertSingleLocation(physicalCoordinateDto_);
											}
										});

									} 
									else if(physicalCoordinateDto_.getActionType().equalsIgnoreCase("MODIFIED"))
									{
										LocationDBHelper.getInstance(LoginActivityLayout.this).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {

												// A modified location updates the store with the
												// whole coordinate collection.
												LocationDBHelper.getInstance(LoginActivityLayout.this).updateLocation(mMetaData.getCollectionOfCoordinate());
											}

											@Override
											public void onError(AdxDataError error) {
												LocationDBHelper.getInstance(LoginActivityLayout.this).insertSingleLocation(physicalCoordinateDto_);
											}
										});	
									}
									else if(physicalCoordinateDto_.getActionType().equalsIgnoreCase("DELETED"))
									{
										LocationDBHelper.getInstance(LoginActivityLayout.this).fetchPhysicalCoordinatesById(physicalCoordinateDto_.getValidObjectId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												LocationDBHelper.getInstance(LoginActivityLayout.this).deleteSingleLocation(physicalCoordinateDto_);
											}

											@Override
											public void onError(AdxDataError error) {

											}
										});
									}		
								}
							}		
						}

						if(mMetaData.getRegisterEmailAddressDto()!=null)
						{
							mUpdatedRegisteredEmailAddress = mMetaData.getRegisterEmailAddressDto();

							List<RegisterEmailAddressListDto> regEmailList = mUpdatedRegisteredEmailAddress.getRegisterEmailAddressListDto();

							for (final RegisterEmailAddressListDto updatedEmail : regEmailList) 
							{
								// Registered email addresses support only ADDED and DELETED, keyed
								// by email id.
								if (updatedEmail.getActionType().equalsIgnoreCase("ADDED")) 
								{
									AutoDoxDBHelper.getInstance(LoginActivityLayout.this).getUserAutoDoxListByEmail(updatedEmail.getEmailId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {

										}

										@Override
										public void onError(AdxDataError error) {
											AutoDoxDBHelper.getInstance(LoginActivityLayout.this).insertUserAutoDoxList(updatedEmail);
										}
									});

								} 
								else if(updatedEmail.getActionType().equalsIgnoreCase("DELETED"))
								{
									AutoDoxDBHelper.getInstance(LoginActivityLayout.this).getUserAutoDoxListByEmail(updatedEmail.getEmailId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											AutoDoxDBHelper.getInstance(LoginActivityLayout.this).deleteRegisterEmailAddressListDto(updatedEmail);
										}

										@Override
										public void onError(AdxDataError error) {

										}
									});
								}		
							}				
						}
						if(mMetaData.getTagDtos()!=null && mMetaData.getTagDtos().size()>0)
						{
							mUpdatedTags = mMetaData.getTagDtos();
							for (final TagDto updateTags : mUpdatedTags) {

								if (updateTags.getActionType().equalsIgnoreCase("ADDED")) 
								{
									TagDBHelper.getInstance(LoginActivityLayout.this).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {

										}

										@Override
										public void onError(AdxDataError error) {
											TagDBHelper.getInstance(LoginActivityLayout.this).insertTag(0l,updateTags.getDocumentId(),updateTags.getName());

										}
									});

								} 
								else if(updateTags.getActionType().equalsIgnoreCase("MODIFIED"))
								{
									TagDBHelper.getInstance(LoginActivityLayout.this).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											TagDBHelper.getInstance(LoginActivityLayout.this).updateTag(updateTags.getDocumentId(),updateTags.getName());
										}

										@Override
										public void onError(AdxDataError error) {
											TagDBHelper.getInstance(LoginActivityLayout.this).insertTag(0l,updateTags.getDocumentId(),updateTags.getName());
										}
									});
									// This update runs straight away for every modified tag, in
									// addition to the update or insert made in the callback above.
									TagDBHelper.getInstance(LoginActivityLayout.this).updateTag(updateTags.getDocumentId(),updateTags.getName());

								}
								else if(updateTags.getActionType().equalsIgnoreCase("DELETED"))
								{
									TagDBHelper.getInstance(LoginActivityLayout.this).getTagsByDocumentId(updateTags.getDocumentId(), new IAdxDataManagerCallback() {

										@Override
										public void onSuccess(Object adxBusinessObject) {
											TagDBHelper.getInstance(LoginActivityLayout.this).deleteTag(updateTags.getDocumentId(),updateTags.getName());

										}

										@Override
										public void onError(AdxDataError error) {

										}
									});

								}
							}
						}
						if(mMetaData.getCollectionOfAlertDto()!=null)
						{
							CollectionOfAlertDto response=mMetaData.getCollectionOfAlertDto();
							List<AlertDto> alertDtos=response.getAlertDtos();
							if(alertDtos != null)
							{
								for (final AlertDto dto : alertDtos) 
								{ 
									List<AlertDto_> alertDtosItems =dto.getAlertDtos();
									if(alertDtosItems != null){
										for (final AlertDto_ alertDtosItem : alertDtosItems)
										{ 

											if (alertDtosItem.getActionType().equalsIgnoreCase("ADDED")) {

												AlertDBHelper.getInstance(LoginActivityLayout.this).getAlertsByDocumentId(alertDtosItem.getDocumentId(), new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(Object adxBusinessObject) {

													}

													@Override
													public void onError(AdxDataError error) {
														// Alert actions are checked per item, but the
														// insert, update and delete calls all receive the
														// whole alert collection.
														AlertDBHelper.getInstance(LoginActivityLayout.this).insertAlertsByTypeQuery(LoginActivityLayout.this, response);

													}
												});

											} else if (alertDtosItem.getActionType().equalsIgnoreCase("MODIFIED")) {


												AlertDBHelper.getInstance(LoginActivityLayout.this).getAlertsByDocumentId(alertDtosItem.getDocumentId(), new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(Object adxBusinessObject) {
														AlertDBHelper.getInstance(LoginActivityLayout.this).updateAlerts(response);
													}

													@Override
													public void onError(AdxDataError error) {
														AlertDBHelper.getInstance(LoginActivityLayout.this).insertAlertsByTypeQuery(LoginActivityLayout.this, response);
													}
												});
											} else if (alertDtosItem.getActionType().equalsIgnoreCase("DELETED")) {

												AlertDBHelper.getInstance(LoginActivityLayout.this).getAlertsByDocumentId(alertDtosItem.getDocumentId(), new IAdxDataManagerCallback() {

													@Override
													public void onSuccess(Object adxBusinessObject) {
														AlertDBHelper.getInstance(LoginActivityLayout.this).deleteAlerts(response);

													}

													@Override
													public void onError(AdxDataError error) {

													}
												});
											}		
										}
									}
								}
							}
						}
						// Recycle-bin entries are keyed by getId, not by getValidObjectId, and
						// support only ADDED and DELETED.
						if(mMetaData.getDocumentRecyleBinDto()!= null)
						{
							DocumentRecyleBinDto docDeleted =mMetaData.getDocumentRecyleBinDto();
							List<InactiveDocumantDtos> updateInActDoc= docDeleted.getInactiveDocumentDtos();
							for (InactiveDocumantDtos intDocDto : updateInActDoc) 
							{
								List<DocumentDto> upDelDocList = intDocDto.getInactiveDocumentDtos();
								for (final DocumentDto upDelDoc : upDelDocList) 
								{
									if(upDelDoc.getActionType().equalsIgnoreCase("ADDED"))
									{
										DeletedDocumnetDBHelper.getInstance(LoginActivityLayout.this).getDeletedDocumentsById(upDelDoc.getId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {

											}

											@Override
											public void onError(AdxDataError error) {

												DeletedDocumnetDBHelper.getInstance(LoginActivityLayout.this).insertDocument(upDelDoc);
											}
										});


									}

									else if(upDelDoc.getActionType().equalsIgnoreCase("DELETED"))
									{
										DeletedDocumnetDBHelper.getInstance(LoginActivityLayout.this).getDeletedDocumentsById(upDelDoc.getId(), new IAdxDataManagerCallback() {

											@Override
											public void onSuccess(Object adxBusinessObject) {
												DeletedDocumnetDBHelper.getInstance(LoginActivityLayout.this).deletedDoc(upDelDoc);
											}

											@Override
											public void onError(AdxDataError error) {

											}
										});	

									}	
								}	
							}
						}
						// A pricing plan is inserted for ADDED and updated for MODIFIED; any other
						// action type is ignored.
						if(mMetaData.getPricingPlanDto()!=null )
						{
							if(mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("ADDED"))
							{
								PricingPlanDBHelper.getInstance(LoginActivityLayout.this).insertPricingPlan(mMetaData.getPricingPlanDto());
							}
							else if(mMetaData.getPricingPlanDto().getActionType().equalsIgnoreCase("MODIFIED"))
							{
								PricingPlanDBHelper.getInstance(LoginActivityLayout.this).updatePricingPlan(mMetaData.getPricingPlanDto());
							}
						}
						if(mMetaData.getUpdateCount()!=null)
						{
							mUpdatedCount=mMetaData.getUpdateCount();
						}

						// Storing the new count makes the next call to this method ask only for
						// changes after it.
						if(mMetaData.getUpdateCount()>0)
						{
							TouchDoxApplication.setUpdateCount(mMetaData.getUpdateCount());
							System.out.println("UpdateCount is ::::"+TouchDoxApplication.getUpdateCount());
						}
					}

					// These full fetches run even when the update count is zero.
					mUtils.fetchUserCompleteDocumentsAndFolders();
					mUtils.fetchUserClips();
					mUtils.fetchUserLocations(null);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void ,ResponseFetchUserMetaData> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchUserMetaData>(callbackInterface, restParams);
		asyncTask.execute();

	}
	/**
	 * Loads the nominee record and the user names whose folders this nominee may see. It collects
	 * matching container and bin ids, then chains into folderPermission and
	 * updateFolderPermission. A result that is not a ResponseFindNomineeById skips the chain and
	 * creates the account directly.
	 */
	private void fetchNomineeById() {

		Object[] restParams = new Object[10];

		restParams[0] ="/subaccounts/findNomineeById/"+TouchDoxApplication.getNomineeId();
		restParams[1] = TouchDoxApplication.getmUserName();
		restParams[2] = "GET";
		restParams[3] = ResponseFindNomineeById.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindNomineeById)
				{
					if (((ResponseFindNomineeById) result).getNomineeDto() != null)
					{
						mUserNameList = ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission();
						mUserNomineeListDtos=((ResponseFindNomineeById) result).getNomineeDto().getUserDocumentWithMasterBinDto();

						// Only the first container group and the first uncategorized bin group are
						// searched. An item matches when its owner name equals, with case, any
						// name in the permission list.
						mContainer = mUserNomineeListDtos.getContainerDtos().get(0).getContainerDtos();

						// Example: containers owned by A, B and A with a permission list of [A]
						// add the first and third container ids. The list is not deduplicated, so
						// a repeated name in the permission list adds the same id twice.
						for (ContainerDto_ containerDto_ : mContainer) {
							for (String namePermission : mUserNameList) {
								if(containerDto_.getUserName().equals(namePermission))
								{
									mContainerId.add(containerDto_.getId());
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

						// ownerName ends up as the last name in the permission list, and every
						// permission entry below uses that single owner.
						for (String own : ((ResponseFindNomineeById) result).getNomineeDto().getUserNamesforPermission()) {
							ownerName=own;
							Log.d("Ownername","" +ownerName);
						}
						folderPermission();
					}
				} 
				else
				{				
					mUtils.createOneBoxAccount(LoginActivityLayout.this);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void ,ResponseFindNomineeById> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindNomineeById>(callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * Builds one read-only entry (read true, write and upload false) per collected container id
	 * and per uncategorized bin id, receiving user being the current session user, then sends
	 * them.
	 */
	protected  void folderPermission() {

		for (Integer contner : mContainerId) {
			Long l=(long) contner;
			if(contner!=null)
			{
				permissionDto= new PermissionAssignmentDto();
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
			if(UnConter != null)
			{
				permissionDto= new PermissionAssignmentDto();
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
				// The account is created whatever the server replies, so a failed permission
				// update does not block sign-up.
				if (result != null && (result.toString()).equalsIgnoreCase("true")) {
					mUtils.createOneBoxAccount(LoginActivityLayout.this);
				}
				else {
					mUtils.createOneBoxAccount(LoginActivityLayout.this);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestGetPermission, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestGetPermission, String>(callbackInterface, paramsForAsync);
		restAsynTask.execute();

	}

	private void attmptLogin(final String userName, final String password) 
	{
		// The non-cancelable progress dialog stays up until onLoginSuccess or an error branch
		// dismisses it.
		mDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		mDialog.setMessage(getString(R.string.dialog_msg_secure_sigin));

		mDialog.show();
		mDialog.setCancelable(false);

		if(NetworkUtility.isNetworkConnected(getApplicationContext())) 
		{


			System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"+TouchDoxApplication.isFirstTimeSignIn());
			System.out.println("TextUtilities.isSignup():::::::"+TextUtilities.isSignup());
			System.out.println("TouchDoxApplication.Username::::::::"+TouchDoxApplication.getmUserName());
			// Signing in with a different name than the current session resets the first sign-in,
			// paid and space-over flags. For the same name, both remaining branches mark it as not
			// first.
			if(!(userName.equalsIgnoreCase(TouchDoxApplication.getmUserName())))
			{
				System.out.println("TouchDoxApplication.isFirstTimeSignIn()::::::::"+TouchDoxApplication.isFirstTimeSignIn());
				TouchDoxApplication.setFirstTimeSignIn(true);
				TouchDoxApplication.setPaid(false);
				TouchDoxApplication.setSpaceOver(false);

			}

			else if (TextUtilities.isSignup()) 
			{
				TouchDoxApplication.setFirstTimeSignIn(false);	
			}
			else
			{
				TouchDoxApplication.setFirstTimeSignIn(false);

			}

			// The plain password is sent online; only the offline branch below hashes it before
			// the local check.
			RequestAuthLogin authLogin = new RequestAuthLogin(userName, password, "MOBILEAPI", true);
			Log.d("MTK", "METHOD START : attemptLogin()");

			IAdxDataManager loginDataManager = AdxDataManagerFactory.getAdxDataManager(LoginActivityLayout.this, AdxDataRequestType.ONLINE_ONLY);

			if(loginDataManager!=null){

				loginDataManager.getLoginHelper().login(this, authLogin, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {
						TouchDoxApplication.setLoggedIn(true);

						TouchDoxApplication.setmPassword(password);

						// The previous login record is read before it is replaced, so the
						// two-factor check below looks at the last stored login, not at this one.
						LoginAuthBO existLoginAuthBo = LoginDBHelper.getInstance(LoginActivityLayout.this).getLoginData();

						// A different user's record triggers removeAllData on MyDox data before
						// the new login is stored. For the same user only the login record is
						// replaced.
						if(existLoginAuthBo != null && (!(existLoginAuthBo.getUserName().equals(userName))))
						{
							LoginDBHelper.getInstance(LoginActivityLayout.this).removeLoginData(LoginActivityLayout.this);
							MyDoxDBHelper.getInstance(LoginActivityLayout.this).removeAllData();
							LoginDBHelper.getInstance(LoginActivityLayout.this).insertLoginData(LoginActivityLayout.this,(LoginAuthBO) adxBusinessObject);
						}
						else {
							LoginDBHelper.getInstance(LoginActivityLayout.this).removeLoginData(LoginActivityLayout.this);
							LoginDBHelper.getInstance(LoginActivityLayout.this).insertLoginData(LoginActivityLayout.this,(LoginAuthBO) adxBusinessObject);
						}

						// Every branch below calls onLoginSuccess with a name equal to userName;
						// they differ only in which variable supplies it.
						if(existLoginAuthBo != null && existLoginAuthBo.isTwoFactor())//TwoFactorEnabled
						{
							onLoginSuccess(adxBusinessObject,userName);
						}
						else if(TouchDoxApplication.getmUserName()!=null)
						{
							if(userName.equals(TouchDoxApplication.getmUserName()))
							{
								onLoginSuccess(adxBusinessObject,TouchDoxApplication.getmUserName());
							}
							else
							{
								onLoginSuccess(adxBusinessObject,userName);
							}

						}
						else
						{
							onLoginSuccess(adxBusinessObject,userName);
						}
					}

					@Override
					public void onError(AdxDataError error) 
					{	
						Log.d("MTK", "INFO : onError()=" + error);
						// An unauthorized error shows the server's message in an alert, and any
						// other error shows a generic toast; both dismiss the progress dialog.
						if(error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE){


							TextUtilities.showAlertDialog_custom(LoginActivityLayout.this , error.getErrorMessage(), getString(R.string.incorrect_passwrd));

							if (mDialog != null)
							{
								mDialog.dismiss();
							}
						}
						else
						{
							TextUtilities.showSuperToast(LoginActivityLayout.this, LoginActivityLayout.this.getResources().getString(R.string.error_occured), 2000);
							if (mDialog != null)
							{
								mDialog.dismiss();
							}
						}

					}
				});
			}
		
	}else {

		SharedPreferences preferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		String oldUserName = preferences.getString(getString(R.string.username), "");
		String oldEmailAddress = preferences.getString(getString(R.string.email), "");
		
		// Offline login is tried only when the typed text matches the stored user name or stored
		// email, ignoring case; anything else gets the connectivity alert.
		if(oldUserName.equalsIgnoreCase(userName) || oldEmailAddress.equalsIgnoreCase(userName))
		{
			// The password is hashed with computeSHAHash, so the local helper compares it in the
			// same form the OTP path stores.
			String hashPass = computeSHAHash(password);
			RequestAuthLogin authLogin = new RequestAuthLogin(userName, hashPass, "MOBILEAPI",true);
			LoginDBHelper.getInstance(this).login(this, authLogin, new IAdxDataManagerCallback() 
			{

				@Override
				public void onSuccess(Object adxBusinessObject)
				{
					LoginAuthBO existLoginAuthBo = LoginDBHelper.getInstance(LoginActivityLayout.this).getLoginData();

					// Offline success is accepted only for a paid user. An unpaid user sees the
					// connectivity alert and stays on the login screen.
					if (TouchDoxApplication.isPaid()) 
					{			
						TouchDoxApplication.setLoggedIn(true);
						TouchDoxApplication.setFirstTimeSignIn(false);

						onLoginSuccess(adxBusinessObject,existLoginAuthBo.getUserName());

					}
					else
					{
						TextUtilities.showAlertDialog_custom(LoginActivityLayout.this, LoginActivityLayout.this.getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity), getString(R.string.incorrect_passwrd));
						if (mDialog != null)
						{
							mDialog.dismiss();
						}
					}				

				}
				@Override
				public void onError(AdxDataError error) 
				{
					Log.d("MTK", "INFO : onError()=" + error);
					if(error.getErrorCode() == AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE){
						TextUtilities.showAlertDialog_custom(LoginActivityLayout.this , error.getErrorMessage(), getString(R.string.incorrect_passwrd));
						if (mDialog != null){
							mDialog.dismiss();
						}
					}
					else
					{
						TextUtilities.showSuperToast(LoginActivityLayout.this, LoginActivityLayout.this.getResources().getString(R.string.error_occured), 2000);
						if (mDialog != null){
							mDialog.dismiss();
						}
					}
				}
			});
		}
		else
		{
			TextUtilities.showAlertDialog_custom(LoginActivityLayout.this, LoginActivityLayout.this.getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity), getString(R.string.incorrect_passwrd));
			if (mDialog != null)
			{
				mDialog.dismiss();
			}
		}

	}
}

/**
 * Hashes the password's ASCII bytes with SHA-1 and returns the digest as Base64 text through
 * convertToHex. The result is also kept in SHAHash.
 */
public String computeSHAHash(String password)
{
	MessageDigest mdSha1 = null;
	try
	{
		mdSha1 = MessageDigest.getInstance("SHA-1");
	}
	catch(NoSuchAlgorithmException e)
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
	// SHA-1 always yields 20 bytes. Base64 turns them into 28 characters, seven groups of four
	// with one padding character, before the newline added by flag 0.
	byte[] data = mdSha1.digest();

	try {
		this.SHAHash = convertToHex(data);
	} catch (IOException e) {
		e.printStackTrace();
	}

	return SHAHash;
}
/**
 * Despite its name, this returns Base64 text of the bytes encoded with NO_OPTIONS; the
 * StringBuffer only copies that string.
 */
private static String convertToHex(byte[] data) throws IOException
{
	StringBuffer sb = new StringBuffer();
	String hex = Base64.encodeToString(
			data,
			0,
			data.length,
			NO_OPTIONS);
	sb.append(hex);
	return sb.toString();
}

/**
 * Asks the server whether the current user is paid. It stores the Boolean reply in
 * TouchDoxApplication, in the static isPayd and under IS_PAID_USER in the default preferences.
 */
private void checkPaidUser() {

	Log.d("MTK", "METHOD START : checkPaidUser()");

	Object[] params = new Object[10];
	params[0] = "/userProfile/checkPaidUser";
	params[1] = new RequestCheckPaidUser(TouchDoxApplication.getmUserName());
	params[2] = "POST";
	params[3] = String.class;
	params[5] = "application/json";
	params[6] = "application/json";
	params[7] = TouchDoxApplication.getmToken();
	params[9] = "";

	// The data manager is requested with OFFLINE_ONLY, and its user helper receives the prepared
	// parameter array.
	IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(this	, AdxDataRequestType.OFFLINE_ONLY);
	if(onlineOnlyDataManager!=null)
	{
		onlineOnlyDataManager.getUserHelper().checkPaidUser(params, new IAdxDataManagerCallback() {

			@Override
			public void onSuccess(Object adxBusinessObject) {

				Log.d("MTK", "INFO : onSuccess()="+adxBusinessObject);

				// The result is cast to Boolean, so the helper must deliver a Boolean on success.
				if((Boolean )adxBusinessObject){
					TouchDoxApplication.setPaid(true);
				}
				else
				{
					TouchDoxApplication.setPaid(false);
				}
				boolean isPaidUser = (Boolean ) adxBusinessObject;
				if ((Boolean ) adxBusinessObject)
				{
					setPayd(true);
					Log.d("isPaUser", "" + isPayd);
					Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());


				} else {
					setPayd(false);
					Log.d("isPaUser", "" + isPayd);

				}


				// IS_PAID_USER sits in the default preferences, which attemptOTPLogin clears when
				// another user signs in.
				SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("IS_PAID_USER", isPaidUser);
				editor.commit();

			}


			@Override
			public void onError(AdxDataError error) {



				Log.d("MTK", "INFO : onError()="+error);
				Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
			}
		});
	}
}

/**
 * Forgot password screen
 */
private void forgotPassword() {
	Intent intent = new Intent(LoginActivityLayout.this, ForgotPasswordActivity.class);

	TouchDoxApplication.setQuickUpload(false);
	// FORGOT_PASSWORD comes back to onActivityResult, which has no case for it.
	startActivityForResult(intent, FORGOT_PASSWORD);
	overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
}

/**
 * Sign up
 */
private void moveToSignup() {

	// Sign-up clears the quick-upload flag so that a later login takes the normal path.
	Intent intent = new Intent(LoginActivityLayout.this, SignUpActivity.class);

	TouchDoxApplication.setQuickUpload(false);
	startActivity(intent);
	overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
}

/**
 * @see android.app.Activity#dispatchTouchEvent(android.view.MotionEvent)
 */
@Override
public boolean dispatchTouchEvent(MotionEvent ev) {
	// Views get the event first through super, but the returned value is whatever the gesture
	// detector reports.
	super.dispatchTouchEvent(ev);
	return mSwipeListener.onTouchEvent(ev);
}

/**
 * Screen change
 */
private void showProgress(int position) {
	// Checks the radio button for pages 0 to 3 and makes it unclickable; position 4, the last
	// page, matches no button and changes nothing.
	switch (position) {
	case 0:
		((RadioButton) findViewById(R.id.rb0)).setChecked(true);
		((RadioButton) findViewById(R.id.rb0)).setClickable(false);
		break;
	case 1:
		((RadioButton) findViewById(R.id.rb1)).setChecked(true);
		((RadioButton) findViewById(R.id.rb1)).setClickable(false);
		break;
	case 2:
		((RadioButton) findViewById(R.id.rb2)).setChecked(true);
		((RadioButton) findViewById(R.id.rb2)).setClickable(false);
		break;
	case 3:
		((RadioButton) findViewById(R.id.rb3)).setChecked(true);
		((RadioButton) findViewById(R.id.rb3)).setClickable(false);
		break;
	default:
		break;
	}
}

public void gcm(){
	// GCMRegistrar returns an empty id when the device is not registered. A first sign-in with an
	// existing registration unregisters it locally and on the server.
	String regId = GCMRegistrar.getRegistrationId(this);
	if(!regId.equals("") && TouchDoxApplication.isFirstTimeSignIn())
	{
		GCMRegistrar.unregister(getApplicationContext());
		GCMIntentService.unregisteredOnServer(getApplicationContext(), regId);	
	}
}

/**
 * Swipe listener listen to view change
 */
private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A right-moving fling longer than 100 pixels goes back one page on both flippers, and a
		// left-moving one goes forward. Example: a move from x=300 to x=150 is 150 pixels
		// leftward, so the next page shows.
		if ((e2.getX() - e1.getX()) > THRESHOLD_VALUE) 
		{
			if (mCurrentScreen > 0) 
			{
				mViewFlipper.showPrevious();
				mViewFlipper2.showPrevious();
				TextUtilities.writeLog("previous");
				mCurrentScreen--;
				// mCurrentScreen stays between 0 and 4, so the modulo leaves it unchanged.
				showProgress(mCurrentScreen % 5);
			}
		} 
		else if ((e1.getX() - e2.getX()) > THRESHOLD_VALUE) 
		{
			// Forward stops at page 4, so both flippers stop together on the fifth page.
			if (mCurrentScreen < 4) 
			{
				mViewFlipper.showNext();
				mViewFlipper2.showNext();
				TextUtilities.writeLog("next");
				mCurrentScreen++;
				showProgress(mCurrentScreen % 5);
			}
		} 
		else 
		{
			// Flings shorter than the threshold in both directions are passed to the default
			// handler, which does not consume them.
			return super.onFling(e1, e2, velocityX, velocityY);
		}
		return true;
	}
}
}
