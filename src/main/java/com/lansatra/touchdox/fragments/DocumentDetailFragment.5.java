package com.lansatra.touchdox.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.Cryptography;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.datamanager.sqlite.helpers.ClipMappingDBHelper;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.TagDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.Clip;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestUploadUnscannedDocument;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.welravik.dto.Tag;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.apache.commons.io.FilenameUtils;
import org.apache.http.HttpResponse;

public class DocumentDetailFragment extends BaseFragment{
  
  /**
   * Created on first error and reused for later ones.
   */
  private SuperToast mToastMessage;
  private ProgressDialog mDialog;
  private DocumentDto mSelectedDocument;
  private TextUtilities mUtils;
  private HomeActivity mHomeActivity;
  
  /**
   * Passed to uploadFile as given. Nothing in this class sets it, so it stays false and null.
   */
  private boolean isMulti = false;
  private String mPrivateKey = null;
  
  
  private void errorOccurred(){
    if(mToastMessage == null){
      mToastMessage = new SuperToast(getActivity());
    }
    // Duration is in milliseconds: 2000 shows the toast for two seconds.
    mToastMessage.setDuration(2000);  
    mToastMessage.setText(mHomeActivity.getString(R.string.err_msg_error_occurred));
    mToastMessage = TextUtilities.getSuperToastStyle(mToastMessage);
    mToastMessage.show();
  }
  
  /**
   * used to save a document from cloud to local
   * 
   */
  public void addDocToLocal(){
    // A favourite is first taken out of favourites. The saved-to-local flag appears to tell that
    // flow to go on with the cloud-to-local move afterwards.
    if(mSelectedDocument.isFavourite()){
      TouchDoxApplication.setSavedToLocal(true);
      removeDocFromFav();
    }else{
      performCloudToLocalOperation();
    }
  }
  
  /**
   * used to perform cloud to local operation
   */
  private void performCloudToLocalOperation(){
    String clipName = null,tagName = null,folderId;
    // Documents in "Master Bin" are filed under their uncategorised bin id instead of their folder
    // id. The same id is used for the tag rows and the local-only row.
    if(mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
      folderId = String.valueOf(mSelectedDocument.getUnCategorizedBinId());
    }else{
      folderId = String.valueOf(mSelectedDocument.getFolderId());
    }
    
    String locationId = String.valueOf(mSelectedDocument.getCoordinateId());
  
    String locationName = mSelectedDocument.getCoordinateName(); 
    
    // Only the first Clip and first Tag entries are read. An empty list throws here before
    // anything is written. With several names, each gets its own mapping row, but only the last
    // one is kept for the document row.
    for (String clipname : ((Clip) mSelectedDocument.getClips().get(0)).getClips()) {
      ClipMappingDBHelper.getInstance(mHomeActivity).insertClip(mSelectedDocument.getPhysicalDocumentId(), clipname);
      clipName = clipname;
    }

    for (String tagname : ((Tag) mSelectedDocument.getTags().get(0)).getTags()) {
      // The folder id must parse as a long. For "Master Bin" it is the bin id.
      TagDBHelper.getInstance(mHomeActivity).insertTag(Long.valueOf(folderId), mSelectedDocument.getPhysicalDocumentId(),
          tagname);
      tagName = tagname;
    }

    // The local-only row is written and the cloud row removed before the file is fetched. A failed
    // fetch can therefore leave a local-only row with no file behind it.
    DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).insertDocument(getmSelectedDocument().getUserName(), getmSelectedDocument().getName(),
        locationId, folderId, mSelectedDocument.getDocumentType(), mSelectedDocument.getVirtualPath(),
        locationName, clipName, "Local File", tagName, "false", mSelectedDocument.getPhysicalDocumentId(), mSelectedDocument.getDocumentSize());

    
    DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
    // Fetch the file for local storage
    
