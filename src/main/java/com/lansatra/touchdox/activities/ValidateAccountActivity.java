/*
 * Signs a user in, applies their account profile, and for a nominee account asks the server for
 * read-only access to the owner's folders. onClick sends the login request with the userName and
 * password taken from the launching intent. On success it either opens OTP verification or stores
 * the token and login record, then calls loadUserProfile. _loadUserProfile copies profile flags
 * into TouchDoxApplication and shared preferences, then routes to fetchNomineeById or straight to
 * mUtils.createOneBoxAccount. The nominee path runs fetchNomineeById, folderPermission and
 * updateFolderPermission in that order, passing data through the container-id lists, ownerName and
 * permissions fields.
 */
package com.lansatra.touchdox.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.encryption.FilesUtility;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.datamanager.sqlite.helpers.MyDoxDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.lansatra.touchdox.dto.AuthenticationToken;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.ObfUserDetails;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestAuthLogin;
import com.lansatra.touchdox.dto.RequestGetPermission;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.RequestUserTrailPlanCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseAuthLogin;
import com.lansatra.touchdox.dto.ResponseFindNomineeById;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class ValidateAccountActivity extends BaseActivity  {
	/**
	 * Holds the last result of computeSHAHash; each call overwrites it.
	 */
	private String	SHAHash;
	public static final String USER_LANDING_PAGE = "user_landing_page";
	/**
	 * Passed as the Base64 flags argument in convertToHex, so encoding uses the default flags.
	 */
	public static int NO_OPTIONS = 0;
	/**
	 * Both come from the launching intent in onCreate and are reused by every later login and
	 * profile step.
	 */
	String userName,password;
	private ProgressDialog mDialog;
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private List<String> mUserNameList = new ArrayList<String>();
	private String ownerName;
	private List<Long> thumb_ids = new ArrayList<Long>();
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
	private PermissionAssignmentDto permissionDto;
	/**
	 * Filled by fetchNomineeById with ids of containers whose owner appears in the nominee's
	 * permission name list, then read by folderPermission.
	 */
	private List<Integer> mContainerId = new ArrayList<Integer>();
	/**
	 * Same role as mContainerId, for uncategorized bin ids.
	 */
	private List<Long> mUnContainerId = new ArrayList<Long>();

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		TextUtilities.debugLog("ValidateAccountActivity start");
		setContentView(R.layout.activity_validate_account);

		getIntent().getStringExtra("email address");
		// These extras must be set by the caller before onClick runs, since the login request and
		// the stored password hash are built from them.
		userName=getIntent().getStringExtra("userName");

		password=getIntent().getStringExtra("password");	

	}


	@SuppressWarnings("unchecked")
	public void loadUserProfile() {
		Log.d("MTK", "METHOD START : loadUserProfile()");

		RequestAuthLoadUserProfile req = new RequestAuthLoadUserProfile(userName);
		Object[] restGetParams = { "/auth/loadUserProfile", req, "PUT", ResponseAuthLoadUserProfile.class, null,
				"application/json", "application/json", null, null, "" };

		if (NetworkUtility.isNetworkConnected(this)) {
			IAdxDataManager adxDataManager = null;

			adxDataManager = AdxDataManagerFactory.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);

			if (adxDataManager != null) {
				adxDataManager.getUserHelper().loadUserProfile(restGetParams, new IAdxDataManagerCallback() {

					@Override
					public void onSuccess(Object adxBusinessObject) {

						ResponseAuthLoadUserProfile response = (ResponseAuthLoadUserProfile) adxBusinessObject;
						
						Log.d("MTK", "METHOD START : onSuccess()" + adxBusinessObject);

						// Clears any stored users so that only this account's profile remains in
						// the user table before _loadUserProfile runs.
						UserDBHelper.getInstance(ValidateAccountActivity.this).removeAllUsers();

						UserDBHelper.getInstance(ValidateAccountActivity.this).insertUserProfile(response.getObfUserDetails());

						_loadUserProfile(ValidateAccountActivity.this, response);

					}

					@Override
					public void onError(AdxDataError error) {
						Log.d("MTK", "METHOD START : onError()"
								+ error);

						Debug.log(error.getErrorMessage());
						if (mDialog != null) {
							mDialog.dismiss();
						}
						TextUtilities.showAlertDialog(ValidateAccountActivity.this, getString(R.string.err_msg_error_occured));
					}
				});
			}
		} else {
			if (mDialog != null) {
				mDialog.dismiss();
			}
			TextUtilities.showAlertDialog(ValidateAccountActivity.this, getString(R.string.err_msg_error_occured));
		}
	}

	
	 /**
	  * Routes a login result in one of three ways. With a network and a positive security number,
	  * it opens OTP verification for result 1001. With a network and no security number, it stores
	  * the token and loads the profile. Without a network, it stores the token and initialises
	  * from local data, choosing myInitData for a first sign-in and initData otherwise.
	  */
	 private void onLoginSuccess(Object adxBusinessObject,String userName) {		 
		 
		 LoginAuthBO response = (LoginAuthBO) adxBusinessObject;

		 SharedPreferences	pref	=	getSharedPreferences(getString(R.string.shared_preference),MODE_PRIVATE);
		 TouchDoxApplication.setmUserName(userName);
		 int code  = response.getApplicationSecurityNumber();
		 if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			 if(code>0){
				 Intent	verify	=	new Intent(ValidateAccountActivity.this, OTPVerificationActivity.class);
				 verify.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, code);
				 startActivityForResult(verify, 1001);
				 TouchDoxApplication.setTwoFactorEnable(true);
			 }else{
				 TouchDoxApplication.setmToken(response.getAuthenticationToken());
				 loadUserProfile();
			 }
		 }else {
			 TouchDoxApplication.setmToken(response.getAuthenticationToken());
			 if(TouchDoxApplication.isFirstTimeSignIn()){
			 	 mUtils.myInitData(this);
			 }else{
				 mUtils.initData(this);
			 }

		 }



	    }
	

	/**
	 * Applies the profile response to application state and preferences, then picks the next step.
	 * A nominee on their first nominee sign-in goes to fetchNomineeById; any other nominee, and
	 * every non-nominee, goes straight to account creation. The non-nominee path first makes sure
	 * the SD folder exists.
	 */
	private void _loadUserProfile(Activity activity, ResponseAuthLoadUserProfile response) {	
		
		ObfUserDetails userDetails = response.getObfUserDetails();

		UserDBHelper.getInstance(this).removeAllUsers();

		UserDBHelper.getInstance(this).insertUserProfile(userDetails);

		TouchDoxApplication.setPaid(userDetails.isPaidUser());
		TouchDoxApplication.setmUserName(userDetails.getUsername());
		TouchDoxApplication.setmLandingPage(userDetails.getLandingPage());

		// A null or non-positive nominee id leaves the nominee flag as it was.
		if (userDetails.getNomineeId() != null && userDetails.getNomineeId() > 0L) {
			TouchDoxApplication.setNominee(true);
			TouchDoxApplication.setNomineeId(userDetails.getNomineeId());
		}

		// The quick setup landing page marks a first sign-in
		if (userDetails.getLandingPage() != null
				&& userDetails.getLandingPage().equalsIgnoreCase("userQuickSetupHomeScreen")) {
			TouchDoxApplication.setFirstTimeNomSignIn(true);
			TouchDoxApplication.setFirstTimeSignIn(true);
		}

		// Setting in preference
		SharedPreferences pref = this.getSharedPreferences(getString(R.string.shared_preference),MODE_PRIVATE); 
		SharedPreferences.Editor	editor	= pref.edit(); 
        String	oldUserName  = pref.getString(getString(R.string.username), "");
		TouchDoxApplication.getUpdateCount();
		
		// If no "OldUpdateCount" was ever stored, the application's current count is the fallback,
		// so metadata is only flagged when the server's count differs from that.
		long oldUpdateCount  = pref.getLong("OldUpdateCount", TouchDoxApplication.getUpdateCount());
        System.out.println("update::::::::"+oldUpdateCount);
		
		// Example: stored count 5 and server count 7 sets the metadata flag to true; equal counts
		// clear it; a null server count leaves the flag untouched.
		if(userDetails.getUpdateCount()!=null){
			if(oldUpdateCount != userDetails.getUpdateCount()){
				TouchDoxApplication.setToCallMetaData(true);									
			}else{
				TouchDoxApplication.setToCallMetaData(false);
			}
		}
		
		
		
		if(userDetails.isPaidUser()){
			TouchDoxApplication.setPaid(true);
		}else{
			TouchDoxApplication.setPaid(false);
		}
		// This comparison decides the first-sign-in flag, overriding the value set by the
		// quick-setup check above. Example: stored name "alice" and new name "bob" clears the
		// default shared preferences (a separate file from the named preference used here) and
		// marks a first sign-in.
		if(!oldUserName .equalsIgnoreCase(TouchDoxApplication.getmUserName())){
			
			PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().clear().commit();
			TouchDoxApplication.setFirstTimeSignIn(true);
		}else{
			TouchDoxApplication.setFirstTimeSignIn(false);
		}

		// Stores the current user name so the next login can detect a change of account, together
		// with the token set during login.
		editor.putString(getString(R.string.username), TouchDoxApplication.getmUserName());
		editor.putString(getString(R.string.authentication_token), TouchDoxApplication.getmToken());
		editor.commit();
		// Stored only after the comparison above, so the check always works against the previous
		// value.
		if(userDetails.getUpdateCount()!=null){
			TouchDoxApplication.setUpdateCount(userDetails.getUpdateCount());
			System.out.println("Update Count is::::::::" + TouchDoxApplication.getUpdateCount());
		}
		
		if (userDetails.isPrivateFolderCodeEnable()) {
			TouchDoxApplication.setPrivateCodeEnabled(true);
		}

		if (TouchDoxApplication.isNominee()) {
			if (TouchDoxApplication.isFirstTimeNomSignIn()) {
				fetchNomineeById();
			} else {
				if (mDialog != null) {
					mDialog.dismiss();
				}
				mUtils.createOneBoxAccount(this);
			}
		} else { 					
			FilesUtility.createSDFolderIfNotExist();		
			mUtils.createOneBoxAccount(this);			
		}

	}	

	@Override
	protected void onDestroy() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
		super.onDestroy();
	}



	/**
	 * Starts sign-in by showing a non-cancelable progress dialog and running the login request
	 * asynchronously; the callback continues the flow. A null response, a response of another
	 * type, or one without an authentication token dismisses the dialog and reports an
	 * unrecognized username or password.
	 */
	public void onClick(View v) { 
		mDialog = new ProgressDialog(ValidateAccountActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
		mDialog.show();
		mDialog.setCancelable(false);
		
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@SuppressWarnings("unchecked")
			@Override
			public void run(Object responseObj) {
				if (responseObj!=null && responseObj instanceof ResponseAuthLogin && ((ResponseAuthLogin) responseObj).getAuthenticationToken() != null) {
					ResponseAuthLogin	response = (ResponseAuthLogin) responseObj;
					
					AuthenticationToken tokken = response.getAuthenticationToken();
					final ObfUserDetails user = response.getAuthenticationToken().getObfUserDetails();
					SharedPreferences	pref	=	getSharedPreferences(getString(R.string.shared_preference),MODE_PRIVATE);
					if (user!=null) {
					    TouchDoxApplication.setmUserName(user.getUsername());
					}
					Log.d("UserName Validation", "Username is" + TouchDoxApplication.getmUserName());

					int code  = response.getAuthenticationToken().getApplicationSecurityNumber();
					// A positive application security number means two-factor verification is
					// required, so this activity hands over to OTP verification and finishes
					// without storing the token.
					if(code>0){
						 Intent	verify	=	new Intent(ValidateAccountActivity.this, OTPVerificationActivity.class);
						 verify.putExtra(OTPVerificationActivity.APP_VERIFICATION_CODE, code);
						 startActivity(verify);
						 TouchDoxApplication.setTwoFactorEnable(true);
						 finish();
					}else{
						
							if (tokken != null) {
								
								TouchDoxApplication.setmToken(tokken.getAuthenticationToken());

								
								// Sign-ups flagged by this flag first go through campaignPlan,
								// which ends in the same login storage and profile load through
								// loadProfileUser.
								if (TouchDoxApplication.isSignUpFromAppGratis()) {
									
									campaignPlan((ResponseAuthLogin) responseObj);
								} else {
									System.out.println("Is Paid in Login Network:::::::::"+TouchDoxApplication.isPaid());
									
									LoginAuthBO	loginAdx	=	new LoginAuthBO();
									loginAdx.setAuthenticationToken(tokken.getAuthenticationToken());
									loginAdx.setApplicationSecurityNumber(tokken.getApplicationSecurityNumber());
									loginAdx.setTwoFactor(tokken.isTwoFactor());
									loginAdx.setRemoteIpAddress(tokken.getRemoteIpAddress());
									loginAdx.setUserName(userName);
									if(user!=null){
										loginAdx.setEmailAddress(user.getEmailAddress());
										loginAdx.setPaid(user.isPaidUser());
									}
									
									
									// The stored login record keeps the SHA-1 hash of the password
									// rather than the plain text.
									String	hashPass	=	computeSHAHash(password);
									loginAdx.setPassword(hashPass);
									loginAdx.setAppKey("MOBILEAPI");
									LoginAuthBO loginObj = LoginDBHelper.getInstance(ValidateAccountActivity.this).getLoginData();
									// When the stored login belongs to a different user, all MyDox
									// data is removed before the new record is saved. Example:
									// stored "alice", login as "bob". For the same user, or when
									// no login is stored, only the login record is replaced.
									if(loginObj!=null  &&  !loginObj.getUserName().equals(userName)){
										LoginDBHelper.getInstance(ValidateAccountActivity.this).removeLoginData(ValidateAccountActivity.this);
										MyDoxDBHelper.getInstance(ValidateAccountActivity.this).removeAllData();
										LoginDBHelper.getInstance(ValidateAccountActivity.this).insertLoginData(ValidateAccountActivity.this, loginAdx);
									}else{
										LoginDBHelper.getInstance(ValidateAccountActivity.this).removeLoginData(ValidateAccountActivity.this);
										LoginDBHelper.getInstance(ValidateAccountActivity.this).insertLoginData(ValidateAccountActivity.this, loginAdx);
									}
									loadUserProfile();
								}
							} 
							
					}
				

				}else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					TextUtilities
					.showAlertDialog(
							ValidateAccountActivity.this,
							getString(R.string.err_msg_username_or_password_not_recognized));
				}

			}
		};
		
		RequestAuthLogin requestAuthLogin = new RequestAuthLogin(userName, password, "MOBILEAPI", true);
		
		Object[] params = new Object[]{ "/auth/login", requestAuthLogin, "PUT",
			ResponseAuthLogin.class, null, "application/json", "application/json", null, null, null };
			TextUtilities.MyRestExexAsyncTaskFirstTime<RequestAuthLogin,ResponseAuthLogin> asyncTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestAuthLogin,ResponseAuthLogin>(callbackForAsync, params);
			asyncTask.execute(new RequestAuthLogin[0]);
	}
	
	
	/**
	 * Returns the SHA-1 digest of the password's ASCII bytes, Base64-encoded, and also keeps it in
	 * SHAHash.
	 */
	public String computeSHAHash(String password) {
		MessageDigest mdSha1 = null;
		try {
			mdSha1 = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			Log.e("myapp", "Error initializing SHA1 message digest");
		}
		try {
			mdSha1.update(password.getBytes("ASCII"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] data = mdSha1.digest();
		try {
			SHAHash = convertToHex(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return SHAHash;
	}
	
	/**
	 * Despite the name, it returns Base64 text; a 20-byte SHA-1 digest gives 28 Base64 characters
	 * (ceil(20/3) × 4).
	 */
	private static String convertToHex(byte[] data) throws java.io.IOException {
		StringBuffer sb = new StringBuffer();
		String hex = Base64.encodeToString(data, 0, data.length, NO_OPTIONS);
		sb.append(hex);
		return sb.toString();
	}
	
	/**
	 * Fetches the nominee record with the stored token, then reduces it to the ids this nominee
	 * may see. The permission name list is matched against the owners of the first container group
	 * and of the first uncategorized bin group. A null or wrongly typed response skips
	 * permissions: the dialog is dismissed and account creation goes ahead.
	 */
	private void fetchNomineeById() {
		@SuppressWarnings("unchecked")
		Object[] restExecParams = {
				"/subaccounts/findNomineeById/" + TouchDoxApplication.getNomineeId(),
				TouchDoxApplication.getmUserName(),
				"GET", ResponseFindNomineeById.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			@SuppressWarnings("unchecked")
			public void run(Object responseObj) {
				if (responseObj != null && responseObj instanceof ResponseFindNomineeById) {
					if (((ResponseFindNomineeById) responseObj)
							.getNomineeDto() != null) {
						mUserNameList = ((ResponseFindNomineeById) responseObj)
								.getNomineeDto()
								.getUserNamesforPermission();
						mUserNomineeListDtos = ((ResponseFindNomineeById) responseObj).getNomineeDto().getUserDocumentWithMasterBinDto();
						mContainer=mUserNomineeListDtos.getContainerDtos().get(0).getContainerDtos();
						
						// Example: names ["alice","bob"], containers owned by alice (3), carol (4)
						// and bob (9) add ids 3 and 9. A name listed twice would add the same id
						// twice.
						for(ContainerDto_ mCont:mContainer){
							for(String namePermission : mUserNameList){
								if(mCont.getUserName().equals(namePermission)){
									mContainerId.add(mCont.getId());
								}
							}
						}
						
						mUncategorizedBin=mUserNomineeListDtos.getUnCategorizedBinDtos();
						for(UnCategorizedBinDto_ unCat:mUncategorizedBin.get(0).getUnCategorizedBinDtos()){
							for(String namePermission:mUserNameList){
								if(unCat.getUserName().equals(namePermission)){
									mUnContainerId.add(unCat.getId());
								}
							}
						}

						// The loop keeps only the last name, so with ["alice","bob"] ownerName
						// ends as "bob". Every permission built afterwards uses that single owner.
						for (String ownernm : ((ResponseFindNomineeById) responseObj)
								.getNomineeDto()
								.getUserNamesforPermission()) {
							ownerName = ownernm;
							Log.d("Ownername", "" + ownerName);
						}
						folderPermission();
						return;
					}
				}else {
						if (mDialog != null) {
							mDialog.dismiss();
						}						
						mUtils.createOneBoxAccount(ValidateAccountActivity.this);
					}
			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById> rest = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseFindNomineeById>(callbackForAsync, restExecParams);
		rest.execute(new Void[0]);								

	}


	/**
	 * Turns each collected container id and bin id into a read-only grant for the signed-in user,
	 * then sends them all at once. Example: two container ids and one bin id give three entries.
	 * The entries are appended to the permissions field, so it must hold only this run's grants
	 * when the request is sent.
	 */
	protected void folderPermission() {
		for ( Integer contner : mContainerId) {
			// Unboxing happens before the null check, so a null element in mContainerId would fail
			// here rather than be skipped.
			Long l=contner.longValue();
			if (contner != null) {
				permissionDto = new PermissionAssignmentDto();
				permissionDto.setOwnerUserName(ownerName);
				permissionDto.setPermissionReceiverUserName(TouchDoxApplication
						.getmUserName());
				permissionDto.setContainerId(l);
				permissionDto.setCanRead(true);
				permissionDto.setCanWrite(false);
				permissionDto.setCanUpload(false);
				permissions.add(permissionDto);
			}
		}
		
		for(Long UnConter: mUnContainerId){
			if(UnConter!=null){
				permissionDto =	new PermissionAssignmentDto();
				permissionDto.setOwnerUserName(ownerName);
				permissionDto.setPermissionReceiverUserName(TouchDoxApplication.getmUserName());
				permissionDto.setUncategorizedBinId(UnConter);
				permissionDto.setCanRead(true);
				permissionDto.setCanWrite(false);
				permissionDto.setCanUpload(false);
				permissions.add(permissionDto);
			}
		}
		updateFolderPermission();
	}

	@SuppressWarnings("unchecked")
	private void updateFolderPermission() {
		RequestGetPermission requestPermission = new RequestGetPermission(ownerName,
				TouchDoxApplication.getmUserName(), permissions);

		Object[] paramsForAsync = new Object[] {
				"/subaccounts/updateFilePermissions", requestPermission,
				"PUT", String.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };

		CallbackInterface callbackInterface = new CallbackInterface() {
			public void run(Object responseObj) {
				if (responseObj == null
						|| !responseObj.toString().equalsIgnoreCase("true")) {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(ValidateAccountActivity.this);

				} else {
					if (mDialog != null) {
						mDialog.dismiss();
					}
					mUtils.createOneBoxAccount(ValidateAccountActivity.this);
				}
			}
		};

		TextUtilities.MyRestExexAsyncTaskFirstTime<RequestGetPermission, String> restAsynTask = mUtils.new MyRestExexAsyncTaskFirstTime<RequestGetPermission, String>(
				callbackInterface, paramsForAsync);
		restAsynTask.execute(new RequestGetPermission[0]);

	}



	@Override
	protected void onPause() {
		super.onPause();
		// Reports a "Sign Up" analytics event each time the activity leaves the foreground.
		sendAnalyticsMessage("Sign Up");
	}

	/**
	 * Performs the same login-record storage and profile load as onClick's non-campaign branch,
	 * for use after campaignPlan finishes.
	 */
	private void loadProfileUser(ResponseAuthLogin response){
		System.out.println("Is Paid in Login Network:::::::::"+TouchDoxApplication.isPaid());
		AuthenticationToken tokken = response.getAuthenticationToken();
		final ObfUserDetails user = response.getAuthenticationToken().getObfUserDetails();
		
		LoginAuthBO	loginAdx	=	new LoginAuthBO();
		loginAdx.setAuthenticationToken(tokken.getAuthenticationToken());
		loginAdx.setApplicationSecurityNumber(tokken.getApplicationSecurityNumber());
		loginAdx.setTwoFactor(tokken.isTwoFactor());
		loginAdx.setRemoteIpAddress(tokken.getRemoteIpAddress());
		loginAdx.setUserName(userName);
		if(user!=null){
			loginAdx.setEmailAddress(user.getEmailAddress());
			loginAdx.setPaid(user.isPaidUser());
		}
		
		
		String	hashPass	=	computeSHAHash(password);
		loginAdx.setPassword(hashPass);
		loginAdx.setAppKey("MOBILEAPI");
		
		LoginAuthBO loginObj = LoginDBHelper.getInstance(ValidateAccountActivity.this).getLoginData();
		if(loginObj!=null  &&  !loginObj.getUserName().equals(userName)){
			LoginDBHelper.getInstance(ValidateAccountActivity.this).removeLoginData(ValidateAccountActivity.this);
			MyDoxDBHelper.getInstance(ValidateAccountActivity.this).removeAllData();
			LoginDBHelper.getInstance(ValidateAccountActivity.this).insertLoginData(ValidateAccountActivity.this, loginAdx);
		}else{
			LoginDBHelper.getInstance(ValidateAccountActivity.this).removeLoginData(ValidateAccountActivity.this);
			LoginDBHelper.getInstance(ValidateAccountActivity.this).insertLoginData(ValidateAccountActivity.this, loginAdx);
		}

		loadUserProfile();
	}
	
	/**
	 * Posts a trial plan update (user name and the value 90) before continuing sign-in. The local
	 * TextUtilities shadows mUtils and runs a RestExecAsyncTask given a please-wait message. Only
	 * an answer of "true" clears the sign-up flag. Every outcome still calls loadProfileUser, so a
	 * failed plan update never stops the login.
	 */
	private void campaignPlan(final ResponseAuthLogin response){
			RequestUserTrailPlanCommand requestUserPlanSelectedCommand = new RequestUserTrailPlanCommand(TouchDoxApplication.getmUserName(), 90);
			Object[] paramsForAsync = new Object[] { "/pricingPlan/updatePlan", requestUserPlanSelectedCommand, "POST", String.class, null, "application/json", "application/json",
					TouchDoxApplication.getmToken(), getString(R.string.please_wait), "" };
			
			TextUtilities mUtils = new TextUtilities(this);

			TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = mUtils.new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(new CallbackInterface() {

				@Override
				public void run(Object responseObj) {
					if (responseObj != null) {
						if (responseObj.toString().equalsIgnoreCase("true")) {
							TouchDoxApplication.setSignUpFromAppGratis(false);
							loadProfileUser(response);
						}else{
							loadProfileUser(response);
							TextUtilities.getColoredText(getString(R.string.err_msg_error_occured), "black");
						}
					}else{
						loadProfileUser(response);
						// A null answer also shows a two-second error toast after loading
						// continues.
						TextUtilities.showSuperToast(ValidateAccountActivity.this, R.string.err_msg_error_occured, 2000);						
					}

				}
			}, paramsForAsync);
			strResponse.execute(new RequestUserPlanSelectedCommand[0]);
		}
}
