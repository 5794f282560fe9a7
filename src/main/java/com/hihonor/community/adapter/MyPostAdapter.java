/*
 * Binds the current user's post list from TopicBase: forum label, creation time, and a title with
 * optional digest, hot or newest icons. Each bind also installs two click handlers. One opens the
 * forum section, or the main screen with a "snapshot" extra for topic types "17" and "S". The
 * other opens the post detail. When a callback has been set, it is told a refresh is needed after
 * a post is opened, so setCallback has to run before the click for that to happen.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.TopicBase;
import com.hihonor.community.forum.activity.MainActivity;
import com.hihonor.community.forum.activity.PartDetailActivity;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.PostDrawableUtil;
import com.hihonor.community.util.TextIconUtil;

import java.util.List;

import unnamed.CommentActionListener;
import unnamed.NetworkUtil2;

public class MyPostAdapter extends BaseQuickAdapter<TopicBase, BaseViewHolder> {
    private CommentActionListener callback;
    private Context context;

    public MyPostAdapter(List<TopicBase> data, Context context) {
        super(R.layout.itemview_my_post_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TopicBase topic) {
        if (topic == null) {
            return;
        }

        // Topic types "17" and "S" replace the forum name with a snapshot label: the localized
        // resource when the language check reports Chinese, otherwise the literal "Snapshot".
        if (!topic.getTopicType().equals("17") && !topic.getTopicType().equals("S")) {
            helper.setText(R.id.iv_forum_name, topic.getForumName());
        } else {
            if (NetworkUtil2.isChineseLanguage(context)) {
                helper.setText(R.id.iv_forum_name, context.getResources().getString(R.string.snapshot));
            } else {
                helper.setText(R.id.iv_forum_name, "Snapshot");
            }

        }

        // The time is written only when createDate is non-empty, and a formatting failure clears
        // it.
        if (!TextUtils.isEmpty(topic.getCreateDate())) {
            try {
                helper.setText(R.id.textView_post_time, DateUtils.formatTimestampString(topic.getCreateDate(), context));
            } catch (Exception exception) {
                String message = exception.getMessage();
                helper.setText(R.id.textView_post_time, "");
            }
        }
        TextView titleTextView = helper.getView(R.id.textView_post_title);
        // The icon list comes from the digest, hot and newest flags. When it is non-empty, the
        // icons are drawn with the title; otherwise plain text is set.
        List<Drawable> drawables = PostDrawableUtil.getPostDrawables(mContext, topic.isDigest(), topic.isHotTopic(),
            topic.isNewest());
        if (drawables.size() > 0) {
            TextIconUtil.setTextWithIcons(titleTextView,
                Html.fromHtml(topic.getSubject().replace(" ", "&#32;")).toString(), context,
                drawables);
        } else {
            titleTextView.setText(Html.fromHtml(topic.getSubject().replace(" ", "&#32;")).toString());

        }

        // The listener is replaced on every bind and captures the topic bound at that moment, so a
        // recycled row always opens its current topic.
        helper.getView(R.id.ll_post_forum_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到专区
                if (!topic.getTopicType().equals("17") && !topic.getTopicType().equals("S")) {
                    context.startActivity(
                        PartDetailActivity.createIntent(context, topic.getForumId(), topic.getForumName()));
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("snapshot", "snapshot");
                    context.startActivity(intent);

                }
            }
        });

        helper.getView(R.id.ll_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing topicId is passed as "" rather than null.
                String topicId = "";
                if (!TextUtils.isEmpty(topic.getTopicId())) {
                    topicId = topic.getTopicId();
                }
                context.startActivity(PostDetailActivity.getIntentForPost(BaseApplication.getAppContext(), topicId));
                // The refresh flag is set right after the detail screen is started.
                if (callback != null) {
                    callback.setNeedRefresh(true);
                }
            }
        });

    }

    /**
     * Optional. When it is unset, opening a post simply does not request a refresh.
     */
    public void setCallback(CommentActionListener callback) {
        this.callback = callback;
    }

}
