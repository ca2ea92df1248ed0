/*
 * Fetches the logged-in user's login event logs with a PUT request and hands the caller an
 * EventLogsBO built from them. The request, its parameter array and the result handling are all
 * assembled inside getEventLogs. The response is checked for type and for an empty list before the
 * first group of entries is converted. The task comes from the TextUtilities owned by the calling
 * HomeActivity, so the context passed in must be that activity.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IEventLogHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.RequestGetEventLogsFor;
import com.lansatra.touchdox.dto.ResponseGetEventLogsFor;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

import java.util.List;

public class EventLogNetworkHelper implements IEventLogHelper {

	Context context;
	private static EventLogNetworkHelper eventLogNetworkHelper = null;
	private EventLogNetworkHelper(Context context){
		this.context = context;
	}
	
	public static synchronized EventLogNetworkHelper getInstance(Context context){
		if(eventLogNetworkHelper == null){
			eventLogNetworkHelper = new EventLogNetworkHelper(context);
		}
		return eventLogNetworkHelper;
	}
	
	@Override
	public void getEventLogs(Context context, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getEventLogs()");
		  // Builds the query from the fixed event type "USERLOGIN", three fixed query values and
		  // the current user's name.
		  RequestGetEventLogsFor getEventLogsFor = new RequestGetEventLogsFor("USERLOGIN","2","0","0", "getEventLogsFor",TouchDoxApplication.getmUserName());
		   // Uses the same positional layout the task expects elsewhere, with "PUT" as the verb
		   // and the application's token in the eighth slot.
		   Object objectArray [] = new Object[] {
			"/eventlog/getEventLogsFor", getEventLogsFor, "PUT",ResponseGetEventLogsFor.class, null, "application/json",
			"application/json", TouchDoxApplication.getmToken(),null, ""
		  };
		   CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object object) {
					// A null result or one of any other type becomes an internal server error.
					if (object == null || !(object instanceof ResponseGetEventLogsFor)) {
						AdxDataError adxDataError = new AdxDataError();
						adxDataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
						adxDataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
						callback.onError(adxDataError);
					} else {
						ResponseGetEventLogsFor loginTimeresponse = (ResponseGetEventLogsFor) object;
						// Only the first user event log entry is read; a response with an empty
						// list is reported through onError.
						if (loginTimeresponse.getUserEventLogDto().getEventLogDtos().isEmpty()) {
							AdxDataError adxDataError = new AdxDataError();
							adxDataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
							adxDataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
							callback.onError(adxDataError);
							return;
						}
						// Reads the entries of the first group only, so any further groups in the
						// response are dropped.
						List<EventLogDto_> loginTime = loginTimeresponse.getUserEventLogDto().getEventLogDtos().get(0).getEventLogDtos();
						EventLogsBO eventLogBo = null;
						// EventLogsBO's static factory converts the DTO list into the business
						// object that is passed to onSuccess.
						eventLogBo = EventLogsBO.getEventLogsBusinessObjectsByEventLogDtos(loginTime);
						callback.onSuccess(eventLogBo);
			
					}
				}
			};
		   
		// Reuses the activity's TextUtilities instead of creating a new one as the other helpers
		// do.
		TextUtilities mUtils = ((HomeActivity) context).getmUtils();
		RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor> task = mUtils.new RestExecAsyncTask<RequestGetEventLogsFor, ResponseGetEventLogsFor>(
					callbackForAsync, objectArray);
		task.execute();
	}

	@Override
	public List<EventLogDto_> getEventsLogs(Cursor c, IAdxDataManagerCallback callback) {
		return null;
	}
}
