package com.lansatra.touchdox.fragments;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.HttpResponse;

public class DocumentDetailFragmentNew extends BaseFragment {
    private static final int REQUEST_CODE_FILE_MANAGER = 1001;

    private View mFragmentView;
    private TextUtilities mUtils;
	private DocumentDto mSelectedDocument;
	private ImageView  mIVPhysicalLocation, favoriteParent,uploadDocument;
	private ImageView mIVAlerts;
    private ImageView mIVNoCloud;
	private ImageButton mIBEmail, mIBDownload, mIBPrint;
	private ImageView mExpand;
	private OperationClickListener mClickListener;
	private boolean isMulti=false;
	private HomeActivity mHomeActivity;
	AppEventsLogger logger;

	/**
	 * Fills the thumbnail area, a ScrollView background, for image documents only; everything else
	 * gets the no_thumbnail drawable. An in-memory thumbnail takes priority. Failing that, the
	 * file cached under ROOT_DIR/THUM_NAIL/<physicalDocumentId> is used, and otherwise the
	 * document is fetched from the server.
	 */
	private void showThumbnail() {


        if(TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName()).contains("image"))
        {
            if(mSelectedDocument.getThumbNail()==null) {

                // Offline paid users never go to the network. A "Dirty Flag" document falls back
                // to no_thumbnail when no file is cached, while other documents try the file
                // directly and any exception just leaves the background as it is.
                if (!NetworkUtility.isNetworkConnected(mHomeActivity) && AdxDataManagerFactory.isPaidUser(mHomeActivity)) {
                    if(mSelectedDocument.getStatus() != null && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))){

                        File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());

                        if (!f.exists()) {
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);

                        } else {
                            // Reads the whole cached file into memory before decoding. If
                            // decodeByteArray cannot decode the bytes, it returns null and a
                            // BitmapDrawable with no bitmap is set. An exception before close()
                            // leaves the stream open.
                            try {
                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                            InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                                System.out.println("InputStream::::::::"+is);
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int bytesRead;
                            byte[] b = new byte[1024];
                            while ((bytesRead = is.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                            byte[] bytes = bos.toByteArray();

                          Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                is.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        try {
                            System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                            InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            int bytesRead;
                            byte[] b = new byte[1024];
                            while ((bytesRead = is.read(b)) != -1) {
                                bos.write(b, 0, bytesRead);
                            }
                            byte[] bytes = bos.toByteArray();

                            Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                            Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                            is.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {


                            File f = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL + File.separator + mSelectedDocument.getPhysicalDocumentId());

                            if (!f.exists()) {
                                // The thumbnail fetched for a missing cache file is stored through
                                // ThumNail even when it is null, and only then applied to the
                                // view. A null or different result type leaves the view untouched.
                                mUtils.getDocumentByIdInBackground(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
                                    @Override
                                    public void run(Object result) {
                                        if (result != null && result instanceof ResponseFindDocumentById) {
                                            DocumentDto documentDto = ((ResponseFindDocumentById) result).getDocumentDto();
                                            ThumNail.getInstance(mHomeActivity).insertThumbNail(documentDto.getDocumentId(), documentDto.getUserName(), documentDto.getPhysicalDocumentId(), documentDto.getThumbNail());

                                            if (documentDto.getThumbNail() != null) {
                                                Drawable obj = new BitmapDrawable(getResources(), documentDto.getThumbNail());
                                                ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                            } else {
                                                ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);
                                            }
                                        }
                                    }
                                });
                            } else {
                                try {
                                System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
                                    InputStream is = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator +SDFolderNames.THUM_NAIL+File.separator+mSelectedDocument.getPhysicalDocumentId()));
                                    System.out.println("InputStream::::::::"+is);
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    int bytesRead;
                                    byte[] b = new byte[1024];
                                    while ((bytesRead = is.read(b)) != -1) {
                                        bos.write(b, 0, bytesRead);
                                    }
                                    byte[] bytes = bos.toByteArray();

                                    Bitmap thumbNail = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                    Drawable obj = new BitmapDrawable(getResources(), thumbNail);
                                    ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                }
            } else {
                Drawable obj = new BitmapDrawable(getResources(), mSelectedDocument.getThumbNail());
                ((ScrollView)mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackground(obj);

            }
        }else {
            ((ScrollView) mFragmentView.findViewById(R.id.iv_document_thumbnailn)).setBackgroundResource(R.drawable.no_thumbnail);
        }
    }

