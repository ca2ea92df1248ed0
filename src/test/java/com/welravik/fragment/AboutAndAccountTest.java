/*
 * Exercises the about screen and the settings screen's account and security pages, starting from a
 * signed-in home screen. Each test makes an account with Accounts.create, opens it with Home.open,
 * and reaches its screen through a home tab or the home menu. Rows of a ListView are tapped by
 * their text through tap. Screens are built by hand from the intents Accounts.awaitStarted
 * returns, and quiet runs Accounts.settle after every test.
 */
package com.welravik.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.TermOfUseActivity;
import com.lansatra.touchdox.activities.settings.ChangePasswordActivity;
import com.lansatra.touchdox.activities.settings.CodeLocker;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.MainSettings;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** The about screen of the home screen's last tab, and the account tab of the settings. */
@RunWith(AppTestRunner.class)
public class AboutAndAccountTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	/**
	 * Clicks every row whose adapter item equals the text, so duplicates are each clicked and a
	 * missing text clicks nothing. The child at index i stands for position i, and the position is
	 * also passed as the row id.
	 */
	private static void tap(ListView list, String row) {
		for (int i = 0; i < list.getCount(); i++) {
			if (row.equals(list.getItemAtPosition(i))) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
	}

	@Test
	public void theAboutTabOpensTheTermsAndPolicies() throws Exception {
		HomeActivity home = Home.open(Accounts.create("about"));

		home.findViewById(R.id.tab_about).performClick();
		// AboutFragment is started as an activity, so it is built from the intent the home screen
		// started.
		AboutFragment about = Robolectric.buildActivity(AboutFragment.class, Accounts.awaitStarted(home, AboutFragment.class)).setup().get();
		tap((ListView) about.findViewById(R.id.list), about.getString(R.string.terms_and_polices_heading));

		Accounts.awaitStarted(about, TermOfUseActivity.class);
	}

	@Test
	public void theAccountTabOfTheSettingsChangesThePasswordAndSyncsInFull() throws Exception {
		HomeActivity home = Home.open(Accounts.create("account"));
		home.findViewById(R.id.iv_home_menu).performClick();
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.setting));
		MainSettings settings = Robolectric.buildActivity(MainSettings.class, Accounts.awaitStarted(home, MainSettings.class)).setup().get();
		((TabLayout) settings.findViewById(R.id.tabLayout)).getTabAt(1).select();
		Home.settle();
		// The full sync row's text view sits two levels below the account page's ListView, so its
		// grandparent is taken as that list.
		ListView account = (ListView) Home.shown(settings, R.id.viewpager, settings.getString(R.string.full_sync)).getParent().getParent();

		tap(account, settings.getString(R.string.change_password));
		Accounts.awaitStarted(settings, ChangePasswordActivity.class);
		tap(account, settings.getString(R.string.full_sync));
		// Confirms the full sync dialog. The sync flag is read only after Home.settle has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Home.settle();
		assertTrue(TouchDoxApplication.isSync());
	}

	@Test
	public void theSecurityTabKeepsTheCodeLockerForPaidUsers() throws Exception {
		HomeActivity home = Home.open(Accounts.create("security"));
		home.findViewById(R.id.iv_home_menu).performClick();
		shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
				.onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.setting));
		MainSettings settings = Robolectric.buildActivity(MainSettings.class, Accounts.awaitStarted(home, MainSettings.class)).setup().get();
		// No tab is selected here, so the code locker row is looked for on the page the view pager
		// opens with.
		Home.settle();
		ListView security = (ListView) Home.shown(settings, R.id.viewpager, settings.getString(R.string.code_locker)).getParent().getParent();

		tap(security, settings.getString(R.string.code_locker));

		// Drains every activity the settings screen started and fails if any of them is
		// CodeLocker.
		for (android.content.Intent i; (i = shadowOf(settings).getNextStartedActivity()) != null;) {
			assertTrue(!i.getComponent().getClassName().equals(CodeLocker.class.getName()));
		}
	}
}
