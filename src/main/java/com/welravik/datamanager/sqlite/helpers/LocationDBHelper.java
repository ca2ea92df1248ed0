/*
 * Stores location records in one SQLite table and serves them both to callers and to
 * content-provider requests. The public fetch, search, insert, update and delete methods go
 * through the ContentResolver with the location content URI. The insert, update, delete and query
 * overrides take a database handle and URI, match the URI with the provider's uriMatcher, run the
 * SQL and post change notifications. Read results reach callers only through the callback:
 * onSuccess with a DTO or list, or onError with a database error when the cursor is null and a
 * no-content error when it matches no rows. Both reading and writing use the same nested shape: a
 * collection holding one wrapper whose inner list carries the individual coordinates.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;

import android.content.ContentResolver;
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
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.welravik.dto.SearchResultDocumants_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One shared instance lives in a static field. Apart from the Context kept at creation, no state
 * is shared between calls.
 */
public class LocationDBHelper implements ILocationHelper,  IAdxDBHelper{

	/**
	 * Column names used as ContentValues keys, cursor lookups and selection text. CREATE_TABLE
	 * spells the names out as literals instead of using these constants, so a rename must change
	 * both places. localId is the autoincrement key used by ID URIs, while id is the integer that
	 * the selection-based update, delete and fetch-by-id methods match on.
	 */
	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_LOCATION_IMAGE= "locationImage";
	public static final String COL_LOCATION_IMAGE_UPLOAD_STATUS= "locationImageUploadStatus";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_PHYSICAL_LOCATION_1 = "physicalLocation1";
	public static final String COL_PHYSICAL_LOCATION_2 = "physicalLocation2";
	public static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * Derived from the table enum and used by the schema, the overrides and the query builder, so
	 * every path targets the same table.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.LOCATION.toString();
	
	/**
	 * Source of every ContentResolver lookup; it holds whatever Context was passed on the first
	 * getInstance call.
	 */
	Context context;

	private LocationDBHelper(Context context) {
		this.context = context;
	}

	private static LocationDBHelper locationDBHelper;

	/**
	 * Synchronized so two threads arriving together cannot each build an instance. Only the first
	 * Context is kept; later arguments are ignored and stay referenced for as long as the static
	 * field lives.
	 */
	public static synchronized LocationDBHelper getInstance(Context context) {
		if (locationDBHelper == null) {
			locationDBHelper = new LocationDBHelper(context);
		}
		return locationDBHelper;
	}

	private static HashMap<String, String> LOCATION_PROJECTION_MAP;

	/**
	 * localId autoincrements, so each insert gets a new key even when id repeats. No column is
	 * unique apart from localId. The upload status is an INTEGER holding 1 or 0, and sync_status
	 * has no default, so rows inserted here leave it NULL.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
			+ " (localId INTEGER PRIMARY KEY AUTOINCREMENT, " + "id INTEGER, "
			+ "name TEXT, " + "userName TEXT, "
			+ "locationImage TEXT, locationImageUploadStatus INTEGER, " + "description TEXT, "+ "physicalLocation1 TEXT, "
			+ "physicalLocation2 TEXT, " + "sync_status TEXT);";

	/**
	 * The interface variant ignores restParams and always reads the whole table.
	 */
	@Override
	public void fetchPhysicalCoordinates(Object[] restParams, IAdxDataManagerCallback callback) {
		fetchPhysicalCoordinates(callback);
	}

