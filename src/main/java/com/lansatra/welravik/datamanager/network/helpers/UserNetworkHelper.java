/*
 * Handles three user requests: loading the profile, reporting a login and checking whether the
 * user is paid. Each runs on a TextUtilities asynchronous REST task built with the context kept by
 * a lazily created singleton. The profile and paid-user requests wrap the caller's
 * IAdxDataManagerCallback in a CallbackInterface, which turns the expected result type into
 * onSuccess and anything else into an internal-server-error AdxDataError. The login request starts
 * its task without a callback and signals success to the caller straight away.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IUserHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestCheckPaidUser;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class UserNetworkHelper implements IUserHelper {

	/**
	 * Lazily created shared instance. The context from the first getInstance call is the one that
	 * later requests here use.
	 */
	private static UserNetworkHelper userNetworkHelper;
	Context context;

	private UserNetworkHelper(Context context) {
		this.context = context;
	}

	public static synchronized UserNetworkHelper getInstance(Context context) {
		if (userNetworkHelper == null)
			userNetworkHelper = new UserNetworkHelper(context);
		return userNetworkHelper;
	}

	@Override
	public void loadUserProfile(Object[] requestArray,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {
		// Method to get UserProfile
		Log.d("MTK", "METHOD START(N):loadUserProfile()");
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseAuthLoadUserProfile) {
					// casting the object result to ResponseAuthLoadUserProfile
					ResponseAuthLoadUserProfile responseAuthLoadUserProfile = (ResponseAuthLoadUserProfile) result;
					iAdxDataManagerCallback.onSuccess(responseAuthLoadUserProfile);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					iAdxDataManagerCallback.onError(error);		
				}
			}
		};

		TextUtilities textUtilities = new TextUtilities(this.context);
		// Both branches build MyRestExexAsyncTaskFirstTime with the same arguments, so isFirstTime
		// does not change which task runs.
		if (TouchDoxApplication.isFirstTime()) {
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLoadUserProfile, ResponseAuthLoadUserProfile> asyncTask = textUtilities.new MyRestExexAsyncTaskFirstTime<RequestAuthLoadUserProfile, ResponseAuthLoadUserProfile>(
					callbackForAsync, requestArray);
			asyncTask.execute(new RequestAuthLoadUserProfile[] {});
		} else {
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLoadUserProfile, ResponseAuthLoadUserProfile> asyncTask = textUtilities
					.new MyRestExexAsyncTaskFirstTime<RequestAuthLoadUserProfile, ResponseAuthLoadUserProfile>(
							callbackForAsync, requestArray);
			asyncTask.execute(new RequestAuthLoadUserProfile[] {});
		}
	}

	@Override
	public void successFullLogin(Object[] requestArray,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START(N):successFullLogin()");



		TextUtilities textUtilities = new TextUtilities(this.context);
		// The task gets a null callback and the flags false and true, so its result is not passed
		// back through this helper.
		TextUtilities.RestExecAsyncTask<Byte[], Void> restExecAsyncTask;
		restExecAsyncTask = textUtilities.new RestExecAsyncTask<Byte[], Void>(
				null, requestArray, false, true);

		restExecAsyncTask.execute(new Byte[][] {});
		// Runs right after execute returns, without waiting for any task result, so
		// onSuccess(null) tells the caller only that the request was started.
		iAdxDataManagerCallback.onSuccess(null);
	}

	@Override
	public void checkPaidUser(Object[] requestArray,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {
		Log.d("MTK", "METHOD START(N):checkPaidUser()");
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// The answer is expected as a String. Boolean.valueOf gives true only for "true"
				// in any letter case, so "TRUE" yields true, while "yes" or "1" yields false and
				// still goes to onSuccess.
				if (result != null && result instanceof String) {
					Boolean isPaidUser = Boolean.valueOf(String.valueOf(result));
					iAdxDataManagerCallback.onSuccess(isPaidUser);
					Log.d("Paid User", "" + isPaidUser);

				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					iAdxDataManagerCallback.onError(error);	
				}
			}
		};

		TextUtilities textUtilities = new TextUtilities(this.context);
		TextUtilities.RestExecAsyncTask<RequestCheckPaidUser, String> asyncTask = textUtilities.new RestExecAsyncTask<RequestCheckPaidUser, String>(
				callbackForAsync, requestArray);
		asyncTask.execute(new RequestCheckPaidUser[] {});
	}

}
