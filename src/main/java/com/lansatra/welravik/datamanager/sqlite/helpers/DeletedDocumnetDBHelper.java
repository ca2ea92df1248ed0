/*
 * Keeps a SQLite table of deleted documents and converts its rows to and from DocumentDto objects.
 * The high-level methods (insertDocument, deletedDoc, the getDeleted… readers, removeAllDocuments)
 * go through the ContentResolver with DELETED_DOCUMENT_CONTENT_URI. The insert, delete, update and
 * query methods run the SQL on a database handed to them. They match the URI with the provider's
 * shared uriMatcher and raise change notifications on the resolver. Read results pass through
 * loadUserDeletedDox, which builds the DTO list and reports either success or an error to the
 * caller's callback. One instance is shared through getInstance and keeps the Context it was first
 * created with.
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
import com.lansatra.welravik.datamanager.IDeletedDocumentHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as a per-table helper, whose SQL methods receive their Context as a parameter, and
 * as the deleted-document access object, whose methods use the stored context field instead.
 */
public class DeletedDocumnetDBHelper implements IAdxDBHelper, IDeletedDocumentHelper{
	
	
	/**
	 * Resolved once from the table-name enum and used both in CREATE_TABLE and in every insert,
	 * delete, update and query call, so all of them always address the same table.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.DELETED_DOCUMENT.toString();
	
	//Column id
	public static final String COL_ID = "id";
	
	//Column name
	public static final String COL_NAME = "name";
	
	//Column coordinate id
	public static final String COL_COORDINATE_ID = "coordinateId";
	
	//Column physical document id
	public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
	
	//Column folder id
	public static final String COL_FOLDER_ID = "folderId";
	
	//Column security level
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	
	//Column date modified
	public static final String COL_DATE_MODIFIED = "dateModified";
	
	//Column password
	public static final String COL_PASSWORD = "password";
	
	//Column user name
	public static final String COL_USERNAME = "userName";
	
	//Column physical Document uid
	public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";
	
	//Column document type
	public static final String COL_DOCUMENT_TYPE = "documentType";
	
	//Column canRead
	public static final String COL_CAN_READ = "canRead";
	
	//Column canWrite
	public static final String COL_CAN_WRITE = "canWrite";
	
	//Column canUpload
	public static final String COL_CAN_UPLOAD = "canUpload";
	
	//Column tagMobileReminder
	public static final String COL_TAG_MOBILE_REMINDER = "tagMobileRemainder";
	
	//Column fileName
	public static final String COL_FILE_NAME = "fileName";
	
	//Column solrDocumentId
	public static final String COL_SOLR_DOCUMENT_ID = "solrDocumentId";
	
	//Column score
	public static final String COL_SCORE = "score";
	
	//Column virtualPath
	public static final String COL_VIRTUAL_PATH = "virtualPath";
	
	//Column documentId
	public static final String COL_DOCUMENT_ID = "documentId";
	
	//Column secure
	public static final String COL_SECURE = "secure";
	
	//Column tags
	public static final String COL_TAGS = "tags";
	
	//Column clips
	public static final String COL_CLIPS = "clips";
	
	//Column unCategorizedBinId
	public static final String COL_UNCATEGORIZED_BIN_ID = "unCategorizedBinId";
	
	//Column documentSize
	public static final String COL_DOCUMENT_SIZE = "documentSize";
	
	//Column physicalLocation1
	public static final String COL_PHYSICAL_LOCATION1 = "physicalLocation1";
	
	//Column physicalLocation2
	public static final String COL_PHYSICAL_LOCATION2 = "physicalLocation2";
	
	//Column physicalDescriptor
	public static final String COL_PHYSICAL_DESCRIPTOR = "physicalDescriptor";
	
	//Column checkoutDate
	public static final String COL_CHECKOUT_DATE = "checkoutDate";
	
	//Column checkinDate
	public static final String COL_CHECKIN_DATE = "checkinDate";
	
	//Column checkoutDescription
	public static final String COL_CHECKOUT_DESCRIPTION = "checkoutDescription";
	
	//Column status
	public static final String COL_STATUS = "status";
	
	//Column isFavorite
	public static final String COL_IS_FAVORITE = "isFavourite";
	
	//Column local id
	public static final String COL_LOCAL_ID = "localId";
	
	//Column canDelete
	public static final String COL_CAN_DELETE = "canDelete";
	
	//Column sync status
	public static final String COL_SYNC_STATUS = "sync_status";
	
	/**
	 * localId is the autoincrement primary key, so it is the row id that insert returns and that
	 * item URIs carry; COL_ID only stores the document's own id and has no uniqueness constraint,
	 * so several rows may share it. Flags are stored as INTEGER and read back by comparing with 1.
	 * Any column added here must also be written in insertDocument and read in loadUserDeletedDox.
	 */
	public static final String CREATE_TABLE =
			" CREATE TABLE " + TABLE_NAME + " ("+ 
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "+
			COL_ID + " INTEGER, "+COL_NAME + " TEXT, "+
			COL_COORDINATE_ID + " INTEGER, "+
			COL_PHYSICAL_DOCUMENT_ID + " INTEGER, "+
			COL_FOLDER_ID + " INTEGER, "+
			COL_SECURITY_LEVEL + " TEXT, "+
			COL_DATE_MODIFIED + " TEXT, "+
			COL_PASSWORD + " TEXT, "+
			COL_USERNAME + " TEXT, "+
			COL_PHYSICAL_DOCUMENT_UID + " TEXT, "+
			COL_DOCUMENT_TYPE + " TEXT, "+
			COL_CAN_READ + " INTEGER, "+
			COL_CAN_WRITE + " INTEGER, "+
			COL_CAN_UPLOAD + " INTEGER, "+
			COL_TAG_MOBILE_REMINDER + " INTEGER, "+
			COL_FILE_NAME + " TEXT, "+
			COL_SOLR_DOCUMENT_ID + " INTEGER, "+
			COL_SCORE + " INTEGER, "+
			COL_VIRTUAL_PATH + " TEXT, "+
			COL_DOCUMENT_ID + " INTEGER, "+
			COL_SECURE + " INTEGER, "+
			COL_TAGS + " TEXT, "+
			COL_CLIPS + " TEXT, "+
			COL_UNCATEGORIZED_BIN_ID + " INTEGER, "+
			COL_DOCUMENT_SIZE + " INTEGER, "+
			COL_PHYSICAL_LOCATION1 + " TEXT, "+
			COL_PHYSICAL_LOCATION2 + " TEXT, "+
			COL_PHYSICAL_DESCRIPTOR + " TEXT, "+
			COL_CHECKOUT_DATE + " TEXT, "+
			COL_CHECKIN_DATE + " TEXT, "+
			COL_CHECKOUT_DESCRIPTION + " TEXT, "+
			COL_STATUS + " TEXT, "+
			COL_IS_FAVORITE + " INTEGER, "+
			COL_CAN_DELETE + " INTEGER, "+
			COL_SYNC_STATUS + " TEXT"+
			");";
	
