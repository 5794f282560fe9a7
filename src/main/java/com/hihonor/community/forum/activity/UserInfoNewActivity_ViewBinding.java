/*
 * Connects the activity's four view fields to views found by id in the given root, and disconnects
 * them again. The constructor looks each view up with Utils.findRequiredViewAsType, which fails
 * when a view with that id is missing or of another type. unbind nulls those fields and the stored
 * target.
 */
package com.hihonor.community.forum.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.Utils;

public class UserInfoNewActivity_ViewBinding implements Unbinder {

    /**
     * Held only until unbind; null marks the binding as cleared.
     */
    private UserInfoNewActivity target;

    public UserInfoNewActivity_ViewBinding(UserInfoNewActivity userInfoNewActivity,
            View view) {
        this.target = userInfoNewActivity;
        userInfoNewActivity.swipeRefreshLayout =
                Utils.findRequiredViewAsType(view, R.id.swipeRefreshLayout,
                        "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        userInfoNewActivity.recyclerView_userinfo_content =
                Utils.findRequiredViewAsType(view, R.id.recyclerView_userinfo_content,
                        "field 'recyclerView_userinfo_content'", RecyclerView.class);
        userInfoNewActivity.navigationBar =
                Utils.findRequiredViewAsType(view, R.id.navigationBar,
                        "field 'navigationBar'", NavigationBar.class);
        userInfoNewActivity.fab =
                Utils.findRequiredViewAsType(view, R.id.fab, "field 'fab'",
                        FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        UserInfoNewActivity userInfoNewActivity = this.target;
        // A second unbind finds the target already cleared and throws IllegalStateException
        // instead of passing silently.
        if (userInfoNewActivity != null) {
            this.target = null;
            userInfoNewActivity.swipeRefreshLayout = null;
            userInfoNewActivity.recyclerView_userinfo_content = null;
            userInfoNewActivity.navigationBar = null;
            userInfoNewActivity.fab = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
