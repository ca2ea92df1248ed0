package com.welravik.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Progress ring with a cross in its middle, shown while a document is decrypted or downloaded.
 * Tapping it is the caller's cancel; cusview draws the ring and the cross.
 */
public class MasterLayout extends FrameLayout {

    public final CusImage cusview;

    public MasterLayout(Context context) {
        this(context, null);
    }

    public MasterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        cusview = new CusImage(context);
        addView(cusview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Being clickable lets a tap reach the caller's click listener and stops it from passing
        // through to views underneath.
        setClickable(true);
    }

    /**
     * Starts the waiting animation: the ring turns until progress is reported.
     */
    public void animation() {
        cusview.setupprogress(CusImage.INDETERMINATE);
    }

    /**
     * The ring and cross. A progress from 0 to 100 fills that share of the ring; INDETERMINATE
     * draws a quarter ring that turns.
     */
    public static class CusImage extends View {

        /**
         * -1 lies outside 0 to 100, so it can mark the waiting state.
         */
        static final int INDETERMINATE = -1;

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private int progress = INDETERMINATE;
        private float startAngle = -90;

        public CusImage(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            // The width is 8 raw pixels, not dp.
            paint.setStrokeWidth(8);
            paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        }

        public void setupprogress(int progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The radius is a quarter of the shorter side. A 400x300 view gives radius 75, a ring
            // 150 across.
            float size = Math.min(getWidth(), getHeight()) / 4f;
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            oval.set(cx - size, cy - size, cx + size, cy + size);
            if (progress == INDETERMINATE) {
                canvas.drawArc(oval, startAngle, 90, false, paint);
                // 10 degrees every 30 ms is about 333 degrees a second, one turn in about 1.1 s.
                // The redraw repeats for as long as the ring is waiting and drawn.
                startAngle = (startAngle + 10) % 360;
                postInvalidateDelayed(30);
            } else {
                // Progress is held to 0 to 100 and drawn clockwise from the top. 25 gives a
                // quarter ring, and 150 a full one.
                canvas.drawArc(oval, -90, 360f * Math.max(0, Math.min(progress, 100)) / 100f, false, paint);
            }
            // Each arm of the cross is a third of the radius.
            float arm = size / 3f;
            canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
            canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        }
    }
}
