/*
 * Draws a level progress bar: a line along the bottom edge, one dot per level, and a label above
 * each dot. The line up to the current level, and every dot up to and including it, are drawn in
 * the achieved colour. onMeasure computes the dot centres from the measured width, and
 * setLevelTexts recomputes them from the current width. onDraw moves the origin to the bottom
 * edge, so every shape is drawn at a negative y.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

/**
 * 等级进度条
 */
public class PersonGradeView extends View {
    //===========颜色相关============
    /**
     * 已经到达/通过的颜色值
     */
    private int achievedColor = Color.WHITE;
    /**
     * 未通过/前面的颜色值
     */
    private int unachievedColor = Color.parseColor("#9FE3F5");

    //===========画笔相关==============
    private Paint achievedPaint = new Paint();
    /**
     * Both line paints share the stroke width and round caps and differ only in colour.
     */
    private Paint unachievedPaint = new Paint();
    private Paint textPaint = new Paint();

    //===========尺寸相关============
    /**
     *圆的半径
     */
    private int radius;

    /**
     * 进度条
     */
    private int strokeWidth;

    /**
     * 文字大小
     */
    private int textSize;

    /**
     * 左右边界
     */
    private int horizontalPadding;
    /**
     *
     * 等级的中间坐标
     */
    private int[] positions;
    /**
     * The gap in updatePositions divides by the label count minus one, spacing the labels evenly.
     */
    private String[] levelTexts = {"Lv0", "Lv1", "Lv2", "Lv3"};
    /**
     * 当前等级状态
     */
    private int achievedIndex = 0;
    /**
     * Reused by drawLabels to measure each label without allocating during draw.
     */
    private Rect textBounds = new Rect();

    private Context context;

    public PersonGradeView(Context context) {
        super(context);
        initPaints(context);
    }

    public PersonGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public PersonGradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * 根据View的尺寸，按照比例更新每个文字的坐标
     */
    private void updatePositions(int width) {
        //计算每个点之间的间隔
        int gap = (width - horizontalPadding * 2 - radius * 2) / Math.max(levelTexts.length - 1, 1);
        // With one gap fewer than labels, positions run from padding+radius to width-padding-radius. For
        // example, four labels, width 1080, padding 54 and radius 24 give a gap of 308 and positions 78, 386, 694, 1002.
        // With no labels there is one position at the full width.
        if (levelTexts.length != 0) {
            positions = new int[levelTexts.length];
            positions[0] = horizontalPadding + radius;
            for (int i = 1; i < positions.length; i++) {
                positions[i] = positions[0] + gap * i;
            }
        } else {
            positions = new int[]{width};
        }
    }

    /**
     * 绘制基线(等级的进度状态)
     */
    private void drawBaseLine(Canvas canvas) {
        // The full-width line is drawn first in the unachieved colour, then the achieved segment
        // on top from the left edge to the current level's centre; y is -radius because the origin
        // is at the bottom edge.
        canvas.drawLine(0, -radius, getWidth(), -radius, unachievedPaint);
        // The achieved segment is skipped when the index is past the last centre.
        if (achievedIndex < positions.length) {
            canvas.drawLine(0, -radius, positions[achievedIndex], -radius, achievedPaint);
        }
    }

    /**
     * 绘制圆点,圆点可根据achievedIndex达成状态更新所有圆点的状态
     */
    private void drawCircles(Canvas canvas) {
        for (int i = 0; i < levelTexts.length; i++) {
            // Each dot is drawn in the unachieved colour and, for levels up to and including
            // achievedIndex, drawn again over it in the achieved colour.
            canvas.drawCircle(positions[i], -radius, radius, unachievedPaint);
            if (i <= achievedIndex) {
                canvas.drawCircle(positions[i], -radius, radius, achievedPaint);
            }
        }
    }

    /**
     * 绘制等级文字Lv*
     */
    private void drawLabels(Canvas canvas) {
        for (int i = 0; i < levelTexts.length; i++) {
            textPaint.getTextBounds(levelTexts[i], 0, levelTexts[i].length(), textBounds);
            // Labels are centred on their dot; the first is pinned to x=0 when half its width
            // would pass the left edge, so a 60 px label on a centre at 20 would start at -10 and
            // is moved to 0, and the last is pulled in to end 5dp short of the right edge when it
            // overflows.
            int textX = positions[i] - (textBounds.width() / 2);
            if(i == 0 && (textBounds.width() / 2 > positions[0])){
                textX = 0;
            } else if (i == levelTexts.length - 1 && textBounds.width() + textX > getWidth()) {
                // 最后一个文字是否超出边界，超出则调整文字坐标
                textX = getWidth() - textBounds.width() - DisplayUtils.dp2px(context, 5f);
            }
            // The text baseline sits two radii plus 6dp above the bottom edge, so labels clear the
            // dots.
            canvas.drawText(levelTexts[i], textX, -radius * 2 - DisplayUtils.dp2px(context, 6f), textPaint);
        }
    }

    /**
     * 初始化画笔相关属性
     */
    private void initPaints(Context context) {
        this.context = context;
        //设置dp 8对应的像素值
        radius = DisplayUtils.dp2px(context, 8f);
        //设置文字sp 15对应的像素值
        textSize = DisplayUtils.sp2px(context, 15f);

        textPaint.setTextSize(textSize);
        //设置dp 3对应的像素值
        strokeWidth = DisplayUtils.dp2px(context, 3f);
        achievedPaint.setColor(achievedColor);
        achievedPaint.setStrokeWidth(strokeWidth);
        achievedPaint.setStrokeCap(Paint.Cap.ROUND);

        unachievedPaint.setColor(unachievedColor);
        unachievedPaint.setStrokeWidth(strokeWidth);
        unachievedPaint.setStrokeCap(Paint.Cap.ROUND);
        //dp 18对应的像素值
        horizontalPadding = DisplayUtils.dp2px(context, 18f);
    }

    public int getAchievedIndex() {
        return achievedIndex;
    }

    public String[] getLevelTexts() {
        return levelTexts;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moving the origin to the bottom edge is what puts the negative y values of the draw
        // methods inside the view.
        canvas.translate(0, getHeight());
        drawBaseLine(canvas);
        drawCircles(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Centres are recomputed on every measure pass from the width in the spec.
        updatePositions(widthSize);
    }

    /**
     * 设置当前状态
     */
    public void setAchievedIndex(int achievedIndex) {
        // Indices at or past the label count are ignored and the previous level is kept.
        if (achievedIndex >= levelTexts.length) {
            return;
        }
        this.achievedIndex = achievedIndex;
        invalidate();
    }

    /**
     * 设置等级名称
     */
    public void setLevelTexts(String[] levelTexts) {
        // getWidth is zero before the first layout; onMeasure recomputes the centres from the
        // measured width afterwards.
        this.levelTexts = levelTexts;
        updatePositions(getWidth());
        invalidate();
    }
}
