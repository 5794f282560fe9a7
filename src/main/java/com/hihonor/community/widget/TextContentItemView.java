/*
 * Renders one TopicContentItem's HTML value into a TextView among this view's children. Images are
 * loaded through HtmlImageGetter and links become clickable spans through LinkSpanHelper, with
 * this view as the listener that passes tapped URLs to UrlRouter. A lock icon is shown only when
 * the raw value equals the hidden-content tip string. Taps are dispatched by a touch listener that
 * finds the span under the finger.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.R;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.util.UrlRouter;

import unnamed.HtmlImageGetter;
import unnamed.LinkSpanHelper;

public class TextContentItemView extends LinearLayout implements LinkSpanHelper.LinkClickListener {
    private Context context;

    public TextContentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TextContentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public TextContentItemView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Both child ids must already be present in this view's inflated content. If they are missing,
     * findViewById returns null and the calls below fail.
     */
    private void bindContent(final TopicContentItem topicContentItem) {
        TextView textView = findViewById(R.id.post_detail_text_content);
        ImageView lock = findViewById(R.id.post_detail_text_lock);
        HtmlImageGetter imageGetter = new HtmlImageGetter(context, textView);
        Spanned value;
        String session = topicContentItem.getValue();
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N). Older devices use the overload
        // without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            value = Html.fromHtml(session, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            value = Html.fromHtml(session, imageGetter, null);
        }
        String message = context.getString(R.string.post_content_hide_tips);
        // The check is made against the raw value, not the parsed text, so the lock shows only on
        // an exact string match with the tip.
        if (topicContentItem.getValue().equals(message)) {
            lock.setVisibility(VISIBLE);
        } else {
            lock.setVisibility(GONE);
        }
        // Passing this as the listener routes span clicks into onLinkClick.
        textView.setText(LinkSpanHelper.buildLinkText(value, context, this, "",
            getResources().getColor(R.color.textColorMainBlue)));
        textView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Object text;
                TextView widget = (TextView) v;
                text = widget.getText();
                // Only SpannableString text is examined. Any other text type falls through to
                // return false, which leaves normal touch handling in place.
                if (text instanceof SpannableString) {
                    // Only the finger lift is acted on. Down and move events return false, so the
                    // view still receives them.
                    if (action == MotionEvent.ACTION_UP) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();

                        // Converts the touch point into text-layout coordinates by removing
                        // padding and adding scroll. For example, a tap at x=120 with 16 of left
                        // padding and no scroll becomes x=104.
                        x -= widget.getTotalPaddingLeft();
                        y -= widget.getTotalPaddingTop();

                        x += widget.getScrollX();
                        y += widget.getScrollY();

                        Layout layout = widget.getLayout();
                        // The y value picks the line and the x value picks the character offset on
                        // that line. getSpans(off, off) then returns the spans that cover that
                        // offset.
                        int line = layout.getLineForVertical(y);
                        int off = layout.getOffsetForHorizontal(line, x);
                        ClickableSpan[] link =
                            ((SpannableString) text).getSpans(off, off, ClickableSpan.class);
                        if (link.length != 0) {
                            // Only the first span found is fired. Returning true consumes the lift
                            // so that nothing else handles it.
                            link[0].onClick(widget);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onLinkClick(String url) {
        UrlRouter.handleUrlClick(context, url);
    }

    public void setData(TopicContentItem topicContentItem) {
        bindContent(topicContentItem);
    }
}
