package com.welravik.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.activities.SplashScreenActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.FolderFragment;
import com.welravik.fragment.Home;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the W screens' tests share: an account with documents on the document service, and the
 * way a user goes from the launcher to the screen of a job.
 */
final class Screens {

	/**
	 * The same password signs every account up and in.
	 */
	static final String PASSWORD = "Secret#123";
	static final String REST = "https://www.docservice.example/oneboxservices/rest/";
	static final MediaType JSON = MediaType.parse("application/json");
	static final OkHttpClient HTTP = new OkHttpClient();

	private Screens() {
	}

	/** A new account on the server, as the sign-up screen makes it; returns the user name. */
	static String account(String prefix) throws Exception {
		// Nominee invites in the tests rely on this domain for the account's address.
		return account(prefix, "mail.example");
	}

	static String account(String prefix, String mailDomain) throws Exception {
		// A unique name keeps accounts apart on the server the tests share.
		String name = DocService.unique(prefix);
		// Sign-up runs without a session, so no token header is sent.
		call("userProfile/userSignUp", null, "{\"userName\":\"" + name + "\",\"emailAddress\":\"" + name
				+ "@" + mailDomain + "\",\"password\":\"" + PASSWORD + "\"}");
		return name;
	}

	/** A session of the account on the server, for putting its documents there. */
	static String token(String name) throws Exception {
		JsonObject reply = call("auth/login", null, "{\"userName\":\"" + name + "\",\"password\":\"" + PASSWORD + "\"}").getAsJsonObject();
		// The session string is nested in an object of the same name.
		return reply.getAsJsonObject("authenticationToken").get("authenticationToken").getAsString();
	}

	/** A document uploaded into the master bin, as the upload screens save it; its server copy. */
	static JsonObject document(String token, String name, String type, byte[] content) throws Exception {
		// Location 0 when the test has no paper original to place.
		return document(token, name, type, content, 0);
	}

	/** The same, with the document's paper original kept at the given location. */
	static JsonObject document(String token, String name, String type, byte[] content, long location) throws Exception {
		// The metadata is saved first; its physicalDocumentId is what the upload below names.
		JsonObject doc = call("documentManagement/v1/saveDocumentMetadata", token, "{\"uploadDocumentCommand\":{\"fileName\":\""
				+ name + "\",\"containerId\":\"0\",\"coordinateId\":\"" + location + "\",\"contentType\":\"" + type + "\"}}")
				.getAsJsonObject().getAsJsonObject("documentDto");
		RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
				.addFormDataPart("physicalDocumentId", doc.get("physicalDocumentId").getAsString())
				.addFormDataPart("token", token)
				.addFormDataPart("file", name, RequestBody.create(MediaType.parse(type), content)).build();
		// The reply is only closed; its status is never checked.
		HTTP.newCall(new Request.Builder().url(REST + "documentManagement/v1/uploadDocument").post(body).build()).execute().close();
		return doc;
	}

	/** A small picture, as a PNG file holds it: a white page with a dark bar. */
	static byte[] picture() throws Exception {
		// 120 by 160 pixels. The bar spans x 10..110 and y 20..32.
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 160);
		g.setColor(Color.DARK_GRAY);
		g.fillRect(10, 20, 100, 12);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static JsonElement call(String path, String token, String json) throws Exception {
		Request.Builder request = new Request.Builder().url(REST + path).post(RequestBody.create(JSON, json));
		if (token != null) {
			request.header("token", token);
		}
		// The body is parsed whatever the HTTP status; a reply that is not JSON throws here.
		return new JsonParser().parse(HTTP.newCall(request.build()).execute().body().string());
	}

	/** From the launcher, signs the account in on the login screen; the home screen it opens. */
	static HomeActivity home(String name) throws Exception {
		// The app's session lives in statics, which outlast a test in this JVM; a new process
		// starts without them.
		TouchDoxApplication.setLoggedIn(false);
		TouchDoxApplication.setmResponseDocumentsAndFolders(null);
		// PSCONST keeps the external storage path of the first test in this JVM, where a device
		// has one for the app's life; each test gets that same storage.
		ShadowEnvironment.setExternalStorageDirectory(new File(PSCONST.ROOT_DIR).getParentFile().toPath());
		// setup takes the splash screen through create, start and resume.
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		LoginActivity login = next(splash, LoginActivity.class);
		login.findViewById(R.id.iv_login).performClick();
		// The login fields are in the dialog opened by iv_login; the dialog's own iv_login submits
		// them.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_username)).setText(name);
		((EditText) dialog.findViewById(R.id.et_password)).setText(PASSWORD);
		dialog.findViewById(R.id.iv_login).performClick();
		return next(login, HomeActivity.class);
	}

	/** From the home screen's folders, the master bin's only document, opened in the viewer. */
	static DocumentViewerActivity viewer(HomeActivity home) throws Exception {
		home.findViewById(R.id.tab_dox).performClick();
		View folders = fragment(home, FolderFragment.class).getView();
		DocService.until(() -> find(folders, "Master Bin") != null);
		tap(folders, "Master Bin");
		FolderFileActivity folder = next(home, FolderFileActivity.class);
		// Row 0, as the master bin holds a single document.
		shadowOf((ListView) folder.findViewById(R.id.lv_documents)).performItemClick(0);
		return next(folder, DocumentViewerActivity.class);
	}

	/** The home screen's shown fragment of the given class, or page of a shown fragment, once it has its view. */
	static <F extends Fragment> F fragment(HomeActivity home, Class<F> type) throws Exception {
		// An array because the lambda cannot assign a local variable.
		Object[] found = new Object[1];
		DocService.until(() -> {
			for (Fragment f : home.getSupportFragmentManager().getFragments()) {
				// A later match overwrites an earlier one, so the last shown fragment of the type
				// wins.
				if (type.isInstance(f) && f.getView() != null) {
					found[0] = f;
				}
				// Only added fragments are asked for their child manager; the others are skipped.
				for (Fragment page : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
					if (type.isInstance(page) && page.getView() != null) {
						found[0] = page;
					}
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}

	/** Opens the folder, list or location selection from the trigger, picks the row and comes back. */
	static void choose(Activity screen, int trigger, String row) throws Exception {
		screen.findViewById(trigger).performClick();
		FolderListLocationSelection selection = next(screen, FolderListLocationSelection.class);
		View rows = selection.findViewById(R.id.my_recycler_view);
		DocService.until(() -> find(rows, row) != null);
		tap(rows, row);
		selection.findViewById(R.id.select).performClick();
		// As with any activity built apart, the selection's result is handed back to the screen by
		// hand.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
	}

	/** Taps the row or button that shows the text, as a user would; false when no view shows it. */
	static boolean tap(View root, String text) {
		View view = find(root, text);
		// Climbs to the nearest ancestor with a click listener, since rows often listen on a
		// parent of the text.
		while (view != null && !view.hasOnClickListeners()) {
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		return view != null && view.performClick();
	}

	/** The shown view whose text is the given one, in the tree of root. */
	static View find(View root, String text) {
		return Home.text(root, text);
	}

	/** Runs the main looper until the activity starts the given screen; that screen, running. */
	static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// The new screen is built with the intent the activity started, so it gets the same
		// extras.
		return Robolectric.buildActivity(screen, Accounts.awaitStarted(from, screen)).setup().get();
	}
}
