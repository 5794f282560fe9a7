package com.hihonor.community.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.net.HttpManager;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.StubServer;
import unnamed.ClickGuard;
import unnamed.CountryLocaleHelper;
import unnamed.NetworkSettings;
import unnamed.PrivacyUtil;
import unnamed.ThirdAccountManager;

/**
 * The post detail screen as a user opens it from a list (the lists send KEY_POST_ID, and the
 * comment messages also KEY_COMMENT_ID), against the stand-in forum server. The screen is reached
 * by name, so that this test compiles while the screens it links to are not in the build yet; the
 * tests are skipped then.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {
    static final String POST_DETAIL = "com.hihonor.community.forum.activity.PostDetailActivity";
    private static StubServer server;
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void agreedInstall() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CountryLocaleHelper.setCountryCode(app, "en-GB");
        PrivacyUtil.setAgreed();
        PrivacyUtil.setAgreedVersion("1");
        NetworkSettings.setNetworkPermission(app, true);
        HttpManager.reset(app);
        ThirdAccountManager.getInstance().clearAccountData();
        Field last = ClickGuard.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    @Test
    public void openPostAndReadIt() throws Exception {
        Activity detail = openPost("5001");
        RecyclerView list = detail.findViewById(R.id.recyclerview_post_comment);
        await(() -> texts(list).contains("Welcome to the Phone 50 section"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("Say hello and share your first impressions."));
        assertTrue(shown.contains("Alice"));
        assertTrue(shown.contains("Hello everyone!"));
        assertTrue(shown.contains("Great phone so far."));
    }

    // ---- opening the screen ----

    private Activity openPost(String topicId) throws Exception {
        Intent intent = new Intent().setClassName(app, POST_DETAIL).putExtra("KEY_POST_ID", topicId);
        Activity detail = Robolectric.buildActivity(screen(POST_DETAIL), intent).setup().get();
        idle(10);
        return detail;
    }

    /** The screen by name; the test is skipped while it is not in the build. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> screen(String name) {
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            Assume.assumeTrue(name + " is not in the build yet", false);
            return null;
        }
    }

    private void signIn(String token, String userId) throws Exception {
        JsonObject login = JsonParser.parseString(serverCall(null, "user/login", "token", token)).getAsJsonObject();
        ThirdAccountManager.getInstance().saveLocalLogin(login.get("jwt").getAsString(), userId);
    }

    private Intent nextStarted() {
        idle(10);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    // ---- views ----

    static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets time and the main looper run until the condition holds (at most 15 s). */
    static void await(Callable<Boolean> condition) throws Exception {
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

    /** The texts shown in a view, in order; a list is laid out tall enough to bind all its rows. */
    static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            layout(view, 1080, 20000);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace("\u200b", "").trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    // ---- talking to the stand-in server directly ----

    static String serverCall(String token, String path, String... keyValues) throws Exception {
        JsonObject body = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.addProperty(keyValues[i], keyValues[i + 1]);
        }
        return serverCall(token, path, body);
    }

    static String serverCall(String token, String path, JsonObject body) throws Exception {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/" + path)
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
