/*
 * Shows a screen telling the user their email address is unverified, and lets them either resend
 * the verification mail or type a replacement address and submit it. Typing runs the text watcher,
 * which checks the address locally, then asks the server through checkEmailValidation; only a
 * "true" reply reaches enableButtonStatus and makes the modify button clickable. The modify button
 * runs modifyEmail, which on success rewrites both messages through changeEmailView, and the
 * resend button runs resendProfileVerification. Both buttons share one mProgressDialog field,
 * which each click replaces and which the network callbacks or onDestroy dismiss.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestUpdateEmailAddress;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnverifiedUserScreenForSecurity extends BaseActivity {
    private TextView mTVMessage, mTVMessage2;
    private Button mModifyBtn, mResendBtn;
    /**
     * Message texts are rebuilt from the string templates whenever the shown address changes;
     * emailAddress holds the address read at creation.
     */
    private String mesage, messages2, emailAddress;
    Toolbar toolbar;
    private EditText mETEmailId;
    private TextInputLayout mTIVEmail;
    private ScrollView mScrollView;
    /**
     * Created fresh on each button click and shared by both request flows; it may still be null if
     * neither button was pressed, hence the null checks before every dismiss.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unverified_user_screen_for_security);

        mTVMessage = findViewById(R.id.tv_mesage);
        mTVMessage2 = findViewById(R.id.tv_messages);
        mModifyBtn = findViewById(R.id.btn_Modify);
        mResendBtn = findViewById(R.id.resend);

        // The address shown comes from application-wide state, and both message templates take it
        // as their format argument.
        emailAddress = TouchDoxApplication.getmEmailAddress();
        mesage = String.format(getString(R.string.unverified_message), emailAddress);
        messages2 = String.format(getString(R.string.edit_message), emailAddress);
        mTVMessage.setText(mesage);
        mTVMessage2.setText(messages2);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.modify_email_heading);
        toolbar.setTitleTextColor(Color.BLACK);
        // Back navigation just closes this screen and sends nothing to the server.
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The modify button starts greyed and unclickable, since no address has been entered yet;
        // below KitKat the deprecated setBackgroundDrawable is used instead, with the same
        // colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mModifyBtn.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);

        } else {
            mModifyBtn.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);
        }

        mETEmailId = (EditText) findViewById(R.id.enter_email_address);
        mTIVEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        mScrollView = (ScrollView) findViewById(R.id.sroll_view);

        // All validation and button state from here on is driven by this watcher's callbacks, not
        // by the button itself.
        mETEmailId.addTextChangedListener(modifyEmailTextWatcher);

        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the dialog is shown, so with no network only a
                // red snackbar appears and no request is made.
                if (NetworkUtility.isNetworkConnected(UnverifiedUserScreenForSecurity.this)) {
                    // setCancelable(false) keeps the user from dismissing the spinner; it closes
                    // only from a network callback or onDestroy.
                    mProgressDialog = new ProgressDialog(UnverifiedUserScreenForSecurity.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    // The custom layout is set after show() because a ProgressDialog builds its
                    // own content view when it is first shown, which would replace a layout set
                    // earlier.
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    modifyEmail();
                } else {
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });
        // Attaching a click listener makes a View clickable again, so the disabled state set above
        // has to be reapplied here.
        mModifyBtn.setClickable(false);

        // Resend needs no entered address; it asks the server to re-mail verification for the
        // stored user name.
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtility.isNetworkConnected(UnverifiedUserScreenForSecurity.this)) {
                    mProgressDialog = new ProgressDialog(UnverifiedUserScreenForSecurity.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);
                    resendProfileVerification();
                } else {
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });
    }

        /**
         * Both onTextChanged and afterTextChanged run on every edit; only afterTextChanged can
         * lead to a server check, while onTextChanged only disables the button when a rule fails.
         */
        private final TextWatcher modifyEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text is skipped here, so clearing the field is left to afterTextChanged's
            // early return.
            if (mETEmailId.getText().toString().trim().length() > 0) {
                if (!TextUtilities.validate(mETEmailId.getText().toString().trim())) {
                    mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                    mTIVEmail.setErrorEnabled(true);
                    changeButtonStatus();
                }
            }
            // This domain suffix is rejected even when the address is otherwise well formed. The
            // match is case-insensitive because of the lower-casing, and it uses the trimmed
            // text.
            if (mETEmailId.getText().toString().trim().toLowerCase().endsWith("@maker.example")) {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
                changeButtonStatus();
            }
            if (mETEmailId.getText().toString().trim().toLowerCase().endsWith(".web")) {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Blank input greys the button and returns before any error handling, so an error
            // shown earlier stays on the layout.
            if (TextUtils.isEmpty(mETEmailId.getText().toString().trim())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mModifyBtn.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
                    mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
                    mModifyBtn.setClickable(false);

                } else {
                    mModifyBtn.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
                    mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
                    mModifyBtn.setClickable(false);
                }
                return;
            }

            // The rules run in order (format, then the "@maker.example" suffix, then ".web") and
            // the first failure sets the error, so the server is consulted only when all three
            // pass.
            if (mETEmailId.getText().toString().trim().length() > 0) {
                if (!TextUtilities.validate(mETEmailId.getText().toString().trim())) {
                    mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                    mTIVEmail.setErrorEnabled(true);

                } else if (mETEmailId.getText().toString().trim().toLowerCase().endsWith("@maker.example")) {
                    mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                    mTIVEmail.setErrorEnabled(true);

                } else if(mETEmailId.getText().toString().trim().toLowerCase().endsWith(".web")){
                    mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                    mTIVEmail.setErrorEnabled(true);

                } else {
                    // Clearing the error does not enable the button; that waits for the server's
                    // answer in checkEmailValidation.
                    mTIVEmail.setErrorEnabled(false);
                    // A server lookup is sent after every edit that produces a locally valid
                    // address. Responses can arrive out of order, so a late reply for text that
                    // has since changed is ignored.
                    if (NetworkUtility.isNetworkConnected(UnverifiedUserScreenForSecurity.this)) {
                        checkEmailValidation();
                    } else {
                        Snackbar snackbar = Snackbar
                                .make(mScrollView, getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }
                }
            }
        }
    };

    /**
     * Puts the modify button in its disabled look and state; used whenever an address fails a
     * local or server check.
     */
    private void changeButtonStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mModifyBtn.setBackground(getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);

        } else {
            mModifyBtn.setBackgroundDrawable(getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);
        }
    }

    /**
     * Sends the current trimmed address to the server's authentication endpoint and sets the
     * button from the reply.
     */
    private void checkEmailValidation() {
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class);
        // The checked text is captured now so the callback can compare it with what the field
        // holds when the reply arrives.
        final String checkedEmail = mETEmailId.getText().toString().trim();
        Call<String> call = mApiInterface.emailauthenticate(checkedEmail);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (!checkedEmail.equals(mETEmailId.getText().toString().trim()))
                    return;
                if (response.isSuccessful()) {
                    // A body of "true" in any letter case means the address can be used; any other
                    // body is treated as already registered.
                    if (response.body().equalsIgnoreCase("true")) {
                        enableButtonStatus();

                    } else {
                        // This error is set without the white-text colouring used by the local
                        // checks.
                        mTIVEmail.setErrorEnabled(true);
                        mTIVEmail.setError(getString(R.string.err_msg_email_id_already_registered));
                        changeButtonStatus();
                    }
                } else {
                    // An unsuccessful HTTP status also shows the already-registered text, but as a
                    // snackbar, and leaves the button as it was.
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, getResources().getString(R.string.err_msg_email_id_already_registered), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure only shows a snackbar; the button keeps its current state.
                Snackbar snackbar = Snackbar
                        .make(mScrollView, getResources().getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }


    /**
     * Switches the button to the primary colour and makes it clickable, but only if the network is
     * still up when the reply arrives; otherwise it stays disabled.
     */
    private void enableButtonStatus() {
        if (NetworkUtility.isNetworkConnected(UnverifiedUserScreenForSecurity.this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mModifyBtn.setBackground(getResources().getDrawable(R.color.colorPrimary));
                mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
                mModifyBtn.setClickable(true);
            } else {
                mModifyBtn.setBackgroundDrawable(getResources().getDrawable(R.color.colorPrimary));
                mModifyBtn.setTextColor(getResources().getColor(com.scanlibrary.R.color.white));
                mModifyBtn.setClickable(true);
            }
        }
    }

    /**
     * Called after a successful change to show the new address in both messages, and it is the
     * step that closes the spinner on that path.
     */
    private void changeEmailView(String mEmailId) {
        mesage = String.format(getString(R.string.unverified_message), mEmailId);
        messages2 = String.format(getString(R.string.edit_message), mEmailId);
        mTVMessage.setText(mesage);
        mTVMessage2.setText(messages2);
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * The address sent is read when the button is pressed, which is the text the server last
     * approved unless it was edited since.
     */
    private void modifyEmail() {
        String newEmailAddress = mETEmailId.getText().toString().trim();
        // The request object, built from the stored user name and the new address, is handed to
        // ServiceGenerator rather than passed to the call method.
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class, new RequestUpdateEmailAddress(TouchDoxApplication.getmUserName(), newEmailAddress));
        Call<String> call = mApiInterface.modifyEmail();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Success needs both a 2xx status and a body equal to "true" ignoring case; any
                // other reply only closes the spinner, with no message.
                if (response.isSuccessful() && response.body().equalsIgnoreCase("true")) {

                    Snackbar snackbar = Snackbar.make(mScrollView, getResources().getString(R.string.a_reset_email_link_has_been_send), Snackbar.LENGTH_LONG).setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.BLACK);
                    snackbar.show();
                    changeEmailView(newEmailAddress);

                } else if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mScrollView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    /**
     * Asks the server to re-send the verification mail for the stored user name, using the same
     * ServiceGenerator pattern as modifyEmail.
     */
    private void resendProfileVerification() {
        ApiInterface mApiInterface = ServiceGenerator.createService(ApiInterface.class, new ResendProfileVerification(TouchDoxApplication.getmUserName()));
        Call<String> call = mApiInterface.resendProfileVerifiation();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The literal is compared first, so a null body counts as failure here and
                    // takes the error branch.
                    if ("true".equalsIgnoreCase(response.body())) {
                        Snackbar snackbar = Snackbar.make(mScrollView, getResources().getString(R.string.a_reset_email_link_has_been_send), Snackbar.LENGTH_LONG).setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.BLACK);
                        snackbar.show();
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                    } else {
                        Snackbar snackbar = Snackbar.make(mScrollView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                        if (mProgressDialog != null)
                            mProgressDialog.dismiss();
                    }
                } else if (mProgressDialog != null) {
                    // A non-2xx status closes the spinner without any message.
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The spinner is closed before the snackbar so the user can see the failure
                // message.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mScrollView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes away would outlive its window, so it is
        // dismissed before the base class tears down.
        if (mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the menu holding the skip item; returning true makes the menu show.
        getMenuInflater().inflate(R.menu.skip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Skip leaves this screen without verifying. Paid users go to HomeActivity and
        // everyone else goes to HomeActivity. finish() removes this screen from the back stack in
        // both cases.
        if (id == R.id.skip) {
            // The paid flag picks the branch, yet both branches start the same activity and finish
            // this one.
            if(TouchDoxApplication.isPaid()) {
                startActivity(new Intent(UnverifiedUserScreenForSecurity.this, HomeActivity.class));
                finish();
            } else {
                startActivity(new Intent(UnverifiedUserScreenForSecurity.this, HomeActivity.class));
                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
