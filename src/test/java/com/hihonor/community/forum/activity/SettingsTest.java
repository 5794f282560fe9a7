/*
 * Walks the settings screens through the same taps a user makes and checks both what the screens
 * show and what the app stores: the country code, the account data, SpUtil keys and
 * NetworkSettings. Most screens are reached through open, which taps a view, waits in awaitStarted
 * for an intent of the wanted class and builds that activity. Rows of a RecyclerView are found by
 * their label text after layout gives the list a size, and the text helpers read a TextView by id.
 * Effects on the server are checked afterwards with direct serverCall requests.
 */
package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.agreedInstall;
import static com.hihonor.community.TestSupport.await;
import static com.hihonor.community.TestSupport.idle;
import static com.hihonor.community.TestSupport.layout;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static com.hihonor.community.TestSupport.signIn;
import static com.hihonor.community.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorbebex.honorcoresdk.account.Account;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.WebActivity;
import com.hihonor.community.modulebase.net.NetworkConnectChangedReceiver;
import com.suke.widget.SwitchButton;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;
import unnamed.CountryLocaleHelper;
import unnamed.LoadImageTools;
import unnamed.NetworkSettings;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;

/**
 * Settings as the user reaches them from the Me tab's settings row (and the network policy page by
 * its intent): the country change, the push switches, the network and picture switches with the
 * mobile-data question, and About with its agreements, against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by every test in the class; it is started before the first test and stopped after the
     * last.
     */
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
    public void install() throws Exception {
        app = agreedInstall();
    }

    @Test
    public void changesCountry() throws Exception {
        signIn("alice-token", "1001");
        SettingActivity settings = settings();
        // Keeps the session token from before the change, so the server can be asked later whether
        // it is still valid.
        String jwt = ThirdAccountManager.getInstance().getJwt();
        assertEquals("United Kingdom", text(settings, R.id.textView_activity_setting_selectedCountry));

        ModifyCountryActivity picker = open(settings, R.id.ll_activity_setting_selectCountry, ModifyCountryActivity.class);
        RecyclerView countries = picker.findViewById(R.id.recyclerView_activityModifyCountry);
        // Gives the list a 1080 by 1920 size so its rows are bound and row can find them by label.
        layout(countries, 1080, 1920);
        // The current country's row carries the Selected marker.
        assertEquals("Selected", text(row(countries, "United Kingdom"), R.id.textView_modifyCountry_isSelected));
        // Choosing another country does not switch at once; it first shows a confirmation dialog.
        row(countries, "Deutschland").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Changing the country or region signs you out. Continue?",
                text(confirm.findViewById(R.id.textView_dialog_modifyCountry)));
        // Continue restarts the main screen, stores the new country code and clears the account,
        // all checked below.
        confirm.findViewById(R.id.button_dialog_modifyCountry_continue).performClick();

        Intent restart = awaitStarted(MainActivity.class);
        assertTrue(restart.getBooleanExtra("ModifyCountry", false));
        // FLAG_ACTIVITY_CLEAR_TASK is tested by bitmask because the intent may carry other flags
        // as well.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("de-DE", CountryLocaleHelper.getCountryCode(app));
        assertEquals("", ThirdAccountManager.getInstance().getOpenId());
        // The server ended the session too.
        assertTrue(serverCall(null, "user/refreshtoken", "jwt", jwt, "loginUserId", "1001").contains("100120002"));
    }

    @Test
    public void countryRollsBackWhenSignInFails() throws Exception {
        // Unlike changesCountry, this test does not call signIn first.
        ModifyCountryActivity picker = open(settings(), R.id.ll_activity_setting_selectCountry, ModifyCountryActivity.class);
        RecyclerView countries = picker.findViewById(R.id.recyclerView_activityModifyCountry);
        layout(countries, 1080, 1920);
        row(countries, "France").performClick();

        // The sign-in screen answers with an account whose server sign-in is refused (blocked).
        picker.goToLogin();
        // goToLogin starts the login screen for a result. The test does not build that screen; it
        // answers the request directly with a prepared account.
        Intent login = shadowOf(picker).getNextStartedActivityForResult().intent;
        Account account = new Account();
        account.setThirdPartyAccountType(2);
        account.setIdToken("dave-token");
        // The account is returned with RESULT_OK under the core_honor_account extra; account type
        // 2 and the token are set as they stand.
        shadowOf(picker).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("core_honor_account", account));
        // The new code is stored before the server sign-in answers, so it is checked before the
        // await.
        assertEquals("fr-FR", CountryLocaleHelper.getCountryCode(app));

        await(() -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the code has gone back to the earlier en-GB.
        assertEquals("en-GB", CountryLocaleHelper.getCountryCode(app));
    }

    @Test
    public void switchesPushKinds() throws Exception {
        signIn("bob-token", "1002");
        // Saves push setting 5 on the server before the screen opens, so the switches start in a
        // known state: comments and notifications on, private messages off.
        serverCall("bob-token", "user/pushsetting", "pushType", "5");
        SettingActivity settings = settings();
        PushSettingsActivity push = open(settings, R.id.ll_push_settings, PushSettingsActivity.class);
        SwitchButton comments = push.findViewById(R.id.switchButton_comment);
        SwitchButton messages = push.findViewById(R.id.switchButton_private_message);
        SwitchButton notifications = push.findViewById(R.id.switchButton_notification);
        await(() -> comments.isChecked() && notifications.isChecked());
        assertFalse(messages.isChecked());

        // The user taps once the screen has its answers: showing an answer flips the switches,
        // which saves again, and a late answer would set a newer tap back.
        settle();
        // Starting from 5, turning private messages on is expected to store 7, and turning
        // comments off then stores 6. Each save is polled through getpushsetting because it goes
        // over the network.
        messages.toggle();
        await(() -> serverCall("bob-token", "user/getpushsetting").contains("\"resultMsg\":\"7\""));
        settle();
        comments.toggle();
        await(() -> serverCall("bob-token", "user/getpushsetting").contains("\"resultMsg\":\"6\""));
    }

    @Test
    public void switchesNetworkAndPictures() throws Exception {
        SettingActivity settings = settings();
        CheckBox network = settings.findViewById(R.id.net_switch);
        CheckBox pictures = settings.findViewById(R.id.switchButton);
        assertTrue(network.isChecked());
        assertFalse(pictures.isChecked());

        // performClick both flips each checkbox and runs its listener, so the stored settings are
        // read right after without waiting.
        network.performClick();
        pictures.performClick();
        assertFalse(NetworkSettings.isNetworkPermissionGranted(app));
        // The picture switch is saved under allowLoadImage and is also reflected in the static
        // LoadImageTools.allowImageLoad.
        assertEquals(Boolean.TRUE, SpUtil.get("allowLoadImage", false));
        assertTrue(LoadImageTools.allowImageLoad);
    }

    @Test
    public void asksBeforeLoadingPicturesOnMobileData() throws Exception {
        // Starts with picture loading off, so the move to mobile data below has a question to
        // raise.
        SpUtil.put("allowLoadImage", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The receiver is called directly with a connectivity intent instead of through a
        // broadcast; connect sets the active network before each call.
        NetworkConnectChangedReceiver receiver = new NetworkConnectChangedReceiver();
        // Feeds a Wi-Fi state first and then a mobile state, so the receiver sees a move from
        // Wi-Fi to mobile data.
        connect(ConnectivityManager.TYPE_WIFI);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        connect(ConnectivityManager.TYPE_MOBILE);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);

        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(question);
        assertEquals("You are on mobile data. Load pictures anyway?", shadowOf(question).getMessage().toString());
        // Answering yes turns picture loading on both in memory and in SpUtil, and the main screen
        // stays open.
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(LoadImageTools.allowImageLoad);
        assertEquals(Boolean.TRUE, SpUtil.get("allowLoadImage", false));
        assertFalse(main.isFinishing());
    }

    @Test
    public void choosesNetworkPolicy() throws Exception {
        // Built straight from an explicit intent rather than reached through the settings screens.
        NetworkSettingActivity policy = Robolectric.buildActivity(NetworkSettingActivity.class,
                new Intent(app, NetworkSettingActivity.class)).setup().get();
        RecyclerView items = policy.findViewById(R.id.recyclerView_activityNetworkSetting);
        layout(items, 1080, 1920);
        // The starting policy is Wi-Fi only.
        assertEquals("Selected", text(row(items, "Wi-Fi only"), R.id.textView_network_setting_isSelected));

        row(items, "Use mobile data and Wi-Fi").performClick();
        // Laid out again so the rows rebind with the new selection before their markers are read.
        layout(items, 1080, 1920);
        assertEquals(NetworkSettings.settingMobileAllowed, NetworkSettings.getNetworkSetting(app));
        assertEquals("Selected", text(row(items, "Use mobile data and Wi-Fi"), R.id.textView_network_setting_isSelected));
        // The old row's marker is now an empty string, so only one row reads Selected.
        assertEquals("", text(row(items, "Wi-Fi only"), R.id.textView_network_setting_isSelected));
    }

    @Test
    public void readsAboutAndAgreements() throws Exception {
        AboutActivity about = open(meTab(), R.id.ll_MyAbout, AboutActivity.class);
        assertEquals("Copyright © 2014–2018. All rights reserved.", text(about, R.id.tv_message));
        assertEquals("1.0", text(about, R.id.textView_about_version));
        TextView agreements = about.findViewById(R.id.textView_about_protocal);
        assertEquals("Privacy Policy and User Agreement", agreements.getText().toString());

        // The agreements line is Spanned text holding ClickableSpans; only the span that starts at
        // offset 0, the Privacy Policy part, is clicked.
        Spanned links = (Spanned) agreements.getText();
        for (ClickableSpan link : links.getSpans(0, links.length(), ClickableSpan.class)) {
            if (links.getSpanStart(link) == 0) {
                link.onClick(agreements);
            }
        }
        Intent page = awaitStarted(WebActivity.class);
        // The privacy page opens in WebActivity, with its address passed in the KEY_URL extra.
        assertEquals("http://127.0.0.1:18080/pages/privacy", page.getStringExtra("KEY_URL"));
    }

    // ---- the user's way there ----

    /** The settings page as the Me tab's settings row opens it. */
    private SettingActivity settings() throws Exception {
        // Each call builds a new main screen, switches it to the Me tab and taps the settings row.
        return open(meTab(), R.id.ll_MySetting, SettingActivity.class);
    }

    /** The main screen on its Me tab. */
    private MainActivity meTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Switches to the Me tab so its rows exist to be tapped.
        tap(main, R.id.ll_activityMain_me);
        return main;
    }

    /** Taps the view and starts the screen it asked for. */
    private <T extends Activity> T open(Activity from, int id, Class<T> type) throws Exception {
        tap(from, id);
        // Robolectric does not create the target screen itself; it is built here from the intent
        // the tap started, after it has been started.
        return Robolectric.buildActivity(type, awaitStarted(type)).setup().get();
    }

    private Intent awaitStarted(Class<?> type) throws Exception {
        // A one-element array lets the lambda hand the found intent out, since a local captured by
        // a lambda must be effectively final.
        Intent[] found = new Intent[1];
        await(() -> {
            // Drains started intents until one targets the wanted class. Intents for other
            // screens, or with no component, are discarded here and cannot be read later.
            Intent next = shadowOf(app).getNextStartedActivity();
            while (next != null && (next.getComponent() == null
                    || !type.getName().equals(next.getComponent().getClassName()))) {
                next = shadowOf(app).getNextStartedActivity();
            }
            found[0] = next;
            // Returning false keeps await polling while nothing matching has started yet.
            return next != null;
        });
        return found[0];
    }

    /**
     * Replaces every network the shadow ConnectivityManager knows with a single connected network
     * of the given type and makes it the active one.
     */
    private void connect(int type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The same NetworkInfo is both attached to the network and set as active, so either kind
        // of lookup sees the connected state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
                true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).clearAllNetworks();
        // type + 100 gives each type its own network id; for example TYPE_MOBILE, which is 0,
        // becomes network 100.
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(type + 100), info);
        shadowOf(manager).setActiveNetworkInfo(info);
    }

    // ---- views ----

    private static View row(RecyclerView list, String label) {
        // Returns the first bound child whose subtree holds the label. Rows not yet bound are not
        // children, so callers lay the list out first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (contains(list.getChildAt(i), label)) {
                return list.getChildAt(i);
            }
        }
        // Throws AssertionError so a missing row fails the test with the label named.
        throw new AssertionError("no row " + label);
    }

    private static boolean contains(View view, String label) {
        // Requires an exact match; contentEquals also accepts spanned text.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        // Casts to TextView, so a view of another type throws ClassCastException, and a missing id
        // gives a NullPointerException.
        return ((TextView) view).getText().toString();
    }
}
