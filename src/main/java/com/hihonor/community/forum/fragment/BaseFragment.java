/*
 * Shared behavior for forum fragments: login checks through ThirdAccountManager, an EmptyView that
 * reports its actions back to the fragment, a bottom loading dialog, toasts, and a GIF refresh
 * header whose playback follows the swipe-refresh state. The overridden start methods and
 * startActivityByIntent all pass through interceptLoginRequired. That method reads a LoginRequired
 * annotation from the target class and opens the login screen instead when the annotation needs a
 * session that is absent. The GifDrawable made by createRefreshHeader is shared with
 * setRefreshState and recycled in onDestroy, which also dismisses the loading dialog. onAttach
 * must run before showEmptyViewByNetwork or hideEmptyView, because both use emptyView without a
 * null check.
 */
package com.hihonor.community.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.widget.EmptyView;
import com.hihonor.community.modulebase.widget.LoadingDialog;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;
import com.trello.rxlifecycle3.components.support.RxFragment;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.LogUtil;
import unnamed.LoginRequired;
import unnamed.NetworkUtil;
import unnamed.ThirdAccountManager;

public class BaseFragment extends RxFragment implements EmptyView.EmptyActionListener {
    private static final String TAG = "BaseFragment";

    /**
     * Replaced on every attach by an EmptyView that has this fragment as its action listener;
     * subclasses hand it to adapters through showEmptyView.
     */
    protected EmptyView emptyView;

    protected LoadingDialog loadingDialog;

    /**
     * Set only by createRefreshHeader; while it is null, setRefreshState only toggles the layout's
     * spinner state.
     */
    protected GifDrawable gifDrawable;

    /**
     * 重定向到登录
     */
    public void redirectToLogin() {
        ThirdAccountManager.getInstance().startLoginActivity(getActivity());
    }

    /**
     * 是否已经登录
     */
    public boolean isLoggedIn() {
        // The manager is looked up with the application context, or with null when the fragment is
        // detached; a null login state counts as logged out.
        ThirdAccountManager.LoginState loginState = ThirdAccountManager
                .getOrCreate((getContext() == null) ? null : getContext().getApplicationContext())
                .getLoginState();
        // 状态 2 表示已登录
        return loginState != null && loginState.getState() == 2;
    }

    /**
     * 重定向到登录页面
     */
    public void redirectToLoginFromIntent() {
        ThirdAccountManager.getInstance().startLoginActivity(getActivity());
    }

    /**
     * 需要登录的, 如果没登录转到登录页面
     * @return true:已登录 false:未登录
     */
    public boolean ensureLoggedIn() {
        // A false result means the login screen has already been requested, so the caller should
        // drop the guarded action.
        if (!isLoggedIn()) {
            redirectToLogin();
            return false;
        }
        return true;
    }

    /**
     *  使用全局单例EmptyView提示布局
     */
    public EmptyView showEmptyView(int desStatus) {
        // The fallback created here has no action listener. The onAttach override below always replaces
        // emptyView with one that reports to this fragment.
        if (emptyView == null) {
            emptyView = new EmptyView(getContext());
        }
        // The same instance is returned on each call, so repeated calls only change the state it
        // displays.
        emptyView.showState(desStatus);
        return emptyView;
    }

    public void showEmptyViewByNetwork() {
        int status;
        // Picks one of two status codes by connectivity, so an empty or failed load looks
        // different online and offline.
        if (NetworkUtil.isConnected(getContext())) {
            status = 162;
        } else {
            status = 161;
        }
        // Precondition: emptyView has already been set by onAttach or showEmptyView.
        emptyView.showState(status);
    }

    /**
     * {@link com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout}
     * 设置刷新图标状态
     */
    public void setRefreshState(SuperSwipeRefreshLayout refreshLayout, boolean isRefreshing) {
        if (refreshLayout == null) {
            return;
        }
        // Both branches seek to frame 5 first, so playback always starts from, and stops on, the
        // same frame.
        refreshLayout.setRefreshing(isRefreshing);
        if (gifDrawable != null) {
            if (isRefreshing) {
                gifDrawable.seekToFrame(5);
                gifDrawable.start();
            } else {
                gifDrawable.seekToFrame(5);
                gifDrawable.pause();
            }
        }
    }

    /**
     * 创建一个刷新头 {@link com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout}
     */
    public View createRefreshHeader() {
        ImageView imageView = new ImageView(getContext());
        try {
            // Loop count 0 makes the GIF repeat endlessly, and it is paused at once so it only
            // animates while refreshing. If loading throws, the bare ImageView is still returned
            // and gifDrawable keeps its old value.
            gifDrawable = new GifDrawable(getResources(), R.drawable.refresh);
            gifDrawable.setLoopCount(0);
            imageView.setImageDrawable(gifDrawable);
            gifDrawable.pause();
        } catch (IOException e) {
            LogUtil.error(TAG, e.getMessage());
        }

        return imageView;
    }

