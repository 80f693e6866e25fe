/*
 * Animates a tab's custom view to 1.2 times its size over 300 ms when selected, and back to normal
 * size when unselected; reselecting does nothing.
 */
package com.zalravio.youhui.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.design.widget.TabLayout;
import android.view.View;

class TabScaleListener implements TabLayout.OnTabSelectedListener {
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        // With a single value, each animator starts from the view's current scale, so a tab
        // unselected mid-animation shrinks from wherever it had reached.
        ObjectAnimator bigX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
        ObjectAnimator bigY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);
        bigX.setDuration(300);
        bigY.setDuration(300);
        AnimatorSet scaleBigAnim = new AnimatorSet();
        scaleBigAnim.playTogether(bigX, bigY);
        scaleBigAnim.start();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        // 1.0 is the view's unscaled size.
        ObjectAnimator smallX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f);
        ObjectAnimator smallY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f);
        smallX.setDuration(300);
        smallY.setDuration(300);
        AnimatorSet scaleSmallAnim = new AnimatorSet();
        scaleSmallAnim.playTogether(smallX, smallY);
        scaleSmallAnim.start();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
