/*
 * Decides how the user signs in at launch: by fingerprint when the device can do it, otherwise by
 * handing off to LoginPinActivity or LoginActivity. onCreate reads the saved login data to choose
 * whether the PIN button is offered. It then walks a chain of checks: hardware present, permission
 * granted, fingerprints enrolled, secure lock screen. Only when every check passes does it call
 * generateKey and then cipherInit, in that order, because cipherInit loads the key that
 * generateKey stores under KEY_NAME; the initialised cipher is wrapped in a CryptoObject and
 * passed to FingerprintHandler.startAuth.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.LoginActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * NewApi lint is suppressed for the whole class; the fingerprint and keystore calls run only when
 * fingerprintManager is non-null, which requires Android M or later.
 */
@SuppressLint("NewApi")
public class FinagerprintActvity extends BaseActivity {

    /**
     * Keystore alias shared by generateKey and cipherInit; both must use the same name for the
     * cipher to find the key.
     */
    private static final String KEY_NAME="androidHive";
    /**
     * Set by cipherInit and then read to build the CryptoObject.
     */
    private Cipher cipher;
    /**
     * Set in generateKey and reused by cipherInit, so generateKey must run first.
     */
    private KeyStore keyStore;

    private TextView textView;
    private Button mSignInWithPassword;
    private Button mSignInWithPin;

    /**
     * Saved login record; null means no saved login, and a null PIN code means PIN sign-in is not
     * offered.
     */
    LoginAuthBO loginAuthBO ;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        KeyguardManager keyguardManager=
                (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
        // Null below Android M, which sends the flow into the non-fingerprint branch below.
        FingerprintManager fingerprintManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? (FingerprintManager)getSystemService(FINGERPRINT_SERVICE) : null;

        loginAuthBO = LoginDBHelper.getInstance(this).getLoginData();

        textView=(TextView) findViewById(R.id.errorText);
        mSignInWithPassword = (Button) findViewById(R.id.btn_sign_in);

        mSignInWithPin = (Button) findViewById(R.id.btn_sign_in_with_pin);


        mSignInWithPassword.setOnClickListener(new View.OnClickListener() {
            /* Go to Login Page */
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FinagerprintActvity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        // With no saved login or no PIN, the password button gets the primary colour and the PIN
        // button is removed from the layout.
        if (loginAuthBO != null) {
            if (loginAuthBO.getPinCode() == null)
            {
                mSignInWithPassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                mSignInWithPin.setVisibility(View.GONE);
            }
            else
            {
                mSignInWithPin.setVisibility(View.VISIBLE);
                mSignInWithPin.setOnClickListener(new View.OnClickListener() {
                    /* Go to PIN Login Page */
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(FinagerprintActvity.this, LoginPinActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
        else
        {
            mSignInWithPassword.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            mSignInWithPin.setVisibility(View.GONE);
        }
        // Without fingerprint support the screen redirects at once: to PIN sign-in when a PIN is
        // saved, else to password sign-in. This activity does not call finish here.
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {

            if (loginAuthBO != null && loginAuthBO.getPinCode() != null ) {
                Intent intent = new Intent(this, LoginPinActivity.class);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
            }
        }
        else{

            // Without the permission only a message is shown; no redirect or authentication
            // starts.
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.USE_FINGERPRINT) !=
                    PackageManager.PERMISSION_GRANTED) {
                textView.setText(getResources().getString(R.string.Fingerprint1));

            }
            else {
                // With no enrolled fingerprints, the message becomes a tappable link that opens
                // the system Settings screen.
                if (!fingerprintManager.hasEnrolledFingerprints()) {
                    textView.setText(getResources().getString(R.string.Fingerprint2));
                    textView.setTextColor(getResources().getColor(R.color.orange));
                    textView.setClickable(true);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent= new Intent(Settings.ACTION_SETTINGS);
                            startActivityForResult(intent,0);

                        }


                    });



                }
                else {
                    // An unsecured lock screen redirects the same way as missing hardware; the
                    // message is still set on this screen.
                    if (!keyguardManager.isKeyguardSecure()) {
                        if (loginAuthBO != null && loginAuthBO.getPinCode() != null ) {
                            Intent intent = new Intent(this, LoginPinActivity.class);
                            startActivity(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(this, LoginActivity.class);
                            startActivity(intent);
                        }
                        textView.setText(getResources().getString(R.string.Fingerprint3));

                    } else {

                        // A new key is generated under the same alias on every onCreate that
                        // reaches this point.
                        generateKey();


                        // When cipherInit returns false, authentication is not started and the
                        // screen stays as it is.
                        if (cipherInit()) {
                            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                            FingerprintHandler helper = new FingerprintHandler(this);
                            helper.startAuth(fingerprintManager, cryptoObject);
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates an AES key in the Android Keystore under KEY_NAME for encryption and decryption, in
     * CBC mode with PKCS7 padding. A failure to get the KeyStore is only printed; generator and
     * init failures are rethrown as RuntimeException.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void generateKey() {

        try{
            keyStore=KeyStore.getInstance("AndroidKeyStore");
        }catch (Exception e) {
            e.printStackTrace();
        }
        KeyGenerator keyGenerator;
        try{
            keyGenerator=KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        }catch (NoSuchAlgorithmException| NoSuchProviderException e) {
            throw new RuntimeException("Failed to get KeyGenerator instance",e);
        }
        try{
            // The Android Keystore must be loaded with a null parameter before use.
            keyStore.load(null);
            // Requiring user authentication means the key can be used only after the user
            // authenticates, which is why the cipher is handed to the fingerprint prompt.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        }catch (NoSuchAlgorithmException |InvalidAlgorithmParameterException|CertificateException|IOException e) {
            throw new RuntimeException(e);
        }
    }



    /**
     * Builds an AES/CBC/PKCS7Padding cipher matching the key's parameters and initialises it for
     * encryption with the key stored under KEY_NAME; returns true on success.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean cipherInit() {
        try{
            cipher=Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES+"/"
                    +KeyProperties.BLOCK_MODE_CBC+"/"
                    +KeyProperties.ENCRYPTION_PADDING_PKCS7);
        }catch (NoSuchAlgorithmException |NoSuchPaddingException e) {
            throw new RuntimeException("Failed to get Cipher",e);
        }
        try{
            keyStore.load(null);
            SecretKey key=(SecretKey)keyStore.getKey(KEY_NAME,
                    null);
            cipher.init(Cipher.ENCRYPT_MODE,key);
            return true;
        }catch (KeyPermanentlyInvalidatedException e) {
            // The keystore raises this when the key can no longer be used, for example after the
            // enrolled fingerprints or the lock screen change; it is reported as false so the
            // caller skips authentication instead of crashing.
            return false;
        }catch (KeyStoreException| CertificateException|UnrecoverableKeyException|IOException
                |NoSuchAlgorithmException|InvalidKeyException e) {
            throw new RuntimeException("Failed to init Cipher",e);
        }
    }

}
