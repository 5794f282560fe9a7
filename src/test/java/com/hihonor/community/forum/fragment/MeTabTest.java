/*
 * Exercises the Me tab and the screens it opens with Robolectric, against a StubServer started
 * once for the class and stopped after it. Most tests go through meTab, which signs in with a
 * token, builds MainActivity, taps the Me entry and waits until the profile name replaces "Sign
 * in". They then tap views, build any started activity from its Intent by hand, and check screen
 * text, toasts, dialogs and started Intents. Results are also checked on the server through
 * userIdOf and user, and web pages are fetched directly with OkHttp in page.
 */
package com.hihonor.community.forum.fragment;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.allTexts;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.png;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.hihonor.community.forum.activity.DialogMedalActivity;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.MedalsCenterActivity;
import com.hihonor.community.forum.activity.MyOrderActivity;
import com.hihonor.community.forum.activity.SignActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.StubServer;
import unnamed.CountryLocaleHelper;
import unnamed.PersonalInfo;
import unnamed.SpUtil;

/**
 * The Me tab as a signed-in user meets it on the main screen: the profile summary, the nickname,
 * the background picture, the daily check-in (in place and on the check-in page), the medals and
 * the store's order page, against the stand-in forum server. Each test signs in as its own user,
 * since the server keeps what the tests change.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    /**
     * Static so the class setup and teardown share it; opensMyOrders and opensStore also read its
     * port to build the expected URLs.
     */
    private static StubServer server;
    /**
     * Set anew before each test; shadowOf(app) gives started activities and granted permissions
     * for that install.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Listens on DEFAULT_PORT; the store URLs the app loads are checked against server.port(),
        // so they must point to this server.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void install() throws Exception {
        // Reset per test, so app always refers to the install the current test runs in.
        app = agreedInstall();
    }

    @Test
    public void seesProfileSummary() throws Exception {
        MainActivity main = meTab("alice-token");

        // The remaining fields are read without waiting, only after the name has shown.
        await(() -> "Alice".equals(text(main, R.id.tv_login)));
        assertEquals("/Lv5", text(main, R.id.tv_levelName));
        assertEquals("Moderator", text(main, R.id.tv_More));
        assertEquals("3", text(main, R.id.tv_Posts));
        assertEquals("0", text(main, R.id.tv_Followings));
        assertEquals("Sign out", text(main, R.id.tv_signin));
        // The profile is kept for the next start.
        PersonalInfo cached = new Gson().fromJson((String) SpUtil.get("userInfo", ""), PersonalInfo.class);
        assertEquals("Alice", cached.getUserInfo().getNickname());
        // Checking the stored sign-in logs the identifier only as it is stored, encrypted.
        String storedOpenId = (String) SpUtil.get("KEY_OPEN_ID", "");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThirdAccountManager")) {
            // Every occurrence of the stored open id is removed from each ThirdAccountManager
            // message before searching for 1001, so a message fails only when the plain user id
            // appears outside its stored form; the message itself is the failure text.
            assertFalse(item.msg, item.msg.replace(storedOpenId, "").contains("1001"));
        }
    }

    @Test
    public void editsNickname() throws Exception {
        MainActivity main = meTab("bob-token");
        await(() -> "Bob".equals(text(main, R.id.tv_login)));

        tap(main, R.id.btn_edit);
        // The edit button opens a Dialog; the latest one from ShadowDialog is the nickname dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.textView_dialog_message);
        name.setText("honor fan");
        dialog.findViewById(R.id.textView_dialog_button_center).performClick();
        // Asserted straight after the click without waiting, so this rejection must come before
        // the click returns, not from a later server answer.
        assertEquals("This nickname is not allowed", ShadowToast.getTextOfLatestToast());

        name.setText("Bobby");
        dialog.findViewById(R.id.textView_dialog_button_center).performClick();
        await(() -> "Bobby".equals(text(main, R.id.tv_login)));
        // A successful change also closes the dialog.
        assertFalse(dialog.isShowing());
        // The server must also hold the new name under userName for user 1002, not only the
        // screen.
        assertEquals("Bobby", user("1002").get("userName").getAsString());
    }

    @Test
    public void nicknameServerAnswers() throws Exception {
        MainActivity main = meTab("carol-token");
        await(() -> "Carol".equals(text(main, R.id.tv_login)));

        tap(main, R.id.btn_edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.textView_dialog_message);
        name.setText("Alice");
        dialog.findViewById(R.id.textView_dialog_button_center).performClick();
        // Alice is another user's name, so this refusal comes from the server and has to be
        // awaited.
        await(() -> "This nickname is already taken".equals(ShadowToast.getTextOfLatestToast()));

        name.setText("Caroline");
        dialog.findViewById(R.id.textView_dialog_button_center).performClick();
        await(() -> "Caroline".equals(text(main, R.id.tv_login)));
        // The dialog is opened again and read anew, since the earlier one was closed by the
        // successful change.
        tap(main, R.id.btn_edit);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textView_dialog_message)).setText("Carrie");
        dialog.findViewById(R.id.textView_dialog_button_center).performClick();
        await(() -> "The nickname can be changed only once".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused second change, the screen keeps the first new name.
        assertEquals("Caroline", text(main, R.id.tv_login));
    }

    @Test
    public void changesBackgroundPicture() throws Exception {
        // Read before meTab because the id identifies this user's server record in the later
        // checks.
        String userId = userIdOf("dana-token");
        MainActivity main = meTab("dana-token");
        // dana-token is not one of the named seed users; the test only expects the shown name to
        // start with "user".
        await(() -> text(main, R.id.tv_login).startsWith("user"));
        // Both permissions are granted up front so the picker can start without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Writes one PNG into the public Pictures folder so the picker's grid has an item to
        // choose.
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "beach.png"))) {
            out.write(png());
        }

        tap(main, R.id.rl_background);
        // The background tap starts the picker for a result; its Intent comes from the shadow of
        // the main activity.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(com.hihonor.community.R.id.stub_picture_list);
        layout(grid, 1080, 1920);
        grid.getChildAt(0).performClick();
        picker.findViewById(com.hihonor.community.R.id.stub_picture_done).performClick();
        // The picker was built on its own, so its result Intent is handed to the main activity
        // with RESULT_OK by hand.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // Waits until the server holds a non-empty bgImg for this user.
        await(() -> !user(userId).get("bgImg").getAsString().isEmpty());
        String url = user(userId).get("bgImg").getAsString();
        // page asserts status 200, so the uploaded picture's URL has to be served.
        page(url);
    }

    @Test
    public void checksInFromMeTab() throws Exception {
        MainActivity main = meTab("erin-token");
        TextView checkIn = main.findViewById(R.id.tv_Checkin);
        // Before check-in the button is selected and reads "Check in".
        await(() -> checkIn.isSelected() && "Check in".contentEquals(checkIn.getText()));

        tap(main, R.id.tv_Checkin);
        await(() -> "Done".contentEquals(checkIn.getText()));
        assertEquals("Checked in", ShadowToast.getTextOfLatestToast());
        // A check-in also clears the button's selected state.
        assertFalse(checkIn.isSelected());

        // Checked in: the button now opens the check-in page.
        tap(main, R.id.tv_Checkin);
        // Read from the Application's shadow, since the second tap starts SignActivity instead of
        // checking in again.
        assertEquals(SignActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checksInOnSignPage() throws Exception {
        MainActivity main = meTab("finn-token");
        tap(main, R.id.ll_click);
        // The ll_click entry on the Me tab starts SignActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), started.getComponent().getClassName());
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, started).setup().get();
        RecyclerView tiles = sign.findViewById(R.id.recyclerView_activitySign_content);
        // The page shows four tiles; child 2 is not checked here.
        await(() -> tiles.getAdapter().getItemCount() == 4);
        layout(tiles, 1080, 1920);
        assertEquals("1 day in a row", text(tiles.getChildAt(0), R.id.textView_sign_contiuousSign));
        assertEquals("3–4 days in a row", text(tiles.getChildAt(1), R.id.textView_sign_contiuousSign));
        assertEquals("7 days in a row", text(tiles.getChildAt(3), R.id.textView_sign_contiuousSign));
        // Before check-in the first tile's mark is GONE.
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.imageView_sign_select).getVisibility());

        // The user taps once the page has its answers: a late status answer would show
        // "Check in" again.
        settle();
        TextView button = sign.findViewById(R.id.textView_activitySign_sign);
        assertEquals("Check in", button.getText().toString());
        button.performClick();
        await(() -> "Done".contentEquals(button.getText()));
        // Once checked in, the button stops taking clicks.
        assertFalse(button.isClickable());

        // Reopened, the page shows today's check-in and the first tile as reached.
        SignActivity again = Robolectric.buildActivity(SignActivity.class, started).setup().get();
        RecyclerView reached = again.findViewById(R.id.recyclerView_activitySign_content);
        await(() -> "Done".contentEquals(((TextView) again.findViewById(R.id.textView_activitySign_sign)).getText())
                && reached.getAdapter().getItemCount() == 4);
        layout(reached, 1080, 1920);
        // After today's check-in the first tile's mark is VISIBLE.
        assertEquals(View.VISIBLE, reached.getChildAt(0).findViewById(R.id.imageView_sign_select).getVisibility());
    }

    @Test
    public void opensMedalCentre() throws Exception {
        // Alice wrote posts, so the "First post" medal is hers to claim; she claims it on the web.
        serverCall("alice-token", "user/medal/receive", "medalId", "301");
        MainActivity main = meTab("alice-token");
        await(() -> main.findViewById(R.id.ll_medal).getVisibility() == View.VISIBLE);
        // The Me tab's medal strip holds exactly one item.
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_medal)).getAdapter().getItemCount());

        tap(main, R.id.ll_medal);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MedalsCenterActivity.class.getName(), started.getComponent().getClassName());
        MedalsCenterActivity centre = Robolectric.buildActivity(MedalsCenterActivity.class, started).setup().get();
        RecyclerView kinds = centre.findViewById(R.id.recyclerView_activityMedal_content);
        // The latest medal heads the list, then one row per kind.
        await(() -> kinds.getAdapter().getItemCount() == 3);
        layout(kinds, 1080, 1920);
        List<String> texts = allTexts(kinds);
        assertTrue(texts.contains("Community medals"));
        assertTrue(texts.contains("Check-in medals"));
        assertTrue(texts.contains("First post"));
    }

    @Test
    public void claimsMedal() throws Exception {
        MedalsCenterActivity centre = medalCentre("bob-token");
        RecyclerView kinds = centre.findViewById(R.id.recyclerView_activityMedal_content);
        // firstRow returns the first attached row that contains a medal page list, skipping the
        // heading row.
        RecyclerView community = firstRow(kinds).findViewById(R.id.rv_medal_page);
        layout(community, 1080, 1920);
        // Bob wrote a post: "First post" is earned and shows unlocked.
        assertEquals(View.VISIBLE, community.getChildAt(0).findViewById(R.id.tv_medal_part_unlock).getVisibility());
        community.getChildAt(0).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogMedalActivity.class.getName(), started.getComponent().getClassName());
        // The tapped medal passes id 301 under medalId.
        assertEquals("301", started.getStringExtra("medalId"));

        DialogMedalActivity dialog = Robolectric.buildActivity(DialogMedalActivity.class, started).setup().get();
        TextView receive = dialog.findViewById(R.id.tv_receive);
        await(() -> "First post".contentEquals(((TextView) dialog.findViewById(R.id.medal_title)).getText()));
        assertEquals("Claim", receive.getText().toString());
        // Progress text ending in 1/1 means the goal is met, which is why the button reads Claim.
        assertTrue(((TextView) dialog.findViewById(R.id.medal_progress)).getText().toString().endsWith("1/1"));
        receive.performClick();
        await(() -> "Medal claimed".equals(ShadowToast.getTextOfLatestToast()));
        // Once claimed, the button stops taking clicks.
        assertFalse(receive.isClickable());
        // The centre reloads on the claim: Bob's latest medal now heads the list.
        await(() -> kinds.getAdapter().getItemCount() == 3);
    }

    @Test
    public void opensMedalTask() throws Exception {
        signIn("carol-token", "1003");
        // Medal 303 with medalType 2 is a task medal; the dialog is opened directly from an Intent
        // rather than from the centre.
        Intent intent = new Intent(app, DialogMedalActivity.class).putExtra("medalId", "303").putExtra("medalType", 2);
        DialogMedalActivity dialog = Robolectric.buildActivity(DialogMedalActivity.class, intent).setup().get();
        TextView receive = dialog.findViewById(R.id.tv_receive);
        await(() -> "Go to the task".contentEquals(receive.getText()));
        // Progress 0/3, so the button offers the task instead of a claim.
        assertTrue(((TextView) dialog.findViewById(R.id.medal_progress)).getText().toString().endsWith("0/3"));

        receive.performClick();
        idle(10);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The task opens as an ACTION_VIEW Intent whose URL ends in /tasks/303.
        assertTrue(browser.getDataString().endsWith("/tasks/303"));
    }

    @Test
    public void tapsClaimWhenTheMedalDidNotLoad() throws Exception {
        // Signed out, the medal's progress does not load; the button shows as laid out.
        Intent intent = new Intent(app, DialogMedalActivity.class).putExtra("medalId", "301").putExtra("medalType", 1);
        DialogMedalActivity dialog = Robolectric.buildActivity(DialogMedalActivity.class, intent).setup().get();
        settle();

        dialog.findViewById(R.id.tv_receive).performClick();

        idle(10);
        // The test passes when the click neither throws nor finishes the dialog activity.
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void showsNewMedalPopup() throws Exception {
        // A new member's first post earns "First post", which is not yet claimed.
        serverCall("first-medal-token", "forum/topic/createtopic", "forumId", "11", "topicTitle", "Hello", "topicType", "1");
        signIn("first-medal-token", userIdOf("first-medal-token"));

        // The activity is not kept; the dialog is read from ShadowDialog.
        Robolectric.buildActivity(MainActivity.class).setup();

        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("First post", ((TextView) dialog.findViewById(R.id.medal_title)).getText().toString());
        dialog.findViewById(R.id.tv_receive).performClick();
        // Claiming from the popup closes it and starts MedalsCenterActivity.
        assertFalse(dialog.isShowing());
        assertEquals(MedalsCenterActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Once per launch: the next main screen does not show it again.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // assertSame shows the second launch made no new dialog, since the latest dialog is still
        // the first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void opensMyOrders() throws Exception {
        MainActivity main = meTab("alice-token");
        // The order entry starts MyOrderActivity; the started Intent is read from the
        // Application's shadow.
        tap(main, R.id.ll_order);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), started.getComponent().getClassName());
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class, started).setup().get();

        WebView web = orders.findViewById(R.id.my_order_web_view);
        // The WebView's shadow gives the last URL passed to it, so nothing has to load for the
        // check.
        String url = shadowOf(web).getLastLoadedUrl();
        assertEquals("http://localhost:" + server.port() + "/store/uk/orders", url);
        // The page learns it is shown in the app.
        assertTrue(web.getSettings().getUserAgentString().endsWith("/ibaApp"));
        // Fetches the same URL from the server to confirm it serves the uk orders page.
        assertTrue(page(url).contains("My orders (uk)"));
    }

    @Test
    public void opensStore() throws Exception {
        // With the country set to de-DE, the store URL ends in /store/de/.
        CountryLocaleHelper.setCountryCode(app, "de-DE");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        StoreFragment store = new StoreFragment();
        // commitNow adds the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, store).commitNow();

        String url = shadowOf((WebView) store.getView().findViewById(R.id.store_web_view)).getLastLoadedUrl();
        assertEquals("http://localhost:" + server.port() + "/store/de/", url);
        assertTrue(page(url).contains("Store (de)"));
    }

    @Test
    public void messagesCountIncludesLetters() throws Exception {
        String reader = userIdOf("letter-reader-token");
        // Bob sends a chat message to the new reader through the server before the Me tab opens.
        serverCall("bob-token", "user/chat/send", "userId", reader, "message", "Hi");
        MainActivity main = meTab("letter-reader-token");
        // The inbox's total: replies, letters and notices.
        await(() -> "1".equals(text(main, R.id.badgeView_Messages)));
    }

    // ---- the user's way there ----

    /** Signs in with the token's account and opens the Me tab of the main screen. */
    private MainActivity meTab(String token) throws Exception {
        // userIdOf logs in on the server first, so the local sign-in uses the id the server gave
        // the token.
        signIn(token, userIdOf(token));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_activityMain_me);
        // Fails at once if the Me tap did not switch the tab.
        assertEquals(MainActivity.TAB_ME, main.getCurrentTab());
        // Signed in once the profile shows the user's name.
        await(() -> !"Sign in".equals(text(main, R.id.tv_login)));
        return main;
    }

    private MedalsCenterActivity medalCentre(String token) throws Exception {
        MainActivity main = meTab(token);
        // Builds the centre directly from an explicit Intent instead of tapping the Me tab's medal
        // entry.
        MedalsCenterActivity centre = Robolectric.buildActivity(MedalsCenterActivity.class,
                new Intent(main, MedalsCenterActivity.class)).setup().get();
        RecyclerView kinds = centre.findViewById(R.id.recyclerView_activityMedal_content);
        // At least two rows, the medal kinds, before layout; tests that need the latest-medal row
        // wait for three.
        await(() -> kinds.getAdapter().getItemCount() >= 2);
        layout(kinds, 1080, 1920);
        return centre;
    }

    private View firstRow(RecyclerView kinds) {
        for (int i = 0; i < kinds.getChildCount(); i++) {
            // Rows without the nested medal list, such as the latest-medal row, are skipped.
            if (kinds.getChildAt(i).findViewById(R.id.rv_medal_page) != null) {
                return kinds.getChildAt(i);
            }
        }
        // Fails the test if no attached row holds a medal page list.
        throw new AssertionError("no medal row");
    }

    private static String text(Activity activity, int id) {
        // The cast assumes the view with this id is a TextView; a missing view ends in a
        // NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- talking to the stand-in server directly ----

    /** The token's user; the first sign-in with a token the seed does not hold makes a new one. */
    private static String userIdOf(String token) throws Exception {
        // Logs in on the server with no session token and reads userInfo.userId from the answer.
        return JsonParser.parseString(serverCall(null, "user/login", "token", token)).getAsJsonObject()
                .getAsJsonObject("userInfo").get("userId").getAsString();
    }

    private static JsonObject user(String userId) throws Exception {
        // Reads any user's info under Alice's token, so user works for users who are not signed
        // in.
        return JsonParser.parseString(serverCall("alice-token", "user/info", "userId", userId)).getAsJsonObject()
                .getAsJsonObject("userInfo");
    }

    private static String page(String url) throws Exception {
        // try-with-resources closes the response even when the status assert fails.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            // The body is read while the response is still open and returned as text for the
            // callers' contains checks.
            return response.body().string();
        }
    }

}
