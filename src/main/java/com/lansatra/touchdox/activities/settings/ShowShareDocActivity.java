/*
 * Shows the documents shared in one common room, picked by the "commonRoomId" intent extra, and
 * lets the user view, download, copy, remove or add documents. onCreate reads the room id and
 * calls fetchCommonRoomList, whose callback keeps only that room's documents and rebuilds the rows
 * in showSharedDocList. Each row icon carries its DocumentDto as a view tag, and
 * ShowSharedDocumentListener routes clicks by view id to the action methods. Viewing and
 * downloading both run FetchFileAsyncTask, which asks the server to decrypt the document and
 * streams it to external storage, then opens it or copies it to the download folder depending on
 * the application-wide download flag. A successful removal, or RESULT_OK from the add screen,
 * triggers a fresh fetch.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.AddDocumentsInCommonRoom;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.CommonRoomDto;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.NomineeInfo;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.lansatra.touchdox.dto.ResponseFetchCommonRoomInfo;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class ShowShareDocActivity extends Activity {

	private final static int MANAGE_COMMON_ROOM = 1;

	private LayoutInflater mLayoutInflater;

	private LinearLayout mLLYourSharedUserList;

	private TextUtilities mUtils;

	
	/**
	 * Documents of the selected room only; each successful fetch clears and refills this list, and
	 * showSharedDocList reads it.
	 */
	private List<DocumentDto> mListObjectsToDisplay = new ArrayList<DocumentDto>();
	/**
	 * Rebuilt on every removal request so that it holds just the one room being edited.
	 */
	private List<Long> commonRoomIds = new ArrayList<Long>();
	/**
	 * Rebuilt on every removal request so that it holds just the one document being removed.
	 */
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();

	private static TextView tvUserStatus;
	private NomineeInfo mUserNomineeList;

	private List<CommonRoomDto> mCommonRoomListDtos;

	private static Intent intent;
	/**
	 * Room whose documents are shown; set from the launching intent and compared against every
	 * room the server returns.
	 */
	private Long commonRoomId = null;
	/**
	 * Name of the matched room, handed to the copy screen; stays null until a fetch finds the
	 * room.
	 */
	private String commonRoomName = null;
	private static CommonRoomDto getobject;
	private static View view;
	
	/**
	 * Request code for the add-documents screen; onActivityResult refetches only when that screen
	 * returns RESULT_OK.
	 */
	private static final int ADDING_NEW_SHARED_USER = 1001;
	private Long userId;
	/**
	 * One listener instance serves the header button and every row icon, telling them apart by
	 * view id.
	 */
	private ShowSharedDocumentListener mClickListener;
	private ImageButton mBackButton;
	private Button actionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_documents);
		mUtils = new TextUtilities(this);
		mClickListener = new ShowSharedDocumentListener();

		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		((TextView) findViewById(R.id.activity_heading))
				.setText(TextUtilities.getBoldText(getString(R.string.common_room)));

		actionButton = (Button) findViewById(R.id.act_button);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(getString(R.string.btn_caption_add_nominee));
		actionButton.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.addwhiteicon, 0, 0, 0);
		actionButton.setOnClickListener(mClickListener);

		mLLYourSharedUserList = (LinearLayout) findViewById(R.id.ll_your_shared_users_list_container);

		intent = getIntent();
		if (intent != null) {
			// Bundle.getLong returns 0 when the key is absent, so a missing extra matches a room
			// with id 0 rather than leaving the field null.
			commonRoomId = intent.getExtras().getLong("commonRoomId");
		}

		// The fetch runs asynchronously, so rows appear only when its callback fires.
		fetchCommonRoomList();
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
	}

	/**
	 * remove a document from the common room
	 * 
	 * @param docDto
	 */
	private void deleteSharedUser(DocumentDto docDto) {
		// Only the user who uploaded a document may remove it; for anyone else no request is sent
		// and the nominee-mode toast is shown.
		if(docDto.getUserName().equals(TouchDoxApplication.getmUserName())){
			commonRoomIds.clear();
			commonRoomSharedDocumentId.clear();
			commonRoomIds.add(commonRoomId);
			commonRoomSharedDocumentId.add(docDto.getValidObjectId());

			RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
					TouchDoxApplication.getmUserName(), commonRoomId, commonRoomSharedDocumentId);

			// Positional parameter array read by TextUtilities.RestExecAsyncTask: endpoint path,
			// request body, HTTP method, result class, the JSON media types and the session token,
			// with the other slots null or empty.
			Object[] restParams = new Object[] {
					"/commonroom/removeDocumentsFromCommonRoom",
					requestDeleteSharedDocument, "PUT", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackToHandle = new CallbackInterface() {

				@Override
				public void run(Object result) {

					// The reply counts as success only when it is exactly the string "true"; null
					// or any other value shows the error toast.
					if ("true".equals(result)) {
						TextUtilities.showSuperToast(ShowShareDocActivity.this,
								getString(R.string.shared_document_deleted), 2000);
						// Refetching redraws the list so that the removed row disappears.
						fetchCommonRoomList();

					} else {
						TextUtilities.showSuperToast(ShowShareDocActivity.this,
								getString(R.string.error_occured), 2000);
					}
				}

			};

			TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
					callbackToHandle, restParams);
			asyncTask.execute(new RequestRemoveDocumentsFromCommonRoom[] {});
		}else{
			TextUtilities.showSuperToast(ShowShareDocActivity.this, R.string.nominee_mode, 2750);	 
		}


	}

	/**
	 * shared document onclick listener
	 * 
	 * 
	 */
	private class ShowSharedDocumentListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// The icon cases cast the view tag to DocumentDto, which holds because
			// showSharedDocList sets the document as the tag on each of those icons.
			switch (v.getId()) {

			case R.id.act_button:
				Intent intent = new Intent(ShowShareDocActivity.this,
						AddDocumentsInCommonRoom.class);
				System.out.println("commonRoomID::::"+String.valueOf(commonRoomId));
				// The room id goes to the add screen under the key "mCommonRId", not the
				// "commonRoomId" key this activity reads.
				intent.putExtra("mCommonRId", commonRoomId);
				startActivityForResult(intent, ADDING_NEW_SHARED_USER);
				overridePendingTransition(com.scanlibrary.R.anim.activity_in,
						com.scanlibrary.R.anim.activity_out);

				break;
			case R.id.iv_delete_autodox_email:
				deleteSharedUser((DocumentDto) v.getTag());
				break;

			case R.id.iv_view_share_doc:
				viewDocument((DocumentDto)v.getTag());
				break;
			case R.id.iv_copy_doc:
				copyDocument((DocumentDto)v.getTag());
				break;
			case R.id.iv_view_download_doc:
				downloadDocument((DocumentDto)v.getTag());
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Rebuilds the container with one inflated row per entry in mListObjectsToDisplay, wiring each
	 * icon to mClickListener with the document as its tag; the counter i alternates backgrounds.
	 */
	private void showSharedDocList() {
		// Clearing first keeps a refetch from appending duplicate rows.
		mLLYourSharedUserList.removeAllViews();
		int i = 0;

		if (mListObjectsToDisplay.size() > 0) {
			for (final DocumentDto document : mListObjectsToDisplay) {

				// Inflate document row layout
				View contactUsLayout = mLayoutInflater.inflate(
						R.layout.doc_items_list,
						mLLYourSharedUserList, false);
				contactUsLayout.findViewById(R.id.tv_registered_email).setClickable(true);

				if (document != null) {

					((TextView) contactUsLayout
							.findViewById(R.id.tv_registered_email))
							.setText(document
									.getNotNullName()); 
					contactUsLayout.findViewById(R.id.iv_view_share_doc).setVisibility(View.VISIBLE);
					contactUsLayout.findViewById(R.id.iv_view_share_doc).setClickable(true);
					contactUsLayout.findViewById(R.id.iv_view_share_doc).setTag(document);
					contactUsLayout.findViewById(R.id.iv_view_share_doc).setOnClickListener(mClickListener);
					
					contactUsLayout.findViewById(R.id.iv_view_download_doc).setVisibility(View.VISIBLE);
					contactUsLayout.findViewById(R.id.iv_view_download_doc).setClickable(true);
					contactUsLayout.findViewById(R.id.iv_view_download_doc).setTag(document);
					contactUsLayout.findViewById(R.id.iv_view_download_doc).setOnClickListener(mClickListener);
					// The copy icon is enabled only for documents uploaded by another user; for
					// the user's own documents it keeps the layout's default state.
					if(!document.getUserName().equals(TouchDoxApplication.getmUserName())){
						contactUsLayout.findViewById(R.id.iv_copy_doc).setVisibility(View.VISIBLE);
						contactUsLayout.findViewById(R.id.iv_copy_doc).setClickable(true);
						contactUsLayout.findViewById(R.id.iv_copy_doc).setTag(document);
						contactUsLayout.findViewById(R.id.iv_copy_doc).setOnClickListener(mClickListener);
					}
					// add icon for removing the document
					contactUsLayout.findViewById(
							R.id.iv_delete_autodox_email).setVisibility(
							View.VISIBLE);
					// The delete icon is enabled for every document; deleteSharedUser, not the
					// row, checks ownership.
					contactUsLayout.findViewById(
							R.id.iv_delete_autodox_email).setClickable(true);
					contactUsLayout.findViewById(
							R.id.iv_delete_autodox_email).setTag(
							document);
					contactUsLayout.findViewById(
							R.id.iv_delete_autodox_email).setOnClickListener(mClickListener);
				}

				

				// display rows with alternate line color
				if (i % 2 == 1) {
					// Odd indices get grey and even ones white, e.g. rows 0, 2, 4 white and rows
					// 1, 3 grey.
					contactUsLayout
							.setBackgroundResource(R.drawable.list_item_greybackground);
				} else {
					contactUsLayout
							.setBackgroundResource(R.drawable.list_item_whitebackground);
				}


				mLLYourSharedUserList.addView(contactUsLayout);
				
				// The counter advances for every row added, including rows for null entries, so
				// the colours keep alternating.
				i++;
			}
		} else {
			// None layout
			View noneLayout = mLayoutInflater.inflate(
					R.layout.item_registered_email_addresses,
					mLLYourSharedUserList, false);
			((TextView) noneLayout.findViewById(R.id.tv_registered_email))
					.setText(R.string.none);
			
		}

	}

	/**
	 * fetch common room info for user
	 */
	private void fetchCommonRoomList() {
		// GET request keyed by the user name, which is also placed in the body slot.
		Object[] restParams = new Object[] {
				"/commonroom/commonRoomInfo/" + TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseFetchCommonRoomInfo.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		Log.d("restParams", "" + restParams);
		CallbackInterface callbackToHandle = new CallbackInterface() {

			@Override
			public void run(Object result) {

				// A null or unexpected result leaves the previous list in place and simply redraws
				// it.
				if (result == null || !(result instanceof 
						ResponseFetchCommonRoomInfo)) {
					showSharedDocList();
				}

				else {

					ResponseFetchCommonRoomInfo responseRoomInfo = (ResponseFetchCommonRoomInfo) result;
					mCommonRoomListDtos = (responseRoomInfo.getCommonRoomInfo()).getCommonRoomDtoList();
					// Cleared before refilling so that repeated fetches do not accumulate
					// documents.
					mListObjectsToDisplay.clear();


					for (CommonRoomDto commonRoomList : mCommonRoomListDtos) {
						// For the matching room, its documents are collected and its owner and id
						// are stored in the application; FetchFileAsyncTask later compares each
						// document's uploader against that stored owner.
						if (commonRoomId.equals(commonRoomList.getId())) {

							mListObjectsToDisplay.addAll(commonRoomList
									.getDocumentDtos());
							commonRoomName = commonRoomList.getName();
							TouchDoxApplication.setContainerOwner(commonRoomList.getUserName());
							TouchDoxApplication.setCommonRoomId(commonRoomList.getId());
						}

					}

					showSharedDocList();
				}

			}
		};

		Log.d("restParams", "" + restParams);
		TextUtilities.RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchCommonRoomInfo>(
				callbackToHandle, restParams, true, false);
		asyncTask.execute(new Void[] {});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actionButton.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1002 from the copy screen falls through to default, so returning from a
		// copy does not refresh.
		switch (requestCode) {
		case ADDING_NEW_SHARED_USER:
			if (resultCode == RESULT_OK) {
				fetchCommonRoomList();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Passes the document as a Parcelable under "ShareDocDto" plus the room name; onActivityResult
	 * ignores the 1002 result.
	 */
	public void copyDocument(DocumentDto documentDto){
		
		Intent copyDocIntent = new Intent(this,CopySharedDocumentActivity.class);
		Bundle bundle=new Bundle();
		bundle.putParcelable("ShareDocDto", documentDto);
		copyDocIntent.putExtras(bundle);
		copyDocIntent.putExtra("commonRoomName", commonRoomName);
		startActivityForResult(copyDocIntent,1002);
		
		
	}
	/**
	 * The download flag must be set before the task starts, because onPostExecute reads it to
	 * choose between saving and opening; saveFile or the failure branch clears it again.
	 */
	public void downloadDocument(DocumentDto documentDto){
		TouchDoxApplication.setDownload(true);
		new FetchFileAsyncTask().execute(documentDto);
	
	}
	/**
	 * Leaves the download flag unchanged, so the finished task opens the file instead of saving
	 * it.
	 */
	public void viewDocument(DocumentDto documentDto){
		new FetchFileAsyncTask().execute(documentDto);
		
	}
	/**
	 * Fetches one decrypted document off the UI thread: onPreExecute shows a non-cancelable
	 * progress dialog, doInBackground returns the input DocumentDto on success or null on any
	 * failure, and onPostExecute closes the dialog and then saves, opens or reports an error.
	 */
	private class FetchFileAsyncTask extends
	AsyncTask<DocumentDto, Void, DocumentDto> {

private ProgressDialog dialog;
private String mPassword;
/**
 * Room id sent with the decrypt request; null when the document belongs to the room's owner.
 */
private Long commonRmId = null;

@Override
protected void onPreExecute() {
	super.onPreExecute();
	dialog = new ProgressDialog(ShowShareDocActivity.this,
			ProgressDialog.THEME_HOLO_LIGHT);
	dialog.setMessage(ShowShareDocActivity.this
			.getResources()
			.getString(
					R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
	dialog.setCancelable(false);
	dialog.show();
}

@Override
protected DocumentDto doInBackground(DocumentDto... docDto) {

	DocumentDto docDtoLocal = null;

	HttpClient httpclient = new DefaultHttpClient();

	// For example, with owner "a", a document uploaded by "b" sends the room id, while one
	// uploaded by "a" sends null.
	if(!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner()))
		commonRmId = commonRoomId; 
	else
		commonRmId = null;
	// The physical document id is sent as a string.
	RequestDecryptDocument objDocumentRequest = new RequestDecryptDocument(
			TouchDoxApplication.getmUserName(), String.valueOf(docDto[0].getPhysicalDocumentId()),mPassword,commonRmId);
	/*** rest params ***/
	Object objIssueRequestResponse = Rest.exec(
			"/documentManagement/decryptDocument", objDocumentRequest,
			"POST", String.class, null, "application/json",
			"application/json",TouchDoxApplication.getmToken());

	String secureString = null;

	// A BasicHttpResponse result counts as failure: nothing is downloaded and null is returned.
	if (objIssueRequestResponse instanceof BasicHttpResponse) {

		BasicHttpResponse objWrongPasswordResponse = (BasicHttpResponse) objIssueRequestResponse;
	} else {
		secureString = (String) objIssueRequestResponse;

		// The file is downloaded only after the decrypt call replies with the literal string
		// "true".
		if (secureString != null && secureString.equals("true"))
		{

			HttpGet httpGet = new HttpGet(
					"https://files.example/oneboxservices/download?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid());

			InputStream is = null;
			try {

				HttpResponse response = httpclient.execute(httpGet);

				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				File baseDir = new File(Environment
						.getExternalStorageDirectory() + File.separator + "TouchDox");
				File dir = new File(Environment
						.getExternalStorageDirectory() + File.separator + "TouchDox"+ File.separator  + docDto[0].getFolderId()
						);
				File file = new File(dir+ File.separator
						+ FilesUtility.getFileName(docDto[0]));
				// The folder id and file name both come from document data, so a value such as
				// "../x" could resolve outside TouchDox; such a path returns null, which leads to
				// the error toast.
				if (!isWithinDirectory(baseDir, dir)
						|| !isWithinDirectory(dir, file)) {
					return null;
				}
				if (!dir.exists())
					dir.mkdirs();

				// If file does not exists, then create it
				
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream f = new FileOutputStream(file);
				int read=0;
				byte[] bytes = new byte[1024];

				// Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
				while((read = is.read(bytes)) != -1){
				    f.write(bytes, 0, read);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			docDtoLocal = docDto[0];

		}
	}

	return docDtoLocal;

}

@Override
protected void onPostExecute(DocumentDto result) {
	super.onPostExecute(result);
	// Dismisses only a dialog that is still showing.
	if (dialog != null && dialog.isShowing()) {
		dialog.dismiss();
	}
	if (result != null) {
		if(TouchDoxApplication.isDownload()){
			saveFile(ShowShareDocActivity.this,result);
			TextUtilities.showSuperToast(ShowShareDocActivity.this,
					R.string.file_downloaded, 2000);
		}else{
			showFile(result);
		}
	}else{
		// Clearing the flag on failure keeps a later view from being handled as a download.
		TouchDoxApplication.setDownload(false);
		TextUtilities.showSuperToast(ShowShareDocActivity.this,
				R.string.err_msg_error_occured_in_decrypting_file, 2000);
	}
	
	mPassword = null;
	
}

}
/**
 * Canonical paths resolve ".." and symbolic links before the prefix test. Appending the separator
 * stops "/sd/TouchDox2" from matching the base "/sd/TouchDox", while "/sd/TouchDox/5" still
 * matches.
 */
private static boolean isWithinDirectory(File base, File candidate)
		throws IOException {
	String basePath = base.getCanonicalPath() + File.separator;
	return candidate.getCanonicalPath().startsWith(basePath);
}

/**
 * Copies a downloaded file into the hidden download folder, registers the copy with the MediaStore
 * image table and clears the download flag; it is static so any Context can call it.
 */
public static void saveFile(Context context,DocumentDto docDto) {
	

	Intent mediaScanIntent = new Intent(
			"android.intent.action.MEDIA_SCANNER_SCAN_FILE");

	Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+ "TouchDox"
			+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));


	// Going through the Uri yields the same path that FetchFileAsyncTask wrote.
	String imagePath = contentUri.getPath();
	File sourceLocation = new File(imagePath);
	System.out.println("Source Location :::::"+sourceLocation);
	// The target keeps the source file's name, taken from the Uri's last path segment, inside a
	// folder whose name starts with ".".
	File targetLocation = new File(Environment.getExternalStorageDirectory()
			+ File.separator + "."
			+ SDFolderNames.ROOT_FOLDER.toString()
			+ File.separator + SDFolderNames.DOWNLOAD
			+ File.separator + contentUri.getLastPathSegment()
			);



		// A failed copy is only logged; the MediaStore insert still runs.
		try {
			FileUtils.copyFile(sourceLocation, targetLocation);
			System.out.println("sourceLocation::::"+sourceLocation);
			} catch (IOException e) {
				e.printStackTrace();
			}
	
	ContentValues values = new ContentValues();
	// File.lastModified returns 0 for a missing file, so DATE_TAKEN is 0 if the copy failed.
	values.put(MediaStore.Images.Media.DATA, targetLocation.getPath());
	values.put(MediaStore.Images.Media.DATE_TAKEN,
			targetLocation.lastModified());

	context.getContentResolver().insert(
			MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	context.getContentResolver().notifyChange(
			Uri.parse("file://" + targetLocation.getPath()), null);
	TouchDoxApplication.setDownload(false);
	
}

/**
 * Opens the downloaded file with ACTION_VIEW, choosing the MIME type from the file name's
 * extension.
 */
public void showFile(DocumentDto docDto) {
	Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory()+File.separator+ "TouchDox"
			+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));
	
	
	Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW, contentUri);

	String doxFileName = FilesUtility.getFileName(docDto);
	// Splits on a literal dot and takes the last piece, e.g. "report.final.pdf" gives "pdf"; a
	// name without a dot yields the whole name.
	String mtch[] = doxFileName.split("\\.");
	String mime = mtch[mtch.length - 1];
	
	
	myIntent.setDataAndType(contentUri,
			TextUtilities
					.getMimeTypeFromExtension(mime));

	// When no installed app can handle the type, a toast is shown instead.
	try {
		startActivity(myIntent);

	} catch (ActivityNotFoundException e) {
		TextUtilities.showSuperToast(ShowShareDocActivity.this,
				R.string.no_application_found_to_open_this_file, 2000);
	}
}
	/**
	 * Dialog that shows an image spun continuously by show(), with an amber message below it; the
	 * progress fields follow the platform ProgressDialog styles.
	 */
	public class MyProgressDialog extends Dialog {

		private boolean mHasStarted;
		/**
		 * Creates a ProgressDialog with a circular, spinning progress bar. This
		 * is the default.
		 */
		public static final int STYLE_SPINNER = 0;

		/**
		 * Creates a ProgressDialog with a horizontal progress bar.
		 */
		public static final int STYLE_HORIZONTAL = 1;

		private int mProgressStyle = STYLE_SPINNER;
		private TextView tv;
		private ProgressBar mProgress;
		private int mProgressVal;
		private Handler mViewUpdateHandler;
		private ImageView iv;

		public MyProgressDialog(Context context, int img, String message) {
			// Non-cancelable and without a title, centred horizontally in its window.
			super(context, R.style.only_progres_bar);

			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			setCancelable(false);
			setOnCancelListener(null);
			
			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			iv = new ImageView(context);
			tv = new TextView(context);

			iv.setImageResource(img);
			tv.setTextColor(Color.rgb(253, 185, 20));
			float txtSize = context.getResources().getDimension(
					R.dimen.text_size_float);
			tv.setTextSize(txtSize);
			tv.setText(message);
			tv.setGravity(Gravity.CENTER);

			layout.addView(iv, params);
			layout.addView(tv, params);

			addContentView(layout, params);

		}

		@Override
		public void show() {
			super.show();
			// Rotates around the image centre, one full 360-degree turn every 3000 ms, repeating
			// forever at constant speed because of the linear interpolator.
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(3000);
			iv.setAnimation(anim);
			iv.startAnimation(anim);
		}

		/**
		 * Set the current progress.
		 */
		public void setProgress(int value) {

			// Forwards the value to the progress bar only once mHasStarted is true; otherwise it
			// keeps the value in mProgressVal.
			if (mHasStarted) {
				mProgress.setProgress(value);
				onProgressChanged();
			} else {
				mProgressVal = value;
			}
		}

		private void onProgressChanged() {
			// Posts message 0 only for the horizontal style and only if none is already pending,
			// so rapid updates merge into one view refresh.
			if (mProgressStyle == STYLE_HORIZONTAL) {
				if (mViewUpdateHandler != null
						&& !mViewUpdateHandler.hasMessages(0)) {
					mViewUpdateHandler.sendEmptyMessage(0);
				}
			}
		}
	}
}
