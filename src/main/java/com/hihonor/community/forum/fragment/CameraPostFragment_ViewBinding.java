/*
 * Wires a CameraPostFragment's fields to the views in its inflated layout and sends clicks on the
 * search header to the fragment's onclick method. unbind() undoes this and may run only once.
 */
package com.hihonor.community.forum.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.widget.TabTitleCenterLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraPostFragment_ViewBinding implements Unbinder {
    private CameraPostFragment target;

    /**
     * The search view is kept here as well as on the fragment, so unbind() can still remove the
     * click listener after the fragment's field is nulled.
     */
    private View viewSearch;

    public CameraPostFragment_ViewBinding(final CameraPostFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id, so the layout must contain the search
        // header.
        view = Utils.findRequiredView(source, R.id.ll_headViewForum_search, "field 'll_headViewForum_search' and method 'onclick'");
        target.ll_headViewForum_search = view;
        viewSearch = view;
        // Butter Knife's debouncing listener drops rapid repeat clicks, so onclick does not run
        // twice for one burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onclick(v);
            }
        });
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.tab_my_camerapost = Utils.findRequiredViewAsType(source, R.id.tab_my_camerapost, "field 'tab_my_camerapost'", TabTitleCenterLayout.class);
    }

    @Override
    public void unbind() {
        CameraPostFragment target = this.target;
        // The first unbind() clears target, so any later call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_headViewForum_search = null;
        target.viewpager = null;
        target.tab_my_camerapost = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;
    }
}
