/*
 * Provides a lazily created, synchronized singleton implementing IProfileUserHelper, which stores
 * the context from its first getInstance call.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IProfileUserHelper;

public class UserProfileNetworkHelper implements IProfileUserHelper {

	private static UserProfileNetworkHelper userProfileNetworkHelper;
	Context context;

	private UserProfileNetworkHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so concurrent first calls share one instance, and any context argument after
	 * the first is ignored.
	 */
	public static synchronized UserProfileNetworkHelper getInstance(
			Context context) {
		if (userProfileNetworkHelper == null)
			userProfileNetworkHelper = new UserProfileNetworkHelper(context);
		return userProfileNetworkHelper;
	}

	@Override
	public void loadUserProfile(IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK","METHOD START(N):loadUserProfile()");
	}

}
