/*
 * Static helpers for a shopping client: price, count and mall-label text formatting, a user id
 * cached in a static field and backed by the disk cache, routing of links to mall-specific openers
 * or in-app screens, and push-token storage with account binding. Link handling starts at openUrl,
 * which sends some URLs through openProductUrl to one of three private openers, turns URLs
 * carrying an item id into a goods-detail screen, and shows the rest in WebActivity. The user_id
 * field is shared by the login helpers and saveDeviceToken, which binds a push account only while
 * isLoggedIn holds.
 */
package com.zalravio.youhui.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.login.KeplerApiManager;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;
import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopUtils {
    public static Typeface loadIconTypeface(AssetManager am) {
        return Typeface.createFromAsset(am, "iconfont.ttf");
    }

    /**
     * Spans the whole text, so an empty input yields an empty, unmarked builder.
     */
    public static CharSequence strikethrough(CharSequence text) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(text);
        spanBuilder.setSpan(new StrikethroughSpan(), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanBuilder;
    }

    /**
     * Takes an amount in hundredths, for example 1999 becomes "19.99元".
     */
    public static String formatPrice(long v) {
        return String.format("%.2f元", v / 100.0f);
    }

    /**
     * Only counts strictly above 10000 are scaled, so 10000 prints as "10000" while 12345 prints
     * as "1.2万".
     */
    public static String formatCount(long count) {
        if (count > 10000) {
            return String.format("%.1f万", count / 10000.0f);
        }

        return String.format("%s", count);
    }

    /**
     * In-memory copy of the stored user id, filled lazily by getUserId and reset by clearUserId.
     */
    private static String user_id;

    /**
     * An id that is absent or stored as an empty string both count as logged out.
     */
    public static boolean isLoggedIn() {
        String uid = getUserId();
        if (uid == null) {
            return false;
        }
        return uid.length() > 0;
    }

    /**
     * Clears both the memory copy and the disk entry; clearing only the field would let getUserId
     * reload the old id.
     */
    public static void clearUserId() {
        user_id = null;
        com.blankj.utilcode.util.CacheDiskUtils.getInstance().remove("user_id_encrypted");
    }

    /**
     * Goes to the disk cache whenever the cached value is null or empty, so a logged-out state
     * re-reads the cache on every call.
     */
    public static String getUserId() {
        if (TextUtils.isEmpty(ShopUtils.user_id)) {
            ShopUtils.user_id = com.blankj.utilcode.util.CacheDiskUtils.getInstance().getString("user_id_encrypted", "");
        }

        return ShopUtils.user_id;
    }

    private static void openTaobaoUrl(Activity activity, String url) {
        LogUtils.a("打开URL", url);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native);
        showParams.setShowTitleBar(true);
        showParams.setClientType("taobao");
        showParams.setBackUrl("twyhopen");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // The callback only logs failures; success is ignored.
        AlibcTrade.openByUrl(activity, "", url,
                null, new WebViewClient(), new WebChromeClient(),
                showParams, new AlibcTaokeParams("TAOKE_ID_1", "TAOKE_ID_2", "TAOKE_ID_3"),
                null,
                new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult tradeResult) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        LogUtils.a("打开失败：", code, msg);
                    }
                });
    }

    private static void openPinduoduoUrl(Activity activity, String url) {
        if (url.startsWith("http")) {
            url = url.replaceFirst("http(s?)://", "pinduoduo://");
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
    }

    private static void openJdUrl(Activity activity, String url) {
        KeplerAttachParameter keplerAttachParameter = new KeplerAttachParameter();
        OpenAppAction openAppAction = new OpenAppAction() {
            @Override
            public void onStatus(int status, String msg) {
                if (status == 1) {
                    ToastUtils.showShort("正在打开京东app");
                }
            }
        };
        KeplerApiManager.getWebViewService().openAppWebViewPage(activity, url, keplerAttachParameter, openAppAction);
    }

    /**
     * The first matching substring group wins, so a URL containing both "taobao.com" and "jd.com"
     * goes to openTaobaoUrl. A non-empty URL matching no group does nothing and gives no feedback.
     */
    public static void openProductUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showLong("链接错误");
            return;
        }

        if (url.contains("taobao.com") || url.contains("tmall.com")) {
            openTaobaoUrl(activity, url);
        } else if (url.contains("jd.com") || url.contains("3.cn")) {
            openJdUrl(activity, url);
        } else if (url.contains("pinduoduo.com") || url.contains("yangkeduo.com") || url.contains("com.xunmeng.pinduoduo")) {
            openPinduoduoUrl(activity, url);
        }
    }

    public static void openGoodsList(Activity activity, String title, String category) {
        Intent intent = new Intent(activity, GoodsListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * Because of "+", an empty string returns false. The pattern is compiled again on every call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^\\d+$");
        return pattern.matcher(str).matches();
    }

    /**
     * Returns the first run of lowercase letters and digits after "mall=", for example
     * "a?mall=tb1&x" gives "tb1", or "" when there is no match.
     */
    public static String extractMallName(String url) {
        if (url.contains("mall")) {
            Pattern pattern = Pattern.compile("mall=([a-z\\d]+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group(1);
            }
        }
        return "";
    }

    /**
     * Returns -1 when no "item_id=" digits are found; a digit run too long for a long makes
     * Long.valueOf throw NumberFormatException.
     */
    public static long extractItemId(String url) {
        if (url.contains("item_id")) {
            Pattern pattern = Pattern.compile("item_id=(\\d+)");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return Long.valueOf(matcher.group(1));
            }
        }
        return -1;
    }

    public static void openGoodsDetail(Context context, String mallName, long itemId) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("mall_name", mallName);
        context.startActivity(intent);
    }

    /**
     * The token is saved first, so a later login can read it via getDeviceToken even when no user
     * is logged in now.
     */
    public static void saveDeviceToken(String deviceToken) {
        com.blankj.utilcode.util.SPUtils.getInstance().put("device_token", deviceToken);
        if (isLoggedIn()) {
            bindPushAccount(getUserId(), deviceToken);
        }
    }

    public static String getDeviceToken() {
        return com.blankj.utilcode.util.SPUtils.getInstance().getString("device_token", "");
    }

    /**
     * Only the account is bound; alias appears only in the success log message.
     */
    private static void bindPushAccount(final String account, final String alias) {
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.bindAccount(account, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.a("绑定推送帐号成功", account, alias);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.a("绑定推送帐号失败", errorCode, errorMessage);
            }
        });
    }

    /**
     * A URL with "item_id=" whose id parses to -1 or 0 fails the itemId > 0 check and falls back
     * to the web page instead of the goods screen.
     */
    public static void openUrl(Activity activity, String title, String url) {
        if (isTaobaoUrl(url)) {
            ShopUtils.openProductUrl(activity, url);
        } else if (url.contains("item_id=")) {
            long itemId = ShopUtils.extractItemId(url);
            String mallName = ShopUtils.extractMallName(url);
            if (itemId > 0) {
                ShopUtils.openGoodsDetail(activity, mallName, itemId);
            } else {
                WebActivity.start(activity, title, url);
            }
        } else {
            WebActivity.start(activity, title, url);
        }
    }

    private static boolean isTaobaoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only the taobao check is made on lowercased text; the tmall check uses the URL as given.
        // The trailing "/" requires a path after the host.
        return (url.toLowerCase().contains(".taobao.com/") || url.contains(".tmall.com/"));
    }

    public static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Uses form encoding, so a space becomes "+". UTF-8 is a charset every Java platform must
     * support, so the null branch is not expected to run.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static void copyToClipboard(FragmentActivity activity, String text) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        // Also persists the copied text under "copyed_password" in shared preferences.
        com.blankj.utilcode.util.SPUtils.getInstance().put("copyed_password", text);
    }

    public static String getAppVersionTag() {
        // Yields "android_0" when no version code has been stored.
        return "android_" + com.blankj.utilcode.util.SPUtils.getInstance().getInt("app_ver_code", 0);
    }

    /**
     * Lowercases the text, then, for the prefixes tb, tm, jd and pd, draws an icon of size by size
     * pixels over the first two characters. A match on a two-letter prefix guarantees at least two
     * characters, so the 0..2 span is in range. Other text is returned without a span, for example
     * "vip" stays plain.
     */
    public static CharSequence buildMallLabel(Context context, String mall, int size) {
        mall = mall.toLowerCase();
        SpannableStringBuilder builder = new SpannableStringBuilder(mall);
        int resId = 0;
        if (mall.startsWith("tb")) {
            resId = R.drawable.ic_taobao;
        } else if (mall.startsWith("tm")) {
            resId = R.drawable.ic_tmall;
        } else if (mall.startsWith("jd")) {
            resId = R.drawable.ic_jingdong;
        } else if (mall.startsWith("pd")) {
            resId = R.drawable.ic_pdd;
        }

        if (resId != 0){
            Drawable d = context.getResources().getDrawable(resId);
            d.setBounds(0, 0, size, size);
            builder.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }
}
