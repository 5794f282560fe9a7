/*
 * An OkHttp interceptor that rewrites each outgoing request. It adds a JWT header and an app
 * header, then sends the request as POST with a JSON body extended by common fields. The original
 * body is read out, passed through addCommonParams and replaced. The rewritten URL, a masked JWT
 * and the new body are logged before the request goes on.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import unnamed.ChannelUtils;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;
import unnamed.ThirdAccountManager;

/**
 *  网络请求封装。
 */

public class RequestHeaderInterceptor implements Interceptor {


    private Context context;

    public RequestHeaderInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final String TAG = "RequestInterceptor";
        Request request = chain.request();
        RequestBody requestBody = request.body();
        Buffer requestBuffer = new Buffer();
        // Every request reaching this interceptor must carry a body, because requestBody is read
        // without a null check.
        requestBody.writeTo(requestBuffer);
        String oldRequestString = requestBuffer.readString(Charset.forName("UTF-8"));
        Request.Builder builder = request.newBuilder();

        //添加JWT
        String jwt = ThirdAccountManager.getInstance().getJwt();
        // A missing token is sent as an empty JWT header rather than left out.
        if (jwt == null) {
            jwt = "";
        }
        builder.addHeader("JWT", jwt);

        builder.addHeader("isHonorApp", "2");

        String channel = ChannelUtils.getChannel(context);
        EnvironmentConfig defaultEnvi =
                ChannelUtils.getEnvironment(context, channel);

        defaultEnvi.getSite();

        ThirdAccountManager.getInstance().getLoginState();

        //请求的body中添加参数
        String newRequestString = addCommonParams(oldRequestString);
        // The new body is always JSON and is set through post, so every request leaves as POST
        // whatever its original method.
        RequestBody body = RequestBody.create(MediaType.parse("application/" +
                "json; charset=utf-8"), newRequestString);

        //替换新的
        builder.post(body);

        request = builder.build();
        // The log shows only whether a JWT was present, never its value.
        LogUtil.logInfo(TAG, "url     =  : " + request.url() + "\njwt    =  " +
                (TextUtils.isEmpty(jwt) ? "" : "******") + "\nbody    =  : " + newRequestString );
        return chain.proceed(request);
    }



    /**
     * Empty input is treated as {}. The fixed fields are added on top and overwrite keys of the
     * same name. For example, "" becomes an object with acceptEncoding, Content-Type, language and
     * possibly site. Input that is not a JSON object returns an empty string, which then becomes
     * the outgoing body.
     */
    public String addCommonParams(String requestString){
        String newRequestString = "";
        try {
            String realString = TextUtils.isEmpty(requestString) ? "{}" :
                    requestString;
            JSONObject params = new JSONObject(realString);
            params.put("acceptEncoding", "UTF-8");
            params.put("Content-Type", "application/json");
            params.put("language", "us_EN");
            EnvironmentConfig defaultEnvi =
                    ChannelUtils.getEnvironment(context, ChannelUtils.getChannel(context));

            // site is added only when an environment config is found for the channel.
            if (defaultEnvi != null) {
                params.put("site", defaultEnvi.getSite());
            }

            newRequestString = params.toString();
        } catch (JSONException e) {
            LogUtil.logInfo("RequestIntercepter",e.getMessage());

        }

        return newRequestString;
    }

}
