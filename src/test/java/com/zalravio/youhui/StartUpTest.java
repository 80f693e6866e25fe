/*
 * Checks SplashActivity. With no cached splash it opens MainActivity at once; with one it waits
 * three seconds or until skipped. In the background it caches the shop's config under the cash_
 * keys and pop_activities. The main looper's idleFor moves time forward, so the three-second delay
 * is tested without real waiting.
 */
package com.zalravio.youhui;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.R;
import com.zalravio.youhui.activity.MainActivity;
import com.zalravio.youhui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start-up: the splash screen, its skip button and the caching of the shop's app config. */
public class StartUpTest extends AppTest {
    /**
     * A cached splash entry; its presence makes the splash screen stay up.
     */
    private static final String SPLASH = "{\"image\":\"http://img.example/splash/spring.jpg\"}";

    /**
     * The splash must start MainActivity and finish itself.
     */
    private static void assertOpensMain(SplashActivity splash) {
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutSplashGoesStraightToMainAndCachesConfig() {
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        assertOpensMain(splash);

        CacheDiskUtils cache = CacheDiskUtils.getInstance();
        // The config is written after MainActivity has started, so the test waits for
        // pop_activities before reading the other keys.
        waitFor(() -> cache.getString("pop_activities", null) != null);
        assertTrue(cache.getString("cash_splash").contains("splash/spring.jpg"));
        assertTrue(cache.getString("cash_index_cates").contains("女装"));
        assertTrue(cache.getString("cash_banners").contains("/美食/零食"));
        assertTrue(cache.getString("cash_icons").contains("新人专享"));
        assertTrue(cache.getString("pop_activities").contains("ad-new"));
    }

    @Test
    public void cachedSplashStaysThreeSeconds() {
        CacheDiskUtils.getInstance().put("cash_splash", SPLASH);
        SplashActivity splash = start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // At 2.9 seconds nothing has started; the further 0.1 second reaches 3 seconds and opens
        // main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(next(splash));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertOpensMain(splash);
    }

    @Test
    public void skipOpensMainAtOnceAndOnlyOnce() {
        CacheDiskUtils.getInstance().put("cash_splash", SPLASH);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        SplashActivity splash = controller.get();
        splash.findViewById(R.id.jump_btn).performClick();
        assertOpensMain(splash);
        // After destroy, three more seconds of looper time must start nothing, so the delayed open
        // doesn't follow the skip.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(next(splash));
    }

    @Test
    public void serverDownStillOpensMainAndKeepsNoConfig() throws InterruptedException {
        server.down = true;
        assertOpensMain(start(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
        // A short real wait lets the failed config request end before checking that nothing was
        // cached.
        Thread.sleep(500);
        assertNull(CacheDiskUtils.getInstance().getString("pop_activities", null));
    }
}
