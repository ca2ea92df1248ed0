/*
 * Runs a capture screen that shows a live camera preview and lets the user take a photo, pick an
 * image from the gallery, or choose files in a file browser. A single image, whether captured or
 * picked, goes to ScanActivity for cropping. The scanned path is stored on the application object
 * before the activity finishes. Multiple or non-image selections skip scanning and go to
 * replaceOrUploadDigital, which either returns them as this activity's result or starts a
 * quick-upload screen. The camera follows the lifecycle: onResume reopens it, surfaceChanged and
 * startPreview configure and start the preview, and onPause stops and releases it. Two path lists,
 * the current bitmap and the request codes carry state between onClick, the dialogs and
 * onActivityResult.
 */
package com.lansatra.touchdox.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * Camera state lives in camera, inPreview and cameraConfigured. camera is null from onPause until
 * refreshCamera reopens it, and inPreview must be true before takePicture or autoFocus is called.
 */
@SuppressLint("InlinedApi")
@SuppressWarnings("deprecation")
public class CaptureSignActivity extends Activity  {
	private final static float THRESHOLD_VALUE = 100;
	/**
	 * Request code for ScanActivity, which cropImage starts; its result is handled in the last
	 * branch of onActivityResult.
	 */
	private static final int REQUEST_CODE = 99;
	private SurfaceView preview = null;
	private SurfaceHolder previewHolder = null;
	private RelativeLayout mProgressDialog = null;
	private LinearLayout galleryParent;
	private Button mButtonCapture,mButtonGallery;
	private LinearLayout mLlCrossABack;
	private Camera camera = null;
	private boolean inPreview = false;
	private boolean cameraConfigured = false;
	
	/**
	 * Request code for EditImageActivity. On RESULT_OK the paths are either returned or the user
	 * is offered another capture.
	 */
	private static final int REQ_CODE_EDIT_IMAGE = 1004;
	/**
	 * Request code for the ACTION_PICK gallery intent sent by fromGallery.
	 */
	private static final int REQ_CODE_GALLERY = 1002;
	/**
	 * Request code for FileBrowseActivity, started by openFileViewer.
	 */
	private static final int FILE_BROWSE_ACTIVITY = 1007;
	/**
	 * Extra key sent to the file browser; its value is true when either launch flag below is set.
	 */
	static final String SINGLE_FILE = "single_file";
	/**
	 * Both flags come from the launching intent in onCreate. When either is set, edit results and
	 * crop cancellation return at once instead of offering another capture.
	 */
	private boolean isCalledForUploadDigital = false;
	private boolean isCalledForReplace = false;
	public static final String REPLACE = "replace";

	public static final String PREFS_NAME = "MyPrefsFile1";
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	private TextUtilities mUtils;
	private boolean mIsSavingFile;
	/**
	 * Working list of image paths; its last element is the image being cropped or edited, and
	 * several methods read it by index size() - 1.
	 */
	private ArrayList<String> mListOfImagePaths;
	/**
	 * List sent back under "list of file paths to upload" by replaceOrUploadDigital; it is filled
	 * from the file browser and from scan results.
	 */
	private ArrayList<String> mActualListOfImagePaths;
	/**
	 * Passed to setResult in replaceOrUploadDigital. Its default 0 equals RESULT_CANCELED, so each
	 * path that returns sets RESULT_OK first.
	 */
	private int mResultCode;
	public CheckBox dontShowAgain;
	/**
	 * Chooser dialog kept so UploadActivityOnClickListener can dismiss it, which requires
	 * galleryOrPhoneMemory to have run first.
	 */
	AlertDialog dialog;

	public static final String UPLOADING_DIGITAL_DOCUMENT = "uploading_digital_document";

	private Camera.AutoFocusCallback mAutoFocusCallback;
	/**
	 * Keeps only one autoFocus request in flight; the focus callback and onPause clear it.
	 */
	private boolean mIsFocusing;
	/**
	 * Set only when initPreview selects FOCUS_MODE_AUTO; touch-triggered focusing depends on it.
	 */
	private boolean isAutoFocusModeEnabled = false;
	/**
	 * Decode options shared by the camera decode and the gallery and file-browser decodes; each
	 * keeps the inSampleSize that was last set on it.
	 */
	private BitmapFactory.Options bitmapOptions;
	/**
	 * Surface size cached from surfaceChanged, so startPreview can rerun initPreview after the
	 * camera is reopened.
	 */
	private int mSurfaceViewWidth;
	private int mSurfaceViewHeight;
	/**
	 * Bitmap handed to ScanActivity through its static field in cropImage.
	 */
	private Bitmap currentBitmap;
	private static final int PIC_CROP = 1008;
	private static final int FROM_GALLERY = 1006;
	/**
	 * Set when a scan result arrives, so the next onResume skips reopening the camera once.
	 */
	private boolean fromScanActivity;
	/**
	 * Static, so other classes can read through the accessors whether the last action was "scan
	 * later"; only that button sets it to true.
	 */
	public static boolean isScanClicked;
	
