/*
 * Settings screen shown inside HomeActivity. onCreateView binds eight image buttons, each of which
 * opens an activity or starts a full sync, and init takes over the host's search and shut-down
 * icons as back and sign-out controls. Those two icons belong to the host, so this fragment hides
 * them on pause and shows them again on resume and in init. A full sync goes from a confirmation
 * dialog through mUtils.myInitData into loadUserProfile, whose callback replaces the locally
 * stored user profile and rebuilds the stored login record. Sign-out clears app-wide flags,
 * deletes the stored signature file and finishes the host activity.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LogDetails;
import com.lansatra.touchdox.activities.settings.AccountDetailsActivity;
import com.lansatra.touchdox.activities.settings.ChangePasswordActivity;
import com.lansatra.touchdox.activities.settings.DeletedDocumentsActivity;
import com.welravik.activities.EventLogsActivity;
import com.lansatra.touchdox.activities.settings.FeedbackActivity;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.lansatra.touchdox.activities.settings.SessionTimeOutActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.dto.ClipDto;
import com.welravik.dto.ContainerDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.PricingPlanDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseDocumentsAndFolders;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link SettingMoreFragment} is the settings screen linking to profile, account details,
 * password change, logs, full sync, deleted documents and feedback.
 *
 */
public class SettingMoreFragment extends BaseFragment {

	private ArrayList<String> mListFolderDocumentsDtos = new ArrayList<String>();
	private ResponseDocumentsAndFolders mDocumentsAndFoldersList;
	private PullToRefreshScrollView mSVMyDoxContainer;
	private LinearLayout mLLMyDoxContainer;
	private boolean mIsShowingContainers = true;
	private View mFragmentView;
	/**
	 * Request code used when FeedbackActivity is started for a result, despite the name; it is
	 * public so other classes can match it.
	 */
	public static final int SHOWING_AUTODOX=2002;
	/**
	 * Request code under which ChangePasswordActivity is started for a result.
	 */
	private static final int SHOWING_CHANGE_PASSWORD = 2003;
	private static final int SHOWING_TOUR = 2004;
	/**
	 * Request code under which DeletedDocumentsActivity is started for a result.
	 */
	public static final int SHOWING_RETRIVE_DOCS = 2005;
	private static String nomUser;
	private static boolean isNominee;
	private ArrayList<DocumentDto> mListDocumentDtos;
	private ImageView fullsync;
	private ImageView feedback;
	private ArrayList<MixedDto> mListPhysicalCoordinates;
	private PricingPlanDto mPricingPlanDto;
	/** The TextUtilities class object*/
	private TextUtilities mUtils;
	/**
	 * Assigned in init; every click handler and lifecycle override here dereferences it, so none
	 * of them may run before onCreateView has completed.
	 */
	private HomeActivity mHomeActivity;
	/**
	 * Borrowed from the host activity rather than inflated here, so its visibility and listener
	 * outlast this fragment unless they are reset.
	 */
	private ImageView mIVShutDown;
	/**
	 * Holds the host's search icon, which this fragment turns into a navigation control back to
	 * SearchFragment.
	 */
	private ImageView mBackButton;
	private int mScrollposition;
	private List<DocumentDto> documentDtos=null;
	private ContainerDto_ containerDto_=null;
	private List<DocumentDto> privateDocumentDtos=new ArrayList<DocumentDto>();
	private ImageView recyclebin;
	private CallbackInterface callbackInterface;
	private Button buynw;
	private ImageView myprofile;
	private String mSelectedContainer;
	private String mSelectedClips;
	private String mSelectedFeature;
	private ClipDto mSelectedClip;
	private String mSelectedLocation;
	private Dialog dialog;
	private ImageView accountdeatils;
	private Button mActionButton;
	private ImageView changepassword;
	private ImageView logviewtip;
	private ImageView viewlogs;
	private List<String> eventList=new ArrayList<String>();

