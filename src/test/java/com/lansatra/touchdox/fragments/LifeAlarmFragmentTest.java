package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class LifeAlarmFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A daily alarm is picked in Cool stuff, timed and saved, and then listed under My alarms. */
	@Test
	public void addsADailyAlarm() throws Exception {
		HomeScreen screen = savedMorningGlass();

		assertTrue(screen.shown() instanceof AlarmCombineFragment);
		View combine = screen.shown().getView();
		combine.findViewById(R.id.btn_mylist).performClick();
		HomeScreen.waitForText(combine, "Drink water");
		HomeScreen.waitForText(combine, "(Morning_glass)");
	}

	/** Off GMT, an alarm opened from My alarms after the screen was off and saved as it is keeps its time. */
	@Test
	public void alarmSavedUnchangedKeepsItsTime() throws Exception {
		// The default zone is process wide, so it is put back in finally for the tests that
		// follow.
		TimeZone zone = TimeZone.getDefault();
		// Kolkata is five and a half hours ahead of GMT: 8:30 picked there is 03:00 on the server.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			HomeScreen screen = savedMorningGlass();
			View combine = screen.shown().getView();
			combine.findViewById(R.id.btn_mylist).performClick();
			HomeScreen.waitForText(combine, "(Morning_glass)");
			// The server's time is checked before the pause, so a later change is caused by the
			// reopen.
			DocService.until(() -> alarms().contains("\"alertTime\":\"03:00\""));

			// the screen goes off and on, then the alarm is opened and saved as it is
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen.home);
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen.home);
			shadowOf(Looper.getMainLooper()).idle();
			combine.findViewById(1001).performClick();
			screen.settle();
			assertTrue(screen.shown() instanceof LifeAlarmFragment);
			screen.shown().getView().findViewById(R.id.tv_update).performClick();
			// The save ends asynchronously; only back on the combine screen is the server read
			// again.
			DocService.until(() -> screen.shown() instanceof AlarmCombineFragment);
			assertTrue(alarms().contains("\"alertTime\":\"03:00\""));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Signs in and saves a daily "Drink water" alarm at 8:30 noted Morning_glass from Cool stuff; the screen after the save. */
	private HomeScreen savedMorningGlass() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		screen.home.findViewById(R.id.tab_cool_stuff).performClick();
		screen.settle();
		screen.shown().getView().findViewById(R.id.dailyalarmcool).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof AlarmCombineFragment);
		((View) HomeScreen.waitForText(screen.shown().getView(), "Drink water").getParent()).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof LifeAlarmFragment);
		View alarm = screen.shown().getView();
		alarm.findViewById(R.id.tv_add_event).performClick();
		// The cast requires the latest dialog to be the time picker that tv_add_event opens.
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(8, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the picked time reach the alarm screen before the note is typed and the
		// alarm saved.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) alarm.findViewById(R.id.et_event_note)).setText("Morning_glass");
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		return screen;
	}

	private static String alarms() {
		try {
			return Accounts.call("alerts/findAllAlertsBelongingToUser", "GET", TouchDoxApplication.getmToken(), null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
