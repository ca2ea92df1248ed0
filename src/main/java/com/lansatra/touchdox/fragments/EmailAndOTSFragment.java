/*
 * Builds a screen that sends one document to a typed address, either as an email or as a one time
 * share link. onCreateView reads the document from the fragment arguments. initViews and
 * initHeaderView then fill the header, load the thumbnail and set up address suggestions. The
 * activity's shared action button, wired in onResume, runs shareDoc, which validates the input and
 * asks for a password on secure documents through mailOrOneTimeShareDoc, then calls onetimeshare
 * or email to start an async REST request. On a "true" response the screen closes through
 * popBackStack, which waits for onResume if the activity state is already saved.
 */
package com.lansatra.touchdox.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.datamanager.sqlite.helpers.ThumNail;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestGenerateOTSLink;
import com.lansatra.touchdox.dto.RequestSendDocumentViaEmail;
import com.lansatra.touchdox.dto.ResponseFindDocumentById;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.touchdox.util.PSCONST;
import com.welravik.utils.TextUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class EmailAndOTSFragment extends BaseFragment {
	private View mFragmentView;
	private HomeActivity mHomeActivity;
	private DocumentDto mSelectedDocument;
	private EditText mETEmailMessage;
	private AutoCompleteTextView mTVEmailAddress;
	private ToggleButton mToggleOneTimeShare;
	private TextUtilities mUtils;
	private ArrayAdapter<String> adapter;
	/**
	 * The done button belongs to the activity and is shared across screens; this fragment only
	 * uses it between onResume and onPause.
	 */
	private ImageButton mActionButton;
	/**
	 * Backing list for the address suggestions, filled by showContact.
	 */
	private ArrayList<String> emailList;
	/**
	 * Set by popBackStack when the pop can't happen because the state is saved; onResume clears it
	 * and pops then.
	 */
	private boolean mPopOnResume;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("EmailAndOTSFragment start");
		mFragmentView = inflater.inflate(R.layout.fragment_email_ots,
				container, false);

		// The caller must put the document under this exact key; with no arguments set,
		// getArguments() returns null and this line throws.
		DocumentDto selectedDocument = getArguments().getParcelable(
				"selected document dto");
		setmSelectedDocument(selectedDocument);
		// initViews needs mFragmentView, and the header it fills reads mSelectedDocument, so both
		// are set first.
		initViews();
		return mFragmentView;
	}

	// //// INITIALIZATIONS /////////

	private void initViews() {
		mTVEmailAddress = (AutoCompleteTextView) mFragmentView
				.findViewById(R.id.et_email_address);
		mETEmailMessage = (EditText) mFragmentView
				.findViewById(R.id.et_email_ots_message);
		mETEmailMessage.setOnLongClickListener(TextUtilities
				.disablePaste());
		// The watcher is given a 200 character limit and a pattern validator; shareDoc later
		// refuses to send while this field reports an error.
		mETEmailMessage.addTextChangedListener(new PSTextWatcher(
				mETEmailMessage, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_200_characters_allowed), 200),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mToggleOneTimeShare = (ToggleButton) mFragmentView
				.findViewById(R.id.toggle_one_time_share);
		// The host must be a HomeActivity or this cast throws; it supplies the title, the done
		// button and mUtils.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(
				R.string.fragment_title_email));
		mActionButton = mHomeActivity.getmButtonDone();
		mUtils = mHomeActivity.getmUtils();
		// Runs last because showThumbnail and showContact use the mHomeActivity and mUtils
		// assigned just above.
		initHeaderView();

	}

	private void initHeaderView() {

		// Document name
		TextView tvName = (TextView) mFragmentView
				.findViewById(R.id.tv_document_name);
		tvName.setText(getmSelectedDocument().getNotNullName());

		// Document size
		long docSize = getmSelectedDocument().getDocumentSize();
		TextView tvSize = (TextView) mFragmentView
				.findViewById(R.id.tv_document_size);
		// The formatted size is wrapped in bold tags and rendered through Html.fromHtml.
		tvSize.setText(Html.fromHtml("<b>"
				+ DocumentDto.getDocSize(docSize) + "</b>"));

		// Document folder name
		TextView tvFolder = (TextView) mFragmentView
				.findViewById(R.id.tv_document_folder_name);
		tvFolder.setText(getmSelectedDocument().getVirtualPath());

		// Document clips
		StringBuilder clipsAttached = new StringBuilder();
		// Only the first element of getClips() is read. The list must hold
		// at least one entry, or get(0) throws.
		for (String clip : getmSelectedDocument().getClips().get(0).getClips()) {
			// Each clip gets a trailing comma, so clips a and b build "a,b," and the last comma is
			// then cut to give "a,b".
			clipsAttached.append(clip + ",");
		}
		// The clips view is made visible only when at least one clip exists; otherwise it keeps
		// its layout visibility and receives an empty text below.
		if (clipsAttached.length() > 0) {
			clipsAttached.deleteCharAt(clipsAttached.length() - 1);
			TextView textView = (TextView) mFragmentView.findViewById(R.id.tv_document_clips);
			textView.setVisibility(View.VISIBLE);
		}

		// The location icon appears only for documents with a physical descriptor, though its
		// click listener below is set in every case.
		if(mSelectedDocument.getPhysicalDescriptor() != null){
			ImageView imageView = (ImageView) mFragmentView.findViewById(R.id.iv_document_physical_location);
			imageView.setVisibility(View.VISIBLE);
		}

		TextView tvClips = (TextView) mFragmentView
				.findViewById(R.id.tv_document_clips);
		tvClips.setText(clipsAttached.toString());

		mFragmentView.findViewById(R.id.iv_document_physical_location)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mUtils.createPhysicalLocationDialog(mSelectedDocument);
					}
				});

		// OneTime share button
		if(!mSelectedDocument.getUserName().equals(TouchDoxApplication.getmUserName()))
		{
			// Only the document's owner, matched by user name against the signed in user, can
			// switch the toggle; getUserName() must not be null or the equals call throws.
			mToggleOneTimeShare.setEnabled(false);
		}

		// Thumb nail
		showThumbnail();
		showContact();
	}

	/**
	 * Requests the invitation info for the signed in user with a GET and then rebuilds the address
	 * suggestions; slots 4 and 8 of the parameter array stay null.
	 */
	private void fetchInvitee() {

		String inviteeUrl = "/subaccounts/InvitationInfo/"
				+ TouchDoxApplication.getmUserName();

		Object[] optRestParams = new Object[10];
		optRestParams[0] = inviteeUrl; // API URL
		optRestParams[1] = TouchDoxApplication.getmUserName(); // PARAM
		optRestParams[2] = "GET"; // HTTP VERB
		optRestParams[3] = ResponseInvitationInfo.class; // RESPONSE CLASS
		optRestParams[5] = "application/json"; // HTTP DEFAULT 5 PARAM
		optRestParams[6] = "application/json"; // HTTP DEFAULT 6 PARAM
		optRestParams[7] = TouchDoxApplication.getmToken(); // TOKEN ID
		optRestParams[9] = "";

		// Callback interface
		CallbackInterface cb = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Both branches call showContact, so the suggestions are rebuilt after a success,
				// a failure or a null result alike.
				if(result != null && result instanceof ResponseInvitationInfo){
					showContact();
				}else{
					showContact();
				}
				
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<>(
				cb, optRestParams);
		restAsynTask.execute();
	}
	
	/**
	 * Binds the address field to the application's email list, or to an empty list when the
	 * application has none, and returns the list it bound.
	 */
	private ArrayList<String> showContact() {
		emailList = new ArrayList<String>();
		if(TouchDoxApplication.getmEmailList()!=null){
			emailList=TouchDoxApplication.getmEmailList();
		}
		adapter = new ArrayAdapter<String>(mHomeActivity,
				R.layout.row_layout, R.id.label, emailList);
		// A threshold of 1 makes suggestions appear after the first typed character.
		mTVEmailAddress.setThreshold(1);
		mTVEmailAddress.setAdapter(adapter);
		return emailList;
	}
	
	// // FETCH THUMB NAIL ZONE ////////
	private void showThumbnail() {
		// Picks a thumbnail source. Documents that aren't images get the placeholder, and images
		// whose DTO holds a thumbnail show it. Otherwise a file named by the physical document id
		// in the thumbnail folder is read, or, when that file is absent, the document is fetched
		// from the server.
		boolean fetchFromServer;
		// Image view Thumbnail
		String mimeType = TextUtilities.getFileMimeTypeFromPath(mSelectedDocument.getNotNullName());
		if(mimeType.contains("image"))
		{
			if (mSelectedDocument.getThumbNail() == null) {
				// fetchFromServer is true only with no network and a paid user; then the local
				// file is read directly, and a missing file ends in the caught exception, with the
				// view left as the layout set it.
				fetchFromServer = !NetworkUtility
						.isNetworkConnected(mHomeActivity);
				fetchFromServer &= AdxDataManagerFactory
						.isPaidUser(mHomeActivity);
				if (fetchFromServer) {
					
					try {
						System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
						FileInputStream fis = new FileInputStream(new File(
								PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL+ File.separator +mSelectedDocument.getPhysicalDocumentId()));
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						byte[] b = new byte[1024];

						int readNum;
						// Copies the file in 1024 byte chunks until read returns -1, so a 2500
						// byte file takes reads of 1024, 1024 and 452.
						while ((readNum = fis.read(b)) != -1) {
							bos.write(b, 0, readNum);
						}
						byte[] thumnailData = bos.toByteArray();
						
						// decodeByteArray returns null for bytes it can't decode, which leaves the
						// view empty.
						Bitmap bitmap = BitmapFactory.decodeByteArray(
								thumnailData, 0, thumnailData.length);

						ImageView thumbnailView = (ImageView) mFragmentView
								.findViewById(R.id.iv_document_thumbnail);
						thumbnailView.setImageBitmap(bitmap);
						fis.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					File file = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL+ File.separator +mSelectedDocument.getPhysicalDocumentId());
					// On this path the file is checked first, so a missing file leads to the
					// server fetch instead of an exception.
					if(file.exists()){
						try {
							System.out.println(":::Doc ID:::::::::::"+mSelectedDocument.getPhysicalDocumentId());
							FileInputStream fis = new FileInputStream(new File(
									PSCONST.ROOT_DIR + File.separator + SDFolderNames.THUM_NAIL+ File.separator +mSelectedDocument.getPhysicalDocumentId()));
							
							System.out.println("InputStream::::::::"+fis);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							byte[] b = new byte[1024];
							
							int readNum;
							while ((readNum = fis.read(b)) != -1) {
								bos.write(b, 0, readNum);
							}
							byte[] thumnailData = bos.toByteArray();

							Bitmap bitmap = BitmapFactory.decodeByteArray(
									thumnailData, 0, thumnailData.length);

							ImageView thumbnailView = (ImageView) mFragmentView
									.findViewById(R.id.iv_document_thumbnail);
							thumbnailView.setImageBitmap(bitmap);
							fis.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					else{
						mUtils.getDocumentByIdInBackground(
								mSelectedDocument.getValidObjectId(),
								new CallbackInterface() {

									@Override
									public void run(Object result) {
										// A null or differently typed result is ignored and the
										// view stays unchanged.
										if (result != null
												&& result instanceof ResponseFindDocumentById) {

											DocumentDto dto = ((ResponseFindDocumentById) result)
													.getDocumentDto();

											// ENSURING THUMBNAIL IN DATA BASE
											ThumNail.getInstance(mHomeActivity)
													.insertThumbNail(
															dto.getDocumentId(), dto.getUserName(),dto.getPhysicalDocumentId(),
															dto.getThumbNail());

											// The thumbnail is stored in the database even when
											// null; only a non null one updates the cache and the
											// view, otherwise the placeholder is shown.
											if (dto.getThumbNail() != null) {
												mUtils.replaceOrAddDocumentInCache(
														dto, mHomeActivity);
												ImageView thumbnail = (ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail);
												thumbnail.setImageBitmap(dto
														.getThumbNail());
											} else {
												ImageView thumbnail = (ImageView) mFragmentView
														.findViewById(R.id.iv_document_thumbnail);
												thumbnail
														.setImageResource(R.drawable.no_thumbnail);
											}

										}
									}
								});
					}
				}
		} else {
			ImageView thumbnail = (ImageView) mFragmentView
					.findViewById(R.id.iv_document_thumbnail);
			// The DTO already carries a bitmap, so it is shown without reading files or the
			// network.
			thumbnail.setImageBitmap(mSelectedDocument.getThumbNail());
		}
		} else {
			ImageView thumbnail = (ImageView) mFragmentView
					.findViewById(R.id.iv_document_thumbnail);
			// A document whose name doesn't map to an image MIME type shows the placeholder.
			thumbnail.setImageResource(R.drawable.no_thumbnail);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		sendView("Email/OTS screen");
	}

	@Override
	public void onPause() {
		// pause the Action bar buttons
		super.onPause();
		// The button belongs to the activity, so its listener is removed here to keep a tap on
		// another screen from running shareDoc on this one.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}

	@Override
	public void onResume() {
		// add the Action Bar buttons
		super.onResume();
		mActionButton.setVisibility(View.VISIBLE);
		// A fresh listener is attached each time the screen returns, restoring what onPause
		// removed.
		mActionButton.setOnClickListener(new SendMailClickListener());
		// A send that succeeded while the app was away closes this screen now.
		if (mPopOnResume) {
			// The flag is cleared before popping so a later resume doesn't pop again.
			mPopOnResume = false;
			popBackStack();
		}
	}


	/* shareDoc()
	 * Validates the recipient address and the message, then delegates to mailOrOneTimeShareDoc()
	 */
	private void shareDoc() {
		if (getmSelectedDocument() != null) {
			// The address must be non blank after trimming and pass isEmailValid; the message
			// error is checked only after that, so a bad address is reported first.
			if (mTVEmailAddress.getText() != null  && mTVEmailAddress.getText().toString().trim().length() > 0 && TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
				if(mETEmailMessage.getError() == null){
					mailOrOneTimeShareDoc();
				}else{
					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
				}
			} else {
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_enter_valid_email, 2000);
			}
	} else {
			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_retry_if_problem_persists_sign_in_again, 2000);
	}
	}
	
	/*
	 * Prompts password if the resource is secure, then sends the document
	 * by email or as a one time share link
	 */
	private void mailOrOneTimeShareDoc() {
		// A document counts as secure when isSecure() is true or its security level is "HIGH"; a
		// null level is compared as an empty string and so never matches.
		if (getmSelectedDocument().isSecure()
				|| (getmSelectedDocument().getSecurityLevel() != null ? getmSelectedDocument().getSecurityLevel(): "").equals("HIGH")) {
			// PASSWORD PROMPT
			mUtils.createPasswordDialog(new CallbackInterface() {

				@Override
				public void run(Object result) {
				// The toggle is read when the dialog calls back, not when it opens, and the
				// password comes from mUtils.mPassword rather than the callback argument.
				if (mToggleOneTimeShare.isChecked())
					onetimeshare(mUtils.mPassword);
				else
						email(mUtils.mPassword);
					}
			}, null);
        } else {// NON SECURE
			// Documents that aren't secure are sent with an empty password.
			if (mToggleOneTimeShare.isChecked())
				onetimeshare("");
			else
				email("");
			}
		
	}

	private void onetimeshare(String password) {
		String message = null;
		// A blank or whitespace only message is sent as null; a non blank one is sent as typed,
		// without trimming.
		if(mETEmailMessage.getText() != null  && mETEmailMessage.getText().toString().trim().length() > 0){
			message = mETEmailMessage.getText().toString();
		}

		RequestGenerateOTSLink otsr = new RequestGenerateOTSLink(
				TouchDoxApplication.getmUserName(), mTVEmailAddress.getText()
						.toString().trim(), String.valueOf(getmSelectedDocument()
						.getPhysicalDocumentUid()), password, message);

		Object[] optRestParams = new Object[10];
		// The one time share is a PUT that passes the document's physical UID converted to a
		// string, while email passes the UID unchanged.
		optRestParams[0] = "/documentManagement/generateOnetimeShareLink";
		optRestParams[1] = otsr; // PARAM
		optRestParams[2] = "PUT"; // HTTP VERB
		optRestParams[3] = String.class; // RESPONSE CLASS
		optRestParams[5] = "application/json"; // HTTP DEFAULT 5 PARAM
		optRestParams[6] = "application/json"; // HTTP DEFAULT 6 PARAM
		optRestParams[7] = TouchDoxApplication.getmToken(); // TOKEN ID
		optRestParams[8] = "";
		optRestParams[9] = "";

		// Callback interface
		CallbackInterface cb = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Success means the response text equals "true" ignoring case; any other text or a
				// null result shows the generic error.
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {
					TextUtilities
							.showSuperToast(
									mHomeActivity,
									R.string.dialog_msg_one_time_share_link_sent_securely, 2000);

					// The screen is popped only while the activity isn't finishing.
					if (!mHomeActivity.isFinishing()) {
						popBackStack();
					}
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestGenerateOTSLink, String> restAsynTask = mUtils.new RestExecAsyncTask<>(
				cb, optRestParams);
		restAsynTask.execute();

	}

	private void email(String password) {
		String message = null;
		if(mETEmailMessage.getText() != null  && mETEmailMessage.getText().toString().trim().length() > 0){
			message = mETEmailMessage.getText().toString();
		}
		RequestSendDocumentViaEmail rsd = new RequestSendDocumentViaEmail(
				TouchDoxApplication.getmUserName(), mTVEmailAddress.getText()
						.toString().trim(), getmSelectedDocument().getNotNullName(),
				getmSelectedDocument().getPhysicalDocumentUid(),
				getmSelectedDocument().getDocumentType(), password, message);

		Object[] optRestParams = new Object[10];
		optRestParams[0] = "/documentManagement/sendDocumentViaEmail";
		optRestParams[1] = rsd; // PARAM
		// Email is a POST that carries the document name and type alongside the UID.
		optRestParams[2] = "POST"; // HTTP VERB
		optRestParams[3] = String.class; // RESPONSE CLASS
		optRestParams[5] = "application/json"; // HTTP DEFAULT 5 PARAM
		optRestParams[6] = "application/json"; // HTTP DEFAULT 6 PARAM
		optRestParams[7] = TouchDoxApplication.getmToken(); // TOKEN ID
		optRestParams[8] = "";
		optRestParams[9] = "";

		// Callback interface
		CallbackInterface cb = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null
						&& result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.document_mailed, 2000);

					// Unlike onetimeshare, this pops without checking isFinishing; popBackStack
					// still covers the saved state case.
					popBackStack();
				} else {
					TextUtilities.showSuperToast(mHomeActivity,
							R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		TextUtilities.RestExecAsyncTask<RequestSendDocumentViaEmail, String> restAsynTask = mUtils.new RestExecAsyncTask<>(
				cb, optRestParams);
		restAsynTask.execute();
	}

	/**
	 * Pops this screen off the back stack, or, once the activity's state is saved (the app is
	 * away), when it resumes.
	 */
	private void popBackStack() {
		// FragmentManager throws IllegalStateException on a pop after its state is saved, so the
		// flag lets onResume perform the pop later.
		if (mHomeActivity.mFragmentManager.isStateSaved()) {
			mPopOnResume = true;
		} else {
			mHomeActivity.mFragmentManager.popBackStack();
		}
	}

	private class SendMailClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only a view with the action_button id runs shareDoc; clicks from any other id do
			// nothing.
			switch (v.getId()) {
			case R.id.action_button:
				shareDoc();
				break;
			}
		}

	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

}
