/*
 * Edit text that rejects inserted text starting with a character outside a fixed set of ranges,
 * starts a user query when an at sign is typed, and coordinates touch interception with scrolling
 * parents. initListeners installs the filter and the touch listener during construction.
 * setInputFilter can later place one extra filter ahead of the emoji filter.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.hihonor.community.forum.activity.BaseSendPostActivity;

public class isEmojiEditText extends AppCompatEditText {
    protected Context context;

    private InputFilter emojiFilter;

    public isEmojiEditText(Context context) {
        this(context, null);
    }

    public isEmojiEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public isEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initListeners();
    }

    private void initListeners() {
        emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // An empty source, as on a deletion, returns an empty replacement, so the deletion
                // goes through.
                if (TextUtils.isEmpty(source) || source.toString().length() <= 0) {
                    return "";
                }
                // Only the first character is checked. Anything other than 0x0, tab, LF or CR,
                // outside 0x20–0xD7FF and 0xE000–0xFFFD, drops the whole insertion. So text that
                // begins with a surrogate half, such as an emoji pair, is discarded.
                if (isEmojiChar(source.toString().charAt(0))) {
                    return "";
                }
                if (source.toString().equalsIgnoreCase("@")
                        || source.toString().equalsIgnoreCase("＠")) {
                    // When set, the tag must be an Integer; it is passed to startUserQuery, and
                    // the at sign itself is still inserted.
                    if (getTag() != null) {
                        BaseSendPostActivity.startUserQuery(context, (Integer) getTag());
                    }
                }
                return source;
            }
        };
        setFilters(new InputFilter[]{emojiFilter});

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // ACTION_DOWN stops the parent from intercepting. dispatchTouchEvent re-allows
                    // interception on every ACTION_MOVE before this listener runs, so the block
                    // holds only until the finger moves.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setInputFilter(InputFilter inputFilter) {
        // Replaces the filter list with the given filter followed by the emoji filter; a null
        // filter leaves the list unchanged.
        if (emojiFilter != null && inputFilter != null) {
            setFilters(new InputFilter[]{inputFilter, emojiFilter});
        }
    }

    private boolean isEmojiChar(char keyChar) {
        return !((keyChar == 0x0) || (keyChar == 0x9) || (keyChar == 0xA)
                || (keyChar == 0xD) || ((keyChar >= 0x20) && (keyChar
                <= 0xD7FF)) || ((keyChar >= 0xE000) && (keyChar <= 0xFFFD)));
    }
}
