/*
 * Lets the user pick a session timeout from a fixed list of minute values and send it to the
 * server. onCreate shows the current timeout from the local user store through loadUserProfile and
 * fills the spinner. onItemSelected turns the chosen label into sessionTimeOutInMinute and shows
 * the action button. Tapping that button runs adjustSessionTimeout, which posts the value. On a
 * "true" reply it sets the refresh flag and calls loadUserProfile, which fetches the profile
 * online, replaces the stored users, clears the flag and calls itself again to redisplay from
 * local storage.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestSessionTimeOutCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;

public class SessionTimeOutActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener {

	private ImageButton actionButton;
	private SessionTimeOutOnClickListner mClickListner;
	private View mBackButton;
	private TextView tvCurrentTimeOut;
	Spinner spinnerOsversions;
	AlertDialog.Builder alertBw;
	AlertDialog alertDw;
	NumberPicker numberPicker;
	String[] displayedValues;
	final Context context = this;
	private ArrayList<String> minute = new ArrayList<String>();
	/**
	 * Holds whichever was set last: the minutes read from the stored profile or the minutes picked
	 * in the spinner; adjustSessionTimeout sends this value.
	 */
	private int sessionTimeOutInMinute;
	/**
	 * Starts false, so the first loadUserProfile call from onCreate reads only local storage.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_time_out);

		TextView title = (TextView) findViewById(R.id.activity_heading);
		title.setText(TextUtilities.getBoldText(getString(R.string.session_out)));
		actionButton = (ImageButton) findViewById(R.id.action_button);
		// Stays hidden until onItemSelected sees a real minute value.
		actionButton.setVisibility(View.GONE);
		mClickListner = new SessionTimeOutOnClickListner();
		
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		tvCurrentTimeOut = (TextView) findViewById(R.id.et_current_session_time_out);
		spinnerOsversions = (Spinner) findViewById(R.id.spinnerstate);
		// Runs with isRefresh false, so the current timeout comes from the local store; its
		// callback fills tvCurrentTimeOut.
		loadUserProfile();

		// Position 0 is the placeholder. Each other label is the number, a space and the minutes
		// string, and onItemSelected rebuilds that same text to match, so changing the format here
		// means changing it there too.
		minute.add(getResources().getString(R.string.choose));
		minute.add(5 + " " + getResources().getString(R.string.minutes));
		minute.add(10 + " " + getResources().getString(R.string.minutes));
		minute.add(30 + " " + getResources().getString(R.string.minutes));
		minute.add(60 + " " + getResources().getString(R.string.minutes));
		minute.add(120 + " " + getResources().getString(R.string.minutes));
		minute.add(360 + " " + getResources().getString(R.string.minutes));

		final ArrayAdapter<String> adapter_state = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, minute);

		adapter_state.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinnerOsversions.setAdapter(adapter_state);
		spinnerOsversions.setOnItemSelectedListener(this);
		
		mBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

	}

	/**
	 * Chooses which branch loadUserProfile takes: true fetches online, false reads the local
	 * store.
	 */
	public void setRefresh(boolean val) {
		isRefresh = val;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	// On refresh, fetches the profile from the server, stores it locally and reloads;
	// otherwise shows the timeout from the locally stored profile.
	private void loadUserProfile() {
		RequestAuthLoadUserProfile authLoadUserProfile = new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());

		// The receiver reads these parameters by position: 0 uri, 1 request body, 2 HTTP method, 3
		// return type, 5 content type, 6 accept type, 9 spinner message. Slots 4, 7 and 8 are
		// skipped and stay null, so the index steps must keep these positions.
		Object[] restParams = new Object[10];
		int index = 0;
		restParams[index++] = "/auth/loadUserProfile"; //uri
		restParams[index++] = authLoadUserProfile;
		restParams[index++] = "PUT"; //httpMethod
		restParams[index++] = ResponseAuthLoadUserProfile.class; //returnType
		index++;
		restParams[index++] = "application/json"; //contentType
		restParams[index++] = "application/json"; //acceptType
		++index;
		++index;
		restParams[index++] =   getResources().getString(R.string.dialog_msg_secure_sigin); //customSpinnerMessage

		if(isRefresh()){
			// If the factory returns null, nothing is fetched and isRefresh stays true.
			IAdxDataManager adxDataManager = AdxDataManagerFactory.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);
			if(adxDataManager != null){
				adxDataManager.getUserHelper().loadUserProfile(restParams,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object obj) {
							Log.d("MTK", "METHOD START : onSuccess()" + obj);
							ResponseAuthLoadUserProfile responseObj = (ResponseAuthLoadUserProfile)obj;
							// Clears every stored user before inserting the fresh profile, so the
							// later local read finds only the newly fetched record.
							UserDBHelper.getInstance(SessionTimeOutActivity.this).removeAllUsers();
							UserDBHelper.getInstance(SessionTimeOutActivity.this)
									.insertUserProfile(responseObj.getObfUserDetails());
							// The flag is cleared before the recursive call; left true,
							// loadUserProfile would fetch online again on every success.
							setRefresh(false);
							loadUserProfile();
						}

						@Override
						public void onError(AdxDataError errObj) {
							// On failure the flag stays true and the displayed timeout is not
							// updated.
							Log.d("MTK", "METHOD START : onError()" + errObj);
							Debug.log(errObj.getErrorMessage());
						}
					});
			}

		}else{
			UserDBHelper.getInstance(this).loadUserProfile(restParams, 
					new IAdxDataManagerCallback(){
		
						@Override
						public void onSuccess(Object obj) {
							ResponseAuthLoadUserProfile responseObj = (ResponseAuthLoadUserProfile)obj;
							
							ObfUserDetails userDetailsFrmLocalDb = responseObj.getObfUserDetails();
							// Overwrites any spinner choice with the stored value, so the field
							// and the label agree after each reload.
							sessionTimeOutInMinute = userDetailsFrmLocalDb.getSessionTimeOutInMinute();
							tvCurrentTimeOut.setText((sessionTimeOutInMinute) + " " + getResources().getString(R.string.minutes));
						}
						@Override
						public void onError(AdxDataError errObj) {
						}
					});
		}
	
	}

	public void adjustSessionTimeout() {

			RequestSessionTimeOutCommand requestAdjustTimeout = new RequestSessionTimeOutCommand(TouchDoxApplication.getmUserName(), sessionTimeOutInMinute);

			// Uses the same positional layout as in loadUserProfile, except that slot 7 carries
			// the token, slot 8 the dialog message and slot 9 an empty string; slot 4 stays null.
			Object[] paramsForAsync = new Object[10];
			int index = 0;
			paramsForAsync[index++] = "/auth/updateSessionTimeOut"; //uri
			paramsForAsync[index++] = requestAdjustTimeout;
			paramsForAsync[index++] = "POST"; //httpMethod
			paramsForAsync[index++] = String.class; //returnType
			index++;
			paramsForAsync[index++] = "application/json";  //contentType
			paramsForAsync[index++] = "application/json"; //acceptType
			paramsForAsync[index++] = TouchDoxApplication.getmToken(); //token
			paramsForAsync[index++] =   getString(R.string.please_wait); //restCallDialogMessage
			paramsForAsync[index++] = "";

			TextUtilities.RestExecAsyncTask<RequestSessionTimeOutCommand, String> strResponse = new TextUtilities(this).new RestExecAsyncTask<RequestSessionTimeOutCommand, String>(
					new CallbackInterface() {
						@Override
						public void run(Object object) {
							if (object != null) {
								// The reply string is compared case-insensitively with "true". Any
								// other text shows the error toast for 2000 ms, and so does a null
								// result.
								if (object.toString().equalsIgnoreCase("true")) {
									actionButton.setVisibility(View.GONE);
									// The app-wide value is updated before the profile refresh,
									// which then fetches online because of the flag set next.
									TouchDoxApplication.setSessionTimeOutInMinute(sessionTimeOutInMinute);
									setRefresh(true);
									loadUserProfile();
							}else{
								TextUtilities.showSuperToast(SessionTimeOutActivity.this, R.string.error_occured, 2000);
							}
						} else {
							TextUtilities.showSuperToast(SessionTimeOutActivity.this, R.string.error_occured, 2000);
						}
					}
			}, paramsForAsync);
			strResponse.execute();

		}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	private class SessionTimeOutOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the action button has a case. Any other view id falls through to the default
			// and does nothing.
			switch (v.getId()) {
			
			case R.id.action_button:
				adjustSessionTimeout();
				break;
				
			default:
				break;
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Sets the spinner to the position that was reported, so getSelectedItem on the next line
		// returns that entry's label.
		spinnerOsversions.setSelection(position);
		String selState = (String) spinnerOsversions.getSelectedItem();
		// Maps the label back to minutes by rebuilding each label's text. For example, "30 " plus
		// the minutes string gives 30. The placeholder matches no branch, so the value stays
		// unchanged.
		if (selState.equalsIgnoreCase(5 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 5;
		} else if (selState.equalsIgnoreCase(10 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 10;
		} else if (selState.equalsIgnoreCase(30 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 30;
		} else if (selState.equalsIgnoreCase(60 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 60;
		} else if (selState.equalsIgnoreCase(120 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 120;
		} else if (selState.equalsIgnoreCase(360 + " "
				+ getResources().getString(R.string.minutes))) {
			sessionTimeOutInMinute = 360;
		}
		// Picking the placeholder does nothing, so the button keeps whatever visibility it already
		// had.
		if(selState.equalsIgnoreCase(getResources().getString(R.string.choose)))
			;
		else{
			//Show Actionbar button "adjust".
			actionButton.setVisibility(View.VISIBLE);
			// The listener is attached again on every real selection. Its switch acts only on the
			// action button.
			actionButton.setOnClickListener(mClickListner);
		}
		System.out.println("::::::::::" + selState);
		System.out.println("::::::::::" + sessionTimeOutInMinute);

	}


}
