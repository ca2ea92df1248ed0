/*
 * Lets the user set, change or recover a four-digit numeric code that guards a private folder, and
 * upload a key file for it. Five views share one click listener, and each button starts a chain of
 * validation methods. The chain stops at the first field that is blank or already flagged with an
 * error. Otherwise it sends a JSON POST through TextUtilities.RestExecAsyncTask, whose callback
 * shows a toast and finishes the screen on success or marks the field on failure. State is shared
 * across calls: mListOfImagePaths is filled by onActivityResult and read by uploadSecurityKey, and
 * privateFolderCode is read from the application just before setNewFolderCode sends it. A key
 * upload therefore needs a file picked first, because checkValidationForKey rejects an empty
 * file-name label.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.CodeLockerDetails;
import com.lansatra.touchdox.activities.FileBrowseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.PrivateFolderDto;
import com.lansatra.touchdox.dto.RequestChangePrivateFolderCodeCommand;
import com.lansatra.touchdox.dto.RequestPrivateFolderCodeCommand;
import com.lansatra.touchdox.dto.RequestResendSecurityKeyCommand;
import com.lansatra.touchdox.dto.ResponseChangePrivateFolderCode;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen holding the three code panels; mUtils, which is not declared here, comes from
 * BaseActivity and supplies the code dialog and the key upload request.
 */
public class CodeLocker extends BaseActivity {

