/*
 * Stores and reads the user's clips and lists in a local SQLite table, and reports results to
 * callers through IAdxDataManagerCallback. The public helper methods never touch SQLiteDatabase
 * themselves; they send every read and write through the ContentResolver at
 * AdxSqliteContentProvider.CLIPS_CONTENT_URI. The insert, delete, update and query overrides take
 * an open SQLiteDatabase and a URI, pick the all-clips or single-clip case with
 * AdxSqliteContentProvider.uriMatcher, run the SQL and then notify observers of the URI. The read
 * methods copy cursor rows into DTOs, close the cursor and then call onSuccess, or call onError
 * when the cursor is null or has no rows.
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
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Process-wide singleton obtained through getInstance; the constructor is private.
 */
public class ClipsDBHelper implements IClipsHelper, IAdxDBHelper {

	/**
	 * Set once from whichever Context reaches getInstance first, and used for every
	 * ContentResolver call after that.
	 */
	Context context;
	/**
	 * Shared instance, created lazily inside the synchronized getInstance.
	 */
	private static ClipsDBHelper clipDBHelper;

		/**
	 * Table name
	 */

	private static final String TABLE_NAME = AdxSqliteConstants.TableName.CLIPS.toString();
	/**
	 * Applied by query only in the all-clips case; nothing in this class fills it.
	 */
	private static HashMap<String, String> CLIPS_PROJECTION_MAP;

	/**
	 * Autoincrement primary key given by SQLite. URI-addressed single rows match on this column,
	 * while the helper methods match on COL_ID, the id carried by ClipDto.
	 */
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_NOTE_COUNT = "noteCount";
	public static final String COL_USERNAME = "userName";
	public static final String COL_NAME = "name";
	/**
	 * Part of the schema, but no insert or update in this class puts a value in it.
	 */
	public static final String COL_SYNC_STATUS = "sync_status";

	private ClipsDBHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns the shared instance of the ClipsDBHelper class
	 * 
	 * @param context
	 * @return
	 */

	public static synchronized ClipsDBHelper getInstance(Context context) {

		// Only the first call builds the instance, so the Context passed on any later call is
		// ignored.
		if (clipDBHelper == null) {

			clipDBHelper = new ClipsDBHelper(context);
		}
		return clipDBHelper;
	}
	
	
	/**
	 * COL_ID has no UNIQUE constraint, so several rows can share one id and differ only in
	 * localId.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (localId INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_ID + " INTEGER, "
			+ COL_NOTE_COUNT + " INTEGER, "
			+ COL_NAME + " TEXT, "+ COL_USERNAME + " TEXT, "
			+ COL_SYNC_STATUS + " TEXT"
			+ ");";

	
	/**
	 * Search clip/list based on provided string
	 * 
	 * @param searchString
	 * @param callback
	 */
	
	public void search(String searchString, IAdxDataManagerCallback callback) {

		Log.d("MTK", "METHOD START : search()");
		// The term is wrapped in % on both sides, so "rep" matches any name containing it, such as
		// "report". It is passed as a bound argument, and the % and _ wildcards inside it still
		// apply.
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				COL_NAME + " like ?", new String[] { "%" + searchString + "%" }, null);

