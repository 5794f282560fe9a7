/*
 * A Glide RequestBuilder subclass that GlideRequestManager.as creates, so that chained option and
 * load calls keep returning this type. It keeps no state. Each override delegates to
 * RequestBuilder and either casts the result or returns this. withTimeout adds a name that the
 * superclass does not have.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import java.io.File;

import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    /**
     * Package-private, so only code in this package, such as GlideRequestManager.as, can create
     * one.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context){

        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * This ignores the superclass return value, so it assumes super.listener changes this builder in
     * place. The same holds for load(File), load(Object) and load(String).
     */
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> toApply) {
        // Merges the given options into this builder's options. The cast holds only while the
        // superclass returns this builder or a copy of the same class.
        return (GlideRequestBuilder<TranscodeType>)super.apply(toApply);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> dontTransform() {
        // Clears any transformation set earlier, including one from centerCrop, fitCenter,
        // circleCrop or transform.
        return (GlideRequestBuilder<TranscodeType>)super.dontTransform();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast relies on the superclass clone keeping the runtime class, so the copy stays a
        // GlideRequestBuilder with its own options.
        return (GlideRequestBuilder<TranscodeType>)super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        // Changes the class that is decoded, but TranscodeType, the type the builder delivers,
        // stays the same.
        return (GlideRequestBuilder<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy imageCacheStrategy) {
        return (GlideRequestBuilder<TranscodeType>)super.diskCacheStrategy(imageCacheStrategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> signature(Key listener) {
        return (GlideRequestBuilder<TranscodeType>)super.signature(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        return (GlideRequestBuilder<TranscodeType>)super.placeholder(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // Unlike load(File), load(Object) and load(String), this returns the cast superclass
        // result instead of this. Callers should keep the returned builder.
        return (GlideRequestBuilder<TranscodeType>)super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String url) {
        super.load(url);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean retainable) {
        return (GlideRequestBuilder<TranscodeType>)super.useUnlimitedSourceGeneratorsPool(retainable);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.centerCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>)super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>)super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>)super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fallback(int ms) {
        return (GlideRequestBuilder<TranscodeType>)super.fallback(ms);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>)super.priority(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        // Y binds the value type to the option, so a mismatched value fails to compile.
        return (GlideRequestBuilder<TranscodeType>)super.set(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (GlideRequestBuilder<TranscodeType>)super.format(format);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Glide accepts only values from 0 to 1 and throws IllegalArgumentException otherwise. For
        // example, 0.5 loads at half the target size.
        return (GlideRequestBuilder<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequestBuilder<TranscodeType>)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>)super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        // When true, the load fails instead of fetching from the source if the resource is not in
        // a cache.
        return (GlideRequestBuilder<TranscodeType>)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }
    /**
     * 设置超时时长。
     *
     * @param timeout 超时时长
     * @return {@link GlideRequestBuilder}对象
     */
    public GlideRequestBuilder<TranscodeType> withTimeout(int timeout) {
        // The name differs from timeout, so this adds a method rather than overriding one. The
        // timeout unit is whatever timeout uses (milliseconds).
        return (GlideRequestBuilder<TranscodeType>)super.timeout(timeout);
    }
}
