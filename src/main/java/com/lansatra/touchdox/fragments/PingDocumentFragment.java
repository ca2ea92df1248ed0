/*
 * Builds a screen that pings one or more documents to a list of email addresses. Documents come
 * from the fragment argument and from the app-wide selection in TouchDoxApplication. Addresses are
 * typed into an autocomplete field and checked locally, then against the server, before they are
 * added. Both lists are drawn as rows with remove icons, and one click listener dispatches every
 * button and icon by view id. The done button joins the addresses and the physical document uids
 * into comma-separated strings, posts them to the ping endpoint and pops the back stack. onPause
 * and onDestroy clear the shared selection.
 */
package com.lansatra.touchdox.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestCreatePingCommand;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.lansatra.touchdox.dto.RequestGenerateOTSLink;
import com.lansatra.touchdox.dto.RequestSendDocumentViaEmail;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Three document lists work together: mSelectedDocuments stages the incoming documents,
 * mSelectedDocs is what is shown and sent, and mRemovedDocuments remembers removals so that later
 * merges skip them.
 */
public class PingDocumentFragment extends BaseFragment {
	public static final String SEND_EMAIL_FRAGMENT = "send email fragment";
	/**
	 * Created on each add-email click, and dismissed by every outcome of validateEmail and
	 * checkEmailValidation.
	 */
	public ProgressDialog mDialog;
	private AutoCompleteTextView mTVEmailAddress;
	private AutoCompleteTextView mTVEmailAddress2;
	private EditText mETEmailMessage2;
	private View mFragmentView;
	private SendEmailClickListner mClickListener;
	private ToggleButton mToggleOneTimeShare;
	private LinearLayout mLLMyDoxContainer;
	private LinearLayout mLLMyOTSContainer;
	private LinearLayout mLLEmailListContainer;
	public static final String CURRENTLY_SHOWING = "show email";
	private DocumentDto mSelectedDocument;
	/**
	 * After a successful add this holds the same list object as mEmailList, because
	 * checkEmailValidation passes mEmailList to setmEmailIds.
	 */
	private List<String> mEmailIds;
	private HomeActivity mHomeActivity;
	private ImageButton mActionButton;
	private ImageButton mBackButton;
	private TextUtilities mUtils;
	private TextView mSearchDoc;
	private TextView mAddEmail;
	/**
	 * Source for the autocomplete suggestions; it is replaced by the application's list when that
	 * list is non-null.
	 */
	private ArrayList<String> emailList ;
	private ArrayAdapter<String> adapter;
	private ArrayList<String> mUpdatedEmailList = new ArrayList<String>();
	/**
	 * Addresses shown and sent. Every add checks contains first, so it holds no duplicates.
	 */
	private ArrayList<String> mEmailList;
	private List<DocumentDto> mSelectedDocuments = new ArrayList<DocumentDto>();
	private List<DocumentDto> mRemovedDocuments = new ArrayList<DocumentDto>();
	/**
	 * Survives view recreation on the same fragment instance, so documents kept earlier are still
	 * shown after returning from another screen.
	 */
	private List<DocumentDto> mSelectedDocs = new ArrayList<DocumentDto>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextUtilities.debugLog("EmailAndOTSFragment start");
		mFragmentView = inflater.inflate(R.layout.fragment_send_ping, container, false);
		// The argument may hold no document under this key; initViews handles a null selected
		// document.
		setmSelectedDocument((DocumentDto) getArguments().getParcelable("selected document dto"));
		mClickListener = new SendEmailClickListner();
		// Must exist before initViews, which merges mEmailIds into it and renders it through
		// showEmail.
		mEmailList = new ArrayList<String>();
		initViews();
		return mFragmentView;
	} 

	public void setmEmailIds(List<String> mEmailIds) {
		this.mEmailIds = mEmailIds;
	}

	public List<String> getmEmailIds() {
		return mEmailIds;
	}
	
	/**
	 * Rebuilds the email container from scratch. Each address gets a row whose remove icon is
	 * tagged with the address, so the click listener knows which one to drop. An empty list shows
	 * one placeholder row with its close icon hidden.
	 */
	public void showEmail() {
		LayoutInflater inflater = getLayoutInflater(null);
		View view;
		if (mEmailList != null && mEmailList.size() > 0) {
		if (mEmailList != null && mEmailList.size() > 0) {
			mLLEmailListContainer.removeAllViews();
			for (String email : mEmailList) {

				view = inflater.inflate(R.layout.item_simple_email_list_view, mLLEmailListContainer, false);
				TextView docName = (TextView) view.findViewById(R.id.tvDocName);
				docName.setText(email);
				ImageView remove = (ImageView) view.findViewById(R.id.ivEmailRemove);
				remove.setTag(email);
				remove.setOnClickListener(mClickListener);
				mLLEmailListContainer.addView(view);
			}}
		} else {
			mLLEmailListContainer.removeAllViews();
			view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLEmailListContainer, false);
			((TextView) view.findViewById(R.id.tvDocName)).setText("No email added");
			((ImageView) view.findViewById(R.id.ivClose)).setVisibility(View.GONE);
			mLLEmailListContainer.addView(view);
		}
	}
	
	
	
	/**
	 * Merges the app-wide selection into mSelectedDocuments, skipping removed documents, then
	 * appends to mSelectedDocs any document not already present. Example: argument document C,
	 * global [A, B], removed [B]: mSelectedDocuments becomes [C, A], and mSelectedDocs gains C and
	 * A in that order.
	 */
	private void showDocuments() {
		
		LayoutInflater inflater = getLayoutInflater(null);
		
		if(TouchDoxApplication.getmSelectedDocs()!=null && TouchDoxApplication.getmSelectedDocs().size() >0){
					for (DocumentDto doc : TouchDoxApplication.getmSelectedDocs()) {
						if (mRemovedDocuments != null && mRemovedDocuments.size() > 0) {
							if (!mRemovedDocuments.contains(doc)) {
								mSelectedDocuments.add(doc);
							}
						}else{
							mSelectedDocuments.add(doc);
						}
					}
		}
		
		View view;
		// The mSelectedDocs check lets documents kept from an earlier view still render when
		// nothing new was staged.
		if (mSelectedDocuments.size()>0 || mSelectedDocs.size()>0) {
			
			for (DocumentDto dox : mSelectedDocuments) {
				if (!mSelectedDocs.contains(dox)) {
					mSelectedDocs.add(dox);
				}
			}
			if (mSelectedDocs != null && mSelectedDocs.size() > 0) {
				for (DocumentDto documentDto : mSelectedDocs) {
					view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
					TextView doc = (TextView) view.findViewById(R.id.tvDocName);
					doc.setText(documentDto.getName());
					ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
					remove.setTag(documentDto);
					remove.setOnClickListener(mClickListener);
					mLLMyDoxContainer.addView(view);
				}
			}
			
		} else {
			mLLMyDoxContainer.removeAllViews();
			view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
			((TextView) view.findViewById(R.id.tvDocName)).setText("No document selected");
			((ImageView) view.findViewById(R.id.ivClose)).setVisibility(View.GONE);
			mLLMyDoxContainer.addView(view);
		}
		
	}
	
	/**
	 * Redraws only from mSelectedDocs and clears the container first. The staging list is not
	 * re-merged here, so a removed document stays gone.
	 */
	private void showNewDocuments() {
		LayoutInflater inflater = getLayoutInflater(null);
		mLLMyDoxContainer.removeAllViews();
		
		View view;
		if (mSelectedDocs != null && mSelectedDocs.size() > 0) {
			for (DocumentDto documentDto : mSelectedDocs) {
				view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
				TextView doc = (TextView) view.findViewById(R.id.tvDocName);
				doc.setText(documentDto.getName());
				ImageView remove = (ImageView) view.findViewById(R.id.ivClose);
				remove.setTag(documentDto);
				remove.setOnClickListener(mClickListener);
				mLLMyDoxContainer.addView(view);
			}

		} else {
			mLLMyDoxContainer.removeAllViews();
			view = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
			((TextView) view.findViewById(R.id.tvDocName)).setText("No document selected");
			((ImageView) view.findViewById(R.id.ivClose)).setVisibility(View.GONE);
			mLLMyDoxContainer.addView(view);
		}
	}
	
	public void pingDocument() {
		
		if(mEmailList!=null && mEmailList.size()>0){
			StringBuilder emailBuilder = new StringBuilder();
			for (String s : mEmailList) {
				emailBuilder.append(s + ",");
			}
			if (emailBuilder.length() > 0) {
				emailBuilder.deleteCharAt(emailBuilder.length() - 1);
			}
			String email = emailBuilder.toString();
			// prepareUidsList builds a fresh list from mSelectedDocs on each call, so both calls
			// here return the same uids.
			if (prepareUidsList().size() > 0) {
				StringBuilder uidBuilder = new StringBuilder();
				for (String s : prepareUidsList()) {
					uidBuilder.append(s + ",");
				}
				if (uidBuilder.length() > 0) {
					uidBuilder.deleteCharAt(uidBuilder.length() - 1);
				}
				String uids = uidBuilder.toString();
				RequestCreatePingCommand pingCommand = new RequestCreatePingCommand(email, uids);
				Object[] restParams = new Object[] { "/ping/createPing", pingCommand, "POST", String.class, null,
						"application/json", "application/json", TouchDoxApplication.getmToken(), null,
						"" };
				CallbackInterface callbackInterface = new CallbackInterface() {
					@Override
					public void run(Object result) {
						if (result != null && result.toString().equalsIgnoreCase("true")) {
							TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_documents_mailed, 2000);
							mHomeActivity.mFragmentManager.popBackStack();
						} else {
							TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
						}
					}

				};
				// The request runs in the background while the success toast and popBackStack
				// happen straight away, so the screen closes before the server answers.
				TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<>(null, restParams);
				asyncTask.execute();
				TextUtilities.showSuperToast(mHomeActivity, R.string.ping_request_sent, 2000);
				mHomeActivity.mFragmentManager.popBackStack();
			} else {
				TextUtilities.showSuperToast(mHomeActivity, R.string.please_select_doc, 2000);
			}
		}else{TextUtilities.showSuperToast(mHomeActivity, R.string.please_enter_a_email, 2000);}
		}
	/**
	 * Expects mDialog to be showing already, because each failure branch dismisses it. The order
	 * is: blank input, then bad format, then the server check.
	 */
	public void validateEmail() {
		if (TextUtils.isEmpty(mTVEmailAddress.getText().toString().trim())) {
			mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address), "black"));
			mDialog.dismiss();
		} else if (mTVEmailAddress.getText().toString().trim().length() > 0
				&& !TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
			mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
			mDialog.dismiss();
		} else {
			checkEmailValidation();
		}
	}
	
	/**
	 * Appends the untrimmed field text to the path. A result of "true" is reported as an
	 * unregistered address. Any other non-null result adds the trimmed address if it is new, then
	 * clears the field and re-renders the list. A null result only dismisses the dialog.
	 */
	public void checkEmailValidation(){
		Object[] restParams = new Object[] { "/userProfile/validateEmailAddress/"+mTVEmailAddress.getText().toString(), null, 
				"GET", String.class, null, "application/json", "application/json", null, null, null };
		CallbackInterface callbackForAsync = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (null != result) {
						if (result.toString().equalsIgnoreCase("true")) {
							mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_not_registered),
									"black"));
							mTVEmailAddress.requestFocus();
							mDialog.dismiss();
						} else {
							String email = mTVEmailAddress.getText().toString().trim();
							if(!mEmailList.contains(email)){
							mEmailList.add(email);
									setmEmailIds(mEmailList);
									mDialog.dismiss();
									mTVEmailAddress.setText("");
									mTVEmailAddress.requestFocus();
									showEmail();
							}else{mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.email_already_added),
											"black"));
								mTVEmailAddress.requestFocus();
								mDialog.dismiss();}
						}
				} else {
					mDialog.dismiss();
				}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, String> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<>(callbackForAsync, restParams, true,
				false);
		asyncTask.execute();
	}
	
	/**
	 * Requires at least one selected document and a well-formed address in the field before it
	 * queues the email. Otherwise it shows a toast.
	 */
	public void mailValidation() {
		if(mSelectedDocs!= null && mSelectedDocs.size()>0){
			if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0
					&& TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
						emailQueue();
			} else {
				TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_enter_valid_email, 2000);
			}
		}else{TextUtilities.showSuperToast(mHomeActivity, R.string.please_select_doc, 2000);}
	}

	// set onclickListeners
	private void initViews() {
		// The fragment takes its done and back buttons and its utilities from HomeActivity, so it
		// must already be attached to that activity.
		TouchDoxApplication.setOTSView(false);
		mTVEmailAddress = (AutoCompleteTextView) mFragmentView.findViewById(R.id.et_email_address);
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getResources().getString(R.string.ping));
		mActionButton = mHomeActivity.getmButtonDone();
		mBackButton = mHomeActivity.getmImageButtonBack();
		mUtils = mHomeActivity.getmUtils();
		mSearchDoc = (TextView) mFragmentView.findViewById(R.id.addDoc);
		mAddEmail = (TextView) mFragmentView.findViewById(R.id.addEmail);
		mAddEmail.setOnClickListener(mClickListener);
		mSearchDoc.setOnClickListener(mClickListener);
		mLLMyDoxContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_mydox_container);
		mLLEmailListContainer = (LinearLayout) mFragmentView.findViewById(R.id.ll_myemail_container);
		
		// Emptying the staging list stops a recreated view from adding the same documents twice.
		if (mSelectedDocuments != null && mSelectedDocuments.size() > 0) {
			mSelectedDocuments.clear();
		}
		
		// The argument document is not re-added if the user removed it earlier on this instance.
		if (getmSelectedDocument() != null) {
			if (mRemovedDocuments != null && mRemovedDocuments.size() > 0) {
				if (!mRemovedDocuments.contains(getmSelectedDocument())) {
					mSelectedDocuments.add(getmSelectedDocument());
				}
			}else{
				mSelectedDocuments.add(getmSelectedDocument());
			}
		}
		if (getmEmailIds() != null && getmEmailIds().size() > 0) {
			for (String email : getmEmailIds()) {
				if(!mEmailList.contains(email)){
					mEmailList.add(email);
				}
			}
		}
		// Documents come first, then the autocomplete adapter, then the email rows. By this point
		// mEmailList already holds any previously saved ids.
		showDocuments();
		showContact();
		showEmail();
	}

	/**
	 * The message is the field's untrimmed text when it is not blank, otherwise null. The uids
	 * come from every document in mSelectedDocs.
	 */
	private void emailQueue() {
		String message = null;
		if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0) {
			message = mTVEmailAddress.getText().toString();
		}

		RequestEmailDocumentsFromQueue emailDocumentsFromQueue = new RequestEmailDocumentsFromQueue(TouchDoxApplication.getmUserName(), mTVEmailAddress.getText().toString().trim(), message, null, prepareUidsList());

		Object[] restParams = new Object[] { "/documentManagement/sendZipAsAttachmentViaEmail", emailDocumentsFromQueue, "POST", String.class,
				null, "application/json", "application/json", TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_documents_mailed, 2000);
					mHomeActivity.mFragmentManager.popBackStack();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
			}

		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestEmailDocumentsFromQueue, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<>(null, restParams);
		// Sent fire-and-forget: the toast and the back navigation do not wait for the response.
		asyncTask.execute();
		TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
		mHomeActivity.mFragmentManager.popBackStack();
	}

	

	/**
	 * One physical uid per entry in mSelectedDocs, in display order. The list is empty when no
	 * document is selected.
	 */
	private List<String> prepareUidsList() {
		ArrayList<String> physicalUidList = new ArrayList<String>();
		for (DocumentDto documentDto : mSelectedDocs) {
			physicalUidList.add(documentDto.getPhysicalDocumentUid());
		}
		return physicalUidList;
	}

	/**
	 * A threshold of 1 makes suggestions appear after the first typed character. With no
	 * application list the adapter is built over an empty list.
	 */
	private ArrayList<String> showContact() {
	 emailList = new ArrayList<String>();

		if(TouchDoxApplication.getmEmailList()!=null){
			emailList = TouchDoxApplication.getmEmailList();
		}
		
		adapter = new ArrayAdapter<String>(mHomeActivity,
				R.layout.row_layout, R.id.label, emailList);
		
		mTVEmailAddress.setThreshold(1);
		mTVEmailAddress.setAdapter(adapter);
		return emailList;
	}

	
	/**
	 * Same as showContact, but it binds the adapter to the second address field.
	 */
	private ArrayList<String> showContacts() {
		 emailList = new ArrayList<String>();

			if(TouchDoxApplication.getmEmailList()!=null){
				emailList = TouchDoxApplication.getmEmailList();
			}
			adapter = new ArrayAdapter<String>(mHomeActivity,
					R.layout.row_layout, R.id.label, emailList);
			
			mTVEmailAddress2.setThreshold(1);
			mTVEmailAddress2.setAdapter(adapter);
			return emailList;
		}
	
	@Override
	public void onStart() {
		super.onStart();
		sendView("Email/OTS screen");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The done and back buttons belong to HomeActivity and are shared across screens. Hiding
		// them and detaching the listener stops other screens from triggering this fragment's
		// handlers.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
		mBackButton.setVisibility(View.GONE);
		mBackButton.setOnClickListener(null);
		// Clearing the shared selection means a later showDocuments sees only documents chosen
		// after this point.
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) {
			TouchDoxApplication.setmSelectedDocs(null);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) {
			TouchDoxApplication.setmSelectedDocs(null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-shows the shared buttons and points them back at this fragment's listener each time
		// it becomes visible again.
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(mClickListener);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(mClickListener);
		// Merges saved ids into mEmailList without duplicates; the list is not redrawn here.
		if (getmEmailIds() != null && getmEmailIds().size() > 0) {
			for (String email : getmEmailIds()) {
				if(!mEmailList.contains(email)){
					mEmailList.add(email);
				}
			}
		}
	}

	/**
	 * Handles the activity's done and back buttons, the two add actions, and the remove icons on
	 * document and email rows, all dispatched by view id.
	 */
	private class SendEmailClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.action_setting_button: {
				mHomeActivity.mFragmentManager.popBackStack();
				break;
			}

			case R.id.action_button: {
				pingDocument();
				break;
			}
			case R.id.addEmail:{
				
				// The dialog is made non-cancelable before validation starts, so another add
				// cannot begin while the server check is in flight.
				mDialog = new ProgressDialog(mHomeActivity, ProgressDialog.THEME_HOLO_LIGHT);
				mDialog.show();
				mDialog.setCancelable(false);
				mDialog.setContentView(R.layout.progress_dialog);
				
				validateEmail();
				break;
			}
			case R.id.addDoc: {
				addDocument();
				break;
			}

			// The tag carries the row's document. It is dropped from both lists and recorded in
			// mRemovedDocuments, so showDocuments and initViews will not bring it back.
			case R.id.ivClose:
				DocumentDto selectedDoc = (DocumentDto) v.getTag();
				
				if(mSelectedDocs.contains(selectedDoc)){
					mSelectedDocs.remove(selectedDoc);
				}
				if(mSelectedDocuments.contains(selectedDoc)){
					mSelectedDocuments.remove(selectedDoc);
				}
				mRemovedDocuments.add(selectedDoc);
				showNewDocuments();
				
				break;
				
			case R.id.ivEmailRemove: {
				String selectedEmail = (String) v.getTag();
				// When mEmailIds and mEmailList are the same object, the second remove finds
				// nothing and leaves the list unchanged.
				if (mEmailList.contains(selectedEmail)) {
					mEmailList.remove(selectedEmail);
				}
				if (mEmailIds != null) {
					mEmailIds.remove(selectedEmail);
				}
				showEmail();

				break;
			}

			default:
				break;
			}
		}
	}

	/**
	 * Proceeds only with a selected document, a well-formed second address and no error on the
	 * message field. It then sends a one-time share with an empty password.
	 */
	private void shareDoc() {
		if (getmSelectedDocument() != null) {
			if (mTVEmailAddress2.getText() != null && mTVEmailAddress2.getText().toString().trim().length() > 0
					&& TextUtilities.isEmailValid(mTVEmailAddress2.getText().toString().trim())) {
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

		// if document is secured, prompt user for password
		if (getmSelectedDocument().isSecure() || (getmSelectedDocument().getSecurityLevel() != null ? getmSelectedDocument()
				.getSecurityLevel() : "").equals("HIGH")) {
			// After the dialog, the toggle decides between a one-time share link and a plain
			// email, each using the password from mUtils.
			mUtils.createPasswordDialog(new CallbackInterface() {
				@Override
				public void run(Object result) {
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
	 * Opens the search screen in single-select mode on the back stack. Pressing back recreates
	 * this view, so initViews and showDocuments pick up the new app-wide selection.
	 */
	private void addDocument() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		SearchFileFragment fileFragment = new SearchFileFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("can select multiple", false);
		fileFragment.setArguments(bundle);
		TouchDoxApplication.setToAddDoc(true);
		fragmentTransaction.replace(R.id.flFragmentContainer, fileFragment);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	
	/**
	 * Sends a PUT with the second field's trimmed address, the document uid as a string, the
	 * password, and the message field text, or null if it is blank.
	 */
	private void onetimeshare(String password) {

		String message = null;
		if (mETEmailMessage2.getText() != null && mETEmailMessage2.getText().toString().trim().length() > 0) {
			message = mETEmailMessage2.getText().toString();
		}

		RequestGenerateOTSLink generateOTSLink = new RequestGenerateOTSLink(TouchDoxApplication.getmUserName(), mTVEmailAddress2
				.getText().toString().trim(), String.valueOf(getmSelectedDocument().getPhysicalDocumentUid()), password, message);

		Object[] restParams = new Object[] { "/documentManagement/generateOnetimeShareLink", generateOTSLink, "PUT", String.class,
				null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", "" };
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.dialog_msg_one_time_share_link_sent_securely, 2000);
					mHomeActivity.mFragmentManager.popBackStack();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
			}

		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestGenerateOTSLink, Void> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<>(null, restParams);
		asyncTask.execute();
		TextUtilities.showSuperToast(mHomeActivity, R.string.request_sent, 2000);
		mHomeActivity.mFragmentManager.popBackStack();
	}

	/**
	 * Unlike the other senders, this one passes its callback to the task. The toast and back
	 * navigation therefore wait for a "true" response, and any other result shows an error.
	 */
	private void email(String password) {

		String message = null;
		if (mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0) {
			message = mTVEmailAddress.getText().toString();
		}

		RequestSendDocumentViaEmail documentViaEmail = new RequestSendDocumentViaEmail(TouchDoxApplication.getmUserName(),
				mTVEmailAddress.getText().toString(), getmSelectedDocument().getNotNullName(), getmSelectedDocument()
						.getPhysicalDocumentUid(), getmSelectedDocument().getDocumentType(), password, message);

		Object[] restParams = new Object[] { "/documentManagement/sendDocumentViaEmail", documentViaEmail, "POST", String.class, null,
				"application/json", "application/json", TouchDoxApplication.getmToken(), "", "" };
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					TextUtilities.showSuperToast(mHomeActivity, R.string.document_mailed, 2000);
					mHomeActivity.mFragmentManager.popBackStack();
				} else {
					TextUtilities.showSuperToast(mHomeActivity, R.string.err_msg_error_occurred, 2000);
				}
			}

		};
		TextUtilities.RestExecAsyncTask<RequestSendDocumentViaEmail, String> asyncTask = mUtils.new RestExecAsyncTask<>(callbackInterface, restParams);
		asyncTask.execute();
	}

	public void setmSelectedDocument(DocumentDto mSelectedDocument) {
		this.mSelectedDocument = mSelectedDocument;
	}

	public DocumentDto getmSelectedDocument() {
		return mSelectedDocument;
	}
}
