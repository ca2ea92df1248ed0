/*
 * Shows the document held in the static mSelectedDocument full screen. onCreate sets the toolbar
 * title and close handlers and resolves a file path from the document's status. It opens a
 * PdfReader when that file's length matches the recorded size, then calls showpdfInPreview.
 * showpdfInPreview picks a second path by extension and hands it to one of three routes:
 * PdfRenderer paging, copying and showing an image, or an external viewer intent. openRenderer and
 * showPage share the renderer, the open page and the static currentPage with the next and previous
 * buttons, and onDestroy releases them through closeRenderer.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.TouchImageView;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentFullView extends BaseActivity {

  /**
   * Static, so every instance reads the same document; onCreate returns early when it is null,
   * leaving the screen blank.
   */
  public static DocumentDto mSelectedDocument;

  private Toolbar toolbar;

  private ImageView mFullImageiew;

  private File file;

  /**
   * Static, so the index is shared across instances of this activity; openRenderer resets it to 0
   * before the first page is drawn.
   */
  private static int currentPage = 0;

  private TouchImageView pdfView;

  private Button mPreviousPage, mNextPage;

  private LinearLayout readLayout;

  /**
   * Assigned only in onCreate, and only when the file exists and its length equals
   * getDocumentSize(); it stays null otherwise.
   */
  private PdfReader reader;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_document_full_view);

    // Setup Toolbar
    toolbar = (Toolbar) findViewById(R.id.toolbar);

    // getNotNullName supplies the title; with no document the title is left empty.
    if (mSelectedDocument != null) {
      toolbar.setTitle(mSelectedDocument.getNotNullName());
    } else {
      toolbar.setTitle("");
    }
    toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
    toolbar.setNavigationOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    mFullImageiew = (ImageView) findViewById(R.id.fullView);
    // A tap on the image closes the screen, the same as the back arrow.
    mFullImageiew.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        finish();

      }
    });

    // Without a document (the screen recreated after the app was ended), it stays empty, as its
    // title does.
    if (mSelectedDocument == null) {
      return;
    }

    // Status chooses the folder: "Dirty Flag" uses the upload container and getFileName(), "Local
    // File" uses the temp local-only folder and getName(). Any other status, including null, uses
    // the temp local-only folder with a "Secured_" prefix when isSecuredPdf() is true. For
    // example, a name of report.pdf gives
    // <external>/.<ROOT_FOLDER>/<TEMP_LOCAL_ONLY>/Secured_report.pdf. The leading dot names a
    // hidden folder by Unix convention.
    if (mSelectedDocument.getStatus() != null
        && mSelectedDocument.getStatus().equalsIgnoreCase("Dirty Flag")) {
      file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
          + SDFolderNames.ROOT_FOLDER.toString() + File.separator
          + SDFolderNames.UPLOAD_CONTAINER.toString() + File.separator
          + mSelectedDocument.getFileName());
    } else if (mSelectedDocument.getStatus() != null
        && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
      file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
          + SDFolderNames.ROOT_FOLDER.toString() + File.separator
          + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedDocument.getName());
    } else {
      if (TouchDoxApplication.isSecuredPdf()) {
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
            + SDFolderNames.ROOT_FOLDER.toString() + File.separator
            + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + "Secured_"
            + mSelectedDocument.getName());
      } else {
        file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
            + SDFolderNames.ROOT_FOLDER.toString() + File.separator
            + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
            + mSelectedDocument.getName());
      }
    }

    readLayout = (LinearLayout) findViewById(R.id.read_layout);
    mNextPage = (Button) findViewById(R.id.next);
    mNextPage.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        // The buttons are disabled at the first and last page by updateActionBarText, so once a
        // page is showing these steps stay within range.
        currentPage++;
        showPage(currentPage);

      }
    });

    mPreviousPage = (Button) findViewById(R.id.previous);
    mPreviousPage.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View arg0) {
        currentPage--;
        showPage(currentPage);

      }
    });
    pdfView = (TouchImageView) findViewById(R.id.pdfView);

    // An IOException while opening leaves reader null and is only logged.
    if (file.exists()) {
      long length = file.length();
      if (DocumentFullView.mSelectedDocument.getDocumentSize() == length) {
        try {
          reader = new PdfReader(file.getAbsolutePath());
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    // The display path is resolved again inside showpdfInPreview, separately from the file chosen
    // above.
    showpdfInPreview();
  }


  private void showpdfInPreview() {
    // A null extension becomes "" so the equalsIgnoreCase calls below cannot throw.
    String extension = TextUtilities.getFileExtension(mSelectedDocument.getName());
    if (extension == null) {
      extension = "";
    }
    File finalImageFile;
    // && binds tighter than ||, so this reads as (extension != null && type is application/pdf) ||
    // extension is pdf; the MIME type alone can select the PDF path.
    if (extension != null
        && mSelectedDocument.getDocumentType().equalsIgnoreCase("application/pdf")
        || extension.equalsIgnoreCase("pdf")) {
      if (TouchDoxApplication.isSecuredPdf()) {
        finalImageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
            + SDFolderNames.ROOT_FOLDER.toString() + File.separator
            + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + "Secured_"
            + mSelectedDocument.getName());

      } else {
        finalImageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
            + SDFolderNames.ROOT_FOLDER.toString() + File.separator
            + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
            + mSelectedDocument.getName());

      }
    } else if (extension.equalsIgnoreCase("image/jpeg")
        || extension.equalsIgnoreCase("image/png")
        || extension.equalsIgnoreCase("image/gif")
        || extension.equalsIgnoreCase("image/tiff")
        || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")
        || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif")
        || extension.equalsIgnoreCase("tiff")) {
      // Images are stored under ROOT_DIR without an extension. The file is named by the physical
      // document id for local files and by the document id otherwise.
      if (mSelectedDocument.getStatus() != null
          && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
        finalImageFile =
            new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
                + File.separator + mSelectedDocument.getPhysicalDocumentId());
      } else {
        finalImageFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
            + File.separator + mSelectedDocument.getId());
      }
    } else {
      finalImageFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
          + SDFolderNames.ROOT_FOLDER.toString() + File.separator
          + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator
          + mSelectedDocument.getName());
    }

    // If the chosen file is missing, nothing is shown. The dispatch below tests only the
    // extension, so a PDF-typed document whose extension is not pdf reaches showDirtyFile.
    if (finalImageFile.exists()) {
      if (extension.equalsIgnoreCase("application/pdf") || extension.equalsIgnoreCase(("pdf"))) {
        openRenderer((finalImageFile).getAbsolutePath());
      } else if (extension.equalsIgnoreCase("image/jpeg")
          || extension.equalsIgnoreCase("image/png")
          || extension.equalsIgnoreCase("image/gif")
          || extension.equalsIgnoreCase("image/tiff")
          || extension.equalsIgnoreCase("jpeg") || extension.equalsIgnoreCase("jpg")
          || extension.equalsIgnoreCase("png") || extension.equalsIgnoreCase("gif")
          || extension.equalsIgnoreCase("tiff")) {
        convertBitmapToImage();
      } else {
        showDirtyFile(this, mSelectedDocument);
      }

    }
  }

  /**
   * Hands the file to another app through ACTION_VIEW. The MIME type comes from the text after the
   * last dot of FilesUtility.getFileName, for example "scan.v2.docx" splits into scan, v2 and
   * docx, giving docx. A name with no dot uses the whole name.
   */
  private void showDirtyFile(DocumentFullView docDetailAct, DocumentDto doc) {
    Uri path =
        Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + "."
            + SDFolderNames.ROOT_FOLDER.toString() + File.separator
            + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + doc.getFileName()));
    Intent intent = new Intent(Intent.ACTION_VIEW, path);
    String fileName = FilesUtility.getFileName(doc);
    String[] split = fileName.split("\\.");
    String filetype = TextUtilities.getMimeTypeFromExtension(split[split.length - 1]);
    intent.setDataAndType(path, filetype);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // When no installed app handles the type, a message is shown on readLayout instead.
      TextUtilities.notifyUser(readLayout, getResources()
          .getString(R.string.no_application_found_to_open_this_file));
    }
  }

  /**
   * Copies the stored image into the TEMP folder under its FilesUtility file name, then loads a
   * drawable from the TEMP folder on external storage by getName() into pdfView.
   */
  private void convertBitmapToImage() {
    File sourceFile = null;
    if (mSelectedDocument.getStatus() != null
        && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
      sourceFile =
          new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
              + File.separator + mSelectedDocument.getPhysicalDocumentId());
    } else {
      sourceFile = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY
          + File.separator + mSelectedDocument.getId());
    }
    if (sourceFile.exists()) {
      // The copy reads from the same id-based path checked by sourceFile above.
      InputStream in = null;
      File finalImageFile = null;
      try {

        System.out.println(":::Doc ID:::::::::::" + mSelectedDocument.getPhysicalDocumentId());
        if (mSelectedDocument.getStatus() != null
            && mSelectedDocument.getStatus().equalsIgnoreCase("Local File")) {
          in =
              new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY + File.separator
                  + mSelectedDocument.getPhysicalDocumentId()));
        } else {
          in =
              new FileInputStream(new File(PSCONST.ROOT_DIR + File.separator
                  + SDFolderNames.TEMP_LOCAL_ONLY + File.separator + mSelectedDocument.getId()));
        }
        System.out.println("InputStream::::::::" + in);
        finalImageFile =
            new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP + File.separator
                + FilesUtility.getFileName(mSelectedDocument));


        OutputStream out = null;
        try {
          out = new FileOutputStream(finalImageFile.getAbsoluteFile());
          int size = 0;
          byte[] buffer = new byte[1024];

          // The whole file is collected in memory before a single write to out.
          ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

          // Reads in 1024-byte chunks until read returns -1 at end of stream.
          while ((size = in.read(buffer)) != -1) {
            outputStream.write(buffer, 0, size);
          }
          outputStream.writeTo(out);
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          out.close();
        }
        in.close();
      } catch (Exception ex) {
        ex.printStackTrace();
      }

      // Drawable.createFromPath returns null when the file cannot be decoded, and
      // setImageDrawable(null) then leaves the view empty.
      Drawable dd =
          Drawable.createFromPath((new File(Environment.getExternalStorageDirectory()
              + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator
              + SDFolderNames.TEMP.toString() + File.separator + mSelectedDocument.getName()))
              .getAbsolutePath());
      pdfView.setImageDrawable(dd);
    }
  }

  /**
   * The renderer, its open page and the descriptor are opened in openRenderer and showPage and are
   * closed together in closeRenderer.
   */
  private PdfRenderer mPdfRenderer;
  private PdfRenderer.Page mCurrentPage;
  private ParcelFileDescriptor mFileDescriptor;

  private void openRenderer(String fileName) {
    final File file = new File(fileName);
    try {
      // PdfRenderer needs a seekable descriptor, which a read-only file descriptor provides. On
      // failure both exceptions are logged and mPdfRenderer stays null, so showPage returns
      // without drawing.
      mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
      mPdfRenderer = new PdfRenderer(mFileDescriptor);
      // Opening always starts at page 0.
      currentPage = 0;
      showPage(currentPage);
    } catch (FileNotFoundException e1) {
      e1.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void showPage(int index) {
    // Accepts only 0 <= index < pageCount; with 3 pages, an index of 3 or -1 returns without
    // changing the view.
    if (null == mPdfRenderer || mPdfRenderer.getPageCount() <= index || index < 0) {
      return;
    }

    try {
      // PdfRenderer allows one open page at a time, so the previous page must be closed before
      // openPage, or openPage throws.
      if (null != mCurrentPage) {
        mCurrentPage.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    mCurrentPage = mPdfRenderer.openPage(index);

    // Page width and height are in points, so a 612 by 792 letter page gives a bitmap of that many
    // pixels. At 4 bytes per ARGB_8888 pixel that is about 1.9 MB.
    Bitmap bitmap =
        Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(),
            Bitmap.Config.ARGB_8888);
    // Null clip and transform render the whole page scaled to fill the bitmap.
    mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
    pdfView.setImageBitmap(bitmap);
    updateActionBarText();
  }

  /**
   * Only the enabled state of the two buttons changes here. On index 2 of 3 pages, previous is
   * enabled and next is disabled because 3 < 3 is false.
   */
  private void updateActionBarText() {
    int index = mCurrentPage.getIndex();
    int pageCount = mPdfRenderer.getPageCount();
    mPreviousPage.setEnabled(index != 0);
    mNextPage.setEnabled(index + 1 < pageCount);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The renderer is released with the activity so the file descriptor does not outlive it.
    closeRenderer();
  }

  /**
   * The page closes before its renderer because it belongs to that renderer, and the descriptor
   * the renderer reads from closes last.
   */
  private void closeRenderer() {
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
