/*
 * Stores and reads local document records in one SQLite table, in two layers. The insert, delete,
 * update and query methods take an open database and a Uri, pick whole-table or single-row scope
 * by matching the Uri, and notify observers of the Uri they changed. The higher-level methods
 * build ContentValues or selections and reach the table through the context's ContentResolver at
 * LOCAL_DOCUMENT_CONTENT_URI. Lookups turn cursor rows into DocumentDto objects through one shared
 * mapper, which also fetches each document's clips, and report results through
 * IAdxDataManagerCallback rather than return values. One shared instance comes from getInstance
 * and keeps the Context it was first given.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;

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
import com.lansatra.welravik.datamanager.ILocalDocumentHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the table-level handler set (IAdxDBHelper) and as the local document API
 * (ILocalDocumentHelper); only the second group uses the stored context field.
 */
public class DocumentDBHelperForLocalOnly implements IAdxDBHelper, ILocalDocumentHelper{

    /**
     * Column names used both in CREATE_TABLE and in every selection below; insertDocument and
     * updateDocument write all of them except localId, which SQLite assigns, and sync_status,
     * which no method here sets.
     */
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_NAME = "name";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_COORDINATE_ID = "coordinateId";
    public static final String COL_FOLDER_ID = "folderId";
    public static final String COL_SYNC_STATUS = "sync_status";
    public static final String COL_USERNAME = "userName";
    public static final String COL_DOCUMENT_TYPE = "documentType";
    public static final String COL_VIRTUAL_PATH = "virtualPath";
    public static final String COL_LOCATION_NAME = "locationName";
    public static final String COL_CLIP_NAME = "clipName";
    public static final String COL_TAGS = "tags";
    public static final String COL_IS_DELETED = "isDeleted";
    public static final String COL_DOCUMENT_SIZE = "documentSize";
    public static final String COL_STATUS = "status";


    /**
     * Applied only to whole-table queries in query(); single-row queries run without a projection
     * map.
     */
    private static HashMap<String, String> LOCAL_DOCUMENT_PROJECTION_MAP;

    // DB table name
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.LOCAL_DOCUMENT.toString() ;

    // DB table create SQL
    public static final String CREATE_TABLE = " CREATE TABLE "
            + TABLE_NAME
            + " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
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
            + COL_SYNC_STATUS + " TEXT);";



    //static DocumentDBHelper instance
    private static DocumentDBHelperForLocalOnly localDocumentDBHelper;


    /**
     * Context captured by the first getInstance call; every later caller shares it.
     */
    Context context;

    /**
     * Private so that instances come only from getInstance.
     */
    private DocumentDBHelperForLocalOnly (Context context) {
        this.context = context;
    }

    /**
     * Get a DocumentDBHelper instance
     * @param context
     * @return
     */
    public static synchronized DocumentDBHelperForLocalOnly getInstance(Context context ) {
        // Synchronized check-then-create, so concurrent first calls still build one instance; a
        // Context passed on any later call is ignored.
        if ( localDocumentDBHelper ==null ) {
            localDocumentDBHelper = new DocumentDBHelperForLocalOnly(context);
        }
        return localDocumentDBHelper;
    }

    /**
     * to Insert  into the table
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        // db.insert returns the new rowid, or -1 when the insert fails; the empty nullColumnHack
        // only matters when values is empty.
        long rowID = db.insert( TABLE_NAME, "", values);

        // If record is inserted ,return the inserted uri
        if (rowID > 0 ) {
            // The result is built on the base content Uri rather than the incoming uri, so a new
            // row 12 gives the base Uri with "/12" appended, and callers can read 12 back with
            // ContentUris.parseId.
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // A failed insert surfaces as an exception instead of a Uri, so insertDocument never sees
        // a failure value.
        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * to DELETE
     */
    @Override
    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // The matcher code decides scope: the base Uri targets the whole table, an id Uri targets
        // one localId.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
            // all rows
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT:
                // A null selection here deletes every row, which is how removeAllDocuments clears
                // the table.
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;

