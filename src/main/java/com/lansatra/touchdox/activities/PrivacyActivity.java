/*
 * Shows the privacy policy page in a WebView, reusing the terms-of-use layout with its heading
 * replaced by the privacy policy title, plus a header back button that closes the screen with the
 * back transition.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class PrivacyActivity extends BaseActivity {

	private ImageButton mActionButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_term_of_use);
		mActionButton = (ImageButton) findViewById(R.id.action_setting_button);
		TextView activityTitle = (TextView) findViewById(R.id.activity_heading);
		activityTitle.setText(getResources().getString(R.string.privacy_policy_head));
		WebView webV=(WebView) findViewById(R.id.screen2);
		webV.loadUrl("https://www.docportal.example/Oneboxwebapp/privacy-policy.html");
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Hides the header back button and drops its listener on destroy, so the anonymous click
		// handler no longer refers to this activity.
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
}
