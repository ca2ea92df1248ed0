/*
 * Keeps a local SQLite table of documents and serves it through a content provider. The insert,
 * delete, update and query methods take an open database and a URI, and tell the single-row URI
 * form (which ends in a local id) apart from the whole-table form. The public document methods do
 * not touch the database directly: they go through the content resolver with the table's content
 * URI. Reads turn cursor rows into document objects and report through the given callback, so each
 * read ends in exactly one onSuccess or onError call. A single shared instance holds the Context
 * used for these resolver calls.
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
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton helper; build it only through getInstance so every caller shares the same stored
 * Context.
 */
public class SearchDocumentDBHelper implements IAdxDBHelper {
	
	// Table name
	private final static String TABLE_NAME = AdxSqliteConstants.TableName.SEARCH_DOCUMENT.toString();
	
	private static HashMap<String, String>SEARCH_DOCUMENT_PROJECTION_MAP;
	
	// Columns
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * The document's own id from DocumentDto; lookups and deletes by document use this column, not
	 * localId.
	 */
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_STATUS = "status";
	public static final String COL_IS_FAVORITE = "isFavourite";
	public static final String COL_PHYSICAL_DOCUMENT_UID = "physicalDocumentUid";				
	public static final String COL_SYNC_STATUS = "sync_status";				
	public static final String COL_DATE_TIME = "dateTime";				
	
	// Create Table SQL
	public static final String CREATE_TABLE =" CREATE TABLE " + TABLE_NAME + " (" + 
							COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ COL_ID + " INTEGER, "
							+ COL_NAME + " TEXT, "
							+ COL_STATUS + " TEXT, "
							+ COL_IS_FAVORITE + " INTEGER, "
							+ COL_PHYSICAL_DOCUMENT_UID + " TEXT, "
							+ COL_DATE_TIME + " TEXT, "
							+ COL_SYNC_STATUS + " TEXT"
							+ ");";
	/**
	 * Context used by the resolver-based methods; it is set once, when the singleton is created.
	 */
	Context context = null;
	
	private static SearchDocumentDBHelper searchDocumentDBHelper;
	
	private SearchDocumentDBHelper(Context context){
		this.context = context;
	}	
	
	/**
	 * The first caller's Context is kept for the lifetime of the singleton, and a Context passed
	 * on later calls is ignored. synchronized stops two threads from each creating an instance.
	 */
	public static synchronized SearchDocumentDBHelper getInstance(Context context) {
		if (searchDocumentDBHelper == null) {
			searchDocumentDBHelper = new SearchDocumentDBHelper(context);
		}
		return searchDocumentDBHelper;
	}
	
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {

		// SQLiteDatabase.insert returns -1 when the row cannot be added, so only a positive id
		// counts as success.
		long rowID = db.insert(	TABLE_NAME, "", values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0)
		{
			// The returned URI is the content URI plus the new localId, for example row 7 gives
			// the table URI ending in /7, which callers can parse back into the id.
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, rowID);
			/**
			 * Notify the database change
			 */
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}
		// A failed insert throws instead of returning null, so callers never have to check for a
		// null URI.
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;

		// The URI picks the scope: the whole-table code deletes whatever the selection matches,
		// while the single-row code also limits the delete to one localId.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		// all search documents
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		// single search document by local id
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT_ID:
			// The local id is the second path segment of the single-row URI.
			String id = uri.getPathSegments().get(1);
			// The caller's selection is wrapped in parentheses and ANDed with the id test, so an
			// OR inside it cannot widen the delete past that row. Example: URI ending /5,
			// selection "status=?", args ["open"] gives "localId = ? AND (status=?)" with args
			// ["5", "open"].
			count = db.delete(TABLE_NAME,  COL_LOCAL_ID +  " = ?" +	(!TextUtils.isEmpty(selection) ? " AND (" + 
					selection + ')' : ""), withIdArg(id, selectionArgs));
			break;

