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
		View detail = screen.openDocument("Master Bin", "Lease.pdf");
		detail.findViewById(R.id.iv_fav_doc).performClick();
		screen.settle();
		System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog() + " SHOWN " + screen.shown());
		screen.home.findViewById(R.id.tab_favorites).performClick();
		screen.settle();
		System.out.println("SHOWN " + screen.shown());
		dump(screen.shown().getView(), "");
	}
}
