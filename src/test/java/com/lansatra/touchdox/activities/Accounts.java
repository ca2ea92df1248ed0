package com.lansatra.touchdox.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.EditText;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.MyService;
import com.lansatra.welravik.R;
import com.lansatra.welravik.datamanager.encryption.SDFolderNames;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.datamanager.sqlite.helpers.UploadContainer;
import com.welravik.dto.DocumentDto;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the screens' tests share: an account made on the document service, and the way a user
 * goes from the launcher to the signed-in home screen, and files waiting in the upload container.
 */
public final class Accounts {

	public static final String PASSWORD = "Secret#123";
	static final String REST = "https://www.docservice.example/oneboxservices/rest/";

	private Accounts() {
	}

	/** A new account on the server, as the sign-up screen makes it; returns the user name. */
	public static String create(String prefix) throws Exception {
		String name = DocService.unique(prefix);
		call("userProfile/userSignUp", "POST", null, "{\"userName\":\"" + name + "\",\"emailAddress\":\"" + email(name)
				+ "\",\"password\":\"" + PASSWORD + "\"}");
		return name;
	}

	/** An address that the app's own check takes (TextUtilities.isEmailValid: a 2 to 4 letter end). */
	public static String email(String name) {
		return name + "@mail.test";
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

	/**
	 * The launcher of a new process: the splash screen, then the login screen that it opens. The
	 * application's static session left by an earlier test of this JVM is dropped first.
	 */
	public static LoginActivity start() throws Exception {
		TouchDoxApplication.setLoggedIn(false);
		TouchDoxApplication.setmToken(null);
		TouchDoxApplication.setmUserName(null);
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent[] next = new Intent[1];
		DocService.until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
	}

	/** Opens the sign-in dialog of the login screen and signs in with the given values. */
	public static Dialog signIn(LoginActivity login, String name, String password) {
		login.findViewById(R.id.iv_login).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_username)).setText(name);
		((EditText) dialog.findViewById(R.id.et_password)).setText(password);
		dialog.findViewById(R.id.iv_login).performClick();
		return dialog;
	}

	/** Waits for a sign-in's one-time code dialog and enters the code that the service mailed. */
	public static void enterMailedCode(DocService server, String name) throws Exception {
		DocService.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_verification_code) != null);
		Dialog otp = ShadowDialog.getLatestDialog();
		((EditText) otp.findViewById(R.id.et_verification_code)).setText(server.code(email(name)));
		otp.findViewById(R.id.iv_login).performClick();
	}

	/** Runs the main looper until the activity starts the screen of the given class; that intent. */
	public static Intent awaitStarted(Activity activity, Class<?> screen) throws Exception {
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

	/**
	 * Runs the main looper until no AsyncTask of the app is running or waiting (they run one at a
	 * time, on AsyncTask's serial executor) for a while, so that no answer of this test reaches
	 * the next one.
	 */
	public static void settle() throws Exception {
		int[] quiet = new int[1];
		DocService.until(() -> {
			Object serial = AsyncTask.SERIAL_EXECUTOR;
			boolean idle = ReflectionHelpers.getField(serial, "mActive") == null
					&& ((Collection<?>) ReflectionHelpers.getField(serial, "mTasks")).isEmpty();
			quiet[0] = idle ? quiet[0] + 1 : 0;
			return quiet[0] > 50;
		});
	}

	/** From the launcher, signs the new account in and opens the home screen. */
	public static HomeActivity home(String name) throws Exception {
		LoginActivity login = start();
		signIn(login, name, PASSWORD);
		Intent intent = awaitStarted(login, HomeActivity.class);
		return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
	}

	/** Puts first.pdf and second.pdf into the upload container, each with its stored record. */
	public static void twoFilesWaitingToUpload(Activity activity) throws Exception {
		File container = new File(Environment.getExternalStorageDirectory(),
				"." + SDFolderNames.ROOT_FOLDER + File.separator + SDFolderNames.UPLOAD_CONTAINER);
		container.mkdirs();
		for (String file : new String[] { "first.pdf", "second.pdf" }) {
			new File(container, file).createNewFile();
			DocumentDto document = new DocumentDto();
			document.setName(file);
			document.setFileName(file);
			UploadContainer.getInstance(activity).insertDocument(document);
		}
	}

	/** The shared document's name at each start of MyService since the last look. */
	public static List<String> uploadServiceStarts(Activity activity) {
		List<String> taken = new ArrayList<String>();
		for (Intent i; (i = shadowOf(activity).getNextStartedService()) != null;) {
			if (MyService.class.getName().equals(i.getComponent().getClassName()))
				taken.add(TouchDoxApplication.getmDocumentDto().getName());
		}
		return taken;
	}
}
