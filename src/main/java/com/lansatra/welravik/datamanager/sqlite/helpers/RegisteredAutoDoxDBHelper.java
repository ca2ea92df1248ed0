/*
 * Keeps registered email addresses, each with an id and a description, in a local SQLite table.
 * The insert, delete, update and query methods match the URI with
 * AdxSqliteContentProvider.uriMatcher, act on the whole table or on the single row named by the
 * localId in the URI, and notify observers afterwards. The list-facing methods go through the
 * content resolver instead. getUserRegisteredAutoDoxList queries the table and hands the cursor to
 * loadUserRegisteredAutoDoxList, which turns each row into a RegisterEmailAddressListDto and
 * reports errors to the callback itself. insertUserAutoDoxList adds one row, and
 * removeAllUserAutoDoxList clears the table.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IRegisteredAutoDoxHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Helper class to manage registered AutoDox email address data.
 * 
 * 
 * @see IRegisteredAutoDoxHelper,IAdxDBHelper
 */
public class RegisteredAutoDoxDBHelper implements IAdxDBHelper,
        IRegisteredAutoDoxHelper {
    /**
     * Single shared instance, created on the first getInstance call; the context of that call is
     * the one kept.
     */
    private static RegisteredAutoDoxDBHelper registeredaAtoDoxDBHelper;

    /**
     * Table name for this table
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.AUTODOX_REGISTERED
            .toString();

    /**
     * Id of the registered email address
     */
    public static final String COL_ID = "id";
    /**
     * Description
     */
    public static final String COL_DESC = "description";

    /**
     * EmailAddress
     */
    public static final String COL_EMAIL_ADDRESS = "emailAddress";

    /**
     * Sync status.
     */
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * It uniquely identifies each row present in DB.
     */
    public static final String COL_LOCAL_ID = "localId";

    /**
     * localId is the autoincrement key; id, emailAddress and description carry the record and are
     * not unique, so the same address can be stored more than once.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
            + " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_ID + " INTEGER, " + COL_EMAIL_ADDRESS + " TEXT, "
            + COL_DESC + " TEXT, "+ COL_SYNC_STATUS + " TEXT" + ");";

    Context context;

    private RegisteredAutoDoxDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls create just one instance; the context argument of
     * later calls is ignored.
     */
    public static synchronized RegisteredAutoDoxDBHelper getInstance(
            Context context) {

        if (registeredaAtoDoxDBHelper == null) {
            registeredaAtoDoxDBHelper = new RegisteredAutoDoxDBHelper(context);
        }

        return registeredaAtoDoxDBHelper;

    }

    /**
     * @see AdxSqliteContentProvider#insert(Uri, ContentValues)
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri,
            ContentValues contentvalues) {
        // An insert with empty values still succeeds, because COL_ID is given as the
        // null-column hack, so only localId is assigned.
        long rowID = database.insert(TABLE_NAME, COL_ID, contentvalues);

        /** If record is added successfully */
        if (rowID > 0) {

            Log.d("rowID", "" + rowID);
            // The new row's URI ends in its localId, the form that ContentUris.parseId in
            // insertUserAutoDoxList reads back.
            Uri _uri = ContentUris.withAppendedId(
                    AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI,
                    rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // A non-positive row id ends in an unchecked SQLException naming the requested URI.
        throw new android.database.SQLException("Failed to add a record into "
                + uri);
    }

    /**
     * @see AdxSqliteContentProvider#delete(Uri, String, String[])
     */
    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri,
            String where, String[] args) {
        int ucount = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        // The whole-table code applies the caller's where and args unchanged, so a null where
        // removes every row.
        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED:
            ucount = database.delete(TABLE_NAME, where, args);
            break;

        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED_ID:
            String del_id = uri.getPathSegments().get(1);
            // The second path segment is the localId, and a caller's where clause is ANDed in
            // parentheses, so id 3 with "emailAddress=?" gives "localId = 3 AND (emailAddress=?)".
            ucount = database.delete(TABLE_NAME, COL_LOCAL_ID
                    + " = "
                    + del_id
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    args);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification is sent even when nothing was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return ucount;
    }

    /**
     * @see AdxSqliteContentProvider#update(Uri, ContentValues, String,
     *      String[])
     */
    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri,
            ContentValues contentvalues, String where, String[] args) {
        int ucount = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED:
            ucount = database.update(TABLE_NAME, contentvalues, where, args);
            break;

        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED_ID:
            String update_id = uri.getPathSegments().get(1);
            // The localId from the URI is always part of the condition, so the caller's where can
            // only narrow it further.
            ucount = database
                    .update(TABLE_NAME,
                            contentvalues,
                            COL_LOCAL_ID
                                    + " = "
                                    + update_id
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where
                                            + ')' : ""), args);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        context.getContentResolver().notifyChange(uri, null);
        return ucount;
    }

    /**
     * @see AdxSqliteContentProvider#query(Uri, String[], String, String[],
     *      String)
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase database, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED:
            sqLiteQueryBuilder
                    .setProjectionMap(AUTODOX_REGISTERED_PROJECTION_MAP);
            break;

        case AdxSqliteConstants.QUERY_CODE_AUTODOX_REGISTERED_ID:
            // appendWhere is ANDed with the caller's selection, which limits the result to the row
            // with that localId.
            sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "="
                    + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor cursor = sqLiteQueryBuilder.query(database, projection,
                selection, selectionArgs, null, null, sortOrder);
        // The cursor watches this URI, so the notifyChange calls made by the methods above can
        // prompt a re-query.
        cursor.setNotificationUri(context.getContentResolver(), uri);

        return cursor;
    }

    /** Project Map for content provider */
    private static HashMap<String, String> AUTODOX_REGISTERED_PROJECTION_MAP;

    
    /**
     * Exactly one callback per call: loadUserRegisteredAutoDoxList has already called onError
     * whenever it returns null, so onSuccess is made only with a list of at least one entry.
     */
    public void getUserRegisteredAutoDoxList(
            IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : "
                + "getUserRegisteredAutoDoxList()");

        /** Calling method to load registered email addresses from DB */
        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI, null,
                null, null, null);

        List<RegisterEmailAddressListDto> mThirdPartySafeListDtos = loadUserRegisteredAutoDoxList(cursor, iAdxDataManagerCallback);
        if(mThirdPartySafeListDtos != null && mThirdPartySafeListDtos.size()>0){
            iAdxDataManagerCallback.onSuccess(
                    mThirdPartySafeListDtos);
        }

    }
    /**
     * Adds one row and returns the number at the end of the URI the resolver returns; a null DTO
     * still triggers an insert, with empty values.
     */
    public long insertUserAutoDoxList(RegisterEmailAddressListDto registerEmailAddressListDto) {
        Log.d("MTK", "METHOD START : insertUserAutoDoxList");

        
        Uri uri;
        long insertedDocumentId = 0;
        ContentValues values = new ContentValues();
        if (registerEmailAddressListDto != null) {
            values.put(COL_ID, registerEmailAddressListDto.getId());
            values.put(COL_DESC, registerEmailAddressListDto.getDescription());
            values.put(COL_EMAIL_ADDRESS, registerEmailAddressListDto.getEmailId());
        }
        uri = context.getContentResolver().insert(
                AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI,
                values);
        // parseId reads the last path segment as a number, so a URI ending in /12 gives 12.
        insertedDocumentId = ContentUris.parseId(uri);
        return insertedDocumentId;

    }
    /**
     * Turns every row of the cursor into a DTO in cursor order and closes any cursor that is not
     * null. On a null or empty cursor it reports through the callback and returns null, so a
     * caller only needs a null check.
     */
    @Override
    public List<RegisterEmailAddressListDto> loadUserRegisteredAutoDoxList(
            Cursor cursor, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : "
                + "loadUserRegisteredAutoDoxList()");

        List<RegisterEmailAddressListDto> registerEmailAddressListDtos = null;
        if (cursor == null) {
            /** Return null if cursor is null */
            AdxDataError adkError = new AdxDataError();
            adkError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adkError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adkError);
            return null;
        }
        /** Parsing the Data into dto */
        /** Returns true if there is atleast one record present */
        if (cursor.moveToFirst()) {
            registerEmailAddressListDtos = new ArrayList<RegisterEmailAddressListDto>();
            /** Looping all the records to extract the registered email addresses */
            do {

                RegisterEmailAddressListDto regEmailAdd = new RegisterEmailAddressListDto();

                // The id is read as text and converted with Long.valueOf, so a stored 42 reads as
                // "42" and gives 42.
                String stringid = cursor.getString(cursor.getColumnIndex(COL_ID));
                // A NULL id gives a null string, and the id of the dto is then left unset.
                if (stringid != null) {
                    Long lid = Long.valueOf(stringid);
                    regEmailAdd.setId(lid);
                }

                regEmailAdd.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESC)));
                regEmailAdd.setEmailId(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
                registerEmailAddressListDtos.add(regEmailAdd);

            } while (cursor.moveToNext());

            // The cursor is closed here and in the empty branch below; a null cursor has already
            // returned above.
            cursor.close();

        } else {// Report an error and return null if no record exists

            cursor.close();

            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxError.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
            iAdxDataManagerCallback.onError(adxError);
            registerEmailAddressListDtos = null;
        }
        
        return registerEmailAddressListDtos;
    }
    
    /**
     * Uses the context passed in, not the stored one; a null where and null args remove every row,
     * and the count of removed rows is returned.
     */
    public int removeAllUserAutoDoxList(Context context) {
        Log.d("MTK", "METHOD START : "
                + "removeAllUserAutoDoxList()");
        
        int queryResult = 0;
        queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI,
                null, null);
        return queryResult;
    }

   
}
