/*
 * Looks up the check-network button under the root view and casts it to Button for the
 * checkNetworkBtn field. Debounced clicks are forwarded to checkNetwork along with the clicked
 * view. unbind clears the field and the listener and may run only once; a second call throws
 * IllegalStateException.
 */
package com.zalravio.youhui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravio.R;

public class NetworkErrorActivity_ViewBinding implements Unbinder {
  private NetworkErrorActivity target;

  private View checkNetworkView;

  @UiThread
  public NetworkErrorActivity_ViewBinding(final NetworkErrorActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.check_net_btn, "field 'checkNetworkBtn' and method 'checkNetwork'");
    // castView throws if the view with this id is not a Button.
    target.checkNetworkBtn = Utils.castView(view, R.id.check_net_btn, "field 'checkNetworkBtn'", Button.class);
    checkNetworkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkNetwork(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkNetworkBtn = null;

    // The listener is removed so the view no longer calls into the unbound activity.
    checkNetworkView.setOnClickListener(null);
    checkNetworkView = null;
  }
}
