package com.lansatra.touchdox.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.encryption.DownloadFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.encryption.SaveFavFileAyncTask;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.PdfViewerActivities;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestAddDocumentIntoFavorite;
import com.lansatra.touchdox.dto.RequestCheckinPhysicalDocument;
import com.lansatra.touchdox.dto.RequestDecryptDocument;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.restclient.Rest;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TextUtilities.MyRestExexAsyncTaskFirstTime;
import com.welravik.utils.TextUtilities.RestExecAsyncTask;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;

public class DocumentDetailFragmentNew extends BaseFragment {

    private HomeActivity    mHomeActivity;
    private DocumentDto     mSelectedDocument;
    private ImageView favoriteParent;
    private TextView blinkText;

    private TextUtilities     mUtils;
    private int page;

    
    /**
     * Returns early when the activity is finishing, so that no fragment transaction is committed
     * into an activity that is being torn down.
     */
    private void showModifyFileFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

           FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        Bundle fragmentdata = new Bundle();
        
        // A document whose status is "Dirty Flag" is edited from the application's new
        // DocumentDto, not from the selected one. If that DTO is null, the bundle has no "selected
        // document dto" entry and the fragment gets empty arguments.
        if (mSelectedDocument.getStatus() != null
                && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {

            if (TouchDoxApplication.getNewDocumentDto() != null) {
               DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                fragmentdata.putParcelable("selected document dto", newDoc);
            }
        } else {
            fragmentdata.putParcelable("selected document dto", mSelectedDocument);
        }

        ModifyDocumentFragment modifyDocumentFragment = new ModifyDocumentFragment();
        modifyDocumentFragment.setArguments(fragmentdata);
        // The replacement is tagged "modify document fragment" and added to the back stack, so
        // Back returns to this detail screen.
        fragmentTransaction.replace(R.id.flFragmentContainer, modifyDocumentFragment, "modify document fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Copies receive the selected document as it is, whatever its status.
     */
    private void showCopyFileFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

       FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
        Bundle fragmentdata = new Bundle();
        
        fragmentdata.putParcelable("selected document dto", 
                mSelectedDocument);

        CopyDocumentFragment copyDocumentFragment = new CopyDocumentFragment();
        copyDocumentFragment.setArguments(fragmentdata);
        fragmentTransaction.replace(R.id.flFragmentContainer, copyDocumentFragment, "copy document fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
    /**
     * Marks the document as a favourite in the model and the star icon before any network reply
     * arrives, so the UI changes even if the fetch fails.
     */
    public void downloadFavDoc() {
        
         getmSelectedDocument().setFavourite(true);
         favoriteParent.setSelected(true);
         favoriteParent.setImageResource(R.drawable.nyfav);
         mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
             
             @Override
             public void run(Object arg) {
                  // Any reply that is not a ResponseFindDocumentById is ignored, and the favourite
                  // icon stays set.
                  if (arg != null && arg instanceof ResponseFindDocumentById) {
                            
                         // The server copy replaces the selected document. Every later step,
                         // including the cache, the database row and the download, uses this fresh
                         // object.
                         mSelectedDocument = ((ResponseFindDocumentById)arg).getDocumentDto();
                         mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
                        
                        DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {

                            @Override
                            public void onSuccess(Object obj) {
                                // The row is updated only after the lookup by object id succeeds.
                                // A failed lookup leaves the database untouched, but the download
                                // below still starts.
                                DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                System.out.println("Update Count is:::::"+ TouchDoxApplication.getUpdateCount());

                            }

                            @Override
                            public void onError(AdxDataError error) {

                            }
                        });
                        // The trailing true and the favourites folder are passed the same way in
                        // every favourite download and copy task in this class.
                        DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                                mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                        downloadFileAysncTask.execute(mSelectedDocument);
                  }
             }
         });
         // This refresh starts right away and does not wait for the fetch callback above, so it
         // can finish before the favourite download.
         mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
        
    }    
    /**
     * Favourites a document that exists only locally. The database lookup uses the physical
     * document id, not the object id.
     */
    public void saveLocalDocAsFav() {
        
        
        getmSelectedDocument().setFavourite(true);
        favoriteParent.setSelected(true);
        favoriteParent.setImageResource(R.drawable.nyfav);
                       
                      //Fetch Document from DB
                      DocumentDBHelper.getInstance(mHomeActivity).getLocalDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                          
                          @Override
                          public void onSuccess(Object adxBusinessObject) {
                              //Delete local document from DB now
                              DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                              //Now create TouchDoc Document
                              mSelectedDocument.setFavourite(true);
                              // The row is deleted and then inserted again with the favourite flag
                              // set, which is a full re-create rather than an update.
                              DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                              //Replace Or Add in cache
                              mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
                                
                          }
                          
                          @Override
                          public void onError(AdxDataError error) {
                              
                          }
                      });
                      
                      //Save the file
                      File filePaths = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +
                              SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + 
                              mSelectedDocument.getName());

                      // The file is copied into the favourites folder only when the temp file
                      // exists and its length equals the recorded document size. For example,
                      // 20480 bytes on disk against a size of 20480 is copied. Any other case does
                      // nothing here, and no download is tried.
                      if (filePaths.exists()) {
                          long currentSize = filePaths.length();
                          long actualSize = mSelectedDocument.getDocumentSize();

                          if (actualSize == currentSize){
                              SaveFavFileAyncTask saveFileToLocalSysteIfPresenttAsyncTask  = new SaveFavFileAyncTask(
                                      mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                              saveFileToLocalSysteIfPresenttAsyncTask.execute(mSelectedDocument);
                          }
                      }  
        
        
    }

      /**
       * Favourites a synced document. The lookup here uses getId, unlike the local-only variant
       * above.
       */
      public void saveFavDocument() {
          
          getmSelectedDocument().setFavourite(true);
          favoriteParent.setSelected(true);
          favoriteParent.setImageResource(R.drawable.nyfav);
         
          // On a successful lookup, the row is deleted and re-inserted with favourite set. On
          // error, the database and cache are left as they were.
          DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new IAdxDataManagerCallback() {
             
             @Override
             public void onSuccess(Object adxBusinessObject) {
                 //Delete the document from DB
                 DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                 //Now create the document again
                 mSelectedDocument.setFavourite(true);
                 DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                 //Replace or Add in the cache
                 mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
             }
             
             @Override
             public void onError(AdxDataError error) {
                 
             }
         });
     
        
                 File filePaths = new File(Environment.getExternalStorageDirectory()+ File.separator + "." +
                         SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + 
                         mSelectedDocument.getName());

                 // There are three outcomes. A temp file whose size matches is copied. A file
                 // whose size does not match, for example 1000 bytes against an expected 20480, is
                 // treated as partial, deleted, and downloaded again. A missing file is
                 // downloaded.
                 if (filePaths.exists()) {
                     long currentSize = filePaths.length();
                     long actualSize = mSelectedDocument.getDocumentSize();

                     if (actualSize == currentSize){
                         SaveFavFileAyncTask saveFileToLocalSysteIfPresenttAsyncTask  = new SaveFavFileAyncTask(
                                 mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                         saveFileToLocalSysteIfPresenttAsyncTask.execute(mSelectedDocument);
                     }else {
                         filePaths.delete();
                         DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                                 mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                         downloadFileAysncTask.execute(mSelectedDocument);
                    }
                 }else {
                     DownloadFileAyncTask downloadFileAysncTask = new DownloadFileAyncTask(
                             mHomeActivity, null, SDFolderNames.FAVORITS_FOLDER,true);
                     downloadFileAysncTask.execute(mSelectedDocument);
                 }
       
         // The update counter is raised once per call, whichever branch ran and whether or not the
         // lookup succeeded.
         TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
         System.out.println("Update Count is:::::"+ TouchDoxApplication.getUpdateCount());
        
    }
    /**
     * Local favourite state and the file copy are applied before the server request is sent. A
     * failed request does not undo them.
     */
    public void addDocToFav() {
    
        RequestAddDocumentIntoFavorite request = new RequestAddDocumentIntoFavorite(
                TouchDoxApplication.getmUserName(), String.valueOf(getmSelectedDocument().getValidObjectId()));

        // The positional arguments are the endpoint path, the body, the HTTP method, the response
        // type, the content and accept types, and the session token. Their order must match what
        // MyRestExexAsyncTaskFirstTime expects.
        Object objForRestExecTaskFirstTime[] = new Object[] { "/enrich/addDocumentIntoFavourite",
                request, "POST", String.class, null, "application/json", "application/json",
                TouchDoxApplication.getmToken(), null, "" };

        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object arg) {
                // The reply is compared with "true", ignoring case, but either outcome leads to
                // the same result.
                if (arg != null) {
                    String result = arg.toString();
                    if (result.equalsIgnoreCase("true")) {
                       
                    }
                }

            }

        };
    
        saveFavDocument();
        
        MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void> task = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAddDocumentIntoFavorite, Void>(
                callbackForAsync, objForRestExecTaskFirstTime);
        task.execute();
    }
    private void showCheckOutFragment() {
        if (mHomeActivity.isFinishing()) {
            return;
        }

        FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
                .beginTransaction();
        Bundle fragmentdata = new Bundle();
        // The check-out screen receives only the physical document UID, not the whole DTO.
        fragmentdata.putString("physicalDocumentUid", 
                getmSelectedDocument().getPhysicalDocumentUid());
 

        CheckOutFragment checkOutFragment = new CheckOutFragment();
        checkOutFragment.setArguments(fragmentdata);
        fragmentTransaction.replace(R.id.flFragmentContainer,
                checkOutFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void checkInDocument() {
        
        // Check-in is identified by the user, the physical document UID and the container id.
        RequestCheckinPhysicalDocument wrapper = new RequestCheckinPhysicalDocument(
                TouchDoxApplication.getmUserName(),
                getmSelectedDocument().getPhysicalDocumentUid(),
                getmSelectedDocument().getValidContainerId() );

        Object objForRestExecTask[] = new Object[]{
                "/documentManagement/checkinPhysicalDocument",
                wrapper, "PUT", String.class, null, "application/json",
                "application/json", TouchDoxApplication.getmToken(), "", "" };
        
        CallbackInterface callbackForAsync = new CallbackInterface() {

            @Override
            public void run(Object arg) {
                // Any reply other than "true", ignoring case, including null, leaves the status,
                // flags and cache unchanged and shows no dialog.
                if (arg != null && arg.toString().equalsIgnoreCase("true")) {
                        // Marks the container table dirty so it is reloaded, because check-in
                        // changes which container holds the document.
                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,
                                true);
                        //Set document status
                        getmSelectedDocument().setStatus("");
                        // The first-time sign-in flag is true only while the refresh call is made
                        // and is reset straight after. Any part of the refresh that reads the flag
                        // later will see false.
                        TouchDoxApplication.setFirstTimeSignIn(true);
                        mUtils.fetchUserCompleteDocumentsAndFolders(refreshAfterOperation, true);
                        TouchDoxApplication.setFirstTimeSignIn(false);
                        createCheckinConfirmationDialog();
                }
            }
        };
        RestExecAsyncTask<RequestCheckinPhysicalDocument, String> strResponse = mUtils.new RestExecAsyncTask<RequestCheckinPhysicalDocument, String>(callbackForAsync,
                objForRestExecTask);
        strResponse.execute();
    }
    
    private void createCheckinConfirmationDialog(){

        //Tell the user the document is checked in and should be placed back in its physical location
        AlertDialog.Builder adb = new AlertDialog.Builder(mHomeActivity);  
        adb.setTitle(R.string.dialog_msg_document_checked_in);
        // The format string takes two arguments: the name (never null, from getNotNullName) and
        // the physical descriptor.
        adb.setMessage(String.format(getResources().getString(R.string.err_msg_place_doc_back), 
                mSelectedDocument.getNotNullName(), mSelectedDocument.getPhysicalDescriptor()));
        // The dialog can be closed only with the OK button.
        adb.setCancelable(false); //prevents the user from being able to touch outside the dialog box
        adb.setNeutralButton(getResources().getString(R.string.ok), null);
        adb.show();
        
    }
    

    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;

    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;

    }
    /**
     * The result always equals docTitle.length(). A null title throws a NullPointerException.
     */
    public int countLetterOfDoc(String docTitle) {
        int cnt = 0;
        for (int i = 0; i < docTitle.length(); i++) {
            cnt++;
        }
        return cnt;
    }
    
    /**
     * Yes dismisses the dialog and then opens the modify screen. No only dismisses it.
     */
    public void noLocatonDialog(){ 
        final Dialog dia = new Dialog(mHomeActivity);
        
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_under_guidlines_long_btn);
        ((TextView)dia.findViewById(R.id.tv_diag_confirm)).setVisibility(View.VISIBLE);
        ((TextView)dia.findViewById(R.id.tv_diag_confirm)).setText(mHomeActivity.getResources().getString(R.string.no_paper));
        ((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
        ((TextView)dia.findViewById(R.id.tv_diag)).setGravity(1);
        TextView tv_Yes = (TextView)dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(getResources().getString(R.string.yes));
        ((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));    
        tv_Yes.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                
                showModifyFileFragment();
            }
        });
        
        ((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
       dia.show();
       // Cancelable is switched off after show, so Back and outside touches are blocked from then
       // on.
       dia.setCancelable(false);
    }
    
    
   
    /**
     * Asks the server to decrypt the document, downloads it into a folder named after its folder
     * id, and then hands it to saveFileToLocal.
     */
    private class FetchFileAsyncTaskForLocal extends AsyncTask<DocumentDto, Void, DocumentDto>{

        private Long commonRoomId = null;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
        }

        @Override
        protected DocumentDto doInBackground(DocumentDto... docDto) {
            
            DefaultHttpClient client = new DefaultHttpClient();
          
            /**
             * Made commonRoomId null if it is coming from same owner
             * Done in order not to pass commonRoomId while decrypting
             */
            if (docDto[0].getCommonRoomId()>0) {
                if (!docDto[0].getUserName().equals(TouchDoxApplication.getContainerOwner())) {
                    commonRoomId = docDto[0].getCommonRoomId();
                } else {
                    commonRoomId = null;
                }
                
            }
            
            RequestDecryptDocument requestDec = new RequestDecryptDocument(TouchDoxApplication.getmUserName(), 
                    String.valueOf(docDto[0].getPhysicalDocumentId()), "",commonRoomId );

            Object responseObj = Rest.exec("/documentManagement/decryptDocument", requestDec, "POST", String.class, null, "application/json", "application/json",
                    TouchDoxApplication.getmToken());

            // An HttpResponse object rather than a string means the decrypt call did not give a
            // plain reply. The task then returns null and nothing is saved.
            if (responseObj instanceof BasicHttpResponse) {
                BasicHttpResponse basicResponse = (BasicHttpResponse) responseObj;

            } else {
                String stringResponse = (String) responseObj;
                // Only the exact string "true", which is case-sensitive here, starts the download.
                if (stringResponse != null && stringResponse.equals("true")) {
                    HttpGet httpget = new HttpGet("https://www.service.example/oneboxservices/downloadForLocalOnly?physicalDocumentUid=" + docDto[0].getPhysicalDocumentUid());    
                    try {
                        HttpResponse response = client.execute(httpget);
                        InputStream content = response.getEntity().getContent();
                        
                        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator
                                + "TouchDox" + File.separator + docDto[0].getFolderId());

                        if (!filePath.exists()) {
                            filePath.mkdirs();
                        }
                        // An existing file of the same name is opened for writing and overwritten,
                        // not appended to.
                        File file = new File(filePath + File.separator + FilesUtility.getFileName(docDto[0]));

                        if (!file.exists()) {
                            file.createNewFile();
                        }

                        FileOutputStream os = new FileOutputStream(file);

                        // The body is copied in 1024-byte chunks until read returns -1.
                        byte data[] = new byte[1024];

                        int len = 0;

                        while ((len = content.read(data)) != -1) {
                            os.write(data, 0, len);
                        }

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } 
                    // The DTO is returned even when the download threw an exception, so
                    // saveFileToLocal still runs in that case.
                    return docDto[0];
                    
                } 
            }
            return null; 
            
        }

        @Override
        protected void onPostExecute(DocumentDto docDto) {
            super.onPostExecute(docDto);
            if (docDto != null) {
            saveFileToLocal(docDto);
            }
            
        }
        
        
    }
    
    /**
     * AsyncTask<Params..., progress,result>
     * 
     */
    private class MyNewTask extends AsyncTask<String,Integer,String>{
     
        /**
         * This uses the shared dialog field, so a second task started at the same time would
         * replace the reference the first one dismisses.
         */
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(mHomeActivity);
            dialog.setIndeterminate(true);
            dialog.setMessage(mHomeActivity.getResources().getString(R.string.loading_msg_please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            
            String param = params[0];
           
            // The loop runs 21 times (0 to 100 in steps of 5) and sleeps 1 second each time, so
            // the progress dialog stays up for about 21 seconds.
            for (int i=0;i<=100;i+=5) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
        
                    e.printStackTrace();
                }
             
            }
            return "Done!";
        }
    
    
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("result", ""+result);
            // doInBackground always returns "Done!", so the dialog is always dismissed here.
            if (result != null) {
            dialog.dismiss();
            }
        } 
}
ProgressDialog dialog;
    

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
    /**
     * This is the same flow as noLocatonDialog but uses the short-button layout and has no confirm
     * line.
     */
    public void LocatonDelDialog() {
        final Dialog dia = new Dialog(mHomeActivity);
        
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        ((TextView)dia.findViewById(R.id.tv_diag)).setText(R.string.no_paper_doc);
        ((TextView)dia.findViewById(R.id.tv_diag)).setGravity(1);
        TextView tv_Yes = (TextView)dia.findViewById(R.id.tv_Yes);
        tv_Yes.setText(getResources().getString(R.string.yes));
        ((TextView)dia.findViewById(R.id.tv_No)).setText(getResources().getString(R.string.no));    
        tv_Yes.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
                
                showModifyFileFragment();
            }
        });
        
        ((TextView)dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (dia != null) {
                    dia.dismiss();
                }
            }
        });
       dia.show();
       // As above, cancelable is turned off only after the dialog is shown.
       dia.setCancelable(false);
    }
    
    public void moveToPdfViewer() {
        // No extras are attached, so PdfViewerActivities has to find its document some other way.
        Intent intent=new Intent(mHomeActivity,PdfViewerActivities.class);
        startActivity(intent);
    }
    
    
    @Override
    public void onPause() {
        super.onPause();
        // The blinking text is hidden when the fragment pauses so it does not stay visible. The
        // search icon on the home activity is hidden as well.
        if (blinkText != null && blinkText.getVisibility() == View.VISIBLE) {
            blinkText.setVisibility(View.INVISIBLE);
        }
        mHomeActivity.getmIVSearch().setVisibility(View.GONE);
    }
}
