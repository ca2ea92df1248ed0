/*
 * Lists alerts in one of two modes: the current month's alerts on the home screen when the
 * fragment has no arguments, or the alerts of one document passed in the arguments. fetchAlerts
 * picks where the data comes from. If online, the first-time sign-in flag is set and the ALERT
 * table is marked dirty, it reloads the local SQLite cache from the server; otherwise it queries
 * that cache. Each result goes through setmAlertDto_s into mAlertDto_s. searchAlerts then filters
 * that list into mAlertDto_sToShow, which the adapter reads directly. The header buttons belong to
 * HomeActivity: onResume wires them and onPause clears them. Event-log results decide whether
 * every cached table is marked dirty, and TouchDoxApplication static flags carry state between
 * these calls.
 */
package com.lansatra.touchdox.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.welravik.textwatcher.library.PSTextWatcher;
import com.lansatra.welravik.textwatcher.library.PSTextWatcherRegex;
import com.lansatra.welravik.textwatcher.library.wordvalidators.MaxLengthWordValidator;
import com.lansatra.welravik.textwatcher.library.wordvalidators.RegexWordValidator;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.PingCommand;
import com.lansatra.touchdox.dto.RequestFindAlertByTime;
import com.lansatra.touchdox.dto.ResponseFetchPingDocuments;
import com.lansatra.touchdox.dto.ResponseFindAlertByTime;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.lansatra.touchdox.dto.ResponseFindAllAlertsBelongingToADocument;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.UserUsageStatisticsDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.MyBackServices;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;
import com.welravik.utils.UtilDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

public class AlertsListFragment extends BaseFragment {
	public static final String ALERT_LIST_FRAGMENT="alert list fragment";
	private static final String ALERTS_TO_DISPLAY="alerts to display";
	/**
	 * Bundle key under which showModifyFragment hands the tapped alert to AddAlertFragment, in
	 * place of the document key used for adding.
	 */
	public static final String ALERT_TO_MODIFY="alert to modify";
	private PullToRefreshListView mLVAlertsList;
	/**
	 * mAlertDto_s is the full loaded list and mAlertDto_sToShow the filtered subset the adapter
	 * shows. searchAlerts calls clear() on the second, so onCreateView creates it before any load
	 * starts.
	 */
	private List<AlertDto_> mAlertDto_s,mAlertDto_sToShow;
	private AlertsListAdapter alertAdapter;
	private TextView mTVLastLoginTime,mTVWelcomeMessage;
	private EditText mETSearchBox;
	/**
	 * mActionButton, mIVSearch and mBVPing are HomeActivity's header views. This fragment only
	 * changes their visibility, text and listeners.
	 */
	private Button mActionButton;
	private ImageView mIVSearch;
	/**
	 * Filled from the event-log list: with two or more entries, mLastLoginDto is index 1 and
	 * mCurrentLoginDto is index 0.
	 */
	private EventLogDto_ mLastLoginDto,mCurrentLoginDto;
	/**
	 * Set only in document mode, from the "selected document dto" argument. Its id drives the
	 * document queries, and it is passed on to AddAlertFragment.
	 */
	private DocumentDto mSelectedDocument;
	private TextUtilities mUtils;
	private TextView mUpdateDeatilsText;
	private HomeActivity mHomeActivity;
	/**
	 * Set by the list click listener just before showModifyFragment reads it.
	 */
	private AlertDto_ mSelectedAlert;
	/**
	 * Layout that searchAlerts makes visible when the unfiltered list has nothing to show and
	 * hides otherwise.
	 */
	private LinearLayout ly;

