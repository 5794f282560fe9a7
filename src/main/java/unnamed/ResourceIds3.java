/*
 * Holds a single integer constant named icon.
 */
package unnamed;

public final class ResourceIds3 {
  public static final int icon = 2131230805;
}
