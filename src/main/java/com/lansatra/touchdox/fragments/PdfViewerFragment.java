/*
 * Displays a downloaded PDF document and checks its attestation with the server. onCreateView
 * takes the document from the arguments and looks for its local copy in the hidden root temp
 * folder. When that copy has the expected size, it opens the copy with PdfReader, reads the
 * securityMetadata entry from the PDF info, adds an empty seal image at the bottom-right and posts
 * a verify request whose callback picks the seal image. When the copy is missing or incomplete,
 * the view flags in TouchDoxApplication are reset and the document is handed to mUtils.openFile
 * instead.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestVerifyAttestDocumentCommand;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class PdfViewerFragment extends BaseFragment{

    // this acts as a reference to HomeActivity which calls this Fragment
    private HomeActivity mHomeActivity;

    /**
     * Document being shown; read from the "selected document dto" argument and put back into the
     * bundle whenever DocumentDetailFragmentNew is opened from here.
     */
    private DocumentDto mSelectedDocument;

    private ImageView expand_in;

    private TextUtilities mUtils;

    //for watermarking
    PdfReader reader;
    String[] paths;
    /**
     * Value of the securityMetadata key from the PDF info dictionary; null when the PDF has no
     * such entry, and sent as is in the verify request.
     */
    private String securityMetadata;

    private RelativeLayout layout;

    private RelativeLayout.LayoutParams params;

    /**
     * Seal shown over the PDF; it is added without an image in onCreateView and gets one only from
     * the verify callback.
     */
    private ImageView seal;

    /**
     * Kept in a field so the close button listener can dismiss the same dialog instance it was
     * created for.
     */
    private Dialog dialog;

    private TextView mLocationInfo;

    private Button mCloseButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);

        // get the HomeActivity Reference
        mHomeActivity = (HomeActivity) getActivity();

        // get the expand button
        expand_in = mHomeActivity.getmExpandButton();
        expand_in.setVisibility(View.VISIBLE);
        // The expand button belongs to HomeActivity and is shared between screens, so this
        // listener is removed again in onPause.
        expand_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a search the detail screen is pushed as a new back stack entry, otherwise
                // the previous entry is restored by popping; the flag is cleared first so the next
                // open does not take this branch again.
                if (TouchDoxApplication.isRedirectFromSearch()) {

                    TouchDoxApplication.setRedirectFromSearch(false);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("selected document dto", mSelectedDocument);
                    DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
                    documentDetailFragment.setArguments(bundle);
                    mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew").commit();
                } else {
                    mHomeActivity.mFragmentManager.popBackStack();
                }
            }
        });

        mUtils = mHomeActivity.getmUtils();

        // The caller must pass the document under this key; the title and both file paths below
        // are read from it.
        setmSelectedDocument((DocumentDto) getArguments().getParcelable("selected document dto"));

        // set the fragment title
        mHomeActivity.setFragmentTitle(mSelectedDocument.getName());

        //Document file
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString()
                + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + getmSelectedDocument().getName());

        //File for wartermarked document
        File wartermarkedFile = new File(Environment.getExternalStorageDirectory() + File.separator + "."
                + SDFolderNames.ROOT_FOLDER.toString()
                + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString()
                + File.separator + getmSelectedDocument().getId());

        // Both paths share one folder: the source is named by document name, the stamped output by
        // document id. A copy counts as complete only when its byte length equals the size stored
        // in the document, e.g. 20480 bytes on disk against 20480 expected.
        if (file.exists()) {

            long length = file.length();
            long size = getmSelectedDocument().getDocumentSize();

            // A mismatch in either direction, such as 10240 of 20480 bytes, is treated as a
            // partial download and handled in the else branch.
            if (size == length) {
                try {
                    reader = new PdfReader(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (reader == null) {
                    return view;
                }
                try {
                    // Opens a stamper that writes the document held by reader to the file named
                    // after the document id; its errors are only logged and the code goes on with
                    // the reader.
                    new PdfStamper(reader, new FileOutputStream(wartermarkedFile.getAbsolutePath()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (DocumentException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If opening the file failed above, the method has already returned before this
                // line; the catch blocks only print the trace.
                Map moreInfo = reader.getInfo();
                // Cast to String; a PDF without this info key yields null here.
                securityMetadata = (String) moreInfo.get("securityMetadata");
                paths = new String[]{file.getAbsolutePath()};
                layout = (RelativeLayout) view.findViewById(R.id.rl_pdf_view);
                seal = new ImageView(mHomeActivity);
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Both rules pin the seal to the bottom-right corner of rl_pdf_view.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                seal.setLayoutParams(params);
                layout.addView(seal);
                // Runs last so the seal view is already in the layout when the callback sets its
                // image.
                verifyAttestation(securityMetadata);
            } else {
                //the file is partially download so deleting the partialy downloaded file.
                file.delete();
                // Flags are reset before mUtils.openFile is asked for the document again, the same
                // reset as in the missing-file branch.
                TouchDoxApplication.setRedirectFromSearch(false);
                DocumentDetailFragmentNew.setDownload(false);
                TouchDoxApplication.setDownloadingForSign(false);
                TouchDoxApplication.setTimeToView(true);
                mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
            }
        } else {
            // No local copy at all: the same flag reset and openFile call as for a partial
            // download.
            TouchDoxApplication.setRedirectFromSearch(false);
            DocumentDetailFragmentNew.setDownload(false);
            TouchDoxApplication.setDownloadingForSign(false);
            TouchDoxApplication.setTimeToView(true);
            mUtils.openFile(new DocumentDto[]{getmSelectedDocument()});
        }


        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before the transaction, so each time it is set the redirect to the
        // detail screen happens once.
        if(TouchDoxApplication.isHasDocumentToView()){
            TouchDoxApplication.setHasDocumentToView(false);
            Bundle bundle = new Bundle();
            bundle.putParcelable("selected document dto", mSelectedDocument);
            DocumentDetailFragmentNew documentDetailFragment = new DocumentDetailFragmentNew();
            documentDetailFragment.setArguments(bundle);
            mHomeActivity.mFragmentManager.beginTransaction().addToBackStack(null).replace(R.id.flFragmentContainer, documentDetailFragment, "DocumentDetailFragmentNew").commit();
        }


    }

    /**
     * Builds a POST to /documentManagement/verifyAttestation with the user name, the PDF metadata,
     * the document hash and the physical UID, and runs it on the TextUtilities async task; the
     * response arrives in the callback.
     */
    private void verifyAttestation(String securityMetadata) {

        RequestVerifyAttestDocumentCommand verifyAttestRequest = new RequestVerifyAttestDocumentCommand(TouchDoxApplication.getmUserName(),
                securityMetadata, getmSelectedDocument().getHashValue(), getmSelectedDocument().getPhysicalDocumentUid());

        // Slots hold path, body, HTTP method, response type, two JSON content types and the
        // session token; slots 4 and 8 stay null and slot 9 is an empty string.
        Object[] restParamsFirstTime = new Object[10];

        restParamsFirstTime[0] = "/documentManagement/verifyAttestation";
        restParamsFirstTime[1] = verifyAttestRequest;
        restParamsFirstTime[2] = "POST";
        restParamsFirstTime[3] = String.class;
        restParamsFirstTime[5] = "application/json";
        restParamsFirstTime[6] = "application/json";
        restParamsFirstTime[7] = TouchDoxApplication.getmToken();
        restParamsFirstTime[9] = "";

        // Three outcomes: originalAttested (case ignored) shows the intact seal and makes it open
        // the certified dialog, NotAttested leaves the seal empty, and any other text or a null
        // response shows the broken seal.
        CallbackInterface callbackFirstTime = new CallbackInterface() {
            @Override
            public void run(Object response) {
                if (response != null && response.toString().equalsIgnoreCase("originalAttested")) {
                    TouchDoxApplication.setVerifyAttest(false);
                    seal.setImageResource(R.drawable.welravik_seal);
                    seal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            showCertifiedDialog();
                        }
                    });
                } else if(response != null  && response.toString().equalsIgnoreCase("NotAttested")){
                    TouchDoxApplication.setVerifyAttest(false);
                }else{
                    TouchDoxApplication.setVerifyAttest(false);
                    seal.setImageResource(R.drawable.welravik_broken_seal);
                }
            }
        };
        // Set before execute and cleared in every callback branch, so it is true only while the
        // request is outstanding.
        TouchDoxApplication.setVerifyAttest(true);
        TextUtilities.MyRestExexAsyncTaskFirstTime asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime(callbackFirstTime,
                restParamsFirstTime);
        // The array argument is empty; the request data travels in restParamsFirstTime.
        asyncTask.execute(new RequestEmailDocumentsFromQueue[0]);

    }

    /**
     * Reached only from a click on the intact seal; shows a title-less, transparent, animated
     * dialog whose text fills certified_by with the logged-in user's email.
     */
    private void showCertifiedDialog() {
        dialog = new Dialog(mHomeActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.certified_detail);

        mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
        mLocationInfo.setText(String.format(mHomeActivity.getResources().getString(R.string.certified_by), TouchDoxApplication.getmEmailAddress()));

        mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog !=  null){
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Hides and detaches the shared expand button so it does not run this fragment's
        // navigation on another screen.
        expand_in.setVisibility(View.GONE);
        expand_in.setOnClickListener(null);

        // Clears the application-wide selection only when it holds items; a null or empty list is
        // left alone.
        if(TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0){
            TouchDoxApplication.setmSelectedDocs(null);
        }
    }

    public void setmSelectedDocument(DocumentDto mSelectedDocument) {
        this.mSelectedDocument = mSelectedDocument;
    }

    public DocumentDto getmSelectedDocument() {
        return mSelectedDocument;
    }
}
