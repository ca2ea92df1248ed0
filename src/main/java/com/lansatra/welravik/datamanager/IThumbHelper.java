/*
 * Thumbnail retrieval with untyped array arguments, reporting through the callback.
 */
package com.lansatra.welravik.datamanager;

public interface IThumbHelper {
	public void getAllThumbNail(final Object[] objects, IAdxDataManagerCallback callback);
}
