/*
 * Reads each response body in full and clears local account data when the body parses as a result
 * carrying one specific code. It then logs the content and rebuilds the response from the same
 * text.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import unnamed.LogUtil;
import unnamed.ResponseResult;
import unnamed.ThirdAccountManager;

/**
 *  网络请求封装。
 */

public class ResponseLogInterceptor implements Interceptor {

    public ResponseLogInterceptor(Context context) {
        context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.body() != null) {
          MediaType mediaType = response.body().contentType();
          // string() consumes the body. Without the new body built below, readers further down
          // would find it already closed.
          String content = response.body().string();

            ResponseResult result = null;
            try {
                // Only JsonParseException is caught. Content that is not JSON leaves result null
                // and skips the account check.
                result = new Gson().fromJson(content, ResponseResult.class);
            } catch (JsonParseException e) {
                LogUtil.logInfo("log", "response is not a result object");
            }
            // 服务端返回该错误码时清除本地账号数据
            if (result != null && TextUtils.equals(result.getCode(),
                    "100120002")) {
                ThirdAccountManager.getInstance().clearAccountData();
            }

            LogUtil.logInfo("log", "response for <" + response.request().url() + " > = "  + content);
            response =
                  response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }

        return response;
    }

}
