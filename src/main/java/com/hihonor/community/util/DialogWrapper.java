/*
 * Wraps an Android Dialog built around a caller's content view, styled with R.style.edit_dialog
 * and shown centred with a light dim. The constructor builds the dialog at once, so setCancelable,
 * showDialog and dismiss all act on that one instance. After release() drops it, dismiss and
 * showDialog do nothing.
 */
package com.hihonor.community.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.hihonor.community.R;

import java.util.ArrayList;

import unnamed.DisplayUtils;

/**
 * 自定义dialog中
 */
public class DialogWrapper<T> {
    private Dialog dialog;

    private Context context;
    private float dimAmount = 0.2f;

    /**
     * 无标题 居中弹出框
     */
    public DialogWrapper(Context context, View view) {
        new ArrayList<>();
        this.context = context;
        createDialog(context, view);
    }


    /**
     * 通用 dialog createDialog
     */
    public Dialog createDialog(Context context, View view) {
        // Replaces any dialog already held in the field. The content view fills the width and
        // wraps its height.
        dialog = new Dialog(context, R.style.edit_dialog);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;

    }


    //释放
    public void release() {
        if (dialog != null) {
            dialog = null;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Uses the dialog without a null check, so it must be called before release().
     */
    public void setCancelable(boolean cancel)
    {
        dialog.setCancelable(cancel);
    }



    public void showDialog() {
        try {
            if (dialog != null) {
                Window mWindow = dialog.getWindow();
                // 调用window.setGravity(int  gravity)设定dialog的显示位置
                mWindow.setGravity(Gravity.CENTER);
                // Edits the window's attribute object in place before show(): no horizontal
                // offset, a 16 dp vertical offset, and the dim from the field (0.2 by default).
                WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
                wl.x = 0;
                wl.y = DisplayUtils.dip2px(context.getApplicationContext(), 16);

                wl.dimAmount = dimAmount;

                // Any exception raised while preparing or showing is swallowed, so a failed show
                // leaves no trace.
                dialog.show();
            }
        } catch (Exception e) {
            // 显示失败时忽略
        }

    }


}
