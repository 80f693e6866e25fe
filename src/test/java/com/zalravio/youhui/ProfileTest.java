/*
 * Checks the profile tab of MainActivity for logged-out and logged-in users. It covers the account
 * text shown, the screen each button starts, the login result, logout and cache clearing. Every
 * test first calls openProfile, which stores the activity in the main field that text, tap and
 * tipOf read. tap and tipOf go through next so each click's work has run before the next step.
 * Account text is asserted only after the name has appeared and half a second has passed.
 */
package com.zalravio.youhui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.R;
import com.zalravio.youhui.activity.AboutUsActivity;
import com.zalravio.youhui.activity.FavItemsActivity;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.activity.profile.LogListActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;
import com.zalravio.youhui.activity.profile.OrderListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /**
     * Set by openProfile and null until a test calls it.
     */
    private MainActivity main;

    /**
     * Starts MainActivity with an empty intent, switches to the profile tab and lets next run the
     * pending work so the fragment is in place.
     */
    private void openProfile() {
        main = start(MainActivity.class, new Intent());
        main.findViewById(R.id.navigation_profile).performClick();
        next(main);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Returns the intent the click started; tests that only want a click's side effect ignore it.
     */
    private Intent tap(int id) {
        main.findViewById(id).performClick();
        return next(main);
    }

    /** Taps a button whose tip dialog shows at once; idles after, so ButterKnife takes the next tap. */
    private String tipOf(int id) {
        main.findViewById(id).performClick();
        // Read straight after the click, because the tip dialog is already shown by then.
        String tip = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        next(main);
        return tip;
    }

    @Test
    public void loggedOutShowsPlaceholderAndAsksForLogin() {
        openProfile();
        assertEquals("登录", text(R.id.nick_name));
        assertEquals("0.00元", text(R.id.total_money));
        assertEquals(View.GONE, main.findViewById(R.id.logout_btn).getVisibility());
        // Logged out, the orders button goes to LoginActivity rather than OrderListActivity;
        // compare loggedInActionsOpenTheirScreens.
        assertEquals(LoginActivity.class.getName(), tap(R.id.show_orders_btn).getComponent().getClassName());
    }

    @Test
    public void loginResultReloadsUser() {
        openProfile();
        tap(R.id.avatar_image);
        // The avatar starts LoginActivity for a result, read back here together with its request
        // code.
        ShadowActivity.IntentForResult sent = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), sent.intent.getComponent().getClassName());
        // Masking with 0xffff keeps the low 16 bits, because a request made from a support
        // fragment carries the fragment's index in the upper bits; the profile's own code is 1.
        assertEquals(1, sent.requestCode & 0xffff);
        // Logging in before RESULT_OK is delivered means the reload the result triggers finds the
        // user.
        login("u1001");
        shadowOf(main).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
        long settled = System.currentTimeMillis() + 500; // both user loads (view made, resumed) have answered
        waitFor(() -> text(R.id.nick_name).equals("小明") && System.currentTimeMillis() > settled);
    }

    @Test
    public void loggedInShowsAccount() {
        login("u1001");
        openProfile();
        long settled = System.currentTimeMillis() + 500; // both user loads (view made, resumed) have answered
        waitFor(() -> text(R.id.nick_name).equals("小明") && System.currentTimeMillis() > settled);
        // Parallel to shown below. Money fields read with two decimals and the unit; the four
        // order fields are plain counts.
        int[] ids = {R.id.mobile, R.id.balance, R.id.total_money, R.id.total_rebate, R.id.rebating_money,
                R.id.order_total, R.id.order_rebated, R.id.order_payed, R.id.order_fail};
        String[] shown = {"13800000001", "6.50元", "18.00元", "11.50元", "33.00元", "7", "2", "3", "1"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(ids[i]));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.logout_btn).getVisibility());
    }

    @Test
    public void loggedInActionsOpenTheirScreens() {
        login("u1001");
        openProfile();
        // The bind-mobile button becomes visible only once the user has loaded, so it marks the
        // logged-in view as ready.
        waitFor(() -> main.findViewById(R.id.bindMobile).getVisibility() == View.VISIBLE);
        assertEquals("绑定手机号", tap(R.id.bindMobile).getStringExtra("title"));
        assertEquals("/user/bind-order", tap(R.id.bind_order_btn).getStringExtra("url"));
        assertEquals("/user/tixian", tap(R.id.tixian_btn).getStringExtra("url"));
        assertEquals("收藏夹", tap(R.id.fav_btn).getStringExtra("title"));
        assertEquals(FavItemsActivity.class.getName(), tap(R.id.cart_btn).getComponent().getClassName());
        assertEquals(OrderListActivity.class.getName(), tap(R.id.show_orders_btn).getComponent().getClassName());
        assertEquals(LogListActivity.class.getName(), tap(R.id.log_btn).getComponent().getClassName());
        assertEquals(LogListActivity.class.getName(), tap(R.id.money_detail).getComponent().getClassName());
        Intent about = tap(R.id.about_btn);
        // The about intent is run as a real activity so its name and version fields can be read.
        AboutUsActivity screen = start(AboutUsActivity.class, about);
        assertEquals("youhui", ((TextView) screen.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) screen.findViewById(R.id.about_app_ver)).getText().toString());
        // Feedback starts no screen; its only effect is a toast.
        tap(R.id.feedback);
        assertEquals("反馈服务在此不可用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutAndClearCacheDropTheLogin() {
        login("u1001");
        openProfile();
        long settled = System.currentTimeMillis() + 500; // both user loads (view made, resumed) have answered
        waitFor(() -> text(R.id.nick_name).equals("小明") && System.currentTimeMillis() > settled);
        // Logout removes the encrypted user id from the disk cache and puts the name placeholder
        // back.
        assertEquals("退出成功", tipOf(R.id.logout_btn));
        assertNull(CacheDiskUtils.getInstance().getString("user_id_encrypted", null));
        assertEquals("登录", text(R.id.nick_name));
        // Logs in again and adds another cache entry, so clearing the cache can be seen to drop
        // both.
        login("u1001");
        CacheDiskUtils.getInstance().put("cash_banners", "[]");
        assertEquals("缓存已清空", tipOf(R.id.clear_cache_btn));
        assertNull(CacheDiskUtils.getInstance().getString("user_id_encrypted", null));
        assertNull(CacheDiskUtils.getInstance().getString("cash_banners", null));
    }
}
