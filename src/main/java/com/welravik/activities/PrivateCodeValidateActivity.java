/*
 * A button tap checks the length locally, then sends the user name and code to the validate
 * endpoint while a non-cancellable progress dialog is shown. Only a successful reply whose body
 * reads "true", in any case, stores the code in TouchDoxApplication and closes with RESULT_OK. The
 * back arrow closes with RESULT_CANCELED, so callers can tell a granted code from an abandoned
 * screen.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestValidatePrivateCode;
import com.lansatra.welravik.R;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.welravik.utils.TextUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the user's private code before something is put into a locked folder. The server
 * checks the code; a right one is kept as the application's private code and the screen returns
 * RESULT_OK, a wrong one is cleared for another try.
 */
public class PrivateCodeValidateActivity extends BaseActivity {

    private EditText mETCode;
    /**
     * A new dialog is created for each request, and both callback paths dismiss it; because it
     * cannot be cancelled, no second request can be sent while one is running.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_code_validate);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.code_locker);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mETCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.create_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validatePrivateCode(mETCode.getText().toString());
            }
        });
    }

    private void validatePrivateCode(final String privateCode) {
        // Only the length is checked here; for example, both "1234" and "12ab" pass, and the
        // server judges them.
        if (privateCode.length() != 4) {
            TextUtilities.notifyUser(mETCode, getString(R.string.enter_valida_code));
            return;
        }
        mProgressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // The request carrying the user name and code is handed to createService, and
        // validateCode() itself takes no arguments.
        ServiceGenerator.createService(ApiInterface.class, new RequestValidatePrivateCode(TouchDoxApplication.getmUserName(), privateCode))
                .validateCode().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                mProgressDialog.dismiss();
                // A successful reply with the body "false" or no body at all counts as a wrong
                // code, since "true".equalsIgnoreCase(null) is false.
                if (response.isSuccessful() && "true".equalsIgnoreCase(response.body())) {
                    TouchDoxApplication.setmPrivateCode(privateCode);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // The field is cleared for a wrong code and for a non-2xx reply alike, and the
                    // message tells them apart: enter_valida_code for a wrong code, error_occured
                    // for an HTTP error.
                    mETCode.setText("");
                    TextUtilities.notifyUser(mETCode, getString(response.isSuccessful() ? R.string.enter_valida_code : R.string.error_occured));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure keeps the typed code, so the user can resend it unchanged.
                mProgressDialog.dismiss();
                TextUtilities.notifyUser(mETCode, getString(R.string.error_occured));
            }
        });
    }
}
