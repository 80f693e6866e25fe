/*
 * Drives MainActivity under Robolectric and checks what it shows and starts. It covers the bottom
 * tabs swapping fragment, icon and title, the search view starting SearchActivity, the double-back
 * exit, the pop-up ad, the dialogs raised by clipboard text and the app messages handled for a
 * logged-in user. The four static arrays are read in parallel by tab position. Started intents are
 * pulled off the activity's shadow one at a time, so each test reads them in the order the
 * activity started them. Tests that pause and resume one ActivityController count on each resume
 * re-checking the clipboard or the next message.
 */
package com.zalravio.youhui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalravio.R;
import com.zalravio.youhui.activity.GoodsDetailActivity;
import com.zalravio.youhui.activity.GoodsListActivity;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.SearchActivity;
import com.zalravio.youhui.activity.SplashActivity;
import com.zalravio.youhui.activity.WebActivity;
import com.zalravio.youhui.fragments.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, titles, search entry, back key, pop-up ad, clipboard lookup and app messages. */
public class MainActivityTest extends AppTest {
    /**
     * Parallel arrays by bottom-bar position 0 to 4: TABS[i] selects PAGES[i], highlights FULL[i]
     * and shows TITLES[i]. Reordering one means reordering all four, since the tab test uses the
     * same index for each and also compares menu item j against FULL[j].
     */
    private static final int[] TABS = {R.id.navigation_home, R.id.navigation_profile, R.id.navigation_cate,
            R.id.navigation_hot, R.id.navigation_fav};
    private static final int[] FULL = {R.drawable.ic_home_full, R.drawable.ic_profile_full, R.drawable.ic_cate_full,
            R.drawable.ic_hot_full, R.drawable.ic_fav_full};
    private static final Class<?>[] PAGES = {HomeFragment.class, ProfileFragment.class, CategoryFragment.class,
            HotFragment.class, FavFragment.class};
    /**
     * A null title marks the home tab, the only one that shows the search view in place of the
     * page title.
     */
    private static final String[] TITLES = {null, "账户中心", "超级分类", "热卖", "我的收藏"};

