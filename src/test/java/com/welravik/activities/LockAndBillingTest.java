/*
 * Drives the document viewer's lock button for a paid account and a free account, and checks the
 * result on the service and in the application state. The paid test sets a private folder code
 * through the service, uploads a document and opens it in the viewer. It then locks and unlocks
 * the document with that code and reads securityLevel back from the service after each step. The
 * free test instead follows the power-feature offer to the billing screen, expects its setup error
 * and checks that the paid flag is still false.
 */
package com.welravik.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

/** Locking a document with the private code, a power feature, and the billing screen it leads to. */
@RunWith(AppTestRunner.class)
public class LockAndBillingTest {

	@Rule
	public final DocService server = new DocService();

	/**
	 * Fetches the document by its id from the service and returns its securityLevel. When the
	 * field is absent or JSON null it returns null, so an unlocked document compares unequal to
	 * "HIGH" without throwing.
	 */
	private String securityLevel(String token, JsonObject doc) throws Exception {
		JsonObject now = Screens.call("documentManagement/findDocumentById/" + doc.get("id").getAsString(), token, "{}")
				.getAsJsonObject().getAsJsonObject("documentDto");
		return now.has("securityLevel") && !now.get("securityLevel").isJsonNull() ? now.get("securityLevel").getAsString() : null;
	}

	@Test
	public void aPaidUserLocksAndUnlocksADocumentWithThePrivateCode() throws Exception {
		String name = Screens.account("lock");
		String token = Screens.token(name);
		// The code 1357 is set on the account first, so that the same 1357 typed on the lock
		// screen below is the account's own code.
		Screens.call("userProfile/generatePrivateFolderCode", token, "{\"privateFolderCode\":\"1357\"}");
		JsonObject doc = Screens.document(token, "will.txt", "text/plain", "my will".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));
		// Locking is for paid accounts; the billing stand-in stays unpaid, so the test starts behind
		// that check.
		TouchDoxApplication.setPaid(true);

		// With the paid flag set, the lock icon opens the lock screen instead of the billing offer
		// seen in the free-user test.
		viewer.findViewById(R.id.iv_lock_doc).performClick();
		LockUnlockDocumentActivity lock = Screens.next(viewer, LockUnlockDocumentActivity.class);
		((EditText) lock.findViewById(R.id.pin_hidden_edittext)).setText("1357");
		lock.findViewById(R.id.create_pin).performClick();

		// The service is read only after the lock screen finishes, so the lock request has been
		// made by then.
		DocService.until(() -> lock.isFinishing());
		assertEquals("HIGH", securityLevel(token, doc));

		viewer.findViewById(R.id.iv_lock_doc).performClick();
		LockUnlockDocumentActivity unlock = Screens.next(viewer, LockUnlockDocumentActivity.class);
		// Opening the same document a second time labels the button as unlock, because the
		// document is now locked.
		assertEquals(unlock.getString(R.string.unlock), ((Button) unlock.findViewById(R.id.create_pin)).getText().toString());
		((EditText) unlock.findViewById(R.id.pin_hidden_edittext)).setText("1357");
		unlock.findViewById(R.id.create_pin).performClick();

		DocService.until(() -> unlock.isFinishing());
		// assertNotEquals lets both null and any level other than HIGH pass.
		assertNotEquals("HIGH", securityLevel(token, doc));
	}

	@Test
	public void aFreeUserIsOfferedBillingWhichStaysUnpaid() throws Exception {
		String name = Screens.account("free");
		Screens.document(Screens.token(name), "will.txt", "text/plain", "my will".getBytes(StandardCharsets.UTF_8));
		DocumentViewerActivity viewer = Screens.viewer(Screens.home(name));

		viewer.findViewById(R.id.iv_lock_doc).performClick();
		// No paid flag is set here, so the lock icon shows an offer dialog. Its text joins the
		// feature name and the power-feature string with one space.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Screens.find(offer.getWindow().getDecorView(), viewer.getString(R.string.code_locker) + " "
				+ viewer.getString(R.string.is_power_feature)) != null);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		BillingActivityWithSubscription billing = Screens.next(viewer, BillingActivityWithSubscription.class);

		// Billing setup reports through a new dialog, so the wait ends once the latest dialog is
		// no longer the offer.
		DocService.until(() -> ShadowAlertDialog.getLatestAlertDialog() != offer);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Problem setting up in-app billing"));
		// The failed setup must leave the application's paid flag false.
		assertFalse(TouchDoxApplication.isPaid());
	}
}
