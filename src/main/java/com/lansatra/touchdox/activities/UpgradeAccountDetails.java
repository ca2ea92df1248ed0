/*
 * Shows the upgrade details layout; its close button finishes the screen with the reverse slide
 * animation.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

public class UpgradeAccountDetails extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("Upgrade Account Details start");
		setContentView(R.layout.upgrade_details);

		findViewById(R.id.bt_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Finish first, then override the transition so the closing uses the back
						// animations.
						finish();
						overridePendingTransition(R.anim.activity_back_in,
								R.anim.activity_back_out);
					}
				});

	}

}
