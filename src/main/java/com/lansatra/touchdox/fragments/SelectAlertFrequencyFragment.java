/*
 * Lets the user pick how often an alert repeats from four fixed choices: once, weekly, monthly and
 * yearly. onCreateView builds the list from string resources, reads the current choice from the
 * arguments and finds the AddAlertFragment by its tag. Each tap stores the new choice, hands it
 * straight to that fragment and redraws the list so the tick moves. The activity's shared Done
 * button is wired in onResume, detached in onPause, and only pops the back stack.
 */
package com.lansatra.touchdox.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.activities.HomeActivity;
import com.welravik.utils.TextUtilities;

import java.util.ArrayList;
import java.util.List;

public class SelectAlertFrequencyFragment extends BaseFragment {

	//This acts as a reference to HomeActivity that this Fragment is attached to
	private HomeActivity mHomeActivity;

	//Reference to the AddAlertFragment
	private AddAlertFragment mAddAlertFragment;
	
	private ListView mLVFrequencies;
	
	private ImageButton mActionButton;
	
	private FrequencyListAdapter mFrequencyListAdapter;
	
	private List<String> mFrequencyList;
	
	private String selectedFrequency;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		TextUtilities.debugLog("SelectAlertFrequencyFragment start");
		
		View view = inflater.inflate(R.layout.fragment_select_alert_frequency, container, false);

		//Get the reference to the HomeActivity that this Fragment is associated to
		mHomeActivity = (HomeActivity) getActivity();
		//Set the Fragment Title
		mHomeActivity.setFragmentTitle(getActivity().getString(R.string.fragment_title_Alerts));

		// The tap handler writes into this fragment, so one tagged "add alert fragment" must
		// already be in the manager.
		mAddAlertFragment = (AddAlertFragment) mHomeActivity.mFragmentManager.findFragmentByTag("add alert fragment");
		
		mFrequencyList = new ArrayList<>(); 
		
		mFrequencyList.add(getActivity().getString(R.string.frequency_list_once));
		mFrequencyList.add(getActivity().getString(R.string.frequency_list_weekly));
		mFrequencyList.add(getActivity().getString(R.string.frequency_list_monthly));
		mFrequencyList.add(getActivity().getString(R.string.frequency_list_yearly));
		
		// May be null when no frequency was passed; equalsIgnoreCase then finds no match and no
		// row is ticked.
		selectedFrequency = getArguments().getString("selected frequency");
		
		mLVFrequencies = (ListView) view.findViewById(R.id.lv_alerts_frequency);
		
		mFrequencyListAdapter = new FrequencyListAdapter();		
		
		mLVFrequencies.setAdapter(mFrequencyListAdapter);
		
		mLVFrequencies.setOnItemClickListener(new MyOnItemClickListener());
		
		// Only fetched here; its visibility and listener are set in onResume.
		mActionButton = mHomeActivity.getmButtonDone();	
		
		return view;
	}
	
	@Override
	public void onResume() {
		
		super.onResume();
		
		// Done is shared with the activity, so it is shown and given this listener on each resume
		// and detached again in onPause.
		mActionButton.setVisibility(View.VISIBLE);
		
		// Add a listener
		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice was already passed to AddAlertFragment on tap, so going back needs
				// only a pop.
				mHomeActivity.mFragmentManager.popBackStack();
			}
		});
	}
	
	@Override
	public void onStart() {

		super.onStart();
		sendView("Changing alert frequency");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
	
	private class FrequencyListAdapter extends BaseAdapter {

		/**
		 * Obtained when the adapter is built inside onCreateView.
		 */
		LayoutInflater inflater = getLayoutInflater(null); 
				    
	    public FrequencyListAdapter() {
			super();
		}
	
		@Override
		public int getCount() {
			return mFrequencyList.size();
		}
	
		@Override
		public Object getItem(int arg0) {
			return mFrequencyList.get(arg0);
		}
	
		@Override
		public long getItemId(int arg0) {
			// The list is fixed, so the position doubles as the id.
			return arg0;
		}

		@Override
		public View getView(int position, View rowView, ViewGroup parent) {

			//use rowView and inflate the layout only when needed
			if (rowView == null) {
				rowView = inflater.inflate(R.layout.item_simple_list_view, parent, false);
			}
			
			((TextView)rowView).setText(getItem(position).toString());
			
			// Odd rows get grey and even rows white, e.g. positions 1 and 3 grey, 0 and 2 white;
			// both branches set a background because recycled rows keep their previous one.
			if (position % 2 == 1){
				rowView.setBackgroundResource(R.drawable.list_item_greybackground);
			}
			else {
				rowView.setBackgroundResource(R.drawable.list_item_whitebackground);
			}

			// Comparison ignores case; the else branch clears the tick so a recycled row does not
			// keep it.
			if (getItem(position).toString().equalsIgnoreCase(selectedFrequency)){
				((TextView)rowView).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticselec, 0);
			}
			else {
				((TextView)rowView).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			
			return rowView;
		}
	}	
	
	//Store the selected frequency and pass it to the AddAlertFragment
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onItemClick(AdapterView arg0, View arg1, int index,
				long arg3) {
			
			// The index maps straight to the list order, e.g. index 2 gives the monthly label.
			selectedFrequency = mFrequencyList.get(index);
			mAddAlertFragment.setmAlertFrequency(selectedFrequency);
			
		    // Rebinds the visible rows so the tick moves to the new choice.
		    mFrequencyListAdapter.notifyDataSetChanged();
		}
	}
}
