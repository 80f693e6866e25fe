// Stand-in for Android's launcher (the host's part only): starts the shop server stand-in, launches the app under Robolectric and prints what it shows.
package com.zalravio.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.R;
import com.zalravio.server.ShopServer;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.SearchActivity;
import com.zalravio.youhui.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dyouhui.search=连衣裙]
 * Launches SplashActivity as the launcher does, follows it into MainActivity and prints the home tab's tabs and
 * goods; with the system property youhui.search set it also searches that word and prints the results and the
 * search history.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final long TIMEOUT_MS = 20000;

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start();
        // before anything asks ApiClient for its Retrofit
        System.setProperty("youhui.api", server.apiRoot());
        System.out.println("Shop server stand-in: " + server.apiRoot());
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
            // Let the splash's config request land in the app's cache (its last key) so the run does not race it.
            waitFor(() -> CacheDiskUtils.getInstance().getString("pop_activities", null) != null);
            Intent next = nextStarted(splash, MainActivity.class);
            if (next == null) {
                waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
                next = nextStarted(splash, MainActivity.class);
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            waitFor(() -> main.findViewById(R.id.cate_tab_layout) != null);

            TabLayout tabs = main.findViewById(R.id.cate_tab_layout);
            List<String> tabTitles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                tabTitles.add(String.valueOf(tabs.getTabAt(i).getText()));
            }
            System.out.println("Home tabs: " + String.join(" | ", tabTitles));

            waitFor(() -> homeList(main) != null && !titles(homeList(main)).isEmpty());
            int selected = tabs.getSelectedTabPosition();
            printList("Home tab \"" + (selected < 0 ? "" : tabTitles.get(selected)) + "\" lists", homeList(main));

            String word = System.getProperty("youhui.search");
            if (word != null) {
                SearchActivity search = openSearch(main);
                EditText searchText = search.findViewById(R.id.search_text);
                searchText.setText(word);
                searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                View loading = search.findViewById(R.id.loading_view);
                waitFor(() -> loading.getVisibility() != View.VISIBLE);
                printList("Search \"" + word + "\" finds", (RecyclerView) search.findViewById(R.id.item_list_view));
                search.findViewById(R.id.cancel_btn).performClick();
                idle();

                SearchActivity again = openSearch(main);
                TagGroup history = again.findViewById(R.id.search_his_keyword);
                System.out.println("Search history: " + Arrays.toString(history.getTags()));
            }
        } finally {
            server.stop();
        }
    }

    /** Taps the home search box, as a user does, and starts the SearchActivity it asks for. */
    private static SearchActivity openSearch(MainActivity main) throws InterruptedException {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the screen started before
        }
        main.findViewById(R.id.search_view).performClick();
        Intent intent = nextStarted(main, SearchActivity.class);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        idle();
        return search;
    }

    private static Intent nextStarted(Activity from, Class<?> target) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The goods list of the home pager's current page (the page the pager marked visible to the user). */
    private static RecyclerView homeList(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (home == null) {
            return null;
        }
        for (Fragment page : home.getChildFragmentManager().getFragments()) {
            if (page.getUserVisibleHint() && page.getView() != null) {
                return page.getView().findViewById(R.id.item_list_view);
            }
        }
        return null;
    }

    /** The goods titles of the rows the list shows now, by adapter position. */
    private static Map<Integer, String> titles(RecyclerView list) {
        Map<Integer, String> titles = new TreeMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.item_title);
            if (title != null) {
                titles.put(list.getChildAdapterPosition(row), title.getText().toString());
            }
        }
        return titles;
    }

    /** Prints every goods title of the list, scrolling it down page by page as a user would, then back to the top. */
    private static void printList(String heading, RecyclerView list) throws InterruptedException {
        Map<Integer, String> all = new TreeMap<>();
        if (list != null) {
            for (int round = 0; round < 100; round++) {
                all.putAll(titles(list));
                if (!list.canScrollVertically(1) || list.getHeight() == 0) {
                    break;
                }
                list.scrollBy(0, list.getHeight());
                idle();
            }
            list.scrollToPosition(0);
            idle();
        }
        System.out.println(heading + " " + all.size() + " goods:");
        for (String title : all.values()) {
            System.out.println("  " + title);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper while the app's io threads work, until done or TIMEOUT_MS. */
    private static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
