/*
 * Stand-in for com.alibaba.android.arouter.facade.callback.NavCallback of ARouter (the served
 * one finds no routes under Robolectric, shared/BUILD-NOTES.md).
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** A NavigationCallback where only the arrival must be handled. */
public abstract class NavCallback implements NavigationCallback {
    @Override
    public void onFound(Postcard postcard) {
    }

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public abstract void onArrival(Postcard postcard);

    @Override
    public void onInterrupt(Postcard postcard) {
    }
}
