/*
 * Declares the four table operations that a content provider hands to a table helper; each one
 * receives the caller's Context and the open database.
 */
package com.welravik.datamanager.sqlite.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Both helpers shown implement it by switching on the URI match code and notifying the Context's
 * resolver after writes.
 */
public interface IAdxDBHelper {
	public Uri insert(Context mContext, SQLiteDatabase mSqLiteDatabase, Uri uri, ContentValues contentValues);
	public int delete(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, String selection, String[] selectionArgs);
	public int update(Context mContext, SQLiteDatabase mSqLiteDatabase,Uri uri, ContentValues contentValues, String selection,String[] selectionArgs);
	public Cursor query(Context mContext, SQLiteDatabase mSqLiteDatabase, Uri uri,String[] projection, String selection, String[] selectionArgs,String sortOrder);
}
