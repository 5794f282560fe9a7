/*
 * Keeps the user's login state for the process as a singleton: a cached UserProfile, the
 * third-party Account, a LoginState and a static failure counter. Profiles come from AccountClient
 * requests through requestLogin, from values stored in SpUtil through silentLogin, or from callers
 * through saveLocalLogin. Successful server logins save the user type, the encrypted open id and
 * the encrypted JWT. Results go out on the default EventBus as LoginState objects, LoginEvent
 * codes or LoginResultEvent. getOrCreate must run with a context before getInstance, and
 * setAccount must come before cloudLogin.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorbebex.honorcoresdk.LoginConfig;
import com.dorbebex.honorcoresdk.account.Account;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.net.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ThirdAccountManager {
    private static volatile ThirdAccountManager INSTANCE;
    /**
     * Static, so one count covers the whole process. recordFailure raises it and isTooManyFailures
     * reads it.
     */
    static byte failureCount;
    /**
     * Each login path sets this. It is 2 after a successful login and 0 after logout or when
     * nothing is stored.
     */
    LoginState loginState;
    private Context context;
    /**
     * A copy of account taken by cloudLogin. getUserName falls back to its nick name when no
     * profile is cached.
     */
    private Account cloudAccount;
    private Account account;
    /**
     * The cached profile. The getters prefer it to stored preferences, and clearAccountData and
     * requestLogin set it back to null.
     */
    private UserProfile userInfo;

    private ThirdAccountManager(Context context) {
        this.context = context;
    }

    /**
     * Throws until getOrCreate has built the instance.
     */
    public static ThirdAccountManager getInstance() {
        if (INSTANCE == null)
            throw new RuntimeException("account mananger: argument context should not be null");
        return INSTANCE;
    }

    /**
     * Double-checked locking on the volatile field. Only the first successful call's context is
     * kept, and a null context is rejected only while no instance exists.
     */
    public static ThirdAccountManager getOrCreate(Context context) {
        if (INSTANCE == null)
            synchronized (ThirdAccountManager.class) {
                if (INSTANCE == null) {
                    if (context == null)
                        throw new RuntimeException("account mananger: argument context should not be null");
                    INSTANCE = new ThirdAccountManager(context);
                }
            }
        return INSTANCE;
    }

    /**
     * Drops the cached profile first, so it stays null if the request fails. Each response arrives
     * after a 1000 ms delay; a successful one with a JWT is cached before subscribers see it.
     */
    public Observable<UserProfile> requestLogin(String token, String tokenType, String site, Context context) {
        this.userInfo = null;
        return new AccountClient(context).login(token, tokenType, site, AppInfo.get()).delay(1000L, TimeUnit.MILLISECONDS).doOnSubscribe(new Consumer<Disposable>() {
            public void accept(Disposable disposable) {
            }
        }).doOnNext(new Consumer<UserProfile>() {
            public void accept(UserProfile profile) {
                if (profile.isSuccess() && !TextUtils.isEmpty(profile.getJwt())) {
                    ThirdAccountManager.this.userInfo = profile;
                }
            }
        });
    }

    /**
     * Local data are cleared only when the server reports success. A failed response or an error
     * is only logged, and the stored login remains.
     */
    public void logout(Context context) {
        new AccountClient(context).logout().subscribe(new ResultCallback<BaseResponse>() {
            public void onNext(BaseResponse baseResponse) {
                if (baseResponse.isSuccess()) {
                    LogUtil.log("ThirdAccountManager", "业务退出登录成功 ");
                    ThirdAccountManager.this.clearAccountData();
                } else {
                    LogUtil.log("ThirdAccountManager", "业务退出登录失败： " + baseResponse.getResultCode());
                }
            }

            public void onError(Throwable error) {
                LogUtil.log("ThirdAccountManager", "业务退出登录失败：" + error.getLocalizedMessage());
            }
        });
    }

    public void recordFailure() {
        failureCount = (byte) (failureCount + 1);
    }

    /**
     * Rebuilds the session from stored preferences without a network call, and runs on the io
     * scheduler. A fresh UserInfo replaces any earlier one, so fields such as the user name from
     * an earlier server profile are lost.
     */
    public Single<LoginState> silentLogin(Activity activity) {

        return Single.create(new SingleOnSubscribe<LoginState>() {
            @Override
            public void subscribe(SingleEmitter<LoginState> emitter) throws Exception {

                String openId = (String) SpUtil.get("KEY_OPEN_ID", "");
                String openIdDe = "";
                if (!TextUtils.isEmpty(openId)) {
                    openIdDe = CryptoUtils.decrypt(openId);
                }

                LogUtil.log("ThirdAccountManager", "subscribe: " + openId + "---*********");
                String userType = (String) SpUtil.get("KEY_USER_TYPE", "");
                String accessToken = CryptoUtils.decrypt((String) SpUtil.get("KEY_JWT", ""));
                // Only a non-empty decrypted open id counts as a stored login. The JWT is not
                // checked here.
                if (openIdDe != null && !openIdDe.isEmpty()) {
                    if (userInfo == null) {
                        userInfo = new UserProfile();
                    }
                    UserProfile.UserInfo u = new UserProfile.UserInfo();
                    u.setUserId(openIdDe);
                    u.setUserType(userType);
                    userInfo.setUserInfo(u);
                    userInfo.setJwt(accessToken);
                    loginState = new LoginState(2);
                    SpUtil.put("KEY_SILENT_LOGIN", "1");
                    // The subscriber receives the state before the EventBus posts of the state and
                    // of LoginEvent(3).
                    emitter.onSuccess(loginState);
                    LogUtil.log("ThirdAccountManager", "静默登录成功");
                    EventBus.getDefault().post(loginState);
                    postLoginStatus();
                } else {
                    LogUtil.log("ThirdAccountManager", "checkLoginState: 未存储账号信息，未登录");
                    loginState = new LoginState(0);
                    emitter.onSuccess(new LoginState(0));
                    // It runs after onSuccess, so the subscriber gets state 0 before the data are
                    // cleared and LoginEvent(2) is posted.
                    clearAccountData();
                }

            }
        }).subscribeOn(Schedulers.io());

    }

    /**
     * Removes the open id, user type, silent-login flag and JWT keys, drops both accounts and the
     * profile, and clears session cookies. It then sets state 0 and posts LoginEvent(2) last.
     */
    public void clearAccountData() {
        LogUtil.log("ThirdAccountManager", "clearAccountData1");
        SpUtil.remove("KEY_OPEN_ID");
        SpUtil.remove("KEY_USER_TYPE");
        SpUtil.remove("KEY_SILENT_LOGIN");
        SpUtil.remove("KEY_JWT");
        this.cloudAccount = null;
        this.userInfo = null;
        setAccount(null);
        clearCookies();
        this.loginState = new LoginState(0);
        EventBus.getDefault().post(new LoginEvent(2));

    }

    public void startLoginActivity(Activity activity) {
        // Country code and site both come from the config found for the activity's country code.
        EnvironmentConfig countryConfig = CountryLocaleHelper.findCountry(activity, CountryLocaleHelper.getCountryCode(activity));
        LoginConfig.setCountryCode(countryConfig.getCountry());
        LoginConfig.setGoogleClientId(activity.getString(R.string.google_client_id));
        // LoginEvent(1) is posted before navigation starts. The route is opened with request code
        // 0 and offers both the vendor account and Google.
        EventBus.getDefault().post(new LoginEvent(1));
        ARouter.getInstance().build("/app/login").withString("site", countryConfig.getSite())
                .withBoolean("honor_type", true).withBoolean("google_type", true).navigation(activity, 0);
    }

    /**
     * Event codes posted here: 1 before the login screen opens, 2 after account data are cleared,
     * 3 after any login status update.
     */
    public static class LoginEvent {
        int code;

        public LoginEvent(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    public Account getAccount() {
        return this.account;
    }

    /**
     * Returns the profile's user id, or "" without a profile.
     */
    public String getUserId() {
        String str;
        UserProfile profile = this.userInfo;
        if (profile == null) {
            str = "";
        } else {
            str = profile.getUserInfo().getUserId();
        }
        return str;
    }

    /**
     * Without a cached profile, this decrypts the stored KEY_JWT, so a JWT saved by an earlier
     * login is still returned.
     */
    public String getJwt() {
        String str;
        if (this.userInfo == null) {
            str = CryptoUtils.decrypt((String) SpUtil.get("KEY_JWT", ""));
        } else {
            str = this.userInfo.getJwt();
        }
        return str;
    }

    /**
     * Created lazily as state 0, so callers never receive null.
     */
    public LoginState getLoginState() {
        if (this.loginState == null)
            this.loginState = new LoginState(0);
        return this.loginState;
    }

    /**
     * Returns the profile's user name when a profile is cached, else the cloud account's nick
     * name, else "".
     */
    public String getUserName() {
        String str;
        if (this.userInfo != null) {
            str = this.userInfo.getUserInfo().getUserName();
        } else {
            Account account = this.cloudAccount;
            if (account == null) {
                return "";
            }
            str = account.getNickName();
        }
        return str;
    }

    public String getUserType() {
        String str;
        UserProfile profile = this.userInfo;
        if (profile == null) {
            str = "";
        } else {
            str = profile.getUserInfo().getUserType();
        }

        return str;
    }

    /**
     * Returns "0" when no profile is cached.
     */
    public String getNeedWinShow() {
        String str;
        if (this.userInfo == null) {
            str = "0";
        } else {
            str = this.userInfo.getNeedWinShow();
        }
        return str;
    }

    /**
     * Returns the profile's head image; its callers show it where the loaded profile has none.
     */
    public String getUserAccountId() {
        String str;
        UserProfile profile = this.userInfo;
        if (profile == null) {
            str = "";
        } else {
            str = profile.getUserInfo().getHeadImg();
        }
        return str;
    }

    /**
     * Same fallback as getJwt: the stored open id is decrypted when no profile is cached.
     */
    public String getOpenId() {
        String str;
        if (this.userInfo == null) {
            str = CryptoUtils.decrypt((String) SpUtil.get("KEY_OPEN_ID", ""));
        } else {
            str = this.userInfo.getUserInfo().getUserId();
        }

        return str;
    }

    /**
     * Returns true once recordFailure has run three or more times in the process.
     */
    public boolean isTooManyFailures() {
        return !(failureCount < 3) ? true : false;
    }

    /**
     * Requires setAccount first. A Google account (type 2) logs in with its ID token and token
     * type "1"; otherwise the access token is used with type "2". The token is stored as returned.
     */
    public void cloudLogin(Context context) {
        String token;
        String tokenType;
        this.cloudAccount = getAccount();
        LogUtil.log("ThirdAccountManager", "cloudLogin： success" + this.cloudAccount.getThirdPartyAccountType());
        if (getAccount().getThirdPartyAccountType() == 2) {
            token = getAccount().getIdToken();
            tokenType = "1";

        } else {
            token = getAccount().getAccessToken();
            tokenType = "2";
        }
        SpUtil.put("KEY_ACCESS_TOKEN", token);
        // The site comes from the country config, as in startLoginActivity.
        loginWithServer(token, tokenType, CountryLocaleHelper.findCountry(context, CountryLocaleHelper.getCountryCode(context)).getSite(), context);
    }

    public void postLoginStatus() {
        EventBus.getDefault().post(new LoginEvent(3));
    }

    /**
     * A success with a JWT saves the user type, open id and JWT and posts state 2. A success
     * without a JWT changes nothing but the log. A failed response posts state 1007. Every onNext
     * path ends with LoginEvent(3).
     */
    public void loginWithServer(String token, String tokenType, String site, Context context) {
        requestLogin(token, tokenType, site, this.context).subscribe(new ResultCallback<UserProfile>() {
            @Override
            public void onNext(UserProfile userProfile) {

                if (userProfile.isSuccess()) {
                    if (TextUtils.isEmpty(userProfile.getJwt())) {
                        LogUtil.log("ThirdAccountManager", "bad login request , do nothing...");
                    } else {
                        SpUtil.put("KEY_USER_TYPE", userProfile.getUserInfo().getUserType());
                        CryptoUtils.encrypt(userProfile.getUserInfo().getUserId());
                        SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt(userProfile.getUserInfo().getUserId()));
                        SpUtil.put("KEY_JWT", CryptoUtils.encrypt(userProfile.getJwt()));
                        loginState = new LoginState(2);
                        EventBus.getDefault().post(loginState);
                        LogUtil.log("ThirdAccountManager", "业务登录成功： " + userProfile.getUserInfo().getUserName());
                    }
                } else {
                    LogUtil.log("ThirdAccountManager", "业务登录失败： " + userProfile.getResultCode() + " ");
                    loginState = new LoginState(1007);
                    EventBus.getDefault().post(loginState);
                }
                postLoginStatus();
            }

            // LoginException code 9 gives state 1006. Auth-failure codes clear account data first
            // and then give state 0, and other codes give state 0. Any other throwable gives state
            // 1007. The state is posted before LoginEvent(3).
            public void onError(Throwable error) {
                LogUtil.log("ThirdAccountManager", "业务登录失败：" + error.getLocalizedMessage());
                if (error instanceof LoginException) {
                    int errorCode = ((LoginException) error).code;
                    if (errorCode == 9) {
                        loginState = new LoginState(1006);
                    } else if (BaseResponse.isAuthFail(errorCode)) {
                        clearAccountData();
                        loginState = new LoginState(0);
                    } else {
                        loginState = new LoginState(0);
                    }

                } else {
                    loginState = new LoginState(1007);
                }
                EventBus.getDefault().post(loginState);
                postLoginStatus();
            }
        });
    }


    /**
     * Only the JWT is written to preferences. The open id stays in memory, and the user type is
     * read from the value already stored.
     */
    public void saveLocalLogin(String jwt, String openId) {
        if (userInfo == null) {
            userInfo = new UserProfile();
        }
        UserProfile.UserInfo u = new UserProfile.UserInfo();
        String type = (String) SpUtil.get("KEY_USER_TYPE", "");
        u.setUserId(openId);
        u.setUserType(type);
        userInfo.setUserInfo(u);
        userInfo.setJwt(jwt);
        SpUtil.put("KEY_JWT", CryptoUtils.encrypt(jwt));
        loginState = new LoginState(2);
    }

    /**
     * Saves the same data as loginWithServer, but reports only through LoginResultEvent and leaves
     * loginState and LoginEvent alone. A success without a JWT counts as a failure.
     */
    public void login(String token, String tokenType, String site) {
        requestLogin(token, tokenType, site, this.context).subscribe(new ResultCallback<UserProfile>() {
            @Override
            public void onNext(UserProfile userProfile) {

                if (userProfile.isSuccess() && !TextUtils.isEmpty(userProfile.getJwt())) {

                    SpUtil.put("KEY_USER_TYPE", userProfile.getUserInfo().getUserType());
                    CryptoUtils.encrypt(userProfile.getUserInfo().getUserId());
                    SpUtil.put("KEY_OPEN_ID", CryptoUtils.encrypt(userProfile.getUserInfo().getUserId()));
                    SpUtil.put("KEY_JWT", CryptoUtils.encrypt(userProfile.getJwt()));
                    LoginResultEvent event = new LoginResultEvent(true);
                    EventBus.getDefault().post(event);
                } else {
                    LoginResultEvent event = new LoginResultEvent(false);
                    EventBus.getDefault().post(event);

                }

            }

            public void onError(Throwable error) {
                LogUtil.log("ThirdAccountManager", "业务登录失败：" + error.getLocalizedMessage());
                LoginResultEvent event = new LoginResultEvent(false);
                EventBus.getDefault().post(event);

            }
        });
    }


    public void clearCookies() {

        // Only session cookies are removed, and the null callback means completion is not
        // observed.
        android.webkit.CookieManager.getInstance().removeSessionCookies(null);
    }


    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * An inner non-static class, so each instance needs an enclosing manager. The codes used here
     * are 0, 2, 1006 and 1007.
     */
    public class LoginState {
        int state;

        public LoginState(int state) {
            this.state = state;
        }

        public int getState() {
            return this.state;
        }
    }
}
