package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Pull-to-refresh container for one content view (a list or a scroll view). Pulling down while the
 * content is at its top moves the content down and shows the header view above it; releasing after
 * at least the trigger distance keeps the header shown and calls the listener's onRefresh. The
 * screen ends the refresh with setRefreshing(false). setLoadMore records whether the screen pages
 * on its own when the list reaches its end (this layout does not pull up).
 */
public class SuperSwipeRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final int HEADER_HEIGHT_DP = 56;

    private View headerView;
    private OnPullRefreshListener listener;
    private boolean refreshing = false;
    private final int touchSlop;
    private final int headerHeight;
    private float downY;
    private boolean dragging = false;
    private int pullDistance = 0;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (HEADER_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The view shown above the content while pulling and refreshing.
     */
    public void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        if (view != null) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
            addView(view, params);
            view.setVisibility(refreshing ? VISIBLE : GONE);
        }
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /** Loading more is the list's own business here; the layout only refreshes. */
    public void setLoadMore(boolean loadMore) {
    }

    /**
     * Shows (true) or hides (false) the refresh header; the listener is not called.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        moveContent(refreshing ? headerHeight : 0);
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                return child;
            }
        }
        return null;
    }

    private void moveContent(int distance) {
        pullDistance = distance;
        View content = getContent();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (headerView != null) {
            headerView.setVisibility(distance > 0 ? VISIBLE : GONE);
            headerView.setTranslationY(distance - headerHeight);
        }
    }

    private boolean contentAtTop() {
        View content = getContent();
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || !contentAtTop()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) Math.max(0, (ev.getY() - downY) * DRAG_RATE);
                moveContent(distance);
                if (listener != null) {
                    listener.onPullDistance(distance);
                    listener.onPullEnable(distance >= headerHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (pullDistance >= headerHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    moveContent(0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
