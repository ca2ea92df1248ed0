package com.lansatra.touchdox.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.FileUploadService;
import com.welravik.utils.TextUtilities;
import java.io.File;

import org.apache.commons.io.FileUtils;

public class DocumentDetailFragmentNew extends BaseFragment {
    private com.lansatra.touchdox.activities.HomeActivity mHomeActivity;

    private com.welravik.dto.DocumentDto mSelectedDocument;

    private java.util.ArrayList<java.lang.String> myFileList = new java.util.ArrayList<java.lang.String>();

    private android.widget.ImageView myView;

    private android.widget.TextView pageNumber;

    private com.welravik.utils.TextUtilities mUtils;

    private android.app.ProgressDialog progress;

    /**
     * Only the first path's file is read for the new content; the full list is still handed to
     * TouchDoxApplication for the upload. The list must not be empty.
     */
    private void replaceDocument(java.util.ArrayList<java.lang.String> filePaths) {
        java.io.File file = new java.io.File(filePaths.get(0));
        java.lang.String type = TextUtilities.getFileExtension(file.getAbsolutePath());
        // The document keeps its own base name but takes the new file's extension. For example,
        // "Invoice" with a picked "scan.png" becomes "Invoice.png".
        java.lang.String fileName = mSelectedDocument.getNotNullName() + "." + type;
        java.io.File filePath = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()));
        // The temp-local-only folder is checked and the SD folder structure is created before
        // anything under the root folder is written.
        if (!filePath.exists()) {
            FilesUtility.createSDFolderIfNotExist();
        }
        /* the decoded bitmap of the new file is saved locally for the document */
        android.graphics.Bitmap mBitmap = android.graphics.BitmapFactory.decodeFile(file.getAbsolutePath());
        mUtils.saveBitmapInLocal(mSelectedDocument.getId(), mBitmap);
        // Size, name and MIME type are set on the document before it is handed to the application
        // and to the database, so every copy carries the new file's values.
        final long documentSize = file.length();
        mSelectedDocument.setDocumentSize(documentSize);
        mSelectedDocument.setName(fileName);
        mSelectedDocument.setDocumentType(com.welravik.utils.TextUtilities.getFileMimeTypeFromPath(file.getAbsolutePath()));
        // The selected files and the document to upload are stored before the upload service is
        // started below.
        TouchDoxApplication.setmSelectedFiles(filePaths);
        TouchDoxApplication.setmDocumentToUpload(mSelectedDocument);
        /* remove the stored rows for this document id, then store the updated document */
        com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).getDocumentsById(mSelectedDocument.getId(), new com.lansatra.welravik.datamanager.IAdxDataManagerCallback() {

            @java.lang.Override
            public void onSuccess(java.lang.Object adxBusinessObject) {
                // deleteDocument runs once per returned row, always with mSelectedDocument and not
                // with the row, and the insert follows the loop. With zero rows, nothing is
                // deleted and the document is still inserted.
                java.util.List<DocumentDto> documentDtos = ((java.util.List<DocumentDto>) (adxBusinessObject));
                for (DocumentDto dto : documentDtos) {
                    com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).deleteDocument(mSelectedDocument);
                }
                com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
                // The cache is refreshed only after the database insert succeeds. On error,
                // neither the database nor the cache changes.
                mUtils.replaceOrAddDocumentInCache(mSelectedDocument, mHomeActivity);
            }

            @java.lang.Override
            public void onError(AdxDataError error) {
            }
        });
        /* Adding the document to UploadContainer */
        com.welravik.datamanager.sqlite.helpers.UploadContainer.getInstance(mHomeActivity).insertDocument(mSelectedDocument);
        mHomeActivity.startService(new Intent(mHomeActivity, FileUploadService.class));
        openFile(mSelectedDocument);
    }

    public void openFile(final DocumentDto documentDto) {
        // The dialog update and the screen switch run on a new thread, not the caller's thread.
        java.lang.Thread t = new java.lang.Thread() {

            public void run() {
                // With no dialog shown, the thread skips straight to the screen switch. 9000 is
                // the same value open() uses as its delay.
                if (progress != null) {
                    progress.setProgress(9000);
                    progress.dismiss();
                }
                showDocumentDetailScreen(documentDto);
            }
        };
        t.start();
    }

    private void showDocumentDetailScreen(DocumentDto documentDto) {
        // The type is compared case-insensitively against both MIME strings and bare extensions,
        // so "PDF" and "application/pdf" both route here. getDocumentType must not be null.
        if ((documentDto.getDocumentType().equalsIgnoreCase("application/pdf")) || (documentDto.getDocumentType().equalsIgnoreCase("pdf"))) {
            // PDFs open in the multi-image viewer, images open in the single image viewer, and
            // every other type reopens this fragment.
            MultipleImageViewerFragment documentDetailFragment = new MultipleImageViewerFragment();
            TouchDoxApplication.setRedirectFromSearch(true);
            Bundle bundle = new Bundle();
            // All three branches pass the document under the same "selected document dto" key and
            // the same back-stack tag.
            bundle.putParcelable("selected document dto", documentDto);
            documentDetailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            TouchDoxApplication.setFavDocView(true);
            fragmentTransaction.commit();
        } else if ((documentDto.getDocumentType().equalsIgnoreCase("image/jpeg")) || (documentDto.getDocumentType().equalsIgnoreCase("image/png")) || (documentDto.getDocumentType().equalsIgnoreCase("image/gif")) || (documentDto.getDocumentType().equalsIgnoreCase("image/tiff")) || (documentDto.getDocumentType().equalsIgnoreCase("jpeg")) || (documentDto.getDocumentType().equalsIgnoreCase("jpg")) || (documentDto.getDocumentType().equalsIgnoreCase("png")) || (documentDto.getDocumentType().equalsIgnoreCase("gif")) || (documentDto.getDocumentType().equalsIgnoreCase("tiff"))) {
            ImageViewerFragment detailFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", documentDto);
            detailFragment.setArguments(bundle);
            TouchDoxApplication.setRedirectFromSearch(true);
            TouchDoxApplication.setFavDocView(true);
            mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, detailFragment, "DocumentDetailFragmentNew").commit();
        } else {
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", documentDto);
            documentDetailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            TouchDoxApplication.setFavDocView(true);
            fragmentTransaction.commit();
        }
    }

    /**
     * The temp path and eImageContainer are built, but only the fragment transaction below depends
     * on selectedDocument.
     */
    private void showDocument(DocumentDto selectedDocument) {
        if (!mHomeActivity.isFinishing()) {
            java.io.File eImageContainer = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString()));
            java.io.File clubbedCurrentDecryptedFile = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + FilesUtility.getFileName(selectedDocument)));
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            Bundle bundle = new Bundle();
            selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
            bundle.putParcelable("selected document dto", selectedDocument);
            documentDetailFragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
            fragmentTransaction.addToBackStack(null);
            // Unlike the other navigations here, this commit still goes through if the activity
            // has already saved its state. The transaction can then be lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void fetchScanLaterDocDto(long documentId) {
        mUtils.getDocumentById(documentId, new CallbackInterface() {

            @Override
            public void run(Object result) {
                // Null results and results of any other type are ignored, so no screen opens for
                // them.
                if ((result != null) && (result instanceof ResponseFindDocumentById)) {
                    com.welravik.dto.DocumentDto documentDto = ((com.lansatra.touchdox.dto.ResponseFindDocumentById) (result)).getDocumentDto();
                    // The fetched document is saved to the database and the cache before it is
                    // opened, so the detail screen can find it locally.
                    com.welravik.datamanager.sqlite.helpers.DocumentDBHelper.getInstance(mHomeActivity).insertDocument(documentDto);
                    mUtils.replaceOrAddDocumentInCache(documentDto, mHomeActivity);
                    open(documentDto);
                }
            }
        });
    }

    /**
     * progress must already exist, because it is shown here without a null check.
     */
    public void open(final DocumentDto documentDto) {
        progress.show();
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.setContentView(R.layout.progress_dialog);
        java.lang.Thread t = new java.lang.Thread() {

            public void run() {
                try {
                    // The screen switch waits a fixed 9000 ms. If the thread is interrupted,
                    // showFile is skipped and the dialog stays shown.
                    java.lang.Thread.sleep(9000);
                    progress.setProgress(9000);
                    showFile(documentDto);
                    progress.dismiss();
                } catch (java.lang.InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }

    private void showFile(DocumentDto selectedDocument) {
        // The decrypted file in temp-local-only is copied to a file named by the physical document
        // id.
        if (!mHomeActivity.isFinishing()) {
            java.io.File clubbedCurrentDecryptedFile = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + FilesUtility.getFileName(selectedDocument)));
            java.io.File file_new = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + selectedDocument.getPhysicalDocumentId()));
            java.io.File file = file_new;
            try {
                FileUtils.copyFile(clubbedCurrentDecryptedFile, file);
                // The decrypted source is deleted only after the copy succeeds. On IOException,
                // the source is kept and the detail screen still opens.
                clubbedCurrentDecryptedFile.delete();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
            // isFinishing is checked again because the copy may run long enough for the activity
            // to start finishing.
            if (!mHomeActivity.isFinishing()) {
                DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
                Bundle bundle = new Bundle();
                selectedDocument.setVirtualPath(selectedDocument.getVirtualPath());
                bundle.putParcelable("selected document dto", selectedDocument);
                documentDetailFragment.setArguments(bundle);
                TouchDoxApplication.setVisit(true);
                FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * The viewed file is read from the upload container using getFileName. The MIME type comes
     * from the text after the last dot of FilesUtility.getFileName. A name without a dot is
     * treated as its own extension, for example "report" maps the string "report".
     */
    public static void showDirtyFile(android.content.Context context, DocumentDto docDto) {
        android.net.Uri uri = android.net.Uri.fromFile(new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator + docDto.getFileName())));
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
        java.lang.String[] s = FilesUtility.getFileName(docDto).split("\\.");
        intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(s[s.length - 1]));
        try {
            // When no installed app accepts the intent, a toast is shown for 2000 ms instead of
            // the exception propagating.
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            com.welravik.utils.TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file, 2000);
        }
    }

    public void showLocalFile(android.content.Context context, DocumentDto docDto) {
        // PDFs stay inside the app in the multi-image viewer. Other types go to an external viewer
        // by way of the file in temp-local-only named by getName.
        if ((docDto.getDocumentType().equalsIgnoreCase("application/pdf")) || (docDto.getDocumentType().equalsIgnoreCase("pdf"))) {
            showMulitImageFragment(context, docDto);
        } else {
            android.net.Uri uri = android.net.Uri.fromFile(new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getName())));
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, uri);
            // The MIME type comes from FilesUtility.getFileName, while the path above uses
            // getName. The two names must share the same extension for the viewer to match.
            java.lang.String[] s = FilesUtility.getFileName(docDto).split("\\.");
            intent.setDataAndType(uri, TextUtilities.getMimeTypeFromExtension(s[s.length - 1]));
            try {
                context.startActivity(intent);
            } catch (android.content.ActivityNotFoundException e) {
                com.welravik.utils.TextUtilities.showSuperToast(context, R.string.no_application_found_to_open_this_file, 2000);
            }
        }
    }

    public void showPdfFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            PdfViewerFragment emailAndOTSFragment = new PdfViewerFragment();
            Bundle bundle = new Bundle();
            // For a "Dirty Flag" document (case-insensitive), the viewer receives the
            // application's new document instead of mSelectedDocument. If that is null, the bundle
            // is empty.
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            emailAndOTSFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    public void showMulitImageFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            MultipleImageViewerFragment emailAndOTSFragment = new MultipleImageViewerFragment();
            Bundle bundle = new Bundle();
            // This uses the same dirty-flag rule as showPdfFragment.
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            emailAndOTSFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    public void showImageViewerFragment(android.content.Context context, DocumentDto docDto) {
        if (!mHomeActivity.isFinishing()) {
            // Begin a fragment transaction.
            FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
            ImageViewerFragment emailAndOTSFragment = new ImageViewerFragment();
            Bundle bundle = new Bundle();
            // This uses the same dirty-flag rule as showPdfFragment.
            if ((mSelectedDocument.getStatus() != null) && (mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag"))) {
                if (TouchDoxApplication.getNewDocumentDto() != null) {
                    com.welravik.dto.DocumentDto newDoc = TouchDoxApplication.getNewDocumentDto();
                    bundle.putParcelable("selected document dto", newDoc);
                }
            } else {
                bundle.putParcelable("selected document dto", mSelectedDocument);
            }
            emailAndOTSFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.flFragmentContainer, emailAndOTSFragment);
            fragmentTransaction.addToBackStack(null);
            // Commit the transactions.
            fragmentTransaction.commit();
        }
    }

    /**
     * Copies the local file named after the document id into the download folder
     * and registers the copy with the media store.
     */
    public static void download(android.content.Context context, DocumentDto docDto) {
        android.content.Intent imageInent = new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // The source is the temp file named by the document id. The copy in the download folder
        // keeps that same last path segment, for example ".../TEMP/42" becomes ".../DOWNLOAD/42".
        android.net.Uri uri = android.net.Uri.fromFile(new File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getId())));
        java.lang.String path = uri.getPath();
        java.io.File sourceLocation = new java.io.File(path);
        System.out.println("Source Location :::::" + sourceLocation);
        java.io.File targetLocation = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.DOWNLOAD.toString() + File.separator + uri.getLastPathSegment()));
        try {
            FileUtils.copyFile(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::" + sourceLocation);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        // The media store row is inserted even if the copy failed. In that case, File.lastModified
        // returns 0 for the missing target.
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_data", targetLocation.getPath());
        values.put("datetaken", targetLocation.lastModified());
        context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.getContentResolver().notifyChange(android.net.Uri.parse(("file://" + targetLocation.getPath())), null);
    }

    public static void downloadFile(android.content.Context context, DocumentDto docDto) {
        android.content.Intent imageInent = new android.content.Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // This is the same as download, except that the source and target are named by getName
        // instead of by id. For example, "Invoice.png" is copied to ".../DOWNLOAD/Invoice.png".
        android.net.Uri uri = android.net.Uri.fromFile(new File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + docDto.getName())));
        java.lang.String path = uri.getPath();
        java.io.File sourceLocation = new java.io.File(path);
        System.out.println("Source Location :::::" + sourceLocation);
        java.io.File targetLocation = new java.io.File((android.os.Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.DOWNLOAD.toString() + File.separator + uri.getLastPathSegment()));
        try {
            FileUtils.copyFile(sourceLocation, targetLocation);
            System.out.println("sourceLocation::::" + sourceLocation);
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        android.content.ContentValues values = new android.content.ContentValues();
        values.put("_data", targetLocation.getPath());
        values.put("datetaken", targetLocation.lastModified());
        context.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        context.getContentResolver().notifyChange(android.net.Uri.parse(("file://" + targetLocation.getPath())), null);
    }

    public void moveToNext(int pageCount) {
        // pageCount is a zero-based index into myFileList. Values at or past the end are ignored,
        // so the view stays on the current page.
        if (pageCount < myFileList.size()) {
            java.io.File myWebViewPath = new java.io.File(myFileList.get(pageCount));
            Drawable myDoc = Drawable.createFromPath(myWebViewPath.getAbsolutePath());
            myView.setImageDrawable(myDoc);
            // The label is one-based. Index 2 of 5 files shows "3/5".
            pageNumber.setText(((pageCount + 1) + "/") + myFileList.size());
            setPage(pageCount);
        }
    }

    public void moveToBack(int pageCount) {
        // The bounds rule is the same as moveToNext. Only the upper end is checked.
        if (pageCount < myFileList.size()) {
            java.io.File myWebViewPath = new java.io.File(myFileList.get(pageCount));
            Drawable myDoc = Drawable.createFromPath(myWebViewPath.getAbsolutePath());
            myView.setImageDrawable(myDoc);
            pageNumber.setText(((pageCount + 1) + "/") + myFileList.size());
            setPage(pageCount);
        }
    }
}
