/*
 * Assigns ForumPageFragment's refresh layout, RecyclerView and status-bar container from the
 * inflated layout, and sets them back to null in unbind(). Each lookup throws if the id is missing
 * or the view is of another class.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class ForumPageFragment_ViewBinding implements Unbinder {
    private ForumPageFragment target;

    public ForumPageFragment_ViewBinding(ForumPageFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout_forum_page, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_forum_page, "field 'recyclerViewContent'", RecyclerView.class);
        target.rl_StatusBar = Utils.findRequiredViewAsType(source, R.id.rl_StatusBar, "field 'rl_StatusBar'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ForumPageFragment target = this.target;
        // unbind() may run once; because target is cleared first, a later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerViewContent = null;
        target.rl_StatusBar = null;
    }
}
