/*
 * Shows the splash layout, counts off about two seconds on a background thread, then opens the
 * login screen with a slide animation and finishes itself. Analytics tracking for the screen
 * starts in onStart and stops in onStop. The handleSend methods print the text, image or image
 * list carried by a share intent, skipping any extra that is absent.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;

/**
 * Shows the splash screen for a short while, then opens the login screen.
 */
public class SplashScreenActivity extends Activity {
	private ArrayList<String> emailList;
	private int splashTime = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("SplashScreenActivity start");
		setContentView(R.layout.activity_splash_screen);
		emailList = new ArrayList<String>();
		Thread runnable = new Thread() {
			int time = 0;

			@Override
			public void run() { 
				// The counter is checked before it is raised, so the loop runs 21 times (time 0
				// through 2000) and the wait is about 2.1 seconds; an interrupt is only printed
				// and counting goes on.
				while (time <= splashTime) {
					time += 100;
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs on the worker thread, not the main thread.
				loginOrDashboard();
			}
		};
		runnable.start();

	}

	void handleSendText(Intent intent) {
		String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (sharedText != null) {
			System.out.println("sharedText:::::" + sharedText);
		}
	}

	void handleSendImage(Intent intent) {
		Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if (imageUri != null) {
			System.out.println("imageUri:::::" + imageUri.getPath());
		}
	}

	void handleSendMultipleImages(Intent intent) {
		ArrayList<Uri> imageUris = intent
				.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if (imageUris != null) {
			System.out.println("imageUris:::::" + imageUris);
		}
	}

	protected void loginOrDashboard() {
		gotoLogin();
		// Finishing after starting login keeps the splash off the back stack, so Back from login
		// does not come back here.
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	private void gotoLogin() {
		final Intent intent = new Intent(this, LoginActivity.class);
		System.out.println(":::::::" + TouchDoxApplication.getmEmailList());

		startActivity(intent);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
}
