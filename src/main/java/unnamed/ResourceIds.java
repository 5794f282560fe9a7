/*
 * Four consecutive integer resource ids, each one above the previous, exposed as named constants.
 */
package unnamed;

public final class ResourceIds {
    public static final int firstResId = 2131099753;
    public static final int secondResId = 2131099754;
    public static final int thirdResId = 2131099755;
    public static final int fourthResId = 2131099756;
}
