/*
 * Converts a string to displayable text. Anything containing an angle bracket is parsed as HTML,
 * with images resolved through HtmlImageGetter for the target TextView. Other text is returned as
 * given.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import unnamed.HtmlImageGetter;

public class HtmlTextUtil {

    public static CharSequence parseHtml(String htmlString, TextView textView,Context context) {//解析富文本
        CharSequence content="";
        try {
            if (!TextUtils.isEmpty(htmlString)) {
                // Only this HTML path trims trailing whitespace; plain text keeps it.
                if (htmlString.contains("<") || htmlString.contains("</") || htmlString.contains(">")) {
                    HtmlImageGetter htmlImageGetter = new HtmlImageGetter(context,textView);
                    // FROM_HTML_MODE_LEGACY on API 24+ gives the same block spacing as the older
                    // overload used below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        content = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
                    } else {
                        content = Html.fromHtml(htmlString, htmlImageGetter, null);
                    }
                    content = trimTrailingWhitespace(content);
                    return content;
                }
                content = htmlString;
            }
        } catch (Exception e) {
            // 富文本解析异常时返回已得到的内容
        } finally {
            // Returning from finally discards any exception, so a parse failure yields the empty
            // string that content still holds.
            return content;
        }
    }

    /**
     * 去除尾部空格
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        }
        int i = source.length();
        // loop back to the first non-whitespace character
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {
        }
        return source.subSequence(0, i + 1);
    }


}
