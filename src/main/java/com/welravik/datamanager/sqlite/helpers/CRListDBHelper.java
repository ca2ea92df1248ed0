/*
 * Reads and writes shared-list rows in one SQLite table, identified by
 * CR_LIST_CONTAINER_CONTENT_URI. The public helpers build ContentValues or selection strings and
 * go through the ContentResolver. The insert, delete, update and query overrides take an
 * SQLiteDatabase from their caller, run directly against the table and notify observers of the
 * URI. The read helpers turn each cursor row into a ClipDto or ListDto and report through
 * IAdxDataManagerCallback: onSuccess with the rows, or onError when the cursor is null or has no
 * rows. One shared instance, created by getInstance, keeps the Context it was first given.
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
import com.lansatra.welravik.datamanager.IClipsHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.ClipDto;
import com.lansatra.touchdox.dto.CollectionOfUserClips;
import com.welravik.dto.ListDto;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves both as the caller-facing clip helper (IClipsHelper) and as the table-level handler
 * (IAdxDBHelper) that receives an open database for each operation.
 */
public class CRListDBHelper implements IClipsHelper,IAdxDBHelper{

	/**
	 * The lazily created shared instance; it is set once and never reset.
	 */
	private static CRListDBHelper clipDBHelper;
	public static final String COL_ID = "id";
	public static final String COL_COMMON_ROOM_ID= "commonRoomId";
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_NOTE_COUNT = "noteCount";
	public static final String COL_NAME = "name";
	public static final String COL_USERNAME = "userName";
	public static final String COL_SYNC_STATUS = "sync_status";	
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.SHARED_LIST.toString();
	/**
	 * localId is the autoincrement key used for URI-addressed rows. id is a plain INTEGER with no
	 * uniqueness constraint, so one id may occur in several rows, and any update or delete by id
	 * touches all of them. sync_status is never written by the helpers here, so inserted rows
	 * leave it NULL.
	 */
	public static final String CREATE_TABLE =" CREATE TABLE "+TABLE_NAME + 
			" (" + COL_LOCAL_ID	+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				 + COL_ID + " INTEGER, "
				 + COL_NOTE_COUNT + " INTEGER, "
                 + COL_NAME + " TEXT, "
                 + COL_COMMON_ROOM_ID + " INTEGER, "
                 + COL_USERNAME + " TEXT, "
				 + COL_SYNC_STATUS + " TEXT);";
	
	private static HashMap<String, String> CLIPS_PROJECTION_MAP;
	/**
	 * Used for every ContentResolver call; it comes from the first getInstance call.
	 */
	Context context;

	private CRListDBHelper(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Synchronized so that two threads racing on the first call still get one instance; the
	 * context passed on later calls is ignored.
	 */
	public static synchronized CRListDBHelper getInstance(Context context) {

		if (clipDBHelper == null) {
			clipDBHelper = new CRListDBHelper(context);
		}
		return clipDBHelper;
	}

    /**
     * Updates id, name and userName on rows whose id equals each DTO's id. One ContentValues
     * object is reused, and each pass overwrites the same three keys. The return value is the row
     * count from the last update only: with two DTOs updating 1 and then 3 rows it returns 3, and
     * it returns 0 when the list is null or empty.
     */
    public  int updateClip(CollectionOfUserClips collectionOfUserClips) {

        List<ClipDto> clipDtos = collectionOfUserClips.getClipDtos();
        ContentValues values = new ContentValues();
        int count = 0;
        if(clipDtos != null){
            for (ClipDto clipDto : clipDtos) {
                values.put(CRListDBHelper.COL_ID, clipDto.getId());
                values.put(CRListDBHelper.COL_NAME, clipDto.getName());
                values.put(CRListDBHelper.COL_USERNAME, clipDto.getUserName());
                count = context.getContentResolver().update(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, values, CRListDBHelper.COL_ID + "=?", new String[]{String.valueOf(clipDto.getId())});
            }
        }
        return count;
    }

    /**
     * Deletes every row whose id matches a DTO in the collection, one resolver call per DTO; a
     * null list deletes nothing.
     */
    public void deleteClip(CollectionOfUserClips collectionOfUserClips) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		List<ClipDto> clipDtos = collectionOfUserClips.getClipDtos();
		if(clipDtos != null){
			for (ClipDto clipDto : clipDtos) {
				context.getContentResolver().delete(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI,CRListDBHelper.COL_ID + "=?",new String[]{String.valueOf(clipDto.getId())});
			}
		}
	
	}

    /**
     * Deletes every row whose id equals this DTO's id; the id is passed as a bound argument rather
     * than spliced into the SQL.
     */
    public void deleteSingleClip(ClipDto clipDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

			context.getContentResolver().delete(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI,CRListDBHelper.COL_ID + "=?",new String[]{String.valueOf(clipDto.getId())});

	}

