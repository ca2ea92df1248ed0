/*
 * Collects an email address and an optional description, checks the address, and posts it with the
 * current user name to the server through Retrofit. The email field suggests addresses from the
 * application's email list. A non-cancelable progress dialog stays up while the call runs. The
 * callback reports the outcome in a snackbar and finishes the activity only on success. The
 * activity result starts as RESULT_CANCELED and becomes RESULT_OK only when the server accepts the
 * address.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestAddAutodoxUser;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAutodoxEmailActivity extends BaseActivity {

	private AutoCompleteTextView mETEmailAddress;
	private EditText mETEmailDesc;
	private View mLoginFormView;
	@SuppressWarnings("unused")
	private ImageView mBackButton;
	private ArrayList<String> emailList;
	ArrayAdapter<String> adapter;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("AddAutodoxEmailActivity start");

		setContentView(R.layout.activity_add_autodox_email);
		mLoginFormView = findViewById(R.id.login_form);
		mETEmailAddress = (AutoCompleteTextView) findViewById(R.id.et_email);
		mETEmailDesc = (EditText) findViewById(R.id.et_email_description);
		findViewById(R.id.add_safe_list).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addNewEmailAddress();
					}
				});
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle(R.string.add_safe_list);
		// Leaving the screen any other way before a successful add reports a cancel to the caller.
		setResult(RESULT_CANCELED);

		showContact();
		toolbar.setNavigationIcon(getResources().getDrawable(
				R.mipmap.ic_arrow_back_black));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the application flag before closing through the toolbar's back arrow.
				TouchDoxApplication.setFlag(true);
				finish();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any open progress dialog when the activity pauses, including while a request
		// is still running.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Validates the entered email and adds it to autodox
	 */
	private void addNewEmailAddress() {
		// The address is trimmed first, so input made only of spaces counts as empty.
		String emailId = mETEmailAddress.getText().toString().trim();
		// Empty input and an invalid address each set their own error on the field; only a valid
		// address goes to the server.
		if (emailId.length() > 0) {

			if (TextUtilities.isEmailValid(emailId)) {
				addEmailToAutodox(emailId);
			} else {
				mETEmailAddress.setError(TextUtilities.getColoredText(
						getString(R.string.err_msg_email_address_not_valid),
						"black"));
			}
		} else {
			mETEmailAddress
					.setError(TextUtilities.getColoredText(
							getString(R.string.err_msg_please_enter_email_address),
							"black"));
		}
	}

	/**
	 * Fills the email field's auto complete with the known email addresses
	 */
	private ArrayList<String> showContact() {
		// Starts with an empty list so the adapter always has a list even when the application
		// holds none.
		emailList = new ArrayList<String>();
		if (TouchDoxApplication.getmEmailList() != null) {
			emailList = TouchDoxApplication.getmEmailList();
		}

		// Set Adapter to the email field
		adapter = new ArrayAdapter<String>(this, R.layout.row_layout, R.id.label,
				emailList);
		// A threshold of 1 shows suggestions after the first typed character.
		mETEmailAddress.setThreshold(1);
		mETEmailAddress.setAdapter(adapter);

		return emailList;
	}

	/**
	 * This function will add a new and valid email address to autodox
	 */
	private void addEmailToAutodox(String emailAddress) {
		mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		mProgressDialog.setContentView(R.layout.progress_layout);
		// The description is trimmed and sent even when empty.
		RequestAddAutodoxUser request = new RequestAddAutodoxUser(
				TouchDoxApplication.getmUserName(), emailAddress,
				mETEmailDesc.getText().toString().trim());

		ApiInterface apiInterface = ServiceGenerator.createService(
				ApiInterface.class, request);
		Call<String> call = apiInterface.addAutodoxuser();

		call.enqueue(new Callback<String>() {
			@Override
			public void onResponse(Call<String> call, Response<String> response) {

				// Any HTTP success counts as added: the result is set to RESULT_OK before the
				// snackbar shows and the activity finishes.
				if (response.isSuccessful()) {
					setResult(RESULT_OK);
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					
					// show validation message

					Snackbar snackbar = Snackbar
							.make(mLoginFormView,
									getResources()
											.getString(
													R.string.email_added_to_the_list),
									Snackbar.LENGTH_LONG)

							.setAction("Action", null);
					View sbView = snackbar.getView();
					sbView.setBackgroundColor(Color.BLACK);
					snackbar.show();
					finish();

				} else {

					// Any non-success HTTP response is reported as the address already being on
					// the list.
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}

					// show validation message
					Snackbar snackbar = Snackbar
							.make(mLoginFormView,
									getResources()
											.getString(
													R.string.err_msg_email_address_already_added),
									Snackbar.LENGTH_LONG)

							.setAction("Action", null);
					View sbView = snackbar.getView();
					sbView.setBackgroundColor(Color.RED);
					snackbar.show();
				}

			}

			@Override
			public void onFailure(Call<String> call, Throwable t) {

				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}

				// A network failure shows the error message rather than the already-added one.
				Snackbar snackbar = Snackbar
						.make(mLoginFormView,
								getResources()
										.getString(
												R.string.err_msg_error_occurred),
								Snackbar.LENGTH_LONG)

						.setAction("Action", null);
				View sbView = snackbar.getView();
				sbView.setBackgroundColor(Color.RED);
				snackbar.show();

			}
		});

	}

}
