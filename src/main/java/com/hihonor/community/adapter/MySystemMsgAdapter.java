/*
 * Binds notification messages to list rows, each with a sender avatar, name, date, content text,
 * unread dot and swipe menu. convert first hides rows whose notify type isFiltered matches. It
 * then fills in the sender and date, sets default content through bindContentText, and overwrites
 * that content with a tips string chosen by notify type. The read flag drives the dot and text
 * colour. The selectMode flag is set by setSelectMode but read only during binding, and it
 * switches rows between swipeable and selectable. bindContentText parses HTML into spans and
 * installs a touch listener that forwards taps on clickable spans by hand.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.NotifyMessage;
import com.hihonor.community.modulebase.widget.myswipemenulayout.MySwipeMenuLayout;
import com.hihonor.community.util.DateUtils;
import com.hihonor.community.widget.headImageView;

import java.util.List;

import unnamed.HtmlImageGetter;
import unnamed.LinkSpanHelper;

public class MySystemMsgAdapter extends BaseQuickAdapter<NotifyMessage, BaseViewHolder> {

    /**
     * Caller-supplied context used for date formatting, the HTML image getter, colours and
     * drawables; string lookups go through the inherited mContext instead.
     */
    private Context context;

    /**
     * 是否在编辑状态
     */
    private boolean selectMode;

    /**
     * Every row inflates item_letter_user, and the list becomes the base adapter's data.
     */
    public MySystemMsgAdapter(List<NotifyMessage> datas, Context context) {
        super(R.layout.item_letter_user, datas);
        this.context = context;
    }

    /**
     * 过滤掉杂音数据
     */
    private boolean isFiltered(NotifyMessage message) {
        // Returns true for a null message or for a notify type equal to one of the listed codes,
        // so "3" or "15" is filtered while "5" or "7" is not. A null notify type matches none of
        // the codes and passes through.
        if (message == null
                || TextUtils.equals(message.getNotifyType(), "3")
                || TextUtils.equals(message.getNotifyType(), "4")
                || TextUtils.equals(message.getNotifyType(), "6")

                || TextUtils.equals(message.getNotifyType(), "8")
                || TextUtils.equals(message.getNotifyType(), "9")

                || TextUtils.equals(message.getNotifyType(), "10")
                || TextUtils.equals(message.getNotifyType(), "11")
                || TextUtils.equals(message.getNotifyType(), "12")
                || TextUtils.equals(message.getNotifyType(), "13")
                || TextUtils.equals(message.getNotifyType(), "14")
                || TextUtils.equals(message.getNotifyType(), "15")
                || TextUtils.equals(message.getNotifyType(), "16")
                || TextUtils.equals(message.getNotifyType(), "17")
                || TextUtils.equals(message.getNotifyType(), "18")
                || TextUtils.equals(message.getNotifyType(), "19")
                || TextUtils.equals(message.getNotifyType(), "20")
                || TextUtils.equals(message.getNotifyType(), "21")) {
            return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyMessage item) {
        // Filtered items hide the row and return before any other view is touched.
        if (isFiltered(item)) {
            helper.itemView.setVisibility(View.GONE);
            return;
        }
        // Visibility is restored because a recycled holder may have been hidden by an earlier
        // filtered item.
        helper.itemView.setVisibility(View.VISIBLE);

        // Without a sender, the avatar and name views are not touched in this bind.
        if (item.getFromUser() != null) {
            headImageView imageViewMessageHeadImg = (headImageView) helper
                    .getView(R.id.imageView_message_headImg);
            imageViewMessageHeadImg.setHeadImagerView(item.getFromUser().getUserId());
            // A non-empty head image string goes to the sign view; an empty one hides the sign
            // view instead.
            if (!TextUtils.isEmpty(item.getFromUser().getHeadImg())) {
                imageViewMessageHeadImg.setSignImagerView(item.getFromUser().getHeadImg());
            } else {
                imageViewMessageHeadImg.setSignViewGone(true);
            }
            String nickName = item.getFromUser().getNickName();
            helper.setText(R.id.textView_message_name, item.getFromUser().getNickName());
        }
        // Any exception while formatting the send date leaves the date text empty instead of
        // ending the bind.
        try {
            String sendDate = item.getSendDate();
            helper.setText(R.id.textView_message_date,
                    com.hihonor.community.util.DateUtils
                            .formatTimestampString(sendDate, context));
        } catch (Exception e) {
            e.getMessage();
            helper.setText(R.id.textView_message_date, "");
        }
        ImageView imageView = (ImageView) helper.getView(R.id.imageView_systemMessage_dot);
        TextView textViewMessageContent = (TextView) helper
                .getView(R.id.textView_message_content);

        // 公共处理notifyText
        {
            // This default is replaced by the notify-type chain below, where every branch sets the
            // text again and makes the view visible.
            if (TextUtils.isEmpty(item.getNotifyText())) {
                textViewMessageContent.setVisibility(View.GONE);
            } else {
                bindContentText(textViewMessageContent, item, false);
                textViewMessageContent.setVisibility(View.VISIBLE);
            }
        }

        // notifyType == 2,赞了你
        if (TextUtils.equals(item.getNotifyType(), "2")) {
            textViewMessageContent
                    .setText(mContext.getResources().getString(R.string.my_message_liked_tips));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "22")) {
            // 评论了你的文章或评论
            textViewMessageContent.setText(
                    mContext.getResources().getString(R.string.my_message_comments_tips));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "0")) {
            // Type "0" builds the post tips sentence with the quoted subject instead of using
            // notifyText.
            bindContentText(textViewMessageContent, item, true);
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "1")
                || TextUtils.equals(item.getNotifyType(), "23")) {
            // 回复了你的文章或评论    评论了你的评论
            textViewMessageContent
                    .setText(mContext.getResources().getString(R.string.my_message_commented_tips));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "7")) {
            // 关注了你
            textViewMessageContent
                    .setText(mContext.getResources().getString(R.string.my_message_followed_tips));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "5")
                && (TextUtils.isEmpty(item.getPostId()) || TextUtils.equals("null", item.getPostId()))) {
            // 将发布的话题穿顶/置顶  postId == null
            textViewMessageContent.setText(
                    mContext.getResources().getString(R.string.my_message_pinned_post_tips));
            // Reached for type "5" when postId is empty or the literal string "null". Because this
            // test runs before the next one, a "null" postId never reaches the pinned-comment
            // branch, even though it is non-empty.
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "5")
                && !TextUtils.isEmpty(item.getPostId())) {
            // 将你的话题的评论穿顶/置顶
            textViewMessageContent.setText(
                    mContext.getResources().getString(R.string.my_message_pinned_comment_tips));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getNotifyType(), "24")) {
            //有人@了我
            textViewMessageContent.setText(
                    mContext.getResources().getString(R.string.my_message_mention));
            textViewMessageContent.setVisibility(View.VISIBLE);
        } else {
            //其它的我们当做评论处理
            bindContentText(textViewMessageContent, item, false);
            // Reached by every remaining type, including a null one that isFiltered lets through;
            // the row shows the parsed notifyText.
            textViewMessageContent.setVisibility(View.VISIBLE);
        }

        // Only a read flag of exactly "0" shows the dot and uses the main text colour. Any other
        // value, null included, hides the dot with INVISIBLE, which keeps its space, and uses the
        // light colour.
        if (TextUtils.equals("0", item.getReadFlag())) {
            imageView.setVisibility(View.VISIBLE);
            textViewMessageContent
                    .setTextColor(context.getResources().getColor(R.color.mainTextColor));
        } else {
            imageView.setVisibility(View.INVISIBLE);
            textViewMessageContent
                    .setTextColor(context.getResources().getColor(R.color.lightTextColor));
        }

        // --------
        // 批量处理
        // --------
        MySwipeMenuLayout menuLayout = (MySwipeMenuLayout) helper.getView(R.id.easy_swipe_menu);
        // In select mode both swipe directions are locked, and the radio image mirrors the item's
        // selected flag.
        if (selectMode) {
            menuLayout.setCanLeftSwipe(false);
            menuLayout.setCanRightSwipe(false);
            ImageView imageView_select = (ImageView) helper.getView(R.id.imageView_select);
            imageView_select.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                imageView_select.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.radio_btn_checked));
            } else {
                imageView_select.setImageDrawable(
                        context.getResources().getDrawable(R.drawable.radio_btn_unchecked));
            }
        } else {
            helper.getView(R.id.imageView_select).setVisibility(View.GONE);
            // Leaving select mode clears each item's selection as that item is rebound, so those
            // rows start unchecked the next time select mode is entered.
            item.setSelected(false);
            menuLayout.setCanLeftSwipe(true);
            menuLayout.setCanRightSwipe(true);
        }

        // These ids are registered with the base adapter's child click handling. Taps on the
        // avatar, both menu sides and the content, plus long presses on the content, reach the
        // adapter's child listeners.
        helper.addOnClickListener(R.id.imageView_message_headImg);
        helper.addOnClickListener(R.id.left);
        helper.addOnClickListener(R.id.right);
        helper.addOnClickListener(R.id.content);
        helper.addOnLongClickListener(R.id.content);
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Only stores the flag, so rows already on screen keep their look until they are bound again.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Builds the content spans for a row. With isBindPostTips, the text is the post tips string
     * plus the subject in quotes. The subject is converted from HTML and then flattened to a plain
     * string by the concatenation, so a subject of "<b>Hi</b>" yields the tips followed by "
     * \"Hi\"". Otherwise the text is notifyText, or an empty string when notifyText is empty.
     */
    public void bindContentText(final TextView view, final NotifyMessage data, boolean isBindPostTips) {
        HtmlImageGetter imageGetter = new HtmlImageGetter(context, view);
        String text = "";
        if (isBindPostTips) {
            text = mContext.getResources().getString(R.string.my_message_post_tips) +
                    (TextUtils.isEmpty(data.getNotifySubject()) ? "" : " \"" + Html.fromHtml(data.getNotifySubject()) + "\"");
        } else {
            if (!TextUtils.isEmpty(data.getNotifyText())) {
                text = data.getNotifyText();
            }
        }

        Spanned mSpanned = null;
        // From API 24 the overload that takes flags is used with legacy mode, and older releases
        // use the two-argument overload. Both resolve img tags through the image getter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mSpanned = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            mSpanned = Html.fromHtml(text, imageGetter, null);
        }
        String hideTips = mContext.getString(R.string.post_content_hide_tips);
        // LinkSpanHelper receives the parsed spans, the hide tips string and the blue link colour.
        // Its SpannableString result is the type the touch listener below checks for.
        SpannableString mSpannableString = LinkSpanHelper.buildLinkText(mSpanned, mContext, null, hideTips, mContext.getResources().getColor(R.color.textColorMainBlue));
        view.setText(mSpannableString);

        // 手动分发ClickableSpan的点击事件
        view.setOnTouchListener(new View.OnTouchListener() {
            // Acts only on ACTION_UP over SpannableString text. Every other event returns false,
            // so the view's own click and long-click handling still runs.
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                TextView view = (TextView) v;
                CharSequence content = view.getText();
                if (content instanceof SpannableString && action == MotionEvent.ACTION_UP) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Touch coordinates are moved into layout space by removing padding and adding
                    // scroll. A tap at x 50 with 10 px of left padding and no scroll becomes x 40.
                    x -= view.getTotalPaddingLeft();
                    y -= view.getTotalPaddingTop();

                    x += view.getScrollX();
                    y += view.getScrollY();

                    Layout layout = view.getLayout();
                    // The line is found from y, then the character offset nearest x on that line.
                    // The first clickable span covering that offset gets onClick, and the event is
                    // consumed.
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    SpannableString spanStr = (SpannableString) content;
                    ClickableSpan[] spans = spanStr.getSpans(off, off, ClickableSpan.class);
                    if (spans.length != 0) {
                        spans[0].onClick(view);
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
