/*
 * Shows the earn-and-redeem guide under a toolbar whose back arrow finishes the activity. One
 * terms line renders a highlighted label through HTML and, when tapped, opens an external web page
 * through an ACTION_VIEW intent built in goToTermsOfUse.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.lansatra.welravik.R;

public class GuideToHowToEarnAndRedeemActivity extends BaseActivity
{
    private TextView mTermandConditions;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_earn_and_redeem);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Sets the toolbar title from the earn-and-redeem heading string; the arrow below closes
        // the screen.
        toolbar.setTitle(R.string.how_ear_and_redeem_heading);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTermandConditions = (TextView) findViewById(R.id.term_condition_inbuild_msg);
        // The ampersand is escaped as &amp; because the text is parsed as HTML; a bare & could
        // break the markup.
        String t4 = String.format(getString(R.string.terms_condition_msg), "<font color=\"#FDB914\">Terms &amp; Conditions</font>");
        mTermandConditions.setText(Html.fromHtml(t4));
        mTermandConditions.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click delegates to goToTermsOfUse, which keeps the intent building in a
                // single method.
                goToTermsOfUse();
            }
        });

    }

    private void goToTermsOfUse()
    {

        // The system picks an app that handles ACTION_VIEW for this web URI, usually a browser,
        // and it opens outside this app's own screens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.docvault.example/webapp/promoT&C.html"));
        startActivity(intent);
    }
}
