package com.welravik.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.activities.SplashScreenActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way a user reaches the home screen from the launcher, for the tests of tree W's fragments,
 * tour and scan screens: an account on the document service, the splash, the login screen's
 * sign-in, the home screen.
 */
public final class Home {

	public static final String PASSWORD = "Secret#123";
	public static final String REST = "https://www.docservice.example/oneboxservices/rest/";

	private Home() {
	}

	/** A new account on the server, as the sign-up screen makes it; returns the user name. */
	public static String create(String prefix) throws Exception {
		String name = DocService.unique(prefix);
		call("userProfile/userSignUp", "POST", null, "{\"userName\":\"" + name + "\",\"emailAddress\":\"" + name
				+ "@mail.example\",\"password\":\"" + PASSWORD + "\"}");
		return name;
	}

	/** One call to the service; returns the body. */
	public static String call(String path, String method, String token, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(REST + path).openConnection();
		c.setRequestMethod(method);
		c.setRequestProperty("content-type", "application/json");
		if (token != null) {
			c.setRequestProperty("token", token);
		}
		if (json != null) {
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) {
				o.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The account's token, from a login on the server. */
	public static String token(String name) throws Exception {
		String login = call("auth/login", "PUT", null, "{\"authCommand\":{\"userName\":\"" + name + "\",\"password\":\"" + PASSWORD
				+ "\",\"appKey\":\"MOBILEAPI\",\"userProfile\":true}}");
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"authenticationToken\":\"(\\w+)\"").matcher(login);
		if (!m.find()) throw new AssertionError("login refused: " + login);
		return m.group(1);
	}

	/** From the launcher, signs the account in and opens the home screen. */
	public static HomeActivity open(String name) throws Exception {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(splash, LoginActivity.class)).setup().get();
		login.findViewById(R.id.iv_login).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_username)).setText(name);
		((EditText) dialog.findViewById(R.id.et_password)).setText(PASSWORD);
		dialog.findViewById(R.id.iv_login).performClick();
		return Robolectric.buildActivity(HomeActivity.class, started(login, HomeActivity.class)).setup().get();
	}

	/** Runs the main looper until the activity starts the screen of the given class; that intent. */
	public static Intent started(Activity activity, Class<?> screen) throws Exception {
		Intent[] found = new Intent[1];
		DocService.until(() -> {
			for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null;) {
				if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
					found[0] = i;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
