package com.hihonor.community.modulebase.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.g;

import java.io.File;

import unnamed.ImageCacheStrategy;
import unnamed.ImageListener;
import unnamed.RequestListener;
import unnamed.RequestOptionsWrapper;

/**
 * This is a typed RequestBuilder whose overrides narrow return types so chained calls stay
 * GlideRequestBuilder. It mixes two styles: some methods call super and return this, others cast
 * the superclass result.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * The constructor is package-private, so only this package can construct the builder.
     * GlideRequestManager.as does so.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context){

        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * This ignores the superclass return value, so it assumes super.p0 changes this builder in
     * place. The same holds for load(File), E0 and load(String).
     */
    @Override
    public GlideRequestBuilder<TranscodeType> p0(RequestListener<TranscodeType> requestListener) {
        super.p0(requestListener);
        return this;
    }

    /**
     * These casts assume the superclass returns this builder or another object of the same class.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptionsWrapper<?> toApply) {
        return (GlideRequestBuilder<TranscodeType>)super.apply(toApply);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> withDefaults() {
        return (GlideRequestBuilder<TranscodeType>)super.withDefaults();
    }

    /**
     * This relies on super.clone keeping the GlideRequestBuilder runtime type.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setResourceClass(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>)super.setResourceClass(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setDiskCacheStrategy(ImageCacheStrategy imageCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.setDiskCacheStrategy(imageCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setListener(ImageListener listener) {
        return (GlideRequestBuilder<TranscodeType>)super.setListener(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setPlaceholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.setPlaceholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    /**
     * Unlike the other load overloads, this returns whatever super.load gives back.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> E0(Object model) {
        super.E0(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String url) {
        super.load(url);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setRetain(boolean retainable) {
        return (GlideRequestBuilder<TranscodeType>)super.setRetain(retainable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setCenterCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.setCenterCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setFitCenter() {
        return (GlideRequestBuilder<TranscodeType>)super.setFitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setCircleCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.setCircleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setOverrideSize(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>)super.setOverrideSize(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setLoadDelay(int ms) {
        return (GlideRequestBuilder<TranscodeType>)super.setLoadDelay(ms);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setPriority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>)super.setPriority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> setOption(Option<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>)super.setOption(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setDecodeFormat(g format) {
        return (GlideRequestBuilder<TranscodeType>)super.setDecodeFormat(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>)super.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setSkipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>)super.setSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequestBuilder<TranscodeType>)super.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }
    /**
     * 设置超时时长。
     *
     * @param timeout 超时时长
     * @return {@link GlideRequestBuilder}对象
     */
    public GlideRequestBuilder<TranscodeType> withTimeout(int timeout) {
        // The name differs from setTimeout, so this adds a method rather than overriding one. The
        // timeout unit is whatever setTimeout uses.
        return (GlideRequestBuilder<TranscodeType>)super.setTimeout(timeout);
    }
}
