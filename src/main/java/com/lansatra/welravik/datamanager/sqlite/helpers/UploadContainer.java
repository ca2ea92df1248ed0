/*
 * Keeps document rows for upload containers in one SQLite table and reaches them in two ways. A
 * content provider calls the table-level insert, delete, update and query methods with its own
 * database handle. Document-level helpers build ContentValues or selections from a DocumentDto and
 * go through the ContentResolver on UPLOAD_CONTAINER_CONTENT_URI. Every lookup hands its cursor to
 * _getDocumentsById, which turns rows into DocumentDto objects, attaches tags and clips from
 * TagDBHelper and ClipMappingDBHelper, and reports a null or empty cursor through the callback's
 * onError. Boolean fields are written as 1 or 0 and read back as true only when the stored integer
 * is 1.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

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
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFetchFavoriteDocument;
import com.lansatra.touchdox.dto.SearchResultDocumants_;
import com.lansatra.touchdox.dto.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both the provider-side table steps and the document operations from one singleton. The
 * two halves share only the table name and column constants, so a column renamed here changes the
 * schema, the writers and the readers together.
 */
public class UploadContainer implements IDocumentHelper, IAdxDBHelper {

    /**
     * Resolved once, at class load, from the table-name enum. CREATE_TABLE and every insert,
     * update, delete and query in this class use this same string.
     */
    private static final String TABLE_NAME =
            AdxSqliteConstants.TableName.UPLOAD_CONTAINER.toString();

    /**
     * The document id held in the id column, kept apart from the local row key localId.
     * updateDocument, deleteDocument, removeDocumentById and getDocumentById all select rows by
     * this column.
     */
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_COORDINATE_ID = "coordinateId";
    public static final String COL_COORDINATE_NAME = "coordinateName";
    public static final String COL_COMMON_ROOM_ID = "commonRoomId";
    public static final String COL_UNCATEGORIZED_BIN_ID = "unCategorizedBinId";
    /**
     * The key used by the "local" variants: updateLocalDocument, deleteLocalDocument and
     * getLocalDocumentsById select on it, and so does getDocumentsById.
     */
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_FOLDER_ID = "folderId";
    public static final String COL_SECURITY_LEVEL = "securityLevel";
    public static final String COL_DATE_MODIFIED = "dateModified";
    public static final String COL_PASSWORD = "password";
    public static final String COL_USERNAME = "userName";
    public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
    public static final String COL_DOCUMENT_TYPE = "documentType";
    public static final String COL_CAN_READ = "canRead";
    public static final String COL_CAN_WRITE = "canWrite";
    public static final String COL_CAN_UPLOAD = "canUpload";
    /**
     * The column key is used exactly as spelled here. CREATE_TABLE and the read and write paths
     * all go through this constant, so they stay consistent with one another.
     */
    public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";
    public static final String COL_FILE_NAME = "fileName";
    public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
    public static final String COL_SCORE = "score";
    public static final String COL_VIRTUAL_PATH = "virtualPath";
    public static final String COL_DOCUMENT_ID = "documentId";
    public static final String COL_SECURE = "secure";
    public static final String COL_TAGS = "tags";
    public static final String COL_CLIPS = "clips";
    public static final String COL_DOCUMENT_SIZE = "documentSize";
    public static final String COL_PHYSICAL_LOCATION1 = "physicalLocation1";
    public static final String COL_PHYSICAL_LOCATION2 = "physicalLocation2";
    public static final String COL_PHYSICAL_DESCRIPTOR = "physicalDescriptor";
    public static final String COL_CHECKOUT_DATE = "checkoutDate";
    public static final String COL_CHECKIN_DATE = "checkinDate";
    public static final String COL_CHECKOUT_DESCRIPTION = "checkoutDescription";
    public static final String COL_STATUS = "status";
    /**
     * Holds 1 or 0 from a Boolean put. fetchFavoritesList selects rows where this column equals 1,
     * so a NULL value never counts as a favourite.
     */
    public static final String COL_IS_FAVORITE = "isFavourite";
    public static final String COL_CAN_DELETE = "canDelete";
    /**
     * Created as a TEXT column. None of the insert or update helpers in this class put a value in
     * it, so rows they create hold NULL here.
     */
    public static final String COL_SYNC_STATUS = "sync_status";
    public static final String COL_THUMB_NAIL = "thumbNail";
    /**
     * Row key of the table, declared INTEGER PRIMARY KEY AUTOINCREMENT. It is never put by the
     * document helpers; SQLite assigns it, and the single-row URI form selects on it.
     */
    public static final String COL_LOCAL_ID = "localId";


