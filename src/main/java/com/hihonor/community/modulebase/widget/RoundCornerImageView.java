/*
 * Draws an image clipped to a rounded rectangle that covers the whole view, with a corner radius
 * of 20 pixels.
 */
package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundCornerImageView extends AppCompatImageView {
    /**
     * Package-visible switch; when it is false the image draws with square corners.
     */
    boolean roundCorners = true;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (roundCorners) {
            Path path = new Path();
            path.addRoundRect(
                    new RectF(0f, 0f, getWidth(), getHeight()),
                    20.0F,
                    20.0F,
                    Path.Direction.CW);
            // Clipping before super.onDraw makes the image paint only inside the rounded shape.
            // The path is rebuilt on every draw from the current size.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
