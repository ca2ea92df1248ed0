/*
 * Stores uploaded document records in one SQLite table and converts them to and from DocumentDto
 * objects. The insert, delete, update and query overrides work directly on a SQLiteDatabase handed
 * in by the content provider. They use the provider's uriMatcher to choose between whole-table and
 * single-row forms, and they notify observers of the URI after changes. The remaining public
 * methods build ContentValues or a selection and go through the ContentResolver with
 * UPLOAD_CONTAINER_CONTENT_URI, using the Context captured by getInstance. Reads of DocumentDto
 * rows funnel through _getDocumentsById, which maps each row and attaches tags and clips; results
 * reach callers only through IAdxDataManagerCallback, not through return values.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;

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
import com.lansatra.welravik.datamanager.IDocumentHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ResponseFetchFavoriteDocument;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Obtained only through getInstance because the constructor is private, so one shared instance
 * serves every caller.
 */
public class UploadContainer implements IDocumentHelper, IAdxDBHelper {


    /**
     * These names are used in four places at once: CREATE_TABLE, the ContentValues keys in the
     * write methods, selection strings, and getColumnIndex lookups when reading rows. Changing one
     * value changes the schema and every lookup together, and a table already built with the old
     * name will no longer match.
     */
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_COORDINATE_ID = "coordinateId";
    public static final String COL_COORDINATE_NAME = "coordinateName";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_FOLDER_ID = "folderId";
    public static final String COL_COMMON_ROOM_ID = "commonRoomId";
    public static final String COL_SECURITY_LEVEL = "securityLevel";
    public static final String COL_DATE_MODIFIED = "dateModified";
    public static final String COL_PASSWORD = "password";
    public static final String COL_USERNAME = "userName";
    public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
    public static final String COL_DOCUMENT_TYPE = "documentType";
    /**
     * The permission and flag columns are declared INTEGER. The write methods put Java booleans,
     * which SQLite stores as 1 or 0. The read paths turn them back with getInt(...)==1, so any
     * other stored value reads back as false.
     */
    public static final String COL_CAN_READ = "canRead";
    public static final String COL_CAN_WRITE = "canWrite";
    public static final String COL_CAN_UPLOAD = "canUpload";
    public static final String COL_TAG_MOBILE_REMAINDER = "tagMobileRemainder";
    public static final String COL_FILE_NAME = "fileName";
    public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
    public static final String COL_SCORE = "score";
    public static final String COL_VIRTUAL_PATH = "virtualPath";
    public static final String COL_DOCUMENT_ID = "documentId";
    public static final String COL_SECURE = "secure";
    public static final String COL_TAGS = "tags";
    public static final String COL_CLIPS = "clips";
    public static final String COL_UNCATEGORIZED_BIN_ID = "unCategorizedBinId";
    public static final String COL_DOCUMENT_SIZE = "documentSize";
    public static final String COL_PHYSICAL_LOCATION1 = "physicalLocation1";
    public static final String COL_PHYSICAL_LOCATION2 = "physicalLocation2";
    public static final String COL_PHYSICAL_DESCRIPTOR = "physicalDescriptor";
    public static final String COL_CHECKOUT_DATE = "checkoutDate";
    public static final String COL_CHECKIN_DATE = "checkinDate";
    public static final String COL_CHECKOUT_DESCRIPTION = "checkoutDescription";
    public static final String COL_STATUS = "status";
    /**
     * The stored column name is spelled "isFavourite"; fetchFavoritesList selects rows where this
     * column equals 1.
     */
    public static final String COL_IS_FAVORITE = "isFavourite";
    public static final String COL_CAN_DELETE = "canDelete";
    /**
     * Neither insertDocument nor the update methods put this column, and no read here maps it, so
     * rows written through this class hold NULL in it.
     */
    public static final String COL_SYNC_STATUS = "sync_status";
    /**
     * The AUTOINCREMENT primary key. Row ids returned by insert, the item URIs built from them,
     * and the id path segment handled by delete, update and query all refer to this column, not to
     * COL_ID.
     */
    public static final String COL_LOCAL_ID = "localId";
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static UploadContainer documentDBHelper;
    /**
     * Taken from the constants enum so CREATE_TABLE and every database call use the same table
     * string.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.UPLOAD_CONTAINER.toString();;
    /**
     * Passed to setProjectionMap for whole-table queries; a null map leaves the requested column
     * names unchanged.
     */
    private static HashMap<String, String> UPLOAD_CONTAINER_PROJECTION_MAP;
    /**
     * Context captured by the first getInstance call. Every helper method except
     * removeAllDocuments uses it to reach the ContentResolver, and _getDocumentsById passes it on
     * to the tag and clip helpers.
     */
    Context context;
    private UploadContainer(Context context){
        this.context=context;
    }

