/*
 * Shows a row of post images from a list of URLs. convert sets each image container's horizontal
 * margins from its data position and the list size. It then loads the URL through Glide with a
 * target of screen width by a third of screen height. A failed load falls back to a placeholder,
 * and an empty URL clears the view.
 */
package com.hihonor.community.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hihonor.community.R;
import com.hihonor.community.modulebase.net.GlideRequestManager;

import java.util.List;

import unnamed.LogUtil;
import unnamed.DisplayUtils;
import unnamed.LoadImageTools;

public class PostImgsAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;
    /**
     * The constructor's list, whose size chooses between the two-image and the three-plus margin
     * layouts.
     */
    private List<String> imageUrls;

    public PostImgsAdapter(Context context, List<String> data) {
        super(R.layout.itemview_homepage_post_img, data);
        this.context = context;
        this.imageUrls = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        View rl_img = helper.getView(R.id.rl_img);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Header rows are subtracted so the first image is at position 0.
        int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        // Position is taken from the holder, so a URL repeated later still gets its own margins.
        // With two images the gap between them is 12 + 12 = 24 px.
        if (imageUrls.size() <= 2) {
            if (position == 0) {
                // 第一张图片
                layoutParams.setMargins(0, 0, 12, 0);
                rl_img.setLayoutParams(layoutParams);
            } else {
                // 第二张图片
                layoutParams.setMargins(12, 0, 0, 0);
                rl_img.setLayoutParams(layoutParams);
            }
        } else {
            // With three or more images, the first keeps only a right margin, the second gets
            // both, and every later one gets only a left margin; for example, position 3 gets a
            // left margin of 12.
            if (position == 0) {
                // 第一张图片
                layoutParams.setMargins(0, 0, 12, 0);
                rl_img.setLayoutParams(layoutParams);
            } else if (position == 1) {
                // 第二张图片
                layoutParams.setMargins(12, 0, 12, 0);
                rl_img.setLayoutParams(layoutParams);
            } else {
                // 第三张图片
                layoutParams.setMargins(12, 0, 0, 0);
                rl_img.setLayoutParams(layoutParams);
            }
        }
        GlideRequestManager glideRequestManager = LoadImageTools.getRequestManager(context);
        ImageView imageView = helper.getView(R.id.imageView_post_img);
        if (!TextUtils.isEmpty(item)) {
            try {
                // The context is cast to Activity to read the screen size. A context of another
                // type throws here and lands in the catch, which shows the placeholder.
                int screenWidth = DisplayUtils.getScreenWidth((Activity)context);
                int height = DisplayUtils.getScreenHeight((Activity)context);
                // One third of the screen height, so 2400 px gives 800. override asks Glide for a
                // target of screen width by that height.
                int route=height/3;
                LoadImageTools.buildRequest(glideRequestManager, item, Priority.HIGH, false)
                        .placeholder(R.drawable.place_holder_default)
                        .override(screenWidth, route)
                        .into(imageView);
            } catch (Exception e) {
                LogUtil.error(this.TAG, e.getMessage());
                glideRequestManager.load(R.drawable.place_holder_default).into(imageView);
            }
        } else {
            // Clearing cancels any load still bound to this recycled ImageView and removes its
            // previous image.
            glideRequestManager.clear(imageView);
        }
    }
}
