/*
 * Stand-in for gesture-imageview's GestureImageView (com.polites.android, not served by any package
 * registry): an ImageView that shows its picture fitted to the view, zooms it with a pinch (between
 * the fitted size and five times that) and pans it with a drag.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	private static final float MAX_ZOOM = 5f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float zoom = 1f;
	private float lastX, lastY;

	public GestureImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float next = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
				float factor = next / zoom;
				zoom = next;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				applyMatrix();
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		default:
			break;
		}
		return true;
	}

	/** Shows the whole picture, centred, at the largest size that fits the view. */
	private void fit() {
		Drawable d = getDrawable();
		matrix.reset();
		zoom = 1f;
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			float fitScale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
			matrix.postScale(fitScale, fitScale);
			matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * fitScale) / 2f,
					(getHeight() - d.getIntrinsicHeight() * fitScale) / 2f);
		}
		setImageMatrix(matrix);
	}

	/** Keeps the zoomed picture over the view: no empty border where the picture is larger than the view. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			matrix.postTranslate(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()));
		}
		setImageMatrix(matrix);
	}

	private static float correction(float start, float end, int size) {
		if (end - start <= size) {
			return (size - (end - start)) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}
}
