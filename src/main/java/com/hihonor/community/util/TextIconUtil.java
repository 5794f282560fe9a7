/*
 * Shows a text in a TextView with one inline icon per drawable. When the last line is ellipsized,
 * the text is shortened so the icons stay visible. The work is posted so the layout exists, and
 * appendRatingMarks adds placeholder marks. The text is then measured, cut and re-marked if
 * needed, and each mark is covered by a CenteredImageSpan. Drawables are told apart by comparing
 * ConstantState with the new_post and hot_post resources.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.widget.CenteredImageSpan;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DisplayUtils;

public class TextIconUtil {
    public static void setTextWithIcons(TextView textView, String text, Context context, List<Drawable> drawableList) {
        //在UI准备好宽度在显示
        textView.post(new Runnable() {
            @Override
            public void run() {
                // With no drawables, this returns before setting any text, leaving the view's
                // previous text in place.
                if (drawableList == null || (null != drawableList && drawableList.size() == 0)) {
                    return;
                }
                //在文本末尾添加占位符号
                StringBuilder txtContent = new StringBuilder();
                txtContent.append(text);
                if (null != drawableList && drawableList.size() > 0) {
                    appendRatingMarks(drawableList, context, txtContent);
                }
                textView.setText(txtContent);
                //获取折叠行数据
                int ellipsisCount = textView.getLayout().getEllipsisCount(textView.getLineCount() - 1);
                if (ellipsisCount > 0) {
                    //需要额外截掉的字符数
                    int resAddCount = 2;
                    // Characters to cut are 2 plus 5 per new_post mark (" ★★★★") and 3 for any
                    // other mark. Example: one hot_post and ellipsisCount 4 cut 4 + 5 = 9
                    // characters. A text shorter than that total is cut down to nothing.
                    for (Drawable drawable : drawableList) {
                        // Each comparison loads the resource afresh. An equal ConstantState means
                        // the drawable was created from that same resource.
                        if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.new_post).getConstantState())) {
                            resAddCount += 5;
                        } else if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.hot_post).getConstantState())) {
                            resAddCount += 3;
                        } else {
                            resAddCount += 3;
                        }
                    }
                    // The cut also drops the trailing marks, so they are appended again after
                    // "...".
                    txtContent = new StringBuilder(txtContent.substring(0, Math.max(0, txtContent.length() - ellipsisCount - resAddCount)) + "...");
                    appendRatingMarks(drawableList, context, txtContent);
                } else {
                    StringBuilder temp = new StringBuilder();
                    temp.append(txtContent.toString());
                    txtContent = temp;
                }
                //图片处理
                SpannableString spannableString = new SpannableString(txtContent);
                int searchFrom = 0;
                for (Drawable drawable : drawableList) {
                    // Default mark for any drawable that is neither new_post nor hot_post. The
                    // backslash makes ▲ match literally.
                    String rex = "\\▲";
                    if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.new_post).getConstantState())) {
                        rex = "★★★★";
                    } else if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.hot_post).getConstantState())) {
                        rex = "☆";
                    }
                    Pattern pattern = Pattern.compile(rex);
                    Matcher matcher = pattern.matcher(spannableString);
                    // Each mark is searched after the previous span, so two drawables of the
                    // same kind land on their own occurrences.
                    if (matcher.find(searchFrom)) {
                        searchFrom = matcher.end();
                        if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.new_post).getConstantState())) {
                            // new_post gets a 30x12 dp box and every other icon 15x15 dp. Bounds
                            // must be set before the span draws the drawable.
                            drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 30), DisplayUtils.dip2px(context, 12));
                        } else {
                            drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 15), DisplayUtils.dip2px(context, 15));
                        }
                        CenteredImageSpan imageSpan = new CenteredImageSpan(drawable);
                        spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                textView.setText(spannableString);
            }
        });
    }

    /**
     * Appends one space plus a mark per drawable, in list order. The span loop searches for
     * exactly these marks, so a change here must be mirrored there.
     */
    private static void appendRatingMarks(List<Drawable> drawableList, Context context, StringBuilder txtContent) {
        for (Drawable drawable : drawableList) {
            if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.new_post).getConstantState())) {
                txtContent.append(" ★★★★");
            } else if (drawable.getConstantState().equals(context.getResources().getDrawable(R.drawable.hot_post).getConstantState())) {
                txtContent.append(" ☆");
            } else {
                txtContent.append(" ▲");
            }
        }
    }

}
