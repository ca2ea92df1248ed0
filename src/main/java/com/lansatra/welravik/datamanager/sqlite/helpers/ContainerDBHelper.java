/*
 * Stores container records in a local SQLite table and turns them back into container and search
 * DTOs, reporting results through IAdxDataManagerCallback. The public helpers build ContentValues
 * or selections and go through the ContentResolver on CONTAINER_CONTENT_URI. The IAdxDBHelper
 * methods (insert, delete, update, query) take an already open SQLiteDatabase and run the SQL
 * against TABLE_NAME. They choose between the whole table and one row by local id through
 * AdxSqliteContentProvider.uriMatcher, and after each write they call notifyChange. Reads that
 * build container DTOs also call DocumentDBHelper once per row to attach that container's
 * documents.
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
import com.lansatra.welravik.datamanager.IContainerHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.ContainerDto;
import com.lansatra.touchdox.dto.ContainerDto_;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Single shared instance that serves both as the data-manager container helper and as the table
 * handler for the SQLite content provider.
 */
public class ContainerDBHelper implements IContainerHelper, IAdxDBHelper {
	
	/**
	 * Lazily created by getInstance and never reset, so every caller shares one instance and the
	 * Context it was first built with.
	 */
	private static ContainerDBHelper containerDBHelper;
	/**
	 * Context passed to the first getInstance call; used for every ContentResolver call except
	 * removeAllDocuments, which takes its own.
	 */
	Context context;
	
	private ContainerDBHelper(Context context){
		this.context = context;
	}
	
	/**
	 * @param context
	 * @return instance of ContainerDBHelper
	 */
	public static synchronized ContainerDBHelper getInstance(Context context){

		// Later calls return the existing instance and ignore their Context argument. The method
		// is synchronized so that two threads cannot both see null and each build an instance.
		if(containerDBHelper == null){
			containerDBHelper = new ContainerDBHelper(context);
		}
		return containerDBHelper;
	}
	
	// initializing necessary constants
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.CONTAINER.toString();
	/**
	 * Local row key, filled in by AUTOINCREMENT. insert() builds the returned URI from it, and the
	 * single-row delete, update and query branches filter on it.
	 */
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * Container id carried by the DTO, kept apart from localId. The table has no unique constraint
	 * on it, so several rows may share one id, and updateContainer and deleteContainer then act on
	 * all of them.
	 */
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_DEFAULT_FOLDER = "defaultFolder";
	public static final String COL_SECURITY_LEVEL = "securityLevel";
	public static final String COL_CONTAINER_TYPE = "containerType";	
	public static final String COL_PHYSICAL_LOCATION = "physicalLocation";
	public static final String COL_SECURE = "secure";	
	public static final String COL_USER_NAME = "userName";
	public static final String COL_CAN_READ = "canRead";
	public static final String COL_CAN_WRITE = "canWrite";
	public static final String COL_CAN_UPLOAD = "canUpload";
	public static final String COL_EDITABLE = "editable";
	public static final String COL_PREVIEW_ENABLED = "previewEnabled";
	public static final String COL_SELECTED = "selected";
	public static final String COL_UNCATEGORIZED_FILE = "uncategorizedFile";
	public static final String COL_USER_EDITABLE = "userEditable";
	/**
	 * Declared in the schema, but neither insertContainer nor updateContainer writes it, so rows
	 * added through them hold NULL here.
	 */
	public static final String COL_SYNC_STATUS = "sync_status";
	/**
	 * Used in query() as the projection map for the whole-table branch; nothing in this class ever
	 * assigns it.
	 */
	private static HashMap<String, String> CONTAINER_PROJECTION_MAP;

