/*
 * Shows a network error screen whose button runs a ping check against a fixed host. The check is
 * posted to a Handler on the thread that handles the click. It therefore runs after the click
 * callback returns rather than inside it.
 */
package com.zalravio.youhui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.zalravio.R;

public class NetworkErrorActivity extends AppCompatActivity {
    @BindView(R.id.check_net_btn)
    protected Button checkNetworkBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_error);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.check_net_btn)
    protected void checkNetwork(View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                NetworkUtils.isAvailableByPing("www.baidu.com");
            }
        });
    }
}
