package com.welravik.scan;

import android.os.Environment;

import java.io.File;

/**
 * File helpers of the scan screens.
 */
public class AppUtility {

	/**
	 * The file of the given name in the given folder under the external storage root; the folder
	 * is made when missing. Null when it can't be made.
	 */
	public static File getOutputMediaFile(String folder, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), folder);
		// mkdirs returns false for a folder that already exists, so it is asked only for a missing
		// one.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, fileName);
	}
}
