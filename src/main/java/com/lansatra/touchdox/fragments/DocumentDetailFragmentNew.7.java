package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.print.PrintHelper;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.MyViewerActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DocumentDetailFragmentNew extends BaseFragment {

	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	private ImageView favoriteParent;
	private DocumentDto mSelectedDocument;
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();

	private void printPdfDocument(final File filePaths) {
		// PrintManager exists only from KitKat on; older devices get a toast instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			PrintManager printManager = (PrintManager) mHomeActivity.getSystemService(Context.PRINT_SERVICE);

			// The job name is the scan library's app name joined straight to the file name, with
			// no separator.
			String jobName = mHomeActivity.getString(com.scanlibrary.R.string.app_name) + filePaths.getName();
			printManager.print(jobName, new PrintDocumentAdapter() {

				@Override
				public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras)
				{
					// A cancelled layout has to be reported through onLayoutCancelled so the
					// framework stops waiting for a result.
					if (cancellationSignal.isCanceled())
					{
						callback.onLayoutCancelled();
					}
					else
					{
						// No page count is set, so the print framework has to work it out from the
						// written document.
						PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(filePaths.getName()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
						// The second argument reports the content as changed on every layout pass,
						// which makes the framework call onWrite again.
						callback.onLayoutFinished(pdi, true);
					}
				}

				@Override
				public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback)
				{
					InputStream input = null;
					OutputStream output = null;

					try
					{
						// When the file is missing, or copying throws, neither onWriteFinished nor
						// onWriteFailed is called, so the print job gets no result.
						if (filePaths.exists())
						{
							input = new FileInputStream(filePaths);
							output = new FileOutputStream(destination.getFileDescriptor());

							byte[] buf = new byte[1024];
							int bytesRead;

							// The loop stops when read returns 0 or -1; the whole file is copied
							// unchanged, so the bytes must already be a printable document for the
							// print framework.
							while ((bytesRead = input.read(buf)) > 0)
							{
								output.write(buf, 0, bytesRead);
							}

							// ALL_PAGES is reported whatever page range was requested, because the
							// file is passed through as is rather than split into pages.
							callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
						}
					}
					catch (FileNotFoundException ee)
					{
					}

					catch (Exception e)
					{
					}
					finally
					{
						try
						{
							// Each stream is closed only if it was opened, since the copy may stop
							// before either exists.
							if (input != null)
								input.close();
							if (output != null)
								output.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}

			}, null);
		}
		else
		{
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.unsuppoted), 2000);
		}

	}
	public void checkInDialog() {

		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box_under_guidelines);

		// The status picks one of three dialogs: "Local File" shows only the descriptor with yes
		// and no, "CHECKEDOUT" offers check-in, and every other status, null included, offers
		// check-out.
		if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor());
			((TextView) dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.yes));
			tv_no.setText(getResources().getString(R.string.no));

			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
				}
			});

		} else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("CHECKEDOUT")) {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getCheckoutDescription());
			((TextView) dia.findViewById(R.id.tv_diag)).setGravity(Gravity.CENTER_HORIZONTAL);

			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.cancel));
			tv_no.setText(getResources().getString(R.string.check_in));
			tv_no.setTextColor(getResources().getColor(R.color.orange));

			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
					// The dialog is dismissed before check-in starts.
					checkInDocument();
				}
			});

		} else {
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.locations_existing));
			((TextView) dia.findViewById(R.id.tv_diag)).setText(mSelectedDocument.getPhysicalDescriptor() + "/" + mSelectedDocument.getPhysicalLocation1() + "/" + mSelectedDocument.getPhysicalLocation2());

			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

			tv_Yes.setText(getResources().getString(R.string.check_out));
			tv_no.setText(getResources().getString(R.string.cancel));
			tv_no.setTextColor(getResources().getColor(R.color.orange));

			tv_Yes.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
					showCheckOutFragment();
				}
			});
			tv_no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}

				}
			});

		}
		// The dialog cannot be dismissed with back or an outside tap, so it closes only through
		// its two buttons.
		dia.show();
		dia.setCancelable(false);
	}
	private void showSignActivity()
	{
		File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());
		// When no .jpg files are found in the upload container, the service is stopped and the
		// document is opened so that files get written there; the folder is then listed a second
		// time.
		myFileLists = listFiles(filePath.toString());
		if(myFileLists != null && myFileLists.size()>0){
			if(myFileList !=null) {
				myFileList.clear();
				for (File myFiles : myFileLists)
				{
					myFileList.add(myFiles.getAbsolutePath());
				}
			}

			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			
			// The viewer receives absolute paths under the "myFileLists" key, so both listings are
			// copied into the string list first.
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}else{
			mHomeActivity.stopService(new Intent(mHomeActivity, MyService.class));
			mUtils.openFile(getmSelectedDocument());
			myFileLists = listFiles(filePath.toString());
			if(myFileList !=null) {
				myFileList.clear();
				for (File myFiles : myFileLists)
				{
					myFileList.add(myFiles.getAbsolutePath());
				}
			}

			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}
	}
	public void printDocument(File filePaths) {
		// Does nothing below KitKat. A file that cannot be decoded makes decodeFile return null,
		// and that null is passed to printBitmap as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			PrintHelper photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath(), options);
			photoPrint.printBitmap(filePaths.getName(), bitmap);
		}
	}
	public void stopUpload()
	{
		// This is the same upload-container path that showSignActivity lists, with the document's
		// file name appended.
		File path = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.UPLOAD_CONTAINER.toString()+File.separator+mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"+mSelectedDocument.getFileName());
		// A file still in the upload container means the upload did not finish, so it and the
		// document's records are removed. With no file, a non-null new document in the application
		// counts as a finished upload and only the back stack is popped.
		if(path.exists()){
			path.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
			// Popping is skipped while the activity is finishing; the toast is still shown either
			// way.
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity, R.string.upload_intrrupted, 2000);
		
		}else{
			if(TouchDoxApplication.getNewDocumentDto()!=null){
				if (!mHomeActivity.isFinishing())
					mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded, 2000);
			}else{
				UploadContainer.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
				DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
				if (!mHomeActivity.isFinishing())
					mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				TextUtilities.showSuperToast(mHomeActivity, R.string.upload_intrrupted, 2000);
			}
		}
	}
	/**
	 * Wraps one folder path in a list so the recursive walk can start from it.
	 */
	private ArrayList<File> listFiles(String folder) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(folder));

		return listFiles(files);
	}

	private ArrayList<File> listFiles(ArrayList<File> files) {

		ArrayList<File> result = new ArrayList<File>();

		for (int i = 0; i < files.size(); i++) {
			if (files.get(i).isDirectory()) {
				File file = files.get(i);
				// Removing the directory and stepping i back keeps the index on the next entry, so
				// the caller's list is changed in place and ends up holding only the plain files
				// found at this level.
				files.remove(i);
				i--;

				// The filter keeps .jpg files and directories; listFiles returns null when the
				// folder is missing or unreadable, in which case it contributes nothing.
				File[] f = file.listFiles(filter);

				if (f != null) {
					ArrayList<File> f2 = new ArrayList<File>();

					for (int j = 0; j < f.length; j++) {
						f2.add(f[j]);
					}
					// Each directory's children are walked recursively, so the result is a flat
					// list of .jpg files from every depth; an empty or missing root yields an
					// empty list.
					result.addAll(listFiles(f2));
				}
			} else {
				result.add(files.get(i));
			}
		}
		return result;
	}

	// Accepts .jpg files and directories, so that sub-folders are searched too.
	FileFilter filter = new FileFilter() {

		@Override
		public boolean accept(File f) {
			if (f.getName().endsWith(".jpg") || f.isDirectory()) {
				return true;
			}
			return false;
		}
	};
	private void showSignFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
			Bundle bundle = new Bundle();
			// DrawSignatureFragment receives the document under the key "selected document dto".
			bundle.putParcelable("selected document dto", mSelectedDocument);
			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(bundle);
			fragmentTransaction.replace(R.id.flFragmentContainer, drawSignFragment, "draw sing fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}
	}
	public void removeFavFromDoc()
	{
		// When the document is not saved locally, the favourite flag is cleared in the UI at once
		// and the database row is rewritten in the callback. The saved-to-local flag is reset
		// before the cloud-to-local operation runs.
		if (!TouchDoxApplication.isSavedToLocal())
		{
			getmSelectedDocument().setFavourite(false);
			favoriteParent.setSelected(false);
			favoriteParent.setImageResource(R.drawable.fav_white);

			DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback()
			{

				@Override
				public void onSuccess(Object adxBusinessObject)
				{
					// The row is deleted and inserted again with the flag cleared, then the cached
					// copy is replaced to match.
					DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
					mSelectedDocument.setFavourite(false);
					DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
					mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

				}

				@Override
				public void onError(AdxDataError error)
				{

				}
			});
			// The favourite copy is stored under the folder id, so deleting that path drops the
			// encrypted file for the whole folder.
			File enncryptedFilePath = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.FAVORITS_FOLDER.toString() + File.separator + this.getmSelectedDocument().getFolderId());
			enncryptedFilePath.delete();
			
			// The update counter is raised so other screens can see that favourites changed.
			TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
		}
		else
		{
			this.getmSelectedDocument().setFavourite(false);
			favoriteParent.setSelected(false);
			favoriteParent.setImageResource(R.drawable.fav_white);
			TouchDoxApplication.setSavedToLocal(false);
			performCloudToLocalOperation();
		}

	}
	/**
	 * Returns null when there is no temp-local-only copy for the physical document id. Otherwise
	 * the copy is written to the temp folder under FilesUtility's file name, and that path is
	 * returned even if the copy failed.
	 */
	public File getLocalImagePathFromBitmap() {
		File imagePath = new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getPhysicalDocumentId());
		File filePath = null;
		if (imagePath.exists()) {
			try {
				System.out.println(":::Doc ID:::::::::::"
						+ mSelectedDocument.getPhysicalDocumentId());
				InputStream is;
				is = new FileInputStream(
						new File(PSCONST.ROOT_DIR
								+ File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY
								+ File.separator
								+ mSelectedDocument
										.getPhysicalDocumentId()));
				System.out.println("InputStream::::::::" + is);
				filePath = new File(PSCONST.ROOT_DIR
						+ File.separator
						+ SDFolderNames.TEMP
						+ File.separator
						+FilesUtility.getFileName(mSelectedDocument));
				OutputStream outStream = null;
				try {
					try {
						outStream = new FileOutputStream(
								filePath.getAbsoluteFile());
						// The whole file is buffered in memory and then written in one call, so
						// memory use grows with the file size.
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						int bufferSize = 1024;
						byte[] buffer = new byte[bufferSize];
						int len = 0;
						while ((len = is.read(buffer)) != -1) {
							outputStream.write(buffer, 0, len);
						}
						outputStream.writeTo(outStream);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							is.close();
							// If opening outStream failed, this close throws; the exception is
							// caught and printed, and the input stream has already been closed by
							// then.
							outStream.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return filePath;
	}

}
