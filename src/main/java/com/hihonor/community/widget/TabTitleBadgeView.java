/*
 * Shows one tab header that inflates the given layout into itself and looks up a title text, an
 * indicator view and an unread badge by id. select applies the selected style (larger dark text,
 * indicator shown) and deselect applies the unselected one (smaller grey text, indicator hidden).
 * The two sizes are read only when select or deselect runs, so a size set through the setters
 * takes effect on the next of those calls.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.R;

public class TabTitleBadgeView extends LinearLayout {
    TextView titleView;
    View indicatorView;
    BadgeView unreadBadge;
    /**
     * Sizes go to TextView.setTextSize(float), so they are in sp: 23 when selected and 17 when
     * not, unless the setters change them.
     */
    private float selectTextSize = 23f;
    private float notSelectTextSize = 17f;

    public TabTitleBadgeView(Context context) {
        this(context, R.layout.tabview_badge_view);
    }

    /**
     * Inflates the given tab layout (the margin variant, or the camera-post layout, which has no
     * badge: setRedCount needs a layout with bv_unread).
     */
    public TabTitleBadgeView(Context context, int layoutId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this);

        titleView = findViewById(R.id.title);
        indicatorView = findViewById(R.id.indicator_tab);
        unreadBadge = findViewById(R.id.bv_unread);
    }

    public void deselect() {
        titleView.setTextSize(notSelectTextSize);
        titleView.setTextColor(Color.parseColor("#FF666666"));
        // INVISIBLE, not GONE, keeps the indicator's space, so the tab keeps the same height in
        // both states.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    public void select() {
        titleView.setTextSize(selectTextSize);
        titleView.setTextColor(Color.parseColor("#FF1D1D1D"));
        indicatorView.setVisibility(View.VISIBLE);
    }

    public TabTitleBadgeView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    public void setMyNotSelectTextSize(float size) {
        this.notSelectTextSize = size;
    }

    public void setMySelectTextSize(float size) {
        this.selectTextSize = size;
    }

    /**
     * A count above zero shows the badge with that number. Zero or a negative count hides it and
     * resets it to 0, so -3 gives the same result as 0.
     */
    public void setRedCount(int count) {
        if (count > 0) {
            this.unreadBadge.setVisibility(VISIBLE);
            this.unreadBadge.setBadgeCount(count);
        } else {
            this.unreadBadge.setVisibility(GONE);
            this.unreadBadge.setBadgeCount(0);
        }
    }
}
