/*
 * Drives the document-intake screen: it shows a live camera preview, captures or picks images and
 * documents, sends each image through an edit screen, and hands the collected file paths on for
 * upload. Each flow works on mListOfImagePaths, whose last entry is the image being handled.
 * Captures append a rotated JPEG's path, while gallery and file-browser picks replace the list.
 * Results from the edit screen, the file browser and the gallery arrive in onActivityResult, which
 * chooses between editing, asking for another photo, asking about merging images, or finishing
 * through replaceOrUploadDigital. The camera is opened in onResume and released in onPause, and it
 * is configured once the preview surface reports its size.
 */
package com.lansatra.touchdox.activities;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the camera and the path list for one intake session; the static isScanClicked flag is the
 * only state here that is shared beyond the instance.
 */
public class OldUploadDashboardActivity extends BaseActivity {

    /**
     * if you want to launch the upload activity after taking picture, then pass
     * this isCalledForUploadDigital flag in the intent.
     */
    public static final String UPLOADING_DIGITAL_DOCUMENT = "uploading_digital_document";

    /**
     * Boolean extra passed to FileBrowseActivity, set to true when this screen was launched with
     * either the REPLACE or the UPLOADING_DIGITAL_DOCUMENT flag.
     */
    static final String SINGLE_FILE = "single_file";

    /**
     * Request codes that onActivityResult uses to tell the gallery, edit-image and file-browser
     * results apart, so each value must stay distinct.
     */
    private static final int REQ_CODE_GALLERY = 1002;

    private static final int REQ_CODE_EDIT_IMAGE = 1004;

    private static final int FROM_GALLERY = 1006;

    private static final int FILE_BROWSE_ACTIVITY = 1007;

    /**
     * Boolean extra read from the launching intent; when true, the scan-later row is hidden and
     * each edited image goes straight to upload instead of offering another capture.
     */
    public static final String REPLACE = "replace";

    /**
     * Boolean extra on the outgoing intent; it holds the answer from showMakePdfDialog, or it is
     * true from the next-image dialog when more than one photo was taken.
     */
    public static final String CLUB_INTO_ONE = "club_to_one";

    public static final String CLUBS_INTO_ONE = "clubs_to_one";

    private SurfaceView preview = null;

    private SurfaceHolder previewHolder = null;

    private RelativeLayout mProgressDialog = null;

    private Camera camera = null;

    /**
     * True between camera.startPreview() and the point where the preview stops, either in onPause
     * or through a capture; takePicture and autofocus are only issued while it is set.
     */
    private boolean inPreview = false;

    /**
     * Set once setParameters succeeds, so initPreview applies the scene, focus and JPEG settings
     * only once per activity instance; a failed setParameters leaves it false and the next call
     * retries.
     */
    private boolean cameraConfigured = false;

    /**
     * Both launch flags are read in onCreate and switch onActivityResult, onCropping and
     * openFileViewer to single-file behaviour, where the screen returns right after one edit.
     */
    private boolean isCalledForUploadDigital = false;

    private boolean isCalledForReplace = false;

    private Button mButtonCapture;

    private Button mButtonGallery;

    /**
     * Filled by the bounds-only decode in saveFile(byte[]) with the JPEG's outWidth and outHeight,
     * which is the input calculateInSampleSize reads.
     */
    private BitmapFactory.Options bitmapOptions;

    /**
     * True only while saveFile(Bitmap) runs.
     */
    private boolean mIsSavingFile;

    /**
     * Static, so it outlives this activity and can be read through isScanClicked(): true after
     * scan later, false after capture or gallery.
     */
    public static boolean isScanClicked;

    private LinearLayout scanlaterParent;

    private LinearLayout galleryParent;

    private TextUtilities mUtils;

    /**
     * Set only when FOCUS_MODE_AUTO is applied; macro mode leaves it false, which turns off the
     * autoFocus calls made on touch and on resume.
     */
    private boolean isAutoFocusModeEnabled = false;

    private android.hardware.Camera.AutoFocusCallback mAutoFocusCallback;

    /**
     * Prevents overlapping autoFocus requests: it is set before each call and cleared in
     * mAutoFocusCallback whether or not focusing succeeded.
     */
    private boolean mIsFocusing;

    /**
     * Last surface size from surfaceChanged; startPreview treats a non-zero width as a sign that
     * the surface already exists and can be configured without waiting for the callback.
     */
    private int mSurfaceViewWidth;

