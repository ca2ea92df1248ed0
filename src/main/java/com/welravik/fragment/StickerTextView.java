/*
 * Gives StickerView a centred black TextView as its content. setText casts getMainView() back to
 * TextView, which holds because createMainView built that view.
 */
package com.welravik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A text (a typed name) placed over a page; see StickerView.
 */
public class StickerTextView extends StickerView {

	public StickerTextView(Context context) {
		super(context);
	}

	@Override
	protected View createMainView(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		return text;
	}

	public void setText(String text) {
		((TextView) getMainView()).setText(text);
	}
}