            // single row
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT_ID:
                // The second path segment is taken as the localId. With segments ending in "7" and
                // selection "name=?", the where clause becomes "localId = 7 AND (name=?)", so the
                // caller's filter can only narrow the single row.
                String id = uri.getPathSegments().get(1);
                count = db.delete( TABLE_NAME, COL_LOCAL_ID +  " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified on the incoming uri even when count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * to UPDATE
     */
    @Override
    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Mirrors delete: the matcher code chooses between the caller's selection over all rows
        // and one localId combined with it.
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
            // all rows
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT:
                count = db.update(TABLE_NAME, values,
                        selection, selectionArgs);
                break;

            // single row
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT_ID:
                // Same id handling as delete: the second path segment becomes "localId = <id>",
                // ANDed with any caller selection.
                count = db.update(TABLE_NAME, values, COL_LOCAL_ID +
                        " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }

        // Notifies after the update whatever the count, so cursors registered on this uri can
        // requery.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }


    /**
     * To QUERY the table
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The builder lets the single-row case add its id condition while the caller's selection
        // still applies; the builder joins the two with AND.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            // all rows
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT:
                qb.setProjectionMap( LOCAL_DOCUMENT_PROJECTION_MAP);
                break;

            // single row
            case AdxSqliteConstants.QUERY_CODE_LOCAL_DOCUMENT_ID:
                // The id from the Uri is appended as a fixed where term, e.g. "localId=3", on top
                // of whatever selection the caller passes.
                qb.appendWhere( COL_LOCAL_ID + "=" +
                        uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No grouping or having clause; the projection, selection and sort order come straight
        // from the caller.
        Cursor c = qb.query(db,
                projection, selection, selectionArgs,
                null,
                null,
                sortOrder);

        // Registers the cursor on the queried uri, so the notifyChange calls in insert, update and
        // delete for this uri, or for ids under it, reach the cursor's observers.
        c.setNotificationUri(context.getContentResolver(), uri );
        return c;
    }

    @Override
    public void fetchFavoritesList(Object[] restParams,
                                   IAdxDataManagerCallback iAdxDataManagerCallback) {
    }


    /**
     * Insert document into sqlite database
     * @param userName
     * @param docName
     * @param physicalCoordinateId
     * @param containerId
     * @param docType
     * @param containerName
     * @param locationName
     * @param clipName
     * @return
     */
    public long insertDocument(String userName, String docName,
                               String physicalCoordinateId, String containerId,
                               String docType, String containerName,
                               String locationName, String clipName,String fileStatus,String tags,String isDeleted,long physicalDocumentId,long fileSize) {

        // Builds one ContentValues with every document field and inserts it through the resolver;
        // the result is the new row's localId, not physicalDocumentId.
        Log.d("MTK", "METHOD START : insertDocument()");

        ContentValues values = new ContentValues();
        values.put(DocumentDBHelperForLocalOnly.COL_NAME, docName);
        values.put(DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID, physicalDocumentId);
        values.put(DocumentDBHelperForLocalOnly.COL_COORDINATE_ID, physicalCoordinateId);
        values.put(DocumentDBHelperForLocalOnly.COL_FOLDER_ID, containerId);
        values.put(DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH, containerName);
        values.put(DocumentDBHelperForLocalOnly.COL_LOCATION_NAME, locationName);
        values.put(DocumentDBHelperForLocalOnly.COL_CLIP_NAME, clipName);
        values.put(DocumentDBHelperForLocalOnly.COL_TAGS, tags);
        values.put(DocumentDBHelperForLocalOnly.COL_IS_DELETED, isDeleted);
        values.put(DocumentDBHelperForLocalOnly.COL_DOCUMENT_SIZE, fileSize);

        values.put(DocumentDBHelperForLocalOnly.COL_USERNAME, userName);
        values.put(DocumentDBHelperForLocalOnly.COL_STATUS, fileStatus);
        values.put(DocumentDBHelperForLocalOnly.COL_DOCUMENT_TYPE, docType);
        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, values);
        // Reads the trailing numeric segment of the returned Uri, which is the rowid appended on
        // insert.
        long insertedDocumentId= ContentUris.parseId(uri);
        return insertedDocumentId;
    }
    /**
     * Writes the same full set of fields as insertDocument but matches rows by physicalDocumentId,
     * so every row sharing that id is overwritten; a return of 0 means no row matched and nothing
     * was inserted.
     */
    public int updateDocument(String userName, String docName,
            String physicalCoordinateId, String containerId,
            String docType, String containerName,
            String locationName, String clipName,String fileStatus,String tags,String isDeleted,long physicalDocumentId,long fileSize) {

        Log.d("MTK", "METHOD START : insertDocument()");

         int rows=0;
        ContentValues values = new ContentValues();
        values.put(DocumentDBHelperForLocalOnly.COL_NAME, docName);
        values.put(DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID, physicalDocumentId);
        values.put(DocumentDBHelperForLocalOnly.COL_COORDINATE_ID, physicalCoordinateId);
        values.put(DocumentDBHelperForLocalOnly.COL_FOLDER_ID, containerId);
        values.put(DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH, containerName);
        values.put(DocumentDBHelperForLocalOnly.COL_LOCATION_NAME, locationName);
        values.put(DocumentDBHelperForLocalOnly.COL_CLIP_NAME, clipName);
        values.put(DocumentDBHelperForLocalOnly.COL_TAGS, tags);
        values.put(DocumentDBHelperForLocalOnly.COL_IS_DELETED, isDeleted);
        values.put(DocumentDBHelperForLocalOnly.COL_DOCUMENT_SIZE, fileSize);

        values.put(DocumentDBHelperForLocalOnly.COL_USERNAME, userName);
        values.put(DocumentDBHelperForLocalOnly.COL_STATUS, fileStatus);
        values.put(DocumentDBHelperForLocalOnly.COL_DOCUMENT_TYPE, docType);

        // Uses the base Uri so the whole-table branch runs with this selection; the id travels as
        // a bound argument, e.g. 905 becomes "905".
        rows = context.getContentResolver().update(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                values,
                DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID + "=?", new String[]{ String.valueOf(physicalDocumentId)});

        return rows;
    }
    /**
     * Delete document object
     * @param documentDto
     * @return
     */
    public int deleteDocument(DocumentDto documentDto,IAdxDataManagerCallback adxDataManagerCallback) {

        Log.d("MTK", "METHOD START : removeAllDocuments()");

        // Matches on name, so every row with that name is removed, not just one document.
        int queryResult = this.context.getContentResolver()
                .delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        DocumentDBHelperForLocalOnly.COL_NAME + "=?",
                        new String[]{ String.valueOf(documentDto.getName())});
        // Reports success with the fixed string "DELETED" whatever queryResult is, including 0
        // rows removed.
        adxDataManagerCallback.onSuccess("DELETED");


        return queryResult;
    }