    new FetchFileAsyncTaskForLocal().execute(mSelectedDocument);
    
  }
  
  public void saveFileToLocal(DocumentDto docDto){
    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    Uri contentUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"TouchDox"+File.separator+docDto.getFolderId()+File.separator+FilesUtility.getFileName(docDto)));
    String filePath = contentUri.getPath();
    File filesOnDir = new File(filePath);
    try {
      File targetEncryptedFilePath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.LOCAL_ONLY.toString());
      if (!targetEncryptedFilePath.exists()) {
        targetEncryptedFilePath.mkdirs();
      }
      File targetEncryptedFile = new File(targetEncryptedFilePath + File.separator + docDto.getPhysicalDocumentId());
      
      if (!targetEncryptedFile.exists()) {
        targetEncryptedFile.createNewFile();
      }
      try {
        // The key comes from the device-based key pair, so this file can only be decrypted on the
        // same device with the same derived keys.
        byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(mHomeActivity));
        Cryptography.encrypt(filesOnDir, targetEncryptedFile, publicKey);
        TextUtilities.setDirectoryClean(false);
        
        // The plain file is deleted only after encrypt returns; if encryption throws, the catch
        // below skips the delete and the database update, and the plain copy stays where it is.
        boolean isFileDeleted = filesOnDir.delete();
        
        Debug.log("isFileDeleted"+isFileDeleted);
        
        // The local-only row written before the download is read back by its physical id and
        // copied into the main table and the cache. The selected document then becomes the local
        // version before it is opened.
        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback(){

          @Override
          public void onSuccess(Object adxBusinessObject) {
            List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
            // If no row matches, the loop does nothing and the document that was selected before
            // is opened as it was.
            for (DocumentDto docDto : documentDto) {
              DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
              mUtils.replaceOrAddDocumentInCache(docDto,mHomeActivity);
              setmSelectedDocument(docDto);
            }
            open(mSelectedDocument);
          }
          
          @Override
          public void onError(AdxDataError error) {
            
            
          }
          
        });
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * This method is used to move the local document to the cloud
   * 
   */
   public void removeDocFromLocal(){
     // A size of zero means there is no file content to send, so only the metadata is posted to
     // the cloud.
     if (mSelectedDocument.getDocumentSize() > 0 ) {
       ArrayList<String> mListOfFilePaths = new ArrayList<String>();
       File enncryptedFilePath = new File(Environment.getExternalStorageDirectory()+File.separator+"."+SDFolderNames.ROOT_FOLDER.toString()+File.separator+SDFolderNames.LOCAL_ONLY.toString());
       File enncryptedFile = new File(enncryptedFilePath+File.separator+mSelectedDocument.getPhysicalDocumentId());
       
       // If the encrypted file is missing, the path list stays empty and the upload call still
       // runs.
       if (enncryptedFile.exists()) {
         File targetDecryptedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "TouchDox");
         if (!targetDecryptedFile.exists()) {
           targetDecryptedFile.mkdirs();
         }
         
         // The decrypted copy goes straight under TouchDox using the document name, not the folder
         // id subfolder used when saving to local.
         File file = new File(targetDecryptedFile + File.separator + mSelectedDocument.getName());
         if (!file.exists()) {
           try {
             file.createNewFile();
           } catch (IOException e1) {
             e1.printStackTrace();
           }
         }
         
         
         try {
           byte[] publicKey = Cryptography.getPrivateKey(Cryptography.generateDeviceBasedKeys(mHomeActivity));
           Cryptography.decrypt(enncryptedFile, file, publicKey);
         } catch (Exception e1) {
           e1.printStackTrace();
         }
         
         mListOfFilePaths.add(file.getAbsolutePath());
       }
       
       
       CallbackInterface callbackForAsync = new CallbackInterface() {  
         @Override
         public void run(Object result) {
           // Only an HttpResponse with status 200 removes the local rows and starts the file
           // upload. Any other status is ignored without a message.
           if (result != null && result instanceof HttpResponse){
             HttpResponse httpResponse = (HttpResponse) result;
             if(httpResponse.getStatusLine().getStatusCode() == 200){
               // remove the document from the local-only storage
               DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {        
                 @Override
                 public void onSuccess(Object adxBusinessObject) {
                   DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                   new UploadFileAsyncTask(result).execute();
                 }
                 
                 @Override
                 public void onError(AdxDataError error) {  
                   
                 }
               });
               
             }
             
           }else{
             System.out.println("Not uploaded");
           }
         }
       };
       
       // String.valueOf on a number never gives null, so selectedLocationId always ends up as the
       // coordinate id text.
       String locationId = String.valueOf(mSelectedDocument.getCoordinateId()), selectedLocationId = null; 
       if (locationId != null && locationId != "") {
         selectedLocationId = locationId;
       } 
       
       
       String fileName = FilenameUtils.removeExtension(mSelectedDocument.getName());
       
       // "Master Bin" documents are sent with container "0" and all others with their folder id.
       // The same rule is used in uploadMetaDataToCloud.
       if(!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")){
       
         mUtils.uploadFile(callbackForAsync, mListOfFilePaths, selectedLocationId, String.valueOf(Long.valueOf(mSelectedDocument.getFolderId())), fileName, mPrivateKey, isMulti);
       }else{
         mUtils.uploadFile(callbackForAsync, mListOfFilePaths, selectedLocationId, "0", fileName, mPrivateKey, isMulti);
       
       }
     
     }else{
       
       uploadMetaDataToCloud(mSelectedDocument);
     }
  }
   

  /**
   * Posts only the document's metadata to create a cloud record with no file. All values are read
   * from the selected document, not from the argument.
   */
  public void uploadMetaDataToCloud(DocumentDto docDto){
    
    String locationId = String.valueOf(mSelectedDocument.getCoordinateId()), selectedLocationId = null; 
    if (locationId != null && locationId != "") {
      selectedLocationId = locationId;
    } 
    
    String fileName = FilenameUtils.removeExtension(mSelectedDocument.getName());
    
    String containerId = "0";
    if (!mSelectedDocument.getVirtualPath().equalsIgnoreCase("Master Bin")) {
      containerId = String.valueOf(mSelectedDocument.getFolderId());
    }
    
    RequestUploadUnscannedDocument payload = new RequestUploadUnscannedDocument(TouchDoxApplication.getmUserName(), fileName, containerId, selectedLocationId);
    Object[] restParams = {
        "/documentManagement/uploadUnscannedDocumentForDto",
        payload,
        "POST",
        ResponseFindDocumentById.class,
        null,
        "application/json",
        "application/json",
        TouchDoxApplication.getmToken(), null, ""
    };

    CallbackInterface callbackForAsync = new CallbackInterface() {
      @Override
      public void run(Object result) {
        // A duplicate name is detected from the "message" header text. If the header is missing,
        // getFirstHeader returns null and this line throws.
        if (result != null && result instanceof HttpResponse
            && (((HttpResponse) result).getFirstHeader("message").getValue())
              .contains((getActivity().getString(R.string.dialog_msg_choose_a_different_name)))) {
          TextUtilities.showSuperToast(mHomeActivity,R.string.err_msg_file_already_exist_choose_different_name,2000);
        }
        else if (result != null && result instanceof ResponseFindDocumentById) {
          DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
          // The local rows are removed while the new cloud document is fetched at the same time,
          // so the two calls can finish in either order.
          DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(mSelectedDocument, new IAdxDataManagerCallback() {        
            @Override
            public void onSuccess(Object adxBusinessObject) {
              DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
            }
            
            @Override
            public void onError(AdxDataError error) {  
              
            }
          });
          
          TextUtilities.showSuperToast(mHomeActivity, R.string.file_uploaded,2000);
          
          // The server's id for the new record is used to load the full document.
          fetchUploadedDocument(documentDto.getValidObjectId());
          
          
          // Google analytics
          EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
          easyTracker.send(MapBuilder.createEvent("Upload",     // Event category (required)
              "Upload Completed",  // Event action (required)
              "Scan Later Document",   // Event label
              1L)            // Event value
              .build());
          
          
        }
        else{
          TextUtilities.showSuperToast(mHomeActivity, R.string.error_occured,2000);
        }
      }
    };
   
    TextUtilities.RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse> asyncTask = mUtils.new RestExecAsyncTask<RequestUploadUnscannedDocument, HttpResponse>(
        callbackForAsync, restParams);
    asyncTask.execute();
  }
  
  /**
   * Stores the new cloud document, then refreshes the whole document and folder list in two
   * passes. The first pass runs with the first-sign-in flag set. The second pass runs with it
   * cleared and is the one that updates the activity and the cache.
   */
  private void fetchUploadedDocument(long documentId) {
    mUtils.getDocumentById(documentId, new CallbackInterface() {
      @Override
      public void run(Object result) {
        if (result != null && result instanceof ResponseFindDocumentById) {
          final DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
          DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
          TouchDoxApplication.setFirstTimeSignIn(true); 
          
          mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
            @Override
            public void run(Object result) {
              if (result != null && result instanceof ResponseDocumentsAndFolders) {
                
                
                
                TouchDoxApplication.setFirstTimeSignIn(false); 
                
                mUtils.fetchUserCompleteDocumentsAndFolders(new CallbackInterface() {
                  @Override
                  public void run(Object result) {
                    if (result != null && result instanceof ResponseDocumentsAndFolders) {
                      
                      mHomeActivity.setmDocumentsAndFoldersList((ResponseDocumentsAndFolders) result);
                      
                      mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);

                    }
                  }
                }, true);
                
              }
            }
          }, true);
          
          // A document moved to the cloud from favourites is marked as a favourite again on its
          // new cloud copy. The flag is then cleared so this happens only once.
          if (TouchDoxApplication.isMovedToCloud()) {
            setmSelectedDocument(documentDto);
            addDocToFav();
            TouchDoxApplication.setMovedToCloud(false);
          }
          
          if (mDialog != null) {
            mDialog.dismiss();
          }
          open(documentDto);
          // Counts finished uploads for the whole application.
          TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
          System.out.println("Update Count is:::::" + TouchDoxApplication.getUpdateCount());
        }
      }
    });
  }
  
  /**
   * This is used to show alert list fragment
   */
  public void showAlertsFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      AlertsListFragment alertsListFragment = new AlertsListFragment();
      Bundle bundle = new Bundle();
      // A "Dirty Flag" document shows the application's newer copy instead. If that copy is null,
      // the bundle is left empty and the target fragment gets no document.
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      alertsListFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, alertsListFragment, "alert list fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
    
  }
  
  /**
   * This is used to show email and OTS fragment
   */
  public void showEmailOTSFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      EmailAndOTSFragment emailAndOTSFragment = new EmailAndOTSFragment();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      emailAndOTSFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }

  /**
   * Show send email fragment
   * 
   */
  public void showSendEmailFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      SendEmailFragment emailAndOTSFragment = new SendEmailFragment();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      emailAndOTSFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
  
  /**
   * Show the tag option
   */
  public void showTagModifyFragment() {
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      TagModifyFragment tagModifyFragment = new TagModifyFragment();
      fragmentTransaction.replace(R.id.flFragmentContainer, tagModifyFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
  
  private void showUploadFragment(){
    Intent intent = new Intent(mHomeActivity.getBaseContext(), UploadDashboardActivity.class);
    intent.putExtra("uploading_digital_document", true);
    // The request code 1001 lets the result of the upload screen be told apart when it comes back.
    startActivityForResult(intent, 1001);
    
  }
  
  private void showModifyFileFragment() {
    
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      Bundle bundle = new Bundle();
      if(mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")){
        if(TouchDoxApplication.getNewDocumentDto() != null){
          DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
          bundle.putParcelable("selected document dto", newDoc);
        }
      }else{
        bundle.putParcelable("selected document dto", mSelectedDocument);
      }
      
      ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
      modifyDocumentFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, modifyDocumentFragment, "modify document fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
  }
  
  private void showCopyFileFragment() {
    
    if (!mHomeActivity.isFinishing()) {
      FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
      Bundle bundle = new Bundle();
      // Copying always passes the selected document, even when it has the "Dirty Flag" status.
      bundle.putParcelable("selected document dto", mSelectedDocument);
      CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
      copyDocumentFragment.setArguments(bundle);
      fragmentTransaction.replace(R.id.flFragmentContainer, copyDocumentFragment, "copy document fragment");
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
    }
    
  }  
  
}
