package com.lansatra.touchdox.util;

import java.io.File;

import android.os.Environment;

import com.lansatra.welravik.datamanager.encryption.SDFolderNames;

/**
 * Paths shared by the screens that keep files on the device.
 */
public class PSCONST {

	/** The app's hidden folder on the external storage, which holds the SDFolderNames folders. */
	public static final String ROOT_DIR = Environment.getExternalStorageDirectory() + File.separator + "."
			+ SDFolderNames.ROOT_FOLDER;
}