	/**
	 * Handed to SQLiteQueryBuilder only when the whole-table URI is queried; the single-row branch
	 * of query sets no projection map.
	 */
	private static HashMap<String, String> DELETED_DOCUMENT_PROJECTION_MAP;
	
	/**
	 * Set once by the private constructor and used by every resolver-based method below;
	 * removeAllDocuments uses its parameter instead.
	 */
	Context context;
	
	/**
	 * Lazily created by getInstance and then kept for the life of the process.
	 */
	private static DeletedDocumnetDBHelper deletedDocumnetDBHelper = null;
	
	private DeletedDocumnetDBHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so that two threads making the first call at the same time still create only
	 * one instance. The context argument matters only on that first call: later callers get the
	 * existing object, which keeps the original context.
	 */
	public static synchronized DeletedDocumnetDBHelper getInstance(Context context) {
		if(deletedDocumnetDBHelper == null){
			deletedDocumnetDBHelper = new DeletedDocumnetDBHelper(context);
		}
		return deletedDocumnetDBHelper; 
	}

	/**
	 * db.insert returns -1 on failure, so only a positive row id counts as success. For row id 12,
	 * the result is the content URI with /12 appended; observers of that URI are notified and
	 * insertDocument parses the 12 back out. Any other result ends in an SQLException instead of a
	 * null return.
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {
		long rowID = db.insert(TABLE_NAME, "", values);
        // if record added successfully
        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }
        throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * For the whole-table URI the caller's selection is used unchanged, and a null selection
	 * removes every row. For an item URI the second path segment is the localId and is ANDed with
	 * any caller selection, e.g. segment 7 with selection name=? gives localId = 7 AND (name=?).
	 * Observers are notified even when nothing was deleted. An unmatched URI throws before any
	 * notification.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		
		int count = 0;
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT:
                count = db.delete(TABLE_NAME,selection,
                				selectionArgs);
                break;
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT_ID:
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID +  " = " + id +
                    (!TextUtils.isEmpty(selection) ? " AND (" +
                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        context.getContentResolver().notifyChange(uri, null);
        return count;
	}

	/**
	 * Follows the same URI rules as delete: the whole-table URI updates every row that matches the
	 * selection, and an item URI limits the update to localId equal to the second path segment,
	 * combined with the caller's selection in parentheses. It returns the number of changed rows
	 * and notifies observers of the URI that was passed in.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT_ID:
                count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) +
                    (!TextUtils.isEmpty(selection) ? " AND (" +
                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri );
        }
        context.getContentResolver().notifyChange(uri, null);
        return count;
	}

	/**
	 * For an item URI the builder's appendWhere clause on localId is combined with the caller's
	 * selection, so both must hold. Registering the notification URI on the cursor lets it see the
	 * notifyChange calls made by insert, delete and update. The caller owns the returned cursor
	 * and must close it; loadUserDeletedDox does this.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT:
                qb.setProjectionMap(DELETED_DOCUMENT_PROJECTION_MAP);
                break;
            case AdxSqliteConstants.QUERY_CODE_DELETED_DOCUMENT_ID:
                qb.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // No GROUP BY or HAVING is used; projection, selection and sort order come straight from
        // the caller, and a null projection returns every column.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
            null, sortOrder);
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
	}
	
	/**
	 * Copies the DTO fields into ContentValues and inserts them through the resolver, so the row
	 * id comes back from insert above inside the returned URI. Boolean getters are stored by
	 * SQLite as 1 or 0, which matches the == 1 checks in loadUserDeletedDox. The returned value is
	 * the new row's localId, not the document's id.
	 */
	@SuppressWarnings("static-access")
	public long insertDocument(DocumentDto documentDto) {
		
		Log.d("MTK", "METHOD START : insertDocument()");
		
		ContentValues values=new ContentValues();

        values.put(COL_ID, documentDto.getId());
        values.put(COL_NAME, documentDto.getName());
        values.put(COL_COORDINATE_ID, documentDto.getCoordinateId());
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
        
        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, values);
        
