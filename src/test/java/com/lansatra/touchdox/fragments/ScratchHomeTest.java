package com.lansatra.touchdox.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lansatra.touchdox.activities.HomeActivity;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.activities.SplashScreenActivity;
import com.lansatra.welravik.R;
import com.lansatra.welravik.testsupport.AppTestRunner;
import com.lansatra.welravik.testsupport.DocService;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppTestRunner.class)
public class ScratchHomeTest {
	@Rule public final DocService server = new DocService();

	static void dump(View v, String ind) {
		String id = v.getId() > 0x7f000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
		System.out.println(ind + v.getClass().getSimpleName() + " " + id + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v.getVisibility() != View.VISIBLE ? " (hidden)" : ""));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
	}

	@Test
	public void home() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		String name = DocService.unique("frag"), email = name + "@mail.example";
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.docservice.example/oneboxservices/rest/userProfile/userSignUp").openConnection();
		c.setRequestMethod("POST"); c.setDoOutput(true); c.setRequestProperty("content-type", "application/json");
		try (OutputStream o = c.getOutputStream()) { o.write(("{\"userName\":\"" + name + "\",\"emailAddress\":\"" + email + "\",\"password\":\"Secret#123\"}").getBytes()); }
		System.out.println("signup " + c.getResponseCode());
		System.out.println("verify " + server.openLink(email));

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		DocService.until(() -> shadowOf(splash).getNextStartedActivity() != null || false);
		System.out.println("after splash");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_login).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.et_username)).setText(name);
		((EditText) d.findViewById(R.id.et_password)).setText("Secret#123");
		d.findViewById(R.id.iv_login).performClick();
		final Intent[] next = new Intent[1];
		DocService.until(() -> { Intent i = shadowOf(login).getNextStartedActivity(); if (i != null) { System.out.println("started " + i); next[0] = i; } return next[0] != null && next[0].getComponent().getClassName().endsWith("HomeActivity"); });
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
		System.out.println("fragment " + f);
		dump(f.getView(), "");
		long t0 = System.currentTimeMillis();
		DocService.until(() -> System.currentTimeMillis() - t0 > 4000);
		dump(f.getView(), "");
	}
}
