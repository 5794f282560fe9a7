package com.hihonor.community.util;

/**
 * Turns the escaped text the server sends (names, titles, post bodies) back into plain text:
 * the entities for &lt; &gt; &quot; &#39; and &amp; become the characters themselves.
 */
public class TextFormatter {

    private TextFormatter() {
    }

    /**
     * Null stays null.
     */
    public static String format(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
    }

    /**
     * The same unescaping for text that is then read as HTML (Html.fromHtml); null becomes "".
     */
    public static String formatHtml(String text) {
        return text == null ? "" : format(text);
    }
}
