/*
 * Records thumbnails as rows of user name, document id and physical document id in one SQLite
 * table reached through THUMB_CONTENT_URI. The image itself is written as a JPEG file on external
 * storage, named by the physical document id. insertThumbNail inserts the row through the
 * ContentResolver first and then saves the file. The IAdxDBHelper overloads route insert, delete,
 * update and query by matching the Uri, using localId for item Uris. getDocumentByIdInBackground
 * does not read the table; it hands back the id it is given inside a DocumentDto.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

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

import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.DocumentDto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ThumNail implements IAdxDBHelper {
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.THUMB.toString();
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_USERNAME = "userName";
    public static final String COL_DOCUMENT_ID = "documentId";
    public static final String COL_PHYSICAL_DOCUMENT_ID = "physicalDocumentId";
    public static final String COL_THUMB = "thumbNail";
    /**
     * localId is the autoincrement key for item Uris. insertThumbNail leaves the thumbNail column
     * unset, because the bitmap goes to a file instead.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " +
            TABLE_NAME
            + " (" +
            COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_USERNAME + " TEXT, " +
            COL_DOCUMENT_ID + " INTEGER," +
            COL_PHYSICAL_DOCUMENT_ID + " INTEGER, " +
            COL_THUMB + " TEXT  " +
            ");";
    private static HashMap<String, String> THUMB_PROJECTION_MAP;

    private static ThumNail thumbNail = null;
    Context context;

    public ThumNail(Context context) {
        this.context = context;
    }

    /**
     * Lazily creates one shared instance, and later calls ignore their context argument. The
     * constructor is public, though, so separate instances can still be made with new.
     */
    public static synchronized ThumNail getInstance(Context context) {
        if (thumbNail == null) {
            thumbNail = new ThumNail(context);
        }
        return thumbNail;
    }

    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri, ContentValues contentValues) {
        // Only a positive row id counts as success. On failure, -1 leads to the SQLException
        // below.
        long rowID = database.insert(TABLE_NAME, "", contentValues);


        if (rowID > 0) {
            Uri _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.THUMB_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        throw new SQLException("Failed to add a record into " + uri);
    }

    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri, String str, String[] strArr) {
        int count = 0;

        // The collection Uri uses the caller's selection as given. The item Uri adds "localId = ?"
        // with the id from path segment 1.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_THUMB:
                count = database.delete(TABLE_NAME, str, strArr);
                break;

            case AdxSqliteConstants.QUERY_CODE_THUMB_ID:
                String id = uri.getPathSegments().get(1);
                // Example: .../3 with "userName=?" and ["u"] becomes "localId = ? AND
                // (userName=?)" with ["3","u"].
                count = database.delete(TABLE_NAME, COL_LOCAL_ID + " = ?" + (!TextUtils.isEmpty(str) ? " AND (" + str + ')' : ""), withIdArg(id, strArr));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the Uri are notified after every delete, even when zero rows were affected.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues values, String str, String[] strArr) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_THUMB:
                count = database.update(TABLE_NAME, values, str, strArr);
                break;
            case AdxSqliteConstants.QUERY_CODE_THUMB_ID:
                count = database.update(TABLE_NAME, values, COL_LOCAL_ID + " = ?" + (!TextUtils.isEmpty(str) ? " AND (" + str + ')' : ""), withIdArg(uri.getPathSegments().get(1), strArr));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public Cursor query(Context context,
                        SQLiteDatabase database,
                        Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_THUMB:
                qb.setProjectionMap(THUMB_PROJECTION_MAP);
                break;

            case AdxSqliteConstants.QUERY_CODE_THUMB_ID:
                // The id segment is quoted as an SQL literal, and any caller selection is ANDed
                // onto it.
                qb.appendWhere(COL_LOCAL_ID + "=");
                qb.appendWhereEscapeString(uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        Cursor c = qb.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // Lets observers of this Uri see changes announced by notifyChange in the methods above.
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }

    /**
     * Puts the id ahead of the caller's arguments so it binds to the leading "localId = ?"
     * placeholder.
     */
    private static String[] withIdArg(String id, String[] selectionArgs) {
        if (selectionArgs == null) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        args[0] = id;
        System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        return args;
    }


    /**
     * The row is inserted before the file is written. A null or unwritable bitmap therefore still
     * leaves a row and returns its localId. The file is named by physicaldocId, not by the new row
     * id.
     */
    public long insertThumbNail(long docId, String userName, long physicaldocId, Bitmap thumb) {
        Log.d("MTK", "METHOD START : insertDocument()");
        ContentValues values = new ContentValues();
        values.put(COL_USERNAME, userName);
        values.put(COL_DOCUMENT_ID, docId);
        values.put(COL_PHYSICAL_DOCUMENT_ID, physicaldocId);
        Log.d("UserName", userName);
        Log.d("Doc Id", docId + "");
        Log.d("Phy id", physicaldocId + "");
        Log.d("Thumb", thumb + "");
        Uri uri = context.getContentResolver().insert(
                AdxSqliteContentProvider.THUMB_CONTENT_URI, values);

        long insertedDocumentId = ContentUris.parseId(uri);
        // The file write happens after the insert and never affects the returned id, because
        // saveBitmapInLocal catches its own exceptions.
        saveBitmapInLocal(physicaldocId, thumb);
        return insertedDocumentId;

    }

    /**
     * With a null bitmap nothing is written. If the folder is missing, it is created before this
     * image is saved.
     */
    private void saveBitmapInLocal(long thumbID, Bitmap thumb) {
        // The root folder is ensured first, so the thumbnail subfolder can be created inside it.
        FilesUtility.createSDFolderIfNotExist();
        // The path is external storage, then "." plus the root folder name, then the thumbnail
        // folder. The leading dot marks a hidden directory by Unix convention.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.THUM_NAIL.toString());
        if (thumb != null) {
            if (!mediaStorageDir.exists()) {
                FilesUtility.createFolder(SDFolderNames.THUM_NAIL.toString());
            }
            // Checks again after the create attempt, because createFolder may not have produced
            // the directory.
            if (mediaStorageDir.exists()) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // The whole JPEG, at quality 100, is built in memory before any file is
                    // opened.
                    thumb.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                    // thumbnail file is named after the id
                    File f = new File(mediaStorageDir.getAbsolutePath() + File.separator
                            + thumbID);
                    // An existing file is kept, so a later insert for the same physical document
                    // id does not replace the stored image.
                    if (!f.exists()) {// if file already exists will do nothing
                        f.createNewFile();
                        //write the bytes in file
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());

                        fo.close();
                    }
                } catch (Exception e) {
                    // Any I/O failure is printed and swallowed, and the caller is not told that
                    // the image was not saved.
                    e.printStackTrace();
                }
            } else {
                // Reached only if the directory still does not exist after the first attempt. It
                // tries to create the folder once more and writes nothing this time.
                FilesUtility.createFolder(SDFolderNames.THUM_NAIL.toString());
            }
        }
    }

    public void getDocumentByIdInBackground(long id, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        findDocumentById(id, iAdxDataManagerCallback);
    }


    /**
     * Builds the result without any database read. An id of 42 becomes one DocumentDto whose
     * thumbNail is "42", and the callback runs on the calling thread before this method returns.
     */
    private void findDocumentById(long id, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        List<DocumentDto> documentDtoList = new ArrayList<>();
        DocumentDto documentDto = new DocumentDto();
        documentDto.setThumbNail(id + "");
        documentDtoList.add(documentDto);
        iAdxDataManagerCallback.onSuccess(documentDtoList);
    }
}
