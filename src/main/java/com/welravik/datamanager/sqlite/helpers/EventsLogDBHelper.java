/*
 * Keeps event log rows in their own SQLite table, reached through a separate content URI. As in
 * the single-log helper, insert, delete, update and query work directly on the table for the
 * content provider, while the public helpers call the content resolver. Rows are read back as
 * EventLogDto_ objects, each given the messages found for its action code. Single EventLogDto_
 * objects are written one per call. Outcomes go to an IAdxDataManagerCallback, and one lazily
 * created instance keeps the Context for the helpers that take none.
 */
package com.welravik.datamanager.sqlite.helpers;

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

import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.AdxErrorCodeType;
import com.welravik.datamanager.DataManagerConstants;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.datamanager.sqlite.IEventsLogHelper;
import com.welravik.dto.EventLogDto_;
import com.welravik.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventsLogDBHelper implements IEventsLogHelper, IAdxDBHelper{
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.EVENT_LOGS.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_ACTION_CODE = "actionCode";
	private static final String COL_ACTION_TYPE = "actionType";
	private static final String COL_ACTION_DATE = "actionDate";
	private static final String COL_SYNC_STATUS = "sync_status";
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static EventsLogDBHelper eventsLogDBHelper ;
	/**
	 * Context from the first getInstance call; getUserEventsLogs, getEventsLogs and
	 * insertEventLogs all use it in place of a parameter.
	 */
	Context context;
	/**
	 * localId comes from AUTOINCREMENT, and insertEventLogs writes only the action code, date and
	 * type, leaving sync_status unset.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + 
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			COL_ACTION_CODE + " TEXT, " +
			COL_ACTION_TYPE + " TEXT, " + 
			COL_ACTION_DATE + " TEXT, " +
			COL_SYNC_STATUS + " TEXT" +
			");";


	private static HashMap<String, String> EVENTLOGS_PROJECTION_MAP;

	private EventsLogDBHelper(Context context){
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; Contexts passed on
	 * later calls are ignored.
	 */
	public static synchronized EventsLogDBHelper getInstance(Context context){
		if(eventsLogDBHelper == null){
			eventsLogDBHelper = new EventsLogDBHelper(context);
		}
		return eventsLogDBHelper;
	}

	/**
	 * A failed SQLiteDatabase.insert returns -1. Only a positive row id is appended to the content
	 * URI, which is then notified and returned.
	 */
	@Override
	public Uri insert(Context mContext, SQLiteDatabase mSqLiteDatabase, Uri uri, ContentValues contentValues) {
		/**
		 * Add a new event log record
		 */
		long rowID = mSqLiteDatabase.insert(TABLE_NAME, "", contentValues);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, rowID);
			mContext.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 37: // all event logs
			count = mSqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case 38: // single event log by id
			// The second path segment is the row id. For id 7 and selection "actionCode = ?", rows
			// match "localId = 7 AND (actionCode = ?)".
			String id = uri.getPathSegments().get(1);
			count = mSqLiteDatabase.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +selection + ')' : ""), selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// The notification is sent even when count is 0.
		mContext.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, ContentValues contentValues, String selection,String[] selectionArgs){
		int count = 0;

		// Uses the same routing as delete: the caller's selection for the whole table, or the row
		// id ANDed with it for one row.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 37: // all event logs
			count = mSqLiteDatabase.update(TABLE_NAME, contentValues, selection, selectionArgs);
			break;

		case 38: // single event log by id
			count = mSqLiteDatabase.update(
					TABLE_NAME, 
					contentValues,
					COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri );
		}

		mContext.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context mContext, SQLiteDatabase mSqLiteDatabase, Uri uri,String[] projection, String selection, String[] selectionArgs,String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 37: // all event logs
			qb.setProjectionMap(EVENTLOGS_PROJECTION_MAP);
			break;

		case 38: // single event log by id
			// The id filter is added with appendWhere, so any caller selection is joined to it and
			// cannot drop it.
			qb.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor cursor = qb.query(mSqLiteDatabase, projection, selection, selectionArgs, 
				null, null, sortOrder);

		/**
		 * register to watch a content URI for changes
		 */
		cursor.setNotificationUri(mContext.getContentResolver(), uri);
		return cursor;
	}


	/**
	 * Method which returns users events logs.
	 * @param callback - Callback returns success or error message.
	 */
	@Override
	public void getUserEventsLogs(IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getUserEventsLogs()");
		// Only a non-empty list reaches onSuccess here, because getEventsLogs has already sent
		// onError for a null or empty cursor. The callback therefore gets exactly one call.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, null, null, null, null);
		List<EventLogDto_> eventLogsList = getEventsLogs(cursor, callback);
		if(eventLogsList != null && eventLogsList.size()>0){
			callback.onSuccess(eventLogsList);
		}
	}

	@Override
	public List<EventLogDto_> getEventsLogs(Cursor cursor, final IAdxDataManagerCallback callback) {
		// Builds one EventLogDto_ per row and returns the list without calling onSuccess. A null
		// cursor or a cursor with no rows sends onError with DB_ERROR_COMMON_CODE or
		// NO_CONTENT_IN_DB_ERROR_CODE and returns null. The cursor is closed whenever it is
		// non-null.
		Log.d("MTK", "METHOD START : getUserEventsLogs()");
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return null;
		}

		if (cursor.moveToFirst()) {
			List<EventLogDto_> eventLogDtos = new ArrayList<EventLogDto_>();
			do {
				// Declared final so the anonymous message callback can set its messages.
				final EventLogDto_ eventLogDto = new EventLogDto_();
				eventLogDto.setActionCode(cursor.getString(cursor.getColumnIndex(COL_ACTION_CODE)));
				eventLogDto.setActionDate(cursor.getString(cursor.getColumnIndex(COL_ACTION_DATE)));
				eventLogDto.setActionType(cursor.getString(cursor.getColumnIndex(COL_ACTION_TYPE)));
				// On a lookup error the DTO gets a list holding one Message with an empty string
				// list, so its message field is not left unset.
				MessageDBHelper.getInstance(context).getMessageByActionCode(eventLogDto.getActionCode(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object object) {
						List<Message> messageList = (List<Message>) object;
						eventLogDto.setMessage(messageList);
					}

					@Override
					public void onError(AdxDataError error) {
						List<String> messages = new ArrayList<String>();
						List<Message> emptyMessageList = new ArrayList<Message>();
						Message emptyMessage = new Message();
						emptyMessage.setMessage(messages);
						emptyMessageList.add(emptyMessage);
						eventLogDto.setMessage(emptyMessageList);
					}
				});
				eventLogDtos.add(eventLogDto);
			} while (cursor.moveToNext());
			cursor.close();
			return eventLogDtos;
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError(); 
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.EVENTLOGS_CATCH_CLEARED);
			callback.onError(error);
			return null;
		}
	}

	/**
	 * Method which inserts the event log.
	 * @param eventLogDto - Event log which needs to be inserted to DB
	 */
	public long insertEventLogs(EventLogDto_ eventLogDto){
		Log.d("MTK", "METHOD START : insertEventLogs()");
		// A null DTO returns 0 without touching the database. A real insert always returns a
		// positive id, because insert throws unless the row id is greater than 0.
		if(eventLogDto != null){
			ContentValues values = new ContentValues();
			values.put(COL_ACTION_CODE, eventLogDto.getActionCode());
			values.put(COL_ACTION_DATE, eventLogDto.getActionDate());
			values.put(COL_ACTION_TYPE, eventLogDto.getActionType());

			Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, values);
			long rowID = ContentUris.parseId(uri);	
			return rowID;
		}
		return 0;
	}

	/**
	 * Method to remove all event logs from DB
	 * @param context - to contact ContentProvider
	 */
	public int removeAllEventsLogs(Context context){
		Log.d("MTK", "METHOD START : removeAllEventsLogs()");
		// The null selection removes every row the URI covers; the return value is the number of
		// rows deleted.
		return context.getContentResolver().delete(AdxSqliteContentProvider.EVENTLOGS_CONTENT_URI, null, null);
	}

}
