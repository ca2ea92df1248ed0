/*
 * Stand-in for Google Analytics v3's EasyTracker (not served by any package registry): one tracker
 * per application that records screen starts and stops and the hits it is given, and sends nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {

	private static EasyTracker instance;

	private EasyTracker() {
		// The id is fixed and analytics.xml is not read, unlike EasyTracker.
		super("EasyTracker");
	}

	public static synchronized EasyTracker getInstance(Context context) {
		if (instance == null) {
			instance = new EasyTracker();
		}
		return instance;
	}

	public void activityStart(Activity activity) {
		send(MapBuilder.createAppView().set("&cd", activity.getClass().getName()).build());
	}

	public void activityStop(Activity activity) {
		send(MapBuilder.createEvent("activity", "stop", activity.getClass().getName(), null).build());
	}
}
