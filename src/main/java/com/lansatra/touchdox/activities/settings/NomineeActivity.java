/*
 * Shows the signed-in user's nominees as a list of inflated rows and lets the user add, re-invite,
 * manage or remove them. Every change to the list goes through fetchUserNomineeList, whose REST
 * callback replaces mUserNomineeListDtos and calls showUserNomineeList to rebuild all rows from
 * it. Each row stores its NomineeDto as the view tag, and one shared NomineeOnClickListener picks
 * the action from the clicked view's id. Whether the add screen may open depends on paid status
 * and on the current list, and onActivityResult refetches only after a confirmed add.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.AddNominee;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.NomineeDto;
import com.lansatra.touchdox.dto.NomineeInfo;
import com.lansatra.touchdox.dto.ResponseFetchNomineeInfo;
import com.lansatra.touchdox.fragments.AddNomineeFragment;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class NomineeActivity extends BaseActivity {

	/**
	 * Request code for the add screen. onActivityResult refetches only for this code when the
	 * result is RESULT_OK.
	 */
	private static final int ADDING_NEW_NOMINEE = 1001;
	Button actionButton;
	private NomineeOnClickListener mClickListener;
	private LinearLayout mLLYourNomineeListContainer;
	private NomineeInfo mUserNomineeList;
	private List<String> mListObjectsToDisplay;
	private LayoutInflater mLayoutInflater;
	/**
	 * Nominees as last fetched. Each fetch callback replaces the whole list, and after any
	 * callback it is non-null because missing data becomes an empty list.
	 */
	private List<NomineeDto> mUserNomineeListDtos;
	private TextUtilities mUtils;
	/**
	 * Request code for the manage screen. onActivityResult sends it to the default branch, so
	 * coming back from that screen does not refetch.
	 */
	private static final int MANAGE_NOMINEE=1;

	private ImageButton mBackButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nominee);
		System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
		mUserNomineeListDtos = new ArrayList<NomineeDto>();
		mUtils = new TextUtilities(this);
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mClickListener = new NomineeOnClickListener();
		mListObjectsToDisplay = new ArrayList<String>();
		mLLYourNomineeListContainer = (LinearLayout) findViewById(R.id.ll_your_nominee_list_container);
		
		TextView mActivityHeading = (TextView) findViewById(R.id.activity_heading);
		mActivityHeading.setText(TextUtilities.getBoldText(getString(R.string.activity_heading_nominee)));
		findViewById(R.id.action_search_button).setVisibility(View.GONE);
		actionButton = (Button) findViewById(R.id.act_button);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(getString(R.string.btn_caption_add_nominee));
		actionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
		actionButton.setOnClickListener(mClickListener);
		

		// The fetch runs asynchronously, so the container stays empty until the callback calls
		// showUserNomineeList.
		fetchUserNomineeList();
		
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes this screen and plays the back animations in place of the default
				// transition.
				finish();

				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
				
			}
		});

	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// A set application flag closes this screen on resume. The flag is cleared first, so only
		// one resume acts on it.
		if (TouchDoxApplication.isFlag()) {
			TouchDoxApplication.setFlag(false);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		actionButton.setVisibility(View.GONE);
	}

	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDING_NEW_NOMINEE:
			// Only a confirmed add refreshes the list. A cancelled add leaves the shown rows as
			// they are.
			if (resultCode == RESULT_OK) {
				fetchUserNomineeList();
			}
			break;

		default:
			
			break;
		}
	}

	

	
	/**
	 * Serves the add button and the per-row views. Row views get their NomineeDto through setTag
	 * in showUserNomineeList, and the cases below cast it back.
	 */
	private class NomineeOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.act_button:
				showAddToNomineeListActivity();
				break;
			case R.id.skip_button:
				reInvite((NomineeDto) v.getTag());
				break;
			case R.id.tv_registered_email:
				showManageNominee((NomineeDto) v.getTag());
				break;
			case R.id.iv_delete_autodox_email:
				deleteFromUserNomineelList((NomineeDto) v.getTag());
				break;
			}
		}
	}
	
	
	
	/**
	 * Id of the last nominee in mUserNomineeListDtos, worked out again on each add click.
	 */
	private Long nomId;

	private void showAddToNomineeListActivity() {
		
		// nomId stays null when the user has no nominee yet
		nomId = null;
		// The loop keeps only the last element's id. So nomId is non-null exactly when the list is
		// non-empty and its final entry has an id.
		for(NomineeDto nom: mUserNomineeListDtos){
			nomId=nom.getNomineeId();
		}
		
		Log.d("TouchDoxApplication.isPaid()",""+TouchDoxApplication.isPaid());
		// Paid branch example: with three nominees whose last has an id, size 3 >= 3 shows the
		// paid-limit alert, while two nominees open AddNominee. With an empty list nomId is null,
		// and AddNominee opens without any size check.
		if (TouchDoxApplication.isPaid()) {
			if(nomId!=null){
				if (mUserNomineeListDtos.size() >= 3) {
					Log.d("Pay\t",""+LoginActivity.isPayd());
					TextUtilities.showAlertDialog(this, getString(R.string.warning_nominee_list_limit_paid_user));
				} else {
					Log.d("Pay\t",""+LoginActivity.isPayd());
					Intent intent = new Intent(this, AddNominee.class);
					startActivityForResult(intent,ADDING_NEW_NOMINEE);
				}
			}
			else{	
					Log.d("Pay\t",""+LoginActivity.isPayd());
				Intent intent = new Intent(this, AddNominee.class);
				startActivityForResult(intent,ADDING_NEW_NOMINEE);
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			}

		} else {
			// Free branch: a non-null nomId shows the free-limit alert, so a free user with one
			// nominee cannot open AddNominee.
			if(nomId!=null){
				TextUtilities.showAlertDialog(this, getString(R.string.warning_nominee_list_limit_free_user));
			}
			else{	
				Intent intent = new Intent(this, AddNominee.class);
				startActivityForResult(intent,ADDING_NEW_NOMINEE);
				overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
			}
			
		}
	}
	

	/**
	 * Asks the server to resend the invitation to this nominee. Rows wire this only to the skip
	 * button, and only for INVITED nominees.
	 */
	public void reInvite(NomineeDto nomineeListDto) {
		// Positional arguments for RestExecAsyncTask: the endpoint path with the nominee id
		// appended, the user name, the HTTP method, the expected response type, the content types
		// and the session token.
		Object[] restParams = new Object[] {
				"/subaccounts/resendEmailNomineeInvite/" + nomineeListDto.getNomineeId(),
				TouchDoxApplication.getmUserName(), "GET", String.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackInterface = new CallbackInterface() {
			// Shows the re-invitation toast, with 2000 as its duration argument, whatever result
			// arrives. The list is not refetched.
			@Override
			public void run(Object result) {
				TextUtilities.showSuperToast(NomineeActivity.this,
						getString(R.string.re_invitation), 2000);

			}
		};
		TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
				callbackInterface, restParams);
		asyncTask.execute();
		
	}

	

	/**
	 * Opens the manage screen and passes the nominee's first name, last name, email and user name
	 * as extras under these keys. It is reached only from the email text, which is clickable only
	 * on a paid user's REGISTERED rows.
	 */
	public void showManageNominee(NomineeDto nomineeListDto) {
		Intent intent = new Intent(NomineeActivity.this, ManageNomineeActivity.class);
		intent.putExtra("First_Name", nomineeListDto.getFirstName());
		intent.putExtra("Last_Name", nomineeListDto.getLastName());
		intent.putExtra("Email_Id", nomineeListDto.getEmailAddress());
		intent.putExtra("UserName", nomineeListDto.getUsername());
		startActivityForResult(intent, MANAGE_NOMINEE);
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}

	public void showAddNomneeFragment() {
		FragmentManager fragmentManager = new HomeActivity().mFragmentManager;
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		AddNomineeFragment addNominee = new AddNomineeFragment();
		fragmentTransaction.replace(0, addNominee, "data selection list");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Loads the nominee info for the current user name and redraws the list when the response
	 * arrives. Every add and delete flow ends by calling this.
	 */
	private void fetchUserNomineeList() {
		Object[] restParams = new Object[] {
				"/subaccounts/NomineeInfo/" + TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmUserName(), "GET", ResponseFetchNomineeInfo.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(), null, "" };
		Log.d("restParams", "" + restParams);
		CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object result) {
				// Any result that is not a ResponseFetchNomineeInfo, null included, resets the
				// list to empty, so the redraw clears all rows.
				if (result != null
						&& result instanceof ResponseFetchNomineeInfo) {
					mUserNomineeListDtos = ((ResponseFetchNomineeInfo) result)
							.getNomineeInfo().getNomineeDtoList();
					// A response with no nominee list counts as no nominees. This keeps the list
					// non-null for showUserNomineeList and for the size check in
					// showAddToNomineeListActivity.
					if (mUserNomineeListDtos == null) mUserNomineeListDtos = new ArrayList<NomineeDto>();
					showUserNomineeList();
				} else {
					Log.d("mUserNomineeList",
							"" + mUserNomineeListDtos.size());
					mUserNomineeListDtos = new ArrayList<NomineeDto>();
					showUserNomineeList();
				}
			}
		};
		Log.d("restParams", "" + restParams);
		TextUtilities.RestExecAsyncTask<Void, ResponseFetchNomineeInfo> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchNomineeInfo>(
				callbackInterface, restParams, true, false);
		asyncTask.execute();
	}

	private void showUserNomineeList() {
		// Clearing first stops rows from piling up across repeated fetches.
		mLLYourNomineeListContainer.removeAllViews();
		int position = 0;
		if (mUserNomineeListDtos != null) {
			for (NomineeDto nomineeList : mUserNomineeListDtos) {
				View view = mLayoutInflater.inflate(
						R.layout.item_registered_email_addresses,
						mLLYourNomineeListContainer, false);

				// The email opens the manage screen only for paid users and only on REGISTERED
				// rows. For free users it is made unclickable and gets no listener.
				if (AdxDataManagerFactory.isPaidUser(getApplicationContext())) {
					if (nomineeList.getStatusCode().equalsIgnoreCase(
							"REGISTERED")) {
						view.findViewById(R.id.tv_registered_email)
								.setClickable(true);
						view.findViewById(R.id.tv_registered_email)
								.setOnClickListener(mClickListener);
					}
				} else {
					view.findViewById(R.id.tv_registered_email).setClickable(
							false);
				}
				((TextView) view.findViewById(R.id.tv_registered_email))
						.setText(nomineeList.getEmailAddress());

				// Status matching ignores case, and each nominee needs a non-null status code
				// here. A status other than REGISTERED or INVITED leaves the description as the
				// layout sets it.
				if (nomineeList.getStatusCode().equalsIgnoreCase("REGISTERED")) {
					((TextView) view.findViewById(R.id.tv_registered_email_desc))
							.setText(R.string.registered);
				} else if (nomineeList.getStatusCode().equalsIgnoreCase("INVITED")) {
					((TextView) view.findViewById(R.id.tv_registered_email_desc))
							.setText(R.string.invited);
				}
				view.findViewById(R.id.skip_button).setTag(nomineeList);
				view.findViewById(R.id.tv_registered_email).setTag(
						nomineeList);
				// The re-invite button is shown and wired only for INVITED nominees. Other rows
				// keep the layout's default visibility for it.
				if (nomineeList.getStatusCode().equalsIgnoreCase("INVITED")) {
					view.findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
					view.findViewById(R.id.skip_button).setOnClickListener(
							mClickListener);
				}
				// Every row gets a visible, wired delete icon carrying its nominee.
				view.findViewById(R.id.iv_delete_autodox_email).setTag(
						nomineeList);
				view.findViewById(R.id.iv_delete_autodox_email).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.iv_delete_autodox_email)
						.setOnClickListener(mClickListener);

				// Row shading alternates by index: rows 0, 2 and 4 get the white background, rows
				// 1 and 3 the grey one.
				if (position % 2 == 1) {
					view.setBackgroundResource(R.drawable.list_item_greybackground);
				} else {
					view.setBackgroundResource(R.drawable.list_item_whitebackground);
				}
				mLLYourNomineeListContainer.addView(view);
				position++;
			}
		}
	}

	/**
	 * The endpoint depends on status: an INVITED nominee goes to removeNominee, and any other
	 * status to surrenderNominee. Both callbacks refetch, so the row changes or disappears once
	 * the server answers.
	 */
	private void deleteFromUserNomineelList(NomineeDto nomineeListDto) {
		if (nomineeListDto.getStatusCode().equalsIgnoreCase("INVITED")) {
			Object[] restParams = new Object[] {
					"/subaccounts/removeNominee/" + nomineeListDto.getNomineeId(),
					TouchDoxApplication.getmUserName(), "GET", String.class, null, "application/json",
					"application/json", TouchDoxApplication.getmToken(), null, "" };
			CallbackInterface callbackInterface = new CallbackInterface() {
				@Override
				public void run(Object result) {
					fetchUserNomineeList();

				}
			};
			TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
					callbackInterface, restParams);
			asyncTask.execute();
		} else {
			Object[] restParams2 = new Object[] {
					"/subaccounts/surrenderNominee/" + nomineeListDto.getNomineeId(),
					TouchDoxApplication.getmUserName(), "GET", String.class, null, "application/json",
					"application/json", TouchDoxApplication.getmToken(), null, "" };
			CallbackInterface callbackInterface2 = new CallbackInterface() {
				@Override
				public void run(Object result) {
					fetchUserNomineeList();

				}
			};
			TextUtilities.RestExecAsyncTask<Void, String> asyncTask = mUtils.new RestExecAsyncTask<Void, String>(
					callbackInterface2, restParams2);
			asyncTask.execute();
		}
	}
}
