/*
 * Stores the documents a user has searched for in one SQLite table and reads them back for
 * callers. The insert, delete, update and query overrides work on a database handle passed in by
 * their caller, and pick whole-table or single-row handling from the URI match code. The
 * document-level methods instead go through the content resolver with the table's content URI and
 * report results through IAdxDataManagerCallback, calling onError when the cursor is null or
 * empty. Every write sends a change notification on its URI, and every query cursor watches its
 * request URI. The document methods rely on the context stored by getInstance.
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
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SearchDocumentDBHelper implements IAdxDBHelper{

	/**
	 * The table name is the enum constant's toString, so CREATE_TABLE and every query use the same
	 * text.
	 */
	private static final String TABLE_NAME = 
			AdxSqliteConstants.TableName.SEARCH_DOCUMENT.toString();


	public static final String COL_LOCAL_ID 		= "localId";
	public static final String COL_ID 				= "id";
	public static final String COL_NAME 			= "name";
	public static final String COL_STATUS 			= "status";
	public static final String COL_IS_FAVORITE 		= "isFavourite";
	public static final String COL_PHYSICAL_DOCUMENT_UID   = "physicalDocumentUid";
	public static final String COL_DATE_TIME   		= "dateTime";
	public static final String COL_SYNC_STATUS 		= "sync_status";


	private static HashMap<String, String> SEARCH_DOCUMENT_PROJECTION_MAP;

	/**
	 * localId is the autoincrement key used by single-row URIs, while id holds the document's own
	 * id and has no UNIQUE constraint, so several rows can share one id value.
	 */
	public static final String CREATE_TABLE = 
			" CREATE TABLE " + TABLE_NAME
					+ " ("
					+ COL_LOCAL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ COL_ID + " INTEGER, "
					+ COL_NAME + " TEXT, "
					+ COL_STATUS + " TEXT, "
					+ COL_IS_FAVORITE + " INTEGER, "
					+ COL_PHYSICAL_DOCUMENT_UID + " TEXT, "
					+ COL_DATE_TIME + " TEXT, "
					+ COL_SYNC_STATUS + " TEXT"
					+ ");";


	private static SearchDocumentDBHelper searchDocumentDBHelper;
	Context context;

	private SearchDocumentDBHelper(Context context) {

		this.context = context;
	}


	/**
	 * Lazily creates one shared helper under the class lock; the context from the first call is
	 * kept and later arguments are ignored.
	 */
	public static synchronized SearchDocumentDBHelper getInstance(Context context){
		if(searchDocumentDBHelper == null){
			searchDocumentDBHelper = new SearchDocumentDBHelper(context);
		}
		return searchDocumentDBHelper;
	}

	@Override
	public Uri insert(Context context, SQLiteDatabase sqlDB, Uri uri,
			ContentValues values) {

		// SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as
		// success; the returned URI is the content URI plus that id, so row 12 gives a URI ending
		// in /12, and observers of it are notified before it is returned.
		long rowID = sqlDB.insert(	TABLE_NAME, "", values);
		/**
		 * If record is added successfully
		 */
		if (rowID > 0)
		{
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI , rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;		
		}
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase sqlDB, Uri uri,
			String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 45: // whole search document table
			count = sqlDB.delete(TABLE_NAME, selection, 
					selectionArgs);
			break;

		case 46: // single row by local id
			// For a single-row URI the second path segment is the local id, so a path of <table>/7
			// gives "localId = 7"; any caller selection is ANDed in parentheses so its OR terms
			// cannot widen the match, and selectionArgs fill only that selection's placeholders.
			String id = uri.getPathSegments().get(1);
			count = sqlDB.delete(	TABLE_NAME, 	
					COL_LOCAL_ID +  " = " + id + 
					(!TextUtils.isEmpty(selection) ? " AND (" + 
							selection + ')' : ""), selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when count is 0 and nothing was removed.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase sqlDB, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		case 45: // whole search document table
			count = sqlDB.update(TABLE_NAME, values, 
					selection, selectionArgs);
			break;

		case 46: // single row by local id
			// The where clause is built as in delete's single-row case: local id from path segment
			// 1, with the caller's selection ANDed in.
			count = sqlDB.update(	TABLE_NAME, 
					values, COL_LOCAL_ID +  " = " 
							+ uri.getPathSegments().get(1) + 
							(!TextUtils.isEmpty(selection) ? " AND (" 
									+ selection + ')' : ""), 
									selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri );
		}     
		context.getContentResolver().notifyChange(uri, null);
		return count;

	}

	@Override
	public Cursor query(Context context, SQLiteDatabase sqlDB, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 45: // whole search document table
			qb.setProjectionMap(SEARCH_DOCUMENT_PROJECTION_MAP);
			break;
		case 46: // single row by local id
			// SQLiteQueryBuilder joins this appended local id condition with the caller's
			// selection using AND.
			qb.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// setNotificationUri ties the cursor to the request URI, so a notifyChange on that URI
		// tells the cursor's observers that its data changed.
		Cursor c = qb.query(sqlDB,	projection, selection, 
				selectionArgs,null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	
	
	/**
	 * Builds a row from the DTO, inserts it through the content resolver and returns the new local
	 * id read by ContentUris.parseId from the last segment of the returned URI; status and
	 * sync_status are not put, so they stay NULL in the new row.
	 */
	public long insertDocument(DocumentDto document){
		Log.d("MTK", "METHOD START : insertDocument()");
		ContentValues values = new ContentValues();

		values.put(COL_ID, document.getId());
		values.put(COL_NAME, document.getName());
		// ContentValues stores the boolean as 1 or 0, which the read methods map back with ==1.
		values.put(COL_IS_FAVORITE, document.isFavourite());
		values.put(COL_PHYSICAL_DOCUMENT_UID, document.getPhysicalDocumentUid());
		// The stored date is locale-formatted text, so search orders rows by localId, not by it.
		String date=DateFormat.getDateTimeInstance().format(new Date());
		System.out.println("currentDateTimeString::::"+date);
		
		values.put(COL_DATE_TIME, date);
		
		Uri uri = context.getContentResolver().insert(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI , values);
		long id =  ContentUris.parseId(uri);
		return id;
	}

	
	/**
	 * Matches on the id column, not localId, and returns how many rows were deleted; since id is
	 * not unique this can be more than one.
	 */
	public int deleteDocument(DocumentDto document) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
				COL_ID + "=?", 
				new String[]{String.valueOf(document.getId())});
	}


