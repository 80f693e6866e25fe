/*
 * Binds FavFragment's tab layout, pager and login-prompt view, and routes clicks on the prompt to
 * doLogin and clicks on the check view to checkLogin. unbind clears the fields and removes both
 * click listeners, and may be called only once.
 */
package com.zalravio.youhui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravio.R;

public class FavFragment_ViewBinding implements Unbinder {
  private FavFragment target;

  /**
   * Views that got click listeners are kept here so unbind can remove the listeners; check_login
   * has no field on the fragment.
   */
  private View viewNeedLogin;

  private View viewCheckLogin;

  @UiThread
  public FavFragment_ViewBinding(final FavFragment target, View source) {
    this.target = target;

    View view;
    target.cate_tab_layout = Utils.findRequiredViewAsType(source, R.id.cate_tab_layout, "field 'cate_tab_layout'", TabLayout.class);
    target.cate_view_pager = Utils.findRequiredViewAsType(source, R.id.cate_view_pager, "field 'cate_view_pager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.need_login, "field 'needLoginView' and method 'doLogin'");
    target.needLoginView = view;
    viewNeedLogin = view;
    // ButterKnife's debouncing listener ignores a repeat click that comes right after one it has
    // just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.check_login, "method 'checkLogin'");
    viewCheckLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cate_tab_layout = null;
    target.cate_view_pager = null;
    target.needLoginView = null;

    // Removing the listeners stops the views from holding the fragment through the anonymous
    // listener classes.
    viewNeedLogin.setOnClickListener(null);
    viewNeedLogin = null;
    viewCheckLogin.setOnClickListener(null);
    viewCheckLogin = null;
  }
}
