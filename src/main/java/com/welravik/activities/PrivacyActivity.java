/*
 * Shows the privacy policy page bundled in the app assets inside a WebView. The toolbar shows a
 * back arrow, and the title is set on a separate TextView.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class PrivacyActivity extends BaseActivity {

    private ImageView mActionButton;
    private Toolbar toolbar;
    private TextView toolbar_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_term_of_use);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_text = (TextView) findViewById(R.id.toolbar_title);
        toolbar_text.setText(R.string.privacy_policy_head);
        setSupportActionBar(toolbar);
        // The built-in title is hidden so that only the custom toolbar_title text shows.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        WebView browser = (WebView) findViewById(R.id.screen2);

        String mUrl = "file:///android_asset/privacy-policy.html";
        browser.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
