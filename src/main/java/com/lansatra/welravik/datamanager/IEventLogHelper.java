/*
 * Event logs are read two ways: synchronously from a supplied cursor into a list, or
 * asynchronously with the result delivered through the callback.
 */
package com.lansatra.welravik.datamanager;

import android.content.Context;
import android.database.Cursor;

import com.lansatra.touchdox.dto.EventLogDto_;

import java.util.List;

public interface IEventLogHelper {
	
	
	public List<EventLogDto_> getEventsLogs(final Cursor cursor,IAdxDataManagerCallback callback);
	
	public void getEventLogs(Context context, IAdxDataManagerCallback callback);
}
