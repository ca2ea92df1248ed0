package com.lansatra.touchdox.activities.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;

import org.robolectric.Robolectric;

/**
 * The way a user reaches the settings screens: signed in on the home screen, the "More" tab
 * (SettingFragmnt), a row of its menu, then an entry of that row's list.
 */
final class SettingsPath {

	/**
	 * Only static helpers; never built.
	 */
	private SettingsPath() {
	}

	/** Signs a new account in and opens the "More" tab of the home screen. */
	static HomeActivity more(String prefix) throws Exception {
		// a new start of the app: the sign-in that an earlier test left in the statics is gone
		TouchDoxApplication.setLoggedIn(false);
		// Clears the rest of the sign-in state kept in static fields.
		TouchDoxApplication.setUploadFromGallery(false);
		TouchDoxApplication.setmToken(null);
		HomeActivity home = Accounts.home(Accounts.create(prefix));
		home.findViewById(R.id.tab_more).performClick();
		// Runs pending work so the More tab's menu is built before entry searches it.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	/** The row or entry of the settings menu that shows the label, else null. */
	static View entry(HomeActivity home, int label) {
		LinearLayout list = (LinearLayout) home.findViewById(R.id.ll_mydox_container);
		String text = home.getString(label);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Rows are matched by their tag, set to the label's text. An entry of a row that
			// hasn't been tapped isn't listed, and gives null.
			if (text.equals(list.getChildAt(i).getTag())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the menu row, then the entry of its list; the screen that this starts, built. */
	static <T extends Activity> T open(HomeActivity home, int row, int item, Class<T> screen) throws Exception {
		entry(home, row).performClick();
		// 0 means the row alone starts the screen.
		if (item != 0) {
			entry(home, item).performClick();
		}
		return start(home, screen);
	}

	/** The screen of the class that the activity started, built and resumed. */
	static <T extends Activity> T start(Activity from, Class<T> screen) throws Exception {
		Intent intent = Accounts.awaitStarted(from, screen);
		// Robolectric doesn't start the activity itself: the screen is built from the awaited
		// intent and run through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the screen has finished. */
	static void untilFinished(Activity screen) throws InterruptedException {
		DocService.until(screen::isFinishing);
	}
}
