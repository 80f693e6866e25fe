/*
 * Binds CategoryFragment's four view fields from a root view by id and clears them again on
 * unbind; each binding can be cleared only once.
 */
package com.zalravio.youhui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravio.R;

import q.rorbin.verticaltablayout.VerticalTabLayout;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found, and the typed lookups also throw if the view has
    // another type; the text names the field in that error.
    target.mCateListView = Utils.findRequiredViewAsType(source, R.id.cate_list_view, "field 'mCateListView'", RecyclerView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.cate_tab_layout, "field 'mTabLayout'", VerticalTabLayout.class);
    target.conent = Utils.findRequiredView(source, R.id.conent, "field 'conent'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCateListView = null;
    target.mTabLayout = null;
    target.conent = null;
    target.loadingView = null;
  }
}
