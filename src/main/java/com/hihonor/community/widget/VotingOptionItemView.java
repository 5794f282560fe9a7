/*
 * Row for one voting option: it inflates a layout holding an option text view and a delete icon,
 * exposes both, and provides setters for the text and the icon's visibility.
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

public class VotingOptionItemView extends LinearLayout {
    private TextView contentView;

    private ImageView deleteIcon;

    public VotingOptionItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout and returns this view, so
        // view.findViewById and findViewById search the same tree.
        View view = LayoutInflater.from(context).inflate(R.layout.voting_option_item_view, this);
        contentView = view.findViewById(R.id.editText_option);
        deleteIcon = findViewById(R.id.iv_delete_option);
    }

    public VotingOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VotingOptionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageView getIvImage() {
        return deleteIcon;
    }

    public TextView getTextViewContent() {
        // Throws a NullPointerException with this message if the text view was not found in the
        // layout.
        return Objects.requireNonNull(contentView, "VotingOptionItemView tvcontent null pointer");
    }

    /**
     * set data
     */
    public void setContent(String content) {
        // Null or empty content is ignored, so the previous text stays rather than being cleared.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

    /**
     * hides the delete icon when true, shows it otherwise
     */
    public void setVisiableImage(boolean visiable) {
        if (visiable) {
            deleteIcon.setVisibility(View.GONE);
        } else {
            deleteIcon.setVisibility(View.VISIBLE);
        }
    }
}
