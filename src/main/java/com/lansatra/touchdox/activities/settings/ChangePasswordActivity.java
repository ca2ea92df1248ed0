/*
 * Checks the three password fields on the device and then sends a change request for the signed-in
 * user with the session token. The callback parses the JSON reply. It closes with RESULT_OK only
 * when the status is 2000 and shows a message otherwise.
 */
package com.lansatra.touchdox.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestChangePassword;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the signed-in user's password. The settings screens start it for a result: RESULT_OK
 * means the password was changed, and they sign the user out so that he signs in with the new one.
 */
public class ChangePasswordActivity extends BaseActivity {

	private EditText mETOldPassword, mETNewPassword, mETConfirmPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("ChangePasswordActivity start");
		setContentView(R.layout.activity_change_password);
		mETOldPassword = (EditText) findViewById(R.id.et_old_password);
		mETNewPassword = (EditText) findViewById(R.id.et_new_password);
		mETConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
		// Set first so that leaving with back, or any failure, reports RESULT_CANCELED.
		setResult(RESULT_CANCELED);
	}

	public void onClickChangePassword(View v) {
		String oldPassword = mETOldPassword.getText().toString();
		String newPassword = mETNewPassword.getText().toString();
		// The checks run in this order and only the first failing one shows its message. An empty
		// field wins over the policy, and the policy wins over the confirmation.
		if (oldPassword.length() == 0 || newPassword.length() == 0) {
			TextUtilities.showSuperToast(this, R.string.err_msg_please_enter_password, 2000);
		} else if (!TextUtilities.matchPassword(newPassword)) {
			TextUtilities.showSuperToast(this, R.string.err_msg_password_policy_not_met, 2000);
		} else if (!newPassword.equals(mETConfirmPassword.getText().toString())) {
			TextUtilities.showSuperToast(this, R.string.err_msg_passwords_do_not_match, 2000);
		} else {
			RequestChangePassword request = new RequestChangePassword(TouchDoxApplication.getmUserName(),
					oldPassword, newPassword, oldPassword);
			// The slots are filled by index. Slots 4 and 8 are left null.
			Object[] restParams = new Object[10];
			restParams[0] = "/userProfile/v1/changePassword";
			restParams[1] = request;
			restParams[2] = "POST";
			// Read as a String: {"response": {"status": 2000}} when the old password matched and
			// the new one is stored.
			restParams[3] = String.class;
			restParams[5] = "application/json";
			restParams[6] = "application/json";
			restParams[7] = TouchDoxApplication.getmToken();
			restParams[9] = "";

			CallbackInterface callback = new CallbackInterface() {

				@Override
				public void run(Object result) {
					// -1 marks a reply with no usable status: a null result or a JSON error.
					long status = -1;
					try {
						if (result != null) {
							status = new JSONObject(result.toString()).getJSONObject("response").getLong("status");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// For example, status 2000 closes the screen, a parsed 4001 reports an
					// incorrect password, and -1 reports a general error.
					if (status == 2000) {
						TextUtilities.showSuperToast(ChangePasswordActivity.this, R.string.msg_password_changed, 2000);
						setResult(RESULT_OK);
						finish();
					} else if (status != -1) {
						TextUtilities.showSuperToast(ChangePasswordActivity.this, R.string.err_msg_incorrect_password, 2000);
					} else {
						TextUtilities.showSuperToast(ChangePasswordActivity.this, R.string.error_occured, 2000);
					}
				}
			};
			// The task is an inner class of the utilities object, so it is created on mUtils.
			mUtils.new RestExecAsyncTask<RequestChangePassword, String>(callback, restParams).execute();
		}
	}
}
