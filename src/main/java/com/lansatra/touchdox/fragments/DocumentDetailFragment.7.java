package com.lansatra.touchdox.fragments;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.DownloadFileTask;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;

public class DocumentDetailFragment extends BaseFragment {

	private HomeActivity mHomeActivity;
	private ImageButton mIVDocumentForRemove;
	private ImageButton mIVDocumentForCopy;
	private TextView mTVDocumentForCopy;
	private TextUtilities mUtils;
	private ImageButton mIVDelete;
	private ImageButton mIVUploadDocument;
	private ImageButton mIVNoCloud;
	private ImageButton mIVViewDocument;
	private ImageView mIVThumbNail;
	private ImageButton mIVModifyDocument;
	private ImageButton mIVCheckInOut;
	private ImageButton mIVAlerts;
	private ImageButton mIVModifyTags;
	private ImageView mIVFavorite;
	private LinearLayout no_cloud;
	private LinearLayout uploadDocumentParent;
	private DocumentDto mSelectedDocument;
	private LinearLayout tagsParent;
	private LinearLayout alertIconParent;
	private LinearLayout checkoutParent;
	private LinearLayout searchViewParent;
	private LinearLayout modifyDocumentParent;
	private LinearLayout favoriteParent;
	private TextView tv_upload_document;
	private TextView tv_no_cloud;
	private TextView tv_check_in_out;
	private TextView tv_modify_document_alerts;
	private TextView tv_modify_document_tags;
	private TextView tv_fav_doc;
	private TextView tv_del_doc;
	private TextView tv_modify_document;
	private TextView tv_view_document;
	private ProgressDialog mDialog;

	
	/**
	 * Handles every action button on the detail screen in one switch on view id. Most cases check,
	 * in order, network, shared room (getCommonRoomId() <= 0 means not shared), ownership against
	 * the signed-in user name, then status ("Local File", "Dirty Flag") and paid state. The
	 * pressed state of the icon and label is set to match whether the action went ahead.
	 */
	private class OperationClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// These logs dereference mSelectedDocument and its user name on every click, including
			// stop, so a document must be selected before any button in this fragment can be
			// clicked.
			Log.d("In Document Details Fragment",
					"" + mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()));
			Log.d("In Document Details Fragment",""+ mSelectedDocument.getUserName());
			Log.d("In Document Details Fragment",""+ TouchDoxApplication.getmUserName());
			switch (v.getId()) {
			
			case R.id.uploadDocumentParent:{
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						// Scan Later documents cannot be uploaded. The button is left unpressed
						// and no feedback is shown.
						if(mSelectedDocument!=null && mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
							mIVUploadDocument.setPressed(false);
							tv_upload_document.setPressed(false);
						}else{
						if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
						{
							// Only paid users can upload a local-only file. The saved-to-local
							// flag is set before showUploadFragment so the upload knows the source
							// is local.
							if (TouchDoxApplication.isPaid()){
								TouchDoxApplication.setSavedToLocal(true);
								mIVUploadDocument.setPressed(true);
								tv_upload_document.setPressed(true);
								showUploadFragment();
							}
							else {
								TouchDoxApplication.setSavedToLocal(false);
								mIVUploadDocument.setPressed(false);
								tv_upload_document.setPressed(false);
								TextUtilities.showSuperToast(mHomeActivity ,
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
						}
						else{
							mIVUploadDocument.setPressed(true);
							tv_upload_document.setPressed(true);
							showUploadFragment();
							}
						}
						}else{
							mIVUploadDocument.setPressed(false);
							tv_upload_document.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
						}
				}
				else
				{
					mIVUploadDocument.setPressed(false);
					tv_upload_document.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
				
			}
				break;
				
			case R.id.favoriteParent:{
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						mIVFavorite.setPressed(true);
						tv_fav_doc.setPressed(true);
						// The selected state of favoriteParent tells which way to toggle: a
						// selected one is removed from favourites, an unselected one is added.
						if(favoriteParent.isSelected())
							removeDocFromFav();
						else
						{	if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
							{
				         TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
							}
							else{
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
							{
								// For a paid user, making a local file a favourite first moves it
								// back to the cloud. The moved flag is left set here.
								if (TouchDoxApplication.isPaid()) {
									TouchDoxApplication.setMovedToCloud(true);
									removeDocFromLocal();
								}
								else {
									mIVFavorite.setPressed(false);
									tv_fav_doc.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity ,
											mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
								}
							}
							else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								// For Dirty Flag documents, any action that continues needs
								// getNewDocumentDto() to be non-null. Without it an error toast is
								// shown and nothing changes.
								if(TouchDoxApplication.getNewDocumentDto()!=null){
									mIVFavorite.setPressed(true);
									tv_fav_doc.setPressed(true);
									addDocToFav();
									}
									else
									{
										TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
									}
							}
							else{
							addDocToFav();
							}
						}
					}
					}
					else
					{
						mIVFavorite.setPressed(false);
						tv_fav_doc.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
				TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}
				}
			else
			{	
				mIVFavorite.setPressed(false);
				tv_fav_doc.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
	break;	
			
	case R.id.checkoutParent:{
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
			// Shared room documents (id above zero) cannot be checked out, tagged, alerted,
			// deleted or toggled local-only; a toast explains why.
			if(mSelectedDocument.getCommonRoomId()<=0){
				if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
				{
					mIVCheckInOut.setPressed(true);
					tv_check_in_out.setPressed(true);
					// The label shows the next action: after a check-in it reads "check out", and
					// after opening the checkout screen it reads "check in".
					if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT"))
					{
						checkInDocument();
						tv_check_in_out.setText(getString(R.string.check_out));
					}
					
					else if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						if(TouchDoxApplication.getNewDocumentDto()!=null){
						showCheckOutFragment();
						tv_check_in_out.setText(getString(R.string.check_in));
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
						}
					}
					else{
					showCheckOutFragment();
					tv_check_in_out.setText(getString(R.string.check_in));
					}
				}
				else
				{
					mIVCheckInOut.setPressed(false);
					tv_check_in_out.setPressed(false);
					Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
				}
			}
			else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
			}
		}
		else
		{
			mIVCheckInOut.setPressed(false);
			tv_check_in_out.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;
		
	// Stop needs no checks and is passed straight to stopUpload.
	case R.id.ll_stop:{
		stopUpload();
	}
		break;
	
	case R.id.ll_copy:
	{			
		if(NetworkUtility.isNetworkConnected(mHomeActivity))
		{
			if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			{
				mIVDocumentForCopy.setPressed(false);
				mTVDocumentForCopy.setPressed(false);
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
			}
			else{
			// Copying is offered only for documents owned by another user
			if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
			{
				mIVDocumentForCopy.setPressed(true);
				mTVDocumentForCopy.setPressed(true);
				showCopyFileFragment();
			}
		}
		}
		else{
			mIVDocumentForCopy.setPressed(false);
			mTVDocumentForCopy.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;	
	case R.id.ll_remove:
	{
		if(NetworkUtility.isNetworkConnected(mHomeActivity))
		{
			// Local files cannot be removed through this action. Only the owner's non-local
			// documents are passed to removeDocument, and other users' clicks do nothing.
			if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
			{
				mIVDocumentForRemove.setPressed(false);
				mIVDocumentForRemove.setPressed(false);
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
			}
			else
			{
		if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
		{
			mIVDocumentForRemove.setPressed(true);
			mIVDocumentForRemove.setPressed(true);
			removeDocument(mSelectedDocument);
		}
		}
		}
		else{
			mIVDocumentForRemove.setPressed(false);
			mIVDocumentForRemove.setPressed(false);
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
		}
	}
		break;
		
		case R.id.tagsParent:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				if(mSelectedDocument.getCommonRoomId()<=0){
					// A paid user can retag a local file without the ownership check. Every other
					// status needs the current user to own the document.
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{	
						if(TouchDoxApplication.isPaid()){
						mIVModifyTags.setPressed(true);
						tv_modify_document_tags.setPressed(true);	
						showTagModifyFragment();
					}
					else {
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
					}
					else if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if(TouchDoxApplication.getNewDocumentDto()!=null){
									mIVModifyTags.setPressed(true);
									tv_modify_document_tags.setPressed(true);
									showTagModifyFragment();
								}
								else{
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured, 2000);
								}
							}
							else{
							mIVModifyTags.setPressed(true);
							tv_modify_document_tags.setPressed(true);
							showTagModifyFragment();
							}
					}
					else
					{
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}
			}
			else
			{
				// Offline, only local files can be retagged, and only by paid users. A shared room
				// document gives no response offline.
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVModifyTags.setPressed(true);
							tv_modify_document_tags.setPressed(true);
							showTagModifyFragment();
						} else {
							mIVModifyTags.setPressed(false);
							tv_modify_document_tags.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else{
						mIVModifyTags.setPressed(false);
						tv_modify_document_tags.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
			break;
		
		case R.id.alertIconParent:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
					
						if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
						{
							if (TouchDoxApplication.getNewDocumentDto() != null) {
								mIVAlerts.setPressed(true);
								tv_modify_document_alerts.setPressed(true);
								showAlertsFragment();
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
										2000);
							}
						}
						else{
							mIVAlerts.setPressed(true);
							tv_modify_document_alerts.setPressed(true);
							showAlertsFragment();
						}
					
					}
					else
					{
						mIVAlerts.setPressed(false);
						tv_modify_document_alerts.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);	
				}	
			}
			else{
				mIVAlerts.setPressed(false);
				tv_modify_document_alerts.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
		break;
		
		
		
		case R.id.ll_deleteParent:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				if(mSelectedDocument.getCommonRoomId()<=0){
					// Delete follows the same rules as tags: local files need a paid account,
					// other statuses need ownership, and only local files can be deleted offline.
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							tv_del_doc.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						
							if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if (TouchDoxApplication.getNewDocumentDto() != null) {
									mIVDelete.setPressed(true);
									tv_del_doc.setPressed(true);
									showDeleteFileFragment();	
								} else {
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
											2000);
								}
							}
							else{
								mIVDelete.setPressed(true);
								tv_del_doc.setPressed(true);
								showDeleteFileFragment();	
								}
					
				}
					else
					{
						mIVDelete.setPressed(false);
						tv_del_doc.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}	
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);	
				}	
			}
			else{
				// Offline deletion of a shared room document gives no response at all.
				if(mSelectedDocument.getCommonRoomId()<=0){
					if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (TouchDoxApplication.isPaid()) {
							mIVDelete.setPressed(true);
							tv_del_doc.setPressed(true);
							showDeleteFileFragment();
						} else {
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message),
									2000);
						}
					}
					else{
							mIVDelete.setPressed(false);
							tv_del_doc.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
						}
				}
					
					
				
			}
		}
			break;
			
		case R.id.no_cloud:{
			if(NetworkUtility.isNetworkConnected(mHomeActivity))
			{
				// The progress dialog is built before any check, so a new one replaces mDialog on
				// every online click even when it is never shown.
				mDialog = new ProgressDialog(mHomeActivity, AlertDialog.THEME_HOLO_LIGHT);
				mDialog.setMessage(mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_securely_uploading));
				if(mSelectedDocument.getCommonRoomId()<=0){
				
					
					if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
					{
						// HIGH security documents can neither be kept local-only nor made
						// favourite; both show the shareDox_mode toast.
						if(mSelectedDocument.getSecurityLevel() != null && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH"))
						{
				         TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
						}
						else{
							if (TouchDoxApplication.isPaid()) {
							mIVNoCloud.setPressed(true);
							tv_no_cloud.setPressed(true);
							// The selected state of no_cloud tells which way to toggle. If
							// selected, the document is moved back out of local-only storage under
							// the dialog. Otherwise it is added to local-only storage.
							if (no_cloud.isSelected()) {
								mDialog.show();
								mDialog.setCancelable(false);
								TouchDoxApplication.setMovedToCloud(true);
								removeDocFromLocal();
								// The moved-to-cloud flag is true only while removeDocFromLocal
								// runs and is reset right after. Anything that reads it after that
								// call returns sees false. The favourite path at 139 sets the same
								// flag and does not reset it.
								TouchDoxApplication.setMovedToCloud(false);
							} else {
								addDocToLocal();
							}
							}
							else {
								// Free users can still move a document out of local-only storage,
								// but cannot add one; they get the local-only message instead.
								if (no_cloud.isSelected()) {
									mIVNoCloud.setPressed(true);
									tv_no_cloud.setPressed(true);
									mDialog.show();
									mDialog.setCancelable(false);
									removeDocFromLocal();
								} else {
									mIVNoCloud.setPressed(false);
									tv_no_cloud.setPressed(false);
									TextUtilities.showSuperToast(mHomeActivity,
											mHomeActivity.getResources()
													.getString(R.string.local_only_message_to_free_user),
											2000);
								}
							}
						}
					}
					else
					{
						mIVNoCloud.setPressed(false);
						tv_no_cloud.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
				
			}
				else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode, 2000);
				}	
			}
			else{
				mIVNoCloud.setPressed(false);
				tv_no_cloud.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.iv_document_thumbnail:{
			
		
			if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))
			{
				TouchDoxApplication.setSavedToLocal(true);
			}
			else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			// The saved-to-local flag set just above decides between the local-only and the cloud
			// branches below.
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
			// Offline, a non-favourite can be opened only when it is a local file and the user is
			// paid. Favourites are opened from the cache or decrypted from the favourites folder.
			if(!getmSelectedDocument().isFavourite()){
				if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
				mIVThumbNail.setPressed(true);
				if (TouchDoxApplication.isPaid()){
							
								if (filePaths.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);
								} else {
									new OpenEncryptedLocalFileAyncTask(getActivity(), null,
											SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
									TouchDoxApplication.setSavedToLocal(false);
								}
							}
					
							else {
								TextUtilities.showSuperToast(mHomeActivity , 
										mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
							}
				}
				else{
							mIVThumbNail.setPressed(false);
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();	
						}
			}
			else{
				if(filePaths.exists()){
						showLocalFile(mHomeActivity, mSelectedDocument);
					}else{
				new OpenEncryptedFileAyncTask(getActivity(), null,
						SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}
				}	
			}
			else {
				mIVThumbNail.setPressed(true);
				// isSavedToLocal was just set from the status above, so this branch is taken for
				// every document whose status is not "Local File".
				if (TouchDoxApplication.isSavedToLocal() != true) {
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
					// Dirty Flag documents are shown only from their pending upload copy. No
					// network fetch is tried, and a missing copy gives the no_files toast.
					if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						
							if (filePath.exists()) {
								showDirtyFile(mHomeActivity, mSelectedDocument);
							} else {
								TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
							}
						} 
					else {
						File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePaths.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
							if(getmSelectedDocument().isFavourite()){
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
								}else{
							// The view flags are set before openFile, which fetches and opens the
							// document; the order matters because they are read during that call.
							setDownload(false);
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setTimeToView(true);
							TouchDoxApplication.setToPrintDocument(false);
							mUtils.openFile(getmSelectedDocument());
								}
								}
						}
					
				}
				else 
				{
					if(TouchDoxApplication.isPaid()){
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePath.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
						new OpenEncryptedLocalFileAyncTask(getActivity(), null,
								SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
						// The saved-to-local flag is cleared once the decrypt task has been
						// started.
						TouchDoxApplication.setSavedToLocal(false);
							}
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity , 
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}
			}
		}
			break;
		case R.id.iv_document_physical_location:{
			// Physical location on a local file needs a paid account. For any other status it is
			// always allowed, online or offline.
			if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
				if (TouchDoxApplication.isPaid()){
					mUtils.createPhysicalLocationDialog(mSelectedDocument);
				}
				else {
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
				}
			}else {
				mUtils.createPhysicalLocationDialog(mSelectedDocument);
			}
		}
			break;		

		case R.id.rl_print: {
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// Android's print framework starts at API level 19, so older systems only get a
				// toast.
				if (Build.VERSION.SDK_INT >= 19) {
					// The cache lives in a dot-prefixed root folder, hidden by convention, under
					// TEMP_LOCAL_ONLY and keyed by getName(). Dirty Flag copies live under
					// UPLOAD_CONTAINER and are keyed by getFileName() instead.
					File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
					if (filePaths.exists()) {
						
						// A cached copy whose size differs from the document is discarded and fetched again
						long currentSize = filePaths.length();
						long actualSize = mSelectedDocument.getDocumentSize();
						if (actualSize == currentSize) {
							// PDFs are recognised by MIME type or bare extension, and either form
							// goes to the PDF printer. Every other type goes to printDocument.
							if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
								printPdfDocument(filePaths);
							} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
								printPdfDocument(filePaths);
							}else{
								printDocument(filePaths);
							}
						} else {
							filePaths.delete();
							if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
								// The print flag is set before the fetch starts, so the task knows
								// to print once it has decrypted the file.
								TouchDoxApplication.setToPrintDocument(true);
								new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
										.execute(getmSelectedDocument());
							} else if (mSelectedDocument.getStatus() != null
									&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
								File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
										+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
										+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
								// A Dirty Flag document is printed straight from its pending
								// upload copy. If that copy is missing, nothing happens.
								if (filePath.exists()) {
									if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
										printPdfDocument(filePath);
									} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
										printPdfDocument(filePath);
									}else{
										printDocument(filePath);
									}
								}
							}else if(getmSelectedDocument().isFavourite()){
								TouchDoxApplication.setToPrintDocument(true);
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
								
							}
							else {
								// These flags are set before openFile so that the fetch it starts
								// is treated as a print, not a download or a sign.
								setDownload(false);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setToPrintDocument(true);
								mUtils.openFile(getmSelectedDocument());
							}
						}
					} else {
						
						if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
							TouchDoxApplication.setToPrintDocument(true);
							new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
									.execute(getmSelectedDocument());
						} else if (mSelectedDocument.getStatus() != null
								&& mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
							File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
									+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
									+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
							if (filePath.exists()) {

								if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
									printPdfDocument(filePath);
								} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
									printPdfDocument(filePath);
								}else{
									printDocument(filePath);
								}
							}
						} else if(getmSelectedDocument().isFavourite()){
							TouchDoxApplication.setToPrintDocument(true);
							new OpenEncryptedFileAyncTask(getActivity(), null,
									SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
							
						}
						else {
							setDownload(false);
							TouchDoxApplication.setDownloadingForSign(false);
							TouchDoxApplication.setToPrintDocument(true);
							mUtils.openFile(getmSelectedDocument());
						}

					}
					
				} else {
					TextUtilities.showSuperToast(mHomeActivity, "Your OS version does not support print", 2000);
				}
			}
		}
			break;
		case R.id.rl_download_ots: {
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					// Downloading a local file sets saved-to-local and the download flags before
					// the task starts, because the task reads them.
					if(TouchDoxApplication.isPaid()){
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());	
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}		
				}
				else {
					if(getmSelectedDocument().isFavourite()){
						TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToDownload(true);
							new DownloadFileTask(getActivity(), null,
									SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}else{
					// setDownload(true) here, unlike the view and print paths, marks the openFile
					// fetch as a download.
					setDownload(true);
					TouchDoxApplication.setDownloadingForSign(false);
					TouchDoxApplication.setTimeToDownload(true);
					mUtils.openFile(getmSelectedDocument());
					}

				}
			}
			else
		{
				if (getmSelectedDocument().getStatus() != null
						&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
					if(TouchDoxApplication.isPaid()){
						TouchDoxApplication.setSavedToLocal(true);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToDownload(true);
						new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());	
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}		
				}
				else {
					// Offline, favourites are still downloaded from their folder, but the download
					// flags are not set first as they are online.
					if(getmSelectedDocument().isFavourite()){
							new DownloadFileTask(getActivity(), null,
							SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
					}
					else{
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
				}
		}
			break;
		}
		case R.id.rl_email_ots: {
			if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
				// A Dirty Flag document can be emailed only with a pending DTO. Other HIGH
				// security documents go to the OTS email screen, and all the rest to plain email.
				if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

					if (TouchDoxApplication.getNewDocumentDto() != null) {
						showSendEmailFragment();
					} else {
						TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
								2000);
					}
				}

				else {
					if (mSelectedDocument.getSecurityLevel() != null
							&& mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
						showEmailOTSFragment();
					} else {
						showSendEmailFragment();
					}
				}
			} else {
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
			}
		}
			break;
			
		// Signing online needs ownership, a paid account, a status other than Dirty Flag, and an
		// image or PDF type given as MIME type or extension.
		case R.id.signature:
			if(NetworkUtility.isNetworkConnected(mHomeActivity)){
				if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
			{
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
								2000);
					}
					else{
			if (TouchDoxApplication.isPaid()) {
				// Accepted types are jpeg, jpg, gif, png, tiff and pdf. For jpeg, png and pdf both
				// the MIME and the extension forms are listed, while gif and tiff are matched only
				// as MIME types.
				if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
					showSignFragment();
				} else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
					showSignFragment();
				}else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
					showSignFragment();
				}
				else{
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
				}
			} else {
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
			}
					}
			
		}
			else
			{
				TextUtilities.showSuperToast(mHomeActivity ,
						mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
			}	
			}
			else{
				// Offline, only a paid user's local files can be signed. Other statuses give no
				// response, and free users get the offline toast.
				if (TouchDoxApplication.isPaid()) {
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/png")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("png")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) {
							showSignFragment();
						} else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf")) {
							showSignFragment();
						} else {
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
						}
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity ,
							mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
				}
			}
			break;
			
			case R.id.modifyDocumentParent:
				if(NetworkUtility.isNetworkConnected(mHomeActivity))
				{
					// A paid user can modify a local file without the ownership check, online or
					// offline. Non-local documents need ownership and a network connection.
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if(TouchDoxApplication.isPaid()){
							mIVModifyDocument.setPressed(true);
							tv_modify_document.setPressed(true);
							showModifyFileFragment();
						}
						else {
							mIVModifyDocument.setPressed(false);
							tv_modify_document.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}
					else{
						if(mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
						{
							if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))
							{
								if(TouchDoxApplication.getNewDocumentDto()!=null)
								{
									mIVModifyDocument.setPressed(true);
									tv_modify_document.setPressed(true);
								showModifyFileFragment();
								}
								else
								{
									TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
											2000);
								}
							}
							else{
								mIVModifyDocument.setPressed(true);
								tv_modify_document.setPressed(true);
						showModifyFileFragment();
							}
						}
					else{
						mIVModifyDocument.setPressed(false);
						tv_modify_document.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
					}
					}
				}
				else
				{
					if(mSelectedDocument.getStatus()!=null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))
					{
						if(TouchDoxApplication.isPaid()){
							mIVModifyDocument.setPressed(true);
							tv_modify_document.setPressed(true);
							showModifyFileFragment();
						}
						else {
							mIVModifyDocument.setPressed(false);
							tv_modify_document.setPressed(false);
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}
					}
				else
				{
				mIVModifyDocument.setPressed(false);
				tv_modify_document.setPressed(false);
				Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
				}
			}
			break;
			
		// Mirrors the thumbnail case, but also lets a Dirty Flag document be viewed offline and
		// checks the cached copy's size when online.
		case R.id.searchViewParent: {
			
			if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))
			{
				TouchDoxApplication.setSavedToLocal(true);
			}
			else {
				TouchDoxApplication.setSavedToLocal(false);
			}
			
			if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
				File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
						+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
						+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
				// Offline viewing works only for local files, for Dirty Flag documents with an
				// upload copy, and for favourites. Everything else gets the offline toast.
				if(!getmSelectedDocument().isFavourite()){
					if (getmSelectedDocument().getStatus() != null
							&& getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")) {
						mIVViewDocument.setPressed(true);
						tv_view_document.setPressed(true);
						if (TouchDoxApplication.isPaid()){
							if (filePaths.exists()) {
								showLocalFile(mHomeActivity, mSelectedDocument);
							} else {
								new OpenEncryptedLocalFileAyncTask(getActivity(), null,
										SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
								TouchDoxApplication.setSavedToLocal(false);
							}
						}
						else {
							TextUtilities.showSuperToast(mHomeActivity ,
									mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
						}	
					}
					else if(getmSelectedDocument().getStatus() != null && getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag"))
					{
						mIVViewDocument.setPressed(true);
						tv_view_document.setPressed(true);
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
						if (filePath.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}
					}
					else {
						mIVViewDocument.setPressed(false);
						tv_view_document.setPressed(false);
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
					}
				}
				else{
					if(filePaths.exists()){
						showLocalFile(mHomeActivity, mSelectedDocument);
						}
						else{
					new OpenEncryptedFileAyncTask(getActivity(), null,
							SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
						}
					}
			}
			else {
				mIVViewDocument.setPressed(true);
				tv_view_document.setPressed(true);
				if (TouchDoxApplication.isSavedToLocal() != true) {
					File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
							+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
							+ SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + mSelectedDocument.getFileName());
					if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
						if (filePath.exists()) {
							showDirtyFile(mHomeActivity, mSelectedDocument);
						}
						else{
							TextUtilities.showSuperToast(mHomeActivity, R.string.no_files, 2000);
						}
					}else {
						File filePaths = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
						
						// Online, a cached copy is shown only if its length equals the document
						// size. Otherwise it is deleted and fetched again, as in print.
						if (filePaths.exists()) {
							long currentSize = filePaths.length();
							long actualSize = mSelectedDocument.getDocumentSize();
							if(actualSize == currentSize){
							showLocalFile(mHomeActivity, mSelectedDocument);
							}
							else{
								filePaths.delete();
								if(getmSelectedDocument().isFavourite()){
									new OpenEncryptedFileAyncTask(getActivity(), null,
											SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
									}
									else {
								setDownload(false);
								TouchDoxApplication.setDownloadingForSign(false);
								TouchDoxApplication.setTimeToView(true);
								mUtils.openFile(getmSelectedDocument());
									}
								}
							} else {
								if(getmSelectedDocument().isFavourite()){
								new OpenEncryptedFileAyncTask(getActivity(), null,
										SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
							}
						else{
						setDownload(false);
						TouchDoxApplication.setDownloadingForSign(false);
						TouchDoxApplication.setTimeToView(true);
						mUtils.openFile(getmSelectedDocument());
						}
					}
					}
				}
				else 
				{
					if(TouchDoxApplication.isPaid()){
						File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
								+ SDFolderNames.ROOT_FOLDER.toString() + File.separator
								+ SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());

						if (filePath.exists()) {
							showLocalFile(mHomeActivity, mSelectedDocument);
						} else {
						new OpenEncryptedLocalFileAyncTask(getActivity(), null,
								SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
						TouchDoxApplication.setSavedToLocal(false);
							}
					}
					else {
						TextUtilities.showSuperToast(mHomeActivity ,
								mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
					}
				}
			}
		}
			break;
		
		default: 
			break;
		}

	}
	}
}
