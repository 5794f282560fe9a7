/*
 * Binds MyCommentFragment's RecyclerView and refresh layout from its inflated layout and clears
 * both in unbind(). The constructor throws if either id is missing or belongs to a view of another
 * class.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MyCommentFragment_ViewBinding implements Unbinder {
    private MyCommentFragment target;

    public MyCommentFragment_ViewBinding(MyCommentFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.common_recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.common_swipeRefreshLayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MyCommentFragment target = this.target;
        // Only the first unbind() succeeds; MyCommentFragment calls it from onDestroy.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
