package com.hihonor.community.forum.activity;

import static com.hihonor.community.TestSupport.allowClick;
import static com.hihonor.community.TestSupport.clearEventBus;
import static com.hihonor.community.TestSupport.serverCall;
import static com.hihonor.community.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorbebex.account.AccountSignInActivity;
import com.dorbebex.honorcoresdk.SelectLoginTypeActivity;
import com.google.android.gms.auth.api.signin.SignInHubActivity;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.net.HttpManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.StubServer;
import unnamed.BaseResponse;
import unnamed.CountryLocaleHelper;
import unnamed.CryptoUtils;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;

/**
 * Signing in and out as a user does it: a gated screen opens the login chooser, the chooser's
 * Google or device-account button signs in, the answer comes back to the screen that asked, and
 * the server login issues the session, against the stand-in forum server.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
    public void signedOut() throws Exception {
        clearEventBus();
        app = RuntimeEnvironment.getApplication();
        CountryLocaleHelper.setCountryCode(app, "en-GB");
        HttpManager.reset(app);
        // The account singleton outlives one test in this JVM.
        ThirdAccountManager.getInstance().clearAccountData();
        allowClick();
    }

    @Test
    public void signInWithGoogleFromGatedScreenLandsOnItSignedIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent checkIn = new Intent(main, SignActivity.class);
        main.startActivity(checkIn);

        // The check-in page needs a login: the chooser opens instead, for request code 0.
        Intent login = nextForResult(main, 0);
        assertEquals(SelectLoginTypeActivity.class.getName(), login.getComponent().getClassName());
        SelectLoginTypeActivity chooser = Robolectric.buildActivity(SelectLoginTypeActivity.class, login)
                .setup().get();
        chooser.googleButton.performClick();
        Intent google = shadowOf(chooser).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, google).setup().get();
        ((EditText) hub.findViewById(R.id.stub_sign_in_name)).setText("Erin");
        hub.findViewById(R.id.stub_sign_in_button).performClick();
        shadowOf(chooser).receiveResult(google, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        assertTrue(chooser.isFinishing());
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        shadowOf(main).receiveResult(login, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // The main screen heard of the login and told the screens that wait for it.
        awaitTrue(() -> events.loginSuccess);
        EventBus.getDefault().unregister(events);
        assertEquals(2, events.last.getState());
        ThirdAccountManager account = ThirdAccountManager.getInstance();
        String openId = CryptoUtils.decrypt((String) SpUtil.get("KEY_OPEN_ID", ""));
        assertEquals(account.getOpenId(), openId);
        // Callers pass getUserId() as the acting user's id.
        assertEquals(openId, account.getUserId());
        assertEquals(account.getJwt(), CryptoUtils.decrypt((String) SpUtil.get("KEY_JWT", "")));

        // Signed in, the same tap opens the check-in page.
        main.startActivity(checkIn);
        assertEquals(SignActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The new account has the name signed in with and a level.
        tap(main, R.id.ll_activityMain_me);
        awaitTrue(() -> "Erin".equals(text(main.findViewById(R.id.tv_login))));
        assertEquals("/Lv1", text(main.findViewById(R.id.tv_levelName)));
    }

    @Test
    public void cancelledGoogleSignInClosesTheLoadingDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.startActivity(new Intent(main, SignActivity.class));
        Intent login = nextForResult(main, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        SelectLoginTypeActivity chooser = Robolectric.buildActivity(SelectLoginTypeActivity.class, login)
                .setup().get();
        chooser.googleButton.performClick();
        Intent google = shadowOf(chooser).getNextStartedActivityForResult().intent;
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, google).setup().get();
        hub.findViewById(R.id.stub_sign_in_cancel).performClick();
        shadowOf(chooser).receiveResult(google, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        shadowOf(main).receiveResult(login, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // The chooser answered with the cancelled status: the screen stops waiting for a login.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        assertFalse(main.isLoggedIn());
    }

    @Test
    public void refusedLoginLeavesUserSignedOut() {
        // Signed out, the Me tab's row reads "Sign in" and opens the login chooser.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_activityMain_me);
        tap(main, R.id.ll_signout);
        Intent login = nextForResult(main, 0);
        SelectLoginTypeActivity chooser = Robolectric.buildActivity(SelectLoginTypeActivity.class, login)
                .setup().get();
        chooser.honorButton.performClick();
        // The device-account screen answers the main screen directly; the chooser is done.
        Intent device = shadowOf(chooser).getNextStartedActivity();
        assertTrue(chooser.isFinishing());
        AccountSignInActivity signIn = Robolectric.buildActivity(AccountSignInActivity.class, device)
                .setup().get();
        // Dave's account is blocked on the server.
        signIn.nameField.setText("Dave");
        signIn.signInButton.performClick();
        LoginEvents states = new LoginEvents();
        EventBus.getDefault().register(states);
        shadowOf(main).receiveResult(login, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());

        // The login went to the server with the account's token, and the server refused it.
        awaitTrue(() -> states.last != null);
        EventBus.getDefault().unregister(states);
        assertEquals("dave-token", SpUtil.get("KEY_ACCESS_TOKEN", ""));
        assertEquals(0, states.last.getState());
        assertFalse(main.isLoggedIn());
        assertEquals("", SpUtil.get("KEY_JWT", ""));
        assertEquals("", ThirdAccountManager.getInstance().getOpenId());
        // The Me tab tells the user and still offers to sign in.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("Sign-in failed", text(refused.findViewById(R.id.textView_dialog_personalFragment_loginFailed_toast)));
        assertEquals("Sign in", text(main.findViewById(R.id.tv_signin)));
    }

    @Test
    public void signOutEndsSessionAndGateHoldsAgain() throws Exception {
        ThirdAccountManager account = ThirdAccountManager.getInstance();
        account.loginWithServer("bob-token", "2", "uk", app);
        awaitState(2);
        String jwt = account.getJwt();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.ll_activityMain_me);
        awaitTrue(() -> "Bob".equals(text(main.findViewById(R.id.tv_login))));
        assertEquals("Sign out", text(main.findViewById(R.id.tv_signin)));
        // The tab loads the profile twice (on opening and on the login state); both have ended.
        settle();

        // The row signs out at once, without asking first.
        tap(main, R.id.ll_signout);
        assertEquals("Signed out", ShadowToast.getTextOfLatestToast());
        awaitState(0);
        assertEquals("", SpUtil.get("KEY_JWT", ""));
        assertEquals("", SpUtil.get("KEY_OPEN_ID", ""));
        assertEquals("", account.getOpenId());
        // The server has ended the session too.
        assertTrue(serverCall(null, "user/refreshtoken", "jwt", jwt, "loginUserId", "1002")
                .contains(String.valueOf(BaseResponse.AUTH_FAIL)));
        // The Me tab offers to sign in. (Its name line may show the user again: the tab reloads the
        // profile while the logout is still on its way, and that answer can come first.)
        assertEquals("Sign in", text(main.findViewById(R.id.tv_signin)));

        main.startActivity(new Intent(main, SignActivity.class));
        assertEquals(SelectLoginTypeActivity.class.getName(),
                nextForResult(main, 0).getComponent().getClassName());
    }

    /** Records the login state the account manager posts and the main screen's "login_success". */
    public static class LoginEvents {
        volatile ThirdAccountManager.LoginState last;
        volatile boolean loginSuccess;

        @Subscribe
        public void onState(ThirdAccountManager.LoginState state) {
            last = state;
        }

        @Subscribe
        public void onMessage(String message) {
            loginSuccess |= "login_success".equals(message);
        }
    }

    /** Taps a view as a user does, past the app's repeated-tap guard. */
    private static void tap(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    /** The intent the activity started last for this request code. */
    private static Intent nextForResult(Activity activity, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("nothing was started for a result", started);
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    private static void awaitState(final int state) {
        awaitTrue(() -> ThirdAccountManager.getInstance().getLoginState().getState() == state);
    }

    /** Runs the main looper until the condition holds; the server login answers on other threads. */
    private static void awaitTrue(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
