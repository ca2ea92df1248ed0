/*
 * Draws an oval filled with the colour passed to the builder, then paints the text over it. The
 * text is centred horizontally through Paint.Align.CENTER and vertically through the font metrics.
 * Its size is recomputed from the bounds on every draw, so the text scales with whatever size the
 * drawable is given.
 */
package com.lansatra.touchdox.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

/**
 * A coloured circle with a short text (the user's initial) in white in its middle.
 */
public class TextDrawable extends ShapeDrawable {

	private final String text;
	/**
	 * A separate paint for the text, so the white text colour does not change the oval's fill
	 * colour held by getPaint().
	 */
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Private, so instances come only through Builder.buildRound.
	 */
	private TextDrawable(String text, int color) {
		super(new OvalShape());
		getPaint().setColor(color);
		this.text = text;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		public TextDrawable buildRound(String text, int color) {
			return new TextDrawable(text, color);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		Rect bounds = getBounds();
		// Half the smaller side; for example, bounds of 96 by 80 give a text size of 40.
		textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
		// Ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down to centre the glyphs. For example, with ascent -30 and descent 8, the sum
		// is -22, and the baseline sits 11 pixels below centerY.
		canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
				textPaint);
	}
}
