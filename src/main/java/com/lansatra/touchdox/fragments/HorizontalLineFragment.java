/*
 * Builds its view in code instead of inflating a layout, returning a single grey View as the
 * fragment's whole content.
 */
package com.lansatra.touchdox.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a plain horizontal line, one pixel high, across the container.
 */
public class HorizontalLineFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View line = new View(getActivity());
		// The height of 1 is in raw pixels, not dp, so the line stays one physical pixel thick on
		// every screen density.
		line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		line.setBackgroundColor(Color.GRAY);
		return line;
	}
}
