/*
 * Displays the clip detail layout under a toolbar titled with the lists guide string, and the
 * toolbar's navigation arrow finishes the activity.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.lansatra.welravik.R;

public class GuideToClip extends BaseActivity
{
    private Toolbar toolbar;
    private ImageView mBackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.guide_to_lists);
        // Sets the back arrow drawable as the navigation icon; tapping it runs the listener below,
        // which closes the screen.
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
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
        // Only forwards to the superclass, so nothing is cleaned up here.
        super.onDestroy();
    }
}
