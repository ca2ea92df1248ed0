/*
 * A background thread that drives an Animation on a GestureImageView. Each frame it calls update
 * with the elapsed milliseconds, redraws, and waits for the draw before the next frame. When idle
 * it sleeps until activate or finish wakes it. The thread must be started before play, and finish
 * ends its loop.
 */
package com.welravik.utils;

public class Animator extends Thread
{
    private GestureImageView view;
    private boolean running = false, active = false;
    private long lastTime = -1;
    private int activations = 0;

    private Animation animation;

    public Animator(GestureImageView parent, String name){
        super(name);
        this.view = parent;
    }

    public void run()
    {
        running = true;

        while ( running )
        {
            while ( active && animation != null )
            {
                long t = System.currentTimeMillis();
                // activations counts activate calls. If play starts a new animation while update
                // is running, the count changes and the old frame's false result does not clear
                // active.
                int seen;
                synchronized ( this ) {
                    seen = activations;
                }
                boolean more = animation.update(view, t - lastTime);
                synchronized ( this ) {
                    if ( seen == activations ) active = more;
                }
                view.redraw();
                lastTime = t;

                // Waits in 32 ms steps until the view reports the frame was drawn or active is
                // cleared; an interrupt also stops the animation.
                while ( active )
                    try
                    {
                        if ( view.waitForDraw(32) )
                            break;
                    }
                    catch (InterruptedException e){
                        active = false;
                    }
            }

            synchronized ( this ) {
                // Sleeps only while still running and idle; activate and finish wake it with
                // notifyAll.
                if ( running && !active ) try {
                    wait();
                }
                catch (InterruptedException e) {
                }
            }
        }
    }

    public synchronized void finish()
    {
        running = false;
        active = false;
        notifyAll();
    }

    public void play(Animation anim)
    {
        // Any running animation is stopped before the new one is installed and activate resets the
        // frame clock.
        if ( active ) cancel();
        this.animation = anim;
        activate();
    }

    public synchronized void activate()
    {
        lastTime = System.currentTimeMillis();
        activations++;
        active = true;
        notifyAll();
    }

    public void cancel()
    {
        active = false;
    }
}
