package com.welravik.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;

import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The signing screen on a picture document of the service. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SigningMendsTest {

	@Rule
	public final DocService server = new DocService();

	@Test
	public void theSigningScreenShowsThePictureToSign() throws Exception {
		String name = Screens.account("painter");
		Screens.document(Screens.token(name), "sketch.png", "image/png", Screens.picture());
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));
		// Signing is for paid accounts; the billing stand-in stays unpaid.
		TouchDoxApplication.setPaid(true);

		viewer.findViewById(R.id.ll_share_button).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.ll_cardview_sign).performClick();
		MovetoSignature signing = Screens.next(viewer, MovetoSignature.class);

		// the page that the signature is placed on, and saved with it
		assertNotNull(signing.findViewById(R.id.image_container).getBackground());
	}
}
