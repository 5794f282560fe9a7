package com.hihonor.community.modulebase.net;

import android.content.Context;

import com.bumptech.glide.Glide;

/** Glide请求管理工具类，用于获取{@link GlideRequestManager}对象。 */
public final class GlideHelper {

    /**
     * 获取Glide请求管理类对象。
     *
     * @param context Glide请求的上下文对象
     * @return {@link GlideRequestManager}对象
     */
    public static GlideRequestManager getRequestManager(Context context) {
        // This cast only holds if Glide hands out a GlideRequestManager. Otherwise it throws
        // ClassCastException.
        return (GlideRequestManager)Glide.with(context);
    }

}
