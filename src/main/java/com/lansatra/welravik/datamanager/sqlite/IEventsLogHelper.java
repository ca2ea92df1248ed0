package com.lansatra.welravik.datamanager.sqlite;

import android.database.Cursor;

import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.touchdox.dto.EventLogDto_;

import java.util.List;

/**
 * Defines structure for Event logs we get for end user.
 */
public interface IEventsLogHelper {

    /**
     * Get events logs for end user, the result is returned callback function.
     *
     * @param callback Callback to notify result and send back on UI thread.
     */
    void getUserEventsLogs(IAdxDataManagerCallback callback);

    /**
     * Get events logs for end user, the result is merged and returned.
     *
     * @param queryResults Local database query result on which boost in performance can be achieved.
     * @param callback     Callback to notify result and send back on UI thread.
     */
    List<EventLogDto_> getEventsLogs(Cursor queryResults, IAdxDataManagerCallback callback);
}
