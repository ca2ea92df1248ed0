package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.text.Html;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.lansatra.touchdox.dto.RequestMoveDocuments;
import com.welravik.dto.RequestRenameDocument;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;
import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditDocumentActivity extends BaseActivity 
{
	private ProgressDialog mProgressDialog;

	public static DocumentDto mSelectedDocument;
	private MixedDto mSelectedContainer;
	private PhysicalCoordinateDto_ mSelectedLocation;
	private EditText mETDocumentName;
	private TextUtilities mUtils;
	
	private String mDocName;
	private boolean mNeedToRefresh=false;
	private String privateFolderCode;


	private void startModifyOperation()
	{
		mProgressDialog =new ProgressDialog(EditDocumentActivity.this,  ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.progress_layout);

		if(mETDocumentName.getText().toString().trim().length()==0 )
		{
			mETDocumentName.setError(Html.fromHtml("<font color='white'>"+getString(R.string.err_msg_field_cant_blank)+"</font>"));

			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}	

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}
		else if(mETDocumentName.getError()!=null)
		{
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}			

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}

		else if( mETDocumentName.getText()!=null && !mETDocumentName.getText().toString().trim().equalsIgnoreCase(mDocName))
		{
			// if Document name edit text is not in error state then only start the process otherwise set focus on to it
			if(mETDocumentName.getError()==null)
			{
				performRenameOperation();
			}
			else
			{
				mETDocumentName.requestFocus();
			}		
		}
		else
		{
			checkForMoveOperation();
		}
	}

	private void performRenameOperation()
	{
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			mNeedToRefresh=true;

			// The typed base name is joined with the current extension, so "report" for "old.pdf"
			// becomes "report.pdf". The user cannot change the extension from this field.
			final String newName = mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName());

			DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(
					mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() 
					{

						@Override
						public void onSuccess(Object obj) 
						{
							// The move check runs once per returned row, not once overall. With no
							// rows it never runs and the progress dialog stays open.
							for(final DocumentDto docDto : (List<DocumentDto>)obj)
							{
								// Rows in "Master Bin" are reinserted under their uncategorized
								// bin id; all other rows use their folder id.
								if(docDto.getVirtualPath().equalsIgnoreCase("Master Bin"))
								{
									DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() 
									{

										@Override
										public void onSuccess(Object obj) 
										{
											// The reinsert runs whether the delete succeeded or
											// failed, so the row is rewritten with the new name
											// either way.
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}

										@Override
										public void onError(AdxDataError errorModel) 
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getUnCategorizedBinId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}
									});
								}
								else
								{

									DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() 
									{

										@Override
										public void onSuccess(Object obj)
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getFolderId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}

										@Override
										public void onError(AdxDataError errorModel)
										{
											DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
													TouchDoxApplication.getmUserName(), newName, 
													String.valueOf(Long.valueOf(docDto.getCoordinateId())), 
													String.valueOf(Long.valueOf(docDto.getFolderId())),
													docDto.getDocumentType(), docDto.getVirtualPath(), docDto.getPhysicalDescriptor(), 
													docDto.getClipName(), docDto.getStatus(),docDto.getTagName(),"false", docDto.getPhysicalDocumentId(),docDto.getDocumentSize());
										}
									});

								}
								// This runs right after the delete is queued, so the move check
								// can start before the reinsert has finished.
								checkForMoveOperation();
							}
						}

						// A failed lookup leaves the flow stopped here, with the progress dialog
						// still showing.
						@Override
						public void onError(AdxDataError errorModel) {

						}
					});
		}
		else
		{
			mNeedToRefresh=true;

			// High-security documents send the current private code with the rename request.
			if(mSelectedDocument.getSecurityLevel()!=null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
			{
				privateFolderCode = TouchDoxApplication.getmPrivateCode();

				RequestRenameDocument document = new RequestRenameDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),  mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, document).renameDocument();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if(response.isSuccessful())
						{
							// A successful response whose body is not "true" neither continues nor
							// reports an error, so the dialog stays up.
							if(response.body().equalsIgnoreCase("true"))
							{
								checkForMoveOperation();
							}
						}
						else
						{
							errorOccurred();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t)
					{
						// Continue with the move step even if the rename call fails
						checkForMoveOperation();
					}
				});
			}
			else
			{
				// For a document that is not high-security, a private code left over from an
				// earlier step clears the application-wide code. The field itself keeps its value
				// and is still sent in the request below.
				if(privateFolderCode!=null)
				{
					TouchDoxApplication.setmPrivateCode(null);
				}
				RequestRenameDocument document = new RequestRenameDocument(TouchDoxApplication.getmUserName(), mSelectedDocument.getValidObjectId(),  mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()), mSelectedDocument.getPhysicalDocumentUid(), privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, document).renameDocument();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if(response.isSuccessful())
						{
							if(response.body().equalsIgnoreCase("true"))
							{
								AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
							}
							// Runs for any successful response, even when the body is not "true".
							// It also updates the in-memory virtual path and copies the local PDF
							// file.
							checkDocType(mSelectedDocument, mETDocumentName.getText().toString().trim()+"."+TextUtilities.getFileExtension(mSelectedDocument.getNotNullName()));

							checkForMoveOperation();
						}
						else
						{
							errorOccurred();
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t)
					{
						// Continue with the move step even if the rename call fails
						checkForMoveOperation();
					}
				});

			}
		}
	}

	private void checkDocType(DocumentDto document, String newDocumentName)
	{
		// The extension is read before the null check below, so a null document fails here first.
		String extension= TextUtilities.getFileExtension(document.getName());

		if(document!=null)
		{
			if(mSelectedContainer!=null)
				document.setVirtualPath(mSelectedContainer.getNotNullName());

			// Either test is enough for the PDF branch. The second test runs without a null guard
			// on the extension.
			if((extension != null 
					&& document.getDocumentType().equalsIgnoreCase("application/pdf")) || extension.equalsIgnoreCase("pdf") )
			{
				checkDocAvailablilty(document,newDocumentName);
			}	
			else if(extension.equalsIgnoreCase("image/jpeg") || extension.equalsIgnoreCase("image/png") ||
					extension.equalsIgnoreCase("image/gif") || extension.equalsIgnoreCase("image/tiff") ||
					extension.equalsIgnoreCase("jpeg") ||
					extension.equalsIgnoreCase("jpg") ||
					extension.equalsIgnoreCase("png") ||
					extension.equalsIgnoreCase("gif") ||
					extension.equalsIgnoreCase("tiff"))
			{
				checkImageAvailablilty(document);
			}
			else
			{
				// A size of 0 means there is no local copy to copy. While offline, a "Dirty Flag"
				// document only gets a notice.
				if(document.getDocumentSize()==0)
				{
					if(!NetworkUtility.isNetworkConnected(getApplicationContext()) && document.getStatus() != null
							&& document.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						// Snack bar
						Snackbar snackbar = Snackbar.make(mETDocumentName, 
								getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG).setAction("Action", null);
						snackbar.getView().setBackgroundColor(Color.RED);
						snackbar.show();
					}
				}
				else
				{
					checkDocAvailablilty(document,newDocumentName);
				}	
			}
		}
	}

	private void checkDocAvailablilty(DocumentDto document, String newDocumentName)
	{
		// Replaces the shared static selection with the document passed in.
		mSelectedDocument = document;
		String extension= TextUtilities.getFileExtension(document.getName());

		// Both paths point into the hidden root folder's local-only temp folder. The old file is
		// copied to the new name and is left in place.
		File oldPdfFile = new File(Environment.getExternalStorageDirectory() +File.separator+"."+ 
				SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+
				File.separator+mSelectedDocument.getName());

		File newPdf = new File(Environment.getExternalStorageDirectory()+File.separator+"."+ 
				SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.TEMP_LOCAL_ONLY.toString()+
				File.separator+newDocumentName);

		if(oldPdfFile.exists())
		{
			// The extension comes from a file name, so this branch and the "pdf" branch do the
			// same copy.
			if(extension.equalsIgnoreCase("application/pdf"))
			{
				try 
				{
					FileUtils.copyFile(oldPdfFile, newPdf);
				} 
				catch (IOException e)
				{
					// A failed copy is only logged, and the rename flow goes on.
					e.printStackTrace();
				}


			}
			else if(extension.equalsIgnoreCase("pdf"))
			{
				try 
				{
					FileUtils.copyFile(oldPdfFile, newPdf);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	private void checkForMoveOperation()
	{
		// A document with folder id 0 is compared against its uncategorized bin id instead. So a
		// document in bin 12 with folder id 0 and container 12 selected skips the move and goes on
		// to the location check.
		if (mSelectedContainer != null && mSelectedContainer.getValidObjectId() != (mSelectedDocument.getFolderId()==0?mSelectedDocument.getUnCategorizedBinId():mSelectedDocument.getFolderId()))
		{
			performMoveOperation();
		}
		else if(mSelectedContainer==null)
		{
			if(mProgressDialog!=null)
			{
				mProgressDialog.dismiss();
			}

			// Snack bar
			Snackbar snackbar = Snackbar
					.make(mETDocumentName, getResources().getString(R.string.err_msg_please_select_a_folder), Snackbar.LENGTH_LONG)
					.setAction("Action", null);
			snackbar.getView().setBackgroundColor(Color.RED);
			snackbar.show();
		}
		else
		{
			checkForLocationOperation();
		}		
	}


	private void performMoveOperation()
	{
		mNeedToRefresh=true;

		// Local files are moved by rewriting their rows in the local database. Other documents go
		// through the server.
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
			performMoveOperationForLocalFile(null);
		}
		else
		{
			// Only high-security documents pass the private code. For local files no code is used.
			if (mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
				privateFolderCode = TouchDoxApplication.getmPrivateCode();
				performMoveOperation(privateFolderCode);
			} else {
				performMoveOperation(null);
			}
		}
	}


	/**
	 * The argument is never read.
	 */
	private void performMoveOperationForLocalFile(final Object object)
	{

		DocumentDBHelperForLocalOnly.getInstance(getApplicationContext()).getDocumentsById(
				mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object obj) {
						for(final DocumentDto docDto : (List<DocumentDto>)obj)
							{
								// Each row is deleted and then reinserted under the selected
								// container, using the container's name as the virtual path.
								DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback()
								{

									@Override
									public void onSuccess(Object obj)
									{
										DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
												TouchDoxApplication.getmUserName(), docDto.getName(),
												String.valueOf(Long.valueOf(docDto.getCoordinateId())),
												String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
												docDto.getDocumentType(), mSelectedContainer.getNotNullName(), docDto.getPhysicalDescriptor(),
												docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
									}

									@Override
									public void onError(AdxDataError errorModel) {
										DocumentDBHelperForLocalOnly.getInstance(EditDocumentActivity.this.getApplicationContext()).insertDocument(
												TouchDoxApplication.getmUserName(), docDto.getName(),
												String.valueOf(Long.valueOf(docDto.getCoordinateId())),
												String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())),
												docDto.getDocumentType(), mSelectedContainer.getNotNullName(), docDto.getPhysicalDescriptor(),
												docDto.getClipName(), docDto.getStatus(), docDto.getTagName(), "false", docDto.getPhysicalDocumentId(), docDto.getDocumentSize());
									}
								});
							}
						// Runs once after all deletes are queued, not after they complete.
						checkForLocationOperation();
					}

					@Override
					public void onError(AdxDataError errorModel) {

					}
				});
	}

	private void performMoveOperation(String folderCode)
	{

		// Only a ContainerDto_ target sends its id as the second request argument. Any other
		// MixedDto sends it as the third argument.
		if(mSelectedContainer instanceof ContainerDto_)
		{
			// A high-security target always re-reads the private code and uses it, ignoring the
			// folderCode passed in.
			if(((ContainerDto_) mSelectedContainer).getSecurityLevel().equalsIgnoreCase("HIGH"))
			{

				privateFolderCode = TouchDoxApplication.getmPrivateCode();

				RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), null, privateFolderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).deletedocumentservice();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						// An unsuccessful HTTP status does nothing here, so the dialog stays open.
						if (response.isSuccessful()) {

							if (response.body().equalsIgnoreCase("true")) {

								// After the server confirms, the local row for the selected
								// document is removed once the lookup succeeds. The location check
								// does not wait for that lookup.
								DocumentDBHelper.getInstance(EditDocumentActivity.this.getApplicationContext()).getDocumentsByContainerId(
										mSelectedDocument.getId(), new IAdxDataManagerCallback() {
											@Override
											public void onSuccess(Object obj) {
												DocumentDBHelper.getInstance(EditDocumentActivity.this.getApplicationContext()).deleteDocument(mSelectedDocument);

											}
											@Override
											public void onError(AdxDataError errorModel) {

											}
										});

								checkForLocationOperation();
							} else {
								errorOccurred();
							}
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						// Network failures are treated like success, and the flow goes on to the
						// location step.
						checkForLocationOperation();
					}
				});

			} else {
				RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), null, folderCode);
				Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).moveDocuments();
				call.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call, Response<String> response) {
						if (response.isSuccessful()) {

							if (response.body().equalsIgnoreCase("true")) {
								// Marks the cached container table as dirty so it reloads after
								// the move.
								AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
								checkForLocationOperation();
							} else {
								errorOccurred();
							}
						}
					}

					@Override
					public void onFailure(Call<String> call, Throwable t) {
						checkForLocationOperation();
					}
				});
			}
		}
		else
		{

			RequestMoveDocuments request = new RequestMoveDocuments(String.valueOf(Long.valueOf(mSelectedDocument.getValidObjectId())), null, String.valueOf(Long.valueOf(mSelectedContainer.getValidObjectId())), folderCode);
			Call<String> call = ServiceGenerator.createService(ApiInterface.class, request).deletedocumentservice();
			call.enqueue(new Callback<String>() {
				@Override
				public void onResponse(Call<String> call, Response<String> response) {
					if (response.isSuccessful()) {

						if (response.body().equalsIgnoreCase("true")) {
							AdxSqliteDataManager.setDirty(EditDocumentActivity.this, AdxSqliteConstants.TableName.CONTAINER, true);
							checkForLocationOperation();
						} else {
							errorOccurred();
						}
					}
				}

				@Override
				public void onFailure(Call<String> call, Throwable t) {
					checkForLocationOperation();
				}

			});
		}
	}

	private void checkForLocationOperation()
	{
		// Local files compare the chosen location against the physical descriptor. Other documents
		// compare it against the coordinate name. The names are matched ignoring case.
		if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
		{
			if(mSelectedLocation!=null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getPhysicalDescriptor()))
			{
				performLocationOperation();
			}
			else if(mSelectedLocation==null && mSelectedDocument.getPhysicalDescriptor()!=null )
			{
				detachLocationOperation();
			}
			else
			{
				checkForClipsOperation();
			}
		}
		else
		{
			if(mSelectedLocation!=null && !mSelectedLocation.getName().equalsIgnoreCase(mSelectedDocument.getCoordinateName()))
			{
				performLocationOperation();
			}
			else if(mSelectedLocation==null && mSelectedDocument.getPhysicalDescriptor()!=null )
			{
				detachLocationOperation();
			}
			else
			{
				checkForClipsOperation();
			}
		}
	}


}
