package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class AddModifyLocationFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** A location is added on My Dox, then opened and renamed on its own screen. */
	@Test
	public void addsAndModifiesALocation() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		View mydox = addAndOpen(screen, "Home safe", "Bedroom", "Top shelf");
		((EditText) screen.shown().getView().findViewById(R.id.et_location_description)).setText("Bank locker");
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();

		assertTrue(screen.shown() instanceof MyDoxDashboardFragment);
		mydox = screen.shown().getView();
		mydox.findViewById(R.id.btn_show_locations).performClick();
		HomeScreen.waitForText(mydox, "Bank locker");
	}

	/**
	 * A location is added, opened and deleted after the confirmation: the server's reply is read,
	 * so the user is told it is deleted, and the screen closes back to My Dox.
	 */
	@Test
	public void deletesALocation() throws Exception {
		HomeScreen screen = HomeScreen.signIn(server);
		View mydox = addAndOpen(screen, "Old attic", "Box");

		SuperToast.cancelAllSuperToasts();
		screen.shown().getView().findViewById(R.id.btn_operation_on_location).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
		DocService.until(() -> screen.toasts(R.string.success_msg_location_deleted) > 0);
		screen.settle();

		assertTrue(screen.shown() instanceof MyDoxDashboardFragment);
		mydox = screen.shown().getView();
		mydox.findViewById(R.id.btn_show_locations).performClick();
		screen.settle();
		assertNull(HomeScreen.withText(mydox, "Old attic"));
	}

	/** Adds a location on My Dox with its description and places, then opens it on its own screen; answers My Dox's view. */
	private static View addAndOpen(HomeScreen screen, String description, String... places) throws Exception {
		View mydox = screen.shown().getView();
		mydox.findViewById(R.id.btn_show_locations).performClick();
		mydox.findViewById(R.id.tv_message).performClick();
		((EditText) mydox.findViewById(R.id.et_location_description)).setText(description);
		int[] fields = {R.id.et_location_1, R.id.et_location_2};
		for (int i = 0; i < places.length; i++) {
			((EditText) mydox.findViewById(fields[i])).setText(places[i]);
		}
		screen.home.findViewById(R.id.action_button).performClick();
		View row = HomeScreen.waitForText(mydox, description);

		((View) row.getParent().getParent()).performClick();
		row = HomeScreen.waitForText(mydox, description);
		HomeScreen.withDescription((View) row.getParent(), "Modify").performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof AddModifyLocationFragment);
		return mydox;
	}
}