    /**
     * Puts the text on the system clipboard as plain text. Tests call it before starting or
     * resuming MainActivity so the activity finds it there.
     */
    private static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The app's own (support) alert dialogs shown so far: ad, clipboard item and clipboard text. */
    private static List<AlertDialog> appDialogs() {
        // Keeps only the support AlertDialog type. The platform AlertDialog used for app messages
        // is left out, so it never shifts the get(0) and get(1) indices the clipboard tests rely
        // on.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog)
                .map(d -> (AlertDialog) d).collect(Collectors.toList());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the lambda stores it in the
     * one-element array instead of asking twice; a second call would give the following intent or
     * null.
     */
    private static Intent awaitStarted(MainActivity main) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The component carries only the class name, so the check compares names rather than classes.
     */
    private static void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void tabsSwapPagesIconsAndTitles() {
        MainActivity main = start(MainActivity.class, null);
        View search = main.findViewById(R.id.search_view);
        TextView title = main.findViewById(R.id.page_title);
        // Checked before any tab is clicked, while the home tab is still the one selected at
        // launch.
        search.performClick();
        assertStarted(SearchActivity.class, next(main));
        // Visits tabs 3, 1, 2, 4 and then 0, so each tab is entered from a different one and home
        // is checked again after being left.
        for (int i : new int[]{3, 1, 2, 4, 0}) {
            main.findViewById(TABS[i]).performClick();
            // Idling the main looper lets the fragment transaction commit before the container is
            // queried.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PAGES[i], main.getSupportFragmentManager().findFragmentById(R.id.main_container).getClass());
            for (int j = 0; j < 5; j++) {
                MenuItem item = ((android.support.design.widget.BottomNavigationView) main.findViewById(R.id.nav_bar)).getMenu().getItem(j);
                // Only item j == i may carry its full icon; for example, at i = 3 only the hot
                // item is created from ic_hot_full.
                assertEquals(i == j, shadowOf(item.getIcon()).getCreatedFromResId() == FULL[j]);
            }
            assertEquals(TITLES[i] == null ? View.VISIBLE : View.GONE, search.getVisibility());
            assertEquals(TITLES[i] == null ? View.GONE : View.VISIBLE, title.getVisibility());
            if (TITLES[i] != null) {
                assertEquals(TITLES[i], title.getText().toString());
            }
        }
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsExits() throws InterruptedException {
        MainActivity main = start(MainActivity.class, null);
        // A first back press only shows the exit hint toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // Sleeping 1.6 seconds of real time lets the first press expire, so the next press counts
        // as a first press again: it shows the toast and doesn't finish.
        Thread.sleep(1600);
        // Clears the earlier toast so the next assertion sees a newly shown one.
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Comes right after the second press, inside the window, so the activity finishes.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void popUpAdShowsTheEnabledAdAndOpensItsUrl() {
        // The splash run fills the disk cache, including pop_activities. MainActivity takes its ad
        // from there, so the wait has to end before MainActivity starts.
        start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        waitFor(() -> CacheDiskUtils.getInstance().getString("pop_activities", null) != null);
        MainActivity main = start(MainActivity.class, null);
        AlertDialog ad = appDialogs().get(0);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_close).getVisibility());
        // Back and outside touches can't dismiss the ad; the visible close view is the way out.
        assertFalse(shadowOf(ad).isCancelable());
        ad.findViewById(R.id.ad_image).performClick();
        Intent web = next(main);
        assertStarted(WebActivity.class, web);
        assertEquals("http://shop.example/app/v2/h5/activity/new-user", web.getStringExtra("url"));
        // The image tap both starts WebActivity and dismisses the ad.
        assertFalse(ad.isShowing());
    }

    @Test
    public void clipboardSingleHitOpensItsDetail() {
        // The lookup answers this text with a single item, so the dialog's positive button opens
        // that item's detail with its id and mall.
        copy("法式碎花");
        MainActivity main = start(MainActivity.class, null);
        waitFor(() -> appDialogs().size() == 1);
        appDialogs().get(0).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent detail = next(main);
        assertStarted(GoodsDetailActivity.class, detail);
        assertEquals(1002, detail.getLongExtra("item_id", 0));
        assertEquals("tm", detail.getStringExtra("mall_name"));
    }

    @Test
    public void clipboardTextOffersSearchAndSkipsSeenAndOwnText() {
        // This text has no single match, so the dialog shows the text itself and its positive
        // button starts a search for it.
        copy("连衣裙");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitFor(() -> appDialogs().size() == 1);
        AlertDialog dialog = appDialogs().get(0);
        assertEquals("连衣裙", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent search = next(main);
        assertStarted(SearchActivity.class, search);
        assertEquals("连衣裙", search.getStringExtra("search_word"));

        // Resuming with the same clipboard text must add no dialog; the final count of two covers
        // this resume and the next one.
        controller.pause().resume();
        // Saving the text under copyed_password first marks it as the app's own, so copying it and
        // resuming shows nothing.
        SPUtils.getInstance().put("copyed_password", "面膜");
        copy("面膜");
        controller.pause().resume();
        // Only this third text yields a new dialog, the single-item kind whose message begins with
        // the price label.
        copy("法式碎花");
        controller.pause().resume();
        // Waiting for at least two and then asserting exactly two fails if either skipped resume
        // had added a dialog.
        waitFor(() -> appDialogs().size() >= 2);
        assertEquals(2, appDialogs().size());
        assertEquals("价格：", ((TextView) appDialogs().get(1).findViewById(android.R.id.message)).getText().subSequence(0, 3));
    }

    @Test
    public void clipboardLookupFailingShowsNothing() {
        server.down = true;
        copy("连衣裙");
        start(MainActivity.class, null);
        // There is no event to wait on, so the test lets half a second of wall time pass for any
        // late dialog before asserting that none appeared.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(appDialogs().isEmpty());
    }

    @Test
    public void appMessagesAreHandledOnceEachInTurn() {
        // For u1001 each start or resume handles one message, in order: a dialog, then a category
        // list, then an item. After switching to u1002, the next resume opens the new-user page.
        login("u1001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // This message uses the platform AlertDialog, not the support one, so it is read from
        // ShadowDialog directly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("领券购物，下单还能返现金", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals("http://shop.example/app/v2/h5/help/new-user", awaitStarted(main).getStringExtra("url"));

        controller.pause().resume();
        Intent list = awaitStarted(main);
        assertStarted(GoodsListActivity.class, list);
        assertEquals("/美食/零食", list.getStringExtra("category"));

        controller.pause().resume();
        Intent detail = awaitStarted(main);
        assertStarted(GoodsDetailActivity.class, detail);
        assertEquals(1013, detail.getLongExtra("item_id", 0));

        login("u1002");
        controller.pause().resume();
        Intent web = awaitStarted(main);
        assertStarted(WebActivity.class, web);
        assertEquals("http://shop.example/app/v2/h5/activity/new-user", web.getStringExtra("url"));
    }
}
