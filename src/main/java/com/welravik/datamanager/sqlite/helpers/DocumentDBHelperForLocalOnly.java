/*
 * Stores and reads records of locally held documents in one SQLite table, in two layers. The
 * insert, delete, update and query overrides run inside the content provider against a database
 * passed in. They pick whole-table or single-row access from the URI match and notify the URI's
 * observers after writes. The other public methods are called by app code through the shared
 * singleton and go through the ContentResolver to the local-document URI, so they reach the table
 * only via those overrides. The read methods turn cursor rows into DTOs and report one success or
 * one error through IAdxDataManagerCallback instead of returning data.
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
import com.welravik.datamanager.ILocalDocumentHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The suppression covers the cast of the clip lookup's Object result to List<Clip> inside
 * _getDocumentsById.
 */
@SuppressWarnings("unchecked")
public class DocumentDBHelperForLocalOnly implements IAdxDBHelper, ILocalDocumentHelper{

    /**
     * The same table name is used by CREATE_TABLE, by the provider-side overrides and, through the
     * content URI, by every app-facing method.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.LOCAL_DOCUMENT.toString();
    /**
     * Created lazily by getInstance and then shared, together with the context it was first given.
     */
    private static DocumentDBHelperForLocalOnly localDocumentDBHelper = null;
    /**
     * These names are both the schema columns in CREATE_TABLE and the keys used in ContentValues
     * and cursor lookups, so renaming one changes writes and reads together.
     */
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_NAME = "name";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_COORDINATE_ID = "coordinateId";
    public static final String COL_FOLDER_ID = "folderId";
    public static final String COL_USERNAME = "userName";
    public static final String COL_DOCUMENT_TYPE = "documentType";
    public static final String COL_STATUS = "status";
    public static final String COL_VIRTUAL_PATH = "virtualPath";
    public static final String COL_DOCUMENT_SIZE = "documentSize";
    public static final String COL_LOCATION_NAME = "locationName";
    public static final String COL_CLIP_NAME = "clipName";
    /**
     * Despite the column name, insertDocument and updateDocument store their securityLevel
     * argument here, and _getDocumentsById reads it back into setSecurityLevel.
     */
    public static final String COL_IS_DELETED = "isDeleted";
    public static final String COL_TAGS = "tags";
    /**
     * Declared in the schema, but no method here writes or reads this column.
     */
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * Handed to the query builder only for whole-table queries, not for single-row ones.
     */
    private static HashMap<String, String> LOCAL_DOCUMENT_PROJECTION_MAP;

    /**
     * AUTOINCREMENT on localId makes SQLite hand out ids that are not reused after rows are
     * deleted, so a localId returned by insert stays unique for this table.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " ("
            + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_NAME + " TEXT, "
            + COL_PHYSICAL_DOCUMENT_ID + " INTEGER, "
            + COL_COORDINATE_ID + " INTEGER, "
            + COL_FOLDER_ID + " INTEGER, "
            + COL_USERNAME + " TEXT, "
            + COL_DOCUMENT_TYPE + " TEXT, "
            + COL_STATUS + " TEXT, "
            + COL_VIRTUAL_PATH + " TEXT, "
            + COL_DOCUMENT_SIZE + " INTEGER, "
            + COL_LOCATION_NAME + " TEXT, "
            + COL_CLIP_NAME + " TEXT, "
            + COL_IS_DELETED + " TEXT, "
            + COL_TAGS + " TEXT, "
            + COL_SYNC_STATUS + " TEXT"
            + ");";
    /**
     * Used by the app-facing methods to reach the ContentResolver; removeAllDocuments uses its own
     * context argument instead.
     */
    Context context;

    private DocumentDBHelperForLocalOnly(Context context){
        this.context = context;
    }

    /**
     * Synchronized so two first calls cannot build two instances; once the instance exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized DocumentDBHelperForLocalOnly getInstance(Context context){
        if (localDocumentDBHelper == null) {
            localDocumentDBHelper = new DocumentDBHelperForLocalOnly(context);
        }
        return localDocumentDBHelper;
    }

    /**
     * db.insert returns -1 when the row cannot be written, so any positive id counts as success;
     * for example, row id 12 yields LOCAL_DOCUMENT_CONTENT_URI with 12 appended, which is what
     * insertDocument later parses back into a number.
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        /**
         * Add a new document record
         */
        long rowID = db.insert(TABLE_NAME, "", values);

