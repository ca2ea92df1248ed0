/*
 * Keeps one table of login and security data on the device and checks credentials against it.
 * Application code calls insertLoginData, getLoginData, removeLoginData and login, which go
 * through the ContentResolver with the login content URI. The insert, query, update and delete
 * overrides run the matching SQL on the SQLiteDatabase handed to them, and build or match the
 * login URIs. login reads the first stored row through getLoginData and reports the outcome to a
 * callback instead of returning it. One shared instance is kept by getInstance, holding the
 * Context from its first call.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.ContentResolver;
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

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.ILoginHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxDBSyncStatus;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.RequestAuthLogin;

import java.util.HashMap;

/************************************************************************************
 * LoginDBHelper.java
 * 
 * This class will perform CRUD operations related to login and security 
 * information and have an interface for WelraVik application components to save, 
 * authenticate and query the database for the relevant information. 
 */

public class LoginDBHelper implements ILoginHelper, IAdxDBHelper {

	/* Unique class instance field */
	private static LoginDBHelper loginDBHelper = null;
	/**
	 * Context captured by the first getInstance call; getLoginData uses it, while the other public
	 * methods use the Context passed to them.
	 */
	Context context = null;

	
	/**
	 * This method will instantiate the class object
	 * @param context
	 */
	private LoginDBHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Lazily builds the single shared instance; synchronized so two threads calling at once cannot
	 * each create one. A Context passed on any later call is ignored.
	 */
	public synchronized static LoginDBHelper getInstance(Context context){
		if(loginDBHelper == null) {
			loginDBHelper = new LoginDBHelper(context);
		}
		return loginDBHelper;
	}
	
	
	// Constants related to the application database, table, column descriptors 
	// and the DDL
	// ------------------------------------------------------------------------
	private static final String 
		TABLE_NAME = AdxSqliteConstants.TableName.LOGIN.toString(),
		
		COL_LOCAL_ID = "localId",
		COL_AUTHENTICATION_TOKEN = "authenticationToken",
		COL_APPLICATION_SECURITY_NUMBER = "applicationSecurityNumber",
		COL_TWO_FACTOR = "twoFactor",
		COL_IS_PAID = "isPaid",
		COL_REMOTE_IP_ADDRESS = "remoteIpAddress",
		COL_USERNAME = "userName",
		COL_EMAIL_ADDRESS = "emailAddress",
		COL_PASSWORD = "password",
		COL_API_KEY = "appKey",
		COL_SYNC_STATUS = "sync_status";
	
	/**
	 * DDL for the login table; localId is AUTOINCREMENT, so SQLite never hands out an id lower
	 * than one already used. twoFactor and isPaid are INTEGER columns that getLoginData reads back
	 * with 1 meaning true.
	 */
	public static final String
		CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
					   COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					   COL_AUTHENTICATION_TOKEN + " TEXT, " +
					   COL_APPLICATION_SECURITY_NUMBER + " INTEGER, " +
					   COL_TWO_FACTOR + " INTEGER, " +
					   COL_IS_PAID + " INTEGER, " +
					   COL_REMOTE_IP_ADDRESS + " TEXT, " +
					   COL_USERNAME + " TEXT, " +
					   COL_EMAIL_ADDRESS + " TEXT, " +
					   COL_PASSWORD + " TEXT, " +
					   COL_API_KEY + " TEXT, " +
					   COL_SYNC_STATUS + " TEXT" +
					   ");";

	/**
	 * Projection map applied to queries on the whole login table.
	 */
	private static HashMap<String, String> LOGIN_PROJECTION_MAP;
	
      
    
