/*
 * Keeps note rows in a local SQLite table through two layers. Resolver-based methods build
 * ContentValues or selections against the note content URI. The overridden insert, delete, update
 * and query run SQL on the table with a database handed in by the caller and send change notices
 * after writes. Clip lists from a CollectionOfUserClips are updated or deleted one clip at a time,
 * matched on the id column. Reads by clip id or document id fill a NoteDtos from the cursor and
 * report through an IAdxDataManagerCallback, with separate error codes for a null cursor and for
 * no rows. One instance is shared and keeps the first Context it is given.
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
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CollectionOfUserClips;
import com.welravik.dto.NoteDtos;

import java.util.HashMap;
import java.util.List;

public class NoteDBHelper implements IAdxDBHelper{

    /**
     * Context used by the resolver-based methods; it is fixed to the one passed on the first
     * getInstance call.
     */
    Context context;
    private static NoteDBHelper noteDBHelper;

    private NoteDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates the shared instance under the class lock so concurrent first calls build only
     * one helper. Later context arguments are ignored.
     */
    public static synchronized NoteDBHelper getInstance(Context context) {
        if (noteDBHelper == null) {
            noteDBHelper = new NoteDBHelper(context);
        }

        return noteDBHelper;
    }

    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_ID = "id";
    public static final String COL_USERNAME = "userName";
    public static final String COL_NOTE_TEXT = "noteText";

    public static final String COL_DOCUMENT_ID = "documentId";
    public static final String COL_CLIP_ID = "clipId";
    public static final String COL_COMMON_ROOM_ID = "commonRoomId";
    public static final String COL_SYNC_STATUS = "sync_status";
    public static final String COL_CREATED_DATE = "createdDate";

    /**
     * The same table name is used by CREATE_TABLE and by every direct SQL call in this class.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.NOTES.toString();

    /**
     * The id column has no UNIQUE constraint, so several rows may share an id, and the id-based
     * update and delete methods affect all of them.
     */
    public static final String CREATE_TABLE =
            " CREATE TABLE " + TABLE_NAME +
                    " (localId INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "id INTEGER," +
                    " noteText TEXT," +
                    " documentId INTEGER," +
                    " clipId INTEGER," +
                    " commonRoomId INTEGER," +
                    " userName TEXT," +
                    " createdDate TEXT," +
                    " sync_status TEXT);";


    /**
     * Writes each clip's id, name and user name into every row whose id equals that clip's id. One
     * ContentValues is reused, and each put replaces the previous clip's value for that key. The
     * return value is the count from the last clip's update only. For example, clips matching 2
     * rows and then 0 rows return 0. A null or empty list also returns 0.
     */
    public int updateClip(CollectionOfUserClips collectionOfUserClips) {
        List<ClipDto> clipDtoList = collectionOfUserClips.getClipDtos();
        ContentValues contentValues = new ContentValues();
        int updateCount = 0;
        if (null != clipDtoList) {
            for (ClipDto clip : clipDtoList) {
                contentValues.put(NoteDBHelper.COL_ID, clip.getId());
                // The clip's name is stored in the noteText column.
                contentValues.put(NoteDBHelper.COL_NOTE_TEXT, clip.getName());
                contentValues.put(NoteDBHelper.COL_USERNAME, clip.getUserName());
                updateCount = context.getContentResolver().update(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI,
                        contentValues, "id=?", new String[] { String.valueOf(clip.getId()) });
            }
        }

        return updateCount;
    }

    /**
     * For each clip in the list, deletes the rows whose id matches the clip's id. Per-clip counts
     * are not collected, and a null list does nothing.
     */
    public void deleteClip(CollectionOfUserClips collectionOfUserClips) {

        Log.d("MTK", "METHOD START : removeAllDocuments()");

        List<ClipDto> clipDtoList = collectionOfUserClips.getClipDtos();

        if (null != clipDtoList) {
            for (ClipDto clip : clipDtoList) {
                context.getContentResolver().delete(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI,
                        "id=?", new String[] { String.valueOf(clip.getId()) });
            }
        }
    }


    /**
     * Removes every row whose id column equals the note's id, which is bound as a selection
     * argument rather than placed in the SQL text.
     */
    public void deleteNote(NoteDtos noteDto) {

        Log.d("MTK", "METHOD START : removeAllDocuments()");

        context.getContentResolver().delete(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI,
                "id=?", new String[] { String.valueOf(noteDto.getId()) });
    }

    /**
     * Inserts one note through the resolver. sync_status is not put and stays NULL, and localId
     * comes from AUTOINCREMENT.
     */
    public void insertNotes(NoteDtos noteDto) {

        Log.d("MTK", "METHOD START : insertClip()");

        ContentValues contentValues = new ContentValues();
        contentValues.put(NoteDBHelper.COL_ID, noteDto.getId());
        contentValues.put(NoteDBHelper.COL_NOTE_TEXT, noteDto.getNoteText());
        contentValues.put(NoteDBHelper.COL_USERNAME, noteDto.getUserName());
        contentValues.put(NoteDBHelper.COL_DOCUMENT_ID, noteDto.getDocumentId());
        contentValues.put(NoteDBHelper.COL_CLIP_ID, noteDto.getClipId());
        contentValues.put(NoteDBHelper.COL_CREATED_DATE, noteDto.getCreatedDate());
        contentValues.put(NoteDBHelper.COL_COMMON_ROOM_ID, noteDto.getCommonRoomId());

        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI, contentValues);
        ContentUris.parseId(uri);
    }

    /**
     * A null selection deletes every note row; the returned count is the number removed.
     */
    public int removeAllNotes() {

        Log.d("MTK", "METHOD START : removeAllClips()");
        int result = context.getContentResolver().delete(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI, null,
                null);
        return result;
    }



    private static HashMap<String, String> CLIPS_PROJECTION_MAP;

    /**
     * Inserts straight into the table. SQLiteDatabase.insert returns -1 on failure, so only a
     * positive rowID leads to building, notifying and returning the note URI with that id
     * appended. Any other result throws an SQLException naming the requested URI.
     */
    @Override
    public Uri insert(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, ContentValues values) {
        /**
         * Add a new note record
         */
        long rowID = sqLiteDatabase.insert(TABLE_NAME, "", values);

        /**
         * If record is added successfully
         */
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Match code 107 applies the caller's selection to the whole table. Code 108 restricts the
        // delete to the localId in path segment 1. Any other code throws.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 107:
                count = sqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 108:
                String id = uri.getPathSegments().get(1);
                // Any caller selection is parenthesised and ANDed. For example, path id 3 with
                // selection id=? gives localId = 3 AND (id=?), so the row from the path always
                // bounds the match.
                count = sqLiteDatabase.delete(TABLE_NAME, COL_LOCAL_ID + " = "
                        + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified after every matched delete, including one that removed zero rows.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Same routing as delete: 107 updates rows matching the selection, and 108 adds the localId
     * from path segment 1 ANDed with any selection. Returns the number of rows changed after
     * notifying observers.
     */
    @Override
    public int update(Context context,SQLiteDatabase sqLiteDatabase,Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 107:
                count = sqLiteDatabase.update(TABLE_NAME, values, selection,
                        selectionArgs);
                break;

            case 108:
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
        // For code 108, SQLiteQueryBuilder combines the appended localId condition with the
        // caller's selection using AND. For 107 only the caller's selection filters.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            /**
             * If getting all records
             */
            case 107:
                qb.setProjectionMap(CLIPS_PROJECTION_MAP);
                break;

            /**
             * If getting specific records from id
             */
            case 108:
                qb.appendWhere(COL_LOCAL_ID + "="
                        + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // groupBy and having are null; projection, selection, arguments and sort order are passed
        // through unchanged.
        Cursor c = qb.query(sqLiteDatabase, projection, selection,
                selectionArgs, null, null, sortOrder);
        /**
         * Register to watch a content URI for changes
         */
        c.setNotificationUri(context.getContentResolver(), uri);

        return c;
    }


    /**
     * Queries rows whose clipId equals the given id, placed in the selection as quoted text that
     * SQLite compares with the INTEGER column after affinity conversion. One NoteDtos is created
     * before the loop and each row's values are set on it in turn. With rows A then B, the
     * callback receives one object holding B's values.
     */
    public void getAllUserNoteWithByClipId(Long clipId,
                                                IAdxDataManagerCallback dbResultCallback) {

        Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI, null,
                COL_CLIP_ID + "=" + "'" + clipId + "'", null, null);


        // A null cursor is reported as DB_ERROR_COMMON_CODE and the method returns before any
        // cursor access.
        if (null == cursor) {

            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            dbResultCallback.onError(adxError);
            return;
        }

        if (cursor.moveToFirst()) {
            // iterate to get each value.
            NoteDtos noteDto = new NoteDtos();
            do {
                noteDto.setId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_ID)));
                noteDto.setUserName(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_USERNAME)));
                noteDto.setNoteText(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_NOTE_TEXT)));
                noteDto.setClipId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_CLIP_ID)));
                noteDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_COMMON_ROOM_ID)));
                noteDto.setDocumentId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_DOCUMENT_ID)));
                noteDto.setCreatedDate(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_CREATED_DATE)));
            } while (cursor.moveToNext());
            // The cursor is closed before onSuccess, so the callback never sees an open cursor.
            cursor.close();
            dbResultCallback.onSuccess(noteDto);
        } else {
            // No matching rows yields NO_CONTENT_IN_DB_ERROR_CODE through onError rather than an
            // empty result.
            cursor.close();
            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            dbResultCallback.onError(adxError);
        }
    }

    /**
     * Same flow as the clip-id lookup but keyed on documentId. The setters run in a slightly
     * different order yet fill the same fields on one shared NoteDtos, so the result holds the
     * last row read.
     */
    public void getAllUserNoteWithByDocId(Long documentId,
                                       IAdxDataManagerCallback dbResultCallback) {

        Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.NOTE_MAP_CONTENT_URI, null,
                COL_DOCUMENT_ID + "=" + "'" + documentId + "'", null, null);


        // A null cursor is reported as DB_ERROR_COMMON_CODE before any row is read.
        if (null == cursor) {
            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            dbResultCallback.onError(adxError);
            return;
        }

        if (cursor.moveToFirst()) {
            // iterate to get each value.
            NoteDtos noteDto = new NoteDtos();
            do {
                noteDto.setId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_ID)));
                noteDto.setUserName(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_USERNAME)));
                noteDto.setNoteText(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_NOTE_TEXT)));
                noteDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_COMMON_ROOM_ID)));
                noteDto.setClipId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_CLIP_ID)));
                noteDto.setDocumentId(cursor.getLong(cursor.getColumnIndex(NoteDBHelper.COL_DOCUMENT_ID)));
                noteDto.setCreatedDate(cursor.getString(cursor.getColumnIndex(NoteDBHelper.COL_CREATED_DATE)));
            } while (cursor.moveToNext());
            // Closing first keeps the cursor from staying open while the callback runs.
            cursor.close();
            dbResultCallback.onSuccess(noteDto);
        } else {
            // An empty result is reported through onError with NO_CONTENT_IN_DB_ERROR_CODE.
            cursor.close();
            AdxDataError adxError = new AdxDataError();
            adxError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            dbResultCallback.onError(adxError);
        }
    }

}
