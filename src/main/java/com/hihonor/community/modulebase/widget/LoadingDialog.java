/*
 * Shows a dialog with a loading thumbnail and a message line. The constructor builds it once from
 * the dialog_loading layout. setMessage updates the text, showAtBottom displays the dialog near
 * the screen bottom and dismiss hides it. release clears every reference, after which setMessage
 * and dismiss do nothing.
 */
package com.hihonor.community.modulebase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import unnamed.DisplayUtils;
import unnamed.LayoutIds;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.RawResIds;
import unnamed.ResIds;
import unnamed.StyleIds;

public class LoadingDialog {

    private Dialog dialog;
    private Context context;
    private TextView messageView;
    private ImageView icon;

    /**
     * 构造函数
     */
    public LoadingDialog(Context context) {
        this.context = context;
        this.createDialog(context);

    }

    /**
     * Rebinds icon and messageView on every call, so calling it again replaces the dialog and the
     * views that the other methods act on.
     */
    public Dialog createDialog(Context context) {
        dialog = new Dialog(context, StyleIds.dialog_theme);

        View view = View.inflate(
                context,
                LayoutIds.dialog_loading,
                null);

        icon = view.findViewById(ResIds.loading_icon);
        messageView = view.findViewById(ResIds.loading_message);
        LoadImageTools.loadResourceThumbnail(RawResIds.ic_loading, icon, context);

        dialog.setContentView(view);
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Unlike dismiss, this does not close a dialog that is showing; it only drops the references.
     */
    public void release() {
        if (dialog != null) {
            dialog = null;
        }
        if (messageView != null) {
            messageView = null;
        }
        if (icon != null) {
            icon = null;
        }
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void showAtBottom() {
        try {
            if (dialog != null) {
                // A tap outside the dialog cancels it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                params.x = 0;
                params.y = DisplayUtils.dip2px(context.getApplicationContext(), 16.0F);
                dialog.show();
            }
        } catch (Exception e) {
            LogUtil.error("LoadingDialog", e.getMessage());
        }
    }

}
