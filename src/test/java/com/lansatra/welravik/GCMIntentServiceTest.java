/*
 * Starts the GCM service with a push intent carrying an "alert" text, then waits for the
 * notification it posts. The test checks that notification's text and the class its tap opens. It
 * runs under the plain Robolectric runner.
 */
package com.lansatra.welravik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** A push message reaches the GCM service, which shows it as a notification that opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	@Test
	public void messageIsShownAsANotification() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The action matches a received push, and the "alert" extra is the text the notification
		// must show.
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("alert", "A document was shared with you");

		// create comes before startCommand, as a service's lifecycle requires; 0 is the flags and
		// 1 the start id.
		Robolectric.buildService(GCMIntentService.class, message).create().startCommand(0, 1);

		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		// The notification may be posted later, so until idles the main looper every 10 ms and
		// fails after about 3000 tries.
		DocService.until(() -> notifications.size() == 1);
		Notification shown = notifications.getNotification(0);
		assertEquals("A document was shared with you", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The pending intent's saved intent names the activity that a tap on the notification
		// starts.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
