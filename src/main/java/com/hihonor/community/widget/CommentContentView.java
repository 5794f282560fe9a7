/*
 * Shows a comment's HTML body as a vertical list of text paragraphs and images that does not
 * scroll by itself. setData splits the HTML with TextParser into HtmlContentItem rows, merges
 * neighbouring paragraphs and attaches ImageVO sizes to image rows in order, then hands the rows
 * to the inner adapter. The adapter renders type 1 rows as linkified HTML text and type 2 rows as
 * images sized from contentWidth, and stores each image's URL as a view tag. When an image is
 * tapped, the click handler reads that tag back and finds its position in getImageUrls. It then
 * passes the index, with a LocalMedia list of every image, to the com.luck.picture.lib calls, so
 * the tag and the URL list must both come from the same htmlElement content.
 */
package com.hihonor.community.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.HtmlContentItem;
import com.hihonor.community.bean.ImageVO;
import com.hihonor.community.modulebase.widget.RoundCornerImageView;
import com.hihonor.community.util.TextParser;
import com.hihonor.community.util.UrlRouter;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.f0;
import com.luck.picture.lib.g0;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.HtmlImageGetter;
import unnamed.LinkSpanHelper;
import unnamed.LoadImageTools;
import unnamed.LogUtil;
import unnamed.PickerLanguageFactory;

/**
 * Receives link taps through onLinkClick, because convert passes this view to
 * LinkSpanHelper.parseLinks as its listener argument.
 */
public class CommentContentView extends LinearLayout implements LinkSpanHelper.LinkClickListener {

    private static final String TAG = CommentContentView.class.getSimpleName();
    /**
     * Inflated child list that holds every row; its layout manager refuses vertical scrolling.
     */
    RecyclerView recyclerView;
    /**
     * Single adapter built in init; each setData call replaces its rows.
     */
    CommentAdapter2 adapter;

    private Context context;

    /**
     * Pixel width available to images: the screen width minus 72dp, computed once in init. convert
     * uses it both to cap and to stretch image rows.
     */
    float contentWidth;

    public CommentContentView(Context context) {
        super(context);
        init(context);
    }

    public CommentContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommentContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hands each URL it receives to UrlRouter, together with the context saved in init.
     */
    @Override
    public void onLinkClick(String url) {
        UrlRouter.handleUrlClick(context, url);
    }

