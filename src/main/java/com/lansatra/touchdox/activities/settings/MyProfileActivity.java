/*
 * Shows and edits the signed-in user's profile, storage usage, pricing plan and profile picture.
 * onCreate wires the views and then starts asynchronous loads of the profile, usage, plan and
 * three enumeration lists (countries, country codes, professions); their callbacks fill fields
 * that the form and the picker read later. A ViewFlipper switches between the form and one shared
 * picker list whose contents depend on which selector row opened it. Saving runs a chain:
 * attemptUpdateProfile checks the form locally, validateEmail and validateMobile ask the server
 * about changed values and may ask for a password, and updateProfile posts the update and finishes
 * on a 2xx status. A newly picked photo is shown at once, the old profile-image document is
 * removed locally and on the server, the file is uploaded as multipart, and the stored document is
 * fetched back into the local database.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserProfileDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.Enumeration;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestDeleteDocument;
import com.lansatra.touchdox.dto.RequestGetUserProfile;
import com.lansatra.touchdox.dto.RequestUpdateUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeCountryCode;
import com.lansatra.touchdox.dto.ResponseFetchEnumerationByTypeProfession;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.lansatra.touchdox.dto.ResponseUserProfileFetchEnumerationCountry;
import com.welravik.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.dto.UserSignUpDto;
import com.welravik.dto.UserUsageStatisticsDto;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.TextDrawable;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyProfileActivity class which is used to retrieve data of user profile and user
 * usage stratigies in order to display them on the screen.
 * 
 * @category MyProfile
 */
@SuppressWarnings("deprecation")
public class MyProfileActivity extends BaseActivity {
	/**
	 * Index into mCountryProfessionList of the last tapped picker row; only the item click
	 * listener writes it.
	 */
	private int mSelectedCountryPosition;
	private ImageButton mBackButton, mActionButton;
	private TextView mTVUsername, mTVSpaceUsage, mTVCountryCode, mTVTotalSpace,
			mTVProfession;
	private EditText mETFirstName, mETLastName, mETPhoneNumber, mETEmail;
	/**
	 * Country code and profession chosen in the picker or derived from the loaded profile;
	 * updateProfile sends the code's description as the phone prefix and the profession as is.
	 */
	private Enumeration mSelectedCountryCode, mSelectedProfession;
	/**
	 * Single backing list for CountriesListAdapter; each selector row clears it and copies in one
	 * of the three source lists, so the picker shows countries, codes or professions depending on
	 * the row that opened it.
	 */
	private List<Enumeration> mCountryProfessionList;
	/**
	 * Source lists filled by the fetch callbacks with addAll; until a fetch returns they are empty
	 * and the matching selector row shows a please-wait toast instead of opening the picker.
	 */
	private List<Enumeration> mListCountryCodes, mListCountries,
			mListProfession;
	private TextUtilities mUtils;
	private TextView mTVDOB;
	/**
	 * Set from the server's answer in validateEmail and validateMobile.
	 */
	private boolean isMobileValid;
	private boolean isEmailValid;
	public TextView mTVCountries;
	public ListView mSelectionLV;
	private String ownerName;
	/**
	 * Holds the form and the picker (child ll_selection_list); showNext opens the picker,
	 * showPrevious returns to the form.
	 */
	private ViewFlipper mViewFlipper;
	private TextView mTVSelectionMessage;
	protected CountriesListAdapter mCountriesListAdapter;
	/**
	 * Profile last loaded from the server or the local database; initValues fills the form from
	 * it, the validators compare edits against it, and updateProfile uses its sign-up DTO as the
	 * base of the update request.
	 */
	private ResponseGetUserProfile mGetUserProfile;
	/**
	 * Country sent with an update; updateProfile builds no request while this is null.
	 */
	private Enumeration mSelectedCountry;
	private MyAccountOnClickListener mClickListener;
	/**
	 * Set to the primary account user id after a photo is picked, only when that id is positive.
	 */
	String filename;
	/**
	 * Gallery constand
	 */
	private final int SELECT_PHOTO = 1;
	/**
	 * Camera constand
	 */
	private final int TAKE_PHOTO = 2;
	private String pricingPlan;
	/**
	 * One SuperToast shared by every validation message; it is created in the
	 * MyAccountOnClickListener constructor, so that listener must exist before any save or
	 * selector click, and each use dismisses a showing toast first so messages replace each other.
	 */
	private SuperToast toast;
	public static final String UPLOAD_KEY = "image";
	/**
	 * Relative endpoint handed to the REST task by profileImageUpload.
	 */
	public static final String URL_UPLOAD_PROFILE_PIC = "/userProfile/uploadImage";
	private Bitmap bitmap;
	private String mAccountPrice;
	private ImageView image, imageView;
	private List<PermissionAssignmentDto> permissions = new ArrayList<>();
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<>();
	private List<ContainerDto_> mContainer = new ArrayList<>();
	private List<Integer> mContainerId = new ArrayList<>();
	private List<Long> mUnContainerId = new ArrayList<>();

	/**
	 * Server-relative path of the profile image, taken from application state in onCreate and
	 * appended to the server base URL by fetchProfileImage and FetchFileAsyncTask2.
	 */
	private String mProfileImagePath = null;
	private ResponseFetchPricingPlan responseFetchPricingPlan;
	private PermissionAssignmentDto permissionDto;
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private static Bitmap Image = null;
	/**
	 * Starts as an empty DocumentDto; deleteProfileImage overwrites it with the last local
	 * document found under the profile-image name and uses its physical uid for the server delete.
	 */
	private DocumentDto mDoc = new DocumentDto();
	/**
	 * Holds the single path of the latest picked image; onActivityResult clears and refills it,
	 * and uploadFile reads it as the file list.
	 */
	private ArrayList<String> mListOfImagePaths = new ArrayList<String>();
	
