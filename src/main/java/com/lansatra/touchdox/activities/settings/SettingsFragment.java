/*
 * Builds the settings screen inside its host activity, which must be a HomeActivity because it is
 * cast to one. On creation, the screen may sign out an unpaid user who is offline. It then wires
 * each settings row to one shared listener that dispatches by view id to methods that open other
 * activities. It restores the alert-notification toggle from default SharedPreferences and saves
 * it back, and shows the host's search icon. Activities started for a result report back through
 * onActivityResult, whose request code picks a document refresh, a sign-out or the upload
 * dashboard.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.EventLogsActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.help.TakeATour;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.fragments.SearchFragment;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {

	/**
	 * Request code shared by the AutoDox, feedback, SecurityPlus, nominee and retrieve-documents
	 * launches, so RESULT_OK from any of them refetches documents and folders.
	 */
	public static final int SHOWING_AUTODOX = 2002;

	/**
	 * One instance serves every settings row and the row added by showMyList; it is created in
	 * onCreateView.
	 */
	private SettingsClickListener mClickListener;

	/**
	 * Taken from the host in onCreateView; both sign-out paths depend on it, so they need the view
	 * to have been created first.
	 */
	private TextUtilities mUtils;
	
	private ResponseGetUserProfile mGetUserProfile;

	/**
	 * Private request codes that onActivityResult matches against.
	 */
	private static final int SHOWING_CHANGE_PASSWORD = 2003;
	private static final int SHOWING_TOUR = 2004;
	/**
	 * Cached host cast, set in onCreateView; every show method builds its Intent from it.
	 */
	private HomeActivity mHomeActivity;
	private ImageView mIVSearch;
	
	private LinearLayout mLLCoolStuff;

	/**
	 * Rows built by the tv_new handler, showNewView and showMyList are all added here.
	 */
	private LinearLayout mLLMyDoxContainer;

	/**
	 * This list is appended to on each build; only the new-items handler clears it first.
	 */
	private List<String> myActions = new ArrayList<String>();
	/**
	 * Inflates the layout, wires listeners and restores toggle state; it also claims the host's
	 * search icon and title.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) {
		// Offline while in online mode: unpaid users are signed out
		if(!NetworkUtility.isNetworkConnected(getActivity())&(AdxDataManagerFactory.isOnline_mode())){
			// Paid users skip the alert and sign-out, so the screen still builds for them.
			if(!TouchDoxApplication.isPaid()){
				TextUtilities.showAlertDialog(getActivity(), getActivity().getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
				TextUtilities utils=new TextUtilities(getActivity());
				utils.signout();
			}
		}else{
			if(NetworkUtility.isNetworkConnected(getActivity())|AdxDataManagerFactory.isOffline_mode()){
				
			}
		}
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.activity_settings, container,
				false);
		TextUtilities.debugLog("SettingsFragment start");
		// Its checked state is set from preferences further down.
		ToggleButton toggelButton = (ToggleButton) view

		.findViewById(R.id.toggle_alert_notification);

		mClickListener = new SettingsClickListener();

		// Throws ClassCastException if hosted by any activity other than HomeActivity.
		mHomeActivity = ((HomeActivity) getActivity());

		mUtils = mHomeActivity.getmUtils();
		
		mLLMyDoxContainer = (LinearLayout) view
				.findViewById(R.id.ll_mydox_container);
		mLLCoolStuff = (LinearLayout) view.findViewById(R.id.ll_cool_stuff);
		TextView tv = (TextView) view.findViewById(R.id.tv_new);
		// Rebuilds the action rows from scratch: it clears the container and the list, then adds
		// four labels in fixed order.
		tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Row counter starting at 1, used only to alternate backgrounds.
				int i = 1;

				mLLMyDoxContainer.removeAllViews();
				myActions.clear();

				myActions.add(getResources().getString(R.string.upgrade_));
				myActions.add(getResources().getString(R.string.nominee));
				myActions.add(getResources().getString(R.string.autodox));
				myActions.add(getResources().getString(R.string.security_));
				for (String str : myActions) {
					View view = null;

					view = inflater.inflate(R.layout.item_simple_list_view,
							mLLMyDoxContainer, false);
					// Relies on the root of item_simple_list_view being a TextView.
					TextView tv = ((TextView) view);

					tv.setText(str);
					// The target is chosen from the displayed text, case-insensitively. Any label
					// that matches none of the three literals falls through to the SecurityPlus
					// branch.
					if (str.equalsIgnoreCase("Upgrade for FREE")) {
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// Connectivity is checked when the row is tapped, not when it is
								// built.
								if(NetworkUtility
										.isNetworkConnected(mHomeActivity)){
								showInvitee();
								}else{
									Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
								}

							}
						});
					} else if (str.equalsIgnoreCase("Nomination")) {

						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(NetworkUtility
										.isNetworkConnected(mHomeActivity)){
								showNominee();
								}else{
									Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
								}

							}
						});
					} else if (str.equalsIgnoreCase("AutoDox")) {
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								showAutoDox();

							}
						});
					} else {
						view.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								if(NetworkUtility
										.isNetworkConnected(mHomeActivity)){
								showSecurityPlus();
								}else{
									Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
								}

							}
						});
					}

					// With four labels, rows 1 and 3 get grey and rows 2 and 4 get white.
					if ((i % 2) == 1) {
						view.setBackgroundResource(R.drawable.list_item_greybackground);
					} else {
						view.setBackgroundResource(R.drawable.list_item_whitebackground);
					}
					mLLMyDoxContainer.addView(view);

					i++;

				}

			}
		});

		// Every row below shares mClickListener, which tells them apart by view id.
		view.findViewById(R.id.tv_setting_myaccount).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_account_details).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_change_password).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_autodox).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_retrieve_document)
				.setOnClickListener(mClickListener);
		view.findViewById(R.id.tv_setting_view_logs).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_security_plus).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_nominee).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_invite).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_feedback).setOnClickListener(
				mClickListener);
		view.findViewById(R.id.tv_setting_logout).setOnClickListener(
				mClickListener);

		// The icon belongs to the host, so each creation of this fragment replaces its click
		// handler.
		mIVSearch = mHomeActivity.getmIVSearch();
		mIVSearch.setVisibility(ImageView.VISIBLE);

		SharedPreferences sharedPrefference = PreferenceManager
				.getDefaultSharedPreferences(mHomeActivity
						.getApplicationContext());
		// Stored as the string "true" or "false"; when absent, it defaults to "false" and the
		// toggle starts unchecked.
		String notificationStat = sharedPrefference.getString(
				getString(R.string.alert_notification), "false");
		if (notificationStat.equalsIgnoreCase("true")) {
			// The state is set before the change listener is attached, so restoring it does not
			// write the preference back.
			toggelButton.setChecked(true);
		} else {
			toggelButton.setChecked(false);
		}
		toggelButton
				.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,

					boolean isChecked) {

						// commit writes synchronously, so the new value is on disk before the
						// callback returns.
						SharedPreferences sharedPref = PreferenceManager
								.getDefaultSharedPreferences(getActivity()

								.getApplicationContext());

						if (isChecked) {

							sharedPref.edit()

							.putString(

							getString(R.string.alert_notification),

							"true").commit();

						} else {

							sharedPref.edit()

							.putString(

							getString(R.string.alert_notification),

							"false").commit();

						}

					}

				});
		
		// Replaces whatever title the host showed for the previous fragment.
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_settings));


		mIVSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showSearchFagment();

				
			}



			});

		return view;

	}

	/**
	 * Empties the whole back stack by popping with a null name and POP_BACK_STACK_INCLUSIVE, then
	 * puts a new SearchFragment in flFragmentContainer as a back-stack entry. The pop is queued
	 * before the commit, so it runs first.
	 */
	private void showSearchFagment() {

		FragmentManager mFragmentManager = mHomeActivity.mFragmentManager;

		FragmentTransaction ft = mFragmentManager.beginTransaction();

		mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

	

		// The enter and exit animations come from the scan library's resources.
		ft.setCustomAnimations(com.scanlibrary.R.anim.anim_fragment_in, com.scanlibrary.R.anim.anim_fragment_out);



		ft.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(null);

		ft.commit();


		
	}

	/**
	 * Acts only on RESULT_OK; a cancelled result for any request code changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Check which request we're responding to

		switch (requestCode) {

		case SHOWING_AUTODOX:
			if (resultCode == Activity.RESULT_OK) {

				mHomeActivity.fetchUserCompleteDocumentsAndFolders();
			}

			break;

		case SHOWING_CHANGE_PASSWORD:
			if (resultCode == Activity.RESULT_OK) {

				// Once the password has changed, the user is signed out with no confirmation, and
				// the host finishes.
				sgnoutUser();
			}

			break;

		case SHOWING_TOUR:
			if (resultCode == Activity.RESULT_OK) {

				// Reached only through showTakeATour's request code.
				mHomeActivity.showUploadDashBoard();

			}

			break;

		default:
			break;

		}

	}

 

	/**
	 * Dispatches taps on settings rows by view id. Connectivity-dependent entries show the
	 * offline_mode toast instead of opening. Ids with no case, such as 8001 from showMyList, do
	 * nothing.
	 */
	private class SettingsClickListener implements OnClickListener {

		@Override
		public void onClick(View clickedView) {

			switch (clickedView.getId()) {

			case R.id.tv_setting_myaccount:

				showMyAccountActivity();
				break;
			
			case R.id.tv_setting_account_details:

				showAccountDetails();
				
				break;

			case R.id.tv_setting_change_password:
				if(NetworkUtility
						.isNetworkConnected(mHomeActivity)){
				showChangePassword();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
				}

				break;

			case R.id.tv_setting_autodox:

				showAutoDox();

				break;

			case R.id.tv_setting_retrieve_document:
				showRetrieveDocs();
				break;

			case R.id.tv_setting_view_logs:

				showEventLogs();
				break;
			case R.id.tv_setting_security_plus:
				if(NetworkUtility
						.isNetworkConnected(mHomeActivity)){
					showSecurityPlus();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
				}
				break;
			 
			case R.id.tv_setting_nominee:
				if(NetworkUtility
						.isNetworkConnected(mHomeActivity)){
				showNominee();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.tv_setting_logout:

				// Goes through a confirmation dialog, unlike sgnoutUser.
				signoutUser();

				break;

			case R.id.tv_setting_feedback:
				if(NetworkUtility
						.isNetworkConnected(mHomeActivity)){
				showFeedback();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
				}

				break;
			case R.id.tv_setting_invite:
				if(NetworkUtility
						.isNetworkConnected(mHomeActivity)){
				showInvitee();
				}else{
					Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
				}

				break;
			// Builds rows through showNewView rather than through the tv_new handler.
			case R.id.tv_new1:

				showNewView();

				break;

			}

		}

	}

	/**
	 * Clears mLLCoolStuff, appends the four labels to myActions without clearing it first, and
	 * adds one row per list entry to mLLMyDoxContainer. A second call therefore iterates eight
	 * labels. Row handlers and backgrounds follow the same rules as the tv_new handler.
	 */
	public void showNewView() {

		mLLCoolStuff.removeAllViews();

		int i = 1;
		LayoutInflater inflater = getLayoutInflater(null);

		myActions.add(getResources().getString(R.string.upgrade_));
		myActions.add(getResources().getString(R.string.nominee));
		myActions.add(getResources().getString(R.string.autodox));
		myActions.add(getResources().getString(R.string.security_));

		for (String str : myActions) {
			View view = null;

			view = inflater.inflate(R.layout.item_simple_list_view,
					mLLCoolStuff, false);
			TextView tv = ((TextView) view);

			tv.setText(str);
			if (str.equalsIgnoreCase("Upgrade for FREE")) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetworkUtility
								.isNetworkConnected(mHomeActivity)){
						showInvitee();
						}else{
							Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
						}
						

					}
				});
			} else if (str.equalsIgnoreCase("Nomination")) {

				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetworkUtility
								.isNetworkConnected(mHomeActivity)){
						showNominee();
						}else{
							Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
						}

					}
				});
			} else if (str.equalsIgnoreCase("AutoDox")) {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						showAutoDox();

					}
				});
			} else {
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if(NetworkUtility
								.isNetworkConnected(mHomeActivity)){
						showSecurityPlus();
						}else{
							Toast.makeText(mHomeActivity, R.string.offline_mode,Toast.LENGTH_LONG).show();
						}

					}
				});
			}

			if ((i % 2) == 1) {
				view.setBackgroundResource(R.drawable.list_item_greybackground);
			} else {
				view.setBackgroundResource(R.drawable.list_item_whitebackground);
			}
			mLLMyDoxContainer.addView(view);

			i++;

		}

	}

	/**
	 * Adds a single row labelled "ABC" with id 8001 and the shared listener. The listener's switch
	 * has no case for that id, so tapping the row does nothing.
	 */
	public void showMyList(LayoutInflater inflater) {
		int i = 1;

		View view1 = inflater.inflate(R.layout.item_simple_list_view,
				mLLMyDoxContainer, false);
		int i1 = i;

		i1++;
		view1.setId(8001);
		view1.setOnClickListener(mClickListener);

		((TextView) view1).setText("ABC");

		mLLMyDoxContainer.addView(view1);

	}

	/**
	 * Started without a result, so returning from invitations triggers nothing here.
	 */
	public void showInvitee() {
		Intent i = new Intent(mHomeActivity,InvitationMainActivity.class);
		startActivity(i);
	}

	public void showMyAccountActivity() {

		Intent i = new Intent(mHomeActivity, MyAccountActivity.class);

		startActivity(i);
	}

	/**
	 * A RESULT_OK from this activity signs the user out through onActivityResult.
	 */
	public void showChangePassword() {

		Intent i = new Intent(mHomeActivity, ChangePasswordActivity.class);

		startActivityForResult(i, SHOWING_CHANGE_PASSWORD);

	}
	
	/**
	 * A RESULT_OK makes onActivityResult show the host's upload dashboard.
	 */
	private void showTakeATour() {

		Intent i = new Intent(mHomeActivity, TakeATour.class);

		startActivityForResult(i, SHOWING_TOUR);

	}
	
	
	private void showEventLogs() {

		Intent i = new Intent(mHomeActivity, EventLogsActivity.class);

		startActivity(i);

	}

	/**
	 * Shares SHOWING_AUTODOX, so RESULT_OK refetches the user's documents.
	 */
	public void showFeedback() {

		Intent i = new Intent(mHomeActivity, FeedbackActivity.class);

		startActivityForResult(i, SHOWING_AUTODOX);

	}
	
	/**
	 * Shares SHOWING_AUTODOX, so RESULT_OK refetches the user's documents.
	 */
	public void showSecurityPlus() {

		Intent i = new Intent(mHomeActivity, SecurityPlus.class);

		startActivityForResult(i, SHOWING_AUTODOX);

	}
	
	/**
	 * Shares SHOWING_AUTODOX, so RESULT_OK refetches the user's documents.
	 */
	public void showNominee() {

		Intent i = new Intent(mHomeActivity, NomineeActivity.class);

		startActivityForResult(i, SHOWING_AUTODOX);

	}

	/**
	 * Asks for confirmation. Yes turns off quick upload, signs out and finishes the host; No has a
	 * null listener, so it only dismisses the dialog.
	 */
	public void signoutUser() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);

		builder.setMessage(R.string.confirmation_msg_are_you_sure);

		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						TouchDoxApplication.setQuickUpload(false);

						mUtils.signout();

						mHomeActivity.finish();

					}

				});

		builder.setNegativeButton(R.string.dialog_btn_no, null);

		builder.show();

	}
	
	/**
	 * Signs out without asking; the change-password result path calls it.
	 */
	public void sgnoutUser() {

		mUtils.signout();

		mHomeActivity.finish();

	}

	/**
	 * Shares SHOWING_AUTODOX, so documents restored there are refetched on RESULT_OK.
	 */
	public void showRetrieveDocs() {

		Intent i = new Intent(mHomeActivity, DeletedDocumentsActivity.class);

		startActivityForResult(i, SHOWING_AUTODOX);

	}

	/**
	 * Uses SHOWING_AUTODOX; a RESULT_OK refetches documents and folders.
	 */
	public void showAutoDox() {

		Intent i = new Intent(mHomeActivity, Autodox.class);

		startActivityForResult(i, SHOWING_AUTODOX);

	}
	
	/**
	 * Started without a result; returning changes nothing on this screen.
	 */
	public void showAccountDetails(){
		Intent detailsIntent = new Intent(mHomeActivity, AccountDetailsActivity.class);
		startActivity(detailsIntent);
	}

}
