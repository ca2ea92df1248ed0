/*
 * Displays the bottom bar layout; all other behaviour comes from BaseActivity.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;

import com.lansatra.welravik.R;

public class BottomActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_bar_layout);

    }
}
