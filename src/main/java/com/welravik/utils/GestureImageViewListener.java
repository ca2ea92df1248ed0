package com.welravik.utils;

/**
 * Reports changes to an image view's scale, position and touch point.
 */
public interface GestureImageViewListener {

    /**
     * Invoked when image's scale changes.
     */
    void onScale(float scale);

    /**
     * Invoked when image's position changes.
     */
    void onPosition(float x, float y);

    /**
     * Invoked when image's  touch changes.
     */
    void onTouch(float x, float y);
}
