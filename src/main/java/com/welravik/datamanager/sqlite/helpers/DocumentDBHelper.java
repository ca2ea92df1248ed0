/*
 * Stores documents in a local SQLite table and turns its rows back into DocumentDto objects. The
 * class plays two roles: it is the table-level handler behind the content provider, and it is a
 * helper that the rest of the app calls. The provider-facing insert, delete, update and query run
 * against a given SQLiteDatabase, pick their branch from AdxSqliteContentProvider.uriMatcher, and
 * notify observers of the URI they changed. The DTO-facing methods build ContentValues or
 * selections and go through the content resolver at DOCUMENT_CONTENT_URI, using the Context kept
 * by the singleton. Reads attach tags and clips through TagDBHelper and ClipMappingDBHelper and
 * report results through IAdxDataManagerCallback rather than return values.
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

/**
 * One shared instance exists, and callers get it through getInstance because the constructor is
 * private. The column constants are public so that other code can build selections against this
 * table with the same names the schema uses.
 */
public class DocumentDBHelper implements IDocumentHelper, IAdxDBHelper
{

	/* column names */
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * Server-side id, separate from the AUTOINCREMENT localId key. updateDocument, deleteDocument,
	 * removeDocumentById and getDocumentsById match on it. Rows whose status is not "Local File"
	 * look up their tags and clips by it.
	 */
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_HASH_VALUE = "hashValue";
	public static final String COL_COORDINATE_ID = "coordinateId";
	public static final String COL_UPLOAD_STATUS = "uploadStatus";
	public static final String COL_COORDINATE_NAME = "coordinateName";
	/**
	 * Key for rows whose status is "Local File". updateLocalDocument, deleteLocalDocument and
	 * getLocalDocumentsById match on it, and the row readers use it instead of COL_ID for tag and
	 * clip lookups on such rows.
	 */
	public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
	public static final String COL_FOLDER_ID = "folderId";
	public static final String COL_NOTE_COUNT="noteCount";
	
	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_DATE_MODIFIED = "dateModified";
	public static final String COL_DATE_CREATED = "dateCreated";
	public static final String COL_PASSWORD = "password";
	public static final String COL_USERNAME = "userName";
	public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
	public static final String COL_DOCUMENT_TYPE = "documentType";
	/**
	 * Flag columns like this one are written from DTO values through ContentValues and read back
	 * as getInt(...) == 1. Any stored value other than 1, including NULL, therefore reads as
	 * false.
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
	/**
	 * Holds the DTO's tag-name text only. The structured Tag list on a DocumentDto is not read
	 * from this column; it is fetched from TagDBHelper each time a row is read. COL_CLIPS pairs
	 * with ClipMappingDBHelper in the same way.
	 */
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
	/**
	 * When this holds "Local File" (compared without regard to case on read), the readers switch
	 * both the key used for tag and clip lookups and the per-user filter.
	 */
	public static final String COL_STATUS = "status";
	/**
	 * fetchFavoritesList selects rows where this column equals exactly 1.
	 */
	public static final String COL_IS_FAVORITE = "isFavourite";
	public static final String COL_IS_SCAN_LATER = "isScanLater";
	public static final String COL_CAN_DELETE="canDelete";
	/**
	 * None of the DTO write methods put this column. Inserts therefore leave it NULL, and updates
	 * leave whatever it held.
	 */
	public static final String COL_SYNC_STATUS="sync_status";

	/**
	 * Taken from the enum constant's toString, so CREATE_TABLE, every query and every write use
	 * the same table name.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.DOCUMENT.toString();

	/**
	 * Set once, from the first getInstance call. Every resolver call in the DTO-facing methods
	 * uses it, while the provider-facing overrides use the Context passed to them.
	 */
	Context context;

