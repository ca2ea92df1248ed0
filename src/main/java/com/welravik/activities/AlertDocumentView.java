/*
 * Shows the PDF saved on external storage for a selected alert, one page at a time, with next and
 * previous buttons. The alert is handed in through the static mSelectedAlet; its description gives
 * both the toolbar title and the file name. onCreate builds the file path, showpdfInPreview and
 * openRenderer open it with PdfRenderer, and showPage renders one page to a bitmap and updates the
 * buttons. The renderer, the open page and the file descriptor are closed in onDestroy.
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

import com.welravik.dto.AlertDto_;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.welravik.utils.TouchImageView;
import com.itextpdf.text.pdf.PdfReader;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AlertDocumentView extends BaseActivity {
	private Toolbar toolbar;
	private ImageView mFullImageiew;
	/**
	 * Must be set before this activity starts. When it is null, the title is empty and no document
	 * is opened.
	 */
	public static AlertDto_ mSelectedAlet;
	private LinearLayout readLayout;
	private PdfReader reader;

	private File file;

	/**
	 * The page index is static, so it persists between openings of this screen. A reopened
	 * document starts at the last page viewed. If that is past the new file's page count, it
	 * starts at the first page.
	 */
	private static int currentPage = 0;

	private TouchImageView pdfView;

	private Button next, previous;

	/**
	 * pdfView and the next and previous buttons are assigned before showpdfInPreview runs, because
	 * showPage draws into pdfView and updateActionBarText enables those buttons.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_document_full_view);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if(mSelectedAlet!=null){
			toolbar.setTitle(mSelectedAlet.getAlertDescription());
		}else {
			toolbar.setTitle("");
		}

		toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                AlertDocumentView.this.finish();
			}

		});
		
		mFullImageiew = (ImageView) findViewById(R.id.fullView);

		mFullImageiew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDocumentView.this.finish();
			}

		});
		
       // Path used for both readers: a hidden root folder, then the temp folder, then the alert
       // description plus .pdf. No path is built if mSelectedAlet is null.
       if (mSelectedAlet != null) {
       file=new File(Environment.getExternalStorageDirectory() + File.separator +
				"." + SDFolderNames.ROOT_FOLDER.toString() + File.separator +
				SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedAlet.getAlertDescription()+".pdf");
       }

		readLayout = (LinearLayout) findViewById(R.id.read_layout);

		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Moves the static index forward before rendering. updateActionBarText disables
				// next on the last page, which keeps the index within the page count.
				currentPage++;
				showPage(currentPage);
			}
		});

		previous = (Button) findViewById(R.id.previous);
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				currentPage--;
				showPage(currentPage);
			}
		});

		pdfView = (TouchImageView) findViewById(R.id.pdfView);

		// Opens the same file with iText only if it exists; on IOException the reader stays null.
		if (file != null && file.exists()) {
			try {
				reader = new PdfReader(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		showpdfInPreview();
	}

	/**
	 * Rebuilds the same path as onCreate and renders it only if the file exists; otherwise no page
	 * is drawn.
	 */
	private void showpdfInPreview() {
		if (mSelectedAlet == null) {
			return;
		}
		File sourceFile = new File(Environment.getExternalStorageDirectory() + File.separator +
				"." + SDFolderNames.ROOT_FOLDER.toString() + File.separator +
				SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + mSelectedAlet.getAlertDescription()+".pdf");
		if (sourceFile.exists()) {
			openRenderer(sourceFile.getAbsolutePath());
		}
	}

	private PdfRenderer.Page mCurrentPage;
	private ParcelFileDescriptor mFileDescriptor;
	private PdfRenderer mPdfRenderer;

	/**
	 * Opens the file read-only. The saved page index is reset to 0 when it is past the end: for
	 * example, index 5 with a 3-page file gives 5 >= 3, so the view starts on page 0.
	 */
	private void openRenderer(String path) {

		File file = new File(path);

		try {
			mFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
			mPdfRenderer = new PdfRenderer(mFileDescriptor);
			if (currentPage >= mPdfRenderer.getPageCount()) {
				currentPage = 0;
			}
			showPage(currentPage);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showPage(int index) {
		// Ignores calls before a renderer exists and indexes outside 0 to pageCount - 1.
		if (null == mPdfRenderer ||  mPdfRenderer.getPageCount() <= index || index < 0) {
			return;
		}
		try {
			// PdfRenderer allows only one open page at a time, so the previous page is closed
			// first.
			if (null != mCurrentPage)
				mCurrentPage.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		mCurrentPage = mPdfRenderer.openPage(index);

		// Bitmap sized to the page's width and height in points, one pixel per point. Null clip
		// and transform render the whole page onto it.
		Bitmap bitmap = Bitmap.createBitmap(mCurrentPage.getWidth(), mCurrentPage.getHeight(), Bitmap.Config.ARGB_8888);

		mCurrentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

		pdfView.setImageBitmap(bitmap);
		updateActionBarText();
	}

	/**
	 * Enables the buttons by position; the action bar itself is not changed. For example, with 3
	 * pages, index 0 disables previous, and index 2 disables next because 2 + 1 < 3 is false.
	 */
	private void updateActionBarText() {
		int index = mCurrentPage.getIndex();
		int pageCount = mPdfRenderer.getPageCount();

		previous.setEnabled(index != 0);
		next.setEnabled(index + 1 < pageCount);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeRenderer();
	}

	/**
	 * Closes in the reverse order of opening: page, then renderer, then file descriptor.
	 */
	private void closeRenderer() {
		try {
			if (null != mCurrentPage)
				mCurrentPage.close();
			if (null != mPdfRenderer)
				mPdfRenderer.close();
			if (null != mFileDescriptor)
				mFileDescriptor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