	public static final String CLUB_INTO_ONE = "club_to_one";
	/**
	 * Used only as a key in the quick-upload intent, whose value is the CLUB_INTO_ONE key string
	 * itself.
	 */
	public static final String CLUBS_INTO_ONE = "clubs_to_one";
	
	/**
	 * Crop handshake: performCrop sets mCroppingFile, onStop turns it into mFileCropped, and
	 * onResume consumes that by calling onCropping(RESULT_OK).
	 */
	private boolean mCroppingFile = false;
	private boolean mFileCropped = false;
	public static boolean isScanClicked() {
		return isScanClicked;
	}


	public static void setScanClicked(boolean isScanClicked) {
		CaptureSignActivity.isScanClicked = isScanClicked;
	}

	public native Bitmap getBWBitmap(Bitmap bitmap);
	
	public native Bitmap getMagicColorBitmap(Bitmap bitmap);
	
	public native Bitmap getScannedBitmap(Bitmap bitmap, float x1, float y1, float x2, float y2, float x3 , float y3, float x4, float y4);

	public native float[] getPoints(Bitmap bitmap);

	public native Bitmap getGrayBitmap(Bitmap bitmap);

    /**
     * Only surfaceChanged acts, because it supplies the surface size that initPreview needs.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceCreated(SurfaceHolder holder) {

			
		}

		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			// On first layout this runs after onResume has opened the camera, so initPreview can
			// attach the holder. startPreview then repeats initPreview with the cached size, and
			// configuration is skipped once cameraConfigured is true.
			initPreview(width, height);
			startPreview();

		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			
			
		}

		

	};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("OldCaptureSignActivity start");

        setContentView(R.layout.fragment_capture_sgn);
        
        
        new AlertDialog.Builder(this);
        LayoutInflater.from(this);
		preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
		galleryParent = (LinearLayout) findViewById(R.id.gallery);
		mButtonCapture = (Button) findViewById(R.id.btn_capture);
		mButtonGallery = (Button) findViewById(R.id.btn_gallery);
		mProgressDialog = (RelativeLayout) findViewById(R.id.pd_view);
		mLlCrossABack = (LinearLayout) findViewById(R.id.ll_bck_cross);
		previewHolder = preview.getHolder();
		previewHolder.addCallback(surfaceCallback);
		// Older Android versions need the push-buffer surface type for a camera preview; later
		// versions ignore it.
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		mUtils = new TextUtilities(CaptureSignActivity.this);
		if (mListOfImagePaths == null) {
			mListOfImagePaths = new ArrayList<String>();
			
		}
		if (mActualListOfImagePaths == null) {
			mActualListOfImagePaths = new ArrayList<String>();
		}
		// Clears the flag whether or not focusing succeeded, so the next touch can start another
		// attempt.
		mAutoFocusCallback = new AutoFocusCallback() {
			@Override
			public void onAutoFocus(boolean success, Camera focusedCamera) {
				mIsFocusing = false;
			}
		};
		
		// getBooleanExtra returns false when there are no extras, whereas REPLACE is read from the
		// extras bundle only when one exists.
		isCalledForUploadDigital = this.getIntent().getBooleanExtra(UPLOADING_DIGITAL_DOCUMENT, false);
		if (this.getIntent().getExtras() != null) {
			isCalledForReplace = this.getIntent().getExtras().getBoolean(REPLACE, false);
		}
		// Must come after mButtonCapture is looked up, because it enables or disables that button.
		checkSDCard();
    }
    
    /**
     * Each touch or key press requests autofocus, but only while the preview runs, auto focus mode
     * is supported and no request is pending.
     */
    @Override
	public void onUserInteraction() {
		super.onUserInteraction();
		if (camera != null && inPreview && isAutoFocusModeEnabled && !mIsFocusing) {
			mIsFocusing = true;
			camera.autoFocus(mAutoFocusCallback);
		}
	}
    
    /**
     * Passes currentBitmap to ScanActivity through a static field rather than the intent, then
     * waits for REQUEST_CODE. A camera capture adds no path to the working list, so in that case
     * the gallery controls are hidden first.
     */
    private void cropImage() {
    	String path = null;
    	if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
    		path = mListOfImagePaths.get(mListOfImagePaths.size() - 1);
    	}
    	if (path == null) {
			hideScanLaterAndGalleryButton();
		}

