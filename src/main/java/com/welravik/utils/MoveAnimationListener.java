/*
 * Callback that receives an x and y coordinate pair for each move.
 */
package com.welravik.utils;

public interface MoveAnimationListener {
    public void onMove(float x, float y);
}
