/*
 * Renders the replies under one comment as a single styled line each: the author name, an optional
 * reply target, then the content with clickable links. The data list is the parent comment's posts
 * list, and the parent is kept to decide whether the reply target is shown. Link taps go through
 * the listener to UrlRouter. Items with status 0 are greyed, lose click handling and hide the
 * delete icon, while other items register delete and body taps as child clicks with the base
 * adapter.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.PostBean;
import com.hihonor.community.util.SpannableUtil;
import com.hihonor.community.util.UrlRouter;

import unnamed.LinkSpanHelper;
import unnamed.UserInfo;

public class SubCommentAdapter extends BaseQuickAdapter<PostBean, BaseViewHolder> {

    private Context context;

    private PostBean parentComment;

    /**
     * Sends each link tapped inside a sub-comment to UrlRouter together with the adapter's
     * context.
     */
    private LinkSpanHelper.LinkClickListener listener = new LinkSpanHelper.LinkClickListener() {
        @Override
        public void onLinkClick(String url) {
            UrlRouter.handleUrlClick(context, url);
        }
    };

    /**
     * The parent's posts list itself becomes the adapter's data.
     */
    public SubCommentAdapter(PostBean parent, Context context) {
        super(R.layout.itemview_postdetail_subcomment, parent.getPosts());
        this.context = context;
        this.parentComment = parent;
    }

    /**
     * Compares the first argument's creator id with the second argument's reply target id, and a
     * null user or an empty id counts as different. The call site passes (parent, item), so this
     * checks whether the item replies to the parent's creator.
     */
    private boolean isSameAuthor(PostBean subcomment, PostBean parentComment) {
        UserInfo subcommentAuthor = subcomment.getCreateUser();
        UserInfo parentCommentAuthor = parentComment.getReply2User();
        if (subcommentAuthor == null || parentCommentAuthor == null) {
            return false;
        }
        if (TextUtils.isEmpty(subcommentAuthor.getUserId())
                || TextUtils.isEmpty(parentCommentAuthor.getUserId())) {
            return false;
        }

        return TextUtils.equals(subcommentAuthor.getUserId(),
                parentCommentAuthor.getUserId());
    }

    @Override
    protected void convert(BaseViewHolder helper, PostBean item) {
        String authorName = item.getCreateUser().getNickName();
        String replyName =
                (item.getReply2User() == null) ? ("") : (item.getReply2User().getNickName());
        // Empty paragraphs are dropped, newlines become <br> and double spaces become &nbsp;
        // pairs, because HTML parsing would otherwise collapse them.
        CharSequence detailComment =
                Html.fromHtml(item.getContent().replace("<p><br></p>", "")
                        .replace("\n", "<br>")
                        .replace("  ", "&nbsp;&nbsp;"));

        // Any status other than "1" replaces the text with the deleted message before links are
        // built.
        if (!TextUtils.equals(item.getStatus(), "1")) {
            detailComment = context.getString(R.string.post_been_deleted);
        }
        SpannableStringBuilder contentColor = LinkSpanHelper.buildLinkSpannable(detailComment,
                context,
                listener,
                null,
                context.getResources().getColor(R.color.textColorMainBlue));
        // Only status 0 gets the delete colour; another status that is not "1" shows the deleted
        // message in the normal colour.
        helper.setTextColor(R.id.subcomment,
                context.getResources().getColor(TextUtils.equals(item.getStatus(), "0")
                        ? R.color.subcom_delete : R.color.sub_comment_Color));
        // The target is shown only when it has a name and is not the parent's creator; for
        // example, B replying to C under A's comment reads "B", the reply word, "C: text".
        if (!TextUtils.isEmpty(replyName) && !isSameAuthor(parentComment, item)) {
            SpannableUtil.SpannableBuilder spannableBuilder =
                    SpannableUtil.from("");
            spannableBuilder.setText(authorName);
            spannableBuilder.setForegroundColor(context.getResources().getColor(R.color.mainTextColor));

            spannableBuilder.setText(context.getString(R.string.reply));
            spannableBuilder.setForegroundColor(context.getResources().getColor(R.color.sub_comment_Color));

            spannableBuilder.setText(replyName);
            spannableBuilder.setForegroundColor(context.getResources().getColor(R.color.mainTextColor));

            spannableBuilder.setText(": ");
            spannableBuilder.setText(contentColor);
            helper.setText(R.id.subcomment, spannableBuilder.build().append("\u200b"));
        } else {
            SpannableUtil.SpannableBuilder spannableBuilder =
                    SpannableUtil.from("");
            spannableBuilder.setText(authorName);
            spannableBuilder.setForegroundColor(context.getResources().getColor(R.color.mainTextColor));

            spannableBuilder.setText(": ");
            spannableBuilder.setText(contentColor);
            helper.setText(R.id.subcomment, spannableBuilder.build().append("\u200b"));
        }
        // Clearing both the click listener and the movement method stops taps and link handling on
        // status 0 items.
        if (TextUtils.equals(item.getStatus(), "0")) {
            helper.setVisible(R.id.iv_sub_comment_delete, false);
            helper.getView(R.id.subcomment).setOnClickListener(null);
            ((TextView) helper.getView(R.id.subcomment)).setMovementMethod(null);
        } else {
            helper.setVisible(R.id.iv_sub_comment_delete, item.isDelPurviewAllowed());
            helper.addOnClickListener(R.id.iv_sub_comment_delete);
            helper.addOnClickListener(R.id.subcomment);
            ((TextView) helper.getView(R.id.subcomment)).setMovementMethod(
                    LinkMovementMethod.getInstance());
        }
    }
}
