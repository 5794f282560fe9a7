/*
 * Reports whether an EditText's text overflows its inner area and can still move. It compares the
 * text layout height with the view height minus compound padding, then checks the current scroll.
 */
package com.hihonor.community.util;

import android.widget.EditText;

/**
 * 判断EditText是否能滑动处理工具类
 */
public class EditTextScrollUtil {

    /**
     * 判断EditText是否能滑动处理
     * @param editText EditText
     * @return true：能滑动， false：不能滑动
     */
    public static boolean canScrollText(EditText editText) {
        int scrollY = editText.getScrollY();
        // 留出1像素的容差
        double scrollTolerance = 1;
        int textViewHeight = editText.getHeight() - editText.getCompoundPaddingTop() -
                editText.getCompoundPaddingBottom();
        // Needs a laid-out view, since getLayout() is used directly. Example: a 300 px view with
        // 10 px compound padding top and bottom leaves 280 px. A 500 px layout then gives a range
        // of 220, so scrollY 0 is true (0 < 219), and any positive scroll is also true. A layout
        // shorter than the view gives a negative range, so an unscrolled view returns false.
        int textScrollRange = editText.getLayout().getHeight() - textViewHeight;
        if (textScrollRange == 0) {
            return false;
        } else {
            return scrollY > 0 || scrollY < (textScrollRange - scrollTolerance);
        }
    }

}
