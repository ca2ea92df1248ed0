package com.lansatra.touchdox.fragments;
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
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import java.io.File;

/**
 * Document detail screen. Its action buttons dispatch on the clicked view's id and open the
 * matching local, cloud, signing, printing, download or sharing action.
 */
public class NewDocumentDetailFragment extends BaseFragment {

  private HomeActivity mHomeActivity;

  private ImageButton mIVUploadDocument;

  private ImageButton mIVNoCloud;

  private ImageButton mIVViewDocument;

  private ImageButton mIVDelete;

  private ImageButton mIVModifyDocument;

  private ImageButton mIVModifyTags;

  private ImageButton mIVAlerts;

  private ImageButton mIVCheckInOut;

  private ImageButton mIVDocumentForCopy;

  private ImageButton mIVDocumentForRemove;

  private ImageView favoriteParent;

  private ImageView mIVThumbNail;

  private LinearLayout no_cloud;

  private TextView tv_del_doc;

  private TextView tv_view_document;

  private TextView tv_upload_document;

  private TextView tv_modify_document;

  private TextView tv_modify_document_tags;

  private TextView tv_modify_document_alerts;

  private TextView tv_check_in_out;

  private TextView tv_no_cloud;

  private TextView mTVDocumentForCopy;

  private DocumentDto mSelectedDocument;

  private TextUtilities mUtils;

  private ProgressDialog mDialog;

  /**
   * Handles every action button on the detail screen. Most actions check, in order, the network,
   * shared-room membership (common room id above zero), ownership, the document status (Local
   * File, Dirty Flag, CHECKEDOUT) and the paid plan.
   */
  private class OperationClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {

      // These logs show the document owner, the signed-in user and whether they match, the
      // comparison that the ownership checks below depend on.
      Log.d("In Document Details Fragment",
          mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()) + "");
      
      Log.d("In Document Details Fragment", "" + mSelectedDocument.getUserName());
      Log.d("In Document Details Fragment", "" + TouchDoxApplication.getmUserName());
      // Each case returns early on a failed check so that no later step runs, and sets the button
      // and label pressed state to false on refusal or true when the action goes ahead.
      switch (v.getId()) {
        case R.id.iv_check_in_out:
          
        {
          // Check-out needs the network, is not offered for shared-room documents (common room id
          // above zero), and is limited to the document's owner.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVCheckInOut.setPressed(false);
            tv_check_in_out.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // A common room id above zero marks the document as shared; check-in and check-out are
          // refused for it.
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVCheckInOut.setPressed(false);
            tv_check_in_out.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // Without a physical descriptor there is no location to check in or out, so the user is
          // asked to set one instead.
          if (null == getmSelectedDocument().getPhysicalDescriptor()) {
            noLocatonDialog();
          } else {
            
            mIVCheckInOut.setPressed(true);
            tv_check_in_out.setPressed(true);
            
            // The status decides the direction: a checked-out document is checked in and the label
            // changes to check out; otherwise the check-out screen opens and the label changes to
            // check in.
            if ((null != getmSelectedDocument().getStatus())
                && (true == getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT"))) {
              checkInDocument();
              tv_check_in_out.setText(getString(R.string.check_out));
            } else if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              // The application-level new-document data must be present before any screen acts on
              // a dirty document; the same guard appears in the favourite, delete, modify, tags,
              // alerts and email actions.
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                showCheckOutFragment();
                tv_check_in_out.setText(getString(R.string.check_in));
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              showCheckOutFragment();
              tv_check_in_out.setText(getString(R.string.check_in));
            }
          }
        }
          break;
        case R.id.iv_upload_document:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // Documents of type Scan Later have no file yet, so upload only releases the pressed
          // state.
          if (mSelectedDocument != null
              && mSelectedDocument.getDocumentType().equalsIgnoreCase("Scan Later")) {
            mIVUploadDocument.setPressed(false);
            tv_upload_document.setPressed(false);
            return;
          }
          
          // Uploading a local-only document is a paid feature; the saved-to-local flag tells the
          // upload screen where the file comes from.
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            if (TouchDoxApplication.isPaid()) {
              TouchDoxApplication.setSavedToLocal(true);
              mIVUploadDocument.setPressed(true);
              tv_upload_document.setPressed(true);
              
              showUploadFragment();
            } else {
              TouchDoxApplication.setSavedToLocal(false);
              mIVUploadDocument.setPressed(false);
              tv_upload_document.setPressed(false);
              
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          } else {
            mIVUploadDocument.setPressed(true);
            tv_upload_document.setPressed(true);
            showUploadFragment();
          }
        }
          break;
        
