/*
 * Opens a screen that explains how deleted documents are restored. Its close button finishes it
 * with the back-direction animation.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.view.View;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

/**
 * Screen that tells how deleted documents are restored; the close button leaves it.
 */
public class RestoreDetails extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextUtilities.debugLog("Restore Details start");

		setContentView(R.layout.restore_details);

		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				// Called after finish so that the closing uses the back animation in place of the
				// default one.
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
	}
}