	private Button mBVPing;
	/**
	 * Lets the fewer-than-two-logs branch of onSuccessFetchLastLoginTime run at most once per
	 * fragment instance.
	 */
	private boolean isMyAccountShown=false;
	/**
	 * Message code that month-query successes post to uiHandler so the pull-to-refresh spinner is
	 * stopped from the handler.
	 */
	private final int ALERT_REFRESH_COMPLETED = 101;
	/**
	 * Created with Handler's no-argument constructor inside onCreateView, so it is bound to the
	 * main thread's looper and runs its messages there.
	 */
	AlertUIHandler uiHandler;
	private View rootView;
	/**
	 * Allows one server reload when a document query returns no content in the online,
	 * non-first-time path. A second empty result shows an empty list instead of reloading again.
	 */
	private boolean mDocumentAlertsReloaded=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the view, wires the search box, the empty-state web views and the pull-to-refresh
		// list, then starts loading in home or document mode. Fields outlive the view, so a view
		// rebuilt from the back stack reuses the last-login entry and any alerts already loaded.
		TextUtilities.debugLog("AlertsListFragment start");
		rootView=inflater.inflate(R.layout.fragment_new_alerts_list, container, false);
		uiHandler = new AlertUIHandler();
		mHomeActivity=(HomeActivity)(getActivity());
		mUtils=mHomeActivity.getmUtils();
		Log.d("TouchDoxApplication.isPaid()", "" + TouchDoxApplication.isPaid());
		mActionButton=mHomeActivity.getmSignButton();
		mIVSearch = mHomeActivity.getmIVSearch();
		// Starts MyBackServices on every view creation. If that service is already running,
		// Android delivers another start command to the existing instance rather than creating a
		// second one.
		mHomeActivity.startService(new Intent(mHomeActivity,MyBackServices.class));
		mBVPing = mHomeActivity.getmPingButton();
		System.out.println("SessionTimeOut::::::::::" + TouchDoxApplication.getSessionTimeOutInMinute());
		mETSearchBox = (EditText)rootView. findViewById(R.id.et_search_text);
		// Two watchers are attached: this one filters the list live, and the PSTextWatcher below
		// enforces a 100-character limit and the allowed character set.
		mETSearchBox.addTextChangedListener(new SearchBoxTextWatcher());
		//to match pattern and length of allowed characters
		mETSearchBox.addTextChangedListener(new PSTextWatcher(mETSearchBox, null, false,
				new MaxLengthWordValidator(getString(R.string.not_more_than_100_characters_allowed),100),
				new RegexWordValidator(getString(R.string.only_letters_numbers_underscore_spaces_and_hypen_are_allowed),
						PSTextWatcherRegex.REGEX_ALPHANUMERIC_HYPHEN_UNDERSCORE_SPACES_ONLY)
				)
				);
		mETSearchBox.setOnLongClickListener(TextUtilities.disablePaste());
		mETSearchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The IME "previous" action leaves search mode: searchAlerts("", false) restores
				// the full list, hides the box and closes the keyboard. Returning false lets the
				// default editor handling run as well.
				if (actionId == EditorInfo.IME_ACTION_PREVIOUS){

					searchAlerts("",false);
				}
				 return false;  
			}
		});
		WebView webView = (WebView)rootView.findViewById(R.id.text1);


		WebSettings webSetting = webView.getSettings(); 
		WebView webView2 = (WebView)rootView.findViewById(R.id.text2);
		WebSettings webSettings = webView2.getSettings(); 

		// Converts the screen size to density-independent units to choose a font size. Example:
		// 1080x1920 pixels at density 3.0 gives 360x640 dp, smallest 360, so font size 13. A
		// tablet of 1200x1920 at density 2.0 gives 600x960 dp, so size 20.
		Display display = mHomeActivity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float w = width / metrics.density;
		float h = height / metrics.density;
		float smallestWidth = Math.min(w, h);
		// The 720 and 600 thresholds both lead to size 20; only screens narrower than 600 dp get
		// 13.
		if(smallestWidth>=720){
			webSettings.setDefaultFontSize(20);  
			webSetting.setDefaultFontSize(20);
		}else if(smallestWidth>=600){
			webSettings.setDefaultFontSize(20);  
			webSetting.setDefaultFontSize(20);
		}else{
			webSettings.setDefaultFontSize(13); 
			webSetting.setDefaultFontSize(13);
		}

		// Each empty-state text is wrapped in a styled body, passed through Html.fromHtml, and
		// turned back into a plain String before being loaded into its WebView as UTF-8 HTML.
		String summary1 = "<![CDATA[<body style=\"text-align:justify;color:#000000; \">"+getResources().getString(R.string.no_alert_text_upr)+"</body>]]>";
		String summary = "<![CDATA[<body style=\"text-align:justify;color:#000000; \">"+getResources().getString(R.string.no_alert_text_dwn)+"</body>]]>";
		Spanned markedUp1 = Html.fromHtml(summary1);
		summary1 = String.valueOf(markedUp1);
		Spanned markedUp = Html.fromHtml(summary);
		summary = String.valueOf(markedUp);


		webView.loadData(summary1, "text/html", "utf-8");
		webView2.loadData(summary, "text/html", "utf-8");
		mTVLastLoginTime=(TextView)rootView.findViewById(R.id.tv_last_login_time);
		mTVWelcomeMessage=(TextView)rootView.findViewById(R.id.tv_welcome_message);
		mUpdateDeatilsText=(TextView)rootView.findViewById(R.id.update_details_text);
		// Tapping the update-details line opens the profile screen. onResume hides this line once
		// the profile is marked updated.
		mUpdateDeatilsText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUpdateProfile();
			}
		});
		mLVAlertsList=(PullToRefreshListView)rootView.findViewById(R.id.lv_alerts_list);
		// A pull refreshes the ping list and then runs a fetchAlerts with the first-time flag
		// raised. See getPingDocument for when that actually reaches the server.
		mLVAlertsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getPingDocument();

			}
		});
		alertAdapter=new AlertsListAdapter(mHomeActivity);
		// The adapter has no list of its own; it reads mAlertDto_sToShow, so every rebuild must
		// end with notifyDataSetChanged, as searchAlerts does.
		mLVAlertsList.getRefreshableView().setAdapter(alertAdapter);
		mLVAlertsList.getRefreshableView().setOnItemClickListener(new AlertItemClickListener());
		ly = (LinearLayout) rootView.findViewById(R.id.alrt_detail);
		// No arguments means home mode: the month list with welcome and last-login lines.
		// Arguments mean document mode, which hides the login row.
		if(getArguments()==null){
			if(mLastLoginDto==null){
				fetchLastLoginTime();
			}else{
				initLoginTimeView();
			}
			// Loads only when nothing is cached from an earlier view of this instance; a non-empty
			// list is shown as it is.
			if(mAlertDto_s==null || mAlertDto_s.size()==0){
				mAlertDto_s=new ArrayList<AlertDto_>();
				mAlertDto_sToShow=new ArrayList<AlertDto_>();
				fetchAlerts();
			}
			mHomeActivity.setFragmentTitle(mHomeActivity.getString(R.string.fragment_title_Alerts));
		}else{
			rootView.findViewById(R.id.ll_login_time).setVisibility(View.GONE);
			// The key must match what showAddAlertFragment and other callers put in the bundle, or
			// mSelectedDocument stays null and the document queries fail.
			mSelectedDocument=(DocumentDto) getArguments().getParcelable("selected document dto");
			if(mAlertDto_s==null || mAlertDto_s.size()==0){
				mAlertDto_s=new ArrayList<AlertDto_>();
				mAlertDto_sToShow=new ArrayList<AlertDto_>();
				fetchAlerts();
			}
			mHomeActivity.setFragmentTitle(mHomeActivity.getString(R.string.fragment_title_mydox));
			if(TouchDoxApplication.isQuickUpload()){
				TouchDoxApplication.setQuickUpload(false);
				
			}
		}
		// Statistics are requested on every view creation; the response updates the global
		// document counters and may show the free-account dialog.
		usageStatics();
		if(mAlertDto_sToShow==null){
			ly.setVisibility(View.VISIBLE);

		}
		// The same check runs again in onResume, so the prompt also disappears after returning
		// from the profile screen.
		if(TouchDoxApplication.isProfileUpdated() && mUpdateDeatilsText!=null){
			mUpdateDeatilsText.setVisibility(View.GONE);
		}

		return rootView;
	}

	public void getPingDocument() {
		// Fetches pending pings with a GET. restParams is a positional array read by
		// TextUtilities' task: this fills the URL, the method, the response class, two JSON type
		// strings, the session token and an empty string in slot 9, and leaves slots 1, 4 and 8
		// null.
		final String methodUrl = "/ping/getAllPings";
		Object[] restParams = new Object[10];
		restParams[0] = methodUrl;
		restParams[2] = "GET";
		restParams[3] = ResponseFetchPingDocuments.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object pObjectToProcess) {
				// Whatever the response, the method ends with fetchAlerts under a raised
				// first-time flag. fetchAlerts reads the flag synchronously on entry, so raising
				// it just before the call and lowering it right after affects only that call's
				// branch choice. That branch reaches the server only when the ALERT table is
				// marked dirty; otherwise it reads the local database.
				if (pObjectToProcess != null && pObjectToProcess instanceof ResponseFetchPingDocuments) {
					ResponseFetchPingDocuments dto = (ResponseFetchPingDocuments) pObjectToProcess;
					List<PingCommand> mPingDtos = dto.getPingCommand();
					// The ping list is stored globally, so onResume and initPing can rebuild the
					// badge from it.
					TouchDoxApplication.setMpingDocList(mPingDtos);
					initPing();

					TouchDoxApplication.setFirstTimeSignIn(true);
					fetchAlerts();
					TouchDoxApplication.setFirstTimeSignIn(false);
				} else {
					TouchDoxApplication.setFirstTimeSignIn(true);
					fetchAlerts();
					TouchDoxApplication.setFirstTimeSignIn(false);
				}
			}
		};
		TextUtilities.RestExecAsyncTasks<Void, ResponseFetchPingDocuments> asyncTask_Ping_documnet = mUtils.new RestExecAsyncTasks<Void, ResponseFetchPingDocuments>(callbackInterface, restParams);
		asyncTask_Ping_documnet.execute();
	}

	private void usageStatics() {

		// Requests usage statistics for the current user. The task class used here differs from
		// the one getPingDocument uses.
		final String methodUrl = "/userProfile/usageStatistics/" + TouchDoxApplication.getmUserName();
		Object[] restParams = new Object[10];
		restParams[0] = methodUrl;
		restParams[2] = "GET";
		restParams[3] = ResponseUsageStatistics.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object pObjectToProcess) {
				if(pObjectToProcess!=null && pObjectToProcess instanceof ResponseUsageStatistics){
					ResponseUsageStatistics usageStatisticsResponseDto=(ResponseUsageStatistics) pObjectToProcess;
					UserUsageStatisticsDto usageStaticsDto=usageStatisticsResponseDto.getUserUsageStatisticsDto();
					int totalSpaceused=usageStaticsDto.getTotalSpaceUsed().intValue()/1024;
					if(usageStaticsDto.getTotalNoOfDocuments()>0){
						TouchDoxApplication.setNumberOfDocument(usageStaticsDto.getTotalNoOfDocuments());
						TouchDoxApplication.setHasDocument(true);
					}else{
						TouchDoxApplication.setHasDocument(false);
					}
					TouchDoxApplication.setTotalNumberOfDocument(usageStaticsDto.getTotalNoOfDocuments());
					boolean isPaidUser=TouchDoxApplication.isPaid();
					// Only free users with no documents see the account-ready dialog.
					// showMsgDialog sets the shown flag first, so later responses skip it while
					// that flag stays true.
					if(!isPaidUser && TouchDoxApplication.getTotalNumberOfDocument()==0 && !TouchDoxApplication.isShown()){
						showMsgDialog();}
					}
			}
		};
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseUsageStatistics> asyncTaskFetchAlertType = mUtils.new MyRestExexAsyncTaskFirstTime<Void, ResponseUsageStatistics>(callbackInterface, restParams);
		asyncTaskFetchAlertType.execute();

	}

	private void showPingFagment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		// POP_BACK_STACK_INCLUSIVE with no name pops the whole
		// back stack before the ping screen becomes the single entry.
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		// slide_up animates the entering ping screen; 0 means the outgoing fragment gets no exit
		// animation.
		fragmentTransaction.setCustomAnimations(R.anim.slide_up,0);
		PingFragment fragment = new PingFragment();
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment).addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void showUpdateProfile(){

		// Clears the quick-upload flag before opening MyProfileActivity, and swaps in the scan
		// library's enter and exit animations.
		Intent i=new Intent(mHomeActivity, MyProfileActivity.class);
		TouchDoxApplication.setQuickUpload(false);
		startActivity(i);
		mHomeActivity.overridePendingTransition(com.scanlibrary.R.anim.activity_in, com.scanlibrary.R.anim.activity_out);

	}

	private void showMsgDialog(){
		// The flag is set before the dialog is built, so a second statistics response arriving
		// meanwhile cannot open a duplicate.
		TouchDoxApplication.setShown(true);
		TextUtilities.showAlertDialog_custom(mHomeActivity, mHomeActivity.getResources().getString(R.string.account_ready_msg),
				mHomeActivity.getResources().getString(R.string.upgrade_free_message));
	}

	@Override
	public void onPause() {
		// Resets the shared header controls so the next fragment starts with hidden buttons and no
		// listeners that still point at this fragment. onResume wires them again.
		super.onPause();
		mActionButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
		mIVSearch.setVisibility(View.GONE);
		// Hides the empty-state layout. The next searchAlerts in normal mode decides again whether
		// it should show.
		if(ly.getVisibility()==View.VISIBLE){
			ly.setVisibility(View.GONE);
		}
		mActionButton.setOnClickListener(null);
		mIVSearch.setOnClickListener(null);
		mBVPing.setVisibility(View.GONE);
		mBVPing.setOnClickListener(null);
	}
	public void initPing(){
		// The badge appears only when at least one ping is stored, and its text is the count:
		// three pings show "3". With none, the button keeps whatever state onPause left, which is
		// hidden.
		if(TouchDoxApplication.getMpingDocList()!=null && TouchDoxApplication.getMpingDocList().size()>0){
			mBVPing.setVisibility(View.VISIBLE);
			mBVPing.setText(String.valueOf(TouchDoxApplication.getMpingDocList().size()));
			mBVPing.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showPingFagment();
				}
			});
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	
		if(TouchDoxApplication.isProfileUpdated() && mUpdateDeatilsText!=null){
			mUpdateDeatilsText.setVisibility(View.GONE);
		}
		// Offline while in online mode: paid users switch to offline mode, while free users get a
		// connectivity dialog and are signed out.
		if(!NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOnline_mode()){
			if(TouchDoxApplication.isOnline_mode()){
				if(TouchDoxApplication.isPaid()){
					TouchDoxApplication.setOnline_mode(false);
					TouchDoxApplication.setOffline_mode(true);
				}else{


					TextUtilities.showAlertDialog(mHomeActivity, mHomeActivity.getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity));
					TextUtilities util = new TextUtilities(mHomeActivity);
					util.signout();
				}
			}

		}else if(NetworkUtility.isNetworkConnected(mHomeActivity) && TouchDoxApplication.isOffline_mode()){
			TouchDoxApplication.setOffline_mode(false);
			TouchDoxApplication.setOnline_mode(true);
		}else{


			// Normal resume: shows search, rebuilds the ping badge and turns the action button
			// into an "add alert" button with a plus icon on its left.
			mIVSearch.setVisibility(View.VISIBLE);
			if(TouchDoxApplication.getMpingDocList()!=null && TouchDoxApplication.getMpingDocList().size()>0){
				mBVPing.setVisibility(View.VISIBLE);
				mBVPing.setText(String.valueOf(TouchDoxApplication.getMpingDocList().size()));
				mBVPing.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showPingFagment();
					}
				});
			}
			mActionButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showAddAlertFragment();
				}
			});
			mIVSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showSearchFagment();

				}
			});
			mActionButton.setVisibility(View.VISIBLE);
			mActionButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.addwhiteicon, 0, 0, 0);
			mActionButton.setText(R.string.alert);
		}
		// On the home list this runs on every resume and reloads the current month's alerts from the local
		// database. That picks up alerts added or edited in the screens opened from here.
		if(getArguments()==null){
			refreshAlertCatchData();
		}
	
	}
	private void showSearchFagment() {
		// Same pattern as the ping screen: the back stack is emptied before the search screen is
		// committed as its only entry.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,R.anim.activity_back_out);
		SearchFragment fragment = new SearchFragment();
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment).addToBackStack(null);
		fragmentTransaction.commit();
	}
	private void showMulitpleImageViewerFragment(){
		// Empties the back stack and opens the multiple-image viewer as the only entry, using the
		// same animations as search.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,R.anim.activity_back_out);
		MultipleImageViewerFragment fragment = new MultipleImageViewerFragment();
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment).addToBackStack(null);
		fragmentTransaction.commit();
	}

	private class SearchBoxTextWatcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			// Filters only when the trimmed text has 1 to 99 characters and passes the search
			// pattern; otherwise the list stays as it was. The untrimmed text is passed on: typing
			// "  tax" searches for "  tax", leading spaces included.
			if(s.toString().trim().length()>0 && s.toString().trim().length()<100 && TextUtilities.matchSearchPattern(mETSearchBox.getText().toString())){
			searchAlerts(mETSearchBox.getText().toString(), true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}

	private void receiveNotificationDialog() {

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mHomeActivity.getApplicationContext());
		// Runs only while the preference is absent. The Yes or No button stores "true" or "false",
		// so after one answer the dialog is never built again.
		String check = preferences.getString(getString(R.string.alert_notification), null);

		if (check == null) {
			// Drops the current GCM registration, clears the registered-on-server mark and asks
			// HomeActivity to register again before the question is shown.
			GCMRegistrar.unregister(mHomeActivity);
			GCMRegistrar.setRegisteredOnServer(mHomeActivity,false);
			mHomeActivity.gcm();
			final Dialog passDialog=new Dialog(mHomeActivity);
			passDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			passDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			passDialog.setContentView(R.layout.dialog_box);
			TextView headerTV= (TextView) passDialog.findViewById(R.id.tv_diag);
			headerTV.setText(R.string.confirmation_msg_receive_notifications);
			TextView yesupload=(TextView)passDialog.findViewById(R.id.tv_Yes);
			yesupload.setText(R.string.dialog_btn_yes);
			TextView noupload=(TextView)passDialog.findViewById(R.id.tv_No);
			noupload.setText(R.string.dialog_btn_no);
			yesupload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					preferences.edit().putString(getString(R.string.alert_notification), "true").commit();
					passDialog.dismiss();


				}
			});

			noupload.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					preferences.edit().putString(getString(R.string.alert_notification), "false").commit();
					passDialog.dismiss();

				}
			});
			passDialog.show();
			// Made non-cancelable after show(), so the dialog can only be closed with Yes or No
			// and a preference value is always written.
			passDialog.setCancelable(false);
		}
	}



	private void showAddAlertFragment() {
		// Opens AddAlertFragment with the current document, which is null in home mode, under the
		// same "selected document dto" key. There is no back-stack pop, so Back returns to this
		// list.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		AddAlertFragment fragment = new AddAlertFragment();
		Bundle bun=new Bundle();
		bun.putParcelable("selected document dto", mSelectedDocument);
		fragment.setArguments(bun);
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment,"add alert fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	private void showHorizontalFragment(){
		// Replaces the container with the horizontal-line screen under its tag and keeps this list
		// on the back stack.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		HorizontalLineFragment fragment = new HorizontalLineFragment();
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment,"horizontal line fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}
	/**
	 * Method to Show Modify Fragment.
	 */
	public void showModifyFragment() {
		// Reuses AddAlertFragment, but passes the alert under ALERT_TO_MODIFY instead of a
		// document. mSelectedAlert must be set first; the item click listener does this.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager.beginTransaction();
		AddAlertFragment fragment = new AddAlertFragment();
		Bundle bun=new Bundle();
		bun.putParcelable(ALERT_TO_MODIFY, mSelectedAlert);
		fragment.setArguments(bun);
		fragmentTransaction.replace(R.id.flFragmentContainer, fragment,"add alert fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void onSuccessFetchLastLoginTime(EventLogsBO eventLogsBO) {
		// With two or more logs, index 1 is shown as the last login and index 0 is kept as the
		// current one. With fewer and on the first pass only, a single log fills both fields, zero
		// logs leave them unchanged, and the first-time sign-in flag is raised.
		List<EventLogDto_> tempLogs=eventLogsBO.getEventLogDto();
		if(tempLogs.size()>1){
			mLastLoginDto=tempLogs.get(1);
			mCurrentLoginDto=tempLogs.get(0);
		} else if(tempLogs.size()>=0 && tempLogs.size()<2 && !isMyAccountShown){
			isMyAccountShown=true;
			if(tempLogs.size()>0){
				mLastLoginDto=tempLogs.get(0);
				mCurrentLoginDto=tempLogs.get(0);
			}
			TouchDoxApplication.setFirstTimeSignIn(true);
		}
		// Compares login dates to decide cache staleness before the view is updated.
		// initLoginTimeView needs the fragment attached because it reads resources.
		setCatchingFlags();
		if(isAdded()){
			initLoginTimeView();
		}
		
	}

	private void setCatchingFlags() {

		// Only when online. The saved LAST_LOGIN_TIME is compared with the date of the previous
		// login the server reports. Example: save T1 at this login; at the next login the previous
		// entry is T1, so nothing changes. If another login T2 came in between, the previous entry
		// is T2, not T1, so every cached table is marked dirty.
		if(NetworkUtility.isNetworkConnected(mHomeActivity)){
			SharedPreferences mSharePreferance = PreferenceManager.getDefaultSharedPreferences(mHomeActivity.getApplicationContext());
			String tempStrLastLoginDate = mSharePreferance.getString("LAST_LOGIN_TIME", null);
			// If Last Login date exist.
			if(tempStrLastLoginDate!=null){
				Date mDateLastLoginSaved = UtilDateTime.getDateObjectFromServerDateStr(tempStrLastLoginDate);
				Date mDateLastLogin = UtilDateTime.getDateObjectFromServerDateStr(mLastLoginDto.getActionDate());
				if(mDateLastLoginSaved.compareTo(mDateLastLogin)!=0){
					for(AdxSqliteConstants.TableName table: AdxSqliteConstants.TableName.values()){
						AdxSqliteDataManager.setDirty(mHomeActivity, table, true);
					}
				}
			}
			// The current login date is stored even on the first run, when no saved date existed
			// and nothing was marked dirty.
			SharedPreferences.Editor editor = mSharePreferance.edit();
			editor.putString("LAST_LOGIN_TIME", mCurrentLoginDto.getActionDate());
			editor.commit();
		}
	}

	private void fetchLastLoginTime() {
		
		Log.d("MTK", "METHOD START : fetchLastLoginTime()");
				
		// Asks the NO_FIRST_TIME manager first. A no-content error triggers one retry through the
		// ONLINE_ONLY manager; any other error is only logged.
		IAdxDataManager adxUtilsDmgr = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.NO_FIRST_TIME);
		if(adxUtilsDmgr!=null){
			adxUtilsDmgr.getEventLogHelper().getEventLogs(mHomeActivity, new IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					
					Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
					
					EventLogsBO eventLogsBO=(EventLogsBO) adxBusinessObject;
					// The result is processed before the cache is rewritten: all cached event logs
					// are removed, the new ones inserted, and EVENT_LOG marked clean.
					onSuccessFetchLastLoginTime(eventLogsBO);
					
					EventLogDBHelper.getInstance(mHomeActivity).removeAllEventLogs(mHomeActivity);
					EventLogDBHelper.getInstance(mHomeActivity).insertEventLogs(mHomeActivity,eventLogsBO);
					AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.EVENT_LOG, false);
					
				}

				@Override
				public void onError(AdxDataError error) {
					
					Log.d("MTK", "METHOD START : onError()=" + error);
					
					if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
						IAdxDataManager adxOnlineManager = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
						if(adxOnlineManager!=null){
							adxOnlineManager.getEventLogHelper().getEventLogs(mHomeActivity, new IAdxDataManagerCallback() {

								@Override
								public void onSuccess(Object adxBusinessObject) {
									
									Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
									
									EventLogsBO eventLogsBO=(EventLogsBO) adxBusinessObject;
									onSuccessFetchLastLoginTime(eventLogsBO);
									
									EventLogDBHelper.getInstance(mHomeActivity).removeAllEventLogs(mHomeActivity);
									EventLogDBHelper.getInstance(mHomeActivity).insertEventLogs(mHomeActivity,eventLogsBO);
									AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.EVENT_LOG, false);
									
								}
								
								@Override
								public void onError(AdxDataError error) {
									
									Log.d("MTK", "METHOD START : onError()=" + error);
									error.getErrorCode();
								}
							});
						}
						
					}
				}
			});
		}
	}

	protected void initLoginTimeView() {
		// The welcome line always shows the user name; the last-login line is set only once
		// mLastLoginDto is known.
		mTVWelcomeMessage.setText(String.format(getResources().getString(R.string.welcome_user), TouchDoxApplication.getmUserName()));
		if(mLastLoginDto!=null){
			mTVLastLoginTime.setText(String.format(getResources().getString(R.string.dialog_msg_last_login),UtilDateTime.formatLoginTime(mLastLoginDto.getActionDate())));
		}
		// When this runs from the event-log callback while the first load is still pending, the
		// list is still empty, so a second fetchAlerts is issued.
		if(mAlertDto_s==null || mAlertDto_s.size()==0){
			mAlertDto_s=new ArrayList<AlertDto_>();
			mAlertDto_sToShow=new ArrayList<AlertDto_>();
			fetchAlerts();
		}
	}

	public void refreshAlertCatchData(){
		
		Log.d("MTK", "METHOD START : refreshAlertCatchData()");
				
		Log.d("MTK", "INFO : getAlertsByTime");
		// Reloads the current month from the local database only; it never contacts the server.
		// Calendar.MONTH counts from zero, so March, index 2, is sent as "3".
		Date date = new Date(System.currentTimeMillis());
		Calendar startTime = new GregorianCalendar();
		String currentyear = String.valueOf(startTime.get(Calendar.YEAR));
		String currentmonth = String.valueOf(startTime.get(Calendar.MONTH)+1);
		
		AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(mHomeActivity, currentyear, currentmonth, new IAdxDataManagerCallback() {
			
			@Override
			public void onSuccess(Object adxBusinessObject) {
				
				Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
				
				if(adxBusinessObject!=null){
					
					AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
					setmAlertDto_s(alertsBO.getAlertDtos());

					searchAlerts("", false);
					
				}
			}
			
			@Override
			public void onError(AdxDataError error) {
				
				Log.d("MTK", "METHOD START : onError()=" + error);
				
				if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
					// An empty month clears the current list, so searchAlerts shows the
					// empty-state layout.
					mAlertDto_s.clear();
					searchAlerts("", false);
				}
			}
		});
		
	}
	
	public void fetchAlrt(){
		// A variant of fetchAlerts that, under the first-time flag, calls the REST endpoints
		// directly instead of the data manager, and otherwise reads the local database.
		if(TouchDoxApplication.isFirstTimeSignIn()){
			if(getArguments()!=null){
				fetchAlertsBelongingToDocument();
			}else{
				Date date = new Date(System.currentTimeMillis());
				Calendar startTime = new GregorianCalendar();
				// The POST body carries user name, year, one-based month, the monthly frequency
				// label and the operation name. Only the first collection of the response is used.
				RequestFindAlertByTime request = new RequestFindAlertByTime(TouchDoxApplication.getmUserName(),String.valueOf(startTime.get(Calendar.YEAR)),String.valueOf(startTime.get(Calendar.MONTH)+1),mHomeActivity.getString(R.string.frequency_list_monthly),"findAlertsByTime");
				final String methodUrl="/alerts/findAlertsByTime";
				Object[] restParams = new Object[10];
				restParams[0] = methodUrl;
				restParams[1] = request;
				restParams[2] = "POST";
				restParams[3] = ResponseFindAlertByTime.class;
				restParams[5] = "application/json";
				restParams[6] = "application/json";
				restParams[7] = TouchDoxApplication.getmToken();
				restParams[9] = "";
				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object pObjectToProcess) {
						if(pObjectToProcess!=null && pObjectToProcess instanceof ResponseFindAlertByTime){
							ResponseFindAlertByTime responseTemp=(ResponseFindAlertByTime) pObjectToProcess;
							setmAlertDto_s(responseTemp.getCollectionOfAlertDto().getAlertDtos().get(0).getAlertDtos());
							searchAlerts("", false);
							// Ends the spinner here directly, because this path posts no
							// ALERT_REFRESH_COMPLETED message.
							if (mLVAlertsList.isRefreshing()) {
								mLVAlertsList.onRefreshComplete();
							}
						}
					}
				};
				TextUtilities.RestExecAsyncTask<RequestFindAlertByTime, ResponseFindAlertByTime> asyncFetchAlertsTask = mUtils.new RestExecAsyncTask<RequestFindAlertByTime, ResponseFindAlertByTime>(callbackInterface, restParams);
				asyncFetchAlertsTask.execute();
			}
		}else{
			if(getArguments()!=null){
				
				Log.d("MTK", "INFO : getAlertsByDocumentId");
				
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(mHomeActivity, mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						
						Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
						
						if(adxBusinessObject!=null){
							AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
							setmAlertDto_s(alertsBO.getAlertDtos());
							searchAlerts("", false);
						}
					}
					
					@Override
					public void onError(AdxDataError error) {
						
						Log.d("MTK", "METHOD START : onError()=" + error);
						
						// An empty document result marks ALERT dirty and calls fetchAlrt again
						// with the flag raised. The nested call takes the first-time branch and
						// fetches the document's alerts over REST.
						if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
							AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT, true);
							TouchDoxApplication.setFirstTimeSignIn(true);
							fetchAlrt();
							TouchDoxApplication.setFirstTimeSignIn(false);
						}
					}
				});
			}else{
				
				Log.d("MTK", "INFO : getAlertsByTime");
				
				Date date = new Date(System.currentTimeMillis());
				Calendar startTime = new GregorianCalendar();
				String currentyear = String.valueOf(startTime.get(Calendar.YEAR));
				String currentmonth = String.valueOf(startTime.get(Calendar.MONTH)+1);
				
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(mHomeActivity, currentyear, currentmonth, new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						
						Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
						
						if(adxBusinessObject!=null){
							
							AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
							setmAlertDto_s(alertsBO.getAlertDtos());
							searchAlerts("", false);
							uiHandler.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
							
						}
					}
					
					@Override
					public void onError(AdxDataError error) {
						
						Log.d("MTK", "METHOD START : onError()=" + error);
						
						error.getErrorCode();
						if (mLVAlertsList.isRefreshing()) {
							mLVAlertsList.onRefreshComplete();
						}
					}
				});
			}
		}
	}
	
	public void fetchAlerts(){
		
		Log.d("MTK", "METHOD START : fetchAlerts()");
				
		if(NetworkUtility.isNetworkConnected(mHomeActivity)){
			if(TouchDoxApplication.isFirstTimeSignIn()){
				
				if(AdxSqliteDataManager.isDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT)){
					
					Log.d("MTK", "INFO : isDirty=true");
					
					IAdxDataManager adxUtilsDmgr = AdxDataManagerFactory.getAdxDataManager(mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
					if(adxUtilsDmgr!=null){
						adxUtilsDmgr.getAlertHelper().getAllAlerts(mHomeActivity, new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								
								Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
								
								ResponseFindAlertByTypeQuery response = (ResponseFindAlertByTypeQuery) adxBusinessObject;
								// The table is replaced wholesale, with every alert removed and
								// the server set inserted, before the dirty mark is cleared.
								AlertDBHelper.getInstance(mHomeActivity).removeAllAlerts(mHomeActivity);
								AlertDBHelper.getInstance(mHomeActivity).insertAlertsByTypeQuery(mHomeActivity, response.getCollectionOfAlertDto());
								AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT, false);
								// Whatever the flag holds by now, the table is clean, so this call
								// ends in a local query that fills the list and, in home mode,
								// stops the spinner.
								fetchAlerts();
								
							}
							
							@Override
							public void onError(AdxDataError error) {
								
								Log.d("MTK", "METHOD START : onError()=" + error);
								
								// Connectivity or server failure while in online mode for a free user.
								if(
										(error.getErrorCode()==AdxErrorCodeType.NETWORK_UNAVAILABLE_ERROR_CODE || error.getErrorCode()==AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE) 
										&& !NetworkUtility.isNetworkConnected(mHomeActivity)&AdxDataManagerFactory.isOnline_mode() 
										&& !AdxDataManagerFactory.isPaidUser(mHomeActivity)){
									TextUtilities.showAlertDialog(mHomeActivity, mHomeActivity.getResources().getString(R.string.dialog_msg_please_check_your_internet_connectivity));
								}				
							}
						});
					}
				}else{
					// Document mode: the local rows are filtered by the document's id.
					if(getArguments()!=null){
						
						Log.d("MTK", "INFO : getAlertsByDocumentId");
						
						AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(mHomeActivity, mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								
								Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
								
								if(adxBusinessObject!=null){
									AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
									setmAlertDto_s(alertsBO.getAlertDtos());
									searchAlerts("", false);
								}
							}
							
							@Override
							public void onError(AdxDataError error) {
								
								Log.d("MTK", "METHOD START : onError()=" + error);
								
								if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
									// An empty result marks ALERT dirty and recurses with the flag
									// raised. While still online this takes the server branch,
									// whose reload then recurses into a local query.
									AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT, true);
									TouchDoxApplication.setFirstTimeSignIn(true);
									fetchAlerts();
									TouchDoxApplication.setFirstTimeSignIn(false);
								}
							}
						});
					}else{
						
						Log.d("MTK", "INFO : getAlertsByTime");
						
						Date date = new Date(System.currentTimeMillis());
						Calendar startTime = new GregorianCalendar();
						String currentyear = String.valueOf(startTime.get(Calendar.YEAR));
						String currentmonth = String.valueOf(startTime.get(Calendar.MONTH)+1);
						
						AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(mHomeActivity, currentyear, currentmonth, new IAdxDataManagerCallback() {
							
							@Override
							public void onSuccess(Object adxBusinessObject) {
								
								Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
								
								if(adxBusinessObject!=null){
									
									AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
									setmAlertDto_s(alertsBO.getAlertDtos());
									searchAlerts("", false);
									// Only month-query successes post the refresh-complete
									// message; document-mode successes do not stop the spinner.
									uiHandler.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
									
								}
							}
							
							@Override
							public void onError(AdxDataError error) {
								
								Log.d("MTK", "METHOD START : onError()=" + error);
								
								error.getErrorCode();
								if (mLVAlertsList.isRefreshing()) {
									mLVAlertsList.onRefreshComplete();
								}
							}
						});
					}				
				}
			}else{
				if(getArguments()!=null){
					
					Log.d("MTK", "INFO : getAlertsByDocumentId");
					
					AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(mHomeActivity, mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
						
						@Override
						public void onSuccess(Object adxBusinessObject) {
							
							Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
							
							if(adxBusinessObject!=null){
								AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
								setmAlertDto_s(alertsBO.getAlertDtos());
								searchAlerts("", false);
							}
						}
						
						@Override
						public void onError(AdxDataError error) {
							
							Log.d("MTK", "METHOD START : onError()=" + error);
							
							if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
								// The first empty result for a document forces one server reload.
								// If the next query is empty too, an empty list is shown instead
								// of looping.
								if(!mDocumentAlertsReloaded){
									mDocumentAlertsReloaded=true;
									AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT, true);
									TouchDoxApplication.setFirstTimeSignIn(true);
									fetchAlerts();
									TouchDoxApplication.setFirstTimeSignIn(false);
								}else{
									setmAlertDto_s(new ArrayList<AlertDto_>());
									searchAlerts("", false);
								}
							}
						}
					});
				}else{
					
					Log.d("MTK", "INFO : getAlertsByTime");
					
					Date date = new Date(System.currentTimeMillis());
					Calendar startTime = new GregorianCalendar();
					String currentyear = String.valueOf(startTime.get(Calendar.YEAR));
					String currentmonth = String.valueOf(startTime.get(Calendar.MONTH)+1);
					
					AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(mHomeActivity, currentyear, currentmonth, new IAdxDataManagerCallback() {
						
						@Override
						public void onSuccess(Object adxBusinessObject) {
							
							Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
							
							if(adxBusinessObject!=null){
								
								AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
								setmAlertDto_s(alertsBO.getAlertDtos());
								searchAlerts("", false);
								uiHandler.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
								
							}
						}
						
						@Override
						public void onError(AdxDataError error) {
							
							Log.d("MTK", "METHOD START : onError()=" + error);
							
							// No content here re-renders whatever mAlertDto_s already holds; the
							// list is not cleared.
							if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
								searchAlerts("", false);
							}
							if (mLVAlertsList.isRefreshing()) {
								mLVAlertsList.onRefreshComplete();
							}
						}
					});
				}	
			}			
		}else{
			if(getArguments()!=null){
				
				Log.d("MTK", "INFO : getAlertsByDocumentId");
				
				// Offline: document alerts come only from the local database.
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(mHomeActivity, mSelectedDocument.getValidObjectId(), new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						
						Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
						
						if(adxBusinessObject!=null){
							AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
							setmAlertDto_s(alertsBO.getAlertDtos());
							searchAlerts("", false);
						}
					}
					
					@Override
					public void onError(AdxDataError error) {
						
						Log.d("MTK", "METHOD START : onError()=" + error);
						
						if(error.getErrorCode()==AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE){
							// When offline, the empty list is shown. The dirty mark is kept so
							// the next online fetch reloads from the server.
							AdxSqliteDataManager.setDirty(mHomeActivity, AdxSqliteConstants.TableName.ALERT, true);
							setmAlertDto_s(new ArrayList<AlertDto_>());
							searchAlerts("", false);
						}
					}
				});
			}else{
				
				Log.d("MTK", "INFO : getAlertsByTime");
				
				// Offline home mode: this month's alerts are read from the local database, and a
				// failure only stops the spinner.
				Date date = new Date(System.currentTimeMillis());
				Calendar startTime = new GregorianCalendar();
				String currentyear = String.valueOf(startTime.get(Calendar.YEAR));
				String currentmonth = String.valueOf(startTime.get(Calendar.MONTH)+1);
				
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(mHomeActivity, currentyear, currentmonth, new IAdxDataManagerCallback() {
					
					@Override
					public void onSuccess(Object adxBusinessObject) {
						
						Log.d("MTK", "METHOD START : onSuccess()=" + adxBusinessObject);
						
						if(adxBusinessObject!=null){
							
							AlertsBO alertsBO = (AlertsBO) adxBusinessObject;
							setmAlertDto_s(alertsBO.getAlertDtos());
							searchAlerts("", false);
							uiHandler.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
							
						}
					}
					
					@Override
					public void onError(AdxDataError error) {
						
						Log.d("MTK", "METHOD START : onError()=" + error);
						
						error.getErrorCode();
						if (mLVAlertsList.isRefreshing()) {
							mLVAlertsList.onRefreshComplete();
						}
					}
				});
			}
		}	
	}
	
	
	
	public void fetchAlertsBelongingToDocument(){
		// GETs every alert linked to the selected document. The task takes two extra boolean
		// arguments here, and only the first collection of the response is used.
		final String methodUrl="/alerts/findAllAlertsBelongingToDocument/" + mSelectedDocument.getValidObjectId();
		Object[] restParams = new Object[10];
		restParams[0] = methodUrl;
		restParams[2] = "GET";
		restParams[3] = ResponseFindAllAlertsBelongingToADocument.class;
		restParams[5] = "application/json";
		restParams[6] = "application/json";
		restParams[7] = TouchDoxApplication.getmToken();
		restParams[9] = "";
		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object pObjectToProcess) {
				if(pObjectToProcess!=null && pObjectToProcess instanceof ResponseFindAllAlertsBelongingToADocument){
					ResponseFindAllAlertsBelongingToADocument responseTemp=(ResponseFindAllAlertsBelongingToADocument) pObjectToProcess;
					setmAlertDto_s(responseTemp.getCollectionOfAlertDto().getAlertDtos().get(0).getAlertDtos());
					searchAlerts("", false);
				}
			}
		};
		TextUtilities.RestExecAsyncTask<Void, ResponseFindAllAlertsBelongingToADocument> asyncFetchAlertsTask = mUtils.new RestExecAsyncTask<Void, ResponseFindAllAlertsBelongingToADocument>(callbackInterface, restParams,true,false);
		asyncFetchAlertsTask.execute();
	}

	private void searchAlerts(String searchText, boolean shouldSearch){
		// Rebuilds the visible list from mAlertDto_s. Search mode shows the box, hides the welcome
		// lines and keeps alerts whose description contains the text, ignoring case: "Tax" matches
		// "Car tax renewal". Normal mode hides the box and keyboard, and keeps everything except
		// the fixed profile-details reminder.
		mAlertDto_sToShow.clear();
		if(shouldSearch){
			mETSearchBox.setVisibility(View.VISIBLE);
			mTVWelcomeMessage.setVisibility(View.GONE);
			mTVLastLoginTime.setVisibility(View.GONE);
			for (Iterator<AlertDto_> iterator = mAlertDto_s.iterator(); iterator.hasNext();) {
				AlertDto_ type = iterator.next();
				if(type.getAlertDescription().toLowerCase().contains(searchText.toLowerCase())){
					mAlertDto_sToShow.add(type);
				}
			}
		}else{
			InputMethodManager imm = (InputMethodManager) mHomeActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mETSearchBox.getWindowToken(), 0);
			mETSearchBox.setVisibility(View.GONE);
			mTVWelcomeMessage.setVisibility(View.VISIBLE);
			mTVLastLoginTime.setVisibility(View.VISIBLE); 	
			if (mAlertDto_s != null) {
				for (Iterator<AlertDto_> iterator = mAlertDto_s.iterator(); iterator.hasNext();) {
					AlertDto_ type = iterator.next();
					// The comparison ignores case, so only exact copies of that reminder text are
					// dropped.
					if(!type.getAlertDescription().equalsIgnoreCase("Update my welraVik profile details")){
						mAlertDto_sToShow.add(type);
					}
				}
			}
			// The empty-state layout is toggled only in normal mode; a search with no matches
			// leaves it as it was.
			if(mAlertDto_sToShow.size()==0){
				ly.setVisibility(View.VISIBLE);

			}else {
				ly.setVisibility(View.GONE);
			}

		}
		alertAdapter.notifyDataSetChanged();
	}

	private class AlertItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The pull-to-refresh header occupies the first list position
			if(position!=0){
				// Example: a tap on the first alert row reports position 1 and selects index 0.
				// Position 0 is left unchanged.
				position=position-1;
			}
			setmSelectedAlert(mAlertDto_sToShow.get(position));
			showModifyFragment();
		}
		
	} 
	private class AlertsListAdapter extends BaseAdapter{
		LayoutInflater	inflater;
		public AlertsListAdapter(Context context){
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// Reports zero while the list is still null, so the ListView can be attached before
			// any load.
			return mAlertDto_sToShow==null?0:mAlertDto_sToShow.size();
		}

		@Override
		public AlertDto_ getItem(int position) {
			return mAlertDto_sToShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows; a new row is inflated only when none is offered.
			if(convertView==null){
				convertView = inflater.inflate(R.layout.item_alerts_list, parent, false);
			}
			AlertDto_ alertDto=getItem(position);
			((TextView)convertView.findViewById(R.id.tv_alert_name)).setText(Html.fromHtml(alertDto.getAlertDescription()));
			((TextView)convertView.findViewById(R.id.tv_alert_date)).setText(TextUtilities.formatDate(alertDto.getActualDate().toString()));
			// Rows alternate by position parity, and the two colours swap with the profile-updated
			// flag. With the profile updated, row 0 is grey and row 1 white; otherwise row 0 is
			// white and row 1 grey.
			if(position%2==1){
				if(TouchDoxApplication.isProfileUpdated()){
					convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
				}else{
					convertView.setBackgroundResource(R.drawable.list_item_greybackground);
				}
			}else{
				if(TouchDoxApplication.isProfileUpdated()){
					convertView.setBackgroundResource(R.drawable.list_item_greybackground);
				}else{
					convertView.setBackgroundResource(R.drawable.list_item_whitebackground);
				}
			}
			// A document id of 0 hides the file icon. INVISIBLE keeps its space, so row layout
			// does not shift.
			if(alertDto.getDocumentId()==0){
				convertView.findViewById(R.id.iv_file_icon).setVisibility(View.INVISIBLE);
			}else{
				convertView.findViewById(R.id.iv_file_icon).setVisibility(View.VISIBLE);
			}
			convertView.setTag(alertDto);
			return convertView;
		}

	}

	public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {
		// Only replaces the reference; nothing is redrawn. Every caller here follows with
		// searchAlerts, which rebuilds the visible list and notifies the adapter.
		this.mAlertDto_s = mAlertDto_s;
	}

	public List<AlertDto_> getmAlertDto_s() {
		return mAlertDto_s;
	}

	public void setmSelectedAlert(AlertDto_ mSelectedAlert) {
		// Must be set before showModifyFragment, which reads this field.
		this.mSelectedAlert = mSelectedAlert;
	}

	public AlertDto_ getmSelectedAlert() {
		return mSelectedAlert;
	}

	private class AlertUIHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {

			// Runs on the main thread. Only ALERT_REFRESH_COMPLETED has an effect: it ends the
			// spinner if a pull is in progress, and other codes are ignored.
			switch (msg.what) {

			case ALERT_REFRESH_COMPLETED:

				if (mLVAlertsList.isRefreshing()) {
					mLVAlertsList.onRefreshComplete();
				}

				break;

			default:
				break;
			}
		}
	}
}
