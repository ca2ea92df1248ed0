package com.scanlibrary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.welravik.scan.ScannerActivity;

import java.io.File;

/**
 * Scans the picture that the caller put in bitmapToCrop before starting it: the user crops it
 * and picks a filter, and the file written is handed back as the "scannedResult" Uri.
 */
public class ScanActivity extends ScannerActivity {

	/**
	 * Static handoff: set this before starting the activity. readPhoto returns whatever is here,
	 * null included.
	 */
	public static Bitmap bitmapToCrop;

	@Override
	protected Bitmap readPhoto() {
		return bitmapToCrop;
	}

	@Override
	protected Intent resultFor(String filePath) {
		Intent data = new Intent();
		data.putExtra("scannedResult", Uri.fromFile(new File(filePath)));
		return data;
	}
}
