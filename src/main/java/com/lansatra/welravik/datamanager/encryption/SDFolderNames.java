/*
 * Names the folders used under external storage. toString returns the folder name each constant
 * was built with, so callers build paths by joining constants with File.separator.
 */
package com.lansatra.welravik.datamanager.encryption;

/**
 * Enum for storing SD card path
 * 
 */
public enum SDFolderNames {
	ROOT_FOLDER("welraVik"),
	FAVORITS_FOLDER("favorites"),
	PRIVATE_FOLDER("private_folder"),
	THUM_NAIL("thumb_nail"),
	PING_DOCUMENT("ping_document"),
	DOWNLOAD("welraVik_Download"),
	TEMP_LOCAL_ONLY("temp_local_only"),
	DOCUMENT_CONTAINER("document_container"),
	UPLOAD_CONTAINER("upload_container"),
	TEMP("TouchDox"),
	EIMAGE_CONTAINER("eimage_container"),
	LOCAL_ONLY("local_only")
	;

	private SDFolderNames(String value) {
		mValue = value;
	}

	private String mValue;

	public String toString() {
		return mValue;
	}
}
