/*
 * A coordinate lookup with untyped array arguments, reporting through the callback.
 */
package com.lansatra.welravik.datamanager;

public interface ILocationHelper {
	
	public void fetchPhysicalCoordinates(final Object[] objects, IAdxDataManagerCallback callback);
}