    /**
     * Delete document object by file name
     * @param id
     * @return
     */
    public int removeDocumentById(long id) {

        // Returns the number of rows whose physicalDocumentId equals id; 0 when none match.
        Log.d("MTK", "METHOD START : removeAllDocuments()");

        // The id is matched against the physicalDocumentId column.
        int queryResult = this.context.getContentResolver()
                .delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID + "=?",
                        new String[]{ String.valueOf(id)});

        //return the no of records deleted
        return queryResult;
    }

    /**
     * Delete all stored documents
     * @param context
     * @return
     */
    public int removeAllDocuments( Context context) {

        // Uses the Context argument, not the stored field; the null selection removes every row in
        // the table.
        Log.d("MTK", "METHOD START : removeAllDocuments()");

        int queryResult = context.getContentResolver()
                .delete(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI, null, null);
        return queryResult;
    }

    public void getDocumentsById(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");

        // The long id is written into the selection text, e.g. 42 gives "physicalDocumentId=42",
        // so no selection arguments are passed.
        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID+"="+ id,
                        null, null);


        // The shared mapper sends onError itself for a null or empty cursor; this method then only
        // sends onSuccess with the list.
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);

        // A null list here means _getDocumentsById has already sent onError, so no second error
        // is sent; this branch only reports a non-null empty list.
        if (documentDtos !=null && documentDtos.size() > 0) {
            //Return List  of documents to the caller
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else if (documentDtos != null) {
            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }
    /**
     * Matches folderId. Rows whose virtualPath is "Master Bin" come back with the value in
     * unCategorizedBinId instead of folderId.
     */
    public void getDocumentsByFolderId(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");

        // The numeric id goes straight into the selection, e.g. 8 gives "folderId=8".
        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        DocumentDBHelperForLocalOnly.COL_FOLDER_ID+"="+ id,
                        null, null);


        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);

        if (documentDtos !=null && documentDtos.size() > 0) {
            //Return List  of documents to the caller
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else if (documentDtos != null) {
            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Despite the parameter name, matches the virtualPath column, not folderId; String.valueOf
     * turns a null name into the text "null", which is then matched literally.
     */
    public void getDocumentsByFolderName(String folderName, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");

        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH+"=?",
                        new String[]{ String.valueOf(folderName)}, null);


        // Same flow as getDocumentsById: the mapper reports null or empty cursors, this method
        // reports the list.
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);

        if (documentDtos !=null && documentDtos.size() > 0) {
            //Return List  of documents to the caller
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else if (documentDtos != null) {
            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }
    /**
     * Exact, case-sensitive match on the name column through a bound argument.
     */
    public void getDocumentsByName(String name, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByName()");

        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        DocumentDBHelperForLocalOnly.COL_NAME+"=?",
                        new String[]{ String.valueOf(name)}, null);

        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);

        // No error branch is needed here: a null or empty cursor has already produced onError
        // inside the mapper, so the caller gets exactly one callback.
        if (documentDtos !=null && documentDtos.size() > 0) {
            //Return List  of documents to the caller
            iAdxDataManagerCallback.onSuccess(documentDtos);
        }
    }
    /**
     * Queries every row with no selection or sort order, so row order is whatever SQLite returns.
     */
    public void getAllDocuments(IAdxDataManagerCallback iAdxDataManagerCallback){
        Log.d("MTK", "METHOD START : getDocumentsByName()");

        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        null,null, null);
        final List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos !=null && documentDtos.size() > 0) {
            //Return List  of documents to the caller
            iAdxDataManagerCallback.onSuccess(documentDtos);
        }
    }
    /**
     * Shared by every lookup despite its name. Returns null when the cursor is null or empty, and
     * in both cases has already sent onError, so callers send no error of their own on null.
     */
    private List<DocumentDto> _getDocumentsById(Cursor c, IAdxDataManagerCallback iAdxDataManagerCallback) {

        // Stays null when the cursor is empty; a null return is how callers know an error was
        // already sent.
        List<DocumentDto> documentDtos=null;
        if(c ==null ) {
            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return null;
        }
        // if moveToFirst() returns false then cursor is empty
        if ( c.moveToFirst() ) {

            // configure return object
            documentDtos = new ArrayList<DocumentDto>();

            // Do-while because moveToFirst already placed the cursor on the first row; each pass
            // maps one row into a new DocumentDto.
            do {
                DocumentDto documentDto = new DocumentDto();
                documentDto.setName(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_NAME)));
                documentDto.setPhysicalDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID)));
                documentDto.setCoordinateId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_COORDINATE_ID)));

                // Case-insensitive, so "master bin" or "MASTER BIN" also routes folderId into
                // unCategorizedBinId; any other path sets folderId, and only one of the two fields
                // is set per row.
                if(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH)).equalsIgnoreCase("Master Bin")){
                    documentDto.setUnCategorizedBinId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_FOLDER_ID)));
                }else{
                    documentDto.setFolderId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_FOLDER_ID)));
                }
                documentDto.setUserName(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_USERNAME)));
                documentDto.setDocumentType(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_DOCUMENT_TYPE)));
                documentDto.setVirtualPath(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH)));
                // locationName is exposed to callers as the physical descriptor.
                documentDto.setPhysicalDescriptor(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_LOCATION_NAME)));
                // The isDeleted column is copied into the dto's securityLevel field.
                documentDto.setSecurityLevel(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_IS_DELETED)));
                // The size is read as text and parsed, e.g. a stored 2048 comes back as "2048" and
                // becomes 2048L.
                documentDto.setDocumentSize(Long.parseLong(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_DOCUMENT_SIZE))));
                documentDto.setStatus(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_STATUS)));
                    // The tags column is copied as one string into tagName.
                    documentDto.setTagName(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_TAGS)));

                documentDto.setClipName(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_CLIP_NAME)));
                c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_CLIP_NAME));
                // Clips are looked up per row by physicalDocumentId, and the dto receives them
                // only when this callback runs.
                ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                    @Override
                    public void onSuccess(Object adxBusinessObject) {
                        // The success payload is cast to a list of Clip; an object of another type
                        // would fail here with ClassCastException.
                        List<Clip> clips = (List<Clip>) adxBusinessObject;
                        documentDto.setClips(clips);
                    }

                    @Override
                    public void onError(AdxDataError error) {
                        // On a clip lookup error the dto still gets a one-element list holding a
                        // Clip with an empty clip list, rather than no clips at all.
                        List<String> clistStrList = new ArrayList<>();
                        List<Clip> clipsList = new ArrayList<>();
                        Clip clip=new Clip();
                        clip.setClips(clistStrList);
                        clipsList.add(clip);
                        documentDto.setClips(clipsList);
                    }
                });
                // The dto is added straight after the clip lookup is started, whatever that lookup
                // reports.
                documentDtos.add(documentDto);

            } while ( c.moveToNext() );
            //close cursor
            c.close();
        }else {
            //close cursor
            c.close();

            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            // A distinct code from the null-cursor case, so callers can tell "no matching rows"
            // (NO_CONTENT_IN_DB_ERROR_CODE) from "query failed" (DB_ERROR_COMMON_CODE).
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }

        return documentDtos;
    }

    /**
     * search the document objects containing with the queryText
     * @param queryText
     * @param iAdxDataManagerCallback
     */
    public void search(String queryText, IAdxDataManagerCallback iAdxDataManagerCallback) {

        // Substring search on document names; results are lighter SearchResultDocumants_ objects,
        // with no clip lookup.
        Log.d("MTK", "METHOD START : search()");

        // The text is wrapped in % on both sides, so "inv" becomes "%inv%" and matches
        // "Invoice.pdf", since SQLite LIKE ignores ASCII case by default; % or _ typed by the user
        // also act as wildcards, and a null queryText becomes "%null%".
        Cursor c = context.getContentResolver()
                .query(AdxSqliteContentProvider.LOCAL_DOCUMENT_CONTENT_URI,
                        null,
                        DocumentDBHelperForLocalOnly.COL_NAME + " like ?",
                        new String[]{ "%" + queryText + "%"}, null);

        // A null cursor is reported as a general database error and the method returns without
        // touching the cursor.
        if(c ==null) {
            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return;
        }

        // if moveToFirst() returns false then cursor is empty
        if ( c.moveToFirst() ) {

            List<SearchResultDocumants_> searchResultDocumantsList =
                    new ArrayList<SearchResultDocumants_>();

            do {
                // Maps only the fields a search result needs; unlike the shared mapper, the size
                // is read directly as a long.
                SearchResultDocumants_ searchedDoc = new SearchResultDocumants_();
                searchedDoc.setFileName(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_NAME)));
                searchedDoc.setVirtualPath(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_VIRTUAL_PATH)));
                searchedDoc.setPhysicalDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_PHYSICAL_DOCUMENT_ID)));
                searchedDoc.setDocumentType(c.getString(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_DOCUMENT_TYPE)));
                searchedDoc.setFolderId(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_FOLDER_ID)));
                searchedDoc.setDocumentSize(c.getLong(c.getColumnIndex(DocumentDBHelperForLocalOnly.COL_DOCUMENT_SIZE)));
                // Every result is tagged with the fixed entity type "doc".
                searchedDoc.setEntityType("doc");
                searchResultDocumantsList.add(searchedDoc);


            } while ( c.moveToNext() );
            //close cursor
            c.close();

            // The list is sent only after the cursor is closed and always holds at least one
            // result.
            iAdxDataManagerCallback.onSuccess(searchResultDocumantsList);
        }   else {
            //close cursor
            c.close();

            //Callback the error object to the caller
            AdxDataError error = new AdxDataError();
            // Uses the same no-content code and message as the shared mapper, so search and
            // lookups report empty results the same way.
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }

    }
}