		// A null cursor from the resolver is reported as a general DB error, and the method
		// returns without a result.
		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		// moveToFirst is false when nothing matched, which sends control to the no-content branch
		// instead of returning an empty list.
		if (cursor.moveToFirst()) {

			List<SearchResultDocumants_> searchResultDocumentsList = new ArrayList<SearchResultDocumants_>();

			do {
				SearchResultDocumants_ searchResultDocuments = new SearchResultDocumants_();

				
				searchResultDocuments.setFileName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				// Builds the document uid from the stored id; a row with id 42 becomes "clip_42".
				searchResultDocuments.setPhysicalDocumentUid("clip_" + cursor.getLong(cursor.getColumnIndex(COL_ID)));
				// The remaining fields are constants, because clip rows have no score, permission
				// or favourite columns.
				searchResultDocuments.setSolrDocumentId(0L);
				searchResultDocuments.setScore(1L);
				searchResultDocuments.setCanRead(true);
				searchResultDocuments.setCanWrite(true);
				searchResultDocuments.setCanUpload(true);
				searchResultDocuments.setSecure(false);
				searchResultDocuments.setEntityType("clip");
				searchResultDocuments.setIsFavourite(false);

				searchResultDocumentsList.add(searchResultDocuments);

			} while (cursor.moveToNext());
			// The cursor is closed before the callback, since the DTOs already hold copies of the
			// values.
			cursor.close();
			callback.onSuccess(searchResultDocumentsList);
		} else {

			// Zero matches go to onError with NO_CONTENT_IN_DB_ERROR_CODE, so callers must treat
			// that code as an empty result.
			cursor.close();
			AdxDataError dataError = new AdxDataError();
			 dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			 dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}

	}

	
	/**
	 * Update all clips/lists
	 * 
	 * @param collectionOfUserClips
	 * @return
	 */
	public int updateClip(CollectionOfUserClips collectionOfUserClips) {

		int affectedRows = 0;

		// collectionOfUserClips must be non-null; a null clip list skips the loop and returns 0.
		final List<ClipDto> clipDtos = collectionOfUserClips.getClipDtos();
		// One ContentValues object is reused for every clip. Each pass overwrites the same four
		// keys, so no value from an earlier clip is left behind.
		ContentValues contentValues = new ContentValues();
		
		if (clipDtos != null) {
			for (ClipDto clipDto : clipDtos) {
				contentValues.put(COL_ID, clipDto.getId());
				contentValues.put(COL_NAME, clipDto.getName());
				contentValues.put(COL_USERNAME, clipDto.getUserName());
				contentValues.put(COL_NOTE_COUNT, clipDto.getNoteCount());

				// Each update matches every row whose id equals the clip's id, not localId.
				// affectedRows is overwritten on each pass, so only the last clip's count is
				// returned; updates of 1, 1 and 0 rows return 0.
				affectedRows = context
						.getContentResolver()
						.update(AdxSqliteContentProvider.CLIPS_CONTENT_URI,
								contentValues,
								COL_ID + "=?",
								new String[] { String.valueOf(clipDto.getId()) });

			}
		}

		return affectedRows;
	}

	
	
	
	/**
	 * Delete all clips/lists
	 * 
	 * @param collectionOfUserClips
	 */
	public void deleteClip(final CollectionOfUserClips collectionOfUserClips) {

		Log.d("MTK",
				"METHOD START : removeAllDocuments()");

		// Issues one delete per clip, matched on the id. Every local row carrying that id is
		// removed, and a null list does nothing.
		final List<ClipDto> clipDtos = collectionOfUserClips.getClipDtos();

		if (clipDtos != null) {
			for (ClipDto clipDto : clipDtos) {
				context.getContentResolver().delete(
						AdxSqliteContentProvider.CLIPS_CONTENT_URI,
						COL_ID + "=?",
						new String[] { String.valueOf(clipDto.getId()) });
			}
		}
	}

	
	public void deleteSingleClip(final ClipDto clipDto) {

		Log.d("MTK",
				"METHOD START : removeAllDocuments()");

			
			// clipDto must be non-null. All rows with its id are deleted, and a missing id deletes
			// nothing without signalling it.
			context.getContentResolver().delete(
					AdxSqliteContentProvider.CLIPS_CONTENT_URI,
					COL_ID + "=?",
					new String[] { String.valueOf(clipDto.getId()) });
		
	}
	/**
	 * Insert a single list/clip
	 * 
	 * @param list
	 */
	
	public void insertSingleList( ClipDto list) {


		Log.d("MTK",
				"METHOD START : insertClip()");

	   
			
			// No lookup comes first, so inserting a clip whose id is already stored adds a second
			// row with a new localId.
			ContentValues contentValues = new ContentValues();

			contentValues.put(COL_ID, list.getId());
			contentValues.put(COL_NAME, list.getName());
			contentValues.put(COL_USERNAME, list.getUserName());
			contentValues.put(COL_NOTE_COUNT, list.getNoteCount());

			// The row id parsed from the returned URI is discarded; the call is made only for the
			// insert's side effect.
			ContentUris.parseId(context.getContentResolver()
					.insert(AdxSqliteContentProvider.CLIPS_CONTENT_URI, contentValues));
		
	}

	/**
	 * Insert lists in the database
	 * @param collectionOfUserClips
	 */
	
	public void insertClip(CollectionOfUserClips collectionOfUserClips) {

		Log.d("MTK",
				"METHOD START : insertClip()");

		final List<ClipDto> clipDtos = collectionOfUserClips.getClipDtos();

		if (clipDtos != null) {
			for (ClipDto clipDto : clipDtos) {
				// A fresh ContentValues is built for each clip. sync_status is not set here, so
				// new rows hold no value in that column.
				ContentValues contentValues = new ContentValues();

				contentValues.put(COL_ID, clipDto.getId());
				contentValues.put(COL_NAME, clipDto.getName());
				contentValues.put(COL_USERNAME, clipDto.getUserName());
				contentValues.put(COL_NOTE_COUNT, clipDto.getNoteCount());

				ContentUris
						.parseId(context
								.getContentResolver()
								.insert(AdxSqliteContentProvider.CLIPS_CONTENT_URI,
										contentValues));
			}
		}
	}

	
	/**
	 * Removes all the clips/list from the database
	 * 
	 * 
	 */

	public int removeAllClips() {

		int affectedRows = 0;

		Log.d("MTK",
				"METHOD START : removeAllClips()");

			// Null selection and null arguments select every row, so the table is emptied and the
			// number of removed rows is returned.
			affectedRows = context.getContentResolver().delete(
						AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, null);

	
		return affectedRows;

	}

	
	
	/**
	 * Insert clips entry in the database
	 * 
	 * @param context
	 * @param db
	 * @param uri
	 * @param values
	 * @return
	 */

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {

		// The empty string is passed as SQLiteDatabase's nullColumnHack argument.
		// SQLiteDatabase.insert returns -1 on failure.
		long rowId = db.insert(TABLE_NAME, "", values);

		// Any positive value is the new localId, which is appended to CLIPS_CONTENT_URI to form
		// the row's URI.
		if (rowId > 0) {
			/** record added successfully */
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.CLIPS_CONTENT_URI, rowId);
			// Observers are notified with the new row's URI, not the URI passed in.
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		// A non-positive row id ends in SQLException, which the caller must handle.
		throw new SQLException("Failed to add a record into " + uri);

	}

	
	/**
	 *  delete entries from ClipDatabase
	 * 
	 * @param context
	 * @param db
	 * @param uri
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {

		int rowsDeleted = 0;

		// The URI decides the scope: the whole table, or one row addressed by localId.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		// all clips
		case AdxSqliteConstants.QUERY_CODE_CLIPS:
			// The caller's selection and arguments go through unchanged, so a null selection
			// deletes every row.
			rowsDeleted = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		// single clip by local id
		case AdxSqliteConstants.QUERY_CODE_CLIPS_ID:
			// The second path segment (index 1) is taken as the localId and placed directly into
			// the WHERE text.
			String id = uri.getPathSegments().get(1);
			// Any caller selection is ANDed in brackets. With segment "7" and selection "id=?",
			// the clause is "localId = 7 AND (id=?)", and selectionArgs still binds the ?.
			rowsDeleted = db
					.delete(TABLE_NAME,
							COL_LOCAL_ID
									+ " = "
									+ id
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection
											+ ")"
											: ""), selectionArgs);
			break;
		// A URI the matcher does not know throws IllegalArgumentException before any SQL runs.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Observers of the URI are notified even when zero rows were deleted.
		context.getContentResolver().notifyChange(uri, null);
		return rowsDeleted;
	}
	
	

	/**
	 * update the queries with the given parameters
	 * 
	 * @param context
	 * @param db
	 * @param uri
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			android.content.ContentValues values, String selection,
			String[] selectionArgs) {

		int count = 0;

		// Uses the same two-case scheme as delete; in the single-row case the values apply only to
		// that localId and the optional selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		// all clips
		case AdxSqliteConstants.QUERY_CODE_CLIPS:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;

		// single clip by local id
		case AdxSqliteConstants.QUERY_CODE_CLIPS_ID:
			count = db
					.update(TABLE_NAME,
							values,
							COL_LOCAL_ID
									+ " = "
									+ uri.getPathSegments().get(1)
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection
											+ ")"
											: ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The change is signalled for the original URI, whatever count the update returned.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Query the tables
	 * 
	 * @param context
	 * @param db
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 * @return
	 */

	
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		// SQLiteQueryBuilder turns projection, selection and the appended WHERE into a single
		// SELECT on the clips table.
		SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
		sqLiteQueryBuilder.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all clips
		case AdxSqliteConstants.QUERY_CODE_CLIPS:
			// The projection map is set only for the all-clips case; the single-row case uses the
			// caller's projection as given.
			sqLiteQueryBuilder.setProjectionMap(CLIPS_PROJECTION_MAP);
			break;

		// single clip by local id
		case AdxSqliteConstants.QUERY_CODE_CLIPS_ID:
			// appendWhere adds localId=<segment> in front of the caller's selection. The builder
			// joins the two with AND, so both must hold.
			sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "="
					+ uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// No GROUP BY or HAVING is used; a null projection returns every column.
		Cursor cursor = sqLiteQueryBuilder.query(db, projection, selection,
				selectionArgs, null, null, sortOrder);

		// Registers the cursor on the URI, so notifyChange calls from the insert, delete and
		// update methods reach anyone observing this cursor.
		cursor.setNotificationUri(context.getContentResolver(), uri);

		return cursor;
	}

	
	
	
	
	/**
	 * Get lists of user with userName
	 * 
	 * @param userName
	 * @param callback
	 */
	public void getAllUserClipsWithByUserName(String userName, IAdxDataManagerCallback callback) {

		Log.d("MTK",
				"METHOD START : getAllUserClipsWithIdAndName()");
		// The user name is bound as an argument and compared exactly. String.valueOf turns a null
		// name into the text "null".
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				COL_USERNAME + "=?", new String[] { String.valueOf(userName) }, null);

		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipDtosList = new ArrayList<ClipDto>();
			// clipList is never filled, so setClips always receives an empty list; the rows travel
			// only in setClipDtos.
			ArrayList<String> clipList = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();
				clipDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				clipDto.setId(cursor.getLong((cursor.getColumnIndex(COL_ID))));
				clipDto.setUserName(cursor.getString((cursor.getColumnIndex(COL_USERNAME))));
				clipDto.setNoteCount(cursor.getLong((cursor.getColumnIndex(COL_NOTE_COUNT))));
				clipDtosList.add(clipDto);

			} while (cursor.moveToNext());
			
			cursor.close();

			// The DTO list is wrapped in CollectionOfUserClips and then in
			// ResponseGetAllUserClips, the shape onSuccess delivers here.
			ResponseGetAllUserClips responseGetUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ClipDto> collectionOfUserClipsDtoList = new ArrayList<ClipDto>();
			collectionOfUserClipsDtoList.add(new ClipDto());
			collectionOfUserClips.setClips(clipList);
			collectionOfUserClips.setClipDtos(clipDtosList);
			responseGetUserClips.setCollectionOfUserClips(collectionOfUserClips);

			callback.onSuccess(responseGetUserClips);

		} else {

			cursor.close();
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	      	dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}
	}
	
	
	
	
	
	
	
	
	/**
	 * Gets the all user lists/clips based on list's name
	 * 
	 * @param userName
	 * @param callback
	 */
	
	public void getAllUserClipsWithByListName(String userName, IAdxDataManagerCallback callback) {

		Log.d("MTK",
				"METHOD START : getAllUserClipsWithIdAndName()");
		// Despite the parameter's name, the value is compared exactly against COL_NAME, the list
		// or clip name.
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				COL_NAME + "=?", new String[] { String.valueOf(userName) }, null);

		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipDtosList = new ArrayList<ClipDto>();
			ArrayList<String> clipList = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();
				clipDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				clipDto.setId(cursor.getLong((cursor.getColumnIndex(COL_ID))));
				clipDto.setUserName(cursor.getString((cursor.getColumnIndex(COL_USERNAME))));
				clipDto.setNoteCount(cursor.getLong((cursor.getColumnIndex(COL_NOTE_COUNT))));
				clipDtosList.add(clipDto);

			} while (cursor.moveToNext());
			
			cursor.close();

			ResponseGetAllUserClips responseGetUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ClipDto> collectionOfUserClipsDtoList = new ArrayList<ClipDto>();
			collectionOfUserClipsDtoList.add(new ClipDto());
			collectionOfUserClips.setClips(clipList);
			collectionOfUserClips.setClipDtos(clipDtosList);
			responseGetUserClips.setCollectionOfUserClips(collectionOfUserClips);

			callback.onSuccess(responseGetUserClips);

		} else {

			cursor.close();
			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
	      	dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}
	}
	

	/**
	 * Gets the all user lists/clips based on clip's id
	 * 
	 * @param id
	 * @param callback
	 */
	
	public void getAllUserClipsWithById(Long id, IAdxDataManagerCallback callback) {

		Log.d("MTK",
				"METHOD START : getAllUserClipsWithIdAndName()");
		// The id is written into the SQL as a quoted literal. INTEGER column affinity makes SQLite
		// compare '42' as the number 42, while a null id becomes 'null' and matches no row.
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				COL_ID + "='" + id+"'", null, null);

		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipDtosList = new ArrayList<ClipDto>();
			ArrayList<String> clipList = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();
				clipDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				clipDto.setId(cursor.getLong((cursor.getColumnIndex(COL_ID))));
				clipDto.setUserName(cursor.getString((cursor.getColumnIndex(COL_USERNAME))));
				clipDto.setNoteCount(cursor.getLong((cursor.getColumnIndex(COL_NOTE_COUNT))));
				clipDtosList.add(clipDto);

			} while (cursor.moveToNext());
			
			cursor.close();

			ResponseGetAllUserClips responseGetUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ClipDto> collectionOfUserClipsDtoList = new ArrayList<ClipDto>();
			collectionOfUserClipsDtoList.add(new ClipDto());
			collectionOfUserClips.setClips(clipList);
			collectionOfUserClips.setClipDtos(clipDtosList);
			responseGetUserClips.setCollectionOfUserClips(collectionOfUserClips);

			// Unlike search, this method closes the cursor before onSuccess and closes it again
			// afterwards.
			callback.onSuccess(responseGetUserClips);
			cursor.close();

        } else {
			 cursor.close();
			AdxDataError dataError= new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}
	}
	
	
