/*
 * Stores alert records in a local SQLite table and reads them back, with every call going through
 * the app's content provider. The public helpers turn alert DTOs into ContentValues, or cursor
 * rows into AlertBO objects, and call the ContentResolver with ALERTS_CONTENT_URI. The provider
 * then routes those calls back into the insert, delete, update and query methods at the bottom of
 * the class, which run on the SQLiteDatabase and notify observers. One shared instance is made by
 * getInstance and keeps the Context it was first given; methods with no Context parameter use that
 * stored context. Read methods give their result through the callback's onSuccess or onError
 * rather than a return value, and every row inserted or updated here is marked PENDING_SYNC.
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
import com.lansatra.welravik.datamanager.IAlertHelper;
import com.lansatra.welravik.datamanager.sqlite.AdxDBSyncStatus;
import com.lansatra.welravik.datamanager.sqlite.AdxDBUtils;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteContentProvider;
import com.lansatra.touchdox.businessobject.AlertBO;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.touchdox.dto.AlertDto;
import com.lansatra.touchdox.dto.AlertDto_;
import com.lansatra.touchdox.dto.CollectionOfAlertDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves two sides at once: the IAlertHelper read/write API used by callers, and the IAdxDBHelper
 * table operations that the provider delegates to for the alert URIs.
 */
public class AlertDBHelper implements IAlertHelper, IAdxDBHelper {

	/**
	 * Variables
	 */

	Context context;

	/**
	 * Lazily created by getInstance and kept for the life of the process, together with the
	 * Context it holds.
	 */
	private static AlertDBHelper alertDBHelper;

	// ************Table Creation Start************//

	// Table Name
	private static final String TABLE_NAME = AdxSqliteConstants.TableName.ALERT
			.toString();

	// Table Columns
	public static final String COL_LOCAL_ID = "localId";
	/**
	 * alertId is a plain INTEGER with no unique constraint, unlike the autoincrement localId key,
	 * so several rows may share one alertId; update and delete by alertId affect all of them.
	 */
	public static final String COL_ALERT_ID = "alertId";
	public static final String COL_FREQUENCY_TYPE = "frequencyType";
	public static final String COL_TIME_ZONE = "timeZone";
	public static final String COL_ALERT_TYPE = "alertType";
	public static final String COL_DOCUMENT_ID = "documentId";
	public static final String COL_LOCAL_DOCUMENT_ID = "localDocumentId";
	public static final String COL_ALERT_DESCRIPTION = "alertDescription";
	public static final String COL_ACTUAL_DATE = "actualDate";
	public static final String COL_REMINDER_DATE = "reminderDate";
	public static final String COL_SEND_EMAIL = "sendEmail";
	public static final String COL_USER_NAME = "userName";
	public static final String COL_STATUS = "status";

	/**
	 * Holds the text form of an AdxDBSyncStatus value; every insert and update in this class
	 * writes PENDING_SYNC here.
	 */
	public static final String COL_SYNC_STATUS = "sync_status";

	// Creating Table
	public static final String CREATE_TABLE = " CREATE TABLE "
			+ AlertDBHelper.TABLE_NAME + " ("
			+ AlertDBHelper.COL_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ AlertDBHelper.COL_ALERT_ID + " INTEGER, "
			+ AlertDBHelper.COL_FREQUENCY_TYPE + " TEXT, "
			+ AlertDBHelper.COL_TIME_ZONE + " TEXT, "
			+ AlertDBHelper.COL_ALERT_TYPE + " TEXT, "
			+ AlertDBHelper.COL_DOCUMENT_ID + " INTEGER, "
			+ AlertDBHelper.COL_LOCAL_DOCUMENT_ID + " INTEGER, "
			+ AlertDBHelper.COL_ALERT_DESCRIPTION + " TEXT, "
			+ AlertDBHelper.COL_ACTUAL_DATE + " TEXT, "
			+ AlertDBHelper.COL_REMINDER_DATE + " TEXT, "
			+ AlertDBHelper.COL_SEND_EMAIL + " INTEGER, "
			+ AlertDBHelper.COL_USER_NAME + " TEXT, "
			+ AlertDBHelper.COL_STATUS + " TEXT, "
			+ AlertDBHelper.COL_SYNC_STATUS + " TEXT);";

	// ************Table Creation ENDS************//

	// ************Projection Map************//

	private static HashMap<String, String> ALERT_PROJECTION_MAP;