    	Intent intent = new Intent(this, ScanActivity.class);
		ScanActivity.bitmapToCrop = currentBitmap;
    	startActivityForResult(intent, REQUEST_CODE);

    	
	}

	/**
	 * Tests whether external storage is writable by creating and then deleting a "touchTemp"
	 * directory. Capture is enabled only when that directory could be created and the device
	 * reports a camera feature.
	 */
	private void checkSDCard() {
    	boolean isSDCardPresent = false;
    	File file = new File (Environment.getExternalStorageDirectory() + File.separator + "touchTemp");
		if (!file.exists()) {
			if (file.mkdir()) {
				isSDCardPresent = true;
				file.delete();
				TextUtilities.writeLog("Temp File Created and can write SD card");
			}
		}

		if (!isSDCardPresent) {
			TextUtilities.showSuperToast(this,  R.string.err_msg_sd_card_missing, 2000);
		}

		if (isSDCardPresent && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			mButtonCapture.setEnabled(true);
		} else {
			mButtonCapture.setEnabled(false);
		}
    }
    
    /**
     * A scan result has already called finish, so the return from ScanActivity skips the camera.
     * Otherwise the camera is reopened, focusing is started, and a crop left pending by onStop is
     * completed. Each step swallows its exceptions so resuming continues.
     */
    @Override
	public void onResume() {
		super.onResume();
		if (fromScanActivity) {
			fromScanActivity = false;
		} else {
			try {
				refreshCamera();
				if (camera != null && inPreview && isAutoFocusModeEnabled && !mIsFocusing) {
					mIsFocusing = true;
					camera.autoFocus(mAutoFocusCallback);
				}
			} catch (Exception e) {
			}
			
			try {
				// Consumed once: the flag is cleared before onCropping runs.
				if (ismFileCropped()) {
					setmFileCropped(false);
					onCropping(RESULT_OK);
				}
			} catch (Exception e) {

			}
			
		}
	}
    
    /**
     * Releases any camera still held before Camera.open, which opens the default back camera. That
     * call can return null or throw, and the catch leaves camera unchanged after such a throw.
     */
    private void refreshCamera() {
		if (camera != null) {
			camera.release();
		}
		try {
			camera = Camera.open();
			if (camera != null) {
				// Turns only the on-screen preview to portrait; captured images are rotated
				// separately in CapturePictureCallback.
				camera.setDisplayOrientation(90);
				startPreview();
			}
		} catch (Exception e) {

		}
	}
    
    /**
     * Stops the preview before releasing the camera, then nulls it so onUserInteraction and
     * onClick skip it. mIsFocusing is cleared so focusing can restart after the camera is
     * reopened.
     */
    @Override
	public void onPause() {
    	
		if (inPreview) {
			inPreview = false;
			camera.stopPreview();
		}
		if (camera != null) {
			camera.release();
			camera = null;
			mIsFocusing = false;
		}
		super.onPause();
	}
    

	@Override
	protected void onStart() {
		super.onStart();	
	}
    
	/**
	 * Leaving the screen while a crop is pending marks the crop as done, and onResume then acts on
	 * it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (ismCroppingFile()) {
			setmFileCropped(true);
			setmCroppingFile(false);
		}
	}
	
	/**
	 * Dispatches on view id for the capture, gallery, scan-later, close-help and back controls.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		// Clears the working list and returns RESULT_OK; mActualListOfImagePaths is sent as it
		// stands.
		case R.id.btn_scan_later:
			setScanClicked(true);           //*************************SCAN LATER****************************************
			mResultCode = RESULT_OK;
			mListOfImagePaths.clear();
			replaceOrUploadDigital(new Intent());
			break;
		// The picture arrives in CapturePictureCallback, and RotateAsyncTask hides the progress
		// view again before cropping.
		case R.id.btn_capture:
			setScanClicked(false);
			hideScanLaterAndGalleryButton();
			mResultCode = RESULT_OK;
			mProgressDialog.setVisibility(View.VISIBLE);
			if (camera != null && inPreview) {
				camera.takePicture(null, null, new CapturePictureCallback());
			}
			break;
		case R.id.btn_gallery:
			setScanClicked(false);
			galleryOrPhoneMemory();
			break;
		case R.id.tv_close:
			 galleryParent.setVisibility(View.VISIBLE);
			 // Stores "skipMessage" as the string "true"; commit writes it synchronously.
			 SharedPreferences settings = this.getSharedPreferences(getResources().getString(R.string.shared_preference),Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("skipMessage", "true");
				editor.commit();
			 mLlCrossABack.setVisibility(View.GONE);
			 LinearLayout llSwipeHelp = (LinearLayout) findViewById(R.id.ll_swipe_help);
			 llSwipeHelp.setVisibility(View.GONE);
			 break;
			 
		case R.id.iv_bak:
		     // When the account is ready, the go-back flag is set on the application object before
		     // finishing; otherwise the activity just finishes.
		     if (TouchDoxApplication.isAccountReady()) {
    			TouchDoxApplication.setGoBack(true);
    			finish();
    		} else {
    			finish();
    		}
		     break;
		     
		}
	}
	
	/**
	 * Clears the sign-up and tutorial flags on the application object before opening HomeActivity.
	 */
	private void showAlertFragment() {
		Intent intent = new Intent(CaptureSignActivity.this, HomeActivity.class);
		TouchDoxApplication.setSignUp(false);
    	TouchDoxApplication.setToScanFromTutor(false);
    	startActivity(intent);
	}
	
	/**
	 * Handles four request codes: gallery pick, file browser, image editor and scan screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageUri) {
		super.onActivityResult(requestCode, resultCode, imageUri);
		if (requestCode == REQ_CODE_GALLERY) {
			if (resultCode == RESULT_OK) {           //*************************FROM GALLERY****************************************
				Uri selectedImage = imageUri.getData();
				String picturePath = null;
				// Content URIs are resolved to a file path through the MediaStore DATA column,
				// while file URIs give their path directly; the scheme is compared
				// case-insensitively.
				if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
					// if URI is in content form, then get the file path from the content resolver
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
				} else {
					picturePath = selectedImage.getPath();
				}
				// The working list is replaced so it holds only this pick; the path is added even
				// when it is null.
				mListOfImagePaths.clear();
				mListOfImagePaths.add(picturePath);
				if (picturePath != null) {
					if (new File(picturePath).exists()) {
						if (bitmapOptions == null) {
							bitmapOptions = new BitmapFactory.Options();
						}
						// The camera is released in onPause, so it may be gone here
						if (camera != null) {
							Camera.Parameters parameters = camera.getParameters();
							Size size = parameters.getPictureSize();
							  // The subsample factor comes from the camera's picture size, not
							  // from the picked image. For example, 4000x3000 = 12,000,000 gives
							  // 4, 3264x2448 = 7,990,272 gives 2, and 2048x1536 gives 1. Without a
							  // camera the options keep their earlier inSampleSize.
							  long res = size.width * size.height;
							  if(res > (8000f*1000f)) {
							    bitmapOptions.inSampleSize = 4;
							  } else if(res > (4000f*1000f)) {
							    bitmapOptions.inSampleSize = 2;
							  } else {
							    bitmapOptions.inSampleSize = 1;
							  }
						}
						currentBitmap = BitmapFactory.decodeFile(picturePath, bitmapOptions);
						cropImage();
				    	mResultCode = RESULT_OK;
					} else {
						TextUtilities.showSuperToast(this,  R.string.err_msg_source_file_not_found, 2000);
					}
				}
			}
		} else if (requestCode == FILE_BROWSE_ACTIVITY) {
			if (resultCode == RESULT_OK) {
				if (mActualListOfImagePaths != null) {
					mActualListOfImagePaths.clear();
					// The returned "file to upload path" list replaces the previous selection.
					mActualListOfImagePaths.addAll(imageUri.getStringArrayListExtra("file to upload path"));
				}
				mResultCode = RESULT_OK;
				// More than one file goes to checkSelectedFiles. A single image goes through
				// scanning, a single non-image is returned directly, and an empty list is returned
				// as is.
				if (mActualListOfImagePaths.size() > 1) {
					checkSelectedFiles(new Intent());
				} else {
					//First check if the selected file is image then call crop
					if (mActualListOfImagePaths.size() == 1) {
						String mimeTypeFromPath = TextUtilities.getFileMimeTypeFromPath(mActualListOfImagePaths.get(0));
						if (mimeTypeFromPath.contains("image")) {
							mListOfImagePaths.add(mActualListOfImagePaths.get(0));
							currentBitmap = BitmapFactory.decodeFile(mActualListOfImagePaths.get(0), bitmapOptions);
							cropImage();
						} else {
							// Reloads the same returned list and empties the working list, so only
							// the chosen file is sent.
							if (mActualListOfImagePaths != null) {
								mActualListOfImagePaths.clear();
								mListOfImagePaths.clear();
								mActualListOfImagePaths.addAll(imageUri.getStringArrayListExtra("file to upload path"));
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
				// The gallery button is hidden after a camera capture, so an edited capture leads
				// to the "upload more" prompt, unless replacing or uploading a digital document.
				if(mButtonGallery.getVisibility() == View.VISIBLE || isCalledForReplace || isCalledForUploadDigital){
					replaceOrUploadDigital(new Intent());
				}else{
					showNextImageCaptureDialog();
				}
			}
		
		}else if(requestCode == REQUEST_CODE) {
			if (resultCode == RESULT_OK) {//*************************FROM SCAN ACTIVITY****************************************
				fromScanActivity = true;
				 Uri bitmapUri;
				String picturePath = null;
				// The scanned image arrives as a Uri under "scannedResult" and is resolved to a
				// path the same way as a gallery pick.
				bitmapUri = imageUri.getExtras().getParcelable("scannedResult");
				if (!bitmapUri.getScheme().equalsIgnoreCase("FILE")) {
					// if URI is in content form, then get the file path from the content resolver
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(bitmapUri,
							filePathColumn, null, null, null);
					if (cursor != null) {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
				} else {
					picturePath = bitmapUri.getPath();
				}
				
				
				mListOfImagePaths.clear();
				if (mActualListOfImagePaths != null) {
					mActualListOfImagePaths.add(picturePath);
				}
				
				// The path is kept on the application object; the result intent carries no data,
				// only RESULT_OK.
				TouchDoxApplication.setmCaptureSign(picturePath);
				setResult(RESULT_OK);
				finish();
				
			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled scan restores the gallery controls and restarts the preview, because
				// takePicture stops it.
				showScanLaterAndGalleryButton();
				startPreview();
			} 
		}
	}
	
	/**
	 * On success, replaces the last working path with the crop destination and opens the editor on
	 * it. A cancel prompts for another capture only when neither launch flag is set; with a flag
	 * set, any non-OK code returns immediately.
	 */
	private void onCropping(int resultCode) {
		if (resultCode == RESULT_OK) {
			Bundle extras = getIntent().getExtras();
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
	 * Loops over the selected files and stops at the first one whose MIME type lacks "image". For
	 * example, [a.jpg, b.pdf] stops at b.pdf and returns with CLUB_INTO_ONE false, while an
	 * all-image list asks whether to merge.
	 */
	private void checkSelectedFiles(Intent intent) {
		boolean allFilesAreImages = false;
		
		if (mActualListOfImagePaths != null && mActualListOfImagePaths.size() > 0) {
			 for(String path: mActualListOfImagePaths) {
				 String mimeTypeFromPath = TextUtilities.getFileMimeTypeFromPath(path);
				 if (mimeTypeFromPath.contains("image")) {
					 allFilesAreImages = true;
				 } else {
					 allFilesAreImages = false;
					 break;
				 }
			 }
			 
			 if (allFilesAreImages) {
				 showMakePdfDialog(intent);
			 } else {
				 intent.putExtra(CLUB_INTO_ONE, false);
				 replaceOrUploadDigital(intent);
			 }
		 }
	}
	
	/**
	 * Yes returns with CLUB_INTO_ONE true, and No returns it false. Cancel clears the selection
	 * and stays on this screen. The dialog cannot be dismissed without a button.
	 */
	private void showMakePdfDialog(final Intent intent) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage(R.string.make_pdf_dialog_title);
	    builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				intent.putExtra(CLUB_INTO_ONE, true);
				replaceOrUploadDigital(intent);
			}
	    });
	    builder.setNeutralButton(R.string.dialog_btn_no, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				intent.putExtra(CLUB_INTO_ONE, false);
				mResultCode = RESULT_OK;
				replaceOrUploadDigital(intent);
			}
	    });
	    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mActualListOfImagePaths.clear();
			}
	    });
	    builder.setCancelable(false);
	    builder.show();
	}
	
	/**
	 * Builds a chooser from a custom layout with two text buttons that share one listener; the
	 * shown dialog is stored in the field that the listener dismisses.
	 */
	public void galleryOrPhoneMemory() {


		
		final UploadActivityOnClickListener uploadOnClickListener = new UploadActivityOnClickListener();
		
		android.app.AlertDialog.Builder galleryOrFileBrowserDialog = new android.app.AlertDialog.Builder(CaptureSignActivity.this);
		galleryOrFileBrowserDialog.setInverseBackgroundForced(false);
		galleryOrFileBrowserDialog.setCancelable(true);
		galleryOrFileBrowserDialog.setTitle(R.string.dialog_title_complete_action_using);
		
		LayoutInflater layoutInflater = (LayoutInflater) CaptureSignActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout galleryOrPhoneMemoryLinear = (LinearLayout) layoutInflater.inflate(R.layout.dialog_gallery_phonememory, null);
		
		TextView bttnFromGallery = (TextView) galleryOrPhoneMemoryLinear.findViewById(R.id.btn_gallery);
		bttnFromGallery.setOnClickListener(uploadOnClickListener);
		
		TextView bttnFromMemory = (TextView) galleryOrPhoneMemoryLinear.findViewById(R.id.btn_memory);
		bttnFromMemory.setOnClickListener(uploadOnClickListener);
		

		galleryOrFileBrowserDialog.setView(galleryOrPhoneMemoryLinear);

		dialog = galleryOrFileBrowserDialog.show();

	}
	
	/**
	 * Clears the working list, closes the chooser, then starts either the gallery or the file
	 * browser.
	 */
	private class UploadActivityOnClickListener implements  OnClickListener {
    	@Override
		public void onClick(View v) {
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
    
    public void openFileViewer() {
		mListOfImagePaths.clear();
		Intent imageChooserIntent = new Intent(this,FileBrowseActivity.class);
		// True when replacing or uploading a digital document.
		imageChooserIntent.putExtra(SINGLE_FILE, (isCalledForReplace || isCalledForUploadDigital ? true : false));
		startActivityForResult(imageChooserIntent, FILE_BROWSE_ACTIVITY);
	}
    
    public void fromGallery() {
		Intent gallery_intent = new Intent(Intent.ACTION_PICK);
		gallery_intent.setType("image/*");
		startActivityForResult(gallery_intent, REQ_CODE_GALLERY);
	}
    
    /**
     * doInBackground does nothing, so the task serves to run onPostExecute on the UI thread after
     * the picture callback, where it hides the progress view and starts cropping.
     */
    private class RotateAsyncTask extends AsyncTask<Void, Void, Void> {
    	
		private Bitmap bitmapToRotate;
		
		public RotateAsyncTask (Bitmap bitmap) {
			if (this.bitmapToRotate != null) {
				this.bitmapToRotate.recycle();
				this.bitmapToRotate = bitmap;
			} else {
				this.bitmapToRotate = bitmap;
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
	 * Decodes the JPEG bytes, rotates the result 90 degrees to match the portrait preview, and
	 * stores it as currentBitmap for cropImage. takePicture stops the preview, and it is restarted
	 * only after a scan cancel or when the user asks for another image.
	 */
	private class CapturePictureCallback implements PictureCallback {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Bitmap bitmap1 = saveFile(data);
			
			//Creating rotated bitmap
	        
	        Matrix matrix_rotate = new Matrix();
	        matrix_rotate.setRotate(90);
	        Bitmap bmOut = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(), bitmap1.getHeight(), matrix_rotate, true);
	        bitmap1.recycle();
	        currentBitmap = bmOut;
			new RotateAsyncTask(bitmap1).execute();
			
			
		}

	}
	/**
	 * Takes height first, then width. It picks the supported size with the largest area that fits
	 * both bounds and is at most 500 high, and returns null if none fits. For bounds of 1920 wide
	 * by 1080 high, 1280x720 fails the 500 limit, and 800x480 (area 384,000) beats 640x480 (area
	 * 307,200).
	 */
	private Size getBestPreviewSize(int height, int width, Camera.Parameters parameters) {
		Size result = null;

		for (Size size : parameters.getSupportedPreviewSizes()) {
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

		return result;
	}
	
	/**
	 * Records the surface size and attaches the holder whenever a camera and surface exist. Scene,
	 * focus and JPEG settings are applied only while cameraConfigured is false, and any exception
	 * ends the call quietly.
	 */
	private void initPreview(int width, int height) {try {
		mSurfaceViewWidth = width;
		mSurfaceViewHeight = height;
		if (camera != null && previewHolder.getSurface() != null) {
			
			try {
				camera.setPreviewDisplay(previewHolder);
			} catch (Throwable t) {
				Log.e("OldCaptureSignActivity", "Exception in setPreviewDisplay()", t);
			// The failure is shown to the user as a toast, and configuration below still proceeds.
			TextUtilities.showSuperToast(CaptureSignActivity.this,t.getMessage(), 2000);
			}
			
			if (!cameraConfigured) {
				
				Camera.Parameters parameters = camera.getParameters();
				 // Prefers the auto scene mode, then steady-photo; otherwise the camera default is
				 // kept.
				 if (parameters != null && parameters.getSupportedSceneModes() != null) {
					 if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
						 parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
					 } else if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
						 parameters.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
					 }
				 }
				// Set focus mode.
		         if (parameters != null && parameters.getSupportedFocusModes() != null) {
		             // Only auto focus enables touch-triggered focusing; the macro fallback leaves
		             // isAutoFocusModeEnabled false.
		             if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
		         		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		         		isAutoFocusModeEnabled = true;
		             } else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
		         		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
		             }
		         }
		          
		         // Pictures from takePicture come back as JPEG at the highest quality.
		         parameters.setPictureFormat(PixelFormat.JPEG);
		         parameters.setJpegQuality(100);
				
         // If setParameters fails, cameraConfigured stays false, so the next initPreview tries
         // again.
         try {
				camera.setParameters(parameters);
				cameraConfigured = true;
         } catch (RuntimeException exception) {
         }
			}
		  }
	   } catch (Exception e) {

	   }
	}
	
	/**
	 * Applies the same rule as getBestPreviewSize to the supported picture sizes, but takes width
	 * first.
	 */
	private Size getBestPictureSize(int width, int height, Camera.Parameters parameters) {
		Size result = null;

		for (Size size : parameters.getSupportedPictureSizes()) {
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

		return result;
	}
	
	/**
	 * Once a surface size is known, initPreview runs first so a reopened camera gets the holder
	 * before startPreview.
	 */
	private void startPreview() {
		if (camera != null) {
			if (mSurfaceViewWidth > 0) {
				initPreview(mSurfaceViewWidth, mSurfaceViewHeight);
			}
			camera.startPreview();
			inPreview = true;
		}
	}
	
	/**
	 * Asks whether to add another image. Yes restarts the preview for a new capture. No returns
	 * with CLUB_INTO_ONE true, or false when the working list holds exactly one path.
	 */
	private void showNextImageCaptureDialog() {
		 
		 final Dialog passDialog = new Dialog(CaptureSignActivity.this);
			
			passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				  passDialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(0));
				passDialog.setContentView(R.layout.dialog_under_guidlines_long_btn);
				TextView heading_message = (TextView) passDialog.findViewById(R.id.tv_diag_confirm);
				heading_message.setText(R.string.upload_more_head);
				heading_message.setVisibility(View.VISIBLE);
				TextView tv_dialog_message = (TextView) passDialog.findViewById(R.id.tv_diag);
				tv_dialog_message.setText(R.string.next_image_capture_dialog_title);
				TextView yesupload = (TextView) passDialog.findViewById(R.id.tv_Yes);
				yesupload.setText(R.string.yes);
				TextView noupload = (TextView) passDialog.findViewById(R.id.tv_No);
				noupload.setText(R.string.no);

				yesupload.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (passDialog != null) {
							passDialog.dismiss();
							
						}
						
						startPreview();
				}
			});

			noupload.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (passDialog != null) {
						passDialog.dismiss();
					}
					mResultCode = RESULT_OK;
					Intent intent = new Intent();
					intent.putExtra(CLUB_INTO_ONE, true);
					
					//Case when only one image is cropped and saved in list
					if (mListOfImagePaths.size() == 1) {
						intent.putExtra(CLUB_INTO_ONE, false);
					}
					replaceOrUploadDigital(intent);
				
				}
			});
			
			passDialog.show();
			// Applied after show, but it still prevents back-button dismissal, so the user must
			// choose Yes or No.
			passDialog.setCancelable(false);
			
	 }
	
	private void showScanLaterAndGalleryButtons() {
		mButtonGallery.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Decodes the camera's JPEG bytes into a bitmap and writes nothing to storage. Subsampling
	 * uses the same picture-size thresholds as the gallery branch, and the options are stored in
	 * bitmapOptions for later decodes.
	 */
	private  Bitmap saveFile(byte[] data) {
		
		TextUtilities.writeLog("File saving started at : " + System.currentTimeMillis());
		
		bitmapOptions = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(data, 0, data.length);
        Camera.Parameters parameters = camera.getParameters();
		Size size = parameters.getPictureSize();

		  long res = size.width * size.height;
		  if(res > (8000f*1000f)) {
		    bitmapOptions.inSampleSize = 4;
		  } else if(res > (4000f*1000f)) {
		    bitmapOptions.inSampleSize = 2;
		  } else {
		    bitmapOptions.inSampleSize = 1;
		  }
        
        return (BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions));
	}

	/**
	 * Opens the editor on the last entry of mActualListOfImagePaths, so that list must not be
	 * empty.
	 */
	public void moveToEditImageAfterCrop() {
		Intent i = new Intent(this, EditImageActivity.class);
		Bundle b = new Bundle();
		b.putString("path", mActualListOfImagePaths.get(mActualListOfImagePaths.size() - 1));
		i.putExtras(b);
		startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
	}
	
	/**
	 * Needs outWidth and outHeight already filled, for example by a bounds-only decode. It doubles
	 * the factor while both halved dimensions stay above the request. For 4000x3000 and a 1000x750
	 * request: 2000 > 1000 and 1500 > 750 gives 2, then 1000 > 1000 fails, so it returns 2.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
    // Raw height and width of image
		final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	
	    if (height > reqHeight || width > reqWidth) {
	
	        // Calculate ratios of height and width to requested height and width
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;
	
	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            inSampleSize *= 2;
	        }
	    }
	
	    return inSampleSize;
	}

		
	/**
	 * Writes a copy rotated 90 degrees as a JPEG at quality 100, named by the current time in
	 * milliseconds, into the app folder on external storage. The path enters the working list
	 * before writing, so it stays there even when writing fails, and the input bitmap is recycled.
	 */
	private void saveFile(Bitmap bitmap) {
		mIsSavingFile = true;

		createDirectory();
		
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator
				+ System.currentTimeMillis() + ".jpg");
		mListOfImagePaths.add(file.getAbsolutePath());
		
		FileOutputStream fout;
		try {
			fout = new FileOutputStream(file);
			Matrix m = new Matrix();
			m.postRotate(90);
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			
			Bitmap bmpLarge = Bitmap.createBitmap(bitmapWidth, bitmapHeight, bitmap.getConfig());
	        Bitmap bmOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
			 
			bitmap.recycle();
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bmOut.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] byteArray = stream.toByteArray();
			fout.write(byteArray);
			fout.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		TextUtilities.writeLog("File saved at : " + System.currentTimeMillis());
		mIsSavingFile = false;
	}

	/**
	 * Decodes an image from a content URI with the decoder's sample size set to 3, which keeps
	 * memory lower than a full decode.
	 */
	private Bitmap getBitmap(Uri selectedimg) throws IOException {
		 AssetFileDescriptor fileDescriptor =null;
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inSampleSize = 3;
	    fileDescriptor = getContentResolver().openAssetFileDescriptor(selectedimg, "r");
	    Bitmap original = BitmapFactory
	            .decodeFileDescriptor(
	                    fileDescriptor.getFileDescriptor(), null, options);
	    return original;
	}

	private static Uri mCropDestUri;
	/**
	 * Takes the last working path and returns if there is none. Otherwise it marks a crop as in
	 * progress, so leaving and resuming the screen completes it through onCropping.
	 */
	private void performCrop(int requestCode) {
        String path = null;
		  try{
	    	if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
	    		path = mListOfImagePaths.get(mListOfImagePaths.size() - 1);
	    	}
	        	
	        if (path == null) {
				return;
			}
			
		}catch (ActivityNotFoundException e) {
			
			String errorMessage = getString(R.string.err_msg_crop_action_not_supported_on_device);
			Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
			if (mListOfImagePaths != null && mListOfImagePaths.size() > 0) {
				moveToEditImage();
			}
		}
		
		setmCroppingFile(true);
	}
	
	
	/**
	 * Opens the editor on the last working path; the list must not be empty, or get throws.
	 */
	public void moveToEditImage() {
		Intent i = new Intent(this, EditImageActivity.class);
		Bundle b = new Bundle();
		b.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
		i.putExtras(b);
		startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
	}

	
	/**
	 * Creates a single directory level; a failed mkdir is not reported.
	 */
	private void createDirectory() {
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
		if (!file.exists()) {
			file.mkdir();
		}
	}
	
	/**
	 * Marks a document as pending upload. In quick mode the passed intent's extras are applied
	 * after the launching intent's and win on equal keys. In result mode the launching intent's
	 * extras are copied in afterwards and win on equal keys.
	 */
	private void replaceOrUploadDigital(Intent intent) {
		TouchDoxApplication.setHaveDocToUpload(true);
		if(TouchDoxApplication.isQuickUpload()){
			Intent quickInt = new Intent(this, Quick_UploadActivity.class);
			quickInt.putExtras(this.getIntent());
			quickInt.putExtras(intent);
			quickInt.putStringArrayListExtra("list of file paths to upload", mActualListOfImagePaths);
			quickInt.putExtra(CLUBS_INTO_ONE, CLUB_INTO_ONE);
			startActivity(quickInt);
			finish();
		}else{
			intent.putExtras(this.getIntent());
			intent.putStringArrayListExtra("list of file paths to upload", mActualListOfImagePaths);
			setResult(mResultCode, intent);
			finish();
		}
	}
	
	public void setmCroppingFile(boolean mCroppingFile) {
		this.mCroppingFile = mCroppingFile;
	}
	public boolean ismCroppingFile() {
		return mCroppingFile;
	}

	public void setmFileCropped(boolean mFileCropped) {
		this.mFileCropped = mFileCropped;
	}
	public boolean ismFileCropped() {
		return mFileCropped;
	}

	/**
	 * Visibility changes only when needed; scan cancellation reverses this through
	 * showScanLaterAndGalleryButton.
	 */
	private void hideScanLaterAndGalleryButton() {
		if (galleryParent.getVisibility() == View.VISIBLE) {
			galleryParent.setVisibility(View.GONE);
		}
		if (mButtonGallery.getVisibility() == View.VISIBLE) {
			mButtonGallery.setVisibility(View.GONE);
		}
	}
	
	private void showScanLaterAndGalleryButton() {
		if (galleryParent.getVisibility() == View.GONE) {
			galleryParent.setVisibility(View.VISIBLE);
		}
		if (mButtonGallery.getVisibility() == View.GONE) {
			mButtonGallery.setVisibility(View.VISIBLE);
		}
	}
}
