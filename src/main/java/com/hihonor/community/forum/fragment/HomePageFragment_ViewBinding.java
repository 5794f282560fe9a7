/*
 * Fills HomePageFragment's status-bar container, refresh layout, content RecyclerView and floating
 * action button from the inflated layout, and sets all four back to null in unbind(). The
 * constructor throws if any id is missing or a view is of the wrong class, so the layout must hold
 * every one of them.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class HomePageFragment_ViewBinding implements Unbinder {
    private HomePageFragment target;

    public HomePageFragment_ViewBinding(HomePageFragment target, View source) {
        this.target = target;

        target.rl_StatusBar = Utils.findRequiredViewAsType(source, R.id.rl_StatusBar, "field 'rl_StatusBar'", RelativeLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_homepage_refresh, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_homePageFragment_content, "field 'recyclerViewContent'", RecyclerView.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        HomePageFragment target = this.target;
        // Clearing target before the fields makes a repeated unbind() fail here instead of
        // touching the fragment again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_StatusBar = null;
        target.swipeRefreshLayout = null;
        target.recyclerViewContent = null;
        target.fab = null;
    }
}
