/*
 * Tests the premium-plans screen with a billing test store set on IabHelper. planListings builds
 * store listings for five plans, which the test passes to IabHelper.setTestStore, with null as the
 * second argument, before opening the screen. The test checks the six-month button's label, taps
 * buy, and expects an error dialog, an unpaid app state and a FREE plan on the service. After each
 * test the store is set back to null.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.RadioButton;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.SkuDetails;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Go premium" of the settings: the plans and their prices are shown; no purchase gets through. */
@RunWith(AppTestRunner.class)
public class PlansTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void closeStore() {
		IabHelper.setTestStore(null, null);
	}

	/** The store's listings of the plans that the billing screens sell, from $2.99 up. */
	public static List<SkuDetails> planListings() throws Exception {
		List<SkuDetails> listings = new ArrayList<SkuDetails>();
		String[] skus = { "six_month_plans", "one_year_plan", "three_year_plan", "five_years_plan", "lifetime_plan" };
		for (int i = 0; i < skus.length; i++) {
			// The price follows the index: i = 0 gives $2.99 for six_month_plans and i = 4 gives
			// $6.99 for lifetime_plan.
			listings.add(new SkuDetails(IabHelper.ITEM_TYPE_INAPP, "{\"productId\":\"" + skus[i] + "\",\"price\":\"$" + (i + 2) + ".99\"}"));
		}
		return listings;
	}

	@Test
	public void plansShowTheirPricesAndAPurchaseIsRefused() throws Exception {
		IabHelper.setTestStore(planListings(), null);
		HomeActivity home = SettingsPath.more("plans");
		BillingActivity screen = SettingsPath.open(home, R.string.go_premium, 0, BillingActivity.class);
		// Idles the main looper so the store's listings have reached the buttons.
		shadowOf(Looper.getMainLooper()).idle();

		RadioButton sixMonths = (RadioButton) screen.findViewById(R.id.bt_six_months);
		// The label is the listing's price, a space, then the plan's name.
		assertEquals("$2.99 " + screen.getString(R.string.six_month), sixMonths.getText().toString());
		sixMonths.performClick();
		screen.findViewById(R.id.bt_monthly_subs).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// The purchase fails, and the alert's message starts with this prefix.
		assertTrue(shadowOf(refused).getMessage().toString().startsWith("Error: Error purchasing"));
		assertFalse(TouchDoxApplication.isPaid());
		// The service still places the account in the FREE plan.
		assertTrue(Accounts.call("userProfile/usageStatistics/" + TouchDoxApplication.getmUserName(), "GET",
				TouchDoxApplication.getmToken(), null).contains("\"planCategory\":\"FREE\""));
	}
}
