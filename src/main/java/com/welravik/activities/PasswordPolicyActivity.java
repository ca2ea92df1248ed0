/*
 * Shows the password policy message under a toolbar with a back arrow. The screen closes on the
 * user's first touch or key press.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

public class PasswordPolicyActivity extends BaseActivity {

    Toolbar topToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextUtilities.debugLog("PasswordPolicyActivity start");
        setContentView(R.layout.password_policy_message);
        topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setTitle(R.string.autodox);
        topToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        this.finish();
    }
}
