/*
 * Finds SearchUserFragment's list, count label and swipe layout by the same ids the posts screen
 * uses, each required to exist with the given type. unbind nulls the three fields and the target.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class SearchUserFragment_ViewBinding implements Unbinder {
    private SearchUserFragment target;

    public SearchUserFragment_ViewBinding(SearchUserFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_search_posts, "field 'recyclerView'", RecyclerView.class);
        target.tvResultNum = Utils.findRequiredViewAsType(source, R.id.tv_search_result, "field 'tvResultNum'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_search_posts, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        SearchUserFragment target = this.target;
        if (target != null) {
            // Clearing the target first makes any second unbind throw IllegalStateException.
            this.target = null;

            target.recyclerView = null;
            target.tvResultNum = null;
            target.swipeRefreshLayout = null;

            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