	/**
	 * Flags are INTEGER columns. The DTO booleans are written through ContentValues, and the read
	 * methods treat only the value 1 as true.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + 
			COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +	
			COL_ID + " INTEGER, " +
			COL_NAME + " TEXT, " +
			COL_DESCRIPTION + " TEXT, " +
			COL_DEFAULT_FOLDER + " INTEGER, " +
			COL_SECURITY_LEVEL + " TEXT, " +
			COL_CONTAINER_TYPE + " TEXT, " +
			COL_PHYSICAL_LOCATION + " TEXT, " +
			COL_SECURE + " INTEGER, " +
			COL_USER_NAME + " TEXT, " +
			COL_CAN_READ + " INTEGER, " +
			COL_CAN_WRITE + " INTEGER, " +
			COL_CAN_UPLOAD + " INTEGER, " +
			COL_EDITABLE + " INTEGER, " +
			COL_PREVIEW_ENABLED + " INTEGER, " +
			COL_SELECTED + " INTEGER, " +
			COL_UNCATEGORIZED_FILE + " INTEGER, " +
			COL_USER_EDITABLE + " INTEGER, " +
			COL_SYNC_STATUS + " TEXT);";
	
	/**
	 * Finds containers whose name contains searchString and reports them as folder-type search
	 * results. A non-empty match list goes to onSuccess. A query with no rows goes to onError with
	 * NO_CONTENT_IN_DB_ERROR_CODE, not to an empty list.
	 */
	public void search(String searchString , IAdxDataManagerCallback dmCallback) {
		Log.d("MTK", "METHOD START : search()");
		// The pattern is passed as a bound argument, so searchString "rep" becomes "%rep%" and
		// matches a name such as "Quarterly Reports", because SQLite LIKE ignores case for ASCII
		// letters. The null projection returns every column.
		Cursor c =  context.getContentResolver().query(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null, COL_NAME + " like ?", new String[] {"%" + searchString + "%"}, null);
		// A null cursor is reported as a general DB error and ends the method before any cursor
		// call.
		if(c == null){
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
    		error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
    		dmCallback.onError(error);
    		return;
		}
		// moveToFirst returns false on an empty result, which sends control to the no-content
		// error branch.
		if (c.moveToFirst()) {
            List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();
            do {
            	SearchResultDocumants_ searchResultDocumants = new SearchResultDocumants_();
            	searchResultDocumants.setFileName(c.getString(c.getColumnIndex(COL_NAME)));
            	// Builds a folder uid from the id column: for example, id 42 gives "folder_42", so
            	// these results can be told apart from document results.
            	searchResultDocumants.setPhysicalDocumentUid("folder_"+c.getString(c.getColumnIndex(COL_ID)));
            	searchResultDocumants.setScore(1L);
            	// Any stored value other than 1 reads as false.
            	searchResultDocumants.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
            	searchResultDocumants.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
            	searchResultDocumants.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
            	searchResultDocumants.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
            	searchResultDocumants.setEntityType("folder");
            	searchResultDocumants.setIsFavourite(false);
            	searchResultDocumantsList.add(searchResultDocumants);
            }while(c.moveToNext());
		    // The cursor is closed before the callback runs, and the list is complete at that
		    // point.
		    c.close();
		    dmCallback.onSuccess(searchResultDocumantsList);
		}else{
			// Closed on the empty path as well, before the error is reported.
			c.close();
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
    		error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
    		dmCallback.onError(error);
		}
		
	}

	
    /**
     * Copies every DTO field except sync status into a new row and returns the new local id, taken
     * from the URI that the resolver insert returns.
     */
    public long insertContainer(ContainerDto_ containerDto){
    	Log.d("MTK", "METHOD START : insertContainer()");

    	ContentValues cv = new ContentValues();
    	cv.put(COL_ID, containerDto.getId());
    	cv.put(COL_NAME, containerDto.getName());
    	cv.put(COL_DESCRIPTION, containerDto.getDescription());
    	cv.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
    	cv.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
    	cv.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
    	cv.put(COL_PHYSICAL_LOCATION, containerDto.getPhysicalLocation());
    	cv.put(COL_SECURE, containerDto.isSecure());
    	cv.put(COL_USER_NAME, containerDto.getUserName());
    	cv.put(COL_CAN_READ, containerDto.isCanRead());
    	cv.put(COL_CAN_WRITE, containerDto.isCanWrite());
    	cv.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
    	cv.put(COL_EDITABLE, containerDto.isEditable());
    	cv.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
    	cv.put(COL_SELECTED, containerDto.isSelected());
    	cv.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
    	cv.put(COL_USER_EDITABLE, containerDto.isUserEditable());
    	
    	Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.CONTAINER_CONTENT_URI,cv);
    	
