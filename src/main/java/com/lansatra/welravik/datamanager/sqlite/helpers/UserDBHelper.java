/*
 * Stores the signed-in user's details in the USER table and answers profile and paid-user lookups
 * from it. The public methods reach the table through the content resolver at USER_CONTENT_URI.
 * The IAdxDBHelper methods receive the open SQLiteDatabase and run the SQL. They check the URI
 * through where() and notify observers after writes. Lookups read back the Gson JSON column,
 * report through the callback on the caller's thread, and call onError with
 * NO_CONTENT_IN_DB_ERROR_CODE when the table is empty.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IUserHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.ObfUserDetails;

/**
 * Keeps the signed-in user's details (ObfUserDetails) as the server gave them at sign-in, for use
 * without a connection.
 * 
 * @see IUserHelper,IAdxDBHelper
 */
public class UserDBHelper implements IUserHelper, IAdxDBHelper {

	/**
	 * Derived from the USER enum constant's toString, so renaming that constant renames the table.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.USER.toString();

	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_USERNAME = "username";
	public static final String COL_EMAIL_ADDRESS = "emailAddress";
	public static final String COL_IS_PAID = "isPaid";
	/** All of the user's details, as JSON. */
	public static final String COL_USER_DETAILS = "userDetails";

	/**
	 * localId is the row id that insert returns; no column other than localId has a constraint, so
	 * any of them may be null.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_USERNAME + " TEXT, " + COL_EMAIL_ADDRESS + " TEXT, "
			+ COL_IS_PAID + " INTEGER, " + COL_USER_DETAILS + " TEXT" + ");";

	/**
	 * One shared instance: the context from the first getInstance call is kept, and contexts
	 * passed in later calls are ignored.
	 */
	private static UserDBHelper userDBHelper;

	/**
	 * Used only by the resolver-based methods; the IAdxDBHelper methods use the context they are
	 * passed instead.
	 */
	Context context;

	private UserDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized UserDBHelper getInstance(Context context) {
		if (userDBHelper == null) {
			userDBHelper = new UserDBHelper(context);
		}
		return userDBHelper;
	}

	/**
	 * Stores the user's details; callers remove the previous user first.
	 * 
	 * @return id of the inserted row
	 */
	public long insertUserProfile(ObfUserDetails obfUserDetails) {
		Log.d("MTK", "METHOD START : insertUserProfile()");
		ContentValues values = new ContentValues();
		values.put(COL_USERNAME, obfUserDetails.getUsername());
		values.put(COL_EMAIL_ADDRESS, obfUserDetails.getEmailAddress());
		// The paid flag is copied into its own column, but checkPaidUser reads it from the JSON
		// column, not from here.
		values.put(COL_IS_PAID, obfUserDetails.isPaidUser());
		// getObfUserDetails rebuilds the whole object from this JSON alone, so any field Gson
		// cannot serialise is lost.
		values.put(COL_USER_DETAILS, new Gson().toJson(obfUserDetails));
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.USER_CONTENT_URI, values);
		// parseId reads the row id from the last path segment of the returned URI.
		return ContentUris.parseId(uri);
	}

	/**
	 * @return number of deleted rows
	 */
	public int removeAllUsers() {
		Log.d("MTK", "METHOD START : removeAllUsers()");
		// A null selection removes every row; the return value is the count of deleted rows, which
		// is 0 on an empty table.
		return context.getContentResolver().delete(AdxSqliteContentProvider.USER_CONTENT_URI, null, null);
	}

	/** The stored user's details, or null when none is stored. */
	private ObfUserDetails getObfUserDetails() {
		ObfUserDetails obfUserDetails = null;
		// All columns with no selection or sort order, so when several rows exist, which one comes
		// first is not fixed.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.USER_CONTENT_URI, null, null,
				null, null);
		if (cursor != null) {
			// Returns false on an empty table, leaving the result null.
			if (cursor.moveToFirst()) {
				obfUserDetails = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(COL_USER_DETAILS)),
						ObfUserDetails.class);
			}
			// Closed whether or not a row was found.
			cursor.close();
		}
		return obfUserDetails;
	}

	/**
	 * Shared by loadUserProfile and checkPaidUser; it reports through onError only and never
	 * throws.
	 */
	private void userNotFound(IAdxDataManagerCallback callback) {
		AdxDataError error = new AdxDataError();
		error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
		error.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
		callback.onError(error);
	}

	/**
	 * @see IUserHelper#loadUserProfile(Object[], IAdxDataManagerCallback)
	 */
	@Override
	public void loadUserProfile(Object[] objects, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : loadUserProfile()");
		// The query runs on the caller's thread, and exactly one of onError or onSuccess is called
		// before this method returns.
		ObfUserDetails obfUserDetails = getObfUserDetails();
		if (obfUserDetails == null) {
			userNotFound(callback);
		} else {
			ResponseAuthLoadUserProfile response = new ResponseAuthLoadUserProfile();
			response.setObfUserDetails(obfUserDetails);
			callback.onSuccess(response);
		}
	}

	/**
	 * Nothing is kept locally about a sign-in.
	 * 
	 * @see IUserHelper#successFullLogin(Object[], IAdxDataManagerCallback)
	 */
	@Override
	public void successFullLogin(Object[] objects, IAdxDataManagerCallback callback) {
		callback.onSuccess(null);
	}

	/**
	 * @see IUserHelper#checkPaidUser(Object[], IAdxDataManagerCallback)
	 */
	@Override
	public void checkPaidUser(Object[] objects, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : checkPaidUser()");
		ObfUserDetails obfUserDetails = getObfUserDetails();
		if (obfUserDetails == null) {
			userNotFound(callback);
		} else {
			// Boxed into a Boolean for onSuccess.
			callback.onSuccess(Boolean.valueOf(obfUserDetails.isPaidUser()));
		}
	}

	/**
	 * @see AdxSqliteContentProvider#insert(Uri, ContentValues)
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so any
		// positive id means the row was added.
		long rowID = db.insert(TABLE_NAME, "", values);
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.USER_CONTENT_URI, rowID);
			// Cursors from query register on the table URI with descendants included, so notifying
			// this child URI refreshes them.
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// Failure is thrown rather than returned as null, so callers of insert never get back a
		// missing URI.
		throw new android.database.SQLException("Failed to add a record into " + uri);
	}

	/**
	 * @see AdxSqliteContentProvider#delete(Uri, String, String[])
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		// where() runs first and rejects a foreign URI before anything is deleted; observers are
		// notified even when no row matched.
		int count = db.delete(TABLE_NAME, where(uri, selection), selectionArgs);
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * @see AdxSqliteContentProvider#update(Uri, ContentValues, String, String[])
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// Like delete: the URI is checked first, then observers are notified whatever the count.
		int count = db.update(TABLE_NAME, values, where(uri, selection), selectionArgs);
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * @see AdxSqliteContentProvider#query(Uri, String[], String, String[], String)
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);
		// No grouping or having clause; the selection and its arguments pass straight through.
		Cursor cursor = sqLiteQueryBuilder.query(db, projection, where(uri, selection), selectionArgs, null, null,
				sortOrder);
		// Ties the cursor to the URI so that notifyChange calls from the write methods reach it.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

	/** The caller's selection; only the table URI is served. */
	private static String where(Uri uri, String selection) {
		// Any URI the matcher does not map to QUERY_CODE_USER throws IllegalArgumentException
		// before the database is touched.
		if (AdxSqliteContentProvider.uriMatcher.match(uri) != AdxSqliteConstants.QUERY_CODE_USER) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return selection;
	}
}
