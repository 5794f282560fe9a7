/*
 * Binds the cells of a category's forum grid, where the forum ids "-1" and "-2" mark control cells
 * rather than forums. "-1" shows the more block, and "-2" shows the same block with the hide text
 * and its arrow rotated 180 degrees. Any other id shows the forum's name and loads its image. When
 * a cell is recycled, the Glide request on its forum image is cleared.
 */
package com.hihonor.community.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.bean.ForumInfo;
import com.hihonor.community.modulebase.base.BaseApplication;

import java.util.List;

import unnamed.LoadImageTools;

public class ForumPagePartListAdapter extends BaseQuickAdapter<ForumInfo, BaseViewHolder> {


    public ForumPagePartListAdapter(List<ForumInfo> data, Context context) {
        super(R.layout.item_forum_page_part_list, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ForumInfo item) {
        if (item != null) {
            RelativeLayout forumPart = helper.getView(R.id.forum_part);
            ImageView ivForumMore = helper.getView(R.id.iv_forum_more);
            TextView tvForumMore = helper.getView(R.id.tv_forum_part_more);
            RelativeLayout forumMore = helper.getView(R.id.forum_more);
            // Putting the constant first lets TextUtils.equals handle a null forum id, which then
            // falls through to the ordinary forum branch.
            if (TextUtils.equals("-1",item.getForumId())) {
                forumMore.setVisibility(View.VISIBLE);
                forumPart.setVisibility(View.GONE);
            } else if (TextUtils.equals("-2",item.getForumId())) {
                forumMore.setVisibility(View.VISIBLE);
                tvForumMore.setText(mContext.getResources().getString(R.string.forum_hide));
                // The 180-degree rotation turns the arrow around to show that this cell collapses
                // the grid.
                ivForumMore.setRotation(180);
                forumPart.setVisibility(View.GONE);
            } else {
                forumMore.setVisibility(View.GONE);
                forumPart.setVisibility(View.VISIBLE);
                //板块名称
                TextView partName = helper.getView(R.id.tv_forum_part_name);
                partName.setText(item.getForumName());
                //图片
                ImageView partImage = helper.getView(R.id.iv_forum_part_img);
                LoadImageTools.loadImageNoPlaceholder(item.getImageUrl(), partImage, BaseApplication.getAppContext());
            }
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears any pending or finished Glide load, so that a recycled cell neither shows nor
        // later receives a previous forum's image.
        ImageView img =holder.getView(R.id.iv_forum_part_img);
        if (img != null) {
            Glide.with(mContext).clear(img);
        }
    }
}
