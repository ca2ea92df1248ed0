/*
 * Stand-in for the Google Cloud Messaging client library's GCMRegistrar (gcm.jar, not served by any
 * package registry). There is no messaging service here, so no registration id is ever issued; the
 * registration id and the app's "registered on server" flag are kept in the app's preferences as
 * the library keeps them.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** The stored registration id, or "" when the device is not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	/** Unregistering drops the stored registration id. */
	public static void unregister(Context context) {
		// This stub only drops the stored id; the library also asks the GCM service to unregister
		// the device.
		prefs(context).edit().remove(PROPERTY_REG_ID).apply();
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).apply();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
