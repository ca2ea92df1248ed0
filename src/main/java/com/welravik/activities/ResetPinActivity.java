/*
 * savePin checks the entry and then rewrites the stored login record: it reads the record, sets
 * the hashed PIN on it, removes the stored data and inserts the changed record. Without a stored
 * record the screen just closes, so no PIN is saved here unless login data already exists.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.welravik.R;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;

/**
 * Sets or replaces the four-digit PIN that LoginPinActivity signs in with. Only its SHA-1 hash is
 * kept, in the stored login data of the signed-in user, where the sign-in screens look for it.
 */
public class ResetPinActivity extends BaseActivity {

    private EditText mETPin;
    private EditText mETConfirmPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.reset_pin);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mETPin = (EditText) findViewById(R.id.et_pin);
        mETConfirmPin = (EditText) findViewById(R.id.et_confirm_pin);
        findViewById(R.id.btn_save_pin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePin();
            }
        });
    }

    private void savePin() {
        String pin = mETPin.getText().toString();
        // matches() needs the whole string to be exactly four digits; for example, "0123" passes
        // while "123", "12345" and "12a4" fail.
        if (!pin.matches("\\d{4}")) {
            mETPin.setError(getString(R.string.err_msg_pin_four_digits));
            return;
        }
        // The confirmation is compared only after the format check, so the mismatch error appears
        // only when the first entry is valid.
        if (!pin.equals(mETConfirmPin.getText().toString())) {
            mETConfirmPin.setError(getString(R.string.err_msg_pin_mismatch));
            return;
        }
        LoginDBHelper loginDBHelper = LoginDBHelper.getInstance(this);
        LoginAuthBO loginAuthBO = loginDBHelper.getLoginData();
        if (loginAuthBO == null) {
            finish();
            return;
        }
        // Hashed with the same computeSHAHash that the PIN sign-in compares against, so the two
        // values stay comparable.
        loginAuthBO.setPinCode(new FingerprintHandler(this).computeSHAHash(pin));
        // Removing and then inserting replaces the stored record, and reusing the record that was
        // read carries its other fields over unchanged.
        loginDBHelper.removeLoginData(this);
        loginDBHelper.insertLoginData(this, loginAuthBO);
        Toast.makeText(this, R.string.pin_saved, Toast.LENGTH_SHORT).show();
        finish();
    }
}
