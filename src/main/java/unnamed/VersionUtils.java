/*
 * Reports whether the device runs API level 30 or higher.
 */
package unnamed;

import android.os.Build;

public class VersionUtils {
    @Deprecated
    public static boolean isAtLeastR() {
        return Build.VERSION.SDK_INT >= 30;
    }
}