	/**
	 * Defines the table that every method here reads and writes. Each column a reader looks up
	 * with getColumnIndex must exist here, or getColumnIndex returns -1 and that read fails.
	 * localId is the key that insert puts into the returned URI and that the single-row URI form
	 * matches.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + 
			" (" + COL_LOCAL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+ 	
			COL_ID + " INTEGER, " + 
			COL_NAME + " TEXT, " + 
			COL_HASH_VALUE + " TEXT, " + 
			COL_COORDINATE_ID + " INTEGER, " + 
			COL_UPLOAD_STATUS + " INTEGER, " + 
			COL_COORDINATE_NAME + " TEXT, " + 
			COL_PHYSICAL_DOCUMENT_ID + " INTEGER, " + 
			COL_FOLDER_ID + " INTEGER, " + 
			COL_NOTE_COUNT + " INTEGER, " + 
			COL_COMMON_ROOM_ID + " INTEGER, " + 
			COL_SECURITY_LEVEL + " TEXT, " + 
			COL_DATE_MODIFIED + " TEXT, " + 
			COL_DATE_CREATED + " TEXT, " + 
			COL_PASSWORD + " TEXT, " + 
			COL_USERNAME + " TEXT, " + 
			COL_PHYSICAL_DOCUMENT_UID + " TEXT, " + 
			COL_DOCUMENT_TYPE + " TEXT, " + 
			COL_CAN_READ + " INTEGER, " + 
			COL_CAN_WRITE + " INTEGER, " + 
			COL_CAN_UPLOAD + " INTEGER, " + 
			COL_TAG_MOBILE_REMINDER + " INTEGER, " + 
			COL_FILE_NAME + " TEXT, " + 
			COL_SOLR_DOCUMENT_ID + " INTEGER, " + 
			COL_SCORE + " INTEGER, " + 
			COL_VIRTUAL_PATH + " TEXT, " + 
			COL_DOCUMENT_ID + " INTEGER, " + 
			COL_SECURE + " INTEGER, " + 
			COL_TAGS + " TEXT, " + 
			COL_CLIPS + " TEXT, " + 
			COL_UNCATEGORIZED_BIN_ID + " INTEGER, " + 
			COL_DOCUMENT_SIZE + " INTEGER, " + 
			COL_PHYSICAL_LOCATION1 + " TEXT, " + 
			COL_PHYSICAL_LOCATION2 + " TEXT, " + 
			COL_PHYSICAL_DESCRIPTOR + " TEXT, " + 
			COL_CHECKOUT_DATE + " TEXT, " + 
			COL_CHECKIN_DATE + " TEXT, " + 
			COL_CHECKOUT_DESCRIPTION + " TEXT, " + 
			COL_STATUS + " TEXT, " + 
			COL_IS_FAVORITE + " INTEGER, "+
			COL_IS_SCAN_LATER + " INTEGER, "+
			COL_CAN_DELETE + " INTEGER, "+
			COL_SYNC_STATUS+" TEXT"+
			");";

	/**
	 * Handed to SQLiteQueryBuilder.setProjectionMap only for the all-documents URI in query.
	 */
	private static HashMap<String, String> DOCUMENT_PROJECTION_MAP;

	/**
	 * Creates the shared instance on first use. The method is synchronized so that two threads
	 * cannot each build one. The Context from the first call is kept, and Context arguments on
	 * later calls are ignored.
	 */
	public static synchronized DocumentDBHelper getInstance(Context context)
	{
		if (null == documentDBHelper)
		{
			documentDBHelper = new DocumentDBHelper(context);
		}
		return documentDBHelper;
	}

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DocumentDBHelper(Context context)
	{
		this.context = context;
	}

	/**
	 * Inserts a row into the document table.
	 * 
	 * @return Uri of the inserted row
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values)
	{
		// db.insert returns the new localId, or -1 when SQLite did not insert the row. The second
		// argument is the null-column hack, which SQLite uses only when values is empty.
		long rowID = db.insert(TABLE_NAME, "", values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0)
		{
			// Builds the row URI by appending the new localId; for example, rowID 12 gives
			// DOCUMENT_CONTENT_URI/12, which insertDocument later turns back into 12 with
			// ContentUris.parseId. Notifying that URI tells registered observers that data under
			// it changed.
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// Reached when db.insert returned -1. The exception text carries the caller's URI, since
		// no row URI exists.
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Delete documents
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs)
	{
		// Stays 0 only until one of the two matched branches assigns the delete count; the default
		// branch throws before it is read.
		int count = 0;

		// The URI code sets the scope. The collection URI deletes whatever selection matches,
		// which is every row when selection is null. The single-row URI adds a localId condition.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		// all documents
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		// single document by local id
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT_ID:
			// Path segment 1 is taken as the localId; for a two-segment path ending in 5, get(1)
			// is "5".
			String id = uri.getPathSegments().get(1);
			// The caller's selection is wrapped in parentheses and joined with AND. For example,
			// id 5 with selection "status=?" becomes "localId = 5 AND (status=?)", so an OR inside
			// the caller's selection cannot reach rows other than that one. An empty or null
			// selection adds nothing.
			count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;

		default:
			// An unmatched URI throws before any delete or notification happens.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified after either branch, even when count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Update documents
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		int count = 0;

		// Uses the same routing as delete: the collection URI updates by selection alone, and the
		// single-row URI confines the update to one localId.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		// all documents
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;

		// single document by local id
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT_ID:
			// Uses the same clause shape as delete. For example, segment "7" with selection
			// "name=?" becomes "localId = 7 AND (name=?)", and selectionArgs still bind only the
			// caller's placeholders.
			count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies even when no row changed, so observers may requery needlessly but never miss a
		// change.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Reads from the document table. For the collection URI, the query applies the projection map
	 * and leaves filtering to selection. For the single-row URI, it appends localId equal to path
	 * segment 1 as a WHERE part, which SQLiteQueryBuilder joins with the caller's selection using
	 * AND.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		// all documents
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT:
			query.setProjectionMap(DOCUMENT_PROJECTION_MAP);
			break;

		// single document by local id
		case AdxSqliteConstants.QUERY_CODE_DOCUMENT_ID:
			query.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Grouping and having are not used. A null sortOrder leaves the row order to SQLite.
		Cursor c = query.query(db, projection, selection, selectionArgs, null, null, sortOrder);

		/**
		 * Register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);

		// The cursor was registered above against the request URI, so the notifyChange calls in
		// insert, update and delete reach it. The caller owns the cursor and must close it.
		return c;
	}

	/**
	 * Copies every DTO field except sync status into ContentValues and inserts the row through the
	 * content resolver rather than a direct database call. Returns the new localId, which it
	 * parses from the returned URI; for example, a URI ending in /12 gives 12.
	 */
	public long insertDocument(DocumentDto documentDto)
	{
		Log.d("MTK", "METHOD START : insertDocument()");

		ContentValues cv = new ContentValues();

		cv.put(COL_ID, documentDto.getId());
		cv.put(COL_NAME, documentDto.getName());
		cv.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
		cv.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
		cv.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());

