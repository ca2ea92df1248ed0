/*
 * Settings screen with two swipeable tabs, Security and Account, held in a view pager. On creation
 * it reloads the business and home mode flags from the "ApplicationMode" preferences into the
 * application class. It records a Mixpanel event when opened and flushes queued events when
 * stopped. A popup menu routes to the upgrade, help, profile, settings or sign-out actions.
 * Sign-out asks for confirmation, then clears stored session data, cached folders and in-memory
 * flags, starts the login screen and ends the process.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.activities.BaseActivity;
import com.lansatra.touchdox.activities.settings.MyProfileActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.welravik.fragment.AccountFragment;
import com.welravik.fragment.SecurityFragment;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lansatra.welravik.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class MainSettings extends BaseActivity {

    private TabHost mTabHost;
    private ImageView mBackButton;
    private ImageView mIVSetting;

    private ViewPager mViewPager;
    Toolbar toolbar;

    /**
     * Mix panel object
     */
    private MixpanelAPI mixpanel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_fragment_main);
        // Missing keys default to false, so on a fresh install both business and home mode start
        // off.
        SharedPreferences sharedPreferences = getSharedPreferences(
                "ApplicationMode", MODE_PRIVATE);
        boolean businessModeOn = sharedPreferences.getBoolean("mBusinessModeOn",
                false);
        TouchDoxApplication.setIsBusinessMode(businessModeOn);
        System.out.println("TouchDoxApplication.setIsBusinessMode()::::::" + businessModeOn);
        boolean homeModeOn = sharedPreferences.getBoolean("mHomeModeOn", false);
        TouchDoxApplication.setIsHomeMode(homeModeOn);
        System.out.println("TouchDoxApplication.setIsHomeMode()::::::" + homeModeOn);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }

        });

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.security)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.account_heading_only)));
        final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tab count is 2 at this point, which matches the two positions PagerAdapter can
        // build.
        PagerAdapter adapter = new PagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setupWithViewPager replaces the tabs added above with tabs built from the adapter's page
        // titles. PagerAdapter supplies no titles, so the two tab texts are set again right after.
        tabLayout.setupWithViewPager(viewPager);
        (tabLayout.getTabAt(0)).setText(getResources().getString(R.string.security));
        (tabLayout.getTabAt(1)).setText(getResources().getString(R.string.account_heading_only));

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager to the page with the same index.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Create a reference for Mix panel object with your token
        mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
        // Track opening of the settings screen
        mixpanel.track("On Setting Screen");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Send queued Mix panel events
        mixpanel.flush();
    }

    /**
     * Fragments are created on demand through getItem: position 0 builds SecurityFragment,
     * position 1 builds AccountFragment, and any other position returns null. getCount must
     * therefore not exceed 2.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    SecurityFragment tab0 = new SecurityFragment();
                    return tab0;
                case 1:
                    AccountFragment tab2 = new AccountFragment();
                    return tab2;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return mNumOfTabs;
        }
    }

    /**
     * Pages and titles are kept in two parallel lists that addFragment always grows together, so
     * index i gives both the fragment and its title.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Handled items return true and unknown ids return false. For upgrade, home mode opens the
     * upgrade action. Otherwise only a business admin in business mode reaches showPremium; every
     * other user gets no action, though the click still counts as handled.
     */
    private void showSettingPopup(View view) {
        PopupMenu popup = new PopupMenu(MainSettings.this, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.home, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.upgrade_settings:

                        if (TouchDoxApplication.isHomeMode()) {
                            showUpgradeActivity();
                        } else {
                            if (TouchDoxApplication.isBusinessMode() && TouchDoxApplication.isBusinessAdmin()) {
                                showPremium();
                            }
                        }
                        return true;
                    case R.id.help_more:
                        showHelpActivity();
                        return true;
                    case R.id.my_profile:
                        showMyprofileActivity();
                        return true;
                    case R.id.setting:
                        showSettingActivity();
                        return true;
                    case R.id.action_signout:
                        signout_dialog();
                        return true;

                    default:
                        break;
                }
                return false;
            }


        });

        popup.show();//showing popup menu
    }

    /**
     * Starts a new instance of this same settings activity on top of the current one.
     */
    private void showSettingActivity() {
        Intent mainActivity = new Intent(MainSettings.this, MainSettings.class);
        startActivity(mainActivity);
    }

    private void showMyprofileActivity() {
        //Go to edit Profile

        Intent editProfileActivity = new Intent(MainSettings.this,
                MyProfileActivity.class);
        startActivity(editProfileActivity);
    }

    /**
     * Builds a titleless dialog with a transparent window background from a custom layout. Yes
     * clears the quick-upload and logged-in flags, deletes the signature file if one is recorded
     * and exists, forgets its path, and then runs signout. No only closes the dialog.
     */
    private void signout_dialog() {
        final Dialog dia = new Dialog(this);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        dia.setContentView(R.layout.dialog_box_under_guidelines);
        TextView tv_diag_confirm = (TextView) dia
                .findViewById(R.id.tv_diag_confirm);
        tv_diag_confirm.setText(
                getResources().getString(R.string.sign_out) + "?");

        TextView tv_diag = (TextView) dia.findViewById(R.id.tv_diag);
        tv_diag.setText(R.string.confirmation_msg_are_you_sure);

        TextView tv_Yes = (TextView) dia.findViewById(R.id.tv_Yes);

        tv_Yes.setText(R.string.dialog_btn_yes);

        TextView tv_No = (TextView) dia.findViewById(R.id.tv_No);

        tv_No.setText(R.string.dialog_btn_no);

        tv_Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TouchDoxApplication.setQuickUpload(false);
                TouchDoxApplication.setLoggedIn(false);
                if (TouchDoxApplication.getmSign() != null) {
                    File file = new File(TouchDoxApplication.getmSign());
                    if (file.exists())
                        file.delete();
                    TouchDoxApplication.setmSign(null);
                }
                if (dia != null)
                    dia.dismiss();


                signout();
            }
        });
        // Looks up the same R.id.tv_No view as tv_No above.
        TextView tv_no = (TextView) dia.findViewById(R.id.tv_No);

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dia != null)
                    dia.dismiss();

            }
        });

        dia.show();
        // Even though it is set after show, this still applies: back presses and outside taps do
        // not close the dialog, so only Yes or No can.
        dia.setCancelable(false);
    }

    /**
     * @Description : clears the local session data and restarts at the main screen.
     */
    public void signout() {
        // The username and email are read before anything is cleared. The update count and profile
        // flag go into an editor created before the clear.
        TouchDoxApplication.setFlag(true);
        SharedPreferences sharedPreferences = getSharedPreferences(
                getString(R.string.shared_preference), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String username = sharedPreferences.getString(
                getString(R.string.username), null);
        String email = sharedPreferences.getString(getString(R.string.email),
                null);
        editor.putLong(getString(R.string.update_count),
                TouchDoxApplication.getUpdateCount());
        editor.putBoolean("profileUpdated", TouchDoxApplication.isProfileUpdated());

        TouchDoxApplication.setChild(false);
        TouchDoxApplication.setShown(false);

        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        String alertNotification = preferences.getString(
                getString(R.string.alert_notification), "false");
        // The clear is committed first, and then editor.commit writes its own puts. So
        // update_count and profileUpdated survive the clear, because that editor never called
        // clear itself.
        sharedPreferences.edit().clear().commit();
        editor.commit();
        // Only when a username was stored is it written back, together with the alert setting from
        // the default preferences, so a later login still has it.
        if (username != null) {
            preferences.edit()
                    .putString(getString(R.string.alert_notification),
                            alertNotification).commit();
            sharedPreferences.edit()
                    .putString(getString(R.string.username), username)
                    .commit();
        }
        // The email stored is the one the application currently holds, not the value read from
        // preferences above.
        sharedPreferences.edit()
                .putString(getString(R.string.email),
                        TouchDoxApplication.getmEmailAddress()).commit();
        // Putting a null string removes the key, so no authentication token remains stored.
        sharedPreferences.edit()
                .putString(getString(R.string.authentication_token), null)
                .commit();
        sharedPreferences.edit()
                .putBoolean(getString(R.string.logged_in), false).commit();

        File stampFolder = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                + File.separator + SDFolderNames.TEMP_LOCAL_ONLY.toString());
        File imageCach = new File(Environment.getExternalStorageDirectory()
                + File.separator + "." + SDFolderNames.ROOT_FOLDER.toString()
                + File.separator + SDFolderNames.EIMAGE_CONTAINER.toString());
        // cleanDirectory deletes the contents but keeps the directory itself. An IOException is
        // only printed, and sign-out carries on with the remaining steps.
        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + ".welraVik" + File.separator + "TouchDox");
        if (folder.exists()) {
            try {
                FileUtils.cleanDirectory(folder);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (imageCach.exists()) {
            try {
                FileUtils.cleanDirectory(imageCach);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        TouchDoxApplication.setMultiPageSgn(false);
        long mUpdateCount = TouchDoxApplication.getUpdateCount();
        System.out.println("update Count::::" + mUpdateCount);
        Intent intent = new Intent(MainSettings.this, LoginActivity.class);
        // CLEAR_TOP with NEW_TASK starts login as a fresh task entry and drops activities above
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The static session flags are reset before login starts, so its first checks see a
        // signed-out state.
        TouchDoxApplication.setLoggedIn(false);
        TouchDoxApplication.setAccountReady(false);
        TouchDoxApplication.setSignUp(false);
        TouchDoxApplication.setToListPaperDoc(false);
        TouchDoxApplication.setUploadFromGallery(false);

        startActivity(intent);

        finish();
        // Called right after finish, so this activity closes with the custom animations.
        overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        // Ends the whole process, which also discards every static value held in memory.
        System.exit(0);
    }

    private void showUpgradeActivity() {
    }

    private void showHelpActivity() {
    }

    public void showPremium() {
    }

}
