/*
 * Stores tags, each a name tied to a document id and a container id, in a SQLite table, and reads
 * them back. The public tag methods build ContentValues or a selection and pass them to the
 * ContentResolver with TAG_CONTENT_URI. The insert, delete, update and query methods that take a
 * SQLiteDatabase implement IAdxDBHelper: they run the SQL on the table and post change
 * notifications. Reads report through IAdxDataManagerCallback, where onError covers both a null
 * cursor and an empty result. One shared instance keeps the Context it was first created with.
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
import com.welravik.datamanager.ITagHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.SearchResultDocumants_;
import com.welravik.dto.Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @brief This class is responsible for interacting from 
 * all the database operations related to Tag.
 *
 */
public class TagDBHelper implements ITagHelper, IAdxDBHelper{

	/**
	 * Table name taken from the shared enum; CREATE_TABLE and every database method below use it.
	 */
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.TAG.toString();

	public static final String COL_LOCAL_ID = "localId";
	public static final String COL_ID= "id";
	public static final String COL_NAME = "name";
	public static final String COL_CONTAINER_ID = "container_id";
	public static final String COL_DOCUMENT_ID = "document_id";
	public static final String COL_SYNC_STATUS = "sync_status";

	/**
	 * localId is the autoincrement row key that single-row URIs address. No method here writes id
	 * or sync_status, so rows inserted through insertTag leave both null.
	 */
	public static final String CREATE_TABLE = " CREATE TABLE "
			+ TABLE_NAME 
			+ " ("
			+ COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_ID + " INTEGER, " 
			+ COL_CONTAINER_ID + " INTEGER, " 
			+ COL_DOCUMENT_ID + " INTEGER, " 
			+ COL_NAME + " TEXT, " 
			+ COL_SYNC_STATUS + " TEXT" 
			+ ");";

	private static HashMap<String, String> TAG_PROJECTION_MAP;

	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static TagDBHelper tagDBHelper = null;
	Context context;

	private TagDBHelper(Context c){
		context = c;
	}

	/**
	 * synchronized stops two threads from each building an instance. Only the first caller's
	 * Context is kept, and later arguments are ignored.
	 */
	public static synchronized TagDBHelper getInstance(Context context){
		if(tagDBHelper == null){
			tagDBHelper  = new TagDBHelper(context);
		}

		return tagDBHelper;
	}


