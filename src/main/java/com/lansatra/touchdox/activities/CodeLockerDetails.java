/*
 * Shows a details screen whose text view is cut to three lines and ends with a "View More" link.
 * Tapping the link shows the full text followed by "View Less", and tapping that link cuts it back
 * to three lines. The full text is stored once in the view's tag. On each toggle,
 * makeTextViewResizable puts the full text back from the tag and truncates it again. Truncation
 * waits for a one-shot global layout listener, because line positions exist only after the view
 * has been laid out.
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

public class CodeLockerDetails extends BaseActivity {
	TextView tvcode;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TextUtilities.debugLog("Code Locker Details start");
		setContentView(R.layout.code_locker_details);
		tvcode = (TextView) findViewById(R.id.tvcode);
		
		// Starts collapsed: 3 lines, the link text "View More", and viewMore true so that a tap
		// expands the text.
		makeTextViewResizable(tvcode, 3, "View More", true);
		findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  finish();
			  overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);	
			}
		});
		
		
		
	}
	
	// Cuts the text after maxLine lines and appends a clickable expand/collapse link
	public static void makeTextViewResizable(final TextView tvcode, final int maxLine, final String expandText, final boolean viewMore) {
        
        // The tag is written only on the first call. Later toggles therefore rebuild from the full
        // text, not from text that was already cut and had a link appended.
        if (tvcode.getTag() == null) {
            tvcode.setTag(tvcode.getText());
        }
        ViewTreeObserver vto = tvcode.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = tvcode.getViewTreeObserver();
                // The listener removes itself before it calls setText. setText causes another
                // layout pass, so a listener left in place would fire again and cut the text again
                // and again.
                obs.removeGlobalOnLayoutListener(this);
                // With maxLine 0 only the first line is kept, cut short to make room for the link
                // text.
                if (maxLine == 0) {
                    int lineEndIndex = tvcode.getLayout().getLineEnd(0);
                    String text = tvcode.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tvcode.setText(text);
                    tvcode.setMovementMethod(LinkMovementMethod.getInstance());
                    tvcode.setText(addClickablePartTextViewResizable(new SpannableStringBuilder(tvcode.getText()), tvcode, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else if (maxLine > 0 && tvcode.getLineCount() >= maxLine) {
                    int lineEndIndex = tvcode.getLayout().getLineEnd(maxLine - 1);
                    String text = tvcode.getText().subSequence(0, Math.max(0, lineEndIndex - expandText.length() + 1)) + " " + expandText;
                    tvcode.setText(text);
                    // LinkMovementMethod is needed for the clickable span to receive taps. The
                    // second setText replaces the plain string with a spannable copy that has the
                    // link span on it.
                    tvcode.setMovementMethod(LinkMovementMethod.getInstance());
                    tvcode.setText(addClickablePartTextViewResizable(new SpannableStringBuilder(tvcode.getText()), tvcode, maxLine, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                } else {
                    // Used for maxLine -1 (the expanded state), or when there are fewer lines than
                    // maxLine. The whole laid-out text is kept and the link text is added after a
                    // space.
                    int lineEndIndex = tvcode.getLayout().getLineEnd(tvcode.getLayout().getLineCount() - 1);
                    String text = tvcode.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    tvcode.setText(text);
                    tvcode.setMovementMethod(LinkMovementMethod.getInstance());
                    tvcode.setText(addClickablePartTextViewResizable(new SpannableStringBuilder(tvcode.getText()), tvcode, lineEndIndex, expandText,
                            viewMore), TextView.BufferType.SPANNABLE);
                }
            }
        });

    }

    /**
     * Copies the text and puts a clickable span over the first match of the link text; if there is
     * no match, the copy is returned with no span. If the body itself contains the link text
     * earlier, the span covers that earlier match.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tvcode,
            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        if (str.contains(spanableText)) {


            ssb.setSpan(new MySpannable(false){
                @Override
                public void onClick(View widget) {
                    if (viewMore) {
                        // Setting the same layout params requests a new layout, so the listener
                        // added by the following makeTextViewResizable call gets a layout pass to
                        // run in.
                        tvcode.setLayoutParams(tvcode.getLayoutParams());
                        tvcode.setText(tvcode.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tvcode.invalidate();
                        // -1 selects the branch that keeps every line, and viewMore false makes
                        // the next tap collapse the text.
                        makeTextViewResizable(tvcode, -1, "View Less", false);
                    } else {
                        tvcode.setLayoutParams(tvcode.getLayoutParams());
                        tvcode.setText(tvcode.getTag().toString(), TextView.BufferType.SPANNABLE);
                        tvcode.invalidate();
                        // Puts back the collapsed state: 3 lines, "View More", and a tap that
                        // expands again.
                        makeTextViewResizable(tvcode, 3, "View More", true);
                    }

                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;

    }

}
