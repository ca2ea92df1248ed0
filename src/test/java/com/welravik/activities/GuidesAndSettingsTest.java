/*
 * Drives the home screen's sections and menu under the app test runner, with a DocService rule for
 * each test. One test opens two section tabs in turn, taps the guide entry in each tab's fragment
 * and checks that the guide activity shows its message. The other two tests reach the main
 * settings through accountSettings, then click a row of the account list by its position. Row 2
 * leads to the PIN reset and row 4 to storage cleaning, so both tests depend on the list keeping
 * that order.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.LoginDBHelper;
import com.welravik.fragment.AccountFragment;
import com.welravik.fragment.AlertFolderFragment;
import com.welravik.fragment.LocationFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowPopupMenu;

/** The guide screens that the home screen's sections open, and the main settings of its menu. */
@RunWith(AppTestRunner.class)
public class GuidesAndSettingsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void theRemindersAndLocationsSectionsOpenTheirGuides() throws Exception {
		// A new account is made for each test, so the guide screens are reached from a fresh home
		// screen.
		HomeActivity home = Screens.home(Screens.account("guide"));

		home.findViewById(R.id.tab_reminders).performClick();
		// The fragment is looked up only after the tab click, because the click is what shows it,
		// and the guide row is clicked inside that fragment's own view.
		Screens.fragment(home, AlertFolderFragment.class).getView().findViewById(R.id.tv_folder_guide).performClick();
		GuideToAlert alerts = Screens.next(home, GuideToAlert.class);
		// The message is searched for on the whole decor view, so the check passes wherever the
		// guide's layout draws it.
		assertNotNull(Screens.find(alerts.getWindow().getDecorView(), alerts.getString(R.string.guide_to_alert_message)));

		home.findViewById(R.id.tab_dox).performClick();
		Screens.fragment(home, LocationFragment.class).getView().findViewById(R.id.rl_folder_guide).performClick();
		LocationGuideActivity locations = Screens.next(home, LocationGuideActivity.class);
		assertNotNull(Screens.find(locations.getWindow().getDecorView(), locations.getString(R.string.guide_to_location_message)));
	}

	/** From the home screen's menu, the main settings' account list. */
	private static ListView accountSettings(HomeActivity home, MainSettings[] settings) throws Exception {
		home.findViewById(R.id.iv_home_menu).performClick();
		// The menu icon builds a popup, and the shadow's item listener is then fired with the
		// setting item, just as a tap on that item would.
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.setting));
		// The settings screen goes back to the caller through the one-slot array, because the
		// return value is already taken by the list.
		settings[0] = Screens.next(home, MainSettings.class);
		((TabLayout) settings[0].findViewById(R.id.tabLayout)).getTabAt(1).select();
		// A lambda cannot assign a local variable, so the fragment it finds is kept in this
		// one-slot array.
		Object[] account = new Object[1];
		// After select() the account fragment may not have a view yet. The condition looks for one
		// that has a view and stores it as a side effect of the check.
		DocService.until(() -> (account[0] = settings[0].getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof AccountFragment && f.getView() != null).findFirst().orElse(null)) != null);
		return (ListView) ((AccountFragment) account[0]).getView().findViewById(R.id.list);
	}

	@Test
	public void aPinSetInTheMainSettingsIsKeptHashedForSigningIn() throws Exception {
		MainSettings[] settings = new MainSettings[1];
		ListView items = accountSettings(Screens.home(Screens.account("settings")), settings);

		// Position 2 of the account list opens the PIN reset screen.
		shadowOf(items).performItemClick(2);
		ResetPinActivity reset = Screens.next(settings[0], ResetPinActivity.class);
		((EditText) reset.findViewById(R.id.et_pin)).setText("2468");
		((EditText) reset.findViewById(R.id.et_confirm_pin)).setText("2468");
		reset.findViewById(R.id.btn_save_pin).performClick();

		// The login table must hold FingerprintHandler's SHA hash of "2468", so a plain "2468"
		// stored there fails this check.
		assertEquals(new FingerprintHandler(reset).computeSHAHash("2468"), LoginDBHelper.getInstance(reset).getLoginData().getPinCode());
	}

	@Test
	public void cleaningTheStorageDropsTheDecryptedCopies() throws Exception {
		MainSettings[] settings = new MainSettings[1];
		ListView items = accountSettings(Screens.home(Screens.account("clean")), settings);
		// The file goes into the folder named by SDFolderNames.TEMP_LOCAL_ONLY under
		// PSCONST.ROOT_DIR. writeStringToFile creates any parent folders that are missing.
		File copy = new File(PSCONST.ROOT_DIR + File.separator + SDFolderNames.TEMP_LOCAL_ONLY, "notes.txt");
		FileUtils.writeStringToFile(copy, "ten apples", StandardCharsets.UTF_8);

		// Position 4 of the account list opens the storage cleaning screen.
		shadowOf(items).performItemClick(4);
		CleanStorageActivity clean = Screens.next(settings[0], CleanStorageActivity.class);
		clean.findViewById(R.id.btn_clean_storage).performClick();

		assertFalse(copy.exists());
		// After cleaning, the used-storage label must show its string with "N/A" filled in.
		assertEquals(clean.getString(R.string.storage_used, "N/A"), ((TextView) clean.findViewById(R.id.tv_storage_used)).getText().toString());
	}
}
