/*
 * Finds GoodsDetailActivity's views under a root view, writes seven of them into the activity's
 * fields and wires five clickable views to its handlers. Each clickable view is also kept in a
 * field of its own so that unbind can remove its listener later. unbind clears all of this and may
 * run only once, after the constructor has completed.
 */
package com.zalravio.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalravio.R;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings are already cleared.
   */
  private GoodsDetailActivity target;

  /**
   * Kept only so that unbind can detach this view's listener; the other view fields below serve
   * the same purpose.
   */
  private View getCouponView;

  private View shareLayoutView;

  private View shareIconView;

  private View favLayoutView;

  private View mallLayoutView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing under source and names the field in its message,
    // so the layout must contain all twelve ids.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.goodsDetailListView = Utils.findRequiredViewAsType(source, R.id.goods_detail_list_view, "field 'goodsDetailListView'", RecyclerView.class);
    target.navBar = Utils.findRequiredView(source, R.id.navBar, "field 'navBar'");
    target.titleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar2 = Utils.findRequiredView(source, R.id.title_bar_2, "field 'titleBar2'");
    target.favText = Utils.findRequiredViewAsType(source, R.id.fav_text, "field 'favText'", TextView.class);
    target.favIcon = Utils.findRequiredViewAsType(source, R.id.fav_icon, "field 'favIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.get_coupon, "method 'goTaobao'");
    getCouponView = view;
    // DebouncingOnClickListener ignores a tap that follows another too quickly, so a double tap
    // calls goTaobao once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goTaobao();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_layout, "method 'onShare'");
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
    // share_layout and share_icon both call onShare and pass the tapped view, so onShare can tell
    // them apart by v.
    view = Utils.findRequiredView(source, R.id.share_icon, "method 'onShare'");
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShare(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fav_layout, "method 'addFav'");
    favLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addFav();
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_layout, "method 'goMall'");
    mallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goMall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.goodsDetailListView = null;
    target.navBar = null;
    target.titleBar = null;
    target.titleBar2 = null;
    target.favText = null;
    target.favIcon = null;

    // Listeners are removed before the fields are nulled, because these fields are this binding's
    // only handle on those views.
    getCouponView.setOnClickListener(null);
    getCouponView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    favLayoutView.setOnClickListener(null);
    favLayoutView = null;
    mallLayoutView.setOnClickListener(null);
    mallLayoutView = null;
  }
}
