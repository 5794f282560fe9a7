package com.hihonor.community;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hihonor.community.forum.activity.SplashActivity2;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.StubServer;
import unnamed.CountryLocaleHelper;
import unnamed.NetworkSettings;
import unnamed.PrivacyUtil;

/**
 * The README's start command (runs only with -Dstart=true): starts the stand-in forum server,
 * opens the app from the launcher as a phone would, lets time pass so that its timers fire, prints
 * the visible texts of every screen that opens and writes a screenshot of the last one to
 * target/start-screen.png. A fresh install stops at the country picker; with
 * -Dstart.country=en-GB (or another country of res/xml/countries.xml) the install has chosen that
 * country and agreed to the privacy policy before, and the run goes on through the ad to the main
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun {

    @Test
    public void start() throws Exception {
        Assume.assumeTrue("run with -Dstart=true", Boolean.getBoolean("start"));
        StubServer server = StubServer.start(StubServer.DEFAULT_PORT);
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            String country = System.getProperty("start.country", "");
            if (!country.isEmpty()) {
                CountryLocaleHelper.setCountryCode(app, country);
                PrivacyUtil.setAgreed();
                PrivacyUtil.setAgreedVersion("1");
                NetworkSettings.setNetworkPermission(app, true);
            }
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(app, SplashActivity2.class);
            Activity screen = Robolectric.buildActivity(SplashActivity2.class, intent).setup().get();
            while (true) {
                System.out.println("== " + screen.getClass().getSimpleName());
                printTexts(screen.getWindow().getDecorView(), "   ");
                Intent next = waitForNextScreen(app);
                if (next == null) {
                    break;
                }
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
            }
            File shot = new File("target/start-screen.png");
            writeScreenshot(screen, shot);
            System.out.println("Screenshot of " + screen.getClass().getSimpleName() + ": " + shot.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /** Lets up to 6 s of app time pass (server calls run meanwhile) and returns the screen opened. */
    private static Intent waitForNextScreen(android.app.Application app) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void writeScreenshot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        if (root.getWidth() == 0) {
            TestSupport.layout(root, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
