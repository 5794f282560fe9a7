/*
 * Binds a MySectionsFragment's swipe-refresh layout and content RecyclerView to the views with
 * those ids inside the given root view, and nulls both fields in unbind. Calling unbind a second
 * time throws IllegalStateException, because the first call already cleared target.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class MySectionsFragment_ViewBinding implements Unbinder {
    private MySectionsFragment target;

    public MySectionsFragment_ViewBinding(MySectionsFragment mySectionsFragment, View view) {
        this.target = mySectionsFragment;
        // Throws with the quoted field name in its message if the view is missing or of the wrong
        // type.
        mySectionsFragment.swipeRefreshLayout = Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout_my_likes, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        mySectionsFragment.recyclerViewContent = Utils.findRequiredViewAsType(view, R.id.recyclerView_my_likes, "field 'recyclerViewContent'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MySectionsFragment mySectionsFragment = this.target;
        if (mySectionsFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        mySectionsFragment.swipeRefreshLayout = null;
        mySectionsFragment.recyclerViewContent = null;
    }
}
