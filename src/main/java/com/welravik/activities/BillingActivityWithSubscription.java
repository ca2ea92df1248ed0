/*
 * Sells a monthly and an annual subscription through the IabHelper billing helper and reports each
 * successful purchase to the backend. onCreate wires the plan radio buttons and the purchase
 * button, then starts asynchronous billing setup, which queries the inventory to show prices and
 * to look for an existing subscription. The purchase button launches the purchase flow for the
 * plan whose price string equals choosedPlan; the result returns through onActivityResult to
 * mPurchaseFinishedListener, which sends plan code 3 or 4 with the order ID through
 * newupgrageMyPlan. When the server accepts it, the user is marked paid, analytics are logged, and
 * the pricing plan and user profile are refreshed in the local databases. onDestroy disposes
 * mHelper and sets it to null, and the billing listeners check for null so they stop acting after
 * that.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.businessobject.LoginAuthBO;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.PricingPlanDBHelper;
import com.lansatra.welravik.datamanager.sqlite.helpers.UserDBHelper;
import com.welravik.dto.ObfUserDetails;
import com.welravik.dto.RequestAuthLoadUserProfile;
import com.lansatra.touchdox.dto.RequestUserPlanSelectedCommand;
import com.lansatra.touchdox.dto.ResponseAuthLoadUserProfile;
import com.lansatra.touchdox.dto.ResponseFetchPricingPlan;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillingActivityWithSubscription extends BaseActivity {

    private ImageView mBackButton;
    private Toolbar topToolBar;
    private LinearLayout mLoginFormView;
    private UpgradingOnClickListner mOnClickListner;
    private Button btMonthlySubs,btYearlySubs,btSpaceSubs;
    private TextView tv_six_month, tv_one_year, tv_three_year;
    private RadioButton bt_six_months, bt_one_year, bt_three_years,bt_10gb,bt_5gb,bt_2gb;
    private MixpanelAPI mixpanel;
    /**
     * Store-formatted price strings read from the inventory; sixMonthPlanPrice receives the
     * monthly subscription's price and oneYearPlanPrice the annual one.
     */
    private String sixMonthPlanPrice, oneYearPlanPrice, threeYearPlanPrice;
    private int selectedId;
    /**
     * choosedPlan holds a copy of one of the plan price strings, not a SKU, and stays null until a
     * radio button is clicked. onMonthlyUpgrade maps it back to a SKU by comparing it with
     * sixMonths and oneYear. For example, clicking bt_one_year after the inventory loaded copies
     * the annual price into choosedPlan, which then matches oneYear and selects the annual SKU.
     */
    private String choosedPlan, sixMonths, oneYear, threeYear;
    private String twoGbSpace, fiveGbSpace, tenGbSpace;
    private String fiGbSpace, toGbSpace, teGbSpace;

    private AppEventsLogger logger;

    /**
     * Created in onCreate and set to null in onDestroy; every billing listener returns early once
     * it is null.
     */
    private IabHelper mHelper;

    // SKUs for the premium upgrade and gas
    static final String SKU_PREMIUM = "premium";
    static final String SKU_INFINITE_GAS = "infinite_gas";

    // SKUs for the 6 months plan, 3 years plans and lifetime plans
    static final String SKU_SIX_MONTH_PLAN = "six_month_plans";
    static final String SKU_THREE_YEAR_PLAN = "three_year_plan";
    static final String SKU_LIFETIME_PLAN = "lifetime_plan";

    // These is the subscription payment plans SKU
    static final String SKU_FIVE_YEARS_PLAN = "five_years_plan";
    /**
     * Only these two subscription SKUs are queried for prices and offered in the purchase flow
     * below.
     */
    static final String SKU_ONE_YEAR_PLAN_SUBSCRIPTION = "annual_subscription_plan";
    static final String SKU_ONE_MONTH_PLAN_SUBSCRIPTION = "monthly_subscription_plan";

    //These are the space SKU
    static final String SKU_TWO_GB_SPACE = "two_gb_space";
    static final String SKU_FIVE_GB_SPACE = "five_gb_space";
    static final String SKU_TEN_GB_SPACE = "ten_gb_space";


    // request code for the purchase flow
    static final int RC_REQUEST = 10001;

    // Does the user have an active subscription to the infinite gas plan?
    boolean mSubscribedToInfiniteGas = false;

    // Does the user have the premium upgrade?
    boolean mIsPremium = false;

    /**
     * Order matters here: the views and listeners are set up first, and billing setup starts last.
     * Its callbacks fill in prices and touch these views later on the main thread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_billing_subscriptions);

        // Set up the toolbar.
        topToolBar = (Toolbar) findViewById(R.id.toolbar);
        topToolBar.setTitle(R.string.pay_upgrade);  //Pay/Upgrade
        topToolBar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        topToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Parent view that every Snackbar in this activity is attached to.
        mLoginFormView = (LinearLayout) findViewById(R.id.login_form);
        // initialize facebook logger
        logger = AppEventsLogger.newLogger(this);

        // setup monthly event
        btMonthlySubs = (Button) findViewById(R.id.bt_monthly_subs);
        // A purchase starts only after a plan has been chosen. Otherwise a red Snackbar asks the
        // user to select a plan.
        btMonthlySubs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choosedPlan != null) {
                    onMonthlyUpgrade();
                } else {
                    Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.select_plan), Snackbar.LENGTH_LONG).setAction("Action", null);
                    snackbar.getView().setBackgroundColor(Color.RED);
                    snackbar.show();
                }
            }
        });

        tv_six_month = (TextView) findViewById(R.id.tv_six_months);
        tv_one_year = (TextView) findViewById(R.id.tv_one_year);
        tv_three_year = (TextView) findViewById(R.id.tv_three_year);

        bt_six_months = (RadioButton) findViewById(R.id.bt_six_months);
        // Each radio button clears the other two by hand so that only one stays checked.
        bt_six_months.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_one_year.setChecked(false);
                bt_three_years.setChecked(false);
                // sixMonths is set from the monthly subscription price once the inventory arrives.
                // A click before that leaves choosedPlan null, and the purchase button keeps
                // asking for a plan.
                choosedPlan = sixMonths;
            }
        });

        bt_one_year = (RadioButton) findViewById(R.id.bt_one_year);
        bt_one_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_six_months.setChecked(false);
                bt_three_years.setChecked(false);
                choosedPlan = oneYear;
            }
        });

        bt_three_years = (RadioButton) findViewById(R.id.bt_three_years);
        bt_three_years.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bt_six_months.setChecked(false);
                bt_one_year.setChecked(false);
                choosedPlan = threeYear;
            }
        });

        // Create the helper, passing it our context and the public key to verify signatures with
        String base64EncodedPublicKey =
                "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(":::", "Starting setup.");
        // Setup is asynchronous and the listener runs later. If setup fails, an error dialog is
        // shown and the inventory is never queried, so the prices stay blank.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(":::::::", "Setup finished.");

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) return;

                  // Passing true with these SKUs makes the query also fetch their SkuDetails,
                  // which the inventory listener reads for prices.
                  List<String> additionalSkuList = new ArrayList<String>();
                    additionalSkuList.add(SKU_ONE_MONTH_PLAN_SUBSCRIPTION);
                    additionalSkuList.add(SKU_ONE_YEAR_PLAN_SUBSCRIPTION);
                    Log.d(":::::::::::", "Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(true, additionalSkuList,mGotInventoryListener);
            }
        });

        // mixpanel
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

    }

    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        // Runs after the inventory query. It fills in the price labels and the strings used for
        // matching plans, then checks whether the user already holds a subscription whose payload
        // matches.
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(":::::::", "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;
            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d("::::::::", "Query inventory was successful.");

            // set price
            sixMonthPlanPrice = inventory.getSkuDetails(SKU_ONE_MONTH_PLAN_SUBSCRIPTION).getPrice();
            oneYearPlanPrice = inventory.getSkuDetails(SKU_ONE_YEAR_PLAN_SUBSCRIPTION).getPrice();

            // These copies are what the radio buttons put into choosedPlan and what
            // onMonthlyUpgrade compares against.
            sixMonths = sixMonthPlanPrice;
            oneYear = oneYearPlanPrice;
            tv_six_month.setText(sixMonthPlanPrice);
            tv_one_year.setText(oneYearPlanPrice);

            /*
             * Check for subscriptions we own. Notice that for each purchase, we check
             * the developer payload to see if it's correct! See
             * verifyDeveloperPayload().
             */
            Purchase sixMonthsHistroy = inventory.getPurchase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION);
            // The monthly purchase is checked first, then the annual one. A purchase counts only
            // when its developer payload equals the current user name. The main screen is revealed
            // only when no matching subscription is found; otherwise the purchase JSON is just
            // printed.
            if (sixMonthsHistroy == null || !verifyDeveloperPayload(sixMonthsHistroy)) {
                Purchase oneYearHistory = inventory.getPurchase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION);
                if (oneYearHistory == null || !verifyDeveloperPayload(oneYearHistory)) {
                    setWaitScreen(false);
                    Log.d("::::::::", "Initial inventory query finished; enabling main UI.");
                } else {
                    Log.d("::::::::::", "We have gas. Consuming it.");
                    String originalJson = oneYearHistory.getOriginalJson();
                    System.out.println("Original json:::::" + originalJson);
                }
            } else {
                Log.d("::::::::::", "We have gas. Consuming it.");
                String originalJson = sixMonthsHistroy.getOriginalJson();
                System.out.println("Original json:::::" + originalJson);
            }
        }
    };

    /**
     * Switches between the main content and the wait view: true shows the wait view, false shows
     * the main content.
     */
    void setWaitScreen(boolean set) {
        findViewById(R.id.screen_main).setVisibility(set ? View.GONE : View.VISIBLE);
        findViewById(R.id.screen_wait).setVisibility(set ? View.VISIBLE : View.GONE);
    }

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Called by the helper once onActivityResult hands it a purchase result. A failure or a
        // payload that does not match shows an error dialog and brings back the main screen.
        // Success maps the SKU to a plan code: monthly becomes 3 and annual becomes 4, and the
        // code is sent with the order ID.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d("::", "Purchase finished: " + result + ", purchase: "
                    + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                setWaitScreen(false);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }
            Log.d("::::::", "Purchase successful.");

            setWaitScreen(false);
            // An unrecognised SKU only restores the main screen and sends nothing to the server.
            if (purchase.getSku().equals(SKU_ONE_MONTH_PLAN_SUBSCRIPTION)) {
                setWaitScreen(false);
                newupgrageMyPlan(3, purchase.getOrderId(), false);
                Log.d("::::::::", "Purchase is gas. Starting gas consumption.");
            } else if (purchase.getSku().equals(SKU_ONE_YEAR_PLAN_SUBSCRIPTION)) {
                setWaitScreen(false);
                newupgrageMyPlan(4, purchase.getOrderId(), false);
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Same SKU to plan-code mapping as the purchase listener, but matched case-insensitively,
        // and it runs only after a successful consumption.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d("::", "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                setWaitScreen(false);
                if (purchase.getSku().equalsIgnoreCase(SKU_ONE_YEAR_PLAN_SUBSCRIPTION)) {
                    newupgrageMyPlan(4, purchase.getOrderId(), false);
                } else if (purchase.getSku().equalsIgnoreCase(SKU_ONE_MONTH_PLAN_SUBSCRIPTION)) {
                    newupgrageMyPlan(3, purchase.getOrderId(), false);
                }
                Log.d("", "Consumption successful. Provisioning.");

            } else {
                complain("Error while consuming: " + result);
            }

            Log.d("::::", "End consumption flow.");
        }
    };

    /**
     * Registers the purchased plan with the backend. The request carries the current user name,
     * the plan code (3 for monthly, 4 for annual), the store order ID and the restore flag, and it
     * is handed to ServiceGenerator when the service is created.
     */
    private void newupgrageMyPlan(final long pricePlanCode, String orderId, boolean restore) {
        RequestUserPlanSelectedCommand requestUserPlanSelectedCommand = new RequestUserPlanSelectedCommand(TouchDoxApplication.getmUserName(), pricePlanCode, orderId, restore);
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestUserPlanSelectedCommand);
        Call<ResponseBody> updateuserprofileplan = apiInterface.updateuserprofileplan();
        updateuserprofileplan.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a 2xx reply is parsed; any other HTTP status ends without a message. The
                // body must be JSON with a response object holding a numeric status.
                if (response.isSuccessful()) {
                    try {
                        ResponseBody moviesResp = response.body();
                        String string = moviesResp.string();
                        JSONObject obj = new JSONObject(string);
                        JSONObject response1 = obj.getJSONObject("response");
                        Long status = response1.getLong("status");
                        // The Long status is unboxed for this comparison, so only a status of
                        // exactly 2000 counts as success. Any other value shows the generic error
                        // Snackbar.
                        if (status == 2000) {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.plan_upgraded), Snackbar.LENGTH_LONG).setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();

                            // The paid flag is set before the two refresh calls below. Those calls
                            // are independent asynchronous requests and may complete in either
                            // order.
                            TouchDoxApplication.setPaid(true);
                            // log to Facebook
                            logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED);
                            // log to mixpanel
                            if (pricePlanCode == 3) {
                                // The reported purchase amounts are fixed: 1 USD for plan code 3
                                // and 8 USD for plan code 4. They do not come from the store price
                                // strings.
                                mixpanel.track("Buy Monthly Plan successful (R)");
                                // log to Facebook
                                logger.logPurchase(BigDecimal.valueOf(1L), Currency.getInstance("USD"));
                            } else if (pricePlanCode == 4) {
                                mixpanel.track("Buy Yearly Plan successful (R)");
                                // log to Facebook
                                logger.logPurchase(BigDecimal.valueOf(8L), Currency.getInstance("USD"));
                            }

                            // call fetchPricingPlan to update userProfile pricing plan
                            fetchPricingPlan();
                            // update User Profile
                            loadUserProfile();
                        } else {
                            Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                            snackbar.getView().setBackgroundColor(Color.RED);
                            snackbar.show();
                        }
                    } catch (JSONException e) {
                        // A body that cannot be parsed or read only prints a stack trace, and the
                        // user sees no message.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network or transport failure shows the same generic error as a rejected
                // status.
                Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
                snackbar.getView().setBackgroundColor(Color.RED);
                snackbar.show();
            }
        });
    }

    /**
     * Refreshes the user's pricing plan. On a 2xx reply the stored plan rows are deleted and
     * replaced with the server's plan, and the same object is cached in the application. A failure
     * is ignored, which leaves the previous plan in place.
     */
    public void fetchPricingPlan() {
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class);
        Call<ResponseFetchPricingPlan> calls = apiInterface.fetchPricingPlan(TouchDoxApplication.getmUserName());
        calls.enqueue(new Callback<ResponseFetchPricingPlan>() {
            @Override
            public void onResponse(Call<ResponseFetchPricingPlan> call, Response<ResponseFetchPricingPlan> response) {
                if (response.isSuccessful()) {
                    ResponseFetchPricingPlan moviesResp = response.body();

                    // remove the pricing plan older records and insert new one
                    PricingPlanDBHelper.getInstance(getApplicationContext()).removePricingPlan();
                    PricingPlanDBHelper.getInstance(getApplicationContext()).insertPricingPlan(moviesResp.getPricingPlanDto());

                    // Keeps the in-memory plan in step with the row just written to the database.
                    TouchDoxApplication.setmPricingPlanDto(moviesResp.getPricingPlanDto());
                }
            }

            @Override
            public void onFailure(Call<ResponseFetchPricingPlan> call, Throwable t) {

            }
        });
    }

    /**
     * Reloads the user's profile, replaces every stored user row with it, then rebuilds the saved
     * login record so that it carries the profile's current user name, email address and paid
     * status. Failures are ignored.
     */
    private void loadUserProfile() {
        RequestAuthLoadUserProfile requestAuthLoadUserProfile = new RequestAuthLoadUserProfile(TouchDoxApplication.getmUserName());
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, requestAuthLoadUserProfile);
        Call<ResponseAuthLoadUserProfile> calls = apiInterface.loadUserPofile();
        calls.enqueue(new Callback<ResponseAuthLoadUserProfile>() {
            @Override
            public void onResponse(Call<ResponseAuthLoadUserProfile> call, Response<ResponseAuthLoadUserProfile> response) {
                if (response.isSuccessful()) {
                    ResponseAuthLoadUserProfile profileResp = response.body();
                    ObfUserDetails obfUserDetails = profileResp.getObfUserDetails();

                    // replace the stored user profile with the fresh one
                    UserDBHelper.getInstance(BillingActivityWithSubscription.this).removeAllUsers();
                    UserDBHelper.getInstance(BillingActivityWithSubscription.this).insertUserProfile(obfUserDetails);

                    // The server's user name replaces the cached one before the login record is
                    // rebuilt below, which reads it back.
                    TouchDoxApplication.setmUserName(profileResp.getObfUserDetails().getUsername());
                    TouchDoxApplication.setUpdateCount(profileResp.getObfUserDetails().getUpdateCount());

                    // refresh the stored login data with the updated profile values
                    LoginAuthBO loginData = LoginDBHelper.getInstance(BillingActivityWithSubscription.this).getLoginData();
                    // The login record is rebuilt only when one is already stored. The token,
                    // security number, two-factor flag, remote address and password are copied
                    // over; the user name comes from the profile. Email and paid status are set
                    // only when profile details are present. The old record is then deleted and
                    // the new one inserted.
                    if (loginData != null) {
                        LoginAuthBO loginAuthBO = new LoginAuthBO();
                        loginAuthBO.setAuthenticationToken(loginData.getAuthenticationToken());
                        loginAuthBO.setApplicationSecurityNumber(loginData.getApplicationSecurityNumber());
                        loginAuthBO.setTwoFactor(loginData.isTwoFactor());
                        loginAuthBO.setRemoteIpAddress(loginData.getRemoteIpAddress());
                        loginAuthBO.setUserName(TouchDoxApplication.getmUserName());
                        if (obfUserDetails != null) {
                            loginAuthBO.setEmailAddress(obfUserDetails.getEmailAddress());
                            loginAuthBO.setPaid(obfUserDetails.isPaidUser());
                        }
                        loginAuthBO.setPassword(loginData.getPassword());
                        loginAuthBO.setAppKey("MOBILEAPI");
                        LoginDBHelper.getInstance(BillingActivityWithSubscription.this).removeLoginData(BillingActivityWithSubscription.this);
                        LoginDBHelper.getInstance(BillingActivityWithSubscription.this).insertLoginData(BillingActivityWithSubscription.this, loginAuthBO);
                    }
                    System.out.println("Update Count:::::::::" + TouchDoxApplication.getUpdateCount());
                }
            }

            @Override
            public void onFailure(Call<ResponseAuthLoadUserProfile> call, Throwable t) {

            }
        });
    }

    // Verifies the developer payload of a purchase.
    boolean verifyDeveloperPayload(Purchase p) {
        // The payload is whatever was passed at purchase launch, which onMonthlyUpgrade sets to
        // the current user name. A purchase made while a different user name was cached therefore
        // fails this check.
        String payload = p.getDeveloperPayload();

        String userId = TouchDoxApplication.getmUserName();

        if (payload.equals(userId)) {
            return true;
        } else {
            return false;
        }
    }

    // We're being destroyed. It's important to dispose of the helper here!
    @Override
    public void onDestroy() {
        // Mixpanel is flushed first so that queued events are sent. The helper is then disposed,
        // and an IllegalArgumentException from disposal is caught. Setting mHelper to null makes
        // late billing callbacks return without acting.
        if (mixpanel != null) {
            mixpanel.flush();
        }

        super.onDestroy();

        if (mHelper != null) {
            try {
                mHelper.dispose();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        mHelper = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the main screen in case the wait view was showing when the user left.
        setWaitScreen(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a message in a dialog with a single OK button that only dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(":::::", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Logs the error and shows it to the user, prefixed with "Error: ".
     */
    void complain(String message) {
        Log.e(":::", "****  Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Same handling as the purchase button's inline listener: it acts on the purchase button's ID
     * and purchases only once a plan has been chosen.
     */
    private class UpgradingOnClickListner implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            switch (id) {
                case R.id.bt_monthly_subs:
                    if (choosedPlan != null) {
                        onMonthlyUpgrade();
                    } else {
                        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.select_plan), Snackbar.LENGTH_LONG).setAction("Action", null);
                        snackbar.getView().setBackgroundColor(Color.RED);
                        snackbar.show();
                    }
                    break;
            }
        }
    }

    /**
     * Shows the wait view, then starts a subscription purchase tagged with the user name as
     * payload, so verifyDeveloperPayload can match it later. choosedPlan is compared
     * case-insensitively with sixMonths first and oneYear second, so identical price strings would
     * select the monthly SKU. If neither matches, or mHelper is null, no flow starts and the wait
     * view stays up.
     */
    public void onMonthlyUpgrade() {
        setWaitScreen(true);

        Log.d("::::", "Launching purchase flow for gas.");

        String payload = TouchDoxApplication.getmUserName();
        if (mHelper != null) {
            try {
                if (choosedPlan.equalsIgnoreCase(sixMonths)) {
                    mixpanel.track("Buy Power Plan Monthly (C)");
                    mHelper.launchPurchaseFlow(this, SKU_ONE_MONTH_PLAN_SUBSCRIPTION, IabHelper.ITEM_TYPE_SUBS,
                            RC_REQUEST, mPurchaseFinishedListener, payload);
                } else if (choosedPlan.equalsIgnoreCase(oneYear)) {
                    mixpanel.track("Buy Power Plan Yearly (C)");
                    mHelper.launchPurchaseFlow(this, SKU_ONE_YEAR_PLAN_SUBSCRIPTION, IabHelper.ITEM_TYPE_SUBS,
                            RC_REQUEST, mPurchaseFinishedListener, payload);
                }
            } catch (IllegalStateException e) {
                // If launching throws IllegalStateException, flagEndAsync clears the helper's
                // in-progress flag so that a later attempt can run.
                mHelper.flagEndAsync();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for RC_REQUEST are handled. A non-OK result code, for example when the user
        // cancels, goes to dealWithFailedPurchase. An OK result is passed to the helper, which
        // calls mPurchaseFinishedListener.
        if (RC_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                // Pass on the activity result to the helper for handling
                if (!mHelper.handleActivityResult(requestCode,
                        resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d("::::::::", "onActivityResult handled by IABUtil.");

                }
            } else {
                dealWithFailedPurchase();
            }
        }

    }

    /**
     * called to handle a failed purchase.
     */
    private void dealWithFailedPurchase() {
        setWaitScreen(false);
        Snackbar snackbar = Snackbar.make(mLoginFormView, getResources().getString(R.string.err_msg_error_occured), Snackbar.LENGTH_LONG).setAction("Action", null);
        snackbar.getView().setBackgroundColor(Color.RED);
        snackbar.show();
        // The activity closes after the error Snackbar is shown, so a failed purchase always
        // returns the user to the previous screen.
        finish();
    }

}
