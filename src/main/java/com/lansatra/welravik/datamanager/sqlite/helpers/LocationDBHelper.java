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
import com.lansatra.welravik.datamanager.ILocationHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.CollectionOfCoordinate;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto;
import com.lansatra.touchdox.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * @Description The class is responsible for handling Creation of Database and
 *              required CRUD operations for Physical Coordinate DB.
 * 
 */
public class LocationDBHelper implements ILocationHelper, IAdxDBHelper {

	/** The context. */
	Context context;

	/** The location helper. */
	private static LocationDBHelper locationDBHelper;

	/** The col id. */
	public static final String COL_ID = "id";

	/** The col name. */
	public static final String COL_NAME = "name";

	/** The col user name. */
	public static final String COL_USER_NAME = "userName";

	/** The col description. */
	public static final String COL_DESCRIPTION = "description";

	/** The col physical location1. */
	public static final String COL_PHYSICAL_LOCATION_1 = "physicalLocation1";

	/** The col physical location2. */
	public static final String COL_PHYSICAL_LOCATION_2 = "physicalLocation2";

	/** The col sync status. */
	public static final String COL_SYNC_STATUS = "sync_status";

	/** The Constant COL_LOCAL_ID. */
	public static final String COL_LOCAL_ID = "localId";

	/** The Constant TABLE_NAME, will provide the name of table. */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.LOCATION.toString();

	/** The Constant CREATE_TABLE. */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " ("
			+ COL_LOCAL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ID
			+ " INTEGER, "
			+ COL_NAME + " TEXT, " + COL_USER_NAME + " TEXT, " + COL_DESCRIPTION
			+ " TEXT, " + COL_PHYSICAL_LOCATION_1 + " TEXT, "
			+ COL_PHYSICAL_LOCATION_2 + " TEXT" + ", " + COL_SYNC_STATUS + " TEXT);";

	/** The location projection map. */
	private static HashMap<String, String> LOCATION_PROJECTION_MAP;

	/**
	 * Instantiates a new location database helper.
	 * 
	 * @param context
	 *            the context
	 */
	private LocationDBHelper(Context context) {
		this.context = context;
	}

	/**
	 * A static method to manage Database object creation
	 * 
	 * @param context
	 *            the context
	 * @return the location helper
	 */
	public static synchronized LocationDBHelper getInstance(Context context) {
		// Only the context passed on the first call is kept; later calls return the same instance
		// whatever context they pass.
		if (null == locationDBHelper) {
			locationDBHelper = new LocationDBHelper(context);
		}
		return locationDBHelper;
	}

	/**
	 * This method will be responsible for searching a list based on document
	 * description documentLocation1 documentName section document_location2
	 * using selection argument in content provider.
	 * 
	 * @param searchParam
	 *            the search param
	 * @param adxDataManagerCallback
	 *            the adx data manager callback
	 */
	public void search(String searchParam,
			IAdxDataManagerCallback adxDataManagerCallback) {
		SearchResultDocumants_ singleDto;
		Log.d("MTK", "METHOD START : search()");
		String selection = COL_DESCRIPTION + " like ? OR "
				+ COL_PHYSICAL_LOCATION_1 + " like ? OR " + COL_NAME
				+ " like ? OR " + COL_PHYSICAL_LOCATION_2 + " like ?";
		// The term is wrapped as "%term%" so LIKE matches it anywhere in the column; an empty term
		// matches every row whose four searched columns are not all null.
		String likeParam = "%" + searchParam + "%";
		// The same pattern is bound four times, once for each placeholder in the OR selection, so
		// the argument count must stay equal to the number of "like ?" terms.
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, selection,
				new String[] { likeParam, likeParam, likeParam, likeParam }, null);
		// A null cursor from the resolver is turned into the common database error, and the method
		// returns without a success callback.
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<SearchResultDocumants_> phyDtoList = new ArrayList<SearchResultDocumants_>();

