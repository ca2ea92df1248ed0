/*
 * Stores event log rows in a SQLite table and offers two routes to them: insert, delete, update
 * and query work directly on the open database for the content provider, while the getter, insert
 * and remove helpers go through the content resolver, so their calls reach the table only by way
 * of that provider. Rows read back become EventLogBO objects, or EventLogDto_ objects that also
 * get the messages found for their action code. Results and failures go to an
 * IAdxDataManagerCallback. One lazily created instance keeps the Context for the methods that take
 * none.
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

import com.welravik.businessobject.EventLogBO;
import com.welravik.businessobject.EventLogsBO;
import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.AdxErrorCodeType;
import com.welravik.datamanager.DataManagerConstants;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.IEventLogHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.EventLogDto_;
import com.welravik.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventLogDBHelper implements IEventLogHelper, IAdxDBHelper{
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.EVENT_LOG.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_ACTION_CODE = "actionCode";
	private static final String COL_ACTION_TYPE = "actionType";
	private static final String COL_ACTION_DATE = "actionDate";
	private static final String COL_SYNC_STATUS = "sync_status";
	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static EventLogDBHelper eventLogDBHelper ;
	/**
	 * Context kept from the first getInstance call and used by getUserEventsLogs and
	 * getEventsLogs, which receive no Context of their own.
	 */
	Context context;
	/**
	 * localId is filled by SQLite AUTOINCREMENT, so the insert helpers never supply it, and they
	 * do not write sync_status either.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + 
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			COL_ACTION_CODE + " TEXT, " +
			COL_ACTION_TYPE + " TEXT, " + 
			COL_ACTION_DATE + " TEXT, " +
			COL_SYNC_STATUS + " TEXT" +
			");";

	private static HashMap<String, String> EVENTLOG_PROJECTION_MAP;

	private EventLogDBHelper(Context context){
		this.context = context;
	}

	/**
	 * Synchronized so that two threads making the first call at once still create only one
	 * instance; the Context passed on any later call is ignored, because the first one is kept.
	 */
	public static synchronized EventLogDBHelper getInstance(Context context){
		if(eventLogDBHelper == null){
			eventLogDBHelper = new EventLogDBHelper(context);
		}
		return eventLogDBHelper;
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, so only a positive row id produces a URI. For
	 * row id 12 that is the event log content URI with 12 appended, and observers of that URI are
	 * notified before it is returned.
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
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, rowID);
			mContext.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 17: // all event logs
			count = mSqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);
			break;

		// The second path segment is taken as the row id; if it is 7 and the selection is
		// "actionType = ?", the where clause becomes "localId = 7 AND (actionType = ?)", and
		// selectionArgs still bind to the caller's placeholders.
		case 18: // single event log by id
			String id = uri.getPathSegments().get(1);
			count = mSqLiteDatabase.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +selection + ')' : ""), selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the URI are notified even when no row matched and count is 0.
		mContext.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, ContentValues contentValues, String selection,String[] selectionArgs){
		int count = 0;

		// Routes the same way as delete: the caller's selection alone for the whole table, or the
		// row id ANDed with that selection for a single row.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 17: // all event logs
			count = mSqLiteDatabase.update(TABLE_NAME, contentValues, selection, selectionArgs);
			break;

		case 18: // single event log by id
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
		case 17: // all event logs
			qb.setProjectionMap(EVENTLOG_PROJECTION_MAP);
			break;

		case 18: // single event log by id
			// appendWhere adds the id filter on top of the caller's selection, which the builder
			// then joins to it, so a selection narrows the single-row match but cannot replace it.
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
	 * Method which returns the list of events.
	 * @param context - to contact ContentProvider
	 * @param callback - Callback returns success or error message.
	 */
	@Override
	public void getEventLogs(Context context, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getEventLogs()");
		// Reads every row with no projection, selection or sort order and copies localId,
		// actionCode, actionDate and actionType into each EventLogBO; sync_status is not copied.
		// When there are rows, one EventLogsBO wrapping the list goes to onSuccess. An empty table
		// instead sends NO_CONTENT_IN_DB_ERROR_CODE to onError. The cursor is closed on both
		// branches.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null, null, null);
		if(cursor == null){
			return;
		}

		// moveToFirst is false when there are no rows, so the do-while body runs only once at
		// least one row exists.
		if(cursor.moveToFirst()){
			List<EventLogBO> eventLogBOs = new ArrayList<EventLogBO>();
			do {
				EventLogBO eventLogBO = new EventLogBO();
				eventLogBO.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
				eventLogBO.setActionCode(cursor.getString(cursor.getColumnIndex(COL_ACTION_CODE)));
				eventLogBO.setActionDate(cursor.getString(cursor.getColumnIndex(COL_ACTION_DATE)));
				eventLogBO.setActionType(cursor.getString(cursor.getColumnIndex(COL_ACTION_TYPE)));
				eventLogBOs.add(eventLogBO);
			} while (cursor.moveToNext());
			cursor.close();

			EventLogsBO eventLogsBO = new EventLogsBO(); 
			eventLogsBO.setEventLogs(eventLogBOs);
			callback.onSuccess(eventLogsBO);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError(); 
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.EVENTLOG_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	public void getUserEventsLogs(IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getDeletedDocuments()");
		// Success is reported here only for a non-empty list. getEventsLogs has already called
		// onError for a null or empty cursor, so the caller's callback is called once either way.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null, null, null);
		List<EventLogDto_> eventLogsList = getEventsLogs(cursor, callback);
		if(eventLogsList != null && eventLogsList.size()>0){
			callback.onSuccess(eventLogsList);
		}
	}

	@Override
	public List<EventLogDto_> getEventsLogs(Cursor cursor, final IAdxDataManagerCallback callback) {
		// Returns the list and leaves onSuccess to the caller. A null cursor gives onError with
		// DB_ERROR_COMMON_CODE, and a cursor with no rows gives onError with
		// NO_CONTENT_IN_DB_ERROR_CODE; both cases return null. Any non-null cursor passed in is
		// closed here.
		Log.d("MTK", "METHOD START : getEventsLogs()");
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return null;
		}

		if (cursor.moveToFirst()) {
			List<EventLogDto_> eventLogDTOs = new ArrayList<EventLogDto_>();
			do {
				// Declared final so the anonymous callback below can set its messages.
				final EventLogDto_ eventLogDto = new EventLogDto_();
				eventLogDto.setActionCode(cursor.getString(cursor.getColumnIndex(COL_ACTION_CODE)));
				eventLogDto.setActionDate(cursor.getString(cursor.getColumnIndex(COL_ACTION_DATE)));
				eventLogDto.setActionType(cursor.getString(cursor.getColumnIndex(COL_ACTION_TYPE)));
				// Looks up messages for each row by its action code. On error the DTO gets a list
				// holding one Message whose string list is empty, rather than null or an empty
				// list.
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
				eventLogDTOs.add(eventLogDto);
			} while (cursor.moveToNext());
			cursor.close();

			return eventLogDTOs;
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError(); 
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.EVENTLOG_CATCH_CLEARED);
			callback.onError(error);
			return null;
		}
	}


	/**
	 * Method which inserts the event log.
	 * @param context - to contact ContentProvider
	 * @param eventLogsBO - EventLogs BO which needs to be inserted to DB
	 */
	public void insertEventLogs(Context context, EventLogsBO eventLogsBO){
		Log.d("MTK", "METHOD START : insertEventLogs()");
		// A null BO inserts nothing. Otherwise each EventLogBO is inserted separately, and each
		// insert makes its own provider call and change notification.
		if(eventLogsBO != null){
			List<EventLogBO> eventsBOList = eventLogsBO.getEventLogs();
			for(EventLogBO eventLogBO: eventsBOList){
				_insertEventLogs(context,eventLogBO);
			}
		}
	}

	/**
	 * localId is left out so SQLite assigns it. The id returned is parsed from the last segment of
	 * the URI that insert builds, so a URI ending in 12 yields 12.
	 */
	private long _insertEventLogs(Context context, EventLogBO eventLogBO){
		ContentValues values = new ContentValues();
		values.put(COL_ACTION_CODE, eventLogBO.getActionCode());
		values.put(COL_ACTION_DATE, eventLogBO.getActionDate());
		values.put(COL_ACTION_TYPE, eventLogBO.getActionType());

		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, values);
		long rowID = ContentUris.parseId(uri);	
		return rowID;
	}

	/**
	 * Method to remove all event logs from DB
	 * @param context - to contact ContentProvider
	 */
	public int removeAllEventLogs(Context context){
		Log.d("MTK", "METHOD START : removeAllEventLogs()");
		int removeRows = 0;
		// A null Context deletes nothing and returns 0. Otherwise the null selection removes every
		// row the URI covers, and the number removed is returned.
		if(context != null){
			removeRows = context.getContentResolver().delete(AdxSqliteContentProvider.EVENTLOG_CONTENT_URI, null, null);
		}
		return removeRows;
	}

}
