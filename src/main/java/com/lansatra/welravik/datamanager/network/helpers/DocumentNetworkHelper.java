/*
 * Starts document and favorites requests on asynchronous REST tasks, always from restParams built
 * by the caller. Each method wraps the caller's callback in a CallbackInterface and executes one
 * task. The two document lookups pass whatever result arrives straight to onSuccess. The two
 * favorites methods accept only a ResponseFetchFavoriteDocument and turn anything else into an
 * internal-server error. fetchFavoritesList picks its task class by the first-time flag, while
 * fetchFavDocList always uses the regular task with the context it is given.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IDocumentHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ResponseFetchFavoriteDocument;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;

public class DocumentNetworkHelper implements IDocumentHelper {

	Context context;
	private static DocumentNetworkHelper documentNetworkHelper = null;
	private DocumentNetworkHelper(Context context) {
		this.context = context;
	}
	
	public static synchronized DocumentNetworkHelper getInstance(Context context){
		if(documentNetworkHelper == null){
			documentNetworkHelper = new DocumentNetworkHelper(context);
		}
		return documentNetworkHelper;
	}

	/**
	 * Every result, null or of any type, goes to onSuccess, so callers must check it themselves.
	 * The two trailing booleans are passed to the task as they are.
	 */
	public void findDocumentById(Object[] restParams, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):findDocumentById()");
		
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {
				// pass error message if any
				callback.onSuccess(object);
			}
		};
		// Uses the context stored at first construction, not a per-call one.
		RestExecAsyncTask<Void, ResponseFindDocumentById> task = (new TextUtilities(context)).new RestExecAsyncTask<Void, ResponseFindDocumentById>(
				callbackForAsync, restParams, true, false);
		task.execute();
		
		
	}
	
	/**
	 * Has the same body as findDocumentById: the same task class, flags and unchecked pass-through
	 * of the result to onSuccess.
	 */
	public void getDocumentByIdInBackground(Object[] restParams, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):getDocumentByIdInBackground()");
		
		CallbackInterface callbackForAsync = new CallbackInterface() {
			
			@Override
			public void run(Object object) {
				// pass error message if any
				callback.onSuccess(object);
			}
		};
		RestExecAsyncTask<Void, ResponseFindDocumentById> task = (new TextUtilities(context)).new RestExecAsyncTask<Void, ResponseFindDocumentById>(
				callbackForAsync, restParams, true, false);
		task.execute();
		
		
	}
	
	@Override
	public void fetchFavoritesList(Object[] restParams, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):fetchFavoritesList()");
		
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {
				// A null or wrongly typed result is answered through onError.
				if (object != null && object instanceof ResponseFetchFavoriteDocument) {
					ResponseFetchFavoriteDocument favoriteDocList = (ResponseFetchFavoriteDocument) object;
					callback.onSuccess(favoriteDocList);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					callback.onError(error);
				}
			}
		};

		// In the first-time state the request runs on MyRestExexAsyncTaskFirstTime with the same
		// two boolean flags; otherwise it runs on RestExecAsyncTask.
		if (TouchDoxApplication.isFirstTime()) {
			MyRestExexAsyncTaskFirstTime<Void, ResponseFetchFavoriteDocument> task = (new TextUtilities(context)).new MyRestExexAsyncTaskFirstTime<Void,ResponseFetchFavoriteDocument>(
					callbackForAsync, restParams, true,false);
			task.execute();
		} else {
			RestExecAsyncTask<Void, ResponseFetchFavoriteDocument> task = (new TextUtilities(context)).new RestExecAsyncTask<Void, ResponseFetchFavoriteDocument>(
					callbackForAsync, restParams, true, false);
			task.execute();
		}
	}
	
	@Override
	public void fetchFavDocList(Context context, Object[] restParams, final IAdxDataManagerCallback callback) {
		Log.d("MTK", "METHOD START(N):fetchFavDocList()");
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object object) {
				if (object != null && object instanceof ResponseFetchFavoriteDocument) {
					ResponseFetchFavoriteDocument favoriteDocList = (ResponseFetchFavoriteDocument) object;
					callback.onSuccess(favoriteDocList);
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					callback.onError(error);
				}
			}
		};

		// There is no first-time branch here, unlike fetchFavoritesList, so the regular task runs
		// in every application state.
		RestExecAsyncTask<Void, ResponseFetchFavoriteDocument> task = (new TextUtilities(context)).new RestExecAsyncTask<Void, ResponseFetchFavoriteDocument>(
				callbackForAsync, restParams, true, false);
		task.execute();
	}
	

}
