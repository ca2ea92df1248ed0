/*
 * Stores pricing plan records in a local SQLite table and converts them to and from PricingPlanDto
 * objects. The insert, delete, update and query methods take an open database and a URI. They
 * match the URI with the shared uriMatcher of AdxSqliteContentProvider, act either on the whole
 * table or on one row named by the localId in the URI, and then notify observers. The DTO-facing
 * methods never touch a database handle: they go through the content resolver of the context held
 * by the singleton, against PRICING_PLAN_CONTENT_URI. Dates are written as Date.toString() text
 * and parsed back with the matching pattern on fetch, so both sides must keep the same format.
 */
package com.lansatra.welravik.datamanager.sqlite.helpers;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IPricingPlanHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.welravik.dto.PricingPlanDto;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Helper class to manage pricing plan data.
 * 
 * @see IPricingPlanHelper,IAdxDBHelper
 */
public class PricingPlanDBHelper implements IPricingPlanHelper, IAdxDBHelper {

    /**
     * Table name for this table
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.PRICING_PLAN
            .toString();

    /**
     * Id of the Pricing Plan.
     */
    public static final String COL_ID = "id";

    /**
     * Name of the Pricing Plan.
     */
    public static final String COL_PLAN_NAME = "planName";

    /**
     * Type of the Plan Name
     */
    public static final String COL_PRICING_PLAN_TYPE = "pricingPlanType";

    /**
     * Description of the Pricing Plan.
     */
    public static final String COL_DESCRIPTION = "description";

    /**
     * Price of the Plan per month.
     */
    public static final String COL_PRICE_PER_MONTH = "pricePerMonth";

    /**
     * Price of the Plan per Year
     */
    public static final String COL_PRICE_PER_YEAR = "pricePerYear";

    /**
     * Price of the storage space per month.
     */
    public static final String COL_SPACE_PRICE_PER_MONTH = "spacePricePerMonth";

    /**
     * Price of the SubAccounts per month.
     */
    public static final String COL_ACCOUNT_PRICE_PER_MONTH = "accountPricePerMonth";

    /**
     * Currency in which the base price is specified.
     */
    public static final String COL_CURRENCY = "currency";

    /**
     * Order of the pricing plan
     */
    public static final String COL_PLAN_ORDER = "planOrder";

    /**
     * Space price per Year
     */
    public static final String COL_SPACE_PRICE_PER_YEAR = "spacePricePerYear";

    /**
     * Account price per year
     */
    public static final String COL_ACCOUNT_PRICE_PER_YEAR = "accountPricePerYear";

    /**
     * Additional storage space
     */
    public static final String COL_ADDITIONAL_STORAGE_SPACE = "additionalStorageSpace";

    /**
     * Additional SubAccounts
     */
    public static final String COL_ADDITIONAL_SUB_ACCOUNTS = "additionalSubAccounts";

    /**
     * Plan storage space
     */
    public static final String COL_PLAN_STORAGE_SPACE = "planStorageSpace";

    /**
     * Plan Sub Accounts
     */
    public static final String COL_PLAN_SUB_ACCOUNTS = "planSubAccounts";

    /**
     * Plan start date
     */
    public static final String COL_PLAN_START_DATE = "paidPlanStartDate";

    /**
     * Plan expiration date
     */
    public static final String COL_PLAN_END_DATE = "paidPlanEndDate";

    /**
     * Sync Status.
     */
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * It uniquely identifies each row present in DB.
     */
    public static final String COL_LOCAL_ID = "localId";

    /**
     * localId is the only key, and the plan id column has no unique constraint, so inserting the
     * same plan twice leaves two rows with that id while fetch reads only the first. Dates and
     * most prices are TEXT; plan order, account price per year and the storage and sub-account
     * columns are INTEGER.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME
            + " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COL_ID + " INTEGER, " + COL_PLAN_NAME + " TEXT, "
            + COL_PRICING_PLAN_TYPE + " TEXT, " + COL_DESCRIPTION + " TEXT, "
            + COL_PLAN_START_DATE + " TEXT, " + COL_PLAN_END_DATE + " TEXT, "
            + COL_PRICE_PER_MONTH + " TEXT, " + COL_PRICE_PER_YEAR + " TEXT, "
            + COL_SPACE_PRICE_PER_MONTH + " TEXT, "
            + COL_ACCOUNT_PRICE_PER_MONTH + " TEXT, " + COL_CURRENCY
            + " TEXT, " + COL_PLAN_ORDER + " INTEGER, "
            + COL_SPACE_PRICE_PER_YEAR + " TEXT, "
            + COL_ACCOUNT_PRICE_PER_YEAR + " INTEGER, "
            + COL_ADDITIONAL_STORAGE_SPACE + " INTEGER, "
            + COL_ADDITIONAL_SUB_ACCOUNTS + " INTEGER, " + COL_PLAN_STORAGE_SPACE
            + " INTEGER, " + COL_PLAN_SUB_ACCOUNTS + " INTEGER, " 
            + COL_SYNC_STATUS + " TEXT" + ");";

    /**
     * Single shared instance, created lazily by getInstance and never reset in this class.
     */
    private static PricingPlanDBHelper pricingPlanDBHelper;