		long insertedDocumentId = ContentUris.parseId(uri);

        return insertedDocumentId;
		
	}
	
	/**
	 * Removes every row whose id column equals the DTO's id, binding the value as an argument;
	 * because id is not unique, all copies of that document go at once.
	 */
	public void deletedDoc(DocumentDto documentDto) {
		
		Log.d("MTK", "METHOD START : removeAllDocuments()");

        context.getContentResolver().delete(
                AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                COL_ID + "=?",
                new String[]{String.valueOf(documentDto.getId())});
	}
	
	/**
	 * Matches on physicalDocumentId instead of id, so it removes all rows that share the DTO's
	 * physical document id.
	 */
	public void deletedLocalDoc(DocumentDto documentDto) {
		
		Log.d("MTK", "METHOD START : removeAllDocuments()");

        context.getContentResolver().delete(
                AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                COL_PHYSICAL_DOCUMENT_ID + "=?",
                new String[]{String.valueOf(documentDto.getPhysicalDocumentId())});
	}
	
	/**
	 * A null projection and selection read every column of every row. The callback gets exactly
	 * one answer: onSuccess with a non-empty list here, or onError from loadUserDeletedDox when
	 * the cursor is null or empty. In both error cases the returned list is null, so onSuccess is
	 * skipped.
	 */
	public void getDeletedDocuments(IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDeletedDocuments()");

		List<DocumentDto> documentDtos;
        Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null, null, null, null);
        documentDtos = loadUserDeletedDox(c, iAdxDataManagerCallback);

        if(documentDtos!=null&&documentDtos.size()>0)
            iAdxDataManagerCallback.onSuccess(documentDtos);
	}
	
	
	/**
	 * The id is written into the selection as a quoted literal, e.g. id 42 gives id='42'. SQLite
	 * applies the column's INTEGER affinity to the text literal before comparing, so the match is
	 * numeric.
	 */
	public void getDeletedDocumentsById(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDeletedDocuments()");

		List<DocumentDto> documentDtos;
        Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null, COL_ID+"='"+id+"'", null, null);
        documentDtos = loadUserDeletedDox(c, iAdxDataManagerCallback);

        if(documentDtos!=null&&documentDtos.size()>0)
            iAdxDataManagerCallback.onSuccess(documentDtos);
	}
	
	/**
	 * Same flow as getDeletedDocumentsById, but filters on physicalDocumentId, so every row for
	 * that physical document is returned in one list.
	 */
	public void getDeletedLocalDocumentsById(long id, IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDeletedDocuments()");

		List<DocumentDto> documentDtos;
        Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI, null, COL_PHYSICAL_DOCUMENT_ID+"='"+id+"'", null, null);
        documentDtos = loadUserDeletedDox(c, iAdxDataManagerCallback);

        if(documentDtos!=null&&documentDtos.size()>0)
            iAdxDataManagerCallback.onSuccess(documentDtos);
	}
	
	/**
	 * Turns the cursor into DTOs and reports failures through the callback instead of throwing. A
	 * null cursor gives a DB_ERROR_COMMON_CODE error. A cursor with no rows is closed and gives a
	 * NO_CONTENT_IN_DB_ERROR_CODE error. In both cases null is returned rather than an empty list,
	 * so callers must check for null. A non-null cursor is closed on both paths.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public List<DocumentDto> loadUserDeletedDox(Cursor c, IAdxDataManagerCallback iAdxDataManagerCallback) {
		
		if(c == null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return null;
        }
		
		List<DocumentDto> list = null;
        // moveToFirst is false when the cursor holds no rows, which sends control to the
        // no-content branch; the do-while then visits each row exactly once.
        if (c.moveToFirst()) {
        	list = new ArrayList<DocumentDto>();
            do {
                DocumentDto documentDto = new DocumentDto();

                documentDto.setId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_ID)));
                documentDto.setName(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_NAME)));
                documentDto.setCoordinateId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_COORDINATE_ID)));
                documentDto.setPhysicalDocumentId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PHYSICAL_DOCUMENT_ID)));
                documentDto.setFolderId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_FOLDER_ID)));
                documentDto.setSecurityLevel(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_SECURITY_LEVEL)));
                documentDto.setDateModified(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_DATE_MODIFIED)));
                documentDto.setPassword(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PASSWORD)));
                documentDto.setUserName(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_USERNAME)));
                documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PHYSICAL_DOCUMENT_UID)));
                documentDto.setDocumentType(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_DOCUMENT_TYPE)));
                // Only a stored 1 maps to true; any other integer value, including 0, maps to
                // false. The same rule applies to every flag read below.
                documentDto.setCanRead(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CAN_READ)) == 1 ? true : false);
                documentDto.setCanWrite(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CAN_WRITE)) == 1 ? true : false);
                documentDto.setCanUpload(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CAN_UPLOAD)) == 1 ? true : false);
                documentDto.setTagMobileRemainder(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_TAG_MOBILE_REMINDER)) == 1 ? true : false);
                documentDto.setFileName(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_FILE_NAME)));
                documentDto.setSolrDocumentId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_SOLR_DOCUMENT_ID)));
                documentDto.setScore(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_SCORE)));
                documentDto.setVirtualPath(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_VIRTUAL_PATH)));
                documentDto.setDocumentId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_DOCUMENT_ID)));
                documentDto.setSecure(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_SECURE)) == 1 ? true : false);
                
                documentDto.setUnCategorizedBinId(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_UNCATEGORIZED_BIN_ID)));
                documentDto.setDocumentSize(c.getLong(c.getColumnIndex(DeletedDocumnetDBHelper.COL_DOCUMENT_SIZE)));
                documentDto.setPhysicalLocation1(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PHYSICAL_LOCATION1)));
                documentDto.setPhysicalLocation2(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PHYSICAL_LOCATION2)));
                documentDto.setPhysicalDescriptor(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_PHYSICAL_DESCRIPTOR)));
                documentDto.setCheckoutDate(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CHECKOUT_DATE)));
                documentDto.setCheckinDate(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CHECKIN_DATE)));
                documentDto.setCheckoutDescription(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CHECKOUT_DESCRIPTION)));
                documentDto.setStatus(c.getString(c.getColumnIndex(DeletedDocumnetDBHelper.COL_STATUS)));
                documentDto.setFavourite(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_IS_FAVORITE)) == 1 ? true : false);
                documentDto.setCanDelete(c.getInt(c.getColumnIndex(DeletedDocumnetDBHelper.COL_CAN_DELETE)) == 1 ? true : false);
                list.add(documentDto);
            }
            while (c.moveToNext());
            // Closed only after the loop has read all rows, because the DTO fields are read from
            // the cursor's current row.
            c.close();
        }	
        else {
			c.close();
			AdxDataError error = new AdxDataError();

			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
        
        return list;
	}
	
	/**
	 * Passing null for both selection and arguments removes every row in the table; the return
	 * value is the row count reported by the resolver's delete. The context comes from the
	 * parameter, not the stored field.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

        int queryResult = context.getContentResolver().delete(
        		AdxSqliteContentProvider.DELETED_DOCUMENT_CONTENT_URI,
                null,
                null);
        return queryResult;
    }

}
