/*
 * Sends one or more local files to a document service as a multipart POST, then syncs the created
 * document into the local database. Callers either pass one path to uploadFile(String), which
 * reads the current document details from TouchDoxApplication, or call the general uploadFile with
 * a path list and metadata. That method can merge images into one PDF, then hands a flat list to
 * UploadFileAsyncTask. The task posts the files with account and folder fields, and its callback
 * result goes to UploadFilesAsyncTask, which turns it into a numeric status that drives the
 * document fetch, analytics and user messages. A static network flag and a static directory-clean
 * flag are shared by all instances.
 */
package com.lansatra.touchdox.util;

import com.welravik.utils.TextUtilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

	Context mContext;
	ArrayList<String> toUploadList = new ArrayList<String>();
	boolean uploading = false;
	Thread uploadThread;
	
	String baseDirPath;
	/**
	 * Static, so every instance shares it. It is set true when an upload starts with a connection,
	 * and false when none is found or the host cannot be resolved.
	 * UploadFileAsyncTask.onPostExecute reads it to decide whether the callback runs at all.
	 */
	public static boolean mNetworkAvailable;
	/**
	 * Holds the details of the current upload; uploadFile(String) replaces it from
	 * TouchDoxApplication, and fetchUploadedDocument later uses its physical id to find the local
	 * rows to replace.
	 */
	DocumentDto myDocToUpload = new DocumentDto();
	String targetUrl;
	private String documentName;
		
	public static void setmNetworkAvailable(boolean mNetworkAvailable) {
		UploadManager.mNetworkAvailable = mNetworkAvailable;
	}

	public static boolean ismNetworkAvailable() {
		return mNetworkAvailable;
	}

	UploadManager(String dirPath) {
		baseDirPath = dirPath;
	}

	/**
	 * For uploads started from TextUtilities.uploadFile: the context checks the network.
	 */
	public UploadManager(Context context) {
		mContext = context;
		mUtils = new TextUtilities(context);
	}

	TextUtilities mUtils;
	
	/**
	 * Rebinds the context and text helper before uploading, so later network checks, toasts and
	 * lookups use the context passed here.
	 */
	public void addFile(Context c, String filePath) {
		mContext = c;
		mUtils = new TextUtilities(mContext);
		uploadFile(filePath);
	}

	public boolean isUploading() {
		return uploading;
	}
	
	public void uploadFile(String filepath)
	{
		ArrayList<String> filepaths = new ArrayList<String>();
		filepaths.add(filepath);
		myDocToUpload = TouchDoxApplication.getmDocumentDto();
		final long containerId;
		// A document whose virtual path is Master Bin, in any letter case, is sent with container
		// id 0; any other document uses its folder id.
		if(myDocToUpload.getVirtualPath().equalsIgnoreCase("Master Bin"))
			containerId = 0;
		else
			containerId = myDocToUpload.getFolderId();
		documentName = FilenameUtils.removeExtension(myDocToUpload.getFileName()); 
		// The callback receives the HttpResponse, or null when merging failed, and hands it to
		// UploadFilesAsyncTask for decoding; isMulti false sends the single path without PDF
		// merging.
		uploadFile(new CallbackInterface(){
			@Override
			public void run(Object result) {
				new UploadFilesAsyncTask(result).execute();
			}
		}, filepaths, String.valueOf(myDocToUpload.getCoordinateId()), String.valueOf(containerId), documentName, TouchDoxApplication.getmPrivateCode(), false);
		System.out.println("::::::::::::Uploading files......");
	}
	
	/*
	 * Uploads the queued files one after another on a background thread
	 */
	private void startQueuedUpload() {

		uploadThread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				while (toUploadList.size() > 0) { // keep uploading until the queue is empty
					String currFile;

					synchronized (toUploadList) {
						currFile = toUploadList.get(0); // get the next file to upload off the queue
					}

					uploading = true;
					uploadFile(currFile) ; // upload this file
					
					
					try {
						uploadThread.wait() ;
					}catch (InterruptedException e) {
						e.printStackTrace();
					}
					
					
					synchronized (toUploadList) {
						toUploadList.remove(0); // remove the uploaded file from the list
					}
				}
				
				uploading = false;
			}
		});
		uploadThread.start();
		
	}

	/**
	 * Starts the upload and returns at once with a response that is always null; the real
	 * HttpResponse reaches the caller only through callbackForUploadAsync. The task receives the
	 * file paths followed by coordinate id, document name, container id and private key, in that
	 * order, because it reads the metadata by offset from the end.
	 */
	public HttpResponse uploadFile(CallbackInterface callbackForUploadAsync, ArrayList<String> filePaths, String physicalCoordinateId, String containerId, String documentName, String privateKey, boolean isMulti) {
		
			
		HttpResponse response = null;
		File clubbedDocument;
		if(isMulti)
		{	
			//*********************** Merging of documents.
			String mergeFile=documentName + ".pdf";
			// The merged PDF goes to the TEMP_LOCAL_ONLY folder under the hidden root folder on
			// external storage, named after the document, e.g. name Invoice gives Invoice.pdf.
			clubbedDocument = new File(Environment.getExternalStorageDirectory()
					+ File.separator+ "."
					+ SDFolderNames.ROOT_FOLDER.toString()
					+ File.separator
					+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
					+ mergeFile);
			try {
				Document document = new Document();
				BufferedOutputStream baos = new BufferedOutputStream(
						(new FileOutputStream(clubbedDocument)), 2048);
				@SuppressWarnings("unused")
				PdfWriter writer = PdfWriter.getInstance(document, baos);
			document.open(); 
			for(String files:filePaths)
			{
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Each image is decoded and re-encoded as JPEG at quality 100, so iText always
				// receives JPEG bytes; it is then scaled to fit within 500 by 700 units before
				// being added as its own element.
				Bitmap	bitMap = BitmapFactory
						.decodeFile(files);
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				Image image = Image.getInstance (stream.toByteArray()); 
			 image.setBorderWidth(10);
			 image.scaleToFit(500, 700);//to scale the image 
			 image.setSpacingAfter(20);
			 image.setBorder(110);
			 image.setSpacingBefore(300);
			 image.setBorderColor(new BaseColor(0xFF, 0xFF, 0xFF, 0xFF));			
			document.add(image);
			}
					document.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// On failure no request is sent; with the callback from uploadFile(String),
					// null becomes status 104.
					callbackForUploadAsync.run(null);
					return response;
				} catch (Exception e) {
					e.printStackTrace();	
					callbackForUploadAsync.run(null);
					return response;
				}
			ArrayList<String> mergePath = new ArrayList<String>();
			mergePath.add(clubbedDocument.getAbsolutePath());
			//********************* Merged clubbedDocument file.
			if (filePaths == null)
			{
				filePaths = new ArrayList<String>();
			}
			// Only the merged PDF path is uploaded, so the task receives exactly five entries and
			// takes its single-file branch.
			ArrayList<String> filePath = new ArrayList<String>(mergePath);
			filePath.add(physicalCoordinateId);
			filePath.add(documentName);
			filePath.add(containerId);
			filePath.add(privateKey);
			new UploadFileAsyncTask(callbackForUploadAsync, false).execute(filePath);

		}		else
		{

			if (filePaths == null)
			{
				filePaths = new ArrayList<String>();
			}
			// Copying keeps the four metadata entries out of the caller's list; one path gives
			// five entries, while two paths give six and take the multi-file branch.
			ArrayList<String> filePath = new ArrayList<String>(filePaths);
			filePath.add(physicalCoordinateId);
			filePath.add(documentName);
			filePath.add(containerId);
			filePath.add(privateKey);
			new UploadFileAsyncTask(callbackForUploadAsync, false).execute(filePath);
		}
		
		
		return response;
		}
	
	
	
	
	/**
	 * Runs the multipart POST off the UI thread, with BaseActivity.isBGProcessActive raised in
	 * onPreExecute and lowered in onPostExecute around it.
	 */
	private class UploadFileAsyncTask extends AsyncTask<ArrayList<String>, Void, HttpResponse>
	{
		CallbackInterface callbackForUploadAsync;
		boolean isMulti;
		private HttpParams httpParams;
		private List<NameValuePair> nameValuePairs;
		private String fileName;

		
		public UploadFileAsyncTask(CallbackInterface callback, boolean multi)
		{
			super();
			callbackForUploadAsync = callback;
			isMulti = multi;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseActivity.isBGProcessActive=true;
			
		}

		@Override
		protected HttpResponse doInBackground(ArrayList<String>... params) {
			
			HttpResponse response = null;
			// Without an active connection no request is built, and the flag set false here also
			// stops onPostExecute from calling the callback.
			if(UploadManager.isNetworkAvailable(mContext))
			{	
				setmNetworkAvailable(true);
				// file paths followed by coordinate id, document name, container id and private code
				ArrayList<String> filePaths = params[0];
				
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost postRequest = null;
				MultipartEntity reqEntity = new MultipartEntity();
				{
					// Exactly five entries means one file plus four metadata values. The part is
					// named uploaded, and its filename becomes the document name plus the file's
					// own extension, e.g. /x/IMG_1.jpg with name Receipt is sent as Receipt.jpg.
					if(filePaths.size() == 5)
					{
						
						postRequest = new HttpPost("https://docs.example/oneboxservices/upload");
						File fileToUpload = new File(filePaths.get(0));
						FileBody fileBody = new FileBody(fileToUpload, filePaths.get(filePaths.size()-3)+"."+TextUtilities.getFileExtension(fileToUpload.getAbsolutePath()),TextUtilities.getFileMimeTypeFromPath(filePaths.get(0)), null);
						fileName = fileBody.getFilename();
						
						File file = new File(Environment.getExternalStorageDirectory()
								+ File.separator+ "."
								+ SDFolderNames.ROOT_FOLDER .toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString());
						// Creates the temp folder before copying the file into it under the new
						// name; a failed copy is only logged and the upload still proceeds.
						if (!file.exists())
	
							FilesUtility.createSDFolderIfNotExist();

						try {
							FileUtils.copyFile(fileToUpload, new File(Environment.getExternalStorageDirectory()+ File.separator+ "."+ SDFolderNames.ROOT_FOLDER .toString()+ File.separator+ SDFolderNames.TEMP_LOCAL_ONLY.toString()+File.separator+fileName));
						} catch (IOException e1) {
							e1.printStackTrace();
						}
						reqEntity.addPart("uploaded", fileBody);



					}else if ( filePaths.size() > 5 )
					{
							

						// With more than five entries, every path before the last four is added as
						// uploaded0, uploaded1 and so on, keeping its own filename; for six
						// entries, i takes 0 and 1.
						for(int i=0; i<filePaths.size()-4; i++)
						{
							File fileToUpload = new File(filePaths.get(i));
							FileBody fileBody = new FileBody(fileToUpload, TextUtilities.getFileMimeTypeFromPath(filePaths.get(i)));
							reqEntity.addPart("uploaded"+i, fileBody);
						}
						
						// Multi mode uses the URL with the multi query and sends the document name
						// as a separate part.
						if (isMulti) {
							try {
								postRequest = new HttpPost("https://docs.example/oneboxservices/upload?multi=ismulti");
								reqEntity.addPart("documentname", new StringBody(filePaths.get(filePaths.size()-3)));
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						}
						else{
							postRequest = new HttpPost("https://docs.example/oneboxservices/upload");
						}
					
					} 	
				}
				try {
					
					// Offsets from the end are: size-1 private code, size-2 container id, size-3
					// document name, size-4 coordinate id. An empty container id is left out, and
					// a null private code or coordinate id is skipped.
					if(!params[0].get(params[0].size() - 2).equals("")){
						reqEntity.addPart("containerId", new StringBody(params[0].get(params[0].size() - 2)));
					}
					
					if(params[0].get(params[0].size() - 1) != null){
					reqEntity.addPart("privateFolderCode", new StringBody(params[0].get(params[0].size() - 1)));
					}
					if(params[0].get(params[0].size() - 4) != null)
					{
					reqEntity.addPart("coordinateId", new StringBody(params[0].get(params[0].size() - 4)));
					}
					// Username and token from TouchDoxApplication are sent with every request.
					reqEntity.addPart("username", new StringBody(TouchDoxApplication.getmUserName()));
					reqEntity.addPart("token", new StringBody(TouchDoxApplication.getmToken()));
					
						
						
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				postRequest.setEntity(reqEntity);
		
				try {
			
					response = httpClient.execute(postRequest);
					
				} catch ( ClientProtocolException cpe ) {
					cpe.printStackTrace();
					
				} catch (UnknownHostException e) {
					// An unresolvable host is treated like no network, so the callback is skipped;
					// other failures leave response null but still reach the callback.
					setmNetworkAvailable(false);
					e.printStackTrace();
					response = null;
				}
				catch ( IOException e ) {
					e.printStackTrace();
				}catch ( Exception e ){
					e.printStackTrace();
				}
				
			}
			else 
			{
				setmNetworkAvailable(false);
				response = null;
			}
			
			return response;
		}


		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);
			BaseActivity.isBGProcessActive=false;
			// The callback runs only while the network flag is true, so offline or unresolved-host
			// attempts end without it. Otherwise storage is marked not clean, so the next
			// cleanStorage deletes the folder again.
			if(ismNetworkAvailable()){
					callbackForUploadAsync.run(result);
					UploadManager.setDirectoryClean(false);
					
			}
					
		}
		

	}
	
	
	
	/**
	 * Returns false when there is no active network, otherwise whether that network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		return activeNetwork != null ? activeNetwork.isConnected() : false;
		
	}
	
	/**
	 * Decodes the upload response into a status: 101 created, 102 name already used, 103 server or
	 * parse error, 104 no response, 105 wrong private code. documentID is set only for 101.
	 */
	public class UploadFilesAsyncTask extends AsyncTask<Void, Void, Integer> {

		Object result;
		long documentID =0;

		public UploadFilesAsyncTask(Object result) {
			super();
			this.result = result;

		}


		@Override
		protected Integer doInBackground(Void... params) {
			Integer isUploadSuccess = 0;
			if(result != null && result instanceof HttpResponse){
				final HttpResponse resp = (HttpResponse) result;
				if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					
				try {
						BufferedReader rd = new BufferedReader(
								new InputStreamReader(resp.getEntity()
										.getContent()));
						StringBuilder strBuilder = new StringBuilder();
						String line = "";
						while ((line = rd.readLine()) != null) {
							strBuilder.append(line);

						}
						// The body is read as a JSON array whose first object carries either
						// documentId or an error field.
						JSONArray jsonArray = new JSONArray(strBuilder.toString());
						JSONObject jsonObj = jsonArray.getJSONObject(0);

						// isNull is true when error is absent or JSON null, which counts as
						// success; an error other than Wrong code falls through to status 103.
						boolean isError = jsonObj.isNull("error");
						if(!isError){
							if(jsonObj.getString("error").equalsIgnoreCase("Wrong code")){
								isUploadSuccess = 105;
								return isUploadSuccess;
							}
						} else {
						 documentID = jsonObj.getLong(
								"documentId");
						isUploadSuccess = 101;
						return isUploadSuccess;
						}

					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					isUploadSuccess = 103;
				} else{
					//If user trying to upload two files with same name
					if ( resp.getFirstHeader("message") != null &&
							resp.getFirstHeader("message").getValue().contains("choose a different name")) {
						isUploadSuccess = 102;
					} else {
						//Server error....
						isUploadSuccess = 103;
					}

				}
			} else {
				//no response
				isUploadSuccess = 104;
			}
	
		return isUploadSuccess;
	}
		
		@Override
		protected void onPostExecute(Integer isUploadSuccess) {
			super.onPostExecute(isUploadSuccess);
			// Only 101 and 105 have visible effects; 102, 103 and 104 end here without any
			// message.
			switch (isUploadSuccess) {
				case 101:
					fetchUploadedDocument(documentID);
		

					//Google analytics for document upload.
					EasyTracker easyTracker = EasyTracker.getInstance(mContext);
					easyTracker.send(MapBuilder
						    .createEvent("Upload",     // Event category (required)
		                           "Upload Completed",  // Event action (required)
		                           "With Document",   // Event label
		                           1L)            // Event value
		                           .build());

					break;

			case 105: //Wrong Private Code
				TextUtilities.showSuperToast(mContext, R.string.enter_valid_code, 2000);
				break;
			default:
				break;
			}
		}

		
	}
	
	
	/**
	 * Fetches the server copy of the new document. Unless its security level is HIGH, every local
	 * row with the uploaded document's physical id is deleted and the server copy is inserted. The
	 * update counter rises for any non-null response of the expected type, whether or not the
	 * local store changed.
	 */
	private void fetchUploadedDocument(long documentID) {
		mUtils.getDocumentById(documentID, new CallbackInterface(){
			
			@Override
			public void run(final Object result) {
				if(result != null && result instanceof ResponseFindDocumentById)
				{
					final DocumentDto userDocument = ((ResponseFindDocumentById) result).getDocumentDto();
					
					if(!userDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
					{
						
						
						DocumentDBHelper.getInstance(mContext).getLocalDocumentsById(myDocToUpload.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								List<DocumentDto> docList = (List<DocumentDto>)adxBusinessObject;
								for(DocumentDto docToDelete:docList)
								{
									DocumentDBHelper.getInstance(mContext).deleteLocalDocument(docToDelete);
								}
								DocumentDBHelper.getInstance(mContext).insertDocument(userDocument);
							}
							
							@Override
							public void onError(AdxDataError error) {
								
							}
						});
							
					}
					TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
					System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
				}
			
							
				
			}
		});
	}
	/**
	 * Static and shared: false means the TouchDox folder may still hold files. An upload that
	 * finishes with the network flag set makes it false, and cleanStorage makes it true.
	 */
	private static boolean isDirectoryClean = false;

	public static void setDirectoryClean(boolean isDirectoryClean) {
		UploadManager.isDirectoryClean = isDirectoryClean;
	}

	public static boolean isDirectoryClean() {
		return isDirectoryClean;
	}

	/**
	 * Deletes the TouchDox folder on external storage once, until another upload resets the flag;
	 * the flag becomes true even if deletion did not succeed.
	 */
	public void cleanStorage() {
		
		if(!isDirectoryClean()){
		Environment env = new Environment();
		final File dirToDelete = new File(Environment.getExternalStorageDirectory()+File.separator+"TouchDox"); 
		removeDirectory(dirToDelete);
			setDirectoryClean(true);
		}
	}

	/**
	 * Renames the target by appending the current time in milliseconds, so TouchDox plus 123
	 * becomes TouchDox123, then deletes it. File.delete removes only files and empty folders, so
	 * on a non-empty folder the first delete fails. Each child is then removed recursively, being
	 * renamed the same way, and the folder is deleted again.
	 */
	private void removeDirectory(File directoryToBeDelted) {
		// Rename before deleting recursively
		File dirToDelete = new File(directoryToBeDelted.getAbsolutePath()+System.currentTimeMillis()); 
		
		// Delete
		directoryToBeDelted.renameTo(dirToDelete); 
		dirToDelete.delete();
		if (dirToDelete.isDirectory()) {
			File[] children = dirToDelete.listFiles(); 
		    if (children != null && children.length > 0) {
		    	for (File child : children) {
		        
		    		removeDirectory(child);
		    	} 
		    }
		    dirToDelete.delete(); 
		} else { 
			dirToDelete.delete();
		}
	}



}