	@Override
	/**
	 * onCreate implementation of Activity life cycle to set and initialize
	 * view, fetch profile, and define listners.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// Layout must be set before any findViewById below.
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("MyProfileActivity start");
		setContentView(R.layout.new_my_profile_layout);

		System.out.println("SessionTimeOut::::::::::"
				+ TouchDoxApplication.getSessionTimeOutInMinute());
		// mUtils is the outer instance for the RestExecAsyncTask and MyRestExexAsyncTaskFirstTime
		// inner classes created later.
		mUtils = new TextUtilities(MyProfileActivity.this);
		mCountriesListAdapter = new CountriesListAdapter();
		// Constructing the listener also creates the shared toast.
		mClickListener = new MyAccountOnClickListener();
		mCountryProfessionList = new ArrayList<Enumeration>();
		mListCountryCodes = new ArrayList<Enumeration>();
		mListCountries = new ArrayList<Enumeration>();
		mListProfession = new ArrayList<Enumeration>();
		mProfileImagePath = TouchDoxApplication.getmProfilePath();
		TextView tvHeading = (TextView) findViewById(R.id.activity_heading);
		tvHeading.setText(TextUtilities
				.getBoldText(getString(R.string.activity_heading_my_account)));
		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		mActionButton = (ImageButton) findViewById(R.id.action_button);
		mActionButton.setVisibility(View.VISIBLE);
		imageView = (ImageView) findViewById(R.id.profilepicround);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showDialog();

			}
		});
		image = (ImageView) findViewById(R.id.profilepic);
		// Letter avatar shown until a real picture is found: a round TextDrawable with the first
		// character of the user name on an orange-yellow circle, e.g. a name starting with "k"
		// shows "k". Tapping it opens the same photo chooser as the round image view.
		String string = TouchDoxApplication.getmUserName();
		if (string != null) {
			TextDrawable drawable = TextDrawable
					.builder()
					.buildRound(
							String.valueOf(TouchDoxApplication.getmUserName()
									.charAt(0)), Color.rgb(253, 185, 20));
			image.setImageDrawable(drawable);
			image.setVisibility(View.VISIBLE);
			image.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showDialog();
				}
			});
		}

		mActionButton.setOnClickListener(mClickListener);
		findViewById(R.id.ll_select_country).setOnClickListener(mClickListener);
		findViewById(R.id.ll_select_country_code).setOnClickListener(
				mClickListener);
		findViewById(R.id.ll_select_profession)
				.setOnClickListener(mClickListener);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mTVSpaceUsage = (TextView) findViewById(R.id.tv_space_usage);
		mTVTotalSpace = (TextView) findViewById(R.id.tv_total_space);
		mViewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		mTVUsername = (TextView) findViewById(R.id.tv_username);
		mETFirstName = (EditText) findViewById(R.id.et_firstname);
		// Both name fields allow at most 32 characters and only letters and spaces; the error
		// these watchers set on the field is read by updateProfile through getError to block a
		// save.
		mETFirstName.addTextChangedListener(new PSTextWatcher(mETFirstName,
				null, false, new MaxLengthWordValidator(
						getString(R.string.not_more_than_32_characters_allowed),
						32), new RegexWordValidator(
						getString(R.string.err_msg_only_letters_space_allowed),
						PSTextWatcherRegex.REGEX_LETTERS_SPACE_ONLY)));
		mETLastName = (EditText) findViewById(R.id.et_lastname);
		mETLastName.addTextChangedListener(new PSTextWatcher(mETLastName, null,
				false, new MaxLengthWordValidator(
						getString(R.string.not_more_than_32_characters_allowed),
						32), new RegexWordValidator(
						getString(R.string.err_msg_only_letters_space_allowed),
						PSTextWatcherRegex.REGEX_LETTERS_SPACE_ONLY)));
		mETEmail = (EditText) findViewById(R.id.et_email);
		mETPhoneNumber = (EditText) findViewById(R.id.et_phonenumber);
		mTVCountries = (TextView) findViewById(R.id.tv_country);
		mTVCountryCode = (TextView) findViewById(R.id.tv_country_code);
		mTVProfession = (TextView) findViewById(R.id.tv_profession);
		mSelectionLV = (ListView) findViewById(R.id.lv_country_proffession);
		mSelectionLV.setAdapter(mCountriesListAdapter);
		mSelectionLV
				.setOnItemClickListener(new CountriesListItemClickListener());
		mTVSelectionMessage = (TextView) findViewById(R.id.tv_select_country_profession);
		mTVDOB = (TextView) findViewById(R.id.tv_dob);
		mTVDOB.setOnClickListener(mClickListener);
		// Offline the form is shown read-only with saving disabled; fetchUserDetails still fills
		// it from the local database.
		if (!NetworkUtility.isNetworkConnected(getApplicationContext())) {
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
		// Looks for a cached picture before the network loads start.
		getprofilepic();

		// Each fetch returns at once and completes in a callback, in no fixed order; this is why
		// country codes are matched to the profile both in initValues and in the country-code
		// callback.
		fetchUserDetails();
		fetchUsageStatistics();
		fetchPricingPlan();
		fetchCountrisList();
		fetchCountryCodesList();
		fetchProfessionsList();
		// Closes the screen with the reverse slide animation.
		mBackButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

	}

	/**
	 * Two-item chooser; the tapped label is compared with the same string resources to start the
	 * camera or the gallery, whose result comes back in onActivityResult.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				MyProfileActivity.this,AlertDialog.THEME_HOLO_LIGHT);
		final String items[] = {
				getResources().getString(R.string.take_photo),
				getResources().getString(R.string.your_photo) };
		builder.setTitle(getResources().getString(R.string.select_profile_photo));
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				String item = items[which];
				if (item.equalsIgnoreCase(getResources().getString(R.string.take_photo))) {
					showCamera();
				} else if (item.equalsIgnoreCase(getResources().getString(R.string.your_photo))) {
					showGallery();
				}
			}
		});
		builder.show();

	}

	/**
	 * ACTION_PICK restricted to image MIME types; the chosen Uri arrives under SELECT_PHOTO.
	 */
	private void showGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, SELECT_PHOTO);
	}

	/**
	 * No EXTRA_OUTPUT is set, so onActivityResult only proceeds when the returned intent carries a
	 * data Uri.
	 */
	private void showCamera() {
		Intent takePhoto = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePhoto, TAKE_PHOTO);
	}

	/**
	 * Looks up local documents named after the primary user id plus ".jpg", e.g. id 42 gives
	 * "42.jpg". For each match the picture is read from the hidden thumbnail folder if present,
	 * hiding the letter avatar; otherwise FetchFileAsyncTask decrypts and downloads it and then
	 * calls showFile.
	 */
	private void getprofilepic() {
		DocumentDBHelper.getInstance(this).getDocumentsByName(
				TouchDoxApplication.getPrimaryAccountUserId() + ".jpg",
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object adxBusinessObject) {
						@SuppressWarnings("unchecked")
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for (DocumentDto docDto : documentDto) {
							// Path is external storage, a dot-prefixed root folder, the thumbnail
							// folder, then the document name.
							File filePath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "."
											+ SDFolderNames.ROOT_FOLDER
													.toString()
											+ File.separator
											+ SDFolderNames.THUM_NAIL.toString()
											+ File.separator
											+ docDto.getName());
							if (filePath.exists()) {
								Drawable drw = BitmapDrawable
										.createFromPath(filePath
												.getAbsolutePath());
								if (image.getVisibility() == View.VISIBLE) {
									image.setVisibility(View.GONE);
								}
								imageView = (ImageView) findViewById(R.id.profilepicround);
								imageView.setVisibility(View.VISIBLE);
								imageView.setImageDrawable(drw);
							} else {
								new FetchFileAsyncTask().execute(docDto);
							}

						}
					}

					// On a lookup error the letter avatar stays.
					@Override
					public void onError(AdxDataError error) {

					}

				});
	}

	public void showFile(DocumentDto docDto) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "TouchDox"
				+ File.separator
				+ docDto.getFolderId()
				+ File.separator
				+ FilesUtility.getFileName(docDto)));
		File filePath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.THUM_NAIL.toString()
				+ File.separator + uri.getLastPathSegment());
		File source = new File(uri.getPath());
		try {
			FileUtils.copyFile(source, filePath);

			Drawable drw = BitmapDrawable.createFromPath(filePath
					.getAbsolutePath());

			if (image.getVisibility() == View.VISIBLE) {
				image.setVisibility(View.GONE);
			}
			imageView = (ImageView) findViewById(R.id.profilepicround);
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageDrawable(drw);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the image at the server base URL plus mProfileImagePath into the round image view.
	 */
	private void fetchProfileImage() {
		new DownloadImageTask(imageView)
				.execute("https://www.docvault.example" + mProfileImagePath);
	}

	/**
	 * Returns the SIM country ISO code upper-cased, e.g. "us" becomes "US", or null if the lookup
	 * throws.
	 */
	private String getCountryZipCode() {
		String CountryZipCode = null;
		try {
			TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			CountryZipCode = manager.getSimCountryIso().toUpperCase();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return CountryZipCode;
	}

	@Override
	/**
	 * To override the device back button and manage functions accordingly.
	 */
	public void onBackPressed() {
		// While the picker is showing, back returns to the form and restores the save button
		// hidden when the picker opened; otherwise it closes the activity.
		if (mViewFlipper.getCurrentView().getId() == R.id.ll_selection_list) {
			mViewFlipper.showPrevious();

			mActionButton.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Single click handler for the save button, the three selector rows and the date-of-birth
	 * field, dispatched by view id; every branch does nothing while offline.
	 */
	private class MyAccountOnClickListener implements OnClickListener {
		public MyAccountOnClickListener() {
			toast = new SuperToast(MyProfileActivity.this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.action_button: {
				// Hides the keyboard before validation so toasts and field errors are visible.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				if (NetworkUtility
						.isNetworkConnected(MyProfileActivity.this.getApplicationContext())) {
					attemptUpdateProfile();
				}
			}
				break;
			case R.id.ll_select_country:
				if (NetworkUtility
						.isNetworkConnected(MyProfileActivity.this.getApplicationContext())) {
					// The picker only opens once the list is loaded. Opening copies the list into
					// the adapter's backing list, flips to the picker, hides the save button so
					// the user must pick or go back, refreshes the adapter and sets the prompt
					// text.
					if (mListCountries.size() > 0) {
						mCountryProfessionList.clear();
						mCountryProfessionList.addAll(mListCountries);
						mViewFlipper.showNext();
						mActionButton.setVisibility(View.INVISIBLE);
						mCountriesListAdapter.notifyDataSetChanged();
						mTVSelectionMessage
								.setText(R.string.validation_msg_select_country);
					} else {
						// List not yet loaded: a two-second please-wait toast replaces any showing
						// one.
						if (toast.isShowing()) {
							toast.dismiss();
						}
						toast.setText(getString(R.string.progress_dialog_please_wait));
						toast.setDuration(2000);
						toast = TextUtilities.getSuperToastStyle(toast);
						toast.show();
					}
				}
				break;
			case R.id.tv_dob:
				if (NetworkUtility
						.isNetworkConnected(MyProfileActivity.this.getApplicationContext())) {
					createDOBDialog();
				}
				break;
			case R.id.ll_select_country_code:
				if (NetworkUtility
						.isNetworkConnected(MyProfileActivity.this.getApplicationContext())) {
					if (mListCountryCodes.size() > 0) {
						mCountryProfessionList.clear();
						mCountryProfessionList.addAll(mListCountryCodes);
						mViewFlipper.showNext();
						mActionButton.setVisibility(View.INVISIBLE);
						mCountriesListAdapter.notifyDataSetChanged();
						mTVSelectionMessage
								.setText(R.string.validation_msg_select_country_code);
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
				break;
			case R.id.ll_select_profession:
				if (NetworkUtility
						.isNetworkConnected(MyProfileActivity.this.getApplicationContext())) {
					if (mListProfession.size() > 0) {
						mCountryProfessionList.clear();
						mCountryProfessionList.addAll(mListProfession);
						mViewFlipper.showNext();
						mActionButton.setVisibility(View.INVISIBLE);
						mCountriesListAdapter.notifyDataSetChanged();
						mTVSelectionMessage
								.setText(R.string.validation_msg_select_profession);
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
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Online, a PUT to getUserProfile with the session token loads the profile; offline, the
	 * cached profile is read from UserProfileDBHelper. Either path stores the result in
	 * mGetUserProfile and fills the form through initValues.
	 */
	private void fetchUserDetails() {
		if (NetworkUtility
				.isNetworkConnected(this.getApplicationContext())) {
			Log.d("In My Profile", "+in else part");
			RequestGetUserProfile getUserProfile = new RequestGetUserProfile(
					TouchDoxApplication.getmUserName(), "getUserProfile");
			// Positional parameters for the REST task: endpoint path, request body, HTTP method,
			// response type, null in the fifth slot, two JSON content types, session token and the
			// progress-dialog text.
			Object[] paramsForAsync = new Object[] {
					"/userProfile/getUserProfile",
					getUserProfile,
					"PUT",
					ResponseGetUserProfile.class,
					null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(),
					getString(R.string.dialog_msg_getting_user_details) };
			CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					// Null or any other result type leaves the form unfilled.
					if (result != null
							&& result instanceof ResponseGetUserProfile) {
						mGetUserProfile = (ResponseGetUserProfile) result;
						initValues();
					}
				}

			};
			RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile> asyncTask = mUtils.new RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile>(
					callbackInterface, paramsForAsync);
			asyncTask.execute();
		} else {
			UserProfileDBHelper
					.getInstance(getApplicationContext())
					.loadUserProfile(
							new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									mGetUserProfile = (ResponseGetUserProfile) adxBusinessObject;
									initValues();
								}

								@Override
								public void onError(AdxDataError error) {
									Log.d("In My Profile", "+in else part");
								}
							});
		}
	}

	/**
	 * The list request itself is built by TextUtilities; this callback only appends the returned
	 * countries.
	 */
	private void fetchCountrisList() {
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseUserProfileFetchEnumerationCountry) {
					mListCountries
							.addAll(((ResponseUserProfileFetchEnumerationCountry) result)
									.getEnumeration());
				}
			}
		};

		mUtils.fetchCountriesList(callbackForAsync);

	}

	/**
	 * Loads the country-code enumeration with a GET that carries no token, through the first-time
	 * REST task.
	 */
	private void fetchCountryCodesList() {
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseFetchEnumerationByTypeCountryCode) {
					mListCountryCodes
							.addAll(((ResponseFetchEnumerationByTypeCountryCode) result)
									.getEnumeration());
					// The profile may have arrived before the codes, in which case initValues
					// found nothing to match; matching again here fills the code and phone fields.
					if (mGetUserProfile != null) {
						initializeCountryCode(mGetUserProfile.getUserSignUpDto());
					}
				}
			}
		};
		Object[] paramsForAsync = new Object[] {
				"/userProfile/fetchEnumerationByType/COUNTRY_CODE", null, "GET",
				ResponseFetchEnumerationByTypeCountryCode.class, null,
				"application/json", "application/json", null,
				getString(R.string.dialog_msg_getting_user_details) };
		MyRestExexAsyncTaskFirstTime<Void, ResponseFetchEnumerationByTypeCountryCode> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFetchEnumerationByTypeCountryCode>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();

	}

	/**
	 * Same flow as the country-code load, for professions, with no progress-dialog text in the
	 * parameter array.
	 */
	private void fetchProfessionsList() {
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseFetchEnumerationByTypeProfession) {
					mListProfession
							.addAll(((ResponseFetchEnumerationByTypeProfession) result)
									.getEnumeration());
				}
			}
		};
		Object[] paramsForAsync = new Object[] {
				"/userProfile/fetchEnumerationByType/PROFESSION", null, "GET",
				ResponseFetchEnumerationByTypeProfession.class, null,
				"application/json", "application/json", null };
		MyRestExexAsyncTaskFirstTime<Void, ResponseFetchEnumerationByTypeProfession> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFetchEnumerationByTypeProfession>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();
	}

	/**
	 * Copies the sign-up DTO into the form. Both conditions are evaluated because of the
	 * non-short-circuit &, and when online and paid the profile is also written to the local
	 * database and the profession text and country code are shown; otherwise only the basic fields
	 * are set and the profession is kept without displaying it.
	 */
	private void initValues() {
		final UserSignUpDto signUpDto = mGetUserProfile.getUserSignUpDto();
		if ((NetworkUtility
				.isNetworkConnected(this.getApplicationContext()) & AdxDataManagerFactory
				.isPaidUser(this.getApplicationContext()))) {
			UserProfileDBHelper.getInstance(getApplicationContext())
					.insertUserProfile(signUpDto);
			mTVUsername.setText(signUpDto.getUserName());
			mSelectedCountry = signUpDto.getCountry();
			if (signUpDto.getCountry() != null) {
				mTVCountries.setText(signUpDto.getCountry().getDescription());
			}
			mETFirstName.setText(signUpDto.getFirstName());
			mETLastName.setText(signUpDto.getLastName());
			mETEmail.setText(signUpDto.getEmailAddress());
			if (signUpDto.getDateOfBirth() != null) {
				mTVDOB.setText(TextUtilities.formatDate(signUpDto
						.getDateOfBirth()));
			}
			if (signUpDto.getGender() != null) {
				// Gender letters F, O and M check the matching radio button; any other value
				// leaves none checked.
				if (signUpDto.getGender().equalsIgnoreCase("F")) {
					((RadioButton) findViewById(R.id.rb_female))
							.setChecked(true);
				} else if (signUpDto.getGender().equalsIgnoreCase("O")) {
					((RadioButton) findViewById(R.id.rb_other)).setChecked(true);
				} else if (signUpDto.getGender().equalsIgnoreCase("M")) {
					((RadioButton) findViewById(R.id.rb_male)).setChecked(true);
				}
			}
			mSelectedProfession = signUpDto.getProfession();
			if (mSelectedProfession != null) {
				mTVProfession
						.setText(mSelectedProfession.getDescription());

			}
			// Needs mListCountryCodes; if the codes have not arrived yet the country-code callback
			// repeats this.
			initializeCountryCode(signUpDto);
		} else {
			mTVUsername.setText(signUpDto.getUserName());

			if (signUpDto.getCountry() != null) {
				mSelectedCountry = signUpDto.getCountry();
				mTVCountries.setText(signUpDto.getCountry().getDescription());
			}
			mETFirstName.setText(signUpDto.getFirstName());
			mETLastName.setText(signUpDto.getLastName());
			mETEmail.setText(signUpDto.getEmailAddress());
			if (signUpDto.getDateOfBirth() != null) {
				mTVDOB.setText(TextUtilities.formatDate(signUpDto
						.getDateOfBirth()));

			}
			if (signUpDto.getGender() != null) {
				if (signUpDto.getGender().equalsIgnoreCase("F")) {
					((RadioButton) findViewById(R.id.rb_female))
							.setChecked(true);
				} else if (signUpDto.getGender().equalsIgnoreCase("O")) {
					((RadioButton) findViewById(R.id.rb_other)).setChecked(true);
				} else if (signUpDto.getGender().equalsIgnoreCase("M")) {
					((RadioButton) findViewById(R.id.rb_male)).setChecked(true);
				}
			}
			mSelectedProfession = signUpDto.getProfession();

		}

	}

	/**
	 * The stored mobile number has the form "<code>-<number>", e.g. "+1-5551234" splits into "+1"
	 * and "5551234". The code is matched case-insensitively against the loaded code descriptions;
	 * on a match the code and number fields are filled. Without a mobile number, the first code
	 * whose description starts with the country's description is chosen. A miss keeps any previous
	 * mSelectedCountryCode.
	 */
	private void initializeCountryCode(final UserSignUpDto signUpDto) {
		Log.d("MTK", "initializeCountryCode start");
		if ((signUpDto != null) && (signUpDto.getMobilePhone() != null)
				&& (signUpDto.getMobilePhone().length() > 0)
				&& (signUpDto.getMobilePhone().split("-").length > 0)) {
			String countryCode = signUpDto.getMobilePhone().split("-")[0];
			for (Enumeration enumeration : mListCountryCodes) {
				if (enumeration.getDescription()
						.equalsIgnoreCase(countryCode)) {
					mSelectedCountryCode = enumeration;
					Log.d("MTK", mSelectedCountryCode.getDescription());
					break;
				}
			}
			if (mSelectedCountryCode != null) {
				mTVCountryCode.setText(mSelectedCountryCode.getDescription());
				// Only the second hyphen-separated part is shown, e.g. "+1-555-1234" shows "555".
				if (signUpDto.getMobilePhone().split("-").length > 1) {
					mETPhoneNumber.setText(signUpDto.getMobilePhone().split(
							"-")[1]);
				}
			}
		} else if (signUpDto != null && signUpDto.getCountry() != null
				&& mListCountryCodes != null && mListCountryCodes.size() > 0) {
			for (Enumeration enumeration : mListCountryCodes) {
				if (enumeration.getDescription().startsWith(
						signUpDto.getCountry().getDescription())) {
					mSelectedCountryCode = enumeration;
					Log.d("MTK", mSelectedCountryCode.getDescription());
					break;
				}
			}
			if (mSelectedCountryCode != null) {
				mTVCountryCode.setText(mSelectedCountryCode.getDescription());
			}
		}
		Log.d("MTK", "initializeCountryCode end");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActionButton.setVisibility(View.GONE);
	}

	/**
	 * Both branches turn the returned Uri into a file path: a file Uri gives its path directly,
	 * any other scheme is resolved through the MediaStore DATA column. The path then becomes the
	 * only upload entry, the picture is shown in place of the letter avatar, and
	 * deleteProfileImage replaces the stored image.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case SELECT_PHOTO:

			if (resultCode == RESULT_OK) {
				Uri selectedImage = imageReturnedIntent.getData();
				String filePath = null;
				if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// query the Uri(selectedImage) to get a cursor on the media
					// content(MediaStore.Images.Media)
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					// Without a cursor the path stays null.
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
						cursor.close();
					}
				} else {
					filePath = selectedImage.getPath();
				}
				Bitmap bm = BitmapFactory.decodeFile(filePath);

				mListOfImagePaths.clear();
				mListOfImagePaths.add(filePath);
				Drawable drw = BitmapDrawable.createFromPath(filePath);
				if (image.getVisibility() == View.VISIBLE) {
					image.setVisibility(View.GONE);
				}
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(drw);
				// The id is used only when positive; otherwise filename keeps its earlier value.
				if (TouchDoxApplication.getPrimaryAccountUserId() > 0) {
					filename = String.valueOf(TouchDoxApplication.getPrimaryAccountUserId());
				}
				deleteProfileImage();
			}
			break;
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				// A camera app that returns no data Uri ends the flow here, leaving the current
				// picture.
				if (imageReturnedIntent == null || imageReturnedIntent.getData() == null) {
					break;
				}
				Uri selectedImage = imageReturnedIntent.getData();
				String filePath = null;
				if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// query the Uri(selectedImage) to get a cursor on the media
					// content(MediaStore.Images.Media)
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						filePath = cursor.getString(columnIndex);
						cursor.close();
					}
				} else {
					filePath = selectedImage.getPath();
				}
				mListOfImagePaths.clear();
				mListOfImagePaths.add(filePath);
				Drawable drw = BitmapDrawable.createFromPath(filePath);
				if (image.getVisibility() == View.VISIBLE) {
					image.setVisibility(View.GONE);
				}
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(drw);
				if (TouchDoxApplication.getPrimaryAccountUserId() > 0) {
					filename = String.valueOf(TouchDoxApplication.getPrimaryAccountUserId());
				}
				deleteProfileImage();
			}
			break;
		}
	}

	/**
	 * Replaces the stored profile image. Local documents named "<id>.jpg" are deleted from the
	 * document database and the last one is kept in mDoc. When mDoc is set, a PUT to
	 * deleteDocument removes it on the server; whatever the answer, the new file is uploaded and
	 * its document fetched back. The thumbnail copy is removed only when the server answers
	 * "true".
	 */
	private void deleteProfileImage() {
		DocumentDBHelper.getInstance(this).getDocumentsByName(
				TouchDoxApplication.getPrimaryAccountUserId() + ".jpg",
				new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object adxBusinessObject) {
						@SuppressWarnings("unchecked")
						List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
						for (DocumentDto docDto : documentDto) {
							DocumentDBHelper.getInstance(MyProfileActivity.this)
									.deleteDocument(docDto);
							mDoc = docDto;
						}
					}

					@Override
					public void onError(AdxDataError error) {

					}

				});

		if (mDoc != null) {
			RequestDeleteDocument deleteDocument = new RequestDeleteDocument(
					TouchDoxApplication.getmUserName(),
					mDoc.getPhysicalDocumentUid(), null);

			// Same positional layout as the other REST calls, with empty progress text and one
			// extra empty trailing entry.
			Object[] paramsForAsync = new Object[] { "/enrich/deleteDocument",
					deleteDocument, "PUT", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), "", "" };

			CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						File filePath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator
										+ "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.THUM_NAIL.toString()
										+ File.separator + mDoc.getName());
						if (filePath.exists()) {
							filePath.delete();
						}
						// uploadFile appends metadata, so the task gets [path, null, "<id>", "0",
						// null]: five entries, which selects the single-file branch and names the
						// part "<id>.jpg". The response body is a JSON array whose first object
						// carries documentId, passed to fetchUploadedDocument.
						uploadFile(new CallbackInterface() {
							@Override
							public void run(Object result) {
								if (result != null
										&& result instanceof HttpResponse) {
									HttpResponse httpResponse = (HttpResponse) result;
									if (httpResponse.getStatusLine()
											.getStatusCode() == HttpStatus.SC_OK) {
										BufferedReader bufferedReader;
										StringBuilder jsonString;
										try {
											bufferedReader = new BufferedReader(
													new InputStreamReader(
															httpResponse
																	.getEntity()
																	.getContent()));
											jsonString = new StringBuilder();
											String currentLine = "";
											while ((currentLine = bufferedReader
													.readLine()) != null) {
												jsonString.append(currentLine);
											}
											JSONArray jsonArray = new JSONArray(
													jsonString.toString());
											JSONObject jsonObject = jsonArray
													.getJSONObject(0);
											jsonObject.isNull("error");
											long documentId = jsonObject
													.getLong("documentId");
											fetchUploadedDocument(documentId);
										} catch (IllegalStateException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}, mListOfImagePaths, null, "0",
								String.valueOf(TouchDoxApplication
										.getPrimaryAccountUserId()), null, false);
					} else {
						// Upload still happens when the server delete does not return "true".
						uploadFile(new CallbackInterface() {
							@Override
							public void run(Object result) {
								if (result != null
										&& result instanceof HttpResponse) {
									HttpResponse httpResponse = (HttpResponse) result;
									if (httpResponse.getStatusLine()
											.getStatusCode() == HttpStatus.SC_OK) {
										BufferedReader bufferedReader;
										StringBuilder jsonString;
										try {
											bufferedReader = new BufferedReader(
													new InputStreamReader(
															httpResponse
																	.getEntity()
																	.getContent()));
											jsonString = new StringBuilder();
											String currentLine = "";
											while ((currentLine = bufferedReader
													.readLine()) != null) {
												jsonString.append(currentLine);
											}
											JSONArray jsonArray = new JSONArray(
													jsonString.toString());
											JSONObject jsonObject = jsonArray
													.getJSONObject(0);
											jsonObject.isNull("error");
											long documentId = jsonObject
													.getLong("documentId");
											fetchUploadedDocument(documentId);
										} catch (IllegalStateException e) {
											e.printStackTrace();
										} catch (IOException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}, mListOfImagePaths, null, "0",
								String.valueOf(TouchDoxApplication
										.getPrimaryAccountUserId()), null, false);
					}
				}
			};

			RestExecAsyncTask<RequestDeleteDocument, String> asyncTask = mUtils.new RestExecAsyncTask<RequestDeleteDocument, String>(
					callbackInterface, paramsForAsync);
			asyncTask.execute();

		} else {
			// Upload path used when no previous document is held, with the same arguments and
			// response handling.
			uploadFile(new CallbackInterface() {
				@Override
				public void run(Object result) {
					if (result != null && result instanceof HttpResponse) {
						HttpResponse httpResponse = (HttpResponse) result;
						if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
							BufferedReader bufferedReader;
							StringBuilder jsonString;
							try {
								bufferedReader = new BufferedReader(
										new InputStreamReader(httpResponse
												.getEntity().getContent()));
								jsonString = new StringBuilder();
								String currentLine = "";
								while ((currentLine = bufferedReader.readLine()) != null) {
									jsonString.append(currentLine);
								}
								JSONArray jsonArray = new JSONArray(
										jsonString.toString());
								JSONObject jsonObject = jsonArray
										.getJSONObject(0);
								jsonObject.isNull("error");
								long documentId = jsonObject
										.getLong("documentId");
								fetchUploadedDocument(documentId);
							} catch (IllegalStateException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, mListOfImagePaths, null, "0",
					String.valueOf(TouchDoxApplication
							.getPrimaryAccountUserId()), null, false);
		}

	}

	/**
	 * Loads the uploaded document by id and stores it locally unless its security level is "HIGH";
	 * the application's update counter is increased either way.
	 */
	private void fetchUploadedDocument(long documentId) {
		mUtils.getDocumentById(documentId, new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseFindDocumentById) {
					DocumentDto documentDto = ((ResponseFindDocumentById) result)
							.getDocumentDto();
					if (!documentDto.getSecurityLevel()
							.equalsIgnoreCase("HIGH")) {
						DocumentDBHelper.getInstance(MyProfileActivity.this)
								.insertDocument(documentDto);
					}
					TouchDoxApplication
							.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
					System.out.println("Update Count is:::::"
							+ TouchDoxApplication.getUpdateCount());
				}
			}
		});

	}

	/**
	 * Uploads the given files; the coordinate id, document name, container id
	 * and private key are appended after the file paths.
	 */
	public HttpResponse uploadFile(CallbackInterface callbackForUploadAsync,
			ArrayList<String> filePaths, String physicalCoordinateId,
			String containerId, String documentName, String privateKey,
			boolean isMulti) {
		HttpResponse response = null;
		ArrayList<String> arrayList = filePaths == null ? new ArrayList<String>()
				: filePaths;

		// Works on a copy so the caller's list does not grow with the metadata entries.
		ArrayList<String> strings = new ArrayList<String>(arrayList);

		strings.add(physicalCoordinateId);
		strings.add(documentName);
		strings.add(containerId);
		strings.add(privateKey);
		// UploadFileAsyncTask reads the metadata back by offset from the end: size-4 coordinate
		// id, size-3 document name, size-2 container id, size-1 private key.
		new UploadFileAsyncTask(callbackForUploadAsync, false)
				.execute(strings);

		// The response is never assigned here, so this returns null; the real result reaches the
		// callback.
		return response;
	}

	/**
	 * Encodes a bitmap as a Base64 JPEG string for image upload.
	 */
	public String getStringImage(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Quality 100 asks for the least lossy JPEG.
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] imageBytes = baos.toByteArray();
		String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
		return encodedImage;
	}

	/**
	 * Uploads the profile image.
	 */
	public void profileImageUpload() {
		Object[] paramsForAsync = new Object[] { URL_UPLOAD_PROFILE_PIC,
				"POST", String.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(),
				getString(R.string.please_wait), "" };
		TextUtilities utilities = new TextUtilities(MyProfileActivity.this);

		RestExecAsyncTask<Void, String> asyncTask = utilities.new RestExecAsyncTask<Void, String>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {

						if (result != null) {
							result.toString().equalsIgnoreCase("file uploaded");
						}
					}
				}, paramsForAsync);

		asyncTask.execute();
	}

	/**
	 * Sends the paths with no metadata appended and the multi flag set.
	 */
	public HttpResponse uploadFile(CallbackInterface callbackForUploadAsync,
			ArrayList<String> filePaths) {
		HttpResponse response = null;
		ArrayList<String> arrayList = filePaths == null ? new ArrayList<String>()
				: filePaths;

		ArrayList<String> strings = new ArrayList<String>(arrayList);
		new UploadFileAsyncTask(callbackForUploadAsync, true)
				.execute(strings);

		return response;
	}

	/**
	 * Upload task: onPreExecute shows a non-cancelable progress dialog and raises
	 * BaseActivity.isBGProcessActive, doInBackground builds and sends the multipart POST,
	 * onPostExecute lowers the flag, dismisses the dialog and passes the response, null on failure
	 * or when offline, to the callback.
	 */
	private class UploadFileAsyncTask extends
			AsyncTask<ArrayList<String>, Void, HttpResponse> {

		CallbackInterface callbackForUploadAsync;
		boolean isMulti;
		TextUtilities.MyProgressDialog progressDialog;
		ProgressDialog mDialog;
		private HttpParams httpParams;
		private List<NameValuePair> nameValuePairs;
		private String fileName;

		public UploadFileAsyncTask(CallbackInterface callback, boolean multi) {

			this.callbackForUploadAsync = callback;
			this.isMulti = multi;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseActivity.isBGProcessActive = true;

			if (TouchDoxApplication.isMovedToCloud()) {
				System.out.println("Move to cloud:::::::::"
						+ TouchDoxApplication.isMovedToCloud());
				mDialog = new ProgressDialog(MyProfileActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				mDialog = new ProgressDialog(MyProfileActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				mDialog.setCancelable(false);
			}
			if (mDialog != null) {
				mDialog.show();
				mDialog.setCancelable(false);
				mDialog.setContentView(R.layout.progress_dialog);
			}
		}

		@Override
		protected HttpResponse doInBackground(ArrayList<String>... params) {
			HttpResponse httpResponse = null;
			if (NetworkUtility.isNetworkConnected(MyProfileActivity.this)) {
				TextUtilities.setmNetworkAvailable(true);
				// Layout expected from uploadFile: file paths first, then the four metadata
				// entries.
				ArrayList<String> filePaths = params[0];
				DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
				MultipartEntity multipartEntity = new MultipartEntity();
				HttpPost httpPost = null;
				// Exactly five entries means one file plus metadata. The part is named after the
				// document name plus ".jpg", e.g. "42.jpg", and the file is also copied into the
				// thumbnail folder under that name, creating the folder first if missing.
				if (filePaths.size() == 5) {
					httpPost = new HttpPost(
							"https://www.docvault.example/oneboxservices/upload");
					File f = new File(filePaths.get(0));
					FileBody fileBody = new FileBody(
							f,
							filePaths.get(filePaths.size() - 3) + ".jpg",
							"image/jpeg", null);
					fileName = fileBody.getFilename();
					File filePath = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator
									+ SDFolderNames.THUM_NAIL.toString());
					if (!filePath.exists()) {
						FilesUtility.createSDFolderIfNotExist();
					}
					try {
						File sourceLocation = f;
						File targetLocation = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString()
										+ File.separator
										+ SDFolderNames.THUM_NAIL.toString()
										+ File.separator + fileName);
						FileUtils.copyFile(sourceLocation, targetLocation);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					multipartEntity.addPart("uploaded", fileBody);
				} else {
					// More than five entries: each element before the last four is a file part
					// named "uploaded0", "uploaded1" and so on, e.g. seven entries give three
					// files. The multi flag selects the multi upload query and adds the document
					// name as a text part.
					if (filePaths.size() > 5) {

						for (int i = 0; i < filePaths.size() - 4; i++) {
							File f = new File(filePaths.get(i));
							FileBody fileBody = new FileBody(f, "image/jpeg");
							multipartEntity.addPart("uploaded" + i, fileBody);
						}
						if (isMulti) {
							try {
								httpPost = new HttpPost(
										"https://www.docvault.example/oneboxservices/upload?multi=ismulti");
								multipartEntity
										.addPart(
												"documentname",
												new StringBody(
														filePaths
																.get(filePaths
																		.size() - 3)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} else {
							httpPost = new HttpPost(
									"https://www.docvault.example/oneboxservices/upload");
						}
					}
				}

				try {
					// Metadata parts: containerId is left out when empty, privateFolderCode and
					// coordinateId when null; username and token are always added. From
					// deleteProfileImage this sends containerId "0" and omits the other two.
					if (!params[0].get(params[0].size() - 2).equals("")) {
						multipartEntity.addPart("containerId", new StringBody(
								params[0].get(params[0].size() - 2)));
					}
					if (params[0].get(params[0].size() - 1) != null) {
						multipartEntity.addPart("privateFolderCode",
								new StringBody(
										params[0].get(params[0].size() - 1)));
					}

					if (params[0].get(params[0].size() - 4) != null) {
						multipartEntity.addPart("coordinateId", new StringBody(
								params[0].get(params[0].size() - 4)));
					}

					multipartEntity.addPart("username", new StringBody(
							TouchDoxApplication.getmUserName()));
					multipartEntity.addPart("token",
							new StringBody(TouchDoxApplication.getmToken()));
				} catch (UnsupportedEncodingException e) {

					e.printStackTrace();
				}
				httpPost.setEntity(multipartEntity);
				try {
					// An unknown host marks the network as unavailable; any failure leaves the
					// response null.
					httpResponse = defaultHttpClient.execute(httpPost);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (UnknownHostException h) {
					TextUtilities.setmNetworkAvailable(false);
					h.printStackTrace();
					httpResponse = null;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				TextUtilities.setmNetworkAvailable(false);
			}

			return httpResponse;
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			BaseActivity.isBGProcessActive = false;

			if (mDialog != null) {
				if (mDialog.isShowing()) {
					try {
						mDialog.dismiss();
					} catch (IllegalArgumentException ex) {
						ex.printStackTrace();
					}
				}
			}
			// Runs on the UI thread, so callbacks can touch views.
			callbackForUploadAsync.run(result);
		}

	}

	/**
	 * Returns the original user name only for a subuser with no primary user name, null otherwise.
	 */
	public static String getOriginalUsername() {
		if (TouchDoxApplication.isSubuser()
				&& TouchDoxApplication.getmPrimaryUserName() == null) {
			return TouchDoxApplication.getmOriginalUsername();
		} else {
			return null;
		}
	}

	/**
	 * To create dialog box for collecting user DOB and performing further
	 * actions based on DOB.
	 */

	private void createDOBDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Reuses the date-range layout with both labels and the end-date picker hidden, leaving
		// one date picker.
		final ScrollView llDialogView = (ScrollView) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.dialog_poa_date_selection, null);
		((TextView) llDialogView.findViewById(R.id.tvStartDate))
				.setVisibility(View.GONE);
		((TextView) llDialogView.findViewById(R.id.tvEndDate))
				.setVisibility(View.GONE);
		Calendar calendar = new GregorianCalendar();
		// Today's year, zero-based month and day, used as the upper bound when Set is pressed.
		final int MAX_YEAR = calendar.get(Calendar.YEAR), MAX_MONTH = calendar
				.get(Calendar.MONTH), MAX_DAY = calendar
				.get(Calendar.DAY_OF_MONTH);
		final long MAX_DATE_IN_MILLISECONDS = calendar.getTimeInMillis() - 1000;
		final DatePicker dobDatePicker = (DatePicker) llDialogView
				.findViewById(R.id.dpStartDate);
		((DatePicker) llDialogView.findViewById(R.id.dpEndDate))
				.setVisibility(View.GONE);
		// DatePicker.init needs a listener; date changes need no handling here.
		DatePicker.OnDateChangedListener listener = new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
			}
		};
		// The shown date has the form MM-dd-yyyy, so "03-07-1985" becomes init(1985, 2, 7) with
		// the month made zero-based. With no date or the hint text, the picker starts at
		// init(1970, 1, 1), which with zero-based months is the first of February.
		if (mTVDOB.getText().toString() != null
				&& mTVDOB.getText().toString().length() > 0
				&& !mTVDOB.getText().toString()
						.equalsIgnoreCase(getString(R.string.hint_text_enter_now))) {
			String date[] = mTVDOB.getText().toString().split("-");
			dobDatePicker.init(Integer.parseInt(date[2]),
					Integer.parseInt(date[0]) - 1, Integer.parseInt(date[1]),
					listener);
		} else {
			dobDatePicker.init(1970, 1, 1, listener);
		}
		builder.setTitle(R.string.dialog_title_please_enter_date_of_birth);
		builder.setView(llDialogView);
		builder.setPositiveButton(R.string.dialog_btn_set,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = dobDatePicker.getYear();
						int month = dobDatePicker.getMonth();
						int day = dobDatePicker.getDayOfMonth();
						// Future dates are rejected by comparing year, then month, then day; e.g.
						// the current year and month with tomorrow's day shows the toast and keeps
						// the old value.
						if (year > MAX_YEAR
								|| (year == MAX_YEAR && (month > MAX_MONTH))
								|| (year == MAX_YEAR && (month == MAX_MONTH) && (day > MAX_DAY))) {
							TextUtilities
									.showSuperToast(
											MyProfileActivity.this,
											R.string.validation_msg_date_of_birth_cannot_be_a_future_date,
											2000);
						} else {
							// Month is converted back to one-based and both parts are padded,
							// giving MM-dd-yyyy.
							mTVDOB.setText(formatMonthAndDay(dobDatePicker
									.getMonth() + 1)
									+ "-"
									+ formatMonthAndDay(dobDatePicker
											.getDayOfMonth())
									+ "-"
									+ dobDatePicker.getYear());
						}

					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

	/**
	 * Pads a month or day number to two digits.
	 */

	private String formatMonthAndDay(int dateOrMonth) {
		return dateOrMonth < 10 ? "0" + dateOrMonth
				: String.valueOf(dateOrMonth);
	}

	/**
	 * Local checks before any network call; a failing check sets the field to focus. A phone
	 * number is rejected only when it is longer than ten characters and not all digits, and a
	 * non-empty number needs a country code. The email must be non-empty, must not contain a fixed
	 * domain string and must pass the format check. When all pass, validateEmail continues the
	 * save.
	 */
	private void attemptUpdateProfile() {
		boolean attemptUplaod = true;
		View focusView = null;
		if (mETPhoneNumber.getText().toString().length() > 0) {
			if ((mETPhoneNumber.getText().length() > 10)
					&& !TextUtils.isDigitsOnly(mETPhoneNumber.getText()
							.toString())) {
				mETPhoneNumber
						.setError(TextUtilities
								.getColoredText(
										getString(R.string.validation_msg_please_enter_10_digit_phone_number),
										"black"));
				attemptUplaod = false;
				focusView = mETPhoneNumber;
			}
			if (attemptUplaod && (mSelectedCountryCode == null)) {
				focusView = mTVCountryCode;
				if (toast.isShowing()) {
					toast.dismiss();
				}
				toast.setText(getString(R.string.validation_msg_please_select_a_country_code));
				toast.setDuration(2000);
				toast = TextUtilities.getSuperToastStyle(toast);
				toast.show();
				attemptUplaod = false;
			}
		} else {
			// An empty phone number does not block saving.
			attemptUplaod = true;
			focusView = mETPhoneNumber;
		}

		if (mETEmail.getText().toString().length() <= 0) {
			if (toast.isShowing()) {
				toast.dismiss();
			}
			toast.setText(getString(R.string.validation_msg_email_cant_be_empty));
			toast.setDuration(2000);
			toast = TextUtilities.getSuperToastStyle(toast);
			toast.show();
			attemptUplaod = false;
			focusView = mETEmail;
		} else if (mETEmail.getText().toString().toLowerCase()
				.indexOf("docvault.example") != -1) {
			if (toast.isShowing()) {
				toast.dismiss();
			}
			toast.setText(getString(R.string.validation_msg_email_address_not_valid));
			toast.setDuration(2000);
			toast = TextUtilities.getSuperToastStyle(toast);
			toast.show();
			attemptUplaod = false;
			focusView = mETEmail;
		} else if (attemptUplaod
				&& !TextUtilities.isEmailValid(mETEmail.getText().toString())) {
			attemptUplaod = false;
			focusView = mETEmail;
			mETEmail.setError(TextUtilities.getColoredText(
					getString(R.string.validation_msg_email_address_not_valid),
					"black"));

		}
		if (attemptUplaod) {
			validateEmail();
		} else {
			focusView.requestFocus();
		}

	}

	/**
	 * Becomes true when the email has changed, and when a changed mobile number is accepted; the
	 * unchanged-mobile path of validateMobile reads it to decide whether to ask for a password.
	 */
	private boolean mPasswordNeeded;

	/**
	 * An email that differs from the stored one, ignoring case, is sent to the server with a GET;
	 * the answer "true" means it can be used, after which the phone is checked or a password is
	 * asked for before updateProfile. An unchanged email goes straight to the phone check or to
	 * updateProfile.
	 */
	private void validateEmail() {
		mPasswordNeeded = false;
		if (mGetUserProfile != null
				&& mGetUserProfile.getUserSignUpDto() != null
				&& mGetUserProfile.getUserSignUpDto().getEmailAddress() != null
				&& !mETEmail
						.getText()
						.toString()
						.equalsIgnoreCase(
								mGetUserProfile.getUserSignUpDto()
										.getEmailAddress())) {
			isEmailValid = false;
			mPasswordNeeded = true;
			Object[] paramsForAsync = new Object[] {
					"/userProfile/validateEmailAddress/"
							+ mETEmail.getText(), null, "GET", String.class,
					null, "application/json", "application/json", null, null,
					getString(R.string.dialog_msg_validating_email) };

			CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						isEmailValid = true;
						if (mETPhoneNumber.getText().length() > 0) {
							validateMobile();
						} else {
							mUtils.createPasswordDialogs(new CallbackInterface() {
								@Override
								public void run(Object result) {
									updateProfile(mUtils.mPassword);
								}
							}, null);
						}
					} else {
						if (toast.isShowing()) {
							toast.dismiss();
						}
						toast.setText(getString(R.string.err_msg_email_address_already_registered));
						toast.setDuration(2000);
						toast = TextUtilities.getSuperToastStyle(toast);
						toast.show();
						mETEmail.requestFocus();
					}
				}
			};

			RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
					callbackInterface, paramsForAsync, true, false);
			asyncTask.execute();
		} else {
			mPasswordNeeded = false;
			if (mETPhoneNumber.getText().length() > 0) {
				validateMobile();
			} else {
				updateProfile(mUtils.mPassword);
			}
		}
	}

	/**
	 * Compares "<code text>-<number>" with the stored mobile, e.g. code "+1" and number "5551234"
	 * give "+1-5551234". A changed number is checked with the server and, if accepted, a password
	 * is asked for before updating. An unchanged number updates with a password only when the
	 * email changed, otherwise with null. Without a loaded profile a generic error toast is shown.
	 */
	private void validateMobile() {
		if (mGetUserProfile != null) {
			if (!(mTVCountryCode.getText().toString() + "-" + mETPhoneNumber
					.getText().toString())
					.equalsIgnoreCase(mGetUserProfile.getUserSignUpDto()
							.getMobilePhone())) {
				isMobileValid = false;
				Object[] paramsForAsync = new Object[] {
						"/userProfile/validateMobileNumber/"
								+ mTVCountryCode.getText() + "-"
								+ mETPhoneNumber.getText().toString(), null,
						"GET", String.class, null, "application/json",
						"application/json", null, null,
						getString(R.string.dialog_msg_validating_mobile_number) };

				CallbackInterface callbackInterface = new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result != null
								&& result.toString().equalsIgnoreCase("true")) {
							mPasswordNeeded = true;
							isMobileValid = true;

							mUtils.createPasswordDialogs(new CallbackInterface() {
								@Override
								public void run(Object result) {
									updateProfile(mUtils.mPassword);
								}
							}, null);
						} else {
							if (toast.isShowing()) {
								toast.dismiss();
							}
							toast.setText(getString(R.string.err_msg_mobile_number_already_registered));
							toast.setDuration(2000);
							toast = TextUtilities.getSuperToastStyle(toast);
							toast.show();
							mETPhoneNumber.requestFocus();
						}
					}
				};

				RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
						callbackInterface, paramsForAsync, true, false);
				asyncTask.execute();
			} else {
				if (!mPasswordNeeded) {
					updateProfile(null);
				} else {
					mUtils.createPasswordDialogs(new CallbackInterface() {
						@Override
						public void run(Object result) {
							updateProfile(mUtils.mPassword);
						}
					}, null);
				}
			}
		} else {
			TextUtilities.showSuperToast(MyProfileActivity.this,
					R.string.err_msg_error_occurred,
					2000);
		}

	}

	/**
	 * Blocks the save while a name field shows a watcher error. Without a selected country nothing
	 * is sent. Gender becomes F, O, M or empty, and the phone is sent as "<code>-<number>", so a
	 * missing code gives "-<number>". If no profile is loaded, it is fetched first and the same
	 * request is built in that callback.
	 */
	private void updateProfile(String passwordToUpdate) {
		boolean attempUpdateProfile = true;
		if (mETFirstName.getError() != null) {
			attempUpdateProfile = false;
		} else if (mETLastName.getError() != null) {
			attempUpdateProfile = false;
		}
		if (!attempUpdateProfile) {
			Toast.makeText(this,
					getString(R.string.err_msg_rectify_errors),
					Toast.LENGTH_SHORT).show();
		} else {
			if (mSelectedCountry != null) {
				String genter = "";
				if (((RadioButton) findViewById(R.id.rb_female)).isChecked()) {
					genter = "F";
				} else if (((RadioButton) findViewById(R.id.rb_other))
						.isChecked()) {
					genter = "O";
				} else if (((RadioButton) findViewById(R.id.rb_male))
						.isChecked()) {
					genter = "M";
				}
				String countryCodes = "";

				if (mSelectedCountryCode != null) {
					countryCodes = mSelectedCountryCode.getDescription();
				}
				if (mGetUserProfile != null) {

					RequestUpdateUserProfile requestUpdateUserProfile = new RequestUpdateUserProfile(
							mGetUserProfile.getUserSignUpDto(),
							mSelectedCountry.getEnumCode(),
							TextUtilities.formatDateInDBFormat(mTVDOB.getText()
									.toString()), mETEmail.getText().toString(),
							mETFirstName.getText().toString(), mETLastName
									.getText().toString(), genter,
							countryCodes + "-"
									+ mETPhoneNumber.getText().toString(),
							passwordToUpdate, mSelectedProfession,
							TouchDoxApplication.getmUserName());
					Object[] paramsForAsync = new Object[] {
							"/userProfile/updateUserProfile",
							requestUpdateUserProfile,
							"POST",
							HttpResponse.class,
							null,
							"application/json",
							"application/json",
							TouchDoxApplication.getmToken(),
							getString(R.string.dialog_title_updating_profile),
							"" };

					CallbackInterface callbackInterface = new CallbackInterface() {

						@Override
						public void run(Object result) {
							if (result != null
									&& result instanceof HttpResponse) {
								HttpResponse httpResponse = (HttpResponse) result;
								// Any status from 200 to 249 counts as success, e.g. 204 closes
								// the screen and 302 shows the error toast.
								if ((httpResponse.getStatusLine()
										.getStatusCode() < 250)
										&& (httpResponse.getStatusLine()
												.getStatusCode() >= 200)) {
									finish();

									TouchDoxApplication
											.setProfileUpdated(true);
								} else {
									TextUtilities
											.showSuperToast(
													MyProfileActivity.this,
													R.string.err_msg_error_occurred,
													2000);
								}
							}
						}
					};
					RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse>(
							callbackInterface, paramsForAsync);
					asyncTask.execute();
				} else {
					// Profile not loaded yet: fetch it, then build and send the update from the
					// fresh sign-up DTO.
					RequestGetUserProfile getUserProfile = new RequestGetUserProfile(
							TouchDoxApplication.getmUserName(), "getUserProfile");
					Object[] paramsForAsync = new Object[] {
							"/userProfile/getUserProfile", getUserProfile,
							"PUT", ResponseGetUserProfile.class, null,
							"application/json", "application/json",
							TouchDoxApplication.getmToken(),
							getString(R.string.dialog_msg_getting_user_details) };

					CallbackInterface callbackInterface = new CallbackInterface() {

						@Override
						public void run(Object result) {
							if (result != null
									&& result instanceof ResponseGetUserProfile) {
								mGetUserProfile = (ResponseGetUserProfile) result;
								String countryCodes = "";

								if (mSelectedCountryCode != null) {
									countryCodes = mSelectedCountryCode
											.getDescription();
								}
								String genter = "";
								if (((RadioButton) findViewById(R.id.rb_female))
										.isChecked()) {
									genter = "F";
								} else if (((RadioButton) findViewById(R.id.rb_other))
										.isChecked()) {
									genter = "O";
								} else if (((RadioButton) findViewById(R.id.rb_male))
										.isChecked()) {
									genter = "M";
								}
								RequestUpdateUserProfile requestUpdateUserProfile = new RequestUpdateUserProfile(
										mGetUserProfile.getUserSignUpDto(),
										mSelectedCountry.getEnumCode(),
										TextUtilities
												.formatDateInDBFormat(mTVDOB
														.getText().toString()),
										mETEmail.getText().toString(),
										mETFirstName.getText().toString(),
										mETLastName.getText().toString(),
										genter,
										countryCodes
												+ "-"
												+ mETPhoneNumber.getText()
														.toString(),
										passwordToUpdate, mSelectedProfession,
										TouchDoxApplication.getmUserName());
								Object[] paramsForAsync = new Object[] {
										"/userProfile/updateUserProfile",
										requestUpdateUserProfile,
										"POST",
										HttpResponse.class,
										null,
										"application/json",
										"application/json",
										TouchDoxApplication.getmToken(),
										getString(R.string.dialog_title_updating_profile),
										"" };

								CallbackInterface callbackInterface = new CallbackInterface() {

									@Override
									public void run(Object result) {
										if (result != null
												&& result instanceof HttpResponse) {
											HttpResponse httpResponse = (HttpResponse) result;
											if ((httpResponse.getStatusLine()
													.getStatusCode() < 250)
													&& (httpResponse
															.getStatusLine()
															.getStatusCode() >= 200)) {
												TouchDoxApplication
														.setProfileUpdated(true);

												finish();
											} else {
												TextUtilities
														.showSuperToast(
																MyProfileActivity.this,
																R.string.err_msg_error_occurred,
																2000);
											}
										}
									}
								};
								RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask<RequestUpdateUserProfile, HttpResponse>(
										callbackInterface, paramsForAsync);
								asyncTask.execute();
							}
						}
					};

					RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile> asyncTask = mUtils.new RestExecAsyncTask<RequestGetUserProfile, ResponseGetUserProfile>(
							callbackInterface, paramsForAsync);
					asyncTask.execute();
				}
			}
		}
	}

	/**
	 * Adapter over mCountryProfessionList; the item id is the position, and rows alternate
	 * backgrounds, grey on odd positions such as 1 and 3 and white on even ones.
	 */
	private class CountriesListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public CountriesListAdapter() {
			this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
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
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled rows are reused; the row layout's root is cast to a TextView.
			if (view == null) {
				view = inflater.inflate(R.layout.item_simple_list_view, parent,
						false);
			}
			if (position % 2 == 1) {
				view.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				view.setBackgroundResource(R.drawable.list_item_whitebackground);
			}
			TextView textView = (TextView) view;
			Enumeration item = (Enumeration) getItem(position);
			textView.setText(item.getDescription());
			return view;
		}
	}

	/**
	 * The picked item is routed by its enum type. COUNTRY_CODE is tested before COUNTRY because
	 * "COUNTRY_CODE" also contains "COUNTRY" and would otherwise be taken as a country.
	 */
	private class CountriesListItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			mSelectedCountryPosition = position;
			Enumeration selectedCountry = mCountryProfessionList
					.get(mSelectedCountryPosition);
			if (selectedCountry.getEnumType().contains("COUNTRY_CODE")) {
				mSelectedCountryCode = selectedCountry;
				Log.d("MTK",
						"[2]" + mSelectedCountryCode.getDescription());
				mTVCountryCode.setText(selectedCountry.getDescription());
			} else if (selectedCountry.getEnumType().contains("PROFESSION")) {
				mSelectedProfession = selectedCountry;
				mTVProfession.setText(selectedCountry.getDescription());

			} else if (selectedCountry.getEnumType().contains("COUNTRY")) {
				mSelectedCountry = selectedCountry;
				mTVCountries.setText(selectedCountry.getDescription());
			}

			// Back to the form, with the save button shown again.
			mViewFlipper.showPrevious();
			mActionButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Cached values in application state are shown when both exist; otherwise, online, usage is
	 * requested. The callback stores used space divided by 1024 as SPACED_USED, shows the byte
	 * count formatted by getCurrentUsuage, shows the total with a "GB" suffix and stores it as
	 * TOTAL_SPACED, and stores the total times 1024 as TOTAL_SPACED_GB. E.g. 1536 used and total 5
	 * give SPACED_USED 1, "1.5 KB", " / 5GB" and 5120.
	 */
	private void fetchUsageStatistics() {
		if (NetworkUtility.isNetworkConnected(this
				.getApplicationContext())) {
			if (TouchDoxApplication.getTotalSpace() != null
					&& TouchDoxApplication.getSpaceUsed() != null) {
				String spacedUsed = TouchDoxApplication.getSpaceUsed();
				String totalSpace = TouchDoxApplication.getTotalSpace();
				mTVSpaceUsage.setText(spacedUsed);

				mTVTotalSpace.setText(" / " + totalSpace + "GB");
			} else {
				Object[] paramsForAsync = new Object[] {
						"/userProfile/usageStatistics/"
								+ TouchDoxApplication.getmUserName(), null, "GET",
						ResponseUsageStatistics.class, null,
						"application/json", "application/json",
						TouchDoxApplication.getmToken(), null, "" };
				CallbackInterface callbackInterface = new CallbackInterface() {
					@Override
					public void run(Object result) {
						if ((result != null) && (result instanceof ResponseUsageStatistics)) {
							UserUsageStatisticsDto usageStatisticsDto = ((ResponseUsageStatistics) result)
									.getUserUsageStatisticsDto();
							int spacedUsed = usageStatisticsDto
									.getTotalSpaceUsed().intValue();
							spacedUsed = spacedUsed / 1024;
							String spacedUsedString = getCurrentUsuage(usageStatisticsDto
									.getTotalSpaceUsed().intValue());
							SharedPreferences sharedPrerence = PreferenceManager
									.getDefaultSharedPreferences(getApplicationContext());
							SharedPreferences.Editor editor = sharedPrerence
									.edit();
							editor.putInt("SPACED_USED", spacedUsed);
							TouchDoxApplication.setSpaceUsed(spacedUsedString);
							int totalSpace = usageStatisticsDto
									.getTotalSpaceAvailable().intValue();
							editor.putInt("TOTAL_SPACED", totalSpace);
							TouchDoxApplication.setTotalSpace(String
									.valueOf(totalSpace));

							mTVSpaceUsage.setText(spacedUsedString);

							mTVTotalSpace.setText(" / "
									+ String.valueOf(totalSpace) + "GB");

							totalSpace = totalSpace * 1024;
							editor.putInt("TOTAL_SPACED_GB", totalSpace);
							editor.commit();
						}
					}
				};
				TextUtilities.RestExecAsyncTask<Void, ResponseUsageStatistics> asyncTask = (new TextUtilities(this)).new RestExecAsyncTask<Void, ResponseUsageStatistics>(
						callbackInterface, paramsForAsync);
				asyncTask.execute();
			}

		} else {
			// Offline without cached values the usage views keep their layout text.
			if (TouchDoxApplication.getTotalSpace() != null
					&& TouchDoxApplication.getSpaceUsed() != null) {
				String spacedUsed = TouchDoxApplication.getSpaceUsed();
				String totalSpace = TouchDoxApplication.getTotalSpace();
				mTVSpaceUsage.setText(spacedUsed);

				mTVTotalSpace.setText(" / " + totalSpace + "GB");
			}
		}
	}

	/**
	 * Reads the plan through the cached data manager; on success the plan goes into application
	 * state, its paid end date is reformatted, and the labels are updated. When the database has
	 * no plan, it is fetched online and the stored plan is replaced by removing and inserting it.
	 * Offline, the plan name and date saved in preferences are also shown, which a later callback
	 * may overwrite.
	 */
	private void fetchPricingPlan() {
		IAdxDataManager browseDataManager = AdxDataManagerFactory
				.getAdxDataManager(this,
						AdxDataRequestType.NO_FIRST_TIME);
		if (browseDataManager != null) {

			final Object[] restParams = new Object[] {
					"/pricingPlan/fetchPricingPlanByUsername/"
							+ TouchDoxApplication.getmUserName(), null, "GET",
					ResponseFetchPricingPlan.class, null, "application/json",
					"application/json", TouchDoxApplication.getmToken(), null };

			browseDataManager
					.getPricingPlanHelper()
					.fetchPricingPlanByUsername(this, restParams,
							new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									ResponseFetchPricingPlan responseFetchPricingPlan = (ResponseFetchPricingPlan) adxBusinessObject;

									TouchDoxApplication
											.setmPricingPlanDto(responseFetchPricingPlan
													.getPricingPlanDto());
									if (responseFetchPricingPlan
											.getPricingPlanDto()
											.getPaidPlanEndDate() != null) {

										mAccountPrice = showDateFormat(String
												.valueOf(responseFetchPricingPlan
														.getPricingPlanDto()
														.getPaidPlanEndDate()));
									}
									Log.d("mAccountPrice", ""+mAccountPrice);
									pricingPlan = responseFetchPricingPlan
											.getPricingPlanDto().getPlanName();
									showUserInviteeList();

								}

								@Override
								public void onError(AdxDataError error) {
									if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
										IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory
												.getAdxDataManager(
														MyProfileActivity.this,
														AdxDataRequestType.ONLINE_ONLY);
										if (onlineOnlyDataManager != null) {
											onlineOnlyDataManager
													.getPricingPlanHelper()
													.fetchPricingPlanByUsername(
															MyProfileActivity.this,
															restParams,
															new IAdxDataManagerCallback() {

																@Override
																public void onSuccess(
																		Object adxBusinessObject) {
																	ResponseFetchPricingPlan responseFetchPricingPlan = (ResponseFetchPricingPlan) adxBusinessObject;
																	PricingPlanDBHelper
																			.getInstance(
																					MyProfileActivity.this)
																			.removePricingPlan();
																	PricingPlanDBHelper
																			.getInstance(
																					MyProfileActivity.this)
																			.insertPricingPlan(
																					responseFetchPricingPlan
																							.getPricingPlanDto());

																	TouchDoxApplication
																			.setmPricingPlanDto(responseFetchPricingPlan
																					.getPricingPlanDto());
																	if (responseFetchPricingPlan
																			.getPricingPlanDto()
																			.getPaidPlanEndDate() != null) {

																		mAccountPrice = showDateFormat(String
																				.valueOf(responseFetchPricingPlan
																						.getPricingPlanDto()
																						.getPaidPlanEndDate()));
																	}
																	Log.d("mAccountPrice", ""+mAccountPrice);
																	pricingPlan = responseFetchPricingPlan
																			.getPricingPlanDto()
																			.getPlanName();
																	showUserInviteeList();
																}

																@Override
																public void onError(
																		AdxDataError error) {
																}

															});
										}
									}
								}
							});

			if (!NetworkUtility
					.isNetworkConnected(getApplicationContext())) {
				SharedPreferences sharedPrerence = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				((TextView) findViewById(R.id.tv_user_plan))
						.setText(sharedPrerence.getString("PLAN_TYPE", ""));
				((TextView) findViewById(R.id.tv_plan_date))
						.setText(sharedPrerence.getString("PLAN_DATE", ""));

			}

		}
	}

	/**
	 * Parses the Date.toString form "EEE MMM dd HH:mm:ss zzz yyyy" in English and rewrites it as
	 * MM-dd-yyyy in the default locale; unparsable input gives an empty string.
	 */
	public String showDateFormat(String dateFormat) {
		DateFormat readFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
		DateFormat writeFormat = new SimpleDateFormat("MM-dd-yyyy");

		Date date = null;
		try {
			date = readFormat.parse(dateFormat);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String formattedDate = "";
		if (date != null) {
			formattedDate = writeFormat.format(date);
		}

		System.out.println(formattedDate);

		return formattedDate;
	}

	/**
	 * Plan names "Freedom" and "Power", ignoring case, map to their string resources; other names
	 * leave the label unchanged. The end date is shown only if one was parsed.
	 */
	protected void showUserInviteeList() {

		if (pricingPlan.equalsIgnoreCase("Freedom")) {
			((TextView) findViewById(R.id.tv_user_plan))
					.setText(R.string.freedom_plan);
		} else if (pricingPlan.equalsIgnoreCase("Power")) {

			((TextView) findViewById(R.id.tv_user_plan))
					.setText(R.string.power_plan);
		}
		if (mAccountPrice != null) {
			((TextView) findViewById(R.id.tv_plan_date))
					.setText(mAccountPrice);
		}
	}

	/**
	 * Picks the unit from the base-1024 log: digitGroups = floor(log10(usage) / log10(1024)). E.g.
	 * 1536 gives about 1.06, so group 1, 1536 / 1024 = 1.5 and "1.5 KB"; 1023 gives "1,023 byte".
	 * An int reaches at most group 3 (GB).
	 */
	public static String getCurrentUsuage(int usage) {
		String currentSpace = "0 byte";

		if (usage <= 0) {
			currentSpace = "0 byte";
		} else {
			final String[] units = new String[] { "byte", "KB", "MB", "GB",
					"TB" };
			int digitGroups = (int) (Math.log10(usage) / Math.log10(1024));
			// At most one decimal, with thousands grouping.
			currentSpace = new DecimalFormat("#,##0.#").format(usage
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}
		return currentSpace;
	}

	/**
	 * Decodes the image at the given URL in the background; any exception is logged and yields
	 * null, and the result is set on the target view.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
				e.printStackTrace();
			}
			return mIcon11;
		}

		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	private class FetchFileAsyncTask extends
			AsyncTask<DocumentDto, Void, DocumentDto> {
		private ProgressDialog mDialog;
		private String privateFolderCode = null;
		private Long commonRoomId = null;
		private TextUtilities.MyProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(MyProfileActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setCancelable(false);
			mDialog.show();
			mDialog.setContentView(R.layout.progress_dialog);
		}

		@Override
		protected DocumentDto doInBackground(DocumentDto... docDto) {
			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			// A common room id is sent only when the document belongs to a common room and its
			// owner is not the container owner.
			if (docDto[0].getCommonRoomId() > 0) {
				if (!docDto[0].getUserName().equals(
						TouchDoxApplication.getContainerOwner())) {
					commonRoomId = docDto[0].getCommonRoomId();
				} else {
					commonRoomId = null;
				}
			}
			RequestDecryptDocument requestDecryptDocument = new RequestDecryptDocument(
					TouchDoxApplication.getmUserName(),
					docDto[0].getPhysicalDocumentId() + "", privateFolderCode,
					commonRoomId);
			Object responseObj = Rest.exec("/documentManagement/decryptDocument",
					requestDecryptDocument, "POST", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken());
			DocumentDto mDocDto = null;
			HttpGet httpGet;
			// An HTTP response object instead of a string means the decrypt failed, so null is
			// returned.
			if (responseObj instanceof BasicHttpResponse) {
				BasicHttpResponse httpResponse = (BasicHttpResponse) responseObj;
			} else {
				String response = (String) responseObj;
				if (response != null && response.equals("true")) {
					httpGet = new HttpGet(
							"https://www.docvault.example/oneboxservices/download?physicalDocumentUid="
									+ docDto[0].getPhysicalDocumentUid());
					try {
						HttpResponse httpResponse = defaultHttpClient
								.execute(httpGet);
						InputStream inputStream = httpResponse.getEntity()
								.getContent();
						File filePath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator + "TouchDox"
										+ File.separator
										+ docDto[0].getFolderId());

						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						File file = new File(filePath + File.separator
								+ FilesUtility.getFileName(docDto[0]));
						if (!file.exists()) {
							file.createNewFile();
						}

						FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						byte[] buffer = new byte[1024];
						int len = 0;
						// Copies the download in 1024-byte chunks until the stream reports end of
						// input.
						while ((len = inputStream.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, len);
						}
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mDocDto = docDto[0];
				}
			}
			return mDocDto;
		}

		@Override
		protected void onPostExecute(final DocumentDto docDto) {
			super.onPostExecute(docDto);
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
			if (docDto != null) {
				showFile(docDto);
			} else {
				TextUtilities.showSuperToast(
						MyProfileActivity.this,
						R.string.err_msg_error_occured_in_decrypting_file,
						2000);
			}
		}

	}

	/**
	 * Loads the image at mProfileImagePath twice: once decoded straight into the round view, once
	 * saved under the TouchDox folder with the same relative path and shown from that file.
	 */
	private class FetchFileAsyncTask2 extends AsyncTask<Void, Void, Void> {
		private ProgressDialog mDialog;
		private String privateFolderCode = null;
		private Long commonRoomId = null;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL("https://www.docvault.example" + mProfileImagePath);
				Bitmap bmp;
				try {
					bmp = BitmapFactory.decodeStream(url.openConnection()
							.getInputStream());
					image.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					imageView.setImageBitmap(bmp);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}

			DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(
					"https://www.docvault.example/" + mProfileImagePath);
			try {
				HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
				InputStream inputStream = httpResponse.getEntity().getContent();
				File filePath = new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "TouchDox"
						+ File.separator);
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File file = new File(filePath + File.separator
						+ mProfileImagePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream outputStream = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int len = 0;
				while ((len = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, len);
				}
				Drawable drw = BitmapDrawable.createFromPath(file
						.getAbsolutePath());
				image.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageDrawable(drw);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
