/*
 * Builds and sends a "ping" that shares a set of documents with a set of email addresses, keeping
 * both lists on screen and letting the user add or remove entries. Documents come from
 * application-wide state in TouchDoxApplication and from FileSelectionActivity, which is started
 * for result. Addresses are checked locally and then by a server call before they join mEmailList.
 * Both lists are drawn by clearing and re-inflating the rows of a LinearLayout, and each row's
 * close icon carries its item as the view tag so the shared click listener can remove it. Sending
 * records every address and document pair in TempShareContainer before the request, and deletes
 * those records per address only when the server reports success.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.datamanager.sqlite.helpers.TempShareContainer;
import com.welravik.dto.DocumentDto;
import com.welravik.dto.RequestCreateNewPingCommand;
import com.lansatra.touchdox.dto.RequestCreatePingCommand;
import com.welravik.dto.TempShareClass;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingDocumentActivity extends BaseActivity {

	private Toolbar toolbar;
	private TextUtilities mUtils;
	/**
	 * Collects documents from the application selection, the initial selected document and picker
	 * results, and can hold the same document more than once; initViews replaces it with the list
	 * from TouchDoxApplication.getmSelectedDocToShare().
	 */
	private List<DocumentDto> mSelectedDocuments = new ArrayList<DocumentDto>();;
	private AutoCompleteTextView mTVEmailAddress2, mTVEmailAddress;
	private DocumentDto mSelectedDocument,mSelectedDocumentToAdd;
	private List<String> mEmailIds;
	private TextView mSearchDoc,mAddEmail;
	public static final String SEND_EMAIL_FRAGMENT = "send email fragment";
	private LinearLayout mLLMyDoxContainer,mLLMyOTSContainer,mLLEmailListContainer;
	private ArrayAdapter<String> adapter;
	/**
	 * Recipients accepted by checkEmailValidation or merged from mEmailIds; createPing and
	 * pingDocument send to these addresses.
	 */
	private ArrayList<String> emailList,mEmailList;
	private Button mSendPingButton;
	private ImageView mBackButton;
	/**
	 * A single listener instance serves every clickable view here and dispatches on the view id,
	 * so it must exist before initViews registers it.
	 */
	private SendEmailClickListner mClickListener;
	private EditText mETEmailMessage2;
	/**
	 * Documents the user closed, so that showDocuments does not merge them back in from the
	 * application selection.
	 */
	private ArrayList<String> mUpdatedEmailList  = new ArrayList<String>();
	private List<DocumentDto> mRemovedDocuments = new ArrayList<DocumentDto>();;
	/**
	 * Deduplicated documents that are drawn on screen and whose ids and uids are sent; it only
	 * grows through showDocuments and only shrinks through the close icon.
	 */
	private List<DocumentDto> mSelectedDocs = new ArrayList<DocumentDto>();
	private ToggleButton mToggleOneTimeShare;
	public static final String CURRENTLY_SHOWING = "show email";
	/**
	 * Non-cancelable dialog shown while createPing's request runs; each callback branch dismisses
	 * it.
	 */
	private ProgressDialog mProgressDialog;
	private LinearLayout mLLDocView;
	
	/**
	 * Dialog shown while an address is validated; every local rejection in validateEmail and every
	 * outcome of checkEmailValidation dismisses it.
	 */
	public ProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_send_ping);
		mClickListener = new SendEmailClickListner();
		mSendPingButton = (Button) findViewById(R.id.save);
		mSendPingButton.setText(R.string.send_ping);
		// Created before initViews because initViews merges mEmailIds into this list and showEmail
		// reads it.
		mEmailList = new ArrayList<String>();
		initViews();
		
	}

	public void setmEmailIds(List<String> pEmailIds) {
		this.mEmailIds = pEmailIds;
		
	}

	public List<String> getmEmailIds() {
		return mEmailIds;
	}

	/**
	 * Rebuilds the recipient rows from mEmailList; each remove icon is tagged with its address,
	 * which the ivEmailRemove case uses to drop that entry. An empty list gives one placeholder
	 * row with its close icon hidden.
	 */
	public void showEmail() {
		LayoutInflater inflater = getLayoutInflater();
		ArrayList<String> mEmailList = this.mEmailList;
		if(mEmailList != null && mEmailList.size() > 0)
		{
			if(mEmailList!=null && mEmailList.size()>0){
					mLLEmailListContainer.removeAllViews();
				for (String lEmailAddress : mEmailList) {
					View lItemView = inflater.inflate(R.layout.item_simple_email_list_view, mLLEmailListContainer, false);
					TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
					lTvName.setText(lEmailAddress);
					ImageView lTvSize = (ImageView) lItemView.findViewById(R.id.ivEmailRemove);
					lTvSize.setTag(lEmailAddress);
					lTvSize.setOnClickListener(mClickListener);
					mLLEmailListContainer.addView(lItemView);
				}
			}
		}
		else
		{
			mLLEmailListContainer.removeAllViews();
			View lItemView = inflater.inflate(R.layout.email_item_list, mLLEmailListContainer, false);
			TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
			// The placeholder carries a hint rather than text, so it shows greyed and holds no
			// address.
			lTvName.setHint("No mails added");
			ImageView lTvSize = (ImageView) lItemView.findViewById(R.id.ivClose);
			lTvSize.setVisibility(View.GONE);
			mLLEmailListContainer.addView(lItemView);
		}

	}

	/**
	 * Merges the application's selected documents into mSelectedDocuments, skipping removed ones,
	 * then copies into mSelectedDocs anything not already there by equals. For example, with
	 * application docs A and B after A was closed, only B is appended, and B already in
	 * mSelectedDocs stays single. Finally it redraws the container.
	 */
	private void showDocuments() {

		LayoutInflater inflater = getLayoutInflater();
		if(TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size()>0){
			for (final DocumentDto listValue : TouchDoxApplication.getmSelectedDocs()) {
				if(mRemovedDocuments!=null && mRemovedDocuments.size()>0){
					if(!mRemovedDocuments.contains(listValue))
						mSelectedDocuments.add(listValue);
				}
				else{
					mSelectedDocuments.add(listValue);
				}

			}
		}

		// Once mSelectedDocuments is empty, a placeholder row is drawn without touching
		// mSelectedDocs.
		if(mSelectedDocuments.size() > 0){
			for(DocumentDto doc : mSelectedDocuments){
				if(!mSelectedDocs.contains(doc))
					mSelectedDocs.add(doc);
			}
			mLLMyDoxContainer.removeAllViews();
			if(mSelectedDocs!=null && mSelectedDocs.size()>0){
				for (final DocumentDto listValue2 : mSelectedDocs) {
					View lItemView = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
					TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
					lTvName.setText(listValue2.getName());
					long docSizeLong = listValue2.getDocumentSize(); 

					TextView lTvSize = (TextView) lItemView.findViewById(R.id.tvDocSize);
					lTvSize.setText(DocumentDto.getDocSize(docSizeLong));
					ImageView lIvClose = (ImageView) lItemView.findViewById(R.id.ivClose);
					// The row's DocumentDto becomes the tag so the ivClose case knows which
					// document to drop.
					lIvClose.setTag(listValue2);
					lIvClose.setOnClickListener(mClickListener);
					mLLMyDoxContainer.addView(lItemView);
				}
			}
		}
		else{
			mLLMyDoxContainer.removeAllViews();
			View lItemView = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
			TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
			lTvName.setText(R.string.no_mails_added_heading);
			ImageView lIvClose = (ImageView) lItemView.findViewById(R.id.ivClose);
			lIvClose.setVisibility(View.GONE);
			mLLMyDoxContainer.addView(lItemView);
		}

	}

	/**
	 * Redraws only from mSelectedDocs, without merging application state; the empty case shows a
	 * fixed "No document selected" row.
	 */
	private void showNewDocuments() {

		LayoutInflater inflater = getLayoutInflater();
		mLLMyDoxContainer.removeAllViews();
		if(mSelectedDocs!=null && mSelectedDocs.size()>0){
			for (final DocumentDto listValue2 : mSelectedDocs) {
				View lItemView = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
				TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
				lTvName.setText(listValue2.getName());
				long docSizeLong = listValue2.getDocumentSize(); 

				TextView lTvSize = (TextView) lItemView.findViewById(R.id.tvDocSize);
				lTvSize.setText(DocumentDto.getDocSize(docSizeLong));
				ImageView lIvClose = (ImageView) lItemView.findViewById(R.id.ivClose);
				lIvClose.setTag(listValue2);
				lIvClose.setOnClickListener(mClickListener);
				mLLMyDoxContainer.addView(lItemView);
			}
		}
		else{
			mLLMyDoxContainer.removeAllViews();
			View lItemView = inflater.inflate(R.layout.item_simple_doc_list_view, mLLMyDoxContainer, false);
			TextView lTvName = (TextView) lItemView.findViewById(R.id.tvDocName);
			lTvName.setText("No document selected");
			ImageView lIvClose = (ImageView) lItemView.findViewById(R.id.ivClose);
			lIvClose.setVisibility(View.GONE);
			mLLMyDoxContainer.addView(lItemView);
		}

	}

	/**
	 * Sends the selected physical document ids and mEmailList as one request. Documents are
	 * checked first, so with neither set the user sees the select-document message; with documents
	 * but no address, the enter-email message.
	 */
	public void createPing(){

		List<Long> physicalDocIds = new ArrayList<Long>();
		if(mSelectedDocs != null && mSelectedDocs.size()>0){
			if(mEmailList != null && mEmailList.size()>0){
				for(DocumentDto dto : mSelectedDocs){
					physicalDocIds.add(dto.getPhysicalDocumentId());
				}

				// show() comes before setContentView so that the custom progress layout replaces
				// the dialog's default content.
				mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				mProgressDialog.setContentView(R.layout.progress_layout);

				// record each document share in the temporary share container
				TempShareClass tempShareClassObj = new TempShareClass();
				tempShareClassObj.setUserName(TouchDoxApplication.getmUserName());
				tempShareClassObj.setShareMedium("ping");
				tempShareClassObj.setPassword("");
				tempShareClassObj.setMessage("");
				for(String emailAddy : mEmailList){
					tempShareClassObj.setEmailAddress(emailAddy);
					for(DocumentDto dto : mSelectedDocs){
						tempShareClassObj.setDocumentUId(dto.getPhysicalDocumentUid());
						tempShareClassObj.setPhysicalDocId(dto.getPhysicalDocumentId());
						TempShareContainer.getInstance(PingDocumentActivity.this).insertDocumentToShare(tempShareClassObj);
					}
				}	

				RequestCreateNewPingCommand lRequest = new RequestCreateNewPingCommand(mEmailList, physicalDocIds);
				ApiInterface lApiInterface = ServiceGenerator.createService(ApiInterface.class,lRequest);
				Call<ResponseBody> lCreatePingCall = lApiInterface.createNewPing();	

				lCreatePingCall.enqueue(new Callback<ResponseBody>() {

					@Override
					public void onResponse(Call<ResponseBody> pCall, Response<ResponseBody> pResponse) {
						// The body is read once as a string and parsed as JSON; the outcome comes
						// from response.status, and a missing key throws JSONException, which
						// lands in the error branch below.
						if(pResponse.isSuccessful() && pResponse.body() != null){

							JSONObject observation = null;
							try {
								String str =pResponse.body().string();
								observation = new JSONObject(str);
								
								Long lstatus = observation.getJSONObject("response").getLong("status");
								long status = lstatus;
								// Only status 2000 counts as success: the temporary records are
								// deleted per address, the dialog is dismissed and the screen
								// closes. Every other outcome keeps the records and the screen and
								// shows the error toast.
								if(status == 2000){
										Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.ping_request_sent), Toast.LENGTH_SHORT).show();
									
										for(String emailAddy : mEmailList){
											TempShareContainer.getInstance(PingDocumentActivity.this).deleteSharedDoc(emailAddy);
										}
										if(mProgressDialog!=null && mProgressDialog.isShowing()){
											mProgressDialog.dismiss();
										}
										finish();
									
								}
								else{
									Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
									if(mProgressDialog!=null && mProgressDialog.isShowing()){
										mProgressDialog.dismiss();
									}
								}
							} catch (IOException e) {
								e.printStackTrace();
								Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
								if(mProgressDialog!=null && mProgressDialog.isShowing()){
									mProgressDialog.dismiss();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
								if(mProgressDialog!=null && mProgressDialog.isShowing()){
									mProgressDialog.dismiss();
								}
							}

						}
						else{
							Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
							if(mProgressDialog!=null && mProgressDialog.isShowing()){
								mProgressDialog.dismiss();
							}
						}
					}

					@Override
					public void onFailure(Call<ResponseBody> pCall, Throwable pT) {

						if(mProgressDialog!=null && mProgressDialog.isShowing()){
							mProgressDialog.dismiss();
						}
						Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
					}
				});
			}
			else{
				TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.please_enter_a_email));
			}
		}else{
			TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.please_select_doc));
		}

	}

	public void pingDocument() {

		if(mEmailList != null && mEmailList.size()>0){
			StringBuilder TO = new StringBuilder();
			for(String id : mEmailList){
				TO.append(id+",");
			}
			if(TO.length()>0){
				TO.deleteCharAt(TO.length()-1);
			}
			String TO1 = TO.toString();

			// prepareUidsList builds a fresh list on each call, here and in the two loops below,
			// always in mSelectedDocs order.
			if(prepareUidsList().size() > 0){
				StringBuilder uids = new StringBuilder();
				for(String uid : prepareUidsList()){
					uids.append(uid+",");
				}
				if(uids.length()>0){
					uids.deleteCharAt(uids.length()-1);
				}
				String uid1 = uids.toString();


				RequestCreatePingCommand lSendPingCommand = new RequestCreatePingCommand(TO1, uid1);
				ApiInterface lApiInterface = ServiceGenerator.createService(ApiInterface.class,lSendPingCommand);

				// record each document share in the temporary share container
				TempShareClass tempShareClassObj = new TempShareClass();
				tempShareClassObj.setUserName(TouchDoxApplication.getmUserName());
				tempShareClassObj.setShareMedium("ping");
				tempShareClassObj.setPassword("");
				tempShareClassObj.setMessage("");

				for(String emailAddy : mEmailList){
					tempShareClassObj.setEmailAddress(emailAddy);
					for(String dto : prepareUidsList()){
						tempShareClassObj.setDocumentUId(dto);
						TempShareContainer.getInstance(PingDocumentActivity.this).insertDocumentToShare(tempShareClassObj);
					}
				}

				Call<String> lCreatePingCall = lApiInterface.createPing();
				lCreatePingCall.enqueue(new Callback<String>() {

					@Override
					public void onResponse(Call<String> pCall, Response<String> pResponse) {

						// Success needs a body equal to "true" ignoring case; an unsuccessful HTTP
						// response takes neither branch and shows nothing.
						if(pResponse.isSuccessful()){
							if(pResponse.body().equalsIgnoreCase("true")){
								Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.ping_request_sent), Toast.LENGTH_SHORT).show();
								for(String emailAddy : mEmailList){
									TempShareContainer.getInstance(PingDocumentActivity.this).deleteSharedDoc(emailAddy);
								}
								finish();
							}
							else{
								Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(Call<String> pCall, Throwable pT) {
						Toast.makeText(PingDocumentActivity.this, getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT).show();
						TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.error_occured));
					}
				});

				// These flags are set and finish() runs right after enqueue, so the screen closes
				// before the callback reports the outcome.
				TouchDoxApplication.setHasDocumentToView(true);
				TouchDoxApplication.setIsToShareMultiplePing(false);
				finish();
			}else{
				TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.please_select_doc));
			}

		}else{
			TextUtilities.notifyUser(mLLDocView, getResources().getString(R.string.please_enter_a_email));		
		}
	}

	/**
	 * Routes clicks by view id; the ivClose and ivEmailRemove tags are set by the row-drawing
	 * methods, as a DocumentDto and a String respectively.
	 */
	private class SendEmailClickListner implements View.OnClickListener {

		@Override
		public void onClick(View pView) {
			switch (pView.getId()) {

			case R.id.addEmail:
				// The dialog is shown before validateEmail, so each validation branch is
				// responsible for dismissing it.
				mDialog = new ProgressDialog(PingDocumentActivity.this,ProgressDialog.THEME_HOLO_LIGHT);
				mDialog.show();
				mDialog.setCancelable(false);
				mDialog.setContentView(R.layout.progress_layout);
				validateEmail();
				break;

			case R.id.addDoc:
				addDocument();
				break;
			case R.id.ivClose:
				DocumentDto clickedDoc = (DocumentDto) pView.getTag();
				if(mSelectedDocs.contains(clickedDoc)){
					mSelectedDocs.remove(clickedDoc);
				}
				
				// List.remove drops only the first match, and mSelectedDocuments may contain the
				// same document several times, so removal repeats until none is left.
				while(mSelectedDocuments.contains(clickedDoc)){
					mSelectedDocuments.remove(clickedDoc);
				}
				// Recorded before redrawing so that showDocuments will not re-add this document
				// from the application selection.
				mRemovedDocuments.add(clickedDoc);
				showDocuments();
				break;
				
			case R.id.ivEmailRemove:
				String emailAddy = (String) pView.getTag();
				if(mEmailList.contains(emailAddy)){
					mEmailList.remove(emailAddy);
				}
				showEmail();
				break;
			case R.id.save:
				createPing();
				break;

			}
		}

	}
	
	/**
	 * Runs three local checks in order: a blank field, a format failing
	 * TextUtilities.isEmailValid, and an address equal to TouchDoxApplication.getmEmailAddress().
	 * Each check shows a white error and dismisses mDialog. Only input passing all three reaches
	 * the server check, with the dialog still open.
	 */
	public void validateEmail() {
		if (TextUtils.isEmpty(mTVEmailAddress.getText().toString().trim())) {
			mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_please_enter_email_address), "white"));
			mDialog.dismiss();
		} else if (mTVEmailAddress.getText().toString().trim().length() > 0
				&& !TextUtilities.isEmailValid(mTVEmailAddress.getText().toString().trim())) {
			mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
			mDialog.dismiss();
		} else if(mTVEmailAddress.getText().toString().trim().equals(TouchDoxApplication.getmEmailAddress())){
			mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
			mDialog.dismiss();
		}
		else
			checkEmailValidation();
	}
	
	/**
	 * Asks the server about the trimmed field text. A body of "true", ignoring case, rejects it
	 * with the not-registered message; any other body accepts it unless it is already in
	 * mEmailList.
	 */
	public void checkEmailValidation() {

		ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class);

		Call<String> mEmailAuthenticate = mApiInterface.emailauthenticate(mTVEmailAddress.getText().toString().trim());
		mEmailAuthenticate.enqueue(new Callback<String>() {

			@Override
			public void onResponse(Call<String> pCall, Response<String> pResponse) {
				// A response with no body only dismisses the dialog.
				if (pResponse != null && pResponse.body() != null) {
					if (pResponse.body().equalsIgnoreCase("true")) {
						mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_not_registered), "white"));
						mTVEmailAddress.requestFocus();
						if(mDialog!=null)
							mDialog.dismiss();
					} else {
						String emailAddy =  mTVEmailAddress.getText().toString().trim();
						if(!mEmailList.contains(emailAddy)){
							mEmailList.add(emailAddy);
							// mEmailIds now refers to mEmailList itself, so the later merges in
							// initViews and onResume find every address already present.
							setmEmailIds(mEmailList);
							if(mDialog!=null)
								mDialog.dismiss();
							mTVEmailAddress.setText("");
							mTVEmailAddress.requestFocus();
							showEmail();
						}
						else{
							mTVEmailAddress.setError(TextUtilities.getColoredText(getString(R.string.email_already_added), "white"));
							mTVEmailAddress.requestFocus();
							if(mDialog!=null)
								mDialog.dismiss();
						}
					}
				} else if (mDialog != null) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Call<String> pCall, Throwable pT) {
				if(mDialog!=null)
					mDialog.dismiss();
				// On network failure the field keeps its text and a red Snackbar on mLLDocView
				// reports the error.
				Snackbar snackbar = Snackbar.make(mLLDocView, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG).setAction("Action", null);
				snackbar.getView().setBackgroundColor(Color.RED);
				snackbar.show();
			}
		});

	}


	/**
	 * View lookups come first because showDocuments, showContact and showEmail use the containers
	 * and the address field found here.
	 */
	private void initViews() {
		TouchDoxApplication.setOTSView(false);
		mTVEmailAddress = (AutoCompleteTextView)findViewById(R.id.et_email_address);
		mLLDocView = (LinearLayout) findViewById(R.id.login_form);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitleTextColor(Color.BLACK);
		toolbar.setTitle(getResources().getString(R.string.ping));
		toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mSearchDoc = (TextView) findViewById(R.id.addDoc);
		mAddEmail = (TextView)findViewById(R.id.addEmail);
		mAddEmail.setOnClickListener(mClickListener);
		mSearchDoc.setOnClickListener(mClickListener);
		mSendPingButton.setOnClickListener(mClickListener);
	
		mLLMyDoxContainer = (LinearLayout) findViewById(R.id.ll_mydox_container);
		mLLEmailListContainer = (LinearLayout) findViewById(R.id.ll_myemail_container);

		// After this assignment, documents added below and in showDocuments go into the list that
		// getmSelectedDocToShare() returned.
		mSelectedDocuments = TouchDoxApplication.getmSelectedDocToShare();
		if(getmSelectedDocument() != null){
			// mRemovedDocuments can only be filled by the close icon, so during onCreate it is
			// still empty and the document is added directly.
			if(mRemovedDocuments!=null && mRemovedDocuments.size()>0){
				if(!mRemovedDocuments.contains(getmSelectedDocument()))
					mSelectedDocuments.add(getmSelectedDocument());
			}
			else{
				mSelectedDocuments.add(getmSelectedDocument());
			}

		}

		// Adds addresses from mEmailIds that are not yet in mEmailList, keeping their order and
		// skipping duplicates.
		if(getmEmailIds() != null && getmEmailIds().size() >0){
			for(String address : getmEmailIds()){
				if(!mEmailList.contains(address)){
					mEmailList.add(address);
				}
			}
		}

		showDocuments();
		showContact();
		showEmail();


	}

	/**
	 * Returns one uid per document in mSelectedDocs, in list order; an empty selection gives an
	 * empty list.
	 */
	private List<String> prepareUidsList(){
		List<String> uidList = new ArrayList<String>();
		for(DocumentDto dto : mSelectedDocs){
			uidList.add(dto.getPhysicalDocumentUid());
		}
		return uidList;
	}


	/**
	 * Fills the address field's suggestions from TouchDoxApplication.getmEmailList(), or from an
	 * empty list when that is null; a threshold of 1 shows suggestions after the first typed
	 * character.
	 */
	private ArrayList<String> showContact() {
		emailList = new ArrayList<String>();
		if(TouchDoxApplication.getmEmailList()!=null){
			emailList = TouchDoxApplication.getmEmailList();
		}

		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.row_layout, R.id.label, emailList);
		mTVEmailAddress.setThreshold(1);
		mTVEmailAddress.setAdapter(adapter);

		return emailList;
	}

	/**
	 * Same suggestion setup as showContact, applied to mTVEmailAddress2.
	 */
	private ArrayList<String> showContacts() {
		emailList = new ArrayList<String>();
		if(TouchDoxApplication.getmEmailList()!=null){
			emailList = TouchDoxApplication.getmEmailList();
		}

		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.row_layout, R.id.label, emailList);
		mTVEmailAddress2.setThreshold(1);
		mTVEmailAddress2.setAdapter(adapter);

		return emailList;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the application selection once showDocuments has merged it, so later calls do not
		// append the same documents again. This includes the redraw after FileSelectionActivity
		// returns, since opening the picker pauses this screen.
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) 
			TouchDoxApplication.setmSelectedDocs(null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (TouchDoxApplication.getmSelectedDocs() != null && TouchDoxApplication.getmSelectedDocs().size() > 0) 
			TouchDoxApplication.setmSelectedDocs(null);
	}
	@Override
	public void onResume(){
		super.onResume();
		// Repeats the mEmailIds merge from initViews each time the screen comes back to the
		// foreground.
		if(getmEmailIds() != null && getmEmailIds().size() >0){
			for(String address : getmEmailIds()){
				if(!mEmailList.contains(address)){
					mEmailList.add(address);
				}
			}
		}
		
	}

	/**
	 * Opens the picker with request code 1001, which onActivityResult matches, and sets the
	 * add-document flag in TouchDoxApplication before starting it.
	 */
	private void addDocument() {
		Intent lIntent=new Intent(PingDocumentActivity.this, FileSelectionActivity.class);
		lIntent.putExtra("isToFromInshare", true);
		TouchDoxApplication.setToAddDoc(true);
		startActivityForResult(lIntent, 1001);
	}

	@Override
	public void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
		super.onActivityResult(pRequestCode, pResultCode, pData);

		// Only a RESULT_OK reply to request 1001 is handled; cancelling the picker leaves both
		// document lists unchanged.
		if (pRequestCode == 1001) {

			if (pResultCode == Activity.RESULT_OK) {
				// The picked document is read from TouchDoxApplication rather than from the result
				// Intent, then showDocuments copies it into mSelectedDocs unless an equal document
				// is already there.
				mSelectedDocumentToAdd = TouchDoxApplication.getmDocumentDto();
				mSelectedDocuments.add(mSelectedDocumentToAdd);		
				
				showDocuments();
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
