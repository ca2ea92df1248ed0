/*
 * User operations for profile loading, login follow-up and the paid-status check, each taking an
 * untyped argument array and a callback.
 */
package com.lansatra.welravik.datamanager;

public interface IUserHelper {
	public void loadUserProfile(final Object[] objects, IAdxDataManagerCallback callback);

	public void successFullLogin(final Object[] objects, IAdxDataManagerCallback callback);
	
	public void checkPaidUser(final Object[] objects, IAdxDataManagerCallback callback);
}
