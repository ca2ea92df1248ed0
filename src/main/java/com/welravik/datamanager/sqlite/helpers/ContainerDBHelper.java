/*
 * Stores container records in one SQLite table and reaches them from two sides. On one side it is
 * the table handler that the content provider calls with an open database. On the other it is a
 * helper the app calls to write or read containers through the ContentResolver. The write methods
 * flatten a ContainerDto_ into ContentValues and send them through the resolver, which routes back
 * to insert, update or delete here. The read methods query the same URI, map each cursor row back
 * to a ContainerDto_, and report through an IAdxDataManagerCallback, several of them also asking
 * the document helpers for each container's documents. One shared instance, keeping the first
 * Context it was given, serves every caller.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;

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
import com.lansatra.welravik.datamanager.IContainerHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.ContainerDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the caller-facing IContainerHelper and the provider-facing IAdxDBHelper, so one
 * object sits at both ends of a resolver call: a helper method calls the resolver, and the
 * provider hands the request back to insert, update, delete or query below.
 */
public class ContainerDBHelper implements IContainerHelper,
		IAdxDBHelper {

	private static final String TABLE_NAME = AdxSqliteConstants.TableName.CONTAINER
			.toString();
	/**
	 * Applied by query only for the whole-table URI, where SQLiteQueryBuilder uses it to map
	 * requested column names; the single-row URI skips it.
	 */
	private static HashMap<String, String> CONTAINER_PROJECTION_MAP;
	/**
	 * Set once by the private constructor and used by every helper-side method except
	 * removeAllDocuments, which takes its own Context; the provider-side methods also use the
	 * Context passed to them rather than this one.
	 */
	Context context = null;
	private static ContainerDBHelper containerDBHelper = null;
	/**
	 * localId is the autoincrement key that the provider's single-row URIs address, while id is
	 * the key that updateContainer, deleteContainer and the lookups by id match on; id is not
	 * declared unique, so several rows can share one value.
	 */
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_DEFAULT_FOLDER = "defaultFolder";
	public static final String COL_IS_NOMINEE_CONTAINER = "isNomineeContainer";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_CONTAINER_TYPE = "containerType";
	public static final String COL_PHYSICAL_LOCATION = "physicalLocation";
	/**
	 * Boolean columns such as this one are declared INTEGER; a Boolean put into ContentValues is
	 * stored by SQLite as 1 or 0, and the readers below map it back with == 1, so any other stored
	 * value reads as false.
	 */
	public static final String COL_SECURE = "secure";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_FOLDER_COLOR = "containerColor";
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_EDITABLE = "editable";
	public static final String COL_PREVIEW_ENABLED = "previewEnabled";
	public static final String COL_SELECTED = "selected";
	public static final String COL_UNCATEGORIZED_FILE = "uncategorizedFile";
	public static final String COL_USER_EDITABLE = "userEditable";
	public static final String COL_SYNC_STATUS = "sync_status";
	/**
	 * Written only when the container carries at least one document wrapper, and read back with
	 * getLong by the row mappers.
	 */
	public static final String COL_DOCUMENT_COUNT = "document_count";


	/**
	 * Schema text only; nothing in this class runs it. A new column therefore needs an entry here
	 * plus matching put calls in insertContainer and updateContainer and get calls in each row
	 * mapper.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (" + COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ID + " INTEGER, " + COL_NAME + " TEXT, " + COL_DESCRIPTION
			+ " TEXT, " + COL_DEFAULT_FOLDER + " INTEGER, " + COL_IS_NOMINEE_CONTAINER + " INTEGER, " + COL_SECURITY_LEVEL
			+ " TEXT, " + COL_CONTAINER_TYPE + " TEXT, " + COL_PHYSICAL_LOCATION + " TEXT, " + COL_SECURE + " INTEGER, "
			+ COL_DOCUMENT_COUNT + " INTEGER, " + COL_USER_NAME + " TEXT, " + COL_FOLDER_COLOR + " TEXT, "  + COL_CAN_READ + " INTEGER, "
				+ COL_CAN_WRITE + " INTEGER, " + COL_CAN_UPLOAD + " INTEGER, " + COL_EDITABLE + " INTEGER, "
				+ COL_PREVIEW_ENABLED + " INTEGER, " + COL_SELECTED + " INTEGER, " + COL_UNCATEGORIZED_FILE
				+ " INTEGER, " + COL_USER_EDITABLE + " INTEGER, " + COL_SYNC_STATUS + " TEXT);";


	private ContainerDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot create two instances; the Context
	 * argument is used only on the first call, and later calls get the existing instance whatever
	 * Context they pass.
	 */
	public synchronized static ContainerDBHelper getInstance(
			Context context) {
		if (containerDBHelper == null) {
			containerDBHelper = new ContainerDBHelper(context);
		}
		return containerDBHelper;
	}

	/**
	 * Matches containers by name and reports each match as a search result, so containers can sit
	 * in the same result list as documents.
	 */
	public void search(String searchString, IAdxDataManagerCallback callBack) {
		Log.d("MTK", "METHOD START : search()");
		AdxDataError err = null;
		// The term is wrapped in wildcards on both sides, so "rep" becomes "%rep%" and matches
		// both "Reports" and "my report", since SQLite's LIKE ignores case for ASCII letters; a %
		// or _ typed by the user also acts as a wildcard. The term goes in as a bound argument,
		// not as SQL text.
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				COL_NAME + " like ?", new String[] { "%" + searchString + "%" }, null);
		// A null cursor from the resolver is reported as a general database error, and the method
		// returns without calling onSuccess.
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}

		// Zero matches go to onError with the no-content code, not to onSuccess with an empty
		// list, so callers must treat that error as "nothing found".
		if (c.moveToFirst()) {
			List<SearchResultDocumants_> searchResults = new ArrayList<SearchResultDocumants_>();
			do
			{
				SearchResultDocumants_ docs = new SearchResultDocumants_();
				docs.setFileName(c.getString(c.getColumnIndex(COL_NAME)));
				// The uid is the text "folder_" followed by the container's id, so id 42 gives
				// "folder_42".
				docs.setPhysicalDocumentUid("folder_" + c.getString(c.getColumnIndex(COL_ID)));
				// Every container result gets the same fixed score of 1, the entity type "folder"
				// and a favourite flag of false; only name, uid and the four permission flags come
				// from the row.
				docs.setScore(1L);
				docs.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
				docs.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
				docs.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				docs.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
				docs.setEntityType("folder");
				docs.setIsFavourite(false);

				searchResults.add(docs);
			}while (c.moveToNext());

			// The cursor is closed before the callback runs, and the else branch closes it too, so
			// each path that got a cursor releases it exactly once.
			c.close();

			callBack.onSuccess(searchResults);


		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}

	}

	/**
	 * Returns the localId of the new row, which the provider assigns, not the container's own id.
	 */
	public long insertContainer(ContainerDto_ containerDto) {

		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues newValues = new ContentValues();
		newValues.put(COL_ID, containerDto.getId());
		newValues.put(COL_NAME, containerDto.getName());
		newValues.put(COL_DESCRIPTION, containerDto.getDescription());
		// Booleans are put as Boolean values, which SQLite stores as 1 or 0 in the INTEGER
		// columns.
		newValues.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
		newValues.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
		newValues.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
		newValues.put(COL_PHYSICAL_LOCATION,
				containerDto.getPhysicalLocation());
		newValues.put(COL_SECURE, containerDto.isSecure());
		newValues.put(COL_FOLDER_COLOR, containerDto.getContainerColor());
		newValues.put(COL_USER_NAME, containerDto.getUserName());
		newValues.put(COL_CAN_READ, containerDto.isCanRead());
		newValues.put(COL_IS_NOMINEE_CONTAINER, containerDto.isNomineeContainer());
		newValues.put(COL_CAN_WRITE, containerDto.isCanWrite());
		newValues.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
		newValues.put(COL_EDITABLE, containerDto.isEditable());
		newValues.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
		newValues.put(COL_SELECTED, containerDto.isSelected());
		newValues.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
		newValues.put(COL_USER_EDITABLE, containerDto.isUserEditable());
		// The count is the size of the first wrapper's list only. With wrappers holding [a, b, c]
		// and [d] the stored count is 3. When the wrapper list is null or empty the column is not
		// put, so the new row keeps NULL there.
		if(containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
			newValues.put(COL_DOCUMENT_COUNT, containerDto.getDocumentDtos().get(0).getDocumentDtos().size());
		}

		Uri uri;
		// The resolver sends this to the provider, which calls insert below; when the row cannot
		// be added, insert throws SQLException and this method never reaches parseId.
		uri = context.getContentResolver().insert(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, newValues);
		// parseId reads the last path segment of the returned URI as a long, so a URI ending in /5
		// yields 5.
		return ContentUris.parseId(uri);
	}

	/**
	 * Overwrites every stored column of the matching rows with the values in the DTO and returns
	 * how many rows changed, 0 when no row has this id.
	 */
	public int updateContainer(ContainerDto_ containerDto) {

		Log.d("MTK", "METHOD START : insertContainer()");
		ContentValues newValues = new ContentValues();
		newValues.put(COL_ID, containerDto.getId());
		newValues.put(COL_NAME, containerDto.getName());
		newValues.put(COL_DESCRIPTION, containerDto.getDescription());
		newValues.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
		newValues.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
		newValues.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
		newValues.put(COL_FOLDER_COLOR, containerDto.getContainerColor());
		newValues.put(COL_PHYSICAL_LOCATION,
				containerDto.getPhysicalLocation());
		newValues.put(COL_SECURE, containerDto.isSecure());
		newValues.put(COL_USER_NAME, containerDto.getUserName());
		newValues.put(COL_CAN_READ, containerDto.isCanRead());
		newValues.put(COL_IS_NOMINEE_CONTAINER, containerDto.isNomineeContainer());
		newValues.put(COL_CAN_WRITE, containerDto.isCanWrite());
		newValues.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
		newValues.put(COL_EDITABLE, containerDto.isEditable());
		newValues.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
		newValues.put(COL_SELECTED, containerDto.isSelected());
		newValues.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
		newValues.put(COL_USER_EDITABLE, containerDto.isUserEditable());
		// As in insert, the count comes from the first wrapper only; with no wrappers the stored
		// count is left as it is.
		if(containerDto.getDocumentDtos() != null && containerDto.getDocumentDtos().size() > 0) {
			newValues.put(COL_DOCUMENT_COUNT, containerDto.getDocumentDtos().get(0).getDocumentDtos().size());
		}


		// Rows are matched on id, the container's own key, not on localId, so every row sharing
		// that id is rewritten with the same values.
		String where = COL_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(containerDto
				.getId()) };

		int count = context.getContentResolver().update(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, newValues,
				where, selectionArgs);

		return count;
	}

	/**
	 * Deletes every row whose id equals the DTO's id and returns the number removed, 0 when none
	 * matched.
	 */
	public int deleteContainer(ContainerDto_ containerDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		String where = COL_ID + "=?";
		String[] selectionArgs = new String[] { String.valueOf(containerDto
				.getId()) };

		int count = context.getContentResolver().delete(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, where,
				selectionArgs);
		return count;

	}

	/**
	 * A null selection deletes every row in the container table. The resolver comes from the
	 * Context passed in rather than the stored one, and the return value is the number of rows
	 * removed.
	 */
	public int removeAllDocuments(Context context2) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		int count = context2.getContentResolver().delete(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null, null);
		return count;
	}
	
	/**
	 * Loads the containers whose userName column equals the given name and attaches to each one
	 * the documents that DocumentDBHelper returns for it, keeping only those with a commonRoomId
	 * of 0 or less.
	 */
	public void getNomContainerByUserName(String userName,
			IAdxDataManagerCallback callBack) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");
		AdxDataError err = null;
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				COL_USER_NAME + "=?", new String[] { String.valueOf(userName) }, null);
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}
		if (c.moveToFirst()) {

			List<ContainerDto_> containerEntities = new ArrayList<ContainerDto_>();

			do {
				// Declared final because the anonymous callback below captures it and writes the
				// document list into it.
				final ContainerDto_ containerEntity = new ContainerDto_();
			containerEntity.setId(c.getInt(c.getColumnIndex(COL_ID)));
			containerEntity.setName(c.getString(c.getColumnIndex(COL_NAME)));
			containerEntity.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
			containerEntity.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
			containerEntity.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
			containerEntity.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
			containerEntity.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
			containerEntity.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
			containerEntity.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
			containerEntity.setContainerColor(c.getString(c.getColumnIndex(COL_FOLDER_COLOR)));
			containerEntity.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
			containerEntity.setNomineeContainer(c.getInt(c.getColumnIndex(COL_IS_NOMINEE_CONTAINER)) == 1);
			containerEntity.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
			containerEntity.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
			containerEntity.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
			containerEntity.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
			containerEntity.setDocumentCount(c.getLong(c.getColumnIndex(COL_DOCUMENT_COUNT)));
			containerEntity.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
			containerEntity.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
			containerEntity.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);



			// DocumentDBHelper reports the documents of this container through the callback;
			// either branch gives the container a list holding exactly one wrapper, so later code
			// can read get(0) whether the lookup succeeded or failed.
			DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerEntity.getId().intValue(), new IAdxDataManagerCallback() {
				@Override
				public void onSuccess(Object responseObj) {
					List<DocumentDto> documentDtoList = (List<DocumentDto>) responseObj;
					List<DocumentDto> robovaultList = new ArrayList<>();
					for(DocumentDto documentDto: documentDtoList)
					{
						// Only documents whose commonRoomId is 0 or below are kept; for documents
						// with ids 0, 5 and -1, the first and last stay and the one with 5 is
						// dropped.
						if(documentDto.getCommonRoomId() <= 0)
						{
							robovaultList.add(documentDto);
						}
					}

					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					documentDtosWrapper2.setDocumentDtos(robovaultList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerEntity.setDocumentDtos(documentDtosWrapper2List);
				}

				@Override
				public void onError(AdxDataError error) {
					// On a lookup error the container still gets one wrapper, holding an empty
					// list, rather than a null list.
					List<DocumentDto> documentDtoList = new ArrayList<>();
					List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
					DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
					documentDtosWrapper2.setDocumentDtos(documentDtoList);
					documentDtosWrapper2List.add(documentDtosWrapper2);
					containerEntity.setDocumentDtos(documentDtosWrapper2List);
				}
			});

				containerEntities.add(containerEntity);
			} while (c.moveToNext());
			c.close();

			// The result is a list holding a single ContainerDto whose inner list holds every
			// mapped container, in cursor order.
			ContainerDto containerDto = new ContainerDto();
			containerDto.setContainerDtos(containerEntities);
			List<ContainerDto> containerDtoList = new ArrayList<>();
			containerDtoList.add(containerDto);
			callBack.onSuccess(containerDtoList);

		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}
	}

	/**
	 * Reads every row of the container table, with no selection, and attaches two document
	 * wrappers to each container: one from DocumentDBHelper and one from DirtyDocumentDBHelper.
	 */
	public void getContainerByUserName(String userName,
			IAdxDataManagerCallback callBack) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");
		AdxDataError err = null;
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				null, null, null);
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}
		if (c.moveToFirst()) {

			List<ContainerDto_> containerEntities = new ArrayList<ContainerDto_>();

			do {
				final ContainerDto_ containerEntity = new ContainerDto_();
			containerEntity.setId(c.getInt(c.getColumnIndex(COL_ID)));
			containerEntity.setName(c.getString(c.getColumnIndex(COL_NAME)));
			containerEntity.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
			containerEntity.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
			containerEntity.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
			containerEntity.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
			containerEntity.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
			containerEntity.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
			containerEntity.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
			containerEntity.setNomineeContainer(c.getInt(c.getColumnIndex(COL_IS_NOMINEE_CONTAINER)) == 1);
			containerEntity.setContainerColor(c.getString(c.getColumnIndex(COL_FOLDER_COLOR)));
			containerEntity.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
			containerEntity.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
			containerEntity.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
			containerEntity.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
			containerEntity.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
			containerEntity.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
			containerEntity.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
			containerEntity.setDocumentCount(c.getLong(c.getColumnIndex(COL_DOCUMENT_COUNT)));
			containerEntity.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);

				// Both callbacks below append to this one list, and the same list object is handed
				// to the container at the setDocumentDtos call, so wrappers added by either
				// callback appear in the container whether they arrive before or after that call.
				// If each helper calls back before it returns, the DocumentDBHelper wrapper comes
				// first and the DirtyDocumentDBHelper wrapper second.
				final  List<DocumentDtosWrapper2> documentDtosWrappers = new ArrayList<>();

				DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerEntity.getId().intValue(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object responseObj) {
						List<DocumentDto> documentDtoList = (List<DocumentDto>) responseObj;

						List<DocumentDto> tempDocumentDtoList = new ArrayList<>();
						for(DocumentDto doc : documentDtoList)
						{
							// Besides the commonRoomId filter, a document is skipped when an equal
							// one is already in the list; equality is whatever DocumentDto.equals
							// defines, and each check scans the list built so far.
							if(doc.getCommonRoomId() <= 0 && !tempDocumentDtoList.contains(doc))
							{
								tempDocumentDtoList.add(doc);
							}
						}
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(tempDocumentDtoList);
						documentDtosWrappers.add(documentDtosWrapper2);

					}

					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtoList = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrappers.add(documentDtosWrapper2);

					}
				});

				// The same filtering is applied to the documents from DirtyDocumentDBHelper,
				// producing the second wrapper for this container.
				DirtyDocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerEntity.getId().intValue(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object responseObj) {
						List<DocumentDto> documentDtoList = (List<DocumentDto>) responseObj;

						List<DocumentDto> tempDocumentDtoList = new ArrayList<>();
						for(DocumentDto doc : documentDtoList)
						{
							if(doc.getCommonRoomId() <= 0 && !tempDocumentDtoList.contains(doc))
							{
								tempDocumentDtoList.add(doc);
							}
						}
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(tempDocumentDtoList);
						documentDtosWrappers.add(documentDtosWrapper2);

					}

					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtoList = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrappers.add(documentDtosWrapper2);

					}
				});

				containerEntity.setDocumentDtos(documentDtosWrappers);

				containerEntities.add(containerEntity);
			} while (c.moveToNext());
			c.close();

			ContainerDto containerDto = new ContainerDto();
			containerDto.setContainerDtos(containerEntities);
			List<ContainerDto> containerDtoList = new ArrayList<>();
			containerDtoList.add(containerDto);
			callBack.onSuccess(containerDtoList);

		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}
	}

	/**
	 * Reads every row like getContainerByUserName but makes no document lookups, so each container
	 * comes back with an empty wrapper list.
	 */
	public void getContainersByUserName(String userName,
							   IAdxDataManagerCallback callBack) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");
		AdxDataError err = null;
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				null, null, null);
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}
		if (c.moveToFirst()) {

			ContainerDto_ containerEntity = null;
			List<ContainerDto_> containerEntities = new ArrayList<ContainerDto_>();

			do {
				containerEntity = new ContainerDto_();
				containerEntity.setId(c.getInt(c.getColumnIndex(COL_ID)));
				containerEntity.setName(c.getString(c.getColumnIndex(COL_NAME)));
				containerEntity.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				containerEntity.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
				containerEntity.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
				containerEntity.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
				containerEntity.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
				containerEntity.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
				containerEntity.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				containerEntity.setContainerColor(c.getString(c.getColumnIndex(COL_FOLDER_COLOR)));
				containerEntity.setNomineeContainer(c.getInt(c.getColumnIndex(COL_IS_NOMINEE_CONTAINER)) == 1);
				containerEntity.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
				containerEntity.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
				containerEntity.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				containerEntity.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
				containerEntity.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
				containerEntity.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
				containerEntity.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
				// Read with getLong; for rows where the count column was never written, the value
				// comes from a NULL column.
				containerEntity.setDocumentCount(c.getLong(c.getColumnIndex(COL_DOCUMENT_COUNT)));
				containerEntity.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);

				// The list is empty, so unlike the other readers there is no wrapper at index 0
				// for callers to read.
				containerEntity.setDocumentDtos(new ArrayList<>());

				containerEntities.add(containerEntity);
			} while (c.moveToNext());
			c.close();

			ContainerDto containerDto = new ContainerDto();
			containerDto.setContainerDtos(containerEntities);
			List<ContainerDto> containerDtoList = new ArrayList<>();
			containerDtoList.add(containerDto);
			callBack.onSuccess(containerDtoList);

		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}
	}

	/**
	 * Loads the rows whose id matches and attaches to each one every document DocumentDBHelper
	 * returns for it, with no commonRoomId filtering.
	 */
	public void getContainerById(Long containerId,
			IAdxDataManagerCallback callBack) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");
		AdxDataError err = null;
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				COL_ID + "='" + containerId + "'", null, null);
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}
		if (c.moveToFirst()) {

			List<ContainerDto_> containerEntities = new ArrayList<ContainerDto_>();

			do {
				final ContainerDto_ containerEntity = new ContainerDto_();
				containerEntity.setId(c.getInt(c.getColumnIndex(COL_ID)));
				containerEntity.setName(c.getString(c.getColumnIndex(COL_NAME)));
				containerEntity.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				containerEntity.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
				containerEntity.setContainerColor(c.getString(c.getColumnIndex(COL_FOLDER_COLOR)));
				containerEntity.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
				containerEntity.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
				containerEntity.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
				containerEntity.setNomineeContainer(c.getInt(c.getColumnIndex(COL_IS_NOMINEE_CONTAINER)) == 1);
				containerEntity.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
				containerEntity.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				containerEntity.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
				containerEntity.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
				containerEntity.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				containerEntity.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
				containerEntity.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
				containerEntity.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
				containerEntity.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
				containerEntity.setDocumentCount(c.getLong(c.getColumnIndex(COL_DOCUMENT_COUNT)));
				containerEntity.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);

				// Unlike getNomContainerByUserName, the full document list is wrapped as it
				// arrives, without dropping documents whose commonRoomId is above 0.
				DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerEntity.getId().intValue(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object responseObj) {
						List<DocumentDto> documentDtoList = (List<DocumentDto>) responseObj;
						List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrapper2List.add(documentDtosWrapper2);
						containerEntity.setDocumentDtos(documentDtosWrapper2List);
					}

					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtoList = new ArrayList<>();
						List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrapper2List.add(documentDtosWrapper2);
						containerEntity.setDocumentDtos(documentDtosWrapper2List);
					}
				});

				containerEntities.add(containerEntity);
			} while (c.moveToNext());
			c.close();

			ContainerDto containerDto = new ContainerDto();
			containerDto.setContainerDtos(containerEntities);
			List<ContainerDto> containerDtoList = new ArrayList<>();
			containerDtoList.add(containerDto);
			callBack.onSuccess(containerDtoList);

		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}
	}

	/**
	 * Same lookup as getContainerById, but onSuccess receives the ContainerDto_ itself rather than
	 * a list. A single object is created before the loop and filled from each row in turn, so when
	 * several rows share the id, the values from the last row remain.
	 */
	public void getSingleContainerById(Long containerId,
						 IAdxDataManagerCallback callBack) {

		Log.d("MTK", "METHOD START : getContainerByUserName()");
		AdxDataError err = null;
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null,
				COL_ID + "='" + containerId + "'", null, null);
		if (c == null) {
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			err.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callBack.onError(err);
			return;
		}
		if (c.moveToFirst()) {

			final ContainerDto_ containerEntity = new ContainerDto_();
			List<ContainerDto_> containerEntities = new ArrayList<ContainerDto_>();

			do {
				containerEntity.setId(c.getInt(c.getColumnIndex(COL_ID)));
				containerEntity.setName(c.getString(c.getColumnIndex(COL_NAME)));
				containerEntity.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				containerEntity.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
				containerEntity.setContainerColor(c.getString(c.getColumnIndex(COL_FOLDER_COLOR)));
				containerEntity.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
				containerEntity.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
				containerEntity.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
				containerEntity.setNomineeContainer(c.getInt(c.getColumnIndex(COL_IS_NOMINEE_CONTAINER)) == 1);
				containerEntity.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
				containerEntity.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				containerEntity.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
				containerEntity.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
				containerEntity.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
				containerEntity.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
				containerEntity.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
				containerEntity.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
				containerEntity.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
				containerEntity.setDocumentCount(c.getLong(c.getColumnIndex(COL_DOCUMENT_COUNT)));
				containerEntity.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);

				// The callback writes into the shared containerEntity, which is why it is declared
				// final outside the loop.
				DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerEntity.getId().intValue(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object responseObj) {
						List<DocumentDto> documentDtoList = (List<DocumentDto>) responseObj;
						List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrapper2List.add(documentDtosWrapper2);
						containerEntity.setDocumentDtos(documentDtosWrapper2List);
					}

					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtoList = new ArrayList<>();
						List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<>();
						DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
						documentDtosWrapper2.setDocumentDtos(documentDtoList);
						documentDtosWrapper2List.add(documentDtosWrapper2);
						containerEntity.setDocumentDtos(documentDtosWrapper2List);
					}
				});

				containerEntities.add(containerEntity);
			} while (c.moveToNext());
			c.close();

			ContainerDto containerDto = new ContainerDto();
			containerDto.setContainerDtos(containerEntities);
			List<ContainerDto> containerDtoList = new ArrayList<>();
			containerDtoList.add(containerDto);
			callBack.onSuccess(containerEntity);

		} else {
			c.close();
			err = new AdxDataError();
			err.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			err.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callBack.onError(err);
		}
	}

	/**
	 * Called by the provider with an open database. The empty nullColumnHack is passed through to
	 * SQLiteDatabase.insert, which returns -1 when the row cannot be added.
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {
		long rowID = db.insert(TABLE_NAME, "", values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.CONTAINER_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		// The SQLException propagates through the resolver to the caller, as in insertContainer.
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Deletes by URI: the table URI passes the selection through as given, and the single-row URI
	 * limits it further to one localId. Any other URI throws IllegalArgumentException.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {

		int count = 0;
		String rowId = "";
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_CONTAINER:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
			
		case AdxSqliteConstants.QUERY_CODE_CONTAINER_ID:
			// Path segment 1 is the localId. For a URI whose segments are container and 7 with
			// selection "name=?", the final clause is "localId = 7 AND (name=?)"; with an empty
			// selection it is just "localId = 7". The parentheses keep an OR inside the caller's
			// selection from escaping the localId limit.
			rowId = uri.getPathSegments().get(1);
			count = db.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = "
							+ rowId
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of the URI are notified after every delete that reaches this point, even when
		// no row was removed.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Routes updates the same way as delete: the table URI applies the caller's selection alone,
	 * and the single-row URI ANDs it with the localId from path segment 1. Any other URI throws.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		case AdxSqliteConstants.QUERY_CODE_CONTAINER:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_CONTAINER_ID:
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = "
							+ uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// As with delete, observers are notified whether or not any row changed.
		context.getContentResolver().notifyChange(uri, null);
		return count;

	}

	/**
	 * Builds the cursor the resolver returns to the helper methods above; the table URI applies
	 * the projection map, and the single-row URI restricts the query to one localId.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_CONTAINER:
			qb.setProjectionMap(CONTAINER_PROJECTION_MAP);
			break;

		case AdxSqliteConstants.QUERY_CODE_CONTAINER_ID:
			// SQLiteQueryBuilder joins this condition with the caller's selection using AND, so a
			// single-row query cannot return other rows.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Registering the URI lets this cursor's observers hear the notifyChange calls made by
		// insert, update and delete.
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}

}
