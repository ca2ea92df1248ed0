package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.scanlibrary.ScanActivity;
import com.welravik.fragment.StickerImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Signing a picture document: the signing screen opens on it and the signature drawn there is kept. */
@RunWith(AppTestRunner.class)
// The signing pad is sized for a phone screen, larger than Robolectric's default one.
@Config(qualifiers = "w411dp-h891dp")
public class SignatureTest {

	@Rule
	public final DocService server = new DocService();

	private static void stroke(View pad) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, pad.getHeight() / 2f, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, pad.getHeight() / 2f + 20, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, pad.getHeight() / 2f - 10, 0));
	}

	/** Photographs a page of the colour as the signature, then scans and keeps it unchanged. */
	private static void photograph(DrawSignatureActivity draw, int colour) throws Exception {
		draw.findViewById(R.id.captre_btn).performClick();
		// the camera app writes its photo where the screen asked for it
		Intent camera = shadowOf(draw).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(draw).receiveResult(camera, Activity.RESULT_OK, null);
		Intent toScan = Accounts.awaitStarted(draw, ScanActivity.class);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
		scan.findViewById(R.id.btn_scan_done).performClick();
		DocService.until(() -> scan.findViewById(R.id.btn_filter_grey) != null);
		scan.findViewById(R.id.btn_scan_done).performClick();
		DocService.until(scan::isFinishing);
		shadowOf(draw).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		Intent toEdit = Accounts.awaitStarted(draw, EditImageActivity.class);
		EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, toEdit).setup().get();
		edit.findViewById(R.id.action_button).performClick();
		shadowOf(draw).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	/** The signing screen, opened from the viewer's share sheet on the user's one picture document. */
	private static MovetoSignature signingScreen(String name, String picture) throws Exception {
		Screens.document(Screens.token(name), picture, "image/png", Screens.picture());
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));
		// Signing is for paid accounts; the billing stand-in stays unpaid, so the test starts behind
		// that check.
		TouchDoxApplication.setPaid(true);

		viewer.findViewById(R.id.ll_share_button).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.ll_cardview_sign).performClick();
		return Screens.next(viewer, MovetoSignature.class);
	}

	@Test
	public void aSignatureIsDrawnAndKeptForThePicture() throws Exception {
		String name = Screens.account("signer");
		MovetoSignature signing = signingScreen(name, "form.png");
		signing.findViewById(R.id.open_signnature).performClick();
		DrawSignatureActivity draw = Screens.next(signing, DrawSignatureActivity.class);
		stroke(draw.findViewById(R.id.drawing));
		draw.findViewById(R.id.nextbuttn).performClick();

		File signature = new File(TouchDoxApplication.getmSign());
		assertEquals(name + "_sign.png", signature.getName());
		assertTrue(signature.length() > 0);

		// the drawing screen fetches the picture, then closes and hands its answer back
		DocService.until(draw::isFinishing);
		shadowOf(signing).receiveResult(draw.getIntent(), shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
		ViewGroup page = signing.findViewById(R.id.image_container);
		assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof StickerImageView);
	}

	@Test
	public void theSigningScreenShowsThePictureToSign() throws Exception {
		MovetoSignature signing = signingScreen(Screens.account("painter"), "sketch.png");

		// the page that the signature is placed on, and saved with it
		assertNotNull(signing.findViewById(R.id.image_container).getBackground());
	}

	@Test
	public void aSecondPhotographedSignatureReplacesTheFirst() throws Exception {
		MovetoSignature signing = signingScreen(Screens.account("snapper"), "deed.png");
		signing.findViewById(R.id.open_signnature).performClick();
		DrawSignatureActivity draw = Screens.next(signing, DrawSignatureActivity.class);
		photograph(draw, Color.RED);
		photograph(draw, Color.BLUE);

		// the kept signature is the blue page (as a scan's JPEG holds it), not the red one
		Bitmap kept = BitmapFactory.decodeFile(TouchDoxApplication.getmSign());
		int middle = kept.getPixel(kept.getWidth() / 2, kept.getHeight() / 2);
		assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50);
	}
}
