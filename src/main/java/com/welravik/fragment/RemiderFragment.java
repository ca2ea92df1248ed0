/*
 * Builds a three-tab screen of alert pages inside HomeActivity and rewires that activity's shared
 * floating action button (FAB) to match the selected tab. onCreateView inflates the layout, adds
 * the tabs, attaches a PagerAdapter that creates one page fragment per position, and links tabs
 * and pager in both directions. A tab selection swaps the FAB's icon and click listener, so a FAB
 * press starts the add-folder, add-alert or add-list activity with request code 1001, 1002 or
 * 1003. refreshFragments repeats the pager and tab wiring, and needs onCreateView to have run
 * first because it reads viewPager, tabLayout and mHomeActivity.
 */
package com.welravik.fragment;

import android.content.Intent;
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

import com.welravik.activities.AddAlertActivity;
import com.welravik.activities.AddFolderReminderActivity;
import com.welravik.activities.AddListReminderActivity;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;

import java.util.ArrayList;
import java.util.List;

public class RemiderFragment extends Fragment {

	View inflatedView;
	/**
	 * Set by casting getActivity(), so the host must be a HomeActivity or the cast throws
	 * ClassCastException; this fragment overwrites the icon and listener of that activity's FAB.
	 */
	private HomeActivity mHomeActivity;

	TabLayout tabLayout;
	ViewPager viewPager;
	/**
	 * Only setupViewPager assigns this; the pager built in onCreateView and refreshFragments gets
	 * a PagerAdapter instance that is not stored here.
	 */
	private ViewPagerAdapter adapter;

