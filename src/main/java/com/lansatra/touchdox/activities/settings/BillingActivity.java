/*
 * Runs the upgrade screen, which sells plan lengths through in-app billing and then records the
 * new plan on the backend. onCreate builds the helper and starts setup. mGotInventoryListener then
 * fills in the prices and consumes any owned plan. A buy click goes through onMonthlyUpgrade,
 * onActivityResult and mPurchaseFinishedListener. Every successful consume reaches
 * mConsumeFinishedListener, which maps the SKU to a month count for upgrageMyPlan. That method
 * posts the count and then calls loadUserProfile to rewrite the stored user and login rows. The
 * shared state is the field mHelper, which is nulled in onDestroy, plus the price labels and
 * choosedPlan that the purchase launch compares.
 */
package com.lansatra.touchdox.activities.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.AdxDataError;
import com.lansatra.welravik.datamanager.AdxDataManagerFactory;
import com.lansatra.welravik.datamanager.AdxDataRequestType;
import com.lansatra.welravik.datamanager.AdxErrorCodeType;
import com.lansatra.welravik.datamanager.IAdxDataManager;
import com.lansatra.welravik.datamanager.IAdxDataManagerCallback;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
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

public class BillingActivity extends Activity {

	/**
	 * The five plan SKUs from six months to lifetime are requested for details, checked for
	 * ownership, launched and consumed. Each one maps to a month count in
	 * mConsumeFinishedListener.
	 */
	static final String SKU_SIX_MONTH_PLAN = "six_month_plans";

	static final String SKU_ONE_YEAR_PLAN = "one_year_plan";

	static final String SKU_THREE_YEAR_PLAN = "three_year_plan";

	static final String SKU_FIVE_YEARS_PLAN = "five_years_plan";

	static final String SKU_LIFETIME_PLAN = "lifetime_plan";

	static final String SKU_FIVE_GB_SPACE = "five_gb_space";

	static final String SKU_TEN_GB_SPACE = "ten_gb_space";

	static final String SKU_TWO_GB_SPACE = "two_gb_space";

	// Does the user have an active subscription to the infinite gas plan?
	boolean mSubscribedToInfiniteGas = false;

	// Item SKU for the infinite gas subscription
	static final String SKU_INFINITE_GAS = "infinite_gas";

	static final String SKU_PREMIUM = "premium";

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	boolean mIsPremium = false;

	// Activity UI
	private ImageButton actionButton;
	private ImageButton mBackButton;

	// Plan Group
	private RadioGroup rSPTag;
	private RadioGroup rSPTag2;

	// Price Group
	private RadioButton bt_six_months;
	private RadioButton bt_one_year;
	private RadioButton bt_three_years;
	private RadioButton bt_five_years;
	private RadioButton bt_life_time;

	// Price List
	private String sixMonths;
	private String oneYear;
	private String threeYear;
	private String fiveYear;
	private String lifeTime;

	/**
	 * These hold the raw localized prices from the inventory query. The label fields above them
	 * join a price, a space and a duration string. onMonthlyUpgrade compares the selected button
	 * text against those labels to pick a SKU, so a label must be set before a purchase can match.
	 */
	private String sixMonthPlanPrice;
	private String oneYearPlanPrice;
	private String threeYearPlanPrice;
	private String fiveYearPlanPrice;
	private String lifeTimePlanPrice;

	// Plan Group
	private RadioGroup rPTag;
	private RadioGroup rPTag2;

	private RadioButton bt_2gb;
	private RadioButton bt_5gb;
	private RadioButton bt_10gb;

	// Space List

	private String twoGbSpace;
	private String fiveGbSpace;
	private String tenGbSpace;

	private String fiGbSpace;
	private String teGbSpace;

	private String toGbSpace;

	// Upgrading Plan Button
	private Button btMonthlySubs;
	private Button btYearlySubs;
	private Button btSpaceSubs;

