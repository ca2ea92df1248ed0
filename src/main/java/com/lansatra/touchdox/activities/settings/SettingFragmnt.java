/*
 * Builds a menu inside HomeActivity as a column of top-level labels in one LinearLayout. The
 * selected label either expands a sub-list inserted directly below it or launches an action such
 * as sign-out, full sync, billing, feedback or document retrieval. showFoldersList rebuilds the
 * whole column from mListFolderDocumentsDtos on every call, keyed on the shared mSelectedContainer
 * label, and onResume sets that label to the promotion entry before it rebuilds. One
 * ItemsOnClickListener serves every row, help icon and the host's action button, and dispatches on
 * numeric view IDs given out during the build. Screens opened for a result report back through
 * onActivityResult, which matches the request-code constants.
 */
package com.lansatra.touchdox.activities.settings;

import com.welravik.activities.EventLogsActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.johnpersano.supertoasts.SuperCardToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.github.johnpersano.supertoasts.util.OnClickWrapper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.welravik.activities.GuideToAutodoxActivity;
import com.lansatra.touchdox.activities.CodeLockerDetails;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LogDetails;
import com.lansatra.touchdox.activities.NomineeDetails;
import com.lansatra.touchdox.activities.RestoreDetails;
import com.lansatra.touchdox.activities.ShareDoxDetails;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ClipDto;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.MixedDto;
import com.welravik.dto.PhysicalCoordinateDto_;
import com.welravik.dto.PricingPlanDto;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.fragments.BaseFragment;
import com.lansatra.touchdox.fragments.SearchFragment;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingFragmnt extends BaseFragment {

	/**
	 * Bundle key for a preselected top-level label; init reads it with getParcelable and casts the
	 * value to String.
	 */
	public static final String SELECTED_CLIP_OR_CONTAINER = "selected clip or container";
	/**
	 * Bundle key for a Showing value; init reads it with getSerializable before switching on it.
	 */
	public static final String CURRENTLY_SHOWING = "show container";
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 * SHOWING_AUTODOX is shared by the feedback, autodox, security and nominee screens, so
	 * RESULT_OK from any of them selects the promotion entry.
	 */
	private static final int SHOWING_TOUR = 2004;
	private static final int SHOWING_CHANGE_PASSWORD = 2003;
	public static final int SHOWING_AUTODOX = 2002;
	public static final int SHOWING_RETRIVE_DOCS = 2005;
	/**
	 * Host activity, cast in init; it lends this fragment its action button, shut-down icon,
	 * search icon, utilities and fragment manager.
	 */
	private HomeActivity mHomeActivity;
	private PullToRefreshScrollView mSVMyDoxContainer;
	/**
	 * Column that holds every menu row; showFoldersList empties and refills it.
	 */
	private LinearLayout mLLMyDoxContainer;
	/**
	 * Button owned by the host activity: onResume shows it and attaches mClickListener, and
	 * onPause and onStop detach the listener again.
	 */
	private ImageButton mActionButton;
	private TextUtilities mUtils;
	private ArrayList<ClipDto> mListClips;
	private ArrayList<MixedDto> mListPhysicalCoordinates;
	private PricingPlanDto mPricingPlanDto;
	/**
	 * Top-level labels in display order; a row's ID is derived from its position (first label
	 * 1001), and IDs above 12000 are mapped back to a label by index.
	 */
	private List<String> mListFolderDocumentsDtos;
	private ArrayList<String> mListDocumentDtos;
	private EditText mETNewName;
	private ImageView mIVShutDown;
	private TextView mTVNewFolderClipMessage;
	private PhysicalCoordinateDto_ mSelectedLocation;
	private ClipDto mSelectedClips, mSelectedClip;
	/**
	 * mSelectedContainer is the label of the selected top-level row, compared with equals against
	 * each label while the column is rebuilt.
	 */
	private String mSelectedItem, mSelectedContainer;
	private EditText mETNewFolderClipName;
	private Button mShowFolders, mShowClips, mShowLocations, mButtonAddNewFolderClip;
	public static final String MY_DOX_DASHBOARD_FRAGMENT = "MyDoxDashboardFragment";
	/**
	 * Only SHOWING_CONTAINER has a branch in the switches below; the other values fall through to
	 * default and do nothing.
	 */
	public enum Showing {
		SHOWING_CONTAINER, SHOWING_CLIPS, SHOWING_LOCATIONS
	};
	private ItemsOnClickListener mClickListener;
	/**
	 * Receives the zero-based position of the expanded row during showFoldersList.
	 */
	private int mScrollposition;
	private Showing mCurrentlyShowing = Showing.SHOWING_CONTAINER;
	private boolean mIsShowingContainers = true;
	private static boolean isNominee;
	private static String nomUser;

	/**
	 * Static, so these values are shared by all instances and readable without a fragment
	 * reference.
	 */
	public static String getNomUser() {
		return nomUser;
	}
	public static boolean isNominee() {
		return isNominee;
	}
		
	/**
	 * The assignment is posted to the UI thread, so getActivity() must be non-null when this is
	 * called. init reads uiParamBundle only once, so a bundle set after onCreateView affects the
	 * preset selection only when the view is next created.
	 */
	public void setUIArguments(final Bundle bundle) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				uiParamBundle = bundle;
			}
		});
	}
	
	/**
	 * Starts as the fragment arguments in onCreate and may be replaced through setUIArguments.
	 */
	Bundle uiParamBundle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		uiParamBundle = getArguments();
	}
	/**
	 * The card toast is indeterminate, so it stays on screen until its exit button is tapped, and
	 * that tap dismisses it.
	 */
	private void displayPullToRefreshCoachMark()
	{
		final SuperCardToast superCardToast = new SuperCardToast(getActivity(), SuperToast.Type.BUTTON);
		superCardToast.setText("Pull down to refresh data on this screen");
		superCardToast.setIndeterminate(true);
		superCardToast.setBackground(SuperToast.Background.ORANGE);
		superCardToast.setButtonIcon(SuperToast.Icon.Dark.EXIT);
		superCardToast.setButtonText("");
		superCardToast.setTextSize(14);
		superCardToast.setOnClickWrapper(new OnClickWrapper("coachmark", new SuperToast.OnClickListener() {
			
			@Override
			public void onClick(View v, Parcelable token) {
				 superCardToast.dismiss();
			}
		}));
		superCardToast.show();
	}
	/**
	 * Only inflates the layout and wires the host controls through init; the menu rows are built
	 * later, in onResume.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("Setting Fragment start");
		View view = getLayoutInflater(savedInstanceState).inflate(R.layout.fragment_setting, container, false);

		  mLLMyDoxContainer = (LinearLayout) view.findViewById(R.id.ll_mydox_container);
		  System.out.println("SessionTimeOut::::::::::"+TouchDoxApplication.getSessionTimeOutInMinute());
		init();
		return view;
	}
	
	/**
	 * Must run after the view exists and while the fragment is attached, since it casts
	 * getActivity() to HomeActivity and takes the host's controls from it.
	 */
	private void init() {
		mHomeActivity = (HomeActivity) getActivity();
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.btn_caption_more));
		mPricingPlanDto = TouchDoxApplication.getmPricingPlanDto();
		mActionButton = mHomeActivity.getmButtonDone();
		mUtils = mHomeActivity.getmUtils();
		mListFolderDocumentsDtos = new ArrayList<String>();
		mClickListener = new ItemsOnClickListener();
		
		mIVShutDown = mHomeActivity.getmIVShutDown();
		mIVShutDown.setVisibility(View.VISIBLE);
		mIVShutDown.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				signout_dialog();
			}
		});
		
		mHomeActivity.getmIVSearch().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showSearchFagment();
			}
		});
		
		// A preset from the bundle applies only while nothing is selected yet. The bundle must
		// carry a Showing under CURRENTLY_SHOWING, because switching on a null enum throws
		// NullPointerException.
		if ((uiParamBundle != null) && (mSelectedContainer == null) && (mSelectedClips == null) && (mSelectedLocation == null)) {
			mCurrentlyShowing = (Showing) uiParamBundle.getSerializable(CURRENTLY_SHOWING);
		
			switch (mCurrentlyShowing) {
		
			case SHOWING_CONTAINER:
				mCurrentlyShowing = Showing.SHOWING_CONTAINER;
				mSelectedContainer = (String) (Object) uiParamBundle.getParcelable(SELECTED_CLIP_OR_CONTAINER);
				break;
			
			default:
				break;
			}
		}
			
			// This order fixes the row order and row IDs: sign out 1001, promotion 1002, go
			// premium 1003, cool stuff 1004, settings 1005, full sync 1006, retrieve document
			// 1007, feedback 1008.
			mListFolderDocumentsDtos.add(getResources().getString(R.string.sign_out));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.promotion));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.go_premium));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.cool_stuff));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.settings));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.full_sync));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.retrieve_document));
			mListFolderDocumentsDtos.add(getResources().getString(R.string.feedback));
			
			// Without a preset selection, the last menu entry ends up selected
			if (mSelectedContainer == null)
			{
				for (String list : mListFolderDocumentsDtos) {
					mSelectedContainer = list;
				}
			}
			mListDocumentDtos = new ArrayList<String>();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		
		Log.d("TouchDoxApplication.isPaid()", ""
				+ TouchDoxApplication.isPaid());

		// Lost connectivity while in online mode signs free users out after the alert. Paid users
		// stay signed in.
		if (!NetworkUtility.isNetworkConnected(mHomeActivity)
				&& TouchDoxApplication.isOnline_mode())
		{
			if (TouchDoxApplication.isOnline_mode()
					&& TouchDoxApplication.isPaid() == false) {
				TextUtilities
						.showAlertDialog(
								mHomeActivity,
								mHomeActivity
										.getResources()
										.getString(
												R.string.dialog_mesg_please_check_your_internet_connectivity));
				new TextUtilities(mHomeActivity).signout();

			}

		}

		else if (NetworkUtility.isNetworkConnected(mHomeActivity)
				&& TouchDoxApplication.isOffline_mode()) {

			// Connectivity came back while offline, so the app switches back to online mode. The
			// menu is then built below.
			TouchDoxApplication.setOffline_mode(false);
			TouchDoxApplication.setOnline_mode(true);
		} 
		// The menu is rebuilt when connected, when not in online mode, or for paid users. Example:
		// a free user in online mode with no network gets the alert and sign-out above, and this
		// condition is false, so nothing is rebuilt.
		if (NetworkUtility.isNetworkConnected(mHomeActivity)
				|| !TouchDoxApplication.isOnline_mode()
				|| TouchDoxApplication.isPaid())
		{
			mHomeActivity.getmIVSearch().setVisibility(View.VISIBLE);
			mActionButton.setVisibility(View.VISIBLE);
			// The listener is reattached on every resume because onPause and onStop clear it.
			mActionButton.setOnClickListener(mClickListener);
			switch (mCurrentlyShowing) {
			case SHOWING_CONTAINER:
				// Each rebuild on resume sets the selection to the promotion entry, overriding any
				// preset or earlier tap. Action entries such as sign out or full sync therefore do
				// not fire again on return.
				mSelectedContainer=getResources().getString(R.string.promotion);
				showFoldersList();
				break;
	
			default:
				break;
			}
		
		}
	}
	
	/**
	 * Hides the host's search icon and action button and detaches the shared listener, so taps on
	 * the host's controls reach no listener from this fragment while it is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		mHomeActivity.getmIVSearch().setVisibility(View.GONE);
		mActionButton.setVisibility(View.INVISIBLE);
		mActionButton.setOnClickListener(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		mActionButton.setOnClickListener(null);
	}
	
	/**
	 * The back-stack pop is enqueued before this transaction commits, so the whole stack is
	 * cleared first, and the SearchFragment replacement is then recorded as the only back-stack
	 * entry.
	 */
	private void showSearchFagment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();

		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in, R.anim.activity_back_out);
		fragmentTransaction.replace(R.id.flFragmentContainer, new SearchFragment()).addToBackStack(null);

		fragmentTransaction.commit();
	}
	
	/**
	 * Rebuilds the whole column. Each label becomes a row; when a row matches mSelectedContainer,
	 * its sub-list is appended straight after it, or its action is started. Example: with
	 * "Settings" selected, rows 1001–1005 are added, then five setting sub-rows, then rows
	 * 1006–1008.
	 */
	private void showFoldersList() {
		mIsShowingContainers = true;
		mCurrentlyShowing = Showing.SHOWING_CONTAINER;

		// In the container view this overrides the VISIBLE set by onResume just before, so the
		// action button ends up GONE.
		mActionButton.setVisibility(View.GONE);
		// Clearing first keeps repeated calls from duplicating rows.
		mLLMyDoxContainer.removeAllViews();
			LayoutInflater inflater = getLayoutInflater(null);
			int i = 1;
			mScrollposition=0;
			for (String list : mListFolderDocumentsDtos) {
				View view = inflater.inflate(R.layout.item_mysetting,mLLMyDoxContainer, false);
				// IDs 1001 to 1008 fall in the 1001–3999 range that ItemsOnClickListener treats as
				// top-level rows.
				view.setId(i + 1000);
				View sgnOut=view.findViewById(R.id.iv_sign_out);
				if (list.equals(getResources().getString(R.string.sign_out))) 
					sgnOut.setVisibility(View.VISIBLE);
				if (list.equalsIgnoreCase(getResources().getString(R.string.retrieve_document)))
					view.findViewById(R.id.iv_trash).setVisibility(View.VISIBLE);
				if (list.equalsIgnoreCase(getResources().getString(R.string.promotion))) 
					view.findViewById(R.id.iv_promo).setVisibility(View.VISIBLE);
				if (list.equalsIgnoreCase(getResources().getString(R.string.cool_stuff))) 
					view.findViewById(R.id.iv_cool).setVisibility(View.VISIBLE);
				if (list.equalsIgnoreCase(getResources().getString(R.string.full_sync))) 
					view.findViewById(R.id.iv_full_sync).setVisibility(View.VISIBLE);
				
				view.setOnClickListener(mClickListener);
				view.setTag(list);
				((TextView) view.findViewById(R.id.tv_name_container_clip_location)).setText(list);
				i++;
				mLLMyDoxContainer.addView(view);

				if (list.equals(mSelectedContainer)) {
					if(list.equalsIgnoreCase(getResources().getString(R.string.promotion)))
					{
						view.requestFocus();
						// i has already been incremented past this row, so i-2 is its zero-based
						// index: for promotion i is 3 here, giving 1.
						mScrollposition=i-2;
						loadFilesList(inflater);
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.cool_stuff)))
					{
						view.requestFocus();
						mScrollposition=i-2;
						loadCoolStuff(inflater);	
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.settings)))
					{
						view.requestFocus();
						mScrollposition=i-2;
						loadSetting(inflater);
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.go_premium)))
					{
						// When offline, go premium shows the offline toast instead of opening
						// billing.
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
							showPremium();
						else 
							Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.sign_out)))
					{
						 signout_dialog();
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.feedback)))
					{
						// When offline, feedback does nothing and shows no toast.
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
							showFeedback();
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.retrieve_document)))
					{
						showRetrieveDocs();	
					}
					else if(list.equalsIgnoreCase(getResources().getString(R.string.full_sync)))
					{
						fetchUserData_dialog();	
					}
					}
			}

		}

	
	/**
	 * Uses SHOWING_AUTODOX, so RESULT_OK from feedback selects the promotion entry.
	 */
	public void showFeedback()
	{
		Intent intent = new Intent(mHomeActivity, FeedbackActivity.class);
		startActivityForResult(intent, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	/**
	 * AlertDialog form of the sign-out flow: it clears the quick-upload and logged-in flags,
	 * deletes the file at the stored signature path and clears that path, then logs out and
	 * finishes the host activity.
	 */
	public void signoutUser()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
		builder.setMessage(R.string.confirmation_msg_are_you_sure);
		builder.setPositiveButton(R.string.dialog_btn_yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						TouchDoxApplication.setQuickUpload(false);
						TouchDoxApplication.setLoggedIn(false);
						if(TouchDoxApplication.getmSign()!=null)
						{
							File mSgn=new File(TouchDoxApplication.getmSign());
							if(mSgn.exists())
							{
								mSgn.delete();
							}
							TouchDoxApplication.setmSign(null);
						}
						mUtils.logout();
						mHomeActivity.finish();
					}
				});
		builder.setNegativeButton(R.string.dialog_btn_no, null);
		builder.show();
		
	}
	/**
	 * Custom-layout form of the same sign-out confirmation, with a transparent window background.
	 * Because it is made non-cancelable, back presses and outside taps do not close it; only Yes
	 * (sign out) or No (dismiss) act.
	 */
	private void signout_dialog() 
	{
		final Dialog dia = new Dialog(mHomeActivity);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dia.setContentView(R.layout.dialog_box);
		TextView tv = (TextView) dia.findViewById(R.id.tv_diag);
		tv.setText(R.string.confirmation_msg_are_you_sure);

		TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
		tv_Yes.setText(R.string.dialog_btn_yes);
		TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
		tv_No.setText(R.string.dialog_btn_no);
		tv_Yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				TouchDoxApplication.setQuickUpload(false);
				TouchDoxApplication.setLoggedIn(false);
				if(TouchDoxApplication.getmSign()!=null)
				{
					File mSgn=new File(TouchDoxApplication.getmSign());
					if(mSgn.exists())
					{
						mSgn.delete();
					}
					TouchDoxApplication.setmSign(null);
				}
				mUtils.logout();
				mHomeActivity.finish();
			}
		});
		TextView tv_no_w = (TextView) dia.findViewById(R.id.tv_No);
		tv_no_w.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dia != null) {
					dia.dismiss();
				}
			}
		});
		dia.show();
		dia.setCancelable(false);
	}

	
	
	/**
	 * A successful password change logs out and finishes the host without a confirmation dialog. A
	 * restored document returned under "Restored Document" is merged into the document cache, and
	 * that case is skipped when no Intent comes back.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode)
		{
			case SHOWING_AUTODOX:
				if(resultCode==Activity.RESULT_OK)
				{
					mSelectedContainer=getResources().getString(R.string.promotion);
				}
				break;
			case SHOWING_CHANGE_PASSWORD:
				if(resultCode==Activity.RESULT_OK)
				{
					sgnoutUser();
				}
				break;
			case SHOWING_TOUR:
				if(resultCode==Activity.RESULT_OK)
				{
					mHomeActivity.showUploadDashBoard();
				}
				break;
				case SHOWING_RETRIVE_DOCS:
					if (resultCode == Activity.RESULT_OK && data != null) {
						DocumentDto documentDto=data.getParcelableExtra("Restored Document");
						mUtils.replaceOrAddDocumentInCache(documentDto,mHomeActivity);
					}
					break;
		}
	}
	
	/**
	 * Unlike the dialog flows, this only logs out and finishes the host; the quick-upload and
	 * logged-in flags and the stored signature file are left untouched.
	 */
	public void sgnoutUser() {
		mUtils.logout();
		mHomeActivity.finish();

	}

	/**
	 * Appends the five settings sub-rows with IDs 8001–8005, which the listener sends to showFile
	 * by their label tag. Only the view-logs row shows its help icon, re-IDed to 4003.
	 */
	private void loadSetting(LayoutInflater inflater) {
		List<String> promo=new ArrayList<String>();
		promo.add(getResources().getString(R.string.my_account));
		promo.add(getResources().getString(R.string.account_details));
		promo.add(getResources().getString(R.string.change_password));
		promo.add(getResources().getString(R.string.view_logs));	
		promo.add(getResources().getString(R.string.session_out));
		
		int i=1;
		if (mSelectedContainer != null) {
			if (promo != null) {
				for (String itemName : promo) {

					View view = inflater.inflate(R.layout.item_list_view,mLLMyDoxContainer, false);

					view.setId(i + 8000);
					view.setOnClickListener(mClickListener);
					
					
					View question = view.findViewById(R.id.iv_quest);

					((TextView) view.findViewById(R.id.tv_list_view)).setText(itemName);
					if(itemName.equalsIgnoreCase(getResources().getString(R.string.view_logs)))
					{
						question.setVisibility(View.VISIBLE);
						// Re-IDing the icon puts it in the 4001–7999 range, so a tap on it opens
						// log details instead of the row's own action.
						question.setId(4003);
						question.setOnClickListener(mClickListener);
					}
					
					view.setTag(itemName);

					i++;

					// i is incremented before this test, so the first sub-row (i=2) is white, the
					// second (i=3) grey, and so on alternately.
					if (i % 2 == 1) {
						view.setBackgroundResource(R.drawable.list_item_greybackground);
					} else {
						view.setBackgroundResource(R.drawable.list_item_whitebackground);
					}

					mLLMyDoxContainer.addView(view);
				}

			}

		}

		

	}
	
	/**
	 * Appends the five cool-stuff sub-rows (IDs 8001–8005). Help icons are shown for autodox
	 * (4001), nominee (4002), common room (4004) and code locker (4005); the security row has
	 * none.
	 */
	private void loadCoolStuff(LayoutInflater inflater) {
		List<String> promo=new ArrayList<String>();
		promo.add(getResources().getString(R.string.autodox));
		promo.add(getResources().getString(R.string.nominee));
		promo.add(getResources().getString(R.string.common_room));
		promo.add(getResources().getString(R.string.security_));
		promo.add(getResources().getString(R.string.code_locker));
		
		int i=1;
		if (mSelectedContainer != null) {
			if (promo != null) {
				for (String itemName : promo) {

					View view = inflater.inflate(R.layout.item_list_view,mLLMyDoxContainer, false);

					view.setId(i + 8000);
					view.setOnClickListener(mClickListener);
					
					
					View question = view.findViewById(R.id.iv_quest);

					((TextView) view.findViewById(R.id.tv_list_view)).setText(itemName);
					if(itemName.equalsIgnoreCase(getResources().getString(R.string.autodox)))
					{
						question.setVisibility(View.VISIBLE);
						question.setId(4001);
						question.setOnClickListener(mClickListener);
					}
					if(itemName.equalsIgnoreCase(getResources().getString(R.string.nominee)))
					{
						question.setVisibility(View.VISIBLE);
						question.setId(4002);
						question.setOnClickListener(mClickListener);
					}
					if(itemName.equalsIgnoreCase(getResources().getString(R.string.common_room)))
					{
						question.setVisibility(View.VISIBLE);
						// ID 4004 opens the share-details screen in ItemsOnClickListener, not a
						// common-room detail screen.
						question.setId(4004);
						question.setOnClickListener(mClickListener);
					}
					if(itemName.equalsIgnoreCase(getResources().getString(R.string.code_locker)))
					{
						question.setVisibility(View.VISIBLE);
						question.setId(4005);
						question.setOnClickListener(mClickListener);
					}
					
					view.setTag(itemName);

					i++;

					if (i % 2 == 1) {
						view.setBackgroundResource(R.drawable.list_item_greybackground);
					} else {
						view.setBackgroundResource(R.drawable.list_item_whitebackground);
					}

					mLLMyDoxContainer.addView(view);
				}

			}

		}

		

	}

