package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;

/**
 * Turns text with HTML links (&lt;a href="target"&gt;label&lt;/a&gt;) into text whose links are
 * coloured and report their target to a listener instead of opening it.
 */
public class LinkSpanHelper {

    public interface LinkClickListener {
        void onLinkClick(String target);
    }

    /**
     * @param text      the text, with its links as HTML anchors
     * @param listener  gets the href of a tapped link
     * @param color     the colour of the links (a colour value, not a resource id)
     * @param underline whether the links are underlined
     */
    public static SpannableStringBuilder buildLinkText(String text, final LinkClickListener listener,
                                                       final int color, final boolean underline) {
        Spanned html = Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        for (final URLSpan url : urls) {
            int start = builder.getSpanStart(url);
            int end = builder.getSpanEnd(url);
            builder.removeSpan(url);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onLinkClick(url.getURL());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Makes the links (URL spans) of already parsed text report to the listener and take the link
     * colour; every occurrence of highlight (when not empty) also takes that colour.
     */
    public static SpannableStringBuilder parseLinks(CharSequence text, Context context,
                                                    LinkClickListener listener, String highlight, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        URLSpan[] urls = builder.getSpans(0, builder.length(), URLSpan.class);
        for (final URLSpan url : urls) {
            int start = builder.getSpanStart(url);
            int end = builder.getSpanEnd(url);
            builder.removeSpan(url);
            builder.setSpan(linkSpan(url.getURL(), listener, color, false), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (highlight != null && !highlight.isEmpty()) {
            String plain = builder.toString();
            for (int at = plain.indexOf(highlight); at >= 0; at = plain.indexOf(highlight, at + highlight.length())) {
                builder.setSpan(new ForegroundColorSpan(color), at, at + highlight.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The same as parseLinks. */
    public static SpannableStringBuilder buildLinkSpannable(CharSequence text, Context context,
                                                            LinkClickListener listener, String highlight, int color) {
        return parseLinks(text, context, listener, highlight, color);
    }

    /** The same as parseLinks, as a SpannableString. */
    public static SpannableString buildLinkText(Spanned text, Context context, LinkClickListener listener,
                                                String highlight, int color) {
        return new SpannableString(parseLinks(text, context, listener, highlight, color));
    }

    private static ClickableSpan linkSpan(final String target, final LinkClickListener listener,
                                          final int color, final boolean underline) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onLinkClick(target);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        };
    }
}
