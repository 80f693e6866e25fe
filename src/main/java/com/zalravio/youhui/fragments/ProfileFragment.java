/*
 * Shows the account page: profile, balances and order counts for the logged-in user, or a
 * placeholder when no encrypted user id is cached. loadUser reads the id from the disk cache,
 * fetches the user on the io scheduler and renders it on the main thread through showUser.
 * showUser is shared by the placeholder, the response and logout paths. Most click handlers check
 * ShopUtils.isLoggedIn and either open a screen or fall back to login, which starts LoginActivity
 * with request code 1. onActivityResult and onResume both reload the user.
 */
package com.zalravio.youhui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.bumptech.glide.Glide;
import com.kongzue.dialog.v3.TipDialog;
import com.zalravio.R;
import com.zalravio.youhui.activity.AboutUsActivity;
import com.zalravio.youhui.activity.FavItemsActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.activity.profile.LogListActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.activity.profile.OrderListActivity;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.UserApi;
import com.zalravio.youhui.model.User;
import com.zalravio.youhui.util.ApiClient;
import com.zalravio.youhui.util.ShopUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class ProfileFragment extends StatusBarFragment {
    @BindView(R.id.logout_btn)
    protected View logoutBtn;

    @BindView(R.id.order_total)
    protected TextView orderTotal;

    @BindView(R.id.order_rebated)
    protected TextView orderRebated;

    @BindView(R.id.order_fail)
    protected TextView orderFail;

    @BindView(R.id.order_payed)
    protected TextView orderPayed;

    @BindView(R.id.avatar_image)
    protected ImageView avatar_image;

    @BindView(R.id.nick_name)
    protected TextView nickName;

    @BindView(R.id.mobile)
    protected TextView mobile;

    @BindView(R.id.bindMobile)
    protected View bind_mobile;

    @BindView(R.id.balance)
    protected TextView balance;

    @BindView(R.id.total_money)
    protected TextView money_total;

    @BindView(R.id.total_rebate)
    protected TextView total_rebate;

    @BindView(R.id.rebating_money)
    protected TextView rebating_money;

    private View rootView;
    private Unbinder unbinder;
    /**
     * Holds pending user-detail subscriptions; onDetach clears them so a late response does not
     * write into unbound views.
     */
    private final CompositeDisposable requests = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view, detaching it from its previous parent first
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        }

        unbinder = ButterKnife.bind(this, rootView);
        getActivity().setTitle("账户中心");

        // onResume also calls loadUser when logged in, so the first display of the view can issue
        // two detail requests.
        loadUser();
        return rootView;
    }

    private void loadUser() {
        // The null default makes an absent key come back as null; the check below also treats an
        // empty string as logged out.
        String userId = CacheDiskUtils.getInstance()
                .getString("user_id_encrypted", null);

        // Not logged in: show the placeholder user
        if (userId == null || userId.length() == 0) {
            showUser(null);
            return;
        }

        // The response code is not checked: whatever data arrives goes to showUser, and null data
        // yields the placeholder.
        ApiClient.getRetrofit().create(UserApi.class).userDetail(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        requests.add(d);
                    }

                    @Override
                    public void onNext(ResponseMessage<User> response) {
                        showUser(response.getData());
                        onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showUser(User user) {
        // A null user, whether from no login, a null payload or logout, becomes a placeholder
        // whose nick name reads as a login prompt and whose empty Account supplies the figures
        // below.
        if (user == null) {
            user = new User();
            user.setNickName("登录");
            user.setMobile("");
            user.setHeadImage(null);
            user.setAccount(new User.Account());
            logoutBtn.setVisibility(View.GONE);
        } else {
            logoutBtn.setVisibility(View.VISIBLE);
        }

        nickName.setText(user.getNickName());
        mobile.setText(user.getMobile());

        // bind_mobile is shown only when a mobile number is present; the placeholder's empty
        // string hides it.
        if (!TextUtils.isEmpty(user.getMobile())) {
            bind_mobile.setVisibility(View.VISIBLE);
        } else {
            bind_mobile.setVisibility(View.GONE);
        }

        balance.setText(ShopUtils.formatPrice(user.getAccount().getBalance()));
        // The total is balance plus rebate total; for example, a balance of 10 and a rebate total
        // of 5 show the formatted value of 15.
        money_total.setText(ShopUtils.formatPrice(user.getAccount().getBalance() + user.getAccount().getRebateTotal()));
        total_rebate.setText(ShopUtils.formatPrice(user.getAccount().getRebateTotal()));
        rebating_money.setText(ShopUtils.formatPrice(user.getAccount().getRebatingMoney()));

        // Concatenating with an empty string turns each count into a string, so setText shows it
        // as text.
        orderTotal.setText("" + user.getOrderTotalNum());
        orderRebated.setText("" + user.getOrderRebatedNum());
        orderPayed.setText("" + user.getOrderPayedNum());
        orderFail.setText("" + user.getOrderFailNum());

        // The else branch resets to the default avatar, so a previous user's image does not remain
        // after logout or when no image is set.
        if (user.getHeadImage() != null) {
            Glide.with(getActivity())
                    .load(user.getHeadImage())
                    .into(avatar_image);
        } else {
            avatar_image.setImageResource(R.drawable.default_avatar);
        }
    }

    @OnClick(R.id.bindMobile)
    protected void bindMobile() {
        // Unlike most handlers, this one does nothing when logged out instead of redirecting to
        // login.
        if (!ShopUtils.isLoggedIn()) {
            return;
        }

        WebActivity.start(getActivity(), "绑定手机号", "/user/bind-mobile");
    }

    @OnClick({R.id.avatar_image, R.id.nick_name})
    protected void login() {
        if (!ShopUtils.isLoggedIn()) {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
        }
    }

    @OnClick(R.id.bind_order_btn)
    protected void bindOrder() {
        if (ShopUtils.isLoggedIn()) {
            WebActivity.start(getActivity(), "绑定订单", "/user/bind-order");
        } else {
            login();
        }
    }

    @OnClick({R.id.cart_btn, R.id.fav_btn})
    protected void showCart() {
        if (ShopUtils.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), FavItemsActivity.class);
            intent.putExtra("title", "收藏夹");
            startActivity(intent);
        } else {
            login();
        }
    }

    @OnClick(R.id.show_orders_btn)
    protected void showOrders() {
        if (ShopUtils.isLoggedIn()) {
            startActivity(new Intent(getActivity(), OrderListActivity.class));
        } else {
            login();
        }
    }

    @OnClick({R.id.log_btn, R.id.money_detail})
    protected void showLog() {
        if (ShopUtils.isLoggedIn()) {
            startActivity(new Intent(getActivity(), LogListActivity.class));
        } else {
            login();
        }
    }

    @OnClick(R.id.logout_btn)
    protected void logOut() {
        if (ShopUtils.isLoggedIn()) {
            // The stored id is cleared and the placeholder drawn at once, without a server round
            // trip.
            ShopUtils.clearUserId();
            TipDialog.show(getActivity(), "退出成功", TipDialog.TYPE.SUCCESS);
            showUser(null);
        }
    }

    @OnClick(R.id.tixian_btn)
    protected void tixian() {
        if (ShopUtils.isLoggedIn()) {
            WebActivity.start(getActivity(), "提现", "/user/tixian");
        } else {
            login();
        }
    }

    @OnClick(R.id.about_btn)
    protected void about() {
        startActivity(new Intent(getActivity(), AboutUsActivity.class));
    }

    @OnClick(R.id.clear_cache_btn)
    protected void clearCache() {
        // This is the same cache instance that holds the user_id_encrypted entry read by loadUser,
        // so that entry goes as well; the screen is not redrawn here.
        CacheDiskUtils.getInstance().clear();
        TipDialog.show(getActivity(), "缓存已清空", TipDialog.TYPE.SUCCESS);
    }

    @OnClick(R.id.feedback)
    protected void feedback() {
        FeedbackAPI.openFeedbackActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs after onCreateView on each return to the fragment; the visibility set here is
        // overwritten once showUser draws the loaded user.
        if (ShopUtils.isLoggedIn()) {
            logoutBtn.setVisibility(View.VISIBLE);
            loadUser();
        } else {
            logoutBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposing pending requests before unbinding keeps callbacks from touching fields that
        // unbind sets to null.
        requests.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from a successful login
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadUser();
        }
    }
}
