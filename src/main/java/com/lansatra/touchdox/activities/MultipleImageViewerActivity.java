/*
 * Activity that only runs BaseActivity's creation and sets no layout of its own.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;

public class MultipleImageViewerActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

}
