/*
 * Chooses the data manager that callers use for a given AdxDataRequestType, either network-backed
 * or SQLite-backed, and tracks connectivity while doing so. getAdxDataManager switches on the
 * request type and delegates to one of two builders. getNetworkManager checks connectivity,
 * updates the application's online and offline flags, and returns null when there is no
 * connection. getAdxSqliteDataManager always builds a new SQLite manager. Paid status, read from
 * TouchDoxApplication, decides the source for BSD_ON_PAID and whether a no-connection alert is
 * shown.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.network.AdxNetworkDataManager;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

public class AdxDataManagerFactory {

	/**
	 * These class-level mode flags are reached only through the accessors below; getNetworkManager
	 * updates the same-named flags on TouchDoxApplication, not these.
	 */
	private static boolean offline_mode = false;
	private static boolean online_mode = true;

	public static boolean isOnline_mode() {
		return online_mode;
	}

	public static void setOnline_mode(boolean online_mode_value) {
		online_mode = online_mode_value;
	}

	public static boolean isOffline_mode() {
		return offline_mode;
	}

	public static void setOffline_mode(boolean offline_mode_value) {
		offline_mode = offline_mode_value;
	}

	public static boolean isOfflineFeaturesEnable(Context context) {
		// Reads a stored preference that defaults to false when it was never set.
		boolean isOfflinefeaturedEnabled = PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(
						"OFFLINE_FEATURE_ENABLED", false);
		Log.d("isOfflinefeaturedEnabled", "" + isOfflinefeaturedEnabled);
		return isOfflinefeaturedEnabled;
	}

	public static boolean isPaidUser(Context context) {
		// The context is not consulted; paid status comes from the application object.
		return TouchDoxApplication.isPaid();
	}

	public static boolean isPaydUser(Context context) {
		boolean isPaidUser = PreferenceManager.getDefaultSharedPreferences(
				context).getBoolean("IS_PAID_USER", false);
		return true;
	}

	public static AdxNetworkDataManager getNetworkManager(Context context) {

		Log.d("MTK", "AdxNetworkDataManager");
		AdxNetworkDataManager mAdxNetworkDataManager = null;
		// With no connection, the application switches to offline mode and the method returns
		// null, so callers must handle a null manager. Only non-paid users see the connectivity
		// alert.
		if (!NetworkUtility.isNetworkConnected(context)) {
			TouchDoxApplication.setOffline_mode(true);
			TouchDoxApplication.setOnline_mode(false);

			if (!isPaidUser(context))
				new TextUtilities(context)
						.showAlertDialog(
								context,
								context.getString(R.string.dialog_msg_please_check_your_internet_connectivity));
		} else {
			if (NetworkUtility.isNetworkConnected(context)) {
				TouchDoxApplication.setOffline_mode(false);
				TouchDoxApplication.setOnline_mode(true);
			}
			mAdxNetworkDataManager = new AdxNetworkDataManager(context);
		}
		return mAdxNetworkDataManager;

	}

	private static AdxSqliteDataManager getAdxSqliteDataManager(Context context) {
		Log.d("MTK", "AdxSqliteDataManager");
		return new AdxSqliteDataManager(context);
	}

	/**
	 * Each call builds a new manager. ONLINE_ONLY, and BSD_ON_PAID for a non-paid user, go through
	 * getNetworkManager and can yield null when offline. A null type makes the switch throw
	 * NullPointerException.
	 */
	public static IAdxDataManager getAdxDataManager(Context context,
			AdxDataRequestType type) {
		IAdxDataManager mAdxDataManager = null;
		switch (type) {
		case ONLINE_ONLY:
			mAdxDataManager = getNetworkManager(context);
			break;
		case OFFLINE_ONLY:
			mAdxDataManager = getAdxSqliteDataManager(context);
			break;
		case BASED_ON_NETWORK_AVAILABILITY:
			// Connectivity is checked here and again inside getNetworkManager, so a connection
			// lost between the two checks still yields null.
			mAdxDataManager = NetworkUtility.isNetworkConnected(context) == true ? getNetworkManager(context)
					: getAdxSqliteDataManager(context);
			break;
		case BSD_ON_PAID:
			if (AdxDataManagerFactory.isPaidUser(context)) {
				Log.d("isPaidUser", "" + isPaidUser(context));
				mAdxDataManager = getAdxSqliteDataManager(context);
			} else
				mAdxDataManager = getNetworkManager(context);
			break;
		case NO_FIRST_TIME:
			mAdxDataManager = getAdxSqliteDataManager(context);
			break;
		}
		return mAdxDataManager;
	}
}