    /**
     * Synchronized so two threads calling at once cannot each create an instance. Only the first
     * caller's Context is kept; later arguments are ignored, and the instance keeps referencing
     * that first Context for as long as the static field holds it.
     */
    public static synchronized UploadContainer getInstance(Context context) {
        if (documentDBHelper == null) {
            documentDBHelper = new UploadContainer(context);
        }

        return documentDBHelper;
    }


    /**
     * Schema text for the table. localId comes first as the AUTOINCREMENT key, and boolean flags
     * are INTEGER columns. The tags and clips columns are TEXT and hold the single values from
     * getTagName and getClipName, not the lists attached on read.
     */
    public static final String CREATE_TABLE = 	" CREATE TABLE "
            + TABLE_NAME+
            " ("+
            COL_LOCAL_ID    +	" INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_ID			+	" INTEGER, "
            + COL_NAME			+	" TEXT, "
            + COL_COORDINATE_ID			+	" INTEGER, "
            + COL_COORDINATE_NAME			+	" TEXT, "
            + COL_PHYSICAL_DOCUMENT_ID			+	" INTEGER, "
            + COL_FOLDER_ID			+	" INTEGER, "
            + COL_COMMON_ROOM_ID			+	" INTEGER, "
            + COL_SECURITY_LEVEL			+	" TEXT, "
            + COL_DATE_MODIFIED			+	" TEXT, "
            + COL_PASSWORD			+	" TEXT, "
            + COL_USERNAME			+	" TEXT, "
            + COL_PHYSICAL_DOCUMENT_UID			+	" TEXT, "
            + COL_DOCUMENT_TYPE			+	" TEXT, "
            + COL_CAN_READ			+	" INTEGER, "
            + COL_CAN_WRITE			+	" INTEGER, "
            + COL_CAN_UPLOAD			+	" INTEGER, "
            + COL_TAG_MOBILE_REMAINDER			+	" INTEGER, "
            + COL_FILE_NAME			+	" TEXT, "
            + COL_SOLR_DOCUMENT_ID			+	" INTEGER, "
            + COL_SCORE			+	" INTEGER, "
            + COL_VIRTUAL_PATH			+	" TEXT, "
            + COL_DOCUMENT_ID			+	" INTEGER, "
            + COL_SECURE			+	" INTEGER, "
            + COL_TAGS			+	" TEXT, "
            + COL_CLIPS 			+   " TEXT, "
            + COL_UNCATEGORIZED_BIN_ID			+	" INTEGER, "
            + COL_DOCUMENT_SIZE			+	" INTEGER, "
            + COL_PHYSICAL_LOCATION1			+	" TEXT, "
            + COL_PHYSICAL_LOCATION2			+	" TEXT, "
            + COL_PHYSICAL_DESCRIPTOR			+	" TEXT, "
            + COL_CHECKOUT_DATE			+	" TEXT, "
            + COL_CHECKIN_DATE			+	" TEXT, "
            + COL_CHECKOUT_DESCRIPTION			+	" TEXT, "
            + COL_STATUS			+	" TEXT, "
            + COL_IS_FAVORITE			+	" INTEGER, "
            + COL_CAN_DELETE			+	" INTEGER, "
            + COL_SYNC_STATUS			+	" TEXT"
            + ");";


    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri, ContentValues initialValues) {
        // Starts null and is assigned only on success; on failure the method leaves through the
        // exception instead.
        Uri insertedURI = null;
        // The empty string is the nullColumnHack argument. SQLiteDatabase.insert returns -1 when
        // the row cannot be written, and the positive check below rejects that.
        long rowID = database.insert(TABLE_NAME, "", initialValues);
        if (rowID > 0) {
            // Builds the item URI from the new localId; for example, rowID 7 gives
            // UPLOAD_CONTAINER_CONTENT_URI with /7 appended, which insertDocument later parses
            // back.
            insertedURI = ContentUris.withAppendedId(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,
                    rowID);
            // Notifies observers of the new row's URI so cursors registered through query can
            // refresh.
            context.getContentResolver().notifyChange(insertedURI, null);
            return insertedURI;
        }
        // The incoming uri is used only in this message; the URI returned on success is built from
        // UPLOAD_CONTAINER_CONTENT_URI.
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;

        // Whole-table URIs apply the caller's selection as given, and item URIs restrict the
        // delete to one localId. Any other URI throws before anything is deleted or notified.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER:
                count = database.delete(TABLE_NAME, selection, selectionArgs);
                break;

            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER_ID:
                // The path segment at index 1 is taken as the localId and concatenated into the
                // clause as text.
                String id = uri.getPathSegments().get(1);
                // The caller's selection is wrapped in parentheses so an OR inside it cannot widen
                // the match beyond this row. For example, id 5 with selection "status=? OR name=?"
                // becomes "localId = 5 AND (status=? OR name=?)", and selectionArgs still bind to
                // the caller's placeholders.
                count = database.delete(TABLE_NAME, COL_LOCAL_ID
                        + " = " + id
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Runs for both matched branches, even when count is 0.
        context.getContentResolver().notifyChange(uri, null);
        // Number of rows removed, as reported by SQLiteDatabase.delete.
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // Uses the same URI split as delete. Whole-table updates use the caller's selection; item
        // URIs are limited to the localId from path segment 1, combined with the caller's
        // selection in parentheses.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER:
                count = database.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER_ID:
                count = database.update(TABLE_NAME, values, COL_LOCAL_ID
                        + " = " + uri.getPathSegments().get(1)
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers of the URI are notified whenever a matched branch ran, even when no row
        // changed.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection,  String selection, String[] selectionArgs, String orderBy) {
        // A fresh builder is made per call because it holds per-query table, projection-map and
        // where state.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER:
                // Only the whole-table form sets the projection map; the item form queries with
                // the projection as given.
                sqLiteQueryBuilder.setProjectionMap(UPLOAD_CONTAINER_PROJECTION_MAP);
                break;
            case AdxSqliteConstants.QUERY_CODE_UPLOAD_CONTAINER_ID:
                // The builder ANDs appendWhere text with the caller's selection. For example, path
                // id 3 with selection "status=?" yields rows where localId=3 and status matches.
                sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID
                        + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Grouping and having are not used; orderBy passes through unchanged.
        Cursor cursor = sqLiteQueryBuilder.query(database, projection, selection,
                selectionArgs, null, null, orderBy);

        // Registers the cursor for change notifications on the requested URI, so the notifyChange
        // calls in insert, delete and update can reach it.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }


    /**
     * Copies the DocumentDto fields into ContentValues and inserts them through the
     * ContentResolver. localId and sync_status are not put, so SQLite assigns the first and leaves
     * the second NULL.
     */
    public long insertDocument(DocumentDto document) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_ID,document.getId());
        values.put(COL_NAME,document.getName());
        values.put(COL_COORDINATE_ID,document.getCoordinateId());
        values.put(COL_COORDINATE_NAME,document.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID,document.getPhysicalDocumentId());
        values.put(COL_FOLDER_ID,document.getFolderId());
        values.put(COL_COMMON_ROOM_ID,document.getCommonRoomId());
        values.put(COL_SECURITY_LEVEL,document.getSecurityLevel());
        values.put(COL_DATE_MODIFIED,document.getDateModified());
        values.put(COL_PASSWORD,document.getPassword());
        values.put(COL_USERNAME,document.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID,document.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE,document.getDocumentType());
        values.put(COL_CAN_READ,document.isCanRead());
        values.put(COL_CAN_WRITE, document.isCanWrite());
        values.put(COL_CAN_UPLOAD,document.isCanUpload());
        values.put(COL_TAG_MOBILE_REMAINDER,document.isTagMobileRemainder());
        values.put(COL_FILE_NAME,document.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID,document.getSolrDocumentId());
        values.put(COL_SCORE,document.getScore());
        // The clips and tags columns take the single name strings from the DTO; the Tag and Clip
        // lists on the DTO are not stored in this table.
        values.put(COL_CLIPS,document.getClipName());
        values.put(COL_TAGS,document.getTagName());
        values.put(COL_VIRTUAL_PATH,document.getVirtualPath());
        values.put(COL_DOCUMENT_ID,document.getDocumentId());
        values.put(COL_SECURE,document.isSecure());
        values.put(COL_UNCATEGORIZED_BIN_ID,document.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE,document.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1,document.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2,document.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR,document.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE,document.getCheckoutDate());
        values.put(COL_CHECKIN_DATE,document.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION,document.getCheckoutDescription());
        values.put(COL_STATUS,document.getStatus());
        values.put(COL_IS_FAVORITE,document.isFavourite());
        values.put(COL_CAN_DELETE,document.isCanDelete());

        // Insert it into the database.
        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values);
        // parseId reads the trailing number of the returned URI, so the result is the new row's
        // localId, not the document's COL_ID value; for example, a URI ending in /12 gives 12.
        long rowId = ContentUris.parseId(uri);
        return rowId;
    }

    /**
     * Writes the same columns as insertDocument, including COL_ID itself, onto every row whose
     * physicalDocumentId equals the DTO's. It returns how many rows changed, so 0 means no row
     * matched.
     */
    public int updateLocalDocument(DocumentDto document) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_ID,document.getId());
        values.put(COL_NAME,document.getName());
        values.put(COL_COORDINATE_ID,document.getCoordinateId());
        values.put(COL_COORDINATE_NAME,document.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID,document.getPhysicalDocumentId());
        values.put(COL_COMMON_ROOM_ID,document.getCommonRoomId());
        values.put(COL_FOLDER_ID,document.getFolderId());
        values.put(COL_SECURITY_LEVEL,document.getSecurityLevel());
        values.put(COL_DATE_MODIFIED,document.getDateModified());
        values.put(COL_PASSWORD,document.getPassword());
        values.put(COL_USERNAME,document.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID,document.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE,document.getDocumentType());
        values.put(COL_CAN_READ,document.isCanRead());
        values.put(COL_CAN_WRITE,document.isCanWrite());
        values.put(COL_CAN_UPLOAD,document.isCanUpload());
        values.put(COL_TAG_MOBILE_REMAINDER,document.isTagMobileRemainder());
        values.put(COL_FILE_NAME,document.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID,document.getSolrDocumentId());
        values.put(COL_SCORE,document.getScore());
        values.put(COL_VIRTUAL_PATH,document.getVirtualPath());
        values.put(COL_DOCUMENT_ID,document.getDocumentId());
        values.put(COL_SECURE,document.isSecure());
        values.put(COL_TAGS,document.getTagName());
        values.put(COL_CLIPS,document.getClipName());
        values.put(COL_UNCATEGORIZED_BIN_ID,document.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE,document.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1,document.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2,document.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR,document.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE,document.getCheckoutDate());
        values.put(COL_CHECKIN_DATE,document.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION,document.getCheckoutDescription());
        values.put(COL_STATUS,document.getStatus());
        values.put(COL_IS_FAVORITE,document.isFavourite());
        values.put(COL_CAN_DELETE,document.isCanDelete());

        // The id is bound as a string argument, so physicalDocumentId 42 becomes "42". The INTEGER
        // affinity of the column makes SQLite compare it numerically, so it still equals the
        // stored 42.
        int rowId = context.getContentResolver().update(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values,COL_PHYSICAL_DOCUMENT_ID+"=?",new String[]{String.valueOf(document.getPhysicalDocumentId())});
        return rowId;
    }

    /**
     * Writes the same column set as updateLocalDocument, but matches rows on COL_ID instead of
     * physicalDocumentId; the result is the count of updated rows.
     */
    public int updateDocument(DocumentDto document) {
        Log.d("MTK", "METHOD START : insertDocument()");
        // Create a new map of values
        ContentValues values = new ContentValues();
        values.put(COL_ID,document.getId());
        values.put(COL_NAME,document.getName());
        values.put(COL_COORDINATE_ID,document.getCoordinateId());
        values.put(COL_COMMON_ROOM_ID,document.getCommonRoomId());
        values.put(COL_COORDINATE_NAME,document.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID,document.getPhysicalDocumentId());
        values.put(COL_FOLDER_ID,document.getFolderId());
        values.put(COL_SECURITY_LEVEL,document.getSecurityLevel());
        values.put(COL_DATE_MODIFIED,document.getDateModified());
        values.put(COL_PASSWORD,document.getPassword());
        values.put(COL_USERNAME,document.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID,document.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE,document.getDocumentType());
        values.put(COL_CAN_READ,document.isCanRead());
        values.put(COL_CAN_WRITE, document.isCanWrite());
        values.put(COL_CAN_UPLOAD,document.isCanUpload());
        values.put(COL_TAG_MOBILE_REMAINDER,document.isTagMobileRemainder());
        values.put(COL_FILE_NAME,document.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID,document.getSolrDocumentId());
        values.put(COL_SCORE,document.getScore());
        values.put(COL_VIRTUAL_PATH,document.getVirtualPath());
        values.put(COL_DOCUMENT_ID,document.getDocumentId());
        values.put(COL_SECURE,document.isSecure());
        values.put(COL_TAGS,document.getTagName());
        values.put(COL_CLIPS,document.getClipName());
        values.put(COL_UNCATEGORIZED_BIN_ID,document.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE,document.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1,document.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2,document.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR,document.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE,document.getCheckoutDate());
        values.put(COL_CHECKIN_DATE,document.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION,document.getCheckoutDescription());
        values.put(COL_STATUS,document.getStatus());
        values.put(COL_IS_FAVORITE,document.isFavourite());
        values.put(COL_CAN_DELETE,document.isCanDelete());

        int rowId = context.getContentResolver().update(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values,COL_ID+"=?",new String[]{String.valueOf(document.getId())});
        return rowId;
    }


    /**
     * Deletes every row whose COL_ID equals the DTO's id and returns the number removed.
     */
    public int deleteDocument(DocumentDto doc) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,COL_ID+"=?",new String[]{String.valueOf(doc.getId())});
    }

    /**
     * Deletes by physicalDocumentId, the same key updateLocalDocument matches on.
     */
    public int deleteLocalDocument(DocumentDto doc) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,COL_PHYSICAL_DOCUMENT_ID+"=?",new String[]{String.valueOf(doc.getPhysicalDocumentId())});
    }

    /**
     * Uses the same selection as deleteDocument, but takes the id directly instead of from a DTO.
     */
    public int removeDocumentById(long documentId) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,COL_ID+"=?",new String[]{String.valueOf(documentId)});
    }

    /**
     * A null selection deletes every row in the table. This method uses its Context argument
     * rather than the stored one.
     */
    public int removeAllDocuments(Context context) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,null);
    }

    /**
     * Looks up rows by physicalDocumentId and hands the list to onSuccess. The id is concatenated
     * into the selection rather than bound; a long renders only as digits and an optional minus
     * sign.
     */
    public void getDocumentsById(long id, IAdxDataManagerCallback adxDataManagerCallback){
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_PHYSICAL_DOCUMENT_ID+"="+id,null,null);
        // _getDocumentsById reads and closes the cursor, so it must not be used after this call.
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        // When the list is null, the helper has already called onError, so no second error is
        // reported here.
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else if(documents!=null){
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Follows the same flow as getDocumentsById, but matches COL_ID, the field that updateDocument
     * and deleteDocument key on.
     */
    public void getDocumentById(long id, IAdxDataManagerCallback adxDataManagerCallback){
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_ID+"="+id,null,null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else if(documents!=null){
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Uses the same physicalDocumentId selection as getDocumentsById, so for the same id both
     * deliver the same rows.
     */
    public void getLocalDocumentsById(long id, IAdxDataManagerCallback adxDataManagerCallback){
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_PHYSICAL_DOCUMENT_ID+"="+id,null,null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else if(documents!=null){
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Has no selection, so every row is mapped. An empty table is reported through onError with
     * NO_CONTENT_IN_DB_ERROR_CODE from _getDocumentsById.
     */
    public void getAllDocuments(IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,null,null,null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else if(documents!=null){
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Exact match on the name column, with the name bound as an argument. SQLite's default =
     * comparison is case-sensitive, so "Report" does not match "report".
     */
    public void getDocumentsByName(String name, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_NAME+"=?",new String[]{name},null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else if(documents!=null){
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Matches the fileName column rather than the name column.
     */
    public void getLocalDocumentsByName(String name, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_FILE_NAME+"=?",new String[]{name},null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else{
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * String.valueOf turns a null type into the text "null". A null argument therefore matches
     * rows whose documentType is that literal text, not rows where the column is SQL NULL.
     */
    public void getLocalDocumentsByType(String name, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_DOCUMENT_TYPE+"=?",new String[]{String.valueOf(name)},null);
        List<DocumentDto> documents = _getDocumentsById(cursor,adxDataManagerCallback);
        if(documents!=null && documents.size()>0){
            adxDataManagerCallback.onSuccess(documents);
        } else{
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    /**
     * Selects by folderId. It calls onSuccess only for a non-empty list and adds no error of its
     * own; null cursors and empty results are reported by _getDocumentsById.
     */
    public void getDocumentsByContainerId(long containerId, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByContainerId()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_FOLDER_ID+"="+containerId,null,null);
        List<DocumentDto> docs = _getDocumentsById(cursor,adxDataManagerCallback);
        if(docs!=null && docs.size()>0){
            adxDataManagerCallback.onSuccess(docs);
        }
    }

    /**
     * Follows the same pattern as getDocumentsByContainerId, selecting on commonRoomId.
     */
    public void getDocumentsByCommonRoomId(long commonRoomId, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByContainerId()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_COMMON_ROOM_ID+"="+commonRoomId,null,null);
        List<DocumentDto> docs = _getDocumentsById(cursor,adxDataManagerCallback);
        if(docs!=null && docs.size()>0){
            adxDataManagerCallback.onSuccess(docs);
        }
    }

    /**
     * Follows the same pattern as getDocumentsByContainerId, selecting on unCategorizedBinId.
     */
    public void getDocumentsByUnCategorizedBinId(long unCategorizedBinId, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByUnCategorizedBinId()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_UNCATEGORIZED_BIN_ID+"="+unCategorizedBinId,null,null);
        List<DocumentDto> docs = _getDocumentsById(cursor,adxDataManagerCallback);
        if(docs!=null && docs.size()>0){
            adxDataManagerCallback.onSuccess(docs);
        }
    }

    /**
     * The data argument is not read. Favourites are rows whose isFavourite column equals 1. A
     * non-empty list is wrapped in ResponseFetchFavoriteDocument, so onSuccess receives that
     * wrapper rather than the bare List the other lookups deliver.
     */
    @Override
    public void fetchFavoritesList(Object[] data, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : fetchFavoritesList()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_IS_FAVORITE+"=1",null,null);
        List<DocumentDto> docs = _getDocumentsById(cursor,adxDataManagerCallback);
        if(docs!=null && docs.size()>0){
            ResponseFetchFavoriteDocument response = new ResponseFetchFavoriteDocument();
            response.setDocumentDto(docs);
            adxDataManagerCallback.onSuccess(response);
        }
    }

    /**
     * Row mapper shared by every DocumentDto lookup, whatever selection produced the cursor. It
     * calls onError and returns null when the cursor is null (DB_ERROR_COMMON_CODE) or has no rows
     * (NO_CONTENT_IN_DB_ERROR_CODE); otherwise it returns a non-empty list. A null return
     * therefore means the callback has already been told. The cursor must contain every column
     * read below, and callers pass a null projection, which returns all columns.
     */
    private List<DocumentDto> _getDocumentsById(Cursor cursor, IAdxDataManagerCallback adxDataManagerCallback) {
        List<DocumentDto> docs = null;
        // A null cursor is not closed because there is nothing to close.
        if (cursor == null) {
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
            return null;
        }
        // moveToFirst is false for an empty result, which falls through to the no-content error
        // below.
        if (cursor.moveToFirst()) {
            docs = new ArrayList<DocumentDto>();
            do {
                // Declared final because the anonymous callbacks below capture it and write tags
                // and clips into it.
                final DocumentDto document= new DocumentDto();
                // getColumnIndex returns -1 for a column missing from the cursor, and the getter
                // then throws, so every column named here must be in the projection.
                document.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
                document.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                document.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID )));
                document.setCoordinateName(cursor.getString(cursor.getColumnIndex(COL_COORDINATE_NAME)));
                document.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
                document.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
                document.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
                document.setSecurityLevel(cursor.getString(cursor.getColumnIndex(COL_SECURITY_LEVEL)));
                document.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
                document.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
                document.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
                document.setTagName(cursor.getString(cursor.getColumnIndex(COL_TAGS)));
                document.setClipName(cursor.getString(cursor.getColumnIndex(COL_CLIPS)));
                document.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
                document.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
                // Flags decode as true only when the stored integer is exactly 1, matching how
                // booleans were written.
                document.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ))==1);
                document.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE))==1);
                document.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD))==1);
                document.setTagMobileRemainder(cursor.getInt(cursor.getColumnIndex(COL_TAG_MOBILE_REMAINDER))==1);
                document.setFileName(cursor.getString(cursor.getColumnIndex(COL_FILE_NAME)));
                document.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
                document.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
                document.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
                document.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                document.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE))==1);
                document.setUnCategorizedBinId(cursor.getLong(cursor.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
                document.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
                document.setPhysicalLocation1(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
                document.setPhysicalLocation2(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION2)));
                document.setPhysicalDescriptor(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
                document.setCheckoutDate(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DATE)));
                document.setCheckinDate(cursor.getString(cursor.getColumnIndex(COL_CHECKIN_DATE)));
                document.setCheckoutDescription(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
                document.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                document.setFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE))==1);
                document.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE))==1);

                // Rows whose status equals "Local File", ignoring case, look up tags and clips by
                // physicalDocumentId; all others, including a null status, use COL_ID. For
                // example, status "LOCAL FILE" with physicalDocumentId 42 queries tags for 42,
                // while status "Uploaded" with id 9 queries tags for 9.
                if(document.getStatus()!=null && document.getStatus().equalsIgnoreCase("Local File")){
                    // The callbacks fill this row's DocumentDto, so the tags appear in the
                    // returned list only if TagDBHelper has called back by the time the list is
                    // read.
                    TagDBHelper.getInstance(context).getTagsByDocumentId(document.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            List<Tag> tagList = (List<Tag>)data;
                            document.setTags(tagList);
                        }

                        @Override
                        public void onError(AdxDataError adxDataError) {
                            // A failed lookup still leaves the DTO with a one-element list whose
                            // Tag holds an empty string list, so readers find a Tag rather than no
                            // list.
                            ArrayList<String> tagList =new ArrayList<>();
                            List<Tag> tags = new ArrayList<>();
                            Tag tag = new Tag();
                            tag.setTags(tagList);
                            tags.add(tag);
                            document.setTags(tags);
                        }
                    });

                    // Clips follow the same pattern as tags, keyed on the same physicalDocumentId.
                    ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(document.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            List<Clip> clipList = (List<Clip>)data;
                            document.setClips(clipList);
                        }

                        @Override
                        public void onError(AdxDataError adxDataError) {
                            // On error the DTO gets a single Clip with an empty list, mirroring
                            // the tag fallback.
                            ArrayList<String> tagList =new ArrayList<>();
                            List<Clip> clips = new ArrayList<>();
                            Clip clip = new Clip();
                            clip.setClips(tagList);
                            clips.add(clip);
                            document.setClips(clips);
                        }
                    });
                } else {
                    // Non-local rows key the tag lookup on COL_ID instead of physicalDocumentId.
                    TagDBHelper.getInstance(context).getTagsByDocumentId(document.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            List<Tag> tagList = (List<Tag>)data;
                            document.setTags(tagList);
                        }

                        @Override
                        public void onError(AdxDataError adxDataError) {
                            // Same empty-Tag fallback as the local branch.
                            ArrayList<String> tagList =new ArrayList<>();
                            List<Tag> tags = new ArrayList<>();
                            Tag tag = new Tag();
                            tag.setTags(tagList);
                            tags.add(tag);
                            document.setTags(tags);
                        }
                    });

                    // Clip lookup keyed on COL_ID for non-local rows.
                    ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(document.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            List<Clip> clipList = (List<Clip>)data;
                            document.setClips(clipList);
                        }

                        @Override
                        public void onError(AdxDataError adxDataError) {
                            // Same empty-Clip fallback as the local branch.
                            ArrayList<String> tagList =new ArrayList<>();
                            List<Clip> clips = new ArrayList<>();
                            Clip clip = new Clip();
                            clip.setClips(tagList);
                            clips.add(clip);
                            document.setClips(clips);
                        }
                    });
                }
                // Added after both lookups have started. The object is shared with the callbacks,
                // so a later callback still updates this list entry.
                docs.add(document);
            } while (cursor.moveToNext());
            // Closed before returning, so callers receive only the DTOs and never the cursor.
            cursor.close();
            return docs;
        }

        // Reached only when the cursor held no rows. The cursor is closed, the no-content error is
        // reported, and null signals that the callback was already invoked.
        cursor.close();
        AdxDataError adxDataError=new AdxDataError();
        adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
        adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
        adxDataManagerCallback.onError(adxDataError);
        return null;
    }

    /**
     * Substring match on the name column: the query is wrapped in % signs and bound. For example,
     * "inv" becomes "%inv%" and matches "Invoice", since SQLite's LIKE ignores ASCII case. Any %
     * or _ inside the query also acts as a wildcard, and a null query becomes the pattern
     * "%null%".
     */
    public void search(String query, IAdxDataManagerCallback adxDataManagerCallback) {
        Log.d("MTK", "METHOD START : search()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,null,COL_NAME+" like ?",new String[]{"%"+query+"%"},null);
        // Handled here rather than in _getDocumentsById because rows are mapped to
        // SearchResultDocumants_, not DocumentDto.
        if (cursor == null) {
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            adxDataManagerCallback.onError(adxDataError);
            return;
        }

        if (cursor.moveToFirst()) {
            List<SearchResultDocumants_> documentsList = new ArrayList<SearchResultDocumants_>();
            do {
                SearchResultDocumants_ documents_= new SearchResultDocumants_();
                // fileName on the result comes from the name column, and documentId below comes
                // from COL_ID rather than COL_DOCUMENT_ID.
                documents_.setFileName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
                documents_.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
                documents_.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
                documents_.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
                documents_.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
                documents_.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
                // Only the first physical location is carried over.
                documents_.setPhysicalLocation(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
                documents_.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
                documents_.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
                documents_.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
                documents_.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
                documents_.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ))==1);
                documents_.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE))==1);
                documents_.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD))==1);
                documents_.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE))==1);
                documents_.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
                documents_.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
                documents_.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
                documents_.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                // Every row is tagged with entity type "doc"; no tag or clip lookups are made for
                // search results.
                documents_.setEntityType("doc");
                documents_.setIsFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE))==1);

                documentsList.add(documents_);
            } while (cursor.moveToNext());
            cursor.close();
            // Delivers a List of SearchResultDocumants_. When nothing matches, the else branch
            // reports a no-content error instead of delivering an empty list.
            adxDataManagerCallback.onSuccess(documentsList);
        } else{
            cursor.close();
            AdxDataError adxDataError=new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            adxDataManagerCallback.onError(adxDataError);
        }
    }

    @Override
    public void fetchFavDocList(Context context, Object[] data, IAdxDataManagerCallback adxDataManagerCallback) {

    }
}
