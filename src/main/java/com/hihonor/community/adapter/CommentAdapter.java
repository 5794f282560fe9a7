/*
 * Binds the comments on a post, each with its author, device, floor number, time, like state and a
 * nested list of replies. A comment with status "1" gets its content, its like and reply controls,
 * and a new SubCommentAdapter for its replies; any other status shows a deleted placeholder and
 * hides those controls. Three or fewer replies are shown in full. Beyond three, the list starts at
 * three and a "more" row toggles the full list, keeping the expanded flag on the PostBean; on
 * expand it also asks the reply listener to fetch every reply. A bind with a payload only
 * refreshes the like state.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.PostBean;
import com.hihonor.community.bean.request_bean.PostListRequest;
import com.hihonor.community.util.CountFormatter;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.util.SpannableUtil;
import com.hihonor.community.widget.CommentContentView;
import com.hihonor.community.widget.headImageView;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;
import unnamed.ResultCallback;
import unnamed.ThirdAccountManager;
import unnamed.UserInfo;

public class CommentAdapter extends BaseQuickAdapter<PostBean, BaseViewHolder> {
    /**
     * Adapter position of the comment whose reply was last clicked, including header rows. It is
     * set just before the sub-comment listener runs, so the listener can read it back.
     */
    private int selectedPosition;
    private Context context;
    /**
     * Stays null until setChildClickListener is called, and reply clicks do nothing while it is
     * null.
     */
    private OnSubCommentClickListener childClickListener;
    /**
     * Receives a PostListRequest together with the parent comment when its replies are expanded;
     * while it is null, no request is built.
     */
    private ResultCallback replyListener;

    public CommentAdapter(Context context, int layoutResId, List<PostBean> posts) {
        super(layoutResId, posts);
        this.context = context;
    }

    public interface OnSubCommentClickListener {
        void onSubCommentClick(PostBean parent, int position, View view);
    }

    @Override
    protected void convert(BaseViewHolder holder, final PostBean postItem) {
        // Subtracting the header count turns the holder position into a data index, so the divider
        // is hidden only under the last comment. For example, with one header and 5 comments,
        // position 5 maps to index 4, which is the last one.
        if (holder.getAdapterPosition() - getHeaderLayoutCount() == mData.size() - 1) {
            holder.setVisible(R.id.comment_split, false);
        } else {
            holder.setVisible(R.id.comment_split, true);
        }
        UserInfo userInfo = postItem.getCreateUser();
        headImageView userImageView = holder.getView(R.id.imageView_post_personImg);
        userImageView.setHeadImagerView(userInfo.getHeadImg());
        // The sign badge shows only when isSign is exactly "Y"; null, empty and any other value
        // hide it.
        if (!TextUtils.isEmpty(userInfo.getIsSign())) {
            if (userInfo.getIsSign().equals("Y")) {
                userImageView.setSignViewGone(false);
                userImageView.setSignImagerView(userInfo.getSignImg());
            } else {
                userImageView.setSignViewGone(true);
            }
        } else {
            userImageView.setSignViewGone(true);
        }
        holder.addOnClickListener(R.id.imageView_post_personImg);//头像
        SpannableUtil.SpannableBuilder spannableBuilder = SpannableUtil.from(userInfo.getNickName());
        spannableBuilder.setContext(context);
        // A one-character text "1" is appended for the pin drawable to attach to. The drawable's
        // bounds are shifted 20 px right to leave a gap after the nickname.
        if (postItem.isTop() == true) {
            Drawable drawableModel = context.getResources().getDrawable(R.drawable.post_top);
            drawableModel.setBounds(20, 0, drawableModel.getIntrinsicWidth() + 20, drawableModel.getIntrinsicHeight());
            String gap1 = "1";
            spannableBuilder.setText(gap1);
            spannableBuilder.setDrawable(drawableModel);
        }
        if (postItem.isReplyAccept() == true) {
            holder.getView(R.id.rl_chooser_answer).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_chooser_answer).setVisibility(View.GONE);
        }
        holder.setText(R.id.textView_post_personName, spannableBuilder.build());
        holder.setGone(R.id.iv_nav_other,//有openId且评论未删除时显示
                !TextUtils.isEmpty(ThirdAccountManager.getInstance().getOpenId())
                        && TextUtils.equals(postItem.getStatus(), "1"));
        holder.addOnClickListener(R.id.iv_nav_other);
        // An empty mobile style is treated as a PC post, both for the icon and for the model label
        // below.
        holder.setImageDrawable(R.id.iv_phone, TextUtils.isEmpty(postItem.getMobileStyle())
                ? context.getResources().getDrawable(R.drawable.pc)
                : context.getResources().getDrawable(R.drawable.phone)); // 手机还是PC
        holder.setText(R.id.textView_post_model,
                TextUtils.isEmpty(postItem.getMobileStyle()) ? "PC" : postItem.getMobileStyle());
        holder.setText(R.id.textView_post_floor, "#" + postItem.getStorey());
        holder.setText(R.id.textView_post_time, DateUtils.formatTimestampString(postItem.getCreateDate(), context));
        final LinearLayout subCommentLayout = holder.getView(R.id.subcomment);
        CommentContentView commentTextView = holder.getView(R.id.comment);
        // Status "1" is treated as a live comment, and every other value goes to the deleted
        // branch.
        if (TextUtils.equals(postItem.getStatus(), "1")) {
            String origincontent = postItem.getContent();
            // The same double-space escaping as in chat messages is applied, so that runs of
            // spaces survive HTML rendering in the comment view.
            String content = origincontent.replace("  ", "&nbsp;&nbsp;");
            commentTextView.setData(content, null);
            holder.setVisible(R.id.textView_praiseNum, true);
            holder.setVisible(R.id.btn_setPraise, true);
            holder.setVisible(R.id.btn_comment, true);
            holder.addOnClickListener(R.id.ll_praise);
            if (postItem.isVote()) {
                holder.setBackgroundRes(R.id.btn_setPraise, R.drawable.ic_small_liked);
            } else {
                holder.setBackgroundRes(R.id.btn_setPraise, R.drawable.ic_small_like);
            }
            holder.setText(R.id.textView_praiseNum, CountFormatter.formatCount(postItem.getTotalVotes()));
            holder.addOnClickListener(R.id.btn_comment);
            final LinearLayout moreLayout = holder.getView(R.id.more_ll);
            final TextView moreText = moreLayout.findViewById(R.id.more_text);
            final ImageView arrow = moreLayout.findViewById(R.id.arrow);
            RecyclerView subCommentRecyclerView = holder.getView(R.id.recyclerView_subcomments);
            // A new layout manager and a new SubCommentAdapter are built on each bind, so a
            // recycled row never shows another comment's replies.
            subCommentRecyclerView.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            final SubCommentAdapter subCommentAdapter = new SubCommentAdapter(postItem, context);
            subCommentAdapter.bindToRecyclerView(subCommentRecyclerView);
            // A null reply list becomes an empty list, so that subList and setNewData below never
            // see null.
            final List<PostBean> subComments = postItem.getPosts() == null ? new ArrayList<>() : postItem.getPosts();
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expanded flag lives on the PostBean, so the state follows the comment
                    // rather than the recycled row.
                    if (!postItem.isAppExpanded()) {
                        subCommentAdapter.setNewData(subComments);
                        postItem.setAppIsExpanded(true);
                        arrow.setSelected(true);
                        moreText.setText(context.getString(R.string.all_comments_hide_format));
                        if (replyListener != null) {
                            PostListRequest request = new PostListRequest();
                            request.setPostId(postItem.getPostId());
                            request.setPageIndex("1");
                            // The page size equals the total reply count, so page 1 asks for every
                            // reply at once. For example, 12 replies produce page 1 with a page
                            // size of 12.
                            request.setPageSize(postItem.getTotalReplies());
                            request.setSortMethod("0");
                            replyListener.onResult(request, postItem);
                        }
                    } else {
                        // Collapsing shows at most the first three loaded replies. For example, 5
                        // loaded replies show 3, and 2 loaded replies show 2.
                        subCommentAdapter.setNewData(subComments.subList(0, Math.min(3, subComments.size())));
                        moreText.setText(mContext.getResources()
                                .getString(R.string.post_detail_comment_title));
                        postItem.setAppIsExpanded(false);
                        arrow.setSelected(false);
                    }
                }
            });
            // totalReplies is a numeric string, and a null value or "0" hides the whole reply
            // block.
            if (postItem.getTotalReplies() != null && Integer.parseInt(postItem.getTotalReplies()) != 0) {
                // Three or fewer replies need no toggle, so all of them are shown and the more row
                // is hidden.
                if (Integer.parseInt(postItem.getTotalReplies()) <= 3) {
                    subCommentLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                    subCommentAdapter.setNewData(subComments);
                } else {
                    subCommentLayout.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.VISIBLE);
                    // A comment that was expanded before its row was recycled is shown expanded
                    // again when it is rebound.
                    if (postItem.isAppExpanded()) {
                        subCommentAdapter.setNewData(subComments);
                        moreText.setText(context.getString(R.string.all_comments_hide_format));
                        arrow.setSelected(true);
                    } else {
                        subCommentAdapter.setNewData(subComments.subList(0, Math.min(3, subComments.size())));
                        postItem.setAppIsExpanded(false);
                        try {
                            if (!TextUtils.isEmpty(postItem.getTotalReplies())) {
                                moreText.setText(mContext.getResources()
                                        .getString(R.string.post_detail_comment_title));
                            }
                        } catch (Exception e) {
                            LogUtil.error("CommentAdapter:", e.getMessage());
                        }
                        arrow.setSelected(false);
                    }
                }
            } else {
                subCommentLayout.setVisibility(View.GONE);
            }
            subCommentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (childClickListener != null) {
                        // The outer holder's position is saved before the callback, so the
                        // listener can find out through getSelectedPosition which comment owns the
                        // clicked reply.
                        setSelectedPosition(holder.getAdapterPosition());
                        // The listener receives the clicked reply item, its position within the
                        // reply list, and the view that was clicked.
                        childClickListener.onSubCommentClick(((SubCommentAdapter) adapter).getItem(position), position, view);
                    }
                }
            });
        } else {
            // A deleted comment shows a placeholder text in a different color and loses its reply
            // block and its like and reply controls.
            commentTextView.setDataAndSelect(context.getString(R.string.post_been_deleted), null,
                    context.getResources().getColor(R.color.me_tv_sing));
            subCommentLayout.setVisibility(View.GONE);
            holder.setVisible(R.id.textView_praiseNum, false);
            holder.setVisible(R.id.btn_setPraise, false);
            holder.setVisible(R.id.btn_comment, false);
            // Removes the praise click handler that a live comment would have had in this recycled
            // row.
            holder.getView(R.id.ll_praise).setOnClickListener(null);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setChildClickListener(OnSubCommentClickListener listener) {
        this.childClickListener = listener;
    }

    public void setReplyListener(ResultCallback listener) {
        this.replyListener = listener;
    }

    /**
     * 更新点赞状态
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // An empty payload falls back to the full bind through convert. Any non-empty payload list
        // takes the partial path, which refreshes only the like button and its count.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            String tag = (String) payloads.get(0);
            // getItem takes a data index, so the header count is subtracted from the adapter
            // position.
            PostBean item = getItem(position - getHeaderLayoutCount());
            holder.addOnClickListener(R.id.ll_praise);
            if (item.isVote()) {
                holder.setBackgroundRes(R.id.btn_setPraise, R.drawable.ic_small_liked);
            } else {
                holder.setBackgroundRes(R.id.btn_setPraise, R.drawable.ic_small_like);
            }
            holder.setText(R.id.textView_praiseNum, CountFormatter.formatCount(item.getTotalVotes()));
        }
    }
}