    private int mSurfaceViewHeight;

    /**
     * Result code that replaceOrUploadDigital passes to setResult; it stays 0 (RESULT_CANCELED)
     * until a flow sets RESULT_OK.
     */
    private int mResultCode;
    
    /**
     * Ordered paths for this session; moveToEditImage, onCropping and performCrop all treat the
     * last entry as the current image, so a new path must be appended before those calls.
     */
    private ArrayList<String> mListOfImagePaths;
    
    @SuppressWarnings("unused")
	private static final int REQUEST_CODE = 99;
    private static final int PIC_CROP = 1008;
    /**
     * Static crop output URI; onCropping puts its path in place of the last list entry.
     */
    private static Uri mCropDestUri;
    
    public static final String PREFS_NAME = "MyPrefsFile1";
    
    public CheckBox dontShowAgain;
    
    /**
     * The saveLogin key in loginPrefs records the dialog checkbox; once it is true, the options
     * dialog in onCreate is no longer shown.
     */
    private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	AlertDialog dialog;
	private Boolean saveLogin;

	public static boolean isScanClicked() {
        return isScanClicked;
    }

    public static void setScanClicked(boolean isScanClicked) {
        OldUploadDashboardActivity.isScanClicked = isScanClicked;
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("OldUploadDashboardActivity start");
        setContentView(R.layout.activity_upload_dashboard);
        
        // The options dialog uses the checkbox as its title and the options layout as its body; it
        // is shown only while the saveLogin preference is false.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        LayoutInflater adbInflater = LayoutInflater.from(this);
        View eulaLayout = adbInflater.inflate(R.layout.activity_options_to_upload, null);
        
        // The checkbox is inflated from its own layout with no parent, so it can be handed to
        // setCustomTitle as a standalone view.
        dontShowAgain = (CheckBox) adbInflater.inflate(R.layout.checkbox, null).findViewById(R.id.checkit);
        
        loginPreferences = getSharedPreferences("loginPrefs",MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();
		
		
        adb.setCustomTitle(dontShowAgain);
        adb.setView(eulaLayout);
        adb.setCustomTitle(dontShowAgain);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()  { 
        	@Override
             public void onClick(DialogInterface dialog, int which) {

              // Every OK press writes both preference files: saveLogin as a boolean and
              // skipMessage as the text "checked" or "NOT checked".
              String checkBoxResult = "NOT checked";

              if (dontShowAgain.isChecked()) {
                   checkBoxResult = "checked";
                   
                   // commit() writes synchronously, so the choice is stored before the dialog
                   // closes.
                   loginPrefsEditor.putBoolean("saveLogin", true);
                   loginPrefsEditor.commit();
                   
                   

             }else{
              loginPrefsEditor.putBoolean("saveLogin", false);
              loginPrefsEditor.commit();
             }

              // Writing data to SharedPreferences

              SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
              SharedPreferences.Editor editor = settings.edit();
              editor.putString("skipMessage", checkBoxResult);
              editor.commit();}

         }); 
         
         AlertDialog dialog = adb.create();
         // The window size and top gravity are set on the window the builder created, before
         // show() is called.
         dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT); 
         dialog.getWindow().setGravity(Gravity.TOP); 
         
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        final String skipMessageName = settings.getString("skipMessage", "NOT checked");
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        
        if(!saveLogin){
        	dialog.show();
       }
       
        
        preview = (SurfaceView) findViewById(R.id.sv_camera_preview);
        scanlaterParent = (LinearLayout) findViewById(R.id.scanlaterParent);
        galleryParent = (LinearLayout) findViewById(R.id.gallery);
        mButtonCapture = (Button) findViewById(R.id.btn_capture);
        mButtonGallery = (Button) findViewById(R.id.btn_gallery);
        mProgressDialog = (RelativeLayout) findViewById(R.id.pd_view);

        // Registers surfaceCallback, which supplies the surface size that initPreview needs.
        previewHolder = preview.getHolder();
        previewHolder.addCallback(surfaceCallback);
        // Pre-Honeycomb camera previews require the push-buffer type; later platform versions
        // ignore this call.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        mUtils = new TextUtilities(this);

        if (mListOfImagePaths == null) {
            mListOfImagePaths = new ArrayList<String>();
        }
        mAutoFocusCallback = new Camera.AutoFocusCallback() {
            @Override
            public void onAutoFocus(boolean success, Camera camera) {
                mIsFocusing = false;
            }
        };

