/*
 * Shows nominee details in a text view that collapses to three lines with a tappable "View More"
 * label and expands to the full text with "View Less". makeTextViewResizable waits for the next
 * layout pass to learn line breaks, truncates and appends the label, then
 * addClickablePartTextViewResizable attaches a click span whose handler restores the full text
 * from the view's tag and calls makeTextViewResizable again in the opposite mode. The tag must
 * keep the untruncated text across these round trips.
 */
package com.lansatra.touchdox.activities;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.lansatra.welravik.R;
import com.lansatra.touchdox.fragments.MySpannable;
import com.welravik.utils.TextUtilities;

public class NomineeDetails extends BaseActivity {
	
	TextView tvnom;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("Nominee Details start");
		setContentView(R.layout.nominee_details);
		tvnom=(TextView)findViewById(R.id.tvnom);
		
		makeTextViewResizable(tvnom, 3, "View More", true); 
		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the screen with the back-in and back-out animations.
				NomineeDetails.this.finish();
					NomineeDetails.this.overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out); 
			}
		});
	} 
    
    /**
     * maxLine 0 keeps one line, a positive maxLine keeps that many lines when the text reaches it,
     * and any other value keeps all text; expandText is appended and made clickable.
     */
    public static void makeTextViewResizable(final TextView tvnom, final int maxLine, final String expandText, final boolean viewMore) { 
    	
        // Set only once, so later calls keep the original full text rather than an already
        // truncated one.
        if (tvnom.getTag() == null) {
        	tvnom.setTag(tvnom.getText());
        }
        ViewTreeObserver vto = tvnom.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tvnom.getViewTreeObserver();
                // Removed at once so the truncation runs a single time per call; otherwise each
                // setText would trigger layout and truncate again.
                obs.removeGlobalOnLayoutListener(this);
                if (maxLine == 0) {
                    int lineEndIndex = tvnom.getLayout().getLineEnd(0);
                    String text = tvnom.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tvnom.setText(text);
                    tvnom.setMovementMethod(LinkMovementMethod.getInstance());
                    tvnom.setText(
                    	addClickablePartTextViewResizable(new SpannableStringBuilder(tvnom.getText()), tvnom, maxLine, expandText,
                        viewMore), BufferType.SPANNABLE);
                } else if (maxLine > 0 && tvnom.getLineCount() >= maxLine) {
                    int lineEndIndex = tvnom.getLayout().getLineEnd(maxLine - 1);
                    String text = tvnom.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tvnom.setText(text);
                    // LinkMovementMethod dispatches taps to clickable spans in the text.
                    tvnom.setMovementMethod(LinkMovementMethod.getInstance());
                    tvnom.setText(
                    		addClickablePartTextViewResizable(new SpannableStringBuilder(tvnom.getText()), tvnom, maxLine, expandText,
                        viewMore), BufferType.SPANNABLE);
                } else {
                    // Fewer lines than maxLine, or maxLine negative: the whole text is kept and
                    // the label is simply appended.
                    int lineEndIndex = tvnom.getLayout().getLineEnd(tvnom.getLayout().getLineCount() - 1);
                    String text = tvnom.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tvnom.setText(text);
                    tvnom.setMovementMethod(LinkMovementMethod.getInstance());
                    tvnom.setText(
                    	addClickablePartTextViewResizable(new SpannableStringBuilder(tvnom.getText()), tvnom, lineEndIndex, expandText,
                        viewMore), BufferType.SPANNABLE);
                }
            }
        });

    }

    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tvnom,
            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        // indexOf finds the first occurrence, so if the body text already contains the label, that
        // earlier occurrence becomes the link.
        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {
                    // Toggles: "View More" expands to full text with "View Less", and "View Less"
                    // collapses back to three lines with "View More".
                    if (viewMore) {
                    	tvnom.setLayoutParams(tvnom.getLayoutParams());
                    	tvnom.setText(tvnom.getTag().toString(), BufferType.SPANNABLE);
                    	tvnom.invalidate();
                        makeTextViewResizable(tvnom, -1, "View Less", false);
                    } else {
                    	tvnom.setLayoutParams(tvnom.getLayoutParams());
                    	tvnom.setText(tvnom.getTag().toString(), BufferType.SPANNABLE);
                    	tvnom.invalidate();
                        makeTextViewResizable(tvnom, 3, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }
}
