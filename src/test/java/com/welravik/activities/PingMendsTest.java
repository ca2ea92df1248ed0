package com.welravik.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The mail box of pings while the device is offline. */
@RunWith(AppTestRunner.class)
public class PingMendsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void openingAPingOfflineLeavesTheMailBoxStanding() throws Exception {
		String sender = Screens.account("pingsender"), receiver = Screens.account("pingreader");
		String uid = Screens.document(Screens.token(sender), "menu.txt", "text/plain", "soup".getBytes(StandardCharsets.UTF_8))
				.get("physicalDocumentUid").getAsString();
		Screens.call("ping/createPing", Screens.token(sender), "{\"pingCommand\":{\"physicalDocumentUid\":\"" + uid
				+ "\",\"recipientEmail\":\"" + receiver + "@mail.example\"}}");
		HomeActivity home = Screens.home(receiver);
		home.findViewById(R.id.tab_dox).performClick();
		View folders = Screens.fragment(home, FolderFragment.class).getView();
		DocService.until(() -> TouchDoxApplication.getMpingDocList() != null && !TouchDoxApplication.getMpingDocList().isEmpty());
		folders.findViewById(R.id.ll_mail_box).performClick();
		PingActivity box = Screens.next(home, PingActivity.class);
		DocService.until(() -> Screens.find(box.findViewById(R.id.ll_ping_list_container), "menu.txt") != null);

		shadowOf((ConnectivityManager) box.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		box.findViewById(R.id.skip_button).performClick();

		assertFalse(box.isFinishing());
		assertNull(shadowOf(box).getNextStartedActivity());
	}
}
