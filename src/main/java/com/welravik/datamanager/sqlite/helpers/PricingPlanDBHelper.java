/*
 * Keeps pricing-plan records in a local SQLite table and returns one of them to callers through a
 * callback. The methods that take an open SQLiteDatabase and a URI run the SQL, and they choose
 * between whole-table and single-row access by the URI's match code. Each of them notifies
 * observers of the changed URI. The DTO-level methods do not touch a database directly: they call
 * the ContentResolver with AdxSqliteContentProvider's pricing-plan URI and use the context stored
 * in the single shared instance. Dates are saved as Date.toString() text and parsed back with a
 * matching English pattern.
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
import com.welravik.datamanager.IPricingPlanHelper;
import com.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.PricingPlanDto;
import com.welravik.dto.ResponseFetchPricingPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class PricingPlanDBHelper implements IPricingPlanHelper, IAdxDBHelper {

    /**
     * Holds the id copied from the DTO; updatePricingPlan matches rows on this column, while
     * URI-based single-row access uses COL_LOCAL_ID.
     */
    public static final String COL_ID = "id";
    public static final String COL_LOCAL_ID = "localId";

    public static final String COL_PLAN_NAME = "planName";
    public static final String COL_DESCRIPTION = "description";
    public static final String COL_PRICING_PLAN_TYPE = "pricingPlanType";
    public static final String COL_PRICE_PER_MONTH = "pricePerMonth";
    public static final String COL_PRICE_PER_YEAR = "pricePerYear";
    public static final String COL_SPACE_PRICE_PER_MONTH = "spacePricePerMonth";
    public static final String COL_ACCOUNT_PRICE_PER_MONTH = "accountPricePerMonth";
    public static final String COL_CURRENCY = "currency";
    public static final String COL_PLAN_ORDER = "planOrder";
    public static final String COL_SPACE_PRICE_PER_YEAR = "spacePricePerYear";
    public static final String COL_ACCOUNT_PRICE_PER_YEAR = "accountPricePerYear";
    public static final String COL_ADDITIONAL_STORAGE_SPACE = "additionalStorageSpace";
    public static final String COL_ADDITIONAL_SUB_ACCOUNTS = "additionalSubAccounts";
    public static final String COL_PLAN_STORAGE_SPACE = "planStorageSpace";
    public static final String COL_PLAN_SUB_ACCOUNTS = "planSubAccounts";
    public static final String COL_PLAN_START_DATE = "paidPlanStartDate";
    public static final String COL_PLAN_END_DATE = "paidPlanEndDate";
    public static final String COL_SYNC_STATUS = "sync_status";

    private static PricingPlanDBHelper pricingPlanDBHelper = null;
    Context context;
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.PRICING_PLAN.toString();

    private static HashMap<String, String> PRICING_PLAN_PROJECTION_MAP;

    /**
     * localId is the autoincrementing key used in single-row URIs. SQLite affinity decides how
     * each value is stored, and the typed cursor getters in fetchPricingPlanByUsername convert the
     * value as they read it.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME + " (" +
            COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ID + " INTEGER, " +
            COL_PLAN_NAME + " TEXT, " +
            COL_PRICING_PLAN_TYPE + " TEXT, " +
            COL_DESCRIPTION + " TEXT, " +
            COL_PLAN_START_DATE + " TEXT, " +
            COL_PLAN_END_DATE + " TEXT, " +
            COL_PRICE_PER_MONTH + " TEXT, " +
            COL_PRICE_PER_YEAR + " TEXT, " +
            COL_SPACE_PRICE_PER_MONTH + " TEXT, " +
            COL_ACCOUNT_PRICE_PER_MONTH + " TEXT, " +
            COL_CURRENCY + " TEXT, " +
            COL_PLAN_ORDER + " INTEGER, " +
            COL_SPACE_PRICE_PER_YEAR + " TEXT, " +
            COL_ACCOUNT_PRICE_PER_YEAR + " INTEGER, " +
            COL_ADDITIONAL_STORAGE_SPACE + " INTEGER, " +
            COL_ADDITIONAL_SUB_ACCOUNTS + " INTEGER, " +
            COL_PLAN_STORAGE_SPACE + " INTEGER, " +
            COL_PLAN_SUB_ACCOUNTS + " INTEGER, " +
            COL_SYNC_STATUS + " TEXT);";

    /**
     * Private, so instances come only from getInstance.
     */
    private PricingPlanDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates the one instance on the first call, under the class lock; later calls return it and
     * ignore their context argument, so every resolver call in the DTO-level methods uses the
     * first caller's context.
     */
    public static synchronized PricingPlanDBHelper getInstance(Context context) {
        if (pricingPlanDBHelper == null) {
            pricingPlanDBHelper = new PricingPlanDBHelper(context);
        }
        return pricingPlanDBHelper;
    }

    public Uri insert(Context context, SQLiteDatabase db, Uri uri, ContentValues values) {
        Uri _uri = null;
        // SQLiteDatabase.insert returns the new row id, or -1 on failure; AUTOINCREMENT ids start
        // at 1, so any value above zero means success.
        long row = db.insert(TABLE_NAME, "", values);
        if (row > 0) {
            // The new row id is appended to the pricing-plan URI, e.g. row 3 gives that URI with
            // /3 added, and observers of that URI are notified.
            _uri = ContentUris.withAppendedId(AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, row);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        } else {
            throw new SQLException("Failed to add a record into " + uri);

        }
    }

    public int delete(Context context, SQLiteDatabase db, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        // Code 13 applies the caller's selection to the whole table, and a null selection, as
        // removePricingPlan passes, deletes every row; code 14 reads the second path segment as a
        // local row id.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 13:
                count = db.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case 14:
                String id = uri.getPathSegments().get(1);
                // The id is spliced into the SQL and any caller selection is ANDed in brackets;
                // e.g. id 5 with selection "id=?" gives "localId = 5 AND (id=?)", with
                // selectionArgs still bound to the ? marks.
                count = db.delete(TABLE_NAME, COL_LOCAL_ID + " = " + id + (!TextUtils.isEmpty(selection) ? " AND (" +
                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    public int update(Context context, SQLiteDatabase db, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        // Same split as delete: 13 updates every row matching the selection, 14 limits the update
        // to the local id in the path and ANDs any selection onto it.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 13:
                count = db.update(TABLE_NAME, values, selection, selectionArgs);
                break;
            case 14:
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
        // The match code either sets the projection map or appends a localId filter, which the
        // builder combines with the caller's selection.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case 13:
                sqLiteQueryBuilder.setProjectionMap(PRICING_PLAN_PROJECTION_MAP);
                break;
            case 14:
                sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "=" +
                        uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // groupBy and having are null; the projection, selection and sort order come straight from
        // the caller.
        returnedCursor = sqLiteQueryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registering the query URI lets the notifyChange calls in insert, update and delete mark
        // this cursor as changed.
        returnedCursor.setNotificationUri(context.getContentResolver(), uri);
        return returnedCursor;
    }

    /**
     * Reads one row of the table into a PricingPlanDto and reports it through the callback. On
     * each return path exactly one callback method runs: a null cursor gives DB_ERROR_COMMON_CODE,
     * an empty table gives NO_CONTENT_IN_DB_ERROR_CODE with the USER_NOT_FOUND message, and
     * otherwise onSuccess gets the filled response.
     */
    public void fetchPricingPlanByUsername(Context context, Object[] inputParam,
                                           final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START : fetchPricingPlanByUsername()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI,
                null, null, null, null);
        if (cursor == null) {
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(adxDataError);
            return;
        }
        // Only the row the cursor returns first is read, since no sort order is given; any further
        // rows are ignored.
        if (cursor.moveToFirst()) {
            ResponseFetchPricingPlan responsePricingPlan = new ResponseFetchPricingPlan();
            PricingPlanDto pricingPlanDto = new PricingPlanDto();
            pricingPlanDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
            pricingPlanDto.setPlanName(cursor.getString(cursor.getColumnIndex(COL_PLAN_NAME)));
            pricingPlanDto.setPricingPlanType(cursor.getString(cursor.getColumnIndex(COL_PRICING_PLAN_TYPE)));
            pricingPlanDto.setDescription(cursor.getString(cursor.getColumnIndex(COL_DESCRIPTION)));
            pricingPlanDto.setPricePerMonth(cursor.getString(cursor.getColumnIndex(COL_PRICE_PER_MONTH)));
            pricingPlanDto.setPricePerYear(cursor.getString(cursor.getColumnIndex(COL_PRICE_PER_YEAR)));
            pricingPlanDto.setSpacePricePerMonth(cursor.getString(cursor.getColumnIndex(COL_SPACE_PRICE_PER_MONTH)));
            pricingPlanDto.setAccountPricePerMonth(cursor.getString(cursor.getColumnIndex(COL_ACCOUNT_PRICE_PER_MONTH)));
            pricingPlanDto.setCurrency(cursor.getString(cursor.getColumnIndex(COL_CURRENCY)));
            pricingPlanDto.setPlanOrder(cursor.getString(cursor.getColumnIndex(COL_PLAN_ORDER)));
            // These values are read with the numeric getter that matches each DTO setter, not the
            // declared column type, and the cursor converts the stored value.
            pricingPlanDto.setSpacePricePerYear(cursor.getDouble(cursor.getColumnIndex(COL_SPACE_PRICE_PER_YEAR)));
            pricingPlanDto.setAccountPricePerYear(cursor.getLong(cursor.getColumnIndex(COL_ACCOUNT_PRICE_PER_YEAR)));
            pricingPlanDto.setAdditionalStorageSpace(cursor.getDouble(cursor.getColumnIndex(COL_ADDITIONAL_STORAGE_SPACE)));
            pricingPlanDto.setAdditionalSubAccounts(cursor.getLong(cursor.getColumnIndex(COL_ADDITIONAL_SUB_ACCOUNTS)));
            pricingPlanDto.setPlanStorageSpace(cursor.getLong(cursor.getColumnIndex(COL_PLAN_STORAGE_SPACE)));
            pricingPlanDto.setPlanSubAccounts(cursor.getLong(cursor.getColumnIndex(COL_PLAN_SUB_ACCOUNTS)));
            String paidPlanstartDate = cursor.getString(cursor.getColumnIndex(COL_PLAN_START_DATE));
            String paidPlanEndDate = cursor.getString(cursor.getColumnIndex(COL_PLAN_END_DATE));
            System.out.println("endDate::::::::::::" + paidPlanEndDate);
            // This pattern matches the form written by Date.toString() in insertPricingPlan, whose
            // day and month names are English.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
            // A NULL date column, which an insert leaves when the DTO date is null, skips parsing.
            // A parse failure only prints the stack trace and leaves that date unset, and
            // onSuccess is still reported.
            if (paidPlanstartDate != null) {
                try {
                    pricingPlanDto.setPaidPlanStartDate(sdf.parse(paidPlanstartDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (paidPlanEndDate != null) {
                try {
                    pricingPlanDto.setPaidPlanEndDate(sdf.parse(paidPlanEndDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The cursor is closed on both branches before the callback runs.
            cursor.close();
            responsePricingPlan.setPricingPlanDto(pricingPlanDto);
            iAdxDataManagerCallback.onSuccess(responsePricingPlan);


        } else {
            cursor.close();
            AdxDataError adxDataError = new AdxDataError();
            adxDataError.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            adxDataError.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
            iAdxDataManagerCallback.onError(adxDataError);

        }

    }

    /**
     * Builds one row from the DTO and inserts it through the ContentResolver; a null DTO does
     * nothing. Each call adds a new row, so two calls without removePricingPlan leave two rows,
     * and fetchPricingPlanByUsername reads only the one the cursor returns first.
     */
    public void insertPricingPlan(PricingPlanDto pricingPlanDto) {
        Log.d("MTK", "METHOD START : insertPricingPlan()");
        if(pricingPlanDto != null) {
            ContentValues pricingPlaValues = new ContentValues();
            pricingPlaValues.put(COL_ID, pricingPlanDto.getId());
            pricingPlaValues.put(COL_PLAN_NAME, pricingPlanDto.getPlanName());
            pricingPlaValues.put(COL_PRICING_PLAN_TYPE, pricingPlanDto.getPricingPlanType());
            pricingPlaValues.put(COL_DESCRIPTION, pricingPlanDto.getDescription());
            pricingPlaValues.put(COL_PRICE_PER_MONTH, pricingPlanDto.getPricePerMonth());
            pricingPlaValues.put(COL_PRICE_PER_YEAR, pricingPlanDto.getPricePerYear());
            pricingPlaValues.put(COL_SPACE_PRICE_PER_MONTH, pricingPlanDto.getSpacePricePerMonth());
            pricingPlaValues.put(COL_ACCOUNT_PRICE_PER_MONTH, pricingPlanDto.getAccountPricePerMonth());
            pricingPlaValues.put(COL_CURRENCY, pricingPlanDto.getCurrency());
            pricingPlaValues.put(COL_PLAN_ORDER, pricingPlanDto.getPlanOrder());
            pricingPlaValues.put(COL_SPACE_PRICE_PER_YEAR, pricingPlanDto.getSpacePricePerYear());
            pricingPlaValues.put(COL_ACCOUNT_PRICE_PER_YEAR, Double.valueOf(pricingPlanDto.getAccountPricePerYear()));
            pricingPlaValues.put(COL_ADDITIONAL_STORAGE_SPACE, pricingPlanDto.getAdditionalStorageSpace());
            pricingPlaValues.put(COL_ADDITIONAL_SUB_ACCOUNTS, pricingPlanDto.getAdditionalSubAccounts());
            pricingPlaValues.put(COL_PLAN_STORAGE_SPACE, pricingPlanDto.getPlanStorageSpace());
            pricingPlaValues.put(COL_PLAN_SUB_ACCOUNTS, pricingPlanDto.getPlanSubAccounts());
            // A date is stored as its Date.toString() text, the form the pattern in
            // fetchPricingPlanByUsername parses. A null date leaves the column out, so it stays
            // NULL on insert.
            if (pricingPlanDto.getPaidPlanStartDate() != null)
                pricingPlaValues.put(COL_PLAN_START_DATE, pricingPlanDto.getPaidPlanStartDate().toString());
            if (pricingPlanDto.getPaidPlanEndDate() != null)
                pricingPlaValues.put(COL_PLAN_END_DATE, pricingPlanDto.getPaidPlanEndDate().toString());
            context.getContentResolver().insert(AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, pricingPlaValues);

        }

    }

    /**
     * Writes the DTO's values over every row whose id column equals the DTO's id; a null DTO does
     * nothing, and no row is added when none matches. Null dates are left out of the values, so a
     * stored date is kept rather than cleared.
     */
    public void updatePricingPlan(PricingPlanDto pricingPlanDto){
        Log.d("MTK", "METHOD START : insertPricingPlan()");
        if(pricingPlanDto != null) {
            ContentValues pricingPlaValues = new ContentValues();
            pricingPlaValues.put(COL_ID, pricingPlanDto.getId());
            pricingPlaValues.put(COL_PLAN_NAME, pricingPlanDto.getPlanName());
            pricingPlaValues.put(COL_PRICING_PLAN_TYPE, pricingPlanDto.getPricingPlanType());
            pricingPlaValues.put(COL_DESCRIPTION, pricingPlanDto.getDescription());
            pricingPlaValues.put(COL_PRICE_PER_MONTH, pricingPlanDto.getPricePerMonth());
            pricingPlaValues.put(COL_PRICE_PER_YEAR, pricingPlanDto.getPricePerYear());
            pricingPlaValues.put(COL_SPACE_PRICE_PER_MONTH, pricingPlanDto.getSpacePricePerMonth());
            pricingPlaValues.put(COL_ACCOUNT_PRICE_PER_MONTH, pricingPlanDto.getAccountPricePerMonth());
            pricingPlaValues.put(COL_CURRENCY, pricingPlanDto.getCurrency());
            pricingPlaValues.put(COL_PLAN_ORDER, pricingPlanDto.getPlanOrder());
            pricingPlaValues.put(COL_SPACE_PRICE_PER_YEAR, pricingPlanDto.getSpacePricePerYear());
            pricingPlaValues.put(COL_ACCOUNT_PRICE_PER_YEAR, Double.valueOf(pricingPlanDto.getAccountPricePerYear()));
            pricingPlaValues.put(COL_ADDITIONAL_STORAGE_SPACE, pricingPlanDto.getAdditionalStorageSpace());
            pricingPlaValues.put(COL_ADDITIONAL_SUB_ACCOUNTS, pricingPlanDto.getAdditionalSubAccounts());
            pricingPlaValues.put(COL_PLAN_STORAGE_SPACE, pricingPlanDto.getPlanStorageSpace());
            pricingPlaValues.put(COL_PLAN_SUB_ACCOUNTS, pricingPlanDto.getPlanSubAccounts());
            if (pricingPlanDto.getPaidPlanStartDate() != null)
                pricingPlaValues.put(COL_PLAN_START_DATE, pricingPlanDto.getPaidPlanStartDate().toString());
            if (pricingPlanDto.getPaidPlanEndDate() != null)
                pricingPlaValues.put(COL_PLAN_END_DATE, pricingPlanDto.getPaidPlanEndDate().toString());
            // The id is passed as a bound argument, e.g. id 7 gives where "id=?" with args {"7"}.
            context.getContentResolver().update(AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, pricingPlaValues, COL_ID + "=?", new String[]{String.valueOf(pricingPlanDto.getId())});
        }
    }

    /**
     * A null selection deletes every row; the method returns the count the resolver reports.
     */
    public int removePricingPlan(){
        Log.d("MTK", "METHOD START : removePricingPlan()");
        return context.getContentResolver().delete(AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, null, null);
    }

}
