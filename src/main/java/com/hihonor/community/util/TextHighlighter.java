/*
 * Colours each case-insensitive occurrence of a keyword by attaching one ForegroundColorSpan per
 * match. The two methods differ only in taking a CharSequence or a String source.
 */
package com.hihonor.community.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHighlighter {

    public static SpannableString highlightSequence(int color, CharSequence source, String keyword){
        // An empty source or keyword gives an empty SpannableString, not the source itself.
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)){
            return new SpannableString("");
        }
        SpannableString spannedString = new SpannableString(source);
        // Pattern.quote makes the keyword match literally, so "a.b" matches "A.B" but not "axb".
        Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(spannedString);
        // Matches never overlap: in "aaa" the keyword "aa" is coloured once, over the first two
        // characters.
        while (m.find()){

            int start = m.start();
            int end = m.end();

            spannedString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannedString;
    }

    public static SpannableString highlightString(int color, String source, String keyword){
        if(TextUtils.isEmpty(source) || TextUtils.isEmpty(keyword)){
            return new SpannableString("");
        }
        SpannableString spannedString = new SpannableString(source);
        Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(spannedString);
        while (m.find()){

            int start = m.start();
            int end = m.end();

            spannedString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        return spannedString;
    }
}
