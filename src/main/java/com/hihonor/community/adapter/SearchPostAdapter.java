/*
 * Binds post search results. The title and body are parsed from HTML, and the keyword is coloured
 * when highlighting is on. The author's avatar, sign badge and name follow, along with comment and
 * view counts and the post time. Tapping the avatar opens the author's profile, and tapping the
 * row opens the post detail screen. The highlight settings are plain fields set through
 * setHighlightKeyword and read during each bind.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.forum.activity.PostDetailActivity;
import com.hihonor.community.forum.activity.UserInfoNewActivity;
import com.hihonor.community.modulebase.base.BaseApplication;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.HtmlTextUtil;
import com.hihonor.community.util.TextHighlighter;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.QuestionBean;

public class SearchPostAdapter extends BaseQuickAdapter<QuestionBean, BaseViewHolder> {

    private Context context;
    /**
     * Off by default, so text shows without keyword colouring until setHighlightKeyword enables
     * it.
     */
    private boolean highlightEnabled = false;
    private String keyword = "";
    /**
     * Colour applied to keyword matches in the title and body.
     */
    private int highlightColor = Color.parseColor("#57CBFF");

    public SearchPostAdapter(List<QuestionBean> datas, Context context) {
        super(R.layout.item_search_post_list, datas);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, QuestionBean item) {
        // A null item returns before touching any view, leaving the recycled holder as it was.
        if (item == null) {
            return;
        }
        TextView tv = (TextView) helper.getView(R.id.item_post_title);
        // The title is parsed together with the TextView it goes into, then set below either plain
        // or highlighted.
        CharSequence charSequence = HtmlTextUtil.parseHtml(item.getTitle(), tv, context);
        tv.setText(charSequence);
        if(highlightEnabled){
            tv.setText(TextHighlighter.highlightSequence(highlightColor, charSequence, keyword));
        }else{
            tv.setText(charSequence);
        }

        TextView tvContent = (TextView) helper.getView(R.id.item_post_content);
        CharSequence charSequence2 = HtmlTextUtil.parseHtml(item.getContent(),tvContent,context);
        if(highlightEnabled){
            tvContent.setText(TextHighlighter.highlightSequence(highlightColor, charSequence2, keyword));
        }else{
            tvContent.setText(charSequence2);
        }

        if (item.getUser() != null) {
            headImageView headImageView = (headImageView) helper.getView(R.id.iv_item_post_logo);
            headImageView.setHeadImagerView(item.getUser().getHeadImg());
            // Any non-empty sign flag other than "N" shows the sign image, so "Y" or "X" both show
            // it. An empty, null or "N" flag hides the sign view.
            if (!TextUtils.isEmpty(item.getUser().getSignFlag()) && !TextUtils.equals("N", item.getUser().getSignFlag())) {
                headImageView.setSignImagerView(item.getUser().getSignImg());
            } else {
                headImageView.setSignViewGone(true);
            }
            helper.setText(R.id.item_post_username, item.getUser().getUserName());
        }

        helper.setText(R.id.text_post_comments, String.valueOf(item.getCommentCount()));
        helper.setText(R.id.text_post_views, String.valueOf(item.getViewCount()));

        // An empty time leaves the time view unchanged. A formatting exception blanks the time
        // view and logs a warning.
        if (!TextUtils.isEmpty(item.getTime())) {
            try {
                helper.setText(R.id.tv_post_time,
                        com.hihonor.community.util.DateUtils.formatTimestampString(item.getTime(), context));
            } catch (Exception e) {
                Log.w("SearchPostAdapter", "Failed to format post time", e);
                helper.setText(R.id.tv_post_time, "");
            }
        }

        helper.getView(R.id.iv_item_post_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user is checked again at click time, so a tap does nothing for a post
                // without an author.
                if (item.getUser() == null) {
                    return;
                }
                Intent intent = UserInfoNewActivity.createIntent(context, item.getUser().getUserId());
                context.startActivity(intent);
            }
        });

        helper.getView(R.id.search_content_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty topic id becomes an empty string. The intent is built with the
                // application context and started from the adapter's context.
                String topicId = TextUtils.isEmpty(item.getTopicId()) ? "" : item.getTopicId();
                Intent intent = PostDetailActivity.getIntentForPost(BaseApplication.getAppContext(), topicId);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only stores both values, so rows already on screen keep their old text until they are
     * rebound.
     */
    public void setHighlightKeyword(boolean enabled, String keyword) {
        this.highlightEnabled = enabled;
        this.keyword = keyword;
    }
}
