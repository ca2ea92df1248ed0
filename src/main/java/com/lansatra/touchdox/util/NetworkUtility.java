package com.lansatra.touchdox.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check made before each call to the server.
 */
public class NetworkUtility {

	/**
	 * @return true when the device has a connected network
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// There is no active network when the device is offline. A true result says nothing about
		// whether the server itself answers.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
