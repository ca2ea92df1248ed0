/*
 * Stores user clips in a local SQLite table and serves them to the app through the content
 * resolver. The public helper methods (search, insert, update, delete, fetch) never touch the
 * database directly: they call the resolver with CLIPS_CONTENT_URI, and the provider hands work to
 * the insert, delete, update and query overrides, which run SQL on the given database and send
 * change notifications. Read results go back through IAdxDataManagerCallback, with onSuccess for a
 * non-empty result and onError for a null cursor or no matching rows. One shared instance holds
 * the Context used for every resolver call.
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
import com.lansatra.welravik.datamanager.IClipsHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.ClipDto;
import com.lansatra.touchdox.dto.CollectionOfUserClips;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClipsDBHelper implements IClipsHelper,IAdxDBHelper{

	/**
	 * Context from the first getInstance call; every resolver call in the helper methods goes
	 * through it.
	 */
	Context context;
    /**
     * Lazily created single instance shared by all callers.
     */
    private static ClipsDBHelper clipDBHelper;

    
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.CLIPS.toString();
    
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_ID = "id";
    public static final String COL_NAME = "name";
    public static final String COL_USERNAME = "userName";
    public static final String COL_SYNC_STATUS = "sync_status";
    
    /**
     * localId is the table's own auto-increment key and is what the single-row URI form addresses,
     * while id holds the clip's id from ClipDto; the schema does not make id unique, so the by-id
     * update and delete calls affect every row that shares it.
     */
    public static final String CREATE_TABLE = " CREATE TABLE "
            + TABLE_NAME
            + " (localId INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER, name TEXT, userName TEXT, sync_status TEXT);";

    private static HashMap<String, String> CLIPS_PROJECTION_MAP;

    
    private ClipsDBHelper(Context context) {
        this.context = context;
    }
    /**
     * Synchronized so two threads cannot both see null and build two instances; a context passed
     * after the first call is ignored.
     */
    public static synchronized ClipsDBHelper getInstance(Context context) {
        if (clipDBHelper == null) {
            clipDBHelper = new ClipsDBHelper(context);
        }
     return clipDBHelper;
    }
    //5 parameter query for Clips
    public void search(String queryText, IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : search()");
        // The query text is bound as an argument wrapped in percent signs, so "rep" becomes
        // "%rep%" and matches any name containing it; an empty query becomes "%%" and matches
        // every row with a non-null name.
        Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, COL_NAME + " like ?",
                new String[] { "%" + queryText + "%" }, null);
        // A null cursor from the resolver is reported as a general database error rather than as
        // an empty result.
        if (c == null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return;
	}
       
        if (c.moveToFirst()) {
        
            List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();            
            do {
            	 SearchResultDocumants_ searchResultDocumants_=new SearchResultDocumants_();
            	 searchResultDocumants_.setFileName(c.getString(c.getColumnIndex(COL_NAME)));
            	 // Prefixes the stored id so clip results can be told apart by their uid, for
            	 // example id 42 gives "clip_42".
            	 searchResultDocumants_.setPhysicalDocumentUid("clip_"+c.getLong(c.getColumnIndex(COL_ID)));
            	 // Clip rows have no search-engine data, so id, score and permission flags are
            	 // fixed values, the same for every clip.
            	 searchResultDocumants_.setSolrDocumentId(0L);
            	 searchResultDocumants_.setScore(1L);
            	 searchResultDocumants_.setCanRead(true);
            	 searchResultDocumants_.setCanWrite(true);
            	 searchResultDocumants_.setCanUpload(true);
            	 searchResultDocumants_.setSecure(false);
            	 searchResultDocumants_.setEntityType("clip");
            	 searchResultDocumants_.setIsFavourite(false);
            	 searchResultDocumantsList.add(searchResultDocumants_);
                
            } while (c.moveToNext());
           
            // Cursor is closed before the callback so it is released even if the callback throws.
            c.close();
            iAdxDataManagerCallback.onSuccess(searchResultDocumantsList);
        }
         else {
            c.close();
      
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(adxDataError);
        }

	}
    /**
     * Updates each clip matched by its id and returns the row count of the last update call only,
     * or 0 when the list is null or empty.
     */
    public int updateClip(CollectionOfUserClips collectionOfUserClips){
    	List<ClipDto> clipList=collectionOfUserClips.getClipDtos();
    	// One ContentValues is reused across the loop; each pass overwrites the same three keys,
    	// so no value carries over from an earlier clip.
    	ContentValues values=new ContentValues();
    	int update=0;
		if(clipList!=null){
			
		for(ClipDto clip : clipList) {
			values.put(ClipsDBHelper.COL_ID, clip.getId());
			values.put(ClipsDBHelper.COL_NAME, clip.getName());
			values.put(ClipsDBHelper.COL_USERNAME, clip.getUserName());
			
			update=context.getContentResolver().update(AdxSqliteContentProvider.CLIPS_CONTENT_URI,values,COL_ID+"=?",new String[] { String.valueOf(clip.getId())});
			
		}
		
		
	
    }
		
		return update;              
	}
	
	/**
	 * Deletes every row whose id matches any clip in the collection; a null list deletes nothing.
	 */
	public void deleteClip(CollectionOfUserClips collectionOfUserClips){
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		List<ClipDto> clipList=collectionOfUserClips.getClipDtos();
		if(clipList!=null){
			
		for(ClipDto clip : clipList) {
		context.getContentResolver().delete(AdxSqliteContentProvider.CLIPS_CONTENT_URI,COL_ID+"=?",new String[] { String.valueOf(clip.getId())});
		
		}
        
	}
		
	}
	/**
	 * Deletes all rows carrying this clip's id through the provider; the row count is not
	 * returned.
	 */
	public void deleteSingleClip(ClipDto clip){
		Log.d("MTK", "METHOD START : removeAllDocuments()");
	
		context.getContentResolver().delete(AdxSqliteContentProvider.CLIPS_CONTENT_URI,COL_ID+"=?",new String[] { String.valueOf(clip.getId())});
		
        
	
	}
    /**
     * Inserts one row per clip, with localId assigned by the table; sync_status is not set here
     * and stays NULL.
     */
    public void insertClip(CollectionOfUserClips collectionOfUserClips){
    	Log.d("MTK", "METHOD START : insertClip()");
		List<ClipDto> clipList=collectionOfUserClips.getClipDtos();
		if(clipList!=null){
			
		for(ClipDto clip : clipList) {
			 ContentValues values = new ContentValues();
			 values.put(ClipsDBHelper.COL_ID, clip.getId());
			 values.put(ClipsDBHelper.COL_NAME, clip.getName());
	    	 values.put(ClipsDBHelper.COL_USERNAME, clip.getUserName());
	    	 
             // If the provider's insert throws, the loop stops and the clips not yet reached are
             // not inserted, while rows already added stay.
             Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CLIPS_CONTENT_URI, values);
                
             ContentUris.parseId(uri);
		
		 }
		}
	    			
		
    }
    /**
     * Null selection deletes every row in the table; the returned count is the number of rows
     * removed.
     */
    public int removeAllClips(){
    	Log.d("MTK", "METHOD START : removeAllClips()");
    	
    		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.CLIPS_CONTENT_URI, null,null);

    	
    	return queryResult;
    }	
    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri,
            ContentValues values) {
        // db.insert returns -1 on failure, so only a positive row id counts as success.
        long rowID = db.insert(TABLE_NAME, "", values);

        /**
         * If record is added successfully
         */
        if (rowID > 0) {
            // Builds the new row's URI by appending its localId, notifies observers of that URI,
            // and returns it to the resolver caller.
            Uri _uri = ContentUris.withAppendedId(
                    AdxSqliteContentProvider.CLIPS_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // Throwing here makes the failure reach the resolver caller instead of passing back a null
        // URI.
        throw new SQLException("Failed to add a record into " + uri);
    }
    @Override
    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection,
            String[] selectionArgs) {
        int count = 0;
        // Match result 23 applies the caller's selection to the whole table unchanged; 24
        // restricts the delete to the row whose localId is the second URI path segment.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 23:
            count = db.delete(TABLE_NAME, selection, selectionArgs);
            break;

        case 24:
            // For a URI ending ".../7" this is "7", giving "localId = 7", and a caller selection
            // of "id=?" yields "localId = 7 AND (id=?)".
            String files_Id = uri.getPathSegments().get(1);

            count = db.delete(
                    TABLE_NAME,
                    COL_LOCAL_ID
                            + " = "
                            + files_Id
                            + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                                    + ')' : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the URI are notified even when zero rows were deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }
    @Override
    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values,
            String selection, String[] selectionArgs) {
        int count = 0;
        // Same URI routing as delete: whole-table update with the caller's selection, or one row
        // by localId with the selection ANDed on.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 23:
            count = db.update(TABLE_NAME, values, selection, selectionArgs);
            break;

        case 24:
            count = db.update(TABLE_NAME, values, COL_LOCAL_ID
                    + " = "
                    + uri.getPathSegments().get(1)
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')'
                            : ""), selectionArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifying here lets cursors registered on this URI by query reload the changed rows.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }
    @Override
    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // The builder limits the query to the clips table and adds the URI's row restriction, so
        // callers pass only columns, selection and order.
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 23:
            qb.setProjectionMap(CLIPS_PROJECTION_MAP);
            break;
        case 24:
            // The builder combines this localId condition with any caller selection using AND.
            qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);
        // Registers the cursor on the URI so notifyChange calls from insert, update and delete
        // tell its observers the data changed.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }
    /**
     * Returns every clip stored for the given user name, wrapped in a ResponseGetAllUserClips.
     */
    public void getAllUserClipsWithByUserName(String userName,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");
		
       // User name is passed as a bound argument, so quotes in it need no escaping.
       Cursor c = context.getContentResolver().query(
               AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, COL_USERNAME+"=?",
               new String[] { String.valueOf(userName) }, null);
       if (c == null) {
           AdxDataError adxDataError = new AdxDataError();
           adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
           adxDataError
                   .setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
           iAdxDataManagerCallback.onError(adxDataError);
           return;
	}
      
       // moveToFirst is false for an empty cursor, which routes to the no-content error path
       // below.
       if (c.moveToFirst()) {
       
    	   List<ClipDto> entry_List = new ArrayList<ClipDto>();
    	   List<String> clips= new ArrayList<String>();
   
           do {
        	   // Each row becomes a ClipDto carrying only name, id and user name; localId and
        	   // sync_status are not read.
        	   ClipDto entry_ = new ClipDto();
           	 entry_.setName(c.getString(c.getColumnIndex(COL_NAME)));
           	 entry_.setId(c.getLong(c.getColumnIndex(COL_ID)));
           	 entry_.setUserName(c.getString(c.getColumnIndex(COL_USERNAME)));
           	
           	 entry_List.add(entry_);
               
           } while (c.moveToNext());
          
           c.close();
           ResponseGetAllUserClips responseGetAllUserClips=new ResponseGetAllUserClips();
           CollectionOfUserClips collectionOfUserClips=new CollectionOfUserClips();
           List<ClipDto> entryList=new ArrayList<ClipDto>();
           ClipDto entry=new ClipDto();
     
           entryList.add(entry);
	         // The collection gets an empty clip-name list and the built ClipDto list before being
	         // placed in the response.
	         collectionOfUserClips.setClips(clips);
	         collectionOfUserClips.setClipDtos(entry_List);
	        responseGetAllUserClips.setCollectionOfUserClips(collectionOfUserClips);
          //informing UI about SUCCESS
           iAdxDataManagerCallback.onSuccess(responseGetAllUserClips);
       }
        else {
           c.close();
     
           AdxDataError adxDataError = new AdxDataError();
           adxDataError
                   .setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
           adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
           iAdxDataManagerCallback.onError(adxDataError);
       }

		
	}
    /**
     * Returns the clips whose id column equals the given id, in the same response shape as the
     * user-name lookup.
     */
    public void getAllUserClipsWithById(Long id,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");
		
       // The id is placed into the SQL text inside quotes; SQLite's INTEGER affinity on the id
       // column turns the quoted number back into an integer before comparing, so "5" matches 5.
       Cursor c = context.getContentResolver().query(
               AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, COL_ID+"="+"'"+id+"'",
               null, null);
       if (c == null) {
           AdxDataError adxDataError = new AdxDataError();
           adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
           adxDataError
                   .setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
           iAdxDataManagerCallback.onError(adxDataError);
           return;
	}
      
       // Same row-to-ClipDto mapping and empty-result handling as the user-name lookup.
       if (c.moveToFirst()) {
       
    	   List<ClipDto> entry_List = new ArrayList<ClipDto>();
    	   List<String> clips= new ArrayList<String>();
   
           do {
        	   ClipDto entry_ = new ClipDto();
           	 entry_.setName(c.getString(c.getColumnIndex(COL_NAME)));
           	 entry_.setId(c.getLong(c.getColumnIndex(COL_ID)));
           	 entry_.setUserName(c.getString(c.getColumnIndex(COL_USERNAME)));
           	
           	 entry_List.add(entry_);
               
           } while (c.moveToNext());
          
           c.close();
           ResponseGetAllUserClips responseGetAllUserClips=new ResponseGetAllUserClips();
           CollectionOfUserClips collectionOfUserClips=new CollectionOfUserClips();
           List<ClipDto> entryList=new ArrayList<ClipDto>();
           ClipDto entry=new ClipDto();
     
           entryList.add(entry);
	         collectionOfUserClips.setClips(clips);
	         collectionOfUserClips.setClipDtos(entry_List);
	        responseGetAllUserClips.setCollectionOfUserClips(collectionOfUserClips);
          //informing UI about SUCCESS
           iAdxDataManagerCallback.onSuccess(responseGetAllUserClips);
       }
        else {
           c.close();
     
           AdxDataError adxDataError = new AdxDataError();
           adxDataError
                   .setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
           adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
           iAdxDataManagerCallback.onError(adxDataError);
       }

		
	}
	/**
	 * Returns every stored clip regardless of user; restParams is not read.
	 */
	@Override
	public void getAllUserClipsWithIdAndName(Object[] restParams,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getAllUserClipsWithIdAndName()");
		// Null selection and arguments fetch all rows, in whatever order the provider returns
		// them.
		Cursor c = context.getContentResolver().query(
                AdxSqliteContentProvider.CLIPS_CONTENT_URI, null, null,
                null, null);
        if (c == null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError
                    .setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return;
	}
       
        // An empty table gives onError with the no-content code, so callers must handle an error
        // rather than an empty list when no clips are stored.
        if (c.moveToFirst()) {
        
     	   List<ClipDto> entry_List = new ArrayList<ClipDto>();
     	   List<String> clips= new ArrayList<String>();
    
            do {
         	   ClipDto entry_ = new ClipDto();
            	 entry_.setName(c.getString(c.getColumnIndex(COL_NAME)));
            	 entry_.setId(c.getLong(c.getColumnIndex(COL_ID)));
            	 entry_.setUserName(c.getString(c.getColumnIndex(COL_USERNAME)));
            	
            	 entry_List.add(entry_);
                
            } while (c.moveToNext());
           
            c.close();
            ResponseGetAllUserClips responseGetAllUserClips=new ResponseGetAllUserClips();
            CollectionOfUserClips collectionOfUserClips=new CollectionOfUserClips();
            List<ClipDto> entryList=new ArrayList<ClipDto>();
            ClipDto entry=new ClipDto();
      
            entryList.add(entry);
		         collectionOfUserClips.setClips(clips);
		         collectionOfUserClips.setClipDtos(entry_List);
		        responseGetAllUserClips.setCollectionOfUserClips(collectionOfUserClips);
           //informing UI about SUCCESS
            iAdxDataManagerCallback.onSuccess(responseGetAllUserClips);
        }
         else {
            c.close();
      
            AdxDataError adxDataError = new AdxDataError();
            adxDataError
                    .setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(adxDataError);
        }
	}

	

}
