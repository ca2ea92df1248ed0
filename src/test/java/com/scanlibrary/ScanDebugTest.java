package com.scanlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.DocService;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScanDebugTest {
	@Test
	public void scan() throws Exception {
		Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.rgb(200, 100, 50));
		System.out.println("pixel " + Integer.toHexString(b.getPixel(3, 3)));
		ScanActivity.bitmapToCrop = b;
		ActivityController<ScanActivity> c = Robolectric.buildActivity(ScanActivity.class).setup();
		ScanActivity a = c.get();
		View frame = ((ViewGroup) a.findViewById(R.id.crop_frame)).getChildAt(0);
		System.out.println("frame " + frame.getWidth() + "x" + frame.getHeight());
		long t = SystemClock.uptimeMillis();
		float s = Math.min(frame.getWidth() / 400f, frame.getHeight() / 600f);
		float dx = (frame.getWidth() - 400 * s) / 2, dy = (frame.getHeight() - 600 * s) / 2;
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, dx, dy, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, dx + 100 * s, dy + 200 * s, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, dx + 100 * s, dy + 200 * s, 0));
		a.findViewById(R.id.btn_scan_done).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		a.findViewById(R.id.btn_filter_grey).performClick();
		a.findViewById(R.id.btn_scan_done).performClick();
		DocService.until(() -> a.isFinishing());
		Uri u = shadowOf(a).getResultIntent().getParcelableExtra("scannedResult");
		System.out.println("result " + shadowOf(a).getResultCode() + " " + u);
		Bitmap out = BitmapFactory.decodeFile(u.getPath());
		System.out.println("out " + out.getWidth() + "x" + out.getHeight() + " " + Integer.toHexString(out.getPixel(5, 5)) + " len " + new File(u.getPath()).length());
	}
}
