/*
 * Sets up process-wide services once, when the app process starts. It exposes two of them through
 * static getters: a greenDAO session over the local "youhui.db" database and the registered WeChat
 * API handle. It also loads the icon typeface into Theme, registers for cloud push and starts the
 * feedback SDK. Both getters return null until onCreate has run.
 */
package com.zalravio;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalravio.youhui.font.Theme;
import com.zalravio.youhui.greendao.DaoMaster;
import com.zalravio.youhui.greendao.DaoSession;
import com.zalravio.youhui.util.ShopUtils;

public class Application extends android.app.Application {
    private static DaoSession daoSession;
    private static IWXAPI wxapi;

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init runs first so that the blankj helpers, such as LogUtils in the push callback,
        // have the application context.
        Utils.init(this);

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "youhui.db");
        // When the schema is upgraded, DevOpenHelper drops and recreates every table, so saved
        // search words are lost.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        String appId = getString(R.string.wx_app_id);
        wxapi = WXAPIFactory.createWXAPI(this, appId, true);
        wxapi.registerApp(appId);

        Theme.typeface = ShopUtils.loadIconTypeface(getAssets());

        initPush();
        FeedbackAPI.init(this);
    }

    private void initPush() {
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // pushService is final so that the callback can read the device id once registration
        // succeeds. A failure is only logged, and no token is saved.
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                ShopUtils.saveDeviceToken(pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.a("推送注册失败", errorCode, errorMessage);
            }
        });
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static IWXAPI getWxApi() {
        return wxapi;
    }
}
