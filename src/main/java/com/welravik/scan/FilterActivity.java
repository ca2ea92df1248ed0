/*
 * Shows a loaded photo for filtering, hands cropping to another screen or to an in-activity crop
 * fragment, and saves the accepted bitmap to disk. The filter fragment is created on the first
 * showPhoto call and reused afterwards, while cropPhotos swaps in a crop fragment. When OK is
 * pressed, the bitmap is written through SavingBitmapTask to the path extra or to a new file in
 * the crop folder. The saved path is then published through a static field on CameraActivity
 * before the activity finishes. Results coming back from the crop screen are passed on as this
 * activity's own result, and the photo is reloaded.
 */
package com.welravik.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.welravik.scan.fragment.CropFragment;
import com.welravik.scan.fragment.FilterFragment;
import com.scanlibrary.PhotoSavedListener;
import com.welravik.scan.interfaces.ScanListener;
import com.welravik.scan.main.Const;
import com.welravik.scan.utils.SavingBitmapTask;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.File;

public class FilterActivity extends BaseScannerActivity implements ScanListener {
	private FilterFragment previewFragment;
	private CropFragment cropFragment;
    private MixpanelAPI mixpanel;
    private boolean isCameraUpload;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Defaults to false when the launching intent lacks the extra.
        isCameraUpload = getIntent().getBooleanExtra("from_camera", false);
        if (getIntent().getBooleanExtra("from_camera", false)) {
            setTitle(R.string.lbl_take_another);
        }
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
	}

	@Override
	protected void showPhoto(Bitmap bitmap) {
        // The first call creates and attaches the fragment; later calls only replace its bitmap,
        // so one instance serves every photo.
        if (previewFragment == null) {
            previewFragment = FilterFragment.newInstance(bitmap);
            setFragment(previewFragment, FilterFragment.class.getSimpleName());
        } else {
            previewFragment.setBitmap(bitmap);
        }
	}

    public void cropPhoto() {
        Intent intent = new Intent(this, ScannerActivity.class);
        // actualPath and name are fields inherited from BaseScannerActivity.
        intent.putExtra("path", actualPath);
        intent.putExtra("name", name);
        intent.putExtra("from_camera", true);
        startActivityForResult(intent, 1001);
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
    }

	/**
	 * Both branches pass null to the preview fragment, so only the crop fragment holds the image.
	 * previewFragment must already be set, since it is dereferenced without a check.
	 */
	public void cropPhotos(Bitmap bitmap) {
		if (cropFragment == null) {
			cropFragment = CropFragment.newInstance(bitmap);
			previewFragment.setBitmap(null);
			setFragment(cropFragment, CropFragment.class.getSimpleName());
		} else {
			cropFragment.setBitmap(bitmap);
			previewFragment.setBitmap(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Pass the result on and reload the photo
		if (requestCode == 7338 && resultCode == 338) {
			// setIntentData builds the reply intent in the base class, and it reaches the caller
			// only once this activity finishes.
			setResult(338, setIntentData());
			loadPhoto();
		}
	}

    @Override
    public void onRotateRightClicked() {

    }

    @Override
    public void onRotateLeftClicked() {

    }

    @Override
    public void onOkButtonClicked(Bitmap bitmap) {
        File folder = null;
        // A path extra means that exact file is written; otherwise a new JPEG named from the
        // current millisecond count, such as 1234.jpg, goes into the crop folder.
        if (getIntent().hasExtra("path")) {
            folder = new File(getIntent().getStringExtra("path"));
        } else {
            folder = AppUtility.getOutputMediaFile(Const.FOLDERS.CROP_IMAGE_PATH, System.currentTimeMillis() + ".jpg");
        }
        // When no file is obtained, nothing is saved and the activity stays open.
        if (folder != null) {
            new SavingBitmapTask(bitmap, folder.getAbsolutePath(), new PhotoSavedListener() {
                @Override
                public void photoSaved(String path, String cameraPath) {
                    // The saved path goes back through a static field instead of an intent result,
                    // and the progress bar is hidden before the screen closes.
                    CameraActivity.mCroppedPath = path;
                    if (previewFragment != null) {
                        previewFragment.hideProgressBar();
                    }
                    finish();
                }
            }).execute();
        }
    }

    @Override
    public void onBackClicked() {
        // The on-screen back control behaves the same as the system back key.
        onBackPressed();
    }

    @Override
    public void onMoreButtonClicked(Bitmap bitmap) {

    }

}
