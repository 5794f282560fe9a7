/*
 * Inserts coloured mentions into an editable text field and removes a whole mention when the user
 * deletes back into its end. insertMention writes the text and rebuilds the content as a
 * SpannableString. That string carries a colour span and a MentionSpan marker over the inserted
 * range and is set back into the field. onTextChanged later finds those markers to decide what to
 * delete and reports the removed marker's index to the MentionListener.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

public class MultiPostEditText extends isEmojiEditText {
    /**
     * Told when a mention is removed; when null, removals are simply not reported.
     */
    public MentionListener dataLister;
    private StringBuilder sb;

    public MentionListener getDataLister() {
        return dataLister;
    }

    public void setDataLister(MentionListener dataLister) {
        this.dataLister = dataLister;
    }

    public MultiPostEditText(Context context) {
        super(context);
        this.context = context;
    }

    public MultiPostEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MultiPostEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 给定内容，设置样式
     */
    public void insertMention(final String insertStr, final String userName, final int pos) {
        // Inserts insertStr, userName and a space at the cursor. The colour span is measured from
        // the end of the inserted text, i.e. the cursor after insertion. For example, "hi @bob "
        // (8 chars) with "bob" colours 3..7, which is "@bob".
        Editable editable = getText();
        // Holds the text of the last insertion; with an empty insertStr it is just the user name
        // and a trailing space.
        sb = new StringBuilder();
        if (!TextUtils.isEmpty(insertStr)) {
            sb.append(insertStr).append(userName).append(" ");
        } else {
            sb.append(userName).append(" ");
        }
        editable.insert(getSelectionStart(), sb.toString());
        // The whole text is copied into a new SpannableString and set back with setText, so the
        // cursor end is read before that call and restored with setSelection afterwards.
        SpannableString spannableString = new SpannableString(getText());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00B3D4")), getSelectionEnd() - userName.length() - 2, getSelectionEnd() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The MentionSpan starts where the inserted text starts, one character earlier when
        // insertStr is empty, and ends at the cursor; inserting "bob " at cursor 3 leaves the
        // cursor at 7, so start is 7-4-1=2 and the span covers 2 to 7.
        int start = getSelectionEnd() - sb.length() - (TextUtils.isEmpty(insertStr) ? 1 : 0);
        int end = getSelectionEnd();

        SpanRange range = new SpanRange(start, end, sb.toString());
        applySpan(spannableString, range, pos);
        //绘制@Span样式的词
        setText(spannableString);
        setSelection(end);
    }

    private void applySpan(Spannable editable, SpanRange range, int pos) {
        // The span stores the inserted text so onTextChanged can compare it with the end of the
        // field.
        MentionSpan span = new MentionSpan(range.text, pos);
        editable.setSpan(span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (lengthBefore == 1 && lengthAfter == 0) {
            // a single deleted character at the end of a mention removes the whole mention
            MentionSpan[] spans = getText().getSpans(0, getText().length(), MentionSpan.class);
            for (int i = 0; i < spans.length; i++) {
                MentionSpan span = spans[i];
                // A mention is removed only when its end sits exactly where the character was
                // deleted and the field no longer ends with the mention's text; the loop stops at
                // the first match, and its array index is what the listener receives.
                if (getText().getSpanEnd(span) == start && !text.toString().endsWith(span.getMentionText())) {
                    getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                    if (dataLister != null) {
                        dataLister.onMentionRemoved(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Marks a mention's range without changing how text is measured or drawn; both update methods
     * leave the paint as is, so the colour comes only from the separate ForegroundColorSpan.
     */
    public class MentionSpan extends MetricAffectingSpan {

        private String text;

        public MentionSpan(String text, int startPosition) {
            super();
            this.text = text;
        }

        @Override
        public void updateMeasureState(TextPaint p) {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
        }

        public String getMentionText() {
            return text;
        }
    }

    public interface MentionListener {
        public void onMentionInserted(String text, int startPos, String groupId);

        public void onMentionRemoved(int i);
    }

    /**
     * Carries the start and end offsets and the text from insertMention to applySpan.
     */
    private class SpanRange {
        int start;

        int end;

        SpanRange(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }

        String text;
    }
}
