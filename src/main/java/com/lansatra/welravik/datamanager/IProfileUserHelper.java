/*
 * Loads the user profile with no arguments besides the callback, unlike
 * IUserHelper.loadUserProfile.
 */
package com.lansatra.welravik.datamanager;

public interface IProfileUserHelper {

	
	
	public void loadUserProfile(IAdxDataManagerCallback callback);
}
