/*
 * Tests for adding an alert to a document through AddAlertFragment. Each test signs up a new
 * account with Lease.pdf in its Master Bin, opens the document's alert screen, and fills it in
 * through dialogs and the frequency list. One test checks the saved alert in the Alerts section
 * after a pull-to-refresh. The other checks the alerts that the server returns for the signed-in
 * token.
 */
package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Tests run on AppTestRunner, and each gets a fresh DocService rule.
 */
@RunWith(AppTestRunner.class)
public class AddAlertFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A monthly alert with its dates is set on a document and listed in the Alerts section. */
	@Test
	public void addsAMonthlyAlertToADocument() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_modify_document_alerts).performClick();
		// settle waits about 1.5 seconds of wall time, so the next fragment can be shown.
		screen.settle();
		assertTrue(screen.shown() instanceof AddAlertFragment);
		View add = screen.shown().getView();
		((EditText) add.findViewById(R.id.et_alert_name)).setText("Renew lease");

		// The date dialog holds two pickers, for the event and for its reminder.
		add.findViewById(R.id.ll_event_date).performClick();
		AlertDialog dates = ShadowAlertDialog.getLatestAlertDialog();
		// the event and its reminder today: the Alerts section lists this month's alerts
		Calendar day = Calendar.getInstance();
		((DatePicker) dates.findViewById(R.id.dpStartDate)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((DatePicker) dates.findViewById(R.id.dpEndDate)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// OK sets the dates, and idling the main looper runs the work that the dialog posts.
		dates.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Frequency opens its own fragment with a list of choices.
		add.findViewById(R.id.ll_alert_frequency).performClick();
		screen.settle();
		ListView frequencies = (ListView) screen.shown().getView().findViewById(R.id.lv_alerts_frequency);
		// The item is found by its text, so the test does not rely on the list's order.
		shadowOf(frequencies).performItemClick(HomeScreen.itemWithText(frequencies, "Monthly"));
		// This first action-button tap confirms the frequency and returns to the alert form, where
		// Monthly must show.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		assertEquals("Monthly", ((TextView) screen.shown().getView().findViewById(R.id.tv_alert_frequency)).getText().toString());
		// The second tap saves the alert and returns to the document's details.
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof DocumentDetailFragmentNew);
		screen.home.findViewById(R.id.tab_alerts).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof AlertsListFragment);
		// the user pulls the list down to refresh it from the server
		PullToRefreshListView pull = (PullToRefreshListView) screen.shown().getView().findViewById(R.id.lv_alerts_list);
		// The touch events move from y 5 to 600 in steps of 25 and then lift the finger, which
		// starts the list's refresh.
		HomeScreen.pullToRefresh(pull);
		ListView alerts = pull.getRefreshableView();
		// Waits until a row of the refreshed list shows the alert's name.
		DocService.until(() -> HomeScreen.itemWithText(alerts, "Renew lease") >= 0);
	}

	/** A time zone tapped in its list and then cancelled is not saved with the new alert. */
	@Test
	public void aCancelledTimeZoneIsNotSaved() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_modify_document_alerts).performClick();
		screen.settle();
		View add = screen.shown().getView();
		((EditText) add.findViewById(R.id.et_alert_name)).setText("Renew lease");
		add.findViewById(R.id.ll_event_date).performClick();
		// The event date dialog is accepted with the dates it opens with.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		add.findViewById(R.id.tv_alert_timezone).performClick();
		AlertDialog zones = ShadowAlertDialog.getLatestAlertDialog();
		// The text of item 3 is read before the tap, so the saved alerts can be searched for it.
		String zone = zones.getListView().getAdapter().getItem(3).toString();
		shadowOf(zones).clickOnItem(3);
		// Cancel should drop the zone tapped just before it.
		zones.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Saves the alert.
		screen.home.findViewById(R.id.action_button).performClick();

		// The wait shows the alert was stored before the zone's absence is checked. Otherwise the
		// check could pass on an empty reply.
		DocService.until(() -> alertsOnServer().contains("Renew lease"));
		assertFalse(alertsOnServer().contains(zone));
	}

	/**
	 * Answers the raw reply from the alerts listing, made with the app's current token and no
	 * body.
	 */
	private static String alertsOnServer() {
		try {
			return Accounts.call("alerts/findAllAlertsBelongingToUser", "GET", TouchDoxApplication.getmToken(), null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
