/*
 * Tests for the home screen's Cool stuff and Alerts tabs and the Upgrade details reached from its
 * menu. The sign-out timer tests pick a time in the timer's dialogs and wait for the account
 * profile to show it. The alert test creates an alert through the server's REST calls, then edits
 * it in the app. The upgrade test sets store listings on IabHelper, which closeStore resets after
 * every test. The profile, alertsOnServer and call helpers all send the app's current token, so
 * each test must already be signed in.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.vending.billing.util.IabHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.settings.NewBillingActivity;
import com.lansatra.touchdox.activities.settings.PlansTest;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The home screen's Cool stuff and Alerts sections, and the upgrade details of its menu. */
@RunWith(AppTestRunner.class)
public class CoolStuffAndAlertsFragmentTest {

	/**
	 * A new DocService rule is created for each test.
	 */
	@Rule
	public final DocService server = new DocService();

	@After
	public void closeStore() {
		// Store listings set by one test must not reach the next one.
		IabHelper.setTestStore(null, null);
	}

	/** The sign-out timer of Cool stuff: a time picked in its dialog is saved on the account. */
	@Test
	public void signOutTimerIsSavedOnTheAccount() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		screen.home.findViewById(R.id.tab_cool_stuff).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof CoolStuffFragment);
		// the timer is on with the account's time; turned off and on again, it asks for a new one
		ToggleButton toggle = (ToggleButton) screen.shown().getView().findViewById(R.id.toggle_email_alert);
		// A new account starts with the timer on.
		assertTrue(toggle.isChecked());
		// Turning the timer off and on again opens its dialog asking for a time.
		toggle.performClick();
		toggle.performClick();
		Dialog timer = ShadowDialog.getLatestDialog();
		// Tapping the time field opens a list of times.
		timer.findViewById(R.id.et_verification_code).performClick();
		AlertDialog times = ShadowAlertDialog.getLatestAlertDialog();
		// The test expects item 4 to be 120 minutes, as checked below.
		shadowOf(times).clickOnItem(4);
		times.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("120 " + screen.home.getString(R.string.minutes), ((TextView) timer.findViewById(R.id.et_verification_code)).getText().toString());
		// The dialog's iv_login button saves the chosen time.
		timer.findViewById(R.id.iv_login).performClick();

		// Waits until the account profile holds 120.
		DocService.until(() -> profile().contains("\"sessionTimeOutInMinute\":120"));
	}

	/** The alerts of the account are listed; one is opened, given a new frequency and saved. */
	@Test
	public void listedAlertGetsANewFrequency() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		// An ISO date such as 2025-03-07, the same form used for the alert's dates.
		String today = LocalDate.now().toString();
		// Keeps the first documentId number of the listing. The lazy prefix stops at its first
		// match, so a reply holding "documentId":42 becomes "42".
		String lease = call("fetchFile/getUserDocumentsWithMasterBinAndPermission", "GET", null).replaceFirst("(?s).*?\"documentId\":(\\d+).*", "$1");
		// A one-time alert for today is created on Lease.pdf, so the Alerts tab lists it.
		call("alerts/createAlert", "PUT", "{\"createAlertCommand\":{\"userName\":\"" + screen.user + "\",\"alertDescription\":\"Pay rent\",\"actualDate\":\""
				+ today + "\",\"reminderDate\":\"" + today + "\",\"frequencyType\":\"ONCE\",\"sendEmail\":\"false\",\"documentId\":\"" + lease
				+ "\",\"alertType\":\"DOCUMENT\"}}");
		screen.home.findViewById(R.id.tab_alerts).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof AlertsListFragment);
		ListView alerts = ((PullToRefreshListView) screen.shown().getView().findViewById(R.id.lv_alerts_list)).getRefreshableView();
		DocService.until(() -> HomeScreen.itemWithText(alerts, "Pay rent") >= 0);
		// The row is tapped by its position, which is found by the text.
		shadowOf(alerts).performItemClick(HomeScreen.itemWithText(alerts, "Pay rent"));
		screen.settle();

		assertTrue(screen.shown() instanceof AddAlertFragment);
		assertEquals(screen.home.getString(R.string.frequency_list_once),
				((TextView) screen.shown().getView().findViewById(R.id.tv_alert_frequency)).getText().toString());
		screen.shown().getView().findViewById(R.id.ll_alert_frequency).performClick();
		screen.settle();
		ListView frequencies = (ListView) screen.shown().getView().findViewById(R.id.lv_alerts_frequency);
		shadowOf(frequencies).performItemClick(HomeScreen.itemWithText(frequencies, screen.home.getString(R.string.frequency_list_yearly)));
		// The first tap confirms Yearly; the second saves the alert.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		screen.home.findViewById(R.id.action_button).performClick();

		// Waits until the saved frequency reaches the server.
		DocService.until(() -> alertsOnServer().contains("\"frequencyType\":\"YEARLY\""));
		assertTrue(alertsOnServer().contains("\"alertDescription\":\"Pay rent\""));
	}

	/** Upgrade details, from the home menu: buying a plan shows its price, and is refused unpaid. */
	@Test
	public void upgradeDetailsLeadToThePlansAndAPurchaseIsRefused() throws Exception {
		// Store listings come from PlansTest, with no purchase set.
		IabHelper.setTestStore(PlansTest.planListings(), null);
		HomeScreen screen = HomeScreen.signIn(server);
		screen.home.findViewById(R.id.iv_home_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The item's listener is called directly, as when the item is tapped in the menu.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.upgrade_settings));
		screen.settle();
		assertTrue(screen.shown() instanceof UpgradeDetails);

		screen.shown().getView().findViewById(R.id.buynow).performClick();
		// The billing screen is built from the intent that the home screen starts.
		NewBillingActivity billing = Robolectric.buildActivity(NewBillingActivity.class,
				Accounts.awaitStarted(screen.home, NewBillingActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The six-month price comes from the store listings.
		assertEquals("$2.99", ((TextView) billing.findViewById(R.id.tv_six_months)).getText().toString());
		billing.findViewById(R.id.btn_six_months).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		// A purchase the store refuses must show an error dialog, leave the app unpaid and keep
		// the FREE plan on the server.
		assertTrue(shadowOf(refused).getMessage().toString().startsWith("Error: Error purchasing"));
		assertFalse(TouchDoxApplication.isPaid());
		assertTrue(Accounts.call("userProfile/usageStatistics/" + screen.user, "GET", TouchDoxApplication.getmToken(), null)
				.contains("\"planCategory\":\"FREE\""));
	}

	/**
	 * Answers the signed-in user's profile as the server returns it.
	 */
	private static String profile() {
		return call("auth/loadUserProfile", "PUT", "{\"userName\":\"" + TouchDoxApplication.getmUserName() + "\"}");
	}

	private static String alertsOnServer() {
		return call("alerts/findAllAlertsBelongingToUser", "GET", null);
	}

	/**
	 * Sends the app's current token with the call. A checked failure becomes an AssertionError, so
	 * the helper can also be used inside wait conditions.
	 */
	private static String call(String path, String method, String json) {
		try {
			return Accounts.call(path, method, TouchDoxApplication.getmToken(), json);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The sign-out timer: OK on its list without a tap keeps the time shown first, five minutes. */
	@Test
	public void signOutTimerKeepsTheFirstTimeShown() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		screen.home.findViewById(R.id.tab_cool_stuff).performClick();
		screen.settle();
		ToggleButton toggle = (ToggleButton) screen.shown().getView().findViewById(R.id.toggle_email_alert);
		toggle.performClick();
		toggle.performClick();
		Dialog timer = ShadowDialog.getLatestDialog();
		timer.findViewById(R.id.et_verification_code).performClick();
		// OK is pressed without tapping a time.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		timer.findViewById(R.id.iv_login).performClick();

		// The comma after 5 keeps values such as 50 from matching.
		DocService.until(() -> profile().contains("\"sessionTimeOutInMinute\":5,"));
	}
}
