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

public class NewDocumentDetailFragment extends BaseFragment {
	private HomeActivity mHomeActivity;

	// Reads the server's reply to an upload, reports the outcome to the user
	// and opens the newly uploaded document.
	public class UploadFileAsyncTask extends AsyncTask<Void, Void, Integer> {

		Object result;
		/**
		 * Written in the background and read in onPostExecute. It is meaningful only when the
		 * status is File_Uploaded_Successfully.
		 */
		long documentID = 0l;
		/**
		 * These must stay compile-time constants because onPostExecute uses them as switch case
		 * labels.
		 */
		final int File_Uploaded_Successfully = 101;
		final int File_Already_Exist = 102;
		final int File_Uploading_Failed = 103;
		final int File_Uploading_Status_Unknown = 104;

		public UploadFileAsyncTask(Object result) {
			this.result = result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Failure is the default so that any caught exception below still reports a failed
			// upload.
			Integer file_upload_status = File_Uploading_Failed;
			// A null result or anything other than an HttpResponse maps to the unknown status,
			// which shows the file-uploaded message rather than an error.
			if (result != null && result instanceof HttpResponse) {
				HttpResponse response = (HttpResponse) result;

				// case success
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						BufferedReader r = new BufferedReader(
								new InputStreamReader(response.getEntity()
										.getContent()));
						StringBuilder jsonResultString = new StringBuilder();

						String inputStr;
						// readLine strips line breaks, so the lines are joined directly. JSON
						// parsing does not depend on them.
						while ((inputStr = r.readLine()) != null) {
							jsonResultString.append(inputStr);
						}
						JSONArray jArray = new JSONArray(
								jsonResultString.toString());
						// Only the first array element is read. An empty array or a missing key
						// throws JSONException, so the status stays failed.
						documentID = jArray.getJSONObject(0).getLong(
								"documentId");
						file_upload_status = File_Uploaded_Successfully;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// to check if the file already exists
					if (response.getFirstHeader("message") != null
							&& response.getFirstHeader("message").getValue()
									.contains("choose a different name")) {
						file_upload_status = File_Already_Exist;
					} else {
						file_upload_status = File_Uploading_Failed;
					}
				}
			} else {
				file_upload_status = File_Uploading_Status_Unknown;
			}
			return file_upload_status;
		}

		@Override
		protected void onPostExecute(Integer file_upoad_status) {
			super.onPostExecute(file_upoad_status);
			switch (file_upoad_status) {
			case File_Uploaded_Successfully:
				fetchUploadedDocument(documentID);
				EasyTracker easyTracker = EasyTracker
						.getInstance(getActivity());
				easyTracker.send(MapBuilder
						.createEvent("Upload", "Upload Completed",
								"With Document", 1l).build());
				break;
			case File_Uploading_Failed:
				TextUtilities
						.showSuperToast(
								mHomeActivity,
								R.string.err_msg_error_occured_in_uploading_file,
								2000);
				break;
			case File_Uploading_Status_Unknown:
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.file_uploaded, 2000);
				break;
			case File_Already_Exist:
				TextUtilities.showSuperToast(
						mHomeActivity,
						R.string.err_msg_file_already_exist_choose_different_name,
						2000);
				break;
			}
		}
	}
}
