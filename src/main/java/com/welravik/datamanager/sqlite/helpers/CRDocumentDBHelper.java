/*
 * Stores and reads document records in one SQLite table whose name comes from AdxSqliteConstants.
 * The class works at two levels: the insert, delete, update and query overrides run directly on an
 * SQLiteDatabase handed to them, while the DocumentDto methods build ContentValues or selections
 * and go through the ContentResolver at CR_DOCUMENT_CONTAINER_CONTENT_URI. Read methods pass their
 * cursor to one of two private mappers, which turn each row into a DocumentDto, attach tags and
 * clips from TagDBHelper and ClipMappingDBHelper, and drop "Local File" rows that belong to
 * another user. Results and errors go back through IAdxDataManagerCallback. One shared instance
 * keeps the Context from the first getInstance call, and every instance method that uses the
 * resolver relies on it.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;

import static com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider.CR_DOCUMENT_CONTAINER_CONTENT_URI;

import android.content.ContentResolver;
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
 * Serves two roles: the document interface used by the data manager, and the per-table helper
 * interface whose insert, delete, update and query take the database and URI as arguments instead
 * of using the stored Context.
 */
public class CRDocumentDBHelper implements IDocumentHelper, IAdxDBHelper {

	/**
	 * Lazily created by getInstance and kept for the life of the class loader; nothing here resets
	 * it.
	 */
	private static CRDocumentDBHelper documentDBHelper;
	/**
	 * Used by CREATE_TABLE and by the database-level overrides; the DocumentDto methods reach the
	 * same data through the content URI instead of this name.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.SHARED_DOCUMENT
			.toString();

	// Table columns
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * Key for updateDocument, deleteDocument, removeDocumentById and getDocumentsById, and the key
	 * used to look up tags and clips for rows whose status is not "Local File".
	 */
	public static final String COL_ID = "id";
	/**
	 * Written only by insertDocumentByClipId and read only by getDocumentsByClipId; neither update
	 * method puts it in its ContentValues, so an update leaves the stored value unchanged.
	 */
	public static final String COL_CLIP_ID = "clipId";
	public static final String COL_NAME = "name";
	public static final String COL_SECURE = "secure";
	public static final String COL_HASH_VALUE = "hashValue";
	public static final String COL_COORDINATE_ID = "coordinateId";
	public static final String COL_COORDINATE_NAME = "coordinateName";
	/**
	 * Key for updateLocalDocument, deleteLocalDocument and getLocalDocumentsById, and the key used
	 * to look up tags and clips for rows whose status is "Local File".
	 */
	public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
	public static final String COL_FOLDER_ID = "folderId";
	/**
	 * Selection column for removeDocumentsByCommonRoomId and getDocumentsByCommonRoomId.
	 */
	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_DATE_MODIFIED = "dateModified";
	/**
	 * Holds the single string from getTagName; the Tag list attached to each DocumentDto on read
	 * comes from TagDBHelper, not from this column.
	 */
	public static final String COL_TAGS = "tags";
	public static final String COL_PASSWORD = "password";
	/**
	 * For "Local File" rows, the mappers compare this value with the logged-in user name to decide
	 * whether the row is returned.
	 */
	public static final String COL_USERNAME = "userName";
	public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
	public static final String COL_DOCUMENT_TYPE = "documentType";
	/**
	 * The permission and flag columns are written from Java booleans and read back by testing for
	 * 1, so true round-trips as 1 and any other stored number reads as false.
	 */
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_NOTE_COUNT = "noteCount";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";
	public static final String COL_FILE_NAME = "fileName";
	public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
	public static final String COL_SCORE = "score";
	public static final String COL_CLIPS = "clips";
	public static final String COL_VIRTUAL_PATH = "virtualPath";
	public static final String COL_DOCUMENT_ID = "documentId";
	public static final String COL_UNCATEGORIZED_BIN_ID = "unCategorizedBinId";
	public static final String COL_UPLOAD_STATUS = "uploadStatus";
	public static final String COL_DOCUMENT_SIZE = "documentSize";
	public static final String COL_PHYSICAL_LOCATION1 = "physicalLocation1";
	public static final String COL_PHYSICAL_LOCATION2 = "physicalLocation2";
	public static final String COL_PHYSICAL_DESCRIPTOR = "physicalDescriptor";
	public static final String COL_CHECKOUT_DATE = "checkoutDate";
	public static final String COL_CHECKIN_DATE = "checkinDate";
	public static final String COL_CHECKOUT_DESCRIPTION = "checkoutDescription";
	/**
	 * The text "Local File", compared without regard to case, switches both the tag and clip
	 * lookup key and the per-user filter in the two mappers.
	 */
	public static final String COL_STATUS = "status";
	public static final String COL_THUMB_NAIL = "thumbNail";
	public static final String COL_CAN_DELETE = "canDelete";
	public static final String COL_IS_SCAN_LATER = "isScanLater";
	/**
	 * fetchFavoritesList selects on this column equal to 1, which matches how a true Boolean is
	 * stored.
	 */
	public static final String COL_IS_FAVORITE = "isFavourite";
	public static final String COL_SYNC_STATUS = "sync_status";

	// Creating Query
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ID + " INTEGER, " + COL_CLIP_ID + " INTEGER, " + COL_NAME +
			" TEXT, " + COL_HASH_VALUE + " TEXT, " + COL_COORDINATE_ID
			+ " INTEGER, " + COL_UPLOAD_STATUS + " INTEGER, "
			+ COL_COORDINATE_NAME + " TEXT, " + COL_PHYSICAL_DOCUMENT_ID
			+ " INTEGER, " + COL_NOTE_COUNT + " INTEGER, " + COL_FOLDER_ID
			+ " INTEGER, " + COL_COMMON_ROOM_ID + " INTEGER, "
			+ COL_SECURITY_LEVEL + " TEXT, " + COL_DATE_MODIFIED + " TEXT, "
			+ COL_PASSWORD + " TEXT, " + COL_USERNAME + " TEXT, "
			+ COL_PHYSICAL_DOCUMENT_UID + " TEXT, " + COL_DOCUMENT_TYPE
			+ " TEXT, " + COL_CAN_READ + " INTEGER, " + COL_CAN_WRITE
			+ " INTEGER, " + COL_CAN_UPLOAD + " INTEGER, "
			+ COL_TAG_MOBILE_REMINDER + " INTEGER, " + COL_FILE_NAME
			+ " TEXT, " + COL_SOLR_DOCUMENT_ID + " INTEGER, " + COL_SCORE
			+ " INTEGER, " + COL_VIRTUAL_PATH + " TEXT, " + COL_DOCUMENT_ID
			+ " INTEGER, " + COL_SECURE + " INTEGER, " + COL_TAGS + " TEXT, "
			+ COL_CLIPS + " TEXT, " + COL_UNCATEGORIZED_BIN_ID
			+ " INTEGER, " + COL_DOCUMENT_SIZE + " INTEGER, "
			+ COL_PHYSICAL_LOCATION1 + " TEXT, " + COL_PHYSICAL_LOCATION2
			+ " TEXT, " + COL_PHYSICAL_DESCRIPTOR + " TEXT, "
			+ COL_CHECKOUT_DATE + " TEXT, " + COL_CHECKIN_DATE + " TEXT, "
			+ COL_CHECKOUT_DESCRIPTION + " TEXT, " + COL_STATUS + " TEXT, "
			+ COL_IS_FAVORITE + " INTEGER, " + COL_IS_SCAN_LATER + " INTEGER, "
			+ COL_CAN_DELETE + " INTEGER, " + COL_SYNC_STATUS + " TEXT);";

