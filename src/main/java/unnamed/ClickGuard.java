package unnamed;

import android.os.SystemClock;

/**
 * Drops repeated taps: a click is allowed only when at least MIN_INTERVAL ms have passed since the
 * last allowed one, on any guarded control of the app.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500L;
    private static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean isClickAllowed() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
