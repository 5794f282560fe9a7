/*
 * Binds private-letter conversation rows from NotificationItem: the avatar and group badge, user
 * name, relative time, text or image mode, unread state and select-mode state. convert drives each
 * row and calls bindContent for text messages. bindContent turns the message HTML into spans,
 * loads inline images through HtmlImageGetter and post-processes the spans with LinkSpanHelper.
 * selectMode is shared state, set through setSelectMode and read on every bind.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.NotificationItem;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.HtmlImageGetter;
import unnamed.LinkSpanHelper;

public class MyLetterUserAdapter extends BaseQuickAdapter<NotificationItem, BaseViewHolder> {
    private boolean selectMode;
    private Context context;

    public MyLetterUserAdapter(List<NotificationItem> data, Context context) {
        super(R.layout.item_letter_user, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NotificationItem item) {
        headImageView headImageView = helper.getView(R.id.imageView_message_headImg);
        headImageView.setHeadImagerView(item.getHeadImg());
        // Special items use the group URL as the badge image; all others hide the badge.
        if (item.isSpecial()){
            headImageView.setSignImagerView(item.getGroupUrl());
        }else {
            headImageView.setSignViewGone(true);
        }
        helper.setText(R.id.textView_message_name, item.getUserName());
        // createTime must parse as a long. If parsing or formatting fails, the date view is
        // cleared.
        try {
            helper.setText(R.id.textView_message_date, DateUtils.formatRelativeTime(context, Long.parseLong(item.getCreateTime())));
        } catch (Exception exception) {
            String message = exception.getMessage();
            helper.setText(R.id.textView_message_date, "");
        }
        ImageView isReadView = helper.getView(R.id.imageView_systemMessage_dot);
        TextView textView = helper.getView(R.id.textView_message_content);
        ImageView iv_letter = helper.getView(R.id.iv_letter);
        View view_diver_iv = helper.getView(R.id.view_diver_iv);
        View view_diver_tv = helper.getView(R.id.view_diver_tv);
        // isImg "1" shows the image view and its divider and hides the text. "0" and any other
        // value, including null, show the text divider and fill the text through bindContent.
        if (TextUtils.equals("0", item.getIsImg())) {
            textView.setVisibility(View.VISIBLE);
            iv_letter.setVisibility(View.GONE);
            view_diver_iv.setVisibility(View.GONE);
            view_diver_tv.setVisibility(View.VISIBLE);
            bindContent(item, textView);
        } else if (TextUtils.equals("1", item.getIsImg())) {
            textView.setVisibility(View.GONE);
            iv_letter.setVisibility(View.VISIBLE);
            view_diver_iv.setVisibility(View.VISIBLE);
            view_diver_tv.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            iv_letter.setVisibility(View.GONE);
            view_diver_iv.setVisibility(View.GONE);
            view_diver_tv.setVisibility(View.VISIBLE);
            bindContent(item, textView);
        }

        // The dot is shown only for unread ("0") messages that are not from the current user.
        // Unread text uses the main color and read text a lighter one. INVISIBLE keeps the dot's
        // space so the layout does not shift.
        if (TextUtils.equals("0", item.getIsRead()) && !item.isCurrentUser()) {
            isReadView.setVisibility(View.VISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.mainTextColor));
        } else {
            isReadView.setVisibility(View.INVISIBLE);
            textView.setTextColor(context.getResources().getColor(R.color.lightTextColor));
        }

        MySwipeMenuLayout swipeLayout = helper.getView(R.id.easy_swipe_menu);
        // Same select-mode rule as elsewhere: swiping is disabled and radio icons are shown while
        // selecting. Otherwise the icon is hidden, the selection is cleared and swiping is allowed
        // again.
        if (selectMode) {
            swipeLayout.setCanLeftSwipe(false);
            swipeLayout.setCanRightSwipe(false);
            ImageView selectView = helper.getView(R.id.imageView_select);
            selectView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_btn_checked));
            } else {
                selectView.setImageDrawable(context.getResources().getDrawable(R.drawable.radio_btn_unchecked));
            }
        } else {
            helper.getView(R.id.imageView_select).setVisibility(View.GONE);
            item.setSelected(false);
            swipeLayout.setCanLeftSwipe(true);
            swipeLayout.setCanRightSwipe(true);
        }
        // These ids are routed to the adapter's child click and long-click listeners.
        helper.addOnClickListener(R.id.imageView_message_headImg);
        helper.addOnClickListener(R.id.left);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
        helper.addOnLongClickListener(R.id.content);
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; the change shows when rows are rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * An empty message becomes "". Each pair of spaces becomes two &nbsp; so that HTML parsing
     * does not collapse them. For example, "a  b" becomes "a&nbsp;&nbsp;b", and a run of three
     * spaces keeps one plain space at its end.
     */
    public void bindContent(NotificationItem bb, TextView tv_reply_detail) {
        Spanned span;
        String tex1 = TextUtils.isEmpty(bb.getMessage()) ? "" : bb.getMessage();
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(context, tv_reply_detail);
        // API 24 and up takes the explicit legacy-mode overload; older versions use the
        // two-argument form. Both pass the image getter so inline images can load into this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(tex1.replace("  ", "&nbsp;&nbsp;"), Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);
        } else {
            span = Html.fromHtml(tex1.replace("  ", "&nbsp;&nbsp;"), htmlImageGetter, null);
        }
        // The parsed spans are passed to LinkSpanHelper along with the hide-tip string and the
        // blue text color, and its result is what gets displayed.
        String hideNickTip = mContext.getString(R.string.post_content_hide_tips);
        span = LinkSpanHelper.buildLinkText(span, mContext, null, hideNickTip, mContext.getResources().getColor(R.color.textColorMainBlue));
        tv_reply_detail.setText(span);
    }
}
