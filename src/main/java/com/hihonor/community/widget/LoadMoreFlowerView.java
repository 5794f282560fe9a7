/*
 * Plays an endlessly looping animated GIF from a drawable resource, and pauses or restarts it as
 * the view is hidden or shown. Each constructor loads the GIF, and setVisibility then drives the
 * animation on that same drawable.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.hihonor.community.R;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

import unnamed.LogUtil;

public class LoadMoreFlowerView extends AppCompatImageView {

    private GifDrawable loadingDrawable;

    public LoadMoreFlowerView(Context context) {
        super(context);
        initDrawable(context);
    }

    public LoadMoreFlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context);
    }

    public LoadMoreFlowerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // If decoding failed in initDrawable there is no drawable, and visibility changes affect
        // only the view itself.
        if (loadingDrawable == null) {
            return;
        }
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            loadingDrawable.pause();
        } else {
            loadingDrawable.start();
        }
    }

    private void initDrawable(Context context) {
        try {
            loadingDrawable = new GifDrawable(getResources(), R.drawable.refresh);
            // A loop count of zero makes the GIF repeat forever.
            loadingDrawable.setLoopCount(0);
            setImageDrawable(loadingDrawable);
            setScaleType(ScaleType.CENTER_INSIDE);
            loadingDrawable.start();
        } catch (IOException e) {
            LogUtil.error("LoadMoreFlowerView", e.getMessage());
        }
    }
}
