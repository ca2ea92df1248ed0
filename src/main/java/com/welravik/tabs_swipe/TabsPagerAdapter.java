package com.welravik.tabs_swipe;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pager for the five-page tour; positions 0 to 4 map to welcome, scan, upload, list original and
 * find-and-share, in that order.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

	public TabsPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		switch (index) {
		case 0:
			// Tour welcome fragment activity
			return new TourWelcomeFragment();
		case 1:
			// Tour scan fragment activity
			return new TourScanFragment();
		case 2:
			// Upload Fragment activity
			return new TourUploadFragment();
		case 3:
			// Tour list original fragment activity
			return new TourListOriginalFragment();
		case 4:
			// Tour find and share fragment
			return new TourFindAndShareFragment();
		}

		// Reached only for an index outside 0 to 4; getCount below keeps the pager from asking for
		// one.
		return null;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 5;
	}

}
