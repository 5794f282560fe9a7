/*
 * Tab row that paints a selection indicator under the current child tab and a bottom border across
 * its width. The owning tab layout feeds scroll progress through onPageScrolled. onDraw then
 * slides the indicator toward the next tab and blends its colour in proportion to the offset.
 * Indicator colours come from a custom TabColorizer when one is set, otherwise from the internal
 * palette.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {
    private static final float BOTTOM_BORDER_THICKNESS_DIPS = 0.0F;

    private static final float SELECTED_INDICATOR_THICKNESS_DIPS = 3.0F;

    private final ColorPalette defaultTabColorizer;

    private final int bottomBorderThickness;

    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;

    private final Paint selectedIndicatorPaint;

    private final int defaultBottomBorderColor;

    private int selectedPosition;

    private float selectionOffset;

    private SlidingTabLayout.TabColorizer tabColorizer;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; this turns drawing on so the indicator and border
        // are painted.
        setWillNotDraw(false);
        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;

        // The border colour is the theme foreground colour with its alpha replaced by the given
        // byte.
        defaultBottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);

        defaultTabColorizer = new ColorPalette();
        defaultTabColorizer.setColors(0xFF33B5E5);

        // A thickness of 0 dips gives 0 px, so the border rectangle drawn in onDraw has no height.
        bottomBorderThickness = (int) (BOTTOM_BORDER_THICKNESS_DIPS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultBottomBorderColor);

        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    /**
     * Weights color1 by ratio and color2 by 1 − ratio in each RGB channel, and the result is fully
     * opaque. For example, ratio 0.25 with red channels 200 and 40 gives 50 + 30 = 80.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float a = 1f - ratio;
        return Color.rgb((int) ((Color.red(color1) * ratio) + (Color.red(color2) * a)),
                (int) ((Color.green(color1) * ratio) + (Color.green(color2) * a)),
                (int) ((Color.blue(color1) * ratio) + (Color.blue(color2) * a)));
    }

    private static int withAlpha(int color, byte alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    void onPageScrolled(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Clears the custom colorizer so the supplied colours take effect; the array is stored as
     * given and cycled by position.
     */
    void setSelectedIndicatorColors(int... colors) {
        tabColorizer = null;
        defaultTabColorizer.setColors(colors);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = this.tabColorizer != null
                ? this.tabColorizer
                : defaultTabColorizer;

        if (childCount > 0) {
            // selectedPosition must index an existing child, as set by onPageScrolled.
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // While scrolling toward the next tab, the indicator edges move linearly. An offset of
            // 0.25 from a tab spanning 0–100 toward one spanning 100–250 gives left 25 and right
            // 137.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    color = blendColors(nextColor, color, selectionOffset);
                }

                View nextTitle = getChildAt(selectedPosition + 1);
                left = (int) (selectionOffset * nextTitle.getLeft()
                        + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight()
                        + (1.0f - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            canvas.drawRect(left, height - selectedIndicatorThickness, right,
                    height, selectedIndicatorPaint);
        }

        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    private static class ColorPalette implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Positions wrap around the palette: with three colours, position 4 uses colors[1]. An
            // empty array makes the modulo throw ArithmeticException.
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }
    }
}
