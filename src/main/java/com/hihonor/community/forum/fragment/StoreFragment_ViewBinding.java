/*
 * Assigns StoreFragment's web view and swipe layout from the inflated view by id, each required to
 * exist with the stated type. unbind nulls both fields and the target; calling it again throws
 * IllegalStateException, so StoreFragment nulls its unbinder after the first call.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.CommonConfigWebView;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class StoreFragment_ViewBinding implements Unbinder {
    private StoreFragment target;

    public StoreFragment_ViewBinding(StoreFragment target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.store_web_view, "field 'webView'", CommonConfigWebView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_store_page, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        StoreFragment target = this.target;
        if (target != null) {
            this.target = null;

            target.webView = null;
            target.swipeRefreshLayout = null;

            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
