package com.welravik.activities;

import com.lansatra.touchdox.activities.LoginActivity;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lansatra.welravik.R;

/**
 * Full-screen launch screen. It either forwards a URL it was opened with to a viewer, or opens
 * LoginActivity after a delay.
 */
public class SplashScreen extends Activity {

    ProgressBar mprogressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);

        Animation a1 = AnimationUtils.loadAnimation(this, R.anim.anim_down);
        Animation a2 = AnimationUtils.loadAnimation(this, R.anim.anim_up);

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_welravik_heading);

        linearLayout.setAnimation(a2);
        imageView.setAnimation(a1);

        String onlineUrl = getIntent().getDataString();
        // When a data URL is present, it is handed to whatever app handles ACTION_VIEW. The
        // delayed launch below is not posted in that case.
        if (onlineUrl != null) {
            Intent appPickerIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse(onlineUrl));
            startActivity(appPickerIntent);
            finish();
            return;
        }
        // The 3000 ms delay lets the entry animations play before LoginActivity opens. This
        // Runnable is only posted when no data URL was forwarded above.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

}
