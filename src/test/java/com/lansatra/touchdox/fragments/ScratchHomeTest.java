package com.lansatra.touchdox.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ScratchHomeTest {
	@Rule public final DocService server = new DocService();

	static void dump(View v, String ind) {
		String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
		if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null) { android.widget.Adapter a = ((android.widget.AdapterView) v).getAdapter(); System.out.println(ind + "  ADAPTER " + a.getCount()); for (int i = 0; i < a.getCount(); i++) dump(a.getView(i, null, (ViewGroup) v), ind + "    "); }
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void home() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		HomeScreen screen = HomeScreen.signIn(server, "Lease");
		screen.home.findViewById(R.id.tab_alerts).performClick();
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		dump(screen.shown().getView(), "");
		screen.home.findViewById(R.id.act_button).performClick();
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		View add = screen.shown().getView();
		dump(add, "");
		((EditText) add.findViewById(R.id.et_alert_name)).setText("Renew lease");
		add.findViewById(R.id.ll_event_date).performClick();
		android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, 30);
		((android.widget.DatePicker) d.findViewById(R.id.dpStartDate)).updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
		c.add(java.util.Calendar.DAY_OF_MONTH, -10);
		((android.widget.DatePicker) d.findViewById(R.id.dpEndDate)).updateDate(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH), c.get(java.util.Calendar.DAY_OF_MONTH));
		d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		System.out.println("EVENT " + ((android.widget.TextView) add.findViewById(R.id.tv_event_date)).getText() + " REM " + ((android.widget.TextView) add.findViewById(R.id.tv_reminder_date)).getText());
		add.findViewById(R.id.ll_alert_frequency).performClick();
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		android.widget.ListView lv = (android.widget.ListView) screen.shown().getView().findViewById(R.id.lv_alerts_frequency);
		org.robolectric.Shadows.shadowOf(lv).performItemClick(2);
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		add = screen.shown().getView();
		dump(add, "");
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		dump(screen.shown().getView(), "");
	}
}
