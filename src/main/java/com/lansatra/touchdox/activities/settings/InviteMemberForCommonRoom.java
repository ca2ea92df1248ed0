/*
 * Collects a first name, last name and email address, validates them, and sends a PUT request that
 * adds that person to the common room whose id arrives in the launching intent. onCreate wires the
 * header buttons and field validators and loads email suggestions. The action button runs
 * addSharedUser, which checks the names and then calls checkEmail. checkEmail validates the
 * address and, only when the application reports a paid account, calls inviteShareDoxUser, which
 * sends the request asynchronously. Its callback sets RESULT_OK and closes the screen on success,
 * and otherwise shows a toast.
 */
package com.lansatra.touchdox.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.LengthRangeWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.RequestInviteSharedDoxUser;
import com.lansatra.touchdox.dto.ResponseInviteSharedDoxUser;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;

public class InviteMemberForCommonRoom extends BaseActivity {
	private EditText firstName;
	private EditText lastName;
	private AutoCompleteTextView emailAddress;
	ImageButton actionButton;
	private ImageButton mBackButton;
	private ArrayList<String> emailList;
	private AddSharedUserOnClickListener mClickListener;
	/**
	 * Read from the "mCommonRId" extra; it stays 0 when there is no intent, and Bundle.getLong
	 * also returns 0 when the key is absent.
	 */
	private long commonRoomId;
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_shared_user);
		firstName = (EditText) findViewById(R.id.et_first_name);
		lastName = (EditText) findViewById(R.id.et_last_name);
		emailAddress = (AutoCompleteTextView) findViewById(R.id.et_email_address);
		final TextView tv = (TextView) findViewById(R.id.activity_heading);
		tv.setText(TextUtilities
				.getBoldText(getString(R.string.shared_user)));
		// The shared header layout has several buttons, so search is hidden and the action button
		// is shown to act as the submit control.
		final View searchButton = findViewById(R.id.action_search_button);
		searchButton.setVisibility(View.GONE);
		actionButton = (ImageButton) findViewById(R.id.action_button);
		actionButton.setVisibility(View.VISIBLE);
		mClickListener = new AddSharedUserOnClickListener();
		actionButton.setOnClickListener(mClickListener);
		// The settings button slot is reused as a back button that only finishes this activity.
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);

		Intent intent = getIntent();
		if (intent != null) {
			long commonid = intent.getExtras().getLong("mCommonRId");
			commonRoomId = Long.valueOf(commonid);
		}
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Attaches a length validator with the limits 32 and 4 and a pattern validator allowing
		// only letters, digits and underscore; the last name gets the same pair below.
		firstName.addTextChangedListener(new PSTextWatcher(
				firstName, null, false,
				new LengthRangeWordValidator(
						getString(R.string.username_can_t_be_less_then_4_characters),
						getString(R.string.not_more_than_32_characters_allowed),
						32, 4),
				new RegexWordValidator(
						getString(R.string.err_msg_only_alphanumeric_underscore_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));

		lastName.addTextChangedListener(new PSTextWatcher(
				lastName, null, false,
				new LengthRangeWordValidator(
						getString(R.string.username_can_t_be_less_then_4_characters),
						getString(R.string.not_more_than_32_characters_allowed),
						32, 4),
				new RegexWordValidator(
						getString(R.string.err_msg_only_alphanumeric_underscore_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_UNDERSCORE_ONLY)));
		
		// Must run after emailAddress is bound, since it sets that view's adapter.
		showContact();
		
	}

	public void addSharedUser() {
		boolean flag = true;

		// flag empty name fields
		if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
			firstName.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_please_enter_username), "black"));
		}
		if (TextUtils.isEmpty(lastName.getText().toString().trim())) {
			lastName.setError(TextUtilities.getColoredText(
					getString(R.string.err_msg_please_enter_username), "black"));
		}
		// Reads whatever error is left on each field, whether set by the empty checks above or by
		// the attached watchers, so any remaining error on either field blocks the email check and
		// the request.
		flag = (firstName.getError() == null) & (lastName.getError() == null);
		if (flag) {
			checkEmail();
		} else {
			TextUtilities.showSuperToast(getApplicationContext(),
					"please remove all err.", 2000);
		}
	}

	private ArrayList<String> showContact() {

		// Starts with an empty list so the adapter never receives null; when the application holds
		// a list, that same list object is used as the adapter's data.
		emailList = new ArrayList<String>();

		// Suggestions for the email auto complete text view.
		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}

		adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
				R.id.label, emailList);
		// A threshold of 1 makes suggestions appear after the first typed character.
		emailAddress.setThreshold(1);
		emailAddress.setAdapter(adapter);
		return emailList;

	}

	private class AddSharedUserOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The listener is only attached to the action button, so the default branch does
			// nothing.
			switch (v.getId()) {
			case R.id.action_button:
				addSharedUser();
				break;

			default:
				break;
			}

		}

	}

	private void checkEmail() {
		// A null, empty or whitespace-only address, or one that fails isEmailValid after trimming,
		// shows the error toast and sends nothing.
		if (emailAddress.getText() == null
				|| emailAddress.getText().toString().trim().length() <= 0
				|| !TextUtilities.isEmailValid(emailAddress.getText()
						.toString().trim())) {
			TextUtilities.showSuperToast(getApplicationContext(),
					R.string.err_msg_enter_valid_email, 2000);
		} else {
			// For an unpaid account a valid form does nothing and shows no message.
			if ((TouchDoxApplication.isPaid())) {
				inviteShareDoxUser();
			}
		}

	}

	private void inviteShareDoxUser() {

		// The body uses the untrimmed field text plus the current user name and the room id from
		// onCreate.
		RequestInviteSharedDoxUser inviteShareDoxUser = new RequestInviteSharedDoxUser(
				firstName.getText().toString(), lastName.getText().toString(),
				emailAddress.getText().toString(),
				TouchDoxApplication.getmUserName(), commonRoomId);

		// The async task reads parameters by position: path, body, HTTP method, response class,
		// two JSON media types and the token. Slots 4 and 8 stay null and slot 9 holds an empty
		// string.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/commonroom/addUserIntoCommonRoom";
		paramsForAsync[1] = inviteShareDoxUser;
		paramsForAsync[2] = "PUT";
		paramsForAsync[3] = ResponseInviteSharedDoxUser.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[9] = "";

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Any other result is reported as already invited, except null, which means the
				// server could not be reached and is reported as an error.
				if (result != null
						&& result instanceof ResponseInviteSharedDoxUser) {
					// The result is set before finish so the launching activity receives
					// RESULT_OK.
					setResult(RESULT_OK);
					TextUtilities.showSuperToast(
							InviteMemberForCommonRoom.this,
							getString(R.string.shareDox_user_invited), 2000);
					finish();
				} else {
					TextUtilities
							.showSuperToast(
									InviteMemberForCommonRoom.this,
									getString(result == null ? R.string.error_occured : R.string.already_invited_for_common_rom),
									2000);
				}
			}
		};

		// RestExecAsyncTask is an inner class of mUtils, which comes from BaseActivity, so it is
		// created through that instance.
		TextUtilities.RestExecAsyncTask<RequestInviteSharedDoxUser, ResponseInviteSharedDoxUser> restAsynTask = mUtils.new RestExecAsyncTask<RequestInviteSharedDoxUser, ResponseInviteSharedDoxUser>(
				callbackInterface, paramsForAsync);

		// All request data travels in paramsForAsync, so execute is passed an empty array.
		restAsynTask.execute(new RequestInviteSharedDoxUser[0]);

	}
}
