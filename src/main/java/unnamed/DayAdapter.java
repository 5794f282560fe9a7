package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.widget.calendarview.monthswitchpager.view.MonthView;

/**
 * One MonthView page per month from the first day of the range to its last one. Taps on a day go
 * to the listener; the selected day is drawn marked.
 */
public class DayAdapter extends RecyclerView.Adapter<DayAdapter.MonthHolder> {
    private final Context context;
    private final MonthView.OnDayClickListener listener;
    private CalendarDate firstDay = new CalendarDate();
    private CalendarDate lastDay = new CalendarDate();
    private CalendarDate selectedDay = new CalendarDate();

    public DayAdapter(Context context, MonthView.OnDayClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CalendarDate getFirstDay() {
        return firstDay;
    }

    public void setSelectDay(CalendarDate date) {
        this.selectedDay = date;
        notifyDataSetChanged();
    }

    /**
     * selected, when not null, becomes the selected day; else the first day is.
     */
    public void setDateRange(CalendarDate first, CalendarDate last, CalendarDate selected) {
        this.firstDay = first;
        this.lastDay = last;
        this.selectedDay = selected != null ? selected : first;
        notifyDataSetChanged();
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthView view = new MonthView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(listener);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        MonthView view = (MonthView) holder.itemView;
        view.setFirstDay(firstDay);
        view.setSelectDay(selectedDay);
        view.setMonthPosition(position);
    }

    @Override
    public int getItemCount() {
        return Math.max(1, CalendarUtils.getMonthPosition(firstDay, lastDay) + 1);
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(MonthView view) {
            super(view);
        }
    }
}
