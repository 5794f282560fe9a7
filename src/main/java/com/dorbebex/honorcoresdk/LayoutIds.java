/*
 * Holds the two layout resource ids that the sign-in screen picks between.
 */
package com.dorbebex.honorcoresdk;

public final class LayoutIds {
    public static final int googleLayout;

    public static final int honorLayout;
    static {
        googleLayout = 0x7f0c003c;
        honorLayout = 0x7f0c003d;
    }
}
