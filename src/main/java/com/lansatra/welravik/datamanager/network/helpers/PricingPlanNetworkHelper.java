/*
 * Fetches a user's pricing plan through an asynchronous TextUtilities REST task. It reports a
 * ResponseFetchPricingPlan through onSuccess, or an internal-server-error AdxDataError through
 * onError. Instances come from a synchronized lazy singleton, but the request is built with the
 * context passed into the fetch call, not the stored one.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IPricingPlanHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class PricingPlanNetworkHelper implements IPricingPlanHelper {

	private static PricingPlanNetworkHelper pricingPlanNetworkHelper;
	/**
	 * Set only by the constructor on the first getInstance call, and fetchPricingPlanByUsername
	 * does not read it.
	 */
	Context context;

	private PricingPlanNetworkHelper(Context context) {
		this.context = context;
	}

	public static synchronized PricingPlanNetworkHelper getInstance(
			Context context) {
		if (pricingPlanNetworkHelper == null)
			pricingPlanNetworkHelper = new PricingPlanNetworkHelper(context);
		return pricingPlanNetworkHelper;
	}

	@Override
	public void fetchPricingPlanByUsername(Context context,
			Object[] requestArray,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START(N):fetchPricingPlanByUsername()");
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A null or wrong-typed result is answered through onError.
				if (result != null
						&& result instanceof ResponseFetchPricingPlan) {
					ResponseFetchPricingPlan responseFetchPricingPlan = (ResponseFetchPricingPlan) result;
					iAdxDataManagerCallback.onSuccess(responseFetchPricingPlan);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					iAdxDataManagerCallback.onError(error);
				}
			}
		};

		// When the application reports a first-time run, MyRestExexAsyncTaskFirstTime handles the
		// call, and otherwise RestExecAsyncTask does. Both get the same callback, the same
		// requestArray and the flags true and false, and both are started with an empty Void
		// array.
		if (TouchDoxApplication.isFirstTime()) {
			// Uses the method's context parameter, which shadows the field, so each call may use a
			// different context from the one the singleton holds.
			TextUtilities textUtilities = new TextUtilities(context);
			TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseFetchPricingPlan> asyncTask = textUtilities.new MyRestExexAsyncTaskFirstTime<Void, ResponseFetchPricingPlan>(
					callbackInterface, requestArray, true, false);
			asyncTask.execute(new Void[] {});
		} else {
			TextUtilities textUtilities = new TextUtilities(context);

			TextUtilities.RestExecAsyncTask<Void, ResponseFetchPricingPlan> RestExecAsyncTask = textUtilities.new RestExecAsyncTask<Void, ResponseFetchPricingPlan>(
					callbackInterface, requestArray, true, false);

			RestExecAsyncTask.execute(new Void[] {});
		}
	}

}
