/*
 * Detects the soft keyboard showing or hiding by checking the height of the window's visible frame
 * on every global layout of the activity's decor view. The listener keeps the last height it
 * accepted. It reports a change only when the height moves by more than 200 pixels, and passes
 * that difference as the keyboard height.
 */
package com.hihonor.community.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 键盘变化
 */
public class KeyboardObserver {

    /**
     * 添加键盘监听器
     *
     * @param activity activity
     * @param listener 键盘监听callback
     */
    public static void addKeyboardListener(Activity activity, final KeyboardListener listener) {
        final View decorView = activity.getWindow()
            .getDecorView();
        decorView.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private int lastHeight;

                @Override
                public void onGlobalLayout() {
                    Rect visibleFrame = new Rect();
                    decorView.getWindowVisibleDisplayFrame(visibleFrame);
                    int currentHeight = visibleFrame.height();

                    // The first layout only records a baseline height, so no callback fires for
                    // the initial state.
                    if (this.lastHeight == 0) {
                        this.lastHeight = currentHeight;
                        return;
                    }

                    // Equal heights are ignored. A drop of more than 200 means shown and a rise of
                    // more than 200 means hidden. Example: a baseline of 2000 and a new height of
                    // 1200 give (true, 800). Changes of 200 or less leave the baseline untouched,
                    // so later layouts are still compared against it.
                    if (this.lastHeight == currentHeight) {
                        return;
                    }

                    // 屏幕高度变小，键盘显示
                    if (this.lastHeight - currentHeight > 200) {
                        if (listener != null) {
                            listener.onKeyboardChanged(true, this.lastHeight - currentHeight);
                        }
                        this.lastHeight = currentHeight;
                    } else if (currentHeight - this.lastHeight > 200) { // 屏幕高度变大，键盘隐藏
                        if (listener != null) {
                            listener.onKeyboardChanged(false, currentHeight - this.lastHeight);
                        }
                        this.lastHeight = currentHeight;
                    }
                }
            });
    }

    /**
     * 键盘监听
     */
    public interface KeyboardListener {
        /**
         * 键盘变化回调方法
         * @param isVisible 是否可见
         * @param keyboardHeight 键盘高度
         */
        void onKeyboardChanged(boolean isVisible, int keyboardHeight);
    }

}
