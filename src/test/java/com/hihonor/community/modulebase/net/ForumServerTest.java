package com.hihonor.community.modulebase.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import server.StubServer;
import unnamed.AccountClient;
import unnamed.BaseResponse;
import unnamed.CountryLocaleHelper;
import unnamed.LoginException;
import unnamed.RxTransformers;
import unnamed.ThirdAccountManager;

/**
 * The network layer against the stand-in forum server: HttpManager's Retrofit service reaches it
 * at the URL of the chosen country, a failure result code and an HTTP error both end in the
 * LoginException that ExceptionHandlerFunc makes.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumServerTest {
    private static StubServer server;
    private Context context;

    /** A path the server does not serve. */
    interface MissingApi {
        @POST("forum/no/such/path")
        Observable<BaseResponse> call(@Body RequestBody body);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void chooseCountry() {
        context = RuntimeEnvironment.getApplication();
        CountryLocaleHelper.setCountryCode(context, "en-GB");
        HttpManager.reset(context);
    }

    @Test
    public void failureResultCodeReachesExceptionHandler() {
        // Logging out without a session: the server answers "not logged in".
        ThirdAccountManager.getInstance().clearAccountData();
        TestObserver<BaseResponse> observer = new AccountClient(context).logout().test();
        await(observer);

        observer.assertError(LoginException.class);
        LoginException error = (LoginException) observer.errors().get(0);
        assertEquals(BaseResponse.NO_LOGIN, error.code);
    }

    @Test
    public void httpErrorReachesExceptionHandler() {
        TestObserver<BaseResponse> observer = HttpManager.init(context).createService(MissingApi.class)
                .call(HttpManager.toJsonRequestBody(new java.util.HashMap<String, Object>()))
                .compose(RxTransformers.<BaseResponse>defaultTransformer())
                .test();
        await(observer);

        observer.assertError(LoginException.class);
        assertEquals(404, ((LoginException) observer.errors().get(0)).code);
    }

    /** Runs the main looper until the call, answered on the main thread, has ended. */
    private static void await(TestObserver<?> observer) {
        long end = System.currentTimeMillis() + 10000;
        while (!observer.isTerminated() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
