/*
 * Callback that the Animator thread calls once per frame; returning false ends the animation.
 */
package com.welravik.utils;

public interface Animation
{
    public boolean update(GestureImageView parent, long deltaMs);
}
