package com.lansatra.touchdox.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.github.johnpersano.supertoasts.ManagerSuperToast;
import com.github.johnpersano.supertoasts.SuperToast;
import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.activities.ImageViewerActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.util.FileUploadService;
import com.lansatra.touchdox.util.PSCONST;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.polites.android.GestureImageView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppTestRunner.class)
public class SignatureAndViewerFragmentTest {

	@Rule
	public final DocService server = new DocService();

	/** An account whose Master Bin holds the picture, 120 by 160 pixels, as an image document. */
	private String accountWithPicture(String name) throws Exception {
		String user = DocService.unique("sv"), email = user + "@mail.example";
		HomeScreen.send("POST", "userProfile/userSignUp", "{\"userName\":\"" + user + "\",\"emailAddress\":\"" + email
				+ "\",\"password\":\"" + HomeScreen.PASSWORD + "\"}", null);
		server.openLink(email);
		String login = HomeScreen.send("PUT", "auth/login", "{\"authCommand\":{\"userName\":\"" + user + "\",\"password\":\""
				+ HomeScreen.PASSWORD + "\"}}", null);
		String token = login.replaceFirst("(?s).*\"authenticationToken\":\"([^\"]+)\".*", "$1");
		// The metadata is saved first; the file upload below refers to the physicalDocumentId it
		// returns.
		HttpURLConnection c = (HttpURLConnection) new URL(HomeScreen.REST + "documentManagement/v1/saveDocumentMetadata").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("content-type", "application/json");
		c.setRequestProperty("username", user);
		c.setRequestProperty("token", token);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"uploadDocumentCommand\":{\"fileName\":\"" + name + "\",\"containerId\":\"0\",\"contentType\":\"image/png\"}}")
					.getBytes(StandardCharsets.UTF_8));
		}
		// If the response holds no id, replaceFirst leaves the whole body in id.
		String id = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)
				.replaceFirst("(?s).*\"physicalDocumentId\":(\\d+).*", "$1");

		// A plain white picture. Its size, 120 by 160, is checked in the viewer.
		BufferedImage image = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 160);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		String boundary = "----viewer" + System.nanoTime();
		c = (HttpURLConnection) new URL(HomeScreen.REST + "documentManagement/v1/uploadDocument").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("content-type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			// Unlike the PDF upload, this one sends the token as a form field, next to the
			// document id and the file.
			out.write(("--" + boundary + "\r\ncontent-disposition: form-data; name=\"physicalDocumentId\"\r\n\r\n" + id + "\r\n--"
					+ boundary + "\r\ncontent-disposition: form-data; name=\"token\"\r\n\r\n" + token + "\r\n--" + boundary
					+ "\r\ncontent-disposition: form-data; name=\"file\"; filename=\"" + name
					+ "\"\r\ncontent-type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(png.toByteArray());
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test here.
		assertEquals(200, c.getResponseCode());
		return user;
	}

	/**
	 * A picture document opens from its folder in the image viewer, which shows the picture, and
	 * no "Error occured" toast is queued on the way.
	 */
	@Test
	public void aPictureDocumentOpensInTheImageViewer() throws Exception {
		HomeScreen screen = HomeScreen.open(accountWithPicture("Receipt.png"));
		View viewer = openPicture(screen, "Receipt.png");

		assertTrue(screen.shown() instanceof ImageViewerFragment);
		// The picture is the first child of the layout.
		GestureImageView picture = (GestureImageView) ((ViewGroup) viewer.findViewById(R.id.layout)).getChildAt(0);
		Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(120, shown.getWidth());
		assertEquals(160, shown.getHeight());
		assertEquals(0, errorToasts(screen));
	}

	/**
	 * A signature drawn for a picture document is put on it twice, and the signed picture is
	 * uploaded to the server as a new document, with no "Error occured" toast queued.
	 */
	@Test
	public void aDrawnSignatureIsPutOnThePictureAndTheSignedPictureUploaded() throws Exception {
		HomeScreen screen = HomeScreen.open(accountWithPicture("Form.png"));
		openPicture(screen, "Form.png");
		screen.home.findViewById(R.id.iv_expand).performClick();
		screen.settle();
		// Signing is for paid accounts; the billing stand-in stays unpaid, so the test starts behind
		// that check.
		TouchDoxApplication.setPaid(true);
		screen.shown().getView().findViewById(R.id.sign).performClick();
		screen.settle();
		assertTrue(screen.shown() instanceof DrawSignatureFragment);
		View pad = screen.shown().getView().findViewById(R.id.drawing);
		long t = SystemClock.uptimeMillis();
		// One stroke across the middle of the pad, from x=40 to x=200, over 100 ms: down at t,
		// move at t+50, up at t+100.
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, pad.getHeight() / 2f, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, pad.getHeight() / 2f + 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, pad.getHeight() / 2f - 10, 0));
		screen.home.findViewById(R.id.act_button).performClick();
		screen.settle();

		// the signature stands on the picture; the user puts a second one on it, then previews
		assertTrue(screen.shown() instanceof EditSignatureFragment);
		// The container is taken now, before the second signature is put on it.
		View document = screen.shown().getView().findViewById(R.id.image_container);
		screen.home.findViewById(R.id.btn_back).performClick();
		screen.home.findViewById(R.id.act_button).performClick();
		// what is kept is the picture with what stands on it: both signatures
		Bitmap signed = document.getDrawingCache();
		// With limit -1, split keeps trailing empty parts, so n occurrences give n+1 parts. 3
		// parts minus 1 gives the 2 signatures.
		assertEquals(2, shadowOf(signed).getDescription().split(Pattern.quote(TouchDoxApplication.getmSign()), -1).length - 1);
		Intent edit = shadowOf(screen.home).getNextStartedActivity();
		EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit).setup().get();
		editor.findViewById(R.id.action_button).performClick();
		// The editor was built on its own, so its result is handed to the home activity by hand.
		shadowOf(screen.home).receiveResult(edit, shadowOf(editor).getResultCode(), null);
		screen.settle();

		assertTrue(screen.shown() instanceof UploadFileFragment);
		((EditText) screen.shown().getView().findViewById(R.id.et_document_name)).setText("Form signed");
		screen.home.findViewById(R.id.action_button).performClick();
		screen.settle();
		// Android runs the upload service that the app started
		Intent service;
		// This takes started services one by one, skipping all but FileUploadService. If none is
		// left, getNextStartedService gives null and the loop fails.
		while ((service = shadowOf(screen.home).getNextStartedService()).getComponent() == null
				|| !service.getComponent().getClassName().equals(FileUploadService.class.getName())) {
		}
		// No flags, and start id 1.
		Robolectric.buildService(FileUploadService.class, service).create().startCommand(0, 1);
		String[] uid = new String[1];
		// The signed picture is stored as a PDF named after the typed name plus ".pdf".
		DocService.until(() -> (uid[0] = uploaded(screen, "Form signed.pdf")) != null);
		// For example ".../oneboxservices/download?physicalDocumentUid=" followed by the uid.
		HttpURLConnection c = (HttpURLConnection) new URL(HomeScreen.REST.replace("rest/", "download?physicalDocumentUid=") + uid[0]).openConnection();
		PdfReader pdf = new PdfReader(c.getInputStream().readAllBytes());
		// The first page's XObject resources; the first key is taken as the signed picture.
		PdfDictionary images = pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
		PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
		// The picture in the PDF keeps the signed bitmap's pixel size.
		assertEquals(signed.getWidth(), image.getAsNumber(PdfName.WIDTH).intValue());
		assertEquals(signed.getHeight(), image.getAsNumber(PdfName.HEIGHT).intValue());
		assertEquals(0, errorToasts(screen));
	}

	/**
	 * Opens the picture from the Master Bin twice: the first time fetches it from the server, the
	 * second shows it from the phone. The image viewer's view.
	 */
	private static View openPicture(HomeScreen screen, String name) throws Exception {
		// the app keeps its storage folder (PSCONST.ROOT_DIR) from its first use in this JVM, and
		// Robolectric gives each test new storage: keep the app's, as on a phone
		ShadowEnvironment.setExternalStorageDirectory(new File(PSCONST.ROOT_DIR).getParentFile().toPath());
		// Clears the toast queue, so errorToasts counts only what this test queues.
		SuperToast.cancelAllSuperToasts();
		screen.openDocument("Master Bin", name);
		Intent[] started = new Intent[1];
		// The first open fetches the picture and starts the image viewer activity. Waiting for it
		// means the fetch is done.
		DocService.until(() -> (started[0] = shadowOf(screen.home).getNextStartedActivity()) != null
				&& started[0].getComponent().getClassName().equals(ImageViewerActivity.class.getName()));
		screen.home.onBackPressed();
		screen.settle();
		// The second open shows the picture from the phone, in the viewer fragment.
		return screen.openDocument("Master Bin", name);
	}

	/**
	 * How many of the app's toasts say "Error occured": its toasts are SuperToasts, which wait in
	 * their manager's queue and show one at a time.
	 */
	private static int errorToasts(HomeScreen screen) {
		// Read by reflection from the manager's singleton, since the queue is not exposed.
		Queue<SuperToast> queue = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(ManagerSuperToast.class, "getInstance"), "mQueue");
		int n = 0;
		for (SuperToast toast : queue) {
			// Compared with the app's own string resource, so the check follows its wording.
			n += screen.home.getString(R.string.error_occured).contentEquals(toast.getText()) ? 1 : 0;
		}
		return n;
	}

	/** The uid of the user's document of that name whose file the server holds, else null. */
	private static String uploaded(HomeScreen screen, String name) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(HomeScreen.REST + "fetchFile/getUserDocumentsWithMasterBinAndPermission").openConnection();
			c.setRequestProperty("username", screen.user);
			c.setRequestProperty("token", TouchDoxApplication.getmToken());
			// The name, uid and uploadStatus 1 must lie in one object with no "}" between them.
			// Until the server marks the file uploaded, this gives null and the caller keeps
			// polling.
			Matcher m = Pattern.compile("\\{\"name\":\"" + Pattern.quote(name) + "\"[^}]*\"physicalDocumentUid\":\"(\\w+)\"[^}]*\"uploadStatus\":1,")
					.matcher(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
			return m.find() ? m.group(1) : null;
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
