/*
 * Typed Glide request options that GlideRequestManager stores as its defaults: setRequestOptions
 * there passes every options object into this type. The class keeps no fields. All option state
 * lives in the RequestOptions superclass, and each method here only delegates and casts.
 * withTransformation starts a fresh chain whose only setting is one bitmap transformation.
 */
package com.hihonor.community.modulebase.net;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import com.bumptech.glide.request.RequestOptions;

/**
 * Every override only narrows the return type, so call chains keep BitmapRequestOptions. Each cast
 * assumes the superclass returns this object or one of the same runtime class. Any other type
 * fails with ClassCastException. GlideRequestManager converts other RequestOptions into this type.
 */
public final class BitmapRequestOptions extends RequestOptions implements Cloneable{

    /**
     * @param transformation 图片变换
     * @return {@link BitmapRequestOptions}对象
     */
    public static BitmapRequestOptions withTransformation(Transformation<Bitmap> transformation) {
        // Starts from default options, so the transformation is the only setting. The value
        // returned is whatever transform returns, not necessarily the object built here.
        return new BitmapRequestOptions().transform(transformation);
    }

    @Override
    public BitmapRequestOptions signature(Key listener) {
        return (BitmapRequestOptions)super.signature(listener);
    }

    @Override
    public BitmapRequestOptions placeholder(int resourceId) {
        return (BitmapRequestOptions)super.placeholder(resourceId);
    }

    /**
     * This returns the superclass result, which may be a clone when auto-clone is enabled.
     */
    @Override
    public BitmapRequestOptions dontAnimate() {
        return (BitmapRequestOptions)super.dontAnimate();
    }

    @Override
    public BitmapRequestOptions useUnlimitedSourceGeneratorsPool(boolean retainable) {
        return (BitmapRequestOptions)super.useUnlimitedSourceGeneratorsPool(retainable);
    }

    @Override
    public BitmapRequestOptions centerCrop() {
        return (BitmapRequestOptions)super.centerCrop();
    }

    @Override
    public BitmapRequestOptions fitCenter() {
        return (BitmapRequestOptions)super.fitCenter();
    }

    @Override
    public BitmapRequestOptions circleCrop() {
        return (BitmapRequestOptions)super.circleCrop();
    }

    @Override
    public BitmapRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (BitmapRequestOptions)super.optionalTransform(transformation);
    }

    @Override
    public BitmapRequestOptions override(int width, int height) {
        return (BitmapRequestOptions)super.override(width, height);
    }

    @Override
    public BitmapRequestOptions fallback(int ms) {
        return (BitmapRequestOptions)super.fallback(ms);
    }

    @Override
    public BitmapRequestOptions priority(Priority priority) {
        return (BitmapRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> BitmapRequestOptions set(Option<Y> option, Y value) {
        // The type parameter Y ties the value to the option, so a value of the wrong type fails at
        // compile time rather than at load.
        return (BitmapRequestOptions)super.set(option, value);
    }

    @Override
    public BitmapRequestOptions format(DecodeFormat format) {
        return (BitmapRequestOptions)super.format(format);
    }

    @Override
    public BitmapRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (BitmapRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public BitmapRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (BitmapRequestOptions)super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public BitmapRequestOptions transform(Transformation<Bitmap> transformation) {
        // Takes only a bitmap transformation. Compare optionalTransform above, which goes through
        // a different superclass method with the same argument type.
        return (BitmapRequestOptions)super.transform(transformation);
    }

    @Override
    public BitmapRequestOptions onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (BitmapRequestOptions)super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * GlideRequestManager uses this to turn other RequestOptions into this type.
     */
    @Override
    public BitmapRequestOptions apply(BaseRequestOptions<?> toApply) {
        return (BitmapRequestOptions)super.apply(toApply);
    }

    @Override
    public BitmapRequestOptions autoClone() {
        // After autoClone, a setter called on these options returns a modified copy and leaves
        // this object as it was. Callers must therefore always keep the returned value.
        return (BitmapRequestOptions)super.autoClone();
    }

    @Override
    public BitmapRequestOptions lock() {
        // Once locked, the superclass throws on any later modification, so all options must be set
        // before this call.
        return (BitmapRequestOptions)super.lock();
    }

    @Override
    public BitmapRequestOptions clone() {
        // The cast relies on the superclass clone keeping the runtime class, as Object.clone does.
        // The copy can then be changed without touching the original.
        return (BitmapRequestOptions)super.clone();
    }

    @Override
    public BitmapRequestOptions decode(Class<?> resourceClass) {
        // resourceClass is passed through unchanged. The return type stays this options class
        // whatever resource class is given.
        return (BitmapRequestOptions)super.decode(resourceClass);
    }

    @Override
    public BitmapRequestOptions diskCacheStrategy(DiskCacheStrategy imageCacheStrategy) {
        return (BitmapRequestOptions)super.diskCacheStrategy(imageCacheStrategy);
    }
}
