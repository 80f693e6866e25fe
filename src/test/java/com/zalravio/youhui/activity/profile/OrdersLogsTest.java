/*
 * Checks the order list, order detail, money log list and log detail screens against fixed data
 * for users u1001 and u1003. rows forces a RecyclerView to lay out and reads each row as the texts
 * of chosen views, and page finds a pager page's list. Data arrives asynchronously, so each check
 * polls with waitFor until the rows match. Expected strings include the unit suffix and the dates
 * the screens format.
 */
package com.zalravio.youhui.activity.profile;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.R;
import com.zalravio.youhui.AppTest;
import com.zalravio.youhui.activity.profile.fragment.LogListFragment;
import com.zalravio.youhui.fragments.MiscScreensTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OrdersLogsTest extends AppTest {
    /** The rows on screen, each as the texts of the given views. */
    private static List<String> rows(RecyclerView list, int... ids) {
        // Measuring and laying out at an exact 1920 by 1920 makes the RecyclerView bind rows
        // without being on a real window. Only rows that fit in that height are read.
        int size = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1920, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // With no ids given, every child counts, including the empty view;
            // userWithoutOrdersSeesEmptyView relies on this.
            if (ids.length > 0 && row.findViewById(ids[0]) == null) {
                continue; // the empty view, before the rows arrive
            }
            // For example, the ids rebate_fee and order_create_time give "4.50元 2024/05/20 10:20
            // ", and trim drops the last space.
            String s = "";
            for (int id : ids) {
                s += ((TextView) row.findViewById(id)).getText() + " ";
            }
            out.add(s.trim());
        }
        return out;
    }

    private static RecyclerView page(FragmentActivity screen, int i) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds page i only once the pager has made it.
        String tag = "android:switcher:" + R.id.view_pager + ":" + i;
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.order_list_view);
    }

    /**
     * After the activity is made again, page 1 must still list only its own status's two orders. A
     * LogListFragment restored from saved state must keep its title.
     */
    @Test
    public void listsMadeAgainBySystemKeepTheirStatus() {
        login("u1001");
        ActivityController<OrderListActivity> orders = Robolectric.buildActivity(OrderListActivity.class).setup();
        // recreate destroys and rebuilds the activity as a configuration change does, so the
        // fragments come back from saved state rather than from newInstance.
        orders.recreate();
        waitFor(() -> rows(page(orders.get(), 1), R.id.rebate_fee).equals(Arrays.asList("4.50元", "7.00元")));

        ActivityController<MiscScreensTest.Host> host = Robolectric.buildActivity(MiscScreensTest.Host.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LogListFragment.newInstance("资金明细", "all"), "log").commitNow();
        host.recreate();
        assertEquals("资金明细", ((LogListFragment) host.get().getSupportFragmentManager().findFragmentByTag("log")).getTitle());
    }

    @Test
    public void orderTabsListEachStatusAndOpenDetail() {
        login("u1001");
        OrderListActivity screen = start(OrderListActivity.class, new Intent());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // shown[i] is what tab i must list. The four status tabs split the first tab's seven
        // orders between them (2 + 3 + 1 + 1).
        String[] titles = {"全部", "已返现", "已付款", "失效", "退款"};
        String[][] shown = {
                {"3.00元 2024/06/12 20:15", "0.00元 2024/06/08 09:30", "0.00元 2024/06/02 18:02",
                        "30.00元 2024/05/28 12:40", "4.50元 2024/05/20 10:20", "7.00元 2024/05/20 10:20",
                        "0.00元 2024/05/10 08:00"},
                {"4.50元 2024/05/20 10:20", "7.00元 2024/05/20 10:20"},
                {"3.00元 2024/06/12 20:15", "30.00元 2024/05/28 12:40", "0.00元 2024/05/10 08:00"},
                {"0.00元 2024/06/02 18:02"},
                {"0.00元 2024/06/08 09:30"}};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Selecting a tab makes the pager create that page, so page(screen, i) can find its
            // fragment.
            tabs.getTabAt(i).select();
            List<String> expected = Arrays.asList(shown[i]);
            RecyclerView list = page(screen, i);
            waitFor(() -> rows(list, R.id.rebate_fee, R.id.order_create_time).equals(expected));
        }
        tabs.getTabAt(0).select();
        RecyclerView all = page(screen, 0);
        assertTrue(rows(all, R.id.order_title).get(0).contains("玻尿酸补水面膜"));
        // Child 4 is the fifth row, 4.50元 at 2024/05/20 10:20. It opens order 880001, whose detail
        // lists both rebates that share that time.
        all.getChildAt(4).performClick();
        Intent detail = next(screen);
        assertEquals(880001L, detail.getLongExtra("order_no", 0));
        OrderDetailActivity detailScreen = start(OrderDetailActivity.class, detail);
        waitFor(() -> rows(detailScreen.findViewById(R.id.order_detail_list), R.id.rebate_fee)
                .equals(Arrays.asList("4.50元", "7.00元")));
    }

    @Test
    public void userWithoutOrdersSeesEmptyView() {
        // u1003 has no orders.
        login("u1003");
        OrderListActivity screen = start(OrderListActivity.class, new Intent());
        // The loading view is looked up from the list's grandparent. It turning GONE marks the end
        // of the load.
        View loading = ((View) page(screen, 0).getParent().getParent()).findViewById(R.id.loading_view);
        waitFor(() -> loading.getVisibility() == View.GONE);
        RecyclerView list = page(screen, 0);
        // rows without ids counts every child, so the single child is the empty view, whose first
        // child holds the empty-state text.
        assertEquals(1, rows(list).size());
        assertEquals("暂无数据", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void moneyLogListsAndOpensDetail() {
        login("u1001");
        LogListActivity screen = start(LogListActivity.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.list_view);
        // u1001 has four log entries. The newest is a withdrawal of -10.00 that leaves a balance
        // of 6.50.
        waitFor(() -> rows(list, R.id.type_text).size() == 4);
        assertEquals("提现 -10.00 6.50 2024/06/10",
                rows(list, R.id.type_text, R.id.money, R.id.balance, R.id.log_time).get(0));
        list.getChildAt(0).performClick();
        Intent intent = next(screen);
        // The first row's log id, 305, is passed as user_log_id. The detail screen adds the unit
        // to money and balance and shows the time to the minute.
        assertEquals(305, intent.getIntExtra("user_log_id", 0));
        LogDetailActivity detail = start(LogDetailActivity.class, intent);
        int[] ids = {R.id.log_type_text, R.id.log_money, R.id.log_balance, R.id.log_time, R.id.log_content};
        String[] shown = {"提现", "-10.00元", "6.50元", "2024/06/10 16:30", "提现到微信零钱"};
        // A filled type text shows that the detail reply has arrived and been bound.
        waitFor(() -> ((TextView) detail.findViewById(ids[0])).getText().length() > 0);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], ((TextView) detail.findViewById(ids[i])).getText().toString());
        }
        // paged to the end (an empty page), a pull-down reload lets the list page again
        login("u1003");
        RecyclerView bonuses = start(LogListActivity.class, new Intent()).findViewById(R.id.list_view);
        // u1003's log has 10 entries on its first page.
        waitFor(() -> rows(bonuses, R.id.type_text).size() == 10);
        // A pull of -200 loads the next page, which adds one row, for 11 in all.
        pull(bonuses, -200);
        waitFor(() -> rows(bonuses, R.id.type_text).size() == 11);
        // This pull loads the empty page that ends the log, so the list stays at 11.
        pull(bonuses, -200);
        // Repeats the pull of 200 each round until a reload brings the list back to the first
        // page's 10 rows.
        waitFor(() -> {
            if (rows(bonuses, R.id.type_text).size() == 10) {
                return true;
            }
            pull(bonuses, 200); // ignored until the empty page's load has ended
            return false;
        });
        // After the reload, paging again finds the eleventh row, so reaching the end did not stop
        // paging for good.
        pull(bonuses, -200);
        waitFor(() -> rows(bonuses, R.id.type_text).size() == 11);
    }
}
