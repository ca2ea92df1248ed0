/*
 * Tests the event-log screen of the settings and the swipeable help pages of the home menu. The
 * logs test signs in, uploads a file through Home.upload and opens the logs list. It checks the
 * two top rows against the string resources for an upload and a login, and reads allows for a date
 * placed between the fixed words. The help test opens Help from the popup menu and sends a
 * leftward swipe as raw touch events.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.settings.help.Help;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.EventLogsActivity;
import com.welravik.fragment.Home;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPopupMenu;

/** The event logs of the settings and the help pages of the home screen's menu. */
@RunWith(AppTestRunner.class)
public class HelpAndLogsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void eventLogsListWhatTheAccountDid() throws Exception {
		HomeActivity home = SettingsPath.more("logs");
		String name = TouchDoxApplication.getmUserName();
		// The upload gives the account a second logged event besides the sign-in.
		Home.upload(TouchDoxApplication.getmToken(), "notes.txt", "ten apples", 0);
		EventLogsActivity screen = SettingsPath.open(home, R.string.settings, R.string.view_logs,
				EventLogsActivity.class);

		ListView logs = (ListView) screen.findViewById(R.id.lv_logs_list);
		DocService.until(() -> logs.getAdapter().getCount() > 1);
		// The resource is formatted with a line break where the date goes, so reads can split it;
		// the upload is expected in row 0 and the login in row 1.
		reads(logs, 0, screen.getString(R.string.DENR001, "notes.txt", "\n"));
		reads(logs, 1, screen.getString(R.string.USERLOGIN001, name, "\n"));
	}

	/** The row reads the words, with a date where the words hold a line break. */
	private static void reads(ListView logs, int row, String words) {
		String text = ((TextView) logs.getAdapter().getView(row, null, logs)).getText().toString();
		// For words of the form A, line break, B, the row must start with A, end with B and be
		// longer than the words, so some text sits between them; with no line break, indexOf gives
		// -1 and the assertion fails.
		int date = words.indexOf('\n');
		assertTrue(text, date >= 0 && text.startsWith(words.substring(0, date)) && text.endsWith(words.substring(date + 1))
				&& text.length() > words.length());
	}

	@Test
	public void helpTurnsItsPagesWithASwipe() throws Exception {
		HomeActivity home = SettingsPath.more("help");
		home.findViewById(R.id.iv_home_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.help_more));
		Help help = SettingsPath.start(home, Help.class);

		long t = SystemClock.uptimeMillis();
		// A swipe at a fixed height from x 300 to x 60 over 40 ms, moving left.
		help.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		help.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 200, 0));
		help.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 60, 200, 0));

		// The second page's radio button is checked once the swipe has turned the page.
		assertTrue(((RadioButton) help.findViewById(R.id.rb2)).isChecked());
	}
}
