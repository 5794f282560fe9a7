/*
 * Uploads a local image file as a multipart form to a country-specific picture endpoint and
 * reports the outcome through UploadCallback. uploadImage checks network permission, resolves the
 * country config, builds a one-off Retrofit client on that config's picture URL, and assembles the
 * form parts. The request runs on an RxJava io thread through UploadApi, and the result arrives on
 * the Android main thread. An empty URL or any error is reported as ("", "", false).
 */
package com.hihonor.community.util;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.bean.UploadImageBean;
import com.hihonor.community.modulebase.net.HttpManager;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.NetworkSettings;
import unnamed.ThirdAccountManager;

/**
 * 图片上传类
 */
public class ImageUploader {

    /**
     * Looks the MIME type up by the file name's extension. An unknown extension yields null, which
     * uploadImage turns into a request body with no media type.
     */
    private static String getMimeType(String filename) {
        FileNameMap filenameMap = URLConnection.getFileNameMap();
        return filenameMap.getContentTypeFor(filename);
    }

    /**
     * 图片上传
     * @param context 上下文
     * @param path 地址
     * @param type 类型
     * @param callback 回调
     */
    public static void uploadImage(Context context, String path, final String type,
                                   final UploadCallback callback) {
        // Without network permission the callback fails at once, on the calling thread, and no
        // request is built.
        if (!NetworkSettings.isNetworkPermissionGranted(context)) {
            callback.onResult("", "", false);
            return;
        }
        String countryCode = CountryLocaleHelper.getCountryCode(context);
        // A null country code ends the call without invoking the callback, so the caller gets no
        // result.
        if (countryCode == null) {
            return;
        }
        EnvironmentConfig config = CountryLocaleHelper.findCountry(context, countryCode);
        // A fresh Retrofit client is built for each upload, with its base URL taken from the
        // country config. The Gson and RxJava 2 adapters let UploadApi return an Observable of
        // UploadImageBean.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(config.getPicPostUrl());
        builder.client(HttpManager.createDefaultClient());
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        builder.addConverterFactory(GsonConverterFactory.create());
        final Retrofit client = builder.build();
        File file = new File(path);
        String mimeType = getMimeType(path);
        RequestBody requestFile = RequestBody.create(mimeType
                == null ? null : MediaType.parse(mimeType), file);
        // The form always carries site, the file as pic, and the login user's open id. type must
        // be non-null because equals is called on it, and only L or B add an imageType part.
        MultipartBody.Builder body = new MultipartBody.Builder();
        body.setType(MultipartBody.FORM);
        body.addFormDataPart("site", config.getSite());
        body.addFormDataPart("pic", file.getName(), requestFile);
        body.addFormDataPart("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        if (type.equals("L")) {
            body.addFormDataPart("imageType", "L");
        } else if (type.equals("B")) {
            body.addFormDataPart("imageType", "B");
        }
        // Wrapping the single body in an Observable and subscribing on Schedulers.io moves API
        // creation and the network call off the caller's thread. observeOn then delivers onNext
        // and onError on the main thread, where the callback runs.
        Observable.fromArray(new RequestBody[]{body.build()})
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<RequestBody, Observable<UploadImageBean>>() {

                    @Override
                    public Observable<UploadImageBean> apply(RequestBody body) throws Exception {
                        return client.create(UploadApi.class)
                                .uploadPicture(ThirdAccountManager.getInstance().getJwt(), "2", body);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadImageBean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // A response with an empty URL counts as failure; otherwise the URL and an
                    // image id are passed with success true.
                    @Override
                    public void onNext(UploadImageBean bean) {
                        String url = bean.getUrl();
                        String imageId = bean.getImageId();
                        if (TextUtils.isEmpty(url)) {
                            callback.onResult("", "", false);
                        } else {
                            // For type "L" the id comes from getCompressImgId instead of
                            // getImageId.
                            callback.onResult(url, type.equals("L") ? bean.getCompressImgId() : imageId, true);
                        }
                    }

                    // Any network, parsing or API error becomes the same ("", "", false) result as
                    // the other failures.
                    @Override
                    public void onError(Throwable throwable) {
                        callback.onResult("", "", false);
                    }

                    @Override public void onComplete() {

                    }
                });
    }

    /**
     * 图片上传接口
     */
    public interface UploadApi {
        /**
         * 图片上传
         * @param jwt jwt
         * @param platform 平台码
         * @param body 图片参数
         * @return 图片上传
         */
        @POST("forum/picture/upload")
        Observable<UploadImageBean> uploadPicture(@Header("JWT") String jwt,
                                           @Header("isHonorApp") String platform,
                                           @Body RequestBody body);
    }

    /**
     * 上传回调
     */
    public interface UploadCallback {
        /**
         * 回调方法
         * @param path 地址
         * @param imageId 图片id
         * @param isSuccess 是否成功
         */
        void onResult(String path, String imageId, boolean isSuccess);
    }
}
