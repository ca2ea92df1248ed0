package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class NewDocumentDetailFragment extends BaseFragment
{

	ProgressDialog dialog;
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;
	private View view;
	private ImageView favoriteParent;
	
	private ImageButton mIVCheckInOut;
	private  ImageView mIVPhysicalLocation;
	
	private LinearLayout mRLDocumentForStop;

	private ImageButton mIBStop;

	private TextView tv_check_in_out;
	private HomeActivity mHomeActivity;

	public void addDocToFav()
	{
		RequestAddDocumentIntoFavorite request = new RequestAddDocumentIntoFavorite(
				TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));
		
		// Slots 4 and 8 stay null here, while checkInDocument sets slot 8 to "". RestExecAsyncTask
		// reads the array by position, so each index must keep its meaning.
		Object vars[] = new Object[10];

		vars[0] = "/enrich/addDocumentIntoFavourite";
		vars[1] = request;
		vars[2] = "POST";
		vars[3] = String.class;
		vars[5] = "application/json";
		vars[6] = "application/json";
		vars[7] = TouchDoxApplication.getmToken();
		vars[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface()
		{

			@Override
			public void run(Object result)
			{
				// The server replies with the text "true" on success; any other reply leaves the
				// UI and cache unchanged.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					// Marks the container table dirty so cached container data is treated as stale
					// after the favourite change.
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
					getmSelectedDocument().setFavourite(true);
					favoriteParent.setSelected(true);
					favoriteParent.setImageResource(R.drawable.nyfav);
					
						// Fetches the document again after the favourite is set, so the cache, the
						// local DB row and the favourites download all use the server's latest
						// copy, not the local one.
						mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface()
						{
							
							@Override
							public void run(Object result)
							{
								
								if(result != null && result instanceof ResponseFindDocumentById)
								{
									// The refreshed DTO replaces mSelectedDocument, so later reads
									// in this fragment see the server version.
									mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();
									
									mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
									
									DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(),new IAdxDataManagerCallback()
									{
										
										@Override
										public void onSuccess(Object adxBusinessObject)
										{
											DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
											TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
											System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
											
										}
										
										@Override
										public void onError(AdxDataError error)
										{
											
											
										}
									});
									
									// Downloads the refreshed document into the favourites folder.
									DownloadFileAyncTask fileAyncTask = new DownloadFileAyncTask(mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER, true);
									
									fileAyncTask.execute(mSelectedDocument);
								}
								
							}
						});
					
					mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation,true);
				}
			}
		};
		
		// The empty array passes no execute arguments; the request travels in vars[1].
		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(
				callbackForAsync, vars);

		asyncTask.execute(new RequestAddDocumentIntoFavorite[0]);
	}
	
	private void showCheckOutFragment() 
	{
		// Skips the transaction while the activity is finishing.
		if(!mHomeActivity.isFinishing())
		{
			FragmentTransaction transaction = mHomeActivity.mFragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// CheckOutFragment receives the physical document uid under the key
			// "physicalDocumentUid".
			bundle.putString("physicalDocumentUid", getmSelectedDocument().getPhysicalDocumentUid());
			CheckOutFragment fragment = new CheckOutFragment();
			fragment.setArguments(bundle);
			transaction.replace(R.id.flFragmentContainer, fragment);
			// Added to the back stack so Back returns to this detail screen.
			transaction.addToBackStack(null);
			transaction.commit();
		}
	}

	private void checkInDocument()
	{
		RequestCheckinPhysicalDocument reqCheckinPhysicalDocument = new RequestCheckinPhysicalDocument(
				TouchDoxApplication.getmUserName(), getmSelectedDocument().getPhysicalDocumentUid(),
				getmSelectedDocument().getValidContainerId());

		Object vars[] = new Object[10];

		vars[0] = "/documentManagement/checkinPhysicalDocument";
		vars[1] = reqCheckinPhysicalDocument;
		vars[2] = "PUT";
		vars[3] = String.class;
		vars[5] = "application/json";
		vars[6] = "application/json";
		vars[7] = TouchDoxApplication.getmToken();
		vars[8] = "";
		vars[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface()
		{
			@Override
			public void run(Object result)
			{
				// As in addDocToFav, only a "true" reply updates the check-in state.
				if (result != null && result.toString().equalsIgnoreCase("true"))
				{
					AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);

					mIVCheckInOut.setImageResource(R.drawable.sychk);
					tv_check_in_out.setText(getString(R.string.check_out));
					tv_check_in_out.setTextColor(getResources().getColor(R.color.greyText));
					mIVPhysicalLocation.setImageResource(R.drawable.nyloc);
					// An empty status is neither "Local File" nor "CHECKEDOUT", so checkInDialog
					// next offers check-out.
					getmSelectedDocument().setStatus("");
					
					// The first-time sign-in flag is raised only around this fetch call and then
					// lowered again right away.
					TouchDoxApplication.setFirstTimeSignIn(true);
					mUtils.fetchUserCompleteDocumentsAndFolders(NewDocumentDetailFragment.this.refreshAfterOperation,true);
					TouchDoxApplication.setFirstTimeSignIn(false);

					// Reminds the user where to put the paper document back, using its name and
					// physical descriptor.
					createCheckinConfirmationDialog();
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<RequestCheckinPhysicalDocument, String>(
				callbackForAsync, vars);

		strResponse.execute(new RequestCheckinPhysicalDocument[0]);
	}

	private void createCheckinConfirmationDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setTitle(R.string.dialog_msg_document_checked_in);
		builder.setMessage(String.format(getResources().getString(R.string.err_msg_place_doc_back),
				mSelectedDocument.getNotNullName(), mSelectedDocument.getPhysicalDescriptor()));

		builder.setCancelable(false);
		builder.setNeutralButton(getResources().getString(R.string.ok), null);
		builder.show();
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument)
	{
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument()
	{
		return mSelectedDocument;
	}

	private static boolean isInsideFolder(File base, File file) throws IOException
	{
		// The trailing separator makes a sibling such as "TouchDox2" fail the prefix test against
		// "TouchDox". Comparing canonical paths resolves ".." and symlinks before the test.
		String basePath = base.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(basePath);
	}

	/**
	 * Counts one per character, so the result equals str.length(); a null str throws
	 * NullPointerException.
	 */
	public int countLetterOfDoc(String str)
	{
		int counter = 0;
		for (int i = 0; i < str.length(); i++)
		{
			counter++;
		}
		return counter;
	}
	
	/**
	 * Yes closes the dialog and opens the modify-file screen; No only closes it.
	 */
	public void noLocatonDialog()
	{
		final Dialog dia =new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.fst_dialog);
		((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
		((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
		TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(getResources().getString(R.string.yes));
		((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));
		tv_Yes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null)
				{
					dia.dismiss();
				}
				showModifyFileFragment();
			}
		});
		
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null)
				{
					dia.dismiss();
				}
			}
		});
		dia.show();
		// Set after show(); the dialog can still be closed only through its buttons.
		dia.setCancelable(false);
	}

	public void checkInDialog()
	{
		final Dialog dia =new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.fst_dialog);
		// The status picks the dialog. "Local File" only shows the descriptor. "CHECKEDOUT" offers
		// check-in. Any other status, including null, shows descriptor/location1/location2 and
		// offers check-out.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor());
			((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.yes));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
			((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}	
				}
			});


		}
		else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("CHECKEDOUT"))
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getCheckoutDescription());
			((TextView)dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);;
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.cancel));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.check_in));
			((TextView)dia.findViewById(R.id.tv_No)).setTextColor(getResources().getColor(R.color.orange));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
					checkInDocument();	
				}
			});
		}
		else
		{
			((TextView)dia.findViewById(R.id.tv_diag)).setText(new StringBuilder().append(mSelectedDocument.getPhysicalDescriptor()).append("/").append(mSelectedDocument.getPhysicalLocation1()).append("/").append(mSelectedDocument.getPhysicalLocation2()).toString());
			TextView tv_Yes=(TextView)dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(getResources().getString(R.string.cancel));
			((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.check_out));
			((TextView)dia.findViewById(R.id.tv_No)).setTextColor(getResources().getColor(R.color.orange));
			tv_Yes.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
				}
			});
			
		((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (dia != null)
					{
						dia.dismiss();
					}
					showCheckOutFragment();	
					}
			});
		}
			
		dia.show();
		dia.setCancelable(false);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		((LinearLayout)view.findViewById(R.id.last_ll)).setVisibility(View.GONE);
		// Hides the stop controls and drops the click listener when the fragment pauses.
		mRLDocumentForStop.setVisibility(View.INVISIBLE);
		mRLDocumentForStop.setOnClickListener(null);
		mIBStop.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows a blocking progress dialog for about 21 seconds: 21 steps of 0, 5, …, 100 with a 1 s
	 * sleep each. It then dismisses the dialog.
	 */
	private class MyNewTask extends AsyncTask<String, Integer, String>
	{
		@Override
		protected void onPreExecute()
		{
			// Writes the fragment's shared dialog field, not a field local to this task.
			dialog = new ProgressDialog(mHomeActivity);
			dialog.setIndeterminate(true);
			dialog.setMessage(mHomeActivity.getResources().getString(R.string.loading_msg_please_wait));
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			String s = params[0];
			
			for (int i = 0; i <= 100; i += 5)
			{
				try
				{
					Thread.sleep(1000);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
			return "Done!";
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			Log.i("result", "" + result);
			// "Done!" is always returned, so the dismiss always runs.
			if (result != null)
				dialog.dismiss();
		}

	}
	
	
	
	/**
	 * Asks the server to decrypt the selected document, then downloads it under
	 * TouchDox/<folderId>/ on external storage. Returns the document on a "true" reply, otherwise
	 * null.
	 */
	private class FetchFileAsyncTaskForLocal extends AsyncTask<DocumentDto, Void, DocumentDto>
	{
		private ProgressDialog dialog;
		/**
		 * Stays null unless the document has a positive common room id and another user.
		 */
		private Long commonRoomId=null ;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog = new ProgressDialog(mHomeActivity,AlertDialog.THEME_HOLO_LIGHT);
			dialog.setCancelable(false);
			dialog.show();
		}
		
		@Override
		protected DocumentDto doInBackground(DocumentDto... docDto)
		{
			DocumentDto response = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();

			// A common room id is sent only when the document lives in a common room and its user
			// is not the container owner; otherwise null is sent.
			if ( docDto[0].getCommonRoomId() > 0)
			{
				if (!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner()))
					commonRoomId = docDto[0].getCommonRoomId();
				else
					commonRoomId = null;
			}

			RequestDecryptDocument reqDecryptDocument = new RequestDecryptDocument(TouchDoxApplication.getmUserName(),
					 docDto[0].getPhysicalDocumentId() +"", "", commonRoomId);

			// this Gives boolean response weather it files is Decrypted or not
			Object obj = Rest.exec("/documentManagement/decryptDocument", reqDecryptDocument, "POST", String.class,
					null, "application/json", "application/json", TouchDoxApplication.getmToken());

			// A BasicHttpResponse from Rest.exec is treated as a failed decrypt, so null is
			// returned and onPostExecute shows the decrypt error toast.
			if (obj instanceof BasicHttpResponse)
			{
				BasicHttpResponse resp = (BasicHttpResponse) obj;
				response = null;
			}

			else
			{
				String responce = (String) obj;
				// Only the exact string "true" starts the download; any other body, or null,
				// leaves the response null.
				if (responce != null && responce.equals("true"))
				{
					HttpGet httpget = new HttpGet("https://www.docs-service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid());

					HttpResponse response1;
					try
					{
						File baseFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
						File filePath = new File(
								Environment.getExternalStorageDirectory() + File.separator + "TouchDox" + File.separator + docDto[0].getFolderId());
						File file = new File(filePath + File.separator + FilesUtility.getFileName(docDto[0]));

						// Rejects a folder id or file name that resolves outside the TouchDox
						// folder. For example, a name like "../x" makes the canonical path leave
						// the folder, so the check fails and nothing is downloaded or written.
						if (!isInsideFolder(baseFolder, filePath) || !isInsideFolder(filePath, file))
							throw new IOException("Invalid document path: " + file.getPath());

						response1 = httpclient.execute(httpget);
						InputStream inputStream = response1.getEntity().getContent();

						if (!filePath.exists())
							filePath.mkdirs();

						// FileOutputStream truncates an existing file, so an older copy is
						// overwritten, not appended to.
						if (!file.exists())
							file.createNewFile();

						FileOutputStream fileOutputStream = new FileOutputStream(file);
						byte[] buffer = new byte[1024];
						int length = 0;
						// Copies in 1024-byte chunks until read returns -1 at end of stream. Only
						// the bytes actually read are written each time.
						while ((length = inputStream.read(buffer)) != -1)
						{
							fileOutputStream.write(buffer, 0, length);
						}
						fileOutputStream.close();
						inputStream.close();
					}
					catch (ClientProtocolException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}

					// The document is returned even when the download threw, so onPostExecute
					// still calls saveFileToLocal after a failed or partial write.
					response = docDto[0];
				}
			}
			return response;
		}
		
		@Override
		protected void onPostExecute(DocumentDto docDto)
		{
			super.onPostExecute(docDto);
			// The dialog is dismissed before the result branches, so it closes on both success and
			// failure.
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			
			if(docDto != null)
				saveFileToLocal(docDto);
			else
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occured_in_decrypting_file, 2000);
		}
	}
}
