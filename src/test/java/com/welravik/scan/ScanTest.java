/*
 * One test scans a page from the gallery and follows it until the server lists it as a document.
 * Each screen the app starts is built from its intent, and its result goes back to its starter
 * through receiveResult, in order: scan to dashboard, edit to dashboard, dashboard to home. The
 * crop drags the picture's top left corner, and the saved file's size and colour check both the
 * crop and the grey filter.
 */
package com.welravik.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.touchdox.activities.EditImageActivity;
import com.lansatra.touchdox.activities.Accounts;
import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.UploadDashboardActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;
import com.scanlibrary.ScanActivity;
import com.welravik.fragment.Home;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Scanning from the home screen: a picture is cropped and filtered, then uploaded as a document. */
@RunWith(AppTestRunner.class)
public class ScanTest {

	@Rule
	public final DocService server = new DocService();

	@After
	public void quiet() throws Exception {
		Accounts.settle();
	}

	@Test
	public void aScannedPictureIsCroppedFilteredAndSavedAsADocument() throws Exception {
		String name = Home.verified(server, "scan");
		HomeActivity home = Home.open(name);
		home.findViewById(R.id.tab_dox).performClick();
		Home.settle();
		home.getFab().performClick();
		// The add button offers choices in a dialog; the first leads to the upload dashboard.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent toDashboard = Accounts.awaitStarted(home, UploadDashboardActivity.class);
		UploadDashboardActivity dashboard = Robolectric.buildActivity(UploadDashboardActivity.class, toDashboard).setup().get();

		// the picture comes from the gallery: 400 x 600, orange
		dashboard.findViewById(R.id.btn_gallery).performClick();
		// The dashboard's gallery button opens a dialog that has a gallery button of its own.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(dashboard).getNextStartedActivity();
		File photo = new File(Environment.getExternalStorageDirectory(), "page.png");
		Bitmap page = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		page.eraseColor(Color.rgb(200, 100, 50));
		try (FileOutputStream out = new FileOutputStream(photo)) {
			page.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the PNG written above as the gallery's answer.
		shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// crop: the top left corner goes to (100, 200); filter: grey
		Intent toScan = Accounts.awaitStarted(dashboard, ScanActivity.class);
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
		Home.settle();
		View frame = ((ViewGroup) scan.findViewById(R.id.crop_frame)).getChildAt(0);
		// s scales the 400 x 600 picture to fit the crop view, and x, y is its top left corner
		// when centred. For example, an 800 x 900 view gives s = 1.5, a 600 x 900 picture, and x =
		// 100, y = 0.
		float s = Math.min(frame.getWidth() / 400f, frame.getHeight() / 600f);
		float x = (frame.getWidth() - 400 * s) / 2, y = (frame.getHeight() - 600 * s) / 2;
		touch(frame, MotionEvent.ACTION_DOWN, x, y);
		// The drag lands on picture point (100, 200), scaled the same way.
		touch(frame, MotionEvent.ACTION_MOVE, x + 100 * s, y + 200 * s);
		touch(frame, MotionEvent.ACTION_UP, x + 100 * s, y + 200 * s);
		// The first done applies the crop; the second, after the grey filter, saves the page and
		// ends the screen.
		scan.findViewById(R.id.btn_scan_done).performClick();
		Home.settle();
		scan.findViewById(R.id.btn_filter_grey).performClick();
		scan.findViewById(R.id.btn_scan_done).performClick();
		DocService.until(scan::isFinishing);
		Uri scanned = shadowOf(scan).getResultIntent().getParcelableExtra("scannedResult");
		Bitmap result = BitmapFactory.decodeFile(scanned.getPath());
		// Cropping from (100, 200) leaves 400 - 100 = 300 by 600 - 200 = 400.
		assertEquals(300, result.getWidth());
		assertEquals(400, result.getHeight());
		int pixel = result.getPixel(150, 200);
		// At the result's centre, equal red, green and blue show that the orange picture was
		// turned grey.
		assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));

		// the page is checked, no more pages, and the home screen uploads it
		shadowOf(dashboard).receiveResult(toScan, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		Intent toEdit = Accounts.awaitStarted(dashboard, EditImageActivity.class);
		EditImageActivity edit = Robolectric.buildActivity(EditImageActivity.class, toEdit).setup().get();
		edit.findViewById(R.id.action_button).performClick();
		shadowOf(dashboard).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		// Answering no to more pages ends the dashboard.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_No).performClick();
		assertTrue(dashboard.isFinishing());
		// With the dashboard's result the home screen asks for the document's name; done then
		// uploads it.
		shadowOf(home).receiveResult(toDashboard, shadowOf(dashboard).getResultCode(), shadowOf(dashboard).getResultIntent());
		Home.settle();
		((android.widget.EditText) home.findViewById(R.id.et_document_name)).setText("Scanned page");
		home.getmButtonDone().performClick();
		String token = Home.token(name);
		// Polls the server until the user's documents include the name given.
		DocService.until(() -> {
			try {
				return Accounts.call("fetchFile/getUserDocumentsWithMasterBinAndPermission", "PUT", token, "{}").contains("Scanned page");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/**
	 * Sends one motion event, with the current uptime as both its down time and its event time.
	 */
	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}
}
