/*
 * Binds and releases the three views of BallotUserListActivity that carry @BindView. The
 * constructor looks up each id in the source view and assigns the view to the activity's field; it
 * fails with the given field description if a view is missing or has another type. unbind clears
 * the fields and may run only once for each binding.
 */
package com.hihonor.community.forum.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class BallotUserListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks this binding as released.
     */
    private BallotUserListActivity target;

    public BallotUserListActivity_ViewBinding(BallotUserListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.nb_ballot_user, "field 'toolbar'", NavigationBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_ballot_user, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BallotUserListActivity target = this.target;
        // A second unbind on the same binding throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
    }
}
