/*
 * Gives the app's screens shared behavior. Every explicit activity launch is checked against the
 * LoginRequired annotation of the target class, and login starts when needed; the login is then
 * followed through onActivityResult, handleLoginResult and LoginEvent messages from EventBus,
 * which also drive the loading dialog. Taps outside the focused EditText hide the soft keyboard,
 * attachBaseContext applies the stored country locale, and the country code survives
 * instance-state restore. onCreate must run before showEmptyView or hideEmptyView, since it
 * creates the EmptyView and registers for EventBus, which onDestroy undoes.
 */
package com.hihonor.community.modulebase.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.hihonor.community.modulebase.widget.EmptyView;
import com.hihonor.community.modulebase.widget.LoadingDialog;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.dorbebex.honorcoresdk.account.Account;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.ActivityManager;
import unnamed.AppStrings;
import unnamed.CountryLocaleHelper;
import unnamed.LayoutIds;
import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.NetworkUtil;
import unnamed.RawResIds;
import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.SpUtil;
import unnamed.DisplayUtils;
import unnamed.ThirdAccountManager;

public class BaseActivity extends RxFragmentActivity implements EmptyView.EmptyActionListener {
    protected static final String TAG = "BaseActivity";
    /**
     * Created lazily by showLoadingDialog and set back to null by dismissLoadingDialog.
     */
    private LoadingDialog loadingDialog;

    protected EmptyView emptyView;
    /**
     * Set by createLoadingView; setRefreshState plays or pauses it and onDestroy recycles it.
     */
    protected GifDrawable loadingGif;

    public void hideKeyboard(IBinder token) {
        // A null token is ignored.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside a band
     * from 100 px above the field to its bottom edge, across the full screen width; null or
     * non-EditText views return false.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean bRet = false;
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);

            int top = location[1] - 100;
            // Example: a field at window y 400 with height 80 gives top 300 and bottom 480; a raw
            // touch at y 500 with a 60 px status bar maps to 440, inside the band, so the keyboard
            // stays.
            int bottom = top + 100 + view.getHeight();

            float x = ev.getRawX();
            // Raw screen y is shifted by the status bar height to compare it with window
            // coordinates.
            float y = ev.getRawY() - DisplayUtils.getStatusBarHeight(this);

