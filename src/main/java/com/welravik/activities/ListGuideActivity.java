/*
 * Shows the guide-to-lists screen, with a toolbar whose back arrow closes the activity.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansatra.welravik.R;

public class ListGuideActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_guide);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.guide_to_lists);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        // The back arrow only finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });
    }
}
