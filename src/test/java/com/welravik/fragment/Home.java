package com.welravik.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.activities.SendEmailActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What the tests of tree W's fragments and scan screens add to Accounts (the way a user reaches
 * the home screen): the account's token for setting up its data on the server, and a look at
 * what the screens show.
 */
public final class Home {

	private Home() {
	}

	/** The account's token, from a login on the server. */
	public static String token(String name) throws Exception {
		// The name goes into the JSON as it is, so it must hold no quote or backslash.
		String login = Accounts.call("auth/login", "PUT", null, "{\"authCommand\":{\"userName\":\"" + name + "\",\"password\":\""
				+ Accounts.PASSWORD + "\",\"appKey\":\"MOBILEAPI\",\"userProfile\":true}}");
		// Only a token of word characters matches; any other reply, a refused login included,
		// fails the test with the server's text.
		Matcher m = Pattern.compile("\"authenticationToken\":\"(\\w+)\"").matcher(login);
		if (!m.find()) {
			throw new AssertionError("login refused: " + login);
		}
		return m.group(1);
	}

	/** Uploads a document of the given name and text into the folder (0: the Master Bin), as the app's upload does; its id. */
	public static long upload(String token, String fileName, String text, long folderId) throws Exception {
		// The boundary must not occur in any part; the nanoTime suffix keeps it apart from a
		// test's text.
		String boundary = "----doc" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.docservice.example/oneboxservices/upload").openConnection();
		c.setRequestMethod("POST");
		c.setRequestProperty("content-type", "multipart/form-data; boundary=" + boundary);
		c.setDoOutput(true);
		// Three parts, token, containerId and file, each ended by CRLF; the last boundary carries
		// the closing "--".
		String body = "--" + boundary + "\r\ncontent-disposition: form-data; name=\"token\"\r\n\r\n" + token
				+ "\r\n--" + boundary + "\r\ncontent-disposition: form-data; name=\"containerId\"\r\n\r\n" + folderId
				+ "\r\n--" + boundary + "\r\ncontent-disposition: form-data; name=\"file\"; filename=\"" + fileName
				+ "\"\r\ncontent-type: application/octet-stream\r\n\r\n" + text + "\r\n--" + boundary + "--\r\n";
		try (OutputStream o = c.getOutputStream()) {
			o.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// getInputStream throws on an error status, so the AssertionError below covers only a
		// successful reply with no documentId.
		Matcher m = Pattern.compile("\"documentId\":(\\d+)").matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		if (!m.find()) {
			throw new AssertionError("upload refused");
		}
		return Long.parseLong(m.group(1));
	}

	/** A new account whose e-mail address is verified, as after the link of the sign-up mail. */
	public static String verified(DocService server, String prefix) throws Exception {
		String name = DocService.unique(prefix);
		server.signUp(name, name + "@mail.test", Accounts.PASSWORD);
		server.openLink(name + "@mail.test");
		return name;
	}

	/**
	 * From the launcher, signs the account in and opens the home screen. The documents that the
	 * app keeps in statics for a session are dropped first: a new process starts without them,
	 * while an earlier test of this JVM may have left another user's.
	 */
	public static HomeActivity open(String name) throws Exception {
		TouchDoxApplication.setmResponseDocumentsAndFolders(null);
		TouchDoxApplication.getmListFolderDocumentsDtos().clear();
		TouchDoxApplication.getmSelectedDocToShare().clear();
		// MyDocumentsTest checks that this flag turns true on the locations tab, so every session
		// starts with it false.
		TouchDoxApplication.setToListPaperDoc(false);
		return Accounts.home(name);
	}

	/** Runs the main looper until the text shows under the screen's view of the given id; its view. */
	public static TextView shown(Activity screen, int id, String text) throws Exception {
		// A one-slot array, since the lambda cannot assign a local.
		TextView[] found = new TextView[1];
		DocService.until(() -> {
			settle();
			View root = screen.findViewById(id);
			// The view is null until the screen is laid out, which the settle above lets happen.
			return root != null && (found[0] = text(root, text)) != null;
		});
		return found[0];
	}

	/** Runs the main looper until the condition, which may ask the server, holds. */
	public static void until(Callable<Boolean> condition) throws Exception {
		DocService.until(() -> {
			try {
				return condition.call();
			} catch (Exception e) {
				// Checked exceptions are rethrown unchecked so they can leave the lambda.
				throw new AssertionError(e);
			}
		});
	}

	/** Lets the main looper run, laying out and drawing, for half a second of the app's time. */
	public static void settle() {
		// Moves the looper's clock on by 500 ms and runs whatever falls due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The shown text view under the root whose text is the given one, else null. */
	public static TextView text(View root, String text) {
		// A hidden or gone view hides its whole subtree, so text there never counts as shown.
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		// The whole text must match, not a part of it; contentEquals also compares styled text.
		if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Fills the address on the share screen's tab of the given kind and shares. */
	public static void share(SendEmailActivity screen, Class<?> tab, String to) {
		// Every fragment of that class on the screen gets the address and a click.
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (tab.isInstance(f)) {
				((EditText) f.getView().findViewById(R.id.et_email_address)).setText(to);
				f.getView().findViewById(R.id.share).performClick();
			}
		}
	}
}