    private static HashMap<String, String> UPLOAD_CONTAINER_PROJECTION_MAP;

    /**
     * Builds the CREATE TABLE statement at class load from the column constants, so a column added
     * here must also be added to the ContentValues writers and to the cursor mapping to be stored
     * and read. Boolean flags use INTEGER columns, and tags and clips are TEXT columns that hold
     * the tag and clip names taken from the DTO.
     */
    public static final String CREATE_TABLE =
(new StringBuilder(" CREATE TABLE "))
     .append(TABLE_NAME)
     .append(" (")
     .append(COL_LOCAL_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT")
     .append(", ").append(COL_ID).append(" INTEGER")
     .append(", ").append(COL_NAME).append(" TEXT")
     .append(", ").append(COL_COORDINATE_ID).append(" INTEGER")
     .append(", ").append(COL_COORDINATE_NAME).append(" TEXT")
     .append(", ").append(COL_PHYSICAL_DOCUMENT_ID).append(" INTEGER")
     .append(", ").append(COL_FOLDER_ID).append(" INTEGER")
     .append(", ").append(COL_COMMON_ROOM_ID).append(" INTEGER")
     .append(", ").append(COL_SECURITY_LEVEL).append(" TEXT")
     .append(", ").append(COL_DATE_MODIFIED).append(" TEXT")
     .append(", ").append(COL_PASSWORD).append(" TEXT")
     .append(", ").append(COL_USERNAME).append(" TEXT")
     .append(", ").append(COL_PHYSICAL_DOCUMENT_UID).append(" TEXT")
     .append(", ").append(COL_DOCUMENT_TYPE).append(" TEXT")
     .append(", ").append(COL_CAN_READ).append(" INTEGER")
     .append(", ").append(COL_CAN_WRITE).append(" INTEGER")
     .append(", ").append(COL_CAN_UPLOAD).append(" INTEGER")
     .append(", ").append(COL_TAG_MOBILE_REMINDER).append(" INTEGER")
     .append(", ").append(COL_FILE_NAME).append(" TEXT")
     .append(", ").append(COL_SOLR_DOCUMENT_ID).append(" INTEGER")
     .append(", ").append(COL_SCORE).append(" INTEGER")
     .append(", ").append(COL_VIRTUAL_PATH).append(" TEXT")
     .append(", ").append(COL_DOCUMENT_ID).append(" INTEGER")
     .append(", ").append(COL_SECURE).append(" INTEGER")
     .append(", ").append(COL_TAGS).append(" TEXT")
     .append(", ").append(COL_CLIPS).append(" TEXT")
     .append(", ").append(COL_UNCATEGORIZED_BIN_ID).append(" INTEGER")
     .append(", ").append(COL_DOCUMENT_SIZE).append(" INTEGER")
     .append(", ").append(COL_PHYSICAL_LOCATION1).append(" TEXT")
     .append(", ").append(COL_PHYSICAL_LOCATION2).append(" TEXT")
     .append(", ").append(COL_PHYSICAL_DESCRIPTOR).append(" TEXT")
     .append(", ").append(COL_CHECKOUT_DATE).append(" TEXT")
     .append(", ").append(COL_CHECKIN_DATE).append(" TEXT")
     .append(", ").append(COL_CHECKOUT_DESCRIPTION).append(" TEXT")
     .append(", ").append(COL_STATUS).append(" TEXT")
     .append(", ").append(COL_IS_FAVORITE).append(" INTEGER")
     .append(", ").append(COL_CAN_DELETE).append(" INTEGER")
     .append(", ").append(COL_SYNC_STATUS).append(" TEXT")
     .append(");").toString();


    /**
     * The one shared instance, created lazily by getInstance.
     */
    private static UploadContainer documentDBHelper;

    /**
     * The Context captured by the first getInstance call. The document helpers use it for
     * ContentResolver access and pass it to TagDBHelper and ClipMappingDBHelper.
     */
    Context context;

    /**
     * Private so that instances come only from getInstance.
     */
    private UploadContainer(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each create an instance. Only the first caller's Context
     * is kept; the Context passed on later calls is ignored.
     */
    synchronized public static UploadContainer getInstance(Context context) {
        if(documentDBHelper == null) {
            documentDBHelper = new UploadContainer(context);
        }
        return documentDBHelper;
    }


    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        // An empty string is passed as the null-column hack. SQLiteDatabase.insert returns -1 on
        // failure, which the check below treats as an error.
        long rowID = db.insert(TABLE_NAME, "", values);

        // On success, builds the returned URI from the provider's content URI plus the new row id,
        // regardless of the URI passed in. Observers of that row URI are notified before it is
        // returned.
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // Any non-positive row id ends here, so callers get an exception rather than a null URI.
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count;

        // Match code 43 runs the caller's selection against the whole table. Match code 44 limits
        // the selection to one localId taken from the URI.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 43:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;

            case 44:
                // Path segment 1 is the second path element. For a URI with path segments "x" and
                // "7" and a selection of "status=?", the final clause becomes "localId = 7 AND
                // (status=?)". The caller's clause is parenthesised so that an OR inside it cannot
                // widen the match beyond that row.
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +
                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies observers of the URI that was passed in after every matched delete, even when
        // no row was removed.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Follows the same URI dispatch as delete. It returns the number of rows changed and notifies
     * observers of the given URI once the update runs.
     */
    @Override
    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values,
                      String selection, String[] selectionArgs) {
        int count;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 43:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;

            case 44:
                // For the single-row form, the localId from path segment 1 is combined with any
                // caller selection, as in delete, so the update touches at most that one row.
                count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Builds the query with SQLiteQueryBuilder so the single-row form can add its localId
     * condition with appendWhere. The caller's selection is then ANDed with that condition.
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 43:
                qb.setProjectionMap(UPLOAD_CONTAINER_PROJECTION_MAP);
                break;

            case 44:
                // appendWhere text is combined with the caller's selection by the builder. With a
                // path segment of "7" and a selection of "isFavourite=1", only row 7 is returned,
                // and only if it is a favourite.
                qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the request URI so that notifyChange calls from insert, update
        // and delete can tell its observers that the data changed.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;

    }

    /**
     * Copies every DTO field except localId, sync_status and thumbNail into ContentValues and
     * inserts through the ContentResolver. It returns the trailing numeric segment of the
     * resulting URI, which is the localId SQLite assigned when the provider's insert path builds
     * that URI.
     */
    public long insertDocument(DocumentDto documentDto) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_ID, documentDto.getId());
        values.put(COL_NAME, documentDto.getName());
        values.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
        values.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
        values.put(COL_FOLDER_ID, documentDto.getFolderId());
        values.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
        values.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
        values.put(COL_DATE_MODIFIED, documentDto.getDateModified());
        values.put(COL_PASSWORD, documentDto.getPassword());
        values.put(COL_USERNAME, documentDto.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
        // ContentValues stores these as Booleans, which SQLite binds as 1 or 0. That is why
        // _getDocumentsById decodes them with a comparison to 1.
        values.put(COL_CAN_READ, documentDto.isCanRead());
        values.put(COL_CAN_WRITE, documentDto.isCanWrite());
        values.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
        values.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
        values.put(COL_FILE_NAME, documentDto.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
        values.put(COL_SCORE, documentDto.getScore());
        // Only the tag and clip names from the DTO are stored in the row. The structured Tag and
        // Clip lists are rebuilt on read from the tag and clip helpers, not from these columns.
        values.put(COL_CLIPS, documentDto.getClipName());
        values.put(COL_TAGS, documentDto.getTagName());
        values.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
        values.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
        values.put(COL_SECURE, documentDto.isSecure());
        values.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
        values.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
        values.put(COL_STATUS, documentDto.getStatus());
        values.put(COL_IS_FAVORITE, documentDto.isFavourite());
        values.put(COL_CAN_DELETE, documentDto.isCanDelete());

        Uri uri = context.getContentResolver().insert(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values);
        // ContentUris.parseId reads the last path segment as a number. For a returned URI ending
        // in "/12", the method returns 12.
        long insertedDocumentId = ContentUris.parseId(uri);
        return insertedDocumentId;
    }

    /**
     * Writes the same full set of columns as insertDocument, but as an update of every row whose
     * physicalDocumentId equals the DTO's. The value returned is the number of rows changed, 0
     * when nothing matched.
     */
    public int updateLocalDocument(DocumentDto documentDto) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_ID, documentDto.getId());
        values.put(COL_NAME, documentDto.getName());
        values.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
        values.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
        values.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
        values.put(COL_FOLDER_ID, documentDto.getFolderId());
        values.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
        values.put(COL_DATE_MODIFIED, documentDto.getDateModified());
        values.put(COL_PASSWORD, documentDto.getPassword());
        values.put(COL_USERNAME, documentDto.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
        values.put(COL_CAN_READ, documentDto.isCanRead());
        values.put(COL_CAN_WRITE, documentDto.isCanWrite());
        values.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
        values.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
        values.put(COL_FILE_NAME, documentDto.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
        values.put(COL_SCORE, documentDto.getScore());
        values.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
        values.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
        values.put(COL_SECURE, documentDto.isSecure());
        values.put(COL_TAGS, documentDto.getTagName());
        values.put(COL_CLIPS, documentDto.getClipName());
        values.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
        values.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
        values.put(COL_STATUS, documentDto.getStatus());
        values.put(COL_IS_FAVORITE, documentDto.isFavourite());
        values.put(COL_CAN_DELETE, documentDto.isCanDelete());

        // The physical document id is passed as a bound argument, so it is compared as text
        // against the stored INTEGER column under SQLite's type-affinity rules.
        int insertedDocumentId = context.getContentResolver().update(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values, COL_PHYSICAL_DOCUMENT_ID
                        + "=?", new String[]{String.valueOf(documentDto.getPhysicalDocumentId())});

        return insertedDocumentId;
    }

    /**
     * Same column set as updateLocalDocument, but matches rows on the id column. Every row sharing
     * that id is overwritten, and the result is the count of changed rows.
     */
    public int updateDocument(DocumentDto documentDto) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_ID, documentDto.getId());
        values.put(COL_NAME, documentDto.getName());
        values.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
        values.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
        values.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
        values.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
        values.put(COL_FOLDER_ID, documentDto.getFolderId());
        values.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
        values.put(COL_DATE_MODIFIED, documentDto.getDateModified());
        values.put(COL_PASSWORD, documentDto.getPassword());
        values.put(COL_USERNAME, documentDto.getUserName());
        values.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
        values.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
        values.put(COL_CAN_READ, documentDto.isCanRead());
        values.put(COL_CAN_WRITE, documentDto.isCanWrite());
        values.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
        values.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
        values.put(COL_FILE_NAME, documentDto.getFileName());
        values.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
        values.put(COL_SCORE, documentDto.getScore());
        values.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
        values.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
        values.put(COL_SECURE, documentDto.isSecure());
        values.put(COL_TAGS, documentDto.getTagName());
        values.put(COL_CLIPS, documentDto.getClipName());
        values.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
        values.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
        values.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
        values.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
        values.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
        values.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
        values.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
        values.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
        values.put(COL_STATUS, documentDto.getStatus());
        values.put(COL_IS_FAVORITE, documentDto.isFavourite());
        values.put(COL_CAN_DELETE, documentDto.isCanDelete());

