package com.welravik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lansatra.touchdox.activities.settings.CodeLocker;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.activities.settings.SecurityPlus;
import com.lansatra.touchdox.activities.settings.SessionTimeOutActivity;
import com.lansatra.welravik.R;
import com.welravik.utils.TextUtilities;

/**
 * Settings list for the security area, beside the account list: each row opens one security
 * screen, two-factor login, the code locker and the session time-out.
 */
public class SecurityFragment extends Fragment {

	/**
	 * Row positions index this array. The names in onCreateView must keep the same order and
	 * length, or a row opens the wrong screen.
	 */
	private static final Class<?>[] SCREENS = { SecurityPlus.class, CodeLocker.class, SessionTimeOutActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.account_fragment, container, false);
		ListView listView = (ListView) v.findViewById(R.id.list);
		// In the order of SCREENS.
		String[] names = { getString(R.string.advance_secuty), getString(R.string.code_locker), getString(R.string.session_out) };
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.setting_view_layout, R.id.label, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code locker is for paid users, as on every other path to it.
				if (SCREENS[position] == CodeLocker.class && !TouchDoxApplication.isPaid()) {
					new TextUtilities(getActivity()).featureDialogs(getString(R.string.code_locker),
							getString(R.string.code_locker_msg), getResources().getDrawable(R.mipmap.ic_cool_code_locker));
					return;
				}
				// Every row but an unpaid tap on the code locker ends here.
				startActivity(new Intent(getActivity(), SCREENS[position]));
			}
		});
		return v;
	}
}
