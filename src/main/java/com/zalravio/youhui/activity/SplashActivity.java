/*
 * Shows a splash image for three seconds before opening the main screen, or opens it at once when
 * no splash is cached or the skip button is pressed. The image comes from a splash entry that an
 * earlier launch stored in the disk cache. The same launch starts a config request whose reply
 * rewrites that entry along with the cached home categories, banners, icons and pop-up activities.
 * A reply therefore shapes the next launch's splash, not the current one. A delayed jump is posted
 * to handler, and onDestroy removes it.
 */
package com.zalravio.youhui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.zalravio.R;
import com.zalravio.youhui.activity.base.BaseActivity;
import com.zalravio.youhui.api.AppConfigApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.model.AdInfo;
import com.zalravio.youhui.api.model.AppConfig;
import com.zalravio.youhui.font.Theme;
import com.zalravio.youhui.model.ItemCategory;
import com.zalravio.youhui.util.ApiClient;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds (3000), used only when a cached splash exists.
     */
    private static int splashDelay = 3 * 1000;
    /**
     * Created on the main thread together with the activity, so the delayed jump also runs on the
     * main thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setSwipeBackEnable(false);

        findViewById(R.id.jump_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMain(0);
            }
        });

        loadSplashImage();
        fetchAppConfig();
    }

    private void loadSplashImage() {
        GifImageView imageView = findViewById(R.id.splash_image);
        // The image is stretched to fill its parent before loading.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);

        // The entry holds the JSON written by fetchAppConfig in an earlier run. It is null when
        // never written and empty when the last reply had no splash; both cases skip the wait.
        String splashJson = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString(Theme.splashName, null);
        LogUtils.a(splashJson);
        if (!TextUtils.isEmpty(splashJson)) {
            AppConfig.Splash splashInfo = JSONObject.parseObject(splashJson, AppConfig.Splash.class);
            Glide.with(this).load(splashInfo.getImage()).into(imageView);
            // Example: a cached entry shows its image and jumps after 3000 ms, while pressing skip
            // before then jumps at once.
            jumpToMain(splashDelay);
        } else {
            jumpToMain(0);
        }
    }


    /**
     * A zero delay starts the main screen and finishes this one immediately; any other delay posts
     * the same steps to handler.
     */
    private void jumpToMain(long delay) {
        if (delay == 0) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    SplashActivity.this.finish();
                }
            }, delay);
        }

    }


    @Override
    protected void onDestroy() {
        // A screen closed by the skip button or by the user does not open the main screen later.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void fetchAppConfig() {
        // The request runs on an IO thread and its result is handled on a new thread, keeping
        // cache writes off the main thread. The subscription is not disposed when the screen
        // closes, so the cache can still update afterwards.
        ApiClient.getRetrofit().create(AppConfigApi.class).indexConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<ResponseMessage<AppConfig>>() {

                    @Override
                    public void accept(ResponseMessage<AppConfig> response) throws Exception {
                        // A null response, a non-zero code or null data writes nothing and leaves
                        // the previous cache in place.
                        if (response != null && response.getCode() == 0) {
                            AppConfig appConfig = response.getData();
                            if (appConfig == null) {
                                return;
                            }

                            AppConfig.Splash splash = appConfig.getSplash();
                            com.blankj.utilcode.util.CacheDiskUtils cacheUtils = com.blankj.utilcode.util.CacheDiskUtils.getInstance();
                            // A missing splash writes an empty string, so the next launch skips
                            // the splash delay.
                            if (splash != null) {
                                cacheUtils.put(Theme.splashName, JSON.toJSONString(splash));
                            } else {
                                cacheUtils.put(Theme.splashName, "");
                            }

                            // 跟新首页分类
                            List<ItemCategory> tabCategories = appConfig.getTabCategories();
                            // Each list key gets its JSON when the list has items and an empty
                            // string when it is null or empty, so stale data from an earlier reply
                            // is always overwritten.
                            if (tabCategories != null && tabCategories.size() > 0) {
                                cacheUtils.put("cash_index_cates", JSON.toJSONString(tabCategories));
                            } else {
                                cacheUtils.put("cash_index_cates", "");
                            }

                            // banners
                            List<AppConfig.Banner> banners = appConfig.getBanners();
                            if (banners != null && banners.size() > 0) {
                                cacheUtils.put("cash_banners", JSONObject.toJSONString(appConfig.getBanners()));
                            } else {
                                cacheUtils.put("cash_banners", "");
                            }

                            // icons
                            List<ItemCategory> indexIcons = appConfig.getIndexIcons();
                            if (indexIcons != null && indexIcons.size() > 0) {
                                cacheUtils.put("cash_icons", JSONObject.toJSONString(indexIcons));
                            } else {
                                cacheUtils.put("cash_icons", "");
                            }

                            // pop
                            List<AdInfo> popActivities = appConfig.getPopActivities();
                            // Pop-up activities are checked only for null, so an empty list is
                            // stored as its JSON array rather than as an empty string.
                            if (popActivities != null) {
                                cacheUtils.put("pop_activities", JSONObject.toJSONString(popActivities));
                            } else {
                                cacheUtils.put("pop_activities", "");
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Without a reply the cached config stays as it was.
                    }
                });
    }
}
