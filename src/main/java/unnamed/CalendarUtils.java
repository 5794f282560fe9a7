package unnamed;

import java.util.GregorianCalendar;

/**
 * Month arithmetic of the month calendar.
 */
public final class CalendarUtils {
    private CalendarUtils() {
    }

    /**
     * month is 0-based.
     */
    public static int getDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * How many months date lies after firstDay (0 for the same month).
     */
    public static int getMonthPosition(CalendarDate firstDay, CalendarDate date) {
        return date.getLimitValue() - firstDay.getLimitValue();
    }
}
