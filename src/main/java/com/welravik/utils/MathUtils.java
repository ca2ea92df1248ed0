/*
 * Static helpers for two-finger gestures and plane geometry: distance, midpoint and angle between
 * two points, and rotating a point about an origin. The MotionEvent overloads read pointer indexes
 * 0 and 1. midpoint writes into a PointF that the caller passes in.
 */
package com.welravik.utils;

import android.graphics.PointF;
import android.view.MotionEvent;

public class MathUtils {
    /**
     * The event must hold at least two pointers; for example, pointers at (0,0) and (3,4) give 5.
     */
    public static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance(PointF one, PointF two) {
        float x = one.x - two.x;
        float y = one.y - two.y;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float distance(float x1, float y1, float x2, float y2) {
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }

    public static void midpoint(MotionEvent event, PointF result) {
        midpoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1),
                result);
    }

    public static void midpoint(float x1, float y1, float x2, float y2,
                                PointF result) {
        result.x = (x1 + x2) / 2;
        result.y = (y1 + y2) / 2;
    }

    /**
     * Overwrites coord with its position turned by angle radians about origin; for example, (1,0)
     * about (0,0) by pi/2 becomes about (0,1).
     */
    public void rotate(PointF coord, PointF origin, float angle) {
        float sx = coord.x;
        float sy = coord.y;
        float ox = origin.x;
        float oy = origin.y;

        coord.x = (float) Math.cos(angle) * (sx - ox) - (float) Math.sin(angle)
                * (sy - oy) + ox;
        coord.y = (float) Math.sin(angle) * (sx - ox) + (float) Math.cos(angle)
                * (sy - oy) + oy;
    }

    public static float angle(PointF one, PointF two) {
        return angle(one.x, one.y, two.x, two.y);
    }

    /**
     * Math.atan2 gives the angle in radians, from -pi to pi, of the vector from (x,y) to (xz,yz);
     * for example, (0,0) to (0,1) gives pi/2.
     */
    public static float angle(float x, float y, float xz, float yz) {
        return (float) Math.atan2(yz - y, xz - x);
    }
}
