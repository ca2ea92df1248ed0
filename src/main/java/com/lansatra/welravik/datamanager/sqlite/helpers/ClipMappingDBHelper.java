/*
 * Keeps a mapping of clip names to document ids in one SQLite table. The insert, delete, update
 * and query methods run against an open database for a URI, choosing whole-table or single-row
 * handling from the shared URI matcher's codes 9 and 10, and notify the content resolver of
 * changes. The helper methods go through the content resolver at the clip-mapping content URI to
 * add, rename and remove a document's clips and to look up documents by clip name or clips by
 * document, reporting reads to a callback through onSuccess or onError. getInstance must run
 * first, since the helpers use the context it stores.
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
import com.lansatra.welravik.datamanager.IClipMappingHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.Clip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClipMappingDBHelper implements IClipMappingHelper, IAdxDBHelper
{

	public static final String COL_ID= "id";
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_DOCUMENT_ID = "document_id";
	public static final String COL_NAME = "name";
	public static final String COL_SYNC_STATUS= "sync_status";
	
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.CLIP_MAPPING.toString();
	/**
	 * Each row pairs one document_id with one clip name, so a document with several clips has
	 * several rows; localId is the only unique key.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+
			                                    " ("+
												      COL_LOCAL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
													  COL_ID       +" INTEGER, "+
													  COL_DOCUMENT_ID +" INTEGER, "+
			                                          COL_NAME +" TEXT, "+
			                                          COL_SYNC_STATUS+" TEXT" +
											    ");";
	
	private static ClipMappingDBHelper clipDBHelper;
	/**
	 * Context kept from the first getInstance call, used by the helper methods that take no
	 * context argument.
	 */
	Context context;
	
	
	private ClipMappingDBHelper(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * Synchronized lazy singleton; the first caller's context is kept and later ones are ignored.
	 */
	public static synchronized ClipMappingDBHelper  getInstance(Context context) 
	{
		if(clipDBHelper == null)
			clipDBHelper = new ClipMappingDBHelper(context);
		
		return clipDBHelper;
	}
	
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values)
	{
		
		long rowID = db.insert(	TABLE_NAME, "", 
								/*value should be added to this column is its null*/
								values
				              );

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) 
		{
		    // On success the new localId is appended to the content URI, e.g. row 4 gives the URI
		    // ending in /4, and observers of that row URI are notified; any id not above zero
		    // falls through to the exception.
		    Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, rowID);
		    context.getContentResolver().notifyChange(_uri, null);
		    return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context,SQLiteDatabase db, Uri uri, String selection,String[] selectionArgs) 
	{

		int count = 0;
		
		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		// Match code 9 deletes across the whole table using only the caller's selection, so a null
		// selection removes every row.
		case 9:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case 10:
			// Code 10 takes the second path segment as the localId and ANDs the caller's selection
			// in parentheses, e.g. /7 with "name=?" gives "localId = 7 AND (name=?)".
			String id = uri.getPathSegments().get(1);
			count = db.delete(TABLE_NAME,COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					      selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		
		// Notification goes to the request URI whether or not any row matched.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,ContentValues values, String selection, String[] selectionArgs) 
	{
		
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{

		case 9:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;

		case 10:
			// Same localId restriction as delete's code 10, so a single-row update touches at most
			// one row.
			count = db.update(	TABLE_NAME, values,COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					          selectionArgs);
			break;
		default: 
			throw new IllegalArgumentException("Unknown URI " + uri );
		}

		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,String[] projection, String selection, String[] selectionArgs, String sortOrder) 
	{

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		
		
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) 
		{
		case 9:
			qb.setProjectionMap(CLIP_PROJECTION_MAP);
			break;

		case 10:
			// The builder ANDs this localId condition with the caller's selection; code 9 instead
			// sets the projection map field and adds no condition.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// The setNotificationUri call below ties the cursor to the request URI, so later
		// notifyChange calls on that URI mark its data as changed.
		Cursor c = qb.query(db, projection, selection,selectionArgs, null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}
	
	
	private static HashMap<String, String> CLIP_PROJECTION_MAP;

	/**
	 * helper methods
	 */

	public void getDocumentsByClipName(String clipName, IAdxDataManagerCallback iAdxDataManagerCallback) 
	{
		
		Log.d("MTK", "METHOD START : getDocumentsByClipName()");
		
		// LIKE with % on both sides is a substring match, and SQLite's LIKE ignores ASCII case, so
		// "tax" matches both "Taxes" and "surtax"; any % or _ inside clipName also acts as a
		// wildcard.
		Cursor c = context.getContentResolver().query(	AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				                                       null,
				                                      
				                                       ClipMappingDBHelper.COL_NAME+" like ?", 
				                                       new String[] { "%"+clipName+"%" }, null
		                                             );

		if(c ==null)
		{
			/**
			 * database error code
			 */
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			
			iAdxDataManagerCallback.onError(error);
			return;
		}
		
		// One entry per matching row, in cursor order, so a document tagged with two matching
		// clips appears twice.
		ArrayList<Long> documentIds = new ArrayList<Long>();

		// Only reached with a non-null cursor; a null cursor returns above after onError.
		if (c.moveToFirst()) 
		{
			do 
			{
			 /**
			  * fetch list of documents corresponding to this clip
			  */
				long documentId = c.getLong(c.getColumnIndex(ClipMappingDBHelper.COL_DOCUMENT_ID));
				documentIds.add(documentId);

			} while (c.moveToNext());

			c.close();
			// onSuccess gets the list of Long document ids; with no matching rows the else branch
			// reports NO_CONTENT_IN_DB_ERROR_CODE instead.
			iAdxDataManagerCallback.onSuccess(documentIds);
		}
		else 
		{   
			
			c.close();
			

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
		    iAdxDataManagerCallback.onError(error);
		}

	}

	/**
	 * Adds one mapping row without checking for an existing one, so calling twice with the same
	 * pair stores it twice; returns the new row's id parsed from the URI's last segment.
	 */
	public long insertClip(long documentId, String name) 
	{

		Log.d("MTK", "METHOD START : insertClip()");
		
		ContentValues values = new ContentValues();
		values.put(ClipMappingDBHelper.COL_DOCUMENT_ID, documentId);
		values.put(ClipMappingDBHelper.COL_NAME, name);
		Uri uri = context.getContentResolver().insert(	AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,values);

		long insertedTagId = ContentUris.parseId(uri);

		return insertedTagId;
		
	}

	/**
	 * Rewrites every row whose document_id equals documentId, so all clips of that document take
	 * the same name; a document with clips "a" and "b" ends with two rows both holding name.
	 * Returns the number of rows changed, 0 when the document has no rows, and inserts nothing in
	 * that case.
	 */
	public long updateClip(long documentId, String name)
	{
		Log.d("MTK", "METHOD START : insertClip()");
		
		ContentValues values = new ContentValues();
		values.put(ClipMappingDBHelper.COL_DOCUMENT_ID, documentId);
		values.put(ClipMappingDBHelper.COL_NAME, name);
		int insertedDocumentId = context.getContentResolver().update(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, values,  
				                                ClipMappingDBHelper.COL_DOCUMENT_ID + "=?",
				                                new String[] { String.valueOf(documentId)});

		return insertedDocumentId;
	}
	
	
	public int removeAllClips(Context context)
	{

		Log.d("MTK", "METHOD START : removeAllClips()");
		
		// No selection, so every mapping row of every document is removed; the count of deleted
		// rows is returned.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				null, null);
        return queryResult;
	}
	
	
	public int removeClipById(Context context, long documentId)
	{
		Log.d("MTK", "METHOD START : removeAllClips()");
		
		// Removes all clip rows of one document, matched on document_id rather than localId.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				                               ClipMappingDBHelper.COL_DOCUMENT_ID + "=?",
				                               new String[] { String.valueOf(documentId)});
        return queryResult;
	}
	
	public void getClipsByDocumentId(long documentId,  IAdxDataManagerCallback iAdxDataManagerCallback) 
	{
		Log.d("MTK", "METHOD START : getClipsByDocumentId()");
		
		Cursor c = context.getContentResolver().query(	AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI, 
				                                       null,
				                                       ClipMappingDBHelper.COL_DOCUMENT_ID +"="+documentId, 
				                                       null, null
		                                             );

		
		if(c ==null)
		{
			/**
			 * database error code
			 */
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			
			iAdxDataManagerCallback.onError(error);
			return;
		}
		if (c.moveToFirst()) 
		{
			List<String> clistStrList = new ArrayList<String>();

			do {
				String clipName = c.getString(c.getColumnIndex(ClipMappingDBHelper.COL_NAME));
				clistStrList.add(clipName);

			} while (c.moveToNext());

			c.close();
			
			// All names are wrapped in a single Clip, so the callback always gets a one-element
			// list; rows "tax" and "home" for one document give one Clip holding ["tax", "home"].
			List<Clip> clipsList = new ArrayList<Clip>();
			Clip clip = new Clip();
			clip.setClips(clistStrList);
			clipsList.add(clip);
			
			iAdxDataManagerCallback.onSuccess(clipsList);
		} 
		else 
		{
			
			c.close();
			

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
		    iAdxDataManagerCallback.onError(error);
		}

	}

	
	public void getClipsByName(String clipName, IAdxDataManagerCallback iAdxDataManagerCallback)
	{
       
		Log.d("MTK", "METHOD START : getClipsByDocumentId()");
		
		// Exact match on name, unlike the substring LIKE in getDocumentsByClipName.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.CLIP_MAPPING_CONTENT_URI,
				                                      null,
				                                      ClipMappingDBHelper.COL_NAME +"=?",
				                                      new String[] { String.valueOf(clipName) }, null);

		
		if(c ==null)
		{
			/**
			 * database error code
			 */
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			
			iAdxDataManagerCallback.onError(error);
			return;
		}
		if (c.moveToFirst()) 
		{
			List<String> clistStrList = new ArrayList<String>();

			do {
				String clipName1 = c.getString(c.getColumnIndex(ClipMappingDBHelper.COL_NAME));
				clistStrList.add(clipName1);

			} while (c.moveToNext());

			c.close();
			
			// Every collected name equals clipName, so the Clip holds one copy per matching row;
			// three documents tagged "tax" give ["tax", "tax", "tax"].
			List<Clip> clipsList = new ArrayList<Clip>();
			Clip clip = new Clip();
			clip.setClips(clistStrList);
			clipsList.add(clip);
			
			iAdxDataManagerCallback.onSuccess(clipsList);
		}
		else 
		{
			
			c.close();
			

			// The no-rows branches in this class all report NO_CONTENT_IN_DB_ERROR_CODE with the
			// MYDOX_CATCH_CLEARED message, while a null cursor reports DB_ERROR_COMMON_CODE.
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
		    iAdxDataManagerCallback.onError(error);
		}
	}
	
}
