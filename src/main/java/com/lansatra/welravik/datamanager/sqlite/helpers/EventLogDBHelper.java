/*
 * Stores and reads event log rows in the SQLite EVENT_LOG table. The insert, delete, update and
 * query methods take an open database from their caller. They pick the all-rows or single-row case
 * by matching the URI and notify observers of the URI they touched. The other public methods go
 * the other way, through the content resolver and EVENTLOG_CONTENT_URI. They turn cursor rows into
 * EventLogBO or EventLogDto_ objects and report through an IAdxDataManagerCallback. One instance
 * is shared, built by the first getInstance call with the context given then.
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
import com.lansatra.welravik.datamanager.IEventLogHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.businessobject.EventLogBO;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventLogDBHelper implements IEventLogHelper, IAdxDBHelper {

	/**
	 * Context from the first getInstance call. getUserEventsLogs and getEventsLogs use it, while
	 * the other public methods use the context passed to them.
	 */
	Context context;
	
	// Singleton implementation
	private static EventLogDBHelper eventLogDBHelper;
	
	// TABLE EVENT_LOG DEFINATION
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.EVENT_LOG.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_ACTION_CODE = "actionCode";
	private static final String COL_ACTION_DATE = "actionDate";
	private static final String COL_ACTION_TYPE = "actionType";
	private static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * localId is an AUTOINCREMENT key, so SQLite hands out positive ids that are not reused after
	 * deletes, and the other four columns are TEXT.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ACTION_CODE + " TEXT, " + COL_ACTION_TYPE + " TEXT, "
			+ COL_ACTION_DATE + " TEXT, " + COL_SYNC_STATUS + " TEXT);";

	/**
	 * Column map given to the query builder only for the all-rows URI; the single-row case sets
	 * none.
	 */
	private static HashMap<String, String> EVENTLOG_PROJECTION_MAP;

	private EventLogDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Get Singular Instance for EventLogDBHelper.
	 */
	public static synchronized EventLogDBHelper getInstance(Context context) {
		// Later calls return the same instance and ignore their context argument; synchronized
		// stops two threads from each building an instance.
		if (eventLogDBHelper == null) {
			eventLogDBHelper = new EventLogDBHelper(context);
		}
		return eventLogDBHelper;
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, so any id above zero means a row was
		// written; the empty string is passed as the null-column hack.
		long rowID = db.insert(TABLE_NAME, "", values);
		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			// Builds the new row's URI, for example row 12 gives EVENTLOG_CONTENT_URI with /12
			// appended, and notifies observers of that URI before returning it.
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// A failed insert raises SQLException instead of returning null.
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		// The matcher code chooses between applying the caller's selection to the whole table and
		// deleting one row by id; any other code throws.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG: // all event logs
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG_ID: // single event log by localId
			// The second path segment is the row id. For a URI ending in /7 with selection
			// "actionType=?", the where clause becomes localId = 7 AND (actionType=?), and the
			// selection arguments bind only the caller's placeholders.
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
		// Observers of the URI are notified even when no row was removed.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;

		// Same two cases as delete: the caller's selection over all rows, or one row by id merged
		// with any selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG: // all event logs
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG_ID: // single event log by localId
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
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		// For one row the id goes into the builder's own where clause, which SQLiteQueryBuilder
		// joins with AND to the caller's selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG: // all event logs
			qb.setProjectionMap(EVENTLOG_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_EVENTLOG_ID: // single event log by localId
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Registers the cursor on the requested URI so the notifyChange calls in insert, delete
		// and update reach its observers.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	@Override
	public void getEventLogs(Context context,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getEventLogs()");
		Cursor c = null;
		// Reads every row with no projection, selection or sort order.
		c = context.getContentResolver().query(
				AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null, null,
				null);

		ArrayList<EventLogBO> eventLogList;
		// A null cursor returns without calling either callback method.
		if (c != null) {
			if (c.moveToFirst()) {
				eventLogList = new ArrayList<EventLogBO>();
				do {
					EventLogBO eventLog = new EventLogBO();
					eventLog.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
					eventLog.setActionCode(c.getString(c.getColumnIndex(COL_ACTION_CODE)));
					eventLog.setActionDate(c.getString(c.getColumnIndex(COL_ACTION_DATE)));
					eventLog.setActionType(c.getString(c.getColumnIndex(COL_ACTION_TYPE)));
					eventLogList.add(eventLog);
				} while (c.moveToNext());
				// The cursor is closed before onSuccess, so the callback gets only the built
				// objects.
				c.close();
				EventLogsBO eventLogs = new EventLogsBO();
				eventLogs.setEventLogs(eventLogList);
				iAdxDataManagerCallback.onSuccess(eventLogs);
			} else {
				// An empty table is reported as an error with the no-content code, not as an empty
				// list.
				c.close();
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
				error.setErrorMessage(DataManagerConstants.EVENTLOG_CATCH_CLEARED);
				iAdxDataManagerCallback.onError(error);
			}
		}
	}
	
	/**
	 * Uses the stored context. onSuccess fires only for a non-empty list, since getEventsLogs has
	 * already called onError for a null cursor or an empty result.
	 */
	public void getUserEventsLogs(IAdxDataManagerCallback iAdxDataManagerCallback){
		Log.d("MTK", "METHOD START : getDeletedDocuments()");
		Cursor c = null;
		c = context.getContentResolver().query(
				AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null, null,
				null);
		List<EventLogDto_> eventLogList = getEventsLogs(c, iAdxDataManagerCallback);
		if (eventLogList != null && eventLogList.size() > 0) {
			iAdxDataManagerCallback.onSuccess(eventLogList);
		}
	}

	/**
	 * Turns the cursor into DTOs and closes it. It returns null after calling onError when the
	 * cursor is null or has no rows. Each DTO gets action code, date and type but not localId.
	 */
	@Override
	public List<EventLogDto_> getEventsLogs(Cursor c, final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getEventsLogs()");

		List<EventLogDto_> list = null;
if(c==null){
			
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
		if (c.moveToFirst()) {
			list = new ArrayList<EventLogDto_>();
			do {
				final EventLogDto_ eventLog = new EventLogDto_();
				eventLog.setActionCode(c.getString(c.getColumnIndex(COL_ACTION_CODE)));
				eventLog.setActionDate(c.getString(c.getColumnIndex(COL_ACTION_DATE)));
				eventLog.setActionType(c.getString(c.getColumnIndex(COL_ACTION_TYPE)));
				
				// For each row, messages with the same action code are requested from
				// MessageDBHelper. The DTO is added to the list right after the call, so its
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
						
						// On error the DTO still gets a one-element message list whose entry holds
						// an empty string list, so readers find a message object rather than none.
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
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.EVENTLOG_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
		return list;
	}

	/**
	 * Method to insert eventLogs to db
	 * 
	 * @param context
	 * @param eventLogs
	 */
	public void insertEventLogs(Context context, EventLogsBO eventLogs) {
		Log.d("MTK", "METHOD START : insertEventLogs()");
		if (eventLogs != null) {
			ArrayList<EventLogBO> eventLogList = eventLogs.getEventLogs();
			// Each entry is written as its own insert through the content resolver; a null
			// EventLogsBO writes nothing.
			for (EventLogBO eventLog : eventLogList) {
				_insertEventLogs(context, eventLog);
			}
		}
	}

	/**
	 * Method to insert a single eventLog to db
	 * 
	 * @param context
	 * @param eventLog
	 * @return id of the inserted row
	 */
	private long _insertEventLogs(Context context, EventLogBO eventLog) {
		// localId and sync_status are not put, so the table assigns the id and sync_status stays
		// NULL.
		ContentValues values = new ContentValues();
		values.put(COL_ACTION_CODE, eventLog.getActionCode());
		values.put(COL_ACTION_DATE, eventLog.getActionDate());
		values.put(COL_ACTION_TYPE, eventLog.getActionType());
		// Inserting through the content resolver sends the row through the provider rather than a
		// direct database handle; parseId reads the trailing row id from the returned URI.
		Uri uri = context.getContentResolver().insert(
				AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, values);
		long insertedAlertId = ContentUris.parseId(uri);
		return insertedAlertId;

	}

	/**
	 * Method to remove all eventlogs
	 * 
	 * @param context
	 * @return number of deleted rows
	 */
	public int removeAllEventLogs(Context context) {
		Log.d("MTK", "METHOD START : removeAllEventLogs()");
		int queryResult = 0;
		// With a null context nothing is deleted and 0 is returned; otherwise the collection URI
		// with no selection targets every row and the deleted count is returned.
		if (context != null) {
			queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null);
		}
		return queryResult;
	}
}
