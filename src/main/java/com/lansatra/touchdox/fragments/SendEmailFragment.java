/*
 * Lets the user email a set of documents or send a one-time-share link for one document.
 * onCreateView reads the document passed in the arguments, and initViews builds the email list
 * from it plus the application-wide selection, minus anything the user removed. The two tab
 * buttons swap between the email panel and the one-time-share panel and record the choice in
 * TouchDoxApplication's OTS flag, which the done button reads to pick mailValidation or shareDoc.
 * Both send paths build a request carrying the user name and token held by TouchDoxApplication and
 * run it on an async REST task. onResume and onPause attach and detach the activity's shared done
 * and back buttons.
 */
package com.lansatra.touchdox.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestGenerateOTSLink;
import com.lansatra.touchdox.dto.RequestSendDocumentViaEmail;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class SendEmailFragment extends BaseFragment {

	/**
	 * Set from getActivity in initViews and again in initOTSView; supplies the toolbar buttons,
	 * the fragment manager and the utility object that runs REST tasks.
	 */
	private HomeActivity mHomeActivity;
	private TextUtilities mUtils;
	/**
	 * Recipient field of the email panel; the one-time-share panel has its own field,
	 * mTVEmailAddress2.
	 */
	private AutoCompleteTextView mTVEmailAddress;

	/**
	 * Optional password; emailQueue chooses the zip endpoint when it is non-empty. Its watcher
	 * allows at most 6 characters of letters, digits, hyphen and underscore.
	 */
	private EditText mETPassword;
	private EditText mETEmailMessage;
	private ImageButton mActionButton;
	private ImageButton mBackButton;

	/**
	 * Document from the fragment arguments, and the only document the one-time-share panel shows
	 * and sends.
	 */
	private DocumentDto mSelectedDocument;
	private Button mShowEmail;
	private Button mShowOTS;
	private LinearLayout mLLEmailContainer;
	private LinearLayout mLLOtsContainer;
	/**
	 * Bound only in initOTSView, so it stays null until the one-time-share tab has been opened.
	 */
	private LinearLayout mLLMyOTSContainer;
	private LinearLayout mLLMyDoxContainer;
	private ToggleButton mToggleOneTimeShare;
	private ArrayList<String> emailList;

	/**
	 * Working list rebuilt by initViews and showDocuments from the argument document and the
	 * application selection, skipping removed ones; it can hold the same document twice.
	 */
	private List<DocumentDto> mSelectedDocuments = new ArrayList<DocumentDto>();
	/**
	 * Documents the user dismissed with a row's close icon. Being a field, it outlives view
	 * recreation, so a rebuild of the list after returning from the search screen still leaves
	 * them out.
	 */
	private List<DocumentDto> mRemovedDocuments = new ArrayList<DocumentDto>();
	private TextView mSearchDoc;
	private ArrayAdapter<String> adapter;
	/**
	 * One listener serves every clickable view here and dispatches on the view id.
	 */
	private SendEmailClickListner mClickListener;

	private View mFragmentView;
	public static final String CURRENTLY_SHOWING = "show email";
	public static final String SEND_EMAIL_FRAGMENT = "send email fragment";
	/**
	 * Deduplicated list that is drawn and whose UIDs are sent by emailQueue; initViews never
	 * clears it, so documents gathered earlier are kept when the view is rebuilt.
	 */
	private List<DocumentDto> mSelectedDocs = new ArrayList<DocumentDto>();
	private AutoCompleteTextView mTVEmailAddress2;
	private EditText mETEmailMessage2;

	/**
	 * Requires an arguments bundle; if the "selected document dto" key is absent, getParcelable
	 * yields null and the email list starts from the application selection alone.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextUtilities.debugLog("EmailAndOTSFragment start");

		// Inflate the layout for this fragment
		final View view = inflater.inflate(R.layout.email_dialog_box, container, false);
		mFragmentView = view;
		setmSelectedDocument((DocumentDto) getArguments().getParcelable("selected document dto"));
		// Created before initViews because initViews hands it to the views it binds.
		mClickListener = new SendEmailClickListner();

		initViews();

		return view;
	}

	/**
	 * Appends the application selection to mSelectedDocuments, then copies into mSelectedDocs only
	 * entries not already there and inflates one row per document. Example: argument document A,
	 * application selection [A, B], nothing removed: mSelectedDocuments becomes [A, A, B],
	 * mSelectedDocs becomes [A, B], and two rows appear.
	 */
	private void showDocuments() {

		LayoutInflater inflater = getLayoutInflater(null);
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) {

			for (DocumentDto documentDto : TouchDoxApplication.getmSelectedDocs()) {
				// A document dismissed earlier is skipped even if it is still in the application
				// selection.
				if (mRemovedDocuments != null && mRemovedDocuments.size() > 0) {

					if (!mRemovedDocuments.contains(documentDto)) {
						mSelectedDocuments.add(documentDto);
					}
				} else {
					mSelectedDocuments.add(documentDto);
				}
			}
		}
		if (mSelectedDocuments.size() > 0) {

			for (DocumentDto dox : mSelectedDocuments) {
				// The contains check is what collapses the duplicates from the previous step.
				if (!mSelectedDocs.contains(dox)) {

					mSelectedDocs.add(dox);
				}
			}

			if (mSelectedDocs != null && mSelectedDocs.size() > 0) {

				for (DocumentDto documentDto : mSelectedDocs) {

					View view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);

					TextView doc = (TextView) view.findViewById(R.id.tvDocName);
					doc.setText(documentDto.getName());
					ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
					// The tag carries the document so the close handler knows which entry to drop.
					remove.setTag(documentDto);
					remove.setOnClickListener(mClickListener);
					mLLMyDoxContainer.addView(view);
				}
			}
		} else {
			// Empty case: one placeholder row with its close icon hidden, so it cannot be
			// dismissed.
			mLLMyDoxContainer.removeAllViews();
			View view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);

			TextView doc = (TextView) view.findViewById(R.id.tvDocName);
			doc.setText("No document selected");
			ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
			remove.setVisibility(View.GONE);
			mLLMyDoxContainer.addView(view);
		}

	}

	/**
	 * Redraws the rows from mSelectedDocs alone after a removal; unlike showDocuments it clears
	 * the container first and merges nothing.
	 */
	private void showNewDocuments() {

		LayoutInflater inflater = getLayoutInflater(null);
		mLLMyDoxContainer.removeAllViews();
		if (mSelectedDocs != null && mSelectedDocs.size() > 0) {

			for (DocumentDto documentDto : mSelectedDocs) {

				View view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);

				TextView doc = (TextView) view.findViewById(R.id.tvDocName);
				doc.setText(documentDto.getName());
				ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
				remove.setTag(documentDto);
				remove.setOnClickListener(mClickListener);
				mLLMyDoxContainer.addView(view);
			}
		} else {
			mLLMyDoxContainer.removeAllViews();
			View view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);

			TextView doc = (TextView) view.findViewById(R.id.tvDocName);
			doc.setText("No document selected");
			ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
			remove.setVisibility(View.GONE);
			mLLMyDoxContainer.addView(view);
		}

	}

	/**
	 * Checks in order: at least one document, a well-formed address, no error on the message
	 * field, then the password. A blank password sends without one; a non-blank password must also
	 * carry no error. Each failure shows its own toast and sends nothing.
	 */
	public void mailValidation() {
		if (mSelectedDocs != null && mSelectedDocs.size() > 0) {
			if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0 && TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {

				if (mETEmailMessage.getError() == null) {
					if (mETPassword.getText() != null && mETPassword.getText().toString().trim().length() > 0) {
						if (mETPassword.getError() == null) {
							emailQueue();
						} else {

							TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
						}
					} else {
						emailQueue();
					}
				} else {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
				}
			} else {

				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_enter_valid_email, 2000);
			}
		} else {

			TextUtilities.showSuperToast(mHomeActivity, R.string.please_select_doc, 2000);
		}
	}

	private void initViews() {
		// Resets the flag so the done button starts on the email path whenever the view is
		// created.
		TouchDoxApplication.setOTSView(false);
		mTVEmailAddress = (AutoCompleteTextView) mFragmentView.findViewById(R.id.et_email_address);
		mETPassword = (EditText) mFragmentView.findViewById(R.id.et_password);
		mETPassword.addTextChangedListener(new PSTextWatcher(mETPassword, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_6_allowed), 6), new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed), PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_ONLY)));
		mETEmailMessage = (EditText) mFragmentView.findViewById(R.id.et_email_ots_message);
		mETEmailMessage.setOnLongClickListener(TextUtilities.disablePaste());
		// Message limited to 200 characters of letters, digits, spaces, hyphen and underscore; the
		// long-click listener from disablePaste is attached as well.
		mETEmailMessage.addTextChangedListener(new PSTextWatcher(mETEmailMessage, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_200_characters_allowed), 200), new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed), PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.email));
		mActionButton = mHomeActivity.getmButtonDone();
		mBackButton = mHomeActivity.getmImageButtonBack();
		mUtils = mHomeActivity.getmUtils();
		mShowEmail = (Button) mFragmentView.findViewById(R.id.btn_show_folders);
		mShowOTS = (Button) mFragmentView.findViewById(R.id.btn_show_locations);

		mSearchDoc = (TextView) mFragmentView.findViewById(R.id.addDoc);
		mSearchDoc.setOnClickListener(mClickListener);
		mShowEmail.setSelected(true);
		mShowOTS.setSelected(false);
		mLLMyDoxContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_mydox_container);
		mLLEmailContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_snd_email);

		mShowOTS.setOnClickListener(mClickListener);
		mShowEmail.setOnClickListener(mClickListener);
		// Cleared so the rebuild starts fresh each time the view is created; mSelectedDocs keeps
		// what was already gathered.
		if (mSelectedDocuments != null && mSelectedDocuments.size() > 0) {
			mSelectedDocuments.clear();
		}
		if (getmSelectedDocument() != null) {

			if (mRemovedDocuments != null && mRemovedDocuments.size() > 0) {

				if (!mRemovedDocuments.contains(getmSelectedDocument())) {
					mSelectedDocuments.add(getmSelectedDocument());
				}
			} else {
				mSelectedDocuments.add(getmSelectedDocument());
			}
		}

		// Must run after mLLMyDoxContainer is bound and the argument document is added, because
		// showDocuments draws into that container from these lists.
		showDocuments();
		showContact();
	}

	/**
	 * Runs on each tap of the one-time-share tab: hides the email panel, binds that panel's
	 * fields, re-attaches the done and back listeners and fills the suggestions and document row.
	 */
	public void initOTSView() {
		mLLEmailContainer.setVisibility(View.GONE);
		mLLOtsContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_snd_ots);
		mLLOtsContainer.setVisibility(View.VISIBLE);
		mTVEmailAddress2 = (AutoCompleteTextView) mFragmentView.findViewById(R.id.et_e_address);
		mETEmailMessage2 = (EditText) mFragmentView.findViewById(R.id.et_e_ots_message);
		mETEmailMessage2.setOnLongClickListener(TextUtilities.disablePaste());
		mETEmailMessage2.addTextChangedListener(new PSTextWatcher(mETEmailMessage2, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_200_characters_allowed), 200), new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed), PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)));
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.email));
		mActionButton = mHomeActivity.getmButtonDone();
		mBackButton = mHomeActivity.getmImageButtonBack();
		mActionButton.setOnClickListener(mClickListener);
		mBackButton.setOnClickListener(mClickListener);
		mUtils = mHomeActivity.getmUtils();
		mShowEmail.setSelected(false);
		mShowOTS.setSelected(true);
		mLLMyOTSContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_ots_container);
		showContacts();
		// showOTSDocuments reads getmSelectedDocument without a null check, so this tab needs a
		// document in the arguments.
		showOTSDocuments();
	}

	/**
	 * Shows a single row with the name of the argument document; the multi-document list does not
	 * apply to one-time sharing.
	 */
	private void showOTSDocuments() {

		LayoutInflater inflater = getLayoutInflater(null);

		mLLMyOTSContainer.removeAllViews();

		View view = inflater.inflate(R.layout.item_simple_list_view, mLLMyOTSContainer, false);
		((TextView) view).setText(getmSelectedDocument().getNotNullName());
		mLLMyOTSContainer.addView(view);
	}

	public void initEmailView() {
		// The null check covers the case where the one-time-share tab was never opened; otherwise
		// only the tab highlight changes.
		if (mLLOtsContainer != null && mLLOtsContainer.getVisibility() == View.VISIBLE) {
			mLLOtsContainer.setVisibility(View.GONE);
			mLLEmailContainer.setVisibility(View.VISIBLE);

		}
		mShowEmail.setSelected(true);
		mShowOTS.setSelected(false);
	}

	/**
	 * Sends every document in mSelectedDocs by email. The variable pass holds the message text, or
	 * null when it is blank, and password holds the password text, which is never null because it
	 * comes from toString.
	 */
	private void emailQueue() {

		String password = mETPassword.getText().toString();
		String pass = null;
		if (mETEmailMessage.getText() != null && mETEmailMessage.getText().toString().trim().length() > 0) {
			pass = mETEmailMessage.getText().toString();
		}

		RequestEmailDocumentsFromQueue oRequest = new RequestEmailDocumentsFromQueue(TouchDoxApplication.getmUserName(), mTVEmailAddress.getText().toString().trim(), pass, password, prepareUidsList());
		Object[] params;
		// Empty password selects /documentManagement/sendAttachmentsViaEmail; any other value
		// selects /documentManagement/sendZipAsAttachmentViaEmail. Both POST JSON with the stored
		// token.
		if (password != null && password.isEmpty()) {
			params = new Object[] { "/documentManagement/sendAttachmentsViaEmail", oRequest, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" };
		} else {
			params = new Object[] { "/documentManagement/sendZipAsAttachmentViaEmail", oRequest, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" };
		}

		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object object) {

				// Success is only a response whose string form equals "true" ignoring case; null
				// or anything else shows the error toast.
				if (object != null && object.toString().equalsIgnoreCase("true")) {

					TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_documents_mailed, 2000);

					// The fragment was already popped before the task ran, so the pop here happens
					// only if it is still attached.
					if (isAdded()) {
						mHomeActivity.mFragmentManager.popBackStack();
					}
				} else {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		// The screen does not wait for the server. A "request sent" toast shows and the fragment
		// pops at once, asked for before the task starts; the callback reports the outcome later,
		// and pops nothing once the fragment is gone.
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void> mMyRestExexAsyncTaskFirstTime = mUtils.new MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void>(callback, params);
		TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
		mHomeActivity.mFragmentManager.popBackStack();
		mMyRestExexAsyncTaskFirstTime.execute(new RequestEmailDocumentsFromQueue[] {});
	}

	/**
	 * Collects the physical UIDs of mSelectedDocs in display order; mailValidation lets this run
	 * only when the list is non-empty.
	 */
	private List<String> prepareUidsList() {
		List<String> physicalUidList = new ArrayList<String>();
		for (DocumentDto documentDto : mSelectedDocs) {
			physicalUidList.add(documentDto.getPhysicalDocumentUid());
		}
		return physicalUidList;
	}

	/**
	 * Uses the application's email list as the suggestion source, or an empty list when there is
	 * none; threshold 1 offers suggestions after the first typed character.
	 */
	private ArrayList<String> showContact() {
		emailList = new ArrayList<String>();

		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}

		adapter = new ArrayAdapter<String>(mHomeActivity, R.layout.row_layout, R.id.label, emailList);
		mTVEmailAddress.setThreshold(1);
		mTVEmailAddress.setAdapter(adapter);
		return emailList;
	}

	/**
	 * Same as showContact but for the one-time-share recipient field, so it needs initOTSView to
	 * have bound mTVEmailAddress2 first.
	 */
	private ArrayList<String> showContacts() {
		emailList = new ArrayList<String>();

		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}

		adapter = new ArrayAdapter<String>(mHomeActivity, R.layout.row_layout, R.id.label, emailList);
		mTVEmailAddress2.setThreshold(1);
		mTVEmailAddress2.setAdapter(adapter);
		return emailList;
	}

	private class SendEmailClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.action_setting_button:
				mHomeActivity.mFragmentManager.popBackStack();

				break;
			case R.id.action_button:

				// Hides the soft keyboard, only when some view holds focus, before validating.
				InputMethodManager inputMgr = (InputMethodManager) mHomeActivity.getSystemService
						(Context.INPUT_METHOD_SERVICE);
				if (mHomeActivity.getCurrentFocus() != null) {
					inputMgr.hideSoftInputFromWindow(mHomeActivity.getCurrentFocus()
							.getWindowToken(), 0);
				}
				// The flag set by the tab buttons decides which panel's fields are validated and
				// sent.
				if (TouchDoxApplication.isOTSView()) {
					shareDoc();
				} else {
					mailValidation();
				}
				break;
			case R.id.btn_show_folders:

				TouchDoxApplication.setOTSView(false);
				initEmailView();
				break;
			case R.id.btn_show_locations:

				TouchDoxApplication.setOTSView(true);
				initOTSView();
				break;
			case R.id.addDoc:
				addDocument();
				break;
			case R.id.ivClose:
				// Removes the document from both lists and records it in mRemovedDocuments so
				// later rebuilds in initViews and showDocuments skip it.
				DocumentDto selectedDoc = (DocumentDto) v.getTag();
				if (mSelectedDocs.contains(selectedDoc)) {
					mSelectedDocs.remove(selectedDoc);
				}
				if (mSelectedDocuments.contains(selectedDoc)) {
					mSelectedDocuments.remove(selectedDoc);
				}
				mRemovedDocuments.add(selectedDoc);
				showNewDocuments();

				break;
			}

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Reports the screen name through BaseFragment's sendView each time the fragment starts.
		sendView("Email/OTS screen");
	}

	/**
	 * The done and back buttons belong to the activity and are shared, so they are hidden and
	 * unhooked here so taps no longer reach this fragment's listener.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
		mBackButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(null);
		// The application selection is cleared once this fragment pauses; by then showDocuments
		// has copied it into mSelectedDocs, and the search screen can set a new one.
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) {
			TouchDoxApplication.setmSelectedDocs(null);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the application selection again in case the fragment is destroyed without a later
		// pause clearing it.
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) {
			TouchDoxApplication.setmSelectedDocs(null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-shows the shared toolbar buttons and points them back at this fragment's listener
		// after onPause unhooked them.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(mClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(mClickListener);
	}

	/**
	 * Validates the one-time-share panel: an argument document, a well-formed address, and no
	 * error on the message field; on success it shares with an empty password.
	 */
	private void shareDoc() {
		if (getmSelectedDocument() != null) {
			if (mTVEmailAddress2.getText() != null && mTVEmailAddress2.getText().toString().trim().length() > 0 && TextUtilities.isEmailValid(mTVEmailAddress2.getText().toString().trim())) {
				if (mETEmailMessage2.getError() == null) {
					onetimeshare("");
				} else {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_rectify_errors, 2000);
				}
			} else {

				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_enter_valid_email, 2000);
			}
		} else {

			TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_retry_if_problem_persists_sign_in_again, 2000);
		}

	}

	private void mailOrOneTimeShareDoc() {

		if (getmSelectedDocument().isSecure() || (getmSelectedDocument().getSecurityLevel() != null ? getmSelectedDocument().getSecurityLevel() : "").equals("HIGH")) {
			mUtils.createPasswordDialog(new CallbackInterface() {

				@Override
				public void run(Object object) {
					if (mToggleOneTimeShare.isChecked()) {
						onetimeshare(mUtils.mPassword);
					} else {
						email(mUtils.mPassword);
					}
				}
			}, null);
		} else {
			if (mToggleOneTimeShare.isChecked()) {
				onetimeshare("");
			} else {
				email("");
			}
		}
	}

	/**
	 * Opens SearchFileFragment in single-select mode, replacing this fragment on the back stack.
	 * Back returns here, onCreateView runs again and initViews merges the new application
	 * selection into the list.
	 */
	private void addDocument() {

		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		SearchFileFragment fileFragment = new SearchFileFragment();

		Bundle bundle = new Bundle();
		bundle.putBoolean("can select multiple", false);
		fileFragment.setArguments(bundle);
		// Sets the application flag before the transaction commits, so it is already set when the
		// search screen is created.
		TouchDoxApplication.setToAddDoc(true);
		fragmentTransaction.replace(R.id.flFragmentContainer, fileFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * PUTs to /documentManagement/generateOnetimeShareLink with the argument document's physical
	 * UID as a string, the given pass and the message, which is null when blank. Like emailQueue,
	 * it shows the request-sent toast and pops before the task runs, and the callback pops only if
	 * the fragment is still added.
	 */
	private void onetimeshare(String pass) {

		String message = null;
		if (mETEmailMessage2.getText() != null && mETEmailMessage2.getText().toString().trim().length() > 0) {
			message = mETEmailMessage2.getText().toString();
		}
		RequestGenerateOTSLink oRequest = new RequestGenerateOTSLink(TouchDoxApplication.getmUserName(), mTVEmailAddress2.getText().toString().trim(), String.valueOf(getmSelectedDocument().getPhysicalDocumentUid()), pass, message);
		Object[] params = new Object[] { "/documentManagement/generateOnetimeShareLink", oRequest, "PUT", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", "" };

		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object object) {
				if (object != null && object.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_one_time_share_link_sent_securely, 2000);
					if (isAdded()) {
						mHomeActivity.mFragmentManager.popBackStack();
					}
				} else {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestGenerateOTSLink, Void> mMyRestExexAsyncTaskFirstTime = mUtils.new MyRestExexAsyncTaskFirstTime<RequestGenerateOTSLink, Void>(callback, params);
		TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
		mHomeActivity.mFragmentManager.popBackStack();
		mMyRestExexAsyncTaskFirstTime.execute(new RequestGenerateOTSLink[] {});
	}

	private void email(String pass) {

		String message = null;
		if (mETEmailMessage.getText() != null && mETEmailMessage.getText().toString().trim().length() > 0) {
			message = mETEmailMessage.getText().toString();
		}

		RequestSendDocumentViaEmail oRequest = new RequestSendDocumentViaEmail(TouchDoxApplication.getmUserName(), mTVEmailAddress.getText().toString(), getmSelectedDocument().getNotNullName(), getmSelectedDocument().getPhysicalDocumentUid(), getmSelectedDocument().getDocumentType(), pass, message);
		final Object[] params = new Object[] { "/documentManagement/sendDocumentViaEmail", oRequest, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", "" };

		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object object) {
				if (object != null && object.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.document_mailed, 2000);
					mHomeActivity.mFragmentManager.popBackStack();
				} else {

					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}

			}
		};

		TextUtilities.RestExecAsyncTask<RequestSendDocumentViaEmail, String> mMyRestExexAsyncTaskFirstTime = mUtils.new RestExecAsyncTask<RequestSendDocumentViaEmail, String>(callback, params);
		mMyRestExexAsyncTaskFirstTime.execute(new RequestSendDocumentViaEmail[] {});
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}

}
