package com.hihonor.community;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.hihonor.community.modulebase.net.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import unnamed.ClickGuard;
import unnamed.CountryLocaleHelper;
import unnamed.NetworkSettings;
import unnamed.PrivacyUtil;
import unnamed.ThirdAccountManager;

/** What the tests share: a fresh start for each test, time on the main looper, taps and layout. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Robolectric runs every test in one process and never destroys the screens of earlier tests,
     * so they would stay registered on the event bus and answer this test's events. A new process
     * starts with no bus; the app's next EventBus.getDefault() makes one.
     */
    public static void clearEventBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * An install that has chosen the country en-GB and agreed to the privacy policy, with nobody
     * signed in, as a new process finds it: the app's singletons outlive one test in this JVM.
     */
    public static Application agreedInstall() throws Exception {
        clearEventBus();
        Application app = RuntimeEnvironment.getApplication();
        CountryLocaleHelper.setCountryCode(app, "en-GB");
        PrivacyUtil.setAgreed();
        PrivacyUtil.setAgreedVersion("1");
        NetworkSettings.setNetworkPermission(app, true);
        HttpManager.reset(app);
        ThirdAccountManager.getInstance().clearAccountData();
        allowClick();
        return app;
    }

    /** The app drops taps that come too fast after another; a user's next tap comes later. */
    public static void allowClick() throws Exception {
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time and the main looper run until the condition holds (at most 15 s). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle(100);
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Waits until no call of the app's client runs and the screen has shown all answers, as a
     * user waits before the next tap.
     */
    public static void settle() throws Exception {
        Field field = HttpManager.class.getDeclaredField("retrofit");
        field.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) ((Retrofit) field.get(null)).callFactory()).dispatcher();
        await(() -> {
            if (calls.runningCallsCount() > 0) {
                return false;
            }
            Thread.sleep(100);
            idle(600);
            return calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Clicks the view, as a tap after the click guard's interval. */
    public static void tap(View view) throws Exception {
        allowClick();
        assertTrue(view.performClick());
        idle(10);
    }

    public static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** A 4x4 blue PNG. */
    public static byte[] png() {
        return Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAQAAAAECAIAAAAmkwkpAAAAEElEQVR42mNQzf8PRwzEcQCBkhkxqYTpbgAAAABJRU5ErkJggg==");
    }
}
