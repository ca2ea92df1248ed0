/*
 * Sends a forgot-password request for a typed user name or email and reports the outcome to the
 * caller through the activity result. onClickResetPassword posts a RequestForgotPassword with
 * RestExecAsyncTask, and its callback reads the reply as the string "true" or "false". onStart and
 * onStop pair the EasyTracker activity start and stop calls.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.analytics.tracking.android.EasyTracker;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.dto.RequestForgotPassword;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class ForgotPasswordActivity extends Activity {

	private EditText mETEmailUsername;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("ForgotPasswordActivity start");
		setContentView(R.layout.activity_forgot_password);
		mETEmailUsername = (EditText)findViewById(R.id.et_username);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	public void onClickResetPassword(View v) {

		// The input is trimmed, so an entry of only spaces counts as empty and just shows the
		// empty-field toast.
		String userName = mETEmailUsername.getText().toString().trim();
		if(userName.length() > 0){
		RequestForgotPassword mRequestForgotPassword = new RequestForgotPassword(userName);
		Object[] restParams = new Object[10];
		restParams[0] = "/userProfile/forgotPassword";
		restParams[1] = mRequestForgotPassword;
		restParams[2] = "POST";
		restParams[3] = String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[9] = "";

		CallbackInterface callback = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A reply of "true" in any case shows the link-sent toast for 3500 ms, sets
				// RESULT_OK and closes. "false" reports an unrecognised name and keeps the screen
				// open. A null or any other reply shows the generic error.
				if (result != null && "true".equalsIgnoreCase(result.toString())) {
					TextUtilities.showSuperToast(ForgotPasswordActivity.this, R.string.a_reset_password_link_has_been_sent, 3500);
					setResult(RESULT_OK);
					finish();
				} else {
					if (result != null && result.toString().equalsIgnoreCase("false")) {
						TextUtilities.showSuperToast(ForgotPasswordActivity.this, R.string.err_msg_forgot_password_email_or_username_not_recognized,2000);
						setResult(RESULT_CANCELED);
					}	
					else {
						TextUtilities.showSuperToast(ForgotPasswordActivity.this, getResources().getString(R.string.error_occured), 2000);
						setResult(RESULT_CANCELED);
					}
				}

			}
		};

		TextUtilities.RestExecAsyncTask<RequestForgotPassword, String> onclick = new TextUtilities(this).
				new RestExecAsyncTask<RequestForgotPassword, String>(
						callback, restParams);
		onclick.execute();
		}else{
			TextUtilities.showSuperToast(this, R.string.err_msg_forgot_pwd_user_field_empty, 2000);
		}
	}

}
