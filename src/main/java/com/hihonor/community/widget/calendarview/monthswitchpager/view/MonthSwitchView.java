/*
 * A compound picker that combines a month day grid with a list of half-hour time slots. initView
 * inflates the layout and cross-links the month text switcher with the horizontal month list, so
 * each can move the other. It routes day taps through this view to an outside OnDayClickListener.
 * The chosen day, month and year are kept as strings, so that year or month switches from the text
 * view can rebuild a CalendarDate. Time choice comes either from taps on the list or from
 * scrollToTime and getTimeSlot, and all of these share selectedTimeIndex.
 */
package com.hihonor.community.widget.calendarview.monthswitchpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hihonor.community.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.CalendarDate;
import unnamed.CalendarUtils;
import unnamed.DayAdapter;
import unnamed.TimeAdapter;
import unnamed.ValueHolder;

/**
 * Description:带滚动的视图
 */

public class MonthSwitchView extends LinearLayout implements MonthView.OnDayClickListener
        , MonthSwitchTextView.OnSelectClickListener {
    private ListView timeListView;
    private MonthRecyclerView monthRecyclerView;
    private MonthSwitchTextView switchTextView;//月份选择
    private OnTimeClickListener onTimeClickListener;
    private MonthView.OnDayClickListener onDayClickListener;
    private DayAdapter monthAdapter;
    private TimeAdapter timeAdapter;
    /**
     * These three are parsed back with Integer.parseInt by the selection handlers. While any of
     * them is still null, the parse throws and that handler changes nothing beyond its own field.
     */
    private String day;
    private String month;
    private String year;
    private List<ValueHolder> timeSlots;
    /**
     * Index into timeSlots, kept between 0 and 47 by every setter in this class.
     */
    private int selectedTimeIndex = 0;

    public  interface OnTimeClickListener {
        void onTimeSelected(ValueHolder timeSlot);
    }

    private void bindTimeClicks() {
        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position equals the index in timeSlots, because timeAdapter is built
                // straight from that list. The listener is told before the highlight moves.
                selectedTimeIndex = position;
                if (onTimeClickListener != null) {
                    onTimeClickListener.onTimeSelected(timeSlots.get(position));
                }
                timeAdapter.setSelectedPosition(selectedTimeIndex);
            }
        });
    }

    public MonthSwitchView(Context context) {
        super(context);
        initView(context);
    }

    public MonthSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MonthSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.view_month_switch_container, this);
        switchTextView = view.findViewById(R.id.month_switch_tv);
        monthRecyclerView = view.findViewById(R.id.montho_recycler_view);
        timeListView = view.findViewById(R.id.list_time);
