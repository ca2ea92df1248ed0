/*
 * Base for the app's fragments that lazily creates one Google Analytics tracker, shared by every
 * subclass instance, on the first onStart.
 */
package com.lansatra.touchdox.fragments;

import android.support.v4.app.Fragment;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lansatra.welravik.R;

public class BaseFragment extends Fragment {

	/**
	 * Static, so the instance and tracker outlive any single fragment and are created at most once
	 * per process.
	 */
	private static GoogleAnalytics mGaInstance;
	private static Tracker mGaTracker;

	@Override
	public void onStart() {
		super.onStart();
		// Create the shared tracker once, using the tracking id from resources
		if (mGaTracker == null) {
			mGaInstance = GoogleAnalytics.getInstance(getActivity());
			mGaTracker = mGaInstance.getTracker(getActivity().getString(R.string.ga_trackingId));
		}
	}

	protected void initialTracking(String fragClassName) {
	}

	protected void sendView(String fragClassName) {
	}
}