	/**
	 * Adds a new row even if one with the same id already exists, since id is not unique. The room
	 * id comes from the parameter, not from the DTO.
	 */
	public  void insertList(ListDto clipDto, long roomId) {

        Log.d("MTK", "METHOD START : insertList()");
        ContentValues values = new ContentValues();
        values.put(CRListDBHelper.COL_ID, clipDto.getId());
        values.put(CRListDBHelper.COL_NAME, clipDto.getName());
        values.put(CRListDBHelper.COL_USERNAME, clipDto.getUserName());
        values.put(CRListDBHelper.COL_COMMON_ROOM_ID, roomId);
        values.put(CRListDBHelper.COL_NOTE_COUNT, clipDto.getNoteCount());


        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, values);
        ContentUris.parseId(uri);
	}

    /**
     * Same row layout as insertList, filled from a ClipDto instead of a ListDto.
     */
    public  void insertClip(ClipDto clipDto, long roomId) {

		Log.d("MTK", "METHOD START : insertClip()");
		ContentValues values = new ContentValues();
		values.put(CRListDBHelper.COL_ID, clipDto.getId());
		values.put(CRListDBHelper.COL_NAME, clipDto.getName());
		values.put(CRListDBHelper.COL_USERNAME, clipDto.getUserName());
		values.put(CRListDBHelper.COL_COMMON_ROOM_ID, roomId);
        values.put(CRListDBHelper.COL_NOTE_COUNT, clipDto.getNoteCount());


        Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, values);
		ContentUris.parseId(uri);
	}

	/**
	 * A null selection makes the delete match every row; returns how many rows were removed.
	 */
	public  int removeAllClips() {
		Log.d("MTK", "METHOD START : removeAllClips()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, null);
	
	}

	public int removeSRClips(Long commonRoomId) {
		Log.d("MTK", "METHOD START : removeAllClips()");
		// The room id is written into the SQL as a quoted literal, e.g. 42 gives
		// commonRoomId='42'. SQLite's INTEGER column affinity converts '42' to 42 for the
		// comparison, so matching rows are found. A null id becomes 'null', which matches no row.
		return context.getContentResolver().delete(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI,  COL_COMMON_ROOM_ID+"='"+commonRoomId+"'", null);

	}

	

	
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as success;
		// the empty string is passed as the null-column hack.
		long rowID = db.insert(TABLE_NAME, "", values);
	

		if (rowID > 0) {
			// Builds the new row's URI from the generated localId, e.g. rowID 7 gives the
			// container URI with /7 appended, and notifies observers of that URI.
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}
	


	/**
	 * Match code 101 applies the caller's selection to the whole table. Match code 102 treats path
	 * segment 1 as a localId and ANDs it with any selection: segment "7" and selection "id=?" give
	 * "localId = 7 AND (id=?)". An unmatched URI throws before anything is deleted.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 101:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case 102:
			String id = uri.getPathSegments().get(1);
			count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + 	(!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Notifies the URI exactly as passed in, so cursors registered on it by query are told to
		// refresh.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}



	/**
	 * Uses the same URI dispatch as delete: code 101 updates by selection, and code 102 restricts
	 * to the localId in path segment 1 plus any selection. An unknown URI throws before any write.
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 101:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;

		case 102:
			count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = "+ uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		context.getContentResolver().notifyChange(uri, null);
		return count;
	}



	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,String[] projection, String selection, String[] selectionArgs,String sortOrder) {
		// The builder targets the one table, and the match code decides what is added: a
		// projection map for 101, or a localId WHERE clause from path segment 1 for 102.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 101:
			qb.setProjectionMap(CLIPS_PROJECTION_MAP);
			break;

		case 102:
			qb.appendWhere(COL_LOCAL_ID + "="	+ uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor cursor = qb.query(db, projection, selection,	selectionArgs, null, null, sortOrder);
		// Registers the cursor for change notifications on this URI, the same URI that insert,
		// update and delete notify.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}

	/**
	 * Selects rows by user name as a bound argument. The rows are delivered wrapped in a
	 * CollectionOfUserClips inside a ResponseGetAllUserClips, so callers get that response type
	 * rather than a bare list. A null userName is bound as the text "null".
	 */
	public void getAllUserClipsWithByUserName(String userName, IAdxDataManagerCallback callback) {

		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, COL_USERNAME+"=?", new String[]{String.valueOf(userName)}, null);

		// A null cursor from the resolver is reported as a generic DB error, and the method
		// returns before touching the cursor.
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		// moveToFirst returns false when there are no rows, which leads to the no-content error
		// branch instead of an empty success.
		if (cursor.moveToFirst()) {

			List<ClipDto> clipData  = new ArrayList<ClipDto>();
			ArrayList<String> clipDataName = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();

				// The projection is null, so every table column is present; each index is looked
				// up by name on every row.
				clipDto.setName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_NAME)));
				clipDto.setId( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_ID)));
				clipDto.setUserName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_USERNAME)));
                clipDto.setNoteCount( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_NOTE_COUNT)));

				clipData.add(clipDto);

			} while (cursor.moveToNext());

			// The cursor is closed before the callback in both branches, so callbacks never see an
			// open cursor.
			cursor.close();



			ResponseGetAllUserClips responseGetAllUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ClipDto> clipDtos = new ArrayList<ClipDto>();
			ClipDto clipDto = new ClipDto();
			clipDtos.add(clipDto);

			// clipDataName is never filled in the loop, so the collection's name list is always
			// empty; the row data is carried only by setClipDtos.
			collectionOfUserClips.setClips(clipDataName);
			collectionOfUserClips.setClipDtos(clipData);

			responseGetAllUserClips.setCollectionOfUserClips(collectionOfUserClips);
			callback.onSuccess(responseGetAllUserClips);

		} else {
			cursor.close();

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	
	}

	/**
	 * Matches rows whose id equals listId, written as a quoted literal. Unlike the user-name
	 * lookup, onSuccess receives the bare List<ClipDto>, not a response wrapper.
	 */
	public void getAllUserClipsWithByListId(Long listId, IAdxDataManagerCallback callback) {

		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, COL_ID+"='"+listId+"'", null, null);

		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipData  = new ArrayList<ClipDto>();
			List<String> clipDataName = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();

				clipDto.setName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_NAME)));
                clipDto.setId(cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_ID)));
				clipDto.setUserName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_USERNAME)));
                clipDto.setNoteCount( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_NOTE_COUNT)));

				clipData.add(clipDto);

			} while (cursor.moveToNext());

			cursor.close();




			callback.onSuccess(clipData);

		} else {
			cursor.close();

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

	}

    /**
     * Runs the same room-id query as getAllUserClipsWithById, but builds ListDto objects, so the
     * onSuccess payload is a List<ListDto>.
     */
    public void getAllUserListsWithById(Long commonRoomId, IAdxDataManagerCallback callback) {

        Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, COL_COMMON_ROOM_ID+"='"+commonRoomId+"'", null, null);

        if (cursor == null) {
            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            callback.onError(error);
            return;
        }

        if (cursor.moveToFirst()) {

            List<ListDto> clipData  = new ArrayList<ListDto>();
            List<String> clipDataName = new ArrayList<String>();

            do {

                ListDto clipDto = new ListDto();

                clipDto.setName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_NAME)));
                clipDto.setId( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_ID)));
                clipDto.setUserName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_USERNAME)));
                clipDto.setNoteCount( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_NOTE_COUNT)));

                clipData.add(clipDto);

            } while (cursor.moveToNext());

            cursor.close();




            callback.onSuccess(clipData);

        } else {
            cursor.close();

            AdxDataError error = new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            callback.onError(error);
        }

    }

    /**
     * Runs the same room-id query as getAllUserListsWithById, but delivers a List<ClipDto>;
     * callers choose the method by the DTO type they expect.
     */
    public void getAllUserClipsWithById(Long commonRoomId, IAdxDataManagerCallback callback) {

		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, COL_COMMON_ROOM_ID+"='"+commonRoomId+"'", null, null);

		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipData  = new ArrayList<ClipDto>();
			List<String> clipDataName = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();

				clipDto.setName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_NAME)));
				clipDto.setId( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_ID)));
				clipDto.setUserName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_USERNAME)));
				clipDto.setNoteCount( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_NOTE_COUNT)));

				clipData.add(clipDto);

			} while (cursor.moveToNext());

			cursor.close();




			callback.onSuccess(clipData);

		} else {
			cursor.close();

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

	}

	/**
	 * The interface entry point ignores restParams entirely and returns the whole table.
	 */
	@Override
	public void getAllUserClipsWithIdAndName(Object[] restParams, IAdxDataManagerCallback callback) {
		getAllUserClipsWithIdAndName(callback);
	}

	/**
	 * Queries with no selection, so every row of the table is returned, wrapped in a
	 * ResponseGetAllUserClips the same way as in the user-name lookup.
	 */
	public void getAllUserClipsWithIdAndName(IAdxDataManagerCallback callback) {

		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");

		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.CR_LIST_CONTAINER_CONTENT_URI, null, null, null, null);

		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipData  = new ArrayList<ClipDto>();
			ArrayList<String> clipDataName = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();

				clipDto.setName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_NAME)));
				clipDto.setId( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_ID)));
				clipDto.setUserName(cursor.getString(cursor.getColumnIndex(CRListDBHelper.COL_USERNAME)));
                clipDto.setNoteCount( cursor.getLong(cursor.getColumnIndex(CRListDBHelper.COL_NOTE_COUNT)));

				clipData.add(clipDto);

			} while (cursor.moveToNext());

			cursor.close();



            ResponseGetAllUserClips responseGetAllUserClips = new ResponseGetAllUserClips();
            CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
            List<ClipDto> clipDtos = new ArrayList<ClipDto>();
            ClipDto clipDto = new ClipDto();
            clipDtos.add(clipDto);

            collectionOfUserClips.setClips(clipDataName);
            collectionOfUserClips.setClipDtos(clipData);

            responseGetAllUserClips.setCollectionOfUserClips(collectionOfUserClips);
            callback.onSuccess(responseGetAllUserClips);

		} else {
			// An empty table closes the cursor and reports NO_CONTENT_IN_DB_ERROR_CODE instead of
			// an empty success.
			cursor.close();

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

	}

}
