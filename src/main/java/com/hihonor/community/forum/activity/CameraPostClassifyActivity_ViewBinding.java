/*
 * ButterKnife binding for CameraPostClassifyActivity: the constructor finds the toolbar, refresh
 * layout, list and camera icon in the given view and writes them into the activity's public
 * fields, throwing if a required view is missing or of the wrong type. The camera icon gets a
 * debouncing click listener that forwards to the activity's onClick. unbind reverses this by
 * nulling the fields and the listener, and the target is cleared first so that a second call
 * throws.
 */
package com.hihonor.community.forum.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.widget.NavigationBar;
import com.hihonor.community.modulebase.widget.SuperSwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraPostClassifyActivity_ViewBinding implements Unbinder {
    private CameraPostClassifyActivity target;
    private View cameraView;

    public CameraPostClassifyActivity_ViewBinding(final CameraPostClassifyActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'toolbar'",
                NavigationBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout,
                "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'",
                RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.camera, "field 'cameraLL' and method 'onClick'");
        target.cameraLL = Utils.castView(view, R.id.camera, "field 'cameraLL'", ImageView.class);
        // Kept so unbind can remove the click listener again.
        cameraView = view;
        cameraView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        CameraPostClassifyActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.cameraLL = null;

        cameraView.setOnClickListener(null);
        cameraView = null;
    }
}
