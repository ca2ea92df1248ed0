/*
 * Fragment for a feature hub: four tiles open the code locker, shared room, nominee and autodox
 * screens, and four info rows open an explanation dialog for each feature. onCreateView takes the
 * host HomeActivity, hides its floating action button and wires every listener. onResume hides the
 * button again and reloads the paid flag from shared preferences into TouchDoxApplication, and
 * onPause shows the button again. Code locker, shared room and nominee need a network connection
 * and show a red snackbar without one; code locker also needs the paid flag. Autodox opens with no
 * check.
 */
package com.welravik.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravik.activities.Autodox;
import com.welravik.activities.CodeLocker;
import com.welravik.activities.CommonRoomActivity;
import com.welravik.activities.HomeActivity;
import com.welravik.activities.NomineeActivity;
import com.welravik.application.TouchDoxApplication;
import com.welravik.utils.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

public class CoolStuffFragment extends Fragment {
	/**
	 * Tiles that launch features. The fields below are the info rows that only explain them.
	 */
	private LinearLayout codelocker, sharedox, nominee, autodox;

	private LinearLayout mAutodox;
	private LinearLayout mnominee, mcodelocker, mshareroom;
	
	private ImageView mHeadIcon;
	private TextView mHeaderText;
	private TextView mMessageText;
	
	/**
	 * Anchor view for every offline snackbar shown by the tiles.
	 */
	private View mLoginFormView;

	/**
	 * One request code is used for both the autodox and nominee launches, so a returned result
	 * cannot tell them apart by code alone.
	 */
	public static final int SHOWING_AUTODOX = 2002;

	private HomeActivity mHomeActivity;

	/**
	 * Creates the fragment with no arguments bundle; all of its state is built in onCreateView.
	 */
	public static CoolStuffFragment newInstance() {

		CoolStuffFragment fragment = new CoolStuffFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_coolstuff, container, false);
		// The host must be a HomeActivity. Every listener, dialog and launcher below goes through
		// mHomeActivity.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.getFab().setVisibility(View.GONE);

		mLoginFormView = rootView.findViewById(R.id.list_form);
		
		mAutodox = (LinearLayout) rootView.findViewById(R.id.ll_info_autodox);
		mnominee = (LinearLayout) rootView.findViewById(R.id.ll_info_nomination);
		mcodelocker = (LinearLayout) rootView.findViewById(R.id.ll_info_codelocker);
		mshareroom = (LinearLayout) rootView.findViewById(R.id.ll_info_shareroom);
		
