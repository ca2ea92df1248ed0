package com.welravik.scan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.scanlibrary.PhotoSavedListener;
import com.welravik.scan.fragment.CropFragment;
import com.welravik.scan.fragment.FilterFragment;
import com.welravik.scan.interfaces.ScanListener;
import com.welravik.scan.main.Const;
import com.welravik.scan.utils.SavingBitmapTask;

import java.io.File;

/**
 * Scans a picture: the user crops it, then picks a filter; the result is written to a new file in
 * the crop folder and handed back as "outputFile". Back on the filter step returns to the crop.
 */
public class ScannerActivity extends BaseScannerActivity implements ScanListener {

	private CropFragment mCropFragment;
	private FilterFragment mFilterFragment;
	/**
	 * False on the crop step, true on the filter step; OK and back act on it.
	 */
	private boolean mFiltering;

	@Override
	protected void showPhoto(Bitmap bitmap) {
		mFiltering = false;
		if (mCropFragment == null) {
			mCropFragment = CropFragment.newInstance(bitmap);
		} else {
			mCropFragment.setBitmap(bitmap);
		}
		setFragment(mCropFragment, CropFragment.class.getSimpleName());
	}

	@Override
	public void onOkButtonClicked(Bitmap bitmap) {
		// The first OK ends the crop and opens the filter step with the cropped picture.
		if (!mFiltering) {
			mFiltering = true;
			mFilterFragment = FilterFragment.newInstance(bitmap);
			setFragment(mFilterFragment, FilterFragment.class.getSimpleName());
			return;
		}
		// A new millisecond-named file, so an earlier scan is never overwritten.
		File file = AppUtility.getOutputMediaFile(Const.FOLDERS.CROP_IMAGE_PATH, System.currentTimeMillis() + ".jpg");
		if (file == null) {
			// The screen stays open when the folder can't be made.
			mFilterFragment.hideProgressBar();
			return;
		}
		// The save runs off the main thread; the result is set and the screen closed only once it
		// reports the file saved.
		new SavingBitmapTask(bitmap, file.getAbsolutePath(), new PhotoSavedListener() {
			@Override
			public void photoSaved(String filePath, String fileName) {
				mFilterFragment.hideProgressBar();
				setResult(Activity.RESULT_OK, resultFor(filePath));
				finish();
			}
		}).execute();
	}

	/** The result for a scan written to the given file. */
	protected Intent resultFor(String filePath) {
		Intent data = new Intent();
		data.putExtra("outputFile", filePath);
		return data;
	}

	@Override
	public void onMoreButtonClicked(Bitmap bitmap) {
	}

	@Override
	public void onBackClicked() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (mFiltering) {
			// Back from filtering goes to the crop with the crop's picture, dropping the filter
			// step.
			showPhoto(mCropFragment.getBitmap());
		} else {
			// Leaving from the crop step always reports cancelled.
			setResult(Activity.RESULT_CANCELED);
			super.onBackPressed();
		}
	}

	@Override
	public void onRotateRightClicked() {
	}

	@Override
	public void onRotateLeftClicked() {
	}
}
