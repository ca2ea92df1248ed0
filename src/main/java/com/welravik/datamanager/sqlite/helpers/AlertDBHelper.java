/*
 * Stores, reads and rewrites alert rows in one SQLite table, working both through the
 * ContentResolver and as the table-level handler that runs against a SQLiteDatabase for a URI. The
 * reader methods query the alerts URI and map each row to an AlertBO. They attach delegate users,
 * and in all but the one-argument getAllAlerts also associate objects, through the sibling
 * helpers. They keep DOCUMENT alerts with a positive documentId, FOLDER alerts and, in most
 * readers, CLIP alerts, then report through IAdxDataManagerCallback. The writers turn AlertDto_
 * items into ContentValues marked PENDING_SYNC, writing delegate and associate rows before the
 * alert row. A single shared instance holds the Context from the first getInstance call, and the
 * overloads without a Context parameter use it.
 */
package com.welravik.datamanager.sqlite.helpers;

import com.lansatra.welravik.datamanager.sqlite.helpers.IAdxDBHelper;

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

import com.lansatra.touchdox.businessobject.AlertBO;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IAlertHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxDBSyncStatus;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.dto.AlertDto;
import com.welravik.dto.AlertDto_;
import com.lansatra.touchdox.dto.CollectionOfAlertDto;
import com.welravik.dto.DelegateUserDto;
import com.welravik.dto.ReminderAssociateObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both the data-manager side (IAlertHelper, going through the ContentResolver) and the
 * table side (IAdxDBHelper, working on a SQLiteDatabase handed in). Readers report through
 * IAdxDataManagerCallback: onSuccess gets an AlertsBO and onError an AdxDataError. In the id
 * lookups the error code separates an empty table (NO_CONTENT_IN_DB_ERROR_CODE) from a table with
 * no matching row (NO_CONTENT_ERROR_CODE).
 */
public class AlertDBHelper implements IAlertHelper, IAdxDBHelper {

    /**
     * Created lazily by getInstance and then kept in this static field, so every caller shares one
     * helper and the Context it holds.
     */
    private static AlertDBHelper alertDBHelper;
    /**
     * Context captured on the first getInstance call; the Context passed on later calls is
     * ignored. getAlertsByDocumentId(long, ...), updateAlerts and both deleteAlerts overloads
     * reach the resolver through this field instead of a parameter.
     */
    Context context;
    /**
     * SQLite table name.
     */
    private static final String TABLE_NAME = AdxSqliteConstants.TableName.ALERT.toString();

    /**
     * Passed to SQLiteQueryBuilder.setProjectionMap in query, and only for the all-alerts URI; the
     * single-alert URI builds its query without it.
     */
    private static HashMap<String, String> ALERT_PROJECTION_MAP;
    /**
     * Keys of a SQLite column.
     */
    public static final String COL_LOCAL_ID = "localId";
    /**
     * Id carried in from the DTOs, as opposed to localId, which SQLite assigns. It has no unique
     * constraint. updateAlerts, deleteAlerts and the delegate-user and associate-object lookups
     * all key on it, so they act on every row that shares the value.
     */
    public static final String COL_ALERT_ID = "alertId";
    public static final String COL_FREQUENCY_TYPE = "frequencyType";
    public static final String COL_TIME_ZONE = "timeZone";
    public static final String COL_ALERT_TYPE = "alertType";
    public static final String COL_DOCUMENT_ID = "documentId";
    public static final String COL_LOCAL_DOCUMENT_ID = "localDocumentId";
    public static final String COL_USER_NAME = "userName";
    public static final String COL_STATUS = "status";
    public static final String COL_ALERT_DESCRIPTION = "alertDescription";
    public static final String COL_ACTUAL_DATE = "actualDate";
    public static final String COL_REMINDER_DATE = "reminderDate";
    /**
     * Stored as 1 or 0. getAllAlerts selects =0 and getAllComletedAlerts selects =1, so a row
     * holding any other value appears in neither list.
     */
    public static final String COL_IS_ARCHIEVED = "isArchieved";
    public static final String COL_IS_DELEGATED = "isDelegated";
    /**
     * Written as 1 or 0 from isSendEmail; the readers turn exactly 1 into true.
     */
    public static final String COL_SEND_EMAIL = "sendEmail";
    /**
     * Every insert and update in this class sets it to AdxDBSyncStatus.PENDING_SYNC; nothing here
     * moves a row to another state.
     */
    public static final String COL_SYNC_STATUS = "sync_status";

