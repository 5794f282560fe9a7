/*
 * Static helpers that load images into views through the app's Glide request manager. Each URL
 * loader first runs resolveUrl, then prefixes paths that do not start with http using a cached
 * host looked up from the device country. Most loaders catch and log any exception. Shared static
 * flags also govern the mobile-data prompt. showMobileDataDialog and restoreAllowLoad set
 * allowImageLoad, and buildRequest reads it to decide whether a request may reach the network.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.hihonor.community.modulebase.net.BitmapRequestOptions;
import com.hihonor.community.modulebase.net.GlideHelper;
import com.hihonor.community.modulebase.net.GlideRequestBuilder;
import com.hihonor.community.modulebase.net.GlideRequestManager;
import com.hihonor.community.modulebase.net.NetworkConnectChangedReceiver;

import java.io.File;
import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class LoadImageTools {
    /**
     * Set by the dialog buttons and by restoreAllowLoad, both under the preference key
     * allowLoadImage.
     */
    public static boolean allowImageLoad;
    /**
     * Cleared just before the dialog appears and never set back in this class, so the prompt shows
     * at most once per process.
     */
    public static boolean dialogPending = true;

    public static String imageHost = "";

    /**
     * Looks the host up only while the cache is empty. A null country code returns an empty string
     * and leaves the cache unset, so the next call tries again.
     */
    public static String getImageHost(Context context) {
        if (TextUtils.isEmpty(imageHost)) {
            String countryCode = CountryLocaleHelper.getCountryCode(context);
            if (countryCode == null) {
                return "";
            }
            imageHost = CountryLocaleHelper.findCountry(context, countryCode).getHost();
        }
        return imageHost;
    }

    /**
     * Null or empty input returns an empty string, so callers never get null back. Any other URL
     * comes back unchanged unless the flavor is dev, server mode is 1 and a REPLACE_IMAGE value is
     * set.
     */
    public static String resolveUrl(String url) {
        String replace = NetworkUtil2.getConfigValue("REPLACE_IMAGE");
        int serverMode = EnvUtils.getServerMode();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!EnvironmentConfig.getFlavor().equals("dev") || serverMode != 1 || TextUtils.isEmpty(replace)) {
            return url;
        }
        // Replaces every occurrence using the imageHost field directly, without a lookup. The
        // loaders call this before getImageHost, so it uses whatever host is cached at that
        // moment.
        return url.replace(replace, imageHost);
    }

    public static GlideRequestBuilder<Drawable> buildDrawableRequest(GlideRequestManager glideRequestManager, String imageUrl) {
        return buildRequest(glideRequestManager, imageUrl, Priority.NORMAL, Boolean.TRUE);
    }

    /**
     * Every request gets the given priority and a timeout of 20000.
     */
    public static GlideRequestBuilder<Drawable> buildRequest(GlideRequestManager glideRequestManager, String imageUrl, Priority priority, Boolean allowNetwork) {
        String url = resolveUrl(imageUrl);
        // allowNetwork is unboxed here, so null would throw. TRUE still permits the network, while
        // FALSE serves from cache only; outside this branch the network is always allowed.
        if (!allowImageLoad && 1 == NetworkConnectChangedReceiver.lastNetworkState) {
            return glideRequestManager.load(url).onlyRetrieveFromCache(!allowNetwork).priority(priority).withTimeout(20000);
        }
        return glideRequestManager.load(url).onlyRetrieveFromCache(false).priority(priority).withTimeout(20000);
    }

    /**
     * Glide transformation that redraws a bitmap with rounded corners of a fixed radius.
     */
    public static class RoundedCornersTransformation extends BitmapTransformation {
        private static float cornerRadius;

        public RoundedCornersTransformation(Context context, int radiusDp) {
            // Converts dp to pixels using the system display density, so 9 dp at density 3.0 gives
            // 27.
            cornerRadius = radiusDp * Resources.getSystem().getDisplayMetrics().density;
        }

        private static Bitmap roundBitmap(BitmapPool bitmapPool, Bitmap bitmap) {
            if (bitmap == null) {
                return null;
            }
            // The output keeps the source size, since transform passes neither outWidth nor
            // outHeight here. A pooled bitmap of that size is reused when the pool has one.
            Bitmap result = bitmapPool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            Shader.TileMode tileMode = Shader.TileMode.CLAMP;
            // The clamped shader paints the source only inside the anti-aliased rounded rectangle
            // drawn below.
            paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
            paint.setAntiAlias(true);
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), (float) bitmap.getHeight()), cornerRadius, cornerRadius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
        }

        @Override
        protected Bitmap transform(BitmapPool bitmapPool, Bitmap bitmap, int outWidth, int outHeight) {
            return roundBitmap(bitmapPool, bitmap);
        }
    }

    /**
     * Fills the cached host before returning the manager; the host value itself is discarded here.
     */
    public static GlideRequestManager getRequestManager(Context context) {
        getImageHost(context);
        return GlideHelper.getRequestManager(context);
    }

    public static void restoreAllowLoad(Context context) {
        // Defaults to false when nothing has been stored yet.
        allowImageLoad = (Boolean) SpUtil.get("allowLoadImage", Boolean.FALSE);
    }

    /**
     * Sets FIT_XY before loading. A path without an http prefix, which also covers https, gets the
     * host prepended, so img/a.png becomes the host followed by img/a.png.
     */
    public static void loadImageWithPlaceholder(String imageUrl, ImageView imageView, Context context, int placeholderResId) {
        String url = resolveUrl(imageUrl);
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        try {
            // url is never null after resolveUrl, so an empty input ends up as the bare host.
            if (url != null && !url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                // The placeholderResId resource shows until the image loads.
                requestManager.load(url).apply(new RequestOptions().placeholder(placeholderResId)).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Like the placeholder loader but with fit-centre and no placeholder. resolveUrl never returns
     * null, so startsWith is called on a real string.
     */
    public static void loadImageFit(String imageUrl, ImageView imageView, Context context) {
        String url = resolveUrl(imageUrl);
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        try {
            if (!url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.load(url).apply(RequestOptions.fitCenterTransform()).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Decodes as a Bitmap and combines two option sets, fit-centre and then placeholder, through
     * successive apply calls.
     */
    public static void loadImageWithPlaceholderAndTransform(String imageUrl, ImageView imageView, Context context, int placeholderResId) {
        String url = resolveUrl(imageUrl);
        if (imageView != null) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        try {
            if (url != null && !url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.asBitmap().load(url).apply(RequestOptions.fitCenterTransform()).apply(new RequestOptions().placeholder(placeholderResId)).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Loads a drawable resource forced to a square whose sides both equal the thumbnailSize
     * dimension in pixels.
     */
    public static void loadResourceThumbnail(int resId, ImageView imageView, Context context) {
        try {
            GlideRequestManager requestManager = getRequestManager(context);
            int dimensionPixelSize = context.getResources().getDimensionPixelSize(Dimens.thumbnailSize);
            if (requestManager != null) {
                requestManager.load(resId).override(dimensionPixelSize, dimensionPixelSize).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Plain load with no placeholder, transform or scale type change.
     */
    public static void loadImageNoPlaceholder(String imageUrl, ImageView imageView, Context context) {
        try {
            String url = resolveUrl(imageUrl);
            if (!url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.load(url).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Same request as loadImageWithPlaceholder except that the view's scale type is left as it is.
     */
    public static void loadImageWithSize(String imageUrl, ImageView imageView, Context context, int placeholderResId) {
        try {
            String url = resolveUrl(imageUrl);
            if (url != null && !url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.load(url).apply(new RequestOptions().placeholder(placeholderResId)).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * width and height go to override, which fixes the decoded size in pixels regardless of the
     * view's size.
     */
    public static void loadImageResized(String imageUrl, ImageView imageView, Context context, int width, int height) {
        try {
            String url = resolveUrl(imageUrl);
            if (!url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.load(url).override(width, height).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Unlike the other loaders, this one does not catch exceptions, so they reach the caller.
     */
    public static void loadResourceImage(int resId, ImageView imageView, Context context) {
        GlideRequestManager requestManager = getRequestManager(context);
        if (requestManager != null) {
            requestManager.load(resId).into(imageView);
        }
    }

    /**
     * The path is used as given, with no resolveUrl step and no host prefix.
     */
    public static void loadFileImage(String filePath, ImageView imageView, Context context) {
        try {
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                requestManager.loadFile(new File(filePath)).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    public static void loadImageBlurred(String imageUrl, ImageView imageView, Context context, int placeholderResId) {
        try {
            String url = resolveUrl(imageUrl);
            if (!url.startsWith("http")) {
                url = getImageHost(context) + url;
            }
            GlideRequestManager requestManager = getRequestManager(context);
            if (requestManager != null) {
                // Applies BlurTransformation, with the placeholderResId resource as the placeholder.
                requestManager.load(url).placeholder(placeholderResId).apply(BitmapRequestOptions.withTransformation(new BlurTransformation())).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Rounds the corners of a local file image with a radius of 9 dp.
     */
    public static void loadFileRounded(String filePath, ImageView imageView, Context context) {
        try {
            GlideRequestManager requestManager = getRequestManager(context);
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(new RoundedCornersTransformation(context, 9));
            if (requestManager != null) {
                requestManager.loadFile(new File(filePath)).apply(options).into(imageView);
            }
        } catch (Exception e) {
            LogUtil.log("LoadImageTools", e.getMessage());
        }
    }

    /**
     * Unlike getImageHost, this overwrites the cache whenever a country code is found, and keeps
     * the old host when the code is null.
     */
    public static void refreshImageHost(Context context) {
        String countryCode = CountryLocaleHelper.getCountryCode(context);
        if (countryCode == null) {
            return;
        }
        imageHost = CountryLocaleHelper.findCountry(context, countryCode).getHost();
    }

    public static void showMobileDataDialog(final Context context) {
        // The prompt appears only while pending, while loading is not yet allowed, while
        // lastNetworkState is 1, and while NetworkSettings does not already permit mobile data.
        if (dialogPending && !allowImageLoad && 1 == NetworkConnectChangedReceiver.lastNetworkState && !NetworkSettings.shouldUseMobileData(context)) {
            dialogPending = false;
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(AppStrings.mobileDataPrompt);
            builder.setPositiveButton(AppStrings.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    allowImageLoad = true;
                    SpUtil.put("allowLoadImage", Boolean.TRUE);
                }
            }).setNegativeButton(AppStrings.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    allowImageLoad = false;
                    SpUtil.put("allowLoadImage", Boolean.FALSE);
                }
            });
            // The dialog cannot be cancelled, so it closes only through a button, and each button
            // sets and persists allowImageLoad.
            builder.setCancelable(false);
            builder.create().show();
        }
    }
}
