/*
 * Shows one product's detail screen. It takes an item id from the launching intent or a deep-link
 * URI, loads the item from the app API, and renders it as a header above a list of description
 * images. After each successful load it fetches a purchase link and a share password for the same
 * item. It also pulls extra description images straight from the mall's own pages. The loaded item
 * is kept in a field that the coupon, favourite, shop and share actions all read, and those
 * actions do nothing until it is set.
 */
package com.zalravio.youhui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.ShareDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalravio.Application;
import com.zalravio.R;
import com.zalravio.youhui.activity.base.BaseActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.activity.profile.TaobaoAuthActivity;
import com.zalravio.youhui.adapter.GoodsDetailImageListAdapter;
import com.zalravio.youhui.adapter.GoodsItemListAdapter;
import com.zalravio.youhui.api.ApiService;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.UserApi;
import com.zalravio.youhui.api.model.ItemCps;
import com.zalravio.youhui.api.model.ItemShareInfo;
import com.zalravio.youhui.api.model.TkItem;
import com.zalravio.youhui.font.Theme;
import com.zalravio.youhui.model.User;
import com.zalravio.youhui.ui.BannerViewHolder;
import com.zalravio.youhui.util.ApiClient;
import com.zalravio.youhui.util.DialogUtils;
import com.zalravio.youhui.util.ShopUtils;
import com.zalravio.youhui.util.ViewHelper;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Holds the loaded item in a field and shares one image list with the list adapter, so background
 * handlers change the screen by mutating that list and calling notifyDataSetChanged on the main
 * thread.
 */
