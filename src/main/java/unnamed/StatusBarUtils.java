/*
 * Colors the status and navigation bars of an activity's window and sets their light or dark mode
 * through BarModeHelper. setStatusAndNavBarColors is the entry point on Android 6.0 and later and
 * always passes both dark flags as false. applyBarColors picks a branch by the two flags, and any
 * exception inside it ends the call silently.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * @describe 修改状态栏颜色工具类
 */
public class StatusBarUtils {

    public static void setStatusAndNavBarColors(AppCompatActivity activity, int statusColor, int navigationBarColor, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyBarColors(activity,false, false, statusColor, navigationBarColor, isDarkMode);
        }
    }

    public static void applyBarColors(AppCompatActivity activity, boolean isStatusDark, boolean isNavigationDark, int statusColor, int navigationBarColor, boolean isDarkMode) {

        try {
            Window window = activity.getWindow();
            // On API 19 and 20 the status bar is made translucent and no colors are applied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                window.setFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (isStatusDark && isNavigationDark) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    BarModeHelper.setBarMode(activity, isStatusDark, isNavigationDark, statusColor == Color.TRANSPARENT, isDarkMode);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else if (!isStatusDark && !isNavigationDark) {
                    // requestFeature must run before the activity's content is set; called later
                    // it throws, the catch returns, and the colors below are never applied. So
                    // this path has to be reached before setContentView.
                    window.requestFeature(Window.FEATURE_NO_TITLE);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    BarModeHelper.setBarMode(activity, isStatusDark, isNavigationDark, statusColor == Color.TRANSPARENT, isDarkMode);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    // Dark status with light navigation reaches the else and returns without
                    // changing the window.
                    if (!isStatusDark && isNavigationDark) {
                        window.requestFeature(Window.FEATURE_NO_TITLE);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        BarModeHelper.setBarMode(activity, isStatusDark, isNavigationDark, statusColor == Color.TRANSPARENT, isDarkMode);
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    } else {
                        return;
                    }
                }
                // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // and the translucent flags cleared, which is why every branch above does both
                // first.
                window.setStatusBarColor(statusColor);
                window.setNavigationBarColor(navigationBarColor);
            }
        } catch (Exception e) {
            return;
        }
    }
}
