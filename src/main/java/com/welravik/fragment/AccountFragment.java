/*
 * Fragment showing a five-entry account settings list whose entries open the profile, password,
 * PIN and storage screens or ask to start a full sync. onCreateView inflates the layout, fills the
 * list from string resources and routes clicks by position. The full-sync entry goes through
 * fetchUserData_dialog, which checks connectivity first and, on confirmation, only sets two static
 * flags on TouchDoxApplication. The lifecycle overrides call through to the superclass.
 */
package com.welravik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.lansatra.touchdox.activities.settings.ChangePasswordActivity;
import com.welravik.activities.CleanStorageActivity;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.welravik.activities.ResetPinActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.lansatra.welravik.R;

public class AccountFragment extends Fragment {

	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment machinery adds the returned view to container
		// itself.
		View v = inflater.inflate(R.layout.account_fragment, container, false);

		ListView listView = (ListView) v.findViewById(R.id.list);

		// The array order defines positions 0 to 4 in the click listener below: profile, password,
		// PIN, full sync, clean storage.
		String[] names_array = { getResources().getString(R.string.my_account_heading), getResources().getString(R.string.change_password), getResources().getString(R.string.reset_pin), getResources().getString(R.string.full_sync),getResources().getString(R.string.clean_storage) };

        // Each string is shown in the TextView with id label inside setting_view_layout.
        ArrayAdapter mArrayAdapter = new ArrayAdapter(
                getActivity(),
                R.layout.setting_view_layout,R.id.label, names_array);
		
		
		listView.setAdapter(mArrayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String valueToDisplay = (String) listView
						.getItemAtPosition(position);
				
				// Positions 0, 1, 2 and 4 each start a screen. Position 3 opens a confirmation
				// dialog instead, and any other position does nothing.
				if(position == 0) {
				 
					Intent intent = new Intent(getActivity(),
							MyProfileActivity.class);
					startActivity(intent);
				} else if(position == 1) {
					Intent intent = new Intent(getActivity(),
							ChangePasswordActivity.class);
					startActivity(intent);
				} else if(position == 2) {
					Intent intent = new Intent(getActivity(),
							ResetPinActivity.class);
					startActivity(intent);
				}   else if(position == 3) {
					 
					fetchUserData_dialog();
				} else if(position == 4) {
					 
					Intent intent = new Intent(getActivity(), CleanStorageActivity.class);
					startActivity(intent);
				}

			}

        });
		return v;
	}

	/**
	 * Offline, the only result is a long toast with the offline message. Online, it builds a
	 * dialog where cancel only dismisses and continue records the sync flags.
	 */
	private void fetchUserData_dialog() {
		if (NetworkUtility.isNetworkConnected(getActivity())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(getResources().getString(R.string.full_sync));
			builder.setMessage(R.string.full_sync_details);
			
			builder.setNegativeButton(R.string.cancel,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (dialog != null) {
								dialog.dismiss();
							}
						}

					});
			builder.setPositiveButton(R.string.continue_heading,new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Flag a full re-sync as on first sign-in
							TouchDoxApplication.setFirstTimeSignIn(true);
							// Nothing is synced here. Confirming only sets the first-sign-in and
							// sync flags on the application class and closes the dialog.
							TouchDoxApplication.setSync(true);
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});

			// show() creates the dialog from the builder and displays it in one call.
			builder.show();

		} else {

			Toast.makeText(getActivity(), R.string.offline_mode, Toast.LENGTH_LONG).show();
		}

	}


	
	/**
	 * Builds a TextUtilities on the host activity and hands the whole sign-out to it.
	 */
	private void signout_dialog() {
		
		TextUtilities textUtilities = new TextUtilities(getActivity());
		textUtilities.signout();

	}
	
	/**
	 * This and the following lifecycle overrides only delegate to the superclass.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();
	}

}