	// Constructor
	private AlertDBHelper(Context context) {
		// The constructor is private so instances come only from getInstance; the stored context
		// serves the overloads that take no Context argument.
		this.context = context;
	}

	// Singleton
	public static synchronized AlertDBHelper getInstance(Context context) {
		// The method is synchronized, so two threads calling first at the same time still create
		// only one instance; the context passed on any later call is ignored.
		if (alertDBHelper == null) {
			alertDBHelper = new AlertDBHelper(context);
		}
		return alertDBHelper;

	}

	/**
	 * Description: Get all Alerts from db
	 */
	@Override
	public void getAllAlerts(Context context,
			IAdxDataManagerCallback iAdxDataManagerCallback) {

		// Reads every row in the table and delivers them as one AlertsBO, or an error when the
		// table is empty.
		Log.d("AdxLog", "METHOD START:getAllAlerts()");

		/*
		 * Query the provider. It will be directed to query() of
		 * AdxSqliteContentProvider
		 */
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, null, null,
				null);

		// A false result here means the query found no rows at all, which is reported as
		// NO_CONTENT_IN_DB_ERROR_CODE rather than as an empty list.
		if (c.moveToFirst()) {
			AlertsBO alerts = null;
			ArrayList<AlertBO> alertDtosItems = new ArrayList<AlertBO>();
			do {

				AlertBO alertBo = new AlertBO();
				// Columns are looked up by name on every row, so the mapping does not depend on
				// column order in the table.
				alertBo.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
				alertBo.setAlertId(c.getLong(c.getColumnIndex(COL_ALERT_ID)));
				alertBo.setFrequencyType(c.getString(c
						.getColumnIndex(COL_FREQUENCY_TYPE)));
				alertBo.setTimeZone(c.getString(c
						.getColumnIndex(COL_TIME_ZONE)));
				alertBo.setAlertType(c.getString(c
						.getColumnIndex(COL_ALERT_TYPE)));
				alertBo.setDocumentId(c.getLong(c
						.getColumnIndex(COL_DOCUMENT_ID)));
				alertBo.setLocalDocumentId(c.getLong(c
						.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
				alertBo.setAlertDescription(c.getString(c
						.getColumnIndex(COL_ALERT_DESCRIPTION)));

				alertBo.setActualDate(c.getString(c
						.getColumnIndex(COL_ACTUAL_DATE)));
				alertBo.setReminderDate(c.getString(c
						.getColumnIndex(COL_REMINDER_DATE)));
				// sendEmail is stored as 1 or 0 by the insert code; any stored value other than 1
				// is read back as false.
				alertBo.setSendEmail((1 == c.getInt(c
						.getColumnIndex(COL_SEND_EMAIL)) ? true : false));
				alertBo.setUserName(c.getString(c
						.getColumnIndex(COL_USER_NAME)));
				alertBo.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
				alertBo.setSyncStatus(c.getString(c
						.getColumnIndex(COL_SYNC_STATUS)));
				alertDtosItems.add(alertBo);

			} while (c.moveToNext());
			// The cursor is closed before the callback runs, so the callback never sees an open
			// cursor; the list handed over is built only from copied values.
			c.close();
			alerts = new AlertsBO();
			alerts.setAlertDtosItems(alertDtosItems);
			iAdxDataManagerCallback.onSuccess(alerts);

		} else {
			// The cursor is still closed on the empty path before the error is reported.
			c.close();
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);

		}
	}

	/**
	 * Description: Get Alerts By Month and Year
	 */
	@Override
	public void getAlertsByTime(Context context, String year, String month,
			IAdxDataManagerCallback iAdxDataManagerCallback) {

		Log.d("AdxLog", "METHOD START: getAlertsByTime()");

		/*
		 * Query the provider. It will be directed to query() of
		 * AdxSqliteContentProvider
		 */
		if (month.length() == 1) {
			// Pads a one-digit month because strftime('%m') always returns two digits; for example
			// "7" becomes "07" and then equals the "07" that strftime gives for a July date.
			month = "0" + month;
		}

		// Both placeholders are bound to the year and padded month. Rows whose actualDate is NULL,
		// or is in a form strftime cannot parse, give NULL from strftime and never match.
		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.ALERTS_CONTENT_URI,
				null,
				"strftime('%Y', actualDate)=? AND "
						+ "strftime('%m', actualDate)=?",
				new String[] { String.valueOf(year), month }, null);