	/**
	 * Finds tag rows whose name contains keyword anywhere and turns each linked document into a
	 * search entry. For keyword "inv" the bound pattern is "%inv%", which matches "invoice" and
	 * "Sinv". Because the keyword is bound as an argument, quotes in it need no escaping, but %
	 * and _ inside it still act as LIKE wildcards. A document carrying two matching tags is looked
	 * up, and so added, once per tag row.
	 */
	public void search(String keyword, final IAdxDataManagerCallback adxDataCallback) {
		Log.d("MTK", "METHOD START : search()");

		// A null projection returns all columns, so both name and document_id can be read below.
		Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.TAG_CONTENT_URI, null, COL_NAME + " like ?", new String[]{ "%" + keyword + "%" }, null);

		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			adxDataCallback.onError(error);
			return;
		}

		if (cursor.moveToFirst()) {

			List<SearchResultDocumants_> searchResultDocumantsList = new ArrayList<SearchResultDocumants_>();

			do {

				String tag = cursor.getString(cursor.getColumnIndex(COL_NAME));

				int _id = cursor.getInt(cursor.getColumnIndex(COL_DOCUMENT_ID));

				// get Document from Documents Table

				DocumentDBHelper.getInstance(context).getDocumentsById(_id, new IAdxDataManagerCallback() {

					// Casts the result to List<DocumentDto> and copies each document field by
					// field into a search entry.
					@Override
					public void onSuccess(Object o) {
						List<DocumentDto> docList = (List<DocumentDto>) o;
						for(DocumentDto doc : docList){

							SearchResultDocumants_ searchResultDoc = new SearchResultDocumants_();
							searchResultDoc.setFileName(doc.getName());
							searchResultDoc.setDateModified(doc.getDateModified());
							searchResultDoc.setPhysicalDocumentUid(doc.getPhysicalDocumentUid());
							searchResultDoc.setSolrDocumentId(doc.getSolrDocumentId());
							searchResultDoc.setScore(doc.getScore());
							searchResultDoc.setPassword(doc.getPassword());
							searchResultDoc.setPhysicalLocation(doc.getPhysicalLocation1());
							searchResultDoc.setVirtualPath(doc.getVirtualPath());
							searchResultDoc.setDocumentId(doc.getId());
							searchResultDoc.setPhysicalDocumentId(doc.getPhysicalDocumentId());
							searchResultDoc.setDocumentType(doc.getDocumentType());
							searchResultDoc.setCanRead(doc.isCanRead());
							searchResultDoc.setCanWrite(doc.isCanWrite());
							searchResultDoc.setCanUpload(doc.isCanUpload());
							searchResultDoc.setSecure(doc.isSecure());
							searchResultDoc.setFolderId(doc.getFolderId());
							searchResultDoc.setDocumentSize(doc.getDocumentSize());
							// Every entry built here is marked with entity type "doc".
							searchResultDoc.setEntityType("doc");
							searchResultDoc.setIsFavourite(doc.isFavourite());

							searchResultDocumantsList.add(searchResultDoc);
						}

					}

					// A failed document lookup adds nothing for that tag row, and the loop goes on
					// to the next one.
					@Override
					public void onError(AdxDataError error) {

					}

				});

			} while (cursor.moveToNext());

			// move to clear memory
			cursor.close();

			// Runs once, after the cursor is closed, and hands over whatever entries the document
			// callbacks had added by then.
			adxDataCallback.onSuccess(searchResultDocumantsList);

		} else {

			// move to clear memory
			cursor.close();

			// No matching tag gives a NO_CONTENT error, not an empty list.
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			adxDataCallback.onError(error);
		}
	}

	/**
	 * Writes one tag row. It returns the new localId, which ContentUris.parseId reads from the
	 * last segment of the URI the insert returns.
	 */
	@Override
	public long insertTag(long containerID, long documentId, String name) {
		Log.d("MTK", "METHOD START : insertTag()");
		long stat = 0;


		ContentValues values = new ContentValues();

		values.put(COL_CONTAINER_ID, containerID);
		values.put(COL_DOCUMENT_ID, documentId);
		values.put(COL_NAME, name);


		Uri insertedRowUri = context.getContentResolver().insert(
				AdxSqliteContentProvider.TAG_CONTENT_URI, values);
		// return local id
		stat = ContentUris.parseId(insertedRowUri);

		return stat;
	}

	/**
	 * Renames every tag row linked to documentId and returns how many rows changed. document_id is
	 * written back with the value it already matches, so it stays the same. Example: a document
	 * with three tags gets all three set to name, and the method returns 3; a document with no
	 * tags returns 0.
	 */
	@Override
	public long updateTag(long documentId, String name) {
		Log.d("MTK", "METHOD START : insertTag()");
		long stat = 0;

		ContentValues updatedValues = new ContentValues();

		updatedValues.put(COL_DOCUMENT_ID, documentId);
		updatedValues.put(COL_NAME, name);

		stat = context.getContentResolver().update(
				AdxSqliteContentProvider.TAG_CONTENT_URI,
				updatedValues,
				COL_DOCUMENT_ID + "=?",
				new String[]{ String.valueOf(documentId)}	);


		return stat;

	}

	/**
	 * Deletes every tag row whose document_id equals containedId.
	 */
	@Override
	public void deleteTag(long containedId, String approvalStatus) {

		context.getContentResolver().delete(
				AdxSqliteContentProvider.TAG_CONTENT_URI,
				COL_DOCUMENT_ID + "=?",
				new String[]{ String.valueOf(containedId)}	);

	}

	/**
	 * Uses the Context passed in, not the stored one. A null selection deletes every tag row, and
	 * the method returns the number deleted.
	 */
	public int removeAllTags(Context context){
		Log.d("MTK", "METHOD START : removeAllTags()");
		return context.getContentResolver().delete(AdxSqliteContentProvider.TAG_CONTENT_URI, null, null);
	}


	/**
	 * The id is concatenated into the selection. Being a long, it can only add digits and a minus
	 * sign.
	 */
	@Override
	public void getTagsByDocumentId(long documentID, IAdxDataManagerCallback clipCallback) {
		Log.d("MTK", "METHOD START : getTagsByDocumentId()");
		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.TAG_CONTENT_URI, 
				null, 
				COL_DOCUMENT_ID + "="+documentID, 
				null, 
				null);

		_getTagsByParentId(cursor, clipCallback);

	}
	/**
	 * Same shape as the document lookup, but filtered on container_id.
	 */
	@Override
	public void getTagsByContainerId(long containerId,
			IAdxDataManagerCallback clipCallback) {
		Log.d("MTK", "METHOD START : getTagsByContainerId()");

		Cursor cursor = context.getContentResolver().query(
				AdxSqliteContentProvider.TAG_CONTENT_URI, 
				null, 
				COL_CONTAINER_ID + "="+containerId, 
				null, 
				null);

		_getTagsByParentId(cursor, clipCallback);
	}

	/**
	 * Shared by both lookups. It collects every name in the cursor into a single Tag, so success
	 * always delivers a list of exactly one element. Example: rows "red" and "blue" give [Tag with
	 * tags [red, blue]]. The cursor is closed on both the found and the empty branch.
	 */
	private void _getTagsByParentId(Cursor cursor,
			IAdxDataManagerCallback clipCallback) {

		if(cursor == null){
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			clipCallback.onError(error);
			return;
		}

		if (cursor.moveToFirst()) {
			// a list to store tagName
			List<String> tagList = new ArrayList<String>();
			do{
				// get the tag name from the cursor and append to a List //
				String tagName = cursor.getString(cursor.getColumnIndex(COL_NAME));
				tagList.add(tagName);


			}while (cursor.moveToNext());


			// move to clear memory
			cursor.close();

			List<Tag> tagsList = new ArrayList<Tag>();
			Tag clsTag = new Tag();
			clsTag.setTags(tagList);
			tagsList.add(clsTag);
			clipCallback.onSuccess(tagsList);

		}else {

			// move to clear memory
			cursor.close();

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.MYDOX_CATCH_CLEARED);
			clipCallback.onError(error);
		};



	}

	// ########################### Helper Methods ###################################



	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri inUri,
			ContentValues values) {
		// The empty-string null-column hack is ignored when values hold at least one column.
		String DATABASE_TABLE = TABLE_NAME;
		Uri _uri = null;
		long row = 0;
		// Add a new tag record

		row = db.insert(DATABASE_TABLE, "", values);

		// If record is added successfully
		if (row > 0) {
			// A positive row id becomes TAG_CONTENT_URI/row, and observers of that row URI are
			// notified. db.insert returns -1 on failure, which takes the throwing branch.
			_uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.TAG_CONTENT_URI, row);
			context.getContentResolver().notifyChange(_uri, null);
		} else {
			throw new SQLException("Failed to add a record into " + inUri);
		}
		return _uri;
	}

	@Override
	public int delete(Context context, SQLiteDatabase db, Uri inUri,
			String where, String[] whereArgs) {
		String DATABASE_TABLE = TABLE_NAME;
		int count = 0;
		// Case 21 applies the caller's where clause to the whole table. Case 22 reads the second
		// path segment as the localId and ANDs any caller clause in parentheses. Example: a path
		// whose second segment is 5, with where "name=?", deletes with "localId = 5 AND (name=?)".
		switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {
		case 21:
			count = db.delete(DATABASE_TABLE, where, whereArgs);
			break;

		case 22:
			String id = inUri.getPathSegments().get(1);
			count = db
					.delete(DATABASE_TABLE,
							COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;
		default:
			// Any URI the matcher does not map to 21 or 22 is rejected before touching the
			// database.
			throw new IllegalArgumentException("Unknown URI " + inUri);
		}
		// The notification goes out on the incoming URI even when zero rows were deleted.
		context.getContentResolver().notifyChange(inUri, null);
		return count;
	}

	@Override
	public int update(Context context, SQLiteDatabase db, Uri inUri,
			ContentValues values, String where, String[] whereArgs) {
		String DATABASE_TABLE = TABLE_NAME;
		int count = 0;

		// Routes the same way as delete. A row URI restricts the update to one localId, combined
		// with any caller clause.
		switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {

		case 22:
			String id = inUri.getPathSegments().get(1);
			count = db
					.update(DATABASE_TABLE,
							values,
							COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(where) ? " AND (" + where
									+ ')' : ""), whereArgs);
			break;

		case 21:
			count = db.update(DATABASE_TABLE, values, where, whereArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + inUri);
		}

		context.getContentResolver().notifyChange(inUri, null);
		return count;
	}

	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri inUri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		// Case 21 applies TAG_PROJECTION_MAP. Case 22 appends "localId=<second path segment>",
		// which SQLiteQueryBuilder ANDs with the caller's selection.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(inUri)) {
		case 21:
			qb.setProjectionMap(TAG_PROJECTION_MAP);
			break;

		case 22:
			qb.appendWhere(COL_LOCAL_ID + "=" + inUri.getPathSegments().get(1));

			break;

		default:
			throw new IllegalArgumentException("Unknown URI " + inUri);

		}

		// setNotificationUri lets the returned cursor learn of notifyChange calls that insert,
		// update and delete make on matching URIs.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		// Register to watch a content URI for changes
		c.setNotificationUri(context.getContentResolver(), inUri);
		return c;
	}

}
