/*
 * Stores email-address list entries in one SQLite table and exposes them two ways. The insert,
 * delete, update and query methods take an open database and a URI, pick whole-table or single-row
 * handling through the shared URI matcher, and notify the content resolver so cursors registered
 * on that URI learn of changes. The helper methods go the other way: they call the content
 * resolver at the table's content URI and, for reads, turn the cursor into DTOs through
 * loadUserAutoDoxList and report to a callback. getInstance must run first, since the helper
 * methods use the context it stores.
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
import com.lansatra.welravik.datamanager.IAutoDoxHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.RegisterEmailAddressListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoDoxDBHelper implements IAdxDBHelper ,IAutoDoxHelper
{

	public static final String COL_ID= "id";
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_EMAIL_ADDRESS = "emailAddress";
	public static final String COL_DESC = "description";
	public static final String COL_SYNC_STATUS= "sync_status";
	
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.AUTODOX.toString();
	/**
	 * localId is the SQLite-assigned row key used in single-row URIs; id holds the DTO's own id
	 * and is the column the DTO-based delete matches on.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "+TABLE_NAME+
			                                    " ("+
												      COL_LOCAL_ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
													  COL_ID       +" INTEGER, "+
			                                          COL_EMAIL_ADDRESS +" TEXT, "+
													  COL_DESC +" TEXT, "+
			                                          COL_SYNC_STATUS+" TEXT" +
											    ");";
	
	private static AutoDoxDBHelper autoDoxDBHelper;
	/**
	 * Context from the first getInstance call; only the helper methods use it, while the four URI
	 * methods use the context passed to them.
	 */
	Context context;
	
	
	private AutoDoxDBHelper(Context context) 
	{
		this.context = context;
	}
	
	/**
	 * Synchronized so two threads cannot both create an instance; a context passed after the first
	 * call is ignored.
	 */
	public static synchronized AutoDoxDBHelper  getInstance(Context context) 
	{
		if(autoDoxDBHelper == null)
			autoDoxDBHelper = new AutoDoxDBHelper(context);
		
		return autoDoxDBHelper;
	}
	
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values)
	{
		
		long rowID = db.insert(	TABLE_NAME, COL_ID, /*value should be added to this column is its null*/values);

		/**
		 * If record is added successfully
		 */
		if (rowID > 0) 
		{
		    		Log.d("rowID", rowID+"");
		    
		    		// The new localId is appended to the content URI, e.g. row 12 gives the
		    		// content URI followed by /12.
		    		Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.AUTODOX_CONTENT_URI, rowID);
		    		
		    context.getContentResolver().notifyChange(_uri, null);
		    return _uri;
		    
		}

		// Reached for any row id not above zero, since SQLiteDatabase.insert returns -1 on
		// failure, so callers get an exception instead of a URI.
		throw new SQLException("Failed to add a record into " + uri);
	}
 
	
	@Override
	public int delete(Context context,SQLiteDatabase db, Uri uri, String selection,  String[] selectionArgs)
	{
		int count = 0;
		
		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{
		
		case AdxSqliteConstants.QUERY_CODE_AUTODOX:
		    
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case AdxSqliteConstants.QUERY_CODE_AUTODOX_ID:
			
			// For a single-row URI the second path segment is taken as the localId; with selection
			// "id=?" and a URI ending in /5 the WHERE becomes "localId = 5 AND (id=?)", and the
			// parentheses keep an OR in the caller's selection from escaping the localId
			// restriction.
			String id = uri.getPathSegments().get(1);
			
			count =  db.delete(	TABLE_NAME,COL_LOCAL_ID +  " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
		                   selectionArgs);
			break;
		default:
		   
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		// Observers of the request URI are notified even when no row was deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,ContentValues values, String selection,  String[] selectionArgs)
	{
		
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri))
		{

       case AdxSqliteConstants.QUERY_CODE_AUTODOX:
			
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
			
		case AdxSqliteConstants.QUERY_CODE_AUTODOX_ID:
			
			// Same localId-plus-selection WHERE as in delete, so a single-row update touches at
			// most the row with that localId.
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
         case AdxSqliteConstants.QUERY_CODE_AUTODOX:
			
			qb.setProjectionMap(AUTODOX_PROJECTION_MAP);
			break;

		case AdxSqliteConstants.QUERY_CODE_AUTODOX_ID:
			
			// The builder ANDs this condition with the caller's selection, so a single-row query
			// returns at most one row.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		Cursor c = qb.query(db, projection, selection,selectionArgs, null, null, sortOrder);
		/**
		 * register to watch a content URI for changes
		 */
		c.setNotificationUri(context.getContentResolver(), uri);

		return c;
	}
	
	
	private static HashMap<String, String> AUTODOX_PROJECTION_MAP;

	/**
	 * helper methods
	 */

	
	public long insertUserAutoDoxList(RegisterEmailAddressListDto registerEmailAddressListDto)
	{
		Log.d("MTK", "METHOD START : insertUserAutoDoxList");
				
				ContentValues values = new ContentValues();
				// With a null DTO an empty ContentValues is inserted; the COL_ID nullColumnHack above
				// lets SQLite accept a row with no values.
				if(registerEmailAddressListDto!=null)
				{
					values.put(COL_ID, registerEmailAddressListDto.getId());
					values.put(COL_DESC, registerEmailAddressListDto.getDescription());
					values.put(COL_EMAIL_ADDRESS, registerEmailAddressListDto.getEmailId());
				}
				
				// The row goes through the content resolver rather than the database directly;
				// sync_status is never set here, so it stays NULL.
				Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.AUTODOX_CONTENT_URI, values);

				// parseId reads the last path segment of the returned URI as a long, giving the
				// new row's id.
				long insertedDocumentId = ContentUris.parseId(uri);

				return insertedDocumentId;
	}
	
	
	public int deleteRegisterEmailAddressListDto(RegisterEmailAddressListDto registerEmailAddressListDto)
	{
		Log.d("MTK", "METHOD START : remove()");
		
		// Matches on the id column, not localId, so every row sharing the DTO's id is deleted; the
		// DTO must be non-null, and the count of removed rows is returned.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.AUTODOX_CONTENT_URI,
				AutoDoxDBHelper.COL_ID + "=?",new String[] { String.valueOf(registerEmailAddressListDto.getId())});
        return queryResult;
	}
	
	
		
	public void getUserAutoDoxList(IAdxDataManagerCallback iAdxDataManagerCallback)
	{
		
		Log.d("MTK", "METHOD START : getUserAutoDoxList()");
		
		// No projection, selection or sort order, so all columns of every row come back in the
		// database's default order.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.AUTODOX_CONTENT_URI,
				null, null, null, null);

		

		List<RegisterEmailAddressListDto> mUserAutodoxListDtos = loadUserAutoDoxList(
				c, iAdxDataManagerCallback);

		// loadUserAutoDoxList has already called onError whenever it returns null, and it never
		// returns an empty list, so each call ends in exactly one of onError or onSuccess.
		if (mUserAutodoxListDtos != null && mUserAutodoxListDtos.size() > 0) 
		{
			iAdxDataManagerCallback.onSuccess(mUserAutodoxListDtos);
		}
	}

	
	public void getUserAutoDoxListByEmail(String email, IAdxDataManagerCallback iAdxDataManagerCallback)
	{
		
		Log.d("MTK", "METHOD START : getUserAutoDoxList()");
		
		// Exact match on emailAddress; String.valueOf turns a null email into the text "null",
		// which is then matched literally.
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.AUTODOX_CONTENT_URI,
				null, COL_EMAIL_ADDRESS+"=?", new String[] { String.valueOf(email) }, null);

		

		List<RegisterEmailAddressListDto> mUserAutodoxListDtos = loadUserAutoDoxList(c, iAdxDataManagerCallback);

		if (mUserAutodoxListDtos != null && mUserAutodoxListDtos.size() > 0) 
		{
			iAdxDataManagerCallback.onSuccess(mUserAutodoxListDtos);
		}
		
	}

	
	/**
	 * Turns each cursor row into a DTO in cursor order, so two rows give a two-element list. A
	 * null cursor yields null after onError with DB_ERROR_COMMON_CODE; a cursor with no rows is
	 * closed and yields null after onError with NO_CONTENT_IN_DB_ERROR_CODE.
	 */
	@Override
	public List<RegisterEmailAddressListDto> loadUserAutoDoxList(Cursor c,IAdxDataManagerCallback iAdxDataManagerCallback) 
	{
		Log.d("MTK", "METHOD START : loadUserProfile()");
		
		if(c==null)
		{
			/**
			 * database error code
			 */
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			
			iAdxDataManagerCallback.onError(error);
			return null;
		}
		
         List<RegisterEmailAddressListDto> list;
		
		
		// Only reached with a non-null cursor; the null case has returned after onError above.
		if (c.moveToFirst()) {
			list = new ArrayList<RegisterEmailAddressListDto>();

			do {
				
				RegisterEmailAddressListDto regEmailAdd = new RegisterEmailAddressListDto();
				// The id is read as text rather than with getLong, which would give 0 for a NULL
				// value; text keeps NULL detectable.
				String id = c.getString(c.getColumnIndex(AutoDoxDBHelper.COL_ID));
				
				// Long.valueOf throws NumberFormatException if the id column holds non-numeric
				// text; a null id is left unset.
				Long lId = id != null ? Long.valueOf(id) : null;
				
				if (lId != null) regEmailAdd.setId(lId);
				regEmailAdd.setDescription(c.getString(c.getColumnIndex(AutoDoxDBHelper.COL_DESC)));
				regEmailAdd.setEmailId(c.getString(c.getColumnIndex(AutoDoxDBHelper.COL_EMAIL_ADDRESS)));
				list.add(regEmailAdd);

			} while (c.moveToNext());

			c.close();

		} else {
			
			c.close();
			
			/***
			 * No content in database
			 */
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
			
			iAdxDataManagerCallback.onError(error);
			
			list = null;
		}
		return list;
	}
	
	
	public int removeAllUserAutoDoxList(Context context) {

		Log.d("MTK", "METHOD START : removeAllUserAutoDoxList()");
		
		// Null selection and arguments delete every row in the table, returning how many were
		// removed; this uses the context argument, not the stored one.
		int queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.AUTODOX_CONTENT_URI,
				null, null);
        return queryResult;
		
	}
	
}
