/*
 * The SDK's logger, as VPHttpClientAsyncTask calls it: writes to the Android log.
 */
package com.elbelor.sdk.util;

import android.util.Log;

public class VPLog {

	/**
	 * Writes at verbose level under the tag as given.
	 */
	public static void v(String tag, String message) {
		Log.v(tag, message);
	}
}