    /**
     * Called from every constructor; the adapter is bound only after the layout is inflated,
     * because recyclerView comes from that layout.
     */
    public void init(Context context) {
        this.context = context;
        // On a 1080px screen at density 3 this is 1080 - 216 = 864px.
        contentWidth  = DisplayUtils.getScreenWidth(context)
                - DisplayUtils.dip2px(this.context, 72);

        LayoutInflater.from(context).inflate(R.layout.itemview_postdetial_comment_content, this);
        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(this.context,
                RecyclerView.VERTICAL, false) {

            // Returning false means vertical drags never scroll the rows inside this view.
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // The constructor ignores the titles argument, so rows arrive only through setData.
        adapter = new CommentAdapter2(this.context, null);
        adapter.bindToRecyclerView(recyclerView);

        // Fires for the image child that convert registers with addOnClickListener.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.d(TAG, "评论图片被点击: " + position);
                CommentAdapter2 rsa = (CommentAdapter2) adapter;
                final ImageView imageView = view.findViewById(R.id.image);
                if (imageView == null) {
                    return;
                }
                int index = 0;

                // The URL tag written in convert identifies the tapped image; a missing or empty
                // tag, or one not in the list, ends the handler without doing anything.
                String actUrl = (String) imageView.getTag(R.id.richtext_img_tag_key);
                List<String> list = rsa.getImageUrls();
                List<LocalMedia> newList = new ArrayList(list.size());
                if (list.contains(actUrl) && !TextUtils.isEmpty(actUrl)) {
                    // indexOf returns the first match, so if the same URL appears twice, the
                    // position of its first occurrence is used.
                    index = list.indexOf(actUrl);
                    if (index < 0) {
                        return;
                    }
                } else {
                    return;
                }

                // Each URL becomes a LocalMedia entry with a MIME type taken from the text after
                // the last dot. For "a/b.jpg?w=1" the suffix is "jpg?w=1", which matches none of
                // the checks, so the type stays empty.
                for (String path : list) {
                    String type = "";
                    long duration = 10;
                    int mediaType = 1;
                    int pos = path.lastIndexOf(".");
                    if (pos != -1) {
                        String suffix = path.substring(pos + 1);
                        if (suffix.equalsIgnoreCase("jpg") || suffix.equalsIgnoreCase("jpeg")) {
                            type = "image/jpeg";
                        } else if (suffix.equalsIgnoreCase("png")) {
                            type = "image/png";
                        } else if (suffix.equalsIgnoreCase("gif") || suffix.equalsIgnoreCase("GIF")
                                || suffix.contains("gif")) {
                            type = "image/gif";
                            // For "a/b.gif?w=2" the suffix "gif?w=2" is longer than 3 characters,
                            // so the query is cut off and the path becomes "a/b.gif".
                            if (suffix.contains("gif") && suffix.length() > 3) {
                                path = path.split("\\?")[0];
                                LogUtil.d("gifffffff", path);
                            } else if (suffix.contains("GIF") && suffix.length() > 3) {
                                path = path.split("\\?")[0];
                                LogUtil.d("gifffffff", path);
                            }

                        }
                    }
                    // The path, after any query trimming, goes through LoadImageTools.resolveUrl
                    // before the entry is built.
                    String  localUrl = LoadImageTools.resolveUrl(path);
                    newList.add(new LocalMedia(localUrl, duration, mediaType, type));
                }
                // The cast requires this view to have been created with an Activity context. The
                // tapped image's index and the full entry list are then passed to s below.
                f0 selectionModel = g0.a((Activity)CommentContentView.this.context)
                        .l(R.style.picture_default_style);

                selectionModel.j(true);
                selectionModel.o(PickerLanguageFactory.getLanguage());
                selectionModel.s(index, newList);
            }
        });
    }

    /**
     * Two-type adapter: type 1 uses the paragraph layout and type 2 the image layout, with the
     * type read from each HtmlContentItem.
     */
    class CommentAdapter2 extends BaseMultiItemQuickAdapter<HtmlContentItem, BaseViewHolder> {

        Context context;
        int spacing;
        int maxCount;

        public CommentAdapter2(Context context, List<HtmlContentItem> titles) {
            super(null);
            this.context = context;

            addItemType(1, R.layout.itemview_richtext_p);
            addItemType(2, R.layout.itemview_richtext_img);
        }

        /**
         * Runs for each bound row and picks text or image rendering from helper.getItemViewType.
         */
        @Override
        protected void convert(BaseViewHolder helper, HtmlContentItem item) {

            switch (helper.getItemViewType()) {
                case 1:
                    TextView textView = helper.getView(R.id.text);
                    textView.setVisibility(VISIBLE);

                    HtmlImageGetter imageGetter = new HtmlImageGetter(context, textView);
                    String html = item.htmlElement.getContent();

                    CharSequence spanned;
                    // From API 24 the flag overload with FROM_HTML_MODE_LEGACY is used; older
                    // versions fall back to the two-argument form. Both pass an HtmlImageGetter
                    // tied to this TextView.
                    if (Build.VERSION.SDK_INT >= 24) {
                        spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY,
                                imageGetter, null);
                    } else {
                        spanned = Html.fromHtml(html, imageGetter, null);
                    }
                    if (spanned.length() > 0) {
                        // 去掉末尾的空白字符
                        int delta = 0;
                        // The loop stops at index 1, so the first character is never trimmed. For
                        // example, "ab\n\n" loses 2 characters and becomes "ab", while an
                        // all-whitespace " \n" keeps its leading space.
                        for (int i = spanned.length() - 1; i > 0 &&
                                Character.isWhitespace(spanned.charAt(i)); i--) {
                            delta++;
                        }

                        spanned = spanned.subSequence(0, spanned.length() - delta);
                        // Links become spans coloured textColorMainBlue that report back to
                        // onLinkClick, and a zero-width space is then appended to the end of the
                        // text.
                        helper.setText(R.id.text, LinkSpanHelper.parseLinks(spanned, context,
                                CommentContentView.this, null, getResources().
                                        getColor(R.color.textColorMainBlue))
                                .append("\u200b"));

                        // A colour of -1 selects the default mainTextColor; any other value, such
                        // as one passed to setDataAndSelect, is used as is.
                        if (item.getColor() != -1) {
                            helper.setTextColor(R.id.text, item.getColor());
                        } else {
                            helper.setTextColor(R.id.text,
                                    context.getResources().getColor(R.color.mainTextColor));
                        }

                        // LinkMovementMethod lets the link spans receive taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        // Hides a row whose HTML yields no characters instead of showing an empty
                        // line.
                        LogUtil.e(BaseQuickAdapter.TAG, "文本节点为空: " + helper.getAdapterPosition());
                        textView.setVisibility(GONE);
                    }

                    break;
                case 2:
                    final RoundCornerImageView imageView = helper.getView(R.id.image);
                    ViewGroup.LayoutParams vp = imageView.getLayoutParams();
                    // With a known positive size, the image keeps its own size if it fits
                    // contentWidth and is otherwise scaled down to that width. At contentWidth
                    // 864, a 400x300 image stays 400x300 and a 1200x900 image becomes 864x648.
                    if (item.imageVOListBean != null &&
                            item.imageVOListBean.getWidth() > 0 && item.imageVOListBean.getHeight() > 0) {
                        float emojiW = contentWidth;

                        float emojiH = contentWidth;

                        if (emojiW >= item.imageVOListBean.getWidth()) {
                            emojiW = item.imageVOListBean.getWidth();
                            emojiH = item.imageVOListBean.getHeight();
                        } else {
                            emojiH = emojiW * item.imageVOListBean.getHeight() / item.imageVOListBean.getWidth();
                        }
                        vp.width = (int) emojiW;
                        vp.height = (int) emojiH;
                    } else {
                        // Without usable ImageVO sizes, the row reserves a height of 577px until
                        // the bitmap arrives.
                        vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        vp.height = 577;
                    }

                    helper.addOnClickListener(R.id.image);
                    // The click handler in init reads this tag to find which image was tapped.
                    imageView.setTag(R.id.richtext_img_tag_key, item.htmlElement.getContent());

                    // Invisible keeps the reserved space in the layout until onResourceReady shows
                    // the bitmap.
                    imageView.setVisibility(INVISIBLE);
                    Glide.with(context).asBitmap().load(item.htmlElement.getContent())
                            .into(new CustomViewTarget<ImageView, Bitmap>(imageView) {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                }

                                @Override
                                protected void onResourceCleared(@Nullable Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(Bitmap bitmap,
                                              @Nullable Transition<? super Bitmap> transition) {
                                    // Once the bitmap loads, the width is set to contentWidth with
                                    // the bitmap's aspect ratio, replacing the preset size above.
                                    // At contentWidth 864, a 400x300 bitmap becomes 864x648.
                                    final float realWidth = bitmap.getWidth();
                                    final float realHeight = bitmap.getHeight();
                                    float emojiW = contentWidth;
                                    float emojiH = contentWidth * realHeight / realWidth;

                                    imageView.setImageBitmap(bitmap);
                                    ViewGroup.LayoutParams vp = imageView.getLayoutParams();
                                    vp.width = (int) emojiW;
                                    vp.height = (int) emojiH;
                                    imageView.setVisibility(VISIBLE);
                                }
                            });
                    break;
            }
        }

        /**
         * Collects image URLs in row order, so a URL's position here matches its order among the
         * image rows; the click handler uses that position as the index.
         */
        public List<String> getImageUrls() {
            List<String> ls = new ArrayList<>();
            for (HtmlContentItem item : getData()) {
                if (item.getItemType() == 2) {
                    ls.add(item.htmlElement.getContent());
                }
            }
            return ls;
        }
    }

    /**
     * An empty string returns at once and leaves the previous rows in place.
     */
    public void setData(String htmlContent, List<ImageVO> imageList) {
        if (TextUtils.isEmpty(htmlContent)) {
            return;
        }
        List<TextParser.Segment> segments = TextParser.parseContent(htmlContent);
        List<HtmlContentItem> items = new ArrayList<>();
        int imgIndex = 0;
        // Starting at 2 keeps the first segment from being merged into a previous row that does
        // not exist.
        int itemType = 2;

        for (TextParser.Segment segment : segments) {
            HtmlContentItem node = new HtmlContentItem(segment);
            //相邻的P标签连在一起
            if (itemType == 1 && node.getItemType() == 1) {
                // Consecutive text segments fold into the last row: contents "A" then "B" become
                // one row "A<br>B", and a merged segment uses up no ImageVO.
                HtmlContentItem item = items.get(items.size() - 1);
                String p = item.htmlElement.getContent() + "<br>" + node.htmlElement.getContent();
                item.htmlElement.setContent(p);
                continue;
            }
            // Image rows take ImageVO entries in order. Once imageList runs out, later images get
            // none and fall back to the 577px placeholder height.
            if (node.getItemType() == 2 && imageList != null && imageList.size() > imgIndex) {
                node.setImageVOListBean(imageList.get(imgIndex));
                imgIndex++;
            }
            itemType = node.getItemType();
            items.add(node);
        }
        // Replaces all of the adapter's rows with the new list.
        adapter.setNewData(items);
    }

    /**
     * Needs at least one row in the adapter after setData, because get(0) throws on an empty list.
     * The colour is set on the first row only and takes effect when convert next binds that row.
     */
    public void setDataAndSelect(String htmlContent, List<ImageVO> imageList, int color) {
        setData(htmlContent, imageList);
        HtmlContentItem contentItem = adapter.getData().get(0);
        contentItem.setColor(color);
    }
}
