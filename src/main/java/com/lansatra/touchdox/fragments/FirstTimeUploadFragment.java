/*
 * Shows the first-upload screen by inflating its layout; the fragment keeps no state and sets up
 * no listeners.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

public class FirstTimeUploadFragment extends BaseFragment {

    /**
     * The framework calls this public no-argument constructor when it re-creates the fragment.
     */
    public FirstTimeUploadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextUtilities.debugLog("FirstTimeUploadFragment start");
        View containerView = inflater.inflate(R.layout.fragment_first_time_upload, container, false);
        return containerView;
    }


}
