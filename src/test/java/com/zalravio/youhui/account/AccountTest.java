/*
 * Tests the account flows under Robolectric: Taobao authorization in a web view whose script
 * bridge reports the outcome, WeChat login handed from WXEntryActivity back to LoginActivity, a
 * cancelled WeChat reply, and the push device token saved at app start. The tests read their
 * results back from the disk cache and SharedPreferences that the app writes, rather than from the
 * screens alone.
 */
package com.zalravio.youhui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zalravio.R;
import com.zalravio.wxapi.WXEntryActivity;
import com.zalravio.youhui.AppTest;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.activity.profile.TaobaoAuthActivity;
import com.zalravio.youhui.util.ShopUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {
    /**
     * With u1001 logged in, the OAuth address must carry that id as its state. A result is acted
     * on only while the app's redirect page, which carries code and state, is showing. A failure
     * shows its message in a dialog and keeps the screen open. A success finishes with RESULT_OK
     * and the action taobao_auth_success, and stores true under taobao_auth.
     */
    @Test
    public void taobaoAuthLoadsOauthPageAndReturnsOk() throws Exception {
        login("u1001");
        TaobaoAuthActivity auth = start(TaobaoAuthActivity.class, new Intent());
        WebView view = auth.findViewById(R.id.web_view);
        assertEquals("淘宝授权", auth.getTitle());
        // Just starting the screen is enough to leave an access_token string in the disk cache.
        assertNotNull(CacheDiskUtils.getInstance().getString("access_token", null));
        String url = shadowOf(view).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://oauth.m.taobao.com/authorize?") && url.contains("&state=u1001&"));

        // the Taobao page itself cannot report the result; the app's redirect page can
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        // A success sent while the Taobao page is the started page changes nothing, so the screen
        // stays open.
        js(view, "{\"success\":true}");
        assertFalse(auth.isFinishing());
        // The redirect to the app's own taobao-auth path, with code c1 and the same state u1001,
        // is what makes later bridge calls count.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://app.example/app/v2/user/taobao-auth?code=c1&state=u1001", null);
        js(view, "{\"success\":false,\"message\":\"用户取消授权\"}");
        assertEquals("用户取消授权", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertFalse(auth.isFinishing());
        js(view, "{\"success\":true}");
        assertTrue(auth.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        assertEquals("taobao_auth_success", shadowOf(auth).getResultIntent().getAction());
        assertEquals(Boolean.TRUE, CacheDiskUtils.getInstance().getSerializable("taobao_auth"));
    }

    /**
     * Calls runInAndroid on the object the screen registered under the name "android", as the
     * page's script would, through AppTest's onJsBridge.
     */
    private static void js(WebView view, String json) throws Exception {
        TaobaoAuthActivity target = (TaobaoAuthActivity) shadowOf(view).getJavascriptInterface("android");
        onJsBridge(() -> target.runInAndroid(json));
    }

    /**
     * Tapping the WeChat button does not finish login by itself. WXEntryActivity gets the auth
     * reply with a code, stores the user id u1002 and finishes. LoginActivity closes with
     * RESULT_OK only when it resumes.
     */
    @Test
    public void wechatLoginStoresUserAndReturnsOk() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.wechat_login_btn).performClick();
        assertFalse(login.isFinishing());

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1002";
        entry.onResp(resp);
        // WXEntryActivity finishes only after its work ends, so the test polls here rather than
        // asserting at once.
        waitFor(entry::isFinishing);
        assertEquals("u1002", CacheDiskUtils.getInstance().getString("user_id_encrypted"));
        // Pausing and resuming LoginActivity is what makes it check for the stored user and close,
        // as when the user comes back from WeChat.
        controller.pause().resume();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void cancelledWechatLoginJustCloses() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1002";
        // The code is set but the user-cancel error wins: the entry screen finishes at once and
        // nobody is logged in.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertFalse(ShopUtils.isLoggedIn());
    }

    @Test
    public void appStartStoresPushDeviceToken() {
        String token = PushServiceFactory.getCloudPushService().getDeviceId();
        assertEquals(token, SPUtils.getInstance().getString("device_token"));
    }
}
