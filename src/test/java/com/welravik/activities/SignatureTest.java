package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.welravik.fragment.StickerImageView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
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
}
