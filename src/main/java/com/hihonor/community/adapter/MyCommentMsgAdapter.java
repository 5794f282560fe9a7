/*
 * Binds each row of a comment-message list from a PrivateMessageBean: the sender's avatar, sign
 * badge and name, an unread dot, the time, either a picture or HTML-parsed text, and a lower block
 * that describes the post or reply being answered. convert picks that lower block by privmsgType.
 * Type "1" goes to bindHeadInfo, which shows the signed-in user's profile from userInfo. Any other
 * type goes to bindReplyInfo when a super reply user exists, and to bindSimpleInfo when it does
 * not. The selectMode flag is read on every bind to switch swipe menus and selection icons, and
 * ellipsizeContent also uses it to shrink the width budget. setUserInfo affects only rows bound
 * after it is called.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.PrivateMessageBean;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.HtmlTextUtil;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.DisplayUtils;
import unnamed.LoadImageTools;
import unnamed.ThirdAccountManager;
import unnamed.PersonalInfo;

public class MyCommentMsgAdapter extends BaseQuickAdapter<PrivateMessageBean, BaseViewHolder> {
    /**
     * Read during every bind, so a change through setSelectMode shows only on rows bound
     * afterwards. While it is false, convert also clears each bound item's selected flag.
     */
    private boolean selectMode;
    private Context context;
    /**
     * Current account profile, used only by bindHeadInfo. While it is null, that method leaves the
     * head image, the sign badge and the nickname untouched.
     */
    private PersonalInfo userInfo;

    /**
     * The context is kept for resources, date formatting, image loading and starting the profile
     * screen.
     */
    public MyCommentMsgAdapter(List<PrivateMessageBean> datas, Context context) {
        super(R.layout.item_my_comment_msg, datas);
        this.context = context;
    }

    /**
     * Used for non-"1" messages without a super reply user. The nickname, when present, is wrapped
     * in a colored span before HTML parsing. For example, nickname "Ann" and content "Hi" become
     * "<span ...>Ann</span>: Hi". When the nickname is missing or empty, the content is shown
     * alone.
     */
    private void bindSimpleInfo(BaseViewHolder helper, final PrivateMessageBean bean) {
        if (bean == null) {
            return;
        }
        String nameStr = "";
        if (bean != null && bean.getSuperCreater() != null) {
            nameStr = bean.getSuperCreater().getNickName();
        }
        TextView item_post_name = (TextView) helper.getView(R.id.item_post_name);
        item_post_name.setText(
            HtmlTextUtil.parseHtml(TextUtils.isEmpty(nameStr) ? bean.getSuperPostContent() : "<span style='color:#333333'>" + nameStr + "</span>: " + bean.getSuperPostContent(), item_post_name, context));
        // The time is written only for a non-empty parentTime; otherwise tv_post_time is not
        // touched in this method.
        if (!TextUtils.isEmpty(bean.getParentTime())) {
            // A formatting exception is caught so one bad timestamp does not abort the rest of the
            // bind; the view then keeps its previous text.
            try {
                helper.setText(R.id.tv_post_time, DateUtils.formatTimestampString(bean.getParentTime(), context));
            } catch (Exception exception) {
                String message = exception.getMessage();
            }
        }
    }

    /**
     * Builds "creator + reply word + reply user" in textViews, with each name as its own clickable
     * span, and puts the post content into item_post_name.
     */
    private void bindReplyInfo(BaseViewHolder helper, final PrivateMessageBean bean, TextView textViews) {
        if (bean == null) {
            return;
        }
        String superCreaterNameStr = "";
        if (bean.getSuperCreater() != null) {
            superCreaterNameStr = bean.getSuperCreater().getNickName();
        }

        String superReplyUserNameStr = "";
        if (bean.getSuperReplyUser() != null) {
            superReplyUserNameStr = bean.getSuperReplyUser().getNickName();
        }
        String replyTitle = context.getResources().getString(R.string.reply);
        String textStr = superCreaterNameStr + replyTitle + superReplyUserNameStr;
        Spannable span = new SpannableStringBuilder(textStr);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textViews.setMovementMethod(LinkMovementMethod.getInstance());
        // The first span covers the creator's name, which is the prefix of textStr, and opens that
        // user's profile.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (bean != null && bean.getSuperCreater() != null) {
                    openUserInfo(bean.getSuperCreater().getUserId());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.mainTextColor));
                ds.setUnderlineText(false);
            }
        }, 0, superCreaterNameStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The reply user's name is the suffix, so its range is counted back from the end. For
        // example, "Ann" + " reply " + "Bob" is 13 chars long, giving start = 13 - 3 = 10 and end
        // = 13.
        int start = textStr.length() - superReplyUserNameStr.length();
        int end = textStr.length();
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (bean != null && bean.getSuperReplyUser() != null) {
                    openUserInfo(bean.getSuperReplyUser().getUserId());
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.mainTextColor));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViews.setText(span);
        // Here the reply line is in its own view, so item_post_name gets only " : " plus the
        // content, with no name prefix.
        TextView item_post_name = (TextView) helper.getView(R.id.item_post_name);
        item_post_name.setText(HtmlTextUtil.parseHtml(" : " + bean.getSuperPostContent(), item_post_name, context));
        if (!TextUtils.isEmpty(bean.getParentTime())) {
            try {
                helper.setText(R.id.tv_post_time, DateUtils.formatTimestampString(bean.getParentTime(), context));
            } catch (Exception exception) {
                String message = exception.getMessage();
            }
        }
    }

    /**
     * Used for privmsgType "1". When the signed-in user's headImg is empty, the value returned by
     * ThirdAccountManager.getUserAccountId is passed to setHeadImagerView instead. The badge is
     * shown only for signFlag exactly "Y", which is stricter than the rule in convert, where any
     * non-empty flag other than "N" shows it.
     */
    private void bindHeadInfo(headImageView headImageView, BaseViewHolder helper, final PrivateMessageBean bean) {
        String nickName = "";
        if (userInfo != null && userInfo.getUserInfo() != null) {
            headImageView.setHeadImagerView(TextUtils.isEmpty(userInfo.getUserInfo().getHeadImg()) ? ThirdAccountManager.getInstance().getUserAccountId() : userInfo.getUserInfo().getHeadImg());
            String isSign = userInfo.getUserInfo().getSignFlag();
            if (TextUtils.isEmpty(isSign) || !isSign.equals("Y")) {
                headImageView.setSignViewGone(true);
            } else {
                headImageView.setSignViewGone(false);
                headImageView.setSignImagerView(userInfo.getUserInfo().getSignImg());
            }
            if (!TextUtils.isEmpty(userInfo.getUserInfo().getNickName())) {
                nickName = userInfo.getUserInfo().getNickName();
            }
        }
        TextView item_post_name = (TextView) helper.getView(R.id.item_post_name);
        // Rows of this type show the message subject, not the post content.
        item_post_name.setText(HtmlTextUtil.parseHtml(bean.getSubject(), item_post_name, context));
        if (!TextUtils.isEmpty(bean.getParentTime())) {
            try {
                TextView dateView = helper.getView(R.id.tv_post_time);
                // Without a nickname the time stands alone. With one, the line becomes "nickname |
                // time", shortened by ellipsizeContent.
                if (TextUtils.isEmpty(nickName)) {
                    helper.setText(R.id.tv_post_time, DateUtils.formatTimestampString(bean.getParentTime(), context));
                } else {
                    String postTimeStr = nickName + " | " + DateUtils.formatTimestampString(bean.getParentTime(), context);
                    // The time is formatted a second time on its own so that ellipsizeContent can
                    // measure the date width separately from the full line.
                    String dateStr = DateUtils.formatTimestampString(bean.getParentTime(), context);
                    helper.setText(R.id.tv_post_time, ellipsizeContent(context, nickName, postTimeStr, dateStr, dateView));
                }
            } catch (Exception exception) {
                String message = exception.getMessage();
            }
        }
    }

    /**
     * Opens the profile screen, passing the id under the "userId" extra. Both name spans in
     * bindReplyInfo call this.
     */
    private void openUserInfo(String userId) {
        Intent intent = new Intent(context, UserInfoNewActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Called by BaseQuickAdapter each time a row is bound. Views are set or hidden on every path,
     * so values left over from a previously bound item get replaced.
     */
    @Override
    protected void convert(BaseViewHolder helper, final PrivateMessageBean item) {
        if (item == null) {
            return;
        }
        // Avatar, badge and name are set only when createUser is present. The badge image is set
        // for any non-empty flag other than "N"; otherwise the badge is hidden.
        if (item.getCreateUser() != null) {
            headImageView headImageView = helper.getView(R.id.imageView_message_headImg);
            headImageView.setHeadImagerView(item.getCreateUser().getHeadImg());
            String isSign = item.getCreateUser().getSignFlag();
            if (!TextUtils.isEmpty(isSign) && !TextUtils.equals("N", isSign)) {
                headImageView.setSignImagerView(item.getCreateUser().getSignImg());
            } else {
                headImageView.setSignViewGone(true);
            }
            helper.setText(R.id.textView_message_name, item.getCreateUser().getNickName());
        }

        // A readflag of 0 shows the unread dot; any other value hides it.
        if (item.getReadflag() == 0) {
            helper.getView(R.id.imageView_systemMessage_dot).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.imageView_systemMessage_dot).setVisibility(View.GONE);
        }
        if (!item.getPrivmsgTime().isEmpty()) {
            try {
                helper.setText(R.id.textView_message_date, DateUtils.formatTimestampString(item.getPrivmsgTime(), context));
            } catch (Exception exception) {
                String message = exception.getMessage();
            }
        }
        ImageView iv_comment_picture = (ImageView) helper.getView(R.id.iv_comment_picture);
        TextView contentText = helper.getView(R.id.textView_message_content);
        String contentString = item.getContent();
        String picUrl = item.getImgUrl();
        // A non-empty imgUrl shows the picture and hides the text view. Otherwise the content is
        // parsed as HTML and the picture is hidden.
        if (!TextUtils.isEmpty(picUrl)) {
            iv_comment_picture.setVisibility(View.VISIBLE);
            LoadImageTools.loadImageNoPlaceholder(picUrl, iv_comment_picture, context);
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setText(HtmlTextUtil.parseHtml(contentString, contentText, context));
            iv_comment_picture.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        }

        // Both lower views are hidden first; the branch below then reveals only the one it fills.
        headImageView iv_item_post_logo = (headImageView) helper.getView(R.id.iv_item_post_logo);
        TextView textView = helper.getView(R.id.item_post_post_content);
        textView.setVisibility(View.GONE);
        iv_item_post_logo.setVisibility(View.GONE);
        // Type "1" uses the account-profile block. Other types use the reply block when a super
        // reply user exists, and the simple block when not.
        if (TextUtils.equals(item.getPrivmsgType(), "1")) {
            bindHeadInfo(iv_item_post_logo, helper, item);
            iv_item_post_logo.setVisibility(View.VISIBLE);
        } else {
            if (item.getSuperReplyUser() != null) {
                textView.setVisibility(View.VISIBLE);
                bindReplyInfo(helper, item, textView);
            } else {
                bindSimpleInfo(helper, item);
            }
        }

        MySwipeMenuLayout swipeLayout = (MySwipeMenuLayout) helper.getView(R.id.easy_swipe_menu);
        // In select mode, swiping is disabled in both directions and a checked or unchecked radio
        // icon reflects item.isSelected(). Leaving select mode hides the icon, re-enables swiping
        // and clears the selection as each row rebinds.
        if (selectMode) {
            swipeLayout.setCanLeftSwipe(false);
            swipeLayout.setCanRightSwipe(false);
            ImageView selectView = (ImageView) helper.getView(R.id.imageView_select);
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

        // Registers these child ids with BaseQuickAdapter so its child click and long-click
        // listeners receive them; the handling is left to whoever sets those listeners.
        helper.addOnClickListener(R.id.imageView_message_headImg);
        helper.addOnClickListener(R.id.left);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
        helper.addOnLongClickListener(R.id.content);

        helper.addOnClickListener(R.id.iv_item_post_logo);
        helper.addOnClickListener(R.id.rl_item_post_info);
    }

    public boolean getSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag; rows reflect it when they are next bound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    // Shortens the nickname so that "nickname | date" fits into the available width.
    public String ellipsizeContent(Context context, String nickName, String postTimeStr, String dateStr, TextView tvDate) {
        // Both widths are measured with the date view's paint, so they match how the text will be
        // drawn.
        float contentWidth = tvDate.getPaint().measureText(postTimeStr);
        float dateWidth = tvDate.getPaint().measureText(dateStr);
        // The width budget is the screen width minus a fixed 172dp offset, and minus 40dp more in
        // select mode, where the selection icon takes space.
        float postInfoMaxWidth = DisplayUtils.getScreenWidth(context) - (selectMode ? DisplayUtils.dpToPx(context, 172 + 40) : DisplayUtils.dpToPx(context, 172));
        // When the whole line fits, it is returned unchanged.
        if (contentWidth > postInfoMaxWidth) {
            int firstLength = nickName.length();
            // Tries prefixes from one char shorter than the nickname down to length 1, stopping at
            // the first that is narrower than the budget minus the date width. If none fits,
            // firstLength stays at the full nickname length.
            for (int i = nickName.length() - 1; i > 0; i--) {
                String subString = nickName.substring(0, i);
                if (tvDate.getPaint().measureText(subString) < postInfoMaxWidth - dateWidth) {
                    firstLength = i;
                    break;
                }
            }
            // Up to three more chars are dropped to make room for "...". Example: a 10-char
            // nickname whose 8-char prefix fits gives 5 chars + "... | " + date.
            int pIndex = Math.max(0, firstLength - 3);
            // The cut is applied to postTimeStr because it starts with the nickname. pIndex never
            // exceeds the nickname length, so the original " | " separator is always dropped and
            // rebuilt here.
            String newStr = postTimeStr.substring(0, pIndex) + "... | " + dateStr;
            return newStr;
        }
        return postTimeStr;
    }

    /**
     * Stores the profile for bindHeadInfo; nothing is rebound here.
     */
    public void setUserInfo(PersonalInfo userInfo) {
        this.userInfo = userInfo;
    }
}
