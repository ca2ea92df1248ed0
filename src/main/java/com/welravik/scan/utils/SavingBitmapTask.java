package com.welravik.scan.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.scanlibrary.CameraConst;
import com.scanlibrary.PhotoSavedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a picture as a JPEG file away from the main thread, then tells the listener its path and
 * file name. Nothing is told when the file can't be written.
 */
public class SavingBitmapTask extends AsyncTask<Void, Void, Boolean> {

	private final Bitmap mBitmap;
	private final String mPath;
	private final PhotoSavedListener mListener;

	public SavingBitmapTask(Bitmap bitmap, String path, PhotoSavedListener listener) {
		mBitmap = bitmap;
		mPath = path;
		mListener = listener;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File file = new File(mPath);
		// mkdirs() creates any missing folders. Its result is ignored, so a failure surfaces when
		// the stream opens.
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			// compress() returns false when it could not write. The quality comes from
			// CameraConst.
			return mBitmap.compress(Bitmap.CompressFormat.JPEG, CameraConst.COMPRESS_QUALITY, out);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		// Runs on the main thread, and only after a successful write.
		if (saved && mListener != null) {
			mListener.photoSaved(mPath, new File(mPath).getName());
		}
	}
}