		default: 
			throw new IllegalArgumentException(
					"Unknown URI " + uri);
		}

		/**
		 * Notify the database change
		 */
		context.getContentResolver().notifyChange(uri, null);

		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
		// all search documents
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT:
			count = db.update(TABLE_NAME, values, selection, 
					selectionArgs);
			break;

		// single search document by local id
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT_ID:
			String id = uri.getPathSegments().get(1);
			// Same id-plus-selection rule as delete: the row's localId comes first in the bound
			// arguments, ahead of the caller's own.
			count = db.update(TABLE_NAME, values, COL_LOCAL_ID +  " = ?" + 
					(!TextUtils.isEmpty(selection) ? " AND (" +
							selection + ')' : ""), withIdArg(id, selectionArgs));
			break;

		default: 
			throw new IllegalArgumentException(
					"Unknown URI " + uri);
		}

		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Builds the argument array for a single-row statement, putting the id in slot 0 to match the
	 * leading "localId = ?" placeholder. Null or empty args give just [id]; ["a", "b"] with id "5"
	 * gives ["5", "a", "b"].
	 */
	private static String[] withIdArg(String id, String[] selectionArgs) {
		int extra = (selectionArgs == null) ? 0 : selectionArgs.length;
		String[] args = new String[extra + 1];
		args[0] = id;
		if (extra > 0) {
			System.arraycopy(selectionArgs, 0, args, 1, extra);
		}
		return args;
	}


	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all search documents
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT:
			// Only the whole-table query sets a projection map; the single-row query passes
			// projection names through unchanged.
			qb.setProjectionMap(SEARCH_DOCUMENT_PROJECTION_MAP);
			break;
		// single search document by local id
		case AdxSqliteConstants.QUERY_CODE_SEARCH_DOCUMENT_ID:
			// appendWhereEscapeString quotes the path segment, so the row filter becomes
			// localId='5' rather than raw text, and the query builder ANDs any caller selection
			// onto it.
			qb.appendWhere(COL_LOCAL_ID + "=");
			qb.appendWhereEscapeString(uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = qb.query(db, projection, selection, selectionArgs, 
				null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	public long insertDocument(DocumentDto documentDto) {
		
		Log.d("MTK", "METHOD START : insertDocument()");
		/**
		 * Add a new search document record
		 */
		ContentValues values = new ContentValues();
		values.put(COL_ID, documentDto.getId());
		values.put(COL_NAME, documentDto.getName());
		values.put(COL_IS_FAVORITE, documentDto.isFavourite());
		values.put(COL_PHYSICAL_DOCUMENT_UID, documentDto.getPhysicalDocumentUid());
		// The timestamp is formatted with the device's default locale and time zone, so its text
		// differs between devices.
		String currentDateTimeString = DateFormat.getDateTimeInstance().format(new Date());
		System.out.println("currentDateTimeString::::"+currentDateTimeString);
		values.put(COL_DATE_TIME, currentDateTimeString);
		
		// status and sync_status are left unset here, so those columns stay null for rows added
		// this way.
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, values);
		// parseId reads the trailing localId from the returned URI; this is the local row id, not
		// documentDto.getId().
		long insertedDocumentId = ContentUris.parseId(uri);
		return insertedDocumentId;
	}
	
	public int deleteDocument(DocumentDto documentDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// Removes every row whose document id matches, which may be more than one row if the same
		// document was added more than once; returns the number removed.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI,
                COL_ID + "=?", new String[] { String.valueOf(documentDto.getId()) });
		return queryResult;
	}
	
	public int deleteDocumant(SearchResultDocumants_ documentDto) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");

		// Matches on the physical document uid instead of the id. String.valueOf turns a null uid
		// into the text "null", which then matches nothing unless stored as that text.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI,
                COL_PHYSICAL_DOCUMENT_UID + "=?", new String[] { String.valueOf(documentDto.getPhysicalDocumentUid()) });
		return queryResult;
	}
	
	public int removeAllDocuments(Context context) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		
		// Null selection deletes every row; this uses the Context passed in, not the stored one.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, null, null);
		return queryResult;
	}
	

	public void getDocumentsById(long id,IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsById()");
		// The id is a long, so joining it straight into the selection yields a plain numeric test
		// such as id=42.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI,
				null, COL_ID +"="+id, null, null);
		 List<DocumentDto> documentDtos = _getDocumentsById (c,iAdxDataManagerCallback);
		 // A null list means the helper has already reported the error, so nothing more is sent; a
		 // non-empty list goes to onSuccess.
		 if(documentDtos != null && documentDtos.size() > 0){
			 iAdxDataManagerCallback.onSuccess(documentDtos);
		 }else if(documentDtos != null){
			 AdxDataError error = new AdxDataError();
			 error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			 error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			 iAdxDataManagerCallback.onError(error);
		 }
	}
	
	
	/**
	 * Converts every cursor row into a DocumentDto and closes the cursor on both the found and
	 * empty paths. A null cursor reports DB_ERROR_COMMON_CODE; an empty cursor reports
	 * NO_CONTENT_IN_DB_ERROR_CODE; both return null after reporting. Columns left unset on insert,
	 * such as status, come back as null.
	 */
	private List<DocumentDto> _getDocumentsById(Cursor c,IAdxDataManagerCallback iAdxDataManagerCallback) {
		if(c == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
		if (c.moveToFirst()) {
			List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
			do{
				DocumentDto documentDto = new DocumentDto();
				documentDto.setId(c.getLong(c.getColumnIndex(this.COL_ID)));
				documentDto.setName(c.getString(c.getColumnIndex(this.COL_NAME)));
				documentDto.setStatus(c.getString(c.getColumnIndex(this.COL_STATUS)));
				// Stored 1 maps to true; 0 or a null column (read as 0) maps to false.
				documentDto.setFavourite((c.getInt(c.getColumnIndex(this.COL_IS_FAVORITE)) == 1) ? true : false);
				documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(this.COL_PHYSICAL_DOCUMENT_UID)));
				documentDtos.add(documentDto);
			}while (c.moveToNext());
			c.close();
			return documentDtos;
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
	}
	
