/*
 * Shows the guide-to-folder screen: it sets the heading text and makes the action button a close
 * control that finishes with the back animation.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class GuideToFolderActivity extends BaseActivity {

	private ImageButton mActionButton;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_guide_to);
		mActionButton = (ImageButton)findViewById(R.id.action_setting_button);
		TextView activityHeading = (TextView)findViewById(R.id.activity_heading);
		activityHeading.setText(getResources().getString(R.string.guide_to_folder));
		mActionButton.setVisibility(View.VISIBLE);
		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
			}
		});

	}

	/**
	 * Reverses onCreate's button setup by hiding the button and dropping the listener that refers
	 * to this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
}
