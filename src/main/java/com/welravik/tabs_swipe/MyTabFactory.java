package com.welravik.tabs_swipe;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Content of the tour's tabs: an empty view, since the pages themselves are in the ViewPager.
 */
public class MyTabFactory implements TabHost.TabContentFactory {

	private final Context mContext;

	public MyTabFactory(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		// A zero minimum size keeps the empty content from taking room below the tabs.
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}

}
