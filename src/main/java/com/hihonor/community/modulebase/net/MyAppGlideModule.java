/*
 * Configures Glide at startup. The memory cache and the bitmap pool each get a tenth of the
 * maximum heap, and parsing of Glide modules from the manifest is turned off.
 */
package com.hihonor.community.modulebase.net;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;

import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        // Example: a maxMemory of 536870912 bytes gives 53687091 bytes to each of the two caches.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
