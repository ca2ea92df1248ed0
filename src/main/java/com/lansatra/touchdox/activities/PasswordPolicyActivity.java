/*
 * Shows the password policy message layout and closes on the user's first interaction.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.util.TextUtilities;

public class PasswordPolicyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("PasswordPolicyActivity start");
        setContentView(R.layout.password_policy_message);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Android calls onUserInteraction for any key, touch or trackball event, so any input
        // dismisses the screen.
        finish();
    }
}
