/*
 * Shows a text cut to three lines and ending in a tappable "View More", which expands to the full
 * text ending in "View Less" and collapses again on the next tap. makeTextViewResizable keeps the
 * untruncated text in the view's tag, waits for the next layout to measure lines, rewrites the
 * text and passes it to addClickablePartTextViewResizable. That method attaches the click span,
 * whose handler calls makeTextViewResizable again with the opposite settings.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.fragments.MySpannable;
import com.welravik.utils.TextUtilities;

public class ShareDoxDetails extends BaseActivity {
	TextView tvshare ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("Logs Details start");
		setContentView(R.layout.share_dox_details);
		
		tvshare= (TextView) findViewById(R.id.tvshare);
		makeTextViewResizable(tvshare, 3, "View More", true);
		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);

			}
		});
	}
	
	public static void makeTextViewResizable(final TextView tvshare,final int maxLine, final String expandText,
			final boolean viewMore) {

		// The tag is set only once, so it keeps the original full text even after later calls
		// replace the visible text with truncated versions.
		if (tvshare.getTag() == null) {
			tvshare.setTag(tvshare.getText());
		}
		ViewTreeObserver vto = tvshare.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				// Line positions exist only after layout, so the work runs in a layout listener
				// that removes itself first and so runs once per call.
				ViewTreeObserver obs = tvshare.getViewTreeObserver();
				obs.removeGlobalOnLayoutListener(this);
				if (maxLine == 0) {
					int lineEndIndex = tvshare.getLayout().getLineEnd(0);
					// Keeps room for the link, e.g. a line ending at 40 with "View More" (9
					// characters) keeps characters 0 to 31; a first line shorter than the link
					// text keeps none of it.
					String text = tvshare.getText().subSequence(0,
							Math.max(0, lineEndIndex - expandText.length() + 1))
							+ " " + expandText;
					tvshare.setText(text);
					tvshare.setMovementMethod(LinkMovementMethod.getInstance());
					tvshare.setText(
							addClickablePartTextViewResizable(new SpannableStringBuilder(tvshare.getText()), tvshare, maxLine,
									expandText, viewMore), TextView.BufferType.SPANNABLE);
				} else if (maxLine > 0 && tvshare.getLineCount() >= maxLine) {
					// With maxLine 3 the cut falls at the end of the third line; if that line ends
					// at 120, characters 0 to 111 are kept and " View More" is appended.
					int lineEndIndex = tvshare.getLayout().getLineEnd(maxLine - 1);
					String text = tvshare.getText().subSequence(0,
							Math.max(0, lineEndIndex - expandText.length() + 1))
							+ " " + expandText;
					tvshare.setText(text);
					tvshare.setMovementMethod(LinkMovementMethod.getInstance());
					tvshare.setText(
							addClickablePartTextViewResizable(new SpannableStringBuilder(tvshare.getText()), tvshare, maxLine,
									expandText, viewMore), TextView.BufferType.SPANNABLE);
				} else {
					// Reached when maxLine is negative, as in the expanded state, or when the text
					// has fewer than maxLine lines; the whole text is kept and the link appended
					// after it, so even a short text gets a link.
					int lineEndIndex = tvshare.getLayout().getLineEnd(tvshare.getLayout().getLineCount() - 1);
					String text = tvshare.getText().subSequence(0, lineEndIndex) + " " + expandText;
					tvshare.setText(text);
					tvshare.setMovementMethod(LinkMovementMethod.getInstance());
					tvshare.setText(
							addClickablePartTextViewResizable(new SpannableStringBuilder(tvshare.getText()), tvshare, lineEndIndex,
									expandText, viewMore), TextView.BufferType.SPANNABLE);
				}
			}
		});

	}

	private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tvshare,
			final int maxLine, String spanableText, final boolean viewMore) {
		String str = strSpanned.toString();
		SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

		// The span covers the first occurrence of the link text, which is the appended link unless
		// the body already contains those words earlier; if the link text is absent, no span is
		// added.
		if (str.contains(spanableText)) {
			ssb.setSpan(new MySpannable(false) {
				@Override
				public void onClick(View widget) {
					if (viewMore) {
						// Re-setting the same layout params requests a new layout, giving the
						// listener registered by the call below a layout pass to run in.
						tvshare.setLayoutParams(tvshare.getLayoutParams());
						// Restores the full text from the tag before re-truncating, so each toggle
						// starts from the original text rather than the shortened one.
						tvshare.setText(tvshare.getTag().toString(), TextView.BufferType.SPANNABLE);
						tvshare.invalidate();
						makeTextViewResizable(tvshare, -1, "View Less", false);
					} else {
						tvshare.setLayoutParams(tvshare.getLayoutParams());
						tvshare.setText(tvshare.getTag().toString(), TextView.BufferType.SPANNABLE);
						tvshare.invalidate();
						makeTextViewResizable(tvshare, 3, "View More", true);
					}

				}
			}, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

		}
		return ssb;

	}

}
