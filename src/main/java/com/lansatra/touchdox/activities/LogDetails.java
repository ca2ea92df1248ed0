/*
 * Shows the log details screen and closes it with the back animation when the close button is
 * tapped or on any user interaction.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

public class LogDetails extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextUtilities.debugLog("Logs Details start");

		setContentView(R.layout.log_details);
		
		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
	}
	
	/**
	 * Runs before every touch, key or trackball event is dispatched, so any interaction, the close
	 * tap included, finishes the screen.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		finish();
		overridePendingTransition(R.anim.activity_back_in,
				R.anim.activity_back_out);
	}

}
