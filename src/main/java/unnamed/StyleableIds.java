package unnamed;

/**
 * INDEX_TWO to INDEX_EIGHT run 0 to 6, one for each entry of attributeIds. INDEX_ZERO and
 * INDEX_ONE cover the two entries of lookupIds.
 */
public final class StyleableIds {
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 0;
    public static final int INDEX_THREE = 1;
    public static final int INDEX_FOUR = 2;
    public static final int INDEX_FIVE = 3;
    public static final int INDEX_SIX = 4;
    public static final int INDEX_SEVEN = 5;
    public static final int INDEX_EIGHT = 6;

    public static final int[] lookupIds = {
            2130969044,
            2130969395
    };

    public static final int[] attributeIds = {
            16842931,
            2130969053,
            2130969054,
            2130969055,
            2130969100,
            2130969109,
            2130969110
    };
}
