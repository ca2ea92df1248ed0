/*
 * Lets the user draw a signature, crops it into a PNG on external storage and passes it, with the
 * selected document, to the next signing screen. The act button picks the route. For PDFs, it
 * scans an image folder for extracted JPEGs and starts MultiPageActivity with their paths. For
 * other types, it checks for a temp copy and swaps in EditSignatureFragment. If those files are
 * absent and the network is up, FetchFileAsyncTask decrypts and downloads the document, and
 * saveFile then copies it into the temp folder and continues along the same route. The signature
 * path is shared through the imagePath field and TouchDoxApplication, so a signature is saved
 * before any hand-off reads it.
 */
package com.lansatra.touchdox.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.CaptureSignActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.MultiPageActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.MyImageRenderListener;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import com.welravik.models.DrawingView;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

/**
 * Must be hosted by HomeActivity, since the activity is cast to it, and it borrows that activity's
 * sign and capture buttons.
 */
public class DrawSignatureFragment extends BaseFragment {

	/**
	 * Compared with msg.arg1 in UIHandler; CAP_SGN is the request code used when starting
	 * CaptureSignActivity.
	 */
	public final int POP_CURRENT_FRAGMENT_FLAG = 100;
	public final int CAP_SGN = 101;
	/**
	 * Bundle key for the document passed on to the next screens; onCreateView reads its own
	 * arguments under the different key "selected document dto".
	 */
	public static final String SELECTED_SIGN_DOCUMENT_DTO = "selected document dto to sign";
	public static final String DRAW_SIGN_FRAGMENT = "draw sing fragment";

	/**
	 * Filled from the arguments only while still null, so a value already held is kept when the
	 * view is rebuilt.
	 */
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;
	private HomeActivity mHomeActivity;
	private View mFragmentView;
	private DrawSignatureOnClickListner mClickListener;
	private RelativeLayout mRlReDraw, mRlSign;

	private Button mButtonDone;

	private ImageView mCapButton;
	private DrawingView drawingView;
	private LinearLayout paintLayout;
	private ImageButton currPaint;
	UIHandler uiHandler;
	/**
	 * Temp copy of a non-PDF document; it is assigned by the click handler or checkDoc before
	 * saveImage tests whether it exists.
	 */
	File filePath;
	/**
	 * Folder of images extracted from PDFs, scanned before savePdf runs.
	 */
	File filesPath;

	ProgressDialog pDialog;
	private Dialog dialog;
	private Intent intent;
	/**
	 * Absolute path of the most recently saved signature PNG; saveFile puts it into bundles after
	 * a download finishes.
	 */
	String imagePath;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("DrawSignatureFragment start");
		mFragmentView = inflater.inflate(R.layout.signature_drawing_fragment,
				container, false);

