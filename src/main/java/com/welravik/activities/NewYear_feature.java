/*
 * Shows the offer text from resources and has two exits: the toolbar arrow finishes without
 * setting a result, so the caller receives RESULT_CANCELED, while the got-it button returns
 * RESULT_OK.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.lansatra.welravik.R;

/**
 * Details of the New Year offer announced on the folder screen's card, shown when the user taps
 * the card's details button.
 */
public class NewYear_feature extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_year_feature);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_new_year_message)).setText(R.string.new_year_welcome_message);
        findViewById(R.id.bt_got).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK lets the opener tell an acknowledged offer from a screen that was
                // backed out of.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
