/*
 * Checks the hot, category and favourites tabs inside MainActivity. tab starts MainActivity and
 * selects one bottom-bar item. tabs returns the strip of tab views in cate_tab_layout, and texts
 * joins the tab titles with commas. The category tests cover the grid and the group tabs in both
 * directions: tapping a tab scrolls the grid to that group, and scrolling the grid selects the top
 * row's group, or the last group at the end.
 */
package com.zalravio.youhui;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.profile.LoginActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TabsTest extends AppTest {
    @Test
    public void hotTabHasOnePagePerHotCategory() {
        MainActivity main = tab(R.id.navigation_hot);
        TabLayout tabs = main.findViewById(R.id.cate_tab_layout);
        waitFor(() -> tabs.getTabCount() > 0);
        // One tab per hot category, in the order received.
        assertEquals("连衣裙,面膜,零食,手机,耳机", texts(tabs));
    }

    @Test
    public void categoryTabShowsGroupsBesideGridAndOpensLists() {
        MainActivity main = tab(R.id.navigation_cate);
        RecyclerView grid = main.findViewById(R.id.cate_list_view);
        ViewGroup tabs = tabs(main);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals(6, tabs.getChildCount());
        // group headers span the row, categories sit three to a row
        assertEquals(grid.getWidth(), grid.getChildAt(0).getWidth());
        // A tolerance of one pixel allows for the integer division of the width by 3.
        assertEquals(grid.getWidth() / 3, grid.getChildAt(1).getWidth(), 1);
        // Tapping the fourth group tab scrolls that group's header to the top; settle lets the
        // scroll finish.
        tabs.getChildAt(3).performClick();
        settle();
        assertEquals("数码家电", ((TextView) grid.getChildAt(0).findViewById(R.id.cate_text)).getText().toString());
        // Child 1 is the first category under that header; its intent carries the name and the
        // /group/category path.
        grid.getChildAt(1).performClick();
        Intent intent = next(main);
        assertEquals(GoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("手机", intent.getStringExtra("title"));
        assertEquals("/数码家电/手机", intent.getStringExtra("category"));
    }

    @Test
    public void categoryScrollSelectsTopRowsGroupOrLastGroupAtTheEnd() {
        MainActivity main = tab(R.id.navigation_cate);
        RecyclerView grid = main.findViewById(R.id.cate_list_view);
        waitFor(() -> grid.getChildCount() > 0);
        // Records the grid's place the first time it goes idle, to compare after the tab update.
        String[] rest = new String[1];
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView list, int state) {
                if (rest[0] == null && state == RecyclerView.SCROLL_STATE_IDLE) {
                    rest[0] = place(list);
                }
            }
        });
        // A 250-pixel scroll lands in the second group; selecting its tab must not move the grid
        // again.
        grid.smoothScrollBy(0, 250);
        settle();
        assertTrue(tabs(main).getChildAt(1).isSelected());
        // the tab follows the list, which stays where the scroll left it
        assertEquals(rest[0], place(grid));
        // Position 15 is at the end, where the last group is selected even if its header isn't the
        // top row.
        grid.smoothScrollToPosition(15);
        settle();
        assertTrue(tabs(main).getChildAt(5).isSelected());
    }

    @Test
    public void categoryTabFailingShowsItsContentAndAsksAgainWhenBack() {
        // With the category load failing, the content view shows, loading hides, and a toast asks
        // to try again.
        server.down = true;
        MainActivity main = tab(R.id.navigation_cate);
        waitFor(() -> main.findViewById(R.id.conent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.loading_view).getVisibility());
        assertEquals("加载失败，请重新尝试", toast());
        server.down = false;
        BottomNavigationView bar = main.findViewById(R.id.nav_bar);
        // Leaving the tab and coming back with the server up loads the six groups again.
        bar.setSelectedItemId(R.id.navigation_profile);
        waitFor(() -> true);
        bar.setSelectedItemId(R.id.navigation_cate);
        waitFor(() -> tabs(main).getChildCount() == 6);
    }

    @Test
    public void favTabAsksForLoginOnceThenShowsFavsAndVisits() {
        MainActivity main = tab(R.id.navigation_fav);
        View needLogin = main.findViewById(R.id.need_login);
        assertEquals(View.VISIBLE, needLogin.getVisibility());
        // Entering the tab logged out starts LoginActivity once; tapping check_login while still
        // logged out starts nothing.
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        main.findViewById(R.id.check_login).performClick();
        assertNull(next(main));
        login("u1001");
        // After login the same button hides the prompt and shows the pager with two tabs.
        main.findViewById(R.id.check_login).performClick();
        waitFor(() -> needLogin.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cate_view_pager).getVisibility());
        assertEquals("我的收藏,浏览记录", texts(main.findViewById(R.id.cate_tab_layout)));
    }

    private static MainActivity tab(int id) {
        MainActivity main = start(MainActivity.class, new Intent());
        ((BottomNavigationView) main.findViewById(R.id.nav_bar)).setSelectedItemId(id);
        waitFor(() -> true);
        return main;
    }

    private static ViewGroup tabs(MainActivity main) {
        // TabLayout's first child is the strip holding one view per tab, used for clicks and
        // isSelected.
        return (ViewGroup) ((ViewGroup) main.findViewById(R.id.cate_tab_layout)).getChildAt(0);
    }

    /** The first row on screen and its top. */
    private static String place(RecyclerView list) {
        // Joins the adapter position and the top offset, so a change in either shows the list
        // moved.
        return list.getChildAdapterPosition(list.getChildAt(0)) + ":" + list.getChildAt(0).getTop();
    }

    /**
     * Two seconds of looper time let smooth scrolls and the tab updates they cause finish.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String texts(TabLayout tabs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            text.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        }
        return text.toString();
    }
}