		uiHandler = new UIHandler();
		mClickListener = new DrawSignatureOnClickListner();
		mFragmentView.findViewById(R.id.rl_email_from_fav_list)
				.setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.rl_choose_pen).setOnClickListener(
				mClickListener);

		mFragmentView.findViewById(R.id.blue).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.red).setOnClickListener(mClickListener);
		mFragmentView.findViewById(R.id.green).setOnClickListener(
				mClickListener);
		mFragmentView.findViewById(R.id.black).setOnClickListener(
				mClickListener);

		paintLayout = (LinearLayout) mFragmentView
				.findViewById(R.id.paint_colors);

		// The first palette child starts as the selected pen, and every later colour change swaps
		// drawables relative to currPaint.
		currPaint = (ImageButton) paintLayout.getChildAt(0);
		currPaint.setImageDrawable(getResources().getDrawable(
				R.drawable.paint_pressed));

		drawingView = (DrawingView) mFragmentView.findViewById(R.id.drawing);

		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_sign));
		mUtils = mHomeActivity.getmUtils();
		// These buttons belong to the activity and are shared, so their text and listener are set
		// here and again in onResume.
		mButtonDone = mHomeActivity.getmSignButton();

		mCapButton = mHomeActivity.getmCapButton();
		mCapButton.setVisibility(View.VISIBLE);
		mCapButton.setOnClickListener(mClickListener);

		mButtonDone.setVisibility(View.VISIBLE);
		mButtonDone.setText(R.string.sign_a_document);
		mButtonDone.setOnClickListener(mClickListener);

		pDialog = new ProgressDialog(mHomeActivity);
		// getArguments() must be non-null when no document is held yet, or this throws
		// NullPointerException.
		if (mSelectedDocument == null)
			mSelectedDocument = (DocumentDto) getArguments().getParcelable(
					"selected document dto");
		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// onPause hides the shared buttons, and another fragment may have taken their listeners,
		// so each resume restores both.
		mButtonDone = mHomeActivity.getmSignButton();

		mCapButton = mHomeActivity.getmCapButton();
		mCapButton.setVisibility(View.VISIBLE);
		mCapButton.setOnClickListener(mClickListener);

		mButtonDone.setVisibility(View.VISIBLE);
		mButtonDone.setText(R.string.sign_a_document);
		mButtonDone.setOnClickListener(mClickListener);

	}

	/**
	 * Builds the temp path from the document name; in both branches it ends by dismissing the
	 * dialog and calling saveImage, which then decides whether to download.
	 */
	public void checkDoc() {

		filePath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + '.' + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + mSelectedDocument.getName());

		if (!filePath.exists()) {

			if (!filePath.exists()) {
				filePath = new File(Environment.getExternalStorageDirectory()
						+ File.separator + '.'
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator + mSelectedDocument.getName());

				if (!pDialog.isShowing()) {

					pDialog.show();
					pDialog.setCancelable(false);
					pDialog.setContentView(R.layout.progress_dialog);
				}
			}
			if (!pDialog.isShowing()) {

				pDialog.show();
				pDialog.setCancelable(false);
				pDialog.setContentView(R.layout.progress_dialog);
			}

			// The copy is not waited for on the UI thread: saveImage fetches it from the server
			// when it is still missing.
			if (pDialog != null) {
				pDialog.dismiss();
				saveImage();
			}

		} else {

			if (pDialog != null) {
				pDialog.dismiss();
			}
			saveImage();

		}

	}

	/**
	 * Absolute path strings handed to MultiPageActivity under the "myFileLists" key; refilled by
	 * savePdf and extractImages.
	 */
	private ArrayList<String> myFileList = new ArrayList<String>();

	/**
	 * Result of the last folder scan; savePdf treats a non-empty list as proof that extracted
	 * images are already present.
	 */
	private ArrayList<File> myFileLists = new ArrayList<File>();

	/**
	 * Keeps names ending in ".jpg" (case-sensitive) and keeps directories so listFiles can descend
	 * into them.
	 */
	FileFilter filter = new FileFilter() {

		@Override
		public boolean accept(File file) {
			return file.getName().endsWith(
					(".jpg")) || file.isDirectory();
		}
	};

	/**
	 * Wraps one root in a list; if the root is a plain file it comes back unchanged, because the
	 * filter applies only to children.
	 */
	private ArrayList<File> listFiles(String path) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(path));
		return listFiles(files);
	}

	/**
	 * The result arrives in onActivityResult under CAP_SGN.
	 */
	public void captureSign() {
		Intent intent = new Intent(mHomeActivity, CaptureSignActivity.class);
		startActivityForResult(intent, CAP_SGN);

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CAP_SGN:

		}
	}

	/**
	 * Saves the signature, then either opens MultiPageActivity with the already-extracted page
	 * images or starts a download that reaches MultiPageActivity through saveFile; it returns the
	 * PNG file, or null when there was nothing to capture.
	 */
	public File savePdf() {
		// Clearing the background leaves only the strokes in the drawing cache bitmap.
		drawingView.setBackground(null);
		drawingView.setDrawingCacheEnabled(true);
		Bitmap bm = drawingView.getDrawingCache();
		File file;

		if (bm != null) {
			int height = bm.getHeight();
			int width = bm.getWidth();
			// Crops a 198-pixel strip just below the vertical centre and trims 11 pixels from each
			// side; for 720x1000 that is x=11, y=401, 698 wide. The view must be at least 23 px
			// wide and about 198 px tall, or createBitmap throws.
			bm = Bitmap.createBitmap(bm, 11, height / 2 - 100 + 1, width - 22,
					198, null, false);
			File fPath = Environment.getExternalStorageDirectory();
			// A random UUID name means each save writes a new file; clearImage deletes only the
			// one whose path is stored globally.
			String imageName = UUID.randomUUID().toString() + ".png";
			file = new File(fPath, imageName);
			imagePath = fPath.toString() + "/" + imageName;

			TouchDoxApplication.setmSign(imagePath);

			try {
				FileOutputStream outputStream = new FileOutputStream(file);

				bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

				outputStream.close();

				// Skips starting screens when the host activity is already closing.
				if (!mHomeActivity.isFinishing()) {
					if (myFileLists != null && myFileLists.size() > 0) {
						
						// The list is a field reused across clicks, so it is cleared to avoid
						// repeating paths from an earlier save.
						if (myFileList != null) {
							myFileList.clear();

						}
						for (File path : myFileLists) {
							myFileList.add(path.getAbsolutePath());
						}

						Intent intent = new Intent(mHomeActivity,
								MultiPageActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO,
								mSelectedDocument);
						bundle.putString("IMAGEPATH", imagePath);
						bundle.putStringArrayList("myFileLists", myFileList);
						intent.putExtras(bundle);
						startActivity(intent);
						
						// Finishing HomeActivity means pressing back in MultiPageActivity does not
						// return to this screen.
						mHomeActivity.finish();

					}
				
					else if (NetworkUtility
							.isNetworkConnected(mHomeActivity)) {
						// Marks the document as not ready until saveFile copies it and resets the
						// flag; when offline, only the PNG is saved.
						TouchDoxApplication.setDocNotReadyForSign(true);
						new FetchFileAsyncTask().execute(mSelectedDocument);
					}
				}
			} catch (IOException e) {
				Toast.makeText(mHomeActivity, "Image not saved successfully!",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			// A null cache means nothing was drawn; the user is asked to sign and null is
			// returned.
			TextUtilities
					.showSuperToast(mHomeActivity, R.string.make_sgn, 2000);
			file = null;
		}
		return file;

	}

	/**
	 * Flattens a list of files and directories into the accepted files beneath them. Directories
	 * are removed from the given list in place, and i steps back so the next entry is not skipped.
	 * Example: [root] holding a.jpg and sub/b.jpg yields [a.jpg, b.jpg], in the order
	 * File.listFiles returns. Null children (not a directory, or an I/O error) are skipped.
	 */
	private ArrayList<File> listFiles(ArrayList<File> files) {
		ArrayList<File> result = new ArrayList<File>();
		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).isDirectory()) {
				File file = files.get(i);
				files.remove(i); 
				i--;
				File[] children = file.listFiles(filter);
				if (children != null) { 
					ArrayList<File> subFiles = new ArrayList<File>(); 
					for (int j = 0; j < children.length; j++) { 
						subFiles.add(children[j]); 
					}
					result.addAll(listFiles(subFiles)); 
				}
			} else {
				result.add(files.get(i)); 
			}
		}
		return result; 
	}

	/**
	 * Same capture and crop as savePdf, but the route depends on whether filePath exists, so
	 * filePath must be assigned before this runs.
	 */
	private File saveImage() {
		FragmentTransaction fragmentTransaction;

		drawingView.setBackground(null);
		drawingView.setDrawingCacheEnabled(true);
		Bitmap bm = drawingView.getDrawingCache();

		File file;

		if (bm != null) {
			int height = bm.getHeight();
			int width = bm.getWidth();
			bm = Bitmap.createBitmap(bm, 11, height / 2 - 100 + 1, width - 22,
					198, null, false);
			File fPath = Environment.getExternalStorageDirectory();
			String imageName = UUID.randomUUID().toString() + ".png";
			file = new File(fPath, imageName);
			imagePath = fPath.toString() + "/" + imageName;

			TouchDoxApplication.setmSign(imagePath);
			try {
				FileOutputStream outputStream = new FileOutputStream(file);
				bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);

				outputStream.close();

				if (!mHomeActivity.isFinishing()) {
					if (filePath.exists()) {
						fragmentTransaction = mHomeActivity.mFragmentManager
								.beginTransaction();
						Bundle bundle = new Bundle();
						bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO,
								mSelectedDocument);
						bundle.putString("IMAGEPATH", imagePath);
						EditSignatureFragment drawSignFragment = new EditSignatureFragment();
						drawSignFragment.setArguments(bundle);
						fragmentTransaction.replace(R.id.flFragmentContainer,
								drawSignFragment, "edit sing fragment");
						// Added to the back stack so pressing back returns to the drawing screen.
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
					}

					else if (NetworkUtility
							.isNetworkConnected(mHomeActivity)) {
						// The download continues in saveFile, which later opens
						// EditSignatureFragment.
						TouchDoxApplication.setDocNotReadyForSign(true);
						new FetchFileAsyncTask().execute(mSelectedDocument);
					}
				}
			} catch (IOException e) {
				Toast.makeText(mHomeActivity, "Image not saved successfully!",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} else {
			TextUtilities
					.showSuperToast(mHomeActivity, R.string.make_sgn, 2000);
			file = null;
		}
		return file;
	}

	public void saveFile(Context context, DocumentDto docDto) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri fileUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ "TouchDox"
				+ File.separator
				+ docDto.getFolderId()
				+ File.separator + FilesUtility.getFileName(docDto)));
		String strLocation = fileUri.getPath();
		final File sourceLocation = new File(strLocation);

		// PDFs need their page images extracted before the copy, because MultiPageActivity
		// receives myFileList, which extractImages refills.
		if (docDto.getDocumentType().equalsIgnoreCase("application/pdf")) {
			try {
				// If extraction throws, the outer catch skips both the copy and the hand-off.
				extractImages(docDto, sourceLocation.getAbsolutePath());
				System.out.println("Source Location :::::" + sourceLocation);
				final File targetLocation = new File(
						Environment.getExternalStorageDirectory()
								+ File.separator + '.'
								+ SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
								+ File.separator + fileUri.getLastPathSegment());
				try {
					TouchDoxApplication.setDocNotReadyForSign(false);
					FileUtils.copyFile(sourceLocation, targetLocation);
					System.out.println("sourceLocation::::" + sourceLocation);

					Intent intent2 = new Intent(mHomeActivity,
							MultiPageActivity.class);
					Bundle bundle = new Bundle();
					// The bundle carries mSelectedDocument and imagePath, not the downloaded
					// docDto.
					bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO,
							mSelectedDocument);
					bundle.putString("IMAGEPATH", imagePath);
					bundle.putStringArrayList("myFileLists", myFileList);
					intent2.putExtras(bundle);
					startActivity(intent2);

					mHomeActivity.finish();
					
				} catch (IOException e) {
					e.printStackTrace();
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
		} else {
			System.out.println("Source Location :::::" + sourceLocation);
			final File targetLocation = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ '.' + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator + fileUri.getLastPathSegment());
			try {
				TouchDoxApplication.setDocNotReadyForSign(false);
				FileUtils.copyFile(sourceLocation, targetLocation);
				System.out.println("sourceLocation::::" + sourceLocation);
				if (!mHomeActivity.isFinishing()) {
					FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
							.beginTransaction();
					Bundle bundle = new Bundle();
					bundle.putParcelable(SELECTED_SIGN_DOCUMENT_DTO,
							mSelectedDocument);
					bundle.putString("IMAGEPATH", imagePath);
					EditSignatureFragment drawSignFragment = new EditSignatureFragment();
					drawSignFragment.setArguments(bundle);
					fragmentTransaction.replace(R.id.flFragmentContainer,
							drawSignFragment, "edit sing fragment");
					fragmentTransaction.addToBackStack(null);
					fragmentTransaction.commit();

				}

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void extractImages(DocumentDto docDto, String filename)
			throws IOException {
		// Each page from 1 to getNumberOfPages() is parsed, and the listener writes the images it
		// finds using the "Img%s.%s" pattern inside the image folder.
		PdfReader reader = new PdfReader(filename);
		PdfReaderContentParser parser = new PdfReaderContentParser(reader);

		File image_path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + '.' + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.EIMAGE_CONTAINER.toString()
				+ File.separator);
		if (!image_path.exists()) {
			// mkdir creates only the last folder, so the root folder must already exist.
			image_path.mkdir();
		}

		MyImageRenderListener listener = new MyImageRenderListener(
				image_path.getAbsolutePath() + "/" + "Img%s.%s");

		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			parser.processContent(i, listener);
		}
		reader.close();

		// This local list shadows the field, so only the string list myFileList is updated; it
		// ends up holding just the ".jpg" files in the folder.
		ArrayList<File> myFileLists = listFiles(image_path.toString());
		if (myFileList != null) {
			myFileList.clear();

			for (File myFiles : myFileLists) {
				myFileList.add(myFiles.getAbsolutePath());
			}
		}

	}

	/**
	 * Toggles the palette and marks the current pen as pressed again.
	 */
	public void choosePen() {
		if (paintLayout.getVisibility() == View.VISIBLE)

		{
			paintLayout.setVisibility(View.GONE);
		} else {
			paintLayout.setVisibility(View.VISIBLE);
		}
		currPaint.setImageDrawable(getResources().getDrawable(
				R.drawable.paint_pressed));

	}

	/**
	 * The view's tag must hold a colour string that DrawingView.setColor accepts; clicking the pen
	 * already selected does nothing.
	 */
	public void paintClicked(View view) {
		// use chosen color
		if (view != currPaint) {

			ImageButton imgView = (ImageButton) view;
			String color = view.getTag().toString();
			drawingView.setColor(color);
			imgView.setImageDrawable(getResources().getDrawable(
					R.drawable.paint_pressed));
			currPaint.setImageDrawable(getResources().getDrawable(
					R.drawable.paint));
			currPaint = (ImageButton) view;
		}
	}

	/**
	 * Disabling the cache makes the next save capture fresh strokes. It deletes the last drawn and
	 * captured signature files and clears both global paths.
	 */
	public void clearImage() {
		drawingView.setDrawingCacheEnabled(false);
		drawingView.reset();
		drawingView.setBackground(null);
		if (TouchDoxApplication.getmSign() != null) {
			File file = new File(TouchDoxApplication.getmSign());

			file.delete();
		}
		TouchDoxApplication.setmSign(null);
		if (TouchDoxApplication.getmCaptureSign() != null) {
			File file = new File(TouchDoxApplication.getmCaptureSign());

			file.delete();
		}
		TouchDoxApplication.setmCaptureSign(null);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Hides the shared buttons so other fragments do not show this screen's actions.
		mCapButton.setVisibility(View.GONE);

		mButtonDone.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Two requests: a POST asks the server to decrypt the document, and only a body of exactly
	 * "true" leads to a GET that streams the file into TouchDox/<folderId>. Returns the document
	 * on success and null on any failure; onPostExecute then calls saveFile or shows an error
	 * toast.
	 */
	public class FetchFileAsyncTask extends
			AsyncTask<DocumentDto, Void, DocumentDto> {
		private ProgressDialog mDialog;
		private String privateFolderCode = null;
		private Long commonRoomId = null;
		private TextUtilities.MyProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
			mDialog.setMessage(mHomeActivity.getResources().getString(
					R.string.dialog_msg_please_wait_while_we_decrypt_and_securely_download_your_file));
			mDialog.setCancelable(false);
			mDialog.show();
		}

		@Override
		protected DocumentDto doInBackground(DocumentDto... docDto) {
			DocumentDto documentDto = null;

			DefaultHttpClient client = new DefaultHttpClient();
			privateFolderCode = TouchDoxApplication.getmPrivateCode();
			// A common room id is sent only for documents in a common room (id > 0) that the user
			// does not own; for example, id 7 from another owner sends 7, and the owner sends
			// null.
			if (docDto[0].getCommonRoomId() > 0) {
				if (!(docDto[0].getUserName().equals(TouchDoxApplication
						.getContainerOwner()))) {
					commonRoomId = docDto[0].getCommonRoomId();
				} else {
					commonRoomId = null;
				}
			}
			RequestDecryptDocument requestDecryptDocument = new RequestDecryptDocument(
					TouchDoxApplication.getmUserName(), ""
							+ docDto[0].getPhysicalDocumentId(),
					privateFolderCode, commonRoomId);
			Object responseObj = Rest.exec("/documentManagement/decryptDocument",
					requestDecryptDocument, "POST", String.class, null,
					"application/json", "application/json",
					TouchDoxApplication.getmToken());

			// A BasicHttpResponse is treated as a failure, so documentDto stays null.
			if (responseObj instanceof org.apache.http.message.BasicHttpResponse) {
				BasicHttpResponse response = (BasicHttpResponse) responseObj;

			} else {
				String response = (String) responseObj;

				if (response != null && response.equals("true")) {
					HttpGet getRequest = new HttpGet("https://www.docservice.example"
							+ File.separator + "oneboxservices/download"
							+ "?physicalDocumentUid="
							+ docDto[0].getPhysicalDocumentUid());

					InputStream stream;
					HttpResponse httpResponse;
					try {

						httpResponse = client.execute(getRequest);
						stream = httpResponse.getEntity().getContent();
						File filePath = new File(
								Environment.getExternalStorageDirectory()
										+ File.separator + "TouchDox"
										+ File.separator
										+ docDto[0].getFolderId());

						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						File file = new File(filePath + File.separator
								+ FilesUtility.getFileName(docDto[0]));
						// createNewFile runs only when needed; FileOutputStream truncates an
						// existing file in any case.
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream fileOutputStream = new FileOutputStream(
								file);

						byte[] buffer = new byte[1024];
						int len;

						// Copies in 1024-byte chunks until read returns -1 at the end of the
						// stream.
						while ((len = stream.read(buffer)) != -1) {
							fileOutputStream.write(buffer, 0, len);
						}

					} catch (ClientProtocolException e) {

						e.printStackTrace();
						return null;
					} catch (IOException e) {

						e.printStackTrace();
						return null;
					}
					// The document is returned only after the whole body has been written.
					documentDto = docDto[0];
				}

			}

			return documentDto;
		}

		@Override
		protected void onPostExecute(DocumentDto docDto) {
			super.onPostExecute(docDto);
			// The progress dialog closes before saveFile can start another screen.
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (docDto != null) {
				saveFile(mHomeActivity, docDto);
			} else {
				TextUtilities
						.showSuperToast(
								mHomeActivity,
								R.string.err_msg_error_occured_in_decrypting_file,
								2000);
			}
		}
	}

	private class DrawSignatureOnClickListner implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Routes clicks from the layout views and from the activity's borrowed buttons.
			switch (v.getId()) {

			case R.id.rl_email_from_fav_list:
				clearImage();
				break;

			case R.id.capture_button:
				captureSign();
				break;

			case R.id.act_button:

				if (mSelectedDocument.getDocumentType().equalsIgnoreCase(
						"application/pdf")) {

					// Scans the image folder before saving, so savePdf knows whether extracted
					// images already exist.
					filesPath = new File(Environment
							.getExternalStorageDirectory()
							+ File.separator
							+ '.'
							+ SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.EIMAGE_CONTAINER.toString());

					myFileLists = listFiles(filesPath.toString());
					File file = savePdf();
					break;
				} else {
					// Local-only files get a temp copy named by physical document id, other files
					// one named by document id; saveImage then tests that path.
					if (mSelectedDocument.getStatus() != null
							&& mSelectedDocument.getStatus().equalsIgnoreCase(
									"Local File")) {
						filePath = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ '.'
								+ SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
								+ File.separator
								+ mSelectedDocument.getPhysicalDocumentId());

					} else {

						filePath = new File(Environment
								.getExternalStorageDirectory()
								+ File.separator
								+ '.'
								+ SDFolderNames.ROOT_FOLDER.toString()
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
								+ File.separator + mSelectedDocument.getId());

					}

					File file = saveImage();

					break;
				}
			case R.id.rl_choose_pen:

				choosePen();

				break;

			// Each colour case works like paintClicked and also closes the palette after a pick.
			case R.id.black:
				if (v != currPaint) {

					ImageButton imgView = (ImageButton) v;
					String color = v.getTag().toString();
					drawingView.setColor(color);
					imgView.setImageDrawable(getResources().getDrawable(
							R.drawable.paint_pressed));
					currPaint.setImageDrawable(getResources().getDrawable(
							R.drawable.paint));
					currPaint = (ImageButton) v;
					paintLayout.setVisibility(View.GONE);
				}

				break;

			case R.id.blue:
				if (v != currPaint) {

					ImageButton imgView = (ImageButton) v;
					String color = v.getTag().toString();
					drawingView.setColor(color);
					imgView.setImageDrawable(getResources().getDrawable(
							R.drawable.paint_pressed));
					currPaint.setImageDrawable(getResources().getDrawable(
							R.drawable.paint));
					currPaint = (ImageButton) v;
					paintLayout.setVisibility(View.GONE);
				}

				break;

			case R.id.red:
				if (v != currPaint) {

					ImageButton imgView = (ImageButton) v;
					String color = v.getTag().toString();
					drawingView.setColor(color);
					imgView.setImageDrawable(getResources().getDrawable(
							R.drawable.paint_pressed));
					currPaint.setImageDrawable(getResources().getDrawable(
							R.drawable.paint));
					currPaint = (ImageButton) v;
					paintLayout.setVisibility(View.GONE);
				}

				break;

			case R.id.green:
				if (v != currPaint) {

					ImageButton imgView = (ImageButton) v;
					String color = v.getTag().toString();
					drawingView.setColor(color);
					imgView.setImageDrawable(getResources().getDrawable(
							R.drawable.paint_pressed));
					currPaint.setImageDrawable(getResources().getDrawable(
							R.drawable.paint));
					currPaint = (ImageButton) v;
					paintLayout.setVisibility(View.GONE);
				}

				break;
			}
		}
	}

	/**
	 * Pops this fragment off the back stack when it gets a message whose arg1 equals
	 * POP_CURRENT_FRAGMENT_FLAG.
	 */
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {

			case POP_CURRENT_FRAGMENT_FLAG:
				getFragmentManager().popBackStack();

			}
		}

	}

}
