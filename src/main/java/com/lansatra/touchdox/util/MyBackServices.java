/*
 * Refreshes the signed-in user's account figures through a fixed chain of REST calls: usage
 * statistics, then invitations, then the pricing plan. Each call builds a positional parameter
 * array and hands it, with a callback, to a TextUtilities async task. Each callback starts the
 * next call only when its result has the expected response type. Results go into static
 * TouchDoxApplication fields, default shared preferences and the pricing-plan database table. The
 * service stops itself only after the pricing-plan step succeeds, so a failed step ends the chain
 * before stopSelf is reached.
 */
package com.lansatra.touchdox.util;

import com.welravik.utils.TextUtilities;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.InvitationDto;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.lansatra.touchdox.dto.ResponseInvitationInfo;
import com.lansatra.touchdox.dto.ResponseUsageStatistics;
import com.welravik.dto.UserUsageStatisticsDto;

import java.text.DecimalFormat;
import java.util.List;

public class MyBackServices extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		// A first start calls both onCreate and onStart, so each one begins its own chain of
		// requests.
		usageStatics();
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		usageStatics();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returns no binder, so the service can only be started.
		return null;
	}

	public void fetchPricingPlan() {
		

		Object[] objParams;
		// Parameters are positional: request path with the user name, HTTP verb, expected response
		// class, JSON content types and the session token. This call passes nine entries plus two
		// extra flags to the task constructor, unlike the other two calls.
		objParams = new Object[] {
				"/pricingPlan/fetchPricingPlanByUsername/"
						+ TouchDoxApplication.getmUserName(), null, "GET",
				ResponseFetchPricingPlan.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null };

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object objResult) {

				if (objResult != null
						&& objResult instanceof ResponseFetchPricingPlan) {
					ResponseFetchPricingPlan mResponseFetchPricingPlan = (ResponseFetchPricingPlan) objResult;
					TouchDoxApplication.setmPricingPlanDto(mResponseFetchPricingPlan
							.getPricingPlanDto());
					// The stored plan is removed before the fetched one is inserted, so the table
					// is written with only the latest plan.
					PricingPlanDBHelper.getInstance(
							MyBackServices.this.getApplicationContext())
							.removePricingPlan();
					PricingPlanDBHelper.getInstance(
							MyBackServices.this.getApplicationContext())
							.insertPricingPlan(
									mResponseFetchPricingPlan
											.getPricingPlanDto());
					TouchDoxApplication.setmPricingPlanDto(mResponseFetchPricingPlan
							.getPricingPlanDto());

					// Last link of the chain and the only place the service stops itself.
					MyBackServices.this.stopSelf();
				}
			}
		};
		TextUtilities utility = new TextUtilities(
				this.getApplicationContext());
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseFetchPricingPlan> restCall = utility.new MyRestExexAsyncTaskFirstTime<Void, ResponseFetchPricingPlan>(
				callbackInterface, objParams, true, false);
		restCall.execute(new Void[0]);
	}

	private void usageStatics() {

		Object[] objParams;
		objParams = new Object[] {
				"/userProfile/usageStatistics/"
						+ TouchDoxApplication.getmUserName(), null, "GET",
				ResponseUsageStatistics.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(), null ,""};

		CallbackInterface callbackInterface = new CallbackInterface() {

			@Override
			public void run(Object objResult) {

				if (objResult != null
						&& objResult instanceof ResponseUsageStatistics) {

					UserUsageStatisticsDto mDto = ((ResponseUsageStatistics) objResult)
							.getUserUsageStatisticsDto();

					// Integer division truncates, so a total of 5000 stores 4 under "SPACED_USED".
					int mspaceUsed = mDto.getTotalSpaceUsed().intValue() / 1024;
					// The same total is formatted as a byte count for display; for example, 5000
					// becomes "4.9 KB".
					String spaceUsed = getCurrentUsuage(mDto.getTotalSpaceUsed()
							.intValue());
					SharedPreferences mPreferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor mEditor = mPreferences.edit();
					mEditor.putInt("SPACED_USED",
							mspaceUsed);
					TouchDoxApplication.setSpaceUsed(spaceUsed);

					int totalSpace = mDto.getTotalSpaceAvailable().intValue();
					mEditor.putInt("TOTAL_SPACED",
							totalSpace);
					TouchDoxApplication.setTotalSpace(String
							.valueOf(totalSpace));

					// The value stored under "TOTAL_SPACED_GB" is the available total times 1024;
					// for example, 2 becomes 2048.
					totalSpace = totalSpace * 1024;
					mEditor.putInt("TOTAL_SPACED_GB",
							totalSpace);
					// commit writes all three preference values together and synchronously.
					mEditor.commit();

					// The document count and the has-document flag are set only for a positive
					// count, while the total below is stored in every case.
					if (mDto.getTotalNoOfDocuments() > 0) {
						TouchDoxApplication.setNumberOfDocument(mDto
								.getTotalNoOfDocuments());
						TouchDoxApplication.setHasDocument(true);
					} else {
						TouchDoxApplication.setHasDocument(false);
					}

					TouchDoxApplication.setTotalNumberOfDocument(mDto
							.getTotalNoOfDocuments());

					System.out.println("Number of doc::::in service"
							+ mDto.getTotalNoOfDocuments());

					// Next link: invitations are fetched only after the statistics arrive.
					fetchInvitee();
				}

			}
		};
		TextUtilities utility = new TextUtilities(
				this.getApplicationContext());
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseUsageStatistics> restCall = utility.new MyRestExexAsyncTaskFirstTime<Void, ResponseUsageStatistics>(
				callbackInterface, objParams);
		restCall.execute(new Void[0]);

	}

	private void fetchInvitee() {
		Object[] objParams;
		objParams = new Object[] {
				"/subaccounts/InvitationInfo/"
						+ TouchDoxApplication.getmUserName(),
				TouchDoxApplication.getmUserName(), "GET",
				ResponseInvitationInfo.class, null, "application/json",
				"application/json", TouchDoxApplication.getmToken(),
				null,"" };

		CallbackInterface callbackInterface = new CallbackInterface() {

			// The counters start at zero for each fetch because every fetchInvitee call creates a
			// new callback; only countRegistered is published.
			private int countInviteSent;
			private int countRegistered = 0;
			private List<InvitationDto> mUserNomineeListDtos;

			@Override
			public void run(Object objResult) {
				if (objResult != null
						&& objResult instanceof ResponseInvitationInfo) {

					mUserNomineeListDtos = ((ResponseInvitationInfo) objResult)
							.getInvitationInfo()
							.getInvitationDtoList();
					if (mUserNomineeListDtos.size() > 0) {

						for (InvitationDto inviteList : mUserNomineeListDtos) {
							// Status matching ignores case; statuses other than INVITED and
							// REGISTERED are not counted.
							if (inviteList.getStatusCode().equalsIgnoreCase(
									"INVITED")) {
								this.countInviteSent++;
							} else if (inviteList.getStatusCode()
									.equalsIgnoreCase("REGISTERED")) {
								this.countRegistered++;
							}
						}
						// An empty list reaches the else branch and publishes 0.
						TouchDoxApplication.setNumberOfInvitee(countRegistered);

					} else {

						TouchDoxApplication.setNumberOfInvitee(countRegistered);

					}

					// Counts every invitation regardless of status, so one INVITED plus one
					// REGISTERED sets the flag to true.
					if (mUserNomineeListDtos.size() >= 2) {
						TouchDoxApplication.setHasTwoFriends(true);
					} else {
						TouchDoxApplication.setHasTwoFriends(false);
					}

					System.out.println("Number of invitee:::in service:"
							+ mUserNomineeListDtos.size());
					// Next link: the pricing plan is fetched only after the invitations arrive.
					MyBackServices.this.fetchPricingPlan();
				}
			}
		};

		TextUtilities utility = new TextUtilities(
				this.getApplicationContext());
		TextUtilities.MyRestExexAsyncTaskFirstTime<Void, ResponseInvitationInfo> restCall = utility.new MyRestExexAsyncTaskFirstTime<Void, ResponseInvitationInfo>(
				callbackInterface, objParams);

		restCall.execute(new Void[0]);

	}

	/**
	 * Scales a byte count to the largest unit not above it, with digitGroups as the floor of log
	 * base 1024. For 1536 the log ratio is about 1.06, so digitGroups is 1 and 1536/1024 gives
	 * "1.5 KB"; 1023 gives "1,023 byte". An int is always below 1024^4, so digitGroups is at most
	 * 3 and "TB" is never chosen.
	 */
	public static String getCurrentUsuage(int freeSpaceSize) {

		// Zero and negative inputs return early, which also keeps log10 away from non-positive
		// values.
		if (freeSpaceSize <= 0)
			return "0 byte";

		final String[] units = new String[] { "byte", "KB", "MB", "GB", "TB" };
		int digitGroups = (int) (Math.log10(freeSpaceSize) / Math.log10(1024));
		return new DecimalFormat("#,##0.#").format(freeSpaceSize
				/ Math.pow(1024, digitGroups))
				+ " " + units[digitGroups];
	}

}
