/*
 * Holds one process-wide Retrofit instance, built from the environment config that ChannelUtils
 * picks for the app's channel. init builds Retrofit only once, while reset rebuilds it on each
 * call that finds a config. createService creates API interfaces from the current instance. All
 * state is static and guarded by the class lock. init or reset must first succeed with a non-null
 * config, because createService reads retrofit without a check.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;

import com.google.gson.Gson;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import unnamed.EnvironmentConfig;
import unnamed.ChannelUtils;
import unnamed.SslClientFactory;

public class HttpManager {
    private static HttpManager instance;
    private static Retrofit retrofit;
    /**
     * Set only by the first init or reset call; contexts given in later calls do not replace it.
     */
    private static Context appContext;
    private static EnvironmentConfig appConfig;

    /**
     * Gson with default settings leaves map entries whose value is null out of the JSON.
     */
    public static RequestBody toJsonRequestBody(Map<String, Object> map) {
        Gson gson = new Gson();
        String strEntity = gson.toJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);
    }

    public static synchronized HttpManager init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        appConfig =
                ChannelUtils.getEnvironment(context, ChannelUtils.getChannel(context));
        // On a first call with no config, the instance is returned without building Retrofit. A
        // later init that finds a config still builds it, because retrofit stays null.
        if (appConfig == null && instance == null) {
            instance = new HttpManager();
            return instance;
        } else if (instance == null) {
            instance = new HttpManager();
        }

        // Built only once. A different config found by a later init is ignored here; reset is the
        // call that replaces it.
        if (retrofit == null && appConfig != null) {
            Retrofit.Builder service = new Retrofit.Builder();
            service.baseUrl(appConfig.getServerUrl());
            // The connect timeout is 5 seconds, while reads and writes keep OkHttp's defaults.
            // Unlike createDefaultClient, this client also rewrites request headers and bodies.
            service.client(createClientWithTimeout(5));
            service.addConverterFactory(GsonConverterFactory.create());
            service.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = service.build();
        }
        return instance;
    }

    /**
     * Sets 60-second connect, read and write timeouts and adds only the response log interceptor.
     * appContext is passed as it stands, so it is null before any init or reset.
     */
    public static OkHttpClient createDefaultClient(){
        try {
            OkHttpClient.Builder builder = SslClientFactory.createClient(appContext);
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            builder.addInterceptor(new ResponseLogInterceptor(appContext));
            final OkHttpClient defaultClient = builder.build();
            return defaultClient;
        } catch (Exception e1) {
            // Any failure while building is rethrown unchecked, with the original exception as its
            // cause.
            throw new RuntimeException(e1);
        }

    }

    public static OkHttpClient createClientWithTimeout(int timeout){
        try {
            OkHttpClient.Builder builder = SslClientFactory.createClient(appContext);
            // Application interceptors run in the order added. The header interceptor rewrites the
            // request first, and the log interceptor then sees the response first on its way back.
            builder.addInterceptor(new RequestHeaderInterceptor(appContext));
            builder.addInterceptor(new ResponseLogInterceptor(appContext));
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 配置重置
     */
    public static synchronized HttpManager reset(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        appConfig =
                ChannelUtils.getEnvironment(context, ChannelUtils.getChannel(context));

        if (instance == null) {
            instance = new HttpManager();
        }

        // Replaces retrofit on every call that finds a config. Services created earlier keep using
        // the old instance.
        if (appConfig != null) {
            Retrofit.Builder service = new Retrofit.Builder();
            service.baseUrl(appConfig.getServerUrl());
            service.client(createClientWithTimeout(5));
            service.addConverterFactory(GsonConverterFactory.create());
            service.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            retrofit = service.build();
        }
        return instance;
    }

    public <T> T createService(Class<T> apiInterface) {
        // Uses the same class lock as init and reset, so it reads whatever retrofit those calls
        // last assigned.
        synchronized (HttpManager.class) {
            T api = retrofit.create(apiInterface);
            return api;
        }
    }
}
