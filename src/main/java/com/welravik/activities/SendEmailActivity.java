/*
 * Builds a two-tab pager. titles supplies both the tab labels and the page count, and the adapter
 * maps position 0 to EmailFragment and every other position to OTSFragment. TabLayout takes its
 * tabs from the pager's adapter titles.
 */
package com.welravik.activities;

import com.lansatra.touchdox.activities.BaseActivity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.lansatra.welravik.R;
import com.welravik.fragment.EmailFragment;
import com.welravik.fragment.OTSFragment;

/**
 * Shares the documents collected in TouchDoxApplication.getmSelectedDocToShare(), either as an
 * e-mail (EmailFragment) or as a one-time share link (OTSFragment), one tab each. The fragments
 * do the sending and finish this screen when done.
 */
public class SendEmailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.share);
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.ic_arrow_back_black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // getCount follows this array alone, so adding a tab means extending both the array and
        // the branch in getItem.
        final String[] titles = {getString(R.string.email), getString(R.string.one_time_share)};
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // FragmentPagerAdapter keeps the fragments it has created in the fragment manager, so
        // getItem runs only when a page has no fragment yet.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Any position other than 0 yields OTSFragment, so position 1 is the one-time
                // share tab.
                return position == 0 ? new EmailFragment() : new OTSFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
    }
}
