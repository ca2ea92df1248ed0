/*
 * Keeps a mapping from document ids to clip names in a local SQLite table, accessed through the
 * app's content provider. The public helpers build selections and ContentValues and call the
 * ContentResolver on the clip-mapping URI. The provider dispatches those calls back into this
 * class's insert, update, delete and query overrides, which run the SQL against the database it
 * supplies. Nothing in the schema stops a document from having several clip rows, or a name from
 * appearing on several documents. Reads report through IAdxDataManagerCallback: onSuccess with
 * results, and onError for a null cursor or no matching rows.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClipMappingDBHelper implements IClipMappingHelper, IAdxDBHelper{

	/**
	 * Created lazily by getInstance and never cleared here, so it keeps the first caller's
	 * Context.
	 */
	private static ClipMappingDBHelper clipDBHelper;
	private static HashMap<String, String> CLIP_PROJECTION_MAP;
	Context context;
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.CLIP_MAPPING.toString();

	/** Column Names **/
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_DOCUMENT_ID = "document_id";
	public static final String COL_NAME = "name";
	public static final String COL_SYNC_STATUS = "sync_status";


	/** Database Table Create Statements **/
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
			COL_ID + " INTEGER, " +
			COL_DOCUMENT_ID + " INTEGER, " +
			COL_NAME + " TEXT, "  +
			COL_SYNC_STATUS + " TEXT" +
			");";

	private ClipMappingDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so the first concurrent calls cannot create two instances; later Context
	 * arguments are ignored.
	 */
	public static synchronized ClipMappingDBHelper getInstance(Context context) {
		if (clipDBHelper == null) {
			clipDBHelper = new ClipMappingDBHelper(context);
		}

		return clipDBHelper;
	}


	/**
	 * Matches by substring: the name is wrapped in % for LIKE, so "tax" finds "my tax notes" and,
	 * since SQLite LIKE ignores ASCII case, "Tax". Any % or _ in clipName also acts as a wildcard.
	 * The matching document ids go to onSuccess as Longs, once per matching row.
	 */
	public void getDocumentsByClipName(String clipName, IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getDocumentsByClipName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				null,
				COL_NAME+" like ?",
				new String[] {"%"+clipName+"%"},
				null);

		if(cursor == null){
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(adxDataError);
			return;
		}

		// Created before the empty check, but passed on only when at least one row exists.
		List<Serializable> documentIdist = new ArrayList<Serializable>();

		if (cursor.moveToFirst()) {

			do {

				documentIdist.add(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));

			} while (cursor.moveToNext());

			cursor.close();

			dataManagerCallback.onSuccess(documentIdist);

		} else {

			cursor.close();

			AdxDataError adxDataError = new AdxDataError();

			adxDataError.setErrorCode( AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);

			dataManagerCallback.onError(adxDataError);
		}

	}

	/**
	 * Adds one mapping row and returns its localId, parsed from the URI that insert below returns.
	 * The id and sync_status columns stay NULL.
	 */
	public long insertClip(long documentId, String clipName) {

		Log.d("MTK", "METHOD START : insertClip()");

		ContentValues values = new ContentValues();
		values.put(COL_DOCUMENT_ID, documentId);
		values.put(COL_NAME, clipName);

		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, values);

		return ContentUris.parseId(uri);

	}

	/**
	 * Sets clipName on every row of the document, so a document with three clips ends up with
	 * three rows of the same name. Returns that row count widened to long, or 0 when the document
	 * has no clips.
	 */
	public long updateClip(long documentId, String clipName) {

		Log.d("MTK", "METHOD START : insertClip()");

		ContentValues values = new ContentValues();
		values.put(COL_DOCUMENT_ID, documentId);
		values.put(COL_NAME, clipName);

		return context.getContentResolver().update(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				values,
				COL_DOCUMENT_ID+"=?",
				new String[] {String.valueOf(documentId)});

	}

	/**
	 * A null selection removes every mapping row.
	 */
	public int removeAllClips(Context context) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, null, null);
	}

	/**
	 * Matches on document_id, so it removes every clip of that document, not one row by localId.
	 */
	public int removeClipById(Context context, long documentId) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				COL_DOCUMENT_ID+"=?",
				new String[] {String.valueOf(documentId)});
	}

	/**
	 * Exact-match delete with no wildcards, unlike getDocumentsByClipName. Rows whose name equals
	 * clipName are removed across all documents.
	 */
	public int removeClipByName(Context context, String clipName) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				COL_NAME+"=?",
				new String[] {String.valueOf(clipName)});
	}

	/**
	 * All clip names of the document are gathered into one Clip, so onSuccess always gets a
	 * one-element list. The id is concatenated into the SQL text rather than bound.
	 */
	public void getClipsByDocumentId(long documentId, IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getClipsByDocumentId()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				null,
				COL_DOCUMENT_ID+"="+documentId,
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

			ArrayList<String> clipList = new ArrayList<String>();

			do {

				clipList.add(cursor.getString(cursor.getColumnIndex(COL_NAME)));

			} while (cursor.moveToNext());

			// Closed before the Clip is built and the callback runs, so the cursor is not held
			// during the callback.
			cursor.close();

			List<Clip> clipsList = new ArrayList<Clip>();

			Clip clipsObject = new Clip();

			clipsObject.setClips(clipList);

			clipsList.add(clipsObject);

			dataManagerCallback.onSuccess(clipsList);

		} else {

			cursor.close();

			AdxDataError adxDataError = new AdxDataError();

			adxDataError.setErrorCode( AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);

			dataManagerCallback.onError(adxDataError);
		}

	}

	/**
	 * Matches the name exactly, so every collected entry equals clipName. The single Clip holds
	 * that name once per matching row; for example, two documents tagged "draft" give
	 * ["draft","draft"].
	 */
	public void getClipsByName(String clipName, IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : getClipsByDocumentId()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				null,
				COL_NAME+"=?",
				new String[] {String.valueOf(clipName)},
				null);

		if(cursor == null){
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(adxDataError);
			return;
		}

		if (cursor.moveToFirst()) {

			ArrayList<String> clipList = new ArrayList<String>();

			do {

				clipList.add(cursor.getString(cursor.getColumnIndex(COL_NAME)));

			} while (cursor.moveToNext());

			cursor.close();

			List<Clip> clipsList = new ArrayList<Clip>();

			Clip clipsObject = new Clip();

			clipsObject.setClips(clipList);

			clipsList.add(clipsObject);

			dataManagerCallback.onSuccess(clipsList);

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

		// db.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so only a real new
		// row passes the check; otherwise an SQLException is thrown.
		long rowID = db.insert(TABLE_NAME, "", values);

		/** If record is added successfully */
		if (rowID > 0)
		{
			// Appends the new localId to the content URI, which insertClip parses back into the
			// returned id.
			uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, rowID);
			/** Notify the modification to observers(If any) on the content decided for this URI */
			context.getContentResolver().notifyChange(uri, null);
			return uri;
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * QUERY_CODE_CLIP_MAPPING deletes by the caller's selection alone. QUERY_CODE_CLIP_MAPPING_ID
	 * also requires localId to equal the URI's second path segment.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID:
		{
			// For example, a segment of 9 with selection name=? gives "localId = 9 AND (name=?)".
			// A non-numeric segment throws NumberFormatException.
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(TABLE_NAME,
					COL_LOCAL_ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? 
							" AND (" + selection + ')' : ""),
							selectionArgs);
			break;
		}
		default: 
			// Any other match code, including those of other tables' URIs, is rejected.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		/** Notify the change to observers(If any) on the DELETION of these updated rows */
		context.getContentResolver().notifyChange(uri, null);
		// Observers were notified above even if no row matched.
		return count;
	}

	/**
	 * Handles URIs the same way as delete: the whole-table code uses the caller's selection, and
	 * the _ID code adds the localId from the path.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING:
			count = db.update(TABLE_NAME, values, 
					selection,
					selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID:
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
	 * For the _ID code, appendWhere adds the localId condition, which SQLiteQueryBuilder ANDs with
	 * the caller's selection.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING:
			qb.setProjectionMap(CLIP_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_CLIP_MAPPING_ID:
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
		// The notification URI set above lets the notifyChange calls in insert, update and delete
		// reach the cursor's observers.
		return c;
	}
}
