/*
 * Turns the document-and-folder fetch and the search request into asynchronous TextUtilities REST
 * tasks, and relays their results to an IAdxDataManagerCallback. Each of these two request methods
 * builds a CallbackInterface that checks the type of the result. A matching result goes to
 * onSuccess, and anything else is reported through onError with the internal-server-error code and
 * message. The helper is a shared singleton, and its stored context is handed to each
 * TextUtilities these two methods create.
 */
package com.lansatra.welravik.datamanager.network.helpers;

import android.content.Context;
import android.util.Log;

import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.IMyDoxHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestDocumentAndFolders;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseSearchAll;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class MyDoxNetworkHelper implements IMyDoxHelper{

	/**
	 * Single shared instance, created lazily by getInstance and kept for as long as the class is
	 * loaded.
	 */
	private static MyDoxNetworkHelper myDoxNetworkHelper;
	Context context;
	private MyDoxNetworkHelper(Context context)
	{
		this.context=context;
	}
	/**
	 * Synchronized so two threads cannot both see null and build separate instances. Only the
	 * context passed on the first call is stored, and later context arguments are ignored.
	 */
	public static synchronized MyDoxNetworkHelper getInstance(Context context)
	{
		if(myDoxNetworkHelper==null)
			myDoxNetworkHelper=new MyDoxNetworkHelper(context);
		return myDoxNetworkHelper;
	}
	@Override
	public void getUserDocumentsWithMasterBinAndPermission(
			Object[] requestArray, final IAdxDataManagerCallback iAdxDataManagerCallback) {
		// method to get user Documents with master bin and permission
		Log.d("MTK","METHOD START(N):getUserDocumentsWithMasterBinAndPermission()");
		// A null result, or any object other than ResponseDocumentsAndFolders, takes the onError
		// branch, so each result reaches the caller as exactly one onSuccess or one onError.
		CallbackInterface callbackForAsync =new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result!=null && result instanceof ResponseDocumentsAndFolders)
				{
					ResponseDocumentsAndFolders responseDocumentsAndFolders= (ResponseDocumentsAndFolders)result;
					iAdxDataManagerCallback.onSuccess(responseDocumentsAndFolders);
				}
				else
				{
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					iAdxDataManagerCallback.onError(error);									
				}

			}
		
		};
		// The first-time, sign-up and metadata flags are checked in that order, and any one of
		// them selects MyRestExexAsyncTaskFirstTime. RestExecAsyncTasks runs only when all three
		// are false. Both tasks get the same callback and requestArray. Because execute is given
		// an empty array, requestArray passed to the constructor is the only request input handed
		// over here.
		if (TouchDoxApplication.isFirstTime()) {
			TextUtilities textUtilities = new TextUtilities(this.context);
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask=textUtilities.new  MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackForAsync,requestArray);
			asyncTask.execute(new RequestDocumentAndFolders[]{});
		} else if (TouchDoxApplication.isSignUp()) {
			TextUtilities textUtilities = new TextUtilities(this.context);
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask=textUtilities.new  MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackForAsync,requestArray);
			asyncTask.execute(new RequestDocumentAndFolders[]{});
		} else if (TouchDoxApplication.isMetaData()) {
			TextUtilities textUtilities = new TextUtilities(this.context);
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask=textUtilities.new  MyRestExexAsyncTaskFirstTime<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackForAsync,requestArray);
			asyncTask.execute(new RequestDocumentAndFolders[]{});
		} else {
			TextUtilities textUtilities = new TextUtilities(this.context);
			TextUtilities.RestExecAsyncTasks<RequestDocumentAndFolders, ResponseDocumentsAndFolders> asyncTask=textUtilities.new  RestExecAsyncTasks<RequestDocumentAndFolders, ResponseDocumentsAndFolders>(callbackForAsync,requestArray);
			asyncTask.execute(new RequestDocumentAndFolders[]{});
		}
	
		
		
	}
	@Override
	public void getAllUserClipsWithIdAndName(Object[] requestArray,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		// method to get AllUserClips
		//TODO Call back yet to be written.
		Log.d("MTK","METHOD START(N):getAllUserClipsWithIdAndName()");
		
		
	}
	@Override
	public void fetchPhysicalCoordinates(Object[] requestArray,
			IAdxDataManagerCallback iAdxDataManagerCallback) {
		//Method to Fetch PhysicalCoordinates
		
		//TODO Call back yet to be written.
		Log.d("MTK","METHOD START(N):fetchPhysicalCoordinates()");
		
	}
	@Override
	public void searchAll(Object[] requestArray,
			final IAdxDataManagerCallback iAdxDataManagerCallback) {
		// Method to Search all details of user( by invoking the our Rest Call)
		Log.d("MTK","METHOD START(N):searchAll()");
		// Unlike the document fetch, a matching ResponseSearchAll is passed to onSuccess without a
		// cast, as a plain Object.
		CallbackInterface callbackInterface=new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result!= null && result instanceof ResponseSearchAll) {
					iAdxDataManagerCallback.onSuccess(result);
					
				} else {
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					iAdxDataManagerCallback.onError(error);		
				}
			}
		};
		// Search uses a RestExecAsyncTask declared with a raw type and started with no execute
		// arguments, whatever the application flags say.
		TextUtilities textUtilities=new TextUtilities(this.context);
		TextUtilities.RestExecAsyncTask asyncTask=textUtilities.new RestExecAsyncTask<>(callbackInterface, requestArray);
		asyncTask.execute();
		
		
		
	}

}
