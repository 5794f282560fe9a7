/*
 * Binds chat messages to one of two row layouts, type 1 and type 2, which are registered in the
 * constructor; the multi-item base adapter picks the layout from each item's type. For each row,
 * convert sets the timestamp, avatar and click targets. It then uses the message's image flag to
 * show an image-only bubble, a text-only bubble, or a combined text-and-picture block. Text goes
 * through loadMessage, which escapes double spaces, parses the result as HTML with an image getter
 * bound to the target TextView, and trims trailing whitespace. Images go through loadImage, which
 * sizes the view before loading the thumbnail.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ChatMessage;
import com.hihonor.community.util.DateUtils;

import unnamed.HtmlImageGetter;
import unnamed.LoadImageTools;

public class ChatAdapter extends BaseMultiItemQuickAdapter<ChatMessage, BaseViewHolder> {

    Context context;

    public ChatAdapter(Context context) {
        // No initial list is passed, so the adapter starts empty and receives its messages later
        // through the base adapter's data methods.
        super(null);
        addItemType(1, R.layout.itemview_chat_me);
        addItemType(2, R.layout.itemview_chat_other);
        this.context = context;
    }

    private CharSequence parseHtml(String html, Html.ImageGetter imgGetter) {
        CharSequence sequence;
        Spanned spannedText;
        // API 24 and above take a flags argument, and FROM_HTML_MODE_COMPACT separates block
        // elements with single newlines. Older devices use the legacy overload without flags.
        if (Build.VERSION.SDK_INT >= 24) {
            spannedText = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, imgGetter, null);
        } else {
            spannedText = Html.fromHtml(html, imgGetter, null);
        }
        // Html.fromHtml can leave newlines after closing block tags, so these are trimmed to avoid
        // blank space at the end of the bubble.
        sequence = trimTrailingWhitespace(spannedText);
        return sequence;
    }

    private CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        }
        int i;
        i = source.length();
        // Walks back from the last character while it is whitespace, so i ends on the last
        // non-whitespace index, or on -1 when everything is whitespace, which gives an empty
        // result. For example, "hi\n\n" has length 4: i visits 3 and 2, stops at 1, and the result
        // is "hi".
        while (--i >= 0 && Character.isWhitespace(source.charAt(i))) {

        }
        return source.subSequence(0, i + 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatMessage item) {
        // Every visibility and click target is set on each bind because row views are recycled
        // between messages.
        helper.setText(R.id.time, DateUtils.formatTimestampString(item.getCreateTime(),context));
        ImageView imageView = helper.getView(R.id.avatar);
        helper.addOnClickListener(R.id.avatar);
        helper.addOnClickListener(R.id.iv_msg_image);
        helper.addOnClickListener(R.id.rl_chat_msg_and_picture);
        LoadImageTools.loadImageWithSize(item.getHeadImg(),imageView,context,R.drawable.header_default);
        // An image flag of "1" means image only, "0" means text only, and any other value shows
        // both the text and the picture in the combined block.
        if(item.getIsImg().equals("1")) {
            helper.getView(R.id.rl_chat_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_chat_msg_and_picture).setVisibility(View.GONE);
            helper.getView(R.id.msg).setVisibility(View.GONE);
            ImageView imageView1 = helper.getView(R.id.iv_msg_image);
            imageView1.setVisibility(View.VISIBLE);
            loadImage(imageView1, item,false);
        } else if(item.getIsImg().equals("0")) {
            helper.getView(R.id.rl_chat_content).setVisibility(View.VISIBLE);
            helper.getView(R.id.rl_chat_msg_and_picture).setVisibility(View.GONE);
            helper.getView(R.id.msg).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_msg_image).setVisibility(View.GONE);
            loadMessage((TextView) helper.getView(R.id.msg), item);
        } else {
            helper.getView(R.id.rl_chat_content).setVisibility(View.GONE);
            helper.getView(R.id.rl_chat_msg_and_picture).setVisibility(View.VISIBLE);
            TextView textView = (TextView) helper.getView(R.id.chat_msg);
            textView.setVisibility(View.VISIBLE);
            loadMessage(textView, item);
            ImageView imageView1 = helper.getView(R.id.chat_msg_image);
            imageView1.setVisibility(View.VISIBLE);
            // wrap=true gives the picture in the combined block a fixed size instead of the
            // message's own image size.
            loadImage(imageView1, item,true);
        }
    }

    public void loadImage(ImageView imageView, ChatMessage item,boolean wrap) {
        // Without a thumbnail path, the view is neither resized nor loaded.
        if (item.getThumbnailPath() != null && !TextUtils.isEmpty(item.getThumbnailPath())) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if(wrap) {
                // These are raw pixel values written straight into the layout params, not dp.
                layoutParams.height = 232;
                layoutParams.width = 414;
            } else {
                // In the non-wrap case, the view takes the compressed image's width and height
                // carried by the message.
                layoutParams.height = item.getZipImgHeight();
                layoutParams.width = item.getZipImgWidth();
            }
            imageView.setLayoutParams(layoutParams);
            LoadImageTools.loadImageNoPlaceholder(item.getThumbnailPath(), imageView, context);
        }
    }

    public void loadMessage(TextView textView, ChatMessage item) {
        HtmlImageGetter imgGetter = new HtmlImageGetter(context, textView);
        // A null or empty message becomes an empty string, so the replace call and the HTML
        // parsing never receive null.
        String origincontent = TextUtils.isEmpty(item.getMessage()) ? "" : item.getMessage();
        // HTML parsing collapses runs of spaces, so each pair becomes two &nbsp; to keep them. For
        // example, "a  b" becomes "a&nbsp;&nbsp;b". Single spaces are left as they are.
        String srcContent = origincontent.replace("  ", "&nbsp;&nbsp;");
        CharSequence text = parseHtml(srcContent, imgGetter);
        textView.setText(text);
    }
}
