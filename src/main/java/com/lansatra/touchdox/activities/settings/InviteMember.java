/*
 * Full-screen form of the invite-by-email flow: the user types an address or picks one from the
 * application's email list, checkemail screens it locally, checkEmailValidation asks the server
 * whether it may be invited, and invitemember posts the invitation. The server's answer passes
 * between the two async steps in mEmailAddressValid. A successful invite sets RESULT_OK and closes
 * the screen. The back button instead sets the TouchDoxApplication flag, which
 * InvitationMainActivity checks in onResume to finish itself as well.
 */
package com.lansatra.touchdox.activities.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestInvitation;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;

public class InviteMember extends BaseActivity implements OnClickListener {
	ArrayAdapter<String> adapter;
	AutoCompleteTextView mEmailAddress;
	/**
	 * Starts false, so a null first validation reply leads to the already-registered message.
	 */
	private boolean mEmailAddressValid =false;
	private ArrayList<String> emailList;
	private ImageButton mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite_member);
		mEmailAddress = ((AutoCompleteTextView) findViewById(R.id.et_email_address));

		// All invite handling hangs off this listener; the activity's own onClick is empty.
		findViewById(R.id.action_button).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						checkemail();
					}
				});
		showContact();
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set before finishing so the screen that resumes next can see the flag and close
				// as well.
				TouchDoxApplication.setFlag(true);
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
	}

	private void fetchInvitee() {
		Object param[] = new Object[10];
		param[0] = "/subaccounts/InvitationInfo/"
				+ TouchDoxApplication.getmUserName();
		param[1] = TouchDoxApplication.getmUserName();
		param[2] = "GET";
		param[3] = ResponseInvitationInfo.class;
		param[4] = null;
		param[5] = "application/json";
		param[6] = "application/json";
		param[7] = TouchDoxApplication.getmToken();
		param[8] = null;
		param[9] = "";
		CallbackInterface callBackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Both branches rebuild the suggestions, so the reply's content never affects this
				// screen.
				if (result != null && result instanceof ResponseInvitationInfo) {
					showContact();
				} else {
					showContact();
				}
			}
		};
		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
				callBackInterface, param);
		restAsynTask.execute();
	}

	/**
	 * Rebuilds the adapter from the application's current email list, or from an empty list when
	 * it has none.
	 */
	private ArrayList<String> showContact() {

		emailList = new ArrayList<String>();
		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}
		adapter = new ArrayAdapter<String>(
				InviteMember.this, R.layout.row_layout, R.id.label,
				emailList);
		// Suggestions appear after the first typed character.
		mEmailAddress.setThreshold(1);
		mEmailAddress.setAdapter(adapter);
		return emailList;
	}

	/**
	 * Required by the implemented interface; every button here has its own anonymous listener.
	 */
	@Override
	public void onClick(View v) {

	}

	private void checkemail() {
		if (mEmailAddress.getText() != null
				&& mEmailAddress.getText().toString().trim().length() > 0
				&& TextUtilities.isEmailValid(mEmailAddress.getText()
						.toString().trim())) {
			// The trimmed text must be non-empty and well formed before any server request is
			// made.
			checkEmailValidation();
		}
		else {
			TextUtilities.showSuperToast(getApplicationContext(),
					R.string.err_msg_enter_valid_email, 2000);
		}
	}

	/**
	 * Check mail validate or Not
	 */

	public boolean checkEmailValidation() {
		Object[] object = new Object[10];
		object[0] = "/userProfile/validateEmailAddress/"
				+ mEmailAddress.getText().toString();
		object[1] = null;
		object[2] = "GET";
		object[3] = String.class;
		object[4] = null;
		object[5] = "application/json";
		object[6] = "application/json";
		object[7] = TouchDoxApplication.getmUserName();
		object[8] = null;
		object[9] = "";

		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// A reply other than "true", case ignored, marks the address invalid; null keeps
				// the previous value.
				if (result != null) {
					if (result.toString().equalsIgnoreCase("true")) {
						mEmailAddressValid = true;
					} else {
						mEmailAddressValid = false;
					}
				}
				// Runs on every reply, so invitemember acts on the flag whatever the server
				// returned.
				invitemember();
			}
		};
		TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
				callbackForAsync, object, true, false);
		asyncTask.execute();
		// Returns the flag as it stood before the callback ran.
		return mEmailAddressValid;
	}

	/**
	 * Send invitation of Touchdox
	 */

	private void invitemember() {
		if (mEmailAddressValid) {
			Log.d("mymessage",
					"email address is " + mEmailAddress.getText().toString());
			RequestInvitation invitemember = new RequestInvitation(mEmailAddress
					.getText().toString(), TouchDoxApplication.getmUserName());
			Object param[] = new Object[10];
			param[0] = "/subaccounts/createInvitation";
			param[1] = invitemember;
			param[2] = "POST";
			param[3] = String.class;
			param[4] = null;
			param[5] = "application/json";
			param[6] = "application/json";
			param[7] = TouchDoxApplication.getmToken();
			param[8] = null;
			param[9] = "";

			CallbackInterface mcallbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {

					if (result != null
							&& result.toString().equalsIgnoreCase("true")) {
						// The result is set before finish so the starting activity receives
						// RESULT_OK.
						setResult(RESULT_OK);
						TextUtilities.showSuperToast(
								InviteMember.this,
								getString(R.string.invitee_added), 2000);
						finish();

					} else if (result != null && result.toString().equalsIgnoreCase("false")) {
						TextUtilities.showSuperToast(InviteMember.this,
								R.string.msg_email_id_already_invited, 2000);
					} else {
						TextUtilities.showSuperToast(InviteMember.this,
								result == null ? R.string.error_occured : R.string.msg_email_id_already_invited, 2000);
					}
				}
			};

			TextUtilities.RestExecAsyncTask<RequestInvitation, String> restAsynTask = mUtils.new RestExecAsyncTask<RequestInvitation, String>(
					mcallbackInterface, param);
			restAsynTask.execute();
		} else {
			// Reached when validation said the address cannot be invited; no invitation request is
			// sent.
			TextUtilities
					.showSuperToast(
							this,
							getResources()
									.getString(
											R.string.err_msg_email_id_already_registered),
							2000);
		}
	}
}