            if (x > 0 && x < DisplayUtils.getScreenWidth(this) && y > top && y < bottom) {
                bRet = false;
            } else {
                bRet = true;
            }
        }

        return bRet;
    }

    public boolean isLoggedIn() {
        ThirdAccountManager.LoginState loginState = ThirdAccountManager.getOrCreate(getApplicationContext()).getLoginState();
        // Logged in only when the manager reports state 2; a null state counts as logged out.
        boolean isLogged = loginState != null && loginState.getState() == 2;
        return isLogged;
    }

    public void goToLogin() {
        // The loading dialog shown here is dismissed when a LoginEvent with code 2 or 3 arrives.
        showLoading();
        ThirdAccountManager.getInstance().startLoginActivity(this);
    }

    /**
     * Returns false after starting the login flow, so callers can stop the action they were about
     * to take.
     */
    public boolean checkLogin() {
        if (!isLoggedIn()) {
            goToLogin();
            return false;
        }
        return true;
    }

    /**
     * Reuses the existing EmptyView, creating one without an action listener only if none exists,
     * and sets the requested state before returning it.
     */
    public EmptyView getEmptyView(int state) {
        if (emptyView == null) {
            emptyView = new EmptyView(this);
        }
        emptyView.showState(state);
        return emptyView;
    }

    /**
     * 根据网络状态显示EmptyView
     */
    public void showEmptyView() {
        // Needs the EmptyView from onCreate; the state shown depends on whether a network is
        // available.
        emptyView.showState(NetworkUtil.isNetworkAvailable(this) ? 162 : 161);
    }

    /**
     * 设置刷新状态，控制下拉刷新动画停止和开始
     *
     * @param swipeRefreshLayout SwipeRefreshLayout
     * @param status             是否需要加载
     */
    public void setRefreshState(SuperSwipeRefreshLayout swipeRefreshLayout,
                                boolean status) {
        // A null layout leaves both the spinner and the GIF untouched; the GIF is rewound to frame
        // 5 either way, then started while refreshing and paused when done.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(status);
            if (loadingGif != null) {
                if (status) {
                    loadingGif.seekToFrame(5);
                    loadingGif.start();
                } else {
                    loadingGif.seekToFrame(5);
                    loadingGif.pause();
                }
            }
        }
    }

    public void showSoftInput2(EditText et) {
        //自动打开软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, 0);
    }

    public void showLoading() {
        showLoadingDialog(getString(AppStrings.loading));
    }

    public void showLoading(int resId) {
        showLoadingDialog(getString(resId));
    }

    public void showLoadingDialog(String message) {
        // One dialog is reused until dismissLoadingDialog discards it; the message is set after
        // showing, so repeated calls only update the text.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.showAtBottom();
        loadingDialog.setMessage(message);
    }

    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    public void showToast(final String msg) {
        // The toast is posted with runOnUiThread, so callers on background threads can use it.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onGoHome() {
        navigateToMain();
    }

    public void navigateToMain() {
        // Routes to the main activity by path and finishes this one only on arrival; if the route
        // is lost, this activity stays open.
        Postcard postcard = ARouter.getInstance().build("/app/MainActivity");
        Context current = this;
        postcard.navigation(current, new NavCallback() {
            @Override
            public void onArrival(Postcard postcard) {
                finish();
            }

            @Override
            public void onLost(Postcard postcard) {
            }
        });
    }

    @Override
    public void onGoBack() {
        finish();
    }

    @Override
    public void onRefresh() {
        // The base reaction to the empty view's retry action is only the loading dialog.
        showLoading();
    }


    /**
     * Empty hook called from onMessageEvent after a confirmed login; subclasses can override it.
     */
    public void onLoginSuccess() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context passed on is the one CountryLocaleHelper returns for the stored country
        // code.
        String countryCode = CountryLocaleHelper.getCountryCode(newBase);
        super.attachBaseContext(CountryLocaleHelper.applyLocale(newBase, countryCode));
    }

    /**
     * description 统一处理触摸时事件.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only ACTION_DOWN is checked; v is non-null whenever isTouchOutsideEditText returns
            // true, so reading its window token cannot fail there.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    hideKeyboard(v.getWindowToken());
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return false;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理ui登录的返回
        if (requestCode == 0) {
            //登录返回
            handleLoginResult(data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //透明状态栏
        if (!isStatusBarOverlay()) {
            // Skipped when a subclass returns true from isStatusBarOverlay. From Lollipop on, the
            // status bar is made transparent with dark icons; on KitKat a translucent status bar
            // is used. These window flags are set before super.onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(option);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        super.onCreate(savedInstanceState);
        // Created with this activity as action listener, so onGoHome, onGoBack and onRefresh
        // receive the empty view's actions.
        emptyView = new EmptyView(this, this);
        // Needed for onMessageEvent to receive login events; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }


    protected boolean isStatusBarOverlay() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (loadingGif != null) {
                // Recycling frees the GIF's native memory; failures are ignored so the rest of
                // teardown still runs.
                loadingGif.recycle();
            }
        } catch (Exception e) {
            //ignore
        }
        // After the GIF, the content view is swapped for an empty layout, then EventBus, the
        // dialog and the ActivityManager record are released in that order.
        setContentView(LayoutIds.empty_layout);
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        ActivityManager.onActivityDestroyed(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThirdAccountManager.LoginEvent loginEvent) {

        // Code 1 shows the logging-in dialog; code 3 reports success only if the login state and a
        // non-empty open id both confirm it, posting the string "login_success" and calling
        // onLoginSuccess; codes 2 and 3 close the dialog, and other codes do nothing.
        if (loginEvent.getCode() == 1) {
            showLoading(AppStrings.logging_in);
        } else if (loginEvent.getCode() == 3) {

            String cloudToken = ThirdAccountManager.getInstance().getOpenId();
            if (isLoggedIn() && !TextUtils.isEmpty(cloudToken)) {
                EventBus.getDefault().post("login_success");
                onLoginSuccess();
            }
            dismissLoadingDialog();
        } else if (loginEvent.getCode() == 2) {
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The EmptyView from onCreate is kept so it stays attached with its action listener.
        if (emptyView == null) {
            emptyView = new EmptyView(this, this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // The country code saved under "phoneLanguage" in onSaveInstanceState is restored
            // before SpUtil and ThirdAccountManager are re-initialised with the application context.
            String code = savedInstanceState.getString("phoneLanguage");
            if (!TextUtils.isEmpty(code)) {
                CountryLocaleHelper.setCountryCode(this, code);
            }
        }
        //这里要判读一下 SpUtil需要的context 是否存在
        if (SpUtil.getContext() == null) {
            SpUtil.init(this.getApplicationContext());
            LogUtil.i(TAG, "onRestoreInstanceState: SPUtil App context 丢失, 重新设置");
        }
        // 这里判断下，userSession中的context 是否存在
        ThirdAccountManager.getOrCreate(this.getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String code = CountryLocaleHelper.getCountryCode(this);
        // Read back under the same key in onRestoreInstanceState.
        outState.putString("phoneLanguage", code);
    }

    @Override
    public void startActivity(Intent intent) {
        // A launch blocked by checkNeedLogin is dropped, not queued: the user is sent to login and
        // this intent is not started afterwards.
        if (checkNeedLogin(intent)) {
            return;
        }
        startActivityInternal(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (checkNeedLogin(intent)) {
            return;
        }
        startActivityInternal(intent, options);
    }

    private void startActivityInternal(Intent intent) {
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            super.startActivity(intent);

        } else {
            super.startActivity(intent);
        }
    }

    private void startActivityInternal(Intent intent, Bundle bundle) {
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            super.startActivity(intent, bundle);

        } else {
            super.startActivity(intent, bundle);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Launches for a result go through the same login check.
        if (checkNeedLogin(intent)) {
            return;
        }
        startActivityForResultInternal(intent, requestCode);
    }

    private void startActivityForResultInternal(Intent intent, int requestCode) {
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            super.startActivityForResult(intent, requestCode);

        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    public boolean checkNeedLogin(Intent intent) {
        // Implicit intents without a component are never blocked.
        if (intent.getComponent() == null || intent.getComponent().getClassName() == null) {
            return false;
        }

        try {
            // The target class is loaded by name to read its LoginRequired annotation; classes
            // without it, or with needLogin false, launch normally.
            Class<?> klass = Class.forName(intent.getComponent().getClassName());
            LoginRequired loginRequired = klass.getAnnotation(LoginRequired.class);
            if (loginRequired == null) {
                return false;
            }
            if (loginRequired.needLogin() && !isLoggedIn()) {
                goToLogin();
                return true;
            }
            return false;
        } catch (ClassNotFoundException e) {
            // An unknown class name is logged and the launch goes ahead.
            LogUtil.e(TAG, e.getMessage());
        }
        return false;
    }


    public View createLoadingView() {
        ImageView view = new ImageView(this);
        try {
            // Loop count 0 makes the GIF repeat endlessly; it starts paused and plays only while
            // setRefreshState reports refreshing. On an IOException the returned ImageView has no
            // drawable and loadingGif keeps its earlier value.
            loadingGif = new GifDrawable(getResources(), RawResIds.loading_gif);
            loadingGif.setLoopCount(0);
            view.setImageDrawable(loadingGif);
            loadingGif.pause();
        } catch (IOException e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return view;
    }

    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            // Nulling the field makes the next showLoadingDialog build a fresh dialog; if dismiss
            // or release throws, the exception is ignored and the field stays set.
            try {
                loadingDialog.dismiss();
                loadingDialog.release();
                loadingDialog = null;
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * With no data the current login status is posted again. Without an account extra, errorType
     * stays 0 and type stays -1, so no login follows. Every result that starts no cloud login posts
     * the status; codes 12500, 12502 and 7 also show a toast.
     */
    void handleLoginResult(Intent data) {
        if (data == null) {
            ThirdAccountManager.getInstance().postLoginStatus();
            return;
        }
        // A missing account extra leaves errorType at 0.
        Account loginResult = data.getParcelableExtra("core_honor_account");
        int errorType = 0;
        if (loginResult != null) {
            errorType = loginResult.getStatus();
        }
        if (errorType == 12500 ||
                errorType == 12502) {
            LogUtil.e("baseActivity", "没有安装gms服务或版本过低");
            ThirdAccountManager.getInstance().postLoginStatus();
            Toast.makeText(getBaseContext(), getResources().getString(AppStrings.service_unavailable),
                    Toast.LENGTH_LONG).show();
        } else if (errorType == 7) {
            ThirdAccountManager.getInstance().postLoginStatus();
            LogUtil.e("baseActivity", "没有网络");
            Toast.makeText(getBaseContext(), getResources().getString(AppStrings.no_network), Toast.LENGTH_LONG).show();
        } else if (errorType == 0) {
            int type = -1;
            if (loginResult != null) {
                type = loginResult.getThirdPartyAccountType();
            }
            // Only account types 1 and 2 go on to login: the account is stored first, then
            // cloudLogin starts with this activity.
            if (type == 2 || type == 1) {
                ThirdAccountManager.getInstance().setAccount(loginResult);
                ThirdAccountManager.getInstance().cloudLogin(this);
            } else {
                ThirdAccountManager.getInstance().postLoginStatus();
            }
        } else {
            ThirdAccountManager.getInstance().postLoginStatus();
        }
    }

}
