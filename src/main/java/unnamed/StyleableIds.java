/*
 * Constants for reading styled attributes from a TypedArray. The file holds index constants, two
 * arrays of attribute resource ids, and NavigationBar constants aliased from the generated
 * R.styleable fields.
 */
package unnamed;

import com.hihonor.community.R;

public final class StyleableIds {
    /**
     * Plain positions for indexing an obtained TypedArray; the constants below reuse values as
     * given.
     */
    public static final int INDEX_ZERO = 0;
    public static final int INDEX_ONE = 1;
    public static final int INDEX_TWO = 0;
    public static final int INDEX_THREE = 1;
    public static final int INDEX_FOUR = 2;
    public static final int INDEX_FIVE = 3;
    public static final int INDEX_SIX = 4;
    public static final int INDEX_SEVEN = 5;
    public static final int INDEX_EIGHT = 6;

    /**
     * Attribute ids kept in order, because a TypedArray result is indexed by position in the array
     * passed in.
     */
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

    /** The attributes of NavigationBar. */
    public static final int[] NavigationBar = R.styleable.NavigationBar;
    /**
     * Each constant is this attribute's position in the NavigationBar array. It maps a short name
     * onto the generated nav_-prefixed field, so callers can write
     * typedArray.getString(StyleableIds.NavigationBar_titleText).
     */
    public static final int NavigationBar_backVisible = R.styleable.NavigationBar_nav_backVisible;
    public static final int NavigationBar_bgColor = R.styleable.NavigationBar_nav_bgColor;
    public static final int NavigationBar_leftIcon = R.styleable.NavigationBar_nav_leftIcon;
    public static final int NavigationBar_leftText = R.styleable.NavigationBar_nav_leftText;
    public static final int NavigationBar_leftTextColor = R.styleable.NavigationBar_nav_leftTextColor;
    public static final int NavigationBar_rightIcon = R.styleable.NavigationBar_nav_rightIcon;
    public static final int NavigationBar_rightSecondIcon = R.styleable.NavigationBar_nav_rightSecondIcon;
    public static final int NavigationBar_rightText = R.styleable.NavigationBar_nav_rightText;
    public static final int NavigationBar_rightVisible = R.styleable.NavigationBar_nav_rightVisible;
    public static final int NavigationBar_titleIcon = R.styleable.NavigationBar_nav_titleIcon;
    public static final int NavigationBar_titleText = R.styleable.NavigationBar_nav_titleText;
    public static final int NavigationBar_titleTextColor = R.styleable.NavigationBar_nav_titleTextColor;
    public static final int NavigationBar_titleVisible = R.styleable.NavigationBar_nav_titleVisible;
    public static final int NavigationBar_translucent = R.styleable.NavigationBar_nav_translucent;
}
