/*
 * Draws one month as a grid: a weekday header row, then each day placed in the column for its day
 * of week, with a filled circle behind the selected day. The month shown is the month of firstDay
 * moved forward by monthOffset months. setFirstDay must therefore come before setMonthPosition,
 * which rebuilds days from it. onDraw resets rowIndex and the draw helpers move it forward, and
 * getDayAt reads the last value left behind to decide how far down a tap can still hit a day. Taps
 * end in the OnDayClickListener, which must be set because it is called without a null check.
 */
package com.hihonor.community.widget.calendarview.monthswitchpager.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hihonor.community.R;
import unnamed.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;

import unnamed.CalendarDate;
import unnamed.CalendarUtils;

public class MonthView extends View {
    private ArrayList<CalendarDate> days;
    private Paint textPaint;
    private Paint circlePaint;
    private int textColor;
    private int selectedTextColor;
    private int circleColor;
    private CalendarDate firstDay;
    private CalendarDate selectedDay;
    /**
     * The starting 32 is replaced in initData by the dimension resource, before any measuring or
     * drawing.
     */
    protected int rowHeight = 32;
    private OnDayClickListener onDayClickListener;
    /**
     * Used both as the column count (each column is one seventh of the width) and, in onMeasure,
     * as the number of rows.
     */
    private int rowCount = 7;
    /**
     * The row currently being drawn. After a full draw it is past the last day row, and getDayAt
     * uses it as the lower edge of the grid.
     */
    private int rowIndex = 0;
    /**
     * Number of months added to firstDay's month to get the month shown.
     */
    private int monthOffset;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initPaint();
    }

    /**
     * 页面数据初始化
     */
    private void initData() {
        days = new ArrayList<>();
        rowHeight = getResources().getDimensionPixelSize(R.dimen.default_month_row_height);
    }

    /**
     * 绘画相关初始化
     */
    private void initPaint() {
        textColor = getResources().getColor(R.color.mainTextColor);
        selectedTextColor = getResources().getColor(android.R.color.white);
        circleColor = getResources().getColor(R.color.color_18ffff);
        //字体图层
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(getResources().getDimension(R.dimen.si_default_text_size));
        //背景图层
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
    }


    /**
     * 获取某个坐标的日历数据
     *
     * @return CalendarDate
     */
    public CalendarDate getDayAt(float x, float y) {
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Taps in the left or right margin belong to no column.
        if (x < margin) {
            return null;
        }

        if (x > getWidth() - margin) {
            return null;
        }

        // Above rowHeight is the weekday header. Before the first full draw rowIndex is 0, so
        // almost every tap returns null.
        if (y < rowHeight || y > (rowIndex + 1) * rowHeight) {
            return null;
        }

        // Row times 7 plus column. The cast applies to (y - rowHeight) before the integer division
        // by rowHeight. For example, width 700, margin 35 and rowHeight 40 give a column width of
        // 90, so a tap at (260, 130) gives row 2, column 2, and viewIndex 16.
        int viewIndex = (int) (y - rowHeight) / rowHeight * 7 + (int) ((x - margin) / ((getWidth() - margin * 2) / 7));

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay.getTimeInMillis());
        int diff = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        // Rolling back by day-of-month minus 1 lands on the 1st of firstDay's month, the same way
        // updateDays finds it, and the add then moves to the shown month.
        calendar.roll(Calendar.DAY_OF_MONTH, -diff);
        calendar.add(Calendar.MONTH, monthOffset);

        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so the 1st sits at viewIndex
        // DAY_OF_WEEK-1. For a month starting on Wednesday (4), viewIndex 16 gives 16-4+1=13, the
        // 14th.
        int dayIndex = viewIndex - calendar.get(Calendar.DAY_OF_WEEK) + 1;

        // Cells before the 1st or after the last day fall outside days and give no date.
        if (dayIndex < 0 || dayIndex > days.size() - 1) {
            return null;
        }

        return days.get(dayIndex);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every month has at least 28 days, so this only skips drawing while days has not been
        // filled, such as before setMonthPosition.
        if (days.size() < 28) {
            super.onDraw(canvas);
            return;
        }

        rowIndex = 0;
        drawWeekDays(canvas);
        drawDays(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored. The view is seven rows plus half a row tall, so a rowHeight
        // of 40 gives 300.
        setMeasuredDimension(width, rowCount * rowHeight + rowHeight / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the later events of a gesture coming, ACTION_UP
        // included, which is where the tap is resolved.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            CalendarDate date = getDayAt(event.getX(), event.getY());
            if (date != null) {
                onDayClickListener.onDayClick(date);
            }
        }
        // 当寻找点击事件的时候，会调用onTouch函数
        return true;
    }

    public void setFirstDay(CalendarDate firstDay) {
        this.firstDay = firstDay;
    }

    /**
     * Rebuilds the day list and asks for a redraw, so firstDay must already be set.
     */
    public void setMonthPosition(int position) {
        monthOffset = position;
        updateDays();
        invalidate();
    }

    /**
     * 每天点击的listener
     *
     * @param listener listener
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    public void setSelectDay(CalendarDate date) {
        this.selectedDay = date;
    }

    /**
     * 每天点击的listener
     */
    public interface OnDayClickListener {
        void onDayClick(CalendarDate day);
    }

    /**
     * 计算每天日期
     */
    private void updateDays() {
        days.clear();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstDay.getTimeInMillis());
        int diff = calendar.get(Calendar.DAY_OF_MONTH) - 1;
        calendar.roll(Calendar.DAY_OF_MONTH, -diff);
        // The day is still the 1st when months are added, so the add cannot be pushed into the
        // next month by a short month.
        calendar.add(Calendar.MONTH, monthOffset);

        int year = calendar.get(Calendar.YEAR);
        int days_in_month = CalendarUtils.getDaysInMonth(calendar.get(Calendar.MONTH), year);
        for (int i = 0; i < days_in_month; i++) {
            days.add(new CalendarDate(calendar));
            // roll changes only the day of month and wraps inside the month, so the loop count
            // alone stops it at the last day.
            calendar.roll(Calendar.DAY_OF_MONTH, 1);
        }
    }

    /**
     * 星期的绘制
     *
     * @param canvas 画布*/
    private void drawWeekDays(Canvas canvas) {
        String content;
        String[] weekDays = getContext().getResources().getStringArray(R.array.week_day);
        //初始化基本参数
        Paint.FontMetrics fontMetrics;
        float textHeight;
        float textWidth;
        float dayBgWidth;
        float left;
        int col;
        for (int i = 0; i < weekDays.length; i++) {
            // Entry i of the week_day array is centred in column i-1.
            col = i - 1;
            content = String.valueOf(weekDays[i]);
            //计算绘制的字体大小
            fontMetrics = textPaint.getFontMetrics();
            textHeight = fontMetrics.bottom - fontMetrics.top;
            textWidth = textPaint.measureText(content);
            //这里的280dp为view宽，减去左右的padding值
            dayBgWidth = DisplayUtils.dp2px(getContext(), 280.0F) - (getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            // Centres the text box vertically in the current row and puts the baseline at the
            // bottom of that box minus the descent. For example, rowHeight 40, top -28 and bottom
            // 7 give 40-2.5-7=30.5 in row 0.
            float y = rowIndex * rowHeight + rowHeight - (rowHeight - textHeight) / 2 - fontMetrics.bottom;

            float x = getResources().getDimension(R.dimen.activity_horizontal_margin);
            // The column width comes from a fixed 280dp minus both margins, not from the measured
            // width.
            float everyDayWidth = dayBgWidth / rowCount;
            left = x + everyDayWidth * col;
            left += everyDayWidth / 2;
            left -= textWidth / 2;

            // now draw the text on(Canvas) canvas with x,y
            textPaint.setColor(textColor);
            canvas.drawText(content, left, y, textPaint);
        }
        rowIndex += 1;

    }


    /**
     * 文字绘制
     */
    private void drawDays(Canvas canvas) {
        String content;
        for (int i = 0; i < days.size(); i++) {
            CalendarDate calendarDate = days.get(i);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(calendarDate.getTimeInMillis());
            // Sunday=1 through Saturday=7, so each day is drawn in column col-1.
            int col = calendar.get(Calendar.DAY_OF_WEEK);


            content = String.valueOf(calendarDate.day);
            //初始化基本参数
            Paint.FontMetrics fontMetrics;
            float textHeight;
            float textWidth;
            float dayBgWidth;
            float left;
            //计算绘制的字体大小
            fontMetrics = textPaint.getFontMetrics();
            textHeight = fontMetrics.bottom - fontMetrics.top;
            textWidth = textPaint.measureText(content);
            //这里的280dp为view宽，减去左右的padding值
            dayBgWidth = DisplayUtils.dp2px(getContext(), 280.0F) - (getResources().getDimension(R.dimen.activity_horizontal_margin) * 2);
            float y = rowIndex * rowHeight + rowHeight - (rowHeight - textHeight) / 2 - fontMetrics.bottom;

            float x = getResources().getDimension(R.dimen.activity_horizontal_margin);
            float everyDayWidth = dayBgWidth / rowCount;
            left = x + everyDayWidth * (col - 1);
            left += everyDayWidth / 2;
            left -= textWidth / 2;

            // selectedDay must be set before the first full draw, because getDayKey is called on
            // it here. Only the day whose key matches gets the circle.
            if (selectedDay.getDayKey().equals(calendarDate.getDayKey())) {
                // 圆心位于当天格子的中央
                float centerX = getResources().getDimension(R.dimen.activity_horizontal_margin)
                        + everyDayWidth * (col - 1) + everyDayWidth / 2;
                // The radius, (rowHeight)*2/4 in integer maths, is half a row, so the circle fills
                // the cell's height.
                canvas.drawCircle(centerX, rowIndex * rowHeight + rowHeight / 2, (rowHeight) * 2 / 4, circlePaint);

                textPaint.setColor(selectedTextColor);
                canvas.drawText(content, left, y, textPaint);

            } else {
                textPaint.setColor(textColor);
                canvas.drawText(content, left, y, textPaint);
            }
            // Saturday ends a week, so the next day starts a new row.
            if (col == 7) {
                rowIndex += 1;
            }
        }
    }
}
