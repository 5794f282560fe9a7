/*
 * Drives the app's start-up screens under Robolectric against a local StubServer. Each test builds
 * SplashActivity2 through launch(), reads which screen the splash, picker, privacy dialog or ad
 * started, and then builds that screen itself from the captured intent. The server lives for the
 * whole class, and startServer replaces its forum/banners route once. freshInstall resets the
 * app's static state before every test, and agreedInstall records a country and an agreement for
 * tests that start past first run. Started intents are taken one at a time by nextStarted, so each
 * assertion gets the next start in order; awaitStarted first waits for background server calls to
 * produce one.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.allowClick;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.clearEventBus;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.tap;
import static com.hihonor.community.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.PrivacyDialogActivity;
import com.hihonor.community.modulebase.base.activity.SelectLanguageActivity;
import com.hihonor.community.modulebase.base.activity.WebActivity;
import com.hihonor.community.modulebase.net.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import server.StubServer;
import unnamed.Banner;
import unnamed.CountryLocaleHelper;
import unnamed.CryptoUtils;
import unnamed.NetworkSettings;
import unnamed.PageEvent;
import unnamed.PrivacyUtil;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;

/**
 * The app start as a user meets it, from the launcher: splash, first-run country and privacy,
 * the agreement pages, the splash ad, the silent token check and the main tabs, against the
 * stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Shared by every test of the class. It is started once before them and stopped once after, so
     * any state a test leaves on the server is still there for later tests.
     */
    private static StubServer server;
    /**
     * The Robolectric application, fetched anew in each freshInstall. It is the context for
     * preferences and the shadow whose queue records the activities started.
     */
    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class on the default port; stopServer releases the port after
        // the last test.
        server = StubServer.start(StubServer.DEFAULT_PORT);
        // The splash banner (type 5) gets a picture the server serves (a medal's).
        String splashPicture = "http://127.0.0.1:" + server.port() + "/pictures/medal-301.png";
        // Every request to this route gets resultCode 1 and a banners array. The array holds the
        // one banner below only when bannerType is "5", and is empty for any other banner request.
        server.route("forum/banners", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("resultCode", 1);
            answer.addProperty("resultDesc", "成功");
            JsonArray list = new JsonArray();
            // With the constant on the left, a request whose bannerType is missing simply gets the
            // empty list instead of throwing.
            if ("5".equals(call.str("bannerType"))) {
                JsonObject banner = new JsonObject();
                banner.addProperty("bannerId", "1");
                banner.addProperty("bannerTitle", "Welcome");
                banner.addProperty("bannerImg", splashPicture);
                // adIsShownThenSkippedOrTapped compares the link carried by the tapped ad against
                // exactly this string.
                banner.addProperty("bannerLink", "http://localhost/official/welcome");
                banner.addProperty("urlType", "1");
                banner.addProperty("appType", "0");
                // Sent as the string "3"; adIsShownThenSkippedOrTapped expects it to reach the ad
                // screen as the int extra skipTime, with value 3.
                banner.addProperty("skipTime", "3");
                list.add(banner);
            }
            answer.add("banners", list);
            return answer;
        });
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshInstall() throws Exception {
        // Runs first, before any screen of this test is built. mainScreenSwitchesTabs posts a
        // PageEvent and expects only its own MainActivity to react to it.
        clearEventBus();
        app = RuntimeEnvironment.getApplication();
        // The app's singletons outlive one test in this JVM; a fresh install starts them empty.
        CountryLocaleHelper.setCountryCode(app, null);
        // These resets come before allowClick, so each test starts with no agreement, no stored
        // network state and no account data, as first-run tests such as firstRunChoosesCountry
        // require.
        PrivacyUtil.resetInstance();
        HttpManager.reset(app);
        ThirdAccountManager.getInstance().clearAccountData();
        allowClick();
    }

    @Test
    public void launcherShowsSplash() {
        // Resolves the launcher entry of the app's own package. The first match must be
        // SplashActivity2, so the test fails if another activity claims the launcher category
        // ahead of it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(SplashActivity2.class.getName(), found.get(0).activityInfo.name);

        // setup() takes the splash through create, start, resume and visible, so the view checks
        // below see a laid-out screen.
        SplashActivity2 splash = launch().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_iv).getVisibility());
        assertTrue(texts(splash.getWindow().getDecorView()).contains("Community"));
        // The splash stays for a second before anything else opens.
        idle(900);
        // peek only looks at the queue and takes nothing from it. 900 ms is below the splash's
        // second, while openPicker idles 1100 ms; together the two tests bracket the moment of
        // hand-over.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void firstRunChoosesCountry() {
        // A fresh install has no country, so the splash hands over to the picker.
        SelectLanguageActivity picker = openPicker();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        // The picker lists five countries. clickRow lays the list out first, so France's row
        // exists as a child.
        assertEquals(5, list.getAdapter().getItemCount());

        clickRow(list, "France");
        assertTrue(texts(picker.getWindow().getDecorView()).contains("France"));
        // Next starts the privacy dialog for a result, so its intent is read from the picker's
        // shadow and not from the application's queue.
        picker.findViewById(R.id.nextLayout).performClick();

        Intent privacy = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyDialogActivity.class.getName(), privacy.getComponent().getClassName());
        // Choosing France passes pact id "1", the same version agreedInstall records, and stores
        // fr-FR as the country code.
        assertEquals("1", privacy.getStringExtra("KEY_PACT_ID"));
        assertEquals("fr-FR", CountryLocaleHelper.getCountryCode(app));
    }

    @Test
    public void blockedSiteSendsBackToPicker() {
        // id-ID is written directly, as if chosen on an earlier run, together with an open id
        // encrypted the way the app stores it.
        CountryLocaleHelper.setCountryCode(app, "id-ID");
        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt("1001"));

        launch();

        // Instead of going on, the splash sends this site back to the picker and empties
        // KEY_OPEN_ID, which is read here with "" as the default.
        assertEquals(SelectLanguageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", SpUtil.get("KEY_OPEN_ID", ""));
    }

    @Test
    public void acceptPrivacyOpensMainScreen() {
        SelectLanguageActivity picker = openPicker();
        PrivacyDialogActivity privacy = openPrivacy(picker, "United Kingdom");
        assertTrue(texts(privacy.getWindow().getDecorView()).contains("Agree"));

        // The UK site shows the permissions page after the policy page.
        privacy.findViewById(R.id.agreeButton).performClick();
        // idle(10) runs what the first agree posted, so the permissions page is on screen before
        // its text is read.
        idle(10);
        assertTrue(texts(privacy.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("Permissions")));
        privacy.findViewById(R.id.secondAgreeButton).performClick();

        // The dialog must record the agreement, the current version and the network permission
        // itself, and it must answer RESULT_OK and finish before the picker sees anything.
        assertEquals(Activity.RESULT_OK, shadowOf(privacy).getResultCode());
        assertTrue(privacy.isFinishing());
        assertTrue(PrivacyUtil.isAgreed());
        assertTrue(PrivacyUtil.isAgreedCurrentVersion());
        assertTrue(NetworkSettings.isNetworkPermissionGranted(app));
        // Hands the dialog's result back to the picker by hand, with the intent the picker started
        // it with. Activities built separately by Robolectric do not pass results to each other.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle(10);
        // The picker starts MainActivity only after it receives the OK result.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rejectPrivacyKeepsNetworkOff() {
        SelectLanguageActivity picker = openPicker();
        PrivacyDialogActivity privacy = openPrivacy(picker, "United Kingdom");

        // Cancel answers RESULT_CANCELED and leaves both the agreement and the network permission
        // unset.
        privacy.findViewById(R.id.cancelButton).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(privacy).getResultCode());
        assertFalse(PrivacyUtil.isAgreed());
        assertFalse(NetworkSettings.isNetworkPermissionGranted(app));
    }

    @Test
    public void readPrivacyPolicyInApp() {
        SelectLanguageActivity picker = openPicker();
        PrivacyDialogActivity privacy = openPrivacy(picker, "United Kingdom");

        TextView link = privacy.findViewById(R.id.contentText);
        Spanned text = (Spanned) link.getText();
        // The link is the first ClickableSpan in the text. Its onClick gets the TextView, the same
        // view a real tap would pass.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The expected address comes from the privacy_policy_url resource, so the test follows
        // whatever that string holds.
        String url = app.getString(R.string.privacy_policy_url);
        assertEquals(url, web.getStringExtra("KEY_URL"));
        // The WebActivity is built from the captured intent, and its WebView shadow must report
        // that same URL as the last one loaded.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        ShadowWebView webView = shadowOf((android.webkit.WebView) page.findViewById(R.id.webView));
        assertEquals(url, webView.getLastLoadedUrl());
    }

    @Test
    public void adIsShownThenSkippedOrTapped() throws Exception {
        // With en-GB and an agreement on file, the splash skips the picker and the dialog and asks
        // the server for banners.
        agreedInstall("en-GB");
        launch();
        // awaitStarted is needed because the ad starts only after the banner answer comes back
        // from the server.
        Intent ad = awaitStarted();
        assertEquals(AdviceActivity.class.getName(), ad.getComponent().getClassName());
        assertNotNull(ad.getStringExtra("bitmap"));
        assertEquals(3, ad.getIntExtra("skipTime", 0));

        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, ad).setup().get();
        final ImageView image = advice.findViewById(R.id.imageView_advice);
        // The picture reaches the ImageView only after creation, so the test waits for the
        // drawable instead of checking it at once.
        await(() -> image.getDrawable() != null);
        advice.findViewById(R.id.button_skip).performClick();
        idle(10);
        // A skip opens MainActivity. No banner is checked here; that is done for the tap below.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A second AdviceActivity is built from the same intent, and this time its picture is
        // tapped instead of skipped.
        AdviceActivity again = Robolectric.buildActivity(AdviceActivity.class, ad).setup().get();
        again.findViewById(R.id.imageView_advice).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The tapped banner travels as the serializable AppJumpBean extra and keeps the link set
        // in startServer's route.
        assertEquals("http://localhost/official/welcome", ((Banner) main.getSerializableExtra("AppJumpBean")).getBannerLink());
        // The ad does not stay behind the main screen.
        int clearTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking leaves only these two flags, so any other flags on the intent do not affect the
        // comparison.
        assertEquals(clearTask, main.getFlags() & clearTask);
        // The tap replaced the timed skip: nothing else opens when the time is up.
        idle(3500);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void backOnTheAdOpensNothingLater() throws Exception {
        agreedInstall("en-GB");
        launch();
        // The controller is kept so the test can take the ad through pause, stop and destroy after
        // back, as the system would.
        ActivityController<AdviceActivity> advice = Robolectric.buildActivity(AdviceActivity.class, awaitStarted()).setup();

        advice.get().onBackPressed();
        advice.pause().stop().destroy();

        // Idles past the 3-second skip time to show that leaving the ad screen also stopped its
        // timer.
        idle(3500);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void tappedAdKeepsTheQueryOfItsOfficialLink() {
        agreedInstall("en-GB");
        // The link already carries a query (?from=splash), so the app must add its parameters
        // after an & and not start a second query.
        Banner ad = new Gson().fromJson("{\"bannerLink\": \"http://localhost/official/welcome?from=splash\", "
                + "\"urlType\": \"1\", \"appType\": \"0\"}", Banner.class);
        // MainActivity gets the banner at creation and opens its link in a browser right away;
        // nothing else is done first.
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("AppJumpBean", ad)).setup();

        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // Expected result: the banner link unchanged, followed by utm_source, utm_medium and
        // utm_campaign joined with &.
        assertEquals("http://localhost/official/welcome?from=splash"
                + "&utm_source=community&utm_medium=ownmedia&utm_campaign=examplebrand", browser.getDataString());
    }

    @Test
    public void staysSignedInAcrossLaunches() throws Exception {
        // Logs in on the server directly to get a jwt it accepts. A null first argument makes the
        // call without a user token.
        String jwt = JsonParser.parseString(serverCall(null, "user/login", "token", "alice-token"))
                .getAsJsonObject().get("jwt").getAsString();
        agreedInstall("en-GB");
        // Kept as a value so the log check below can cut the ciphertext out of each message.
        String storedOpenId = CryptoUtils.encrypt("1001");
        SpUtil.put("KEY_OPEN_ID", storedOpenId);
        SpUtil.put("KEY_JWT", CryptoUtils.encrypt(jwt));

        launch();

        assertEquals(AdviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // After the silent check the login state must be 2; expiredTokenSignsOutAndGoesOn expects
        // 0 once the token is refused.
        assertEquals(2, ThirdAccountManager.getInstance().getLoginState().getState());
        // The stored jwt, decrypted again, must be unchanged by the check.
        assertEquals(jwt, CryptoUtils.decrypt((String) SpUtil.get("KEY_JWT", "")));
        // The splash logs the stored identifier only as it is stored, encrypted.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SplashActivity2")) {
            // The stored ciphertext is removed from each message first, so logging it passes while
            // any plain "1001" left over fails. The message itself serves as the assertion text.
            assertFalse(item.msg, item.msg.replace(storedOpenId, "").contains("1001"));
        }
    }

    @Test
    public void signedInWithNetworkTurnedOffStillStarts() throws Exception {
        agreedInstall("en-GB");
        // The network permission is switched off on an otherwise agreed install with a stored open
        // id; the start must still reach the ad.
        NetworkSettings.setNetworkPermission(app, false);
        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt("1001"));

        launch();

        assertEquals(AdviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void accountWithoutSignedPactAgreesAgainAtStart() throws Exception {
        // A new account that signed in after the policy was agreed while signed out has signed no pact.
        JsonObject session = JsonParser.parseString(serverCall(null, "user/login", "token", "new-member-token")).getAsJsonObject();
        agreedInstall("en-GB");
        // The new account's userId and jwt, taken from the server's login answer, are stored
        // encrypted like those of a signed-in install.
        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt(session.getAsJsonObject("userInfo").get("userId").getAsString()));
        SpUtil.put("KEY_JWT", CryptoUtils.encrypt(session.get("jwt").getAsString()));

        launch();

        Intent dialog = awaitStarted();
        // Instead of the ad, the splash starts the privacy dialog for this account.
        assertEquals(PrivacyDialogActivity.class.getName(), dialog.getComponent().getClassName());
        PrivacyDialogActivity privacy = Robolectric.buildActivity(PrivacyDialogActivity.class, dialog).setup().get();
        // The same two agree steps as in acceptPrivacyOpensMainScreen, with idle(10) in between so
        // the second page can appear.
        privacy.findViewById(R.id.agreeButton).performClick();
        idle(10);
        privacy.findViewById(R.id.secondAgreeButton).performClick();
        // The dialog finishes asynchronously, so the test waits for it instead of asserting at
        // once.
        await(privacy::isFinishing);

        // The agreement was signed for the account: the next launch lets it in.
        launch();
        // The first awaitStarted already took the dialog's intent, so this one reads the start
        // made by the second launch.
        assertEquals(AdviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
    }

    @Test
    public void expiredTokenSignsOutAndGoesOn() throws Exception {
        agreedInstall("en-GB");
        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt("1001"));
        // A jwt the server does not know, next to a valid stored open id.
        SpUtil.put("KEY_JWT", CryptoUtils.encrypt("no-such-session"));

        launch();

        assertEquals(AdviceActivity.class.getName(), awaitStarted().getComponent().getClassName());
        // Once the token is refused, the open id is emptied and the login state drops to 0, yet
        // the start still goes on to the ad.
        assertEquals("", SpUtil.get("KEY_OPEN_ID", ""));
        assertEquals(0, ThirdAccountManager.getInstance().getLoginState().getState());
    }

    @Test
    public void mainScreenSwitchesTabs() throws Exception {
        agreedInstall("en-GB");
        launch();
        Intent ad = awaitStarted();
        AdviceActivity advice = Robolectric.buildActivity(AdviceActivity.class, ad).setup().get();
        advice.findViewById(R.id.button_skip).performClick();
        idle(10);
        // The same way in as a user takes: launch, wait for the ad, skip it, then build
        // MainActivity from the intent the skip started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        assertEquals(MainActivity.TAB_RECOMMEND, main.getCurrentTab());
        assertTrue(texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Home", "Forum", "Snapshots", "Me")));

        // Each tap is checked through getCurrentTab. For the forum tab, the selected state of both
        // the forum icon and the recommend icon is checked too.
        tap(main, R.id.ll_activityMain_forum);
        assertEquals(MainActivity.TAB_FORUM, main.getCurrentTab());
        assertTrue(main.findViewById(R.id.imageView_homePage_forum).isSelected());
        assertFalse(main.findViewById(R.id.imageView_homePage_recommend).isSelected());
        tap(main, R.id.ll_activityMain_photo);
        assertEquals(MainActivity.TAB_PHOTO, main.getCurrentTab());
        tap(main, R.id.ll_activityMain_me);
        assertEquals(MainActivity.TAB_ME, main.getCurrentTab());

        // The add button is not a tab: it starts IssueActivity and leaves the current tab as it
        // was.
        tap(main, R.id.ll_activityMain_add);
        assertEquals(IssueActivity.class.getName(), nextStarted().getComponent().getClassName());

        // A PageEvent with "forumpage" on the default bus switches to the forum tab; idle(10) runs
        // whatever its delivery posted.
        EventBus.getDefault().post(new PageEvent("forumpage"));
        idle(10);
        assertEquals(MainActivity.TAB_FORUM, main.getCurrentTab());
        // onNewIntent is called directly because the activity is already running. The snapshot
        // extra switches to the photo tab.
        main.onNewIntent(new Intent(app, MainActivity.class).putExtra("snapshot", "snapshot"));
        idle(10);
        assertEquals(MainActivity.TAB_PHOTO, main.getCurrentTab());
    }

    // ---- the user's way there ----

    private ActivityController<SplashActivity2> launch() {
        // ACTION_MAIN with the launcher category, as a launcher would send it, but addressed to
        // SplashActivity2 by class.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity2.class);
        // Returns the controller; callers read later screens from the application's
        // started-activity queue and not from the controller.
        return Robolectric.buildActivity(SplashActivity2.class, intent).setup();
    }

    /** First run: the splash hands over to the country picker after its second. */
    private SelectLanguageActivity openPicker() {
        launch();
        // 1100 ms is just past the splash's second, so the hand-over to the picker has happened.
        idle(1100);
        Intent intent = nextStarted();
        assertEquals(SelectLanguageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
    }

    private PrivacyDialogActivity openPrivacy(SelectLanguageActivity picker, String country) {
        clickRow((RecyclerView) picker.findViewById(R.id.recyclerView), country);
        picker.findViewById(R.id.nextLayout).performClick();
        // peek and not get: the for-result intent stays queued, so acceptPrivacyOpensMainScreen
        // can take it later and send the result back to the picker.
        Intent intent = shadowOf(picker).peekNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PrivacyDialogActivity.class, intent).setup().get();
    }

    /** An install whose user chose a country and agreed to the privacy policy on an earlier run. */
    private void agreedInstall(String country) {
        // The same four records a user leaves after choosing a country and agreeing on an earlier
        // run; the splash then skips the picker and the dialog.
        CountryLocaleHelper.setCountryCode(app, country);
        PrivacyUtil.setAgreed();
        PrivacyUtil.setAgreedVersion("1");
        NetworkSettings.setNetworkPermission(app, true);
    }

    private void clickRow(RecyclerView list, String label) {
        // A RecyclerView has no children until it is laid out, so it is laid out at 1080x1920
        // first. Only rows within that height can be found.
        layout(list, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches the tv_country text exactly and clicks only the first matching row.
            if (label.equals(((TextView) row.findViewById(R.id.tv_country)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // A label among none of the laid-out rows fails the test.
        throw new AssertionError("no row " + label);
    }

    private Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the starts in order; a null intent fails with the message.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** Waits (with the server calls running) until the start flow opens its next screen. */
    private Intent awaitStarted() throws Exception {
        // Waits with peek so nothing is taken from the queue until nextStarted below takes it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return nextStarted();
    }
}