			do {
				singleDto = new SearchResultDocumants_();
				// The display name joins description, location 1, name and location 2 with "/",
				// e.g. "Box A/Shelf 2/Tax/Row 3"; a null column shows up as the text "null".
				singleDto.setFileName(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION))
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndex(COL_PHYSICAL_LOCATION_1))
						+ "/"
						+ cursor.getString(cursor.getColumnIndex(COL_NAME))
						+ "/"
						+ cursor.getString(cursor
								.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				// The uid is the server id behind a "loc_" prefix, e.g. id 42 gives "loc_42",
				// which marks these results as locations rather than documents.
				singleDto.setPhysicalDocumentUid("loc_"
						+ cursor.getLong(cursor.getColumnIndex(COL_ID)));
				singleDto.setSolrDocumentId(0L);
				singleDto.setScore(1L);
				singleDto.setCanRead(true);
				singleDto.setCanWrite(true);
				singleDto.setCanUpload(true);
				singleDto.setSecure(false);
				singleDto.setEntityType("loc");
				singleDto.setIsFavourite(false);
				phyDtoList.add(singleDto);
			} while (cursor.moveToNext());
			// The cursor is closed before the callback runs, so the callback only ever receives
			// the built list and never the open cursor.
			cursor.close();
			adxDataManagerCallback.onSuccess(phyDtoList);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(error);
		}
	}

	/*
	 * ********************CRUD OPERATIONS ***********************
	 */

	/**
	 * This method is responsible for inserting values into table.
	 * 
	 * @param context
	 *            : Context value
	 * @param adxSQLiteDb
	 *            : the database
	 * @param uriCode
	 *            : Uri value
	 * @param values
	 *            : ContentValues
	 * @return the Uri of the new row
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase adxSQLiteDb, Uri uriCode,
			ContentValues values) {
		// Insert the new row, will return the row number if successful
		long rowID = adxSQLiteDb.insert(TABLE_NAME, "", values);

		// Return a URI to the newly created row on success
		if (rowID > 0) {
			// The returned URI is built from the fixed location content URI plus the new local id,
			// so its second path segment matches the single-row case used by delete, update and
			// query.
			Uri uri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOCATION_CONTENT_URI, rowID);
			context.getContentResolver().notifyChange(uri, null);
			return uri;
		}
		// Failure is reported by throwing rather than returning null, so callers of the provider's
		// insert never see a null URI from this helper.
		throw new SQLException("Failed to add a record into " + uriCode);
	}

	/**
	 * This method will provide the facility to delete records from the
	 * location table, either by selection or by local id.
	 * 
	 * @param context
	 *            the context
	 * @param adxSQLiteDb
	 *            : the database
	 * @param uri
	 *            the uri
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @return Integer value
	 */
	@Override
	public int delete(Context context, SQLiteDatabase adxSQLiteDb, Uri uri,
			String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all location rows
		case 11:
			count = adxSQLiteDb.delete(TABLE_NAME, selection, selectionArgs);
			
			break;

		// single location row by local id
		case 12:
			String id = uri.getPathSegments().get(1);
			count = adxSQLiteDb
					.delete(TABLE_NAME,
							COL_LOCAL_ID
									+ " = "
									+ id
									+ (!TextUtils.isEmpty(selection) ? " AND ("
											+ selection + ')' : ""),
							selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when count is zero, so a delete that matched nothing still
		// triggers a refresh.
		context.getContentResolver().notifyChange(uri, null);

		return count;
	}

	/**
	 * This method will provide the facility to update records in the
	 * location table, either by selection or by local id.
	 * 
	 * @param context
	 *            the context
	 * @param adxSQLiteDb
	 *            : the database
	 * @param uri
	 *            the uri
	 * @param values
	 *            the values
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @return Integer value
	 */
	@Override
	public int update(Context context, SQLiteDatabase adxSQLiteDb, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all location rows
		case 11:
			count = adxSQLiteDb.update(TABLE_NAME, values, selection,
					selectionArgs);

			break;

		// single location row by local id
		case 12:
			// Same rule as delete: the path id limits the update to one local row, and an extra
			// selection can only narrow it further, never widen it.
			count = adxSQLiteDb.update(TABLE_NAME, values,
					COL_LOCAL_ID + " = " + uri.getPathSegments().get(1)
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// As with delete, the change is announced for the URI that was passed in, whether or not
		// any row was updated.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * This method is responsible to query records of the location table,
	 * either by selection or by local id.
	 * 
	 * @param context
	 *            the context
	 * @param adxSQLiteDb
	 *            : the database
	 * @param uri
	 *            the uri
	 * @param projection
	 *            the projection
	 * @param selection
	 *            the selection
	 * @param selectionArgs
	 *            the selection args
	 * @param sortOrder
	 *            the sort order
	 * @return Cursor value.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase adxSQLiteDb, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		// all location rows
		case 11:
			// The projection map is applied only for the all-rows URI; when it is null,
			// SQLiteQueryBuilder passes any requested column through unchanged.
			qb.setProjectionMap(LOCATION_PROJECTION_MAP);
			break;
		// single location row by local id
		case 12:
			// A single-row URI adds the local id as a fixed WHERE term, which the caller's
			// selection is then combined with; no projection map is set on this branch.
			qb.appendWhere(COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		Cursor c = qb.query(adxSQLiteDb, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Registering the notification URI lets observers of this cursor refresh when insert,
		// update or delete call notifyChange on a matching URI.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	/** User defined utility methods **********************************START */

	/**
	 * This method is used to fetch records on the basis of the id column
	 * provided in the where clause of the query.
	 * 
	 * @param id
	 *            the id
	 * @param adxDataManagerCallback
	 *            the adx data manager callback
	 */
	public void fetchPhysicalCoordinatesById(Long id,
			IAdxDataManagerCallback adxDataManagerCallback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");

		// The id is written into the selection as a quoted literal, e.g. id 7 gives "id='7'"; a
		// null id gives "id='null'", which matches no integer row.
		String selectionId = COL_ID + "='" + id + "'";
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, selectionId, null, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(error);
			return;
		}
		// Rows are wrapped three levels deep, as a single PhysicalCoordinateDto inside a list
		// inside a CollectionOfCoordinate, which is the same shape insertLocation reads back.
		if (cursor.moveToFirst()) {
			List<PhysicalCoordinateDto_> phyDtoList = new ArrayList<PhysicalCoordinateDto_>();

			do {
				PhysicalCoordinateDto_ singleDto = new PhysicalCoordinateDto_();
				singleDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				singleDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				singleDto.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				singleDto.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				singleDto.setPhysicalLocation1(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				singleDto.setPhysicalLocation2(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_2)));

				phyDtoList.add(singleDto);
			} while (cursor.moveToNext());
			cursor.close();

			ResponseFetchPhysicalCoordinates response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> listOfPhysicalCoordinates = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto expectedDto = new PhysicalCoordinateDto();
			expectedDto.setPhysicalCoordinateDtos(phyDtoList);
			listOfPhysicalCoordinates.add(expectedDto);
			collectionOfCoordinate
					.setPhysicalCoordinateDtos(listOfPhysicalCoordinates);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			adxDataManagerCallback.onSuccess(response);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(error);
		}
	}

	/**
	 * This method is used to fetch records on the basis of the UserName column
	 * provided in the where clause of the query.
	 * 
	 * @param userName
	 *            the user name
	 * @param adxDataManagerCallback
	 *            the adx data manager callback
	 */
	public void fetchPhysicalCoordinatesByName(String userName,
			IAdxDataManagerCallback adxDataManagerCallback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");

		// The user name is bound as an argument; String.valueOf turns a null name into the text
		// "null" instead of passing null.
		String selectionId = COL_USER_NAME + "=?";
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, selectionId,
				new String[] { String.valueOf(userName) }, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<PhysicalCoordinateDto_> phyDtoList = new ArrayList<PhysicalCoordinateDto_>();

			do {
				PhysicalCoordinateDto_ singleDto = new PhysicalCoordinateDto_();
				singleDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				singleDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				singleDto.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				singleDto.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				singleDto.setPhysicalLocation1(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				singleDto.setPhysicalLocation2(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_2)));

				phyDtoList.add(singleDto);
			} while (cursor.moveToNext());
			cursor.close();

			ResponseFetchPhysicalCoordinates response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> listOfPhysicalCoordinates = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto expectedDto = new PhysicalCoordinateDto();
			expectedDto.setPhysicalCoordinateDtos(phyDtoList);
			listOfPhysicalCoordinates.add(expectedDto);
			collectionOfCoordinate
					.setPhysicalCoordinateDtos(listOfPhysicalCoordinates);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			adxDataManagerCallback.onSuccess(response);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(error);
		}
	}

	/**
	 * This method will provide the facility to fetch All Physical Coordinates.
	 * 
	 * @param restParams
	 *            the rest params (not used)
	 * @param adxDataManagerCallback
	 *            the adx data manager callback
	 */
	@Override
	public void fetchPhysicalCoordinates(Object[] restParams,
			IAdxDataManagerCallback adxDataManagerCallback) {

		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");

		// A null selection asks the provider for every location row.
		String selectionIdFileName = null;
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, selectionIdFileName, null, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			List<PhysicalCoordinateDto_> phyDtoList = new ArrayList<PhysicalCoordinateDto_>();

			do {
				PhysicalCoordinateDto_ singleDto = new PhysicalCoordinateDto_();
				singleDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				singleDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				singleDto.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				singleDto.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				singleDto.setPhysicalLocation1(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				singleDto.setPhysicalLocation2(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_2)));

				phyDtoList.add(singleDto);
			} while (cursor.moveToNext());
			cursor.close();

			ResponseFetchPhysicalCoordinates response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> listOfPhysicalCoordinates = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto expectedDto = new PhysicalCoordinateDto();
			expectedDto.setPhysicalCoordinateDtos(phyDtoList);
			listOfPhysicalCoordinates.add(expectedDto);
			collectionOfCoordinate
					.setPhysicalCoordinateDtos(listOfPhysicalCoordinates);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			adxDataManagerCallback.onSuccess(response);
		} else {
			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(error);
		}

	}

	/**
	 * fetches Content value data from collection of Objects and insert in
	 * database.
	 * 
	 * @param listOfDocFromServer
	 *            : the coordinates to insert.
	 */
	public void insertLocation(CollectionOfCoordinate listOfDocFromServer) {
		Log.d("MTK", "METHOD START : insertLocation()");
		List<PhysicalCoordinateDto> docFromServerList = listOfDocFromServer
				.getPhysicalCoordinateDtos();
		// Only the first PhysicalCoordinateDto in the collection is read, matching the single
		// wrapper built by the fetch methods; an empty outer list inserts nothing.
		if (docFromServerList.size() > 0) {
			PhysicalCoordinateDto coordinateDto = docFromServerList.get(0);
			List<PhysicalCoordinateDto_> CoordinateList = coordinateDto
					.getPhysicalCoordinateDtos();
			for (PhysicalCoordinateDto_ loc : CoordinateList) {
				ContentValues values = new ContentValues();
				// The sync status column is not set here, so new rows keep its column default; the
				// local id is assigned by the table's autoincrement key.
				values.put(COL_ID, loc.getId());
				values.put(COL_NAME, loc.getName());
				values.put(COL_USER_NAME, loc.getUserName());
				values.put(COL_DESCRIPTION, loc.getDescription());
				values.put(COL_PHYSICAL_LOCATION_1, loc.getPhysicalLocation1());
				values.put(COL_PHYSICAL_LOCATION_2, loc.getPhysicalLocation2());
				Uri uri = context.getContentResolver().insert(
						AdxSqliteContentProvider.LOCATION_CONTENT_URI, values);
				// parseId reads the new local id back from the returned URI.
				ContentUris.parseId(uri);
			}
		}
	}

	/**
	 * fetches Content value data from collection of Objects and updates in
	 * database.
	 * 
	 * @param listOfDocFromServer
	 *            : the coordinates to update.
	 * @return the rows affected by the last update
	 */
	public int updateLocation(CollectionOfCoordinate listOfDocFromServer) {
		// Stays 0 when the outer list or the inner coordinate list is empty.
		int rowsAffected = 0;
		List<PhysicalCoordinateDto> docFromServerList = listOfDocFromServer
				.getPhysicalCoordinateDtos();
		if (docFromServerList.size() > 0) {
			PhysicalCoordinateDto coordinateDto = docFromServerList.get(0);
			List<PhysicalCoordinateDto_> CoordinateList = coordinateDto
					.getPhysicalCoordinateDtos();
			for (PhysicalCoordinateDto_ loc : CoordinateList) {
				ContentValues values = new ContentValues();
				values.put(COL_ID, loc.getId());
				values.put(COL_NAME, loc.getName());
				values.put(COL_USER_NAME, loc.getUserName());
				values.put(COL_DESCRIPTION, loc.getDescription());
				values.put(COL_PHYSICAL_LOCATION_1, loc.getPhysicalLocation1());
				values.put(COL_PHYSICAL_LOCATION_2, loc.getPhysicalLocation2());
				// Rows are matched by the server id column, not the local id, so every local row
				// sharing that id is updated; each call overwrites rowsAffected, so only the last
				// item's count is returned.
				rowsAffected = context.getContentResolver().update(
						AdxSqliteContentProvider.LOCATION_CONTENT_URI, values, COL_ID + "=?",
						new String[] { String.valueOf(loc.getId()) });

			}

		}
		return rowsAffected;
	}

	/**
	 * fetches Content value data from collection of objects and delete from
	 * database.
	 * 
	 * @param listOfDocFromServer
	 *            : the coordinates to delete.
	 */
	public void deleteLocation(CollectionOfCoordinate listOfDocFromServer) {

		Log.d("MTK", "METHOD START : removeAllDocuments()");
		List<PhysicalCoordinateDto> docFromServerList = listOfDocFromServer
				.getPhysicalCoordinateDtos();
		// Like insert and update, only the first wrapper's coordinates are deleted, each matched
		// by server id.
		if (docFromServerList.size() > 0) {
			PhysicalCoordinateDto coordinateDto = docFromServerList.get(0);
			List<PhysicalCoordinateDto_> CoordinateList = coordinateDto
					.getPhysicalCoordinateDtos();
			for (PhysicalCoordinateDto_ loc : CoordinateList) {
				context.getContentResolver().delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
						COL_ID + "=?",
						new String[] { String.valueOf(loc.getId()) });
			}
		}
	}

	/**
	 * This method is used to fetch records on the basis of the description
	 * column provided in the where clause of the query.
	 * 
	 * @param physicalDescriptor
	 *            the physicalDescriptor
	 * @param adxDataManagerCallback
	 *            the adx data manager callback
	 */
	public void getLocationByName(String physicalDescriptor,
			IAdxDataManagerCallback adxDataManagerCallback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");

		// The parameter is matched exactly against the description column, not the name column.
		String selectionId = COL_DESCRIPTION + "=?";
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, selectionId,
				new String[] { String.valueOf(physicalDescriptor) }, null);
		if (cursor == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataManagerCallback.onError(error);
			return;
		}
		if (cursor.moveToFirst()) {
			// One DTO is reused for every row, so when several rows share the description, the
			// callback receives the values of the last one.
			PhysicalCoordinateDto_ singleDto = new PhysicalCoordinateDto_();

			do {
				singleDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
				singleDto.setName(cursor.getString(cursor
						.getColumnIndex(COL_NAME)));
				singleDto.setUserName(cursor.getString(cursor
						.getColumnIndex(COL_USER_NAME)));
				singleDto.setDescription(cursor.getString(cursor
						.getColumnIndex(COL_DESCRIPTION)));
				singleDto.setPhysicalLocation1(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				singleDto.setPhysicalLocation2(cursor.getString(cursor
						.getColumnIndex(COL_PHYSICAL_LOCATION_2)));

			} while (cursor.moveToNext());
			cursor.close();

			adxDataManagerCallback.onSuccess(singleDto);
		} else {

			cursor.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataManagerCallback.onError(error);
		}

	}

	/**
	 * This method will provide the facility to delete single record from the
	 * LOCATION_CONTENT_URI based on a specific id.
	 * 
	 * @param physicalCoordinateDto_
	 *            the physicalCoordinateDto_
	 */
	public void deleteSingleLocation(PhysicalCoordinateDto_ physicalCoordinateDto_) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		// Deletes every local row whose server id equals the DTO's id, not one row by local key.
		context.getContentResolver().delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				COL_ID + "=?",
				new String[] { String.valueOf(physicalCoordinateDto_.getId()) });
	}

	/**
	 * Remove All Location rows.
	 * 
	 * @return the number of rows deleted
	 */
	public int removeAllLocation() {
		Log.d("MTK", "METHOD START : removeAllLocation()");
		// Null selection and arguments delete all location rows through the all-rows URI.
		int deleteLocationRows = context.getContentResolver().delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI, null, null);
		return deleteLocationRows;
	}

	/** User defined utility methods ************************************* END */

}
