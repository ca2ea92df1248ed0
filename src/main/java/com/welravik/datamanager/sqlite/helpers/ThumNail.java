/*
 * Stores document thumbnails in two places. A table row holds the user name, document id and
 * physical document id, and the bitmap itself is saved as a JPEG file on external storage, named
 * after the physical document id. The insert, delete, update and query methods serve
 * content-provider requests for the thumbnail table; they choose whole-table or single-row work
 * from the URI match code and notify observers of that URI. insertThumbNail adds the row through
 * the content resolver and then writes the image file. getDocumentByIdInBackground answers through
 * a callback without touching the database.
 */
package com.welravik.datamanager.sqlite.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;
import com.welravik.utils.FilesUtility;
import com.welravik.utils.SDFolderNames;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThumNail implements IAdxDBHelper{

	private static final String TABLE_NAME = AdxSqliteConstants.TableName.THUMB.toString();
	private static HashMap<String, String> THUMB_PROJECTION_MAP;
	/**
	 * Shared instance created by getInstance; it keeps the Context passed on the first call.
	 */
	private static ThumNail thumbNail;

	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_THUMB = "thumbNail";
	public static final String COL_USERNAME = "userName";
	public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
	public static final String COL_DOCUMENT_ID = "documentId";

	/**
	 * The thumbNail TEXT column is not filled by insertThumbNail, which keeps the image as a file
	 * instead.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" + COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_USERNAME + " TEXT, "+ COL_DOCUMENT_ID + " INTEGER,"+COL_PHYSICAL_DOCUMENT_ID + " INTEGER, " + COL_THUMB + " TEXT  );";

	Context context;

	public ThumNail(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so two threads cannot both see null and create two instances; later calls
	 * return the first instance and ignore their context argument.
	 */
	public static synchronized ThumNail getInstance(Context context) {
		if (thumbNail == null) {
			thumbNail = new ThumNail(context);
		}
		return thumbNail;
	}

	@Override
	public Uri insert(Context context,SQLiteDatabase db, Uri uri, ContentValues values) {
		// db.insert returns -1 on failure, so any id not above zero ends in the SQLException
		// below; on success the row URI is the thumb content URI with the id appended, e.g. id 7
		// gives .../7.
		long rowID = db.insert(TABLE_NAME, "", values);
		// If record is added successfully
		if (rowID > 0) {
			Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.THUMB_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all thumbnail rows
		case 25:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		// single thumbnail row by localId
		case 26:
			// The second path segment must parse as a long or NumberFormatException is thrown, so
			// only digits reach the SQL text; a caller selection is ANDed in parentheses, e.g. id
			// 5 with userName=? gives localId = 5 AND (userName=?).
			String id = String.valueOf(Long.parseLong(uri.getPathSegments().get(1)));
			count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND ("
					+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers are notified even when no rows were deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 25:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case 26:
			// Same localId filter as delete: the id from the URI is joined with any caller
			// selection.
			count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + Long.parseLong(uri.getPathSegments().get(1))
					+ (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 25:
			qb.setProjectionMap(THUMB_PROJECTION_MAP);
			break;
		case 26:
			// Single-row queries filter on localId through appendWhere, and the builder adds the
			// caller selection on top of it.
			qb.appendWhere(COL_LOCAL_ID + "=" + Long.parseLong(uri.getPathSegments().get(1)));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// Observers of this cursor are told of changes that are notified for this URI.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}


	
	public long insertThumbNail(long docId,String userName,long phyicalDocumentId, Bitmap thumb) {
		Log.d("MTK","METHOD START : insertDocument()");
		ContentValues values = new ContentValues();
		values.put(COL_USERNAME, userName);
		values.put(COL_DOCUMENT_ID, docId);
		values.put(COL_PHYSICAL_DOCUMENT_ID, phyicalDocumentId);
		Log.d("UserName", userName);
		Log.d("Doc Id",""+docId);
		Log.d("Phy id", ""+phyicalDocumentId);
		Log.d("Thumb", ""+thumb);
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.THUMB_CONTENT_URI,
				values);
		// The returned URI ends in the new localId, which parseId reads back; this is the row id,
		// not the document id passed in.
		long docuemntId = ContentUris.parseId(uri);

		// The file is written after the row is inserted, so a row can exist without an image when
		// thumb is null or writing fails.
		saveBitmapInLocal(phyicalDocumentId,thumb);
		return docuemntId;
	}
	private void saveBitmapInLocal(long physicalDocumentId, Bitmap thumb) {
		// The root folder is ensured before the null check, so it is created even when there is no
		// bitmap to save.
		FilesUtility.createSDFolderIfNotExist();
		File thumbnailFolder = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+ SDFolderNames.THUM_NAIL.toString());
		if(thumb==null){
			return;
		}
		// When the folder is missing, it is created before this bitmap is saved.
		if(!thumbnailFolder.exists()){
			FilesUtility.createFolder(SDFolderNames.THUM_NAIL.toString());
		}
		// Checked again after the create attempt; if the folder still does not exist, creation is
		// retried in the else branch and nothing is saved.
		if(thumbnailFolder.exists()){
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Quality 100 is the highest JPEG setting; the whole image is buffered in memory
			// before any file is opened.
			thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			
			File thumbNailfile = new File(thumbnailFolder.getAbsolutePath() + File.separator + physicalDocumentId);
			// An existing file for this physical document id is kept as is, so a new bitmap never
			// replaces an earlier one.
			if(!thumbNailfile.exists()){
				thumbNailfile.createNewFile();
				FileOutputStream fo = new FileOutputStream(thumbNailfile);
				fo.write(bytes.toByteArray());
				fo.close();
			}
			}
		catch (Exception e) {
			// A failure is only printed; the caller gets no signal that the image was not saved.
			e.printStackTrace();
		}
		}else{
			FilesUtility.createFolder(SDFolderNames.THUM_NAIL.toString());
		}
	}
	public void getDocumentByIdInBackground(long docuemntId, IAdxDataManagerCallback callback) {
		// Answers synchronously: the callback fires before this method returns.
		findDocumentById(docuemntId, callback);

	}
	
	private void findDocumentById(long docuemntId_, IAdxDataManagerCallback callback) {
		String docuemntId = docuemntId_ + "";
		List<DocumentDto> docList = new ArrayList<DocumentDto>();
		DocumentDto doc = new DocumentDto();
		
		// The result carries the requested id as its thumbnail value, with no lookup; the list
		// always holds exactly one DocumentDto.
		doc.setThumbNail(docuemntId + "");
		
		docList.add(doc);

		callback.onSuccess(docList);
	} 
}