//           挂上点击事件
        monthAdapter = new DayAdapter(context, this);
        // The two links go both ways: the recycler reports scroll positions to the text view, and
        // the text view is handed the recycler.
        switchTextView.setMonthRecyclerView(monthRecyclerView);
        monthRecyclerView.setMonthSwitchTextView(switchTextView);
        monthRecyclerView.setAdapter(monthAdapter);
        initTimeSlots();
        switchTextView.setOnSelectClickListener(this);
        bindTimeClicks();
    }

    private void initTimeSlots() {
        timeSlots = new ArrayList<>();

        // 生成从 00:00 到 23:30 的间隔
        for (int i = 0; i < 24; i++) {
            ValueHolder firstSlot = new ValueHolder();
            ValueHolder secondSlot = new ValueHolder();
            // Only hours below 10 get a leading zero, so every label has two hour digits; h=14
            // yields "14:00".
            if (i < 10) {
                // 时间段开始时间
                firstSlot.setEditable(false);
                secondSlot.setEditable(false);
                firstSlot.setValue("0" + i + ":00");
                // 时间段结束时间
                secondSlot.setValue("0" + i + ":30");
                timeSlots.add(firstSlot);
                timeSlots.add(secondSlot);

            } else {
                // 时间段开始时间
                firstSlot.setEditable(false);
                secondSlot.setEditable(false);
                firstSlot.setValue(i + ":00");
                // 时间段结束时间
                secondSlot.setValue(i + ":30");
                // 添加到列表
                timeSlots.add(firstSlot);
                timeSlots.add(secondSlot);
            }
        }
        timeAdapter = new TimeAdapter(timeSlots, getContext());
        timeListView.setAdapter(timeAdapter);
    }

    @Override
    public void onYearSelected(String year) {
        try {
            this.year = year;
            // The stored month string is parsed and then 1 is added. For example, year "2024",
            // month "4" and day "15" build CalendarDate(2024, 5, 15).
            setSelectDay(new CalendarDate(Integer.parseInt(year), Integer.parseInt
                    (month) + 1, Integer.parseInt(day)));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onMonthSelected(String month) {
        try {
            this.month = month;
            setSelectDay(new CalendarDate(Integer.parseInt(year), Integer.parseInt
                    (month) + 1, Integer.parseInt(day)));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onCalendarChanged(Calendar calendar) {
        try {
            // Calendar.MONTH is zero-based (January is 0), and the +1 below is applied to it.
            this.month = String.valueOf(calendar.get(Calendar.MONTH));
            this.year = String.valueOf(calendar.get(Calendar.YEAR));
            // This goes to the adapter directly rather than through setSelectDay, so the recycler
            // is not scrolled and the day string stays as it was.
            monthAdapter.setSelectDay(new CalendarDate(Integer.parseInt(year), Integer.parseInt(month) + 1, Integer.parseInt(day)));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onDayClick(CalendarDate date) {
        // The outside listener is called without a null check, so setOnDayClickListener must be
        // called before any day is tapped. The stored fields are updated only after that call
        // returns.
        this.onDayClickListener.onDayClick(date);
        this.day = String.valueOf(date.day);
        this.month = String.valueOf(date.month);
        this.year = String.valueOf(date.year);

    }

    public ValueHolder getTimeSlot(int hour, int minute) {
        // Calculate index
        int index = hour * 2;
        // The offset is one slot past the slot the time falls in. For example, 9:15 gives 18+1=19
        // "09:30", 9:00 also gives 19, and 9:45 gives 20 "10:00".
        if (minute >= 30) {
            index += 2;
        } else {
            index += 1;
        }
        // Adjust for boundary cases
        if (index >= 48) {
            selectedTimeIndex = 0;
        } else {
            selectedTimeIndex = index;
        }
        return timeSlots.get(selectedTimeIndex);
    }

    public void updateRange(CalendarDate startDate, CalendarDate endDate) {
        monthAdapter.setDateRange(startDate, endDate, null);
        // Both dates must be non-null, because getLimitValue is called on each.
        switchTextView.setLimits(startDate.getLimitValue(), endDate.getLimitValue());
        switchTextView.setDateRange(startDate, endDate);
    }

    public void scrollToTime(int hour, int minute) {
        // Calculate index
        int index = hour * 2;
        // Here the index is the slot that contains the time. For example, 9:15 gives 18 "09:00"
        // and 9:45 gives 19 "09:30". Hours of 24 or more wrap to 0.
        if (minute >= 30) {
            index += 1;
        }
        // Adjust for boundary cases
        if (index >= 48) {
            selectedTimeIndex = 0;
        } else {
            selectedTimeIndex = index;
        }
        timeAdapter.setSelectedPosition(selectedTimeIndex);
        // The scroll runs 400 ms later and reads selectedTimeIndex only then, so it goes to
        // whatever index is current at that moment.
        timeListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                timeListView.smoothScrollToPosition(selectedTimeIndex);
            }
        }, 400);
    }

    public void setOnDayClickListener(MonthView.OnDayClickListener listener) {
        this.onDayClickListener = listener;
    }

    public void setOnTimeClickListener(OnTimeClickListener onTimeClickListener) {
        this.onTimeClickListener = onTimeClickListener;
    }

    public void setSelectDay(CalendarDate date) {
        // A null date, or a call made before initView has built the adapter, does nothing.
        if (date != null && this.monthAdapter != null) {
            // The month position is measured from the adapter's first day, and the recycler jumps
            // there without animation before the selection is set.
            int position = CalendarUtils.getMonthPosition(this.monthAdapter.getFirstDay(), date);
            this.monthRecyclerView.scrollToPosition(position);
            this.monthAdapter.setSelectDay(date);
            this.day = String.valueOf(date.day);
            this.month = String.valueOf(date.month);
            this.year = String.valueOf(date.year);
        }
    }
}
