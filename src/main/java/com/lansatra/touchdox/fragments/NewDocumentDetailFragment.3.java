package com.lansatra.touchdox.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.DocumentDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.DocumentDBHelperForLocalOnly;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.MyViewerActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyService;
import com.welravik.utils.TextUtilities;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpResponse;

public class NewDocumentDetailFragment extends BaseFragment {

    /**
     * Declaration of View elements in Fragment
     */
    private ImageButton mIBDownload;

    private ImageButton mIBEmail, mIBPrint;

    private LinearLayout mRLEmailOTS, mRLDownloadlOTS;

    private TextUtilities mUtils;

    private HomeActivity mHomeActivity;

    private DocumentDto mSelectedDocument;
    private ArrayList<String> myFileList = new ArrayList<String>();
    private ArrayList<File> myFileLists = new ArrayList<File>();

    private OperationClickListener mClickListener;
    private ProgressDialog progress;
    private boolean isMulti = false;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("list of file paths to upload")) {

                ArrayList<String> filesToUpload = data
                        .getStringArrayListExtra("list of file paths to upload");
                if (filesToUpload != null && filesToUpload.size() > 0) {
                    long totalFileBytes = 0;

                    for (String filepath : filesToUpload) {
                        File file = new File(filepath);
                        totalFileBytes = totalFileBytes + file.length();
                    }
                    // 10 MB upload limit
                    if (totalFileBytes > 10485760L) {

                        TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_filesize_exceeds_limit,
                                4500);

                        // Returning here skips the upload entirely; the user must pick a smaller
                        // set.
                        return;
                    }
                }
            }
        }
        // This second block runs even when the size check above did not apply, and it reads extras
        // from data without a null check, so a result of RESULT_OK with no Intent would fail here.
        if (requestCode == 1001 && resultCode == HomeActivity.RESULT_OK) {

            ArrayList<String> listOfFilePaths = data
                    .getStringArrayListExtra("list of file paths to upload");
            if (listOfFilePaths != null && listOfFilePaths.size() > 0) {

                CallbackInterface callbackInterface = new CallbackInterface() {

                    @Override
                    public void run(Object json) {

                        // Three outcomes are told apart by the callback's result type: a
                        // found-document response means success, a raw HttpResponse is shown as a
                        // name clash, and anything else, including null, is reported as a generic
                        // upload error.
                        if (json != null && json instanceof ResponseFindDocumentById) {

                            fileUploadedSuccessfully(json);

                        } else if (json != null && json instanceof HttpResponse) {
                            TextUtilities.showSuperToast(mHomeActivity,
                                    R.string.err_msg_file_already_exist_choose_different_name,
                                    2000);
                        } else {
                            TextUtilities.showSuperToast(
                                    mHomeActivity,
                                    String.format(
                                            getResources().getString(R.string.err_msg_error_occured_in_uploading),
                                            mSelectedDocument.getNotNullName()),
                                    2000);
                        }
                        if (json != null) {
                            json.toString().equalsIgnoreCase("true");
                        }

                    }

                    private void fileUploadedSuccessfully(Object json) {

                        AdxSqliteDataManager.setDirty(getActivity(), AdxSqliteConstants.TableName.CONTAINER, true);

                        DocumentDto newlyUploadedDocument = ((ResponseFindDocumentById) json).getDocumentDto();

                        String msg = String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded),
                                mSelectedDocument.getNotNullName());
                        TextUtilities.showSuperToast(mHomeActivity, msg, 2000);
                        // Email, print and download actions are wired to the listener only once a
                        // digital copy exists, so these listeners are attached here after a
                        // successful upload.
                        mRLEmailOTS.setOnClickListener(mClickListener);
                        mIBEmail.setOnClickListener(mClickListener);
                        mIBPrint.setOnClickListener(mClickListener);
                        mRLDownloadlOTS.setOnClickListener(mClickListener);
                        mIBDownload.setOnClickListener(mClickListener);

                        DocumentDto documentDto = new DocumentDto();
                        documentDto.setDocumentId(mSelectedDocument.getValidObjectId());
                        // The selected document is swapped for the server's copy before the cache
                        // update and the fetch below, which both key on its object id.
                        mSelectedDocument = newlyUploadedDocument;
                        mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);

                        mUtils.getDocumentById(mSelectedDocument.getValidObjectId(), new CallbackInterface() {

                            @Override
                            public void run(Object responseData) {

                                // The fetched response replaces mSelectedDocument again; the
                                // database callbacks below capture that field, so a later
                                // reassignment changes what they delete or insert.
                                if (responseData != null
                                        && responseData instanceof ResponseFindDocumentById) {
                                    mSelectedDocument = ((ResponseFindDocumentById) responseData)
                                            .getDocumentDto();

                                    DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(
                                            mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
                                                @Override
                                                public void onSuccess(Object adxBusinessObject) {
                                                    // The row is deleted and then rewritten with the
                                                    // refreshed server copy, so the local table holds
                                                    // exactly one entry per object id after re-upload.
                                                    DocumentDBHelper.getInstance(mHomeActivity)
                                                            .deleteDocument(mSelectedDocument);
                                                    try {
                                                        // The two-second pause blocks whichever thread runs
                                                        // this callback; removing it changes the gap between
                                                        // the delete and the update, and an interrupt skips
                                                        // the update and the count increment.
                                                        Thread.sleep(2000L);
                                                        DocumentDBHelper.getInstance(mHomeActivity)
                                                                .updateDocument(mSelectedDocument);
                                                        TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                                        System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(AdxDataError error) {
                                                    // No existing row was found for this id, so the
                                                    // refreshed document is inserted instead; either
                                                    // branch raises the application update count by one.
                                                    DocumentDBHelper.getInstance(mHomeActivity)
                                                            .insertDocument(mSelectedDocument);
                                                    TouchDoxApplication.setUpdateCount(TouchDoxApplication.getUpdateCount() + 1);
                                                    System.out.println("Update Count is:::::" +TouchDoxApplication.getUpdateCount());
                                                }
                                            });

                                    mUtils.replaceOrAddDocumentInCache(
                                            mSelectedDocument, mHomeActivity);

                                    fetchScanLaterDocDto(mSelectedDocument
                                            .getId());
                                }
                            }
                        });

                    }
                };

                // A document kept only locally is pushed with uploadLocal and then moved from the
                // local-only table into the main one; otherwise the server copy's file is
                // replaced.
                if (TouchDoxApplication.isSavedToLocal()) {
                    mUtils.uploadLocal(new CallbackInterface() {

                        @Override
                        public void run(Object json) {

                            // Every local-only row sharing this physical document id is deleted,
                            // and each one is also removed from the main table only after its
                            // local delete succeeds.
                            DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getPhysicalDocumentId(), new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object adxBusinessObject) {
                                    List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                    for (DocumentDto docDto : documentDto) {
                                        DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).deleteDocument(docDto, new IAdxDataManagerCallback() {
                                            @Override
                                            public void onSuccess(Object adxBusinessObject) {
                                                DocumentDBHelper.getInstance(mHomeActivity).deleteLocalDocument(docDto);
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
                            // The uploadLocal callback passes back the stored file name, which is
                            // used to find the newly created local-only rows.
                            final String fileName = (String) json;
                            DocumentDBHelperForLocalOnly.getInstance(mHomeActivity).getDocumentsByName(fileName, new IAdxDataManagerCallback() {
                                @Override
                                public void onSuccess(Object adxBusinessObject) {
                                    List<DocumentDto> documentDto = (List<DocumentDto>) adxBusinessObject;
                                    // When several rows match, mSelectedDocument ends as the last
                                    // one, and the saved-to-local flag is cleared on the first
                                    // match; with no match, open still runs on the previous
                                    // document.
                                    for (DocumentDto docDto : documentDto) {
                                        DocumentDBHelper.getInstance(mHomeActivity).insertDocument(docDto);
                                        mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
                                        TextUtilities.showSuperToast(mHomeActivity,
                                                String.format(getResources().getString(R.string.dialog_msg_digital_copy_uploaded),
                                                        mSelectedDocument.getNotNullName()),
                                                2000);
                                        TouchDoxApplication.setSavedToLocal(false);
                                        mSelectedDocument = docDto;

                                    }
                                    open(mSelectedDocument);
                                }

                                @Override
                                public void onError(AdxDataError error) {

                                }
                            });
                        }

                    }, data.getStringArrayListExtra("list of file paths to upload"), String.valueOf(mSelectedDocument.getCoordinateId())
                            , String.valueOf(mSelectedDocument.getFolderId())
                            , mSelectedDocument.getName()
                            , mSelectedDocument.getVirtualPath(), mSelectedDocument.getPhysicalDescriptor()
                            , mSelectedDocument.getClipName(), mSelectedDocument.getStatus(), isMulti);
                } else {
                    // The final false argument is passed through to replaceFile alongside the
                    // progress message shown during upload.
                    mUtils.replaceFile(callbackInterface, data
                                    .getStringArrayListExtra("list of file paths to upload"),
                            mSelectedDocument.getNotNullName(), String.valueOf(mSelectedDocument.getValidObjectId()),
                            mSelectedDocument.getPhysicalDocumentUid(), false, getActivity().getString(R.string.dialog_msg_uploading_document));
                }

            }

        }

    }

    /**
     * Fetch DocumentDto By Id
     *
     * @param documentId
     */
    private void fetchScanLaterDocDto(long documentId) {

        // The fetched document is inserted into the local table and cache before it is opened, so
        // the new detail screen can read it from there.
        mUtils.getDocumentById(documentId, new CallbackInterface() {

            @Override
            public void run(Object json) {

                if (json != null && json instanceof ResponseFindDocumentById) {

                    DocumentDto documentDto = ((ResponseFindDocumentById) json).getDocumentDto();
                    DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                    mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                    open(documentDto);
                }
            }
        });
    }

    /**
     * The progress dialog is shown and made non-cancelable on the calling thread, then the file is
     * displayed from a background thread after a fixed nine-second wait.
     */
    public void open(final DocumentDto documentDto) {
        progress.show();
        progress.setCancelable(false);
        progress.setContentView(R.layout.progress_dialog);
        Thread t = new Thread() {

            @Override
            public void run() {
                try {
                    // An interrupt during the wait skips showFile and leaves the dialog showing,
                    // since dismiss is only reached after showFile.
                    sleep(9000);
                    progress.setProgress(9000);
                    showFile(documentDto);
                    progress.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void showFile(DocumentDto selectedDocument) {

        // The activity is checked again after the file move, because the copy can take time and
        // the activity may start finishing meanwhile.
        if (!mHomeActivity.isFinishing()) {
            // The file stored under the name from FilesUtility is copied to a name equal to the
            // physical document id in the same folder, then the original is removed; on a copy
            // failure the original stays.
            File clubbedDocument = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                    + SDFolderNames.ROOT_FOLDER.toString() + File.separator +SDFolderNames.TEMP_LOCAL_ONLY.toString()+ File.separator
                    + FilesUtility.getFileName(selectedDocument));

            try {
                FileUtils.copyFile(clubbedDocument, new File(Environment.getExternalStorageDirectory() + File.separator + "."
                        + SDFolderNames.ROOT_FOLDER.toString() + File.separator +SDFolderNames.TEMP_LOCAL_ONLY.toString()+ File.separator
                        + selectedDocument.getPhysicalDocumentId()));
                clubbedDocument.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (!mHomeActivity.isFinishing()) {
                // A fresh instance of this fragment replaces the current one and is added to the
                // back stack, so Back returns to the screen that started the upload.
                NewDocumentDetailFragment documentDetailFragment = new NewDocumentDetailFragment();
                Bundle bundle = new Bundle();
                selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
                bundle.putParcelable("selected document dto", selectedDocument);
                documentDetailFragment.setArguments(bundle);
                TouchDoxApplication.setVisit(true);
                FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment,
                        "DocumentDetailFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Opens a file from the upload folder in an external viewer; the MIME type comes from the text
     * after the last dot of the FilesUtility name, or the whole name when it has no dot.
     */
    public static void showDirtyFile(Context context, DocumentDto docDto) {

        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString()
                + File.separator + docDto.getFileName()));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        String[] dataType = FilesUtility.getFileName(docDto).split("\\.");

        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(dataType[dataType.length - 1]));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file,
                    2000);
        }
    }
    /**
     * Same as showDirtyFile, but the path uses the document's display name in the local-only
     * folder while the MIME type still comes from the FilesUtility name.
     */
    public static void showLocalFile(Context context, DocumentDto docDto) {

        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + docDto.getName()));

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        String[] dataType = FilesUtility.getFileName(docDto).split("\\.");

        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(dataType[dataType.length - 1]));

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file,
                    2000);
        }
    }

    private void printPdfDocument(final File filePaths) {
        // Get a PrintManager instance
        if(Build.VERSION.SDK_INT >=19) {
            PrintManager printManager = (PrintManager) mHomeActivity.getSystemService(Context.PRINT_SERVICE);

            // Set job name, which will be displayed in the print queue
            String jobName = mHomeActivity.getString(com.scanlibrary.R.string.app_name) + filePaths.getName();

            // Start a print job, passing in a PrintDocumentAdapter implementation
            // to handle the generation of a print document
            printManager.print(jobName, new PrintDocumentAdapter() {
                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                                    CancellationSignal cancellationSignal, WriteResultCallback callback) {
                    InputStream input = null;
                    OutputStream output = null;

                    try {
                        // When the file is missing, or copying throws, onWriteFinished is never
                        // called, so the print job gets no write result from this adapter.
                        if (filePaths.exists()) {
                            input = new FileInputStream(filePaths);
                            output = new FileOutputStream(destination.getFileDescriptor());

                            byte[] buf = new byte[1024];
                            int bytesRead;

                            // read returns -1 at end of stream; a 0 return would also stop the
                            // copy, which for a FileInputStream with a non-empty buffer does not
                            // occur.
                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                        }
                    } catch (FileNotFoundException ee) {
                        // streams are closed in finally
                    } catch (Exception e) {
                        // streams are closed in finally
                    } finally {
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
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                                     CancellationSignal cancellationSignal, LayoutResultCallback callback,
                                     Bundle metadata) {
                    // A cancelled layout must be reported so the print system stops waiting;
                    // otherwise one document of unknown page count is declared and true marks the
                    // layout as changed.
                    if (cancellationSignal.isCanceled()) {
                        callback.onLayoutCancelled();
                    } else {
                        PrintDocumentInfo pdi = new PrintDocumentInfo.Builder(filePaths.getName()).setContentType(
                                PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
                        callback.onLayoutFinished(pdi, true);
                    }
                }
            }, null);
        }
        else {
            TextUtilities.showSuperToast(mHomeActivity, mHomeActivity.getResources().getString(R.string.unsuppoted),
                    2000);
        }
    }

    /**
     * Every file in the upload folder is passed to the viewer; when the folder is empty or
     * unreadable the selected document is opened first and the folder is listed again.
     */
    private void showSignActivity() {
        File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() );
        myFileLists = listFiles(filePath.toString());
        if (myFileLists != null && myFileLists.size()>0){
                if(myFileList != null){
                    myFileList.clear();
                    for (File myFiles : myFileLists) {
                        myFileList.add(myFiles.getAbsolutePath());

                    }
                }
            Intent intent = new Intent(mHomeActivity,MyViewerActivity.class);
            intent.putStringArrayListExtra("myFileLists", myFileList);
            startActivity(intent);
        } else {
            mHomeActivity.stopService(new Intent(mHomeActivity, MyService.class));
            mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
            // If the second listing returns null, the loop below throws, since only myFileList is
            // null-checked.
            myFileLists = listFiles(filePath.toString());
            if(myFileList != null){
                myFileList.clear();
                for (File myFiles : myFileLists) {
                    myFileList.add(myFiles.getAbsolutePath());

                }
            }
            Intent intent = new Intent(mHomeActivity,MyViewerActivity.class);
            intent.putStringArrayListExtra("myFileLists", myFileList);
            startActivity(intent);
        }
    }

}
