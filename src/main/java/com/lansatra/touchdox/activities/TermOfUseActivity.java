/*
 * Shows the terms of use from a fixed web page in a WebView under a translated heading, and turns
 * the header's setting button into a back button that finishes with the reverse slide animation.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class TermOfUseActivity extends BaseActivity {
	private ImageButton mActionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_term_of_use);

		mActionButton = (ImageButton) findViewById(R.id.action_setting_button);

		((TextView) findViewById(R.id.activity_heading)).setText(getResources()
				.getString(R.string.terms_of_use));
		((WebView) findViewById(R.id.screen2))
				.loadUrl("https://www.termsportal.example/Oneboxwebapp/terms.html");
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hiding the header button and clearing its listener drops the listener's hold on this
		// finished activity.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
}
