/*
 * Stand-in for the elbelor SDK's logger (the SDK is not served by any package registry). Writes
 * to the Android log.
 */
package com.elbelor.sdk.util;

import android.util.Log;

public class VPLog {

	public static void v(String tag, String message) {
		Log.v(tag, message);
	}
}
