package com.welravik.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The pad a signature is drawn on with a finger. Each stroke keeps the colour chosen when it was
 * drawn; reset() wipes the pad.
 */
public class DrawingView extends View {

    /**
     * Parallel lists: the paint at an index draws the path at the same index.
     */
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Paint> mPaints = new ArrayList<>();
    private int mColor = Color.BLACK;

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param color a colour string such as "#FF000000", as the colour swatches' tags hold it
     */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it can't read.
        mColor = Color.parseColor(color);
    }

    public void reset() {
        mPaths.clear();
        mPaints.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < mPaths.size(); i++) {
            canvas.drawPath(mPaths.get(i), mPaints.get(i));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // getAction is not masked, so a second finger's actions fall to default and are not
        // handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(mColor);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                // 6dp, e.g. 18px at density 3. Colour and width are fixed when the stroke starts.
                paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
                Path path = new Path();
                path.moveTo(x, y);
                mPaths.add(path);
                mPaints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or up with no stroke begun is ignored.
                if (!mPaths.isEmpty()) {
                    mPaths.get(mPaths.size() - 1).lineTo(x, y);
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    /**
     * A copy of the picture with its contrast raised by value (0 keeps it), so that light paper
     * turns white and ink dark: each colour channel is moved away from mid-grey by the factor
     * ((100 + value) / 100)^2.
     */
    public static Bitmap createContrast(Bitmap src, double value) {
        // Value 0 gives factor 1 and value 50 gives 2.25. Value -100 gives 0, which turns every
        // channel to 127.
        double contrast = Math.pow((100 + value) / 100, 2);
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Holds every pixel at once, 4 bytes each, besides the two bitmaps.
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), stretch(Color.red(p), contrast), stretch(Color.green(p), contrast), stretch(Color.blue(p), contrast));
        }
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static int stretch(int channel, double contrast) {
        // E.g. with factor 2.25, a channel of 100 becomes 65 and one of 200 becomes 290, clamped
        // to 255. Alpha is kept.
        int value = (int) (((channel / 255.0 - 0.5) * contrast + 0.5) * 255.0);
        return Math.max(0, Math.min(255, value));
    }
}
