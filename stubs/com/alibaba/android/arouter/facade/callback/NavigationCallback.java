/*
 * Stand-in for com.alibaba.android.arouter.facade.callback.NavigationCallback of ARouter (the
 * served one finds no routes under Robolectric, shared/BUILD-NOTES.md).
 */
package com.alibaba.android.arouter.facade.callback;

import com.alibaba.android.arouter.facade.Postcard;

/** Told how a navigation went. */
public interface NavigationCallback {
    /** A route exists for the path. */
    void onFound(Postcard postcard);

    /** No route exists for the path; nothing was started. */
    void onLost(Postcard postcard);

    /** The activity was started. */
    void onArrival(Postcard postcard);

    /** An interceptor stopped the navigation (this stand-in has no interceptors). */
    void onInterrupt(Postcard postcard);
}
