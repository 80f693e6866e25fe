/*
 * Inspects every touch event before any view sees it, keeping the down position and a tracking
 * flag from one event to the next.
 */
package com.zalravio.youhui.activity.base;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

/**
 * Base of every screen. While swipe-back is enabled (the default), a swipe that starts at the left
 * edge and moves far enough to the right finishes the screen.
 */
public class BaseActivity extends AppCompatActivity {
    private boolean swipeBackEnable = true;
    private boolean tracking = false;
    private float downX;
    private float downY;

    protected void setSwipeBackEnable(boolean enable) {
        this.swipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBackEnable) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // The edge strip is 20 dp wide, so on a density-3 screen a touch must start
                    // left of x = 60 px.
                    float edge = 20 * getResources().getDisplayMetrics().density;
                    tracking = ev.getX() < edge;
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (tracking) {
                        tracking = false;
                        float dx = ev.getX() - downX;
                        float dy = Math.abs(ev.getY() - downY);
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // On a 1080 px wide screen the finger must move more than 360 px right and
                        // more than twice its vertical drift. A 400 px swipe with 150 px drift
                        // closes the screen; one with 250 px drift does not.
                        if (dx > width / 3f && dx > 2 * dy) {
                            finish();
                            // Returning true without calling super keeps this up event from
                            // reaching the views, so no click fires on release.
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
