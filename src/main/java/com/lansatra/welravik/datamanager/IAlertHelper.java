/*
 * Asynchronous alert queries by date range, by document id, or unfiltered, each reporting its
 * result through the callback.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;

public interface IAlertHelper {

	void getAlertsByTime(Context context, String fromDate, String toDate,
			IAdxDataManagerCallback callback);

	void getAlertsByDocumentId(Context context, long docId,
			IAdxDataManagerCallback callback);

	void getAllAlerts(Context context, IAdxDataManagerCallback callback);

}
