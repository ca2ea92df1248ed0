/*
 * Document-list queries: user documents with bin and permission, search, coordinates and clips.
 * Each takes an untyped argument array and reports through the callback.
 */
package com.lansatra.welravik.datamanager;

public interface IMyDoxHelper {
		
	public void getUserDocumentsWithMasterBinAndPermission(final Object[] objects, IAdxDataManagerCallback callback);

	public void searchAll(final Object[] objects, IAdxDataManagerCallback callback);
	
	public void fetchPhysicalCoordinates(final Object[] objects, IAdxDataManagerCallback callback);

	public void getAllUserClipsWithIdAndName(final Object[] objects, IAdxDataManagerCallback callback);
}
