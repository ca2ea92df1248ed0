/*
 * Shows the folder guide layout under a toolbar titled with the folder guide string; tapping the
 * toolbar's navigation arrow finishes the activity and returns to the previous screen.
 */
package com.welravik.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansatra.welravik.R;

public class GuideToFolderActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_to_folder);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.guide_to_folder);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