    /**
     * 隐藏空状态
     */
    public void hideEmptyView() {
        // Hiding works by switching the EmptyView into its loading state, not by removing it.
        emptyView.showLoading();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built on each attach with this fragment as listener, so its actions reach the listener
        // methods further down.
        emptyView = new EmptyView(getContext(), this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Glide requests pause while the fragment is hidden and resume when it becomes visible;
        // without a context the request manager cannot be looked up.
        if (getContext() == null) {
            return;
        }

        if (isVisibleToUser) {
            GlideHelper.getRequestManager(getContext()).resumeRequests();
        } else {
            GlideHelper.getRequestManager(getContext()).pauseRequests();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycle errors are swallowed so the loading dialog is still dismissed afterwards.
        try {
            if (gifDrawable != null) {
                gifDrawable.recycle();
            }
        } catch (Exception e) {
            // do nothing
        }

        dismissLoadingDialog();
    }

    /**
     * show the message in Toast
     */
    public void showToast(int id) {
        // The toast uses the activity's application context; a detached fragment shows nothing.
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getActivity().getApplicationContext(), id, Toast.LENGTH_SHORT).show();
    }

    /**
     * show Message
     */
    public void showToast(String message) {
        if (getContext() == null) {
            return;
        }
        Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * show loadingDialog
     */
    public void showLoadingDialog() {
        if (getContext() == null) {
            return;
        }

        // Created lazily and reused until dismissLoadingDialog clears the field.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getContext());
        }
        this.loadingDialog.showAtBottom();
    }

    /**
     * show loadingDialog with message
     */
    public void showLoadingDialogWithMessage(String message) {
        if (getContext() == null) {
            return;
        }

        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(getContext());
        }
        this.loadingDialog.showAtBottom();
        this.loadingDialog.setMessage(message);
    }

    /**
     * dismiss loadingDialog
     */
    public void dismissLoadingDialog() {
        if (getContext() == null) {
            return;
        }

        if (this.loadingDialog != null) {
            try {
                // The field is cleared only when dismiss returns normally. When getContext() is null,
                // nothing is dismissed.
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Empty defaults for the EmptyView callbacks; subclasses override the ones they need.
     */
    @Override
    public void onGoHome() {

    }

    @Override
    public void onGoBack() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

        // Nothing is started when the login screen was opened instead.
        if (interceptLoginRequired(intent)) {
            return;
        }

        startActivityDirect(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

        if (interceptLoginRequired(intent)) {
            return;
        }

        startActivityForResultDirect(intent, requestCode, options);
    }

    /**
     * 拦截需要登录的逻辑
     */
    public boolean interceptLoginRequired(Intent intent) {
        // Only intents that name a component are checked, by loading the target class reflectively
        // to read its annotation. Implicit intents, classes without the annotation and unknown
        // class names (logged) all return false and the start goes ahead.
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            try {
                LoginRequired loginRequired =
                        Class.forName(intent.getComponent().getClassName()).getAnnotation(LoginRequired.class);


                if (loginRequired == null) {
                    return false;
                }

                ThirdAccountManager.LoginState loginState =
                        ThirdAccountManager.getOrCreate((getContext() == null) ? null : getContext().getApplicationContext())
                                .getLoginState();
                // Same check as isLoggedIn; an annotation whose needLogin is false lets the start
                // proceed even when logged out.
                boolean isLoggedIn = loginState != null && loginState.getState() == 2;
                if (loginRequired.needLogin() && !isLoggedIn) {
                    redirectToLoginFromIntent();
                    return true;
                }
            } catch (ClassNotFoundException e) {
                LogUtil.error(TAG, e.getMessage());
            }
        }
        return false;
    }

    /**
     * 不传递参数的普通跳转
     */
    public void startActivityByIntent(Intent intent) {
        // Routed through the overridden two-argument startActivity so the login check applies.
        startActivity(intent, null);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Routed through the three-argument form so results-based starts get the same login check.
        startActivityForResult(intent, requestCode, null);
    }

    /**
     * Calls the superclass directly, skipping the login interception.
     */
    private void startActivityDirect(Intent intent, Bundle options) {
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            super.startActivity(intent, options);
        } else {
            super.startActivity(intent, options);
        }
    }

    private void startActivityForResultDirect(Intent intent, int requestCode, Bundle options) {
        // The request code is passed on whether or not the intent names a component class.
        if (intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            super.startActivityForResult(intent, requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

}