public void getAllDocumentsById(IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getDocumentsById()");
		// No selection and no sort order, so every row comes back in the provider's default order.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI,null, null, null, null);
		 List<DocumentDto> documentDtos = _getAllDocumentsById (c,iAdxDataManagerCallback);
		 if(documentDtos != null && documentDtos.size() > 0){
			 iAdxDataManagerCallback.onSuccess(documentDtos);
		 }else if(documentDtos != null){
			 AdxDataError error = new AdxDataError();
			 error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			 error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			 iAdxDataManagerCallback.onError(error);
		 }
	}
	
	
	/**
	 * Same row mapping and error reporting as _getDocumentsById, applied to the unfiltered cursor.
	 */
	private List<DocumentDto> _getAllDocumentsById(Cursor c,IAdxDataManagerCallback iAdxDataManagerCallback) {
		if(c == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
		if (c.moveToFirst()) {
			List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
			do{
				DocumentDto documentDto = new DocumentDto();
				documentDto.setId(c.getLong(c.getColumnIndex(this.COL_ID)));
				documentDto.setName(c.getString(c.getColumnIndex(this.COL_NAME)));
				documentDto.setStatus(c.getString(c.getColumnIndex(this.COL_STATUS)));
				documentDto.setFavourite((c.getInt(c.getColumnIndex(this.COL_IS_FAVORITE)) == 1) ? true : false);
				documentDto.setPhysicalDocumentUid(c.getString(c.getColumnIndex(this.COL_PHYSICAL_DOCUMENT_UID)));
				documentDtos.add(documentDto);
			}while (c.moveToNext());
			c.close();
			return documentDtos;
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
			return null;
		}
	}
	public void search(IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : search()");
		// Newest rows come first. Each row is added once, stamped with the time it is added, so the
		// last added has the highest localId; the stored date text would sort by month name.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.SEARCH_DOCUMENT_CONTENT_URI, null, null, null, COL_LOCAL_ID +" DESC");

		// Same outcome rules as the other reads: a null cursor is a database error and an empty
		// table is reported as no content, each through onError.
		if(c == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
			return;
		}
		if (c.moveToFirst()) {
			List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();
			do {	
				SearchResultDocumants_ searchResultDocumants_ = new SearchResultDocumants_();
				
				searchResultDocumants_.setFileName(c.getString(c.getColumnIndex(this.COL_NAME)));
				searchResultDocumants_.setDocumentId(c.getLong(c.getColumnIndex(this.COL_ID)));
				searchResultDocumants_.setStatus(c.getString(c.getColumnIndex(this.COL_STATUS)));
				// Every row from this table is labelled with the entity type "doc"; no other
				// entity type is built here.
				searchResultDocumants_.setEntityType("doc");
				searchResultDocumants_.setPhysicalDocumentUid(c.getString(c.getColumnIndex(this.COL_PHYSICAL_DOCUMENT_UID)));
				// Only a stored 1 makes the result a favourite.
				searchResultDocumants_.setIsFavourite((c.getInt(c.getColumnIndex(this.COL_IS_FAVORITE)) == 1) ? true : false);
				searchResultDocumantsList.add(searchResultDocumants_);
				
			}while (c.moveToNext());
			c.close();
			iAdxDataManagerCallback.onSuccess(searchResultDocumantsList);
		}else{
			// The cursor is closed before the error callback runs, so the callback never receives
			// an open cursor.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}
	}

	
}
