package com.lansatra.welravik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.activities.SplashScreenActivity;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test suite): starts the program as a user would, under
 * Robolectric with the manifest's application class and the local document service, from the
 * launcher, and prints each screen it reaches, with its visible texts, until no screen follows.
 *
 * <pre>mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false</pre>
 */
@RunWith(AppTestRunner.class)
public class AppStart {

	@Rule
	public final DocService server = new DocService();

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		// setup() takes the launcher activity through create, start and resume, as a real start
		// would.
		Activity screen = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		while (screen != null) {
			show(screen);
			Intent next = null;
			// This waits for the next started activity for up to 500 rounds of idling the main
			// looper and sleeping 10 ms, about 5 seconds. When no activity starts, next stays null
			// and the loop ends.
			for (int i = 0; i < 500 && (next = shadowOf(screen).getNextStartedActivity()) == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// The next screen is built from the class named in the started intent and gets that
			// intent, so its extras reach it.
			screen = next == null ? null : Robolectric.buildActivity(
					(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
		}
	}

	private static void show(Activity screen) {
		System.out.println("screen: " + screen.getClass().getName());
		texts(screen.getWindow().getDecorView(), "  ");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is printed, and only when this screen owns it, so a dialog left
		// from an earlier screen is not printed again.
		if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == screen) {
			System.out.println("  dialog:");
			texts(dialog.getWindow().getDecorView(), "    ");
		}
	}

	private static void texts(View view, String indent) {
		// isShown() is false when the view or any ancestor is hidden, so hidden subtrees are
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		// EditText is a TextView, so it is tested first; an empty field prints its hint in
		// brackets.
		if (view instanceof EditText) {
			EditText field = (EditText) view;
			System.out.println(indent + "[" + (field.length() > 0 ? field.getText() : field.getHint()) + "]");
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
