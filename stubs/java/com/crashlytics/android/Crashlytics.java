/*
 * Stand-in for Crashlytics (crash reporting service; its SDK is not served by any package
 * registry). Starting it reports nothing anywhere: crashes stay with the platform's own handler.
 */
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	public static void start(Context context) {
	}
}
