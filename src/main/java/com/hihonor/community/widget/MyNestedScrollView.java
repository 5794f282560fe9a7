/*
 * A NestedScrollView that takes a touch away from its children only for drags that are mostly
 * vertical and longer than the system touch slop, and that can be told to stop scrolling.
 * onInterceptTouchEvent sums how far the finger has moved on each axis since ACTION_DOWN.
 * setNeedScroll then gates both interception and the result of move handling.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

/**
 * 复写nestedScrollView
 */
public class MyNestedScrollView extends NestedScrollView {
    private int touchSlop;
    private float lastX;
    private float lastY;
    private float totalDy;
    private float totalDx;
    private boolean needScroll = true;

    public MyNestedScrollView(Context context) {
        this(context, null);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                totalDy = 0;
                totalDx = 0;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = ev.getX();
                final float y = ev.getY();
                // Distances are summed as absolute steps, so back-and-forth motion still counts;
                // moving 5 px right then 5 px left adds 10 to totalDx.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;
                // intercept only mostly vertical drags beyond the touch slop
                if (totalDx >= totalDy || totalDy < touchSlop) {
                    return false;
                }
                // When scrolling is off the move is never intercepted, so the child keeps the
                // gesture.
                return needScroll;
            default:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // super.onTouchEvent runs first and still handles the move; needScroll changes only
            // the value returned.
            return super.onTouchEvent(ev) && needScroll;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }
}