public class GoodsDetailActivity extends BaseActivity {

    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.goods_detail_list_view)
    protected RecyclerView goodsDetailListView;
    @BindView(R.id.navBar)
    protected View navBar;
    @BindView(R.id.title_bar)
    protected View titleBar;
    @BindView(R.id.title_bar_2)
    protected View titleBar2;
    @BindView(R.id.fav_text)
    protected TextView favText;
    @BindView(R.id.fav_icon)
    protected ImageView favIcon;

    /**
     * The same list object is passed to the adapter in setupList, so it must be mutated in place
     * (clear/add) rather than replaced, or the adapter would keep showing the old list.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Built once in setupList; showItem and the description loaders call notifyDataSetChanged on
     * it after changing imageUrls.
     */
    private BaseQuickAdapter adapter;
    /**
     * Created only for the first load; on later refreshes it keeps the earlier instance, and
     * onComplete dismisses whatever instance is held.
     */
    private TipDialog loadingDialog;
    /**
     * Taken from the intent extra, so it is null when the screen was opened without one, for
     * example from the related-items list or a deep link; detail, share and favourite calls pass
     * it through unchanged.
     */
    private String mallName = "";
    /**
     * Null until the first successful detail load; the click handlers and the refresh listener
     * check for null and return early.
     */
    private TkItem item;

    /**
     * Resolves the item id before any view setup: first the long extra, whose missing value
     * defaults to 0, then an "itemId" query parameter on the intent's data URI. For example,
     * itemId=123 becomes 123, while itemId=12a is ignored and leaves 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        ButterKnife.bind(this);
        long itemId = getIntent().getLongExtra("item_id", 0);
        mallName = getIntent().getStringExtra("mall_name");
        if (itemId == 0) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String itemIdParam = uri.getQueryParameter("itemId");
                // The all-digits check keeps Long.valueOf from being given signs, spaces or
                // letters.
                if (itemIdParam != null && itemIdParam.matches("^\\d+$")) {
                    itemId = Long.valueOf(itemIdParam);
                }
            }
        }
        // Zero means neither source gave an id; the method returns before the list, refresh
        // listener and load are set up, so the screen shows only the error tip.
        if (itemId == 0) {
            TipDialog.show(this, "缺少商品数据", TipDialog.TYPE.ERROR);
            return;
        }
        setupList();
        setupRefreshLayout();
        loadItem(mallName, itemId);
    }

    /**
     * Pull-to-refresh reloads the current item by its id; before anything has loaded there is no
     * id to reload, so the gesture is simply ended.
     */
    private void setupRefreshLayout() {
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (item == null) {
                    refreshLayout.finishRefresh();
                } else {
                    loadItem(mallName, item.getItemId());
                }
            }

        });
    }

    /**
     * Fetches the item on an IO thread and handles the result on the main thread. A first load
     * shows a blocking wait dialog; a refresh relies on the pull indicator, which onComplete
     * finishes.
     */
    private void loadItem(String mall, long itemId) {
        // A non-null item means this is a refresh, so no wait dialog is built and the existing
        // content stays visible while reloading.
        if (item == null) {
            loadingDialog = WaitDialog.build(this)
                    .setTheme(DialogSettings.THEME.LIGHT)
                    .setCancelable(false)
                    .setCancelable(false);
        }
        ApiClient.getRetrofit()
                .create(ApiService.class).goodsDetail(mall, itemId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<ResponseMessage<TkItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (item == null && loadingDialog != null) {
                            loadingDialog.show();
                        }
                    }

                    @Override
                    public void onNext(ResponseMessage<TkItem> value) {
                        // This local variable shadows the field; the field is only assigned once
                        // the data is known to be non-null, so a failed response leaves the
                        // previously shown item in place.
                        TkItem item = value.getData();
                        if (item == null) {
                            TipDialog.show(GoodsDetailActivity.this, "加载失败，请重新尝试", TipDialog.TYPE.WARNING);
                        } else {
                            // The field must be set before showItem, because buildHeader reads the
                            // shop name from the field rather than from its parameter.
                            GoodsDetailActivity.this.item = item;
                            showItem(item);
                            // Called directly so the dialog and refresh indicator are cleared as
                            // soon as data arrives, before the description request starts.
                            onComplete();
                            // Uses the loaded item's mall, which is set even when the screen was
                            // opened without a mall_name, to pick the description source.
                            loadDescription(item.getMall(), item.getItemId());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        TipDialog.show(GoodsDetailActivity.this, "加载失败，请重新尝试", TipDialog.TYPE.WARNING);
                        onComplete();
                    }

                    // Shared cleanup for the success, error and completion paths: hides the wait
                    // dialog if one was built and ends any pull-to-refresh.
                    @Override
                    public void onComplete() {
                        if (loadingDialog != null) {
                            loadingDialog.doDismiss();
                        }
                        smartRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * The linear manager prefetches three rows ahead so upcoming description images start binding
     * before they scroll into view.
     */
    private void setupList() {
        adapter = new GoodsDetailImageListAdapter(this, R.layout.goods_detail_image_item, imageUrls);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setInitialPrefetchItemCount(3);
        goodsDetailListView.setLayoutManager(layoutManager);
        goodsDetailListView.setAdapter(adapter);
    }

    /**
     * Rebuilds the whole screen from one item. It resets the image list to the API's description
     * images, swaps in a fresh header, syncs the favourite button, and starts the purchase-link
     * lookup.
     */
    private void showItem(TkItem item) {
        imageUrls.clear();
        if (item.getDescImages() != null) {
            imageUrls.addAll(item.getDescImages());
        }
        adapter.notifyDataSetChanged();

        View header = buildHeader(item);
        // Removing old headers first keeps a refresh from stacking a second header above the list.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(header);

        updateFavView(item);

        //获取CPS链接
        loadCpsInfo(item);
    }

    /**
     * Configures the image carousel with gray/yellow page dots centred horizontally. Auto-scroll
     * every 3000 ms is enabled only when there is more than one image, so a single image stays
     * still.
     */
    private void setupBanner(ConvenientBanner banner, TkItem item) {
        banner.setPageIndicator(new int[]{R.drawable.circle_bg_gray, R.drawable.circle_bg_yellow}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        if (item.getItemImages().size() > 1) {
            banner.startTurning(3000);
        }
        banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new BannerViewHolder(GoodsDetailActivity.this, itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.banner_layout;
            }
        }, item.getItemImages());
    }

    /**
     * Inflates the header and fills it from the item: a square image carousel, title, price, shop,
     * original price, coupon, rebate, sales count, short description and related items. Sections
     * with no data are hidden.
     */
    private View buildHeader(TkItem item) {
        View header = getLayoutInflater().inflate(R.layout.goods_detail_header, null);
        ViewHelper viewHelper = new ViewHelper(header);

        //大图广告
        FrameLayout placeholder = header.findViewById(R.id.image_banner_placeholder);
        // Setting the placeholder's height to the screen width makes the carousel square on any
        // device, for example 1080 px wide gives a 1080 px tall banner.
        ViewGroup.LayoutParams layoutParams = placeholder.getLayoutParams();
        //设置正方形
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        layoutParams.height = size.x;
        placeholder.setLayoutParams(layoutParams);
        // The carousel is created in code and added into the placeholder rather than declared in
        // the layout.
        ConvenientBanner banner = new ConvenientBanner(this);
        placeholder.addView(banner);
        setupBanner(banner, item);

        TextView titleView = header.findViewById(R.id.item_title);
        setTitleText(titleView, item);

        // Prices use the app's custom typeface.
        TextView priceText = viewHelper.findViewById(R.id.price);
        priceText.setTypeface(Theme.typeface);
        viewHelper.setTextById(R.id.price, formatPrice(item.getPrice()));

        // Reads the field, not the parameter; both refer to the same item because onNext assigns
        // the field before showItem runs.
        viewHelper.setTextById(R.id.shop_name, this.item.getShopName());
        // The header is inflated after ButterKnife.bind ran in onCreate, so its clickable views
        // get their listeners set explicitly here.
        viewHelper.setClickListenerById(R.id.shop_info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMall();
            }
        });

        //商品原价
        TextView originPriceView = header.findViewById(R.id.original_price);
        // Amounts arrive in cents and are divided by 100f, so 12990 is shown as "原价129.90元" and
        // struck through.
        setStrikeText(originPriceView, String.format("原价%.2f元", item.getOriginalPrice() / 100f));

        //优惠券
        if (item.getCouponValue() > 0) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // Integer division drops the cents from the coupon value, so 1500 and 1599 both show
            // as 15.
            String couponPrice = String.format("%d", item.getCouponValue() / 100);
            stringBuilder.append(couponPrice);
            stringBuilder.append("元优惠券");
            // Only the number part, from index 0 to its length, is enlarged to 1.5x; the trailing
            // unit text keeps the normal size.
            stringBuilder.setSpan(new RelativeSizeSpan(1.5f), 0, couponPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            viewHelper.setTextById(R.id.coupon_value, stringBuilder);
            viewHelper.setClickListenerById(R.id.get_coupon, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goTaobao();
                }
            });
        } else {
            // With no coupon, or a zero or negative value, the whole coupon block is removed from
            // the layout.
            header.findViewById(R.id.coupon_layout).setVisibility(View.GONE);
        }

        //返现金额
        if (item.getRebateMoney() > 0) {
            // Rebate is in cents as well: 250 becomes "返现金2.50元".
            viewHelper.setTextById(R.id.rebate_fee, String.format("返现金%.2f元", item.getRebateMoney() / 100f));
        } else {
            viewHelper.setVisibleById(R.id.rebate_fee, false);
        }

        //销售量
        if (item.getSaleNum() > 0) {
            // When the sales count is zero or less, the view keeps whatever text the layout
            // defines.
            viewHelper.setTextById(R.id.sale_num, ShopUtils.formatCount(item.getSaleNum()) + "人购买");
        }

        //商品简介
        if (!TextUtils.isEmpty(item.getDescText())) {
            // Falls back to hiding the field when the text is null or empty, because
            // TextUtils.isEmpty covers both cases.
            viewHelper.setTextById(R.id.item_desc, item.getDescText());
        } else {
            viewHelper.setVisibleById(R.id.item_desc, false);
        }

        bindRelativeItems(header, item);

        //商品详情图
        if (item.getDescImages() == null || item.getDescImages().size() == 0) {
            // The heading above the description images is hidden when the API returned none.
            // Images loaded later from the mall page do not bring it back.
            viewHelper.setVisibleById(R.id.item_desc_image_title_layout, false);
        }
        return header;
    }



    /**
     * Builds a price string with a half-size currency sign and half-size decimal part. For 12990
     * cents the text is "￥129.90": the sign and ".90" are shrunk and "129" keeps the full size.
     */
    private SpannableStringBuilder formatPrice(long price) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Locale.ROOT forces a '.' decimal separator, which the indexOf(".") below depends on.
        String priceString = String.format(Locale.ROOT, "￥%.2f", price / 100f);
        stringBuilder.append(priceString);
        stringBuilder.setSpan(new RelativeSizeSpan(0.5f), 0, "￥".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // EXCLUSIVE_INCLUSIVE lets text appended at the end inherit the small size.
        stringBuilder.setSpan(new RelativeSizeSpan(0.5f), priceString.indexOf("."), priceString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return stringBuilder;
    }

    /**
     * Shows related items as one horizontal row, or hides the section when the list is null or
     * empty. Tapping an entry opens another instance of this screen for that item.
     */
    private void bindRelativeItems(View header, TkItem item) {
        View relativeItemsLayout = header.findViewById(R.id.relative_items_layout);
        final List<TkItem> relativeItems = item.getRelativeItems();
        if (relativeItems == null || relativeItems.size() == 0) {
            relativeItemsLayout.setVisibility(View.GONE);
            return;
        }
        RecyclerView relativeItemList = relativeItemsLayout.findViewById(R.id.relative_items_list_view);
        //横向列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        // A grid with span count 1 in horizontal orientation gives a single scrolling row.
        gridLayoutManager.setOrientation(GridLayoutManager.HORIZONTAL);
        relativeItemList.setLayoutManager(gridLayoutManager);
        // The last argument is passed as false to the item adapter's constructor.
        BaseQuickAdapter adapter = new GoodsItemListAdapter(this, R.layout.goods_list_item_grid, relativeItems, false);
        relativeItemList.setAdapter(adapter);
        // Binding the adapter to the RecyclerView lets the quick adapter attach its item click
        // listener to that view.
        adapter.bindToRecyclerView(relativeItemList);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the item id is passed, so the new screen's mallName is null; its detail
                // load and favourite calls receive null for the mall.
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsDetailActivity.class);
                intent.putExtra("item_id", relativeItems.get(position).getItemId());
                startActivity(intent);
            }
        });
    }

    /**
     * Strikes through the whole given string, from index 0 to its length.
     */
    private void setStrikeText(TextView originalPriceText, String string) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(string);
        stringBuilder.setSpan(new StrikethroughSpan(), 0, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        originalPriceText.setText(stringBuilder);
    }

    private void setTitleText(TextView titleText, TkItem item) {
        // Prefers the short title and falls back to the full title when the short one is null or
        // empty.
        String title = TextUtils.isEmpty(item.getShortTitle()) ? item.getTitle() : item.getShortTitle();
        // The size handed to the mall label helper is the title's text size in pixels minus 7,
        // cast to int.
        titleText.setText(ShopUtils.buildMallLabel(this, title, (int) titleText.getTextSize()-7));
    }

    /**
     * Starts the buy-with-coupon flow. A logged-out user gets the login-or-continue dialog; a
     * logged-in user has their account checked for a link before the purchase link is opened.
     */
    @OnClick(R.id.get_coupon)
    protected void goTaobao() {
        if (item == null) {
            return;
        }
        // The status tip is shown before branching; neither branch in this method dismisses it.
        TipDialog.build(this)
                .setMessage("验证登录状态")
                .setCancelable(false)
                .setTheme(DialogSettings.THEME.LIGHT)
                .show();
        if (!ShopUtils.isLoggedIn()) {
            showLoginOrAuth();
        } else {
            // The user id is read as an encrypted string from the disk cache under
            // "user_id_encrypted" and passed as-is to the user-detail request.
            String userId = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString("user_id_encrypted");
            checkTaobaoAuth(userId, item);
        }
    }

    /**
     * Asks the API for this item's purchase link and share password, then stores both on the item
     * object. openCpsUrl and the share dialog later read them from there, so they see whatever was
     * stored at the time of the tap.
     */
    private void loadCpsInfo(TkItem item) {
        if (item == null) {
            return;
        }
        // The mall is converted to a string by concatenation with "", so a null mall becomes the
        // text "null".
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .clickUrl("" + item.getMall(), item.getItemId(), ShopUtils.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseMessage<ItemCps>>() {
                    @Override
                    public void accept(ResponseMessage<ItemCps> entityResult) throws Exception {
                        // A response without data leaves the item's existing link and password
                        // unchanged.
                        ItemCps cps = entityResult.getData();
                        if (cps != null) {
                            item.setCpsUrl(cps.getCpsUrl());
                            item.setPassword(cps.getPassword());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // A failed lookup also leaves the item's earlier values.
                    }
                });
    }

    /**
     * Offers two choices: go to the login screen, or continue without logging in and open the
     * purchase link directly.
     */
    private void showLoginOrAuth() {
        DialogUtils.showLoginDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCpsUrl(item);
            }
        });
    }

    /**
     * Loads the user's profile to decide the next step. A missing user goes back to the
     * login-or-continue dialog, a positive relation id opens the purchase link, and otherwise the
     * account-link dialog is shown.
     */
    private void checkTaobaoAuth(String userId, final TkItem item) {
        ApiClient.getRetrofit().create(UserApi.class).userDetail(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseMessage<User> value) {
                        handleUser(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TipDialog.show(GoodsDetailActivity.this, "加载失败，请重新尝试", TipDialog.TYPE.WARNING);
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleUser(ResponseMessage<User> value) {
                        User user = value.getData();
                        if (user == null) {
                            showLoginOrAuth();
                            return;
                        }
                        // Any value above 0 counts as linked; 0 or below means the account still
                        // has to be linked first.
                        if (user.getTaobaoRelationId() > 0) {
                            openCpsUrl(item);
                        } else {
                            showTaobaoAuth();
                        }
                    }
                });
    }

    /**
     * Opens the link stored by loadCpsInfo; if that lookup has not finished or failed, this passes
     * whatever value the item held before.
     */
    private void openCpsUrl(TkItem item) {
        ShopUtils.openProductUrl(this, item.getCpsUrl());
    }

    /**
     * Either starts the linking screen with request code 1, whose OK result is handled in
     * onActivityResult, or skips linking and opens the purchase link.
     */
    private void showTaobaoAuth() {
        DialogUtils.showAuthDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(GoodsDetailActivity.this, TaobaoAuthActivity.class), 1);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCpsUrl(item);
            }
        });
    }

    /**
     * Both the share row and the share icon trigger this. It fetches share data for the current
     * item, then shows the share sheet.
     */
    @OnClick({R.id.share_layout, R.id.share_icon})
    protected void onShare(View v) {
        if (item == null) {
            return;
        }
        // Passes the intent's mallName, which may be null, rather than the loaded item's mall.
        ApiClient.getRetrofit().create(ApiService.class).shareUrl(mallName, item.getItemId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<ResponseMessage<ItemShareInfo>>() {
                    // The wait tip shown here is dismissed by onComplete, which both the success
                    // and the error paths reach.
                    @Override
                    public void onSubscribe(Disposable d) {
                        TipDialog.showWait(GoodsDetailActivity.this, "正在分享");
                    }

                    @Override
                    public void onNext(ResponseMessage<ItemShareInfo> value) {
                        handleShareInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onComplete();
                        ToastUtils.showLong("获取分享信息失败");
                    }

                    @Override
                    public void onComplete() {
                        TipDialog.dismiss();
                    }

                    // Dismisses the wait tip first so the share sheet does not open beneath it. A
                    // response code of 0 is treated as success and any other code shows the
                    // failure toast.
                    private void handleShareInfo(ResponseMessage<ItemShareInfo> value) {
                        onComplete();
                        if (value.getCode() == 0) {
                            showShareDialog(value.getData());
                        } else {
                            ToastUtils.showLong("获取分享信息失败");
                        }
                    }
                });
    }

    /**
     * Builds the share sheet with WeChat chat, WeChat moments and copy-link entries. The
     * copy-password entry is added only when the loaded item already has a non-empty password.
     */
    private void showShareDialog(final ItemShareInfo shareInfo) {
        List<ShareDialog.Item> data = new ArrayList<>();
        data.add(new ShareDialog.Item(GoodsDetailActivity.this, R.mipmap.wechat, "微信好友"));
        data.add(new ShareDialog.Item(GoodsDetailActivity.this, R.mipmap.pengyouquan, "朋友圈"));
        data.add(new ShareDialog.Item(GoodsDetailActivity.this, R.mipmap.url, "复制网址"));
        if (item != null && !TextUtils.isEmpty(item.getPassword())) {
            data.add(new ShareDialog.Item(GoodsDetailActivity.this, R.mipmap.tkl, "复制淘口令"));
        }
        ShareDialog shareDialog = ShareDialog.build(GoodsDetailActivity.this)
                .setTheme(DialogSettings.THEME.LIGHT)
                .setStyle(DialogSettings.STYLE.STYLE_KONGZUE)
                .setItems(data)
                .setOnItemClickListener(new ShareDialog.OnItemClickListener() {
                    @Override
                    public boolean onClick(ShareDialog dialog, int position, ShareDialog.Item item) {
                        // Picks the action by the entry's label, so these case strings must match
                        // the labels added above exactly. The parameter named item is the sheet
                        // entry, which shadows the field; the product is therefore reached through
                        // GoodsDetailActivity.this.item.
                        switch (item.getText()) {
                            case "微信好友":
                                shareToWeChat(shareInfo.getShareUrl(), shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getImageUrl(), SendMessageToWX.Req.WXSceneSession);
                                break;
                            case "朋友圈":
                                shareToWeChat(shareInfo.getShareUrl(), shareInfo.getShareTitle(), shareInfo.getShareContent(), shareInfo.getImageUrl(), SendMessageToWX.Req.WXSceneTimeline);
                                break;
                            case "复制淘口令":
                                // The password is checked again at tap time, since it is read from
                                // the item at that moment.
                                if (StringUtils.isEmpty(GoodsDetailActivity.this.item.getPassword())) {
                                    ToastUtils.showShort("生成淘口令失败，请使用其他分享方式");
                                } else {
                                    // Builds the clipboard text from the title, original and
                                    // discounted prices formatted by ShopUtils, the short
                                    // description and the password, one per line.
                                    String text = GoodsDetailActivity.this.item.getTitle()
                                            + "\n原价："
                                            + ShopUtils.formatPrice(GoodsDetailActivity.this.item.getOriginalPrice())
                                            + "\n券后："
                                            + ShopUtils.formatPrice(GoodsDetailActivity.this.item.getPrice())
                                            + "\n" + GoodsDetailActivity.this.item.getDescText()
                                            + "\n淘口令：" + GoodsDetailActivity.this.item.getPassword()
                                            + "复制该消息打开淘宝APP即可购买";
                                    ShopUtils.copyToClipboard(GoodsDetailActivity.this, text);
                                    ToastUtils.showShort("复制淘口令成功");
                                }
                                break;
                            case "复制网址":
                                // The copy-link action checks only the share URL; it does not need
                                // an image.
                                if (StringUtils.isEmpty(shareInfo.getShareUrl())) {
                                    ToastUtils.showShort("生成分享网址失败，请使用其他分享方式");
                                } else {
                                    ShopUtils.copyToClipboard(GoodsDetailActivity.this, shareInfo.getShareUrl());
                                    ToastUtils.showShort("复制网址成功");
                                }
                                break;
                            default:
                                Toast.makeText(GoodsDetailActivity.this, "点击了：" + item.getText(), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    }

                });
        shareDialog.show();
    }

    /**
     * Sends a web-page share through the WeChat SDK with a thumbnail. The scene argument selects
     * chat or moments, and both a share URL and an image URL are required before anything is
     * loaded.
     */
    private void shareToWeChat(String shareUrl, String title, String description, String imageUrl, int scene) {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showLong("分享网址生成失败，稍后再试");
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            ToastUtils.showLong("获取分享图片失败，稍后再试");
            return;
        }

        final TipDialog waitDialog = TipDialog.showWait(this, "正在分享");

        // Glide loads the image scaled to 200x200 on its own threads and calls back on the main
        // thread; the wait tip is dismissed in both the ready and the failed callbacks.
        Glide.with(this).asBitmap().load(imageUrl).override(200, 200).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                waitDialog.doDismiss();
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Re-encodes the bitmap as JPEG at quality 80 and uses the bytes as the share
                // thumbnail.
                resource.compress(Bitmap.CompressFormat.JPEG, 80, output);
                byte[] imageData = output.toByteArray();
                if (imageData == null || imageData.length == 0) {
                    ToastUtils.showLong("分享数据错误");
                    return;
                }
                // The SDK handle is taken from the Application class.
                IWXAPI wxapi = Application.getWxApi();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title;
                msg.description = description;
                msg.thumbData = imageData;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds, as a string, gives each request its own
                // transaction id.
                req.transaction = "" + System.currentTimeMillis();
                req.message = msg;
                req.scene = scene;
                wxapi.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                waitDialog.doDismiss();
                ToastUtils.showLong("获取分享图片失败，稍后再试");
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }

    /**
     * Switches the favourite label and icon between the filled and empty states from the item's
     * flag.
     */
    private void updateFavView(TkItem item) {
        if (item.isFav()) {
            favText.setText(R.string.cancel_fav);
            favIcon.setImageResource(R.drawable.ic_fav_full);
        } else {
            favText.setText(R.string.fav);
            favIcon.setImageResource(R.drawable.ic_fav_empty);
        }
    }
    /**
     * Toggles the favourite on the server; login is required. The response's Boolean says the new
     * state: true shows "added", false shows "removed". That value is written back to the item and
     * then the button is redrawn.
     */
    @OnClick(R.id.fav_layout)
    protected void addFav() {
        if (item == null) {
            return;
        }
        if (!ShopUtils.isLoggedIn()) {
            TipDialog.show(this, "您还没有登录", TipDialog.TYPE.WARNING);
            return;
        }
        // Uses mallName from the intent, which is null when the screen was opened from a related
        // item or a deep link.
        ApiClient.getRetrofit()
                .create(UserApi.class).addFav(mallName, item.getItemId())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<ResponseMessage<Boolean>>() {
                    @Override
                    public void accept(ResponseMessage<Boolean> favData) throws Exception {
                        if (favData != null && favData.getData() != null) {
                            if (favData.getData()) {
                                TipDialog.show(GoodsDetailActivity.this, "添加成功", TipDialog.TYPE.SUCCESS);
                            } else {
                                TipDialog.show(GoodsDetailActivity.this, "取消成功", TipDialog.TYPE.SUCCESS);
                            }
                            // The local flag is updated only after the server confirms, so a
                            // failed request leaves the button unchanged.
                            item.setFav(favData.getData());
                            updateFavView(item);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        TipDialog.show(GoodsDetailActivity.this, "加载失败，请重新尝试", TipDialog.TYPE.WARNING);
                    }
                });
    }

    /**
     * Opens the goods list filtered to this shop, with the shop name as the title. The category
     * path is built from the shop id, so shop 42 becomes "/SHOP/42".
     */
    @OnClick(R.id.mall_layout)
    protected void goMall() {
        if (item == null) {
            return;
        }
        long shopId = item.getShopId();
        String shopName = item.getShopName();
        Intent intent = new Intent(this, GoodsListActivity.class);
        intent.putExtra("title", shopName);
        intent.putExtra("category", "/SHOP/" + shopId);
        startActivity(intent);
    }

    /**
     * Request code 1 comes from showTaobaoAuth; on an OK result the purchase link is opened right
     * away.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openCpsUrl(item);
        }
    }


    /**
     * Chooses how to fetch extra description images from the item's mall code. "tb" and "tm" share
     * one loader, "jd" and "pdd" have their own, and any other code loads nothing.
     */
    private void loadDescription(String mall, long itemId) {
        switch (mall) {
            case "tb":
            case "tm":
                loadTaobaoDescription(itemId);
                break;
            case "jd":
                loadJdDescription(itemId);
                break;
            case "pdd":
                loadPddDescription(itemId);
                break;
        }
    }

    /**
     * Fetches the mall's description feed for the item and pulls the image URLs out of its img
     * tags. These are appended after the images already in the list, so the API's own images stay
     * first.
     */
    private void loadTaobaoDescription(final long itemId) {
        // The item id goes into the URL-encoded JSON data parameter; the callback and "_"
        // parameters each carry the current time in milliseconds.
        final String url = "https://h5api.m.taobao.com/h5/mtop.taobao.detail.getdesc/6.0/?data={%22id%22:%22" + itemId + "%22}" + "&callback=jQuery224023194757204745786_" + System.currentTimeMillis() + "&_=" + System.currentTimeMillis();
        LogUtils.a("请求描述", url);
        // The Observable wraps OkHttp's asynchronous call. The request runs on OkHttp's threads,
        // while the handler below runs on the main thread because of observeOn.
        Observable.create(new ObservableOnSubscribe<Response>() {

            @Override
            public void subscribe(final ObservableEmitter<Response> emitter) throws Exception {
                // Sends a mobile browser User-Agent with the request.
                final Request request = new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 12_1_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/16D57")
                        .get()
                        .url(url)
                        .build();
                new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {

                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // The body is read into memory here, on the callback thread, before the
                        // response is handed on to the main thread.
                        emitter.onNext(buffered(response));
                    }
                });

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Response>() {

            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.a("开始加载描述");
            }

            @Override
            public void onNext(Response response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // A null or empty body leaves the list untouched. Read errors are only logged, so the
            // screen keeps the images it already had.
            private void handleResponse(Response response) {
                if (response == null) {
                    return;
                }
                try {
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    LogUtils.a("加载描述成功");
                    // Strips every backslash so escaped quotes inside the JSONP text become plain
                    // quotes the pattern can match.
                    json = json.replace("\\", "");
                    // The pattern matches an img tag with a quoted src followed by a size="WxH"
                    // attribute. The lazy quantifiers keep each match inside one tag, and the URL
                    // is taken from group 1.
                    String regExp = "<img.*?src=\"(.*?)\".*?size=\"(\\d+)x(\\d+)\">";
                    Pattern pattern = Pattern.compile(regExp, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
                    Matcher matcher = pattern.matcher(json);
                    while (matcher.find()) {
                        String imageUrl = matcher.group(1);
                        // Any URL containing ".gif" is skipped.
                        if (imageUrl.contains(".gif")) {
                            continue;
                        }
                        if (imageUrl.startsWith("https://")) {
                            imageUrl = imageUrl.replace("https://", "http://");
                        } else if (imageUrl.startsWith("//")) {
                            imageUrl = "http:" + imageUrl;
                        }
                        imageUrls.add(imageUrl);
                    }
                    // A single notify after the loop redraws the list once, even for zero matches.
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    LogUtils.a("加载描述失败");
                }
            }
        });
    }

    /**
     * Reads the JSON detail feed for the item. When its "imgList" array is non-empty, it replaces
     * the whole image list with each entry's "url", normalised.
     */
    private void loadJdDescription(long itemId) {
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(final ObservableEmitter<Response> emitter) throws Exception {
                // The item id fills the wareId placeholder and the timestamp parameter takes the
                // current time in milliseconds.
                String url = String.format("https://wxapp.m.jd.com/kwxitem/wxdetail/detail.json?wareId=%s&fromType=wxapp&timestamp=%s", itemId, System.currentTimeMillis());
                LogUtils.a("请求京东描述", url);
                final Request request = new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 12_1_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/16D57")
                        .get()
                        .url(url)
                        .build();
                // Like the other loaders, the body is read into memory on the callback thread
                // before delivery.
                new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        emitter.onNext(buffered(response));
                    }
                });
            }

        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Response>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.a("开始加载描述");
            }

            @Override
            public void onNext(Response response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(Response response) {
                if (response == null) {
                    return;
                }
                try {
                    String json = response.body().string();
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    LogUtils.a("加载描述成功");
                    //解析JSON
                    JSONObject jsonObject = JSONObject.parseObject(json);
                    // An unparsable or empty document, or a missing or empty "imgList", returns
                    // before the list is cleared, so the earlier images stay.
                    if (jsonObject == null) {
                        return;
                    }
                    JSONArray imageList = jsonObject.getJSONArray("imgList");
                    if (imageList == null || imageList.size() == 0) {
                        return;
                    }
                    // Clearing here discards the API's description images, so this mall's feed
                    // becomes the only image source.
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        JSONObject image = imageList.getJSONObject(i);
                        String imageUrl = image.getString("url");
                        imageUrls.add(normalizeImageUrl(imageUrl));
                    }
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    LogUtils.a("加载描述失败");
                }
            }
        });
    }

    /**
     * Loads the product's mobile web page and pulls the "detailGallery" array from the page
     * source. When that array holds images, it replaces the whole image list with each entry's
     * "url".
     */
    private void loadPddDescription(long itemId) {
        Observable.create(new ObservableOnSubscribe<Response>() {
            @Override
            public void subscribe(ObservableEmitter<Response> emitter) throws Exception {
                // The item id is inserted into the goods_id query parameter.
                String url = String.format("https://mobile.yangkeduo.com/goods1.html?goods_id=%s", itemId);
                LogUtils.a("请求拼多多描述", url);
                final Request request = new Request.Builder()
                        .header("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 12_1_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Mobile/16D57")
                        .get()
                        .url(url)
                        .build();
                new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        emitter.onNext(buffered(response));
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Response>() {
            @Override
            public void onSubscribe(Disposable d) {
                LogUtils.a("开始加载描述");
            }

            @Override
            public void onNext(Response response) {
                handleResponse(response);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            private void handleResponse(Response response) {
                if (response == null) {
                    return;
                }
                try {
                    String html = response.body().string();
                    if (TextUtils.isEmpty(html)) {
                        return;
                    }
                    LogUtils.a("加载描述成功");
                    //页面中内嵌的 detailGallery 图片数组
                    int start = html.indexOf("detailGallery");
                    // A page without the marker returns early and keeps the current images.
                    if (start == -1) {
                        return;
                    }
                    // Takes the first '[' after the marker and the first ']' after that; the +1
                    // keeps the closing bracket in the substring, so a fragment like
                    // detailGallery":[{"url":"a"}] yields the text [{"url":"a"}].
                    int arrayStart = html.indexOf("[", start);
                    int arrayEnd = html.indexOf("]", arrayStart) + 1;
                    String arrayString = html.substring(arrayStart, arrayEnd);
                    JSONArray imageList = JSONArray.parseArray(arrayString);
                    if (imageList == null || imageList.size() == 0) {
                        return;
                    }
                    // As with the "jd" loader, the list is cleared only once a non-empty array was
                    // parsed.
                    imageUrls.clear();
                    for (int i = 0; i < imageList.size(); i++) {
                        JSONObject image = imageList.getJSONObject(i);
                        String imageUrl = image.getString("url");
                        imageUrls.add(normalizeImageUrl(imageUrl));
                    }
                    adapter.notifyDataSetChanged();
                } catch (IOException e) {
                    LogUtils.a("加载描述失败");
                }
            }
        });
    }

    /**
     * A copy of the reply with its body already read, here off the main thread, which handles it.
     */
    private static Response buffered(Response response) throws IOException {
        // bytes() reads the whole body and closes it; the new response keeps the original headers
        // and content type with the bytes held in memory.
        return response.newBuilder().body(ResponseBody.create(response.body().contentType(), response.body().bytes())).build();
    }

    private String normalizeImageUrl(String imageUrl) {
        if (imageUrl.startsWith("https://")) {
            imageUrl = imageUrl.replaceFirst("https://", "http://");
        }
        if (imageUrl.startsWith("//")) {
            imageUrl = "http:" + imageUrl;
        }
        return imageUrl;
    }
}