	/**
	 * Queries every row with no selection and no sort order, copies each row into a coordinate
	 * DTO, and hands the nested response to onSuccess.
	 */
	public void fetchPhysicalCoordinates(IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
		ResponseFetchPhysicalCoordinates response = null;
		ContentResolver cr = this.context.getContentResolver();
		Cursor c = cr.query(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				null, null, null, null);

		// A null cursor is reported as a database error, and the method returns before any cursor
		// call.
		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		// moveToFirst is false only when the query matched zero rows, which is handled in the else
		// branch below.
		if (c.moveToFirst()) {
			List<PhysicalCoordinateDto_> physicalCoordinateDto_ = new ArrayList<PhysicalCoordinateDto_>();
			do {
				PhysicalCoordinateDto_ coordinateDto = new PhysicalCoordinateDto_();
				coordinateDto.setId(c.getLong(c.getColumnIndex(COL_ID)));
				coordinateDto.setName(c.getString(c.getColumnIndex(COL_NAME)));
				coordinateDto.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				coordinateDto.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				coordinateDto.setPhysicalLocation1(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				coordinateDto.setPhysicalLocation2(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				coordinateDto.setLocationImage(c.getString(c.getColumnIndex(COL_LOCATION_IMAGE)));
				// Only the stored integer 1 reads as true; any other value reads as false.
				boolean temp = c.getInt(c.getColumnIndex(COL_LOCATION_IMAGE_UPLOAD_STATUS)) == 1;				
				coordinateDto.setLocationImageUploadStatus(temp);
				physicalCoordinateDto_.add(coordinateDto);
			} while (c.moveToNext());
			// The cursor is closed as soon as the rows are copied, so the callback receives plain
			// objects and never the cursor.
			c.close();


			// Wraps the list the way insertLocation expects to unwrap it. For example, three rows
			// become one response holding one collection, which holds one wrapper whose inner list
			// has three entries.
			response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> collectionOfCoordinateDto = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto coordinateDto = new PhysicalCoordinateDto();
			coordinateDto.setPhysicalCoordinateDtos(physicalCoordinateDto_);
			collectionOfCoordinateDto.add(coordinateDto);
			collectionOfCoordinate.setPhysicalCoordinateDtos(collectionOfCoordinateDto);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			callback.onSuccess(response);
		} else {
			// With an empty result the cursor is still closed before the no-content error is sent.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	/**
	 * Writes one row per call; the database assigns localId, and sync_status is left unset.
	 */
	public void insertSingleLocation(PhysicalCoordinateDto_ physicalCoordinateDto_) {
		Log.d("MTK", "METHOD START : insertLocation()");
		ContentValues values = null;

		values = new ContentValues();
		values.put(COL_ID, physicalCoordinateDto_.getId());
		values.put(COL_NAME, physicalCoordinateDto_.getName());
		values.put(COL_USER_NAME, physicalCoordinateDto_.getUserName());
		values.put(COL_DESCRIPTION, physicalCoordinateDto_.getDescription());
		values.put(COL_PHYSICAL_LOCATION_1, physicalCoordinateDto_.getPhysicalLocation1());
		values.put(COL_PHYSICAL_LOCATION_2, physicalCoordinateDto_.getPhysicalLocation2());
		values.put(COL_LOCATION_IMAGE,physicalCoordinateDto_.getLocationImage());
		boolean temp = physicalCoordinateDto_.isLocationImageUploadStatus();	
		// Android binds a Boolean as 1 or 0, which matches the == 1 test used when rows are read
		// back.
		values.put(COL_LOCATION_IMAGE_UPLOAD_STATUS,temp);
		ContentResolver cr = this.context.getContentResolver();
		Uri uri = cr.insert(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				values);
		ContentUris.parseId(uri);
	}

	/**
	 * Reads only the first wrapper of the outer list, so any further wrappers are ignored and an
	 * empty outer list inserts nothing. Each inner entry becomes its own resolver insert. An id
	 * that already exists gets a second row, because id is not unique.
	 */
	public void insertLocation(CollectionOfCoordinate collectionOfCoordinate) {
		Log.d("MTK", "METHOD START : insertLocation()");
		ContentValues values = null;
		List<PhysicalCoordinateDto> collectionOfCoordinateDto = collectionOfCoordinate.getPhysicalCoordinateDtos();
		// This guard keeps get(0) from throwing on an empty outer list.
		if (collectionOfCoordinateDto.size() > 0) {
			for (PhysicalCoordinateDto_ physicalCoordinateDto_ : collectionOfCoordinateDto.get(0).getPhysicalCoordinateDtos()) {
				values = new ContentValues();
				values.put(COL_ID, physicalCoordinateDto_.getId());
				values.put(COL_NAME, physicalCoordinateDto_.getName());
				values.put(COL_USER_NAME, physicalCoordinateDto_.getUserName());
				values.put(COL_DESCRIPTION, physicalCoordinateDto_.getDescription());
				values.put(COL_PHYSICAL_LOCATION_1, physicalCoordinateDto_.getPhysicalLocation1());
				values.put(COL_PHYSICAL_LOCATION_2, physicalCoordinateDto_.getPhysicalLocation2());
				values.put(COL_LOCATION_IMAGE,physicalCoordinateDto_.getLocationImage());
				boolean temp = physicalCoordinateDto_.isLocationImageUploadStatus();	
				values.put(COL_LOCATION_IMAGE_UPLOAD_STATUS,temp);
				ContentResolver cr = this.context.getContentResolver();
				Uri uri = cr.insert(
						AdxSqliteContentProvider.LOCATION_CONTENT_URI,
						values);
				ContentUris.parseId(uri);
			}
		}
	}

	/**
	 * Rewrites every column, id included, on the rows whose id matches each inner entry. count is
	 * overwritten on each pass, so the value returned is the row count of the last update only. It
	 * is 0 when the outer list is empty.
	 */
	public int updateLocation(CollectionOfCoordinate collectionOfCoordinate) {

		List<PhysicalCoordinateDto> collectionOfCoordinateDto = collectionOfCoordinate.getPhysicalCoordinateDtos();
		int count = 0;
		if (collectionOfCoordinateDto.size() > 0) {
			for (PhysicalCoordinateDto_ physicalCoordinateDto_ : collectionOfCoordinateDto.get(0).getPhysicalCoordinateDtos()) {
				ContentValues values = new ContentValues();
				values.put(COL_ID, physicalCoordinateDto_.getId());
				values.put(COL_NAME, physicalCoordinateDto_.getName());
				values.put(COL_USER_NAME, physicalCoordinateDto_.getUserName());
				values.put(COL_DESCRIPTION, physicalCoordinateDto_.getDescription());
				values.put(COL_PHYSICAL_LOCATION_1, physicalCoordinateDto_.getPhysicalLocation1());
				values.put(COL_PHYSICAL_LOCATION_2, physicalCoordinateDto_.getPhysicalLocation2());
				values.put(COL_LOCATION_IMAGE,physicalCoordinateDto_.getLocationImage());
				boolean temp = physicalCoordinateDto_.isLocationImageUploadStatus();	
				values.put(COL_LOCATION_IMAGE_UPLOAD_STATUS,temp);
				ContentResolver cr = this.context.getContentResolver();
				String where = COL_ID + "=?";
				// The id is bound as text; for example id 42 becomes the argument "42", and SQLite
				// compares it against the INTEGER column.
				count = cr.update(AdxSqliteContentProvider.LOCATION_CONTENT_URI, values, where, new String[]{String.valueOf(physicalCoordinateDto_.getId())});
			}

		}
		return count;

	}

	/**
	 * Deletes, for each inner entry, every row carrying that id, so two rows sharing id 42 are
	 * both removed. Only the first wrapper is read, as in insertLocation.
	 */
	public void deleteLocation(CollectionOfCoordinate collectionOfCoordinate) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		List<PhysicalCoordinateDto> collectionOfCoordinateDto = collectionOfCoordinate.getPhysicalCoordinateDtos();
		if (collectionOfCoordinateDto.size() > 0) {
			for (PhysicalCoordinateDto_ physicalCoordinateDto_ : collectionOfCoordinateDto.get(0).getPhysicalCoordinateDtos()) {
				ContentResolver cr = this.context.getContentResolver();
				String where = COL_ID + "=?";
				cr.delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
						where, new String[]{String.valueOf(physicalCoordinateDto_.getId())});
			}
		}

	}

	/**
	 * Removes all rows whose id equals the DTO's id; nothing happens if none match.
	 */
	public void deleteSingleLocation(PhysicalCoordinateDto_ physicalCoordinateDto_) {
		Log.d("MTK", "METHOD START : removeAllDocuments()");
		ContentResolver cr = this.context.getContentResolver();
		String where = COL_ID + "=?";
		cr.delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI, where, new String[]{String.valueOf(physicalCoordinateDto_.getId())});
	}

	/**
	 * A null selection deletes every row, and the returned value is the number removed.
	 */
	public int removeAllLocation() {
		Log.d("MTK", "METHOD START : removeAllLocation()");
		ContentResolver cr = this.context.getContentResolver();
		return cr.delete(AdxSqliteContentProvider.LOCATION_CONTENT_URI, null,
				null);
	}

	/**
	 * Matches the description column exactly, not the name column. A single DTO is reused for
	 * every row, so when several rows match, the callback receives the values of the last row the
	 * cursor returns. A null description becomes the text "null" through String.valueOf.
	 */
	public void getLocationByName(String description,IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
		ContentResolver cr = this.context.getContentResolver();
		Cursor c = cr.query(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				null, COL_DESCRIPTION + "=?", new String[]{String.valueOf(description)}, null);

		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (c.moveToFirst()) {
			PhysicalCoordinateDto_ physicalCoordinateDto_ = new PhysicalCoordinateDto_();
			do {

				physicalCoordinateDto_.setId(c.getLong(c.getColumnIndex(COL_ID)));
				physicalCoordinateDto_.setName(c.getString(c.getColumnIndex(COL_NAME)));
				physicalCoordinateDto_.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				physicalCoordinateDto_.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				physicalCoordinateDto_.setPhysicalLocation1(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				physicalCoordinateDto_.setPhysicalLocation2(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				physicalCoordinateDto_.setLocationImage(c.getString(c.getColumnIndex(COL_LOCATION_IMAGE)));
				boolean temp = c.getInt(c.getColumnIndex(COL_LOCATION_IMAGE_UPLOAD_STATUS)) == 1;				
				physicalCoordinateDto_.setLocationImageUploadStatus(temp);
			
			} while (c.moveToNext());
			c.close();
			callback.onSuccess(physicalCoordinateDto_);
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	/**
	 * Builds the selection text with the id inside quotes instead of binding it as an argument.
	 * For example 42 gives id='42', and a null locationId gives id='null', which matches no row
	 * and ends in the no-content error.
	 */
	public void fetchPhysicalCoordinatesById(Long locationId,IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
		ResponseFetchPhysicalCoordinates response = null;
		ContentResolver cr = this.context.getContentResolver();
		Cursor c = cr.query(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				null, COL_ID + "='" + locationId+ "'", null, null);

		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (c.moveToFirst()) {
			List<PhysicalCoordinateDto_> physicalCoordinateDto_ = new ArrayList<PhysicalCoordinateDto_>();
			do {
				PhysicalCoordinateDto_ coordinateDto = new PhysicalCoordinateDto_();
				coordinateDto.setId(c.getLong(c.getColumnIndex(COL_ID)));
				coordinateDto.setName(c.getString(c.getColumnIndex(COL_NAME)));
				coordinateDto.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				coordinateDto.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				coordinateDto.setPhysicalLocation1(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				coordinateDto.setPhysicalLocation2(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				coordinateDto.setLocationImage(c.getString(c.getColumnIndex(COL_LOCATION_IMAGE)));
				boolean temp = c.getInt(c.getColumnIndex(COL_LOCATION_IMAGE_UPLOAD_STATUS)) == 1;				
				coordinateDto.setLocationImageUploadStatus(temp);
				physicalCoordinateDto_.add(coordinateDto);
			} while (c.moveToNext());
			c.close();

			response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> collectionOfCoordinateDto = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto coordinateDto = new PhysicalCoordinateDto();
			coordinateDto.setPhysicalCoordinateDtos(physicalCoordinateDto_);
			collectionOfCoordinateDto.add(coordinateDto);
			collectionOfCoordinate.setPhysicalCoordinateDtos(collectionOfCoordinateDto);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			callback.onSuccess(response);
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	/**
	 * Despite the parameter name, rows are matched by an exact comparison on the userName column.
	 */
	public void fetchPhysicalCoordinatesByName(String searchKeyword,
			IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START : fetchPhysicalCoordinates()");
		ResponseFetchPhysicalCoordinates response = null;
		ContentResolver cr = this.context.getContentResolver();
		Cursor c = cr.query(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				null, COL_USER_NAME + "=?", new String[]{String.valueOf(searchKeyword)}, null);

		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (c.moveToFirst()) {
			List<PhysicalCoordinateDto_> physicalCoordinateDto_ = new ArrayList<PhysicalCoordinateDto_>();
			do {
				PhysicalCoordinateDto_ coordinateDto = new PhysicalCoordinateDto_();
				coordinateDto.setId(c.getLong(c.getColumnIndex(COL_ID)));
				coordinateDto.setName(c.getString(c.getColumnIndex(COL_NAME)));
				coordinateDto.setUserName(c.getString(c.getColumnIndex(COL_USER_NAME)));
				coordinateDto.setDescription(c.getString(c.getColumnIndex(COL_DESCRIPTION)));
				coordinateDto.setPhysicalLocation1(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_1)));
				coordinateDto.setPhysicalLocation2(c.getString(c.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				coordinateDto.setLocationImage(c.getString(c.getColumnIndex(COL_LOCATION_IMAGE)));
				boolean temp = c.getInt(c.getColumnIndex(COL_LOCATION_IMAGE_UPLOAD_STATUS)) == 1;				
				coordinateDto.setLocationImageUploadStatus(temp);
				physicalCoordinateDto_.add(coordinateDto);
			} while (c.moveToNext());
			c.close();

			response = new ResponseFetchPhysicalCoordinates();
			CollectionOfCoordinate collectionOfCoordinate = new CollectionOfCoordinate();
			List<PhysicalCoordinateDto> collectionOfCoordinateDto = new ArrayList<PhysicalCoordinateDto>();
			PhysicalCoordinateDto coordinateDto = new PhysicalCoordinateDto();
			coordinateDto.setPhysicalCoordinateDtos(physicalCoordinateDto_);
			collectionOfCoordinateDto.add(coordinateDto);
			collectionOfCoordinate.setPhysicalCoordinateDtos(collectionOfCoordinateDto);
			response.setCollectionOfCoordinate(collectionOfCoordinate);
			callback.onSuccess(response);
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, so any positive rowId counts as success. The
	 * returned URI carries the new localId, and observers of that row URI are notified.
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase database, Uri uri,
			ContentValues values) {
		long rowId = database.insert(TABLE_NAME, "", values);

		if (rowId > 0) {
			uri = ContentUris.withAppendedId(AdxSqliteContentProvider.LOCATION_CONTENT_URI, rowId);
			context.getContentResolver().notifyChange(uri, null);
			return uri;
		}

		// On failure the exception names the incoming URI, not a row URI.
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Deletes either by caller selection (collection URI) or by localId taken from the URI, with
	 * any selection ANDed on. Any other URI code throws.
	 */
	@Override
	public int delete(Context context, SQLiteDatabase database, Uri uri,
			String selection, String[] selectionArgs) {
		int count = 0;
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		case AdxSqliteConstants.QUERY_CODE_LOCATION:
			count = database.delete(TABLE_NAME, selection, selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_LOCATION_ID:
			// The second path segment is the localId. For example, a URI ending in /7 with
			// selection "id=?" produces "localId = 7 AND (id=?)", and with no selection it
			// produces "localId = 7".
			String id = uri.getPathSegments().get(1);
			count = database
			.delete(TABLE_NAME,
					COL_LOCAL_ID
					+ " = "
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND ("
							+ selection + ')' : ""), selectionArgs);
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Observers are notified even when count is 0.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Uses the same two URI shapes and the same where-clause composition as delete, returning the
	 * number of rows changed.
	 */
	@Override
	public int update(Context context, SQLiteDatabase database, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {
		int count = 0;

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case AdxSqliteConstants.QUERY_CODE_LOCATION:
			count = database.update(TABLE_NAME, values, selection,
					selectionArgs);
			break;

		case AdxSqliteConstants.QUERY_CODE_LOCATION_ID:
			// For example, a URI ending in /7 restricts the update to localId 7, combined with the
			// caller's selection if one is given.
			String id = uri.getPathSegments().get(1);
			count = database.update(TABLE_NAME, values, COL_LOCAL_ID
					+ " = "
					+ id
					+ (!TextUtils.isEmpty(selection) ? " AND ("
							+ selection + ')' : ""), selectionArgs);

			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Builds the query on the location table. The collection URI applies the projection map, while
	 * an ID URI adds a localId filter that the builder ANDs with the caller's selection.
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		case AdxSqliteConstants.QUERY_CODE_LOCATION:
			qb.setProjectionMap(LOCATION_PROJECTION_MAP);
			break;
		case AdxSqliteConstants.QUERY_CODE_LOCATION_ID:
			// The localId comes straight from the second path segment, as in delete and update.
			qb.appendWhere(COL_LOCAL_ID + "="
					+ uri.getPathSegments().get(1));
			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		Cursor c = qb.query(database, projection, selection, selectionArgs,
				null, null, sortOrder);
		// Ties the cursor to the requested URI, so a notifyChange from insert, update or delete on
		// that URI can alert anyone observing the cursor.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

	/**
	 * Matches the keyword as a substring of description, physicalLocation1, name or
	 * physicalLocation2. For example "box" becomes "%box%". SQLite LIKE ignores ASCII case by
	 * default, and any % or _ inside the keyword also act as wildcards.
	 */
	public void search(String query, IAdxDataManagerCallback callback){
	
		Log.d("MTK", "METHOD START : search()");

		ContentResolver resolver = this.context.getContentResolver();
		
		// the keyword is bound as a parameter for each of the four columns
		String pattern = "%" + query + "%";
		Cursor c = resolver.query(AdxSqliteContentProvider.LOCATION_CONTENT_URI,
				null, COL_DESCRIPTION + " like ? OR " + COL_PHYSICAL_LOCATION_1 + " like ? OR " + COL_NAME + " like ? OR "
						+ COL_PHYSICAL_LOCATION_2 + " like ?", new String[]{pattern, pattern, pattern, pattern}, null);

		if (c == null) {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			callback.onError(error);
			return;
		}

		if (c.moveToFirst()) {
			List<SearchResultDocumants_> searchResultDocumants = new ArrayList<SearchResultDocumants_>();
			do {
				SearchResultDocumants_ searchResultDocumant = new SearchResultDocumants_();
				// Joins the four columns in the order
				// description/physicalLocation1/name/physicalLocation2. A NULL column appears as
				// the text "null" because of string concatenation, for example "Shelf/Room
				// 2/null/Row 3".
				searchResultDocumant.setFileName(c.getString(c
						.getColumnIndex(COL_DESCRIPTION)) + "/" + c.getString(c
								.getColumnIndex(COL_PHYSICAL_LOCATION_1)) + "/" + c.getString(c
										.getColumnIndex(COL_NAME)) + "/" + c.getString(c
												.getColumnIndex(COL_PHYSICAL_LOCATION_2)));
				// Prefixing the id gives a distinct uid such as "loc_12" for id 12, and entityType
				// "loc" marks the result as a location.
				searchResultDocumant.setPhysicalDocumentUid("loc_"+c.getLong(c
						.getColumnIndex(COL_ID)));
				// Every result gets the same constants: score 1, document id 0, read, write and
				// upload allowed, not secure and not a favourite. Results therefore keep the
				// cursor's order, with no score to rank them.
				searchResultDocumant.setSolrDocumentId(0L);
				searchResultDocumant.setScore(1L);
				searchResultDocumant.setCanRead(true);
				searchResultDocumant.setCanWrite(true);
				searchResultDocumant.setCanUpload(true);
				searchResultDocumant.setSecure(false);
				searchResultDocumant.setEntityType("loc");
				searchResultDocumant.setIsFavourite(false);		
				searchResultDocumants.add(searchResultDocumant);
			} while (c.moveToNext());
			c.close();
			// The list is passed only after the cursor is closed, and it always holds at least one
			// entry because the empty case goes to onError.
			callback.onSuccess(searchResultDocumants);
		} else {
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			callback.onError(error);
		}
	
	}
}
