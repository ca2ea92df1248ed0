package com.welravik.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.lansatra.welravik.R;

/**
 * A scan screen: it reads the picture named by the "path" extra and shows it in a fragment of the
 * subclass's choosing. "actual_path" names the untouched original, when the picture is an edited
 * copy; "name" is the document's file name.
 */
public abstract class BaseScannerActivity extends AppCompatActivity {

	/** Pictures are read at most this wide or high, so that a camera photo fits in memory. */
	private static final int MAX_SIDE = 2048;

	protected String path;
	protected String actualPath;
	protected String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner_activity);
		path = getIntent().getStringExtra("path");
		// Without "actual_path" the shown picture counts as the original.
		actualPath = getIntent().hasExtra("actual_path") ? getIntent().getStringExtra("actual_path") : path;
		name = getIntent().getStringExtra("name");
		loadPhoto();
	}

	/** Shows the picture, once read. */
	protected abstract void showPhoto(Bitmap bitmap);

	/** Reads the picture again and shows it; nothing is shown when it can't be read. */
	protected void loadPhoto() {
		Bitmap bitmap = readPhoto();
		if (bitmap != null) {
			showPhoto(bitmap);
		}
	}

	protected Bitmap readPhoto() {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size, so no memory is spent on pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		// Halves until both sides fit, e.g. 4000x3000 decodes with inSampleSize 2 as 2000x1500.
		while (options.outWidth / options.inSampleSize > MAX_SIDE || options.outHeight / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		// Null when the file can't be read, in which case loadPhoto shows nothing.
		return BitmapFactory.decodeFile(path, options);
	}

	/** Shows the fragment in place of the one shown. */
	protected void setFragment(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.scan_container, fragment, tag)
				.commitAllowingStateLoss();
	}

	/** The result for the caller: the picture's file as "outputFile". */
	protected Intent setIntentData() {
		Intent data = new Intent();
		data.putExtra("outputFile", path);
		return data;
	}
}
