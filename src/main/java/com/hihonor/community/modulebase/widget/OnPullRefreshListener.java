package com.hihonor.community.modulebase.widget;

/**
 * Listener of SuperSwipeRefreshLayout: onRefresh when a pull is released far enough; the distance
 * and the "far enough" state while the user pulls.
 */
public interface OnPullRefreshListener {
    void onRefresh();

    /**
     * The header is pulled this many pixels down.
     */
    default void onPullDistance(int distance) {
    }

    /**
     * Whether releasing now would start a refresh.
     */
    default void onPullEnable(boolean enable) {
    }
}
