/*
 * Button that draws a progress fill behind its text. Attributes set the colors, corner radius,
 * inset and progress range; setProgress stores a value, switches to the progress background and
 * requests a redraw. onDraw paints the fill at a width proportional to progress before the normal
 * text drawing. When a draw happens at maxProgress, the normal background returns and finished
 * latches, after which setProgress is ignored.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.hihonor.community.R;

import unnamed.StyleableAttrs;

public class ProgressButton extends AppCompatButton {
    private float cornerRadius = 0.0f;
    private GradientDrawable fillDrawable;
    /**
     * Only initAttributes clears this flag, so once a draw at maxProgress sets it, the button
     * ignores all further progress for the life of the view.
     */
    private boolean finished;
    private float inset = 0.0f;
    private int maxProgress = 100;
    private int minProgress = 0;
    private GradientDrawable normalDrawable;
    private int progress;
    private GradientDrawable progressDrawable;

    public ProgressButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    /**
     * Reads the attributes by index from StyleableAttrs.PROGRESS_BUTTON. The defaults are white
     * for the normal and progress backgrounds and app_download_enable for the fill. The TypedArray
     * is recycled in finally, even when a read throws.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        this.progressDrawable = new GradientDrawable();
        this.fillDrawable = new GradientDrawable();
        this.normalDrawable = new GradientDrawable();
        int color = getResources().getColor(R.color.white);
        int color2 = getResources().getColor(R.color.app_download_enable);
        int color3 = getResources().getColor(R.color.white);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.PROGRESS_BUTTON);
        try {
            this.inset = obtainStyledAttributes.getDimension(7, this.inset);
            this.cornerRadius = obtainStyledAttributes.getDimension(1, this.cornerRadius);
            this.normalDrawable.setColor(obtainStyledAttributes.getColor(0, color));
            this.progressDrawable.setColor(obtainStyledAttributes.getColor(5, color3));
            this.fillDrawable.setColor(obtainStyledAttributes.getColor(6, color2));
            this.progress = obtainStyledAttributes.getInteger(4, this.progress);
            this.minProgress = obtainStyledAttributes.getInteger(3, this.minProgress);
            this.maxProgress = obtainStyledAttributes.getInteger(2, this.maxProgress);
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.normalDrawable.setCornerRadius(this.cornerRadius);
        this.progressDrawable.setCornerRadius(this.cornerRadius);
        // The fill's radius is reduced by the inset so that its corners follow the outer rounded
        // shape inside the margin.
        this.fillDrawable.setCornerRadius(this.cornerRadius - this.inset);
        setBackgroundDrawable(this.normalDrawable);
        this.finished = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int current = this.progress;
        // Draws only while progress is above minProgress, at most maxProgress, and not finished.
        // For example, with width 300, min 0, max 100 and progress 40, the fill is 120 px wide;
        // with an inset of 4 its bounds run from 4 to 116 horizontally and from 4 to height minus
        // 4.
        if (current > this.minProgress && current <= this.maxProgress && !this.finished) {
            int measuredWidth = getMeasuredWidth();
            int progressValue = this.progress;
            int min = this.minProgress;
            // Fill width is the fraction of the min..max range already reached.
            float width = ((float) measuredWidth) * (((float) (progressValue - min)) / ((float) (this.maxProgress - min)));
            float radius = this.cornerRadius;
            // The width is raised to at least twice the corner radius, so with a radius of 10, a
            // progress of 1 out of 100 still draws 20 px.
            if (width < radius * 2.0f) {
                width = radius * 2.0f;
            }
            GradientDrawable gradientDrawable = this.fillDrawable;
            float insetValue = this.inset;
            gradientDrawable.setBounds((int) insetValue, (int) insetValue, (int) (width - insetValue), getMeasuredHeight() - ((int) this.inset));
            this.fillDrawable.draw(canvas);
            // Reaching maxProgress during a draw restores the normal background and latches
            // finished.
            if (this.progress == this.maxProgress) {
                setBackgroundDrawable(this.normalDrawable);
                this.finished = true;
            }
        }
        super.onDraw(canvas);
    }

    /**
     * This setter does not request a redraw; the new bound applies at the next onDraw.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setMinProgress(int minProgress) {
        this.minProgress = minProgress;
    }

    /**
     * After finished, the call is ignored. Otherwise, each call switches to the progress
     * background and invalidates the view so that onDraw recomputes the fill.
     */
    public void setProgress(int i) {
        if (!this.finished) {
            this.progress = i;
            setBackgroundDrawable(this.progressDrawable);
            invalidate();
        }
    }

    public ProgressButton(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet);
    }
}
