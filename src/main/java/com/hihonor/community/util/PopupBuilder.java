/*
 * Configures and shows a PopupWindow built from a layout resource through chained setters. The
 * setters only store values, and create() inflates the layout, applies size, focus and background,
 * and wires the click listener to each added view id. So those setters must run before create(),
 * while setTag2, hideView, show and showCenteredAbove need create() to have run. show() drops the
 * popup below the anchor view, and hasSpaceBelow lets callers decide whether there is room for
 * that.
 */
package com.hihonor.community.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import java.util.HashSet;
import java.util.Set;

import unnamed.DisplayUtils;

/**
 * 类似builder弹框
 */
public class PopupBuilder {

    private Context context;
    private PopupWindow popupWindow;
    private View contentView;
    private float width;
    private float height;
    private int layoutRes;
    private View.OnClickListener clickListener;
    private int offsetX;
    private int offsetY;
    private Drawable background;
    /**
     * Background alpha in the 0–255 range Drawable.setAlpha takes; -1 means the background's alpha
     * is left as is.
     */
    private int alpha;
    private int gravity;
    /**
     * Ids of views in the inflated layout that create() makes visible and attaches clickListener
     * to; hasSpaceBelow also uses their count.
     */
    private Set<Integer> viewIds;
    private boolean hasCustomBackground;
    private View anchorView;

    public PopupBuilder(Context context) {
        this.width = -3.0F;
        this.height = -3.0F;
        this.alpha = -1;
        this.viewIds = new HashSet<>();
        this.context = context;
    }

    /**
     * With RIGHT gravity the x offset is the screen width minus the view's laid-out width (its
     * measured width before the first layout), e.g. 1080 - 300 = 780. With any other gravity the
     * offsetX already stored is returned.
     */
    private int calculateXOffset(View view) {
        if (this.gravity == Gravity.RIGHT) {
            int viewWidth = view.getWidth();
            if (viewWidth == 0) {
                view.measure(0, 0);
                viewWidth = view.getMeasuredWidth();
            }
            return (int) (DisplayUtils.getScreenWidth(this.context) - (float) viewWidth);
        }
        return offsetX;
    }

    public PopupBuilder create() {
        this.popupWindow = new PopupWindow(this.context);
        this.contentView = LayoutInflater.from(this.context)
            .inflate(this.layoutRes, null);
        this.popupWindow.setContentView(this.contentView);
        this.popupWindow.setWidth((int) this.width);
        this.popupWindow.setHeight((int) this.height);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setFocusable(true);
        // When no background was set, the PopupWindow's own default background is kept so alpha
        // can still be applied to it.
        if (this.background == null && !this.hasCustomBackground) {
            this.background = this.popupWindow.getBackground();
        }
        if (this.background != null && this.alpha != -1) {
            this.background.setAlpha(this.alpha);
        }
        this.popupWindow.setBackgroundDrawable(this.background);
        // Each id must exist in the inflated layout, since the result of findViewById is used
        // directly. The same listener is shared by all ids, so it must tell the views apart by id
        // or tag.
        for (Integer id : this.viewIds) {
            this.contentView.findViewById(id)
                .setOnClickListener(this.clickListener);
            this.contentView.findViewById(id)
                .setVisibility(View.VISIBLE);
        }
        return this;
    }

    public void dismiss() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    public View getContentView() {
        return this.contentView;
    }

    public PopupWindow getPopupWindow() {
        return this.popupWindow;
    }

    /**
     * Returns true only when an anchor is set, create() has run, and the room below the anchor's
     * bottom, less padding, exceeds the larger of the popup's measured height and 2.5 × padding ×
     * ids / 3. Example: screen height 2000, anchor top 1500 and height 100, padding 30 and three
     * ids give room 370, an estimate of 75 and a content height of 300, so 370 > 300 returns true.
     * context must be an Activity because of the cast.
     */
    public boolean hasSpaceBelow(int padding) {
        Display display = ((Activity) this.context).getWindowManager()
            .getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int buttonsHeight = 0;
        int[] parentLocation = new int[2];
        if (this.anchorView != null) {
            this.anchorView.getLocationOnScreen(parentLocation);
            buttonsHeight = this.viewIds.size();
            if (this.popupWindow != null) {
                // Measuring with unspecified specs gives the content's wrap size even before the
                // popup has been shown.
                this.popupWindow.getContentView()
                    .measure(0, 0);
                double val = (double) (point.y - (parentLocation[1] + this.anchorView.getMeasuredHeight())
                    - padding);

                double buttonHeight = 2.5 * (double) padding * (double) buttonsHeight / 3.0;
                double realBtnHeight =
                    (double) this.popupWindow.getContentView()
                        .getMeasuredHeight() > buttonHeight
                        ? (double) this.popupWindow.getContentView()
                        .getMeasuredHeight()
                        : buttonHeight;
                return val > realBtnHeight;
            }
        }
        return false;
    }

    public PopupBuilder setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    public PopupBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    public PopupBuilder addViewId(int id) {
        if (this.viewIds == null)
            this.viewIds = new HashSet<>();
        this.viewIds.add(id);
        return this;
    }

    /**
     * Works only after create(), since contentView is inflated there. The tag goes on each listed
     * view so a shared click listener can read it.
     */
    public PopupBuilder setTag2(Object tag) {
        for (Integer id : this.viewIds) {
            this.contentView.findViewById(id)
                .setTag(tag);
        }
        return this;
    }

    public PopupBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public PopupBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupBuilder setOnClickListener2(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    /**
     * Exceptions, such as calling before create() or passing an id not in the layout, are printed
     * and swallowed.
     */
    public void hideView(int id) {
        try {
            this.contentView.findViewById(id)
                .setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PopupBuilder setSize(float width, float height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public PopupBuilder setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /**
     * Does nothing before create(). Up to API 18 the gravity overload of showAsDropDown is
     * unavailable, so that path drops the gravity. Both paths first refresh offsetX, which for
     * RIGHT gravity is recomputed from the content width each time.
     */
    public void show() {
        if (this.popupWindow != null) {
            if (Build.VERSION.SDK_INT <= 18) {
                offsetX = calculateXOffset(this.contentView);
                this.popupWindow.showAsDropDown(this.anchorView, offsetX, this.offsetY);
            } else {
                offsetX = calculateXOffset(this.contentView);
                this.popupWindow.showAsDropDown(this.anchorView, offsetX, this.offsetY, this.gravity);
            }
        }
    }

    /**
     * Positions by screen coordinates with no gravity: x centres the popup on the anchor and y
     * puts its bottom on the anchor's top. Example: an anchor at x 100 with width 200 and a popup
     * of width 150 give x = 100 + 100 − 75 = 125. Requires create() first.
     */
    public void showCenteredAbove(View anchorView) {
        this.popupWindow.getContentView()
            .measure(0, 0);
        int popupHeight = this.popupWindow.getContentView()
            .getMeasuredHeight();
        int popupWidth = this.popupWindow.getContentView()
            .getMeasuredWidth();
        int[] anchorViewLocation = new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);
        this.popupWindow.showAtLocation(anchorView, 0,
            anchorViewLocation[0] + anchorView.getWidth() / 2 - popupWidth / 2,
            anchorViewLocation[1] - popupHeight);
    }
}