    	// parseId reads the last path segment of the returned URI. With the insert() below, that
    	// segment is the rowID appended to CONTAINER_CONTENT_URI, so a row with local id 12
    	// returns 12.
    	long insertedContainerId = ContentUris.parseId(uri);
    	return insertedContainerId;
    }
    
    /**
     * Rewrites all mapped columns of every row whose id column equals the DTO id and returns the
     * number of rows changed; 0 means no row had that id.
     */
    public int updateContainer(ContainerDto_ containerDto){
    	Log.d("MTK", "METHOD START : insertContainer()");

    	ContentValues cv = new ContentValues();
    	cv.put(COL_ID, containerDto.getId());
    	cv.put(COL_NAME, containerDto.getName());
    	cv.put(COL_DESCRIPTION, containerDto.getDescription());
    	cv.put(COL_DEFAULT_FOLDER, containerDto.isDefaultFolder());
    	cv.put(COL_SECURITY_LEVEL, containerDto.getSecurityLevel());
    	cv.put(COL_CONTAINER_TYPE, containerDto.getContainerType());
    	cv.put(COL_PHYSICAL_LOCATION, containerDto.getPhysicalLocation());
    	cv.put(COL_SECURE, containerDto.isSecure());
    	cv.put(COL_USER_NAME, containerDto.getUserName());
    	cv.put(COL_CAN_READ, containerDto.isCanRead());
    	cv.put(COL_CAN_WRITE, containerDto.isCanWrite());
    	cv.put(COL_CAN_UPLOAD, containerDto.isCanUpload());
    	cv.put(COL_EDITABLE, containerDto.isEditable());
    	cv.put(COL_PREVIEW_ENABLED, containerDto.isPreviewEnabled());
    	cv.put(COL_SELECTED, containerDto.isSelected());
    	cv.put(COL_UNCATEGORIZED_FILE, containerDto.isUncategorizedFile());
    	cv.put(COL_USER_EDITABLE, containerDto.isUserEditable());
    	
    	// The call targets the collection URI and matches on id, not on localId, so it does not
    	// depend on which local row the container was stored under.
    	int i = context.getContentResolver().update(AdxSqliteContentProvider.CONTAINER_CONTENT_URI,cv,COL_ID + "=?",new String[] {String.valueOf(containerDto.getId())});
    	
    	return i;
    }
    
    /**
     * Deletes every row whose id column equals the DTO id and returns the count of removed rows.
     */
    public int deleteContainer(ContainerDto_ containerDto){
    	Log.d("MTK", "METHOD START : removeAllDocuments()");
    	int i = context.getContentResolver().delete(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, COL_ID + "=?",new String[] {String.valueOf(containerDto.getId())});
        return i;
    }
    
    /**
     * @return int
     * removes all containers from DB
     * 
     */
    public int removeAllDocuments(Context con){
    	Log.d("MTK", "METHOD START : removeAllDocuments()");
    	// Null selection and arguments on the collection URI remove every container row; the
    	// return value is how many were deleted.
    	int i = (con.getContentResolver().delete(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null, null));
        return i;
    }
	
	/**
	 * Loads every stored container, attaches its documents and delivers a one-element list whose
	 * ContainerDto wraps all the rows. An empty table is reported through onError with
	 * NO_CONTENT_IN_DB_ERROR_CODE.
	 */
	public void getContainerByUserName(String userName ,IAdxDataManagerCallback dmCallback){
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		// The query has no selection, so the userName parameter takes no part in choosing rows.
		Cursor c =  context.getContentResolver().query(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null, null, null, null);
		if(c == null){
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
    		error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
    		dmCallback.onError(error);
    		return;
		}
		 if (c.moveToFirst()) {
            List<ContainerDto_> containerDto_List = new ArrayList<ContainerDto_>();
            do {
            	// Declared final so the anonymous document callback below can capture it and set
            	// its document list.
            	final ContainerDto_ containerDto_ = new ContainerDto_();
            	containerDto_.setId(c.getInt(c.getColumnIndex(COL_ID)));
            	containerDto_.setName(c.getString(c.getColumnIndex(COL_NAME)));
            	containerDto_.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
            	containerDto_.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
            	containerDto_.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
                containerDto_.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
                containerDto_.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
                containerDto_.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
                containerDto_.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
                containerDto_.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
                containerDto_.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
                containerDto_.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
                containerDto_.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
                containerDto_.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
                containerDto_.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
                containerDto_.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
                containerDto_.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);
            	
                
                // get all the documents belongs to the container
                DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerDto_.getId(), new IAdxDataManagerCallback() {
        			
        			// Wraps the kept documents in a single DocumentDtosWrapper2 inside a
        			// one-element list, the shape that ContainerDto_.setDocumentDtos takes.
        			@Override
        			public void onSuccess(Object adxBusinessObject) {
        				// Unchecked cast: DocumentDBHelper is expected to deliver a List of
        				// DocumentDto on success.
        				List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
        				//removes all the common room files before wrapping to show it in the UI
        				List<DocumentDto> docDtos = new ArrayList<DocumentDto>();
        				Iterator<DocumentDto> it = documentDtos.iterator();
        				while(it.hasNext()){
        					DocumentDto docDto = it.next();
        					// Keeps documents with commonRoomId of zero or below: ids 0 and -1
        					// stay, while 3 is dropped.
        					if(docDto.getCommonRoomId() <= 0){
        						docDtos.add(docDto);
        					}
        				}
        				List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
        				DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
        				documentDtosWrapper2.setDocumentDtos(docDtos);
        				documentDtosWrapper2List.add(documentDtosWrapper2);
        				containerDto_.setDocumentDtos(documentDtosWrapper2List);
        			}
        			
        			// When document loading fails, the container still gets a wrapper around an
        			// empty list, so readers of getDocumentsByContainerId see the same structure
        			// in both cases.
        			@Override
        			public void onError(AdxDataError error) {
        				List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
        				List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
        				DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
        				documentDtosWrapper2.setDocumentDtos(documentDtos);
        				documentDtosWrapper2List.add(documentDtosWrapper2);
        				containerDto_.setDocumentDtos(documentDtosWrapper2List);
        			}
        		});
                // The container is added right after the document request is issued, so its
                // documents field holds whatever the callback has set by the time the list is
                // read.
                containerDto_List.add(containerDto_);
            }while(c.moveToNext());
		    c.close();
		    // Every row goes into one ContainerDto, and that DTO is the only element of the list
		    // passed to onSuccess.
		    ContainerDto containerDto = new ContainerDto();
		    containerDto.setContainerDtos(containerDto_List);
		    List<ContainerDto> containerDtoList = new ArrayList<ContainerDto>();
		    containerDtoList.add(containerDto);
		    dmCallback.onSuccess(containerDtoList);
		}else{
			c.close();
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
    		error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
    		dmCallback.onError(error);
		}
	}

	/**
	 * Loads the rows whose id column equals id and builds the same one-element ContainerDto list
	 * as getContainerByUserName. Unlike that method, it attaches all documents without filtering
	 * on commonRoomId.
	 */
	public void getContainerById(Long id, IAdxDataManagerCallback dmCallback) {
		Log.d("MTK", "METHOD START : getContainerByUserName()");
		// The id is written into the selection as a quoted literal, so id 7 gives the clause
		// id='7', and no selection arguments are passed.
		Cursor c =  context.getContentResolver().query(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, null, COL_ID + "=" + "'" + id + "'", null, null);
		if(c == null){
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
    		error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
    		dmCallback.onError(error);
    		return;
		}
		// Several rows can match because id is not unique; each one becomes its own ContainerDto_
		// in the list.
		if (c.moveToFirst()) {
            List<ContainerDto_> containerDto_List = new ArrayList<ContainerDto_>();
            do {
            	final ContainerDto_ containerDto_ = new ContainerDto_();
            	containerDto_.setId(c.getInt(c.getColumnIndex(COL_ID)));
            	containerDto_.setName(c.getString(c.getColumnIndex(COL_NAME)));
            	containerDto_.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
            	containerDto_.setDefaultFolder(c.getInt(c.getColumnIndex(COL_DEFAULT_FOLDER)) == 1);
            	containerDto_.setSecurityLevel(c.getString(c.getColumnIndex(COL_SECURITY_LEVEL)));
            	containerDto_.setContainerType(c.getString(c.getColumnIndex(COL_CONTAINER_TYPE)));
            	containerDto_.setPhysicalLocation(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION)));
            	containerDto_.setSecure(c.getInt(c.getColumnIndex(COL_SECURE)) == 1);
            	containerDto_.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
            	containerDto_.setCanRead(c.getInt(c.getColumnIndex(COL_CAN_READ)) == 1);
            	containerDto_.setCanWrite(c.getInt(c.getColumnIndex(COL_CAN_WRITE)) == 1);
            	containerDto_.setCanUpload(c.getInt(c.getColumnIndex(COL_CAN_UPLOAD)) == 1);
            	containerDto_.setEditable(c.getInt(c.getColumnIndex(COL_EDITABLE)) == 1);
            	containerDto_.setPreviewEnabled(c.getInt(c.getColumnIndex(COL_PREVIEW_ENABLED)) == 1);
            	containerDto_.setSelected(c.getInt(c.getColumnIndex(COL_SELECTED)) == 1);
            	containerDto_.setUncategorizedFile(c.getInt(c.getColumnIndex(COL_UNCATEGORIZED_FILE)) == 1);
            	containerDto_.setUserEditable(c.getInt(c.getColumnIndex(COL_USER_EDITABLE)) == 1);
            	
                
                // get all the documents belongs to the container
                DocumentDBHelper.getInstance(context).getDocumentsByContainerId(containerDto_.getId(), new IAdxDataManagerCallback() {
        			
        			@Override
        			public void onSuccess(Object adxBusinessObject) {
        				// All documents are kept here, including those with a positive
        				// commonRoomId.
        				List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
        				List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
        				DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
        				documentDtosWrapper2.setDocumentDtos(documentDtos);
        				documentDtosWrapper2List.add(documentDtosWrapper2);
        				containerDto_.setDocumentDtos(documentDtosWrapper2List);
        			}
        			
        			@Override
        			public void onError(AdxDataError error) {
        				// Falls back to an empty wrapped list so that the container always has a
        				// document structure.
        				List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
        				List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
        				DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
        				documentDtosWrapper2.setDocumentDtos(documentDtos);
        				documentDtosWrapper2List.add(documentDtosWrapper2);
        				containerDto_.setDocumentDtos(documentDtosWrapper2List);
        			}
        		});
                containerDto_List.add(containerDto_);
            }while(c.moveToNext());
		    c.close();
		    // Same envelope as the user-name query: one ContainerDto holding every matched row,
		    // inside a one-element list.
		    ContainerDto containerDto = new ContainerDto();
		    containerDto.setContainerDtos(containerDto_List);
		    List<ContainerDto> containerDtoList = new ArrayList<ContainerDto>();
		    containerDtoList.add(containerDto);
		    dmCallback.onSuccess(containerDtoList);
		}else{
			c.close();
			AdxDataError error = new AdxDataError();
    		error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
    		error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
    		dmCallback.onError(error);
		}
	}



    /* (non-Javadoc)
	 * @see com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper#insert(android.content.Context, android.database.sqlite.SQLiteDatabase, android.net.Uri, android.content.ContentValues)
	 */
    @Override
    public Uri insert(Context context, SQLiteDatabase db, Uri uri,
    		ContentValues values) {
    		// Called with an open database handle. SQLiteDatabase.insert returns -1 when the row
    		// cannot be added, and an empty nullColumnHack is passed for the case of empty values.
    		long rowID = db.insert( 
    				TABLE_NAME, "", values);
    		Uri _uri;
    		/**
    		 * If record is added successfully
    		 */
    		if (rowID > 0)
    		{
    			// AUTOINCREMENT ids start at 1, so a positive rowID means success. The id is
    			// appended to the collection URI, giving the URI from which insertContainer parses
    			// the local id.
    			_uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CONTAINER_CONTENT_URI, rowID);
    			// Notifies observers of the new row's URI so that cursors watching container data
    			// can requery.
    			context.getContentResolver().notifyChange(_uri, null);
    			return _uri;
    		}
    		// Reached only when rowID is 0 or below; the failure surfaces as an SQLException
    		// naming the requested URI.
    		throw new SQLException("Failed to add a record into " + uri);
    }

	/* (non-Javadoc)
	 * @see com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper#delete(android.content.Context, android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {
		 int count =0;    
	     // The match code picks between deleting with the caller's selection and deleting the one
	     // row whose localId is in the URI.
	     switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
	         case 5: // all containers
	             count = db.delete(TABLE_NAME,selection,selectionArgs);
	             break;
	         case 6: // single container by local id
	             // Reads the second path segment as the local id, so for a path ending in .../7
	             // the id is "7".
	             String id = uri.getPathSegments().get(1);
	             // The caller's selection is ANDed in parentheses after the local id check:
	             // localId 7 with selection "id=?" gives "localId = 7 AND (id=?)", and the
	             // selectionArgs bind only to that part.
	             count = db.delete( TABLE_NAME,COL_LOCAL_ID +  " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
	             break;
	         default:
	             throw new IllegalArgumentException("Unknown URI " + uri);    
	     }
	     
	     // The notification uses the URI of the request, even when the whole-table branch deleted
	     // nothing.
	     context.getContentResolver().notifyChange(uri, null);
	     return count;
	}

	/* (non-Javadoc)
	 * @see com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper#update(android.content.Context, android.database.sqlite.SQLiteDatabase, android.net.Uri, android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		 int count = 0;

    	 // Dispatches in the same way as delete: the whole table with the caller's selection, or
    	 // one row by the localId taken from the URI.
    	 switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
             
    	 case 5: // all containers
    		 count = db.update(TABLE_NAME, values, selection, selectionArgs);
    		 break;

    	 case 6: // single container by local id
    		 // The WHERE clause is built like the one in delete: the local id from the second path
    		 // segment, then the caller's selection in parentheses, if there is one.
    		 count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) + 
    				 (!TextUtils.isEmpty(selection) ? " AND (" + 
    						 selection + ')' : ""), selectionArgs);
    		 break;
    	 default: 
    		 throw new IllegalArgumentException("Unknown URI " + uri);
    	 }

    	 // Observers of the request URI are told about the change, whatever the row count.
    	 context.getContentResolver().notifyChange(uri, null);
    	 return count;
	}

	/* (non-Javadoc)
	 * @see com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper#query(android.content.Context, android.database.sqlite.SQLiteDatabase, android.net.Uri, java.lang.String[], java.lang.String, java.lang.String[], java.lang.String)
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// The query builder fixes the table and adds the branch-specific restriction; the caller
		// supplies projection, selection and sort order.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
	    qb.setTables(TABLE_NAME);

	    switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
	        case 5: // all containers
	            // With a projection map set, the builder maps requested column names through it;
	            // the single-row branch sets none.
	            qb.setProjectionMap(CONTAINER_PROJECTION_MAP);
	            break;

	        case 6: // single container by local id
	            // appendWhere is combined with the caller's selection by AND, so a URI ending in
	            // /7 restricts any search to localId 7.
	            qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
	            break;

	        default:
	            throw new IllegalArgumentException("Unknown URI " + uri);
	    }

	    // The grouping and having arguments are null, so rows come back ungrouped.
	    Cursor c = qb.query(
	            db,                        // The database to query
	            projection,                // The columns to return from the query
	            selection,                 // The columns for the where clause
	            selectionArgs,             // The values for the where clause
	            null,                      // don't group the rows
	            null,                      // don't filter by row groups
	            sortOrder                  // The sort order
	    );
	    // Registers the request URI on the cursor, so the notifyChange calls made by insert,
	    // update and delete can signal its observers.
	    c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

}
