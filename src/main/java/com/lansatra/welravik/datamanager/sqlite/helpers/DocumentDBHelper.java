/*
 * Stores document records in one SQLite table and converts them to and from DocumentDto and
 * SearchResultDocumants_ objects. There are two layers. The overridden insert, delete, update and
 * query methods receive a SQLiteDatabase and run SQL on the table directly. The DTO methods build
 * ContentValues or selections and send them through the ContentResolver to DOCUMENT_CONTENT_URI of
 * AdxSqliteContentProvider. Read methods turn the returned Cursor into DTOs in _getDocumentsById
 * or _getDocumentsByName, attach tags and clips through TagDBHelper and ClipMappingDBHelper, and
 * report through an IAdxDataManagerCallback instead of returning a value. One shared instance
 * keeps the Context from the first getInstance call, and every ContentResolver call here uses it,
 * except removeAllDocuments, which takes its own.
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
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFetchFavoriteDocument;
import com.lansatra.touchdox.dto.SearchResultDocumants_;
import com.lansatra.touchdox.dto.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both roles: the four methods that take a SQLiteDatabase handle raw SQL for the provider,
 * and the DTO methods are the entry points for callers of IDocumentHelper.
 */
public class DocumentDBHelper implements IDocumentHelper, IAdxDBHelper {

	/**
	 * The lazily created shared instance; it stays null until the first getInstance call and is
	 * never replaced afterwards.
	 */
	private static DocumentDBHelper documentDBHelper = null;
	/**
	 * Context kept from the first getInstance call; a Context passed to later getInstance calls is
	 * ignored, so this field stays held by the static instance for the life of the process.
	 */
	Context context;

	// Column names for the table
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_HASH_VALUE = "hashValue";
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
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";

	public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
	public static final String COL_SCORE = "score";
	public static final String COL_TAGS = "tags";

	public static final String COL_SECURE = "secure";
	public static final String COL_FILE_NAME = "fileName";
	public static final String COL_CLIPS = "clips";
	public static final String COL_VIRTUAL_PATH = "virtualPath";
	public static final String COL_DOCUMENT_ID = "documentId";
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
	 * Raw SQL must use the string value, which is what fetchFavoritesList's selection uses through
	 * this constant.
	 */
	public static final String COL_IS_FAVORITE = "isFavourite";
	public static final String COL_IS_SCAN_LATER = "isScanLater";

	public static final String COL_CAN_DELETE = "canDelete";
	public static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * Projection map for the all-documents query branch. Nothing in this class assigns it, so it
	 * stays null, and the query builder then uses the requested column names as given.
	 */
	private static HashMap<String, String> DOCUMENT_PROJECTION_MAP;

	/**
	 * Resolved once at class load from the DOCUMENT enum entry, so the schema and every statement
	 * here name the same table.
	 */
	private final static String TABLE_NAME = AdxSqliteConstants.TableName.DOCUMENT.toString();

	/**
	 * Private so that instances come only from getInstance.
	 */
	private DocumentDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * The class-level lock stops two threads that both see null from creating two instances. Only
	 * the first caller's Context is stored.
	 */
	public static synchronized DocumentDBHelper getInstance(Context context) {
		if (documentDBHelper == null) {
			documentDBHelper = new DocumentDBHelper(context);
		}
		return documentDBHelper;
	}

