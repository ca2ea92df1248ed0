/*
 * Stores one saved login record in a local SQLite table and checks offline credentials against it.
 * The insert, delete, update and query methods take an open database from the content provider and
 * work on the table directly. Each picks whole-table or single-row handling from the URI match
 * code and notifies observers of the changed URI. insertLoginData, getLoginData and
 * removeLoginData go through the ContentResolver with the login content URI instead of a database
 * handle. login and businessLogin read the first stored row and compare it with the request, then
 * report the outcome through the callback.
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
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.ILoginHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxDBSyncStatus;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.welravik.R;

import java.util.HashMap;

public class LoginDBHelper implements ILoginHelper,IAdxDBHelper{

	/**
	 * Context kept from the first getInstance call; getLoginData uses it, while the other helpers
	 * use the Context passed to them.
	 */
	Context context;
	/**
	 * Handed to the query builder only for whole-table queries; single-row queries do not use it.
	 */
	private static HashMap<String,String>LOGIN_PROJECTION_MAP;
	private static LoginDBHelper loginDBHelper;
	
	
	/*TABLE & COLOUMN_NAME*/
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.LOGIN.toString();
	private static final String COL_LOCAL_ID = "localId";
	private static final String COL_AUTHENTICATION_TOKEN="authenticationToken";
	private static final String COL_APPLICATION_SECURITY_NUMBER="applicationSecurityNumber";
	private static final String COL_LOGIN_PIN_CODE="loginPinCode";
	private static final String COL_TWO_FACTOR="twoFactor";
	private static final String COL_IS_PAID="isPaid";
	private static final String COL_IS_PLAN_DOWNGRADE="planDownGradeStatus";
	private static final String COL_REMOTE_IP_ADDRESS="remoteIpAddress";
	private static final String COL_USERNAME="userName";
	private static final String COL_EMAIL_ADDRESS="emailAddress";
	private static final String COL_PASSWORD="password";
	private static final String COL_API_KEY = "appKey";
	private static final String COL_SYNC_STATUS = "sync_status";
	private LoginDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Lazily creates the one shared instance; synchronized so two threads cannot both create it. A
	 * Context passed on any later call is ignored, and only the first one is kept.
	 */
	public static synchronized LoginDBHelper getInstance(Context context){
		if(loginDBHelper == null){
			loginDBHelper = new LoginDBHelper(context);
		}
		return loginDBHelper;
	}
	
	/**
	 * localId autoincrements, so each insert gets a new positive row id. The three flags are
	 * INTEGER columns that getLoginData reads back as true only for 1.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+" ("+COL_LOCAL_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
											COL_AUTHENTICATION_TOKEN+" TEXT, "+COL_APPLICATION_SECURITY_NUMBER+" INTEGER, "+
											COL_LOGIN_PIN_CODE+" TEXT, "+COL_TWO_FACTOR+" INTEGER, "+COL_IS_PAID+" INTEGER, "+COL_IS_PLAN_DOWNGRADE+" INTEGER, "+
											COL_REMOTE_IP_ADDRESS+" TEXT, "+COL_USERNAME+" TEXT, "+COL_EMAIL_ADDRESS+" TEXT, "+
											COL_PASSWORD+" TEXT, " +COL_API_KEY+" TEXT, "+COL_SYNC_STATUS+" TEXT"+
											");";
	
	@Override
	public Uri insert(Context context,SQLiteDatabase loginDb, Uri uri, ContentValues initialValues) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long row = loginDb.insert(TABLE_NAME, "", initialValues);
		if(row > 0){
			// The row URI is built from the login content URI, not the incoming uri; for example,
			// row 3 gives LOGIN_CONTENT_URI/3, and observers of that row are notified.
			Uri rowUri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOGIN_CONTENT_URI, row);
			context.getContentResolver().notifyChange(rowUri, null);
			return rowUri;

		}else{

			// Any non-positive row id is treated as failure and is raised as SQLException to the
			// caller.
			throw new SQLException("Failed to add a record into "+uri);
		}
	}

	@Override
	public int delete(Context context,SQLiteDatabase loginDb, Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;
		// The whole-table code deletes by the caller's selection alone. The id code takes path
		// segment 1 as the local id and ANDs any extra selection in parentheses; for example, id 5
		// with selection "userName=?" gives "localId = 5 AND (userName=?)".
		switch(AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_LOGIN:
			count = loginDb.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_LOGIN_ID:
			String id = uri.getPathSegments().get(1);
			count = loginDb.delete(TABLE_NAME, COL_LOCAL_ID+" = "+id+(!TextUtils.isEmpty(selection)? " AND ("+selection +')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		// Observers are notified even when no row matched and count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context,SQLiteDatabase loginDb, Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {
		int count = 0;
		// Matches the URI the same way as delete, with the same id-plus-selection rule for the
		// single-row code.
		switch(AdxSqliteContentProvider.uriMatcher.match(uri)){
		case AdxSqliteConstants.QUERY_CODE_LOGIN:
			count=loginDb.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_LOGIN_ID:
			count=loginDb.update(TABLE_NAME, values, COL_LOCAL_ID+" = "+uri.getPathSegments().get(1)+(!TextUtils.isEmpty(selection)? " AND ("+selection +')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	@Override
	public Cursor query(Context context,SQLiteDatabase loginDb, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder= new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME); 
		// The whole-table code applies the projection map. The id code instead adds
		// localId=<segment 1> to the WHERE clause, which the builder combines with the caller's
		// selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_LOGIN:
			sqLiteQueryBuilder.setProjectionMap(LOGIN_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_LOGIN_ID:
			sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID+"="+uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI "+uri);
		}
		Cursor c = sqLiteQueryBuilder.query(loginDb, projection, selection, selectionArgs, null, null, sortOrder);
		// Registering the URI lets the cursor learn of later notifyChange calls that cover this
		// URI, such as those made by insert, update and delete.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}
	
	/**
	 * Returns 0 without writing anything when loginAuthBO is null. Otherwise it inserts one row
	 * marked PENDING_SYNC and returns the id parsed from the URI that the insert returned; for
	 * example, LOGIN_CONTENT_URI/5 yields 5.
	 */
	public long insertLoginData(Context context, LoginAuthBO loginAuthBO) {
	    Log.d("MTK", "METHOD START : insertLoginData()");
	    long rowId = 0;
	    if (loginAuthBO != null) {
	        ContentValues initialValues = new ContentValues();
	        initialValues.put(COL_AUTHENTICATION_TOKEN, loginAuthBO.getAuthenticationToken());
	        initialValues.put(COL_APPLICATION_SECURITY_NUMBER, loginAuthBO.getApplicationSecurityNumber());
	        // The flags are put as Boolean values, which SQLite stores as 1 or 0, matching the ==
	        // 1 test in getLoginData.
	        initialValues.put(COL_TWO_FACTOR, loginAuthBO.isTwoFactor());
	        initialValues.put(COL_IS_PAID, loginAuthBO.isPaid());
	        initialValues.put(COL_IS_PLAN_DOWNGRADE, loginAuthBO.isPlanDownGradeStatus());
	        initialValues.put(COL_REMOTE_IP_ADDRESS, loginAuthBO.getRemoteIpAddress());
	        initialValues.put(COL_USERNAME, loginAuthBO.getUserName()); 
	        System.out.println("COL_USERNAME inserted::::::"+loginAuthBO.getUserName());
	        initialValues.put(COL_EMAIL_ADDRESS, loginAuthBO.getEmailAddress());
	        System.out.println("emailAddress inserted::::::"+loginAuthBO.getEmailAddress());
	        initialValues.put(COL_PASSWORD, loginAuthBO.getPassword());
	        initialValues.put(COL_API_KEY, loginAuthBO.getAppKey());
	        initialValues.put(COL_LOGIN_PIN_CODE, loginAuthBO.getPinCode());
	        // Every newly inserted login starts as pending sync.
	        initialValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
	        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.LOGIN_CONTENT_URI, initialValues);
	        rowId = ContentUris.parseId(uri);
	    }
	    return rowId;

	}
	
	//Retrieve User Login Information
		public  LoginAuthBO getLoginData() {
		    // Reads only the first row of an unsorted whole-table query and returns null when the
		    // table is empty. If several rows exist, no ORDER BY is given, so which row comes
		    // first is not fixed.
		    Log.d("MTK", "METHOD START : getLoginData()");
		    LoginAuthBO loginAuthBO = null;
		    Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOGIN_CONTENT_URI, null, null, null, null);
		    if (cursor.moveToFirst()) {
		        loginAuthBO = new LoginAuthBO();
		        loginAuthBO.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
		        loginAuthBO.setAuthenticationToken(cursor.getString(cursor.getColumnIndex(COL_AUTHENTICATION_TOKEN)));
		        loginAuthBO.setApplicationSecurityNumber(cursor.getInt(cursor.getColumnIndex(COL_APPLICATION_SECURITY_NUMBER)));
		        // A flag is true only when the stored value is exactly 1; a NULL column reads as 0
		        // and so as false.
		        loginAuthBO.setTwoFactor(cursor.getInt(cursor.getColumnIndex(COL_TWO_FACTOR)) == 1 ? true : false);
		        loginAuthBO.setPaid(cursor.getInt(cursor.getColumnIndex(COL_IS_PAID)) == 1 ? true : false);
		        loginAuthBO.setPlanDownGradeStatus(cursor.getInt(cursor.getColumnIndex(COL_IS_PLAN_DOWNGRADE)) == 1 ? true : false);
		        loginAuthBO.setRemoteIpAddress(cursor.getString(cursor.getColumnIndex(COL_REMOTE_IP_ADDRESS)));
		        loginAuthBO.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
		        loginAuthBO.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
		        loginAuthBO.setPinCode(cursor.getString(cursor.getColumnIndex(COL_LOGIN_PIN_CODE)));
		        loginAuthBO.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
		        loginAuthBO.setAppKey(cursor.getString(cursor.getColumnIndex(COL_API_KEY)));
		        loginAuthBO.setSync_status(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
		        cursor.close();
		    }
		    return loginAuthBO;
		}
	
	/**
	 * Remove login information of user
	 */
	public int removeLoginData(Context context) {
	    Log.d("MTK", "METHOD START : removeLoginData()");
	    // Deletes every login row through the whole-table URI with no selection, and returns the
	    // row count reported by the provider.
	    return context.getContentResolver().delete(AdxSqliteContentProvider.LOGIN_CONTENT_URI, null, null);
	}

	@Override
	public void login(Context context, RequestAuthLogin request,IAdxDataManagerCallback callback) {
	    Log.d("MTK", "METHOD START : login()");
	    // This is an offline check against the stored record. The app key must match, the
	    // request's userName must equal either the stored user name or the stored email address,
	    // and the password must match. All comparisons are exact String.equals, so they are
	    // case-sensitive.
	    LoginAuthBO loginAuthBO = getLoginData();
	    if (loginAuthBO != null) {
	        if (loginAuthBO.getAppKey()
	            .equals(request.getAuthCommand()
	                .getAppKey())
	                && (loginAuthBO.getUserName()
	                    .equals(request.getAuthCommand()
	                        .getUserName()) || loginAuthBO.getEmailAddress()
	                    .equals(request.getAuthCommand()
	                        .getUserName()))
	                        && loginAuthBO.getPassword()
	                        .equals(request.getAuthCommand()
	                            .getPassword())) {
	            // On a match, the stored paid flag is pushed into application-wide state before
	            // the callback receives the stored record.
	            TouchDoxApplication.setPaid(loginAuthBO.isPaid());
	            callback.onSuccess(loginAuthBO);
	        } else { // Invalid Credentials
	            // A stored record that does not match the request yields UNAUTHORIZED with a
	            // localized message.
	            AdxDataError data = new AdxDataError();
	            data.setErrorCode(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE);
	            data.setErrorMessage(context.getString(R.string.err_msg_username_or_password_not_recognized));
	            callback.onError(data);
	        }
	    } else {
	        // No stored login at all is reported as NO_CONTENT_IN_DB, so callers can tell it apart
	        // from a credential mismatch.
	        AdxDataError data = new AdxDataError();
	        data.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	        data.setErrorMessage(DataManagerConstants.LOGIN_DATA_NOT_FOUND);
	        callback.onError(data);
	    }
	}

	public void newLogin(Context context, RequestAuthLogin request,
			IAdxDataManagerCallback callback) {
		
	}

	public void businessNewLogin(Context context, RequestAuthLogin request,
			IAdxDataManagerCallback callback) {
		
	}
	
	public void businessLogin(Context context, RequestAuthLogin request,
			IAdxDataManagerCallback callback) {
			Log.d("MTK", "METHOD START : login()");
	    // Applies the same stored-record checks and callbacks as login.
	    LoginAuthBO loginAuthBO = getLoginData();
	    if (loginAuthBO != null) {
	        if (loginAuthBO.getAppKey()
	            .equals(request.getAuthCommand()
	                .getAppKey())
	                && (loginAuthBO.getUserName()
	                    .equals(request.getAuthCommand()
	                        .getUserName()) || loginAuthBO.getEmailAddress()
	                    .equals(request.getAuthCommand()
	                        .getUserName()))
	                        && loginAuthBO.getPassword()
	                        .equals(request.getAuthCommand()
	                            .getPassword())) {
	            TouchDoxApplication.setPaid(loginAuthBO.isPaid());
	            callback.onSuccess(loginAuthBO);
	        } else { // Invalid Credentials
	            AdxDataError data = new AdxDataError();
	            data.setErrorCode(AdxErrorCodeType.UNAUTHORIZED_ERROR_CODE);
	            data.setErrorMessage(context.getString(R.string.err_msg_username_or_password_not_recognized));
	            callback.onError(data);
	        }
	    } else {
	        AdxDataError data = new AdxDataError();
	        data.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	        data.setErrorMessage(DataManagerConstants.LOGIN_DATA_NOT_FOUND);
	        callback.onError(data);
	    }
		
	}

}
