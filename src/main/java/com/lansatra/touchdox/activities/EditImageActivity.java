package com.lansatra.touchdox.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the captured image given in the "path" extra and lets the user turn it. Done writes the
 * image back to the same file and returns RESULT_OK, so the caller keeps its list of paths; back
 * leaves the file as it was.
 */
public class EditImageActivity extends BaseActivity {

	private String mPath;
	private Bitmap mBitmap;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("EditImageActivity start");
		setContentView(R.layout.activity_edit_image);
		mPath = getIntent().getStringExtra("path");
		// decodeFile gives null when the file can't be decoded; then rotate and save do nothing,
		// and Done still returns RESULT_OK with the file untouched.
		mBitmap = BitmapFactory.decodeFile(mPath);
		mImageView = (ImageView) findViewById(R.id.iv_edit_image);
		mImageView.setImageBitmap(mBitmap);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_rotate:
			if (mBitmap != null) {
				Matrix matrix = new Matrix();
				matrix.postRotate(90);
				// Each turn is a quarter turn clockwise and swaps the sides: 400x600 becomes
				// 600x400. The new bitmap replaces the field, so later turns and the save use it.
				mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
				mImageView.setImageBitmap(mBitmap);
			}
			break;
		case R.id.action_button:
			if (mBitmap != null) {
				try {
					FileOutputStream out = new FileOutputStream(mPath);
					// The format follows the file's extension, so the bytes match the name the
					// caller keeps. Quality is 100, the highest.
					boolean written = mBitmap.compress(mPath.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
							: Bitmap.CompressFormat.JPEG, 100, out);
					// The stream is closed before the result is checked, so it is closed whether
					// or not compress wrote.
					out.close();
					if (!written) {
						throw new IOException("Image could not be written");
					}
				} catch (IOException e) {
					e.printStackTrace();
					// On failure the screen stays open and sets no result.
					return;
				}
			}
			setResult(RESULT_OK);
			finish();
			break;
		}
	}
}
