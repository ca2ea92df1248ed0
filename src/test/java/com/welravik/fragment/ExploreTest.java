package com.welravik.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class ExploreTest {
	@Rule
	public final DocService server = new DocService();

	static void settle() throws Exception {
		for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); Thread.sleep(25); }
	}

	static void dump(View v, String indent) {
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		if (v instanceof RecyclerView) t = " items=" + (((RecyclerView) v).getAdapter() == null ? "none" : ((RecyclerView) v).getAdapter().getItemCount()) + " " + v.getWidth() + "x" + v.getHeight();
		if (v instanceof android.widget.ListView) t = " items=" + ((android.widget.ListView) v).getCount() + " " + v.getWidth() + "x" + v.getHeight();
		if (v.getVisibility() == View.VISIBLE) System.out.println(indent + v.getClass().getSimpleName() + (v.getId() > 0 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "") + t);
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
	}

	@Test
	public void explore() throws Exception {
		String name = Home.create("explore");
		String token = Home.token(name);
		System.out.println("FOLDER " + Home.call("enrich/createFile", "PUT", token, "{\"name\":\"Taxes\"}"));
		System.out.println("DOC " + Home.call("documentManagement/v1/saveDocumentMetadata", "POST", token, "{\"fileName\":\"passport.pdf\",\"contentType\":\"application/pdf\"}"));
		System.out.println("CLIP " + Home.call("enrich/createClip", "PUT", token, "{\"clipName\":\"Bills\"}"));
		System.out.println("PLACE " + Home.call("documentManagement/createPhysicalLocation", "POST", token, "{\"description\":\"Bank locker\",\"physicalLocation1\":\"Main street\",\"physicalLocation2\":\"Box 7\"}"));
		System.out.println("ALERT " + Home.call("alerts/v1/createAlert", "POST", token, "{\"createAlertCommand\":{\"alertType\":\"DOCUMENT\",\"alertDescription\":\"Renew passport\",\"actualDate\":\"2027-01-10T10:00:00.000Z\",\"reminderDate\":\"2027-01-05T10:00:00.000Z\",\"frequencyType\":\"ONCE\",\"documentIds\":[1012]}}"));
		System.out.println("ALERT2 " + Home.call("alerts/v1/createAlert", "POST", token, "{\"createAlertCommand\":{\"alertType\":\"FOLDER\",\"alertDescription\":\"Check taxes\",\"actualDate\":\"2027-02-10T10:00:00.000Z\",\"reminderDate\":\"2027-02-05T10:00:00.000Z\",\"frequencyType\":\"ONCE\"}}"));
		System.out.println("FAV " + Home.call("enrich/addDocumentIntoFavourite", "PUT", token, "{\"documentIds\":[1012]}"));
		HomeActivity home = Home.open(name);
		settle();
		com.lansatra.touchdox.dto.ResponseDocumentsAndFolders r = com.lansatra.touchdox.application.TouchDoxApplication.getmResponseDocumentsAndFolders();
		System.out.println("CACHED " + (r == null ? null : r.getUserDocumentWithMasterBinDto().getContainerDtos().size() + " " + (r.getUserDocumentWithMasterBinDto().getContainerDtos().isEmpty() ? "" : r.getUserDocumentWithMasterBinDto().getContainerDtos().get(0).getContainerDtos())));
		for (int tab : new int[] { R.id.tab_dox, R.id.tab_favourites, R.id.tab_reminders }) {
			try {
				home.findViewById(tab).performClick();
				settle();
				System.out.println("=== TAB " + home.getResources().getResourceEntryName(tab) + " FRAGS " + home.getSupportFragmentManager().getFragments());
				android.support.v4.view.ViewPager vp = home.findViewById(R.id.viewpager);
				if (vp != null) { vp.setCurrentItem(1); settle(); vp.setCurrentItem(2); settle(); vp.setCurrentItem(0); settle(); }
				for (Fragment f : home.getSupportFragmentManager().getFragments()) {
					if (f.getView() != null && f.getId() == R.id.flFragmentContainer) { System.out.println("--- " + f); dump(f.getView(), "  "); }
				}
			} catch (Throwable t) {
				t.printStackTrace(System.out);
			}
		}
	}
}