		// Only this read method checks for a null cursor; a null result is reported as
		// DB_ERROR_COMMON_CODE with DB_INTERNAL_ERROR.
		if (c != null) {
			if (c.moveToFirst()) {
				AlertsBO alerts = null;
				ArrayList<AlertBO> alertDtosItems = new ArrayList<AlertBO>();
				do {
					AlertBO alertBo = new AlertBO();
					alertBo.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
					alertBo.setAlertId(c.getLong(c.getColumnIndex(COL_ALERT_ID)));
					alertBo.setFrequencyType(c.getString(c
							.getColumnIndex(COL_FREQUENCY_TYPE)));
					alertBo.setTimeZone(c.getString(c
							.getColumnIndex(COL_TIME_ZONE)));
					alertBo.setAlertType(c.getString(c
							.getColumnIndex(COL_ALERT_TYPE)));
					alertBo.setDocumentId(c.getLong(c
							.getColumnIndex(COL_DOCUMENT_ID)));
					alertBo.setLocalDocumentId(c.getLong(c
							.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
					alertBo.setAlertDescription(c.getString(c
							.getColumnIndex(COL_ALERT_DESCRIPTION)));

					alertBo.setActualDate(c.getString(c
							.getColumnIndex(COL_ACTUAL_DATE)));
					alertBo.setReminderDate(c.getString(c
							.getColumnIndex(COL_REMINDER_DATE)));
					alertBo.setSendEmail((1 == c.getInt(c
							.getColumnIndex(COL_SEND_EMAIL)) ? true : false));
					alertBo.setUserName(c.getString(c
							.getColumnIndex(COL_USER_NAME)));
					alertBo.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
					alertBo.setSyncStatus(c.getString(c
							.getColumnIndex(COL_SYNC_STATUS)));
					alertDtosItems.add(alertBo);

				} while (c.moveToNext());
				c.close();
				alerts = new AlertsBO();
				alerts.setAlertDtosItems(alertDtosItems);
				iAdxDataManagerCallback.onSuccess(alerts);

			} else {
				c.close();
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
				error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
				iAdxDataManagerCallback.onError(error);

			}

		}

		else {
			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.DB_ERROR_COMMON_CODE);
			error.setErrorMessage(DataManagerConstants.DB_INTERNAL_ERROR);
			iAdxDataManagerCallback.onError(error);
		}
	}

