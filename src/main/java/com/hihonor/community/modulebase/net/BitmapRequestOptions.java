package com.hihonor.community.modulebase.net;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.g;

import unnamed.ImageCacheStrategy;
import unnamed.ImageListener;
import unnamed.ImageOptions;
import unnamed.RequestOptionsWrapper;

/**
 * Every override only narrows the return type, so call chains keep BitmapRequestOptions. Each cast
 * assumes the superclass returns this object or one of the same runtime class. Any other type
 * fails with ClassCastException. GlideRequestManager converts other ImageOptions into this type.
 */
public final class BitmapRequestOptions extends ImageOptions implements Cloneable{

    /**
     * @param transformation 图片变换
     * @return {@link BitmapRequestOptions}对象
     */
    public static BitmapRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        // This starts from fresh default options, so only this transformation is set on them.
        return new BitmapRequestOptions().transform(transformation);
    }

    @Override
    public BitmapRequestOptions setListener(ImageListener listener) {
        return (BitmapRequestOptions)super.setListener(listener);
    }

    @Override
    public BitmapRequestOptions setPlaceholder(int resourceId) {
        return (BitmapRequestOptions)super.setPlaceholder(resourceId);
    }

    /**
     * This returns this rather than the superclass result, so any object super.lockOptions returns
     * is dropped.
     */
    @Override
    public BitmapRequestOptions lockOptions() {
        super.lockOptions();
        return this;
    }

    @Override
    public BitmapRequestOptions setRetain(boolean retainable) {
        return (BitmapRequestOptions)super.setRetain(retainable);
    }

    @Override
    public BitmapRequestOptions setCenterCrop() {
        return (BitmapRequestOptions)super.setCenterCrop();
    }

    @Override
    public BitmapRequestOptions setFitCenter() {
        return (BitmapRequestOptions)super.setFitCenter();
    }

    @Override
    public BitmapRequestOptions setCircleCrop() {
        return (BitmapRequestOptions)super.setCircleCrop();
    }

    @Override
    public BitmapRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        return (BitmapRequestOptions)super.setTransformation(transformation);
    }

    @Override
    public BitmapRequestOptions setOverrideSize(int width, int height) {
        return (BitmapRequestOptions)super.setOverrideSize(width, height);
    }

    @Override
    public BitmapRequestOptions setLoadDelay(int ms) {
        return (BitmapRequestOptions)super.setLoadDelay(ms);
    }

    @Override
    public BitmapRequestOptions setPriority(Priority priority) {
        return (BitmapRequestOptions)super.setPriority(priority);
    }

    @Override
    public <Y> BitmapRequestOptions setOption(Option<Y> option, Y value) {
        return (BitmapRequestOptions)super.setOption(option, value);
    }

    @Override
    public BitmapRequestOptions setDecodeFormat(g format) {
        return (BitmapRequestOptions)super.setDecodeFormat(format);
    }

    @Override
    public BitmapRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (BitmapRequestOptions)super.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public BitmapRequestOptions setSkipMemoryCache(boolean skipMemoryCache) {
        return (BitmapRequestOptions)super.setSkipMemoryCache(skipMemoryCache);
    }

    @Override
    public BitmapRequestOptions transform(Transformation<Bitmap> transformation) {
        return (BitmapRequestOptions)super.transform(transformation);
    }

    @Override
    public BitmapRequestOptions setOnlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (BitmapRequestOptions)super.setOnlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * GlideRequestManager uses this to turn other ImageOptions into this type.
     */
    @Override
    public BitmapRequestOptions apply(RequestOptionsWrapper<?> toApply) {
        return (BitmapRequestOptions)super.apply(toApply);
    }

    @Override
    public BitmapRequestOptions autoClone() {
        return (BitmapRequestOptions)super.autoClone();
    }

    @Override
    public BitmapRequestOptions lock() {
        return (BitmapRequestOptions)super.lock();
    }

    /**
     * This relies on super.clone producing a BitmapRequestOptions.
     */
    @Override
    public BitmapRequestOptions clone() {
        return (BitmapRequestOptions)super.clone();
    }

    @Override
    public BitmapRequestOptions setResourceClass(Class<?> resourceClass) {
        return (BitmapRequestOptions)super.setResourceClass(resourceClass);
    }

    @Override
    public BitmapRequestOptions setDiskCacheStrategy(ImageCacheStrategy imageCacheStrategy) {
        return (BitmapRequestOptions)super.setDiskCacheStrategy(imageCacheStrategy);
    }
}
