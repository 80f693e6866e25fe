/*
 * Connects ProfileFragment's view fields and click handlers to views found in a source view, and
 * undoes both on unbind. Each clickable view is also kept in a field of its own so unbind can
 * remove its listener. Views that are both a field and a click target (logout, avatar, nick name,
 * bind mobile) are looked up once and used for both. Clicks go through DebouncingOnClickListener,
 * which suppresses repeated clicks in quick succession. unbind may run only once; a second call
 * throws.
 */
package com.zalravio.youhui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalravio.R;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and serves as the marker that bindings are already cleared.
     */
    private ProfileFragment target;

    /**
     * These fourteen views are kept only so unbind can detach their listeners; there is one for
     * each click binding below.
     */
    private View avatarView;
    private View logoutView;
    private View nickNameView;
    private View bindMobileView;
    private View bindOrderView;
    private View cartView;
    private View favView;
    private View showOrdersView;
    private View logView;
    private View moneyDetailView;
    private View tixianView;
    private View aboutView;
    private View clearCacheView;
    private View feedbackView;

    @UiThread
    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.logout_btn, "field 'logoutBtn' and method 'logOut'");
        target.logoutBtn = view;
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logOut();
            }
        });
        target.orderTotal = Utils.findRequiredViewAsType(source, R.id.order_total, "field 'orderTotal'", TextView.class);
        target.orderRebated = Utils.findRequiredViewAsType(source, R.id.order_rebated, "field 'orderRebated'", TextView.class);
        target.orderFail = Utils.findRequiredViewAsType(source, R.id.order_fail, "field 'orderFail'", TextView.class);
        target.orderPayed = Utils.findRequiredViewAsType(source, R.id.order_payed, "field 'orderPayed'", TextView.class);
        view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatar_image' and method 'login'");
        // castView checks the view's type before assigning it; both the avatar and the nick name
        // route their clicks to login.
        target.avatar_image = Utils.castView(view, R.id.avatar_image, "field 'avatar_image'", ImageView.class);
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.nick_name, "field 'nickName' and method 'login'");
        target.nickName = Utils.castView(view, R.id.nick_name, "field 'nickName'", TextView.class);
        nickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bindMobile, "field 'bind_mobile' and method 'bindMobile'");
        target.bind_mobile = view;
        bindMobileView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindMobile();
            }
        });
        target.balance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'balance'", TextView.class);
        target.money_total = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'money_total'", TextView.class);
        target.total_rebate = Utils.findRequiredViewAsType(source, R.id.total_rebate, "field 'total_rebate'", TextView.class);
        target.rebating_money = Utils.findRequiredViewAsType(source, R.id.rebating_money, "field 'rebating_money'", TextView.class);
        // Click-only targets have no field in the fragment, so only the listener and the local
        // reference are stored.
        view = Utils.findRequiredView(source, R.id.bind_order_btn, "method 'bindOrder'");
        bindOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bindOrder();
            }
        });
        // cart_btn and fav_btn both call showCart, each through its own listener object and its
        // own stored view.
        view = Utils.findRequiredView(source, R.id.cart_btn, "method 'showCart'");
        cartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCart();
            }
        });
        view = Utils.findRequiredView(source, R.id.fav_btn, "method 'showCart'");
        favView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showCart();
            }
        });
        view = Utils.findRequiredView(source, R.id.show_orders_btn, "method 'showOrders'");
        showOrdersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOrders();
            }
        });
        // log_btn and money_detail both lead to showLog, with separate listeners so each can be
        // detached on its own.
        view = Utils.findRequiredView(source, R.id.log_btn, "method 'showLog'");
        logView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLog();
            }
        });
        view = Utils.findRequiredView(source, R.id.money_detail, "method 'showLog'");
        moneyDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showLog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tixian_btn, "method 'tixian'");
        tixianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tixian();
            }
        });
        view = Utils.findRequiredView(source, R.id.about_btn, "method 'about'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.about();
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_cache_btn, "method 'clearCache'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCache();
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, "method 'feedback'");
        feedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feedback();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is nulled before the fields are released, so a second unbind throws even if
        // this pass fails partway.
        this.target = null;

        // This releases the fragment's references to all thirteen bound view fields.
        target.logoutBtn = null;
        target.orderTotal = null;
        target.orderRebated = null;
        target.orderFail = null;
        target.orderPayed = null;
        target.avatar_image = null;
        target.nickName = null;
        target.mobile = null;
        target.bind_mobile = null;
        target.balance = null;
        target.money_total = null;
        target.total_rebate = null;
        target.rebating_money = null;

        // Removing the listeners stops the views from keeping listeners that capture the fragment.
        logoutView.setOnClickListener(null);
        logoutView = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        nickNameView.setOnClickListener(null);
        nickNameView = null;
        bindMobileView.setOnClickListener(null);
        bindMobileView = null;
        bindOrderView.setOnClickListener(null);
        bindOrderView = null;
        cartView.setOnClickListener(null);
        cartView = null;
        favView.setOnClickListener(null);
        favView = null;
        showOrdersView.setOnClickListener(null);
        showOrdersView = null;
        logView.setOnClickListener(null);
        logView = null;
        moneyDetailView.setOnClickListener(null);
        moneyDetailView = null;
        tixianView.setOnClickListener(null);
        tixianView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        feedbackView.setOnClickListener(null);
        feedbackView = null;
    }
}
