/*
 * Connects OrderListFragment to its inflated view. The constructor looks up order_list_view,
 * smart_refresh_layout and loading_view in the source view and stores them in the fragment's
 * fields, and unbind sets them back to null. Calling unbind a second time throws
 * IllegalStateException, because the target has already been cleared.
 */
package com.zalravio.youhui.activity.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalravio.R;

public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    this.target = target;

    target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.order_list_view, "field 'mOrderRecyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    // Uses findRequiredView with no class check, because loadingView is declared only as a View.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrderRecyclerView = null;
    target.smartRefreshLayout = null;
    target.loadingView = null;
  }
}
