package com.hihonor.community.util;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.community.bean.UploadImageBean;
import com.hihonor.community.modulebase.net.HttpManager;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.NetworkSettings;
import unnamed.ThirdAccountManager;
import unnamed.cr0;
import unnamed.h80;
import unnamed.hd0;
import unnamed.kq0;
import unnamed.lq0;
import unnamed.m80;
import unnamed.m90;
import unnamed.oi0;
import unnamed.oq0;
import unnamed.pi0;
import unnamed.u80;
import unnamed.ui0;
import unnamed.wq0;
import unnamed.x80;
import unnamed.yp0;

/**
 * 图片上传类
 */
public class ImageUploader {

    /**
     * The MIME type is looked up from the file name's extension. An unknown extension yields null,
     * and the file part is then built without a media type.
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
        if (!NetworkSettings.isNetworkPermissionGranted(context)) {
            callback.onResult("", "", false);
        }
        String countryCode = CountryLocaleHelper.getCountryCode(context);
        // Without a country code the method returns and the callback is never invoked.
        if (countryCode == null) {
            return;
        }
        EnvironmentConfig config = CountryLocaleHelper.findCountry(context, countryCode);
        yp0.b builder = new yp0.b();
        builder.c(config.getPicPostUrl());
        builder.g(HttpManager.createDefaultClient());
        builder.a(kq0.d());
        builder.b(lq0.f());
        final yp0 client = builder.e();
        // The path also supplies the MIME lookup and the part's file name.
        File file = new File(path);
        String mimeType = getMimeType(path);
        ui0 requestFile = ui0.c(mimeType
                == null ? null : oi0.d(mimeType), file);
        pi0.a body = new pi0.a();
        body.f(pi0.f);
        body.a("site", config.getSite());
        body.b("pic", file.getName(), requestFile);
        body.a("loginUserId", ThirdAccountManager.getInstance().getOpenId());
        // Only "L" and "B" send an imageType field; other values omit it. The type must not be
        // null since equals is called on it.
        if (type.equals("L")) {
            body.a("imageType", "L");
        } else if (type.equals("B")) {
            body.a("imageType", "B");
        }
        h80.v(new ui0[]{body.e()})
                .J(hd0.b())
                .r(new m90<ui0, h80<UploadImageBean>>() {

                    @Override
                    public h80<UploadImageBean> apply(ui0 body) throws Exception {
                        // The JWT is read when this function runs, not when uploadImage is called.
                        return client.b(UploadApi.class)
                                .uploadPicture(ThirdAccountManager.getInstance().getJwt(), "2", body);
                    }
                })
                .B(u80.a())
                .a(new m80<UploadImageBean>() {
                    @Override
                    public void onSubscribe(x80 disposable) {

                    }

                    @Override
                    public void onNext(UploadImageBean bean) {
                        String url = bean.getUrl();
                        String imageId = bean.getImageId();
                        // An empty URL counts as failure even if the response arrived.
                        if (TextUtils.isEmpty(url)) {
                            callback.onResult("", "", false);
                        } else {
                            // For type "L" the id comes from getLTypeImageId instead of
                            // getImageId.
                            callback.onResult(url, type.equals("L") ? bean.getLTypeImageId() : imageId, true);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are reported with empty strings, the same as an empty URL.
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
        @cr0("forum/picture/upload")
        h80<UploadImageBean> uploadPicture(@wq0("JWT") String jwt,
                                           @wq0("isHonorApp") String platform,
                                           @oq0 ui0 body);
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
