/*
 * Lets the user pick documents and send them by email through a web API. On view creation it fills
 * an address autocomplete from device accounts, takes the selected document list from the
 * application, and wires three buttons: add a document (FileSelectionActivity, request 1001),
 * voice input for the message (request 100, paid users only) and share. Share runs mailValidation,
 * which on success calls sendEmailRequest. That stores each document in TempShareContainer,
 * finishes the host activity, then enqueues the API call, whose "true" reply deletes those
 * records. An inner RecyclerView adapter shows and edits the same list.
 */
package com.welravik.fragment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravik.activities.FileSelectionActivity;
import com.welravik.activities.SendEmailActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.TempShareContainer;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.RequestEmailDocumentsFromQueue;
import com.welravik.dto.TempShareClass;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailFragment extends Fragment {
	private View rootView;
	private AutoCompleteTextView mTVEmailAddress;
	private Button mShareButton;
	private int sdk;
	private EditText mETEmailMessage;
	private EditText mETPassword;
	private String message;
	/**
	 * Replaced in onCreateView by the application's list. The adapter holds this same reference,
	 * so removing a row also removes that document from what gets sent.
	 */
	private List<DocumentDto> mSelectedDocuments = new ArrayList<DocumentDto>();
	private LinearLayoutManager mLayoutManager;
	private RecyclerView recyclerView;
	private MyAdapterClass mAdapter;
	private SendEmailActivity mSendActivity;
	private DocumentDto mSelectedDocumentToAdd;
	private LinearLayout mSearchDoc;
	private TextInputLayout mTILayoutPassword, mTILayoutDesc;

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);

	/**
	 * Lets onActivityResult tell the speech result apart from the document picker's request code
	 * 1001.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	private ImageView mIVVoiceTag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.send_email_fragment, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.document_recycler_view);
		recyclerView.setHasFixedSize(true);
		// The host must be a SendEmailActivity or this cast throws. It is set before
		// addAdapterToViews, which uses it as the context.
		mSendActivity = (SendEmailActivity) getActivity();
		mLayoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		mTVEmailAddress = (AutoCompleteTextView) rootView.findViewById(R.id.et_email_address);
		// Must run after mTVEmailAddress and mSendActivity are assigned, since it uses both.
		addAdapterToViews();
		
		mTILayoutPassword = (TextInputLayout) rootView.findViewById(R.id.input_layout_password);
		mTILayoutDesc = (TextInputLayout) rootView.findViewById(R.id.input_layout_msg);
		mETEmailMessage = (EditText) rootView.findViewById(R.id.et_email_ots_message);
		mShareButton = (Button) rootView.findViewById(R.id.share);
		mETPassword = (EditText) rootView.findViewById(R.id.et_password);
		mShareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mailValidation();
			}
		});
		
		mIVVoiceTag = (ImageView) rootView.findViewById(R.id.iv_voice_doc);
		mIVVoiceTag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is reloaded from shared preferences in onResume. Free users get a toast
				// and a feature dialog instead of recognition.
				if(TouchDoxApplication.isPaid()){
				promptSpeechInput();
				}else{
					Toast.makeText(mSendActivity, mSendActivity.getString(R.string.local_only_message_to_free_user), Toast.LENGTH_SHORT).show();
					new TextUtilities(mSendActivity).featureDialogs(mSendActivity.getResources().getString(R.string.voice_prompt_heading), mSendActivity.getResources().getString(R.string.voice_prompt_message), mSendActivity.getResources().getDrawable(R.mipmap.ic_keyboard_voice_black_24px));
				}
			}
		});
		
		mSearchDoc = (LinearLayout) rootView.findViewById(R.id.addDoc);
		
		mSearchDoc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSelectDocumentActivity();
			}
		});

		// showSelectedDocumentLists needs recyclerView, which is assigned above.
		mSelectedDocuments  = TouchDoxApplication.getmSelectedDocToShare();
			showSelectedDocumentLists();
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume so the voice gate reflects the stored "isPaid" value, even if
		// it changed while the fragment was paused.
		TouchDoxApplication.setPaid(new TextUtilities(mSendActivity).loadAppBooleanPropsFromSharedPreference(mSendActivity, "AppProps", "isPaid"));
	}

	/**
	 * Asks for free-form US English recognition. The text comes back in onActivityResult under
	 * REQ_CODE_SPEECH_INPUT. If no activity handles the intent, only a toast is shown.
	 */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				getString(R.string.speech_prompt));
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(mSendActivity, getString(R.string.speech_not_supported),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void addAdapterToViews( ) {
		Account[] accounts = AccountManager.get(mSendActivity).getAccounts();
		// A set drops names repeated across several accounts. Its iteration order, and so the
		// suggestion order, is not kept.
		Set<String> emailSet = new HashSet<String>();
		for (Account account : accounts) {
			if (EMAIL_PATTERN.matcher(account.name).matches()) {
				String possibleEmail = account.name;
				emailSet.add(possibleEmail);
			}
		}
		mTVEmailAddress.setAdapter(new ArrayAdapter<String>(mSendActivity, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(emailSet)));
	}

	/**
	 * Checks in this order: at least one document, a non-blank address, a valid address, and no
	 * error on the message field. A blank password sends right away. A non-blank one is sent only
	 * if its field shows no error. Each failure notifies the user via the message field, except a
	 * password error, which is shown on the password field.
	 */
	public void mailValidation(){
		if(mSelectedDocuments != null && mSelectedDocuments.size() > 0){
			if(mTVEmailAddress.getText() != null && mTVEmailAddress.getText().toString().trim().length() > 0){
				if(TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())){
					if(mETEmailMessage.getError() == null){
					if(mETPassword.getText() != null && mETPassword.getText().toString().trim().length() > 0 ){
						if(mETPassword.getError() == null){
							sendEmailRequest();
						}
						else
							TextUtilities.notifyUser(mETPassword, getResources().getString(R.string.err_msg_rectify_errors));
					}
					else
						sendEmailRequest();
			}
					else
						TextUtilities.notifyUser(mETEmailMessage, getResources().getString(R.string.err_msg_rectify_errors));

				}
				else
					TextUtilities.notifyUser(mETEmailMessage, getResources().getString(R.string.err_msg_enter_valid_email));
			}else
				TextUtilities.notifyUser(mETEmailMessage, getResources().getString(R.string.err_msg_enter_valid_email));
		}else
			TextUtilities.notifyUser(mETEmailMessage, getResources().getString(R.string.please_select_doc));
	}

	  /**
	   * Maps the selected documents to their physical UIDs in list order, so an empty list gives
	   * an empty result. The callback calls it again, so it reads the list as it is at response
	   * time.
	   */
	  private List<String> prepareUidsList() {
		  List<String> uids = new ArrayList<String>();
		for (DocumentDto doc : mSelectedDocuments) {
			uids.add(doc.getPhysicalDocumentUid());
		}
		return uids;
	  }

	private void sendEmailRequest() {
		// The password is not trimmed here, while the checks in mailValidation trim it. The
		// endpoint below is picked by whether this raw string is empty.
		String password = mETPassword.getText().toString();
		String userEmail = null;
		// Despite its name, this holds the message text. It is null when the message is blank.
		if(mETEmailMessage.getText() != null && mETEmailMessage.getText().toString().trim().length() > 0)
			userEmail = mETEmailMessage.getText().toString();

		RequestEmailDocumentsFromQueue emailRequest = new RequestEmailDocumentsFromQueue(TouchDoxApplication.getmUserName(), mTVEmailAddress.getText().toString().trim(), userEmail, password, prepareUidsList());
		// The request body goes to ServiceGenerator.createService; the two endpoint methods take
		// no arguments.
		ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, emailRequest);
		Call<String> call = password != null && password.isEmpty() ? apiService.emailWithoutPassword() : apiService.emailWithPassword();
		// The user is told the request was sent before it is enqueued.
		TextUtilities.notifyUser(mETEmailMessage, getResources().getString(R.string.request_sent));
		// One pending row per document, with user, medium "email", password, message and document
		// id and UID. The row stays until the server confirms.
		for (DocumentDto doc : mSelectedDocuments) {
			TempShareClass tmpShareClass = new TempShareClass();
			tmpShareClass.setUserName(TouchDoxApplication.getmUserName());
			tmpShareClass.setShareMedium("email");
			tmpShareClass.setPassword(password);
			tmpShareClass.setMessage(userEmail);
			tmpShareClass.setPhysicalDocId(doc.getPhysicalDocumentId());
			tmpShareClass.setDocumentUId(doc.getPhysicalDocumentUid());
			
			TempShareContainer.getInstance(mSendActivity).insertDocumentToShare(tmpShareClass);
		}

		// The host activity is finished before enqueueing. The callback still runs and uses
		// mSendActivity as the context for TempShareContainer.
		mSendActivity.finish();
		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				// Only a successful response whose body equals "true", ignoring case, clears the
				// pending rows, matched by UID. Any other body, or a failure (onFailure is empty),
				// leaves them stored.
				if (response.isSuccessful()) {
					if (response.body().equalsIgnoreCase("true")) {
						System.out.println("Decrypting done::::::::");
						for (String uid : prepareUidsList()) {
							TempShareContainer.getInstance(mSendActivity).deleteSharedDoc(uid);
						}
					}
					else {
						System.out.println("Still Decrypting::::::::");
					}
				}
			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				
			}
		});

	}

	/**
	 * Request code 1001 is handled in onActivityResult. The boolean extra marks that the picker
	 * was opened from email.
	 */
	private void showSelectDocumentActivity(){
		Intent in = new Intent(mSendActivity, FileSelectionActivity.class);
		in.putExtra("isToFromEmail", true);
		startActivityForResult(in, 1001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CODE_SPEECH_INPUT: {
			if (resultCode == mSendActivity.RESULT_OK && null != data) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// The first recognition result replaces the whole message text.
				mETEmailMessage.setText(result.get(0));
			}
			break;
		}
		// document picked in FileSelectionActivity
		case 1001:
			if (resultCode == mSendActivity.RESULT_OK) {
					// The picked document arrives through the application, not the result intent.
					// Duplicates are not checked, so picking the same document twice lists and
					// sends it twice.
					mSelectedDocumentToAdd = TouchDoxApplication.getmDocumentDto();
					mSelectedDocuments.add(mSelectedDocumentToAdd);
					showSelectedDocumentLists();
			}
			break;
		}
	}

	private void showSelectedDocumentLists(){
		 // Builds a new adapter each time instead of notifying the old one. Both wrap the same
		 // list object.
		 mAdapter = new MyAdapterClass(mSelectedDocuments);
	        recyclerView.setAdapter(mAdapter);
	}

	/**
	 * Shows each selected document's name and formatted size, with a close icon that removes it
	 * from the shared list.
	 */
	private class MyAdapterClass extends RecyclerView.Adapter<MyAdapterClass.ViewHolder> {
		private List<DocumentDto> mDataset = new ArrayList<DocumentDto>();
		private EditText folderName;
		private TextInputLayout mNameTextInputLayout;
		private ProgressDialog mProgressDialog;


		public MyAdapterClass(List<DocumentDto> myDataset) {
			mDataset = myDataset;
		}

		public void add(int position, DocumentDto item) {
			mDataset.add(position, item);
			notifyItemInserted(position);
		}

		/**
		 * indexOf finds the first element equal to item, so with duplicates the earliest copy is
		 * removed.
		 */
		public void remove(DocumentDto item) {
			int position = mDataset.indexOf(item);
			mDataset.remove(position);
			notifyItemRemoved(position);
		}

		public class ViewHolder extends RecyclerView.ViewHolder {
			public TextView txtHeader;
			public TextView txtFooter;
			public ImageView ivMore;

			public ViewHolder(View v) {
				super(v);
				txtHeader = (TextView) v.findViewById(R.id.tvDocName);
				txtFooter = (TextView) v.findViewById(R.id.tvDocSize);
				ivMore = (ImageView) v.findViewById(R.id.ivClose);
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// create a new view
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_simple_doc_list_view, parent, false);
			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder holder, int position) {
			// Captured as final so the close icon removes this document, even if its position
			// shifts after earlier removals.
			final DocumentDto doc = mDataset.get(position);
			holder.ivMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(doc);
				}
			});
			holder.txtHeader.setText(doc.getNotNullName());
			holder.txtFooter.setText(TextUtilities.getDocSize(doc.getDocumentSize()));
		}

		@Override
		public int getItemCount() {
			return mDataset.size();
		}
	}
	
	/**
	 * Greys out the share button and makes it not clickable. It uses setBackgroundDrawable below
	 * Jelly Bean and setBackground from Jelly Bean on.
	 */
	public void disableButton(){
		if(sdk < Build.VERSION_CODES.JELLY_BEAN){
			mShareButton.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));	
		}else{
			mShareButton.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
		}
		mShareButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
		mShareButton.setClickable(false);
	}
	
	
	/**
	 * Reverses disableButton: orange background, white text and clickable again, with the same
	 * version branch.
	 */
	public void enableButton(){
		if(sdk < Build.VERSION_CODES.JELLY_BEAN){
			mShareButton.setBackgroundDrawable(getResources().getDrawable(R.color.orange));	
		}else{
			mShareButton.setBackground(getResources().getDrawable(R.color.orange));
		}
		mShareButton.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
		mShareButton.setClickable(true);
	}
	
}
