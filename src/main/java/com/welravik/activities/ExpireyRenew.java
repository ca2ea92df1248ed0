/*
 * Shows the account-expiry prompt with two choices. Renew sets an application-wide flag and opens
 * UpgradeAccountDetails. Later behaves in one of two ways. If the application reports storage as
 * over, it shows a dialog offering clear or upgrade. Otherwise it calls the downgrade service.
 * Only a body status of 2005 leads on to HomeActivity; every other outcome shows a red error
 * Snackbar. The progress dialog is dismissed on each callback path.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.UpgradeAccountDetails;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ResponseForDowngrade;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

import retrofit2.Call;
import retrofit2.Response;

public class  ExpireyRenew extends BaseActivity {
    private TextView expirey_date;
    private String expiry_time_old;
    private String formattedDate;
    private Button btn_renew;
    private TextView btn_later;
    private TextUtilities mUtils;
    /**
     * Anchor view for the error Snackbars shown by the downgrade callbacks.
     */
    private FrameLayout ll_login;
    /**
     * Created anew on each downgrade_method call. The null checks before dismiss guard its use in
     * the callbacks.
     */
    private ProgressDialog mProgressDialogNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry_renew);
        mUtils = new TextUtilities(ExpireyRenew.this);

        expirey_date = (TextView) findViewById(R.id.user_name);
        ll_login = (FrameLayout) findViewById(R.id.ll_login);

        btn_renew = (Button) findViewById(R.id.iv_login);
        btn_renew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before starting UpgradeAccountDetails, so that screen can tell
                // it was opened from the expiry prompt.
                TouchDoxApplication.setIsFromExpiryScreen(true);
                Intent intent_upgraed = new Intent(ExpireyRenew.this, UpgradeAccountDetails.class);
                startActivity(intent_upgraed);
            }
        });
        btn_later = (TextView) findViewById(R.id.iv_but_later);
        btn_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When storage is over, the downgrade request is never sent. The user can only
                // dismiss the dialog or go to billing.
                if (TouchDoxApplication.isSpaceOver()) {

                    final Dialog dialog = new Dialog(ExpireyRenew.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    dialog.setContentView(R.layout.material_design_dialog_with_icon);
                    // The dialog layout must hold the title and message ids looked up here.
                    TextView tile_message = (TextView) dialog.findViewById(R.id.title);
                    tile_message.setText(getResources().getString(R.string
                            .clear_storage_heading));
                    TextView body_message = (TextView) dialog.findViewById(R.id.message);
                    body_message.setText(getResources().getString(R.string
                            .clear_storage_message));

                    ((RelativeLayout) dialog.findViewById(R.id.md_styled_header_color)).setVisibility(View.GONE);
                    ((ImageView) dialog.findViewById(R.id.md_styled_header_pic)).setVisibility(View.GONE);

                    final TextView btn_p = (TextView) dialog.findViewById(R.id.btn_p);
                    final TextView btn_n = (TextView) dialog.findViewById(R.id.btn_n);
                    btn_n.setText(getResources().getString(R.string
                            .clear));

                    btn_p.setText(getResources().getString(R.string
                            .upgrade_));
                    // The clear button only dismisses the dialog and starts nothing else.
                    btn_n.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    // Dismisses first, so the dialog is gone if the user returns to this screen
                    // from billing.
                    btn_p.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            Intent intent_upgraed = new Intent(ExpireyRenew.this, BillingActivityWithSubscription.class);
                            startActivity(intent_upgraed);

                        }
                    });
                    dialog.show();
                    // Once not cancelable, back presses and outside taps cannot close the dialog.
                    // Only its two buttons dismiss it.
                    dialog.setCancelable(false);
                } else {
                    downgrade_method();
                }



            }
        });
    }

    /**
     * Sets the application-wide flag before starting HomeActivity, so the flag is already in place
     * when that screen opens. This activity is not finished and stays on the back stack.
     */
    private void showmydoxfragment() {

        TouchDoxApplication.setIsFromMydox(true);

        Intent intent_home = new Intent(this, HomeActivity.class);
        startActivity(intent_home);

    }

    /**
     * Shows a non-cancelable progress dialog, then posts the downgrade request for the current
     * user name asynchronously. setContentView follows show because ProgressDialog installs its
     * own layout while showing, which would replace a layout set earlier.
     */
    private void downgrade_method() {

        mProgressDialogNew = new ProgressDialog(ExpireyRenew.this,
                ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialogNew.setCancelable(false);
        mProgressDialogNew.show();
        mProgressDialogNew.setContentView(R.layout.progress_layout);
        ApiInterface apiService =

                ServiceGenerator.createService(ApiInterface.class);
        // The user name is read when the call is built, so it must already be set in the
        // application.
        Call<ResponseForDowngrade> call = apiService.responseForDowngrade(TouchDoxApplication.getmUserName());
        call.enqueue(new retrofit2.Callback<ResponseForDowngrade>() {
            @Override
            public void onResponse(Call<ResponseForDowngrade> call, Response<ResponseForDowngrade> response) {


                if (response.isSuccessful()) {

                    ResponseForDowngrade body = response.body();


                    // Only status 2005 counts as success. The body and its response object must be
                    // present for this check.
                    if (body.getResponse().getStatus() == 2005) {
                        if (mProgressDialogNew != null) {
                            mProgressDialogNew.dismiss();
                        }
                        showmydoxfragment();
                    } else {

                        if (mProgressDialogNew != null) {
                            mProgressDialogNew.dismiss();
                        }
                        Snackbar snackbar = Snackbar
                                .make(ll_login, getResources().getString(R.string
                                        .error_occured), Snackbar.LENGTH_LONG)
                                .setAction("Action", null);

                        View sbView = snackbar.getView();
                        sbView.setBackgroundColor(Color.RED);
                        snackbar.show();
                    }

                } else {

                    // An HTTP error status gives the same red Snackbar as a non-2005 status. In
                    // both cases the progress dialog is dismissed.
                    Snackbar snackbar = Snackbar
                            .make(ll_login, getResources().getString(R.string
                                    .error_occured), Snackbar.LENGTH_LONG)
                            .setAction("Action", null);

                    View sbView = snackbar.getView();
                    sbView.setBackgroundColor(Color.RED);
                    snackbar.show();
                    if (mProgressDialogNew != null) {
                        mProgressDialogNew.dismiss();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseForDowngrade> call, Throwable t) {
                // Retrofit calls onFailure for network errors and failures converting the
                // response. These end the same way as an HTTP error.
                Snackbar snackbar = Snackbar
                        .make(ll_login, getResources().getString(R.string
                                .error_occured), Snackbar.LENGTH_LONG)
                        .setAction("Action", null);

                View sbView = snackbar.getView();
                sbView.setBackgroundColor(Color.RED);
                snackbar.show();
                if (mProgressDialogNew != null) {
                    mProgressDialogNew.dismiss();
                }
            }
        });

    }

}
