package com.hihonor.community.modulebase.widget.myswipemenulayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.hihonor.community.R;

/**
 * A list row that slides sideways to show a menu: the child with id "content" fills the row, the
 * child with id "left" waits off the left edge and the one with id "right" off the right edge.
 * Dragging the row reveals a menu; a drag past half its width opens it, anything less closes it.
 */
public class MySwipeMenuLayout extends ViewGroup {
    private final int touchSlop;
    private View leftView;
    private View rightView;
    private View contentView;
    private boolean canLeftSwipe = true;
    private boolean canRightSwipe = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public MySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public MySwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftView = findViewById(R.id.left);
        rightView = findViewById(R.id.right);
        contentView = findViewById(R.id.content);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child == contentView
                    ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0,
                    child.getLayoutParams().width);
            child.measure(childWidth, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (child == leftView) {
                child.layout(-w, 0, 0, child.getMeasuredHeight());
            } else if (child == rightView) {
                child.layout(width, 0, width + w, child.getMeasuredHeight());
            } else {
                child.layout(0, 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            lastX = downX;
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop
                && (canLeftSwipe || canRightSwipe)) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int x = getScrollX() + (int) (lastX - ev.getX());
                int min = canRightSwipe && leftView != null ? -leftView.getMeasuredWidth() : 0;
                int max = canLeftSwipe && rightView != null ? rightView.getMeasuredWidth() : 0;
                scrollTo(Math.max(min, Math.min(max, x)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Opens the menu the row was dragged over halfway, else closes. */
    private void settle() {
        int x = getScrollX();
        if (rightView != null && x > rightView.getMeasuredWidth() / 2) {
            scrollTo(rightView.getMeasuredWidth(), 0);
        } else if (leftView != null && -x > leftView.getMeasuredWidth() / 2) {
            scrollTo(-leftView.getMeasuredWidth(), 0);
        } else {
            closeMenu();
        }
    }

    /** Slides the row back so only its content shows. */
    public void closeMenu() {
        scrollTo(0, 0);
    }

    /** Whether dragging to the left may open the right menu. */
    public void setCanLeftSwipe(boolean canLeftSwipe) {
        this.canLeftSwipe = canLeftSwipe;
        if (!canLeftSwipe && getScrollX() > 0) {
            closeMenu();
        }
    }

    /** Whether dragging to the right may open the left menu. */
    public void setCanRightSwipe(boolean canRightSwipe) {
        this.canRightSwipe = canRightSwipe;
        if (!canRightSwipe && getScrollX() < 0) {
            closeMenu();
        }
    }
}
