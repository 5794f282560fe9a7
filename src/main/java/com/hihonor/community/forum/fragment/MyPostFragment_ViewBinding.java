/*
 * Binds a MyPostFragment's swipe-refresh layout and content RecyclerView to the views with those
 * ids inside the given root, and sets both fields back to null in unbind. Unbind works only once:
 * a second call finds target already null and throws IllegalStateException.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MyPostFragment_ViewBinding implements Unbinder {
    private MyPostFragment target;

    public MyPostFragment_ViewBinding(MyPostFragment myPostFragment, View view) {
        this.target = myPostFragment;
        // Fails with an error naming the quoted field if the id is absent or the view has a
        // different type.
        myPostFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout_my_likes, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        myPostFragment.recyclerViewContent = Utils.findRequiredViewAsType(view, R.id.recyclerView_my_likes, "field 'recyclerViewContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MyPostFragment myPostFragment = this.target;
        if (myPostFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        myPostFragment.swipeRefreshLayout = null;
        myPostFragment.recyclerViewContent = null;
    }
}