        /**
         * If record is added successfully
         */
        if (rowID > 0)
        {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, rowID);
            // Observers of the new row's URI, such as cursors from query that registered for it,
            // are told to reload.
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // Failure is signalled by an exception, never by a null URI, so callers of insert always
        // get a row URI back when it returns.
        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * Match code 39 deletes with the caller's selection alone, so a null selection removes every
     * row; code 40 limits the delete to one localId taken from the URI.
     */
    @Override
    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
            // all local documents
            case 39:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;

            // single local document by localId
            case 40:
                // The id is the second path segment; for an id of 7 and a selection of name=?, the
                // resulting clause is localId = 7 AND (name=?), so the caller's selection can only
                // narrow the single-row match.
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID +  " = " + id
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The change is announced even when count is 0, so observers may reload without anything
        // having been removed.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Mirrors delete: code 39 updates every row matching the selection, and code 40 prefixes the
     * same localId clause built from the second path segment.
     */
    @Override
    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri))
        {
            // all local documents
            case 39:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;

            // single local document by localId
            case 40:
                count = db.update(TABLE_NAME,
                        values,
                        COL_LOCAL_ID +  " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified on the URI that was passed in, which for the app-facing methods
        // is the whole-table URI.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * For code 40 the builder adds the localId clause to the WHERE part, and the caller's
     * selection is combined with it, so a selection cannot widen a single-row query.
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            // all local documents
            case 39:
                qb.setProjectionMap(LOCAL_DOCUMENT_PROJECTION_MAP);
                break;

            // single local document by localId
            case 40:
                qb.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(
                db,	    		/*db:	        The database to query		    */
                projection,	    /*projection:	    The column to return from the query   */
                selection,		/*selection:	    the columns for the where clause	*/
                selectionArgs,	/*selection args:	The values for the where clause	    */
                null,		    /*group by:         Group rows  */
                null,		    /*having:  	    Filter the row groups	*/
                sortOrder		/*order by:  	    Sort Order		*/
        );

        /**
         * register to watch a content URI for changes
         */
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    /**
     * Parameters are mapped to columns that differ from their names: secondaryId goes to folderId,
     * docDescription to locationName and securityLevel to isDeleted, while sync_status is left
     * unset.
     */
    public long insertDocument(String userName, String name, String coordinateId, String secondaryId, String docType, String virtualPath, String docDescription, String clipName, String docStatus, String tagName, String securityLevel, long documentId, long docSize) 
    {
        Log.d("MTK", "METHOD START : insertDocument()");

        ContentValues values = new ContentValues();
        values.put(COL_NAME, name);
        values.put(COL_PHYSICAL_DOCUMENT_ID, documentId);
        values.put(COL_COORDINATE_ID, coordinateId);
        values.put(COL_FOLDER_ID, secondaryId);
        values.put(COL_VIRTUAL_PATH, virtualPath);
        values.put(COL_LOCATION_NAME, docDescription);
        values.put(COL_CLIP_NAME, clipName);
        values.put(COL_TAGS, tagName);
        values.put(COL_IS_DELETED, securityLevel);
        values.put(COL_DOCUMENT_SIZE, docSize);
        values.put(COL_USERNAME, userName);
        values.put(COL_STATUS, docStatus);
        values.put(COL_DOCUMENT_TYPE, docType);

        // The insert goes through the provider to the insert override above; parseId then reads
        // the trailing row id from the returned URI, so the result is the new localId, not
        // documentId.
        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    /**
     * Writes the same column mapping as insertDocument, but to every existing row whose
     * physicalDocumentId equals documentId, and returns how many rows changed, 0 if none matched.
     */
    public int updateDocument(String userName, String name, String coordinateId, String secondaryId, String docType, String virtualPath, String docDescription, String clipName, String docStatus, String tagName, String securityLevel, long documentId, long docSize)
    {
        Log.d("MTK", "METHOD START : insertDocument()");

        ContentValues values = new ContentValues();
        values.put(COL_NAME, name);
        values.put(COL_PHYSICAL_DOCUMENT_ID, documentId);
        values.put(COL_COORDINATE_ID, coordinateId);
        values.put(COL_FOLDER_ID, secondaryId);
        values.put(COL_VIRTUAL_PATH, virtualPath);
        values.put(COL_LOCATION_NAME, docDescription);
        values.put(COL_CLIP_NAME, clipName);
        values.put(COL_TAGS, tagName);
        values.put(COL_IS_DELETED, securityLevel);
        values.put(COL_DOCUMENT_SIZE, docSize);
        values.put(COL_USERNAME, userName);
        values.put(COL_STATUS, docStatus);
        values.put(COL_DOCUMENT_TYPE, docType);

        // The whole-table URI is used with a physicalDocumentId selection, so localId is never
        // used to find the row here.
        return context.getContentResolver().update(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, values, COL_PHYSICAL_DOCUMENT_ID + "=?", new String[]{String.valueOf(documentId)});
    }

    @Override
    public void fetchFavoritesList(Object[] params, IAdxDataManagerCallback callback){

    }

    /**
     * Removes every row whose name equals the DTO's name, so documents sharing a name are all
     * deleted; onSuccess is sent even when count is 0.
     */
    public int deleteDocument(DocumentDto documentDto, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int count = context.getContentResolver().delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, COL_NAME + "=?", new String[]{String.valueOf(documentDto.getName())});
        callback.onSuccess("DELETED");
        return count;
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has that id.
     */
    public int removeDocumentById(long id)
    {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        // The id is matched against the physicalDocumentId column.
        return context.getContentResolver().delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, COL_PHYSICAL_DOCUMENT_ID + "=?", new String[]{String.valueOf(id)});
    }

    /**
     * A null selection on the whole-table URI deletes every row in the table.
     */
    public int removeAllDocuments(Context context)
    {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, null);
    }

    /**
     * Rows are matched on physicalDocumentId; because the id is a long, it can be placed in the
     * selection without quoting.
     */
    public void getDocumentsById(long id, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        List<DocumentDto> documentDtoList = null;
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, COL_PHYSICAL_DOCUMENT_ID + "=" + id, null, null);
        documentDtoList = _getDocumentsById(cursor, callback);

        // A null list means _getDocumentsById has already sent onError, so no second error is sent.
        if (documentDtoList != null && documentDtoList.size() > 0) {
            callback.onSuccess(documentDtoList);
        }
        else if (documentDtoList != null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(adxDataError);
        }
    }

    /**
     * Same flow as getDocumentsById, but rows are matched on folderId, including rows whose
     * virtual path is the Master Bin.
     */
    public void getDocumentsByFolderId(long id, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        List<DocumentDto> documentDtoList = null;
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, COL_FOLDER_ID + "=" + id, null, null);
        documentDtoList = _getDocumentsById(cursor, callback);

        if (documentDtoList != null && documentDtoList.size() > 0) {
            callback.onSuccess(documentDtoList);
        }
        else if (documentDtoList != null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(adxDataError);
        }
    }

    public void getDocumentsByFolderName(String virtualPath, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        List<DocumentDto> documentDtoList = null;
        // Passing a null path makes String.valueOf give the text "null", so the query matches only
        // rows whose path is that literal text.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, COL_VIRTUAL_PATH + "=?", new String[]{String.valueOf(virtualPath)}, null);
        documentDtoList = _getDocumentsById(cursor, callback);

        if (documentDtoList != null && documentDtoList.size() > 0) {
            callback.onSuccess(documentDtoList);
        }
        else if (documentDtoList != null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(adxDataError);
        }
    }

    /**
     * The match is exact on name; search is the method for partial names.
     */
    public void getDocumentsByName(String name, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : getDocumentsByName()");

        List<DocumentDto> documentDtoList = null;
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, COL_NAME + "=?", new String[]{String.valueOf(name)}, null);
        documentDtoList = _getDocumentsById(cursor, callback);

        // As in the id and folder lookups, an empty result is reported only once, through the
        // NO_CONTENT error raised in _getDocumentsById.
        if (documentDtoList != null && documentDtoList.size() > 0) {
            callback.onSuccess(documentDtoList);
        }
    }

    /**
     * With no selection, every row is read, and each one triggers its own clip lookup inside
     * _getDocumentsById.
     */
    public void getAllDocuments(IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : getDocumentsByName()");

        List<DocumentDto> documentDtoList = null;
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, null, null, null);
        documentDtoList = _getDocumentsById(cursor, callback);

        if (documentDtoList != null && documentDtoList.size() > 0) {
            callback.onSuccess(documentDtoList);
        }
    }

    /**
     * Turns the cursor into DTOs and owns its closing on the normal paths. A null cursor sends a
     * DB error, and an empty cursor sends a NO_CONTENT error; both return null. Otherwise the
     * method returns a list that always holds at least one element, so callers treat null as
     * "error already reported".
     */
    private List<DocumentDto> _getDocumentsById(Cursor cursor, final IAdxDataManagerCallback callback)
    {
        if (cursor == null)
        {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(adxDataError);
            return null;
        }

        // When the cursor is null, the callback has already been told of the error above, and
        // null is returned before this call.
        if (cursor.moveToFirst())
        {
            List<DocumentDto> documentDtoList = new ArrayList<>();

            do
            {
                final DocumentDto documentDto = new DocumentDto();
                // Columns are looked up by name on each row, so the order of columns in the
                // projection does not matter.
                documentDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                documentDto.setPhysicalDocumentId(cursor.getLong((cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID))));
                documentDto.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID)));

                // The folder id goes to exactly one DTO field, chosen by a case-insensitive path
                // test: a path of "master bin" sets unCategorizedBinId, while any other path such
                // as "Work" sets folderId.
                if (cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)).equalsIgnoreCase("Master Bin")) {
                    documentDto.setUnCategorizedBinId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
                }
                else {
                    documentDto.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
                }
                documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
                documentDto.setDocumentType((cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE))));
                documentDto.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
                documentDto.setPhysicalDescriptor(cursor.getString(cursor.getColumnIndex(COL_LOCATION_NAME)));
                documentDto.setSecurityLevel((cursor.getString(cursor.getColumnIndex(COL_IS_DELETED))));
                // The size is read as text and parsed to a long, while search reads the same
                // column with getLong.
                documentDto.setDocumentSize(Long.parseLong(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_SIZE))));
                documentDto.setStatus((cursor.getString(cursor.getColumnIndex(COL_STATUS))));
                documentDto.setTagName((cursor.getString(cursor.getColumnIndex(COL_TAGS))));
                documentDto.setClipName((cursor.getString(cursor.getColumnIndex(COL_CLIP_NAME))));
                cursor.getString(cursor.getColumnIndex(COL_CLIP_NAME));

                // Clips are looked up separately for each document by its physical document id;
                // documentDto is final so the anonymous callback can fill it in.
                ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        List<Clip> clipList =(List<Clip>) object;
                        documentDto.setClips(clipList);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        ArrayList<String> clipNames = new ArrayList<>();
                        List<Clip> clipList = new ArrayList<>();
                        Clip clip = new Clip();
                        clip.setClips(clipNames);
                        clipList.add(clip);
                        documentDto.setClips(clipList);
                    }
                });
                // The DTO is added right after the lookup call; the clips are set on this same
                // object, which is already in the list.
                documentDtoList.add(documentDto);
            }
            while (cursor.moveToNext());
            cursor.close();
            return documentDtoList;
        }
        else
        {
            // The cursor is closed before the callback runs, and an empty result is reported as
            // missing content rather than as a database error.
            cursor.close();
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            callback.onError(adxDataError);
        }
        return null;
    }



    /**
     * Unlike the other reads, this method delivers its results itself and fills
     * SearchResultDocumants_ objects with only name, path, ids, type and size.
     */
    public void search(String query, IAdxDataManagerCallback callback)
    {
        Log.d("MTK", "METHOD START : search()");
        List<SearchResultDocumants_> searchResultDocumants_s = null;
        // The query is wrapped in % on both sides, so "tax" matches "my tax.pdf"; any % or _
        // inside the query also act as LIKE wildcards, and SQLite's LIKE ignores ASCII case by
        // default.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, COL_NAME + " like ?", new String[]{"%" + query + "%"}, null);
        if (cursor == null)
        {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(adxDataError);
            return;
        }
        if (cursor.moveToFirst())
        {
            searchResultDocumants_s = new ArrayList<>();

            do
            {
                SearchResultDocumants_ documents = new SearchResultDocumants_();

                documents.setFileName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                documents.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
                documents.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
                documents.setDocumentType((cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE))));
                documents.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
                documents.setDocumentSize((cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE))));
                // Every result is tagged with the fixed entity type "doc".
                documents.setEntityType("doc");


                searchResultDocumants_s.add(documents);
            }
            while (cursor.moveToNext());
            cursor.close();
            // Success is sent only after the cursor is closed, and the list always contains at
            // least one result.
            callback.onSuccess(searchResultDocumants_s);
        }
        else
        {
            cursor.close();
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            callback.onError(adxDataError);
        }

    }

}
