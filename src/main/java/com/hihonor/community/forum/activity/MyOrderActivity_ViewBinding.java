/*
 * Binds the two views of MyOrderActivity: the constructor looks up each required view by id in the
 * source view and assigns it, typed, to the activity's field. unbind nulls those fields and the
 * held target, and a second call throws because the target is already null.
 */
package com.hihonor.community.forum.activity;

import android.view.View;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.CommonConfigWebView;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MyOrderActivity_ViewBinding implements Unbinder {
    private MyOrderActivity target;

    public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
        this.target = target;
        target.webView = Utils.findRequiredViewAsType(source,
                R.id.my_order_web_view, "field 'webView'", CommonConfigWebView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source,
                R.id.swipeRefreshLayout_my_order, "field 'swipeRefreshLayout'",
                SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyOrderActivity target = this.target;
        // The target being null means unbind already ran, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webView = null;
        target.swipeRefreshLayout = null;
    }
}
