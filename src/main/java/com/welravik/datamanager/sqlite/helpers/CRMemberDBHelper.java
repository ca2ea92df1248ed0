/*
 * Stores common-room member rows in a local SQLite table and reaches them through the app's
 * content provider. The public helpers build ContentValues or selections from a CommonRoomUserDto
 * and call the ContentResolver on the member content URI. The provider then routes those calls
 * back into this class's insert, update, delete and query overrides, which run the SQL on the
 * database handle it passes in. Read helpers turn cursor rows into DTOs and report through
 * IAdxDataManagerCallback instead of returning values. They use onError both for a null cursor and
 * for no matching rows. One shared instance holds the Context used for the resolver calls.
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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.CommonRoomUserDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CRMemberDBHelper implements IAdxDBHelper{

	/**
	 * Created lazily by getInstance and never cleared here, so it keeps the Context of the first
	 * caller.
	 */
	private static CRMemberDBHelper commonRoomDBHelper;
	private static HashMap<String, String> COMMONROOM_CONTAINER_PROJECTION_MAP;
	/**
	 * Used by the instance helpers to reach the ContentResolver; the provider overrides take their
	 * own Context parameter instead.
	 */
	Context context;
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.SHARE_DOX_MEMBER.toString();

	/** Column Names **/
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * Holds the DTO's commonRoomUserId. Together with commonRoomId it is the key that the update
	 * and delete helpers match on, while localId is used only by the single-row URIs.
	 */
	public static final String COL_USER_ID = "userId";
	public static final String COL_FIRST_NAME = "firstName";
	public static final String COL_LAST_NAME = "lastName";
	public static final String COL_EMAIL_ADDRESS = "emailAddress";
	public static final String COL_STATUS_CODE = "statusCode";
	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_SYNC_STATUS = "sync_status";

	/** Database Table Create Statements **/
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			COL_USER_ID + " INTEGER, " +
			COL_FIRST_NAME + " TEXT, " +
			COL_LAST_NAME + " TEXT, " +
			COL_EMAIL_ADDRESS + " TEXT, " +
			COL_STATUS_CODE + " TEXT, "  +
			COL_COMMON_ROOM_ID + " INTEGER, "  +
			COL_USER_NAME + " TEXT, "  +
			COL_SYNC_STATUS + " TEXT" +
			");";

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CRMemberDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads racing on the first call cannot create two instances; any
	 * Context passed after the first call is ignored.
	 */
	public static synchronized CRMemberDBHelper getInstance(Context context) {
		if (commonRoomDBHelper == null) {
			commonRoomDBHelper = new CRMemberDBHelper(context);
		}

		return commonRoomDBHelper;
	}

	/**
	 * Adds one member row through the provider and returns the new localId parsed from the URI it
	 * gets back. sync_status is not set, so it stays NULL. The insert override below throws rather
	 * than return a URI when no row is added.
	 */
	public long insertCRContainer(CommonRoomUserDto commonRoomUserDto) {

		Log.d("MTK", "METHOD START : insertContainer()");

		ContentValues values = new ContentValues();
		values.put(COL_USER_ID, commonRoomUserDto.getCommonRoomUserId());
		values.put(COL_FIRST_NAME, commonRoomUserDto.getFirstName());
		values.put(COL_LAST_NAME, commonRoomUserDto.getLastName());
		values.put(COL_USER_NAME, commonRoomUserDto.getUserName());
		values.put(COL_STATUS_CODE, commonRoomUserDto.getStatusCode());
		values.put(COL_EMAIL_ADDRESS, commonRoomUserDto.getEmailAddress());
		values.put(COL_COMMON_ROOM_ID, commonRoomUserDto.getCommonRoomId()); 

		// The resolver routes this to the provider, which dispatches to insert in this class.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, values);

		return ContentUris.parseId(uri);

	}

	/**
	 * Matches on userId and commonRoomId, not localId, so only that user's rows in the DTO's
	 * common room are overwritten. Returns the number of rows changed.
	 */
	public int updateCRContainer(CommonRoomUserDto commonRoomUserDto) {

		Log.d("MTK", "METHOD START : insertContainer()");

		ContentValues values = new ContentValues();
		values.put(COL_USER_ID, commonRoomUserDto.getCommonRoomUserId());
		values.put(COL_FIRST_NAME, commonRoomUserDto.getFirstName());
		values.put(COL_LAST_NAME, commonRoomUserDto.getLastName());
		values.put(COL_USER_NAME, commonRoomUserDto.getUserName());
		values.put(COL_STATUS_CODE, commonRoomUserDto.getStatusCode());
		values.put(COL_EMAIL_ADDRESS, commonRoomUserDto.getEmailAddress());
		values.put(COL_COMMON_ROOM_ID, commonRoomUserDto.getCommonRoomId()); 

		// A member with no row yet is not added: the update just returns 0. A caller that wants
		// insert-or-update has to check the count and call insertCRContainer itself.
		return context.getContentResolver().update(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, 
				values,
				COL_USER_ID+"=? AND "+COL_COMMON_ROOM_ID+"=?",
				new String[] {String.valueOf(commonRoomUserDto.getCommonRoomUserId()), String.valueOf(commonRoomUserDto.getCommonRoomId())});

	}
	
	/**
	 * Remove container details from the DB.
	 * Returns the number of deleted rows.
	 */
	public int deleteContainer(CommonRoomUserDto dto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// Uses the same userId and commonRoomId pair as updateCRContainer, so every row with that
		// pair is deleted, not just one.
		return context.getContentResolver().delete(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, 
				COL_USER_ID+"=? AND "+COL_COMMON_ROOM_ID+"=?",
				new String[] {String.valueOf(dto.getCommonRoomUserId()), String.valueOf(dto.getCommonRoomId())});
	}

	/**
	 * Remove all container details form the DB.
	 * Returns the number of deleted rows.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// A null selection deletes every row in the table; the count is the number of rows
		// removed.
		return context.getContentResolver().delete(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, null, null);
	}
	
	/**
	 * Remove all member details belongs to SR form the DB.
	 */
	public int removeAllDocumentsBelongsToSR(Context context, Long commonRoomId) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// The id is quoted into the SQL text rather than bound. For example, commonRoomId 5 gives
		// commonRoomId='5', and SQLite's integer affinity on that column lets it match the stored
		// 5. Uses the context parameter, not the field.
		return context.getContentResolver().delete(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, COL_COMMON_ROOM_ID+"='"+commonRoomId+"'", null);
	}

	
	/**
	 * Queries with no selection, so onSuccess receives every member row in the table, across all
	 * common rooms, as a List of DTOs.
	 */
	public void getCRMemberByUserName(IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI,
				null,
				null,
				null,
				null);

		// A null cursor is reported as a general DB error, distinct from the empty-result case
		// below.
		if(cursor == null){
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(adxDataError);
			return;
		}

		// moveToFirst is false for an empty result, which goes to the else branch as a no-content
		// error rather than an empty list.
		if (cursor.moveToFirst()) {

			List<CommonRoomUserDto> commonRoomUserDtoList = new ArrayList<CommonRoomUserDto>();

			do {

				CommonRoomUserDto commonRoomUserDto = new CommonRoomUserDto();

				// With a null projection every column is returned, so each getColumnIndex lookup
				// finds its name.
				commonRoomUserDto.setCommonRoomUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
				commonRoomUserDto.setFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
				commonRoomUserDto.setLastName(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
				commonRoomUserDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
				commonRoomUserDto.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
				commonRoomUserDto.setStatusCode(cursor.getString(cursor.getColumnIndex(COL_STATUS_CODE)));
				commonRoomUserDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));

				commonRoomUserDtoList.add(commonRoomUserDto);

			} while (cursor.moveToNext());

			cursor.close();

			dataManagerCallback.onSuccess(commonRoomUserDtoList);

		} else {

			cursor.close();

			AdxDataError adxDataError = new AdxDataError();

			adxDataError.setErrorCode( AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);

			dataManagerCallback.onError(adxDataError);
		}

	}
	
	/**
	 * Looks up by email address. One DTO is reused across the loop, so when several rows share the
	 * address, onSuccess receives a single DTO holding the last row's values.
	 */
	public void getMembersByUserName(String emailAddress, IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");

		// String.valueOf turns a null email into the text "null", so a null argument searches for
		// that literal string.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI,
				null,
				COL_EMAIL_ADDRESS+"=?",
				new String[] {String.valueOf(emailAddress)},
				null);

		if(cursor == null){
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(adxDataError);
			return;
		}

		if (cursor.moveToFirst()) {

			CommonRoomUserDto commonRoomUserDto = new CommonRoomUserDto();

			do {

				commonRoomUserDto.setCommonRoomUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
				commonRoomUserDto.setFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
				commonRoomUserDto.setLastName(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
				commonRoomUserDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
				commonRoomUserDto.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
				commonRoomUserDto.setStatusCode(cursor.getString(cursor.getColumnIndex(COL_STATUS_CODE)));
				commonRoomUserDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));

			} while (cursor.moveToNext());

			cursor.close();

			dataManagerCallback.onSuccess(commonRoomUserDto);

		} else {

			cursor.close();

			AdxDataError adxDataError = new AdxDataError();

			adxDataError.setErrorCode( AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);

			dataManagerCallback.onError(adxDataError);
		}

	}

	/**
	 * Delivers every member of one common room as a list. The id is quoted into the SQL the same
	 * way as in removeAllDocumentsBelongsToSR. A room with no rows gives the no-content error.
	 */
	public void getContainerById(Long commonRoomId, IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI,
				null,
				COL_COMMON_ROOM_ID+"='"+commonRoomId+"'",
				null,
				null);

		if(cursor == null){
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(adxDataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<CommonRoomUserDto> commonRoomUserDtoList = new ArrayList<CommonRoomUserDto>();

			do {

				CommonRoomUserDto commonRoomUserDto = new CommonRoomUserDto();

				commonRoomUserDto.setCommonRoomUserId(cursor.getLong(cursor.getColumnIndex(COL_USER_ID)));
				commonRoomUserDto.setFirstName(cursor.getString(cursor.getColumnIndex(COL_FIRST_NAME)));
				commonRoomUserDto.setLastName(cursor.getString(cursor.getColumnIndex(COL_LAST_NAME)));
				commonRoomUserDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
				commonRoomUserDto.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
				commonRoomUserDto.setStatusCode(cursor.getString(cursor.getColumnIndex(COL_STATUS_CODE)));
				commonRoomUserDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));

				commonRoomUserDtoList.add(commonRoomUserDto);

			} while (cursor.moveToNext());

			cursor.close();

			dataManagerCallback.onSuccess(commonRoomUserDtoList);

		} else {

			cursor.close();

			AdxDataError adxDataError = new AdxDataError();

			adxDataError.setErrorCode( AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);

			dataManagerCallback.onError(adxDataError);
		}

	}

	/*
	 * 
	 * DB Helper Interface Methods
	 * 
	 */

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {

		// Called by the provider for an insert on the member URI. db.insert returns -1 on failure,
		// and AUTOINCREMENT ids start at 1, so the > 0 check accepts only a real new row.
		long rowID = db.insert(TABLE_NAME, "", values);

		/** If record is added successfully */
		if (rowID > 0)
		{
			// Appends the new localId to the content URI; for example, row 12 gives a URI ending
			// in /12, which insertCRContainer parses back to 12.
			uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CR_MEMBER_CONTAINER_CONTENT_URI, rowID);
			/** Notify the modification to observers(If any) on the content decided for this URI */
			context.getContentResolver().notifyChange(uri, null);
			return uri;
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Match code 103 deletes by the caller's selection alone. Code 104 reads the localId from the
	 * URI's second path segment and ANDs it with any selection.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case 103:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case 104:
		{
			// For example, a second segment of 7 with selection userId=? gives "localId = 7 AND
			// (userId=?)", and selectionArgs fill only the caller's placeholders. A non-numeric
			// segment throws NumberFormatException.
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(TABLE_NAME,
					COL_LOCAL_ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? 
							" AND (" + selection + ')' : ""),
							selectionArgs);
			break;
		}
		// Any other match code, including those of other tables' URIs, is rejected.
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		/** Notify the change to observers(If any) on the DELETION of these updated rows */
		context.getContentResolver().notifyChange(uri, null);
		// notifyChange above runs even when count is 0, so observers are woken on every delete
		// call.
		return count;
	}

	/**
	 * Handles URIs the same way as delete: 103 uses the caller's selection, and 104 adds the
	 * localId from the path.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 103:
			count = db.update(TABLE_NAME, values, 
					selection,
					selectionArgs);
			break;
		case 104:
		{
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.update(TABLE_NAME, values, 
					COL_LOCAL_ID + " = " + id + 
					(!TextUtils.isEmpty(selection) ? 
							" AND (" + selection + ')' : ""),
							selectionArgs);
			break;
		}
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri );
		}

		/** Notify the change to observers(If any) on the UPDATION of these updated rows */
		context.getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * For 104, appendWhere adds the localId condition, which SQLiteQueryBuilder ANDs with the
	 * caller's selection. For 103, the caller's selection alone filters the table.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case 103:
			qb.setProjectionMap(COMMONROOM_CONTAINER_PROJECTION_MAP);
			break;
		case 104:
			qb.appendWhere(COL_LOCAL_ID + "=" + Long.parseLong(uri.getPathSegments().get(1)));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// groupBy and having are null; projection, selection, selectionArgs and sortOrder pass
		// straight through.
		Cursor c = qb.query(
				db,	
				projection,	
				selection, 
				selectionArgs,
				null,
				null, 	
				sortOrder);

		/** Register to watch a content URI for changes */
		c.setNotificationUri(context.getContentResolver(), uri);
		// setNotificationUri above ties the cursor to this URI, so the notifyChange calls in
		// insert, update and delete let the cursor's observers reload.
		return c;
	}
}
