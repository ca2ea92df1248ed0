/*
 * Runs a document-capture screen: it shows a live camera preview and lets the user photograph a
 * page, pick an image from the gallery, browse phone memory, or skip scanning, then passes the
 * chosen file paths on for upload. onCreate builds the layout and registers surfaceCallback, and
 * onResume and surfaceChanged open and configure the camera and start the preview. A capture goes
 * through CapturePictureCallback and RotateAsyncTask to cropImage, which opens ScanActivity. Its
 * result opens EditImageActivity, whose result either finishes through replaceOrUploadDigital or
 * offers another capture. The two path lists, camera, inPreview and mResultCode are shared by all
 * these steps, and replaceOrUploadDigital either starts Quick_UploadActivity or sets this
 * activity's result and finishes.
 */
package com.lansatra.touchdox.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;
import com.scanlibrary.ScanActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Deprecation warnings are suppressed because the screen drives android.hardware.Camera, the
 * single-argument GestureDetector constructor and SurfaceHolder.setType.
 */
@SuppressWarnings("deprecation")
public class UploadDashboardActivity extends BaseActivity {

	/* Private members */
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private RelativeLayout mProgressDialog = null;
	/**
	 * Opened in refreshCamera and released and nulled in onPause; it stays null when opening
	 * fails, and every camera use checks for that.
	 */
	private Camera camera = null;
	/**
	 * True only between startPreview and either a takePicture call or onPause; the capture button
	 * does nothing while it is false.
	 */
	private boolean inPreview = false;
	/**
	 * Set once setParameters succeeds in initPreview, after which later initPreview calls skip
	 * configuration; nothing in this class resets it.
	 */
	private boolean cameraConfigured = false;
	private BitmapFactory.Options bitmapOptions;
	private Button mButtonCapture, mButtonGallery;
	/**
	 * Working list for the image being handled now (gallery pick, single browsed image or
	 * capture); cropping and editing use its last entry.
	 */
	private ArrayList<String> mListOfImagePaths;
	/**
	 * The list handed on in replaceOrUploadDigital under "list of file paths to upload"; each
	 * accepted scan result is appended here, so pages build up across captures.
	 */
	private ArrayList<String> mActualListOfImagePaths;
	/**
	 * Read from the launching intent; when either is set, Scan Later is hidden, the file browser
	 * is asked for a single file, and the edit result finishes the screen at once.
	 */
	private boolean isCalledForUploadDigital = false, isCalledForReplace = false;
	/**
	 * isAutoFocusModeEnabled is set only when FOCUS_MODE_AUTO is supported; mIsFocusing stops a
	 * second autoFocus call until mAutoFocusCallback clears it.
	 */
	private boolean isAutoFocusModeEnabled = false, mIsFocusing;
	/**
	 * onStop turns a crop in progress (mCroppingFile) into a finished crop (mFileCropped), which
	 * the next onResume handles by calling onCropping(RESULT_OK).
	 */
	private boolean mCroppingFile = false, mFileCropped = false, mIsSavingFile;
	private TextUtilities mUtils;
	/**
	 * Index of the help screen shown in mViewFlipper2; SwipeListener keeps it between 0 and 2.
	 */
	private int mCurrentScreen = 0;
	private ViewFlipper mViewFlipper, mViewFlipper2;
	private GestureDetector mSwipeListener;
	private LinearLayout mLlCrossABack;
	private Handler mAutoFocusHandler;
	private Camera.AutoFocusCallback mAutoFocusCallback;
	private boolean safeToTakePicture = false;
	private ImageView mBackImage;
	private TextView mTVClose;
	/**
	 * Surface size saved by initPreview so that startPreview can reapply it to a camera reopened
	 * in onResume.
	 */
	private int mSurfaceViewWidth, mSurfaceViewHeight;
	/**
	 * The bitmap handed to ScanActivity through its static bitmapToCrop field in cropImage.
	 */
	private Bitmap currentBitmap;
	/**
	 * Set when ScanActivity returns RESULT_OK so the onResume that follows does not reopen the
	 * camera or check for a pending crop.
	 */
	private boolean fromScanActivity;
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	AlertDialog dialog;
	public CheckBox dontShowAgain;
	private LinearLayout scanlaterParent, galleryParent;

	/**
	 * True only after Scan Later is pressed; the capture and gallery buttons reset it to false.
	 */
	public static boolean isScanClicked;

	/* Private constants */
	private static final float THRESHOLD_VALUE = 100.0f;
	private static final int FROM_GALLERY = 1006;
	private static final int PIC_CROP = 1008;
	private static final int REQ_CODE_GALLERY = 1002;
	private static final int REQ_CODE_EDIT_IMAGE = 1004;
	private static final int FILE_BROWSE_ACTIVITY = 1007;
	/**
	 * Request code for ScanActivity; onActivityResult tells the launched activities apart by these
	 * codes.
	 */
	private static final int REQUEST_CODE = 99;
	/**
	 * Boolean extra for FileBrowseActivity, true in replace or upload-digital mode.
	 */
	static final String SINGLE_FILE = "single_file";
	public static final String REPLACE = "replace";
	/**
	 * onCropping replaces the last working path with this URI's path.
	 */
	private static Uri mCropDestUri;
	/**
	 * Result code given to setResult in replaceOrUploadDigital; it starts at 0, which equals
	 * RESULT_CANCELED, until a flow sets RESULT_OK.
	 */
	private int mResultCode;