	private UpgradingOnClickListner mOnClickListner;

	// Click Group
	private int selectedId;
	/**
	 * This is the checked button from whichever price group was touched last. It is null until the
	 * user selects something, and the buy button refuses to continue while it is null.
	 */
	private RadioButton choosedPlan;
	private LinearLayout ll_General_User;
	private LinearLayout ll_Lifetime_User;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_billing_service);

		TextView activity_heading = (TextView) findViewById(R.id.activity_heading);
		activity_heading.setText(TextUtilities
				.getBoldText(getString(R.string.go_premium)));

		// Action Button initialization
		actionButton = (ImageButton) findViewById(R.id.action_button);
		// The shared header's action button is hidden here, and its settings button is reused as a
		// back button.
		actionButton.setVisibility(View.GONE);

		// Back Button initialization
		mBackButton = (ImageButton) findViewById(R.id.action_setting_button);
		mBackButton.setVisibility(View.VISIBLE);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
				// This back transition runs only for the header button and not for the hardware
				// back key.
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);
			}
		});

		ll_General_User = (LinearLayout) findViewById(R.id.ll_general_user);
		ll_Lifetime_User = (LinearLayout) findViewById(R.id.ll_lifetime_user);

		
		// Lifetime users get a separate panel instead of the plan choices, so they have no
		// selectable plan.
		if (TouchDoxApplication.isLifeTimeUser()) {
			ll_Lifetime_User.setVisibility(View.VISIBLE);
			ll_General_User.setVisibility(View.GONE);
		} else {
			ll_Lifetime_User.setVisibility(View.GONE);
			ll_General_User.setVisibility(View.VISIBLE);
		}
		
		
		// Initializing plans

		rPTag = (RadioGroup) findViewById(R.id.radio_price_tag);
		rPTag2 = (RadioGroup) findViewById(R.id.rprice_tag);

		// The two radio groups act as one choice. Checking a button in one group clears the other
		// group, so only one price is ever selected across both.
		rPTag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// clearCheck on the other group fires that group's listener with -1. This guard
				// stops that event from wiping out the selection that was just made.
				if (checkedId != -1) {
					RadioButton rb = (RadioButton) findViewById(checkedId);

					if (rb.isChecked()) {
						rPTag2.clearCheck();
						// The checked id is read back from the group, and the view is looked up
						// again to store the button whose text names the plan.
						selectedId = rPTag.getCheckedRadioButtonId();
						choosedPlan = (RadioButton) findViewById(selectedId);
					}
				}
			}
		});

		rPTag2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId != -1) {
							RadioButton rb = (RadioButton) findViewById(checkedId);

							if (rb.isChecked()) {
								rPTag.clearCheck();
								selectedId = rPTag2.getCheckedRadioButtonId();
								choosedPlan = (RadioButton) findViewById(selectedId);
							}
						}
					}
				});

		// Monthly Plan Buttons
		btMonthlySubs = (Button) findViewById(R.id.bt_monthly_subs);

		// The buy button starts the purchase only when a plan is selected. Otherwise it shows a
		// short toast asking for a choice.
		btMonthlySubs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (choosedPlan != null) {
					onMonthlyUpgrade();
				} else {
					TextUtilities.showSuperToast(BillingActivity.this,
							getResources().getString(R.string.select_plan),
							2000);
				}
			}
		});

		// Initialization Price List

		bt_six_months = (RadioButton) findViewById(R.id.bt_six_months);
		bt_one_year = (RadioButton) findViewById(R.id.bt_one_year);
		bt_three_years = (RadioButton) findViewById(R.id.bt_three_years);
		bt_five_years = (RadioButton) findViewById(R.id.bt_five_years);
		bt_life_time = (RadioButton) findViewById(R.id.bt_life_time);

		// Google Play Billing Code

		// Base64-encoded public key used to verify purchase signatures
		final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

		// Create the helper, passing it our context and the public key
		// to verify signatures with
		Log.d(":::", "Starting setup.");
		// mHelper must exist before startSetup. The async callbacks read this field again, and
		// they stop once onDestroy has set it to null.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(":::::::", "Setup finished.");

				// On a setup failure no inventory query runs, so the price labels stay unset and
				// no purchase can match a label.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) {
					return;
				}

				// These SKUs are passed with the query so their details, including prices, come
				// back in the inventory. Only the five plan SKUs are included.
				List<String> additionalSkuList = new ArrayList<String>();

				additionalSkuList.add(SKU_SIX_MONTH_PLAN);
				additionalSkuList.add(SKU_ONE_YEAR_PLAN);
				additionalSkuList.add(SKU_THREE_YEAR_PLAN);
				additionalSkuList.add(SKU_FIVE_YEARS_PLAN);
				additionalSkuList.add(SKU_LIFETIME_PLAN);

				// IAB is fully set up. Now, let's get an inventory of stuff
				// we own.
				Log.d(":::::::::::",
						"Setup successful. Querying inventory.");
				// The true flag asks for item details along with owned purchases, and the price
				// reads in the listener rely on those details.
				mHelper.queryInventoryAsync(true, additionalSkuList,
						mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// This runs once per inventory query. It first sets prices and labels, then looks for one
		// owned plan purchase to consume.
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(":::::::", "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d("::::::::",
					"Query inventory was successful.");

			// The prices are read directly from the details of each requested SKU.
			sixMonthPlanPrice = inventory.getSkuDetails(SKU_SIX_MONTH_PLAN)
					.getPrice();
			oneYearPlanPrice = inventory.getSkuDetails(SKU_ONE_YEAR_PLAN)
					.getPrice();
			threeYearPlanPrice = inventory.getSkuDetails(SKU_THREE_YEAR_PLAN)
					.getPrice();
			fiveYearPlanPrice = inventory.getSkuDetails(SKU_FIVE_YEARS_PLAN)
					.getPrice();
			lifeTimePlanPrice = inventory.getSkuDetails(SKU_LIFETIME_PLAN)
					.getPrice();

			// These labels must match the button text exactly, apart from case. For example a
			// price of 4.99 and a duration string of six months yields "4.99 six months" both here
			// and on the six-month button.
			sixMonths = sixMonthPlanPrice + " "
					+ getResources().getString(R.string.six_month);
			oneYear = oneYearPlanPrice + " "
					+ getResources().getString(R.string.one_year);
			threeYear = threeYearPlanPrice + " "
					+ getResources().getString(R.string.three_year);

			bt_six_months.setText(sixMonthPlanPrice
					+ " "
					+ getResources().getString(
							R.string.six_month));
			bt_one_year.setText(oneYearPlanPrice
					+ " "
					+ getResources().getString(
							R.string.one_year));
			// The three-year button takes its text from the label field itself, so its text and
			// its label are the same string.
			bt_three_years.setText(threeYear);
			bt_five_years.setText(fiveYear);
			bt_life_time.setText(lifeTime);

			// Consume the first owned plan purchase whose payload matches
			// the current user; the plan is applied once consumption ends.

			Purchase userSixMonthPlanPurchase = inventory
					.getPurchase(SKU_SIX_MONTH_PLAN);

			// A purchase counts only when its developer payload equals the current user name. The
			// consume call's result is handled by mConsumeFinishedListener, which applies the plan
			// and hides the wait screen.
			if (userSixMonthPlanPurchase != null
					&& verifyDeveloperPayload(userSixMonthPlanPurchase)) {
				Log.d("::::::::::",
						"We have gas. Consuming it.");

				String mySub = userSixMonthPlanPurchase.getOriginalJson();
				System.out.println("Original json:::::" + mySub);
				// This fetches the same owned purchase from the inventory again and hands it to
				// the helper to consume.
				mHelper.consumeAsync(inventory
						.getPurchase(SKU_SIX_MONTH_PLAN),
						mConsumeFinishedListener);

			} else {

				Purchase userOneYearPlanPurchase = inventory
						.getPurchase(SKU_ONE_YEAR_PLAN);

				if (userOneYearPlanPurchase != null
						&& verifyDeveloperPayload(userOneYearPlanPurchase)) {
					Log.d("::::::::::",
							"We have gas. Consuming it.");
					String mySub = userOneYearPlanPurchase.getOriginalJson();
					System.out.println("Original json:::::" + mySub);
					mHelper.consumeAsync(inventory
							.getPurchase(SKU_ONE_YEAR_PLAN),
							mConsumeFinishedListener);
				} else {

					Purchase userThreeYearPurchase = inventory
							.getPurchase(SKU_THREE_YEAR_PLAN);

					if (userThreeYearPurchase != null
							&& verifyDeveloperPayload(userThreeYearPurchase)) {
						Log.d("::::::::::",
								"We have gas. Consuming it.");
						String mySub = userThreeYearPurchase.getOriginalJson();
						System.out.println("Original json:::::" + mySub);
						mHelper.consumeAsync(inventory
								.getPurchase(SKU_THREE_YEAR_PLAN),
								mConsumeFinishedListener);
					} else {

						Purchase userFiveYearPurchase = inventory
								.getPurchase(SKU_FIVE_YEARS_PLAN);

						if (userFiveYearPurchase != null
								&& verifyDeveloperPayload(userFiveYearPurchase)) {
							Log.d("::::::::::",
									"We have gas. Consuming it.");
							String mySub = userFiveYearPurchase
									.getOriginalJson();
							System.out.println("Original json:::::" + mySub);
							mHelper.consumeAsync(inventory
									.getPurchase(SKU_FIVE_YEARS_PLAN),
									mConsumeFinishedListener);
						} else {

							Purchase userLifeTimePurchase = inventory
									.getPurchase(SKU_LIFETIME_PLAN);

							if (userLifeTimePurchase != null
									&& verifyDeveloperPayload(userLifeTimePurchase)) {
								Log.d("::::::::::",
										"We have gas. Consuming it.");
								String mySub = userLifeTimePurchase
										.getOriginalJson();
								System.out.println("Original json:::::" + mySub);
								mHelper.consumeAsync(inventory
										.getPurchase(SKU_LIFETIME_PLAN),
										mConsumeFinishedListener);
							} else {

								// The main screen is shown here only when there is nothing to
								// consume. Otherwise the consume listener shows it after a
								// successful consume.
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

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// The checks run in order: helper disposed, then billing failure, then payload mismatch.
		// The first two failures show an error dialog, and every failure restores the main screen
		// before returning.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d("::", "Purchase finished: " + result
					+ ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}

			if (result.isFailure()) {
				complain("Error purchasing: " + result);
				setWaitScreen(false);
				return;
			}

			// The payload checked here is the user name that onMonthlyUpgrade passed into the
			// purchase flow, so a purchase made under another user name is rejected.
			if (!verifyDeveloperPayload(purchase)) {
				complain("Error purchasing. Authenticity verification failed.");
				setWaitScreen(false);
				return;
			}

		    Log.d("::::::",
					"Purchase successful.");

			// Each plan SKU is consumed right away, and the upgrade is applied only in the consume
			// callback. A SKU outside these five is not consumed.
			if (purchase.getSku().equals(SKU_SIX_MONTH_PLAN)) {
				Log.d("::::::::",
						"Purchase is gas. Starting gas consumption.");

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
	 * This toggles between the main content and the wait view, so exactly one of them is visible
	 * after each call.
	 */
	void setWaitScreen(boolean set) {
		findViewById(R.id.screen_main).setVisibility(
				set ? View.GONE : View.VISIBLE);
		findViewById(R.id.screen_wait).setVisibility(
				set ? View.VISIBLE : View.GONE);
	}

	/**
	 * This posts the chosen month count with the current user name to the plan update endpoint,
	 * then handles the string reply on the callback.
	 */
	private void upgrageMyPlan(int numMonths) {
		RequestUserPlanSelectedCommand requestUserPlanSelectedCommand = new RequestUserPlanSelectedCommand(
				TouchDoxApplication.getmUserName(), numMonths);

		
		// This array is passed as the task's parameters. In order it holds the endpoint path,
		// request body, HTTP method, expected response class, content types, auth token and the
		// wait message shown while the call runs.
		Object params[] = {
				"/pricingPlan/updatePlan",
				requestUserPlanSelectedCommand,
				"POST",
				String.class,
				null,
				"application/json",
				"application/json",
				TouchDoxApplication.getmToken(),
				getString(R.string.please_wait),
				"",

		};

		TextUtilities.RestExecAsyncTask<RequestUserPlanSelectedCommand, String> strResponse = (new TextUtilities(
				this)).new RestExecAsyncTask<RequestUserPlanSelectedCommand, String>(
				new CallbackInterface() {

					@Override
					public void run(Object value) {
						if (value != null) {
							// Only a reply equal to "true", ignoring case, counts as success. Any
							// other non-null reply takes the else branch.
							if (value.toString().equalsIgnoreCase("true")) {
								TextUtilities
										.showSuperToast(
												BillingActivity.this,
												R.string.plan_upgraded,
												2000);

								// The paid flag is set locally before the profile reload, so the
								// rest of the app sees it at once.
								TouchDoxApplication.setPaid(true);

								// 1188 is the exact count the consume listener passes for the
								// lifetime SKU, and it is the only count that also marks the user
								// as a lifetime user.
								if (numMonths == 1188) {
									TouchDoxApplication.setLifeTimeUser(true);
								}

								// The profile is reloaded after success so the local user and
								// login rows pick up the server's paid status.
								loadUserProfile();

							} else {

								TextUtilities
										.getColoredText(
												getString(R.string.err_msg_error_occured),
												"black");
							}
						}

						else {
							// A null reply shows a generic error toast and changes no flags.
							TextUtilities
									.showSuperToast(
											BillingActivity.this,
											R.string.err_msg_error_occured,
											2000);
						}
					}

				}, params);
		// The request object already travels inside params, so execute is given an empty array.
		strResponse.execute(new RequestUserPlanSelectedCommand[0]);

	}

	/**
	 * This loads the current user's profile with a PUT request and online-only data access. It
	 * then replaces the local user row and rebuilds the stored login record from the reply.
	 */
	protected void loadUserProfile() {
		Log.d("MTK", "METHOD START : loadUserProfile()");
		RequestAuthLoadUserProfile requestLoadUserProfile = new RequestAuthLoadUserProfile(
				TouchDoxApplication.getmUserName());


		Object params[] = { "/auth/loadUserProfile",
				requestLoadUserProfile, "PUT",
				ResponseAuthLoadUserProfile.class, null,
				"application/json",
				"application/json",
				null, null, "" };

		// If the factory returns no manager, the method does nothing.
		IAdxDataManager adxDataManager = AdxDataManagerFactory
				.getAdxDataManager(this, AdxDataRequestType.ONLINE_ONLY);
		if (adxDataManager != null) {

			adxDataManager.getUserHelper().loadUserProfile(params,
					new IAdxDataManagerCallback() {
						@Override
						public void onSuccess(Object adxBusinessObject) {
							Log.d("MTK", "METHOD START : onSuccess()"
									+ adxBusinessObject);
							ResponseAuthLoadUserProfile apiResponse = (ResponseAuthLoadUserProfile) adxBusinessObject;

							ObfUserDetails userDetails = apiResponse
									.getObfUserDetails();
							// All stored users are removed before the fetched profile is inserted,
							// so the table holds only this user afterwards.
							UserDBHelper.getInstance(BillingActivity.this)
									.removeAllUsers();
							UserDBHelper.getInstance(BillingActivity.this)
									.insertUserProfile(userDetails);
							// The user name and update count held by the application are replaced
							// with the server's values.
							TouchDoxApplication
									.setmUserName(apiResponse
											.getObfUserDetails().getUsername());
							TouchDoxApplication
									.setUpdateCount(apiResponse
											.getObfUserDetails()
											.getUpdateCount());

							// The stored login record is copied field by field. The new user name,
							// email and paid flag are merged in, and the old row is deleted and
							// replaced. When no login row exists, this step is skipped.
							LoginAuthBO data = LoginDBHelper.getInstance(
									BillingActivity.this).getLoginData();
							if (data != null) {
								LoginAuthBO loginAuthBO = new LoginAuthBO();
								loginAuthBO.setAuthenticationToken(data
										.getAuthenticationToken());
								loginAuthBO.setApplicationSecurityNumber(data
										.getApplicationSecurityNumber());
								loginAuthBO.setTwoFactor(data.isTwoFactor());
								loginAuthBO.setRemoteIpAddress(data
										.getRemoteIpAddress());
								loginAuthBO.setUserName(TouchDoxApplication
										.getmUserName());
								if (userDetails != null) {
									loginAuthBO.setEmailAddress(userDetails
											.getEmailAddress());
									loginAuthBO.setPaid(userDetails
											.isPaidUser());
								}
								loginAuthBO.setPassword(data.getPassword());
								// The app key is always written as this fixed constant, whatever
								// the stored row held before.
								loginAuthBO.setAppKey("MOBILEAPI");
								LoginDBHelper.getInstance(BillingActivity.this)
										.removeLoginData(BillingActivity.this);
								LoginDBHelper.getInstance(BillingActivity.this)
										.insertLoginData(BillingActivity.this,
												loginAuthBO);
							}
							System.out
									.println("Update Count:::::::::"
											+ TouchDoxApplication
													.getUpdateCount());

						}

						@Override
						public void onError(AdxDataError error) {
							Log.d("MTK", "METHOD START : onError()" + error);
							// Only the no-content error code leads to a second try, which uses the
							// same params and the same handling. Any other error is just logged.
							if (error.getErrorCode() == AdxErrorCodeType.NO_CONTENT_IN_DB_ERROR_CODE) {
								IAdxDataManager adxDataManager_ = AdxDataManagerFactory
										.getAdxDataManager(
												BillingActivity.this,
												AdxDataRequestType.ONLINE_ONLY);
								if (adxDataManager_ != null) {
									adxDataManager_.getUserHelper()
											.loadUserProfile(params,
													new IAdxDataManagerCallback() {
														@Override
														public void onSuccess(
																Object adxBusinessObject) {
															Log.d("MTK",
																	"METHOD START : onSuccess()"
																			+ adxBusinessObject);
															ResponseAuthLoadUserProfile apiResponse = (ResponseAuthLoadUserProfile) adxBusinessObject;

															ObfUserDetails userDetails = apiResponse
																	.getObfUserDetails();
															UserDBHelper
																	.getInstance(
																			BillingActivity.this)
																	.removeAllUsers();
															UserDBHelper
																	.getInstance(
																			BillingActivity.this)
																	.insertUserProfile(
																			userDetails);
															TouchDoxApplication
																	.setmUserName(apiResponse
																			.getObfUserDetails()
																			.getUsername());
															TouchDoxApplication
																	.setUpdateCount(apiResponse
																			.getObfUserDetails()
																			.getUpdateCount());

															LoginAuthBO data = LoginDBHelper
																	.getInstance(
																			BillingActivity.this)
																	.getLoginData();
															if (data != null) {
																LoginAuthBO loginAuthBO = new LoginAuthBO();
																loginAuthBO
																		.setAuthenticationToken(data
																				.getAuthenticationToken());
																loginAuthBO
																		.setApplicationSecurityNumber(data
																				.getApplicationSecurityNumber());
																loginAuthBO
																		.setTwoFactor(data
																				.isTwoFactor());
																loginAuthBO
																		.setRemoteIpAddress(data
																				.getRemoteIpAddress());
																loginAuthBO
																		.setUserName(TouchDoxApplication
																				.getmUserName());
																if (userDetails != null) {
																	loginAuthBO
																			.setEmailAddress(userDetails
																					.getEmailAddress());
																	loginAuthBO
																			.setPaid(userDetails
																					.isPaidUser());
																}
																loginAuthBO
																		.setPassword(data
																				.getPassword());
																loginAuthBO
																		.setAppKey("MOBILEAPI");
																LoginDBHelper
																		.getInstance(
																				BillingActivity.this)
																		.removeLoginData(
																				BillingActivity.this);
																LoginDBHelper
																		.getInstance(
																				BillingActivity.this)
																		.insertLoginData(
																				BillingActivity.this,
																				loginAuthBO);
															}
															System.out
																	.println("Update Count:::::::::"
																			+ TouchDoxApplication
																					.getUpdateCount());

														}

														@Override
														public void onError(
																AdxDataError error) {
															Log.d("MTK",
																	"METHOD START : onError()"
																			+ error);
															// A failure on the retry is only logged, and no
															// further attempt is made.
															Debug.log(error
																	.getErrorMessage());
														}
													});
								}
							}
						}
					});

		}
	}

	// We're being destroyed. It's important to dispose of the
	// helper here!
	@Override
	public void onDestroy() {
		// The helper is disposed and the field is set to null. Pending billing callbacks check for
		// null and return instead of touching a finished activity.
		super.onDestroy();

		// very important:
		if (mHelper != null) {
			try {
				// dispose can throw IllegalArgumentException, which is caught and printed so
				// teardown still finishes.
				mHelper.dispose();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
			}
		}
		mHelper = null;
	}

	/**
	 * This logs the message as an error and also shows it to the user in a dialog.
	 */
	void complain(String message) {
		Log.e(":::", "****  Error: " + message);
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		// The OK button has no listener, so tapping it only closes the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(":::::",
				"Showing alert dialog: " + message);
		bld.create().show();
	}

	/**
	 * Verifies that the developer payload of a purchase is the current user
	 * name.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		// The match is exact and case-sensitive against the application's current user name. Any
		// other payload returns false, so that purchase is neither consumed nor applied.
		String payload = p.getDeveloperPayload();

		return payload.equals(TouchDoxApplication.getmUserName());
	}

	/**
	 * This routes clicks by view id. For the monthly subscription button it applies the same null
	 * check and toast as the listener that onCreate attaches.
	 */
	private class UpgradingOnClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.bt_monthly_subs:
				if (choosedPlan != null) {
					onMonthlyUpgrade();
				} else {
					TextUtilities.showSuperToast(BillingActivity.this,
							getResources().getString(R.string.select_plan),
							2000);
				}
				break;

			default:
				break;
			}

		}

	}

	/**
	 * This requires choosedPlan to be non-null, which the click handlers check. The wait screen is
	 * shown first and is hidden again by the purchase or consume listeners.
	 */
	public void onMonthlyUpgrade() {
		setWaitScreen(true);

		Log.d("::::",
				"Launching purchase flow for gas.");
		// The user name is sent as payload and checked in verifyDeveloperPayload()
		String payload = TouchDoxApplication.getmUserName();

		// The SKU is chosen by comparing the button text with each label, ignoring case. If the
		// text matches no label, no purchase flow is launched.
		if (choosedPlan.getText().toString()
				.equalsIgnoreCase(sixMonths)) {
			// RC_REQUEST ties the result back to onActivityResult, which hands it to the helper so
			// mPurchaseFinishedListener gets called.
			mHelper.launchPurchaseFlow(this, SKU_SIX_MONTH_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		} else if (choosedPlan.getText().toString()
				.equalsIgnoreCase(oneYear)) {
			mHelper.launchPurchaseFlow(this, SKU_ONE_YEAR_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}

		else if (choosedPlan.getText().toString()
				.equalsIgnoreCase(threeYear)) {
			mHelper.launchPurchaseFlow(this, SKU_THREE_YEAR_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}

		else if (choosedPlan.getText().toString()
				.equalsIgnoreCase(fiveYear)) {
			mHelper.launchPurchaseFlow(this, SKU_FIVE_YEARS_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}

		else if (choosedPlan.getText().toString()
				.equalsIgnoreCase(lifeTime)) {
			mHelper.launchPurchaseFlow(this, SKU_LIFETIME_PLAN, RC_REQUEST,
					mPurchaseFinishedListener, payload);
		}

	}

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// This runs after each consume, whether it followed a new purchase or an owned plan found
		// in the inventory.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d("::", "Consumption finished. Purchase: "
					+ purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) {
				return;
			}

			// On success the main screen returns and the plan is applied. For example, consuming
			// one_year_plan calls upgrageMyPlan(12), which posts 12 months for the current user.
			if (result.isSuccess()) {
				setWaitScreen(false);

				// Upgrade the plan by the number of months the SKU stands for
				if (purchase.getSku().equalsIgnoreCase(SKU_SIX_MONTH_PLAN)) {
					upgrageMyPlan(6);

				}

				else if (purchase.getSku().equalsIgnoreCase(SKU_ONE_YEAR_PLAN)) {
					upgrageMyPlan(12);

				}

				else if (purchase.getSku().equalsIgnoreCase(
						SKU_THREE_YEAR_PLAN)) {
					upgrageMyPlan(36);

				}

				else if (purchase.getSku()
						.equalsIgnoreCase(SKU_FIVE_YEARS_PLAN)) {
					upgrageMyPlan(60);

				}

				else if (purchase.getSku().equalsIgnoreCase(SKU_LIFETIME_PLAN)) {
					// The lifetime SKU maps to 1188 months, the value upgrageMyPlan checks before
					// setting the lifetime flag.
					upgrageMyPlan(1188);

				}

				Log.d("", "Consumption successful. Provisioning.");
			} else {
				// On a consume failure upgrageMyPlan is not called, so no plan change is sent to
				// the backend.
				complain("Error while consuming: " + result);
			}

			Log.d("::::",
					"End consumption flow.");
		}
	};

	@Override
	public void onBackPressed() {
		// The main screen is restored after the default back handling runs.
		super.onBackPressed();
		setWaitScreen(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For the purchase request code, only RESULT_OK (-1) reaches the billing helper. Any other
		// result code, such as a cancel, is treated as a failed purchase.
		super.onActivityResult(requestCode, resultCode, data);

		// Pass on the activity result to the helper for handling
		if (RC_REQUEST == requestCode) {
			if (-1 == resultCode) {
				// If the helper does not recognise the result, it is passed to the default
				// handling again.
				if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					Log.d("::::::::",
							"onActivityResult handled by IABUtil.");
				}
			} else {
				dealWithFailedPurchase();
			}
		}
	}

	private void dealWithSuccessfulPurchase() {
		TextUtilities.showSuperToast(this, "Successfully upgraded",
				2000);
	}

	/**
	 * This restores the main screen, shows an error toast and closes the activity, so the user
	 * goes back to the previous screen.
	 */
	private void dealWithFailedPurchase() {
		setWaitScreen(false);
		TextUtilities.showSuperToast(this, R.string.err_msg_error_occured,
				2000);
		finish();
	}

	// The helper object
	private IabHelper mHelper;

}
