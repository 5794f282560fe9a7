/*
 * Draws a centred horizontal row of count dots and highlights the dot at selectedIndex with the
 * darker colour. setCountAndSelect stores both values and redraws at once. setCount and setSelect
 * only store a value, so their change appears at the next redraw. All sizes are dp values
 * converted to pixels in init.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.DisplayUtils;

public class EmojiPageIndicator extends View {

    static final int SELECTED_COLOR = Color.parseColor("#A1A1A1");

    static final int DEFAULT_COLOR = Color.parseColor("#DDDDDD");
    /**
     * Number of dots drawn; zero or less draws none.
     */
    private int count;
    private int selectedIndex;
    private Paint normalPaint;
    private Paint selectedPaint;

    private int dotSpacing;
    private int dotRadius;
    private int dotCenterY;

    public EmojiPageIndicator(Context context) {
        super(context);
        init(context);
    }

    public EmojiPageIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiPageIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each dot's centre x is realPadding + dotRadius + i * dotSpacing, so the row starts
     * realPadding from the left edge of the view.
     */
    private void drawDots(Canvas canvas) {
        int totalWidth = getWidth();
        // Worked example: with count 3, 54px spacing and 12px radius, this is 2*54 + 2*12 = 132.
        // In a 1080px-wide view that gives a left offset of 474.
        int totalPadding = (count - 1)* dotSpacing + 2 * dotRadius;

        int realPadding = (totalWidth - totalPadding) / 2;
        for (int i = 0; i < count; i++) {

            if(count <= 0){
                return ;
            }
            // An out-of-range selectedIndex is reset to 0 in the field itself, so the first dot is
            // highlighted.
            if(selectedIndex > count - 1 || selectedIndex < 0){
                selectedIndex = 0 ;
            }
            if (i == selectedIndex) {
                canvas.drawCircle(realPadding + dotRadius + i * dotSpacing, dotCenterY, dotCenterY, selectedPaint);
            } else {
                canvas.drawCircle(realPadding + dotRadius + i * dotSpacing, dotCenterY, dotRadius, normalPaint);
            }
        }
    }

    /**
     * Called by every constructor and starts with one dot, selected. selectedPaint copies
     * normalPaint's fill style and changes only the colour.
     */
    public void init(Context context) {
        // 单位是像素
        dotRadius = DisplayUtils.dip2px(context, 4);
        dotSpacing = DisplayUtils.dip2px(context, 18);
        dotCenterY = DisplayUtils.dip2px(context, 5);
        count = 1;
        selectedIndex = 0;
        normalPaint = new Paint();
        normalPaint.setStyle(Paint.Style.FILL);
        normalPaint.setColor(DEFAULT_COLOR);
        selectedPaint = new Paint(normalPaint);
        selectedPaint.setColor(SELECTED_COLOR);
    }

    /**
     * 设置状态
     *
     * @param selectedIndex
     * @param count
     */
    public void setCountAndSelect(int selectedIndex, int count) {
        this.count = count;
        this.selectedIndex = selectedIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDots(canvas);
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelect(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
