/*
 * Shows one account log entry, fetched through LogApi.logDetail by the "user_log_id" intent extra,
 * which is 0 when absent. The request runs on the io scheduler. On code 0 the five text views are
 * filled on the main thread from the returned UserLog.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.zalravio.R;
import com.zalravio.youhui.api.LogApi;
import com.zalravio.youhui.api.ResponseMessage;
import com.zalravio.youhui.api.model.UserLog;
import com.zalravio.youhui.util.ApiClient;
import com.zalravio.youhui.util.ShopUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LogDetailActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_log_detail);
        this.setTitle("明细详情");
        // bindView runs after setTitle, so a "title" extra replaces the fixed title.
        this.bindView();

        ApiClient.getRetrofit().create(LogApi.class).logDetail(getIntent().getIntExtra("user_log_id", 0))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseMessage<UserLog>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseMessage<UserLog> message) {
                        if (message.getCode() != 0) return;

                        // Money and balance go through ShopUtils.formatPrice. The time uses the
                        // pattern yyyy/MM/dd HH:mm, which is a 24-hour clock.
                        UserLog log = message.getData();
                        ((TextView) findViewById(R.id.log_type_text)).setText(log.getLogTypeText());
                        ((TextView) findViewById(R.id.log_money)).setText(ShopUtils.formatPrice(log.getMoney()));
                        ((TextView) findViewById(R.id.log_balance)).setText(ShopUtils.formatPrice(log.getBalance()));
                        ((TextView) findViewById(R.id.log_time)).setText(DateFormat.format("yyyy/MM/dd HH:mm", log.getLogTime()));
                        ((TextView) findViewById(R.id.log_content)).setText(log.getContent());
                    }

                    // A failed request is ignored: no message is shown and the views stay as
                    // inflated.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
