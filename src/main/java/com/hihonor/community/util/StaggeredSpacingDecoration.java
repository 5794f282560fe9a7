/*
 * Adds horizontal spacing for a two-column staggered grid, choosing by each item's span index so
 * the outer edges get a full gap and the inner seam gets two halves.
 */
package com.hihonor.community.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 添加瀑布流间距
 */
public class StaggeredSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    /**
     * 间隔空间
     *
     * @param spacing spacing
     */
    public StaggeredSpacingDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int sportPos = lp.getSpanIndex();

        // Example with spacing 20: column 0 gets left 20, right 10, and column 1 gets left 10,
        // right 20, so the middle gap is 10 + 10 = 20. Top and bottom are left unchanged.
        if (sportPos % 2 == 0) {
            outRect.left = this.spacing;
            outRect.right = this.spacing / 2;
        } else {
            outRect.left = this.spacing / 2;
            outRect.right = this.spacing;
        }
    }
}
