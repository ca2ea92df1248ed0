package com.welravik.utils;

/**
 * Each update moves by the current velocity and then scales that velocity by the factor until it
 * drops below the threshold.
 */
public class FlingAnimation implements Animation {

	private float velocityX;
	private float velocityY;
	private float factor = .95F;
	private float threshold = 10;
	private FlingAnimationListener listener;

	@Override
	public boolean update(GestureImageView view, long elapsedTime) {
		// Velocity is in pixels per second; a 16 ms frame at 1000 px/s moves 16 px.
		float delta = elapsedTime / 1000F;
		float moveX = velocityX * delta;
		float moveY = velocityY * delta;
		velocityX = velocityX * factor;
		velocityY = velocityY * factor;
		// Stops once both axes have fallen to the threshold or below, so a mostly horizontal
		// fling runs until its main axis slows.
		boolean proceed = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;

		if (listener != null) {
			listener.onMove(moveX, moveY);
			// onComplete fires on the same frame as the last onMove.
			if (!proceed) {
				listener.onComplete();
			}
		}

		return proceed;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	/**
	 * Values below 1 slow the fling each frame; 0.95 leaves 95% of the velocity.
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