	/**
	 * localId is the AUTOINCREMENT primary key, so SQLite assigns it and never reuses a value
	 * after deletes, and db.insert returns it as the row id. id, physicalDocumentId and documentId
	 * are plain INTEGER columns with no uniqueness constraint. Several rows can share one value,
	 * and the update and delete helpers that select by them affect every match. Flag columns are
	 * INTEGER and hold 1 or 0. The readers compare them with 1.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " ("
			+ COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ID + " INTEGER, "
			+ COL_NAME + " TEXT, "
			+ COL_HASH_VALUE + " TEXT, "
			+ COL_COORDINATE_ID + " INTEGER, "
			+ COL_COORDINATE_NAME + " TEXT, "
			+ COL_PHYSICAL_DOCUMENT_ID + " INTEGER, "
			+ COL_FOLDER_ID + " INTEGER, "
			+ COL_COMMON_ROOM_ID + " INTEGER, "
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
			+ COL_IS_SCAN_LATER + " INTEGER, "
			+ COL_CAN_DELETE + " INTEGER, "
			+ COL_SYNC_STATUS + " TEXT);";

	/**
	 * Returns a URI ending in the new localId. db.insert returns -1 when the row cannot be
	 * written, so any rowID not above zero leads to the SQLException below instead of a URI.
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// Insert the new row; returns the row number if successful
		long rowID = db.insert(TABLE_NAME, "", values);

		// If record is added successfully
		if (rowID > 0) {
			// Example: rowID 15 gives DOCUMENT_CONTENT_URI with "/15" appended, and insertDocument
			// later parses 15 back out of this URI.
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, rowID);
			// A null observer argument means every registered observer is told, including cursors
			// from query that registered the base URI through setNotificationUri.
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		// Reached only when the insert failed; the message names the requested URI, not the built
		// one.
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Dispatches on the provider's uriMatcher and returns the number of rows removed.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 7: // all documents
			// A null selection with null args removes every row of the table.
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case 8: // single document by local id
			// Path segment 1 is taken as the localId. For a path of two segments such as "x/42" it
			// is "42". It is concatenated into the WHERE text unquoted, so it has to be numeric
			// for the clause to filter by localId.
			String id = uri.getPathSegments().get(1);
			// Example: id "42" with selection "folderId=?" becomes "localId = 42 AND
			// (folderId=?)". The parentheses keep an OR inside the caller's selection from
			// widening the match past that one localId. selectionArgs fill only the caller's
			// placeholders.
			count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			// An unmatched URI fails here, before any row is touched or any notification is sent.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notification is sent even when count is 0, so observers may requery after a delete that
		// removed nothing.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Mirrors delete: the matcher picks between a table-wide update and one restricted to a
	 * localId, and the changed-row count is returned.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 7: // all documents
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case 8: // single document by local id
			// The localId from path segment 1 is combined with the caller's selection the same way
			// as in delete, for example "localId = 42 AND (status=?)".
			count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1)
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers of the request URI are notified after every matched update, whatever the
		// count.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Builds the SELECT with SQLiteQueryBuilder so that a localId restriction from the URI and the
	 * caller's selection can be combined.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 7: // all documents
			// No row restriction is added on this branch. The caller's selection alone decides the
			// rows, and a null projection selects all columns.
			qb.setProjectionMap(DOCUMENT_PROJECTION_MAP);
			break;

		case 8: // single document by local id
			// The builder joins this fragment with the caller's selection as "(localId=42) AND
			// (selection)" when both are present. The id text is inserted unquoted.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// No GROUP BY or HAVING is used. A null sortOrder leaves the row order to SQLite.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Registers the cursor on the request URI, so a notifyChange on that URI or on one below
		// it, such as the "/15" URI from insert, tells the cursor's observers that the data
		// changed.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	/**
	 * Inserts one row into the Document Db
	 * 
	 * @param documentDto
	 * @return the index of the just inserted document
	 */
	public long insertDocument(DocumentDto documentDto) {
		// Reports method entry under the "MTK" log tag, as the other public methods here do.
		Log.d("MTK", "METHOD START : insertDocument()");
		// Every column except localId and sync_status is filled. localId is left for SQLite to
		// assign, and sync_status stays NULL on rows created here.
		ContentValues values = new ContentValues();

		values.put(DocumentDBHelper.COL_ID, documentDto.getId());
		values.put(DocumentDBHelper.COL_NAME, documentDto.getName());
		values.put(DocumentDBHelper.COL_COORDINATE_ID, documentDto.getCoordinateId());
		values.put(DocumentDBHelper.COL_COORDINATE_NAME, documentDto.getCoordinateName());
		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
		values.put(DocumentDBHelper.COL_FOLDER_ID, documentDto.getFolderId());
		values.put(DocumentDBHelper.COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		values.put(DocumentDBHelper.COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		values.put(DocumentDBHelper.COL_DATE_MODIFIED, documentDto.getDateModified());
		values.put(DocumentDBHelper.COL_PASSWORD, documentDto.getPassword());
		values.put(DocumentDBHelper.COL_USERNAME, documentDto.getUserName());
		values.put(DocumentDBHelper.COL_HASH_VALUE, documentDto.getHashValue());

		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		values.put(DocumentDBHelper.COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		// If the is...() getters return boolean, these values go in through ContentValues' Boolean
		// overload, and SQLite stores them as 1 or 0. The readers turn them back with "== 1".
		values.put(DocumentDBHelper.COL_CAN_READ, documentDto.isCanRead());
		values.put(DocumentDBHelper.COL_CAN_WRITE, documentDto.isCanWrite());
		values.put(DocumentDBHelper.COL_CAN_UPLOAD, documentDto.isCanUpload());
		values.put(DocumentDBHelper.COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		values.put(DocumentDBHelper.COL_FILE_NAME, documentDto.getFileName());
		values.put(DocumentDBHelper.COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		values.put(DocumentDBHelper.COL_SCORE, documentDto.getScore());
		// The clip and tag names are stored as plain text columns. The tags and clips lists that
		// readers get come from the separate mapping helpers, not from these columns.
		values.put(DocumentDBHelper.COL_CLIPS, documentDto.getClipName());
		values.put(DocumentDBHelper.COL_TAGS, documentDto.getTagName());
		values.put(DocumentDBHelper.COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		values.put(DocumentDBHelper.COL_DOCUMENT_ID, documentDto.getDocumentId());
		values.put(DocumentDBHelper.COL_SECURE, documentDto.isSecure());
		values.put(DocumentDBHelper.COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		values.put(DocumentDBHelper.COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		values.put(DocumentDBHelper.COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		values.put(DocumentDBHelper.COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		values.put(DocumentDBHelper.COL_CHECKIN_DATE, documentDto.getCheckinDate());
		values.put(DocumentDBHelper.COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		values.put(DocumentDBHelper.COL_STATUS, documentDto.getStatus());
		values.put(DocumentDBHelper.COL_IS_FAVORITE, documentDto.isFavourite());
		values.put(DocumentDBHelper.COL_IS_SCAN_LATER, documentDto.isScanLater());
		values.put(DocumentDBHelper.COL_CAN_DELETE, documentDto.isCanDelete());

		// Goes through the ContentResolver rather than a database handle, so the provider chooses
		// the table and observers of the document URI get notified.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, values);

		// parseId reads the last path segment as a long. For a URI ending in "/15" it returns 15,
		// the localId assigned by SQLite.
		long insertedDocumentId = ContentUris.parseId(uri);

		return insertedDocumentId;
	}

	/**
	 * Updates the rows of the Document Db matching the physical document id
	 * 
	 * @param documentDto
	 * @return the number of updated rows
	 */
	public int updateLocalDocument(DocumentDto documentDto) {
		// Logs the same entry text as insertDocument.
		Log.d("MTK", "METHOD START : insertDocument()");
		// Builds the full column set that insertDocument writes, so any object-typed getter that
		// returns null on the DTO overwrites the stored value with NULL.
		ContentValues values = new ContentValues();

		values.put(DocumentDBHelper.COL_ID, documentDto.getId());
		values.put(DocumentDBHelper.COL_NAME, documentDto.getName());
		values.put(DocumentDBHelper.COL_COORDINATE_ID, documentDto.getCoordinateId());
		values.put(DocumentDBHelper.COL_COORDINATE_NAME, documentDto.getCoordinateName());
		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
		values.put(DocumentDBHelper.COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		values.put(DocumentDBHelper.COL_HASH_VALUE, documentDto.getHashValue());
		values.put(DocumentDBHelper.COL_FOLDER_ID, documentDto.getFolderId());
		values.put(DocumentDBHelper.COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		values.put(DocumentDBHelper.COL_DATE_MODIFIED, documentDto.getDateModified());
		values.put(DocumentDBHelper.COL_PASSWORD, documentDto.getPassword());
		values.put(DocumentDBHelper.COL_USERNAME, documentDto.getUserName());
		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		values.put(DocumentDBHelper.COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		values.put(DocumentDBHelper.COL_CAN_READ, documentDto.isCanRead());
		values.put(DocumentDBHelper.COL_CAN_WRITE, documentDto.isCanWrite());
		values.put(DocumentDBHelper.COL_CAN_UPLOAD, documentDto.isCanUpload());

		values.put(DocumentDBHelper.COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		values.put(DocumentDBHelper.COL_FILE_NAME, documentDto.getFileName());
		values.put(DocumentDBHelper.COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		values.put(DocumentDBHelper.COL_SCORE, documentDto.getScore());
		values.put(DocumentDBHelper.COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		values.put(DocumentDBHelper.COL_DOCUMENT_ID, documentDto.getDocumentId());
		values.put(DocumentDBHelper.COL_SECURE, documentDto.isSecure());
		values.put(DocumentDBHelper.COL_TAGS, documentDto.getTagName());
		values.put(DocumentDBHelper.COL_CLIPS, documentDto.getClipName());

		values.put(DocumentDBHelper.COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		values.put(DocumentDBHelper.COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		values.put(DocumentDBHelper.COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		values.put(DocumentDBHelper.COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		values.put(DocumentDBHelper.COL_CHECKIN_DATE, documentDto.getCheckinDate());
		values.put(DocumentDBHelper.COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		values.put(DocumentDBHelper.COL_STATUS, documentDto.getStatus());
		values.put(DocumentDBHelper.COL_IS_FAVORITE, documentDto.isFavourite());
		values.put(DocumentDBHelper.COL_IS_SCAN_LATER, documentDto.isScanLater());
		values.put(DocumentDBHelper.COL_CAN_DELETE, documentDto.isCanDelete());
		// Selects by physicalDocumentId with a bound argument; for physicalDocumentId 7 the
		// argument is "7". Every row sharing that value is overwritten with the same values, id
		// included. The returned int is the number of rows changed, 0 when no row has that value.
		int insertedDocumentId = this.context.getContentResolver().update(
				AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, values, COL_PHYSICAL_DOCUMENT_ID + "=?",
				new String[] { String.valueOf(documentDto.getPhysicalDocumentId()) });
		return insertedDocumentId;
	}

	/**
	 * Updates the rows of the Document Db matching the document id
	 * 
	 * @param documentDto
	 * @return the number of updated rows
	 */
	public int updateDocument(DocumentDto documentDto) {
		// Logs the same entry text as insertDocument.
		Log.d("MTK", "METHOD START : insertDocument()");
		// Writes the whole row apart from localId and sync_status, so a caller has to pass a fully
		// populated DTO or the missing fields are replaced.
		ContentValues values = new ContentValues();
		values.put(DocumentDBHelper.COL_ID, documentDto.getId());
		values.put(DocumentDBHelper.COL_NAME, documentDto.getName());
		values.put(DocumentDBHelper.COL_COORDINATE_ID, documentDto.getCoordinateId());
		values.put(DocumentDBHelper.COL_COMMON_ROOM_ID, documentDto.getCommonRoomId());
		values.put(DocumentDBHelper.COL_COORDINATE_NAME, documentDto.getCoordinateName());
		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID, documentDto.getPhysicalDocumentId());
		values.put(DocumentDBHelper.COL_FOLDER_ID, documentDto.getFolderId());

		values.put(DocumentDBHelper.COL_HASH_VALUE, documentDto.getHashValue());
		values.put(DocumentDBHelper.COL_SECURITY_LEVEL, documentDto.getSecurityLevel());
		values.put(DocumentDBHelper.COL_DATE_MODIFIED, documentDto.getDateModified());
		values.put(DocumentDBHelper.COL_PASSWORD, documentDto.getPassword());
		values.put(DocumentDBHelper.COL_USERNAME, documentDto.getUserName());
		values.put(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		values.put(DocumentDBHelper.COL_DOCUMENT_TYPE, documentDto.getDocumentType());
		values.put(DocumentDBHelper.COL_CAN_READ, documentDto.isCanRead());
		values.put(DocumentDBHelper.COL_CAN_WRITE, documentDto.isCanWrite());
		values.put(DocumentDBHelper.COL_CAN_UPLOAD, documentDto.isCanUpload());
		values.put(DocumentDBHelper.COL_TAG_MOBILE_REMINDER, documentDto.isTagMobileRemainder());
		values.put(DocumentDBHelper.COL_FILE_NAME, documentDto.getFileName());
		values.put(DocumentDBHelper.COL_SOLR_DOCUMENT_ID, documentDto.getSolrDocumentId());
		values.put(DocumentDBHelper.COL_SCORE, documentDto.getScore());
		values.put(DocumentDBHelper.COL_VIRTUAL_PATH, documentDto.getVirtualPath());
		values.put(DocumentDBHelper.COL_DOCUMENT_ID, documentDto.getDocumentId());
		values.put(DocumentDBHelper.COL_SECURE, documentDto.isSecure());
		values.put(DocumentDBHelper.COL_TAGS, documentDto.getTagName());
		values.put(DocumentDBHelper.COL_CLIPS, documentDto.getClipName());
		values.put(DocumentDBHelper.COL_UNCATEGORIZED_BIN_ID, documentDto.getUnCategorizedBinId());
		values.put(DocumentDBHelper.COL_DOCUMENT_SIZE, documentDto.getDocumentSize());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION1, documentDto.getPhysicalLocation1());
		values.put(DocumentDBHelper.COL_PHYSICAL_LOCATION2, documentDto.getPhysicalLocation2());
		values.put(DocumentDBHelper.COL_PHYSICAL_DESCRIPTOR, documentDto.getPhysicalDescriptor());
		values.put(DocumentDBHelper.COL_CHECKOUT_DATE, documentDto.getCheckoutDate());
		values.put(DocumentDBHelper.COL_CHECKIN_DATE, documentDto.getCheckinDate());
		values.put(DocumentDBHelper.COL_CHECKOUT_DESCRIPTION, documentDto.getCheckoutDescription());
		values.put(DocumentDBHelper.COL_STATUS, documentDto.getStatus());
		values.put(DocumentDBHelper.COL_IS_FAVORITE, documentDto.isFavourite());
		values.put(DocumentDBHelper.COL_IS_SCAN_LATER, documentDto.isScanLater());
		values.put(DocumentDBHelper.COL_CAN_DELETE, documentDto.isCanDelete());
		// Selects by the id column. The bound text argument, for example "42", still matches the
		// INTEGER value 42 because the column's integer affinity is applied to the comparison. All
		// rows with that id are updated and their count returned.
		int insertedDocumentId = this.context.getContentResolver().update(
				AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, values, COL_ID + "=?",
				new String[] { String.valueOf(documentDto.getId()) });
		return insertedDocumentId;
	}

	/**
	 * Deletes one row from the Document db on the basis of ID of the document
	 * 
	 * @param documentDto
	 * @return
	 */
	public int deleteDocument(DocumentDto documentDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// Removes every row whose id equals the DTO's id and returns how many were removed. Other
		// DTO fields play no part in the match.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI,
				COL_ID + "=?", new String[] { String.valueOf(documentDto.getId()) });
		return queryResult;
	}

	/**
	 * Deletes rows from the Document db on the basis of the physical document
	 * ID
	 * 
	 * @param documentDto
	 * @return
	 */
	public int deleteLocalDocument(DocumentDto documentDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// Keyed on physicalDocumentId instead of id, so all rows sharing the DTO's physical
		// document id are removed together.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI,
				COL_PHYSICAL_DOCUMENT_ID + "=?",
				new String[] { String.valueOf(documentDto.getPhysicalDocumentId()) });
		return queryResult;
	}

	/**
	 * Deletes one row from the Document db on the basis of ID of the document
	 * 
	 * @param id
	 * @return
	 */
	public int removeDocumentById(long id) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// Same delete as deleteDocument, but it takes the raw id, so a caller needs no DTO.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI,
				COL_ID + "=?", new String[] { String.valueOf(id) });
		return queryResult;
	}

	/**
	 * Removes all the documents from the document db
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// A null selection and null args remove every row reachable through the document URI. This
		// call uses the Context argument, not the stored field.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				null);
		return queryResult;

	}

	/**
	 * This is to get one document from DB based on the ID The reason for sending
	 * here List<DocumentDto> is to keep the reusability of same _getDocumentsById
	 * method for one or more documents
	 * 
	 * @param id
	 * @param iAdxDataManagerCallback
	 */

	public void getDocumentsById(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsById()");

		// The long is concatenated into the selection, so 42 gives "id=42". A long prints only
		// digits and a sign, so no placeholder is needed.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_ID + "=" + id, null, null);

		// On an empty cursor the helper has already sent onError with NO_CONTENT_IN_DB_ERROR_CODE
		// and returned null. In that case the else branch below sends a second onError with
		// DB_ERROR_COMMON_CODE.
		List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
		// A non-null but empty list arises when every matched row was a local file belonging to
		// another user. Then only the DB_ERROR_COMMON_CODE error reaches the callback.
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
	 * Same flow and error handling as getDocumentsById, but the value is matched against
	 * physicalDocumentId, the key _getDocumentsById uses for the tags and clips of local files.
	 */
	public void getLocalDocumentsById(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsById()");

		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_PHYSICAL_DOCUMENT_ID + "=" + id, null, null);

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
	 * Returns the documents whose folderId equals containerId. No error is raised here: an empty
	 * cursor yields only the helper's NO_CONTENT error, and if every row is filtered out as
	 * another user's local file, the callback is not called at all.
	 */
	public void getDocumentsByContainerId(long containerId, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsByContainerId()");

		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_FOLDER_ID + "=" + containerId, null, null);

		List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
		if (documentDtos != null && documentDtos.size() > 0) {
			iAdxDataManagerCallback.onSuccess(documentDtos);
		}
	}

	/**
	 * Same pattern as getDocumentsByContainerId, but the argument is matched against commonRoomId.
	 * An empty result again produces only the helper's error, or no callback when all rows are
	 * filtered out.
	 */
	public void getDocumentsByCommonRoomId(long containerId, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsByContainerId()");

		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_COMMON_ROOM_ID + "=" + containerId, null, null);

		List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
		if (documentDtos != null && documentDtos.size() > 0) {
			iAdxDataManagerCallback.onSuccess(documentDtos);
		}
	}

	/**
	 * Same pattern keyed on unCategorizedBinId, with the same silent outcome when every matched
	 * row is filtered out.
	 */
	public void getDocumentsByUnCategorizedBinId(long unCategorizedBinId,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsByUnCategorizedBinId()");

		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_UNCATEGORIZED_BIN_ID + "=" + unCategorizedBinId, null, null);

		List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
		if (documentDtos != null && documentDtos.size() > 0) {
			iAdxDataManagerCallback.onSuccess(documentDtos);
		}
	}

	@Override
	public void fetchFavDocList(Context context, Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
	}

	/**
	 * This method is to get documents from Document db on the basis of a Query
	 * 
	 * @param c
	 *            : query obtained from the Document db
	 * @param iAdxDataManagerCallback
	 * @return
	 */
	private List<DocumentDto> _getDocumentsById(Cursor c, final IAdxDataManagerCallback iAdxDataManagerCallback) {
		// Stays null unless the cursor has at least one row; callers check both for null and for
		// empty.
		List<DocumentDto> list = null;
		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
		}
		// moveToFirst is false for an empty cursor. That sends control to the else branch, which
		// closes the cursor and reports NO_CONTENT.
		if (c.moveToFirst()) {
			list = new ArrayList<DocumentDto>();
			do {
				// Declared final so that the anonymous callbacks below can store the tags and
				// clips on this DTO.
				final DocumentDto documentDto = new DocumentDto();
				// Each column is found by name, so the order of columns in the table does not
				// matter. The callers pass a null projection, so every column named here is
				// present in the cursor.
				documentDto.setId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_ID)));
				documentDto.setName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_NAME)));
				documentDto.setCoordinateId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_COORDINATE_ID)));
				documentDto.setCoordinateName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_COORDINATE_NAME)));
				documentDto.setHashValue(c.getString(c.getColumnIndex(DocumentDBHelper.COL_HASH_VALUE)));
				documentDto.setPhysicalDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_FOLDER_ID)));
				documentDto.setCommonRoomId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_COMMON_ROOM_ID)));
				documentDto.setSecurityLevel(c.getString(c.getColumnIndex(DocumentDBHelper.COL_SECURITY_LEVEL)));
				documentDto.setDateModified(c.getString(c.getColumnIndex(DocumentDBHelper.COL_DATE_MODIFIED)));
				documentDto.setPassword(c.getString(c.getColumnIndex(DocumentDBHelper.COL_PASSWORD)));
				documentDto.setUserName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_USERNAME)));
				// Only the stored text of the tags and clips columns is copied here, into tagName
				// and clipName. The tags and clips lists are filled below from the mapping
				// helpers.
				documentDto.setTagName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_TAGS)));
				documentDto.setClipName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(c.getString(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_TYPE)));
				// A stored flag becomes true only when it equals 1, so 0, or any other number,
				// reads as false.
				documentDto.setCanRead(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_READ)) == 1 ? true : false);
				documentDto.setCanWrite(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_WRITE)) == 1 ? true : false);
				documentDto.setCanUpload(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_UPLOAD)) == 1 ? true : false);
				documentDto.setTagMobileRemainder(c.getInt(c
						.getColumnIndex(DocumentDBHelper.COL_TAG_MOBILE_REMINDER)) == 1 ? true : false);
				documentDto.setFileName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_FILE_NAME)));
				documentDto.setSolrDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SOLR_DOCUMENT_ID)));
				documentDto.setScore(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SCORE)));
				documentDto.setVirtualPath(c.getString(c.getColumnIndex(DocumentDBHelper.COL_VIRTUAL_PATH)));
				documentDto.setDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_ID)));
				documentDto.setSecure(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_SECURE)) == 1 ? true : false);
				documentDto.setUnCategorizedBinId(c.getLong(c
						.getColumnIndex(DocumentDBHelper.COL_UNCATEGORIZED_BIN_ID)));
				documentDto.setDocumentSize(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_SIZE)));
				documentDto
						.setPhysicalLocation1((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_LOCATION1))));
				documentDto
						.setPhysicalLocation2((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_LOCATION2))));
				documentDto.setPhysicalDescriptor((c.getString(c
						.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DESCRIPTOR))));
				documentDto.setCheckoutDate((c.getString(c.getColumnIndex(DocumentDBHelper.COL_CHECKOUT_DATE))));
				documentDto.setCheckinDate((c.getString(c.getColumnIndex(DocumentDBHelper.COL_CHECKIN_DATE))));
				documentDto.setCheckoutDescription((c.getString(c
						.getColumnIndex(DocumentDBHelper.COL_CHECKOUT_DESCRIPTION))));
				documentDto.setStatus(c.getString(c.getColumnIndex(DocumentDBHelper.COL_STATUS)));
				documentDto
						.setFavourite((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_IS_FAVORITE))) == 1 ? true
								: false);
				documentDto.setScanLater((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_IS_SCAN_LATER))) == 1 ? true
						: false);
				documentDto
						.setCanDelete((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_DELETE))) == 1 ? true
								: false);

				// Local files are mapped to tags and clips by their physical document id
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					// The tags arrive through the callback, so this DTO receives them whenever
					// TagDBHelper invokes it. The lookup key here is physicalDocumentId.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Tag> tags = (List<Tag>) adxBusinessObject;
									documentDto.setTags(tags);
								}

								@Override
								public void onError(AdxDataError error) {
									// On error the DTO still gets a non-null list holding one Tag
									// whose inner list is empty. Readers of getTags therefore see
									// one empty element, not null.
									List<String> tagsList = new ArrayList<String>();
									List<Tag> tags = new ArrayList<Tag>();
									Tag tag = new Tag();
									tag.setTags(tagsList);
									tags.add(tag);
									documentDto.setTags(tags);
								}
							});

					// Clips for a local file are looked up by the same physicalDocumentId as its
					// tags, and written to this DTO from the callback.
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(
							documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Clip> clips = (List<Clip>) adxBusinessObject;
									documentDto.setClips(clips);
								}

								@Override
								public void onError(AdxDataError error) {
									// The same fallback for clips: one Clip holding an empty list,
									// so getClips never stays unset after an error callback.
									List<String> clistStrList = new ArrayList<String>();
									List<Clip> clipsList = new ArrayList<Clip>();
									Clip clip = new Clip();
									clip.setClips(clistStrList);
									clipsList.add(clip);
									documentDto.setClips(clipsList);
								}
							});
				} else {
					// Rows that are not local files look up tags and clips by their id column
					// instead.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Tag> tags = (List<Tag>) adxBusinessObject;
									documentDto.setTags(tags);
								}

								@Override
								public void onError(AdxDataError error) {
									List<String> tagsList = new ArrayList<String>();
									List<Tag> tags = new ArrayList<Tag>();
									Tag tag = new Tag();
									tag.setTags(tagsList);
									tags.add(tag);
									documentDto.setTags(tags);
								}
							});

					// The clip lookup uses the same id as the tag lookup above, so the two always
					// refer to the same document.
					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Clip> clips = (List<Clip>) adxBusinessObject;
									documentDto.setClips(clips);
								}

								@Override
								public void onError(AdxDataError error) {
									List<String> clistStrList = new ArrayList<String>();
									List<Clip> clipsList = new ArrayList<Clip>();
									Clip clip = new Clip();
									clip.setClips(clistStrList);
									clipsList.add(clip);
									documentDto.setClips(clipsList);
								}
							});
				}
                // Local files are only returned for the current user
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					// This check runs after the tag and clip lookups, so those lookups also run
					// for rows that are then dropped. equals is case-sensitive, unlike the status
					// test above.
					if (documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
						list.add(documentDto);
					}
				} else {
					// Rows that are not local files are added whatever their stored userName.
					list.add(documentDto);
				}
			} while (c.moveToNext());
			// The cursor is closed once the last row has been read. The DTOs hold copied values,
			// so they remain usable.
			c.close();
		} else {
			// Empty-result branch: the cursor is closed, NO_CONTENT_IN_DB_ERROR_CODE with
			// MYDOX_CATCH_CLEARED goes to the callback, and the method returns null.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
		return list;
	}

	/**
	 * This is to get document by Name
	 * 
	 * @param name
	 * @param iAdxDataManagerCallback
	 */
	public void getDocumentsByName(String name, IAdxDataManagerCallback iAdxDataManagerCallback) {
		// Logs the entry text of getDocumentsById.
		Log.d("MTK", "METHOD START : getDocumentsById()");

		// A bound "name=?" matches only exact names, and with SQLite's default text comparison
		// case counts. A null name becomes the text "null" through String.valueOf.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_NAME + "=?", new String[] { String.valueOf(name) }, null);

		// As in getDocumentsById, an empty cursor produces two onError calls: NO_CONTENT from the
		// helper, then DB_ERROR_COMMON_CODE here.
		List<DocumentDto> documentDtos = _getDocumentsByName(c, iAdxDataManagerCallback);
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
	 * This method is used for getting Documents based on Name
	 * 
	 * @param c
	 * @param iAdxDataManagerCallback
	 * @return
	 */
	private List<DocumentDto> _getDocumentsByName(Cursor c, IAdxDataManagerCallback iAdxDataManagerCallback) {
		// Performs the same row-to-DTO conversion as _getDocumentsById line for line, including
		// the tag and clip lookups and the current-user filter, so a change to the column mapping
		// must be made in both methods.
		List<DocumentDto> list = null;
		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
		}
		if (c.moveToFirst()) {
			list = new ArrayList<DocumentDto>();
			do {
				// Not declared final but never reassigned, so the anonymous callbacks below can
				// still capture it.
				DocumentDto documentDto = new DocumentDto();
				documentDto.setId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_ID)));
				documentDto.setName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_NAME)));
				documentDto.setCoordinateId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_COORDINATE_ID)));
				documentDto.setCoordinateName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_COORDINATE_NAME)));
				documentDto.setPhysicalDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID)));
				documentDto.setFolderId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_FOLDER_ID)));
				documentDto.setCommonRoomId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_COMMON_ROOM_ID)));
				documentDto.setSecurityLevel(c.getString(c.getColumnIndex(DocumentDBHelper.COL_SECURITY_LEVEL)));
				documentDto.setDateModified(c.getString(c.getColumnIndex(DocumentDBHelper.COL_DATE_MODIFIED)));
				documentDto.setPassword(c.getString(c.getColumnIndex(DocumentDBHelper.COL_PASSWORD)));
				documentDto.setUserName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_USERNAME)));
				documentDto.setTagName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_TAGS)));
				documentDto.setClipName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_CLIPS)));
				documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID)));
				documentDto.setDocumentType(c.getString(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_TYPE)));
				documentDto.setCanRead(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_READ)) == 1 ? true : false);
				documentDto.setCanWrite(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_WRITE)) == 1 ? true : false);
				documentDto.setCanUpload(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_UPLOAD)) == 1 ? true : false);
				documentDto.setTagMobileRemainder(c.getInt(c
						.getColumnIndex(DocumentDBHelper.COL_TAG_MOBILE_REMINDER)) == 1 ? true : false);
				documentDto.setFileName(c.getString(c.getColumnIndex(DocumentDBHelper.COL_FILE_NAME)));
				documentDto.setSolrDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SOLR_DOCUMENT_ID)));
				documentDto.setScore(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SCORE)));
				documentDto.setVirtualPath(c.getString(c.getColumnIndex(DocumentDBHelper.COL_VIRTUAL_PATH)));
				documentDto.setDocumentId(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_ID)));
				documentDto.setSecure(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_SECURE)) == 1 ? true : false);
				documentDto.setUnCategorizedBinId(c.getLong(c
						.getColumnIndex(DocumentDBHelper.COL_UNCATEGORIZED_BIN_ID)));
				documentDto.setDocumentSize(c.getLong(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_SIZE)));
				documentDto
						.setPhysicalLocation1((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_LOCATION1))));
				documentDto
						.setPhysicalLocation2((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_LOCATION2))));
				documentDto.setPhysicalDescriptor((c.getString(c
						.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DESCRIPTOR))));
				documentDto.setCheckoutDate((c.getString(c.getColumnIndex(DocumentDBHelper.COL_CHECKOUT_DATE))));
				documentDto.setCheckinDate((c.getString(c.getColumnIndex(DocumentDBHelper.COL_CHECKIN_DATE))));
				documentDto.setCheckoutDescription((c.getString(c
						.getColumnIndex(DocumentDBHelper.COL_CHECKOUT_DESCRIPTION))));
				documentDto.setStatus(c.getString(c.getColumnIndex(DocumentDBHelper.COL_STATUS)));
				documentDto
						.setFavourite((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_IS_FAVORITE))) == 1 ? true
								: false);
				documentDto.setScanLater((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_IS_SCAN_LATER))) == 1 ? true
						: false);
				documentDto
						.setCanDelete((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_DELETE))) == 1 ? true
								: false);

				// Local files are mapped to tags and clips by their physical document id
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					// Same key choice as in _getDocumentsById: the physicalDocumentId for local
					// files, with the tags written from the callback.
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getPhysicalDocumentId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Tag> tags = (List<Tag>) adxBusinessObject;
									documentDto.setTags(tags);
								}

								@Override
								public void onError(AdxDataError error) {
									// Error fallback of one Tag with an empty list, matching
									// _getDocumentsById, so both readers give callers the same
									// shape.
									List<String> tagsList = new ArrayList<String>();
									List<Tag> tags = new ArrayList<Tag>();
									Tag tag = new Tag();
									tag.setTags(tagsList);
									tags.add(tag);
									documentDto.setTags(tags);
								}
							});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(
							documentDto.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Clip> clips = (List<Clip>) adxBusinessObject;
									documentDto.setClips(clips);
								}

								@Override
								public void onError(AdxDataError error) {
									List<String> clistStrList = new ArrayList<String>();
									List<Clip> clipsList = new ArrayList<Clip>();
									Clip clip = new Clip();
									clip.setClips(clistStrList);
									clipsList.add(clip);
									documentDto.setClips(clipsList);
								}
							});
				} else {
					TagDBHelper.getInstance(context).getTagsByDocumentId(documentDto.getId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Tag> tags = (List<Tag>) adxBusinessObject;
									documentDto.setTags(tags);
								}

								@Override
								public void onError(AdxDataError error) {
									List<String> tagsList = new ArrayList<String>();
									List<Tag> tags = new ArrayList<Tag>();
									Tag tag = new Tag();
									tag.setTags(tagsList);
									tags.add(tag);
									documentDto.setTags(tags);
								}
							});

					ClipMappingDBHelper.getInstance(context).getClipsByDocumentId(documentDto.getId(),
							new IAdxDataManagerCallback() {
								public void onSuccess(Object adxBusinessObject) {
									List<Clip> clips = (List<Clip>) adxBusinessObject;
									documentDto.setClips(clips);
								}

								@Override
								public void onError(AdxDataError error) {
									List<String> clistStrList = new ArrayList<String>();
									List<Clip> clipsList = new ArrayList<Clip>();
									Clip clip = new Clip();
									clip.setClips(clistStrList);
									clipsList.add(clip);
									documentDto.setClips(clipsList);
								}
							});
				}
                // Local files are only returned for the current user
				if (documentDto.getStatus() != null && documentDto.getStatus().equalsIgnoreCase("Local File")) {
					// Only local files whose stored userName equals the current application user
					// name are kept; the comparison is case-sensitive.
					if (documentDto.getUserName().equals(TouchDoxApplication.getmUserName())) {
						list.add(documentDto);
					}
				} else {
					list.add(documentDto);
				}
			} while (c.moveToNext());
			c.close();
		} else {
			// On an empty cursor the same NO_CONTENT error is reported, and null is returned to
			// getDocumentsByName.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
		return list;
	}

	/**
	 * Substring search on document names. It returns lighter SearchResultDocumants_ objects, not
	 * DocumentDto, and reports through the callback.
	 */
	public void search(String queryText, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : search()");
		// Example: queryText "inv" binds "%inv%", which matches "Invoice.pdf" because SQLite's
		// LIKE ignores ASCII case by default. A % or _ inside queryText also acts as a wildcard,
		// and a null queryText becomes "%null%".
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_NAME + " like ?", new String[] { "%" + queryText + "%" }, null);

		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
		}
		// Unlike the DTO readers, this loop does no tag or clip lookups and applies no
		// current-user filter, so every name match is returned.
		if (c.moveToFirst()) {
			List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();
			do {
				SearchResultDocumants_ searchResultDocumants_ = new SearchResultDocumants_();
				searchResultDocumants_.setFileName((c.getString(c.getColumnIndex(DocumentDBHelper.COL_NAME))));
				searchResultDocumants_.setDateModified((c.getString(c.getColumnIndex(DocumentDBHelper.COL_DATE_MODIFIED))));
				searchResultDocumants_.setPhysicalDocumentUid((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_UID))));
				searchResultDocumants_.setSolrDocumentId((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SOLR_DOCUMENT_ID))));
				searchResultDocumants_.setScore((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_SCORE))));
				searchResultDocumants_.setPassword((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PASSWORD))));
				// Only physicalLocation1 is copied; physicalLocation2 and the descriptor are not
				// part of a search result.
				searchResultDocumants_
						.setPhysicalLocation((c.getString(c.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_LOCATION1))));
				searchResultDocumants_.setVirtualPath((c.getString(c.getColumnIndex(DocumentDBHelper.COL_VIRTUAL_PATH))));
				// The result's documentId is read from the id column, not from the documentId
				// column.
				searchResultDocumants_.setDocumentId((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_ID))));
				searchResultDocumants_.setPhysicalDocumentId(c.getLong(c
						.getColumnIndex(DocumentDBHelper.COL_PHYSICAL_DOCUMENT_ID)));
				searchResultDocumants_.setDocumentType((c.getString(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_TYPE))));
				searchResultDocumants_.setCanRead(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_READ)) == 1 ? true
						: false);
				searchResultDocumants_.setCanWrite(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_WRITE)) == 1 ? true
						: false);
				searchResultDocumants_.setCanUpload(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_CAN_UPLOAD)) == 1 ? true
						: false);
				searchResultDocumants_.setSecure(c.getInt(c.getColumnIndex(DocumentDBHelper.COL_SECURE)) == 1 ? true
						: false);
				searchResultDocumants_.setFolderId((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_FOLDER_ID))));
				searchResultDocumants_.setCommonRoomId((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_COMMON_ROOM_ID))));
				searchResultDocumants_.setDocumentSize((c.getLong(c.getColumnIndex(DocumentDBHelper.COL_DOCUMENT_SIZE))));
				searchResultDocumants_.setStatus((c.getString(c.getColumnIndex(DocumentDBHelper.COL_STATUS))));
				// Every result carries the fixed entity type "doc".
				searchResultDocumants_.setEntityType("doc");
				searchResultDocumants_.setIsFavourite((c.getInt(c.getColumnIndex(DocumentDBHelper.COL_IS_FAVORITE))) == 1 ? true
						: false);
				searchResultDocumantsList.add(searchResultDocumants_);
			} while (c.moveToNext());
			c.close();
			// The list always has at least one element here, since moveToFirst succeeded, and it
			// is delivered after the cursor is closed.
			iAdxDataManagerCallback.onSuccess(searchResultDocumantsList);
		} else {
			// No match closes the cursor and sends the same NO_CONTENT error that the DTO readers
			// use.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
	}

	/**
	 * restParams is not read. Favourites are the rows whose isFavourite column holds 1.
	 */
	@Override
	public void fetchFavoritesList(Object[] restParams, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : fetchFavoritesList()");
		// The literal "=1" matches the value stored for a true flag by insertDocument and the
		// update methods.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DOCUMENT_CONTENT_URI, null,
				COL_IS_FAVORITE + "=1", null, null);

		// Reuses the DocumentDto conversion, so local files of other users are dropped. An empty
		// cursor reaches the callback only as the helper's NO_CONTENT error, and a fully filtered
		// result reaches it not at all.
		List<DocumentDto> documentDtos = _getDocumentsById(c, iAdxDataManagerCallback);
		if (documentDtos != null && documentDtos.size() > 0) {
			// The list is wrapped in ResponseFetchFavoriteDocument instead of being passed on as a
			// bare list like the other getters do.
			ResponseFetchFavoriteDocument responseFetchFavoriteDocument = new ResponseFetchFavoriteDocument();
			responseFetchFavoriteDocument.setDocumentDto(documentDtos);
			iAdxDataManagerCallback.onSuccess(responseFetchFavoriteDocument);
		}
	}

}
