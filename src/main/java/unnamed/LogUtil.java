package unnamed;

import android.util.Log;

/**
 * The app's logger (also called AppLog and LogUtils in parts of the code). Every method takes a tag
 * and a message and writes it to the Android log at the level its name gives. Until init() runs,
 * debug and info messages are dropped; warnings and errors are always written.
 */
public class LogUtil {
    private static boolean verbose = false;

    /**
     * Turns on debug and info output.
     */
    public static void init() {
        verbose = true;
    }

    public static void d(String tag, String msg) {
        if (verbose) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (verbose) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
