/*
 * Hosts a three-tab pager (folder, location, clip) inside the home screen and rebinds the home
 * activity's floating action button whenever the tab changes. onCreateView builds the tabs,
 * attaches a PagerAdapter that creates a new child fragment for each position, and installs the
 * fab listeners. On each click a listener checks TouchDoxApplication.isProfileValidated() and
 * either runs an upload action on HomeActivity or opens a dialog about the unverified email. That
 * dialog can open a profile screen, launch a mail app, or resend the verification request through
 * Retrofit, showing a blocking progress dialog that the callback later dismisses.
 */
package com.welravik.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.activities.UnverifiedUserScreenForSecurity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.ResendProfileVerification;
import com.welravik.retro.ApiInterface;
import com.welravik.retro.ServiceGenerator;
import com.lansatra.touchdox.util.NetworkUtility;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyDoxFragment extends Fragment{
    /**
     * Cast from getActivity() in onCreateView. Every listener and dialog below uses it as the
     * Context and as the owner of the fab, so it must be set before any of them fire.
     */
    private HomeActivity mHomeActivity;
    private ViewPagerAdapter adapter;
    /**
     * Created and shown by the Resend button, then dismissed by the callbacks of
     * resendProfileVerification. The null checks there cover a callback that arrives when it was
     * never created.
     */
    private ProgressDialog mProgressDialog;
    public static MyDoxFragment newInstance() {
        return new MyDoxFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dox, container, false);
        // Throws ClassCastException if the host activity is anything other than a HomeActivity.
        mHomeActivity = (HomeActivity) getActivity();
        TabLayout bottomNavView = (TabLayout) view.findViewById(R.id.tabLayout);
        // Tabs are added in the order folder, location, clip, so positions 0, 1 and 2 match the
        // cases in PagerAdapter.getItem.
        bottomNavView.addTab(bottomNavView.newTab().setText(getResources().getString(R.string.folder)));
        bottomNavView.addTab(bottomNavView.newTab().setText(getResources().getString(R.string.location)));
        bottomNavView.addTab(bottomNavView.newTab().setText(getResources().getString(R.string.clip)));


        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Sets up the fab for the first tab, which is selected on creation. This listener matches
        // the position-0 branch of onTabSelected.
        mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
        mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
                // An unverified user gets the explanatory dialog instead of the upload action.
                if (TouchDoxApplication.isProfileValidated()) {
                    mHomeActivity.showUploadDialog();
                }else {
                    showUnverifiedActivityForSecurity();
                }
            }
        });


        // getChildFragmentManager nests the tab fragments under this fragment. The count comes
        // from the three tabs just added, so getItem never reaches its default case.
        viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(),bottomNavView.getTabCount()));

        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(bottomNavView));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles. PagerAdapter
        // supplies none, so the labels are set again just below.
        bottomNavView.setupWithViewPager(viewPager);

        // Restores the three labels after the tabs were rebuilt. getTabAt(i) returns null if the
        // adapter has fewer than three pages.
        bottomNavView.getTabAt(0).setText(getResources().getString(R.string.folder));
        bottomNavView.getTabAt(1).setText(getResources().getString(R.string.location));
        bottomNavView.getTabAt(2).setText(getResources().getString(R.string.clip));

        // Moves the pager itself through setCurrentItem and rebinds the fab icon and click action
        // for the newly selected tab.
        bottomNavView.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                // The tab position selects the fab action: 0 folder, 1 location, 2 clip.
                if (tab.getPosition() == 0){
                    mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
                    mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
                            if (TouchDoxApplication.isProfileValidated()) {
                                mHomeActivity.showUploadDialog();
                            }else {
                                showUnverifiedActivityForSecurity();
                            }
                        }
                    });
                }else if (tab.getPosition() == 1){
                    // The location tab uses a different icon and routes to uploadScanLaterDoc
                    // instead of the upload dialog.
                    mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
                    mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
                            if (TouchDoxApplication.isProfileValidated()) {
                                mHomeActivity.uploadScanLaterDoc();
                            }else {
                                showUnverifiedActivityForSecurity();
                            }
                        }
                    });
                }else if (tab.getPosition() == 2){
                    mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
                    mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
                            if (TouchDoxApplication.isProfileValidated()) {
                                mHomeActivity.showUploadDialog();
                            }else {
                                showUnverifiedActivityForSecurity();
                            }
                        }
                    });
                }
            }

            // Nothing needs undoing here, because the next onTabSelected rebinds the fab.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Only position 1 is rebound on reselect. Reselecting tab 0 or 2 keeps whatever fab
            // listener is currently set.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 1){
                    mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));

                    mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
                            if (TouchDoxApplication.isProfileValidated()) {
                                mHomeActivity.uploadScanLaterDoc();
                            }else {
                                showUnverifiedActivityForSecurity();
                            }
                        }
                    });
                }
            }
        });
        return view;
    }

    /**
     * Builds and shows a three-button dialog saying the email is unverified. The message joins two
     * string resources, and the second is formatted with the stored email address.
     */
    private void showUnverifiedActivityForSecurity(){

        AlertDialog.Builder builder1 = new AlertDialog.Builder(mHomeActivity);
        builder1.setTitle("Oops! You missed verifying your email address");
        builder1.setMessage(getResources().getString(R.string.unverified_mesage2)+ "\n\n" +String.format(getString(R.string.unverified_message),TouchDoxApplication.getmEmailAddress()));
        builder1.setPositiveButton(
                R.string.modify_email_heading,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The positive button opens UnverifiedUserScreenForSecurity on top of the
                        // home activity.
                        Intent intent = new Intent(mHomeActivity, UnverifiedUserScreenForSecurity.class);
                        startActivity(intent);
                    }
                });

        builder1.setNeutralButton(
                R.string.open_mail,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // getPackageInfo throws NameNotFoundException when the named package is
                        // not installed, which leads to the toast. Otherwise that package's launch
                        // intent is started.
                        PackageManager pm = mHomeActivity.getPackageManager();
                        try {
                            //Check if gmail application is present
                            pm.getPackageInfo("com.google.android.gm", PackageManager.GET_ACTIVITIES);
                            Intent launchIntent = mHomeActivity.getPackageManager().getLaunchIntentForPackage("com.google.android.gm");
                            startActivity(launchIntent);
                        } catch (PackageManager.NameNotFoundException e) {
                            Toast.makeText(mHomeActivity,"Application not found",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        builder1.setNegativeButton(
                R.string.resend,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With no network connection, no request is sent and only a toast appears.
                        // The alert is dismissed in both branches.
                        if (NetworkUtility.isNetworkConnected(mHomeActivity)) {

                            // The dialog is not cancelable, so the user cannot leave it before a
                            // callback dismisses it. setContentView is called after show() because
                            // showing the dialog runs its onCreate, which would replace a content
                            // view set earlier.
                            mProgressDialog = new ProgressDialog(mHomeActivity,
                                    ProgressDialog.THEME_HOLO_LIGHT);

                            mProgressDialog.setCancelable(false);
                            mProgressDialog.show();
                            mProgressDialog.setContentView(R.layout.progress_layout);


                            // The request is asynchronous, so the alert is dismissed at once
                            // without waiting for the result.
                            resendProfileVerification();
                            dialog.dismiss();
                        }else {
                            Toast.makeText(mHomeActivity,getResources().getString(R.string.dialog_mesg_please_check_your_internet_connectivity),Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();
    }

    /**
     * Builds the service with a ResendProfileVerification holding the stored user name and
     * enqueues the call. Every outcome, whether success, another body, an HTTP error or a
     * transport failure, ends with a toast and a dismissed progress dialog.
     */
    private void resendProfileVerification(){
        ApiInterface apiInterface = ServiceGenerator.createService(ApiInterface.class, new ResendProfileVerification(TouchDoxApplication.getmUserName()));
        Call<String> getResponseForResendProfileVerification = apiInterface.resendProfileVerifiation();
        getResponseForResendProfileVerification.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    // The server answers with the text "true" on success; any other body, or none,
                    // counts as an error.
                    if ("true".equalsIgnoreCase(response.body())) {
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.a_reset_email_link_has_been_sent), Toast.LENGTH_SHORT)
                                .show();
                        if (mProgressDialog!=null)
                            mProgressDialog.dismiss();
                    }else {
                        Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT)
                                .show();
                        if (mProgressDialog!=null)
                            mProgressDialog.dismiss();
                    }
                } else {
                    // Non-2xx responses get the same generic error toast as an unexpected body.
                    Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT)
                            .show();
                    if (mProgressDialog!=null)
                        mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A transport failure, such as no connection or a timeout, also closes the
                // progress dialog before showing the error.
                if (mProgressDialog!=null)
                    mProgressDialog.dismiss();
                Toast.makeText(mHomeActivity, mHomeActivity.getResources().getString(R.string.error_occured), Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
    /**
     * Builds a ViewPagerAdapter over the activity's fragment manager, adds the three tab fragments
     * with their titles in tab order, and attaches it to the given pager.
     */
    private void setupViewPager(ViewPager viewPager){
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        adapter.addFragment(new FolderFragment(),getResources().getString(R.string.folder));
        adapter.addFragment(new LocationFragment(),getResources().getString(R.string.location));
        adapter.addFragment(new ClipFragment(),getResources().getString(R.string.clip));
        viewPager.setAdapter(adapter);
    }
    /**
     * FragmentStatePagerAdapter can destroy pages that leave the window and call getItem again
     * later. For that reason each call returns a new instance rather than a cached one.
     */
    public class PagerAdapter extends FragmentStatePagerAdapter {
        int mNumOfTabs;

        public PagerAdapter(FragmentManager fm, int NumOfTabs) {
            super(fm);
            this.mNumOfTabs = NumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 is folder, 1 is location and 2 is clip, matching the tab order. Any other
            // position returns null, and getCount keeps that out of range while mNumOfTabs is 3.
            switch (position) {
                case 0:
                    FolderFragment tab1 = new FolderFragment();
                    return tab1;
                case 1:
                    LocationFragment tab2 = new LocationFragment();
                    return tab2;
                case 2:
                    ClipFragment tab3 = new ClipFragment();
                    return tab3;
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
     * Keeps fragments and titles in two parallel lists. Index i in one list pairs with index i in
     * the other, so getPageTitle can supply labels for setupWithViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter{
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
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
            // Both lists grow together here, which keeps each title aligned with its fragment.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
