/*
 * Reports whether the device runs API level 29 (Android 10) or newer.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion {

    public static boolean isAndroidQOrLater() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
