/*
 * Connects TaobaoAuthActivity to its layout. The constructor finds web_view in the source view as
 * a WebView and stores it in the activity's webView field, and unbind sets that field back to
 * null. A second unbind throws IllegalStateException, because the first one clears the target.
 */
package com.zalravio.youhui.activity.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalravio.R;

public class TaobaoAuthActivity_ViewBinding implements Unbinder {
  private TaobaoAuthActivity target;

  @UiThread
  public TaobaoAuthActivity_ViewBinding(TaobaoAuthActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaobaoAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