        // Either launch flag hides the scan-later row; REPLACE is read only when the intent has
        // extras, so a bare intent leaves isCalledForReplace false.
        isCalledForUploadDigital = getIntent().getBooleanExtra(UPLOADING_DIGITAL_DOCUMENT, false);

        if (isCalledForUploadDigital) {
            scanlaterParent.setVisibility(View.GONE);
        }

        if (getIntent().getExtras() != null) {

            isCalledForReplace = getIntent().getExtras().getBoolean(REPLACE, false);

            if (isCalledForReplace) {
                scanlaterParent.setVisibility(View.GONE);
            }
        }

        // Runs last because it enables or disables mButtonCapture, which must already be bound
        // above.
        checkSDCard();
    }

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		// Each user touch triggers autofocus again, but only with a running preview, auto focus
		// mode and no focus request pending.
		if (camera != null && inPreview && isAutoFocusModeEnabled) {
			if (!mIsFocusing) {
				mIsFocusing = true;
				camera.autoFocus(mAutoFocusCallback);
			}
		}
	}
    /**
     * check SD Card is available and it can be written.
     * 
     */
    private void checkSDCard() {

        File file = null;
        boolean isSDCardPresent = false;

        // Writability is checked by creating the touchTemp folder in external storage and then
        // deleting it; only a successful mkdir sets isSDCardPresent.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "touchTemp");

        if (!file.exists()) {

            if (file.mkdir()) {
                isSDCardPresent = true;
                file.delete();
                TextUtilities.writeLog("Temp File Created and can write SD card");
            }
        }

        if (!isSDCardPresent) {
            TextUtilities.showSuperToast(this, R.string.err_msg_sd_card_missing, 2000);
        }

        // Capture needs both a writable card, because saveFile(Bitmap) writes there, and a camera
        // feature on the device.
        if (isSDCardPresent && getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            mButtonCapture.setEnabled(true);
        } else {
            mButtonCapture.setEnabled(false);
        }
    }

	@Override
	public void onResume() {

		super.onResume();

		try {
			// refreshCamera reopens the camera released in onPause; exceptions in either block are
			// swallowed, so a camera or crop failure does not interrupt the resume.
			refreshCamera();
			
			if (camera != null && inPreview && isAutoFocusModeEnabled) {
				if (!mIsFocusing) {
					mIsFocusing = true;
					camera.autoFocus(mAutoFocusCallback);
				}
			}
		} catch (Exception e) {
		}

		try {
			// Consumes the handoff set in onStop after performCrop: the flag is cleared before
			// onCropping so the handoff runs once. The value -1 equals Activity.RESULT_OK, so the
			// crop-success branch is taken.
			if (ismFileCropped()) {
				setmFileCropped(false);
				onCropping(-1);
			}
		} catch (Exception e) {
		}
	}

	private void refreshCamera() {
		
		// Any camera held from before is released first, so this activity holds at most one Camera
		// instance.
		if (camera != null) {
			camera.release();
		}

		try {

			// Camera.open() with no argument opens the first back-facing camera and returns null
			// if the device has none; a failure to open leaves camera null and shows a toast.
			camera = Camera.open();
			
			if (camera != null) {

				// Rotates the preview 90 degrees to match the portrait layout; saveFile(Bitmap)
				// applies the same rotation to captured pictures.
				camera.setDisplayOrientation(90);
				startPreview();
			}
		} catch (Exception e) {
			camera = null;
			TextUtilities.showSuperToast(this, "Camera is not available", 2000);
		}
	}


    @Override
    public void onPause() {
        // The preview is stopped before release, and camera is set to null so onClick and
        // onUserInteraction see no camera until onResume.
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
    protected void onStop() {
        super.onStop();
        // performCrop sets mCroppingFile; if the activity stops while it is set, it becomes
        // mFileCropped, which the next onResume consumes.
        if (ismCroppingFile()) {
            setmFileCropped(true);
            setmCroppingFile(false);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Scan later finishes with RESULT_OK and an empty path list.
            case R.id.btn_scan_later:
                setScanClicked(true);
                mResultCode = RESULT_OK;
                mListOfImagePaths.clear();
                replaceOrUploadDigital(new Intent());
                break;
            case R.id.btn_capture:

                if (camera == null) {
                    TextUtilities.showSuperToast(this, "Camera is not available", 2000);
                    break;
                }
                setScanClicked(false);
                // hide scan later and gallery buttons and keep only capture
                // button while photo is clicked.
                hideScanLaterAndGalleryButton();
                mResultCode = RESULT_OK;
                mProgressDialog.setVisibility(View.VISIBLE);
                // takePicture is only issued while the preview is running. inPreview is cleared
                // because the preview stops after a capture, and the dialog's Yes button restarts
                // it. A missing camera is reported above, before the overlay is shown.
                if (camera != null && inPreview) {
                    // Only the JPEG callback is supplied; CapturePictureCallback starts the
                    // decode, rotate, save and edit chain, and the overlay shown above is hidden
                    // when RotateAsyncTask finishes.
                    camera.takePicture(null, null, new CapturePictureCallback());
                    inPreview = false;
                }
                break;

            // Gallery opens a chooser between the system image picker and the file browser.
            case R.id.btn_gallery:
                setScanClicked(false);
                galleryOrPhoneMemory();
                break;
        }
    }

    public void galleryOrPhoneMemory() {

        UploadActivityOnClickListener listener = new UploadActivityOnClickListener();

        AlertDialog.Builder galleryOrFileBrowserDialog = new AlertDialog.Builder(this);
        galleryOrFileBrowserDialog.setInverseBackgroundForced(false);
        galleryOrFileBrowserDialog.setCancelable(true);
        galleryOrFileBrowserDialog.setTitle(R.string.dialog_title_complete_action_using);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_gallery_phonememory, null);
        TextView gallery = (TextView) linearLayout.findViewById(R.id.btn_gallery);
        gallery.setOnClickListener(listener);
        TextView phoneMemory = (TextView) linearLayout.findViewById(R.id.btn_memory);
        phoneMemory.setOnClickListener(listener);
        galleryOrFileBrowserDialog.setView(linearLayout);
        // Kept in the dialog field (the dialog in onCreate is a local variable) so
        // UploadActivityOnClickListener can dismiss it after a choice.
        dialog = galleryOrFileBrowserDialog.show();
    }

    /**
     * move to file viewer activity.
     */
    public void openFileViewer() {

        // Clears earlier paths because the browser result replaces the list.
        mListOfImagePaths.clear();
        Intent intent = new Intent(this, FileBrowseActivity.class);
        // SINGLE_FILE is true when either launch flag is set.
        intent.putExtra(SINGLE_FILE, (isCalledForReplace || isCalledForUploadDigital));
        startActivityForResult(intent, FILE_BROWSE_ACTIVITY);
    }

    /**
     * move to gallery.
     */
    public void fromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_GALLERY);
    }

    /**
     * When the user clicked on capture button, need to hide scan later and gallery button
     */
    private void hideScanLaterAndGalleryButton() {

        if (scanlaterParent.getVisibility() == View.VISIBLE) {
            scanlaterParent.setVisibility(View.GONE);
        }

        if (galleryParent.getVisibility() == View.VISIBLE) {
            galleryParent.setVisibility(View.GONE);
        }

        // Hiding mButtonGallery is what onActivityResult later checks to tell a camera session
        // from a single pick.
        if (mButtonGallery.getVisibility() == View.VISIBLE) {
            mButtonGallery.setVisibility(View.GONE);
        }
    }



    /**
     * Attaches the preview surface to the camera and configures the camera
     * parameters once.
     * 
     * @param width
     * @param height
     */
    private void initPreview(int width, int height) {

    	try {

    		// The size is cached first, even without a camera, so a later startPreview can
    		// configure the preview without a new surfaceChanged.
    		mSurfaceViewWidth = width;
    		mSurfaceViewHeight = height;
    		
    		if (camera != null && previewHolder.getSurface() != null) {
    			try {
    				// Errors while binding the surface are logged and shown as a toast, but
    				// configuration continues.
    				camera.setPreviewDisplay(previewHolder);
    				
    			} catch (Throwable t) {
    				Log.e("OldUploadDashboardActivity", "Exception in setPreviewDisplay()", t);
    				TextUtilities.showSuperToast(this, t.getMessage(), 2000);
    			}

    			// Scene mode prefers auto, then steady-photo; focus prefers auto, then macro; a
    			// device supporting neither keeps its own defaults.
    			if (!cameraConfigured) {

    				Camera.Parameters parameters = camera.getParameters();

    				if (parameters != null) {
    					if (parameters.getSupportedSceneModes() != null) {
    						if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_AUTO)) {
    							parameters.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
    						} else if (parameters.getSupportedSceneModes().contains(Camera.Parameters.SCENE_MODE_STEADYPHOTO)) {
    							parameters.setSceneMode(Camera.Parameters.SCENE_MODE_STEADYPHOTO);
    						}
    					}
    				}

    				if (parameters != null) {
    					if (parameters.getSupportedFocusModes() != null) {
    						if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
    							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
    							isAutoFocusModeEnabled = true;
    						} else if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_MACRO)) {
    							parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_MACRO);
    						}
    					}
    				}

    				// Pictures are requested as full-quality JPEG, the format that
    				// saveFile(byte[]) decodes.
    				parameters.setPictureFormat(ImageFormat.JPEG);
    				parameters.setJpegQuality(100);
    				try {
    					camera.setParameters(parameters);
    					cameraConfigured = true;
    				} catch (RuntimeException e) {

    				}
    			}
    		}

    	} catch (Exception e) {
    	}
    }

    /**
     * 
     * this function will return the best preview size for given height and width.
     * 
     * @param height
     * @param width
     * @param parameters
     * @return
     */
    private Camera.Size getBestPreviewSize(int height, int width, Camera.Parameters parameters) {

        // Keeps the supported size with the largest area that fits within width by height and is
        // at most 500 pixels tall, or returns null when none qualifies. Example with width 1080,
        // height 1920 and sizes 320x240, 640x480, 800x600: 800x600 fails the height cap, and
        // 640x480 (area 307200) beats 320x240 (76800), so 640x480 is returned. This method takes
        // height first.
        Camera.Size result = null;

        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {

            if (size.width <= width && size.height <= height) {

                if (size.height <= 500) {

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
        }

        return result;
    }

    /**
     * 
     * this function will return the best picture size for given width and height.
     * 
     * @param width
     * @param height
     * @param parameters
     * @return
     */
    private Camera.Size getBestPictureSize(int width, int height, Camera.Parameters parameters) {

        // Uses the same selection as getBestPreviewSize, but over picture sizes and with width
        // before height; it returns null when nothing fits.
        Camera.Size result = null;

        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();

        for (Camera.Size size : sizes) { 
            if (size.width <= width && size.height <= height) { 

                if (size.height <= 500) {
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
        }

        return result;
    }

    /**
     * start the preview.
     */
    private void startPreview() {

        // The preview starts only with an open camera; initPreview runs here only after a surface
        // size is known, and otherwise surfaceChanged does it.
        if (camera != null) {

        	// call initPreview() so that we don't need to wait for the
        	// surfaceChanged callback
        	if (mSurfaceViewWidth > 0) {
        		initPreview(mSurfaceViewWidth, mSurfaceViewHeight);
        	}
            camera.startPreview();
            inPreview = true;
        }
    }

    /*
     * Surface view callback.
     */
    SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        // Creation and destruction need no work, because the camera is released in onPause.
        public void surfaceCreated(SurfaceHolder holder) {
        }

        // Gives the real surface size; when onResume ran before the surface existed, the camera is
        // configured and the preview started from here.
        public void surfaceChanged(SurfaceHolder holder, int format, final int width, final int height) {
            initPreview(width, height);
            startPreview();
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    };

    /**
     * Show alert dialog who wants to next photo or not.
     */
    private void showNextImageCaptureDialog() {

        // Shown after each edited capture in a camera session; back cannot dismiss it, so one of
        // its two buttons always runs.
        AlertDialog.Builder dialogChooseNextOrNot = new AlertDialog.Builder(this);
        dialogChooseNextOrNot.setCancelable(false);
        dialogChooseNextOrNot.setTitle("");
        dialogChooseNextOrNot.setMessage(R.string.next_image_capture_dialog_title);
        dialogChooseNextOrNot.setPositiveButton(R.string.dialog_btn_yes_upload, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Yes restarts the preview that the last capture stopped; the next capture appends
                // another path to the list.
                startPreview();
            }
        });
        dialogChooseNextOrNot.setNeutralButton(R.string.dialog_btn_no_upload, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // No finishes the session: CLUB_INTO_ONE is true for two or more photos and false
                // for exactly one.
                mResultCode = RESULT_OK;
                Intent intent = new Intent();
                intent.putExtra(CLUB_INTO_ONE, true);
                
                if (mListOfImagePaths.size() == 1) {
                    intent.putExtra(CLUB_INTO_ONE, false);
                }
                replaceOrUploadDigital(intent);
            }
        });
        dialogChooseNextOrNot.show();
    }

    /**
     * Restores the scan-later row and the gallery button; galleryParent is not changed here.
     */
    private void showScanLaterAndGalleryButtons() {
        scanlaterParent.setVisibility(View.VISIBLE);
        mButtonGallery.setVisibility(View.VISIBLE);
    }

    private class CapturePictureCallback implements Camera.PictureCallback {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The JPEG is decoded on the UI thread, while rotation and file writing move to
            // RotateAsyncTask.
            Bitmap bitmap = saveFile(data);
            new RotateAsyncTask(bitmap).execute();
        }
    }

    private class RotateAsyncTask extends AsyncTask<Void, Void, Void> {

        private Bitmap bitmapToRotate;

        public RotateAsyncTask(Bitmap bitmapToRotate) {

            // A new task's field starts null, so the bitmap passed in is stored as given.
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

            // Runs off the UI thread: it rotates the bitmap, writes the JPEG and appends its path
            // to mListOfImagePaths.
            saveFile(bitmapToRotate);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the path was appended, so moveToEditImage opens the new
            // picture.
            mProgressDialog.setVisibility(View.GONE);
            moveToEditImage();
        }
    }

    /**
     * Decode the captured picture data into a bitmap.
     * 
     * @param data
     * @return
     */
    private Bitmap saveFile(byte[] data) {

        TextUtilities.writeLog("File saving started at : " + System.currentTimeMillis());

        bitmapOptions = new BitmapFactory.Options();
        // A bounds-only pass fills bitmapOptions.outWidth and outHeight without allocating pixels;
        // the decode that follows loads the full image at its native size.
        bitmapOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bitmapOptions);
        Bitmap decoded;

        decoded = BitmapFactory.decodeByteArray(data, 0, data.length);

        return decoded;
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1 and doubles while both halved dimensions, divided by the current value, stay
        // above the request. Example: 4000x3000 with a request of 1000x750 gives halves of
        // 2000x1500; at 1 both exceed the request, so the value becomes 2; at 2 the height of 750
        // is not above 750, so 2 is returned. Images already within the request return 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Keep doubling inSampleSize while both halved dimensions stay
            // larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private void saveFile(Bitmap bitmap) {

        // mIsSavingFile covers the whole write, including the failure paths, because both catch
        // blocks fall through to the reset below.
        mIsSavingFile = true;

        File outputFile = null;
        createDirectory();

        // Each capture gets a new file named after the current millisecond in the TouchDox folder
        // that createDirectory makes; the path is appended to the list before the write.
        outputFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + System.currentTimeMillis() + ".jpg");
        mListOfImagePaths.add(outputFile.getAbsolutePath());

        try {

            FileOutputStream out = new FileOutputStream(outputFile);

            /**
             * On some devices width and height of the bitmap are reversed, so
             * a matrix is used to make sure the bitmap is always in proper
             * orientation.
             */
            Matrix matrix = new Matrix();
            // The output is produced by a filtered 90-degree rotation; the source bitmap is
            // recycled right afterwards, so it must not be used again.
            matrix.postRotate(90);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap bmOut = Bitmap.createBitmap(width, height, bitmap.getConfig());
            bmOut = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            bitmap.recycle();

            ByteArrayOutputStream bytearray = new ByteArrayOutputStream();
            // Compressed at quality 100 into memory and then written in one call; the stream is
            // closed only on success.
            bmOut.compress(Bitmap.CompressFormat.JPEG, 100, bytearray);

            out.write(bytearray.toByteArray());
            out.close();

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();
        }

        TextUtilities.writeLog("File saved at : " + System.currentTimeMillis());

        mIsSavingFile = false;
    }

   

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String picturePath = null;
        Uri selectedImage = null;

        // Gallery result: non-file URIs are resolved through the MediaStore DATA column, while
        // file URIs use their path directly; a null path or a missing file leaves the screen as it
        // is.
        if (requestCode == REQ_CODE_GALLERY) {

            if (resultCode == RESULT_OK) {
                selectedImage = data.getData();

                if (!selectedImage.getScheme().equalsIgnoreCase("FILE")) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        if (cursor.moveToFirst() && columnIndex >= 0) {
                            picturePath = cursor.getString(columnIndex);
                        }
                        cursor.close();
                    }
                } else {
                    picturePath = selectedImage.getPath();
                }

                // The list is replaced by this single path even when resolution failed;
                // moveToEditImage runs only for an existing file.
                mListOfImagePaths.clear();
                mListOfImagePaths.add(picturePath);

                if (picturePath != null) {

                    if (new File(picturePath).exists()) {
                        moveToEditImage();
                        mResultCode = RESULT_OK;
                    } else {
                        TextUtilities.showSuperToast(this, R.string.err_msg_source_file_not_found, 2000);
                    }
                }
            }
        } else if (requestCode == FILE_BROWSE_ACTIVITY) {
            if (resultCode == RESULT_OK) {

                mListOfImagePaths.clear();
                // The browser returns its paths under "file to upload path": several files go to
                // checkSelectedFiles, a single image goes to the edit screen, and a single
                // non-image or an empty list is returned at once.
                mListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
                mResultCode = RESULT_OK;

                if (mListOfImagePaths.size() > 1) {
                    checkSelectedFiles(new Intent());
                } else if (mListOfImagePaths.size() == 1) {

                    String mimeType = TextUtilities.getFileMimeTypeFromPath(mListOfImagePaths.get(0));
                    if (mimeType.contains("image")) {
                        moveToEditImage();
                    } else {
                        replaceOrUploadDigital(new Intent());
                    }
                } else {
                    replaceOrUploadDigital(new Intent());
                }
            }
        } else if (requestCode == REQ_CODE_EDIT_IMAGE) {

            if (resultCode == RESULT_OK) {

                // A visible gallery button means this was a gallery or browser pick, since capture
                // hides it; those picks and both launch-flag modes finish after one edit, while a
                // camera session asks for another photo.
                if (mButtonGallery.getVisibility() == View.VISIBLE || isCalledForReplace || isCalledForUploadDigital) {
                    replaceOrUploadDigital(new Intent());
                } else  {

                    showNextImageCaptureDialog();

                }
            }
        }
    }
    
    /**
     * Resumes the flow after an image has been cropped.
     * @param resultCode
     */
    private void onCropping(int resultCode) {

        // With RESULT_OK the cropped file's path replaces the last entry and the image goes back
        // to editing. A cancelled crop in a normal session offers another capture. In a
        // launch-flag mode any result other than success finishes the screen, while other codes in
        // a normal session do nothing.
        if (resultCode == RESULT_OK) {
            Bundle extras = getIntent().getExtras();

            if (mListOfImagePaths != null) {
                if (mListOfImagePaths.size() > 0) {
                    mListOfImagePaths.remove(mListOfImagePaths.size() - 1);
                }
            }

            mListOfImagePaths.add(mCropDestUri.getPath());
            moveToEditImage();
        } else if (resultCode == RESULT_CANCELED && !isCalledForUploadDigital && !isCalledForReplace) {
            showNextImageCaptureDialog();
        } else {
            if (isCalledForUploadDigital || isCalledForReplace) {
                replaceOrUploadDigital(new Intent());
            }
        }
    }

    /**
     * once all files are selected, check for whether list contains image or
     * document. if user selects all images, ask them to club into one or not.
     * otherwise simply move to upload activity.
     * 
     * @param intent
     */
    private void checkSelectedFiles(Intent intent) {

        // The flag becomes true on each image and becomes false, with a break, on the first
        // non-image, so it ends true only if every path is an image. Example: a.jpg, b.pdf, c.png
        // stops at b.pdf and uploads with CLUB_INTO_ONE false. An empty or null list does nothing.
        boolean isAllSelectedFilesAreImages = false;

        if (mListOfImagePaths != null) {
            if (mListOfImagePaths.size() > 0) {

                for (String path : mListOfImagePaths) {

                    String mimeType = TextUtilities.getFileMimeTypeFromPath(path);
                    if (mimeType.contains("image")) {
                        isAllSelectedFilesAreImages = true;
                    } else {
                        isAllSelectedFilesAreImages = false;
                        break;
                    }
                }

                if (isAllSelectedFilesAreImages) {
                    showMakePdfDialog(intent);
                } else {
                    intent.putExtra(CLUB_INTO_ONE, false);
                    replaceOrUploadDigital(intent);
                }

            } else {
                // do nothing
            }
        } else {
            // do nothing
        }
    }

    /**
     * Show dialog for asking user whether to club all images into one or not.
     * 
     * @param intent
     */
    private void showMakePdfDialog(final Intent intent) {

        // Yes and No both finish with CLUB_INTO_ONE set, and Cancel clears the selection and keeps
        // this screen; the dialog cannot be dismissed any other way.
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
                mListOfImagePaths.clear();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Move to edit image activity once image is captured.
     */
    public void moveToEditImage() {
        // Requires a non-empty list, because the last entry is read directly; the edit screen's
        // result comes back under REQ_CODE_EDIT_IMAGE.
        Intent i = new Intent(this, EditImageActivity.class);
        Bundle b = new Bundle();
        b.putString("path", mListOfImagePaths.get(mListOfImagePaths.size() - 1));
        i.putExtras(b);
        startActivityForResult(i, REQ_CODE_EDIT_IMAGE);
    }

    /**
     * Inner class which handles gallery/memory alert dialogue buttons.
     */
    private class UploadActivityOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Both choices replace the selection, so the list is cleared before the dialog closes.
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

    private void createDirectory() {
        // mkdir creates only the TouchDox folder itself, so the storage root must already exist;
        // its return value is not checked here.
        File touchDoxFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
        if (!touchDoxFolder.exists()) {
            touchDoxFolder.mkdir();
        }
    }

    private void replaceOrUploadDigital(Intent intent) {
        // In quick-upload mode the next screen is started from here and this one closes; otherwise
        // the path list goes back to the caller through setResult with mResultCode.
        if (TouchDoxApplication.isQuickUpload()) {
            Intent quickInt = new Intent(this, Quick_UploadActivity.class);
            // Forwards the caller's extras and the intent argument's, which hold the CLUB_INTO_ONE
            // choice, together with the path list. CLUBS_INTO_ONE carries the key name as its value.
            quickInt.putExtras(getIntent());
            // putExtras copies in order, so for a shared key the value from the argument intent
            // overrides the caller's value here.
            quickInt.putExtras(intent);
            quickInt.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);

            quickInt.putExtra(CLUBS_INTO_ONE, CLUB_INTO_ONE);

            startActivity(quickInt);
            finish();
        } else {
            // Here the caller's extras are copied after the argument's own extras, so for a shared
            // key the caller's value wins.
            intent.putExtras(getIntent());
            intent.putStringArrayListExtra("list of file paths to upload", mListOfImagePaths);
            setResult(mResultCode, intent);
            finish();
        }

    }
    
  /**
   * mCroppingFile marks a crop in progress, and mFileCropped marks a finished crop waiting to be
   * resumed.
   */
  private boolean mCroppingFile = false;    
  private boolean mFileCropped = false;

    /**
     * Marks the last image in the list for cropping.
     * 
     * @param preference
     */
    private void performCrop(int preference) {

        // With no current path the method returns before setting mCroppingFile; otherwise only the
        // flag is set, and the crop is picked up on the next stop and resume.
        String picturePath = null;

        try {

            if (mListOfImagePaths != null) {
                if (mListOfImagePaths.size() > 0) {
                    picturePath = mListOfImagePaths.get(mListOfImagePaths.size() - 1);
                }
            }

            if (picturePath == null) {
                return;
            }

        } catch (ActivityNotFoundException e) {
            // display an error message
            String errorMessage = getString(R.string.err_msg_crop_action_not_supported_on_device);
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            if (mListOfImagePaths != null) {
                if (mListOfImagePaths.size() > 0) {
                    moveToEditImage();
                }
            }
        }

        setmCroppingFile(true);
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
     * NDK Implementation.
     */
    public native float[] getPoints(Bitmap bitmap);

    /**
     * Declared native, so each call binds through JNI to a loaded native library; if no library
     * provides the symbol, the call throws UnsatisfiedLinkError.
     */
    public native Bitmap getScannedBitmap(Bitmap bitmap, float tlX, float tlY, float trX, float trY, float blX, float blY, float brX, float brY);

    public native Bitmap getBWBitmap(Bitmap bitmap);

    public native Bitmap getGrayBitmap(Bitmap bitmap);

    public native Bitmap getMagicColorBitmap(Bitmap bitmap);
}
