package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FavoritesDashboardFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A document marked as favourite on its detail screen is listed under Favourites. */
	@Test
	public void listsTheDocumentMarkedAsFavourite() throws Exception {
		// Two documents are uploaded so that a count of 1 shows that only the marked one is
		// listed, not the whole bin.
		HomeScreen screen = HomeScreen.signIn(server, "Lease", "Receipt");
		screen.openDocument("Master Bin", "Lease.pdf").findViewById(R.id.iv_fav_doc).performClick();
		screen.settle();

		screen.home.findViewById(R.id.tab_favorites).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof FavoritesDashboardFragment);
		ListView list = (ListView) screen.shown().getView().findViewById(R.id.lv_fav_list);
		assertEquals(1, list.getAdapter().getCount());
		// 0 is the row's position; -1 would mean that no row shows the name.
		assertEquals(0, HomeScreen.itemWithText(list, "Lease.pdf"));
	}
}
