package com.hihonor.community;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.hihonor.community.modulebase.net.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import server.StubServer;
import unnamed.ClickGuard;
import unnamed.CountryLocaleHelper;
import unnamed.CryptoUtils;
import unnamed.NetworkSettings;
import unnamed.PrivacyUtil;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;

/**
 * What the tests share: a fresh start for each test, time on the main looper, taps, layout, the
 * texts a screen shows and calls to the stand-in server as the other users make them.
 */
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

    /** Taps a view of the screen as a user does, once the screen has run what it had queued. */
    public static void tap(Activity activity, int id) {
        idle(600);
        activity.findViewById(id).performClick();
        idle(10);
    }

    /** The screen the app started last; the start goes through the main looper. */
    public static Intent nextStarted() {
        idle(10);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** The screen started next; waits for it while a server answer is on its way. */
    public static Intent awaitNextStarted() throws Exception {
        Intent[] started = new Intent[1];
        try {
            await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no screen was started; last toast: " + ShadowToast.getTextOfLatestToast());
        }
        return started[0];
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

    /** The texts shown in a view, in order; a list is laid out tall enough to bind all its rows. */
    public static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            layout(view, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Every text view's text below the view, hidden and empty ones too, as the views hold them now. */
    public static List<String> allTexts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The texts of one view in each row of a list, in order; it is laid out to bind all rows. */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list, 1080, 20000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            if (view != null) {
                out.add(view.getText().toString());
            }
        }
        return out;
    }

    /** Taps the child of the parent that shows the text. */
    public static void clickText(View parent, String text) {
        layout(parent, 1080, 2000);
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(parent));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The app's stored sign-in of the token's account as its login stores it: type, open id, session. */
    public static void signIn(String token, String userId) throws Exception {
        JsonObject login = JsonParser.parseString(serverCall(null, "user/login", "token", token)).getAsJsonObject();
        SpUtil.put("KEY_USER_TYPE", login.getAsJsonObject("userInfo").get("userType").getAsString());
        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt(userId));
        ThirdAccountManager.getInstance().saveLocalLogin(login.get("jwt").getAsString(), userId);
    }

    /** Calls path on the stand-in server as the token's user (none for null) with key/value pairs. */
    public static String serverCall(String token, String path, String... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return serverCall(token, path, body);
    }

    public static String serverCall(String token, String path, JsonObject body) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + StubServer.DEFAULT_PORT + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
        if (token != null) {
            JsonObject login = JsonParser.parseString(serverCall(null, "user/login", "token", token)).getAsJsonObject();
            request.header("JWT", login.get("jwt").getAsString());
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
