package com.hihonor.community.widget;

/**
 * The tab row whose indicator SlidingTabStrip draws; the strip only needs its colorizer type.
 */
public class SlidingTabLayout {

    /**
     * Picks the indicator colour of each tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }
}
