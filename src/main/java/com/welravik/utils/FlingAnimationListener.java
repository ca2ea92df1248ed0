/*
 * Receives the movement offsets of each fling frame and a notice when the fling stops.
 */
package com.welravik.utils;

public interface FlingAnimationListener {

	void onMove(float moveX, float moveY);

	void onComplete();

}