/**
 * Deletes by physical document uid, bound as a ? argument, and returns the deleted row count.
 */
public int deleteDocumant(SearchResultDocumants_ searchResultDocumants_) {
	Log.d("MTK", "METHOD START : removeAllDocuments()");
	return context.getContentResolver().delete(
			AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
			COL_PHYSICAL_DOCUMENT_UID + "=?", 
			new String[]{String.valueOf(searchResultDocumants_.getPhysicalDocumentUid())});
}
	
	
	/**
	 * A null selection deletes every row in the table; this uses the context passed in rather than
	 * the stored one.
	 */
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		return context.getContentResolver().delete(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
				null, 
				null);
	}


	/**
	 * Looks up rows by document id, not local id; the long is joined straight into the selection,
	 * so 42 gives "id=42". onSuccess is called only with a non-empty list.
	 */
	public void getDocumentsById(long documentId, IAdxDataManagerCallback callback){
		Log.d("MTK", "METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
				null, 
				COL_ID+"="+documentId, 
				null, 
				null);
		// On no rows the inner helper has already called onError, so this branch does not report
		// it again.
		List<DocumentDto> resultList = _getDocumentsById(cursor,callback);
		if(resultList != null && resultList.size() > 0){
			callback.onSuccess(resultList);
		}else if(resultList != null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);

		}
	}

	/**
	 * Maps each row to a DocumentDto and closes the cursor on both non-null paths; it returns a
	 * non-empty list, or null after it has already called onError.
	 */
	private List<DocumentDto> _getDocumentsById(Cursor cursor,IAdxDataManagerCallback callback) {

		// A null cursor triggers onError and returns before moveToFirst below.
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return null;
		}

		if(cursor.moveToFirst()){
			List<DocumentDto> resultList = new ArrayList<DocumentDto>();
			do{
				DocumentDto document = new DocumentDto();
				document.setId(
						cursor.getLong(
								cursor.getColumnIndex(COL_ID)));
				document.setName(
						cursor.getString(
								cursor.getColumnIndex(COL_NAME)));
				document.setStatus(
						cursor.getString(
								cursor.getColumnIndex(COL_STATUS)));
				// Only a stored 1 reads back as favourite; any other value becomes false.
				document.setFavourite(
						(cursor.getInt(
								cursor.getColumnIndex(COL_IS_FAVORITE))==1?true:false));

				document.setPhysicalDocumentUid(
						cursor.getString(
								cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				resultList.add(document);

			}while(cursor.moveToNext());

			cursor.close();
			return resultList;
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

		return null;
	}

	/**
	 * Same flow as getDocumentsById but with no selection and no sort order, so every row in the
	 * table is returned.
	 */
	public void getAllDocumentsById( IAdxDataManagerCallback callback){
		Log.d("MTK", "METHOD START : getDocumentsById()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
				null, 
				null, 
				null, 
				null);
		// The empty case reaches the callback once, from the helper.
		List<DocumentDto> resultList = _getAllDocumentsById(cursor,callback);
		if(resultList != null && resultList.size() > 0){
			callback.onSuccess(resultList);
		}else if(resultList != null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);

		}
	}

	/**
	 * Row mapping and error codes are identical to _getDocumentsById; only the callers' queries
	 * differ.
	 */
	private List<DocumentDto> _getAllDocumentsById(Cursor cursor,IAdxDataManagerCallback callback) {

		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return null;
		}

		if(cursor.moveToFirst()){
			List<DocumentDto> resultList = new ArrayList<DocumentDto>();
			do{


				DocumentDto document = new DocumentDto();
				document.setId(
						cursor.getLong(
								cursor.getColumnIndex(COL_ID)));
				document.setName(
						cursor.getString(
								cursor.getColumnIndex(COL_NAME)));
				document.setStatus(
						cursor.getString(
								cursor.getColumnIndex(COL_STATUS)));
				document.setFavourite(
						(cursor.getInt(
								cursor.getColumnIndex(COL_IS_FAVORITE))==1?true:false));

				document.setPhysicalDocumentUid(
						cursor.getString(
								cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				resultList.add(document);

			}while(cursor.moveToNext());

			cursor.close();
			return resultList;
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

		return null;

	}


	/**
	 * Results are ordered newest first by localId (each row is added once, when it is stamped),
	 * and each result is tagged with entity type "doc".
	 */
	public void search( IAdxDataManagerCallback callback){

		Log.d("MTK", "METHOD START : search()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, 
				null, 
				null, 
				null, 
				COL_LOCAL_ID+ " DESC");
		// After onError the method returns, so moveToFirst is never reached with a null cursor.
		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		// All rows are mapped before one onSuccess call with the whole list; an empty table gives
		// onError with NO_CONTENT_IN_DB_ERROR_CODE instead.
		if(cursor.moveToFirst()){
			List<SearchResultDocumants_> searchResultList = new ArrayList<SearchResultDocumants_>();
			do{
				SearchResultDocumants_ searchResultDocumants = new SearchResultDocumants_();
				searchResultDocumants.setFileName(
						cursor.getString(
								cursor.getColumnIndex(COL_NAME)));
				searchResultDocumants.setDocumentId(
						cursor.getLong(
								cursor.getColumnIndex(COL_ID)));
				searchResultDocumants.setStatus(
						cursor.getString(
								cursor.getColumnIndex(COL_STATUS)));
				searchResultDocumants.setEntityType("doc");
				searchResultDocumants.setPhysicalDocumentUid(
						cursor.getString(
								cursor.getColumnIndex(COL_PHYSICAL_DOCUMENT_UID)));
				// Favourite is true only when the stored value is 1.
				searchResultDocumants.setIsFavourite(
						(cursor.getInt(
								cursor.getColumnIndex(COL_IS_FAVORITE))==1?true:false));

				searchResultList.add(searchResultDocumants);

			}while(cursor.moveToNext());

			cursor.close();
			callback.onSuccess(searchResultList);
		}else{
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}

	}

}
