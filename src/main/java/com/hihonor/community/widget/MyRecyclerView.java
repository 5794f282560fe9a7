/*
 * A RecyclerView that, while scrolling is enabled, lets its parent intercept touches again on
 * every event it receives.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 复写recyclerView
 */
public class MyRecyclerView extends RecyclerView {

    private boolean scrollEnabled = true;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(scrollEnabled) {
            // Runs before normal dispatch for each event, undoing any earlier request that stopped
            // the parent from intercepting.
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setScroll(boolean enable) {
        this.scrollEnabled = enable;
    }
}
