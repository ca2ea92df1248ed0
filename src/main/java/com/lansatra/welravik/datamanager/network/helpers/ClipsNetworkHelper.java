/*
 * Runs a caller-built REST request for the user's clips on an asynchronous task and reports the
 * outcome through the data manager callback. The class of the task depends on two application
 * flags, first-time and sign-up. A response of the expected type goes to onSuccess, and anything
 * else becomes an internal-server error. One lazily created instance is kept, together with the
 * context from the first getInstance call.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IClipsHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestGetAllUserClips;
import com.lansatra.touchdox.dto.ResponseGetAllUserClips;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTasks;

public class ClipsNetworkHelper implements IClipsHelper {
	Context context;
	private static ClipsNetworkHelper clipNetworkHelper = null;

	private ClipsNetworkHelper(Context context) {
		this.context = context;
	}

	public synchronized static ClipsNetworkHelper getInstance(Context context) {
		if (clipNetworkHelper == null) {
			clipNetworkHelper = new ClipsNetworkHelper(context);
		}
		return clipNetworkHelper;

	}

	@Override
	public void getAllUserClipsWithIdAndName(Object[] restParams, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getAllUserClipsWithIdAndName()");
		
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {
				// A null result or one of any other type is reported as an internal server error.
				if (object == null || !(object instanceof ResponseGetAllUserClips)) {
					AdxDataError adxDataError = new AdxDataError();
					adxDataError.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					adxDataError.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR );
					callback.onError(adxDataError);
				} else {
					callback.onSuccess((ResponseGetAllUserClips) object);

				}
			}
		};
		// The first-time and sign-up states both use the first-time task; only a session with
		// neither flag set uses RestExecAsyncTasks, a different class from the RestExecAsyncTask
		// used by other helpers.
		if (TouchDoxApplication.isFirstTime()) {
			MyRestExexAsyncTaskFirstTime<RequestGetAllUserClips, ResponseGetAllUserClips> firstTimeTask = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<RequestGetAllUserClips, ResponseGetAllUserClips>(
					callbackForAsync, restParams);
			firstTimeTask.execute();
		} else {
			// signup also
			if (TouchDoxApplication.isSignUp()) {

				MyRestExexAsyncTaskFirstTime<RequestGetAllUserClips, ResponseGetAllUserClips> firstTimeTask = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<RequestGetAllUserClips, ResponseGetAllUserClips>(
						callbackForAsync, restParams);
				firstTimeTask.execute();
			} else {
				RestExecAsyncTasks<RequestGetAllUserClips, ResponseGetAllUserClips> nextTime = (new TextUtilities(context)).new RestExecAsyncTasks<RequestGetAllUserClips, ResponseGetAllUserClips>(
						callbackForAsync, restParams);
				nextTime.execute();
			}
		}
	}

}
