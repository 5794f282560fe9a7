package unnamed;

import java.util.Calendar;

/**
 * A date (and a time of day) of the month calendar. month is 0-based like Calendar.MONTH; the
 * (year, month, day) constructor takes the month 1-based, as people write it.
 */
public class CalendarDate {
    public int year;
    public int month;
    public int day;
    private int hour;
    private int minute;

    /**
     * Now.
     */
    public CalendarDate() {
        this(Calendar.getInstance());
    }

    public CalendarDate(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        this.hour = calendar.get(Calendar.HOUR_OF_DAY);
        this.minute = calendar.get(Calendar.MINUTE);
    }

    /**
     * month runs 1 to 12.
     */
    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month - 1;
        this.day = day;
    }

    public CalendarDate(long timeInMillis) {
        this(calendarAt(timeInMillis));
    }

    private static Calendar calendarAt(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        return calendar;
    }

    /**
     * "year-month-day", the same for two dates of the same day.
     */
    public String getDayKey() {
        return year + "-" + month + "-" + day;
    }

    /**
     * The start of the day.
     */
    public long getTimeInMillis() {
        return getTimeInMillis(0, 0);
    }

    /**
     * The day at hour:minute.
     */
    public long getTimeInMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, 0);
        return calendar.getTimeInMillis();
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    /**
     * The month counted from year 0 (year * 12 + month), for comparing months.
     */
    public int getLimitValue() {
        return year * 12 + month;
    }

    /**
     * Moves this date on by one day.
     */
    public void nextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}
