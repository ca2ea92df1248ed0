/*
 * Shows the auto-upload help screen: three WebViews each get a default font size picked from the
 * screen density and a justified, black-text HTML body built from string resources. The first two
 * messages are each formatted around a bold address string. The header button, made visible here,
 * closes the screen with a reverse transition, and onDestroy hides it and removes its listener.
 */
package com.lansatra.touchdox.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lansatra.welravik.R;

/*
 * Auto Upload Page
 */

public class AutoUploadDetailActivity extends BaseActivity {

	/**
	 * Declared as View but holds the ImageButton found at action_setting_button; only its
	 * visibility and click listener are used.
	 */
	private View mActionButton;
	private WebView mWTView1;
	private WebView mWTView2;
	private WebView mWTView3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_autoupload_page);
		mActionButton = (ImageButton) findViewById(R.id.action_setting_button);
		TextView title = (TextView) findViewById(R.id.activity_heading);
		title.setText(getResources().getString(R.string.autodox));

		mActionButton.setVisibility(View.VISIBLE);
		mWTView1 = (WebView) findViewById(R.id.web_view_1);
		mWTView2 = (WebView) findViewById(R.id.web_view_2);
		mWTView3 = (WebView) findViewById(R.id.web_view_3);

		WebSettings mScrSet = mWTView1.getSettings();
		WebSettings mScrSet3 = mWTView2.getSettings();
		WebSettings mScrSet4 = mWTView3.getSettings();

		// Density is the scale against a 160 dpi baseline: 2.0 (320 dpi) takes the d >= 2 branch
		// and gives 14, 3.5 gives 16, and 0.75 matches no range and falls to the final branch,
		// giving 25.
		double d = getResources().getDisplayMetrics().density;

		if (d >= 4) {
			mScrSet.setDefaultFontSize(18);
			mScrSet3.setDefaultFontSize(18);
			mScrSet4.setDefaultFontSize(18);
		} else if (d >= 3 && d < 4) {
			mScrSet.setDefaultFontSize(16);
			mScrSet3.setDefaultFontSize(16);
			mScrSet4.setDefaultFontSize(16);

		} else if (d >= 2) {
			mScrSet.setDefaultFontSize(14);
			mScrSet3.setDefaultFontSize(14);
			mScrSet4.setDefaultFontSize(14);

		} else if (d >= 1.5 && d < 2) {

			mScrSet.setDefaultFontSize(14);
			mScrSet3.setDefaultFontSize(14);
			mScrSet4.setDefaultFontSize(14);

		} else if (d >= 1 && d < 1.5) {
			mScrSet.setDefaultFontSize(12);
			mScrSet3.setDefaultFontSize(12);
			mScrSet4.setDefaultFontSize(12);
		} else {
			mScrSet.setDefaultFontSize(25);
			mScrSet3.setDefaultFontSize(25);
			mScrSet4.setDefaultFontSize(25);
		}

		// The bold address is inserted where the resource string's format specifier sits; a
		// resource with no specifier drops it. The whole body is wrapped in a CDATA marker and
		// passed through Html.fromHtml and String.valueOf before loading.
		String htmlText1 = "<![CDATA[<body style=\"text-align:justify;"
				+ "color:#000000; \">"
				+ String.format(getResources().getString(
						R.string.auto_upload_message_1), "<b>"
						+ getResources()
								.getString(R.string.to_your_welravik_id_welravik_com)
						+ "</b>") + "</body>]]>";

		String text = String.valueOf(Html.fromHtml(htmlText1));
		// A transparent background lets the layout behind show through instead of the WebView's
		// default white page.
		mWTView1.setBackgroundColor(Color.TRANSPARENT);
		mWTView1.loadData(text, "text/html", "utf-8");

		String htmlText2 = "<![CDATA[<body style=\"text-align:justify;"
				+ "color:#000000; \">"
				+ String.format(getResources().getString(
						R.string.auto_upload_message_2), "<b>"
						+ getResources()
								.getString(
										R.string.to_your_welravik_id_bills_welravik_com)
						+ "</b>") + "</body>]]>";

		String text2 = String.valueOf(Html.fromHtml(htmlText2));
		mWTView2.setBackgroundColor(Color.TRANSPARENT);
		mWTView2.loadData(text2, "text/html", "utf-8");

		// The third message takes no argument, so the resource text is used as it is.
		String htmlText3 = "<![CDATA[<body style=\"text-align:justify;"

		+ "color:#000000; \">"
				+ getResources().getString(R.string.auto_upload_message_3)
				+ "</body>]]>";

		String text4 = String.valueOf(Html.fromHtml(htmlText3));
		mWTView3.setBackgroundColor(Color.TRANSPARENT);
		mWTView3.loadData(text4, "text/html", "utf-8");

		// overridePendingTransition is called right after finish so the back-in and back-out
		// animations replace the default exit transition.
		mActionButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in,
						R.anim.activity_back_out);

			}
		});
	}

	/**
	 * Hides the button and clears its listener so the view no longer refers to the anonymous
	 * listener that holds this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mActionButton.setVisibility(View.GONE);
		mActionButton.setOnClickListener(null);
	}
}
