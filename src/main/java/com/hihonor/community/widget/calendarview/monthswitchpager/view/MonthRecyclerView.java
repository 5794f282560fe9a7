/*
 * A horizontal list whose scroll position drives a linked MonthSwitchTextView. setupList runs from
 * every constructor. It installs a LinearLayoutManager and one scroll listener that does two jobs:
 * it reports the first visible adapter position on every scroll, and it snaps the list when
 * scrolling stops. setMonthSwitchTextView has to be called before the list first scrolls, because
 * onScrolled uses that field without a null check.
 */
package com.hihonor.community.widget.calendarview.monthswitchpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Description:适用官方库RecyclerView
 */

public class MonthRecyclerView extends RecyclerView {
    private LinearLayoutManager layoutManager;
    private MonthSwitchTextView monthSwitchTextView;

    public MonthRecyclerView(Context context) {
        super(context);
        setupList();
    }

    public MonthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupList();
    }

    public MonthRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupList();
    }

    // 滚动停止后，将第一个可见的条目对齐到边缘
    private void alignFirstItem(RecyclerView recyclerView, int newState) {
        // 0 is RecyclerView.SCROLL_STATE_IDLE, so snapping happens only after a drag or fling has
        // fully stopped, never while one is in progress.
        if (newState == 0) {
            int index = 0;
            View child = recyclerView.getChildAt(index);

            // Children whose right edge is at or left of 0 are entirely off screen, so they are
            // skipped until the first child that is partly visible.
            while (child != null && child.getRight() <= 0) {
                ++index;
                child = recyclerView.getChildAt(index);
            }

            if (child == null) {
                return;
            }

            int left = child.getLeft();
            int right = child.getRight();
            int halfWidth = recyclerView.getWidth() / 2;
            // A left edge of -1 or more counts as already aligned. The one-pixel tolerance stops a
            // finished snap from starting another scroll.
            if (left >= -1) {
                return;
            }

            // The test compares the child's right edge with half the list's width, not the
            // child's. For example, with a width of 1000 (half 500), left -300 and right 700 give
            // smoothScrollBy(-300), which pulls this child back to the edge. Left -800 and right
            // 200 give smoothScrollBy(200), which moves on so the next child lands at the edge.
            if (right > halfWidth) {
                recyclerView.smoothScrollBy(left, 0);
            } else {
                recyclerView.smoothScrollBy(right, 0);
            }
        }
    }

    private void setupList() {
        this.layoutManager = new LinearLayoutManager(this.getContext());
        // 0 is LinearLayoutManager.HORIZONTAL.
        this.layoutManager.setOrientation(0);
        this.setLayoutManager(this.layoutManager);
        this.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MonthRecyclerView.this.alignFirstItem(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs for every scroll delta, including the snap scroll above, so the text
                // view follows the month as it moves.
                int position = MonthRecyclerView.this.layoutManager.findFirstVisibleItemPosition();
                MonthRecyclerView.this.monthSwitchTextView.setPosition(position);
            }
        });
    }

    public void setMonthSwitchTextView(MonthSwitchTextView monthSwitchTextView) {
        this.monthSwitchTextView = monthSwitchTextView;
    }
}
