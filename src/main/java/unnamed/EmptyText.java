/*
 * Exposes a public static, non-final string, initially empty, that any code can reassign.
 */
package unnamed;

public class EmptyText {
    public static String DEFAULT_TEXT = "";

    public EmptyText() {
    }
}
