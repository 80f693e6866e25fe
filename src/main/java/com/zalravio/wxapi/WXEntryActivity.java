/*
 * Receives the WeChat SDK's callbacks and turns a successful login into a stored user id. The SDK
 * handle from Application passes each incoming intent to onReq or onResp. Only an OK SendAuth
 * response goes on to the server, where its code is exchanged through UserApi.weixinLogin for a
 * User. The screen closes itself on every path, either at once or when that request completes or
 * fails.
 */
package com.zalravio.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zalravio.Application;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.UserApi;
import com.zalravio.youhui.model.User;
import com.zalravio.youhui.util.ApiClient;
import com.zalravio.youhui.util.ShopUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The screen the WeChat app answers: the login code of a SendAuth request, and share results.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback when this instance is
        // reused.
        setIntent(intent);
        Application.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests that come from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share results and failed or cancelled logins end here, with no server call.
        if (!(resp instanceof SendAuth.Resp) || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish();
            return;
        }

        // The call runs on the io scheduler and its callbacks run on the main thread, so the cache
        // write and finish both happen there.
        ApiClient.getRetrofit().create(UserApi.class).weixinLogin(((SendAuth.Resp) resp).code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<User>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseMessage<User> message) {
                        if (message.getCode() == 0) {
                            // Only code 0 stores the user's appOpenId under this cache key. Any
                            // other code stores nothing, but the screen still closes in
                            // onComplete.
                            CacheDiskUtils.getInstance().put("user_id_encrypted", message.getData().getAppOpenId());
                            // binds the push account now that a user is logged in
                            ShopUtils.saveDeviceToken(ShopUtils.getDeviceToken());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        finish();
                    }
                });
    }
}
