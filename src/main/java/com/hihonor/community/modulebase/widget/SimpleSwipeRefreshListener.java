package com.hihonor.community.modulebase.widget;

/**
 * SimpleSwipeRefreshListener
 */
public abstract class SimpleSwipeRefreshListener
        implements SuperSwipeRefreshLayout.l {

    public SimpleSwipeRefreshListener() {
    }

    /**
     * Both callbacks are empty, so subclasses override only what they need.
     */
    @Override
    public void b(boolean active) {

    }

    @Override
    public void c(int distance) {

    }

}
