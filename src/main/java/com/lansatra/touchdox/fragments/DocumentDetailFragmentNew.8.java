package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.lansatra.welravik.datamanager.sqlite.helpers.DeletedDocumnetDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.SearchDocumentDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentFromFavorite;
import com.lansatra.touchdox.dto.RequestRemoveDocumentsFromCommonRoom;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DocumentDetailFragmentNew extends BaseFragment
{
	private HomeActivity						mHomeActivity;
	private DocumentDto							mSelectedDocument;

	private List<Long>							commonRoomSharedDocumentId	= new ArrayList<Long>();

	private TextUtilities						mUtils;



	/**
	 * Copies the stored local-only file, named by document id, into the temp folder under the
	 * document's file name. Returns null when the source folder entry is missing or the copy
	 * cannot start.
	 */
	public File getImagePathFromBitmap()
	{

		File localDocTempFolder = new File(PSCONST.ROOT_DIR + File.separator
				+ SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId());
		// Stays null unless the source exists, so callers must handle a null result.
		File copyOfDocFileFromTMPLocalOnly = null;

		if (localDocTempFolder.exists())
		{
			InputStream in = null;
			OutputStream out = null;
			try
			{
				System.out.println(":::Doc ID:::::::::::"
						+ mSelectedDocument.getPhysicalDocumentId());

				in = new FileInputStream(new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP_LOCAL_ONLY
						+ File.separator + mSelectedDocument.getId()));
				System.out.println("InputStream::::::::" + in);
				copyOfDocFileFromTMPLocalOnly = new File(PSCONST.ROOT_DIR
						+ File.separator + SDFolderNames.TEMP + File.separator
						+ FilesUtility.getFileName(mSelectedDocument));
				try
				{
					out = new FileOutputStream(copyOfDocFileFromTMPLocalOnly.getAbsoluteFile());
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();

					int read = 0;
					byte[] bytes = new byte[1024];

					// Reads in 1024-byte chunks until read returns -1 at end of stream.
					while ((read = in.read(bytes)) != -1)
					{
						buffer.write(bytes, 0, read);
					}
					byte[] bytesNew = buffer.toByteArray();
					buffer.write(bytesNew);
					buffer.writeTo(out);
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					out.close();
				}
				in.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return copyOfDocFileFromTMPLocalOnly;

	}

	/**
	 * Sends the unfavourite request to the server; the local change below is made before the
	 * request runs, so it does not wait for the server's answer.
	 */
	public void removeDocFromFav()
	{

		RequestRemoveDocumentFromFavorite requestRemoveDocumentFromFavorite = new RequestRemoveDocumentFromFavorite(
				String.valueOf(getmSelectedDocument().getValidObjectId()),
				TouchDoxApplication.getmUserName());

		// Positional argument array read by the async task: path, body, method, response type,
		// then media types, token and query value.
		Object[] params = new Object[] {
				/* url */"/enrich/removeDocumentFromFavourite",
				/* request */requestRemoveDocumentFromFavorite,
				/* httpMethod */"POST",
				/* responseType */String.class,
				null,
				/* mediaTypes */"application/json",
				/* mediaTypes */"application/json",
				/* query parameter */TouchDoxApplication.getmToken(),
				null,
				/*value for query parameter*/"",
		};

		CallbackInterface callbackForAsync = new CallbackInterface()
		{
			@Override
			public void run(Object response)
			{
				if (response != null)
				{
					response.toString().equalsIgnoreCase("true");
				}
			}
		};


		removeFavFromDoc();

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void> asyncRequest = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void>(
				callbackForAsync, params);

		// Execute the request
		asyncRequest.execute(new RequestAddDocumentIntoFavorite[0]);
	}

	/**
	 * Asks the server to remove one document from its common room; the id list is cleared first so
	 * only this document is sent.
	 */
	public void removeDocument(DocumentDto mSelectedDocument1)
	{
		commonRoomSharedDocumentId.clear();
		commonRoomSharedDocumentId.add(mSelectedDocument1.getValidObjectId());
		RequestRemoveDocumentsFromCommonRoom requestDeleteSharedDocument = new RequestRemoveDocumentsFromCommonRoom(
				TouchDoxApplication.getmUserName(),
				mSelectedDocument1.getCommonRoomId(), commonRoomSharedDocumentId);

		Object[] params = new Object[] {
				/* url */"/commonroom/removeDocumentsFromCommonRoom",
				/* request */requestDeleteSharedDocument,
				/* httpMethod */"PUT", /* responseType */String.class,
				null,
				/* mediaTypes */"application/json",
				/* mediaTypes */"application/json",
				/* query parameter */TouchDoxApplication.getmToken(),
				null,
				/*value for query parameter*/"", };

		CallbackInterface callbackInterface = new CallbackInterface()
		{
			@Override
			public void run(Object response1)
			{
				// The server answers with the text "true" on success; any other text shows the
				// generic error toast.
				if (response1.toString().equals("true"))
				{
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.shared_document_deleted), 2000);
					// Popping the back stack is skipped when the activity is finishing.
					if (mHomeActivity.isFinishing()) {
						return;
					}
					else
					{
						// Popping inclusively with a null name clears the whole back stack,
						// returning to the root screen.
						mHomeActivity.mFragmentManager.popBackStack(null,
								FragmentManager.POP_BACK_STACK_INCLUSIVE);
					}
				}
				else
				{
					TextUtilities.showSuperToast(mHomeActivity,
							getString(R.string.error_occured), 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String> asyncRequest = mUtils.new RestExecAsyncTask<RequestRemoveDocumentsFromCommonRoom, String>(
				callbackInterface, params);
		asyncRequest.execute(new RequestRemoveDocumentsFromCommonRoom[0]);
	}

	private void showDeleteFileFragment()
	{
		deleteDocumentDialog();
	}



	/**
	 * Same prompt as the custom dialog below, built with the platform AlertDialog.
	 */
	private void createDeleteDocumentDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		builder.setPositiveButton(R.string.dialog_btn_yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Local files go through the device-only path; any other status, including null,
				// is deleted through the server path.
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					inActiveLocalDocument();
				}
				else
				{
					deleteDocument();
				}
			}
		});
		builder.setNegativeButton(R.string.dialog_btn_no, (null));
		builder.show();

	}

	/**
	 * Shows a non-cancelable confirm dialog; only the two buttons close it.
	 */
	private void deleteDocumentDialog()
	{
		final Dialog dia	= new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box_under_guidelines);
		TextView tvr = (TextView) dia.findViewById(R.id.tv_diag);/*SET TEXT VIEW*/
		tvr.setText(String.format(getResources().getString(R.string.confirmation_msg_sure_delete_doc),
				mSelectedDocument.getNotNullName()));
		TextView yes = (TextView) dia.findViewById(R.id.tv_Yes);/*YES BUTTON HANDLER*/
		yes.setText(R.string.delete);
		TextView no = (TextView) dia.findViewById(R.id.tv_No);/*NO BUTTON HANDLER*/
		no.setText(R.string.cancel);
		yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mSelectedDocument.getStatus() != null
						&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
				{
					if (dia != null) {
						dia.dismiss();
					}
					inActiveLocalDocument();
				}
				else
				{
					if (dia != null) {
						dia.dismiss();
					}
					// The delete flag is set before the server delete starts so the application
					// state reflects the pending delete.
					TouchDoxApplication.setToDelete(true);
					deleteDocument();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		// Set after show so back presses and outside taps cannot dismiss the prompt.
		dia.setCancelable(false);
	}


	/**
	 * Removes a document with "Local File" status on the device only; no server request is made.
	 */
	protected void inActiveLocalDocument()
	{

		// Deletion is a chain of lookups: the local-only row is flagged "true" first, then the
		// document is removed from the search table, the in-memory tree, the local table, and
		// recorded in the deleted table. Any lookup error stops the chain silently.
		DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
		{
			@Override
			public void onSuccess(Object adxBusinessObject)
			{
				List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
				for (final DocumentDto docDto : documentDto)
				{
					// Every field is written back unchanged except the flag set to "true", so this
					// update only marks the row and keeps its other data.
					DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).updateDocument(TouchDoxApplication.getmUserName(), docDto.getName(),
							String.valueOf(docDto.getCoordinateId()), String.valueOf(docDto.getFolderId()), docDto.getDocumentType(),
							docDto.getVirtualPath(), docDto.getPhysicalDescriptor(),
							docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "true", docDto.getPhysicalDocumentId(),
							docDto.getDocumentSize());

					DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
					{
						@Override
						public void onSuccess(Object adxBusinessObject)
						{
							/* Remove the document from the search table */
							SearchDocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback()
							{

								@Override
								public void onSuccess(Object adxBusinessObject)
								{
									SearchDocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
								}

								@Override
								public void onError(AdxDataError error)
								{

								}
							});
							List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
							// The dirty flag, refresh flag and back-stack pop run once per
							// returned row, so an empty result skips them all and the screen stays
							// open.
							for (DocumentDto dto : documentDto)
							{
								// Marking the container table dirty makes the container data be
								// reloaded from the database instead of reusing cached state.
								AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);
								mHomeActivity.setmRefreshAlerts(true);

								// A nonzero uncategorized bin id routes the removal through the
								// bin tree; zero means the document lives in a container.
								if (mSelectedDocument.getUnCategorizedBinId() != 0L)
								{
									// Only the first uncategorized bin holder is walked, and
									// within each bin only the first document group, so a document
									// held elsewhere in the tree stays in the list.
									for (final UnCategorizedBinDto_ binDto_ : mHomeActivity.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto().getUnCategorizedBinDtos()
											.get(0).getUnCategorizedBinDtos())
									{
										for (final DocumentDto documentsDto : binDto_.getDocumentDtos()
												.get(0).getDocumentDtos())
										{
											// The list is changed inside its own for-each loop, so
											// the break right after the remove is what keeps the
											// iterator from being advanced over a modified list.
											if (documentsDto.equals(mSelectedDocument))
											{
												binDto_.getDocumentDtos().get(0)
														.getDocumentDtos()
														.remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
												{
													@Override
													public void onSuccess(Object adxBusinessObject)
													{
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error)
													{

													}
												});
												break;
											}
										}
									}
								}
								else
								{
									// Only the first container holder and, per container, the
									// first document group are searched; documents nested deeper
									// are not removed from the in-memory list.
									for (final ContainerDto_ containerDto_ : mHomeActivity
											.getmDocumentsAndFoldersList()
											.getUserDocumentWithMasterBinDto()
											.getContainerDtos().get(0)
											.getContainerDtos())
									{
										for (final DocumentDto documentsDto : containerDto_
												.getDocumentDtos().get(0)
												.getDocumentDtos())
										{
											// The break after the remove below ends the scan of
											// this container's list, which was changed while being
											// iterated.
											if (documentsDto.equals(mSelectedDocument))
											{
												containerDto_.getDocumentDtos().get(0).getDocumentDtos()
														.remove(mSelectedDocument);
												DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback()
												{
													@Override
													public void onSuccess(Object adxBusinessObject)
													{
														DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(documentsDto);
														DeletedDocumnetDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
													}

													@Override
													public void onError(AdxDataError error)
													{

													}
												});
												break;
											}
										}
									}
								}
								// Popping the whole back stack from a finishing activity is
								// skipped, since the fragment manager may already be torn down.
								if (!mHomeActivity.isFinishing())
								{
									mHomeActivity.mFragmentManager.popBackStack(null,
											FragmentManager.POP_BACK_STACK_INCLUSIVE);
								}
							}
						}
						@Override
						public void onError(AdxDataError error)
						{

						}
					});
				}
			}
			@Override
			public void onError(AdxDataError error)
			{

			}
		});
	}


}
