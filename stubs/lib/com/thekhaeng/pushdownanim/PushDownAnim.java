/*
 * Stand-in for the PushDownAnim library, which no registry here serves. Not the app's code: it
 * holds only the members the app calls. The click listener goes on every view, and a press
 * scales the views down until it is released or cancelled.
 */
package com.thekhaeng.pushdownanim;

import android.view.MotionEvent;
import android.view.View;

public class PushDownAnim {

    private static final float PUSHED_SCALE = 0.95f;

    private final View[] views;

    private PushDownAnim(View... views) {
        this.views = views;
    }

    public static PushDownAnim setPushDownAnimTo(View... views) {
        PushDownAnim anim = new PushDownAnim(views);
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getActionMasked();
                    if (action == MotionEvent.ACTION_DOWN) {
                        v.animate().scaleX(PUSHED_SCALE).scaleY(PUSHED_SCALE).setDuration(50);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        v.animate().scaleX(1f).scaleY(1f).setDuration(50);
                    }
                    return false;
                }
            });
        }
        return anim;
    }

    public PushDownAnim setOnClickListener(View.OnClickListener listener) {
        for (View view : views) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