    /**
     * This method will insert the login and security related user data
     * into the database table created to store it.
     * Returns the unique row identifier assigned to the record, or 0 when
     * no data is given.
     */
    public long insertLoginData(Context context, LoginAuthBO loginAuthBO){
        Log.d("MTK", "METHOD START : insertLoginData()");
        // Stays 0 when loginAuthBO is null, so a caller can tell that nothing was stored.
        long loginDataId = 0;
        if(loginAuthBO != null) {
            ContentValues loginDataValues = new ContentValues();
            loginDataValues.put(COL_AUTHENTICATION_TOKEN, loginAuthBO.getAuthenticationToken());
            loginDataValues.put(COL_APPLICATION_SECURITY_NUMBER, loginAuthBO.getApplicationSecurityNumber());
            // Boolean values are bound by SQLite as 1 or 0, which is what the == 1 test in
            // getLoginData expects.
            loginDataValues.put(COL_TWO_FACTOR, loginAuthBO.isTwoFactor());
            loginDataValues.put(COL_IS_PAID, loginAuthBO.isPaid());
            loginDataValues.put(COL_REMOTE_IP_ADDRESS, loginAuthBO.getRemoteIpAddress());
            loginDataValues.put(COL_USERNAME, loginAuthBO.getUserName());
        	System.out.println("COL_USERNAME inserted::::::" + loginAuthBO.getUserName());
            loginDataValues.put(COL_EMAIL_ADDRESS, loginAuthBO.getEmailAddress());
        	System.out.println("emailAddress inserted::::::" + loginAuthBO.getEmailAddress());

            loginDataValues.put(COL_PASSWORD, loginAuthBO.getPassword());
            loginDataValues.put(COL_API_KEY, loginAuthBO.getAppKey());
            // Every row written here starts out marked as pending sync.
            loginDataValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
            
            // The URI produced by the insert override ends in the new row id, and that override
            // throws SQLException instead of returning when no row is added. parseId reads the
            // last path segment, so a returned URI ending in 5 yields 5.
            Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.LOGIN_CONTENT_URI, loginDataValues);
            
            loginDataId = ContentUris.parseId(uri);
        }
        return loginDataId;
    }
    
    
    /**
     * This method will retrieve the security and login data for an application 
     * user from the database and create the appropriate business object.
     * @return
     */
    public LoginAuthBO getLoginData() {
    	Log.d("MTK", "METHOD START : getLoginData()");
    	LoginAuthBO loginAuthBO = null;
    	Cursor cursor = null;    	
    	ContentResolver contentResolver = context.getContentResolver();
    	
    	// No selection or sort order is given, so all rows come back. Only the first row is read,
    	// so with several stored rows the rest are ignored.
    	cursor = contentResolver.query(AdxSqliteContentProvider.LOGIN_CONTENT_URI, null, null, null, null);
    	   	
    	// With an empty table this is false and the method returns null, which login reports as
    	// missing login data.
    	if (cursor.moveToFirst()) {
    		loginAuthBO = new LoginAuthBO();
    		loginAuthBO.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
    		loginAuthBO.setAuthenticationToken(cursor.getString(cursor.getColumnIndex(COL_AUTHENTICATION_TOKEN)));
    		loginAuthBO.setApplicationSecurityNumber(cursor.getInt(cursor.getColumnIndex(COL_APPLICATION_SECURITY_NUMBER)));
       		// Only a stored 1 maps to true; 0 or any other value maps to false.
       		loginAuthBO.setTwoFactor(cursor.getInt(cursor.getColumnIndex(COL_TWO_FACTOR)) == 1? true : false);
    		loginAuthBO.setPaid(cursor.getInt(cursor.getColumnIndex(COL_IS_PAID)) == 1? true : false);
    		loginAuthBO.setRemoteIpAddress(cursor.getString(cursor.getColumnIndex(COL_REMOTE_IP_ADDRESS)));    		
        	loginAuthBO.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
        	loginAuthBO.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
    		loginAuthBO.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
    		loginAuthBO.setAppKey(cursor.getString(cursor.getColumnIndex(COL_API_KEY)));
    		loginAuthBO.setSync_status(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
    	}
    	// The cursor is closed whether or not a row was found, before the result is returned.
    	cursor.close();
    	return loginAuthBO;
    }
    
    /**
     * Deletes every login row, because the selection is null, and returns how many were removed;
     * afterwards getLoginData returns null.
     */
    public int removeLoginData(Context context) {
    	Log.d("MTK", "METHOD START : removeLoginData()");
    	
    	int queryResult = 0;
    	
    	queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.LOGIN_CONTENT_URI, null, null);
    	
    	return queryResult;
    }
    

	// METHOD OVERRIDES ======================================================
	
	/**
	 * This method will authenticate user credentials against the security data 
	 * stored using the method insertLoginData within this class. 
	 */
	@Override
	public void login(Context context, RequestAuthLogin requestAuthLogin, 
			IAdxDataManagerCallback dataManagerCallback) {
		Log.d("MTK", "METHOD START : login()");
		
		LoginAuthBO loginAuthBO = null;
		// The stored row is the only reference the credentials are checked against.
		loginAuthBO = getLoginData();
		
		if(loginAuthBO != null) {
			// Success needs three matches: the app key, the password, and the submitted user name
			// equal to either the stored user name or the stored email address. With stored
			// userName u1 and emailAddress e1, a submitted userName of e1 passes the middle test.
			if(loginAuthBO.getAppKey().equals(requestAuthLogin.getAuthCommand().getAppKey())
					&& (loginAuthBO.getUserName().equals(requestAuthLogin
							.getAuthCommand().getUserName()) 
							|| loginAuthBO.getEmailAddress().equals(requestAuthLogin
									.getAuthCommand().getUserName())
							)
					&& loginAuthBO.getPassword().equals(requestAuthLogin.getAuthCommand().getPassword())) {
				
				// The application-wide paid flag is set only on success, and before onSuccess, so
				// the callback already sees the updated value.
				TouchDoxApplication.setPaid(loginAuthBO.isPaid());				
				dataManagerCallback.onSuccess(loginAuthBO);
			} else {
				// Any mismatch reports UNAUTHORIZED with a localized message that does not say
				// which field failed.
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE);
				error.setErrorMessage(context.getString(R.string.err_msg_username_or_password_not_recognized));
				dataManagerCallback.onError(error);
			}
		} else {
			// No stored row gives a NO_CONTENT_IN_DB error instead of an authorization error.
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.LOGIN_DATA_NOT_FOUND);
			dataManagerCallback.onError(error);
		}
	}


	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so rowID
		// > 0 means a row was written.
		long rowID = db.insert(TABLE_NAME, "", values);
        /**
         * If record is added successfully
         */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOGIN_CONTENT_URI, rowID);
            // Observers are told about the URI of the new row, not the table URI.
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // The message carries the URI that was requested, not one with an id appended.
        throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
        // Code 15 deletes over the whole table using only the caller's selection. Code 16 takes
        // the row id from the second path segment and ANDs it with any selection: id 7 with
        // selection sync_status=? gives localId = 7 AND (sync_status=?).
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 15:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 16:
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Any other match code is rejected before anything is deleted.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, 
			String[] selectionArgs) {
		int count = 0;

        // Uses the same routing as delete: code 15 updates rows matching the selection, and code
        // 16 limits the update to the id in the second path segment, ANDed with any selection.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 15:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case 16:
                count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Any other match code is rejected before the update runs.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row changed.
        context.getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME);

        // Code 15 applies the table-wide projection map. Code 16 adds a WHERE on localId from the
        // second path segment, which the query builder ANDs with the caller's selection.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 15:
                queryBuilder.setProjectionMap(LOGIN_PROJECTION_MAP);
                break;
            case 16:
                queryBuilder.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The projection, selection, arguments and sort order pass through unchanged, with no
        // grouping or having clause.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder);
        // register to watch a content URI for changes
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
	}

}
