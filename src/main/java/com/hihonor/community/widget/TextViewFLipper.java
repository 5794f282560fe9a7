/*
 * Holds one single-line text view per title in a ViewFlipper. A click on it routes whichever title
 * item is currently displayed through UrlRouter with the bound activity. bind replaces the views
 * and stores the activity and list, so it must run before any click.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hihonor.community.R;
import com.hihonor.community.modulebase.base.activity.BaseActivity;
import com.hihonor.community.util.UrlRouter;

import java.util.List;

import unnamed.TitleItem;

public class TextViewFLipper extends ViewFlipper implements View.OnClickListener {
    private BaseActivity activity;
    private List<TitleItem> items;

    public TextViewFLipper(Context context) {
        super(context);
    }

    public TextViewFLipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void addItemView(TitleItem item) {
        // Each title view fills the flipper, uses 12sp text and is cut to one line with an
        // ellipsis at the end.
        TextView tv = new TextView(getContext());
        tv.setOnClickListener(this);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColor(R.color.scarchColor));
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT));
        tv.setText(item.getTitle());
        this.addView(tv);
    }

    private void addItemViews(List<TitleItem> titles) {
        for (TitleItem item : titles) {
            addItemView(item);
        }
    }

    /**
     * The activity and list are kept for click routing and must match the views added here, so
     * the titles of an earlier bind are removed first.
     */
    public void bind(BaseActivity activity, List<TitleItem> titles) {
        removeAllViews();
        this.items = titles;
        this.activity = activity;
        addItemViews(titles);
    }

    @Override
    public void onClick(View view) {
        // The displayed child's index is used rather than the tapped view. It matches items
        // because views are added in list order, so when the third title is showing, items.get(2)
        // is routed.
        int curr = getDisplayedChild();
        UrlRouter.navigateByUrlType(activity, items.get(curr));
    }
}
