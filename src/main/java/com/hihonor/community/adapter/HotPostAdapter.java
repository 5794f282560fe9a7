/*
 * Binds hot-post cards with forum name, title and a picture loaded without a placeholder. Taps on
 * the forum label are reported through the child-click listener.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ImageTopic;

import java.util.List;

import unnamed.ConfigStore;
import unnamed.LoadImageTools;

public class HotPostAdapter extends BaseQuickAdapter<ImageTopic, BaseViewHolder> {
    private Context context;

    public HotPostAdapter(Context context, List<ImageTopic> data) {
        super(R.layout.item_hot_posts, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageTopic item) {
        TextView tvContent = (TextView) helper.getView(R.id.tv_hot_post_item_post_content);
        TextView tvForumName = (TextView) helper.getView(R.id.tv_forum_name);
        ImageView imgPic = (ImageView) helper.getView(R.id.tv_hot_post_item_post_img);
        tvForumName.setText(item.getForumName());
        tvContent.setText(item.getTitle());
        LoadImageTools.loadImageNoPlaceholder(item.getImgPath(), imgPic, context);
        // For topic types "17" and "S" the label becomes a snapshot title, taken from resources
        // when ConfigStore reports a localized build and the fixed English word otherwise. This
        // final setText replaces the forum name written above.
        if (item.getTopicType().equals("17") || item.getTopicType().equals("S")) {
            if (ConfigStore.isLocalized(context)) {
                helper.setText(R.id.tv_forum_name,
                        context.getResources().getString(R.string.snapshot));
            } else {
                helper.setText(R.id.tv_forum_name, "Snapshot");
            }
        } else {
            helper.setText(R.id.tv_forum_name, item.getForumName());
        }
        helper.addOnClickListener(R.id.tv_forum_name);
    }
}
