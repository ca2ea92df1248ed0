package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.MyViewerActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.MyService;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class DocumentDetailFragment extends BaseFragment {
	private HomeActivity mHomeActivity;

	private TextUtilities mUtils;
	private DocumentDto mSelectedDocument;
	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();
	private LinearLayout favoriteParent;
	private ArrayList<String> myFileList = new ArrayList<String>();
	private ArrayList<File> myFileLists = new ArrayList<File>();
	/**
	 * Keeps subdirectories so that listFiles can descend into them; only ".jpg" files survive as
	 * leaves.
	 */
	FileFilter filter = new FileFilter() {
		public boolean accept(File pathname) {
			return pathname.getName().endsWith(".jpg")
					|| pathname.isDirectory();
		}
	};

	/**
	 * Renames the temporary copy of the document to its physical id and shows
	 * the document in a new detail fragment.
	 */
	private void showFile(DocumentDto pDocument) {

		if (!mHomeActivity.isFinishing()) {
			// The temporary copy is stored under its file name. It is copied to a file named after
			// the physical document id and then deleted. If the copy throws, the delete is skipped
			// and the original is left in place.
			File clubbedDocument = new File(
					Environment.getExternalStorageDirectory() + File.separator
							+ "." + SDFolderNames.ROOT_FOLDER.toString()
							+ File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
							+ File.separator
							+ FilesUtility.getFileName(pDocument));
			try {
				FileUtils.copyFile(clubbedDocument, new File(Environment
						.getExternalStorageDirectory()
						+ File.separator
						+ "."
						+ SDFolderNames.ROOT_FOLDER.toString()
						+ File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
						+ File.separator
						+ (pDocument.getPhysicalDocumentId())));
				clubbedDocument.delete();

			} catch (IOException e1) {
				e1.printStackTrace();
			}

			// The activity may have started finishing during the file copy, so this is checked
			// again before a fragment transaction is committed.
			if (!mHomeActivity.isFinishing()) {
				DocumentDetailFragment documentDetailFragment = new DocumentDetailFragment();
				Bundle bundle = new Bundle();
				pDocument.setVirtualPath(pDocument.getVirtualPath());
				bundle.putParcelable("selected document dto", pDocument);
				documentDetailFragment.setArguments(bundle);
				TouchDoxApplication.setVisit(true);
				FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.flFragmentContainer,
						documentDetailFragment, "DocumentDetailFragment");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		}

	}

	/**
	 * Open the document from the upload container in an external application.
	 */

	public static void showDirtyFile(Context pContext, DocumentDto docDto) {
		// The file is resolved under the hidden root folder, which gets a leading '.', inside the
		// upload container.
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString()
				+ File.separator + docDto.getFileName()));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The extension is whatever follows the last '.'. For "scan.v2.pdf" that is "pdf". A name
		// without a dot returns the whole name, which is then looked up as an extension.
		String[] filename = FilesUtility.getFileName(docDto).split("\\.");
		// Only the part after the last dot is used for the MIME lookup.
		String fileExtension = filename[filename.length - 1];
		intent.setDataAndType(uri,
				TextUtilities.getMimeTypeFromExtension(fileExtension));

		try {
			// With no application registered for the MIME type, startActivity throws and the user
			// sees a toast instead of a crash.
			pContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TextUtilities
					.showSuperToast(pContext,
							R.string.no_application_found_to_open_this_file,
							2000);
		}
	}

	/**
	 * Open the local-only document in an external application.
	 */

	public static void showLocalFile(Context pContext, DocumentDto pDocument) {
		Uri uri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY.toString()
				+ File.separator + pDocument.getName()));

		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		String[] filename = FilesUtility.getFileName(pDocument).split("\\.");
		String fileExtension = filename[filename.length - 1];
		intent.setDataAndType(uri,
				TextUtilities.getMimeTypeFromExtension(fileExtension));

		try {
			pContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			TextUtilities
					.showSuperToast(pContext,
							R.string.no_application_found_to_open_this_file,
							2000);
		}
	}

	/**
	 * This streams the PDF file unchanged to the print framework, which requires KitKat or later.
	 * On older versions only a toast is shown.
	 */
	private void printPdfDocument(final File filePaths) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			PrintManager printManager = (PrintManager) mHomeActivity
					.getSystemService(Context.PRINT_SERVICE);

			String jobName = mHomeActivity
					.getString(com.scanlibrary.R.string.app_name)
					+ filePaths.getName();

			printManager.print(jobName, new PrintDocumentAdapter() {
				@Override
				public void onWrite(PageRange[] pages,
						ParcelFileDescriptor destination,
						CancellationSignal cancellationSignal,
						WriteResultCallback callback) {
					InputStream input = null;
					OutputStream output = null;

					try {
						if (filePaths.exists()) {
							input = new FileInputStream(filePaths);
							output = new FileOutputStream(
									destination.getFileDescriptor());

							byte[] buf = new byte[1024];
							int bytesRead;

							// The read returns -1 at end of stream. Using "> 0" also stops the
							// copy on a zero-length read.
							while ((bytesRead = input.read(buf)) > 0) {
								output.write(buf, 0, bytesRead);
							}

							// onWriteFinished is only called when the file exists and was fully
							// copied. On a missing file or an exception no callback is made.
							callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
						}
					} catch (FileNotFoundException ee) {
						// Catch necessary exceptions
					} catch (Exception e) {
						// Catch necessary exceptions
					} finally {
						// Both streams are closed whatever the outcome. If closing the input
						// throws, the output is not closed.
						try {
							if (input != null) {
								input.close();
							}
							if (output != null) {
								output.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

				@Override
				public void onLayout(PrintAttributes oldAttributes,
						PrintAttributes newAttributes,
						CancellationSignal cancellationSignal,
						LayoutResultCallback callback, Bundle metadata) {

					// Respond to cancellation request
					if (cancellationSignal.isCanceled()) {
						callback.onLayoutCancelled();
						return;
					}

					PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(
							filePaths.getName())
							.setContentType(
									PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
							.build();
					// Passing true marks the layout as changed, so the framework then requests
					// onWrite.
					callback.onLayoutFinished(pdi, true);
				}

			}, null);
		} else {
			TextUtilities.showSuperToast(mHomeActivity, mHomeActivity
					.getResources().getString(R.string.unsuppoted),
					2000);
		}
	}

	/**
	 * Collects every ".jpg" under the upload container and passes the paths to MyViewerActivity.
	 * If none exist yet, the upload service is stopped and the selected document is opened through
	 * mUtils before the listing is repeated. The viewer can still receive an empty list if that
	 * second listing also finds nothing.
	 */
	private void showSignActivity() {

		File filePath = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator + SDFolderNames.UPLOAD_CONTAINER.toString());

		myFileLists = listFiles(filePath.toString());

		if (myFileLists == null || myFileLists.size() <= 0) {
			mHomeActivity.stopService(new Intent(mHomeActivity,
					MyService.class));
			mUtils.openFile(new DocumentDto[] { getmSelectedDocument() });

			// The listing is taken again because the openFile call is expected to leave images in
			// the container; the first, empty result would otherwise be passed on.
			myFileLists = listFiles(filePath.toString());
			if (myFileList != null) {
				myFileList.clear();
				for (File myFiles : myFileLists) {
					myFileList.add(myFiles.getAbsolutePath());
				}
			}
			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);

		} else {
			if (myFileList != null) {
				myFileList.clear();
				for (File myFiles : myFileLists) {
					myFileList.add(myFiles.getAbsolutePath());
				}
			}
			Intent intent = new Intent(mHomeActivity, MyViewerActivity.class);
			intent.putStringArrayListExtra("myFileLists", myFileList);
			startActivity(intent);
		}

	}

	/**
	 * Decodes the file as a full-colour bitmap and prints it scaled to fit the page, on KitKat or
	 * later only. On older versions the method does nothing.
	 */
	public void printDocument(File pFolderDto) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			PrintHelper photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap bitmap = BitmapFactory.decodeFile(
					pFolderDto.getAbsolutePath(), options);
			photoPrint.printBitmap(pFolderDto.getName(), bitmap);
		}

	}

	/**
	 * stop the upload of file in background and delete the container doc and
	 * from the database
	 */
	public void stopUpload() {

		File clubbedDocument = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator
				+ "."
				+ SDFolderNames.ROOT_FOLDER.toString()
				+ File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString()
				+ File.separator + mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"
				+ mSelectedDocument.getFileName());
		if (clubbedDocument.exists()) {
			clubbedDocument.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing()) {
				// POP_BACK_STACK_INCLUSIVE with a null name clears the whole back stack, returning
				// to the root screen.
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		} else {

			if (TouchDoxApplication.getNewDocumentDto() != null) {
				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.file_uploaded, 2000);

			} else {
				UploadContainer.getInstance(mHomeActivity).deleteDocument(
						mSelectedDocument);
				DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
						mSelectedDocument);
				if (!mHomeActivity.isFinishing()) {
					mHomeActivity.mFragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
				}
				TextUtilities.showSuperToast(mHomeActivity,
						R.string.upload_intrrupted, 2000);

			}
		}

	}

	private ArrayList<File> listFiles(String pPath) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(pPath));
		return listFiles(files);
	}

	/**
	 * Flattens a list of files and directories into a list of files only. A directory is removed
	 * from the input list in place, and i is stepped back so the element that shifts into its slot
	 * is not skipped. Its children, filtered to ".jpg" files and subdirectories, are flattened
	 * recursively. An unreadable directory yields null from listFiles and adds nothing.
	 */
	private ArrayList<File> listFiles(ArrayList<File> pPathFiles) {
		ArrayList<File> files = new ArrayList<File>();
		for (int i = 0; i < pPathFiles.size(); i++) {
			if (pPathFiles.get(i).isDirectory()) {
				File pPathFile = pPathFiles.get(i);
				// This mutates the caller's list. The single-path overload passes a fresh list, so
				// no outside list is changed through that entry point.
				pPathFiles.remove(i);
				i--;
				File[] pathFiles = pPathFile.listFiles(filter);
				if (pathFiles != null) {
					ArrayList<File> subFiles = new ArrayList<File>();
					for (int n = 0; n < pathFiles.length; n++) {
						subFiles.add(pathFiles[n]);
					}
					files.addAll(listFiles(subFiles));
				}
			} else {
				files.add(pPathFiles.get(i));
			}
		}
		return files;
	}

	private void showSignFragment() {

		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
					.beginTransaction();

			Bundle bundle = new Bundle();
			bundle.putParcelable("selected document dto", mSelectedDocument);
			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(bundle);

			fragmentTransaction
					.replace(R.id.flFragmentContainer, drawSignFragment,
							"draw sing fragment");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}

	}

	/**
	 * The request is sent asynchronously. Only a result of "true", compared case-insensitively,
	 * changes anything locally. For a document saved to local storage, the flag is reset and a
	 * cloud-to-local operation runs. Otherwise the favourite state is cleared, a full refresh is
	 * triggered, and the favourite copy is deleted.
	 */
	public void removeDocFromFav() {
		RequestRemoveDocumentFromFavorite addDocumentIntoFavorite = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());

		// Slots 4 and 8 are left null. The indices are positional, so RestExecAsyncTask must read
		// them in this order.
		Object[] restParams = new Object[10];
		restParams[0] = "/enrich/removeDocumentFromFavourite";
		restParams[1] = addDocumentIntoFavorite;
		restParams[2] = "POST";
		restParams[3] = String.class;
		restParams[5] = "application/json";

		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();

		restParams[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						if (TouchDoxApplication.isSavedToLocal()) {
							TouchDoxApplication.setSavedToLocal(false);

							performCloudToLocalOperation();
						} else {
							AdxSqliteDataManager
									.setDirty(getActivity(),
											AdxSqliteConstants.TableName.CONTAINER,
											true);
							getmSelectedDocument().setFavourite(false);

							favoriteParent.setSelected(false);
							TouchDoxApplication
									.setUpdateCount(TouchDoxApplication
											.getUpdateCount() + 1);
							System.out.println("Update Count is:::::"
									+ TouchDoxApplication.getUpdateCount());
							// The first-sign-in flag is true only around the fetch call, which may
							// read it while starting.
							TouchDoxApplication.setFirstTimeSignIn(true);
							mUtils.fetchUserCompleteDocumentsAndFolders(
									DocumentDetailFragment.this.refreshAfterOperation,
									true);
							TouchDoxApplication.setFirstTimeSignIn(false);
							File enncryptedFilePath = new File(
									Environment.getExternalStorageDirectory()
											+ File.separator
											+ "."
											+ SDFolderNames.ROOT_FOLDER
													.toString()
											+ File.separator
											+ SDFolderNames.FAVORITS_FOLDER
													.toString()
											+ File.separator
											+ getmSelectedDocument()
													.getFolderId());
							boolean isEnncryptedFileDeleted = enncryptedFilePath
									.delete();
							Debug.log("isEnncryptedFileDeleted:"
									+ isEnncryptedFileDeleted);
						}
					}

				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> asyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(
				callbackForAsync, restParams);
		asyncTask.execute();
	}

	/**
	 * The list is cleared first because the field is reused across calls; each request removes
	 * exactly one document.
	 */
	public void removeDocument(DocumentDto pSelectedDocument) {
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(Long.valueOf(pSelectedDocument
				.getValidObjectId()));
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				pSelectedDocument.getCommonRoomId(),
				commonRoomSharedDocumentId);

		Object[] restParams = new Object[10];
		restParams[0] = "/commonroom/removeDocumentsFromCommonRoom";
		restParams[1] = requestDeleteSharedDocument;
		restParams[2] = "PUT";
		restParams[3] = String.class;
		restParams[5] = "application/json";

		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();

		restParams[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Unlike removeDocFromFav, this has no null check, so a null result throws here.
				if ("true".equals(result.toString())) {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.shared_document_deleted),
							2000);
					if (!mHomeActivity.isFinishing()) {
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}

				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured),
							2000);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> asyncTask = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, restParams);
		asyncTask.execute();
	}

	private void showDeleteFileFragment() {

		deleteDocumentDialog();

	}

	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(
				getResources().getString(
						R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase(
										"Local File")) {

							inActiveLocalDocument();
						} else {
							deleteDocument();
						}

					}

				});

		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
	}

	/**
	 * The dialog is made non-cancelable after show(), so only Yes or No closes it. Yes routes
	 * documents with status "Local File" (any case) to inActiveLocalDocument and all others to
	 * deleteDocument.
	 */
	private void deleteDocumentDialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(dia.getWindow().FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		dia.setContentView(R.layout.dialog_box);
		TextView textMessage = (TextView) dia.findViewById(R.id.tv_diag);
		textMessage.setText(String.format(
				getResources().getString(
						R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));

		TextView buttonYes = (TextView) dia.findViewById(R.id.tv_Yes);
		buttonYes.setText(R.string.dialog_btn_yes);
		TextView buttonNo = (TextView) dia.findViewById(R.id.tv_No);
		buttonNo.setText(R.string.dialog_btn_no);
		buttonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase(
								"Local File")) {

					// dia is a final local that is assigned before this listener exists, so it is
					// never null here.
					if (dia != null) {
						dia.dismiss();
					}
					inActiveLocalDocument();
				} else {
					if (dia != null) {
						dia.dismiss();
					}
					deleteDocument();
				}

			}
		});

		buttonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null) {
					dia.dismiss();
				}

			}
		});
		dia.show();
		dia.setCancelable(false);
	}

}
