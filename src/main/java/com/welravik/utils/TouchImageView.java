/*
 * Shows an image that zooms between 1x and 4x with two fingers and drags with one. The view
 * applies one matrix. The scale detector post-multiplies that matrix about the pinch focus.
 * onTouchEvent adds translations to it only while zoomed in and no pinch is running. The scale
 * field tracks the total zoom so that clamping needs no reading back from the matrix.
 */
package com.welravik.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view for document pages that the user can zoom with two fingers (between 1x and 4x) and
 * drag with one.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    /**
     * Total zoom applied to the matrix so far, kept within MIN_SCALE and MAX_SCALE.
     */
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(scale * factor, MAX_SCALE));
                // Clamping first and then deriving the factor keeps the zoom inside the limits: at
                // scale 3.5, a factor of 1.5 would give 5.25, which is clamped to 4, so the factor
                // applied becomes 4 / 3.5, about 1.14.
                factor = newScale / scale;
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event reaches the detector first, so isInProgress below reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && scale > MIN_SCALE) {
                    matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
                    setImageMatrix(matrix);
                }
                // last is updated even when no drag is applied, so the image does not jump when a
                // pinch ends or when zoom returns to 1x.
                last.set(event.getX(), event.getY());
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }
}
