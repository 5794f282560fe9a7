/*
 * Holds one integer resource identifier, set once in the static initializer.
 */
package unnamed;

public final class ResourceIds2 {

  public static final int resourceId;

  static {
    resourceId = 0x7f04002c;
  }
}
