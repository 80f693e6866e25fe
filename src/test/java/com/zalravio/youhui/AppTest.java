package com.zalravio.youhui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.zalravio.server.ShopServer;
import com.zalravio.youhui.util.ShopUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: one shop server stand-in per class loader, the app pointed at it, waits on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ShopServer server;
    /** Errors that reached RxJava's global handler: failures that no screen handled, which crash the app. */
    private static final List<Throwable> unhandled = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ShopServer.start();
            System.setProperty("youhui.api", server.apiRoot());
        }
        server.down = false;
        unhandled.clear();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        CacheDiskUtils.getInstance().clear();
        ShopUtils.clearUserId();
    }

    /** Lets ButterKnife's click debouncer re-enable itself, or later tests' taps are dropped. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("unhandled: " + unhandled, unhandled.isEmpty());
    }

    protected static void login(String appOpenId) {
        ShopUtils.clearUserId();
        CacheDiskUtils.getInstance().put("user_id_encrypted", appOpenId);
    }

    /** Runs the main looper until the condition holds (network replies arrive on io threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a reply is queued on the main looper, without running it. */
    protected static void awaitReply() {
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs a page's call into the app (android.runInAndroid) on a bridge thread with its own looper, as the WebView does. */
    protected static void onJsBridge(Runnable call) throws Exception {
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        FutureTask<Void> task = new FutureTask<>(call, null);
        new Handler(bridge.getLooper()).post(task);
        task.get();
        bridge.quit();
        waitFor(() -> true);
    }

    /** A finger drag of dy pixels over the list's refresh layout (down > 0: refresh, up < 0: load more). */
    protected static void pull(View list, int dy) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        int[] moved = {0, dy / 2, dy, dy};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, 200 + moved[i], 0));
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The text of the latest of utilcode's toasts (ToastUtils shows it in its own view), or null. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** The next activity that the given one started, or null. */
    protected static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(from).getNextStartedActivity();
    }
}
