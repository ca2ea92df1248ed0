/*
 * Uploads one or more files in a single multipart HTTP POST, adding location, container and login
 * fields. The list argument holds the file paths first, followed by the coordinate id, the
 * document name and the container id. onPreExecute raises BaseActivity.isBGProcessActive and shows
 * a spinner. doInBackground records network availability in TextUtilities and sends the request.
 * onPostExecute clears the flag, dismisses the spinner and, if the network flag is still set,
 * hands the response, which may be null, to the callback.
 */
package com.lansatra.welravik.datamanager.network;

import android.content.Context;
import android.os.AsyncTask;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

/**
 * This is a asynctask for upload file.
 * 
 *
 */
public class UploadFileAsyncTask extends AsyncTask<ArrayList<String>, Void, HttpResponse> {

	/**
	 * Fixed upload endpoint; multi-file uploads in multi mode add a query parameter to it.
	 */
	private static final String UPLOAD_URL = "https://files.example/oneboxservices/upload";

	Context mContext;
	private HttpParams httpParams;
	private List<NameValuePair> nameValuePairs;
	boolean isMulti;
	CallbackInterface callbackForUploadAsync;
	TextUtilities.TransparentProgressDialog progressDialog;
	String documentName;
	/**
	 * Constructor method
	 * 
	 * @param context
	 * @param callback
	 * @param multi
	 */
	public UploadFileAsyncTask(Context context, String documentName, CallbackInterface callback, boolean multi) {
		callbackForUploadAsync = callback;
		isMulti = multi;
		mContext = context;
		this.documentName = documentName;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		BaseActivity.isBGProcessActive = true;

			// TransparentProgressDialog is an inner class, so it needs a TextUtilities instance to
			// be built.
			progressDialog = new TextUtilities(mContext).new TransparentProgressDialog(mContext, R.drawable.spin);
			progressDialog.show();
			progressDialog.setCancelable(false);

	}
/**
 * This method uploads the given files together with their container, location and login parameters.
 * The last three entries of the list are the coordinate id, the document name and the container id.
 */
	@Override
	protected HttpResponse doInBackground(ArrayList<String>... params) {

		DefaultHttpClient defaultHttpClient;
		HttpPost httpPost=null;
		HttpResponse httpResponse = null;
		// The availability flag set here is what onPostExecute reads to decide whether to call the
		// callback.
		if (TextUtilities.isNetworkAvailable(mContext)) {
			TextUtilities.setmNetworkAvailable(true);

			ArrayList<String> filePaths = params[0];

			defaultHttpClient = new DefaultHttpClient();

			MultipartEntity multipartEntity = new MultipartEntity();

			// Four entries mean one file. For example, ["/a/scan.pdf", "c7", "Invoice", "12"]
			// uploads scan.pdf under the name "Invoice", a dot, then whatever getFileExtension
			// returns for the path.
			if (filePaths.size() == 4) {
				httpPost = new HttpPost(UPLOAD_URL);
				File file=	new File(filePaths.get(0));
				FileBody fileBody = new FileBody(file,
						filePaths.get(filePaths.size() - 2)+"."+TextUtilities.getFileExtension(file.getAbsolutePath()),
						TextUtilities.getFileMimeTypeFromPath(filePaths.get(0)),null);
				multipartEntity.addPart("uploaded", fileBody);
			} else if (filePaths.size() > 4) {
				// All entries except the last three are files. With six entries, indices 0 to 2
				// become parts uploaded0, uploaded1 and uploaded2, each keeping its own file name.
				for (int i = 0; i < filePaths.size() - 3; i++) {

					File multiFile=new File(filePaths.get(i));
					FileBody fileBody = new FileBody(multiFile, TextUtilities.getFileMimeTypeFromPath(filePaths.get(i)));
					multipartEntity.addPart("uploaded" + i, fileBody);
				}
				// In multi mode the document name goes in as a separate form part instead of
				// renaming the files.
				if (isMulti) {
					try {
						httpPost = new HttpPost(UPLOAD_URL + "?multi=ismulti");
						multipartEntity.addPart("documentname", new StringBody(filePaths.get(filePaths.size() - 2)));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					httpPost = new HttpPost(UPLOAD_URL);
				}
			}


			try {
				// The container id part is added only when the last entry is not an empty string.
				if(!params[0].get(params[0].size()-1).equals(""))
					// container id
					multipartEntity.addPart("containerId", new StringBody(params[0].get(params[0].size()-1)));
				// The coordinate id is skipped when its entry is null.
				if(params[0].get(params[0].size()-3) != null)
					// location coordinateId
					multipartEntity.addPart("coordinateId", new StringBody(params[0].get(params[0].size()-3)));
				// username
				multipartEntity.addPart("username", new StringBody(TouchDoxApplication.getmUserName()));
				// token
				multipartEntity.addPart("token", new StringBody(TouchDoxApplication.getmToken()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			httpPost.setEntity(multipartEntity);
			try {
				// Only UnknownHostException clears the network flag. Other exceptions leave the
				// response null with the flag still set, so the callback still runs with null.
				httpResponse	= defaultHttpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (UnknownHostException e) {
				TextUtilities.setmNetworkAvailable(false);
				e.printStackTrace();
				httpResponse	= null;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			TextUtilities.setmNetworkAvailable(false);
			httpResponse		=null;
		}
		return httpResponse;
	}

	@Override
	protected void onPostExecute(HttpResponse result) {
		super.onPostExecute(result);
		BaseActivity.isBGProcessActive = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// The callback runs only while the flag set in doInBackground is true.
		if(TextUtilities.ismNetworkAvailable()){
			callbackForUploadAsync.run(result);
			TextUtilities.setDirectoryClean(false);
		}else if(!NetworkUtility.isNetworkConnected(mContext) & AdxDataManagerFactory.isOnline_mode())
		{
			if(!AdxDataManagerFactory.isPaidUser(mContext))
			TextUtilities.showAlertDialog(mContext, mContext.getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
		}else if(!NetworkUtility.isNetworkConnected(mContext) & AdxDataManagerFactory.isOffline_mode()){
			
		}

	}

}