	private ImageButton actionButton, mBackButton;
	private TextView mLockerDetails, mExistingKey, mResetCode;
	private EditText mSetResetCode, mOldCode, mNewResetCode, mExistingCode;
	private Button mSetCode, mChangeCode, mUploadKey, mBT_NewCode, mSendKey;
	/**
	 * Paths returned by the file browser; cleared before each browse and again on each result, so
	 * only the latest selection is kept and index 0 names the key file.
	 */
	private ArrayList<String> mListOfImagePaths = new ArrayList<String>();
	/**
	 * Intent extra name; openFileViewer passes it as true to FileBrowseActivity.
	 */
	public static final String BROWSE_KEY = "browse_key";
	/**
	 * Request code that onActivityResult matches to recognise the file browser's reply.
	 */
	private static final int FILE_BROWSE_ACTIVITY = 1001;
	private EditText mET_NewCode;
	private CodeLockerOnClickListener mClickListener;
	/**
	 * Current folder code, null until the confirm dialog's callback copies it from the
	 * application; setNewFolderCode sends it as the old code.
	 */
	private String privateFolderCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_locker);
		// setting heading of screen
		((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities.getBoldText(getString(R.string.code_locker)));
		mClickListener = new CodeLockerOnClickListener();
		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		actionButton = (ImageButton) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mLockerDetails = (TextView) findViewById(R.id.locker_detail);
		mLockerDetails.setOnClickListener(mClickListener);
		mSetResetCode = (EditText) findViewById(R.id.set_or_reset_code);
		mSetCode = (Button) findViewById(R.id.set_code);
		mSetCode.setOnClickListener(mClickListener);
		mExistingKey = (TextView) findViewById(R.id.existing_key);
		mNewResetCode = (EditText) findViewById(R.id.new_reset_code);
		mUploadKey = (Button) findViewById(R.id.upload_key);
		mUploadKey.setOnClickListener(mClickListener);
		mBT_NewCode = (Button) findViewById(R.id.set_new_code);
		mBT_NewCode.setOnClickListener(mClickListener);
		mExistingCode = (EditText) findViewById(R.id.et_existing_code);
		mSendKey = (Button) findViewById(R.id.send_key);
		mSendKey.setOnClickListener(mClickListener);
		// The three code fields get the same validators, at most four characters and numeric only;
		// the validation methods below refuse to submit while a field's getError() is non-null.
		mSetResetCode.addTextChangedListener(new PSTextWatcher(mSetResetCode, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_4_allowed), 4),
				new RegexWordValidator(getString(R.string.only_letters_numbers), PSTextWatcherRegex.REGEX_NUMERIC_ONLY)));
		mNewResetCode.addTextChangedListener(new PSTextWatcher(mNewResetCode, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_4_allowed), 4),
				new RegexWordValidator(getString(R.string.only_letters_numbers), PSTextWatcherRegex.REGEX_NUMERIC_ONLY)));
		mExistingCode.addTextChangedListener(new PSTextWatcher(mExistingCode, null, false, new MaxLengthWordValidator(getString(R.string.not_more_than_4_allowed), 4),
				new RegexWordValidator(getString(R.string.only_letters_numbers), PSTextWatcherRegex.REGEX_NUMERIC_ONLY)));
		// Paste is blocked by long-click only on the set/reset field; the other two code fields
		// still allow it.
		mSetResetCode.setOnLongClickListener(TextUtilities.disablePaste());
		mNewResetCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mExistingCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
		mSetResetCode.setTransformationMethod(PasswordTransformationMethod.getInstance());
		// Back closes the screen with the reverse transition instead of the default animation.
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
	}

	private class CodeLockerOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Dispatches by view id, so any view given mClickListener needs a case here or its
			// clicks do nothing.
			switch (v.getId()) {
			case R.id.locker_detail:
				Intent lockesDetailsIntent = new Intent(CodeLocker.this, CodeLockerDetails.class);
				startActivity(lockesDetailsIntent);
				break;
			case R.id.set_code:
				startModifyOperation();
				break;
			case R.id.upload_key:
				openFileViewer();
				break;
			case R.id.set_new_code:
				checkValidationForKey();
				break;
			case R.id.send_key:
				checkValidationForExistingCode();
				break;
			}
		}
	};

	/**
	 * Resend-key path: a blank field, including one of spaces only since the text is trimmed, gets
	 * an error and a toast; a field the watcher already flagged gets only the toast; otherwise the
	 * request is sent.
	 */
	private void checkValidationForExistingCode() {

		if (mExistingCode.getText().toString().trim().length() == 0) {
			mExistingCode.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mExistingCode.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mExistingCode.getText() != null) {
			if (mExistingCode.getError() == null) {
				// post the user name and existing code to the server
				rePrivateFolderSendKey();

			} else
				mExistingCode.requestFocus();
		}
	}

	/**
	 * First step of the key-upload chain: mExistingKey is a label showing the picked file's name,
	 * so an empty label means no file was chosen; it then hands off to
	 * checkValidationForNewCodeKey, which triggers the upload.
	 */
	public void checkValidationForKey() {
		if (mExistingKey.getText().toString().trim().length() == 0) {
			mExistingKey.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mExistingKey.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mExistingKey.getText() != null) {
			if (mExistingKey.getError() == null) {
				checkValidationForNewCodeKey();

			} else
				mExistingKey.requestFocus();

		}

	}

	/**
	 * Set button path: after validating mSetResetCode, an account that already has a code must
	 * confirm it in a dialog and then goes to the change request; otherwise the first code is
	 * generated.
	 */
	private void startModifyOperation() {

		if (mSetResetCode.getText().toString().trim().length() == 0) {
			mSetResetCode.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mSetResetCode.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mSetResetCode.getText() != null) {
			if (mSetResetCode.getError() == null) {
				if (TouchDoxApplication.isPrivateCodeEnabled()) {
					mUtils.createCodeDialog(
							new CallbackInterface() {

								@Override
								public void run(Object result) {
									// The stored code comes from the application rather than from
									// the callback's result argument, so the dialog is expected to
									// have stored it before calling back.
									privateFolderCode = TouchDoxApplication.getmPrivateCode();
									setNewFolderCode();

								}
							}, null);
				} else {
					setFolderCode();

				}
			} else
				mSetResetCode.requestFocus();

		}
	}

	/**
	 * Old-code step of the change chain; when it passes it goes on to checkValidationForNewCode,
	 * which sends the change.
	 */
	public void checkValidationForOldCode() {

		if (mOldCode.getText().toString().trim().length() == 0) {
			mOldCode.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mOldCode.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mOldCode.getText() != null) {
			if (mOldCode.getError() == null) {
				checkValidationForNewCode();

			} else
				mOldCode.requestFocus();

		}

	}

	/**
	 * Second step of the key-upload chain: validates the new code that goes with the key file
	 * before anything is sent.
	 */
	public void checkValidationForNewCodeKey() {
		if (mNewResetCode.getText().toString().trim().length() == 0) {
			mNewResetCode.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mNewResetCode.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mNewResetCode.getText() != null) {
			if (mNewResetCode.getError() == null) {
				uploadSecurityKey();

			} else
				mNewResetCode.requestFocus();

		}

	}

	/**
	 * Sends the chosen paths and the new code through mUtils; the callback's raw result is passed
	 * to UploadSecurityFileAsyncTask so the response body is read off the main thread.
	 */
	private void uploadSecurityKey() {

		mUtils.uploadSecurityKey(new CallbackInterface() {

			@Override
			public void run(Object result) {
				UploadSecurityFileAsyncTask uploadSecuriyFileTask = new UploadSecurityFileAsyncTask(
						result);
				uploadSecuriyFileTask.execute();
			}
		}, mListOfImagePaths, mNewResetCode.getText().toString());
	}

	/**
	 * Maps the upload response to a status number in doInBackground; onPostExecute then acts on
	 * that number on the UI thread.
	 */
	public class UploadSecurityFileAsyncTask extends AsyncTask<Void, Void, Integer> {
		Object result;
		String resultForUploadKey;

		public UploadSecurityFileAsyncTask(Object result) {
			super();
			this.result = result;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			if (result != null && result instanceof HttpResponse) {
				HttpResponse previewResponse = (HttpResponse) result;

				// Only a 200 reply is parsed; the body is read line by line and joined without
				// line breaks, then taken as a JSON array whose first object holds a "result"
				// string.
				if (previewResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					try {
						BufferedReader rd = new BufferedReader(new InputStreamReader(
								previewResponse.getEntity().getContent()));

						StringBuilder sb = new StringBuilder();
						String auxiliaryString = "";
						while ((auxiliaryString = rd.readLine()) != null) {
							sb.append(auxiliaryString);

						}
						JSONArray jsonArray = new JSONArray(sb.toString());
						resultForUploadKey = jsonArray.getJSONObject(0).getString("result");
						// The match ignores case: a body of [{"result":"success"}] gives 104,
						// "FAILED" gives 103, and any other word gives 101, which hits the default
						// case below and shows nothing.
						if (resultForUploadKey.equalsIgnoreCase("Success"))
							return 104;
						else if (resultForUploadKey.equalsIgnoreCase("Failed"))
							return 103;
						else
							return 101;
					} catch (IllegalStateException e) {
						// A read or parse failure, such as a body that is not a JSON array, falls
						// through to 103 below.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return 103;
				}
				// A status other than 200 is also reported as 103.
				return 103;
			}
			// A null or non-HttpResponse result lands here and is reported as 103, the same code
			// as a "Failed" reply, so onPostExecute shows the upload-error message and stays
			// open.
			return 103;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			switch (result) {
			// Success shows a toast and closes the screen, so a stale key name is not left on
			// display.
			case 104:
				TextUtilities.showSuperToast(CodeLocker.this, R.string.key_uploaded,
						2000);
				finish();
				break;
			// Failure marks the file-name label rather than the code field, so the user is pointed
			// at the key to choose again.
			case 103:
				mExistingKey.setError(TextUtilities.getColoredText(
						getString(R.string.err_msg_error_occured_in_uploading_key), "black"));
				TextUtilities.showSuperToast(CodeLocker.this,
						R.string.err_msg_error_occured_in_uploading_key, 2000);
				break;
			case 102:
				TextUtilities.showSuperToast(CodeLocker.this,
						R.string.err_msg_file_already_exist_choose_different_name,
						2000);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Final step of the old-code chain; it checks the old field's error as well so a flag set on
	 * it after its own check still blocks the request.
	 */
	public void checkValidationForNewCode() {
		if (mET_NewCode.getText().toString().trim().length() == 0) {
			mET_NewCode.setError(Html.fromHtml("<font color='black'>"
					+ getString(R.string.err_msg_field_cant_blank) + "</font>"));
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mET_NewCode.getError() != null) {
			TextUtilities.showSuperToast(this, R.string.err_msg_rectify_errors,
					2750);
		} else if (mET_NewCode.getText() != null) {
			if (mOldCode.getError() == null && mET_NewCode.getError() == null) {
				// post the new code to the server
				setNewFolderCode();

			} else
				mET_NewCode.requestFocus();

		}

	}

	/**
	 * Sends the stored old code, the new code from mSetResetCode and the user name to the change
	 * endpoint.
	 */
	private void setNewFolderCode() {
		RequestChangePrivateFolderCodeCommand RequestPrivateFolderCodeCommand = new RequestChangePrivateFolderCodeCommand(
				privateFolderCode, mSetResetCode.getText().toString(),
				TouchDoxApplication.getmUserName());
		// Fixed slot layout read by RestExecAsyncTask: 0 path, 1 request body, 2 method, 3
		// expected response type, 5 and 6 the JSON media types, 7 the session token, 8 a
		// please-wait string, 9 empty; slot 4 stays null.
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/userProfile/changePrivateFolderCode";
		paramsForAsync[1] = RequestPrivateFolderCodeCommand;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = ResponseChangePrivateFolderCode.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = getString(R.string.please_wait);
		paramsForAsync[9] = "";

		TextUtilities.RestExecAsyncTask<RequestPrivateFolderCodeCommand, ResponseChangePrivateFolderCode> strResponse = new TextUtilities(
				this).new RestExecAsyncTask<RequestPrivateFolderCodeCommand, ResponseChangePrivateFolderCode>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {
						// Three outcomes: a parsed response whose dto reports success closes the
						// screen, a parsed failure marks the set/reset field, and a null or
						// other-typed result shows a general error toast.
						if (result != null
								&& result instanceof ResponseChangePrivateFolderCode) {
							ResponseChangePrivateFolderCode changePrivateFolder = (ResponseChangePrivateFolderCode) result;
							PrivateFolderDto PrivateFolderDto = changePrivateFolder
									.getPrivateFolderDto();

							if (PrivateFolderDto.isResult()) {
								TextUtilities.showSuperToast(CodeLocker.this,
										R.string.code_re_generated, 2000);
								finish();
							}
							else {
								mSetResetCode.setError(TextUtilities
										.getColoredText(
												getString(R.string.error_occured_in_changing_code),
												"black"));
							}

						} else {
							TextUtilities.showSuperToast(CodeLocker.this,
									R.string.error_occured, 2000);
						}

					}
				}, paramsForAsync);
		strResponse.execute();

	}
	
	/**
	 * Asks the server to resend the security key for the user name and the entered existing code.
	 */
	private void rePrivateFolderSendKey(){
		RequestResendSecurityKeyCommand resendSecurityKeyCommand = new RequestResendSecurityKeyCommand(
				TouchDoxApplication.getmUserName(), mExistingCode.getText().toString());

		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/auth/resendSecurityKey";
		paramsForAsync[1] = resendSecurityKeyCommand;
		paramsForAsync[2] = "POST";
		// The reply is read as a String and counts as success only when it equals "true" ignoring
		// case; any other text marks mExistingCode.
		paramsForAsync[3] = String.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = getString(R.string.please_wait);
		paramsForAsync[9] = "";

		TextUtilities.RestExecAsyncTask<RequestResendSecurityKeyCommand, String> strResponse = new TextUtilities(
				this).new RestExecAsyncTask<RequestResendSecurityKeyCommand, String>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null) {
							if (result.toString().equalsIgnoreCase("true")) {
								TextUtilities.showSuperToast(CodeLocker.this,
										R.string.key_resend, 2000);
								finish();
							}
							else {
								mExistingCode.setError(TextUtilities
										.getColoredText(
												getString(R.string.error_occured_in_changing_code),
												"black"));
							}

						} else {
							TextUtilities.showSuperToast(CodeLocker.this,
									R.string.error_occured, 2000);
						}

					}
				}, paramsForAsync);
		strResponse.execute();
	}

	/**
	 * Creates the first folder code for the user.
	 */
	public void setFolderCode() {
		RequestPrivateFolderCodeCommand RequestPrivateFolderCodeCommand = new RequestPrivateFolderCodeCommand(
				TouchDoxApplication.getmUserName(), mSetResetCode.getText().toString());
		Object[] paramsForAsync = new Object[10];
		paramsForAsync[0] = "/userProfile/generatePrivateFolderCode";
		paramsForAsync[1] = RequestPrivateFolderCodeCommand;
		paramsForAsync[2] = "POST";
		paramsForAsync[3] = String.class;
		paramsForAsync[5] = "application/json";
		paramsForAsync[6] = "application/json";
		paramsForAsync[7] = TouchDoxApplication.getmToken();
		paramsForAsync[8] = getString(R.string.please_wait);
		paramsForAsync[9] = "";

		TextUtilities.RestExecAsyncTask<RequestPrivateFolderCodeCommand, String> strResponse = new TextUtilities(
				this).new RestExecAsyncTask<RequestPrivateFolderCodeCommand, String>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {
						if (result != null) {
							if (result.toString().equalsIgnoreCase("true")) {
								TextUtilities.showSuperToast(CodeLocker.this,
										R.string.code_generated, 2000);
								// Setting the flag sends the next Set press through the confirm
								// dialog and setNewFolderCode in startModifyOperation instead of
								// back here.
								TouchDoxApplication.setPrivateCodeEnabled(true);
								finish();
							}
							else {
								mSetResetCode.setError(TextUtilities
										.getColoredText(
												getString(R.string.error_occured),
												"black"));
							}

						} else {
							TextUtilities.showSuperToast(CodeLocker.this,
									R.string.error_occured, 2000);
						}

					}
				}, paramsForAsync);
		strResponse.execute();

	}

	/**
	 * Clears the previous selection and its label before launching, so a cancelled browse leaves
	 * no file chosen and the key check then fails as blank.
	 */
	public void openFileViewer() {
		mListOfImagePaths.clear();
		mExistingKey.setText("");
		Intent i = new Intent(CodeLocker.this, FileBrowseActivity.class);
		i.putExtra(BROWSE_KEY, true);
		// Sets the application's uploading-key flag before the browser opens, where it can be read
		// while the key file is being picked.
		TouchDoxApplication.setUploadingKey(true);
		startActivityForResult(i, FILE_BROWSE_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK reply to this request is used; cancelling keeps the empty state set by
		// openFileViewer.
		if (requestCode == FILE_BROWSE_ACTIVITY && resultCode == Activity.RESULT_OK) {
			mListOfImagePaths.clear();
			// The browser returns its paths under the extra "file to upload path"; only the first
			// path's file name is shown, for example /sdcard/keys/folder.key shows folder.key.
			mListOfImagePaths.addAll(data.getStringArrayListExtra("file to upload path"));
			File file = new File(mListOfImagePaths.get(0));
			mExistingKey.setText(file.getName());

		}
	}
}
