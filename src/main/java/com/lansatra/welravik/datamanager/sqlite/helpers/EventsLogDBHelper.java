/*
 * Keeps event log rows in the SQLite EVENT_LOGS table and turns them into EventLogDto_ objects for
 * callers. The insert, delete, update and query methods work on a database handle passed in. They
 * select all rows or one row by matching the URI, and signal changes on the URI they touched. The
 * remaining public methods call the content resolver with EVENTLOGS_CONTENT_URI. Reads report
 * through an IAdxDataManagerCallback, and each row is enriched with messages looked up by its
 * action code. A single shared instance keeps the context from its first getInstance call.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import com.welravik.datamanager.sqlite.helpers.MessageDBHelper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.welravik.datamanager.sqlite.IEventsLogHelper;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to dispatch and perform DB operations on EVENT_LOGS table in 
 * local SQLite Database
 * 
 *
 */
public class EventsLogDBHelper implements IEventsLogHelper, IAdxDBHelper {
	
	/**
	 * Stored context used by getEventsLogs, getUserEventsLogs and insertEventLogs;
	 * removeAllEventsLogs and the URI-based methods use their own context argument.
	 */
	Context context;
	
	// Singleton implementation
	private static EventsLogDBHelper eventsLogDBHelper;
	
	// TABLE EVENT_LOGS DEFINATION
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.EVENT_LOGS.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_ACTION_CODE = "actionCode";
	private static final String COL_ACTION_DATE = "actionDate";
	private static final String COL_ACTION_TYPE = "actionType";
	private static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * Schema for the table: an AUTOINCREMENT integer key plus four TEXT columns.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ACTION_CODE + " TEXT, " + COL_ACTION_TYPE + " TEXT, "
			+ COL_ACTION_DATE + " TEXT, " + COL_SYNC_STATUS + " TEXT);";

	/**
	 * Applied by query only for the all-rows URI.
	 */
	private static HashMap<String, String> EVENTLOGS_PROJECTION_MAP;

	private EventsLogDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Get Singular Instance for EventsLogDBHelper.
	 * 
	 * @param  Context
	 * @return EventsLogDBHelper Instance
	 */
	public static synchronized EventsLogDBHelper getInstance(Context context) {
		// The first context wins; later arguments are ignored once the instance exists.
		if (eventsLogDBHelper == null) {
			eventsLogDBHelper = new EventsLogDBHelper(context);
		}
		return eventsLogDBHelper;
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// A return of -1 signals failure, so only a positive id counts as success.
		long rowID = db.insert(TABLE_NAME, "", values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			// The returned URI is the collection URI with the new id appended, which
			// insertEventLogs later parses back into a number.
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI,
					rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection,
			String[] selectionArgs) {

		int count = 0;

		// Matcher codes other than the two event-logs codes throw IllegalArgumentException.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS: // all event logs
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS_ID: // single event log by localId
			// The id from the second path segment is ANDed with any caller selection, e.g. /3 with
			// "actionCode=?" gives localId = 3 AND (actionCode=?).
			String id = uri.getPathSegments().get(1);
			count = db.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies the matched URI whatever the count, including zero.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {

		int count = 0;

		// The whole-table case passes the caller's selection straight through.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS: // all event logs
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS_ID: // single event log by localId
			// Same id and selection merge as delete.
			String rowId = uri.getPathSegments().get(1);
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = "
							+ rowId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		// The all-rows case sets the projection map; the single-row case adds localId to the
		// builder's where clause, joined by AND to the caller's selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS: // all event logs
			qb.setProjectionMap(EVENTLOGS_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_EVENTLOGS_ID: // single event log by localId
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Lets observers of this URI hear the change notifications sent by insert, delete and
		// update.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	@Override
	public List<EventLogDto_> getEventsLogs(Cursor c, final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getUserEventsLogs()");
		List<EventLogDto_> list = null;
		// A null cursor is reported as a common database error and yields null.
		if(c==null){
			
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
		// Each row becomes a DTO with action code, date and type; localId is not copied.
		if (c.moveToFirst()) {
			list = new ArrayList<EventLogDto_>();
			do {
				final EventLogDto_ eventLog = new EventLogDto_();
				eventLog.setActionCode(c.getString(c.getColumnIndex(COL_ACTION_CODE)));
				eventLog.setActionDate(c.getString(c.getColumnIndex(COL_ACTION_DATE)));
				eventLog.setActionType(c.getString(c.getColumnIndex(COL_ACTION_TYPE)));
				
				// The DTO is added to the list right after the message lookup is started, so its
				// message field is filled whenever that callback runs.
				MessageDBHelper messageDBHelper = MessageDBHelper.getInstance(context);
				messageDBHelper.getMessageByActionCode(eventLog.getActionCode(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						List<Message> message = (List<Message>) adxBusinessObject;
						eventLog.setMessage(message);
					}
					
					@Override
					public void onError(AdxDataError error) {
						
						// On lookup failure the DTO gets a single message holding an empty string
						// list instead of no message.
						List<String> msgsList = new ArrayList<String>();
						List<Message> msgs = new ArrayList<Message>();
						Message msg = new Message();
						msg.setMessage(msgsList);
						msgs.add(msg);
						eventLog.setMessage(msgs);
					}
				});
				list.add(eventLog);
			} while (c.moveToNext());

			c.close();
		} else {
			// No rows means the cursor is closed, onError gets the no-content code, and null is
			// returned.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.EVENTLOGS_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
		return list;

	}
		
	@Override
	public void getUserEventsLogs(IAdxDataManagerCallback iAdxDataManagerCallback){
			Log.d("MTK", "METHOD START : getUserEventsLogs()");
			Cursor c = null;
			// Queries every row through the content resolver using the stored context.
			c = context.getContentResolver().query(
					AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, null, null, null,
					null);
			List<EventLogDto_> eventLogList = getEventsLogs(c, iAdxDataManagerCallback);
			// onSuccess only for a non-empty list; the null and empty cases have already gone to
			// onError inside getEventsLogs.
			if (eventLogList != null && eventLogList.size() > 0) {
				iAdxDataManagerCallback.onSuccess(eventLogList);
			}
	}

	/**
	 * Method to insert an event log into db
	 * 
	 * @param eventLogs
	 * @return id of the inserted row, or 0 when eventLogs is null
	 */
	public long insertEventLogs(EventLogDto_ eventLogs) {
		// Stays 0 when eventLogs is null, since no insert is made.
		long insertedAlertId = 0;
		Log.d("MTK", "METHOD START : insertEventLogs()");
		if (eventLogs != null) {
			
			// sync_status is not put, so it stays NULL in the new row.
			ContentValues values = new ContentValues();
			values.put(COL_ACTION_CODE, eventLogs.getActionCode());
			values.put(COL_ACTION_DATE, eventLogs.getActionDate());
			values.put(COL_ACTION_TYPE, eventLogs.getActionType());
			Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, values);
			// parseId takes the trailing id that insert appended to the returned URI.
			insertedAlertId = ContentUris.parseId(uri);
		}
		return insertedAlertId;
	}

	public int removeAllEventsLogs(Context context) {
		Log.d("MTK", "METHOD START : removeAllEventsLogs()");
		// No selection, so every row reachable through the collection URI is deleted and the count
		// returned.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, null, null);
		return queryResult;
	}
}