/**
 * Gets all the lists 
 * 
 * @param callback
 */

	public void getAllUserListsWithIdAndName(IAdxDataManagerCallback callback) {

		Log.d("MTK",
				"METHOD START : getAllUserClipsWithIdAndName()");
		// Reads the whole table, as getAllUserClipsWithIdAndName does, but builds ListDto objects
		// from the same four columns.
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				null, null, null);

		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ListDto> clipDtosList = new ArrayList<ListDto>();
			List<String> clipList = new ArrayList<String>();

			do {

				ListDto clipDto = new ListDto();
				clipDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				clipDto.setId(cursor.getLong((cursor.getColumnIndex(COL_ID))));
				clipDto.setUserName(cursor.getString((cursor.getColumnIndex(COL_USERNAME))));
				clipDto.setNoteCount(cursor.getLong((cursor.getColumnIndex(COL_NOTE_COUNT))));
				clipDtosList.add(clipDto);

			} while (cursor.moveToNext());
			
			cursor.close();

			ResponseGetAllUserClips responseGetUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ListDto> collectionOfUserClipsDtoList = new ArrayList<ListDto>();
			collectionOfUserClipsDtoList.add(new ListDto());
			
			// onSuccess receives a plain List<ListDto>, not a ResponseGetAllUserClips, so callers
			// must cast to that type.
			callback.onSuccess(clipDtosList);
			cursor.close();

        } else {
			 cursor.close();
			AdxDataError dataError= new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}
	}
	
	/**
	 * Get all clips with their id and name
	 * 
	 * 
	 * @param callback
	 */

	@Override
	public void getAllUserClipsWithIdAndName(Object[] restParams, IAdxDataManagerCallback callback) {
		// The interface entry point ignores restParams and forwards only the callback to the
		// overload below.
		getAllUserClipsWithIdAndName(callback);
	}

	public void getAllUserClipsWithIdAndName(IAdxDataManagerCallback callback) {

		Log.d("MTK",
				"METHOD START : getAllUserClipsWithIdAndName()");
		// Null selection, arguments and sort order return every row in the order SQLite produces.
		Cursor cursor = context.getContentResolver().query( AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,
				null, null, null);

		if (cursor == null) {

			AdxDataError dataError = new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(dataError);
			return;
		}

		if (cursor.moveToFirst()) {

			List<ClipDto> clipDtosList = new ArrayList<ClipDto>();
			ArrayList<String> clipList = new ArrayList<String>();

			do {

				ClipDto clipDto = new ClipDto();
				clipDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				clipDto.setId(cursor.getLong((cursor.getColumnIndex(COL_ID))));
				clipDto.setUserName(cursor.getString((cursor.getColumnIndex(COL_USERNAME))));
				clipDto.setNoteCount(cursor.getLong((cursor.getColumnIndex(COL_NOTE_COUNT))));
				clipDtosList.add(clipDto);

			} while (cursor.moveToNext());
			
			cursor.close();

			ResponseGetAllUserClips responseGetUserClips = new ResponseGetAllUserClips();
			CollectionOfUserClips collectionOfUserClips = new CollectionOfUserClips();
			List<ClipDto> collectionOfUserClipsDtoList = new ArrayList<ClipDto>();
			collectionOfUserClipsDtoList.add(new ClipDto());
			collectionOfUserClips.setClips(clipList);
			collectionOfUserClips.setClipDtos(clipDtosList);
			responseGetUserClips.setCollectionOfUserClips(collectionOfUserClips);

			// Delivers the same wrapped response shape as the lookups by user name, list name and
			// id, so one callback handler can serve all four.
			callback.onSuccess(responseGetUserClips);
			cursor.close();

        } else {
			 cursor.close();
			AdxDataError dataError= new AdxDataError();
			dataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			dataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(dataError);

		}
	}
}
