/*
 * Keeps a mapping table that links clip names to document ids, along with a common room id and a
 * user name for each link, and answers lookups in both directions. Lookup, insert and update
 * methods go through the content resolver with the clip mapping content URI and report results
 * through IAdxDataManagerCallback, calling onError when the cursor is null or has no rows. The
 * insert, delete, update and query overrides act on the database handle they receive, choose
 * whole-table or single-row handling from the URI match code, and notify observers of each change.
 * The lookup, insert and update methods use the context stored by getInstance.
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
import com.lansatra.welravik.datamanager.IClipMappingHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SharedListMappingDBHelper implements IClipMappingHelper, IAdxDBHelper {

	private static final String TABLE_NAME = 
			AdxSqliteConstants.TableName.SHARED_LIST_MAPPING.toString();

	public static final String COL_LOCAL_ID 		= "localId";
	public static final String COL_ID 				= "id";
	public static final String COL_DOCUMENT_ID 		= "document_id";
	public static final String COL_COMMON_ROOM_ID 	= "common_room_id";
	public static final String COL_NAME 			= "name";
	public static final String COL_USER_NAME 		= "username";
	public static final String COL_SYNC_STATUS 		= "sync_status";

	private static HashMap<String, String> CLIP_PROJECTION_MAP;

	/**
	 * Nothing makes document_id and name unique together, so the same clip name can be linked to
	 * one document more than once.
	 */
	public static final String CREATE_TABLE = 
			" CREATE TABLE " + TABLE_NAME
					+ " ("
					+ COL_LOCAL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_ID + " INTEGER, "
					+ COL_DOCUMENT_ID + " INTEGER, "
					+ COL_COMMON_ROOM_ID +" INTEGER, "
					+ COL_NAME + " TEXT, "
					+ COL_USER_NAME + " TEXT, "
					+ COL_SYNC_STATUS + " TEXT"
					+ ");";

	private static SharedListMappingDBHelper clipDBHelper;
	Context context;

	private SharedListMappingDBHelper(Context context) {

		this.context = context;
	}

	/**
	 * Lazily creates one shared helper under the class lock; only the first caller's context is
	 * kept.
	 */
	public static synchronized SharedListMappingDBHelper getInstance(Context context){
		if(clipDBHelper == null){
			clipDBHelper = new SharedListMappingDBHelper(context);
		}
		return clipDBHelper;
	}

	public void getDocumentsByClipName(String searchedClip, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getDocumentsByClipName()");
		// LIKE is tested against the name column, matching names that contain the search text.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				null,
				COL_NAME+" like ?", 
				new String[]{"%"+searchedClip+"%"}, 
				null);
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		// Ids are read from document_id, one per matching row, so a document with two matching
		// clip names appears twice; a % or _ in the search text also acts as a wildcard.
		List<Long> result = new ArrayList<Long>();
		if(cursor.moveToFirst()){
			do{
				result.add(cursor.getLong(
						cursor.getColumnIndex(COL_DOCUMENT_ID)));
			}while(cursor.moveToNext());
			cursor.close();
			callback.onSuccess(result);
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	/**
	 * Inserts one link row and returns its local id parsed from the returned URI; id and
	 * sync_status are not set and stay NULL.
	 */
	public long insertClip(long documentId, long commonRoomId, String clipTitle, String userName){
		Log.d("MTK", "METHOD START : insertClip()");
		ContentValues values = new ContentValues();

		values.put(COL_DOCUMENT_ID, documentId);
		values.put(COL_COMMON_ROOM_ID, commonRoomId);
		values.put(COL_NAME, clipTitle);
		values.put(COL_USER_NAME, userName);
		Uri uri = context.getContentResolver().insert(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI , values);
		long id =  ContentUris.parseId(uri);
		return id;
	}
	
	/**
	 * Rewrites every row with the given document_id to the new room, name and user name, so a
	 * document with several clips ends with all of them named clipTitle; returns the changed row
	 * count widened to long.
	 */
	public long updateClip(long documentId, long commonRoomId, String clipTitle, String userName){
		Log.d("MTK", "METHOD START : insertClip()");
		ContentValues values = new ContentValues();

		values.put(COL_DOCUMENT_ID, documentId);
		values.put(COL_COMMON_ROOM_ID, commonRoomId);
		values.put(COL_NAME, clipTitle);
		values.put(COL_USER_NAME, userName);
		int rowAffected = context.getContentResolver().update(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI , 
				values, 
				COL_DOCUMENT_ID + "=?", 
				new String[]{String.valueOf(documentId)});
		return rowAffected;
	}

	/**
	 * A null selection deletes every link row, using the context passed in rather than the stored
	 * one.
	 */
	public int removeAllClips(Context context) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				null, 
				null);
	}

	/**
	 * Deletes by document_id, so every clip linked to that document goes, not one row by local id.
	 */
	public int removeClipById(Context context, long documentId) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				COL_DOCUMENT_ID + "=?", 
				new String[]{String.valueOf(documentId)});
	}

	/**
	 * Uses = rather than LIKE, so only names equal to clipName are removed, across all documents.
	 */
	public int removeClipByName(Context context, String clipName) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				COL_NAME + "=?", 
				new String[]{String.valueOf(clipName)});
	}

	/**
	 * All clip names on the document go into one Clip, passed to onSuccess in a one-element list;
	 * two rows named A and B give a list holding one Clip whose clips are A and B.
	 */
	public void getClipsByDocumentId(long documentId, IAdxDataManagerCallback callback){
		Log.d("MTK", "METHOD START : getClipsByDocumentId()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				null, 
				COL_DOCUMENT_ID+"="+documentId, 
				null, 
				null);
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if(cursor.moveToFirst()){
			List<String> clipNames = new ArrayList<String>();
			do{
				clipNames.add(cursor.getString(
						cursor.getColumnIndex(COL_NAME)));
			}while(cursor.moveToNext());
			cursor.close();
			List<Clip> retList = new ArrayList<Clip>();
			Clip clip = new Clip();
			clip.setClips(clipNames);
			retList.add(clip);
			callback.onSuccess(retList);
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}
	
	/**
	 * Every returned name equals clipName, so the single Clip holds that name once per matching
	 * row and its size counts the links that use it.
	 */
	public void getClipsByName(String clipName, IAdxDataManagerCallback callback){
		Log.d("MTK", "METHOD START : getClipsByDocumentId()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				null, 
				COL_NAME+"=?", 
				new String[]{String.valueOf(clipName)}, 
				null);
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if(cursor.moveToFirst()){
			List<String> clipNames = new ArrayList<String>();
			do{
				clipNames.add(cursor.getString(
						cursor.getColumnIndex(COL_NAME)));
			}while(cursor.moveToNext());
			cursor.close();
			List<Clip> retList = new ArrayList<Clip>();
			Clip clip = new Clip();
			clip.setClips(clipNames);
			retList.add(clip);
			callback.onSuccess(retList);
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase sqlDB, Uri uri,
			ContentValues values) {

		// A positive row id means success, since SQLiteDatabase.insert returns -1 on failure; the
		// row URI is built from the clip mapping content URI plus that id.
		long rowId = sqlDB.insert(	TABLE_NAME, "", values);
		/**
		 * If record is added successfully
		 */
		if (rowId > 0)
		{
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI , rowId);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;		
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase sqlDB, Uri uri,
			String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING: // whole clip mapping table
			count = sqlDB.delete(TABLE_NAME, selection, 
					selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID: // single row by local id
			// Path segment 1 of a single-row URI is the local id; the caller's selection is ANDed
			// in parentheses and selectionArgs fill only its placeholders.
			String id = uri.getPathSegments().get(1);
			count = sqlDB.delete(	TABLE_NAME, 	
					COL_LOCAL_ID +  " = " + id + 
					(!TextUtils.isEmpty(selection) ? " AND (" + 
							selection + ')' : ""), selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the URI are notified even when no row matched.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase sqlDB, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING: // whole clip mapping table
			count = sqlDB.update(TABLE_NAME, values, 
					selection, selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID: // single row by local id
			// Single-row updates build the same local id where clause as delete.
			count = sqlDB.update(	TABLE_NAME, 
					values, COL_LOCAL_ID +  " = " 
							+ uri.getPathSegments().get(1) + 
							(!TextUtils.isEmpty(selection) ? " AND (" 
									+ selection + ')' : ""), 
									selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri );
		}     
		context.getContentResolver().notifyChange(uri, null);
		return count;

	}

	@Override
	public Cursor query(Context context, SQLiteDatabase sqlDB, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING: // whole clip mapping table
			qb.setProjectionMap(CLIP_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID: // single row by local id
			// SQLiteQueryBuilder ANDs this local id condition with any caller selection.
			qb.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// The cursor watches the request URI, so a notifyChange on it from the write methods here
		// tells the cursor's observers that its data changed.
		Cursor c = qb.query(sqlDB,	projection, selection, 
				selectionArgs,null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}
}
