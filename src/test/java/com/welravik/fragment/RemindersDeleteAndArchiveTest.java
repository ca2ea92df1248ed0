/*
 * Both tests make one reminder on the server for a fresh account, open the reminders page and act
 * on the reminder's row through its more menu. alert posts the alert and returns the server's
 * reply, from which the archive test reads the alert id. more climbs to the list row and calls the
 * menu's listener for the chosen item.
 */
package com.welravik.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The reminders page as its alerts change: a deleted reminder leaves the list, a failed archive frees the screen. */
@RunWith(AppTestRunner.class)
public class RemindersDeleteAndArchiveTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/** An alert of the type on the server, due in March 2027, on the document (0: none); the server's reply. */
	private static String alert(String token, String type, String description, long documentId) throws Exception {
		// documentIds is [] when documentId is 0, else [id]; both dates are fixed in the body.
		return Accounts.call("alerts/v1/createAlert", "POST", token, "{\"createAlertCommand\":{\"alertType\":\"" + type + "\",\"alertDescription\":\""
				+ description + "\",\"actualDate\":\"2027-03-10T10:00:00.000Z\",\"reminderDate\":\"2027-03-05T10:00:00.000Z\","
				+ "\"frequencyType\":\"ONCE\",\"documentIds\":[" + (documentId > 0 ? documentId : "") + "]}}");
	}

	/** Picks the item of the more menu of the reminders list's row that shows the text. */
	private static void more(TextView text, int item) {
		View row = text;
		// Climbs until the parent is the ListView, so row is the list's item and holds its own
		// more button.
		while (!(row.getParent() instanceof ListView)) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.iv_more_alert).performClick();
		PopupMenu more = ShadowPopupMenu.getLatestPopupMenu();
		// The popup is not tapped; its listener is called with the item directly.
		shadowOf(more).getOnMenuItemClickListener().onMenuItemClick(more.getMenu().findItem(item));
	}

	@Test
	public void theLastDocumentReminderLeavesTheListWhenDeleted() throws Exception {
		String name = Accounts.create("rdelete");
		String token = Home.token(name);
		// The passport is uploaded first and the alert is set on its id.
		alert(token, "DOCUMENT", "Renew passport", Home.upload(token, "passport.pdf", "%PDF-1.4 passport", 0));
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_reminders).performClick();
		// Waits until the page's tabs are laid out before the second tab, the documents'
		// reminders, is chosen.
		Home.shown(home, R.id.tabLayout, home.getString(R.string.selected_document));
		((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
		more(Home.shown(home, R.id.viewpager, "Renew passport"), R.id.delete);

		Home.until(() -> {
			Home.settle();
			return Home.text(home.findViewById(R.id.viewpager), "Renew passport") == null;
		});
	}

	@Test
	public void archivingAReminderDeletedElsewhereFreesTheScreen() throws Exception {
		String name = Accounts.create("rarchive");
		String token = Home.token(name);
		// The reply must carry an alertId, because group(1) below reads the first match.
		Matcher id = Pattern.compile("\"alertId\":(\\d+)").matcher(alert(token, "FOLDER", "Check taxes", 0));
		id.find();
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_reminders).performClick();
		TextView shown = Home.shown(home, R.id.viewpager, "Check taxes");
		// Deletes the alert on the server while the page still shows it, so the archive that
		// follows fails there.
		Accounts.call("alerts/v1/deleteAlert", "PUT", token, "{\"alertIdList\":[" + id.group(1) + "]}");
		more(shown, R.id.archive);
		// The archive shows this dialog, and the failed archive must dismiss it.
		Dialog progress = ShadowDialog.getLatestDialog();

		Home.until(() -> {
			Home.settle();
			return !progress.isShowing();
		});
	}
}
