/*
 * Binds a MySystemMsgFragment's RecyclerView and swipe-refresh layout to the views with those ids
 * inside the given root view, and sets both fields to null in unbind. Only one unbind is allowed:
 * the first clears target, and any later call throws IllegalStateException.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MySystemMsgFragment_ViewBinding implements Unbinder {
    private MySystemMsgFragment target;

    public MySystemMsgFragment_ViewBinding(MySystemMsgFragment mySystemMsgFragment, View view) {
        this.target = mySystemMsgFragment;
        // Fails with an error naming the quoted field if no view of this type has the id.
        mySystemMsgFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.common_recyclerview, "field 'recyclerView'", RecyclerView.class);
        mySystemMsgFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.common_swipeRefreshLayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        MySystemMsgFragment mySystemMsgFragment = this.target;
        if (mySystemMsgFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mySystemMsgFragment.recyclerView = null;
        mySystemMsgFragment.swipeRefreshLayout = null;
    }
}
