/*
 * Checks that a signed-in user's own snapshots appear when opened from the Me tab, and that a
 * photo taken from that list gets published. Each test starts its own StubServer and signs in as
 * "1003" before it runs. Screens are built one after another from the intents the previous screen
 * started. The camera is played by writing a PNG into the public pictures folder and driving
 * PictureSelectorActivity, whose result is handed back to the editor. The published post is then
 * read back through serverCall.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.awaitNextStarted;
import static com.hihonor.community.TestSupport.clickText;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.png;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.tap;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;
import unnamed.ResIds;

/**
 * A user's own snapshots as the Me tab opens them, and a new snapshot taken with the camera from
 * there, against the stand-in forum server (fresh for each test).
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotsTest {
    /**
     * Created anew in install and stopped in stopServer, so likes and posts made in one test are
     * gone before the next one starts.
     */
    private StubServer server;
    private Application app;

    @Before
    public void install() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        app = agreedInstall();
        // Both tests act as user "1003"; takePhotoAndPostIt passes the same id to createIntent so
        // that the list is this user's own.
        signIn("carol-token", "1003");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void seeMySnapshotsAndLikeOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        tap(main.findViewById(R.id.ll_activityMain_me));
        // The profile label reads "Sign in" until the signed-in user's data arrives, so the
        // snapshots entry is only tapped after the profile has loaded.
        await(() -> !"Sign in".equals(((TextView) main.findViewById(R.id.tv_login)).getText().toString()));
        tap(main.findViewById(R.id.ll_MySnapShots));
        Intent mine = awaitNextStarted();
        // Tapping the snapshots entry must start CameraPostClassifyActivity; the screen is then
        // built from that very intent, so its extras reach the list.
        assertEquals(CameraPostClassifyActivity.class.getName(), mine.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CameraPostClassifyActivity.class, mine).setup().get();

        RecyclerView grid = list.findViewById(R.id.recyclerview);
        // The two-argument texts reads the R.id.name texts of the grid's rows; exactly one row,
        // the user's only snapshot, is expected.
        await(() -> texts(grid, R.id.name).size() == 1);
        assertEquals("Carol", texts(grid, R.id.name).get(0));

        // The like button of row 0: afterwards its count must read "1" and the button must be in
        // the selected state.
        tap(grid.getChildAt(0).findViewById(R.id.like));
        await(() -> "1".equals(texts(grid, R.id.liked_num).get(0)));
        assertTrue(grid.getChildAt(0).findViewById(R.id.like).isSelected());
    }

    @Test
    public void takePhotoAndPostIt() throws Exception {
        // createIntent with "1003" and true opens the same list directly, skipping the Me tab and
        // its sign-in wait.
        Activity list = Robolectric.buildActivity(CameraPostClassifyActivity.class,
                CameraPostClassifyActivity.createIntent(app, "1003", true)).setup().get();
        idle(10);
        tap(list.findViewById(R.id.camera));
        Intent write = awaitNextStarted();
        assertEquals(SendPhotoPostActivity.class.getName(), write.getComponent().getClassName());
        // The camera button must pass takePhoto=true; with that extra the editor starts the camera
        // itself as soon as it is set up.
        assertTrue(write.getBooleanExtra("takePhoto", false));
        Activity editor = Robolectric.buildActivity(SendPhotoPostActivity.class, write).setup().get();
        idle(10);

        // The camera: a picture lies in the pictures folder, and the one-picture picker returns it.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The nanoTime suffix gives each run a new file name, so an earlier picture is never
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "shot" + System.nanoTime() + ".png"))) {
            out.write(png());
        }
        // The picker request the editor started for a result during setup, with takePhoto set.
        Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity shot = Robolectric.buildActivity(PictureSelectorActivity.class, camera).setup().get();
        RecyclerView pictures = shot.findViewById(R.id.stub_picture_list);
        // Gives the picker's list a 1080x2000 size so that its first row exists as a child before
        // it is clicked.
        layout(pictures, 1080, 2000);
        pictures.getChildAt(0).performClick();
        shot.findViewById(R.id.stub_picture_done).performClick();
        // Hands the picker's result back to the editor as RESULT_OK, as a returning camera would;
        // idle(1000) then gives the picture time to be handled.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, shadowOf(shot).getResultIntent());
        idle(1000);

        ((TextView) editor.findViewById(R.id.editText_sendPost_title)).setText("Harbour at night");
        // The category chips arrive from the server, so the test waits for "Landscape" before
        // clicking it.
        await(() -> hasText(editor.findViewById(R.id.flowLayout_sendPost_category), "Landscape"));
        clickText(editor.findViewById(R.id.flowLayout_sendPost_category), "Landscape");
        idle(600);
        tap(editor.findViewById(ResIds.nav_right));
        // Publishing starts a next screen; waiting for it means the post has been sent before the
        // server is queried.
        awaitNextStarted();

        // Lists forum "takePhoto" with sortMethod "2" and takes the first topic, which must be the
        // one just published.
        String latest = serverCall(null, "forum/topics", "forumId", "takePhoto", "sortMethod", "2");
        JsonObject first = JsonParser.parseString(latest).getAsJsonObject().getAsJsonArray("topics")
                .get(0).getAsJsonObject();
        assertEquals("Harbour at night", first.get("subject").getAsString());
        assertTrue(first.getAsJsonArray("imageList").size() == 1);
    }

    // ---- views ----

    private static boolean hasText(View parent, String text) {
        // Lays the parent out first so its chips exist, then checks only its direct TextView
        // children for an exact text match; nested views are not searched.
        layout(parent, 1080, 2000);
        ViewGroup group = (ViewGroup) parent;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

}
