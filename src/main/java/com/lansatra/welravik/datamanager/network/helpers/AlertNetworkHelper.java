/*
 * Serves alert lookups for the data manager through one lazily created instance. getAllAlerts is
 * where the data work happens. It first checks connectivity, then builds a POST request for every
 * alert of the current user and runs it on an asynchronous REST task. The task's result is mapped
 * onto the caller's callback as either success or an internal-server error. The application's
 * first-time flag decides which task class sends the request.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IAlertHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestFindAlertByTypeQuery;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

public class AlertNetworkHelper implements IAlertHelper{

	/**
	 * Set once by the constructor, so it holds the context from the very first getInstance call.
	 */
	Context context;
	private static AlertNetworkHelper alertNetworkHelper = null;
	
	private AlertNetworkHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single instance; the context passed on
	 * any later call is ignored.
	 */
	public static synchronized AlertNetworkHelper getInstance(Context context){
		if(alertNetworkHelper == null){
			alertNetworkHelper = new AlertNetworkHelper(context);
		}
		return alertNetworkHelper;
	}
	
	@Override
	public void getAlertsByTime(Context context, String year, String month, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getAlertsByTime()");
	}

	@Override
	public void getAlertsByDocumentId(Context context, long documentId, IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getAlertsByDocumentId()");
	}

	@Override
	public void getAllAlerts(final Context context, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getAllAlerts()");
		boolean networkAvailable = NetworkUtility.isNetworkConnected(context);

		// When offline, the error reaches the callback synchronously on the calling thread and no
		// task is created.
		if (!networkAvailable) {
			AdxDataError adxDataError = new AdxDataError();
			adxDataError.setErrorCode(AdxErrorCodeType.NETWORK_UNAVAILABLE_ERROR_CODE);
			adxDataError.setErrorMessage(DataManagerConstants.NETWORK_NOT_AVAILABLE);
			callback.onError(adxDataError);
		} else {
			// Asks for alerts of type "ALL" belonging to the logged-in user, using the user name
			// held by the application.
			RequestFindAlertByTypeQuery retrieveAlertsRequest = new RequestFindAlertByTypeQuery(TouchDoxApplication.getmUserName(),"ALL","findAlertsByType");
			// The task constructor reads these values by position, so the order must stay as is:
			// endpoint path, request body, HTTP verb, expected response class, then header and
			// token values.
			Object[] restParams = new Object[] {
					"/alerts/findAlertsByType", retrieveAlertsRequest,
					"POST", ResponseFindAlertByTypeQuery.class,
					null, "application/json",
					"application/json", TouchDoxApplication.getmToken(),
					null, "" };
			
			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object object) {
					// Any result that is not a ResponseFindAlertByTypeQuery, null included, is
					// reported as an internal server error rather than passed on.
					if (object == null || !(object instanceof ResponseFindAlertByTypeQuery)) {
						AdxDataError adxDataError = new AdxDataError();
						adxDataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
						adxDataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
						callback.onError(adxDataError);
					} else {
						callback.onSuccess((ResponseFindAlertByTypeQuery) object);
					}
				}
			};

			// Both branches get the same callback and parameters and differ only in the task class
			// chosen by the first-time flag.
			if (TouchDoxApplication.isFirstTime()) {
				MyRestExexAsyncTaskFirstTime<RequestFindAlertByTypeQuery, ResponseFindAlertByTypeQuery> task = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<RequestFindAlertByTypeQuery, ResponseFindAlertByTypeQuery>(callbackForAsync, restParams);
				task.execute();
			} else {
				RestExecAsyncTask<RequestFindAlertByTypeQuery, ResponseFindAlertByTypeQuery> task = (new TextUtilities(context)).new RestExecAsyncTask<RequestFindAlertByTypeQuery, ResponseFindAlertByTypeQuery>(callbackForAsync, restParams);
				task.execute();
			}
		}
	}
	
}
