/*
 * Shows a fixed layout titled with the guide string; it loads no data and returns no result.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansatra.welravik.R;

/**
 * Static guide to alerts and reminders; the toolbar back arrow simply finishes the activity.
 */
public class GuideToAlert extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_to_alert);
        // The toolbar is not installed as the action bar, so its back arrow is handled by the
        // listener below rather than by onOptionsItemSelected.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.guide_to_alert);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
}
