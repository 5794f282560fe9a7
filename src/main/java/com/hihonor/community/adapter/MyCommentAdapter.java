/*
 * Binds one row per topic the user commented on: a header with the author's avatar, the topic
 * title, a label and time line, the reply count, and below it one MyCommentView per comment. The
 * comment views are rebuilt on every bind. Tapping a comment opens the post detail at that
 * comment, tapping the header opens the topic, and tapping the avatar opens the author's profile.
 * The two post-opening taps also tell the CommentActionListener that a refresh is needed.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.MyTopicBean;
import com.hihonor.community.bean.PostBean;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.HtmlTextUtil;
import com.hihonor.community.widget.MyCommentView;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.ClickGuard;
import unnamed.CommentActionListener;
import unnamed.LoadImageTools;
import unnamed.LogUtil;

/**
 * 我的评论信息提供数据和绑定视图适配器
 */
public class MyCommentAdapter extends BaseQuickAdapter<MyTopicBean, BaseViewHolder> {
    private Context context;

    public MyCommentAdapter(List<MyTopicBean> data, Context context) {
        super(R.layout.item_my_comment_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyTopicBean item) {
        if (item.getMyPosts() != null && item.getMyPosts().size() > 0) {
            LinearLayout ll = helper.getView(R.id.item_comment_content_ll);
            // The container is cleared before adding, because a recycled holder still contains the
            // previous topic's comment views.
            if (ll.getChildCount() > 0) {
                ll.removeAllViews();
            }
            for (final PostBean postBean : item.getMyPosts()) {
                MyCommentView myCommentView = new MyCommentView(context);
                TextView textViewContent = myCommentView.getTextViewContent();
                ImageView imageViewContent = myCommentView.getImageViewContent();
                String url = postBean.getImgUrl();
                String content = postBean.getContent();
                // HTML is parsed first; the image is used only when parsing yields no text and a
                // URL exists, so a comment with both shows just its text.
                CharSequence spannableString = HtmlTextUtil.parseHtml(content, textViewContent, context);
                if (TextUtils.isEmpty(spannableString) && !TextUtils.isEmpty(url)) {
                    myCommentView.setPictureVisibility(true);
                    LoadImageTools.loadImageNoPlaceholder(url, imageViewContent, context);
                } else {
                    textViewContent.setText(spannableString);
                    myCommentView.setPictureVisibility(false);
                }
                // If the date cannot be formatted the exception is swallowed and that comment's
                // time stays unset.
                try {
                    String postTime = DateUtils.formatTimestampString(postBean.getCreateDate(), context);
                    myCommentView.setTime(postTime);
                } catch (Exception e) {
                    e.getMessage();
                }
                ll.addView(myCommentView);
                myCommentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String topicId = TextUtils.isEmpty(item.getTopicId()) ? "" : item.getTopicId();
                        // Only comments with a non-empty post index open anything. The index is
                        // parsed as an int, and a non-numeric value lands in the catch, is logged,
                        // and opens nothing.
                        if (!postBean.getPostIndex().isEmpty()) {
                            try {
                                context.startActivity(PostDetailActivity.getIntentForComment(BaseApplication.getAppContext(),
                                        topicId, Integer.parseInt(postBean.getPostIndex()),
                                        postBean.getPostId()));
                                // The refresh flag is set only after the detail screen was started
                                // without an exception.
                                if (actionListener != null) {
                                    actionListener.setNeedRefresh(true);
                                }
                            } catch (Exception e) {
                                LogUtil.e(TAG, e.getMessage());
                            }
                        }
                    }
                });
            }
        } else {
            ((LinearLayout) helper.getView(R.id.item_comment_content_ll)).removeAllViews();
        }
        // Avatar, title and time are filled only when the topic has a creator; otherwise those
        // views keep what they showed before.
        if (item.getCreateUser() != null) {
            headImageView headImageView = helper.getView(R.id.iv_item_post_logo);
            headImageView.setHeadImagerView(item.getCreateUser().getImgPath());
            // A specia value that is non-empty and not "N" shows the sign image, loaded from
            // headImg while the avatar itself uses imgPath; any other value hides the sign view.
            if (!TextUtils.isEmpty(item.getCreateUser().getSpecia())
                    && !TextUtils.equals("N", item.getCreateUser().getSpecia())) {
                headImageView.setSignImagerView(item.getCreateUser().getHeadImg());
            } else {
                headImageView.setSignViewGone(true);
            }
            helper.setText(R.id.item_post_name, item.getTopicSubject());
            try {
                String postTime = DateUtils.formatTimestampString(item.getTopicCreateDate(), context);
                // The line reads user label, two spaces, a bar, two spaces, then the formatted
                // topic date; on a formatting error the previous text stays.
                helper.setText(R.id.tv_post_time, item.getCreateUser().getUserLabel() + "  |  " + postTime);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // An empty reply string shows "0"; otherwise the value is shown as given.
        if (item.getTopicReplies().isEmpty()) {
            helper.setText(R.id.text_post_comments, "0");
        } else {
            helper.setText(R.id.text_post_comments, item.getTopicReplies());
        }
        helper.getView(R.id.rl_item_post_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty topic id is passed on as an empty string.
                String topicId = TextUtils.isEmpty(item.getTopicId()) ? "" : item.getTopicId();
                // The intent is built with the application context but started from the adapter's
                // own context.
                context.startActivity(PostDetailActivity.getIntentForPost(BaseApplication.getAppContext(), topicId));
                if (actionListener != null) {
                    actionListener.setNeedRefresh(true);
                }
            }
        });
        helper.getView(R.id.iv_item_post_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickGuard drops rapid repeat taps before the profile opens. A missing author
                // makes the tap do nothing.
                if (item.getCreateUser() == null || !ClickGuard.isClickAllowed()) {
                    return;
                }
                Intent intent = UserInfoNewActivity.createIntent(context, item.getCreateUser().getUserId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * Optional; when null, taps still open screens but no refresh is requested.
     */
    private CommentActionListener actionListener;

    public void setActionListener(CommentActionListener listener) {
        this.actionListener = listener;
    }
}
