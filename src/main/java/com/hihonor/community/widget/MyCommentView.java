/*
 * Inflates a comment row holding a text, a time and a picture, and shows either the picture or the
 * text, never both. The text and time setters ignore null or empty strings, so an empty value
 * leaves the previous one on screen.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hihonor.community.R;

import java.util.Objects;

public class MyCommentView extends LinearLayout {

    private TextView contentView;

    private TextView timeView;

    private ImageView pictureView;

    public MyCommentView(Context context) {
        super(context);
        initView(context);
    }

    public MyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's views as children, so the lookups
        // below search this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.my_comment_view, this);
        contentView = view.findViewById(R.id.item_comment_content);
        timeView = view.findViewById(R.id.tv_comment_time);
        pictureView = view.findViewById(R.id.iv_comment_picture);
    }

    public ImageView getImageViewContent() {
        // Throws NullPointerException with the given message when the layout has no picture view,
        // instead of returning null.
        return Objects.requireNonNull(pictureView, "Mycommentview tvcontent null pointer");
    }

    public TextView getTextViewContent() {
        return Objects.requireNonNull(contentView, "Mycommentview tvcontent null pointer");
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * The hidden view is set to GONE so it takes no space; showing the picture hides the text, and
     * hiding it does the reverse.
     */
    public void setPictureVisibility(boolean visible) {
        if (visible) {
            pictureView.setVisibility(VISIBLE);
            contentView.setVisibility(GONE);
        } else {
            pictureView.setVisibility(GONE);
            contentView.setVisibility(VISIBLE);
        }
    }

    public void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            timeView.setText(time);
        }
    }
}
