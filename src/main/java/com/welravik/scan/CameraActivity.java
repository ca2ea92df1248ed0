/*
 * Stand-in for the camera screen (the camera is a device): instead of a live preview it asks for
 * a picture already on the device, as the gallery hands it over, and treats it as the photo just
 * taken. The photo is copied into the folder of the "path" extra, filtered on FilterActivity, and
 * the result's file is handed back as "outputFile". Capture mode, reveal position and front
 * camera are not used.
 */
package com.welravik.scan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {

	private static final int PICK_PHOTO = 1;
	private static final int FILTER_PHOTO = 2;

	/** The file FilterActivity wrote last; read here once it is closed. */
	public static String mCroppedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the picker is not opened again; its result still arrives in
		// onActivityResult.
		if (savedInstanceState == null) {
			// Cleared so a file from an earlier run is never handed back.
			mCroppedPath = null;
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
			// Named by the current millisecond, so each photo gets its own file.
			File photo = AppUtility.getOutputMediaFile(getIntent().getStringExtra("path"), System.currentTimeMillis() + ".jpg");
			if (photo != null && copy(data.getData(), photo)) {
				Intent filter = new Intent(this, FilterActivity.class);
				filter.putExtra("path", photo.getAbsolutePath());
				filter.putExtra("name", photo.getName());
				filter.putExtra("from_camera", true);
				startActivityForResult(filter, FILTER_PHOTO);
				return;
			}
		} else if (requestCode == FILTER_PHOTO && mCroppedPath != null) {
			Intent result = new Intent();
			result.putExtra("outputFile", mCroppedPath);
			setResult(RESULT_OK, result);
		}
		// A cancelled pick, a failed copy or a missing folder all end here too.
		finish();
	}

	private boolean copy(Uri from, File to) {
		// Both streams are closed whether the copy succeeds or fails.
		try (InputStream in = getContentResolver().openInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
