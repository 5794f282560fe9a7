/*
 * A SurfaceView that always measures to the exact sizes carried by its parent's width and height
 * specs, with no regard for content or aspect ratio.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class FullScreenVideoView extends SurfaceView {

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes each spec's size regardless of its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
