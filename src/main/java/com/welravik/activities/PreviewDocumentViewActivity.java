/*
 * Shows the PDF of the statically set mSelectedDocument one page at a time, with previous and next
 * buttons. The file is read from the hidden local temp folder on external storage. onCreate builds
 * the path and calls showpdfInPreview; that opens a PdfRenderer, and showPage renders one page
 * into a bitmap for the zoomable image view. updateActionBarText enables only the buttons that
 * lead to an existing page, and onDestroy releases the page, the renderer and the file descriptor.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welravik.dto.DocumentDto;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TouchImageView;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PreviewDocumentViewActivity extends BaseActivity {

    /**
     * Must be set before the activity starts: onCreate builds the file path from its name without
     * a null check.
     */
    public static DocumentDto mSelectedDocument;
    private LinearLayout readLayout;

    private Button next, previous;

    /**
     * Static, so the page index is shared by every instance of this activity. Each opened document
     * starts again at page 0.
     */
    private static int currentPage = 0;
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mCurrentPage;
    private ParcelFileDescriptor mFileDescriptor;
    private Toolbar toolbar;
    private ImageView mFullImageiew;
    private PdfReader reader;
    private File file;
    private TouchImageView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_full_view);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mSelectedDocument != null)
            toolbar.setTitle(mSelectedDocument.getNotNullName());
        else
            toolbar.setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mFullImageiew = (ImageView) findViewById(R.id.fullView);
        mFullImageiew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The path is external storage, then a dot-prefixed root folder, then the temp folder,
        // then the document name.
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
        readLayout = (LinearLayout) findViewById(R.id.read_layout);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next button is disabled on the last page, so the increment normally stays
                // within the page count.
                currentPage++;
                showPage(currentPage);
            }
        });
        previous = (Button) findViewById(R.id.previous);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage--;
                showPage(currentPage);
            }
        });

        pdfView = (TouchImageView) findViewById(R.id.pdfView);
        // A missing file skips parsing. showpdfInPreview then finds no file, and no page is shown.
        if (file.exists()) {
            try {
                reader = new PdfReader(file.getAbsolutePath());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        showpdfInPreview();
    }


    private void showpdfInPreview() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
                + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
        if (file.exists()) {
            openRenderer(file.getAbsolutePath());
        }
    }


    private void openRenderer(String filePath) {
        File doc = new File(filePath);

        try {
            // The descriptor is kept in a field because it has to stay open for as long as the
            // renderer is used, and is closed in closeRenderer.
            mFileDescriptor = ParcelFileDescriptor.open(doc, ParcelFileDescriptor.MODE_READ_ONLY);
            mPdfRenderer = new PdfRenderer(mFileDescriptor);
            currentPage = 0;
            showPage(currentPage);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    private void showPage(int index) {
        // Out-of-range indexes and a renderer that never opened leave the current page unchanged.
        if (null == mPdfRenderer || mPdfRenderer.getPageCount() <= index || index < 0) {
            return;
        }
        try {
            // PdfRenderer allows only one open page at a time, so openPage below would throw if
            // the previous page were still open.
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCurrentPage = mPdfRenderer.openPage(index);

        // The bitmap matches the page's reported width and height. Passing null for clip and
        // matrix renders the page over the whole bitmap.
        Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(),
                Bitmap.Config.ARGB_8888);

        mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfView.setImageBitmap(bitmap);
        updateActionBarText();
    }


    private void updateActionBarText() {
        int index = mCurrentPage.getIndex();
        int pageCount = mPdfRenderer.getPageCount();
        // For a 3-page file, index 0 disables previous and enables next, while index 2 enables
        // previous and disables next.
        previous.setEnabled(0 != index);
        next.setEnabled(index + 1 < pageCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        closeRenderer();
    }

    private void closeRenderer() {
        // Closes in dependency order: the page before the renderer that owns it, and the renderer
        // before its file descriptor.
        try {
            if (null != mCurrentPage) {
                mCurrentPage.close();
            }
            if (null != mPdfRenderer) {
                mPdfRenderer.close();
            }
            if (null != mFileDescriptor) {
                mFileDescriptor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
