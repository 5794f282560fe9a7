/*
 * Lays out a post's body, text and images, as a non-scrolling vertical list rendered by
 * ContentAdapter. setData takes one of two paths. Posts of topic type "17" are built from plain
 * text plus an image list, and all others are parsed into items from formatted HTML. Both paths
 * hand the items and the image URLs to the adapter. The resulting item list, and the ballot info
 * when present, are also published in static fields.
 */
package com.hihonor.community.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.community.adapter.ContentAdapter;
import com.hihonor.community.bean.BallotBean;
import com.hihonor.community.bean.ImageInfo;
import com.hihonor.community.bean.TopicContentItem;
import com.hihonor.community.bean.TopicDetail;
import com.hihonor.community.util.HtmlContentParser;
import com.hihonor.community.util.TextFormatter;
import com.hihonor.community.widget.layoutManager.WrapLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class PostDetailHeaderContentView2 extends RecyclerView {

    private Context context;

    private ArrayList<TopicContentItem> contents;

    private ArrayList<String> imageUrls;

    private ContentAdapter adapter;

    /**
     * Shared by all instances; each setData call overwrites it with the latest post's items.
     */
    public static ArrayList<TopicContentItem> staticContents;

    /**
     * Replaced only when a post carries ballot info, so a post without one leaves the previous
     * value in place.
     */
    public static BallotBean staticPostInfo;


    public static void setStaticPostDetail(ArrayList<TopicContentItem> contents) {
        staticContents = contents;
    }

    public PostDetailHeaderContentView2(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public PostDetailHeaderContentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    public PostDetailHeaderContentView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context);
    }

    public void init(Context context) {
        setPadding(unnamed.DisplayUtils.dp2px(context, 16f), 0, unnamed.DisplayUtils.dp2px(context, 16f), 0);
        // Vertical scrolling is disabled, so this list never scrolls by itself.
        setLayoutManager(new WrapLinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        // Replaced with a fresh list on each buildImageContents call, so URLs do not accumulate.
        imageUrls = new ArrayList<>();
        // The adapter receives this view as well as the context.
        adapter = new ContentAdapter(this.context, this);
        setAdapter(adapter);
    }

    /**
     * 浏览时显示的图片消息内容和图片
     */
    public void buildImageContents(List<ImageInfo> imageList, String content) {
        contents = new ArrayList<>();
        imageUrls = new ArrayList<>();
        TopicContentItem item;

        // Each image becomes a type 2 item keyed by its thumbnail path and adds its full image
        // path to the URL list; the text is appended last as a single type 1 item.
        for (ImageInfo imageInfo : imageList) {
            item = new TopicContentItem(2, imageInfo.getThumbnailPath());
            item.setImageBean(imageInfo);
            contents.add(item);
            imageUrls.add(imageInfo.getImagePath());
        }

        item = new TopicContentItem(1, content);
        contents.add(item);

        adapter.setContent(contents, imageUrls);
    }

    public ArrayList<TopicContentItem> getTopicDetailContents() {
        return contents;
    }

    public void setData(TopicDetail data) {
        if (data == null) return;

        if(TextUtils.equals(data.getTopicType(), "17")) {
            // Double spaces become &nbsp; pairs so HTML rendering does not collapse them.
            String content = data.getPlainText().replace("  ", "&nbsp;&nbsp;");
            List<ImageInfo> imgList = data.getImageList();
            buildImageContents(imgList, content);
        } else {
            String content = data.getTopicText();
            // Other posts go through TextFormatter, the same double-space replacement and
            // HtmlContentParser.buildContent before being split into items.
            content = TextFormatter.format(content);
            content = content.replace("  ", "&nbsp;&nbsp;");
            content = HtmlContentParser.buildContent(context, content, false);
            contents = HtmlContentParser.parseItems(content);

            // The URL list is built locally from the values of type 2 items, in content order, and
            // is handed only to the adapter.
            ArrayList<String> imageUrls = new ArrayList<>();
            for (TopicContentItem item : contents) {
                if (item.getItemType() == 2) {
                    imageUrls.add(item.getValue());
                }
            }

            adapter.setContent(contents, imageUrls);
        }


        // Runs for both branches.
        setStaticPostDetail(contents);
        if (data.getBallotInfo() != null) {
            staticPostInfo = data.getBallotInfo();
        }
    }
}
