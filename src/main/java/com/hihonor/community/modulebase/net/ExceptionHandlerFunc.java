/*
 * Converts any Throwable from an Rx chain into a LoginException that carries a numeric code and a
 * message. For some server result codes it also triggers a side effect: it opens the login screen,
 * runs the privacy check or shows a toast. apply fits where a Function from Throwable to
 * ObservableSource is expected and re-emits the converted error downstream. The context passed to
 * setContext is the one toApiException receives, so it should be set before errors arrive. If it
 * is missing, no login screen is opened.
 */
package com.hihonor.community.modulebase.net;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.hihonor.community.modulebase.base.BaseApplication;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.ParseException;

import org.json.JSONException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import retrofit2.HttpException;
import unnamed.AppStrings;
import unnamed.BaseResponse;
import unnamed.LogUtil;
import unnamed.LoginException;
import unnamed.PrivacyUtil;
import unnamed.ServerResponseException;
import unnamed.ThirdAccountManager;
import unnamed.ThreadUtils;

/**
 * 捕获异常信息
 */

public class ExceptionHandlerFunc<T> implements Function<Throwable, ObservableSource<T>> {

    /**
     * May be null. When set, it must be an Activity, because the login branches cast it to
     * Activity.
     */
    private Context context;

    @Override
    public ObservableSource<T> apply(Throwable throwable) throws Exception {

        // Downstream receives what Observable.error builds from the converted LoginException, never the raw
        // throwable.
        return Observable.error(toApiException(throwable, getContext()));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Branches test the throwable's type in order: HttpException keeps the HTTP status,
     * ServerResponseException keeps the server code, parse errors get 1001, connect and timeout
     * errors get 1002, and anything else gets 1000. Every branch assigns exception, so the result
     * is never null for a non-null e.
     */
    public static LoginException toApiException(Throwable e, Context context) {

        LoginException exception = null;
        // Only the ServerResponseException branch assigns this. The value is read only by the
        // result-code checks below.
        int code = 0;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            exception = new LoginException(e,  httpException.code(),
                    httpException.message());
            LogUtil.logError("error", "http异常=" + e.getMessage());
        } else if (e instanceof ServerResponseException) {
            ServerResponseException serverResponseException = (ServerResponseException) e;
            exception = new LoginException(serverResponseException,
                    serverResponseException.code, "服务器返回异常："
                    + serverResponseException.message);
            LogUtil.logError("error",
                    "网络连接成功，返回码不是0 : " +
                            serverResponseException.code + " >>> " +e
                            .getMessage());

            code = serverResponseException.code;

            // The code checks run in order and only the first match acts. The parameter, system,
            // user and blacklist classes add nothing beyond the exception built above.
            if (BaseResponse.isPamramError(code)) {
                // 参数错误不做额外处理
            } else if (BaseResponse.isSysError(code)) {
                // 系统错误不做额外处理
            } else if (BaseResponse.isNoLogin(code)) {
                LogUtil.logWarn("NetExceptionHandlerFunc", "用户未登录： 拉起登录" + e.getMessage());
                ThirdAccountManager accountManager = ThirdAccountManager.getInstance();
                // Passing a Context that is not an Activity throws ClassCastException here.
                if (context != null) {
                    accountManager.startLoginActivity((Activity)context);
                }
            } else if (BaseResponse.isAuthFail(code)) {
                LogUtil.logWarn("NetExceptionHandlerFunc", "鉴权用户未登录");

                // Once the failure counter reports too many failures, only a log line is written.
                // Repeated auth failures then stop reopening login. Otherwise one failure is
                // recorded before the login state is checked.
                if (ThirdAccountManager.getInstance().isTooManyFailures()) {
                    LogUtil.logInfo("NetExceptionHandlerFunc", "多次登陆业务失败， 错误码 9");
                } else {
                    ThirdAccountManager.getInstance().recordFailure();


                    // A login state of 0 skips the login screen; any other state opens it,
                    // provided a context is present.
                    if (ThirdAccountManager.getInstance().getLoginState().getState() != 0) {
                        if (context != null) {
                            ThirdAccountManager.getInstance().startLoginActivity((Activity)context);
                        }
                    }

                }
            } else if (BaseResponse.isUserError(code)) {
                // 用户错误不做额外处理
            } else if (BaseResponse.isNotHaveAgree(code)) {
                LogUtil.logWarn("NetExceptionHandlerFunc", e.getLocalizedMessage());
                LogUtil.logWarn("NetExceptionHandlerFunc", "需要拉起隐私接受");
                PrivacyUtil.getInstance(context).checkPrivacy();
            } else if (BaseResponse.isBlickList(code)) {
                // 黑名单不做额外处理
            } else if (BaseResponse.isBusinessAuthFail(code)) {
                // The toast is posted to the UI thread because Toast needs a Looper thread, and
                // this error path may run on a background scheduler.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseApplication.getAppContext(),
                                BaseApplication.getAppContext().getText(AppStrings.businessAuthFailMessage),
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }

        } else if (e instanceof com.google.gson.JsonParseException ||
                e instanceof JSONException ||
                e instanceof ParseException
                || e instanceof java.io.EOFException) {
            // EOFException is grouped with the JSON and text parse errors under code 1001.
            exception = new LoginException(e,  1001, "解析数据错误" + e.getMessage());
            LogUtil.logError("error", "解析数据异常=" + e.getMessage());
        } else if (e instanceof ConnectException ||
                e instanceof SocketTimeoutException) {
            exception = new LoginException(e, 1002, "网络连接不上" +
                    e.getMessage());
            LogUtil.logError("error", "网络连接异常=" + e.getMessage());
        } else {
            exception = new LoginException(e, 1000, "未知错误" + e.getMessage());
            LogUtil.logError("error", "未知异常=" + exception.message);
        }
        return exception;
    }


}
