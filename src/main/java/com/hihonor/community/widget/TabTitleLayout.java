/*
 * Builds a row of tab headers from the tabview_camerapost layout and keeps them in step with an
 * optional ViewPager. selectTab records the index, restyles every tab and moves the pager. Clicks
 * are mapped back to a position by the tapped child's index in this layout. setData rebuilds the
 * tabs and then reselects the stored index rather than the first tab.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;

import java.util.ArrayList;
import java.util.List;

public class TabTitleLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private int selectedIndex = 0;
    private List<TabTitleBadgeView> tabViews = new ArrayList<TabTitleBadgeView>();
    private ViewPager viewPager;

    public TabTitleLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public TabTitleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TabTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public void selectTab(int index) {
        // The index is stored even when no tab has it. A later setData will reselect it.
        this.selectedIndex = index;

        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            TabTitleBadgeView tab = tabViews.get(i);
            if (i == index) {
                tab.select();
            } else {
                tab.deselect();
            }
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }

    @Override
    public void onClick(View view) {
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            // The child index equals the tabViews index because setData adds both in the same
            // order.
            if (view == getChildAt(i)) {
                selectedIndex = i;
                selectTab(selectedIndex);
                if (viewPager != null) {
                    // selectTab has already moved the pager with a smooth scroll. This second call
                    // repeats the move without one.
                    viewPager.setCurrentItem(selectedIndex);
                }
                return;
            }
        }
    }

    public void setData(List<String> tabs) {
        // An empty list returns early and keeps the old tabs.
        if (tabs.isEmpty()) {
            return;
        }

        int index = 0;
        removeAllViews();
        tabViews.clear();
        for (String tabTitle : tabs) {
            TabTitleBadgeView tabTitleV = new TabTitleBadgeView(context, R.layout.tabview_camerapost);
            tabTitleV.setTitle(tabTitle);
            tabTitleV.setOnClickListener(this);

            addView(tabTitleV, index);
            tabViews.add(index, tabTitleV);
            index++;
        }
        // The previous selection survives a rebuild. If tab 2 was selected and four titles arrive,
        // tab 2 is selected again. If only two titles arrive, no tab is selected, but the pager is
        // still sent to page 2.
        selectTab(selectedIndex);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
