/*
 * Links the user's Taobao account in two steps. doLogin signs in through the MemberSDK login
 * service, caches the session's access token and then calls doAuth. doAuth opens an OAuth
 * authorize page in the bound WebView, with REDIRECT_URI as the return address, and exposes this
 * activity to page scripts as android. When the redirect page calls runInAndroid with a JSON
 * result, a success caches a flag and finishes with RESULT_OK, while a failure shows the page's
 * message.
 */
package com.zalravio.youhui.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.ali.auth.third.core.MemberSDK;
import com.ali.auth.third.core.callback.LoginCallback;
import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.LoginService;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.zalravio.R;

import java.util.HashMap;

public class TaobaoAuthActivity extends CommonActivity {
    private static final String REDIRECT_URI = "http://app.example/app/v2/user/taobao-auth";

    @BindView(R.id.web_view)
    protected WebView webView;
    /** The page the web view last started; only the redirect page may report the result. */
    private volatile String pageUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_taobao_auth);
        this.bindView();
        this.setTitle("淘宝授权");

        this.doLogin();
    }

    private void doLogin() {
        LoginService loginService = MemberSDK.getService(LoginService.class);

        // A null service means no login service was available, so the user sees an error dialog
        // and no authorize page is opened.
        if (loginService != null) {

            loginService.auth(new LoginCallback() {
                @Override
                public void onSuccess(Session session) {

                    com.blankj.utilcode.util.CacheDiskUtils.getInstance().put("access_token", session.topAccessToken);
                    LogUtils.a(session.toString());

                    TipDialog.show(TaobaoAuthActivity.this, "登录成功，正前往授权", TipDialog.TYPE.SUCCESS);
                    doAuth();
                }

                @Override
                public void onFailure(int code, String msg) {
                    TipDialog.show(TaobaoAuthActivity.this, "授权失败", TipDialog.TYPE.ERROR);
                }
            });

        } else {
            MessageDialog.show(this, "错误提示", "淘宝授权功能异常，请稍后再试");
        }
    }

    private void doAuth() {
        // The cached user_id_encrypted value is sent as the OAuth state parameter, so the server
        // behind REDIRECT_URI gets it back together with the authorization code.
        String state = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString("user_id_encrypted");
        String authUrl = "https://oauth.m.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=" + REDIRECT_URI + "&state="+state+"&view=web";

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // JavaScript must be enabled for the page to reach runInAndroid through the object named
        // android, and the interface has to be added before the page loads.
        webView.addJavascriptInterface(this, "android");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs on the UI thread at each navigation, so pageUrl holds the most recently
                // started page, including the redirect.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        };
        WebChromeClient webChromeClient = new WebChromeClient();

        HashMap<String, String> exParams = new HashMap<>();

        AlibcTradeCallback tradeCallback = new AlibcTradeCallback() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onTradeSuccess(AlibcTradeResult result) {
            }
        };
        AlibcTrade.openByUrl(this, "", authUrl, webView, webViewClient, webChromeClient, null, null, exParams, tradeCallback);
    }

    @JavascriptInterface
    public void runInAndroid(String jsonMsg) {
        // The script bridge calls this on a thread other than the UI thread, which is why pageUrl
        // is volatile. It is copied once so that the check sees one consistent value.
        String page = pageUrl;
        if (page == null || !page.startsWith(REDIRECT_URI)) {
            return;
        }
        JSONObject jsonObj = JSONObject.parseObject(jsonMsg);
        // getBooleanValue gives false when success is absent, so such a reply takes the failure
        // branch and shows message.
        boolean success = jsonObj.getBooleanValue("success");
        String message = jsonObj.getString("message");
        if (success) {
            com.blankj.utilcode.util.CacheDiskUtils.getInstance().put("taobao_auth", true);

            Intent intent = new Intent();
            // The receiving activity can recognize this outcome by the action taobao_auth_success
            // on the returned intent.
            intent.setAction("taobao_auth_success");
            this.setResult(RESULT_OK, intent);
            this.finish();

        } else {
            MessageDialog.show(this, "提示", message);
        }
    }
}
