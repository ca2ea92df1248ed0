/*
 * Shows the my_layout screen on top of the shared BaseActivity setup.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;

import com.lansatra.welravik.R;

public class NewLogin extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_layout);
	}
}
