/*
 * Gives empty bodies for onPullEnable and onPullDistance, so subclasses need only implement the
 * other OnPullRefreshListener methods.
 */
package com.hihonor.community.modulebase.widget;

/**
 * SimpleSwipeRefreshListener
 */
public abstract class SimpleSwipeRefreshListener
        implements OnPullRefreshListener {

    public SimpleSwipeRefreshListener() {
    }

    @Override
    public void onPullEnable(boolean active) {

    }

    @Override
    public void onPullDistance(int distance) {

    }

}
