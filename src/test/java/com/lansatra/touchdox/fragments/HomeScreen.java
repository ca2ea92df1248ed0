package com.lansatra.touchdox.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.activities.SplashScreenActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Queue;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the fragments' tests: a new account on the local server, signed in the way a user does it
 * (splash screen, login screen and its dialog), ending on the home screen.
 */
final class HomeScreen {

	static final String PASSWORD = "Secret#123";
	static final String REST = "https://www.docservice.example/oneboxservices/rest/";

	final String user;
	final HomeActivity home;

	private HomeScreen(String user, HomeActivity home) {
		this.user = user;
		this.home = home;
	}

	/**
	 * Signs up a new verified account on the server, stores the named PDF documents in its Master
	 * Bin, then signs in through the app's screens.
	 */
	static HomeScreen signIn(DocService server, String... documents) throws Exception {
		String user = DocService.unique("fr"), email = user + "@mail.example";
		send("POST", "userProfile/userSignUp", "{\"userName\":\"" + user + "\",\"emailAddress\":\"" + email + "\",\"password\":\"" + PASSWORD + "\"}", null);
		server.openLink(email);
		if (documents.length > 0) {
			String login = send("PUT", "auth/login", "{\"authCommand\":{\"userName\":\"" + user + "\",\"password\":\"" + PASSWORD + "\"}}", null);
			String token = login.replaceFirst("(?s).*\"authenticationToken\":\"([^\"]+)\".*", "$1");
			for (String document : documents) {
				upload(user, token, document);
			}
		}
		return open(user);
	}

	/** Signs in to the existing account through the app's screens, ending on the home screen. */
	static HomeScreen open(String user) throws Exception {
		// the app's state is static and outlives an earlier test of this JVM: start signed out, as
		// a freshly started app does
		TouchDoxApplication.setLoggedIn(false);
		TouchDoxApplication.setmToken(null);
		TouchDoxApplication.setmUserName(null);
		TouchDoxApplication.setMpingDocList(null);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent[] next = new Intent[1];
		DocService.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
		login.findViewById(R.id.iv_login).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_username)).setText(user);
		((EditText) dialog.findViewById(R.id.et_password)).setText(PASSWORD);
		dialog.findViewById(R.id.iv_login).performClick();
		DocService.until(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null
				&& next[0].getComponent().getClassName().equals(HomeActivity.class.getName()));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		HomeScreen screen = new HomeScreen(user, home);
		screen.settle();
		return screen;
	}

	static String send(String method, String path, String json, String[] headers) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(REST + path).openConnection();
		c.setRequestMethod(method);
		c.setDoOutput(true);
		c.setRequestProperty("content-type", "application/json");
		try (OutputStream out = c.getOutputStream()) {
			out.write(json.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Uploads a PDF named name + ".pdf" into the user's Master Bin, as the upload service does. */
	static void upload(String user, String token, String name) throws Exception {
		File file = File.createTempFile(name, ".pdf");
		writePdf(file, name);
		String boundary = "----fragments" + System.nanoTime();
		HttpURLConnection c = (HttpURLConnection) new URL(REST.replace("rest/", "upload")).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("content-type", "multipart/form-data; boundary=" + boundary);
		c.setRequestProperty("username", user);
		c.setRequestProperty("token", token);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + boundary + "\r\ncontent-disposition: form-data; name=\"file\"; filename=\"" + name
					+ ".pdf\"\r\ncontent-type: application/pdf\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(java.nio.file.Files.readAllBytes(file.toPath()));
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() != 200) {
			throw new AssertionError("upload of " + name + ": " + c.getResponseCode());
		}
		file.delete();
	}

	/** Writes a one-page PDF with the text. */
	static void writePdf(File file, String text) throws Exception {
		com.lowagie.text.Document document = new com.lowagie.text.Document();
		try (FileOutputStream out = new FileOutputStream(file)) {
			com.lowagie.text.pdf.PdfWriter.getInstance(document, out);
			document.open();
			document.add(new com.lowagie.text.Paragraph(text));
			document.close();
		}
	}

	/** Opens the document from its folder on the My Dox screen; the screen then shown. */
	View openDocument(String folder, String document) throws InterruptedException {
		View mydox = shown().getView();
		mydox.findViewById(R.id.btn_show_folders).performClick();
		((View) waitForText(mydox, folder).getParent().getParent()).performClick();
		waitForText(mydox, document).performClick();
		settle();
		return shown().getView();
	}

	/** The fragment that the home screen shows. */
	Fragment shown() {
		return home.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
	}

	/** Runs the main looper until the app's pending network answers have come in. */
	/** How many of the app's queued toasts (SuperToasts, shown one at a time) say the message. */
	int toasts(int message) {
		Queue<SuperToast> queue = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ManagerSuperToast.class, "getInstance"), "mQueue");
		int n = 0;
		for (SuperToast toast : queue) {
			n += home.getString(message).contentEquals(toast.getText()) ? 1 : 0;
		}
		return n;
	}

	void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 1500;
		DocService.until(() -> System.currentTimeMillis() > end);
	}

	/** Pulls the list down with the finger, as the user does to refresh it, and lets go. */
	static void pullToRefresh(View list) {
		long time = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 50, 5, 0));
		for (int y = 25; y <= 600; y += 25) {
			list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** Waits until a view with the text is shown under root; the view. */
	static View waitForText(View root, String text) throws InterruptedException {
		View[] found = new View[1];
		DocService.until(() -> (found[0] = withText(root, text)) != null);
		return found[0];
	}

	/** The position of the list's first item that shows the text, else -1. */
	static int itemWithText(android.widget.AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (withText(list.getAdapter().getView(i, null, list), text) != null) {
				return i;
			}
		}
		return -1;
	}

	/** The first shown view under root with the content description, else null. */
	static View withDescription(View root, String description) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (description.equals(root.getContentDescription())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withDescription(((ViewGroup) root).getChildAt(i), description);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/** The first shown view under root, not a field, whose text is the given text, else null. */
	static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && !(root instanceof EditText) && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = withText(((ViewGroup) root).getChildAt(i), text);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}
}
