/*
 * Stores one user profile as a JSON string in a SQLite table and works that table on behalf of the
 * app's content provider. The public calls go through the ContentResolver to PROFILE_CONTENT_URI.
 * The insert, delete, update and query methods take the provider's SQLiteDatabase, run the SQL and
 * notify observers of the uri. insertUserProfile empties the table before it inserts.
 * loadUserProfile turns the first row back into a UserSignUpDto and reports it through the
 * callback.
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
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.dto.UserSignUpDto;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IProfileUserHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;

/**
 * Keeps the user's profile (UserSignUpDto) as last fetched, for the profile screens without a
 * connection.
 * 
 * @see IProfileUserHelper,IAdxDBHelper
 */
public class UserProfileDBHelper implements IProfileUserHelper, IAdxDBHelper {

	private static final String TABLE_NAME = AdxSqliteConstants.TableName.PROFILE.toString();

	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_USERNAME = "username";
	/** The whole profile, as JSON. */
	public static final String COL_PROFILE = "profile";

	/**
	 * localId is an autoincrement key. The username column copies the DTO's user name into a
	 * column of its own, and the profile column holds the full DTO.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_USERNAME + " TEXT, " + COL_PROFILE + " TEXT" + ");";

	/**
	 * Created on the first getInstance call and kept for the process; it keeps the Context given
	 * then, and contexts passed to later calls are ignored.
	 */
	private static UserProfileDBHelper userProfileDBHelper;

	Context context;

	private UserProfileDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and each build an instance.
	 */
	public static synchronized UserProfileDBHelper getInstance(Context context) {
		if (userProfileDBHelper == null) {
			userProfileDBHelper = new UserProfileDBHelper(context);
		}
		return userProfileDBHelper;
	}

	/**
	 * Replaces the stored profile with this one.
	 * 
	 * @return id of the inserted row
	 */
	public long insertUserProfile(UserSignUpDto userSignUpDto) {
		Log.d("MTK", "METHOD START : insertUserProfile()");
		// Clearing first leaves at most one profile row when every write comes through here, which
		// is why loadUserProfile needs only the first row.
		removeAllProfile(context);
		ContentValues values = new ContentValues();
		values.put(COL_USERNAME, userSignUpDto.getUserName());
		// Gson writes every field of the DTO, so loadUserProfile can rebuild it from the same
		// class.
		values.put(COL_PROFILE, new Gson().toJson(userSignUpDto));
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.PROFILE_CONTENT_URI, values);
		// The returned Uri ends in the new row id, which parseId reads back. The insert method
		// below throws instead of returning a Uri when no row is added.
		return ContentUris.parseId(uri);
	}

	/**
	 * @return number of deleted rows
	 */
	public int removeAllProfile(Context context) {
		Log.d("MTK", "METHOD START : removeAllProfile()");
		// With a null selection every row of the profile table is deleted; the change notification
		// is sent by delete below.
		return context.getContentResolver().delete(AdxSqliteContentProvider.PROFILE_CONTENT_URI, null, null);
	}

	/**
	 * Gives the stored profile as a ResponseGetUserProfile, or NO_CONTENT_IN_DB when there is none.
	 * 
	 * @see IProfileUserHelper#loadUserProfile(IAdxDataManagerCallback)
	 */
	@Override
	public void loadUserProfile(IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : loadUserProfile()");
		UserSignUpDto userSignUpDto = null;
		// A null projection returns all columns, so COL_PROFILE is present in the cursor.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.PROFILE_CONTENT_URI, null,
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Only the first row is read. A null profile column makes Gson return null, which
				// then takes the error path below.
				userSignUpDto = new Gson().fromJson(cursor.getString(cursor.getColumnIndex(COL_PROFILE)),
						UserSignUpDto.class);
			}
			cursor.close();
		}
		// No cursor, no rows or a null profile all end here. Either callback method runs before
		// this method returns, on the caller's thread.
		if (userSignUpDto == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
			callback.onError(error);
		} else {
			ResponseGetUserProfile response = new ResponseGetUserProfile();
			response.setUserSignUpDto(userSignUpDto);
			callback.onSuccess(response);
		}
	}

	/**
	 * @see AdxSqliteContentProvider#insert(Uri, ContentValues)
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 when the row is not written, so only an id above zero
		// counts as success; anything else throws SQLException.
		long rowID = db.insert(TABLE_NAME, "", values);
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.PROFILE_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		throw new android.database.SQLException("Failed to add a record into " + uri);
	}

	/**
	 * @see AdxSqliteContentProvider#delete(Uri, String, String[])
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete(TABLE_NAME, where(uri, selection), selectionArgs);
		// Observers are notified even when no row matched and the count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * @see AdxSqliteContentProvider#update(Uri, ContentValues, String, String[])
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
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
		Cursor cursor = sqLiteQueryBuilder.query(db, projection, where(uri, selection), selectionArgs, null, null,
				sortOrder);
		// Registers the cursor on this uri, so notifyChange calls on the same uri, such as those
		// from delete and update, reach its observers.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

	/** The caller's selection; only the table URI is served. */
	private static String where(Uri uri, String selection) {
		// A uri that the matcher does not map to QUERY_CODE_PROFILE is rejected before any SQL
		// runs. The selection passes unchanged, so the uri never narrows the rows.
		if (AdxSqliteContentProvider.uriMatcher.match(uri) != AdxSqliteConstants.QUERY_CODE_PROFILE) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return selection;
	}
}
