/*
 * Covers smaller screens and widgets: the network-error check, fragments removed before their
 * replies arrive, the withdraw screen's title, the share sheet, and TabScaleListener. Host is a
 * bare themed activity that can hold any fragment and records the share sheet's pick.
 * OrdersLogsTest also uses it. Most tests drive the main looper by hand, so posted work runs only
 * when the test idles it.
 */
package com.zalravio.youhui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.R;
import com.zalravio.youhui.AppTest;
import com.zalravio.youhui.activity.NetworkErrorActivity;
import com.zalravio.youhui.activity.profile.TiXianActivity;
import com.zalravio.youhui.activity.profile.fragment.LogListFragment;
import com.zalravio.youhui.activity.profile.fragment.OrderListFragment;
import com.zalravio.youhui.pager.BaseGoodsListFragment;
import com.zalravio.youhui.pager.CommonGoodsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MiscScreensTest extends AppTest {
    /** A minimal host, as a screen that shows the share sheet would be. */
    public static class Host extends AppCompatActivity implements ShareGoodsSheet.OnItemSelectedListener {
        int picked = -1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme must be set before super.onCreate so that the window and the fragments'
            // views are built with it.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onItemSelected(int position) {
            picked = position;
        }
    }

    @Test
    public void networkCheckButtonRunsTheCheck() {
        NetworkErrorActivity screen = start(NetworkErrorActivity.class, new Intent());
        screen.findViewById(R.id.check_net_btn).performClick();
        // The click posts the check to the main looper instead of running it inline, so the looper
        // has pending work that idle then runs.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A screen's fragment that goes before its reply drops the reply; the category tab asks again when back. */
    @Test
    public void fragmentsGoneBeforeTheirReplyDropIt() throws InterruptedException {
        login("u1001");
        CategoryFragment category = new CategoryFragment();
        BaseGoodsListFragment goods = CommonGoodsListFragment.newInstance("母婴", "/母婴", true);
        // Marks the goods list as seen by the user, as its pager page would, so it loads at all.
        goods.setUserVisibleHint(true);
        Fragment[] fragments = {OrderListFragment.newInstance("全部", "all"), LogListFragment.newInstance("资金明细", "all"),
                new ProfileFragment(), HotFragment.newInstance(), category, goods};
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        for (Fragment fragment : fragments) {
            // Each fragment is removed right after awaitReply returns. The 200 ms sleep and the
            // idle then let a late reply reach a fragment that is gone, and a crash there fails
            // the test.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            awaitReply();
            host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Adding the same CategoryFragment again must ask for the categories anew, so its tab
        // strip fills with six tabs.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, category).commitNow();
        // A TabLayout's first child is the strip that holds one view per tab.
        waitFor(() -> ((ViewGroup) ((ViewGroup) host.findViewById(R.id.cate_tab_layout)).getChildAt(0)).getChildCount() == 6);
    }

    @Test
    public void withdrawScreenOpens() {
        TiXianActivity screen = start(TiXianActivity.class, new Intent());
        // The first child of the content frame is the layout root, and its first child is the
        // title text.
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("提现", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void shareSheetListsItemsAndReportsTap() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShareGoodsSheet sheet = new ShareGoodsSheet();
        Bundle args = new Bundle();
        // With item_count 3 the sheet shows three rows. The row at position 1 reads "1", so each
        // row shows its own position.
        args.putInt("item_count", 3);
        sheet.setArguments(args);
        sheet.show(host.getSupportFragmentManager(), "share");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) sheet.getView();
        // measure(0, 0) asks for an unspecified size both ways. The layout at 1080 by 1920 then
        // makes the rows exist as children.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());
        TextView row = list.getChildAt(1).findViewById(R.id.text);
        assertEquals("1", row.getText().toString());
        // The tap must reach the host as position 1 and close the sheet, once the looper has run.
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, host.picked);
        assertFalse(sheet.isAdded());
    }

    @Test
    public void tabScaleListenerGrowsSelectedTab() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TabLayout tabs = new TabLayout(host);
        host.setContentView(tabs);
        tabs.addTab(tabs.newTab().setCustomView(new TextView(host)));
        tabs.addTab(tabs.newTab().setCustomView(new TextView(host)));
        tabs.addOnTabSelectedListener(new TabScaleListener());
        View first = tabs.getTabAt(0).getCustomView();
        View second = tabs.getTabAt(1).getCustomView();
        tabs.getTabAt(1).select();
        // Idling one second lets the scale animation finish before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1.2f, second.getScaleX(), 0.001f);
        assertEquals(1.2f, second.getScaleY(), 0.001f);
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab that loses selection shrinks back to 1.0, while the newly selected first tab
        // grows to 1.2.
        assertEquals(1.0f, second.getScaleX(), 0.001f);
        assertEquals(1.0f, second.getScaleY(), 0.001f);
        assertEquals(1.2f, first.getScaleX(), 0.001f);
    }
}
