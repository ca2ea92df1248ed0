/*
 * Callback for zoom progress, giving the scale and center point, plus a completion signal.
 */
package com.welravik.utils;

public interface ZoomAnimationListener {
    void onZoom(float scale, float centerX, float centerY);

    void onComplete();
}
