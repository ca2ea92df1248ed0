package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Interface Exposed for Business Object to playing with DB related operations
 * like query, insert, delete and update.
 * 
 *
 */
public interface IAdxDBHelper {
	
	/**
	 * Method to insert rows in database
	 * 
	 * @param uri
	 * @param values
	 */
	Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values);

	/**
	 * Method to delete rows from database
	 * 
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 */
	int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs);

	/**
	 * Method to update rows in database
	 * 
	 * @param uri
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 */
	int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs);

	/**
	 * Method to query rows from database
	 * 
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 */
	Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);

}
