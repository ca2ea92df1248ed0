/*
 * Keeps the objects associated with each alert in one SQLite table; each row holds an alert id, an
 * object id, an object name and a sync status under an autoincrement local id. The insert, delete,
 * update and query methods take a database and a URI, choose a whole-table or single-row path from
 * AdxSqliteContentProvider's URI matcher, and notify the resolver after each write. The
 * convenience methods below never touch a database directly and instead go through the context's
 * ContentResolver at ASSOCIATE_OBJECT_CONTENT_URI. The two read methods hand the rows to a
 * callback as ReminderAssociateObj objects or report an error.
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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.ReminderAssociateObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssociateObjDBHelper implements IAdxDBHelper  {
	// begin associate object table
		public static final String COL_LOCAL_ID = "localId";
		public static final String COL_ALERT_ID = "alert_id";
		public static final String COL_OBJECT_ID = "object_id";
		public static final String COL_OBJECT_NAME = "object_name";
		public static final String COL_SYNC_STATUS = "sync_status";
		/**
		 * Built from the same TableName enum value that AdxSqliteDataManager.setDirty and isDirty
		 * take, so this string is also the table's dirty-flag key.
		 */
		private static final String TABLE_NAME = AdxSqliteConstants.TableName.ASSOCIATE_OBJECT.toString();
		
		/**
		 * The methods in this class write alert_id, object_id and object_name only; sync_status
		 * stays NULL unless a caller supplies it in its own values.
		 */
		public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + 
				COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				COL_ALERT_ID + " INTEGER, " + 
				COL_OBJECT_ID + " INTEGER, " +
				COL_OBJECT_NAME + " TEXT, " + 
				COL_SYNC_STATUS + " TEXT" +
				");";

		private static AssociateObjDBHelper associateObjDBHelper;
		Context context;
		
		private AssociateObjDBHelper(Context context){
			this.context = context;
		}
		/**
		 * Synchronized so two threads asking at once still get a single instance; the first
		 * caller's context is kept and later contexts are ignored.
		 */
		public static synchronized AssociateObjDBHelper getInstance(Context context) {
			if (associateObjDBHelper == null) {
				associateObjDBHelper = new AssociateObjDBHelper(context);
			}
			return associateObjDBHelper;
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
		    long rowID = database.insert(TABLE_NAME, "", contentvalues);

		    /**
		     * if record is added successfully
		     */
		    if (rowID > 0) {
		    	// SQLiteDatabase.insert returns -1 on failure, so only a real row id reaches here.
		    	// It is appended to the content URI, so row 7 gives a URI ending in /7, which is
		    	// what insertObject parses back; observers of that row URI are then notified.
		    	Uri uriRet = ContentUris.withAppendedId(AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, rowID);
		        context.getContentResolver().notifyChange(uriRet, null);
		        return uriRet;
		    }

		    throw new SQLException("Failed to add a record into " + uri);
		}

		@Override
		public int delete(Context context, SQLiteDatabase database, Uri uri, String selection,
				String[] selectionArgs) {
			int count = 0;

		    // Only the two matcher codes handled below are accepted; any other URI throws before
		    // anything is deleted or notified.
		    switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		    /**
		     * delete a list
		     */
		    case 117:
		        count = database.delete(TABLE_NAME, selection, selectionArgs);
		        break;
		    /**
		     * delete a single list item
		     */
		    case 118:
		        // The second path segment is the row's local id, so a URI ending in /5 deletes
		        // where localId = 5.
		        String idStr = uri.getPathSegments().get(1);
		        // A caller's selection is ANDed in parentheses, so object_id=? becomes localId = 5
		        // AND (object_id=?), and an OR inside the selection cannot widen the match.
		        count = database.delete(TABLE_NAME, 
		        		COL_LOCAL_ID + " = " + idStr +
		        		(!TextUtils.isEmpty(selection) ? " AND " +
		        		"(" + selection + ")"
		        				: ""), selectionArgs);
		        break;
		    default:
		        throw new IllegalArgumentException("Unknown URI " + uri);
		    }

		    // Observers of the request URI are notified even when count is 0.
		    context.getContentResolver().notifyChange(uri, null);
		    return count;
		}

		@Override
		public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues contentvalues,
				String selection, String[] selectionArgs) {
			int count = 0;

		    switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		    case 117:
		    	count = database.update(TABLE_NAME, contentvalues, selection, selectionArgs);
		        break;

			    /**
			     * update a single list item
			     */
			    case 118:
			    	// Follows the same rule as the single-row delete: the id from path segment 1
			    	// is combined with any caller selection by AND.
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
		    case 117:
		    	sqLiteQueryBuilder.setProjectionMap(TAG_PROJECTION_MAP);
		        break;
		    /**
		     * get a single list item
		     */
		    case 118:
		    	// The builder ANDs this id restriction with the caller's selection when it builds
		    	// the statement.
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
		 *             : BEGIN Associate Object
		 **********************************************************************************************/
		private static HashMap<String, String> TAG_PROJECTION_MAP;

		/**
		 * Insert new associate object to Local SQLite table
		 * 
		 * @param alertId : ID of the alert
		 * @param objectId : ID of the associated object
		 * @param objectName : name of the associated object
		 * @return local row ID of the inserted record
		 */
		public long insertObject(long alertId, long objectId, String objectName) {
			Log.d("MTK", "METHOD START : insertTag()");
			ContentValues values = new ContentValues();
			values.put(COL_ALERT_ID, alertId);
			values.put(COL_OBJECT_ID, objectId);
			values.put(COL_OBJECT_NAME, objectName);
			// ContentUris.parseId reads the last path segment of the returned row URI, so a URI
			// ending in /7 yields 7.
			return ContentUris.parseId(context.getContentResolver().insert(
					AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, values));
		}
		
		// update associate object, matching rows whose alert_id equals alertId
		public long updateTag(long alertId, long tagId, String objectName) {
			Log.d("MTK", "METHOD START : insertTag()");
			ContentValues values = new ContentValues();
			values.put(COL_ALERT_ID, alertId);
			values.put(COL_OBJECT_ID, tagId);
			values.put(COL_OBJECT_NAME, objectName);
			// tagId is stored as object_id and rows are matched on alert_id alone. Every row of
			// that alert therefore receives the same object id and name, so an alert with three
			// objects ends with three identical rows. Returns the updated row count.
			return context.getContentResolver().update(
					AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, values,COL_ALERT_ID + "=?",
					 new String[] { String.valueOf(alertId)});
		}
		
		public void removeObject(long alertId, long tabId){
			// Both ids are written as quoted text, and SQLite applies each column's integer
			// affinity to the literal, so '5' still matches a stored 5; the deleted count is
			// discarded.
			context.getContentResolver().delete(
					AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI,
					COL_ALERT_ID + "='"+alertId+"'" + " AND "+ COL_OBJECT_ID + "='"+tabId+"'", null);
		}

		/**
		 * Clear data of associate object table
		 * 
		 * @param context
		 * @return number of deleted rows
		 */
		public int removeAllTags(Context context) {
			Log.d("MTK", "METHOD START : removeAllTags()");
			// A null selection deletes every row in the table, and the resolver returns the count;
			// this uses the context argument, not the field.
			int returnVal =
					context.getContentResolver().delete(
							AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, null, null);
			return returnVal;
		}

		/**
		 * Get all associate objects by alert ID
		 * 
		 * @param containerId : ID of the alert
		 * @param dataManagerCallback
		 */
		public void getTagsByDocumentId(long containerId,
				IAdxDataManagerCallback dataManagerCallback) {
			Log.d("MTK", "METHOD START : getTagsByDocumentId()");
			// Filters on alert_id exactly as getAssociateObjectByAlertId does, so both methods
			// return the same rows for the same number.
			String filterCondition = COL_ALERT_ID + "=" + containerId;
			Cursor c =
					context.getContentResolver().query(AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, null,
							filterCondition, null, null);
			_getObjectByAlertId(c, dataManagerCallback);
		}

		/**
		 * Get all associate objects by alert ID
		 * 
		 * @param alertId
		 * @param dataManagerCallback
		 */
		public void getAssociateObjectByAlertId(long alertId,
				IAdxDataManagerCallback dataManagerCallback) {
			Log.d("MTK", "METHOD START : getTagsByContainerId()");
			String filterCondition = COL_ALERT_ID + "=" + alertId;
			Cursor c =
					context.getContentResolver().query(AdxSqliteContentProvider.ASSOCIATE_OBJECT_CONTENT_URI, null,
							filterCondition, null, null);
			_getObjectByAlertId(c, dataManagerCallback);
		}

		/**
		 * Load all associate objects from the cursor and pass them to the callback
		 * 
		 * @param c
		 * @param dataManagerCallback
		 */
		private void _getObjectByAlertId(Cursor c, IAdxDataManagerCallback dataManagerCallback) {
			// A null cursor from the resolver is reported as a common DB error, and no list is
			// delivered.
			if (c == null) {
				AdxDataError err = new AdxDataError();
				err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
				err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
				dataManagerCallback.onError(err);
				return;
			}

			// An empty result goes to onError with the no-content code rather than arriving as an
			// empty list, so onSuccess always receives at least one item.
			if (c.moveToFirst()) {
				List<Object> list = new ArrayList<Object>();
				do {
					ReminderAssociateObj obj = new ReminderAssociateObj();
					// Only the name and object id are copied; the alert id, local id and sync
					// status are not read from the cursor.
					obj.setObjectName(c.getString(c.getColumnIndex(COL_OBJECT_NAME)));
					obj.setObjectId(c.getLong(c.getColumnIndex(COL_OBJECT_ID)));
				
					list.add(obj); 
				} while (c.moveToNext());
				c.close();
				dataManagerCallback.onSuccess(list);
			} else {
				c.close();
				AdxDataError err = new AdxDataError();
				err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
				err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
				dataManagerCallback.onError(err);
			}
		}
		/**********************************************************************************************
		 *           END  : Associate Object Table
		 **********************************************************************************************/

}
