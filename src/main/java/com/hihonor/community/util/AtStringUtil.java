/*
 * Builds HTML mention anchors for users and replaces the mention spans in edited text with those
 * anchors. buildAtLink gets its href from getLinkMatchUrl, which reads the per-country environment
 * config from the application context. replaceAtSpans takes a list of such strings, one per
 * MentionSpan, and substitutes them in span order. One eagerly created instance is shared through
 * getInstance.
 */
package com.hihonor.community.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.widget.MultiPostEditText;

import java.net.URL;
import java.util.List;

import unnamed.CountryLocaleHelper;
import unnamed.EnvironmentConfig;
import unnamed.LogUtil;

public class AtStringUtil {
    private static AtStringUtil instance = new AtStringUtil();
    private static String TAG="AitStringUtil";

    /**
     * With a configured mention base URL, the result is that base plus "usercenter/?userId=42" for
     * userId 42. Otherwise it rebuilds scheme and host from the production server URL and appends
     * dateTime and the user-center path. A malformed server URL or a missing config throws before
     * anything is appended, so it is logged and the result is "".
     */
    private String getLinkMatchUrl(int userId,String dateTime) {
        StringBuilder url = new StringBuilder();
        Context context = BaseApplication.getAppContext();
        EnvironmentConfig environmentThis = CountryLocaleHelper.
                findCountry(context, CountryLocaleHelper.getCountryCode(context));
        try {
            String aiteUrl = environmentThis.getAiteUrl();
            if (TextUtils.isEmpty(aiteUrl)) {
                URL prodServerUrl = new URL(environmentThis.getProdServerUrl());
                String scheme = prodServerUrl.getProtocol();
                String host = prodServerUrl.getHost();
                url.append(scheme);
                url.append("://");
                url.append(host);
                url.append("/");
                url.append(dateTime);
                url.append("/user/usercenter/");
                url.append(userId);
            } else {
                url.append(aiteUrl);
                url.append("usercenter/?userId=");
                url.append(userId);
            }

        } catch (Exception e) {
            LogUtil.error(TAG, e.getMessage());
        }
        return url.toString();
    }

    public static AtStringUtil getInstance() {
        if (instance == null) {
            instance = new AtStringUtil();
        }
        return instance;
    }

    public String buildAtLink(String name,int userId,String dateTime){
        StringBuilder at = new StringBuilder();
        at.append("@<a href=\"");
        at.append(getLinkMatchUrl(userId,dateTime));
        at.append("\" mentionusers=\"");
        at.append(userId);
        at.append("\" target=\"_blank\" rel=\"noopener noreferrer\" class=\"editorLink atName\">");
        // htmlEncode escapes markup characters so the display name cannot break the anchor; a null
        // name appends the text "null".
        at.append(name == null ? null : TextUtils.htmlEncode(name));
        at.append(" </a>");
        return at.toString();
    }

    public String replaceAtSpans (Editable sourceText, List<String> atString) {
        if (sourceText==null) return "";
        // Works on a copy so the caller's Editable keeps its own text and spans.
        Editable editable = Editable.Factory.getInstance().newEditable(sourceText);
        MultiPostEditText.MentionSpan[] spans = editable.getSpans(0, editable.length(), MultiPostEditText.MentionSpan.class);
        // Replacement needs exactly one string per span; with no spans or a count mismatch, the
        // plain text comes back unchanged.
        if (spans==null || spans.length<=0 || spans.length!=atString.size()) {
            return editable.toString();
        }
        for (int i=0; i<spans.length; i++) {
            MultiPostEditText.MentionSpan mentionSpan = spans[i];
            // Start and end are looked up again on each pass because earlier replacements shift
            // the offsets of later spans.
            int spanStart = editable.getSpanStart(mentionSpan);
            int spanEnd = editable.getSpanEnd(mentionSpan);
            editable.replace(spanStart,spanEnd,atString.get(i));
        }
        return editable.toString();
    }
}
