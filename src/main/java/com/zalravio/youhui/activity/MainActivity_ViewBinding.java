/*
 * Connects MainActivity's annotated fields to views found under the given root view. Taps on the
 * search view reach goSearch through a debouncing listener. unbind reverses this by clearing the
 * fields and the click listener, and it can run only once: a second call throws
 * IllegalStateException.
 */
package com.zalravio.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravio.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View searchView;

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw if an id is missing from the layout, so every one of these
    // views must exist.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_bar, "field 'navigationView'", BottomNavigationView.class);
    // One view serves both the searchBox field and the click handler, so it is kept in searchView
    // for unbind to detach.
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchBox' and method 'goSearch'");
    target.searchBox = view;
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSearch();
      }
    });
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainContainer = null;
    target.navigationView = null;
    target.searchBox = null;
    target.pageTitle = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