/**
 * Appends a single upgrade row, ID 8001 with a white background. Its layout root is cast straight
 * to TextView, so item_simple_list_up must have a TextView as its root.
 */
private void loadFilesList(LayoutInflater inflater) {
	List<String> promo=new ArrayList<String>();
	promo.add(getResources().getString(R.string.upgrade_));
	
	int i=1;
	if (mSelectedContainer != null) {
		if (promo != null) {
			for (String itemName : promo) {

				View view = inflater.inflate(R.layout.item_simple_list_up,mLLMyDoxContainer, false);

				view.setId(i + 8000);
				view.setOnClickListener(mClickListener);
				((TextView)view).setText(itemName);
				view.setTag(itemName);

				i++;

				if (i % 2 == 1) {
					view.setBackgroundResource(R.drawable.list_item_greybackground);
				} else {
					view.setBackgroundResource(R.drawable.list_item_whitebackground);
				}

				mLLMyDoxContainer.addView(view);
			}

		}

	}

	

}

	public void showAccountDetails() {
		Intent intent = new Intent(mHomeActivity, AccountDetailsActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	public void showSessionOutActivity() {
		Intent intent = new Intent(mHomeActivity, SessionTimeOutActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	/**
	 * Reached from the go-premium entry only after a connectivity check.
	 */
	public void showPremium() {
		Intent intent = new Intent(mHomeActivity, BillingActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showCodeLocker() {
		Intent intent = new Intent(mHomeActivity, CodeLocker.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showCodeLockerDetails() {
		Intent intent = new Intent(mHomeActivity, CodeLockerDetails.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showShareDoxDetails() {
		Intent intent = new Intent(mHomeActivity, ShareDoxDetails.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	/**
	 * AlertDialog form of the full-sync confirmation. Yes sets the first-time sign-in and sync
	 * flags, reinitialises data through mUtils, then reloads the profile.
	 */
	public void fetchUserData() {
		if (NetworkUtility.isNetworkConnected(mHomeActivity))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mHomeActivity);
			builder.setTitle(R.string.confirmation_msg);
			builder.setMessage(R.string.full_sync_details);
			builder.setPositiveButton(R.string.dialog_btn_yes,new DialogInterface.OnClickListener() 
			{

				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					
					TouchDoxApplication.setFirstTimeSignIn(true);
					TouchDoxApplication.setSync(true);
					mUtils.myInitData(mHomeActivity);
					loadUserProfile();
				}
			});
			builder.setNegativeButton(R.string.dialog_btn_no,
					null);
			builder.show();
		}
		else
		{
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Custom-layout form of the full-sync confirmation, opened by the Full sync row; when offline
	 * it shows the offline toast and no dialog.
	 */
	private void fetchUserData_dialog() 
	{
		if (NetworkUtility.isNetworkConnected(mHomeActivity))
		 {final Dialog dia = new Dialog(mHomeActivity);
			dia.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dia.setContentView(R.layout.dialog_box);
			
			TextView tv_diag_confirm = (TextView) dia.findViewById(R.id.tv_diag_confirm);
			tv_diag_confirm.setVisibility(View.VISIBLE);
			tv_diag_confirm.setText(R.string.confirmation_msg);
			
			TextView tv = (TextView) dia.findViewById(R.id.tv_diag);
			tv.setText(R.string.full_sync_details);

			TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);
			tv_Yes.setText(R.string.dialog_btn_yes);
			TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);
			tv_No.setText(R.string.dialog_btn_no);
			// Yes dismisses this dialog before starting the sync. setCancelable(false) is applied
			// below, so only Yes or No dismisses it.
			tv_Yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
					TouchDoxApplication.setFirstTimeSignIn(true);
					TouchDoxApplication.setSync(true);
					mUtils.myInitData(mHomeActivity);
					loadUserProfile();
				}
			});
			TextView tv_no_w = (TextView) dia.findViewById(R.id.tv_No);
			tv_no_w.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dia != null) {
						dia.dismiss();
					}
				}
			});
			dia.show();
			dia.setCancelable(false);
			
					}
		else
		{
			Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
		}
	}
	

	/**
	 * Requests the user profile through an online-only data manager. On success it stores the
	 * returned username and update count in the application. On a NO_CONTENT_IN_DB error it
	 * repeats the request with a new online-only manager and stores the profile in UserDBHelper;
	 * every other error is only logged.
	 */
	protected void loadUserProfile() 
	{
		Log.d("TDX", "METHOD START : loadUserProfile()");
		RequestAuthLoadUserProfile authLoadUserProfile=new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());
		// The parameters are positional: REST path, request body, HTTP method, response class,
		// then content types and unset slots. The array is final so the retry inside onError can
		// reuse it unchanged.
		final Object[] restParams=new Object[]{"/auth/loadUserProfile", authLoadUserProfile, "PUT",ResponseAuthLoadUserProfile.class,null,"application/json","application/json",null,null,""};
		final IAdxDataManager browseDataManager = AdxDataManagerFactory.getAdxDataManager(mHomeActivity,AdxDataRequestType.ONLINE_ONLY);
		if (browseDataManager != null) 
		{
			browseDataManager.getUserHelper().loadUserProfile(restParams, new IAdxDataManagerCallback() 
			{
				@Override
				public void onSuccess(Object adxBusinessObject)
				{
					Log.d("TDX", "METHOD START : onSuccess()"+adxBusinessObject);
					ResponseAuthLoadUserProfile authLoadUserProfile=(ResponseAuthLoadUserProfile)adxBusinessObject;
					TouchDoxApplication.setmUserName(authLoadUserProfile.getObfUserDetails().getUsername());
					TouchDoxApplication.setUpdateCount(authLoadUserProfile.getObfUserDetails().getUpdateCount());
					System.out.println("Update Count:::::::::"+TouchDoxApplication.getUpdateCount());
					
				}
	 
				@Override
				public void onError(AdxDataError error) 
				{
					Log.d("TDX", "METHOD START : onError()"+error);
					if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE)
					{
						IAdxDataManager onlineOnlyDataManager = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
						if (onlineOnlyDataManager != null)
						{
							onlineOnlyDataManager.getUserHelper().loadUserProfile(restParams,new IAdxDataManagerCallback()
							{
								@Override
								public void onSuccess(Object adxBusinessObject) 
								{
									Log.d("TDX", "METHOD START : onSuccess()"+adxBusinessObject);
									ResponseAuthLoadUserProfile authLoadUserProfile=(ResponseAuthLoadUserProfile)adxBusinessObject;
									// Existing user rows are removed before the returned profile
									// is inserted.
									UserDBHelper.getInstance(mHomeActivity).removeAllUsers();
									UserDBHelper.getInstance(mHomeActivity).insertUserProfile(authLoadUserProfile.getObfUserDetails());
								}
					 
								@Override
								public void onError(AdxDataError error) 
								{
									Log.d("TDX", "METHOD START : onError()"+error);
									Debug.log(error.getErrorMessage());
								}
							});
						 }
					 }
				}
			});
		}
	}
	
	public void showCommonRoom() {
		Intent intent = new Intent(mHomeActivity, CommonRoomActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showLogDetails() {
		Intent intent = new Intent(mHomeActivity, LogDetails.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showRestoreDetails() {
		Intent intent = new Intent(mHomeActivity, RestoreDetails.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	public void showNomDetails() {
		Intent intent = new Intent(mHomeActivity, NomineeDetails.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	public void showAutoDetail() {
		Intent intent = new Intent(mHomeActivity, GuideToAutodoxActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}

	/**
	 * Must be set before showPopUp runs, because its x and y are read directly.
	 */
	Point anchorPoint;

	/**
	 * Shows the autodox_detail layout in a focusable 200×150 pixel popup offset 30 pixels right
	 * and down from anchorPoint. For example, an anchor at (100, 400) places it at (130, 430). If
	 * the activity has a view with ID popup, inflate attaches the layout to it and returns that
	 * group; otherwise it returns the new view.
	 */
	public void showPopUp(Activity context) {
		int popupWidth = 200;
		int popupHeight = 150;

		// Inflate the autodox_detail layout
		LinearLayout viewGroup = (LinearLayout) context
				.findViewById(R.id.popup);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.autodox_detail,
				viewGroup);

		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(layout);
		popup.setWidth(popupWidth);
		popup.setHeight(popupHeight);
		popup.setFocusable(true);

		// Some offset to align the popup a bit to the right, and a bit down,
		// relative to the anchor point.
		int OFFSET_X = 30;
		int OFFSET_Y = 30;

		// Clear the default translucent background
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Displaying the popup at the anchor point, + offsets.
		popup.showAtLocation(layout, Gravity.NO_GRAVITY, anchorPoint.x + OFFSET_X,
				anchorPoint.y + OFFSET_Y);

		// Getting a reference to Close button, and close the popup when
		// clicked.
		Button close = (Button) layout.findViewById(R.id.close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
			}
		});
	}

	public void showMyAccountActivity() {
		Intent intent = new Intent(mHomeActivity, MyAccountActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(
				com.scanlibrary.R.anim.activity_in,
				com.scanlibrary.R.anim.activity_out);
	}
	
	
	
	/**
	 * Routes clicks by view ID: 1001–3999 select a top-level label and rebuild, 4001–4005 open
	 * help or detail screens, 8001–11999 run showFile on the row's tag, and IDs above 12000 select
	 * label number id-12001, so 12002 selects promotion.
	 */
	private class ItemsOnClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(final View v) {
				
				int id = v.getId();
				if (id == R.id.btn_show_folders) {
					showFoldersList();
				}  else if (id == R.id.tv_message) {
					switch (mCurrentlyShowing) {
					case SHOWING_CONTAINER:
						showFoldersList();
						break;

					default:
						break;
					}
				}
				
				 else if (id > 1000 && id < 4000)
					 {
					
							switch (mCurrentlyShowing) {
							case SHOWING_CONTAINER:
								// Selecting an action entry such as go premium starts that action
								// during the rebuild. Tapping an expanded entry again rebuilds the
								// same expansion.
								mSelectedContainer = (String) v.getTag();
								showFoldersList();
								break;
			
							default:
								break;
							}
					 	} else if (id > 4000 && id < 8000) {
								if (id == 4001) {
									showAutoDetail();
								}
								else if (id == 4002) {
									showNomDetails();
								}
								else if (id == 4003) {
									showLogDetails();
								}
								else if (id == 4004) {
									showShareDoxDetails();
								}
								else if (id == 4005) {
									showCodeLockerDetails();
								}
							}else if (id > 8000 && id < 12000) {
									
										showFile((String) v.getTag());
									
								
							}else if (id > 12000) {
								
								
								mSelectedContainer = mListFolderDocumentsDtos.get(id - 12001);
								showFoldersList();
								}
				 else if (id == R.id.iv_quest)
				 {
						showPopUp(mHomeActivity);
				}
		}
				
					 public void showInvitee() {
							Intent intent = new Intent(mHomeActivity, InvitationMainActivity.class);
							startActivity(intent);

							mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
						}
				 /**
				  * Maps a sub-row label to its screen. Autodox, my account, account details and
				  * view logs open offline. Upgrade, nominee, session timeout, security and change
				  * password show the offline toast when disconnected. Common room and code locker
				  * do nothing offline, and code locker also needs a paid account; free users get a
				  * super toast instead.
				  */
				 private void showFile(String tag) {
						
					if(tag.equalsIgnoreCase(getResources().getString(R.string.upgrade_)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							showInvitee();
						}else 
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.autodox)))
					{
						showAutoDox();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.nominee)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							showNominee();
						}else 
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.session_out)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							showSessionOutActivity();
						}else 
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
						
					}
					
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.security_)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							showSecurityPlus();
						}else 
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.my_account)))
					{
						showMyAccountActivity();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.account_details)))
					{
						showAccountDetails();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.change_password)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
						showChangePassword();
						}else 
						Toast.makeText(mHomeActivity, R.string.offline_mode, Toast.LENGTH_LONG).show();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.view_logs)))
					{
						showEventLogs();
					}
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.common_room)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							showCommonRoom();
						}
					}
					
					else if(tag.equalsIgnoreCase(getResources().getString(R.string.code_locker)))
					{
						if (NetworkUtility.isNetworkConnected(mHomeActivity))
						{
							if(TouchDoxApplication.isPaid())
							{
								showCodeLocker();
							}
							else
							TextUtilities.showSuperToast(mHomeActivity,R.string.local_only_message_to_free_user, 2750);

						}
					}
					
					}
				 }
	
	/**
	 * RESULT_OK from this screen logs the user out in onActivityResult.
	 */
	public void showChangePassword() {
		Intent intent = new Intent(mHomeActivity, ChangePasswordActivity.class);
		startActivityForResult(intent, SHOWING_CHANGE_PASSWORD);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	/**
	 * A returned "Restored Document" is merged into the cache in onActivityResult.
	 */
	public void showRetrieveDocs() {
		Intent intent = new Intent(mHomeActivity, DeletedDocumentsActivity.class);
		startActivityForResult(intent, SHOWING_RETRIVE_DOCS);		
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	public void showAutoDox() {
			Intent intent = new Intent(mHomeActivity, Autodox.class);
		startActivityForResult(intent, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	private void showEventLogs() {
		Intent intent = new Intent(mHomeActivity,EventLogsActivity.class);
		startActivity(intent);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	/**
	 * Shares SHOWING_AUTODOX, so RESULT_OK here also selects the promotion entry.
	 */
	public void showSecurityPlus() {
	Intent intent = new Intent(mHomeActivity, SecurityPlus.class);
	startActivityForResult(intent, SHOWING_AUTODOX);
	mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
	/**
	 * Shares SHOWING_AUTODOX with the autodox and security screens.
	 */
	public void showNominee() {
		Intent intent = new Intent(mHomeActivity, NomineeActivity.class);
		startActivityForResult(intent, SHOWING_AUTODOX);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);
	}
	
}
