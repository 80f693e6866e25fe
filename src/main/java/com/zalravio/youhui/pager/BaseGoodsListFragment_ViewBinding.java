/*
 * Fills the fragment's view fields by id from a given root view, failing at once when a required
 * view is missing or of the wrong type, and routes taps on the loading view to startLoad through a
 * debouncing listener. unbind clears every bound field and that listener, and works only once per
 * binding.
 */
package com.zalravio.youhui.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalravio.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class BaseGoodsListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks this binding as released.
   */
  private BaseGoodsListFragment target;

  private View loadingView;

  @UiThread
  public BaseGoodsListFragment_ViewBinding(final BaseGoodsListFragment target, View source) {
    this.target = target;

    target.mItemListRecyclerView = Utils.findRequiredViewAsType(source, R.id.item_list_view, "field 'mItemListRecyclerView'", SwipeRecyclerView.class);
    target.toolSortBar = Utils.findRequiredViewAsType(source, R.id.tool_sort_bar, "field 'toolSortBar'", RadioGroup.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.listContentWrap = Utils.findRequiredViewAsType(source, R.id.list_content_wrap, "field 'listContentWrap'", LinearLayout.class);
    // The loading view is both a field and a click target, so it is also kept here to detach its
    // listener on unbind.
    View view = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView' and method 'startLoad'");
    target.mLoadingView = view;
    loadingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLoad();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseGoodsListFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemListRecyclerView = null;
    target.toolSortBar = null;
    target.mSmartRefreshLayout = null;
    target.listContentWrap = null;
    target.mLoadingView = null;

    loadingView.setOnClickListener(null);
    loadingView = null;
  }
}
