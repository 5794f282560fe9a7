/*
 * Exposes two dimension resource IDs from the generated R class as static constants.
 */
package unnamed;

import com.hihonor.community.R;

public final class DimenIds {
    public static final int dimenSmall;
    public static final int dimenMedium;

    static {
        dimenSmall = R.dimen.dimen_small;
        dimenMedium = R.dimen.dimen_medium;
    }
}
