package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.welravik.R;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;

/**
 * Signs the stored user in with the PIN set in ResetPinActivity instead of the password. A PIN
 * whose hash matches the stored one starts the same sign-in that a recognised fingerprint starts
 * (FingerprintHandler), with the stored credentials; it reports into the errorText view.
 */
public class LoginPinActivity extends BaseActivity {

    private EditText mETPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pin);
        mETPin = (EditText) findViewById(R.id.et_pin);
        findViewById(R.id.btn_login_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        findViewById(R.id.tv_sign_in_with_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing here keeps the back key from returning to the PIN prompt after
                // switching to password sign-in.
                startActivity(new Intent(LoginPinActivity.this, LoginActivity.class));
                finish();
            }
        });
    }

    private void signIn() {
        // The typed PIN is hashed the way ResetPinActivity stored it and compared to that hash. No
        // stored login or no PIN set counts as a wrong PIN.
        LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(this).getLoginData();
        FingerprintHandler handler = new FingerprintHandler(this);
        if (loginAuthBO == null || loginAuthBO.getPinCode() == null
                || !loginAuthBO.getPinCode().equals(handler.computeSHAHash(mETPin.getText().toString()))) {
            mETPin.setError(getString(R.string.err_msg_wrong_pin));
            return;
        }
        // null stands in for the fingerprint result; none exists for a PIN, and this reuses the
        // same success path.
        handler.onAuthenticationSucceeded(null);
    }
}