	public static final String PREFS_NAME = "MyPrefsFile1";
	public static final String UPLOADING_DIGITAL_DOCUMENT = "uploading_digital_document";
	/**
	 * Key under which the Quick_UploadActivity intent gets the string CLUB_INTO_ONE; CLUB_INTO_ONE
	 * is itself the boolean extra that says whether selected images are merged into one PDF.
	 */
	public static final String CLUBS_INTO_ONE = "clubs_to_one";
	public static final String CLUB_INTO_ONE = "club_to_one";

	public static boolean isScanClicked() {
		return isScanClicked;
	}

	public static void setScanClicked(boolean isScanClicked) {

		UploadDashboardActivity.isScanClicked = isScanClicked;
	}

	/* prepare for a upload dashboard activity */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		TextUtilities.debugLog("OldUploadDashboardActivity start");
		setContentView(R.layout.fragment_upload_tut);

		AlertDialog.Builder builder = new AlertDialog.Builder(UploadDashboardActivity.this);
		LayoutInflater inflater = LayoutInflater.from(UploadDashboardActivity.this);
		preview = (SurfaceView) findViewById(R.id.sv_camera_preview);

		scanlaterParent = (LinearLayout) findViewById(R.id.scanlaterParent);

		galleryParent = (LinearLayout) findViewById(R.id.gallery);

		mButtonCapture = (Button) findViewById(R.id.btn_capture);
		mButtonGallery = (Button) findViewById(R.id.btn_gallery);

		mProgressDialog = (RelativeLayout) findViewById(R.id.pd_view);
		mViewFlipper2 = (ViewFlipper) findViewById(R.id.view_flipper2);
		mLlCrossABack = (LinearLayout) findViewById(R.id.ll_bck_cross);

		// dispatchTouchEvent feeds every touch event to this detector, so swipes work anywhere on
		// the screen.
		mSwipeListener = new GestureDetector(new SwipeListener());

		previewHolder = preview.getHolder();
		// The preview starts from surfaceChanged, the first point at which the surface width and
		// height are known.
		previewHolder.addCallback(surfaceCallback);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mBackImage = (ImageView) findViewById(R.id.iv_bak);
		mTVClose = (TextView) findViewById(R.id.tv_close);

		// The close label is hidden only when scanning from the tutorial before the account is
		// ready; the back image is visible in every case.
		if (TouchDoxApplication.isToScanFromTutor()) {
			if (TouchDoxApplication.isAccountReady()) {
				mBackImage.setVisibility(View.VISIBLE);
				mTVClose.setVisibility(View.VISIBLE);
			} else {
				mBackImage.setVisibility(View.VISIBLE);
				mTVClose.setVisibility(View.INVISIBLE);
			}
		} else {
			mBackImage.setVisibility(View.VISIBLE);
			mTVClose.setVisibility(View.VISIBLE);
		}
		// "skipMessage" is stored as the string "true" once the user closes the help in onClick;
		// after that the help is hidden and Scan Later and gallery show at once.
		SharedPreferences getPrefs = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		String message = getPrefs.getString("skipMessage", "false");
		if ("true".equals(message)) {
			scanlaterParent.setVisibility(View.VISIBLE);
			galleryParent.setVisibility(View.VISIBLE);
			((LinearLayout) findViewById(R.id.ll_swipe_help)).setVisibility(View.GONE);
			mBackImage.setVisibility(View.GONE);
			mTVClose.setVisibility(View.GONE);

		}

		mUtils = new TextUtilities(this);

		if (mListOfImagePaths == null) {
			mListOfImagePaths = new ArrayList<String>();
		}

		if (mActualListOfImagePaths == null) {
			mActualListOfImagePaths = new ArrayList<String>();
		}

