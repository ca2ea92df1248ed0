/*
 * Shows one selected document as a zoomable image in a GestureImageView. onCreateView reads the
 * document from the arguments, sets the title, and binds the activity's expand button to either
 * open the detail screen or go back. convertBitmapToImage looks for a cached file under
 * TEMP_LOCAL_ONLY. If the file exists, it is copied into TEMP and a drawable is loaded from a
 * path. If not, the document is opened through a download task, or the detail screen is shown when
 * offline. Application-wide flags steer both the expand button and onResume toward replacing this
 * fragment with DocumentDetailFragmentNew.
 */
package com.lansatra.touchdox.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.encryption.OpenEncryptedFileAyncTask;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;
import com.polites.android.GestureImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageViewerFragment extends BaseFragment {
    LinearLayout.LayoutParams params;
    View rootView;
    private HomeActivity mHomeActivity;
    private ImageView expand_in;
    private GestureImageView view;
    ViewGroup layout;
    private DocumentDto mSelectedDocument;

    // TextUtilities
    private TextUtilities mUtils;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.image_viewer_layout, container, false);
        mHomeActivity = (HomeActivity) getActivity();
        mUtils = mHomeActivity.getmUtils();
        // The caller must store the document under this exact key, because the title line
        // dereferences it right away.
        setmSelectedDocument((DocumentDto) getArguments().getParcelable(
                "selected document dto"));
        mSelectedDocument = (DocumentDto) getArguments().getParcelable(
                "selected document dto");
        mHomeActivity.setFragmentTitle(mSelectedDocument.getName());
        expand_in = mHomeActivity.getmExpandButton();
        // The expand button belongs to the activity. It is shown here and hidden again in onPause.
        expand_in.setVisibility(View.VISIBLE);
        expand_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the viewer was reached from search, the flag is cleared and the detail
                // screen replaces this one on the back stack. Because of that clearing, a later
                // tap only pops the back stack.
                if (TouchDoxApplication.isRedirectFromSearch()) {
                    TouchDoxApplication.setRedirectFromSearch(false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected document dto", mSelectedDocument);
                    DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
                    documentDetailFragment.setArguments(bundle);
                    mHomeActivity
                            .mFragmentManager
                            .beginTransaction()
                            .addToBackStack(null)
                            .replace(R.id.flFragmentContainer,
                                    documentDetailFragment,
                                    "DocumentDetailFragmentNew").commit();
                } else
                    mHomeActivity.mFragmentManager.popBackStack();
            }
        });
        // Both dimensions fill the parent, so the gesture view takes the whole container it is
        // added to.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        view = new GestureImageView(mHomeActivity);
        // The image, or a fallback navigation, is set up before the view is attached to the
        // layout.
        convertBitmapToImage();
        view.setLayoutParams(params);
        layout = (ViewGroup) rootView.findViewById(R.id.layout);
        layout.addView(view);
        return rootView;

    }

    /**
     * Selects the cached source file by status. "Local File", matched ignoring case, uses the
     * physical document id; any other or null status uses the id. Both paths are under
     * TEMP_LOCAL_ONLY.
     */
    public void convertBitmapToImage() {
        File path;

        if (mSelectedDocument.getStatus() != null
                && mSelectedDocument.getStatus()
                .equalsIgnoreCase("Local File")) {
            path = new File(PSCONST.ROOT_DIR
                    + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY
                    + File.separator
                    + mSelectedDocument.getPhysicalDocumentId());
        } else {
            path = new File(PSCONST.ROOT_DIR
                    + File.separator
                    + SDFolderNames.TEMP_LOCAL_ONLY
                    + File.separator
                    + mSelectedDocument.getId());
        }
        // If the cached file exists, it is shown from disk; otherwise the document is fetched or
        // the detail screen is opened.
        if (path.exists()) {
            InputStream is;
            OutputStream outStream = null;
            try {
                System.out.println(":::Doc ID:::::::::::"
                        + mSelectedDocument.getPhysicalDocumentId());

                // Repeats the same status-based choice so the stream opens the same file whose
                // existence was just checked.
                if (mSelectedDocument.getStatus() != null
                        && mSelectedDocument.getStatus().equalsIgnoreCase(
                        "Local File")) {

                    is = new FileInputStream(new File(PSCONST.ROOT_DIR
                            + File.separator
                            + SDFolderNames.TEMP_LOCAL_ONLY
                            + File.separator
                            + mSelectedDocument.getPhysicalDocumentId()));

                } else {
                    is = new FileInputStream(new File(PSCONST.ROOT_DIR
                            + File.separator
                            + SDFolderNames.TEMP_LOCAL_ONLY
                            + File.separator
                            + mSelectedDocument.getId()));
                }
                System.out.println("InputStream::::::::" + is);
                // The copy goes into the TEMP folder under the name that FilesUtility.getFileName
                // gives for this document.
                File filename = new File(PSCONST.ROOT_DIR
                        + File.separator
                        + SDFolderNames.TEMP
                        + File.separator
                        + FilesUtility.getFileName(mSelectedDocument));

                try {
                    outStream = new FileOutputStream(filename.getAbsoluteFile());
                    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();

                    // Reads the file in 1024-byte chunks and keeps the whole file in memory before
                    // writing it out.
                    byte[] b = new byte[1024];
                    int bytesRead;
                    while ((bytesRead = is.read(b)) != -1) {
                        byteOutStream.write(b, 0, bytesRead);
                    }
                    // The buffer is reset before its bytes are written back, so the TEMP file holds
                    // the source bytes once.
                    byte[] bytes = byteOutStream.toByteArray();
                    byteOutStream.reset();
                    byteOutStream.write(bytes);
                    byteOutStream.writeTo(outStream);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The output stream is closed in finally even when the copy fails. The outer
                    // catch prints any other exception, and the method still goes on to load the
                    // drawable.
                    if (outStream != null) {
                        outStream.close();
                    }
                }
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The drawable is loaded from the external storage directory, under a dot-prefixed
            // root folder and TEMP, named by the document name. If nothing decodes at that path,
            // createFromPath gives null and the view shows no image.
            Drawable d = Drawable.createFromPath(new File(
                    Environment.getExternalStorageDirectory()
                            + File.separator
                            + "."
                            + SDFolderNames.ROOT_FOLDER.toString()
                            + File.separator
                            + SDFolderNames.TEMP.toString()
                            + File.separator
                            + mSelectedDocument.getName())
                    .getAbsolutePath());
            view.setImageDrawable(d);
        } else {
            // No cached file and a network connection: favourites are opened from the favourites
            // folder by OpenEncryptedFileAyncTask, and other documents through mUtils.openFile.
            // Without a network, the detail screen replaces this one.
            if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

                // The search-redirect flag is cleared on every branch, so a later tap on the
                // expand button simply pops the back stack.
                TouchDoxApplication.setRedirectFromSearch(false);
                if (getmSelectedDocument().isFavourite()) {
                    new OpenEncryptedFileAyncTask(getActivity(), null, SDFolderNames.FAVORITS_FOLDER).execute(getmSelectedDocument());
                } else {
                    // These static flags are set before openFile is called, so they already hold
                    // when the open starts.
                    DocumentDetailFragmentNew.setDownload(false);
                    TouchDoxApplication.setDownloadingForSign(false);
                    TouchDoxApplication.setTimeToView(true);
                    mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
                }
            } else {
                TouchDoxApplication.setRedirectFromSearch(false);
                Bundle bundle = new Bundle();
                bundle.putParcelable("selected document dto", mSelectedDocument);
                DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
                documentDetailFragment.setArguments(bundle);
                mHomeActivity
                        .mFragmentManager
                        .beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.flFragmentContainer,
                                documentDetailFragment,
                                "DocumentDetailFragmentNew")
                        .commit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A one-shot flag: it is reset before the transaction, so resuming again does not replace
        // the screen a second time.
        if (TouchDoxApplication.isHasDocumentToView()) {
            TouchDoxApplication.setHasDocumentToView(false);

            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", mSelectedDocument);
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            documentDetailFragment.setArguments(bundle);
            mHomeActivity
                    .mFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.flFragmentContainer,
                            documentDetailFragment,
                            "DocumentDetailFragmentNew")
                    .commit();
        }

    }

    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;
    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared expand button so it does not stay visible on the next screen.
        expand_in.setVisibility(View.GONE);
    }
}
