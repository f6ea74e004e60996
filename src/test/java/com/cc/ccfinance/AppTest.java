package com.cc.ccfinance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.cc.ccfinance.stubserver.ApiServer;
import com.cc.ccfinance.ui.CCApp;
import com.upyun.library.common.UpConfig;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the stand-in API server runs on free loopback ports and the app is pointed at it before
 * anything loads WebUrls; its state goes back to the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final ApiServer server = new ApiServer();

    static {
        server.start();
        CCApp.apiBaseUrl = server.baseUrl();
        CCApp.serverHost = "127.0.0.1";
        CCApp.serverPort = server.tcpPort();
        UpConfig.FORM_URL = server.baseUrl() + "upload";
    }

    @Before
    public void resetServer() {
        server.reset();
    }

    /** Runs the main looper, letting background tasks answer, until the condition holds (at most 10 s). */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        }
        return false;
    }

    /** Lets the background tasks answer and the main looper settle: both quiet for a while, at most 10 s. */
    protected static void settle() {
        final long[] quietSince = {0};
        waitFor(() -> {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
            if (!idle) quietSince[0] = 0; else if (quietSince[0] == 0) quietSince[0] = System.currentTimeMillis();
            return quietSince[0] != 0 && System.currentTimeMillis() - quietSince[0] > 300;
        });
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Creates, starts and resumes an activity from an intent, then lets its first requests answer. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle();
        return controller.get();
    }

    /** The intent the activity started last, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
