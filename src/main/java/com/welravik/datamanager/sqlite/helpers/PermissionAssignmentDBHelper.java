/*
 * Keeps one SQLite table of nominee permissions on containers, with one row for each nominee and
 * container pair, and reaches it in two layers. The public helper methods do not touch the
 * database; they go through the ContentResolver with the nominee-permission content URI. The
 * content provider then hands each request to the insert, delete, update and query overrides at
 * the bottom of the class, together with the SQLiteDatabase to use. Those overrides use URI match
 * code 115 for the whole table and 116 for a single row by local id. Reads return their result
 * through IAdxDataManagerCallback, and callers share one instance from getInstance.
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

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionAssignmentDBHelper implements IAdxDBHelper{

	/**
	 * Set once, when getInstance first builds the instance; every later caller shares this
	 * context.
	 */
	Context context;

	private static PermissionAssignmentDBHelper permissionAssignmentDBHelper;
	private static final String TABLE_NAME=AdxSqliteConstants.TableName.NOMINEE_PERMISSION_CONTAINER.toString();

	private PermissionAssignmentDBHelper(Context context) {
		this.context=context;
	}
	/**
	 * Synchronized so that two first calls at the same time still build only one instance; after
	 * that the context argument is ignored.
	 */
	public static synchronized PermissionAssignmentDBHelper getInstance(Context context){
		if(permissionAssignmentDBHelper==null){
			permissionAssignmentDBHelper=new PermissionAssignmentDBHelper(context);
		}
		return permissionAssignmentDBHelper;
	}


	// Columns

	public static final String COL_SYNC_STATUS="sync_status";

	public static final String COL_CONTAINER_ID="contianerId";
	public static final String COL_STATUS_CODE="statusCode";
	public static final String COL_NOMINEE_ID="nomineeId";
	public static final String COL_OWNER_NAME="ownerName";
	public static final String COL_CONTAINER_NAME="containerName";
	public static final String COL_EMAIL_ADDRESS="emailAddress";
	public static final String COL_ACTIVE="active";
	//Common
	public static final String COL_LOCAL_ID= "localId";




	/**
	 * The auto-increment localId is the id that insert appends to the returned URI, and code-116
	 * URIs address rows by it; sync_status is declared, but no insert method here sets it, so
	 * their rows leave it NULL.
	 */
	public static final String CREATE_TABLE=" CREATE TABLE " + TABLE_NAME + " (" +
			COL_LOCAL_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			COL_CONTAINER_ID + " INTEGER, " +
			COL_NOMINEE_ID + " INTEGER, " +
			COL_OWNER_NAME + " TEXT, " +
			COL_CONTAINER_NAME + " TEXT, " +
			COL_ACTIVE + " INTEGER, " +
			COL_STATUS_CODE + " TEXT, " +
			COL_EMAIL_ADDRESS + " TEXT, " +
			COL_SYNC_STATUS+ " TEXT" +
			");";



	
	/**
	 * Takes the container id, name and owner from the assignment and the nominee id, email, active
	 * flag and status code from the nominee, then returns the new row's localId parsed from the
	 * URI that insert hands back.
	 */
	public long insertNominee(PermissionAssignmentDto dto, NomineeDto nominee) {
		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues values = new ContentValues();
		values.put(COL_NOMINEE_ID, nominee.getNomineeId());
		values.put(COL_CONTAINER_ID, dto.getContainerId());
		values.put(COL_CONTAINER_NAME, dto.getContainerName());
		values.put(COL_OWNER_NAME, dto.getOwnerUserName());
		values.put(COL_EMAIL_ADDRESS,nominee.getEmailAddress());
		values.put(COL_ACTIVE,nominee.isActive());
		values.put(COL_STATUS_CODE,nominee.getStatusCode());
		Uri insertUri=context.getContentResolver().insert(AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI, values);
		return ContentUris.parseId(insertUri);
	}

	/**
	 * Same row layout as insertNominee, but the container name and id come straight from the
	 * arguments and the owner is the application's current user name.
	 */
	public long insertSingleNominee(String dto, long id, NomineeDto nominee) {
		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues values = new ContentValues();
		values.put(COL_NOMINEE_ID, nominee.getNomineeId());
		values.put(COL_CONTAINER_ID, id);
		values.put(COL_CONTAINER_NAME, dto);
		values.put(COL_OWNER_NAME, TouchDoxApplication.getmUserName());
		values.put(COL_EMAIL_ADDRESS,nominee.getEmailAddress());
		values.put(COL_ACTIVE,nominee.isActive());
		values.put(COL_STATUS_CODE,nominee.getStatusCode());
		Uri insertUri=context.getContentResolver().insert(AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI, values);
		return ContentUris.parseId(insertUri);
	}
	/**
	 * The nominee id is passed as a bound argument, so every container row for that nominee goes,
	 * and the count of removed rows is returned.
	 */
	public int deleteNomineePermission(NomineeDto nomineeDto){
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI, COL_NOMINEE_ID + "=?", 
				new String[]{String.valueOf(nomineeDto.getNomineeId())});
	}
	
	/**
	 * The null selection matches every row, so this empties the table; it uses the context passed
	 * in, not the stored one.
	 */
	public int removeAllNominee(Context context){
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI, null, null);
	}

	/**
	 * Makes exactly one callback per call: onError with a DB error for a null cursor, onError with
	 * the no-content code for an empty table, otherwise onSuccess with one dto per row.
	 */
	public void getAllNominee(IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		Uri uri = AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri, null,null, null,
				null);
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}
		List<PermissionAssignmentDto> welravikDocumentList = null;
		// False means the cursor has no rows, which this method reports as an error rather than as
		// an empty list.
		if (cursor.moveToFirst()) {
			welravikDocumentList = new ArrayList<PermissionAssignmentDto>();
			do {
				PermissionAssignmentDto assignmentMetaData=new PermissionAssignmentDto();
				// The dto id holds the nominee id, not localId; for a row with nomineeId 7 and
				// contianerId 3, the dto gets id 7 and containerId 3, and email, active and status
				// code are not read back.
				assignmentMetaData.setId(cursor.getLong(cursor.getColumnIndex(COL_NOMINEE_ID)));
				assignmentMetaData.setContainerId(cursor.getLong(cursor.getColumnIndex(COL_CONTAINER_ID)));
				assignmentMetaData.setContainerName(cursor.getString(cursor.getColumnIndex(COL_CONTAINER_NAME)));
				assignmentMetaData.setOwnerUserName(cursor.getString(cursor.getColumnIndex(COL_OWNER_NAME)));
				welravikDocumentList.add(assignmentMetaData);
			} while (cursor.moveToNext());
			cursor.close();
			callback.onSuccess(welravikDocumentList);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}
	/**
	 * Same callback rules as getAllNominee, restricted to one nominee, so several rows can come
	 * back, one for each container it holds.
	 */
	public void getPermissionDetailByNomineeId(Long nomineeId, IAdxDataManagerCallback callback){
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		Uri uri=AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI;
		Cursor cursor = context.getContentResolver().query(uri, null,COL_NOMINEE_ID + "='"
				+  nomineeId +"'", null,
				null);
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}
		List<PermissionAssignmentDto> welravikDocumentList = null;
		if (cursor.moveToFirst()) {
			welravikDocumentList = new ArrayList<PermissionAssignmentDto>();
			do {
				PermissionAssignmentDto assignmentMetaData=new PermissionAssignmentDto();
				assignmentMetaData.setContainerId(cursor.getLong(cursor.getColumnIndex(COL_CONTAINER_ID)));
				assignmentMetaData.setContainerName(cursor.getString(cursor.getColumnIndex(COL_CONTAINER_NAME)));
				assignmentMetaData.setOwnerUserName(cursor.getString(cursor.getColumnIndex(COL_OWNER_NAME)));
				assignmentMetaData.setId(cursor.getLong(cursor.getColumnIndex(COL_NOMINEE_ID)));
				welravikDocumentList.add(assignmentMetaData);
			} while (cursor.moveToNext());
			cursor.close();
			callback.onSuccess(welravikDocumentList);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}


	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {
		// db.insert returns -1 on failure, and only a positive id counts as success; observers are
		// then notified on the URI of the new row.
		long rowID = db.insert(TABLE_NAME,"", values);
		Uri returnedUri = null;
		if (rowID > 0) {
			returnedUri = ContentUris.withAppendedId(AdxSqliteContentProvider.NOMINEE_PERMISSION_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(returnedUri, null);
		}
		else{
			throw new SQLException("Failed to add a record into " + uri);
		}
		return returnedUri;
	}
	@Override
	public int delete(Context context, SQLiteDatabase db,Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		String rowId;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
			// whole table
			case 115:
				count = db.delete(TABLE_NAME, selection,selectionArgs);
				break;
			// single row by local id
			case 116:
				// The second path segment is the localId; for .../5 with selection "nomineeId=?",
				// the where clause becomes "localId = 5 AND (nomineeId=?)", and the parentheses
				// keep any OR inside the selection tied to row 5.
				rowId = uri.getPathSegments().get(1);
				count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + rowId + (!TextUtils.isEmpty(selection) ? " AND (" + 
						selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are told of the change even when no row matched and the count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		String rowId;
		// Uses the same two URI codes and localId clause as delete, so an update on a single-row
		// URI can only change that row.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
			case 115:
				count = db.update(TABLE_NAME, values, selection, selectionArgs);
				break;
			case 116:
				rowId = uri.getPathSegments().get(1);
				count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + rowId + 
						(!TextUtils.isEmpty(selection) ? " AND (" +selection + ')' : ""), selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri );
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder sqQueryBuilder = new SQLiteQueryBuilder();
		sqQueryBuilder.setTables(TABLE_NAME);
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 115:
			sqQueryBuilder.setProjectionMap(NOMINEE_PERMISSION_CONTAINER_PROJECTION_MAP);
			break;
		case 116:
			// appendWhere is combined with any selection the caller passes, so the result stays
			// limited to that localId.
			sqQueryBuilder.appendWhere(COL_LOCAL_ID + "="+ uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = sqQueryBuilder.query(db, projection, selection,selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to the URI it was read from, so the notifyChange calls in insert, delete
		// and update tell its observers to refresh.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}
	
	

	private static HashMap<String, String> NOMINEE_PERMISSION_CONTAINER_PROJECTION_MAP;

}