	/**
	 * Inflates the settings layout and wires up its buttons.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself; attaching it here as well would fail.
		View view = inflater.inflate(R.layout.fragment_setting_more, container, false);
		System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
		mFragmentView = view;
		logviewtip = (ImageView) view.findViewById(R.id.logviewtip);
		logviewtip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLogDetails();
			}
		});
		myprofile = (ImageView) view.findViewById(R.id.myprofile);
		myprofile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMyAccountActivity();
			}
		});
		accountdeatils = (ImageView) view.findViewById(R.id.accountdetails);
		accountdeatils.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccountDetails();
			}
		});
		changepassword = (ImageView) view.findViewById(R.id.changepassword);
		changepassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChangePassword();
			}
		});
		viewlogs = (ImageView) view.findViewById(R.id.viewlogs);
		viewlogs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEventLogs();
			}
		});
		fullsync = (ImageView) view.findViewById(R.id.fullsync);
		fullsync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the full-sync flow, which asks for confirmation before anything is reset
				// or fetched.
				fetchUserData_dialog();
			}
		});
		recyclebin = (ImageView) view.findViewById(R.id.retrievedoc);
		recyclebin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRetrieveDocs();

			}
		});
		feedback = (ImageView) view.findViewById(R.id.feedback);
		feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFeedback();
			}
		});
		// Runs after all listeners are bound; getActivity is non-null while onCreateView executes,
		// which init depends on.
		init();
		return view;
	}
	private void init() {
		// The cast requires the host to be HomeActivity; any other host throws ClassCastException
		// here.
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(mHomeActivity.getResources().getString(R.string.settings));
		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mUtils = mHomeActivity.getmUtils();
		mIVShutDown = mHomeActivity.getmIVShutDown();
		// Replaces whatever listener the host had on its search icon, so while this screen is
		// shown a tap navigates to SearchFragment instead.
		mBackButton = mHomeActivity.getmIVSearch();
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchFagment();
			}
		});
		mIVShutDown.setVisibility(View.VISIBLE);
		// The host's shut-down icon opens the sign-out confirmation from this screen.
		mIVShutDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signout_dialog();
			}
		});
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.d("TouchDoxApplication.isPaid()",""+ TouchDoxApplication.isPaid());
		mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
		// Offline handling only applies in online mode. Example: with no network, online mode on
		// and a paid user, the outer branch is entered but the inner test fails, so nothing
		// happens and the shut-down icon keeps its current visibility.
		if(!NetworkUtility
				.isNetworkConnected(mHomeActivity)
				&& TouchDoxApplication.isOnline_mode()){
			// Only an unpaid user in online mode without a connection is warned and signed out.
			if (TouchDoxApplication.isOnline_mode() && !TouchDoxApplication.isPaid()) {
				TextUtilities
				.showAlertDialog(
						mHomeActivity,
						mHomeActivity.getResources().getString(
								R.string.dialog_mesg_please_check_your_internet_connectivity));
				new TextUtilities(mHomeActivity)
				.signout();
			}
		}else
			if(NetworkUtility
			.isNetworkConnected(mHomeActivity)
			&& TouchDoxApplication.isOffline_mode()){
			}
			else{
				mHomeActivity.getmIVShutDown().setVisibility(View.VISIBLE);

			}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the host's shared icons so the next screen does not inherit this fragment's
		// sign-out and search-navigation listeners in a visible state.
		mHomeActivity.getmIVShutDown().setVisibility(View.GONE);
		mHomeActivity.getmIVSearch().setVisibility(View.GONE);
	}
	@Override
	public void onStop() {
		super.onStop();

	}
	/**
	 * Confirmation dialog for signing out, built on the shared dialog_box layout. Yes ends the
	 * session, and No only closes the dialog.
	 */
	protected void signout_dialog() {
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background lets only the custom layout's own shape show around the
		// text.
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box);
		((TextView) dia.findViewById(R.id.tv_diag)).setText(R.string.confirmation_msg_are_you_sure);
		TextView tv_Yes=((TextView) dia.findViewById(R.id.tv_Yes));
		tv_Yes.setText(R.string.dialog_btn_yes);
		((TextView) dia.findViewById(R.id.tv_No)).setText(R.string.dialog_btn_no);
		tv_Yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The app-wide flags are cleared before logout so that nothing reading them during
				// teardown still sees an active session.
				TouchDoxApplication.setQuickUpload(false);
				TouchDoxApplication.setLoggedIn(false);
				// The signature path is null when no signature was stored, so the file step is
				// skipped entirely in that case.
				if(TouchDoxApplication.getmSign()!=null){
					File mSgn=new File(TouchDoxApplication.getmSign());
					if(mSgn.exists()){
						mSgn.delete();
					}
					// Cleared even if the file was already gone, so that no later code points at a
					// deleted signature.
					TouchDoxApplication.setmSign(null);
				}
				mUtils.logout();
				// Finishing the host ends this fragment too; the dialog is not dismissed
				// explicitly first.
				mHomeActivity.finish();
			}
		});
		((TextView) dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null)
					dia.dismiss();
			}
		});
		dia.show();
		// Applied after show but still effective, so the back key and outside taps cannot close
		// the dialog; only Yes or No can.
		dia.setCancelable(false);
	}
	public void showMyAccountActivity() {
		Intent intent=new Intent(mHomeActivity, MyProfileActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	
	}
	/**
	 * Full-sync confirmation, offered only when a network connection exists; when offline only a
	 * toast is shown and nothing is reset.
	 */
	private void fetchUserData_dialog() {
		if(NetworkUtility.isNetworkConnected(mHomeActivity)){
			final Dialog dia = new Dialog(mHomeActivity);
			dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dia.setContentView(R.layout.dialog_box);
			TextView tv_diag_confirm=(TextView) dia.findViewById(R.id.tv_diag_confirm);
			// The extra confirmation line is made visible only here; the sign-out dialog leaves it
			// at the layout's default.
			tv_diag_confirm.setVisibility(View.VISIBLE);
			((TextView) dia.findViewById(R.id.tv_diag_confirm)).setText(R.string.confirmation_msg);
			((TextView) dia.findViewById(R.id.tv_diag)).setText(R.string.full_sync_details);
			TextView tv_Yes=((TextView) dia.findViewById(R.id.tv_Yes));
			tv_Yes.setText(R.string.dialog_btn_yes);
			((TextView) dia.findViewById(R.id.tv_No)).setText(R.string.dialog_btn_no);
			tv_Yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Both flags are set before myInitData and loadUserProfile run, so that code
					// sees a sync in progress and a first-time sign-in.
					TouchDoxApplication.setFirstTimeSignIn(true);
					TouchDoxApplication.setSync(true);
					if (dia != null)
						dia.dismiss();
					mUtils.myInitData(mHomeActivity);
					// Returns at once; the profile result arrives later through the data manager
					// callback.
					loadUserProfile();

				}
			});
			((TextView) dia.findViewById(R.id.tv_No)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dia != null)
						dia.dismiss();
				}
			});
			dia.show();
			dia.setCancelable(false);
		}else{
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Queries the server for the user profile and stores it, along with
	 * the refreshed login data, in the local database.
	 */
	protected void loadUserProfile() {
		Log.d("MTK","METHOD START : loadUserProfile()");
		// The request is keyed by the user name currently held in the application state.
		RequestAuthLoadUserProfile authLoadUserProfile=new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());
		// Positional arguments for the user helper: endpoint path, request body, the verb PUT, the
		// class to parse the response into, JSON for both content types, and remaining slots that
		// are null or empty. The array is final so the retry below can reuse the identical
		// request.
		final Object[] restParams = new Object[] { "/auth/loadUserProfile", authLoadUserProfile,
			"PUT",
			ResponseAuthLoadUserProfile.class, null, "application/json",
			"application/json", null, null, "" };
		IAdxDataManager browseDataManager = AdxDataManagerFactory
				.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
		// If the factory yields no manager, the sync silently does nothing beyond the local reset
		// already done by myInitData.
		if (browseDataManager != null) {
			browseDataManager.getUserHelper().loadUserProfile(restParams,new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					Log.d("MTK","METHOD START : onSuccess()"+adxBusinessObject);
					ResponseAuthLoadUserProfile authLoadUserProfile=(ResponseAuthLoadUserProfile)adxBusinessObject;
					ObfUserDetails obfUserDetails=authLoadUserProfile.getObfUserDetails();
					// Replace the stored user profile with the one received from the server.
					if(obfUserDetails!=null){
						// All stored users are removed before the insert, so the table holds only
						// the freshly received profile.
						UserDBHelper.getInstance(mHomeActivity).removeAllUsers();
						UserDBHelper.getInstance(mHomeActivity).insertUserProfile(obfUserDetails);
						// Updated before the login record is rebuilt below, so that record picks
						// up the server's user name when a profile arrived.
						TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
						TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
					}
					// The login record is rebuilt instead of edited. Token, security number,
					// two-factor flag, remote IP and password are carried over from the stored
					// record, and email and paid status are taken from the server only when a
					// profile came back.
					LoginAuthBO loginAuthBO=LoginDBHelper.getInstance(mHomeActivity).getLoginData();
					if(loginAuthBO!=null){
						LoginAuthBO 	loginAuth=new LoginAuthBO();
						loginAuth.setAuthenticationToken(loginAuthBO.getAuthenticationToken());
						loginAuth.setApplicationSecurityNumber(loginAuthBO.getApplicationSecurityNumber());
						loginAuth.setTwoFactor(loginAuthBO.isTwoFactor());
						loginAuth.setRemoteIpAddress(loginAuthBO.getRemoteIpAddress());
						loginAuth.setUserName(TouchDoxApplication.getmUserName());
						if(obfUserDetails!=null){
							loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
							loginAuth.setPaid(obfUserDetails.isPaidUser());
						}
						loginAuth.setPassword(loginAuthBO.getPassword());
						loginAuth.setAppKey("MOBILEAPI");
						// Remove then insert, so exactly one login record remains; if no stored
						// login existed, none is created.
						LoginDBHelper.getInstance(mHomeActivity).removeLoginData(mHomeActivity);
						LoginDBHelper.getInstance(mHomeActivity).insertLoginData(mHomeActivity, loginAuth);
					}
					System.out.println("Update Count:::::::::"+TouchDoxApplication.getUpdateCount());

				}

				@Override
				public void onError(AdxDataError error) {
					Log.d("MTK","METHOD START : onError()"+error);
					// Only the no-content-in-database error triggers a retry; any other error code
					// is just logged.
					if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
						IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory
								.getAdxDataManager(mHomeActivity,
										AdxDataRequestType.ONLINE_ONLY);
						if (onlineOnlyDataManager != null) {
							// Repeats the same request with the same handling through a newly
							// obtained online-only manager; a second failure is only written to
							// the debug log.
							onlineOnlyDataManager.getUserHelper().loadUserProfile(restParams,
									new IAdxDataManagerCallback() {
								@Override
								public void onSuccess(Object adxBusinessObject) {
									Log.d("MTK","METHOD START : onSuccess()"+adxBusinessObject);
									ResponseAuthLoadUserProfile authLoadUserProfile=(ResponseAuthLoadUserProfile)adxBusinessObject;
									ObfUserDetails obfUserDetails=authLoadUserProfile.getObfUserDetails();
									// Replace the stored user profile with the one received from the server.
									if(obfUserDetails!=null){
										UserDBHelper.getInstance(mHomeActivity).removeAllUsers();
										UserDBHelper.getInstance(mHomeActivity).insertUserProfile(obfUserDetails);
										TouchDoxApplication.setmUserName(obfUserDetails.getUsername());
										TouchDoxApplication.setUpdateCount(obfUserDetails.getUpdateCount());
									}
									LoginAuthBO loginAuthBO=LoginDBHelper.getInstance(mHomeActivity).getLoginData();
									if(loginAuthBO!=null){
										LoginAuthBO 	loginAuth=new LoginAuthBO();
										loginAuth.setAuthenticationToken(loginAuthBO.getAuthenticationToken());
										loginAuth.setApplicationSecurityNumber(loginAuthBO.getApplicationSecurityNumber());
										loginAuth.setTwoFactor(loginAuthBO.isTwoFactor());
										loginAuth.setRemoteIpAddress(loginAuthBO.getRemoteIpAddress());
										loginAuth.setUserName(TouchDoxApplication.getmUserName());
										if(obfUserDetails!=null){
											loginAuth.setEmailAddress(obfUserDetails.getEmailAddress());
											loginAuth.setPaid(obfUserDetails.isPaidUser());
										}
										loginAuth.setPassword(loginAuthBO.getPassword());
										loginAuth.setAppKey("MOBILEAPI");
										LoginDBHelper.getInstance(mHomeActivity).removeLoginData(mHomeActivity);
										LoginDBHelper.getInstance(mHomeActivity).insertLoginData(mHomeActivity, loginAuth);
									}
									System.out.println("Update Count:::::::::"+TouchDoxApplication.getUpdateCount());
								}

								@Override
								public void onError(AdxDataError error) {
									Log.d("MTK","METHOD START : onError()"+error);
									Debug.log(error.getErrorMessage());
								}
							});
						}
					}
				}
			});
		}
	}
	public void showRetrieveDocs() {
		Intent intent=new Intent(mHomeActivity,DeletedDocumentsActivity.class);
		// Started for a result under SHOWING_RETRIVE_DOCS so the result can be told apart from
		// other returning screens.
		startActivityForResult(intent, SHOWING_RETRIVE_DOCS);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	
	}
	public void showFeedback() {
		Intent intent=new Intent(mHomeActivity,FeedbackActivity.class);
		// Uses SHOWING_AUTODOX as the request code for the feedback screen.
		startActivityForResult(intent, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	
	}
	public void showChangePassword() {
		Intent intent=new Intent(mHomeActivity,ChangePasswordActivity.class);
		startActivityForResult(intent, SHOWING_CHANGE_PASSWORD);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	
	}
	private void showEventLogs() {
		Intent intent=new Intent(mHomeActivity,EventLogsActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	}
	private void showSearchFagment() {
		// The transaction is created first, then the whole back stack is popped inclusively, so
		// SearchFragment becomes the only entry and Back from it does not return here.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
		// Added to the back stack after the pop, which leaves SearchFragment as the single stacked
		// entry.
		fragmentTransaction.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(null);
		fragmentTransaction.commit();
	}
	/**
	 * Opens the session time-out settings; no button in this layout calls it.
	 */
	public void showSessionOutActivity() {
		Intent intent=new Intent(mHomeActivity,SessionTimeOutActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	}
	public void showAccountDetails() {
		Intent intent=new Intent(mHomeActivity,AccountDetailsActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	}
	public void showLogDetails() {
		Intent intent=new Intent(mHomeActivity,LogDetails.class);
		// Every launcher here applies the same enter and exit animations from the scan library
		// right after starting the activity.
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in,com.scanlibrary.R.anim.activity_out);
	}
}