	@Override
	public void onStart() {
		super.onStart();
		sendView("Document detail screen");
		logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT);
	}

	@Override
	public void onResume() {
		super.onResume();
		initDocumentOptions();

        mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
        mHomeActivity.getmIVSearch().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSearchFagment();

            }
        });

	}

	private void initDocumentOptions() {

		// A favourite always shows the favourite icon, but the button is only marked selected when
		// the current user owns the document.
		if(getmSelectedDocument().isFavourite()){
			if(getmSelectedDocument().getUserName().equals(TouchDoxApplication.getmUserName())) {
				favoriteParent.setSelected(true);
			}
			favoriteParent.setImageResource(R.drawable.nyfav);
		}
		if(getmSelectedDocument().getStatus()!=null &&getmSelectedDocument().getStatus().equalsIgnoreCase("CHECKEDOUT")){
			mIVPhysicalLocation.setImageResource(R.drawable.nploc);
		}
        if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
            mIVNoCloud.setSelected(true);
            mIVNoCloud.setImageResource(R.drawable.spcld);
        }
        // Local-only documents cannot be alerted or emailed because those views stop being
        // clickable.
        if(getmSelectedDocument().getStatus()!=null && getmSelectedDocument().getStatus().equalsIgnoreCase("Local File")){
            mIVAlerts.setClickable(false);
            mIBEmail.setClickable(false);
        } else {
            getmSelectedDocument().getPhysicalDescriptor();
        }
		// A size of zero or less means no digital copy exists, so upload is shown and expand is
		// hidden. The inner size > 0 check can never be true inside this branch.
		if(getmSelectedDocument().getDocumentSize()<=0){
			mExpand.setVisibility(View.GONE);
			uploadDocument.setVisibility(View.VISIBLE);
			if(getmSelectedDocument().getDocumentSize()>0){
				mIBEmail.setVisibility(View.GONE);
				mIBDownload.setVisibility(View.GONE);
				mIBPrint.setVisibility(View.VISIBLE);
			}
		}
		else{
			mExpand.setVisibility(View.VISIBLE);
			mIBEmail.setVisibility(View.VISIBLE);
			mIBDownload.setVisibility(View.VISIBLE);
			mIBPrint.setVisibility(View.VISIBLE);
		}

    showFileAtTop();
	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // data is dereferenced without a null check, so a RESULT_OK that arrives with a null
        // Intent throws here.
        if(resultCode==Activity.RESULT_OK && data.hasExtra("list of file paths to upload")) {
            ArrayList<String> filesToUpload = data.getStringArrayListExtra("list of file paths to upload");
            if(filesToUpload != null && filesToUpload.size() > 0) {
                long totalFileBytes = 0;
                for(String filepath : filesToUpload) {
                    // File.length() returns 0 for a missing or unreadable path, so such entries
                    // add nothing to the total and cannot trip the limit on their own.
                    totalFileBytes += new File(filepath).length();
                }
                // 10 MB upload limit
                if(totalFileBytes > 10485760L) {
                    TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_filesize_exceeds_limit, 4500);
                    // Returning here skips the upload block below, so the size check must stay
                    // ahead of it.
                    return;
                }
            }
        }

        // A result with no paths or an empty list does nothing here, and no toast is shown.
        if (requestCode == REQUEST_CODE_FILE_MANAGER && resultCode == Activity.RESULT_OK) {
            ArrayList<String> listOfFilePaths = data.getStringArrayListExtra("list of file paths to upload");
            if (listOfFilePaths != null && listOfFilePaths.size() > 0) {
                CallbackInterface filesAppendedCallback = new CallbackInterface(){

                    private void fileUploadedSuccessfully(Object result) {

                        // Marks the CONTAINER table dirty before the new document is read, so data
                        // based on containers is treated as stale once the upload has succeeded.
                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER,true);
                        DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById)result).getDocumentDto();

                        TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded), mSelectedDocument.getNotNullName()), 2000);

                        mIBEmail.setOnClickListener(mClickListener);
                        mIBPrint.setOnClickListener(mClickListener);
                        mIBDownload.setOnClickListener(mClickListener);
                        DocumentDto documentDto = new DocumentDto();
                        // This DTO is built but never read afterwards.
                        documentDto.setDocumentId(mSelectedDocument.getValidObjectId());

                        // From here on, mSelectedDocument points at the uploaded document, so the
                        // ids used by the calls below come from the server's copy and not from the
                        // document that was open before.
                        mSelectedDocument = newlyUploadedDocument;

                        mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);


                        // A second fetch by id replaces mSelectedDocument again with the full
                        // server record before it is written to the local database and the cache.
                        mUtils.getDocumentById(mSelectedDocument.getValidObjectId(), new CallbackInterface() {
                            @Override
                            public void run(Object result) {
                                if (result != null && result instanceof ResponseFindDocumentById) {
                                    mSelectedDocument = ((ResponseFindDocumentById) result).getDocumentDto();

                                    // The lookup decides how the document is written: when it
                                    // succeeds, the existing row is deleted and rewritten; when it
                                    // fails, a new row is inserted. Either way the application
                                    // update count goes up by one.
                                    DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback(){
                                        public void onSuccess(Object adxBusinessObject) {
                                            // existing row: remove it, then write the refreshed document back
                                            DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                                            try{
                                                // Waits two seconds between the delete and the
                                                // rewrite on whatever thread runs this callback. If
                                                // that is the main thread, the interface freezes for
                                                // that long.
                                                Thread.sleep(2000);
                                                DocumentDBHelper.getInstance(mHomeActivity).updateDocument(mSelectedDocument);
                                                TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                                System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                            }catch(InterruptedException e){
                                                e.printStackTrace();
                                            }
                                        }
                                        public void onError(AdxDataError adxError){
                                            DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                                            TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount()+1);
                                            System.out.println("Update Count is:::::"+TouchDoxApplication.getUpdateCount());
                                        }
                                    });

                                    // This runs straight after getDocumentsById is called, not
                                    // after its callback, so the cache can be updated before the
                                    // database write has finished.
                                    mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
                                    fetchScanLaterDocDto(mSelectedDocument.getId());
                                }
                            }
                        });

                    };

                    @Override
                    public void run(Object result) {
                        // Result types map to outcomes: ResponseFindDocumentById means success, an
                        // HttpResponse is shown as a name clash, and anything else, including
                        // null, is shown as a general upload error.
                        if(result != null && result instanceof ResponseFindDocumentById){
                            fileUploadedSuccessfully(result);
                        } else if(result != null && result instanceof HttpResponse) {
                            TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_file_already_exist_choose_different_name, 2000);
                        } else {
                            TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.err_msg_error_occured_in_uploading), mSelectedDocument.getNotNullName()), 2000);
                        }
                        if(result != null)
                        {
                            // The result of this comparison is discarded, so this line has no
                            // effect.
                            result.toString().equalsIgnoreCase("true");
                        }
                    }
                };

                // Documents saved only on the device take the uploadLocal path, which moves their
                // rows from the local-only store into the main one. All other documents replace
                // the digital copy.
                if (TouchDoxApplication.isSavedToLocal()) {
                      mUtils.uploadLocal(new CallbackInterface() {
                          @Override
                          public void run(Object result) {

                              // Removes every local-only row that has this physical document id,
                              // and removes each from the main table as well, but only once the
                              // local-only delete succeeds. Failures are ignored.
                              DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                  public void onSuccess(Object adxBusinessObject) {
                                      List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                      for (final DocumentDto docDto : documentDto) {

                                          DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(docDto, new IAdxDataManagerCallback() {
                                              public void onSuccess(Object adxBusinessObject) {
                                                  DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(docDto);
                                              }
                                              public void onError(AdxDataError adxError){

                                              }
                                          });
                                      }
                                  }
                                  public void onError(AdxDataError adxError){

                                  }
                              });

                              // The upload result is expected to be the file name as a String; any
                              // other type throws a ClassCastException at this cast.
                              String fileName = (String) result;
                              DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByName(fileName, new IAdxDataManagerCallback() {
                                  public void onSuccess(Object adxBusinessObject) {
                                      List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                      // Each matching row is copied into the main table. After the
                                      // loop, mSelectedDocument is the last row in the list, and
                                      // that document is the one opened. With no matches, the
                                      // current document is opened unchanged.
                                      for (final DocumentDto docDto : documentDto) {
                                          DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                          // Caches mSelectedDocument as it stands before this
                                          // iteration reassigns it, so on the first pass the
                                          // document from before the upload is the one cached.
                                          mUtils.replaceOrAddDocumentInCache(mSelectedDocument,mHomeActivity);
                                          TextUtilities.showSuperToast(mHomeActivity, String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded), mSelectedDocument.getNotNullName()), 2000);
                                          TouchDoxApplication.setSavedToLocal(false);
                                          mSelectedDocument = docDto;
                                      }
                                      open(mSelectedDocument);
                                  }
                                  public void onError(AdxDataError adxError){

                                  }
                              });
                          }
                      }, data.getStringArrayListExtra("list of file paths to upload"),
                              String.valueOf(mSelectedDocument.getCoordinateId()),
                              String.valueOf(mSelectedDocument.getFolderId()),
                              mSelectedDocument.getName(), mSelectedDocument.getVirtualPath(),
                              mSelectedDocument.getPhysicalDescriptor(),mSelectedDocument.getClipName(),
                              mSelectedDocument.getStatus(), isMulti);
                  }else{

                    ArrayList<String> filePath = new ArrayList<>();

                    // Copies the extra into a new list so replaceDocument gets its own ArrayList,
                    // separate from the Intent's.
                    filePath.addAll(data.getStringArrayListExtra("list of file paths to upload"));

                    replaceDocument(filePath);

                }
            }

        }

    }

}
