/*
 * Keeps share records in a SQLite table, one row per document share, holding user name, email
 * address, document uid, physical document id, message, password and share medium.
 * insertDocumentToShare, deleteSharedDoc, removeAll and getAllShareDoc go through the
 * ContentResolver with TEMP_SHARE_CONTAINER_CONTENT_URI. The IAdxDBHelper methods run the matching
 * SQL on a supplied SQLiteDatabase and post change notifications. Listing the records reports
 * through IAdxDataManagerCallback, with separate errors for a null cursor and an empty table. One
 * shared instance holds the Context first passed to getInstance.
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
import com.welravik.dto.TempShareClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TempShareContainer implements IAdxDBHelper{

    /**
     * Table name comes from the shared enum and is used by CREATE_TABLE and every database method
     * here.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.TEMP_SHARE_CONTAIENR.toString();

    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_SHARE_MEDIUM= "share_medium";
    public static final String COL_EMAIL_ADDRESS = "emailAddress";
    public static final String COL_USERNAME = "userName";
    public static final String COL_DOCUMENT_UID = "document_uid";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physical_document_id";
    public static final String COL_MESSAGE = "message";
    public static final String COL_PASSWORD = "password";
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * localId is the autoincrement key that single-row URIs address. No method here writes
     * sync_status, so it stays null on inserted rows.
     */
    public static final String CREATE_TABLE = " CREATE TABLE "
            + TABLE_NAME
            + " ("
            + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_USERNAME + " TEXT, "
            + COL_EMAIL_ADDRESS + " TEXT, "
            + COL_DOCUMENT_UID + " TEXT, "
            + COL_PHYSICAL_DOCUMENT_ID + " INTEGER, "
            + COL_MESSAGE + " TEXT, "
            + COL_SHARE_MEDIUM + " TEXT, "
            + COL_PASSWORD + " TEXT, "
            + COL_SYNC_STATUS + " TEXT"
            + ");";

    private static HashMap<String, String> TAG_PROJECTION_MAP;

    /**
     * Lazily created shared instance.
     */
    private static TempShareContainer tempShareContainer = null;
    Context context;

    private TempShareContainer(Context c){
        context = c;
    }

    /**
     * synchronized keeps concurrent first calls from building two instances. The Context from the
     * first call is the one retained.
     */
    public static synchronized TempShareContainer getInstance(Context context){
        if(tempShareContainer == null){
            tempShareContainer  = new TempShareContainer(context);
        }

        return tempShareContainer;
    }

    /**
     * Copies seven fields of shareData into one new row, and returns the localId parsed from the
     * last segment of the returned row URI.
     */
    public long insertDocumentToShare(TempShareClass shareData) {
        Log.d("MTK", "METHOD START : insertTag()");
        long stat = 0;


        ContentValues values = new ContentValues();

        values.put(COL_USERNAME, shareData.getUserName());
        values.put(COL_EMAIL_ADDRESS, shareData.getEmailAddress());
        values.put(COL_DOCUMENT_UID, shareData.getDocumentUId());
        values.put(COL_MESSAGE, shareData.getMessage());
        values.put(COL_PASSWORD, shareData.getPassword());
        values.put(COL_SHARE_MEDIUM, shareData.getShareMedium());
        values.put(COL_PHYSICAL_DOCUMENT_ID, shareData.getPhysicalDocId());

        Uri insertedRowUri = context.getContentResolver().insert(
                AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI, values);
        // return local id
        stat = ContentUris.parseId(insertedRowUri);

        return stat;
    }

    /**
     * Deletes every row whose document_uid matches. String.valueOf turns a null uid into the text
     * "null", so only rows holding that literal text would match.
     */
    public void deleteSharedDoc(String docUid) {

        context.getContentResolver().delete(
                AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI,
                COL_DOCUMENT_UID + "=?",
                new String[]{ String.valueOf(docUid)}	);

    }

    /**
     * Uses the caller's Context. A null selection clears the whole table and returns the count
     * removed.
     */
    public int removeAll(Context context){
        Log.d("MTK", "METHOD START : removeAllTags()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI, null, null);
    }

    /**
     * Reads every row, with no filter and no sort order, and rebuilds one TempShareClass per row,
     * in cursor order.
     */
    public void getAllShareDoc(IAdxDataManagerCallback clipCallback) {

        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI,
                null,
                null,
                null,
                null);

        // A null cursor is reported as a general database error and the method returns early.
        if(cursor == null){
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            clipCallback.onError(error);
            return;
        }

        // moveToFirst fails on an empty table, which sends control to the NO_CONTENT branch.
        if (cursor.moveToFirst()) {

            List<TempShareClass> listTempShare = new ArrayList<TempShareClass>();
            do{
                // read the share entry from the cursor and append to a List //

                TempShareClass shareData = new TempShareClass();

                // Each getColumnIndex call looks the column up by name, which works because the
                // null projection returned all columns.
                shareData.setUserName(
                        cursor.getString(cursor.getColumnIndex(COL_USERNAME))
                );

                shareData.setEmailAddress(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));

                shareData.setDocumentUId(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_UID)));

                shareData.setMessage(cursor.getString(cursor.getColumnIndex(COL_MESSAGE)));

                shareData.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));

                // physical_document_id is stored as INTEGER and read back with getLong.
                shareData.setPhysicalDocId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));

                shareData.setShareMedium(cursor.getString(cursor.getColumnIndex(COL_SHARE_MEDIUM)));

                listTempShare.add(shareData);


            }while (cursor.moveToNext());


            // move to clear memory
            cursor.close();

            // Delivered only after the cursor is closed; the list holds every row read.
            clipCallback.onSuccess(listTempShare);

        }else {

            // move to clear memory
            cursor.close();

            // An empty table gives a NO_CONTENT error, not an empty list.
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            clipCallback.onError(error);
        }

    }

    // ########################### Helper Methods ###################################



    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri inUri,
                      ContentValues values) {
        // The empty null-column hack has no effect while values carry at least one column.
        String DATABASE_TABLE = TABLE_NAME;
        Uri _uri = null;
        long row = 0;
        // Add a new share record

        row = db.insert(DATABASE_TABLE, "", values);

        // If record is added successfully
        if (row > 0) {
            // A positive row id becomes TEMP_SHARE_CONTAINER_CONTENT_URI/row, and that row URI is
            // notified. A failed insert returns -1 and throws SQLException instead.
            _uri = ContentUris.withAppendedId(
                    AdxSqliteContentProvider.TEMP_SHARE_CONTAINER_CONTENT_URI, row);
            context.getContentResolver().notifyChange(_uri, null);
        } else {
            throw new SQLException("Failed to add a record into " + inUri);
        }
        return _uri;
    }

    @Override
    public int delete(Context context, SQLiteDatabase db, Uri inUri,
                      String where, String[] whereArgs) {
        String DATABASE_TABLE = TABLE_NAME;
        int count = 0;
        // Case 109 deletes by the caller's clause alone. Case 110 takes the second path segment as
        // the localId and ANDs any caller clause. Example: second segment 4 with where "message=?"
        // becomes "localId = 4 AND (message=?)".
        switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {
            case 109:
                count = db.delete(DATABASE_TABLE, where, whereArgs);
                break;

            case 110:
                String id = inUri.getPathSegments().get(1);
                count = db
                        .delete(DATABASE_TABLE,
                                COL_LOCAL_ID
                                        + " = "
                                        + id
                                        + (!TextUtils.isEmpty(where) ? " AND (" + where
                                        + ')' : ""), whereArgs);
                break;
            default:
                // URIs outside 109 and 110 throw before any SQL runs.
                throw new IllegalArgumentException("Unknown URI " + inUri);
        }
        // Observers of the incoming URI are notified even when nothing was deleted.
        context.getContentResolver().notifyChange(inUri, null);
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase db, Uri inUri,
                      ContentValues values, String where, String[] whereArgs) {
        String DATABASE_TABLE = TABLE_NAME;
        int count = 0;

        // Same routing as delete: a row URI limits the update to one localId, and the table URI
        // uses the caller's clause directly.
        switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {

            case 110:
                String id = inUri.getPathSegments().get(1);
                count = db
                        .update(DATABASE_TABLE,
                                values,
                                COL_LOCAL_ID
                                        + " = "
                                        + id
                                        + (!TextUtils.isEmpty(where) ? " AND (" + where
                                        + ')' : ""), whereArgs);
                break;

            case 109:
                count = db.update(DATABASE_TABLE, values, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + inUri);
        }

        // Notification is sent whether or not any row changed, and the affected count is returned.
        context.getContentResolver().notifyChange(inUri, null);
        return count;
    }

    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri inUri,
                        String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // Case 109 installs TAG_PROJECTION_MAP. Case 110 appends "localId=<second path segment>",
        // which the builder ANDs with the caller's selection.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {
            case 109:
                qb.setProjectionMap(TAG_PROJECTION_MAP);
                break;

            case 110:
                qb.appendWhere(COL_LOCAL_ID + "=" + inUri.getPathSegments().get(1));

                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + inUri);

        }

        // Registering the incoming URI on the cursor lets its observers hear the notifyChange
        // calls made by insert, update and delete.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
        // Register to watch a content URI for changes
        c.setNotificationUri(context.getContentResolver(), inUri);
        return c;
    }

}
