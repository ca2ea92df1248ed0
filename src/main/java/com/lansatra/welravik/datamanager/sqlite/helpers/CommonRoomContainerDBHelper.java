/*
 * Keeps container records in a SQLite table and reads them back, with every public helper method
 * going through the ContentResolver and the container content URI. The provider then calls back
 * into the overridden insert, delete, update and query methods at the bottom, which work on the
 * SQLiteDatabase directly and send change notifications. Lookups turn each cursor row into a DTO,
 * reading flags stored as 0/1 integers, and attach the row's documents fetched through
 * DocumentDBHelper. Lookup results and failures reach the caller through IAdxDataManagerCallback
 * rather than return values, and one shared instance keeps the first Context passed to
 * getInstance.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.CommonRoomContainerDtos;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Helper class for reading/writing container related data to sqlite.
 * 
 * 
 */
public class CommonRoomContainerDBHelper implements IAdxDBHelper {

	/**
	 * Reference & context of the caller.
	 */
	private static CommonRoomContainerDBHelper commonRoomContainerDBHelper;
	/**
	 * Context captured when the single instance is created; every public helper uses it for
	 * ContentResolver calls except removeAllDocuments, which uses its own argument.
	 */
	Context context;

	/**
	 * Mapping projection for commonRoomContainer table.
	 */
	private static HashMap<String, String> COMMONROOM_CONTAINER_PROJECTION_MAP;

	/**
	 * SQLite container table name.
	 */
	private static final String TABLE_NAME=  AdxSqliteConstants.TableName.SHARE_DOX_CONTAINER
			.toString();

