/*
 * Supplies spinner rows whose text is parsed as HTML, and can highlight one chosen row.
 * Highlighting needs three things: setSelection called with highlight true, a non-negative
 * position, and a Context from the two-argument constructor.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hihonor.community.R;

import java.util.List;

public class TextSpinnerAdapter extends BaseAdapter {

    private List<String> items;
    private Context context;
    /**
     * -1 means no row is selected.
     */
    private int selectedPosition = -1;
    private boolean highlightSelected = false;

    /**
     * Does not refresh any views; the next getView calls apply the new selection.
     */
    public void setSelection(int position, boolean highlight) {
        selectedPosition = position;
        highlightSelected = highlight;
    }

    /**
     * Leaves context null, so adapters built this way never apply highlighting.
     */
    public TextSpinnerAdapter(List<String> items) {
        this.items = items;
    }

    public TextSpinnerAdapter(List<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            // Inflated against the list so the row gets layout params; a reused row is measured
            // again after setText.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_spinner_text, parent, false);
        } else {
            view = convertView;
        }
        TextView textView = view.findViewById(R.id.textView_spinner_content);
        // Items are parsed as HTML, so "a &amp; b" displays as "a & b" and tags such as <b> style
        // the text.
        textView.setText(Html.fromHtml(items.get(position)));
        // When this check fails the background is left untouched, so a recycled row keeps its last
        // background.
        if (highlightSelected && selectedPosition > -1 && context != null) {
            if (selectedPosition == position) {
                // The selected row gets a flat color and every other row gets the drawable. For
                // example, setSelection(2, true) colors row 2 and gives rows 0, 1 and 3 the
                // drawable.
                textView.setBackgroundColor(context.getResources().getColor(R.color.backgrounp_refresh));
            } else {
                textView.setBackground(context.getResources().getDrawable(R.drawable.background_item_selected));
            }
        }
        return textView;
    }
}
