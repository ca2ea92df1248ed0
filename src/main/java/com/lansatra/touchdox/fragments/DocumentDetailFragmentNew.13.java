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
import org.json.JSONArray;
import org.json.JSONException;

public class DocumentDetailFragmentNew extends BaseFragment {

    private HomeActivity mHomeActivity;

	/*
	 * Result codes: 101 uploaded, 102 name already taken, 103 upload failed,
	 * 104 no HTTP response available.
	 */
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {
		Object result;
		/**
		 * Stays 0 unless the response body parses, so it is only meaningful when the result is
		 * 101.
		 */
		long documentID = 0;

		public UploadFileAsyncTask(Object result) {
			this.result = result;
			
		}

		@Override
		protected Integer doInBackground(Void... params) {
			int uploadFileResponse = 0;
			// A null result or any object that is not an HttpResponse yields 104 without reading
			// anything.
			if (this.result != null && this.result instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) this.result;
				String resultStr = null;
				if (response.getStatusLine().getStatusCode() == 200) {
					// Set before parsing so a readable body keeps 101, while any read or JSON
					// failure below turns it into 103.
					uploadFileResponse = 101;
					try {
						BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

						String line = "";
						StringBuilder builder = new StringBuilder();
						// Lines are joined without separators, which is enough for a JSON body.
						while ((line = rd.readLine()) != null) {
							builder.append(line);
						}
						resultStr = builder.toString();

						final JSONArray jsonArray = new JSONArray(resultStr);
						// Only the first element of the array is read; an empty array throws
						// JSONException and gives 103.
						documentID = jsonArray.getJSONObject(0).getLong("documentId");
					} catch (IllegalStateException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					} catch (IOException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					} catch (JSONException e) {
						e.printStackTrace();
						uploadFileResponse = 103;
					}
				}
				else {
					// A non-200 status counts as a name clash only when a "message" header
					// contains this phrase; any other failure gives 103.
					if (response.getFirstHeader("message") != null && response.getFirstHeader("message").getValue().contains("choose a different name"))
						uploadFileResponse = 102;
					else
						uploadFileResponse = 103;
				}
			}
			else {
				uploadFileResponse = 104;
			}
			return uploadFileResponse;
		}

		@Override
		protected void onPostExecute(Integer uploadFileResponse) {
			super.onPostExecute(uploadFileResponse);

			switch (uploadFileResponse) {
			case 104:
				TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
				break;
			case 102:
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
				break;
			case 103:
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_uploading_file, 2000);
				break;
			case 101:
				// Runs on the UI thread after doInBackground, using the ID that the background
				// parse stored.
				fetchUploadedDocument(documentID);
				
				EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
				
				easyTracker.send(MapBuilder.createEvent("Upload", // Category (required)
					    "Upload Completed",        // Action (required)
					    "With Document",             // Label
					    1L)            // Value
					    .build());				
				break;
			default:
				break;
			}
		}
	}

}
