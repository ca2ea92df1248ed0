/*
 * Opens a PDF saved for the selected document in a hidden folder on external storage, reads its
 * info dictionary and places an empty seal image in the bottom-right corner of the screen's
 * layout. The document comes from the intent extra "selected document dto" or, failing that, from
 * the application class. Its name picks the file to read, and its id names the copy written
 * through a PdfStamper. A private verification request sends the metadata read from the PDF
 * together with the document's hash and physical id. Its reply sets the seal to an intact or
 * broken picture, and an intact seal opens a dialog naming the user's email address.
 */
package com.lansatra.touchdox.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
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

public class PdfViewerActivity extends BaseActivity {
	/**
	 * Holds one element, the absolute path of the PDF read in onCreate.
	 */
	String[] paths;
	PdfReader reader;
	private Button mCloseButton;
	private Dialog dialog;
	private TextView mLocationInfo;
	private RelativeLayout layout;
	private ImageView seal;
	private RelativeLayout.LayoutParams params;
	private DocumentDto mSelectedDocument;
	/**
	 * Value of the securityMetadata entry in the PDF's info dictionary, or null when the PDF lacks
	 * that key.
	 */
	private String securityMetadata;
	private View mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_viewer);
		mBackButton=(ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets the app-wide flag before closing, then plays the back transition in place
				// of the default one.
				TouchDoxApplication.setFlag(true);
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
				
			}
		});
		Intent intent = getIntent();
		// Both branches read the same extra; the favourite branch differs only in clearing the
		// app-wide favourite flag, so the flag is false afterwards.
		if(TouchDoxApplication.isFavoriteDocument()){
			TouchDoxApplication.setFavoriteDocument(false);
	   mSelectedDocument=intent.getParcelableExtra("selected document dto");
	   setmSelectedDocument((DocumentDto)intent.getParcelableExtra("selected document dto"));
		}else{
			   mSelectedDocument=intent.getParcelableExtra("selected document dto");
			   setmSelectedDocument((DocumentDto)intent.getParcelableExtra("selected document dto"));
				}
		// Started without extras, it shows the document that the detail screen published app-wide.
		if (mSelectedDocument == null) {
			setmSelectedDocument(TouchDoxApplication.getmDocumentDto());
		}
		// The PDF is read from external storage, under "." plus the root folder name, then the
		// temp folder, then the document name; file1 is the sibling named by the document id, and
		// the stamper below writes to it.
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + getmSelectedDocument().getName());
		File file1 = new File(Environment.getExternalStorageDirectory() + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString() + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString() + File.separator + getmSelectedDocument().getId());
		
		// If reading fails the exception is printed and the screen closes, since the stamper and
		// getInfo below need a reader.
		try {
			reader = new PdfReader(file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}
		
		// Constructing the stamper opens an output stream on the id-named file; failures here are
		// only printed, so the screen still opens with the reader.
		try {
			@SuppressWarnings("unused")
			PdfStamper stamper = new PdfStamper(reader,new FileOutputStream(file1.getAbsolutePath()));
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		
		} catch (DocumentException e) {
			
			e.printStackTrace();
		
		} catch (IOException e) {
			
			e.printStackTrace();
		
		} 
		// getInfo maps the info dictionary's keys to strings, so a PDF without this key leaves
		// securityMetadata null.
		securityMetadata = reader.getInfo().get("securityMetadata");
		(paths = new String[1])[0] = file.getAbsolutePath();
		layout = (RelativeLayout) findViewById(R.id.rl_pdf_view_activity);
		// The seal starts with no image; only the verification reply below gives it one.
		seal = new ImageView(PdfViewerActivity.this);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule( RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		params.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		seal.setLayoutParams(params);
		layout.addView(seal);
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

	/**
	 * Builds the request from the current user name, the metadata passed in, and the selected
	 * document's hash and physical document id, then runs it on the utility's async task.
	 */
	private void verifyAttestation(String securityMetadata) {
		RequestVerifyAttestDocumentCommand reqDoc = new RequestVerifyAttestDocumentCommand(TouchDoxApplication.getmUserName(),securityMetadata,
				getmSelectedDocument().getHashValue(), getmSelectedDocument().getPhysicalDocumentUid());
		// Holds, in order, the endpoint path, the request body, the HTTP method, the expected
		// result type, the JSON content and accept types and the session token, with null or empty
		// values in the other slots.
		Object[] parameters = { "/documentManagement/verifyAttestation", reqDoc, "POST", String.class, null,
				"application/json", "application/json",TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInstance = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Only a reply equal to originalAttested, ignoring case, shows the intact seal and
				// makes it clickable; any other reply, or null, shows the broken seal with no
				// click handler.
				if (result != null && result.toString().equalsIgnoreCase("originalAttested")) {
					TouchDoxApplication.setVerifyAttest(false);
					seal.setImageResource(R.drawable.welravik_seal);
					seal.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							showCertifiedDialog();
						}
					});
					
				} else {
					TouchDoxApplication.setVerifyAttest(false);
					seal.setImageResource(R.drawable.welravik_broken_seal);
				}
			}
		};
		// Set before the task starts and cleared in both callback branches, so it stays true while
		// the request is in flight.
		TouchDoxApplication.setVerifyAttest(true);
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, String> verifyAttestDoc = mUtils.new MyRestExexAsyncTaskFirstTime<>(callbackInstance,
				parameters);
		verifyAttestDoc.execute(new RequestEmailDocumentsFromQueue[0]);
	}
	/**
	 * Builds a fresh dialog on each call, replacing the field, and fills the certified_by format
	 * string with the email address held by the application class.
	 */
	private void showCertifiedDialog() {
		dialog = new Dialog(PdfViewerActivity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		dialog.setContentView(R.layout.certified_detail);
		mLocationInfo = (TextView) dialog.findViewById(R.id.tv_location_info);
		mLocationInfo.setText(String.format(getResources().getString(R.string.certified_by), TouchDoxApplication.getmEmailAddress()));
		mCloseButton = (Button) dialog.findViewById(R.id.btn_close);
		mCloseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
}
