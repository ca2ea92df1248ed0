/*
 * Stores action messages in one table and returns them grouped by action code. insertMessage,
 * getMessageByActionCode and removeAllMessages go through the ContentResolver with the message
 * content URI. The insert, query, update and delete overrides run the SQL on the SQLiteDatabase
 * handed to them. getMessageByActionCode collects the text of every matching row into a single
 * Message and passes it to a callback. One shared instance is kept by getInstance, holding the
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

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IMessageHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/************************************************************************************
 * MessageDBHelper.java
 * 
 * This is a SQLite database helper class that performs the message table
 * operations and uses the content provider to access the database.
 */


public class MessageDBHelper implements IAdxDBHelper, IMessageHelper {
    /* Unique class instance field */
    private static MessageDBHelper messageDBHelper = null;
    /**
     * Context from the first getInstance call; insertMessage and getMessageByActionCode use it,
     * while removeAllMessages uses its argument.
     */
    Context context = null;

    /**
     * This method will instantiate the class object
     * @param context
     */
    private MessageDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily builds the single shared instance under a class lock. Any Context passed after the
     * first call is ignored.
     */
    public synchronized static MessageDBHelper getInstance(Context context){
        if(messageDBHelper == null) {
            messageDBHelper = new MessageDBHelper(context);
        }
        return messageDBHelper;
    }

    // Constants related to the application database, table, column descriptors
    // and the DDL
    // ------------------------------------------------------------------------
    private static final String
            TABLE_NAME = AdxSqliteConstants.TableName.MESSAGE.toString(),

            COL_LOCAL_ID = "localId",
            COL_ACTION_CODE = "actionCode",
            COL_ACTION_TYPE = "actionType",
            COL_ACTION_DATE = "actionDate",
            COL_MESSAGE = "message",
            COL_SYNC_STATUS = "sync_status";

    /**
     * DDL for the message table; actionDate is held as TEXT, so the caller decides its format.
     */
    public static final String
            CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
                    COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    COL_ACTION_CODE + " TEXT, " +
                    COL_ACTION_TYPE + " TEXT, " +
                    COL_ACTION_DATE + " TEXT, " +
                    COL_MESSAGE + " TEXT, " +
                    COL_SYNC_STATUS + " TEXT" +
                    ");";

    /**
     * Projection map applied to queries on the whole message table.
     */
    private static HashMap<String, String> MESSAGE_PROJECTION_MAP;

    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so only a
        // positive rowID counts as added.
        long rowID = db.insert(TABLE_NAME, "", values);
        /**
         * If record is added successfully
         */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, rowID);
            // Observers are told about the new row's URI.
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // Thrown instead of returning, so insertMessage never gets a null URI back from this path.
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Code 35 deletes over the whole table with the caller's selection. Code 36 deletes the
        // row whose id is the second path segment, ANDed with any selection, for example localId =
        // 4 AND (actionCode=?).
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 35:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 36:
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND ("
                        + selection + ')' : ""), selectionArgs);
                break;
            default:
                // Any other match code is rejected before anything is deleted.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when the count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;

        // Uses the same routing as delete: code 35 updates across the table, and code 36 updates
        // the single row whose id is in the second path segment.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 35:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case 36:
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


    /**
     * This method can be used to add message data into the database using
     * the ContentProvider
     */
    public long insertMessage(String actionCode, String actionDate, String actionType, String message){
        Log.d("MTK", "METHOD START : insertMessage()");
        long messaegId = 0;
        // sync_status is not put, so new message rows get NULL in that column.
        ContentValues docCommandValues = new ContentValues();
        docCommandValues.put(COL_ACTION_CODE, actionCode);
        docCommandValues.put(COL_ACTION_TYPE, actionType);
        docCommandValues.put(COL_ACTION_DATE, actionDate);
        docCommandValues.put(COL_MESSAGE, message);

        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, docCommandValues);

        // The id is read from the last segment of the URI built by the insert override.
        messaegId = ContentUris.parseId(uri);
        return messaegId;
    }

    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        queryBuilder.setTables(TABLE_NAME);

        // Code 35 applies the table-wide projection map. Code 36 adds a localId condition from the
        // second path segment, which the builder ANDs with the caller's selection.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 35:
                queryBuilder.setProjectionMap(MESSAGE_PROJECTION_MAP);
                break;
            case 36:
                queryBuilder.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null,
                sortOrder);
        // register to watch a content URI for changes
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    /**
     * This method will retrieve the messages stored in the messages table
     * for the given action code and pass them to the callback
     */
    public void getMessageByActionCode(String actionCode, IAdxDataManagerCallback dataManagerCallback){
        Log.d("MTK", "METHOD START : getMessageByActionCode()");

        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        // The ? placeholder binds actionCode as an argument rather than pasting it into the SQL;
        // all columns are returned, in no set order.
        cursor = contentResolver.query(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, null, COL_ACTION_CODE + "=?", new String[]{actionCode}, null, null);

        // The outcome, success or error, is delivered only through the callback; the method itself
        // returns nothing.
        _getMessageByParentId(cursor, dataManagerCallback);

    }

    /**
     * This method will set data retrieved by querying the messages table into
     * the correct business object type
     * @param cursor
     * @param dataManagerCallback
     */
    private void _getMessageByParentId(Cursor cursor, IAdxDataManagerCallback dataManagerCallback) {
        // A null cursor is reported as a common database error, and no close is attempted.
        if (cursor == null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            dataManagerCallback.onError(error);
            return;
        }

        // Collects the message column of every row in cursor order; an empty cursor goes to the
        // else branch.
        if (cursor.moveToFirst()) {
            List<String> messageList = new ArrayList<String>();
            do {
                messageList.add(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));
            } while (cursor.moveToNext());
            // The cursor is closed before the callback runs, so the callback works only with the
            // copied strings.
            cursor.close();

            // All texts go into one Message inside a one-element list: three matching rows give a
            // list holding one Message with three strings.
            List<Message> msgs = new ArrayList<Message>();
            Message msg = new Message();
            msg.setMessage(messageList);
            msgs.add(msg);
            dataManagerCallback.onSuccess(msgs);

        } else {
            // No matching rows gives a NO_CONTENT_IN_DB error; the cursor is closed first.
            cursor.close();

            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            dataManagerCallback.onError(error);
        }


    }

    /**
     * Deletes every message row, because the selection is null, and returns how many were removed.
     */
    public int removeAllMessages(Context context) {
        Log.d("MTK", "METHOD START : removeAllEventLogs()");

        int queryResult = 0;

        queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.MESSAGE_CONTENT_URI, null, null);

        return queryResult;
    }


}
