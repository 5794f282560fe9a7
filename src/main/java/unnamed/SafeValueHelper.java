/*
 * Returns the string form of the AppInfo2 instance, or null when that class cannot be loaded.
 */
package unnamed;

public final class SafeValueHelper {
    public static String toStringSafely() {
        try {
            return AppInfo2.instance.toString();
        } catch (NoClassDefFoundError e) {
            return null;
        }
    }
}
