package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.LinearLayout;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestCheckinPhysicalDocument;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class DocumentDetailFragment extends BaseFragment {

	ProgressDialog dialog;

	private DocumentDto mSelectedDocument;

	private HomeActivity mHomeActivity;

	private TextUtilities mUtils;

	private LinearLayout favoriteParent;

	public void addDocToFav() {

		RequestAddDocumentIntoFavorite reqAddFavorite = new RequestAddDocumentIntoFavorite(
				TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));

		Object[] restParams = { "/enrich/addDocumentIntoFavourite", reqAddFavorite,
				"POST", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(final Object result) {
				// handle response and update
				if (result != null
						&& (result.toString().equalsIgnoreCase("true"))) {

					// Marking the container table dirty tells the data manager that cached
					// container rows are stale after this change.
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
							true);

					getmSelectedDocument().setFavourite(true);
					// Local state is updated only after the server confirms with "true"; any other
					// reply leaves the favourite flag untouched.
					favoriteParent.setSelected(true);

					mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {

						@Override
						public void run(final Object result) {
							if(result!=null && result instanceof ResponseFindDocumentById){

								// The selected document is replaced with the server's fresh copy
								// so the cache, the database row and the favourites download all
								// use the same data.
								mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();
								mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

								DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

									@Override
									public void onSuccess(final Object adxBusinessObject) {

										// The stored row is updated only once the lookup by id
										// succeeds; on error nothing is written and the update
										// count stays the same.
										DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);

										TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
										System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());

									}

									@Override
									public void onError(final AdxDataError error) {

									}
								});

								// A copy is downloaded into the favourites folder so the
								// favourited document can be opened locally.
								new DownloadFileAyncTask(mHomeActivity,null, SDFolderNames.FAVORITS_FOLDER,true).execute(mSelectedDocument);

							}

						}
					});

					// Runs straight after the by-id request is started, not after it finishes, so
					// the two refreshes may complete in either order.
					mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);

				}

			}

		};

		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<>(
				callbackForAsync, restParams);
		// The request body travels in restParams, so an empty array is passed only to start the
		// task.
		asyncTask.execute(new RequestAddDocumentIntoFavorite[0]);

	}

	private void showCheckOutFragment() {
		// Skips the transaction when the activity is closing, since committing a fragment then
		// could fail.
		if (!mHomeActivity.isFinishing()) {

			final FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();
			Bundle bundle=new Bundle();
			bundle.putString("physicalDocumentUid", getmSelectedDocument().getPhysicalDocumentUid());
			CheckOutFragment checkOutFragment=new CheckOutFragment();
			checkOutFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, checkOutFragment);
			// Added to the back stack so Back returns to this detail screen.
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();

		}

	}

	private void checkInDocument() {

		RequestCheckinPhysicalDocument reqCheckIn = new RequestCheckinPhysicalDocument(
				TouchDoxApplication.getmUserName(),
				getmSelectedDocument().getPhysicalDocumentUid(),
				getmSelectedDocument().getValidContainerId());

		Object[] restParams = { "/documentManagement/checkinPhysicalDocument", reqCheckIn,
				"PUT", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), "", "" };

		TextUtilities.RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {

						if (result != null
								&& (result.toString().equalsIgnoreCase("true"))) {

							AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
									true);

							DocumentDto docDto = getmSelectedDocument();

							// Clearing the status marks the local copy as no longer checked out
							// before the list is refreshed.
							docDto.setStatus("");
							// The first-time sign-in flag is raised only around the refresh call
							// and lowered straight after it returns, so it is only in effect while
							// that call runs.
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(
									refreshAfterOperation, true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							createCheckinConfirmationDialog();
						}

					}
				}, restParams);

		strResponse
				.execute(new RequestCheckinPhysicalDocument[0]);

	}

	private void createCheckinConfirmationDialog() {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mHomeActivity);

		alertDialog.setTitle(R.string.dialog_msg_document_checked_in);
		alertDialog
				.setMessage(String
						.format(getResources().getString(
								R.string.err_msg_place_doc_back),

						mSelectedDocument.getNotNullName(), mSelectedDocument
								.getPhysicalDescriptor()));

		// Not cancelable, so the user has to press OK to acknowledge the reminder to put the
		// document back.
		alertDialog.setCancelable(false);
		alertDialog.setNeutralButton(getResources().getString(R.string.ok),
				null);
		alertDialog.show();

	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

	private class FetchFileAsyncTaskForLocal extends
	AsyncTask<DocumentDto, Void, DocumentDto> {
		private ProgressDialog dialog;
		private Long commonRoomId = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mHomeActivity,
					ProgressDialog.THEME_HOLO_LIGHT);

			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		protected DocumentDto doInBackground(final DocumentDto... docDto) {
			DefaultHttpClient httpClient = new DefaultHttpClient();

			// A commonRoomId is sent only when the document sits in a common room and its user
			// name differs from the container owner; otherwise the request carries null and the
			// server treats it as the caller's own document.
			if (docDto[0].getCommonRoomId() > 0) {

				if (!(docDto[0].getUserName()).equals(TouchDoxApplication
						.getContainerOwner())) {
					commonRoomId = docDto[0].getCommonRoomId();
				} else {
					commonRoomId = null;
				}

			}
			RequestDecryptDocument reqDecryptDocument = new RequestDecryptDocument(
					TouchDoxApplication.getmUserName(), docDto[0]
							.getPhysicalDocumentId() + "", "", commonRoomId);

			Object responseObj = Rest.exec(
					"/documentManagement/decryptDocument", reqDecryptDocument,
					"POST", String.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken());
			String response = null;
			// A BasicHttpResponse from Rest.exec means the call did not yield a body, so the
			// method falls through and returns null, which onPostExecute reports as a decrypt
			// error.
			if (responseObj instanceof BasicHttpResponse) {

			} else {
				response = (String) responseObj;
				// The download is attempted only after the server answers exactly "true" to the
				// decrypt request; the comparison is case-sensitive here, unlike the favourite and
				// check-in callbacks.
				if (response != null && response.equals("true")) {
					String url = "https://docs-service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid();

					HttpGet getRequest = new HttpGet(url);
					try {
						HttpResponse response1 = httpClient.execute(getRequest);
						final InputStream inputStream = response1.getEntity()
								.getContent();

						File filePath = new File(
								Environment.getExternalStorageDirectory()
								+ File.separator + "TouchDox"
								+ File.separator + docDto[0].getFolderId());

						if (!filePath.exists()) {
							filePath.mkdirs();
						}

						// The file lands under TouchDox/<folderId>/ on external storage, so two
						// documents with the same folder id and file name share one path and the
						// later download overwrites the earlier.
						final File file = new File(filePath + File.separator
								+ FilesUtility.getFileName(docDto[0]));
						if (!file.exists()) {
							file.createNewFile();
						}
						final FileOutputStream fileOutputStream = new FileOutputStream(
								file);
						byte[] buffer = new byte[1024];

						int len;
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((len = inputStream.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, len);
						}
					} catch (final ClientProtocolException e) {
						e.printStackTrace();
					} catch (final IOException e) {
						e.printStackTrace();
					}

					// The document is returned even when the download threw, so onPostExecute
					// cannot tell a failed write from a successful one.
					return docDto[0];
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(final DocumentDto docDto) {
			super.onPostExecute(docDto);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

			// download file
			if (docDto != null) {
				saveFileToLocal(docDto);
			} else {
				TextUtilities
				.showSuperToast(
						mHomeActivity,
						R.string.err_msg_error_occured_in_decrypting_file,
						2000);
			}

		}
	};

	/**
	 * Shows an indeterminate progress dialog for about 21 seconds: 21 passes (0 to 100 in steps of
	 * 5) of one second each, then returns "Done!".
	 */
	private class MyNewTask extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// This sets the fragment's shared dialog field, not a private one, so it replaces any
			// dialog another task stored there.
			dialog = new ProgressDialog(mHomeActivity);
			dialog.setIndeterminate(true);
			dialog.setMessage(mHomeActivity.getResources().getString(
					R.string.loading_msg_please_wait));
			dialog.setCancelable(false);
			dialog.show();
		}

		// This method does not interact with UI, You should not try to
		// update UI from this method.
		@Override
		protected String doInBackground(final String... params) {

			// This is fake, usually you will
			// execute your parameterized request here.
			final String param = params[0];

			for (int i = 0; i <= 100; i += 5) {

				try {

					Thread.sleep(1000);

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return "Done!";
		}

		// This method is called on the main UI thread after
		// your AsynTask has run. You can update your UI here
		// based on result of your asyncronous call.
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("result", "" + result);
			if (result != null) {
				// The result is always "Done!", so the dialog is dismissed whenever the task
				// finishes.
				dialog.dismiss();
			}
		}
	}

}
