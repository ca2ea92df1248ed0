package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.print.PrintHelper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class NewDocumentDetailFragment extends BaseFragment {
	private ImageView favoriteParent;
	private HomeActivity mHomeActivity;
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;

	/**
	 * Printing works only on API 19 and above. On older versions the call does nothing. The file
	 * is decoded at full ARGB_8888 quality, scaled to fit the page, and its file name is used as
	 * the job title.
	 */
	public void printDocument(File filePaths) {
		PrintHelper photoPrint;
		Bitmap bitmap;
		if (Build.VERSION.SDK_INT >= 19) {
			photoPrint = new PrintHelper(mHomeActivity);
			photoPrint.setScaleMode(PrintHelper.SCALE_MODE_FIT);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bitmap = BitmapFactory.decodeFile(filePaths.getAbsolutePath(),
					options);

			photoPrint.printBitmap(filePaths.getName(), bitmap);

		}
	}

	/**
	 * Ends a pending upload based on what is on disk. If the queued file exists, it is deleted and
	 * both database rows are dropped. If it is gone but a new document is still held by the
	 * application, the upload is treated as finished. Otherwise only the rows are dropped. Every
	 * branch clears the whole back stack, unless the activity is finishing, and then shows a
	 * two-second toast.
	 */
	public void stopUpload() {
		File path = new File(Environment.getExternalStorageDirectory()
				+ File.separator + "."
				+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
				+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
				+ mSelectedDocument.getFileName());
		System.out.println("upload file name::::::"
				+ mSelectedDocument.getFileName());
		if (path.exists()) {

			path.delete();
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		} else if (TouchDoxApplication.getNewDocumentDto() != null) {
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.file_uploaded, 2000);
		} else {
			UploadContainer.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(
					mSelectedDocument);
			if (!mHomeActivity.isFinishing())
				mHomeActivity.mFragmentManager.popBackStack(null,
						FragmentManager.POP_BACK_STACK_INCLUSIVE);
			TextUtilities.showSuperToast(mHomeActivity,
					R.string.upload_intrrupted, 2000);
		}

	}

	/**
	 * Keeps only names ending in ".jpg", which is case-sensitive, so ".JPG" is skipped.
	 * Directories are kept so the recursion can descend into them.
	 */
	FileFilter filter = new FileFilter() {
		@Override
		public boolean accept(File arg0) {
			return arg0.getName().endsWith(".jpg") || arg0.isDirectory();
		}
	};

	/**
	 * Entry point that starts the recursion from a single folder.
	 */
	private ArrayList<File> listFiles(String folder) {
		ArrayList<File> files = new ArrayList<File>();
		files.add(new File(folder));

		return listFiles(files);
	}

	// Recursively collects the .jpg files below the given files and folders
	private ArrayList<File> listFiles(ArrayList<File> list) {
		ArrayList<File> files = new ArrayList<File>();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).isDirectory()) {
				File f = list.get(i);
				File[] tempFiles = f.listFiles(filter);
				// listFiles returns null when the folder cannot be read, so such folders are
				// skipped rather than failing.
				if (tempFiles == null)
					continue;
				ArrayList<File> temp = new ArrayList<File>();
				for (int j = 0; j < tempFiles.length; j++) {
					temp.add(tempFiles[j]);
				}
				files.addAll(listFiles(temp));
			} else
				files.add(list.get(i));
		}
		return files;
	}

	private void showSignFragment() {
		if (!mHomeActivity.isFinishing()) {
			FragmentTransaction ft = mHomeActivity.mFragmentManager
					.beginTransaction();

			Bundle mBundle = new Bundle();
			mBundle.putParcelable("selected document dto", mSelectedDocument);

			DrawSignatureFragment drawSignFragment = new DrawSignatureFragment();
			drawSignFragment.setArguments(mBundle);
			ft.replace(R.id.flFragmentContainer, drawSignFragment,
					"draw sing fragment");
			ft.addToBackStack(null);
			ft.commit();
		}
	}

	public void removeDocFromFav() {
		RequestRemoveDocumentFromFavorite reqRemoveDoc = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());
		// Positional arguments for the REST task: path, body, method, response type, then content
		// and accept types and the session token.
		Object[] executorParams = { "/enrich/removeDocumentFromFavourite",
				reqRemoveDoc, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object object) {
				// Only a response of "true", in any letter case, counts as success. A null or any
				// other body leaves the state untouched.
				if (object == null || !object.toString().equalsIgnoreCase("true"))
					return;
                // If the document was not saved locally, the favourite flag is cleared in memory
                // and on screen, and the full list is fetched again. Otherwise the saved-to-local
                // flag is reset first and the cloud-to-local path runs instead.
                if(!TouchDoxApplication.isSavedToLocal()) {
                    AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
                    getmSelectedDocument().setFavourite(false);
                    favoriteParent.setSelected(false);
                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                    System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
                    // The first-time-sign-in flag is set only for the duration of the fetch call
                    // and cleared right after it.
                    TouchDoxApplication.setFirstTimeSignIn(true);
                    mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
                    TouchDoxApplication.setFirstTimeSignIn(false);
					// Deletes the favourites entry named by the document's folder id under the
					// hidden root folder. The result is only logged.
					File enncryptedFilePath = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ "."
									+ SDFolderNames.ROOT_FOLDER.toString()
									+ File.separator
									+ SDFolderNames.FAVORITS_FOLDER.toString()
									+ File.separator
									+ getmSelectedDocument().getFolderId());
					boolean isEnncryptedFileDeleted = enncryptedFilePath
							.delete();
					Debug.log("isEnncryptedFileDeleted:"
							+ isEnncryptedFileDeleted);
                } else {
                    TouchDoxApplication.setSavedToLocal(false);
                    performCloudToLocalOperation();
                }
			}
		};

		// Executed with an empty array, so the request body comes only from executorParams.
		TextUtilities.RestExecAsyncTask<RequestAddDocumentIntoFavorite, String> restAsyncTask = mUtils.new RestExecAsyncTask<RequestAddDocumentIntoFavorite, String>(callbackForAsync, executorParams);
		restAsyncTask.execute(new RequestAddDocumentIntoFavorite[] {});
	}

	private List<Long> commonRoomSharedDocumentId = new ArrayList<Long>();

	public void removeDocument(final DocumentDto document) {
		// The shared list is cleared first, so the request always carries exactly this one
		// document id.
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(Long.valueOf(document.getValidObjectId()));
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				document.getCommonRoomId(), commonRoomSharedDocumentId);
		// Sent as PUT with the same positional layout used for the favourite request.
		Object[] executorParams = {
				"/commonroom/removeDocumentsFromCommonRoom",
				requestDeleteSharedDocument, "PUT", String.class,
				null, "application/json", "application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object object) {

				// Here the match is case-sensitive, unlike the favourite callback.
				if (object.toString().equals("true")) {
					TextUtilities
							.showSuperToast(
									mHomeActivity,
									getString(R.string.shared_document_deleted),
									2000);
					if (!mHomeActivity.isFinishing())
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured), 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> restAsyncTask = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, executorParams);
		restAsyncTask.execute(new RequestRemoveDocumentsFromCommonRoom[] {});
	}

	private void showDeleteFileFragment() {
		deleteDocumentDialog();
	}

	/**
	 * AlertDialog version of the same confirmation. The routing by status is identical to
	 * deleteDocumentDialog.
	 */
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mHomeActivity);
		alertBuilder.setMessage(String.format(getResources().getString(
				R.string.confirmation_msg_sure_delete_doc),
                mSelectedDocument.getNotNullName()));
		alertBuilder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// A status of "Local File", in any case, takes the local-only path. A null
						// or other status goes to the server delete.
						if (!(mSelectedDocument.getStatus() == null) && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
							inActiveLocalDocument();
						}else{
						deleteDocument();
						}
					}
				});
		alertBuilder.setNegativeButton(R.string.dialog_btn_no, null);
		alertBuilder.show();
	}

	/**
	 * Custom confirmation dialog with no title bar and a transparent window background, so only
	 * the layout's own shape shows.
	 */
	private void deleteDocumentDialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dia.setContentView(R.layout.dialog_box);
		final TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
		tv_diag.setText(String.format(getResources().getString(
				R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		final TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.dialog_btn_yes);
		TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
		tv_No.setText(R.string.dialog_btn_no);
		tv_Yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The dialog is dismissed before either delete path starts.
                if (!(mSelectedDocument.getStatus() == null) && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")){
					if (dia != null)
						dia.dismiss();
					inActiveLocalDocument();
				}else{
					if (dia != null)
						dia.dismiss();
					deleteDocument();
				}
			}
		});
		tv_No.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null)
					dia.dismiss();
			}
		});
		dia.show();
		// Not cancelable, so Back or an outside touch cannot close it. Only Yes or No do.
		dia.setCancelable(false);
	}

	/**
	 * Removes a local-only document in stages. It first updates every local-only row for the
	 * physical id, then drops the search entry. It then takes the document out of the in-memory
	 * tree and moves it to the deleted-documents table. Each stage runs inside the success
	 * callback of the one before, so none starts until the lookup before it has returned. Errors
	 * at any stage are ignored.
	 */
	protected void inActiveLocalDocument() {
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
			@Override
			public void onSuccess(Object adxBusinessObject) {
				List<DocumentDto> documentDto = ((List<DocumentDto>)adxBusinessObject);
				for (DocumentDto docDto: documentDto) {
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(),docDto.getName(),String.valueOf(docDto.getCoordinateId()),String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
							docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "true", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
					DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {

							SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								}

								@Override
								public void onError(AdxDataError error)
								{
								}
							});

							List<DocumentDto> documentDto = ((List<DocumentDto>)adxBusinessObject);
							for (final DocumentDto docDto: documentDto){
								// Marks the container table dirty and asks for an alert refresh,
								// so later reads rebuild from the changed data.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);
								// A non-zero uncategorized bin id means the document sits in the
								// uncategorized bins. Zero means it is searched for in the
								// containers. Only the first entry of each nested list, get(0), is
								// looked at.
								if (!(mSelectedDocument.getUnCategorizedBinId() == 0)){
									List<UnCategorizedBinDto_> unCategorizedDtos1 = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos().get(0).getUnCategorizedBinDtos();
									for (UnCategorizedBinDto_ unCategorizedBinDto: unCategorizedDtos1){
										List<DocumentDto> documentDtos = unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos();
                                        for (final DocumentDto documentsDto : documentDtos) {
											// After the matching document is removed from the
											// list, the loop has to break at once. Going on with
											// the for-each over a list that was just changed would
											// throw ConcurrentModificationException.
											if (documentsDto.equals(mSelectedDocument)) {
                                                unCategorizedBinDto.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {
                                                        DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error) {
													}
												});
												break;
											}
										}
									}
								}else{
									List<ContainerDto_> containerDtos1 = mHomeActivity.getmDocumentsAndFoldersList().getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos();
									for (ContainerDto_ containerDto_: containerDtos1){
										List<DocumentDto> docDtoList = containerDto_.getDocumentDtos().get(0).getDocumentDtos();
                                        for (final DocumentDto documentsDto : docDtoList) {
											// The break below is needed for the same reason as in
											// the bin branch: the list being iterated has just
											// been changed.
											if (documentsDto.equals(mSelectedDocument)) {
                                                containerDto_.getDocumentDtos().get(0).getDocumentDtos().remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
													@Override
													public void onSuccess(Object adxBusinessObject) {
                                                        DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error) {
													}
												});
												break;
											}
										}
									}
								}
								// The back stack is popped once for each matched local row, not
								// once for the whole operation.
								if (!mHomeActivity.isFinishing())
									mHomeActivity.mFragmentManager.popBackStack(
											null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
							}
						}

						@Override
						public void onError(AdxDataError error) {

						}
					});
				}
			}

			@Override
			public void onError(AdxDataError error) {

			}
		});

	}
}
