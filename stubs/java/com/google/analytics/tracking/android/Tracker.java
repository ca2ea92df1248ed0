/*
 * Stand-in for Google Analytics v3 (libGoogleAnalyticsServices), which no package registry serves.
 * A tracker records each hit it is given in the log and sends nothing anywhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	/** Records the hit (tracking id and its fields); nothing leaves the device. */
	public void send(Map<String, String> params) {
		Log.i("GAv3", trackingId + " " + params);
	}
}
