/*
 * Lets a signed-in user buy one of five time-based plans through in-app billing, then records the
 * upgrade on the server. Billing setup in onCreate queries prices and owned purchases. The prices
 * fill the plan labels, and a tapped label's text is matched back to a product id. A finished
 * purchase is checked against the user name sent as its payload and then consumed; only a
 * successful consumption calls upgrageMyPlan with a month count. A positive server reply marks the
 * user paid and reloads the profile into the local stores. Billing callbacks share mHelper and
 * return early once onDestroy nulls it.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.util.CallbackInterface;
import com.lansatra.touchdox.util.Debug;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class NewBillingActivity extends BaseActivity implements OnClickListener {
	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;
	/**
	 * Only one of these two containers is shown; onCreate picks the lifetime one when the
	 * application already flags the user as a lifetime user.
	 */
	private LinearLayout ll_General_User;
	private LinearLayout ll_Lifetime_User;

	private Button btSixMonth;
	private Button btOneYear;
	private Button btThreeYear;
	private Button btFiveYear;
	private Button btLifeTime;

	private TextView tvSixMonths;
	private TextView tvOneYear;
	private TextView tvThreeYear;

	/**
	 * Price text of the lifetime product, set by the inventory query and compared in
	 * onMonthlyUpgrade; it is not written to any label here.
	 */
	private String lifeTime;

	/**
	 * Price text of the tapped plan, read from its label; onMonthlyUpgrade turns it back into a
	 * product id by comparing it with the stored prices.
	 */
	private String choosedPlan;

	private UpgradingOnClickListner mOnClickListner;
	private ImageButton actionButton;
	/**
	 * These price copies mirror the matching PlanPrice fields and are the values onMonthlyUpgrade
	 * compares against; they stay null until the inventory query succeeds.
	 */
	private String sixMonths;
	private String oneYear;
	private String threeYear;
	private String toGbSpace;
	private String fiveYear;
	private String fiGbSpace;
	private String tenGbSpace;
	private String teGbSpace;
	private String twoGbSpace;


	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;
	// SKU for the premium upgrade
	static final String SKU_PREMIUM = "premium";
	// SKU for our subscription (infinite gas)
	static final String SKU_INFINITE_GAS = "infinite_gas";
	// Plan for upgrading the user account
	static final String SKU_SIX_MONTH_PLAN = "six_month_plans";
	// Plan for upgrading the user account
	static final String SKU_ONE_YEAR_PLAN = "one_year_plan";
	// Plan for upgrading the user account
	static final String SKU_THREE_YEAR_PLAN = "three_year_plan";
	// Plan for upgrading the user account
	static final String SKU_FIVE_YEARS_PLAN = "five_years_plan";
	// Plan for upgrading the user account
	static final String SKU_LIFETIME_PLAN = "lifetime_plan";
	// Product Id for 2 GB Space Upgrade
	static final String SKU_TWO_GB_SPACE = "two_gb_space";
	// Product Id for 5 GB Space Upgrade
	static final String SKU_FIVE_GB_SPACE = "five_gb_space";
	// Product Id for 10 GB Space Upgrade
	static final String SKU_TEN_GB_SPACE = "ten_gb_space";
	// The helper object
	private IabHelper mHelper;

	private Button btMonthlySubs;
	private Button btYearlySubs;
	private Button btSpaceSubs;
	private RadioButton bt_10gb;
	private RadioButton bt_2gb;
	private RadioButton bt_5gb;

	private RadioGroup rPTag;
	private RadioGroup rPTag2;
	private RadioGroup rSPTag;
	private RadioGroup rSPTag2;

	private RadioButton bt_six_months;
	private RadioButton bt_one_year;
	private RadioButton bt_three_years;
	private RadioButton bt_five_years;
	private RadioButton bt_life_time;


	private String oneYearPlanPrice;
	private String fiveGbSpace;
	private String sixMonthPlanPrice;
	private String threeYearPlanPrice;
	private String fiveYearPlanPrice;
	private String lifeTimePlanPrice;
	private int selectedId;
	private ImageButton mBackButton;
	/**
	 * Records a purchase event when consumption of a six-month, one-year or three-year plan
	 * succeeds.
	 */
	AppEventsLogger logger;
	/**
	 * Set from the application's user name in onCreate, and only when that name is not null.
	 */
	private String payload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_billing_service);
		((TextView) findViewById(R.id.activity_heading)).setText(TextUtilities
				.getBoldText(getString(R.string.go_premium)));
		actionButton = (ImageButton) findViewById(R.id.action_button);
		actionButton.setVisibility(View.GONE);
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);

		logger=AppEventsLogger.newLogger(this);

		// Back leaves the screen with the reverse transition; overridePendingTransition comes
		// right after finish so it applies to this exit.
		mBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});
		if(TouchDoxApplication.getmUserName() != null) {
			payload = TouchDoxApplication.getmUserName();
		}
		ll_General_User = (LinearLayout) findViewById(R.id.ll_general_user);
		ll_Lifetime_User = (LinearLayout) findViewById(R.id.ll_lifetime_user);
		if (TouchDoxApplication.isLifeTimeUser()) {
			ll_Lifetime_User.setVisibility(View.VISIBLE);
			ll_General_User.setVisibility(View.GONE);
		} else {
			ll_Lifetime_User.setVisibility(View.GONE);
			ll_General_User.setVisibility(View.VISIBLE);
		}

		btSixMonth = (Button) findViewById(R.id.btn_six_months);
		btOneYear = (Button) findViewById(R.id.btn_one_year);
		btThreeYear = (Button) findViewById(R.id.btn_three_year);
		btFiveYear = (Button) findViewById(R.id.btn_five_years);
		btLifeTime = (Button) findViewById(R.id.btn_life_time);
		
		

		tvSixMonths = (TextView) findViewById(R.id.tv_six_months);
		tvOneYear = (TextView) findViewById(R.id.tv_one_year);
		tvThreeYear = (TextView) findViewById(R.id.tv_three_year);

		// Each plan button copies the price shown in its label into choosedPlan before starting
		// the purchase, because the plan is identified by that text and not by the button.
		btSixMonth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosedPlan = tvSixMonths.getText().toString();
				onMonthlyUpgrade();
			}
		});
		btOneYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosedPlan = tvOneYear.getText().toString();
				onMonthlyUpgrade();
			}
		});
		btThreeYear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				choosedPlan = tvThreeYear.getText().toString();
				onMonthlyUpgrade();
			}
		});
		// Base64-encoded public key of the app's Play license
		mHelper = new IabHelper(this,
				"BASE64_ENCODED_PUBLIC_KEY_PLACEHOLDER");

		Log.d(":::", "Starting setup.");
		// Setup is asynchronous, so the inventory query can only start inside this callback, after
		// the helper reports success; on failure a dialog is shown and the prices are never
		// loaded.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(":::::::", "Setup finished.");
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				// IAB is fully set up. Now, let's get an inventory of stuff we
				// own.
				List<String> additionalSkuList = new ArrayList<String>();
				// Listing these five ids makes the query also fetch their product details, which
				// the inventory listener then reads by the same ids.
				additionalSkuList.add(SKU_SIX_MONTH_PLAN);
				additionalSkuList.add(SKU_ONE_YEAR_PLAN);
				additionalSkuList.add(SKU_THREE_YEAR_PLAN);
				additionalSkuList.add(SKU_FIVE_YEARS_PLAN);
				additionalSkuList.add(SKU_LIFETIME_PLAN);

				Log.d(":::::::::::", "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(true, additionalSkuList,  mGotInventoryListener);
			}
		});

	}

	// Enables or disables the "please wait" screen.
	void setWaitScreen(boolean set) {
		// Passing true hides the main content and shows the wait view; false reverses it, and both
		// views are looked up again on each call.
		findViewById(R.id.screen_main).setVisibility(set ? View.GONE : View.VISIBLE);
		findViewById(R.id.screen_wait).setVisibility(set ? View.VISIBLE : View.GONE);
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			Log.d(":::::::", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d("::::::::", "Query inventory was successful.");

			/*
			 * Check for items we own. Notice that for each purchase, we check
			 * the developer payload to see if it's correct! See
			 * verifyDeveloperPayload().
			 */

			sixMonthPlanPrice = inventory.getSkuDetails(SKU_SIX_MONTH_PLAN).getPrice();
			// Each plan's price string fills both its PlanPrice field and the copy used for
			// matching; only the three shorter plans get on-screen labels.
			oneYearPlanPrice = inventory.getSkuDetails(SKU_ONE_YEAR_PLAN).getPrice();
			threeYearPlanPrice = inventory.getSkuDetails(SKU_THREE_YEAR_PLAN).getPrice();
			fiveYearPlanPrice = inventory.getSkuDetails(SKU_FIVE_YEARS_PLAN).getPrice();
			lifeTimePlanPrice = inventory.getSkuDetails(SKU_LIFETIME_PLAN).getPrice();
			sixMonths = sixMonthPlanPrice;
			oneYear = oneYearPlanPrice;
			threeYear = threeYearPlanPrice;
			fiveYear = fiveYearPlanPrice;
			lifeTime = lifeTimePlanPrice;

			tvSixMonths.setText(sixMonthPlanPrice);
			tvOneYear.setText(oneYearPlanPrice);
			tvThreeYear.setText(threeYearPlanPrice);

			// Owned purchases are checked in a fixed order, six months first and lifetime last,
			// and only the first one whose payload verifies is consumed per query. The wait screen
			// is hidden here only when nothing is owned; otherwise a successful consumption hides
			// it in the consume listener.
			Purchase sixMonthPlan = inventory.getPurchase(SKU_SIX_MONTH_PLAN);
			if (sixMonthPlan != null && verifyDeveloperPayload(sixMonthPlan)) {
			Log.d("::::::::::", "We have gas. Consuming it.");
				String gas = sixMonthPlan.getOriginalJson();
				System.out.println("Original json:::::"+gas);
			mHelper.consumeAsync(inventory.getPurchase(SKU_SIX_MONTH_PLAN),
			mConsumeFinishedListener);
			} else {

				Purchase oneYearPlan = inventory.getPurchase(SKU_ONE_YEAR_PLAN);
				if (oneYearPlan != null && verifyDeveloperPayload(oneYearPlan)) {
					Log.d("::::::::::", "We have gas. Consuming it.");
					String gas = oneYearPlan.getOriginalJson();
					System.out.println("Original json:::::"+gas);
					mHelper.consumeAsync(inventory.getPurchase(SKU_ONE_YEAR_PLAN),
							mConsumeFinishedListener);

				} else {
					Purchase threeYearPlan = inventory.getPurchase(SKU_THREE_YEAR_PLAN);
					if (threeYearPlan != null && verifyDeveloperPayload(threeYearPlan)) {
						Log.d("::::::::::", "We have gas. Consuming it.");
						String gas = threeYearPlan.getOriginalJson();
						System.out.println("Original json:::::"+gas);
						mHelper.consumeAsync(inventory.getPurchase(SKU_THREE_YEAR_PLAN),
								mConsumeFinishedListener);

					} else {
						Purchase fiveYearPlan = inventory.getPurchase(SKU_FIVE_YEARS_PLAN);
						if (fiveYearPlan != null && verifyDeveloperPayload(fiveYearPlan)) {
							Log.d("::::::::::", "We have gas. Consuming it.");
							String gas = fiveYearPlan.getOriginalJson();
							System.out.println("Original json:::::"+gas);
							mHelper.consumeAsync(inventory.getPurchase(SKU_FIVE_YEARS_PLAN),
									mConsumeFinishedListener);

						} else {
							Purchase lifeTimePlan = inventory.getPurchase(SKU_LIFETIME_PLAN);
							if (lifeTimePlan != null && verifyDeveloperPayload(lifeTimePlan)) {
								Log.d("::::::::::", "We have gas. Consuming it.");
								String gas = lifeTimePlan.getOriginalJson();
								System.out.println("Original json:::::"+gas);
								mHelper.consumeAsync(inventory.getPurchase(SKU_LIFETIME_PLAN),
										mConsumeFinishedListener);

							} else {
								setWaitScreen(false);
								Log.d("::::::::",
										"Initial inventory query finished; enabling main UI.");
							}
						}
					}
				}
			}
		}
	};

	// Called when consumption of a purchase is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Consuming a purchase clears its ownership so the same plan can be bought again, and the
		// plan change is sent to the server only after this step succeeds.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("::", "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isSuccess()) {
				// Successfully consumed, so upgrade the plan that matches the
				// consumed SKU
				setWaitScreen(false);
				// The consumed id picks the month count sent to the server: six months gives 6,
				// one year 12, three years 36, five years 60 and lifetime 1188. The purchase event
				// is logged only for the first three, and an id outside the five sends nothing.
				if (purchase.getSku().equalsIgnoreCase(SKU_SIX_MONTH_PLAN)) {
					logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
					upgrageMyPlan(6);
				} else if (purchase.getSku().equalsIgnoreCase(SKU_ONE_YEAR_PLAN)) {
					logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
					upgrageMyPlan(12);
				} else if (purchase.getSku().equalsIgnoreCase(SKU_THREE_YEAR_PLAN)) {
					logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
					upgrageMyPlan(36);
				} else if (purchase.getSku().equalsIgnoreCase(SKU_FIVE_YEARS_PLAN)) {
					upgrageMyPlan(60);
				} else if (purchase.getSku().equalsIgnoreCase(SKU_LIFETIME_PLAN)) {
					upgrageMyPlan(1188);
				}

				Log.d("", "Consumption successful. Provisioning.");
			} else {
				// A failed consumption shows an error dialog and sends no upgrade.
				complain("Error while consuming: " + result);
			}
			Log.d("::::", "End consumption flow.");
		}
	};

	/**
	 * Maps views with the three short-plan ids to their price labels and starts a purchase; any
	 * other id does nothing.
	 */
	private class UpgradingOnClickListner implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Any click on a plan (six months, one year, three years)
			// upgrades the user plan
			switch (v.getId()) {
			case R.id.bt_six_months:
				choosedPlan = tvSixMonths.getText().toString();
				onMonthlyUpgrade();
				break;
			case R.id.bt_one_year:
				choosedPlan = tvOneYear.getText().toString();
				onMonthlyUpgrade();
				break;
			case R.id.bt_three_years:
				choosedPlan = tvThreeYear.getText().toString();
				onMonthlyUpgrade();
				break;
			default:
				break;
			}
		}
	}

	// User picked a plan: start the purchase flow for the matching SKU.
	public void onMonthlyUpgrade() {
		// The wait screen goes up first, so the plan controls are hidden while the purchase dialog
		// runs.
		setWaitScreen(true);
		Log.d("::::", "Launching purchase flow for gas.");
		// The current user name travels with the purchase as its developer payload, and
		// verifyDeveloperPayload later compares against it.
		String payload = TouchDoxApplication.getmUserName();
		// The chosen price text is compared case-insensitively with each stored price in order. If
		// two plans show the same price the earlier one wins, and if none matches no purchase flow
		// is launched.
		if (choosedPlan.equalsIgnoreCase(sixMonths)) {
			mHelper.launchPurchaseFlow(this, SKU_SIX_MONTH_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} else if (choosedPlan.equalsIgnoreCase(oneYear)) {
			mHelper.launchPurchaseFlow(this, SKU_ONE_YEAR_PLAN, RC_REQUEST, mPurchaseFinishedListener,
					payload);
		} else if (choosedPlan.equalsIgnoreCase(threeYear)) {
			mHelper.launchPurchaseFlow(this, SKU_THREE_YEAR_PLAN, RC_REQUEST, mPurchaseFinishedListener,
					payload);
		} else if (choosedPlan.equalsIgnoreCase(fiveYear)) {
			mHelper.launchPurchaseFlow(this, SKU_FIVE_YEARS_PLAN, RC_REQUEST, mPurchaseFinishedListener,
					payload);
		} else if (choosedPlan.equalsIgnoreCase(lifeTime)) {
			mHelper.launchPurchaseFlow(this, SKU_LIFETIME_PLAN, RC_REQUEST, mPurchaseFinishedListener,
					payload);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/* Upgrade user plan process started */
	private void upgrageMyPlan(int month) {
		// Sends the plan length in months together with the user name.
		RequestUserPlanSelectedCommand requestUserPlanSelectedCommand = new RequestUserPlanSelectedCommand(
				TouchDoxApplication.getmUserName(), month);
		// Positional arguments for the REST task: path, body, HTTP method, expected response
		// class, a null entry, two JSON content types, the application's token, the please-wait
		// text and an empty string.
		Object[] params = new Object[] { "/pricingPlan/updatePlan",
				requestUserPlanSelectedCommand, "POST", String.class, null,
				"application/json", "application/json",
				TouchDoxApplication.getmToken(),
				getString(R.string.please_wait), "" };
		TextUtilities TextUtility = new TextUtilities(this);
		TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = TextUtility.new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(
				new CallbackInterface() {

					@Override
					public void run(Object result) {
						// Only a reply whose text equals true, ignoring case, counts as success.
						// It sets the paid flag, sets the lifetime flag when month is 1188, the
						// value used for the lifetime product, and reloads the profile so the
						// stored user and login data reflect the new plan.
						if (result != null) {
							if (result.toString().equalsIgnoreCase("true")) {
								TextUtilities.showSuperToast(
										NewBillingActivity.this,
										R.string.plan_upgraded, 2000);
								TouchDoxApplication.setPaid(true);
								if (month == 1188)
									TouchDoxApplication.setLifeTimeUser(true);
								loadUserProfile();
							} else {
								TextUtilities
										.getColoredText(
												getString(R.string.err_msg_error_occured),
												"black");
							}
						} else {
							// A null result shows a generic error toast instead.
							TextUtilities.showSuperToast(
									NewBillingActivity.this,
									R.string.err_msg_error_occured, 2000);
						}
					}
				}, params);
		// The task starts with an empty array because its inputs were already handed over in
		// params.
		strResponse
				.execute(new RequestUserPlanSelectedCommand[0]);
	}

	/* Upgrade user plan process end's */

	// We're being destroyed. It's important to dispose of the helper here!
	@Override
	public void onDestroy() {
		// Disposing releases the billing connection; an IllegalArgumentException from dispose is
		// caught and printed so destruction still completes.
		super.onDestroy();

		if (mHelper != null) {
			try {
				mHelper.dispose();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}

		}
		// Clearing mHelper makes every pending billing listener return early instead of acting on
		// a destroyed screen.
		mHelper = null;
	}

	@Override
	public void onBackPressed() {
		// The wait screen is reset after the default back handling runs.
		super.onBackPressed();
		setWaitScreen(false);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("::", "Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			// A failed purchase, or a payload that does not match the current user name, stops
			// here with an error dialog and the wait screen removed; nothing is consumed or sent
			// to the server.
			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

			// All five plan ids go straight to consumption, compared case-sensitively here, unlike
			// the case-insensitive checks in the consume listener; any other id is ignored.
			Log.d("::::::", "Purchase successful.");

			// Every plan is consumed; the plan upgrade happens once consumption finishes
			if (purchase.getSku().equals(SKU_SIX_MONTH_PLAN)) {
				Log.d("::::::::", "Purchase is gas. Starting gas consumption.");

				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_ONE_YEAR_PLAN)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);

			} else if (purchase.getSku().equals(SKU_THREE_YEAR_PLAN)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_FIVE_YEARS_PLAN)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} else if (purchase.getSku().equals(SKU_LIFETIME_PLAN)) {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}
		}
	};

	/**
	 * Each problem is both logged at error level and shown to the user through alert.
	 */
	void complain(String message) {
		Log.e(":::", "****  Error: " + message);
		alert("Error: " + message);
	}

	/**
	 * Builds a dialog holding just the message and a neutral OK button whose null listener simply
	 * dismisses it.
	 */
	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		Log.d(":::::", "Showing alert dialog: " + message);
		bld.create().show();
	}

	/** Verifies the developer payload of a purchase. */
	boolean verifyDeveloperPayload(Purchase purchase) {
		// A purchase passes only when its payload equals the user name the application currently
		// holds, so a purchase made under another user name is rejected both here and in the
		// inventory check.
		String payload = purchase.getDeveloperPayload();
		// The payload sent with each purchase is the user name
		return payload.equals(TouchDoxApplication.getmUserName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the purchase request code is handled. A non-OK result skips the billing helper
		// entirely and is treated as a failed purchase, which closes the screen.
		if (RC_REQUEST == requestCode) {
			if (RESULT_OK == resultCode) {
				// Let the billing helper handle the result
				if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					// When the helper does not claim the result, the default handling runs a
					// second time.
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					Log.d("::::::::",
							"onActivityResult handled by IABUtil.");
				}
			} else {
				// Failure billing
				dealWithFailedPurchase();
			}
		}
	}

	// Shows the upgrade confirmation
	private void dealWithSuccessfulPurchase() {
		// Shows a fixed success message in a toast with the same 2000 duration used by the other
		// toasts here.
		TextUtilities
		.showSuperToast(NewBillingActivity.this, "Successfully upgraded", 2000);
	}

	// Shows an error and closes the screen
	private void dealWithFailedPurchase() {
		// Hides the wait screen, shows a generic error toast and closes the activity, so a
		// cancelled purchase dialog also ends this screen.
		setWaitScreen(false);
		TextUtilities.showSuperToast(NewBillingActivity.this,
				R.string.err_msg_error_occured, 2000);
		finish();
	}

	
	/**
	 * Fetches the profile online after an upgrade and rewrites the local user and login stores
	 * from it; this request passes no token.
	 */
	protected void loadUserProfile() {
		Log.d("MTK", "METHOD START : loadUserProfile()");
		RequestAuthLoadUserProfile requestAuthLoadUserProfile = new RequestAuthLoadUserProfile(
				TouchDoxApplication.getmUserName());
		// Same positional layout as in upgrageMyPlan, here with PUT, the profile response class
		// and null in place of the token and wait text.
		final Object[] restParams = {"/auth/loadUserProfile",requestAuthLoadUserProfile,
				"PUT",ResponseAuthLoadUserProfile.class,null,
				"application/json", "application/json",
					null , null,"" };

		IAdxDataManager dataMngr = AdxDataManagerFactory
				.getAdxDataManager(this,
						AdxDataRequestType.ONLINE_ONLY);
		// Nothing is requested when the factory returns no data manager.
		if (dataMngr != null) {

			com.lansatra.welravik.datamanager.IAdxDataManagerCallback callback = new com.lansatra.welravik.datamanager.IAdxDataManagerCallback() {

				@Override
				public void onSuccess(Object adxBusinessObject) {
					Log.d("MTK", "METHOD START : onSuccess()"+adxBusinessObject);

					ResponseAuthLoadUserProfile userProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
					ObfUserDetails obfUsrDtls = userProfile.getObfUserDetails();
					// Removing all users before the insert leaves this profile as the only stored
					// user row.
					UserDBHelper.getInstance(NewBillingActivity.this).removeAllUsers();
					UserDBHelper.getInstance(NewBillingActivity.this).insertUserProfile(obfUsrDtls);
					TouchDoxApplication.setmUserName(userProfile.getObfUserDetails().getUsername());
					TouchDoxApplication.setUpdateCount(userProfile.getObfUserDetails().getUpdateCount());

					// The login record is rebuilt rather than edited. Token, security number,
					// two-factor flag, remote address and password are copied from the stored row,
					// the user name comes from the application, and the email and paid flag come
					// from the profile when present. The old row is removed before the new one is
					// inserted, and without a stored login nothing is written.
					LoginAuthBO  login  = LoginDBHelper.getInstance(NewBillingActivity.this).getLoginData();
					if(login!=null)
					{
						
						LoginAuthBO  loginAuthBO = new LoginAuthBO();
						loginAuthBO.setAuthenticationToken(login.getAuthenticationToken());
						loginAuthBO.setApplicationSecurityNumber(login.getApplicationSecurityNumber());
						loginAuthBO.setTwoFactor(login.isTwoFactor());
						loginAuthBO.setRemoteIpAddress(login.getRemoteIpAddress());
						loginAuthBO.setUserName(TouchDoxApplication.getmUserName());
						if(obfUsrDtls!=null){
							loginAuthBO.setEmailAddress(obfUsrDtls.getEmailAddress());
							loginAuthBO.setPaid(obfUsrDtls.isPaidUser());
						}
						loginAuthBO.setPassword(login.getPassword());
						loginAuthBO.setAppKey("MOBILEAPI");
						LoginDBHelper.getInstance(NewBillingActivity.this).removeLoginData(NewBillingActivity.this);
						LoginDBHelper.getInstance(NewBillingActivity.this).insertLoginData(NewBillingActivity.this, loginAuthBO);
						
						
					}

					System.out.println("Update Count:::::::::"
							+ TouchDoxApplication.getUpdateCount());

				}

				@Override
				public void onError(AdxDataError error) {
					Log.d("MTK", "METHOD START : onError()"+error);
					// Only the no-content error triggers a single retry with the same parameters
					// and identical success handling. Other errors are only logged, and an error
					// on the retry is logged without another attempt.
					if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {

						IAdxDataManager dataMngr = AdxDataManagerFactory
								.getAdxDataManager(NewBillingActivity.this,
										AdxDataRequestType.ONLINE_ONLY);
						if (dataMngr != null) {

							com.lansatra.welravik.datamanager.IAdxDataManagerCallback callback = new com.lansatra.welravik.datamanager.IAdxDataManagerCallback() {

								@Override
								public void onSuccess(
										Object adxBusinessObject) {
									Log.d("MTK", "METHOD START : onSuccess()"+adxBusinessObject);
									
									ResponseAuthLoadUserProfile userProfile = (ResponseAuthLoadUserProfile) adxBusinessObject;
									ObfUserDetails obfUsrDtls = userProfile.getObfUserDetails();
									UserDBHelper.getInstance(NewBillingActivity.this).removeAllUsers();
									UserDBHelper.getInstance(NewBillingActivity.this).insertUserProfile(obfUsrDtls);
									TouchDoxApplication.setmUserName(userProfile.getObfUserDetails().getUsername());
									TouchDoxApplication.setUpdateCount(userProfile.getObfUserDetails().getUpdateCount());
								
									LoginAuthBO  login  = LoginDBHelper.getInstance(NewBillingActivity.this).getLoginData();
									if(login!=null)
									{
										
										LoginAuthBO  loginAuthBO = new LoginAuthBO();
										loginAuthBO.setAuthenticationToken(login.getAuthenticationToken());
										loginAuthBO.setApplicationSecurityNumber(login.getApplicationSecurityNumber());
										loginAuthBO.setTwoFactor(login.isTwoFactor());
										loginAuthBO.setRemoteIpAddress(login.getRemoteIpAddress());
										loginAuthBO.setUserName(TouchDoxApplication.getmUserName());
										if(obfUsrDtls!=null){
											loginAuthBO.setEmailAddress(obfUsrDtls.getEmailAddress());
											loginAuthBO.setPaid(obfUsrDtls.isPaidUser());
										}
										loginAuthBO.setPassword(login.getPassword());
										loginAuthBO.setAppKey("MOBILEAPI");
										LoginDBHelper.getInstance(NewBillingActivity.this).removeLoginData(NewBillingActivity.this);
										LoginDBHelper.getInstance(NewBillingActivity.this).insertLoginData(NewBillingActivity.this, loginAuthBO);
										
										
									}

									System.out.println("Update Count:::::::::"
											+ TouchDoxApplication.getUpdateCount());
								}

								@Override
								public void onError(
										AdxDataError error) {
									Log.d("MTK", "METHOD START : onError()"+error);
									Debug.log(error.getErrorMessage());
								}

							};//end of new Callback
							dataMngr.getUserHelper().loadUserProfile(restParams, callback);
						}
					}

				}

			};

			// The first request is issued only after its callback, including the nested retry, has
			// been fully built.
			dataMngr.getUserHelper().loadUserProfile(restParams, callback); 

		}
	}
	@Override
	public void onClick(View v) {
		
		// The one-year case sets choosedPlan from its label first; the three-years case reuses
		// whatever choosedPlan last held.
		switch (v.getId()) {
		case R.id.bt_one_year:
			choosedPlan = tvOneYear.getText().toString();
			onMonthlyUpgrade();
			break;
		case R.id.bt_three_years:
			onMonthlyUpgrade();
			break;
		default:
			break;
		}
	}
}
