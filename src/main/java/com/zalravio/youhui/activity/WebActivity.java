/*
 * Hosts a web view for the shop's pages and lets those pages call back into the app. start passes
 * a title and a URL; initView turns a relative path into a URL under H5_ROOT, appends the user's
 * appOpenId and loads it. Links carrying an item_id are taken over and opened in the native goods
 * detail screen. Pages call runInAndroid through the "android" JavaScript object. The call acts
 * only while pageUrl, set as each page starts, is on H5_ROOT's host, and its JSON type picks an
 * alert, login, back, page load, toast, goods detail or goods list action.
 */
package com.zalravio.youhui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zalravio.R;
import com.zalravio.youhui.activity.profile.CommonActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.util.ShopUtils;

@Keep
public class WebActivity extends CommonActivity {
    /**
     * Base for relative URLs passed to start; its host is also the only one whose pages
     * runInAndroid answers.
     */
    private static final String H5_ROOT = "http://shop.example/app/v2/h5/";

    @BindView(R.id.web_view)
    protected WebView webView;

    @BindView(R.id.smart_refresh_layout)
    protected SmartRefreshLayout smartRefreshLayout;
    /** The page the web view last started; runInAndroid serves only the shop's own pages. */
    private volatile String pageUrl;

    /**
     * Launch helper; url may be a full http address or a path relative to H5_ROOT.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        bindView();
        initView();
    }

    private void initView() {
        // JavaScript is enabled for the pages and for runInAndroid, and http content is allowed
        // inside https pages.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        String url = getIntent().getStringExtra("url");
        // An empty or missing url loads nothing, though the clients below are still installed.
        if (!TextUtils.isEmpty(url)) {
            // Example: "/help/copy-title" loses its leading slash and becomes H5_ROOT followed by
            // "help/copy-title"; anything starting with "http", https included, is kept as given.
            if (!url.startsWith("http")) {
                if (url.startsWith("/")) {
                    url = url.substring(1);
                }
                url = H5_ROOT + url;

            }

            // 加入openId
            if (!url.contains("appOpenId=")) {
                // The id is added only once. A URL that already has a query gets "&appOpenId=" and
                // any other gets "?appOpenId=", so the example above ends in
                // "copy-title?appOpenId=" followed by the user id.
                if (url.contains("?")) {
                    url = url + "&appOpenId=" + ShopUtils.getUserId();
                } else {
                    url = url + "?appOpenId=" + ShopUtils.getUserId();
                }
            }

            webView.loadUrl(url);
        }

        WebViewClient mWebViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded before the item check, so runInAndroid judges its caller by the latest
                // page to start.
                pageUrl = url;
                // A page whose URL contains item_id= also opens the native detail screen, using
                // the mall name and id taken from the URL, and skips the super call.
                if (url.contains("item_id=")) {
                    ShopUtils.openGoodsDetail(WebActivity.this, ShopUtils.extractMallName(url), ShopUtils.extractItemId(url));
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.a(request.getUrl(), errorResponse.getStatusCode());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                LogUtils.a(url);
                if (url.contains("item_id=")) {
                    ShopUtils.openGoodsDetail(WebActivity.this, ShopUtils.extractMallName(url), ShopUtils.extractItemId(url));
                    return true;
                }

                return false;
            }
        };

        webView.getSettings().setUserAgentString("Android-com.zalravio ver:" + getString(R.string.app_ver));
        webView.setWebViewClient(mWebViewClient);
        // Exposes runInAndroid to page scripts as window.android.runInAndroid; only methods marked
        // @JavascriptInterface are reachable this way.
        webView.addJavascriptInterface(this, "android");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Each page's title replaces the screen title as it arrives.
                setTitle(title);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload starts and the spinner ends immediately, without waiting for the
                // page.
                webView.reload();
                refreshLayout.finishRefresh();
            }
        });
    }

    @JavascriptInterface
    public void runInAndroid(String param) {
        String page = pageUrl;
        // A call made before any page has started, or from a page with no host such as
        // about:blank, does nothing; so does a call from any page whose host differs from
        // H5_ROOT's.
        if (page == null || !Uri.parse(H5_ROOT).getHost().equals(Uri.parse(page).getHost())) {
            return;
        }
        // param is a JSON object with "type" and "message"; for example,
        // {"type":"toast","message":"hi"} shows a long toast reading hi.
        JSONObject paramJson = JSONObject.parseObject(param);
        String type = paramJson.getString("type");
        final String message = paramJson.getString("message");
        switch (type) {
            case "alert":
                showMessage(message);
                break;
            case "login":
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case "back":
                finish();
                break;
            case "web":
                // WebView 只能在主线程调用
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(message);
                    }
                });
                break;
            case "toast":
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
            case "goodsDetail":
                // Example: {"type":"goodsDetail","message":"123"} has no itemId or mall, so it
                // opens item 123 with an empty mall; a non-numeric id opens nothing.
                String itemId = paramJson.getString("itemId");
                if (TextUtils.isEmpty(itemId)) {
                    itemId = message;
                }

                String mall = paramJson.getString("mall");
                if (TextUtils.isEmpty(mall)) {
                    mall = "";
                }
                if(ShopUtils.isNumeric(itemId)) {
                    ShopUtils.openGoodsDetail(this, mall, Long.valueOf(itemId));
                }
                break;
            case "goodsList":
                String category = paramJson.getString("category");
                // message becomes the list screen's title, and category is passed through as its
                // category extra.
                Intent intent = new Intent(this, GoodsListActivity.class);
                intent.putExtra("title", message);
                intent.putExtra("category", category);
                startActivity(intent);
                break;
            // Unknown types are ignored.
            default:
                break;
        }
    }

    private void showMessage(String message) {
        // Shows message in a dialog with a fixed title.
        MessageDialog.show(this, "提示消息", message);
    }
}
