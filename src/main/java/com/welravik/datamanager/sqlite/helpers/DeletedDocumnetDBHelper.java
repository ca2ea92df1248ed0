/*
 * Keeps a local table of deleted documents, each row a flattened DocumentDto, and reads rows back
 * into DTO lists for callers. Client methods use the Context captured by the first getInstance
 * call to insert, delete and query through DELETED_DOCUMENT_CONTENT_URI. The IAdxDBHelper
 * overrides run SQL on an SQLiteDatabase they are handed and notify observers of the affected URI.
 * Every read passes its cursor to loadUserDeletedDox, which maps rows to DTOs and reports a null
 * or empty cursor through the callback, so each read ends in exactly one onError or onSuccess.
 * insertDocument writes the same column set that loadUserDeletedDox reads back.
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
import com.welravik.datamanager.IDeletedDocumentHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeletedDocumnetDBHelper implements IAdxDBHelper, IDeletedDocumentHelper{
	/** Application context reference **/
    Context context;

    /** Private DB Helper reference **/
    private static DeletedDocumnetDBHelper deletedDocumnetDBHelper;

    /** TABLE NAME **/
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.DELETED_DOCUMENT.toString();

    /** COLUMNS NAMES **/
    public static final String COL_LOCAL_ID = "localId";
    /**
     * id is a separate value from the localId row key. deletedDoc and getDeletedDocumentsById
     * match on id, while deletedLocalDoc and getDeletedLocalDocumentsById match on
     * physicalDocumentId.
     */
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_COORDINATE_ID = "coordinateId";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_FOLDER_ID = "folderId";
    public static final String COL_SECURITY_LEVEL = "securityLevel";
    public static final String COL_DATE_MODIFIED = "dateModified";
    public static final String COL_PASSWORD = "password";
    public static final String COL_USERNAME = "userName";
    public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
    public static final String COL_DOCUMENT_TYPE = "documentType";
    /**
     * canRead, canWrite, canUpload, tagMobileRemainder, secure, isFavourite and canDelete are
     * INTEGER columns holding booleans as 1 or 0. loadUserDeletedDox turns only the value 1 back
     * into true.
     */
    public static final String COL_CAN_READ = "canRead";
    public static final String COL_CAN_WRITE = "canWrite";
    public static final String COL_CAN_UPLOAD = "canUpload";
    public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";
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
    public static final String COL_IS_FAVORITE = "isFavourite";
    public static final String COL_CAN_DELETE = "canDelete";
    public static final String COL_SYNC_STATUS = "sync_status";
    /** Table creation String **/
    public static final String CREATE_TABLE = " CREATE TABLE "
            + TABLE_NAME + " (" + COL_LOCAL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " 
            + COL_ID + " INTEGER, "
            + COL_NAME + " TEXT, "
            + COL_COORDINATE_ID + " INTEGER, "
            + COL_PHYSICAL_DOCUMENT_ID + " INTEGER, "
            + COL_FOLDER_ID + " INTEGER, "
            + COL_SECURITY_LEVEL + " TEXT, "
            + COL_DATE_MODIFIED + " TEXT, "
            + COL_PASSWORD + " TEXT, "
            + COL_USERNAME + " TEXT, "
            + COL_PHYSICAL_DOCUMENT_UID + " TEXT, "
            + COL_DOCUMENT_TYPE + " TEXT, "
            + COL_CAN_READ + " INTEGER, "
            + COL_CAN_WRITE + " INTEGER, "
            + COL_CAN_UPLOAD + " INTEGER, "
            + COL_TAG_MOBILE_REMINDER + " INTEGER, "
            + COL_FILE_NAME + " TEXT, "
            + COL_SOLR_DOCUMENT_ID + " INTEGER, "
            + COL_SCORE + " INTEGER, "
            + COL_VIRTUAL_PATH + " TEXT, "
            + COL_DOCUMENT_ID + " INTEGER, "
            + COL_SECURE + " INTEGER, "
            + COL_TAGS + " TEXT, "
            + COL_CLIPS + " TEXT, "
            + COL_UNCATEGORIZED_BIN_ID + " INTEGER, "
            + COL_DOCUMENT_SIZE + " INTEGER, "
            + COL_PHYSICAL_LOCATION1 + " TEXT, "
            + COL_PHYSICAL_LOCATION2 + " TEXT, "
            + COL_PHYSICAL_DESCRIPTOR + " TEXT, "
            + COL_CHECKOUT_DATE + " TEXT, "
            + COL_CHECKIN_DATE + " TEXT, "
            + COL_CHECKOUT_DESCRIPTION + " TEXT, "
            + COL_STATUS + " TEXT, "
            + COL_IS_FAVORITE + " INTEGER, "
            + COL_CAN_DELETE + " INTEGER, "
            +COL_SYNC_STATUS + " TEXT"
            + ");";

    /** Table Projection Map **/
    private static HashMap<String, String> DELETED_DOCUMENT_PROJECTION_MAP;

    /** DB Helper constructor **/
    private DeletedDocumnetDBHelper(Context context) {
        // Kept for the client methods; removeAllDocuments and the IAdxDBHelper overrides use their
        // own Context argument instead.
        this.context = context;
    }

    /** Get the singleton instance **/
    public static synchronized DeletedDocumnetDBHelper getInstance(Context context) {

        // Synchronized, so concurrent first calls create a single instance; only the first
        // caller's Context is kept.
        if (deletedDocumnetDBHelper == null) {
            deletedDocumnetDBHelper = new DeletedDocumnetDBHelper(context);
        }
        return deletedDocumnetDBHelper;
    }

    @Override
    public Uri insert(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
            ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so only a
        // positive id counts as success. Observers of the new row URI (content URI plus id) are
        // notified before it is returned; failure throws SQLException.
        long rowID = sqLiteDatabase.insert(TABLE_NAME, "", values);
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(
                    AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                    rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
            String selection, String[] selectionArgs) {
        int count = 0;

        // 33 applies the caller's selection to the whole table. 34 targets the single row whose
        // localId is the second path segment and ANDs any selection onto it, e.g. segment 9 with
        // selection id=? gives localId = 9 AND (id=?). Any other match code throws
        // IllegalArgumentException.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 33:
            count = sqLiteDatabase.delete(
                    TABLE_NAME, selection, selectionArgs);
            break;
        case 34:
            String id = uri.getPathSegments().get(1);
            count = sqLiteDatabase.delete(
                    TABLE_NAME,
                    COL_LOCAL_ID
                    + " = "
                    + id
                    + (!TextUtils.isEmpty(selection) ? " AND ("
                            + selection + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies observers of the requested URI even when nothing was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
            ContentValues values, String selection, String[] selectionArgs) {

        int count = 0;
        // Same routing as delete: 33 updates by the caller's selection alone, while 34 also
        // restricts to the localId taken from the second path segment.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 33:
            count = sqLiteDatabase.update(
                    TABLE_NAME, values, selection, selectionArgs);
            break;
        case 34:
            count = sqLiteDatabase.update(
                    TABLE_NAME, values,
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
    public Cursor query(Context context, SQLiteDatabase sqLiteDatabase,
            Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        // 33 applies the projection map to the full table. 34 appends localId = second path
        // segment to WHERE, which the query builder combines with the caller's selection using
        // AND.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 33:
            sqLiteQueryBuilder
            .setProjectionMap(DELETED_DOCUMENT_PROJECTION_MAP);
            break;
        case 34:
            sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID
                    + "="
                    + uri.getPathSegments()
                    .get(1));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = sqLiteQueryBuilder.query(
                sqLiteDatabase, projection, selection, selectionArgs, null,
                null, sortOrder);
        // Lets notifyChange calls on this URI reach observers registered on the returned cursor.
        cursor.setNotificationUri(context.getContentResolver(), uri);
        return cursor;
    }

    /** Inserts a deleted document **/
    public long insertDocument(DocumentDto dto) {
        // Copies 32 DTO fields into ContentValues under the same column names loadUserDeletedDox
        // reads, so a column added to one side must be added to the other to round-trip. Boolean
        // getters are stored by SQLite as 1 or 0. The resolver insert returns the new row's URI,
        // and its last segment is parsed as the returned localId, e.g. a URI ending in /12 gives
        // 12.
        Log.d("MTK","METHOD START : insertDocument()");
        ContentValues contentValues = new ContentValues();
        contentValues.put(COL_ID, dto.getId());
        contentValues.put(COL_NAME, dto.getName());
        contentValues.put(COL_COORDINATE_ID,dto.getCoordinateId());
        contentValues.put(COL_PHYSICAL_DOCUMENT_ID, dto.getPhysicalDocumentId());
        contentValues.put(COL_FOLDER_ID, dto.getFolderId());
        contentValues.put(COL_SECURITY_LEVEL, dto.getSecurityLevel());
        contentValues.put(COL_DATE_MODIFIED, dto.getDateModified());
        contentValues.put(COL_PASSWORD, dto.getPassword());
        contentValues.put(COL_USERNAME, dto.getUserName());
        contentValues.put(COL_PHYSICAL_DOCUMENT_UID,dto.getPhysicalDocumentUid());
        contentValues.put(COL_DOCUMENT_TYPE, dto.getDocumentType());
        contentValues.put(COL_CAN_READ, dto.isCanRead());
        contentValues.put(COL_CAN_WRITE, dto.isCanWrite());
        contentValues.put(COL_CAN_UPLOAD, dto.isCanUpload());
        contentValues.put(COL_TAG_MOBILE_REMINDER, dto.isTagMobileRemainder());
        contentValues.put(COL_FILE_NAME, dto.getFileName());
        contentValues.put(COL_SOLR_DOCUMENT_ID, dto.getSolrDocumentId());
        contentValues.put(COL_SCORE, dto.getScore());
        contentValues.put(COL_VIRTUAL_PATH, dto.getVirtualPath());
        contentValues.put(COL_DOCUMENT_ID, dto.getDocumentId());
        contentValues.put(COL_SECURE, dto.isSecure());
        contentValues.put(COL_UNCATEGORIZED_BIN_ID, dto.getUnCategorizedBinId());
        contentValues.put(COL_DOCUMENT_SIZE, dto.getDocumentSize());
        contentValues.put(COL_PHYSICAL_LOCATION1, dto.getPhysicalLocation1());
        contentValues.put(COL_PHYSICAL_LOCATION2, dto.getPhysicalLocation2());
        contentValues.put(COL_PHYSICAL_DESCRIPTOR, dto.getPhysicalDescriptor());
        contentValues.put(COL_CHECKOUT_DATE, dto.getCheckoutDate());
        contentValues.put(COL_CHECKIN_DATE, dto.getCheckinDate());
        contentValues.put(COL_CHECKOUT_DESCRIPTION,dto.getCheckoutDescription());
        contentValues.put(COL_STATUS, dto.getStatus());
        contentValues.put(COL_IS_FAVORITE, dto.isFavourite());
        contentValues.put(COL_CAN_DELETE, dto.isCanDelete());
        Uri uri = context.getContentResolver().insert(
                AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                contentValues);

        return ContentUris
                .parseId(uri);
    }

    public void deletedDoc(DocumentDto dto) {

        // Removes every row whose id equals the DTO's id, binding it as a ? argument; duplicates
        // with that id all go, and the count is not returned.
        Log.d("MTK","METHOD START : removeAllDocuments()");	
        context.getContentResolver().delete(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                COL_ID	+" =? ",
                new String[]{String.valueOf(dto.getId())});
    }
    
    	public void deletedLocalDoc(DocumentDto dto) {

		// Same as deletedDoc but matches physicalDocumentId, so rows are removed by their physical
		// document rather than by id.
		Log.d("MTK","METHOD START : removeAllDocuments()");	
		context.getContentResolver().delete(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
				COL_PHYSICAL_DOCUMENT_ID	+" =? ",
				new String[]{String.valueOf(dto.getPhysicalDocumentId())});
	}
    
	public void getDeletedDocuments(IAdxDataManagerCallback cb){
		// Queries the whole table with all columns. A null return means loadUserDeletedDox has
		// already called onError, and a non-null list always holds at least one DTO, so onSuccess
		// fires only when onError did not.
		Log.d("MTK", "METHOD START : getDeletedDocuments()");
		Cursor cursor = context.getContentResolver().query
				(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null, null, null, null);
		List<DocumentDto> documentList = loadUserDeletedDox(cursor, cb);
		if ( ( documentList != null) && ( documentList.size() > 0) )
		{
			cb.onSuccess(documentList);
		}
	}
	
		public void getDeletedDocumentsById(long documentId,IAdxDataManagerCallback cb){
		Log.d("MTK", "METHOD START : getDeletedDocuments()");
		// documentId is wrapped in quotes, e.g. 42 gives id='42'. Because id has INTEGER affinity,
		// SQLite converts the quoted text to a number before comparing, so a row stored as 42
		// matches. The callback flow is the same as in getDeletedDocuments.
		Cursor cursor = context.getContentResolver().query
				(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null,COL_ID+"="+"'"
						+ documentId + "'", null, null);
		List<DocumentDto> documentList = loadUserDeletedDox(cursor, cb);
		if ( ( documentList != null) && ( documentList.size() > 0) )
		{
			cb.onSuccess(documentList);
		}
	}

	public void getDeletedLocalDocumentsById(long documentId,IAdxDataManagerCallback cb){
		Log.d("MTK", "METHOD START : getDeletedDocuments()");
		// Same as getDeletedDocumentsById but filters on physicalDocumentId, using the same
		// quoting and the same callback flow.
		Cursor cursor = context.getContentResolver().query
				(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null,COL_PHYSICAL_DOCUMENT_ID+"="+"'"
						+ documentId + "'", null, null);
		List<DocumentDto> documentList = loadUserDeletedDox(cursor, cb);
		if ( ( documentList != null) && ( documentList.size() > 0) )
		{
			cb.onSuccess(documentList);
		}
	}
    
	@Override
	public List<DocumentDto> loadUserDeletedDox(Cursor cursor,IAdxDataManagerCallback cb) {
		// A null cursor calls onError with DB_ERROR_COMMON_CODE and returns null. A cursor with no
		// rows is closed, then onError with NO_CONTENT_IN_DB_ERROR_CODE is called and null
		// returned. Otherwise the list is returned without any callback, leaving onSuccess to the
		// caller. The cursor is closed in both non-null branches.
		AdxDataError error = null;
		if (cursor == null) {
			error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			cb.onError(error);
			return null;
		}
		List<DocumentDto> documentList = null;
		if (cursor.moveToFirst()) {
			documentList = new ArrayList<DocumentDto>();
			do {
				DocumentDto documentDto = new DocumentDto();
				// Columns are found by name, so row order in the projection does not matter, but
				// getColumnIndex gives -1 for a missing column. The client queries pass a null
				// projection, which supplies every column read here.
				documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				documentDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				documentDto.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID)));
				documentDto.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				documentDto.setSecurityLevel(cursor.getString(cursor.getColumnIndex(COL_SECURITY_LEVEL)));
				documentDto.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				documentDto.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
				documentDto.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				// Only 1 becomes true; 0 or any other stored value gives false.
				documentDto.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1);
				documentDto.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE)) == 1);
				documentDto.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				documentDto.setTagMobileRemainder(cursor.getInt(cursor.getColumnIndex(COL_TAG_MOBILE_REMINDER)) == 1);
				documentDto.setFileName(cursor.getString(cursor.getColumnIndex(COL_FILE_NAME)));
				documentDto.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				documentDto.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
				documentDto.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
				documentDto.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
				documentDto.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE)) == 1);
				documentDto.setUnCategorizedBinId(cursor.getLong(cursor.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
				documentDto.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
				documentDto.setPhysicalLocation1(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				documentDto.setPhysicalLocation2(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION2)));
				documentDto.setPhysicalDescriptor(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
				documentDto.setCheckoutDate(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DATE)));
				documentDto.setCheckinDate(cursor.getString(cursor.getColumnIndex(COL_CHECKIN_DATE)));
				documentDto.setCheckoutDescription(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
				documentDto.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
				documentDto.setFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) == 1);
				documentDto.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE)) == 1);
				documentList.add(documentDto);
			} while (cursor.moveToNext());
			cursor.close();
			return documentList;
		} else {
			// An empty result is reported as an error rather than as an empty list.
			cursor.close();
			error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			cb.onError(error);
			return null;
		}
	}
	
		public int removeAllDocuments(Context context){
	
			// A null selection removes every row, and the number removed is returned. Uses the
			// Context argument rather than the stored field.
			Log.d("MTK","METHOD START : removeAllDocuments()");
			return context.getContentResolver().delete(
					AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null, null);
		}
}
