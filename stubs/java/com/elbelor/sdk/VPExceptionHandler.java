/*
 * Stand-in for the elbelor SDK's exception reporter (the SDK is not served by any package
 * registry; only its HTTP client, VPHttpClientAsyncTask, is in the app's sources). Reports go to
 * the log.
 */
package com.elbelor.sdk;

import android.util.Log;

public class VPExceptionHandler {

	public static void report(Exception e) {
		Log.e("VPExceptionHandler", "reported", e);
	}
}
