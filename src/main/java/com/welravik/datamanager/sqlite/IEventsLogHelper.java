/*
 * Declares event-log reads: turning a cursor into EventLogDto_ objects, and fetching the user's
 * event logs through a callback.
 */
package com.welravik.datamanager.sqlite;

import android.database.Cursor;

import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.dto.EventLogDto_;

import java.util.List;

public interface IEventsLogHelper {
	
	List<EventLogDto_> getEventsLogs(Cursor cursor,IAdxDataManagerCallback dataManagerCallback);
	void getUserEventsLogs(IAdxDataManagerCallback dataManagerCallback);
}
