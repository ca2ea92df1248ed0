package com.lansatra.touchdox.fragments;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable "View More" / "View Less" link in a resizable text; the flag says whether the link is
 * underlined. Callers give the click action.
 */
public class MySpannable extends ClickableSpan {

	private boolean isUnderline;

	public MySpannable(boolean isUnderline) {
		this.isUnderline = isUnderline;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// The superclass sets the link colour and an underline, and the next line then overrides
		// the underline with the flag.
		super.updateDrawState(ds);
		ds.setUnderlineText(isUnderline);
	}

	/**
	 * Does nothing here; callers override this method to give the click action.
	 */
	@Override
	public void onClick(View widget) {
	}
}