		cv.put(COL_FOLDER_ID, documentDto.getFolderId());
		cv.put(COL_UPLOAD_STATUS, documentDto.getUploadStatus());
		cv.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		cv.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		cv.put(COL_DATE_MODIFIED, documentDto.getDateModified());
		cv.put(COL_DATE_CREATED, documentDto.getDateCreated());
		cv.put(COL_PASSWORD, documentDto.getPassword());
		cv.put(COL_USERNAME, documentDto.getUserName());

		cv.put(COL_HASH_VALUE, documentDto.getHashValue());
		cv.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		cv.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		// These flag values are read back in the row readers as getInt(...) == 1.
		cv.put(COL_CAN_READ, documentDto.isCanRead());
		cv.put(COL_CAN_WRITE, documentDto.isCanWrite());
		cv.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
		cv.put(COL_NOTE_COUNT, documentDto.getNoteCount());
		cv.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		cv.put(COL_FILE_NAME, documentDto.getFileName());

		cv.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		cv.put(COL_SCORE, documentDto.getScore());
		// Only the tag and clip name text goes into the row. The structured tag and clip lists are
		// not written by this method.
		cv.put(COL_CLIPS, documentDto.getClipName());
		cv.put(COL_TAGS, documentDto.getTagName());
		cv.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		cv.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
		cv.put(COL_SECURE, documentDto.isSecure());
		cv.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		cv.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());

		cv.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		cv.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		cv.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		cv.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		cv.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
		cv.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		cv.put(COL_STATUS, documentDto.getStatus());
		cv.put(COL_IS_FAVORITE, documentDto.isFavourite());
		cv.put(COL_IS_SCAN_LATER, documentDto.isScanLater());
		cv.put(COL_CAN_DELETE, documentDto.isCanDelete());

		// Uses the collection URI, so the provider decides how the insert is carried out and
		// notified, just as for any other client.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, cv);

		return ContentUris.parseId(uri);
	}
	
	/**
	 * Overwrites every column except localId and sync status on each row whose physicalDocumentId
	 * equals the DTO's. Returns the number of rows changed, which is 0 when none match. If several
	 * rows share that physicalDocumentId, all of them receive the same values.
	 */
	public int updateLocalDocument(DocumentDto documentDto)
	{
		Log.d("MTK", "METHOD START : insertDocument()");

		ContentValues cv = new ContentValues();
		
		cv.put(COL_ID, documentDto.getId());
		cv.put(COL_NAME, documentDto.getName());
		cv.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
		cv.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
		cv.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
		cv.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		cv.put(COL_HASH_VALUE, documentDto.getHashValue());
		
		cv.put(COL_FOLDER_ID, documentDto.getFolderId());
		cv.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		cv.put(COL_DATE_MODIFIED, documentDto.getDateModified());
		cv.put(COL_DATE_CREATED, documentDto.getDateCreated());
		cv.put(COL_PASSWORD, documentDto.getPassword());
		cv.put(COL_USERNAME, documentDto.getUserName());
		
		cv.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		cv.put(COL_NOTE_COUNT, documentDto.getNoteCount());
		cv.put(COL_UPLOAD_STATUS, documentDto.getUploadStatus());
		cv.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		cv.put(COL_CAN_READ, documentDto.isCanRead());
		cv.put(COL_CAN_WRITE, documentDto.isCanWrite());
		cv.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
		cv.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		cv.put(COL_FILE_NAME, documentDto.getFileName());
		
		cv.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		cv.put(COL_SCORE, documentDto.getScore());
		cv.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		cv.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
		cv.put(COL_SECURE, documentDto.isSecure());
		cv.put(COL_TAGS, documentDto.getTagName());
		cv.put(COL_CLIPS, documentDto.getClipName());
		cv.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		cv.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
		
		cv.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		cv.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		cv.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		cv.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		cv.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
		cv.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		cv.put(COL_STATUS, documentDto.getStatus());
		cv.put(COL_IS_FAVORITE, documentDto.isFavourite());
		cv.put(COL_IS_SCAN_LATER, documentDto.isScanLater());
		cv.put(COL_CAN_DELETE, documentDto.isCanDelete());

		String selection=COL_PHYSICAL_DOCUMENT_ID +"=?";
		// The id is bound as text. Because COL_PHYSICAL_DOCUMENT_ID has INTEGER affinity, SQLite
		// converts "42" to 42 before comparing, so the match is numeric.
		String selectionArgs[]={String.valueOf(documentDto.getPhysicalDocumentId())};
		
		// Uses the collection URI, so the row is chosen by selection alone.
		return context.getContentResolver().update(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, cv, selection, selectionArgs);
	}

	/**
	 * Overwrites every column except localId and sync status on rows whose server id equals the
	 * DTO's, and returns the count changed. COL_ID is also among the values, so the id is
	 * rewritten to the same value it was matched on.
	 */
	public int updateDocument(DocumentDto documentDto)
	{
		Log.d("MTK", "METHOD START : insertDocument()");

		ContentValues cv = new ContentValues();
		

		cv.put(COL_ID, documentDto.getId());
		cv.put(COL_NAME, documentDto.getName());
		cv.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
		cv.put(COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		cv.put(COL_COORDINATE_NAME, documentDto.getCoordinateName());
		cv.put(COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
		cv.put(COL_FOLDER_ID, documentDto.getFolderId());
		
		cv.put(COL_HASH_VALUE, documentDto.getHashValue());
		cv.put(COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		cv.put(COL_DATE_MODIFIED, documentDto.getDateModified());
		cv.put(COL_DATE_CREATED, documentDto.getDateCreated());
		cv.put(COL_PASSWORD, documentDto.getPassword());
		cv.put(COL_USERNAME, documentDto.getUserName());
		cv.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		cv.put(COL_UPLOAD_STATUS, documentDto.getUploadStatus());

		cv.put(COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		cv.put(COL_CAN_READ, documentDto.isCanRead());
		cv.put(COL_NOTE_COUNT, documentDto.getNoteCount());
		cv.put(COL_CAN_WRITE, documentDto.isCanWrite());
		cv.put(COL_CAN_UPLOAD, documentDto.isCanUpload());
		cv.put(COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		cv.put(COL_FILE_NAME, documentDto.getFileName());
		
		cv.put(COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		cv.put(COL_SCORE, documentDto.getScore());
		cv.put(COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		cv.put(COL_DOCUMENT_ID, documentDto.getDocumentId());
		cv.put(COL_SECURE, documentDto.isSecure());
		cv.put(COL_TAGS, documentDto.getTagName());
		cv.put(COL_CLIPS, documentDto.getClipName());
		cv.put(COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		cv.put(COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
		
		cv.put(COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		cv.put(COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		cv.put(COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		cv.put(COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		cv.put(COL_CHECKIN_DATE, documentDto.getCheckinDate());
		cv.put(COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		cv.put(COL_STATUS, documentDto.getStatus());
		cv.put(COL_IS_FAVORITE, documentDto.isFavourite());
		cv.put(COL_IS_SCAN_LATER, documentDto.isScanLater());
		cv.put(COL_CAN_DELETE, documentDto.isCanDelete());

		// For example, a DTO with id 42 gives the selection "id=?" with the argument "42".
		String selection=COL_ID +"=?";
		String selectionArgs[]={String.valueOf(documentDto.getId())};
		
		return context.getContentResolver().update(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, cv, selection, selectionArgs);
	}

	/**
	 * Deletes every row whose server id equals the DTO's id and returns how many rows went. This
	 * is the counterpart of updateDocument.
	 */
	public int deleteDocument(DocumentDto documentDto)
	{
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		String selection=COL_ID+"=?";
		String selectionArgs[]={String.valueOf(documentDto.getId())};
		
		return context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, selection, selectionArgs);
	}

	/**
	 * Deletes by physicalDocumentId, the same key updateLocalDocument matches on, and returns the
	 * count deleted.
	 */
	public int deleteLocalDocument(DocumentDto documentDto)
	{
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		String selection=COL_PHYSICAL_DOCUMENT_ID+"=?";
		String selectionArgs[]={String.valueOf(documentDto.getPhysicalDocumentId())};
		
		return context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, selection, selectionArgs);
	}

	/**
	 * Behaves like deleteDocument but takes the server id directly, without a DTO.
	 */
	public int removeDocumentById(long id)
	{
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		String selection=COL_ID+"=?";
		String selectionArgs[]={String.valueOf(id)};		
		return context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, selection, selectionArgs);
	}

	/**
	 * A null selection deletes every row in the table. This method uses its Context argument
	 * rather than the stored one.
	 */
	public int removeAllDocuments(Context context)
	{
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, null);
	}
	
	/**
	 * Matches status exactly and case-sensitively, with the value bound as an argument.
	 * String.valueOf turns a null status into the text "null", which never matches SQL NULL.
	 */
	public void getDocumentsByStatus(String status,IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsById()");

		String selection = COL_STATUS + "=?";
		String selectionArgs[]={String.valueOf(status)};
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, selectionArgs, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		// A non-empty list goes to onSuccess. An empty list, left when every row was a Local File
		// row of another user, or a null list, left when no row matched at all, goes to the error
		// branch.
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}
		else
		{
			// When no row matched, _getDocumentsById has already sent NO_CONTENT_IN_DB_ERROR_CODE,
			// so the callback receives this DB_ERROR_COMMON_CODE error as a second onError.
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
	}
	

	/**
	 * Puts the id into the SQL as a number; for example, 42 gives "id=42". Because the parameter
	 * is a long, the text is always numeric. Results and errors follow the same two-step reporting
	 * as getDocumentsByStatus.
	 */
	public void getDocumentsById(long id, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsById()");

		String selection = COL_ID + "=" + id;
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}
		else
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
	}
	/**
	 * Matches physicalDocumentId, the key used for Local File rows. Success and error reporting
	 * match getDocumentsById.
	 */
	public void getLocalDocumentsById(long physicalDocumentId, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsById()");

		String selection = COL_PHYSICAL_DOCUMENT_ID + "=" + physicalDocumentId;
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}
		else
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
	}
	
	/**
	 * Matches COL_FOLDER_ID. Only a non-empty list reaches onSuccess, and this method sends no
	 * error of its own. With no matching rows, the only callback is the NO_CONTENT error from
	 * _getDocumentsById. When every row is filtered out, the callback receives no call.
	 */
	public void getDocumentsByContainerId(long containerId, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsByContainerId()");

		String selection = COL_FOLDER_ID + "=" + containerId;
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}		
	}
	
	/**
	 * Matches COL_COMMON_ROOM_ID and reports in the same way as getDocumentsByContainerId, with
	 * onSuccess for a non-empty list and no error of its own.
	 */
	public void getDocumentsByCommonRoomId(long commonRoomId, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsByContainerId()");

		String selection = COL_COMMON_ROOM_ID + "=" + commonRoomId;
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}		
	}
	
	/**
	 * Matches COL_UNCATEGORIZED_BIN_ID and reports in the same way as getDocumentsByContainerId.
	 */
	public void getDocumentsByUnCategorizedBinId(long unCategorizedBinId, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsByUnCategorizedBinId()");

		String selection = COL_UNCATEGORIZED_BIN_ID + "=" + unCategorizedBinId;
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}		
	}

	@Override
	public void fetchFavDocList(Context context, Object[] requestParams, IAdxDataManagerCallback adxDataManagerCallback)
	{			
	}

	/**
	 * Selects rows whose favorite flag is 1 and wraps a non-empty list in
	 * ResponseFetchFavoriteDocument before onSuccess. An empty result is reported only through the
	 * NO_CONTENT error from _getDocumentsById, when the cursor had no rows.
	 */
	@Override
	public void fetchFavoritesList(Object[] requestParams, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : fetchFavoritesList()");

		String selection = COL_IS_FAVORITE + "=1";
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, null, null);

		List<DocumentDto> documentDtosList=_getDocumentsById(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			ResponseFetchFavoriteDocument response = new ResponseFetchFavoriteDocument();
			response.setDocumentDto(documentDtosList);
			adxDataManagerCallback.onSuccess(response);
		}
	}

	/**
	 * Turns every cursor row into a DocumentDto, attaches tags and clips, applies the owner filter
	 * and closes the cursor. When the cursor had rows, it returns the list, which may be empty
	 * after filtering. Otherwise it sends NO_CONTENT_IN_DB_ERROR_CODE with MYDOX_CATCH_CLEARED and
	 * returns null. Callers may report again on the same callback.
	 */
	private List<DocumentDto> _getDocumentsById(Cursor cursor, IAdxDataManagerCallback adxDataManagerCallback)
	{
		if(null == cursor)
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
		
		// moveToFirst returns false for a cursor with no rows, which leads to the NO_CONTENT
		// branch.
		if(cursor.moveToFirst())
		{
			List<DocumentDto> documentDtosList = new ArrayList<DocumentDto>();
			
			do
			{
				DocumentDto documentDto = new DocumentDto();

				// Each column index is looked up by name on every row, so the reads do not depend
				// on the column order in CREATE_TABLE.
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
				documentDto.setDateCreated(cursor.getString(cursor.getColumnIndex(COL_DATE_CREATED)));
				documentDto.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
				documentDto.setUploadStatus(cursor.getLong(cursor.getColumnIndex(COL_UPLOAD_STATUS)));
				
				documentDto.setTagName(cursor.getString(cursor.getColumnIndex(COL_TAGS)));
				documentDto.setClipName(cursor.getString(cursor.getColumnIndex(COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				// Only a stored 1 becomes true; 0 and NULL, which getInt reads as 0, become false.
				documentDto.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1);
				documentDto.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE)) == 1);
				documentDto.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				documentDto.setTagMobileRemainder(cursor.getInt(cursor.getColumnIndex(COL_TAG_MOBILE_REMINDER)) == 1);
				documentDto.setFileName(cursor.getString(cursor.getColumnIndex(COL_FILE_NAME)));
				documentDto.setNoteCount(cursor.getLong(cursor.getColumnIndex(COL_NOTE_COUNT)));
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
				documentDto.setScanLater(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN_LATER)) == 1);
				documentDto.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE)) == 1);
				
				// Rows with status "Local File", in any letter case, key their tags and clips by
				// physicalDocumentId. All other rows, including those with a null status, key them
				// by the server id.
				if(documentDto.getStatus() !=null && documentDto.getStatus().equalsIgnoreCase("Local File") )
				{
					// On success, the result is cast to List<Tag> and set on this row's DTO. On
					// error, the DTO receives a one-element list holding a Tag with an empty name
					// list, so an error leaves a non-null list rather than no tags.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Tag> tags=(List<Tag>)responseObject;
							documentDto.setTags(tags);
						}
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> tagnames=new ArrayList<String>();
							 List<Tag> temptags=new ArrayList<Tag>();
							 Tag tag=new Tag();
							 tag.setTags(tagnames);
							 temptags.add(tag);
							 documentDto.setTags(temptags);
						}
					});

					// Clips follow the same pattern as tags. Success stores the cast List<Clip>;
					// an error stores one Clip whose clip-name list is empty.
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Clip> clips=(List<Clip>)responseObject;
							documentDto.setClips(clips);
							
						}
						
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> clipsnames=new ArrayList<String>();
							 List<Clip> tempclips=new ArrayList<Clip>();
							 Clip clip=new Clip();
							 clip.setClips(clipsnames);
							 tempclips.add(clip);
							 documentDto.setClips(tempclips);
							
						}
					});
					
				}
				else
				{
					// Non-local rows use the server id for the tag lookup, with the same success
					// and error handling as above.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Tag> tags=(List<Tag>)responseObject;
							documentDto.setTags(tags);
						}
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> tagnames=new ArrayList<String>();
							 List<Tag> temptags=new ArrayList<Tag>();
							 Tag tag=new Tag();
							 tag.setTags(tagnames);
							 temptags.add(tag);
							 documentDto.setTags(temptags);
							
						}
					});

					// Non-local rows use the server id for the clip lookup as well.
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback()
					{
						
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Clip> clips=(List<Clip>)responseObject;
							documentDto.setClips(clips);
							
						}
						
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> clipsnames=new ArrayList<String>();
							 List<Clip> tempclips=new ArrayList<Clip>();
							 Clip clip=new Clip();
							 clip.setClips(clipsnames);
							 tempclips.add(clip);
							 documentDto.setClips(tempclips);
							
						}
					});
				}

				// local files are only listed for the user who owns them
				if(documentDto.getStatus()!=null&&documentDto.getStatus().equalsIgnoreCase("Local File"))
				{
					// The comparison with TouchDoxApplication.getmUserName() is exact and
					// case-sensitive, and a null userName drops the row. Tags and clips were
					// already requested above, so dropped rows still trigger those lookups.
					if(documentDto.getUserName()!=null&&documentDto.getUserName().equals(TouchDoxApplication.getmUserName()))
					documentDtosList.add(documentDto);
				}
				else
					documentDtosList.add(documentDto);
				
			}while(cursor.moveToNext());
			
			// The cursor is closed on both branches, so callers must not use it after this method
			// returns.
			cursor.close();
			return documentDtosList;
		}
		else
		{
			// Closed before the error is sent, so the callback never sees an open cursor.
			cursor.close();			
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(adxDataError);
		}
		return null;
	}

	/**
	 * Matches name exactly and case-sensitively. It maps rows through _getDocumentsByName, so the
	 * resulting DTOs carry no hashValue. When nothing matches, the callback hears NO_CONTENT first
	 * and then DB_ERROR_COMMON_CODE.
	 */
	public void getDocumentsByName(String name, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsById()");

		String selection = COL_NAME + "=?";
		String selectionArgs[]={String.valueOf(name)};
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, selectionArgs, null);

		List<DocumentDto> documentDtosList=_getDocumentsByName(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}
		else
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
	}
	
	/**
	 * Matches userName. For Local File rows, the owner filter also requires userName to equal
	 * getmUserName(), so asking for another user's name returns only that user's non-local rows.
	 */
	public void getDocumentsByUserName(String userName, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : getDocumentsById()");

		String selection = COL_USERNAME + "=?";
		String selectionArgs[]={String.valueOf(userName)};
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, selectionArgs, null);

		List<DocumentDto> documentDtosList=_getDocumentsByName(cursor, adxDataManagerCallback);
		
		if (null != documentDtosList && documentDtosList.size()>0)
		{
			adxDataManagerCallback.onSuccess(documentDtosList);
		}
		else
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
	}

	/**
	 * Uses the same row mapping, tag and clip lookup, owner filter and cursor closing as
	 * _getDocumentsById, except that hashValue is never read into the DTO.
	 */
	private List<DocumentDto> _getDocumentsByName(Cursor cursor, IAdxDataManagerCallback adxDataManagerCallback)
	{
		if(null == cursor)
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
		
		// An empty cursor takes the else branch, which closes the cursor, sends NO_CONTENT and
		// returns null.
		if(cursor.moveToFirst())
		{
			List<DocumentDto> documentDtosList = new ArrayList<DocumentDto>();
			
			do
			{
				DocumentDto documentDto = new DocumentDto();
				documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				documentDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				documentDto.setCoordinateId(cursor.getLong(cursor.getColumnIndex(COL_COORDINATE_ID)));
				documentDto.setCoordinateName(cursor.getString(cursor.getColumnIndex(COL_COORDINATE_NAME)));
				documentDto.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				documentDto.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
				documentDto.setSecurityLevel(cursor.getString(cursor.getColumnIndex(COL_SECURITY_LEVEL)));
				documentDto.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				documentDto.setDateCreated(cursor.getString(cursor.getColumnIndex(COL_DATE_CREATED)));
				documentDto.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				documentDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USERNAME)));
				
				documentDto.setTagName(cursor.getString(cursor.getColumnIndex(COL_TAGS)));
				documentDto.setNoteCount(cursor.getLong(cursor.getColumnIndex(COL_NOTE_COUNT)));
				documentDto.setClipName(cursor.getString(cursor.getColumnIndex(COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				documentDto.setUploadStatus(cursor.getLong(cursor.getColumnIndex(COL_UPLOAD_STATUS)));
				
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
				documentDto.setScanLater(cursor.getInt(cursor.getColumnIndex(COL_IS_SCAN_LATER)) == 1);
				documentDto.setCanDelete(cursor.getInt(cursor.getColumnIndex(COL_CAN_DELETE)) == 1);
				
				// Uses the same keying rule as _getDocumentsById: Local File rows use
				// physicalDocumentId for tags and clips, and all others use the server id.
				if(documentDto.getStatus() !=null && documentDto.getStatus().equalsIgnoreCase("Local File") )
				{
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Tag> tags=(List<Tag>)responseObject;
							documentDto.setTags(tags);
						}
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> tagnames=new ArrayList<String>();
							 List<Tag> temptags=new ArrayList<Tag>();
							 Tag tag=new Tag();
							 tag.setTags(tagnames);
							 temptags.add(tag);
							 documentDto.setTags(temptags);
						}
					});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Clip> clips=(List<Clip>)responseObject;
							documentDto.setClips(clips);
							
						}
						
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> clipsnames=new ArrayList<String>();
							 List<Clip> tempclips=new ArrayList<Clip>();
							 Clip clip=new Clip();
							 clip.setClips(clipsnames);
							 tempclips.add(clip);
							 documentDto.setClips(tempclips);
							
						}
					});
					
				}
				else
				{
					// Non-local rows fetch their tags by server id. On error, the DTO again
					// receives a single Tag with an empty name list.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Tag> tags=(List<Tag>)responseObject;
							documentDto.setTags(tags);
						}
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> tagnames=new ArrayList<String>();
							 List<Tag> temptags=new ArrayList<Tag>();
							 Tag tag=new Tag();
							 tag.setTags(tagnames);
							 temptags.add(tag);
							 documentDto.setTags(temptags);
							
						}
					});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(), new IAdxDataManagerCallback()
					{
						
						@Override
						public void onSuccess(Object responseObject)
						{
							List<Clip> clips=(List<Clip>)responseObject;
							documentDto.setClips(clips);
							
						}
						
						@Override
						public void onError(AdxDataError adxDataError)
						{
							 List <String> clipsnames=new ArrayList<String>();
							 List<Clip> tempclips=new ArrayList<Clip>();
							 Clip clip=new Clip();
							 clip.setClips(clipsnames);
							 tempclips.add(clip);
							 documentDto.setClips(tempclips);
							
						}
					});
				}
			
				// local files are only listed for the user who owns them
				if(documentDto.getStatus()!=null&&documentDto.getStatus().equalsIgnoreCase("Local File"))
				{
					// Only Local File rows owned by the name from getmUserName() are kept. Rows
					// with any other status, or no status, are added unconditionally.
					if(documentDto.getUserName()!=null&&documentDto.getUserName().equals(TouchDoxApplication.getmUserName()))
						documentDtosList.add(documentDto);
				}
				else
					documentDtosList.add(documentDto);
				
			}while(cursor.moveToNext());
			
			// The cursor is closed here, and the returned list holds only detached DTOs.
			cursor.close();
			return documentDtosList;
		}
		else
		{
			cursor.close();			
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(adxDataError);
		}
		return null;
	}

	/**
	 * Finds documents whose name contains the term, using a substring match. Results go to
	 * onSuccess as SearchResultDocumants_ objects. Unlike the DTO readers, this method loads no
	 * tags or clips and applies no owner filter to Local File rows.
	 */
	public void search(String document, IAdxDataManagerCallback adxDataManagerCallback)
	{
		Log.d("MTK", "METHOD START : search()");
		String selection = "name like ?";
		// The term is wrapped in % wildcards; for example, "rep" becomes "%rep%" and matches "Q1
		// report". SQLite LIKE ignores ASCII case by default, so "REP" matches too. A % or _
		// inside the term also acts as a wildcard, since no ESCAPE is given.
		String selectionArgs[]={"%"+document+"%"};
		
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null, selection, selectionArgs, null);
		
		if(null == cursor)
		{
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(adxDataError);
		}
		
		if(cursor.moveToFirst())
		{
			List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();
			
			do
			{
				SearchResultDocumants_ searchResultDocumants = new SearchResultDocumants_();
				// The row's name, not COL_FILE_NAME, fills the result's fileName.
				searchResultDocumants.setFileName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
				searchResultDocumants.setDateModified(cursor.getString(cursor.getColumnIndex(COL_DATE_MODIFIED)));
				searchResultDocumants.setDateCreated(cursor.getString(cursor.getColumnIndex(COL_DATE_CREATED)));
				searchResultDocumants.setPhysicalDocumentUid(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				searchResultDocumants.setSolrDocumentId(cursor.getLong(cursor.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				searchResultDocumants.setScore(cursor.getLong(cursor.getColumnIndex(COL_SCORE)));
				searchResultDocumants.setPassword(cursor.getString(cursor.getColumnIndex(COL_PASSWORD)));
				
				// Only the first physical location is carried into the result.
				searchResultDocumants.setPhysicalLocation(cursor.getString(cursor.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				
				searchResultDocumants.setVirtualPath(cursor.getString(cursor.getColumnIndex(COL_VIRTUAL_PATH)));
				// The result's documentId takes the server id column, not COL_DOCUMENT_ID.
				searchResultDocumants.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	
				searchResultDocumants.setPhysicalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				searchResultDocumants.setDocumentType(cursor.getString(cursor.getColumnIndex(COL_DOCUMENT_TYPE)));
				searchResultDocumants.setCanRead(cursor.getInt(cursor.getColumnIndex(COL_CAN_READ)) == 1);
				searchResultDocumants.setCanWrite(cursor.getInt(cursor.getColumnIndex(COL_CAN_WRITE)) == 1);
				searchResultDocumants.setCanUpload(cursor.getInt(cursor.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				searchResultDocumants.setSecure(cursor.getInt(cursor.getColumnIndex(COL_SECURE)) == 1);
				searchResultDocumants.setFolderId(cursor.getLong(cursor.getColumnIndex(COL_FOLDER_ID)));
				searchResultDocumants.setCommonRoomId(cursor.getLong(cursor.getColumnIndex(COL_COMMON_ROOM_ID)));
				searchResultDocumants.setDocumentSize(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_SIZE)));
				searchResultDocumants.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));

				
				// Every row read here is marked with entity type "doc".
				searchResultDocumants.setEntityType("doc");
				searchResultDocumants.setIsFavourite(cursor.getInt(cursor.getColumnIndex(COL_IS_FAVORITE)) == 1);
				
				searchResultDocumantsList.add(searchResultDocumants);
				
			}while(cursor.moveToNext());
			// The cursor is closed before the callback runs, so the list handed over holds no
			// cursor state.
			cursor.close();
			adxDataManagerCallback.onSuccess(searchResultDocumantsList);
		}
		else
		{
			// With no matching name, the cursor is closed and the callback receives
			// NO_CONTENT_IN_DB_ERROR_CODE.
			cursor.close();			
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(adxDataError);
		}
		
	}

	/**
	 * The shared instance. It is null until the first getInstance call, and nothing in this class
	 * replaces it afterwards.
	 */
	private static DocumentDBHelper documentDBHelper;

}
