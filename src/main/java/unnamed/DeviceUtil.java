package unnamed;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Device class checks.
 */
public class DeviceUtil {

    /**
     * True on large and extra-large screens (tablets).
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
