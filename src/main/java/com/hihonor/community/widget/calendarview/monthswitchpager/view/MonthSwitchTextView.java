/*
 * Keeps a month offset, position, counted from the month of firstDay, and shows it as the
 * localized month name and the year in two of four text views built in code. Arrow taps and popup
 * choices all become a new offset and go through moveTo. moveTo rejects offsets below zero and
 * offsets whose limit value falls outside minLimit..maxLimit; otherwise it updates the text,
 * scrolls the attached MonthRecyclerView and reports the new Calendar. setPosition only redraws,
 * so the month list can sync the header without triggering those callbacks.
 */
package com.hihonor.community.widget.calendarview.monthswitchpager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import unnamed.CalendarDate;

/**
 * The month calendar's header: "‹ month year ›". The arrows page the month list by one month; a tap
 * on the month or the year picks one from a list. Changes go to the OnSelectClickListener.
 */
public class MonthSwitchTextView extends LinearLayout {
    private final TextView previous;
    private final TextView monthText;
    private final TextView yearText;
    private final TextView next;
    private MonthRecyclerView monthRecyclerView;
    private OnSelectClickListener listener;
    private CalendarDate firstDay = new CalendarDate();
    /**
     * The int extremes mean no limit: moveTo then checks only for negative offsets, and pickYear
     * falls back to firstDay's year and the ten years after it.
     */
    private int minLimit = Integer.MIN_VALUE;
    private int maxLimit = Integer.MAX_VALUE;
    /**
     * Months after firstDay's month; it stays 0 until setPosition or moveTo changes it.
     */
    private int position;

    /**
     * month is 0-based, as text.
     */
    public interface OnSelectClickListener {
        void onYearSelected(String year);

        void onMonthSelected(String month);

        void onCalendarChanged(Calendar calendar);
    }

    public MonthSwitchTextView(Context context) {
        this(context, null);
    }

    public MonthSwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        previous = addText("‹");
        monthText = addText("");
        yearText = addText("");
        next = addText("›");
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(position - 1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveTo(position + 1);
            }
        });
        monthText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickMonth();
            }
        });
        yearText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pickYear();
            }
        });
        showPosition();
    }

    private TextView addText(String text) {
        TextView view = new TextView(getContext());
        // Padding of 8 dp in pixels; at density 2.0 that is 16 px on each side.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        addView(view);
        return view;
    }

    public void setMonthRecyclerView(MonthRecyclerView monthRecyclerView) {
        this.monthRecyclerView = monthRecyclerView;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }

    /**
     * The first and last month that may be shown, as CalendarDate.getLimitValue().
     */
    public void setLimits(int min, int max) {
        this.minLimit = min;
        this.maxLimit = max;
    }

    /**
     * Position 0 of the month list is the month of first.
     */
    public void setDateRange(CalendarDate first, CalendarDate last) {
        this.firstDay = first;
        showPosition();
    }

    /**
     * The month list shows the month at position (months after the first one).
     */
    public void setPosition(int position) {
        // Negative offsets and the current one are ignored; nothing here scrolls the list or calls
        // the listener.
        if (position >= 0 && position != this.position) {
            this.position = position;
            showPosition();
        }
    }

    private Calendar calendarAt(int position) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, and day 1 keeps add() from clipping a day; add()
        // carries into the year, so firstDay November 2023 at position 3 gives February 2024.
        calendar.clear();
        calendar.set(firstDay.year, firstDay.month, 1);
        calendar.add(Calendar.MONTH, position);
        return calendar;
    }

    private void showPosition() {
        Calendar calendar = calendarAt(position);
        // Calendar.MONTH runs 0 to 11 and indexes the default locale's month names.
        monthText.setText(new DateFormatSymbols().getMonths()[calendar.get(Calendar.MONTH)]);
        yearText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
    }

    private void moveTo(int newPosition) {
        // This puts the candidate on the same scale as the limits; a refused move returns without
        // scrolling or callbacks.
        int limit = firstDay.getLimitValue() + newPosition;
        if (newPosition < 0 || limit < minLimit || limit > maxLimit) {
            return;
        }
        setPosition(newPosition);
        if (monthRecyclerView != null) {
            monthRecyclerView.scrollToPosition(newPosition);
        }
        if (listener != null) {
            listener.onCalendarChanged(calendarAt(newPosition));
        }
    }

    private void pickMonth() {
        PopupMenu menu = new PopupMenu(getContext(), monthText);
        String[] months = new DateFormatSymbols().getMonths();
        // Item id and order are the month index 0 to 11, which onMonthSelected later sends as
        // text.
        for (int i = 0; i < 12; i++) {
            menu.getMenu().add(0, i, i, months[i]);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Calendar calendar = calendarAt(position);
                // The shown month is read before moveTo changes position; from May (4), picking
                // August (7) moves +3 and February (1) moves -3, staying in the shown year.
                moveTo(position + item.getItemId() - calendar.get(Calendar.MONTH));
                if (listener != null) {
                    listener.onMonthSelected(String.valueOf(item.getItemId()));
                }
                return true;
            }
        });
        menu.show();
    }

    private void pickYear() {
        PopupMenu menu = new PopupMenu(getContext(), yearText);
        // minLimit / 12 and maxLimit / 12 are taken as years; with no limits and firstDay in 2020,
        // the list runs from 2020 to 2030.
        int firstYear = Math.max(firstDay.year, minLimit == Integer.MIN_VALUE ? firstDay.year : minLimit / 12);
        int lastYear = maxLimit == Integer.MAX_VALUE ? firstYear + 10 : maxLimit / 12;
        for (int year = firstYear; year <= lastYear; year++) {
            menu.getMenu().add(0, year, year - firstYear, String.valueOf(year));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Calendar calendar = calendarAt(position);
                // Whole years times 12 keep the month: showing March 2021 and picking 2023 moves
                // position by 24.
                moveTo(position + (item.getItemId() - calendar.get(Calendar.YEAR)) * 12);
                if (listener != null) {
                    listener.onYearSelected(String.valueOf(item.getItemId()));
                }
                return true;
            }
        });
        menu.show();
    }
}
