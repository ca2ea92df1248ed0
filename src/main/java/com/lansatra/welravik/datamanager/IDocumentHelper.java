/*
 * Favourites queries with untyped array arguments; only fetchFavDocList also receives a Context,
 * and results go to the callback.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;

public interface IDocumentHelper {
	public void fetchFavoritesList(final Object[] objects, IAdxDataManagerCallback callback);
	
	public void fetchFavDocList(final Context context, final Object[] objects, IAdxDataManagerCallback callback);


}
