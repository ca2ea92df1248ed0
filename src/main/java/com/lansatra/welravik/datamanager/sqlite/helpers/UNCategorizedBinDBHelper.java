/*
 * Keeps uncategorized bins in one SQLite table and gives two ways in. The methods that take an
 * SQLiteDatabase run insert, delete, update and query on the table directly and notify
 * ContentResolver observers of each change. The other methods build and read rows through the
 * ContentResolver at UNCATEGORIZED_BIN_CONTENT_URI. The read path also asks DocumentDBHelper for
 * each bin's documents and returns all bins to a callback. One shared instance is created through
 * getInstance.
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
import com.lansatra.welravik.datamanager.ICategorizedBinHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.DocumentDto;
import com.lansatra.touchdox.dto.DocumentDtosWrapper2;
import com.lansatra.touchdox.dto.UnCategorizedBinDto;
import com.lansatra.touchdox.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UNCategorizedBinDBHelper implements ICategorizedBinHelper, IAdxDBHelper {

	/**
	 * UnCategorizedBin DB properties : columns, projection map
	 */
	// UnCategorizedBin table columns
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_NAME = "name";
	public static final String COL_ID = "id";
	public static final String COL_USERNAME = "userName";
	public static final String COL_SYNC_STATUS = "sync_status";
	// UnCatgeorizedBin db table name
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.UNCATEGORIZED_BIN.toString();
	// projection map
	private static HashMap<String, String> UNCATEGORIZED_BIN_PROJECTION_MAP;

	/**
	 * UnCategorizedBin_Table create query
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (localId" + " INTEGER "
			+ "PRIMARY KEY AUTOINCREMENT, name TEXT, id INTEGER, userName TEXT, sync_status TEXT);";

	/**
	 * Lazily created single instance; it keeps the Context from the first getInstance call, and
	 * Contexts passed in later calls are ignored.
	 */
	private static UNCategorizedBinDBHelper uNCategorizedBinDBHelper = null;
	Context context;

	private UNCategorizedBinDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that two threads calling at once cannot each build an instance.
	 */
	public static synchronized UNCategorizedBinDBHelper getInstance(Context context) {
		if (uNCategorizedBinDBHelper == null) {
			uNCategorizedBinDBHelper = new UNCategorizedBinDBHelper(context);
		}
		return uNCategorizedBinDBHelper;
	}

	/**
	 * sync_status is not put into the values, so a new row leaves it NULL, and localId comes from
	 * AUTOINCREMENT. The returned id is parsed from the last path segment of the URI that the
	 * resolver hands back.
	 */
	public long insertUNCategorizedBin(UnCategorizedBinDto_ unCategorizedBinDto_) {
		Log.d("MTK", "METHOD START : insertUNCategorizedBin()");
		long insertedDocumentId = 0;
		ContentValues values = new ContentValues();
		values.put(COL_NAME, unCategorizedBinDto_.getName());
		values.put(COL_ID, unCategorizedBinDto_.getId());
		values.put(COL_USERNAME, unCategorizedBinDto_.getUserName());
		Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, values);
		insertedDocumentId = ContentUris.parseId(uri);
		return insertedDocumentId;
	}

	/**
	 * The null selection matches every row, so the whole table is cleared; the return value is the
	 * number of rows removed, and the Context argument is used instead of the stored one.
	 */
	public int removeAllUNCategorizedBin(Context context) {
		Log.d("MTK", "METHOD START : removeAllUNCategorizedBin()");
		int queryResult = 0;
		queryResult = context.getContentResolver().delete(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI,
				null, null);
		return queryResult;
	}

	/**
	 * The cursor has three outcomes: null leads to onError with a DB error, no rows leads to
	 * onError with a no-content error, and one or more rows leads to a single onSuccess call.
	 */
	public void getUNCategorizedBinByUserName(String userName, final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START : getUNCategorizedBinByUserName()");
		Cursor c = context.getContentResolver().query(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, null,
				null, null, null);

		if (c == null) {

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);

		} else if (c.moveToFirst()) {
			List<UnCategorizedBinDto_> unCategorizedBinDtos_ = new ArrayList<UnCategorizedBinDto_>();
			do {
				final UnCategorizedBinDto_ unCategorizedBinDto_ = new UnCategorizedBinDto_();
				unCategorizedBinDto_.setName(c.getString(c.getColumnIndex(COL_NAME)));
				unCategorizedBinDto_.setId(c.getLong(c.getColumnIndex(COL_ID)));
				unCategorizedBinDto_.setUserName(c.getString(c.getColumnIndex(COL_USERNAME)));

				// Each bin object is added to the list right after this request is made; its
				// document list is filled in whenever one of these callback methods runs on that
				// same object.
				DocumentDBHelper.getInstance(context).getDocumentsByUnCategorizedBinId(unCategorizedBinDto_.getId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onSuccess(Object adxBusinessObject) {
								@SuppressWarnings("unchecked")
								List<DocumentDto> documentDtos = (List<DocumentDto>) adxBusinessObject;
								List<DocumentDto> docDtos = new ArrayList<DocumentDto>();
								List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
								
								// Only documents whose commonRoomId is zero or negative are kept;
								// for example, ids 0 and -1 stay and 5 is dropped.
								for(DocumentDto docDto : documentDtos){
									if(docDto.getCommonRoomId() <= 0){
										docDtos.add(docDto);
									}
								}
								DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
								documentDtosWrapper2.setDocumentDtos(docDtos);
								documentDtosWrapper2List.add(documentDtosWrapper2);
								unCategorizedBinDto_.setDocumentDtos(documentDtosWrapper2List);

							}

							@Override
							public void onError(AdxDataError error) {
								// On failure the bin still gets one wrapper holding an empty list,
								// so readers see the same shape as on success.
								List<DocumentDto> documentDtos = new ArrayList<DocumentDto>();
								List<DocumentDtosWrapper2> documentDtosWrapper2List = new ArrayList<DocumentDtosWrapper2>();
								DocumentDtosWrapper2 documentDtosWrapper2 = new DocumentDtosWrapper2();
								documentDtosWrapper2.setDocumentDtos(documentDtos);
								documentDtosWrapper2List.add(documentDtosWrapper2);
								unCategorizedBinDto_.setDocumentDtos(documentDtosWrapper2List);
								Debug.log(error.getErrorCode() + ":" + error.getErrorMessage());
							}
						});
				unCategorizedBinDtos_.add(unCategorizedBinDto_);
			} while (c.moveToNext());

			c.close();
			// All bins are wrapped in one UnCategorizedBinDto, and that object is delivered as a
			// one-element list.
			UnCategorizedBinDto unCategorizedBinDto = new UnCategorizedBinDto();
			unCategorizedBinDto.setUnCategorizedBinDtos(unCategorizedBinDtos_);
			List<UnCategorizedBinDto> unCategorizedBinDtoList = new ArrayList<UnCategorizedBinDto>();
			unCategorizedBinDtoList.add(unCategorizedBinDto);
			iAdxDataManagerCallback.onSuccess(unCategorizedBinDtoList);
		} else {
			// The cursor is closed here as well, because moveToFirst returned false and the
			// success branch's close never runs.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}

	}

	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
		long rowID = db.insert(TABLE_NAME, "", values);
		Uri _uri = null;
		/**
		 * If record is added successfully
		 */
		if (rowID > 0) {
			// For example, rowID 7 gives the content URI with "/7" appended, and observers of that
			// row URI are notified.
			_uri = ContentUris.withAppendedId(AdxSqliteContentProvider.UNCATEGORIZED_BIN_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(_uri, null);
			return _uri;
		}

		// This is reached when no positive row id came back, so callers see an exception rather
		// than a null URI.
		throw new SQLException("Failed to add a record into " + uri);
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// Match code 19 passes the caller's selection straight through to the table.
		case 19:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case 20:
			// Match code 20 takes the second path segment as the localId. For example, id 7 with
			// selection "name=?" becomes "localId = 7 AND (name=?)".
			String id = uri.getPathSegments().get(1);
			count = db.delete(TABLE_NAME,
					COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
					selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when no row was deleted.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 19:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case 20:
			// This uses the same localId-plus-selection pattern as the single-row delete.
			count = db.update(TABLE_NAME, values,
					COL_LOCAL_ID + " = " + uri.getPathSegments().get(1)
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
		case 19:
			// The projection map is applied only to table-wide queries; single-row queries use the
			// projection as given.
			qb.setProjectionMap(UNCATEGORIZED_BIN_PROJECTION_MAP);
			break;
		case 20:
			// The row filter is added by the builder, so it is combined with any caller selection
			// in the WHERE clause.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		/**
		 * register the cursor for change notifications on this uri
		 */
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

}