	/**
	 * Description: Get all Alerts from db by DocumentId
	 */
	@Override
	public void getAlertsByDocumentId(Context context, long documentId,
			IAdxDataManagerCallback iAdxDataManagerCallback) {

		// Runs two queries: a full-table count first, then the filtered query only if the table
		// has rows.
		Log.d("AdxLog", "METHOD START: getAlertsByDocumentId()");
		// An empty table and a table with no matching rows give different errors:
		// NO_CONTENT_IN_DB_ERROR_CODE here, NO_CONTENT_ERROR_CODE with ALERTS_NOT_FOUND below.
		if (getAlertsCount(context) == 0) {

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}

		else {

			/*
			 * Query the provider. It will be directed to query() of
			 * AdxSqliteContentProvider
			 */

			Cursor c = context.getContentResolver().query(
					AdxSqliteContentProvider.ALERTS_CONTENT_URI, null,
					"documentId" + "=" + documentId, null, null);

			// The filter compares only the documentId column; rows linked through localDocumentId
			// are not matched by this method.
			if (c.moveToFirst()) {
				AlertsBO alerts = null;
				ArrayList<AlertBO> alertDtosItems = new ArrayList<AlertBO>();
				do {
					AlertBO alertBo = new AlertBO();
					alertBo.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
					alertBo.setAlertId(c.getLong(c.getColumnIndex(COL_ALERT_ID)));
					alertBo.setFrequencyType(c.getString(c
							.getColumnIndex(COL_FREQUENCY_TYPE)));
					alertBo.setTimeZone(c.getString(c
							.getColumnIndex(COL_TIME_ZONE)));
					alertBo.setAlertType(c.getString(c
							.getColumnIndex(COL_ALERT_TYPE)));
					alertBo.setDocumentId(c.getLong(c
							.getColumnIndex(COL_DOCUMENT_ID)));
					alertBo.setLocalDocumentId(c.getLong(c
							.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
					alertBo.setAlertDescription(c.getString(c
							.getColumnIndex(COL_ALERT_DESCRIPTION)));

					alertBo.setActualDate(c.getString(c
							.getColumnIndex(COL_ACTUAL_DATE)));
					alertBo.setReminderDate(c.getString(c
							.getColumnIndex(COL_REMINDER_DATE)));
					alertBo.setSendEmail((1 == c.getInt(c
							.getColumnIndex(COL_SEND_EMAIL)) ? true : false));
					alertBo.setUserName(c.getString(c
							.getColumnIndex(COL_USER_NAME)));
					alertBo.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
					alertBo.setSyncStatus(c.getString(c
							.getColumnIndex(COL_SYNC_STATUS)));
					alertDtosItems.add(alertBo);

				} while (c.moveToNext());
				c.close();
				alerts = new AlertsBO();
				alerts.setAlertDtosItems(alertDtosItems);
				iAdxDataManagerCallback.onSuccess(alerts);

			} else {
				c.close();
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
				error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
				iAdxDataManagerCallback.onError(error);

			}

		}
	}

	/**
	 * Description: Get all Alerts from db by DocumentId
	 */
	public void getAlertsByDocumentId(long documentId,
			IAdxDataManagerCallback iAdxDataManagerCallback) {

		// Same steps as the overload above, but the count and the query both use the context
		// stored in the singleton.
		Log.d("AdxLog", "METHOD START: getAlertsByDocumentId()");
		if (getAlertsCount(context) == 0) {

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}

		else {

			/*
			 * Query the provider. It will be directed to query() of
			 * AdxSqliteContentProvider
			 */

			Cursor c = context.getContentResolver().query(
					AdxSqliteContentProvider.ALERTS_CONTENT_URI, null,
					"documentId" + "=" + documentId, null, null);

			if (c.moveToFirst()) {
				AlertsBO alerts = null;
				ArrayList<AlertBO> alertDtosItems = new ArrayList<AlertBO>();
				do {
					AlertBO alertBo = new AlertBO();
					alertBo.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
					alertBo.setAlertId(c.getLong(c.getColumnIndex(COL_ALERT_ID)));
					alertBo.setFrequencyType(c.getString(c
							.getColumnIndex(COL_FREQUENCY_TYPE)));
					alertBo.setTimeZone(c.getString(c
							.getColumnIndex(COL_TIME_ZONE)));
					alertBo.setAlertType(c.getString(c
							.getColumnIndex(COL_ALERT_TYPE)));
					alertBo.setDocumentId(c.getLong(c
							.getColumnIndex(COL_DOCUMENT_ID)));
					alertBo.setLocalDocumentId(c.getLong(c
							.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
					alertBo.setAlertDescription(c.getString(c
							.getColumnIndex(COL_ALERT_DESCRIPTION)));

					alertBo.setActualDate(c.getString(c
							.getColumnIndex(COL_ACTUAL_DATE)));
					alertBo.setReminderDate(c.getString(c
							.getColumnIndex(COL_REMINDER_DATE)));
					alertBo.setSendEmail((1 == c.getInt(c
							.getColumnIndex(COL_SEND_EMAIL)) ? true : false));
					alertBo.setUserName(c.getString(c
							.getColumnIndex(COL_USER_NAME)));
					alertBo.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
					alertBo.setSyncStatus(c.getString(c
							.getColumnIndex(COL_SYNC_STATUS)));
					alertDtosItems.add(alertBo);

				} while (c.moveToNext());
				c.close();
				alerts = new AlertsBO();
				alerts.setAlertDtosItems(alertDtosItems);
				iAdxDataManagerCallback.onSuccess(alerts);

			} else {
				c.close();
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
				error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
				iAdxDataManagerCallback.onError(error);

			}

		}
	}

	/**
	 * Filters on the alertId column. Because alertId is not unique, the success list can hold more
	 * than one row for a single id.
	 */
	public void getAlertsByAlertId(Context context, long alertId,
			IAdxDataManagerCallback iAdxDataManagerCallback) {

		Log.d("AdxLog", "METHOD START: getAlertsByDocumentId()");
		// As in the document lookups, the full-table count decides between the empty-table error
		// and the not-found error.
		if (getAlertsCount(context) == 0) {

			AdxDataError error = new AdxDataError();
			error.setErrorCode(AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE);
			error.setErrorMessage(DataManagerConstants.ALERTS_CATCH_CLEARED);
			iAdxDataManagerCallback.onError(error);
		}

		else {

			/*
			 * Query the provider. It will be directed to query() of
			 * AdxSqliteContentProvider
			 */

			Cursor c = context.getContentResolver().query(
					AdxSqliteContentProvider.ALERTS_CONTENT_URI, null,
					"alertId" + "=" + alertId, null, null);

			if (c.moveToFirst()) {
				AlertsBO alerts = null;
				ArrayList<AlertBO> alertDtosItems = new ArrayList<AlertBO>();
				do {
					AlertBO alertBo = new AlertBO();
					alertBo.setLocalId(c.getLong(c.getColumnIndex(COL_LOCAL_ID)));
					alertBo.setAlertId(c.getLong(c.getColumnIndex(COL_ALERT_ID)));
					alertBo.setFrequencyType(c.getString(c
							.getColumnIndex(COL_FREQUENCY_TYPE)));
					alertBo.setTimeZone(c.getString(c
							.getColumnIndex(COL_TIME_ZONE)));
					alertBo.setAlertType(c.getString(c
							.getColumnIndex(COL_ALERT_TYPE)));
					alertBo.setDocumentId(c.getLong(c
							.getColumnIndex(COL_DOCUMENT_ID)));
					alertBo.setLocalDocumentId(c.getLong(c
							.getColumnIndex(COL_LOCAL_DOCUMENT_ID)));
					alertBo.setAlertDescription(c.getString(c
							.getColumnIndex(COL_ALERT_DESCRIPTION)));

					alertBo.setActualDate(c.getString(c
							.getColumnIndex(COL_ACTUAL_DATE)));
					alertBo.setReminderDate(c.getString(c
							.getColumnIndex(COL_REMINDER_DATE)));
					alertBo.setSendEmail((1 == c.getInt(c
							.getColumnIndex(COL_SEND_EMAIL)) ? true : false));
					alertBo.setUserName(c.getString(c
							.getColumnIndex(COL_USER_NAME)));
					alertBo.setStatus(c.getString(c.getColumnIndex(COL_STATUS)));
					alertBo.setSyncStatus(c.getString(c
							.getColumnIndex(COL_SYNC_STATUS)));
					alertDtosItems.add(alertBo);

				} while (c.moveToNext());
				c.close();
				alerts = new AlertsBO();
				alerts.setAlertDtosItems(alertDtosItems);
				iAdxDataManagerCallback.onSuccess(alerts);

			} else {
				c.close();
				AdxDataError error = new AdxDataError();
				error.setErrorCode(AdxErrorCodeType.NO_CONTENT_ERROR_CODE);
				error.setErrorMessage(DataManagerConstants.ALERTS_NOT_FOUND);
				iAdxDataManagerCallback.onError(error);

			}

		}
	}

	/**
	 * Description: Get Alerts counts from db
	 */
	public int getAlertsCount(Context context) {

		// Counts rows by loading the whole table into a cursor and reading its size.
		Log.d("AdxLog", "METHOD START: getAlertsCount()");

		int count = 0;

		/*
		 * Query the provider. It will be directed to query() of
		 * AdxSqliteContentProvider
		 */

		Cursor c = context.getContentResolver().query(
				AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, null, null,
				null);

		// A null cursor and an empty cursor both leave count at 0, so callers cannot tell a failed
		// query from an empty table.
		if (c != null) {
			if (c.moveToFirst()) {
				// getCount gives the total number of rows in the result, not the position reached,
				// so moving to the first row does not change the answer.
				count = c.getCount();
				c.close();
			} else {
				c.close();
			}

		}

		return count;
	}

	/**
	 * Description: call the method to save the getAlertsByType response in db
	 */

	public void insertAlertsByTypeQuery(Context context,
			CollectionOfAlertDto collectionOfAlertDto) {
		Log.d("AdxLog", "METHOD START: insertAlertsByTypeQuery()");
		// A null collection is skipped without any error or callback.
		if (collectionOfAlertDto != null) {

			insertAlerts(context, collectionOfAlertDto);
		}

	}

	/**
	 * Description: insert the getAlertsByType response in db
	 */
	private void insertAlerts(Context context,
			CollectionOfAlertDto collectionOfAlertDto) {

		Log.d("AdxLog", "METHOD START: insertAlerts()");

		// The input is nested: each AlertDto holds a list of AlertDto_, and each inner AlertDto_
		// becomes one new table row.
		List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();

		if (alertDtos != null) {
			for (AlertDto alertDto : alertDtos) {

				List<AlertDto_> alertDtos_ = alertDto.getAlertDtos();
				// Outer entries with a null or empty inner list add nothing.
				if (alertDtos_ != null && alertDtos_.size() > 0) {
					for (AlertDto_ alertDto_ : alertDtos_) {

						ContentValues values = new ContentValues();
						// No check is made for an existing row with the same alertId, so inserting
						// the same DTO twice leaves two rows with different localId values.
						values.put(COL_ALERT_ID, alertDto_.getAlertId());

						values.put(COL_FREQUENCY_TYPE,
								alertDto_.getFrequencyType());
						values.put(COL_TIME_ZONE, alertDto_.getTimeZone());
						values.put(COL_ALERT_TYPE, alertDto_.getAlertType());
						values.put(COL_DOCUMENT_ID, alertDto_.getDocumentId());

						// localDocumentId is not taken from the DTO; every row inserted here gets
						// an empty string in that column.
						values.put(COL_LOCAL_DOCUMENT_ID, "");

						values.put(COL_ALERT_DESCRIPTION,
								alertDto_.getAlertDescription());

						// Dates are converted through AdxDBUtils.getDateInSqliteInputFormat so
						// that strftime in getAlertsByTime can read them; a null date leaves the
						// column unset, so it is stored as NULL.
						if (alertDto_.getActualDate() != null) {
							String actualDate = AdxDBUtils
									.getDateInSqliteInputFormat(alertDto_
											.getActualDate().toString());

							values.put(COL_ACTUAL_DATE, actualDate);
						}

						if (alertDto_.getReminderDate() != null) {
							String reminderDate = AdxDBUtils
									.getDateInSqliteInputFormat(alertDto_
											.getReminderDate().toString());
							values.put(COL_REMINDER_DATE, reminderDate);
						}

						// true is stored as 1 and false as 0, which matches the 1 == check used by
						// the read methods.
						values.put(COL_SEND_EMAIL,
								(alertDto_.isSendEmail() == true ? 1 : 0));
						values.put(COL_USER_NAME, alertDto_.getUserName());
						values.put(COL_STATUS, alertDto_.getStatus());
						// New rows start as PENDING_SYNC, whatever state the DTO came from.
						values.put(COL_SYNC_STATUS,
								AdxDBSyncStatus.PENDING_SYNC.toString());

						// Goes through the provider, which calls insert below; when that insert
						// fails it throws SQLException, and the exception leaves this loop, so
						// DTOs after the failing one are not inserted.
						context.getContentResolver().insert(
								AdxSqliteContentProvider.ALERTS_CONTENT_URI,
								values);

					}
				}
			}
		}

	}

	/**
	 * Description: insert single alert in db
	 */
	public void insertSingleAlert(Context context, AlertDto_ alertDto_) {

		// Builds the same column mapping as insertAlerts for one DTO. There is no null check, so a
		// null alertDto_ throws on its first getter.
		Log.d("AdxLog", "METHOD START: insertAlerts()");

			ContentValues values = new ContentValues();
			values.put(COL_ALERT_ID, alertDto_.getAlertId());

			values.put(COL_FREQUENCY_TYPE, alertDto_.getFrequencyType());
			values.put(COL_TIME_ZONE, alertDto_.getTimeZone());
			values.put(COL_ALERT_TYPE, alertDto_.getAlertType());
			values.put(COL_DOCUMENT_ID, alertDto_.getDocumentId());

			values.put(COL_LOCAL_DOCUMENT_ID, "");

			values.put(COL_ALERT_DESCRIPTION, alertDto_.getAlertDescription());

			if (alertDto_.getActualDate() != null) {
				String actualDate = AdxDBUtils
						.getDateInSqliteInputFormat(alertDto_.getActualDate()
								.toString());
				values.put(COL_ACTUAL_DATE, actualDate);
			}

			if (alertDto_.getReminderDate() != null) {
				String reminderDate = AdxDBUtils
						.getDateInSqliteInputFormat(alertDto_.getReminderDate()
								.toString());
				values.put(COL_REMINDER_DATE, reminderDate);
			}

			values.put(COL_SEND_EMAIL,
					(alertDto_.isSendEmail() == true ? 1 : 0));
			values.put(COL_USER_NAME, alertDto_.getUserName());
			values.put(COL_STATUS, alertDto_.getStatus());
			values.put(COL_SYNC_STATUS, AdxDBSyncStatus.PENDING_SYNC.toString());

			context.getContentResolver().insert(
					AdxSqliteContentProvider.ALERTS_CONTENT_URI, values);
	}

	// /******Insertion Ends******////

	// /******Update Begins******////

	public int updateAlerts(
			CollectionOfAlertDto collectionOfAlertDto) {

		// Applies each inner DTO as an update matched on alertId, using the singleton's stored
		// context.
		Log.d("AdxLog", "METHOD START: insertAlerts()");

		// The loop assigns this variable on every DTO, so the value returned is the row count from
		// the last update only; for example, updates of 2 rows and then 0 rows return 0. With no
		// DTOs it stays 0.
		int queryResult = 0;
		List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();

		if (alertDtos != null) {
			for (AlertDto alertDto : alertDtos) {

				List<AlertDto_> alertDtos_ = alertDto.getAlertDtos();
				// An empty inner list is allowed here and just loops zero times.
				if (alertDtos_ != null) {
					for (AlertDto_ alertDto_ : alertDtos_) {

						ContentValues values = new ContentValues();
						values.put(COL_ALERT_ID, alertDto_.getAlertId());

						values.put(COL_FREQUENCY_TYPE,
								alertDto_.getFrequencyType());
						values.put(COL_TIME_ZONE, alertDto_.getTimeZone());
						values.put(COL_ALERT_TYPE, alertDto_.getAlertType());
						values.put(COL_DOCUMENT_ID, alertDto_.getDocumentId());

						// Every update resets localDocumentId to an empty string, as the insert
						// code does.
						values.put(COL_LOCAL_DOCUMENT_ID, "");

						values.put(COL_ALERT_DESCRIPTION,
								alertDto_.getAlertDescription());

						if (alertDto_.getActualDate() != null) {
							String actualDate = AdxDBUtils
									.getDateInSqliteInputFormat(alertDto_
											.getActualDate().toString());

							values.put(COL_ACTUAL_DATE, actualDate);
						}

						if (alertDto_.getReminderDate() != null) {
							String reminderDate = AdxDBUtils
									.getDateInSqliteInputFormat(alertDto_
											.getReminderDate().toString());
							values.put(COL_REMINDER_DATE, reminderDate);
						}

						values.put(COL_SEND_EMAIL,
								(alertDto_.isSendEmail() ? 1 : 0));
						values.put(COL_USER_NAME, alertDto_.getUserName());
						values.put(COL_STATUS, alertDto_.getStatus());
						// Updated rows are set back to PENDING_SYNC.
						values.put(COL_SYNC_STATUS,
								AdxDBSyncStatus.PENDING_SYNC.toString());

						// The alertId is passed as a bound argument. Every row with that alertId
						// is overwritten, and an alertId with no row changes nothing; no row is
						// inserted in that case.
						queryResult = context.getContentResolver().update(
								AdxSqliteContentProvider.ALERTS_CONTENT_URI,
								values, COL_ALERT_ID + "=?",
								new String[] { String
										.valueOf(alertDto_.getAlertId()) });

					}
				}
			}
		}

		return queryResult;
	}

	// /******Update Ends******////

	// /******Delete Begins******////

	/**
	 * Description: delete the given alerts
	 */
	public void deleteAlerts(
			CollectionOfAlertDto collectionOfAlertDto) {

		// Deletes, through the provider, every row whose alertId matches any inner DTO in the
		// collection, using the stored context.
		Log.d("AdxLog", "METHOD START : removeAllDocuments()");

		// The collection itself must not be null; only null inner lists are skipped.
		List<AlertDto> alertDtos = collectionOfAlertDto.getAlertDtos();
		if (alertDtos != null) {

			for (AlertDto alertDto : alertDtos) {

				List<AlertDto_> alertDtos_ = alertDto.getAlertDtos();
				if (alertDtos_ != null) {
					for (AlertDto_ alertDto_ : alertDtos_) {

						context.getContentResolver().delete(
								AdxSqliteContentProvider.ALERTS_CONTENT_URI,
								COL_ALERT_ID + "=?",
								new String[] { String
										.valueOf(alertDto_.getAlertId()) });

					}

				}
			}
		}

	}

	/**
	 * Description: delete  alert
	 */
	public void deleteAlerts(
			AlertDto_ alertDto) {

		Log.d("AdxLog", "METHOD START : removeAllDocuments()");

		// Removes every row sharing this DTO's alertId, using the stored context.
		context.getContentResolver().delete(
				AdxSqliteContentProvider.ALERTS_CONTENT_URI,
				COL_ALERT_ID + "=?",
				new String[] { String.valueOf(alertDto.getAlertId()) });

	}

	/**
	 * Empties the table and returns the number of rows the provider reports as deleted.
	 */
	public int removeAllAlerts(Context context) {

		Log.d("AdxLog", "METHOD START: removeAllAlerts()");

		/**
		 * When the WHERE clause is null, all rows are removed.
		 */
		int queryResult = context.getContentResolver().delete(
				AdxSqliteContentProvider.ALERTS_CONTENT_URI, null, null);

		return queryResult;
	}

	/**
	 * Description: calling for insertion into Alert Table
	 */
	@Override
	public Uri insert(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values) {

		// adding the row in the Database and returning the primary key in the
		// rowID column.
		long rowID = db.insert(TABLE_NAME, "", values);

		// Return a URI if the row has been inserted successfully
		if (rowID > 0) {
			// adding the primary key value to the url
			Uri _uri = ContentUris.withAppendedId(
					AdxSqliteContentProvider.ALERTS_CONTENT_URI, rowID);
			// Observers of the new row's URI are notified so open cursors on it can reload.
			context.getContentResolver().notifyChange(_uri, null);

			// db.insert returns -1 on failure, so only a positive rowID reaches this return; for
			// example, rowID 5 gives ALERTS_CONTENT_URI with "/5" appended. Any other result falls
			// through to the SQLException below.
			return _uri;
		}
		// throwing exception if the insertion fails.
		throw new SQLException("Failed to add a record into " + uri);
	}

	/**
	 * Description: calling for deletion in Alert Table
	 */
	@Override
	public int delete(Context context, SQLiteDatabase db, Uri uri,
			String selection, String[] selectionArgs) {

		// Returns the number of rows removed; the provider gets this value from the table.
		int count = 0;

		// Match code 3 applies the caller's selection to the whole table; code 4 deletes one row
		// chosen by localId.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 3:
			count = db.delete(TABLE_NAME, selection, selectionArgs);
			break;
		case 4:
			// The second path segment is parsed as the localId; a segment that is not a number
			// throws NumberFormatException. For example, a URI whose second segment is 7 deletes
			// where localId = 7, ANDed with any selection given.
			long id = Long.parseLong(uri.getPathSegments().get(1));
			count = db.delete(
					TABLE_NAME,
					COL_LOCAL_ID
							+ " = "
							+ id
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		// Any URI other than the two alert forms is rejected, so the table is never touched for
		// it.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// The notification goes to the URI that was passed in, which reaches cursors registered on
		// it by query below.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Description: calling for updating in Alert Table
	 */
	@Override
	public int update(Context context, SQLiteDatabase db, Uri uri,
			ContentValues values, String selection, String[] selectionArgs) {

		// Returns how many rows were changed.
		int count = 0;

		// The same two URI forms as delete: code 3 updates by selection alone, code 4 by localId
		// from the path plus any selection.
		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {

		case 3:
			count = db.update(TABLE_NAME, values, selection, selectionArgs);
			break;
		case 4:
			// The localId from the path and the caller's selection are joined with AND, so both
			// must hold for a row to change; selectionArgs still bind only the placeholders in
			// selection.
			count = db.update(
					TABLE_NAME,
					values,
					COL_LOCAL_ID
							+ " = "
							+ Long.parseLong(uri.getPathSegments().get(1))
							+ (!TextUtils.isEmpty(selection) ? " AND ("
									+ selection + ')' : ""), selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Observers of this URI are told to reload after the update, even when no row changed.
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	/**
	 * Description: calling for querying Alert Table
	 */
	@Override
	public Cursor query(Context context, SQLiteDatabase db, Uri uri,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {

		// Builds the SELECT over the alert table; projection, selection and sort order are passed
		// through from the caller.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);

		switch (AdxSqliteContentProvider.uriMatcher.match(uri)) {
		case 3:
			// The projection map is applied only for the whole-table form, not for single-row
			// queries.
			qb.setProjectionMap(ALERT_PROJECTION_MAP);
			break;
		case 4:
			// SQLiteQueryBuilder ANDs this localId condition with the caller's selection, so a
			// single-row URI can only narrow the result.
			qb.appendWhere(COL_LOCAL_ID + "="
					+ Long.parseLong(uri.getPathSegments().get(1)));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// No GROUP BY or HAVING is used; sortOrder is passed as given, and null leaves the order
		// to SQLite.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);

		// Registering the URI lets the notifyChange calls in insert, update and delete reach
		// observers of this cursor.
		c.setNotificationUri(context.getContentResolver(), uri);
		return c;
	}

}
