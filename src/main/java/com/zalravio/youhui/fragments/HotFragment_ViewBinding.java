/*
 * Binds HotFragment's cate_tabs and viewPager fields to views found in a source view, and nulls
 * them in unbind. Construction does every lookup; unbind may be called only once, because after
 * the first call the target is null and a repeat throws.
 */
package com.zalravio.youhui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravio.R;

public class HotFragment_ViewBinding implements Unbinder {
    private HotFragment target;

    @UiThread
    public HotFragment_ViewBinding(HotFragment target, View source) {
        this.target = target;

        // A missing cate_tab_layout or cate_view_pager, or one of the wrong type, throws here
        // instead of leaving a null field.
        target.cate_tabs = Utils.findRequiredViewAsType(source, R.id.cate_tab_layout, "field 'cate_tabs'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.cate_view_pager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HotFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cate_tabs = null;
        target.viewPager = null;
    }
}
