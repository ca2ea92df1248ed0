/*
 * Runs a caller-built request for physical coordinates on an asynchronous REST task and passes the
 * result straight to the caller. The task class is chosen from three application flags checked in
 * a fixed order: first-time, quick-upload, then sign-up. One lazily created instance is kept,
 * together with the context from the first getInstance call.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.ILocationHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestFetchPhysicalCoordinates;
import com.lansatra.touchdox.dto.ResponseFetchPhysicalCoordinates;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTask;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTasks;

public class LocationNetworkHelper implements ILocationHelper {

	Context context;
	private static LocationNetworkHelper locationNetworkHelper = null;
	
	private LocationNetworkHelper(Context context) {
		this.context = context;
	}

	public static synchronized LocationNetworkHelper getInstance(
			Context context) {
		if (locationNetworkHelper == null) {
			locationNetworkHelper = new LocationNetworkHelper(context);
		}
		return locationNetworkHelper;
	}

	@Override
	public void fetchPhysicalCoordinates(Object[] restParams,final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):fetchPhysicalCoordinates()");
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {

				// The result reaches onSuccess with no null or type check, so callers must check
				// it themselves; onError is not called from here.
				callback.onSuccess(object);

			}
		};

		// The order of the checks decides ties. For example, with both first-time and quick-upload
		// set, the first-time task runs, and with quick-upload and sign-up both set,
		// MyRestExexAsyncTask runs.
		if (TouchDoxApplication.isFirstTime()) {
			MyRestExexAsyncTaskFirstTime<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates> firstTimeTask = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates>(callbackForAsync, restParams);
			firstTimeTask.execute();
		} else if (TouchDoxApplication.isQuickUpload()) {
			MyRestExexAsyncTask<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates> quickUpload = (new TextUtilities(context)).new MyRestExexAsyncTask<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates>(callbackForAsync, restParams);
			quickUpload.execute();
		} else if (TouchDoxApplication.isSignUp()) {
			MyRestExexAsyncTaskFirstTime<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates> firstTimeTask = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates>(callbackForAsync, restParams);
			firstTimeTask.execute();
		} else {

			// Used only when none of the three flags is set.
			RestExecAsyncTasks<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates> nextTime = (new TextUtilities(context)).new RestExecAsyncTasks<RequestFetchPhysicalCoordinates, ResponseFetchPhysicalCoordinates>(callbackForAsync, restParams);
			nextTime.execute();
		}

	}

}
