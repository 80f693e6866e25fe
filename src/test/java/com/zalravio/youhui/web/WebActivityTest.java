/*
 * Drives WebActivity through Robolectric's shadow WebView, checking how addresses are built, which
 * links are taken over, and what each bridge command does. open starts the screen with a url extra
 * and reports the page as started. js calls the bridge object, and request builds a
 * WebResourceRequest proxy whose every method returns the link's Uri. The web and view fields hold
 * the screen most recently opened, which shown and js act on.
 */
package com.zalravio.youhui.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Toast;

import com.zalravio.R;
import com.zalravio.youhui.AppTest;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends AppTest {
    /**
     * Set by open or by opensPageAndGoodsLinks, and used by shown and js for every later call.
     */
    private WebActivity web;
    private WebView view;

    private String open(String url) {
        web = start(WebActivity.class, new Intent().putExtra("url", url));
        view = web.findViewById(R.id.web_view);
        // The page is reported as started because the bridge decides whether to answer from the
        // started page's address.
        shown(shadowOf(view).getLastLoadedUrl());
        return shadowOf(view).getLastLoadedUrl();
    }

    /** The web view starts showing the page, as it tells its client. */
    private void shown(String url) {
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
    }

    private void js(String json) throws Exception {
        WebActivity target = (WebActivity) shadowOf(view).getJavascriptInterface("android");
        onJsBridge(() -> target.runInAndroid(json));
    }

    @Test
    public void opensPageAndGoodsLinks() {
        login("u1001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A title and a shop path are given. The path is put under the h5 root, with
        // appOpenId=u1001 added.
        WebActivity.start(from, "如何复制标题", "/help/copy-title");
        web = start(WebActivity.class, next(from));
        view = web.findViewById(R.id.web_view);
        assertEquals("如何复制标题", web.getTitle());
        assertEquals("http://shop.example/app/v2/h5/help/copy-title?appOpenId=u1001", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getJavaScriptEnabled());
        assertEquals("Android-com.zalravio ver:1.0.0", view.getSettings().getUserAgentString());

        // A link whose query has mall and item_id is taken over and opens GoodsDetailActivity with
        // item_id 1005 and mall_name tb. A link with neither stays in the web view (false) and
        // starts nothing.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://shop.example/x?mall=tb&item_id=1005")));
        Intent detail = next(web);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1005L, detail.getLongExtra("item_id", 0));
        assertEquals("tb", detail.getStringExtra("mall_name"));
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, request("http://shop.example/x?id=1")));
        assertNull(next(web));
    }

    private static WebResourceRequest request(String url) {
        // Every method of the proxy answers with Uri.parse(url), so getUrl gives the link under
        // test.
        return (WebResourceRequest) Proxy.newProxyInstance(WebActivityTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> Uri.parse(url));
    }

    @Test
    public void buildsUrlForEachKindOfAddress() {
        // A relative path goes under the shop's h5 root. With nobody logged in, appOpenId is
        // empty.
        assertEquals("http://shop.example/app/v2/h5/user/tixian?appOpenId=", open("user/tixian"));
        login("u1002");
        // A full address with a query gets &appOpenId=u1002 added. One that already has appOpenId
        // keeps it as it is, x rather than u1002.
        assertEquals("https://m.example/p?a=1&appOpenId=u1002", open("https://m.example/p?a=1"));
        assertEquals("http://m.example/p?appOpenId=x", open("http://m.example/p?appOpenId=x"));
    }

    @Test
    public void bridgeRunsEachCommand() throws Exception {
        open("/page");
        // alert shows a dialog with a fixed title and the message as its text.
        js("{\"type\":\"alert\",\"message\":\"你好\"}");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("提示消息", shadowOf(dialog).getTitle().toString());
        assertEquals("你好", shadowOf(dialog).getMessage().toString());
        js("{\"type\":\"toast\",\"message\":\"已复制\"}");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // login opens LoginActivity. goodsList passes message as title along with category,
        // goodsDetail reads message as the item id, and web loads the address in the same view. An
        // unknown type starts nothing and keeps the screen open.
        js("{\"type\":\"login\"}");
        assertEquals(LoginActivity.class.getName(), next(web).getComponent().getClassName());
        js("{\"type\":\"goodsList\",\"message\":\"零食\",\"category\":\"/美食/零食\"}");
        Intent list = next(web);
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("零食", list.getStringExtra("title"));
        assertEquals("/美食/零食", list.getStringExtra("category"));
        js("{\"type\":\"goodsDetail\",\"message\":\"1013\"}");
        assertEquals(1013L, next(web).getLongExtra("item_id", 0));
        js("{\"type\":\"web\",\"message\":\"http://shop.example/next\"}");
        assertEquals("http://shop.example/next", shadowOf(view).getLastLoadedUrl());
        js("{\"type\":\"other\",\"message\":\"x\"}");
        assertNull(next(web));
        assertFalse(web.isFinishing());
        // a page of another site gets no answer
        shown("https://m.example/p");
        js("{\"type\":\"goodsList\",\"message\":\"零食\",\"category\":\"/美食/零食\"}");
        js("{\"type\":\"back\"}");
        assertNull(next(web));
        assertFalse(web.isFinishing());
        shown("http://shop.example/next");
        js("{\"type\":\"back\"}");
        assertTrue(web.isFinishing());
    }

    @Test
    public void goodsDetailPrefersItemIdAndSkipsNonNumbers() throws Exception {
        open("/page");
        // itemId wins over message, so 1021 rather than 9, and mall becomes mall_name. A message
        // that is not a number starts nothing.
        js("{\"type\":\"goodsDetail\",\"itemId\":\"1021\",\"mall\":\"jd\",\"message\":\"9\"}");
        Intent detail = next(web);
        assertEquals(1021L, detail.getLongExtra("item_id", 0));
        assertEquals("jd", detail.getStringExtra("mall_name"));
        js("{\"type\":\"goodsDetail\",\"message\":\"abc\"}");
        assertNull(next(web));
    }
}
