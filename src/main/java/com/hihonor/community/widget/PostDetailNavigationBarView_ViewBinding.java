/*
 * Wires the navigation bar's views and click handlers. The constructor looks up each required id
 * in the inflated layout, assigns it to the target's field, and gives the four tappable views a
 * DebouncingOnClickListener that forwards to target.onclick. References to those four views are
 * kept so that unbind can detach their listeners before it clears every field.
 */
package com.hihonor.community.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.hihonor.community.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PostDetailNavigationBarView_ViewBinding implements Unbinder {
    private PostDetailNavigationBarView target;
    private View avatarView;
    private View backView;
    private View followView;
    private View optionView;

    /**
     * findRequiredView and findRequiredViewAsType fail with an exception when an id is missing
     * from the layout or has the wrong type; the quoted strings name the field and method in that
     * message.
     */
    public PostDetailNavigationBarView_ViewBinding(final PostDetailNavigationBarView target, View view) {
        this.target = target;
        target.tv_Name = Utils.findRequiredViewAsType(view, R.id.tv_Name, "field 'tv_Name'", TextView.class);
        View avatar = Utils.findRequiredView(view, R.id.iv_avatar, "field 'iv_avatar' and method 'onclick'");
        target.iv_avatar = Utils.castView(avatar, R.id.iv_avatar, "field 'iv_avatar'", headImageView.class);
        this.avatarView = avatar;
        // DebouncingOnClickListener drops further taps that arrive right after one has been
        // handled, which limits duplicate onclick calls.
        avatar.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        target.tv_SlideName = Utils.findRequiredViewAsType(view, R.id.tv_SlideName, "field 'tv_SlideName'", TextView.class);
        View follow = Utils.findRequiredView(view, R.id.iv_follow, "field 'iv_follow' and method 'onclick'");
        target.iv_follow = Utils.castView(follow, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
        this.followView = follow;
        follow.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        View option = Utils.findRequiredView(view, R.id.iv_option_navigationBar, "field 'iv_option_navigationBar' and method 'onclick'");
        target.iv_option_navigationBar = Utils.castView(option, R.id.iv_option_navigationBar, "field 'iv_option_navigationBar'", ImageView.class);
        this.optionView = option;
        option.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        target.rl_Slide = Utils.findRequiredViewAsType(view, R.id.rl_Slide, "field 'rl_Slide'", RelativeLayout.class);
        // The back icon also forwards to onclick, until setRightListener replaces this listener.
        View back = Utils.findRequiredView(view, R.id.navigationBar_back, "field 'iv_back' and method 'onclick'");
        target.iv_back = Utils.castView(back, R.id.navigationBar_back, "field 'iv_back'", ImageView.class);
        this.backView = back;
        back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
    }

    /**
     * The first call nulls the target and all seven view fields, then detaches and drops the four
     * listeners. Any later call finds target null and throws IllegalStateException.
     */
    @Override
    public void unbind() {
        PostDetailNavigationBarView postDetailNavigationBarView = this.target;
        if (postDetailNavigationBarView != null) {
            this.target = null;
            postDetailNavigationBarView.tv_Name = null;
            postDetailNavigationBarView.iv_avatar = null;
            postDetailNavigationBarView.tv_SlideName = null;
            postDetailNavigationBarView.iv_follow = null;
            postDetailNavigationBarView.iv_option_navigationBar = null;
            postDetailNavigationBarView.rl_Slide = null;
            postDetailNavigationBarView.iv_back = null;
            this.avatarView.setOnClickListener(null);
            this.avatarView = null;
            this.followView.setOnClickListener(null);
            this.followView = null;
            this.optionView.setOnClickListener(null);
            this.optionView = null;
            this.backView.setOnClickListener(null);
            this.backView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
