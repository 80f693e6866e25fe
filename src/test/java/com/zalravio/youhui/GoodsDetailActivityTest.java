/*
 * Robolectric tests of GoodsDetailActivity, run against the shop server that AppTest starts. Each
 * test opens the screen by extras or by deep link, reads the laid-out header row, and checks
 * dialogs, toasts, started intents and the clipboard. The helpers open, header, inDialog and clip
 * turn the screen's asynchronous state into plain values the assertions can compare. Login state
 * is set with AppTest.login and ShopUtils.clearUserId. Setting server.down makes the requests fail
 * in the tests that expect failures.
 */
package com.zalravio.youhui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.activity.profile.TaobaoAuthActivity;
import com.zalravio.youhui.util.ShopUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GoodsDetailActivityTest extends AppTest {
    /**
     * Returns only once the header row exists, that is, once the item has loaded.
     */
    private static GoodsDetailActivity open(Intent intent) {
        GoodsDetailActivity a = start(GoodsDetailActivity.class, intent);
        waitFor(() -> header(a) != null);
        // let the CPS link lookup (no visible sign) arrive too
        long end = System.currentTimeMillis() + 300;
        // Keeps idling the main looper for 300 ms more. waitFor idles before every check, so a
        // reply that arrives in that window is delivered before the test starts clicking.
        waitFor(() -> System.currentTimeMillis() > end);
        return a;
    }

    /**
     * The item id travels as a long extra "item_id" and the mall as a string extra "mall_name",
     * the same keys the list screens put into detail intents.
     */
    private static GoodsDetailActivity open(String mall, long id) {
        return open(new Intent().putExtra("item_id", id).putExtra("mall_name", mall));
    }

    /** The header row, laid out; null before the item has loaded. */
    private static View header(Activity a) {
        RecyclerView list = a.findViewById(R.id.goods_detail_list_view);
        // Forces a measure and layout pass at a fixed 1080x1920 size so the RecyclerView attaches
        // its rows before they are read. With no rows, the item has not loaded and null is
        // returned.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The first row is a ViewGroup, and its first child is the header view whose fields the
        // tests read.
        return list.getChildCount() == 0 ? null : ((ViewGroup) list.getChildAt(0)).getChildAt(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view showing the text in the latest dialog, or null. */
    private static View inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        // Only a dialog that is still showing is searched, so a dismissed dialog counts as absent.
        // Callers can therefore wait for a dialog to appear or check that one is gone.
        if (d != null && d.isShowing()) {
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static String clip(Activity a) {
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the primary clip, which is what the share actions
        // write.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void missingItemIdShowsError() {
        // The deep link's itemId "x1" is not a number, so the screen reports missing item data in
        // a dialog instead of loading anything.
        start(GoodsDetailActivity.class, new Intent().setData(Uri.parse("twyhopen://detail?itemId=x1")));
        assertNotNull(inDialog("缺少商品数据"));
    }

    @Test
    public void headerShowsItemAndOpensShop() {
        GoodsDetailActivity a = open("tb", 1001);
        View h = header(a);
        TextView title = h.findViewById(R.id.item_title);
        assertEquals("tb长袖收腰连衣裙", title.getText().toString());
        // Exactly one ImageSpan covers the first two characters of the title text.
        assertEquals(1, ((Spanned) title.getText()).getSpans(0, 2, ImageSpan.class).length);
        // The price, original price, coupon, rebate and sales count each carry fixed text around
        // the number, and prices keep two decimals.
        assertEquals("￥89.00", text(h, R.id.price));
        assertEquals("原价129.00元", text(h, R.id.original_price));
        assertEquals("20元优惠券", text(h, R.id.coupon_value));
        assertEquals("返现金4.50元", text(h, R.id.rebate_fee));
        assertEquals("3200人购买", text(h, R.id.sale_num));
        assertEquals("柔软面料，四季可穿", text(h, R.id.item_desc));
        assertEquals(View.VISIBLE, h.findViewById(R.id.relative_items_layout).getVisibility());
        // the Taobao description host is unreachable: the item's own description image stays listed
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.goods_detail_list_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, h.findViewById(R.id.item_desc_image_title_layout).getVisibility());

        assertEquals("小美服饰旗舰店", text(h, R.id.shop_name));
        // Tapping the shop area opens GoodsListActivity titled with the shop name, with a "/SHOP/"
        // category built from the shop's id.
        a.findViewById(R.id.mall_layout).performClick();
        Intent shop = next(a);
        assertEquals(GoodsListActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("小美服饰旗舰店", shop.getStringExtra("title"));
        assertEquals("/SHOP/501", shop.getStringExtra("category"));
    }

    @Test
    public void deepLinkWithoutCouponAndRelatedItemOpens() {
        // A deep link carries only itemId and no mall extra, yet the item still loads.
        GoodsDetailActivity a = open(new Intent(Intent.ACTION_VIEW, Uri.parse("twyhopen://detail?itemId=1003")));
        View h = header(a);
        assertEquals("pd纯棉短袖t恤女 宽松百搭白色上衣", text(h, R.id.item_title));
        // With no coupon, the whole coupon area is gone rather than showing an empty value.
        assertEquals(View.GONE, h.findViewById(R.id.coupon_layout).getVisibility());

        RecyclerView related = h.findViewById(R.id.relative_items_list_view);
        related.getChildAt(0).performClick();
        Intent intent = next(a);
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The related item's intent holds only the item id, without "mall_name". Opening it still
        // loads item 1001, so the screen works without a mall.
        assertEquals(1001, intent.getLongExtra("item_id", 0));
        assertFalse(intent.hasExtra("mall_name"));
        assertEquals("tb长袖收腰连衣裙", text(header(open(intent)), R.id.item_title));
    }

    @Test
    public void itemWithoutDescriptionImagesShowsHeaderOnly() {
        GoodsDetailActivity a = open("pdd", 1022);
        assertEquals("pd桌面收纳盒 抽屉式", text(header(a), R.id.item_title));
        // Only the header is listed when the item has no description images.
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.goods_detail_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void failedRequestsTellTheUserAndChangeNothing() {
        login("u1001");
        GoodsDetailActivity a = open("tb", 1009);
        TextView fav = a.findViewById(R.id.fav_text);
        String before = fav.getText().toString();
        // From here every request fails. Favourite and buy both show the same failure dialog,
        // while share shows a toast.
        server.down = true;
        a.findViewById(R.id.fav_layout).performClick();
        waitFor(() -> inDialog("加载失败，请重新尝试") != null);
        a.findViewById(R.id.get_coupon).performClick();
        waitFor(() -> inDialog("加载失败，请重新尝试") != null);
        a.findViewById(R.id.share_layout).performClick();
        waitFor(() -> "获取分享信息失败".equals(toast()));
        // The sharing progress dialog must not be left showing after the share request fails.
        assertNull(inDialog("正在分享"));

        // a reply without data, as for a user the server does not know
        server.down = false;
        login("u9999");
        a.findViewById(R.id.fav_layout).performClick();
        // awaitReply waits until the reply is queued without running it. The following waitFor(()
        // -> true) then idles the looper once, so the checks below see the state after the reply.
        awaitReply();
        waitFor(() -> true);
        assertEquals(before, fav.getText().toString());
        // An empty reply must neither change the favourite label nor start another screen.
        assertNull(next(a));
    }

    @Test
    public void buyLoggedOutOffersLogin() {
        GoodsDetailActivity a = open("tb", 1001);
        a.findViewById(R.id.get_coupon).performClick();
        // inDialog returns the dialog's button view itself, so clicking it triggers that button's
        // action.
        inDialog("去登录").performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void buyAuthorisedOpensCpsLink() {
        login("u1001");
        GoodsDetailActivity a = open("tb", 1009);
        a.findViewById(R.id.get_coupon).performClick();
        ShadowActivity s = shadowOf(a);
        // The buy tap waits for a network reply before starting a VIEW intent, so the test polls
        // for the started activity instead of reading it at once.
        waitFor(() -> s.peekNextStartedActivity() != null);
        Intent intent = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=1009", intent.getDataString());
    }

    @Test
    public void buyUnauthorisedAsksForAuthorisation() {
        login("u1002");
        GoodsDetailActivity a = open("tb", 1021);
        a.findViewById(R.id.get_coupon).performClick();
        // User u1002 is logged in but not authorised, so buying leads to the authorisation prompt
        // rather than straight to the link.
        waitFor(() -> inDialog("去授权") != null);
        inDialog("去授权").performClick();
        Intent auth = next(a);
        assertEquals(TaobaoAuthActivity.class.getName(), auth.getComponent().getClassName());
        // onActivityResult opens the link only for request code 1
        shadowOf(a).receiveResult(auth, Activity.RESULT_OK, null);
        assertEquals("https://item.taobao.com/item.htm?id=1021", next(a).getDataString());
    }

    @Test
    public void favNeedsLoginAndToggles() {
        login("u1001");
        GoodsDetailActivity a = open("tb", 1009);
        TextView fav = a.findViewById(R.id.fav_text);
        String before = fav.getText().toString();
        // Clears the stored user while the screen stays open, so the next favourite tap asks the
        // user to log in.
        ShopUtils.clearUserId();
        a.findViewById(R.id.fav_layout).performClick();
        waitFor(() -> inDialog("您还没有登录") != null);

        login("u1001");
        a.findViewById(R.id.fav_layout).performClick();
        waitFor(() -> !fav.getText().toString().equals(before));
        // Either label is accepted because the starting favourite state comes from the server. The
        // check only requires that the label changed to one of the two values.
        assertTrue(fav.getText().toString().matches("收藏|取消收藏"));
        a.findViewById(R.id.fav_layout).performClick();
        // A second tap flips the state back, returning the label to its starting text.
        waitFor(() -> fav.getText().toString().equals(before));
    }

    @Test
    public void shareCopiesUrlAndPassword() {
        GoodsDetailActivity a = open("tb", 1001);
        // Sharing first fetches share data, so the test waits for the dialog and then checks that
        // all four share actions are offered.
        a.findViewById(R.id.share_layout).performClick();
        waitFor(() -> inDialog("复制网址") != null);
        for (String item : new String[]{"微信好友", "朋友圈", "复制淘口令"}) {
            assertNotNull(item, inDialog(item));
        }
        inDialog("复制网址").performClick();
        // Copy URL puts the item's web page address, with mall and item id as query parameters, on
        // the clipboard.
        assertEquals("http://shop.example/app/v2/h5/goods?mall=tb&item_id=1001", clip(a));

        // The share icon opens the same dialog as the share area.
        a.findViewById(R.id.share_icon).performClick();
        waitFor(() -> inDialog("复制淘口令") != null);
        inDialog("复制淘口令").performClick();
        String text = clip(a);
        // The copied text is built from the long title, original price, coupon price and
        // description, followed by the share password between ￥ signs.
        assertTrue(text, text.startsWith("tb秋季新款长袖连衣裙女 收腰显瘦中长款\n原价：129.00元\n券后：89.00元\n柔软面料，四季可穿\n淘口令：￥"));
        assertTrue(text.endsWith("￥复制该消息打开淘宝APP即可购买"));
        // The same text is also saved in SPUtils under "copyed_password", matching the clipboard
        // exactly.
        assertEquals(text, SPUtils.getInstance().getString("copyed_password"));
    }
}
