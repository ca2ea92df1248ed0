/*
 * Collects a first name, last name and email address for a person to invite into a common room,
 * and sends the invite to the server. A tap on the button runs addSharedUser, which checks the two
 * names and then calls checkEmail. checkEmail checks the email and the paid status, shows a
 * progress dialog and calls inviteShareDoxUser. The request's callbacks dismiss that dialog. On
 * success the activity reports RESULT_OK to its caller and closes. The room id comes from the
 * launching intent, and the email field suggests addresses from a list the application keeps.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.RequestInviteSharedDoxUser;
import com.lansatra.touchdox.dto.ResponseInviteSharedDoxUser;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class InviteMemberForCommonRoom extends BaseActivity {
    private EditText firstName;
    private EditText lastName;
    private AutoCompleteTextView emailAddress;
    private LinearLayout mLoginFormView;
    private ImageView mBackButton;
    private AddSharedUserOnClickListener mClickListener;
    Button actionButton;
    ArrayAdapter<String> adapter;
    private ArrayList<String> emailList;
    private ProgressDialog mProgressDialog;
    /**
     * Read from the "mCommonRId" extra in onCreate and sent with every invite; Bundle.getLong
     * returns 0 when that key is absent, so the id is 0 in that case.
     */
    private long commonRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shared_user);
        firstName = (EditText) findViewById(R.id.et_first_name);
        lastName = (EditText) findViewById(R.id.et_last_name);
        emailAddress = (AutoCompleteTextView) findViewById(R.id.et_email_address);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.shared_user);

        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);

        actionButton = (Button) findViewById(R.id.add_shared_mem);
        // Button clicks go through AddSharedUserOnClickListener, which picks the action by view
        // id.
        mClickListener = new AddSharedUserOnClickListener();
        actionButton.setOnClickListener(mClickListener);
        Intent i = getIntent();
        if (i != null) {
            commonRoomId = Long.valueOf(i.getExtras().getLong("mCommonRId"));
        }
        // Sets up email autocompletion before the user can type; the returned list is not needed
        // here.
        showContact();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Add shared Doc User
     */
    public void addSharedUser() {
        // Each name is trimmed before the check, so a field holding only spaces counts as empty.
        // Both checks always run, so both fields can show an error at once, and both use the same
        // message.
        if (TextUtils.isEmpty(firstName.getText().toString().trim())) {
            firstName.setError(TextUtilities
                            .getColoredText(
                                    getString(R.string.err_msg_please_enter_username),
                                    "black"));
        }
        if (TextUtils.isEmpty(lastName.getText().toString().trim())) {
            lastName.setError(TextUtilities
                            .getColoredText(
                                    getString(R.string.err_msg_please_enter_username),
                                    "black"));
        }
        boolean cancel = false;
        // The single "|" evaluates both sides; cancel is true when either field currently carries
        // an error.
        cancel = (firstName.getError() != null) | (lastName.getError() != null);
        if(cancel == true){
            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.RED);
            snackbar.show();
        }
        else {
            // The email is checked only once both name fields are free of errors.
            checkEmail();
        }
    }

    /**
     * Uses the application-wide email list when it is not null, otherwise a new empty list. The
     * adapter is built on that list, and a threshold of 1 makes suggestions appear after the first
     * typed character.
     */
    private ArrayList<String> showContact() {
        emailList = new ArrayList<String>();
        if (TouchDoxApplication.getmEmailList() != null)
            emailList = TouchDoxApplication.getmEmailList();
        adapter = new ArrayAdapter<String>(this, R.layout.row_layout,
                R.id.label, emailList);
        emailAddress.setThreshold(1);
        emailAddress.setAdapter(adapter);
        return emailList;
    }

    private class AddSharedUserOnClickListener implements
            View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.add_shared_mem:
                    addSharedUser();
                    break;
            }
        }
    }

    /**
     * The email must be non-null, non-blank after trimming, and accepted by isEmailValid; a
     * failure on any of these shows the red email error. When the email passes but the user is not
     * paid, no request is sent and no message is shown.
     */
    private void checkEmail() {
        if (emailAddress.getText() != null
                && emailAddress.getText().toString().trim().length() > 0
                && TextUtilities.isEmailValid(emailAddress.getText()
                .toString().trim())) {
            if (TouchDoxApplication.isPaid()) {
                mProgressDialog = new ProgressDialog(this,
                        ProgressDialog.THEME_HOLO_LIGHT);
                // The dialog cannot be cancelled, so it stays up until one of the request
                // callbacks dismisses it.
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                // Called after show because the dialog builds its own content when first shown;
                // calling it now replaces that content with the custom layout.
                mProgressDialog.setContentView(R.layout.progress_layout);
                inviteShareDoxUser();
            }
        } else {
            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_enter_valid_email), Snackbar.LENGTH_LONG).setAction("Action", null);
            View sbView = snackbar.getView();
            sbView.setBackgroundColor(Color.RED);
            snackbar.show();
        }
    }

    private void inviteShareDoxUser() {
        // The names and email are sent as typed, without the trimming used when they were checked,
        // together with the application's user name and the room id.
        RequestInviteSharedDoxUser invShareUser= new RequestInviteSharedDoxUser(firstName.getText().toString(),lastName.getText().toString(),emailAddress.getText().toString(),TouchDoxApplication.getmUserName(),commonRoomId);
        // The request object goes to createService, not to addUserIntoCommonRoom, which takes no
        // arguments.
        ApiInterface apiService = ServiceGenerator.createService(ApiInterface.class, invShareUser);

        Call<ResponseInviteSharedDoxUser> call = apiService.addUserIntoCommonRoom();
        // Retrofit runs the call in the background and delivers these callbacks on the main
        // thread, so they can touch views directly.
        call.enqueue(new retrofit2.Callback<ResponseInviteSharedDoxUser>() {
            @Override
            public void onResponse(Call<ResponseInviteSharedDoxUser> call, Response<ResponseInviteSharedDoxUser> response) {
                // isSuccessful is true only for 2xx status codes.
                if (response.isSuccessful()) {
                    // Set before finish so the calling activity receives RESULT_OK with the
                    // result.
                    setResult(Activity.RESULT_OK);
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.shareDox_user_invited), Snackbar.LENGTH_LONG).setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                    finish();

                }else{
                    // Any non-2xx reply is reported as "already invited". The activity stays open
                    // so the user can change the input and try again.
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.already_invited_for_common_rom), Snackbar.LENGTH_LONG).setAction("Action", null);
                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                    if (mProgressDialog != null)
                        mProgressDialog.dismiss();
                }
            }
            @Override
            public void onFailure(Call<ResponseInviteSharedDoxUser> call, Throwable t) {
                // Reached when no HTTP reply was obtained, for example a network error; a generic
                // error is shown and the form stays open.
                Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
            }
        });
    }
}