	public static RemiderFragment newInstance() {
		return new RemiderFragment();
	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		inflatedView = inflater.inflate(R.layout.fragment_dox, container, false);
		mHomeActivity = (HomeActivity) getActivity();

		tabLayout = (TabLayout) inflatedView.findViewById(R.id.tabLayout);
		// These three tabs give getTabCount() its value of 3 for the PagerAdapter below;
		// setupWithViewPager later replaces them with tabs built from that adapter.
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.folder)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.selected_document)));
		tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.clip)));

		viewPager = (ViewPager) inflatedView.findViewById(R.id.viewpager);

		// The pager starts at position 0, so the FAB starts with the folder action that tab 0 also
		// sets.
		mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
		mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
				showAddFolderAlert();
			}
		});
		// The pager uses getChildFragmentManager(), so its pages are registered on this
		// fragment's own manager.
		viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
		// Swiping between pages moves the tab indicator; the tab listener below moves the pager
		// the other way.
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setupWithViewPager(viewPager);
		// PagerAdapter does not override getPageTitle, so the tabs built by setupWithViewPager
		// have no text; these lines give the labels back.
		tabLayout.getTabAt(0).setText(getResources().getString(R.string.folder));
		tabLayout.getTabAt(1).setText(getResources().getString(R.string.selected_document));
		tabLayout.getTabAt(2).setText(getResources().getString(R.string.clip));

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				viewPager.setCurrentItem(tab.getPosition());
				// The tab position selects the FAB action: 0 folder, 1 document, 2 list. If none
				// match, the FAB keeps its previous icon and listener.
				if (tab.getPosition() == 0) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddFolderAlert();
						}
					});
				} else if (tab.getPosition() == 1) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddDocAlert();
						}
					});
				} else if (tab.getPosition() == 2) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddListReminder();
						}
					});
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// The FAB switches to the document icon and add-alert action only when the
				// reselected tab's text equals the literal "Documents"; any other reselection
				// leaves the FAB unchanged.
				if (tab.getText().equals("Documents")) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
							showAddDocAlert();
						}
					});
				}
			}
		});
		return inflatedView;

	}

	/**
	 * Clears the static AddListReminderActivity.mSelectedContainer before launching, so the new
	 * screen does not get a container left from an earlier launch; the result returns through
	 * onActivityResult with code 1003.
	 */
	private void showAddListReminder() {
		Intent openAddListReminder = new Intent(mHomeActivity, AddListReminderActivity.class);
		AddListReminderActivity.mSelectedContainer = null;
		startActivityForResult(openAddListReminder, 1003);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Installs a new PagerAdapter, so the pager builds its pages again from getItem; call only
	 * after onCreateView, since viewPager, tabLayout and mHomeActivity are null before then.
	 */
	public void refreshFragments() {
		viewPager.setAdapter(new PagerAdapter(getChildFragmentManager(), tabLayout.getTabCount()));
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.setupWithViewPager(viewPager);
		// Needed for the same reason as in onCreateView: the rebuilt tabs have no titles from the
		// adapter.
		tabLayout.getTabAt(0).setText(getResources().getString(R.string.folder));
		tabLayout.getTabAt(1).setText(getResources().getString(R.string.selected_document));
		tabLayout.getTabAt(2).setText(getResources().getString(R.string.clip));

		// Repeats the tab-to-FAB mapping from onCreateView; a change to which action a tab starts
		// must be made in both places to stay the same after a refresh.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {

				viewPager.setCurrentItem(tab.getPosition());
				if (tab.getPosition() == 0) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddFolderAlert();
						}
					});
				} else if (tab.getPosition() == 1) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddDocAlert();
						}
					});
				} else if (tab.getPosition() == 2) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_white));
							showAddListReminder();
						}
					});
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				if (tab.getText().equals("Documents")) {
					mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
					mHomeActivity.getFab().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mHomeActivity.getFab().setImageDrawable(getResources().getDrawable(R.mipmap.ic_add_document_white));
							showAddDocAlert();
						}
					});
				}
			}
		});

	}

	/**
	 * Clears the static AddFolderReminderActivity.mSelectedContainer before launch; request code
	 * 1001 marks this result.
	 */
	protected void showAddFolderAlert() {
		Intent openAddFolderReminder = new Intent(mHomeActivity, AddFolderReminderActivity.class);
		AddFolderReminderActivity.mSelectedContainer = null;
		startActivityForResult(openAddFolderReminder, 1001);
	}

	/**
	 * Clears the static AddAlertActivity.mAlertToModify before launch; request code 1002 marks
	 * this result.
	 */
	protected void showAddDocAlert() {
		Intent openAddAlert = new Intent(mHomeActivity, AddAlertActivity.class);
		AddAlertActivity.mAlertToModify = null;
		startActivityForResult(openAddAlert, 1002);
	}

	/**
	 * Only forwards to the superclass; the switch has no cases, so results for 1001, 1002 and 1003
	 * get no handling here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		}
	}


	/**
	 * Fills a ViewPagerAdapter on the activity's fragment manager with folder, location and clip
	 * pages and sets it on the given pager, replacing any adapter that pager already had.
	 */
	private void setupViewPager(ViewPager viewPager) {
		adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
		adapter.addFragment(new FolderFragment(), getResources().getString(R.string.folder));
		adapter.addFragment(new LocationFragment(), getResources().getString(R.string.location));
		adapter.addFragment(new ClipFragment(), getResources().getString(R.string.clip));
		viewPager.setAdapter(adapter);
	}

	/**
	 * Keeps pages and titles in two parallel lists indexed by position; addFragment appends to
	 * both, so their sizes stay equal and getCount can use either.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {
		private final List<Fragment> mFragmentList = new ArrayList<>();
		private final List<String> mFragmentTitleList = new ArrayList<>();

		public ViewPagerAdapter(FragmentManager manager) {
			super(manager);
		}

		@Override
		public Fragment getItem(int position) {
			// A position at or past the list size throws IndexOutOfBoundsException; the pager only
			// asks for positions below getCount.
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
	 * Creates a new page fragment each time getItem is called; as a FragmentStatePagerAdapter it
	 * can destroy off-screen pages, save their state and call getItem again when they come back.
	 */
	public class PagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Passed the tab count, which is 3 from onCreateView and refreshFragments, matching the
		 * three cases in getItem.
		 */
		int mNumOfTabs;

		public PagerAdapter(FragmentManager fm, int NumOfTabs) {
			super(fm);
			this.mNumOfTabs = NumOfTabs;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment chiefsFragment = null;
			switch (position) {
				case 0:
					chiefsFragment = new AlertFolderFragment();
					break;
				case 1:
					chiefsFragment = new AlertDocumentFragment();
					break;
				case 2:
					chiefsFragment = new AlertListFragment();
					break;
				// Only positions 0 to 2 have pages; with mNumOfTabs at 3 the pager never requests
				// another position.
				default:
					return null;
			}
			return chiefsFragment;
		}

		@Override
		public int getCount() {
			return mNumOfTabs;
		}
	}

}
