/*
 * One test sets up a fresh account with three alerts on the server, each of another type and in
 * another month. It then checks that the reminders page shows each alert on its own tab, under its
 * month heading. The alert helper takes the month as a two-digit string, and documentIds stays
 * empty unless a document id above 0 is given.
 */
package com.welravik.fragment;

import static org.junit.Assert.assertNull;

import android.support.design.widget.TabLayout;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The reminders on the home screen: the alerts set on folders, on documents and on lists, a tab each. */
@RunWith(AppTestRunner.class)
public class RemindersTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** An alert of the type, due on the 10th of the month of 2027, on the document (0: none). */
	private static void alert(String token, String type, String description, String month, long documentId) throws Exception {
		Accounts.call("alerts/v1/createAlert", "POST", token, "{\"createAlertCommand\":{\"alertType\":\"" + type + "\",\"alertDescription\":\""
				+ description + "\",\"actualDate\":\"2027-" + month + "-10T10:00:00.000Z\",\"reminderDate\":\"2027-" + month
				+ "-05T10:00:00.000Z\",\"frequencyType\":\"ONCE\",\"documentIds\":[" + (documentId > 0 ? documentId : "") + "]}}");
	}

	@Test
	public void eachTabListsTheAlertsOfItsKindByMonth() throws Exception {
		String name = Accounts.create("remind");
		String token = Home.token(name);
		// Folder, document and clip alerts fall in months 02, 03 and 04, so each tab gets its own
		// month heading.
		alert(token, "FOLDER", "Check taxes", "02", 0);
		alert(token, "DOCUMENT", "Renew passport", "03", Home.upload(token, "passport.pdf", "%PDF-1.4 passport", 0));
		alert(token, "CLIP", "Pay bills", "04", 0);
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_reminders).performClick();

		Home.shown(home, R.id.viewpager, "Check taxes");
		// The first tab, folder alerts, heads its rows with the month's name and the year.
		Home.shown(home, R.id.viewpager, home.getString(R.string.month_feb) + " 2027");
		((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
		Home.shown(home, R.id.viewpager, "Renew passport");
		((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(2).select();
		Home.shown(home, R.id.viewpager, "Pay bills");
		Home.shown(home, R.id.viewpager, home.getString(R.string.month_apr) + " 2027");
		// The clips tab must not show the folder alert.
		assertNull(Home.text(home.findViewById(R.id.viewpager), "Check taxes"));
	}
}