	/**
	 * Reports only success: the mapper has already called onError when the cursor is null or
	 * empty, and if every row is filtered out as another user's local file the list is empty but
	 * not null, and no callback is made at all.
	 */
	@Override
	public void fetchFavoritesList(Object[] params, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchFavoritesList()");
		
		// Uses the Context stored at construction, not a caller-supplied one.
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(AdxSqliteContentProvider.CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_IS_FAVORITE+"=1", null, null);
		// The mapper closes the cursor on every path that has a cursor, so nothing here closes it.
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);
		if(arrayList!=null && arrayList.size()>0){
			// Wraps the list in the response type the favorites caller expects, unlike the other
			// getters, which pass the bare list.
			ResponseFetchFavoriteDocument mFavoriteDocList = new ResponseFetchFavoriteDocument();
			mFavoriteDocList.setDocumentDto(arrayList);
			callback.onSuccess(mFavoriteDocList);
		}
	}

	/**
	 * Set once by the private constructor; every resolver call here goes through it except
	 * removeAllDocuments, which takes its own Context.
	 */
	Context context;

	/**
	 * Handed to the query builder only in the 99 branch of query; the 100 branch leaves the
	 * builder without a projection map.
	 */
	private static HashMap<String, String> DOCUMENT_PROJECTION_MAP;

	/* Constructor */
	private CRDocumentDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two
	 * instances. Once created, the same object is returned whatever Context is passed, so only the
	 * first caller's Context is ever used.
	 */
	public static synchronized CRDocumentDBHelper getInstance(Context context) {

		if (documentDBHelper == null) {
			documentDBHelper = new CRDocumentDBHelper(context);
		}

		return documentDBHelper;
	}

	/**
	 * Database-level insert. On success it returns the content URI with the new row id appended;
	 * it never returns null, because a failed insert throws.
	 */
	@Override
	public Uri insert(Context cx, SQLiteDatabase db, Uri url,
			ContentValues initialValues) {
		long rowId = 0;

		// The empty string is passed as the null-column argument of SQLiteDatabase.insert; that
		// method returns -1 when the insert fails.
		rowId = db.insert(TABLE_NAME, "", initialValues);

		// If record is added successfully
		if (rowId > 0) {
			// For example, rowId 7 gives the container content URI followed by "/7", which is what
			// ContentUris.parseId later reads back in insertDocument.
			Uri uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.CR_DOCUMENT_CONTAINER_CONTENT_URI,
					rowId);
			// Notifies observers of the new row's URI, so cursors registered on the container URI
			// by query can refresh.
			cx.getContentResolver().notifyChange(uri, null);
			return uri;
		}

		// The url argument appears only in this message; the returned URI is always built on the
		// container URI.
		throw new SQLException("Failed to add a record into " + url);
	}

	/**
	 * Database-level delete. The URI match code picks between deleting with the caller's selection
	 * as given and deleting one row by the localId taken from the URI.
	 */
	@Override
	public int delete(Context cx, SQLiteDatabase db, Uri uri, String where,
			String[] selectionArgs) {
		int count = 0;
		String id = "";
		// The matcher is the provider's static one, so the codes 99 and 100 must stay in step with
		// how that matcher is registered.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 99:

			// Passes the caller's where and arguments straight to SQLite; a null where deletes
			// every row.
			count = db.delete(TABLE_NAME, where, selectionArgs);
			break;

		case 100:

			// Takes the second path segment as the localId. It is concatenated into the SQL, not
			// bound as an argument.
			id = uri.getPathSegments().get(1);
			// For example, segments [x, "42"] with where "status=?" give "localId = 42 AND
			// (status=?)", and selectionArgs bind only to the part in parentheses. With an empty
			// where, the clause is just "localId = 42".
			count = db.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;

		default:
			// An unknown URI throws before anything is deleted or any observer is notified.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies even when count is 0, so observers can be told of a change that removed
		// nothing.
		cx.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Database-level update, with the same URI handling as delete: the caller's selection as given
	 * for code 99, or the localId from the second path segment ANDed with any caller selection for
	 * code 100.
	 */
	@Override
	public int update(Context cx, SQLiteDatabase db, Uri uri,
			ContentValues values, String where, String[] selectionArgs) {
		int count = 0;
		String id = "";
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 99:

			// A null where updates every row in the table with the given values.
			count = db.update(TABLE_NAME, values, where, selectionArgs);
			break;

		case 100:

			id = uri.getPathSegments().get(1);
			// Segments [x, "42"] with where "name=?" give "localId = 42 AND (name=?)", so at most
			// one row is changed.
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), selectionArgs);
			break;

		default:
			// An unknown URI throws before the update runs and before any notification.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies on the URI as passed, whether or not any row changed.
		cx.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Database-level query. It builds the SELECT with SQLiteQueryBuilder and returns a cursor
	 * registered for change notifications on the requested URI.
	 */
	@Override
	public Cursor query(Context cx, SQLiteDatabase sqldb, Uri uri,
			String[] projection, String where, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

		// Only this one table is read; there are no joins.
		queryBuilder.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 99:
			// The 99 branch applies the class's projection map and keeps the caller's selection as
			// the only filter.
			queryBuilder.setProjectionMap(DOCUMENT_PROJECTION_MAP);
			break;

		case 100:
			// The localId from the second path segment is added as a WHERE term, and the builder
			// ANDs it with any selection the caller passes, so a single-row URI can only narrow
			// the result.
			queryBuilder.appendWhere(COL_LOCAL_ID + "="
					+ uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Group by and having are always null here; the caller's projection, selection, arguments
		// and sort order are passed through unchanged.
		Cursor c = queryBuilder.query(sqldb, projection, where, selectionArgs,
				null, null, sortOrder);
		// Registers the cursor on the requested URI, so the notifyChange calls in insert, delete
		// and update on matching URIs mark it as changed.
		c.setNotificationUri(cx.getContentResolver(), uri);
		return c;
	}

	/**
	 * Same column mapping as insertDocument, except that clipId is written from the parameter.
	 * getDocumentsByClipId selects on this value.
	 */
	public long insertDocumentByClipId(DocumentDto documentDto, long clipId) {
		Log.d("MTK",
				"METHOD START : insertDocument()");
		long rowId = 0;
		ContentValues cValues = new ContentValues();
		// Each put copies one DocumentDto getter into its column. The boolean getters further down
		// are stored as 1 or 0, which the mappers read back by testing for 1.
		cValues.put(CRDocumentDBHelper.COL_ID, documentDto.getId());
		cValues.put(CRDocumentDBHelper.COL_NAME, documentDto.getName());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_ID,
				documentDto.getCoordinateId());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_NAME,
				documentDto.getCoordinateName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID,
				documentDto.getPhysicalDocumentId());
		cValues.put(CRDocumentDBHelper.COL_FOLDER_ID,
				documentDto.getFolderId());
		// The only place in the class that sets the clipId column.
		cValues.put(CRDocumentDBHelper.COL_CLIP_ID, clipId);
		cValues.put(CRDocumentDBHelper.COL_UPLOAD_STATUS,
				documentDto.getUploadStatus());
		cValues.put(CRDocumentDBHelper.COL_COMMON_ROOM_ID,
				documentDto.getCommonRoomId());
		cValues.put(CRDocumentDBHelper.COL_SECURITY_LEVEL,
				documentDto.getSecurityLevel());
		cValues.put(CRDocumentDBHelper.COL_DATE_MODIFIED,
				documentDto.getDateModified());
		cValues.put(CRDocumentDBHelper.COL_PASSWORD,
				documentDto.getPassword());
		cValues.put(CRDocumentDBHelper.COL_USERNAME,
				documentDto.getUserName());
		cValues.put(CRDocumentDBHelper.COL_HASH_VALUE,
				documentDto.getHashValue());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID,
				documentDto.getPhysicalDocumentUid());
		cValues.put(CRDocumentDBHelper.COL_NOTE_COUNT,
				documentDto.getNoteCount());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_TYPE,
				documentDto.getDocumentType());
		cValues.put(CRDocumentDBHelper.COL_CAN_READ,
				documentDto.isCanRead());
		cValues.put(CRDocumentDBHelper.COL_CAN_WRITE,
				documentDto.isCanWrite());
		cValues.put(CRDocumentDBHelper.COL_CAN_UPLOAD,
				documentDto.isCanUpload());
		cValues.put(CRDocumentDBHelper.COL_TAG_MOBILE_REMINDER,
				documentDto.isTagMobileRemainder());
		cValues.put(CRDocumentDBHelper.COL_FILE_NAME,
				documentDto.getFileName());
		cValues.put(CRDocumentDBHelper.COL_SOLR_DOCUMENT_ID,
				documentDto.getSolrDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SCORE, documentDto.getScore());
		// The clip and tag names are stored here as the single strings from getClipName and
		// getTagName, not as the lists the mappers attach on read.
		cValues.put(CRDocumentDBHelper.COL_CLIPS,
				documentDto.getClipName());
		cValues.put(CRDocumentDBHelper.COL_TAGS, documentDto.getTagName());
		cValues.put(CRDocumentDBHelper.COL_VIRTUAL_PATH,
				documentDto.getVirtualPath());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_ID,
				documentDto.getDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SECURE,
				documentDto.isSecure());
		cValues.put(CRDocumentDBHelper.COL_UNCATEGORIZED_BIN_ID,
				documentDto.getUnCategorizedBinId());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_SIZE,
				documentDto.getDocumentSize());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION1,
				documentDto.getPhysicalLocation1());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION2,
				documentDto.getPhysicalLocation2());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DESCRIPTOR,
				documentDto.getPhysicalDescriptor());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DATE,
				documentDto.getCheckoutDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKIN_DATE,
				documentDto.getCheckinDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DESCRIPTION,
				documentDto.getCheckoutDescription());
		cValues.put(CRDocumentDBHelper.COL_STATUS, documentDto.getStatus());
		cValues.put(CRDocumentDBHelper.COL_IS_FAVORITE,
				documentDto.isFavourite());
		cValues.put(CRDocumentDBHelper.COL_IS_SCAN_LATER,
				documentDto.isScanLater());
		cValues.put(CRDocumentDBHelper.COL_CAN_DELETE,
				documentDto.isCanDelete());

		// insert them into the DB
		ContentResolver contentResolver = context.getContentResolver();
		// Goes through the ContentResolver, not the database-level insert above, so a failed
		// insert surfaces however the provider at this URI reports it.
		Uri uri = contentResolver.insert(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, cValues);
		// parseId reads the last path segment as a number; for example, ".../7" returns 7, which
		// becomes the method's result.
		rowId = ContentUris.parseId(uri);

		return rowId;
	}

	/**
	 * Inserts one DocumentDto as a new row and returns its local row id. The clipId column is not
	 * set, so getDocumentsByClipId will not find this row by clip.
	 */
	public long insertDocument(DocumentDto documentDto) {
		Log.d("MTK",
				"METHOD START : insertDocument()");
		long rowId = 0;
		ContentValues cValues = new ContentValues();
		// The column set and getters match insertDocumentByClipId exactly apart from the missing
		// clipId put, so a new column has to be added in both insert methods and both update
		// methods.
		cValues.put(CRDocumentDBHelper.COL_ID, documentDto.getId());
		cValues.put(CRDocumentDBHelper.COL_NAME, documentDto.getName());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_ID,
				documentDto.getCoordinateId());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_NAME,
				documentDto.getCoordinateName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID,
				documentDto.getPhysicalDocumentId());
		cValues.put(CRDocumentDBHelper.COL_FOLDER_ID,
				documentDto.getFolderId());
		cValues.put(CRDocumentDBHelper.COL_UPLOAD_STATUS,
				documentDto.getUploadStatus());
		cValues.put(CRDocumentDBHelper.COL_COMMON_ROOM_ID,
				documentDto.getCommonRoomId());
		cValues.put(CRDocumentDBHelper.COL_SECURITY_LEVEL,
				documentDto.getSecurityLevel());
		cValues.put(CRDocumentDBHelper.COL_DATE_MODIFIED,
				documentDto.getDateModified());
		cValues.put(CRDocumentDBHelper.COL_PASSWORD,
				documentDto.getPassword());
		cValues.put(CRDocumentDBHelper.COL_USERNAME,
				documentDto.getUserName());
		cValues.put(CRDocumentDBHelper.COL_HASH_VALUE,
				documentDto.getHashValue());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID,
				documentDto.getPhysicalDocumentUid());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_TYPE,
				documentDto.getDocumentType());
		cValues.put(CRDocumentDBHelper.COL_CAN_READ,
				documentDto.isCanRead());
		cValues.put(CRDocumentDBHelper.COL_NOTE_COUNT,
				documentDto.getNoteCount());
		cValues.put(CRDocumentDBHelper.COL_CAN_WRITE,
				documentDto.isCanWrite());
		cValues.put(CRDocumentDBHelper.COL_CAN_UPLOAD,
				documentDto.isCanUpload());
		cValues.put(CRDocumentDBHelper.COL_TAG_MOBILE_REMINDER,
				documentDto.isTagMobileRemainder());
		cValues.put(CRDocumentDBHelper.COL_FILE_NAME,
				documentDto.getFileName());
		cValues.put(CRDocumentDBHelper.COL_SOLR_DOCUMENT_ID,
				documentDto.getSolrDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SCORE, documentDto.getScore());
		cValues.put(CRDocumentDBHelper.COL_CLIPS,
				documentDto.getClipName());
		cValues.put(CRDocumentDBHelper.COL_TAGS, documentDto.getTagName());
		cValues.put(CRDocumentDBHelper.COL_VIRTUAL_PATH,
				documentDto.getVirtualPath());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_ID,
				documentDto.getDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SECURE,
				documentDto.isSecure());
		cValues.put(CRDocumentDBHelper.COL_UNCATEGORIZED_BIN_ID,
				documentDto.getUnCategorizedBinId());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_SIZE,
				documentDto.getDocumentSize());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION1,
				documentDto.getPhysicalLocation1());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION2,
				documentDto.getPhysicalLocation2());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DESCRIPTOR,
				documentDto.getPhysicalDescriptor());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DATE,
				documentDto.getCheckoutDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKIN_DATE,
				documentDto.getCheckinDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DESCRIPTION,
				documentDto.getCheckoutDescription());
		cValues.put(CRDocumentDBHelper.COL_STATUS, documentDto.getStatus());
		cValues.put(CRDocumentDBHelper.COL_IS_FAVORITE,
				documentDto.isFavourite());
		cValues.put(CRDocumentDBHelper.COL_IS_SCAN_LATER,
				documentDto.isScanLater());
		cValues.put(CRDocumentDBHelper.COL_CAN_DELETE,
				documentDto.isCanDelete());

		// insert them into the DB
		ContentResolver contentResolver = context.getContentResolver();
		// Every call adds a new row, even when a row with the same id or physicalDocumentId
		// already exists; use the update methods to overwrite an existing row.
		Uri uri = contentResolver.insert(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, cValues);
		rowId = ContentUris.parseId(uri);
		System.out.println("Document Name:::::::::::" +documentDto.getName());
		return rowId;
	}

	/**
	 * Rewrites every mapped column of the rows whose physicalDocumentId equals the DTO's, and
	 * returns how many rows changed. localId and clipId are not in the values, so they keep their
	 * stored contents.
	 */
	public int updateLocalDocument(DocumentDto documentDto) {
		Log.d("MTK",
				"METHOD START : insertDocument()");
		ContentValues cValues = new ContentValues();
		// The values include physicalDocumentId itself, so the matched rows keep the key they were
		// found by.
		cValues.put(CRDocumentDBHelper.COL_ID, documentDto.getId());
		cValues.put(CRDocumentDBHelper.COL_NAME, documentDto.getName());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_ID,
				documentDto.getCoordinateId());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_NAME,
				documentDto.getCoordinateName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID,
				documentDto.getPhysicalDocumentId());
		cValues.put(CRDocumentDBHelper.COL_COMMON_ROOM_ID,
				documentDto.getCommonRoomId());
		cValues.put(CRDocumentDBHelper.COL_HASH_VALUE,
				documentDto.getHashValue());
		cValues.put(CRDocumentDBHelper.COL_FOLDER_ID,
				documentDto.getFolderId());
		cValues.put(CRDocumentDBHelper.COL_SECURITY_LEVEL,
				documentDto.getSecurityLevel());
		cValues.put(CRDocumentDBHelper.COL_DATE_MODIFIED,
				documentDto.getDateModified());
		cValues.put(CRDocumentDBHelper.COL_PASSWORD,
				documentDto.getPassword());
		cValues.put(CRDocumentDBHelper.COL_USERNAME,
				documentDto.getUserName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID,
				documentDto.getPhysicalDocumentUid());
		cValues.put(CRDocumentDBHelper.COL_UPLOAD_STATUS,
				documentDto.getUploadStatus());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_TYPE,
				documentDto.getDocumentType());
		cValues.put(CRDocumentDBHelper.COL_CAN_READ,
				documentDto.isCanRead());
		cValues.put(CRDocumentDBHelper.COL_CAN_WRITE,
				documentDto.isCanWrite());
		cValues.put(CRDocumentDBHelper.COL_CAN_UPLOAD,
				documentDto.isCanUpload());
		cValues.put(CRDocumentDBHelper.COL_TAG_MOBILE_REMINDER,
				documentDto.isTagMobileRemainder());
		cValues.put(CRDocumentDBHelper.COL_FILE_NAME,
				documentDto.getFileName());
		cValues.put(CRDocumentDBHelper.COL_SOLR_DOCUMENT_ID,
				documentDto.getSolrDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SCORE, documentDto.getScore());
		cValues.put(CRDocumentDBHelper.COL_NOTE_COUNT,
				documentDto.getNoteCount());
		cValues.put(CRDocumentDBHelper.COL_VIRTUAL_PATH,
				documentDto.getVirtualPath());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_ID,
				documentDto.getDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SECURE,
				documentDto.isSecure());
		cValues.put(CRDocumentDBHelper.COL_TAGS, documentDto.getTagName());
		cValues.put(CRDocumentDBHelper.COL_CLIPS,
				documentDto.getClipName());
		cValues.put(CRDocumentDBHelper.COL_UNCATEGORIZED_BIN_ID,
				documentDto.getUnCategorizedBinId());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_SIZE,
				documentDto.getDocumentSize());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION1,
				documentDto.getPhysicalLocation1());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION2,
				documentDto.getPhysicalLocation2());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DESCRIPTOR,
				documentDto.getPhysicalDescriptor());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DATE,
				documentDto.getCheckoutDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKIN_DATE,
				documentDto.getCheckinDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DESCRIPTION,
				documentDto.getCheckoutDescription());
		cValues.put(CRDocumentDBHelper.COL_STATUS, documentDto.getStatus());
		cValues.put(CRDocumentDBHelper.COL_IS_FAVORITE,
				documentDto.isFavourite());
		cValues.put(CRDocumentDBHelper.COL_IS_SCAN_LATER,
				documentDto.isScanLater());
		cValues.put(CRDocumentDBHelper.COL_CAN_DELETE,
				documentDto.isCanDelete());

		// update the matching rows in the DB
		ContentResolver contentResolver = context.getContentResolver();
		// The key is bound as a "?" argument; for example, physicalDocumentId 15 becomes the
		// argument "15" against "physicalDocumentId=?". All matching rows are overwritten, not
		// just the first.
		int rowsUpdated = contentResolver.update(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, cValues,
				CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID + "=?",
				new String[] { String.valueOf(documentDto
						.getPhysicalDocumentId()) });

		// Returns 0 when no row matches; no row is inserted in that case.
		return rowsUpdated;
	}

	/**
	 * Like updateLocalDocument, but the matching is on the id column, so it touches the rows whose
	 * id equals the DTO's id. localId and clipId are again left unchanged.
	 */
	public int updateDocument(DocumentDto documentDto) {
		Log.d("MTK",
				"METHOD START : insertDocument()");
		ContentValues cValues = new ContentValues();
		cValues.put(CRDocumentDBHelper.COL_ID, documentDto.getId());
		cValues.put(CRDocumentDBHelper.COL_NAME, documentDto.getName());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_ID,
				documentDto.getCoordinateId());
		cValues.put(CRDocumentDBHelper.COL_COMMON_ROOM_ID,
				documentDto.getCommonRoomId());
		cValues.put(CRDocumentDBHelper.COL_COORDINATE_NAME,
				documentDto.getCoordinateName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID,
				documentDto.getPhysicalDocumentId());
		cValues.put(CRDocumentDBHelper.COL_FOLDER_ID,
				documentDto.getFolderId());
		cValues.put(CRDocumentDBHelper.COL_HASH_VALUE,
				documentDto.getHashValue());
		cValues.put(CRDocumentDBHelper.COL_SECURITY_LEVEL,
				documentDto.getSecurityLevel());
		cValues.put(CRDocumentDBHelper.COL_DATE_MODIFIED,
				documentDto.getDateModified());
		cValues.put(CRDocumentDBHelper.COL_PASSWORD,
				documentDto.getPassword());
		cValues.put(CRDocumentDBHelper.COL_USERNAME,
				documentDto.getUserName());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID,
				documentDto.getPhysicalDocumentUid());
		cValues.put(CRDocumentDBHelper.COL_UPLOAD_STATUS,
				documentDto.getUploadStatus());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_TYPE,
				documentDto.getDocumentType());
		cValues.put(CRDocumentDBHelper.COL_CAN_READ,
				documentDto.isCanRead());
		cValues.put(CRDocumentDBHelper.COL_NOTE_COUNT,
				documentDto.getNoteCount());
		cValues.put(CRDocumentDBHelper.COL_CAN_WRITE,
				documentDto.isCanWrite());
		cValues.put(CRDocumentDBHelper.COL_CAN_UPLOAD,
				documentDto.isCanUpload());
		cValues.put(CRDocumentDBHelper.COL_TAG_MOBILE_REMINDER,
				documentDto.isTagMobileRemainder());
		cValues.put(CRDocumentDBHelper.COL_FILE_NAME,
				documentDto.getFileName());
		cValues.put(CRDocumentDBHelper.COL_SOLR_DOCUMENT_ID,
				documentDto.getSolrDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SCORE, documentDto.getScore());
		cValues.put(CRDocumentDBHelper.COL_VIRTUAL_PATH,
				documentDto.getVirtualPath());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_ID,
				documentDto.getDocumentId());
		cValues.put(CRDocumentDBHelper.COL_SECURE,
				documentDto.isSecure());
		cValues.put(CRDocumentDBHelper.COL_TAGS, documentDto.getTagName());
		cValues.put(CRDocumentDBHelper.COL_CLIPS,
				documentDto.getClipName());
		cValues.put(CRDocumentDBHelper.COL_UNCATEGORIZED_BIN_ID,
				documentDto.getUnCategorizedBinId());
		cValues.put(CRDocumentDBHelper.COL_DOCUMENT_SIZE,
				documentDto.getDocumentSize());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION1,
				documentDto.getPhysicalLocation1());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_LOCATION2,
				documentDto.getPhysicalLocation2());
		cValues.put(CRDocumentDBHelper.COL_PHYSICAL_DESCRIPTOR,
				documentDto.getPhysicalDescriptor());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DATE,
				documentDto.getCheckoutDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKIN_DATE,
				documentDto.getCheckinDate());
		cValues.put(CRDocumentDBHelper.COL_CHECKOUT_DESCRIPTION,
				documentDto.getCheckoutDescription());
		cValues.put(CRDocumentDBHelper.COL_STATUS, documentDto.getStatus());
		cValues.put(CRDocumentDBHelper.COL_IS_FAVORITE,
				documentDto.isFavourite());
		cValues.put(CRDocumentDBHelper.COL_IS_SCAN_LATER,
				documentDto.isScanLater());
		cValues.put(CRDocumentDBHelper.COL_CAN_DELETE,
				documentDto.isCanDelete());

		// update the matching rows in the DB
		ContentResolver contentResolver = context.getContentResolver();
		// Every row sharing this id receives the same values, including rows whose
		// physicalDocumentId differs.
		int rowsUpdated = contentResolver.update(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, cValues,
				CRDocumentDBHelper.COL_ID + "=?",
				new String[] { String.valueOf(documentDto.getId()) });

		return rowsUpdated;
	}

	/**
	 * Deletes every row whose id equals the DTO's id and returns the count; it has the same effect
	 * as removeDocumentById called with that id.
	 */
	public int deleteDocument(DocumentDto documentDto) {
		Log.d("MTK",
				"METHOD START : removeAllDocuments()");
		ContentResolver contentResolver = context.getContentResolver();
		// The id is bound as a string argument, so 42 is matched as "id=?" with "42"; SQLite's
		// INTEGER affinity lets the text argument compare equal to the stored integer.
		int rowsDeleted = contentResolver.delete(
				CR_DOCUMENT_CONTAINER_CONTENT_URI,
				CRDocumentDBHelper.COL_ID + "=?",
				new String[] { String.valueOf(documentDto.getId()) });
		return rowsDeleted;
	}

	/**
	 * Deletes by physicalDocumentId instead of id, the counterpart of updateLocalDocument and
	 * getLocalDocumentsById.
	 */
	public int deleteLocalDocument(DocumentDto documentDto) {
		Log.d("MTK",
				"METHOD START : removeAllDocuments()");
		ContentResolver contentResolver = context.getContentResolver();
		int rowsDeleted = contentResolver.delete(
				CR_DOCUMENT_CONTAINER_CONTENT_URI,
				CRDocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID + "=?",
				new String[] { String.valueOf(documentDto
						.getPhysicalDocumentId()) });
		return rowsDeleted;
	}

	/**
	 * Takes a bare id instead of a DTO and deletes every row carrying that id; returns 0 when none
	 * exist.
	 */
	public int removeDocumentById(long documentId) {
		Log.d("MTK",
				"METHOD START : removeAllDocuments()");
		ContentResolver contentResolver = context.getContentResolver();
		int rowsDeleted = contentResolver.delete(
				CR_DOCUMENT_CONTAINER_CONTENT_URI,
				CRDocumentDBHelper.COL_ID + "=?",
				new String[] { String.valueOf(documentId) });
		return rowsDeleted;
	}

	/**
	 * Removes the cached documents of one common room only.
	 */
	public int removeDocumentsByCommonRoomId(long commonRoomId) {
		ContentResolver contentResolver = context.getContentResolver();
		// Returns the number of rows removed; rows of other common rooms are left in place.
		return contentResolver.delete(
				CR_DOCUMENT_CONTAINER_CONTENT_URI,
				CRDocumentDBHelper.COL_COMMON_ROOM_ID + "=?",
				new String[] { String.valueOf(commonRoomId) });
	}

	/**
	 * Uses the Context argument, not the stored one, so it can be called with any Context
	 * reachable by the caller.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK",
				"METHOD START : removeAllDocuments()");
		// delete all the records of the table
		ContentResolver contentResolver = context.getContentResolver();
		// A null selection deletes every row of the container URI, and the result is the number
		// removed.
		int rowsDeleted = contentResolver.delete(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, null);
		return rowsDeleted;
	}

	/**
	 * Looks up rows whose status equals the given text exactly, and always answers through one of
	 * the callback methods.
	 */
	public void getDocumentsByStatus(String status,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsById()");

		ContentResolver contentResolver = context.getContentResolver();
		// String.valueOf on a null String returns the text "null", so a null status searches for
		// rows whose status is literally "null".
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_STATUS + "=?",
				new String[] { String.valueOf(status) }, null);
		// The mapper closes the cursor and may already call onError for a null or empty cursor.
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);
		// This else branch also runs after the mapper has returned null having already called
		// onError, so one request can deliver two onError calls: first the mapper's
		// NO_CONTENT_IN_DB_ERROR_CODE or DB_ERROR_COMMON_CODE, then this DB_ERROR_COMMON_CODE.
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		} else {

			// An empty but non-null list, for example when every row is another user's local file,
			// is also reported as this common database error.
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
		}
	}

	/**
	 * fetch list of DocumentDto object from table by document id
	 * 
	 * @param documentId
	 */
	public void getDocumentsById(long documentId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsById()");

		ContentResolver contentResolver = context.getContentResolver();
		// The long id is concatenated into the selection instead of bound as an argument; a long
		// can only render as digits with an optional minus sign.
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_ID + "="
						+ documentId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);
		if (arrayList != null && arrayList.size() > 0) {
			// Success delivers a List of DocumentDto, possibly several items, since id is not
			// unique in the table.
			callback.onSuccess(arrayList);
		} else {

			// Reached both for an empty result and after the mapper has already reported an error,
			// as in getDocumentsByStatus.
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
		}
	}

	/**
	 * Finds rows by physicalDocumentId and, like getDocumentsById, always answers through the
	 * callback, with onError for both a missing result and an empty filtered list.
	 */
	public void getLocalDocumentsById(long physicalDocumentId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsById()");

		ContentResolver contentResolver = context.getContentResolver();
		// For example, physicalDocumentId 15 gives the selection "physicalDocumentId=15".
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null,
				COL_PHYSICAL_DOCUMENT_ID + "=" + physicalDocumentId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);

		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		} else {

			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
		}
	}

	/**
	 * fetch list of DocumentDto object from table by folder
	 * 
	 * @param folderId
	 */
	public void getDocumentsByContainerId(long folderId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsByContainerId()");

		// Only rows in the given folder are read.
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_FOLDER_ID + "="
						+ folderId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);

		// Unlike getDocumentsById, an empty filtered list gets no callback here; a null or empty
		// cursor is reported only by the mapper's own onError.
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		}
	}

	/**
	 * Reads every row of one common room; it reports only success itself, leaving null or empty
	 * cursors to the mapper's onError.
	 */
	public void getDocumentsByCommonRoomId(long commonRoomId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsByContainerId()");

		ContentResolver contentResolver = context.getContentResolver();
		// For example, commonRoomId 3 gives the selection "commonRoomId=3".
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_COMMON_ROOM_ID
						+ "=" + commonRoomId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);

		// A list that is empty after the per-user filter produces no callback.
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		}
	}

	/**
	 * Finds rows inserted with insertDocumentByClipId for this clip; rows added by insertDocument
	 * have no clipId and never match.
	 */
	public void getDocumentsByClipId(long clipId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsByContainerId()");
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null,
				COL_CLIP_ID + "=" + clipId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);
		// Only success is reported here; failures reach the callback only through the mapper.
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		}
	}

	/**
	 * Reads the rows assigned to one uncategorized bin, with the same success-only reporting as
	 * the folder and clip lookups.
	 */
	public void getDocumentsByUnCategorizedBinId(long unCategorizedBinId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsByUnCategorizedBinId()");
		ContentResolver contentResolver = context.getContentResolver();
		// For example, unCategorizedBinId 9 gives the selection "unCategorizedBinId=9".
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_UNCATEGORIZED_BIN_ID
						+ "=" + unCategorizedBinId, null, null);
		List<DocumentDto> arrayList = _getDocumentsById(cursor, callback);
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		}
	}

	/**
	 * method to get arrayList of DocumentDto object from the cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private List<DocumentDto> _getDocumentsById(Cursor cursor,
			IAdxDataManagerCallback callback) {
		// Stays null until the cursor has at least one row, so callers can tell "failed or empty"
		// (null) apart from "every row filtered out" (an empty list).
		List<DocumentDto> arrayList = null;
		// A null cursor is reported as DB_ERROR_COMMON_CODE and null is returned; there is nothing
		// to close.
		if (cursor == null) {

			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
			return null;
		}

		// moveToFirst both tests for an empty result and positions the cursor for the do-while
		// below, which expects to start on a valid row.
		if (cursor.moveToFirst()) {
			arrayList = new ArrayList<DocumentDto>();
		} else {
			// The empty result closes the cursor here, because the close after the loop is never
			// reached on this path.
			cursor.close();
			AdxDataError adxDataError = new AdxDataError();
			// An empty result uses NO_CONTENT_IN_DB_ERROR_CODE, unlike the null-cursor case, so
			// callers can tell "no rows" from "query failed".
			adxDataError
					.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(adxDataError);
			return null;
		}

		// do-while, because moveToFirst has already placed the cursor on the first row; moveToNext
		// in the condition advances it and ends the loop after the last row.
		do {
			// A fresh DTO for every row; the callbacks below write into this same object, which is
			// the one later added to the list.
			DocumentDto documentDto = new DocumentDto();

			// fetch values from the database tables
			documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
			// Columns are found by name with getColumnIndex, so their position in CREATE_TABLE or
			// in the projection does not matter.
			documentDto.setName(cursor.getString(cursor
					.getColumnIndex(COL_NAME)));
			documentDto.setCoordinateId(cursor.getLong(cursor
					.getColumnIndex(COL_COORDINATE_ID)));
			documentDto.setCoordinateName(cursor.getString(cursor
					.getColumnIndex(COL_COORDINATE_NAME)));
			documentDto.setHashValue(cursor.getString(cursor
					.getColumnIndex(COL_HASH_VALUE)));
			documentDto.setPhysicalDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
			documentDto.setFolderId(cursor.getLong(cursor
					.getColumnIndex(COL_FOLDER_ID)));
			documentDto.setCommonRoomId(cursor.getLong(cursor
					.getColumnIndex(COL_COMMON_ROOM_ID)));
			documentDto.setSecurityLevel(cursor.getString(cursor
					.getColumnIndex(COL_SECURITY_LEVEL)));
			documentDto.setDateModified(cursor.getString(cursor
					.getColumnIndex(COL_DATE_MODIFIED)));
			documentDto.setPassword(cursor.getString(cursor
					.getColumnIndex(COL_PASSWORD)));
			documentDto.setNoteCount(cursor.getLong(cursor
					.getColumnIndex(COL_NOTE_COUNT)));
			documentDto.setUserName(cursor.getString(cursor
					.getColumnIndex(COL_USERNAME)));
			documentDto.setUploadStatus(cursor.getLong(cursor
					.getColumnIndex(COL_UPLOAD_STATUS)));
			documentDto.setTagName(cursor.getString(cursor
					.getColumnIndex(COL_TAGS)));

			documentDto.setClipName(cursor.getString(cursor
					.getColumnIndex(COL_CLIPS)));
			documentDto.setPhysicalDocumentUid(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));

			documentDto.setDocumentType(cursor.getString(cursor
					.getColumnIndex(COL_DOCUMENT_TYPE)));
			// 1 maps to true and any other stored number to false, matching the 1 or 0 written for
			// Boolean values by the insert and update methods.
			documentDto.setCanRead((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_READ)) == 1) ? true : false)));
			documentDto.setCanWrite((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_WRITE)) == 1) ? true : false)));
			documentDto.setCanUpload((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_UPLOAD)) == 1) ? true : false)));
			documentDto
					.setTagMobileRemainder((((cursor.getInt(cursor
							.getColumnIndex(COL_TAG_MOBILE_REMINDER)) == 1) ? true
							: false)));
			documentDto.setFileName(cursor.getString(cursor
					.getColumnIndex(COL_FILE_NAME)));
			documentDto.setSolrDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
			documentDto.setScore(cursor.getLong(cursor
					.getColumnIndex(COL_SCORE)));

			documentDto
					.setVirtualPath(cursor.getString(cursor
							.getColumnIndex(COL_VIRTUAL_PATH)));
			documentDto.setDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_DOCUMENT_ID)));
			documentDto.setSecure((((cursor.getInt(cursor
					.getColumnIndex(COL_SECURE)) == 1) ? true : false)));
			documentDto.setUnCategorizedBinId(cursor.getLong(cursor
					.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
			documentDto.setDocumentSize(cursor.getLong(cursor
					.getColumnIndex(COL_DOCUMENT_SIZE)));
			documentDto.setPhysicalLocation1(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_LOCATION1)));
			documentDto.setPhysicalLocation2(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_LOCATION2)));
			documentDto.setPhysicalDescriptor(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
			documentDto.setCheckoutDate(cursor.getString(cursor
					.getColumnIndex(COL_CHECKOUT_DATE)));
			documentDto.setCheckinDate(cursor.getString(cursor
					.getColumnIndex(COL_CHECKIN_DATE)));
			documentDto.setCheckoutDescription(cursor.getString(cursor
					.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
			documentDto.setStatus(cursor.getString(cursor
					.getColumnIndex(COL_STATUS)));

			documentDto.setFavourite(cursor.getInt(cursor
					.getColumnIndex(COL_IS_FAVORITE)) == 1 ? true : false);
			documentDto.setScanLater(cursor.getInt(cursor
					.getColumnIndex(COL_IS_SCAN_LATER)) == 1 ? true : false);
			documentDto.setCanDelete((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_DELETE)) == 1) ? true : false)));

			// getting & setting Tags information
			if (documentDto.getStatus() != null
					&& documentDto.getStatus().equalsIgnoreCase("Local File")) {

				// For "Local File" rows, tags and clips are looked up by physicalDocumentId; every
				// other row, including a null status, uses id.
				TagDBHelper.getInstance(context).getTagsByDocumentId(
						documentDto.getPhysicalDocumentId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								// The cast assumes TagDBHelper passes a List of Tag to onSuccess;
								// any other type would fail here with a ClassCastException.
								List<Tag> objectDictionary = (List<Tag>) object;
								documentDto.setTags(objectDictionary);
							}

							@Override
							public void onError(AdxDataError error) {
								// On error the document gets a one-element list holding a Tag with
								// an empty tag list, not null, so later code can read getTags()
								// without a null check.
								ArrayList<String> tags = new ArrayList<String>();
								Tag objectDictionary = new Tag();
								List<Tag> listObjectDictionary = new ArrayList<Tag>();
								objectDictionary.setTags(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setTags(listObjectDictionary);
							}
						});
				// Clip lookup uses the same physicalDocumentId key as the tag lookup just above.
				ClipMappingDBHelper.getInstance(context)
						.getClipsByDocumentId(
								documentDto.getPhysicalDocumentId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object object) {
										// Assumes ClipMappingDBHelper passes a List of Clip to
										// onSuccess.
										List<Clip> objectDictionary = (List<Clip>) object;
										documentDto.setClips(objectDictionary);

									}

									@Override
									public void onError(AdxDataError error) {
										// Mirrors the tag fallback: a single Clip with an empty
										// list instead of null.
										ArrayList<String> tags = new ArrayList<String>();
										Clip objectDictionary = new Clip();
										List<Clip> listObjectDictionary = new ArrayList<Clip>();
										objectDictionary.setClips(tags);
										listObjectDictionary
												.add(objectDictionary);
										documentDto
												.setClips(listObjectDictionary);

									}
								});
			} else {

				// Rows whose status is not "Local File" use the id column as the key into the tag
				// and clip tables.
				TagDBHelper.getInstance(context).getTagsByDocumentId(
						documentDto.getId(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								List<Tag> objectDictionary = (List<Tag>) object;
								documentDto.setTags(objectDictionary);
							}

							@Override
							public void onError(AdxDataError error) {
								ArrayList<String> tags = new ArrayList<String>();
								Tag objectDictionary = new Tag();
								List<Tag> listObjectDictionary = new ArrayList<Tag>();
								objectDictionary.setTags(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setTags(listObjectDictionary);
							}
						});

				// Same id key as the tag lookup above, with the same empty-list fallback on error.
				ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(
						documentDto.getId(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								List<Clip> objectDictionary = (List<Clip>) object;
								documentDto.setClips(objectDictionary);

							}

							@Override
							public void onError(AdxDataError error) {
								ArrayList<String> tags = new ArrayList<String>();
								Clip objectDictionary = new Clip();
								List<Clip> listObjectDictionary = new ArrayList<Clip>();
								objectDictionary.setClips(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setClips(listObjectDictionary);

							}
						});

			}
			// addon implementation for checking local file with logged in
			// username
			if (documentDto.getStatus() != null
					&& documentDto.getStatus().equalsIgnoreCase("Local File")) {
				// check logged in username
				if (documentDto.getUserName() == null
						|| !documentDto.getUserName().equals(
								TouchDoxApplication.getmUserName())) {
					// In a do-while, continue jumps to the moveToNext condition, so the cursor
					// still advances and the row is only skipped. A local file with no user name,
					// or any other name than the logged-in one, is dropped.
					continue;
				} else {
					// A local file is added without the contains check used for other rows, so two
					// matching local rows that compare equal can both be returned.
					arrayList.add(documentDto);
				}

			} else {
				// Check for duplicates
				if (arrayList.size() > 0) {
					// contains relies on DocumentDto.equals, so a row is skipped only when it
					// equals a document already in the list under that method.
					if (!arrayList.contains(documentDto)) {
						arrayList.add(documentDto);
					}
				} else {
					// The first non-local row needs no duplicate check, since the list is still
					// empty.
					arrayList.add(documentDto);
				}
			}

		} while (cursor.moveToNext());
		// Closes the cursor once all rows are read; the early returns above handle the null and
		// empty cases themselves.
		cursor.close();
		return arrayList;
	}

	/**
	 * Finds rows whose name equals docName exactly. It uses _getDocumentsByName, which applies the
	 * per-user filter but no duplicate check, and always ends in one of the callback methods.
	 */
	public void getDocumentsByName(String docName,
			IAdxDataManagerCallback callback) {
		Log.d("MTK",
				"METHOD START : getDocumentsById()");

		ContentResolver contentResolver = context.getContentResolver();
		// A null docName becomes the text "null" through String.valueOf and matches only a row
		// with that name.
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_NAME + "=?",
				new String[] { String.valueOf(docName) }, null);
		List<DocumentDto> arrayList = _getDocumentsByName(cursor, callback);

		// As in getDocumentsByStatus, the else branch also runs after the mapper's own onError, so
		// the callback can receive two errors for one request.
		if (arrayList != null && arrayList.size() > 0) {
			callback.onSuccess(arrayList);
		} else {

			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
		}
	}

	/**
	 * method to get arrayList of DocumentDto object from the cursor
	 * 
	 * @param cursor
	 * @return
	 */
	private List<DocumentDto> _getDocumentsByName(Cursor cursor,
			IAdxDataManagerCallback callback) {
		List<DocumentDto> arrayList = null;

		// The same null and empty handling as _getDocumentsById: DB_ERROR_COMMON_CODE for no
		// cursor, NO_CONTENT_IN_DB_ERROR_CODE for no rows, with the cursor closed before returning
		// null.
		if (cursor == null) {

			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
			return null;
		}

		// moveToFirst positions the cursor for the do-while that follows.
		if (cursor.moveToFirst()) {
			arrayList = new ArrayList<DocumentDto>();
		} else {
			cursor.close();
			AdxDataError adxDataError = new AdxDataError();
			adxDataError
					.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(adxDataError);
			return null;
		}

		do {
			DocumentDto documentDto = new DocumentDto();

			// fetch values from the database tables
			documentDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
			// Same column-to-setter mapping as _getDocumentsById, read by column name.
			documentDto.setName(cursor.getString(cursor
					.getColumnIndex(COL_NAME)));
			documentDto.setCoordinateId(cursor.getLong(cursor
					.getColumnIndex(COL_COORDINATE_ID)));
			documentDto.setCoordinateName(cursor.getString(cursor
					.getColumnIndex(COL_COORDINATE_NAME)));
			documentDto.setPhysicalDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
			documentDto.setFolderId(cursor.getLong(cursor
					.getColumnIndex(COL_FOLDER_ID)));
			documentDto.setNoteCount(cursor.getLong(cursor
					.getColumnIndex(COL_NOTE_COUNT)));
			documentDto.setCommonRoomId(cursor.getLong(cursor
					.getColumnIndex(COL_COMMON_ROOM_ID)));
			documentDto.setSecurityLevel(cursor.getString(cursor
					.getColumnIndex(COL_SECURITY_LEVEL)));
			documentDto.setDateModified(cursor.getString(cursor
					.getColumnIndex(COL_DATE_MODIFIED)));
			documentDto.setPassword(cursor.getString(cursor
					.getColumnIndex(COL_PASSWORD)));
			documentDto.setUserName(cursor.getString(cursor
					.getColumnIndex(COL_USERNAME)));
			documentDto.setTagName(cursor.getString(cursor
					.getColumnIndex(COL_TAGS)));

			documentDto.setClipName(cursor.getString(cursor
					.getColumnIndex(COL_CLIPS)));
			documentDto.setPhysicalDocumentUid(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
			documentDto.setDocumentType(cursor.getString(cursor
					.getColumnIndex(COL_DOCUMENT_TYPE)));
			documentDto.setUploadStatus(cursor.getLong(cursor
					.getColumnIndex(COL_UPLOAD_STATUS)));

			documentDto.setCanRead((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_READ)) == 1) ? true : false)));
			documentDto.setCanWrite((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_WRITE)) == 1) ? true : false)));
			documentDto.setCanUpload((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_UPLOAD)) == 1) ? true : false)));
			documentDto
					.setTagMobileRemainder((((cursor.getInt(cursor
							.getColumnIndex(COL_TAG_MOBILE_REMINDER)) == 1) ? true
							: false)));
			documentDto.setFileName(cursor.getString(cursor
					.getColumnIndex(COL_FILE_NAME)));
			documentDto.setSolrDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
			documentDto.setScore(cursor.getLong(cursor
					.getColumnIndex(COL_SCORE)));
			documentDto
					.setVirtualPath(cursor.getString(cursor
							.getColumnIndex(COL_VIRTUAL_PATH)));
			documentDto.setDocumentId(cursor.getLong(cursor
					.getColumnIndex(COL_DOCUMENT_ID)));
			documentDto.setSecure((((cursor.getInt(cursor
					.getColumnIndex(COL_SECURE)) == 1) ? true : false)));
			documentDto.setUnCategorizedBinId(cursor.getLong(cursor
					.getColumnIndex(COL_UNCATEGORIZED_BIN_ID)));
			documentDto.setDocumentSize(cursor.getLong(cursor
					.getColumnIndex(COL_DOCUMENT_SIZE)));
			documentDto.setPhysicalLocation1(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_LOCATION1)));
			documentDto.setPhysicalLocation2(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_LOCATION2)));
			documentDto.setPhysicalDescriptor(cursor.getString(cursor
					.getColumnIndex(COL_PHYSICAL_DESCRIPTOR)));
			documentDto.setCheckoutDate(cursor.getString(cursor
					.getColumnIndex(COL_CHECKOUT_DATE)));
			documentDto.setCheckinDate(cursor.getString(cursor
					.getColumnIndex(COL_CHECKIN_DATE)));
			documentDto.setCheckoutDescription(cursor.getString(cursor
					.getColumnIndex(COL_CHECKOUT_DESCRIPTION)));
			documentDto.setStatus(cursor.getString(cursor
					.getColumnIndex(COL_STATUS)));

			documentDto.setFavourite(cursor.getInt(cursor
					.getColumnIndex(COL_IS_FAVORITE)) == 1 ? true : false);
			documentDto.setScanLater(cursor.getInt(cursor
					.getColumnIndex(COL_IS_SCAN_LATER)) == 1 ? true : false);
			documentDto.setCanDelete((((cursor.getInt(cursor
					.getColumnIndex(COL_CAN_DELETE)) == 1) ? true : false)));

			// getting & setting Tags information
			if (documentDto.getStatus() != null
					&& documentDto.getStatus().equalsIgnoreCase("Local File")) {

				// For "Local File" rows, tags and clips are keyed by physicalDocumentId; other
				// rows use id, as in _getDocumentsById.
				TagDBHelper.getInstance(context).getTagsByDocumentId(
						documentDto.getPhysicalDocumentId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								List<Tag> objectDictionary = (List<Tag>) object;
								documentDto.setTags(objectDictionary);
							}

							@Override
							public void onError(AdxDataError error) {
								// On a tag lookup error, the document gets a single Tag holding an
								// empty list instead of null.
								ArrayList<String> tags = new ArrayList<String>();
								Tag objectDictionary = new Tag();
								List<Tag> listObjectDictionary = new ArrayList<Tag>();
								objectDictionary.setTags(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setTags(listObjectDictionary);
							}
						});

				ClipMappingDBHelper.getInstance(context)
						.getClipsByDocumentId(
								documentDto.getPhysicalDocumentId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object object) {
										List<Clip> objectDictionary = (List<Clip>) object;
										documentDto.setClips(objectDictionary);

									}

									@Override
									public void onError(AdxDataError error) {
										ArrayList<String> tags = new ArrayList<String>();
										Clip objectDictionary = new Clip();
										List<Clip> listObjectDictionary = new ArrayList<Clip>();
										objectDictionary.setClips(tags);
										listObjectDictionary
												.add(objectDictionary);
										documentDto
												.setClips(listObjectDictionary);

									}
								});
			} else {

				// Non-local rows use id as the tag and clip key.
				TagDBHelper.getInstance(context).getTagsByDocumentId(
						documentDto.getId(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								List<Tag> objectDictionary = (List<Tag>) object;
								documentDto.setTags(objectDictionary);
							}

							@Override
							public void onError(AdxDataError error) {
								ArrayList<String> tags = new ArrayList<String>();
								Tag objectDictionary = new Tag();
								List<Tag> listObjectDictionary = new ArrayList<Tag>();
								objectDictionary.setTags(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setTags(listObjectDictionary);
							}
						});

				ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(
						documentDto.getId(), new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object object) {
								List<Clip> objectDictionary = (List<Clip>) object;
								documentDto.setClips(objectDictionary);

							}

							@Override
							public void onError(AdxDataError error) {
								ArrayList<String> tags = new ArrayList<String>();
								Clip objectDictionary = new Clip();
								List<Clip> listObjectDictionary = new ArrayList<Clip>();
								objectDictionary.setClips(tags);
								listObjectDictionary.add(objectDictionary);
								documentDto.setClips(listObjectDictionary);

							}
						});

			}

			// A local file is kept only when its user name is non-null and equals the
			// application's getmUserName(); otherwise the row is silently skipped.
			if (documentDto.getStatus() != null
					&& documentDto.getStatus().equalsIgnoreCase("Local File")) {
				//check logged-in username
				if( documentDto.getUserName() != null
						&& documentDto
						.getUserName().equals(
								TouchDoxApplication.getmUserName())){
					arrayList.add(documentDto);
				}
				
			} else {
				// Every other row is added as read, with no contains check, so the result keeps
				// one entry for each matching row.
				arrayList.add(documentDto);
			}

		} while (cursor.moveToNext());
		// Reached only after at least one row, since the empty case returned earlier.
		cursor.close();
		return arrayList;
	}

	/**
	 * Substring search on document names. It builds lightweight result objects directly from the
	 * cursor, without the tag and clip lookups or the per-user filter that the two mappers apply.
	 */
	public void search(String searchText, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : search()");

		ContentResolver contentResolver = context.getContentResolver();
		// The search text is wrapped as "%text%" and bound as an argument; for example "inv"
		// matches "Invoice.pdf", since SQLite LIKE ignores ASCII case by default. A "%" or "_"
		// typed by the user acts as a wildcard, and a null searchText becomes "%null%".
		Cursor cursor = contentResolver.query(
				CR_DOCUMENT_CONTAINER_CONTENT_URI, null, COL_NAME
						+ " like ?", new String[] { "%" + searchText + "%" }, null);

		// A null cursor is reported the same way the mappers report it, and the method returns
		// without a success call.
		if (cursor == null) {

			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			adxDataError
					.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(adxDataError);
			return;
		}

		// moveToFirst separates the empty case from the row loop, so the do-while always starts on
		// a valid row.
		if (cursor.moveToFirst()) {
			List<SearchResultDocumants_> arrayList = new ArrayList<SearchResultDocumants_>();
			do {
				SearchResultDocumants_ resultDocumants = new SearchResultDocumants_();
				resultDocumants.setFileName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				resultDocumants.setDateModified(cursor.getString(cursor
						.getColumnIndex(COL_DATE_MODIFIED)));
				resultDocumants
						.setPhysicalDocumentUid(cursor.getString(cursor
								.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				resultDocumants.setSolrDocumentId(cursor.getLong(cursor
						.getColumnIndex(COL_SOLR_DOCUMENT_ID)));
				resultDocumants.setScore(cursor.getLong(cursor
						.getColumnIndex(COL_SCORE)));
				resultDocumants.setPassword(cursor.getString(cursor
						.getColumnIndex(COL_PASSWORD)));

				// Only physicalLocation1 is carried into the result's single physical location;
				// physicalLocation2 is not read here.
				resultDocumants.setPhysicalLocation(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION1)));
				resultDocumants
						.setVirtualPath(cursor.getString(cursor
								.getColumnIndex(COL_VIRTUAL_PATH)));
				// The result's documentId is filled from the id column, not from the documentId
				// column.
				resultDocumants.setDocumentId(cursor.getLong(cursor
						.getColumnIndex(COL_ID)));
				resultDocumants.setPhysicalDocumentId(cursor.getLong(cursor
						.getColumnIndex(COL_PHYSICAL_DOCUMENT_ID)));
				resultDocumants.setDocumentType(cursor.getString(cursor
						.getColumnIndex(COL_DOCUMENT_TYPE)));
				resultDocumants.setCanRead((((cursor.getInt(cursor
						.getColumnIndex(COL_CAN_READ)) == 1) ? true : false)
						));
				resultDocumants.setCanWrite((((cursor.getInt(cursor
						.getColumnIndex(COL_CAN_WRITE)) == 1) ? true : false)));
				resultDocumants.setCanUpload((((cursor.getInt(cursor
						.getColumnIndex(COL_CAN_UPLOAD)) == 1) ? true : false)));

				resultDocumants.setSecure((((cursor.getInt(cursor
						.getColumnIndex(COL_SECURE)) == 1) ? true : false)));

				resultDocumants.setFolderId(cursor.getLong(cursor
						.getColumnIndex(COL_FOLDER_ID)));

				resultDocumants.setCommonRoomId(cursor.getLong(cursor
						.getColumnIndex(COL_COMMON_ROOM_ID)));

				resultDocumants.setDocumentSize(cursor.getLong(cursor
						.getColumnIndex(COL_DOCUMENT_SIZE)));
				resultDocumants.setStatus(cursor.getString(cursor
						.getColumnIndex(COL_STATUS)));

				// Each result from this table is tagged with the entity type "doc".
				resultDocumants.setEntityType("doc");

				resultDocumants
						.setIsFavourite((cursor.getInt(cursor
								.getColumnIndex(COL_IS_FAVORITE)) == 1 ? true
								: false));

				arrayList.add(resultDocumants);
			} while (cursor.moveToNext());
			// The cursor is closed before onSuccess, so the callback receives a fully built list
			// while holding no open cursor.
			cursor.close();
			callback.onSuccess(arrayList);
		} else {
			// No match closes the cursor and reports NO_CONTENT_IN_DB_ERROR_CODE, the same code
			// the mappers use for an empty cursor.
			cursor.close();
			AdxDataError adxDataError = new AdxDataError();
			adxDataError
					.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(adxDataError);
		}
	}

	@Override
	public void fetchFavDocList(Context aContext, Object[] params,
			IAdxDataManagerCallback callback) {
		
	}
}
