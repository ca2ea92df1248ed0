/*
 * Shows the signed-in user's life alarms in a pull-to-refresh list, fetching them from the
 * server's alerts endpoint through an async REST task when the view is created with an empty list,
 * on every resume and on each pull. Each valid response replaces mAlarmDto_s, and searchAlerts
 * copies it into mAlarmDto_sToShow, which AlertsListAdapter draws as reminder rows. Each row's
 * time is converted from GMT to the device's zone and to a 12-hour clock. Tapping a row stores
 * that alarm and opens LifeAlarmFragment to modify it. A second group of methods loads alerts into
 * mAlertDto_s from the local SQLite helpers or the server, choosing by network state, the
 * first-sign-in flag, the table's dirty mark and whether a document came in the arguments; a
 * Handler ends the refresh spinner after local month-based loads.
 */
package com.lansatra.touchdox.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.DataManagerConstants;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteConstants;
import com.lansatra.welravik.datamanager.sqlite.AdxSqliteDataManager;
import com.welravik.datamanager.sqlite.helpers.AlertDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.EventLogDBHelper;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.AlertsBO;
import com.lansatra.touchdox.businessobject.EventLogsBO;
import com.lansatra.touchdox.dto.AlarmDto_;
import com.welravik.dto.AlertDto_;
import com.welravik.dto.DocumentDto;
import com.lansatra.touchdox.dto.EventLogDto_;
import com.lansatra.touchdox.dto.RequestFindAlertByTime;
import com.lansatra.touchdox.dto.ResponseFindAlarmByUserName;
import com.lansatra.touchdox.dto.ResponseFindAlertByTime;
import com.lansatra.touchdox.dto.ResponseFindAlertByTypeQuery;
import com.lansatra.touchdox.dto.ResponseFindAllAlertsBelongingToADocument;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class LifeAlarmListFragment extends BaseFragment {

	public static final String ALERT_LIST_FRAGMENT = "alert list fragment";

	/**
	 * Bundle key under which showModifyFragment passes the selected alarm to LifeAlarmFragment.
	 */
	public static final String ALARM_TO_MODIFY = "alarm to modify";

	private static final String ALERTS_TO_DISPLAY = "alerts to display";

	/**
	 * Host activity, cast in onCreateView; it supplies the fragment manager, the REST utilities,
	 * resources and the context for every database and dialog call, so the methods below assume
	 * onCreateView has run.
	 */
	private HomeActivity mHomeActivity;
	
	private TextUtilities mUtils;

	private PullToRefreshListView mLVAlertsList;

	private List<AlertDto_> mAlertDto_sToShow;

	/**
	 * Alerts stored by fetchAlerts, fetchAlrt or fetchAlertsBelongingToDocument; a null or empty
	 * list makes initLoginTimeView load them again.
	 */
	private List<AlertDto_> mAlertDto_s;

	/**
	 * Full alarm list from the last valid server response; the item click listener indexes into it
	 * directly.
	 */
	private List<AlarmDto_> mAlarmDto_s;

	/**
	 * Document read from the arguments under the key "selected document dto"; it stays null
	 * without arguments, and the document-based loads use it only after checking getArguments().
	 */
	private DocumentDto mSelectedDocument;

	private AlertDto_ mSelectedAlert;

	/**
	 * Alarm chosen in the list, handed to LifeAlarmFragment by showModifyFragment.
	 */
	private AlarmDto_ mSelectedAlarm;
	/**
	 * Rows the adapter draws, rebuilt by searchAlerts; onCreateView or initLoginTimeView must
	 * create it before the first searchAlerts call, which clears it.
	 */
	private List<AlarmDto_> mAlarmDto_sToShow;
	private AlertsListAdapter alertAdapter;
	/**
	 * Keeps onSuccessFetchLastLoginTime from setting the first-sign-in flag more than once for
	 * this fragment instance.
	 */
	private boolean isMyAccountShown = false;
	/**
	 * Set on the first empty local result for a document while online and past first sign-in, so
	 * the server reload happens once and a second empty result shows an empty list.
	 */
	private boolean mDocumentAlertsReloaded = false;
	private View rootView;

	/**
	 * Created in onCreateView on the thread that builds the view, so messages sent to it from data
	 * callbacks are handled on that thread.
	 */
	AlertUIHandler uiHandler;
	/**
	 * Time text of the row being drawn; getView overwrites it for each row.
	 */
	String alertTime;
	/**
	 * Formatted 12-hour time put into the row text; because it is a field, a row whose time is
	 * missing or cannot be split into two parts shows the value the previously drawn row left
	 * here.
	 */
	private String mAlertTime;

	/**
	 * Message code the month-based local loads send so that AlertUIHandler ends the
	 * pull-to-refresh.
	 */
	private final int ALERT_REFRESH_COMPLETED = 101;

	/**
	 * Performing all the Initial set up when the view is created.
	 * 
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextUtilities.debugLog("AlertsListFragment start");
		rootView = inflater.inflate(R.layout.fragment_list_life_alarm,
				container, false);
		uiHandler = new AlertUIHandler();
		// The cast holds only when HomeActivity hosts this fragment; any other host throws
		// ClassCastException here.
		mHomeActivity = (HomeActivity) getActivity();

		mUtils = mHomeActivity.getmUtils();
		if (getArguments() != null) {
			// Same key that showAddAlertFragment uses when it passes the document on.
			mSelectedDocument = (DocumentDto) getArguments().getParcelable("selected document dto");
		}

		Log.d("TouchDoxApplication.isPaid()",
				"" + TouchDoxApplication.isPaid());
		System.out.println("SessionTimeOut::::::::::"
				+ TouchDoxApplication.getSessionTimeOutInMinute());

		mLVAlertsList = (PullToRefreshListView) rootView
				.findViewById(R.id.lv_alerts_list);
		// A pull reloads only the alarms, not the alerts.
		mLVAlertsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				fetchDailyAlarm();
			}
		});

		/** List adapter for showing the alarm list. */
		alertAdapter = new AlertsListAdapter(mHomeActivity);

		// The adapter goes on the inner ListView, so click positions also count the library's
		// header row; see AlertItemClickListener.
		mLVAlertsList.getRefreshableView().setAdapter(alertAdapter);
		mLVAlertsList.getRefreshableView().setOnItemClickListener(
				new AlertItemClickListener());

		mHomeActivity.setFragmentTitle(mHomeActivity
				.getString(R.string.life_alarm));

		// Only an empty list starts a load here; when the view is recreated from the back stack
		// the fragment's fields still hold the alarms, so they show without waiting for a request.
		if (mAlarmDto_s == null || mAlarmDto_s.size() == 0) {
			mAlarmDto_s = new ArrayList<AlarmDto_>();
			// Created before the fetch so that searchAlerts has a list to clear when the response
			// arrives.
			mAlarmDto_sToShow = new ArrayList<AlarmDto_>();

			fetchDailyAlarm();

		}

		return rootView;

	}

	/**
	 * Starts the request and returns at once; the callback below either replaces mAlarmDto_s and
	 * redraws the rows or shows a server error dialog, and both paths end a running
	 * pull-to-refresh.
	 */
	public void fetchDailyAlarm() {

		// Positional parameters for RestExecAsyncTask; among them are the path, the user name, the
		// HTTP method, the class the JSON response is read into, the JSON content types and the
		// session token.
		Object[] restParams = new Object[] {
				"/alerts/findAllAlertsBelongingToUser",
				TouchDoxApplication.getmUserName(),
				"GET",

				ResponseFindAlarmByUserName.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Any other result, including null from a failed request, takes the error branch.
				if ((result != null)
						&& (result instanceof ResponseFindAlarmByUserName)) {

					// Takes only the first element of the response collection, an AlarmDto.
					// Its inner list becomes the alarm list. An empty collection throws
					// here, on the callback thread.
					setmAlarmDto_s(((ResponseFindAlarmByUserName) result)
							.getCollectionOfAlertDto().getAlertDtos().get(0)
							.getAlertDtos());

					// Empty criteria with shouldSearch false copies every alarm into the shown
					// list and notifies the adapter.
					searchAlerts("", false);

					// Only a pull started by the user has a spinner to stop; loads from
					// onCreateView or onResume do not.
					if (mLVAlertsList.isRefreshing())
						mLVAlertsList.onRefreshComplete();
				} else {
					// A failed or mistyped response leaves the list unchanged. Its error is shown,
					// and the pull-to-refresh spinner is stopped.
					AdxDataError error = new AdxDataError();
					error.setErrorCode(AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE);
					error.setErrorMessage(DataManagerConstants.SERVER_INTERNAL_ERROR);
					TextUtilities.showAlertDialog(mHomeActivity, error.getErrorMessage());
					if (mLVAlertsList.isRefreshing())
						mLVAlertsList.onRefreshComplete();
				}

			}
		};

		// Built as an inner class of mUtils, so the task runs through the activity's TextUtilities
		// instance.
		TextUtilities.RestExecAsyncTask<Void, ResponseFindAlarmByUserName> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindAlarmByUserName>(
				callbackInterface, restParams);
		asyncTask.execute();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every resume, including the first, when onCreateView may already have started a
		// fetch for an empty list; with two requests in flight, the response handled last sets the
		// list.
		fetchDailyAlarm();
		// Outer test: no network while the application is in online mode.
		if (!NetworkUtility.isNetworkConnected(mHomeActivity)
				&& TouchDoxApplication.isOnline_mode()) {
			// Online mode is already known to be true here, so the test reduces to the paid flag:
			// unpaid users are warned and signed out, and paid users stay signed in without a
			// connection.
			if (TouchDoxApplication.isOnline_mode()
					&& !TouchDoxApplication.isPaid()) {
				TextUtilities
						.showAlertDialog(
								mHomeActivity,
								mHomeActivity
										.getResources()
										.getString(
												R.string.dialog_mesg_please_check_your_internet_connectivity));

				// A new TextUtilities on the activity performs the sign-out.
				TextUtilities mUtilities = new TextUtilities(mHomeActivity);
				mUtilities.signout();

			}

		} else if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

			TouchDoxApplication.isOffline_mode();
		}

	}

	private void showSearchFagment() {
		// POP_BACK_STACK_INCLUSIVE with a null name clears every back-stack entry before the
		// search screen replaces the container and is added to the back stack.
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
				.beginTransaction();
		mHomeActivity.mFragmentManager.popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentTransaction.setCustomAnimations(R.anim.activity_back_in,
				R.anim.activity_back_out);
		fragmentTransaction.replace(R.id.flFragmentContainer,
				new SearchFragment()).addToBackStack(null);
		fragmentTransaction.commit();
	}

	private void showAddAlertFragment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
				.beginTransaction();
		AddAlertFragment addAlertFragment = new AddAlertFragment();
		// Passes on the document this list was opened with, possibly null, under the same key
		// onCreateView reads.
		Bundle bundle = new Bundle();
		bundle.putParcelable("selected document dto", mSelectedDocument);
		addAlertFragment.setArguments(bundle);

		// Uses the same tag as showModifyFragment, so a lookup by this tag finds whichever of the
		// two is current.
		fragmentTransaction.replace(R.id.flFragmentContainer, addAlertFragment,
				"add alert fragment");
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Shows the fragment for modifying the selected alarm.
	 * <p>
	 * Creates a LifeAlarmFragment object and replaces it to the frame layout
	 * container. Adds the selected alarm as a bundled parcelable object.
	 */
	public void showModifyFragment() {
		FragmentTransaction fragmentTransaction = mHomeActivity.mFragmentManager
				.beginTransaction();
		LifeAlarmFragment addAlertFragment = new LifeAlarmFragment();
		Bundle bundle = new Bundle();
		// The alarm must be set first with setmSelectedAlarm; the click listener does so just
		// before calling this method.
		bundle.putParcelable(ALARM_TO_MODIFY, mSelectedAlarm);
		addAlertFragment.setArguments(bundle);

		fragmentTransaction.replace(R.id.flFragmentContainer, addAlertFragment,
				"add alert fragment");
		// Set before commit, which runs the transaction later, so the flag is already true when
		// LifeAlarmFragment is created; nothing in this class clears it.
		TouchDoxApplication.setAlarmToModify(true);
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commit();
	}

	/**
	 * Handles the fetched login history.
	 * <p>
	 * Marks the first time sign in when there is at most one login, then
	 * loads the alerts and alarms if the fragment is added.
	 * 
	 * @param eventLogs
	 *            Contains the object of type {@link EventLogsBO}, consisting of
	 *            list of {@link EventLogDto_} objects.
	 */
	private void onSuccessFetchLastLoginTime(EventLogsBO eventLogs) {
		List<EventLogDto_> loginTime = eventLogs.getEventLogDto();
		// There was no login done before, so first time sign in
		if (loginTime.size() <= 1 && loginTime.size() >= 0
				&& loginTime.size() < 2 && !isMyAccountShown) {
			// Taken together, the size checks hold for zero or one login record; with two records
			// the flag is left unchanged. fetchAlerts and fetchAlrt read this flag to decide
			// whether to load from the server.
			isMyAccountShown = true;
			TouchDoxApplication.setFirstTimeSignIn(true);
		}

		// Skipped when the fragment is no longer attached, because the loads need the activity.
		if (isAdded()) {
			initLoginTimeView();
		}
	}

	/**
	 * Fetches the login history.
	 * <p>
	 * Reads the event logs through the data manager; if the local database has
	 * no content, fetches them online. The result is stored in the local
	 * database.
	 */
	private void fetchLastLoginTime() {
		Log.d("MTK", "METHOD START : fetchLastLoginTime()");

		// The first lookup uses a NO_FIRST_TIME manager; only an empty-database error falls back
		// to an ONLINE_ONLY manager below.
		IAdxDataManager dataManager = AdxDataManagerFactory
				.getAdxDataManager(mHomeActivity,
						AdxDataRequestType.NO_FIRST_TIME);
		if (dataManager != null) {
			dataManager.getEventLogHelper().getEventLogs(mHomeActivity,
					new IAdxDataManagerCallback() {

						@Override
						public void onError(AdxDataError error) {
							Log.d("MTK",
									"METHOD START : onError()=" + error);

							// Any other error code is only logged, which leaves the first-sign-in
							// flag and the lists unchanged.
							if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {

								IAdxDataManager dataManager = AdxDataManagerFactory
										.getAdxDataManager(mHomeActivity,
												AdxDataRequestType.ONLINE_ONLY);
								if (dataManager != null) {
									dataManager
											.getEventLogHelper()
											.getEventLogs(
													mHomeActivity,
													new IAdxDataManagerCallback() {

														@Override
														public void onError(
																AdxDataError error) {
															Log.d("MTK",
																	"METHOD START : onError()="
																			+ error);
														}

														@Override
														public void onSuccess(
																Object result) {
															Log.d("MTK",
																	"METHOD START : onSuccess()="
																			+ result);

															EventLogsBO eventLogs = (EventLogsBO) result;
															// Handled before the local table is rewritten, so
															// initLoginTimeView may start its loads before the
															// insert below has run.
															onSuccessFetchLastLoginTime(eventLogs);
															// Removing and then inserting replaces the whole
															// event-log table with this result; clearing the
															// dirty mark afterwards records that the table is
															// current.
															EventLogDBHelper
																	.getInstance(
																			mHomeActivity)
																	.removeAllEventLogs(
																			mHomeActivity);
															EventLogDBHelper
																	.getInstance(
																			mHomeActivity)
																	.insertEventLogs(
																			mHomeActivity,
																			eventLogs);
															AdxSqliteDataManager
																	.setDirty(mHomeActivity,
																			AdxSqliteConstants.TableName.EVENT_LOG,
																			false);
														}

													});
								}

							}
						}

						@Override
						public void onSuccess(Object result) {
							Log.d("MTK",
									"METHOD START : onSuccess()=" + result);

							EventLogsBO eventLogs = (EventLogsBO) result;
							// Same handling as the online fallback: the result is written back to
							// the table whichever source the manager used.
							onSuccessFetchLastLoginTime(eventLogs);
							EventLogDBHelper.getInstance(mHomeActivity)
									.removeAllEventLogs(mHomeActivity);
							EventLogDBHelper.getInstance(mHomeActivity)
									.insertEventLogs(mHomeActivity, eventLogs);
							AdxSqliteDataManager
									.setDirty(mHomeActivity,
											AdxSqliteConstants.TableName.EVENT_LOG,
											false);
						}
					});
		}
	}

	/**
	 * Loads the alerts and the alarms if they are not loaded yet.
	 */
	protected void initLoginTimeView() {

		// Each list is reloaded only when it is null or empty; creating both lists first gives
		// searchAlerts a shown list to clear.
		if (mAlertDto_s == null || mAlertDto_s.size() == 0) {
			mAlertDto_s = new ArrayList<AlertDto_>();
			mAlertDto_sToShow = new ArrayList<AlertDto_>();
			fetchAlerts();
		}

		if (mAlarmDto_s == null || mAlarmDto_s.size() == 0) {
			mAlarmDto_s = new ArrayList<AlarmDto_>();
			mAlarmDto_sToShow = new ArrayList<AlarmDto_>();
			fetchDailyAlarm();
		}

	}

	private void refreshAlertCatchData() {
		Log.d("MTK", "METHOD START : refreshAlertCatchData()");

		// Always asks the server, whatever the dirty mark says.
		IAdxDataManager dataManager = AdxDataManagerFactory.getAdxDataManager(
				mHomeActivity, AdxDataRequestType.ONLINE_ONLY);
		if (dataManager != null) {
			dataManager.getAlertHelper().getAllAlerts(mHomeActivity,
					new IAdxDataManagerCallback() {

						@Override
						public void onError(AdxDataError error) {
							Log.d("MTK",
									"METHOD START : onError()=" + error);
							Debug.log(error.getErrorCode() + ":"
									+ error.getErrorMessage());

						}

						@Override
						public void onSuccess(Object result) {
							Log.d("MTK",
									"METHOD START : onSuccess()=" + result);
							ResponseFindAlertByTypeQuery responseFindAlertByTypeQuery = (ResponseFindAlertByTypeQuery) result;

							// The table is emptied and then filled from the response's alert
							// collection, and fetchAlerts then reads the new rows; unlike
							// fetchAlerts, this path leaves the ALERT dirty mark unchanged.
							AlertDBHelper.getInstance(mHomeActivity)
									.removeAllAlerts(mHomeActivity);

							AlertDBHelper.getInstance(mHomeActivity)
									.insertAlertsByTypeQuery(mHomeActivity,
											responseFindAlertByTypeQuery
													.getCollectionOfAlertDto());

							fetchAlerts();
						}

					});
		}
	}

	/**
	 * Chooses between the server and the local table by the first-sign-in flag alone, without
	 * checking the network; the first-sign-in path always asks the server.
	 */
	public void fetchAlrt() {
		/**
		 * Checks whether it's the first time the activity is launched.
		 */
		if (TouchDoxApplication.isFirstTimeSignIn()) {
			/* Only for document based alerts */
			if (getArguments() != null) {
				// Arguments mean the list was opened for a document, so only that document's
				// alerts are loaded.
				fetchAlertsBelongingToDocument();
			}

			else {

				Date calender = new Date(System.currentTimeMillis());
				Calendar cal = new GregorianCalendar();

				int year = cal.get(Calendar.YEAR);
				// Calendar.MONTH counts from 0, hence month + 1 below; in March it returns 2 and
				// the request carries "3".
				int month = cal.get(Calendar.MONTH);

				// Asks for the signed-in user's alerts in the current year and month, with the
				// monthly frequency string taken from resources.
				RequestFindAlertByTime request = new RequestFindAlertByTime(
						TouchDoxApplication.getmUserName(),
						String.valueOf(year), String.valueOf(month + 1),
						mHomeActivity
								.getString(R.string.frequency_list_monthly),
						"findAlertsByTime");

				// The request object is sent as the body of a POST.
				Object[] restParams = new Object[] {
						"/alerts/findAlertsByTime",
						request, "POST",

						ResponseFindAlertByTime.class, null,
						"application/json",
						"application/json",
						TouchDoxApplication.getmToken(), null,
						"" };

				CallbackInterface callbackInterface = new CallbackInterface() {

					@Override
					public void run(Object result) {
						if ((result != null)
								&& (result instanceof ResponseFindAlertByTime)) {

							// Keeps only the inner list of the first collection element; an empty
							// collection throws IndexOutOfBoundsException in the callback.
							setmAlertDto_s(((ResponseFindAlertByTime) result)
									.getCollectionOfAlertDto().getAlertDtos()
									.get(0).getAlertDtos());

							// searchAlerts rebuilds the rows from mAlarmDto_s, so the alerts
							// stored above stay in their field while the visible rows still come
							// from the alarm list.
							searchAlerts("", false);

							if (mLVAlertsList.isRefreshing())
								mLVAlertsList.onRefreshComplete();

						}

					}
				};

				TextUtilities.RestExecAsyncTask<RequestFindAlertByTime, ResponseFindAlertByTime> asyncTask = mUtils.new RestExecAsyncTask<RequestFindAlertByTime, ResponseFindAlertByTime>(
						callbackInterface, restParams);
				asyncTask.execute();

			}
		} else {
			if (getArguments() != null) {
				Log.d("MTK", "INFO : getAlertsByDocumentId");
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(
						mHomeActivity,
						mSelectedDocument.getValidObjectId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK",
										"METHOD START : onError()=" + error);
								// An empty local table for the document starts a server load:
								// marking ALERT dirty and setting the flag sends the recursive
								// call into the first-sign-in branch.
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									AdxSqliteDataManager
											.setDirty(
													mHomeActivity,
													AdxSqliteConstants.TableName.ALERT,
													true);
									TouchDoxApplication
											.setFirstTimeSignIn(true);
									fetchAlrt();
									// The flag is cleared as soon as the call returns, while the
									// asynchronous request it started finishes later.
									TouchDoxApplication
											.setFirstTimeSignIn(false);
								}
							}

							@Override
							public void onSuccess(Object result) {
								Log.d("MTK",
										"METHOD START : onSuccess()=" + result);
								if (result != null) {
									AlertsBO alerts = (AlertsBO) result;
									setmAlertDto_s(alerts.getAlertDtos());
									searchAlerts("", false);
								}
							}
						});

			} else {
				Log.d("MTK", "INFO : getAlertsByTime");

				Date calender = new Date(System.currentTimeMillis());
				Calendar cal = new GregorianCalendar();

				String year = String.valueOf(cal.get(Calendar.YEAR));
				String month = String.valueOf(cal.get(Calendar.MONTH) + 1);

				// Reads the current month's alerts from the local table only.
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(
						mHomeActivity, year, month,
						new IAdxDataManagerCallback() {

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK",
										"METHOD START : onError()=" + error);
								// An error here carries no alert data; only a running refresh
								// spinner is stopped.
								if (mLVAlertsList.isRefreshing())
									mLVAlertsList.onRefreshComplete();
							}

							@Override
							public void onSuccess(Object result) {
								Log.d("MTK",
										"METHOD START : onSuccess()=" + result);
								if (result != null) {
									AlertsBO alerts = (AlertsBO) result;
									setmAlertDto_s(alerts.getAlertDtos());
									searchAlerts("", false);

									// Sent through uiHandler, so the spinner stops on the
									// handler's thread rather than inside this callback.
									uiHandler
											.sendEmptyMessage(ALERT_REFRESH_COMPLETED);

								}
							}
						});
			}

		}
	}

	/**
	 * Fetches all the registered alerts for input user name account.
	 */

	public void fetchAlerts() {
		Log.d("MTK", "METHOD START : fetchAlerts()");

		// Top-level split: with a network, the first-sign-in flag and the dirty mark decide
		// whether to reload from the server; without one, only the local table is read.
		if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

			/**
			 * Checks whether it's the first time the activity is launched.
			 */
			if (TouchDoxApplication.isFirstTimeSignIn()) {
				// During first sign-in, a dirty ALERT table is reloaded from the server before
				// anything is read locally.
				if (AdxSqliteDataManager.isDirty(mHomeActivity,
						AdxSqliteConstants.TableName.ALERT)) {
					Log.d("MTK", "INFO : isDirty=true");

					IAdxDataManager dataManager = AdxDataManagerFactory
							.getAdxDataManager(mHomeActivity,
									AdxDataRequestType.ONLINE_ONLY);

					if (dataManager != null) {
						dataManager.getAlertHelper().getAllAlerts(
								mHomeActivity, new IAdxDataManagerCallback() {

									@Override
									public void onError(AdxDataError error) {
										Log.d("MTK",
												"METHOD START : onError()="
														+ error);

										// Only network and server errors are considered, and a
										// dialog appears only when the device is also offline, in
										// online mode, for an unpaid user; other errors are only
										// logged.
										if (error.getErrorCode() == AdxErrorCodeType.NETWORK_UNAVAILABLE_ERROR_CODE
												|| error.getErrorCode() == AdxErrorCodeType.INTERNAL_SERVER_ERROR_CODE) {
											if (!NetworkUtility
													.isNetworkConnected(mHomeActivity)
													& AdxDataManagerFactory
															.isOnline_mode()
													&& !AdxDataManagerFactory
															.isPaidUser(mHomeActivity)) {
												TextUtilities
														.showAlertDialog(
																mHomeActivity,
																mHomeActivity
																		.getResources()
																		.getString(
																				R.string.dialog_msg_please_check_your_internet_connectivity));
											}

										}
									}

									@Override
									public void onSuccess(Object result) {
										Log.d("MTK",
												"METHOD START : onSuccess()="
														+ result);
										ResponseFindAlertByTypeQuery responseFindAlertByTypeQuery = (ResponseFindAlertByTypeQuery) result;

										// Replaces the alert table with the server's alerts and
										// clears the dirty mark before recursing, so the recursive
										// call takes the local-read branch instead of fetching
										// again.
										AlertDBHelper.getInstance(
												mHomeActivity)
												.removeAllAlerts(mHomeActivity);

										AlertDBHelper
												.getInstance(mHomeActivity)
												.insertAlertsByTypeQuery(
														mHomeActivity,
														responseFindAlertByTypeQuery
																.getCollectionOfAlertDto());

										AdxSqliteDataManager
												.setDirty(
														mHomeActivity,
														AdxSqliteConstants.TableName.ALERT,
														false);
										// The flag is still set and the table is now clean, so
										// this call reads the local table for the document or for
										// the current month.
										fetchAlerts();
									}

								});
					}

				}

				else {
					/* Only for document based alerts */
					if (getArguments() != null) {
						Log.d("MTK", "INFO : getAlertsByDocumentId");

						AlertDBHelper.getInstance(mHomeActivity)
								.getAlertsByDocumentId(
										mHomeActivity,
										mSelectedDocument.getValidObjectId(),
										new IAdxDataManagerCallback() {

											@Override
											public void onError(AdxDataError error) {
												Log.d("MTK",
														"METHOD START : onError()="
																+ error);
												// Marks the table dirty and calls fetchAlerts with
												// the flag set, which sends that call to the server
												// branch above; the flag is cleared once the call
												// returns.
												if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
													AdxSqliteDataManager
															.setDirty(
																	mHomeActivity,
																	AdxSqliteConstants.TableName.ALERT,
																	true);
													TouchDoxApplication
															.setFirstTimeSignIn(true);
													fetchAlerts();
													TouchDoxApplication
															.setFirstTimeSignIn(false);
												}
											}

											@Override
											public void onSuccess(Object result) {
												Log.d("MTK",
														"METHOD START : onSuccess()="
																+ result);

												if (result != null) {
													AlertsBO alerts = (AlertsBO) result;
													setmAlertDto_s(alerts
															.getAlertDtos());
													searchAlerts("", false);
												}
											}
										});

					} else {
						Log.d("MTK", "INFO : getAlertsByTime");

						Date calender = new Date(System.currentTimeMillis());
						Calendar cal = new GregorianCalendar();

						String year = String.valueOf(cal.get(Calendar.YEAR));
						String month = String
								.valueOf(cal.get(Calendar.MONTH) + 1);

						// Reads the current month's alerts; the calendar's months 0 to 11 become 1
						// to 12, as in fetchAlrt.
						AlertDBHelper.getInstance(mHomeActivity)
								.getAlertsByTime(mHomeActivity, year, month,
										new IAdxDataManagerCallback() {

											@Override
											public void onError(AdxDataError error) {
												Log.d("MTK",
														"METHOD START : onError()="
																+ error);

												if (mLVAlertsList
														.isRefreshing())
													mLVAlertsList
															.onRefreshComplete();
											}

											@Override
											public void onSuccess(Object result) {
												Log.d("MTK",
														"METHOD START : onSuccess()="
																+ result);

												if (result != null) {
													AlertsBO alerts = (AlertsBO) result;
													setmAlertDto_s(alerts
															.getAlertDtos());
													searchAlerts("", false);

													uiHandler
															.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
												}
											}
										});
					}
				}

			} else {
				// Past first sign-in, the local table is read directly; for a document, an empty
				// result is reloaded from the server once.
				if (getArguments() != null) {
					Log.d("MTK", "INFO : getAlertsByDocumentId");

					AlertDBHelper.getInstance(mHomeActivity)
							.getAlertsByDocumentId(
									mHomeActivity,
									mSelectedDocument.getValidObjectId(),
									new IAdxDataManagerCallback() {

										@Override
										public void onError(AdxDataError error) {
											Log.d("MTK",
													"METHOD START : onError()="
															+ error);
											// An empty table is reloaded from the server once; if it is
											// still empty then, the empty list is shown.
											if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
												if (!mDocumentAlertsReloaded) {
													mDocumentAlertsReloaded = true;
													AdxSqliteDataManager
															.setDirty(
																	mHomeActivity,
																	AdxSqliteConstants.TableName.ALERT,
																	true);
													TouchDoxApplication
															.setFirstTimeSignIn(true);
													// Traced: the flag is true and the table dirty, so
													// this call starts the server load and returns, and
													// the flag is cleared. The server callback then
													// calls fetchAlerts again, which reads the
													// document's alerts locally; if there are still
													// none, the guard is already set and the empty list
													// is shown.
													fetchAlerts();
													TouchDoxApplication
															.setFirstTimeSignIn(false);
												} else {
													setmAlertDto_s(new ArrayList<AlertDto_>());
													searchAlerts("", false);
												}
											}

										}

										@Override
										public void onSuccess(Object result) {
											Log.d("MTK",
													"METHOD START : onSuccess()="
															+ result);

											if (result != null) {
												AlertsBO alerts = (AlertsBO) result;
												setmAlertDto_s(alerts
														.getAlertDtos());
												searchAlerts("", false);
											}
										}
									});

				} else {
					Log.d("MTK", "INFO : getAlertsByTime");

					Date calender = new Date(System.currentTimeMillis());
					Calendar cal = new GregorianCalendar();

					String year = String.valueOf(cal.get(Calendar.YEAR));
					String month = String.valueOf(cal.get(Calendar.MONTH) + 1);

					// Without a document, the current month's alerts are read locally, and an
					// error only stops the spinner.
					AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(
							mHomeActivity, year, month,
							new IAdxDataManagerCallback() {

								@Override
								public void onError(AdxDataError error) {
									Log.d("MTK",
											"METHOD START : onError()=" + error);
									if (mLVAlertsList.isRefreshing())
										mLVAlertsList.onRefreshComplete();
								}

								@Override
								public void onSuccess(Object result) {
									Log.d("MTK",
											"METHOD START : onSuccess()=" + result);

									if (result != null) {
										AlertsBO alerts = (AlertsBO) result;
										setmAlertDto_s(alerts.getAlertDtos());
										searchAlerts("", false);
										uiHandler
												.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
									}
								}
							});

				}

			}

		} else {
			// Offline, the local table is the only source.
			if (getArguments() != null) {
				Log.d("MTK", "INFO : getAlertsByDocumentId");
				AlertDBHelper.getInstance(mHomeActivity).getAlertsByDocumentId(
						mHomeActivity,
						mSelectedDocument.getValidObjectId(),
						new IAdxDataManagerCallback() {

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK",
										"METHOD START : onError()=" + error);
								if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
									// When offline, the empty list is shown. The dirty mark is
									// kept so the next online fetch reloads from the server.
									AdxSqliteDataManager.setDirty(
											mHomeActivity,
											AdxSqliteConstants.TableName.ALERT,
											true);

									setmAlertDto_s(new ArrayList<AlertDto_>());
									searchAlerts("", false);
								}
							}

							@Override
							public void onSuccess(Object result) {
								Log.d("MTK",
										"METHOD START : onSuccess()=" + result);
								if (result != null) {
									AlertsBO alerts = (AlertsBO) result;
									setmAlertDto_s(alerts.getAlertDtos());
									searchAlerts("", false);
								}
							}
						});
			} else {
				Log.d("MTK", "INFO : getAlertsByTime");
				Date calender = new Date(System.currentTimeMillis());
				Calendar cal = new GregorianCalendar();

				String year = String.valueOf(cal.get(Calendar.YEAR));
				String month = String.valueOf(cal.get(Calendar.MONTH) + 1);

				AlertDBHelper.getInstance(mHomeActivity).getAlertsByTime(
						mHomeActivity, year, month,
						new IAdxDataManagerCallback() {

							@Override
							public void onError(AdxDataError error) {
								Log.d("MTK",
										"METHOD START : onError()=" + error);
								if (mLVAlertsList.isRefreshing())
									mLVAlertsList.onRefreshComplete();
							}

							@Override
							public void onSuccess(Object result) {
								Log.d("MTK",
										"METHOD START : onSuccess()=" + result);
								if (result != null) {
									AlertsBO alerts = (AlertsBO) result;
									setmAlertDto_s(alerts.getAlertDtos());
									searchAlerts("", false);
									uiHandler
											.sendEmptyMessage(ALERT_REFRESH_COMPLETED);
								}
							}
						});
			}

		}

	}

	/**
	 * This handler completes the pull to refresh of the alert list.
	 */
	private class AlertUIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// Any other message code is ignored.
			switch (msg.what) {

			case ALERT_REFRESH_COMPLETED:
				// Checked first because only a pull started by the user has a spinner to end.
				if (mLVAlertsList.isRefreshing())
					mLVAlertsList.onRefreshComplete();
				break;

			}
		}

	}

	/**
	 * Fetches all the alerts belonging to the selected document.
	 */

	public void fetchAlertsBelongingToDocument() {
		// The document id is part of the path and no body is sent; mSelectedDocument must be set,
		// which the callers ensure by checking for arguments first.
		Object[] restParams = new Object[] {
				"/alerts/findAllAlertsBelongingToDocument/"
						+ mSelectedDocument.getValidObjectId(),
				null,
				"GET",

				ResponseFindAllAlertsBelongingToADocument.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				null,
				"" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object result) {
				// Any other result is dropped without a message, which leaves the list unchanged.
				if ((result != null)
						&& (result instanceof ResponseFindAllAlertsBelongingToADocument)) {

					setmAlertDto_s(((ResponseFindAllAlertsBelongingToADocument) result)
							.getCollectionOfAlertDto().getAlertDtos().get(0)
							.getAlertDtos());

					searchAlerts("", false);

				}

			}
		};

		// This constructor takes two extra flags besides the callback and parameters, unlike the
		// calls in fetchDailyAlarm and fetchAlrt.
		TextUtilities.RestExecAsyncTask<Void, ResponseFindAllAlertsBelongingToADocument> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindAllAlertsBelongingToADocument>(
				callbackInterface, restParams, true, false);
		asyncTask.execute();

	}

	/**
	 * Filters the alarm list by the search text.
	 * <p>
	 * If searching, adds the {@link AlarmDto_} objects whose description
	 * contains the search text to {@code mAlarmDto_sToShow}; otherwise adds
	 * all alarms.<br>
	 * Notifies the list adapter to show the updated alarm list.
	 * 
	 * @param searchCriteria
	 *            Contains the text to search for in the alarm descriptions.
	 * @param shouldSearch
	 *            boolean flag for search, is set if search menu item is active.
	 */

	private void searchAlerts(String searchCriteria, boolean shouldSearch) {
		// Clearing first means the shown list never keeps rows from an earlier search;
		// mAlarmDto_sToShow must not be null here.
		mAlarmDto_sToShow.clear();
		if (shouldSearch) {
			for (AlarmDto_ alertDto_ : mAlarmDto_s) {
				// Case-insensitive substring match: criteria "pill" matches "Take Pills", and
				// empty criteria match every alarm. A null description throws
				// NullPointerException.
				if (alertDto_.getAlertDescription().toLowerCase()
						.contains(searchCriteria.toLowerCase())) {
					mAlarmDto_sToShow.add(alertDto_);
				}
			}
		} else {
			InputMethodManager imm = (InputMethodManager) mHomeActivity
					.getSystemService(mHomeActivity.INPUT_METHOD_SERVICE);
			// Every call in this class passes false, so the shown list is always a full copy of
			// the alarm list in the order the server sent.
			mAlarmDto_sToShow.addAll(mAlarmDto_s);
		}
		// Makes the ListView ask the adapter again for its count and rows.
		alertAdapter.notifyDataSetChanged();
	}

	public void setmAlertDto_s(List<AlertDto_> mAlertDto_s) {
		// Stores the caller's list itself rather than a copy, so later changes to that list show
		// here.
		this.mAlertDto_s = mAlertDto_s;
	}

	public List<AlertDto_> getmAlertDto_s() {
		return mAlertDto_s;
	}

	public void setmAlarmDto_s(List<AlarmDto_> mAlarmDto_s) {
		// Does not redraw; the callers follow it with searchAlerts.
		this.mAlarmDto_s = mAlarmDto_s;
	}

	public List<AlarmDto_> getmAlarmDto_s() {
		return mAlarmDto_s;
	}

	public void setmAlarmDto_sToShow(List<AlarmDto_> mAlarmDto_sToShow) {
		this.mAlarmDto_sToShow = mAlarmDto_sToShow;
	}

	public List<AlarmDto_> getmAlarmDto_sToShow() {
		return mAlarmDto_sToShow;
	}

	/**
	 * Sets the alert to be added/modified by user.
	 * 
	 * @param mSelectedAlert
	 *            Contains the selected alert object to show in the view.
	 */
	public void setmSelectedAlert(AlertDto_ mSelectedAlert) {
		this.mSelectedAlert = mSelectedAlert;
	}

	/**
	 * Gets the selected alert to be added/modified by user.
	 * 
	 * @return {@link AlertDto_} selected alert object.
	 */
	public AlertDto_ getmSelectedAlert() {
		return mSelectedAlert;
	}

	/**
	 * Sets the alarm to be added/modified by user.
	 * 
	 * @param mSelectedAlarm
	 *            Contains the selected alarm object to show in the view.
	 */
	public void setmSelectedAlarm(AlarmDto_ mSelectedAlarm) {
		this.mSelectedAlarm = mSelectedAlarm;
	}

	/**
	 * Gets the selected alarm to be added/modified by user.
	 * 
	 * @return {@link AlarmDto_} selected alarm object.
	 */
	public AlarmDto_ getmSelectedAlarm() {
		return mSelectedAlarm;
	}

	/**
	 * Handles click on the alarm list.
	 * <p>
	 * Depending upon the alarm selected, shows the LifeAlarmFragment using
	 * {@link #showModifyFragment()} for displaying the alarm details.
	 */
	private class AlertItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The list's first row is the pull-to-refresh header
			if (position != 0) {
				// Rows 0 and 1 both map to index 0, row 2 maps to index 1, and so on.
				position -= 1;
			}
			// Indexes the full list, which matches the rows because the shown list is an
			// unfiltered copy in the same order.
			setmSelectedAlarm(mAlarmDto_s.get(position));
			showModifyFragment();
		}

	}

	/**
	 * This adapter is used to show the item_life_alarm_list rows.
	 */
	private class AlertsListAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public AlertsListAdapter(Context context) {
			// The inflater comes from the activity context passed in onCreateView.
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Returns zero before any list exists, so the ListView can be bound before the first
			// load.
			return mAlarmDto_sToShow == null ? 0 : mAlarmDto_sToShow.size();
		}

		@Override
		public AlarmDto_ getItem(int position) {
			return mAlarmDto_sToShow.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the row view the ListView passes back; the text, background and tag are set
			// on each call, so none of them stay from the reused row.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_life_alarm_list,
						parent, false);
			}
			AlarmDto_ alertDto_ = getItem(position);

			// alertTime is treated as GMT and converted; otherwise startTime is used as stored,
			// with no zone conversion.
			if (alertDto_.getAlertTime() != null) {

				try {
					// The converted string always has the two-digit HH:mm form, so the split below
					// gives two numeric parts.
					alertTime = backToCurrentTimeZone(alertDto_.getAlertTime());

					String referenceTime;

					String[] aTime = alertTime.split(":");
					if (aTime.length == 2) {
						int hr = Integer.valueOf(aTime[0]);
						int min = Integer.valueOf(aTime[1]);

						String timeSet = "";
						// Converts 24-hour to 12-hour time: "16:05" gives hr 4 and PM, "00:30"
						// gives 12 AM, and "12:00" stays 12 PM.
						if (hr > 12) {
							hr -= 12;
							timeSet = "PM";
						} else if (hr == 0) {
							hr += 12;
							timeSet = "AM";
						} else if (hr == 12)
							timeSet = "PM";
						else
							timeSet = "AM";

						String minutes = "";
						// Pads single-digit minutes: 5 becomes "05", which gives "4:05 pm" after
						// lowercasing.
						if (min < 10)
							minutes = "0" + min;
						else
							minutes = String.valueOf(min);

						referenceTime = hr + ":" + minutes + " " + timeSet;

						referenceTime = referenceTime.toLowerCase();

						mAlertTime = referenceTime;
					}

				} catch (ParseException e) {
					// On a parse failure mAlertTime keeps the value from the previous row.
					e.printStackTrace();
				}
			} else {

				alertTime = alertDto_.getStartTime();

				// A null start time also leaves mAlertTime as the previous row set it.
				if (alertTime != null) {

					String referenceTime;

					String[] aTime = alertTime.split(":");
					if (aTime.length == 2) {
						// Non-numeric parts throw NumberFormatException, which this method does
						// not catch.
						int hr = Integer.valueOf(aTime[0]);
						int min = Integer.valueOf(aTime[1]);

						String timeSet = "";
						if (hr > 12) {
							hr -= 12;
							timeSet = "PM";
						} else if (hr == 0) {
							hr += 12;
							timeSet = "AM";
						} else if (hr == 12)
							timeSet = "PM";
						else
							timeSet = "AM";

						String minutes = "";
						if (min < 10)
							minutes = "0" + min;
						else
							minutes = String.valueOf(min);

						referenceTime = hr + ":" + minutes + " " + timeSet;

						referenceTime = referenceTime.toLowerCase();

						mAlertTime = referenceTime;
					} else {

						// Any other shape, such as "0930" or "9:30:00", shows no time.
						mAlertTime = "";
					}
				}

			}

			((TextView) convertView.findViewById(R.id.tv_alert_name))
					.setText(String.format(getResources().getString(
							R.string.remind_alarm),
							alertDto_.getAlertDescription(), mAlertTime));

			// Alternates backgrounds by shown position: odd rows are white and even rows grey.
			if (position % 2 == 1) {
				convertView
						.setBackgroundResource(R.drawable.list_item_whitebackground);
			} else {
				convertView
						.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			// The row's tag holds the alarm drawn in it.
			convertView.setTag(alertDto_);
			return convertView;
		}

	}

	/**
	 * Converts a GMT "HH:mm" time to the device's time zone.
	 */
	public String backToCurrentTimeZone(String actualTime)
			throws ParseException {
		// Parses the stored time as GMT; the second formatter formats in the device's zone.
		// Example: "14:30" GMT becomes "16:30" on a device at GMT+2.
		// Because only hours and minutes are parsed, the date is 1 January 1970, so the output
		// zone is fixed to today's offset rather than the zone's offset on that day.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		SimpleDateFormat sdfAmerica = new SimpleDateFormat("HH:mm");
		// A SimpleTimeZone built from a raw offset has no daylight rules, so the offset taken at
		// this moment applies to any date formatted with it.
		sdfAmerica.setTimeZone(new SimpleTimeZone(TimeZone.getDefault().getOffset(System.currentTimeMillis()), "local"));
		Date convertedDate = null;

		// parse(String) reads from the start and ignores trailing text, so "14:30:00" reads as
		// 14:30; text that does not start with hours and minutes throws ParseException, which
		// getView catches.
		convertedDate = sdf.parse(actualTime);
		String sdfDate = sdfAmerica.format(convertedDate);
		// Also printed to standard output for each row drawn.
		System.out.println(sdfDate);

		return sdfDate;
	}

}
