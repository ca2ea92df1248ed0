/*
 * Keeps locally recorded action messages in a SQLite table and returns their texts by action code.
 * The insert, delete, update and query methods work on an open database handed in by the content
 * provider. Each picks whole-table or single-row handling from the URI and notifies observers of
 * the change. insertMessage, getMessageByActionCode and removeAllMessages go through the
 * ContentResolver with the message content URI, and the first two use the Context kept by the
 * singleton. getMessageByActionCode passes its cursor to a private method that gathers every
 * matching text into one Message for the callback.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;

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
import com.lansatra.welravik.datamanager.IMessageHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageDBHelper implements IAdxDBHelper,IMessageHelper{

	/**
	 * Context kept from the first getInstance call; insertMessage and getMessageByActionCode rely
	 * on it.
	 */
	Context context;
	private static HashMap<String,String>MESSAGE_PROJECTION_MAP;
	private static MessageDBHelper messageDBHelper;

	/*TABLE & COLOUMN_NAME*/
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.MESSAGE.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_ACTION_CODE = "actionCode";
	private static final String COL_ACTION_TYPE = "actionType";
	private static final String COL_ACTION_DATE = "actionDate";
	private static final String COL_ACTION_LATITUDE = "latitude";
	private static final String COL_ACTION_LONGITUDE = "longitude";
	private static final String COL_MESSAGE = "message";
	private static final String COL_SYNC_STATUS = "sync_status";



	private MessageDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the shared instance under a lock. Only the first Context passed here is kept.
	 */
	public static synchronized MessageDBHelper getInstance(Context context){
		if(messageDBHelper == null){
			messageDBHelper = new MessageDBHelper(context);
		}
		return messageDBHelper;
	}

	/**
	 * SQLite's INTEGER affinity stores a non-whole Double such as 51.5 as REAL. Coordinates put by
	 * insertMessage therefore keep their fractional part.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+" ("+COL_LOCAL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
											COL_ACTION_CODE+" TEXT, "+ COL_ACTION_TYPE+" TEXT, "+COL_ACTION_DATE+" TEXT, "+COL_ACTION_LATITUDE+" INTEGER, "+
											COL_ACTION_LONGITUDE+" INTEGER, "+COL_MESSAGE+" TEXT, "+COL_SYNC_STATUS+" TEXT"+
											");";

	@Override
	public Uri insert( Context context,SQLiteDatabase messageDB, Uri uri, ContentValues initialValues) {
		// insert returns -1 on failure, which is reported as SQLException. On success, observers
		// of MESSAGE_CONTENT_URI/<row> are notified.
		long row = messageDB.insert(TABLE_NAME, "", initialValues);
		if(row > 0){
			Uri rowUri = ContentUris.withAppendedId(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, row);
			context.getContentResolver().notifyChange(rowUri, null);
			return rowUri;

		}else{

			throw new SQLException("Failed to add a record into "+uri);
		}
	}

	@Override
	public int delete( Context context,SQLiteDatabase messageDB, Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		// The id code ANDs the caller's selection after localId = <segment 1>; for example, id 7
		// with "actionCode=?" gives "localId = 7 AND (actionCode=?)".
		switch(AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_MESSAGE:
			count = messageDB.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_MESSAGE_ID:
			String id = uri.getPathSegments().get(1);
			count = messageDB.delete(TABLE_NAME, COL_LOCAL_ID+" = "+id+(!TextUtils.isEmpty(selection)? " AND ("+selection +')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		// The notification is sent even when nothing was deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}


	@Override
	public int update( Context context,SQLiteDatabase messageDB, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = 0;
		// Uses the same URI matching and id-plus-selection rule as delete.
		switch(AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_MESSAGE:
			count=messageDB.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_MESSAGE_ID:
			count=messageDB.update(TABLE_NAME, values, COL_LOCAL_ID+" = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)? " AND ("+selection +')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * method call to insert record into database table
	 */
	public long insertMessage(String actionCode,String actionDate,String actionType,Double latitude,Double longitude,String notificationMessage){
		// Returns the new local id parsed from the URI that the resolver's insert returned.
		// sync_status is not set here, so new rows hold NULL in that column.
		Log.d("MTK", "METHOD START : insertMessage()");
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_ACTION_CODE, actionCode);
		initialValues.put(COL_ACTION_TYPE, actionType);
		initialValues.put(COL_ACTION_DATE, actionDate);
		// A null latitude or longitude is stored as NULL.
		initialValues.put(COL_ACTION_LATITUDE, latitude);
		initialValues.put(COL_ACTION_LONGITUDE, longitude);
		initialValues.put(COL_MESSAGE, notificationMessage);
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, initialValues);
		return ContentUris.parseId(uri);
	}

	@Override
	public Cursor query(Context context,SQLiteDatabase messageDB, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder= new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME); 
		// The whole-table code uses the projection map. The id code restricts rows by localId from
		// path segment 1 and combines it with the caller's selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_MESSAGE:
			sqLiteQueryBuilder.setProjectionMap(MESSAGE_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_MESSAGE_ID:
			sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID+"="+uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		Cursor c = sqLiteQueryBuilder.query(messageDB, projection, selection, selectionArgs, null, null, sortOrder);
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	public void getMessageByActionCode(String actionCode,IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getMessageByActionCode()");
		// actionCode is bound as a selection argument, and the matching rows are handed on
		// unsorted.
		Cursor cursor =  context.getContentResolver().query(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, null, COL_ACTION_CODE+"=?",
				  new String[]{ actionCode }, null, null);
		  _getMessageByParentId(cursor, callback);
	}
	/**
	 * Get Message based on their actionCode id
	 * @param cursor
	 */
	private void _getMessageByParentId(Cursor cursor,IAdxDataManagerCallback callback ) {
		
		// A null cursor means the resolver query failed and is reported as a common DB error.
		if(cursor == null){
			AdxDataError data = new AdxDataError();
		    data.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
		    data.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
		    callback.onError(data);
		    return;
		}

		// Every row's message text is collected, in cursor order, into one list, which is wrapped
		// in a single Message. The callback therefore gets a one-element list; for example, three
		// rows give one Message holding [m1, m2, m3].
		if (cursor.moveToFirst()) {
			List<String> messList = new ArrayList<String>(); 
			do {
				messList.add(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));

			} while (cursor.moveToNext());
			cursor.close();
			List<Message> messageList =  new ArrayList<Message>();
			Message message = new Message();
			message.setMessage(messList);
			messageList.add(message);
			callback.onSuccess(messageList);
		}else{
			cursor.close();
			AdxDataError data = new AdxDataError();
			data.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			data.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(data);
		}
	}

	/**
	 * Removes all stored messages
	 * @param context
	 */
	public int removeAllMessages(Context context) {
	    Log.d("MTK", "METHOD START : removeAllEventLogs()");
	    // Deletes every message row through the whole-table URI with no selection, and returns the
	    // deleted count.
	    return context.getContentResolver().delete(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, null, null);
	}
}
