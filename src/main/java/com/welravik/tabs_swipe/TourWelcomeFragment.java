/*
 * Shows the first tour page with a single layout, records a "Tour page 1 (P)" view event and
 * flushes queued events when destroyed.
 */
package com.welravik.tabs_swipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

public class TourWelcomeFragment extends Fragment {
	private MixpanelAPI mixpanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tour_welcome,
				container, false);

		mixpanel = MixpanelAPI.getInstance(this.getActivity(),
				"YOUR_MIXPANEL_TOKEN");
		mixpanel.track("Tour page 1 (P)");

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Guards the case where onDestroy runs without onCreateView ever having set mixpanel.
		if (mixpanel != null) {
			mixpanel.flush();
		}
		super.onDestroy();
	}

}
