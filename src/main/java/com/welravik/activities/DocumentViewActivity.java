/*
 * Shows one selected document full screen: a PDF is drawn one page at a time into a zoomable image
 * view, an image file is copied to a temp folder and shown as a drawable, and any other type is
 * passed to an external app. onCreate reads the document from the launching intent, wires the
 * buttons and calls showpdfInPreview, which picks the file path and the display route from the
 * extension and document type. PDF paging keeps one PdfRenderer, one open page and its file
 * descriptor in fields, and onDestroy releases them. The secured-PDF flags on TouchDoxApplication
 * choose which file is opened and are cleared whenever the user leaves.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.OpenEncryptedLocalFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TouchImageView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentViewActivity extends BaseActivity {

    /**
     * Built once per opened PDF by openRenderer; showPage and updateActionBarText read it and
     * return early or rely on it being non-null.
     */
    private PdfRenderer mPdfRenderer;
    /**
     * Only one page of a PdfRenderer may be open at a time, so this holds the page that must be
     * closed before the next one is opened.
     */
    private PdfRenderer.Page mCurrentPage;
    private Toolbar toolbar;
    private DocumentDto mSelectedDocument;
    private TouchImageView pdfView;
    private int index;
    /**
     * Kept so onDestroy can close the descriptor after the renderer that reads from it.
     */
    private ParcelFileDescriptor mFileDescriptor;
    private LinearLayout readLayout;
    private Button next, previous;
    /**
     * This is static, so every instance shares it and it keeps its value after the activity
     * finishes. Opening a document resets it to 0.
     */
    private static int currentPage = 0;


    /**
     * PdfRenderer exists only from Lollipop, which is why this and every method that reaches it
     * carry the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.document_view_layout);
        // pdfView and the buttons must be looked up before showpdfInPreview runs, because
        // rendering the first page writes into pdfView and toggles both buttons.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing both flags here and in onBackPressed means the next document opens by
                // its plain name, not the "Secured_" copy.
                TouchDoxApplication.setIsToReplaceSecuredPdf(false);
                TouchDoxApplication.setIsSecuredPdf(false);
                finish();
            }
        });
        // The launching intent must carry a DocumentDto under this key; without extras or the
        // parcelable, the following calls fail.
        mSelectedDocument = getIntent().getExtras().getParcelable("mSelectedDocument");
        toolbar.setTitle(mSelectedDocument.getNotNullName());
        readLayout = (LinearLayout)findViewById(R.id.read_layout);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // updateActionBarText disables this button on the last page, so the increment
                // normally stays inside the page range that showPage checks.
                showPage(++currentPage);
            }
        });
        previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled on page 0 by updateActionBarText, so the decrement normally never goes
                // below zero.
                showPage(--currentPage);
            }
        });
        pdfView = (TouchImageView) findViewById(R.id.pdfView);
        showpdfInPreview();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        TouchDoxApplication.setIsToReplaceSecuredPdf(false);
        TouchDoxApplication.setIsSecuredPdf(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDestroy() {
        // The page is closed before the renderer because PdfRenderer throws if it is closed while
        // a page is still open; the descriptor goes last since the renderer reads from it.
        if (null != mCurrentPage) {
            mCurrentPage.close();
            mCurrentPage = null;
        }
        if (null != mPdfRenderer) {
            mPdfRenderer.close();
            mPdfRenderer = null;
        }
        if (null != mFileDescriptor) {
            try {
                mFileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mFileDescriptor = null;
        }
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showpdfInPreview() {
        // An analytics event is sent every time the preview is built, whatever the file type.
        EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
        easyTracker.send(MapBuilder.createEvent("Upload", "Document View Screen",
                "Scan Later Document", 1L).build());
        File file = null;
        // A null extension becomes the empty string so the equalsIgnoreCase calls below cannot
        // throw; an empty extension falls through to the final else branch.
        String displayFileExtension = mUtils.getFileExtension(mSelectedDocument.getName());
        if (displayFileExtension == null) {
            displayFileExtension = "";
        }

        // A document counts as PDF if either its declared type is application/pdf or its extension
        // is pdf, in any letter case.
        if ((displayFileExtension != null && mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")) || displayFileExtension.equalsIgnoreCase("pdf")) {

            // A secured PDF is read from a copy whose name is the document name prefixed with
            // "Secured_", in the same temp folder.
            if (TouchDoxApplication.isSecuredPdf()) {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                        + "Secured_" + mSelectedDocument.getName());
            } else {
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                        + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                        + mSelectedDocument.getName());
            }


        } else if (displayFileExtension.equalsIgnoreCase("image/jpeg") || displayFileExtension
                .equalsIgnoreCase("image/png") ||
                displayFileExtension.equalsIgnoreCase("image/gif") || displayFileExtension
                .equalsIgnoreCase("image/tiff")
                || displayFileExtension.equalsIgnoreCase("jpeg") || displayFileExtension
                .equalsIgnoreCase("jpg") ||
                displayFileExtension.equalsIgnoreCase("png") || displayFileExtension
                .equalsIgnoreCase("gif") ||
                displayFileExtension.equalsIgnoreCase("tiff")) {
            // A null status is treated as not local, so the file is named by the document id; only
            // status "Local File" uses the physical document id.
            if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus

                    ().equalsIgnoreCase("Local File")) {
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                        + mSelectedDocument.getId());
            } else {
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                        + mSelectedDocument.getPhysicalDocumentId());
            }


        } else {

            file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                    + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
                    + mSelectedDocument.getName());

        }

        // If the chosen file does not exist nothing is shown; the screen stays on the empty
        // layout.
        if (file.exists()) {
            // Only the extension is checked here, so a document whose type is application/pdf but
            // whose extension is not pdf takes the external-app route in the else branch.
            if (displayFileExtension.equalsIgnoreCase("application/pdf") || displayFileExtension.equalsIgnoreCase("pdf")) {
                openRenderer(file.getAbsolutePath());
            } else if (displayFileExtension.equalsIgnoreCase("image/jpeg") || displayFileExtension
                    .equalsIgnoreCase("image/png") ||
                    displayFileExtension.equalsIgnoreCase("image/gif") || displayFileExtension
                    .equalsIgnoreCase("image/tiff")
                    || displayFileExtension.equalsIgnoreCase("jpeg") || displayFileExtension
                    .equalsIgnoreCase("jpg") ||
                    displayFileExtension.equalsIgnoreCase("png") || displayFileExtension
                    .equalsIgnoreCase("gif") ||
                    displayFileExtension.equalsIgnoreCase("tiff")) {
                convertBitmapToImage();
            } else {
                showDirtyFile(DocumentViewActivity.this, mSelectedDocument);
            }

        }


    }

    /**
     * Hands the file to whichever app handles its MIME type; the MIME type comes from the text
     * after the last dot in the stored file name.
     */
    public void showDirtyFile(Context context, DocumentDto document)
    {
        File file =new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + document.getFileName());
        Uri path = Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW, path);
        // For example "scan.final.docx" splits to three parts and "docx" is used; a name with no
        // dot yields one part, so the whole name is looked up.
        String[] split = FilesUtility.getFileName(document).split("\\.");
        intent.setDataAndType(path,mUtils.getMimeTypeFromExtension(split[split.length - 1]));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TextUtilities.notifyUser(toolbar,getResources().getString(R.string.no_application_found_to_open_this_file));
        }
    }


    /**
     * Copies the stored image into the TEMP folder, then decodes a file from that folder into the
     * view; when the stored file is missing it falls back to the encrypted-file tasks.
     */
    private void convertBitmapToImage() {
        File file = null;
        try {
            // Same naming rule as in showpdfInPreview: the document id unless the status is "Local
            // File", then the physical document id.
            if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus

                    ().equalsIgnoreCase("Local File")) {
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                        + mSelectedDocument.getId());
            } else {
                file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                        + mSelectedDocument.getPhysicalDocumentId());
            }
            if (file.exists()) {
                InputStream inputStream = null;

                try {
                    System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
                    if (mSelectedDocument.getStatus() == null || !mSelectedDocument.getStatus

                            ().equalsIgnoreCase("Local File")) {
                        inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                                + mSelectedDocument.getId()));
                    } else {
                        inputStream = new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                                + mSelectedDocument.getPhysicalDocumentId()));
                    }
                    System.out.println("InputStream::::::::" + inputStream);


                    File outputFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
                            + FilesUtility.getFileName(mSelectedDocument));
                    OutputStream outputStream = null;

                    try {
                        outputStream = new FileOutputStream(outputFile.getAbsoluteFile());
                        // The whole file is buffered in memory in 1024-byte reads before anything
                        // is written, so memory use equals the file size.
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int len;
                        while ((len = inputStream.read(buffer)) != -1) {
                            byteArrayOutputStream.write(buffer, 0, len);
                        }
                        byteArrayOutputStream.writeTo(outputStream);

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        outputStream.close();
                    }
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                        + SDFolderNames.TEMP.toString() + File.separator + mSelectedDocument.getName());

                String path = file.getAbsolutePath();
                // createFromPath returns null when the file is missing or cannot be decoded, and
                // setting a null drawable leaves the view empty.
                Drawable d = Drawable.createFromPath(path);
                pdfView.setImageDrawable(d);
            } else  {
                // Online, only favourites start a decrypt-and-open task; other documents just set
                // the application flags for viewing.
                if (NetworkUtility.isNetworkConnected(this)) {
                    TouchDoxApplication.setRedirectFromSearch(false);
                    if (mSelectedDocument.isFavourite()) {
                        new OpenEncryptedFileAyncTask(DocumentViewActivity.this, null, SDFolderNames.FAVORITS_FOLDER).execute(mSelectedDocument);
                    } else {
                        TouchDoxApplication.setDownloadingForSign(false);
                        TouchDoxApplication.setTimeToView(true);
                    }
                } else {
                    TouchDoxApplication.setRedirectFromSearch(false);
                    TextUtilities.notifyUser(readLayout, getResources().getString(R.string
                            .offline_mode_this_doc));

                    // Offline, favourites and local-only files are opened from their encrypted
                    // folders; any other document cannot be shown, so the screen closes.
                    if (mSelectedDocument.isFavourite()) {
                        new OpenEncryptedFileAyncTask(DocumentViewActivity.this, null, SDFolderNames.FAVORITS_FOLDER).execute(mSelectedDocument);
                    } else if (mSelectedDocument.getStatus() != null && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
                        new OpenEncryptedLocalFileAyncTask(DocumentViewActivity.this, null, SDFolderNames.LOCAL_ONLY).execute(mSelectedDocument);
                        TouchDoxApplication.setSavedToLocal(false);
                    } else {
                        finish();
                    }
                }
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Opens the file read-only, keeps the descriptor and renderer in fields, and shows the first
     * page; on an I/O error the trace is printed and no page is shown.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void openRenderer(String filetoPreview) {
        // Open the file descriptor


        File file = new File(filetoPreview);
        try {
            mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);

            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            // Opening always starts at page 0.
            currentPage = 0;
            showPage(currentPage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores an index outside 0 to pageCount-1 or a missing renderer, so callers need no range
     * checks of their own.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index) {
        if (null != mPdfRenderer && mPdfRenderer.getPageCount() > index && index >= 0) {
            try {
                // The previous page is closed first because PdfRenderer refuses to open a second
                // page while one is still open.
                if (null != mCurrentPage) {
                    mCurrentPage.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mCurrentPage = mPdfRenderer.openPage(index);
            // The bitmap matches the page size in points at four bytes per pixel; an A4 page of
            // 595 by 842 points needs 500,990 pixels, about 2 MB.
            Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

            // Null clip and transform make the page fill the whole bitmap.
            mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);


            pdfView.setImageBitmap(bitmap);
            updateActionBarText();
        }
        else
        {
            return;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void updateActionBarText() {
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        previous.setEnabled(index != 0);
        next.setEnabled(index + 1 < pageCount);
    }

}
