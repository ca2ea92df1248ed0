package com.lansatra.touchdox.fragments;

import android.os.AsyncTask;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.utils.TextUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentDetailFragment extends BaseFragment {

	private HomeActivity mHomeActivity;

	/**
	 * Reads the upload response and reports the outcome.
	 * Status codes: 101 uploaded with document id, 102 file name conflict,
	 * 103 error, 104 no HTTP response.
	 */
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {

		Object result;
		/**
		 * Stays 0 unless parsing succeeds, and is read in onPostExecute only for 101.
		 */
		long documentID = 0;

		public UploadFileAsyncTask(Object result) {
			this.result = result;
		}
		
		@Override
		protected Integer doInBackground(Void... arg0) {
				if(result != null && result instanceof HttpResponse) {
					HttpResponse _httpResponse = (HttpResponse) result;
					if(_httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						try {
							BufferedReader rd = new BufferedReader(new InputStreamReader(_httpResponse.getEntity().getContent()));
							StringBuilder builder = new StringBuilder();
							String data = "";
					        while((data = rd.readLine()) != null) {
					        	builder.append(data);
					        }
					        JSONArray jsonArray = new JSONArray(builder.toString());
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							// Only the first array element is read; an empty array or a missing
							// documentId throws JSONException and ends in 103.
							documentID = jsonObject.getLong("documentId");
					        return 101;
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached only after a caught exception, so any read or parse failure on a
						// 200 response reports a generic upload error.
						return 103;
					} else if(_httpResponse.getFirstHeader("message") != null && _httpResponse.getFirstHeader("message").getValue().contains("choose a different name")) {
						// if same document name exist in server in selected directory
						return 102;
					} else {
						return 103;
					}							
				} else {
					// A null result or any object that is not an HttpResponse maps to 104, whose
					// branch shows the file_uploaded toast rather than an error message.
					return 104;
				}
		}
		
        @Override
        protected void onPostExecute(Integer result) {
             super.onPostExecute(result);
             switch(result) {
             case 101 :
            	 fetchUploadedDocument(documentID);
            	 // The analytics event is sent only after a successful parse, so failed uploads
            	 // are not counted as completed.
            	 EasyTracker tracker = EasyTracker.getInstance(getActivity());
            	 tracker.send(MapBuilder.createEvent("Upload", "Upload Completed", "With Document", 1L).build());
            	 break;
             case 102 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
            	 break;
             case 103 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
            	 break;
             case 104 :
            	 TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
            	 break;
             }
        }
	}

}
