/*
 * Connects SearchActivity's annotated view fields and click handlers to a view tree and later
 * disconnects them. The constructor looks up each id under source, casts it to the field's type
 * and assigns it. It also sets debouncing click listeners that forward to searchTextClick,
 * cancelSearch, deleteHistory and helpCopy. The clicked views are kept so that unbind can remove
 * their listeners; unbind then clears every field and may run only once per binding.
 */
package com.zalravio.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zalravio.R;

import me.gujun.android.taggroup.TagGroup;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the binding as already released.
   */
  private SearchActivity target;

  private View cancelBtnView;

  private View deleteHisBtnView;

  private View searchTextView;

  private View helpCopyView;

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    // Reused for each view that carries a click handler; each such view is then kept in its own
    // field for unbind.
    View view;
    // A required id missing from source, or of the wrong type, makes the lookup throw an exception
    // whose message uses the field or method description given here.
    target.contentWrap = Utils.findRequiredView(source, R.id.list_content_wrap, "field 'contentWrap'");
    target.mallTabLayout = Utils.findRequiredViewAsType(source, R.id.mallTabLayout, "field 'mallTabLayout'", TabLayout.class);
    target.searchSg = Utils.findRequiredViewAsType(source, R.id.search_sg, "field 'searchSg'", ScrollView.class);
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.item_list_view, "field 'itemListView'", RecyclerView.class);
    // search_text is both the searchText field and the searchTextClick target, so one lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.search_text, "field 'searchText' and method 'searchTextClick'");
    target.searchText = Utils.castView(view, R.id.search_text, "field 'searchText'", EditText.class);
    searchTextView = view;
    // The debouncing listener drops a click that lands in the same main-thread pass as an earlier
    // one, so a fast double tap calls searchTextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchTextClick(v);
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.hisKeywordLayout = Utils.findRequiredViewAsType(source, R.id.search_his_keyword, "field 'hisKeywordLayout'", TagGroup.class);
    target.hotKeywordLayout = Utils.findRequiredViewAsType(source, R.id.search_hot_keyword, "field 'hotKeywordLayout'", TagGroup.class);
    target.sortRadios = Utils.findRequiredViewAsType(source, R.id.tool_sort_bar, "field 'sortRadios'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'cancelSearch'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelSearch(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_his_btn, "method 'deleteHistory'");
    deleteHisBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteHistory(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.help_copy, "method 'helpCopy'");
    helpCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // helpCopy takes no view, so the clicked view is not passed on.
        target.helpCopy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After release, the activity's view fields read null instead of pointing at the old views.
    target.contentWrap = null;
    target.mallTabLayout = null;
    target.searchSg = null;
    target.itemListView = null;
    target.searchText = null;
    target.smartRefreshLayout = null;
    target.loadingView = null;
    target.hisKeywordLayout = null;
    target.hotKeywordLayout = null;
    target.sortRadios = null;

    // Listeners are removed before the references are dropped, so these views no longer call into
    // the activity.
    searchTextView.setOnClickListener(null);
    searchTextView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    deleteHisBtnView.setOnClickListener(null);
    deleteHisBtnView = null;
    helpCopyView.setOnClickListener(null);
    helpCopyView = null;
  }
}
