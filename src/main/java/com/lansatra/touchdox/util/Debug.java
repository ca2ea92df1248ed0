/*
 * Writes a debug-level message to the Android log under tag "MTK".
 */
package com.lansatra.touchdox.util;

import android.util.Log;

public class Debug {
	
	public static void log(String string) {
		Log.d("MTK",string);
	}
}
