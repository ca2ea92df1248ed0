/*
 * Shows the signed-in user's plan name, plan end date and storage usage. onCreate sets up the
 * header and fires two independent REST requests through TextUtilities.RestExecAsyncTask, one for
 * usage statistics and one for the pricing plan, and each CallbackInterface updates the views when
 * its result arrives. When online, the usage figures are cached in the default SharedPreferences
 * so the offline branch can redraw the text and progress bar from them. When offline, the plan
 * text comes from the PLAN_TYPE and PLAN_DATE preferences instead. A separate nominee lookup fills
 * the container and bin id lists and the owner name.
 */
package com.lansatra.touchdox.activities.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.dto.ContainerDto_;
import com.lansatra.touchdox.dto.PermissionAssignmentDto;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseFindNomineeById;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.UnCategorizedBinDto;
import com.welravik.dto.UnCategorizedBinDto_;
import com.lansatra.touchdox.dto.UserDocumentWithMasterBinDto;
import com.welravik.dto.UserUsageStatisticsDto;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.NetworkUtility;
import com.welravik.utils.TextUtilities;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AccountDetailsActivity extends BaseActivity {

	private PermissionAssignmentDto permissionDto;
	private List<PermissionAssignmentDto> permissions = new ArrayList<PermissionAssignmentDto>();
	private String ownerName;
	private List<UnCategorizedBinDto> mUncategorizedBin = new ArrayList<UnCategorizedBinDto>();
	private List<ContainerDto_> mContainer = new ArrayList<ContainerDto_>();
	/**
	 * fetchNomineeById fills this with the ids of the first container group's children; ids are
	 * appended and never cleared, so a repeated fetch adds duplicates.
	 */
	private List<Integer> mContainerId = new ArrayList<Integer>();
	/**
	 * Ids of the first uncategorized bin's children, widened to Long and appended in the same way
	 * as mContainerId.
	 */
	private List<Long> mUnContainerId = new ArrayList<Long>();
	private UserDocumentWithMasterBinDto mUserNomineeListDtos;
	private String pricingPlan;
	private ResponseFetchPricingPlan responseFetchPricingPlan;
	private CheckBox CheckBox_isOfflineFeatureEnable;
	private String mAccountPrice;
	private ImageButton mActionButton;

	private ProgressBar mPBSpaceUsage;
	private TextView mTVSpaceUsage;
	private TextView mTVTotalSpace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("AccountDetailsActivity start");
		setContentView(R.layout.activity_account_details);
		TextView mHeaderText = ((TextView) findViewById(R.id.activity_heading));
		mHeaderText.setText(TextUtilities
				.getBoldText(getString(R.string.activity_heading_account_details)));
		findViewById(R.id.action_search_button).setVisibility(View.INVISIBLE);
		findViewById(R.id.action_button).setVisibility(View.INVISIBLE);
		mActionButton = (ImageButton) findViewById(R.id.action_setting_button);
		mActionButton.setVisibility(View.VISIBLE);
		mPBSpaceUsage = (ProgressBar) findViewById(R.id.pb_space_usage);
		mTVSpaceUsage = (TextView) findViewById(R.id.tv_space_usage);
		mTVTotalSpace = (TextView) findViewById(R.id.tv_total_space);
		
		// Both requests run asynchronously, so their callbacks may finish in either order; each
		// one updates separate views.
		fetchUsageStatistics();

		fetchPricingPlan();

		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);

			}
		});

	}

	private void fetchNomineeById() {

		// Positional arguments for RestExecAsyncTask: the path carries the nominee id, the method
		// is GET, and the callback checks the reply against ResponseFindNomineeById with
		// instanceof.
		Object[] paramsForAsync = new Object[] {
				"/subaccounts/findNomineeById/"
						+ TouchDoxApplication.getNomineeId(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseFindNomineeById.class, null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(), null, "" };
		CallbackInterface callbackForAsync = new CallbackInterface() {

			@Override
			public void run(Object result) {
				if (result != null
						&& result instanceof ResponseFindNomineeById
						&& ((ResponseFindNomineeById) result).getNomineeDto() != null) {
					mUserNomineeListDtos = ((ResponseFindNomineeById) result)
							.getNomineeDto().getUserDocumentWithMasterBinDto();
					// Only the first container group is read, so the response must hold at least
					// one; on an empty list get(0) throws IndexOutOfBoundsException.
					mContainer = mUserNomineeListDtos.getContainerDtos().get(0)
							.getContainerDtos();

					for (ContainerDto_ container : mContainer) {
						mContainerId.add(container.getId());

					}
					mUncategorizedBin = mUserNomineeListDtos.getUnCategorizedBinDtos();

					for (UnCategorizedBinDto_ unCat : mUncategorizedBin.get(0)
							.getUnCategorizedBinDtos()) {
						mUnContainerId.add(Long.valueOf(unCat.getId()));

					}

					ResponseFindNomineeById userNomInee = (ResponseFindNomineeById) result;

					// Each name overwrites ownerName, so the last entry in the list wins; an empty
					// list leaves ownerName unchanged.
					for (String own : userNomInee.getNomineeDto()
							.getUserNamesforPermission()) {
						ownerName = own;
						Log.d("Ownername", "" + ownerName);
					}

					
				}
			}
		};

		TextUtilities.RestExecAsyncTask<Void, ResponseFindNomineeById> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFindNomineeById>(
				callbackForAsync, paramsForAsync);
		asyncTask.execute();
	}

	private void fetchPricingPlan() {

		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			Object[] paramsForAsync = new Object[] {
					"/pricingPlan/fetchPricingPlanByUsername/"
							+ TouchDoxApplication.getmUserName(), null, "GET",
					ResponseFetchPricingPlan.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), "" };
			CallbackInterface callbackForAsync = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result instanceof ResponseFetchPricingPlan) {

						responseFetchPricingPlan = (ResponseFetchPricingPlan) result;
						

						// The end date is turned into text with String.valueOf and parsed again by
						// showDateFormat, whose input pattern matches the Date.toString layout; a
						// value it cannot parse becomes an empty string.
						mAccountPrice = showDateFormat(String.valueOf(responseFetchPricingPlan
								.getPricingPlanDto().getPaidPlanEndDate()));
						Log.d("mAccountPrice", "" + mAccountPrice);
						pricingPlan = responseFetchPricingPlan
								.getPricingPlanDto().getPlanName();
						
						// Called only after both pricingPlan and mAccountPrice are set, since
						// showUserInviteeList reads both.
						showUserInviteeList();
					}

				}

			};

			TextUtilities.RestExecAsyncTask<Void, ResponseFetchPricingPlan> asyncTask = mUtils.new RestExecAsyncTask<Void, ResponseFetchPricingPlan>(
					callbackForAsync, paramsForAsync);
			asyncTask.execute();
			
		} else {
			SharedPreferences prerence = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			((TextView) findViewById(R.id.tv_user_plan)).setText(prerence.getString("PLAN_TYPE", ""));
			((TextView) findViewById(R.id.tv_plan_date)).setText(prerence.getString("PLAN_DATE", ""));
		}

	}

	/**
	 * Parses with an English-locale pattern so day and month names match whatever the device
	 * language is, then reformats as day-month-year in the default locale; a parse failure is
	 * printed and an empty string is returned.
	 */
	public String showDateFormat(String releaseDate) {
		DateFormat inputFormat = new SimpleDateFormat(
				"EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
		DateFormat outputFormatter = new SimpleDateFormat("dd-MMM-yyyy");

		Date dt = null;
		try {
			dt = inputFormat.parse(releaseDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String date = "";
		if (dt != null) {
			date = outputFormatter.format(dt);
		}
		System.out.println(date);
		return date;
	}

	protected void showUserInviteeList() {

		// pricingPlan must be non-null here; the match ignores case, and any other plan name
		// leaves the label as it was.
		if (pricingPlan.equalsIgnoreCase("Freedom")) {


			((TextView) findViewById(R.id.tv_user_plan)).setText(R.string.freedom_plan);


		} else if (pricingPlan.equalsIgnoreCase("Power")) {
			((TextView) findViewById(R.id.tv_user_plan)).setText(R.string.power_plan);


		}

		if (mAccountPrice != null) {
			((TextView) findViewById(R.id.tv_plan_date)).setText(mAccountPrice);
		}
	}
	
	private void fetchUsageStatistics(){
		if (NetworkUtility.isNetworkConnected(getApplicationContext())) {
			
			Object[] paramsForAsync = new Object[] {
					"/userProfile/usageStatistics/"
							+ TouchDoxApplication.getmUserName(), null, "GET",
							ResponseUsageStatistics.class, null,
					"application/json",
					"application/json",
					TouchDoxApplication.getmToken(), null, "" };

			CallbackInterface callbackInterface = new CallbackInterface() {

				@Override
				public void run(Object result) {
					if (result != null
							&& result instanceof ResponseUsageStatistics) {
						ResponseUsageStatistics usageStats = (ResponseUsageStatistics) result;
						UserUsageStatisticsDto selectedObj = usageStats.getUserUsageStatisticsDto();
						
						// The value is treated as bytes, as getCurrentUsuage does. It is divided
						// by 1024 here and again for the progress value, while the gigabyte total
						// is multiplied by 1024, so both bar values share one unit. Example:
						// 524,288,000 used with a total of 5 gives spaceUsed 512,000, progress
						// 500, max 5,120 and the labels 500 MB and /5GB. intValue keeps 32 bits,
						// so counts above 2,147,483,647 do not fit.
						int spaceUsed = selectedObj.getTotalSpaceUsed().intValue()/1024;
						String strSpaceUsed = getCurrentUsuage(selectedObj.getTotalSpaceUsed().intValue());
						
						SharedPreferences prerence = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext());
						SharedPreferences.Editor editor = prerence.edit();
						editor.putInt("SPACED_USED", spaceUsed);
						int totalSpace = selectedObj.getTotalSpaceAvailable().intValue();
						editor.putInt("TOTAL_SPACED", totalSpace);
						
						mTVSpaceUsage.setText(strSpaceUsed);
						mTVTotalSpace.setText("/" +String.valueOf(totalSpace) + "GB");
						
						totalSpace = totalSpace * 1024;
						editor.putInt("TOTAL_SPACED_GB", totalSpace);
						// commit writes synchronously, so the cached values are already stored
						// when a later offline visit reads them.
						editor.commit();
						
						mPBSpaceUsage.setMax(totalSpace);
						int usage = spaceUsed / 1024;
						mPBSpaceUsage.setProgress(usage);

					}
				}
			};

			TextUtilities utility = new TextUtilities(this);
			TextUtilities.RestExecAsyncTask<Void, ResponseUsageStatistics> asyncTask = utility.new RestExecAsyncTask<Void, ResponseUsageStatistics>(
					callbackInterface, paramsForAsync);
			asyncTask.execute();
		} else {
			SharedPreferences prerence = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			// If no online visit has cached values yet, the getInt defaults of 0 apply, which
			// gives zeros in the text and an empty bar.
			mTVSpaceUsage.setText(String.format(
					getResources().getString(R.string.disk_space_usage),
					prerence.getInt("SPACED_USED", 0),
					prerence.getInt("TOTAL_SPACED", 0)));
			mPBSpaceUsage.setMax(prerence.getInt("TOTAL_SPACED_GB", 0));
			int usage = prerence.getInt("SPACED_USED", 0) / 1024;
			mPBSpaceUsage.setProgress(usage);
		}
		
		
	}
	
	/**
	 * Scales a byte count to the largest power-of-1024 unit that keeps it at least 1 and prints it
	 * with at most one decimal; zero or a negative size gives N/A.
	 */
	public static String getCurrentUsuage(int size) {
		String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
		String currentUsage;
		if (size <= 0) {
			currentUsage = "N/A";
		} else {
			// Floor of log base 1024: 1,536 gives 1 and prints 1.5 KB, and 1,023 gives 0 and
			// prints 1,023 byte. An int stays below 1024 to the fourth power, so the index never
			// passes 3 and TB is never reached.
			int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
			currentUsage =  new DecimalFormat("#,##0.#").format(size
					/ Math.pow(1024, digitGroups))
					+ " " + units[digitGroups];
		}
		return currentUsage;
	}

	
}
