/*
 * Shows the fourth tour page. It inflates one of two layouts depending on the application's
 * after-sign-up flag and records the same "Tour page 4 (P)" event in both cases. onDestroy then
 * flushes the events that were queued.
 */
package com.welravik.tabs_swipe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

public class TourListOriginalFragment extends Fragment {
	private MixpanelAPI mixpanel ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The flag is read each time the view is created, so a change only shows once the page
		// view is recreated.
		if (TouchDoxApplication.isIsScreenAfterSignUp()) {
			View rootView = inflater.inflate(
					R.layout.fragment_tour_listoriginal_after_signup, container,
					false);

			mixpanel = MixpanelAPI.getInstance(this.getActivity(),
					"YOUR_MIXPANEL_TOKEN");
			mixpanel.track("Tour page 4 (P)");

			return rootView;
		} else {
			View rootView = inflater.inflate(R.layout.fragment_tour_listoriginal,
					container, false);
			mixpanel = MixpanelAPI.getInstance(this.getActivity(),
					"YOUR_MIXPANEL_TOKEN");
			mixpanel.track("Tour page 4 (P)");

			return rootView;
		}

	}

	@Override
	public void onDestroy() {
		// mixpanel is set in onCreateView; it is null if the view was never created.
		if (mixpanel != null) {
			mixpanel.flush();
		}
		super.onDestroy();
	}

}
