/*
 * Builds a row of TabTitleBadgeView headers from a list of titles in one of two ways: equal-share
 * tabs through setData, or content-sized tabs spaced by a right margin through setTabAlign. A
 * click is mapped to a position by the tapped child's index in this layout. That index restyles
 * the tabs, moves the attached ViewPager and notifies the listener. The two builders fill separate
 * lists: selectTab walks both by the same index, while badge counts reach only the setData list.
 * Text sizes are copied into each tab when it is created, so they must be set before building.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.hihonor.community.R;

import unnamed.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TabSelectListener;

public class TabTitleCenterLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * Updated only by onClick. selectTab and the builders do not change it.
     */
    private int selectedIndex = 0;
    /**
     * Tabs built by setData. Their order matches the child order, so a list index is also a child
     * index.
     */
    private List<TabTitleBadgeView> tabViews = new ArrayList<TabTitleBadgeView>();
    /**
     * Tabs built by setTabAlign with the margin layout. setTabAlign adds to this list without
     * clearing it first.
     */
    private List<TabTitleBadgeView> marginTabViews = new ArrayList<>();
    /**
     * Defaults handed to each new tab. Changing them later does not affect tabs that already
     * exist.
     */
    private float selectTextSize = 23f;
    private float notSelectTextSize = 17f;

    private TabSelectListener tabListener;

    private ViewPager viewPager;

    public TabTitleCenterLayout(Context context) {
        this(context, null);
        this.context = context;
    }

    public TabTitleCenterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TabTitleCenterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * An index outside the range of a list deselects every tab in it. For example, index 5 with
     * three tabs leaves all three unselected.
     */
    public void selectTab(int index) {
        if (tabViews != null && tabViews.size() > 0) {
            int size = tabViews.size();
            for (int i = 0; i < size; i++) {
                TabTitleBadgeView tab = tabViews.get(i);
                if (i == index) {
                    tab.select();
                } else {
                    tab.deselect();
                }
            }
        }

        if (marginTabViews != null && marginTabViews.size() > 0) {
            int size = marginTabViews.size();
            for (int i = 0; i < size; i++) {
                TabTitleBadgeView tab = marginTabViews.get(i);
                if (i == index) {
                    tab.select();
                } else {
                    tab.deselect();
                }
            }
        }

        // Moves the pager with a smooth scroll. This runs for any index, whether or not a tab
        // matched it.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Only tabs built by setData are searched. A position with no tab changes nothing.
     */
    public void setTabRedCount(int position, int count) {
        int size = tabViews.size();
        for (int i = 0; i < size; i++) {
            TabTitleBadgeView tab = tabViews.get(i);
            if (i == position) {
                tab.setRedCount(count);
            }
        }
    }

    @Override
    public void onClick(View view) {
        int childNum = getChildCount();
        for (int i = 0; i < childNum; i++) {
            // The tapped view is found among the direct children, so only the tab views
            // themselves, added here as children with this listener, can match.
            if (view == getChildAt(i)) {
                selectedIndex = i;
                selectTab(selectedIndex);
                if (viewPager != null) {
                    viewPager.setCurrentItem(selectedIndex);
                }
                if (tabListener != null) {
                    // The listener runs after the tabs and pager are updated, so it sees the new
                    // state.
                    tabListener.onTabSelected(selectedIndex);
                }
                return;
            }
        }
    }

    public void setData(List<String> tabs) {
        // An empty list returns early and leaves the previous tabs in place.
        if (tabs.isEmpty()) {
            return;
        }
        // Views and list are cleared together so that child indexes and list indexes stay aligned
        // for onClick and setTabRedCount.
        removeAllViews();
        tabViews.clear();
        int index = 0;
        for (String tabTitle : tabs) {
            TabTitleBadgeView tabTitleView = new TabTitleBadgeView(context);
            tabTitleView.setTitle(tabTitle);
            tabTitleView.setMyNotSelectTextSize(notSelectTextSize);
            tabTitleView.setMySelectTextSize(selectTextSize);

            tabTitleView.setOnClickListener(this);
            tabTitleView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Every tab uses MATCH_PARENT width with weight 1, so the tabs share the row's width
            // equally.
            params.weight = 1;
            tabTitleView.setLayoutParams(params);

            addView(tabTitleView, index);
            tabViews.add(index, tabTitleView);
            index++;
        }
        // After a rebuild the first tab is selected and an attached pager moves to page 0.
        selectTab(0);
    }

    public void setMyNotSelectTextSize(float size) {
        this.notSelectTextSize = size;
    }

    public void setMySelectTextSize(float size) {
        this.selectTextSize = size;
    }

    public void setTabAlign(List<String> tabs) {
        if (tabs.isEmpty()) {
            return;
        }
        removeAllViews();
        int index = 0;
        for (int i = 0; i < tabs.size(); i++) {
            String tabTitle = tabs.get(i);
            // The margin layout is inflated instead of the default badge layout.
            TabTitleBadgeView tabTitleView = new TabTitleBadgeView(context, R.layout.tabview_badge_margin_view);
            tabTitleView.setTitle(tabTitle);
            tabTitleView.setMyNotSelectTextSize(notSelectTextSize);
            tabTitleView.setMySelectTextSize(selectTextSize);

            tabTitleView.setOnClickListener(this);

            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // Every tab except the last gets a right gap computed by DisplayUtils.dp2px from 22,
            // so three tabs get gaps after the first two only.
            if (i != tabs.size() - 1) {
                params.setMargins(0, 0, DisplayUtils.dp2px(context, 22f), 0);
            }
            // With WRAP_CONTENT width and weight 1, each tab is sized to its text and the leftover
            // width is split evenly among the tabs.
            params.weight = 1;
            tabTitleView.setLayoutParams(params);

            addView(tabTitleView, index);
            marginTabViews.add(index, tabTitleView);
            index++;
        }
        selectTab(0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setiTabTitleInterface(TabSelectListener listener) {
        this.tabListener = listener;
    }
}
