/*
 * Runs the screen shown to a user whose account email is not yet verified. onCreate formats three
 * messages around the email address from the launching intent and shows them in web views whose
 * font size depends on the screen's smallest width. From there the user can skip, which loads the
 * profile from local storage or the server, saves the session in preferences and moves to
 * HomeActivity. The user can also resend the verification mail, or change the primary address: a
 * server check stores its answer in flag, and modifyEmail reads flag before posting the update.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.github.johnpersano.supertoasts.SuperToast;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestAlternateEmailAddress;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestCheckPaidUser;
import com.lansatra.touchdox.dto.RequestUpdateEmailAddress;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseGetUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

public class AccountVerificationsActivity extends Activity {
	
	/**
	 * ResponseGetUserProfile field; the shown methods never read or set it.
	 */
	private ResponseGetUserProfile mGetUserProfile;	
	private SuperToast toast;
	private boolean isEmailValid;
	private TextUtilities mUtils;
	private Context mContext;
	/**
	 * Written by the callback in checkEmailValidation just before it calls modifyEmail, which
	 * reads it to choose between sending the update and showing the already-registered error.
	 */
	private boolean flag = false;
	/**
	 * Intent extra key: its value is read from the launching intent in onCreate and written again
	 * on the intent that starts HomeActivity.
	 */
	public static final String USER_LANDING_PAGE = "user_landing_page"; 
	/**
	 * Intent extra key under which the value of diff is handed to HomeActivity.
	 */
	public static final String USER_DATE_DIFF = "user_date_diff"; 
	private String mLandingPage;
	private EditText mETEmailId;
	/**
	 * Messages formatted with the current email address; each one feeds one of the three web views
	 * in onCreate, and mesage is formatted again after a successful address change.
	 */
	private String message,mesage,messages;
	/**
	 * Address to verify, taken from the "EmailAddress" extra; modifyEmail replaces it after the
	 * server accepts a new primary address.
	 */
	private String emailAddress2;
	private String diff;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TextUtilities.debugLog("AccountVerificationsActivity start"); 
		setContentView(R.layout.activity_account_verifications);
		SharedPreferences mUserDetailsSharedPref = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
		// Wipes the private preference file on every entry to this screen. Unless something writes
		// that file first, _loadUserProfile then reads an empty old username and clears the
		// default preferences too, unless the current username is also empty.
		mUserDetailsSharedPref.edit().clear().commit();
		ImageView mActivityTitle = (ImageView) findViewById(R.id.activity_heading_icon);
		mActivityTitle.setVisibility(View.VISIBLE);
		getIntent().getStringExtra("email address");
		emailAddress2 = getIntent().getStringExtra("EmailAddress");
		// If the extra is absent, String.format inserts the text "null" wherever the format has a
		// %s.
		message=String.format(getString(R.string.unverified_mesage), emailAddress2); 
		mesage=String.format(getString(R.string.unverified_message), emailAddress2);
		messages=String.format(getString(R.string.edit_message), emailAddress2); 
		mETEmailId = (EditText) findViewById(R.id.enter_email_address);
		
				WebView mScreen2=(WebView)findViewById(R.id.tv_message);
				WebView mScreen3=(WebView)findViewById(R.id.tv_mesage);
				WebView mScreen4=(WebView)findViewById(R.id.tv_messages);
					WebSettings mScrSet=mScreen2.getSettings();
					WebSettings mScrSet_3=mScreen3.getSettings();
					WebSettings mScrSet_4=mScreen4.getSettings();
					int width;
					int height;
					float densityDpi,widthInInches,heightInInches,smallestWidth;
					DisplayMetrics metrics = new DisplayMetrics();
					// DisplayMetrics.density is a scale factor (1.0 at 160 dpi), so dividing
					// pixels by it gives density-independent pixels, not inches; the thresholds
					// below are in dp.
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					width = metrics.widthPixels;
					height = metrics.heightPixels;
					densityDpi = metrics.density;
					
					widthInInches =  (float)width/densityDpi;
					heightInInches = (float)height/densityDpi;
					
					// Pick the web view font size from the smallest screen width in dp
					smallestWidth = Math.min(widthInInches, heightInInches);
					// Example: a 1080x1920 screen at density 3.0 gives 360x640 dp, smallest 360,
					// so the font is 12. A 1600x2560 screen at density 2.0 gives 800x1280 dp,
					// smallest 800, so the font is 30.
					if(smallestWidth>=720){
						mScrSet.setDefaultFontSize(30);
						mScrSet_3.setDefaultFontSize(30);
						mScrSet_4.setDefaultFontSize(30);
					}else if(smallestWidth>=600){
						mScrSet.setDefaultFontSize(25);
						mScrSet_3.setDefaultFontSize(25);
						mScrSet_4.setDefaultFontSize(25);
					}else{
						mScrSet.setDefaultFontSize(12);
						mScrSet_3.setDefaultFontSize(12);
						mScrSet_4.setDefaultFontSize(12);
					}					
					// Html.fromHtml returns a Spanned; String.valueOf keeps only its text, which
					// is what loadData receives.
					CharSequence str2 = Html.fromHtml("<![CDATA[<body style=\"text-align:justify;color:#000000; \">"+message+"</body>]]>");
					// A transparent background lets the layout behind the web view show through
					// the message.
					mScreen2.setBackgroundColor(Color.TRANSPARENT);
					mScreen2.loadData(String.valueOf(str2),"text/html", "utf-8");
					
					CharSequence str3 = Html.fromHtml("<![CDATA[<body style=\"text-align:justify;color:#000000; \">"+mesage+"</body>]]>");
					mScreen3.setBackgroundColor(Color.TRANSPARENT);
					mScreen3.loadData(String.valueOf(str3),"text/html", "utf-8");
					
					CharSequence str4 = Html.fromHtml("<![CDATA[<body style=\"text-align:justify;color:#000000; \">"+messages+"</body>]]>");
					mScreen4.setBackgroundColor(Color.TRANSPARENT);
					mScreen4.loadData(String.valueOf(str4),"text/html", "utf-8");
					
					
					// Kept in mLandingPage here; the landing page sent on to HomeActivity comes
					// from the loaded profile instead.
					mLandingPage = getIntent().getStringExtra(USER_LANDING_PAGE);
					
					Log.d("In AccountVerifcations", "difference in date is :" + diff);
		
	}

	private void checkPaidUser() {
		Log.d("MTK","METHOD START : checkPaidUser()");
		// Slot layout shared by every REST call in this class: 0 path, 1 request body, 2 HTTP
		// method, 3 response class, 5 and 6 the JSON media types, 7 auth token, 8 progress dialog
		// title, 9 an empty string. Slot 4 is left null.
		Object[] restParams = new Object[10];
		restParams[0] = "/userProfile/checkPaidUser";
		restParams[1] = new RequestCheckPaidUser(TouchDoxApplication.getmUserName());
		restParams[2] = "POST";
		restParams[3] = String.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		
		// Goes to the server only; if the factory returns null, nothing is sent and no callback
		// runs.
		IAdxDataManager adxDataMgr = AdxDataManagerFactory.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);
		if (adxDataMgr != null) {
			adxDataMgr.getUserHelper().checkPaidUser(restParams,new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(final Object adxBusinessObject) {
					Log.d("MTK","INFO : onSuccess()=" + adxBusinessObject);
					// The result must be a non-null Boolean: a null result makes unboxing throw
					// NullPointerException, and any other type makes the cast throw
					// ClassCastException.
					boolean isPaidUser =  (Boolean) adxBusinessObject;
					// IS_PAID_USER goes in the default preferences, the file that _loadUserProfile
					// clears when a different user logs in.
					SharedPreferences mSharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor ed=mSharedPreferences.edit();
					ed.putBoolean("IS_PAID_USER", isPaidUser);
					ed.commit();

				}
				
				@Override
				public void onError(AdxDataError adxDataError) {
					Log.d("MTK","INFO : onError()=" + adxDataError);
					Debug.log(adxDataError.getErrorCode() + ":" +adxDataError.getErrorMessage());
					
				}
			});
		}
	}

	/**
	 * Takes a View so it can serve as a click handler; it only starts the profile load with this
	 * activity.
	 */
	public void onSkip(View view) {
		loadUserProfile(this);
	}
	
	/**
	 * Asks the data manager in NO_FIRST_TIME mode for the profile. Only a
	 * NO_CONTENT_IN_DB_ERROR_CODE failure leads to a second, online-only request; any other error
	 * code ends the flow with just a log line, and the user stays on this screen.
	 */
	public void loadUserProfile(final Activity activity) {
		TextUtilities.setSignup(false);
		Log.d("loadUserProfile ", " AccountVerifications Activity");
		RequestAuthLoadUserProfile lRequestAuthLoadUserProfile = new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());
		Log.d("UserName","" + TouchDoxApplication.getmUserName());
		 final String url = "/auth/loadUserProfile";
		// Final so the nested callbacks can send the same parameter array again on the online
		// retry.
		final Object[] restParams = new Object[10];
		restParams[0] = url;
		restParams[1] = lRequestAuthLoadUserProfile;
		restParams[2] = "PUT";
		restParams[3] = ResponseAuthLoadUserProfile.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[8] = "";
		restParams[9] = "";
		
		IAdxDataManager adxDataMgr=AdxDataManagerFactory.getAdxDataManager(getApplicationContext(), AdxDataRequestType.NO_FIRST_TIME);
		if(adxDataMgr!=null){
			adxDataMgr.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() {
				
				@Override
				public void onSuccess(final Object adxBusinessObject) {
					Log.d("MTK","METHOD START : onSuccess()"+adxBusinessObject);
					ResponseAuthLoadUserProfile lResponseAuthLoadUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
					// A result from the first request goes straight to navigation; the local user
					// table is left as it is.
					_loadUserProfile(activity, lResponseAuthLoadUserProfile);
				}
						
				@Override
				public void onError(AdxDataError adxDataError) {
					Log.d("MTK","METHOD START : onError()"+adxDataError);
					// Nothing cached locally: fetch the profile from the server and store it
					if (adxDataError.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {

						// Same parameters as before, but this time the request goes to the server
						// only.
						IAdxDataManager adxDataMgr = AdxDataManagerFactory
								.getAdxDataManager(activity,AdxDataRequestType.ONLINE_ONLY);
						if (adxDataMgr != null) {

							adxDataMgr
									.getUserHelper()
									.loadUserProfile(restParams,
											new IAdxDataManagerCallback() {

												@Override
												public void onSuccess(
														final Object adxBusinessObject) {
													Log.d("MTK",
															"METHOD START : onSuccess()"
																	+ adxBusinessObject);
													ResponseAuthLoadUserProfile lResponseAuthLoadUserProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
													// Clearing all users before the insert leaves
													// exactly one stored profile, the one just fetched.
													UserDBHelper.getInstance(activity).removeAllUsers();
													UserDBHelper.getInstance(activity)
															.insertUserProfile(lResponseAuthLoadUserProfile
																	.getObfUserDetails());
													_loadUserProfile(
															activity,
															lResponseAuthLoadUserProfile);
												}

												@Override
												public void onError(
														AdxDataError adxDataError) {
													Log.d("MTK",
															"METHOD START : onError()"
																	+ adxDataError);
													Debug.log(adxDataError
															.getErrorMessage());
												}
											});
						}
					}
				}
			});
		}

	}
	
	/**
	 * Completes login from a loaded profile. It sets the application username, writes username and
	 * token to the private preference file, and clears the default preferences when the stored
	 * username differs. It then sets the sub-user flags, sends an analytics event, and replaces
	 * this screen with HomeActivity.
	 */
	private void _loadUserProfile(Activity activity,
			ResponseAuthLoadUserProfile pAuthLoadUserProfile) {
		
		Log.d("_loadUserProfile ", " AccountVerifications Activity");

		// Updating the username
		TouchDoxApplication.setmUserName(pAuthLoadUserProfile
				.getObfUserDetails().getUsername());
		

			SharedPreferences mUserDetailsSharedPref = getApplicationContext()
					.getSharedPreferences(
							getApplicationContext().getString(
									R.string.shared_preference),
							Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = mUserDetailsSharedPref.edit();


			
			// An empty default means a missing stored name never matches a non-empty current
			// username, so the default preferences are cleared in that case.
			String oldUserName = mUserDetailsSharedPref.getString(
					getApplicationContext().getString(R.string.username), "");

			// If the user name is not same than we clear the sharedpreference
			// data and than it stores the new user name and auth token in the
			// sharedpreference.
			if (!oldUserName.equalsIgnoreCase(TouchDoxApplication.getmUserName())) {
				// Clears the default preference file, which is separate from
				// mUserDetailsSharedPref; values such as IS_PAID_USER saved by checkPaidUser are
				// dropped when the user changes.
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext().getApplicationContext()).edit().clear().commit();
			}

			// Saving the username and auth token in the sharedpreference
			editor.putString(getApplicationContext().getString(
					R.string.username), TouchDoxApplication.getmUserName());

			editor.putString(
					getApplicationContext().getString(
							R.string.authentication_token),
							TouchDoxApplication.getmToken());

			// commit writes synchronously, so the username and token are on disk before
			// HomeActivity starts.
			editor.commit();

		// A profile with a sub-account id marks the session as a sub-user. Otherwise the primary
		// username is cleared and the original username is set to the current one.
		if(pAuthLoadUserProfile.getObfUserDetails().getSubAccountId() != null){
			TouchDoxApplication.setSubuser(true);
		} else {
			TouchDoxApplication.setSubuser(false);
			TouchDoxApplication.setmPrimaryUserName(null);
			TouchDoxApplication.setmOriginalUsername(TouchDoxApplication.getmUserName());
		}
		
		
		// Logged as a login completed by a verified user, with an event value of 1.
		EasyTracker easyTracker = EasyTracker.getInstance(getApplicationContext());
		easyTracker.send(MapBuilder
			.createEvent("Login", "Login Completed", "Verified User",  (long) 1)
		.build());
		// Navigating to Home Screen
		Intent mMovetoHome = new Intent(getApplicationContext(),HomeActivity.class);
		// The landing page comes from the loaded profile, not from the mLandingPage read in
		// onCreate.
		mMovetoHome.putExtra(USER_LANDING_PAGE,pAuthLoadUserProfile.getObfUserDetails().getLandingPage());
		mMovetoHome.putExtra(USER_DATE_DIFF,diff);
		startActivity(mMovetoHome);
		// finish removes this screen from the back stack, so Back from HomeActivity does not
		// return here.
		finish();
		// Called after startActivity and finish so that this pair of animations replaces the
		// default transition.
		overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

		
	}
	
	
	// for alternate email address
	 private void alternateEmailAddress() {
		 // Reads the address from the same input field that modifyEmail uses. An invalid non-empty
		 // address sets an error on the field, and the POST below is built afterwards either way.
		 String alternateEmail = mETEmailId.getText().toString();
		 if (alternateEmail.length() > 0) {
	            boolean isValid = TextUtilities.isEmailValid(alternateEmail);
	            if (!isValid) {
	                String msg = getString(R.string.err_msg_email_address_not_valid);
	                mETEmailId.setError(TextUtilities.getColoredText(msg, "black"));
	            }
		 }
	                    final String url = "/enrich/updateAlternateEmailAddress";
	                    RequestAlternateEmailAddress requestAlternateEmailAddress = new RequestAlternateEmailAddress(
	                    		TouchDoxApplication.getmUserName(),	alternateEmail);
	                    Object[] restParam = new Object[10];
	                    restParam[0] = url;
	                    restParam[1] = requestAlternateEmailAddress;
	                    restParam[2] = "POST";
	                    restParam[3] = String.class;
	                    restParam[5] = "application/json";
	                    restParam[6] = "application/json";
	                    restParam[7] = TouchDoxApplication.getmToken();
	                    restParam[8] = "";
	                    restParam[9] = "";
	                    CallbackInterface callbackInterface = new CallbackInterface() {
							@Override
							public void run(Object bizObj) {
								// The reply is compared case-insensitively. Only "true" counts as
								// success and sets RESULT_OK; "false", null or any other reply
								// shows the already-registered message and sets RESULT_CANCELED.
								if(bizObj != null && "true".equalsIgnoreCase(bizObj.toString())){
					        		TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.a_reset_email_link_has_been_send, 3500);
					        		setResult(RESULT_OK);
					            } else if(bizObj != null && bizObj.toString().equalsIgnoreCase("false")){
					            	TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.err_msg_email_id_already_registered, 2000);
						    		setResult(RESULT_CANCELED);
					            }else{
					            	TextUtilities.showSuperToast(AccountVerificationsActivity.this, getResources().getString(R.string.err_msg_email_id_already_registered), 2000);
						    		setResult(RESULT_CANCELED);
					            }	
				        	}
						};
					
					// RestExecAsyncTask is an inner class, so it needs a TextUtilities instance.
					// The request travels in restParam, and execute gets an empty array.
					TextUtilities.RestExecAsyncTask<RequestAlternateEmailAddress, String> async = new TextUtilities(this).new RestExecAsyncTask<RequestAlternateEmailAddress, String>(
	                            callbackInterface, restParam);
	                    async.execute(new RequestAlternateEmailAddress[0]);
	        }
		    
		 
		 /**
		  * Sends the typed address as part of the GET path, without a request body or token. The
		  * answer sets flag, and the callback then calls modifyEmail with that value.
		  */
		 public void checkEmailValidation(){
			 Object[] restParam = new Object[10];
			 restParam[0] = "/userProfile/validateEmailAddress/"+mETEmailId.getText().toString();
			 //Set Reqeust Type
             restParam[2] = "GET";
             //Set Response Class
             restParam[3] = String.class;
             restParam[5] = "application/json";
             restParam[6] = "application/json";
             //Provide Progress Dialog Title
             restParam[8] = getString(R.string.dialog_title_signing_up);
             // Slot 8 carries the sign-up dialog title here, while the other calls leave it empty.
             restParam[9] = "";		       
             
             
             final CallbackInterface callBackForAsync = new CallbackInterface(){
                 @Override
                 public void run(Object bizObj) {                	
                	 // A null reply leaves flag unchanged and does not call modifyEmail, so
                	 // nothing else happens.
                	 if(bizObj != null){
                		 if(bizObj.toString().equalsIgnoreCase("true")){
                			 flag= true;
                			 modifyEmail();     
                    			}
                    	else{
                    			flag= false;
                    			modifyEmail();
                    	}
                     }                	
                 }                                      
             };
             
             // The only call in the class that uses the four-argument constructor, passing true
             // and false.
             TextUtilities.RestExecAsyncTask<Void, String> async = new TextUtilities(this).new RestExecAsyncTask<Void, String>(callBackForAsync, restParam,true,false);
             async.execute(new Void[]{});
             // Runs right after execute, so it logs the value flag had before this request's reply
             // arrives.
             Log.d("falg is", ":"+flag);
		}	 
		 
	
	
	
	// Resends the account verification e-mail
	public void onResendEmailVerification(View view) {
		// Asks the server to send the verification notification again for the current username.
		ResendProfileVerification requestResendProfileVerification = new ResendProfileVerification(TouchDoxApplication.getmUserName());
        Object[] restParam = new Object[10];
        restParam[0] = "/userProfile/resendProfileVerificationNotification";
        restParam[1] = requestResendProfileVerification;
        restParam[2] = "POST";
        restParam[3] = String.class;
        restParam[5] = "application/json";
        restParam[6] = "application/json";
        restParam[7] = TouchDoxApplication.getmToken();
        restParam[8] = "";
        restParam[9] = "";
        
        CallbackInterface callbackInterface = new CallbackInterface() {
			@Override
			public void run(Object bizObj) {
				// The reply is compared case-insensitively: "true" shows the confirmation and sets
				// RESULT_OK, and any other reply, null included, shows the generic error and sets
				// RESULT_CANCELED.
				if(bizObj != null && "true".equalsIgnoreCase(bizObj.toString())){
	        		TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.account_verification_msgs, 3500);
	        		setResult(RESULT_OK);
	            } else if(bizObj != null && bizObj.toString().equalsIgnoreCase("false")){
	            	TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.error_occured, 2000);
		    		setResult(RESULT_CANCELED);
	            }else{
	            	TextUtilities.showSuperToast(AccountVerificationsActivity.this, getResources().getString(R.string.error_occured), 2000);
		    		setResult(RESULT_CANCELED);
	            }	
        	}
		};
	
		TextUtilities.RestExecAsyncTask<ResendProfileVerification, String> async = new TextUtilities(this).new RestExecAsyncTask<ResendProfileVerification, String>(
	                            callbackInterface, restParam);
	                    async.execute(new ResendProfileVerification[0]);
        	}
	  
     

     /**
      * Runs only from the validation callback, with flag already set. When flag is true it checks
      * the field, then posts the new primary address. When flag is false it only marks the field
      * as already registered.
      */
     public void modifyEmail(){
		 if(flag){
      		
      		getIntent().getStringExtra("userName");
  			// The trimmed text decides whether the field counts as empty; this local shadows the
  			// field of the same name.
  			final String emailAddress2 = mETEmailId.getText().toString().trim();
  			 if(emailAddress2.length() > 0){
  				 boolean isValid = TextUtilities.isEmailValid(mETEmailId.getText().toString());
  	    			// Addresses ending in that domain are rejected, compared after lowercasing, as
  	    			// are addresses that fail TextUtilities.isEmailValid; both cases set an error
  	    			// on the field and send nothing.
  	    			if(mETEmailId.getText().toString().toLowerCase().endsWith("@company.example") || !(isValid))
  	    			{
  	    				String msg = getString(R.string.validation_msg_email_address_not_valid);
  	    				mETEmailId.setError(TextUtilities.getColoredText(msg, "black"));
  	    			}else{
  	    			// Final copy of the address, captured by the callback below.
  	    			final String newEmailAddress=emailAddress2;
  	    			RequestUpdateEmailAddress requestUpdateEmailAddress = new RequestUpdateEmailAddress(TouchDoxApplication.getmUserName(),emailAddress2);
  	    			Object[] restParam = new Object[10];
  	    	        restParam[0] = "/userProfile/changePrimaryEmailAddress";
  	    	        restParam[1] = requestUpdateEmailAddress;
  	    	        restParam[2] = "POST";
  	    	        restParam[3] = String.class;
  	    	        restParam[5] = "application/json";
  	    	        restParam[6] = "application/json";
  	    	        restParam[7] = TouchDoxApplication.getmToken();
  	    	        restParam[8] = "";
  	    	        restParam[9] = "";
  	    	        
  	    	        CallbackInterface callbackInterface = new CallbackInterface() {
		              	 
  	    				@Override
  	    				public void run(Object bizObj) {
  	    					if( bizObj!= null && "true".equalsIgnoreCase(bizObj.toString())){
  	    						TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.a_reset_email_link_has_been_send, 3500);
  	    						// The qualifier writes the activity field, not the local
  	    						// emailAddress2 declared in this method.
  	    						AccountVerificationsActivity.this.emailAddress2=newEmailAddress;
  	    						// Only the string is formatted again; the web views keep the HTML
  	    						// loaded in onCreate.
  	    						mesage=String.format(getString(R.string.unverified_message), AccountVerificationsActivity.this.emailAddress2);
  	    						// Clearing the field after a successful change leaves it empty for
  	    						// the next edit.
  	    						mETEmailId.setText("");
  	    						
  	    					}else if(bizObj!= null && bizObj.toString().equalsIgnoreCase("false")){
  	    		            	TextUtilities.showSuperToast(AccountVerificationsActivity.this, R.string.err_msg_email_id_already_registered, 2000);
  	    					} else{
  	    						TextUtilities.showSuperToast(AccountVerificationsActivity.this, getResources().getString(R.string.err_msg_email_id_already_registered), 2000);
  	    					}
  	    				}
  	    			};
  	    			
  	    			TextUtilities.RestExecAsyncTask<RequestUpdateEmailAddress, String> async = new TextUtilities(this).new RestExecAsyncTask<RequestUpdateEmailAddress, String>(
  	    	        		callbackInterface, restParam);
  	    			async.execute(new RequestUpdateEmailAddress[0]);
  	    		}
  			 }else{
  				 TextUtilities.showSuperToast(this, R.string.validation_msg_email_cant_be_empty, 2000);
  			 }
      		
      		
         }else{
        	 
        	 // Shows the message on the field itself; no request is sent.
        	 mETEmailId.setError(TextUtilities.getColoredText(getString(R.string.err_msg_email_id_already_registered), "black"));
         }
     } 
     
     /**
      * Click entry point for the change-address flow: validation always runs first, and
      * modifyEmail follows from its callback.
      */
     public void onClickEmail(View view){
    	 checkEmailValidation();
     }
	      
		
	@Override
		public void onStart() {

			super.onStart(); // Call the superclass method first

			// Paired with activityStop in onStop, so that analytics sees this activity while it is
			// visible.
			EasyTracker.getInstance(this).activityStart(this);

		}
		
	@Override
		public void onBackPressed() {
		// Marks the application as logged out after the default back handling, then finishes the
		// screen.
		AccountVerificationsActivity.super.onBackPressed();
		TouchDoxApplication.setLoggedIn(false);
		AccountVerificationsActivity.this.finish();	
		}


		@Override
		public void onStop() {
		   super.onStop(); // Call the superclass method first

		   // Matches the activityStart call in onStart.
		   EasyTracker.getInstance(this).activityStop(this);
		}
}