    /**
     * Context that the DTO-facing methods use to reach the content resolver; it is the one passed
     * to the first getInstance call.
     */
    Context context;

    /**
     * Private, so instances come only from getInstance.
     */
    private PricingPlanDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance; once it exists, the
     * context argument of later calls is ignored.
     */
    public static synchronized PricingPlanDBHelper getInstance(Context context) {
        if (pricingPlanDBHelper == null) {
            pricingPlanDBHelper = new PricingPlanDBHelper(context);
        }

        return pricingPlanDBHelper;
    }

    /**
     * @see AdxSqliteContentProvider#insert(Uri, ContentValues)
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri,
            ContentValues contentvalues) {
        // database.insert returns the new row id, or -1 when the insert fails; since localId
        // autoincrements from 1, any positive value means a row was added.
        long rowID = database.insert(TABLE_NAME, "", contentvalues);

        /** If record is added successfully */
        if (rowID > 0) {

            // The returned URI names the new row by its localId, so row 7 gives
            // PRICING_PLAN_CONTENT_URI with /7 appended, the form the single-row cases of delete,
            // update and query read back.
            Uri _uri = ContentUris.withAppendedId(
                    AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, rowID);
            context.getContentResolver().notifyChange(_uri, null);
            return _uri;
        }

        // A failed insert surfaces as an unchecked SQLException naming the requested URI, never as
        // a null return.
        throw new android.database.SQLException("Failed to add a record into "
                + uri);
    }

    /**
     * @see AdxSqliteContentProvider#delete(Uri, String, String[])
     */
    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri,
            String where, String[] args) {
        int ucount = 0;

        // Match code 13 applies the caller's where clause to the whole table; code 14 reads a
        // localId from the URI and narrows the delete to that row.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 13:
            // The caller's where and args pass through unchanged, so a null where deletes every
            // row.
            ucount = database.delete(TABLE_NAME, where, args);
            break;

        case 14:
            // The second path segment is taken as the localId and placed directly into the SQL
            // text.
            String del_id = uri.getPathSegments().get(1);
            // An extra where clause is wrapped in parentheses and ANDed, so segment 5 with where
            // "sync_status=?" gives "localId = 5 AND (sync_status=?)" and an OR in the caller's
            // clause cannot reach other rows; the args bind only the caller's placeholders.
            ucount = database.delete(TABLE_NAME, COL_LOCAL_ID
                    + " = "
                    + del_id
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""),
                    args);
            break;

        default:
            // Any other match code is rejected with IllegalArgumentException before anything is
            // deleted.
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when no row was removed and the count is 0.
        context.getContentResolver().notifyChange(uri, null);
        return ucount;
    }

    /**
     * @see AdxSqliteContentProvider#update(Uri, ContentValues, String,
     *      String[])
     */
    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri,
            ContentValues contentvalues, String where, String[] args) {
        int ucount = 0;

        // Same URI split as delete: code 13 updates every row the where clause picks, and code 14
        // limits the update to the localId in the second path segment.
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 13:
            // A null where here updates every row in the table.
            ucount = database.update(TABLE_NAME, contentvalues, where, args);
            break;

        case 14:
            String update_id = uri.getPathSegments().get(1);
            // The localId from the URI is always part of the condition, so the caller's where can
            // only narrow the match further.
            ucount = database
                    .update(TABLE_NAME,
                            contentvalues,
                            COL_LOCAL_ID
                                    + " = "
                                    + update_id
                                    + (!TextUtils.isEmpty(where) ? " AND (" + where
                                            + ')' : ""), args);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification follows the update whatever the count; the returned value is the number of
        // rows changed.
        context.getContentResolver().notifyChange(uri, null);
        return ucount;
    }

    /**
     * @see AdxSqliteContentProvider#query(Uri, String[], String, String[],
     *      String)
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase database, Uri uri,
            String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The query runs on this table only; the URI case adds either a projection map or a
        // localId filter.
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
        case 13:
            // For the whole-table code only the projection map is set; selection, args and sort
            // order come from the caller unchanged.
            sqLiteQueryBuilder.setProjectionMap(PRICING_PLAN_PROJECTION_MAP);
            break;

        case 14:
            // appendWhere text is ANDed with the caller's selection, so a single-row query can
            // only return the row with that localId.
            sqLiteQueryBuilder.appendWhere(COL_LOCAL_ID + "="
                    + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The two nulls fill the group-by and having slots, so neither is used.
        Cursor cursor = sqLiteQueryBuilder.query(database, projection,
                selection, selectionArgs, null, null, sortOrder);
        // Registering the URI lets the cursor observe notifyChange calls on this URI or rows
        // beneath it, such as those made by insert, update and delete.
        cursor.setNotificationUri(context.getContentResolver(), uri);

        return cursor;
    }

    /** Project Map for content provider */
    private static HashMap<String, String> PRICING_PLAN_PROJECTION_MAP;

    
    
    /**
     * @see IPricingPlanHelper#fetchPricingPlanByUsername(Context, Object[],
     *      IAdxDataManagerCallback)
     */
    @Override
    public void fetchPricingPlanByUsername(Context context,
            Object[] objects,
            IAdxDataManagerCallback iAdxDataManagerCallback) {
        // Exactly one callback is made per call: onError for a null cursor or an empty table,
        // otherwise onSuccess with the first row, which is the only row read even when several
        // exist.
        Log.d("MTK", "METHOD START : "
                + "fetchPricingPlanByUsername()");

        /** Fetch PRICING_PLAN_CONTENT_URI from DB */
        Cursor cursor = context.getContentResolver().query(
                AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI, null, null,
                null, null);
        // A null cursor means the resolver gave no result for the query; it is reported as the
        // common database error.
        if (cursor == null) {
            /** Report an error if cursor is null */
            AdxDataError dataError = new AdxDataError();
            dataError.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            dataError.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(dataError);
        } else if (cursor.moveToFirst()) {
            /** Cursor has at least one record */
            ResponseFetchPricingPlan responseFetchPricingPlan = new ResponseFetchPricingPlan();

            /** Fetch the values from the cursor and put it into Pricing Plan DTO */
            PricingPlanDto pricingPlanDto = new PricingPlanDto();
            // Each value is looked up by column name, so the order of columns in the table does
            // not matter here.
            pricingPlanDto.setId(cursor.getLong(cursor.getColumnIndex(COL_ID)));
            pricingPlanDto.setPlanName(cursor.getString(cursor
                    .getColumnIndex(COL_PLAN_NAME)));
            pricingPlanDto.setPricingPlanType(cursor.getString(cursor
                    .getColumnIndex(COL_PRICING_PLAN_TYPE)));
            pricingPlanDto.setDescription(cursor.getString(cursor
                    .getColumnIndex(COL_DESCRIPTION)));
            pricingPlanDto.setPricePerMonth(cursor.getString(cursor
                    .getColumnIndex(COL_PRICE_PER_MONTH)));
            pricingPlanDto.setPricePerYear(cursor.getString(cursor
                    .getColumnIndex(COL_PRICE_PER_YEAR)));
            pricingPlanDto
                    .setSpacePricePerMonth(cursor.getString(cursor
                            .getColumnIndex(COL_SPACE_PRICE_PER_MONTH)));
            pricingPlanDto.setAccountPricePerMonth(cursor.getString(cursor
                    .getColumnIndex(COL_ACCOUNT_PRICE_PER_MONTH)));
            pricingPlanDto.setCurrency(cursor.getString(cursor
                    .getColumnIndex(COL_CURRENCY)));
            // planOrder is stored as INTEGER but read as a string, which SQLite converts, so 2
            // reads as "2".
            pricingPlanDto.setPlanOrder(cursor.getString(cursor
                    .getColumnIndex(COL_PLAN_ORDER)));

            // spacePricePerYear is a TEXT column read with getDouble, so SQLite converts the
            // stored text to a number at read time.
            pricingPlanDto
                    .setSpacePricePerYear(cursor.getDouble(cursor
                            .getColumnIndex(COL_SPACE_PRICE_PER_YEAR)));
            pricingPlanDto
                    .setAccountPricePerYear(cursor.getLong(cursor
                            .getColumnIndex(COL_ACCOUNT_PRICE_PER_YEAR)));
            pricingPlanDto
                    .setAdditionalStorageSpace(cursor.getDouble(cursor
                            .getColumnIndex(COL_ADDITIONAL_STORAGE_SPACE)));
            pricingPlanDto.setAdditionalSubAccounts(cursor.getLong(cursor
                    .getColumnIndex(COL_ADDITIONAL_SUB_ACCOUNTS)));
            pricingPlanDto.setPlanStorageSpace(cursor.getLong(cursor
                    .getColumnIndex(COL_PLAN_STORAGE_SPACE)));
            pricingPlanDto.setPlanSubAccounts(cursor.getLong(cursor
                    .getColumnIndex(COL_PLAN_SUB_ACCOUNTS)));


            /** Convert date time string to date */
            String startDate = cursor.getString(cursor
                    .getColumnIndex(COL_PLAN_START_DATE));
            String endDate = cursor.getString(cursor
                    .getColumnIndex(COL_PLAN_END_DATE));
            System.out.println("endDate::::::::::::"+endDate);
            /** Dates are stored in Date.toString() format, which always uses English names */
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);

            // A row without a stored start date (a NULL column, which insertPricingPlan leaves
            // when the DTO date is null) keeps a null date in the DTO.
            if (startDate != null) {
                try {
                    // The pattern matches what Date.toString() writes in insertPricingPlan (day
                    // name, month name, day, time, zone name and four-digit year), so the stored
                    // text parses back to the same instant to the second.
                    Date createdDate = formatter.parse(startDate);
                    pricingPlanDto.setPaidPlanStartDate(createdDate);
                } catch (ParseException e) {
                    // A parse failure only prints the stack trace; the date stays unset and the
                    // fetch still ends in onSuccess.
                    e.printStackTrace();
                }
            }
            if (endDate != null) {
                try {
                    Date currentDate = formatter.parse(endDate);
                    pricingPlanDto.setPaidPlanEndDate(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The cursor is closed before the callback runs, so it is released whatever the
            // callback does.
            cursor.close();

            responseFetchPricingPlan.setPricingPlanDto(pricingPlanDto);
            // The DTO is wrapped in a ResponseFetchPricingPlan, which is the object the callback
            // receives on success.
            iAdxDataManagerCallback.onSuccess(responseFetchPricingPlan);

        } else {
            /** Report an error if no pricing plan is present */
            cursor.close();

            // An empty table is reported with the no-content code, distinct from the null-cursor
            // error above, so callers can tell the two cases apart.
            AdxDataError dataError = new AdxDataError();
            dataError
                    .setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            dataError.setErrorMessage(DataManagerConstants.USER_NOT_FOUND);
            iAdxDataManagerCallback.onError(dataError);
        }
    }

    /**
     * Writes the DTO as a new row through the content resolver of the context held from
     * getInstance; a null DTO does nothing.
     */
    public void insertPricingPlan(PricingPlanDto pricingPlanDto) {
        Log.d("MTK", "METHOD START : "
                + "insertPricingPlan()");

        if (pricingPlanDto != null) {
            ContentValues contentValues = new ContentValues();
            // Every DTO field is copied directly except the dates, which need the null checks
            // below.
            contentValues.put(COL_ID, pricingPlanDto.getId());
            contentValues.put(COL_PLAN_NAME, pricingPlanDto.getPlanName());
            contentValues.put(COL_PRICING_PLAN_TYPE,
                    pricingPlanDto.getPricingPlanType());
            contentValues.put(COL_DESCRIPTION, pricingPlanDto.getDescription());
            contentValues.put(COL_PRICE_PER_MONTH,
                    pricingPlanDto.getPricePerMonth());
            contentValues.put(COL_PRICE_PER_YEAR,
                    pricingPlanDto.getPricePerYear());
            contentValues.put(COL_SPACE_PRICE_PER_MONTH,
                    pricingPlanDto.getSpacePricePerMonth());
            contentValues.put(COL_ACCOUNT_PRICE_PER_MONTH,
                    pricingPlanDto.getAccountPricePerMonth());
            contentValues.put(COL_CURRENCY, pricingPlanDto.getCurrency());
            contentValues.put(COL_PLAN_ORDER, pricingPlanDto.getPlanOrder());

            contentValues.put(COL_SPACE_PRICE_PER_YEAR,
                    pricingPlanDto.getSpacePricePerYear());
            contentValues.put(COL_ACCOUNT_PRICE_PER_YEAR,
                    pricingPlanDto.getAccountPricePerYear());
            contentValues.put(COL_ADDITIONAL_STORAGE_SPACE,
                    pricingPlanDto.getAdditionalStorageSpace());
            contentValues.put(COL_ADDITIONAL_SUB_ACCOUNTS,
                    pricingPlanDto.getAdditionalSubAccounts());
            contentValues.put(COL_PLAN_STORAGE_SPACE,
                    pricingPlanDto.getPlanStorageSpace());
            contentValues.put(COL_PLAN_SUB_ACCOUNTS,
                    pricingPlanDto.getPlanSubAccounts());

            
            // A null date is left out of the values, so the new row gets NULL there; otherwise it
            // is stored as Date.toString() text that fetch parses back.
            if(pricingPlanDto.getPaidPlanStartDate()!=null){
                contentValues.put(COL_PLAN_START_DATE, pricingPlanDto.getPaidPlanStartDate().toString());
            }
            if(pricingPlanDto.getPaidPlanEndDate()!=null){
                contentValues.put(COL_PLAN_END_DATE, pricingPlanDto.getPaidPlanEndDate().toString());
            }
            
            /**
             * Inserting the content values into the DataBase Table using
             * content resolver
             */
            context.getContentResolver().insert(
                    AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI,
                    contentValues);
        }
    }

    /**
     * Overwrites the stored columns of every row whose plan id equals the DTO's id; a null DTO
     * does nothing, and no row is added when none match.
     */
    public void updatePricingPlan(PricingPlanDto pricingPlanDto) {
        Log.d("MTK", "METHOD START : "
                + "insertPricingPlan()");

        if (pricingPlanDto != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_ID, pricingPlanDto.getId());
            contentValues.put(COL_PLAN_NAME, pricingPlanDto.getPlanName());
            contentValues.put(COL_PRICING_PLAN_TYPE,
                    pricingPlanDto.getPricingPlanType());
            contentValues.put(COL_DESCRIPTION, pricingPlanDto.getDescription());
            contentValues.put(COL_PRICE_PER_MONTH,
                    pricingPlanDto.getPricePerMonth());
            contentValues.put(COL_PRICE_PER_YEAR,
                    pricingPlanDto.getPricePerYear());
            contentValues.put(COL_SPACE_PRICE_PER_MONTH,
                    pricingPlanDto.getSpacePricePerMonth());
            contentValues.put(COL_ACCOUNT_PRICE_PER_MONTH,
                    pricingPlanDto.getAccountPricePerMonth());
            contentValues.put(COL_CURRENCY, pricingPlanDto.getCurrency());
            contentValues.put(COL_PLAN_ORDER, pricingPlanDto.getPlanOrder());

            contentValues.put(COL_SPACE_PRICE_PER_YEAR,
                    pricingPlanDto.getSpacePricePerYear());
            contentValues.put(COL_ACCOUNT_PRICE_PER_YEAR,
                    pricingPlanDto.getAccountPricePerYear());
            contentValues.put(COL_ADDITIONAL_STORAGE_SPACE,
                    pricingPlanDto.getAdditionalStorageSpace());
            contentValues.put(COL_ADDITIONAL_SUB_ACCOUNTS,
                    pricingPlanDto.getAdditionalSubAccounts());
            contentValues.put(COL_PLAN_STORAGE_SPACE,
                    pricingPlanDto.getPlanStorageSpace());
            contentValues.put(COL_PLAN_SUB_ACCOUNTS,
                    pricingPlanDto.getPlanSubAccounts());

            
            // A null date is left out of the values rather than put as null, so the update keeps
            // the old stored date instead of clearing it.
            if(pricingPlanDto.getPaidPlanStartDate()!=null){
                contentValues.put(COL_PLAN_START_DATE, pricingPlanDto.getPaidPlanStartDate().toString());
            }
            if(pricingPlanDto.getPaidPlanEndDate()!=null){
                contentValues.put(COL_PLAN_END_DATE, pricingPlanDto.getPaidPlanEndDate().toString());
            }
                      
            /**
             * update the content values into the DataBase Table using content
             * resolver
             */
            String selectionClause = COL_ID + "=?";
            // Rows are matched by the plan id bound as a string argument, not by localId, so the
            // whole-table URI is used and all rows sharing that id are updated together.
            String[] selectionArgs = { String.valueOf(pricingPlanDto.getId()) };
            context.getContentResolver().update(
                    AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI,
                    contentValues, selectionClause, selectionArgs);
        }
    }

    /**
     * Passing a null where and null args deletes every row in the table; the return value is the
     * number of rows removed, 0 for an empty table.
     */
    public int removePricingPlan() {
        Log.d("MTK", "METHOD START : "
                + "removePricingPlan()");

        int queryResult = 0;
        queryResult = context.getContentResolver().delete(
                AdxSqliteContentProvider.PRICING_PLAN_CONTENT_URI,
                null, null);
        return queryResult;
    }

}
