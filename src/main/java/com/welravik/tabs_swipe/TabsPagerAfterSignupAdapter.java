package com.welravik.tabs_swipe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager for the tour shown right after sign-up: the three pages that have an after-sign-up
 * layout, scan, upload and list original, in that order.
 */
public class TabsPagerAfterSignupAdapter extends FragmentPagerAdapter {

	public TabsPagerAfterSignupAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		switch (index) {
		case 0:
			return new TourScanFragment();
		case 1:
			return new TourUploadFragment();
		case 2:
			return new TourListOriginalFragment();
		}
		// Indexes outside 0 to 2 give null. getCount keeps the pager from asking for them.
		return null;
	}

	@Override
	public int getCount() {
		// Must match the number of cases in getItem.
		return 3;
	}

}
