package com.hihonor.community.widget.layoutManager;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * A StaggeredGridLayoutManager that survives RecyclerView's "Inconsistency detected" error, which
 * a list swapped while it lays out can raise: the layout pass is dropped and the next one draws it.
 */
public class WrapStaggeredLayoutManager extends StaggeredGridLayoutManager {
    private static final String TAG = "WrapStaggeredLayoutMgr";

    public WrapStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "layout dropped: " + e.getMessage());
        }
    }
}
