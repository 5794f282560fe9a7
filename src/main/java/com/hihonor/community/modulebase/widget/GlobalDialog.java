/*
 * Wraps an Android Dialog around a content view supplied by the caller, and carries a data value
 * of type T for that caller. The constructor creates the dialog at once. Callers then chain
 * setClickListener and addClickId, call bindClickListeners to attach the one listener to every
 * collected view id, and finally show the dialog at the bottom or in the centre. release drops the
 * dialog reference; cancel and the two show methods check for this and do nothing afterwards.
 */
package com.hihonor.community.modulebase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.LogUtil;
import unnamed.StyleIds;

public class GlobalDialog<T> {

    /**
     * Dim amount behind the dialog; only showAtBottom applies it.
     */
    private float DIM_AMOUN = 0.2f;

    private Dialog dialog;

    private Context context;

    private View.OnClickListener clickListener;

    private View contentView;

    private ArrayList<Integer> clickIds = new ArrayList<>();

    private T data;

    public GlobalDialog(Context context, View contentView) {
        this.context = context;
        this.createDialog(context, contentView);

    }

    /**
     * Does nothing unless both the content view and a listener are set, so setClickListener must
     * come first. Each collected id must exist in contentView, because the result of findViewById
     * is used directly. Ids added later need another call.
     */
    public GlobalDialog bindClickListeners() {
        if (contentView != null && clickListener != null) {
            for (int id : clickIds) {
                contentView.findViewById(id).setOnClickListener(clickListener);
            }
        }
        return this;
    }

    public Dialog createDialog(Context context, View contentView) {
        dialog = new Dialog(context, StyleIds.dialog_theme);

        // Width matches the parent and height wraps the content view.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        this.contentView = contentView;
        return dialog;
    }

    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public T getData() {
        return data;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void release() {
        if (dialog != null) {
            dialog = null;
        }
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }

    public GlobalDialog setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Sets the dialog window width to the screen width reported by DisplayUtils.
     */
    public void adjustWidth() {
        int width = DisplayUtils.getScreenWidth(context);
        WindowManager.LayoutParams params =
                dialog.getWindow().getAttributes();
        params.width = width;
        dialog.getWindow().setAttributes(params);
    }

    public void setData(T data) {
        this.data = data;
    }

    public GlobalDialog setText2(int id, CharSequence text) {
        if (contentView != null) {
            TextView itemView = contentView.findViewById(id);
            itemView.setText(text);
        }
        return this;
    }

    /**
     * Duplicates are kept, so an id added twice has the same listener set twice.
     */
    public GlobalDialog addClickId(int viewID) {
        if (clickIds == null) {
            clickIds = new ArrayList<>();
        }
        clickIds.add(viewID);
        return this;
    }

    public GlobalDialog setItemVisibility(int id, int visibilty) {
        if (contentView != null) {
            View view = contentView.findViewById(id);
            view.setVisibility(visibilty);
        }
        return this;
    }

    /**
     * 显示底部对话框
     */
    public void showAtBottom() {
        // Any exception raised while setting up or showing the window is logged and then
        // swallowed.
        try {
            if (dialog != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = 0;
                // The window sits at the bottom edge, raised by 16 converted through
                // DisplayUtils.dip2px.
                params.y = DisplayUtils.dip2px(context.getApplicationContext(), 16.0F);
                params.dimAmount = DIM_AMOUN;
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.error("GlobalDialog", e.getMessage());
        }
    }

    /**
     * 显示居中显示
     */
    public void showAtCenter() {
        try {
            if (dialog != null) {
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            LogUtil.error("GlobalDialog", e.getMessage());
        }
    }
}
