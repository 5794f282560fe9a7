/*
 * A focusable drop-down list popup with a transparent background. The constructor inflates the
 * layout and finds its ListView. setAdapter fills the list and routes item clicks to an optional
 * OnItemSelectedListener before dismissing. The size helpers measure adapter rows to fit the popup
 * to its content: the width is recomputed from the widest row on each showAsDropDown, and
 * adjustHeight caps the height once the list has more than ten rows.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hihonor.community.R;

import unnamed.DisplayUtils;

public class SelectPopupWindow extends PopupWindow {
    private Context context;

    private ListView listView;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    public SelectPopupWindow(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
        // getContentWidth later calls getBackground().getPadding, which needs this drawable to be
        // non-null.
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        initContentView();
    }

    /**
     * Sums the measured heights of every adapter row plus the list's vertical padding; returns 0
     * when the list or adapter is missing.
     */
    public int getContentHeight() {
        int menuHeight = 0;
        if (listView != null && listView.getAdapter() != null) {
            int totalHeight = 0;
            View listItem = null;
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                // The previous row view is passed back as convertView so the adapter can reuse one
                // view for measuring instead of building one per row.
                listItem = listView.getAdapter().getView(i, listItem, listView);
                // Measure specs of 0 mean UNSPECIFIED, so each row reports its natural,
                // unconstrained size.
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            menuHeight = totalHeight + (listView.getPaddingTop() + listView.getPaddingBottom());
        }
        return menuHeight;
    }

    /**
     * initialization content view
     */
    public void initContentView() {
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.select_popup_window, null);
        setContentView(contentView);
        listView = contentView.findViewById(R.id.listview);
    }

    /**
     * Takes the widest row's measured width and adds the list's horizontal padding and the
     * background's padding. For example, rows of 120 and 180 px with 8 px list padding on each
     * side give 196 plus background padding. Returns 0 without an adapter.
     */
    public int getContentWidth() {
        ListAdapter adapter = listView.getAdapter();
        int menuMaxWidth = 0;
        if (adapter != null) {
            View listItem = null;
            for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                listItem = listView.getAdapter().getView(i, listItem, listView);
                listItem.measure(0, 0);
                if (listItem.getMeasuredWidth() > menuMaxWidth) {
                    menuMaxWidth = listItem.getMeasuredWidth();
                }
            }
            menuMaxWidth = menuMaxWidth + (listView.getPaddingRight() + listView.getPaddingLeft());
            Rect background = new Rect();
            getBackground().getPadding(background);
            menuMaxWidth = background.left + background.right + menuMaxWidth;
        }
        return menuMaxWidth;
    }

    /**
     * set adapter
     */
    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
        // Clicks are reported through the selection listener and always close the popup, whether
        // or not a listener is set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(parent, view, position, id);
                }
                dismiss();
            }
        });
    }

    /**
     * adjust popup window height
     */
    public void adjustHeight() {
        // The height changes only when the adapter has more than ten rows: the first ten rows plus
        // the list padding plus 10dp become the height. For example, fifteen 48 px rows with no
        // padding give 480 px plus 10dp. With ten or fewer rows, any height set elsewhere is kept.
        if (listView != null) {
            View listItem = null;
            int totalHeight = 0;
            boolean checkItem = false;
            ListAdapter adapter = listView.getAdapter();
            if (adapter != null) {
                for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                    if (i >= 10) {
                        checkItem = true;
                        break;
                    }
                    listItem = listView.getAdapter().getView(i, listItem, listView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                totalHeight = totalHeight + (listView.getPaddingTop() + listView.getPaddingBottom());
            }
            if (checkItem) {
                int menuMaxHeight = DisplayUtils.dp2px(context, 10.0F);
                setHeight(totalHeight + menuMaxHeight);
            }
        }
    }

    /**
     * set OnItemSelectedListener
     */
    public void setItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // The width is taken from the measured content after the popup has been shown.
        super.showAsDropDown(anchor);
        setWidth(getContentWidth());
    }

    @Override
    public void setWidth(int width) {
        super.setWidth(width);
    }

}
