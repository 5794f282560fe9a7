/*
 * Shows one tab header from the tabview_camerapost layout, with a title and an indicator but no
 * badge. select and deselect switch the title between a larger dark style and a smaller grey style
 * and show or hide the indicator. The stored sizes are applied at the next switch.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.R;

public class TabTitleView extends LinearLayout {
    TextView titleView;
    View indicatorView;
    /**
     * These are sp values for TextView.setTextSize(float). The defaults are 23 and 17.
     */
    private float selectTextSize = 23f;
    private float notSelectTextSize = 17f;

    public TabTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.tabview_camerapost, this);

        titleView = findViewById(R.id.title);
        indicatorView = findViewById(R.id.indicator_tab);
    }

    public void deselect() {
        titleView.setTextSize(notSelectTextSize);
        titleView.setTextColor(Color.parseColor("#FF666666"));
        // INVISIBLE rather than GONE keeps the header's height stable when the selection changes.
        indicatorView.setVisibility(View.INVISIBLE);
    }

    public void select() {
        titleView.setTextSize(selectTextSize);
        titleView.setTextColor(Color.parseColor("#FF1D1D1D"));
        indicatorView.setVisibility(View.VISIBLE);

    }

    public TabTitleView setTitle(String title) {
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

}
