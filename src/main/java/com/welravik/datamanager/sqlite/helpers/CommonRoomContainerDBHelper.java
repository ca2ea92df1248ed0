/*
 * Stores container records in a SQLite table and maps them to and from ContainerDto_ objects,
 * reaching the table through the content resolver and a shared content URI. The public helper
 * methods build ContentValues from a DTO, or walk a cursor and copy each row into a new DTO. They
 * report reads to an IAdxDataManagerCallback from inside the same call: onSuccess with the result,
 * a DB error when the resolver returns no cursor, or a no-content error when no row matches. The
 * IAdxDBHelper methods instead take an open SQLiteDatabase, run the SQL directly, and notify
 * observers of the URI. getContainerByUserName and getContainerById also attach documents fetched
 * from DocumentDBHelper, and the latter from DirtyDocumentDBHelper as well.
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
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.CommonRoomContainerDtos;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.DocumentDtosWrapper2;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonRoomContainerDBHelper implements IAdxDBHelper {
	/**
	 * Context kept from the first getInstance call; every resolver call in the public helper
	 * methods uses it, while removeAllDocuments and the IAdxDBHelper methods use the context they
	 * are passed.
	 */
	Context context;
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.SHARE_DOX_CONTAINER
			.toString();
	/**
	 * Column names, shared by the table definition, the ContentValues keys and the cursor lookups.
	 * localId is the table's own row key, while id is the container id stored from the DTO;
	 * updates and deletes by DTO match on id, and URI-addressed operations match on localId.
	 */
	public static final String COL_LOCAL_ID = "localId", COL_ID = "id",
			COL_NAME = "name", COL_DESCRIPTION = "description",
			COL_DEFAULT_FOLDER = "defaultFolder",
			COL_SECURITY_LEVEL = "securityLevel",
			COL_CONTAINER_TYPE = "containerType",
			COL_PHYSICAL_LOCATION = "physicalLocation",
			COL_SECURE = "secure",
			COL_DOCUMENT_COUNT = "document_count",
			COL_USER_NAME = "userName", COL_CAN_READ = "canRead",
			COL_CAN_WRITE = "canWrite", COL_CAN_UPLOAD = "canUpload",
			COL_EDITABLE = "editable", COL_PREVIEW_ENABLED = "previewEnabled",
			COL_COMMON_ROOM_ID = "commonRoomId", COL_SELECTED = "selected",
			COL_UNCATEGORIZED_FILE = "uncategorizedFile",
			COL_USER_EDITABLE = "userEditable", COL_SYNC_STATUS = "sync_status";
	private static HashMap<String, String> COMMONROOM_CONTAINER_PROJECTION_MAP;
	/**
	 * Every boolean DTO field is stored in an INTEGER column; the read methods turn 1 into true
	 * and any other value into false.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "
			+ TABLE_NAME + " ("
			+ COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ID + " INTEGER, "
			+ COL_NAME + " TEXT, "
			+ COL_DESCRIPTION + " TEXT, "
			+ COL_DEFAULT_FOLDER + " INTEGER, "
			+ COL_SECURITY_LEVEL + " TEXT, "
			+ COL_CONTAINER_TYPE + " TEXT, "
			+ COL_PHYSICAL_LOCATION + " TEXT, "
			+ COL_SECURE + " INTEGER, "
			+ COL_DOCUMENT_COUNT + " INTEGER, "
			+ COL_USER_NAME + " TEXT, "
			+ COL_CAN_READ + " INTEGER, "
			+ COL_CAN_WRITE + " INTEGER, "
			+ COL_CAN_UPLOAD + " INTEGER, "
			+ COL_EDITABLE + " INTEGER, "
			+ COL_PREVIEW_ENABLED + " INTEGER, "
			+ COL_COMMON_ROOM_ID + " INTEGER, "
			+ COL_SELECTED + " INTEGER, "
			+ COL_UNCATEGORIZED_FILE + " INTEGER, "
			+ COL_USER_EDITABLE + " INTEGER, "
			+ COL_SYNC_STATUS + " TEXT" + ");";
	/**
	 * Lazily created single instance, guarded by the synchronized getInstance.
	 */
	private static CommonRoomContainerDBHelper commonRoomContainerDBHelper = null;

	private CommonRoomContainerDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot each create an instance. Only the first call's context is
	 * stored; later calls get the same instance whatever context they pass.
	 */
	public synchronized static CommonRoomContainerDBHelper getInstance(
			Context context) {
		if (commonRoomContainerDBHelper == null) {
			commonRoomContainerDBHelper = new CommonRoomContainerDBHelper(
					context);
		}
		return commonRoomContainerDBHelper;
	}

	/**
	 * Returns matching containers as folder-type search results through the listener, in the order
	 * the cursor yields them.
	 */
	public void search(String query, IAdxDataManagerCallback listener) {
		Log.d("MTK", "METHOD START : search()");
		// The term is bound as a LIKE argument wrapped in % on both sides, so it may appear
		// anywhere in the name: "rep" matches "Monthly Report", since SQLite's LIKE ignores case
		// for ASCII letters. A null query becomes the literal text "%null%" through string
		// concatenation.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				null, COL_NAME + " like ?",
				new String[] { "%" + query + "%" }, null);
		// A null cursor means the query itself failed, which is reported apart from the empty
		// result handled further down.
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			listener.onError(error);
			return;
		}
		// moveToFirst is false for an empty result, which sends control to the no-content error
		// branch.
		if (cursor.moveToFirst()) {
			List<SearchResultDocumants_> searchResultDocumants_List = new ArrayList<SearchResultDocumants_>();
			do {
				SearchResultDocumants_ localContainer = new SearchResultDocumants_();
				localContainer.setFileName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				// Prefixing the stored id marks the result as a folder; a container with id 12
				// gives "folder_12".
				localContainer.setPhysicalDocumentUid("folder_" + cursor.getString(cursor
						.getColumnIndex(COL_ID)));
				// All containers get the same score of 1, since the search does no ranking.
				localContainer.setScore(1l);
				// Stored booleans come back as integers; only 1 maps to true.
				localContainer.setCanRead(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				localContainer
						.setCanWrite(cursor.getInt(cursor
								.getColumnIndex(COL_CAN_WRITE)) == 1 ? true
								: false);
				localContainer.setCanUpload(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_UPLOAD)) == 1 ? true : false);
				localContainer.setSecure(cursor.getInt(cursor
						.getColumnIndex(COL_SECURE)) == 1 ? true : false);
                localContainer.setEntityType("folder");
                localContainer.setIsFavourite(false);
				searchResultDocumants_List.add(localContainer);
			} while (cursor.moveToNext());
			// The cursor is closed before the listener is called, and on both branches, so the
			// callback never holds an open cursor.
			cursor.close();
			listener.onSuccess(searchResultDocumants_List);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			listener.onError(error);
		}
	}

	/**
	 * Writes every DTO field as a new row and returns the new row's id taken from the URI the
	 * resolver hands back. Calling it twice with the same DTO adds two rows with the same id,
	 * since nothing here checks for an existing one.
	 */
	public long insertContainer(ContainerDto_ container) {
		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_ID, container.getId());
		initialValues.put(COL_NAME, container.getName());
		initialValues.put(COL_DESCRIPTION, container.getDescription());
		// ContentValues binds a Boolean as 1 or 0 when the row is written, which matches the == 1
		// test on read.
		initialValues.put(COL_DEFAULT_FOLDER, container.isDefaultFolder());
		initialValues.put(COL_SECURITY_LEVEL, container.getSecurityLevel());
		initialValues.put(COL_CONTAINER_TYPE, container.getContainerType());
		initialValues.put(COL_PHYSICAL_LOCATION,
				container.getPhysicalLocation());
		initialValues.put(COL_SECURE, container.isSecure());
		initialValues.put(COL_USER_NAME, container.getUserName());
		initialValues.put(COL_CAN_READ, container.isCanRead());
		initialValues.put(COL_CAN_WRITE, container.isCanWrite());
		initialValues.put(COL_CAN_UPLOAD, container.isCanUpload());
		initialValues.put(COL_EDITABLE, container.isEditable());
		initialValues.put(COL_PREVIEW_ENABLED, container.isPreviewEnabled());
		initialValues.put(COL_SELECTED, container.isSelected());
		initialValues
				.put(COL_UNCATEGORIZED_FILE, container.isUncategorizedFile());
		initialValues.put(COL_USER_EDITABLE, container.isUserEditable());
		initialValues.put(COL_COMMON_ROOM_ID, container.getCommonRoomId());
		// The count is the size of the first document wrapper only: wrappers holding 3 and 2
		// documents store 3. Without any wrapper the column is left out of the row.
		if (null != container.getDocumentDtos()
				&& container.getDocumentDtos().size() > 0) {
			initialValues.put(COL_DOCUMENT_COUNT,
					container.getDocumentDtos().get(0).getDocumentDtos().size());
		}
		// parseId reads the trailing number of the returned URI; the insert method below builds
		// that URI from the new localId.
		Uri newUri = context.getContentResolver().insert(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				initialValues);
		return ContentUris.parseId(newUri);
	}

	/**
	 * Overwrites every mapped column of each row whose id equals the DTO's id and returns how many
	 * rows changed, which is 0 when none match.
	 */
	public int updateContainer(ContainerDto_ container) {
		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues initialValues = new ContentValues();
		initialValues.put(COL_ID, container.getId());
		initialValues.put(COL_NAME, container.getName());
		initialValues.put(COL_DESCRIPTION, container.getDescription());
		initialValues.put(COL_DEFAULT_FOLDER, container.isDefaultFolder());
		initialValues.put(COL_SECURITY_LEVEL, container.getSecurityLevel());
		initialValues.put(COL_CONTAINER_TYPE, container.getContainerType());
		initialValues.put(COL_PHYSICAL_LOCATION,
				container.getPhysicalLocation());
		initialValues.put(COL_SECURE, container.isSecure());
		initialValues.put(COL_USER_NAME, container.getUserName());
		initialValues.put(COL_CAN_READ, container.isCanRead());
		initialValues.put(COL_CAN_WRITE, container.isCanWrite());
		initialValues.put(COL_CAN_UPLOAD, container.isCanUpload());
		initialValues.put(COL_EDITABLE, container.isEditable());
		initialValues.put(COL_PREVIEW_ENABLED, container.isPreviewEnabled());
		initialValues.put(COL_SELECTED, container.isSelected());
		initialValues
				.put(COL_UNCATEGORIZED_FILE, container.isUncategorizedFile());
		initialValues.put(COL_USER_EDITABLE, container.isUserEditable());
		initialValues.put(COL_COMMON_ROOM_ID, container.getCommonRoomId());
		// As in the insert path, the count is the first wrapper's; a container with no document
		// wrappers keeps its stored count.
		if (null != container.getDocumentDtos()
				&& container.getDocumentDtos().size() > 0) {
			initialValues.put(COL_DOCUMENT_COUNT,
					container.getDocumentDtos().get(0).getDocumentDtos().size());
		}
		// Rows are matched on the container id, not on localId, so the update reaches every row
		// sharing that id.
		return context.getContentResolver().update(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				initialValues, COL_ID + "=?",
				new String[] { String.valueOf(container.getId()) });
	}

	/**
	 * Deletes every row whose id equals the DTO's id and returns the number removed.
	 */
	public int deleteContainer(ContainerDto_ container) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				COL_ID + "=?",
				new String[] { String.valueOf(container.getId()) });
	}

	/**
	 * Passes no selection, so every container row is deleted; the returned count is the number of
	 * rows removed.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI, null,
				null);
	}

	/**
	 * Reads all container rows into DTOs and attaches each one's documents, looked up by its
	 * commonRoomId through DocumentDBHelper, before passing a CommonRoomContainerDtos wrapper to
	 * the listener.
	 */
	public void getContainerByUserName(String userName,
			final IAdxDataManagerCallback listener) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		// The query has no selection, so the cursor covers the whole table.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				null, null, null, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			listener.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<ContainerDto_> container_List = new ArrayList<ContainerDto_>();
			do {
				final ContainerDto_ container = new ContainerDto_();
				container.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				container.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				container.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				container.setDefaultFolder(cursor.getInt(cursor
						.getColumnIndex(COL_DEFAULT_FOLDER)) == 1 ? true
						: false);
				container.setSecurityLevel(cursor.getString(cursor
						.getColumnIndex(COL_SECURITY_LEVEL)));
				container.setContainerType(cursor.getString(cursor
						.getColumnIndex(COL_CONTAINER_TYPE)));
				container.setPhysicalLocation(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION)));
				container.setSecure(cursor.getInt(cursor
						.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				container.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				container.setCanRead(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				container.setCanWrite(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_WRITE)) == 1 ? true : false);
				container.setCanUpload(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_UPLOAD)) == 1 ? true : false);
				container.setEditable(cursor.getInt(cursor
						.getColumnIndex(COL_EDITABLE)) == 1 ? true : false);
				container.setPreviewEnabled(cursor.getInt(cursor
						.getColumnIndex(COL_PREVIEW_ENABLED)) == 1 ? true
						: false);
				container.setSelected(cursor.getInt(cursor
						.getColumnIndex(COL_SELECTED)) == 1 ? true : false);
				container
						.setUncategorizedFile(cursor.getInt(cursor
								.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1 ? true
								: false);
				// The stored count is copied as is and is not recomputed from the documents
				// attached below.
				container.setDocumentCount(cursor.getLong(cursor
						.getColumnIndex(COL_DOCUMENT_COUNT)));
				container.setUserEditable(cursor.getInt(cursor
						.getColumnIndex(COL_USER_EDITABLE)) == 1 ? true : false);

				// Read as a string and parsed, so each row needs a numeric commonRoomId; a NULL
				// value gives Long.valueOf a null string and it throws NumberFormatException,
				// which ends the read.
				container.setCommonRoomId(Long.valueOf(cursor.getString(cursor
						.getColumnIndex(COL_COMMON_ROOM_ID))));

				// The callback writes straight into this row's final container, so the documents
				// land on the right DTO whenever it runs. On success the container gets one
				// wrapper holding the returned list.
				DocumentDBHelper.getInstance(context)
						.getDocumentsByCommonRoomId(
								container.getCommonRoomId(),
								new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(Object object) {
										List<DocumentDto> documentDtos_List = (List<DocumentDto>) object;
										List<DocumentDtosWrapper2> documentDtosWrapper2_List = new ArrayList<DocumentDtosWrapper2>();
										DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
										documentDtosWrapper2
												.setDocumentDtos(documentDtos_List);
										documentDtosWrapper2_List
												.add(documentDtosWrapper2);
										container
												.setDocumentDtos(documentDtosWrapper2_List);
									}

									// On a lookup error the container still gets a single wrapper,
									// holding an empty list, so callers can read the first wrapper
									// without a null check.
									@Override
									public void onError(AdxDataError error) {
										List<DocumentDto> documentDtos_List = new ArrayList<DocumentDto>();
										List<DocumentDtosWrapper2> documentDtosWrapper2_List = new ArrayList<DocumentDtosWrapper2>();
										DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
										documentDtosWrapper2
												.setDocumentDtos(documentDtos_List);
										documentDtosWrapper2_List
												.add(documentDtosWrapper2);
										container
												.setDocumentDtos(documentDtosWrapper2_List);
									}
								});
				// Equality here is whatever ContainerDto_.equals defines; a row judged equal to
				// one already in the list is dropped.
				if (!container_List.contains(container))
					container_List.add(container);
			} while (cursor.moveToNext());
			cursor.close();
			// The list goes back inside a CommonRoomContainerDtos wrapper, not as a bare list.
			CommonRoomContainerDtos containerDtosWrapper = new CommonRoomContainerDtos();
			containerDtosWrapper.setContainerDtos(container_List);
			listener.onSuccess(containerDtosWrapper);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			listener.onError(error);
		}
	}

	/**
	 * Same row mapping as getContainerByUserName, but without the document lookup or the duplicate
	 * check. Containers come back with only the stored document count and no document lists.
	 */
	public void getContainersByUserName(String userName,
			final IAdxDataManagerCallback listener) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				null, null, null, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			listener.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<ContainerDto_> container_List = new ArrayList<ContainerDto_>();
			do {
				final ContainerDto_ container = new ContainerDto_();
				container.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				container.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				container.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				container.setDefaultFolder(cursor.getInt(cursor
						.getColumnIndex(COL_DEFAULT_FOLDER)) == 1 ? true
						: false);
				container.setSecurityLevel(cursor.getString(cursor
						.getColumnIndex(COL_SECURITY_LEVEL)));
				container.setContainerType(cursor.getString(cursor
						.getColumnIndex(COL_CONTAINER_TYPE)));
				container.setPhysicalLocation(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION)));
				container.setSecure(cursor.getInt(cursor
						.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				container.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				container.setCanRead(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				container.setCanWrite(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_WRITE)) == 1 ? true : false);
				container.setCanUpload(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_UPLOAD)) == 1 ? true : false);
				container.setEditable(cursor.getInt(cursor
						.getColumnIndex(COL_EDITABLE)) == 1 ? true : false);
				container.setPreviewEnabled(cursor.getInt(cursor
						.getColumnIndex(COL_PREVIEW_ENABLED)) == 1 ? true
						: false);
				container.setSelected(cursor.getInt(cursor
						.getColumnIndex(COL_SELECTED)) == 1 ? true : false);
				container
						.setUncategorizedFile(cursor.getInt(cursor
								.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1 ? true
								: false);
				container.setDocumentCount(cursor.getLong(cursor
						.getColumnIndex(COL_DOCUMENT_COUNT)));
				container.setUserEditable(cursor.getInt(cursor
						.getColumnIndex(COL_USER_EDITABLE)) == 1 ? true : false);

				container.setCommonRoomId(Long.valueOf(cursor.getString(cursor
						.getColumnIndex(COL_COMMON_ROOM_ID))));
				// Each row is added, so the result has exactly as many containers as the cursor
				// has rows.
				container_List.add(container);
			} while (cursor.moveToNext());
			cursor.close();
			CommonRoomContainerDtos containerDtosWrapper = new CommonRoomContainerDtos();
			containerDtosWrapper.setContainerDtos(container_List);
			listener.onSuccess(containerDtosWrapper);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			listener.onError(error);
		}
	}

	/**
	 * Loads the rows whose id equals the given value. For each row it collects wrappers from both
	 * DocumentDBHelper and DirtyDocumentDBHelper, looked up by the container's id, before passing
	 * a CommonRoomContainerDtos wrapper to the listener.
	 */
	public void getContainerById(Long documentDtoId,
			final IAdxDataManagerCallback listener) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		// The id is written into the selection as a quoted literal rather than bound as an
		// argument; SQLite's type affinity lets the quoted text match the INTEGER column.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
				null, COL_ID + "='" + documentDtoId + "'", null, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			listener.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<ContainerDto_> container_List = new ArrayList<ContainerDto_>();
			do {
				final ContainerDto_ container = new ContainerDto_();
				container.setId(cursor.getInt(cursor.getColumnIndex(COL_ID)));
				container.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				container.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				container.setDefaultFolder(cursor.getInt(cursor
						.getColumnIndex(COL_DEFAULT_FOLDER)) == 1 ? true
						: false);
				container.setSecurityLevel(cursor.getString(cursor
						.getColumnIndex(COL_SECURITY_LEVEL)));
				container.setContainerType(cursor.getString(cursor
						.getColumnIndex(COL_CONTAINER_TYPE)));
				container.setPhysicalLocation(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION)));
				container.setSecure(cursor.getInt(cursor
						.getColumnIndex(COL_SECURE)) == 1 ? true : false);
				container.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				container.setCanRead(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_READ)) == 1 ? true : false);
				container.setCanWrite(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_WRITE)) == 1 ? true : false);
				container.setCanUpload(cursor.getInt(cursor
						.getColumnIndex(COL_CAN_UPLOAD)) == 1 ? true : false);
				container.setEditable(cursor.getInt(cursor
						.getColumnIndex(COL_EDITABLE)) == 1 ? true : false);
				container.setPreviewEnabled(cursor.getInt(cursor
						.getColumnIndex(COL_PREVIEW_ENABLED)) == 1 ? true
						: false);
				container.setSelected(cursor.getInt(cursor
						.getColumnIndex(COL_SELECTED)) == 1 ? true : false);
				container
						.setUncategorizedFile(cursor.getInt(cursor
								.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1 ? true
								: false);
				container.setDocumentCount(cursor.getLong(cursor
						.getColumnIndex(COL_DOCUMENT_COUNT)));
				container.setUserEditable(cursor.getInt(cursor
						.getColumnIndex(COL_USER_EDITABLE)) == 1 ? true : false);

				container.setCommonRoomId(Long.valueOf(cursor.getString(cursor
						.getColumnIndex(COL_COMMON_ROOM_ID))));

				// Both lookups append to this one list, so each callback that runs adds one
				// wrapper: normally two per container, the first from DocumentDBHelper if both
				// callbacks run in call order. An error still adds a wrapper, holding an empty
				// list.
				final List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
				DocumentDBHelper.getInstance(context).getDocumentsByContainerId(
						container.getId(), new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object object) {
								List<DocumentDto> documentDtoList = (List<DocumentDto>) object;
								DocumentDtosWrapper2 documentDtosWrapper = new DocumentDtosWrapper2();
								documentDtosWrapper
										.setDocumentDtos(documentDtoList);
								documentDtosWrapper2List
										.add(documentDtosWrapper);
							}

							@Override
							public void onError(AdxDataError error) {
								List<DocumentDto> documentDtoList = new ArrayList<DocumentDto>();
								DocumentDtosWrapper2 documentDtosWrapper = new DocumentDtosWrapper2();
								documentDtosWrapper
										.setDocumentDtos(documentDtoList);
								documentDtosWrapper2List
										.add(documentDtosWrapper);
							}
						});
				// The second lookup uses the same container id against DirtyDocumentDBHelper, and
				// its wrapper is appended after the first one's.
				DirtyDocumentDBHelper.getInstance(context).getDocumentsByContainerId(
						container.getId(), new IAdxDataManagerCallback() {
							@Override
							public void onSuccess(Object object) {
								List<DocumentDto> documentDtoList = (List<DocumentDto>) object;
								DocumentDtosWrapper2 documentDtosWrapper = new DocumentDtosWrapper2();
								documentDtosWrapper
										.setDocumentDtos(documentDtoList);
								documentDtosWrapper2List
										.add(documentDtosWrapper);
							}

							@Override
							public void onError(AdxDataError error) {
								List<DocumentDto> documentDtoList = new ArrayList<DocumentDto>();
								DocumentDtosWrapper2 documentDtosWrapper = new DocumentDtosWrapper2();
								documentDtosWrapper
										.setDocumentDtos(documentDtoList);
								documentDtosWrapper2List
										.add(documentDtosWrapper);
							}
						});

				// The list itself is handed over, so wrappers the callbacks add show up on the
				// container whenever they run.
				container.setDocumentDtos(documentDtosWrapper2List);

				container_List.add(container);
			} while (cursor.moveToNext());
			cursor.close();
			CommonRoomContainerDtos containerDtosWrapper = new CommonRoomContainerDtos();
			containerDtosWrapper.setContainerDtos(container_List);
			listener.onSuccess(containerDtosWrapper);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			listener.onError(error);
		}
	}

	/**
	 * Inserts the values into the table and returns a URI made of the container content URI plus
	 * the new localId, notifying observers of that URI.
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT keys start at 1, so the
		// rowID > 0 test below separates success from failure.
		long rowID = db.insert(TABLE_NAME, "", values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.SHARE_DOX_CONTAINER_CONTENT_URI,
					rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// A failed insert is thrown as an SQLException naming the requested URI instead of
		// returning null.
		throw new SQLException("Failed to add a record into " + uri);

	}

	/**
	 * Deletes by URI: the matcher code 41 applies the caller's selection to the whole table, and
	 * code 42 limits the delete to one localId. Any other URI throws IllegalArgumentException.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		// The codes are compared against the provider's shared uriMatcher, so they must match the
		// values it registers for these URIs.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 41:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case 42:
			// The second path segment is taken as the localId. For a URI ending in 7 with
			// selection "name=?" and args ["A"], the SQL becomes "localId = ? AND (name=?)" with
			// args ["7", "A"].
			String id = uri.getPathSegments().get(1);
			count = db.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = ?"
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""),
					prependArg(id, selectionArgs));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers registered on the requested URI are notified even when count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Mirrors delete: the matcher code 41 updates rows matching the caller's selection, code 42
	 * adds a localId condition taken from the URI, and any other URI throws
	 * IllegalArgumentException.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 41:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		// The caller's selection is wrapped in parentheses so an OR inside it cannot escape the
		// localId condition.
		case 42:
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = ?"
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""),
					prependArg(uri.getPathSegments().get(1), selectionArgs));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Builds the query with SQLiteQueryBuilder so the localId restriction for single-row URIs is
	 * added alongside whatever selection the caller passes.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		// For the matcher code 41 only a projection map is set; code 42 adds a where clause on
		// localId. Any other URI throws IllegalArgumentException.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 41:
			qb.setProjectionMap(COMMONROOM_CONTAINER_PROJECTION_MAP);
			break;
		case 42:
			// appendWhereEscapeString quotes the path segment, giving localId='7' for a URI ending
			// in 7; the builder joins this to the caller's selection with AND.
			qb.appendWhere(COL_LOCAL_ID + "=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// No GROUP BY or HAVING is used; the sort order is passed through unchanged.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Registering the URI lets cursor users see the notifyChange calls made by insert, update
		// and delete.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	/**
	 * Returns a new array with arg placed ahead of the existing arguments, matching the localId
	 * placeholder that comes first in the built selection; a null args gives a one-element array.
	 */
	private static String[] prependArg(String arg, String[] args) {
		if (args == null) {
			return new String[] { arg };
		}
		// The copy shifts every existing argument up by one: "7" with ["A", "B"] gives ["7", "A",
		// "B"].
		String[] result = new String[args.length + 1];
		result[0] = arg;
		System.arraycopy(args, 0, result, 1, args.length);
		return result;
	}

}
