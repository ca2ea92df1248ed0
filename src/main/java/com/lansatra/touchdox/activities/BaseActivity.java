/*
 * Base for the app's activities: onCreate creates the text utilities and preferences and loads the
 * stored token and username into application state. onStart and onStop pair analytics activity
 * tracking. Every user interaction stamps a shared static time, which onResume compares with the
 * session timeout. onResume then either logs out and finishes at once or starts a 30-second check
 * that does so later. onPause cancels that check and saves the time. A helper also gathers all
 * email addresses from the device contacts.
 */
package com.lansatra.touchdox.activities;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lansatra.welravik.R;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/*
 * Base activity for all the activities
 */
public class BaseActivity extends AppCompatActivity {
	/**
	 * Static, so every activity shares one last-interaction time; it starts at class-load time,
	 * onUserInteraction updates it, and both logout checks read it.
	 */
	private static long mUserLastInteraction = System.currentTimeMillis();
	private Timer mLogoutTaskTimer;
	private TimerTask logoutTask;
	/**
	 * Public static flag; while it is true, both the resume check and the periodic check skip the
	 * inactivity logout.
	 */
	public static boolean isBGProcessActive = false;
	/**
	 * initialize compares this during onCreate, so a value set after that point is not seen by the
	 * check.
	 */
	protected String mActivityName;
	public TextUtilities mUtils;
	private SharedPreferences mPreferences;
	private GoogleAnalytics mGaInstance;
	private Tracker mGaTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// mPreferences must be assigned before initialize, which reads from it.
		mUtils = new TextUtilities(this);
		mPreferences = getSharedPreferences(
				getResources().getString(R.string.shared_preference),
				MODE_PRIVATE);
		initialize();

	}

	/**
	 * Initialize variables and get the authentication token.
	 */
	private void initialize() {
		// Keeps the in-memory session when the OTP verification screen starts with a username but
		// no token yet; otherwise both values are reloaded from preferences and become null when
		// absent.
		if (TouchDoxApplication.getmUserName() != null
				&& TouchDoxApplication.getmToken() == null
				&& ("OTPVerificationActivity").equalsIgnoreCase(mActivityName)) {
			// Do nothing
		} else {
			TouchDoxApplication.setmToken(mPreferences.getString(getResources()
					.getString(R.string.authentication_token), null));
			TouchDoxApplication.setmUserName(mPreferences.getString(
					getString(R.string.username), null));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// activityStart here is paired with activityStop in onStop.
		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getString(R.string.ga_trackingId));
		EasyTracker.getInstance(this).activityStart(this);
	}

	public void sendAnalyticsMessage(String message) {
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Only the task is cancelled, which stops further checks while paused; the
		// last-interaction time is then saved under userInteraction with a synchronous commit.
		if (logoutTask != null)
			logoutTask.cancel();

		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.shared_preference), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("userInteraction", mUserLastInteraction);
		editor.commit();
	}

	/**
	 * Set last used time of app usage
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		mUserLastInteraction = System.currentTimeMillis();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Storage cleanup runs on every resume, before the token check, even when nobody is logged
		// in.
		mUtils.cleanStorage();
		SharedPreferences prefs = getSharedPreferences(
				getString(R.string.shared_preference), MODE_PRIVATE);
		final String token = prefs.getString(
				getString(R.string.authentication_token), null);
		// No stored token means no session, so no timer is started.
		if (token == null)
			return;
		// The true argument makes the timer thread a daemon, so it does not keep the process
		// alive.
		mLogoutTaskTimer = new Timer(true);
		long time1 = System.currentTimeMillis();
		int minute = TouchDoxApplication.getSessionTimeOutInMinute();
		// Timeout in milliseconds: 15 minutes gives 15 * 60 * 1000 = 900000. The product is
		// computed in int before widening, so it holds only up to about 35791 minutes.
		final long time2 = minute * 60 * 1000;
		// Activity within the timeout, or background work in progress, schedules a check;
		// otherwise the session has already expired and the user is logged out at once.
		if ((time1 - mUserLastInteraction) < time2 || isBGProcessActive) {
			logoutTask = new TimerTask() {
				@Override
				public void run() {
					// Runs on the timer thread and re-reads the shared static timestamp, so any
					// interaction after resume postpones logout.
					long time1 = System.currentTimeMillis();
					// The periodic check uses the configured session timeout.
					if (time1 - mUserLastInteraction >= time2
							&& !isBGProcessActive) {
						SharedPreferences prefs = getSharedPreferences(
								getString(R.string.shared_preference),
								MODE_PRIVATE);
						final String token = prefs.getString(
								getString(R.string.authentication_token), null);
						// The token is read again because it may have been cleared since resume;
						// in that case the task simply stops.
						if (token == null) {
							logoutTask.cancel();
						} else {
							mUtils.logout();
							finish();
							logoutTask.cancel();
						}
					}
				}
			};
			// The first check runs immediately and then every 30000 ms, so logout happens up to 30
			// seconds after the timeout passes.
			mLogoutTaskTimer.schedule(logoutTask, 0, 30000);
		} else {
			if (token != null) {
				mUtils.logout();
				finish();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	/**
	 * Fetch emails id from user contacts list.
	 * 
	 * @return Array containing emails id.
	 */
	public String[] fetchEmails() {
		// Collects every non-null email address of every contact in cursor order; duplicates are
		// kept, and a contact list with no emails gives an empty array.
		ArrayList<String> emails = new ArrayList<String>();
		ContentResolver cr = getContentResolver();
		Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// A null return from query would throw here.
		if (cur.getCount() > 0) {
			while (cur.moveToNext()) {
				String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
				// One extra query per contact, filtered by CONTACT_ID, returns that contact's
				// email rows.
				Cursor cur1 = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[] { id }, null);
				while (cur1.moveToNext()) {
					String name = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String email = cur1.getString(cur1.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
					if (email != null) {
						emails.add(email);
					}
				}
				// Each inner cursor is closed before the next contact is read.
				cur1.close();
			}
		}
		cur.close();
		// The list is copied element by element into a plain array of the same size.
		String[] arrName = new String[emails.size()];
		for (int i = 0; i < emails.size(); i++) {
			arrName[i] = emails.get(i);
		}
		return arrName;
	}
}
