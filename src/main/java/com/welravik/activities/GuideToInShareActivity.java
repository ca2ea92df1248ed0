/*
 * Shows the in-share guide layout under a custom header. The back image is made visible, the
 * heading is set from a string resource, and tapping the back image finishes the activity.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class GuideToInShareActivity extends BaseActivity
{
    private ImageView mActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_to_inshare_layout);
        //// Header
        mActionButton = (ImageView) findViewById(R.id.new_head_back);
        mActionButton.setVisibility(View.VISIBLE);
        TextView heading = (TextView) findViewById(R.id.activity_heading);
        // The heading text comes from the inshare heading string resource rather than from the
        // layout.
        heading.setText(getResources().getString(R.string.guide_to_inshare_heading));
        //// Header End

        mActionButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        // Only forwards to the superclass, so nothing extra is released when the screen closes.
        super.onDestroy();
    }
}
