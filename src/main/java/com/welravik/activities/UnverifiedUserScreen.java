/*
 * Screen for a user whose email address is not yet verified. It shows the address held by the
 * application object in two formatted messages and offers three actions: resend the verification,
 * replace the address, or open the mail app. The Modify button starts greyed and unclickable, and
 * only becomes usable after the typed address passes the local checks in the text watcher and then
 * the server availability check in checkEmailValidation. Modify and Resend each show a
 * non-cancellable progress dialog kept in one shared field, and their Retrofit callbacks dismiss
 * it. Analytics events are tracked for the page and for each action, and the Skip menu item leaves
 * for the home screen.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.HomeActivity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.Toast;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestUpdateEmailAddress;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UnverifiedUserScreen extends AppCompatActivity {


    /**
     * Message views whose text is rebuilt from an address both in onCreate and after a successful
     * change in changeEmailView.
     */
    private TextView mTVMessage,mTVMessage2;
    private Button mModifyBtn,mOpenMailBtn,mResendBtn;
    private EditText mETEmailId;
    /**
     * mesage and messages2 hold the formatted strings last shown; emailAddress is the address read
     * at start-up, and changeEmailView does not update it because its parameter shadows the field.
     */
    private String emailAddress, mesage,messages2;
    private Toolbar toolbar;
    private TextInputLayout mTIVEmail;
    private ScrollView mScrollView;
    /**
     * A new dialog is created for each Modify or Resend request; its callbacks or onDestroy
     * dismiss it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Assigned near the end of onCreate; the click listeners read it only when tapped, which
     * happens after onCreate has returned.
     */
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unverified_user_screen);
        mTVMessage = (TextView)findViewById(R.id.tv_mesage);
        mTVMessage2 = (TextView)findViewById(R.id.tv_messages);
        mModifyBtn = (Button)findViewById(R.id.btn_Modify);

        mOpenMailBtn = (Button)findViewById(R.id.open_mail);
        mOpenMailBtn.setOnClickListener(new View.OnClickListener(){


                    @Override
                    public void onClick(View v) {
                        PackageManager pm=getPackageManager();

                        // Looking the package up first makes a missing mail app raise
                        // NameNotFoundException, which becomes a short toast instead of a launch
                        // attempt.
                        try {

                            // Throws NameNotFoundException when Gmail is not installed
                            PackageInfo info=pm.getPackageInfo("com.google.android.gm",PackageManager.GET_ACTIVITIES);

                            Intent mail=pm.getLaunchIntentForPackage("com.google.android.gm");

                            startActivity(mail);

                        } catch (PackageManager.NameNotFoundException e) {

                            Toast.makeText(UnverifiedUserScreen.this, "Application not found", Toast.LENGTH_SHORT).show();

                        }

                    }
                });
        mResendBtn = (Button)findViewById(R.id.resend);

         // Both strings are format resources filled with the same address; changeEmailView repeats
         // these steps for a replacement address.
         emailAddress = TouchDoxApplication.getmEmailAddress();
         mesage = String.format(getString(R.string.unverified_message), emailAddress);
        messages2 = String.format(getString(R.string.edit_message), emailAddress);
        mTVMessage.setText(mesage);

        mTVMessage2.setText(messages2);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.unverified_user_upload_heading);
        setSupportActionBar(toolbar);
        // Initial disabled look: grey background, dimmed text, not clickable. setBackground is
        // used from KITKAT upward and setBackgroundDrawable below it; the same split recurs in
        // changeButtonStatus, enableButtonStatus and afterTextChanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mModifyBtn.setBackground(this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);
        } else {
            mModifyBtn.setBackgroundDrawable(this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);
        }
         mETEmailId = (EditText)findViewById(R.id.enter_email_address);
         mTIVEmail = (TextInputLayout)findViewById(R.id.input_layout_email);
         mScrollView = (ScrollView)findViewById(R.id.sroll_view);
        // Every edit of the field runs the watcher, which is the only path that can make Modify
        // clickable.
        mETEmailId.addTextChangedListener(modifyEmailTextWatcher);
        mModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before the dialog appears, so an offline tap only shows
                // the red snackbar and sends nothing.
                if(NetworkUtility.isNetworkConnected(UnverifiedUserScreen.this)) {

                    // setContentView runs after show() so the custom progress layout replaces the
                    // content the dialog installs when first shown; setCancelable(false) keeps it
                    // up until a callback dismisses it.
                    mProgressDialog = new ProgressDialog(UnverifiedUserScreen.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);



                    mixpanel.track("Modify email (C)");
                    modifyEmail();
                }

                else
                {
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                    .getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG);


                    View view = snackbar.getView();
                    view.setBackgroundColor(Color.RED);
                    snackbar.setAction("Action", null).show();
                }
            }
        });

        // setOnClickListener makes a view clickable, so the disabled state set earlier has to be
        // applied again after the listener is attached.
        mModifyBtn.setClickable(false);

        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same sequence as Modify: check connectivity, show the blocking dialog, track the
                // event, then send the request.
                if(NetworkUtility.isNetworkConnected(UnverifiedUserScreen.this)) {
                    mProgressDialog = new ProgressDialog(UnverifiedUserScreen.this, AlertDialog.THEME_HOLO_LIGHT);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.show();
                    mProgressDialog.setContentView(R.layout.progress_layout);



                    mixpanel.track("Resend link (C)");
                    resendProfileVerification();
                }
                else
                {
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                    .getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG);


                    View view = snackbar.getView();
                    view.setBackgroundColor(Color.RED);
                    snackbar.setAction("Action", null).show();
                }
            }
        });

        // The page-view event is tracked once for each creation of the activity.
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        mixpanel.track("Verify your email (P)");

    }
    @Override
        protected void onDestroy() {
        // Flushing sends any queued analytics events before the activity goes away; a dialog still
        // showing at destroy would leak its window, so it is dismissed first.
        if(mixpanel !=null)
            mixpanel.flush();
        if(mProgressDialog!=null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
        super.onDestroy();
        }

    /**
     * Passes the stored user name, wrapped in a ResendProfileVerification object, to the service
     * factory and enqueues the call, so the reply arrives in the Retrofit callback without
     * blocking the UI thread.
     */
    private void resendProfileVerification() {
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class,new ResendProfileVerification(TouchDoxApplication.getmUserName()));
        Call<String> call = service.resendProfileVerifiation();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
               if(response.isSuccessful())
               {
                   // Comparing from the literal side means a null body falls into the error branch
                   // instead of throwing; "TRUE" or "true" both count as success.
                   if("true".equalsIgnoreCase(response.body()))
                   {
                       Snackbar snackbar = Snackbar
                               .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                       .getString(R.string.a_reset_email_link_has_been_send), Snackbar.LENGTH_LONG);


                       View view = snackbar.getView();
                       view.setBackgroundColor(Color.BLACK);
                       snackbar.setAction("Action", null).show();
                       if(mProgressDialog!=null)
                       mProgressDialog.dismiss();
                   }
                   else
                   {
                       Snackbar snackbar = Snackbar
                               .make(mScrollView, UnverifiedUserScreen.this.getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG);


                       View view = snackbar.getView();
                       view.setBackgroundColor(Color.RED);
                       snackbar.setAction("Action", null).show();
                       if(mProgressDialog!=null)
                           mProgressDialog.dismiss();
                   }

               }
               else
               {
                   // A non-2xx reply only dismisses the dialog and shows no message.
                   if(mProgressDialog!=null)
                       mProgressDialog.dismiss();
               }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Network or conversion failure: the dialog is dismissed before the red error
                // snackbar appears.
                if(mProgressDialog!=null)
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mScrollView, UnverifiedUserScreen.this.getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG);


                View view = snackbar.getView();
                view.setBackgroundColor(Color.RED);
                snackbar.setAction("Action", null).show();

            }
        });
    }

    /**
     * The trimmed address is captured as final so the callback passes exactly the value that was
     * sent to changeEmailView, even if the field is edited while the request is in flight.
     */
    private void modifyEmail() {
        final String newEmailAddress = mETEmailId.getText().toString().trim();
        ApiInterface service = ServiceGenerator.createService(ApiInterface.class,new RequestUpdateEmailAddress(TouchDoxApplication.getmUserName(),newEmailAddress));
        Call<String> call = service.modifyEmail();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if(response.isSuccessful())
                {
                    // Only a body equal to "true" in any case counts as success; changeEmailView
                    // then rewrites both messages and dismisses the dialog, so this branch does
                    // not dismiss it directly.
                    if(response.body().equalsIgnoreCase("true"))
                    {

                        Snackbar snackbar = Snackbar
                                .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                        .getString(R.string.a_reset_email_link_has_been_send), Snackbar.LENGTH_LONG);


                        View view = snackbar.getView();
                        view.setBackgroundColor(Color.BLACK);
                        snackbar.setAction("Action", null).show();
                        changeEmailView(newEmailAddress);

                    }
                    else
                    {
                        // Any other body dismisses the dialog silently, leaving the messages
                        // showing the old address.
                        if(mProgressDialog!=null)
                            mProgressDialog.dismiss();
                    }
                }
                else
                {
                    if(mProgressDialog!=null)
                        mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {


                if(mProgressDialog!=null)
                    mProgressDialog.dismiss();
                Snackbar snackbar = Snackbar
                        .make(mScrollView, UnverifiedUserScreen.this.getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG);


                View view = snackbar.getView();
                view.setBackgroundColor(Color.RED);
                snackbar.setAction("Action", null).show();

            }
        });
    }

    /**
     * Rebuilds both messages from the given address, e.g. after changing to a new address both
     * lines now mention it, then closes the progress dialog opened by the Modify tap.
     */
    private void changeEmailView(String emailAddress) {
       mesage = String.format(getString(R.string.unverified_message), emailAddress);
         messages2 = String.format(getString(R.string.edit_message), emailAddress);
        mTVMessage.setText(mesage);

        mTVMessage2.setText(messages2);
        if(mProgressDialog!=null)
            mProgressDialog.dismiss();
    }

    private final TextWatcher modifyEmailTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Empty text is skipped here so clearing the field shows no error; the three checks
            // are separate ifs, so more than one can fire for the same text, each setting the same
            // message.
            if(mETEmailId.getText().toString().trim().length()>0 && !TextUtilities.validate(mETEmailId.getText().toString().trim())) {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
                changeButtonStatus();
            }
            // Lowercasing before the suffix test means upper-case input cannot slip past this rule
            // or the ".web" rule below.
            if(mETEmailId.getText().toString().trim().toLowerCase().endsWith("@welravik.com"))
            {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
                changeButtonStatus();
            }
            if(mETEmailId.getText().toString().trim().toLowerCase().endsWith(".web"))
            {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
                changeButtonStatus();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty input only restores the disabled look; no error is set and no server request
            // is made.
            if(TextUtils.isEmpty(mETEmailId.getText().toString().trim()))
            {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    mModifyBtn.setBackground(UnverifiedUserScreen.this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
                    mModifyBtn.setTextColor(UnverifiedUserScreen.this.getResources().getColor(com.scanlibrary.R.color.black_54));
                    mModifyBtn.setClickable(false);
                } else {
                    mModifyBtn.setBackgroundDrawable(UnverifiedUserScreen.this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
                    mModifyBtn.setTextColor(UnverifiedUserScreen.this.getResources().getColor(com.scanlibrary.R.color.black_54));
                    mModifyBtn.setClickable(false);
                }
            }
            else if(mETEmailId.getText().toString().trim().length()>0 && !TextUtilities.validate(mETEmailId.getText().toString().trim()))
            {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
            }
            else if(mETEmailId.getText().toString().trim().toLowerCase().endsWith("@welravik.com"))
            {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
            }
            else if(mETEmailId.getText().toString().trim().toLowerCase().endsWith(".web"))
            {
                mTIVEmail.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_address_not_valid), "white"));
                mTIVEmail.setErrorEnabled(true);
            }
            else
            {
                // Each keystroke that leaves a locally valid address sends a new availability
                // request; replies for older text are dropped inside checkEmailValidation.
                mTIVEmail.setErrorEnabled(false);

                if(NetworkUtility.isNetworkConnected(UnverifiedUserScreen.this))
                    checkEmailValidation();
                else
                {
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                    .getString(R.string.dialog_mesg_please_check_your_internet_connectivity), Snackbar.LENGTH_LONG);


                    View view = snackbar.getView();
                    view.setBackgroundColor(Color.RED);
                    snackbar.setAction("Action", null).show();
                }



            }
        }
    };

    /**
     * Asks the server whether the typed address is available: a body of "true" enables Modify, any
     * other body marks the address as already registered and disables the button.
     */
    private void checkEmailValidation() {

        ApiInterface service = ServiceGenerator.createService(ApiInterface.class);
        final String checkedEmail = mETEmailId.getText().toString().trim();
        Call<String> call = service.emailauthenticate(checkedEmail);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                if(!checkedEmail.equals(mETEmailId.getText().toString().trim()))
                    return;
                if(response.isSuccessful())
                {
                    if(response.body().equalsIgnoreCase("true"))
                    {
                        enableButtonStatus();
                    }
                    else
                    {
                        mTIVEmail.setErrorEnabled(true);
                        mTIVEmail.setError(UnverifiedUserScreen.this.getString(R.string.err_msg_email_id_already_registered));
                        changeButtonStatus();
                    }

                }
                else
                {
                    // A non-2xx reply shows the already-registered message but leaves the button
                    // state as it was.
                    Snackbar snackbar = Snackbar
                            .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                    .getString(R.string.err_msg_email_id_already_registered), Snackbar.LENGTH_LONG);


                    View view = snackbar.getView();
                    view.setBackgroundColor(Color.RED);
                    snackbar.setAction("Action", null).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On failure only a snackbar is shown; the button keeps whatever state earlier
                // checks set.
                Snackbar snackbar = Snackbar
                        .make(mScrollView, UnverifiedUserScreen.this.getResources()
                                .getString(R.string.err_msg_rectify_errors), Snackbar.LENGTH_LONG);


                View view = snackbar.getView();
                view.setBackgroundColor(Color.RED);
                snackbar.setAction("Action", null).show();
            }
        });




    }

    /**
     * Applies the same disabled look and non-clickable state that onCreate sets, so every rejected
     * address returns the button to one state.
     */
    private void changeButtonStatus() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mModifyBtn.setBackground(this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);
        } else {
            mModifyBtn.setBackgroundDrawable(this.getResources().getDrawable(com.scanlibrary.R.color.black_26));
            mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.black_54));
            mModifyBtn.setClickable(false);

        }

    }

    /**
     * The button is enabled only while online; offline, nothing changes and Modify keeps its
     * previous state.
     */
    private void enableButtonStatus() {

        if(NetworkUtility.isNetworkConnected(UnverifiedUserScreen.this)) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                mModifyBtn.setBackground(this.getResources().getDrawable(R.color.colorPrimary));
                mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.white));
                mModifyBtn.setClickable(true);
            } else {
                mModifyBtn.setBackgroundDrawable(this.getResources().getDrawable(R.color.colorPrimary));
                mModifyBtn.setTextColor(this.getResources().getColor(com.scanlibrary.R.color.white));
                mModifyBtn.setClickable(true);

            }
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.skip, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Skip opens the home screen and finishes this one, so Back does not return to the
        // verification prompt.
        if (item.getItemId() == R.id.skip) {

            Intent intent = new Intent(UnverifiedUserScreen.this,HomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
}
