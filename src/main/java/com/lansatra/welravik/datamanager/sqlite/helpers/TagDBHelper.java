/*
 * Stores tags, each a name tied to a document id and a container id, as rows of one SQLite table
 * that is reached through the app's content provider at TAG_CONTENT_URI. The caller-facing methods
 * build ContentValues or selections and go through the ContentResolver. The IAdxDBHelper overloads
 * take an open SQLiteDatabase and a Uri, match the Uri against
 * AdxSqliteContentProvider.uriMatcher, run the SQL, and notify observers. Read methods report
 * through IAdxDataManagerCallback: onSuccess with a list, or onError with an AdxDataError when the
 * cursor is null or has no rows. One shared instance keeps the Context it was first created with.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;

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
import com.lansatra.welravik.datamanager.ITagHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.Tag;
import com.lansatra.touchdox.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagDBHelper implements ITagHelper, IAdxDBHelper {
    /**
     * The table name comes from the AdxSqliteConstants.TableName enum, so CREATE_TABLE and every
     * query here use the same name.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.TAG.toString();
    public static final String COL_ID = "id";
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_NAME = "name";
    public static final String COL_CONTAINER_ID = "container_id";
    public static final String COL_DOCUMENT_ID = "document_id";
    public static final String COL_SYNC_STATUS = "sync_status";
    /**
     * localId is the autoincrement row key, and the *_ID Uri cases below match against it. The
     * other columns are plain values that SQLite does not constrain.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " +
            TABLE_NAME
            + " (" +
            //SQlite requires to have autoincrement column of format (column name) INTEGER PRIMARY KEY AUTOINCREMENT
            COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ID + " INTEGER, " +
            COL_CONTAINER_ID + " INTEGER, " +
            COL_DOCUMENT_ID + " INTEGER, " +
            COL_NAME + " TEXT, " +
            COL_SYNC_STATUS + " TEXT" +
            ");";
    private static HashMap<String, String> TAG_PROJECTION_MAP;

    /**
     * The shared instance is created lazily by getInstance and stays for the life of the process.
     */
    private static TagDBHelper tagDBHelper = null;
    Context context;

    private TagDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads making the first call cannot create two instances. Later calls
     * ignore their context argument and return the instance that holds the first one.
     */
    public static synchronized TagDBHelper getInstance(Context context) {
        if (tagDBHelper == null) {
            tagDBHelper = new TagDBHelper(context);
        }
        return tagDBHelper;
    }

    /**
     * Matches tag names that contain queryText anywhere, because the text is wrapped in % and
     * bound as an argument. A % or _ inside queryText still acts as a LIKE wildcard. For example,
     * "inv" matches both "invoice" and "Big Invoice", since SQLite LIKE ignores ASCII case by
     * default. Each distinct document that is found becomes one SearchResultDocumants_.
     */
    public void search(String queryText, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : search()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.TAG_CONTENT_URI, // The content URI of the table.
                null, // Return all columns.
                COL_NAME + " like ?",
                new String[]{"%" + queryText + "%"}, null
        );
        // A null cursor means the provider query failed. It is reported as a common DB error, and
        // nothing is sent to onSuccess.
        if (c == null) {
            // Return error.
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return;
        }
        if (c.moveToFirst()) {
            //Casting to proper data model.
            List<SearchResultDocumants_> searchResultDocumants_List = new ArrayList<>();
            // Several tags on the same document would otherwise look the same document up more
            // than once. Set.add returns false for an id that was already seen, so for rows
            // (7,"tax") and (7,"bills") only the first row triggers a lookup.
            Set<Integer> seenDocumentIds = new HashSet<>();
            do {
                String documentName = c.getString(c.getColumnIndex(COL_NAME));
                int documentId = c.getInt(c.getColumnIndex(COL_DOCUMENT_ID));
                // Inside a do-while, continue jumps to the moveToNext() condition, so a duplicate
                // row still advances the cursor.
                if (!seenDocumentIds.add(documentId)) {
                    continue;
                }
                //Get document for document id.
                DocumentDBHelper.getInstance(context).getDocumentsById(documentId, new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object businessObjects) {
                        // Relies on DocumentDBHelper passing a List<DocumentDto>. Any other type
                        // fails here with a ClassCastException.
                        List<DocumentDto> docs_ = (List<DocumentDto>) businessObjects;
                        for (DocumentDto documentDto : docs_) {
                            SearchResultDocumants_ searchResultDocumants_ = new SearchResultDocumants_();
                            searchResultDocumants_.setFileName(documentDto.getName());
                            searchResultDocumants_.setDateModified(documentDto.getDateModified());
                            searchResultDocumants_.setPhysicalDocumentUid(documentDto.getPhysicalDocumentUid());
                            searchResultDocumants_.setSolrDocumentId(documentDto.getSolrDocumentId());
                            searchResultDocumants_.setScore(documentDto.getScore());
                            searchResultDocumants_.setPassword(documentDto.getPassword());
                            // The DTO's first physical location is the one copied into the search
                            // result.
                            searchResultDocumants_.setPhysicalLocation(documentDto.getPhysicalLocation1());
                            searchResultDocumants_.setVirtualPath(documentDto.getVirtualPath());
                            searchResultDocumants_.setDocumentId(documentDto.getId());
                            searchResultDocumants_.setPhysicalDocumentId(documentDto.getPhysicalDocumentId());
                            searchResultDocumants_.setDocumentType(documentDto.getDocumentType());
                            searchResultDocumants_.setCanRead(documentDto.isCanRead());
                            searchResultDocumants_.setCanWrite(documentDto.isCanWrite());
                            searchResultDocumants_.setCanUpload(documentDto.isCanUpload());
                            searchResultDocumants_.setSecure(documentDto.isSecure());
                            searchResultDocumants_.setFolderId(documentDto.getFolderId());
                            searchResultDocumants_.setDocumentSize(documentDto.getDocumentSize());
                            // Every entry built here is marked with the entity type "doc".
                            searchResultDocumants_.setEntityType("doc");
                            searchResultDocumants_.setIsFavourite(documentDto.isFavourite());
                            searchResultDocumants_List.add(searchResultDocumants_);
                        }
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        // A failed document lookup is only logged. That document is left out of
                        // the list, and the search as a whole still reports success.
                        Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
                    }
                });
            } while (c.moveToNext());

            // The cursor is closed before the callback runs, so the callback never sees an open
            // cursor.
            c.close();
            iAdxDataManagerCallback.onSuccess(searchResultDocumants_List);

        } else {
            // When no tag name matches, the result is a NO_CONTENT error rather than an empty
            // list.
            c.close();
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }

    }

    /**
     * Writes only container_id, document_id and name. The returned value is the new row's localId,
     * which ContentUris.parseId takes from the last path segment of the Uri returned by insert.
     */
    public long insertTag(long containerId, long documentId, String name) {
        Log.d("MTK", "METHOD START : insertTag()");
        //Create tag record
        ContentValues values = new ContentValues();
        values.put(COL_CONTAINER_ID, containerId);
        values.put(COL_DOCUMENT_ID, documentId);
        values.put(COL_NAME, name);

        Uri uri = context.getContentResolver().insert(
                AdxSqliteContentProvider.TAG_CONTENT_URI, values);
        long insertedTagId = ContentUris.parseId(uri);
        return insertedTagId;
    }

    /**
     * Sets the name on every tag row of the document. A document with three tag rows ends up with
     * three rows that all hold this one name. Putting document_id into values leaves it unchanged,
     * because the selection already requires that value. Returns the number of rows changed.
     */
    public long updateTag(long documentId, String name) {
        Log.d("MTK", "METHOD START : insertTag()");
        //Update tag records of the document
        ContentValues values = new ContentValues();
        values.put(COL_DOCUMENT_ID, documentId);
        values.put(COL_NAME, name);

        long count = context.getContentResolver().update(
                AdxSqliteContentProvider.TAG_CONTENT_URI, values, COL_DOCUMENT_ID + "=?", new String[]{String.valueOf(documentId)});
        return count;
    }

    /**
     * Removes every tag row whose document_id matches.
     */
    public void deleteTag(long documentId, String name) {
        context.getContentResolver().delete(
                AdxSqliteContentProvider.TAG_CONTENT_URI, COL_DOCUMENT_ID + "=?", new String[]{String.valueOf(documentId)});
    }

    /**
     * With a null selection, the provider delete removes every row in the table. This method uses
     * its context parameter, not the stored field.
     */
    public int removeAllTags(Context context) {
        Log.d("MTK", "METHOD START : removeAllTags()");
        int resultCount = context.getContentResolver().delete(
                AdxSqliteContentProvider.TAG_CONTENT_URI, null, null);
        return resultCount;
    }

    /**
     * The long id is concatenated into the selection. Since it is a number, the resulting SQL
     * holds only digits and an optional minus sign.
     */
    public void getTagsByDocumentId(long documentId, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getTagsByDocumentId()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.TAG_CONTENT_URI, // The content URI of the table.
                null, // Return all columns.
                COL_DOCUMENT_ID + "=" + documentId,
                null, null
        );
        _getTagsByParentId(c, iAdxDataManagerCallback);
    }

    /**
     * Same as getTagsByDocumentId, but filters on container_id.
     */
    public void getTagsByContainerId(long containerId, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getTagsByContainerId()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.TAG_CONTENT_URI, // The content URI of the table.
                null, // Return all columns.
                COL_CONTAINER_ID + "=" + containerId,
                null, null
        );
        _getTagsByParentId(c, iAdxDataManagerCallback);
    }

    /**
     * Collects every name into one Tag object and returns it in a one-element list. For example,
     * rows "a" and "b" become [Tag{tags=[a, b]}]. The cursor is closed on both the found and the
     * empty path.
     */
    private void _getTagsByParentId(Cursor c, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        if (c == null) {
            // Return error.
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return;
        }
        if (c.moveToFirst()) {
            //Casting to proper data model.
            List<String> tagsList = new ArrayList<>();
            do {
                String tag = c.getString(c.getColumnIndex(COL_NAME));
                tagsList.add(tag);
            } while (c.moveToNext());

            c.close();
            List<Tag> tags = new ArrayList<Tag>();
            Tag tagObj = new Tag();
            tagObj.setTags(tagsList);
            tags.add(tagObj);

            iAdxDataManagerCallback.onSuccess(tags);
        } else {
            c.close();
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }


    }

    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri, ContentValues contentValues) {
        // insert returns -1 on failure, so only a positive row id counts as success.
        long rowID = database.insert(TABLE_NAME, "", contentValues);


        if (rowID > 0) {
            // The returned item Uri is the collection Uri plus the new localId, and observers of
            // that item Uri are notified.
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.TAG_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // A failed insert surfaces as an SQLException instead of a null Uri.
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri, String str, String[] strArr) {
        int count = 0;

        // The collection Uri deletes with the caller's selection as given. The item Uri takes the
        // localId from path segment 1.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_TAG:
                count = database.delete(TABLE_NAME, str, strArr);
                break;

            case AdxSqliteConstants.QUERY_CODE_TAG_ID:
                String id = uri.getPathSegments().get(1);
                // The caller's selection is ANDed in parentheses after the id test, and withIdArg
                // puts the id first so the placeholders line up. For example, .../5 with "name=?"
                // and ["x"] becomes "localId = ? AND (name=?)" with ["5","x"].
                count = database.delete(TABLE_NAME, COL_LOCAL_ID + " = ?" + (!TextUtils.isEmpty(str) ? " AND (" + str + ')' : ""), withIdArg(id, strArr));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues values, String str, String[] strArr) {
        int count = 0;

        // Same Uri routing and id-plus-selection merge as delete, applied to an update.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_TAG:
                count = database.update(TABLE_NAME, values, str, strArr);
                break;
            case AdxSqliteConstants.QUERY_CODE_TAG_ID:
                count = database.update(TABLE_NAME, values, COL_LOCAL_ID + " = ?" + (!TextUtils.isEmpty(str) ? " AND (" + str + ')' : ""), withIdArg(uri.getPathSegments().get(1), strArr));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Context context,
                        SQLiteDatabase database,
                        Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Every query reads only the tag table. Joins with other tables are not built here.
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_TAG:
                // For the collection Uri, the projection map lets SQLiteQueryBuilder map requested
                // column names.
                qb.setProjectionMap(TAG_PROJECTION_MAP);
                break;

            case AdxSqliteConstants.QUERY_CODE_TAG_ID:
                // appendWhereEscapeString quotes the path segment as an SQL string literal.
                // SQLiteQueryBuilder then ANDs the caller's selection onto this clause.
                qb.appendWhere(COL_LOCAL_ID + "=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the query Uri, so the notifyChange calls in insert, update and
        // delete reach its observers.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    /**
     * Returns the id followed by the caller's arguments, so that "localId = ?" takes the first
     * argument. With null arguments the result is just ["5"]; with ["x"] it is ["5","x"].
     */
    private static String[] withIdArg(String id, String[] selectionArgs) {
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }
}
