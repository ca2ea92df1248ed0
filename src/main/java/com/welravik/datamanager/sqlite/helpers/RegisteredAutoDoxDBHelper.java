/*
 * Keeps a local SQLite table of registered e-mail entries (id, e-mail address, description) and
 * converts its rows to and from RegisterEmailAddressListDto. The methods that take an open
 * SQLiteDatabase and a URI run the SQL, choosing between whole-table and single-row access by the
 * URI match code, and notify observers of each change. The DTO-level methods go through the
 * ContentResolver with the registered-entries URI. getUserRegisteredAutoDoxList queries that URI
 * and passes the cursor to loadUserRegisteredAutoDoxList, which builds the list and reports any
 * error. One shared instance keeps the context from the first getInstance call.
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
import com.welravik.datamanager.IRegisteredAutoDoxHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.RegisterEmailAddressListDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisteredAutoDoxDBHelper implements IAdxDBHelper,IRegisteredAutoDoxHelper {

    public static final String COL_ID = "id";
    public static final String COL_LOCAL_ID = "localId";
    public static final String COL_DESC = "description";
    public static final String COL_EMAIL_ADDRESS = "emailAddress";
    public static final String COL_SYNC_STATUS = "sync_status";

    private static final String TABLE_NAME = AdxSqliteConstants.TableName.AUTODOX_REGISTERED.toString();
    Context context;

    private static HashMap<String, String> AUTODOX_REGISTERED_PROJECTION_MAP;

    private static RegisteredAutoDoxDBHelper registeredaAtoDoxDBHelper = null;

    /**
     * localId is the autoincrementing key used in single-row URIs; the id column has no NOT NULL
     * constraint.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
            COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ID + " INTEGER, " +
            COL_EMAIL_ADDRESS + " TEXT, " +
            COL_DESC + " TEXT, " +
            COL_SYNC_STATUS + " TEXT);";

    private RegisteredAutoDoxDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Created on the first call under the class lock; later calls return the same instance and
     * ignore their context.
     */
    public static synchronized RegisteredAutoDoxDBHelper getInstance(Context context) {
        if (registeredaAtoDoxDBHelper == null) {
            registeredaAtoDoxDBHelper = new RegisteredAutoDoxDBHelper(context);
        }
        return registeredaAtoDoxDBHelper;
    }

    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        Uri _uri = null;
        // COL_ID is passed as the null-column hack, so an empty ContentValues, as
        // insertUserAutoDoxList sends for a null DTO, still inserts a row with NULL in id.
        long row = db.insert(TABLE_NAME, COL_ID, values);
        // A failed insert returns -1, and that raises SQLException; any row id above zero is
        // success.
        if (row > 0) {
            Log.d("rowID", ""+row);
            _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI, row);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        } else {
            throw new SQLException("Failed to add a record into " + uri);

        }
    }

    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Code 31 applies the caller's selection to the whole table; 32 reads the second path
        // segment as a localId and ANDs any selection in brackets, e.g. id 4 with "emailAddress=?"
        // gives "localId = 4 AND (emailAddress=?)".
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 31:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 32:
                String id = uri.getPathSegments().get(1);
                count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // The same split as delete: 31 updates across the table, 32 targets one localId.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 31:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case 32:
                String id = uri.getPathSegments().get(1);
                count = db.update(TABLE_NAME, values, COL_LOCAL_ID + " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    public Cursor query(Context context, SQLiteDatabase db, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor returnedCursor = null;
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        // 31 sets the projection map; 32 appends a localId filter from the path, which the builder
        // combines with the caller's selection.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 31:
                sqLiteQueryBuilder.setProjectionMap(AUTODOX_REGISTERED_PROJECTION_MAP);
                break;
            case 32:
                sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "=" +
                        uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        returnedCursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets the notifyChange calls above mark this cursor as changed.
        returnedCursor.setNotificationUri(context.getContentResolver(), uri);
        return returnedCursor;
    }



    /**
     * loadUserRegisteredAutoDoxList has already called onError whenever it returns null, and any
     * list it returns holds at least one entry, so the callback receives one call either way.
     */
    public void getUserRegisteredAutoDoxList(IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : getUserRegisteredAutoDoxList()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI,
                null, null, null, null );

        List<RegisterEmailAddressListDto> userregisterautoDoxList = loadUserRegisteredAutoDoxList(cursor, iAdxDataManagerCallback);
        if(userregisterautoDoxList != null && userregisterautoDoxList.size() > 0)
            iAdxDataManagerCallback.onSuccess(userregisterautoDoxList);


    }


    /**
     * Inserts one row and returns its local row id, parsed from the last path segment of the URI
     * the resolver returns. A null DTO still inserts a row in which every column except localId is
     * NULL.
     */
    public long insertUserAutoDoxList(RegisterEmailAddressListDto registerEmailAddressListDto) {
        Log.d("MTK", "METHOD START : insertUserAutoDoxList");
        ContentValues registerautoDoxValues = new ContentValues();
        if(registerEmailAddressListDto != null){
            registerautoDoxValues.put(COL_ID, registerEmailAddressListDto.getId());
            registerautoDoxValues.put(COL_DESC, registerEmailAddressListDto.getDescription());
            registerautoDoxValues.put(COL_EMAIL_ADDRESS, registerEmailAddressListDto.getEmailId());
        }

       Uri uri = context.getContentResolver().insert(AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI, registerautoDoxValues);
       return ContentUris.parseId(uri);

    }

    /**
     * Turns each row, first to last, into one DTO and closes the cursor. A null cursor reports
     * DB_ERROR_COMMON_CODE, and an empty one NO_CONTENT_IN_DB_ERROR_CODE with USER_NOT_FOUND; both
     * call onError and then return null.
     */
    public List<RegisterEmailAddressListDto> loadUserRegisteredAutoDoxList(Cursor cursor, IAdxDataManagerCallback iAdxDataManagerCallback){
        Log.d("MTK", "METHOD START : loadUserRegisteredAutoDoxList()");

        if (cursor == null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return null;
        } if (cursor.moveToFirst()) {
            List<RegisterEmailAddressListDto> userRegisteredAutoDox = new ArrayList<>();
            do{
                RegisterEmailAddressListDto registerEmailAddressList = new RegisterEmailAddressListDto();
                // Reads the id as text and parses it. A NULL id, as from an insert with a null
                // DTO, is skipped and the id left unset.
                if (!cursor.isNull(cursor.getColumnIndex(COL_ID)))
                    registerEmailAddressList.setId(Long.valueOf(cursor.getString(cursor.getColumnIndex(COL_ID))));
                registerEmailAddressList.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESC)));
                registerEmailAddressList.setEmailId(cursor.getString(cursor.getColumnIndex(COL_EMAIL_ADDRESS)));
                userRegisteredAutoDox.add(registerEmailAddressList);


            }while (cursor.moveToNext());
            cursor.close();
            return userRegisteredAutoDox;


        }else {
            cursor.close();
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
            iAdxDataManagerCallback.onError(adxDataError);

        }
        return null;
    }

    /**
     * Uses the context argument rather than the stored one; the null selection deletes every row,
     * and the deleted count is returned.
     */
    public int removeAllUserAutoDoxList(Context context){
        Log.d("MTK", "METHOD START : removeAllUserAutoDoxList()");
       return context.getContentResolver().delete(AdxSqliteContentProvider.AUTODOX_REGISTERED_CONTENT_URI, null, null);
    }
}
