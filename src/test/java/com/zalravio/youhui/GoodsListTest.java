/*
 * Robolectric tests of the goods list screens: the home pager in MainActivity, GoodsListActivity,
 * FavItemsActivity, and CommonGoodsListFragment hosted in MiscScreensTest.Host. All of them are
 * fed by the shop server from AppTest and by CacheDiskUtils entries such as "cash_index_cates",
 * "cash_banners" and "cash_icons" that change what the home screen shows. Server replies arrive on
 * io threads, so each check polls with waitFor while the main looper is idled. The private helpers
 * at the end read state back: titles joins the titles of attached rows, shows looks for words in
 * order, find walks the view tree, and opened checks the next started intent.
 */
package com.zalravio.youhui;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.R;
import com.zalravio.youhui.activity.FavItemsActivity;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.api.UserApi;
import com.zalravio.youhui.fragments.MiscScreensTest;
import com.zalravio.youhui.pager.CommonGoodsListFragment;
import com.zalravio.youhui.util.ApiClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GoodsListTest extends AppTest {
    @Test
    public void homePagerShowsRecommendedThenTabCategories() {
        // With no cached categories, the tabs are "推荐" followed by the default category list.
        assertEquals("推荐,女装,美妆,美食,母婴,居家日用,鞋品,文娱车品,数码家电,男装,内衣,箱包,配饰,运动,家装", tabs(main()));
        CacheDiskUtils.getInstance().put("cash_index_cates", "[{\"text\":\"女装\",\"uri\":\"/女装\"},{\"text\":\"美食\",\"uri\":\"/美食\"}]");
        // Once categories are cached, a freshly started MainActivity shows "推荐" followed by
        // exactly the cached entries in their cached order.
        assertEquals("推荐,女装,美食", tabs(main()));
    }

    @Test
    public void recommendedPageBannerAndIconsOpenPagesAndLists() {
        // The two banners differ only in URL kind. An absolute http URL should open WebActivity,
        // and a path should open GoodsListActivity with that path as its category.
        CacheDiskUtils.getInstance().put("cash_banners", "[{\"image\":\"http://img.example/1.jpg\",\"url\":\"http://shop.example/a\",\"text\":\"春季大促\"},"
                + "{\"image\":\"http://img.example/2.jpg\",\"url\":\"/美食/零食\",\"text\":\"零食节\"}]");
        CacheDiskUtils.getInstance().put("cash_icons", "[{\"text\":\"女装\",\"uri\":\"/女装\"},{\"text\":\"新人\",\"uri\":\"http://shop.example/new\"}]");
        MainActivity main = main();
        RecyclerView list = page(main, 0);
        // On the recommended page, row 0 holds the banner ViewPager and row 1 holds the icon
        // RecyclerView.
        ViewPager banner = find(list.getChildAt(0), ViewPager.class);
        banner.getChildAt(0).performClick();
        opened(main, WebActivity.class, "url", "http://shop.example/a");
        banner.getChildAt(1).performClick();
        opened(main, GoodsListActivity.class, "category", "/美食/零食");
        RecyclerView icons = find(list.getChildAt(1), RecyclerView.class);
        icons.getChildAt(0).performClick();
        opened(main, GoodsListActivity.class, "category", "/女装");
        // Icons follow the same rule as banners: a path opens a list and an http URL opens a web
        // page.
        icons.getChildAt(1).performClick();
        opened(main, WebActivity.class, "url", "http://shop.example/new");
    }

    @Test
    public void goodsListLoadsWhenShownAndPages() {
        MainActivity main = main();
        RecyclerView list = page(main, 0);
        // The first page holds 10 goods.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        // A drag up at the bottom loads the next page, adding 2 goods for 12 in total. A drag down
        // at the top reloads page one, back to 10.
        pull(list, -200);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(0);
        waitFor(() -> !list.canScrollVertically(-1));
        pull(list, 200);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // the reload from the first page turns load more back on
        list.scrollToPosition(9);
        waitFor(() -> !list.canScrollVertically(1));
        pull(list, -200);
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        // the second page loads once it is shown
        RecyclerView other = page(main, 1);
        // A page that has not been shown has not loaded, so its list has no titles yet.
        assertEquals("", titles(other));
        ((ViewPager) main.findViewById(R.id.cate_view_pager)).setCurrentItem(1);
        waitFor(() -> !titles(other).isEmpty());
    }

    @Test
    public void subCategoryHeaderOpensChildList() {
        // The title and category differ here ("数码" versus "/数码家电"), and the category alone decides
        // what loads.
        GoodsListActivity activity = list("数码", "/数码家电");
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        // Six adapter items, with row 0 holding the nested sub-category RecyclerView.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && find(list.getChildAt(0), RecyclerView.class) != null);
        RecyclerView header = find(list.getChildAt(0), RecyclerView.class);
        waitFor(() -> header.getChildCount() == 2);
        header.getChildAt(0).performClick();
        Intent child = next(activity);
        // The child list's category is built as "数码/手机", without a leading slash, and it still
        // loads phones in server order.
        assertEquals("数码/手机", child.getStringExtra("category"));
        RecyclerView phones = start(GoodsListActivity.class, child).findViewById(R.id.item_list_view);
        waitFor(() -> shows(phones, "jd5g手机", "pd老人手机"));
    }

    @Test
    public void sortBarReloadsInServerOrder() {
        GoodsListActivity activity = list("居家日用", "/居家日用");
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        TextView price = activity.findViewById(R.id.sort_price);
        waitFor(() -> shows(list, "收纳箱", "收纳盒"));
        // Each sort button reloads the list, and the expected title order is the order the server
        // returns for that sort.
        activity.findViewById(R.id.sort_volume).performClick();
        waitFor(() -> shows(list, "抽纸", "收纳盒"));
        price.performClick();
        // The first price tap sorts ascending and sets the label to "价格↑". The second tap flips it
        // to descending, "价格↓".
        assertEquals("价格↑", price.getText().toString());
        waitFor(() -> shows(list, "收纳盒", "抽纸"));
        price.performClick();
        assertEquals("价格↓", price.getText().toString());
        waitFor(() -> shows(list, "收纳箱", "保温杯"));
    }

    @Test
    public void itemTapOpensDetail() {
        GoodsListActivity activity = list("母婴", "/母婴");
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        waitFor(() -> shows(list, "纸尿裤"));
        list.getChildAt(0).performClick();
        Intent intent = next(activity);
        assertEquals(GoodsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1018L, intent.getLongExtra("item_id", 0));
        assertEquals("tm", intent.getStringExtra("mall_name"));
    }

    @Test
    public void favSwipeMenuDeletesRow() {
        login("u1003");
        UserApi api = ApiClient.getRetrofit().create(UserApi.class);
        // When the first call's data is false, an identical second call follows, so jd 1024 is in
        // the favourites whichever state earlier tests left behind.
        if (!api.addFav("jd", 1024).blockingFirst().getData()) {
            api.addFav("jd", 1024).blockingFirst();
        }
        FavItemsActivity activity = start(FavItemsActivity.class, new Intent().putExtra("title", "收藏夹"));
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        waitFor(() -> shows(list, "保温杯"));
        // The first child of a row's right swipe menu is the delete action.
        ViewGroup menu = list.getChildAt(0).findViewById(R.id.swipe_right);
        // A delete while the server is down shows a toast and leaves the row in place.
        server.down = true;
        menu.getChildAt(0).performClick();
        waitFor(() -> "删除失败，请重新尝试".equals(toast()));
        assertTrue(shows(list, "保温杯"));
        server.down = false;
        menu.getChildAt(0).performClick();
        waitFor(() -> !shows(list, "保温杯"));
        // After the last favourite is deleted, the list shows a single empty-state row reading
        // "暂无数据".
        waitFor(() -> "暂无数据".equals(find(list.getChildAt(0), TextView.class).getText().toString()));
        ((ViewGroup) list.getChildAt(0).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // The swipe menu of the empty-state row is tapped too. One looper pass must leave the
        // activity open and the empty text in place.
        waitFor(() -> !activity.isFinishing());
        assertEquals("暂无数据", find(list.getChildAt(0), TextView.class).getText().toString());
    }

    @Test
    public void swipeDeleteBelowCategoryHeaderDeletesThatRow() {
        login("u1003");
        MiscScreensTest.Host host = Robolectric.buildActivity(MiscScreensTest.Host.class).setup().get();
        // The visible hint is set before the fragment is added, so it loads straight away; an
        // unshown page does not load, as the pager test shows.
        Fragment fragment = CommonGoodsListFragment.newInstance("数码", "/数码家电", false, true);
        fragment.setUserVisibleHint(true);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = host.findViewById(R.id.item_list_view);
        // Row 0 is the sub-category header, so goods start at row 1.
        waitFor(() -> list.getChildCount() > 2 && find(list.getChildAt(0), RecyclerView.class) != null);
        String first = ((TextView) list.getChildAt(1).findViewById(R.id.item_title)).getText().toString();
        String second = ((TextView) list.getChildAt(2).findViewById(R.id.item_title)).getText().toString();
        ((ViewGroup) list.getChildAt(1).findViewById(R.id.swipe_right)).getChildAt(0).performClick();
        // Deleting the row at position 1 must remove exactly that item. The item in the next row
        // stays, so the header row does not shift which item is removed.
        waitFor(() -> !shows(list, first));
        assertTrue(shows(list, second));
    }

    @Test
    public void listMadeAgainBySystemKeepsItsCategoryAndSortBar() {
        ActivityController<MiscScreensTest.Host> controller = Robolectric.buildActivity(MiscScreensTest.Host.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CommonGoodsListFragment.newInstance("母婴", "/母婴", true), "goods").commitNow();
        // recreate destroys the activity and builds it again. The fragment comes back through the
        // fragment manager under the tag "goods".
        controller.recreate();
        MiscScreensTest.Host activity = controller.get();
        activity.getSupportFragmentManager().findFragmentByTag("goods").setUserVisibleHint(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_sort_bar).getVisibility());
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        // Only the 母婴 goods show, and no 连衣裙, so the restored fragment kept its category as well
        // as its sort bar.
        waitFor(() -> shows(list, "纸尿裤", "拉拉裤", "湿巾") && !shows(list, "连衣裙"));
    }

    @Test
    public void pricesKeepTheirPointInEveryLocale() {
        Locale locale = Locale.getDefault();
        // The German locale uses a decimal comma, so a locale-dependent price would render as
        // 139,00.
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView list = list("母婴", "/母婴").findViewById(R.id.item_list_view);
            waitFor(() -> shows(list, "纸尿裤"));
            assertEquals("￥139.00", ((TextView) list.getChildAt(0).findViewById(R.id.price)).getText().toString());
        } finally {
            // The default locale is restored even on failure, so later tests format numbers as
            // before.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void failedPageLoadEndsLoading() {
        // The server is down before the screen starts, so the very first page load fails.
        server.down = true;
        GoodsListActivity activity = list("母婴", "/母婴");
        // A failed first load must still swap the loading view for the content area and show the
        // failure toast.
        waitFor(() -> activity.findViewById(R.id.list_content_wrap).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
        assertEquals("加载失败，请重新尝试", toast());
    }

    @Test
    public void goodsListScreenShowsTitleSortBarAndGoods() {
        GoodsListActivity activity = list("母婴", "/母婴");
        RecyclerView list = activity.findViewById(R.id.item_list_view);
        assertEquals("母婴", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tool_sort_bar).getVisibility());
        // three goods and no sub-category header: 母婴 has a single sub-category
        waitFor(() -> shows(list, "纸尿裤", "拉拉裤", "湿巾"));
        // Three items with no header row.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    private static MainActivity main() {
        return start(MainActivity.class, new Intent());
    }

    private static GoodsListActivity list(String title, String category) {
        return start(GoodsListActivity.class, new Intent().putExtra("title", title).putExtra("category", category));
    }

    /**
     * Joins tab texts with commas, for example "推荐,女装,美食", so a whole tab strip can be compared as
     * one string.
     */
    private static String tabs(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.cate_tab_layout);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            text.append(i > 0 ? "," : "").append(tabs.getTabAt(i).getText());
        }
        return text.toString();
    }

    /** The goods list of the home pager's page i. */
    private static RecyclerView page(MainActivity main, int i) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Picks the i-th entry of the home fragment's child fragment manager and returns that
        // page's goods list.
        return home.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.item_list_view);
    }

    /** The goods titles on screen. */
    private static String titles(RecyclerView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.item_title);
            // Rows without a title view, such as headers and empty-state rows, add nothing, so the
            // result is only goods titles run together.
            text.append(title == null ? "" : title.getText());
        }
        return text.toString();
    }

    /** Whether the goods on screen show these title words in this order. */
    private static boolean shows(RecyclerView list, String... words) {
        String text = titles(list);
        int at = 0;
        for (String word : words) {
            // Each word is searched from the index where the previous word started. For "收纳箱收纳盒",
            // the words 收纳箱 then 收纳盒 match at 0 and 3. Reversed, 收纳盒 matches at 3, then 收纳箱 from 3
            // gives -1 and the result is false. A repeated word can match the same occurrence
            // twice.
            at = text.indexOf(word, at);
            if (at < 0) {
                return false;
            }
        }
        return true;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first and in child order: the view itself if it has the type, otherwise the first
        // match among its descendants, or null when none has it.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void opened(Activity from, Class<?> type, String key, String value) {
        // Reads the next intent the activity started; it must target the given class and carry the
        // value under the key.
        Intent intent = next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(key));
    }
}
