/*
 * Screen for an account whose email is not yet verified: it clears the app's shared preferences,
 * shows messages built around the address passed in the intent, and lets the user either resend
 * the verification notice or replace the primary address. Each server call builds a positional
 * Object[] of request settings and hands it, with a CallbackInterface, to a
 * TextUtilities.RestExecAsyncTask; the callback then reads the reply as the text "true" or
 * "false". Changing the address takes two calls in order: onClickEmail first asks whether the
 * typed address is free, and only a "true" reply leads to reSentEmailVerification posting the
 * change. Success sets RESULT_OK and finishes; the other outcomes set RESULT_CANCELED and keep the
 * screen open.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.analytics.tracking.android.EasyTracker;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestAlternateEmailAddress;
import com.lansatra.touchdox.dto.RequestUpdateEmailAddress;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class AccountVerificationActivity extends Activity {
	/**
	 * Intent extra key read in onCreate into mLandingPage.
	 */
	public static final String USER_LANDING_PAGE = "user_landing_page";
	private String mLandingPage;
	private EditText mETEmailId;
	private Context mContext;
	private TextUtilities mUtils;
	private boolean isEmailValid;
	private ResponseGetUserProfile mGetUserProfile;
	private SuperToast toast;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		TextUtilities.debugLog("AccountVerificationActivity start");
		setContentView(R.layout.activity_account_verification);
		
		// reset data in preferences
		getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE).edit().clear().commit();

		
		// The launching intent supplies the address under the key "email address"; the same
		// address is substituted into all three message templates.
		String mEmail = getIntent().getStringExtra("email address");
		String mMsg = String.format(getString(R.string.unverified_mesage), mEmail);
		String mMesage = String.format(getString(R.string.unverified_message), mEmail);
		String mMesages = String.format(getString(R.string.edit_message), mEmail);
		mETEmailId = (EditText) findViewById(R.id.enter_email_address);

		TextView mTV = (TextView) findViewById(R.id.tv_message);
		TextView mTVMesage = (TextView) findViewById(R.id.tv_mesage);
		TextView	mTVMesages = (TextView) findViewById(R.id.tv_messages);

		mTV.setText(mMsg);
		mTVMesage.setText(mMesage);
		mTVMesages.setText(mMesages);

		
		mLandingPage = getIntent().getStringExtra(USER_LANDING_PAGE);

		mUtils = new TextUtilities(this);

	}

	/**
	 * Posts an alternate address for the current user. A non-empty entry must pass
	 * TextUtilities.isEmailValid, or an error is set on the field and nothing is sent; an empty
	 * entry skips the check and is sent as the empty string.
	 */
	private void alternateEmailAddress(){
		String emailId = mETEmailId.getText().toString();

		if(emailId.length() > 0)
		{
			boolean isEmailValid = TextUtilities.isEmailValid(emailId);
			if(!isEmailValid)
			{
				mETEmailId.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "black"));
				return;
			}
		}
		
		
		RequestAlternateEmailAddress iRequestAlternateEmailAddress = new RequestAlternateEmailAddress(TouchDoxApplication.getmUserName(), emailId);
		TextUtilities mTextUtils = new TextUtilities(this);


		// Ten positional slots, in the same order in every request of this class: path, request
		// body, HTTP method, expected response type, null, two content types, auth token (null
		// only for the GET in onClickEmail), and two display strings.
		Object[] restParams = new Object[] {"/enrich/updateAlternateEmailAddress", iRequestAlternateEmailAddress, "POST",  String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", getResources().getString(R.string.loading_msg_please_wait)};

		CallbackInterface step8 = new CallbackInterface() {

			@Override
			public void run(Object result) {		
				// Only a reply reading "true", in any case, counts as success and closes the
				// screen. "false", null and any other reply all show the same already-registered
				// message and leave the screen open with RESULT_CANCELED.
				if(result!= null && "true".equalsIgnoreCase(result.toString())) {
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.a_reset_email_link_has_been_send, 3500);
					setResult(RESULT_OK);
					finish();
				}else if(result!= null && result.toString().equalsIgnoreCase("false")){
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.err_msg_email_id_already_registered, 2000);
					setResult(RESULT_CANCELED);
				}else{
					TextUtilities.showSuperToast(AccountVerificationActivity.this, getResources().getString(R.string.err_msg_email_id_already_registered), 2000);
					setResult(RESULT_CANCELED);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestAlternateEmailAddress, String> restTask = mTextUtils.new RestExecAsyncTask<RequestAlternateEmailAddress, String>( step8, restParams);
		restTask.execute();
	}

	/**
	 * On resend email verification.
	 *
	 * @param view the view
	 */
	public void onResendEmailVerification(View view) {
		// Asks the server to resend the verification notice for the user name held by
		// TouchDoxApplication; the typed address plays no part.
		ResendProfileVerification resendProfileVerification = new ResendProfileVerification(TouchDoxApplication.getmUserName());
		
		Object[] restParams = new Object[] { "/userProfile/resendProfileVerificationNotification", 
				resendProfileVerification, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", getResources().getString(R.string.loading_msg_please_wait) };

		/** The callback for async. */
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// "true" shows the sent message and finishes with RESULT_OK; any other reply, null
				// included, shows the generic error and stays.
				if (result != null && "true".equalsIgnoreCase(result.toString())) {
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.account_verification_msgs, 3500);
					setResult(RESULT_OK);
					finish();
				}else if(result!= null && result.toString().equalsIgnoreCase("false")){
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.error_occured, 2000);
					setResult(RESULT_CANCELED);
				}else{
					TextUtilities.showSuperToast(AccountVerificationActivity.this, getResources().getString(R.string.error_occured), 2000);
					setResult(RESULT_CANCELED);
				}

			}
		};
		TextUtilities.RestExecAsyncTask<ResendProfileVerification, String> restTask = (new TextUtilities(this)).new RestExecAsyncTask<ResendProfileVerification, String>(
				callbackForAsync, restParams);
		restTask.execute();
	}

	/**
	 * Entry point for changing the primary address. Blank input only raises a toast, and a
	 * malformed address or one ending in the domain suffix tested below only sets a field error;
	 * no request is made in those cases.
	 */
	public void onClickEmail(View view) {

		String mUserName = getIntent().getStringExtra("userName");
		// The emptiness test uses the trimmed text, while the format check, the domain test and
		// the URL below use the raw field text.
		String mEmailId = mETEmailId.getText().toString().trim();
		if (mEmailId.length() > 0) {

			boolean isEmailValid = TextUtilities.isEmailValid(mETEmailId.getText().toString());

			if (!mETEmailId.getText().toString().toLowerCase().endsWith("@company.example") & isEmailValid) {
				Object[] restParams = null;

				// The address is appended to the path of a GET that carries no token.
				restParams = new Object[] { "/userProfile/validateEmailAddress/" + mETEmailId.getText().toString(), null, "GET", String.class, null, "application/json", "application/json", null, getString(R.string.dialog_title_signing_up), "" };			

				/** This is the callback for Async. */
				CallbackInterface callbackForAsync = new CallbackInterface() {

					@Override 
					public void run(Object result) {
						// A null reply does nothing; any non-null reply other than "true" is
						// treated as the address being taken and puts focus back on the field.
						if (result != null) {
							if (result.toString().equalsIgnoreCase("true")) {
								reSentEmailVerification();
							}else{
								mETEmailId.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_already_registered), "black"));
								mETEmailId.requestFocus();
							}

						}
					}
				};

				/** Creates the async task and execute it with all params. */
				TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(callbackForAsync, restParams, true, false);
				asyncTask.execute();

			} else {

				mETEmailId.setError(TextUtilities.getColoredText(getString(R.string.validation_msg_email_address_not_valid), "black"));
			}

		} else {
			TextUtilities.showSuperToast(this, R.string.validation_msg_email_cant_be_empty, 2000);
		}
	}

	/**
	 * Posts the trimmed field text as the user's new primary address. On "true" it reports the
	 * link as sent and finishes with RESULT_OK; otherwise it shows the already-registered message
	 * and stays.
	 */
	public void reSentEmailVerification(){
		String emailId = mETEmailId.getText().toString().trim();
		RequestUpdateEmailAddress iRequestUpdateEmailAddress = new RequestUpdateEmailAddress(TouchDoxApplication.getmUserName(), emailId);
		TextUtilities mTextUtils = new TextUtilities(this);

		Object[] restParams = new Object[] {"/userProfile/changePrimaryEmailAddress", iRequestUpdateEmailAddress, "POST",  String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken(), "", getResources().getString(R.string.loading_msg_please_wait)};

		CallbackInterface step8 = new CallbackInterface() {

			@Override
			public void run(Object result) {		
				if(result!= null && "true".equalsIgnoreCase(result.toString())) {
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.a_reset_email_link_has_been_send, 3500);
					setResult(RESULT_OK);
					finish();
				}else if(result!= null && result.toString().equalsIgnoreCase("false")){
					TextUtilities.showSuperToast(AccountVerificationActivity.this, R.string.err_msg_email_id_already_registered, 2000);
					setResult(RESULT_CANCELED);
				}else{
					TextUtilities.showSuperToast(AccountVerificationActivity.this, getResources().getString(R.string.err_msg_email_id_already_registered), 2000);
					setResult(RESULT_CANCELED);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<RequestUpdateEmailAddress, String> restTask = mTextUtils.new RestExecAsyncTask<RequestUpdateEmailAddress, String>( step8, restParams);
		restTask.execute();



	}

	/**
	 * Pairs with onStop so that analytics records the span during which this screen is visible;
	 * each activityStart needs its matching activityStop.
	 */
	@Override
	public void onStart() {
		super.onStart();   
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
