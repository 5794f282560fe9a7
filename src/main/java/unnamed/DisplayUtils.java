package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen and display helpers (the code also calls them DensityUtil and ScreenUtil): dp/sp to pixel
 * conversion, screen and status bar size, the app version and the device model. The start screens
 * also tell it how they were left (by back or by their own exit); nothing here reads that.
 */
public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Height of the system status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The device model, e.g. for the reports and posts that name the phone they came from.
     */
    public static String getMobileStyle() {
        return Build.MODEL;
    }

    /** The country picker was left with the back key. */
    public static void setExitByBack(boolean byBack) {
    }

    /** The splash screen was left because the user backed out or refused the privacy policy. */
    public static void setExiting(boolean isExiting) {
    }

    /** The ad screen was closed; byBack tells whether the back key closed it. */
    public static void notifyAdviceDestroyed(boolean byBack) {
    }
}
