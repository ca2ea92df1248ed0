/*
 * Stores delegate-user rows keyed to an alert id and reads them back as DelegateUserDto lists. Its
 * client methods send inserts, deletes and queries through the ContentResolver at
 * DELEGATE_USER_CONTENT_URI, using the Context saved by the first getInstance call. The
 * IAdxDBHelper overrides instead run SQL directly on the SQLiteDatabase they are given and notify
 * observers of the URI they touched. Reads report through an IAdxDataManagerCallback instead of
 * returning a value.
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

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DelegateUserDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DelegateUserDBHelper implements IAdxDBHelper{

	Context context;
	/** Private DB Helper reference **/
	private static DelegateUserDBHelper delegateUserDBHelper;

	// TABLE NAME
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.DELEGATE_USER.toString();

	// COLUMNS NAMES
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ALERT_ID = "alert_id";
	public static final String COL_OWNER_NAME = "owner_name";
	public static final String COL_RECEIVER_NAME = "receiver_name";
	public static final String COL_SYNC_STATUS = "sync_status";
	/** Table creation String **/
	public static final String CREATE_TABLE = " CREATE TABLE "
			+ TABLE_NAME + " (" + COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COL_ALERT_ID + " INTEGER, "
			+ COL_OWNER_NAME + " TEXT, " 
			+ COL_RECEIVER_NAME + " TEXT, " 
			+ COL_SYNC_STATUS + " TEXT"
			+ ");";

	/** Table Projection Map **/
	private static HashMap<String, String> TAG_PROJECTION_MAP;


	/** DB Helper constructor **/
	private DelegateUserDBHelper(Context context) {
		this.context = context;
	}

	/** Get the singleton instance **/
	public static synchronized DelegateUserDBHelper getInstance(Context context) {
		if (delegateUserDBHelper == null) {
			delegateUserDBHelper = new DelegateUserDBHelper(context);
		}
		return delegateUserDBHelper;
	}

	/**
	 * Writes the alert id, owner and receiver, then returns the row id parsed from the last
	 * segment of the URI the resolver hands back, e.g. a URI ending in /7 gives 7.
	 */
	public long insertDelegateUser(Long alertId, DelegateUserDto delegateUserDto)
	{
		ContentValues values = new ContentValues();
		values.put(COL_ALERT_ID, alertId);
		values.put(COL_OWNER_NAME, delegateUserDto.getOwner());
		values.put(COL_RECEIVER_NAME, delegateUserDto.getReceiver());

		Uri uri = context.getContentResolver().insert(
				AdxSqliteContentProvider.DELEGATE_USER_CONTENT_URI, values);

		return ContentUris
				.parseId(uri);
	}

	/**
	 * Removes every row for this alert, binding the id as a ? argument; the deleted count is not
	 * returned.
	 */
	public void delete(long alertId)
	{
		context.getContentResolver().delete(AdxSqliteContentProvider.DELEGATE_USER_CONTENT_URI,
				COL_ALERT_ID	+" =? ",
				new String[]{String.valueOf(alertId)});
	}

	/**
	 * A null selection removes every row, and the count is returned. Uses the Context argument,
	 * not the stored field.
	 */
	public int removeAllDelegateUsers(Context context){

		return context.getContentResolver().delete(
				AdxSqliteContentProvider.DELEGATE_USER_CONTENT_URI, null, null);
	} 

	public void getDelegateUserByAlertId(long alertId,
			IAdxDataManagerCallback cb) {

		// The id is concatenated straight into the selection, e.g. 42 gives alert_id=42; a null
		// projection returns all columns.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.DELEGATE_USER_CONTENT_URI, null,
				COL_ALERT_ID + "=" + alertId, null, null);
		getDelegateByAlertId(cursor, cb);
	}

	/** Reads the delegate users from the cursor and passes them to the callback. **/
	private void getDelegateByAlertId(Cursor cursor, IAdxDataManagerCallback cb) {
		// Exactly one callback fires. A null cursor gives onError with DB_ERROR_COMMON_CODE, and
		// zero rows give onError with NO_CONTENT_IN_DB_ERROR_CODE. Otherwise onSuccess receives
		// one DTO per row, holding only receiver and owner. The cursor is closed before the
		// callback in both non-null branches.
		AdxDataError error = null;
		if (cursor == null) {
			error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			cb.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<DelegateUserDto> delegateUserList = new ArrayList<DelegateUserDto>();
			do {
				DelegateUserDto delegateUserDto = new DelegateUserDto();
				delegateUserDto.setReceiver(
						cursor.getString(cursor
								.getColumnIndex(COL_RECEIVER_NAME)));
				delegateUserDto.setOwner(
						cursor.getString(cursor
								.getColumnIndex(COL_OWNER_NAME)));
				delegateUserList.add(delegateUserDto);
			} while (cursor.moveToNext());
			cursor.close();
			cb.onSuccess(delegateUserList);
		} else {
			cursor.close();
			error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			cb.onError(error);
		}
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			ContentValues values) {

		// SQLiteDatabase.insert returns -1 on failure, so only a positive id is accepted. The row
		// URI is the content URI plus that id and is notified before being returned; a failure
		// throws SQLException instead.
		long rowID = sqLiteDatabase.insert(TABLE_NAME, "", values);

		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.DELEGATE_USER_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			String selection, String[] selectionArgs) {

		int count = 0;
		// 111 applies the caller's selection to the whole table. 112 limits the delete to the
		// localId in the second path segment, ANDed with any selection, e.g. segment 5 and
		// selection alert_id=? give localId = 5 AND (alert_id=?). Any other URI throws.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 111:
			count = sqLiteDatabase.delete(
					TABLE_NAME, selection, selectionArgs);
			break;
		case 112:
			String id = uri.getPathSegments().get(1);
			count = sqLiteDatabase.delete(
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

		// Observers hear of the change even when no row was deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}


	@Override
	public int update(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;
		// Same routing as delete: 111 updates by the caller's selection alone, while 112 also pins
		// localId to the second path segment.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 111:
			count = sqLiteDatabase.update(
					TABLE_NAME, values, selection, selectionArgs);
			break;
		case 112:
			count = sqLiteDatabase.update(
					TABLE_NAME, values,
					COL_LOCAL_ID
					+ " = "
					+ uri.getPathSegments().get(1)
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
	public Cursor query(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);

		// 111 sets the projection map; 112 adds localId = second path segment to WHERE, which the
		// builder ANDs with the caller's selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 111:
			sqLiteQueryBuilder.setProjectionMap(TAG_PROJECTION_MAP);
			break;
		case 112:
			sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID
					+ "="
					+ uri.getPathSegments()
					.get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection,
				selection, selectionArgs, null, null, sortOrder);
		// Lets notifyChange calls on this URI reach observers registered on the returned cursor.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}	
}
