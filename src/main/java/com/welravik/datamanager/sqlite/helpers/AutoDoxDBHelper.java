/*
 * Keeps registered email address entries in one SQLite table; each row pairs a server id with an
 * email address, a description and a sync status under an autoincrement local id. The insert,
 * delete, update and query methods take a database and a URI and choose a whole-table or
 * single-row path from AdxSqliteContentProvider's URI matcher. The list methods below reach the
 * data only through the context's ContentResolver at AUTODOX_CONTENT_URI. Reads pass through
 * loadUserAutoDoxList, which builds RegisterEmailAddressListDto objects and reports a null cursor
 * or empty result through onError. The public getters call onSuccess only with a non-empty list,
 * so each read fires exactly one callback.
 */
package com.welravik.datamanager.sqlite.helpers;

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

import com.welravik.datamanager.AdxDataError;
import com.welravik.datamanager.AdxErrorCodeType;
import com.welravik.datamanager.DataManagerConstants;
import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.IAutoDoxHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.RegisterEmailAddressListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoDoxDBHelper implements IAdxDBHelper, IAutoDoxHelper  {
	// begin autodox table
	
	public static final String COL_LOCAL_ID = "localId";
	
	/**
	 * Server-side id, kept separate from localId; deleteRegisterEmailAddressListDto matches rows
	 * on this column.
	 */
	public static final String COL_ID = "id";
	public static final String COL_EMAIL_ADDRESS = "emailAddress";
	public static final String COL_DESC = "description";
	public static final String COL_SYNC_STATUS = "sync_status";
	
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.AUTODOX.toString();

	/**
	 * sync_status is created here, but none of the methods in this class write it.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + 
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
			COL_ID + " INTEGER, " + 
			COL_EMAIL_ADDRESS + " TEXT, " +					
			COL_DESC + " TEXT, " +
			COL_SYNC_STATUS + " TEXT" +
			");";

	private static AutoDoxDBHelper autoDoxDBHelper;
	Context context;
	
	private AutoDoxDBHelper(Context context){
		this.context = context;
	}
	/**
	 * Synchronized lazy singleton: the first caller's context is kept in the static field, and
	 * later contexts are ignored.
	 */
	public static synchronized AutoDoxDBHelper getInstance(Context context) {
		if (autoDoxDBHelper == null) {
			autoDoxDBHelper = new AutoDoxDBHelper(context);
		}
		return autoDoxDBHelper;
	}

	/**********************************************************************************************
	 * 
	 *             : BEGIN IAdxDBHelper
	 **********************************************************************************************/
	@Override
	public Uri insert(Context context, SQLiteDatabase database, Uri uri,
			ContentValues contentvalues) {
		
		/**
	     * all inserts go to the same table
	     */
	    long rowID = database.insert(TABLE_NAME, COL_ID, contentvalues);

	    /**
	     * if record is added successfully
	     */
	    if (rowID > 0) {
	    	// Reached only when insert did not return -1. When ContentValues is empty, naming the
	    	// id column as the null-column hack lets SQLite insert a row whose id is NULL instead
	    	// of failing.
	    	Log.d("rowID", ""+rowID);
	    	// The new local id is appended to the content URI; observers of that row URI are
	    	// notified, and callers parse the id back from it.
	    	Uri uriRet = ContentUris.withAppendedId(AdxSqliteContentProvider.AUTODOX_CONTENT_URI, rowID);
	        context.getContentResolver().notifyChange(uriRet, null);
	        return uriRet;
	    }

	    throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase database, Uri uri, String selection,
			String[] selectionArgs) {
		int count = 0;

	    // Only the two matcher codes below are handled; any other URI throws before a delete or
	    // notification happens.
	    switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
	    /**
	     * delete a list
	     */
	    case 29:
	        count = database.delete(TABLE_NAME, selection, selectionArgs);
	        break;
	    /**
	     * delete a single list item
	     */
	    case 30:
	        // The second path segment is the row's local id, so a URI ending in /12 with selection
	        // id=? deletes where localId = 12 AND (id=?).
	        String idStr = uri.getPathSegments().get(1);
	        count = database.delete(TABLE_NAME, 
	        		COL_LOCAL_ID + " = " + idStr +
	        		(!TextUtils.isEmpty(selection) ? " AND " +
	        		"(" + selection + ")"
	        				: ""), selectionArgs);
	        break;
	    default:
	        throw new IllegalArgumentException("Unknown URI " + uri);
	    }

	    context.getContentResolver().notifyChange(uri, null);
	    return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues contentvalues,
			String selection, String[] selectionArgs) {
		int count = 0;

	    switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
	    case 29:
	    	count = database.update(TABLE_NAME, contentvalues, selection, selectionArgs);
	        break;

		    /**
		     * update a single list item
		     */
		    case 30:
		    	// Combines the local id from path segment 1 with any caller selection by AND, as
		    	// the single-row delete does.
		    	count = database.update(TABLE_NAME, contentvalues, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) +
			        		(!TextUtils.isEmpty(selection) ? " AND " +
			        		"(" + selection + ")"
			        				: ""), selectionArgs);
		    	break;
		    default:
	        throw new IllegalArgumentException("Unknown URI " + uri );
	    }

	    context.getContentResolver().notifyChange(uri, null);
	    return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

		// set the table
		sqLiteQueryBuilder.setTables(TABLE_NAME);
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		/**
	     * get a list
	     */
	    case 29:
	    	sqLiteQueryBuilder.setProjectionMap(AUTODOX_PROJECTION_MAP);
	        break;
	    /**
	     * get a single list item
	     */
	    case 30:
	    	// Restricts the query to one local id; the builder ANDs this with the caller's
	    	// selection.
	    	sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
	    	break;
	        default:
	        	throw new IllegalArgumentException("Unknown URI " + uri );
		}

		Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}
	/**********************************************************************************************
	 * 
	 *             : END IAdxDBHelper
	 **********************************************************************************************/
	/**
	 * ********************************************************************************************
	 * 
	 *          : BEGIN User Auto Dox List
	 **********************************************************************************************/

	private static HashMap<String, String> AUTODOX_PROJECTION_MAP;

	public long insertUserAutoDoxList(RegisterEmailAddressListDto autoDox) {

		Log.d("MTK", "METHOD START : insertUserAutoDoxList");
		ContentValues userProfileValues = new ContentValues();
		// A null dto leaves the values empty, so insert stores a row with id, description and
		// email all NULL through the null-column hack.
		if (autoDox != null) {
			userProfileValues.put(COL_ID, autoDox.getId());					
			userProfileValues.put(COL_DESC, autoDox.getDescription());
			userProfileValues.put(COL_EMAIL_ADDRESS, autoDox.getEmailId());
		}
		// parseId reads the trailing id of the returned row URI, so the result is the new localId,
		// not the server id.
		return ContentUris.parseId(context.getContentResolver().insert(
				AdxSqliteContentProvider.AUTODOX_CONTENT_URI, userProfileValues));
	}
	
	public int deleteRegisterEmailAddressListDto(
			RegisterEmailAddressListDto autoDox) {
		Log.d("MTK", "METHOD START : remove()");
		// Deletes every row that shares the dto's server id and returns how many were removed;
		// autoDox must be non-null.
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.AUTODOX_CONTENT_URI, COL_ID
						+ "=?", new String[] { String.valueOf(autoDox.getId()) });
	}
	
	public void getUserAutoDoxList(IAdxDataManagerCallback dataManagerCallback) {
		Log.d("MTK", "METHOD START : getUserAutoDoxList()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.AUTODOX_CONTENT_URI, null, null, null, null);
		List<RegisterEmailAddressListDto> autoDoxList = loadUserAutoDoxList(cursor,dataManagerCallback);
		// A null cursor or empty result has already raised onError inside loadUserAutoDoxList, so
		// nothing more is sent here.
		if(autoDoxList != null && autoDoxList.size() > 0)
			dataManagerCallback.onSuccess(autoDoxList);
	}

	public void getUserAutoDoxListByEmail(String email,
			IAdxDataManagerCallback dataManagerCallback) {
		Log.d("MTK", "METHOD START : getUserAutoDoxList()");
		// The email is bound as an argument and compared exactly; String.valueOf turns a null
		// email into the text null, which matches only that literal.
		Cursor cursor = 
				context.getContentResolver().query(AdxSqliteContentProvider.AUTODOX_CONTENT_URI, 
						null,COL_EMAIL_ADDRESS +"=?" ,
								new String[] { String.valueOf(email) },null);
		List<RegisterEmailAddressListDto> autoDoxList = loadUserAutoDoxList(cursor,dataManagerCallback);
		if(autoDoxList != null && autoDoxList.size() > 0)
			dataManagerCallback.onSuccess(autoDoxList);
	}

	@Override
	public List<RegisterEmailAddressListDto> loadUserAutoDoxList(Cursor c,
			IAdxDataManagerCallback dataManagerCallback) {

		Log.d("MTK", "METHOD START : loadUserProfile()");
		// A null cursor is a common DB error; the null return tells the caller that the callback
		// has already been notified.
		if (c == null) {
			AdxDataError err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			dataManagerCallback.onError(err);
			return null;
		}

		// Zero rows is reported as NO_CONTENT with the USER_NOT_FOUND message; the cursor is
		// closed on both branches.
		if (c.moveToFirst()) {
			List<RegisterEmailAddressListDto> autoDoxList = new ArrayList<RegisterEmailAddressListDto>();
			do {
				RegisterEmailAddressListDto autoDox = new RegisterEmailAddressListDto();
				// The id is read as text and parsed; a null id column is skipped and the id left unset.
				if (!c.isNull(c.getColumnIndex(COL_ID)))
					autoDox.setId(Long.valueOf(c.getString(c.getColumnIndex(COL_ID))));					
				// Description and email are read as text and are null for an entry that was
				// inserted from a null dto.
				autoDox.setDescription(c.getString(c.getColumnIndex(COL_DESC)));
				autoDox.setEmailId(c.getString(c.getColumnIndex(COL_EMAIL_ADDRESS)));
				
				autoDoxList.add(autoDox);
				
			} while (c.moveToNext());
			c.close();
			return autoDoxList;
		} else {
			c.close();
			AdxDataError err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
			dataManagerCallback.onError(err);
			return null;
		}
	}

	public int removeAllUserAutoDoxList(Context context) {
		Log.d("MTK", "METHOD START : removeAllUserAutoDoxList()");
		// A null selection removes every row; this uses the context argument rather than the
		// field.
		int returnVal =
				context.getContentResolver().delete(
						AdxSqliteContentProvider.AUTODOX_CONTENT_URI, null, null);
		return returnVal;
	}
	
	/**********************************************************************************************
	 * 
	 *           END  : User Auto Dox List
	 **********************************************************************************************/
}
