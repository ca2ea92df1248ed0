/*
 * Performs a login from an authentication request and reports the outcome through the callback.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;

import com.lansatra.touchdox.dto.RequestAuthLogin;

public interface ILoginHelper {
	public void login(final Context context,final RequestAuthLogin requestAuthLogin,IAdxDataManagerCallback callback);
}
