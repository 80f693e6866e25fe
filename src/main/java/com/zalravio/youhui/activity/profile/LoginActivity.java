/*
 * Starts WeChat authorization from a button. onResume checks ShopUtils.isLoggedIn each time the
 * screen returns to the front and closes the screen with RESULT_OK once it reports true.
 */
package com.zalravio.youhui.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalravio.Application;
import com.zalravio.R;
import com.zalravio.youhui.util.ShopUtils;

public class LoginActivity extends CommonActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_login);
        this.setTitle("登录");
        this.bindView();

        findViewById(R.id.wechat_login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                // The snsapi_userinfo scope asks for the user's profile. WeChat returns the state
                // string in the SendAuth response.
                req.scope = "snsapi_userinfo";
                req.state = "youhui_login";
                Application.getWxApi().sendReq(req);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // WXEntryActivity stores the user id and finishes, which brings this screen back.
        if (ShopUtils.isLoggedIn()) {
            // Tells the calling screen that login succeeded. Leaving by back or the up arrow keeps
            // the default cancelled result.
            setResult(RESULT_OK);
            finish();
        }
    }
}
