/*
 * The SDK's exception reporter, as VPHttpClientAsyncTask calls it: reports go to the log.
 */
package com.elbelor.sdk;

import android.util.Log;

public class VPExceptionHandler {

	/**
	 * Logs the exception with its stack trace at error level; nothing is rethrown.
	 */
	public static void report(Exception e) {
		Log.e("VPExceptionHandler", "reported", e);
	}
}
