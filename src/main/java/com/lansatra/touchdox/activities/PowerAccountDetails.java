/*
 * Shows the power account layout with the search and action header buttons hidden and only the
 * back button shown; pressing back sets the app-wide flag, closes the screen and plays the back
 * transition instead of the default one.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;

public class PowerAccountDetails extends BaseActivity {

	private ImageButton mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.power_account_activity);
		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		findViewById(R.id.action_button).setVisibility(View.GONE);
		mBackButton=(ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				TouchDoxApplication.setFlag(true);
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);				
			}
		});
		
	}
}
