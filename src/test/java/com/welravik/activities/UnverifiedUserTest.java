package com.welravik.activities;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.MyDoxFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A user who has not verified the e-mail address is stopped before uploading and can change it. */
@RunWith(AppTestRunner.class)
public class UnverifiedUserTest {

	@Rule
	public final DocService server = new DocService();

	/** The screen that a new unverified user is sent to from the stop dialog of the upload button. */
	private static UnverifiedUserScreenForSecurity addressScreen() throws Exception {
		// A new account has not verified its address, so the upload button stops it.
		HomeActivity home = Screens.home(Screens.account("unverified"));
		home.findViewById(R.id.tab_dox).performClick();
		TabLayout tabs = (TabLayout) Screens.fragment(home, MyDoxFragment.class).getView().findViewById(R.id.tabLayout);
		// Going to the second tab and back selects the first tab anew before the fab is pressed.
		tabs.getTabAt(1).select();
		tabs.getTabAt(0).select();

		home.getFab().performClick();
		// The stop dialog's positive button sends the user to the address screen.
		AlertDialog stop = ShadowAlertDialog.getLatestAlertDialog();
		stop.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		return Screens.next(home, UnverifiedUserScreenForSecurity.class);
	}

	@Test
	public void anUnverifiedUserChangesTheAddressAndIsSentANewLink() throws Exception {
		UnverifiedUserScreenForSecurity screen = addressScreen();
		String address = DocService.unique("new") + "@mail.test";
		((EditText) screen.findViewById(R.id.enter_email_address)).setText(address);
		// Modify becomes clickable only once the entered address is accepted.
		DocService.until(() -> screen.findViewById(R.id.btn_Modify).isClickable());
		screen.findViewById(R.id.btn_Modify).performClick();

		DocService.until(() -> ((TextView) screen.findViewById(R.id.tv_mesage)).getText().toString().contains(address));
		// A mail to the new address must hold an https link.
		assertTrue(server.find(address, "(https://\\S+)") != null);
	}

	/** Modify stays greyed until an address is checked: a finger's tap on it right away sends no change. */
	@Test
	public void theGreyedModifyButtonSendsNoChange() throws Exception {
		UnverifiedUserScreenForSecurity screen = addressScreen();
		// Any dialog shown after this one means the tap started a change.
		Dialog before = ShadowDialog.getLatestDialog();

		View modify = screen.findViewById(R.id.btn_Modify);
		long now = SystemClock.uptimeMillis();
		// Real touch events, because performClick runs the listener even on a view that is not
		// clickable.
		modify.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		modify.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the click that the touch posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();

		// the change request starts with its progress dialog
		assertSame(before, ShadowDialog.getLatestDialog());
	}
}
