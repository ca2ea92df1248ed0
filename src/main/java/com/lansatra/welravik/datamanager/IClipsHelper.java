/*
 * A clip query whose arguments arrive in an untyped Object array and whose result goes to the
 * callback.
 */
package com.lansatra.welravik.datamanager;

public interface IClipsHelper {
	 public void getAllUserClipsWithIdAndName(final Object[] objects, IAdxDataManagerCallback callback);
}
