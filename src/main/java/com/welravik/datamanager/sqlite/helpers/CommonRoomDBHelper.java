/*
 * Stores share rooms in one SQLite table and turns its rows back into CommonRoomDto lists. The
 * public insert, update, delete and get methods go through the content resolver at
 * SHARE_ROOM_CONTENT_URI. The four overridden IAdxDBHelper methods at the bottom run the SQL on a
 * supplied database for URIs that AdxSqliteContentProvider.uriMatcher matches, and each one
 * notifies observers of the URI. Inserting a room also writes its documents, lists and members
 * through the CR document, list and member helpers, and getAllShareRoom reads those three back
 * into each DTO. One shared instance comes from getInstance.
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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.lansatra.touchdox.dto.CommonRoomUserDto;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.ListDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CommonRoomDBHelper implements IAdxDBHelper {
	
	private static final String TAG = "MTK";
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.SHARE_ROOM.toString();
	private static HashMap<String, String> COMMONROOM_CONTAINER_PROJECTION_MAP;
	/**
	 * Holds the single instance that getInstance creates on its first call.
	 */
	private static CommonRoomDBHelper commonRoomDBHelper = null;
	
	Context context;
	
	
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_ACTIVE = "secure";
	public static final String COL_START_DATE = "startDate";
	public static final String COL_END_DATE = "endDate";
	public static final String COL_MODIFIED_DATE = "containerType";
	public static final String COL_SYNC_STATUS = "sync_status";
	
	
	private CommonRoomDBHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so that two threads cannot each create an instance. The context from the first
	 * call is kept from then on, and the argument of every later call is ignored.
	 */
	public static synchronized CommonRoomDBHelper getInstance(Context context) {
		if (commonRoomDBHelper == null) {
			commonRoomDBHelper = new CommonRoomDBHelper(context);
		}

		return commonRoomDBHelper;
	}
	
	//create table query
	public static final String CREATE_TABLE 
		= " CREATE TABLE "+TABLE_NAME+" ("
	+COL_LOCAL_ID+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
	+ COL_ID + " INTEGER, "
	+ COL_NAME + " TEXT, "
	+ COL_DESCRIPTION+ " TEXT, "
	+ COL_START_DATE+ " TEXT, "
	+ COL_END_DATE+ " TEXT, "
	+ COL_MODIFIED_DATE+ " TEXT, "
	+ COL_ACTIVE+ " INTEGER, "
	+ COL_USER_NAME+ " TEXT, "
	+ COL_SYNC_STATUS + " TEXT);";

	public static final String COL_PREVIEW_ENABLED = "previewEnabled";

	public static final String COL_UNCATEGORIZED_FILE = "uncategorizedFile";

	public static final String COL_EDITABLE = "editable";

	public static final String COL_SELECTED = "selected";

	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_USER_EDITABLE = "userEditable";

	public static final String COL_COMMON_ROOM_ID = "commonRoomId";
	
	/**
	 *This method is to insert Share Room into database
	 * @param commonRoomDto
	 */

	public long insertCRContainer(CommonRoomDto commonRoomDto) 
	{
		Log.d(TAG, "METHOD START : insertContainer()");
		// The modified-date column is not set here, so a newly inserted row holds null there until
		// updateCRContainer writes it.
		ContentValues containerValues=new ContentValues();
		containerValues.put(COL_ID, commonRoomDto.getId());
		containerValues.put(COL_NAME, commonRoomDto.getName());
		containerValues.put(COL_DESCRIPTION, commonRoomDto.getDescription());
		containerValues.put(COL_USER_NAME, commonRoomDto.getUserName());
		// SQLite stores the boolean as 1 or 0, and the readers turn it back into true only when
		// the stored value is 1.
		containerValues.put(COL_ACTIVE, commonRoomDto.isActive());
		// Date.toString() writes text such as "Mon Jan 05 14:30:00 GMT 2015", which fits the "EEE
		// MMM dd HH:mm:ss zzz yyyy" pattern the readers parse. Both dates must be non-null because
		// toString is called on them.
		containerValues.put(COL_START_DATE, commonRoomDto.getStartDate().toString());
		containerValues.put(COL_END_DATE, commonRoomDto.getEndDate().toString());
		
		
		// Child rows are written before the room row, and each is tagged with the DTO's id rather
		// than the local auto-increment id. The collections must be non-null; an empty one writes
		// nothing.
		if(commonRoomDto.getDocumentDtos().size()>0)
		{
			
			for (DocumentDto documentDto : commonRoomDto.getDocumentDtos()) {
				documentDto.setCommonRoomId(commonRoomDto.getId());
				CRDocumentDBHelper.getInstance(context).insertDocument(documentDto);
			}
			
		}
		
		if(commonRoomDto.getClipDtos().size()>0)
		{
			
			for (ListDto listDto : commonRoomDto.getClipDtos()) {
				CRListDBHelper.getInstance(context).insertList(listDto,commonRoomDto.getId());;
			}
			
		}
		
		if(commonRoomDto.getSharedUsers().size()>0)
		{
			
			for (CommonRoomUserDto commonRoomUserDto : commonRoomDto.getSharedUsers()) {
				commonRoomUserDto.setCommonRoomId(commonRoomDto.getId());
				CRMemberDBHelper.getInstance(context).insertCRContainer(commonRoomUserDto);
			}
			
		}
		
		
		
		// This helper's insert builds the returned URI by appending the new local id, and parseId
		// reads that last segment back as a long, so a URI ending in /12 returns 12.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI, containerValues);
		return ContentUris.parseId(uri);
	}
	/**
	 * This method is to update the Share Room
	 * @param commonRoomDto
	 */
	public int updateCRContainer(CommonRoomDto commonRoomDto) 
	{
		Log.d(TAG, "METHOD START : insertContainer()");
		
		ContentValues containerValues=new ContentValues();
		// Unlike insertCRContainer, this also writes the modified date, so getDateModified must be
		// non-null along with both other dates.
		containerValues.put(COL_ID, commonRoomDto.getId());
		containerValues.put(COL_NAME, commonRoomDto.getName());
		containerValues.put(COL_DESCRIPTION, commonRoomDto.getDescription());
		containerValues.put(COL_USER_NAME, commonRoomDto.getUserName());
		containerValues.put(COL_ACTIVE, commonRoomDto.isActive());
		containerValues.put(COL_START_DATE, commonRoomDto.getStartDate().toString());
		containerValues.put(COL_END_DATE, commonRoomDto.getEndDate().toString());
		containerValues.put(COL_MODIFIED_DATE,commonRoomDto.getDateModified().toString());
		
		
		
		
		// Rows are matched on the id column, not localId, so every row with that id is rewritten.
		// The returned count is 0 when no row has that id.
		int count = context.getContentResolver().update(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI, containerValues,
				COL_ID + "=?", new String[] { String.valueOf(commonRoomDto.getId()) });
		return count;
	}
	
	/**
	 * This method is to delete all the Share Room from data base
	 */
	public int removeAllShareRoom(Context context) {
		
		Log.d(TAG, "METHOD START : removeAllDocuments()");
		// A null selection deletes every row in the table. This uses the context passed in rather
		// than the stored one.
		int rowDeleted = context.getContentResolver().delete(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI,
				null,null);

		return rowDeleted;
	}
	
	/**
	 * This method is to delete Share Room from data base by Id
	 */
	public int deleteContainer(CommonRoomDto commonRoomDto) {
		Log.d(TAG, "METHOD START : removeAllDocuments()");
		// Deletes by the DTO's id, so all rows sharing that id go, and 0 comes back if none match.
		int rowDeleted = context.getContentResolver().delete(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI,
				COL_ID + "=?", new String[] { String.valueOf(commonRoomDto.getId()) });

		return rowDeleted;
	}
	
	/**
	 * This method is to get all the Share Rooms from data base
	 * @param callback
	 */
	
	public void getAllShareRoom(final IAdxDataManagerCallback callback) {
		Log.d(TAG, "METHOD START : getContainerByUserName()");
		// A null projection and selection return all columns of all rows.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI, null, null, null,
		        null);
	
	    // The resolver can return null instead of a cursor, and that case is reported as a
	    // database error with no rows read.
	    if( cursor == null ) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
	    } 
	    
	    // An empty table is reported through onError with the no-content code, not as onSuccess
	    // with an empty list.
	    if (cursor.moveToFirst()) {
	    	
	    	List<CommonRoomDto> containers = new ArrayList<CommonRoomDto>();
	    	do {
	    		// Declared final so the anonymous callbacks below can set fields on this row's
	    		// DTO.
	    		final CommonRoomDto containerDto = new CommonRoomDto();
	    		containerDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	    		containerDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
	    		containerDto.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
	    		containerDto.setActive(cursor.getInt(cursor.getColumnIndex(COL_ACTIVE)) == 1 ? true : false);
	    		containerDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
	    		String dateString = cursor.getString(cursor.getColumnIndex(COL_START_DATE));
				String updatedDate=cursor.getString(cursor.getColumnIndex(COL_END_DATE));
				cursor.getString(cursor.getColumnIndex(COL_MODIFIED_DATE));
				System.out.println("dateString::::::::::::"+dateString);
				// A new formatter is created per row, since SimpleDateFormat is not thread-safe;
				// the text has English day and month names.
				SimpleDateFormat dateFormat=new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
				// All three parses run before any setter does, so if either string fails to parse,
				// no date is set on the DTO. The stack trace is printed and the row is still added
				// to the result.
				try {
					Date created = dateFormat.parse(dateString);
					System.out.println("created::::::::::::"+created);
					Date currentdate = dateFormat.parse(updatedDate);
					System.out.println("currentdate::::::::::::"+currentdate);
					// modified date is taken from the end date column
					Date modified = dateFormat.parse(updatedDate);
					System.out.println("currentdate::::::::::::"+modified);
					containerDto.setStartDate(created);
					containerDto.setEndDate(currentdate);
					containerDto.setDateModified(modified);
				}catch (ParseException e) {
					e.printStackTrace();
				}
	    		
	    		//commonroom documents
	    		CRDocumentDBHelper.getInstance(context).getDocumentsByCommonRoomId(containerDto.getId(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object data) {
						List<DocumentDto> documentDtos = (List<DocumentDto>) data;
						containerDto.setDocumentDtos(documentDtos);
					}
					
					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
						containerDto.setDocumentDtos(documentDtos);
					}
				});
	    		
	    		//commonroom clips
	    		CRListDBHelper.getInstance(context).getAllUserListsWithById(containerDto.getId(),new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object data) {
						List<ListDto> clipDtos = (List<ListDto>) data;
						containerDto.setClipDtos(clipDtos);
					}
					
					@Override
					public void onError(AdxDataError error) {
					}
				});
	    		
	    		//commonroom members
	    		CRMemberDBHelper.getInstance(context).getContainerById(containerDto.getId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object data) {
						List<CommonRoomUserDto> memberDtos = (List<CommonRoomUserDto>) data;
						containerDto.setSharedUsers(memberDtos);
					}
					
					@Override
					public void onError(AdxDataError error) {
					}
				});
	    		
	    		
	    		// The list keeps a reference to the same DTO, so whatever the callbacks set on it
	    		// is visible through the list.
	    		containers.add(containerDto);
	    	} while (cursor.moveToNext());
	    	
	    	// The cursor is closed before the callback runs, so the caller receives plain DTOs and
	    	// no open cursor.
	    	cursor.close();
	    	callback.onSuccess(containers);
	    	
	    } else {
	    	cursor.close();
	    	AdxDataError error = new AdxDataError();
	    	error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	    	error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
	    	callback.onError(error);
	    }
		
	}
	
	/**
	 * This method is to get the ShareRoom by Id
	 * @param id
	 * @param callback
	 */
	
	public void getContainerById(Long id, final IAdxDataManagerCallback callback) {
		Log.d(TAG, "METHOD START : getContainerByUserName()");
		// The id is put into the selection as a quoted literal. Because the column has INTEGER
		// affinity, SQLite converts '5' to 5 before it compares.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI, null, COL_ID + "='" + id + "'", null,
		        null);
		
		
		
		
	    if ( cursor == null ) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
	    } 
	    
	    if (cursor.moveToFirst()) 
	    {
	    	
	    	List<CommonRoomDto> containers = new ArrayList<CommonRoomDto>();
	    	do {
	    		final CommonRoomDto containerDto = new CommonRoomDto();
	    		containerDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
	    		containerDto.setName(cursor.getString(cursor.getColumnIndex(COL_NAME)));
	    		containerDto.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
	    		containerDto.setActive(cursor.getInt(cursor.getColumnIndex(COL_ACTIVE)) == 1 ? true : false);
	    		containerDto.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
	    		String dateString = cursor.getString(cursor.getColumnIndex(COL_START_DATE));
				String updatedDate=cursor.getString(cursor.getColumnIndex(COL_END_DATE));
				cursor.getString(cursor.getColumnIndex(COL_MODIFIED_DATE));
				System.out.println("dateString::::::::::::"+dateString);
				SimpleDateFormat dateFormat=new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
				try {
					Date created = dateFormat.parse(dateString);
					System.out.println("created::::::::::::"+created);
					Date currentdate = dateFormat.parse(updatedDate);
					System.out.println("currentdate::::::::::::"+currentdate);
					// modified date is taken from the end date column
					Date modified = dateFormat.parse(updatedDate);
					System.out.println("currentdate::::::::::::"+modified);
					containerDto.setStartDate(created);
					containerDto.setEndDate(currentdate);
					containerDto.setDateModified(modified);
				}catch (ParseException e) {
					e.printStackTrace();
				}
	    		
	    		List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
	    		// Only documents are attached here, and they come from DocumentDBHelper by
	    		// container id. Clips and members are not loaded, unlike in getAllShareRoom.
	    		DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerDto.getId(), new IAdxDataManagerCallback() {
					@Override
					public void onSuccess(Object data) {
						List<DocumentDto> documentDtos = (List<DocumentDto>) data;
						containerDto.setDocumentDtos(documentDtos);
					}
					
					@Override
					public void onError(AdxDataError error) {
						List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
						containerDto.setDocumentDtos(documentDtos);
					}
				});
	    		
	    		containers.add(containerDto);
	    	} while (cursor.moveToNext());
	    	
	    	cursor.close();
	    	// The result is a list even when at most one row is expected, because several rows can
	    	// share the same id.
	    	callback.onSuccess(containers);
	    	
	    } else {
	    	cursor.close();
	    	AdxDataError error = new AdxDataError();
	    	error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	    	error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
	    	callback.onError(error);
	    }
	}
	
    
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		
		int deletedItems = 0;
		
		// Only the two share-room URI codes are handled. Any other URI throws before the database
		// is touched.
		switch(AdxSqliteContentProvider.uriMatcher.match(uri))
		{
			case 97: // share room table
				deletedItems = db.delete(TABLE_NAME,selection,selectionArgs);
				break;
			case 98: // single share room by local id
				// For a URI whose path segments are [table, 7], this yields "7", and the where
				// clause becomes "localId = 7 AND (selection)" when a selection is given.
				String localId = uri.getPathSegments().get(1);
				deletedItems = db.delete(TABLE_NAME,COL_LOCAL_ID+" = "+ localId +
						(!TextUtils.isEmpty( selection ) ? " AND (" + selection + ')' : ""),selectionArgs);
				break;
			default:
			    throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Runs after every successful match, even when no row was deleted, so observers of the URI
		// always get a change notification.
		context.getContentResolver().notifyChange(uri, null);
		return deletedItems;
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// db.insert returns -1 on failure, and the check below turns that into an exception rather
		// than a URI. The given uri is not matched here and is only used in the error message.
		long rowId = db.insert(TABLE_NAME, "", values);
		if (rowId > 0) {
		    // The notification and the returned URI both use the share-room base URI plus the new
		    // row id, whatever uri was passed in.
		    Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.SHARE_ROOM_CONTENT_URI, rowId);
		    context.getContentResolver().notifyChange(_uri, null);
		    return _uri;
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		
		int count = 0;
		
		switch(AdxSqliteContentProvider.uriMatcher.match(uri))
		{
			case 97: // share room table
				count = db.update(TABLE_NAME, values, selection, selectionArgs);
				break;
			case 98: // single share room by local id
				// The local id from the URI is ANDed with the caller's selection, and the
				// selectionArgs still bind only to the caller's placeholders.
				count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) +
						(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
				break;
			default:
			    throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		queryBuilder.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
	    case 97: // share room table
	    	// For the whole-table URI, the column names requested by the caller go through the
	    	// projection map. The single-row URI skips the map.
	    	queryBuilder.setProjectionMap(COMMONROOM_CONTAINER_PROJECTION_MAP);
	        break;
	    case 98: // single share room by local id
	    	// appendWhere text is joined by the query builder with the caller's selection using
	    	// AND, so both conditions apply.
	    	queryBuilder.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1) );
	        break;
	    default:
	        throw new IllegalArgumentException("Unknown URI " + uri);
	    }
		
		Cursor cursor = queryBuilder.query(db, projection, selection,
		        selectionArgs, null, null, sortOrder);
		// Registers the cursor on this URI so that the notifyChange calls made by insert, update
		// and delete reach anyone watching it.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

}
