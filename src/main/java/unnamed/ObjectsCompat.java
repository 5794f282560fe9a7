/*
 * Null-safe equality and hashing that fall back to hand-written forms below API 19, where
 * java.util.Objects is unavailable. Both paths give the same results, since o1 == o2 also covers
 * two nulls.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

public class ObjectsCompat {
    public static boolean equalsCompat(Object o1, Object o2) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.equals(o1, o2);
        }
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public static int hashCompat(Object... objArr) {
        if (Build.VERSION.SDK_INT >= 19) {
            return Objects.hash(objArr);
        }
        return Arrays.hashCode(objArr);
    }

    public static String toStringOrDefault(Object obj, String defaultValue) {
        return obj != null ? obj.toString() : defaultValue;
    }
}
