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
    public static SpannableStringBuilder buildLinkText(String text, LinkClickListener listener,
                                                       int color, boolean underline) {
        Spanned html = Html.fromHtml(text == null ? "" : text, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(html);
        replaceUrlSpans(builder, listener, color, underline);
        return builder;
    }

    /**
     * Makes the links (URL spans) of already parsed text report to the listener and take the link
     * colour; every occurrence of highlight (when not empty) also takes that colour.
     */
    public static SpannableStringBuilder parseLinks(CharSequence text, Context context,
                                                    LinkClickListener listener, String highlight, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        replaceUrlSpans(builder, listener, color, false);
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

    /** Each URL span of the builder becomes a link span that reports its target to the listener. */
    private static void replaceUrlSpans(SpannableStringBuilder builder, LinkClickListener listener,
                                        int color, boolean underline) {
        for (URLSpan url : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(url);
            int end = builder.getSpanEnd(url);
            builder.removeSpan(url);
            builder.setSpan(linkSpan(url.getURL(), listener, color, underline), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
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
