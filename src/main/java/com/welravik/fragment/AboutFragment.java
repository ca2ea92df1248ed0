/*
 * Activity screen with a toolbar, a support-mail row and a two-entry list that opens the terms and
 * privacy screens. onCreate wires everything: the toolbar's back icon finishes the activity, and
 * the mail row checks that one specific mail package is installed before sending a mailto VIEW
 * intent. List clicks are routed by position. The other lifecycle overrides only call through to
 * the superclass.
 */
package com.welravik.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.PrivacyActivity;
import com.lansatra.touchdox.activities.TermOfUseActivity;
import com.lansatra.welravik.R;

public class AboutFragment extends BaseActivity {

	private HomeActivity mHomeActivity;
	Toolbar toolbar;
	private LinearLayout mSupportMail;
	private ImageView mBackButton;

	ListView listView;

	/**
	 * Builds the whole screen in one pass. setContentView must run before the findViewById calls,
	 * because before it they find no views and return null.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_fragment);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.terms_and_polices_heading);
		toolbar.setTitleTextColor(Color.BLACK);
		
		// The navigation click calls finish(), which returns the user to whatever screen is below
		// this one in the back stack.
		toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		mSupportMail = (LinearLayout) findViewById(R.id.ll_support_mail);
		mSupportMail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		        PackageManager pm = getPackageManager();
		        Intent myIntent;
		        final String myPackageName = "com.google.android.gm";
		        // getPackageInfo throws NameNotFoundException when the package in myPackageName is
		        // absent, so control skips the intent and lands in the catch, which shows a short
		        // toast.
		        try {
		            // Only open the mail link when the Gmail app is installed
		            pm.getPackageInfo(myPackageName, PackageManager.GET_ACTIVITIES);
		            myIntent = new Intent(Intent.ACTION_VIEW);
					String uriText = "mailto:support@helpdesk.example";
					// The intent names no target package, so the system resolves the mailto URI to
					// any installed handler, not necessarily the package checked above.
					myIntent.setData(Uri.parse(uriText));
					startActivity(myIntent);
		        } catch (PackageManager.NameNotFoundException e) {
					Toast.makeText(AboutFragment.this, "Application not found", Toast.LENGTH_SHORT).show();
		        }
			}
		});
		ListView listView = (ListView) findViewById(R.id.list);
		// The order of this array fixes the positions tested in the click listener: index 0 opens
		// terms and index 1 opens privacy, so reordering it without the if chain opens the wrong
		// screen.
		String[] names_array = { getResources().getString(R.string.terms_and_polices_heading),getResources().getString(R.string.privacy_policy_head)};

        // Each row inflates setting_view_layout and writes its string into the TextView with id
        // label inside it.
        ArrayAdapter mArrayAdapter = new ArrayAdapter(
                getApplicationContext(),
                R.layout.setting_view_layout,R.id.label, names_array);
		
		listView.setAdapter(mArrayAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				String valueToDisplay = (String) listView
						.getItemAtPosition(position);
				
				// Any position other than 0 or 1 falls through both branches and does nothing.
				if(position == 0) { 
					Intent intent = new Intent(getApplicationContext(),
							TermOfUseActivity.class);
					startActivity(intent);
				} else if(position == 1) {
					Intent intent = new Intent(getApplicationContext(),
							PrivacyActivity.class);
					startActivity(intent);
				}

			}
		});

	}


	/**
	 * This override and the two below only delegate to the superclass.
	 */
	@Override
	public void onStart() {

		super.onStart();
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onPause() {

		super.onPause();
	}

}
