/*
 * Stores nominee records in a local SQLite table and reaches them in two layers. The public
 * instance methods (insertNominee, deleteNominee, removeAllNominee, getAllNominee, getNomineeById)
 * go through the ContentResolver with the nominee content URI. The overridden insert, delete,
 * update and query take an SQLiteDatabase from their caller, run SQL on the table directly and
 * send change notices after each write. Reads turn cursor rows into NomineeDto objects and hand
 * them to an IAdxDataManagerCallback. They report a database error when the cursor is null and a
 * no-content error when it has no rows. One shared instance is kept, holding the Context given on
 * the first getInstance call.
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
import com.lansatra.touchdox.dto.NomineeDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NomineeDBHelper implements IAdxDBHelper{

    /**
     * Context used by the resolver-based methods; it is always the one passed to the first
     * getInstance call, because the instance is never replaced.
     */
    Context context;
    private static NomineeDBHelper nomineeDBHelper;

    private NomineeDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the single instance; synchronized so two threads calling at once cannot both
     * see null and build two helpers. The context argument of any later call is ignored.
     */
    public static synchronized NomineeDBHelper getInstance(Context context) {
        if (nomineeDBHelper == null) {
            nomineeDBHelper = new NomineeDBHelper(context);
        }

        return nomineeDBHelper;
    }

    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_PRIMARY_ACCOUNT_ID = "primaryAccountId";
    public static final String COL_NOMINEE_ID = "nomineeId";
    public static final String COL_USER_NAME = "userName";
    public static final String COL_EMAIL_ADDRESS = "emailAddress";
    public static final String COL_LAST_NAME = "lastName";
    public static final String COL_FIRST_NAME = "firstName";
    public static final String COL_MODIFIED_DATE = "modifiedDate";
    public static final String COL_ACTIVE = "active";
    public static final String COL_STATUS_CODE = "statusCode";
    public static final String COL_SYNC_STATUS = "sync_status";
    /**
     * The same table name is used in CREATE_TABLE and in every direct SQL call below, so the
     * schema and the queries always target one table.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.NOMINEE_CONTAINER.toString();

    /**
     * Column names in this DDL must match the COL_ constants, because reads look columns up by
     * those names. getColumnIndex gives -1 for a missing name, and reading index -1 fails.
     */
    public static final String CREATE_TABLE =
            " CREATE TABLE " + TABLE_NAME +
                    " (localId INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "primaryAccountId INTEGER, "
                    + "nomineeId INTEGER, "
                    + "userName TEXT, "
                    + "emailAddress TEXT, "
                    + "firstName TEXT, "
                    + "lastName TEXT, "
                    + "modifiedDate TEXT, "
                    + "active INTEGER, "
                    + "statusCode TEXT, "
                    + "sync_status TEXT);";


    /**
     * Builds one row from the DTO, inserts it through the resolver and returns the new row's
     * localId. modifiedDate and sync_status are not put, so they stay NULL, and localId is
     * assigned by AUTOINCREMENT.
     */
    public long insertNominee(NomineeDto nomineeDto) {

        Log.d("MTK", "METHOD START : insertContainer()");

        ContentValues contentValues = new ContentValues();
        contentValues.put(NomineeDBHelper.COL_NOMINEE_ID, nomineeDto.getNomineeId());
        contentValues.put(NomineeDBHelper.COL_PRIMARY_ACCOUNT_ID, nomineeDto.getPrimaryAccountId());
        contentValues.put(NomineeDBHelper.COL_USER_NAME, nomineeDto.getUsername());
        contentValues.put(NomineeDBHelper.COL_EMAIL_ADDRESS, nomineeDto.getEmailAddress());
        // A Boolean put is stored by SQLite as 1 or 0; getAllNominee turns it back into a boolean
        // with == 1.
        contentValues.put(NomineeDBHelper.COL_ACTIVE, nomineeDto.isActive());
        contentValues.put(NomineeDBHelper.COL_FIRST_NAME, nomineeDto.getFirstName());
        contentValues.put(NomineeDBHelper.COL_LAST_NAME, nomineeDto.getLastName());
        contentValues.put(NomineeDBHelper.COL_STATUS_CODE, nomineeDto.getStatusCode());

        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.NOMINEE_CONTENT_URI, contentValues);
        // The id is the last segment of the returned URI. When the insert override builds that URI
        // it appends rowID, so a row stored as 42 gives a URI ending in /42 and this returns 42.
        Long localId = ContentUris.parseId(uri);
        return localId;
    }

    /**
     * Deletes every row whose nomineeId equals the DTO's id, which is passed as a bound argument,
     * and returns the number of rows removed; that is zero when none match.
     */
    public int deleteNominee(NomineeDto nomineeDto) {

        Log.d("MTK", "METHOD START : removeAllDocuments()");

        int result = context.getContentResolver().delete(AdxSqliteContentProvider.NOMINEE_CONTENT_URI,
                "nomineeId=?", new String[] { String.valueOf(nomineeDto.getNomineeId()) });

        return result;
    }

    /**
     * A null selection matches the whole table, so every nominee row is removed. This method uses
     * the context passed in, not the stored one.
     */
    public int removeAllNominee(Context context) {

        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int result = context.getContentResolver().delete(AdxSqliteContentProvider.NOMINEE_CONTENT_URI, null,
                null);
        return result;
    }

    /**
     * Reads every row and passes a List of NomineeDto to onSuccess. A null cursor gives
     * DB_ERROR_COMMON_CODE and an empty table gives NO_CONTENT_IN_DB_ERROR_CODE, so callers
     * receive onError rather than an empty list.
     */
    public void getAllNominee(IAdxDataManagerCallback dbResultCallback) {

        Log.d("MTK", "METHOD START : getContainerByUserName()");

        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.NOMINEE_CONTENT_URI, null, null,
                null, null);


        if (null == cursor) {

            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            dbResultCallback.onError(adxError);
            return;
        }

        if (cursor.moveToFirst()) {
            // iterate to get each value.
            List list  = new ArrayList();
            do {
                NomineeDto nomineeDto = new NomineeDto();

               nomineeDto.setNomineeId(cursor.getLong(cursor.getColumnIndex(NomineeDBHelper.COL_NOMINEE_ID)));
                nomineeDto.setPrimaryAccountId(cursor.getLong(cursor.getColumnIndex(NomineeDBHelper.COL_PRIMARY_ACCOUNT_ID)));
                nomineeDto.setEmailAddress(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_EMAIL_ADDRESS)));
                nomineeDto.setUsername(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_USER_NAME)));
                // Only the stored value 1 maps to true; any other number gives false.
                nomineeDto.setActive(cursor.getInt(cursor.getColumnIndex(NomineeDBHelper.COL_ACTIVE)) == 1);
                nomineeDto.setStatusCode(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_STATUS_CODE)));
                nomineeDto.setFirstName(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_FIRST_NAME)));
                nomineeDto.setLastName(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_LAST_NAME)));
                list.add(nomineeDto);
            } while (cursor.moveToNext());
            // Both branches close the cursor before the callback runs, so every non-null cursor is
            // closed on this path.
            cursor.close();
            dbResultCallback.onSuccess(list);
        } else {
            cursor.close();
            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            dbResultCallback.onError(adxError);
        }
    }

    /**
     * Same flow as getAllNominee, but limited to rows whose nomineeId matches. The schema does not
     * make nomineeId unique, so the list can hold more than one DTO. The id is placed in the
     * selection between quotes, and SQLite applies the column's INTEGER affinity to the quoted
     * text, so '5' matches 5.
     */
    public void getNomineeById(Long nomineeId,
                               IAdxDataManagerCallback dbResultCallback) {

        Log.d("MTK", "METHOD START : getContainerByUserName()");

        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.NOMINEE_CONTENT_URI, null,
                COL_NOMINEE_ID + "=" + "'" + nomineeId + "'", null, null);

        if (null == cursor) {

            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            dbResultCallback.onError(adxError);
            return;
        }

        if (cursor.moveToFirst()) {
            // iterate to get each value.

            ArrayList list  = new ArrayList();
            do {
                NomineeDto nomineeDto = new NomineeDto();

               nomineeDto.setNomineeId(cursor.getLong(cursor.getColumnIndex(NomineeDBHelper.COL_NOMINEE_ID)));
                nomineeDto.setPrimaryAccountId(cursor.getLong(cursor.getColumnIndex(NomineeDBHelper.COL_PRIMARY_ACCOUNT_ID)));
                nomineeDto.setEmailAddress(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_EMAIL_ADDRESS)));
                nomineeDto.setUsername(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_USER_NAME)));
                nomineeDto.setActive(cursor.getInt(cursor.getColumnIndex(NomineeDBHelper.COL_ACTIVE)) == 1);
                nomineeDto.setStatusCode(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_STATUS_CODE)));
                nomineeDto.setFirstName(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_FIRST_NAME)));
                nomineeDto.setLastName(cursor.getString(cursor.getColumnIndex(NomineeDBHelper.COL_LAST_NAME)));
                list.add(nomineeDto);

            } while (cursor.moveToNext());
            cursor.close();
            dbResultCallback.onSuccess(list);
        } else {
            cursor.close();
            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            dbResultCallback.onError(adxError);
        }


    }



    private static HashMap<String, String> NOMINEE_CONTAINER_PROJECTION_MAP;

    /**
     * Inserts values straight into the table through the given database. SQLiteDatabase.insert
     * returns -1 on failure, so only a positive rowID counts as success. On success it builds the
     * nominee content URI with that rowID appended, notifies observers of it and returns it.
     * Otherwise it throws an SQLException naming the requested URI.
     */
    @Override
    public Uri insert(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, ContentValues values) {
        /**
         * Add a new nominee record
         */
        long rowID = sqLiteDatabase.insert(TABLE_NAME, "", values);

        /**
         * If record is added successfully
         */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.NOMINEE_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Match code 113 applies the caller's selection to the whole table. Code 114 deletes one
        // row, using the localId in path segment 1. Any other code throws.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 113:
                count = sqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 114:
                String id = uri.getPathSegments().get(1);
                // The caller's selection, if any, is wrapped in parentheses and ANDed. For
                // example, path id 7 with selection nomineeId=? gives localId = 7 AND
                // (nomineeId=?), so an OR inside the selection cannot widen the match beyond row
                // 7.
                count = sqLiteDatabase.delete(TABLE_NAME, COL_LOCAL_ID + " = "
                        + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the URI are notified after any matched delete, even one that removed zero
        // rows; an unknown URI throws before reaching this point.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Mirrors delete. Code 113 updates all rows matching the selection, while 114 limits the
     * update to the localId in path segment 1, ANDed with any selection. It returns the number of
     * rows changed and notifies observers of the URI afterwards.
     */
    @Override
    public int update(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 113:
                count = sqLiteDatabase.update(TABLE_NAME, values, selection,
                        selectionArgs);
                break;

            case 114:
                count = sqLiteDatabase.update(
                        TABLE_NAME,
                        values,
                        COL_LOCAL_ID
                                + " = "
                                + uri.getPathSegments().get(1)
                                + (!TextUtils.isEmpty(selection) ? " AND ("
                                + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The builder always targets the nominee table. For code 114 the localId condition goes
        // into the WHERE clause, and SQLiteQueryBuilder joins it to the caller's selection with
        // AND.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            /**
             * If getting all records
             */
            case 113:
                qb.setProjectionMap(NOMINEE_CONTAINER_PROJECTION_MAP);
                break;

            /**
             * If getting specific records from id
             */
            case 114:
                qb.appendWhere(COL_LOCAL_ID + "="
                        + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A null projection returns every column; no groupBy or having clause is used, and
        // sortOrder is passed through as given.
        Cursor c = qb.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);
        /**
         * Register to watch a content URI for changes
         */
        c.setNotificationUri(context.getContentResolver(), uri);

        return c;
    }


}
