/*
 * Provides a title bar with a back slot, a title slot and a right slot, set up from XML attributes
 * and then adjusted through setters. Both constructors read the styled attributes, inflate the bar
 * layout into this view and bind the child views in initViews. applyAttributes then passes each
 * attribute through the public setters and recycles the attribute array. The setters ignore null
 * or empty input, make their slot visible through showSlot and switch between text and icon within
 * a slot, so the last non-empty call decides what a slot shows.
 */
package com.hihonor.community.modulebase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.modulebase.base.activity.BaseActivity;

import unnamed.LayoutIds;
import unnamed.ResIds;
import unnamed.StyleableIds;

/**
 * NavigationBar
 */
public class NavigationBar extends LinearLayout {
    View backButton;
    View rightView;

    TextView rightText;

    ImageView leftIcon;
    ImageView titleIcon;
    ImageView rightIcon;
    ImageView rightSecondIcon;

    View titleView;
    View rootView;

    TextView titleText;
    TextView leftText;

    /**
     * Valid only from construction until the end of applyAttributes, which recycles it, so it must
     * not be read after that.
     */
    TypedArray attributes;

    LinearLayout container;
    Context context;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        attributes = context.obtainStyledAttributes(attrs, StyleableIds.NavigationBar);
        // Inflated without a parent, then added at match-parent size in both directions.
        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_navigation_bar, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
        applyAttributes();
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        attributes = context.obtainStyledAttributes(attrs, StyleableIds.NavigationBar);
        rootView = LayoutInflater.from(context).inflate(LayoutIds.view_navigation_bar, null);
        addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initViews();
        applyAttributes();
    }

    private void initViews() {
        backButton = rootView.findViewById(ResIds.nav_back);
        titleView = rootView.findViewById(ResIds.nav_title);
        rightView = rootView.findViewById(ResIds.nav_right);
        rightText = rootView.findViewById(ResIds.nav_right_text);
        titleText = rootView.findViewById(ResIds.nav_title_text);
        leftText = rootView.findViewById(ResIds.nav_left_text);
        leftIcon = rootView.findViewById(ResIds.nav_left_icon);
        titleIcon = rootView.findViewById(ResIds.nav_title_icon);
        rightIcon = rootView.findViewById(ResIds.nav_right_icon);
        rightSecondIcon = rootView.findViewById(ResIds.nav_right_second_icon);
        container = rootView.findViewById(ResIds.nav_container);
        // The default back action finishes the hosting activity only when the context is a
        // BaseActivity; setLeftListener replaces this listener.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
    }

    /**
     * Must run exactly once for each obtained TypedArray, because it ends with recycle. Drawables
     * and strings that are absent come back null and the setters skip them, leaving the inflated
     * layout's content. Colours default to black, and the background defaults to fully
     * transparent.
     */
    void applyAttributes() {
        boolean backVisibility = attributes.getBoolean(StyleableIds.NavigationBar_backVisible, true);
        boolean rightVisibility = attributes.getBoolean(StyleableIds.NavigationBar_rightVisible, false);
        boolean rightSecondVisibility = attributes.getBoolean(StyleableIds.NavigationBar_rightVisible, false);
        boolean titleVisibility = attributes.getBoolean(StyleableIds.NavigationBar_titleVisible, true);
        boolean isTranslucent = attributes.getBoolean(StyleableIds.NavigationBar_translucent, false);

        Drawable titleRootIcon = attributes.getDrawable(StyleableIds.NavigationBar_titleIcon);
        Drawable leftRootIcon = attributes.getDrawable(StyleableIds.NavigationBar_leftIcon);
        Drawable rightRootIcon = attributes.getDrawable(StyleableIds.NavigationBar_rightIcon);
        Drawable rightSecondRootIcon = attributes.getDrawable(StyleableIds.NavigationBar_rightSecondIcon);
        String titleRootText = attributes.getString(StyleableIds.NavigationBar_titleText);
        String leftRootText = attributes.getString(StyleableIds.NavigationBar_leftText);
        String rightRootText = attributes.getString(StyleableIds.NavigationBar_rightText);

        int leftTextColor = attributes.getColor(StyleableIds.NavigationBar_leftTextColor, Color.BLACK);
        int titleTextColor = attributes.getColor(StyleableIds.NavigationBar_titleTextColor, Color.BLACK);
        int bgColor = attributes.getColor(StyleableIds.NavigationBar_bgColor, Color.parseColor("#00000000"));
        // INVISIBLE, unlike GONE, keeps a hidden slot's space in the layout.
        titleView.setVisibility(titleVisibility ? VISIBLE : INVISIBLE);

        // The icon is applied before the text, so when both attributes are present setTitleText
        // hides the icon and the text is shown.
        setTitleIcon(titleRootIcon);
        setTitleText(titleRootText);
        setTitleTextColor(titleTextColor);

        backButton.setVisibility(backVisibility ? VISIBLE : INVISIBLE);

        setLeftIcon(leftRootIcon);
        setLeftText(leftRootText);
        setLeftTextColor(leftTextColor);
        setTitleTextColor(titleTextColor);

        rightView.setVisibility(rightVisibility ? VISIBLE : INVISIBLE);
        rightSecondIcon.setVisibility(rightSecondVisibility ? VISIBLE : INVISIBLE);

        // Order matters here. With an icon, text and second icon all set, setRightIcon first shows
        // the icon. setRightText then hides both icons and shows the text. setRightSecondIcon
        // finally hides the text and shows the second icon, while the first icon stays hidden.
        setRightIcon(rightRootIcon);
        setRightText(rightRootText);
        setRightSecondIcon(rightSecondRootIcon);

        container.setBackgroundColor(bgColor);
        attributes.recycle();
    }

    /**
     * 显示指定区域：1 左侧，2 标题，3 右侧
     */
    public void showSlot(int pos) {
        // Other values are ignored, and no value hides a slot.
        if (pos == 1) {
            backButton.setVisibility(VISIBLE);
        } else if (pos == 2) {
            titleView.setVisibility(VISIBLE);
        } else if (pos == 3) {
            rightView.setVisibility(VISIBLE);
        }
    }

    /**
     * Left icon and left text exclude each other: the last setter called with non-empty input
     * decides which one is visible.
     */
    public void setLeftIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.showSlot(1);
        leftText.setVisibility(GONE);
        leftIcon.setVisibility(VISIBLE);
        leftIcon.setImageDrawable(drawable);
    }

    public void setLeftListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setLeftText(String leftText) {
        if (TextUtils.isEmpty(leftText)) {
            return;
        }

        this.showSlot(1);
        this.leftText.setVisibility(VISIBLE);
        leftIcon.setVisibility(GONE);
        this.leftText.setText(leftText);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setNavTitleViewListener(OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    /**
     * Only the first right icon is affected; the right slot container and the second icon keep
     * their state.
     */
    public void setRightButtonEnable(boolean enable) {
        rightIcon.setEnabled(enable);

    }

    /**
     * Uses GONE, so a hidden icon gives up its space; the right slot itself stays visible or
     * hidden as it was.
     */
    public void setRightButtonVisibility(boolean isVisible) {
        if (isVisible) {
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public void setRightIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.showSlot(3);
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageDrawable(drawable);
    }

    /**
     * Targets only the icon, whereas setRightListener sets a listener on the whole right slot
     * container.
     */
    public void setRightIconOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    /**
     * Hides the right text but not the first right icon, so both icons can show together.
     */
    public void setRightSecondIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.showSlot(3);
        rightText.setVisibility(GONE);
        rightSecondIcon.setVisibility(VISIBLE);
        rightSecondIcon.setImageDrawable(drawable);
    }

    public void setRightSecondIconOnClickListener(OnClickListener listener) {
        rightSecondIcon.setOnClickListener(listener);
    }

    /**
     * Hides both right icons, so calling this after setRightIcon or setRightSecondIcon leaves only
     * the text visible.
     */
    public void setRightText(String rightText) {
        if (TextUtils.isEmpty(rightText)) {
            return;
        }
        this.showSlot(3);
        this.rightText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        rightSecondIcon.setVisibility(GONE);
        this.rightText.setText(rightText);
    }

    /**
     * Does not hide the title text, so an icon set after a title appears beside it.
     */
    public void setTitleIcon(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        this.showSlot(2);
        titleIcon.setVisibility(VISIBLE);
        titleIcon.setImageDrawable(drawable);
    }

    /**
     * Zero is treated as no resource and ignored; otherwise this behaves like the String overload.
     */
    public void setTitleText(int resId) {
        if (resId == 0) {
            return;
        }
        showSlot(2);
        titleText.setVisibility(VISIBLE);
        titleIcon.setVisibility(GONE);
        titleText.setText(resId);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleText(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        this.showSlot(2);
        titleText.setVisibility(VISIBLE);
        titleIcon.setVisibility(GONE);
        titleText.setText(title);
    }

}
