/*
 * Declares the same clip query as IClipsHelper and IMyDoxHelper, with arguments packed in an
 * untyped array.
 */
package com.lansatra.welravik.datamanager;

public interface IClipHelper {
	 public void getAllUserClipsWithIdAndName(final Object[] objects, IAdxDataManagerCallback callback);
}
