/*
 * A favourites query with untyped array arguments, reporting through the callback.
 */
package com.lansatra.welravik.datamanager;

public interface ILocalDocumentHelper {

	public void fetchFavoritesList(final Object[] objects, IAdxDataManagerCallback callback);
}
