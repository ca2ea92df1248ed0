/*
 * Shows a static guide screen with a custom header and one tappable tip line. Tapping the header's
 * back image closes the screen, and tapping the tip line opens the Autodox settings screen. All
 * wiring happens in onCreate and depends on the view ids in guide_to_autodox_layout.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.settings.Autodox;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class GuideToAutodoxActivity extends BaseActivity
{
    private ImageView mActionButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_to_autodox_layout);
        //// Header
        mActionButton = (ImageView) findViewById(R.id.new_head_back);
        // The header's back image is made visible here, and the listener attached further down
        // finishes the activity when it is tapped.
        mActionButton.setVisibility(View.VISIBLE);
        TextView heading = (TextView) findViewById(R.id.activity_heading);
        heading.setText(getResources().getString(R.string.guide_to_autodox_heading));
        //// Header End

        TextView myautodox = (TextView) findViewById(R.id.take_to_myautodox);
        // The format string's placeholder receives an HTML font span, so the result has to go
        // through Html.fromHtml before setText for the label to render in color.
        String t = String.format(getString(R.string.guide_to_autodox_message2), "<font color=\"#FDB914\">My AutoDox</font>");
        myautodox.setText(Html.fromHtml(t));
        myautodox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(GuideToAutodoxActivity.this, Autodox.class);
                startActivity(intent);
            }
        });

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
        // Only forwards to the superclass, so no resources are released here.
        super.onDestroy();
    }
}