	/**
	 * Columns in the share dox table.
	 */
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * COL_ID is the column that the helper methods' selections match, while the id-suffixed URIs
	 * handled by the provider methods match COL_LOCAL_ID, the autoincrement primary key, so the
	 * two ids are kept apart.
	 */
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_DEFAULT_FOLDER = "defaultFolder";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_CONTAINER_TYPE = "containerType";
	public static final String COL_PHYSICAL_LOCATION= "physicalLocation";
	public static final String COL_SECURE = "secure";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_EDITABLE = "editable";
	public static final String COL_PREVIEW_ENABLED = "previewEnabled";
	public static final String COL_SELECTED = "selected";
	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	public static final String COL_UNCATEGORIZED_FILE = "uncategorizedFile";
	public static final String COL_USER_EDITABLE = "userEditable";
	public static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * Private so that instances come only from getInstance.
	 */
	private CommonRoomContainerDBHelper(Context context) {
		this.context = context;
	}
	/**
	 * create_table string for share_dox_container table.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "

			+ COL_ID + " INTEGER, " 
			+ COL_NAME + " TEXT, " 
			+ COL_DESCRIPTION + " TEXT, "
			+ COL_DEFAULT_FOLDER + " INTEGER, "
			+ COL_SECURITY_LEVEL + " TEXT, "
			+ COL_CONTAINER_TYPE + " TEXT, "
			+ COL_PHYSICAL_LOCATION + " TEXT, "
			+ COL_SECURE + " INTEGER, "
			+ COL_USER_NAME + " TEXT, "
			+ COL_CAN_READ + " INTEGER, "
			+ COL_CAN_WRITE + " INTEGER, "
			+ COL_CAN_UPLOAD + " INTEGER, "
			+ COL_EDITABLE + " INTEGER, "
			+ COL_PREVIEW_ENABLED + " INTEGER, "
			+ COL_COMMON_ROOM_ID + " INTEGER, "
			+ COL_SELECTED+ " INTEGER, "
			+ COL_UNCATEGORIZED_FILE+ " INTEGER, "
			+ COL_USER_EDITABLE+ " INTEGER, "
			+ COL_SYNC_STATUS+ " TEXT);";

	/**
	 * Synchronized so that two threads making the first call still create a single instance; later
	 * calls ignore their context, so a second call passing another Context gets back the helper
	 * bound to the first one.
	 */
	public static synchronized CommonRoomContainerDBHelper getInstance(
			Context context) {
		if (null == commonRoomContainerDBHelper) {
			commonRoomContainerDBHelper = new CommonRoomContainerDBHelper(
					context);
		}
		return commonRoomContainerDBHelper;
	}

	
	/**
	 * -search containers by name
	 */
	public void search(String query, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : search()");
		List<SearchResultDocumants_> searchResultDocumantsList;
		Uri uri = AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI;
		// The query text is bound as an argument wrapped in % on both sides, so "rep" matches any
		// name containing it, such as "Report", and SQLite's LIKE ignores ASCII case.
		String selection = "name"+ " like ?";
		Cursor cur = this.context.getContentResolver().query(uri, null,
				selection, new String[] { "%" + query + "%" }, null);
		// A null cursor is reported as a general database error and the method returns without
		// touching the cursor.
		if(cur==null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}
		// No matching rows is reported through onError with the no-content code, not as an empty
		// successful list.
		if (cur.moveToFirst()) {
				searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();
			do {
				SearchResultDocumants_ searchResultDocumants = new SearchResultDocumants_();
				searchResultDocumants.setFileName(cur.getString(cur.getColumnIndex(COL_NAME)));
				// Containers are tagged so that they can be told apart from documents in search
				// results: id 42 gives the uid "folder_42", a fixed score of 1 and entity type
				// "folder".
				searchResultDocumants.setPhysicalDocumentUid("folder_"+cur.getString(cur.getColumnIndex(COL_ID)));
				searchResultDocumants.setScore(1L);
				// Only a stored 1 becomes true; 0 or any other value gives false.
				searchResultDocumants.setCanRead(cur.getInt(cur.getColumnIndex(COL_CAN_READ))==1?true:false);
				searchResultDocumants.setCanWrite(cur.getInt(cur.getColumnIndex(COL_CAN_WRITE))==1?true:false);
				searchResultDocumants.setCanUpload(cur.getInt(cur.getColumnIndex(COL_CAN_UPLOAD))==1?true:false);
				searchResultDocumants.setSecure(cur.getInt(cur.getColumnIndex(COL_SECURE))==1?true:false);
				searchResultDocumants.setEntityType("folder");//folder or document
				searchResultDocumants.setIsFavourite(false);
				searchResultDocumantsList.add(searchResultDocumants);
				
			} while (cur.moveToNext());
			// The cursor is closed before the callback runs, so the callback receives only the
			// built list.
			cur.close();
			callback.onSuccess(searchResultDocumantsList);
		}else{			
			cur.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
		}

	/**
	 * - inserts one containerDto.
	 * 
	 * @param containerDto
	 */
	public long insertContainer(ContainerDto_ containerDto) {
		// Writes every DTO field except sync_status; localId is left to AUTOINCREMENT. Boolean
		// fields go through ContentValues as booleans and are stored as 1 or 0, which the readers
		// below compare against 1.
		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues values = new ContentValues();
		values.put(COL_ID, containerDto.getId());
		values.put(COL_NAME, containerDto.getName());
		values.put(COL_DESCRIPTION, containerDto.getDescription());
		values.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
		values.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
		values.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
		values.put(COL_PHYSICAL_LOCATION, containerDto.getPhysicalLocation());
		values.put(COL_SECURE, containerDto.isSecure());
		values.put(COL_USER_NAME, containerDto.getUserName());
		values.put(COL_CAN_READ, containerDto.isCanRead());
		values.put(COL_CAN_WRITE, containerDto.isCanWrite());
		values.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
		values.put(COL_EDITABLE, containerDto.isEditable());
		values.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
		values.put(COL_SELECTED, containerDto.isSelected());
		values.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
		values.put(COL_USER_EDITABLE, containerDto.isUserEditable());
		values.put(COL_COMMON_ROOM_ID, containerDto.getCommonRoomId());
		Uri uri = this.context.getContentResolver().insert(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				values);

		// The provider's insert returns the base URI with the new row id appended, so a URI ending
		// in /17 gives 17, the localId of the new row.
		return ContentUris.parseId(uri);
	}
	/**
	 * - update containerDto.
	 * 
	 * @param containerDto
	 */
	public int updateContainer(ContainerDto_ containerDto) {
		// Writes the same columns as insertContainer, but matches existing rows on COL_ID through
		// the base URI, so the provider takes its whole-table branch. The return value is the
		// number of rows changed: 0 if no row has that id, or more than 1 if several share it.
		Log.d("MTK", "METHOD START : insertContainer()");
		int rowsUpdated=0;
		ContentValues values = new ContentValues();
		values.put(COL_ID, containerDto.getId());
		values.put(COL_NAME, containerDto.getName());
		values.put(COL_DESCRIPTION, containerDto.getDescription());
		values.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
		values.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
		values.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
		values.put(COL_PHYSICAL_LOCATION, containerDto.getPhysicalLocation());
		values.put(COL_SECURE, containerDto.isSecure());
		values.put(COL_USER_NAME, containerDto.getUserName());
		values.put(COL_CAN_READ, containerDto.isCanRead());
		values.put(COL_CAN_WRITE, containerDto.isCanWrite());
		values.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
		values.put(COL_EDITABLE, containerDto.isEditable());
		values.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
		values.put(COL_SELECTED, containerDto.isSelected());
		values.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
		values.put(COL_USER_EDITABLE, containerDto.isUserEditable());
		values.put(COL_COMMON_ROOM_ID, containerDto.getCommonRoomId());
		 rowsUpdated  = this.context
				.getContentResolver()
				.update(AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
						values,
						COL_ID + "=?",
						new String[] { String.valueOf(containerDto.getId()) });
		
		return rowsUpdated;
	}

	
	
	/**
	 * - removes container ().
	 * 
	 * @return rows deleted.
	 */
	public int deleteContainer(ContainerDto_ containerDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// Deletes by COL_ID through the base URI and returns the number of rows removed, 0 when
		// none match.
		int rowsDeleted  = this.context
				.getContentResolver()
				.delete(AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
						COL_ID + "=?",
						new String[] { String.valueOf(containerDto.getId()) });
		return rowsDeleted;
	}

	/**
	 * - removes all rows from the container table.
	 * 
	 * @return rows deleted.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// A null selection makes the provider delete every row in the container table.
		int rowsDeleted = context.getContentResolver().delete(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI, null,
				null);
		return rowsDeleted;
	}

	public void getContainerByUserName(String userName,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		List<ContainerDto_> containerDtoList;
		Uri uri = AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI;
		String selection = null;
		// The selection is null, so the query returns every row of the table and each one is
		// converted below.
		Cursor cur = this.context.getContentResolver().query(uri, null,
				selection, null, null);
		if(cur==null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}
		if (cur.moveToFirst()) {
			containerDtoList = new ArrayList<ContainerDto_>();
			do {
				final ContainerDto_ containerDto = new ContainerDto_();
				containerDto.setId(cur.getInt(cur.getColumnIndex(COL_ID)));
				containerDto
						.setName(cur.getString(cur.getColumnIndex(COL_NAME)));
				containerDto.setDescription(cur.getString(cur
						.getColumnIndex(COL_DESCRIPTION)));
				containerDto.setDefaultFolder(cur.getInt(cur
						.getColumnIndex(COL_DEFAULT_FOLDER))==1);
				containerDto.setSecurityLevel(cur.getString(cur
						.getColumnIndex(COL_SECURITY_LEVEL)));
				containerDto.setContainerType(cur.getString(cur
						.getColumnIndex(COL_CONTAINER_TYPE)));
				containerDto.setPhysicalLocation(cur.getString(cur
						.getColumnIndex(COL_PHYSICAL_LOCATION)));
				containerDto.setSecure(cur.getInt(cur
						.getColumnIndex(COL_SECURE))==1);
				containerDto.setUserName(cur.getString(cur
						.getColumnIndex(COL_USER_NAME)));
				containerDto.setCanRead(cur.getInt(cur
						.getColumnIndex(COL_CAN_READ))==1);
				containerDto.setCanWrite(cur.getInt(cur
						.getColumnIndex(COL_CAN_WRITE))==1);
				containerDto.setCanUpload(cur.getInt(cur
						.getColumnIndex(COL_CAN_UPLOAD))==1);
				containerDto.setEditable(cur.getInt(cur
						.getColumnIndex(COL_EDITABLE))==1);
				containerDto.setPreviewEnabled(cur.getInt(cur
						.getColumnIndex(COL_PREVIEW_ENABLED))==1);
				containerDto.setSelected(cur.getInt(cur
						.getColumnIndex(COL_SELECTED))==1);
				containerDto.setUncategorizedFile(cur.getInt(cur
						.getColumnIndex(COL_UNCATEGORIZED_FILE))==1);
				containerDto.setUserEditable(cur.getInt(cur
						.getColumnIndex(COL_USER_EDITABLE))==1);
			// Every row needs a numeric commonRoomId here, because the text is parsed with
			// Long.valueOf before the documents are looked up by it.
			containerDto.setCommonRoomId(Long.valueOf(cur.getString(cur
							.getColumnIndex(COL_COMMON_ROOM_ID))));
			//set documentDtosWrapper2
			
			DocumentDBHelper.getInstance(context).getDocumentsByCommonRoomId((containerDto.getCommonRoomId()), new IAdxDataManagerCallback() {
				
				@Override
				public void onSuccess(Object object) {
					// The cast assumes the document helper passes a List<DocumentDto> on success.
					List<DocumentDto> documentDtoList = (List<DocumentDto>) object;
					
					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					
					documentDtosWrapper2.setDocumentDtos(documentDtoList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerDto.setDocumentDtos(documentDtosWrapper2List);
				}
				
				@Override
				public void onError(AdxDataError error) {
					List<DocumentDto> documentDtoList = new ArrayList<DocumentDto>();
					
					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					
					documentDtosWrapper2.setDocumentDtos(documentDtoList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerDto.setDocumentDtos(documentDtosWrapper2List);
				}
			});
			
				containerDtoList.add(containerDto);
			} while (cur.moveToNext());
			cur.close();
			// All converted rows are returned together in one CommonRoomContainerDtos object.
			CommonRoomContainerDtos commonRoomContainerDto = new CommonRoomContainerDtos();
			commonRoomContainerDto.setContainerDtos(containerDtoList);
			callback.onSuccess(commonRoomContainerDto);
		}else{			
			cur.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}
	
	public void getContainerById(Long containerId,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		List<ContainerDto_> containerDtoList;
		Uri uri = AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI;
		// The id is put into the selection as a quoted literal: containerId 7 gives id='7'. SQLite
		// applies the column's integer affinity to that literal, so it still matches the stored
		// number 7, while a null id gives id='null', which matches nothing and leads to the
		// no-content error.
		String selection = COL_ID+"='"+containerId+"'";
		Cursor cur = this.context.getContentResolver().query(uri, null,
				selection, null, null);
		if(cur==null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}
		if (cur.moveToFirst()) {
			containerDtoList = new ArrayList<ContainerDto_>();
			do {
				final ContainerDto_ containerDto = new ContainerDto_();
				containerDto.setId(cur.getInt(cur.getColumnIndex(COL_ID)));
				containerDto
						.setName(cur.getString(cur.getColumnIndex(COL_NAME)));
				containerDto.setDescription(cur.getString(cur
						.getColumnIndex(COL_DESCRIPTION)));
				containerDto.setDefaultFolder(cur.getInt(cur
						.getColumnIndex(COL_DEFAULT_FOLDER))==1);
				containerDto.setSecurityLevel(cur.getString(cur
						.getColumnIndex(COL_SECURITY_LEVEL)));
				containerDto.setContainerType(cur.getString(cur
						.getColumnIndex(COL_CONTAINER_TYPE)));
				containerDto.setPhysicalLocation(cur.getString(cur
						.getColumnIndex(COL_PHYSICAL_LOCATION)));
				containerDto.setSecure(cur.getInt(cur
						.getColumnIndex(COL_SECURE))==1);
				containerDto.setUserName(cur.getString(cur
						.getColumnIndex(COL_USER_NAME)));
				containerDto.setCanRead(cur.getInt(cur
						.getColumnIndex(COL_CAN_READ))==1);
				containerDto.setCanWrite(cur.getInt(cur
						.getColumnIndex(COL_CAN_WRITE))==1);
				containerDto.setCanUpload(cur.getInt(cur
						.getColumnIndex(COL_CAN_UPLOAD))==1);
				containerDto.setEditable(cur.getInt(cur
						.getColumnIndex(COL_EDITABLE))==1);
				containerDto.setPreviewEnabled(cur.getInt(cur
						.getColumnIndex(COL_PREVIEW_ENABLED))==1);
				containerDto.setSelected(cur.getInt(cur
						.getColumnIndex(COL_SELECTED))==1);
				containerDto.setUncategorizedFile(cur.getInt(cur
						.getColumnIndex(COL_UNCATEGORIZED_FILE))==1);
				containerDto.setUserEditable(cur.getInt(cur
						.getColumnIndex(COL_USER_EDITABLE))==1);
			containerDto.setCommonRoomId(Long.valueOf(cur.getString(cur
							.getColumnIndex(COL_COMMON_ROOM_ID))));
			//set documentDtosWrapper2
			
			DocumentDBHelper.getInstance(context).getDocumentsByContainerId((containerDto.getId()), new IAdxDataManagerCallback() {
				
				@Override
				public void onSuccess(Object object) {
					List<DocumentDto> documentDtoList = (List<DocumentDto>) object;
					
					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					
					documentDtosWrapper2.setDocumentDtos(documentDtoList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerDto.setDocumentDtos(documentDtosWrapper2List);
				}
				
				@Override
				public void onError(AdxDataError error) {
					// On failure an empty document list is still wrapped and attached, so callers
					// can always read the document list without checking for null.
					List<DocumentDto> documentDtoList = new ArrayList<DocumentDto>();
					
					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					
					documentDtosWrapper2.setDocumentDtos(documentDtoList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerDto.setDocumentDtos(documentDtosWrapper2List);
				}
			});
			
				containerDtoList.add(containerDto);
			} while (cur.moveToNext());
			cur.close();
			CommonRoomContainerDtos commonRoomContainerDto = new CommonRoomContainerDtos();
			commonRoomContainerDto.setContainerDtos(containerDtoList);
			callback.onSuccess(commonRoomContainerDto);
		}else{			
			cur.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			ContentValues values) {
		// With the autoincrement key, a successful insert gets a row id of 1 or more, and SQLite
		// reports a failed insert as -1, so the check below separates the two.
		long rowID = sqLiteDatabase.insert(TABLE_NAME, "", values);

		if (rowID > 0) {
			// Builds the returned URI from the new row id and notifies observers of that URI
			// before returning.
			uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
					rowID);
			context.getContentResolver().notifyChange(uri, null);
			return uri;
		}
		// Any failed insert ends in an SQLException carrying the request URI, so callers never get
		// a null URI back.
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		// The base URI applies the caller's selection as given. The id URI restricts the delete to
		// the localId taken from the second path segment, quoted by sqlEscapeString, and ANDs any
		// extra selection in parentheses: for an id of 5 with selection name=? the clause becomes
		// localId = '5' AND (name=?).
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER:
			count = sqLiteDatabase.delete(TABLE_NAME, selection, selectionArgs);

			break;

		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER_ID:
			// Assumes the id URI has the row id as its second path segment.
			String id = uri.getPathSegments().get(1);
			count = sqLiteDatabase.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = "
							+ DatabaseUtils.sqlEscapeString(id)
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			// An unrecognised URI throws before any delete or notification takes place.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified after every recognised URI, even when no rows were deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase sqLiteDatabase, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		// Same two branches as delete: either the caller's selection over the whole table, or the
		// localId from the URI ANDed with any extra selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER:
			count = sqLiteDatabase
					.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER_ID:
			count = sqLiteDatabase.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = "
							+ DatabaseUtils.sqlEscapeString(uri.getPathSegments().get(1))
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notification is sent after every recognised URI, so observers hear of it even when count
		// is 0.
		context.getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase sqLiteDatabase,
			Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// The query builder always targets the container table; the match below decides whether a
		// projection map or a localId restriction is added.
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER:
			sqLiteQueryBuilder
					.setProjectionMap(COMMONROOM_CONTAINER_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_SHARE_DOX_CONTAINER_ID:
			// appendWhereEscapeString quotes the path id, so the builder's WHERE becomes
			// localId='5' for an id of 5 and is combined with any caller selection by
			// SQLiteQueryBuilder.
			sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "=");
			sqLiteQueryBuilder.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// No grouping or HAVING clause is applied; the caller's projection, selection, arguments
		// and sort order pass straight through.
		Cursor cursor = sqLiteQueryBuilder.query(sqLiteDatabase, projection, selection,selectionArgs, null, null, sortOrder);
		// Registers the cursor for change notifications on the request URI, the same kind of URI
		// that insert, update and delete notify, so observers holding the cursor learn of later
		// changes.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}
}