        int insertedDocumentId = context.getContentResolver().update(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, values, COL_ID + "=?",
                new String[]{String.valueOf(documentDto.getId())});

        return insertedDocumentId;
    }

    /**
     * Deletes every row whose id equals the DTO's id and returns how many were removed.
     */
    public int deleteDocument(DocumentDto documentDto) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, COL_ID + "=?",
                new String[]{String.valueOf(documentDto.getId())});
        return queryResult;
    }

    /**
     * Deletes by physicalDocumentId instead of id, for rows keyed by their physical document id.
     */
    public int deleteLocalDocument(DocumentDto documentDto) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, COL_PHYSICAL_DOCUMENT_ID
                        + "=?", new String[]{String.valueOf(documentDto.getPhysicalDocumentId())});
        return queryResult;
    }

    /**
     * Same match as deleteDocument, but takes the id directly instead of reading it from a DTO.
     */
    public int removeDocumentById(long documentId) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI,
                COL_ID + "=?", new String[]{String.valueOf(documentId)});
        return queryResult;
    }

    /**
     * Uses the Context argument rather than the stored one. A null selection deletes every row in
     * the table, and the return value is the number of rows removed.
     */
    public int removeAllDocuments(Context context) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        int queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, null);
        return queryResult;
    }

    /**
     * Selects rows by physicalDocumentId, with the long placed straight into the selection text,
     * so 42 becomes "physicalDocumentId=42". A matching list goes to onSuccess; errors for a null
     * cursor or no rows come from _getDocumentsById.
     */
    public void getDocumentsById(long documentId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_PHYSICAL_DOCUMENT_ID
                        + "=" + documentId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        // If the lookup found nothing, _getDocumentsById has already sent an error and returned
        // null, so the branch below does not send a second one for that case.
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else if (documentDtos != null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Same flow as getDocumentsById, but matches on the id column, so the list holds every row
     * carrying that id.
     */
    public void getDocumentById(long documentId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_ID
                        + "=" + documentId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else if (documentDtos != null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Selects on physicalDocumentId like getDocumentsById. Its else branch also runs when
     * _getDocumentsById returns null, so it calls onError whenever the list is null or empty.
     */
    public void getLocalDocumentsById(long loacldocumentId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, UploadContainer.COL_PHYSICAL_DOCUMENT_ID
                        + "=" + loacldocumentId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Matches the name column exactly through a bound argument. String.valueOf turns a null name
     * into the text "null", so a null argument searches for that literal word.
     */
    public void getDocumentsByName(String documentName, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null,
                COL_NAME + "=?", new String[]{String.valueOf(documentName)}, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Matches the stored fileName column rather than the name column, so a row is found by its
     * file name even when its display name differs.
     */
    public void getLocalDocumentsByName(String documentName, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null,
                UploadContainer.COL_FILE_NAME + "=?", new String[]{String.valueOf(documentName)}, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Exact, case-sensitive match on the documentType text through a bound argument, with onError
     * on a null or empty result as in the name lookups.
     */
    public void getLocalDocumentsByType(String documentType, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsById()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null,
                UploadContainer.COL_DOCUMENT_TYPE + "=?", new String[]{String.valueOf(documentType)}, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        } else {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Selects by folderId. On a null cursor or no rows it adds no error of its own, because
     * _getDocumentsById has already called onError; in those cases the callback gets that single
     * error.
     */
    public void getDocumentsByContainerId(long containerId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByContainerId()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_FOLDER_ID + "=" + containerId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        }
    }

    /**
     * Same pattern as getDocumentsByContainerId, but filters on commonRoomId; the parameter is
     * used as that room id.
     */
    public void getDocumentsByCommonRoomId(long containerId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByContainerId()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_COMMON_ROOM_ID + "=" + containerId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        }
    }

    /**
     * Selects rows whose unCategorizedBinId equals the given value, sending one onSuccess or the
     * one error raised by the shared cursor mapper.
     */
    public void getDocumentsByUnCategorizedBinId(long unCategorizedBinId, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getDocumentsByUnCategorizedBinId()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_UNCATEGORIZED_BIN_ID + "=" + unCategorizedBinId, null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            iAdxDataManagerCallback.onSuccess(documentDtos);
        }
    }


    /**
     * Ignores restParams and reads favourites only from the local table. A non-empty list is
     * wrapped in a ResponseFetchFavoriteDocument before onSuccess; an empty table or null cursor
     * leaves only the mapper's onError.
     */
    @Override
    public void fetchFavoritesList(Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : fetchFavoritesList()");
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_IS_FAVORITE + "=1", null, null);
        List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
        if (documentDtos != null && documentDtos.size() > 0) {
            ResponseFetchFavoriteDocument response = new ResponseFetchFavoriteDocument();
            response.setDocumentDto(documentDtos);
            iAdxDataManagerCallback.onSuccess(response);
        }
    }

    /**
     * Shared cursor-to-DTO mapper for every lookup except search. It returns null after calling
     * onError, either with DB_ERROR_COMMON_CODE for a null cursor or with
     * NO_CONTENT_IN_DB_ERROR_CODE when no rows match. Otherwise it returns a list with at least
     * one entry, so callers never see an empty non-null list. The cursor is closed before the
     * method returns except when the cursor is null.
     */
    private List<DocumentDto> _getDocumentsById(Cursor c, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        List<DocumentDto> documents = null;

        // A null cursor is reported here and not closed, since there is nothing to close.
        if (c == null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return documents;
        }
        if (c.moveToFirst()) {
            documents = new ArrayList<DocumentDto>();
            do {
                final DocumentDto documentDto = new DocumentDto();
                // Column indexes are looked up by name on each row, so the mapping does not depend
                // on column order. getLong and getInt return 0 for NULL cells, which is why an
                // unset flag reads as false.
                documentDto.setId(c.getLong(c.getColumnIndex(COL_ID)));
                documentDto.setName(c.getString(c.getColumnIndex(COL_NAME)));
                documentDto.setCoordinateId(c.getLong(c.getColumnIndex(COL_COORDINATE_ID)));
                documentDto.setCoordinateName(c.getString(c.getColumnIndex(COL_COORDINATE_NAME)));
                documentDto.setPhysicalDocumentId(c.getLong(c.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
                documentDto.setFolderId(c.getLong(c.getColumnIndex(COL_FOLDER_ID)));
                documentDto.setCommonRoomId(c.getLong(c.getColumnIndex(COL_COMMON_ROOM_ID)));
                documentDto.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
                documentDto.setDateModified(c.getString(c.getColumnIndex(COL_DATE_MODIFIED)));
                documentDto.setPassword(c.getString(c.getColumnIndex(COL_PASSWORD)));
                documentDto.setUserName(c.getString(c.getColumnIndex(COL_USERNAME)));
                documentDto.setTagName(c.getString(c.getColumnIndex(COL_TAGS)));
                documentDto.setClipName(c.getString(c.getColumnIndex(COL_CLIPS)));
                documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
                documentDto.setDocumentType(c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
                // Only an exact 1 counts as true, matching how Boolean ContentValues are stored;
                // 0, NULL and any other value give false.
                documentDto.setCanRead((c.getInt(c.getColumnIndex(COL_CAN_READ))) == 1);
                documentDto.setCanWrite((c.getInt(c.getColumnIndex(COL_CAN_WRITE))) == 1);
                documentDto.setCanUpload((c.getInt(c.getColumnIndex(COL_CAN_UPLOAD))) == 1);
                documentDto.setTagMobileRemainder((c.getInt(c.getColumnIndex(COL_TAG_MOBILE_REMINDER))) == 1);
                documentDto.setFileName(c.getString(c.getColumnIndex(COL_FILE_NAME)));
                documentDto.setSolrDocumentId(c.getLong(c.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
                documentDto.setScore(c.getLong(c.getColumnIndex(COL_SCORE)));
                documentDto.setVirtualPath(c.getString(c.getColumnIndex(COL_VIRTUAL_PATH)));
                documentDto.setDocumentId(c.getLong(c.getColumnIndex(COL_DOCUMENT_ID)));
                documentDto.setSecure((c.getInt(c.getColumnIndex(COL_SECURE))) == 1);
                documentDto.setUnCategorizedBinId(c.getLong(c.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
                documentDto.setDocumentSize(c.getLong(c.getColumnIndex(COL_DOCUMENT_SIZE)));
                documentDto.setPhysicalLocation1(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION1)));
                documentDto.setPhysicalLocation2(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION2)));
                documentDto.setPhysicalDescriptor(c.getString(c.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
                documentDto.setCheckoutDate(c.getString(c.getColumnIndex(COL_CHECKOUT_DATE)));
                documentDto.setCheckinDate(c.getString(c.getColumnIndex(COL_CHECKIN_DATE)));
                documentDto.setCheckoutDescription(c.getString(c.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
                documentDto.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
                documentDto.setFavourite((c.getInt(c.getColumnIndex(COL_IS_FAVORITE)) == 1));
                documentDto.setCanDelete((c.getInt(c.getColumnIndex(COL_CAN_DELETE)) == 1));

                // Local files are tagged and clipped by their physical document id, server documents by their id
                if (   documentDto.getStatus() != null
                        && documentDto.getStatus().equalsIgnoreCase("Local File")) {
                    // Tags for a "Local File" row are looked up by physicalDocumentId.
                    // equalsIgnoreCase means "LOCAL FILE" or "local file" also take this branch.
                    TagDBHelper.getInstance(this.context).getTagsByDocumentId(documentDto
                            .getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<Tag> list = (List<Tag>) adxBusinessObject;
                            documentDto.setTags(list);
                        }

                        // On a tag lookup error the DTO gets a one-element list holding a Tag with
                        // an empty string list. Readers then find a list instead of null, even
                        // when no tags exist.
                        @Override
                        public void onError(AdxDataError error) {
                            List<String> tagsList = new ArrayList<>();
                            List<Tag> tags = new ArrayList<>();
                            Tag tag = new Tag();
                            tag.setTags(tagsList);
                            tags.add(tag);
                            documentDto.setTags(tags);
                        }
                    });

                    // Clips follow the same keying as tags for local files, with the same
                    // one-element fallback when the clip lookup fails.
                    ClipMappingDBHelper.getInstance(this.context).getClipsByDocumentId(documentDto
                            .getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<Clip> clips = (List<Clip>) adxBusinessObject;
                            documentDto.setClips(clips);
                        }

                        @Override
                        public void onError(AdxDataError error) {
                            List<String> clistStrList = new ArrayList<>();
                            List<Clip> clipsList = new ArrayList<>();
                            Clip clip = new Clip();
                            clip.setClips(clistStrList);
                            clipsList.add(clip);
                            documentDto.setClips(clipsList);
                        }
                    });
                } else {
                    // For every other status, including a NULL status, tags and clips are looked
                    // up by the id column instead.
                    TagDBHelper.getInstance(this.context).getTagsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<Tag> list = (List<Tag>) adxBusinessObject;
                            documentDto.setTags(list);
                        }

                        @Override
                        public void onError(AdxDataError error) {
                            List<String> tagsList = new ArrayList<>();
                            List<Tag> tags = new ArrayList<>();
                            Tag tag = new Tag();
                            tag.setTags(tagsList);
                            tags.add(tag);
                            documentDto.setTags(tags);
                        }
                    });

                    ClipMappingDBHelper.getInstance(this.context).getClipsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {
                        @Override
                        public void onSuccess(Object adxBusinessObject) {
                            List<Clip> clips = (List<Clip>) adxBusinessObject;
                            documentDto.setClips(clips);
                        }

                        @Override
                        public void onError(AdxDataError error) {
                            List<String> clistStrList = new ArrayList<>();
                            List<Clip> clipsList = new ArrayList<>();
                            Clip clip = new Clip();
                            clip.setClips(clistStrList);
                            clipsList.add(clip);
                            documentDto.setClips(clipsList);
                        }
                    });
                }

                // The DTO is added to the list as soon as both lookups have been started. Its tags
                // and clips are filled in by the callbacks, whenever those helpers call them.
                documents.add(documentDto);
            } while (c.moveToNext());
            c.close();
        } else {
            // An empty result still closes the cursor before reporting
            // NO_CONTENT_IN_DB_ERROR_CODE, and the method then returns null.
            c.close();
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
        return documents;
    }

    @Override
    public void fetchFavDocList(Context context, Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
    }

    /**
     * Name search that builds lightweight SearchResultDocumants_ objects directly from the cursor
     * instead of going through _getDocumentsById, so no tag or clip lookups are made. It reports
     * its own null-cursor and no-row errors, with the same codes as the shared mapper.
     */
    public void search(String searchText, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : search()");
        // Wraps the text in % on both sides, so "inv" becomes "%inv%" and matches "Invoice.pdf",
        // since SQLite LIKE ignores ASCII case by default. Any % or _ inside searchText is kept
        // and also acts as a wildcard.
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.UPLOAD_CONTAINER_CONTENT_URI, null, COL_NAME
                        + " like ?", new String[]{"%" + searchText + "%"}, null);

        if (c == null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return;
        }

        if (c.moveToFirst()) {
            List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<>();
            do {
                SearchResultDocumants_ searchResultDocumants_ = new SearchResultDocumants_();
                // The stored name column feeds the result's fileName, not the fileName column.
                searchResultDocumants_.setFileName(c.getString(c.getColumnIndex(COL_NAME)));
                searchResultDocumants_.setDateModified(c.getString(c.getColumnIndex(COL_DATE_MODIFIED)));
                searchResultDocumants_.setPhysicalDocumentUid(c.getString(c.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
                searchResultDocumants_.setSolrDocumentId(c.getLong(c.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
                searchResultDocumants_.setScore(c.getLong(c.getColumnIndex(COL_SCORE)));
                searchResultDocumants_.setPassword(c.getString(c.getColumnIndex(COL_PASSWORD)));
                searchResultDocumants_.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION1)));
                searchResultDocumants_.setVirtualPath(c.getString(c.getColumnIndex(COL_VIRTUAL_PATH)));
                // The result's documentId comes from the id column, while physicalDocumentId keeps
                // its own column.
                searchResultDocumants_.setDocumentId(c.getLong(c.getColumnIndex(COL_ID)));
                searchResultDocumants_.setPhysicalDocumentId(c.getLong(c.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
                searchResultDocumants_.setDocumentType(c.getString(c.getColumnIndex(COL_DOCUMENT_TYPE)));
                searchResultDocumants_.setCanRead((c.getInt(c.getColumnIndex(COL_CAN_READ))) == 1);
                searchResultDocumants_.setCanWrite((c.getInt(c.getColumnIndex(COL_CAN_WRITE))) == 1);
                searchResultDocumants_.setCanUpload((c.getInt(c.getColumnIndex(COL_CAN_UPLOAD))) == 1);
                searchResultDocumants_.setSecure((c.getInt(c.getColumnIndex(COL_SECURE))) == 1);
                searchResultDocumants_.setFolderId(c.getLong(c.getColumnIndex(COL_FOLDER_ID)));
                searchResultDocumants_.setCommonRoomId(c.getLong(c.getColumnIndex(COL_COMMON_ROOM_ID)));
                searchResultDocumants_.setDocumentSize(c.getLong(c.getColumnIndex(COL_DOCUMENT_SIZE)));
                searchResultDocumants_.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
                // Every row is marked with entity type "doc", because this table holds documents
                // only.
                searchResultDocumants_.setEntityType("doc");
                searchResultDocumants_.setIsFavourite((c.getInt(c.getColumnIndex(COL_IS_FAVORITE))) == 1);
                searchResultDocumantsList.add(searchResultDocumants_);
            } while (c.moveToNext());
            // The cursor is closed before onSuccess, so the callback gets a fully built list that
            // no longer depends on the cursor.
            c.close();
            iAdxDataManagerCallback.onSuccess(searchResultDocumantsList);
        } else {
            // A search with no matching rows closes the cursor and reports
            // NO_CONTENT_IN_DB_ERROR_CODE instead of returning an empty list.
            c.close();
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
    }
}
