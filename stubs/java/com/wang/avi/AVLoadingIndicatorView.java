/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by any package registry): a busy
 * indicator, an arc that turns while the view is shown; show() and hide() make it appear and go.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

	private static final int SIZE_DP = 40;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int angle;

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The arc is always grey: this stub ignores the indicatorColor and indicatorName
		// attributes that the library reads.
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
	}

	public void show() {
		setVisibility(VISIBLE);
		invalidate();
	}

	public void hide() {
		setVisibility(GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
		oval.set(getWidth() / 2f - r, getHeight() / 2f - r, getWidth() / 2f + r, getHeight() / 2f + r);
		canvas.drawArc(oval, angle, 270, false, paint);
		angle = (angle + 10) % 360;
		if (getVisibility() == VISIBLE) {
			postInvalidateDelayed(30);
		}
	}
}
