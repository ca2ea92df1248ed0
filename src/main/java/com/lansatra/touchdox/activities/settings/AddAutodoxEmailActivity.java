/*
 * Lets the user add an e-mail address with a description to the Autodox list on the server, with
 * the e-mail field suggesting addresses from the list kept by TouchDoxApplication. The header
 * action button validates the address and posts it. The activity result starts as cancelled and
 * turns to OK only when the server answers true, and then the screen closes. The back button sets
 * the application flag and closes without changing the result.
 */
package com.lansatra.touchdox.activities.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestAddAutodoxUser;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.TextUtilities;

import java.util.ArrayList;

public class AddAutodoxEmailActivity extends BaseActivity {

	private AutoCompleteTextView mETEmailAddress;
	private EditText mETEmailDesc;
	private ImageButton mBackButton;
	private ArrayList<String> emailList;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("AddAutodoxEmailActivity start");
		setContentView(R.layout.activity_add_autodox_email);
		mETEmailAddress = (AutoCompleteTextView) findViewById(R.id.et_email);
		mETEmailDesc = (EditText) findViewById(R.id.et_email_description);
		TextView mHeaderText = ((TextView) findViewById(R.id.activity_heading));
		mHeaderText.setText(TextUtilities
				.getBoldText(getString(R.string.activity_heading_autodox)));
		findViewById(R.id.action_search_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.action_button).setVisibility(View.VISIBLE);
		findViewById(R.id.action_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addNewEmailAddress();

					}
				});
		// Set up front so that any exit other than a successful add reports RESULT_CANCELED to the
		// caller.
		setResult(RESULT_CANCELED);

		showContact();

		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TouchDoxApplication.setFlag(true);
				AddAutodoxEmailActivity.this.finish();

			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The action button is hidden while paused and shown again in onResume.
		findViewById(R.id.action_button).setVisibility(View.GONE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		findViewById(R.id.action_button).setVisibility(View.VISIBLE);
	}

	// fetches the user's invitation info, then refreshes the e-mail suggestions
	private void fetchInvitee() {
		// Addressed by the user's name; the callback refreshes the suggestions from the stored
		// list whatever the reply, and reads nothing from it.
		Object[] paramsForAsync = new Object[] {
				"/subaccounts/InvitationInfo/"
						+ TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseInvitationInfo.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null && result instanceof ResponseInvitationInfo) {
				    showContact();

				} else {
					showContact();

				}

			}
		};
		TextUtilities.RestExecAsyncTask<Void, ResponseInvitationInfo> restAsynTask = mUtils.new RestExecAsyncTask<Void, ResponseInvitationInfo>(
				callbackInterface, paramsForAsync);

		restAsynTask.execute();
	}

	// validates the entered address and adds it to the Autodox list

	private void addNewEmailAddress() {
		// Trimmed before the check, so an address of only spaces counts as empty and gets the
		// toast rather than the field error.
		String emailAddress = mETEmailAddress.getText().toString().trim();
		if (emailAddress.length() > 0) {

			if (TextUtilities.isEmailValid(emailAddress)) {
				addEmailToAutodox(emailAddress);
			} else {
				mETEmailAddress.setError(TextUtilities.getColoredText(
						getString(R.string.err_msg_email_address_not_valid),
						"black"));
			}

		} else {
			TextUtilities.showSuperToast(this,
					R.string.err_msg_please_enter_email_address,
					2000);
		}

	}

	// fills the e-mail field's suggestions from the stored e-mail list
	private ArrayList<String> showContact() {
		// Starts from an empty list so the adapter still gets a non-null list when the application
		// holds none.
		emailList = new ArrayList<String>();
		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();

		}

		adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
				R.id.label, emailList);

		// A threshold of 1 shows suggestions after the first typed character.
		mETEmailAddress.setThreshold(1);
		mETEmailAddress.setAdapter(adapter);

		return emailList;
	}

	private void addEmailToAutodox(final String emailAddress) {
		// The description is trimmed as well and may be empty.
		RequestAddAutodoxUser user = new RequestAddAutodoxUser(
				TouchDoxApplication.getmUserName(), emailAddress, mETEmailDesc
						.getText().toString().trim());

		Object[] paramsForAsync = new Object[] {
				"/userProfile/addAutodoxUser", user, "POST", String.class,
				null, "application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// The reply is compared as text: true means added, false means already on the
				// list, and null or any other reply gets the generic error toast.
				if (result != null && result.toString().equalsIgnoreCase("true")) {
					setResult(RESULT_OK);
					TextUtilities.showSuperToast(AddAutodoxEmailActivity.this,
							emailAddress
									+ getString(R.string.email_added_to_the_list),
							2000);
					// The screen finishes only on success, so the form stays open for correction
					// after a duplicate or an error.
					finish();
				} else if (result != null && result.toString().equalsIgnoreCase("false")) {
					TextUtilities.showSuperToast(
							AddAutodoxEmailActivity.this,
							R.string.err_msg_email_address_already_added,
							2000);
				} else {
					TextUtilities.showSuperToast(
							AddAutodoxEmailActivity.this,
							R.string.err_msg_error_occurred, 2000);
				}

			}
		};

		TextUtilities utility = new TextUtilities(this);
		TextUtilities.RestExecAsyncTask<RequestAddAutodoxUser, String> asynctask = utility.new RestExecAsyncTask<RequestAddAutodoxUser, String>(
				callbackInterface, paramsForAsync);
		asynctask.execute();

	}
}