    /**
     * localId is the AUTOINCREMENT key that the single-alert URI and the ids appended by insert
     * refer to. Flags are INTEGER columns holding 1 or 0. actualDate and reminderDate are TEXT,
     * and getAlertsByTime reads actualDate back with strftime.
     */
    public static final String CREATE_TABLE = " CREATE TABLE " + TABLE_NAME +
            " (" + COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            COL_ALERT_ID + " INTEGER, " +
            COL_FREQUENCY_TYPE + " TEXT, " +
            COL_TIME_ZONE + " TEXT, " +
            COL_ALERT_TYPE + " TEXT, " +
            COL_IS_ARCHIEVED + " INTEGER, " +
            COL_IS_DELEGATED + " INTEGER, " +
            COL_DOCUMENT_ID + " INTEGER, " +
            COL_LOCAL_DOCUMENT_ID + " INTEGER, " +
            COL_ALERT_DESCRIPTION + " TEXT, " +
            COL_ACTUAL_DATE + " TEXT, " +
            COL_REMINDER_DATE + " TEXT, " +
            COL_SEND_EMAIL + " INTEGER, " +
            COL_USER_NAME + " TEXT, " +
            COL_STATUS + " TEXT, " +
            COL_SYNC_STATUS + " TEXT);";

    /**
     * Private, so instances come only from getInstance.
     */
    private AlertDBHelper(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so two threads calling at once cannot each create a helper. Whatever Context
     * the first call passes is kept: a call with an Activity context followed by one with the
     * application context returns the same helper, still holding the Activity context.
     */
    public static synchronized AlertDBHelper getInstance(Context context) {
        if(alertDBHelper == null) {
            alertDBHelper = new AlertDBHelper(context);
        }
        return alertDBHelper;
    }

    /**
     * Loads alerts whose isArchieved is 0, attaches delegate users but no associate objects, and
     * keeps only DOCUMENT and FOLDER types. With no unarchived rows it calls onError with
     * NO_CONTENT_IN_DB_ERROR_CODE. If rows exist but the type filter drops them all, onSuccess
     * still runs, with an empty list.
     */
    @Override
    public void getAllAlerts(Context context, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START:getAllAlerts()");
        // A null projection returns every column, so each getColumnIndex below finds its column.
        // The selection is a fixed literal with no arguments.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_IS_ARCHIEVED + "=0", null, null);
        // moveToFirst is false for an empty cursor, which sends control to the error branch below.
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> alertsBOList = new ArrayList<>();
            do{
                final AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                // alertMetaArchieved holds the send-email flag read from COL_SEND_EMAIL. Each flag
                // is true only for the stored value 1; 0 or any other integer gives false.
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setDelegated(isDelegated);
                item.setArchived(alertArchieved);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                // userList is final so the anonymous callback can fill it. onError still sets it,
                // so a failed lookup leaves the alert with an empty delegate list rather than
                // none.
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                // One delegate-user lookup runs per row, keyed by the alert's alertId rather than
                // its localId.
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                // sync_status is copied as stored; rows written by this class hold PENDING_SYNC.
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                // The type test ignores case, so a row stored as folder matches FOLDER. A DOCUMENT
                // row with documentId 0 or below is dropped, and so is any other type, CLIP
                // included.
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    alertsBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    alertsBOList.add(item);
                }
            }while (cursor.moveToNext());
            // Closed before the callback runs; the AlertBO objects already hold the values read
            // from it.
            cursor.close();
            AlertsBO alertsBO = new AlertsBO();
            alertsBO.setAlertDtosItems(alertsBOList);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            // The empty cursor is closed on this path too, before the error is reported.
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * type is matched exactly against alertType through a bound argument. String.valueOf turns a
     * null type into the text "null", which matches no real type. Unlike the one-argument overload,
     * this one also accepts CLIP alerts and loads associate objects.
     */
    public void getAllAlerts(Context context, String type, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START:getAllAlerts()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_IS_ARCHIEVED + "=0 AND "+COL_ALERT_TYPE+"=?", new String[] { String.valueOf(type) }, null);
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> alertsBOList = new ArrayList<>();
            do{
                final AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setDelegated(isDelegated);
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                // Associate objects are attached only when this lookup succeeds. onError does
                // nothing, so on failure the item keeps whatever associate list AlertBO starts
                // with.
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    alertsBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    alertsBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    alertsBOList.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO = new AlertsBO();
            alertsBO.setAlertDtosItems(alertsBOList);
            // onSuccess runs whenever the query returned at least one row, even if the type filter
            // left the list empty.
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Same row mapping as the typed getAllAlerts, but it selects isArchieved=1 and has no type
     * condition in SQL. The DOCUMENT, FOLDER and CLIP check below still drops other types, and an
     * empty result is reported with the same NO_CONTENT_IN_DB_ERROR_CODE as the unarchived
     * readers.
     */
    public void getAllComletedAlerts(Context context, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START:getAllAlerts()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_IS_ARCHIEVED + "=1", null, null);
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> alertsBOList = new ArrayList<>();
            do{
                final AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setDelegated(isDelegated);
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    alertsBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    alertsBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    alertsBOList.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO = new AlertsBO();
            alertsBO.setAlertDtosItems(alertsBOList);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Selects alerts whose actualDate falls in the given year and month, archived or not. year is
     * compared as text with the four-digit year strftime returns, so a two-digit year matches
     * nothing.
     */
    @Override
    public void getAlertsByTime(Context context, String year, String month, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START: getAlertsByTime()");
        // strftime('%m') yields a two-digit month, so a one-character month is padded: 7 becomes
        // 07. A two-character month such as 11 is used as given.
        if(month.length()==1){
            month = "0"+month;
        }
        // For a row whose actualDate is NULL or not a date SQLite can parse, strftime returns
        // NULL. NULL compared with a bound value is never true, so such alerts never match.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null,
                "strftime('%Y', "+COL_ACTUAL_DATE+")=? AND " +
                        "strftime('%m', "+COL_ACTUAL_DATE+")=?", new String[] { String.valueOf(year), month }, null);
        // A null cursor is reported as DB_ERROR_COMMON_CODE with DB_INTERNAL_ERROR, separate from
        // the no-rows case further down.
        if (cursor == null) {
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
            error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
            iAdxDataManagerCallback.onError(error);
            return;
        }
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> items = new ArrayList<>();
            do{
                AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setDelegated(isDelegated);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    items.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    items.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    items.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO = new AlertsBO();
            alertsBO.setAlertDtosItems(items);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
        }
    }
    /**
     * Returns every alert, archived or not, whose documentId equals the argument. It runs two
     * queries. getAlertsCount comes first and reports an empty table as
     * NO_CONTENT_IN_DB_ERROR_CODE. The filtered query follows, and an empty result there is
     * reported as NO_CONTENT_ERROR_CODE with ALERTS_NOT_FOUND.
     */
    @Override
    public void getAlertsByDocumentId(Context context, long documentId, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START: getAlertsByDocumentId()");
        // getAlertsCount counts archived rows too, so this error appears only when the table has
        // no rows at all.
        if(getAlertsCount(context)==0){
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
            return;
        }
        // documentId is a long, so concatenation produces a plain numeric literal, for example
        // documentId=42.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_DOCUMENT_ID+"="+documentId, null, null);
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> AlertBOList = new ArrayList<>();
            do{
                AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setDelegated(isDelegated);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                // The type filter still runs after the SQL match. Called with documentId 0, this
                // method finds DOCUMENT rows stored with 0 but drops them, while FOLDER and CLIP
                // rows with 0 are kept.
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    AlertBOList.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO  = new AlertsBO();
            alertsBO.setAlertDtosItems(AlertBOList);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            // Reached when the table has rows but none with this documentId.
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Same steps as the Context overload, but it queries through the Context stored when the
     * singleton was built.
     */
    public void getAlertsByDocumentId(long documentId, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START: getAlertsByDocumentId()");
        if(getAlertsCount(context)==0){
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
            return;
        }
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_DOCUMENT_ID+"="+documentId, null, null);
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> AlertBOList = new ArrayList<>();
            do{
                AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                boolean isDelegated  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_DELEGATED)) == 1 ? true : false;
                item.setDelegated(isDelegated);
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    AlertBOList.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO  = new AlertsBO();
            alertsBO.setAlertDtosItems(AlertBOList);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Looks rows up by alertId. Since that column is not unique, the list can hold more than one
     * AlertBO. Its two error codes follow getAlertsByDocumentId.
     */
    public void getAlertsByAlertId(Context context, long alertId, final IAdxDataManagerCallback iAdxDataManagerCallback) {
        Log.d("MTK", "METHOD START: getAlertsByDocumentId()");
        if(getAlertsCount(context)==0){
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
            iAdxDataManagerCallback.onError(error);
            return;
        }
        // alertId is a long, so it is concatenated as a numeric literal.
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, COL_ALERT_ID+"="+alertId, null, null);
        if (cursor.moveToFirst()){
            ArrayList<AlertBO> AlertBOList = new ArrayList<>();
            do{
                AlertBO item = new AlertBO();
                item.setLocalId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_ID)));
                item.setAlertId(cursor.getLong(cursor.getColumnIndex(COL_ALERT_ID)));
                item.setFrequencyType(cursor.getString(cursor.getColumnIndex(COL_FREQUENCY_TYPE)));
                item.setTimeZone(cursor.getString(cursor.getColumnIndex(COL_TIME_ZONE)));
                item.setAlertType(cursor.getString(cursor.getColumnIndex(COL_ALERT_TYPE)));
                item.setDocumentId(cursor.getLong(cursor.getColumnIndex(COL_DOCUMENT_ID)));
                item.setLocalDocumentId(cursor.getLong(cursor.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
                item.setAlertDescription(cursor.getString(cursor.getColumnIndex(COL_ALERT_DESCRIPTION)));
                item.setActualDate(cursor.getString(cursor.getColumnIndex(COL_ACTUAL_DATE)));
                boolean alertArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_IS_ARCHIEVED)) == 1 ? true : false;
                item.setArchived(alertArchieved);
                item.setReminderDate(cursor.getString(cursor.getColumnIndex(COL_REMINDER_DATE)));
                boolean alertMetaArchieved  = cursor.getInt(cursor
                        .getColumnIndex(COL_SEND_EMAIL)) == 1 ? true : false;
                item.setSendEmail(alertMetaArchieved);
                item.setUserName(cursor.getString(cursor.getColumnIndex(COL_USER_NAME)));
                item.setStatus(cursor.getString(cursor.getColumnIndex(COL_STATUS)));
                final List<DelegateUserDto> userList = new ArrayList<DelegateUserDto>();
                DelegateUserDBHelper.getInstance(context).getDelegateUserByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        List<DelegateUserDto> tempList = (List<DelegateUserDto>) object;
                        userList.addAll(tempList);
                        item.setDelegateUser(userList);
                    }

                    public void onError(AdxDataError error) {
                        item.setDelegateUser(userList);
                    }
                });
                AssociateObjDBHelper.getInstance(context).getAssociateObjectByAlertId(item.getAlertId(), new IAdxDataManagerCallback() {
                    public void onSuccess(Object object) {
                        ArrayList<ReminderAssociateObj> tempList = (ArrayList<ReminderAssociateObj>) object;
                        item.setAssociateObj(tempList);
                    }

                    public void onError(AdxDataError error) {
                    }
                });
                item.setSyncStatus(cursor.getString(cursor.getColumnIndex(COL_SYNC_STATUS)));
                if(item.getAlertType().equalsIgnoreCase("DOCUMENT") && item.getDocumentId()>0){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("FOLDER")){
                    AlertBOList.add(item);
                } else if(item.getAlertType().equalsIgnoreCase("CLIP")){
                    AlertBOList.add(item);
                }
            }while (cursor.moveToNext());
            cursor.close();
            AlertsBO alertsBO  = new AlertsBO();
            alertsBO.setAlertDtosItems(AlertBOList);
            iAdxDataManagerCallback.onSuccess(alertsBO);
        } else {
            cursor.close();
            AdxDataError error =  new AdxDataError();
            error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
            error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
            iAdxDataManagerCallback.onError(error);
        }
    }

    /**
     * Counts all rows, archived ones included, by fetching a full cursor and reading getCount. A
     * null cursor and an empty table both give 0, and every non-null cursor is closed before
     * returning.
     */
    public int getAlertsCount(Context context) {
        Log.d("MTK", "METHOD START: getAlertsCount()");
        Cursor cursor = context.getContentResolver().query(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, null, null, null);
        if (cursor == null) {
            return 0;
        }
        if (cursor.moveToFirst()){
            // Reached only after moveToFirst confirmed at least one row; getCount gives the total
            // row count.
            int docListSize = cursor.getCount();
            cursor.close();
            return docListSize;
        } else {
            cursor.close();
        }
        return 0;
    }

    /**
     * Entry point for a CollectionOfAlertDto. A null collection is ignored; otherwise every nested
     * item is inserted as a new row.
     */
    public void insertAlertsByTypeQuery(Context context, CollectionOfAlertDto collectionOfAlertDto){
        Log.d("MTK", "METHOD START: insertAlertsByTypeQuery()");
        if(collectionOfAlertDto != null) {
            insertAlerts(context, collectionOfAlertDto);
        }
    }

    /**
     * Each item is its own resolver insert, and nothing here groups them in a transaction.
     */
    private void insertAlerts(Context context, CollectionOfAlertDto collectionOfAlertDto) {
        Log.d("MTK", "METHOD START: insertAlerts()");
        // Each AlertDto wraps a list of AlertDto_. Only the inner items become rows; a null inner
        // list adds nothing.
        List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();
        if(alertDtos != null){
            for (AlertDto alertDto: alertDtos) {
                List<AlertDto_> alertDto_s = alertDto.getAlertDtos();
                if(alertDto_s != null && alertDto_s.size()>0){
                    for (AlertDto_ tempItem: alertDto_s) {
                        final ContentValues listInsertValues = new ContentValues();
                        listInsertValues.put(COL_ALERT_ID,tempItem.getAlertId());
                        listInsertValues.put(COL_FREQUENCY_TYPE,tempItem.getFrequencyType());
                        listInsertValues.put(COL_TIME_ZONE,tempItem.getTimeZone());
                        listInsertValues.put(COL_ALERT_TYPE,tempItem.getAlertType());
                        listInsertValues.put(COL_DOCUMENT_ID,tempItem.getDocumentId());
                        // localDocumentId is written as an empty string, not a number.
                        listInsertValues.put(COL_LOCAL_DOCUMENT_ID,"");
                        listInsertValues.put(COL_ALERT_DESCRIPTION,tempItem.getAlertDescription());
                        // ContentValues keeps these as Boolean, and SQLite binds a Boolean as 1 or
                        // 0, which matches the readers' ==1 test.
                        listInsertValues.put(COL_IS_ARCHIEVED,tempItem.isArchived());
                        listInsertValues.put(COL_IS_DELEGATED,tempItem.isDelegated());
                        // A date is written only when present. On insert an omitted column stays
                        // NULL, and getAlertsByTime never matches a NULL actualDate.
                        if(tempItem.getActualDate() != null) {
                            listInsertValues.put(COL_ACTUAL_DATE, AdxDBUtils.getDateInSqliteInputFormat(tempItem.getActualDate().toString()));
                        }
                        if(tempItem.getReminderDate() != null) {
                            listInsertValues.put(COL_REMINDER_DATE, AdxDBUtils.getDateInSqliteInputFormat(tempItem.getReminderDate().toString()));
                        }
                        listInsertValues.put(COL_SEND_EMAIL, tempItem.isSendEmail()? 1:0);
                        listInsertValues.put(COL_USER_NAME,tempItem.getUserName());
                        listInsertValues.put(COL_STATUS,tempItem.getStatus());
                        if(tempItem.getDelegateUser() != null && tempItem.getDelegateUser().size()>0) {
                            // The alert's existing delegate rows are deleted once, before its
                            // delegates are inserted.
                            DelegateUserDBHelper.getInstance(context).delete(tempItem.getAlertId());
                            for (DelegateUserDto delegateUserDto : tempItem.getDelegateUser()){
                                DelegateUserDBHelper.getInstance(context).insertDelegateUser(tempItem.getAlertId(), delegateUserDto);
                            }
                        }
                        // Every inserted row starts as PENDING_SYNC.
                        listInsertValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
                        // insert adds a row with a new localId. An alert already stored under the
                        // same alertId is not replaced here, so inserting it again leaves two
                        // rows.
                        context.getContentResolver().insert(AdxSqliteContentProvider.ALERTS_CONTENT_URI, listInsertValues);
                    }
                }
            }
        }
    }

    /**
     * Inserts a flat list of items and skips null entries. Unlike the collection version, it also
     * writes associate objects. An empty list writes nothing.
     */
    public void insertAlerts(Context context, List<AlertDto_> alertDto_s) {
        Log.d("MTK", "METHOD START: insertAlerts()");
        if(alertDto_s.size()>0){
            for (AlertDto_ tempItem: alertDto_s) {
                if(tempItem != null) {
                    final ContentValues listInsertValues = new ContentValues();
                    listInsertValues.put(COL_ALERT_ID, tempItem.getAlertId());
                    listInsertValues.put(COL_FREQUENCY_TYPE, tempItem.getFrequencyType());
                    listInsertValues.put(COL_TIME_ZONE, tempItem.getTimeZone());
                    listInsertValues.put(COL_ALERT_TYPE, tempItem.getAlertType());
                    listInsertValues.put(COL_DOCUMENT_ID, tempItem.getDocumentId());
                    listInsertValues.put(COL_LOCAL_DOCUMENT_ID, "");
                    listInsertValues.put(COL_ALERT_DESCRIPTION, tempItem.getAlertDescription());
                    listInsertValues.put(COL_IS_ARCHIEVED, tempItem.isArchived());
                    listInsertValues.put(COL_IS_DELEGATED, tempItem.isDelegated());
                    if (tempItem.getActualDate() != null) {
                        listInsertValues.put(COL_ACTUAL_DATE, AdxDBUtils.getDateInSqliteInputFormat(tempItem.getActualDate().toString()));
                    }
                    if(tempItem.getReminderDate() != null) {
                        listInsertValues.put(COL_REMINDER_DATE, AdxDBUtils.getDateInSqliteInputFormat(tempItem.getReminderDate().toString()));
                    }
                    listInsertValues.put(COL_SEND_EMAIL, tempItem.isSendEmail() ? 1 : 0);
                    listInsertValues.put(COL_USER_NAME, tempItem.getUserName());
                    listInsertValues.put(COL_STATUS, tempItem.getStatus());
                    if (tempItem.getDelegateUser() != null && tempItem.getDelegateUser().size() > 0) {
                        // Delegate rows are rewritten only when the DTO carries at least one
                        // delegate. With a null or empty delegate list, DelegateUserDBHelper is
                        // not called at all.
                        DelegateUserDBHelper.getInstance(context).delete(tempItem.getAlertId());
                        for (DelegateUserDto delegateUserDto : tempItem.getDelegateUser()) {
                            DelegateUserDBHelper.getInstance(context).insertDelegateUser(tempItem.getAlertId(), delegateUserDto);
                        }
                    }
                    if (tempItem.getAssociateObj() != null && tempItem.getAssociateObj().size() > 0) {
                        for (ReminderAssociateObj remObj : tempItem.getAssociateObj()) {
                            // removeObject runs before insertObject for the same alertId and
                            // objectId pair. Stored associate objects that are missing from this
                            // list are not touched.
                            AssociateObjDBHelper.getInstance(context).removeObject(tempItem.getAlertId(), remObj.getObjectId());
                            AssociateObjDBHelper.getInstance(context).insertObject(tempItem.getAlertId(), remObj.getObjectId(), remObj.getObjectName());
                        }
                    }
                    listInsertValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
                    context.getContentResolver().insert(AdxSqliteContentProvider.ALERTS_CONTENT_URI, listInsertValues);
                }
            }
        }
    }

    /**
     * Inserts one item with the same column mapping as insertAlerts(Context, List). The delegate
     * and associate rows are written before the alert row, so they are already stored if the final
     * insert fails.
     */
    public void insertSingleAlert(Context context, AlertDto_ alertDto_) {
        Log.d("MTK", "METHOD START: insertAlerts()");
        final ContentValues listInsertValues = new ContentValues();
        listInsertValues.put(COL_ALERT_ID, alertDto_.getAlertId());
        listInsertValues.put(COL_FREQUENCY_TYPE, alertDto_.getFrequencyType());
        listInsertValues.put(COL_TIME_ZONE, alertDto_.getTimeZone());
        listInsertValues.put(COL_ALERT_TYPE, alertDto_.getAlertType());
        listInsertValues.put(COL_DOCUMENT_ID, alertDto_.getDocumentId());
        listInsertValues.put(COL_LOCAL_DOCUMENT_ID, "");
        listInsertValues.put(COL_ALERT_DESCRIPTION, alertDto_.getAlertDescription());
        listInsertValues.put(COL_IS_ARCHIEVED, alertDto_.isArchived());
        listInsertValues.put(COL_IS_DELEGATED, alertDto_.isDelegated());
        if (alertDto_.getActualDate() != null) {
            listInsertValues.put(COL_ACTUAL_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getActualDate().toString()));
        }
        if(alertDto_.getDelegateUser() != null && alertDto_.getDelegateUser().size()>0) {
            DelegateUserDBHelper.getInstance(context).delete(alertDto_.getAlertId());
            for (DelegateUserDto delegateUserDto : alertDto_.getDelegateUser()) {
                DelegateUserDBHelper.getInstance(context).insertDelegateUser(alertDto_.getAlertId(), delegateUserDto);
            }
        }
        if(alertDto_.getReminderDate() != null) {
            listInsertValues.put(COL_REMINDER_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getReminderDate().toString()));
        }
        if(alertDto_.getAssociateObj() != null && alertDto_.getAssociateObj().size()>0) {
            for (ReminderAssociateObj remObj : alertDto_.getAssociateObj()) {
                AssociateObjDBHelper.getInstance(context).removeObject(alertDto_.getAlertId(), remObj.getObjectId());
                AssociateObjDBHelper.getInstance(context).insertObject(alertDto_.getAlertId(), remObj.getObjectId(), remObj.getObjectName());
            }
        }
        listInsertValues.put(COL_SEND_EMAIL, alertDto_.isSendEmail()? 1: 0);
        listInsertValues.put(COL_USER_NAME, alertDto_.getUserName());
        listInsertValues.put(COL_STATUS, alertDto_.getStatus());
        listInsertValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
        // The alert row is written last, after every put above, so the order of the puts does not
        // affect the stored values.
        context.getContentResolver().insert(AdxSqliteContentProvider.ALERTS_CONTENT_URI, listInsertValues);
    }

    /**
     * Same steps as insertSingleAlert. isArchieved comes from the DTO's isArchived, and nothing
     * here sets it to 1.
     */
    public void insertCompletedAlert(Context context, AlertDto_ alertDto_) {
        Log.d("MTK", "METHOD START: insertAlerts()");
        final ContentValues listInsertValues = new ContentValues();
        listInsertValues.put(COL_ALERT_ID, alertDto_.getAlertId());
        listInsertValues.put(COL_FREQUENCY_TYPE, alertDto_.getFrequencyType());
        listInsertValues.put(COL_TIME_ZONE, alertDto_.getTimeZone());
        listInsertValues.put(COL_ALERT_TYPE, alertDto_.getAlertType());
        listInsertValues.put(COL_DOCUMENT_ID, alertDto_.getDocumentId());
        listInsertValues.put(COL_LOCAL_DOCUMENT_ID, "");
        listInsertValues.put(COL_ALERT_DESCRIPTION, alertDto_.getAlertDescription());
        listInsertValues.put(COL_IS_DELEGATED, alertDto_.isDelegated());
        listInsertValues.put(COL_IS_ARCHIEVED, alertDto_.isArchived());
        if (alertDto_.getActualDate() != null) {
            listInsertValues.put(COL_ACTUAL_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getActualDate().toString()));
        }
        if(alertDto_.getReminderDate() != null) {
            listInsertValues.put(COL_REMINDER_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getReminderDate().toString()));
        }
        if(alertDto_.getDelegateUser() != null && alertDto_.getDelegateUser().size()>0) {
            DelegateUserDBHelper.getInstance(context).delete(alertDto_.getAlertId());
            for (DelegateUserDto delegateUserDto : alertDto_.getDelegateUser()) {
                DelegateUserDBHelper.getInstance(context).insertDelegateUser(alertDto_.getAlertId(), delegateUserDto);
            }
        }
        if(alertDto_.getAssociateObj() != null && alertDto_.getAssociateObj().size()>0) {
            for (ReminderAssociateObj remObj : alertDto_.getAssociateObj()) {
                AssociateObjDBHelper.getInstance(context).removeObject(alertDto_.getAlertId(), remObj.getObjectId());
                AssociateObjDBHelper.getInstance(context).insertObject(alertDto_.getAlertId(), remObj.getObjectId(), remObj.getObjectName());
            }
        }
        listInsertValues.put(COL_SEND_EMAIL, alertDto_.isSendEmail()? 1: 0);
        listInsertValues.put(COL_USER_NAME, alertDto_.getUserName());
        listInsertValues.put(COL_STATUS, alertDto_.getStatus());
        listInsertValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
        context.getContentResolver().insert(AdxSqliteContentProvider.ALERTS_CONTENT_URI, listInsertValues);
    }


    /**
     * Overwrites every row whose alertId matches an item with that item's values, and marks it
     * PENDING_SYNC. The return holds the row count of the last update only: items updating 1, 1
     * and 0 rows give 0, and an empty collection also gives 0. Delegate and associate rows are not
     * touched, and the resolver comes from the stored Context.
     */
    public int updateAlerts(CollectionOfAlertDto collectionOfAlertDto) {
        Log.d("MTK", "METHOD START: insertAlerts()");
        int value = 0;
        List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();
        if(alertDtos != null){
            for (AlertDto alertDto: alertDtos) {
                List<AlertDto_> alertDto_s = alertDto.getAlertDtos();
                if(alertDto_s != null){
                    for (AlertDto_ alertDto_:alertDto_s) {
                        final ContentValues currUpdateValues = new ContentValues();
                        currUpdateValues.put(COL_ALERT_ID,alertDto_.getAlertId());
                        currUpdateValues.put(COL_FREQUENCY_TYPE,alertDto_.getFrequencyType());
                        currUpdateValues.put(COL_TIME_ZONE,alertDto_.getTimeZone());
                        currUpdateValues.put(COL_ALERT_TYPE,alertDto_.getAlertType());
                        currUpdateValues.put(COL_DOCUMENT_ID,alertDto_.getDocumentId());
                        currUpdateValues.put(COL_IS_DELEGATED, alertDto_.isDelegated());
                        currUpdateValues.put(COL_LOCAL_DOCUMENT_ID,"");
                        currUpdateValues.put(COL_ALERT_DESCRIPTION,alertDto_.getAlertDescription());
                        currUpdateValues.put(COL_IS_ARCHIEVED,alertDto_.isArchived());
                        // A null date is left out of the values, and UPDATE keeps that column's
                        // current value instead of clearing it.
                        if(alertDto_.getActualDate() != null) {
                            currUpdateValues.put(COL_ACTUAL_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getActualDate().toString()));
                        }
                        if(alertDto_.getReminderDate() != null) {
                            currUpdateValues.put(COL_REMINDER_DATE, AdxDBUtils.getDateInSqliteInputFormat(alertDto_.getReminderDate().toString()));
                        }
                        currUpdateValues.put(COL_SEND_EMAIL, alertDto_.isSendEmail()? 1: 0);
                        currUpdateValues.put(COL_USER_NAME, alertDto_.getUserName());
                        currUpdateValues.put(COL_STATUS, alertDto_.getStatus());
                        currUpdateValues.put(COL_IS_DELEGATED, alertDto_.isDelegated());
                        currUpdateValues.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());
                        // alertId is bound as text. SQLite applies the INTEGER column's numeric
                        // affinity to the bound value before comparing, so the text 42 matches the
                        // stored 42.
                        value = context.getContentResolver().update(AdxSqliteContentProvider.ALERTS_CONTENT_URI, currUpdateValues, COL_ALERT_ID + "=?",
                                new String[] { String.valueOf(alertDto_.getAlertId()) });
                    }
                }
            }
        }
        return value;
    }

    /**
     * Deletes, through the stored Context, every row whose alertId equals an item's alertId.
     * Delegate and associate rows are not touched.
     */
    public void deleteAlerts(CollectionOfAlertDto collectionOfAlertDto) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();
        if(alertDtos != null){
            for (AlertDto alertDto: alertDtos) {
                List<AlertDto_> alertDto_s = alertDto.getAlertDtos();
                if(alertDto_s != null){
                    for (AlertDto_ alertDto_:alertDto_s) {
                        // Each item is its own resolver delete, with no transaction around the
                        // loop.
                        context.getContentResolver().delete(AdxSqliteContentProvider.ALERTS_CONTENT_URI,
                                COL_ALERT_ID + "=?",
                                new String[] { String.valueOf(alertDto_.getAlertId()) });
                    }
                }
            }
        }
    }

    /**
     * Single-item form of deleteAlerts. Every row sharing the alertId is removed, since the column
     * is not unique.
     */
    public void deleteAlerts(AlertDto_ alertDto_) {
        Log.d("MTK", "METHOD START : removeAllDocuments()");
        context.getContentResolver().delete(AdxSqliteContentProvider.ALERTS_CONTENT_URI,
                COL_ALERT_ID + "=?",
                new String[] { String.valueOf(alertDto_.getAlertId()) });
    }

    /**
     * A null selection and null arguments delete every row. The return value is the count the
     * resolver reports.
     */
    public int removeAllAlerts(Context context) {
        Log.d("MTK", "METHOD START: removeAllAlerts()");
        int value = context.getContentResolver().delete(AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, null);
        return value;
    }

    /**
     * Table side of inserts: it writes values directly and returns the new row's URI, built from
     * ALERTS_CONTENT_URI plus the new localId.
     */
    @Override
    public Uri insert(Context context, SQLiteDatabase database, Uri uri, ContentValues values) {
        // SQLiteDatabase uses the nullColumnHack only when values is empty.
        long rowID = database.insert(TABLE_NAME, "", values);
        // SQLiteDatabase.insert returns -1 on failure. AUTOINCREMENT gives a written row a localId
        // of 1 or more, so rowID > 0 means the row was stored.
        if (rowID > 0) {
            Uri uri_ = ContentUris.withAppendedId(AdxSqliteContentProvider.ALERTS_CONTENT_URI, rowID);
            // query registers cursors with setNotificationUri on the requested URI, and those
            // registrations include descendants. A change announced on the row URI therefore
            // reaches cursors opened on the alerts list URI.
            context.getContentResolver().notifyChange(uri_, null);
            return uri_;
        }
        // Reached when rowID is not positive. The message names the URI that was passed in, not a
        // row URI.
        throw new SQLException("Failed to add a record into " + uri);
    }

    /**
     * Routes by the shared URI matcher. The list URI deletes by the given selection. The row URI
     * deletes that one localId and ANDs in any selection.
     */
    @Override
    public int delete(Context context, SQLiteDatabase database, Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        switch (AdxSqliteContentProvider.uriMatcher.match(uri)){
            case AdxSqliteConstants.QUERY_CODE_ALERTS: // all alerts
                count = database.delete(TABLE_NAME, selection, selectionArgs);
                break;
            case AdxSqliteConstants.QUERY_CODE_ALERTS_ID: // single alert by local id
                // The second path segment is the localId. For a row URI ending in 5 with selection
                // status=?, the WHERE becomes localId = 5 AND (status=?). The parentheses keep an
                // OR inside the selection from bypassing the id test.
                String id = uri.getPathSegments().get(1);
                count = database.delete(TABLE_NAME, COL_LOCAL_ID +  " = " + id +
                        (!TextUtils.isEmpty(selection) ? " AND (" +
                                selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Observers are notified even when count is 0. An unknown URI throws before this point, so
        // it is never announced.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Mirrors delete: the list URI updates by the selection, and the row URI puts the localId test
     * in front of it.
     */
    @Override
    public int update(Context context, SQLiteDatabase database, Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_ALERTS: // all alerts
                count = database.update(TABLE_NAME, values, selection, selectionArgs);
                break;

            case AdxSqliteConstants.QUERY_CODE_ALERTS_ID: // single alert by local id
                // Same localId extraction as delete. A row URI ending in 5 with no selection
                // updates only WHERE localId = 5.
                count = database.update(TABLE_NAME, values,
                        COL_LOCAL_ID + " = " + uri.getPathSegments().get(1) +
                                (!TextUtils.isEmpty(selection) ? " AND (" +
                                        selection + ')' : ""), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The change is announced on the URI as given, so a list-URI update is announced on the
        // list URI, not on each row URI.
        context.getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * Builds the SELECT with SQLiteQueryBuilder against the alerts table. The cursor comes back
     * open, and whoever receives it must close it.
     */
    @Override
    public Cursor query(Context context, SQLiteDatabase database, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();
        sqLiteQueryBuilder.setTables(TABLE_NAME);

        switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
            case AdxSqliteConstants.QUERY_CODE_ALERTS: // all alerts
                sqLiteQueryBuilder.setProjectionMap(ALERT_PROJECTION_MAP);
                break;
            case AdxSqliteConstants.QUERY_CODE_ALERTS_ID: // single alert by local id
                // appendWhere puts the localId test ahead of any selection passed in, and the
                // builder joins the two with AND.
                sqLiteQueryBuilder.appendWhere( COL_LOCAL_ID + "=" + uri.getPathSegments().get(1));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // No GROUP BY or HAVING; projection, selection, its arguments and sortOrder pass through
        // unchanged.
        Cursor c = sqLiteQueryBuilder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        // register to watch a content URI for changes
        c.setNotificationUri(context.getContentResolver(), uri);
        return c;
    }
}