		/* CallBack For AutoFocus camera */
		mAutoFocusCallback = new Camera.AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				mIsFocusing = false;
			}
		};
		isCalledForUploadDigital = getIntent().getBooleanExtra(UPLOADING_DIGITAL_DOCUMENT, false);
		if (isCalledForUploadDigital) {
			scanlaterParent.setVisibility(View.GONE);
		}
		// Extras are checked for null first because getBoolean is called on the Bundle itself.
		if (getIntent().getExtras() != null) {
			isCalledForReplace = getIntent().getExtras().getBoolean(REPLACE, false);
			if (isCalledForReplace) {
				scanlaterParent.setVisibility(View.GONE);
			}
		}
		// Run last because it enables or disables mButtonCapture, which must already be looked up.
		checkSDCard();

	}

	private void cropImage() {

		if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
			String path = mListOfImagePaths.get(mListOfImagePaths.size() - 1);

		}
		// Buttons are hidden while ScanActivity is open; a cancelled scan shows them again in
		// onActivityResult.
		hideScanLaterAndGalleryButton();
		Intent scanIntent = new Intent(this, ScanActivity.class);
		// The bitmap goes through a static field on ScanActivity rather than the intent, so
		// currentBitmap must be set before this call.
		ScanActivity.bitmapToCrop = currentBitmap;
		startActivityForResult(scanIntent, REQUEST_CODE);

	}

	/**
	 * This method checks the SD Card and its existence
	 */
	private void checkSDCard() {
		// Checks that external storage is writable by creating and then deleting a "touchTemp"
		// directory; capture is enabled only if that works and the device reports a camera.
		boolean isSDPresent = false;

		File tempFileDir = new File(Environment.getExternalStorageDirectory() + File.separator + "touchTemp");
		if (!tempFileDir.exists()) {
			if (tempFileDir.mkdir()) {
				isSDPresent = true;
				tempFileDir.delete();
				TextUtilities.writeLog("Temp File Created and can write SD card");
			}
		}
		if (!isSDPresent) {
			TextUtilities.showSuperToast(this, R.string.err_msg_sd_card_missing, 2000);
		}
		if (isSDPresent && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			mButtonCapture.setEnabled(true);
		} else {
			mButtonCapture.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning from ScanActivity with a result skips the camera reopen here, because
		// EditImageActivity is started straight away from onActivityResult.
		if (fromScanActivity) {
			fromScanActivity = false;
		} else {

			try {
				// Releases any old camera and opens a new one; exceptions are swallowed so a
				// camera failure does not stop the screen.
				refreshCamera();
				if (camera != null && inPreview) {
					// Autofocus is started only while the preview runs, auto focus mode is
					// supported and no earlier focus request is still pending.
					if (isAutoFocusModeEnabled && !mIsFocusing) {
						mIsFocusing = true;
						camera.autoFocus(mAutoFocusCallback);
					}
				}
			} catch (Exception exc) {
				// any runtime exception not to effect
			}

			try {
				// A crop marked finished in onStop is handled here, after the activity is visible
				// again.
				if (ismFileCropped()) {
					setmFileCropped(false);
					onCropping(RESULT_OK);
				}
			} catch (Exception exc) {
			}
		}
	}


	/**
	 * This method release the current camera instance and creates a new one.
	 */
	private void refreshCamera() {
		// Releasing first frees the device so Camera.open can get it again.
		if (camera != null) {
			camera.release();
		}

		try {
			// Camera.open returns the first back-facing camera, or null if the device has none;
			// the display is rotated 90 degrees for portrait use.
			camera = Camera.open();
			if (camera != null) {
				camera.setDisplayOrientation(90);
				startPreview();
			}
		} catch (Exception exc) {
			camera = null;
			TextUtilities.showSuperToast(this, exc.getMessage(), 2000);
		}
	}

	@Override
	public void onPause() {
		// The preview is stopped before release, and camera is nulled so later null checks skip it
		// until onResume reopens it.
		if (inPreview) {
			inPreview = false;
			camera.stopPreview();
		}

		if (camera != null) {
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only a crop that was in progress when the screen stopped is marked finished.
		if (ismCroppingFile()) {
			setmFileCropped(true);
			setmCroppingFile(false);
		}
	}

	/* To handle click on button click */
	public void onClick(View v) {
		switch (v.getId()) {
		// Scan Later clears the working list and finishes with whatever mActualListOfImagePaths
		// already holds, marked RESULT_OK.
		case R.id.btn_scan_later:
			setScanClicked(true);
			mResultCode = RESULT_OK;
			mListOfImagePaths.clear();
			replaceOrUploadDigital(new Intent());

			break;
		case R.id.btn_capture:
			setScanClicked(false);
			mResultCode = RESULT_OK;

			// A picture is taken only while the preview runs; clearing inPreview right after makes
			// a second tap do nothing until the preview restarts.
			if (camera != null && inPreview) {
				hideScanLaterAndGalleryButton();
				mProgressDialog.setVisibility(View.VISIBLE);
				camera.takePicture(null, null, new CapturePictureCallback());
				inPreview = false;
			}
			break;

		case R.id.btn_gallery:
			setScanClicked(false);

			galleryOrPhoneMemory();
			break;
		// Closing the help saves "skipMessage" so later launches skip it, and shows the Scan Later
		// and gallery rows.
		case R.id.tv_close:
			scanlaterParent.setVisibility(View.VISIBLE);
			galleryParent.setVisibility(View.VISIBLE);
			SharedPreferences sf = getSharedPreferences(getResources().getString(R.string.shared_preference), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sf.edit();

			editor.putString("skipMessage", "true");
			editor.commit();
			mLlCrossABack.setVisibility(View.GONE);
			((LinearLayout) findViewById(R.id.ll_swipe_help)).setVisibility(View.GONE);
			break;
		case R.id.iv_bak:
			// Both branches finish; the go-back flag is set only when the account is ready.
			if (TouchDoxApplication.isAccountReady()) {
				TouchDoxApplication.setGoBack(true);
				finish();
			} else {
				finish();
			}
			break;
		}
	}

	private void showAlertFragment() {
		// Opens HomeActivity after clearing the sign-up and scan-from-tutorial flags.
		Intent intentFirstTimeUser = new Intent(this, HomeActivity.class);
		TouchDoxApplication.setSignUp(false);
		TouchDoxApplication.setToScanFromTutor(false);
		startActivity(intentFirstTimeUser);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_GALLERY) {
			if (resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				String selectimgpath = null;
				// A file URI gives its path directly; any other scheme is looked up through the
				// MediaStore DATA column, and selectimgpath stays null if the row or column is
				// missing.
				if (selectedImage.getScheme().equalsIgnoreCase("FILE")) {
					selectimgpath = selectedImage.getPath();
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						try {
							if (cursor.moveToFirst()) {
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								if (columnIndex >= 0) {
									selectimgpath = cursor.getString(columnIndex);
								}
							}
						} finally {
							cursor.close();
						}
					}
				}
				// The working list is replaced by the single picked path, which is added even when
				// null; only an existing file is decoded and sent to cropping.
				mListOfImagePaths.clear();
				mListOfImagePaths.add(selectimgpath);
				if (selectimgpath != null) {
					if (new File(selectimgpath).exists()) {
						currentBitmap = BitmapFactory.decodeFile(selectimgpath);
						cropImage();
						mResultCode = RESULT_OK;
					} else {
						TextUtilities.showSuperToast(this, R.string.err_msg_source_file_not_found, 2000);
					}
				}
			}
		} else if (requestCode == FILE_BROWSE_ACTIVITY) {

			if (resultCode == RESULT_OK) {

				// The browser returns its paths in the "file to upload path" extra.
				if (mActualListOfImagePaths != null) {
					mActualListOfImagePaths.clear();
					mActualListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
				}

				mResultCode = RESULT_OK;
				// More than one file goes to checkSelectedFiles; one image is decoded and cropped
				// with the actual list cleared, so the scan result becomes its only entry; zero
				// files finish at once with an empty list.
				if (mActualListOfImagePaths.size() > 1) {
					checkSelectedFiles(new Intent());
				} else {
					mListOfImagePaths.addAll(mActualListOfImagePaths);
					if (mListOfImagePaths.size() == 1) {
						String mime = TextUtilities.getFileMimeTypeFromPath(mListOfImagePaths.get(0));
						if (mime.contains("image")) {
							currentBitmap = BitmapFactory.decodeFile(mListOfImagePaths.get(0));
							mActualListOfImagePaths.clear();
							cropImage();
						} else {
							// A single non-image file is put back into the actual list and
							// uploaded without cropping; for example ["a.pdf"] gives a MIME type
							// without "image", so it is passed on unchanged.
							if (mActualListOfImagePaths != null) {
								mActualListOfImagePaths.clear();
								mListOfImagePaths.clear();
								mActualListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
								mResultCode = RESULT_OK;
							}
							replaceOrUploadDigital(new Intent());
						}
					} else {
						replaceOrUploadDigital(new Intent());
					}
				}
			}
		} else if (requestCode == REQ_CODE_EDIT_IMAGE) {

			if (resultCode == RESULT_OK) {
				// In replace or upload-digital mode, or with the gallery button still showing, the
				// screen finishes; otherwise the user is asked whether to capture another page.
				if (mButtonGallery.getVisibility() == View.VISIBLE || isCalledForReplace || isCalledForUploadDigital) {
					replaceOrUploadDigital(new Intent());
				} else {
					showNextImageCaptureDialog();
				}
			}
		} else if (requestCode == REQUEST_CODE) {

			if (resultCode == RESULT_OK) {

				// Set first so the onResume after this result leaves the camera alone while
				// EditImageActivity is launched.
				fromScanActivity = true;

				// The scanned result URI is resolved to a file path the same way as a gallery
				// pick.
				Uri scannedImage = (Uri) data.getExtras().getParcelable("scannedResult");

				String selectimgpath = null;

				if (scannedImage.getScheme().equalsIgnoreCase("FILE")) {
					selectimgpath = scannedImage.getPath();
				} else {
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(scannedImage, filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						selectimgpath = cursor.getString(columnIndex);
						cursor.close();
					}
				}

				// The scan path is appended to the actual list, so each accepted page adds one
				// entry, and the editor opens on that last entry.
				mListOfImagePaths.clear();
				if (mActualListOfImagePaths != null) {
					mActualListOfImagePaths.add(selectimgpath);
				}

				moveToEditImageAfterCrop();
			} else if (resultCode == RESULT_CANCELED) {
				// On cancel the buttons return and the preview restarts so the user can retake the
				// picture.
				showScanLaterAndGalleryButton();

				startPreview();
			}
		}
	}

	private void onCropping(int resultCode) {
		// A finished crop replaces the last working path with the cropped file's path before
		// editing; a cancel outside replace and upload-digital mode offers another capture, and in
		// those modes the screen finishes.
		if (resultCode == RESULT_OK) {
			Bundle extra = this.getIntent().getExtras();
			if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
				mListOfImagePaths.remove(mListOfImagePaths.size() - 1);
			}
			mListOfImagePaths.add(mCropDestUri.getPath());
			moveToEditImage();
		} else if (resultCode == RESULT_CANCELED && !isCalledForUploadDigital && !isCalledForReplace) {
			showNextImageCaptureDialog();
		} else if (isCalledForUploadDigital || isCalledForReplace) {
			replaceOrUploadDigital(new Intent());
		}
	}

	/**
	 * This method checks the selected file is image or not if passing more than one file with count greater than 1. If
	 * all images than club into one and perform action.
	 * 
	 * @param intent
	 */
	private void checkSelectedFiles(Intent intent) {
		// isImage ends true only when every path's MIME type contains "image"; the first non-image
		// stops the loop. For example ["a.jpg", "b.pdf"] gives false, so the files upload
		// separately with CLUB_INTO_ONE false, and an empty list does nothing.
		boolean isImage = false;
		if (mActualListOfImagePaths != null && mActualListOfImagePaths.size() > 0) {
			for (String path : mActualListOfImagePaths) {
				String mime = TextUtilities.getFileMimeTypeFromPath(path);
				if (mime.contains("image")) {
					isImage = true;
				} else {
					isImage = false;
					break;
				}
			}
			if (isImage) {
				showMakePdfDialog(intent);
			} else {
				intent.putExtra(CLUB_INTO_ONE, false);
				replaceOrUploadDigital(intent);
			}
		}
	}

	/**
	 * This method creates and shows a dialog with three positive negative and neutral option.
	 * 
	 * @param intent
	 */
	private void showMakePdfDialog(final Intent intent) {
		// Yes sets CLUB_INTO_ONE true and No sets it false, and both finish through
		// replaceOrUploadDigital; Cancel only clears the selection and stays on this screen. The
		// dialog cannot be dismissed without a choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(UploadDashboardActivity.this);
		builder.setMessage(R.string.make_pdf_dialog_title);
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// make a pdf and upload
				intent.putExtra(CLUB_INTO_ONE, true);
				replaceOrUploadDigital(intent);
			}
		});

		builder.setNeutralButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// upload all files separately
				intent.putExtra(CLUB_INTO_ONE, false);
				mResultCode = RESULT_OK;
				replaceOrUploadDigital(intent);
			}
		});

		builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				mActualListOfImagePaths.clear();
			}
		});

		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * This method display dialog for image selection from gallery or from phone memory
	 */
	public void galleryOrPhoneMemory() {

		// The dialog is kept in the dialog field so UploadActivityOnClickListener can dismiss it
		// before opening the gallery or the file browser.
		UploadActivityOnClickListener uploadListener = new UploadActivityOnClickListener();
		AlertDialog.Builder galleryOrFileBrowserDialog = new AlertDialog.Builder(this);

		galleryOrFileBrowserDialog.setInverseBackgroundForced(false);
		galleryOrFileBrowserDialog.setCancelable(true);
		galleryOrFileBrowserDialog.setTitle(R.string.dialog_title_complete_action_using);

		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout galleryAndFileBrowserLayout = (LinearLayout) layoutInflater.inflate(
				R.layout.dialog_gallery_phonememory, null);

		TextView galleryButton = (TextView) galleryAndFileBrowserLayout.findViewById(R.id.btn_gallery);
		galleryButton.setOnClickListener(uploadListener);
		TextView fileBrowserButton = (TextView) galleryAndFileBrowserLayout.findViewById(R.id.btn_memory);
		fileBrowserButton.setOnClickListener(uploadListener);

		galleryOrFileBrowserDialog.setView(galleryAndFileBrowserLayout);

		dialog = galleryOrFileBrowserDialog.show();
	}

	/**
	 * This method opens file browser intent activity. This is used to select from phone memory.
	 */
	public void openFileViewer() {
		mListOfImagePaths.clear();
		Intent i_fileViewerOpen = new Intent(this, FileBrowseActivity.class);
		// In replace or upload-digital mode the browser is asked to return only one file.
		i_fileViewerOpen.putExtra(SINGLE_FILE, isCalledForReplace || isCalledForUploadDigital);
		startActivityForResult(i_fileViewerOpen, FILE_BROWSE_ACTIVITY);
	}

	/**
	 * This method opens image picker from gallery.
	 */
	public void fromGallery() {
		// The picked image comes back in onActivityResult under REQ_CODE_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, REQ_CODE_GALLERY);
	}

	/**
	 * Handles the gallery and phone memory buttons of the dialog.
	 */
	private class UploadActivityOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The working list is cleared before either source opens, so the result handlers start
			// from an empty list.
			mListOfImagePaths.clear();
			switch (v.getId()) {
			case R.id.btn_gallery:
				dialog.dismiss();
				fromGallery();
				break;
			case R.id.btn_memory:
				dialog.dismiss();
				openFileViewer();
				break;
			}
		}
	}

	/**
	 * This method hides *Scan Later* and *Gallery or Phone MemoryUpload* buttons while taking a snap.
	 */
	private void hideScanLaterAndGalleryButton() {
		// Each view is changed only if it is in the opposite state; showScanLaterAndGalleryButton
		// below reverses this.
		if (scanlaterParent.getVisibility() == View.VISIBLE) {
			scanlaterParent.setVisibility(View.GONE);
		}
		if (galleryParent.getVisibility() == View.VISIBLE) {
			galleryParent.setVisibility(View.GONE);
		}
		if (mButtonGallery.getVisibility() == View.VISIBLE) {
			mButtonGallery.setVisibility(View.GONE);
		}
	}

	private void showScanLaterAndGalleryButton() {
		if (scanlaterParent.getVisibility() == View.GONE) {
			scanlaterParent.setVisibility(View.VISIBLE);
		}
		if (galleryParent.getVisibility() == View.GONE) {
			galleryParent.setVisibility(View.VISIBLE);
		}
		if (mButtonGallery.getVisibility() == View.GONE) {
			mButtonGallery.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the largest-area supported preview size that fits within width by height and is at
	 * most 500 high, or null if none fits. For example, with bounds 1080 by 1920, a 640x480 size
	 * wins over 320x240, and 800x600 is excluded by its height.
	 */
	private Camera.Size getBestPreviewSize(int height, int width, Camera.Parameters parameters) {
		Camera.Size result = null;

		for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
			if (size.width <= width && size.height <= height && size.height <= 500) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;

					if (newArea > resultArea)
						result = size;
				}
			}
		}

		return (result);
	}

	private void initPreview(int width, int height) {
		try {
			// The size is saved before any camera work so startPreview can call this again after
			// the camera is reopened.
			mSurfaceViewWidth = width;
			mSurfaceViewHeight = height;

			if (camera != null && previewHolder.getSurface() != null) {
				try {
					camera.setPreviewDisplay(previewHolder);
					mAutoFocusHandler = new Handler();
				} catch (Throwable t) {
					Log.e("OldUploadDashboardActivity", "Exception in setPreviewDisplay()", t);
					TextUtilities.showSuperToast(this, t.getMessage(), 2000);
				}

				// Auto scene mode is preferred over steady-photo, and auto focus over macro; only
				// auto focus turns on the autofocus call in onResume. If setParameters throws,
				// cameraConfigured stays false, so the next call tries again.
				if (!cameraConfigured) {
					Camera.Parameters parameters = camera.getParameters();

					if (null != parameters) {
						if (null != parameters.getSupportedSceneModes()) {
							if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
								parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
							} else if (parameters.getSupportedSceneModes().contains(
									Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
								parameters.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
							}
						}
					}

					if (null != parameters) {
						if (null != parameters.getSupportedFocusModes()) {
							if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
								parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
								isAutoFocusModeEnabled = true;
							} else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
								parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
							}
						}
					}

					parameters.setPictureFormat(ImageFormat.JPEG);
					parameters.setJpegQuality(100);
					try {
						camera.setParameters(parameters);
						cameraConfigured = true;
					} catch (RuntimeException re) {
					}
				}
			}
		} catch (Exception exc) {
			// any runtime exception not to effect
		}
	}

	/**
	 * Same choice as getBestPreviewSize, over the supported picture sizes and with width given
	 * before height.
	 */
	private Camera.Size getBestPictureSize(int width, int height, Camera.Parameters parameters) {
		Camera.Size result = null;

		List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		for (Camera.Size size : sizes) {
			if (size.width <= width && size.height <= height && size.height <= 500) {
				if (result == null) {
					result = size;
				} else {
					int resultArea = result.width * result.height;
					int newArea = size.width * size.height;

					if (newArea > resultArea)
						result = size;
				}
			}
		}

		return (result);
	}

	private void startPreview() {
		if (camera != null) {

			// The camera is configured again only once surfaceChanged has given a size, so a start
			// before the surface exists just runs the preview.
			if (mSurfaceViewWidth > 0) {
				initPreview(mSurfaceViewWidth, mSurfaceViewHeight);
			}
			camera.startPreview();
			inPreview = true;

		}
	}

	/*
	 * Shows a alert dialog asking user whether to capture next image or not.
	 */
	private void showNextImageCaptureDialog() {

		/* Initializing Dialog to show user */
		final Dialog passDialog = new Dialog(this);
		passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		passDialog.setContentView(R.layout.dialog_under_guidlines_long_btn);

		/* Setting Heading Of Dialog */
		TextView heading_message = (TextView) (passDialog.findViewById(R.id.tv_diag_confirm));
		heading_message.setText(R.string.upload_more_head);
		heading_message.setVisibility(View.VISIBLE);

		/* Setting Dialog Main Statement */
		TextView popup_statement = (TextView) (passDialog.findViewById(R.id.tv_diag));
		popup_statement.setText(R.string.next_image_capture_dialog_title);

		/* Setting Button In Dialog */
		TextView yesupload = (TextView) (passDialog.findViewById(R.id.tv_Yes));
		yesupload.setText(R.string.yes);
		TextView noupload = (TextView) (passDialog.findViewById(R.id.tv_No));
		noupload.setText(R.string.no);

		/* onClickListener On Button In Dialog box */
		yesupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					passDialog.dismiss();
				}
				startPreview();
			}
		});
		noupload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (passDialog != null) {
					passDialog.dismiss();
				}
				mResultCode = RESULT_OK;
				Intent intent = new Intent();
				intent.putExtra(CLUB_INTO_ONE, true);
				if (mListOfImagePaths.size() == 1) {
					intent.putExtra(CLUB_INTO_ONE, false);
				}
				replaceOrUploadDigital(intent);
			}
		});
		passDialog.show();
		passDialog.setCancelable(false);
	}

	/**
	 * This method displays the scan later and gallery button.
	 */
	private void showScanLaterAndGalleryButtons() {
		scanlaterParent.setVisibility(View.VISIBLE);
		mButtonGallery.setVisibility(View.VISIBLE);
	}

	/**
	 * Decodes the JPEG bytes with a sample size based on the camera's configured picture size, so
	 * it needs camera to be open. For example, 4000x3000 is 12,000,000 pixels, above 8,000,000, so
	 * inSampleSize is 4 and the bitmap is 1000x750; 2592x1944 gives 2.
	 */
	private Bitmap saveFile(byte[] data) {
		TextUtilities.writeLog("File saving started at : " + System.currentTimeMillis());
		bitmapOptions = new BitmapFactory.Options();
		BitmapFactory.decodeByteArray(data, 0, data.length);

		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPictureSize();
		long res = size.width * size.height;
		if (res > 8000000) {
			bitmapOptions.inSampleSize = 4;
		} else if (res > 4000000) {
			bitmapOptions.inSampleSize = 2;
		} else {
			bitmapOptions.inSampleSize = 1;
		}

		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
		return bitmap;
	}

	/**
	 * This method move to EditImageActivity after cropping
	 */
	public void moveToEditImageAfterCrop() {
		Intent i = new Intent(this, EditImageActivity.class);
		Bundle b = new Bundle();
		// The actual list must not be empty; the scan result is appended just before this call.
		b.putString("path", mActualListOfImagePaths.get(mActualListOfImagePaths.size() - 1));
		i.putExtras(b);
		startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
	}

	/**
	 * Needs outWidth and outHeight already filled, for example by a decode with
	 * inJustDecodeBounds. For a 4000x3000 image and a 1000x1000 request, halves are 2000 and 1500;
	 * at 1 both exceed 1000, so it doubles to 2, where 750 fails, and 2 is returned.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Views get the event first, but the value returned is the gesture detector's, not the
		// view hierarchy's.
		super.dispatchTouchEvent(ev);
		return mSwipeListener.onTouchEvent(ev);
	}

	/**
	 * Rotates the given bitmap by 90 degrees and writes it as a JPEG into the TouchDox directory.
	 */
	private void saveFile(Bitmap bitmap) {
		// The path is added to the working list before writing, so it is listed even if the write
		// fails; the bitmap is rotated 90 degrees, its source recycled, and the result written as
		// JPEG at quality 100.
		mIsSavingFile = true;
		createDirectory();
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator
				+ System.currentTimeMillis() + ".jpg");
		mListOfImagePaths.add(file.getAbsolutePath());
		try {
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			Matrix matrix = new Matrix();
			matrix.postRotate(90);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Bitmap.createBitmap(width, height, bitmap.getConfig());
			Bitmap bmOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmOut.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			fileOutputStream.write(stream.toByteArray());
			fileOutputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		TextUtilities.writeLog("File saved at : " + System.currentTimeMillis());
		mIsSavingFile = false;
	}

	/**
	 * Handles data for jpeg picture
	 */
	private class CapturePictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {

			// The decoded picture is rotated 90 degrees to match the portrait orientation set in
			// refreshCamera, and the rotated copy becomes currentBitmap for cropping.
			Bitmap bitmap = saveFile(data);

			Matrix matrix = new Matrix();
			matrix.setRotate(90);
			Bitmap bmOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			bitmap.recycle();

			currentBitmap = bmOut;
			new RotateAsyncTask(bitmap).execute();

		}
	}

	/**
	 * 
	 * RotateAsyncTask. Hides the progress view and starts cropping once it has run.
	 * 
	 */
	private class RotateAsyncTask extends AsyncTask<Void, Void, Void> {

		private Bitmap bitmapToRotate;

		public RotateAsyncTask(Bitmap bitmapToRotate) {
			if (this.bitmapToRotate != null) {
				this.bitmapToRotate.recycle();
				this.bitmapToRotate = bitmapToRotate;
			} else {
				this.bitmapToRotate = bitmapToRotate;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.setVisibility(View.GONE);
			cropImage();
		}
	}

	/**
	 * Gesture listener for the help screens: swiping left shows the next screen, swiping right the previous one.
	 * 
	 */
	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A right swipe longer than THRESHOLD_VALUE shows the previous screen and a left swipe
			// the next, within screens 0 to 2; for example, moving from x=400 to x=250 covers 150
			// pixels, more than 100, so the next screen shows. Shorter flings go to the default
			// handler.
			boolean isConsumed = true;
			if (e2.getX() - e1.getX() > THRESHOLD_VALUE) {
				if (mCurrentScreen > 0) {
					mViewFlipper2.showPrevious();
					TextUtilities.writeLog("previous");
					mCurrentScreen = mCurrentScreen - 1;
				}
			} else if (e1.getX() - e2.getX() > THRESHOLD_VALUE) {
				if (mCurrentScreen < 2) {
					mViewFlipper2.showNext();
					TextUtilities.writeLog("next");
					mCurrentScreen = mCurrentScreen + 1;
				}
			} else {
				isConsumed = super.onFling(e1, e2, velocityX, velocityY);
			}
			return isConsumed;
		}
	}

	/**
	 * This class handles surface changes
	 * 
	 */
	@SuppressWarnings("synthetic-access")
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		public void surfaceCreated(SurfaceHolder holder) {

		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			initPreview(width, height);
			startPreview();
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
		}
	};

	private Bitmap getBitmap(Uri selectedimg) throws IOException {
		AssetFileDescriptor fileDescriptor = null;
		fileDescriptor = this.getContentResolver().openAssetFileDescriptor(selectedimg, "r");

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The image is decoded with an inSampleSize of 3 to cut memory use.
		options.inSampleSize = 3;

		Bitmap original = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
		return original;
	}

	private void performCrop(int option) {
		String picturePath = null;
		try {
			// Nothing happens without a working path; otherwise the crop is marked in progress, so
			// onStop and onResume send it to onCropping.
			if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
				picturePath = mListOfImagePaths.get(mListOfImagePaths.size() - 1);
			}
			if (picturePath == null) {
				return;
			}

		} catch (ActivityNotFoundException ex) {
			String errorMessage = getString(R.string.err_msg_crop_action_not_supported_on_device);
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
			if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
				moveToEditImage();
			}
		}
		setmCroppingFile(true);
	}

	public void moveToEditImage() {
		Intent i = new Intent(this, EditImageActivity.class);
		Bundle b = new Bundle();
		// The working list must not be empty; the last entry is the image being edited.
		b.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
		i.putExtras(b);
		startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
	}

	/**
	 * This method creates a TouchDox directory.
	 * 
	 */

	private void createDirectory() {

		/* Declaring Folder Name In Which Images Are Stored */

		File touchdoxFile_dir = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
		// mkdir creates only this one directory, and its result is not checked.
		if (!touchdoxFile_dir.exists()) {
			touchdoxFile_dir.mkdir();

		}
	}

	/**
	 * This method replace image and upload image
	 * 
	 * @param replaceUploadIntent
	 */
	private void replaceOrUploadDigital(Intent replaceUploadIntent) {
		// In quick-upload mode the original extras are copied first and the passed intent's extras
		// second, so the passed ones win; otherwise the original extras are copied onto the passed
		// intent and override it. Either way the activity finishes.
		TouchDoxApplication.setHaveDocToUpload(true);
		if (TouchDoxApplication.isQuickUpload()) {
			Intent quickIntent = new Intent(UploadDashboardActivity.this, Quick_UploadActivity.class);
			quickIntent.putExtras(getIntent());
			quickIntent.putExtras(replaceUploadIntent);
			quickIntent.putStringArrayListExtra("list of file paths to upload", mActualListOfImagePaths);
			quickIntent.putExtra(CLUBS_INTO_ONE, CLUB_INTO_ONE);
			startActivity(quickIntent);
			finish();
		} else {
			replaceUploadIntent.putExtras(getIntent());
			replaceUploadIntent.putStringArrayListExtra("list of file paths to upload", mActualListOfImagePaths);
			setResult(mResultCode, replaceUploadIntent);
			finish();
		}
	}

	/**
	 * @param mCroppingFile
	 *            the mCroppingFile to set
	 */
	public void setmCroppingFile(boolean mCroppingFile) {
		this.mCroppingFile = mCroppingFile;
	}

	/**
	 * @return the mCroppingFile
	 */
	public boolean ismCroppingFile() {
		return mCroppingFile;
	}

	/**
	 * @param mFileCropped
	 *            the mFileCropped to set
	 */
	public void setmFileCropped(boolean mFileCropped) {
		this.mFileCropped = mFileCropped;
	}

	/**
	 * @return the mFileCropped
	 */
	public boolean ismFileCropped() {
		return mFileCropped;
	}

	/* Methods to call native code */

	/**
	 * gets corner points of document in given image.
	 * 
	 * @param image
	 *            Bitmap image
	 * @return float array having 4 corners of the document.
	 */
	public native float[] getPoints(Bitmap image);

	/**
	 * gets bitmap of scanned document.
	 * 
	 * @param image
	 *            Bitmap image
	 * @param topLeftX
	 *            float value
	 * @param topLeftY
	 *            float value
	 * @param topRightX
	 *            float value
	 * @param topRightY
	 *            float value
	 * @param bottomRightX
	 *            float value
	 * @param bottomRightY
	 *            float value
	 * @param bottomLeftX
	 *            float value
	 * @param bottomLeftY
	 *            float value
	 * @return Bitmap
	 */
	public native Bitmap getScannedBitmap(Bitmap image, float topLeftX, float topLeftY, float topRightX,
			float topRightY, float bottomRightX, float bottomRightY, float bottomLeftX, float bottomLeftY);

	/**
	 * converts given scanned document to gray scale bitmap.
	 * 
	 * @param image
	 *            Bitmap image
	 * @return Bitmap
	 */
	public native Bitmap getGrayBitmap(Bitmap image);

	/**
	 * converts given scanned document to magic color bitmap.
	 * 
	 * @param image
	 *            Bitmap image
	 * @return Bitmap
	 */
	public native Bitmap getMagicColorBitmap(Bitmap image);

	/**
	 * converts given scanned document to black and white bitmap.
	 * 
	 * @param image
	 *            Bitmap image
	 * @return Bitmap
	 */
	public native Bitmap getBWBitmap(Bitmap image);

}
