/*
 * A RequestManager subclass that makes Glide hand out this module's typed builders and options.
 * setRequestOptions turns any default options into BitmapRequestOptions before storing them. as
 * builds a GlideRequestBuilder, and the typed as and load methods cast what the superclass returns
 * to that builder type.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/** Glide的项目使用中所需的管理类，用于管理Glide请求。 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle requestTracker, RequestManagerTreeNode lifecycle, Context context){
        super(glide, requestTracker, lifecycle, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        // Options of any other class are copied into a fresh BitmapRequestOptions through apply.
        // The stored defaults are therefore always that type, and casts on them hold.
        if(options instanceof BitmapRequestOptions){
            super.setRequestOptions(options);
        } else {
            BitmapRequestOptions bitmapRequestOptions = new BitmapRequestOptions().apply(options);
            super.setRequestOptions(bitmapRequestOptions);
        }
    }

    /**
     * Every typed builder comes from here. The casts in asBitmap, asDrawable, asGif and downloadOnly hold
     * only if the superclass builds through as.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // context and glide are the fields inherited from RequestManager. Each call returns a new
        // builder.
        return new GlideRequestBuilder<ResourceType>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>)super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<GifDrawable> asGif() {
        return (GlideRequestBuilder<GifDrawable>)super.asGif();
    }

    @Override
    public GlideRequestBuilder<File> downloadOnly() {
        return (GlideRequestBuilder<File>)super.downloadOnly();
    }

    /**
     * A new name rather than an override of load(File). It returns a Drawable builder and relies
     * on the superclass load going through asDrawable and so through as.
     */
    public GlideRequestBuilder<Drawable> loadFile(File file) {
        return (GlideRequestBuilder<Drawable>)super.load(file);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Integer resourceId) {
        return (GlideRequestBuilder<Drawable>)super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String url) {
        return (GlideRequestBuilder<Drawable>)super.load(url);
    }
}
