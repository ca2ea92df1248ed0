/*
 * Keeps a local SQLite table of document records and offers it two ways. The insert, delete,
 * update and query methods act on a SQLiteDatabase handed in with a Uri and notify observers of
 * that Uri. The other public methods build ContentValues or selections from DocumentDto fields and
 * go through the ContentResolver at DIRTY_DOCUMENT_CONTENT_URI. Reads turn each cursor row into a
 * DocumentDto, attach tags and clips from TagDBHelper and ClipMappingDBHelper, and drop rows
 * marked Local File that belong to another user. Lookups report through IAdxDataManagerCallback
 * instead of returning values, and one shared instance comes from getInstance.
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

import com.lansatra.touchdox.application.TouchDoxApplication;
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

public class DirtyDocumentDBHelper implements IDocumentHelper, IAdxDBHelper {

	/**
	 * Used for every ContentResolver call and passed on to TagDBHelper and ClipMappingDBHelper;
	 * set once, by the first getInstance call.
	 */
	Context context;

	/**
	 * Shared instance, created lazily; null until the first getInstance call.
	 */
	private static DirtyDocumentDBHelper documentDBHelper=null;

	private DirtyDocumentDBHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and build two instances. Only the first
	 * call's context is kept: later calls get the same helper, still bound to that first Context,
	 * whatever they pass in.
	 */
	public synchronized static DirtyDocumentDBHelper getInstance(Context context)
	{
		if(documentDBHelper == null)
			documentDBHelper = new DirtyDocumentDBHelper(context);

		return documentDBHelper;
	}

	/**
	 * Table name comes from the TableName enum and is used both in CREATE_TABLE and in every
	 * direct db call.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.DIRTY_DOCUMENT.toString();
	/**
	 * Column names shared by CREATE_TABLE, the ContentValues builders and the cursor readers, so
	 * changing one string changes the schema and every read and write of that column together.
	 */
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_COORDINATE_ID = "coordinateId";
	public static final String COL_FOLDER_ID = "folderId";
	public static final String COL_COORDINATE_NAME = "coordinateName";
	public static final String COL_DATE_MODIFIED = "dateModified";
	public static final String COL_PASSWORD = "password";
	public static final String COL_DOCUMENT_SIZE = "documentSize";
	public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
	public static final String COL_SCORE = "score";
	public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_DELETE = "canDelete";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
	/**
	 * localId is the INTEGER PRIMARY KEY AUTOINCREMENT column, which makes it SQLite's rowid and
	 * the number insert appends to the returned Uri; id is a separate column filled from
	 * DocumentDto.getId().
	 */
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_USERNAME = "userName";
	public static final String COL_DOCUMENT_TYPE = "documentType";
	public static final String COL_FILE_NAME = "fileName";
	public static final String COL_VIRTUAL_PATH = "virtualPath";
	public static final String COL_DOCUMENT_ID = "documentId";
	public static final String COL_SECURE = "secure";
	public static final String COL_TAGS = "tags";
	public static final String COL_UNCATEGORIZED_BIN_ID = "unCategorizedBinId";
	public static final String COL_SYNC_STATUS = "sync_status";
	public static final String COL_PHYSICAL_LOCATION1 = "physicalLocation1";
	public static final String COL_PHYSICAL_LOCATION2 = "physicalLocation2";
	public static final String COL_PHYSICAL_DESCRIPTOR = "physicalDescriptor";
	public static final String COL_CHECKOUT_DATE = "checkoutDate";
	public static final String COL_CHECKIN_DATE = "checkinDate";
	public static final String COL_CHECKOUT_DESCRIPTION = "checkoutDescription";
	public static final String COL_STATUS = "status";
	/**
	 * The stored column name is isFavourite; fetchFavoritesList writes this name literally in its
	 * selection.
	 */
	public static final String COL_IS_FAVORITE = "isFavourite";
	public static final String COL_IS_SCAN_LATER = "isScanLater";
	public static final String COL_CLIPS = "clips";
	public static final String COL_THUMB_NAIL = "thumbNail";
	public static final String COL_UPLOAD_STATUS = "uploadStatus";
	public static final String COL_HASH_VALUE = "hashValue";
	
	private static HashMap<String, String> DIRTY_DOCUMENT_PROJECTION_MAP;

	/**
	 * Boolean fields become INTEGER columns holding 1 or 0, and status, dates and locations are
	 * TEXT. sync_status is declared, but none of the builders in this class set it, so rows they
	 * create leave it NULL.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (localId INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, " +
			COL_NAME + " TEXT, " + COL_HASH_VALUE + " TEXT, "
			+ COL_COORDINATE_ID + " INTEGER, " + COL_UPLOAD_STATUS +" INTEGER, "
					+ COL_COORDINATE_NAME + " TEXT, "+ COL_PHYSICAL_DOCUMENT_ID
					+ " INTEGER, " + COL_FOLDER_ID + " INTEGER, " + COL_COMMON_ROOM_ID + " INTEGER, "
					+ COL_SECURITY_LEVEL + " TEXT, " + COL_DATE_MODIFIED + " TEXT, " + COL_PASSWORD
					+ " TEXT, " + COL_USERNAME + " TEXT, " + COL_PHYSICAL_DOCUMENT_UID
					+ " TEXT, " + COL_DOCUMENT_TYPE + " TEXT, "+ COL_CAN_READ + " INTEGER, "
					+ COL_CAN_WRITE + " INTEGER, " + COL_CAN_UPLOAD + " INTEGER, " + COL_TAG_MOBILE_REMINDER
					+ " INTEGER, " + COL_FILE_NAME + " TEXT, " + COL_SOLR_DOCUMENT_ID
					+ " INTEGER, "+ COL_SCORE + " INTEGER, " + COL_VIRTUAL_PATH
					+ " TEXT, "+ COL_DOCUMENT_ID + " INTEGER, " + COL_SECURE
					+ " INTEGER, "+ COL_TAGS + " TEXT, " + COL_CLIPS
					+ " TEXT, "+ COL_UNCATEGORIZED_BIN_ID + " INTEGER, " + COL_DOCUMENT_SIZE
					+ " INTEGER, "+ COL_PHYSICAL_LOCATION1 + " TEXT, " + COL_PHYSICAL_LOCATION2
					+ " TEXT, "+ COL_PHYSICAL_DESCRIPTOR + " TEXT, " + COL_CHECKOUT_DATE
					+ " TEXT, " + COL_CHECKIN_DATE + " TEXT, " + COL_CHECKOUT_DESCRIPTION
					+ " TEXT, " + COL_STATUS + " TEXT, " + COL_IS_FAVORITE + " INTEGER, "
					+ COL_IS_SCAN_LATER + " INTEGER, " + COL_CAN_DELETE
					+ " INTEGER, "+ COL_SYNC_STATUS
					+ " TEXT"
					+ ");"; 

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues initialValues) {
		// db.insert returns the new rowid, or -1 on failure; the second argument is only consulted
		// when initialValues is empty.
		long rowID = db.insert(TABLE_NAME, "", initialValues);
		// A rowid above zero means success. Because localId is the rowid, the appended number is
		// the row's localId: rowid 7 gives the content Uri with /7 on the end.
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, rowID);
			// Observers of the new row's Uri are told about it, and the Uri is returned so
			// insertDocument can parse the id back out.
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// Reached when db.insert did not return a positive rowid, so the caller gets an exception
		// instead of a Uri.
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String where,
			String[] whereArgs) {
		int count = 0;
		// The provider's UriMatcher decides whether the Uri names the whole table or one row.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 95: // all dirty documents matching the selection
			// The caller's where and args go to SQLite unchanged; a null where deletes every row.
			count = db.delete(TABLE_NAME, where, whereArgs);
			break;

		case 96: // a single row addressed by its local id
			// The second path segment is taken as the local id. With an id segment of 12 and a
			// caller where of status=?, the final clause is localId = 12 AND (status=?); the
			// parentheses keep an OR in the caller's where from widening the id check.
			String id=uri.getPathSegments().get(1);
			count = db.delete(TABLE_NAME,  
					COL_LOCAL_ID+" = "+id + 
					(!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),               
					whereArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The notification goes out even when count is 0, so observers of this Uri are told after
		// every successful delete call.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String where, String[] whereArgs) {
		int count = 0;

		// Same two-way dispatch as delete: the table-wide case passes the caller's where through,
		// and a null where updates every row.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		case 95:
			count = db.update(TABLE_NAME, values, where, whereArgs);
			break;

		case 96:
			// The single-row case scopes the update to the localId in the second path segment and
			// ANDs any extra where inside parentheses.
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) + 
					(!TextUtils.isEmpty(where) ? " AND (" +where + ')' : ""), whereArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the request Uri are notified whatever the count, matching delete.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}


	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// SQLiteQueryBuilder composes the SELECT so the single-row case can add its localId filter
		// alongside the caller's selection.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case 95:
			// Table-wide queries map requested column names through DIRTY_DOCUMENT_PROJECTION_MAP;
			// the single-row case does not set it.
			qb.setProjectionMap(DIRTY_DOCUMENT_PROJECTION_MAP);
			break;
		case 96:
			// appendWhere adds localId=<segment> to the WHERE clause, and the builder ANDs it with
			// any selection given to query.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// No grouping or having. A null projection returns every column, which the cursor readers
		// below rely on when they find each column by name.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Registers the cursor on the request Uri, so a notifyChange from insert, update or delete
		// on that Uri tells the cursor's observers the data changed.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}


	/**
	 * Copies every DocumentDto field that has a column, apart from localId and sync_status, into a
	 * new row and returns the localId parsed from the Uri the resolver hands back. Boolean getters
	 * go in through ContentValues and SQLite binds them as 1 or 0, matching the == 1 checks in the
	 * readers.
	 */
	public long insertDocument(DocumentDto document) {

		Log.d("MTK","METHOD START : insertDocument()");

		ContentValues initialValues = new ContentValues();
	

		// id is the value carried by the DocumentDto; localId is not set and comes from
		// AUTOINCREMENT.
		initialValues.put(COL_ID, document.getId());
		initialValues.put(COL_NAME, document.getName());
		initialValues.put(COL_COORDINATE_ID, document.getCoordinateId());
		initialValues.put(COL_COORDINATE_NAME, document.getCoordinateName());
		initialValues.put(COL_PHYSICAL_DOCUMENT_ID, document.getPhysicalDocumentId());
		initialValues.put(COL_FOLDER_ID, document.getFolderId());
		initialValues.put(COL_UPLOAD_STATUS, document.getUploadStatus());
		initialValues.put(COL_COMMON_ROOM_ID, document.getCommonRoomId());
		initialValues.put(COL_SECURITY_LEVEL, document.getSecurityLevel());
		initialValues.put(COL_DATE_MODIFIED, document.getDateModified());
		initialValues.put(COL_PASSWORD, document.getPassword());
		initialValues.put(COL_USERNAME, document.getUserName());
		initialValues.put(COL_HASH_VALUE, document.getHashValue());
		initialValues.put(COL_PHYSICAL_DOCUMENT_UID, document.getPhysicalDocumentUid());
		initialValues.put(COL_DOCUMENT_TYPE, document.getDocumentType());
		initialValues.put(COL_CAN_READ, document.isCanRead());
		initialValues.put(COL_CAN_WRITE, document.isCanWrite());
		initialValues.put(COL_CAN_UPLOAD, document.isCanUpload());
		initialValues.put(COL_TAG_MOBILE_REMINDER, document.isTagMobileRemainder());
		initialValues.put(COL_FILE_NAME, document.getFileName());
		initialValues.put(COL_SOLR_DOCUMENT_ID, document.getSolrDocumentId());
		initialValues.put(COL_SCORE, document.getScore());
		initialValues.put(COL_CLIPS, document.getClipName());
		initialValues.put(COL_TAGS, document.getTagName());
		initialValues.put(COL_VIRTUAL_PATH, document.getVirtualPath());
		initialValues.put(COL_DOCUMENT_ID, document.getDocumentId());
		initialValues.put(COL_SECURE, document.isSecure());
		initialValues.put(COL_UNCATEGORIZED_BIN_ID, document.getUnCategorizedBinId());
		initialValues.put(COL_DOCUMENT_SIZE, document.getDocumentSize());
		initialValues.put(COL_PHYSICAL_LOCATION1, document.getPhysicalLocation1());
		initialValues.put(COL_PHYSICAL_LOCATION2, document.getPhysicalLocation2());
		initialValues.put(COL_PHYSICAL_DESCRIPTOR, document.getPhysicalDescriptor());
		initialValues.put(COL_CHECKOUT_DATE, document.getCheckoutDate());
		initialValues.put(COL_CHECKIN_DATE, document.getCheckinDate());
		initialValues.put(COL_CHECKOUT_DESCRIPTION, document.getCheckoutDescription());
		initialValues.put(COL_STATUS, document.getStatus());
		initialValues.put(COL_IS_FAVORITE, document.isFavourite());
		initialValues.put(COL_IS_SCAN_LATER, document.isScanLater());
		initialValues.put(COL_CAN_DELETE, document.isCanDelete());

		// The returned Uri ends in the new row id, which ContentUris.parseId reads back: a Uri
		// ending in /7 makes this method return 7.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, initialValues);
		return ContentUris.parseId(uri);
	}

	/**
	 * Overwrites every row whose physicalDocumentId equals the document's, writing the same
	 * columns as insertDocument. The result is the number of rows changed, so 0 means no stored
	 * row had that physical id; no row is added in that case.
	 */
	public int updateLocalDocument(DocumentDto document) {
		Log.d("MTK","METHOD START : insertDocument()");

		ContentValues initialValues = new ContentValues();

		initialValues.put(COL_ID, document.getId());
		initialValues.put(COL_NAME, document.getName());
		initialValues.put(COL_COORDINATE_ID, document.getCoordinateId());
		initialValues.put(COL_COORDINATE_NAME, document.getCoordinateName());
		initialValues.put(COL_PHYSICAL_DOCUMENT_ID, document.getPhysicalDocumentId());
		initialValues.put(COL_COMMON_ROOM_ID, document.getCommonRoomId());
		initialValues.put(COL_HASH_VALUE, document.getHashValue());
		initialValues.put(COL_FOLDER_ID, document.getFolderId());
		initialValues.put(COL_SECURITY_LEVEL, document.getSecurityLevel());
		initialValues.put(COL_DATE_MODIFIED, document.getDateModified());
		initialValues.put(COL_PASSWORD, document.getPassword());
		initialValues.put(COL_USERNAME, document.getUserName());
		initialValues.put(COL_PHYSICAL_DOCUMENT_UID, document.getPhysicalDocumentUid());
		initialValues.put(COL_UPLOAD_STATUS, document.getUploadStatus());
		initialValues.put(COL_DOCUMENT_TYPE, document.getDocumentType());
		initialValues.put(COL_CAN_READ, document.isCanRead());
		initialValues.put(COL_CAN_WRITE, document.isCanWrite());
		initialValues.put(COL_CAN_UPLOAD, document.isCanUpload());
		initialValues.put(COL_TAG_MOBILE_REMINDER, document.isTagMobileRemainder());
		initialValues.put(COL_FILE_NAME, document.getFileName());
		initialValues.put(COL_SOLR_DOCUMENT_ID, document.getSolrDocumentId());
		initialValues.put(COL_SCORE, document.getScore());
		initialValues.put(COL_VIRTUAL_PATH, document.getVirtualPath());
		initialValues.put(COL_DOCUMENT_ID, document.getDocumentId());
		initialValues.put(COL_SECURE, document.isSecure());
		initialValues.put(COL_TAGS, document.getTagName());
		initialValues.put(COL_CLIPS, document.getClipName());
		initialValues.put(COL_UNCATEGORIZED_BIN_ID, document.getUnCategorizedBinId());
		initialValues.put(COL_DOCUMENT_SIZE, document.getDocumentSize());
		initialValues.put(COL_PHYSICAL_LOCATION1, document.getPhysicalLocation1());
		initialValues.put(COL_PHYSICAL_LOCATION2, document.getPhysicalLocation2());
		initialValues.put(COL_PHYSICAL_DESCRIPTOR, document.getPhysicalDescriptor());
		initialValues.put(COL_CHECKOUT_DATE, document.getCheckoutDate());
		initialValues.put(COL_CHECKIN_DATE, document.getCheckinDate());
		initialValues.put(COL_CHECKOUT_DESCRIPTION, document.getCheckoutDescription());
		initialValues.put(COL_STATUS, document.getStatus());
		initialValues.put(COL_IS_FAVORITE, document.isFavourite());
		initialValues.put(COL_IS_SCAN_LATER, document.isScanLater());
		initialValues.put(COL_CAN_DELETE, document.isCanDelete());

		// The id is passed as text through the ? placeholder; SQLite applies the INTEGER column's
		// affinity to it, so "5" matches a stored 5. Two rows sharing physical id 5 would both be
		// rewritten and the result would be 2.
		int result = context.getContentResolver().update(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, initialValues,
				COL_PHYSICAL_DOCUMENT_ID +"=?", new String[] { String.valueOf(document.getPhysicalDocumentId()) });


		return result;
	}

	/**
	 * Writes the same columns as updateLocalDocument, but picks rows by the id column rather than
	 * physicalDocumentId; id itself is written back with the same value, so it does not change on
	 * matched rows.
	 */
	public int updateDocument(DocumentDto document) {
		Log.d("MTK","METHOD START : insertDocument()");

		ContentValues initialValues = new ContentValues();

		initialValues.put(COL_ID, document.getId());
		initialValues.put(COL_NAME, document.getName());
		initialValues.put(COL_COORDINATE_ID, document.getCoordinateId());
		initialValues.put(COL_COMMON_ROOM_ID, document.getCommonRoomId());
		initialValues.put(COL_COORDINATE_NAME, document.getCoordinateName());
		initialValues.put(COL_PHYSICAL_DOCUMENT_ID, document.getPhysicalDocumentId());
		initialValues.put(COL_FOLDER_ID, document.getFolderId());
		initialValues.put(COL_HASH_VALUE, document.getHashValue());
		initialValues.put(COL_SECURITY_LEVEL, document.getSecurityLevel());
		initialValues.put(COL_DATE_MODIFIED, document.getDateModified());
		initialValues.put(COL_PASSWORD, document.getPassword());
		initialValues.put(COL_USERNAME, document.getUserName());
		initialValues.put(COL_PHYSICAL_DOCUMENT_UID, document.getPhysicalDocumentUid());
		initialValues.put(COL_UPLOAD_STATUS, document.getUploadStatus());
		initialValues.put(COL_DOCUMENT_TYPE, document.getDocumentType());
		initialValues.put(COL_CAN_READ, document.isCanRead());
		initialValues.put(COL_CAN_WRITE, document.isCanWrite());
		initialValues.put(COL_CAN_UPLOAD, document.isCanUpload());
		initialValues.put(COL_TAG_MOBILE_REMINDER, document.isTagMobileRemainder());
		initialValues.put(COL_FILE_NAME, document.getFileName());
		initialValues.put(COL_SOLR_DOCUMENT_ID, document.getSolrDocumentId());
		initialValues.put(COL_SCORE, document.getScore());
		initialValues.put(COL_VIRTUAL_PATH, document.getVirtualPath());
		initialValues.put(COL_DOCUMENT_ID, document.getDocumentId());
		initialValues.put(COL_SECURE, document.isSecure());
		initialValues.put(COL_TAGS, document.getTagName());
		initialValues.put(COL_CLIPS, document.getClipName());
		initialValues.put(COL_UNCATEGORIZED_BIN_ID, document.getUnCategorizedBinId());
		initialValues.put(COL_DOCUMENT_SIZE, document.getDocumentSize());
		initialValues.put(COL_PHYSICAL_LOCATION1, document.getPhysicalLocation1());
		initialValues.put(COL_PHYSICAL_LOCATION2, document.getPhysicalLocation2());
		initialValues.put(COL_PHYSICAL_DESCRIPTOR, document.getPhysicalDescriptor());
		initialValues.put(COL_CHECKOUT_DATE, document.getCheckoutDate());
		initialValues.put(COL_CHECKIN_DATE, document.getCheckinDate());
		initialValues.put(COL_CHECKOUT_DESCRIPTION, document.getCheckoutDescription());
		initialValues.put(COL_STATUS, document.getStatus());
		initialValues.put(COL_IS_FAVORITE, document.isFavourite());
		initialValues.put(COL_IS_SCAN_LATER, document.isScanLater());
		initialValues.put(COL_CAN_DELETE, document.isCanDelete());

		int result = context.getContentResolver().update(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, initialValues,
				COL_ID +"=?", new String[] { String.valueOf(document.getId()) });


		return result;
	}

	/**
	 * Removes every row whose id equals doc.getId() and returns how many went; removeDocumentById
	 * does the same from a bare id.
	 */
	public int deleteDocument(DocumentDto doc) {

		int result;
		Log.d("MTK","METHOD START : removeAllDocuments()");
		result = context.getContentResolver().delete(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, 
				COL_ID +"=?", new String[]{String.valueOf(doc.getId())});
		return result;
	}

	/**
	 * Removes rows by physicalDocumentId, the key that Local File rows use for their tags and
	 * clips.
	 */
	public int deleteLocalDocument(DocumentDto doc) {


		int result;
		Log.d("MTK","METHOD START : removeAllDocuments()");
		result = context.getContentResolver().delete(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, 
				COL_PHYSICAL_DOCUMENT_ID +"=?", new String[]{String.valueOf(doc.getPhysicalDocumentId())});
		return result;	
	}

	public int removeDocumentById(long docId) {
		int result;
		Log.d("MTK","METHOD START : removeAllDocuments()");
		result = context.getContentResolver().delete(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, 
				COL_ID +"=?", new String[]{String.valueOf(docId)});
		return result;	
	}

	/**
	 * Clears the whole table, since null where and args match every row. Uses the Context passed
	 * in, not the stored field.
	 */
	public int removeAllDocuments(Context context) 
	{
		int result;
		Log.d("MTK","METHOD START : removeAllDocuments()");
		result = context.getContentResolver().delete(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI, 
				null, null);
		return result;
	}

	/**
	 * Lists rows whose status equals the given text under SQLite's case-sensitive = on TEXT.
	 * String.valueOf turns a null status into the text null, so a null argument matches rows
	 * holding that literal, not rows with no status.
	 */
	public void getDocumentsByStatus(String status,IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_STATUS + "=?", new String[]{String.valueOf(status)}, null); 
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		// onSuccess fires only for a non-empty list. The else branch covers both a null result,
		// for which _getDocumentsById has already called onError, and a list emptied by the Local
		// File owner filter.
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}else{
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
		}		
	}

	/**
	 * Same flow as getDocumentsByStatus with no selection, so every row is read, given tags and
	 * clips, and filtered by owner.
	 */
	public void getAllDocuments(IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, null, null, null); 
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}else{
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
		}			
	}

	/**
	 * The long id is written straight into the selection, so id 42 gives id=42. Success needs at
	 * least one matching row that survives the owner filter.
	 */
	public void getDocumentsById(long id,IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_ID + "=" + id, null, null); 
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}else{
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
		}
	}

	/**
	 * Looks rows up by physicalDocumentId instead of id; the error handling is the same as
	 * getDocumentsById.
	 */
	public void getLocalDocumentsById(long physicalDocumentId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_PHYSICAL_DOCUMENT_ID + "=" + physicalDocumentId, null, null);
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}else{
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
		}
	}

	/**
	 * Selects by folderId. This lookup adds no error of its own: the callback hears onError only
	 * from _getDocumentsById, for a null cursor or no rows. If rows exist but the owner filter
	 * removes them all, the callback is not called.
	 */
	public void getDocumentsByContainerId(long containerId,final IAdxDataManagerCallback callback) {

		Log.d("MTK","METHOD START : getDocumentsByContainerId()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_FOLDER_ID + "=" + containerId, null, null);

		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}

	}

	/**
	 * Same pattern as getDocumentsByContainerId, keyed on commonRoomId, with the same silent case
	 * for a fully filtered list.
	 */
	public void getDocumentsByCommonRoomId(long commonRoomId,
			final IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsByContainerId()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_COMMON_ROOM_ID + "=" + commonRoomId, null, null);

		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}
	}

	/**
	 * Same pattern as getDocumentsByContainerId, keyed on unCategorizedBinId.
	 */
	public void getDocumentsByUnCategorizedBinId(long binId,
			final IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsByUnCategorizedBinId()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_UNCATEGORIZED_BIN_ID + "=" + binId, null, null);
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}
	}


	/**
	 * Matches rows whose isFavourite column holds 1, which is how a true isFavourite() is stored,
	 * and wraps the list in a ResponseFetchFavoriteDocument. As with the container lookup, a list
	 * emptied by the owner filter produces no callback.
	 */
	@Override
	public void fetchFavoritesList(Object []obj, final IAdxDataManagerCallback callback){
		Log.d("MTK","METHOD START : fetchFavoritesList()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, "isFavourite=1", null, null);
		List<DocumentDto> lDocument = _getDocumentsById(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			ResponseFetchFavoriteDocument response =  new ResponseFetchFavoriteDocument();
			response.setDocumentDto(lDocument);
			callback.onSuccess(response);
		}
	}

	/**
	 * Shared row reader for most lookups. It reports onError and returns null when the cursor is
	 * null (DB_ERROR_COMMON_CODE) or has no rows (NO_CONTENT_IN_DB_ERROR_CODE); otherwise it
	 * returns a list that may still be empty after filtering. It closes the cursor on both row
	 * paths, so callers must not touch it afterwards.
	 */
	private List<DocumentDto> _getDocumentsById(Cursor cursor, IAdxDataManagerCallback callback){
		if(cursor == null){   		
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return null;
		}

		// moveToFirst is false for an empty result, which sends control to the no-content branch.
		if (cursor.moveToFirst()){

			List<DocumentDto> lDocument = new ArrayList<DocumentDto>();
			do	{
				// Final so the anonymous tag and clip callbacks below can write into this same
				// instance, the one that goes into the list.
				final DocumentDto documentDto = new DocumentDto();

				// Columns are found by name on every row; this works because the lookups pass a
				// null projection and so receive every column.
				documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				documentDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				documentDto.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID)));
				documentDto.setCoordinateName(cursor.getString(cursor.getColumnIndex(COL_COORDINATE_NAME)));
				documentDto.setHashValue(cursor.getString(cursor.getColumnIndex(COL_HASH_VALUE)));
				documentDto.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				documentDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
				documentDto.setSecurityLevel(cursor.getString(cursor.getColumnIndex(COL_SECURITY_LEVEL)));
				documentDto.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				documentDto.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
				documentDto.setUploadStatus(cursor.getLong(cursor.getColumnIndex(COL_UPLOAD_STATUS)));
				documentDto.setTagName(cursor.getString(cursor.getColumnIndex(COL_TAGS)));
				documentDto.setClipName(cursor.getString(cursor.getColumnIndex(COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				// Integer flags become booleans by comparing with 1, so 0, a NULL column (read as
				// 0) and any other number all give false.
				documentDto.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				documentDto.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE))  == 1 ? true : false);
				documentDto.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD))  == 1 ? true : false);
				documentDto.setTagMobileRemainder(cursor.getInt(cursor.getColumnIndex(COL_TAG_MOBILE_REMINDER))  == 1 ? true : false);
				documentDto.setFileName(cursor.getString(cursor.getColumnIndex(COL_FILE_NAME)));
				documentDto.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				documentDto.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
				documentDto.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
				documentDto.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
				documentDto.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				documentDto.setUnCategorizedBinId(cursor.getLong(cursor.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
				documentDto.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
				documentDto.setPhysicalLocation1(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				documentDto.setPhysicalLocation2(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION2)));
				documentDto.setPhysicalDescriptor(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
				documentDto.setCheckoutDate(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DATE)));
				documentDto.setCheckinDate(cursor.getString(cursor.getColumnIndex(COL_CHECKIN_DATE)));
				documentDto.setCheckoutDescription(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
				documentDto.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
				documentDto.setFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE))  == 1 ? true : false);
				documentDto.setScanLater(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN_LATER))  == 1 ? true : false);
				documentDto.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE))  == 1 ? true : false);
				
				// Rows whose status is Local File, in any letter case, look up tags and clips by
				// physicalDocumentId; every other row uses id. For a Local File row with id 0 and
				// physical id 31, both lookups use 31.
				if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					// The callback fills this same documentDto whenever it runs; on success it
					// stores the returned list as it is.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						
						@Override
						public void onSuccess(Object object) {
							// A result that is not a List fails this cast with ClassCastException;
							// the element type is only checked when the tags are read.
							List<Tag> lTag=(List<Tag>)object;
							documentDto.setTags(lTag);
						}
						
						@Override
						public void onError(AdxDataError dataError) {
							// On error the document gets a list with one Tag holding an empty name
							// list, rather than an empty or null list, so code reading the tags
							// finds a single element.
							ArrayList<String> tagName=new ArrayList<String>();
							List<Tag> tag = new ArrayList<Tag>();
							Tag tagObj = new Tag();
							tagObj.setTags(tagName);
							tag.add(tagObj);
							documentDto.setTags(tag);
						}
					});
					// Clips follow the tag pattern through ClipMappingDBHelper, including the
					// single empty Clip on error.
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						
						@Override
						public void onSuccess(Object object) {
							List<Clip> lClip=(List<Clip>)object;
							documentDto.setClips(lClip);

						}
						
						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> clipName=new ArrayList<String>();
							List<Clip> clip = new ArrayList<Clip>();
							Clip clipObj = new Clip();
							clipObj.setClips(clipName);
							clip.add(clipObj);
							documentDto.setClips(clip);
						}
					});
				}else {
					// Non-local rows key their tags and clips by the id column.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Tag> lTag=(List<Tag>)object;
							documentDto.setTags(lTag);
						}

						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> tagName=new ArrayList<String>();

							List<Tag> tag = new ArrayList<Tag>();
							Tag tagObj = new Tag();
							tagObj.setTags(tagName);
							tag.add(tagObj);
							documentDto.setTags(tag);
						}
					});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Clip> lClip=(List<Clip>)object;
							documentDto.setClips(lClip);
						}

						@Override
						public void onError(AdxDataError dataError) {

							ArrayList<String> clipName=new ArrayList<String>();
							List<Clip> clip = new ArrayList<Clip>();
							Clip clipObj = new Clip();
							clipObj.setClips(clipName);
							clip.add(clipObj);
							documentDto.setClips(clip);
						}
					});
				}
				// Local files are only listed for the user who owns them
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File"))
				{
					// The name comparison is case-sensitive against
					// TouchDoxApplication.getmUserName(), and a row with a null userName is always
					// dropped. Rows with any other status are kept for every user.
					if(documentDto.getUserName() != null && documentDto.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						lDocument.add(documentDto);
					}
				}
				else
				{
					lDocument.add(documentDto);	
				}
				
			}while(cursor.moveToNext());
			// Closed once every row is copied; the tag and clip callbacks hold the dto, not the
			// cursor.
			cursor.close();
			return lDocument;
		}else
		{
			// An empty result is reported with NO_CONTENT_IN_DB_ERROR_CODE, distinct from the
			// null-cursor code, and the method then returns null.
			cursor.close();
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);
		}
		return null;
	}
	@Override
	public void fetchFavDocList(Context context, Object[] obj, IAdxDataManagerCallback callback) {
	}

	/**
	 * Exact name match, case-sensitive under SQLite's = on TEXT, read through _getDocumentsByName;
	 * success and error handling match getDocumentsByStatus.
	 */
	public void getDocumentsByName(String name, IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_NAME + "=?", new String[]{String.valueOf(name)}, null); 
		List<DocumentDto> lDocument = _getDocumentsByName(cursor,callback);
		if(lDocument != null && lDocument.size()>0){
			callback.onSuccess(lDocument);
		}else{
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
		}
	}
	
	/**
	 * Same row reading, tag and clip attachment, owner filter and error reporting as
	 * _getDocumentsById, except that hashValue is not read, so documents found by name come back
	 * without it.
	 */
	private List<DocumentDto> _getDocumentsByName(Cursor cursor, IAdxDataManagerCallback callback){
		if(cursor == null){   		
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return null;
		}

		if (cursor.moveToFirst()){

			List<DocumentDto> lDocument = new ArrayList<DocumentDto>();
			do	{
				final DocumentDto documentDto = new DocumentDto();
				documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				documentDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				documentDto.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID)));
				documentDto.setCoordinateName(cursor.getString(cursor.getColumnIndex(COL_COORDINATE_NAME)));
				documentDto.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				documentDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
				documentDto.setSecurityLevel(cursor.getString(cursor.getColumnIndex(COL_SECURITY_LEVEL)));
				documentDto.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				documentDto.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
				documentDto.setTagName(cursor.getString(cursor.getColumnIndex(COL_TAGS)));
				documentDto.setClipName(cursor.getString(cursor.getColumnIndex(COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				documentDto.setUploadStatus(cursor.getLong(cursor.getColumnIndex(COL_UPLOAD_STATUS)));
				documentDto.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				documentDto.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE))  == 1 ? true : false);
				documentDto.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD))  == 1 ? true : false);
				documentDto.setTagMobileRemainder(cursor.getInt(cursor.getColumnIndex(COL_TAG_MOBILE_REMINDER))  == 1 ? true : false);
				documentDto.setFileName(cursor.getString(cursor.getColumnIndex(COL_FILE_NAME)));
				documentDto.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				documentDto.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
				documentDto.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
				documentDto.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
				documentDto.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				documentDto.setUnCategorizedBinId(cursor.getLong(cursor.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
				documentDto.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
				documentDto.setPhysicalLocation1(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				documentDto.setPhysicalLocation2(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION2)));
				documentDto.setPhysicalDescriptor(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
				documentDto.setCheckoutDate(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DATE)));
				documentDto.setCheckinDate(cursor.getString(cursor.getColumnIndex(COL_CHECKIN_DATE)));
				documentDto.setCheckoutDescription(cursor.getString(cursor.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
				documentDto.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
				documentDto.setFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE))  == 1 ? true : false);
				documentDto.setScanLater(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN_LATER))  == 1 ? true : false);
				documentDto.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE))  == 1 ? true : false);
				// Same key choice as the other reader: physicalDocumentId for Local File rows, id
				// for the rest.
				if(documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Tag> lTag=(List<Tag>)object;
							documentDto.setTags(lTag);
						}
						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> tagName=new ArrayList<String>();
							List<Tag> tag = new ArrayList<Tag>();
							Tag tagObj = new Tag();
							tagObj.setTags(tagName);
							tag.add(tagObj);
							documentDto.setTags(tag);
						}
					});
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Clip> lClip=(List<Clip>)object;
							documentDto.setClips(lClip);
						}
						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> clipName=new ArrayList<String>();
							List<Clip> clip = new ArrayList<Clip>();
							Clip clipObj = new Clip();
							clipObj.setClips(clipName);
							clip.add(clipObj);
							documentDto.setClips(clip);
						}
					});

				}else {
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Tag> lTag=(List<Tag>)object;
							documentDto.setTags(lTag);
						}
						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> tagName=new ArrayList<String>();
							List<Tag> tag = new ArrayList<Tag>();
							Tag tagObj = new Tag();
							tagObj.setTags(tagName);
							tag.add(tagObj);
							documentDto.setTags(tag);
						}
					});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback() {

						@Override
						public void onSuccess(Object object) {
							List<Clip> lClip=(List<Clip>)object;
							documentDto.setClips(lClip);
						}
						@Override
						public void onError(AdxDataError dataError) {
							ArrayList<String> clipName=new ArrayList<String>();
							List<Clip> clip = new ArrayList<Clip>();
							Clip clipObj = new Clip();
							clipObj.setClips(clipName);
							clip.add(clipObj);
							documentDto.setClips(clip);
						}
					});
				}
				// Local files are only listed for the user who owns them
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File"))
				{
					// Same owner check as the other reader: case-sensitive, and a null userName
					// drops the row.
					if(documentDto.getUserName() != null && documentDto.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						lDocument.add(documentDto);
					}
				}
				else
				{
					lDocument.add(documentDto);	
				}	
				
			}while(cursor.moveToNext());
			cursor.close();
			return lDocument;
		}else
		{
			cursor.close();
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);
		}
		return null;
	}

	/**
	 * Substring match on name: the key is wrapped as %key%, so inv matches Invoice.pdf, because
	 * SQLite's LIKE ignores case for ASCII letters. A % or _ inside the key acts as a wildcard,
	 * and a null key becomes the text %null%. Results are SearchResultDocumants_ objects with no
	 * tags, clips or owner filter.
	 */
	public void search(String searchKey, IAdxDataManagerCallback callback) {
		Log.d("MTK","METHOD START : search()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DIRTY_DOCUMENT_CONTENT_URI,
				null, COL_NAME+ " like ?", new String[]{"%" + searchKey + "%"}, null);
		// A null cursor is reported with the common DB error, and nothing else runs.
		if(cursor == null){   		
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (cursor.moveToFirst()){

			List<SearchResultDocumants_> searchResultDocumantsLi = new ArrayList<>();

			do	{
				final SearchResultDocumants_ searchResultDocumants = new SearchResultDocumants_();

				// The stored name fills the result's fileName, and the id column, not documentId,
				// fills its documentId; only physicalLocation1 is carried over.
				searchResultDocumants.setFileName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				searchResultDocumants.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				searchResultDocumants.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				searchResultDocumants.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				searchResultDocumants.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
				searchResultDocumants.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				searchResultDocumants.setPhysicalLocation(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				searchResultDocumants.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
				searchResultDocumants.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				searchResultDocumants.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				searchResultDocumants.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				searchResultDocumants.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				searchResultDocumants.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE)) == 1 ? true : false);
				searchResultDocumants.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD)) == 1 ? true : false);
				searchResultDocumants.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				searchResultDocumants.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				searchResultDocumants.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
				searchResultDocumants.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
				searchResultDocumants.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
				// Every local hit is labelled with the entity type doc.
				searchResultDocumants.setEntityType("doc");
				searchResultDocumants.setIsFavourite((cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) == 1 ? true : false));
				searchResultDocumantsLi.add(searchResultDocumants);
			}while(cursor.moveToNext());
			cursor.close();
			// Unlike the DocumentDto lookups, any non-empty cursor leads to onSuccess, since no
			// rows are filtered out.
			callback.onSuccess(searchResultDocumantsLi);
		}
		else
		{
			// No matches gives NO_CONTENT_IN_DB_ERROR_CODE, the same code the row readers use for
			// an empty result.
			cursor.close();
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);
		}	
	}

	

}
