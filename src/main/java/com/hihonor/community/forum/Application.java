/*
 * Sets up the application process at startup and publishes the application's own lifecycle events
 * for Rx streams. onCreate initialises preference storage, the account manager, logging and
 * routing, registers activity callbacks and a network-change receiver, and then emits CREATE on
 * lifecycleSubject. onTerminate emits DESTROY on the same subject. lifecycle, bindUntilEvent and
 * bindToLifecycle all read that one subject, so streams bound through them follow those two
 * events.
 */
package com.hihonor.community.forum;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;

import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.modulebase.net.NetworkConnectChangedReceiver;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import unnamed.AppLifecycleEvent;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;
import unnamed.NetworkSettings;
import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.SpUtil;
import unnamed.ThirdAccountManager;

public class Application extends BaseApplication implements LifecycleProvider<AppLifecycleEvent> {
    private static final String TAG = "APP";
    /**
     * Static, so it is shared by the whole process; it is set from the app-specific external files
     * directory in onCreate.
     */
    private static String externalFilesPath;

    /**
     * A BehaviorSubject replays its latest event to each new subscriber, so a subscriber arriving
     * after onCreate receives CREATE at once.
     */
    private final BehaviorSubject<AppLifecycleEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Raised in onActivityStarted and lowered in onActivityStopped, so it holds the number of
     * activities between onStart and onStop; zero means none is started.
     */
    private int startedActivityCount = 0;

    private void registerActivityCallbacks(){
        // registerActivityLifecycleCallbacks exists only from API 14, so older systems skip the
        // registration and the counter stays at zero.
        if(Build.VERSION.SDK_INT >= 14){
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    LogUtil.info(TAG, "onCreated..." + activity.getClass().getCanonicalName());
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    ++startedActivityCount;
                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    --startedActivityCount;
                    if(startedActivityCount == 0){

                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    LogUtil.info(TAG, "onDestroyed..." + activity.getClass().getCanonicalName());
                }
            });
        }
    }

    @Override
    public final Observable<AppLifecycleEvent> lifecycle() {
        // hide() wraps the subject, so callers can subscribe but cannot cast the result back and
        // push events of their own.
        return lifecycleSubject.hide();
    }

    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(AppLifecycleEvent event) {
        // The transformed stream is disposed when the subject emits the given event, for example
        // DESTROY from onTerminate.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Streams bound this way end at the next lifecycle event of the application.
     */
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(lifecycleSubject);
    }

    @Override
    public void onCreate() {
        LogUtil.info(TAG, "Application onCreate");
        super.onCreate();
        // The directory path is kept in the static field for the rest of the process.
        externalFilesPath = getExternalFilesDir(null).getPath();
        String exceptionPath = externalFilesPath + "Crash/";


        // 设置版本环境
        EnvironmentConfig.setFlavor("production");

        SpUtil.init(getApplicationContext());

        ThirdAccountManager.getOrCreate(getApplicationContext());
        // Registered here in onCreate, so activities started from this point on are counted.
        registerActivityCallbacks();

        LogUtil.init();
        ARouter.init(this);

        // One receiver instance handles both the connectivity-change and the Wi-Fi-state
        // broadcasts; it is registered on the application and stays registered for as long as the
        // process runs.
        IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(new NetworkConnectChangedReceiver(), networkFilter);

        // CREATE is emitted only after the setup above has run, so subscribers reacting to it find
        // those components initialised.
        lifecycleSubject.onNext(AppLifecycleEvent.CREATE);
        NetworkSettings.setNetworkSetting(this, NetworkSettings.settingWifiOnly);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        lifecycleSubject.onNext(AppLifecycleEvent.DESTROY);
    }
}