		codelocker = (LinearLayout) rootView.findViewById(R.id.codelockercool);
		codelocker.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Connectivity is checked before payment, so an offline paid user sees the offline
				// snackbar, not the code locker.
				if( NetworkUtility.isNetworkConnected(mHomeActivity) ) {
					// Code locker is only open to paid users
					if(TouchDoxApplication.isPaid()) { 
						showCodeLocker();
					} else {
						TextUtilities textUtilities = new TextUtilities(mHomeActivity);
						// Unpaid users get the TextUtilities dialog with code_locker_msg, not this
						// class's featureDialogs.
						textUtilities.featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.code_locker_msg), getResources().getDrawable(R.mipmap.ic_cool_code_locker));
					}

				} else {

					Snackbar snackbar = Snackbar
							.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
							.setAction("Action", null);
					snackbar.getView().setBackgroundColor(Color.RED);
					snackbar.show();
				}
				
				
			}
		});
		
		sharedox = (LinearLayout) rootView.findViewById(R.id.sharedoxcool);
		sharedox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if( NetworkUtility.isNetworkConnected(mHomeActivity) ) {
					showCommonRoom();
				} else {

					Snackbar snackbar = Snackbar
							.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
							.setAction("Action", null);

					snackbar.getView().setBackgroundColor(Color.RED);
					snackbar.show();
				}
				
			}
		});
		nominee = (LinearLayout) rootView.findViewById(R.id.nomineecool);
		nominee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if( NetworkUtility.isNetworkConnected(mHomeActivity) ) {
					showNominee();
				} else {

					Snackbar snackbar = Snackbar
							.make(mLoginFormView, getResources().getString(R.string.offline_mode), Snackbar.LENGTH_LONG)
							.setAction("Action", null);

					snackbar.getView().setBackgroundColor(Color.RED);
					snackbar.show();
				}
			}
		});
		autodox = (LinearLayout) rootView.findViewById(R.id.autodoxcool);
		autodox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other three tiles, autodox opens without any network or payment
				// check.
				showAutoDox();
			}
		});

		// The info rows work offline; each one just opens featureDialogs with its own title,
		// message and icon.
		mAutodox.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				featureDialogs(getResources().getString(R.string.autodox), getResources().getString(R.string.coolstuff1),
						getResources().getDrawable(R.mipmap.ic_features_autodox));
			}
		});

		mnominee.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				featureDialogs(getResources().getString(R.string.nomination_heading), getResources().getString(R.string.nominee_short),
						getResources().getDrawable(R.mipmap.ic_features_nominate));
			}
		});

		mcodelocker.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				featureDialogs(getResources().getString(R.string.code_locker), getResources().getString(R.string.coolstuff3),
						getResources().getDrawable(R.mipmap.ic_cool_code_locker));
			}
		});

		mshareroom.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				featureDialogs(getResources().getString(R.string.common_room), getResources().getString(R.string.coolstuff4),
						getResources().getDrawable(R.mipmap.ic_upgrade_share_room));
			}
		});

		
		return rootView;

	}
	
	/**
	 * Inflates feature_dialog and fills its icon, title and message. The title and message views
	 * are found with ids from com.facebook.R, so the layout must contain views with those ids or
	 * setText will fail on null. The icon, header and message fields are overwritten on every
	 * call.
	 */
	public void featureDialogs(String title, String message, Drawable drawable) {
		LayoutInflater mInflater = LayoutInflater.from(mHomeActivity);
		View mView = mInflater.inflate(R.layout.feature_dialog, null);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				mHomeActivity);
		mBuilder.setView(mView);

		mHeadIcon = (ImageView) mView
				.findViewById(R.id.md_styled_header_pic);
		
		mHeaderText = (TextView) mView
				.findViewById(com.facebook.R.id.title);
		mMessageText = (TextView) mView
				.findViewById(com.facebook.R.id.message);

		mHeadIcon.setImageDrawable(drawable);
		mHeaderText.setText(title);
		mMessageText.setText(message);

		// The dialog cannot be dismissed by back or an outside tap. Both buttons only dismiss it.
		mBuilder.setCancelable(false)
				.setPositiveButton(R.string.like,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.got_it,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.dismiss();
							}
						});

		AlertDialog alertDialog = mBuilder.create();
		alertDialog.show();

	}

	public void showCommonRoom() {
		Intent i = new Intent(mHomeActivity, CommonRoomActivity.class);
		startActivity(i);
		// overridePendingTransition right after startActivity swaps the default transition for the
		// activity_in and activity_out animations.
		mHomeActivity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	public void showAutoDox() {
		Intent i = new Intent(mHomeActivity, Autodox.class);
		// Started from the fragment, so the result is routed through the host back to this
		// fragment with SHOWING_AUTODOX.
		startActivityForResult(i, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	public void showCodeLocker() {
		Intent i = new Intent(mHomeActivity, CodeLocker.class);
		startActivity(i);
		mHomeActivity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	public void showNominee() {
		Intent i = new Intent(mHomeActivity, NomineeActivity.class);
		// Reuses SHOWING_AUTODOX as its request code, the same value autodox uses.
		startActivityForResult(i, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}

	
	@Override
	public void onResume() {

		super.onResume();
		// Hides the button again on every resume, because onPause makes it visible whenever the
		// fragment leaves the foreground.
		mHomeActivity.getFab().setVisibility(View.GONE);
		// Refresh the paid state from the stored app properties
		boolean isPaid = new TextUtilities(mHomeActivity).loadAppBooleanPropsFromSharedPreference(mHomeActivity, "AppProps", "isPaid");
		// The value read from the "AppProps" preferences under key "isPaid" becomes the
		// application-wide flag, so the code locker check uses the stored value from each resume
		// onward.
		TouchDoxApplication.setPaid(isPaid);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Shows the host's floating action button again while other screens are in front.
		mHomeActivity.getFab().setVisibility(View.VISIBLE);
	}
}
