package unnamed;

import android.os.Build;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Light/dark system bars for StatusBarUtils: a "dark" bar gets dark icons on its light colour,
 * unless the app is in dark mode, where the icons stay light.
 */
public final class BarModeHelper {

    private BarModeHelper() {
    }

    /**
     * @param isStatusDark     dark status bar icons
     * @param isNavigationDark dark navigation bar icons (Android 8.0 and later)
     * @param transparent      the status bar colour is transparent: the content is laid out under it
     * @param isDarkMode       the app shows its dark theme: both bars keep light icons
     */
    public static void setBarMode(AppCompatActivity activity, boolean isStatusDark, boolean isNavigationDark,
                                  boolean transparent, boolean isDarkMode) {
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStatusDark && !isDarkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isNavigationDark && !isDarkMode) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
