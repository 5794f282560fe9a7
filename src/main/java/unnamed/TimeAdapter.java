/*
 * Shows each ValueHolder's value as a centred, padded TextView in the time list and marks at most
 * one slot as selected. setSelectedPosition stores the index and redraws the whole list.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hihonor.community.R;

import java.util.List;

/**
 * The half-hour time slots of the calendar's time list; the selected one is shown marked.
 */
public class TimeAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so changes the caller makes appear only after the list is
     * redrawn.
     */
    private final List<ValueHolder> slots;
    private final Context context;
    /**
     * -1 matches no position, so no slot is marked until setSelectedPosition is called; any
     * out-of-range index behaves the same way.
     */
    private int selectedPosition = -1;

    public TimeAdapter(List<ValueHolder> slots, Context context) {
        this.slots = slots;
        this.context = context;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return slots.size();
    }

    @Override
    public Object getItem(int position) {
        return slots.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids hold only while the order of the slots stays the
        // same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever creates TextViews.
        TextView text = (TextView) convertView;
        if (text == null) {
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            int padding = DisplayUtils.dp2px(context, 8f);
            text.setPadding(padding, padding, padding, padding);
        }
        // Text, selection and colour are set on every call, because a recycled view may still
        // carry another slot's selected look.
        text.setText(slots.get(position).getValue());
        boolean selected = position == selectedPosition;
        text.setSelected(selected);
        text.setTextColor(context.getResources().getColor(selected ? R.color.color_18ffff : R.color.mainTextColor));
        return text;
    }
}
