/*
 * Shows the last tour page and records a view event with Mixpanel. When the application flags the
 * tour as opened from help, it also shows a feature link plus sign-in and sign-up buttons and
 * wires their clicks; otherwise all three views are hidden. The help flag is read once when the
 * view is created and cleared in onDestroy, so it applies to a single showing of this page.
 * Sign-in picks the PIN screen or the full login screen from the stored login record.
 */
package com.welravik.tabs_swipe;

import com.lansatra.touchdox.activities.BusinessFeaturesActivity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lansatra.touchdox.activities.LoginActivity;
import com.welravik.activities.LoginPinActivity;
import com.lansatra.touchdox.activities.SignUpActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.touchdox.util.NetworkUtility;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

public class TourFindAndShareFragment extends Fragment {
	TextView skip_btn, done_btn;
	private TextView mViewFeature;
	private Button mSignIn, mSignUp;
	private MixpanelAPI mixpanel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tour_findandshare,
				container, false);
		mSignIn = (Button) rootView.findViewById(R.id.iv_login_new);
		mViewFeature = (TextView) rootView
				.findViewById(R.id.iv_view_feature);
		mSignUp = (Button) rootView.findViewById(R.id.tvSignUp_new);

		mixpanel = MixpanelAPI.getInstance(this.getActivity(),
				"YOUR_MIXPANEL_TOKEN");
		mixpanel.track("Tour page 5 (P)");

		// Listeners are attached only in this branch; in the else branch the three views are
		// hidden and never get a click handler.
		if (TouchDoxApplication.isFromHelp()) {
			mViewFeature.setVisibility(View.VISIBLE);
			mViewFeature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent aboutActivity = new Intent(
                            TourFindAndShareFragment.this.getActivity(),
                            BusinessFeaturesActivity.class);
                    TourFindAndShareFragment.this
                            .startActivity(aboutActivity);
                    // overridePendingTransition must be called right after startActivity to set
                    // the enter and exit animations for that launch.
                    TourFindAndShareFragment.this.getActivity()
                            .overridePendingTransition(R.anim.activity_in,
                                    R.anim.activity_out);

                }
            });

			mSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mixpanel.track("Sign in(Tour)(C) ");
                    signinPage();
                }
            });

			mSignUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no network connection the tap is ignored: no event is tracked and
                    // sign-up does not open.
                    if (NetworkUtility
                            .isNetworkConnected(TourFindAndShareFragment.this.getContext())) {
                        mixpanel.track("Create Account for Free (Tour)(C)");
                        moveToSignup();
                    }
                }
            });

		} else {
			mViewFeature.setVisibility(View.GONE);
			mSignIn.setVisibility(View.GONE);
			mSignUp.setVisibility(View.GONE);
		}

		return rootView;

	}

	/**
	 * Opens the PIN screen only when a stored login record exists and has a PIN code. A null
	 * record or a null PIN both lead to the full login screen.
	 */
	public void signinPage() {
		LoginAuthBO loginAuthBO = LoginDBHelper.getInstance(getActivity())
				.getLoginData();
		if (loginAuthBO != null && loginAuthBO.getPinCode() != null) {
			startActivity(new Intent(getActivity(), LoginPinActivity.class));
		} else {
			startActivity(new Intent(getActivity(), LoginActivity.class));
		}
	}

	private void moveToSignup() {
		Intent intent = new Intent(getActivity(), SignUpActivity.class);
		// Clears the quick-upload flag before sign-up is launched, so the sign-up screen starts
		// with it set to false.
		TouchDoxApplication.setQuickUpload(false);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Flush before the fragment is torn down so page events tracked here are sent rather than
		// left queued; mixpanel is null if the view was never created.
		if (mixpanel != null) {
			mixpanel.flush();
		}
		super.onDestroy();
		// Cleared here so the next tour shown without going through help hides the buttons again.
		TouchDoxApplication.setFromHelp(false);
	}

	@Override
	public void onPause() {

		super.onPause();

	}

}
