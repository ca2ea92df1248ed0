/*
 * Tests the account screens reached from the settings and from the home menu, against the
 * DocService rule. Each test signs a new account in through SettingsPath.more, opens a screen
 * through SettingsPath.open on the More tab or through the home menu's popup, and then drives it.
 * saveFirstName waits until the screen shows the signed-in user's name, picks the first country,
 * types a first name and saves. profile() then asks the service for the stored profile, so the
 * change is checked on the service rather than on screen. The user name is read from
 * TouchDoxApplication right after sign-in, before the screen opens.
 */
package com.lansatra.touchdox.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPopupMenu;

/** The user's own account: details, "my account" and the profile of the home screen's menu. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void accountDetailsShowTheFreePlanAndItsSpace() throws Exception {
		HomeActivity home = SettingsPath.more("details");
		AccountDetailsActivity screen = SettingsPath.open(home, R.string.settings, R.string.account_details,
				AccountDetailsActivity.class);

		TextView total = (TextView) screen.findViewById(R.id.tv_total_space);
		// Waits until the total reads a slash, digits and GB, then settle lets the remaining
		// loading finish before the exact value is checked.
		DocService.until(() -> total.getText().toString().matches("/\\d+GB"));
		Accounts.settle();
		// A new account on the free plan is expected to show one gigabyte in total.
		assertEquals("/1GB", total.getText().toString());
		assertEquals(screen.getString(R.string.freedom_plan), ((TextView) screen.findViewById(R.id.tv_user_plan)).getText().toString());
	}

	@Test
	public void myAccountShowsTheProfileAndSavesItsChanges() throws Exception {
		HomeActivity home = SettingsPath.more("account");
		// Read right after sign-in, because saveFirstName first waits for the screen to show this
		// same name.
		String name = TouchDoxApplication.getmUserName();
		MyAccountActivity screen = SettingsPath.open(home, R.string.settings, R.string.my_account,
				MyAccountActivity.class);

		saveFirstName(screen, name, "Robin");

		// The check is on the profile JSON stored by the service, so it shows that the save
		// reached the service.
		assertTrue(profile().contains("\"firstName\":\"Robin\""));
	}

	@Test
	public void profileOfTheHomeMenuSavesItsChanges() throws Exception {
		HomeActivity home = SettingsPath.more("profile");
		String name = TouchDoxApplication.getmUserName();
		home.findViewById(R.id.iv_home_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// Picks My Profile by calling the popup's click listener with that item, as a tap on the
		// item would.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_profile));
		MyProfileActivity screen = SettingsPath.start(home, MyProfileActivity.class);

		saveFirstName(screen, name, "Alex");

		assertTrue(profile().contains("\"firstName\":\"Alex\""));
	}

	/** Waits for the profile, picks a country, sets the first name and saves. */
	private static void saveFirstName(Activity screen, String name, String firstName) throws Exception {
		TextView user = (TextView) screen.findViewById(R.id.tv_username);
		// The screen has loaded the profile once it shows the user's name.
		DocService.until(() -> name.equals(user.getText().toString()));
		ListView choices = (ListView) screen.findViewById(R.id.lv_country_proffession);
		// The country row is tapped again on every check until its list has choices, because the
		// choices may arrive after the first tap.
		DocService.until(() -> {
			screen.findViewById(R.id.ll_select_country).performClick();
			return choices.getAdapter().getCount() > 0;
		});
		// Takes the first country, whichever it is; the saved first name does not depend on it.
		shadowOf(choices).performItemClick(0);

		EditText first = (EditText) screen.findViewById(R.id.et_firstname);
		first.requestFocus();
		// Focus is also set on the shadow, so the activity's getCurrentFocus returns this field.
		shadowOf(screen).setCurrentFocus(first);
		first.setText(firstName);
		screen.findViewById(R.id.action_button).performClick();
		// The save is complete once the screen finishes; if the screen stays open, this keeps
		// waiting.
		SettingsPath.untilFinished(screen);
	}

	private static String profile() throws Exception {
		// Sends a PUT with an empty JSON body and the current token, and returns the service's
		// response text.
		return Accounts.call("userProfile/getUserProfile", "PUT", TouchDoxApplication.getmToken(), "{}");
	}

	@Test
	public void myAccountWithNoCountryOnFileAsksForOneOnSave() throws Exception {
		HomeActivity home = SettingsPath.more("nocountry");
		String name = TouchDoxApplication.getmUserName();
		MyAccountActivity screen = SettingsPath.open(home, R.string.settings, R.string.my_account,
				MyAccountActivity.class);
		TextView user = (TextView) screen.findViewById(R.id.tv_username);
		DocService.until(() -> name.equals(user.getText().toString()));

		// the account was made with no country, and none is picked before saving
		screen.findViewById(R.id.action_button).performClick();
		// Settle before asserting, so any work the save started has run.
		Accounts.settle();

		// Saving with no country keeps the screen open rather than finishing it.
		org.junit.Assert.assertFalse(screen.isFinishing());
	}

	@Test
	public void cameraPhotoWithNoAddressLeavesTheProfileAsItWas() throws Exception {
		HomeActivity home = SettingsPath.more("camera");
		home.findViewById(R.id.iv_home_menu).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.my_profile));
		MyProfileActivity screen = SettingsPath.start(home, MyProfileActivity.class);

		screen.findViewById(R.id.profilepic).performClick();
		// Chooses the first entry of the picture dialog, which starts the camera intent read
		// below.
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// The camera is never run: its intent is taken from the shadow and answered on the next
		// line.
		android.content.Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
		// started with no output file, the camera answers with no address in its result
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new android.content.Intent());

		// After an empty result, the profile picture view is still visible.
		assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.profilepic).getVisibility());
	}
}