        case R.id.iv_fav_doc:
          
        {
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // The favourite icon's selected state decides the action: selected removes the
          // favourite, unselected adds it.
          if (favoriteParent.isSelected()) {
            removeDocFromFav();
          } else {
            // High-security documents are never added as favourites; they get the same toast as
            // shared-room documents.
            if (null != mSelectedDocument.getSecurityLevel()
                && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
              TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                  2000);
            } else {
              if (null != mSelectedDocument.getStatus()
                  && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                // moving to cloud
                if (TouchDoxApplication.isPaid()) {
                // Turning a local-only document into a favourite first moves it to the cloud; the
                // flag marks the removal as a move rather than a delete.
                TouchDoxApplication.setMovedToCloud(true);
                removeDocFromLocal();
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                          mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                          2000);
                }
              } else if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                  addDocToFav();
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                      2000);
                  
                }
              } else {
                addDocToFav();
              }
            }
          }
        }
          break;
        
        case R.id.iv_no_cloud:
          
        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVNoCloud.setPressed(false);
            tv_no_cloud.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          // The progress dialog is built before the owner and shared-room checks but is only shown
          // on the branches that call removeDocFromLocal.
          mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
          mDialog.setMessage( mHomeActivity.getResources().getString(R.string.dialog_msg_please_wait_while_we_securely_uploading) );
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVNoCloud.setPressed(false);
            tv_no_cloud.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (null != mSelectedDocument.getSecurityLevel()
              && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
          } else {
            if (TouchDoxApplication.isPaid()) {
              mIVNoCloud.setPressed(true);
              tv_no_cloud.setPressed(true);
              // The selected state of this container reflects whether the document is currently
              // local only; when selected, the click moves it back to the cloud, otherwise it
              // makes it local only.
              if (no_cloud.isSelected()) {
                mDialog.show();
                mDialog.setCancelable(false);
                // The moved-to-cloud flag is raised only around removeDocFromLocal and cleared
                // right after, so work started there can tell a move to the cloud from a plain
                // removal.
                TouchDoxApplication.setMovedToCloud(true);
                removeDocFromLocal();
                // Reset straight away so the flag does not carry over into later actions.
                TouchDoxApplication.setMovedToCloud(false);
              } else {
                addDocToLocal();
              }
            } else {
              // local only feature only for pro user will show message to
              // upgrade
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
                    mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user),
                    2000);
              }
            }
          }
        }
          break;
        
        case R.id.iv_del_doc:

        {

          // Offline, only a paid user's local-only document can be deleted, since it needs no
          // server call; shared documents are silently ignored here.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if (mSelectedDocument.getCommonRoomId() > 0) {
              return;
            }
            
            if (null != mSelectedDocument.getStatus()
                && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
              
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
            } else {
              mIVDelete.setPressed(false);
              tv_del_doc.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDelete.setPressed(false);
            tv_del_doc.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            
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
          } else if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              mIVDelete.setPressed(true);
              tv_del_doc.setPressed(true);
              showDeleteFileFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else {
            mIVDelete.setPressed(true);
            tv_del_doc.setPressed(true);
            showDeleteFileFragment();
          }
        }
          
          break;
        case R.id.iv_document_thumbnail:
          
        {
         
          // The saved-to-local flag is recomputed from the document status on every view click,
          // because the branches below read it through isSavedToLocal rather than from the status.
          if ((null != getmSelectedDocument().getStatus())
              && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
            TouchDoxApplication.setSavedToLocal(true);
          } else {
            TouchDoxApplication.setSavedToLocal(false);
          }

          // Offline, only copies already on the device can be opened: the plain temporary copy, a
          // favourite's encrypted copy, or a paid user's local-only file. Anything else shows the
          // offline toast.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            // Plain copies are looked up by document name under the hidden root folder's temporary
            // local-only folder, while documents waiting to upload are looked up by file name in
            // the upload container.
            final File filePaths = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                + mSelectedDocument.getName());
            
            if (!getmSelectedDocument().isFavourite()) {
              if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
                
                mIVThumbNail.setPressed(true);
                
                if (TouchDoxApplication.isPaid()) {
                
                  if (filePaths.exists()) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    new OpenEncryptedLocalFileAyncTask(getActivity(), null,
                        SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
                    // After starting the local decrypt the flag is cleared, so a later action does
                    // not treat the next document as local only.
                    TouchDoxApplication.setSavedToLocal(false);
                  }
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                      2000);
                }
              } else {
                mIVThumbNail.setPressed(false);
                Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
              }
            } else {
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                    .execute(getmSelectedDocument());
              }
            }
            return;
          }

          mIVThumbNail.setPressed(true);
          
          // Online and not local only: a dirty document is opened from the upload container, and
          // anything else prefers the temporary copy, then the favourites copy, then a server
          // download.
          if (!TouchDoxApplication.isSavedToLocal()) {
            final File filePath = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                + mSelectedDocument.getFileName());
            
            // A dirty document has not been uploaded yet, so it can only be shown from the upload
            // container and is never downloaded.
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (filePath.exists()) {
                showDirtyFile(mHomeActivity, mSelectedDocument);
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                    2000);
              }
            } else {
              final File filePaths = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                  + mSelectedDocument.getName());
              
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                // check if favorite exist
                if (getmSelectedDocument().isFavourite()) {
                  new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                      .execute(getmSelectedDocument());
                } else {
                  // These flags tell the shared open/download routine that this request is for
                  // viewing, not for downloading, signing or printing.
                  setDownload(false);
                  TouchDoxApplication.setDownloadingForSign(false);
                  TouchDoxApplication.setTimeToView(true);
                  TouchDoxApplication.setToPrintDocument(false);
                  mUtils.openFile(getmSelectedDocument());
                }
              }
            }
          } else {
            if (TouchDoxApplication.isPaid()) {
              final File filePath = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                  + mSelectedDocument.getName());
              
              if (filePath.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
                TouchDoxApplication.setSavedToLocal(false);
              }
            } else {
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          }
          

        }
          
          break;
        case R.id.iv_view_document:
          
        {
          
          // As with the thumbnail, the saved-to-local flag is refreshed from the status before any
          // branch reads it.
          if ((null != getmSelectedDocument().getStatus())
              && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
            TouchDoxApplication.setSavedToLocal(true);
          } else {
            TouchDoxApplication.setSavedToLocal(false);
          }
          
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            final File filePaths = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                + mSelectedDocument.getName());
            
            if (!getmSelectedDocument().isFavourite()) {
              if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
                
                mIVViewDocument.setPressed(true);
                tv_view_document.setPressed(true);
                
                if (TouchDoxApplication.isPaid()) {
                  if (filePaths.exists()) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    new OpenEncryptedLocalFileAyncTask(getActivity(), null,
                        SDFolderNames.LOCAL_ONLY).execute(getmSelectedDocument());
                    // Cleared once the decrypt task has been started, matching the thumbnail path.
                    TouchDoxApplication.setSavedToLocal(false);
                  }
                } else {
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                      2000);
                }
              } else if ((null != getmSelectedDocument().getStatus())
                  && (getmSelectedDocument().getStatus().equalsIgnoreCase("Dirty Flag"))) {
                
                mIVViewDocument.setPressed(true);
                tv_view_document.setPressed(true);
                
                final File filePath = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                    + mSelectedDocument.getFileName());
                
                if (filePath.exists()) {
                  showDirtyFile(mHomeActivity, mSelectedDocument);
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                      2000);
                }
              } else {
                mIVViewDocument.setPressed(false);
                tv_view_document.setPressed(false);
                
                Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
                return;
              }
            } else {
              if (filePaths.exists()) {
                showLocalFile(mHomeActivity, mSelectedDocument);
              } else {
                
                new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                    .execute(getmSelectedDocument());
              }
            }
          } else // if connected to internet
          {
            mIVViewDocument.setPressed(true);
            tv_view_document.setPressed(true);
            
            // Online and not local only; local-only documents fall to the else branch and are
            // decrypted from local storage for paid users only.
            if (!TouchDoxApplication.isSavedToLocal()) {
              final File filePath = new File(Environment.getExternalStorageDirectory()
                  + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                  + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
                  + mSelectedDocument.getFileName());
              
              if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (filePath.exists()) {
                  showDirtyFile(mHomeActivity, mSelectedDocument);
                } else {
                  TextUtilities.showSuperToast(mHomeActivity, R.string.no_files,
                      2000);
                }
              } else {
                final File filePaths = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
                
                if (filePaths.exists()) {
                  final long currentSize = filePaths.length();
                  final long actualSize = mSelectedDocument.getDocumentSize();
        
                  // A cached plain copy is only shown when its byte length equals the document
                  // size on record; any other length counts as stale, so it is deleted and the
                  // document is fetched again from favourites or the server. For example, a record
                  // size of 20480 with a 20480-byte cached file opens at once, while a 19000-byte
                  // file is discarded.
                  if (actualSize == currentSize) {
                    showLocalFile(mHomeActivity, mSelectedDocument);
                  } else {
                    // Delete the mismatched copy before re-fetching so a later view cannot pick up
                    // the stale file.
                    filePaths.delete();
                    // check if favorite exist
                    if (getmSelectedDocument().isFavourite()) {
                      new OpenEncryptedFileAyncTask(getActivity(), null,
                          SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
                    } else {
                      setDownload(false);
                      TouchDoxApplication.setDownloadingForSign(false);
                      TouchDoxApplication.setTimeToView(true);
                      mUtils.openFile(getmSelectedDocument());
                    }
                  }

                } else {
                  // check if favorite exist
                  if (getmSelectedDocument().isFavourite()) {
                    new OpenEncryptedFileAyncTask(getActivity(), null,
                        SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
                  } else {
                    // The encrypted favourites copy sits in a subfolder named by the document's
                    // folder id, with a file name built by FilesUtility.getFileName.
                    final File enncryptedFilePath = new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + "."
                        + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator
                        + SDFolderNames.FAVORITS_FOLDER.toString()
                        + File.separator
                        + mSelectedDocument.getFolderId());
                    final File enncryptedFile = new File(enncryptedFilePath + File.separator
                        + FilesUtility.getFileName(mSelectedDocument));
                    // If an encrypted copy already exists it is decrypted instead of downloaded
                    // again.
                    if (enncryptedFile.exists()) {
                      new OpenEncryptedFileAyncTask(getActivity(), null,
                          SDFolderNames.DOCUMENT_CONTAINER).execute(getmSelectedDocument());
                    } else {
                      setDownload(false);
                      TouchDoxApplication.setDownloadingForSign(false);
                      TouchDoxApplication.setTimeToView(true);
                      mUtils.openFile(getmSelectedDocument());
                    }

                  }
                }
              }
            } else {
              if (TouchDoxApplication.isPaid()) {
                final File filePath = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());
                
                if (filePath.exists()) {
                  showLocalFile(mHomeActivity, mSelectedDocument);
                } else {
                  new OpenEncryptedLocalFileAyncTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                      .execute(getmSelectedDocument());
                  TouchDoxApplication.setSavedToLocal(false);
                }
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            }
          }
          
        }
          
          break;
        
        case R.id.iv_modify_document:
          
        {
          
          // Offline editing is allowed only for a paid user's local-only document; otherwise the
          // offline toast is shown.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
              
              if (TouchDoxApplication.isPaid()) {
                mIVModifyDocument.setPressed(true);
                tv_modify_document.setPressed(true);
                
                showModifyFileFragment();
              } else {
                mIVModifyDocument.setPressed(false);
                tv_modify_document.setPressed(false);
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          // Local-only documents skip the owner check because they exist only on this device;
          // cloud documents must belong to the current user.
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            
            if (TouchDoxApplication.isPaid()) {
              mIVModifyDocument.setPressed(true);
              tv_modify_document.setPressed(true);
              
              showModifyFileFragment();
            } else {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
          } else {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              mIVModifyDocument.setPressed(false);
              tv_modify_document.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
              return;
            }
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                mIVModifyDocument.setPressed(true);
                tv_modify_document.setPressed(true);
                
                showModifyFileFragment();
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              mIVModifyDocument.setPressed(true);
              tv_modify_document.setPressed(true);
              
              showModifyFileFragment();
            }
          }
        }
          
          break;
        
        case R.id.iv_modify_document_tags:
          
        {
          
          // Offline tag editing follows the same rule as offline modify, except that shared-room
          // documents are silently ignored.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if (mSelectedDocument.getCommonRoomId() > 0) {
              return;
            }
            
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
              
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
            } else {
              mIVModifyTags.setPressed(false);
              tv_modify_document_tags.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {
            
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
          } else {
            if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              mIVModifyTags.setPressed(false);
              tv_modify_document_tags.setPressed(false);
              Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
              return;
            }
            if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
              if (TouchDoxApplication.getNewDocumentDto() != null) {
                mIVModifyTags.setPressed(true);
                tv_modify_document_tags.setPressed(true);
                
                showTagModifyFragment();
              } else {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              }
            } else {
              mIVModifyTags.setPressed(true);
              tv_modify_document_tags.setPressed(true);
              
              showTagModifyFragment();
            }
          }
        }
          
          break;
        
        case R.id.iv_modify_document_alerts:
          
        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            mIVAlerts.setPressed(false);
            tv_modify_document_alerts.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if (mSelectedDocument.getCommonRoomId() > 0) {
            TextUtilities.showSuperToast(mHomeActivity, R.string.shareDox_mode,
                2000);
            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVAlerts.setPressed(false);
            tv_modify_document_alerts.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.nominee_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              mIVAlerts.setPressed(true);
              tv_modify_document_alerts.setPressed(true);
              
              showAlertsFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else {
            mIVAlerts.setPressed(true);
            tv_modify_document_alerts.setPressed(true);

            showAlertsFragment();
          }
        }
          break;
        
        case R.id.ib_em:
          
        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // The dirty check comes before the security check, so a dirty high-security document
          // goes to the normal email screen once the new-document data is present.
          if ((null != mSelectedDocument.getStatus())
              && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
            if (TouchDoxApplication.getNewDocumentDto() != null) {
              showSendEmailFragment();
            } else {
              TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                  2000);
              
            }
          } else if (null != mSelectedDocument.getSecurityLevel()
              && mSelectedDocument.getSecurityLevel().equalsIgnoreCase("HIGH")) {
            showEmailOTSFragment();
          } else {
            showSendEmailFragment();
          }
        }

          break;
        
        case R.id.ib_dnl:
          
        {
          // Offline, downloads can only come from local storage: a paid user's local-only file or
          // a favourite's encrypted copy.
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            if ((null != getmSelectedDocument().getStatus())
                && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
              if (TouchDoxApplication.isPaid()) {
                TouchDoxApplication.setSavedToLocal(true);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setTimeToDownload(true);
                new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
              } else {
                // upgrade as simple user
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else if (getmSelectedDocument().isFavourite()) {
              new DownloadFileTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                  .execute(getmSelectedDocument());
            } else {
              Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            }
          } else {
            if ((null != getmSelectedDocument().getStatus())
                && (getmSelectedDocument().getStatus().equalsIgnoreCase("Local File"))) {
              // Local-only documents are decrypted from local storage even when online, and only
              // for paid users.
              if (TouchDoxApplication.isPaid()) {
                TouchDoxApplication.setSavedToLocal(true);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setTimeToDownload(true);
                new DownloadFileTask(getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                    2000);
              }
            } else 
              
            if (getmSelectedDocument().isFavourite()) {
              TouchDoxApplication.setDownloadingForSign(false);
              TouchDoxApplication.setTimeToDownload(true);
              new DownloadFileTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER)
                  .execute(getmSelectedDocument());
            } else {
              // setDownload(true) together with the download flag makes the shared open routine
              // save the file instead of showing it.
              setDownload(true);
              TouchDoxApplication.setDownloadingForSign(false);
              TouchDoxApplication.setTimeToDownload(true);
              mUtils.openFile(getmSelectedDocument());
            }
            
          }
        }
          break;
        
        // Pinging is not available yet; only a coming-soon toast is shown.
        case R.id.ib_ping:
          
        {
            TextUtilities.showSuperToast(mHomeActivity,mHomeActivity.getResources().getString(R.string.sign_coming_soon), 2000 );
        }
          break;
        
        case R.id.sign:

        {
          // Online signing requires ownership, a status other than dirty, a paid account and a
          // single image or PDF; both MIME types and bare extensions are accepted because the
          // document type may hold either.
          if (NetworkUtility.isNetworkConnected(mHomeActivity)) {
            if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
              if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,
                    2000);
                
              } else {
                if (TouchDoxApplication.isPaid()) {
                // Accepted types: JPEG, GIF, PNG, TIFF and PDF, matched without regard to case;
                // anything else gets the single-document message.
                if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/jpeg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("jpeg")) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/gif")) {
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
                  // error
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.sgn_only_single_doc),
                      2000);
                  
                }
              } else {
                TextUtilities.showSuperToast(mHomeActivity,
                    mHomeActivity.getResources().getString(R.string.local_only_message_to_free_user), 2000);
              }
              }
            }else {
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.nominee_mode), 2000);
            }
          }//is network connected
          else {
            // Offline signing is limited to a paid user's local-only documents of the same types;
            // other offline statuses fall through without a message.
            if (TouchDoxApplication.isPaid()) {
              if ((null != mSelectedDocument.getStatus())
                  && (mSelectedDocument.getStatus().equalsIgnoreCase("Local File"))) {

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
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("image/tiff") ) {
                  showSignFragment();
                } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf") ){
                  showSignFragment();
                } else if(mSelectedDocument.getDocumentType().equalsIgnoreCase("pdf") ){
                  showSignFragment();
                } else {
                  // error
                  TextUtilities.showSuperToast(mHomeActivity,
                      mHomeActivity.getResources().getString(R.string.sgn_only_single_doc), 2000);
                }
              }
            }  else {
            // error
            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.offline_mode), 2000);
          }
          }
        
      }

          break;

        case R.id.ib_print:

          if(NetworkUtility.isNetworkConnected(mHomeActivity)) {
            // Printing relies on the platform print framework, which is present from KitKat (API
            // 19) on; older versions get a toast.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)) {
          File filePaths = new File(Environment.getExternalStorageDirectory()
              + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() +File.separator
              + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
              + mSelectedDocument.getName());

          if (filePaths.exists()) {
            long currentSize = filePaths.length();
            long actualSize = mSelectedDocument.getDocumentSize();

            // The cached copy is printed only when its length matches the recorded document size;
            // otherwise it is deleted and the print goes through a decrypt or a download, with the
            // print flag set so that path ends in printing.
            if (actualSize == currentSize) {
              // PDFs go through the PDF print path, and every other type through the general print
              // path.
              if (mSelectedDocument.getDocumentType().equalsIgnoreCase(
                  "application/pdf")) {
                printPdfDocument(filePaths);
              } else if (mSelectedDocument.getDocumentType().equalsIgnoreCase(
                  "pdf")) {
                printPdfDocument(filePaths);
              } else {
                printDocument(filePaths);
              }

              // Returning here skips the break below; the matching-size file was printed directly,
              // so no decrypt or download is started.
              return;
            } else {
              // The stale copy is removed first so the decrypt or download below writes a fresh
              // file instead of reopening the mismatched one.
              filePaths.delete();

              if ((null != mSelectedDocument.getStatus())
                  && (mSelectedDocument.getStatus()
                      .equalsIgnoreCase("Local File"))) {
                // The print flag makes the decrypt task print the file once it is ready instead of
                // only showing it.
                TouchDoxApplication
                    .setToPrintDocument(true);
                new OpenEncryptedLocalFileAyncTask(
                    getActivity(), null, SDFolderNames.LOCAL_ONLY)
                    .execute(getmSelectedDocument());
                return;
              } else if ((null != mSelectedDocument.getStatus())
                  && (true == mSelectedDocument.getStatus()
                      .equalsIgnoreCase("Dirty Flag"))) {
                final File filePath = new File(
                    Environment.getExternalStorageDirectory()
                        + File.separator
                        + "."
                        + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator
                        + SDFolderNames.UPLOAD_CONTAINER.toString()
                        + File.separator
                        + mSelectedDocument.getFileName());
                // A dirty document is printed straight from the upload container; if that file is
                // missing nothing is printed and no message is shown.
                if (filePath.exists()) {
                  if (mSelectedDocument
                      .getDocumentType().equalsIgnoreCase(
                          "application/pdf")) {
                    printPdfDocument(filePath);
                  } else if (mSelectedDocument
                      .getDocumentType().equalsIgnoreCase("pdf")) {
                    printPdfDocument(filePath);
                  } else {
                    printDocument(filePath);
                  }
                }
                return;
              } else {
                // check if favorite exist
                if (getmSelectedDocument()
                    .isFavourite()) {
                  TouchDoxApplication
                      .setToPrintDocument(true);
                  new OpenEncryptedFileAyncTask(
                      getActivity(), null,
                      SDFolderNames.FAVORITS_FOLDER)
                      .execute(getmSelectedDocument());
                } else {
                  setDownload(false);
                  TouchDoxApplication.setDownloadingForSign(false);
                  TouchDoxApplication.setToPrintDocument(true);
                  mUtils.openFile(getmSelectedDocument());
                }
                return;

              }
            }
          } else {
            // With no cached copy, the source is chosen by status: local-only documents are
            // decrypted, dirty ones printed from the upload container, favourites decrypted, and
            // everything else downloaded with the print flag set.
            if ((null != mSelectedDocument.getStatus())
                && (mSelectedDocument.getStatus()
                    .equalsIgnoreCase("Local File"))) {
              TouchDoxApplication.setToPrintDocument(true);
              new OpenEncryptedLocalFileAyncTask(
                  getActivity(), null, SDFolderNames.LOCAL_ONLY)
                  .execute(getmSelectedDocument());
              return;
            } else if ((null != mSelectedDocument.getStatus())
                && (true == mSelectedDocument.getStatus()
                    .equalsIgnoreCase("Dirty Flag"))) {
              final File filePath = new File(
                  Environment.getExternalStorageDirectory()
                      + File.separator
                      + "."
                      + SDFolderNames.ROOT_FOLDER.toString()
                      + File.separator
                      + SDFolderNames.UPLOAD_CONTAINER.toString()
                      + File.separator
                      + mSelectedDocument.getFileName());
              if (filePath.exists()) {
                if (mSelectedDocument.getDocumentType()
                    .equalsIgnoreCase("application/pdf")) {
                  printPdfDocument(filePath);
                } else if (mSelectedDocument.getDocumentType()
                    .equalsIgnoreCase("pdf")) {
                  printPdfDocument(filePath);
                } else {
                  printDocument(filePath);
                }
              }

              return;
            } else {
              // check if favorite exist
              if (getmSelectedDocument().isFavourite()) {
                TouchDoxApplication.setToPrintDocument(true);
                new OpenEncryptedFileAyncTask(getActivity(), null,
                    SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
              } else {
                setDownload(false);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setToPrintDocument(true);
                mUtils.openFile(getmSelectedDocument());
              }
            }
          }
            }
        else {
            TextUtilities.showSuperToast(mHomeActivity, "Your OS version does not support print", 2000 );
          }
            
          }
          
          break;
        case R.id.ib_copy:

        {

          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {

            mIVDocumentForCopy.setPressed(false);
            mTVDocumentForCopy.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();

            return;
          }
          
          // Local-only documents cannot be copied; they get the upgrade message.
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {

            mIVDocumentForCopy.setPressed(false);
            mTVDocumentForCopy.setPressed(false);

            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);

            return;
          }
          
          if (!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDocumentForCopy.setPressed(true);
            mTVDocumentForCopy.setPressed(true);
            
            showCopyFileFragment();
          }
          
        }
          break;
        
        case R.id.lb_remove:

        {
          if (!NetworkUtility.isNetworkConnected(mHomeActivity)) {
            
            mIVDocumentForRemove.setPressed(false);
            mIVDocumentForRemove.setPressed(false);
            Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_SHORT).show();
            return;
          }
          
          // Local-only documents cannot be removed here; they get the upgrade message.
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            
            mIVDocumentForRemove.setPressed(false);
            mIVDocumentForRemove.setPressed(false);
            
            TextUtilities.showSuperToast(mHomeActivity,
                mHomeActivity.getResources().getString(R.string.upgrade_again_message), 2000);
            
            return;
          }
          
          if (mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName())) {
            mIVDocumentForRemove.setPressed(true);
            mIVDocumentForRemove.setPressed(true);
            
            removeDocument(mSelectedDocument);
          }
          
        }
          break;
        
        // Stopping an upload needs no network or ownership check.
        case R.id.lb_stop:
          
          stopUpload();
          
          break;
        case R.id.iv_document_physical_location:
          
          // For local-only documents the physical location dialog is a paid feature; for others
          // the check-in dialog needs an existing physical descriptor.
          if (null != mSelectedDocument.getStatus()
              && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
            if (TouchDoxApplication.isPaid()) {
              mUtils.createPhysicalLocationDialog(mSelectedDocument);
            } else {
              // subscribe to paid
              TextUtilities.showSuperToast(mHomeActivity,
                  mHomeActivity.getResources().getString(R.string.upgrade_again_message),
                  2000);
            }
            
          } else {
            
            if (null == getmSelectedDocument().getPhysicalDescriptor()) {
              noLocatonDialog();
            } else {
              checkInDialog();
            }
          }
          
          break;
        default:
          break;
      }
    }
  }

}
